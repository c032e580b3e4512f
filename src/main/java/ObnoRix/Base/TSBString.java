/*
 * Wraps a Java String in a record type and supplies conversions, equality tests and concatenation
 * as static operator methods over TSBString and plain String operands. Comparison and
 * concatenation go through the runtime's unicodestring helpers, while fpcInitializeRec and
 * fpcDeepCopy let the record base create and copy instances.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSBString extends FpcBaseRecordType 
{
  public String value;

  /**
   * Creates a new record that holds the given reference unchanged, null included.
   */
  public static TSBString assign(String Value)
  {
    TSBString result = new TSBString();
    result.value = Value;
    return result;
  }

  /**
   * Returns the wrapped reference; a null Value throws NullPointerException.
   */
  public static String assign(TSBString Value)
  {
    String result = "";
    result = Value.value;
    return result;
  }

  public static AnsistringClass explicit(TSBString Value)
  {
    AnsistringClass result = null;
    result = system.fpc_unicodestr_to_ansistr(Value.value, (short)0);
    return result;
  }

  /**
   * True exactly when fpc_unicodestr_compare_equal returns 0, and not_equal is its exact negation;
   * a null TSBString operand throws because its field is read directly.
   */
  public static boolean equal(TSBString Left, TSBString Right)
  {
    boolean result = false;
    if ((system.fpc_unicodestr_compare_equal(Left.value, Right.value) != 0)) {
      result = false;
    } else {
      result = true;
    }
    return result;
  }

  public static boolean not_equal(TSBString Left, TSBString Right)
  {
    boolean result = false;
    if ((system.fpc_unicodestr_compare_equal(Left.value, Right.value) == 0)) {
      result = false;
    } else {
      result = true;
    }
    return result;
  }

  public static boolean equal(TSBString Left, String Right)
  {
    boolean result = false;
    if ((system.fpc_unicodestr_compare_equal(Left.value, Right) != 0)) {
      result = false;
    } else {
      result = true;
    }
    return result;
  }

  public static boolean not_equal(TSBString Left, String Right)
  {
    boolean result = false;
    if ((system.fpc_unicodestr_compare_equal(Left.value, Right) == 0)) {
      result = false;
    } else {
      result = true;
    }
    return result;
  }

  public static TSBString plus(TSBString Left, TSBString Right)
  {
    TSBString result = new TSBString();
    // The concat helper writes its result into a one-element holder, which is then copied back
    // into result.value; for example, Left "ab" and Right "c" yield "abc".
    String[] holder = new String[1];
    system.fpc_initialize_array_unicodestring(holder, 0);
    String[] holderAlias = holder;
    holderAlias[0] = result.value;
    system.fpc_unicodestr_concat(holderAlias, Left.value, Right.value);
    result.value = holderAlias[0];
    return result;
  }

  public static TSBString plus(TSBString Left, String Right)
  {
    TSBString result = new TSBString();
    String[] holder = new String[1];
    system.fpc_initialize_array_unicodestring(holder, 0);
    String[] holderAlias = holder;
    holderAlias[0] = result.value;
    system.fpc_unicodestr_concat(holderAlias, Left.value, Right);
    result.value = holderAlias[0];
    return result;
  }

  public static TSBString plus(String Left, TSBString Right)
  {
    TSBString result = new TSBString();
    String[] holder = new String[1];
    system.fpc_initialize_array_unicodestring(holder, 0);
    String[] holderAlias = holder;
    holderAlias[0] = result.value;
    system.fpc_unicodestr_concat(holderAlias, Left, Right.value);
    result.value = holderAlias[0];
    return result;
  }

  /**
   * Sets value to an empty string rather than leaving the field's default null.
   */
  public final void fpcInitializeRec()
  {
    this.value = "";
  }

  @Override
  public final void fpcDeepCopy(FpcBaseRecordType result)
  {
    // result must be a TSBString, or the cast throws ClassCastException; sharing the String
    // reference is enough because Java strings are immutable.
    TSBString res = null;
    res = (TSBString)result;
    res.value = this.value;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs the typed-constant helper, which is empty here, once when the class loads.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

}
