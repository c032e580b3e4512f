package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A read-only stream of the encryption of Count bytes of Source (from its position then; all the
 * rest when Count is 0), made chunk by chunk with the content encryption algorithm (CBC with PKCS#5
 * padding; RC4 as a stream), as TElMessageEncryptor writes it into an EnvelopedData message. The
 * encryption runs at the first access and reports its progress to OnProgress.
 */
public class TElChunkedEncryptingStream extends TElStream
{
  static final int CHUNK_SIZE = 32768;

  TElStream FSource;
  int FAlgorithm;
  byte[] FKey;
  byte[] FIV;
  byte[] FParamSet;
  long FCount;
  TElCustomCryptoProviderManager FManager;
  TElMemoryStream FOutput;
  TSBProgressEvent FOnProgress = new TSBProgressEvent();

  public TElChunkedEncryptingStream(TElStream Source, int Algorithm, byte[] Key, byte[] IV, int Count, TElCustomCryptoProviderManager Manager)
  {
    this(Source, Algorithm, Key, IV, new byte[0], Count, Manager);
  }

  public TElChunkedEncryptingStream(TElStream Source, int Algorithm, byte[] Key, byte[] IV, byte[] ParamSet, int Count, TElCustomCryptoProviderManager Manager)
  {
    super();
    FSource = Source;
    FAlgorithm = Algorithm;
    FKey = SBUtils.cloneArray(Key);
    FIV = SBUtils.cloneArray(IV);
    FParamSet = SBUtils.cloneArray(ParamSet);
    FCount = Count;
    FManager = Manager;
  }

  @Override
  public void Destroy()
  {
    if (FOutput != null)
      FOutput.Free();
    FOutput = null;
    super.Destroy();
  }

  public void setOnProgress(TSBProgressEvent Value)
  {
    Value.fpcDeepCopy(FOnProgress);
  }

  private void encryptSource()
  {
    if (FOutput != null)
      return;
    TElMemoryStream Out = new TElMemoryStream();
    TElSymmetricCryptoFactory Factory = new TElSymmetricCryptoFactory();
    TElSymmetricCrypto Crypto;
    try
    {
      Factory.setCryptoProviderManager(FManager);
      Crypto = Factory.createInstance(FAlgorithm, FAlgorithm == 28673 ? TSBSymmetricCryptoMode.cmDefault : TSBSymmetricCryptoMode.cmCBC);
    }
    finally
    {
      Factory.Free();
    }
    if (Crypto == null)
      throw TElChunkedEncryptingStream.<RuntimeException>rethrow(new EElMessageError(8201, "Unsupported content encryption algorithm"));
    TElSymmetricKeyMaterial KM = new TElSymmetricKeyMaterial(null);
    try
    {
      KM.setKey(FKey);
      KM.setIV(FIV);
      Crypto.setKeyMaterial(KM);
      if ((Crypto instanceof TElGOST28147SymmetricCrypto) && (FParamSet.length > 0))
        ((TElGOST28147SymmetricCrypto) Crypto).setParamSet(FParamSet);
      Crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
      Crypto.initializeEncryption();
      long Total = FCount > 0 ? FCount : FSource.getLength() - FSource.getPosition();
      long Done = 0;
      byte[] In = new byte[CHUNK_SIZE];
      byte[][] OutBuf = new byte[][] { new byte[CHUNK_SIZE + 64] };
      while (Done < Total)
      {
        int Read = FSource.read(In, 0, (int) Math.min(CHUNK_SIZE, Total - Done));
        if (Read <= 0)
          break;
        int N = Crypto.encryptUpdate(In, 0, Read, OutBuf, 0, OutBuf[0].length);
        Out.write(OutBuf[0], 0, N);
        Done += Read;
        if (FOnProgress.method.code != null)
        {
          TSBBoolean Cancel = TSBBoolean.assign(false);
          FOnProgress.invoke(this, Total, Done, Cancel);
          if (TSBBoolean.assign(Cancel))
            throw TElChunkedEncryptingStream.<RuntimeException>rethrow(new EElMessageError(SBMessages.SB_MESSAGE_ERROR_CANCELLED_BY_USER, "Cancelled by user"));
        }
      }
      int N = Crypto.finalizeEncryption(OutBuf, 0, OutBuf[0].length);
      Out.write(OutBuf[0], 0, N);
      Out.setPosition(0);
      FOutput = Out;
      Out = null;
    }
    finally
    {
      KM.Free();
      Crypto.Free();
      if (Out != null)
        Out.Free();
    }
  }

  @Override
  public int read(byte[] Buffer, int StartIndex, int Count)
  {
    encryptSource();
    return FOutput.read(Buffer, StartIndex, Count);
  }

  /** The stream is read-only. */
  @Override
  public void write(byte[] Buffer, int StartIndex, int Count)
  {
    throw TElChunkedEncryptingStream.<RuntimeException>rethrow(new EElMessageError(8201, "The encrypting stream is read-only"));
  }

  @Override
  public long seek(long Offset, TSBSeekOrigin Origin)
  {
    encryptSource();
    return FOutput.seek(Offset, Origin);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
