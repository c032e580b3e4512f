/*
 * Wraps one built-in cryptographic engine behind the generic crypto context interface: a hash or
 * MAC function, a symmetric cipher or a public-key scheme, chosen from a numeric algorithm code or
 * from an algorithm OID. The constructors store the provider and call init. Init classifies the
 * algorithm, builds the engine and records FContextType, so later calls know which of
 * FHashFunction, FSymCrypto and FPKICrypto is live, then replays every supplied parameter through
 * setContextProp. Properties travel as byte arrays keyed by byte-array IDs: getContextProp and
 * setContextProp test the ID against a long chain of known IDs, check that the context type and
 * engine class fit, and convert between byte buffers and the engine's typed settings, while hash
 * contexts forward every property to the hash function. The size getters, estimateOutputSize,
 * clone and Destroy branch on the same context type, and every caught error leaves through
 * rethrow.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * An instance serves one purpose: once init has chosen a context type, the size and property
 * methods refuse requests meant for another type rather than converting them.
 */
class TElBuiltInCryptoContext extends TElCustomCryptoContext
{
	/**
	 * Rejects a public key longer than the provider's MaxPublicKeySize option. A missing provider,
	 * or a limit of zero or below, turns the check off, and the key's bit count is only read after
	 * both guards pass. Example: with a limit of 2048, a 4096-bit key throws and a 2048-bit key
	 * passes.
	 */
	protected final void checkKeyLength(TElCustomCryptoKey key)
	{
		try {
			if ((FProvider != null) && (FProvider.getOptions().getMaxPublicKeySize() > 0) && (FProvider.getOptions().getMaxPublicKeySize() < key.getBits()))
			{
				throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
			}
		} catch (Throwable e) {
			// rethrow passes the caught error on with its own type instead of wrapping it.
			throw rethrow(e);
		}
	}
	
	/**
	 * Picks the live engine field and the branch that every property, size and cleanup method
	 * takes; it stays cctUndefined until init classifies the algorithm.
	 */
	protected TSBBuiltInCryptoContextType FContextType;
	/**
	 * Set by init for hash and MAC contexts; MAC contexts also carry the key and parameters inside
	 * it.
	 */
	protected TElBuiltInHashFunction FHashFunction;
	/**
	 * Set by init for symmetric contexts only, from the built-in provider's symmetric factory.
	 */
	protected TElBuiltInSymmetricCrypto FSymCrypto;
	/**
	 * Set by init for public-key contexts only; it is left null for any algorithm code the init
	 * switch does not list.
	 */
	protected TElBuiltInPublicKeyCrypto FPKICrypto;
	protected byte [] FSpool;
	/**
	 * Algorithm code, stored by init only after the engine is built; clone reuses it to open a
	 * matching hash context.
	 */
	protected int FAlgorithm;
	protected int FMacAlgorithm;
	/**
	 * Init assigns only ccoUndefined or, for hash and MAC contexts, ccoHash; estimateOutputSize
	 * reads its ordinal to tell encryption, decryption and signing apart.
	 */
	protected TSBBuiltInCryptoContextOperation FOperation;
	
	public int getAlgorithm()
	{
		int result = 0;
		result = FAlgorithm;
		return result;
	}
	
	/**
	 * Delegates to the provider's classification of FAlgorithm, so a provider must be present when
	 * this is called.
	 */
	public int getAlgorithmClass()
	{
		int i = 0;
		int result = 0;
		result = (int)(FProvider.getAlgorithmClass(FAlgorithm));
		return result;
	}
	
