/*
 * Holds a callable with no parameters that returns a TElCustomUser, made from a target and method
 * name, a TMethod or a Callback; invoke calls the inherited invokeObjectFunc with an empty array
 * and casts the reply.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBOnCreateNewUserEvent extends FpcBaseProcVarType
{
  public TSBOnCreateNewUserEvent(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBOnCreateNewUserEvent(TMethod meth) {super(meth);}
  public TSBOnCreateNewUserEvent() {super();}
  public final TElCustomUser invoke()
  {
    Object[] args = new Object[0];
    TElCustomUser result = null;
    // A null reply is returned as null; a reply of any other class throws ClassCastException.
    result = (TElCustomUser)invokeObjectFunc(args);
    return result;
  }

  public TSBOnCreateNewUserEvent(Callback callback) {
    Class[] types = new Class[0];
    {
      Class[] typeSlots = types;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbOnCreateNewUserEventCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    TElCustomUser tsbOnCreateNewUserEventCallback();
  }
}
