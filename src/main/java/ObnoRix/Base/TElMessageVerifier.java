package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

/**
 * Verifies a PKCS#7 SignedData message (RFC 5652): every signer's signature with its certificate,
 * taken from the message or from CertStorage. It keeps the first signer's authenticated
 * attributes and digest algorithm, and hands the signed content out (verify) or checks it against
 * the detached data (verifyDetached).
 */
public class TElMessageVerifier extends TElMessageProcessor
{
  protected TElCustomCertStorage FCertStorage;
  protected TElMemoryCertStorage FCertificates = new TElMemoryCertStorage(null);
  protected TElPKCS7Attributes FAttributes = new TElPKCS7Attributes();
  protected int FHashAlgorithm = 32767;
  protected Date FSigningTime = new Date(0);

  public TElMessageVerifier(TObject AOwner)
  {
    super();
  }

  public TElMessageVerifier()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    Object[] ref = new Object[] { FCertificates };
    SBUtils.freeAndNil(ref);
    ref = new Object[] { FAttributes };
    SBUtils.freeAndNil(ref);
    FCertificates = null;
    FAttributes = null;
    super.Destroy();
  }

  /**
   * Checks the signers of Msg over Content: 0, 8194 when a signer's certificate is neither in the
   * message nor in CertStorage, SB_MESSAGE_ERROR_INVALID_SIGNATURE when a signature fails.
   */
  protected int verifySigners(TElPKCS7Message Msg, byte[] Content)
  {
    TElPKCS7SignedData SD = Msg.getSignedData();
    FCertificates.clear();
    SD.getCertificates().exportTo(FCertificates);
    FAttributes.setCount(0);
    FHashAlgorithm = 32767;
    if (SD.getSignerCount() == 0)
      return 8194;
    for (int i = 0; i <= SD.getSignerCount() - 1; i++)
    {
      TElPKCS7Signer Signer = SD.getSigner(i);
      if (i == 0)
      {
        Signer.FAuthenticatedAttributes.copy(FAttributes);
        FHashAlgorithm = SBConstants.getHashAlgorithmByOID(Signer.FDigestAlgorithm);
      }
      TElX509Certificate Cert = SBMessages.findSignerCertificate(Signer, FCertificates);
      if (Cert == null)
        Cert = SBMessages.findSignerCertificate(Signer, FCertStorage);
      if (Cert == null)
        return 8194;
      if (!SBMessages.verifySignerInfo(Signer, Content, Cert, FCryptoProviderManager))
        return SBMessages.SB_MESSAGE_ERROR_INVALID_SIGNATURE;
    }
    return 0;
  }

  /**
   * Verifies the SignedData message InBuffer and writes its content to OutBuffer. 0, or 8196 with
   * OutSize set to the size needed, 8198 for a message that does not parse, 8193 for one that is
   * not SignedData, or the error of verifySigners.
   */
  public int verify(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize)
  {
    SBUtils.checkLicenseKey();
    FErrorInfo = "";
    TElPKCS7Message Msg = new TElPKCS7Message();
    try
    {
      if (Msg.loadFromBuffer(InBuffer) != 0)
        return 8198;
      if (Msg.getContentType() != TSBPKCS7ContentType.ctSignedData)
        return 8193;
      byte[] Content = Msg.getSignedData().getContent();
      int Len = Content != null ? Content.length : 0;
      if (OutSize.value < Len)
      {
        OutSize.value = Len;
        return 8196;
      }
      int result = verifySigners(Msg, Content);
      if (result == 0)
      {
        SBUtils.sbMove(Content, 0, OutBuffer, 0, Len);
        OutSize.value = Len;
      }
      return result;
    }
    finally
    {
      Msg.Free();
    }
  }

  /** Verifies the detached SignedData Signature over Buffer: 0, 8198, 8193 or the error of verifySigners. */
  public int verifyDetached(byte[] Buffer, byte[] Signature)
  {
    SBUtils.checkLicenseKey();
    FErrorInfo = "";
    TElPKCS7Message Msg = new TElPKCS7Message();
    try
    {
      if (Msg.loadFromBuffer(Signature) != 0)
        return 8198;
      if (Msg.getContentType() != TSBPKCS7ContentType.ctSignedData)
        return 8193;
      return verifySigners(Msg, Buffer);
    }
    finally
    {
      Msg.Free();
    }
  }

  /** The authenticated attributes of the first signer of the last message. */
  public TElPKCS7Attributes getAttributes()
  {
    return FAttributes;
  }

  /** The digest algorithm of the first signer of the last message. */
  public int getHashAlgorithm()
  {
    return FHashAlgorithm;
  }

  public TElCustomCertStorage getCertStorage()
  {
    return FCertStorage;
  }

  public void setCertStorage(TElCustomCertStorage Value)
  {
    FCertStorage = Value;
  }

  public Date getSigningTime()
  {
    return FSigningTime;
  }
}