	/**
	 * Tests the algorithm in a fixed order (symmetric, public-key, hash, then MAC) and builds the
	 * matching engine; an algorithm in none of these groups throws Unsupported algorithm. After
	 * the engine exists, FAlgorithm is recorded and each parameter is applied through
	 * setContextProp in list order, so a later duplicate of a property overwrites an earlier one.
	 */
	protected final void init(int algorithm, int mode, TElCustomCryptoKey cryptoKey, TElCPParameters parms)
	{
		try {
		    TElBuiltInSymmetricCryptoFactory symFac = null;

		   int i = 0;
		   int macAlg = 0;

		  // Type and operation are reset first so they hold defined values before any branch can
		  // throw.
		  FContextType = TSBBuiltInCryptoContextType.cctUndefined;
		  FOperation = TSBBuiltInCryptoContextOperation.ccoUndefined;

		  if (!SBConstants.isSymmetricKeyAlgorithm(algorithm))
		  {
		  	if (!SBConstants.isPublicKeyAlgorithm(algorithm))
		  	{
		  		if (!SBConstants.isHashAlgorithm(algorithm))
		  		{
		  			if (!SBConstants.isMACAlgorithm(algorithm))
		  			{
		  				throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithm);
		  			}
		  			else
		  			{
		  				// MAC algorithms need key material of the built-in MAC key class, and both
		  				// key and parameters go into the hash function; the plain hash branch
		  				// passes null for both.
		  				if (!(cryptoKey instanceof TElBuiltInMACKey))
		  				{
		  					throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
		  				}
		  				FHashFunction = new TElBuiltInHashFunction(algorithm, parms, cryptoKey);
		  				FContextType = TSBBuiltInCryptoContextType.cctHash;
		  				FOperation = TSBBuiltInCryptoContextOperation.ccoHash;
		  			}
		  		}
		  		else
		  		{
		  			FHashFunction = new TElBuiltInHashFunction(algorithm, null, null);
		  			FContextType = TSBBuiltInCryptoContextType.cctHash;
		  			FOperation = TSBBuiltInCryptoContextOperation.ccoHash;
		  		}
		  	}
		  	else
		  	{
		  		// The size limit is enforced before the algorithm is matched, so an over-long key
		  		// is reported even for a public-key algorithm that the switch below does not
		  		// support.
		  		checkKeyLength(cryptoKey);
		  		// Each listed algorithm code selects one built-in public-key class; any other code
		  		// leaves FPKICrypto null, and the check just after rejects it.
		  		switch (algorithm)
		  		{
		  			case 29697:
		  			 {
		  			   FPKICrypto = new TElBuiltInRSAPublicKeyCrypto();
		  			 }
		  			 break;
		  			case 29698:
		  			 {
		  			    FPKICrypto = new TElBuiltInDSAPublicKeyCrypto();
		  			 }
		  			 break;
		  			case 29699:
		  			 {
		  			   FPKICrypto = new TElBuiltInElgamalPublicKeyCrypto();
		  			 }
		  			 break;
		  			case 29700:
		  			 {
		  			   FPKICrypto = new TElBuiltInGOST94PublicKeyCrypto();
		  			 }
		  			 break;
		  			case 29702:
		  			 {
		  			   FPKICrypto = new TElBuiltInECDSAPublicKeyCrypto();
		  			 }
		  			 break;
		  			case 29703:
		  			 {
		  			   FPKICrypto = new TElBuiltInDHPublicKeyCrypto();
		  			 }
		  			 break;
		  			case 29705:
		  			 {
		  			   FPKICrypto = new TElBuiltInECDHPublicKeyCrypto();
		  			 }
		  			 break;
		  			case 29706:
		  			 {
		  			   FPKICrypto = new TElBuiltInGOST2001PublicKeyCrypto();
		  			 }
		  			 break;
		  			default:
		  			 {
		  			   FPKICrypto = null;
		  			 }
		  			 break;
		  		}
		  		if (FPKICrypto == null)
		  		{
		  			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithm);
		  		}
		  		FContextType = TSBBuiltInCryptoContextType.cctPKICrypto;
		  		FPKICrypto.setKeyMaterial(cryptoKey);
		  		// RSA engines take the provider option that governs checking of newly created
		  		// signatures; reading it casts FProvider to the built-in provider, so an RSA
		  		// context requires that provider class.
		  		if (FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)
		  		{
		  			((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setAutoVerifyCreatedSignatures(((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider) FProvider).getOptions()).getAutoVerifyCreatedSignatures());
		  		}
		  	}
		  }
		  else
		  {
		  	// Symmetric ciphers come only from the built-in provider's factory, so any other
		  	// provider class is refused here.
		  	if (!(FProvider instanceof TElBuiltInCryptoProvider))
		  	{
		  		throw new EElBuiltInCryptoProviderError(88075, "Invalid cryptographic provider");
		  	}
		  	// The factory is needed only to create the cipher; the finally block frees it whether
		  	// or not creation succeeded, while the created cipher stays in FSymCrypto.
		  	symFac = (TElBuiltInSymmetricCryptoFactory)(((TElBuiltInCryptoProvider)FProvider).createSymmetricCryptoFactory());
		  	try {
		  		// -1 means that no MAC algorithm was given. The first parameter whose OID is the
		  		// MAC-algorithm property supplies the value, and the break makes any later
		  		// duplicate irrelevant here.
		  		macAlg = -1;
		  		if (parms != null)
		  		{
		  			for (i = 0; i <= (parms.getCount() - 1); i++)
		  			{
		  				if (SBUtils.compareContent(parms.getOID(i), TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_MACALGORITHM)))
		  				{
		  					macAlg = (int)(SBCryptoProvUtils.getIntegerPropFromBuffer(parms.getValue(i), 0));
		  					break;
		  				}
		  			}
		  		}
		  		// With a MAC algorithm the factory overload that also takes it is used; otherwise
		  		// only the algorithm and the converted mode are passed.
		  		if (macAlg != -1)
		  		{
		  			FSymCrypto = (TElBuiltInSymmetricCrypto)(symFac.createInstance(algorithm, macAlg, SBCryptoProvBuiltIn.convertSymmetricCipherMode(mode)));
		  		}
		  		else
		  		{
		  			FSymCrypto = (TElBuiltInSymmetricCrypto)(symFac.createInstance(algorithm, SBCryptoProvBuiltIn.convertSymmetricCipherMode(mode)));
		  		}
		  		FContextType = TSBBuiltInCryptoContextType.cctSymCrypto;
		  		FSymCrypto.setKeyMaterial(cryptoKey);
		  	} 
		  	finally { 
		  		// freeAndNil takes its var parameter as a one-element array
		  		Object[] os = new Object[] { symFac };
		  		SBUtils.freeAndNil(os);
		  		symFac = (TElBuiltInSymmetricCryptoFactory) os[0]; }
		  }
		  // Reached only once an engine exists, so an unsupported algorithm never lands in
		  // FAlgorithm.
		  FAlgorithm = algorithm;
		  // All parameters are replayed, including the MAC-algorithm entry already consumed above.
		  // Setting property IDs that setContextProp does not recognise has no effect in non-hash
		  // contexts, while hash contexts hand them to the hash function.
		  if (parms != null)
		  {
		  	for (i = 0; i <= (parms.getCount() - 1); i++)
		  	{
		  		setContextProp(parms.getOID(i), parms.getValue(i));
		  	}
		  }
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	   /**
	    * Symmetric contexts report the cipher's key size, and public-key contexts report the key's
	    * bit length, or 0 when no key material is attached. Hash and undefined contexts report 0
	    * instead of throwing.
	    */
	   public int getKeySize()
	   {
	       int result = 0;
	       switch (FContextType)
	       {
	       	case cctSymCrypto:
	       	 {
	       	 	result = (int)(FSymCrypto.getKeySize());
	       	 } 
	       	 break;
	       	case cctPKICrypto:
	       	 {
	       		if (FPKICrypto.getKeyMaterial() != null)
	       		{
	       			result = (int)(FPKICrypto.getKeyMaterial().getBits());
	       		}
	       		else
	       		{
	       			result = 0;
	       		}
	       	 }
	       	 break;
	       	default:
	       	 {
	       		result = 0;
	       	 }
	       	 break;
	       }
	       return result;
	   }

