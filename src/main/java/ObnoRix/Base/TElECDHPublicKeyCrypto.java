/*
 * Runs ECDH key agreement through the generic public-key encrypt and decrypt pipeline of
 * TElPublicKeyCrypto, handing the work to a crypto provider context chosen at init time. A session
 * must run in order: an init call, any number of update calls, then one final call. The init call
 * creates FContext and empties FSpool. Each update appends provider output to FSpool. The final
 * call adds the last output, writes the whole spool out in one go and releases FContext. Signing
 * is refused, EC key material is required, and the static factories build instances through a
 * per-class virtual class method.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElECDHPublicKeyCrypto extends TElPublicKeyCrypto
{
  
	/**
	 * Holds all output produced since the last init; it is written out only in the final call, so
	 * update calls never write output themselves.
	 */
	protected byte[] FSpool;
	
	/**
	 * Sets up an encryption session: it checks the key, resets the spool, picks a provider able to
	 * run 29705 for pkoEncrypt with the context properties, and stores the provider's context in
	 * FContext for the update and final calls.
	 */
	protected void encryptInit()
	{ 
		TElCustomCryptoProvider Prov; 
		TElCPParameters Params; 
		Object[] ParamsRef;
		try
		{ 
			if (FKeyMaterial != null)
			{ 
				// Encryption needs the public part of the key, so key material that lacks it is
				// rejected before any provider work starts.
				if (!FKeyMaterial.getPublicKey()) 
					throw new EElPublicKeyCryptoError("Bad key material");
				
				// Resetting here means output left over from an earlier session never leaks into
				// this one.
				FSpool = new byte[0]; 
				Params = new TElCPParameters();
				try
				{
					// The context properties have to be in Params before the provider search,
					// because the search and encryptInit both take them.
					adjustContextProps(Params);
					// 29705 is the ECDH algorithm identifier
					Prov = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt, 29705, Params); 
					FContext = Prov.encryptInit(29705, 0, 
						((TElKeyMaterial)(FKeyMaterial)).FKey, Params, 
						(TSBProgressFunc)(new TSBProgressFunc()), null
					); 
				}
				finally
				{
					// Params is freed in the finally block, so it goes away whether or not the
					// provider search or encryptInit throws.
					ParamsRef = new Object[] { Params };
					SBUtils.freeAndNil(ParamsRef);
				}
			}
			else
				throw new EElPublicKeyCryptoError("Bad key material");
		}
		catch (Throwable e)
		{ 
			// Any throwable, checked or not, leaves the method unchanged, without being wrapped or
			// declared.
			throw sneakyThrow(e);
		} 

	}

	/**
	 * Needs a prior encryptInit so that FContext is set. The provider reports how much output it
	 * needs, the spool grows by that much and the provider writes at the old end. For example,
	 * with 10 bytes spooled and 65 requested, the spool becomes 75 long and the writes start at
	 * offset 10.
	 */
	protected void encryptUpdate(byte[] Buffer, int Index, int Size)
	{ 
		int OutSize; 
		byte[] TmpBuf = new byte[0];
		int OldLen; 
		TElCustomCryptoProvider Prov; 
		byte[][] BufRef;
		int[] SizeRef;
		
		Prov = FContext.getCryptoProvider(); 
		
		// the first pass sizes the output, the second writes it into the spool
		OutSize = 0; 
		BufRef = new byte[][] { TmpBuf };
		SizeRef = new int[] { OutSize };
		Prov.encryptUpdate(FContext, Buffer, Index, Size, BufRef, 0, SizeRef, null, 
			(TSBProgressFunc)(new TSBProgressFunc()), null
		); 
		TmpBuf = BufRef[0];
		OutSize = SizeRef[0];
		// A null spool counts as empty, so the new output starts at offset 0.
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true); 
		BufRef = new byte[][] { FSpool };
		SizeRef = new int[] { OutSize };
		// Same input as the sizing pass, but now the target is the enlarged spool and writing
		// starts at OldLen, which keeps earlier output in place.
		Prov.encryptUpdate(FContext, Buffer, 
			Index, Size, BufRef, 
			OldLen, SizeRef, null, 
			(TSBProgressFunc)(new TSBProgressFunc()), null
		); 
		FSpool = BufRef[0];
		OutSize = SizeRef[0];
		// The size is set again from the count the provider actually wrote. If it reports 60 after
		// asking for 65, a 75-byte spool shrinks to 70.
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true); 
	}

	/**
	 * Ends an encryption session with the same two-pass size-then-write pattern as the update. It
	 * then sends the whole spool to the output in one call and hands FContext back to its
	 * provider. It must come after encryptInit.
	 */
	protected void encryptFinal()
	{ 
		byte[] TmpBuf = new byte[0];
		int OutSize, OldLen; 
		TElCustomCryptoProvider Prov; 
		byte[][] BufRef;
		int[] SizeRef;
		TElCustomCryptoContext[] ContextRef;
		
		Prov = FContext.getCryptoProvider(); 
		
		OutSize = 0; 
		BufRef = new byte[][] { TmpBuf };
		SizeRef = new int[] { OutSize };
		Prov.encryptFinal(FContext, BufRef, 0, SizeRef, null, 
			(TSBProgressFunc)(new TSBProgressFunc()), null
		); 
		TmpBuf = BufRef[0];
		OutSize = SizeRef[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OutSize + OldLen], false, true); 
		BufRef = new byte[][] { FSpool };
		SizeRef = new int[] { OutSize };
		Prov.encryptFinal(FContext, BufRef, 
			OldLen, SizeRef, null, 
			(TSBProgressFunc)(new TSBProgressFunc()), null
		); 
		FSpool = BufRef[0];
		OutSize = SizeRef[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OutSize + OldLen], false, true); 
		
		// Output goes out only here, in one call holding everything spooled from the updates plus
		// the final block.
		writeToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0); 
		
		Prov = FContext.getCryptoProvider(); 
		// The context goes in a one-element array so that the provider can replace the reference.
		// FContext takes whatever the provider leaves there.
		ContextRef = new TElCustomCryptoContext[] { FContext };
		Prov.releaseCryptoContext(ContextRef);
		FContext = ContextRef[0];
	}

	/**
	 * Mirrors encryptInit for the pkoDecrypt operation: it checks that key material is present,
	 * resets the spool, picks a provider and opens a decryption context in FContext.
	 */
	protected void decryptInit()
	{ 
		TElCustomCryptoProvider Prov; 
		TElCPParameters Params; 
		Object[] ParamsRef;
		
		try
		{ 
			if (FKeyMaterial != null)
			{ 

				// Unlike encryptInit, there is no public-key check, so any key material that was
				// set is passed on to the provider.
				FSpool = new byte[0]; 
				Params = new TElCPParameters();
				try
				{
					adjustContextProps(Params);
					// 29705 is the ECDH algorithm identifier
					Prov = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt, 29705, Params); 
					FContext = Prov.decryptInit(29705, 0, 
						((TElKeyMaterial)(FKeyMaterial)).FKey, Params, 
						(TSBProgressFunc)(new TSBProgressFunc()), null
					); 
				}
				finally
				{
					ParamsRef = new Object[] { Params };
					SBUtils.freeAndNil(ParamsRef);
				}
			}
			else
				throw new EElPublicKeyCryptoError("Bad key material");
		}
		catch (Throwable e)
		{ 
			throw sneakyThrow(e);
		} 

	}

	/**
	 * Works like encryptUpdate but through decryptUpdate. The provider first reports the size, the
	 * spool grows by that much, the provider writes at the old spool end, and the spool is then
	 * set to the size actually written.
	 */
	protected void decryptUpdate(byte[] Buffer, int Index, int Size)
	{ 
		int OutSize; 
		byte[] TmpBuf = new byte[0];
		int OldLen; 
		TElCustomCryptoProvider Prov; 
		byte[][] BufRef;
		int[] SizeRef;
		
		Prov = FContext.getCryptoProvider(); 
		
		// the first pass sizes the output, the second writes it into the spool
		OutSize = 0; 
		BufRef = new byte[][] { TmpBuf };
		SizeRef = new int[] { OutSize };
		Prov.decryptUpdate(FContext, Buffer, Index, Size, BufRef, 0, SizeRef, null, 
			(TSBProgressFunc)(new TSBProgressFunc()), null
		); 
		TmpBuf = BufRef[0];
		OutSize = SizeRef[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true); 
		BufRef = new byte[][] { FSpool };
		SizeRef = new int[] { OutSize };
		Prov.decryptUpdate(FContext, Buffer, 
			Index, Size, BufRef, 
			OldLen, SizeRef, null, 
			(TSBProgressFunc)(new TSBProgressFunc()), null
		); 
		FSpool = BufRef[0];
		OutSize = SizeRef[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true); 
	}

	/**
	 * Ends a decryption session: it appends the provider's final output, writes the whole spool
	 * with one writeToOutput call, and then releases the context through the provider, which may
	 * reset FContext.
	 */
	protected void decryptFinal()
	{ 
		byte[] TmpBuf = new byte[0];
		int OutSize, OldLen; 
		TElCustomCryptoProvider Prov; 
		byte[][] BufRef;
		int[] SizeRef;
		TElCustomCryptoContext[] ContextRef;
		
		Prov = FContext.getCryptoProvider(); 
		
		OutSize = 0; 
		BufRef = new byte[][] { TmpBuf };
		SizeRef = new int[] { OutSize };
		Prov.decryptFinal(FContext, BufRef, 0, SizeRef, null, 
			(TSBProgressFunc)(new TSBProgressFunc()), null
		); 
		TmpBuf = BufRef[0];
		OutSize = SizeRef[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true); 
		BufRef = new byte[][] { FSpool };
		SizeRef = new int[] { OutSize };
		Prov.decryptFinal(FContext, BufRef, 
			OldLen, SizeRef, null, 
			(TSBProgressFunc)(new TSBProgressFunc()), null
		); 
		FSpool = BufRef[0];
		OutSize = SizeRef[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true); 
		
		// The output is written before the context is released, since releasing it leaves FContext
		// as the provider set it.
		writeToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0); 
		
		Prov = FContext.getCryptoProvider(); 
		ContextRef = new TElCustomCryptoContext[] { FContext };
		Prov.releaseCryptoContext(ContextRef);
		FContext = ContextRef[0];
	}

	/**
	 * Gives an upper bound for the output size from the curve field size alone, so the input
	 * buffer and its range do not change the result. Operation ordinals 2 and 4 are refused by the
	 * switch.
	 */
	protected int estimateOutputSize(byte[] InBuffer,int InIndex,int InSize,
			TSBPublicKeyOperation Operation)
	{ 
		int FLen; 

		int result = 0;
		try
		{ 
			result = 0;
			// signature operations are not supported
			switch (Operation.fpcOrdinal())
			{
				case 2:{
					throw new EElPublicKeyCryptoError("Algorithm does not support signing");
				}
				case 4:{
					throw new EElPublicKeyCryptoError("Algorithm does not support signing");
				}
				default:{
				}break;
			}

			// The check runs on getKeyMaterial(), and the next line then casts FKeyMaterial, so
			// the two must refer to the same EC key material.
			if (!(getKeyMaterial() instanceof TElECKeyMaterial)) 
				throw new EElPublicKeyCryptoError("Bad key material");
			
			FLen = ((TElECKeyMaterial)(FKeyMaterial)).getFieldBits();
			// Rounds the field bits up to whole bytes: 256 bits gives 32, and 521 bits gives
			// (521+7)>>>3 = 66.
			FLen = (FLen +7) >>> 3;
			// Ordinal 0 yields twice the field bytes plus one, which is 65 for a 32-byte field or
			// 133 for 66. Every other allowed ordinal yields the field bytes alone.
			if (Operation.fpcOrdinal() != 0)
				result = FLen; 
			else
				result = (FLen << 1) + 1;
		}
		catch (Throwable e)
		{ 
			throw sneakyThrow(e);
		} 

		return result;
	}

	/**
	 * Only the identifier 29705 is accepted. Every other integer returns false.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass, int Alg)
	{
		boolean result = false;
		switch (Alg)
		{
			case 29705:{
				result = true;
			}break;
			default:{
				result = false;
			}break;
		}

		return result;
	}
	/**
	 * No OID is ever accepted, whatever its contents, null included.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass, byte[] OID)
	{
		boolean result = false;
		result = false; 
		return result;
	}

	protected static String getName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass)
	{
		String result = "";
		result = "ECDH"; 
		return result;
	}

	protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass)
	{
		String result = "";
		result = "Implements base ECDH key exchange functionality"; 
		return result;
	}

	/**
	 * Passes the class on to the base class versions, so the answer comes from the class given by
	 * the caller rather than from this class by default.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass, int Alg)
	{
		return TElPublicKeyCrypto.isAlgorithmSupported(__fpcvirtualclass, Alg);
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass, byte[] OID)
	{
		return TElPublicKeyCrypto.isAlgorithmSupported(__fpcvirtualclass, OID);
	}

	protected static String getName(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass)
	{
		return TElPublicKeyCrypto.getName(__fpcvirtualclass);
	}

	protected static String getDescription(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass)
	{
		return TElPublicKeyCrypto.getDescription(__fpcvirtualclass);
	}

	/**
	 * The OID is ignored here and in the Alg overload below. Both end in the manager overload with
	 * a null manager.
	 */
	protected void initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
		TElCustomCryptoProviderManager Manager;
		Manager = null;
		initialize(Manager, CryptoProvider); 
	}

	protected void initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
	{
		TElCustomCryptoProviderManager Manager;
		Manager = null;
		initialize(Manager, CryptoProvider); 
	}

	protected void initialize(TElCustomCryptoProvider CryptoProvider)
	{
		super.initialize(CryptoProvider);
	}
	protected void initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		initialize(Manager, CryptoProvider); 
	}
	protected void initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		initialize(Manager, CryptoProvider); 
	}
	protected void initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super.initialize(Manager, CryptoProvider);
	}
	/**
	 * Always true: key agreement runs through the encrypt and decrypt pipeline.
	 */
	public boolean getSupportsEncryption()
	{
		boolean result = false;
		result = true; 
		return result;
	}

	/**
	 * Always false, which matches estimateOutputSize refusing the signing operations.
	 */
	public boolean getSupportsSigning()
	{
		boolean result = false;
		result = false; 
		return result;
	}

	/**
	 * Only accepts key material of the EC type, and null counts as not EC, so it is rejected.
	 */
	public void setKeyMaterial(TElPublicKeyMaterial Material)
	{ 
		try
		{
			// While FBusy is set, the call does nothing and raises no error, so key material
			// cannot change during a running session.
			if (!FBusy)
				if (!(Material instanceof TElECKeyMaterial)) 
					throw new EElPublicKeyCryptoError("Bad key material");
				else
					FKeyMaterial = Material;
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}

	public TElECDHPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
	{ 
		super(CryptoProvider);
	}

    /**
     * These four constructors ignore the OID and Alg arguments and call initialize with the
     * manager and provider instead of a super constructor.
     */
    public TElECDHPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    { 
        initialize(OID, CryptoProvider); 
    }

    public TElECDHPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
    { 
        initialize(Alg, CryptoProvider); 
    }

    public TElECDHPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    { 
        initialize(Manager, CryptoProvider); 
    }

    public TElECDHPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    { 
        initialize(Manager, CryptoProvider); 
    }

    public TElECDHPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    { 
        super(Manager, CryptoProvider); 
    }

    /**
     * The no-argument constructor initializes with a null provider.
     */
    public TElECDHPublicKeyCrypto()
    { 
    	TElCustomCryptoProvider Prov;
    	Prov = null;
        initialize(Prov);
    }
    
    /**
     * Adds nothing beyond the base class teardown.
     */
    public void Destroy()
    { 
        super.Destroy();
    }
	
	/**
	 * Each create__fpcvirtualclassmethod__ overload builds the instance with the matching
	 * constructor; the class argument only selects which overload a create call reaches.
	 */
	public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass,
			TElCustomCryptoProvider CryptoProvider) {
		return new TElECDHPublicKeyCrypto(CryptoProvider);
	}

	// dispatches through the virtual class method of the given class
	public static TElECDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass,
			TElCustomCryptoProvider CryptoProvider) {
		// Binds a procedure variable to the named method with its parameter types, copies it into
		// pv and invokes it with the remaining arguments. The same pattern repeats for every
		// create overload below.
		ProviderFactoryPv pv = new ProviderFactoryPv();
		new ProviderFactoryPv(__fpcvirtualclass, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, TElCustomCryptoProvider.class }).fpcDeepCopy(pv);
		return pv.invoke(CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass,
			byte[] OID, TElCustomCryptoProvider CryptoProvider) {
		return new TElECDHPublicKeyCrypto(OID, CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass, byte[] OID,
			TElCustomCryptoProvider CryptoProvider) {
		OidProviderFactoryPv pv = new OidProviderFactoryPv();
		new OidProviderFactoryPv(__fpcvirtualclass, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, byte[].class, TElCustomCryptoProvider.class }).fpcDeepCopy(pv);
		return pv.invoke(OID, CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass,
			int Alg, TElCustomCryptoProvider CryptoProvider) {
		return new TElECDHPublicKeyCrypto(Alg, CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass, int Alg,
			TElCustomCryptoProvider CryptoProvider) {
		AlgProviderFactoryPv pv = new AlgProviderFactoryPv();
		new AlgProviderFactoryPv(__fpcvirtualclass, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, int.class, TElCustomCryptoProvider.class }).fpcDeepCopy(pv);
		return pv.invoke(Alg, CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass,
			byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		return new TElECDHPublicKeyCrypto(OID, Manager, CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass, byte[] OID,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		OidManagerProviderFactoryPv pv = new OidManagerProviderFactoryPv();
		new OidManagerProviderFactoryPv(__fpcvirtualclass, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, byte[].class, TElCustomCryptoProviderManager.class,
						TElCustomCryptoProvider.class }).fpcDeepCopy(pv);
		return pv.invoke(OID, Manager, CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass,
			int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		return new TElECDHPublicKeyCrypto(Alg, Manager, CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass, int Alg,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		AlgManagerProviderFactoryPv pv = new AlgManagerProviderFactoryPv();
		new AlgManagerProviderFactoryPv(__fpcvirtualclass, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, int.class, TElCustomCryptoProviderManager.class,
						TElCustomCryptoProvider.class }).fpcDeepCopy(pv);
		return pv.invoke(Alg, Manager, CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		return new TElECDHPublicKeyCrypto(Manager, CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass,
			TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		ManagerProviderFactoryPv pv = new ManagerProviderFactoryPv();
		new ManagerProviderFactoryPv(__fpcvirtualclass, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class })
				.fpcDeepCopy(pv);
		return pv.invoke(Manager, CryptoProvider);
	}

	public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass) {
		return new TElECDHPublicKeyCrypto();
	}

	public static TElECDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> __fpcvirtualclass) {
		NoArgFactoryPv pv = new NoArgFactoryPv();
		new NoArgFactoryPv(__fpcvirtualclass, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class }).fpcDeepCopy(pv);
		return pv.invoke();
	}
	
  /**
   * Each nested wrapper packs its arguments into an Object array in declaration order, invokes the
   * bound method and casts the result to TElECDHPublicKeyCrypto. A mismatch with the parameter
   * types given when binding would fail at call time.
   */
  private static final class ProviderFactoryPv extends FpcBaseProcVarType { public ProviderFactoryPv(Object inst, String methodName, Class[] argTypes) {
    super(inst, methodName, argTypes); }
    public ProviderFactoryPv(TMethod meth) { super(meth); }
    public ProviderFactoryPv() { super(); }
    public final TElECDHPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider) { Object[] arr = new Object[1]; int _i = 0; arr[_i++] = CryptoProvider; TElECDHPublicKeyCrypto result = null; result = (TElECDHPublicKeyCrypto) this.invokeObjectFunc(arr); return result; } }
  private static final class OidProviderFactoryPv extends FpcBaseProcVarType { public OidProviderFactoryPv(Object inst, String methodName, Class[] argTypes) {
    super(inst, methodName, argTypes); }
    public OidProviderFactoryPv(TMethod meth) { super(meth); }
    public OidProviderFactoryPv() { super(); }
    public final TElECDHPublicKeyCrypto invoke(byte[] OID,TElCustomCryptoProvider CryptoProvider) { Object[] arr = new Object[2]; int _i = 0; arr[_i++] = OID; arr[_i++] = CryptoProvider; TElECDHPublicKeyCrypto result = null; result = (TElECDHPublicKeyCrypto) this.invokeObjectFunc(arr); return result; } }
  private static final class AlgProviderFactoryPv extends FpcBaseProcVarType { public AlgProviderFactoryPv(Object inst, String methodName, Class[] argTypes) {
    super(inst, methodName, argTypes); }
    public AlgProviderFactoryPv(TMethod meth) { super(meth); }
    public AlgProviderFactoryPv() { super(); }
    public final TElECDHPublicKeyCrypto invoke(int Alg,TElCustomCryptoProvider CryptoProvider) { Object[] arr = new Object[2]; int _i = 0; arr[_i++] = Alg; arr[_i++] = CryptoProvider; TElECDHPublicKeyCrypto result = null; result = (TElECDHPublicKeyCrypto) this.invokeObjectFunc(arr); return result; } }
  private static final class OidManagerProviderFactoryPv extends FpcBaseProcVarType { public OidManagerProviderFactoryPv(Object inst, String methodName, Class[] argTypes) {
    super(inst, methodName, argTypes); }
    public OidManagerProviderFactoryPv(TMethod meth) { super(meth); }
    public OidManagerProviderFactoryPv() { super(); }
    public final TElECDHPublicKeyCrypto invoke(byte[] OID,TElCustomCryptoProviderManager Manager,TElCustomCryptoProvider CryptoProvider) { Object[] arr = new Object[3]; int _i = 0; arr[_i++] = OID; arr[_i++] = Manager; arr[_i++] = CryptoProvider; TElECDHPublicKeyCrypto result = null; result = (TElECDHPublicKeyCrypto) this.invokeObjectFunc(arr); return result; } }
  private static final class AlgManagerProviderFactoryPv extends FpcBaseProcVarType { public AlgManagerProviderFactoryPv(Object inst, String methodName, Class[] argTypes) {
    super(inst, methodName, argTypes); }
    public AlgManagerProviderFactoryPv(TMethod meth) { super(meth); }
    public AlgManagerProviderFactoryPv() { super(); }
    public final TElECDHPublicKeyCrypto invoke(int Alg,TElCustomCryptoProviderManager Manager,TElCustomCryptoProvider CryptoProvider) { Object[] arr = new Object[3]; int _i = 0; arr[_i++] = Alg; arr[_i++] = Manager; arr[_i++] = CryptoProvider; TElECDHPublicKeyCrypto result = null; result = (TElECDHPublicKeyCrypto) this.invokeObjectFunc(arr); return result; } }
  private static final class ManagerProviderFactoryPv extends FpcBaseProcVarType { public ManagerProviderFactoryPv(Object inst, String methodName, Class[] argTypes) {
    super(inst, methodName, argTypes); }
    public ManagerProviderFactoryPv(TMethod meth) { super(meth); }
    public ManagerProviderFactoryPv() { super(); }
    public final TElECDHPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager,TElCustomCryptoProvider CryptoProvider) { Object[] arr = new Object[2]; int _i = 0; arr[_i++] = Manager; arr[_i++] = CryptoProvider; TElECDHPublicKeyCrypto result = null; result = (TElECDHPublicKeyCrypto) this.invokeObjectFunc(arr); return result; } }
  private static final class NoArgFactoryPv extends FpcBaseProcVarType { public NoArgFactoryPv(Object inst, String methodName, Class[] argTypes) {
    super(inst, methodName, argTypes); }
    public NoArgFactoryPv(TMethod meth) { super(meth); }
    public NoArgFactoryPv() { super(); }
    public final TElECDHPublicKeyCrypto invoke() { Object[] arr = new Object[0]; TElECDHPublicKeyCrypto result = null; result = (TElECDHPublicKeyCrypto) this.invokeObjectFunc(arr); return result; } }

  static {
    // Runs once when the class loads; the helper has an empty body.
    fpc_init_typed_consts_helper();
  }
  public static void fpc_init_typed_consts_helper() { 
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable is rethrown as itself. The
    // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
    throw (T) thrown;
  }
  
  
  /**
   * Only checks the identifier type: anything but an EC algorithm identifier, null included, is
   * rejected, and no parameters are read from it.
   */
  public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
  { 
    try
    { 
      if (!(AlgorithmIdentifier instanceof TElECAlgorithmIdentifier)) 
        throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    }
    catch (Throwable e)
    { 
      throw sneakyThrow(e);
    } 
  }

  /**
   * Applies the same type check as loadParameters, and nothing is written into the identifier.
   */
  public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
  { 
    try
    { 
      if (!(AlgorithmIdentifier instanceof TElECAlgorithmIdentifier)) 
        throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    }
    catch (Throwable e)
    { 
      throw sneakyThrow(e);
    } 
  }
}
