/*
 * Wraps a single 64-bit long in a record type and gives it static operator methods. The two assign
 * overloads convert between a raw long and the wrapper. The comparisons test two wrapped values,
 * or a wrapped value against a raw long, while plus, minus and star each return a fresh instance
 * and leave both operands unchanged. fpcDeepCopy writes this instance's value into an existing
 * record, and a null TSBLong argument to any method throws NullPointerException when its value is
 * read.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBLong extends FpcBaseRecordType
{
  /**
   * Public and mutable, so any code holding a reference can change the number in place.
   */
  public long value;
  public static TSBLong assign(long Value)
  {
    TSBLong result = new TSBLong();
    result.value = Value;
    return result;
  }
  
  /**
   * Overloads the other assign by parameter type: a long argument wraps, a TSBLong argument
   * unwraps.
   */
  public static long assign(TSBLong Value)
  {
    long result = 0L;
    result = Value.value;
    return result;
  }
  
  public static boolean equal(TSBLong Left, TSBLong Right)
  {
    boolean result = false;
    // The test states the opposite of the answer, so result is true exactly when the values match;
    // every comparison below uses the same inverted form.
    if (Right.value != Left.value)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean not_equal(TSBLong Left, TSBLong Right)
  {
    boolean result = false;
    if (Right.value == Left.value)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean equal(TSBLong Left, long Right)
  {
    boolean result = false;
    if (Left.value != Right)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean not_equal(TSBLong Left, long Right)
  {
    boolean result = false;
    if (Left.value == Right)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean greater(TSBLong Left, TSBLong Right)
  {
    boolean result = false;
    // True only when Left is strictly larger: for Left 5 and Right 5 the test 5 >= 5 holds, so the
    // result is false.
    if (Right.value >= Left.value)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean greater(TSBLong Left, long Right)
  {
    boolean result = false;
    if (Left.value <= Right)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean greater_or_equal(TSBLong Left, TSBLong Right)
  {
    boolean result = false;
    if (Right.value > Left.value)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean greater_or_equal(TSBLong Left, long Right)
  {
    boolean result = false;
    if (Left.value < Right)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean lower(TSBLong Left, TSBLong Right)
  {
    boolean result = false;
    if (Right.value <= Left.value)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean lower(TSBLong Left, long Right)
  {
    boolean result = false;
    if (Left.value >= Right)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean lower_or_equal(TSBLong Left, TSBLong Right)
  {
    boolean result = false;
    if (Right.value < Left.value)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static boolean lower_or_equal(TSBLong Left, long Right)
  {
    boolean result = false;
    if (Left.value > Right)
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  public static TSBLong plus(TSBLong Left, TSBLong Right)
  {
    TSBLong result = new TSBLong();
    TSBLong rightBox = Right;
    TSBLong leftBox = Left;
    long value = rightBox.value;
    // Long addition wraps silently on overflow: Long.MAX_VALUE plus 1 gives Long.MIN_VALUE, with
    // no exception.
    result.value = leftBox.value + value;
    return result;
  }
  
  public static TSBLong plus(TSBLong Left, long Right)
  {
    TSBLong result = new TSBLong();
    result.value = Right + Left.value;
    return result;
  }
  
  public static TSBLong plus(long Left, TSBLong Right)
  {
    TSBLong result = new TSBLong();
    result.value = Left + Right.value;
    return result;
  }
  
  public static TSBLong minus(TSBLong Left, TSBLong Right)
  {
    TSBLong result = new TSBLong();
    TSBLong rightBox = Right;
    TSBLong leftBox = Left;
    long value = rightBox.value;
    // Subtraction wraps the same way, so 0 minus Long.MIN_VALUE stays Long.MIN_VALUE.
    result.value = leftBox.value - value;
    return result;
  }
  
  public static TSBLong minus(TSBLong Left, long Right)
  {
    TSBLong result = new TSBLong();
    result.value = Left.value - Right;
    return result;
  }
  
  public static TSBLong minus(long Left, TSBLong Right)
  {
    TSBLong result = new TSBLong();
    result.value = Left - Right.value;
    return result;
  }
  
  public static TSBLong star(TSBLong Left, TSBLong Right)
  {
    TSBLong result = new TSBLong();
    TSBLong rightBox = Right;
    TSBLong leftBox = Left;
    long value = rightBox.value;
    // Only the low 64 bits of the product are kept, so large operands can change sign or vanish;
    // 2^62 times 4 gives 0.
    result.value = leftBox.value * value;
    return result;
  }
  
  public static TSBLong star(TSBLong Left, long Right)
  {
    TSBLong result = new TSBLong();
    result.value = Right * Left.value;
    return result;
  }
  
  public static TSBLong star(long Left, TSBLong Right)
  {
    TSBLong result = new TSBLong();
    result.value = Left * Right.value;
    return result;
  }
  
  /**
   * Only the value field moves into result, which stays the same object; result must be a TSBLong,
   * or the cast throws ClassCastException.
   */
  public final void fpcDeepCopy(FpcBaseRecordType result)
  {
    TSBLong res = null;
    res = (TSBLong)result;
    res.value = value;
  }
  
  static
  {
    // Runs once at class initialisation; the helper it calls has an empty body.
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper() {}
}
