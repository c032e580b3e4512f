/*
 * Wraps a bound callable that takes one Object argument; invoke puts the address into a
 * one-element argument array, makes the call and discards any return value.
 */
package ObnoRix.Base;

public final class TFree extends org.freepascal.rtl.FpcBaseProcVarType
{
  public TFree(Object inst, String methodName, Class[] argTypes)
  {
    super(inst,methodName,argTypes);
  }

  public TFree(org.freepascal.rtl.TMethod meth)
  {
    super(meth);
  }

  public TFree()
  {

  }

  public final void invoke(Object address)
  {
    Object[] args = new Object[1];

    args[0] = address;

    invokeObjectFunc(args);
  }

}
