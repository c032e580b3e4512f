/*
 * Wraps a single boolean in a mutable record so it can be passed where an object is needed. Static
 * helpers convert, compare and combine wrapped and plain values. Each helper reads the wrapped
 * value inside a try block. If the read fails, as on a null record,
 * SBUtils.defaultExceptionHandler decides: when it returns true the exception is rethrown, and
 * otherwise the record counts as false. So each fallback result is what the operator gives with
 * false in place of the failed operand.
 */
package ObnoRix.Base;

public final class TSBBoolean extends org.freepascal.rtl.FpcBaseRecordType
{
   static public void fpc_init_typed_consts_helper()
   {
   }
   /**
    * The wrapped value, false in a new record.
    */
   public boolean value;
   static public TSBBoolean assign(boolean AValue)
   {
      // Each call builds a new record, so two results never share state.
      TSBBoolean result = new TSBBoolean();
      result.value = AValue;
      return result;
   }

   /**
    * Unwraps a record. assign(null) returns false when the handler lets the error pass.
    */
   static public boolean assign(TSBBoolean AValue)
   {
      boolean result = false;
      try
      {
         result = AValue.value;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         result = false;
      }
     return result;
   }

   /**
    * Each operand is read in its own try block, so a failure on one does not stop the other from
    * being read. equal(null, null) gives true when the handler swallows both errors.
    */
   static public boolean equal(TSBBoolean Left, TSBBoolean Right)
   {
      boolean result = false;
      boolean A = false;
      boolean B = false;
      try
      {
         A = Left.value;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         A = false;
      }
      try
      {
         B = Right.value;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         B = false;
      }
      // Example: Left.value true and Right null give A = true and B = false, so the result is
      // false.
      if ((B != A))
         result = false;
      else
         result = true;
     return result;
   }

   static public boolean not_equal(TSBBoolean Left, TSBBoolean Right)
   {
      boolean result = false;
      boolean A = false;
      boolean B = false;
      try
      {
         A = Left.value;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         A = false;
      }
      try
      {
         B = Right.value;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         B = false;
      }
      if ((B == A))
         result = false;
      else
         result = true;
     return result;
   }

   static public boolean equal(TSBBoolean Left, boolean Right)
   {
      boolean result = false;
      try
      {
        // Only Left.value can throw here, so the catch covers just the Left operand.
        if ((Left.value != Right))
           result = false;
        else
           result = true;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         // Left counts as false, so the result is true only when Right is false: equal(null,
         // false) returns true.
         if (!Right)
            result = true;
         else
            result = false;
      }
     return result;
   }

   static public boolean not_equal(TSBBoolean Left, boolean Right)
   {
      boolean result = false;
      try
      {
        if ((Left.value == Right))
           result = false;
        else
           result = true;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         // With Left counted as false, false != Right reduces to Right itself.
         result = Right;
      }
     return result;
   }

   static public boolean or(TSBBoolean Left, boolean Right)
   {
      boolean result = false;
      try
      {
         if ((!Left.value) && (!Right))
            result = false;
         else
            result = true;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         // false or Right is Right, so or(null, true) returns true and or(null, false) returns
         // false.
         result = Right;
      }
     return result;
   }

   static public boolean and(TSBBoolean Left, boolean Right)
   {
      boolean result = false;
      try
      {
         if ((!Left.value) || (!Right))
            result = false;
         else
            result = true;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         // false and anything is false, so Right is not consulted.
         result = false;
      }
     return result;
   }

   static public boolean or(TSBBoolean Left, TSBBoolean Right)
   {
      boolean result = false;
      boolean A = false;
      boolean B = false;
      try
      {
         A = Left.value;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         A = false;
      }
      try
      {
         B = Right.value;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         B = false;
      }
      if ((!A) && (!B))
         result = false;
      else
         result = true;
     return result;
   }

   static public boolean and(TSBBoolean Left, TSBBoolean Right)
   {
      boolean result = false;
      boolean A = false;
      boolean B = false;
      try
      {
         A = Left.value;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         A = false;
      }
      try
      {
         B = Right.value;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         B = false;
      }
      if ((!A) || (!B))
         result = false;
      else
         result = true;
     return result;
   }

   static public boolean or(boolean Left, TSBBoolean Right)
   {
      boolean result = false;
      try
      {
         if ((!Left) && (!Right.value))
            result = false;
         else
            result = true;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         // With Right counted as false, Left alone decides the result.
         result = Left;
      }
     return result;
   }

   static public boolean and(boolean Left, TSBBoolean Right)
   {
      boolean result = false;
      try
      {
         if ((!Left) || (!Right.value))
            result = false;
         else
            result = true;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         result = false;
      }
     return result;
   }

   static public boolean not(TSBBoolean AValue)
   {
      boolean result = false;
      try
      {
        if (!AValue.value)
           result = true;
        else
           result = false;
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
         // A failed read counts as false, and its negation is true.
         result = true;
      }
     return result;
   }

   /**
    * Copies only the value field. _dest must be a TSBBoolean, or the cast throws
    * ClassCastException.
    */
   public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType _dest)
   {
      TSBBoolean res = null;
      res = (TSBBoolean)_dest;
      res.value = value;
   }

   static
   {
      fpc_init_typed_consts_helper();
   }

}
