/*
 * Holds a set of boolean options on top of TElCustomCryptoProviderOptions, each kept in a
 * protected field with a plain get/set pair. init gives every flag a fixed default once the base
 * class has run its own initialization. assign copies all of them from another instance of this
 * class after copying the base part. Nothing here reads the flags to make decisions or keeps them
 * consistent with one another. Adding a flag means touching three places: the field with its
 * accessors, a default in init and a copy line in assign.
 */
package ObnoRix.Base;

public class TElWin32CryptoProviderOptions extends TElCustomCryptoProviderOptions
{
	/**
	 * Of the four operation-scope flags starting here, init turns on only
	 * FUseForPublicKeyOperations; symmetric, hashing and non-private operations start false.
	 */
	protected boolean FUseForPublicKeyOperations;
	protected boolean FUseForSymmetricKeyOperations;
	protected boolean FUseForHashingOperations;
	protected boolean FUseForNonPrivateOperations;
	/**
	 * Only a stored value: this class takes no locks, and neither its setters nor assign are
	 * synchronized.
	 */
	protected boolean FThreadSafe;
	/**
	 * Of the fifteen flags from FUseBaseCSP through FUseCPGOST, init sets ten to true;
	 * FUseRSASignatureCSP and the four flags whose names begin with FUseEC start false.
	 */
	protected boolean FUseBaseCSP;
	protected boolean FUseStrongCSP;
	protected boolean FUseEnhancedCSP;
	protected boolean FUseAESCSP;
	protected boolean FUseDSSCSP;
	protected boolean FUseBaseDSSDHCSP;
	protected boolean FUseEnhancedDSSDHCSP;
	protected boolean FUseRSASchannelCSP;
	protected boolean FUseRSASignatureCSP;
	protected boolean FUseECDSASigCSP;
	protected boolean FUseECNRASigCSP;
	protected boolean FUseECDSAFullCSP;
	protected boolean FUseECNRAFullCSP;
	protected boolean FUseDHSchannelCSP;
	protected boolean FUseCPGOST;
	/**
	 * Declared among the provider flags but assigned last in init, where it defaults to true; the
	 * order of assignments there does not matter because none of them reads another field.
	 */
	protected boolean FUseCNGProvider;
	/**
	 * Of the policy flags from here down, init sets only FStorePublicKeysInMemoryContainers,
	 * FAutoSelectEnhancedCSP and FTryAlternativeKeySpecOnFailure to true.
	 */
	protected boolean FFIPSMode;
	protected boolean FCacheKeyContexts;
	protected boolean FStorePublicKeysInMemoryContainers;
	/**
	 * Independent of FAutoSelectEnhancedCSP and FUseEnhancedCSP: nothing here rejects, say, this
	 * flag being true while FUseEnhancedCSP is false.
	 */
	protected boolean FForceEnhancedCSPForLongKeys;
	protected boolean FAutoSelectEnhancedCSP;
	protected boolean FTryAlternativeKeySpecOnFailure;
	protected boolean FGenerateExportablePrivateKeys;
	protected boolean FUseLocalMachineAccount;

	/**
	 * Sets all 29 flags to fixed defaults; a flag left out here would start as Java's default
	 * false rather than a chosen value.
	 */
	@Override
	protected void init()
	{
		// Runs the base initialization before the flags are set, so whatever it does comes first.
		super.init();

		FUseForPublicKeyOperations = true;
		FUseForSymmetricKeyOperations = false;
		FUseForHashingOperations = false;
		FUseForNonPrivateOperations = false;
		FThreadSafe = false;
		FUseBaseCSP = true;
		FUseStrongCSP = true;
		FUseEnhancedCSP = true;
		FUseAESCSP = true;
		FUseDSSCSP = true;
		FUseBaseDSSDHCSP = true;
		FUseEnhancedDSSDHCSP = true;
		FUseRSASchannelCSP = true;
		FUseRSASignatureCSP = false;
		FUseECDSASigCSP = false;
		FUseECNRASigCSP = false;
		FUseECDSAFullCSP = false;
		FUseECNRAFullCSP = false;
		FUseDHSchannelCSP = true;
		FUseCPGOST = true;
		FFIPSMode = false;
		FCacheKeyContexts = false;
		FStorePublicKeysInMemoryContainers = true;
		FForceEnhancedCSPForLongKeys = false;
		FAutoSelectEnhancedCSP = true;
		FTryAlternativeKeySpecOnFailure = true;
		FGenerateExportablePrivateKeys = false;
		FUseLocalMachineAccount = false;
		FUseCNGProvider = true;
	}

