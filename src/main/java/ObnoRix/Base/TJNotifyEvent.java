/*
 * Wraps a bound callable that takes one Object sender. It can be built from a reflective target, a
 * TMethod or a Callback implementation, and invoke puts the sender into a one-element array and
 * ignores any return value.
 */
package ObnoRix.Base;

public final class TJNotifyEvent extends org.freepascal.rtl.FpcBaseProcVarType
{
  public TJNotifyEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst,methodName,argTypes);
  }

  public TJNotifyEvent(org.freepascal.rtl.TMethod meth)
  {
    super(meth);
  }

  public TJNotifyEvent()
  {

  }

  public final void invoke(Object Sender)
  {
    Object[] args = new Object[1];

    args[0] = Sender;

    invokeObjectFunc(args);
  }

  static public interface Callback
  {
    void tjNotifyEventCallback(Object Sender);

  }

  public TJNotifyEvent(Callback callback)
  {
    // The method is looked up by name, so this single Object parameter type must match
    // tjNotifyEventCallback's signature.
    Class[] argTypes = new Class[1];
    argTypes[0] = Object.class;
    // bind the callback's method and copy it into this procvar
    new org.freepascal.rtl.FpcBaseProcVarType(callback, "tjNotifyEventCallback", argTypes).method.fpcDeepCopy(method);
  }

}
