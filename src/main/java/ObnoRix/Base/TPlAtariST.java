/*
 * Describes the Atari ST character set as a subclass of the US-ASCII charset, replacing only its
 * alias list, category and description. Everything else is inherited, including the extra from-UCS
 * table, because getAdditionalFromUCS is not overridden. Construction follows the parent's
 * pattern: three constructor forms, each with a static factory that builds a TPlAtariST directly
 * and a create overload that calls that factory through a nested wrapper bound to a class object.
 * The serialization check forwards to the US-ASCII class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlAtariST extends TPlASCII
{
  public TPlAtariST()
  {
    super();
  }

  public TPlAtariST(int Shift)
  {
    super(Shift);
  }

  public TPlAtariST(boolean NoInit)
  {
    super(NoInit);
  }

  public static TPlAtariST create__fpcvirtualclassmethod__(final Class cls)
  {
    TPlAtariST result = null;
    result = new TPlAtariST();
    return result;
  }

  // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on the given class by reflection
  public static TPlAtariST create(final Class cls)
  {
    TPlAtariST result = null;
    ProcVarNoArg vpfn = null;
    // These static create methods hide TPlASCII's rather than override them, so calling
    // TPlAtariST.create uses this class's nested wrapper and casts the result to TPlAtariST.
    vpfn = new ProcVarNoArg(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
    result = vpfn.invoke();
    return result;
  }

  public static TPlAtariST create__fpcvirtualclassmethod__(final Class cls, final int Shift)
  {
    TPlAtariST result = null;
    result = new TPlAtariST(Shift);
    return result;
  }

  public static TPlAtariST create(final Class cls, final int Shift)
  {
    TPlAtariST result = null;
    ProcVarInt vpfn = null;
    vpfn = new ProcVarInt(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class});
    // ProcVarInt here is this class's own nested type, so the cast in its invoke targets
    // TPlAtariST rather than TPlASCII.
    result = vpfn.invoke(Shift);
    return result;
  }

  public static TPlAtariST create__fpcvirtualclassmethod__(final Class cls, final boolean NoInit)
  {
    TPlAtariST result = null;
    result = new TPlAtariST(NoInit);
    return result;
  }

  public static TPlAtariST create(final Class cls, final boolean NoInit)
  {
    TPlAtariST result = null;
    ProcVarBool vpfn = null;
    vpfn = new ProcVarBool(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class});
    result = vpfn.invoke(NoInit);
    return result;
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(final Class anCls)
  {
    // Goes to TPlASCII's factory-method form, which in turn forwards to the table charset base, so
    // the answer is that base's rule.
    boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(anCls);
    return result;
  }

  protected static boolean allowSerializationData(final Class anCls)
  {
    boolean result = TPlASCII.allowSerializationData(anCls);
    return result;
  }

  @Override
  public String getAliases()
  {
    String result = "";
    // Only these three names are listed; the US-ASCII aliases are replaced, not extended.
    result = "atarist,atari,x-atarist";

    return result;
  }

  @Override
  public String getCategory()
  {
    String result = "";
    result = "Western European";
    return result;
  }

  @Override
  public String getDescription()
  {
    String result = "";
    result = "AtariST";
    return result;
  }

  /**
   * Empty, as in the parent; the static block calls it once when the class loads.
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
     * Passes no arguments and casts whatever the bound factory returns to TPlAtariST.
     */
    public final TPlAtariST invoke()
    {
      TPlAtariST result = null;
      Object[] blparamsbuf_0 = new Object[0];
      final Object[] blparams = blparamsbuf_0;
      result = (TPlAtariST)invokeObjectFunc(blparams);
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

    public final TPlAtariST invoke(final int Shift)
    {
      TPlAtariST result = null;
      Object[] blparamsbuf_0 = new Object[1];
      blparamsbuf_0[0] = Shift;
      final Object[] blparams = blparamsbuf_0;
      result = (TPlAtariST)invokeObjectFunc(blparams);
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

    /**
     * Boxes NoInit into a one-element array and casts the factory's result to TPlAtariST.
     */
    public final TPlAtariST invoke(final boolean NoInit)
    {
      TPlAtariST result = null;
      Object[] blparamsbuf_0 = new Object[1];
      blparamsbuf_0[0] = NoInit;
      final Object[] blparams = blparamsbuf_0;
      result = (TPlAtariST)invokeObjectFunc(blparams);
      return result;
    }
  }
}