	/**
	 * Copies settings from Options: the base part always goes through super.assign, then all 29
	 * flags are copied one by one, but only when Options is an instance of this class or a
	 * subclass.
	 */
	public void assign(TElCustomCryptoProviderOptions Options)
	{
		// Base-class settings are copied before the type check, so they are taken over even from
		// an Options object that is not of this class.
		super.assign(Options);
		// For any other Options, null included, instanceof is false and the flags here keep their
		// current values; a new flag missing from this list would likewise be left unchanged by
		// assign.
		if ((Options instanceof TElWin32CryptoProviderOptions))
		{
			// Each line casts Options again; the cast cannot fail here because the instanceof
			// check above has passed.
			FUseForPublicKeyOperations = ((TElWin32CryptoProviderOptions)Options).FUseForPublicKeyOperations;
			FUseForSymmetricKeyOperations = ((TElWin32CryptoProviderOptions)Options).FUseForSymmetricKeyOperations;
			FUseForHashingOperations = ((TElWin32CryptoProviderOptions)Options).FUseForHashingOperations;
			FUseForNonPrivateOperations = ((TElWin32CryptoProviderOptions)Options).FUseForNonPrivateOperations;
			FThreadSafe = ((TElWin32CryptoProviderOptions)Options).FThreadSafe;
			FUseBaseCSP = ((TElWin32CryptoProviderOptions)Options).FUseBaseCSP;
			FUseStrongCSP = ((TElWin32CryptoProviderOptions)Options).FUseStrongCSP;
			FUseEnhancedCSP = ((TElWin32CryptoProviderOptions)Options).FUseEnhancedCSP;
			FUseAESCSP = ((TElWin32CryptoProviderOptions)Options).FUseAESCSP;
			FUseDSSCSP = ((TElWin32CryptoProviderOptions)Options).FUseDSSCSP;
			FUseBaseDSSDHCSP = ((TElWin32CryptoProviderOptions)Options).FUseBaseDSSDHCSP;
			FUseEnhancedDSSDHCSP = ((TElWin32CryptoProviderOptions)Options).FUseEnhancedDSSDHCSP;
			FUseRSASchannelCSP = ((TElWin32CryptoProviderOptions)Options).FUseRSASchannelCSP;
			FUseRSASignatureCSP = ((TElWin32CryptoProviderOptions)Options).FUseRSASignatureCSP;
			FUseECDSASigCSP = ((TElWin32CryptoProviderOptions)Options).FUseECDSASigCSP;
			FUseECNRASigCSP = ((TElWin32CryptoProviderOptions)Options).FUseECNRASigCSP;
			FUseECDSAFullCSP = ((TElWin32CryptoProviderOptions)Options).FUseECDSAFullCSP;
			FUseECNRAFullCSP = ((TElWin32CryptoProviderOptions)Options).FUseECNRAFullCSP;
			FUseDHSchannelCSP = ((TElWin32CryptoProviderOptions)Options).FUseDHSchannelCSP;
			FUseCPGOST = ((TElWin32CryptoProviderOptions)Options).FUseCPGOST;
			FFIPSMode = ((TElWin32CryptoProviderOptions)Options).FFIPSMode;
			FCacheKeyContexts = ((TElWin32CryptoProviderOptions)Options).FCacheKeyContexts;
			FStorePublicKeysInMemoryContainers = ((TElWin32CryptoProviderOptions)Options).FStorePublicKeysInMemoryContainers;
			FForceEnhancedCSPForLongKeys = ((TElWin32CryptoProviderOptions)Options).FForceEnhancedCSPForLongKeys;
			FAutoSelectEnhancedCSP = ((TElWin32CryptoProviderOptions)Options).FAutoSelectEnhancedCSP;
			FTryAlternativeKeySpecOnFailure = ((TElWin32CryptoProviderOptions)Options).FTryAlternativeKeySpecOnFailure;
			FGenerateExportablePrivateKeys = ((TElWin32CryptoProviderOptions)Options).FGenerateExportablePrivateKeys;
			FUseLocalMachineAccount = ((TElWin32CryptoProviderOptions)Options).FUseLocalMachineAccount;
			FUseCNGProvider = ((TElWin32CryptoProviderOptions)Options).FUseCNGProvider;
		}
	}

