/*
 * Runs a block cipher with 8-byte blocks and 16-byte keys on top of TElBuiltInSymmetricCrypto,
 * accepting only the numeric algorithm ID 28691 or the SB_OID_CAST5_CBC identifier. setKeyMaterial
 * checks the key and IV lengths first, and the key-expansion hooks then build the schedule in FKey
 * from the stored key material. The block hooks pass each pair of words, together with FKey, to
 * SBCAST128, so expansion has to happen before any block is processed. The create methods look up
 * the matching create__fpcvirtualclassmethod__ by reflection on the given class, and that method
 * builds a new instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInCAST128SymmetricCrypto extends TElBuiltInSymmetricCrypto
{
    /**
     * Expanded key schedule, written by both expansion hooks and read by both block hooks, so
     * encryption and decryption share one schedule.
     */
    protected int[] FKey = new int[32];

    static
    {
        // fpc_init_typed_consts_helper is empty, so static initialisation has no other effect.
        fpc_init_typed_consts_helper();
    }

	@Override
    public void setKeyMaterial(TElCustomCryptoKey Material) {
        byte[] Value;
        int ValueSize;
        byte[] IV;
        int IVSize;

        // A null or empty IV counts as size 0 and is accepted; any other IV must be exactly 8
        // bytes, so a 16-byte IV is rejected with code 88070.
        IV = Material.getIV();
        IVSize = (IV != null ? IV.length : 0);
        if (IVSize != 0) {
            if (IVSize != 8) {
                throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
            }
        }

        Value = Material.getValue();
        ValueSize = (Value != null ? Value.length : 0);
        // The key must be exactly 16 bytes; null, 0, 24 or 32 bytes all raise the same 88070 error
        // before the base class stores anything.
        if (ValueSize != 16) {
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
        }

        super.setKeyMaterial(Material);
    }

	@Override
	protected void encryptBlock8(int B0[], int B1[])
    {
		// The words are copied into fresh one-element cells and written back only after encrypt16
		// returns, so a call that throws leaves B0 and B1 unchanged.
		int b0Ref[]=new int[1];
		b0Ref[0]=B0[0];
		int b1Ref[]=new int[1];
		b1Ref[0]=B1[0];
        SBCAST128.encrypt16(b0Ref, b1Ref, FKey);
        B0[0] = b0Ref[0];
        B1[0] = b1Ref[0];
    }

	@Override
	protected void decryptBlock8(int B0[], int B1[])
    {
		// Mirrors encryptBlock8 but calls decrypt16 with the same FKey, which the decryption hook
		// fills with the same schedule.
		int b0Ref[]=new int[1];
		b0Ref[0]=B0[0];
		int b1Ref[]=new int[1];
		b1Ref[0]=B1[0];
        SBCAST128.decrypt16(b0Ref, b1Ref, FKey);
        B0[0] = b0Ref[0];
        B1[0] = b1Ref[0];

    }

	@Override
	protected void expandKeyForEncryption()
    {
        // Reads FKeyMaterial, which the base class holds after setKeyMaterial, so key material
        // must be set before expansion runs.
        SBCAST128.expandKey(FKeyMaterial.getValue(), FKey);
    }

	@Override
	protected void expandKeyForDecryption()
    {
        // Builds the same schedule as the encryption hook; the direction is chosen by decrypt16
        // rather than by a different key layout.
        SBCAST128.expandKey(FKeyMaterial.getValue(), FKey);
    }

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf,int AlgID)
    {
        boolean result;

        // Only 28691 returns true; every other ID returns false.
        switch (AlgID) {
            case 28691 : {
                result = true;
                break;
            }

			default : {
                result = false;
                break;
            }
        }

        return result;
    }

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf,int AlgID, int MacAlgID)
    {
        boolean result;

        // MacAlgID is ignored, so the answer depends only on AlgID, as in the single-ID form.
        switch (AlgID) {
            case 28691 : {
                result = true;
                break;
            }

			default : {
                result = false;
                break;
            }
        }

        return result;
    }

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf,byte[] AlgOID)
    {
        boolean result;

        // Compares byte content, not array identity, against the SB_OID_CAST5_CBC constant.
        result = (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAST5_CBC)));
        return result;
    }

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf,int AlgID, int[] KeyLen, int[] BlockLen)
    {
        // Returns 16 and 8 whatever AlgID is, including unsupported IDs.
        KeyLen[0] = 16;
        BlockLen[0] = 8;
    }

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf,byte[] OID, int[] KeyLen, int[] BlockLen)
    {
        // The OID is not checked; any OID yields 16 and 8.
        KeyLen[0] = 16;
        BlockLen[0] = 8;
    }

	protected static boolean streamCipher__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf)
	{
		// Forwards to the base class's static method, passing typeOfSelf unchanged.
		return TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(typeOfSelf);
	}

	protected static boolean streamCipher(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf)
	{
		return TElBuiltInSymmetricCrypto.streamCipher(typeOfSelf);
	}

	protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf,int AlgID)
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(typeOfSelf, AlgID);
	}

	protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf,int AlgID, int MacAlgID)
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(typeOfSelf, AlgID, MacAlgID);
	}

	protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf,byte[] AlgOID) throws ClassNotFoundException
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(typeOfSelf, AlgOID);
	}

	protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf,int AlgID, int[] KeyLen, int[] BlockLen)
	{
		// Copies the caller's values into temporary cells and writes them back after the base
		// call, so KeyLen and BlockLen act as in-out parameters.
		int keyLenRef[]=new int[1];
		keyLenRef[0]=KeyLen[0];
		int blockLenRef[]=new int[1];
		blockLenRef[0]=BlockLen[0];
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(typeOfSelf, AlgID, keyLenRef, blockLenRef);
		KeyLen[0] = keyLenRef[0];
		BlockLen[0] = blockLenRef[0];
	}

	protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf,byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
	{
		// Same in-out copying as the numeric-ID form; the OID is passed through unchanged.
		int keyLenRef[]=new int[1];
		keyLenRef[0]=KeyLen[0];
		int blockLenRef[]=new int[1];
		blockLenRef[0]=BlockLen[0];
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(typeOfSelf, OID, keyLenRef, blockLenRef);
		KeyLen[0] = keyLenRef[0];
		BlockLen[0] = blockLenRef[0];
	}


    public TElBuiltInCAST128SymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // The super call must come first, so the mode is chosen before the ID check; an
        // unsupported ID passes cmDefault to the base and then fails with 88081, for example ID 1
        // gives "Unsupported algorithm (1)".
        super(AlgID == 28691 ? Mode : TSBBuiltInSymmetricCryptoMode.cmDefault);

        if (AlgID != 28691) {
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID));
        }

        // These sizes match the checks in setKeyMaterial and the values returned by
        // getDefaultKeyAndBlockLengths.
        FBlockSize = 8;
        FKeySize = 16;

    }

    public TElBuiltInCAST128SymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // A matching OID always passes cmCBC to the base constructor, whatever Mode is; a
        // non-matching OID passes cmDefault and then raises 88081.
        super((SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAST5_CBC)) ? TSBBuiltInSymmetricCryptoMode.cmCBC : TSBBuiltInSymmetricCryptoMode.cmDefault));
        if (!SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAST5_CBC)))
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID)));
        // Mode is checked only after the base has been built with cmCBC; cmDefault and cmCBC are
        // allowed and any other mode raises 88076.
        switch (Mode){ 
			case cmDefault : 
			case cmCBC :
                            break;

			default : throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation"));	
        }

        // Stores the caller's array reference as the object's OID.
        FOID = AlgOID;
        FBlockSize = 8;
        FKeySize = 16;
    }

    /**
     * Does no algorithm or mode checks; any Mode is handed to the base as given.
     */
    public TElBuiltInCAST128SymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
    {
        super(Mode);
        FBlockSize = 8;
        FKeySize = 16;
    }

    public static TElBuiltInCAST128SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // Always builds this class, whatever typeOfSelf is.
        return new TElBuiltInCAST128SymmetricCrypto(AlgID, Mode);
    }

    // Dispatches through reflection to create__fpcvirtualclassmethod__ of the given class
    public static TElBuiltInCAST128SymmetricCrypto create(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
    	// Local wrapper whose invoke boxes the ID and mode into an argument array and casts the
    	// reflective result back to this class.
    	class CreateIntProcVar  extends FpcBaseProcVarType
    	{
    		public CreateIntProcVar(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
    		public CreateIntProcVar(TMethod meth) {super(meth);}
    		public CreateIntProcVar() {}
    	    public final TElBuiltInCAST128SymmetricCrypto  invoke(int AlgID,TSBBuiltInSymmetricCryptoMode Mode)
    	    {
        		TElBuiltInCAST128SymmetricCrypto  result=null;
        		Object[] args=new Object[2];
        		Object[] argsAlias = args;
        		argsAlias[0]=AlgID;
        		argsAlias[1]=Mode;
       		 	result = (TElBuiltInCAST128SymmetricCrypto )invokeObjectFunc( args);
        		return result;
        	}
    	}

		CreateIntProcVar signature= new CreateIntProcVar();
    	// int is given as Integer.TYPE, the primitive class, so the lookup matches the int
    	// parameter of create__fpcvirtualclassmethod__ rather than one taking Integer.
    	Class[] argTypes=new Class[3];
    	Class[] argTypesAlias = argTypes;
    	argTypesAlias[0]=java.lang.Class.class;
    	argTypesAlias[1]=java.lang.Integer.TYPE;
    	argTypesAlias[2]=TSBBuiltInSymmetricCryptoMode.class;
    	final String methodName="create__fpcvirtualclassmethod__";
   	 	// Binds the wrapper to typeOfSelf by method name and parameter types, so the
   	 	// create__fpcvirtualclassmethod__ found with that signature is the one invoked.
   	 	signature=new CreateIntProcVar((Object)typeOfSelf, methodName, argTypes);
    	TElBuiltInCAST128SymmetricCrypto result=signature.invoke(AlgID,Mode);


		return result;
    }

    public static TElBuiltInCAST128SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        return new TElBuiltInCAST128SymmetricCrypto(AlgOID, Mode);
    }

    public static TElBuiltInCAST128SymmetricCrypto create(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
    {
    	class CreateOidProcVar  extends FpcBaseProcVarType
    	{
    		public CreateOidProcVar(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
    		public CreateOidProcVar(TMethod meth) {super(meth);}
    		public CreateOidProcVar() {}
    	    public final TElBuiltInCAST128SymmetricCrypto  invoke(byte[] AlgOID,TSBBuiltInSymmetricCryptoMode Mode)
    	    {
        		TElBuiltInCAST128SymmetricCrypto  result=null;
        		Object[] args=new Object[2];
        		Object[] argsAlias = args;
        		argsAlias[0]=AlgOID;
        		argsAlias[1]=Mode;
       		 	result = (TElBuiltInCAST128SymmetricCrypto )invokeObjectFunc( args);
        		return result;
        	}
    	}

		CreateOidProcVar signature= new CreateOidProcVar();
    	Class[] argTypes=new Class[3];
    	Class[] argTypesAlias = argTypes;
    	argTypesAlias[0]=java.lang.Class.class;
    	// "[B" is the JVM name of byte[], and Class.forName can throw ClassNotFoundException,
    	// which this method declares.
    	argTypesAlias[1]=java.lang.Class.forName("[B");
    	argTypesAlias[2]=TSBBuiltInSymmetricCryptoMode.class;
    	final String methodName="create__fpcvirtualclassmethod__";
   	 	// Binds to the OID overload of create__fpcvirtualclassmethod__; the byte[] parameter type
   	 	// tells it apart from the numeric-ID form.
   	 	signature=new CreateOidProcVar((Object)typeOfSelf, methodName, argTypes);
    	TElBuiltInCAST128SymmetricCrypto result=signature.invoke(AlgOID,Mode);


		return result;
    }

    public static TElBuiltInCAST128SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // Goes through the mode-only constructor, so no algorithm or mode is checked.
        return new TElBuiltInCAST128SymmetricCrypto(Mode);
    }

    public static TElBuiltInCAST128SymmetricCrypto create(java.lang.Class<? extends TElBuiltInSymmetricCrypto> typeOfSelf, TSBBuiltInSymmetricCryptoMode Mode)
    {
    	class CreateModeProcVar  extends FpcBaseProcVarType
    	{
    		public CreateModeProcVar(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
    		public CreateModeProcVar(TMethod meth) {super(meth);}
    		public CreateModeProcVar() {}
    	    public final TElBuiltInCAST128SymmetricCrypto  invoke(TSBBuiltInSymmetricCryptoMode Mode)
    	    {
        		TElBuiltInCAST128SymmetricCrypto  result=null;
        		Object[] args=new Object[1];
        		Object[] argsAlias = args;
        		argsAlias[0]=Mode;
       		 	result = (TElBuiltInCAST128SymmetricCrypto )invokeObjectFunc( args);
        		return result;
        	}
    	}

		CreateModeProcVar signature= new CreateModeProcVar();
    	// Two parameter types, Class and the mode, select the mode-only overload among the three
    	// create__fpcvirtualclassmethod__ methods.
    	Class[] argTypes=new Class[2];
    	Class[] argTypesAlias = argTypes;
    	argTypesAlias[0]=java.lang.Class.class;
    	argTypesAlias[1]=TSBBuiltInSymmetricCryptoMode.class;
    	final String methodName="create__fpcvirtualclassmethod__";
   	 	signature=new CreateModeProcVar((Object)typeOfSelf, methodName, argTypes);
    	TElBuiltInCAST128SymmetricCrypto result=signature.invoke(Mode);


		return result;
    }

    /**
     * Sets neither FBlockSize nor FKeySize, unlike the other constructors.
     */
    public TElBuiltInCAST128SymmetricCrypto()
    {
    }

	public static void fpc_init_typed_consts_helper()
    {
    }

}
