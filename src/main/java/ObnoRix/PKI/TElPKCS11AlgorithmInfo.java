/*
 * Read-only description of how one algorithm maps onto PKCS#11: an algorithm id and mode, a
 * mechanism and key mechanism code, a padding flag, the operations the mechanism supports
 * (generate, encrypt, sign, sign-recover, digest, wrap, derive) and a hash algorithm used for
 * signing. Only getters are public; the protected fields must be filled in by subclasses or code
 * in this package.
 */
package ObnoRix.PKI;

import org.freepascal.rtl.TObject;

public class TElPKCS11AlgorithmInfo extends TObject
{
	protected int FAlgorithm;
	/**
	 * Mechanism codes are held as long, unlike the int algorithm and mode ids.
	 */
	protected long FMechanism;
	protected long FKeyMechanism;
	protected int FMode;
	protected boolean FPaddingUsed;
	protected boolean FCanGenerate;
	protected boolean FCanEncrypt;
	protected boolean FCanSign;
	protected boolean FCanSignRecover;
	protected boolean FCanDigest;
	protected boolean FCanWrap;
	protected boolean FCanDerive;
	/**
	 * Kept apart from FAlgorithm, so a signing entry carries both its own algorithm and a hash
	 * algorithm.
	 */
	protected int FSignHashAlgorithm;

	public int getAlgorithm()
	{
		int result = 0;
		result = FAlgorithm;
		return result;
	}

	public int getMode()
	{
		int result = 0;
		result = FMode;
		return result;
	}

	public long getMechanism()
	{
		long result = 0L;
		result = FMechanism;
		return result;
	}

	public long getKeyMechanism()
	{
		long result = 0L;
		result = FKeyMechanism;
		return result;
	}

	public boolean getPaddingUsed()
	{
		boolean result = false;
		result = FPaddingUsed;
		return result;
	}

	public boolean getCanGenerate()
	{
		boolean result = false;
		result = FCanGenerate;
		return result;
	}

	public boolean getCanEncrypt()
	{
		boolean result = false;
		result = FCanEncrypt;
		return result;
	}

	public boolean getCanSign()
	{
		boolean result = false;
		result = FCanSign;
		return result;
	}

	public boolean getCanSignRecover()
	{
		boolean result = false;
		result = FCanSignRecover;
		return result;
	}

	public boolean getCanDigest()
	{
		boolean result = false;
		result = FCanDigest;
		return result;
	}

	public boolean getCanWrap()
	{
		boolean result = false;
		result = FCanWrap;
		return result;
	}

	public boolean getCanDerive()
	{
		boolean result = false;
		result = FCanDerive;
		return result;
	}

	public int getSignHashAlgorithm()
	{
		int result = 0;
		result = FSignHashAlgorithm;
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

}
