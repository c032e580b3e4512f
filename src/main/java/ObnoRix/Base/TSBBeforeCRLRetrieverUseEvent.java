/*
 * Wraps a handler consulted before a CRL retriever is used. invoke sends the sender, the
 * certificate, the CA certificate, a name type, a location string and the current retriever to the
 * bound method. It returns whatever that method returns, cast to TElCustomCRLRetriever.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBeforeCRLRetrieverUseEvent extends FpcBaseProcVarType
{
  public TSBBeforeCRLRetrieverUseEvent(Object inst,String methodName, Class[] aParamsTypes)
  {
    super(inst, methodName, aParamsTypes);
  }
  
  public TSBBeforeCRLRetrieverUseEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBBeforeCRLRetrieverUseEvent()
  {
    super();
  }

  public final TElCustomCRLRetriever invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TSBGeneralName NameType, String Location, TElCustomCRLRetriever Retriever)
  {
    TElCustomCRLRetriever result = null;
    Object[] aMethodArgs = new Object[]
    {
      Sender, Certificate, CACertificate, NameType, Location, Retriever
    };
    // A null result passes the cast unchanged; a result of any other type raises
    // ClassCastException here.
    result = (TElCustomCRLRetriever)invokeObjectFunc(aMethodArgs);
    return result;
  }

  public interface Callback
  {
    TElCustomCRLRetriever tsbBeforeCRLRetrieverUseEventCallback(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TSBGeneralName NameType, String Location, TElCustomCRLRetriever Retriever);
  }

  /**
   * Binds a temporary proc-var to intf's callback by name and the six parameter classes, then
   * copies its method into this instance.
   */
  public TSBBeforeCRLRetrieverUseEvent(Callback intf)
  {
    super();
    new FpcBaseProcVarType(intf,"tsbBeforeCRLRetrieverUseEventCallback", new Class[] { TObject.class, TElX509Certificate.class, TElX509Certificate.class, TSBGeneralName.class, String.class, TElCustomCRLRetriever.class}).method.fpcDeepCopy(method);
  }
}
