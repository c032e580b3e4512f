/*
 * Adapts a crypto provider's signing and verification to the public-key crypto base class, and
 * reports support for algorithm numbers 25 and 29700. Each init method checks the key material,
 * fills a temporary parameter set with the hash algorithm OID, picks a plain or detached operation
 * and stores the provider's context in FContext. Each update method appends provider output to
 * FSpool, and the final method appends the last output and then releases FContext, so init must
 * come first and a new init is needed after final. The create methods build an instance of the
 * class passed in by reflectively calling that class's create__fpcvirtualclassmethod__ with the
 * matching parameter list.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Signing only: getSupportsEncryption returns false, and estimateOutputSize accepts only operation
 * ordinals 3 and 4.
 */
public  class TElGOST94PublicKeyCrypto extends TElPublicKeyCrypto
{
/**
 * Accumulates provider output across update and final calls. Each init resets it to empty, each
 * update and final grows and then trims it, and only signFinal writes it out.
 */
protected byte[] FSpool;

/**
 * Adds the OID of FHashAlg to the base-class properties, so the context is set up for the hash
 * chosen by initialize or reset. Both init methods call it before choosing a provider.
 */
protected void adjustContextProps(TElCPParameters Params) {
    super.adjustContextProps(Params);
    Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(FHashAlg), (byte)0);
}


/**
 * Must run before signUpdate and signFinal, which read FContext with no null check. Missing key
 * material throws before FSpool or FContext change. Detached selects pkoSignDetached, otherwise
 * pkoSign.
 */
protected void signInit(boolean Detached) {
    try {
    TSBPublicKeyOperation Op;
    TElCPParameters Params;
    
    Op = TSBPublicKeyOperation.pkoEncrypt;
    if (FKeyMaterial == null) 
        throw new EElPublicKeyCryptoError("Bad key material");
    
    // Drops output from an earlier operation so signFinal writes only this signature.
    FSpool = new byte[0];
    Params = new TElCPParameters();
    try {
    adjustContextProps(Params);
    
    if (!Detached)
        Op = TSBPublicKeyOperation.pkoSign;
    else
        Op = TSBPublicKeyOperation.pkoSignDetached;
    
    // Both the provider lookup and the provider's signInit get the same Params, so both see the
    // hash property. The cast to TElKeyMaterial throws ClassCastException for material of another
    // class.
    FContext = getSuitableCryptoProvider(Op, 29700, Params).signInit(29700, ((TElKeyMaterial)FKeyMaterial).FKey, Detached, Params, new TSBProgressFunc(), null);
    } finally {
	// Params is freed whether or not signInit succeeded; the one-element array carries it by
	// reference so freeAndNil can replace the local.
	Object[] tempObjectArray = new Object[] {Params};
	SBUtils.freeAndNil(tempObjectArray);
	Params = (TElCPParameters)tempObjectArray[0];
}
    } catch (Throwable e) {
        // Checked exceptions from the provider leave unwrapped, with their own type.
        throw sneakyThrow(e);
    }
}


/**
 * Appends this chunk's provider output to FSpool in two passes. The first pass writes into an
 * empty buffer at offset 0 and reports the size needed; the second writes into FSpool at OldLen.
 * Both calls get the same Buffer, Index and Size. Example: FSpool holds 10 bytes, the first pass
 * asks for 32, FSpool grows to 42, the second pass reports 20 written, and FSpool is cut to 30.
 */
