/*
 * Parses an expression string into a tree of expression nodes and evaluates that tree on demand.
 * setExpression stores new text and calls prepare, which runs the recursive parseExpression over
 * the whole string and keeps the root in FRoot. getResult parses lazily when no tree exists and
 * then asks the root for its value. The static helpers share a ParseFrame holding the text, the
 * current terminator set and a one-element position array, so all of them advance the same 1-based
 * cursor. getFunctionResult and getVariableValue return null here and are protected and non-final,
 * so subclasses can override them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElCustomExpressionEvaluator extends TSBBaseObject {
    /**
     * Carries the evaluator into the static parser so that variable and function nodes are created
     * with it as their owner.
     */
    static class ExprEvalFrame {
        TElCustomExpressionEvaluator owner;
    }
    TElCustomExpNode FRoot;
    String FExpression = "";

    static {
        fpc_init_typed_consts_helper();
    }

    public void setExpression (String Value)
    {
        // A non-zero comparison result means the texts differ, so setting the same text again
        // keeps the current tree and does not re-parse.
        if (system.fpc_unicodestr_compare_equal(FExpression, Value) != 0) {
            FExpression = Value;
            prepare();
        }
    }

    protected void prepare()
    {
        ExprEvalFrame __frame = new ExprEvalFrame();

        // Cursors are 1-based throughout, and each character read is charAt(pos-1), so parsing
        // starts at 1.
        int StartPos = 0;
        __frame.owner = this;
        StartPos = 1;
        TElCustomExpNode tmpResult;
        {
            int[] temp_startpos = new int[] { StartPos };
            // Empty Terms means the parse must run to the end of the string, and 100 is the
            // loosest precedence limit used here and in every bracketed or argument sub-parse; an
            // empty or all-blank expression gives a null root.
            tmpResult = parseExpression(__frame,__frame.owner.FExpression, temp_startpos, "", (byte) 100);
            StartPos = temp_startpos[0];
        }

        __frame.owner.FRoot = tmpResult;
    }

    /**
     * CurrPos is a one-element array, so helpers share one cursor; each recursive call gets a
     * fresh array holding the current position, and the caller copies the final position back
     * after the call.
     */
    static class ParseFrame {
        String Terms;
        String Str;
        int[] CurrPos;
    }

    /**
     * Parses one operand, then folds following binary operators left to right while their
     * precedence value is at most Precedence; a larger value restores the cursor to before the
     * operator and returns, leaving it to an outer call. Right operands use the operator's value
     * minus one as limit, so smaller values bind tighter and equal values group left. Example, one
     * operator of value p: in "a-b-c" b is parsed with limit p-1, that call stops at the second
     * '-', giving (a-b), and c is then added as ((a-b)-c).
     */
    public static final TElCustomExpNode parseExpression(ExprEvalFrame __parent_frame, String Str,
            int[] CurrPos, String Terms, byte Precedence)
    {
        ParseFrame __frame = new ParseFrame();

        String Name = "";
        TElCustomExpNode result = null;
        int TempPos = 0;

        TElExprOperation Operation;
        TElCustomExpNode RightOperand;

        Operation = TElExprOperation.opEQ;

        __frame.Terms = Terms;
        __frame.Str = Str;
        __frame.CurrPos = CurrPos;

        //parse first operand
        result = null;
        skipSpace(__frame);
        // With no operand left and no terminators expected, null is returned; callers that need an
        // operand turn that null into a parsing error.
        if (eol(__frame))
            return result;
        // Only one-operand operators are tried here; when none matches, getOperator leaves the
        // cursor unchanged and returns ordinal 16, which sends the code to the operand branch.
        Operation = getOperator(__frame,1);

        if (Operation.fpcOrdinal() == 16) { //number, string or constant

            // eol returned false, so the cursor is still inside the string and charAt is in range.
            if (__frame.Str.charAt(__frame.CurrPos[0]-1) == '(') {
                // expression
                __frame.CurrPos[0] = __frame.CurrPos[0]+1;

                {
                    int[] temp_currpos = new int[] { __frame.CurrPos[0] };
                    // The inner parse stops on the ')' without consuming it; if the string ends
                    // first, eol throws because Terms is non-empty, so "(a+b" is rejected.
                    result = parseExpression(__parent_frame,__frame.Str, temp_currpos, ")", (byte) 100);
                    __frame.CurrPos[0] = temp_currpos[0];
                    if (result == null)
                        throw rethrow(new EElExprParsingError("Unexpected end of expression", "", __frame.CurrPos[0]));
                }

                // Steps past the closing bracket that ended the inner parse.
                __frame.CurrPos[0] = __frame.CurrPos[0]+1;
            }
            else {
                int anyCh = system.fpc_uchar_to_char(__frame.Str.charAt(__frame.CurrPos[0]-1)) & 0xff;
                // b is true for anything not starting with a quote or a digit, and that text is
                // read as a name.
                boolean b = !(anyCh == '\"' || anyCh == '\'' || (anyCh >= '0' && anyCh <= '9'));

                if (b) {

                    // The name runs up to whitespace or an operator character, so "abc+1" yields
                    // "abc"; upper-casing below makes null, true and false case-insensitive.
                    Name = SBStrUtils.stringTrim(extractLiteral(__frame));

                    if (SBStrUtils.stringToUpper(Name).compareTo("NULL") == 0)
                        result = new TElConstantExpNode(null);
                    else if (SBStrUtils.stringToUpper(Name).compareTo("TRUE") == 0)
                        result = new TElConstantExpNode(true);
                    else if (SBStrUtils.stringToUpper(Name).compareTo("FALSE") == 0)
                        result = new TElConstantExpNode(false);
                    else {

                        // Spaces between a name and '(' are skipped, so "f (x)" is still a
                        // function call.
                        skipSpace(__frame);
                        if (__frame.Str.length() < __frame.CurrPos[0]) {
                            result = new TElVariableExpNode(__parent_frame.owner, Name);
                        } else if (__frame.Str.charAt(__frame.CurrPos[0]-1) != '(') {
                            result = new TElVariableExpNode(__parent_frame.owner, Name);
                        } else {
                            // this is a function
                            result = new TElFunctionExpNode(__parent_frame.owner, Name);
                            __frame.CurrPos[0] = __frame.CurrPos[0]+1;

                            skipSpace(__frame);

                            // For "f()" the else branch only steps over the ')', leaving the
                            // function with no arguments.
                            if (__frame.Str.length() < __frame.CurrPos[0] || !(__frame.Str.charAt(__frame.CurrPos[0]-1) == ')')) {
                                do {
                                    {
                                        int[] temp_currpos2 = new int[] { __frame.CurrPos[0] };
                                        ((TElFunctionExpNode)result).addArgument(parseExpression(__parent_frame,__frame.Str, temp_currpos2, ","+ ')', (byte) 100));
                                        __frame.CurrPos[0] = temp_currpos2[0];
                                    }

                                    // The terminator is consumed either way; a ')' ends the
                                    // argument list, while a ',' leads to the next argument.
                                    TempPos = __frame.CurrPos[0];
                                    __frame.CurrPos[0] = __frame.CurrPos[0] + 1;
                                    if (__frame.Str.charAt(TempPos-1) == ')')
                                        break;
                                    skipSpace(__frame);
                                } while (!false);
                            }
                            else
                                __frame.CurrPos[0] = __frame.CurrPos[0]+1;
                        }
                    }
                }
                else if (__frame.Str.charAt(__frame.CurrPos[0]-1) == '\'')
                    result = new TElConstantExpNode(extractQuotedStr(__frame, '\''));
                else if (__frame.Str.charAt(__frame.CurrPos[0]-1) == '\"')
                    result = new TElConstantExpNode(extractQuotedStr(__frame, '\"'));
                else
                    result = new TElConstantExpNode(SBExprEval.strToNumber(extractNumber(__frame)));
            }
        } else {
            {
                int[] temp_currpos3 = new int[] { __frame.CurrPos[0] };
                // A unary operand is parsed with the operator's own value as limit, so operators
                // of equal or smaller value are absorbed into the operand.
                RightOperand = parseExpression(__parent_frame,__frame.Str, temp_currpos3, __frame.Terms, (byte) SBExprEval.Precedences[Operation.fpcOrdinal()]);
                __frame.CurrPos[0] = temp_currpos3[0];
                if (RightOperand == null)
                    throw rethrow(new EElExprParsingError("Unexpected end of expression", "", __frame.CurrPos[0]));
            }

            // A unary node keeps its operand as the first child and null as the second.
            result = new TElOperationExpNode(Operation, RightOperand, null);
        }

        skipSpace(__frame);
        // parse operand2 and an operation
        while (!eol(__frame)) {
            // TempPos is taken before spaces and the operator are consumed, so returning at a
            // looser operator hands the caller an unchanged cursor.
            TempPos = __frame.CurrPos[0];
            skipSpace(__frame);
            Operation = getOperator(__frame,2);
            // Only a two-operand operator may follow an operand; "a b" throws with "b" as the
            // offending text.
            if (Operation.fpcOrdinal() == 16)  // error
                throw rethrow(new EElExprParsingError("Invalid operation: {0}", extractLiteralOrOperation(__frame), __frame.CurrPos[0]
                ));

            if (SBExprEval.Precedences[Operation.fpcOrdinal()] > Precedence) { //higher precedence, should not read it
                __frame.CurrPos[0] = TempPos;
                return result;
            } else {
                {
                    int[] temp_currpos4 = new int[] { __frame.CurrPos[0] };
                    RightOperand = parseExpression(__parent_frame,__frame.Str, temp_currpos4, __frame.Terms, (byte) ((short) SBExprEval.Precedences[Operation.fpcOrdinal()] - 1));
                    __frame.CurrPos[0] = temp_currpos4[0];
                    if (RightOperand == null)
                        throw rethrow(new EElExprParsingError("Unexpected end of expression", "", __frame.CurrPos[0]));
                }
                result = new TElOperationExpNode(Operation, result, RightOperand);

            }
        }
        return result;
    }

    /**
     * Returns true at the string end only when no terminators are expected, or when the current
     * character is one of Terms, which is left unconsumed. Reaching the end while terminators are
     * still expected throws, which is how a missing ')' or argument terminator is reported.
     */
    public static final boolean eol(ParseFrame __frame)
    {
        boolean result = false;
        int i = 0;

        result = strLength(__frame.Str) < __frame.CurrPos[0] && SBStrUtils.stringIsEmpty(__frame.Terms);

        if (strLength(__frame.Str) >= __frame.CurrPos[0]) {
            // step through terminal characters
            i = 1;

            while (!result && !(!(i <= __frame.Terms.length())))
            {
                result = (__frame.Terms.charAt((int)i-1)) == (__frame.Str.charAt((int)__frame.CurrPos[0]-1));
                i = i + 1;
            }
        }

        if (result || strLength(__frame.Str) >= __frame.CurrPos[0])
        { }
        else
            throw rethrow(new EElExprParsingError("Unexpected end of expression", "", __frame.CurrPos[0]));

        return result;
    }

    /**
     * Skips codes 1 to 32 after conversion; a code 0 character is not skipped.
     */
    public static final void skipSpace(ParseFrame __frame)
    {
        // skips spaces and control characters
        while (strLength(__frame.Str) >= __frame.CurrPos[0]
                && (system.fpc_uchar_to_char(__frame.Str.charAt(__frame.CurrPos[0] - 1)) & 0xff) >= 1
                && (system.fpc_uchar_to_char(__frame.Str.charAt(__frame.CurrPos[0] - 1)) & 0xff) <= ' ')
            __frame.CurrPos[0] = __frame.CurrPos[0]+1;
    }

    /**
     * Scans operations in ordinal order from opEQ, keeping only those whose operand count equals
     * Operands, and matches the primary then the alternative spelling at the cursor. The first
     * match wins and moves the cursor past it, so an entry that is a prefix of a later one hides
     * that later one. With no match the cursor stays put and the first ordinal at or above 16 is
     * returned.
     */
    public static final TElExprOperation getOperator(ParseFrame __frame, int Operands)
    {
        TElExprOperation result;

        result = TElExprOperation.opEQ;

        while (!(result.fpcOrdinal() >= 16)) {
        // first try the primary form of the operation
            if ((SBExprEval.Operands[result.fpcOrdinal()] & 0xff) == Operands &&
                    SBStrUtils.stringEquals(__frame.Str, __frame.CurrPos[0], SBExprEval.Operators1[result.fpcOrdinal()], 1, strLength(SBExprEval.Operators1[result.fpcOrdinal()]))) {
                __frame.CurrPos[0] = __frame.CurrPos[0] + strLength(SBExprEval.Operators1[result.fpcOrdinal()]);
                return result;
            }

    // then try the alternative form, if any
            if (strLength(SBExprEval.Operators2[result.fpcOrdinal()]) != 0 &&
                    (SBExprEval.Operands[result.fpcOrdinal()] & 0xff) == Operands &&
                    SBStrUtils.stringEquals(__frame.Str, __frame.CurrPos[0], SBExprEval.Operators2[result.fpcOrdinal()], 1, strLength(SBExprEval.Operators2[result.fpcOrdinal()]))) {
                __frame.CurrPos[0] = __frame.CurrPos[0]+strLength(SBExprEval.Operators2[result.fpcOrdinal()]);
                return result;
            }

            result = (TElExprOperation) TElExprOperation.fpcValueOf(result.fpcOrdinal() + 1);
        }

        return result;
    }

    /**
     * Takes digits, '.', 'e' and 'E', plus a sign directly after an exponent letter; for "1.5e-3"
     * the 'e' step advances EndPos twice to pass the '-', and the result is "1.5e-3".
     */
    public static final String extractNumber(ParseFrame __frame)
    {
        String result = "";
        int EndPos = 0;

        EndPos = __frame.CurrPos[0];
        while (!(__frame.Str.length()< EndPos)) {
            int ch = system.fpc_uchar_to_char(__frame.Str.charAt(EndPos-1)) & 0xff;
            if (ch == '.' || (ch >= '0' && ch <= '9') || ch == 'E' || ch == 'e') {
                // probably not a good idea to use here chars comarison, but it works for
                // used charsets anyway
                if (__frame.Str.length() > EndPos &&
                        (ch == 'e' || ch == 'E') &&
                        ((system.fpc_uchar_to_char(__frame.Str.charAt(EndPos+1-1)) & 0xff) == '+' || (system.fpc_uchar_to_char(__frame.Str.charAt(EndPos+1-1)) & 0xff) == '-')) {
                    EndPos = EndPos + 1;
                }
                EndPos = EndPos + 1;
            }
            else
                break;
        }

        result = SBStrUtils.stringSubstring(__frame.Str, __frame.CurrPos[0], EndPos - __frame.CurrPos[0]);
        __frame.CurrPos[0] = EndPos;

        return result;
    }

    public static final String extractLiteral(ParseFrame __frame)
    {
        String result = "";
        int EndPos = 0;

        EndPos = __frame.CurrPos[0];
        while (!(__frame.Str.length()< EndPos)) {
            int ch = system.fpc_uchar_to_char(__frame.Str.charAt(EndPos-1)) & 0xff;
            // '(' to '-' covers ( ) * + , - and '<' to '>' covers < = >; '.' does not stop a name.
            if (ch <= ' ' || (ch >= '(' && ch <= '-') || ch == '/' ||
                    (ch >= '<' && ch <= '>')) //operators
                break;
            EndPos = EndPos + 1;
        }

        result = SBStrUtils.stringSubstring(__frame.Str, __frame.CurrPos[0], EndPos - __frame.CurrPos[0]);
        __frame.CurrPos[0] = EndPos;

        return result;
    }

    /**
     * Takes everything up to the next whitespace or the end, used only as the text in the
     * invalid-operation error.
     */
    public static final String extractLiteralOrOperation(ParseFrame __frame)
    {
        String result = "";
        int EndPos = 0;

        EndPos = __frame.CurrPos[0];
        while (!(__frame.Str.length()< EndPos) && !((__frame.Str.charAt(EndPos-1)) <= (' '))) {
            EndPos = EndPos + 1;
        }

        result = SBStrUtils.stringSubstring(__frame.Str, __frame.CurrPos[0], EndPos - __frame.CurrPos[0]);
        __frame.CurrPos[0] = EndPos;

        return result;
    }

    /**
     * Returns the text between a quote and the next matching quote with no escape handling, and
     * moves the cursor past the closing quote; for "'ab'" at position 1, EndPos stops at 4, the
     * result is "ab" and the cursor becomes 5. If the current character is not Quote, the result
     * is "" and the cursor does not move.
     */
    public static final String extractQuotedStr(ParseFrame __frame, char Quote)
    {
        String result = "";
        int EndPos = 0;

        if ((__frame.Str.charAt(__frame.CurrPos[0]-1)) == (Quote)) {
            EndPos = __frame.CurrPos[0]+1;
            while (!(__frame.Str.length() < EndPos) && !((__frame.Str.charAt(EndPos-1)) == (Quote)))
                EndPos = EndPos + 1;
            result = SBStrUtils.stringSubstring(__frame.Str, __frame.CurrPos[0]+1, EndPos - __frame.CurrPos[0]-1);
            __frame.CurrPos[0] = EndPos + 1;
        }
        else
            result = "";

        return result;
    }

    // a null string counts as empty
    private static int strLength(String s)
    {
        return s == null ? 0 : s.length();
    }

    /**
     * Parses on first use; if the root stays null, as for an empty expression, prepare runs again
     * on each call and the result is null.
     */
    protected final Object getResult()
    {
        Object result = null;
        if (FRoot == null)
            prepare();
        if (FRoot != null)
            result = FRoot.getValue();
        else
            result = null;

        return result;
    }

    protected Object getFunctionResult(String Name, Object[] Arguments)
    {
        // The copy has the same length as Arguments, or zero when Arguments is null.
        Object[] os = new Object[Arguments != null ? Arguments.length : 0];
        system.fpc_copy_shallow_array(Arguments, os, -1, -1);
        Arguments = os;
        Object result = null;
        // The base evaluator yields null for every function call.
        result = null;
        return result;
    }


    protected Object getVariableValue(String Name)
    {
        Object result = null;
        // The base evaluator yields null for every variable.
        result = null;
        return result;
    }

    protected TElCustomExpNode getRoot()
    {
        TElCustomExpNode result = null;
        result = FRoot;
        return result;
    }

    public TElCustomExpressionEvaluator()
    {
        super();
        FExpression = "";
    }

    public void Destroy()
    {
        super.Destroy();
    }

    public String getExpression()
    {
        String result = "";
        result = FExpression;
        return result;
    }

    public final Object getResultValue()
    {
        Object o = null;
        Object result = getResult();
        return result;
    }

    public static void fpc_init_typed_consts_helper() {}

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
