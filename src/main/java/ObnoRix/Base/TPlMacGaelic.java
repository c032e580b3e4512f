/*
 * Supplies the fixed names for a Mac Gaelic entry on top of TPlASCII: constant alias, category and
 * description strings, with serialization permission taken unchanged from TPlASCII. Objects are
 * made either directly through three constructors or through the static create overloads. Each
 * create overload configures an FpcBaseProcVarType wrapper naming create__fpcvirtualclassmethod__
 * plus its parameter types, copies it into a fresh wrapper and invokes that with boxed arguments.
 * The three nested wrappers differ only in how many arguments they box and pass.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacGaelic extends TPlASCII
{
  static
  {
    // Runs once at class load; the called helper is empty, so nothing is set up here.
    fpc_init_typed_consts_helper();
  }

  public String getAliases()
  {
    String result = "";
  
    // Splitting on ',' gives two entries, both textual.
    result="x-mac-gaelic,macgaelic";
    return result;
  }

  public String getCategory()
  {
    String result = "";
  
    // Every getter returns a literal, so the values never depend on how the instance was built.
    result="North European";
    return result;
  }

  public String getDescription()
  {
    String result = "";
  
    result="Gaelic (Mac)";
    return result;
  }

  protected static  boolean allowSerializationData__fpcvirtualclassmethod__(Class vmtSelfType)
  {
    boolean result;

    // Returns whatever TPlASCII decides for vmtSelfType, adding no check of its own.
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
   * Constructors only forward to TPlASCII; the int and boolean forms are told apart purely by
   * argument type.
   */
  public TPlMacGaelic()
  {
    super();
  }

  public TPlMacGaelic(int Shift)
  {
    super(Shift);
  }

  public TPlMacGaelic(boolean NoInit)
  {
    super(NoInit);
  }

  /**
   * Named target of the no-argument create; vmtSelfType is unused and the result is always a new
   * TPlMacGaelic.
   */
  public static TPlMacGaelic create__fpcvirtualclassmethod__(Class vmtSelfType)
  {
    return new TPlMacGaelic();
  }

  // The create overloads dispatch by name to the matching create__fpcvirtualclassmethod__ of the given class.
  public static TPlMacGaelic create(Class vmtSelfType)
  {
    // The empty pv receives its target through fpcDeepCopy on the next line, so the copy must come
    // before invoke.
    CreateNoArg pv = new CreateNoArg();
    // The Class[] picks the overload taking only a Class among the three with this name.
    new CreateNoArg(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class}).fpcDeepCopy(pv);
    return pv.invoke();
  }

  public static TPlMacGaelic create__fpcvirtualclassmethod__(Class vmtSelfType,int Shift)
  {
    return new TPlMacGaelic(Shift);
  }

  public static TPlMacGaelic create(Class vmtSelfType,int Shift)
  {
    CreateWithShift pv = new CreateWithShift();
    new CreateWithShift(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class,int.class}).fpcDeepCopy(pv);
    // The int is boxed and passed to the overload declared with Class and int; the result is cast
    // back to TPlMacGaelic.
    return pv.invoke(Shift);
  }

  public static TPlMacGaelic create__fpcvirtualclassmethod__(Class vmtSelfType,boolean NoInit)
  {
    return new TPlMacGaelic(NoInit);
  }

  public static TPlMacGaelic create(Class vmtSelfType,boolean NoInit)
  {
    CreateWithNoInit pv = new CreateWithNoInit();
    new CreateWithNoInit(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class,boolean.class}).fpcDeepCopy(pv);
    return pv.invoke(NoInit);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Wrapper for the no-argument form: invoke passes an empty parameter array.
   */
  private final static class CreateNoArg extends FpcBaseProcVarType
  {
    public CreateNoArg(Object instance,String procAddr,Class[] parTyp) { super(instance,procAddr, parTyp); }
    public CreateNoArg(TMethod ATarget) { super(ATarget); }
    public CreateNoArg() { super(); }
    public final TPlMacGaelic invoke()
    {
      TPlMacGaelic result= null;
      Object params[] = new Object[0];

      result= (TPlMacGaelic) invokeObjectFunc(params);
      return result;
    }
  }
  
  private final static class CreateWithShift extends FpcBaseProcVarType
  {
    public CreateWithShift(Object instance,String procAddr,Class[] parTyp) { super(instance,procAddr, parTyp); }
    public CreateWithShift(TMethod ATarget) { super(ATarget); }
    public CreateWithShift() { super(); }
    public final TPlMacGaelic invoke(int Shift)
    {
      TPlMacGaelic result= null;
      Object params[] = new Object[1];
      // Boxing to Integer is needed because invokeObjectFunc takes an Object[].
      params[0] = Integer.valueOf(Shift);
      result= (TPlMacGaelic) invokeObjectFunc(params);
      return result;
    }
  }
  
  private final static class CreateWithNoInit extends FpcBaseProcVarType
  {
    public CreateWithNoInit(Object instance,String procAddr,Class[] parTyp) { super(instance,procAddr, parTyp); }
    public CreateWithNoInit(TMethod ATarget) { super(ATarget); }
    public CreateWithNoInit() { super(); }
    public final TPlMacGaelic invoke(boolean NoInit)
    {
      TPlMacGaelic result= null;
      Object params[] = new Object[1];
      // NoInit is boxed to Boolean for the same Object[] call.
      params[0] = Boolean.valueOf(NoInit);
      result= (TPlMacGaelic) invokeObjectFunc(params);
      return result;
    }
  }
  
}
