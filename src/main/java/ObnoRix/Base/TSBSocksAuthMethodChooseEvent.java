/*
 * Wraps a handler that picks one authentication method from a list offered by a client. invoke
 * passes, in this order, a sender, a private copy of the offered methods, a one-element int array
 * for the chosen method and a TSBBoolean for cancelling. A Callback can be bound instead of a
 * named method; its parameter types are listed in the Callback constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/** Represents a callback used to decide which authentication method of those proposed by client must be used. */
public final class TSBSocksAuthMethodChooseEvent extends FpcBaseProcVarType 
{
  public TSBSocksAuthMethodChooseEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBSocksAuthMethodChooseEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBSocksAuthMethodChooseEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, int[] AuthMethods, int[] AuthMethod, TSBBoolean Cancel)
  {
    // The handler gets a copy sized from the input (length 0 when the input is null), so changes
    // it makes to the list never reach the caller's array.
    int[] copy = new int[(AuthMethods != null ? AuthMethods.length : 0)];
    system.fpc_copy_shallow_array(AuthMethods, copy, -1,-1);
    AuthMethods = copy;
    Object[] args = new Object[4];
    Object[] argsAlias = args;
    argsAlias[0] = Sender;
    argsAlias[1] = AuthMethods;
    // AuthMethod is not copied: the handler writes its choice into element 0 and the caller reads
    // it back from the same array.
    argsAlias[2] = AuthMethod;
    argsAlias[3] = Cancel;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbSocksAuthMethodChooseEventCallback(TObject Sender, int[] AuthMethods, int[] AuthMethod, TSBBoolean Cancel);
  }

  public TSBSocksAuthMethodChooseEvent(Callback callback)
    throws ClassNotFoundException
  {
    Class[] types = new Class[4];
    Class[] typesAlias = types;
    typesAlias[0] = TObject.class;
    // "[I" is int[].class, used for both array parameters.
    typesAlias[1] = Class.forName("[I");
    typesAlias[2] = Class.forName("[I");
    typesAlias[3] = TSBBoolean.class;
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbSocksAuthMethodChooseEventCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
