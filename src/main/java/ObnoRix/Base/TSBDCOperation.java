package ObnoRix.Base;

/** The operation a DC request asks for (raw PKCS#1 signing has ordinal 1, as processPKCS1SignResponse reads it). */
public enum TSBDCOperation
{
  dcNone,
  dcRawSign,
  dcPKCS7Sign;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDCOperation fpcValueOf(int value)
  {
    return values()[value];
  }
}
