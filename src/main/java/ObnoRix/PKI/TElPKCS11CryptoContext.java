/*
 * Runs one cryptographic operation on a PKCS#11 token session and picks the mechanism and key
 * handle the token should use for it. Each constructor records the algorithm, mode, key, operation
 * and provider, then calls init. init classifies the algorithm, applies the caller's properties
 * through setContextProp, acquires a provider session and calls prepareOperation. For
 * signature-type operations, prepareOperation asks getSupportedSignatureAlgorithms which general
 * and combined mechanisms the slot lists, and opens a hash context with another provider when no
 * combined mechanism is chosen. Destroy undoes what prepareOperation set up, and its finally block
 * releases the session whether or not that cleanup succeeds.
 */
package ObnoRix.PKI;

import ObnoRix.Base.JNI$CK_MECHANISM;
import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBCryptoProv;
import ObnoRix.Base.SBCryptoProvUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElCPParameters;
import ObnoRix.Base.TElCustomCryptoContext;
import ObnoRix.Base.TElCustomCryptoKey;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TSBProgressFunc;

public class TElPKCS11CryptoContext extends TElCustomCryptoContext 
{

	/**
	 * Carrier passed from prepareOperation to the static getSupportedSignatureAlgorithms, so that
	 * method can reach this context's provider, session handle and hash algorithm through self.
	 */
	public static final class PrepareOperationVars
	{
		public TElPKCS11CryptoContext self;
	}
	
    protected int /*TSBAlgorithm*/ FAlgorithm;
    
    protected TElCustomCryptoKey FKey;
    /**
     * Token handle actually used for the operation: either the key's own handle or a temporary
     * typed copy made from a generic secret key.
     */
    protected long FActualKeyHandle;
    /**
     * When true, Destroy removes FActualKeyHandle from the session, because the handle was created
     * for this context alone.
     */
    protected boolean FReleaseKeyHandle;
    /**
     * Set when encryption swapped FKey for the key's public counterpart, so Destroy hands that
     * substituted object back to its provider.
     */
    protected boolean FReleaseKeyObject;

    protected byte[] FSpool;
    protected byte[] FSignSource;

    /**
     * Chosen by init from FAlgorithm. prepareOperation compares its ordinal, and
     * estimateOutputSize uses it to add room for symmetric padding.
     */
    protected TSBPKCS11CryptoContextType FContextType;
    protected int FHashAlgorithm;
    protected boolean FInputIsHash;
    protected byte[] FHashFuncOID;
    
    /**
     * Non-null only when a signature-type operation found no combined mechanism to use. Init
     * clears it, so Destroy releases only a context opened by prepareOperation.
     */
    protected TElCustomCryptoContext FHashContext;

    protected TSBPKCS11CryptoContextOperation FOperation;

    protected boolean FUseAlgorithmPrefix;
    protected boolean FUseOAEP;
    protected boolean FUsePSS;
    
    protected int FMode;
    
    /**
     * Starts as the provider's session handle. getSession looks sessions up by this value, and
     * Destroy needs it to remove temporary key objects.
     */
    protected long FSessionHandle;
    
    protected JNI$CK_MECHANISM FMechanism;
    protected byte[] FMechanismParameter;
    
    /**
     * -1 means no combined sign mechanism was selected. While it stays -1, prepareOperation opens
     * a helper hash context.
     */
    protected int FSpecSignMechanism;
    
    protected byte[] FSignature;
    
    protected boolean FOperationDone;
    protected int FOperationResult;
    
	/**
	 * Native pin of FMechanismParameter. Its address is stored in FMechanism.pParameter, so the
	 * pin must live as long as the mechanism is used. It is freed when the parameter is replaced
	 * and in Destroy.
	 */
	protected JNI$Pointer FMechanismParameterPin;

