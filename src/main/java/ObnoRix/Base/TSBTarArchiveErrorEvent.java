/*
 * Wraps a handler that is told about an archive processing error through a code and a message,
 * with a TryContinue flag as its fourth argument. invoke passes sender, code, message and flag in
 * Callback order; handlers may be bound by name and types, by a TMethod, or by a Callback.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Raised by TarArchive if an error occurs while processing the archive. */
public final class TSBTarArchiveErrorEvent extends FpcBaseProcVarType 
{
  public TSBTarArchiveErrorEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBTarArchiveErrorEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBTarArchiveErrorEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, int ErrorCode, String ErrorMessage, TSBBoolean TryContinue)
  {
    Object[] args = new Object[4];
    Object[] argsAlias = args;
    argsAlias[0] = Sender;
    // ErrorCode is boxed to Integer, while ErrorMessage and TryContinue are passed as the same
    // references the caller gave.
    argsAlias[1] = ErrorCode;
    argsAlias[2] = ErrorMessage;
    argsAlias[3] = TryContinue;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbTarArchiveErrorEventCallback(TObject Sender, int ErrorCode, String ErrorMessage, TSBBoolean TryContinue);
  }

  public TSBTarArchiveErrorEvent(Callback callback) 
  {
    // This types list must stay in step with the Callback signature: TObject, int, String,
    // TSBBoolean.
    Class[] types = new Class[4];
    Class[] typesAlias = types;
    typesAlias[0]= TObject.class;
    typesAlias[1]= Integer.TYPE;
    typesAlias[2]= String.class;
    typesAlias[3]= TSBBoolean.class;
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbTarArchiveErrorEventCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
