/*
 * Supplies the fixed names for a Mac Greek entry on top of TPlASCII: three getters return constant
 * alias, category and description strings, and both serialization hooks forward to TPlASCII. The
 * static create overloads build each instance indirectly. They point an FpcBaseProcVarType wrapper
 * at create__fpcvirtualclassmethod__ with a fixed parameter-type list, deep-copy it into an empty
 * wrapper and invoke that. Each nested wrapper matches one constructor form and boxes its argument
 * before the call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacGreek extends TPlASCII
{
  static
  {
    // Executed once on class load; the helper's body is empty.
    fpc_init_typed_consts_helper();
  }

  public String getAliases()
  {
    String result = "";
  
    // Splitting on ',' yields three entries, one of them numeric.
    result="x-mac-greek,10006,macgreek";
    return result;
  }

  public String getCategory()
  {
    String result = "";
  
    // A literal value, the same for every instance regardless of constructor arguments.
    result="South European";
    return result;
  }

  public String getDescription()
  {
    String result = "";
  
    result="Greek (Mac)";
    return result;
  }

  protected static  boolean allowSerializationData__fpcvirtualclassmethod__(Class vmtSelfType)
  {
    boolean result;

    // Pure pass-through: the answer for vmtSelfType comes entirely from TPlASCII.
    result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(vmtSelfType);
    return result;
  }

  protected static  boolean allowSerializationData(Class vmtSelfType)
  {
    boolean result;

    result = TPlASCII.allowSerializationData(vmtSelfType);
    return result;
  }
  /**
   * Each constructor hands its argument unchanged to the matching TPlASCII constructor.
   */
  public TPlMacGreek()
  {
    super();
  }

  public TPlMacGreek(int Shift)
  {
    super(Shift);
  }

  public TPlMacGreek(boolean NoInit)
  {
    super(NoInit);
  }

  /**
   * Reached through the no-argument create; vmtSelfType is not consulted, so it always returns a
   * new TPlMacGreek.
   */
  public static TPlMacGreek create__fpcvirtualclassmethod__(Class vmtSelfType)
  {
    return new TPlMacGreek();
  }

  // The create overloads dispatch by name to the matching create__fpcvirtualclassmethod__ of the given class.
  public static TPlMacGreek create(Class vmtSelfType)
  {
    // pv starts empty and gets its target from the deep copy that follows; invoking before that
    // copy would skip the configured target.
    CreateNoArg pv = new CreateNoArg();
    // The Class[] separates this overload from the int and boolean ones that share the name.
    new CreateNoArg(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class}).fpcDeepCopy(pv);
    return pv.invoke();
  }

  public static TPlMacGreek create__fpcvirtualclassmethod__(Class vmtSelfType,int Shift)
  {
    return new TPlMacGreek(Shift);
  }

  public static TPlMacGreek create(Class vmtSelfType,int Shift)
  {
    CreateWithShift pv = new CreateWithShift();
    new CreateWithShift(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class,int.class}).fpcDeepCopy(pv);
    return pv.invoke(Shift);
  }

  public static TPlMacGreek create__fpcvirtualclassmethod__(Class vmtSelfType,boolean NoInit)
  {
    return new TPlMacGreek(NoInit);
  }

  public static TPlMacGreek create(Class vmtSelfType,boolean NoInit)
  {
    CreateWithNoInit pv = new CreateWithNoInit();
    new CreateWithNoInit(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class,boolean.class}).fpcDeepCopy(pv);
    // Boxes NoInit, calls the overload declared with Class and boolean, and casts the result to
    // TPlMacGreek.
    return pv.invoke(NoInit);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * No-argument wrapper: invoke passes an empty parameter array.
   */
  private final static class CreateNoArg extends FpcBaseProcVarType
  {
    public CreateNoArg(Object instance,String procAddr,Class[] parTyp) { super(instance,procAddr, parTyp); }
    public CreateNoArg(TMethod ATarget) { super(ATarget); }
    public CreateNoArg() { super(); }
    public final TPlMacGreek invoke()
    {
      TPlMacGreek result= null;
      Object params[] = new Object[0];

      result= (TPlMacGreek) invokeObjectFunc(params);
      return result;
    }
  }
  
  private final static class CreateWithShift extends FpcBaseProcVarType
  {
    public CreateWithShift(Object instance,String procAddr,Class[] parTyp) { super(instance,procAddr, parTyp); }
    public CreateWithShift(TMethod ATarget) { super(ATarget); }
    public CreateWithShift() { super(); }
    public final TPlMacGreek invoke(int Shift)
    {
      TPlMacGreek result= null;
      Object params[] = new Object[1];
      // Shift is boxed to Integer to fit invokeObjectFunc's Object[].
      params[0] = Integer.valueOf(Shift);
      result= (TPlMacGreek) invokeObjectFunc(params);
      return result;
    }
  }
  
  private final static class CreateWithNoInit extends FpcBaseProcVarType
  {
    public CreateWithNoInit(Object instance,String procAddr,Class[] parTyp) { super(instance,procAddr, parTyp); }
    public CreateWithNoInit(TMethod ATarget) { super(ATarget); }
    public CreateWithNoInit() { super(); }
    public final TPlMacGreek invoke(boolean NoInit)
    {
      TPlMacGreek result= null;
      Object params[] = new Object[1];
      // NoInit is boxed to Boolean to fit the same Object[].
      params[0] = Boolean.valueOf(NoInit);
      result= (TPlMacGreek) invokeObjectFunc(params);
      return result;
    }
  }
  
}
