/*
 * Wraps a handler called before a certificate is processed. invoke forwards the sender, the
 * certificate, a TSBCertificateValidity and an int reason through invokeObjectFunc and ignores the
 * result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBeforeCertificateProcessingEvent extends FpcBaseProcVarType
{
  public TSBBeforeCertificateProcessingEvent(Object inst,String methodName, Class[] aParamsTypes)
  {
    super(inst, methodName, aParamsTypes);
  }
  
  public TSBBeforeCertificateProcessingEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBBeforeCertificateProcessingEvent()
  {
    super();
  }

  /**
   * The int reason is boxed into the argument array, which must follow the order of the Class
   * array used at binding.
   */
  public final void invoke(TObject Sender, TElX509Certificate Certificate, TSBCertificateValidity Validity, int Reason)
  {
    Object[] aMethodArgs = new Object[]
    {
      Sender, Certificate, Validity, Reason
    };
    invokeObjectFunc(aMethodArgs);
  }

  public interface Callback
  {
    void tsbBeforeCertificateProcessingEventCallback(TObject Sender, TElX509Certificate Certificate, TSBCertificateValidity Validity, int Reason);
  }

  /**
   * Binds a temporary proc-var to intf's callback with int.class as the last parameter class and
   * copies its method into this instance.
   */
  public TSBBeforeCertificateProcessingEvent(Callback intf)
  {
    super();
    new FpcBaseProcVarType(intf,"tsbBeforeCertificateProcessingEventCallback", new Class[] { TObject.class, TElX509Certificate.class, TSBCertificateValidity.class, int.class}).method.fpcDeepCopy(method);
  }
}
