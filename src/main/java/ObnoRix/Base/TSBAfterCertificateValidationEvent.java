/*
 * Wraps a handler called after a certificate has been validated against a CA certificate. invoke
 * forwards the sender, both certificates and a params object, in that order, through
 * invokeObjectFunc and discards the result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBAfterCertificateValidationEvent extends FpcBaseProcVarType
{
  public TSBAfterCertificateValidationEvent(Object inst,String methodName, Class[] aParamsTypes)
  {
    super(inst, methodName, aParamsTypes);
  }
  
  public TSBAfterCertificateValidationEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBAfterCertificateValidationEvent()
  {
    super();
  }

  /**
   * Arguments must follow the order of the Class array used at binding, where the two
   * TElX509Certificate entries sit side by side, so swapping them would still match but would
   * reach the handler reversed.
   */
  public final void invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TElAfterCertificateValidationEventParams Params)
  {
    Object[] aMethodArgs = new Object[]
    {
      Sender, Certificate, CACertificate, Params
    };
    invokeObjectFunc(aMethodArgs);
  }

  public interface Callback
  {
    void tsbAfterCertificateValidationEventCallback(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TElAfterCertificateValidationEventParams Params);
  }

  /**
   * Looks up the callback on intf through a temporary proc-var and copies its method into this
   * instance.
   */
  public TSBAfterCertificateValidationEvent(Callback intf)
  {
    super();
    new FpcBaseProcVarType(intf,"tsbAfterCertificateValidationEventCallback", new Class[] { TObject.class, TElX509Certificate.class, TElX509Certificate.class, TElAfterCertificateValidationEventParams.class}).method.fpcDeepCopy(method);
  }
}
