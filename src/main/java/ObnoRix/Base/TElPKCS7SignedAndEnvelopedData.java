package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * SignedAndEnvelopedData (PKCS#7 version 1): recipients, signers, the encrypted content and the
 * certificates, CRLs and OCSP responses that go along, with their cached encodings. It owns all of
 * them.
 */
public class TElPKCS7SignedAndEnvelopedData extends TObject
{
  TElPKCS7Message FOwner;
  int FVersion = 1;
  ArrayList FRecipientList = new ArrayList(); // of TElPKCS7Recipient
  ArrayList FSignerList = new ArrayList(); // of TElPKCS7Signer
  TElPKCS7EncryptedContent FEncryptedContent = new TElPKCS7EncryptedContent();
  TElMemoryCertStorage FCertStorage = new TElMemoryCertStorage(null);
  TElMemoryCRLStorage FCRLStorage = new TElMemoryCRLStorage();
  TElOCSPResponseStorage FOCSPStorage = new TElOCSPResponseStorage();
  byte[] FEncodedCertificates = new byte[0];
  byte[] FEncodedCRLs = new byte[0];
  boolean FPreserveCachedElements;

  public TElPKCS7SignedAndEnvelopedData()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    for (int I = 0; I <= FRecipientList.getCount() - 1; I++)
      ((TElPKCS7Recipient) FRecipientList.getItem(I)).Free();
    for (int I = 0; I <= FSignerList.getCount() - 1; I++)
      ((TElPKCS7Signer) FSignerList.getItem(I)).Free();
    Object[] ref = new Object[] { FRecipientList };
    SBUtils.freeAndNil(ref);
    ref = new Object[] { FSignerList };
    SBUtils.freeAndNil(ref);
    ref = new Object[] { FEncryptedContent };
    SBUtils.freeAndNil(ref);
    ref = new Object[] { FCertStorage };
    SBUtils.freeAndNil(ref);
    ref = new Object[] { FCRLStorage };
    SBUtils.freeAndNil(ref);
    ref = new Object[] { FOCSPStorage };
    SBUtils.freeAndNil(ref);
    FRecipientList = null;
    FSignerList = null;
    FEncryptedContent = null;
    FCertStorage = null;
    FCRLStorage = null;
    FOCSPStorage = null;
    super.Destroy();
  }

  public final TElPKCS7Signer getSigner(int Index)
  {
    return (TElPKCS7Signer) FSignerList.getItem(Index);
  }

  public final int getSignerCount()
  {
    return FSignerList.getCount();
  }

  public final TElPKCS7EncryptedContent getEncryptedContent()
  {
    return FEncryptedContent;
  }

  /** Whether saving writes the certificate and CRL encodings read with the message back unchanged. */
  public boolean getPreserveCachedElements()
  {
    return FPreserveCachedElements;
  }
}
