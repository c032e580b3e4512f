/*
 * Evaluates built-in functions and variables for an expression evaluator. getFunctionResult
 * upper-cases the function name and dispatches to one handler per built-in: date comparison and
 * difference, substring search, Trunc, Round and Abs. Any other non-empty name goes to the base
 * evaluator. Each handler works on its own copy of the argument array and throws EElExprCalcError
 * when the argument count is wrong. getVariableValue looks names up in the FVarList dictionary,
 * which getVariables exposes for callers to fill, and falls back to the FOnVariableNeeded event.
 * Destroy frees that dictionary before the base class tears down.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltinExpressionEvaluator extends TElExpressionEvaluator
{

    /**
     * Holds the variables served by getVariableValue. This evaluator owns the dictionary and frees
     * it in Destroy, while getVariables hands out this same instance so callers add entries to it
     * directly.
     */
    TElDictionary FVarList = new TElDictionary();

    /**
     * Rounds a single numeric argument through system.fpc_round_real after widening it with
     * doubleValue, so both integer and floating values are accepted. Any other argument type fails
     * the Number cast.
     */
    final Object handleRound(Object[] Arguments)
    {
        // The incoming array is kept aside, and Arguments is rebound to a new array of the same
        // length (zero when null) that fpc_copy_shallow_array fills; every handler here opens with
        // this same preamble.
        Object[] stackframe_Arguments = Arguments;
        Arguments = new Object[(stackframe_Arguments != null) ?
            stackframe_Arguments.length : 0];
        system.fpc_copy_shallow_array((Object[]) stackframe_Arguments,
            Arguments, -1, -1);
        Object Result = null;
        try
        {
            Result = null;
            // Exactly one argument is required; none, a null array, or two or more all raise
            // EElExprCalcError naming the function.
            if (((Arguments != null) ? Arguments.length : 0) == 1)
            {
                Result = system.fpc_round_real((double)
                    ((Number) Arguments[0]).doubleValue());
            } else
            {
                throw new EElExprCalcError(
                    "Wrong number of parameters to function %s", "Round", 135170);
            }
            return Result;
        } catch (Throwable StackTrace37)
        {
            // Any Throwable, including the error just thrown or a ClassCastException from the
            // cast, leaves unchanged through rethrow, which lets checked exceptions pass without a
            // throws clause.
            throw rethrow(StackTrace37);
        }
    }

    /**
     * Truncates with Number.longValue, so for a Double argument 2.7 gives 2 and -2.7 gives -2. The
     * result is a boxed Long rather than a double.
     */
    final Object handleTrunc(Object[] Arguments)
    {
        Object[] stackframe_Arguments = Arguments;
        Arguments = new Object[(stackframe_Arguments != null) ?
            stackframe_Arguments.length : 0];
        system.fpc_copy_shallow_array((Object[]) stackframe_Arguments,
            Arguments, -1, -1);
        Object Result = null;
        try
        {
            Result = null;
            if (((Arguments != null) ? Arguments.length : 0) == 1)
            {
                Result = ((Number) Arguments[0]).longValue();
            } else
            {
                throw new EElExprCalcError(
                    "Wrong number of parameters to function %s", "Trunc", 135170);
            }
            return Result;
        } catch (Throwable StackTrace37)
        {
            throw rethrow(StackTrace37);
        }
    }

    /**
     * Returns the absolute value as a double from system.fpc_abs_real, so Abs(-3) yields 3.0 even
     * for an integer argument.
     */
    final Object handleAbs(Object[] Arguments)
    {
        Object[] stackframe_Arguments = Arguments;
        Arguments = new Object[(stackframe_Arguments != null) ?
            stackframe_Arguments.length : 0];
        system.fpc_copy_shallow_array((Object[]) stackframe_Arguments,
            Arguments, -1, -1);
        Object Result = null;
        try
        {
            Result = null;
            if (((Arguments != null) ? Arguments.length : 0) == 1)
            {
                Result = system.fpc_abs_real((double)
                    ((Number) Arguments[0]).doubleValue());
            } else
            {
                throw new EElExprCalcError(
                    "Wrong number of parameters to function %s", "Abs", 135170);
            }
            return Result;
        } catch (Throwable StackTrace37)
        {
            throw rethrow(StackTrace37);
        }
    }

    /**
     * Reports whether the first date is before the second, as decided by SBUtils.dateTimeBefore.
     */
    final Object handleDateBefore(Object[] Arguments)
    {
        Object[] stackframe_Arguments = Arguments;
        Arguments = new Object[(stackframe_Arguments != null) ?
            stackframe_Arguments.length : 0];
        system.fpc_copy_shallow_array((Object[]) stackframe_Arguments,
            Arguments, -1, -1);
        Object Result = null;
        Date D1 = null;
        Date D2 = null;
        // One-element holder arrays act as out parameters: extractDateParams receives the holders
        // for the first and second date, and slot 0 of each is read back afterwards.
        Date[] D1Holder = new Date[]
        {
            D1
        };
        Date[] D2Holder = new Date[]
        {
            D2
        };
        SBExprEval.extractDateParams((Object[]) Arguments, "DateBefore",
            D1Holder, D2Holder);
        D1 = D1Holder[0];
        D2 = D2Holder[0];
        Result = SBUtils.dateTimeBefore(D1, D2);
        return Result;
    }

    /**
     * Follows the same flow as handleDateBefore, with SBUtils.dateTimeAfter making the comparison.
     */
    final Object handleDateAfter(Object[] Arguments)
    {
        Object[] stackframe_Arguments = Arguments;
        Arguments = new Object[(stackframe_Arguments != null) ?
            stackframe_Arguments.length : 0];
        system.fpc_copy_shallow_array((Object[]) stackframe_Arguments,
            Arguments, -1, -1);
        Object Result = null;
        Date D1 = null;
        Date D2 = null;
        Date[] D1Holder = new Date[]
        {
            D1
        };
        Date[] D2Holder = new Date[]
        {
            D2
        };
        SBExprEval.extractDateParams((Object[]) Arguments, "DateAfter",
            D1Holder, D2Holder);
        D1 = D1Holder[0];
        D2 = D2Holder[0];
        Result = SBUtils.dateTimeAfter(D1, D2);
        return Result;
    }

    /**
     * Returns the distance between two dates as a fractional number of days.
     */
    final Object handleDateDiff(Object[] Arguments)
    {
        Object[] stackframe_Arguments = Arguments;
        Arguments = new Object[(stackframe_Arguments != null) ?
            stackframe_Arguments.length : 0];
        system.fpc_copy_shallow_array((Object[]) stackframe_Arguments,
            Arguments, -1, -1);
        Object Result = null;
        Date D1 = null;
        Date D2 = null;
        Date[] D1Holder = new Date[]
        {
            D1
        };
        Date[] D2Holder = new Date[]
        {
            D2
        };
        SBExprEval.extractDateParams(Arguments, "DateDiff", D1Holder, D2Holder);
        D1 = D1Holder[0];
        D2 = D2Holder[0];
        // the difference in days (TDateTime units), whatever the order
        if ((D2.getTime() / 86400000.0) >= (D1.getTime() / 86400000.0))
            Result = (D2.getTime() / 86400000.0) - (D1.getTime() / 86400000.0);
        else
            Result = (D1.getTime() / 86400000.0) - (D2.getTime() / 86400000.0);
        return Result;
    }

    /**
     * Tests whether the second string occurs in the first. At least two arguments are needed, and
     * any beyond the second are ignored.
     */
    final Object handleStringContains(Object[] Arguments)
    {
        Object[] stackframe_Arguments = Arguments;
        Arguments = new Object[(stackframe_Arguments != null) ?
            stackframe_Arguments.length : 0];
        system.fpc_copy_shallow_array((Object[]) stackframe_Arguments,
            Arguments, -1, -1);
        Object Result = null;
        String P1 = "";
        String P2 = "";
        P1 = "";
        P2 = "";
        Result = null;
        try
        {
            if (((Arguments != null) ? Arguments.length : 0) >= 2)
            {
                P1 = (String) Arguments[0];
                P2 = (String) Arguments[1];
                // A position of 1 or more from SBStrUtils.stringIndexOf counts as a match, so the
                // helper's positions are treated as starting at 1.
                Result =
                    SBStrUtils.stringIndexOf(P1, P2) >= 1;
            } else
            {
                throw new EElExprCalcError(
                    "Wrong number of parameters to function %s", "StringContains",
                    135170);
            }
            return Result;
        } catch (Throwable StackTrace45)
        {
            throw rethrow(StackTrace45);
        }
    }

    /**
     * Returns the position of the second string within the first, as a Long counted from 0.
     */
    final Object handleStringIndexOf(Object[] Arguments)
    {
        Object[] stackframe_Arguments = Arguments;
        Arguments = new Object[(stackframe_Arguments != null) ?
            stackframe_Arguments.length : 0];
        system.fpc_copy_shallow_array((Object[]) stackframe_Arguments,
            Arguments, -1, -1);
        Object Result = null;
        String P1 = "";
        String P2 = "";
        P1 = "";
        P2 = "";
        Result = null;
        try
        {
            if (((Arguments != null) ? Arguments.length : 0) >= 2)
            {
                P1 = (String) Arguments[0];
                P2 = (String) Arguments[1];
                // Subtracting 1 shifts the helper's 1-based position to a 0-based one: a match
                // reported at 3 gives 2, and a helper result of 0 gives -1.
                Result =
                    (long) (SBStrUtils.stringIndexOf(P1, P2) - 1);
            } else
            {
                throw new EElExprCalcError(
                    "Wrong number of parameters to function %s", "StringIndexOf",
                    135170);
            }
            return Result;
        } catch (Throwable StackTrace44)
        {
            throw rethrow(StackTrace44);
        }
    }

    /**
     * Matching is case-insensitive because only the upper-cased name is compared; for example,
     * dateDiff reaches handleDateDiff. Each handler receives this method's copy of the arguments.
     */
    @Override
    protected Object getFunctionResult(String Name, Object[] Arguments)
    {
        Object[] stackframe_Arguments = Arguments;
        Arguments = new Object[(stackframe_Arguments != null) ?
            stackframe_Arguments.length : 0];
        system.fpc_copy_shallow_array((Object[]) stackframe_Arguments,
            Arguments, -1, -1);
        Object Result = null;
        String NameUpper = "";
        NameUpper = "";
        Result = null;
        NameUpper = SBStrUtils.stringToUpper(Name);
        if (system.fpc_unicodestr_compare_equal(NameUpper, "DATEBEFORE") == 0)
        {
            Result = handleDateBefore(Arguments);
        } else
        {
            if (system.fpc_unicodestr_compare_equal(NameUpper, "DATEAFTER") == 0)
            {
                Result = handleDateAfter(Arguments);
            } else
            {
                if (system.fpc_unicodestr_compare_equal(NameUpper,
                    "DATEDIFF") == 0)
                {
                    Result = handleDateDiff(Arguments);
                } else
                {
                    if (system.fpc_unicodestr_compare_equal(NameUpper,
                        "STRINGCONTAINS") == 0)
                    {
                        Result = handleStringContains(Arguments);
                    } else
                    {
                        if (system.fpc_unicodestr_compare_equal(
                            NameUpper, "STRINGINDEXOF") == 0)
                        {
                            Result = handleStringIndexOf(Arguments);
                        } else
                        {
                            if (system.fpc_unicodestr_compare_equal(NameUpper, "TRUNC") == 0)
                            {
                                Result = handleTrunc(Arguments);
                            } else
                            {
                                if (system.fpc_unicodestr_compare_equal(
                                    NameUpper, "ROUND") == 0)
                                {
                                    Result = handleRound(Arguments);
                                } else
                                {
                                    if (system.fpc_unicodestr_compare_equal(NameUpper, "ABS") == 0)
                                    {
                                        Result = handleAbs(Arguments);
                                    } else
                                    {
                                        // Unknown names go to the base evaluator with their
                                        // original spelling, while an empty name skips it and
                                        // leaves Result null.
                                        if (!SBStrUtils.stringIsEmpty(NameUpper))
                                        {
                                            Result = super.getFunctionResult(Name, Arguments);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return Result;
    }

    /**
     * Resolves a variable name from FVarList first, and asks the inherited FOnVariableNeeded event
     * only when the name is missing.
     */
    @Override
    protected Object getVariableValue(String Name)
    {
        Object Result = null;
        Object TmpVal = null;
        Result = null;
        Object[] TmpHolder = new Object[]
        {
            TmpVal
        };
        // tryGetValue writes the stored value into slot 0 of TmpHolder. A name that is present
        // with a null value counts as found and returns null without calling the event.
        boolean Found = FVarList.tryGetValue(Name, TmpHolder);
        TmpVal = TmpHolder[0];
        if (!Found)
        {
            // The event is invoked only when a handler is assigned; otherwise an unknown variable
            // evaluates to null. The handler writes its answer into slot 0 of ResultHolder.
            if (((TElExprVarNeededEvent) FOnVariableNeeded).method.code != null)
            {
                Object[] ResultHolder = new Object[]
                {
                    Result
                };
                ((TElExprVarNeededEvent) FOnVariableNeeded).invoke(this, Name,
                    ResultHolder);
                Result = ResultHolder[0];
            }
        } else
        {
            Result = TmpVal;
        }
        return Result;
    }

    /**
     * Frees the variable dictionary through a holder so that freeAndNil can update the reference,
     * then lets the base class finish. Dictionaries obtained earlier from getVariables are the
     * same object being freed here.
     */
    @Override
    public void Destroy()
    {
        Object[] VarListHolder = new Object[]
        {
            FVarList
        };
        SBUtils.freeAndNil(VarListHolder);
        FVarList = (TElDictionary) VarListHolder[0];
        super.Destroy();
    }

    /**
     * Returns the live dictionary, not a copy.
     */
    public TElDictionary getVariables()
    {
        TElDictionary Result = null;
        Result = FVarList;
        return Result;
    }

    /**
     * The static initializer calls an empty helper, so loading the class does nothing else.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Lets any Throwable, checked or not, be thrown as is, because the cast to the type variable
     * is unchecked. Callers write throw rethrow(t) so the compiler sees that the branch ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t)
        throws T
    {
        throw (T) t;
    }
}