    /**
     * Frees any earlier pin first, so at most one is held at a time. It then stores the result of
     * cloneArray on Data, using length 0 when Data is null, and pins that array.
     */
    protected final void setMechanismParameter(byte[] Data) 
    {
    	if(FMechanismParameterPin != null)
    	{
    		FMechanismParameterPin.free();
    	}
    	
		FMechanismParameter = SBUtils.cloneArray(Data, 0, Data!= null? Data.length : 0);
		FMechanismParameterPin = JNI$Pointer.getInstance(SBUtils.byteArrayToJByteArray(FMechanismParameter));
	}

    public int getAlgorithm()
    {
    	int result = 0;
    	result = (FAlgorithm);
    	return result;
    }

    /**
     * Delegates the algorithm-to-class mapping to the provider.
     */
    public int getAlgorithmClass()
    {
    	int result = 0;
    	result = ((TElCustomCryptoProvider)(FProvider)).getAlgorithmClass(FAlgorithm);
    	return result;
    }

    /**
     * Key size in bits, taken from the key object. It is 0 when no key was supplied, which
     * estimateOutputSize relies on.
     */
    public int getKeySize()
    {
    	int result = 0;
    	
    	if (FKey == null) {
    		result = 0;
    	} else {
    		result = FKey.getBits();
    	}
    	
    	return result;
    }

    /**
     * Key size is derived from FKey and cannot be set here.
     */
    public void setKeySize(int Value)
    {
		throw new EElPKCS11CryptoProviderError(88091, "Cannot modify read-only property");
    }

    public int getBlockSize()
    {
    	int result = 0;
    	
    	throw new EElPKCS11CryptoProviderError(88066, "Unsupported feature");
    }

    public void setBlockSize(int Value)
    {
		throw new EElPKCS11CryptoProviderError(88066, "Unsupported feature");
    }

    public int getDigestSize()
    {
    	int result = 0;
    	
    	throw new EElPKCS11CryptoProviderError(88066, "Unsupported feature");
    }

    public void setDigestSize(int Value)
    {
		throw new EElPKCS11CryptoProviderError(88066, "Unsupported feature");
    }

    /**
     * Reports 0 whatever mode was passed to a constructor. FMode is read only inside
     * prepareOperation.
     */
    public int getMode()
    {
    	int result = 0;
    	
    	result = 0;
    	
    	return result;
    }

    public void setMode(int Value)
    {
		throw new EElPKCS11CryptoProviderError("Cannot modify read-only property");
    }

    public int getPadding()
    {
    	int result = 0;
    	
    	result = 0;
    	
    	return result;
    }

    /**
     * Accepts any value and ignores it. getPadding keeps returning 0.
     */
    public void setPadding(int Value)
    {
    }

    protected final void init(TElCPParameters Params)
    {
    	
    	
    	// Predicates are tested in this order, so an algorithm matching more than one of them gets
    	// the earliest type. An algorithm matching none gets cctUndefined.
    	if (SBConstants.isPublicKeyAlgorithm(FAlgorithm)) {
    		FContextType = TSBPKCS11CryptoContextType.cctPKICrypto;
    	} else if (SBConstants.isSymmetricKeyAlgorithm(FAlgorithm)) {
    		FContextType = TSBPKCS11CryptoContextType.cctSymCrypto;
    	} else if (SBConstants.isHashAlgorithm(FAlgorithm)) {
    		FContextType = TSBPKCS11CryptoContextType.cctHash;
		} else if (SBConstants.isMACAlgorithm(FAlgorithm)) {
			FContextType = TSBPKCS11CryptoContextType.cctHMAC;
		} else {
			FContextType = TSBPKCS11CryptoContextType.cctUndefined;
		}
    	    	
    	// Properties must be applied before prepareOperation, because it reads FInputIsHash and
    	// FHashAlgorithm. An unsupported scheme value throws here, before any session is acquired.
    	if (Params != null) {
    		for (int i = 0; i <= Params.getCount() - 1; i++) {
    			this.setContextProp(Params.getOID(i), Params.getValue(i));
    		}
    	}
    	
    	// A fresh mechanism structure is made for each init, and prepareOperation fills it in.
    	FMechanism = new JNI$CK_MECHANISM();
    	FHashContext = null;
    	
    	((TElPKCS11CryptoProvider)(FProvider)).acquireSession();
    	// getSession searches the module for a session with FSessionHandle and throws 88104 when
    	// none exists.
    	FSessionHandle = this.getSession().getHandle();
    	
    	// If preparation fails, the session acquired above is released before rethrowing. The
    	// caller gets no context on which to call Destroy.
    	try {
    		this.prepareOperation();
    	} catch (RuntimeException e) {
    		((TElPKCS11CryptoProvider)(FProvider)).releaseSession();
    		throw e;
    	}
    }
    
