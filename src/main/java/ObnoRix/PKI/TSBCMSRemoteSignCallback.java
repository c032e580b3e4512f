package ObnoRix.PKI;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * Signs a hash outside the library for TElCMSSignature.signRemote: called with the signature, the
 * caller's parameter and the hash to sign; it puts the signature value in SignedHash[0] and
 * returns true on success.
 */
public final class TSBCMSRemoteSignCallback extends FpcBaseProcVarType
{
  public TSBCMSRemoteSignCallback(Object inst, String methodName, Class[] customData)
  {
    super(inst, methodName, customData);
  }

  public TSBCMSRemoteSignCallback(TMethod meth)
  {
    super(meth);
  }

  public TSBCMSRemoteSignCallback()
  {
  }

  public final boolean invoke(TObject Sender, TObject Param, byte[] Hash, byte[][] SignedHash)
  {
    Object r = invokeObjectFunc(new Object[] { Sender, Param, Hash, SignedHash });
    return (r instanceof Boolean) && ((Boolean) r).booleanValue();
  }
}
