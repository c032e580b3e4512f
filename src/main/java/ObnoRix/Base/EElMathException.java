package ObnoRix.Base;

/**
 * Raised by the big-number arithmetic (SBMath): a number too large for a TLInt, a division by
 * zero, no inverse, or a computation canceled through its progress function. Unchecked, since
 * the callers catch it around SBMath calls that declare no exceptions.
 */
public class EElMathException extends RuntimeException
{
  public EElMathException(String AMessage)
  {
    super(AMessage);
  }
}