    protected final void prepareOperation()
    {
    	PrepareOperationVars vars = new PrepareOperationVars();
    	vars.self = this;
    	
    	TElCustomCryptoProvider HelperProv = null;
    	int Idx = 0;
    	TElPKCS11AlgorithmInfo Info = null;
    	boolean PaddingUsed = false;
    	
    	TElCustomCryptoKey RealKey = null;
    	
    	TElPKCS11AlgorithmInfo GenAlgInfo = null;
    	TElPKCS11AlgorithmInfo SpecAlgInfo = null;
    	
    	PaddingUsed = false;
    	GenAlgInfo = null;
    	SpecAlgInfo = null;
    	
    	// Ordinals 1 and 2 are the encrypt and decrypt cases. Ordinals 5 and 6 take the signature
    	// branch unless FInputIsHash is set. In that case they enter the first branch, match none
    	// of its cases, and leave the mechanism at its defaults.
    	int Operation = vars.self.FOperation.fpcOrdinal();
    	boolean EncryptOrDecrypt = (Operation == 1) || (Operation == 2);
    	
    	if (((Operation != 5) && (Operation != 6)) || vars.self.FInputIsHash)
    	{
    		if (EncryptOrDecrypt && (vars.self.FContextType.fpcOrdinal() == 1))
    		{
    			// symmetric encryption / decryption
    			if ((vars.self.FMode == 0) || (vars.self.FMode == 2)) {
    				// Modes 0 and 2 look up a padded mechanism, and any other mode looks up an
    				// unpadded one.
    				PaddingUsed = true;
    			} else {
    				PaddingUsed = false;
    			}
    			
    			// A negative index means the converter table has no entry for this algorithm, mode
    			// and padding combination, and error 88081 is raised.
    			Idx = SBPKCS11Base.pkcs11AlgorithmConverter().find(vars.self.FAlgorithm, vars.self.FMode, 1, PaddingUsed);
    			
    			if (Idx < 0) {
    				throw new EElPKCS11CryptoProviderError(88081, 
    						getAlgorithm(), "Unsupported algorithm (%d)", getAlgorithm());
    			}
    			
    			Info = SBPKCS11Base.pkcs11AlgorithmConverter().getAlgorithmInfo(Idx);
    			
    			// A typed key is used through its own handle. A generic secret gets a real
    			// symmetric copy created for this algorithm and mode, and that copy is removed in
    			// Destroy.
    			if (!((TElPKCS11CryptoKey)(vars.self.FKey)).isGenericSecret()) {
    				TElPKCS11CryptoKey key = (TElPKCS11CryptoKey)(vars.self.FKey);
    				vars.self.FActualKeyHandle = key.FHandle;
    				vars.self.FReleaseKeyHandle = false;
    			} else {
    				long createRealSymmetricKeyCopy = ((TElPKCS11CryptoKey)(vars.self.FKey)).createRealSymmetricKeyCopy(vars.self.FAlgorithm, vars.self.FMode);
    				vars.self.FActualKeyHandle = createRealSymmetricKeyCopy;
    				vars.self.FReleaseKeyHandle = true;
    			}
    			
    			long mechanism = Info.getMechanism();
    			vars.self.FMechanism.mechanism = mechanism;
    			
    			// Only a table entry with mode 2 carries a parameter: the key's IV is pinned, and
    			// its native address and length go into the mechanism. Any other mode passes a
    			// null parameter with length 0.
    			if (Info.getMode() != 2) {
    				vars.self.FMechanism.pParameter = 0;
    				vars.self.FMechanism.ulParameterLen = 0;
    			} else {
    				// set IV from the key
    				vars.self.setMechanismParameter(((TElPKCS11CryptoKey)(vars.self.FKey)).getIV());
    				
    				long value = vars.self.FMechanismParameterPin.getValue();
    				vars.self.FMechanism.pParameter = value;
    				vars.self.FMechanism.ulParameterLen = vars.self.FMechanismParameter != null? vars.self.FMechanismParameter.length : 0;
    			}
    		}
    		else if (EncryptOrDecrypt && (vars.self.FContextType.fpcOrdinal() == 2))
    		{
    			// public key encryption / decryption
    			if (Operation == 1) {
    				// For operation 1 the key's public part is used, and the key itself is kept
    				// when getPublic returns null. If a different object comes back, it replaces
    				// FKey and is marked for release.
    				RealKey = ((TElPKCS11CryptoKey)(vars.self.FKey)).getPublic();
    				
    				if (RealKey == null) {
    					RealKey = vars.self.FKey;
    				}
    				
    				if (vars.self.FKey != RealKey) {
    					vars.self.FKey = RealKey;
    					vars.self.FReleaseKeyObject = true;
    				}
    				
    				TElPKCS11CryptoKey key = (TElPKCS11CryptoKey)RealKey;
    				vars.self.FActualKeyHandle = key.FHandle;
    				vars.self.FReleaseKeyHandle = false;
    			}
    			
    			// PaddingUsed is still false on this path, so the lookup asks for the unpadded
    			// entry for FAlgorithm and FMode.
    			Idx = SBPKCS11Base.pkcs11AlgorithmConverter().find(vars.self.FAlgorithm, vars.self.FMode, 1, PaddingUsed);
    			
    			if (Idx < 0) {
    				throw new EElPKCS11CryptoProviderError(88081, 
    						getAlgorithm(), "Unsupported algorithm (%d)", getAlgorithm());
    			}
    			
    			Info = SBPKCS11Base.pkcs11AlgorithmConverter().getAlgorithmInfo(Idx);
    			
    			long mechanism = Info.getMechanism();
    			vars.self.FMechanism.mechanism = mechanism;
    			vars.self.FMechanism.pParameter = 0;
    			vars.self.FMechanism.ulParameterLen = 0;
    		}
    		else if (Operation == 7)
    		{
    			// Operation 7 looks up the table with mode 0 and no padding, regardless of FMode.
    			Idx = SBPKCS11Base.pkcs11AlgorithmConverter().find(vars.self.FAlgorithm, 0, 7, false);
    			
    			if (Idx < 0) {
    				throw new EElPKCS11CryptoProviderError(88081, 
    						getAlgorithm(), "Unsupported algorithm (%d)", getAlgorithm());
    			}
    			
    			Info = SBPKCS11Base.pkcs11AlgorithmConverter().getAlgorithmInfo(Idx);
    			
    			long mechanism = Info.getMechanism();
    			vars.self.FMechanism.mechanism = mechanism;
    			vars.self.FMechanism.ulParameterLen = 0;
    			vars.self.FMechanism.pParameter = 0;
    			
    			// mechanism is already set, just need to extract key handle
    			if (SBConstants.isMACAlgorithm(vars.self.FAlgorithm)) {
    				// For MAC algorithms, a generic secret key is used through its own handle and
    				// any other key type leaves handle 0. In neither case is the handle released
    				// later.
    				if (!((TElPKCS11CryptoKey)(vars.self.FKey)).isGenericSecret()) {
    					vars.self.FActualKeyHandle = 0;
    					vars.self.FReleaseKeyHandle = false;
    				} else {
    					TElPKCS11CryptoKey key = (TElPKCS11CryptoKey)(vars.self.FKey);
    					vars.self.FActualKeyHandle = key.FHandle;
    					vars.self.FReleaseKeyHandle = false;
    				}
    			}
    		}
    	}
    	else
    	{
    		int Algorithm = vars.self.FAlgorithm;
    		int HashAlgorithm = vars.self.FHashAlgorithm;
    		
    		// One-element arrays act as out-parameters for getSupportedSignatureAlgorithms.
    		TElPKCS11AlgorithmInfo[] GenAlgInfoArr = new TElPKCS11AlgorithmInfo[1];
    		GenAlgInfoArr[0] = GenAlgInfo;
    		
    		TElPKCS11AlgorithmInfo[] SpecAlgInfoArr = new TElPKCS11AlgorithmInfo[1];
    		SpecAlgInfoArr[0] = SpecAlgInfo;
    		
    		getSupportedSignatureAlgorithms(vars, Algorithm, HashAlgorithm, GenAlgInfoArr, SpecAlgInfoArr);
    		
    		GenAlgInfo = GenAlgInfoArr[0];
    		SpecAlgInfo = SpecAlgInfoArr[0];

    		// && binds tighter than ||, so the combined mechanism is taken when one was found and
    		// either the force option is on or no general mechanism exists. For example, if both
    		// are found and the option is off, FSpecSignMechanism stays -1 and hashing goes to a
    		// helper.
    		if (((TElPKCS11CryptoProviderOptions)(vars.self.FProvider.getOptions())).FForceUseForIndirectHashingOperations && (SpecAlgInfo != null) || 
    				(GenAlgInfo == null) && (SpecAlgInfo != null)) {
    			vars.self.FSpecSignMechanism = (int) SpecAlgInfo.getMechanism();
    		}

    		// no combined signature mechanism: hash the data with a helper provider
    		if (vars.self.FSpecSignMechanism == -1) {
    			// The provider manager supplies a provider suited to FHashAlgorithm. The hash
    			// context opened here is released in Destroy.
    			HelperProv = ((TElPKCS11CryptoProvider)(vars.self.FProvider)).returnCryptoProviderManager().getSuitableProvider(7, vars.self.FHashAlgorithm, 0, null, null);
    			
    			TElCustomCryptoContext context = HelperProv.hashInit(vars.self.FHashAlgorithm, null, null, new TSBProgressFunc(), null);
    			vars.self.FHashContext = context;
    		}
    	}
    }
    
