package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** One KeyTransRecipientInfo: the recipient's certificate (issuer and serial number), the key transport algorithm and the encrypted content key. */
public class TElPKCS7Recipient extends TObject
{
  int FVersion;
  TElPKCS7Issuer FIssuer;
  byte[] FKeyEncryptionAlgorithm = new byte[0];
  byte[] FKeyEncryptionAlgorithmParams = new byte[0];
  TElAlgorithmIdentifier FKeyEncryptionAlgorithmIdentifier;
  byte[] FEncryptedKey = new byte[0];

  public TElPKCS7Recipient()
  {
    super();
    FIssuer = new TElPKCS7Issuer();
  }

  @Override
  public void Destroy()
  {
    Object[] ref = new Object[] { FIssuer };
    SBUtils.freeAndNil(ref);
    FIssuer = (TElPKCS7Issuer) ref[0];
    ref = new Object[] { FKeyEncryptionAlgorithmIdentifier };
    SBUtils.freeAndNil(ref);
    FKeyEncryptionAlgorithmIdentifier = (TElAlgorithmIdentifier) ref[0];
    super.Destroy();
  }

  public TElPKCS7Issuer getIssuer()
  {
    return FIssuer;
  }
}
