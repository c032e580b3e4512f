package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBOCSPValidationNeededEvent extends FpcBaseProcVarType
{
  public TSBOCSPValidationNeededEvent(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBOCSPValidationNeededEvent(TMethod meth) {super(meth);}
  public TSBOCSPValidationNeededEvent() {super();}
  /**
   * The handler reads the request from RequestStream and writes the responder's reply into
   * ReplyStream. A null result throws NullPointerException on unboxing.
   */
  public final boolean invoke(TObject Sender, String URL, TElStream RequestStream, TElStream ReplyStream)
  {
    Object[] args = new Object[4];{
      Object[] argSlots = args;
      argSlots[0] = Sender;
      argSlots[1] = URL;
      argSlots[2] = RequestStream;
      argSlots[3] = ReplyStream;
    }boolean result = false;
    result = ((Boolean)invokeObjectFunc(args)).booleanValue();
    return result;
  }

  public TSBOCSPValidationNeededEvent(Callback callback) throws ClassNotFoundException{
    Class[] types = new Class[4];
    {
      Class[] typeSlots = types;
      typeSlots[0] = TObject.class;
      typeSlots[1] = String.class;
      typeSlots[2] = TElStream.class;
      typeSlots[3] = TElStream.class;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbocspValidationNeededEventCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    boolean tsbocspValidationNeededEventCallback(TObject Sender, String URL, TElStream RequestStream, TElStream ReplyStream);
  }
}