    /**
     * Both outputs are reset to null and stay null unless a table entry exists and the slot lists
     * its mechanism. The general lookup uses find with mode 0, 4 and padding. The specific lookup
     * reads the hash algorithm from parent.self.
     */
    public static final void getSupportedSignatureAlgorithms(PrepareOperationVars parent, int Algorithm, int HashAlgorithm, TElPKCS11AlgorithmInfo[] GeneralAlgInfo, TElPKCS11AlgorithmInfo[] SpecificAlgInfo) 
    { 
    	
    	TElPKCS11SessionInfo Sess = null;
    	int i;
    	int j;
    	
    	
    	// The session is found through the provider's module by handle, and a missing session
    	// raises 88104 before any output is touched.
    	Sess = ((TElPKCS11CryptoProvider)(parent.self.FProvider)).FModule.getSessionByHandle(parent.self.FSessionHandle);
    	
    	if (Sess != null) {
    		GeneralAlgInfo[0] = null;
    		SpecificAlgInfo[0] = null;
    	} else {
    		throw new EElPKCS11CryptoProviderError(88104, "PKCS#11 session not found");
    	}
    	
    	j = SBPKCS11Base.pkcs11AlgorithmConverter().find(Algorithm, 0, 4, true);
    	
    	if ((j >= 0)) {
    		for (i = 0; i <= Sess.getSlot().getSupportedPKCS11MechanismCount() - 1; i++) {
    			if ((Sess.getSlot().getSupportedPKCS11Mechanism(i) == SBPKCS11Base.pkcs11AlgorithmConverter().getAlgorithmInfo(j).getMechanism())) {
    				GeneralAlgInfo[0] = SBPKCS11Base.pkcs11AlgorithmConverter().getAlgorithmInfo(j);
    				break;
    			}
    		}
    	}
    	
    	j = SBPKCS11Base.pkcs11AlgorithmConverter().findSignatureAlgorithmInfo(Algorithm, parent.self.FHashAlgorithm);
    	
    	if ((j >= 0)) {
    		for (i = 0; i <= Sess.getSlot().getSupportedPKCS11MechanismCount() - 1; i++) {
    			if ((Sess.getSlot().getSupportedPKCS11Mechanism(i) == SBPKCS11Base.pkcs11AlgorithmConverter().getAlgorithmInfo(j).getMechanism())) {
    				// Stops at the first slot mechanism equal to the table entry's mechanism.
    				SpecificAlgInfo[0] = SBPKCS11Base.pkcs11AlgorithmConverter().getAlgorithmInfo(j);
    				// the first supported specific mechanism is taken
    				return;
    			}
    		}
    	}
    }


