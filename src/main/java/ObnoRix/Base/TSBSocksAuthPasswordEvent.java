/*
 * Wraps a handler that checks a username and password pair and reports the outcome through a
 * TSBBoolean argument. invoke packs sender, username, password and Accept into an argument array;
 * a Callback can be bound in place of a named method.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Represents a callback used to authenticate a user who provided username/password combination. */
public final class TSBSocksAuthPasswordEvent extends FpcBaseProcVarType 
{
  public TSBSocksAuthPasswordEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBSocksAuthPasswordEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBSocksAuthPasswordEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, String Username, String Password, TSBBoolean Accept)
  {
    // Arguments are placed in the same order as the Callback parameters and as the types given to
    // the Callback constructor.
    Object[] args = new Object[4];
    Object[] argsAlias = args;
    argsAlias[0] = Sender;
    argsAlias[1] = Username;
    argsAlias[2] = Password;
    argsAlias[3] = Accept;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbSocksAuthPasswordEventCallback(TObject Sender, String Username, String Password, TSBBoolean Accept);
  }

  /**
   * The four types mirror the Callback method's parameters; the method is looked up by its fixed
   * name plus these types, so changing the interface signature means changing this list too.
   */
  public TSBSocksAuthPasswordEvent(Callback callback) 
  {
    Class[] types = new Class[4];
    Class[] typesAlias = types;
    typesAlias[0]= TObject.class;
    typesAlias[1]= String.class;
    typesAlias[2]= String.class;
    typesAlias[3]= TSBBoolean.class;
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbSocksAuthPasswordEventCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
