package ObnoRix.PKI;

import ObnoRix.Base.TSBBoolean;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * TElPKCS11Manager's notification event: sender, session, notification flag and an abort flag
 * the handler may set.
 */
public final class TElPKCSNotifyEvent extends FpcBaseProcVarType
{
  public interface Callback
  {
    void tElPKCSNotifyEventCallback(TElPKCS11Manager Sender, TElPKCS11SessionInfo SessionInfo, long NotificationFlag, TSBBoolean AbortOperation);
  }

  public TElPKCSNotifyEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TElPKCSNotifyEvent(TMethod meth)
  {
    super(meth);
  }

  public TElPKCSNotifyEvent()
  {
    super();
  }

  public TElPKCSNotifyEvent(Callback callback)
  {
    new FpcBaseProcVarType(callback, "tElPKCSNotifyEventCallback", new Class[] {TElPKCS11Manager.class,
        TElPKCS11SessionInfo.class, long.class, TSBBoolean.class}).method.fpcDeepCopy(method);
  }

  public final void invoke(TElPKCS11Manager Sender, TElPKCS11SessionInfo SessionInfo, long NotificationFlag, TSBBoolean AbortOperation)
  {
    invokeObjectFunc(new Object[] {Sender, SessionInfo, NotificationFlag, AbortOperation});
  }
}