	   /**
	    * Key size follows from the key material and cannot be assigned; the block size, digest
	    * size and mode setters below likewise always throw.
	    */
	   public void setKeySize(int value)
	   {
	   	try {
	   		throw new EElBuiltInCryptoProviderError(88091, "Cannot change read-only property");
	   	} catch (Throwable e) {
	   		throw rethrow(e);
	   	}
	   }

	   /**
	    * Valid only for symmetric contexts; other types throw here, unlike getKeySize, which
	    * returns 0 for them.
	    */
	   public int getBlockSize()
	   {
	       try {
	       int result = 0;
	       if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       {
	       	throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       }
	       result = (int)(FSymCrypto.getBlockSize());
	       return result;
	       } catch (Throwable e) {
	       	throw rethrow(e);
	       }
	   }

	   public void setBlockSize(int value)
	   {
	   	try {
	   		throw new EElBuiltInCryptoProviderError(88091, "Cannot change read-only property");
	   	} catch (Throwable e) {
	   		throw rethrow(e);
	   	}
	   }

	   /**
	    * Gives the digest length in bits, looked up from the hash function's class and algorithm;
	    * estimateOutputSize shifts the same value right by 3 to get bytes.
	    */
	   public int getDigestSize()
	   {
	       try {
	       int result = 0;
	       if (FContextType != TSBBuiltInCryptoContextType.cctHash)
	       {
	       	throw new EElBuiltInCryptoProviderError(88092, "Not a hash context");
	       }
	       result = TElBuiltInHashFunction.getDigestSizeBits(FHashFunction.getClass(), FHashFunction.getAlgorithm());
	       return result;
	       } catch (Throwable e) {
	       	throw rethrow(e);
	       }
	   }

	   public void setDigestSize(int value)
	   {
	   	try {
	   		throw new EElBuiltInCryptoProviderError(88091, "Cannot change read-only property");
	   	} catch (Throwable e) {
	   		throw rethrow(e);
	   	}
	   }

	   /**
	    * Converts the cipher's internal mode back into the provider's integer mode code, the
	    * reverse of the conversion init applies when creating the cipher.
	    */
	   public int getMode()
	   {
	       try {
	       int result = 0;
	       if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       {
	       	throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       }
	       result = SBCryptoProvBuiltIn.convertSymmetricCipherMode(FSymCrypto.getMode());
	       return result;
	       } catch (Throwable e) {
	       	throw rethrow(e);
	       }
	   }

	   public void setMode(int value)
	   {
	   	try {
	   		throw new EElBuiltInCryptoProviderError(88091, "Cannot change read-only property");
	   	} catch (Throwable e) {
	   		throw rethrow(e);
	   	}
	   }

	   /**
	    * Padding codes used by the property methods: 1 for the PKCS#5 scheme, 2 for ANSI X9.23 and
	    * 0 for none.
	    */
	   public int getPadding()
	   {
	       try {
	       int result = 0;
	       if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       {
	       	throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       }
	       result = SBCryptoProvBuiltIn.convertSymmetricCipherPadding(FSymCrypto.getPadding());
	       return result;
	       } catch (Throwable e) {
	       	throw rethrow(e);
	       }
	   }

	   /**
	    * Padding is the only one of these settings that can be written; the integer code is
	    * converted to the cipher's padding type, and a non-symmetric context throws.
	    */
	   public void setPadding(int value)
	   {
	       try {
	       if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       {
	       	throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       }
	       FSymCrypto.setPadding(SBCryptoProvBuiltIn.convertSymmetricCipherPadding(value));
	       } catch (Throwable e) {
	       	throw rethrow(e);
	       }
	   }

	   /**
	    * FProvider is assigned before init because init reads it for the key-length check, the
	    * symmetric factory and the RSA option.
	    */
	   public TElBuiltInCryptoContext(int algorithm, int mode, TElCustomCryptoKey cryptoKey, TElCustomCryptoProvider prov, TElCPParameters parms)
	   {
	       super();
	       FProvider = prov;
	       init(algorithm, mode, cryptoKey, parms);
	   }

