/*
 * Supplies the fixed names for a Mac Cyrillic entry on top of TPlASCII: three getters return
 * constant alias, category and description strings, and both serialization hooks pass straight
 * through to TPlASCII. Instances come from the three constructors or from the static create
 * overloads. Each create overload wraps a by-name reference to a create__fpcvirtualclassmethod__
 * method in a small FpcBaseProcVarType subclass and invokes it with boxed arguments. Each nested
 * wrapper fixes the argument count and the result cast for one constructor form.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacCyrillic extends TPlASCII
{
  /**
   * Runs once when the class is loaded; the helper it calls has an empty body.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

  public String getAliases()
  {
    String result = "";
  
    // Comma-separated with no spaces, so splitting on ',' gives eight entries, some textual and
    // some numeric.
    result="x-mac-cyrillic,10007,maccyrillic,maccyr,x-mac-ukraine,10017,macukraine,macukr";
    return result;
  }

  public String getCategory()
  {
    String result = "";
  
    // Constant values, independent of instance state and of whatever Shift or NoInit was passed at
    // construction.
    result="Cyrillic";
    return result;
  }

  public String getDescription()
  {
    String result = "";
  
    result="Cyrillic (Mac)";
    return result;
  }

  /**
   * Neither serialization hook adds logic; each returns exactly what the TPlASCII hook of the same
   * name returns for vmtSelfType.
   */
  protected static  boolean allowSerializationData__fpcvirtualclassmethod__(Class vmtSelfType)
  {
    boolean result;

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
   * Each constructor forwards its argument to the TPlASCII constructor of the same shape, and Java
   * overload resolution chooses between the int and boolean forms.
   */
  public TPlMacCyrillic()
  {
    super();
  }

  public TPlMacCyrillic(int Shift)
  {
    super(Shift);
  }

  public TPlMacCyrillic(boolean NoInit)
  {
    super(NoInit);
  }

  /**
   * Target of the no-argument create; it ignores vmtSelfType and always builds this class.
   */
  public static TPlMacCyrillic create__fpcvirtualclassmethod__(Class vmtSelfType)
  {
    return new TPlMacCyrillic();
  }

  // The create overloads dispatch by name to the matching create__fpcvirtualclassmethod__ of the given class.
  public static TPlMacCyrillic create(Class vmtSelfType)
  {
    // pv is built empty and gets its target only from the deep copy on the next line, so that copy
    // has to come before invoke.
    CreateNoArg pv = new CreateNoArg();
    // The Class[] picks which of the three same-named overloads is meant; here it is the one
    // taking only a Class.
    new CreateNoArg(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class}).fpcDeepCopy(pv);
    // invoke casts the target's result to TPlMacCyrillic, so a target returning another type fails
    // with ClassCastException.
    return pv.invoke();
  }

  public static TPlMacCyrillic create__fpcvirtualclassmethod__(Class vmtSelfType,int Shift)
  {
    return new TPlMacCyrillic(Shift);
  }

  public static TPlMacCyrillic create(Class vmtSelfType,int Shift)
  {
    CreateWithShift pv = new CreateWithShift();
    new CreateWithShift(vmtSelfType,"create__fpcvirtualclassmethod__",new Class[]{Class.class,int.class}).fpcDeepCopy(pv);
    return pv.invoke(Shift);
  }

  public static TPlMacCyrillic create__fpcvirtualclassmethod__(Class vmtSelfType,boolean NoInit)
  {
    return new TPlMacCyrillic(NoInit);
  }

  public static TPlMacCyrillic create(Class vmtSelfType,boolean NoInit)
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
    public final TPlMacCyrillic invoke()
    {
      TPlMacCyrillic result= null;
      Object params[] = new Object[0];

      result= (TPlMacCyrillic) invokeObjectFunc(params);
      return result;
    }
  }
  
  private final static class CreateWithShift extends FpcBaseProcVarType
  {
    public CreateWithShift(Object instance,String procAddr,Class[] parTyp) { super(instance,procAddr, parTyp); }
    public CreateWithShift(TMethod ATarget) { super(ATarget); }
    public CreateWithShift() { super(); }
    public final TPlMacCyrillic invoke(int Shift)
    {
      TPlMacCyrillic result= null;
      Object params[] = new Object[1];
      // Shift is boxed to Integer because invokeObjectFunc takes an Object[].
      params[0] = Integer.valueOf(Shift);
      result= (TPlMacCyrillic) invokeObjectFunc(params);
      return result;
    }
  }
  
  private final static class CreateWithNoInit extends FpcBaseProcVarType
  {
    public CreateWithNoInit(Object instance,String procAddr,Class[] parTyp) { super(instance,procAddr, parTyp); }
    public CreateWithNoInit(TMethod ATarget) { super(ATarget); }
    public CreateWithNoInit() { super(); }
    public final TPlMacCyrillic invoke(boolean NoInit)
    {
      TPlMacCyrillic result= null;
      Object params[] = new Object[1];
      // NoInit is boxed to Boolean for the same Object[] call.
      params[0] = Boolean.valueOf(NoInit);
      result= (TPlMacCyrillic) invokeObjectFunc(params);
      return result;
    }
  }
  
}
