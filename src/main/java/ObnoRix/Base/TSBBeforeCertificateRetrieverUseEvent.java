/*
 * Wraps a handler consulted before a certificate retriever is used. invoke sends the sender, the
 * certificate, a name type and a location string to the bound method. It returns that method's
 * result, cast to TElCustomCertificateRetriever.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBeforeCertificateRetrieverUseEvent extends FpcBaseProcVarType
{
  public TSBBeforeCertificateRetrieverUseEvent(Object inst,String methodName, Class[] aParamsTypes)
  {
    super(inst, methodName, aParamsTypes);
  }
  
  public TSBBeforeCertificateRetrieverUseEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBBeforeCertificateRetrieverUseEvent()
  {
    super();
  }

  public final TElCustomCertificateRetriever invoke(TObject Sender, TElX509Certificate Certificate, TSBGeneralName NameType, String Location)
  {
    TElCustomCertificateRetriever result = null;
    Object[] aMethodArgs = new Object[]
    {
      Sender, Certificate, NameType, Location
    };
    // A null result passes through unchanged, while any other type raises ClassCastException.
    result = (TElCustomCertificateRetriever)invokeObjectFunc(aMethodArgs);
    return result;
  }

  public interface Callback
  {
    TElCustomCertificateRetriever tsbBeforeCertificateRetrieverUseEventCallback(TObject Sender, TElX509Certificate Certificate, TSBGeneralName NameType, String Location);
  }

  /**
   * Binds a temporary proc-var to intf's callback by name and the four parameter classes, then
   * copies its method into this instance.
   */
  public TSBBeforeCertificateRetrieverUseEvent(Callback intf)
  {
    super();
    new FpcBaseProcVarType(intf,"tsbBeforeCertificateRetrieverUseEventCallback", new Class[] { TObject.class, TElX509Certificate.class, TSBGeneralName.class, String.class}).method.fpcDeepCopy(method);
  }
}
