/*
 * Wraps a handler that receives a TElStringList of options, so the library can call it through the
 * generic method-pointer base. A handler can be bound by instance, method name and parameter
 * types, by an existing TMethod, or by a Callback implementation; invoke then forwards the list to
 * it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/** Represents a callback used to provide the parameters for the SASL challenge. */
public final class TSBSASLChallengeEvent extends FpcBaseProcVarType 
{
  public TSBSASLChallengeEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBSASLChallengeEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBSASLChallengeEvent()
  {
    super();
  }

  public final void invoke(TElStringList Options)
  {
    Object[] args = new Object[1];
    Object[] argsAlias = args;
    argsAlias[0] = Options;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbsaslChallengeEventCallback(TElStringList Options);
  }

  /**
   * The single type entry must match the Callback method's parameter, because the method is
   * located by its fixed name together with these types.
   */
  public TSBSASLChallengeEvent(Callback callback) 
  {
    Class[] types = new Class[1];
    Class[] typesAlias = types;
    typesAlias[0]= TElStringList.class;
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbsaslChallengeEventCallback", types);
    // The implicit super() has already run; the descriptor built for the callback is then
    // deep-copied into this.method, so later invoke calls reach the Callback.
    procVarType.method.fpcDeepCopy(this.method);
  }

}
