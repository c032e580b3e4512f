/*
 * Implements an Elgamal key for the built-in crypto provider, kept as four byte-array parameters
 * plus a public flag and a secret flag. generate fills the parameters through SBElgamal, and
 * setKeyProp fills them one at a time. The export methods encode the parameters into a caller
 * buffer, and equals compares them against another key's properties. prepareForEncryption and
 * prepareForSigning turn the parameters into TLInt values and start a job on the global async
 * calculator, keeping the returned token in FToken. A key can hold only one token:
 * cancelPreparation is the method here that releases it, and that has to happen before preparing
 * again.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInElgamalCryptoKey extends TElBuiltInCryptoKey
{
	/**
	 * Byte forms of the values read and written through SB_KEYPROP_ELGAMAL_P, _G, _Y and _X
	 * respectively; null and empty are both treated as absent by every length check below.
	 */
	byte[] FP;
	byte[] FG;
	byte[] FY;
	byte[] FX;
	/**
	 * Set directly by generate, reset and the clone methods, and recomputed from the parameters by
	 * reAdjustKeyFlags after each setKeyProp.
	 */
	boolean FPublicKey;
	boolean FSecretKey;
	/**
	 * Non-null from a successful prepare call until cancelPreparation; while set, further prepare
	 * calls throw "Key is already prepared".
	 */
	TElPublicKeyComputationToken FToken;
	boolean FReleaseToken;
	
	/**
	 * Each parameter is passed through SBCryptoProvBuiltInPKI.trimParam, and X only when
	 * FSecretKey is already set, so callers must set the flag first if X should be trimmed.
	 */
	final void trimParams()
	{
		FP = SBCryptoProvBuiltInPKI.trimParam(FP);
		FG = SBCryptoProvBuiltInPKI.trimParam(FG);
		FY = SBCryptoProvBuiltInPKI.trimParam(FY);
		if (FSecretKey)
		{
			FX = SBCryptoProvBuiltInPKI.trimParam(FX);
		}
	}

	@Override
	public boolean getIsPublic()
	{
		boolean result = false;
		result = FPublicKey;
		return result;
	}

	@Override
	public boolean getIsSecret()
	{
		boolean result = false;
		result = FSecretKey;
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
	public int getBits()
	{
		int result = 0;
		// Size in bits is the byte length of FP times eight, so a 256-byte FP reports 2048 and an
		// empty or null FP reports 0.
		result = (FP != null ? FP.length : 0) << 3;
		return result;
	}

	@Override
	public int getAlgorithm()
	{
		int result = 0;
		result = 29699;
		return result;
	}

	/**
	 * This key is not held in any key storage, so callers always get null.
	 */
	@Override
	public TElCustomCryptoKeyStorage getKeyStorage()
	{
		TElCustomCryptoKeyStorage result = null;
		result = null;
		return result;
	}

	/**
	 * reset here leaves every parameter as a non-null empty array and both flags false before any
	 * other call.
	 */
	public TElBuiltInElgamalCryptoKey(TElCustomCryptoProvider CryptoProvider)
	{
		super(CryptoProvider);
		reset();
	}

	@Override
	public void Destroy()
	{
		super.Destroy();
	}

	@Override
	public void generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
	{
		try 
		{
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);
			TLInt LP = null;
			TLInt LG = null;
			TLInt LY = null;
			TLInt LX = null;
			boolean UseExtGenerator = false;
			boolean BoolRes = false;
			// The size limit applies only when a provider exists and its MaxPublicKeySize is
			// positive; for example, a limit of 2048 rejects Bits 3072, and a limit of 0 means no
			// limit.
			if ((FCryptoProvider != null) && (FCryptoProvider.getOptions().getMaxPublicKeySize() > 0) && 
				(FCryptoProvider.getOptions().getMaxPublicKeySize() < Bits))
			{
				throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
			}

			// The external generator is used only for a TElBuiltInCryptoProvider whose options
			// enable platform key generation. Even then it is skipped when SBElgamal reports no
			// external support and rollback to the built-in generator is allowed.
			if (!(FCryptoProvider instanceof TElBuiltInCryptoProvider))
			{
				UseExtGenerator = false;
			}
			else 
			{
				if (!((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getUsePlatformKeyGeneration() || 
					!SBElgamal.externalGenerationSupported() && ((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).getOptions()).getRollbackToBuiltInKeyGeneration())
					UseExtGenerator = false;
				else
					UseExtGenerator = true;
			}

			// Each TLInt comes back through a one-element array because lCreate assigns its
			// argument by reference.
			TLInt[] tliRef = new TLInt[1];
			SBMath.lCreate(tliRef);
			LP = tliRef[0];
			
			TLInt[] tliRef1 = new TLInt[1];
			SBMath.lCreate(tliRef1);
			LG = tliRef1[0];
			
			TLInt[] tliRef2 = new TLInt[1];
			SBMath.lCreate(tliRef2);
			LY = tliRef2[0];
			
			TLInt[] tliRef3 = new TLInt[1];
			SBMath.lCreate(tliRef3);
			LX = tliRef3[0];

			try 
			{
				if (!UseExtGenerator)
				{
					BoolRes = SBElgamal.generate(Bits, LP, LG, LX, LY, new TSBMathProgressFunc(), null);
				}
				else 
				{
					BoolRes = SBElgamal.externalGenerate(Bits, LP, LG, LX, LY, new TSBMathProgressFunc(), null);
				}
				// A false result from either generator becomes an exception, so no parameter field
				// is touched on failure.
				if (!BoolRes)
				{
					throw new EElBuiltInCryptoProviderError(88095, "Key generation failed");
				}

				// Buffers are sized at four bytes per unit of Length, so a Length of 32 gives 128
				// bytes before trimParams.
				FP = (byte[])system.fpc_setlength_dynarr_generic(FP, new byte[LP.Length << 2], false, true);
				FG = (byte[])system.fpc_setlength_dynarr_generic(FG, new byte[LG.Length << 2], false, true);
				FX = (byte[])system.fpc_setlength_dynarr_generic(FX, new byte[LX.Length << 2], false, true);
				FY = (byte[])system.fpc_setlength_dynarr_generic(FY, new byte[LY.Length << 2], false, true);
				// lIntToPointer receives the target through a holder array and may replace it, so
				// the field is re-read from the holder afterwards.
				byte[][] pRef = new byte[1][];
				system.fpc_initialize_array_dynarr(pRef, 0);
				byte[][] pOut = pRef;
				pOut[0] = FP;
				SBUtils.lIntToPointer(LP, pOut);
				FP = pOut[0];
				byte[][] gRef = new byte[1][];
				system.fpc_initialize_array_dynarr(gRef, 0);
				byte[][] gOut = gRef;
				gOut[0] = FG;
				SBUtils.lIntToPointer(LG, gOut);
				FG = gOut[0];
				byte[][] yRef = new byte[1][];
				system.fpc_initialize_array_dynarr(yRef, 0);
				byte[][] yOut = yRef;
				yOut[0] = FY;
				SBUtils.lIntToPointer(LY, yOut);
				FY = yOut[0];
				byte[][] xRef = new byte[1][];
				system.fpc_initialize_array_dynarr(xRef, 0);
				byte[][] xOut = xRef;
				xOut[0] = FX;
				SBUtils.lIntToPointer(LX, xOut);
				FX = xOut[0];
				// Both flags are set before trimParams so that X is trimmed as well.
				FSecretKey = true;
				FPublicKey = true;
				trimParams();
			}
			finally
			{
				// Runs whether generation succeeded or threw, so the four TLInt temporaries are
				// destroyed on every path.
				TLInt[] tliRef4 = new TLInt[1];
				tliRef4[0] = LP;
				SBMath.lDestroy(tliRef4);
				LP = tliRef4[0];
				
				TLInt[] tliRef5 = new TLInt[1];
				tliRef5[0] = LG;
				SBMath.lDestroy(tliRef5);
				LG = tliRef5[0];
				
				TLInt[] tliRef6 = new TLInt[1];
				tliRef6[0] = LY;
				SBMath.lDestroy(tliRef6);
				LY = tliRef6[0];
				
				TLInt[] tliRef7 = new TLInt[1];
				tliRef7[0] = LX;
				SBMath.lDestroy(tliRef7);
				LX = tliRef7[0];
			}
		}
		catch(java.lang.Throwable ex)
		{
			// rethrow passes the original throwable on unchanged, checked ones included, instead
			// of wrapping it.
			throw rethrow(ex);
		}
	}

	@Override
	public void reset()
	{
		// Replaces every parameter with a fresh empty array and clears both flags; clearPublic
		// reuses this, so it drops the secret part too.
		super.reset();
		FP = new byte[0];
		FG = new byte[0];
		FY = new byte[0];
		FX = new byte[0];
		FPublicKey = false;
		FSecretKey = false;
	}

	@Override
	public void importPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{

	}

	@Override
	public void importSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
	}

	@Override
	public void exportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		try 
		{
			// Two-pass encode: the first encodePublicKey call runs with an empty buffer, and the
			// Sz it leaves sizes the buffer for the second call. The final setlength then cuts the
			// result to the reported Sz.
			byte[] Buf = new byte[0];
			int Sz = 0;
			Sz = 0;
			Buf = SBUtils.emptyArray();
			byte[] p = FP;
			byte[] g = FG;
			byte[] y = FY;
			byte[][] bufRef = new byte[1][];
			system.fpc_initialize_array_dynarr(bufRef, 0);
			byte[][] bufOut = bufRef;
			bufOut[0] = Buf;
			int[] sizeRef = new int[1];
			sizeRef[0] = Sz;
			SBElgamal.encodePublicKey(p, g, y, bufOut, sizeRef);
			Buf = bufOut[0];
			Sz = sizeRef[0];
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			byte[] p1 = FP;
			byte[] g1 = FG;
			byte[] y1 = FY;
			byte[][] bufRef1 = new byte[1][];
			system.fpc_initialize_array_dynarr(bufRef1, 0);
			byte[][] bufOut1 = bufRef1;
			bufOut1[0] = Buf;
			int[] sizeRef1 = new int[1];
			sizeRef1[0] = Sz;
			SBElgamal.encodePublicKey(p1, g1, y1, bufOut1, sizeRef1);
			Buf = bufOut1[0];
			Sz = sizeRef1[0];
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			// Size[0] is in/out. Zero means the caller only wants the length, so nothing is
			// copied. A non-zero value is the capacity: a 120-byte encoding against a capacity of
			// 100 throws "Buffer too small", and against 150 it copies 120 bytes to Buffer[0] at
			// StartIndex and sets Size[0] to 120.
			if (Size[0] != 0)
			{
				if ((Buf != null ? Buf.length : 0) > Size[0])
					throw new EElCryptoKeyError(88080, "Buffer too small");

				Size[0] = Buf != null ? Buf.length : 0;
				SBUtils.sbMove(Buf, 0, Buffer[0], StartIndex, Size[0]);
			}
			else
				Size[0] = Buf != null ? Buf.length : 0;

			// The temporary encoding is handed to releaseArray once it has been copied or
			// measured.
			byte[][] bufRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(bufRef2, 0);
			byte[][] bufOut2 = bufRef2;
			bufOut2[0] = Buf;
			SBUtils.releaseArray(bufOut2);
			Buf = bufOut2[0];
		}
		catch(java.lang.Throwable ex)
		{
			throw rethrow(ex);
		}
	}

	@Override
	public void exportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		try 
		{
			// Same two-pass encode and Size[0] protocol as exportPublic, but through
			// encodePrivateKey with P, G and X instead of Y.
			byte[] Buf = new byte[0];
			int Sz = 0;
			Sz = 0;
			Buf = SBUtils.emptyArray();
			byte[] p = FP;
			byte[] g = FG;
			byte[] x = FX;
			byte[][] bufRef = new byte[1][];
			system.fpc_initialize_array_dynarr(bufRef, 0);
			byte[][] bufOut = bufRef;
			bufOut[0] = Buf;
			int[] sizeRef = new int[1];
			sizeRef[0] = Sz;
			SBElgamal.encodePrivateKey(p, g, x, bufOut, sizeRef);
			Buf = bufOut[0];
			Sz = sizeRef[0];
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			byte[] p1 = FP;
			byte[] g1 = FG;
			byte[] x1 = FX;
			byte[][] bufRef1 = new byte[1][];
			system.fpc_initialize_array_dynarr(bufRef1, 0);
			byte[][] bufOut1 = bufRef1;
			bufOut1[0] = Buf;
			int[] sizeRef1 = new int[1];
			sizeRef1[0] = Sz;
			SBElgamal.encodePrivateKey(p1, g1, x1, bufOut1, sizeRef1);
			Buf = bufOut1[0];
			Sz = sizeRef1[0];
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			if (Size[0] != 0)
			{
				if ((Buf != null ? Buf.length : 0) > Size[0])
					throw new EElCryptoKeyError(88080, "Buffer too small");

				Size[0] = Buf != null ? Buf.length : 0;
				SBUtils.sbMove(Buf, 0, Buffer[0], StartIndex, Size[0]);
			}
			else
				Size[0] = Buf != null ? Buf.length : 0;

			byte[][] bufRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(bufRef2, 0);
			byte[][] bufOut2 = bufRef2;
			bufOut2[0] = Buf;
			SBUtils.releaseArray(bufOut2);
			Buf = bufOut2[0];
		}
		catch(java.lang.Throwable ex)
		{
			throw rethrow(ex);
		}
	}

	/**
	 * The new key gets each parameter through cloneArray plus both flags, but no FToken, so a
	 * clone always starts unprepared.
	 */
	@Override
	public TElCustomCryptoKey clone(TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		Object o = null;
		TElBuiltInElgamalCryptoKey Res = new TElBuiltInElgamalCryptoKey(FCryptoProvider);
		Res.FP = SBUtils.cloneArray(FP);
		Res.FG = SBUtils.cloneArray(FG);
		Res.FY = SBUtils.cloneArray(FY);
		Res.FX = SBUtils.cloneArray(FX);
		Res.FSecretKey = FSecretKey;
		Res.FPublicKey = FPublicKey;
		result = Res;
		return result;
	}

	/**
	 * Builds a full clone, then empties X and clears FSecretKey while leaving FPublicKey as it
	 * was.
	 */
	@Override
	public TElCustomCryptoKey clonePublic(TElCPParameters Params)
	{
		Object o = null;
		TElBuiltInElgamalCryptoKey Res = null;
		TElCustomCryptoKey result = clone(Params);
		Res = (TElBuiltInElgamalCryptoKey)result;
		Res.FX = SBUtils.emptyArray();
		Res.FSecretKey = false;
		return result;
	}

	@Override
	public void clearPublic()
	{
		reset();
	}

	/**
	 * Removes only X; P, G, Y and FPublicKey stay as they are.
	 */
	@Override
	public void clearSecret()
	{
		FX = SBUtils.emptyArray();
		FSecretKey = false;
	}

	@Override
	public byte[] getKeyProp(byte[] PropID, byte[] Default)
	{
		byte[] result = new byte[0];
		// Property IDs are matched by content. An unknown ID returns Default itself rather than a
		// clone.
		if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_P)))
			result = SBUtils.cloneArray(FP);
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_G)))
			result = SBUtils.cloneArray(FG);
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_X)))
			result = SBUtils.cloneArray(FX);
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y)))
			result = SBUtils.cloneArray(FY);
		else
			result = Default;
		return result;
	}

	@Override
	public void setKeyProp(byte[] PropID, byte[] Value)
	{
		// nestedVars carries this instance so that the static reAdjustKeyFlags can update it.
		$SBCryptoProvBuiltInPKI$$_fpc_nestedvars$120 nestedVars = new $SBCryptoProvBuiltInPKI$$_fpc_nestedvars$120();
		nestedVars.$self = this;
		byte[] copy;
		// Each recognised property stores the cloned value and recomputes both flags. An unknown
		// ID changes nothing, flags included. For example, setting P, G and Y in any order turns
		// FPublicKey on at the last of them, and setting X as well then turns FSecretKey on.
		// Storing an empty value turns the matching flag back off.
		if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_P)))
		{
			copy = SBUtils.cloneArray(Value);
			nestedVars.$self.FP = copy;
			reAdjustKeyFlags(nestedVars);
		}
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_G)))
		{
			copy = SBUtils.cloneArray(Value);
			nestedVars.$self.FG = copy;
			reAdjustKeyFlags(nestedVars);
		}
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_X)))
		{
			copy = SBUtils.cloneArray(Value);
			nestedVars.$self.FX = copy;
			reAdjustKeyFlags(nestedVars);
		}
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y)))
		{
			copy = SBUtils.cloneArray(Value);
			nestedVars.$self.FY = copy;
			reAdjustKeyFlags(nestedVars);
		}
	}

	// Public key needs P, G and Y; secret key needs P, G and X
	public static void reAdjustKeyFlags($SBCryptoProvBuiltInPKI$$_fpc_nestedvars$120 parentFp)
	{
		// Null parameters count as length 0 here, exactly like empty arrays.
		TElBuiltInElgamalCryptoKey key = parentFp.$self;
		byte[] p = parentFp.$self.FP;
	    if((p != null ? p.length : 0) > 0){
	   		byte[] g = parentFp.$self.FG;
	    	if((g != null ? g.length : 0) > 0){
	    		byte[] y = parentFp.$self.FY;
	    		if((y != null ? y.length : 0) > 0)
					key.FPublicKey = true;
				else
					key.FPublicKey = false;	
			}
			else
				key.FPublicKey = false;	
		}
		else
			key.FPublicKey = false;	
		
		key = parentFp.$self;
		p = parentFp.$self.FP;
	    if((p != null ? p.length : 0) > 0){
	   		byte[] g = parentFp.$self.FG;
	    	if((g != null ? g.length : 0) > 0){
	    		byte[] x = parentFp.$self.FX;
	    		if((x != null ? x.length : 0) > 0)
	    			key.FSecretKey = true;
	    		else
	    			key.FSecretKey = false;
	    	}
	    	else
	    		key.FSecretKey = false;	
	    }
	    else
	    	key.FSecretKey = false;	
	}

	@Override
	public void prepareForEncryption(boolean MultiUse)
	{
		try 
		{
			TLInt P = null;
			TLInt G = null;
			TLInt Y = null;
			// The check comes before any TLInt is created, so a second prepare call fails without
			// allocating.
			if (FToken != null)
				throw new EElBuiltInCryptoProviderError(88096, "Key is already prepared");
			if ((FCryptoProvider != null) && 
				(FCryptoProvider.getOptions().getMaxPublicKeySize() > 0) && 
				(FCryptoProvider.getOptions().getMaxPublicKeySize() < getBits()))
			{
				throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
			}

			// The size limit is checked against getBits, i.e. the stored length of FP, with the
			// same rules as in generate.
			TLInt[] tliRef = new TLInt[1];
			SBMath.lCreate(tliRef);
			P = tliRef[0];
			
			TLInt[] tliRef1 = new TLInt[1];
			SBMath.lCreate(tliRef1);
			G = tliRef1[0];
			
			TLInt[] tliRef2 = new TLInt[1];
			SBMath.lCreate(tliRef2);
			Y = tliRef2[0];
			
			try 
			{
				// P, G and Y are converted from the full length of their byte arrays.
				TLInt[] tliRef3 = new TLInt[1];
				tliRef3[0] = P;
				byte[] p = FP;
				byte[] p1 = FP;
				SBUtils.pointerToLInt(tliRef3, p, 0, p1 != null ? p1.length : 0);
				P = tliRef3[0];
				
				TLInt[] tliRef4 = new TLInt[1];
				tliRef4[0] = G;
				byte[] g = FG;
				byte[] g1 = FG;
				SBUtils.pointerToLInt(tliRef4, g, 0, g1 != null ? g1.length : 0);
				G = tliRef4[0];
				
				TLInt[] tliRef5 = new TLInt[1];
				tliRef5[0] = Y;
				byte[] y = FY;
				byte[] y1 = FY;
				SBUtils.pointerToLInt(tliRef5, y, 0, y1 != null ? y1.length : 0);
				Y = tliRef5[0];
				// The TLInt locals are destroyed in the finally below right after this call,
				// whether or not it succeeds.
				FToken = SBPKIAsync.getGlobalAsyncCalculator().beginElgamalEncryption(P, G, Y);
				// FReleaseToken records whether the token was requested for a single use (MultiUse
				// false) or for repeated use.
				if (!MultiUse)
					FReleaseToken = true;
				else
					FReleaseToken = false;
			}
			finally
			{
				TLInt[] tliRef6 = new TLInt[1];
				tliRef6[0] = P;
				SBMath.lDestroy(tliRef6);
				P = tliRef6[0];
				
				TLInt[] tliRef7 = new TLInt[1];
				tliRef7[0] = G;
				SBMath.lDestroy(tliRef7);
				G = tliRef7[0];
				
				TLInt[] tliRef8 = new TLInt[1];
				tliRef8[0] = Y;
				SBMath.lDestroy(tliRef8);
				Y = tliRef8[0];
			}
		}
		catch(java.lang.Throwable ex)
		{
			throw rethrow(ex);
		}
	}

	/**
	 * Same flow as prepareForEncryption, but only P and G are converted and the job is started
	 * with beginElgamalSigning.
	 */
	@Override
	public void prepareForSigning(boolean MultiUse)
	{
		try 
		{
			TLInt EGP = null;
			TLInt EGG = null;
			if (FToken != null)
				throw new EElBuiltInCryptoProviderError(88096, "Key is already prepared");
			if ((FCryptoProvider != null) && 
				(FCryptoProvider.getOptions().getMaxPublicKeySize() > 0) && 
				(FCryptoProvider.getOptions().getMaxPublicKeySize() < getBits()))
			{
				throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
			}

			TLInt[] tliRef = new TLInt[1];
			SBMath.lCreate(tliRef);
			EGP = tliRef[0];
			
			TLInt[] tliRef1 = new TLInt[1];
			SBMath.lCreate(tliRef1);
			EGG = tliRef1[0];
			
			try 
			{
				TLInt[] tliRef2 = new TLInt[1];
				tliRef2[0] = EGP;
				byte[] p = FP;
				byte[] p1 = FP;
				SBUtils.pointerToLInt(tliRef2, p, 0, p1 != null ? p1.length : 0);
				EGP = tliRef2[0];
				
				TLInt[] tliRef3 = new TLInt[1];
				tliRef3[0] = EGG;
				byte[] g = FG;
				byte[] g1 = FG;
				SBUtils.pointerToLInt(tliRef3, g, 0, g1 != null ? g1.length : 0);
				EGG = tliRef3[0];
				FToken = SBPKIAsync.getGlobalAsyncCalculator().beginElgamalSigning(EGP, EGG);
				if (!MultiUse)
					FReleaseToken = true;
				else
					FReleaseToken = false;
			}
			finally
			{
				TLInt[] tliRef4 = new TLInt[1];
				tliRef4[0] = EGP;
				SBMath.lDestroy(tliRef4);
				EGP = tliRef4[0];
				
				TLInt[] tliRef5 = new TLInt[1];
				tliRef5[0] = EGG;
				SBMath.lDestroy(tliRef5);
				EGG = tliRef5[0];
			}
		}
		catch(java.lang.Throwable ex)
		{
			throw rethrow(ex);
		}
	}

	@Override
	public void cancelPreparation() throws InterruptedException
	{
		if (FToken != null){
			try 
			{
				// FToken is freed in the finally even if cancel throws, and the field is re-read
				// from the holder array that freeAndNil received.
				FToken.cancel();
			}
			finally
			{
				Object[] os = new Object[]{FToken};
				SBUtils.freeAndNil(os);
				FToken = (TElPublicKeyComputationToken)os[0];
			}
		}
	}

	@Override
	public boolean asyncOperationFinished()
	{
		boolean result = false;
		// With no token there is nothing running, so false is returned rather than calling into a
		// missing token.
		if (FToken == null)
			result = false;
		else
			result = FToken.getFinished();
		return result;
	}

	@Override
	public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		byte[] B1 = new byte[0];
		boolean result = false;
		try 
		{
			result = false;
			// Keys of another algorithm are never equal; for this algorithm P, G, X (unless
			// PublicOnly) and Y are compared in that order, each only while all earlier ones matched.
			if (Source.getAlgorithm() == getAlgorithm())
			{
				result = true;
				// Each property is fetched from Source even after a mismatch, but it is compared
				// only while result is still true.
				B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), null);
				if (result)
				{
					byte[] p = FP;
					byte[] p1 = FP;
					// The lengths must match before compareMem runs over this key's length. For
					// example, a 128-byte P against a 127-byte one fails without any byte
					// comparison.
					if (((B1 != null ? B1.length : 0) == (p1 != null ? p1.length : 0)) &&
						SBUtils.compareMem(p, 0, B1, 0, p1 != null ? p1.length : 0))
					{
						result = true;
					}
					else 
						result = false;
				}
				else 
					result = false;
				
				B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), null);
				if (result)
				{
					byte[] g = FG;
					if (((B1 != null ? B1.length : 0) == (g != null ? g.length : 0)))
					{
						byte[] g1 = FG;
						byte[] g2 = FG;
						if (SBUtils.compareMem(g1, 0, B1, 0, g2 != null ? g2.length : 0))
						{
							result = true;
						}
						else 
							result = false;
					}
					else 
						result = false;
				}
				else 
					result = false;
				
				B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), null);
				if (result)
				{
					byte[] x = FX;
					// PublicOnly skips both the length and content checks for X. So two keys with
					// equal P, G and Y but different X compare equal when PublicOnly is true, and
					// unequal when it is false.
					if (PublicOnly || ((B1 != null ? B1.length : 0) == (x != null ? x.length : 0)))
					{
						byte[] x1 = FX;
						byte[] x2 = FX;
						if (PublicOnly || SBUtils.compareMem(x1, 0, B1, 0, x2 != null ? x2.length : 0))
						{
							result = true;
						}
						else 
							result = false;
					}
					else 
						result = false;
				}
				else 
					result = false;
				
				B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), null);
				if (result)
				{
					byte[] y = FY;
					if (((B1 != null ? B1.length : 0) == (y != null ? y.length : 0)))
					{
						byte[] y1 = FY;
						byte[] y2 = FY;
						if (SBUtils.compareMem(y1, 0, B1, 0, y2 != null ? y2.length : 0))
						{
							result = true;
						}
						else 
							result = false;
					}
					else 
						result = false;
				}
				else 
					result = false;
			}
		}
		catch(java.lang.Throwable e)
		{
			// B1 is released on the exception path as well before rethrowing, mirroring the
			// release after the try block.
			byte[][] bufRef = new byte[1][];
			system.fpc_initialize_array_dynarr(bufRef, 0);
			byte[][] bufOut = bufRef;
			bufOut[0] = B1;
			SBUtils.releaseArray(bufOut);
			B1 = bufOut[0];
			throw rethrow(e);
		}

		byte[][] bufRef = new byte[1][];
		system.fpc_initialize_array_dynarr(bufRef, 0);
		byte[][] bufOut = bufRef;
		bufOut[0] = B1;
		SBUtils.releaseArray(bufOut);
		B1 = bufOut[0];
		return result;
	}

	/**
	 * This constructor skips reset, so every parameter stays null until set; the null-tolerant
	 * length checks treat that the same as empty.
	 */
	public TElBuiltInElgamalCryptoKey()
	{
	}

	/**
	 * The unchecked cast to T is erased at runtime, so any throwable, checked or not, leaves the
	 * caller unchanged. The declared RuntimeException return only lets callers write "throw
	 * rethrow(ex)".
	 */
	private static <T extends java.lang.Throwable> RuntimeException rethrow(java.lang.Throwable thrown) throws T
	{
		throw (T)thrown;
	}
	
	/**
	 * The wrapper is bound to class c and the method name create__fpcvirtualclassmethod__, then
	 * deep-copied into pv. pv is invoked with the provider, so the object comes from that factory
	 * method instead of a direct constructor call.
	 */
	public static TElBuiltInElgamalCryptoKey create(Class<? extends TElBuiltInCryptoKey> c, TElCustomCryptoProvider CryptoProvider)
	{
		VirtualClassMethodPv pv = new VirtualClassMethodPv();
		Object o = null;
		((VirtualClassMethodPv)new VirtualClassMethodPv(c, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
		TElBuiltInElgamalCryptoKey result = pv.invoke(CryptoProvider);
		return result;
	}	
	
	private static final class VirtualClassMethodPv extends FpcBaseProcVarType
	{	
		public VirtualClassMethodPv(Object inst, String methodName, Class<?>[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public VirtualClassMethodPv(TMethod meth)
		{
			super(meth);
		}
		public VirtualClassMethodPv()
		{
			super();
		}
		/**
		 * The provider is packed into an argument array, and the object returned by
		 * invokeObjectFunc is cast to this key type.
		 */
		public final TElBuiltInElgamalCryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
		{
			TElBuiltInElgamalCryptoKey result = null;
			Object[] os = new Object[]{CryptoProvider};
			result = (TElBuiltInElgamalCryptoKey)super.invokeObjectFunc(os);
			return result;
		}
	}
	/**
	 * c is not used in the body here: the method always builds this class through the provider
	 * constructor, which calls reset.
	 */
	public static TElBuiltInElgamalCryptoKey create__fpcvirtualclassmethod__(Class<? extends TElBuiltInCryptoKey> c, TElCustomCryptoProvider CryptoProvider)
	{
		Object o = null;
		TElBuiltInElgamalCryptoKey result = new TElBuiltInElgamalCryptoKey(CryptoProvider);
		return result;
	}
	public static void fpc_init_typed_consts_helper()
	{
	}
	static
	{	
		fpc_init_typed_consts_helper();
	}
}
