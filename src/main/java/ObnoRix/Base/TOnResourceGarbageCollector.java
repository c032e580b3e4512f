/*
 * Event callable whose one argument is a TResourceGarbageCollector sender, built from a named
 * method, a TMethod or a Callback implementation.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TOnResourceGarbageCollector extends FpcBaseProcVarType {
  
  public TOnResourceGarbageCollector( Object inst, String methodName, Class[] customData ) {super(inst, methodName, customData);};
  public TOnResourceGarbageCollector( TMethod meth ) {super(meth);};
  public TOnResourceGarbageCollector() {};
  
  public final void invoke( TResourceGarbageCollector Sender ) {
    Object[] arguments = new Object[1];
    arguments[0] = Sender;
    invokeObjectFunc(arguments);
  }
  
  public static interface Callback {
    public void tOnResourceGarbageCollectorCallback( TResourceGarbageCollector Sender );
  };
  public TOnResourceGarbageCollector(Callback callback) {
    Class[] customData = new Class[1];
    // The parameter type is declared as TResourceGarbageCollector for binding
    // tOnResourceGarbageCollectorCallback on the callback.
    customData[0] = TResourceGarbageCollector.class;
    // The resulting binding is copied into this object's method field, so invoke passes the sender
    // to the callback.
    new FpcBaseProcVarType(callback, "tOnResourceGarbageCollectorCallback", customData).method.fpcDeepCopy(method);
  };
};
