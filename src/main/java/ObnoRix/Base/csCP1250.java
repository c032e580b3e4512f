/*
 * Registers the TPlCP1250 charset class with SBChSConvBase when this class loads; bIsInit turns
 * later initialize calls into no-ops, and finalizeCharset removes the registration.
 */
package ObnoRix.Base;

final public class csCP1250
{
	final static String SCP1250 = "Central European (Windows-1250)";
	static boolean bIsInit = false;

	/**
	 * Registers charset
	 */
	public static final void initialize()
	{
		if(!bIsInit)
		{
			SBChSConvBase.registerCharset(TPlCP1250.class);
			bIsInit = true;
		}
	}
	
	/**
	 * Unregisters charset
	 */
	private static final void finalizeCharset()
	{
		SBChSConvBase.unregisterCharset(TPlCP1250.class);
	}

	static
	{
		initialize();
	}

}
