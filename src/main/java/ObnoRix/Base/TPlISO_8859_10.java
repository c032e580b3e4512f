/*
 * Nordic ISO-8859-10 charset that adds nothing to TPlASCII but its reported names: a
 * comma-separated alias list, a category string and a description string. Because no conversion
 * method is overridden, byte handling is inherited from TPlASCII or its ancestors. The create
 * overloads bind a procedure variable to create__fpcvirtualclassmethod__ through the class
 * argument and invoke it. The create__fpcvirtualclassmethod__ overloads in turn construct this
 * class via one of three pass-through constructors.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_10 extends TPlASCII {

  static {
    fpc_init_typed_consts_helper();
  }

  /**
   * invoke hands over an empty argument array and casts whatever the bound factory returns to
   * TPlISO_8859_10. A non-matching result raises ClassCastException.
   */
  private static final class NoArgCreate extends FpcBaseProcVarType {
    public NoArgCreate(Object inst,String methodName,Class... paramTypes) {
      super(inst,methodName,paramTypes);
    }
    public NoArgCreate(TMethod meth) {
      super(meth);
    }
    public NoArgCreate() {
    }
    public final TPlISO_8859_10 invoke() {
      TPlISO_8859_10 result = null;
      final Object[] args = new Object[0];
      result = (TPlISO_8859_10 )invokeObjectFunc(args);
      return result;
    }
  }
  /**
   * Like NoArgCreate, but with NoInit boxed as the one argument.
   */
  private static final class NoInitCreate extends FpcBaseProcVarType {
    public NoInitCreate(Object inst,String methodName,Class... paramTypes) {
      super(inst,methodName,paramTypes);
    }
    public NoInitCreate(TMethod meth) {
      super(meth);
    }
    public NoInitCreate() {
    }
    public final TPlISO_8859_10 invoke(boolean NoInit) {
      TPlISO_8859_10 result = null;
      final Object[] args = new Object[ 0 - 0 + 1 ];
      args[0] = NoInit;
      result = (TPlISO_8859_10 )invokeObjectFunc(args);
      return result;
    }
  }
  private static final class ShiftCreate extends FpcBaseProcVarType {
    public ShiftCreate(Object inst,String methodName,Class... paramTypes) {
      super(inst,methodName,paramTypes);
    }
    public ShiftCreate(TMethod meth) {
      super(meth);
    }
    public ShiftCreate() {
    }
    public final TPlISO_8859_10 invoke(int Shift) {
      TPlISO_8859_10 result = null;
      final Object[] args = new Object[ 0 - 0 + 1 ];
      args[0] = Shift;
      result = (TPlISO_8859_10 )invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * The list is split across two literals that join into one constant, so a lookup must split it
   * on commas.
   */
  @Override
  public String getAliases() {
    String result;
    result="";
    result = "iso-8859-10,iso_8859-10:1992,iso_8859-10,latin6,l6,csISOLatin6,is"+
          "o-ir-157";
    return result;
  }

  @Override
  public String getCategory() {
    String result;
    result="";
    result = "Central European";
    return result;
  }

  @Override
  public String getDescription() {
    String result;
    result="";
    result = "Nordic (ISO-8859-10)";
    return result;
  }

  /**
   * As a static method this hides TPlASCII's method instead of overriding it, and simply returns
   * the parent's result for cls.
   */
  protected static boolean allowSerializationData(Class cls) {
    boolean result;
    result=false;
    result = TPlASCII.allowSerializationData(cls);
    return result;
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    boolean result;
    result=false;
    result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    return result;
  }

  public static TPlISO_8859_10 create(Class cls) {
    TPlISO_8859_10 result;
    result = null;
    final NoArgCreate procVar = new NoArgCreate();
    // The wrapper names cls plus the method name and Class parameter type, and is then deep-copied
    // into the final procVar, which performs the call.
    new NoArgCreate(cls,"create__fpcvirtualclassmethod__",Class.class).fpcDeepCopy(procVar);
    result = procVar.invoke();
    return result;
  }

  public static TPlISO_8859_10 create(Class cls,
      boolean NoInit) {
    TPlISO_8859_10 result;
    result = null;
    final NoInitCreate procVar = new NoInitCreate();
    new NoInitCreate(cls,"create__fpcvirtualclassmethod__",Class.class,boolean.class).fpcDeepCopy(procVar);
    result = procVar.invoke(NoInit);
    return result;
  }

  public static TPlISO_8859_10 create(Class cls,
      int Shift) {
    TPlISO_8859_10 result;
    result = null;
    final ShiftCreate procVar = new ShiftCreate();
    // int.class in the parameter types selects the Shift overload of the target method.
    new ShiftCreate(cls,"create__fpcvirtualclassmethod__",Class.class,int.class).fpcDeepCopy(procVar);
    result = procVar.invoke(Shift);
    return result;
  }

  /**
   * cls is not used; a new TPlISO_8859_10 is always returned.
   */
  public static TPlISO_8859_10 create__fpcvirtualclassmethod__(Class cls) {
    TPlISO_8859_10 result;
    result = null;
    result = new TPlISO_8859_10();
    return result;
  }

  public static TPlISO_8859_10 create__fpcvirtualclassmethod__(Class cls,
      boolean NoInit) {
    TPlISO_8859_10 result;
    result = null;
    result = new TPlISO_8859_10(NoInit);
    return result;
  }

  public static TPlISO_8859_10 create__fpcvirtualclassmethod__(Class cls,
      int Shift) {
    TPlISO_8859_10 result;
    result = null;
    result = new TPlISO_8859_10(Shift);
    return result;
  }

  /**
   * The constructors forward their arguments to TPlASCII and add no state of their own.
   */
  public TPlISO_8859_10() {
    super();
  }

  public TPlISO_8859_10(boolean NoInit) {
    super(NoInit);
  }

  public TPlISO_8859_10(int Shift) {
    super(Shift);
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
