/*
 * Registers the TPlBigFive charset class with SBChSConvBase when this class loads; bIsInit turns
 * later initialize calls into no-ops, and finalizeCharset removes the registration.
 */
package ObnoRix.Base;

final public class csBigFive
{
	final static String SBigFive = "Chinese Traditional (Big5)";
	static boolean bIsInit = false;

	/**
	 * Registers charset
	 */
	public static final void initialize()
	{
		if(!bIsInit)
		{
			SBChSConvBase.registerCharset(TPlBigFive.class);
			bIsInit = true;
		}
	}
	/**
	 * Unregisters charset
	 */
	private static final void finalizeCharset()
	{
		SBChSConvBase.unregisterCharset(TPlBigFive.class);
	}

	static
	{
		initialize();
	}
}
