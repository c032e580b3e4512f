/*
 * Describes the KOI8-U character set as a TPlASCII subclass that supplies fixed description,
 * category and alias strings and inherits everything else. Callers get an instance from one of the
 * three constructors, each forwarding to TPlASCII, or from a static create overload. That overload
 * looks up create__fpcvirtualclassmethod__ on the passed class by name and parameter types, passes
 * the resulting wrapper to fpcDeepCopy with an empty wrapper as the target, invokes that wrapper
 * and casts what it returns to TPlKOI8U. The static block calls an empty helper at class load.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlKOI8U extends TPlASCII {
  /**
   * Answers exactly what TPlASCII answers for rcvr.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(final Class rcvr) {
    final int null_ = 0;
    boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(rcvr);
    return result;
  }

  /**
   * Same pass-through, to the TPlASCII method without the suffix.
   */
  protected static boolean allowSerializationData(final Class rcvr) {
    final int null_ = 0;
    boolean result = TPlASCII.allowSerializationData(rcvr);
    return result;
  }

  public TPlKOI8U() {
    super();
  }

  public TPlKOI8U(final int Shift) {
    super(Shift);
  }

  public TPlKOI8U(final boolean NoInit) {
    super(NoInit);
  }

  public static TPlKOI8U create__fpcvirtualclassmethod__(final Class self) {
    Object inst = null;
    TPlKOI8U result = new TPlKOI8U();
    return result;
  }

  // Dispatches by reflection to the virtual class method of the given class
  public static TPlKOI8U create(final Class self) {
    CreateNoArgProc proc = new CreateNoArgProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class};
    // self is the lookup target, and the one-element type list {Class} singles out the no-argument
    // overload below.
    new CreateNoArgProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8U result = proc.invoke();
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

    public final TPlKOI8U invoke() {
      TPlKOI8U result = null;
      Object[] argValues = new Object[] {};
      // A non-TPlKOI8U result makes this cast throw ClassCastException; null comes back unchanged.
      result = (TPlKOI8U)invokeObjectFunc(argValues);
      return result;
    }
  }

  public static TPlKOI8U create__fpcvirtualclassmethod__(final Class self, final int Shift) {
    Object inst = null;
    TPlKOI8U result = new TPlKOI8U(Shift);
    return result;
  }

  public static TPlKOI8U create(final Class self, final int Shift) {
    CreateShiftProc proc = new CreateShiftProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class, int.class};
    // Because int follows Class in the type list, the Shift overload is bound and Shift reaches
    // TPlKOI8U(int).
    new CreateShiftProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8U result = proc.invoke(Shift);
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

    public final TPlKOI8U invoke(final int Shift) {
      TPlKOI8U result = null;
      // The array holds only Shift, boxed; the Class parameter from the type list has no entry.
      Object[] argValues = new Object[] {Shift};
      result = (TPlKOI8U)invokeObjectFunc(argValues);
      return result;
    }
  }

  public static TPlKOI8U create__fpcvirtualclassmethod__(final Class self, final boolean NoInit) {
    Object inst = null;
    TPlKOI8U result = new TPlKOI8U(NoInit);
    return result;
  }

  public static TPlKOI8U create(final Class self, final boolean NoInit) {
    CreateNoInitProc proc = new CreateNoInitProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class, boolean.class};
    // The boolean in the type list steers the call to the NoInit overload, not the int-based Shift
    // one.
    new CreateNoInitProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8U result = proc.invoke(NoInit);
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

    public final TPlKOI8U invoke(final boolean NoInit) {
      TPlKOI8U result = null;
      Object[] argValues = new Object[] {NoInit};
      result = (TPlKOI8U)invokeObjectFunc(argValues);
      return result;
    }
  }

@Override
  public String getDescription() {
    String result = "";
    result = "Cyrillic/Ukrainian (KOI8-U)";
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
    // Four names separated by bare commas; splitting on commas gives koi8-u, csKOI8U, koi8u and
    // 21866 in that order.
    result = "koi8-u,csKOI8U,koi8u,21866";
    return result;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }
}
