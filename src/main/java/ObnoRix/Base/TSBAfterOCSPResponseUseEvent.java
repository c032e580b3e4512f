/*
 * Wraps a handler run after an OCSP response has been used for a certificate. invoke sends the
 * sender, the certificate, the CA certificate and the response to the bound method through
 * invokeObjectFunc, ignoring any result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBAfterOCSPResponseUseEvent extends FpcBaseProcVarType
{
  public TSBAfterOCSPResponseUseEvent(Object inst,String methodName, Class[] aParamsTypes)
  {
    super(inst, methodName, aParamsTypes);
  }
  
  public TSBAfterOCSPResponseUseEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBAfterOCSPResponseUseEvent()
  {
    super();
  }

  /**
   * The four arguments keep the same order as the parameter classes listed in the Callback
   * constructor.
   */
  public final void invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TElOCSPResponse Response)
  {
    Object[] aMethodArgs = new Object[]
    {
      Sender, Certificate, CACertificate, Response
    };
    invokeObjectFunc(aMethodArgs);
  }

  public interface Callback
  {
    void tsbAfterOCSPResponseUseEventCallback(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TElOCSPResponse Response);
  }

  /**
   * Binds a temporary proc-var to intf's callback by name and signature and copies its method into
   * this instance.
   */
  public TSBAfterOCSPResponseUseEvent(Callback intf)
  {
    super();
    new FpcBaseProcVarType(intf,"tsbAfterOCSPResponseUseEventCallback", new Class[] { TObject.class, TElX509Certificate.class, TElX509Certificate.class, TElOCSPResponse.class}).method.fpcDeepCopy(method);
  }
}
