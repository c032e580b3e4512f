/*
 * Runs DH public-key operations in streaming form: it hands data to a crypto provider context and
 * collects the results in a byte spool. An init method checks the key material, picks a provider
 * for algorithm code 29703 and stores the context that provider opens in FContext. Each update
 * call asks the provider twice, first for an output size and then to write into the enlarged
 * spool. The final call appends the provider's last output, emits the whole spool through
 * writeToOutput and releases the context. Signing is refused, key material must be
 * TElDHKeyMaterial, and the setters leave state unchanged while FBusy is set; the static create
 * overloads build instances by invoking a class method named create__fpcvirtualclassmethod__
 * through a procedure-variable helper bound to the class passed in.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Builds on TElPublicKeyCrypto, which supplies FKeyMaterial, FContext, FBusy, writeToOutput,
 * adjustContextProps and getSuitableCryptoProvider; the methods here use these members without
 * declaring them.
 */
public class TElDHPublicKeyCrypto extends TElPublicKeyCrypto
{
    /**
     * Holds all output of the current encrypt or decrypt run. The matching init method empties it,
     * each update and final call extends it, and the final call writes it out in a single
     * writeToOutput call.
     */
    protected byte[] FSpool; //array of Byte;
    /**
     * Set to dhpktRaw by every initialize overload, changed only through setCryptoType while not
     * busy, and returned by getCryptoType.
     */
    protected TSBDHPublicKeyCryptoType FCryptoType;
    /**
     * Must run before encryptUpdate and encryptFinal, because both read FContext. Null key
     * material, or material whose getPublicKey() is false, raises EElPublicKeyCryptoError before
     * the spool or context is touched.
     */
    protected void encryptInit()
    {
        try
        {
            Object Params = null;
            if (FKeyMaterial != null)
            {
                if (!FKeyMaterial.getPublicKey())
                    throw new EElPublicKeyCryptoError("Bad key material");

                // Empties the spool so that bytes from an earlier run are not emitted again by the
                // next encryptFinal.
                FSpool = new byte[0];
                Params = new TElCPParameters();
                try
                {
                    // adjustContextProps fills the parameter set first, so the same adjusted
                    // parameters reach both the provider selection and the context init call.
                    adjustContextProps((TElCPParameters)Params);
                    // The provider is chosen for pkoEncrypt and algorithm code 29703. Its
                    // encryptInit receives the key's FKey, mode 0 and the parameters, and the
                    // context it returns is kept in FContext for the update and final calls.
                    FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt, 
                        29703, (TElCPParameters)Params).
                        encryptInit(29703, 0, ((TElKeyMaterial)FKeyMaterial).FKey, 
                        (TElCPParameters)Params, new TSBProgressFunc(), null);
                }
                finally
                {
                    // Runs whether or not the init call threw. freeAndNil receives the object
                    // through a one-element array so that it can replace the caller's reference,
                    // and Params takes back whatever the call leaves there.
                    Object[] paramsRef = new Object[1];
                    paramsRef[0] = Params;
                    SBUtils.freeAndNil(paramsRef);
                    Params = paramsRef[0];
                }
            }
            else
                throw new EElPublicKeyCryptoError("Bad key material");
        }
        catch (Throwable undeclared$)
        {
            // Every Throwable, checked or not, leaves unchanged through rethrow$, so
            // EElPublicKeyCryptoError and provider failures reach the caller with their own type.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Encrypts Size bytes of Buffer starting at Index and appends the provider's output to FSpool.
     * Nothing is written to the output here; all results wait in the spool until encryptFinal.
     */
    protected void encryptUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] tmpBuf;
        int OldLen;
        int OutSize;
        // first call determines the output size
        tmpBuf = new byte[0];
        OldLen = 0;
        OutSize = 0;
        // Both passes below use this provider and FContext, so FContext must already hold the
        // context opened by encryptInit.
        TElCustomCryptoProvider prov = FContext.getCryptoProvider();
        OutSize = 0;
        byte[][] tmpBufRef = new byte[1][];
        tmpBufRef[0]=tmpBuf;
        int[] outSizeRef = new int[1];
        outSizeRef[0]=OutSize;
        // outSizeRef goes in as 0 and comes back holding the size the provider reports for this
        // input. tmpBuf is only the target of this sizing pass, and its contents are never used.
        prov.encryptUpdate(FContext, Buffer, Index, Size, tmpBufRef, 0, 
            outSizeRef, null, new TSBProgressFunc(), null);
        tmpBuf=tmpBufRef[0];
        OutSize=outSizeRef[0];

