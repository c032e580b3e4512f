/*
 * Typed event for reading a named tag from a file. A handler is bound by instance, method name and
 * argument types, by an existing TMethod, or by a Callback lambda. invoke hands the handler the
 * sender, the path, the tag name and two holder objects, TagValue and ResultCode, in place of
 * plain values.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TElVFSReadFileTagEvent extends FpcBaseProcVarType
{
  public TElVFSReadFileTagEvent(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
  public TElVFSReadFileTagEvent(TMethod meth) { super(meth); }
  public TElVFSReadFileTagEvent() {}
  @FunctionalInterface
  public interface Callback
  {
    void tElVFSReadFileTagEventCallback(TObject Sender, String Path, String TagName, TSBString TagValue, TSBInteger ResultCode);
  }
  
  public final void invoke(TObject Sender, String Path, String TagName, TSBString TagValue, TSBInteger ResultCode)
  {
    // The slot order must match the argument types used when the handler was bound.
    Object[] args = new Object[5];
    args[0] = Sender;
    args[1] = Path;
    args[2] = TagName;
    args[3] = TagValue;
    args[4] = ResultCode;
    invokeObjectFunc(args);
  }

  public TElVFSReadFileTagEvent(Callback callback)
  {
    new FpcBaseProcVarType(callback, "tElVFSReadFileTagEventCallback", new Class[] { TObject.class , String.class , String.class , TSBString.class , TSBInteger.class  }).method.fpcDeepCopy(method);
  }

}
