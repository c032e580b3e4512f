/*
 * Typed event for writing a named tag to a file, bound the same way as the read event. TagValue
 * goes in as a plain String, so ResultCode is the only holder the handler receives.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TElVFSWriteFileTagEvent extends FpcBaseProcVarType
{
  public TElVFSWriteFileTagEvent(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
  public TElVFSWriteFileTagEvent(TMethod meth) { super(meth); }
  public TElVFSWriteFileTagEvent() {}
  @FunctionalInterface
  public interface Callback
  {
    void tElVFSWriteFileTagEventCallback(TObject Sender, String Path, String TagName, String TagValue, TSBInteger ResultCode);
  }
  
  public final void invoke(TObject Sender, String Path, String TagName, String TagValue, TSBInteger ResultCode)
  {
    Object[] args = new Object[5];
    args[0] = Sender;
    args[1] = Path;
    args[2] = TagName;
    args[3] = TagValue;
    args[4] = ResultCode;
    invokeObjectFunc(args);
  }

  public TElVFSWriteFileTagEvent(Callback callback)
  {
    // The Class array must list the Callback's parameter types in declared order, because the
    // handler method is resolved by this name and these types.
    new FpcBaseProcVarType(callback, "tElVFSWriteFileTagEventCallback", new Class[] { TObject.class , String.class , String.class , String.class , TSBInteger.class  }).method.fpcDeepCopy(method);
  }

}
