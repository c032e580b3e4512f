/*
 * Computes a modular power, base^exponent mod P, from big integers held in the key material, and
 * emits the result bytes through writeToOutput. Callers set the key with setKeyMaterial, then call
 * encryptInit or decryptInit, any number of matching update calls, and then the matching final
 * call. The update calls append their input to FSpool. At the final step a non-empty FSpool
 * replaces the key's DH_X value as the exponent. The encrypt path raises the key's G and the
 * decrypt path raises the key's PEER_Y value, both modulo the key's P. The static create methods
 * build instances through callable objects that are bound by name to the
 * create__fpcvirtualclassmethod__ factories.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInDHPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
	/**
	 * Input collected by encryptUpdate/decryptUpdate since the last init or reset. It is null
	 * after construction, and every reader treats null as length 0.
	 */
	byte[] FSpool;

	/**
	 * Encryption is reported as supported and signing is not, which matches estimateOutputSize
	 * rejecting ordinals 2 and 4.
	 */
	public boolean getSupportsEncryption()
	{
		boolean result = false;
		result = true;
		return result;
	}

	public boolean getSupportsSigning()
	{
		boolean result = false;
		result = false;
		return result;
	}

	/**
	 * Only key material whose algorithm is 29703 is kept. Any other key leaves FKeyMaterial
	 * unchanged and raises error 88070. A null Material fails on the getAlgorithm call before the
	 * check.
	 */
	public void setKeyMaterial(TElCustomCryptoKey Material)
	{
		try
		{
			// 29703 is the DH algorithm identifier
			if (Material.getAlgorithm() == 29703)
			{
				FKeyMaterial = Material;
			}
			else
			{
				{

					throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
				}
			}
		}
		catch (Throwable thrown)
		{
			// Rethrows the same throwable unchanged, so callers receive the
			// EElBuiltInCryptoProviderError itself, not a wrapper.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * True for exactly one algorithm value, 29703, the same value that setKeyMaterial and
	 * estimateOutputSize accept.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
	{
		boolean result = false;
		if (Alg != 29703)
		{
			result = false;
		}
		else
		{
			result = true;
		}
		return result;
	}

	/**
	 * No OID is recognised. Lookup by OID is always false here, even though a constructor takes an
	 * OID.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID)
	{
		boolean result = false;
		result = false;
		return result;
	}

	protected static String getName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		String result = "";
		result = "DH";
		return result;
	}

	protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		String result = "";
		result = "Implements Diffie-Hellman key exchange algorithm";
		return result;
	}

	/**
	 * Adds nothing to the base behaviour. It is the single sink that both final methods write
	 * their result to.
	 */
	protected void writeToOutput(byte[] Buffer, int Index, int Size)
	{
		super.writeToOutput(Buffer, Index, Size);
	}

	/**
	 * Runs the base reset first, then empties the input buffer so a later final call falls back to
	 * the key's DH_X.
	 */
	protected void reset()
	{
		super.reset();

		FSpool = new byte[0];
	}

	/**
	 * None of the constructors store their argument, and none set FSpool, so FSpool is null until
	 * reset or an init method runs.
	 */
	public TElBuiltInDHPublicKeyCrypto(byte[] OID)
	{
	}

	public TElBuiltInDHPublicKeyCrypto(int Alg)
	{
	}

	public TElBuiltInDHPublicKeyCrypto()
	{
	}

	@Override
	public void Destroy()
	{
		super.Destroy();
	}

	/**
	 * Requires key material that reports getIsPublic. Both the null-key case and the non-public
	 * case raise error 88070. On success the input buffer is cleared, so data left from an earlier
	 * run is not reused.
	 */
	public void encryptInit()
	{
		try
		{
			if ((FKeyMaterial != null))
			{
				if (FKeyMaterial.getIsPublic())
				{
					FSpool = new byte[0];
				}
				else
				{
					{
						
						throw new EElBuiltInCryptoProviderError(88070, 
							"Bad key material");
					}
				}
			}
			else
			{
				{
					
					throw new EElBuiltInCryptoProviderError(88070, 
						"Bad key material");
				}
			}
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Appends Size bytes from Buffer[Index..] to the spool. For example, a first call with 3 bytes
	 * and then a call with 5 bytes gives an 8-byte spool, with the second chunk copied at offset
	 * 3.
	 */
	public void encryptUpdate(byte[] Buffer, int Index, int Size)
	{
		int OldLen = 0;

		OldLen = ((FSpool != null) ? FSpool.length : 0);
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+Size], false, true);
		SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
	}

	/**
	 * Computes G^X mod P. G and P come from the key. X comes from the buffered input if there is
	 * any, otherwise from the key's DH_X. The result bytes are passed to writeToOutput.
	 */
	public void encryptFinal()
	{
		byte[] Res = new byte[0];
		byte[] FmtSource = new byte[0];
		byte[] GV = new byte[0];
		byte[] XV = new byte[0];
		byte[] PV = new byte[0];
		TLInt G = null;
		TLInt X = null;
		TLInt P = null;
		TLInt R = null;
		int Size = 0;
		try{

			FmtSource = new byte[0];
			{
				TLInt[] __compatVar0 = new TLInt[1];
				// The four big integers are created before the inner try, so the inner finally can
				// destroy all of them whether or not the computation succeeds.
				SBMath.lCreate(__compatVar0);
				G = __compatVar0[0];
			}
			{
				TLInt[] __compatVar1 = new TLInt[1];
				SBMath.lCreate(__compatVar1);
				X = __compatVar1[0];
			}
			{
				TLInt[] __compatVar2 = new TLInt[1];
				SBMath.lCreate(__compatVar2);
				P = __compatVar2[0];
			}
			{
				TLInt[] __compatVar3 = new TLInt[1];
				SBMath.lCreate(__compatVar3);
				R = __compatVar3[0];
			}
			try{
				// Each property read supplies an empty array as the fallback value, and the length
				// guards below also cover a null result.
				GV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), SBUtils.emptyArray());
				XV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), SBUtils.emptyArray());
				PV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.emptyArray());
				{
					TLInt[] __compatVar4 = new TLInt[1];
					__compatVar4[0] = G;
					SBUtils.pointerToLInt(__compatVar4, GV, ((GV != null) ? GV.length : 0));
					G = __compatVar4[0];
				}
				// Data fed through encryptUpdate takes precedence over the stored DH_X. An init
				// with no updates therefore uses the key's own exponent.
				if (((FSpool != null) ? FSpool.length : 0) == 0)
				{
					{
						TLInt[] __compatVar5 = new TLInt[1];
						__compatVar5[0] = X;
						SBUtils.pointerToLInt(__compatVar5, XV, ((XV != null) ? XV.length : 0));
						X = __compatVar5[0];
					}
				}
				else
				{
					{
						TLInt[] __compatVar6 = new TLInt[1];
						__compatVar6[0] = X;
						SBUtils.pointerToLInt(__compatVar6, FSpool, ((FSpool != null) ? FSpool.length : 0));
						X = __compatVar6[0];
					}
				}
				{
					TLInt[] __compatVar7 = new TLInt[1];
					__compatVar7[0] = P;
					SBUtils.pointerToLInt(__compatVar7, PV, ((PV != null) ? PV.length : 0));
					P = __compatVar7[0];
				}
				{
					TLInt[] __compatVar8 = new TLInt[1];
					__compatVar8[0] = R;
				
					// Argument order is base, exponent, modulus, then the result holder. R
					// receives the value through the one-element array.
					SBMath.lmModPower(G, X, P, __compatVar8, new TSBMathProgressFunc(), null, false);
				
					R = __compatVar8[0];
				}
				// The output buffer gets four bytes per unit of R.Length. For example, a Length of
				// 64 gives a 256-byte buffer.
				Size = (R.Length << 2);
				Res = (byte[]) system.fpc_setlength_dynarr_generic(Res, new byte[(Size)], false, true);
				{
					byte[][] __compatVar9 = new byte[1][];
					system.fpc_initialize_array_dynarr(__compatVar9,0);
					__compatVar9[0] = Res;
					int[] __compatVar10 = new int[1];
					__compatVar10[0] = Size;
					// Size is passed by reference, and the value that comes back is the count of
					// bytes actually written, which may differ from the buffer length.
					SBUtils.lIntToPointer(R, __compatVar9, __compatVar10);
					Res = __compatVar9[0];
					Size = __compatVar10[0];
				}
				// Only the first Size bytes are emitted, as updated by lIntToPointer, not the full
				// buffer length.
				writeToOutput(Res, 0, Size);
			}finally{
				{
					TLInt[] __compatVar16 = new TLInt[1];
					__compatVar16[0] = G;
					SBMath.lDestroy(__compatVar16);
					G = __compatVar16[0];
				}
				{
					TLInt[] __compatVar17 = new TLInt[1];
					__compatVar17[0] = X;
					SBMath.lDestroy(__compatVar17);
					X = __compatVar17[0];
				}
				{
					TLInt[] __compatVar18 = new TLInt[1];
					__compatVar18[0] = P;
					SBMath.lDestroy(__compatVar18);
					P = __compatVar18[0];
				}
				{
					TLInt[] __compatVar19 = new TLInt[1];
					__compatVar19[0] = R;
					SBMath.lDestroy(__compatVar19);
					R = __compatVar19[0];
				}
			}
		}finally{
			{
				byte[][] __compatVar11 = new byte[1][];
				system.fpc_initialize_array_dynarr(__compatVar11,0);
				__compatVar11[0] = Res;
				SBUtils.releaseArray(__compatVar11);
				Res = __compatVar11[0];
			}
			{
				byte[][] __compatVar12 = new byte[1][];
				system.fpc_initialize_array_dynarr(__compatVar12,0);
				__compatVar12[0] = FmtSource;
				SBUtils.releaseArray(__compatVar12);
				FmtSource = __compatVar12[0];
			}
			{
				byte[][] __compatVar13 = new byte[1][];
				system.fpc_initialize_array_dynarr(__compatVar13,0);
				__compatVar13[0] = GV;
				SBUtils.releaseArray(__compatVar13);
				GV = __compatVar13[0];
			}
			{
				byte[][] __compatVar14 = new byte[1][];
				system.fpc_initialize_array_dynarr(__compatVar14,0);
				__compatVar14[0] = XV;
				SBUtils.releaseArray(__compatVar14);
				XV = __compatVar14[0];
			}
			{
				byte[][] __compatVar15 = new byte[1][];
				system.fpc_initialize_array_dynarr(__compatVar15,0);
				__compatVar15[0] = PV;
				SBUtils.releaseArray(__compatVar15);
				PV = __compatVar15[0];
			}
		}
	}

	/**
	 * Mirrors encryptInit but demands a key that reports getIsSecret. A public-only key is
	 * rejected with error 88070.
	 */
	public void decryptInit()
	{
		try
		{
			if ((FKeyMaterial != null))
			{
				if (FKeyMaterial.getIsSecret())
				{
					FSpool = new byte[0];
				}
				else
				{
					{
						
						throw new EElBuiltInCryptoProviderError(88070, 
							"Bad key material");
					}
				}
			}
			else
			{
				{
					
					throw new EElBuiltInCryptoProviderError(88070, 
						"Bad key material");
				}
			}
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Buffers input exactly as encryptUpdate does, so the bytes collected here become the exponent
	 * in decryptFinal.
	 */
	public void decryptUpdate(byte[] Buffer, int Index, int Size)
	{
		int OldLen = 0;

		OldLen = ((FSpool != null) ? FSpool.length : 0);
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+Size], false, true);
		SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
	}

	/**
	 * Computes PeerY^X mod P, where PeerY and P come from the key. The output is sized and written
	 * exactly as in encryptFinal.
	 */
	public void decryptFinal()
	{
		byte[] Res = new byte[0];
		byte[] FmtSource = new byte[0];
		byte[] PV = new byte[0];
		byte[] PeerYV = new byte[0];
		byte[] XV = new byte[0];
		TLInt Y = null;
		TLInt X = null;
		TLInt P = null;
		TLInt R = null;
		int Size = 0;
		try{

			FmtSource = new byte[0];
			{
				TLInt[] __compatVar20 = new TLInt[1];
				SBMath.lCreate(__compatVar20);
				Y = __compatVar20[0];
			}
			{
				TLInt[] __compatVar21 = new TLInt[1];
				SBMath.lCreate(__compatVar21);
				X = __compatVar21[0];
			}
			{
				TLInt[] __compatVar22 = new TLInt[1];
				SBMath.lCreate(__compatVar22);
				P = __compatVar22[0];
			}
			{
				TLInt[] __compatVar23 = new TLInt[1];
				SBMath.lCreate(__compatVar23);
				R = __compatVar23[0];
			}
			try{
				PV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.emptyArray());
				// The base here is the key's PEER_Y property, where the encrypt path uses G.
				PeerYV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), SBUtils.emptyArray());
				{
					TLInt[] __compatVar24 = new TLInt[1];
					__compatVar24[0] = Y;
					SBUtils.pointerToLInt(__compatVar24, PeerYV, ((PeerYV != null) ? PeerYV.length : 0));
					Y = __compatVar24[0];
				}
				// Unlike encryptFinal, DH_X is only read from the key when no input was buffered.
				if (((FSpool != null) ? FSpool.length : 0) == 0)
				{
					XV = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), SBUtils.emptyArray());
					{
						TLInt[] __compatVar25 = new TLInt[1];
						__compatVar25[0] = X;
						SBUtils.pointerToLInt(__compatVar25, XV, ((XV != null) ? XV.length : 0));
						X = __compatVar25[0];
					}
				}
				else
				{
					{
						TLInt[] __compatVar26 = new TLInt[1];
						__compatVar26[0] = X;
						SBUtils.pointerToLInt(__compatVar26, FSpool, ((FSpool != null) ? FSpool.length : 0));
						X = __compatVar26[0];
					}
				}
				{
					TLInt[] __compatVar27 = new TLInt[1];
					__compatVar27[0] = P;
					SBUtils.pointerToLInt(__compatVar27, PV, ((PV != null) ? PV.length : 0));
					P = __compatVar27[0];
				}
				{
					TLInt[] __compatVar28 = new TLInt[1];
					__compatVar28[0] = R;
				
					// Same modular power call as in encryptFinal, but with PeerY as the base.
					SBMath.lmModPower(Y, X, P, __compatVar28, new TSBMathProgressFunc(), null, false);
				
					R = __compatVar28[0];
				}
				// Four bytes per unit of R.Length. Trailing size handling matches encryptFinal.
				Size = (R.Length << 2);
				Res = (byte[]) system.fpc_setlength_dynarr_generic(Res, new byte[(Size)], false, true);
				{
					byte[][] __compatVar29 = new byte[1][];
					system.fpc_initialize_array_dynarr(__compatVar29,0);
					__compatVar29[0] = Res;
					int[] __compatVar30 = new int[1];
					__compatVar30[0] = Size;
					SBUtils.lIntToPointer(R, __compatVar29, __compatVar30);
					Res = __compatVar29[0];
					Size = __compatVar30[0];
				}
				writeToOutput(Res, 0, Size);
			}finally{
				{
					TLInt[] __compatVar36 = new TLInt[1];
					__compatVar36[0] = Y;
					SBMath.lDestroy(__compatVar36);
					Y = __compatVar36[0];
				}
				{
					TLInt[] __compatVar37 = new TLInt[1];
					__compatVar37[0] = X;
					SBMath.lDestroy(__compatVar37);
					X = __compatVar37[0];
				}
				{
					TLInt[] __compatVar38 = new TLInt[1];
					__compatVar38[0] = P;
					SBMath.lDestroy(__compatVar38);
					P = __compatVar38[0];
				}
				{
					TLInt[] __compatVar39 = new TLInt[1];
					__compatVar39[0] = R;
					SBMath.lDestroy(__compatVar39);
					R = __compatVar39[0];
				}
			}
		}finally{
			{
				byte[][] __compatVar31 = new byte[1][];
				system.fpc_initialize_array_dynarr(__compatVar31,0);
				__compatVar31[0] = Res;
				SBUtils.releaseArray(__compatVar31);
				Res = __compatVar31[0];
			}
			{
				byte[][] __compatVar32 = new byte[1][];
				system.fpc_initialize_array_dynarr(__compatVar32,0);
				__compatVar32[0] = FmtSource;
				SBUtils.releaseArray(__compatVar32);
				FmtSource = __compatVar32[0];
			}
			{
				byte[][] __compatVar33 = new byte[1][];
				system.fpc_initialize_array_dynarr(__compatVar33,0);
				__compatVar33[0] = PV;
				SBUtils.releaseArray(__compatVar33);
				PV = __compatVar33[0];
			}
			{
				byte[][] __compatVar34 = new byte[1][];
				system.fpc_initialize_array_dynarr(__compatVar34,0);
				__compatVar34[0] = PeerYV;
				SBUtils.releaseArray(__compatVar34);
				PeerYV = __compatVar34[0];
			}
			{
				byte[][] __compatVar35 = new byte[1][];
				system.fpc_initialize_array_dynarr(__compatVar35,0);
				__compatVar35[0] = XV;
				SBUtils.releaseArray(__compatVar35);
				XV = __compatVar35[0];
			}
		}
	}

	/**
	 * Returns the modulus size in bytes for every allowed operation. It throws for ordinals 2 and
	 * 4, for key algorithms other than 29703, and for over-long input to ordinals 0 and 1.
	 */
	public long estimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
	{
		try
		{
			long result = 0;

			int PLen = 0;

			// Key bits divided by 8 with an unsigned shift. For example, a 2048-bit key gives PLen
			// = 256.
			PLen = (getKeyMaterial().getBits() >>> 3);
			int ordinal = Operation.fpcOrdinal();
			// ordinals 2 and 4 are the signing operations
			if (ordinal != 2 && ordinal != 4)
			{
				if (getKeyMaterial().getAlgorithm() == 29703)
				{
					// Flipping the sign bit turns this into an unsigned test for ordinal < 2.
					// Ordinal 0 gives -2147483648 and ordinal 1 gives -2147483647, both below
					// -2147483646, while ordinal 2 gives exactly -2147483646. Only those two
					// operations check InSize.
					if (((Operation.fpcOrdinal() ^ 0x80000000) < -2147483646) && (PLen < InSize))
					{
						{
							
							throw new EElBuiltInCryptoProviderError("Input too long");
						}
					}
					else
					{
						// The estimate does not depend on InSize. Any input within limits yields
						// PLen.
						result = PLen;
					}
				}
				else
				{
					{
						
						throw new EElBuiltInCryptoProviderError(88070, 
							"Bad key material");
					}
				}
			}
			else
			{
				{
					
					throw new EElBuiltInCryptoProviderError("Not a signing algorithm");
				}
			}
			return result;
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Delegates to the base class's static method of the same name rather than to the
	 * __fpcvirtualclassmethod__ variant above.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
	{
		int i = 0;

		boolean result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(cls, Alg);
		return result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID)
	{
		int i = 0;

		boolean result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(cls, OID);
		return result;
	}

	/**
	 * The name and the description are both taken from the base class's static methods.
	 */
	protected static String getName(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		String result = "";
	result = TElBuiltInPublicKeyCrypto.getName(cls);
		return result;
	}

	protected static String getDescription(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		String result = "";
	result = TElBuiltInPublicKeyCrypto.getDescription(cls);
		return result;
	}

	/* virtual class method */
	public static TElBuiltInDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID)
	{
		Object tempClass = null;
		// Builds the instance directly. The cls argument is not used.
		TElBuiltInDHPublicKeyCrypto result = new TElBuiltInDHPublicKeyCrypto(OID);
		return result;
	}

	/* virtual class method */
	public static TElBuiltInDHPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID) 
		throws ClassNotFoundException
	{
		// Binds a callable to the method create__fpcvirtualclassmethod__ of cls with parameter
		// types (Class, byte[]), copies it into proc, and invokes it with OID.
		CreateOidProc proc = new CreateOidProc();
		Object tempClass = null;
		Class[] argTypes = new Class[2];
		argTypes[0] = Class.class;
		// "[B" is the JVM name of byte[]. This lookup is what the declared ClassNotFoundException
		// comes from.
		argTypes[1] = Class.forName("[B");
		new CreateOidProc(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
		TElBuiltInDHPublicKeyCrypto result = proc.invoke(OID);
		return result;
	}

	/* virtual class method */
	public static TElBuiltInDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
	{
		Object tempClass = null;
		TElBuiltInDHPublicKeyCrypto result = new TElBuiltInDHPublicKeyCrypto(Alg);
		return result;
	}

	/* virtual class method */
	public static TElBuiltInDHPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
	{
		// Same binding pattern as the OID overload, with parameter types (Class, int), so the int
		// factory is chosen.
		CreateAlgProc proc = new CreateAlgProc();
		Object tempClass = null;
		Class[] argTypes = new Class[2];
		argTypes[0] = Class.class;
		argTypes[1] = int.class;
		new CreateAlgProc(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
		TElBuiltInDHPublicKeyCrypto result = proc.invoke(Alg);
		return result;
	}

	/* virtual class method */
	public static TElBuiltInDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		Object tempClass = null;
		TElBuiltInDHPublicKeyCrypto result = new TElBuiltInDHPublicKeyCrypto();
		return result;
	}

	/* virtual class method */
	public static TElBuiltInDHPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		// The binding lists only Class as a parameter type, so it targets the no-argument factory,
		// and invoke passes an empty argument array.
		CreateProc proc = new CreateProc();
		Object tempClass = null;
		Class[] argTypes = new Class[1];
		argTypes[0] = Class.class;
		new CreateProc(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
		TElBuiltInDHPublicKeyCrypto result = proc.invoke();
		return result;
	}

	static public void fpc_init_typed_consts_helper()
	{
	}
	/**
	 * Runs the typed-constant initialiser once when the class loads. The initialiser is empty.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	/**
	 * Callable wrapper whose invoke passes a single byte[] argument and casts the result to this
	 * class.
	 */
	private static final class CreateOidProc extends FpcBaseProcVarType
	{
		public CreateOidProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateOidProc(TMethod meth)
		{
			super(meth);
		}

		public CreateOidProc()
		{
			super();
		}

		/**
		 * Packs OID as the sole argument. A result of another type fails the cast with
		 * ClassCastException.
		 */
		public final TElBuiltInDHPublicKeyCrypto invoke(byte[] OID)
		{
			TElBuiltInDHPublicKeyCrypto result = null;
			Object[] args = new Object[1];
			args[0] = OID;
			result = (TElBuiltInDHPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	private static final class CreateAlgProc extends FpcBaseProcVarType
	{
		public CreateAlgProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateAlgProc(TMethod meth)
		{
			super(meth);
		}

		public CreateAlgProc()
		{
			super();
		}

		public final TElBuiltInDHPublicKeyCrypto invoke(int Alg)
		{
			TElBuiltInDHPublicKeyCrypto result = null;
			Object[] args = new Object[1];
			// The int is boxed because the argument array holds Objects.
			args[0] = Integer.valueOf(Alg);
			result = (TElBuiltInDHPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}

	/**
	 * Callable wrapper for the argument-less factory. Its invoke sends an empty argument array.
	 */
	private static final class CreateProc extends FpcBaseProcVarType
	{
		public CreateProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateProc(TMethod meth)
		{
			super(meth);
		}

		public CreateProc()
		{
			super();
		}

		public final TElBuiltInDHPublicKeyCrypto invoke()
		{
			TElBuiltInDHPublicKeyCrypto result = null;
			Object[] args = new Object[0];
			result = (TElBuiltInDHPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
}
