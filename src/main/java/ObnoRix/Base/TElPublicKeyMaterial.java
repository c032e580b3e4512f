/*
 * Wraps a crypto key owned by a provider (FKey) and exposes its parts, handles and PINs as key
 * properties stored as byte buffers. The provider is chosen at construction; when none is given it
 * falls back to the default provider manager's default provider. Keys are released back through
 * that provider when replaced or destroyed. Key generation runs either synchronously through
 * generate or on a worker thread: beginGenerate starts it, onThreadTerminate records the outcome
 * and fires the finished event, and endGenerate waits and reports failure. The buffer-based load,
 * save, parameter, XML, clone and comparison operations throw "Unsupported operation" here, and
 * the stream helpers and load/save route to them.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

//----------------------------------------------------------------------------
public class TElPublicKeyMaterial extends TElKeyMaterial
{

/**
 * True from beginGenerate until endGenerate or cancelAsyncOperation clears it; generate, the
 * prepare methods and the event setter refuse to act while it is set.
 */
protected boolean FBusy;
/**
 * Provider that owns FKey and is used to release it; assignCryptoKey replaces it with the provider
 * of the assigned key.
 */
protected TElCustomCryptoProvider FProvider;
/**
 * Stays null when a provider is passed to the two-argument constructor, because the manager is
 * only resolved when Prov is null.
 */
protected TElCustomCryptoProviderManager FProviderManager;
/**
 * Starts as ksfRaw in every constructor; it is only read and written through getStoreFormat and
 * setStoreFormat here.
 */
protected TSBKeyStoreFormat FStoreFormat;
/**
 * Set only by onThreadTerminate and polled by endGenerate and cancelAsyncOperation, so a worker
 * that never terminates leaves those loops waiting.
 */
protected boolean FAsyncOperationFinished;
protected boolean FAsyncOperationSucceeded;
/**
 * Copied from the worker thread on termination; endGenerate does not put it into the exception it
 * throws.
 */
protected String FAsyncOperationError;
/**
 * Called from onThreadTerminate only when its method code is non-null, so an unassigned event is
 * skipped.
 */
protected TSBAsyncOperationFinishedEvent FOnAsyncOperationFinished = 
          new TSBAsyncOperationFinishedEvent();
/**
 * Cleared in onThreadTerminate; the worker frees itself on terminate, so this reference must not
 * be used after completion.
 */
protected TElThread FWorkingThread;
static 
{
  // The helper is empty, so this static block has no effect beyond calling it.
  fpc_init_typed_consts_helper();
}


/**
 * Returns true when, after skipping leading tab, LF, CR and space bytes, the bytes match
 * SBConstants.FiveDashesByteArray. For example, with Start 0, Size 10 and two leading spaces,
 * Index stops at 2, and the check needs 10 > 2 + the marker length before comparing.
 */
protected final boolean isPEM(byte[] Buffer,int Start,int Size)
{
  boolean Result = false;
  int Index = 0;
  // The loop body is empty; it only advances Index past whitespace and stops at the end of the
  // range.
  for (Index = Start; (Index < (Start + Size)) && (((Buffer[Index] & 255) == 9) || 
      ((Buffer[Index] & 255) == 10) || ((Buffer[Index] & 255) == 13) || (Buffer[Index] == 
      32)); ++Index);
  // The strict greater-than means at least one byte must follow the marker, so a buffer holding
  // only whitespace and the marker yields false.
  if (((Start + Size) > (Index + SBUtils.constLength(SBConstants.FiveDashesByteArray))) && 
      SBUtils.compareMem(SBConstants.FiveDashesByteArray.Data, 0, Buffer, Index, SBUtils.constLength(SBConstants.FiveDashesByteArray)))
  {
    Result = true;
  }
  else
  {
    Result = false;
  }
  return Result;
}


/**
 * Always throws EElPublicKeyCryptoError, so synchronous and worker-thread generation fail in this
 * class; the catch only rethrows the same throwable unchanged.
 */
