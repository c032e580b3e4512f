/*
 * Event callable with one TObject sender argument, built from a named method, a TMethod or an
 * implementation of the nested Callback interface.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TNotifyEvent extends FpcBaseProcVarType {
  
  public TNotifyEvent( Object inst, String methodName, Class[] customData ) {super(inst, methodName, customData);};
  public TNotifyEvent( TMethod meth ) {super(meth);};
  public TNotifyEvent() {};
  
  public final void invoke( TObject Sender ) {
    Object[] arguments = new Object[1];
    arguments[0] = Sender;
    invokeObjectFunc(arguments);
  }
  
  public static interface Callback {
    public void tNotifyEventCallback( TObject Sender );
  };
  public TNotifyEvent(Callback callback) {
    Class[] customData = new Class[1];
    customData[0] = TObject.class;
    // A temporary wrapper is bound to tNotifyEventCallback with a TObject parameter, and its
    // method is copied into this instance's method field so invoke reaches the callback.
    new FpcBaseProcVarType(callback, "tNotifyEventCallback", customData).method.fpcDeepCopy(method);
  };
};
