/*
 * Describes one character set as a subclass of TPlASCII, returning a fixed alias list, category
 * and description and inheriting everything else. Instances come from three constructor forms: no
 * arguments, an int Shift, or a boolean NoInit. Each form has a create__fpcvirtualclassmethod__
 * that calls that constructor, and a create that reaches that method through a reflective invoker
 * bound to the given class. Serialization permission comes unchanged from TPlASCII.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP437 extends TPlASCII
{
  /**
   * Static, so it hides the parent method rather than overriding it; for any Cls the answer is
   * whatever TPlASCII gives.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class Cls)
  {
    boolean Result = false;
    Result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(Cls);
    return Result;
  }
  
  public TPlCP437()
  {
  }
  
  /**
   * Same delegation, but to TPlASCII.allowSerializationData, so both names agree for the same Cls.
   */
  protected static boolean allowSerializationData(Class Cls)
  {
    boolean Result = false;
    Result = TPlASCII.allowSerializationData(Cls);
    return Result;
  }
  
  public static TPlCP437 create__fpcvirtualclassmethod__(Class $self)
  {
    TPlCP437 Result = new TPlCP437();
    return Result;
  }
  /**
   * Runs a call bound by method name and parameter types and casts the result to TPlCP437; the
   * language throws ClassCastException if the bound method returns another type.
   */
  private static final class NoArgInvoker extends FpcBaseProcVarType
  {
    public NoArgInvoker(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public NoArgInvoker(TMethod meth) { super(meth); }
    public NoArgInvoker() {}
    public final TPlCP437 invoke()
    {
      TPlCP437 result = null;
      Object[] args = {};
      result = (TPlCP437)invokeObjectFunc(args);
      return result;
    }
  }
  // Dispatches by name to the class method of the given class
  public static TPlCP437 create(Class $self)
  {
    // The empty invoker is passed to fpcDeepCopy on a temporary invoker bound to
    // create__fpcvirtualclassmethod__(Class) on $self, and the call then goes through the invoker
    // that received the copy.
    NoArgInvoker invoker = new NoArgInvoker();
    new NoArgInvoker($self, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(invoker);
    return invoker.invoke();
  }

  public TPlCP437(int Shift)
  {
    super(Shift);
  }
  
  public static TPlCP437 create__fpcvirtualclassmethod__(Class $self, int Shift)
  {
    TPlCP437 Result = new TPlCP437(Shift);
    return Result;
  }
  private static final class ShiftInvoker extends FpcBaseProcVarType
  {
    public ShiftInvoker(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public ShiftInvoker(TMethod meth) { super(meth); }
    public ShiftInvoker() {}
    public final TPlCP437 invoke(int Shift)
    {
      TPlCP437 result = null;
      Object[] args = {Shift};
      result = (TPlCP437)invokeObjectFunc(args);
      return result;
    }
  }
  public static TPlCP437 create(Class $self, int Shift)
  {
    ShiftInvoker invoker = new ShiftInvoker();
    new ShiftInvoker($self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class}).fpcDeepCopy(invoker);
    return invoker.invoke(Shift);
  }

  public TPlCP437(boolean NoInit)
  {
    super(NoInit);
  }
  
  public static TPlCP437 create__fpcvirtualclassmethod__(Class $self, boolean NoInit)
  {
    TPlCP437 Result = new TPlCP437(NoInit);
    return Result;
  }
  private static final class NoInitInvoker extends FpcBaseProcVarType
  {
    public NoInitInvoker(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public NoInitInvoker(TMethod meth) { super(meth); }
    public NoInitInvoker() {}
    public final TPlCP437 invoke(boolean NoInit)
    {
      TPlCP437 result = null;
      Object[] args = {NoInit};
      result = (TPlCP437)invokeObjectFunc(args);
      return result;
    }
  }
  public static TPlCP437 create(Class $self, boolean NoInit)
  {
    NoInitInvoker invoker = new NoInitInvoker();
    // The parameter list Class, boolean picks the NoInit overload, not the int or no-argument one,
    // even though all three share one method name.
    new NoInitInvoker($self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, boolean.class}).fpcDeepCopy(invoker);
    return invoker.invoke(NoInit);
  }

  @Override
  public String getAliases()
  {
    String Result = "";
    // Seven comma-separated names with no spaces, starting with ibm437 and ending with the bare
    // number 437.
    Result = "ibm437,ibm-437,cp437,cspc8,codepage437,csPC8CodePage437,437";
    return Result;
  }
  
  @Override
  public String getCategory()
  {
    String Result = "";
    // Result starts as "" and is always overwritten, so the empty string is never returned.
    Result = "United States";
    return Result;
  }
  
  @Override
  public String getDescription()
  {
    String Result = "";
    Result = "United States (IBM-437)";
    return Result;
  }
  
  /**
   * Empty, so the static block below does no work at class initialization beyond this call.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }
  
  static
  {
    fpc_init_typed_consts_helper();
  }
}
