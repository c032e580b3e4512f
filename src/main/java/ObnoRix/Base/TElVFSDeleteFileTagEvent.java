/*
 * Procedure-variable wrapper for a handler that receives a sender, a path, a tag name and a
 * TSBInteger result code. invoke packs the four arguments into an array and dispatches them
 * through the base class's invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TElVFSDeleteFileTagEvent extends FpcBaseProcVarType {
   public final void invoke(TObject Sender, String Path, String TagName, TSBInteger ResultCode) {
         Object[] args = new Object[4];
         Object[] argsRef = args;
      argsRef[0] = Sender;
         argsRef[1] = Path;
         argsRef[2] = TagName;
         argsRef[3] = ResultCode;
      invokeObjectFunc(args);
   }

   /**
    * Builds a base procedure variable bound to the callback's tElVFSDeleteFileTagEventCallback
    * method with the four parameter types, then deep-copies its method into this instance.
    */
   public TElVFSDeleteFileTagEvent(Callback intf) {
              Class[] types = new Class[4];
            Class[] typesRef = types;
         typesRef[0] = TObject.class;
            typesRef[1] = String.class;
         typesRef[2] = String.class;
            typesRef[3] = TSBInteger.class;
      (new FpcBaseProcVarType(intf, "tElVFSDeleteFileTagEventCallback", types)).method.fpcDeepCopy(method);
      }

   public TElVFSDeleteFileTagEvent(TMethod meth) {
      super(meth);
   }

   public TElVFSDeleteFileTagEvent(Object inst, String methodName, Class[] paramTypes) {
      super(inst, methodName, paramTypes);
   }

   public TElVFSDeleteFileTagEvent() {
      super();
   }

   public interface Callback {
      void tElVFSDeleteFileTagEventCallback(TObject sender, String path, String tagName, TSBInteger last);
   }
}
