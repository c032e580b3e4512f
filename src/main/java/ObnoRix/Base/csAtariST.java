/*
 * Registers the TPlAtariST charset class with SBChSConvBase when this class loads; bIsInit turns
 * later initialize calls into no-ops, and finalizeCharset removes it.
 */
package ObnoRix.Base;

final public class csAtariST
{
	final static String SAtariST = "AtariST";
	static boolean bIsInit = false;

	/**
	 * Registers charset
	 */
	public static final void initialize()
	{
		if(!bIsInit)
		{
			SBChSConvBase.registerCharset(TPlAtariST.class);
			bIsInit = true;
		}
	}
	
	/**
	 * Unregisters charset
	 */
	private static final void finalizeCharset()
	{
		SBChSConvBase.unregisterCharset(TPlAtariST.class);
	}

	static
	{
		initialize();
	}
}
