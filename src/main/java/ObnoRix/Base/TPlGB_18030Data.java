/*
 * Declares a charset class on top of TPlTableCharset that adds no behaviour of its own. Its
 * constructors and serialization check pass straight to the parent, and object creation goes
 * through static create overloads. Each create overload builds a delegate bound to the class
 * argument that names create__fpcvirtualclassmethod__ with matching parameter types, then invokes
 * it and casts the result to TPlGB_18030Data. The three nested delegate types differ only in the
 * argument they box and pass on.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlGB_18030Data extends TPlTableCharset {
  
  static {
    // The helper called here has an empty body, so loading the class sets up nothing in this file;
    // any table data must come from the parent.
    fpc_init_typed_consts_helper();
  }
  
  /**
   * Returns exactly what the parent's virtual variant returns for the same class argument, with
   * nothing added.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class Self) {
    boolean result = false;
    result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(Self);
    return result;
  }
  
  public TPlGB_18030Data() {
  }
  
  public TPlGB_18030Data(int Shift) {
    super(Shift);
  }
  
  public TPlGB_18030Data(boolean NoInit) {
    super(NoInit);
  }
  
  protected static boolean allowSerializationData(Class Self) {
    boolean result = false;
    result = TPlTableCharset.allowSerializationData(Self);
    return result;
  }
  
  /**
   * Ignores aSelf and always builds an instance with the no-argument constructor; the matching
   * create reaches it only through the delegate.
   */
  public static TPlGB_18030Data create__fpcvirtualclassmethod__(Class aSelf) {
    TPlGB_18030Data Self = null;
    Self = new TPlGB_18030Data();
    return Self;
  }
  
  public static TPlGB_18030Data create(Class aSelf) {
    // A second delegate, built from aSelf, the method name and a parameter list of just Class, is
    // passed this one through fpcDeepCopy; the call then goes through this first delegate.
    VirtualNoArgs virtualMethodDelegate = new VirtualNoArgs();
    (new VirtualNoArgs(aSelf, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class})).fpcDeepCopy(virtualMethodDelegate);
    // The returned Object is cast to TPlGB_18030Data, so a result of another type raises
    // ClassCastException here.
    return virtualMethodDelegate.invoke();
  }
  
  public static TPlGB_18030Data create__fpcvirtualclassmethod__(Class aSelf, int Shift) {
    TPlGB_18030Data Self = null;
    Self = new TPlGB_18030Data(Shift);
    return Self;
  }
  
  public static TPlGB_18030Data create(Class aSelf, int Shift) {
    VirtualIntArg virtualMethodDelegate = new VirtualIntArg();
    (new VirtualIntArg(aSelf, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class,java.lang.Integer.TYPE})).fpcDeepCopy(virtualMethodDelegate);
    return virtualMethodDelegate.invoke(Shift);
  }
  
  public static TPlGB_18030Data create__fpcvirtualclassmethod__(Class aSelf, boolean NoInit) {
    TPlGB_18030Data Self = null;
    Self = new TPlGB_18030Data(NoInit);
    return Self;
  }
  
  public static TPlGB_18030Data create(Class aSelf, boolean NoInit) {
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
    
    /**
     * Passes an empty argument array and casts the result, so a mismatched return type fails at
     * this cast.
     */
    public final TPlGB_18030Data invoke() {
      return (TPlGB_18030Data) invokeObjectFunc(new Object[] {});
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
    
    public final TPlGB_18030Data invoke(int Shift) {
      return (TPlGB_18030Data) invokeObjectFunc(new Object[] {(Integer) Shift});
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
    
    public final TPlGB_18030Data invoke(boolean NoInit) {
      return (TPlGB_18030Data) invokeObjectFunc(new Object[] {(Boolean) NoInit});
    }
  }
  
  /**
   * Empty, so the static block at the top has no effect.
   */
  public static void fpc_init_typed_consts_helper() {
  }
}
