package ObnoRix.PKIPDF;

import ObnoRix.PKI.TElSignedCMSMessage;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Fired before and after the handler signs its CMS message. */
public final class TSBPDFSignEvent extends FpcBaseProcVarType
{
  public TSBPDFSignEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBPDFSignEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBPDFSignEvent()
  {
  }

  public final void invoke(TObject Sender, TElSignedCMSMessage CMS)
  {
    invokeObjectFunc(new Object[] { Sender, CMS });
  }
}
