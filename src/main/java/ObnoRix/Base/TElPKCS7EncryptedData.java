package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** EncryptedData (content encrypted with a key the parties share): a version and the encrypted content. */
public class TElPKCS7EncryptedData extends TObject
{
  TElPKCS7Message FOwner;
  int FVersion;
  TElPKCS7EncryptedContent FEncryptedContent;

  public TElPKCS7EncryptedData()
  {
    super();
    FEncryptedContent = new TElPKCS7EncryptedContent();
  }

  @Override
  public void Destroy()
  {
    Object[] ref = new Object[] { FEncryptedContent };
    SBUtils.freeAndNil(ref);
    FEncryptedContent = (TElPKCS7EncryptedContent) ref[0];
    super.Destroy();
  }

  public TElPKCS7EncryptedContent getEncryptedContent()
  {
    return FEncryptedContent;
  }

  public int getVersion()
  {
    return FVersion;
  }

  public void setVersion(int Value)
  {
    FVersion = Value;
  }
}
