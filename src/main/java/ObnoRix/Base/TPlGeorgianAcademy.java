package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlGeorgianAcademy extends TPlASCII {
  
  static {
    // Calls a helper whose body is empty, so loading the class does no extra work.
    fpc_init_typed_consts_helper();
  }
  
  @Override
  public String getAliases() {
    String result = "";
    result = "georgian-academy";
    return result;
  }
  
  @Override
  public String getCategory() {
    String result = "";
    result = "South European";
    return result;
  }
  
  @Override
  public String getDescription() {
    String result = "";
    result = "Georgian (Academy)";
    return result;
  }
  
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class Self) {
    boolean result = false;
    result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(Self);
    return result;
  }
  
  public TPlGeorgianAcademy() {
  }
  
  public TPlGeorgianAcademy(int Shift) {
    super(Shift);
  }
  
  public TPlGeorgianAcademy(boolean NoInit) {
    super(NoInit);
  }
  
  /**
   * Returns TPlASCII.allowSerializationData for the given class with no change.
   */
  protected static boolean allowSerializationData(Class Self) {
    boolean result = false;
    result = TPlASCII.allowSerializationData(Self);
    return result;
  }
  
  /**
   * aSelf is unused; this always yields a new TPlGeorgianAcademy from the no-argument constructor.
   */
  public static TPlGeorgianAcademy create__fpcvirtualclassmethod__(Class aSelf) {
    TPlGeorgianAcademy Self = null;
    Self = new TPlGeorgianAcademy();
    return Self;
  }
  
  public static TPlGeorgianAcademy create(Class aSelf) {
    // The delegate that is invoked is this empty one; the lookup built from aSelf and a Class-only
    // parameter list is passed to it through fpcDeepCopy.
    VirtualNoArgs virtualMethodDelegate = new VirtualNoArgs();
    (new VirtualNoArgs(aSelf, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class})).fpcDeepCopy(virtualMethodDelegate);
    // The Object result is cast, so if the resolved method returns another type a
    // ClassCastException is thrown here.
    return virtualMethodDelegate.invoke();
  }
  
  public static TPlGeorgianAcademy create__fpcvirtualclassmethod__(Class aSelf, int Shift) {
    TPlGeorgianAcademy Self = null;
    Self = new TPlGeorgianAcademy(Shift);
    return Self;
  }
  
  public static TPlGeorgianAcademy create(Class aSelf, int Shift) {
    VirtualIntArg virtualMethodDelegate = new VirtualIntArg();
    (new VirtualIntArg(aSelf, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class,java.lang.Integer.TYPE})).fpcDeepCopy(virtualMethodDelegate);
    return virtualMethodDelegate.invoke(Shift);
  }
  
  public static TPlGeorgianAcademy create__fpcvirtualclassmethod__(Class aSelf, boolean NoInit) {
    TPlGeorgianAcademy Self = null;
    Self = new TPlGeorgianAcademy(NoInit);
    return Self;
  }
  
  public static TPlGeorgianAcademy create(Class aSelf, boolean NoInit) {
    // Parameter types Class then boolean select the overload just above; invoke boxes NoInit to
    // Boolean for the call.
    VirtualBoolArg virtualMethodDelegate = new VirtualBoolArg();
    (new VirtualBoolArg(aSelf, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class,java.lang.Boolean.TYPE})).fpcDeepCopy(virtualMethodDelegate);
    return virtualMethodDelegate.invoke(NoInit);
  }
  
  private static final class VirtualNoArgs extends FpcBaseProcVarType {
    public VirtualNoArgs(Object inst, String methodName, Class<?>[] argTypes) {
      super(inst, methodName, argTypes);
    }
    
    public VirtualNoArgs(TMethod meth) {
      super(meth);
    }
    
    public VirtualNoArgs() {
    }
    
    public final TPlGeorgianAcademy invoke() {
      return (TPlGeorgianAcademy) invokeObjectFunc(new Object[] {});
    }
  }
  
  private static final class VirtualIntArg extends FpcBaseProcVarType {
    public VirtualIntArg(Object inst, String methodName, Class<?>[] argTypes) {
      super(inst, methodName, argTypes);
    }
    
    public VirtualIntArg(TMethod meth) {
      super(meth);
    }
    
    public VirtualIntArg() {
    }
    
    public final TPlGeorgianAcademy invoke(int Shift) {
      return (TPlGeorgianAcademy) invokeObjectFunc(new Object[] {(Integer) Shift});
    }
  }
  
  /**
   * Same as the other two delegate types except that invoke wraps a single boolean.
   */
  private static final class VirtualBoolArg extends FpcBaseProcVarType {
    public VirtualBoolArg(Object inst, String methodName, Class<?>[] argTypes) {
      super(inst, methodName, argTypes);
    }
    
    public VirtualBoolArg(TMethod meth) {
      super(meth);
    }
    
    public VirtualBoolArg() {
    }
    
    public final TPlGeorgianAcademy invoke(boolean NoInit) {
      return (TPlGeorgianAcademy) invokeObjectFunc(new Object[] {(Boolean) NoInit});
    }
  }
  
  /**
   * Empty body, so the static block at the top changes nothing.
   */
  public static void fpc_init_typed_consts_helper() {
  }
}
