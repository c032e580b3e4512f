/*
 * Registers the TPlCP1252 charset class with SBChSConvBase when this class loads; bIsInit turns
 * later initialize calls into no-ops, and finalizeCharset removes the registration.
 */
package ObnoRix.Base;

final public class csCP1252
{
	final static String SCP1252 = "Western European (Windows-1252)";
	static boolean bIsInit = false;

	/**
	 * Registers charset
	 */
	public static final void initialize()
	{
		if(!bIsInit)
		{
			SBChSConvBase.registerCharset(TPlCP1252.class);
			bIsInit = true;
		}
	}
	
	/**
	 * Unregisters charset
	 */
	private static final void finalizeCharset()
	{
		SBChSConvBase.unregisterCharset(TPlCP1252.class);
	}

	static
	{
		initialize();
	}
}
