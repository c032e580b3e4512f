/*
 * Holds a GOST elliptic-curve key pair for the built-in crypto provider. The parts are the secret
 * scalar FD, the public point as FQX/FQY plus a packed 64-byte copy FQ, and three parameter-set
 * OIDs. FDomainParameters is kept in step with FParamSet through loadParamset. Import, generate
 * and the Params lists of every entry point all route property changes through setKeyProp, so they
 * share its checks and flag updates, and getKeyProp is the reader that export and equals rely on.
 * FPublicKey and FSecretKey record which halves are present and gate export, validation and
 * comparison.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Each instance owns its FDomainParameters object, which Destroy frees, and it keeps copies of
 * every byte array it is handed, because setKeyProp and clone store them through cloneArray.
 */
public class TElBuiltInGOST34102001CryptoKey extends TElBuiltInCryptoKey
{
	/**
	 * Becomes true when generate succeeds, when setKeyProp receives the packed point, or when the
	 * second of the two coordinates arrives. reset and clearPublic set it back to false.
	 */
	boolean FPublicKey;
	/**
	 * Becomes true when generate succeeds or when setKeyProp receives EC_D. reset and clearSecret
	 * set it back to false.
	 */
	boolean FSecretKey;
	/**
	 * X coordinate of the public point. After setKeyProp(EC_Q) it holds the first 32 input bytes
	 * in reversed order, while setKeyProp(EC_QX) stores its value unchanged.
	 */
	byte[] FQX;
	/**
	 * Y coordinate, filled the same way as FQX but from the second 32 bytes of a packed point.
	 */
	byte[] FQY;
	/**
	 * Packed public point: the raw 64 bytes last given to setKeyProp(EC_Q), or the copy
	 * getKeyProp(EC_Q) rebuilds from FQX and FQY. reset and generate empty it.
	 */
	byte[] FQ;
	/**
	 * Secret scalar as stored. importSecret passes it through changeByteOrder on the way in, and
	 * exportSecret applies changeByteOrder again on the way out.
	 */
	byte[] FD;
	/**
	 * Curve description that generate, getIsValid and the EC_* getters read. It is only ever
	 * re-pointed at a curve through loadParamset.
	 */
	TElECDomainParameters FDomainParameters;
	/**
	 * OID of the selected curve parameter set. reset sets it to the CP_A default, and generate
	 * refuses to run while it is empty.
	 */
	byte[] FParamSet;
	/**
	 * Stored and returned as given and compared in equals; this class uses it for nothing else.
	 */
	byte[] FDigestParamSet;
	/**
	 * Stored and returned as given and compared in equals, like FDigestParamSet.
	 */
	byte[] FEncryptionParamSet;
	
