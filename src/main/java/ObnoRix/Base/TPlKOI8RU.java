/*
 * Describes the KOI8-RU character set as a TPlASCII subclass whose only added behaviour is three
 * fixed strings: description, category and aliases. Construction goes either straight through one
 * of the three constructors, each forwarding to TPlASCII, or through a static create overload.
 * That overload names create__fpcvirtualclassmethod__ on the supplied class with a matching type
 * list, passes the wrapper to fpcDeepCopy with an empty wrapper as the target, and calls invoke on
 * that wrapper, which casts the returned object to TPlKOI8RU. The static block calls an empty
 * helper at class load.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlKOI8RU extends TPlASCII {
  /**
   * The answer is TPlASCII's answer for rcvr, unchanged.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(final Class rcvr) {
    final int null_ = 0;
    boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(rcvr);
    return result;
  }

  /**
   * Same forwarding, to the TPlASCII method without the suffix.
   */
  protected static boolean allowSerializationData(final Class rcvr) {
    final int null_ = 0;
    boolean result = TPlASCII.allowSerializationData(rcvr);
    return result;
  }

  public TPlKOI8RU() {
    super();
  }

  public TPlKOI8RU(final int Shift) {
    super(Shift);
  }

  public TPlKOI8RU(final boolean NoInit) {
    super(NoInit);
  }

  public static TPlKOI8RU create__fpcvirtualclassmethod__(final Class self) {
    Object inst = null;
    TPlKOI8RU result = new TPlKOI8RU();
    return result;
  }

  // Dispatches by reflection to the virtual class method of the given class
  public static TPlKOI8RU create(final Class self) {
    CreateNoArgProc proc = new CreateNoArgProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class};
    // The lookup target is self, and the type array {Class} matches only the no-argument overload
    // among the three named create__fpcvirtualclassmethod__.
    new CreateNoArgProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8RU result = proc.invoke();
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

    public final TPlKOI8RU invoke() {
      TPlKOI8RU result = null;
      Object[] argValues = new Object[] {};
      // A result of another class raises ClassCastException here; null is returned as is.
      result = (TPlKOI8RU)invokeObjectFunc(argValues);
      return result;
    }
  }

  public static TPlKOI8RU create__fpcvirtualclassmethod__(final Class self, final int Shift) {
    Object inst = null;
    TPlKOI8RU result = new TPlKOI8RU(Shift);
    return result;
  }

  public static TPlKOI8RU create(final Class self, final int Shift) {
    CreateShiftProc proc = new CreateShiftProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class, int.class};
    // The int in the type array must match the Shift parameter, otherwise this would resolve to a
    // different overload or none.
    new CreateShiftProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8RU result = proc.invoke(Shift);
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

    public final TPlKOI8RU invoke(final int Shift) {
      TPlKOI8RU result = null;
      // Shift is boxed to an Integer to fit the Object array; the Class argument from the type
      // list is not included.
      Object[] argValues = new Object[] {Shift};
      result = (TPlKOI8RU)invokeObjectFunc(argValues);
      return result;
    }
  }

  public static TPlKOI8RU create__fpcvirtualclassmethod__(final Class self, final boolean NoInit) {
    Object inst = null;
    TPlKOI8RU result = new TPlKOI8RU(NoInit);
    return result;
  }

  public static TPlKOI8RU create(final Class self, final boolean NoInit) {
    CreateNoInitProc proc = new CreateNoInitProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class, boolean.class};
    // Listing boolean after Class selects the NoInit overload, whose flag reaches
    // TPlASCII(boolean) untouched.
    new CreateNoInitProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8RU result = proc.invoke(NoInit);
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

    public final TPlKOI8RU invoke(final boolean NoInit) {
      TPlKOI8RU result = null;
      Object[] argValues = new Object[] {NoInit};
      result = (TPlKOI8RU)invokeObjectFunc(argValues);
      return result;
    }
  }

@Override
  public String getDescription() {
    String result = "";
    result = "Cyrillic/Russian-Belarusian-Ukrainian (KOI8-RU)";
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
    // Three names separated by bare commas: koi8-ru, csKOI8RU and koi8ru.
    result = "koi8-ru,csKOI8RU,koi8ru";
    return result;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }
}
