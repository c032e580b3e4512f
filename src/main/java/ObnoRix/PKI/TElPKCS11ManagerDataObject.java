package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;

/**
 * A data object (CKO_DATA) of a TElPKCS11Manager: an application name (CKA_APPLICATION) and a
 * value (CKA_VALUE). Set them before TElPKCS11Manager.addObject writes the object to the token.
 */
public class TElPKCS11ManagerDataObject extends TElPKCS11ManagerObject
{
  protected String FApplication = "";
  protected byte[] FValue = new byte[0];

  public TElPKCS11ManagerDataObject(TElPKCS11Manager Owner)
  {
    super(Owner);
  }

  /** The common attributes first, then the application and the value. */
  protected void loadProperties()
  {
    super.loadProperties();
    String[] app = new String[] {FApplication};
    readStringAttribute(0x10L, "", app);
    FApplication = app[0];
    byte[][] value = new byte[][] {FValue};
    readBinaryAttribute(0x11L, value);
    FValue = value[0] == null ? new byte[0] : value[0];
  }

  public String getApplication()
  {
    return FApplication;
  }

  public void setApplication(String Value)
  {
    FApplication = Value;
  }

  public byte[] getValue()
  {
    return FValue;
  }

  public void setValue(byte[] Value)
  {
    FValue = SBUtils.cloneArray(Value);
  }
}
