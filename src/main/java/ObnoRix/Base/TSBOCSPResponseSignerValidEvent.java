/*
 * Holds a callable with six parameters (Sender, Certificate, CACertificate, Response,
 * SignerCertificate and the TSBBoolean SignerValid) and no return value. It can be made from a
 * target and method name, a TMethod or a Callback, and invoke packs the arguments in that order
 * for the inherited invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBOCSPResponseSignerValidEvent extends FpcBaseProcVarType
{
  public TSBOCSPResponseSignerValidEvent(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBOCSPResponseSignerValidEvent(TMethod meth) {super(meth);}
  public TSBOCSPResponseSignerValidEvent() {super();}
  public final void invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TElOCSPResponse Response, TElX509Certificate SignerCertificate, TSBBoolean SignerValid)
  {
    Object[] args = new Object[6];{
      Object[] argSlots = args;
      argSlots[0] = Sender;
      argSlots[1] = Certificate;
      argSlots[2] = CACertificate;
      argSlots[3] = Response;
      argSlots[4] = SignerCertificate;
      // SignerValid is passed as the object itself, so a handler's change to it is seen by the
      // caller.
      argSlots[5] = SignerValid;
    }invokeObjectFunc(args);
  }

  public TSBOCSPResponseSignerValidEvent(Callback callback) {
    Class[] types = new Class[6];
    {
      Class[] typeSlots = types;
      typeSlots[0] = TObject.class;
      // Slots 1, 2 and 4 share the type TElX509Certificate, so this array cannot catch those three
      // arguments being swapped; only the Callback signature fixes their order.
      typeSlots[1] = TElX509Certificate.class;
      typeSlots[2] = TElX509Certificate.class;
      typeSlots[3] = TElOCSPResponse.class;
      typeSlots[4] = TElX509Certificate.class;
      typeSlots[5] = TSBBoolean.class;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbocspResponseSignerValidEventCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    void tsbocspResponseSignerValidEventCallback(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TElOCSPResponse Response, TElX509Certificate SignerCertificate, TSBBoolean SignerValid);
  }
}
