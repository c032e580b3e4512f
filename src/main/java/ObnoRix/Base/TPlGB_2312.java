package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlGB_2312 extends TPlTableCharset {
  
  static {
    // Runs once when the class is loaded; the helper it calls has an empty body.
    fpc_init_typed_consts_helper();
  }
  
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class Self) {
    boolean result = false;
    result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(Self);
    return result;
  }
  
  public TPlGB_2312() {
  }
  
  public TPlGB_2312(int Shift) {
    super(Shift);
  }
  
  public TPlGB_2312(boolean NoInit) {
    super(NoInit);
  }
  
  /**
   * Mirrors TPlTableCharset.allowSerializationData for the given class and changes nothing.
   */
  protected static boolean allowSerializationData(Class Self) {
    boolean result = false;
    result = TPlTableCharset.allowSerializationData(Self);
    return result;
  }
  
  /**
   * aSelf is not read; the result is always a fresh TPlGB_2312 from the no-argument constructor.
   */
  public static TPlGB_2312 create__fpcvirtualclassmethod__(Class aSelf) {
    TPlGB_2312 Self = null;
    Self = new TPlGB_2312();
    return Self;
  }
  
  public static TPlGB_2312 create(Class aSelf) {
    // The delegate invoked below is this empty one, which receives the lookup built from aSelf and
    // a Class-only parameter list through fpcDeepCopy.
    VirtualNoArgs virtualMethodDelegate = new VirtualNoArgs();
    (new VirtualNoArgs(aSelf, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class})).fpcDeepCopy(virtualMethodDelegate);
    // Casting the Object result means a method returning another type fails with
    // ClassCastException at this line.
    return virtualMethodDelegate.invoke();
  }
  
  public static TPlGB_2312 create__fpcvirtualclassmethod__(Class aSelf, int Shift) {
    TPlGB_2312 Self = null;
    Self = new TPlGB_2312(Shift);
    return Self;
  }
  
  public static TPlGB_2312 create(Class aSelf, int Shift) {
    VirtualIntArg virtualMethodDelegate = new VirtualIntArg();
    (new VirtualIntArg(aSelf, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class,java.lang.Integer.TYPE})).fpcDeepCopy(virtualMethodDelegate);
    return virtualMethodDelegate.invoke(Shift);
  }
  
  public static TPlGB_2312 create__fpcvirtualclassmethod__(Class aSelf, boolean NoInit) {
    TPlGB_2312 Self = null;
    Self = new TPlGB_2312(NoInit);
    return Self;
  }
  
  public static TPlGB_2312 create(Class aSelf, boolean NoInit) {
    VirtualBoolArg virtualMethodDelegate = new VirtualBoolArg();
    (new VirtualBoolArg(aSelf, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class,java.lang.Boolean.TYPE})).fpcDeepCopy(virtualMethodDelegate);
    // NoInit is boxed to Boolean inside invoke; the lookup types Class then boolean match the
    // overload just above.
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
    
    public final TPlGB_2312 invoke() {
      return (TPlGB_2312) invokeObjectFunc(new Object[] {});
    }
  }
  
  /**
   * Same shape as VirtualNoArgs, but invoke boxes one int and passes it on.
   */
  private static final class VirtualIntArg extends FpcBaseProcVarType {
    public VirtualIntArg(Object inst, String methodName, Class<?>[] argTypes) {
      super(inst, methodName, argTypes);
    }
    
    public VirtualIntArg(TMethod meth) {
      super(meth);
    }
    
    public VirtualIntArg() {
    }
    
    public final TPlGB_2312 invoke(int Shift) {
      return (TPlGB_2312) invokeObjectFunc(new Object[] {(Integer) Shift});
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
    
    public final TPlGB_2312 invoke(boolean NoInit) {
      return (TPlGB_2312) invokeObjectFunc(new Object[] {(Boolean) NoInit});
    }
  }
  
  /**
   * Empty body, so the class initializer has no effect.
   */
  public static void fpc_init_typed_consts_helper() {
  }
}
