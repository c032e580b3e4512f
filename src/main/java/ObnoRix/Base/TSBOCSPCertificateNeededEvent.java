/*
 * Holds a callable that takes a sender TObject and returns a TElX509Certificate, made from a
 * target and method name, a TMethod or a Callback. invoke puts Sender in a one-element array,
 * calls the inherited invokeObjectFunc and casts what comes back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBOCSPCertificateNeededEvent extends FpcBaseProcVarType
{
  public TSBOCSPCertificateNeededEvent(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBOCSPCertificateNeededEvent(TMethod meth) {super(meth);}
  public TSBOCSPCertificateNeededEvent() {super();}
  public final TElX509Certificate invoke(TObject Sender)
  {
    Object[] args = new Object[1];{
      Object[] argSlots = args;
      argSlots[0] = Sender;
    }TElX509Certificate result = null;
    // A null reply passes the cast and is returned as null; an object of any other class throws
    // ClassCastException.
    result = (TElX509Certificate)invokeObjectFunc(args);
    return result;
  }

  public TSBOCSPCertificateNeededEvent(Callback callback) {
    Class[] types = new Class[1];
    {
      Class[] typeSlots = types;
      typeSlots[0] = TObject.class;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbocspCertificateNeededEventCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    TElX509Certificate tsbocspCertificateNeededEventCallback(TObject Sender);
  }
}