	/**
	 * Accepts only the six listed curve OIDs and throws error 88077 for any other value, including
	 * an empty or null one. On success it switches FDomainParameters to that curve, so every
	 * EC_P/A/B/N/X/Y lookup afterwards reflects it.
	 */
	final void loadParamset(byte[] Paramset)
	{
		try
		{
			if (!SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_TEST))&& !SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_A))&& !SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_B))&& !SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_C))&& !SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_XCHA))&& !SBUtils.compareContent(Paramset, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_XCHB)))
				throw new EElCryptoKeyError(88077, "Invalid property value");
			
			FDomainParameters.setCurveOID(Paramset);
		}
		catch (Throwable undeclared$)
		{
			// rethrow$ rethrows the caught throwable as it is, unwrapped, including checked
			// exceptions the method does not declare.
			throw rethrow$(undeclared$);
		}
	}
	
	public boolean getIsPublic()
	{
		boolean result = false;
		result = FPublicKey;
		return result;
	}
	
	public boolean getIsSecret()
	{
		boolean result = false;
		result = FSecretKey;
		return result;
	}
	
	public boolean getIsExportable()
	{
		boolean result = false;
		result = true;
		return result;
	}
	
	public boolean getIsPersistent()
	{
		boolean result = false;
		result = false;
		return result;
	}
	
	/**
	 * The key is valid only if the domain parameters pass check, each half flagged as present is
	 * non-empty, and SBECCommon.validateKey accepts the current FD/FQX/FQY triple. Any failing
	 * step leaves the result false for the steps after it.
	 */
	public boolean getIsValid()
	{
		boolean result = false;
        result = (boolean)(FDomainParameters.check());
        if (result){
            if (FPublicKey){
                if (result){
                    result = ((FQX!=null)? FQX.length: 0) > 0;
                }
                if (result){
                    result = ((FQY!=null)? FQY.length: 0) > 0;
                }
            }
            if (FSecretKey){
                if (result){
                    result = ((FD!=null)? FD.length: 0) > 0;
                }
            }
            if (result){
                // FD, FQX and FQY are passed whatever their flags say, so for a key with only one
                // half present the other arrays are empty here.
                if (!result || !SBECCommon.validateKey(FDomainParameters, FD, FQX, FQY)){
                    result = false;
                }else{
                    result =  true;
                }
            }
        }
		return result;
	}
	
	/**
	 * Fixed algorithm identifier. equals compares it with the other key's getAlgorithm before
	 * looking at any key material.
	 */
	public int getAlgorithm()
	{
		int result = 0;
		result = 29706;
		return result;
	}
	
	/**
	 * Always null.
	 */
	public TElCustomCryptoKeyStorage getKeyStorage()
	{
		TElCustomCryptoKeyStorage result = null;
		result =  null;
		return result;
	}
	
	/**
	 * Returns 512 whatever the curve or the Bits argument of generate.
	 */
	public int getBits()
	{
		int result = 0;
		result = 512;
		return result;
	}
	
	/**
	 * The order matters: FDomainParameters must exist before reset, because reset calls
	 * loadParamset, which writes the default curve OID into it.
	 */
	public TElBuiltInGOST34102001CryptoKey(TElCustomCryptoProvider CryptoProvider)
	{
		super((TElCustomCryptoProvider)CryptoProvider);
		
		FDomainParameters = new TElECDomainParameters();
		
		reset();
	}
	
	/**
	 * freeAndNil takes its target in an Object[] holder so it can clear the slot. The nulled value
	 * is copied back into the field before the base class finishes its teardown.
	 */
	public void Destroy()
	{
		Object[] values = new Object[1];
		values[0] = FDomainParameters;
		SBUtils.freeAndNil(values);
		FDomainParameters = (TElECDomainParameters)values[0];
		super.Destroy();
	}
	
	/**
	 * Returns the key to an empty state with the CP_A curve and the matching digest and encryption
	 * parameter OIDs. Both flags are cleared, so export reports size 0 until key material is set
	 * again.
	 */
	public void reset()
	{
		super.reset();
        FQ = new byte[0];
        FQX = new byte[0];
        FQY = new byte[0];
		FD = new byte[0];
		FParamSet = TByteArrayConst.assign(SBConstants.SB_OID_EC_GOST_CP_A);
		// Loading the same OID that was just stored in FParamSet keeps the field and the domain
		// curve in agreement.
		loadParamset(TByteArrayConst.assign(SBConstants.SB_OID_EC_GOST_CP_A));
		FDigestParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP);
		FEncryptionParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A);
		FPublicKey = false;
		FSecretKey = false;
	}
	
	/**
	 * Applies any Params through setKeyProp first, so a parameter-set entry can change the curve
	 * before the key is made. It then calls SBGOST341001.generate twice over the same domain
	 * values, and marks both halves present only if the second call returns true.
	 */
	public void generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
	{
		try
		{
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
		// The copy in ProgressFunc is never read later, and no progress is reported during
		// generation.
		func.fpcDeepCopy(ProgressFunc);
		int i = 0;
        int QxSize = 0;
        int QySize = 0;
        int DSize = 0;

		if (Params != null)
		{
			// Entries are applied in list order, so when an ID appears twice the later value wins.
			for (i = 0; i <= Params.getCount() - 1; i++)
				setKeyProp(Params.getOID(i), Params.getValue(i));
		}
		// The flags are cleared before the checks below, so a failed generation leaves both halves
		// marked absent.
		FPublicKey = false;
		FSecretKey = false;
		// FParamSet is only empty if it was set that way through setKeyProp; reset and the
		// constructor always fill it.
		if ((FParamSet!=null? FParamSet.length: 0) == 0)
			throw new EElBuiltInCryptoProviderError(88077, "Invalid elliptic curve domain parameters");

        QxSize = 0;
        QySize = 0;
        DSize = 0;

        // first call obtains the buffer sizes
        byte[] a = FDomainParameters.getA();
        byte[] b = FDomainParameters.getB();
        byte[] x = FDomainParameters.getX();
        byte[] y = FDomainParameters.getY();
        byte[] n = FDomainParameters.getN();
        byte[] p = FDomainParameters.getP();
        int fld = FDomainParameters.getField();
        // The one-element arrays act as by-reference arguments, letting generate hand back new
        // arrays and sizes, which are copied back into the fields right after the call.
        final byte[][] FD_ref = new byte[][] { FD };
        final int[] DSize_ref = new int[] { DSize };
        final byte[][] FQX_ref = new byte[][] { FQX };
        final int[] QxSize_ref = new int[] { QxSize };
        final byte[][] FQY_ref = new byte[][] { FQY };
        final int[] QySize_ref = new int[] { QySize };
        SBGOST341001.generate(a, b, x, y, n, p, fld, FD_ref, DSize_ref,
                FQX_ref, QxSize_ref, FQY_ref, QySize_ref);
        FD = FD_ref[0];
        DSize = DSize_ref[0];
        FQX = FQX_ref[0];
        QxSize = QxSize_ref[0];
        FQY = FQY_ref[0];
        QySize = QySize_ref[0];
		// The arrays are resized to the lengths the first call reported, so the second call has
		// buffers of the right size. For example, a reported DSize of 32 gives FD 32 bytes.
		FD = (byte[])system.fpc_setlength_dynarr_generic(FD, new byte[DSize], false, true);
        FQX = (byte[])system.fpc_setlength_dynarr_generic(FQX, new byte[QxSize], false, true);
        FQY = (byte[])system.fpc_setlength_dynarr_generic(FQY, new byte[QySize], false, true);

        byte[] a1 = FDomainParameters.getA();
        byte[] b1 = FDomainParameters.getB();
        byte[] x1 = FDomainParameters.getX();
        byte[] y1 = FDomainParameters.getY();
        byte[] n1 = FDomainParameters.getN();
        byte[] p1 = FDomainParameters.getP();
        int fld1 = FDomainParameters.getField();
        final byte[][] FD_ref1 = new byte[][] { FD };
        final int[] DSize_ref1 = new int[] { DSize };
        final byte[][] FQX_ref1 = new byte[][] { FQX };
        final int[] QxSize_ref1 = new int[] { QxSize };
        final byte[][] FQY_ref1 = new byte[][] { FQY };
        final int[] QySize_ref1 = new int[] { QySize };
        // The domain values are read again here, although nothing since the first call has changed
        // FDomainParameters.
        boolean genOk = SBGOST341001.generate(a1, b1, x1, y1, n1, p1, fld1,
                FD_ref1, DSize_ref1, FQX_ref1, QxSize_ref1, FQY_ref1,
                QySize_ref1);
        FD = FD_ref1[0];
        DSize = DSize_ref1[0];
        FQX = FQX_ref1[0];
        QxSize = QxSize_ref1[0];
        FQY = FQY_ref1[0];
        QySize = QySize_ref1[0];
		// If generation fails, the resized arrays stay in the fields while both flags remain
		// false.
		if (!genOk){
			throw new EElBuiltInCryptoProviderError(88095, "Key generation failed");
		}
		// The arrays are trimmed to the lengths the second call reported, in case those are
		// shorter than the buffers it was given.
		FD = (byte[])system.fpc_setlength_dynarr_generic(FD, new byte[DSize], false, true);
        FQX = (byte[])system.fpc_setlength_dynarr_generic(FQX, new byte[QxSize], false, true);
        FQY = (byte[])system.fpc_setlength_dynarr_generic(FQY, new byte[QySize], false, true);

		// FQ is emptied because it no longer matches the new point. getKeyProp(EC_Q) rebuilds it
		// from FQX and FQY when asked.
		FQ = new byte[0];
		FPublicKey = true;
		FSecretKey = true;
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Buffer must hold the 64-byte packed point at StartIndex. Any other Size makes
	 * setKeyProp(EC_Q) throw error 88077, and by then the key has already been reset.
	 */
	public void importPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		int i = 0;
		byte[] PubKey;
		PubKey = new byte[0];
		try
		{
			// clearPublic runs reset, which also drops the secret key and restores the default
			// parameter sets, so it comes before the parameters are applied.
			clearPublic();
			// Params are applied after the reset, so a parameter set given here replaces the CP_A
			// default instead of being wiped by it.
			if (Params != null)
			{
				for (i = 0; i <= Params.getCount() - 1; i++)
					setKeyProp(Params.getOID(i), Params.getValue(i));
			}
			// The slice is copied into its own array because setKeyProp takes a whole array, not
			// an offset and length.
			PubKey = (byte[])system.fpc_setlength_dynarr_generic(PubKey, new byte[Size], false, true);
			SBUtils.sbMove(Buffer, StartIndex, PubKey, 0, Size);
			setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), PubKey);
		}
		finally
		{
			final byte[][] PubKey_ref = new byte[][] { PubKey };
			// releaseArray gets a holder so it can replace the local reference.
			SBUtils.releaseArray(PubKey_ref);
			PubKey = PubKey_ref[0];
		}
	}
	
	/**
	 * Unlike importPublic, this does not reset first: an existing public key and the parameter
	 * sets are kept, and only the secret half is replaced.
	 */
	public void importSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		int i = 0;
		byte[] Value;
		Value = new byte[0];
		try
		{
			if (Params != null)
			{
				for (i = 0; i <= Params.getCount() - 1; i++)
					setKeyProp(Params.getOID(i), Params.getValue(i));
			}
			// The secret is cleared after Params are applied, so with Size 0 the call ends with no
			// secret key even if one was there before.
			clearSecret();
			Value = (byte[])system.fpc_setlength_dynarr_generic(Value, new byte[Size], false, true);
			if (Size > 0)
			{
				SBUtils.sbMove(Buffer, StartIndex, Value, 0, Size);
				// The bytes go through changeByteOrder before being stored in FD. exportSecret
				// applies changeByteOrder again, so a round trip hands back the bytes that were
				// imported.
				setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), SBUtils.changeByteOrder(Value));
			}
		}
		finally
		{
			final byte[][] Value_ref = new byte[][] { Value };
			SBUtils.releaseArray(Value_ref);
			Value = Value_ref[0];
		}
	}
	
	/**
	 * Size[0] is both input and output. On entry it gives the free space in Buffer[0] from
	 * StartIndex; on return it holds the bytes written, or the bytes needed if the space was too
	 * small. It is 0 when no public key is set.
	 */
	public void exportPublic(final byte[][] Buffer, int StartIndex, final int[] Size, TElCPParameters Params)
	{
		byte[] TmpY;
		byte[] TmpX;
		byte[] PubKey;
		TmpX = new byte[0];
		TmpY = new byte[0];
		PubKey = new byte[0];
		try
		{
			if (!FPublicKey)
			{
				Size[0] = 0;
			}
			else
			{
				// Both coordinates go through changeByteOrder, so the output is X then Y in the
				// layout setKeyProp(EC_Q) accepts. For 32-byte coordinates that makes 64 bytes,
				// which can be fed back through importPublic.
				TmpX = SBUtils.changeByteOrder(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null));
				TmpY = SBUtils.changeByteOrder(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null));
				if ((TmpY!=null? TmpY.length: 0) + (TmpX!=null? TmpX.length: 0) > Size[0])
				{
					// buffer too small: report the required size
					Size[0] = (TmpY!=null? TmpY.length: 0) + (TmpX!=null? TmpX.length: 0);
				}
				else
				{
					// The bytes are assembled in PubKey first, then copied into the caller's
					// buffer in one move.
					PubKey = (byte[])system.fpc_setlength_dynarr_generic(PubKey, new byte[(TmpY!=null? TmpY.length: 0) + (TmpX!=null? TmpX.length: 0)], false, true);
					SBUtils.sbMove(TmpX, 0, PubKey, 0, (TmpX!=null? TmpX.length: 0));
					SBUtils.sbMove(TmpY, 0, PubKey, (TmpX!=null? TmpX.length: 0), (TmpY!=null? TmpY.length: 0));
					Size[0] = (PubKey!=null? PubKey.length: 0);
					SBUtils.sbMove(PubKey, 0, Buffer[0], StartIndex, Size[0]);
				}
			}
		}
		finally
		{
			final byte[][] TmpX_ref = new byte[][] { TmpX };
			SBUtils.releaseArray(TmpX_ref);
			TmpX = TmpX_ref[0];
			final byte[][] TmpY_ref = new byte[][] { TmpY };
			SBUtils.releaseArray(TmpY_ref);
			TmpY = TmpY_ref[0];
			final byte[][] PubKey_ref = new byte[][] { PubKey };
			SBUtils.releaseArray(PubKey_ref);
			PubKey = PubKey_ref[0];
		}
	}
	
	/**
	 * Uses Size[0] the same way exportPublic does: free space in, bytes written or needed out, and
	 * 0 when no secret key is set.
	 */
	public void exportSecret(final byte[][] Buffer, int StartIndex, final int[] Size, TElCPParameters Params)
	{
		byte[] SecKey;
		SecKey = new byte[0];
		try
		{
			if (!FSecretKey)
			{
				Size[0] = 0;
			}
			else
			{
				// getKeyProp(EC_D) returns a copy of FD, and changeByteOrder undoes the transform
				// importSecret applied.
				SecKey = SBUtils.changeByteOrder(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null));
				if ((SecKey!=null? SecKey.length: 0) > Size[0])
				{
					// buffer too small: report the required size
					Size[0] = (SecKey!=null? SecKey.length: 0);
				}
				else
				{
					Size[0] = (SecKey!=null? SecKey.length: 0);
					SBUtils.sbMove(SecKey, 0, Buffer[0], StartIndex, Size[0]);
				}
			}
		}
		finally
		{
			final byte[][] SecKey_ref = new byte[][] { SecKey };
			SBUtils.releaseArray(SecKey_ref);
			SecKey = SecKey_ref[0];
		}
	}
	
	/**
	 * The new key starts from the constructor's reset state, and then every array is copied in.
	 * loadParamset runs again so the copy's FDomainParameters points at the same curve as this
	 * key's.
	 */
	public TElCustomCryptoKey clone(TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		TElBuiltInGOST34102001CryptoKey Res;
		Res = null;
		Res = new TElBuiltInGOST34102001CryptoKey(FCryptoProvider);
		Res.FD = SBUtils.cloneArray(FD);
		Res.FQ = SBUtils.cloneArray(FQ);
		Res.FQX = SBUtils.cloneArray(FQX);
		Res.FQY = SBUtils.cloneArray(FQY);
		Res.FSecretKey = FSecretKey;
		Res.FPublicKey = FPublicKey;
		Res.FParamSet = SBUtils.cloneArray(FParamSet);
		// If the source's FParamSet were not one of the six accepted OIDs, this line would throw
		// and no copy would be returned.
		Res.loadParamset(Res.FParamSet);
		Res.FDigestParamSet = SBUtils.cloneArray(FDigestParamSet);
		Res.FEncryptionParamSet = SBUtils.cloneArray(FEncryptionParamSet);
		result = Res;
		return result;
	}
	
	/**
	 * Builds a full clone and then clears only the secret half, so the parameter sets and the
	 * public point carry over.
	 */
	public TElCustomCryptoKey clonePublic(TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		TElBuiltInGOST34102001CryptoKey Res;
		Res = null;
		result = clone(Params);
		Res = (TElBuiltInGOST34102001CryptoKey)(result);
		Res.clearSecret();
		return result;
	}
	
	/**
	 * Calling reset clears more than the public half: the secret, the flags and all three
	 * parameter sets go back to their defaults.
	 */
	public void clearPublic()
	{
		reset();
	}
	
	/**
	 * Only FD and its flag are touched; the public point and the parameter sets stay.
	 */
	public void clearSecret()
	{
		FD = SBUtils.emptyArray();
		FSecretKey = false;
	}
	
	/**
	 * Every component must match: D (skipped when PublicOnly), QX, QY and all three parameter sets.
	 * Once one comparison fails, the result stays false through the remaining steps.
	 */
	public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		// The result starts as false, so the first check can return early without comparing any
		// key material.
		boolean result = false;
		byte[] B1;
		B1 = new byte[0];
		try
		{
			result = false;
			if (Source.getAlgorithm() != getAlgorithm())
				return result;
			result = true;
			// Source's D is fetched even when PublicOnly is set, although the comparison below
			// then ignores it.
			B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
			if (result)
				result = PublicOnly || ((B1!=null? B1.length: 0) == ((FD!=null)? FD.length: 0) && SBUtils.compareMem(FD, 0, B1, 0, ((FD!=null)? FD.length: 0)));
			else
				result = false;
			B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
			if (result)
				result = (B1!=null? B1.length: 0) == ((FQX!=null)? FQX.length: 0) && SBUtils.compareMem(FQX, 0, B1, 0, ((FQX!=null)? FQX.length: 0));
			else
				result = false;
			B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
			if (result)
				result = (B1!=null? B1.length: 0) == ((FQY!=null)? FQY.length: 0) && SBUtils.compareMem(FQY, 0, B1, 0, ((FQY!=null)? FQY.length: 0));
			else
				result = false;
			// Parameter sets are compared by content, so keys that hold separate copies of the
			// same OID still match.
			B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), null);
			if (result)
				result = SBUtils.compareContent(B1, FParamSet);
			else
				result = false;
			B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), null);
			if (result)
				result = SBUtils.compareContent(B1, FDigestParamSet);
			else
				result = false;
			B1 = Source.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET), null);
			if (result)
				result = SBUtils.compareContent(B1, FEncryptionParamSet);
			else
				result = false;
		}
		finally
		{
			final byte[][] B1_ref = new byte[][] { B1 };
			// B1 holds whichever property was fetched last; only that final array is released.
			SBUtils.releaseArray(B1_ref);
			B1 = B1_ref[0];
		}
		return result;
	}
	
	/**
	 * Works through PropID against a fixed list of property IDs and returns a fresh copy of the
	 * matching value. Default is returned only for an unrecognised ID, or for EC_CURVE while
	 * FParamSet is empty. For a domain value such as EC_P whose array is empty, the result stays
	 * an empty array instead.
	 */
	public byte[] getKeyProp(byte[] PropID, byte[] Default)
	{
		byte[] result = new byte[0];
		byte[] TmpX = null;
		byte[] TmpY = null;
		TmpX = new byte[0];
		TmpY = new byte[0];
        // EC_CURVE yields the parameter-set OID, while EC_CURVE_INT further down yields the
        // integer curve code from FDomainParameters as a buffer.
        if (!SBUtils.compareContent(PropID, TByteArrayConst
                .assign_2(SBCryptoProv.SB_KEYPROP_EC_CURVE)))
        {
            if (!SBUtils.compareContent(PropID, TByteArrayConst
                    .assign_2(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT)))
            {
                if (!SBUtils.compareContent(PropID, TByteArrayConst
                        .assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD)))
                {
                    if (!SBUtils.compareContent(PropID, TByteArrayConst
                            .assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT)))
                    {
                        if (!SBUtils.compareContent(PropID, TByteArrayConst
                                .assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_BITS)))
                        {
                            if (!SBUtils.compareContent(PropID,
                                    TByteArrayConst
                                            .assign_2(SBCryptoProv.SB_KEYPROP_EC_SUBGROUP_BITS)))
                            {
                                if (!SBUtils.compareContent(PropID,
                                        TByteArrayConst
                                                .assign_2(SBCryptoProv.SB_KEYPROP_EC_QX)))
                                {
                                    if (!SBUtils
                                            .compareContent(PropID,
                                                    TByteArrayConst
                                                            .assign_2(SBCryptoProv.SB_KEYPROP_EC_QY)))
                                    {
                                        if (!SBUtils
                                                .compareContent(PropID,
                                                        TByteArrayConst
                                                                .assign_2(SBCryptoProv.SB_KEYPROP_EC_Q)))
                                        {
                                            if (!SBUtils
                                                    .compareContent(PropID,
                                                            TByteArrayConst
                                                                    .assign_2(SBCryptoProv.SB_KEYPROP_EC_D)))
                                            {
                                                if (!SBUtils
                                                        .compareContent(
                                                                PropID,
                                                                TByteArrayConst
                                                                        .assign_2(SBCryptoProv.SB_KEYPROP_EC_P)))
                                                {
                                                    if (!SBUtils
                                                            .compareContent(
                                                                    PropID,
                                                                    TByteArrayConst
                                                                            .assign_2(SBCryptoProv.SB_KEYPROP_EC_A)))
                                                    {
                                                        if (!SBUtils
                                                                .compareContent(
                                                                        PropID,
                                                                        TByteArrayConst
                                                                                .assign_2(SBCryptoProv.SB_KEYPROP_EC_B)))
                                                        {
                                                            if (!SBUtils
                                                                    .compareContent(
                                                                            PropID,
                                                                            TByteArrayConst
                                                                                    .assign_2(SBCryptoProv.SB_KEYPROP_EC_N)))
                                                            {
                                                                if (!SBUtils
                                                                        .compareContent(
                                                                                PropID,
                                                                                TByteArrayConst
                                                                                        .assign_2(SBCryptoProv.SB_KEYPROP_EC_X)))
                                                                {
                                                                    if (!SBUtils
                                                                            .compareContent(
                                                                                    PropID,
                                                                                    TByteArrayConst
                                                                                            .assign_2(SBCryptoProv.SB_KEYPROP_EC_Y)))
                                                                    {
                                                                        // The three parameter-set IDs are checked last; any
                                                                        // other ID falls through to Default.
                                                                        if (!SBUtils
                                                                                .compareContent(
                                                                                        PropID,
                                                                                        TByteArrayConst
                                                                                                .assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
                                                                        {
                                                                            if (!SBUtils
                                                                                    .compareContent(
                                                                                            PropID,
                                                                                            TByteArrayConst
                                                                                                    .assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))
                                                                            {
                                                                                if (!SBUtils
                                                                                        .compareContent(
                                                                                                PropID,
                                                                                                TByteArrayConst
                                                                                                        .assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))
                                                                                    result =
                                                                                             Default;
                                                                                else
                                                                                    result =
                                                                                             SBUtils
                                                                                                     .cloneArray(FEncryptionParamSet);
                                                                            }
                                                                            else
                                                                                result =
                                                                                         SBUtils
                                                                                                 .cloneArray(FDigestParamSet);
                                                                        }
                                                                        else
                                                                            result =
                                                                                     SBUtils
                                                                                             .cloneArray(FParamSet);
                                                                    }
                                                                    else
                                                                    {
                                                                        // The domain getter is called twice, once for the
                                                                        // length test and again for the copy.
                                                                        byte[] y = FDomainParameters
                                                                                .getY();
                                                                        if ((y!=null? y.length: 0) > 0)
                                                                            result =
                                                                                     SBUtils
                                                                                             .cloneArray(FDomainParameters
                                                                                                     .getY());
                                                                    }
                                                                }
                                                                else
                                                                {
                                                                    byte[] x = FDomainParameters
                                                                            .getX();
                                                                    if ((x!=null? x.length: 0) > 0)
                                                                        result =
                                                                                 SBUtils
                                                                                         .cloneArray(FDomainParameters
                                                                                                 .getX());
                                                                }
                                                            }
                                                            else
                                                            {
                                                                byte[] n = FDomainParameters
                                                                        .getN();
                                                                if ((n!=null? n.length: 0) > 0)
                                                                    result =
                                                                             SBUtils
                                                                                     .cloneArray(FDomainParameters
                                                                                             .getN());
                                                            }
                                                        }
                                                        else
                                                        {
                                                            byte[] b = FDomainParameters
                                                                    .getB();
                                                            if ((b!=null? b.length: 0) > 0)
                                                                result =
                                                                         SBUtils
                                                                                 .cloneArray(FDomainParameters
                                                                                         .getB());
                                                        }
                                                    }
                                                    else
                                                    {
                                                        byte[] a = FDomainParameters
                                                                .getA();
                                                        if ((a!=null? a.length: 0) > 0)
                                                            result =
                                                                     SBUtils
                                                                             .cloneArray(FDomainParameters
                                                                                     .getA());
                                                    }
                                                }
                                                else
                                                {
                                                    byte[] p = FDomainParameters
                                                            .getP();
                                                    if ((p!=null? p.length: 0) > 0)
                                                        result =
                                                                 SBUtils
                                                                         .cloneArray(FDomainParameters
                                                                                 .getP());
                                                }
                                            }
                                            else
                                                result = SBUtils.cloneArray(FD);
                                        }
                                        else
                                        {
                                            // Rebuilds FQ from FQX followed by FQY, each
                                            // byte-reversed back to the layout of the 64-byte
                                            // input setKeyProp(EC_Q) took.
                                            FQ =
                                                    (byte[]) system.fpc_setlength_dynarr_generic(
                                                            FQ,
                                                            new byte[(FQX!=null? FQX.length
                                                                    : 0)
                                                                    + (FQY!=null? FQY.length
                                                                            : 0)],
                                                            false, true);
                                            // The conversion works on temporary copies, so FQX and
                                            // FQY themselves stay as stored.
                                            TmpX = SBUtils.changeByteOrder(FQX);
                                            TmpY = SBUtils.changeByteOrder(FQY);
                                            SBUtils
                                                    .sbMove(TmpX, 0, FQ, 0,
                                                            (TmpX!=null? TmpX.length
                                                                    : 0));
                                            SBUtils.sbMove(TmpY, 0, FQ,
                                                    (TmpX!=null? TmpX.length
                                                            : 0),
                                                    (TmpY!=null? TmpY.length
                                                            : 0));
                                            // The caller gets a copy, so changing it does not
                                            // change FQ.
                                            result = SBUtils.cloneArray(FQ);
                                        }
                                    }
                                    else
                                        result = SBUtils.cloneArray(FQY);
                                }
                                else
                                    result = SBUtils.cloneArray(FQX);
                            }
                            else
                                result =
                                         SBCryptoProvUtils
                                                 .getBufferFromInteger(FDomainParameters
                                                         .getSubgroupBits());
                        }
                        else
                            result =
                                     SBCryptoProvUtils
                                             .getBufferFromInteger(FDomainParameters
                                                     .getFieldBits());
                    }
                    else
                        result =
                                 SBCryptoProvUtils
                                         .getBufferFromInteger(FDomainParameters
                                                 .getField());
                }
                else
                {
                    // The custom-field OID is returned only when getField reports 0x6100. For any
                    // other field the result stays an empty array, not Default.
                    if (FDomainParameters.getField() == 0x6100)
                        result =
                                 TByteArrayConst
                                         .assign(SBConstants.SB_OID_FLD_CUSTOM);
                }
            }
            else
                result =
                         SBCryptoProvUtils.getBufferFromInteger(FDomainParameters
                                 .getCurve());
        }
        else
        {
            if ((FParamSet!=null? FParamSet.length: 0) <= 0)
                result = Default;
            else
                result = SBUtils.cloneArray(FParamSet);
        }
		// TmpX and TmpY are released on every path, although only the EC_Q branch fills them.
		final byte[][] TmpX_ref = new byte[][] { TmpX };
		SBUtils.releaseArray(TmpX_ref);
		TmpX = TmpX_ref[0];
		final byte[][] TmpY_ref = new byte[][] { TmpY };
		SBUtils.releaseArray(TmpY_ref);
		TmpY = TmpY_ref[0];
		return result;
	}
	
	/**
	 * Routes each property ID to its field and ignores IDs it does not recognise. The routes
	 * differ in their checks: EC_Q demands exactly 64 bytes, a parameter-set OID must be one
	 * loadParamset accepts, and EC_D and the digest and encryption sets accept any value,
	 * including empty.
	 */
	public void setKeyProp(byte[] PropID, byte[] Value)
	{
		try
		{
        if (!SBUtils.compareContent(PropID, TByteArrayConst
                .assign_2(SBCryptoProv.SB_KEYPROP_EC_CURVE)))
        {
            // A single coordinate is stored without byte reordering. FPublicKey becomes true only
            // once the other coordinate is already non-empty, so setting QX and then QY flags the
            // key on the second call.
            if (!SBUtils.compareContent(PropID, TByteArrayConst
                    .assign_2(SBCryptoProv.SB_KEYPROP_EC_QX)))
            {
                if (!SBUtils.compareContent(PropID, TByteArrayConst
                        .assign_2(SBCryptoProv.SB_KEYPROP_EC_QY)))
                {
                    if (!SBUtils.compareContent(PropID, TByteArrayConst
                            .assign_2(SBCryptoProv.SB_KEYPROP_EC_Q)))
                    {
                        if (!SBUtils.compareContent(PropID, TByteArrayConst
                                .assign_2(SBCryptoProv.SB_KEYPROP_EC_D)))
                        {
                            if (!SBUtils
                                    .compareContent(
                                            PropID,
                                            TByteArrayConst
                                                    .assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
                            {
                                if (!SBUtils
                                        .compareContent(
                                                PropID,
                                                TByteArrayConst
                                                        .assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))
                                {
                                    if (SBUtils
                                            .compareContent(
                                                    PropID,
                                                    TByteArrayConst
                                                            .assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))
                                        FEncryptionParamSet =
                                                              SBUtils.cloneArray(Value);
                                }
                                else
                                    FDigestParamSet =
                                                      SBUtils.cloneArray(Value);
                            }
                            else
                            {
                                // FParamSet takes the new value before loadParamset validates it.
                                FParamSet = SBUtils.cloneArray(Value);
                                loadParamset(FParamSet);
                            }
                        }
                        else
                        {
                            // Any value, even an empty one, marks the secret as present, and
                            // getIsValid then fails on the empty length.
                            FD = SBUtils.cloneArray(Value);
                            FSecretKey = true;
                        }
                    }
                    else
                    {
                        // The exact-length check fixes each coordinate at 32 bytes, because the
                        // halves come from shifting the length right by one.
                        if ((Value!=null? Value.length: 0) != 64)
                            throw new EElCryptoKeyError(88077,
                                    "Invalid property value");
                        // FQ keeps the 64 bytes as received. The two halves are then copied out,
                        // the first 32 bytes to FQX and the last 32 to FQY.
                        FQ =
                                (byte[]) system.fpc_setlength_dynarr_generic(
                                        FQ, new byte[(Value!=null? Value.length
                                                : 0)], false, true);
                        FQX =
                                (byte[]) system.fpc_setlength_dynarr_generic(
                                        FQX, new byte[(Value!=null? Value.length
                                                : 0) >>> 1], false, true);
                        FQY =
                                (byte[]) system.fpc_setlength_dynarr_generic(
                                        FQY, new byte[(Value!=null? Value.length
                                                : 0) >>> 1], false, true);
                        SBUtils.sbMove(Value, 0, FQ, 0,
                                (Value!=null? Value.length : 0));
                        SBUtils.sbMove(Value, 0, FQX, 0,
                                (FQX!=null? FQX.length : 0));
                        SBUtils
                                .sbMove(
                                        Value,
                                        (FQX!=null? FQX.length : 0),
                                        FQY,
                                        0,
                                        (FQY!=null? FQY.length : 0));
                        // Each half is byte-reversed after the split. getKeyProp(EC_Q) and
                        // exportPublic reverse them again to recover the input layout.
                        FQX = SBUtils.changeByteOrder(FQX);
                        FQY = SBUtils.changeByteOrder(FQY);
                        FPublicKey = true;
                    }
                }
                else
                {
                    FQY = SBUtils.cloneArray(Value);
                    if ((FQX!=null? FQX.length : 0) > 0)
                        FPublicKey = true;
                }
            }
            else
            {
                FQX = SBUtils.cloneArray(Value);
                if ((FQY!=null? FQY.length : 0) > 0)
                    FPublicKey = true;
            }
        }
        else
        {
            // EC_CURVE is handled the same way as GOST_R3410_PARAMSET: both replace FParamSet and
            // reload the curve.
            FParamSet = SBUtils.cloneArray(Value);
            loadParamset(FParamSet);
        }
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	
	/**
	 * With this constructor FDomainParameters stays null and reset is not called. Methods that
	 * reach the domain parameters therefore need an instance built through the provider
	 * constructor.
	 */
	public TElBuiltInGOST34102001CryptoKey()
	{
	}
	
	
    /**
     * Binds a class and a method name at runtime. invoke packs the provider into an argument array
     * and casts the returned object to this key type.
     */
    private static final class __fpc_virtualclassmethod_pv_t286 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t286(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
        public __fpc_virtualclassmethod_pv_t286(TMethod meth) { super(meth); }
        public __fpc_virtualclassmethod_pv_t286() { super(); }
        public final TElBuiltInGOST34102001CryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
        {
            Object[] args = new Object[] { CryptoProvider };
            return (TElBuiltInGOST34102001CryptoKey)invokeObjectFunc(args);
        }
    }
    
    /**
     * Self is not used; the call always builds a new key from CryptoProvider through the provider
     * constructor.
     */
    public static TElBuiltInGOST34102001CryptoKey create__fpcvirtualclassmethod__(final java.lang.Class<? extends TElBuiltInCryptoKey> Self, TElCustomCryptoProvider CryptoProvider)
	{
		TElBuiltInGOST34102001CryptoKey result = null;
		result = new TElBuiltInGOST34102001CryptoKey(CryptoProvider);
		return result;
	}
	/**
	 * Looks up create__fpcvirtualclassmethod__ on cls with a Class and a provider parameter,
	 * copies that binding into pv, and invokes it with CryptoProvider.
	 */
	public static TElBuiltInGOST34102001CryptoKey create(final java.lang.Class<? extends TElBuiltInCryptoKey> cls, TElCustomCryptoProvider CryptoProvider)
	{
		__fpc_virtualclassmethod_pv_t286 pv = new __fpc_virtualclassmethod_pv_t286();
		new __fpc_virtualclassmethod_pv_t286(cls, "create__fpcvirtualclassmethod__", new Class[] { java.lang.Class.class, TElCustomCryptoProvider.class }).fpcDeepCopy(pv);
		return pv.invoke(CryptoProvider);
	}
	
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * The unchecked cast to T changes only the compile-time view; the original throwable
	 * propagates unchanged. The RuntimeException return type lets callers write throw
	 * rethrow$(...), so the compiler sees the path end.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
	/**
	 * Runs the constant setup helper, which is empty here, once when the class is first loaded.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
}
