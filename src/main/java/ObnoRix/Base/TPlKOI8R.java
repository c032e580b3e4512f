/*
 * Describes the KOI8-R character set as a TPlASCII subclass that replaces only three text queries,
 * description, category and alias list, each returning a fixed string. Instances come from the
 * three constructors, which forward to the matching TPlASCII constructor, or from the static
 * create overloads. Each create overload builds a proc wrapper that names
 * create__fpcvirtualclassmethod__ on the given class together with a parameter-type list, passes
 * it to fpcDeepCopy with an empty wrapper as the target, invokes that wrapper and casts the
 * result. The static block runs an empty helper when the class loads.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlKOI8R extends TPlASCII {
  /**
   * Returns whatever TPlASCII answers for the same receiver class, so this subclass adds no rule
   * of its own.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(final Class rcvr) {
    final int null_ = 0;
    boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(rcvr);
    return result;
  }

  /**
   * Forwards in the same way, but to TPlASCII's plain-named variant.
   */
  protected static boolean allowSerializationData(final Class rcvr) {
    final int null_ = 0;
    boolean result = TPlASCII.allowSerializationData(rcvr);
    return result;
  }

  public TPlKOI8R() {
    super();
  }

  public TPlKOI8R(final int Shift) {
    super(Shift);
  }

  public TPlKOI8R(final boolean NoInit) {
    super(NoInit);
  }

  public static TPlKOI8R create__fpcvirtualclassmethod__(final Class self) {
    Object inst = null;
    TPlKOI8R result = new TPlKOI8R();
    return result;
  }

  // Dispatches by reflection to the virtual class method of the given class
  public static TPlKOI8R create(final Class self) {
    CreateNoArgProc proc = new CreateNoArgProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class};
    // The type list {Class} is what picks this one of the three same-named overloads; the other
    // two need an int or a boolean after the Class.
    new CreateNoArgProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8R result = proc.invoke();
    return result;
  }
  private static final class CreateNoArgProc extends FpcBaseProcVarType {
    public CreateNoArgProc(final Object inst, final String methodName, final Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateNoArgProc(final TMethod meth) {
      super(meth);
    }
    public CreateNoArgProc() {
      super();
    }

    public final TPlKOI8R invoke() {
      TPlKOI8R result = null;
      // Only the caller's arguments go here, none in this case; the Class listed first in the type
      // array has no entry.
      Object[] argValues = new Object[] {};
      // Throws ClassCastException if the reflected call returns anything that is not a TPlKOI8R; a
      // null result passes the cast.
      result = (TPlKOI8R)invokeObjectFunc(argValues);
      return result;
    }
  }

  public static TPlKOI8R create__fpcvirtualclassmethod__(final Class self, final int Shift) {
    Object inst = null;
    TPlKOI8R result = new TPlKOI8R(Shift);
    return result;
  }

  public static TPlKOI8R create(final Class self, final int Shift) {
    CreateShiftProc proc = new CreateShiftProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class, int.class};
    // Passing {Class, int} binds the Shift overload, so Shift reaches the TPlKOI8R(int)
    // constructor and from there TPlASCII.
    new CreateShiftProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8R result = proc.invoke(Shift);
    return result;
  }
  private static final class CreateShiftProc extends FpcBaseProcVarType {
    public CreateShiftProc(final Object inst, final String methodName, final Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateShiftProc(final TMethod meth) {
      super(meth);
    }
    public CreateShiftProc() {
      super();
    }

    public final TPlKOI8R invoke(final int Shift) {
      TPlKOI8R result = null;
      Object[] argValues = new Object[] {Shift};
      result = (TPlKOI8R)invokeObjectFunc(argValues);
      return result;
    }
  }

  public static TPlKOI8R create__fpcvirtualclassmethod__(final Class self, final boolean NoInit) {
    Object inst = null;
    TPlKOI8R result = new TPlKOI8R(NoInit);
    return result;
  }

  public static TPlKOI8R create(final Class self, final boolean NoInit) {
    CreateNoInitProc proc = new CreateNoInitProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class, boolean.class};
    // {Class, boolean} selects the NoInit overload; a boolean rather than an int keeps it distinct
    // from the Shift one.
    new CreateNoInitProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8R result = proc.invoke(NoInit);
    return result;
  }
  private static final class CreateNoInitProc extends FpcBaseProcVarType {
    public CreateNoInitProc(final Object inst, final String methodName, final Class[] argTypes) {
      super(inst, methodName, argTypes);
    }
    public CreateNoInitProc(final TMethod meth) {
      super(meth);
    }
    public CreateNoInitProc() {
      super();
    }

    public final TPlKOI8R invoke(final boolean NoInit) {
      TPlKOI8R result = null;
      Object[] argValues = new Object[] {NoInit};
      result = (TPlKOI8R)invokeObjectFunc(argValues);
      return result;
    }
  }

@Override
  public String getDescription() {
    String result = "";
    result = "Cyrillic (KOI8-R)";
    return result;
  }

@Override
  public String getCategory() {
    String result = "";
    result = "Cyrillic";
    return result;
  }

@Override
  public String getAliases() {
    String result = "";
    // Six comma-separated names with no spaces around the commas; a caller splitting on commas
    // gets koi8-r first and 20866 last.
    result = "koi8-r,csKOI8R,koi,koi8,koi8r,20866";
    return result;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }
}