	   /**
	    * Resolves the OID to an algorithm code before init. A result of 32767 is treated as
	    * unknown, and the error message shows the OID converted to a string.
	    */
	   public TElBuiltInCryptoContext(byte [] algOID, byte [] algParams, int mode, TElCustomCryptoKey cryptoKey, TElCustomCryptoProvider prov, TElCPParameters parms)
	   {
	       super();
	       try {
	       int alg = 0;
	       FProvider = prov;
	       alg = SBConstants.getAlgorithmByOID(algOID, true);
	       if (alg != 32767)
	       {
	       	if (SBConstants.isSymmetricKeyAlgorithm(alg))
	       	{

	       	}
	       }
	       else
	       {
	       	throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(algOID));
	       }
	       init(alg, mode, cryptoKey, parms);
	       } catch (Throwable e) {
	       	throw rethrow(e);
	       }
	   }

	   /**
	    * Leaves the context untyped with no engine, so Destroy frees nothing of its own before
	    * calling the base class.
	    */
	   public TElBuiltInCryptoContext()
	   {
	       super();
	       FContextType = TSBBuiltInCryptoContextType.cctUndefined;
	   }

	   /**
	    * Frees only the engine that FContextType names, clearing the field through the one-element
	    * array that freeAndNil takes. The base class is destroyed last, after the engine is gone.
	    */
	   public void Destroy()
	   {
	       switch (FContextType)
	       {
	       	case cctSymCrypto:
	       	 {
	       		Object[] os = new Object[] { FSymCrypto };
	       		SBUtils.freeAndNil(os);
	       		FSymCrypto = (TElBuiltInSymmetricCrypto) os[0];
	       	 }
	       	 break;
	       	case cctPKICrypto:
	       	 {
	       		Object[] os = new Object[] { FPKICrypto };
	       		SBUtils.freeAndNil(os);
	       		FPKICrypto = (TElBuiltInPublicKeyCrypto) os[0];
	       	 }
	       	 break;
	       	case cctHash:
	       	 {
	       		Object[] os = new Object[] { FHashFunction };
	       		SBUtils.freeAndNil(os);
	       		FHashFunction = (TElBuiltInHashFunction) os[0];
	       	 }
	       	 break;
	       	default:
	       	 {
	       	 }
	       	 break;
	       }
	       super.Destroy();
	   }

	   /**
	    * Estimates the output byte count for inSize input bytes from the context type and the
	    * current operation; an undefined context throws Invalid context.
	    */
	   public long estimateOutputSize(long inSize)
	   {
	       try {
	       long result = 0;
	       TSBBuiltInPublicKeyOperation op = null;
	       op = TSBBuiltInPublicKeyOperation.pkoEncrypt;
	       switch (FContextType)
	       {
	       	case cctSymCrypto:
	       	 {
	       		// The input is rounded up to whole blocks. With 16-byte blocks, inSize 20 gives
	       		// (19 / 16) + 1 = 2 blocks, or 32 bytes, and inSize 32 also gives 32. inSize 0
	       		// gives -1 / 16 = 0 under Java's truncating division, so one block.
	       		result = (long)(FSymCrypto.getBlockSize());
	       		result = (long)(result * (((inSize - 1) / FSymCrypto.getBlockSize()) + 1));
	       		// operation ordinal 1 is encryption
	       		if (FOperation.fpcOrdinal() == 1)
	       		{
	       			// Encryption with padding code 1 or 2 adds one further block, so 32 input
	       			// bytes estimate 48; any other operation keeps the rounded size.
	       			if (
	       				(getPadding() == 1) ||
	       				(getPadding() == 2)
	       			)
	       			{
	       				result = (long)(result + FSymCrypto.getBlockSize());
	       			}
	       		}
	       	 } 
	       	 break;
	       	case cctPKICrypto:
	       	 {
	       		// Operation ordinals 1 to 6 map to the public-key operation enum; any other
	       		// ordinal throws Invalid context instead of guessing an operation.
	       		switch (FOperation.fpcOrdinal())
	       		{
	       			case 1:
	       			 {
	       			   op = TSBBuiltInPublicKeyOperation.pkoEncrypt;
	       			 }
	       			 break;
	       			case 2:
	       			 {
	       			   op = TSBBuiltInPublicKeyOperation.pkoDecrypt;
	       			 }
	       			 break;
	       			case 3:
	       			 {
	       			   op = TSBBuiltInPublicKeyOperation.pkoSign;
	       			 }
	       			 break;
	       			case 4:
	       			 {
	       			   op = TSBBuiltInPublicKeyOperation.pkoVerify;
	       			 }
	       			 break;
	       			case 5:
	       			 {
	       			   op = TSBBuiltInPublicKeyOperation.pkoSignDetached;
	       			 }
	       			 break;
	       			case 6:
	       			 {
	       			   op = TSBBuiltInPublicKeyOperation.pkoVerifyDetached;
	       			 }
	       			 break;
	       			default:
	       			 {
	       			   throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       			 }
	       		}
	       		// The public-key engine computes the size itself for the chosen operation and
	       		// input length.
	       		result = (long)(FPKICrypto.estimateOutputSize(inSize, op));
	       	 }
	       	 break;
	       	case cctHash:
	       	 {
	       		// The digest size in bits is divided by 8 through the shift, so 256 bits gives 32
	       		// bytes whatever inSize is.
	       		result = (long)((int)((int)(TElBuiltInHashFunction.getDigestSizeBits(FHashFunction.getClass(), FHashFunction.getAlgorithm()))) >>>(3));
	       	 }
	       	 break;
	       	default:
	       	 {
	       		throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       	 }
	       }
	       return result;
	       } catch (Throwable e) {
	       	throw rethrow(e);
	       }
	   }

	   /**
	    * Only hash and MAC contexts can be cloned; every other type throws. The provider builds a
	    * new context, whose hash function is then swapped for FHashFunction.clone().
	    */
	   public TElCustomCryptoContext clone(TElCPParameters parms)
	   {
	       try {
	       TElCustomCryptoContext result = null;
	       result = null;
	       TElBuiltInCryptoContext ctx = null;
	       if (FContextType == TSBBuiltInCryptoContextType.cctHash)
	       {
	       	// hashInit opens a fresh context for the same algorithm and key material; the fresh
	       	// context's own hash function is freed before the clone takes its place, so it is not
	       	// left unreleased.
	       	result = FProvider.hashInit(FAlgorithm, FHashFunction.getKeyMaterial(), null, new TSBProgressFunc(), null);
	       	if (result instanceof TElBuiltInCryptoContext)
	       	{
	       		ctx = (TElBuiltInCryptoContext)(result);
	       		Object[] os = new Object[] { ctx.FHashFunction };
	       		SBUtils.freeAndNil(os);
	       		ctx.FHashFunction = (TElBuiltInHashFunction) os[0];
	       		ctx.FHashFunction = (TElBuiltInHashFunction)(FHashFunction.clone());
	       	}
	       	else
	       	{
	       		// A context of another class cannot have its hash function swapped this way, so it
	       		// is refused.
	       		throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       	}
	       }
	       else
	       {
	       	throw new EElBuiltInCryptoProviderError(88093, "Cannot clone a context");
	       }
	       return result;
	       } catch (Throwable e) {
	       	throw rethrow(e);
	       }
	   }

	   /**
	    * In non-hash contexts, propID is tested against each known property in turn; the first
	    * match checks the context type and engine class, then encodes the engine's value as bytes.
	    * An ID that matches nothing returns Default, and hash contexts hand every ID and Default
	    * to the hash function.
	    */
	   public byte [] getContextProp(byte [] propID, byte [] Default)
	   {
	       try {
	       byte [] result = new byte[0];
	       int i = 0;
	       byte [] counter = new byte[16];
	       result = SBUtils.emptyArray();
	       if (FContextType != TSBBuiltInCryptoContextType.cctHash)
	       {
	       	// Only RC4 ciphers keep a keystream skip count; other symmetric ciphers and
	       	// non-symmetric contexts throw.
	       	if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES)))
	       	{
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a RC4 context");
	       		}
	       		if (FSymCrypto instanceof TElBuiltInRC4SymmetricCrypto)
	       		{
	       			result = SBCryptoProvUtils.getBufferFromInteger(((TElBuiltInRC4SymmetricCrypto)(FSymCrypto)).getSkipKeystreamBytes());
	       		}
	       		else
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a RC4 context");
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN)))
	       	{
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromBool(FSymCrypto.getCTRLittleEndian());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_PADDING_TYPE)))
	       	{
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		// Code 1 yields the PKCS#5 scheme ID and code 2 the ANSI X9.23 one, each through
	       		// cloneArray; any other code, 0 included, gives an empty array.
	       		switch (getPadding())
	       		{
	       			case 1:
	       			 {
	       			   result = SBUtils.cloneArray(SBCryptoProvBuiltIn.SB_ALGSCHEME_PKCS5);
	       			 }
	       			 break;
	       			case 2:
	       			 {
	       			   result = SBUtils.cloneArray(SBCryptoProvBuiltIn.SB_ALGSCHEME_ANSIX923);
	       			 }
	       			 break;
	       			default:
	       			 {
	       			   result = SBUtils.emptyArray();
	       			 }
	       			 break;
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_NONCE)))
	       	{
	       		// The nonce is readable in modes 5 and 6, for any ChaCha20 cipher whatever its
	       		// mode, and for the AEAD ChaCha20-Poly1305 cipher only in mode 7; the throw fires
	       		// only when all four tests fail.
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		// mode ordinals: 5 = CCM, 6 = GCM, 7 = AEAD ChaCha20-Poly1305
	       		if ((FSymCrypto.getMode().fpcOrdinal() != 5) && 
	       			(FSymCrypto.getMode().fpcOrdinal() != 6) &&
	       			(!(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto)) &&
	       			((!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)) || (FSymCrypto.getMode().fpcOrdinal() != 7))
	       		)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		result = SBUtils.cloneArray(FSymCrypto.getNonce());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE)))
	       	{
	       		// Tag size follows the same mode and cipher rule as the nonce and is encoded as an
	       		// integer buffer.
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if ((FSymCrypto.getMode().fpcOrdinal() != 5) && 
	       			(FSymCrypto.getMode().fpcOrdinal() != 6) &&
	       			(!(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto)) &&
	       			((!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)) || (FSymCrypto.getMode().fpcOrdinal() != 7))
	       		)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromInteger(FSymCrypto.getTagSize());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA)))
	       	{
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		// Associated data is allowed only in modes 5 and 6, not for the ChaCha20 ciphers;
	       		// the value is a boolean flag encoded as bytes, not the data itself.
	       		if ((FSymCrypto.getMode().fpcOrdinal() != 5) && (FSymCrypto.getMode().fpcOrdinal() != 6))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromBool(FSymCrypto.getAssociatedData());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE)))
	       	{
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		// The CCM associated-data size and payload size are available only in mode 5; any
	       		// other mode throws.
	       		if (FSymCrypto.getMode().fpcOrdinal() != 5)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromInteger((int)(FSymCrypto.getAssociatedDataSize()));
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE)))
	       	{
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if (FSymCrypto.getMode().fpcOrdinal() != 5)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromInteger((int)(FSymCrypto.getPayloadSize()));
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CHACHA20_COUNTER)))
	       	{
	       		// The instanceof test alone also rejects public-key contexts, since FSymCrypto is
	       		// never set there and instanceof on null is false.
	       		if (!(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromInteger(((TElBuiltInChaCha20SymmetricCrypto)(FSymCrypto)).getCounter());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_AAD)))
	       	{
	       		// AAD, tag and Poly1305 mode need the AEAD ChaCha20-Poly1305 cipher and also mode
	       		// 7.
	       		if (!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if (FSymCrypto.getMode().fpcOrdinal() != 7)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		result = SBUtils.cloneArray(((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)(FSymCrypto)).getAAD());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_TAG)))
	       	{
	       		if (!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if (FSymCrypto.getMode().fpcOrdinal() != 7)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		// The tag goes first into the 16-byte scratch buffer, then byte by byte into a
	       		// newly allocated 16-byte result, so the returned array is never the scratch
	       		// buffer itself.
	       		result = new byte[16];
	       		system.fpc_copy_shallow_array(((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)(FSymCrypto)).getTag(), counter, -1, -1);
	       		for (i = 0; i <= 15; i++)
	       		{
	       			result[i] = (byte)(counter[i] & 255);
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_POLY1305MODE)))
	       	{
	       		if (!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if (FSymCrypto.getMode().fpcOrdinal() != 7)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		// Poly1305 modes encode as 0 for default, 1 for OpenSSH and 2 for SSL; an unlisted
	       		// mode leaves i at its initial 0.
	       		switch (((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)(FSymCrypto)).getPoly1305Mode())
	       		{
	       			case pmDefault:
	       			 {
	       				i = 0;
	       			 }
	       			 break;
	       			case pmOpenSSH:
	       			 {
	       				i = 1;
	       			 }
	       			 break;
	       			case pmSSL:
	       			 {
	       				i = 2;
	       			 }
	       			 break;
	       			default:
	       			 {
	       			 }
	       			 break;
	       		}
	       		result = SBCryptoProvUtils.getBufferFromInteger(i);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)))
	       	{
	       		// The algorithm-prefix flag exists only on RSA public-key engines; any other
	       		// context or engine throws.
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) || !(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromBool(((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).getUseAlgorithmPrefix());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)))
	       	{
	       		// Any public-key engine has the input-is-hash flag, so only the context type is
	       		// tested here.
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a public key operation context");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromBool(FPKICrypto.getInputIsHash());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)))
	       	{
	       		// Only RSA, Elgamal and ECDSA engines report a hash OID, and RSA in SSL3 mode
	       		// reports the SSL3 OID instead of a hash. Other engines and non-public-key
	       		// contexts return the empty array set at the start, not Default.
	       		if (FContextType == TSBBuiltInCryptoContextType.cctPKICrypto)
	       		{
	       			if (FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)
	       			{
	       				if (((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).getCryptoType() != TSBBuiltInRSAPublicKeyCryptoType.rsapktSSL3)
	       				{
	       					result = SBConstants.getOIDByHashAlgorithm(((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).getHashAlgorithm());
	       				}
	       				else
	       				{
	       					result = TByteArrayConst.assign(SBConstants.SB_OID_SSL3);
	       				}
	       			}
	       			else
	       			{
	       				if (FPKICrypto instanceof TElBuiltInElgamalPublicKeyCrypto)
	       				{
	       					result = SBConstants.getOIDByHashAlgorithm(((TElBuiltInElgamalPublicKeyCrypto)(FPKICrypto)).getHashAlgorithm());
	       				}
	       				else if (FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto)
	       				{
	       					result = SBConstants.getOIDByHashAlgorithm(((TElBuiltInECDSAPublicKeyCrypto)(FPKICrypto)).getHashAlgorithm());
	       				}
	       			}
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID)))
	       	{
	       		// A non-public-key context returns the empty array, while a public-key context
	       		// other than RSA throws.
	       		if (FContextType == TSBBuiltInCryptoContextType.cctPKICrypto)
	       		{
	       			if (FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)
	       			{
	       				result = SBUtils.cloneArray(((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).getHashFuncOID());
	       			}
	       			else
	       			{
	       				throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
	       			}
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
	       		}
	       		else
	       		{
	       			// Crypto types other than PKCS#1, OAEP and PSS, SSL3 among them, are reported
	       			// as PKCS#1.
	       			switch (((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).getCryptoType())
	       			{
	       				case rsapktPKCS1:
	       				 {
	       				   result = TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_PKCS1);
	       				 }
	       				 break;
	       				case rsapktOAEP:
	       				 {
	       				   result = TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_OAEP);
	       				 }
	       				 break;
	       				case rsapktPSS:
	       				 {
	       				   result = TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_PSS);
	       				 }
	       				 break;
	       				default:
	       				 {
	       				   result = TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_PKCS1);
	       				 }
	       				 break;
	       			}
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_SALT_SIZE)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromInteger(((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).getSaltSize());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromInteger(((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).getTrailerField());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
	       		}
	       		// The stored MGF algorithm code is turned back into its OID, the reverse of the
	       		// setter's getAlgorithmByOID.
	       		result = SBConstants.getOIDByAlgorithm(((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).getMGFAlgorithm());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a ECDSA context");
	       		}
	       		result = SBCryptoProvUtils.getBufferFromBool(((TElBuiltInECDSAPublicKeyCrypto)(FPKICrypto)).getPlainECDSA());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_UKM)))
	       	{
	       		// The three GOST 34.10-2001 values are readable only from a GOST 2001 public-key
	       		// engine and are returned through cloneArray.
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
	       		}
	       		result = SBUtils.cloneArray(((TElBuiltInGOST2001PublicKeyCrypto)(FPKICrypto)).getUKM());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
	       		}
	       		result = SBUtils.cloneArray(((TElBuiltInGOST2001PublicKeyCrypto)(FPKICrypto)).getEphemeralKey());
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
	       		}
	       		result = SBUtils.cloneArray(((TElBuiltInGOST2001PublicKeyCrypto)(FPKICrypto)).getCEKMAC());
	       	}
	       	else
	       	{
	       		// Unknown IDs return the caller's Default unchanged.
	       		result = Default;
	       	}
	       }
	       else
	       {
	       	// Hash and MAC contexts delegate every property, known or not, to the hash function.
	       	result = FHashFunction.getHashFunctionProp(propID, Default);
	       }
	       return result;
	       } catch (Throwable e) {
	       	throw rethrow(e);
	       }
	   }

	   /**
	    * Mirrors getContextProp: after checking the context type and engine class, it decodes
	    * value into the engine's typed setting. Unmatched non-hash IDs are ignored without error,
	    * which lets init replay its whole parameter list. It also accepts three GOST 28147-89
	    * cipher settings that getContextProp cannot read back.
	    */
	   public void setContextProp(byte [] propID, byte [] value)
	   {
	       try {
	       int i = 0;
	       boolean b = false;
	       byte [] counter = new byte[16];
	       if (FContextType != TSBBuiltInCryptoContextType.cctHash)
	       {
	       	if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES)))
	       	{
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a RC4 context");
	       		}
	       		if (FSymCrypto instanceof TElBuiltInRC4SymmetricCrypto)
	       		{
	       			i = (int)(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
	       			((TElBuiltInRC4SymmetricCrypto)(FSymCrypto)).setSkipKeystreamBytes(i);
	       		}
	       		else
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a RC4 context");
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN)))
	       	{
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		b = (boolean)(SBCryptoProvUtils.getBoolFromBuffer(value, false));
	       		FSymCrypto.setCTRLittleEndian(b);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_PADDING_TYPE)))
	       	{
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		// value is compared with the literal strings "pkcs#5" and "ansix923". A null or
	       		// empty value sets code 0, and anything else throws with the value shown as text.
	       		if (SBUtils.compareContent(value, SBUtils.bytesOfString("pkcs#5")))
	       		{
	       			setPadding(1);
	       		}
	       		else if (SBUtils.compareContent(value, SBUtils.bytesOfString("ansix923")))
	       		{
	       			setPadding(2);
	       		}
	       		else if (((value == null) ? 0 : value.length) == 0)
	       		{
	       			setPadding(0);
	       		}
	       		else
	       		{
	       			throw new EElBuiltInCryptoProviderError(88082, "Unsupported property value (%s)", SBUtils.binaryToString(value));
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_NONCE)))
	       	{
	       		// Writing the nonce follows the same mode and cipher rule as reading it; the value
	       		// passes through cloneArray before reaching the cipher.
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		// mode ordinals: 5 = CCM, 6 = GCM, 7 = AEAD ChaCha20-Poly1305
	       		if ((FSymCrypto.getMode().fpcOrdinal() != 5) && 
	       			(FSymCrypto.getMode().fpcOrdinal() != 6) &&
	       			(!(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto)) &&
	       			((!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)) || (FSymCrypto.getMode().fpcOrdinal() != 7))
	       		)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		FSymCrypto.setNonce(SBUtils.cloneArray(value));
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE)))
	       	{
	       		// Tag size follows the same rule as the nonce and is decoded as an integer with 0
	       		// as the fallback argument.
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if ((FSymCrypto.getMode().fpcOrdinal() != 5) && 
	       			(FSymCrypto.getMode().fpcOrdinal() != 6) &&
	       			(!(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto)) &&
	       			((!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)) || (FSymCrypto.getMode().fpcOrdinal() != 7))
	       		)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		i = (int)(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
	       		FSymCrypto.setTagSize(i);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA)))
	       	{
	       		// Only modes 5 and 6 accept the flag, decoded as a boolean with false as the
	       		// fallback argument.
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if ((FSymCrypto.getMode().fpcOrdinal() != 5) && (FSymCrypto.getMode().fpcOrdinal() != 6))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		b = (boolean)(SBCryptoProvUtils.getBoolFromBuffer(value, false));
	       		FSymCrypto.setAssociatedData(b);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE)))
	       	{
	       		// CCM sizes can be set only in mode 5 and are decoded as integers before reaching
	       		// the cipher.
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if (FSymCrypto.getMode().fpcOrdinal() != 5)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		i = (int)(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
	       		FSymCrypto.setAssociatedDataSize(i);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE)))
	       	{
	       		if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if (FSymCrypto.getMode().fpcOrdinal() != 5)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		i = (int)(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
	       		FSymCrypto.setPayloadSize(i);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CHACHA20_COUNTER)))
	       	{
	       		// As in the getter, the instanceof test alone also rejects public-key contexts,
	       		// whose FSymCrypto is null.
	       		if (!(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		i = (int)(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
	       		((TElBuiltInChaCha20SymmetricCrypto)(FSymCrypto)).setCounter(i);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_AAD)))
	       	{
	       		if (!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if (FSymCrypto.getMode().fpcOrdinal() != 7)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)(FSymCrypto)).setAAD(SBUtils.cloneArray(value));
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_TAG)))
	       	{
	       		if (!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if (FSymCrypto.getMode().fpcOrdinal() != 7)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		// value must hold at least 16 bytes, since exactly the first 16 are copied into a
	       		// fresh scratch buffer handed to setTag; a shorter array raises an index error.
	       		for (i = 0; i <= 15; i++)
	       		{
	       			counter[i] = (byte)(value[i] & 255);
	       		}
	       		((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)(FSymCrypto)).setTag(counter);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_POLY1305MODE)))
	       	{
	       		if (!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	       		}
	       		if (FSymCrypto.getMode().fpcOrdinal() != 7)
	       		{
	       			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
	       		}
	       		i = (int)(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
	       		// 1 selects OpenSSH and 2 selects SSL; every other integer, for example 0 or 5,
	       		// selects the default mode.
	       		switch (i)
	       		{
	       			case 1:
	       			 {
	       				((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)(FSymCrypto)).setPoly1305Mode(TSBPoly1305Mode.pmOpenSSH);
	       			 }
	       			 break;
	       			case 2:
	       			 {
	       				((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)(FSymCrypto)).setPoly1305Mode(TSBPoly1305Mode.pmSSL);
	       			 }
	       			 break;
	       			default:
	       			 {
	       				((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)(FSymCrypto)).setPoly1305Mode(TSBPoly1305Mode.pmDefault);
	       			 }
	       			 break;
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) || !(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
	       		}
	       		b = (boolean)(SBCryptoProvUtils.getBoolFromBuffer(value, false));
	       		((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setUseAlgorithmPrefix(b);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a public key operation context");
	       		}
	       		b = (boolean)(SBCryptoProvUtils.getBoolFromBuffer(value, false));
	       		FPKICrypto.setInputIsHash(b);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)))
	       	{
	       		// For RSA, the SSL3 OID switches the crypto type to SSL3, and any other OID forces
	       		// PKCS#1 and sets the hash, overriding an OAEP or PSS scheme chosen earlier, so
	       		// the scheme should be set after the hash algorithm. Elgamal, ECDSA and both GOST
	       		// engines take only the hash, and other engines or contexts ignore it.
	       		if (FContextType == TSBBuiltInCryptoContextType.cctPKICrypto)
	       		{
	       			if (FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)
	       			{
	       				if (SBUtils.compareContent(value, TByteArrayConst.assign_2(SBConstants.SB_OID_SSL3)))
	       				{
	       					((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktSSL3);
	       				}
	       				else
	       				{
	       					((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1);
	       					((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setHashAlgorithm(SBConstants.getHashAlgorithmByOID(value));
	       				}
	       			}
	       			else
	       			{
	       				if (FPKICrypto instanceof TElBuiltInElgamalPublicKeyCrypto)
	       				{
	       					((TElBuiltInElgamalPublicKeyCrypto)(FPKICrypto)).setHashAlgorithm(SBConstants.getHashAlgorithmByOID(value));
	       				}
	       				else if (FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto)
	       				{
	       					((TElBuiltInECDSAPublicKeyCrypto)(FPKICrypto)).setHashAlgorithm(SBConstants.getHashAlgorithmByOID(value));
	       				}
	       				else if (FPKICrypto instanceof TElBuiltInGOST94PublicKeyCrypto)
	       				{
	       					((TElBuiltInGOST94PublicKeyCrypto)(FPKICrypto)).setHashAlgorithm(SBConstants.getHashAlgorithmByOID(value));
	       				}
	       				else if (FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto)
	       				{
	       					((TElBuiltInGOST2001PublicKeyCrypto)(FPKICrypto)).setHashAlgorithm(SBConstants.getHashAlgorithmByOID(value));
	       				}
	       			}
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID)))
	       	{
	       		// Non-public-key contexts ignore the value, while public-key contexts other than
	       		// RSA throw.
	       		if (FContextType == TSBBuiltInCryptoContextType.cctPKICrypto)
	       		{
	       			if (FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)
	       			{
	       				((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setHashFuncOID(value);
	       			}
	       			else
	       			{
	       				throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
	       			}
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Not a RSA context");
	       		}
	       		else
	       		{
	       			// value must equal one of the three scheme IDs exactly; anything else throws
	       			// with the value shown as text.
	       			if (SBUtils.compareContent(value, TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_ALGSCHEME_PKCS1)))
	       			{
	       				((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1);
	       			}
	       			else if (SBUtils.compareContent(value, TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_ALGSCHEME_OAEP)))
	       			{
	       				((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP);
	       			}
	       			else if (SBUtils.compareContent(value, TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_ALGSCHEME_PSS)))
	       			{
	       				((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS);
	       			}
	       			else
	       			{
	       				throw new EElBuiltInCryptoProviderError(88082, "Unsupported property value (%s)", SBUtils.binaryToString(value));
	       			}
	       		}
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_SALT_SIZE)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Not a RSA context");
	       		}
	       		i = (int)(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
	       		((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setSaltSize(i);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Not a RSA context");
	       		}
	       		i = (int)(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
	       		((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setTrailerField(i);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
	       		}
	       		if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Not a RSA context");
	       		}
	       		// The OID is resolved with the second argument false, unlike the OID constructor,
	       		// which passes true.
	       		i = SBConstants.getAlgorithmByOID(value, false);
	       		((TElBuiltInRSAPublicKeyCrypto)(FPKICrypto)).setMGFAlgorithm(i);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA)))
	       	{
	       		// There is no context-type test here; the instanceof check rejects non-public-key
	       		// contexts because FPKICrypto is null there.
	       		if (!(FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88074, "Not a ECDSA context");
	       		}
	       		b = (boolean)(SBCryptoProvUtils.getBoolFromBuffer(value, false));
	       		((TElBuiltInECDSAPublicKeyCrypto)(FPKICrypto)).setPlainECDSA(b);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMSET)))
	       	{
	       		// The GOST 28147-89 parameter set, S-boxes and key-meshing flag need a GOST 28147
	       		// symmetric cipher; the raw value goes to the cipher except for the flag, which is
	       		// decoded as a boolean.
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInGOST28147SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 28147-89 context");
	       		}
	       		((TElBuiltInGOST28147SymmetricCrypto)(FSymCrypto)).setParamSet(value);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMETERS)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInGOST28147SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 28147-89 context");
	       		}
	       		((TElBuiltInGOST28147SymmetricCrypto)(FSymCrypto)).setSBoxes(value);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInGOST28147SymmetricCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 28147-89 context");
	       		}
	       		((TElBuiltInGOST28147SymmetricCrypto)(FSymCrypto)).setUseKeyMeshing(SBCryptoProvUtils.getBoolFromBuffer(value, false));
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_UKM)))
	       	{
	       		// The GOST 34.10-2001 UKM, ephemeral key and CEK MAC need a GOST 2001 public-key
	       		// engine and are passed on as given.
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) || !(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
	       		}
	       		((TElBuiltInGOST2001PublicKeyCrypto)(FPKICrypto)).setUKM(value);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) || !(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
	       		}
	       		((TElBuiltInGOST2001PublicKeyCrypto)(FPKICrypto)).setEphemeralKey(value);
	       	}
	       	else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC)))
	       	{
	       		if ((FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) || !(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto))
	       		{
	       			throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
	       		}
	       		((TElBuiltInGOST2001PublicKeyCrypto)(FPKICrypto)).setCEKMAC(value);
	       	}
	       }
	       else
	       {
	       	// Hash and MAC contexts forward every property, known or not, to the hash function.
	       	FHashFunction.setHashFunctionProp(propID, value);
	       }
	       } catch (Throwable e) {
	       	throw rethrow(e);
	       }
	   }

	   // Lets checked provider exceptions pass through methods that do not declare them
	   @SuppressWarnings("unchecked")
	   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	   {
	       // At each call site T is inferred as RuntimeException, so the compiler asks for no
	       // throws clause, while the unchecked cast leaves the original error to be thrown as it
	       // is. Callers write throw rethrow(e) so the compiler sees that path end.
	       throw (T) thrown;
	   }
}
