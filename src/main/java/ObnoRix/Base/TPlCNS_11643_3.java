/*
 * Declares a subclass of TPlTableCharset that adds no state: all three constructors forward their
 * argument unchanged to the parent, and the serialization check defers to the parent. Each create
 * overload builds its instance indirectly. It binds a proc var by name and parameter types to the
 * matching create__fpcvirtualclassmethod__ on the class it is given, then invokes it. When that
 * class is this one, the call lands on the virtual variants, which simply call the constructors.
 * Three private holder classes, one per constructor signature, carry the call and cast its result
 * back to this type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCNS_11643_3 extends TPlTableCharset {
  static {
    // Runs once when the class loads; the helper body is empty, so loading does nothing else here.
    fpc_init_typed_consts_helper();
  }
  
  /**
   * Virtual variant of the serialization check; it returns exactly what the parent's virtual
   * variant decides for the same class argument.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class __fpcclsself__) {
    boolean Result = false;
    Result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(__fpcclsself__);
    return Result;
  }
  
  public TPlCNS_11643_3() {
    super();
  }
  
  public TPlCNS_11643_3(int Shift) {
    super(Shift);
  }
  
  public TPlCNS_11643_3(boolean NoInit) {
    super(NoInit);
  }
  
  /**
   * Forwards to the parent's non-virtual entry point rather than to the virtual variant above.
   */
  protected static boolean allowSerializationData(Class __fpcclsself__) {
    return TPlTableCharset.allowSerializationData(__fpcclsself__);
  }
  
  /**
   * Dispatch target of create(Class); the class argument is ignored and a new instance from the
   * no-argument constructor is returned.
   */
  public static TPlCNS_11643_3 create__fpcvirtualclassmethod__(Class __fpcclsself__) {
    TPlCNS_11643_3 Result = null;
    Result = new TPlCNS_11643_3();
    return Result;
  }
  
  /**
   * A fully bound proc var is copied with fpcDeepCopy into the empty holder, and the call goes
   * through that holder. The Class[] list names the parameter types of the target overload, so it
   * must match that signature exactly.
   */
  public static TPlCNS_11643_3 create(Class __fpcclsself__) {
    TPlCNS_11643_3 Result = null;
    TPlCNS_11643_3.ProcVarNoArgs __fpcprocvar = new TPlCNS_11643_3.ProcVarNoArgs();
    new TPlCNS_11643_3.ProcVarNoArgs(__fpcclsself__, "create__fpcvirtualclassmethod__", new Class[]{
     Class.class}).fpcDeepCopy(__fpcprocvar);
    Result = __fpcprocvar.invoke();
    return Result;
  }
  
  /**
   * Shift reaches the parent constructor unchanged; the int cast has no effect.
   */
  public static TPlCNS_11643_3 create__fpcvirtualclassmethod__(Class __fpcclsself__, int Shift) {
    TPlCNS_11643_3 Result = null;
    Result = new TPlCNS_11643_3((int)Shift);
    return Result;
  }
  
  /**
   * Same dispatch as create(Class), with Integer.TYPE added so the int overload is chosen and
   * Shift is passed on invoke.
   */
  public static TPlCNS_11643_3 create(Class __fpcclsself__, int Shift) {
    TPlCNS_11643_3 Result = null;
    TPlCNS_11643_3.ProcVarShift __fpcprocvar = new TPlCNS_11643_3.ProcVarShift();
    new TPlCNS_11643_3.ProcVarShift(__fpcclsself__, "create__fpcvirtualclassmethod__", new Class[]{
     Class.class, Integer.TYPE}).fpcDeepCopy(__fpcprocvar);
    Result = __fpcprocvar.invoke(Shift);
    return Result;
  }
  
  public static TPlCNS_11643_3 create__fpcvirtualclassmethod__(Class __fpcclsself__, boolean NoInit) {
    TPlCNS_11643_3 Result = null;
    Result = new TPlCNS_11643_3((boolean)NoInit);
    return Result;
  }
  
  /**
   * Three overloads share one target name, so Boolean.TYPE in the type list is what selects the
   * NoInit variant.
   */
  public static TPlCNS_11643_3 create(Class __fpcclsself__, boolean NoInit) {
    TPlCNS_11643_3 Result = null;
    TPlCNS_11643_3.ProcVarNoInit __fpcprocvar = new TPlCNS_11643_3.ProcVarNoInit();
    new TPlCNS_11643_3.ProcVarNoInit(__fpcclsself__, "create__fpcvirtualclassmethod__", new Class[]{
     Class.class, Boolean.TYPE}).fpcDeepCopy(__fpcprocvar);
    Result = __fpcprocvar.invoke(NoInit);
    return Result;
  }
  
  public static void fpc_init_typed_consts_helper() {
  }
  
  /**
   * Wraps invokeObjectFunc for the no-argument create and casts the returned Object to this class,
   * which the bound target returns.
   */
  private static final class ProcVarNoArgs extends FpcBaseProcVarType {
    public ProcVarNoArgs(TMethod __fpcprocvarmethod) {
      super(__fpcprocvarmethod);
    }
    
    public ProcVarNoArgs(Object __fpcprocvarobj, String __fpcprocvarname, Class[] __fpcprocvarargtypes) {
      super(__fpcprocvarobj, __fpcprocvarname, __fpcprocvarargtypes);
    }
    
    public ProcVarNoArgs() {
      super();
    }
    
    public final TPlCNS_11643_3 invoke() {
      TPlCNS_11643_3 Result = null;
      Result = (TPlCNS_11643_3)this.invokeObjectFunc(new Object[]{
       });
      return Result;
    }
  }
  
  private static final class ProcVarShift extends FpcBaseProcVarType {
    public ProcVarShift(TMethod __fpcprocvarmethod) {
      super(__fpcprocvarmethod);
    }
    
    public ProcVarShift(Object __fpcprocvarobj, String __fpcprocvarname, Class[] __fpcprocvarargtypes) {
      super(__fpcprocvarobj, __fpcprocvarname, __fpcprocvarargtypes);
    }
    
    public ProcVarShift() {
      super();
    }
    
    /**
     * Shift is boxed to an Integer inside the argument array handed to invokeObjectFunc.
     */
    public final TPlCNS_11643_3 invoke(int Shift) {
      TPlCNS_11643_3 Result = null;
      Result = (TPlCNS_11643_3)this.invokeObjectFunc(new Object[]{
       Shift});
      return Result;
    }
  }
  
  private static final class ProcVarNoInit extends FpcBaseProcVarType {
    public ProcVarNoInit(TMethod __fpcprocvarmethod) {
      super(__fpcprocvarmethod);
    }
    
    public ProcVarNoInit(Object __fpcprocvarobj, String __fpcprocvarname, Class[] __fpcprocvarargtypes) {
      super(__fpcprocvarobj, __fpcprocvarname, __fpcprocvarargtypes);
    }
    
    public ProcVarNoInit() {
      super();
    }
    
    /**
     * NoInit is boxed to a Boolean in the argument array before the call.
     */
    public final TPlCNS_11643_3 invoke(boolean NoInit) {
      TPlCNS_11643_3 Result = null;
      Result = (TPlCNS_11643_3)this.invokeObjectFunc(new Object[]{
       NoInit});
      return Result;
    }
  }
}
