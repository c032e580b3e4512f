package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP775 extends TPlASCII
{static {fpc_init_typed_consts_helper();}
  
  /**
   * Returns five comma-separated names with no spaces; the mixed-case entry "csPC775Baltic" is
   * kept as written.
   */
  @Override
  public String getAliases()
  {
    String Result = "";
    Result = "ibm775,ibm-775,cp775,csPC775Baltic,775";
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
    Result = "Baltic (IBM-775)";
    return Result;
  }
  
  /**
   * Hands the class argument to the TPlASCII method of this name and returns its answer unchanged.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    int SelfType = 0;
    boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    return result;
  }
  public TPlCP775() {}
  public TPlCP775(int Shift) {super(Shift);}
  public TPlCP775(boolean NoInit) {super(NoInit);}
  
  /**
   * Same pass-through to TPlASCII for the unsuffixed variant.
   */
  protected static boolean allowSerializationData(Class cls) {
    int SelfType = 0;
    boolean result = TPlASCII.allowSerializationData(cls);
    return result;
  }
  
  /**
   * The cls parameter is not read; each call yields a fresh TPlCP775.
   */
  public static TPlCP775 create__fpcvirtualclassmethod__(Class cls) {
    TPlCP775 result = null;
    result = new TPlCP775();
    return result;
  }
  
  // Dispatches to the create__fpcvirtualclassmethod__ of the given class
  public static TPlCP775 create(Class cls) {
    TPlCP775 result = null;
    // This empty value receives the bound one through fpcDeepCopy, which names cls, the factory
    // name and the parameter types (Class).
    ProcVarNoArgs procvar = new ProcVarNoArgs();
    new ProcVarNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procvar);
    // Calls with an empty argument array; the result is cast to TPlCP775, so a non-null value of
    // an unrelated type fails with ClassCastException.
    result = procvar.invoke();
    return result;
  }
  
  public static TPlCP775 create__fpcvirtualclassmethod__(Class cls, int Shift) {
    TPlCP775 result = null;
    result = new TPlCP775(Shift);
    return result;
  }
  
  public static TPlCP775 create(Class cls, int Shift) {
    TPlCP775 result = null;
    ProcVarShift procvar = new ProcVarShift();
    new ProcVarShift(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(procvar);
    // Boxes Shift into a one-element array, so create(TPlCP775.class, 4) invokes with {4}.
    result = procvar.invoke(Shift);
    return result;
  }
  
  public static TPlCP775 create__fpcvirtualclassmethod__(Class cls, boolean NoInit) {
    TPlCP775 result = null;
    result = new TPlCP775(NoInit);
    return result;
  }
  
  public static TPlCP775 create(Class cls, boolean NoInit) {
    TPlCP775 result = null;
    ProcVarNoInit procvar = new ProcVarNoInit();
    new ProcVarNoInit(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(procvar);
    // NoInit is boxed to a Boolean and passed the same way.
    result = procvar.invoke(NoInit);
    return result;
  }
  
  /**
   * Has no body, so loading the class triggers nothing here.
   */
  public static void fpc_init_typed_consts_helper() {}
  
  /**
   * Holds a reflective binding and exposes invoke without arguments; the other two nested types
   * follow the same pattern.
   */
  private static final class ProcVarNoArgs extends FpcBaseProcVarType {
  public ProcVarNoArgs() {}
  public ProcVarNoArgs(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public ProcVarNoArgs(TMethod meth) {super(meth);}
  public final TPlCP775 invoke() {
    TPlCP775 result = null;
    result = (TPlCP775)invokeObjectFunc(new Object[0]);
    return result;
  }
  }
  
  private static final class ProcVarShift extends FpcBaseProcVarType {
  public ProcVarShift() {}
  public ProcVarShift(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public ProcVarShift(TMethod meth) {super(meth);}
  public final TPlCP775 invoke(int Shift) {
    TPlCP775 result = null;
    result = (TPlCP775)invokeObjectFunc(new Object[]{Shift});
    return result;
  }
  }
  
  private static final class ProcVarNoInit extends FpcBaseProcVarType {
  public ProcVarNoInit() {}
  public ProcVarNoInit(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public ProcVarNoInit(TMethod meth) {super(meth);}
  public final TPlCP775 invoke(boolean NoInit) {
    TPlCP775 result = null;
    result = (TPlCP775)invokeObjectFunc(new Object[]{NoInit});
    return result;
  }
  }
  
}