protected void internalGenerate(int Bits)
{
  try
  {
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


/**
 * Reads the success flag and error message from the finished worker before clearing
 * FWorkingThread, because the reference is dropped right after.
 */
protected final void onThreadTerminate(TObject Sender)
{
  
  FAsyncOperationSucceeded = ((TElPublicKeyMaterialWorkingThread) FWorkingThread)
      .getSuccess();
  FAsyncOperationError = ((TElPublicKeyMaterialWorkingThread) FWorkingThread)
      .getErrorMessage();
  // The handler runs after FAsyncOperationFinished is set, so it can collect the result with
  // endGenerate.
  FAsyncOperationFinished = true;
  FWorkingThread = null;
  if (FOnAsyncOperationFinished.method.code != null)
  {
    FOnAsyncOperationFinished.invoke(this, FAsyncOperationSucceeded);
  }
}


/**
 * Reads the certificate-context key property and wraps the pointer it holds in a JNI.Pointer sized
 * to one CERT_CONTEXT.
 */
public final JNI.Pointer getCertHandle() 
    throws IllegalAccessException, NoSuchFieldException
{
  JNI.Pointer result = null;
  // An empty array is passed as the second argument to getKeyProp, alongside the property name.
  result = JNI.Pointer.getInstance(SBCryptoProvUtils.getPointerFromBuffer(FKey
      .getKeyProp(TByteArrayConst.assign(
      SBCryptoProv.SB_KEYPROP_WIN32_CERTCONTEXT), SBUtils.emptyArray())),
      new JNI.CERT_CONTEXT().getSize());
  return result;
}


/**
 * Stores the raw pointer value as a byte buffer under the certificate-context property; a null
 * Value throws NullPointerException.
 */
public final void setCertHandle(JNI.Pointer Value)
{
  
  FKey.setKeyProp(TByteArrayConst.assign(
      SBCryptoProv.SB_KEYPROP_WIN32_CERTCONTEXT), SBCryptoProvUtils
      .getBufferFromPointer(Value.getValue()));
}


/**
 * PINs are stored as UTF-8 bytes in key properties and converted back to String on read.
 */
public final String getKeyExchangePIN()
{
  String result = "";
  result = SBStrUtils.utf8ToStr(FKey.getKeyProp(TByteArrayConst.assign(
      SBCryptoProv.SB_KEYPROP_WIN32_KEYEXCHANGEPIN), SBUtils.emptyArray()));
  return result;
}


public final void setKeyExchangePIN(String Value)
{
  
  FKey.setKeyProp(TByteArrayConst.assign(
      SBCryptoProv.SB_KEYPROP_WIN32_KEYEXCHANGEPIN), SBStrUtils
      .strToUTF8(Value));
}


public final String getSignaturePIN()
{
  String result = "";
  result = SBStrUtils.utf8ToStr(FKey.getKeyProp(TByteArrayConst.assign(
      SBCryptoProv.SB_KEYPROP_WIN32_SIGNATUREPIN), SBUtils.emptyArray()));
  return result;
}


public final void setSignaturePIN(String Value)
{
  
  FKey.setKeyProp(TByteArrayConst.assign(
      SBCryptoProv.SB_KEYPROP_WIN32_SIGNATUREPIN), SBStrUtils.strToUTF8(Value));
}


/**
 * Each handle getter reads an 8-byte property buffer and converts it to a long; each setter
 * encodes the long back into a buffer under the same property.
 */
public final long getKeyHandle()
{
  long result = 0L;
  result = SBCryptoProvUtils.getInt64PropFromBuffer(FKey
      .getKeyProp(TByteArrayConst
      .assign(SBCryptoProv.SB_KEYPROP_PKCS11_KEY_HANDLE),
      SBUtils.emptyArray()), 0);
  return result;
}


public final void setKeyHandle(long Value)
{
  
  FKey.setKeyProp(TByteArrayConst
      .assign(SBCryptoProv.SB_KEYPROP_PKCS11_KEY_HANDLE),
      SBCryptoProvUtils.getBufferFromInt64(Value));
}


public final long getPublicKeyHandle()
{
  long result = 0L;
  result = SBCryptoProvUtils.getInt64PropFromBuffer(
      FKey.getKeyProp(
      TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_PUBKEY_HANDLE),
      SBUtils.emptyArray()), 0);
  return result;
}


public final void setPublicKeyHandle(long Value)
{
  
  FKey.setKeyProp(
      TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_PUBKEY_HANDLE),
      SBCryptoProvUtils.getBufferFromInt64(Value));
}


