package ObnoRix.Base;

/**
 Exception Handler Implementing 'Standard' Strategy.
 This handler will handle SecurityException, NullPointerException,
 IndexOutOfBoundsException, ArithmeticException, EElNonCatchableError
 and EElLicenseError, leaving all other exceptions unhandled.
*/
public class TElStandardExceptionHandler  extends TElCustomExceptionHandler
{
    /**
     Determines if a \c Exception should be handled by the handler.
     @param Exception The problematic exception.
     @returns \b True if the exception will be handled, \b False otherwise.
    */
    public boolean handleException(Exception Exception)
    {
        boolean result = false;
        // instanceof also matches subclasses of these types. Every other exception, including
        // checked ones and a null argument, yields false.
        if((Exception instanceof SecurityException) || (Exception instanceof NullPointerException) || (Exception instanceof IndexOutOfBoundsException) || (Exception instanceof ArithmeticException) || (Exception instanceof EElNonCatchableError) || (Exception instanceof EElLicenseError))
        {
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }
    static {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper(){

	}
}