	/**
	 * Every getter in this class returns its field unchanged, and every setter stores the given
	 * value without checks or side effects.
	 */
	public boolean getUseForPublicKeyOperations()
	{
		boolean result = false;
		result = FUseForPublicKeyOperations;
		return result;
	}

	public void setUseForPublicKeyOperations(boolean value)
	{
		// If the other three operation-scope flags are still at their init defaults, turning this
		// off leaves all four false.
		FUseForPublicKeyOperations = value;
	}

	public boolean getUseForSymmetricKeyOperations()
	{
		boolean result = false;
		result = FUseForSymmetricKeyOperations;
		return result;
	}

	public void setUseForSymmetricKeyOperations(boolean value)
	{
		FUseForSymmetricKeyOperations = value;
	}

	public boolean getUseForHashingOperations()
	{
		boolean result = false;
		result = FUseForHashingOperations;
		return result;
	}

	public void setUseForHashingOperations(boolean value)
	{
		FUseForHashingOperations = value;
	}

	public boolean getUseForNonPrivateOperations()
	{
		boolean result = false;
		result = FUseForNonPrivateOperations;
		return result;
	}

	public void setUseForNonPrivateOperations(boolean value)
	{
		FUseForNonPrivateOperations = value;
	}

	public boolean getThreadSafe()
	{
		boolean result = false;
		result = FThreadSafe;
		return result;
	}

	public void setThreadSafe(boolean value)
	{
		FThreadSafe = value;
	}

	public boolean getUseBaseCSP()
	{
		boolean result = false;
		result = FUseBaseCSP;
		return result;
	}

	public void setUseBaseCSP(boolean value)
	{
		// The provider flags can all be set to false together; no setter here checks that at least
		// one stays enabled.
		FUseBaseCSP = value;
	}

	public boolean getUseStrongCSP()
	{
		boolean result = false;
		result = FUseStrongCSP;
		return result;
	}

	public void setUseStrongCSP(boolean value)
	{
		FUseStrongCSP = value;
	}

	public boolean getUseEnhancedCSP()
	{
		boolean result = false;
		result = FUseEnhancedCSP;
		return result;
	}

	public void setUseEnhancedCSP(boolean value)
	{
		FUseEnhancedCSP = value;
	}

	public boolean getUseAESCSP()
	{
		boolean result = false;
		result = FUseAESCSP;
		return result;
	}

	public void setUseAESCSP(boolean value)
	{
		FUseAESCSP = value;
	}

	public boolean getUseDSSCSP()
	{
		boolean result = false;
		result = FUseDSSCSP;
		return result;
	}

	public void setUseDSSCSP(boolean value)
	{
		FUseDSSCSP = value;
	}

	public boolean getUseBaseDSSDHCSP()
	{
		boolean result = false;
		result = FUseBaseDSSDHCSP;
		return result;
	}

	public void setUseBaseDSSDHCSP(boolean value)
	{
		FUseBaseDSSDHCSP = value;
	}

	public boolean getUseEnhancedDSSDHCSP()
	{
		boolean result = false;
		result = FUseEnhancedDSSDHCSP;
		return result;
	}

	public void setUseEnhancedDSSDHCSP(boolean value)
	{
		FUseEnhancedDSSDHCSP = value;
	}

	public boolean getUseRSASchannelCSP()
	{
		boolean result = false;
		result = FUseRSASchannelCSP;
		return result;
	}

	public void setUseRSASchannelCSP(boolean value)
	{
		FUseRSASchannelCSP = value;
	}

	public boolean getUseRSASignatureCSP()
	{
		boolean result = false;
		result = FUseRSASignatureCSP;
		return result;
	}

	public void setUseRSASignatureCSP(boolean value)
	{
		FUseRSASignatureCSP = value;
	}

