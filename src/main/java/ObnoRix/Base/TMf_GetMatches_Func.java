/*
 * Wraps a bound callable taking an Object and an int array and returning an int; invoke packs both
 * arguments in order and unboxes the result.
 */
package ObnoRix.Base;

public final class TMf_GetMatches_Func extends org.freepascal.rtl.FpcBaseProcVarType
{
  public TMf_GetMatches_Func(Object inst, String methodName, Class[] argTypes)
  {
    super(inst,methodName,argTypes);
  }

  public TMf_GetMatches_Func(org.freepascal.rtl.TMethod meth)
  {
    super(meth);
  }

  public TMf_GetMatches_Func()
  {

  }

  public final int invoke(Object m, int[] distances)
  {
    Object[] args = new Object[2];
    int result = 0;

    args[0] = m;
    args[1] = distances;

// A null return from the bound method makes this unboxing throw NullPointerException.
result = (Integer)invokeObjectFunc(args);

    return result;
  }

}
