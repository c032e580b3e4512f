/*
 * Wraps a handler that gets one line of text as raw bytes together with the sender. invoke passes
 * both on unchanged; a Callback can be bound instead of a named method, with its byte[] parameter
 * type resolved by Class.forName.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Occurs when a line of text data has been received. */
public final class TSBTextDataEvent extends FpcBaseProcVarType 
{
  public TSBTextDataEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBTextDataEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBTextDataEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, byte[] TextLine)
  {
    Object[] args = new Object[2];
    Object[] argsAlias = args;
    argsAlias[0] = Sender;
    // The byte array is not copied here, so the handler receives the caller's own buffer.
    argsAlias[1] = TextLine;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbTextDataEventCallback(TObject Sender, byte[] TextLine);
  }

  public TSBTextDataEvent(Callback callback)
    throws ClassNotFoundException
  {
    Class[] types = new Class[2];
    Class[] typesAlias = types;
    typesAlias[0] = TObject.class;
    // "[B" is byte[].class; this lookup is why the constructor declares ClassNotFoundException.
    typesAlias[1] = Class.forName("[B");
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbTextDataEventCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
