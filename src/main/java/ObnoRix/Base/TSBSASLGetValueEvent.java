/*
 * Wraps a handler that is asked for a named value and answers through a one-element String array
 * that acts as an out parameter. Handlers can be bound by name and types, by a TMethod, or by a
 * Callback, whose method is found under a fixed name with the two types listed in its constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/** Represents a callback used to request a parameter value; issued when the SASL component asks for a certain parameter. */
public final class TSBSASLGetValueEvent extends FpcBaseProcVarType 
{
  public TSBSASLGetValueEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBSASLGetValueEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBSASLGetValueEvent()
  {
    super();
  }

  public final void invoke(String Name, String[] Value)
  {
    // Clears the out slot first, so a handler that sets nothing leaves null; Value must be
    // non-null with at least one element, or this line throws.
    Value[0] = null;
    Object[] args = new Object[2];
    Object[] argsAlias = args;
    argsAlias[0] = Name;
    argsAlias[1] = Value;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbsaslGetValueEventCallback(String Name, String[] Value);
  }

  public TSBSASLGetValueEvent(Callback callback)
    throws ClassNotFoundException
  {
    Class[] types = new Class[2];
    Class[] typesAlias = types;
    typesAlias[0] = String.class;
    // This resolves to String[].class, matching the Callback's second parameter; the lookup is why
    // the constructor declares ClassNotFoundException.
    typesAlias[1] = Class.forName("[Ljava.lang.String;");
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbsaslGetValueEventCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
