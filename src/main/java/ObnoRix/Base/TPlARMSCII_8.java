/*
 * Descriptor for a character set, built on TPlASCII, that reports fixed alias, category and
 * description strings and delegates its serialization rule to TPlASCII unchanged. Each static
 * create overload builds a private callable bound to the Class passed as Self and the
 * create__fpcvirtualclassmethod__ with the matching parameter list. It then invokes that callable
 * and casts the result. So the instance comes from the Self class's factory, dispatched at call
 * time, rather than from a direct constructor call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlARMSCII_8 extends TPlASCII {
  public String getAliases() {
    // The empty initial value is always replaced, and the same pattern holds in the two getters
    // below.
    String result = "";
    result = "armscii-8";
    return result;
  };
  
  public String getCategory() {
    String result = "";
    result = "South European";
    return result;
  };
  
  public String getDescription() {
    String result = "";
    result = "Armenian (ARMSCII-8)";
    return result;
  };
  
  protected static boolean allowSerializationData__fpcvirtualclassmethod__( Class Self ) {
    boolean Result = false;
    // This adds no rule of its own and returns whatever TPlASCII decides for the same Self.
    Result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(Self);
    return Result;
  };
  
  /**
   * Each constructor passes its argument straight to the matching TPlASCII constructor.
   */
  public TPlARMSCII_8(  ) {
    super();
  };
  
  public TPlARMSCII_8( int Shift ) {
    super(Shift);
  };
  
  public TPlARMSCII_8( boolean NoInit ) {
    super(NoInit);
  };
  
  protected static boolean allowSerializationData( Class Self ) {
    boolean Result = false;
    // This is the same delegation as above, through the non-virtual entry point.
    Result = TPlASCII.allowSerializationData(Self);
    return Result;
  };
  
  /**
   * This is the target of the no-argument create; Self is not read, and a new instance is always
   * returned.
   */
  public static TPlARMSCII_8 create__fpcvirtualclassmethod__( Class Self ) {
    TPlARMSCII_8 Result = null;
    Result = new TPlARMSCII_8();
    return Result;
  };
  
  /**
   * Callable for a no-argument factory; the cast in invoke fails with ClassCastException if the
   * target returns an object that is not a TPlARMSCII_8.
   */
  private static final class VirtualCreateNoArg extends FpcBaseProcVarType {
    public VirtualCreateNoArg( Object inst, String methodName, Class[] customData ) {super(inst, methodName, customData);};
    public VirtualCreateNoArg( TMethod meth ) {super(meth);};
    public VirtualCreateNoArg() {};
    
    public final TPlARMSCII_8 invoke(  ) {
      TPlARMSCII_8 Result = null;
      Object[] arguments = new Object[0];
      Result = (TPlARMSCII_8) invokeObjectFunc(arguments);
      return Result;
    }
  };
  
  public static TPlARMSCII_8 create( Class Self ) {
    TPlARMSCII_8 Result = null;
    // Empty callable that receives the binding copied in the block below.
    VirtualCreateNoArg method = new VirtualCreateNoArg();
    {
      Class[] customData = new Class[1];
      customData[0] = Class.class;
      // Binding to create__fpcvirtualclassmethod__ on Self with one declared Class parameter; for
      // example, create(TPlARMSCII_8.class) reaches the method above and returns new
      // TPlARMSCII_8().
      new VirtualCreateNoArg(Self, "create__fpcvirtualclassmethod__", customData).fpcDeepCopy(method);
    };
    Result = method.invoke();
    return Result;
  };
  
  /**
   * This is the target of the Shift overload, and it forwards Shift to the int constructor.
   */
  public static TPlARMSCII_8 create__fpcvirtualclassmethod__( Class Self, int Shift ) {
    TPlARMSCII_8 Result = null;
    Result = new TPlARMSCII_8(Shift);
    return Result;
  };
  
  private static final class VirtualCreateShift extends FpcBaseProcVarType {
    public VirtualCreateShift( Object inst, String methodName, Class[] customData ) {super(inst, methodName, customData);};
    public VirtualCreateShift( TMethod meth ) {super(meth);};
    public VirtualCreateShift() {};
    
    public final TPlARMSCII_8 invoke( int Shift ) {
      TPlARMSCII_8 Result = null;
      Object[] arguments = new Object[1];
      // Shift is boxed into the single argument slot.
      arguments[0] = Shift;
      Result = (TPlARMSCII_8) invokeObjectFunc(arguments);
      return Result;
    }
  };
  
  public static TPlARMSCII_8 create( Class Self, int Shift ) {
    TPlARMSCII_8 Result = null;
    VirtualCreateShift method = new VirtualCreateShift();
    {
      Class[] customData = new Class[2];
      customData[0] = Class.class;
      // The declared types Class then int select the (Class, int) factory, so
      // create(TPlARMSCII_8.class, 3) returns new TPlARMSCII_8(3).
      customData[1] = int.class;
      new VirtualCreateShift(Self, "create__fpcvirtualclassmethod__", customData).fpcDeepCopy(method);
    };
    Result = method.invoke(Shift);
    return Result;
  };
  
  /**
   * This is the target of the NoInit overload, and it forwards the flag to the boolean
   * constructor.
   */
  public static TPlARMSCII_8 create__fpcvirtualclassmethod__( Class Self, boolean NoInit ) {
    TPlARMSCII_8 Result = null;
    Result = new TPlARMSCII_8(NoInit);
    return Result;
  };
  
  private static final class VirtualCreateNoInit extends FpcBaseProcVarType {
    public VirtualCreateNoInit( Object inst, String methodName, Class[] customData ) {super(inst, methodName, customData);};
    public VirtualCreateNoInit( TMethod meth ) {super(meth);};
    public VirtualCreateNoInit() {};
    
    public final TPlARMSCII_8 invoke( boolean NoInit ) {
      TPlARMSCII_8 Result = null;
      Object[] arguments = new Object[1];
      arguments[0] = NoInit;
      Result = (TPlARMSCII_8) invokeObjectFunc(arguments);
      return Result;
    }
  };
  
  public static TPlARMSCII_8 create( Class Self, boolean NoInit ) {
    TPlARMSCII_8 Result = null;
    VirtualCreateNoInit method = new VirtualCreateNoInit();
    {
      Class[] customData = new Class[2];
      customData[0] = Class.class;
      // The boolean.class entry tells this binding apart from the int overload of the same method
      // name.
      customData[1] = boolean.class;
      new VirtualCreateNoInit(Self, "create__fpcvirtualclassmethod__", customData).fpcDeepCopy(method);
    };
    Result = method.invoke(NoInit);
    return Result;
  };
  
  /**
   * Empty hook that the static initializer runs once when the class loads.
   */
  public static void fpc_init_typed_consts_helper( ) {}
  
  static {
    fpc_init_typed_consts_helper();
  };
};