public final long getSessionHandle()
{
  long result = 0L;
  result = SBCryptoProvUtils
      .getInt64PropFromBuffer(
      FKey.getKeyProp(TByteArrayConst
      .assign(SBCryptoProv.SB_KEYPROP_PKCS11_SESSION_HANDLE),
      SBUtils.emptyArray()), 0);
  return result;
}


public final void setSessionHandle(long Value)
{
  
  FKey.setKeyProp(TByteArrayConst
      .assign(SBCryptoProv.SB_KEYPROP_PKCS11_SESSION_HANDLE),
      SBCryptoProvUtils.getBufferFromInt64(Value));
}


public final long getCNGKeyHandle()
{
  long result = 0L;
  result = SBCryptoProvUtils
      .getInt64PropFromBuffer(
      FKey.getKeyProp(
      TByteArrayConst
      .assign(SBCryptoProv.SB_KEYPROP_WIN32_CNG_KEY_HANDLE),
      SBUtils.emptyArray()), 0);
  return result;
}


/**
 * Only the low 32 bits are kept, so -1 is stored as 4294967295 and getCNGKeyHandle then returns
 * that positive value.
 */
public final void setCNGKeyHandle(long Value)
{
  
  FKey.setKeyProp(
      TByteArrayConst
      .assign(SBCryptoProv.SB_KEYPROP_WIN32_CNG_KEY_HANDLE),
      SBCryptoProvUtils.getBufferFromInt64((Value) & 0xFFFFFFFFL));
}


public final long getCNGProvHandle()
{
  long result = 0L;
  result = SBCryptoProvUtils
      .getInt64PropFromBuffer(FKey
      .getKeyProp(TByteArrayConst
      .assign(SBCryptoProv.SB_KEYPROP_WIN32_CNG_PROV_HANDLE),
      SBUtils.emptyArray()), 0);
  return result;
}


/**
 * Masks to the low 32 bits like setCNGKeyHandle; 0x1_0000_0005L is stored as 5.
 */
public final void setCNGProvHandle(long Value)
{
  
  FKey.setKeyProp(
      TByteArrayConst
      .assign(SBCryptoProv.SB_KEYPROP_WIN32_CNG_PROV_HANDLE),
      SBCryptoProvUtils.getBufferFromInt64((Value) & 0xFFFFFFFFL));
}


/**
 * Always returns false in this class.
 */
public boolean getValid()
{
  boolean Result = false;
  Result = false;
  return Result;
}


/**
 * A missing key counts as neither public nor secret, so both flags read false before a key is
 * assigned or loaded.
 */
protected final boolean getIsPublicKey()
{
  boolean result = false;
  if (FKey == null)
  {
    result = false;
  }
  else
  {
    result = FKey.getIsPublic();
  }
  return result;
}


protected final boolean getIsSecretKey()
{
  boolean result = false;
  if (FKey == null)
  {
    result = false;
  }
  else
  {
    result = FKey.getIsSecret();
  }
  return result;
}


/**
 * A null FKey reports not exportable instead of throwing.
 */
public boolean getExportable()
{
  boolean Result = false;
  if (FKey == null)
  {
    Result = false;
  }
  else
  {
    Result = FKey.getIsExportable();
  }
  return Result;
}


/**
 * Returns null unless FKey is a TElJCECryptoKey. The casts throw ClassCastException if the stored
 * parts are not a PublicKey and a PrivateKey.
 */
public final KeyPair getKeyPair()
{
  KeyPair result = null;
  if (!(FKey instanceof TElJCECryptoKey))
  {
    result = null;
  }
  else
  {
    result = new KeyPair((PublicKey) ((TElJCECryptoKey) FKey).getPublicKey(),
        (PrivateKey) ((TElJCECryptoKey) FKey).getSecretKey()
        );
  }
  return result;
}


/**
 * Silently does nothing for keys of other types. A null Value throws NullPointerException when
 * FKey is a TElJCECryptoKey.
 */
public final void setKeyPair(KeyPair Value)
{
  
  if (FKey instanceof TElJCECryptoKey)
  {
    (((TElJCECryptoKey) FKey)).setPublicKey(Value.getPublic());
    (((TElJCECryptoKey) FKey)).setSecretKey(Value.getPrivate());
  }
}