	protected final int getUsedHashFunction() 
    {
        int result = 0;
        
        result = FHashAlgorithm;
       
		return result;
    }

    /**
     * A non-empty OID set through the hash function property takes precedence. If it is null or
     * empty, the OID is derived from FHashAlgorithm.
     */
    protected final byte[] getUsedHashFunctionOID() 
    {
        byte[] result = new byte[0];
       
        if ((FHashFuncOID != null? FHashFuncOID.length : 0) <= 0) {
        	result = SBConstants.getOIDByHashAlgorithm(this.getUsedHashFunction());
        } else {
        	result = SBUtils.cloneArray(FHashFuncOID);
        }       
        
		return result;
    }

    /**
     * Returns only a non-null module. It throws 88105 when the provider is not a PKCS#11 provider
     * or has no module loaded.
     */
    protected final TElPKCS11Module getModule() 
    {
        TElPKCS11Module result = null;
       
      	result = null;

      	if (((TElCustomCryptoProvider)(super.FProvider)) instanceof TElPKCS11CryptoProvider)
      	{
      		if (((TElPKCS11CryptoProvider)(super.FProvider)).FModule != null) {
      			result = ((TElPKCS11CryptoProvider)(super.FProvider)).FModule;
      		}
      	}

      	if (result != null) {
      		return result;
      	}
      	
      	throw new EElPKCS11CryptoProviderError(88105, "PKCS#11 module not found");
    }

