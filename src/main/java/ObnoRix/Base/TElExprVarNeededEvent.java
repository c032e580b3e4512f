/*
 * Wraps a method reference as a callable event that reports a variable's value by name. The
 * handler writes the value into the first slot of the one-element Value array. It can be built
 * from an object and method name, from a TMethod, or from a Callback implementation.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TElExprVarNeededEvent extends FpcBaseProcVarType
   /* TMethod */
{
   public TElExprVarNeededEvent(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
   }

   public TElExprVarNeededEvent(TMethod meth) {
      super(meth);
   }

   public TElExprVarNeededEvent() {
   }

   public final void invoke(
      TObject Sender, String VarName, Object[] Value)
   {
      super.invokeObjectFunc(new Object[] {Sender, VarName, Value});
   }

   public interface Callback
   {
      void tElExprVarNeededEventCallback(
         TObject Sender, String VarName, Object[] Value);
   }

   public TElExprVarNeededEvent(Callback intf) throws ClassNotFoundException
   {
      // The array class is looked up by its JVM name so that the reflective signature matches the
      // callback's Object[] parameter.
      super(intf, "tElExprVarNeededEventCallback", new Class[] {
         TObject.class, String.class, Class.forName( "[Ljava.lang.Object;" )});
   }
}
