/*
 * Wraps a bound callable taking one Object and returning an int; invoke packs the argument into a
 * one-element array and unboxes the result.
 */
package ObnoRix.Base;

public final class TMf_GetNumAvailableBytes_Func extends org.freepascal.rtl.FpcBaseProcVarType
{
  public TMf_GetNumAvailableBytes_Func(Object inst, String methodName, Class[] argTypes)
  {
    super(inst,methodName,argTypes);
  }

  public TMf_GetNumAvailableBytes_Func(org.freepascal.rtl.TMethod meth)
  {
    super(meth);
  }

  public TMf_GetNumAvailableBytes_Func()
  {

  }

  public final int invoke(Object me)
  {
    Object[] args = new Object[1];
    int result = 0;

    args[0] = me;

// A null return from the bound method makes this unboxing throw NullPointerException.
result = (Integer)invokeObjectFunc(args);

    return result;
  }

}
