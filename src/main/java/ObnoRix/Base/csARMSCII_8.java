/*
 * Registers the TPlARMSCII_8 charset class with SBChSConvBase when this class loads; bIsInit turns
 * later initialize calls into no-ops, and finalizeCharset removes the registration.
 */
package ObnoRix.Base;

final public class csARMSCII_8
{
	final static String SARMSCII_8 = "Armenian (ARMSCII-8)";
	static boolean bIsInit = false;

	/**
	 * Registers charset
	 */
	public static final void initialize()
	{
		if(!bIsInit)
		{
			SBChSConvBase.registerCharset(TPlARMSCII_8.class);
			bIsInit = true;
		}
	}
	
	/**
	 * Unregisters charset
	 */
	private static final void finalizeCharset()
	{
		SBChSConvBase.unregisterCharset(TPlARMSCII_8.class);
	}

	static
	{
		initialize();
	}
}