	public boolean getUseECDSASigCSP()
	{
		boolean result = false;
		result = FUseECDSASigCSP;
		return result;
	}

	public void setUseECDSASigCSP(boolean value)
	{
		FUseECDSASigCSP = value;
	}

	public boolean getUseECNRASigCSP()
	{
		boolean result = false;
		result = FUseECNRASigCSP;
		return result;
	}

	public void setUseECNRASigCSP(boolean value)
	{
		FUseECNRASigCSP = value;
	}

	public boolean getUseECDSAFullCSP()
	{
		boolean result = false;
		result = FUseECDSAFullCSP;
		return result;
	}

	public void setUseECDSAFullCSP(boolean value)
	{
		FUseECDSAFullCSP = value;
	}

	public boolean getUseECNRAFullCSP()
	{
		boolean result = false;
		result = FUseECNRAFullCSP;
		return result;
	}

	public void setUseECNRAFullCSP(boolean value)
	{
		FUseECNRAFullCSP = value;
	}

	public boolean getUseDHSchannelCSP()
	{
		boolean result = false;
		result = FUseDHSchannelCSP;
		return result;
	}

	public void setUseDHSchannelCSP(boolean value)
	{
		FUseDHSchannelCSP = value;
	}

	public boolean getUseCPGOST()
	{
		boolean result = false;
		result = FUseCPGOST;
		return result;
	}

	public void setUseCPGOST(boolean value)
	{
		FUseCPGOST = value;
	}

	public boolean getUseCNGProvider()
	{
		boolean result = false;
		result = FUseCNGProvider;
		return result;
	}

	public void setUseCNGProvider(boolean value)
	{
		FUseCNGProvider = value;
	}

	public boolean getFIPSMode()
	{
		boolean result = false;
		result = FFIPSMode;
		return result;
	}

	/**
	 * Changes only this flag; the provider selections and the other policy flags stay as they
	 * were.
	 */
	public void setFIPSMode(boolean value)
	{
		FFIPSMode = value;
	}

	public boolean getCacheKeyContexts()
	{
		boolean result = false;
		result = FCacheKeyContexts;
		return result;
	}

	public void setCacheKeyContexts(boolean value)
	{
		FCacheKeyContexts = value;
	}

	public boolean getStorePublicKeysInMemoryContainers()
	{
		boolean result = false;
		result = FStorePublicKeysInMemoryContainers;
		return result;
	}

	public void setStorePublicKeysInMemoryContainers(boolean value)
	{
		// Defaults to true from init and is one of the three policy flags that start enabled.
		FStorePublicKeysInMemoryContainers = value;
	}

	public boolean getForceEnhancedCSPForLongKeys()
	{
		boolean result = false;
		result = FForceEnhancedCSPForLongKeys;
		return result;
	}

	public void setForceEnhancedCSPForLongKeys(boolean value)
	{
		FForceEnhancedCSPForLongKeys = value;
	}

	public boolean getAutoSelectEnhancedCSP()
	{
		boolean result = false;
		result = FAutoSelectEnhancedCSP;
		return result;
	}

	public void setAutoSelectEnhancedCSP(boolean value)
	{
		FAutoSelectEnhancedCSP = value;
	}

	public boolean getTryAlternativeKeySpecOnFailure()
	{
		boolean result = false;
		result = FTryAlternativeKeySpecOnFailure;
		return result;
	}

	public void setTryAlternativeKeySpecOnFailure(boolean value)
	{
		FTryAlternativeKeySpecOnFailure = value;
	}

	public boolean getGenerateExportablePrivateKeys()
	{
		boolean result = false;
		result = FGenerateExportablePrivateKeys;
		return result;
	}

	public void setGenerateExportablePrivateKeys(boolean value)
	{
		// Defaults to false from init; assign overwrites it when copying from another instance of
		// this class.
		FGenerateExportablePrivateKeys = value;
	}

	public boolean getUseLocalMachineAccount()
	{
		boolean result = false;
		result = FUseLocalMachineAccount;
		return result;
	}

	public void setUseLocalMachineAccount(boolean value)
	{
		// Defaults to false from init, like FGenerateExportablePrivateKeys.
		FUseLocalMachineAccount = value;
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
