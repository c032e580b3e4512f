/*
 * Describes one table-based character set by supplying its aliases, category and description on
 * top of TPlTableCharset. Instances come from three create overloads, each taking the class to
 * build as Self. Each create binds a wrapper to the create__fpcvirtualclassmethod__ variant with
 * the matching parameters, copies that wrapper into pv and invokes it, so a subclass passed as
 * Self has its own factory run. The private wrapper classes differ only in what they pass on:
 * nothing, an int Shift or a boolean NoInit.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP037
 extends
  TPlTableCharset
{
  @Override
  public String getAliases()
  {
    String result         = "";
    
    // Thirteen names separated by commas with no spaces, in mixed case as in csIBM037; the empty
    // initial value is always overwritten.
    result = "ibm037,ebcdic-cp-us,ebcdic-cp-ca,ebcdic-cp-wt,ebcdic-cp-nl,cp37,cp037,cpibm37,csIBM037,ccsid-37,ebdic-037,codepage037,037";
    return result;
  }
  
  @Override
  public String getCategory()
  {
    String result         = "";
    
    result = "United States";
    return result;
  }
  
  @Override
  public String getDescription()
  {
    String result         = "";
    
    result = "IBM US/Canada (IBM-037)";
    return result;
  }
  
  /**
   * Adds nothing of its own: this method and allowSerializationData below each return exactly what
   * TPlTableCharset gives for the same Self.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class  Self)
  {
    
    boolean result        = false;
    result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(Self);
    return result;
  }
  
  /**
   * The three constructors match the three create paths; Shift and NoInit reach the parent
   * unchanged.
   */
  public TPlCP037()
  {
  }
  
  public TPlCP037(int Shift)
  {
    super(Shift);
  }
  
  public TPlCP037(boolean NoInit)
  {
    super(NoInit);
  }
  
  protected static boolean allowSerializationData(Class  Self)
  {
    
    boolean result        = false;
    result = TPlTableCharset.allowSerializationData(Self);
    return result;
  }
  
  public static TPlCP037 create(Class  Self)
  {
    
    TPlCP037    result                                                       = null;
    // pv starts unbound and only becomes callable after fpcDeepCopy fills it from the wrapper
    // built on the next line.
    ObnoRix.Base.TPlCP037.ClassMethodNoArgs pv                                                        = new ObnoRix.Base.TPlCP037.ClassMethodNoArgs();
    /* convert to overridden version*/
    new TPlCP037.ClassMethodNoArgs(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(pv);
    // If Self's factory returns something that is not a TPlCP037, the cast inside invoke throws
    // ClassCastException.
    result = pv.invoke();
    return result;
  }
  
  public static TPlCP037 create__fpcvirtualclassmethod__(Class  Self)
  {
    
    TPlCP037    result      = null;
    result = new TPlCP037();
    return result;
  }
  
  /**
   * Example: create(TPlCP037.class, 3) binds to the (Class, int) factory, invoke(3) passes a
   * one-element array holding Integer 3, and the result is new TPlCP037(3).
   */
  public static TPlCP037 create(Class  Self, int Shift)
  {
    
    TPlCP037    result                                                              = null;
    ObnoRix.Base.TPlCP037.ClassMethodShift pv                                                               = new ObnoRix.Base.TPlCP037.ClassMethodShift();
    /* convert to overridden version*/
    new TPlCP037.ClassMethodShift(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class}).fpcDeepCopy(pv);
    result = pv.invoke(Shift);
    return result;
  }
  
  public static TPlCP037 create__fpcvirtualclassmethod__(Class  Self, int Shift)
  {
    
    TPlCP037    result      = null;
    result = new TPlCP037(Shift);
    return result;
  }
  
  public static TPlCP037 create(Class  Self, boolean NoInit)
  {
    
    TPlCP037    result                                                                  = null;
    ObnoRix.Base.TPlCP037.ClassMethodNoInit pv                                                                   = new ObnoRix.Base.TPlCP037.ClassMethodNoInit();
    /* convert to overridden version*/
    new TPlCP037.ClassMethodNoInit(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, boolean.class}).fpcDeepCopy(pv);
    result = pv.invoke(NoInit);
    return result;
  }
  
  public static TPlCP037 create__fpcvirtualclassmethod__(Class  Self, boolean NoInit)
  {
    
    TPlCP037    result      = null;
    result = new TPlCP037(NoInit);
    return result;
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }
  
  /**
   * Runs once, when the class is initialised; the helper it calls has an empty body.
   */
  static 
  {
    
    TPlCP037.fpc_init_typed_consts_helper();
  }
  
  /**
   * Wrapper for a factory that takes nothing beyond Self. The (TMethod) constructor wraps an
   * existing method reference, and the no-argument constructor builds the empty target for
   * fpcDeepCopy.
   */
  private static final class ClassMethodNoArgs
   extends
    FpcBaseProcVarType
  {
    public ClassMethodNoArgs(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    
    public ClassMethodNoArgs(TMethod meth)
    {
      super(meth);
    }
    
    public ClassMethodNoArgs()
    {
    }
    
    public final TPlCP037 invoke()
    {
      
      TPlCP037 result      = null;
      // The array has zero length because this wrapper passes no arguments of its own.
      Object[]  stack_s       = new Object [ 0 ];
      result = ((TPlCP037) invokeObjectFunc(stack_s));
      return result;
    }
  }


  
  private static final class ClassMethodShift
   extends
    FpcBaseProcVarType
  {
    public ClassMethodShift(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    
    public ClassMethodShift(TMethod meth)
    {
      super(meth);
    }
    
    public ClassMethodShift()
    {
    }
    
    public final TPlCP037 invoke(int Shift)
    {
      
      TPlCP037 result      = null;
      Object[]  stack_s       = new Object [ 1 ];
      // Shift is boxed to Integer so it can go into the Object array handed to invokeObjectFunc.
      stack_s[ 0 ] = Shift;
      result = ((TPlCP037) invokeObjectFunc(stack_s));
      return result;
    }
  }


  
  /**
   * Works like ClassMethodShift but carries a boolean, which is boxed to Boolean when it is stored
   * in the array below.
   */
  private static final class ClassMethodNoInit
   extends
    FpcBaseProcVarType
  {
    public ClassMethodNoInit(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    
    public ClassMethodNoInit(TMethod meth)
    {
      super(meth);
    }
    
    public ClassMethodNoInit()
    {
    }
    
    public final TPlCP037 invoke(boolean NoInit)
    {
      
      TPlCP037 result      = null;
      Object[]  stack_s       = new Object [ 1 ];
      stack_s[ 0 ] = NoInit;
      result = ((TPlCP037) invokeObjectFunc(stack_s));
      return result;
    }
  }


}