        // copy result into spool
        OldLen = (FSpool != null) ? FSpool.length : 0;
        // A null spool counts as length 0. Example: with 16 bytes already spooled and a reported
        // size of 32, the spool becomes 48 bytes and the next call writes from offset 16.
        FSpool=(byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        byte[][] spoolRef = new byte[1][];
        spoolRef[0]=FSpool;
        int[] spoolSizeRef = new int[1];
        spoolSizeRef[0]=OutSize;
        // The second pass feeds the same input again and writes into the spool at OldLen.
        // spoolSizeRef starts at the room made available (OutSize) and comes back holding the
        // number of bytes actually written.
        prov.encryptUpdate(FContext, Buffer, Index, Size, spoolRef, OldLen, 
            spoolSizeRef, null, new TSBProgressFunc(), null);
        FSpool=spoolRef[0];
        OutSize=spoolSizeRef[0];


        // Trims the spool to the bytes really produced. In the example above, if the provider
        // wrote 30 of the 32 reserved bytes, the spool ends at 46 rather than 48, so no unused
        // tail bytes are emitted later.
        FSpool=(byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    }

    /**
     * Ends a run started by encryptInit. It appends the provider's final output, emits the whole
     * spool in one call and releases FContext, so another encryptInit is needed before the object
     * can encrypt again.
     */
    protected void encryptFinal()
    {
        byte[] tmpBuf;
        int OutSize;
        int OldLen;
        tmpBuf = new byte[0];
        OutSize = 0;
        OldLen = 0;
        TElCustomCryptoProvider prov = FContext.getCryptoProvider();
        OutSize = 0;
        byte[][] tmpBufRef = new byte[1][];
        tmpBufRef[0]=tmpBuf;
        int[] outSizeRef = new int[1];
        outSizeRef[0]=OutSize;
        // Sizing pass for the final block, as in encryptUpdate but with no input bytes: it only
        // learns how much room the provider asks for.
        prov.encryptFinal(FContext, tmpBufRef, 0, outSizeRef, null, 
            new TSBProgressFunc(), null);
        tmpBuf=tmpBufRef[0];
        OutSize=outSizeRef[0];

        // copy result into spool
        OldLen = (FSpool != null) ? FSpool.length : 0;
        // Extends the spool by the reported final size so that the second call can write after
        // everything the update calls gathered.
        FSpool=(byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OutSize + OldLen], false, true);
        byte[][] spoolRef = new byte[1][];
        spoolRef[0]=FSpool;
        int[] spoolSizeRef = new int[1];
        spoolSizeRef[0]=OutSize;
        // Writes the final bytes at OldLen, and spoolSizeRef returns the count actually written.
        prov.encryptFinal(FContext, spoolRef, OldLen, spoolSizeRef, null, 
            new TSBProgressFunc(), null);
        FSpool=spoolRef[0];
        OutSize=spoolSizeRef[0];

        // Trims to OldLen plus the written count. The length passed to writeToOutput below
        // therefore covers only real output; an empty or null spool gives a length of 0.
        FSpool=(byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OutSize + OldLen], false, true);
        // output spool
        writeToOutput(FSpool, 0, (FSpool != null) ? FSpool.length : 0);

