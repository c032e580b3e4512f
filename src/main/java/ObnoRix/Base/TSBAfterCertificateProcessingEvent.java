/*
 * Wraps a handler called after a certificate has been processed. invoke forwards the sender, the
 * certificate and a params object through the inherited invokeObjectFunc and ignores its result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBAfterCertificateProcessingEvent extends FpcBaseProcVarType
{
  public TSBAfterCertificateProcessingEvent(Object inst,String methodName, Class[] aParamsTypes)
  {
    super(inst, methodName, aParamsTypes);
  }
  
  public TSBAfterCertificateProcessingEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBAfterCertificateProcessingEvent()
  {
    super();
  }

  /**
   * Arguments go in the same order as the Class array given at binding; changing one without the
   * other breaks the method match.
   */
  public final void invoke(TObject Sender, TElX509Certificate Certificate, TElAfterCertificateProcessingEventParams Params)
  {
    Object[] aMethodArgs = new Object[]
    {
      Sender, Certificate, Params
    };
    invokeObjectFunc(aMethodArgs);
  }

  public interface Callback
  {
    void tsbAfterCertificateProcessingEventCallback(TObject Sender, TElX509Certificate Certificate, TElAfterCertificateProcessingEventParams Params);
  }

  /**
   * Binds a temporary proc-var to intf's callback by name and parameter classes, then copies its
   * method into this instance.
   */
  public TSBAfterCertificateProcessingEvent(Callback intf)
  {
    super();
    new FpcBaseProcVarType(intf,"tsbAfterCertificateProcessingEventCallback", new Class[] { TObject.class, TElX509Certificate.class, TElAfterCertificateProcessingEventParams.class}).method.fpcDeepCopy(method);
  }
}
