/*
 * Builds symmetric cipher objects and answers support and default-size queries by resolving a
 * provider in a fixed order. A provider set directly always wins; otherwise the set provider
 * manager picks one, or the default manager does when no manager is set. Each createInstance
 * overload then checks that the resolved provider supports the algorithm in the given mode and
 * returns null if not. Otherwise it picks a specialised subclass for a few algorithms and the
 * generic class for the rest. Both fields are read on every call, so changing them affects only
 * later calls.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElSymmetricCryptoFactory extends TObject 
{
	/**
	 * When non-null, every method uses this provider as is and never consults a manager.
	 */
	TElCustomCryptoProvider FCryptoProvider;
	/**
	 * Consulted only while no provider is set; if this is also null, the default manager is used
	 * instead.
	 */
	TElCustomCryptoProviderManager FCryptoProviderManager;
	
	@Override
	public void Destroy()
	{
		super.Destroy();
	}

	/**
	 * The OID is matched by content, not by reference. The method returns null when no provider is
	 * found or the provider rejects the OID in this mode.
	 */
	public final TElSymmetricCrypto createInstance(byte[] OID, TSBSymmetricCryptoMode Mode)
	{
		TElSymmetricCrypto result = null;
		TElCustomCryptoProvider Prov = null;
		TElCustomCryptoProviderManager Manager = null;
		
		// On the direct-provider path Manager stays null, so the created object receives a null
		// manager alongside the provider.
		if (FCryptoProvider == null)
		{
			if (FCryptoProviderManager != null)
				Manager = FCryptoProviderManager;
			else
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();
			Prov = Manager.getSuitableProvider(OID, SBUtils.emptyArray(), SBSymmetricCrypto.convertSymmetricCryptoMode(Mode));
		}
		else
			Prov = FCryptoProvider;
		// A provider chosen by the manager is still checked here, so a null or unsupporting result
		// from either path ends in null.
		if (Prov == null || !Prov.isAlgorithmSupported(OID, SBUtils.emptyArray(), SBSymmetricCrypto.convertSymmetricCryptoMode(Mode)))
			result = null;
		else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989)))
			result = new TElGOST28147SymmetricCrypto(OID, Mode, Manager, Prov);
		else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RC4)))
			result = new TElRC4SymmetricCrypto(OID, Mode, Manager, Prov);
		else
			result = new TElSymmetricCrypto(OID, Mode, Manager, Prov);
		return result;
	}

	/**
	 * Same resolution and support check as the OID overload, keyed by an integer algorithm id
	 * instead.
	 */
	public final TElSymmetricCrypto createInstance(int Alg, TSBSymmetricCryptoMode Mode)
	{
		TElSymmetricCrypto result = null;
		TElCustomCryptoProvider Prov = null;
		TElCustomCryptoProviderManager Manager = null;
		
		Manager = null;
		if (FCryptoProvider == null)
		{
			if (FCryptoProviderManager != null)
				Manager = FCryptoProviderManager;
			else
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();
			Prov = Manager.getSuitableProvider(Alg, SBSymmetricCrypto.convertSymmetricCryptoMode(Mode));
		}
		else
			Prov = FCryptoProvider;
		if (Prov != null && Prov.isAlgorithmSupported(Alg, SBSymmetricCrypto.convertSymmetricCryptoMode(Mode)))
		{
			// Only the two ids listed below get subclasses; any other supported id yields a plain
			// TElSymmetricCrypto.
			switch (Alg)
			{
				case 28673: // RC4
					result = new TElRC4SymmetricCrypto(Alg, Mode, Manager, Prov);
					break;
				case 28707: // GOST 28147
					result = new TElGOST28147SymmetricCrypto(Alg, Mode, Manager, Prov);
					break;
				default:
					result = new TElSymmetricCrypto(Alg, Mode, Manager, Prov);
					break;
			}
		}
		else
			result = null;
		return result;
	}

	/**
	 * Mac plays no part in provider lookup or the support check. It only matters when Alg is the
	 * ChaCha20 id.
	 */
	public final TElSymmetricCrypto createInstance(int Alg, int Mac, TSBSymmetricCryptoMode Mode)
	{
		TElSymmetricCrypto result = null;
		TElCustomCryptoProvider Prov = null;
		TElCustomCryptoProviderManager Manager = null;
		
		Manager = null;
		if (FCryptoProvider == null)
		{
			if (FCryptoProviderManager != null)
				Manager = FCryptoProviderManager;
			else
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();
			Prov = Manager.getSuitableProvider(Alg, SBSymmetricCrypto.convertSymmetricCryptoMode(Mode));
		}
		else
			Prov = FCryptoProvider;
		if (Prov != null && Prov.isAlgorithmSupported(Alg, SBSymmetricCrypto.convertSymmetricCryptoMode(Mode)))
		{
			switch (Alg)
			{
				case 28673: // RC4
					result = new TElRC4SymmetricCrypto(Alg, Mode, Manager, Prov);
					break;
				case 28707: // GOST 28147
					result = new TElGOST28147SymmetricCrypto(Alg, Mode, Manager, Prov);
					break;
				case 28708: // ChaCha20
					// With the Poly1305 id this yields the AEAD object; any other Mac value falls
					// back to the generic class for ChaCha20.
					if (Mac == 29462) // Poly1305
						result = new TElAEADChaCha20Poly1305SymmetricCrypto(Alg, Mode, Manager, Prov);
					else
						result = new TElSymmetricCrypto(Alg, Mode, Manager, Prov);
					break;
				default:
					result = new TElSymmetricCrypto(Alg, Mode, Manager, Prov);
					break;
			}
		}
		else
			result = null;
		return result;
	}
	
	/**
	 * Unlike createInstance, no provider is resolved first. The question goes straight to the
	 * provider or manager, with mode 0 and an empty second array.
	 */
	public final boolean isAlgorithmSupported(byte[] OID)
	{
		boolean result = false;
		
		if (FCryptoProvider == null)
		{
			if (FCryptoProviderManager == null)
			{
				result = SBCryptoProvManager.defaultCryptoProviderManager().isAlgorithmSupported(OID, SBUtils.emptyArray(), 0);
			}
			else
			{
				result = FCryptoProviderManager.isAlgorithmSupported(OID, SBUtils.emptyArray(), 0);
			}
		}
		else
		{
			result = FCryptoProvider.isAlgorithmSupported(OID, SBUtils.emptyArray(), 0);
		}
		return result;
	}

	/**
	 * Integer-id counterpart of the OID check, also passing mode 0.
	 */
	public final boolean isAlgorithmSupported(int Alg)
	{
		boolean result = false;
		
		if (FCryptoProvider == null)
		{
			if (FCryptoProviderManager == null)
				result = SBCryptoProvManager.defaultCryptoProviderManager().isAlgorithmSupported(Alg, 0);
			else
				result = FCryptoProviderManager.isAlgorithmSupported(Alg, 0);
		}
		else
			result = FCryptoProvider.isAlgorithmSupported(Alg, 0);
		return result;
	}

	/**
	 * Lens is the only real output. Both lengths come from provider algorithm properties that are
	 * parsed into integers. The method returns true whenever it completes.
	 */
	public final boolean getDefaultKeyAndBlockLengths(int Alg, TElSymmetricKeyAndBlockLengths Lens)
	{
		boolean result = false;
		TElCustomCryptoProvider Prov = null;
		TElCustomCryptoProviderManager Manager = null;
		
		if (FCryptoProvider == null)
		{
			if (FCryptoProviderManager == null)
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();
			else
				Manager = FCryptoProviderManager;
			// Lookup uses mode 0, so the sizes read are those the provider reports for that mode.
			Prov = Manager.getSuitableProvider(Alg, 0);
		}
		else
			Prov = FCryptoProvider;
		Lens.KeyLen = SBCryptoProvUtils.getIntegerPropFromBuffer(Prov.getAlgorithmProperty(Alg, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)), 0);
		Lens.BlockLen = SBCryptoProvUtils.getIntegerPropFromBuffer(Prov.getAlgorithmProperty(Alg, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
		result = true;
		return result;
	}

	/**
	 * Same as the integer version, but the algorithm is named by OID with an empty second array.
	 */
	public final boolean getDefaultKeyAndBlockLengths(byte[] OID, TElSymmetricKeyAndBlockLengths Lens)
	{
		boolean result = false;
		TElCustomCryptoProvider Prov = null;
		TElCustomCryptoProviderManager Manager = null;
		
		if (FCryptoProvider == null)
		{
			if (FCryptoProviderManager == null)
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();
			else
				Manager = FCryptoProviderManager;
			Prov = Manager.getSuitableProvider(OID, SBUtils.emptyArray(), 0);
		}
		else
			Prov = FCryptoProvider;
		Lens.KeyLen = SBCryptoProvUtils.getIntegerPropFromBuffer(Prov.getAlgorithmProperty(OID, SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)), 0);
		Lens.BlockLen = SBCryptoProvUtils.getIntegerPropFromBuffer(Prov.getAlgorithmProperty(OID, SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
		result = true;
		return result;
	}

	public TElCustomCryptoProvider getCryptoProvider()
	{
		TElCustomCryptoProvider result = null;
		result = FCryptoProvider;
		return result;
	}

	/**
	 * Setting a provider makes the manager field irrelevant until the provider is cleared to null.
	 */
	public void setCryptoProvider(TElCustomCryptoProvider __fpc_newval__)
	{
		FCryptoProvider = __fpc_newval__;
	}

	public TElCustomCryptoProviderManager getCryptoProviderManager()
	{
		TElCustomCryptoProviderManager result = null;
		result = FCryptoProviderManager;
		return result;
	}

	public void setCryptoProviderManager(TElCustomCryptoProviderManager __fpc_newval__)
	{
		FCryptoProviderManager = __fpc_newval__;
	}


	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