protected void signUpdate(byte[] Buffer, int Index, int Size) {
    byte[] TmpBuf;
    int OldLen, OutSize;
    TElCustomCryptoProvider Prov;

    TmpBuf = new byte[0]; OldLen = 0; OutSize = 0; 
    Prov = FContext.getCryptoProvider();
    OutSize = 0;
    // first pass only queries the output size
    byte[][] tempBufArray = new byte[][] {TmpBuf};
    // One-element arrays carry the buffer and size by reference; the values are read back right
    // after each call.
    int[] tempSizeArray = new int[] {OutSize};
    Prov.signUpdate(FContext, Buffer, Index, Size, tempBufArray, 0, tempSizeArray, null, new TSBProgressFunc(), null);
    TmpBuf = tempBufArray[0];
    OutSize = tempSizeArray[0];
    // A null FSpool counts as length 0.
    OldLen = (FSpool!=null)?FSpool.length:0;
    // Grows FSpool past its existing data by the reported size, so the second pass can write at
    // offset OldLen.
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    byte[][] tempBufArray1 = new byte[][] {FSpool};
    // OutSize goes in as the room available and comes back as the number of bytes written, which
    // the trim below relies on.
    int[] tempSizeArray1 = new int[] {OutSize};
    Prov.signUpdate(FContext, Buffer, Index, Size, tempBufArray1, OldLen, tempSizeArray1, null, new TSBProgressFunc(), null);
    FSpool = tempBufArray1[0];
    OutSize = tempSizeArray1[0];
    // Trims FSpool to the data actually produced, so unused room from the size query is not kept.
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
}


/**
 * Uses the same two-pass append as signUpdate, with no input. It then writes all of FSpool,
 * including output from earlier updates, and releases the context.
 */
protected void signFinal() {
    int OldLen, OutSize;
    byte[] TmpBuf;
    TElCustomCryptoProvider Prov;

    TmpBuf = new byte[0]; OldLen = 0; OutSize = 0; 
    Prov = FContext.getCryptoProvider();
    OutSize = 0;
    byte[][] tempBufArray = new byte[][] {TmpBuf};
    int[] tempSizeArray = new int[] {OutSize};
    Prov.signFinal(FContext, tempBufArray, 0, tempSizeArray, null, new TSBProgressFunc(), null);
    TmpBuf = tempBufArray[0];
    OutSize = tempSizeArray[0];
    OldLen = (FSpool!=null)?FSpool.length:0;
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    byte[][] tempBufArray1 = new byte[][] {FSpool};
    int[] tempSizeArray1 = new int[] {OutSize};
    Prov.signFinal(FContext, tempBufArray1, OldLen, tempSizeArray1, null, new TSBProgressFunc(), null);
    FSpool = tempBufArray1[0];
    OutSize = tempSizeArray1[0];
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    // The output gets everything spooled since signInit, starting at index 0.
    writeToOutput(FSpool, 0, ((FSpool!=null)?FSpool.length:0));
    TElCustomCryptoProvider tempObject0 = FContext.getCryptoProvider();
    TElCustomCryptoContext tempObject1 = FContext;
	// releaseCryptoContext takes the context by reference, and FContext receives whatever it
	// leaves in the array.
	TElCustomCryptoContext[] tempObjectArray = new TElCustomCryptoContext[] {tempObject1};
	tempObject0.releaseCryptoContext(tempObjectArray);
	tempObject1 = tempObjectArray[0];
FContext = tempObject1;
}


/**
 * Unlike signInit, this also requires the material to report a public key. Signature, Index and
 * SigSize go straight to the provider's verifyInit. Detached chooses pkoVerifyDetached over
 * pkoVerify.
 */
protected void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize) {
    try {
    TSBPublicKeyOperation Op;
    TElCPParameters Params;
    
    Op = TSBPublicKeyOperation.pkoEncrypt; 
    
    if (FKeyMaterial == null || FKeyMaterial.getPublicKey() == false) 
        throw new EElPublicKeyCryptoError("Bad key material");
    
    // Drops spooled data from an earlier operation.
    FSpool = new byte[0];
    Params = new TElCPParameters();
    try {
    adjustContextProps(Params);
    
    if (!Detached)
        Op = TSBPublicKeyOperation.pkoVerify;
    else
        Op = TSBPublicKeyOperation.pkoVerifyDetached;
    
    // Uses the same lookup as signInit, with the verify operation and number 29700; the provider
    // receives the signature at init time.
    FContext = getSuitableCryptoProvider(Op, 29700, Params).verifyInit(29700, ((TElKeyMaterial)FKeyMaterial).FKey, Signature, Index, SigSize, Params, new TSBProgressFunc(), null);
    } finally {
	// Params is freed on every path, as in signInit.
	Object[] tempObjectArray1 = new Object[] {Params};
	SBUtils.freeAndNil(tempObjectArray1);
	Params = (TElCPParameters)tempObjectArray1[0];
}
    } catch (Throwable e) {
        throw sneakyThrow(e);
    }
}


