package ObnoRix.Base;

/**
 * The operations of the expression language, in the order of SBExprEval's operator tables; opNone
 * (ordinal 16) is what the parser gets when no operator matches.
 */
public enum TElExprOperation
{
    opEQ,
    opNE,
    opGE,
    opLE,
    opGT,
    opLT,
    opNot,
    opAnd,
    opOr,
    opNeg,
    opAdd,
    opSub,
    opMul,
    opDiv,
    opMod,
    opConcat,
    opNone;

    public int fpcOrdinal()
    {
        return ordinal();
    }

    public static TElExprOperation fpcValueOf(int value)
    {
        return values()[value];
    }
}
