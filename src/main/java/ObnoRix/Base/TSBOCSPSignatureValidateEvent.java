/*
 * Holds a callable that takes a sender and a boolean and returns a boolean, made from a target and
 * method name, a TMethod or a Callback. invoke boxes Valid to Boolean, passes both arguments to
 * the inherited invokeObjectFunc and unboxes the reply.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBOCSPSignatureValidateEvent extends FpcBaseProcVarType
{
  public TSBOCSPSignatureValidateEvent(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBOCSPSignatureValidateEvent(TMethod meth) {super(meth);}
  public TSBOCSPSignatureValidateEvent() {super();}
  public final boolean invoke(TObject Sender, boolean Valid)
  {
    Object[] args = new Object[2];{
      Object[] argSlots = args;
      argSlots[0] = Sender;
      argSlots[1] = Valid;
    }boolean result = false;
    // A null reply throws NullPointerException on unboxing, and a reply that is not a Boolean
    // throws ClassCastException.
    result = ((Boolean)invokeObjectFunc(args)).booleanValue();
    return result;
  }

  public TSBOCSPSignatureValidateEvent(Callback callback) {
    Class[] types = new Class[2];
    {
      Class[] typeSlots = types;
      typeSlots[0] = TObject.class;
      // Boolean.TYPE is the primitive boolean class, which matches the callback's boolean
      // parameter even though invoke passes a boxed Boolean.
      typeSlots[1] = Boolean.TYPE;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbocspSignatureValidateEventCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    boolean tsbocspSignatureValidateEventCallback(TObject Sender, boolean Valid);
  }
}
