/*
 * Wraps a handler run after a CRL has been used for a certificate. invoke passes the sender,
 * certificate, CA certificate and CRL, in that order, to invokeObjectFunc and drops any return
 * value.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBAfterCRLUseEvent extends FpcBaseProcVarType
{
  public TSBAfterCRLUseEvent(Object inst,String methodName, Class[] aParamsTypes)
  {
    super(inst, methodName, aParamsTypes);
  }
  
  public TSBAfterCRLUseEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBAfterCRLUseEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TElCertificateRevocationList CRL)
  {
    Object[] aMethodArgs = new Object[]
    {
      Sender, Certificate, CACertificate, CRL
    };
    invokeObjectFunc(aMethodArgs);
  }

  public interface Callback
  {
    void tsbAfterCRLUseEventCallback(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TElCertificateRevocationList CRL);
  }

  /**
   * Binds a temporary proc-var to intf's callback, found by name and the four parameter classes,
   * then copies its method into this instance so that invoke reaches the callback.
   */
  public TSBAfterCRLUseEvent(Callback intf)
  {
    super();
    new FpcBaseProcVarType(intf,"tsbAfterCRLUseEventCallback", new Class[] { TObject.class, TElX509Certificate.class, TElX509Certificate.class, TElCertificateRevocationList.class}).method.fpcDeepCopy(method);
  }
}
