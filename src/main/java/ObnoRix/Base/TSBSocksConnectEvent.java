/*
 * Wraps a handler that decides whether a client's requested outbound connection to a host and port
 * is allowed, with the verdict carried by a TSBBoolean argument. invoke forwards sender,
 * destination host, port and flag; a Callback can be bound in place of a named method.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Represents a callback used to allow or deny outbound connection requested by client. */
public final class TSBSocksConnectEvent extends FpcBaseProcVarType 
{
  public TSBSocksConnectEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBSocksConnectEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBSocksConnectEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, String DestHost, int DestPort, TSBBoolean Allow)
  {
    Object[] args = new Object[4];
    Object[] argsAlias = args;
    argsAlias[0] = Sender;
    argsAlias[1] = DestHost;
    // The int port is autoboxed to Integer to fit the Object argument array.
    argsAlias[2] = DestPort;
    argsAlias[3] = Allow;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbSocksConnectEventCallback(TObject Sender, String DestHost, int DestPort, TSBBoolean Allow);
  }

  public TSBSocksConnectEvent(Callback callback) 
  {
    Class[] types = new Class[4];
    Class[] typesAlias = types;
    typesAlias[0]= TObject.class;
    typesAlias[1]= String.class;
    // Integer.TYPE is the primitive int class, matching the Callback's int parameter rather than
    // Integer.
    typesAlias[2]= Integer.TYPE;
    typesAlias[3]= TSBBoolean.class;
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbSocksConnectEventCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
