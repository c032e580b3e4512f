/*
 * Handles exceptions by first taking the decision from the standard handler. It then prints one
 * message with the exception's class, message and stack trace to standard error, and returns that
 * decision unchanged.
 */
package ObnoRix.Base;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.freepascal.rtl.system;

/**
 * Exception handler that writes each handled exception, with its stack trace,
 * to the standard error stream.
 */

public class TElDebugExceptionHandler extends TElStandardExceptionHandler 
{

    static { 
    	fpc_init_typed_consts_helper();
    }

    protected TSBTraceDestination FDestination;

	public TElDebugExceptionHandler()
	{
		super();
		
		FDestination = TSBTraceDestination.tdDefault;
	}
	/**
	 * @see TElStandardExceptionHandler#handleException
	 */
	@Override
	public boolean handleException(Exception e)
	{

		String S = "";
		 String stStr = ""; 
		int i = 0;
		
		    // The base result picks the prefix: false gives "Handled " and true gives
		    // "Re-throwable ".
		    boolean result = super.handleException(e); 
			if (!result)
				S = "Handled "; 
			else
				S = "Re-throwable "; 
						
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				stStr = sw.toString();
				
				// The concat helper writes its result into a one-element holder. The seven parts
				// join into, for example, "Handled exception of type java.io.IOException: msg", a
				// CRLF, then "Stack: " followed by the printed trace.
				String[] target = new String[1];
				system.fpc_initialize_array_unicodestring(target, 0);
				target[0] = S;
				String[] parts = new String[7];
				system.fpc_initialize_array_unicodestring(parts, 0);
				parts[0] = S + "exception of type ";
				parts[1] = e.getClass().getName();
				parts[2] = ": ";
				parts[3] = e.getMessage();
				parts[4] = "\r\n";
				parts[5] = "Stack: ";
				parts[6] = stStr;
				system.fpc_unicodestr_concat_multi(target, parts);
				S = target[0];
			
			// Printing happens for both results, so re-throwable exceptions are logged as well.
			System.err.println(S);
			

		        return result;
	}

	public TSBTraceDestination getDestination(){ return FDestination; }
	public void setDestination(TSBTraceDestination value){ FDestination = value; }

	
    public static void fpc_init_typed_consts_helper() {};
}
