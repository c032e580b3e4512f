package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElByteArrayList;

import org.freepascal.rtl.TObject;

/**
 * One CMS attribute of a signature, kept as its decoded fields: getObjectID names the attribute
 * type and getValues/setValues give and take its encoded values. A property is written when it is
 * included, among the signed attributes when it is signed, else among the unsigned ones. FValue
 * keeps the last encoding; FRecalculateValue says that a field changed since.
 */
public abstract class TElCMSProperty extends TObject
{
  protected byte[] FValue = new byte[0];
  protected boolean FRecalculateValue = true;
  protected boolean FIncluded;
  protected boolean FSigned = true;

  protected abstract byte[] getObjectID();

  protected byte[] getValue()
  {
    return SBUtils.cloneArray(FValue);
  }

  protected void setValue(byte[] value)
  {
    FValue = SBUtils.cloneArray(value);
  }

  /** Appends the encoded values of the attribute: one, the value, unless a descendant holds more. */
  protected void getValues(TElByteArrayList Values)
  {
    Values.add(getValue());
  }

  /** Takes the attribute's encoded values: the first one, unless a descendant holds more. */
  protected void setValues(TElByteArrayList Values)
  {
    if (Values.getCount() > 0)
      setValue(Values.getItem(0));
  }

  /** Reads the attribute's values as found in a loaded signature and marks it included. */
  final void loadValues(TElByteArrayList Values, boolean Signed)
  {
    setValues(Values);
    FIncluded = true;
    FSigned = Signed;
  }

  public boolean getIncluded()
  {
    return FIncluded;
  }

  public void setIncluded(boolean Value)
  {
    FIncluded = Value;
  }

  public boolean getSigned()
  {
    return FSigned;
  }

  public void setSigned(boolean Value)
  {
    FSigned = Value;
  }
}