    /**
     * Linear scan over the module's sessions that returns the first one whose handle equals
     * FSessionHandle.
     */
    protected final TElPKCS11SessionInfo getSession() 
    {
		TElPKCS11SessionInfo result = null;
       
		TElPKCS11Module M;
    	int i;
    	
    	result = null;
    	
    	M = this.getModule();

    	for (i = 0; i <= M.getSessionCount()-1; i++) {
    		if (M.getSession(i).getHandle() == FSessionHandle) {
    			result = M.getSession(i);
    			break;
    		}
    	}
    	
    	if (result != null) {
    		return result;
    	}
    	
    	throw new EElPKCS11CryptoProviderError(88104, "PKCS#11 session not found");
    }

    /**
     * All fields must be set before init, because init and prepareOperation read them.
     * FSpecSignMechanism starts at -1 so that "no combined mechanism" is the default.
     */
    public TElPKCS11CryptoContext(int Algorithm, int Mode, TElCustomCryptoKey Key, TSBPKCS11CryptoContextOperation Operation, 
    		TElCustomCryptoProvider Prov, TElCPParameters Params)
    {   
    	FKey = Key;
    	FAlgorithm = Algorithm;
    	FOperation = Operation;
    	FMode = Mode;
    	super.FProvider = Prov;
    	FSessionHandle = ((TElPKCS11CryptoProvider)(Prov)).FSessionHandle;
    			
    	FUseAlgorithmPrefix = true;
    			
    	FActualKeyHandle = 0;
    	FReleaseKeyHandle = false;
    	FReleaseKeyObject = false;
    	
    	FOperationDone = false;
    	FOperationResult = -1;
    	FSpecSignMechanism = -1;
    	
    	this.init(Params);
    }