        // release context
        TElCustomCryptoProvider cryptoProvider = FContext.getCryptoProvider();
        // releaseCryptoContext takes the context through a one-element array, and FContext takes
        // back whatever the provider leaves in that slot.
        TElCustomCryptoContext[] contextRef = new TElCustomCryptoContext[1];
        contextRef[0]=FContext;
        cryptoProvider.releaseCryptoContext(
            contextRef);
        FContext=contextRef[0];

        
    }

    /**
     * Same flow as encryptInit but for pkoDecrypt. Here only null key material is refused;
     * getPublicKey() is not consulted.
     */
    protected void decryptInit()
    {
        try
        {
            if (FKeyMaterial != null)
            {
                // Empties the spool so that decryptFinal emits only the output of this run.
                FSpool = new byte[0];
                Object Params = new TElCPParameters();
                try
                {
                    adjustContextProps((TElCPParameters)Params);
                    // The provider is chosen for pkoDecrypt and algorithm code 29703. Its
                    // decryptInit context, opened with mode 0 and the key's FKey, is stored in
                    // FContext.
                    FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt,
                        29703, (TElCPParameters)Params).
                    decryptInit(29703, 0, ((TElKeyMaterial)FKeyMaterial).FKey,
                    (TElCPParameters)Params, new TSBProgressFunc(), null);
                }
                finally
                {
                    // Frees the parameter set in every case, through a one-element array so that
                    // freeAndNil can replace the reference.
                    Object[] paramsRef = new Object[1];
                    paramsRef[0] = Params;
                    SBUtils.freeAndNil(paramsRef);
                    Params = paramsRef[0];
                }            
            }
            else
                throw new EElPublicKeyCryptoError("Bad key material");        
        }
        catch (Throwable undeclared$)
        {
            // Passes any failure through unchanged, as in encryptInit.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Decrypts Size bytes of Buffer from Index using the same two-pass spool scheme as
     * encryptUpdate, and keeps the result until decryptFinal writes it.
     */
    protected void decryptUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] tmpBuf;
        int OldLen;
        int OutSize;
        // first call determines the output size
        tmpBuf = new byte[0];
        OldLen = 0;
        OutSize = 0;
        TElCustomCryptoProvider prov = FContext.getCryptoProvider();
        OutSize = 0;
        byte[][] tmpBufRef = new byte[1][];
        tmpBufRef[0]=tmpBuf;
        int[] outSizeRef = new int[1];
        outSizeRef[0]=OutSize;
        // Sizing pass: tmpBuf receives nothing that is used, and outSizeRef returns the room the
        // provider asks for.
        prov.decryptUpdate(FContext, Buffer, Index, Size, tmpBufRef, 0, 
            outSizeRef, null, new TSBProgressFunc(), null);
        tmpBuf=tmpBufRef[0];
        OutSize=outSizeRef[0];

        // copy result into spool
        OldLen = (FSpool != null) ? FSpool.length : 0;
        // Grows the spool by the reported size, measured from the current length, which counts as
        // 0 when the spool is null.
        FSpool=(byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        byte[][] spoolRef = new byte[1][];
        spoolRef[0]=FSpool;
        int[] spoolSizeRef = new int[1];
        spoolSizeRef[0]=OutSize;
        // Real pass over the same input, writing at OldLen and reporting the bytes actually
        // produced.
        prov.decryptUpdate(FContext, Buffer, Index, Size, spoolRef, OldLen, 
            spoolSizeRef, null, new TSBProgressFunc(), null);
        FSpool=spoolRef[0];
        OutSize=spoolSizeRef[0];

        // Cuts the spool back to OldLen plus the produced count, so any reserved room that went
        // unused is dropped.
        FSpool=(byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
    }

    /**
     * Ends a decryption run: it appends the final output, writes the whole spool and releases
     * FContext, which decryptInit must reopen before further use.
     */
    protected void decryptFinal()
    {
        byte[] tmpBuf;
        int OutSize;
        int OldLen;
        tmpBuf = new byte[0];
        OutSize = 0;
        OldLen = 0;
        TElCustomCryptoProvider prov = FContext.getCryptoProvider();
        OutSize = 0;
        byte[][] tmpBufRef = new byte[1][];
        tmpBufRef[0]=tmpBuf;
        int[] outSizeRef = new int[1];
        outSizeRef[0]=OutSize;
        // Sizing pass for the final block; no input is passed.
        prov.decryptFinal(FContext, tmpBufRef, 0, outSizeRef, null, 
            new TSBProgressFunc(), null);
        tmpBuf=tmpBufRef[0];
        OutSize=outSizeRef[0];

        // copy result into spool
        OldLen = (FSpool != null) ? FSpool.length : 0;
        // Reserves room for the final block after all spooled update output.
        FSpool=(byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        byte[][] spoolRef = new byte[1][];
        spoolRef[0]=FSpool;
        int[] spoolSizeRef = new int[1];
        spoolSizeRef[0]=OutSize;
        // Writes the final block at OldLen and reports the real count.
        prov.decryptFinal(FContext, spoolRef, OldLen, spoolSizeRef, null, 
            new TSBProgressFunc(), null);
        FSpool=spoolRef[0];
        OutSize=spoolSizeRef[0];

        // The trim keeps the spool length equal to the bytes really produced, which is exactly
        // what writeToOutput then receives.
        FSpool=(byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
        // output spool
        writeToOutput(FSpool, 0, (FSpool != null) ? FSpool.length : 0);

        // release context
        TElCustomCryptoProvider cryptoProvider = FContext.getCryptoProvider();
        // The context goes through a one-element array, and FContext takes back the value the
        // provider leaves there.
        TElCustomCryptoContext[] contextRef = new TElCustomCryptoContext[1];
        contextRef[0]=FContext;
        cryptoProvider.releaseCryptoContext(
            contextRef);
        FContext=contextRef[0];
        
    }

    /**
     * Returns the key size in bytes for every operation except signing. It raises an error when
     * the key material is not DH, and for ordinals 0 and 1 it also raises one when the input is
     * longer than the key.
     */
    protected int estimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
    {
        int result;
        result=0;
        try
        {
            // The switch uses the operation's ordinal; only ordinals 2 and 4 take the refusal
            // branch, and all others share the default.
            switch (Operation.fpcOrdinal())
            {
                case 2: //pkoSign
                case 4: //pkoSignCertificate
                    throw new EElPublicKeyCryptoError("Algorithm does not support signing");
                default:
                    // null key material also fails this instanceof test, so a missing key raises
                    // the same error as a wrong key type.
                    if (!(getKeyMaterial() instanceof TElDHKeyMaterial))
                        throw new EElPublicKeyCryptoError("Bad key material");

                    // operations with ordinals 0 and 1 need the input to fit into the key size
                    if ((Integer.compareUnsigned(Operation.fpcOrdinal(), 2) < 0) && (FKeyMaterial.getBits() >>> 3) < InSize)
                        throw new EElPublicKeyCryptoError("Input is too long");

                    // The unsigned shift divides the bit count by 8 and drops the remainder. A
                    // 2048-bit key gives 256, so a 300-byte input under ordinal 0 or 1 throws just
                    // above; a 1020-bit key gives 127.
                    result = (FKeyMaterial.getBits() >>> 3);
                    break;
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
        return result;
    }

    /**
     * Accepts only algorithm code 29703, the same code the init methods pass to the provider; any
     * other value gives false.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz, 
        int Alg)
    {
        boolean result;
        result=false;
        switch (Alg)
        {
            case 29703: result = true; break;
            default: result = false; break;
        }
        return result;
    }

    /**
     * Returns false for every OID, so no OID is reported as supported.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz, 
        byte[] OID)
    {
        boolean result;
        result=false;
        return result;
    }

    protected static String getName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz)
    {
        String result;
        result="";
        result = "DH";
        return result;
    }

    protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz)
    {
        String result;
        result="";
        result = "Implements base DH key exchange functionality";
        return result;
    }

    /**
     * The OID and Alg overloads ignore those arguments and fall through to the provider-only or
     * manager-and-provider overload.
     */
    protected void initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider) 
    {
        initialize(CryptoProvider);
    }

    protected void initialize(int Alg, TElCustomCryptoProvider CryptoProvider) 
    {
        initialize(CryptoProvider);
    }

    protected void initialize(TElCustomCryptoProvider CryptoProvider) 
    {
        super.initialize(CryptoProvider);
        // Set after super.initialize, so every new instance starts in raw mode whatever the base
        // setup did.
        FCryptoType = TSBDHPublicKeyCryptoType.dhpktRaw;

    }

    protected void initialize(byte[] OID, TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider)
    {
        initialize(Manager, CryptoProvider);
    }

    protected void initialize(int Alg, TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider)
    {
        initialize(Manager, CryptoProvider);
    }

    /**
     * Same steps as the provider-only overload, with the manager also handed to the base class.
     */
    protected void initialize(TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider)
    {
        super.initialize(Manager, CryptoProvider);
        FCryptoType = TSBDHPublicKeyCryptoType.dhpktRaw;

    }

    /**
     * While FBusy is set the call is ignored silently; it raises no error, and the previous type
     * stays in force.
     */
    public final void setCryptoType(TSBDHPublicKeyCryptoType Value)
    {
        if (!FBusy)
            FCryptoType = Value;
    }

    public boolean getSupportsEncryption() 
    {
        boolean result;
        result=true;
        return result;
    }

    /**
     * Matches estimateOutputSize, which raises an error for both signing operations.
     */
    public boolean getSupportsSigning() 
    {
        boolean result;
        result=false;
        return result;
    }


    /**
     * Sets public key material to be used. Only DH key material is accepted.
     * @param Material Key material to be set.
     * 
     */
	public void setKeyMaterial(TElPublicKeyMaterial Material) 
    {
        // null and non-DH material both fail the instanceof test and raise the error. While FBusy
        // is set the call does nothing at all, even for bad material, and no error is raised.
        try
        {
            if (!FBusy)
            {
                if (Material instanceof TElDHKeyMaterial)
                    FKeyMaterial = Material;
                else
                    throw new EElPublicKeyCryptoError("Bad key material");
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }


    /**
     * Every constructor ends in one of the two base initialize overloads. The OID and Alg
     * parameters of the other constructors are accepted but not used.
     */
    public TElDHPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
    {
        super();
        initialize(CryptoProvider);
    }

    public TElDHPublicKeyCrypto(byte[] OID, 
        TElCustomCryptoProvider CryptoProvider)
    {
        super();
        initialize(CryptoProvider);
    }

    public TElDHPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        super();
        initialize(CryptoProvider);
    }

    public TElDHPublicKeyCrypto(byte[] OID, 
        TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super();
        initialize(Manager, CryptoProvider);
    }

    public TElDHPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider)
    {
        super();
        initialize(Manager, CryptoProvider);
    }

    public TElDHPublicKeyCrypto(TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider)
    {
        super();
        initialize(Manager, CryptoProvider);
    }

    /**
     * The typed local makes the call pick initialize(TElCustomCryptoProvider); a bare null literal
     * would fit both single-argument overloads.
     */
    public TElDHPublicKeyCrypto()
    {
        super();
        TElCustomCryptoProvider Prov = null;
        initialize(Prov);
    }

    /**
     * Adds no cleanup of its own; FSpool and FContext are left as they are.
     */
    public void Destroy() 
    {
        super.Destroy();
    }

    /**
     * Only checks the identifier's type and raises EElPublicKeyCryptoError for anything that is
     * not TElDHAlgorithmIdentifier, including null; nothing is read into this object.
     */
    public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
        try
        {
	        if (!(AlgorithmIdentifier instanceof TElDHAlgorithmIdentifier))
			    throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same type check as loadParameters; nothing is written into the identifier.
     */
    public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
        try
        {
		    if (!(AlgorithmIdentifier instanceof TElDHAlgorithmIdentifier))
			    throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }


    public TSBDHPublicKeyCryptoType getCryptoType()
    {
        TSBDHPublicKeyCryptoType result;
        result = TSBDHPublicKeyCryptoType.dhpktPKCS1;
        // The initial PKCS1 value is overwritten at once, so the result is always FCryptoType.
        result = FCryptoType;
        return result;
    }

    /**
     * Delegates to the base class's static method with the class passed in, so the answer depends
     * on that class argument and not on this type.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> clazz, 
        int Alg)
    {
        Class __class = clazz;
        boolean result;
        result = TElPublicKeyCrypto.isAlgorithmSupported(__class, Alg);
        return result;
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> clazz, 
        byte[] OID)
    {
        Class __class = clazz;
        boolean result;
        result = TElPublicKeyCrypto.isAlgorithmSupported(__class, OID);
        return result;
    }

    /**
     * Same delegation to the base class for the algorithm name.
     */
    protected static String getName(Class<? extends TElPublicKeyCrypto> clazz)
    {
        Class __class = clazz;
        String result;
        result = TElPublicKeyCrypto.getName(__class);
        return result;
    }

    protected static String getDescription(Class<? extends TElPublicKeyCrypto> clazz)
    {
        Class __class = clazz;
        String result;
        result = TElPublicKeyCrypto.getDescription(__class);
        return result;
    }

    /**
     * Static factory reached by name from create(clazz, CryptoProvider); it builds an instance
     * with the provider-only constructor.
     */
    public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz, 
        TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result;
        result = new TElDHPublicKeyCrypto(CryptoProvider);
        return result;
    }

    /**
     * Procedure-variable wrapper used by create(clazz, CryptoProvider). Its invoke packs the
     * provider into a one-element argument array, runs the bound function through invokeObjectFunc
     * and casts the result.
     */
    private final static class ClassMethodPv1547 
        extends FpcBaseProcVarType 
    {
        public ClassMethodPv1547(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ClassMethodPv1547(TMethod meth)
        {
            super(meth);
        }

        public ClassMethodPv1547()
        {
            super();
        }


        public final TElDHPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args;
            TElDHPublicKeyCrypto result;
            result = null;
            args = new Object[1];
            args[0] = CryptoProvider;
            result = (TElDHPublicKeyCrypto)invokeObjectFunc(args);
            return result;
        }

    }

    /**
     * Builds the instance indirectly: a wrapper is bound to the class passed in, the method name
     * create__fpcvirtualclassmethod__ and that method's exact parameter types, including the
     * leading Class, and is then invoked with the provider.
     */
    public static TElDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clazz, 
        TElCustomCryptoProvider CryptoProvider)
    {
        ClassMethodPv1547 createMethod;
        Class __class = clazz;
        TElDHPublicKeyCrypto result;
        result = null;
        createMethod = new ClassMethodPv1547();
        // The wrapper built from class, name and types is deep-copied into createMethod, and that
        // copy is the one invoked.
        new ClassMethodPv1547((Object)__class, 
            "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProvider.class }).fpcDeepCopy(createMethod);

        result = ((ClassMethodPv1547)createMethod).invoke(CryptoProvider);
        return result;
    }

    public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz, 
        byte[] OID, 
        TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result;
        result = new TElDHPublicKeyCrypto(OID, CryptoProvider);
        return result;
    }

    /**
     * Wrapper for the OID-and-provider factory; invoke stores the arguments in the same order as
     * the bound parameter list after the Class parameter.
     */
    private final static class ClassMethodPv1557 
        extends FpcBaseProcVarType 
    {
        public ClassMethodPv1557(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ClassMethodPv1557(TMethod meth)
        {
            super(meth);
        }

        public ClassMethodPv1557()
        {
            super();
        }


        public final TElDHPublicKeyCrypto invoke(byte[] OID, 
            TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args;
            TElDHPublicKeyCrypto result;
            result = null;
            args = new Object[2];
            args[0] = OID;
            args[1] = CryptoProvider;
            result = (TElDHPublicKeyCrypto)invokeObjectFunc(args);
            return result;
        }

    }

    /**
     * Same indirect construction, bound to the byte[] and provider signature; the OID reaches a
     * constructor that ignores it.
     */
    public static TElDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clazz, 
        byte[] OID, 
        TElCustomCryptoProvider CryptoProvider) 
    {
        ClassMethodPv1557 createMethod;
        Class __class = clazz;
        TElDHPublicKeyCrypto result;
        result = null;
        createMethod = new ClassMethodPv1557();
        new ClassMethodPv1557((Object)__class, 
            "create__fpcvirtualclassmethod__", new Class[] { Class.class, byte[].class, TElCustomCryptoProvider.class }).fpcDeepCopy(createMethod);

        result = ((ClassMethodPv1557)createMethod).invoke(OID, CryptoProvider);
        return result;
    }

    public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz, 
        int Alg, 
        TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result;
        result = new TElDHPublicKeyCrypto(Alg,
            CryptoProvider);
        return result;
    }

    /**
     * Wrapper for the Alg-and-provider factory.
     */
    private final static class ClassMethodPv1567 
        extends FpcBaseProcVarType 
    {
        public ClassMethodPv1567(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ClassMethodPv1567(TMethod meth)
        {
            super(meth);
        }

        public ClassMethodPv1567()
        {
            super();
        }


        public final TElDHPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args;
            TElDHPublicKeyCrypto result;
            result = null;
            args = new Object[2];
            // Alg is boxed to an Integer in the Object array, while the bound type list in create
            // declares int.class for it.
            args[0] = Alg;
            args[1] = CryptoProvider;
            result = (TElDHPublicKeyCrypto)invokeObjectFunc(args);
            return result;
        }

    }

    public static TElDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clazz, 
        int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        ClassMethodPv1567 createMethod;
        Class __class = clazz;
        TElDHPublicKeyCrypto result;
        result = null;
        createMethod = new ClassMethodPv1567();
        new ClassMethodPv1567((Object)__class, 
            "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TElCustomCryptoProvider.class }).fpcDeepCopy(createMethod);

        result = ((ClassMethodPv1567)createMethod).invoke(Alg, CryptoProvider);
        return result;
    }

    public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz, 
        byte[] OID, 
        TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result;
        result = new TElDHPublicKeyCrypto(OID,
            Manager,
            CryptoProvider);
        return result;
    }

    /**
     * Wrapper for the OID, manager and provider factory; invoke builds a three-element argument
     * array in declaration order.
     */
    private final static class ClassMethodPv1577 
        extends FpcBaseProcVarType 
    {
        public ClassMethodPv1577(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ClassMethodPv1577(TMethod meth)
        {
            super(meth);
        }

        public ClassMethodPv1577()
        {
            super();
        }


        public final TElDHPublicKeyCrypto invoke(byte[] OID, 
            TElCustomCryptoProviderManager Manager, 
            TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args;
            TElDHPublicKeyCrypto result;
            result = null;
            args = new Object[3];
            args[0] = OID;
            args[1] = Manager;
            args[2] = CryptoProvider;
            result = (TElDHPublicKeyCrypto)invokeObjectFunc(args);
            return result;
        }

    }

    /**
     * Binds the four-parameter signature (Class, byte[], manager, provider) and invokes it; the
     * OID is ignored by the constructor it reaches.
     */
    public static TElDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clazz, 
        byte[] OID, 
        TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider) 
    {
        ClassMethodPv1577 createMethod;
        Class __class = clazz;
        TElDHPublicKeyCrypto result;
        result = null;
        createMethod = new ClassMethodPv1577();
        new ClassMethodPv1577((Object)__class, 
            "create__fpcvirtualclassmethod__", new Class[] { Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }).fpcDeepCopy(createMethod);

        result = ((ClassMethodPv1577)createMethod).invoke(OID, Manager, CryptoProvider);
        return result;
    }

    public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz, 
        int Alg, 
        TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result;
        result = new TElDHPublicKeyCrypto(Alg,
            Manager,
            CryptoProvider);
        return result;
    }

    /**
     * Wrapper for the Alg, manager and provider factory.
     */
    private final static class ClassMethodPv1587 
        extends FpcBaseProcVarType 
    {
        public ClassMethodPv1587(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ClassMethodPv1587(TMethod meth)
        {
            super(meth);
        }

        public ClassMethodPv1587()
        {
            super();
        }


        public final TElDHPublicKeyCrypto invoke(int Alg, 
            TElCustomCryptoProviderManager Manager, 
            TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args;
            TElDHPublicKeyCrypto result;
            result = null;
            args = new Object[3];
            args[0] = Alg;
            args[1] = Manager;
            args[2] = CryptoProvider;
            result = (TElDHPublicKeyCrypto)invokeObjectFunc(args);
            return result;
        }

    }

    /**
     * Same indirect construction for the Alg overload; the bound types must match
     * create__fpcvirtualclassmethod__(Class, int, manager, provider) exactly.
     */
    public static TElDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clazz, 
        int Alg, 
        TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider)
    {
        ClassMethodPv1587 createMethod;
        Class __class = clazz;
        TElDHPublicKeyCrypto result;
        result = null;
        createMethod = new ClassMethodPv1587();
        new ClassMethodPv1587((Object)__class, 
            "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }).fpcDeepCopy(createMethod);

        result = ((ClassMethodPv1587)createMethod).invoke(Alg, Manager, CryptoProvider);
        return result;
    }

    public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz, 
        TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider)
    {
        TElDHPublicKeyCrypto result;
        result = new TElDHPublicKeyCrypto(Manager,
            CryptoProvider);
        return result;
    }

    /**
     * Wrapper for the manager-and-provider factory.
     */
    private final static class ClassMethodPv1597 
        extends FpcBaseProcVarType 
    {
        public ClassMethodPv1597(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ClassMethodPv1597(TMethod meth)
        {
            super(meth);
        }

        public ClassMethodPv1597()
        {
            super();
        }


        public final TElDHPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, 
            TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args;
            TElDHPublicKeyCrypto result;
            result = null;
            args = new Object[2];
            args[0] = Manager;
            args[1] = CryptoProvider;
            result = (TElDHPublicKeyCrypto)invokeObjectFunc(args);
            return result;
        }

    }

    /**
     * Binds the (Class, manager, provider) factory and invokes it with the manager first, matching
     * the parameter order.
     */
    public static TElDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clazz, 
        TElCustomCryptoProviderManager Manager, 
        TElCustomCryptoProvider CryptoProvider)
    {
        ClassMethodPv1597 createMethod;
        Class __class = clazz;
        TElDHPublicKeyCrypto result;
        result = null;
        createMethod = new ClassMethodPv1597();
        new ClassMethodPv1597((Object)__class, 
            "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }).fpcDeepCopy(createMethod);

        result = ((ClassMethodPv1597)createMethod).invoke(Manager, CryptoProvider);
        return result;
    }

    public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clazz)
    {
        TElDHPublicKeyCrypto result;
        result = new TElDHPublicKeyCrypto();
        return result;
    }

    /**
     * Wrapper for the no-argument factory.
     */
    private final static class ClassMethodPv1607 
        extends FpcBaseProcVarType 
    {
        public ClassMethodPv1607(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public ClassMethodPv1607(TMethod meth)
        {
            super(meth);
        }

        public ClassMethodPv1607()
        {
            super();
        }


        public final TElDHPublicKeyCrypto invoke() 
        {
            Object[] args;
            TElDHPublicKeyCrypto result;
            result = null;
            // The argument array is empty, since the bound parameter list holds only the Class
            // parameter.
            args = new Object[0];
            result = (TElDHPublicKeyCrypto)invokeObjectFunc(args);
            return result;
        }

    }

    /**
     * Binds the Class-only factory, which builds an instance through the no-argument constructor
     * with a null provider.
     */
    public static TElDHPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> clazz)
    {
        ClassMethodPv1607 createMethod;
        Class __class = clazz;
        TElDHPublicKeyCrypto result;
        result = null;
        createMethod = new ClassMethodPv1607();
        new ClassMethodPv1607((Object)__class, 
            "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(createMethod);

        result = ((ClassMethodPv1607)createMethod).invoke();
        return result;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        // At call sites T is inferred as RuntimeException, so this cast is unchecked and the
        // original throwable travels with its own type. The RuntimeException return type only lets
        // callers write throw rethrow$(...), which ends the method for the compiler.
        throw (T) thrown;
    }

    /**
     * Runs once when the class is loaded; the helper it calls has an empty body.
     */
    static 
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {

    }
}
