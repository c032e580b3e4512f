package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Base of the PKCS#7 message processors (encryptor, decryptor, compressor, time-stamper, ...):
 * the crypto provider manager, the progress handler with its cancel flag, the last error text and
 * the options the key transport shares (OAEP, key alignment, GOST parameter set).
 */
public class TElMessageProcessor extends TObject
{
  protected String FErrorInfo = "";
  protected boolean FUseOAEP;
  protected boolean FAlignEncryptedKey;
  protected byte[] FGOSTParamSet = new byte[0];
  protected TElCustomCryptoProviderManager FCryptoProviderManager;
  protected TSBProgressEvent FOnProgress = new TSBProgressEvent();

  public TElMessageProcessor()
  {
    super();
  }

  /**
   * Reports progress to the OnProgress handler; false when the handler asked to cancel (always
   * true without a handler).
   */
  protected boolean doProgress(long Total, long Current)
  {
    TSBBoolean Cancel = new TSBBoolean();
    TSBBoolean.assign(false).fpcDeepCopy(Cancel);
    if (FOnProgress.method.code != null)
      FOnProgress.invoke(this, Total, Current, Cancel);
    return !TSBBoolean.assign(Cancel);
  }

  /** Progress of a symmetric crypto object, handed on to OnProgress. */
  protected void handleProgress(TObject Sender, long Total, long Current, TSBBoolean Cancel)
  {
    TSBBoolean.assign(!doProgress(Total, Current)).fpcDeepCopy(Cancel);
  }

  /** Raises the error of an operation that the OnProgress handler cancelled. */
  protected void raiseCancelledByUserError()
  {
    throw TElMessageProcessor.<RuntimeException>rethrow(new EElMessageError(SBMessages.SB_MESSAGE_ERROR_CANCELLED_BY_USER, "Cancelled by user"));
  }

  /**
   * Fills a KeyTransRecipientInfo for Cert: its issuer and serial number, the key transport
   * algorithm (rsaEncryption, or RSAES-OAEP with UseOAEP) and the content key Key encrypted with
   * Cert's public key. False for a certificate without an RSA key or when encryption fails
   * (ErrorInfo then tells why).
   */
  protected boolean fillRecipient(TElPKCS7Recipient Recipient, TElX509Certificate Cert, byte[] Key)
  {
    if (!(Cert.getKeyMaterial() instanceof TElRSAKeyMaterial))
      return false;
    TElRSAPublicKeyCrypto Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
    try
    {
      Crypto.setKeyMaterial(Cert.getKeyMaterial());
      Crypto.setCryptoType(FUseOAEP ? TSBRSAPublicKeyCryptoType.rsapktOAEP : TSBRSAPublicKeyCryptoType.rsapktPKCS1);
      int Len = Key != null ? Key.length : 0;
      byte[] Out = new byte[Crypto.encrypt(Key, 0, Len, new byte[0], 0, 0)];
      Out = SBUtils.cloneArray(Out, 0, Crypto.encrypt(Key, 0, Len, Out, 0, Out.length));
      int ModLen = (((TElRSAKeyMaterial) Cert.getKeyMaterial()).getBits() + 7) >>> 3;
      if (FAlignEncryptedKey && (Out.length < ModLen))
        Out = SBUtils.sbConcatArrays(new byte[ModLen - Out.length], Out);
      Recipient.FIssuer.getIssuer().assign(Cert.getIssuerRDN());
      Recipient.FIssuer.setSerialNumber(SBX509.getOriginalSerialNumber(Cert));
      Recipient.FIssuer.setIssuerType(TSBPKCS7IssuerType.itIssuerAndSerialNumber);
      if (FUseOAEP)
      {
        Recipient.FKeyEncryptionAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP);
        Recipient.FKeyEncryptionAlgorithmParams = TElRSAKeyMaterial.writeOAEPParams(TElRSAKeyMaterial.class, 0x7101, 0x7101, "");
      }
      else
      {
        Recipient.FKeyEncryptionAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
        Recipient.FKeyEncryptionAlgorithmParams = SBUtils.emptyArray();
      }
      Recipient.FEncryptedKey = Out;
      return true;
    }
    catch (Exception e)
    {
      if (SBUtils.defaultExceptionHandler(e))
        throw e;
      FErrorInfo = e.getMessage() != null ? e.getMessage() : e.toString();
      return false;
    }
    finally
    {
      Crypto.Free();
    }
  }

  /**
   * Recovers the content key of Recipient with the private RSA key of Cert (PKCS#1 v1.5 or
   * RSAES-OAEP, as the recipient's key transport algorithm says). False when Cert has no RSA
   * private key or decryption fails.
   */
  protected boolean decryptKey(TElX509Certificate Cert, TElPKCS7Recipient Recipient, byte[][] Key)
  {
    if (!(Cert.getKeyMaterial() instanceof TElRSAKeyMaterial) || !Cert.getKeyMaterial().getSecretKey())
      return false;
    TElRSAPublicKeyCrypto Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
    try
    {
      boolean OAEP = SBUtils.compareContent(Recipient.FKeyEncryptionAlgorithm, TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP));
      FUseOAEP = OAEP;
      Crypto.setKeyMaterial(Cert.getKeyMaterial());
      Crypto.setCryptoType(OAEP ? TSBRSAPublicKeyCryptoType.rsapktOAEP : TSBRSAPublicKeyCryptoType.rsapktPKCS1);
      byte[] In = Recipient.FEncryptedKey;
      int Len = In != null ? In.length : 0;
      byte[] Out = new byte[Crypto.decrypt(In, 0, Len, new byte[0], 0, 0)];
      Key[0] = SBUtils.cloneArray(Out, 0, Crypto.decrypt(In, 0, Len, Out, 0, Out.length));
      return true;
    }
    catch (Exception e)
    {
      if (SBUtils.defaultExceptionHandler(e))
        throw e;
      FErrorInfo = e.getMessage() != null ? e.getMessage() : e.toString();
      return false;
    }
    finally
    {
      Crypto.Free();
    }
  }

  /**
   * Key transport that leaves the content key inside the crypto provider (a key that cannot be
   * exported): none of the providers here holds such keys, so the key is never imported this way.
   */
  protected boolean importEncryptedSymmetricKey(TElX509Certificate Cert, TElPKCS7Recipient Recipient, TElPKCS7Message Msg, TElSymmetricKeyMaterial[] KeyMaterial)
  {
    return false;
  }

  public String getErrorInfo()
  {
    return FErrorInfo;
  }

  public void setGOSTParamSet(byte[] V)
  {
    FGOSTParamSet = SBUtils.cloneArray(V);
  }

  public TElCustomCryptoProviderManager getCryptoProviderManager()
  {
    return FCryptoProviderManager;
  }

  public void setCryptoProviderManager(TElCustomCryptoProviderManager Value)
  {
    FCryptoProviderManager = Value;
  }

  public TSBProgressEvent getOnProgress()
  {
    TSBProgressEvent result = new TSBProgressEvent();
    FOnProgress.fpcDeepCopy(result);
    return result;
  }

  public void setOnProgress(TSBProgressEvent Value)
  {
    Value.fpcDeepCopy(FOnProgress);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
