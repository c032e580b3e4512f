/*
 * Registers the TPlCP1133 charset class with SBChSConvBase when this class loads and also holds a
 * category string; bIsInit turns later initialize calls into no-ops, and finalizeCharset removes
 * it.
 */
package ObnoRix.Base;

final public class csCP1133
{
	final static String SCP1133Category = "Southeast Asian";
	final static String SCP1133 = "ISO-8 Lao (IBM)";
	static boolean bIsInit = false;

	/**
	 * Registers charset
	 */
	public static final void initialize()
	{
		if(!bIsInit)
		{
			SBChSConvBase.registerCharset(TPlCP1133.class);
			bIsInit = true;
		}
	}
	
	/**
	 * Unregisters charset
	 */
	private static final void finalizeCharset()
	{
		SBChSConvBase.unregisterCharset(TPlCP1133.class);
	}

	static
	{
		initialize();
	}
}