    /**
     * Same as the other constructor, except that the algorithm comes from AlgOID, resolved with
     * validation.
     */
    public TElPKCS11CryptoContext(byte[] AlgOID, byte[] AlgParams, int Mode, 
									TElCustomCryptoKey Key,	TSBPKCS11CryptoContextOperation Operation, 
									TElCustomCryptoProvider Prov, TElCPParameters Params)
    {
    	int Alg = 0;
    	

    	Alg = SBConstants.getAlgorithmByOID(AlgOID, true/*Validate*/);
    	

    	FKey = Key;
    	FAlgorithm = Alg;
    	FOperation = Operation;
    	super.FProvider = Prov;
    	FSessionHandle = ((TElPKCS11CryptoProvider)(Prov)).FSessionHandle;
    	FMode = Mode;
    			
    	FUseAlgorithmPrefix = true;
    			
    	FActualKeyHandle = 0;
    	FReleaseKeyHandle = false;
    	FReleaseKeyObject = false;
    			
    	FOperationDone = false;
    	FOperationResult = -1;
    	FSpecSignMechanism = -1;
    			
    	this.init(Params);
    }

    /**
     * The temporary key handle is removed through the session before the finally block releases
     * that session. super.Destroy runs only when the cleanup in the try block did not throw.
     */
    public void Destroy()
    {
    	try
    	{
    		if (FReleaseKeyHandle)
    		{
    			this.getSession().removeObjectByHandle(FActualKeyHandle);
    		}
    	
    		if (FMechanismParameterPin != null)
    		{
    			FMechanismParameterPin.free();
    			FMechanismParameterPin = null;
    		}
    	
    		if ((FReleaseKeyObject) && (FKey != null))
    		{
    			TElCustomCryptoProvider cryptoProvider = FKey.getCryptoProvider();
    			// The key goes to the provider in a one-element array, and whatever the provider
    			// leaves there is stored back into FKey.
    			TElCustomCryptoKey[] KeyArr = new TElCustomCryptoKey[1]; KeyArr[0] = FKey;
    			cryptoProvider.releaseKey(KeyArr);
    			FKey = KeyArr[0];
    		}
    	
    		// The hash context is released only when it reports a provider, and the reference left
    		// by the provider is written back.
    		if (FHashContext != null && FHashContext.getCryptoProvider() != null)
    		{
    			TElCustomCryptoProvider cryptoProvider = FHashContext.getCryptoProvider();
    			TElCustomCryptoContext[] HashContextArr = new TElCustomCryptoContext[1]; HashContextArr[0] = FHashContext;
    			cryptoProvider.releaseCryptoContext(HashContextArr);
    			FHashContext = HashContextArr[0];
    		}
    	}
    	finally
    	{
    		((TElPKCS11CryptoProvider)(super.FProvider)).releaseSession();
    	}
    	
    	super.Destroy();
    	
    }

    public long estimateOutputSize(long InSize)
    {
		long result = 0;
    	
		// Key bytes plus one; symmetric contexts add InSize and one 16-byte block of padding. For
		// example, a 2048-bit key gives 2048 >>> 3 = 256, plus 1 = 257. With no key the result is 1.
		result = ((this.getKeySize() >>> 3) + 1);
		if (FContextType == TSBPKCS11CryptoContextType.cctSymCrypto) {
			result += InSize + 16;
		}
		return result;
    }

