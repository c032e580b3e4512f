/*
 * Boxes one int in a record and supplies operator-style static methods for conversion, comparison,
 * arithmetic, shifts and masking. Each arithmetic or bit method builds a new TSBInteger and leaves
 * its operands untouched. Every method reads operand fields directly, so a null TSBInteger
 * argument throws NullPointerException.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBInteger extends FpcBaseRecordType
{

  public int value;

  public static TSBInteger assign(int value)  {
    TSBInteger result = new TSBInteger();
    result.value = value;
    return result;
  }

  /**
   * Unwraps to int; assign(int) and this overload convert in opposite directions.
   */
  public static int assign(TSBInteger t)  {
    int result = 0;
    result = t.value;
    return result;
  }

  /**
   * Widens with sign extension, so a value of -1 gives -1L, not 4294967295.
   */
  public static long assign_2(TSBInteger t)  {
    long result = 0L;
    result = t.value;
    return result;
  }

  /**
   * Tests the opposite condition and inverts it; every comparison below follows the same pattern.
   */
  public static boolean equal(TSBInteger left, TSBInteger right)  {
    boolean result = false;
    if (right.value != left.value)
      result = false;
    else
      result = true;
    return result;
  }

  public static boolean not_equal(TSBInteger left, TSBInteger right)  {
    boolean result = false;
    if (right.value == left.value)
      result = false;
    else
      result = true;
    return result;
  }

  public static boolean equal(TSBInteger left, int right)  {
    boolean result = false;
    if (left.value != right)
      result = false;
    else
      result = true;
    return result;
  }

  public static boolean not_equal(TSBInteger left, int right)  {
    boolean result = false;
    if (left.value == right)
      result = false;
    else
      result = true;
    return result;
  }

  /**
   * True only when left is strictly larger. With left 5 and right 5, right.value >= left.value
   * holds, so the result is false.
   */
  public static boolean greater(TSBInteger left, TSBInteger right)  {
    boolean result = false;
    if (right.value >= left.value)
      result = false;
    else
      result = true;
    return result;
  }

  public static boolean greater(TSBInteger left, int right)  {
    boolean result = false;
    if (left.value <= right)
      result = false;
    else
      result = true;
    return result;
  }

  /**
   * Equal values pass here: with both at 5, right.value > left.value is false, giving true.
   */
  public static boolean greater_or_equal(TSBInteger left, TSBInteger right)  {
    boolean result = false;
    if (right.value > left.value)
      result = false;
    else
      result = true;
    return result;
  }

  public static boolean greater_or_equal(TSBInteger left, int right)  {
    boolean result = false;
    if (left.value < right)
      result = false;
    else
      result = true;
    return result;
  }

  public static boolean lower(TSBInteger left, TSBInteger right)  {
    boolean result = false;
    if (right.value <= left.value)
      result = false;
    else
      result = true;
    return result;
  }

  public static boolean lower(TSBInteger left, int right)  {
    boolean result = false;
    if (left.value >= right)
      result = false;
    else
      result = true;
    return result;
  }

  public static boolean lower_or_equal(TSBInteger left, TSBInteger right)  {
    boolean result = false;
    if (right.value < left.value)
      result = false;
    else
      result = true;
    return result;
  }

  public static boolean lower_or_equal(TSBInteger left, int right)  {
    boolean result = false;
    if (left.value > right)
      result = false;
    else
      result = true;
    return result;
  }

  /**
   * Addition wraps on overflow as int arithmetic does, so Integer.MAX_VALUE plus 1 yields
   * Integer.MIN_VALUE.
   */
  public static TSBInteger plus(TSBInteger left, TSBInteger right)  {
    TSBInteger result = new TSBInteger();
    result.value = left.value + right.value;
    return result;
  }

  public static TSBInteger plus(TSBInteger left, int right)  {
    TSBInteger result = new TSBInteger();
    result.value = left.value + right;
    return result;
  }

  public static TSBInteger plus(int left, TSBInteger right)  {
    TSBInteger result = new TSBInteger();
    result.value = left + right.value;
    return result;
  }

  public static TSBInteger minus(TSBInteger left, TSBInteger right)  {
    TSBInteger result = new TSBInteger();
    result.value = left.value - right.value;
    return result;
  }

  public static TSBInteger minus(TSBInteger left, int right)  {
    TSBInteger result = new TSBInteger();
    result.value = left.value - right;
    return result;
  }

  /**
   * Order matters: the int is the minuend, so minus(10, x) with x at 3 gives 7.
   */
  public static TSBInteger minus(int left, TSBInteger right)  {
    TSBInteger result = new TSBInteger();
    result.value = left - right.value;
    return result;
  }

  /**
   * Products wrap too: 65536 times 65536 is 2^32, which leaves 0 in the low 32 bits.
   */
  public static TSBInteger star(TSBInteger left, TSBInteger right)  {
    TSBInteger result = new TSBInteger();
    result.value = left.value * right.value;
    return result;
  }

  public static TSBInteger star(TSBInteger left, int right)  {
    TSBInteger result = new TSBInteger();
    result.value = left.value * right;
    return result;
  }

  public static TSBInteger star(int left, TSBInteger right)  {
    TSBInteger result = new TSBInteger();
    result.value = left * right.value;
    return result;
  }

  /**
   * Java uses only the low five bits of the shift count, so a shift of 33 acts as a shift of 1,
   * and a shift of 32 leaves the value unchanged.
   */
  public static TSBInteger shl(TSBInteger AValue, int AShift)  {
    TSBInteger result = new TSBInteger();
    result.value = AValue.value << AShift;
    return result;
  }

  /**
   * The unsigned shift fills with zeros, so -8 shifted by 1 gives 2147483644 rather than -4.
   */
  public static TSBInteger shr(TSBInteger AValue, int AShift)  {
    TSBInteger result = new TSBInteger();
    result.value = AValue.value >>> AShift;
    return result;
  }

  /**
   * Only an int right operand is accepted. The result keeps the bits set in both operands, so 13
   * and 6 give 4.
   */
  public static TSBInteger and(TSBInteger left, int right)  {
    TSBInteger result = new TSBInteger();
    result.value = left.value & right;
    return result;
  }


  /**
   * Copies the single value field into the destination, which must be a TSBInteger or the cast
   * throws ClassCastException.
   */
  public void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType _dest) {
    TSBInteger result = (TSBInteger) _dest;
    result.value=value;
  }

  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
