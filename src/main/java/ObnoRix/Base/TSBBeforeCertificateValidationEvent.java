/*
 * Wraps a handler called before a certificate is validated against a CA certificate. invoke
 * forwards the sender and both certificates, in that order, through invokeObjectFunc and discards
 * any result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBeforeCertificateValidationEvent extends FpcBaseProcVarType
{
  public TSBBeforeCertificateValidationEvent(Object inst,String methodName, Class[] aParamsTypes)
  {
    super(inst, methodName, aParamsTypes);
  }
  
  public TSBBeforeCertificateValidationEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBBeforeCertificateValidationEvent()
  {
    super();
  }

  /**
   * The order of the two certificates must match the order in which the handler declares them.
   */
  public final void invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate)
  {
    Object[] aMethodArgs = new Object[]
    {
      Sender, Certificate, CACertificate
    };
    invokeObjectFunc(aMethodArgs);
  }

  public interface Callback
  {
    void tsbBeforeCertificateValidationEventCallback(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate);
  }

  /**
   * Binds a temporary proc-var to intf's callback by name and parameter classes and copies its
   * method into this instance.
   */
  public TSBBeforeCertificateValidationEvent(Callback intf)
  {
    super();
    new FpcBaseProcVarType(intf,"tsbBeforeCertificateValidationEventCallback", new Class[] { TObject.class, TElX509Certificate.class, TElX509Certificate.class}).method.fpcDeepCopy(method);
  }
}
