/*
 * Wraps a bound callable taking one Object and returning an int; invoke packs the argument into a
 * one-element array and unboxes the result.
 */
package ObnoRix.Base;

public final class TMf_GetPointerToCurrentPos_Func extends org.freepascal.rtl.FpcBaseProcVarType
{
  public TMf_GetPointerToCurrentPos_Func(Object inst, String methodName, Class[] argTypes)
  {
    super(inst,methodName,argTypes);
  }

  public TMf_GetPointerToCurrentPos_Func(org.freepascal.rtl.TMethod meth)
  {
    super(meth);
  }

  public TMf_GetPointerToCurrentPos_Func()
  {

  }

  public final int invoke(Object m)
  {
    int result = 0;
    Object[] args = new Object[1];

    args[0] = m;

// A null return from the bound method makes this unboxing throw NullPointerException.
result = (Integer)invokeObjectFunc(args);

    return result;
  }

}