/**
 * Mirrors signUpdate using the provider's verifyUpdate: it queries the size, grows FSpool, appends
 * at OldLen, then trims.
 */
protected void verifyUpdate(byte[] Buffer, int Index, int Size) {
    byte[] TmpBuf;
    int OldLen, OutSize;
    TElCustomCryptoProvider Prov;

    TmpBuf = new byte[0]; OldLen = 0; OutSize = 0; 
    Prov = FContext.getCryptoProvider();
    OutSize = 0;
    byte[][] tempBufArray = new byte[][] {TmpBuf};
    int[] tempSizeArray = new int[] {OutSize};
    Prov.verifyUpdate(FContext, Buffer, Index, Size, tempBufArray, 0, tempSizeArray, null, new TSBProgressFunc(), null);
    TmpBuf = tempBufArray[0];
    OutSize = tempSizeArray[0];
    OldLen = (FSpool!=null)?FSpool.length:0;
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    byte[][] tempBufArray1 = new byte[][] {FSpool};
    int[] tempSizeArray1 = new int[] {OutSize};
    Prov.verifyUpdate(FContext, Buffer, Index, Size, tempBufArray1, OldLen, tempSizeArray1, null, new TSBProgressFunc(), null);
    FSpool = tempBufArray1[0];
    OutSize = tempSizeArray1[0];
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
}


/**
 * Runs the last verify pass, maps the provider's integer result to a verification result and
 * releases FContext. The spool is filled here but not written to output.
 */
protected TSBPublicKeyVerificationResult verifyFinal() {
    TSBPublicKeyVerificationResult result;
    int R, OutSize, OldLen;
    byte[] TmpBuf;
    TElCustomCryptoProvider Prov;

    result = TSBPublicKeyVerificationResult.pkvrSuccess;
    TmpBuf = new byte[0]; OutSize = 0; OldLen = 0; R = 0; 
    Prov = FContext.getCryptoProvider();
    OutSize = 0;
    byte[][] tempBufArray = new byte[][] {TmpBuf};
    int[] tempSizeArray = new int[] {OutSize};
    Prov.verifyFinal(FContext, tempBufArray, 0, tempSizeArray, null, new TSBProgressFunc(), null);
    TmpBuf = tempBufArray[0];
    OutSize = tempSizeArray[0];
    OldLen = (FSpool!=null)?FSpool.length:0;
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    byte[][] tempBufArray1 = new byte[][] {FSpool};
    int[] tempSizeArray1 = new int[] {OutSize};
    // Only the second pass's return value is kept in R; the return value of the size query is not
    // used.
    R = Prov.verifyFinal(FContext, tempBufArray1, OldLen, tempSizeArray1, null, new TSBProgressFunc(), null);
    FSpool = tempBufArray1[0];
    OutSize = tempSizeArray1[0];
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    // Provider codes map as follows: 0 is success, 1 is an invalid signature and 2 is key not
    // found. Any other value, such as -1 or 3, becomes pkvrFailure.
    switch (R)
     {
        case 0: result = TSBPublicKeyVerificationResult.pkvrSuccess; break;
        case 1: result = TSBPublicKeyVerificationResult.pkvrInvalidSignature; break;
        case 2: result = TSBPublicKeyVerificationResult.pkvrKeyNotFound; break;
        default: result = TSBPublicKeyVerificationResult.pkvrFailure; break;
    } 
    
    // The context is released only after R has been read, as in signFinal.
    TElCustomCryptoProvider tempObject0 = FContext.getCryptoProvider();
    TElCustomCryptoContext tempObject1 = FContext;
	TElCustomCryptoContext[] tempObjectArray2 = new TElCustomCryptoContext[] {tempObject1};
	tempObject0.releaseCryptoContext(tempObjectArray2);
	tempObject1 = tempObjectArray2[0];
FContext = tempObject1;
    return result;
}


/**
 * Requires TElGOST94KeyMaterial, and otherwise throws before any size is computed. The estimate
 * depends only on P's byte length and the operation's ordinal.
 */
