package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP852 extends TPlASCII
{static {fpc_init_typed_consts_helper();}
  
  /**
   * Six comma-separated names are returned with no spaces, "dos-852" and "csPCp852" among them.
   */
  @Override
  public String getAliases()
  {
    String Result = "";
    Result = "ibm852,ibm-852,dos-852,cp852,852,csPCp852";
    return Result;
  }
  
  @Override
  public String getCategory()
  {
    String Result = "";
    Result = "Central European";
    return Result;
  }
  
  @Override
  public String getDescription()
  {
    String Result = "";
    Result = "DOS Latin-2 (IBM-852)";
    return Result;
  }
  
  /**
   * Delegates to TPlASCII with the same class and returns its result unchanged.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    int SelfType = 0;
    boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    return result;
  }
  public TPlCP852() {}
  public TPlCP852(int Shift) {super(Shift);}
  public TPlCP852(boolean NoInit) {super(NoInit);}
  
  /**
   * Delegates in the same way for the unsuffixed variant.
   */
  protected static boolean allowSerializationData(Class cls) {
    int SelfType = 0;
    boolean result = TPlASCII.allowSerializationData(cls);
    return result;
  }
  
  /**
   * Leaves cls unused and always constructs a plain TPlCP852.
   */
  public static TPlCP852 create__fpcvirtualclassmethod__(Class cls) {
    TPlCP852 result = null;
    result = new TPlCP852();
    return result;
  }
  
  // Dispatches to the create__fpcvirtualclassmethod__ of the given class
  public static TPlCP852 create(Class cls) {
    TPlCP852 result = null;
    // Receives the binding from fpcDeepCopy; the bound value names cls, the factory method and the
    // parameter types (Class).
    ProcVarNoArgs procvar = new ProcVarNoArgs();
    new ProcVarNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procvar);
    // Passes an empty argument array and casts the result, so a non-null object of another type
    // raises ClassCastException.
    result = procvar.invoke();
    return result;
  }
  
  public static TPlCP852 create__fpcvirtualclassmethod__(Class cls, int Shift) {
    TPlCP852 result = null;
    result = new TPlCP852(Shift);
    return result;
  }
  
  public static TPlCP852 create(Class cls, int Shift) {
    TPlCP852 result = null;
    ProcVarShift procvar = new ProcVarShift();
    new ProcVarShift(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(procvar);
    // Shift is boxed into {Shift}; create(TPlCP852.class, 3), for example, invokes with {3}.
    result = procvar.invoke(Shift);
    return result;
  }
  
  public static TPlCP852 create__fpcvirtualclassmethod__(Class cls, boolean NoInit) {
    TPlCP852 result = null;
    result = new TPlCP852(NoInit);
    return result;
  }
  
  public static TPlCP852 create(Class cls, boolean NoInit) {
    TPlCP852 result = null;
    ProcVarNoInit procvar = new ProcVarNoInit();
    new ProcVarNoInit(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(procvar);
    // NoInit is boxed to a Boolean before the call, like Shift above.
    result = procvar.invoke(NoInit);
    return result;
  }
  
  /**
   * No statements, so the static block calling it does nothing.
   */
  public static void fpc_init_typed_consts_helper() {}
  
  /**
   * Wraps FpcBaseProcVarType to return a TPlCP852 from an argument-free call; the two types below
   * differ only in the argument they pack.
   */
  private static final class ProcVarNoArgs extends FpcBaseProcVarType {
  public ProcVarNoArgs() {}
  public ProcVarNoArgs(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public ProcVarNoArgs(TMethod meth) {super(meth);}
  public final TPlCP852 invoke() {
    TPlCP852 result = null;
    result = (TPlCP852)invokeObjectFunc(new Object[0]);
    return result;
  }
  }
  
  private static final class ProcVarShift extends FpcBaseProcVarType {
  public ProcVarShift() {}
  public ProcVarShift(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public ProcVarShift(TMethod meth) {super(meth);}
  public final TPlCP852 invoke(int Shift) {
    TPlCP852 result = null;
    result = (TPlCP852)invokeObjectFunc(new Object[]{Shift});
    return result;
  }
  }
  
  private static final class ProcVarNoInit extends FpcBaseProcVarType {
  public ProcVarNoInit() {}
  public ProcVarNoInit(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public ProcVarNoInit(TMethod meth) {super(meth);}
  public final TPlCP852 invoke(boolean NoInit) {
    TPlCP852 result = null;
    result = (TPlCP852)invokeObjectFunc(new Object[]{NoInit});
    return result;
  }
  }
  
}
