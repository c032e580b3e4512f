/*
 * Describes the US-ASCII character set on top of the table-based charset base class, reporting its
 * alias list, category and description and supplying a shared extra from-UCS byte table. Instances
 * come from three constructor forms: default, shift amount and no-init flag. Each form is mirrored
 * by a static factory that builds the object directly and by a create overload that reaches that
 * factory through a nested call wrapper bound to a class object. The serialization check only
 * forwards to the base class, and the static initializer runs an empty helper.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlASCII extends TPlTableCharset
{
  public TPlASCII()
  {
    super();
  }

  public TPlASCII(int Shift)
  {
    super(Shift);
  }

  public TPlASCII(boolean NoInit)
  {
    super(NoInit);
  }

  public static TPlASCII create__fpcvirtualclassmethod__(final Class cls)
  {
    TPlASCII result = null;
    result = new TPlASCII();
    return result;
  }

  // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on the given class by reflection
  public static TPlASCII create(final Class cls)
  {
    TPlASCII result = null;
    ProcVarNoArg vpfn = null;
    // The signature lists Class first because every factory overload takes the target class as its
    // leading parameter; invoke casts the wrapper's result to TPlASCII, so the factory it reaches
    // must return this type or a subclass.
    vpfn = new ProcVarNoArg(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
    result = vpfn.invoke();
    return result;
  }

  public static TPlASCII create__fpcvirtualclassmethod__(final Class cls, final int Shift)
  {
    TPlASCII result = null;
    result = new TPlASCII(Shift);
    return result;
  }

  public static TPlASCII create(final Class cls, final int Shift)
  {
    TPlASCII result = null;
    ProcVarInt vpfn = null;
    vpfn = new ProcVarInt(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class});
    // ProcVarInt.invoke boxes Shift into a one-element argument array, and the factory passes it
    // unchanged to the TPlASCII(int) constructor.
    result = vpfn.invoke(Shift);
    return result;
  }

  public static TPlASCII create__fpcvirtualclassmethod__(final Class cls, final boolean NoInit)
  {
    TPlASCII result = null;
    result = new TPlASCII(NoInit);
    return result;
  }

  public static TPlASCII create(final Class cls, final boolean NoInit)
  {
    TPlASCII result = null;
    ProcVarBool vpfn = null;
    vpfn = new ProcVarBool(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class});
    result = vpfn.invoke(NoInit);
    return result;
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(final Class anCls)
  {
    // Adds no rule of its own: the answer is whatever the table charset base class gives for the
    // same class object.
    boolean result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(anCls);
    return result;
  }

  protected static boolean allowSerializationData(final Class anCls)
  {
    boolean result = TPlTableCharset.allowSerializationData(anCls);
    return result;
  }

  @Override
  public String getAliases()
  {
    String result = "";
    // One comma-separated string with no spaces between names, keeping each name's case as
    // written.
    result = "us-ascii,ansi_x3.4-1968,ANSI_X3.4-1986,ISO_646.irv:1991,ASCII,ISO646-US,us,IBM367,cp367,csASCII,iso-ir-6,20127";

    return result;
  }

  @Override
  protected byte[] getAdditionalFromUCS()
  {
    byte[] result;
    result = new byte[0];
    // The fill step runs only while the shared constant has length zero; once it has content,
    // calls skip straight to returning it.
    if (SBUtils.constLength(SBChSConvBase.ASCIIAdditionalFromUCS) == 0)
    {
      TByteArrayConst.assign(SBUtils.bytesOfString("")).fpcDeepCopy(SBChSConvBase.ASCIIAdditionalFromUCS);
    }
    // Every instance reads this same static constant through assign.
    result = TByteArrayConst.assign(SBChSConvBase.ASCIIAdditionalFromUCS);
    return result;
  }

  @Override
  public String getCategory()
  {
    String result = "";
    result = "United States";
    return result;
  }

  @Override
  public String getDescription()
  {
    String result = "";
    result = "US-ASCII (7 bit)";
    return result;
  }

  /**
   * The body is empty; the static block below calls it once at class initialization, so loading
   * the class sets up no typed constants here.
   */
  public static void fpc_init_typed_consts_helper()
  {
  };

  static 
  {
    fpc_init_typed_consts_helper();
  }

  private static final class ProcVarNoArg extends FpcBaseProcVarType 
  {

    public ProcVarNoArg(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public ProcVarNoArg(TMethod meth)
    {
      super(meth);
    }

    public ProcVarNoArg()
    {
      super();
    }

    /**
     * Passes an empty argument list and casts the factory's Object result back to TPlASCII.
     */
    public final TPlASCII invoke()
    {
      TPlASCII result = null;
      Object[] blparamsbuf_0 = new Object[0];
      final Object[] blparams = blparamsbuf_0;
      result = (TPlASCII)invokeObjectFunc(blparams);
      return result;
    }
  }

  private static final class ProcVarInt extends FpcBaseProcVarType 
  {

    public ProcVarInt(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public ProcVarInt(TMethod meth)
    {
      super(meth);
    }

    public ProcVarInt()
    {
      super();
    }

    public final TPlASCII invoke(final int Shift)
    {
      TPlASCII result = null;
      Object[] blparamsbuf_0 = new Object[1];
      blparamsbuf_0[0] = Shift;
      final Object[] blparams = blparamsbuf_0;
      result = (TPlASCII)invokeObjectFunc(blparams);
      return result;
    }
  }

  private static final class ProcVarBool extends FpcBaseProcVarType 
  {

    public ProcVarBool(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public ProcVarBool(TMethod meth)
    {
      super(meth);
    }

    public ProcVarBool()
    {
      super();
    }

    public final TPlASCII invoke(final boolean NoInit)
    {
      TPlASCII result = null;
      Object[] blparamsbuf_0 = new Object[1];
      blparamsbuf_0[0] = NoInit;
      final Object[] blparams = blparamsbuf_0;
      result = (TPlASCII)invokeObjectFunc(blparams);
      return result;
    }
  }
}
