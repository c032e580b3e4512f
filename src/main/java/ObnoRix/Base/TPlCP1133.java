/*
 * Describes one character set derived from TPlASCII by returning its aliases, category and
 * description. New objects come from three create overloads, each taking Self as the class to
 * build. Each create binds a wrapper to Self's create__fpcvirtualclassmethod__ of matching
 * parameter types, copies that wrapper into pv and calls it, so a subclass supplied as Self has
 * its own factory run. The private wrappers vary only in whether they pass nothing, an int or a
 * boolean.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP1133
 extends
  TPlASCII
{
  @Override
  public String getAliases()
  {
    String result         = "";
    
    // Five names without spaces after the commas; both cp1133 and cp-1133 are listed, as separate
    // entries.
    result = "ibm-1133,cp1133,cp-1133,ibm1133,1133";
    return result;
  }
  
  @Override
  public String getCategory()
  {
    String result         = "";
    
    result = "Southeast Asian";
    return result;
  }
  
  @Override
  public String getDescription()
  {
    String result         = "";
    
    result = "ISO-8 Lao (IBM)";
    return result;
  }
  
  /**
   * Forwards to TPlASCII, as allowSerializationData below also does; neither changes the result
   * for any Self.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class  Self)
  {
    
    boolean result        = false;
    result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(Self);
    return result;
  }
  
  public TPlCP1133()
  {
  }
  
  /**
   * Each constructor passes its argument to TPlASCII unchanged.
   */
  public TPlCP1133(int Shift)
  {
    super(Shift);
  }
  
  public TPlCP1133(boolean NoInit)
  {
    super(NoInit);
  }
  
  protected static boolean allowSerializationData(Class  Self)
  {
    
    boolean result        = false;
    result = TPlASCII.allowSerializationData(Self);
    return result;
  }
  
  public static TPlCP1133 create(Class  Self)
  {
    
    TPlCP1133    result                                                           = null;
    // Empty destination that fpcDeepCopy fills from the wrapper built next; calling invoke on it
    // before that copy has no method to run.
    ObnoRix.Base.TPlCP1133.ClassMethodNoArgs pv                                                            = new ObnoRix.Base.TPlCP1133.ClassMethodNoArgs();
    /* convert to overridden version*/
    new TPlCP1133.ClassMethodNoArgs(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(pv);
    // A factory result that is not a TPlCP1133 makes the cast inside invoke throw
    // ClassCastException.
    result = pv.invoke();
    return result;
  }
  
  /**
   * Matches the parameter types {Class.class} that create looks up.
   */
  public static TPlCP1133 create__fpcvirtualclassmethod__(Class  Self)
  {
    
    TPlCP1133    result      = null;
    result = new TPlCP1133();
    return result;
  }
  
  public static TPlCP1133 create(Class  Self, int Shift)
  {
    
    TPlCP1133    result                                                                 = null;
    ObnoRix.Base.TPlCP1133.ClassMethodShift pv                                                                   = new ObnoRix.Base.TPlCP1133.ClassMethodShift();
    /* convert to overridden version*/
    new TPlCP1133.ClassMethodShift(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class}).fpcDeepCopy(pv);
    // Example: create(TPlCP1133.class, 5) binds to the (Class, int) factory, invoke(5) carries
    // Integer 5 in a one-element array, and the result is new TPlCP1133(5).
    result = pv.invoke(Shift);
    return result;
  }
  
  public static TPlCP1133 create__fpcvirtualclassmethod__(Class  Self, int Shift)
  {
    
    TPlCP1133    result      = null;
    result = new TPlCP1133(Shift);
    return result;
  }
  
  public static TPlCP1133 create(Class  Self, boolean NoInit)
  {
    
    TPlCP1133    result                                                                 = null;
    ObnoRix.Base.TPlCP1133.ClassMethodNoInit pv                                                                   = new ObnoRix.Base.TPlCP1133.ClassMethodNoInit();
    /* convert to overridden version*/
    new TPlCP1133.ClassMethodNoInit(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, boolean.class}).fpcDeepCopy(pv);
    // With Self being TPlCP1133, this ends in new TPlCP1133(NoInit).
    result = pv.invoke(NoInit);
    return result;
  }
  
  public static TPlCP1133 create__fpcvirtualclassmethod__(Class  Self, boolean NoInit)
  {
    
    TPlCP1133    result      = null;
    result = new TPlCP1133(NoInit);
    return result;
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }
  
  /**
   * Runs once, when the class is initialised; the helper body is empty.
   */
  static 
  {
    
    TPlCP1133.fpc_init_typed_consts_helper();
  }
  
  /**
   * The three constructors bind by name and types, wrap a TMethod, or build an unbound copy
   * target.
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
    
    public final TPlCP1133 invoke()
    {
      
      TPlCP1133 result      = null;
      // Empty, since no argument is added.
      Object[]   stack_s       = new Object [ 0 ];
      result = ((TPlCP1133) invokeObjectFunc(stack_s));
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
    
    public final TPlCP1133 invoke(int Shift)
    {
      
      TPlCP1133 result      = null;
      Object[]   stack_s       = new Object [ 1 ];
      // Boxed to Integer for the Object array.
      stack_s[ 0 ] = Shift;
      result = ((TPlCP1133) invokeObjectFunc(stack_s));
      return result;
    }
  }


  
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
    
    public final TPlCP1133 invoke(boolean NoInit)
    {
      
      TPlCP1133 result      = null;
      Object[]   stack_s       = new Object [ 1 ];
      // Boxed to Boolean for the Object array.
      stack_s[ 0 ] = NoInit;
      result = ((TPlCP1133) invokeObjectFunc(stack_s));
      return result;
    }
  }


}