    /**
     * Always throws, so a second operation needs a new context.
     */
    public TElCustomCryptoContext clone(TElCPParameters Params)
    {
    	TElCustomCryptoContext result = null;
       
    	throw new EElPKCS11CryptoProviderError(88093, "Cannot clone a context");
    }

    /**
     * Property IDs are matched by content, and an unknown ID returns Default as given. For the
     * scheme, OAEP is checked before PSS, and with neither flag set the result is PKCS#1.
     */
    public byte[] getContextProp(byte[] PropID, byte[] Default)
    {
    	byte[] result = new byte[0];
    	
    	
    	if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)))
    	{
    		result = SBCryptoProvUtils.getBufferFromBool(FUseAlgorithmPrefix);
    	}
    	else if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)))
    	{
    		// Returns the OID of FHashAlgorithm. setContextProp reverses this with
    		// getAlgorithmByOID without validation.
    		result = SBConstants.getOIDByAlgorithm(FHashAlgorithm);
    	}
    	else if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)))
    	{
    		result = SBCryptoProvUtils.getBufferFromBool(FInputIsHash);
    	}
    	else if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID)))
    	{
    		result = SBUtils.cloneArray(FHashFuncOID);
    	}
    	else if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME)))
    	{
    		if (FUseOAEP)
    		{
    			result = TByteArrayConst.assign(SBCryptoProvPKCS11.SB_ALGSCHEME_OAEP);
    		}
    		else
    		{
    			if (FUsePSS)
    			{
    				result = TByteArrayConst.assign(SBCryptoProvPKCS11.SB_ALGSCHEME_PSS);
    			}
    			else
    			{
    				result = TByteArrayConst.assign(SBCryptoProvPKCS11.SB_ALGSCHEME_PKCS1);
    			}
    		}
    	}
    	else
    	{
    		result = Default;
    	}
    
    	return result;
    }

    /**
     * Unknown property IDs are ignored without error. A scheme value other than PKCS#1, OAEP or
     * PSS throws 88083, naming the value's string form.
     */
    public void setContextProp(byte[] PropID, byte[] Value)
    {
    	if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)))
    	{
    		FUseAlgorithmPrefix = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
    	}
    	else if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)))
    	{
    		FHashAlgorithm = SBConstants.getAlgorithmByOID(Value, false);
    	}
    	else if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)))
    	{
    		FInputIsHash = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
    	}
    	else if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID)))
    	{
    		FHashFuncOID = SBUtils.cloneArray(Value);
    	}
    	else if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME)))
    	{
    		if (SBUtils.compareContent(Value, TByteArrayConst.assign(SBCryptoProvPKCS11.SB_ALGSCHEME_PKCS1)))
    		{
    			// Each scheme sets both flags, so OAEP and PSS are never true together.
    			FUseOAEP = false;
    			FUsePSS = false;
    		}
    		else if (SBUtils.compareContent(Value, TByteArrayConst.assign(SBCryptoProvPKCS11.SB_ALGSCHEME_OAEP)))
    		{
    			FUseOAEP = true;
    			FUsePSS = false;
    		}
    		else if (SBUtils.compareContent(Value, TByteArrayConst.assign(SBCryptoProvPKCS11.SB_ALGSCHEME_PSS)))
    		{
    			FUseOAEP = false;
    			FUsePSS = true;
    		}
    		else
    		{
    			throw new EElPKCS11CryptoProviderError(88083, "Unsupported property value (%s)", SBUtils.binaryToString(Value));
    		}
    	}
    
    }

    /**
     * Skips init, so no session is acquired and no mechanism is prepared. FSpecSignMechanism stays
     * 0 instead of -1.
     */
    public TElPKCS11CryptoContext()
    {
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Runs the empty helper once, when the class loads.
     */
    static
    {
    	fpc_init_typed_consts_helper();
    }
};
