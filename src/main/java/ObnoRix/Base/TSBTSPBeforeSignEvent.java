/*
 * Wraps a handler that is called with a sender and a signer object before signing. It can be bound
 * by instance and method name, by an existing TMethod, or through a Callback whose method is found
 * under a fixed name with two TObject parameters; invoke passes both arguments unchanged.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Represents a callback invoked before signing, receiving the signer object. */
public final class TSBTSPBeforeSignEvent extends FpcBaseProcVarType 
{
  public TSBTSPBeforeSignEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBTSPBeforeSignEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBTSPBeforeSignEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, TObject Signer)
  {
    Object[] args = new Object[2];
    Object[] argsAlias = args;
    argsAlias[0] = Sender;
    argsAlias[1] = Signer;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbtspBeforeSignEventCallback(TObject Sender, TObject Signer);
  }

  public TSBTSPBeforeSignEvent(Callback callback)
  {
    // Both entries are TObject.class, matching the Callback declaration.
    Class[] types = new Class[2];
    Class[] typesAlias = types;
    typesAlias[0]= TObject.class;
    typesAlias[1]= TObject.class;
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbtspBeforeSignEventCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
