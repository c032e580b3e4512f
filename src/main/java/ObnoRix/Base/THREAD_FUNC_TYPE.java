/*
 * Wraps a bound callable that takes one Object and returns an int; invoke puts the argument into a
 * one-element array, calls through invokeObjectFunc and unboxes the result.
 */
package ObnoRix.Base;

public final class THREAD_FUNC_TYPE extends org.freepascal.rtl.FpcBaseProcVarType
{
  public THREAD_FUNC_TYPE(Object inst, String methodName, Class[] argTypes)
  {
    super(inst,methodName,argTypes);
  }

  public THREAD_FUNC_TYPE(org.freepascal.rtl.TMethod meth)
  {
    super(meth);
  }

  public THREAD_FUNC_TYPE()
  {

  }

  public final int invoke(Object p)
  {
    Object[] args = new Object[1];
    int result = 0;

    args[0] = p;

// The cast unboxes an Integer, so a null return from the bound method throws NullPointerException.
result = (Integer)invokeObjectFunc(args);

    return result;
  }

}