protected int estimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation) {
    try {
    int result;

    result = 0;
    if (!(getKeyMaterial() instanceof TElGOST94KeyMaterial))
        throw new EElPublicKeyCryptoError("Bad key material");
    
    // For ordinal 0, an InSize larger than P's byte length throws. A null P counts as length 0, so
    // any positive InSize throws.
    if (Operation.fpcOrdinal() == 0)
    {
        Object tempObject0 = ((TElGOST94KeyMaterial)(getKeyMaterial())).getP();
        if (((tempObject0!=null)?((byte [])tempObject0).length:0) < InSize)
            throw new EElPublicKeyCryptoError("Input is too long");
    }
    
    if (Operation.fpcOrdinal() == 3)
    {
        Object tempObject1 = ((TElGOST94KeyMaterial)(getKeyMaterial())).getP();
        // The shift doubles P's length; a 128-byte P gives 256 + 16 = 272, and a null P gives 16.
        result = (((tempObject1!=null)?((byte [])tempObject1).length:0) << 1) + 16;
    }
    else if (Operation.fpcOrdinal() == 4)
        result = 0;
    else
        throw new EElPublicKeyCryptoError("Unsupported operation");
    return result;
    } catch (Throwable e) {
        throw sneakyThrow(e);
    }
}


/**
 * Only numbers 25 and 29700 are accepted; every other value returns false.
 */
protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt, int Alg) {
    boolean result = false;
    switch (Alg) { 
        case 25: 
        case 29700: 
            result = true;
            break;
        default: 
            result = false;
            break; 
    } 
    return result;
}

/**
 * Maps the OID to an algorithm number with getAlgorithmByOID and checks that number through
 * isAlgorithmSupported, passing the same class.
 */
protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt, byte[] OID) {
    boolean result = false;
    result = isAlgorithmSupported(fpcvmt, SBConstants.getAlgorithmByOID(OID, false));
    return result;
}

protected static String getName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt) {
    String result = "";
    result = "GOST R 34.10-1994";
    return result;
}

protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt) {
    String result = "";
    result = "Implements GOST 34.10-94 digital signature operations.";
    return result;
}

/**
 * Restores the defaults: input flagged as hash, binary input and output encoding, and hash number
 * 28940, the same number every initialize overload sets.
 */
protected void reset() 
{
	FInputIsHash = true;
	FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
	FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
	FHashAlg = 28940;
}

/**
 * Every overload that takes an OID or Alg follows the same steps: initialize the base with the
 * provider only, throw for an unsupported algorithm, then set hash 28940.
 */
protected void initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider) 
{
	try {
	super.initialize(CryptoProvider);
	if (!isAlgorithmSupported(this.getClass(), OID))
		throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

	FHashAlg = 28940;
	} catch (Throwable e) {
		throw sneakyThrow(e);
	}
}

protected void initialize(int Alg, TElCustomCryptoProvider CryptoProvider) 
{
	try {
	super.initialize(CryptoProvider);
	if (!isAlgorithmSupported(this.getClass(), Alg))
		throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

	FHashAlg = 28940;
	} catch (Throwable e) {
		throw sneakyThrow(e);
	}
}

/**
 * Defaults to algorithm 29700.
 */
protected void initialize(TElCustomCryptoProvider CryptoProvider) 
{
	initialize(29700, CryptoProvider);
}

protected void initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
{
	try {
	super.initialize(CryptoProvider);
	if (!isAlgorithmSupported(this.getClass(), OID))
		throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

	FHashAlg = 28940;
	} catch (Throwable e) {
		throw sneakyThrow(e);
	}
}

protected void initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
{
	try {
	super.initialize(CryptoProvider);
	if (!isAlgorithmSupported(this.getClass(), Alg))
		throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

	FHashAlg = 28940;
	} catch (Throwable e) {
		throw sneakyThrow(e);
	}
}

/**
 * Forwards only CryptoProvider, so algorithm 29700 applies.
 */
protected void initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
{
	initialize(CryptoProvider);
}

public boolean getSupportsEncryption() 
{
	boolean result;
	result = false;
	return result;
}

public boolean getSupportsSigning() 
{
	boolean result;
	result = true;
	return result;
}

