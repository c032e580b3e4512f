/*
 * Registers the TPlCP1006 charset class with SBChSConvBase when this class loads and also holds a
 * category string. bIsInit turns later initialize calls into no-ops, and finalizeCharset removes
 * the registration.
 */
package ObnoRix.Base;

final public class csCP1006
{
	final static String SCP1006Category = "South-West Asian";
	final static String SCP1006 = "IBM AIX Pakistan (Urdu)";
	static boolean bIsInit = false;

	/**
	 * Registers charset
	 */
	public static final void initialize()
	{
		if(!bIsInit)
		{
			SBChSConvBase.registerCharset(TPlCP1006.class);
			bIsInit = true;
		}
	}
	
	/**
	 * Unregisters charset
	 */
	private static final void finalizeCharset()
	{
		SBChSConvBase.unregisterCharset(TPlCP1006.class);
	}

	static
	{
		initialize();
	}
}
