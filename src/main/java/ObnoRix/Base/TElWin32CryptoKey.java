package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A key of the Win32 crypto provider: a CryptoAPI key handle (FHandle) in the provider context of
 * the CSP that supports the key's algorithm (FProvHandle). Symmetric keys keep their value and IV
 * and are imported into the CSP as a PLAINTEXTKEYBLOB; RSA public keys are imported as a
 * PUBLICKEYBLOB; generate asks the CSP for a new key. A CryptoAPI call that fails raises
 * EElWin32CryptoProviderError 88265 with the Win32 error.
 */
public class TElWin32CryptoKey extends TElCustomCryptoKey
{
  protected int FAlgorithm;
  protected int FMode;
  protected long FHandle;
  protected long FProvHandle;
  protected int FBits;
  protected byte[] FValue = new byte[0];
  protected byte[] FIV = new byte[0];
  protected byte[] FPublicM = new byte[0];
  protected byte[] FPublicE = new byte[0];
  protected boolean FSecret;
  protected final java.util.HashMap<String, byte[]> FProps = new java.util.HashMap<>();

  public TElWin32CryptoKey(TElCustomCryptoProvider CryptoProvider, int Algorithm, int Mode)
  {
    super(CryptoProvider);
    FAlgorithm = Algorithm;
    FMode = Mode;
  }

  private static RuntimeException win32Error()
  {
    int err = SBWinCrypt.getLastError();
    return sneaky(new EElWin32CryptoProviderError(88265, err, "Win32 error: %d", err));
  }

  /** The provider context of the first CSP that supports the algorithm (0 when none does). */
  protected final long providerHandle()
  {
    if (FProvHandle == 0L && FCryptoProvider instanceof TElWin32CryptoProvider)
    {
      TElWin32ProviderInfo info = ((TElWin32CryptoProvider) FCryptoProvider).getProviderInfo(FAlgorithm, FMode, SBCryptoProv.SB_OPTYPE_NONE);
      if (info != null)
        FProvHandle = info.FProvHandle;
    }
    if (FProvHandle == 0L)
      throw sneaky(new EElWin32CryptoProviderError(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, "Unsupported algorithm (%d)", FAlgorithm));
    return FProvHandle;
  }

  protected final int win32Algorithm()
  {
    TElWin32AlgorithmInfo info = FCryptoProvider instanceof TElWin32CryptoProvider
        ? ((TElWin32CryptoProvider) FCryptoProvider).getAlgorithmInfo(FAlgorithm, FMode, SBCryptoProv.SB_OPTYPE_NONE) : null;
    if (info == null)
      throw sneaky(new EElWin32CryptoProviderError(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, "Unsupported algorithm (%d)", FAlgorithm));
    return info.FWin32Algorithm;
  }

  protected final void destroyHandle()
  {
    if (FHandle != 0L)
    {
      SBWinCrypt.cryptDestroyKey(FHandle);
      FHandle = 0L;
    }
  }

  /** Imports the blob into the CSP and keeps the handle. */
  protected final void importBlob(byte[] Blob)
  {
    long prov = providerHandle();
    destroyHandle();
    JNI.Pointer p = JNI.Pointer.getInstance(Blob);
    try
    {
      long[] h = new long[] {0L};
      if (!SBWinCrypt.cryptImportKey(prov, p, Blob.length, 0L, SBWinCrypt.CRYPT_EXPORTABLE, h))
        throw win32Error();
      FHandle = h[0];
    }
    finally
    {
      p.free();
    }
  }

  public boolean getIsPublic()
  {
    return (FPublicM != null && FPublicM.length > 0) || FHandle != 0L && SBConstants.isPublicKeyAlgorithm(FAlgorithm);
  }

  public boolean getIsSecret()
  {
    return FSecret;
  }

  public boolean getIsExportable()
  {
    return !SBConstants.isPublicKeyAlgorithm(FAlgorithm) || !FSecret;
  }

  public boolean getIsPersistent()
  {
    return false;
  }

  public boolean getIsValid()
  {
    return FHandle != 0L;
  }

  public int getBits()
  {
    return FBits;
  }

  public int getAlgorithm()
  {
    return FAlgorithm;
  }

  public TElCustomCryptoKeyStorage getKeyStorage()
  {
    return null;
  }

  public int getMode()
  {
    return FMode;
  }

  public void setMode(int Value)
  {
    FMode = Value;
  }

  public byte[] getIV()
  {
    return SBUtils.cloneArray(FIV);
  }

  public void setIV(byte[] Value)
  {
    FIV = SBUtils.cloneArray(Value);
  }