/**
 * While FBusy is set, the call returns without checking the type or changing the key. Otherwise
 * only TElGOST94KeyMaterial is stored, and a null Material throws because instanceof is false for
 * null.
 */
public void setKeyMaterial(TElPublicKeyMaterial Material) 
{
	try {
	if (!FBusy)
	{
		if (!(Material instanceof TElGOST94KeyMaterial))
			throw new EElPublicKeyCryptoError("Invalid key material type");

		FKeyMaterial = Material;
	}
	} catch (Throwable e) {
		throw sneakyThrow(e);
	}
}

public TElGOST94PublicKeyCrypto(byte[] OID,  TElCustomCryptoProvider CryptoProvider) /*constructor*/
{

	initialize(OID, CryptoProvider);
}

public TElGOST94PublicKeyCrypto(int Alg,  TElCustomCryptoProvider CryptoProvider) /*constructor*/
{

	initialize(Alg, CryptoProvider);
}

/**
 * Uses algorithm 29700, like initialize(TElCustomCryptoProvider).
 */
public TElGOST94PublicKeyCrypto(TElCustomCryptoProvider CryptoProvider) /*overload;constructor*/
{

	initialize(29700, CryptoProvider);
}

public TElGOST94PublicKeyCrypto(byte[] OID,  TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) /*constructor*/
{

	initialize(OID, Manager, CryptoProvider);
}

public TElGOST94PublicKeyCrypto(int Alg,  TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) /*constructor*/
{

	initialize(Alg, Manager, CryptoProvider);
}

/**
 * Forwards only CryptoProvider, so the default algorithm 29700 applies.
 */
public TElGOST94PublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) /*overload;constructor*/
{

	initialize(CryptoProvider);
}

/**
 * Passes a null provider through initialize(TElCustomCryptoProvider), which selects algorithm
 * 29700.
 */
public TElGOST94PublicKeyCrypto() /*overload;constructor*/
{

	TElCustomCryptoProvider Prov;
    Prov = null;
    initialize(Prov);
}

public void Destroy() 
{
	super.Destroy();
}

/**
 * Forwards to the base class's static check with the class argument unchanged; this class's own
 * answers are in the __fpcvirtualclassmethod__ versions above.
 */
protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> fpcvmt,  int Alg) 
{
	boolean result;
	result = TElPublicKeyCrypto.isAlgorithmSupported(fpcvmt, Alg);
	return result;
}

protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> fpcvmt,  byte[] OID) 
{
	boolean result;
	result = TElPublicKeyCrypto.isAlgorithmSupported(fpcvmt, OID);
	return result;
}

/**
 * Forwards to the base class with the same class argument; the fixed name is returned by
 * getName__fpcvirtualclassmethod__.
 */
protected static String getName(Class<? extends TElPublicKeyCrypto> fpcvmt) 
{
	String result;
	result = TElPublicKeyCrypto.getName(fpcvmt);
	return result;
}

protected static String getDescription(Class<? extends TElPublicKeyCrypto> fpcvmt) 
{
	String result;
	result = TElPublicKeyCrypto.getDescription(fpcvmt);
	return result;
}

/**
 * The reflective create looks up this method by its parameter list; it builds an instance through
 * the constructor of the same shape.
 */
public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt,  byte[] OID, TElCustomCryptoProvider CryptoProvider) 
{
	TElGOST94PublicKeyCrypto result;
	result = new TElGOST94PublicKeyCrypto(OID, CryptoProvider);
	return result;
}
/**
 * The invoke result is cast to TElGOST94PublicKeyCrypto, so a class whose factory returns another
 * type throws ClassCastException.
 */
