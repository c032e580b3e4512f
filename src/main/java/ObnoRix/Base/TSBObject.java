/*
 * Wraps any Java object reference in a record type with static assign and equality helpers, and
 * fpcDeepCopy writes this instance's reference into another TSBObject. All equality here is
 * reference identity, not equals.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.TObject;

public final class TSBObject extends FpcBaseRecordType
{
  public Object value;
  public static TSBObject assign(Object Value)
  {
    TSBObject result = new TSBObject();
    result.value = Value;
    return result;
  }
  
  /**
   * A TObject argument selects this overload over the Object one; both store the reference
   * unchanged.
   */
  public static TSBObject assign(TObject Value)
  {
    TSBObject result = new TSBObject();
    result.value = Value;
    return result;
  }
  
  public static boolean equal(TSBObject Left, TSBObject Right)
  {
    boolean result = false;
    // Compares references with !=, so two distinct String objects holding the same text compare
    // unequal.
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
  
  public static boolean not_equal(TSBObject Left, TSBObject Right)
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
  
  public static boolean equal(TSBObject Left, Object Right)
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
  
  public static boolean not_equal(TSBObject Left, Object Right)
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
  
  public final void fpcDeepCopy(FpcBaseRecordType result)
  {
    TSBObject res = null;
    res = (TSBObject)result;
    // Only the reference is copied, so both records then share one object; result must be a
    // TSBObject, or the cast throws ClassCastException.
    res.value = value;
  }
  
  static
  {
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper() {}
}
