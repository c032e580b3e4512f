/*
 * Provides the Serpent block cipher to the symmetric crypto framework. Constructors fix the key
 * and block sizes from a numeric algorithm ID, an OID or a mode alone. setKeyMaterial checks
 * lengths before the base class stores the material, and the expandKey methods turn that material
 * into the FKey schedule. encryptBlock16 and decryptBlock16 then transform one 16-byte block, held
 * as four ints, using FKey. FKey starts as zeros, so the schedule must be expanded from stored key
 * material before block output means anything. Static methods answer support and default-length
 * queries, and the create overloads build instances through proc-var wrappers naming
 * create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;
import org.freepascal.rtl.system;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInSerpentSymmetricCrypto extends TElBuiltInSymmetricCrypto
{
    /**
     * Round-key schedule of 33 rows of four ints, as Serpent's 32 rounds plus a final key need.
     * Every constructor allocates it, expandKey fills it, and both block directions read the same
     * array.
     */
    protected int [][] FKey;
    
    public void setKeyMaterial(TElCustomCryptoKey Material)
    {
        int l;
        
        byte [] iv = Material.getIV();
        // A null IV counts as length 0, so a missing IV is accepted; a present IV must be exactly
        // one 16-byte block.
        l = (iv == null) ? 0 : iv.length;
        if (l != 0 && l != 16)
        {
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
        }
        byte [] value = Material.getValue();
        // Only 128-, 192- and 256-bit keys pass. For example, a 20-byte key or a null value
        // (length 0) raises error 88070.
        l = (value == null) ? 0 : value.length;
        if (l != 16 && l != 24 && l != 32)
        {
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
        }

        // Reached only after both checks pass, so the base class never stores material with a bad
        // IV or key length.
        super.setKeyMaterial(Material);  
    }

    protected void encryptBlock16(int [] B0, int [] B1, int [] B2, int [] B3)
    {
        @SuppressWarnings("UnusedAssignment") int [] b0 = new int[]{0};
        @SuppressWarnings("UnusedAssignment") int [] b1 = new int[]{0};
        @SuppressWarnings("UnusedAssignment") int [] b2 = new int[]{0};
        @SuppressWarnings("UnusedAssignment") int [] b3 = new int[]{0};

        // Copies the caller's words into local holders and writes them back only after SBSerpent
        // returns. The four arrays are in/out parameters and each needs at least one element.
        b0[0] = B0[0]; b1[0] = B1[0]; b2[0] = B2[0]; b3[0] = B3[0];                

        SBSerpent.encryptBlock(b0,b1,b2,b3,FKey);

        B0[0] = b0[0]; B1[0] = b1[0]; B2[0] = b2[0]; B3[0] = b3[0];
    }

    protected void decryptBlock16(int [] B0, int [] B1, int [] B2, int [] B3)
    {
        // Mirrors encryptBlock16, with the inverse cipher over the same FKey schedule.
        @SuppressWarnings("UnusedAssignment") int [] b0 = new int[]{0};@SuppressWarnings("UnusedAssignment") int [] b1 = new int[]{0};@SuppressWarnings("UnusedAssignment") int [] b2 = new int[]{0};@SuppressWarnings("UnusedAssignment") int [] b3 = new int[]{0};
        b0[0] = B0[0]; b1[0] = B1[0]; b2[0] = B2[0]; b3[0] = B3[0];
        SBSerpent.decryptBlock(b0,b1,b2,b3,FKey);
        B0[0] = b0[0]; B1[0] = b1[0]; B2[0] = b2[0]; B3[0] = b3[0];
    }
    
	protected void expandKeyForEncryption()
    {
        // Reads the stored key material, so setKeyMaterial must have run first. The decryption
        // path builds the identical schedule, because SBSerpent.decryptBlock takes the same FKey.
        SBSerpent.expandKey(FKeyMaterial.getValue(), FKey);
    }

	protected void expandKeyForDecryption()
    {
         SBSerpent.expandKey(FKeyMaterial.getValue(), FKey);
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
    {
        // These isAlgorithmSupported overloads add nothing and defer straight to the base class's
        // static versions.
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID);
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID)
    {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID, MacAlgID);
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte [] AlgOID) throws ClassNotFoundException
    {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgOID);
    }

    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
    {
        // KeyLen and BlockLen act as one-element in/out holders. Their incoming values are passed
        // on, and whatever the base writes is copied back.
        int [] keyLen = new int[]{KeyLen[0]};
        int [] blockLen = new int[]{BlockLen[0]};
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, keyLen, blockLen);
        KeyLen[0] = keyLen[0]; BlockLen[0] = blockLen[0];
    }
    
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte [] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
    {
        int [] keyLen = new int[]{KeyLen[0]};
        int [] blockLen = new int[]{BlockLen[0]};
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, keyLen, blockLen);
        KeyLen[0] = keyLen[0]; BlockLen[0] = blockLen[0];
    }

    public TElBuiltInSerpentSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // The caller's Mode reaches the base only for the four accepted IDs. Any other ID gives
        // cmDefault and then fails the check below.
        super(((AlgID == 28693) || (AlgID == 28700) || 
        (AlgID == 28701) || (AlgID == 28702)) ? Mode : TSBBuiltInSymmetricCryptoMode.cmDefault);
        
        // Allocated before validation, so it exists even on the path that throws.
        FKey = new int[33][4];
        if (!((AlgID == 28693)  || (AlgID == 28700) || 
        (AlgID == 28701) || (AlgID == 28702))) 
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID));

		// 28693 is Serpent without a fixed key size; 28700..28702 are Serpent-128/192/256
		if (AlgID == 28693)
		{
			// A key size of 0 fixes no length, but setKeyMaterial still limits keys to 16, 24 or
			// 32 bytes.
			FKeySize = 0;
			FBlockSize = 16;
		}
		else if (AlgID == 28700)
		{	
			FKeySize = 16; FBlockSize = 16;
		}
		else if (AlgID == 28701)
		{
			FKeySize = 24;
			FBlockSize = 16;
		}
		else
		{
			FKeySize = 32;
			FBlockSize = 16;
		}
    }

    public TElBuiltInSerpentSymmetricCrypto(byte [] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // The base is always built in CBC mode whatever Mode says. Mode is only validated
        // afterwards.
        super(TSBBuiltInSymmetricCryptoMode.cmCBC);
        
        FKey = new int[33][4];
        
        if (!((SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT128_CBC)))
            || (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT192_CBC))) 
            || (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT256_CBC)))) )
        {
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID)));
        }

        // cmDefault also passes the check. Either way the object keeps the cmCBC mode given to the
        // base.
        if (Mode != TSBBuiltInSymmetricCryptoMode.cmCBC && Mode != TSBBuiltInSymmetricCryptoMode.cmDefault)
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation"));

        // The final else can only mean the 256-bit OID, because the check above already rejected
        // every other OID.
        if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT128_CBC)))
            FKeySize = 16; 
        else if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT192_CBC)))
            FKeySize = 24;
        else
            FKeySize = 32;

        FBlockSize = 16;
    }

    public TElBuiltInSerpentSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
    {
        super(Mode);
        // With no algorithm given, the key length defaults to 16 bytes.
        FKeySize = 16;
        FBlockSize = 16;
        FKey = new int[33][4];
    }

    public TElBuiltInSerpentSymmetricCrypto()
    {
        // Leaves FKeySize and FBlockSize at whatever the base constructor sets.
        super();
        FKey = new int[33][4];
    }

    public static TElBuiltInSerpentSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        Object o = null;
        // The class argument c is not used. The (AlgID, Mode) constructor does all the validation
        // and may throw 88081.
        return new TElBuiltInSerpentSymmetricCrypto(AlgID, Mode);
    }
    
	protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> c)
	{
		return TElBuiltInSymmetricCrypto.streamCipher(c);
	}

	protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c)
	{
		return TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(c);
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID)
	{
		boolean result;
		result = false;
		{
			Object __CaseValue3 = AlgID;
			// AlgID is boxed to an Integer, and equals compares it with the boxed literals by
			// value.
			if (__CaseValue3.equals(28693) ||__CaseValue3.equals(28700) ||__CaseValue3.equals(28701) ||__CaseValue3.equals(28702))
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		return result;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte [] AlgOID)
	{
		boolean result;
		// Only the three CBC OIDs count as supported, which matches what the OID constructor
		// accepts.
		if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT128_CBC)) || SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT192_CBC)) || SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT256_CBC)))
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
	{
		boolean result;
		result = false;
		{
			Object __CaseValue4 = AlgID;
			if (__CaseValue4.equals(28693) ||__CaseValue4.equals(28700) ||__CaseValue4.equals(28701) ||__CaseValue4.equals(28702))
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		return result;
	}

	/**
	 * Maps each known OID to its key length with a 16-byte block. Any other OID, including an
	 * empty one, yields 0 for both.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte [] OID, int[] KeyLen, int[] BlockLen)
	{
		if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT128_CBC)))
		{
			KeyLen[0] = 16;
			BlockLen[0] = 16;
		}
		else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT192_CBC)))
		{
			KeyLen[0] = 24;
			BlockLen[0] = 16;
		}
		else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SERPENT256_CBC)))
		{
			KeyLen[0] = 32;
			BlockLen[0] = 16;
		}
		else
		{
			KeyLen[0] = 0;
			BlockLen[0] = 0;
		}
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		{
			Object __CaseValue5 = AlgID;
			// Example: 28701 gives key 24 and block 16 and returns at once, while 28693 matches no
			// branch and falls through to the code below.
			if (__CaseValue5.equals(28700))
			{
				KeyLen[0] = 16;
				BlockLen[0] = 16;
				return;
			}
			else if (__CaseValue5.equals(28701))
			{
				KeyLen[0] = 24;
				BlockLen[0] = 16;
				return;
			}
			else if (__CaseValue5.equals(28702))
			{
				KeyLen[0] = 32;
				BlockLen[0] = 16;
				return;
			}
		}
		// Reached for 28693 and for unknown IDs. 28693 ends with key 0 and block 16; an ID such as
		// 99 ends with 0 and 0.
		KeyLen[0] = 0;
		// Only the generic Serpent algorithm has a known block length without a fixed key length
		if (AlgID != 28693)
		{
			BlockLen[0] = 0;
		}
		else
		{
			BlockLen[0] = 16;
		}
	}

	public static TElBuiltInSerpentSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// pv starts empty. The configured wrapper below is deep-copied into it, and invoke on pv
		// then performs the call.
		CreateByAlgIdProc pv = new CreateByAlgIdProc();
		Class[] __TempTypedConstAddr0 = new Class[3];
		__TempTypedConstAddr0[0] = Class.class;
		__TempTypedConstAddr0[1] = int.class;
		__TempTypedConstAddr0[2] = TSBBuiltInSymmetricCryptoMode.class;
		Object o = null;
		// The wrapper is built from class c, the method name and the parameter types. The call
		// therefore goes to the create__fpcvirtualclassmethod__ overload whose parameter list
		// matches this Class array.
		new CreateByAlgIdProc(c, "create__fpcvirtualclassmethod__", __TempTypedConstAddr0).fpcDeepCopy(pv);
		return pv.invoke(AlgID, Mode);
	}

	public static TElBuiltInSerpentSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte [] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		Object o = null;
		return new TElBuiltInSerpentSymmetricCrypto(AlgOID, Mode);
	}

	public static TElBuiltInSerpentSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, byte [] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
	{
		CreateByOidProc pv = new CreateByOidProc();
		Class[] __TempTypedConstAddr1 = new Class[3];
		__TempTypedConstAddr1[0] = Class.class;
		// "[B" is the JVM name of byte[], and looking it up by name is why this method declares
		// ClassNotFoundException.
		__TempTypedConstAddr1[1] = Class.forName("[B");
		__TempTypedConstAddr1[2] = TSBBuiltInSymmetricCryptoMode.class;
		Object o = null;
		new CreateByOidProc(c, "create__fpcvirtualclassmethod__", __TempTypedConstAddr1).fpcDeepCopy(pv);
		// Returns whatever instance the resolved method builds. Errors from the OID constructor
		// come from that call.
		return pv.invoke(AlgOID, Mode);
	}

	public static TElBuiltInSerpentSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
	{
		Object o = null;
		return new TElBuiltInSerpentSymmetricCrypto(Mode);
	}

	public static TElBuiltInSerpentSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
	{
		CreateByModeProc pv = new CreateByModeProc();
		Class[] __TempTypedConstAddr2 = new Class[2];
		__TempTypedConstAddr2[0] = Class.class;
		__TempTypedConstAddr2[1] = TSBBuiltInSymmetricCryptoMode.class;
		Object o = null;
		new CreateByModeProc(c, "create__fpcvirtualclassmethod__", __TempTypedConstAddr2).fpcDeepCopy(pv);
		// Same pattern with a two-entry type list, resolving to the mode-only overload.
		return pv.invoke(Mode);
	}

	/**
	 * Typed wrapper over FpcBaseProcVarType for the (AlgID, Mode) factory shape; invoke boxes the
	 * arguments and casts the result back.
	 */
	private static final class CreateByAlgIdProc extends FpcBaseProcVarType
	{
		public CreateByAlgIdProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdProc(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgIdProc()
		{
		}

		public final TElBuiltInSerpentSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInSerpentSymmetricCrypto result = null;
			// Arguments go into the array in declared order, AlgID first, then Mode.
			Object[] __TempTypedConstAddr3 = new Object[2];
			__TempTypedConstAddr3[0] = AlgID;
			__TempTypedConstAddr3[1] = Mode;
			// The cast assumes the resolved method returns a TElBuiltInSerpentSymmetricCrypto. Any
			// other object would raise ClassCastException here.
			result = (TElBuiltInSerpentSymmetricCrypto) invokeObjectFunc(__TempTypedConstAddr3);
			return result;
		}
	}

	/**
	 * Same role as CreateByAlgIdProc, for the (OID, Mode) factory shape.
	 */
	private static final class CreateByOidProc extends FpcBaseProcVarType
	{
		public CreateByOidProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByOidProc(TMethod meth)
		{
			super(meth);
		}

		public CreateByOidProc()
		{
		}

		public final TElBuiltInSerpentSymmetricCrypto invoke(byte [] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInSerpentSymmetricCrypto result = null;
			Object[] __TempTypedConstAddr4 = new Object[2];
			__TempTypedConstAddr4[0] = AlgOID;
			__TempTypedConstAddr4[1] = Mode;
			result = (TElBuiltInSerpentSymmetricCrypto) invokeObjectFunc(__TempTypedConstAddr4);
			return result;
		}
	}

	/**
	 * Same role again, for the factory that takes only a Mode.
	 */
	private static final class CreateByModeProc extends FpcBaseProcVarType
	{
		public CreateByModeProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByModeProc(TMethod meth)
		{
			super(meth);
		}

		public CreateByModeProc()
		{
		}

		public final TElBuiltInSerpentSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInSerpentSymmetricCrypto result = null;
			// The array holds just Mode, matching the single-argument invoke signature.
			Object[] __TempTypedConstAddr5 = new Object[1];
			__TempTypedConstAddr5[0] = Mode;
			result = (TElBuiltInSerpentSymmetricCrypto) invokeObjectFunc(__TempTypedConstAddr5);
			return result;
		}
	}

	/**
	 * Its body is empty, so calling it during class loading does no setup.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		// Runs once, when the class is first initialized.
		fpc_init_typed_consts_helper();
	}
}
