/*
 * Supplies the fixed names for a Mac Hebrew entry on top of TPlASCII: constant alias, category and
 * description strings, with both serialization hooks deferring to TPlASCII. The three constructors
 * just forward to TPlASCII. Each create overload instead routes through an FpcBaseProcVarType
 * wrapper that names create__fpcvirtualclassmethod__ and its parameter types. That wrapper is
 * deep-copied into an empty one and invoked with boxed arguments. The nested wrapper classes
 * differ only in argument count and type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacHebrew extends TPlASCII
{
  static
  {
    // Runs at class load; the helper is empty, so no constants are prepared.
    fpc_init_typed_consts_helper();
  }

  public String getAliases()
  {
    String result = "";
  
    // Splitting on ',' gives three entries, textual apart from the numeric one in the middle.
    result="x-mac-hebrew,10005,machebrew";
    return result;
  }

  public String getCategory()
  {
    String result = "";
  
    // Fixed literal, unaffected by Shift or NoInit.
    result="Hebrew";
    return result;
  }

  public String getDescription()
  {
    String result = "";
  
    result="Hebrew (Mac)";
    return result;
  }

  protected static  boolean allowSerializationData__fpcvirtualclassmethod__(Class vmtSelfType)
  {
    boolean result;

    // Adds nothing: the TPlASCII result for vmtSelfType is returned as is.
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
   * Constructors pass through to TPlASCII; the int versus boolean choice is made by Java overload
   * resolution.
   */
  public TPlMacHebrew()
  {
    super();
  }

  public TPlMacHebrew(int Shift)
  {
    super(Shift);
  }

  public TPlMacHebrew(boolean NoInit)
  {
    super(NoInit);
  }

  /**
   * Target of the no-argument create; it does not read vmtSelfType and always makes a
   * TPlMacHebrew.
   */
  public static TPlMacHebrew create__fpcvirtualclassmethod__(Class vmtSelfType)
  {
    return new TPlMacHebrew();
  }

  // The create overloads dispatch by name to the matching create__fpcvirtualclassmethod__ of the given class.
  public static TPlMacHebrew create(Class vmtSelfType)
  {
    // The empty pv gets its target only from the deep copy on the next line, so that order must
    // hold.
    CreateNoArg pv = new CreateNoArg();
    // The Class[] picks the single-Class overload out of the three with this name.
    new CreateNoArg(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class}).fpcDeepCopy(pv);
    return pv.invoke();
  }

  public static TPlMacHebrew create__fpcvirtualclassmethod__(Class vmtSelfType,int Shift)
  {
    return new TPlMacHebrew(Shift);
  }

  public static TPlMacHebrew create(Class vmtSelfType,int Shift)
  {
    CreateWithShift pv = new CreateWithShift();
    new CreateWithShift(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class,int.class}).fpcDeepCopy(pv);
    // Shift is forwarded to the overload declared with Class and int, and the result is cast to
    // TPlMacHebrew.
    return pv.invoke(Shift);
  }

  public static TPlMacHebrew create__fpcvirtualclassmethod__(Class vmtSelfType,boolean NoInit)
  {
    return new TPlMacHebrew(NoInit);
  }

  public static TPlMacHebrew create(Class vmtSelfType,boolean NoInit)
  {
    CreateWithNoInit pv = new CreateWithNoInit();
    new CreateWithNoInit(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class,boolean.class}).fpcDeepCopy(pv);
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
    public final TPlMacHebrew invoke()
    {
      TPlMacHebrew result= null;
      Object params[] = new Object[0];

      result= (TPlMacHebrew) invokeObjectFunc(params);
      return result;
    }
  }
  
  private final static class CreateWithShift extends FpcBaseProcVarType
  {
    public CreateWithShift(Object instance,String procAddr,Class[] parTyp) { super(instance,procAddr, parTyp); }
    public CreateWithShift(TMethod ATarget) { super(ATarget); }
    public CreateWithShift() { super(); }
    public final TPlMacHebrew invoke(int Shift)
    {
      TPlMacHebrew result= null;
      Object params[] = new Object[1];
      // Shift is boxed to Integer since invokeObjectFunc works on Object[].
      params[0] = Integer.valueOf(Shift);
      result= (TPlMacHebrew) invokeObjectFunc(params);
      return result;
    }
  }
  
  private final static class CreateWithNoInit extends FpcBaseProcVarType
  {
    public CreateWithNoInit(Object instance,String procAddr,Class[] parTyp) { super(instance,procAddr, parTyp); }
    public CreateWithNoInit(TMethod ATarget) { super(ATarget); }
    public CreateWithNoInit() { super(); }
    public final TPlMacHebrew invoke(boolean NoInit)
    {
      TPlMacHebrew result= null;
      Object params[] = new Object[1];
      // NoInit is boxed to Boolean for the same Object[] call.
      params[0] = Boolean.valueOf(NoInit);
      result= (TPlMacHebrew) invokeObjectFunc(params);
      return result;
    }
  }
  
}
