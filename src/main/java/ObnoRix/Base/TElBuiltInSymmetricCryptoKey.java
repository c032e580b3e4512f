/*
 * Holds a symmetric key whose value, IV and mode live in the base key class, tagged with a numeric
 * algorithm id. Keys get their material by random generation (key and IV separately), by reading
 * an algorithm OID and parameters, or by importing a byte blob. Import and export share one blob
 * format that ends in a SHA-256 check, and the secret variants delegate to the public ones.
 * Cloning, comparison and reset work on the same three pieces of state. The static create resolves
 * and calls create__fpcvirtualclassmethod__ on a given class through a reflective procedure
 * variable.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCryptoKey extends TElBuiltInCryptoKey
{
	/**
	 * Numeric algorithm id: 0 until set by the OID constructor, a successful import,
	 * changeAlgorithm or clone, and written as the first two blob bytes on export.
	 */
	int FAlgorithm;

	@Override
	public int getBits()
	{
		int result = 0;
		
		byte[] value = getValue();
		// Byte length shifted left by 3, so a 16-byte key reports 128 bits and a null or empty
		// value reports 0.
		result = (value != null ? value.length : 0) << 3;
		return result;
	}

	@Override
	public int getAlgorithm()
	{
		int result = 0;
		
		result = FAlgorithm;
		return result;
	}

	@Override
	public boolean getIsPublic()
	{
		boolean result = false;
		
		// Both public and secret report true, which fits importSecret and exportSecret delegating
		// to the public methods, so the whole key goes out either way.
		result = true;
		return result;
	}

	@Override
	public boolean getIsSecret()
	{
		boolean result = false;
		
		result = true;
		return result;
	}

	@Override
	public boolean getIsExportable()
	{
		boolean result = false;
		
		result = true;
		return result;
	}

	@Override
	public boolean getIsPersistent()
	{
		boolean result = false;
		
		// The key is never persistent and getKeyStorage returns null, so it is not backed by any
		// storage object.
		result = false;
		return result;
	}

	@Override
	public boolean getIsValid()
	{
		boolean result = false;
		
		result = true;
		return result;
	}

	@Override
	public TElCustomCryptoKeyStorage getKeyStorage()
	{
		TElCustomCryptoKeyStorage result = null;
		
		result = null;
		return result;
	}

	public TElBuiltInSymmetricCryptoKey(TElCustomCryptoProvider CryptoProvider)
	{
		super(CryptoProvider);
		FAlgorithm = 0;
	}

	public TElBuiltInSymmetricCryptoKey(TElCustomCryptoProvider CryptoProvider, byte[] AlgOID, byte[] AlgParams)
	{
		super(CryptoProvider);
		
		byte[] AlgIV = new byte[0];
		int AlgKeyLen = 0;
		
		// The algorithm comes from the OID alone; the IV is set only when
		// extractSymmetricCipherParams returns true, and the one-element arrays carry its out
		// values back.
		FAlgorithm = SBConstants.getAlgorithmByOID(AlgOID, false);
		AlgKeyLen = 0;
		AlgIV = SBUtils.emptyArray();
		int[] tempvar_AlgKeyLen = new int[1];
		tempvar_AlgKeyLen[0] = AlgKeyLen;
		byte[][] tempvar_AlgIV = new byte[1][];
		system.fpc_initialize_array_dynarr(tempvar_AlgIV, 0);
		tempvar_AlgIV[0] = AlgIV;
		boolean extracted = SBCryptoProvUtils.extractSymmetricCipherParams(AlgOID,
			AlgParams, tempvar_AlgKeyLen, tempvar_AlgIV);
		AlgKeyLen = tempvar_AlgKeyLen[0];
		AlgIV = tempvar_AlgIV[0];
		if (extracted)
		{
			setIV(AlgIV);
		}
	}

	public TElBuiltInSymmetricCryptoKey()
	{
	}

	@Override
	public void generate(int Bits, TElCPParameters Params, TSBProgressFunc Func, TObject ProgressData)
	{
		// Func is dereferenced for the copy, so it must not be null even though the copy is not
		// used afterwards.
		TSBProgressFunc ProgressFunc = new TSBProgressFunc();
		Func.fpcDeepCopy(ProgressFunc);
		
		byte[] FKey = new byte[0];
		
		// Bits must be a multiple of 8: 128 gives 16 random key bytes, 100 raises error 88100, and
		// 0 stores an empty key.
		if (Bits % 8 == 0)
		{
			FKey = new byte[Bits >>> 3];
			SBRandom.sbRndGenerate(FKey, 0, Bits >>> 3);
			setValue(FKey);
		}
		else
		{
			throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88100, "Invalid input block size"));
		}
	}

	public void generateIV(int Bits)
	{
		
		byte[] FIV = new byte[0];
		
		// Same rule as generate, but the random bytes become the IV and the key value is
		// untouched.
		if (Bits % 8 == 0)
		{
			FIV = new byte[Bits >>> 3];
			SBRandom.sbRndGenerate(FIV, 0, Bits >>> 3);
			setIV(FIV);
		}
		else
		{
			throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88100, "Invalid input block size"));
		}
	}

	// Key blob layout: algorithm (2), key length (2), key, IV length (2), IV, SHA-256 of the preceding bytes (32)
	@Override
	public void importPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		
		byte[] Hash = new byte[0];
		byte[] OrigHash = new byte[0];
		byte[] FKey = new byte[0];
		byte[] FIV = new byte[0];
		int MinSize = 0;
		int MaxSize = 0;
		int NeedIVSize = 0;
		int Alg = 0;
		int KeySize = 0;
		int IVSize = 0;
		
		// 38 is the smallest blob: three 2-byte fields plus the 32-byte hash, with an empty key
		// and IV.
		if (Size >= 6 + 32)
		{
			try
			{
				// Big-endian 16-bit reads: bytes 0x70 0x01 give 28673.
				Alg = ((((int) Buffer[StartIndex]) & 0xff) << 8) +
					(((int) Buffer[StartIndex + 1]) & 0xff) & 0xffff;
				KeySize = (((((int) Buffer[StartIndex + 2]) & 0xff)) << 8)
					+ (((int) Buffer[StartIndex + 3]) & 0xff);
				// Checking this first keeps the IV-length bytes at offsets 4+KeySize and 5+KeySize
				// inside Size.
				if (KeySize + 6 + 32 > Size)
				{
					throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
				}
				
				// Ids missing from the switch keep these defaults: a key of 1 to 56 bytes and no
				// IV allowed.
				MinSize = 1;
				MaxSize = 56;
				NeedIVSize = 0;
				// Allowed key and IV sizes per algorithm
				switch (Alg)
				{
					case 28673:
						MinSize = 1;
						MaxSize = 32;
						NeedIVSize = 0;
						break;
					case 28674:
						MinSize = 8;
						MaxSize = 8;
						NeedIVSize = 8;
						break;
					case 28675:
						MinSize = 24;
						MaxSize = 24;
						NeedIVSize = 8;
						break;
					case 28676:
						MinSize = 1;
						MaxSize = 16;
						NeedIVSize = 8;
						break;
					case 28677:
						MinSize = 16;
						MaxSize = 16;
						NeedIVSize = 16;
						break;
					case 28678:
						MinSize = 24;
						MaxSize = 24;
						NeedIVSize = 16;
						break;
					case 28679:
						MinSize = 32;
						MaxSize = 32;
						NeedIVSize = 16;
						break;
					case 28688:
						MinSize = 4;
						MaxSize = 56;
						NeedIVSize = 8;
						break;
					case 28689:
					case 28690:
					case 28693:
						MinSize = 16;
						MaxSize = 32;
						NeedIVSize = 16;
						break;
					case 28691:
					case 28692:
						MinSize = 16;
						MaxSize = 16;
						NeedIVSize = 8;
						break;
				}
				// For example id 28675 accepts only a 24-byte key, so a 16-byte key is rejected
				// here.
				if ((KeySize < MinSize) || (KeySize > MaxSize))
				{
					throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
				}
				IVSize = (((((int) Buffer[StartIndex + 4 + KeySize]) & 0xff)) << 8)
					+ (((int) Buffer[StartIndex + 5 + KeySize]) & 0xff);
				// The IV must be absent or exactly NeedIVSize long, and the whole blob must fit: a
				// 16-byte key and 16-byte IV need Size of at least 70.
				if (((IVSize != NeedIVSize) && (IVSize != 0)) || (IVSize + KeySize + 6 + 32 > Size))
				{
					throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
				}
				Hash = new byte[32];
				SBUtils.sbMove(Buffer, StartIndex + 6 + KeySize + IVSize, Hash, 0, 32);
				// The digest covers the header, key and IV, which is everything before the stored
				// hash.
				OrigHash = SBUtils.digestToByteArray256(
					SBSHA2.hashSHA256(Buffer, StartIndex, IVSize + KeySize + 6));
				if (!SBUtils.compareMem(Hash, 0, OrigHash, 0, 32))
				{
					throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
				}
				// State is changed only after every check passes, so a failed import leaves
				// algorithm, key and IV as they were.
				FAlgorithm = Alg;
				FKey = new byte[KeySize];
				FIV = new byte[IVSize];
				SBUtils.sbMove(Buffer, StartIndex + 4, FKey, 0, KeySize);
				SBUtils.sbMove(Buffer, StartIndex + 6 + KeySize, FIV, 0, IVSize);
				setValue(FKey);
				setIV(FIV);
			}
			finally
			{
				 // Runs on success and on error, passing each hash buffer to releaseArray through
				 // a one-element wrapper and reading back what it leaves.
				 byte[][] tempvar_Hash = new byte[1][]; 
			                system.fpc_initialize_array_dynarr( tempvar_Hash, 0 ); 
			                tempvar_Hash[ 0 ] = Hash;
				SBUtils.releaseArray(tempvar_Hash);
				Hash = tempvar_Hash[ 0 ]; 
				byte[][] tempvar_OrigHash = new byte[1][]; 
			                system.fpc_initialize_array_dynarr( tempvar_OrigHash, 0 ); 
			                tempvar_OrigHash[ 0 ] = OrigHash;
				SBUtils.releaseArray(tempvar_OrigHash);
				OrigHash = tempvar_OrigHash[ 0 ]; 
			}
		}
		else
		{
			throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
		}
	}

	@Override
	public void importSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		// Secret import reads the same blob format as public import.
		importPublic(Buffer, StartIndex, Size, Params);
	}

	@Override
	public void exportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		
		byte[] Hash = new byte[0];
		int KeySize = 0;
		int IVSize = 0;
		
		try
		{
			byte[] iv = getIV();
			byte[] value = getValue();
			// Size[0] is the capacity on input and the blob length on output; a 16-byte key with a
			// 16-byte IV needs 70 bytes.
			if (38 + (iv != null ? iv.length : 0) + (value != null ? value.length : 0) <= Size[0])
			{
				iv = getIV();
				value = getValue();
				Size[0] = 38 + (iv != null ? iv.length : 0) + (value != null ? value.length : 0);
				value = getValue();
				KeySize = value != null ? value.length : 0;
				iv = getIV();
				IVSize = iv != null ? iv.length : 0;
				// Header and lengths are written big-endian, mirroring the reads in importPublic.
				Buffer[0][StartIndex] = (byte) ((FAlgorithm >>> 8) & 0xff);
				Buffer[0][StartIndex + 1] = (byte) (FAlgorithm & 0xff);
				Buffer[0][StartIndex + 2] = (byte) ((KeySize >>> 8) & 0xff);
				Buffer[0][StartIndex + 3] = (byte) (KeySize & 0xff);
				SBUtils.sbMove(getValue(), 0, Buffer[0], StartIndex + 4, KeySize);
				Buffer[0][StartIndex + 4 + KeySize] = (byte) ((IVSize >>> 8) & 0xff);
				Buffer[0][StartIndex + 5 + KeySize] = (byte) (IVSize & 0xff);
				SBUtils.sbMove(FIV, 0, Buffer[0], StartIndex + 6 + KeySize, IVSize);
				// Size[0] minus 32 covers header, key and IV, and the hash is placed right after
				// them, where importPublic expects it.
				Hash = SBUtils.digestToByteArray256(
					SBSHA2.hashSHA256(Buffer[0], StartIndex, Size[0] - 32));
				SBUtils.sbMove(Hash, 0, Buffer[0], StartIndex + 6 + KeySize + IVSize, 32);
			}
			else
			{
				// A Size of 0 acts as a length query: nothing is written and the needed length is
				// returned; any other too-small capacity raises 88080.
				if (Size[0] != 0)
				{
					throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88080, "Buffer too small"));
				}
				iv = getIV();
				value = getValue();
				Size[0] = 38 + (iv != null ? iv.length : 0) + (value != null ? value.length : 0);
			}
		}
		finally
		{
			 byte[][] tempvar_Hash = new byte[1][]; 
			                system.fpc_initialize_array_dynarr( tempvar_Hash, 0 ); 
			                tempvar_Hash[ 0 ] = Hash;
			SBUtils.releaseArray(tempvar_Hash);
			Hash = tempvar_Hash[ 0 ]; 
		}
	}

	@Override
	public void exportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		// Secret export writes the same blob as public export.
		exportPublic(Buffer, StartIndex, Size, Params);
	}

	@Override
	public void changeAlgorithm(int Algorithm)
	{
		// Only relabels the key; the key and IV lengths are not checked against the new id.
		FAlgorithm = Algorithm;
	}

	@Override
	public void reset()
	{
		// Clears mode, IV and value but keeps FAlgorithm.
		FMode = 0;
		FIV = new byte[0];
		FValue = new byte[0];
	}

	@Override
	public TElCustomCryptoKey clone(TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		
		TElCustomCryptoKey Key = null;
		// Only keys of the built-in provider can be cloned; the copy gets the same algorithm,
		// mode, IV and value.
		if (!(FCryptoProvider instanceof TElBuiltInCryptoProvider))
		{
			throw system.<RuntimeException>sneakyThrow(new EElBuiltInCryptoProviderError(88084, "Unsupported crypto provider"));
		}
		Key = new TElBuiltInSymmetricCryptoKey(FCryptoProvider);
		((TElBuiltInSymmetricCryptoKey) Key).FAlgorithm = FAlgorithm;
		((TElBuiltInSymmetricCryptoKey) Key).setMode(FMode);
		((TElBuiltInSymmetricCryptoKey) Key).setIV(FIV);
		((TElBuiltInSymmetricCryptoKey) Key).setValue(FValue);
		result = Key;
		return result;
	}

	@Override
	public TElCustomCryptoKey clonePublic(TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		
		TElCustomCryptoKey Key = null;
		// With no public/secret split, the public clone is a full clone.
		Key = clone(Params);
		result = Key;
		return result;
	}

	@Override
	public void clearPublic()
	{
	}

	@Override
	public void clearSecret()
	{
	}

	@Override
	public byte[] getKeyProp(byte[] propID, byte[] defaultValue)
	{
		byte[] result = new byte[0];
		
		// No properties are kept: every lookup returns an empty array whatever the default, and
		// setKeyProp stores nothing.
		result = SBUtils.emptyArray();
		return result;
	}

	@Override
	public void setKeyProp(byte[] propID, byte[] value)
	{
	}

	@Override
	public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		boolean result = false;
		
		byte[] B1 = new byte[0];
		result = false;
		B1 = new byte[0];
		// Equality needs a matching algorithm, then equal key length and bytes, then equal IV
		// length and bytes; PublicOnly and Params play no part, and Source must be a
		// TElBuiltInSymmetricCryptoKey once the ids match because it is cast.
		if (Source.getAlgorithm() == getAlgorithm())
		{
			result = true;
			B1 = ((TElBuiltInSymmetricCryptoKey) Source).getValue();
			if (result)
			{
				// The length test runs first, so compareMem is only reached when both arrays have
				// the same size.
				result = (B1 != null ? B1.length : 0) == (FValue != null ? FValue.length : 0) && SBUtils.compareMem(FValue, 0, B1, 0, FValue != null ? FValue.length : 0);
			}
			else
			{
				result = false;
			}
			B1 = ((TElBuiltInSymmetricCryptoKey) Source).getIV();
			if (result)
			{
				result = (B1 != null ? B1.length : 0) == (FIV != null ? FIV.length : 0) && SBUtils.compareMem(FIV, 0, B1, 0, FIV != null ? FIV.length : 0);
			}
			else
			{
				result = false;
			}
			 // Hands the last fetched array to releaseArray through a one-element wrapper.
			 byte[][] tempvar_B1 = new byte[1][]; 
			                system.fpc_initialize_array_dynarr( tempvar_B1, 0 ); 
			                tempvar_B1[ 0 ] = B1;
			SBUtils.releaseArray(tempvar_B1);
			B1 = tempvar_B1[ 0 ]; 
		}
		return result;
	}


	static
	{
		// The helper it calls has an empty body.
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	public static TElBuiltInSymmetricCryptoKey create(Class<? extends TElBuiltInCryptoKey> cls, TElCustomCryptoProvider CryptoProvider)
	{
		// Builds a procedure variable for the method named create__fpcvirtualclassmethod__ on cls
		// with (Class, provider) parameters, copies it into pv, and invokes it with the provider.
		VirtualClassMethodPv pv = new VirtualClassMethodPv();
		((VirtualClassMethodPv)new VirtualClassMethodPv(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProvider.class })).fpcDeepCopy(pv);
		return pv.invoke(CryptoProvider);
	}

	/**
	 * Creates new instance of class TElBuiltInSymmetricCryptoKey and executes constructor {@link TElBuiltInSymmetricCryptoKey#TElBuiltInSymmetricCryptoKey(TElCustomCryptoProvider) TElBuiltInSymmetricCryptoKey.TElBuiltInSymmetricCryptoKey}.
	 * 
	 * @param cls required class
	 * @param CryptoProvider See {@link TElBuiltInSymmetricCryptoKey#TElBuiltInSymmetricCryptoKey(TElCustomCryptoProvider) here}
	 */
	public static TElBuiltInSymmetricCryptoKey create__fpcvirtualclassmethod__(Class<? extends TElBuiltInCryptoKey> cls, TElCustomCryptoProvider CryptoProvider)
	{
		// cls is not used; the instance always comes from the provider constructor.
		TElBuiltInSymmetricCryptoKey result = new TElBuiltInSymmetricCryptoKey(CryptoProvider);
		return result;
	}

	/**
	 * Typed wrapper over the base procedure-variable type: invoke packs the provider into a
	 * one-element argument array and casts the returned object to this key class.
	 */
	private static final class VirtualClassMethodPv extends FpcBaseProcVarType
	{
		public VirtualClassMethodPv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public VirtualClassMethodPv(TMethod meth)
		{
			super(meth);
		}

		public VirtualClassMethodPv()
		{
		}

		public final TElBuiltInSymmetricCryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
		{
			TElBuiltInSymmetricCryptoKey result = null;
			Object[] args = new Object[1];
			args[0] = CryptoProvider;
			result = (TElBuiltInSymmetricCryptoKey) invokeObjectFunc(args);
			return result;
		}
	}
}