/**
 * Returns the same secret part as getKeyPair, cast to SecretKey, so it throws ClassCastException
 * when that part is a PrivateKey.
 */
public final SecretKey getSymmetricKey()
{
  SecretKey result = null;
  if (!(FKey instanceof TElJCECryptoKey))
  {
    result = null;
  }
  else
  {
    result = (SecretKey) ((TElJCECryptoKey) FKey).getSecretKey();
  }
  return result;
}


public final void setSymmetricKey(SecretKey Value)
{
  
  if (FKey instanceof TElJCECryptoKey)
  {
    (((TElJCECryptoKey) FKey)).setSecretKey(Value);
  }
}


/**
 * The incoming event is first deep-copied into a local. It replaces the stored handler only while
 * no async operation runs; a call made while busy is ignored.
 */
public final void setOnAsyncOperationFinished(TSBAsyncOperationFinishedEvent 
    event)
{
  TSBAsyncOperationFinishedEvent Value = new TSBAsyncOperationFinishedEvent();
  (event).fpcDeepCopy(Value);
  if (!FBusy)
  {
    Value.fpcDeepCopy(FOnAsyncOperationFinished);
  }
}


/**
 * Falls back to asking FKey when the worker has not finished, so a provider key's own async state
 * is also reported.
 */
public boolean getAsyncOperationFinished()
{
  boolean result = false;
  result = FAsyncOperationFinished;
  if (!result)
  {
    result = FKey.asyncOperationFinished();
  }
  return result;
}


/**
 * A null provider is replaced with the default provider manager's default provider;
 * FProviderManager is left unset.
 */
public TElPublicKeyMaterial(TElCustomCryptoProvider Prov)
{
  super();
  if (Prov == null)
  {
    Prov = SBCryptoProvManager.defaultCryptoProviderManager()
        .getDefaultCryptoProvider();
  }
  FProvider = Prov;
  FKey = null;
  FBusy = false;
  FAsyncOperationFinished = false;
  FAsyncOperationSucceeded = false;
  ((TSBAsyncOperationFinishedEvent) new TSBAsyncOperationFinishedEvent())
      .fpcDeepCopy(FOnAsyncOperationFinished);
  FAsyncOperationError = "";
  FWorkingThread = null;
  FStoreFormat = TSBKeyStoreFormat.ksfRaw;
}


/**
 * When Prov is given, Manager is stored as passed, even if null; only when Prov is null is a null
 * Manager replaced by the default manager.
 */
public TElPublicKeyMaterial(TElCustomCryptoProviderManager Manager, 
    TElCustomCryptoProvider Prov)
{
  super();
  if (Prov == null)
  {
    if (Manager == null)
    {
      Manager = SBCryptoProvManager.defaultCryptoProviderManager();
    }
    Prov = Manager.getDefaultCryptoProvider();
  }
  FProvider = Prov;
  FProviderManager = Manager;
  FKey = null;
  FBusy = false;
  FAsyncOperationFinished = false;
  FAsyncOperationSucceeded = false;
  ((TSBAsyncOperationFinishedEvent) new TSBAsyncOperationFinishedEvent())
      .fpcDeepCopy(FOnAsyncOperationFinished);
  FAsyncOperationError = "";
  FWorkingThread = null;
  FStoreFormat = TSBKeyStoreFormat.ksfRaw;
}


/**
 * Always uses the default provider manager's default provider.
 */
public TElPublicKeyMaterial()
{
  super();
  TElCustomCryptoProvider Prov = null;
  Prov = SBCryptoProvManager.defaultCryptoProviderManager()
      .getDefaultCryptoProvider();
  FProvider = Prov;
  FKey = null;
  FBusy = false;
  FAsyncOperationFinished = false;
  FAsyncOperationSucceeded = false;
  ((TSBAsyncOperationFinishedEvent) new TSBAsyncOperationFinishedEvent())
      .fpcDeepCopy(FOnAsyncOperationFinished);
  FAsyncOperationError = "";
  FWorkingThread = null;
  FStoreFormat = TSBKeyStoreFormat.ksfRaw;
}


