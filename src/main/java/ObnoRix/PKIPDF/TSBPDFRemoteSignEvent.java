package ObnoRix.PKIPDF;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Signs Hash outside the handler (remote signing mode) and returns the signature value. */
public final class TSBPDFRemoteSignEvent extends FpcBaseProcVarType
{
  public TSBPDFRemoteSignEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBPDFRemoteSignEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBPDFRemoteSignEvent()
  {
  }

  public final byte[] invoke(TObject Sender, byte[] Hash)
  {
    return (byte[]) invokeObjectFunc(new Object[] { Sender, Hash });
  }
}
