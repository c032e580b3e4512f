package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlGEOSTD8 extends TPlASCII {
  
  static {
    // The helper has an empty body, so class loading runs no setup here.
    fpc_init_typed_consts_helper();
  }
  
  @Override
  public String getAliases() {
    String result = "";
    result = "geostd8,geo8-gov";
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
    result = "Georgian (GEOSTD8)";
    return result;
  }
  
  /**
   * Forwards to the TPlASCII virtual variant with the same class argument and returns its answer
   * unchanged.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class Self) {
    boolean result = false;
    result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(Self);
    return result;
  }
  
  public TPlGEOSTD8() {
  }
  
  public TPlGEOSTD8(int Shift) {
    super(Shift);
  }
  
  public TPlGEOSTD8(boolean NoInit) {
    super(NoInit);
  }
  
  protected static boolean allowSerializationData(Class Self) {
    boolean result = false;
    result = TPlASCII.allowSerializationData(Self);
    return result;
  }
  
  /**
   * Does not read aSelf; the result is always a new TPlGEOSTD8 built without arguments.
   */
  public static TPlGEOSTD8 create__fpcvirtualclassmethod__(Class aSelf) {
    TPlGEOSTD8 Self = null;
    Self = new TPlGEOSTD8();
    return Self;
  }
  
  public static TPlGEOSTD8 create(Class aSelf) {
    // An empty delegate is made first; the one bound to aSelf and naming the Class-only overload
    // is handed to it through fpcDeepCopy before the call.
    VirtualNoArgs virtualMethodDelegate = new VirtualNoArgs();
    (new VirtualNoArgs(aSelf, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class})).fpcDeepCopy(virtualMethodDelegate);
    // The cast means a reflective result of another type throws ClassCastException here.
    return virtualMethodDelegate.invoke();
  }
  
  public static TPlGEOSTD8 create__fpcvirtualclassmethod__(Class aSelf, int Shift) {
    TPlGEOSTD8 Self = null;
    Self = new TPlGEOSTD8(Shift);
    return Self;
  }
  
  public static TPlGEOSTD8 create(Class aSelf, int Shift) {
    // The lookup's parameter list Class then int selects the overload just above, which passes
    // Shift to the TPlASCII constructor.
    VirtualIntArg virtualMethodDelegate = new VirtualIntArg();
    (new VirtualIntArg(aSelf, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class,java.lang.Integer.TYPE})).fpcDeepCopy(virtualMethodDelegate);
    return virtualMethodDelegate.invoke(Shift);
  }
  
  public static TPlGEOSTD8 create__fpcvirtualclassmethod__(Class aSelf, boolean NoInit) {
    TPlGEOSTD8 Self = null;
    Self = new TPlGEOSTD8(NoInit);
    return Self;
  }
  
  public static TPlGEOSTD8 create(Class aSelf, boolean NoInit) {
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
    
    public final TPlGEOSTD8 invoke() {
      return (TPlGEOSTD8) invokeObjectFunc(new Object[] {});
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
    
    public final TPlGEOSTD8 invoke(int Shift) {
      return (TPlGEOSTD8) invokeObjectFunc(new Object[] {(Integer) Shift});
    }
  }
  
  private static final class VirtualBoolArg extends FpcBaseProcVarType {
    public VirtualBoolArg(Object inst, String methodName, Class<?>[] argTypes) {
      super(inst, methodName, argTypes);
    }
    
    public VirtualBoolArg(TMethod meth) {
      super(meth);
    }
    
    public VirtualBoolArg() {
    }
    
    public final TPlGEOSTD8 invoke(boolean NoInit) {
      return (TPlGEOSTD8) invokeObjectFunc(new Object[] {(Boolean) NoInit});
    }
  }
  
  /**
   * Empty, so the static initializer is a no-op.
   */
  public static void fpc_init_typed_consts_helper() {
  }
}
