/*
 * Resolves variables and function calls during expression evaluation by forwarding them to two
 * user-assigned events. Each override returns null when its event has no handler. Handlers write
 * their answer into a one-element holder array, which the override then reads back. The event
 * fields are created in the constructor. Getters return copies, and setters copy the given event's
 * contents into the existing field objects.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElExpressionEvaluator extends TElCustomExpressionEvaluator
{
   protected TElExprVarNeededEvent FOnVariableNeeded;
   protected TElExprFuncCallEvent   FOnFunctionCall;

   @Override
   protected Object getFunctionResult(
      String Name,
      // const Arguments : array of Object
      Object[] Arguments)
   {
      // The arguments are copied into a fresh array first, so a handler that changes its array
      // leaves the caller's array untouched. The copy has length zero when Arguments is null.
      Object[] argsCopy = new Object[ Arguments != null ? Arguments.length : 0 ];
      system.fpc_copy_shallow_array(Arguments, argsCopy, -1, -1);
      Arguments = argsCopy;

      Object result;
      result = null;
      // A null code pointer means no handler is assigned, so the result stays null.
      if (FOnFunctionCall.method.code != null)
      {
         Object[] resultHolder = new Object[ 1 ];
         (( TElExprFuncCallEvent )  FOnFunctionCall ).invoke(
            this,
            Name, Arguments, resultHolder);
         result = resultHolder[ 0 ];
      }
      return result;
   }

   @Override
   protected Object getVariableValue(String Name)
   {
      Object result;
      result = null;
      // Same pattern as getFunctionResult: with no handler the variable resolves to null.
      if (FOnVariableNeeded.method.code != null)
      {
         Object[] holder = new Object[ 1 ];
         (( TElExprVarNeededEvent )  FOnVariableNeeded ).invoke(
            this,
            Name, holder);
         result = holder[ 0 ];
      }
      return result;
   }

   public TElExprVarNeededEvent getOnVariableNeeded()
   {
      TElExprVarNeededEvent result =
         new TElExprVarNeededEvent();
      // Copies into a new object so that callers get a separate event object rather than the
      // stored field.
      FOnVariableNeeded.fpcDeepCopy(result);
      return result;
   }

   public void setOnVariableNeeded(TElExprVarNeededEvent value)
   {
      // Copies into the existing field instead of storing the reference, so the evaluator keeps
      // its own event object.
      value.fpcDeepCopy(FOnVariableNeeded);
   }

   public TElExprFuncCallEvent getOnFunctionCall()
   {
      TElExprFuncCallEvent result =
         new TElExprFuncCallEvent();
      FOnFunctionCall.fpcDeepCopy(result);
      return result;
   }

   public void setOnFunctionCall(TElExprFuncCallEvent value)
   {
      value.fpcDeepCopy(FOnFunctionCall);
   }

   public TElExpressionEvaluator()
   {
      final TElExpressionEvaluator self = this;
      FOnVariableNeeded = new TElExprVarNeededEvent();
      FOnFunctionCall = new TElExprFuncCallEvent();
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

   static
   {
      fpc_init_typed_consts_helper();
   }
}
