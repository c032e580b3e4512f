package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public final class SBExprEval
{
    public final static byte MaxPrecedence = 100;
    
    public final static int ERROR_FACILITY_EXPREVAL = 0x00021000;
    
    public final static int SB_DC_ERROR_PARSING_ERROR = ERROR_FACILITY_EXPREVAL + 0x0001;
    
    public final static int SB_DC_ERROR_EXEC_ERROR = ERROR_FACILITY_EXPREVAL + 0x0002;
    
    public final static String
            SUnexpectedEndOfExpression = "Unexpected end of expression",
            SIncompatibleTypes = "Incompatible types",
            SIvalidOperation = "Invalid operation: {0}",
            SUnknownError = "Unknown error: {0}",
            SWrongParamCount = "Wrong number of parameters to function %s",
            SWrongParams = "Some of parameters to function %s are not valid";
    
    static String[] Operators1 = new String[17];
    static String[] Operators2 = new String[17];
    
    static byte[] Precedences = new byte[17];
    
    static byte[] Operands = new byte[17];
    
    static final double strToNumber(String S)
    {
        double d = 0.0;
        double result = Double.parseDouble(S);
        return result;
    }
    
    static final void extractDateParams(Object[] Arguments, String FunctionName, Date[] D1, Date[] D2)
    {
        Object[] os = new Object[Arguments != null ? Arguments.length : 0];
        system.fpc_copy_shallow_array(Arguments, os, -1, -1);
        Arguments = os;
        if ((Arguments != null ? Arguments.length : 0) >= 2)
        {
            if (String.class != Arguments[0].getClass())
            {
                if (Date.class == Arguments[0].getClass())
                {
                    D1[0] = (java.util.Date) Arguments[0];
                }
                else
                {
                    throw rethrow(new EElExprCalcError(SWrongParams, FunctionName, SB_DC_ERROR_EXEC_ERROR));
                }
            }
            else
            {
                String s = (String) Arguments[0];
                Date[] dates = new Date[1];
                dates[0] = D1[0];
                boolean dateStrToDate = SBUtils.dateStrToDate(s, dates);
                D1[0] = dates[0];
                if (!dateStrToDate)
                {
                    throw rethrow(new EElExprCalcError(SWrongParams, FunctionName, SB_DC_ERROR_EXEC_ERROR));
                }
            }
            if (String.class != Arguments[1].getClass())
            {
                if (Date.class == Arguments[1].getClass())
                {
                    D2[0] = (java.util.Date) Arguments[1];
                }
                else
                {
                    throw rethrow(new EElExprCalcError(SWrongParams, FunctionName, SB_DC_ERROR_EXEC_ERROR));
                }
            }
            else
            {
                String s = (String) Arguments[1];
                Date[] dates = new Date[1];
                dates[0] = D2[0];
                boolean dateStrToDate = SBUtils.dateStrToDate(s, dates);
                D2[0] = dates[0];
                if (!dateStrToDate)
                {
                    throw rethrow(new EElExprCalcError(SWrongParams, FunctionName, SB_DC_ERROR_EXEC_ERROR));
                }
            }
        }
        else
        {
            throw rethrow(new EElExprCalcError(SWrongParamCount, FunctionName, SB_DC_ERROR_EXEC_ERROR));
        }
    }
    
    private static final void finalizeImplicit()
    {
    }
    
    static
    {
        system.fpc_initialize_array_unicodestring(Operators1, 0);
        system.fpc_initialize_array_unicodestring(Operators2, 0);
        Operators1[0] = "=";
        Operators1[1] = "<>";
        Operators1[2] = ">=";
        Operators1[3] = "<=";
        Operators1[4] = ">";
        Operators1[5] = "<";
        Operators1[6] = "not";
        Operators1[7] = "and";
        Operators1[8] = "or";
        Operators1[9] = "-";
        Operators1[10] = "+";
        Operators1[11] = "-";
        Operators1[12] = "*";
        Operators1[13] = "/";
        Operators1[14] = "mod";
        Operators1[15] = ".";
        Operators1[16] = "";
        Operators2[0] = "";
        Operators2[1] = "!=";
        Operators2[2] = "";
        Operators2[3] = "";
        Operators2[4] = "";
        Operators2[5] = "";
        Operators2[6] = "!";
        Operators2[7] = "&&";
        Operators2[8] = "||";
        Operators2[9] = "";
        Operators2[10] = "";
        Operators2[11] = "";
        Operators2[12] = "";
        Operators2[13] = "";
        Operators2[14] = "%";
        Operators2[15] = "";
        Operators2[16] = "";
        system.fpc_tcon_shortint_array_from_string("\u0404\u0404\u0404\u0506\u0701\u0303\u0202\u0203\u0000", Precedences, 0, 17);
        system.fpc_tcon_byte_array_from_string("\u0202\u0202\u0202\u0102\u0201\u0202\u0202\u0202\u0000", Operands, 0, 17);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