/**
 * Releases FKey through the provider that owns it before dropping references; the one-element
 * array lets releaseKey replace the reference, and the result is written back to FKey.
 */
public void Destroy()
{
  if (FKey != null)
  {
    TElCustomCryptoKey[] Prov_1 = new TElCustomCryptoKey[1];
    Prov_1[0] = FKey;
    FProvider.releaseKey(Prov_1);
    FKey = Prov_1[0];
  }
  FProvider = null;
  FProviderManager = null;
  FWorkingThread = null;
  super.Destroy();
}


/**
 * cls is not used; the limit comes from the options of the given provider, or of the default
 * provider when Prov is null.
 */
public static int getMaxPublicKeySize(
    Class<? extends TElPublicKeyMaterial> cls, TElCustomCryptoProvider Prov)
{
  int result = 0;
  if (Prov == null)
  {
    Prov = SBCryptoProvManager.defaultCryptoProviderManager()
        .getDefaultCryptoProvider();
  }
  result = Prov.getOptions().getMaxPublicKeySize();
  return result;
}


/**
 * Releases the held key through the old provider. It then clones Key with Key's own provider and
 * adopts that provider, so a key from another provider switches FProvider. A null Key throws after
 * the old key is already released.
 */
public void assignCryptoKey(TElCustomCryptoKey Key)
{
  if (FProvider != null)
  {
    if (FKey != null)
    {
      // Release the key currently held before replacing it
      TElCustomCryptoKey[] Key_1 = new TElCustomCryptoKey[1];
      Key_1[0] = FKey;
      FProvider.releaseKey(Key_1);
      FKey = Key_1[0];
    }
  }
  FKey = Key.getCryptoProvider().cloneKey(Key);
  FProvider = Key.getCryptoProvider();
}


/**
 * Does nothing while an async operation is pending, without raising an error.
 */
public void generate(int Bits)
{
  if (!FBusy)
  {
    internalGenerate(Bits);
  }
}


/**
 * Each buffer-based load, save and parameter method throws "Unsupported operation" here; the catch
 * rethrows the same throwable.
 */