  public byte[] getValue()
  {
    return SBUtils.cloneArray(FValue);
  }

  /** Symmetric keys only: the value goes to the CSP as a PLAINTEXTKEYBLOB. */
  public void setValue(byte[] Value)
  {
    if (SBConstants.isPublicKeyAlgorithm(FAlgorithm))
      throw sneaky(new EElWin32CryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid key material"));
    byte[] v = Value == null ? new byte[0] : Value;
    int alg = win32Algorithm();
    byte[] blob = new byte[12 + v.length];
    blob[0] = SBWinCrypt.PLAINTEXTKEYBLOB;
    blob[1] = 2;
    SBUtils.getByteArrayFromDWordLE(alg & 0xFFFF, blob, 4);
    SBUtils.getByteArrayFromDWordLE(v.length, blob, 8);
    System.arraycopy(v, 0, blob, 12, v.length);
    importBlob(blob);
    FValue = SBUtils.cloneArray(v);
    FBits = v.length << 3;
    FSecret = true;
  }

  public void reset()
  {
    destroyHandle();
    FValue = new byte[0];
    FIV = new byte[0];
    FPublicM = new byte[0];
    FPublicE = new byte[0];
    FBits = 0;
    FSecret = false;
  }

  public void generate(int Bits, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (!SBConstants.isPublicKeyAlgorithm(FAlgorithm))
    {
      byte[] v = new byte[Bits >> 3];
      SBRandom.sbRndGenerate(v, v.length);
      setValue(v);
      return;
    }
    long prov = providerHandle();
    destroyHandle();
    long[] h = new long[] {0L};
    if (!SBWinCrypt.cryptGenKey(prov, win32Algorithm(), (Bits << 16) | SBWinCrypt.CRYPT_EXPORTABLE, h))
      throw win32Error();
    FHandle = h[0];
    FBits = Bits;
    FSecret = true;
  }

  public void changeAlgorithm(int Algorithm)
  {
    throw sneaky(new EElWin32CryptoProviderError(SBCryptoProv.ERROR_CP_CANT_CHANGE_ALG, "Cannot change algorithm"));
  }

  /** RSA public keys (SubjectPublicKeyInfo or RSAPublicKey) become a PUBLICKEYBLOB. */
  public void importPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
  {
    if (FAlgorithm != 29697) // RSA
      throw sneaky(new EElWin32CryptoProviderError(88085, "Unsupported public key format"));
    byte[] blob = SBUtils.cloneArray(Buffer, StartIndex, Size);
    byte[][] m = new byte[1][];
    byte[][] e = new byte[1][];
    byte[][] algId = new byte[1][];
    int[] mSize = new int[1];
    int[] eSize = new int[1];
    m[0] = new byte[0];
    e[0] = new byte[0];
    boolean raw = false;
    if (!SBRSA.decodePublicKey(blob, m, mSize, e, eSize, algId, false))
    {
      raw = true;
      SBRSA.decodePublicKey(blob, m, mSize, e, eSize, algId, true);
    }
    m[0] = new byte[mSize[0]];
    e[0] = new byte[eSize[0]];
    if (!SBRSA.decodePublicKey(blob, m, mSize, e, eSize, algId, raw))
      throw sneaky(new EElWin32CryptoProviderError(88085, "Unsupported public key format"));
    byte[] mod = SBCryptoProvWin32.trimParam(SBUtils.cloneArray(m[0], 0, mSize[0]));
    byte[] exp = SBCryptoProvWin32.trimParam(SBUtils.cloneArray(e[0], 0, eSize[0]));
    byte[] pk = new byte[20 + mod.length];
    pk[0] = SBWinCrypt.PUBLICKEYBLOB;
    pk[1] = 2;
    SBUtils.getByteArrayFromDWordLE(SBWinCrypt.CALG_RSA_KEYX & 0xFFFF, pk, 4);
    SBUtils.getByteArrayFromDWordLE(0x31415352, pk, 8); // "RSA1"
    SBUtils.getByteArrayFromDWordLE(mod.length << 3, pk, 12);
    int ev = 0;
    for (byte b : exp)
      ev = (ev << 8) | (b & 0xFF);
    SBUtils.getByteArrayFromDWordLE(ev, pk, 16);
    for (int i = 0; i < mod.length; i++)
      pk[20 + i] = mod[mod.length - 1 - i];
    importBlob(pk);
    FPublicM = mod;
    FPublicE = exp;
    FBits = mod.length << 3;
    FSecret = false;
  }

  public void importSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
  {
    if (SBConstants.isPublicKeyAlgorithm(FAlgorithm))
      throw sneaky(new EElWin32CryptoProviderError(88085, "Unsupported public key format"));
    setValue(SBUtils.cloneArray(Buffer, StartIndex, Size));
  }

  public void exportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
  {
    byte[][] blob = new byte[1][];
    int[] size = new int[] {0};
    blob[0] = new byte[0];
    SBRSA.encodePublicKey(FPublicM, FPublicE, SBUtils.emptyArray(), blob, size, false);
    blob[0] = new byte[size[0]];
    SBRSA.encodePublicKey(FPublicM, FPublicE, SBUtils.emptyArray(), blob, size, false);
    if (Size[0] < size[0])
    {
      Size[0] = size[0];
      if ((Buffer[0] != null ? Buffer[0].length : 0) != 0)
        throw sneaky(new EElWin32CryptoProviderError(SBCryptoProv.ERROR_CP_BUFFER_TOO_SMALL, "Buffer is too small"));
      return;
    }
    SBUtils.sbMove(blob[0], 0, Buffer[0], StartIndex, size[0]);
    Size[0] = size[0];
  }

  public void exportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
  {
    if (SBConstants.isPublicKeyAlgorithm(FAlgorithm))
      throw sneaky(new EElWin32CryptoProviderError(88107, "Failed to export secret key"));
    if (Size[0] < FValue.length)
    {
      Size[0] = FValue.length;
      return;
    }
    SBUtils.sbMove(FValue, 0, Buffer[0], StartIndex, FValue.length);
    Size[0] = FValue.length;
  }

  public TElCustomCryptoKey clone(TElCPParameters Params)
  {
    TElWin32CryptoKey k = new TElWin32CryptoKey(FCryptoProvider, FAlgorithm, FMode);
    k.FIV = SBUtils.cloneArray(FIV);
    if (FValue.length > 0)
      k.setValue(FValue);
    else if (FHandle != 0L)
    {
      long[] h = new long[] {0L};
      if (!SBWinCrypt.cryptDuplicateKey(FHandle, 0L, 0, h))
        throw win32Error();
      k.FHandle = h[0];
      k.FProvHandle = FProvHandle;
      k.FBits = FBits;
      k.FSecret = FSecret;
      k.FPublicM = SBUtils.cloneArray(FPublicM);
      k.FPublicE = SBUtils.cloneArray(FPublicE);
    }
    return k;
  }

  public TElCustomCryptoKey clonePublic(TElCPParameters Params)
  {
    TElWin32CryptoKey k = new TElWin32CryptoKey(FCryptoProvider, FAlgorithm, FMode);
    if (FPublicM.length > 0)
    {
      byte[][] b = new byte[1][];
      int[] s = new int[] {0};
      b[0] = new byte[0];
      exportPublic(b, 0, s, null);
      b[0] = new byte[s[0]];
      exportPublic(b, 0, s, null);
      k.importPublic(b[0], 0, s[0], null);
    }
    return k;
  }

  public void clearPublic()
  {
    FPublicM = new byte[0];
    FPublicE = new byte[0];
  }

  public void clearSecret()
  {
    FValue = new byte[0];
    FSecret = false;
  }

  public byte[] getKeyProp(byte[] PropID, byte[] Default)
  {
    byte[] v = FProps.get(SBUtils.binaryToString(PropID));
    return v == null ? Default : SBUtils.cloneArray(v);
  }

  public void setKeyProp(byte[] PropID, byte[] Value)
  {
    FProps.put(SBUtils.binaryToString(PropID), SBUtils.cloneArray(Value));
  }

  public void prepareForEncryption(boolean MultiUse)
  {
  }

  public void prepareForSigning(boolean MultiUse)
  {
  }

  public void cancelPreparation()
  {
  }

  public boolean asyncOperationFinished()
  {
    return true;
  }

  public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
  {
    if (!(Source instanceof TElWin32CryptoKey) || Source.getAlgorithm() != FAlgorithm)
      return false;
    TElWin32CryptoKey k = (TElWin32CryptoKey) Source;
    if (SBConstants.isPublicKeyAlgorithm(FAlgorithm))
      return SBUtils.compareContent(FPublicM, k.FPublicM) && SBUtils.compareContent(FPublicE, k.FPublicE);
    return SBUtils.compareContent(FValue, k.FValue);
  }

  public void persistentiate()
  {
    throw sneaky(new EElWin32CryptoProviderError(88066, "Feature not available"));
  }

  public void Destroy()
  {
    destroyHandle();
    super.Destroy();
  }

  /** Throws a checked library error from a method that declares none, as the callers expect. */
  @SuppressWarnings("unchecked")
  static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
