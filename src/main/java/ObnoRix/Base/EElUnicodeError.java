package ObnoRix.Base;

/** Raised by the string converters and the Unicode string preparation (SBChSUnicode). */
public class EElUnicodeError extends EObnoRixError
{
  public EElUnicodeError(String AMessage)
  {
    super(AMessage);
  }
}