public void loadPublic(byte[] Buffer, int Index, int Size)
{
  try
  {
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


public void loadSecret(byte[] Buffer, int Index, int Size)
{
  try
  {
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


public void savePublic(byte[] Buffer, int Index, TSBInteger Size)
{
  try
  {
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


public void saveSecret(byte[] Buffer, int Index, TSBInteger Size)
{
  try
  {
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
{
  try
  {
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
{
  try
  {
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


/**
 * Reads Count bytes from the stream into a buffer and passes the whole buffer; a null buffer is
 * passed with size 0.
 */
public final void loadPublic(InputStream Stream, int Count)
{
  byte[] Buf = new byte[0];
  Buf = SBUtils.streamToBuffer(Stream, Count);
  loadPublic(Buf, 0, (Buf != null) ? Buf.length : 0);
}


/**
 * The finally block releases the buffer holding secret material even when loadSecret throws.
 */
public final void loadSecret(InputStream Stream, int Count)
{
  byte[] Buf = new byte[0];
  try
  {
    Buf = SBUtils.streamToBuffer(Stream, Count);
    loadSecret(Buf, 0, (Buf != null) ? Buf.length : 0);
  }
  finally
  {
    {
      byte[][] Buf_1 = new byte[1][];
      system.fpc_initialize_array_dynarr(Buf_1, 0);
      Buf_1[0] = Buf;
      SBUtils.releaseArray(Buf_1, true);
      Buf = Buf_1[0];
    }
  }
}


/**
 * Calls savePublic twice: first with an empty buffer and Size 0 so the callee can report the
 * needed size in Size, then with a buffer of that size. Only Size bytes are written to the stream.
 */
public void savePublic(OutputStream Stream)
    throws IOException
{
  TSBInteger Size = new TSBInteger();
  byte[] Buf = new byte[0];
  (TSBInteger.assign(0)).fpcDeepCopy(Size);
  savePublic(Buf, 0, Size);
  Buf = new byte[TSBInteger.assign(Size)];
  savePublic(Buf, 0, Size);
  Stream.write(
        SBUtils.byteArrayToJByteArray(Buf), 0, TSBInteger.assign(Size));
}


/**
 * Uses the same two-pass sizing as savePublic, then releases the buffer after writing it.
 */
public void saveSecret(OutputStream Stream)
    throws IOException
{
  TSBInteger Size = new TSBInteger();
  byte[] Buf = new byte[0];
  (TSBInteger.assign(0)).fpcDeepCopy(Size);
  saveSecret(Buf, 0, Size);
  Buf = new byte[TSBInteger.assign(Size)];
  saveSecret(Buf, 0, Size);
  Stream.write(
      SBUtils.byteArrayToJByteArray(Buf), 0, TSBInteger.assign(Size));
  {
    byte[][] Buf_1 = new byte[1][];
    system.fpc_initialize_array_dynarr(Buf_1, 0);
    Buf_1[0] = Buf;
    SBUtils.releaseArray(Buf_1, true);
    Buf = Buf_1[0];
  }
}


/**
 * Writes the secret form whenever the key has a secret part, otherwise the public form.
 */
public void save(OutputStream Stream)
    throws IOException
{
  if (!getSecretKey())
  {
    savePublic(Stream);
  }
  else
  {
    saveSecret(Stream);
  }
}


/**
 * Tries the data as a secret key first; if that throws and defaultExceptionHandler returns false,
 * it retries the same bytes with loadPublic.
 */
public void load(InputStream Stream, int Count)
{
  byte[] Tmp = new byte[0];
  int OldPos = 0;
  boolean B1 = false;
  Tmp = SBUtils.streamToBuffer(Stream, Count);
  B1 = true;
  try
  {
    loadSecret(Tmp, 0, (Tmp != null) ? Tmp.length : 0);
  }
  catch (Exception e)
  {
    // When the handler returns true, the exception propagates and loadPublic is not tried.
    if (SBUtils.defaultExceptionHandler(e))
    {
      throw e;
    }
    else
    {
      B1 = false;
    }
  }
  if (!B1)
  {
    loadPublic(Tmp, 0, (Tmp != null) ? Tmp.length : 0);
  }
}


/**
 * The XML, clone and comparison operations always throw "Unsupported operation" in this class.
 */
public void loadFromXML(String Str)
{
  try
  {
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


public String saveToXML(boolean IncludePrivateKey)
{
  try
  {
    String result = "";
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


public Object clone()
{
  try
  {
    Object result = null;
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


public boolean equals(TElKeyMaterial Source, boolean PublicOnly)
{
  try
  {
    boolean result = false;
    throw new EElPublicKeyCryptoError("Unsupported operation");
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


public void clearSecret()
{
  // Nothing to clear in the base class
}


public void clearPublic()
{
  // Nothing to clear in the base class
}


/**
 * Clears the public part before the secret part; both hooks do nothing in this class.
 */
public final void clear()
{
  clearPublic();
  clearSecret();
}


/**
 * Resets the result flags before setting FBusy, so a stale success from an earlier run cannot
 * satisfy endGenerate. A second call while busy throws "Async operation pending".
 */
public final void beginGenerate(int Bits)
{
  try
  {
    if (!FBusy)
    {
      FAsyncOperationFinished = false;
      FAsyncOperationSucceeded = false;
      FBusy = true;
      FWorkingThread = new TElPublicKeyMaterialWorkingThread(this);
      ((TElPublicKeyMaterialWorkingThread) FWorkingThread).setBits(Bits);
      // With free-on-terminate set, the thread object is disposed by itself; onThreadTerminate
      // drops the reference.
      FWorkingThread.setFreeOnTerminate(true);
      FWorkingThread.resume();
    }
    else
    {
      throw new EElPublicKeyCryptoError("Async operation pending");
    }
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


/**
 * Must follow beginGenerate; it is the only normal path that clears FBusy after generation. It
 * throws "No async operation pending" when nothing was started and "Async operation failed" when
 * the worker reported failure.
 */
public final void endGenerate()
{
  try
  {
    if (FBusy)
    {
      // This polls every 50 ms with no timeout. It returns once onThreadTerminate has marked
      // completion.
      while (!FAsyncOperationFinished)
      {
        SBThreading.sleep(50);
      }
      FBusy = false;
      if (!FAsyncOperationSucceeded)
      {
        throw new EElPublicKeyCryptoError("Async operation failed");
      }
    }
    else
    {
      throw new EElPublicKeyCryptoError("No async operation pending");
    }
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


/**
 * With a running worker, it requests termination and waits for onThreadTerminate to mark
 * completion. Otherwise it asks FKey to cancel its own preparation. FBusy is cleared in both
 * cases.
 */
public final void cancelAsyncOperation() throws InterruptedException
{
  if (FBusy && (FWorkingThread != null))
  {
    FWorkingThread.terminate();
    while (!FAsyncOperationFinished)
    {
      SBThreading.sleep(50);
    }
  }
  else
  {
    FKey.cancelPreparation();
  }
  FBusy = false;
}


/**
 * Delegates to FKey only when no async operation is pending; otherwise it throws.
 */
public void prepareForEncryption(boolean MultiUse)
{
  try
  {
    if (!FBusy)
    {
      FKey.prepareForEncryption(MultiUse);
    }
    else
    {
      throw new EElPublicKeyCryptoError("Async operation pending");
    }
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


public void prepareForSigning(boolean MultiUse)
{
  try
  {
    if (!FBusy)
    {
      FKey.prepareForSigning(MultiUse);
    }
    else
    {
      throw new EElPublicKeyCryptoError("Async operation pending");
    }
  }
  catch (Throwable e)
  {
    throw rethrow(e);
  }
}


/**
 * Same result as getIsPublicKey, exposed publicly.
 */
public final boolean getPublicKey()
{
  boolean result = false;
  
  result = getIsPublicKey();
  return result;
}


public final boolean getSecretKey()
{
  boolean result = false;
  
  result = getIsSecretKey();
  return result;
}


public boolean getBusy()
{
  boolean result = false;
  result = FBusy;
  return result;
}


public TSBKeyStoreFormat getStoreFormat()
{
  TSBKeyStoreFormat result;
  result = TSBKeyStoreFormat.ksfRaw;
  result = FStoreFormat;
  return result;
}


public void setStoreFormat(TSBKeyStoreFormat value)
{
  FStoreFormat = value;
}


/**
 * Returns a new event object filled from the stored handler through fpcDeepCopy, not the field
 * itself.
 */
public TSBAsyncOperationFinishedEvent getOnAsyncOperationFinished()
{
  TSBAsyncOperationFinishedEvent result = new TSBAsyncOperationFinishedEvent();
  FOnAsyncOperationFinished.fpcDeepCopy(result);
  return result;
}


/**
 * Target that create looks up by this name and parameter list; it builds a TElPublicKeyMaterial
 * with the given provider.
 */
public static TElPublicKeyMaterial create__fpcvirtualclassmethod__(
    Class<? extends TElPublicKeyMaterial> cls, TElCustomCryptoProvider Prov)
{
  TElPublicKeyMaterial result = null;
  result = new TElPublicKeyMaterial(Prov);
  return result;
}


/**
 * Binds a procedure variable to cls and the method named create__fpcvirtualclassmethod__ with
 * parameter types (Class, TElCustomCryptoProvider), then invokes it with Prov, so the result comes
 * from that lookup on cls.
 */
public static TElPublicKeyMaterial create(
    Class<? extends TElPublicKeyMaterial> cls, TElCustomCryptoProvider Prov)
{
  CreateWithProvPv pv = new CreateWithProvPv();
  String pvName = "";
  Class[] argTypes = new Class[2];
  Class[] arg_1 = argTypes;
  arg_1[0] = Class.class;
  arg_1[1] = TElCustomCryptoProvider.class;
  pvName  = "create__fpcvirtualclassmethod__";
  ((CreateWithProvPv) new CreateWithProvPv(cls, pvName, argTypes)).fpcDeepCopy(pv);
  return ((CreateWithProvPv) pv).invoke(Prov);
}


public static TElPublicKeyMaterial create__fpcvirtualclassmethod__(
    Class<? extends TElPublicKeyMaterial> cls, 
    TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
{
  TElPublicKeyMaterial result = null;
  result = new TElPublicKeyMaterial(Manager, Prov);
  return result;
}


/**
 * Same lookup as the provider-only create, with parameter types (Class,
 * TElCustomCryptoProviderManager, TElCustomCryptoProvider) and both arguments passed through.
 */
public static TElPublicKeyMaterial create(
    Class<? extends TElPublicKeyMaterial> cls, 
    TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
{
  CreateWithManagerPv pv = new CreateWithManagerPv();
  String pvName = "";
  Class[] argTypes = new Class[3];
  Class[] arg_1 = argTypes;
  arg_1[0] = Class.class;
  arg_1[1] = TElCustomCryptoProviderManager.class;
  arg_1[2] = TElCustomCryptoProvider.class;
  pvName  = "create__fpcvirtualclassmethod__";
  ((CreateWithManagerPv) new CreateWithManagerPv(cls, pvName, argTypes))
      .fpcDeepCopy(pv);
  return ((CreateWithManagerPv) pv).invoke(Manager, Prov);
}


public static TElPublicKeyMaterial create__fpcvirtualclassmethod__(
    Class<? extends TElPublicKeyMaterial> cls)
{
  TElPublicKeyMaterial result = null;
  result = new TElPublicKeyMaterial();
  return result;
}


/**
 * Looks up the one-parameter create__fpcvirtualclassmethod__ on cls and invokes it with no further
 * arguments.
 */
public static TElPublicKeyMaterial create(
    Class<? extends TElPublicKeyMaterial> cls)
{
  CreateNoArgPv pv = new CreateNoArgPv();
  String pvName = "";
  Class[] argTypes = new Class[1];
  Class[] arg_1 = argTypes;
  arg_1[0] = Class.class;
  pvName  = "create__fpcvirtualclassmethod__";
  ((CreateNoArgPv) new CreateNoArgPv(cls, pvName, argTypes)).fpcDeepCopy(pv);
  return ((CreateNoArgPv) pv).invoke();
}


public static void fpc_init_typed_consts_helper()
{
  
}


// Throws a checked exception without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
{
  // The cast to T is erased at run time, so the original throwable leaves unchanged; the
  // RuntimeException return type lets callers write "throw rethrow(e)" so the compiler sees the
  // method exit.
  throw (T) thrown;
}


private static final class CreateWithProvPv extends FpcBaseProcVarType
{
  public CreateWithProvPv(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }
  
  public CreateWithProvPv(TMethod meth)
  {
    super(meth);
  }
  
  public CreateWithProvPv()
  {
  }
  
  /**
   * Packs the provider into an argument array and casts the invoked method's result to
   * TElPublicKeyMaterial.
   */
  public final TElPublicKeyMaterial invoke(TElCustomCryptoProvider Prov)
  {
    TElPublicKeyMaterial result = null;
    Object[] args = new Object[1];
    args[0] = Prov;
    result = (TElPublicKeyMaterial) invokeObjectFunc(args);
    return result;
  }
  
}


private static final class CreateWithManagerPv extends FpcBaseProcVarType
{
  public CreateWithManagerPv(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }
  
  public CreateWithManagerPv(TMethod meth)
  {
    super(meth);
  }
  
  public CreateWithManagerPv()
  {
  }
  
  /**
   * The argument order must match the argument types given to the constructor: manager first, then
   * provider.
   */
  public final TElPublicKeyMaterial invoke(
      TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
  {
    TElPublicKeyMaterial result = null;
    Object[] args = new Object[2];
    Object[] arg_1 = args;
    arg_1[0] = Manager;
    arg_1[1] = Prov;
    result = (TElPublicKeyMaterial) invokeObjectFunc(args);
    return result;
  }
  
}


private static final class CreateNoArgPv extends FpcBaseProcVarType
{
  public CreateNoArgPv(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }
  
  public CreateNoArgPv(TMethod meth)
  {
    super(meth);
  }
  
  public CreateNoArgPv()
  {
  }
  
  /**
   * Invokes with an empty argument array, matching the single Class parameter type registered by
   * create.
   */
  public final TElPublicKeyMaterial invoke()
  {
    TElPublicKeyMaterial result = null;
    Object[] args = new Object[0];
    Object[] arg_1 = args;
    result = (TElPublicKeyMaterial) invokeObjectFunc(args);
    return result;
  }
  
}


}
