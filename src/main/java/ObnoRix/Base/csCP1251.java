/*
 * Registers the TPlCP1251 charset class with SBChSConvBase when this class loads; bIsInit turns
 * later initialize calls into no-ops, and finalizeCharset removes the registration.
 */
package ObnoRix.Base;

final public class csCP1251
{
	final static String SCP1251 = "Cyrillic (Windows-1251)";
	static boolean bIsInit = false;

	/**
	 * Registers charset
	 */
	public static final void initialize()
	{
		if(!bIsInit)
		{
			SBChSConvBase.registerCharset(TPlCP1251.class);
			bIsInit = true;
		}
	}
	
	/**
	 * Unregisters charset
	 */
	private static final void finalizeCharset()
	{
		SBChSConvBase.unregisterCharset(TPlCP1251.class);
	}

	static
	{
		initialize();
	}
}