public static TElGOST94PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clsTypeParam, byte[] OID, TElCustomCryptoProvider CryptoProvider) 
{
	final class CreateByOid extends FpcBaseProcVarType 
	{
		public CreateByOid(Object instance, String methodName, Class[] argTypes)
		{
			super(instance, methodName, argTypes);
		}

		public CreateByOid( TMethod meth )
		{
			super(meth);
		}

		public CreateByOid() {}

		public final TElGOST94PublicKeyCrypto invoke( byte[] OID, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST94PublicKeyCrypto result;
			result = null;
			result = (TElGOST94PublicKeyCrypto)this.invokeObjectFunc(new Object[] {OID, CryptoProvider});
			return result;
		}
	}

	// pv starts unbound; fpcDeepCopy copies the method bound below into it before invoke.
	CreateByOid pv=new CreateByOid();
	// Looks up the static create__fpcvirtualclassmethod__ with this parameter list on clsTypeParam
	// itself, so a subclass that declares its own version builds its own type.
	new CreateByOid(clsTypeParam, "create__fpcvirtualclassmethod__", new Class[] {Class.class, byte[].class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
	TElGOST94PublicKeyCrypto result;
	result = pv.invoke(OID, CryptoProvider);
	return result;
}

public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt,  int Alg, TElCustomCryptoProvider CryptoProvider) 
{
	TElGOST94PublicKeyCrypto result;
	result = new TElGOST94PublicKeyCrypto(Alg, CryptoProvider);
	return result;
}
/**
 * Uses the same reflective dispatch as the OID version, keyed on the int parameter list; Alg is
 * boxed into the Object array.
 */
public static TElGOST94PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clsTypeParam, int Alg, TElCustomCryptoProvider CryptoProvider)  
{
	final class CreateByAlg extends FpcBaseProcVarType 
	{
		public CreateByAlg(Object instance, String methodName, Class[] argTypes)
		{
			super(instance, methodName, argTypes);
		}

		public CreateByAlg( TMethod meth )
		{
			super(meth);
		}

		public CreateByAlg() {}

		public final TElGOST94PublicKeyCrypto invoke( int Alg, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST94PublicKeyCrypto result;
			result = null;
			result = (TElGOST94PublicKeyCrypto)this.invokeObjectFunc(new Object[] {Alg, CryptoProvider});
			return result;
		}
	}

	CreateByAlg pv=new CreateByAlg();
	new CreateByAlg(clsTypeParam, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
	TElGOST94PublicKeyCrypto result;
	result = pv.invoke(Alg, CryptoProvider);
	return result;
}

public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt,  TElCustomCryptoProvider CryptoProvider) 
{
	TElGOST94PublicKeyCrypto result;
	result = new TElGOST94PublicKeyCrypto(CryptoProvider);
	return result;
}
/**
 * Uses the same dispatch with only the provider; the factory it reaches uses algorithm 29700.
 */
