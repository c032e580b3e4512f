/*
 * Wraps a TElGOST block cipher so the framework's block-mode machinery can drive it one 8-byte
 * block at a time through encryptBlock8 and decryptBlock8. A constructor checks the algorithm by
 * ID or OID and creates the cipher. setKeyMaterial checks the key and IV lengths, and the
 * expandKey hooks then load the key and IV into the cipher through initializeCipher and restart a
 * block counter. When key meshing is on, that counter, shared by both block hooks, triggers
 * doKeyMeshing every 128 blocks in one mode, replacing the cipher's key. S-boxes can be chosen by
 * parameter-set OID or given raw, and the static create methods dispatch reflectively on a class
 * argument.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInGOST28147SymmetricCrypto extends TElBuiltInSymmetricCrypto
{
	/**
	 * The cipher instance that every block hook and meshing step calls into; it is null after the
	 * no-argument constructor until initializeCipher creates it.
	 */
	protected TElGOST fGOST;
	/**
	 * Set to false by every constructor that initialises the cipher, and changed afterwards only
	 * through setUseKeyMeshing.
	 */
	protected boolean FUseKeyMeshing;
	/**
	 * Counts blocks since the last key expansion or meshing, but only advances while meshing is
	 * on.
	 */
	protected int FProcessedBlocks;
	
	@Override
	public void setKeyMaterial(TElCustomCryptoKey Material)
	{
		try
		{
			// The IV may be absent or empty; otherwise it must be exactly one 8-byte block, so a
			// 16-byte IV fails with 88070.
			byte[] iv = Material.getIV();
			int ivLen = iv != null ? iv.length : 0;
			if ((ivLen != 0) && (ivLen != 8))
			{
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			}
			// The key value's length must equal TElGOST's key size exactly; a null value counts as
			// length 0 and fails.
			int keySize = TElGOST.keySize(TElGOST.class);
			byte[] value = Material.getValue();
			if ((value != null ? value.length : 0) != keySize)
			{
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			}
			// The material reaches the base class only after both checks pass.
			super.setKeyMaterial(Material);
		}
		catch (Throwable e)
		{
			// Any failure, including the checks above, leaves through sneakyThrow as an unchecked
			// throw.
			throw sneakyThrow(e);
		}
	}
	
	protected final void doKeyMeshing(int[] IV0, int[] IV1)
	{
		byte[] NewKey = new byte[0];
		byte[] OldIV = new byte[0];
		byte[] NewIV = new byte[0];
		byte[] C = new byte[0];
		int   i = 0;
		int outLen = 0;
		
		// Allocates 32 bytes for the new key and one 8-byte block for each IV.
		NewKey = (byte[])system.fpc_setlength_dynarr_generic(NewKey, new byte[32], false, true);
		OldIV = (byte[])system.fpc_setlength_dynarr_generic(OldIV, new byte[8], false, true);
		NewIV = (byte[])system.fpc_setlength_dynarr_generic(NewIV, new byte[8], false, true);
		C = (byte[])system.fpc_setlength_dynarr_generic(C, new byte[32], false, true);
		
		// Works on a copy of the 32-byte meshing constant.
		SBUtils.sbMove(SBGOSTCommon.SB_GOST_CRYPTOPRO_KEYMESH_C, 0, C, 0, 32);
		
		// the new key is the meshing constant decrypted with the current key
		for(i = 0; i <= 3; i++)
		{
			// Each pass decrypts the 8 bytes at offset i<<3 (0, 8, 16, 24) into the same offset of
			// NewKey; the one-element arrays act as by-reference parameters, so reading them back
			// keeps what the cipher wrote.
			byte[][] keyRef = new byte[][] {NewKey};
			int[] outLenRef = new int[] {outLen};
			fGOST.decrypt_Block(C, (i << 3), 8, keyRef, outLenRef, (i << 3));
			NewKey = keyRef[0];
			outLen = outLenRef[0];
		}
		// Resets the cipher before rekeying, then selects mode 0, matching the setup in
		// initializeCipher.
		fGOST.reset();
		fGOST.setKey(NewKey);
		fGOST.setMode(0);
		// The two 32-bit halves passed in are packed into an 8-byte block and encrypted under the
		// new key, and the result is unpacked back into IV0 and IV1 so the caller sees the new
		// values.
		uIntsToBlock8(IV0[0], IV1[0], OldIV);
		
		byte[][] ivRef = new byte[][] {NewIV};
		int[] outLenRef = new int[] {outLen};
		fGOST.encrypt_Block(OldIV, 0, 8, ivRef, outLenRef, 0);
		NewIV = ivRef[0];
		outLen = outLenRef[0];
		int[] iv0Ref = new int[1];
		int[] iv1Ref = new int[1];
		blockToUInts8(NewIV, iv0Ref, iv1Ref);
		IV0[0] = iv0Ref[0];
		IV1[0] = iv1Ref[0];
	}
	
	@Override
	protected void encryptBlock8(int[] B0, int[] B1)
	{
		// The test comes before the increment: after key expansion the first 128 blocks take the
		// counter to 1 through 128, so the 129th call sees 128, meshes, resets to 0 and moves to
		// 1, giving a mesh before blocks 129, 257 and so on.
		if (FUseKeyMeshing)
		{
			// key meshing after every 128 blocks, only in mode with ordinal 4
			if ((FProcessedBlocks == 128) &&  (FMode.fpcOrdinal() == 4) )
			{
				// The block being encrypted is passed as the IV pair, so its words are replaced by
				// their encryption under the new key before the ordinary encryption below.
				int[] b0Ref = new int[] {B0[0]};
				int[] b1Ref = new int[] {B1[0]};
				doKeyMeshing(b0Ref, b1Ref);
				B0[0] = b0Ref[0];
				B1[0] = b1Ref[0];
				FProcessedBlocks = 0;
			}
			// In any other mode the counter keeps counting; once it passes 128 the equality test
			// never fires again.
			FProcessedBlocks ++;
		}
		// Copies in and back out because TElGOST.encryptBlock updates its arguments through
		// one-element arrays.
		int[] b0Ref = new int[] {B0[0]};
		int[] b1Ref = new int[] {B1[0]};
		(fGOST).encryptBlock(b0Ref, b1Ref);
		B0[0] = b0Ref[0];
		B1[0] = b1Ref[0];
	}
	
	@Override
	protected void decryptBlock8(int[] B0, int[] B1)
	{
		if (FUseKeyMeshing)
		{
			// Follows the same schedule and shares the same counter as encryptBlock8; meshing here
			// still encrypts the block words under the new key, since doKeyMeshing has only that
			// path.
			if ((FProcessedBlocks == 128) &&  (FMode.fpcOrdinal() == 4) )
			{
				int[] b0Ref = new int[] {B0[0]};
				int[] b1Ref = new int[] {B1[0]};
				doKeyMeshing(b0Ref, b1Ref);
				B0[0] = b0Ref[0];
				B1[0] = b1Ref[0];
				FProcessedBlocks = 0;
			}
			FProcessedBlocks ++;
		}
		// The result is copied back so the caller's arrays hold the decrypted words.
		int[] b0Ref = new int[] {B0[0]};
		int[] b1Ref = new int[] {B1[0]};
		(fGOST).decryptBlock(b0Ref, b1Ref);
		B0[0] = b0Ref[0];
		B1[0] = b1Ref[0];
	}
	
	@Override
	protected void expandKeyForEncryption()
	{
		// Both directions reload the key and IV from the current key material and restart the
		// meshing schedule, so a reused instance counts from zero again.
		initializeCipher();
		FProcessedBlocks = 0;
	}
	
	
	@Override
	protected void expandKeyForDecryption()
	{
		initializeCipher();
		FProcessedBlocks = 0;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
	{
		boolean result = false;
		switch(AlgID)
		{
			// Only algorithm ID 28707 is accepted; every other ID returns false.
			case 28707:
			{
				result = true;
				return(boolean)result;
				
			}
			default:
			result = false;
		}
		return(boolean)result;
	}
	
	/**
	 * MacAlgID is ignored, so the answer depends on AlgID alone, as in the two-argument form.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID)
	{
		boolean result = false;
		switch(AlgID)
		{
			case 28707:
			{
				result = true;
				return(boolean)result;
				
			}
			default:
			result = false;
		}
		return(boolean)result;
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID)
	{
		int i = 0;
		boolean result = false;
		// Returns true only when the OID bytes equal the GOST 28147-1989 OID constant.
		result = SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989));
		return(boolean)result;
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		// The algorithm ID is ignored: whatever is passed, both lengths come from TElGOST.
		KeyLen[0] = (int)TElGOST.keySize(TElGOST.class);
		BlockLen[0] = (int)TElGOST.blockSize(TElGOST.class);
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen)
	{
		// The OID is likewise not checked here.
		KeyLen[0] = (int)TElGOST.keySize(TElGOST.class);
		BlockLen[0] = (int)TElGOST.blockSize(TElGOST.class);
	}
	
	protected final void initializeCipher()
	{
		// Creates the cipher only when it is absent, as after the no-argument constructor;
		// otherwise it resets the existing one.
		if (fGOST == null)
		{
			fGOST = new TElGOST();
		}
		else
		{
			fGOST.reset();
		}
		fGOST.setMode(0);
		// FKeyMaterial must already be set, since its key and IV are read directly.
		fGOST.setKey(FKeyMaterial.getValue());
		fGOST.setIV(FKeyMaterial.getIV());
	}
	
	public TElBuiltInGOST28147SymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		super(Mode);
		try
		{
			// Any other ID fails with 88081, and the ID is formatted into the message.
			if (AlgID == 28707)
			{
				fGOST = new TElGOST();
				FBlockSize = (int)TElGOST.blockSize(TElGOST.class);
				FKeySize = TElGOST.keySize(TElGOST.class);
				FUseKeyMeshing = false;
			}
			else
			{
				throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID);
			}
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	public TElBuiltInGOST28147SymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		super(Mode);
		try
		{
			if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989)))
			{
				fGOST = new TElGOST();
				// The caller's OID array is kept as given in FOID.
				FOID = AlgOID;
				FBlockSize = (int)TElGOST.blockSize(TElGOST.class);
				FKeySize = TElGOST.keySize(TElGOST.class);
				FUseKeyMeshing = false;
			}
			else
			{
				// The rejected OID appears in the message in the form oidToStr produces.
				throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
			}
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	public TElBuiltInGOST28147SymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
	{
		super(Mode);
		// Performs no algorithm check and always sets up the GOST cipher.
		fGOST = new TElGOST();
		FBlockSize = (int)TElGOST.blockSize(TElGOST.class);
		FKeySize = TElGOST.keySize(TElGOST.class);
		FUseKeyMeshing = false;
	}
	
	/**
	 * Leaves every field at its default, including a null fGOST, so setParamSet raises 88074 until
	 * initializeCipher creates the cipher.
	 */
	public TElBuiltInGOST28147SymmetricCrypto()
	{
	}
	
	public final void setParamSet(byte[] Value)
	{
		try
		{
			String SBoxes = "";
			if (fGOST == null)
			{
				throw new EElSymmetricCryptoError(88074, "Invalid context");
			}
			// Five parameter-set OIDs are recognised, each mapped to its S-box table string; any
			// other value raises 88077.
			if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_TEST)))
			{
				SBoxes = SBGOSTCommon.SB_GOST28147_89_TestParamSet ;
			}
			else
			if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A)))
			{
				SBoxes = SBGOSTCommon.SB_GOST28147_89_CryptoPro_A_ParamSet ;
			}
			else
			if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_B)))
			{
				SBoxes = SBGOSTCommon.SB_GOST28147_89_CryptoPro_B_ParamSet ;
			}
			else
			if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_C)))
			{
				SBoxes = SBGOSTCommon.SB_GOST28147_89_CryptoPro_C_ParamSet ;
			}
			else
			if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_D)))
			{
				SBoxes = SBGOSTCommon.SB_GOST28147_89_CryptoPro_D_ParamSet ;
			}
			else
			{
				throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
			}
			// The chosen table is built into a substitution block and loaded with init; the key is
			// not touched.
			fGOST.init(TElGOSTBase.makeSubstBlock(TElGOST.class, SBoxes));
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	public final void setSBoxes(byte[] Value)
	{
		try
		{
			// Exactly 128 bytes are required; a null value counts as 0 and fails.
			if ((Value == null ? 0 : Value.length) != 128)
			{
				throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
			}
			// The raw bytes are first converted to a string because makeSubstBlock takes the same
			// string form as the named parameter sets.
			fGOST.init(TElGOSTBase.makeSubstBlock(TElGOST.class, SBUtils.stringOfBytes(Value)));
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public void Destroy()
	{
		// Frees the cipher through a one-element array so freeAndNil can update the slot, then
		// copies the slot back into fGOST before the base class cleans up.
		if (fGOST != null)
		{
			Object[] ref = new Object[]{fGOST};
			SBUtils.freeAndNil(ref);
			fGOST = (TElGOST)ref[0];
		}
		super.Destroy();
	}
	
	public boolean getUseKeyMeshing()
	{
		boolean result = false;
		result = FUseKeyMeshing;
		return(boolean)result;
	}
	
	public void setUseKeyMeshing(boolean value)
	{
		FUseKeyMeshing = value;
	}
	
	protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c)
	{
		// Defers to the base-class version without changing the answer.
		boolean result = TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(c);
		return(boolean)result;
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
	{
		// These plain-named statics forward to the base-class versions with the same class
		// argument.
		boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID);
		return(boolean)result;
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID)
	{
		boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID, MacAlgID);
		return(boolean)result;
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException
	{
		boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgOID);
		return(boolean)result;
	}
	
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		// Copies through fresh one-element arrays so the base call's outputs land back in the
		// caller's arrays.
		int[] keyLenRef = new int[] {KeyLen[0]};
		int[] blockLenRef = new int[] {BlockLen[0]};
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, keyLenRef, blockLenRef);
		KeyLen[0] = keyLenRef[0];
		BlockLen[0] = blockLenRef[0];
	}
	
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
	{
		int[] keyLenRef = new int[] {KeyLen[0]};
		int[] blockLenRef = new int[] {BlockLen[0]};
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, keyLenRef, blockLenRef);
		KeyLen[0] = keyLenRef[0];
		BlockLen[0] = blockLenRef[0];
	}
	
	public static TElBuiltInGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// Each create__fpcvirtualclassmethod__ variant calls the matching constructor directly.
		TElBuiltInGOST28147SymmetricCrypto result = new TElBuiltInGOST28147SymmetricCrypto(AlgID, Mode);
		return(TElBuiltInGOST28147SymmetricCrypto)result;
	}
	
	public static TElBuiltInGOST28147SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// Binds a proc var by reflection to create__fpcvirtualclassmethod__ on class c with these
		// exact parameter types, deep-copies it into pv and invokes it, so the class passed in
		// decides which implementation runs.
		CreateByAlgIdProcVar pv = new CreateByAlgIdProcVar();
		new CreateByAlgIdProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(pv);
		TElBuiltInGOST28147SymmetricCrypto result = pv.invoke(AlgID, Mode);
		return(TElBuiltInGOST28147SymmetricCrypto)result;
	}
	
	public static TElBuiltInGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		TElBuiltInGOST28147SymmetricCrypto result = new TElBuiltInGOST28147SymmetricCrypto(AlgOID, Mode);
		return(TElBuiltInGOST28147SymmetricCrypto)result;
	}
	
	public static TElBuiltInGOST28147SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
	{
		CreateByOidProcVar pv = new CreateByOidProcVar();
		// "[B" is the JVM name of byte[], which the lookup needs to match the OID overload.
		new CreateByOidProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(pv);
		TElBuiltInGOST28147SymmetricCrypto result = pv.invoke(AlgOID, Mode);
		return(TElBuiltInGOST28147SymmetricCrypto)result;
	}
	
	public static TElBuiltInGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
	{
		TElBuiltInGOST28147SymmetricCrypto result = new TElBuiltInGOST28147SymmetricCrypto(Mode);
		return(TElBuiltInGOST28147SymmetricCrypto)result;
	}
	
	public static TElBuiltInGOST28147SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
	{
		CreateByModeProcVar pv = new CreateByModeProcVar();
		new CreateByModeProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(pv);
		TElBuiltInGOST28147SymmetricCrypto result = pv.invoke(Mode);
		return(TElBuiltInGOST28147SymmetricCrypto)result;
	}
	
	protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> c)
	{
		boolean result = TElBuiltInSymmetricCrypto.streamCipher(c);
		return(boolean)result;
	}
	
	/**
	 * A typed wrapper over FpcBaseProcVarType: invoke boxes the arguments into an Object array and
	 * casts the object returned.
	 */
	private static final class CreateByAlgIdProcVar extends FpcBaseProcVarType
	{
		public CreateByAlgIdProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateByAlgIdProcVar(TMethod meth)
		{
			super(meth);
		}
		public CreateByAlgIdProcVar()
		{
			super();
		}
		
		
		public final TElBuiltInGOST28147SymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInGOST28147SymmetricCrypto result = null;
			result = (TElBuiltInGOST28147SymmetricCrypto)invokeObjectFunc(new Object[]{AlgID, Mode});
			return(TElBuiltInGOST28147SymmetricCrypto)result;
		}
	};
	
	/**
	 * Works like CreateByAlgIdProcVar, for the OID overload.
	 */
	private static final class CreateByOidProcVar extends FpcBaseProcVarType
	{
		public CreateByOidProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateByOidProcVar(TMethod meth)
		{
			super(meth);
		}
		public CreateByOidProcVar()
		{
			super();
		}
		
		
		public final TElBuiltInGOST28147SymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInGOST28147SymmetricCrypto result = null;
			result = (TElBuiltInGOST28147SymmetricCrypto)invokeObjectFunc(new Object[]{AlgOID, Mode});
			return(TElBuiltInGOST28147SymmetricCrypto)result;
		}
	};
	
	/**
	 * Works like CreateByAlgIdProcVar, for the overload that takes only a mode.
	 */
	private static final class CreateByModeProcVar extends FpcBaseProcVarType
	{
		public CreateByModeProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateByModeProcVar(TMethod meth)
		{
			super(meth);
		}
		public CreateByModeProcVar()
		{
			super();
		}
		
		
		public final TElBuiltInGOST28147SymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInGOST28147SymmetricCrypto result = null;
			result = (TElBuiltInGOST28147SymmetricCrypto)invokeObjectFunc(new Object[]{Mode});
			return(TElBuiltInGOST28147SymmetricCrypto)result;
		}
	};
	
	
	/**
	 * The body is empty; the static initializer calls it once when the class loads.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Because T is erased, the cast is unchecked and the original throwable is thrown
		// unchanged; the RuntimeException return type only lets callers write throw
		// sneakyThrow(e).
		throw (T)thrown;
	}
	
	
}
