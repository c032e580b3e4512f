/*
 * Describes the KOI8-T character set as a TPlASCII subclass that overrides only the description,
 * category and alias strings, each a constant. Objects are made either by one of the three
 * constructors, which pass straight to TPlASCII, or by a static create overload. Each such
 * overload builds a wrapper naming create__fpcvirtualclassmethod__ on the given class plus a type
 * list that fixes which overload is meant, passes it to fpcDeepCopy with an empty wrapper as the
 * target, then invokes that wrapper and casts its result. A static block runs an empty helper when
 * the class is loaded.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlKOI8T extends TPlASCII {
  /**
   * Gives back TPlASCII's result for the same rcvr; nothing here changes it.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(final Class rcvr) {
    final int null_ = 0;
    boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(rcvr);
    return result;
  }

  /**
   * Likewise defers to the TPlASCII method of the plain name.
   */
  protected static boolean allowSerializationData(final Class rcvr) {
    final int null_ = 0;
    boolean result = TPlASCII.allowSerializationData(rcvr);
    return result;
  }

  public TPlKOI8T() {
    super();
  }

  public TPlKOI8T(final int Shift) {
    super(Shift);
  }

  public TPlKOI8T(final boolean NoInit) {
    super(NoInit);
  }

  public static TPlKOI8T create__fpcvirtualclassmethod__(final Class self) {
    Object inst = null;
    TPlKOI8T result = new TPlKOI8T();
    return result;
  }

  // Dispatches by reflection to the virtual class method of the given class
  public static TPlKOI8T create(final Class self) {
    CreateNoArgProc proc = new CreateNoArgProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class};
    // With {Class} as the type list, only the no-argument overload of
    // create__fpcvirtualclassmethod__ matches, and self is the class it is looked up on.
    new CreateNoArgProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8T result = proc.invoke();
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

    public final TPlKOI8T invoke() {
      TPlKOI8T result = null;
      Object[] argValues = new Object[] {};
      // The cast fails with ClassCastException for any non-TPlKOI8T result; a null result passes.
      result = (TPlKOI8T)invokeObjectFunc(argValues);
      return result;
    }
  }

  public static TPlKOI8T create__fpcvirtualclassmethod__(final Class self, final int Shift) {
    Object inst = null;
    TPlKOI8T result = new TPlKOI8T(Shift);
    return result;
  }

  public static TPlKOI8T create(final Class self, final int Shift) {
    CreateShiftProc proc = new CreateShiftProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class, int.class};
    // The type list {Class, int} ties this call to the Shift overload, which builds new
    // TPlKOI8T(Shift).
    new CreateShiftProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8T result = proc.invoke(Shift);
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

    public final TPlKOI8T invoke(final int Shift) {
      TPlKOI8T result = null;
      // Shift is boxed into the argument array; the leading Class from the type list gets no slot
      // here.
      Object[] argValues = new Object[] {Shift};
      result = (TPlKOI8T)invokeObjectFunc(argValues);
      return result;
    }
  }

  public static TPlKOI8T create__fpcvirtualclassmethod__(final Class self, final boolean NoInit) {
    Object inst = null;
    TPlKOI8T result = new TPlKOI8T(NoInit);
    return result;
  }

  public static TPlKOI8T create(final Class self, final boolean NoInit) {
    CreateNoInitProc proc = new CreateNoInitProc();
    Object inst = null;
    Class[] argTypes = new Class[] {Class.class, boolean.class};
    // {Class, boolean} resolves to the NoInit overload rather than the Shift one, because the
    // second parameter type differs.
    new CreateNoInitProc(self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);

    TPlKOI8T result = proc.invoke(NoInit);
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

    public final TPlKOI8T invoke(final boolean NoInit) {
      TPlKOI8T result = null;
      Object[] argValues = new Object[] {NoInit};
      result = (TPlKOI8T)invokeObjectFunc(argValues);
      return result;
    }
  }

@Override
  public String getDescription() {
    String result = "";
    result = "Cyrillic/Tajik (KOI8-T)";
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
    // A single alias, so the string holds no comma and splitting it on commas yields just koi8-t.
    result = "koi8-t";
    return result;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }
}