public static TElGOST94PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clsTypeParam,  TElCustomCryptoProvider CryptoProvider)  
{
	final class CreateByProvider extends FpcBaseProcVarType 
	{
		public CreateByProvider(Object instance, String methodName, Class[] argTypes)
		{
			super(instance, methodName, argTypes);
		}

		public CreateByProvider( TMethod meth )
		{
			super(meth);
		}

		public CreateByProvider() {}

		public final TElGOST94PublicKeyCrypto invoke( TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST94PublicKeyCrypto result;
			result = null;
			result = (TElGOST94PublicKeyCrypto)this.invokeObjectFunc(new Object[] {CryptoProvider});
			return result;
		}
	}

	CreateByProvider pv=new CreateByProvider();
	new CreateByProvider(clsTypeParam, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
	TElGOST94PublicKeyCrypto result;
	result = pv.invoke(CryptoProvider);
	return result;
}

public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt,  byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
{
	TElGOST94PublicKeyCrypto result;
	result = new TElGOST94PublicKeyCrypto(OID, Manager, CryptoProvider);
	return result;
}
/**
 * Uses the same dispatch with the OID, Manager and provider parameter list.
 */
public static TElGOST94PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clsTypeParam, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
{
	final class CreateByOidManager extends FpcBaseProcVarType 
	{
		public CreateByOidManager(Object instance, String methodName, Class[] argTypes)
		{
			super(instance, methodName, argTypes);
		}

		public CreateByOidManager( TMethod meth )
		{
			super(meth);
		}

		public CreateByOidManager() {}

		public final TElGOST94PublicKeyCrypto invoke( byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST94PublicKeyCrypto result;
			result = null;
			result = (TElGOST94PublicKeyCrypto)this.invokeObjectFunc(new Object[] {OID, Manager, CryptoProvider});
			return result;
		}
	}

	CreateByOidManager pv=new CreateByOidManager();
	new CreateByOidManager(clsTypeParam, "create__fpcvirtualclassmethod__", new Class[] {Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
	TElGOST94PublicKeyCrypto result;
	result = pv.invoke(OID, Manager, CryptoProvider);
	return result;
}

public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt,  int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
{
	TElGOST94PublicKeyCrypto result;
	result = new TElGOST94PublicKeyCrypto(Alg, Manager, CryptoProvider);
	return result;
}
/**
 * Uses the same dispatch with the int, Manager and provider parameter list.
 */
public static TElGOST94PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clsTypeParam, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  
{
	final class CreateByAlgManager extends FpcBaseProcVarType 
	{
		public CreateByAlgManager(Object instance, String methodName, Class[] argTypes)
		{
			super(instance, methodName, argTypes);
		}

		public CreateByAlgManager( TMethod meth )
		{
			super(meth);
		}

		public CreateByAlgManager() {}

		public final TElGOST94PublicKeyCrypto invoke( int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST94PublicKeyCrypto result;
			result = null;
			result = (TElGOST94PublicKeyCrypto)this.invokeObjectFunc(new Object[] {Alg, Manager, CryptoProvider});
			return result;
		}
	}

	CreateByAlgManager pv=new CreateByAlgManager();
	new CreateByAlgManager(clsTypeParam, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
	TElGOST94PublicKeyCrypto result;
	result = pv.invoke(Alg, Manager, CryptoProvider);
	return result;
}

public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt,  TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
{
	TElGOST94PublicKeyCrypto result;
	result = new TElGOST94PublicKeyCrypto(Manager, CryptoProvider);
	return result;
}
/**
 * Uses the same dispatch with the Manager and provider parameter list.
 */
public static TElGOST94PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clsTypeParam,  TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)  
{
	final class CreateByManager extends FpcBaseProcVarType 
	{
		public CreateByManager(Object instance, String methodName, Class[] argTypes)
		{
			super(instance, methodName, argTypes);
		}

		public CreateByManager( TMethod meth )
		{
			super(meth);
		}

		public CreateByManager() {}

		public final TElGOST94PublicKeyCrypto invoke( TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST94PublicKeyCrypto result;
			result = null;
			result = (TElGOST94PublicKeyCrypto)this.invokeObjectFunc(new Object[] {Manager, CryptoProvider});
			return result;
		}
	}

	CreateByManager pv=new CreateByManager();
	new CreateByManager(clsTypeParam, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
	TElGOST94PublicKeyCrypto result;
	result = pv.invoke(Manager, CryptoProvider);
	return result;
}

public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> fpcvmt) 
{
	TElGOST94PublicKeyCrypto result;
	result = new TElGOST94PublicKeyCrypto();
	return result;
}
/**
 * Looks up the factory that takes only the class and invokes it with no further arguments.
 */
public static TElGOST94PublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clsTypeParam)  
{
	final class CreateDefault extends FpcBaseProcVarType 
	{
		public CreateDefault(Object instance, String methodName, Class[] argTypes)
		{
			super(instance, methodName, argTypes);
		}

		public CreateDefault( TMethod meth )
		{
			super(meth);
		}

		public CreateDefault() {}

		public final TElGOST94PublicKeyCrypto invoke()
		{
			TElGOST94PublicKeyCrypto result;
			result = null;
			result = (TElGOST94PublicKeyCrypto)this.invokeObjectFunc(new Object[] {});
			return result;
		}
	}

	CreateDefault pv=new CreateDefault();
	new CreateDefault(clsTypeParam, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(pv);
	TElGOST94PublicKeyCrypto result;
	result = pv.invoke();
	return result;
}

/**
 * It has no body, so the static initializer's call does nothing.
 */
public static void fpc_init_typed_consts_helper() 
{
}

// rethrows any throwable without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
{
	// The cast to T is erased, so the original throwable leaves unchanged, checked or not. The
	// RuntimeException return type only lets callers write throw sneakyThrow(e).
	throw (T) thrown;
}

/**
 * Runs once, when the class is loaded.
 */
static 
{
	fpc_init_typed_consts_helper();
}
}
