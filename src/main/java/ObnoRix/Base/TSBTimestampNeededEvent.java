/*
 * Wraps a handler that is given a request stream and a reply stream and reports through a
 * TSBBoolean whether it succeeded. invoke passes sender, both streams and the flag in Callback
 * order; handlers can be bound by name and types, by an existing TMethod, or by a Callback
 * implementation.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Represents a callback used to timestamp a document signature. */
public final class TSBTimestampNeededEvent extends FpcBaseProcVarType 
{
  public TSBTimestampNeededEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBTimestampNeededEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBTimestampNeededEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, TElStream RequestStream, TElStream ReplyStream, TSBBoolean Succeeded)
  {
    // Neither stream is read or written here; the handler receives both references directly.
    Object[] args = new Object[4];
    Object[] argsAlias = args;
    argsAlias[0] = Sender;
    argsAlias[1] = RequestStream;
    argsAlias[2] = ReplyStream;
    argsAlias[3] = Succeeded;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbTimestampNeededEventCallback(TObject Sender, TElStream RequestStream, TElStream ReplyStream, TSBBoolean Succeeded);
  }

  /**
   * The two TElStream entries are identical, so a Callback that swapped request and reply would
   * still match; their order rests on the parameter positions alone.
   */
  public TSBTimestampNeededEvent(Callback callback) 
  {
    Class[] types = new Class[4];
    Class[] typesAlias = types;
    typesAlias[0]= TObject.class;
    typesAlias[1]= TElStream.class;
    typesAlias[2]= TElStream.class;
    typesAlias[3]= TSBBoolean.class;
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbTimestampNeededEventCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
