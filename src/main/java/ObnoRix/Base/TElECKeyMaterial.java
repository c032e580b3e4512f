/*
 * Wraps an elliptic-curve key held by a crypto provider: each curve parameter, point coordinate,
 * private value and option is read and written as a named byte-buffer property of FKey, with
 * integers and booleans converted through SBCryptoProvUtils. Every property setter does nothing
 * while FBusy is set, and the two curve-form flags (specified and implicit) live in this object
 * rather than in FKey. loadParameters fills FKey from an algorithm identifier and saveParameters
 * writes it back, choosing the fields that apply by field type and by those flags. assign, clone
 * and equals handle the key and the flags together, and the static create methods build instances
 * through a proc-var bound by name to the matching create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElECKeyMaterial extends TElPublicKeyMaterial
{
	/**
	 * Set by loadParameters, read by saveParameters and copied by assign; unlike the key
	 * properties it is not stored in FKey and its setter ignores FBusy.
	 */
	protected boolean FSpecifiedCurve;
	/**
	 * Checked before FSpecifiedCurve in saveParameters, so when both are true the identifier is
	 * written as implicit.
	 */
	protected boolean FImplicitCurve;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Bits is not passed on: FKey.generate always receives 0, so the result depends only on what
	 * is already set on FKey.
	 */
	protected void internalGenerate(int Bits)
	{
		FKey.generate(0, null, new TSBProgressFunc(), null);
	}
	
	public boolean getValid()
	{
		boolean result = false;
		result = FKey.getIsValid();
		return result;
	}
	
	public int getBits()
	{
		int result = 0;
		result = FKey.getBits();
		return result;
	}
	
	public final int getFieldBits()
	{
		int result = 0;
		// Integer properties are stored as byte buffers, so each integer getter reads the raw
		// property and converts it with getIntegerPropFromBuffer, and each integer setter converts
		// with getBufferFromInteger.
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_BITS), null), 0);
		return result;
	}
	
	public final int getHashAlgorithm()
	{
		int result;
		// The hash is kept in FKey as an OID; it is mapped back to an algorithm code here, and
		// setHashAlgorithm does the reverse mapping, so the two calls must use matching code sets.
		result = SBConstants.getAlgorithmByOID(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), null), false);
		return result;
	}
	
	// Picks a digest algorithm according to the bit size of the curve order N
	public final int getRecommendedHashAlgorithm()
	{
		byte[] NParam = new byte[0];
		int result = 0;
		int n = 0;
		NParam = getN();
		// A null or empty N yields 32767 without counting bits, so bufferBitCount is only reached
		// with at least one byte.
		if ((NParam != null ? NParam.length : 0) <= 0)
		{
			result = 32767;
			return result;
		}
		// The bit count of N selects the code: below 224 gives 28929, 224 to 255 gives 28935, 256
		// to 383 gives 28932, 384 to 511 gives 28933, and 512 or more gives 28934; a 384-bit N
		// therefore returns 28933.
		n = SBUtils.bufferBitCount(NParam, 0, NParam.length);
		if (n >= 224)
		{
			if (n >= 256)
			{
				if (n >= 384)
				{
					if (n >= 512)
					{
						result = 28934;
					}
					else
					{
						result = 28933;
					}
				}
				else
				{
					result = 28932;
				}
			}
			else
			{
				result = 28935;
			}
		}
		else
		{
			result = 28929;
		}
		return result;
	}
	
	public final void setHashAlgorithm(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(Value));
	}
	
	public final byte[] getA()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
		return result;
	}
	
	public final void setA(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), Value);
	}
	
	public final byte[] getB()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
		return result;
	}
	
	public final void setB(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), Value);
	}
	
	public final byte[] getP()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
		return result;
	}
	
	public final void setP(byte[] Value)
	{
		if (!FBusy)
		{
			// The field type is written before P, so any key given a P is also marked with type
			// 24577, the value that loadParameters, saveParameters and equals treat as the P
			// branch.
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), SBCryptoProvUtils.getBufferFromInteger(24577));
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), Value);
		}
	}
	
	public final byte[] getN()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
		return result;
	}
	
	public final void setN(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), Value);
	}
	
	public final int getH()
	{
		int result = 0;
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_H), null), 0);
		return result;
	}
	
	public final void setH(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_H), SBCryptoProvUtils.getBufferFromInteger(Value));
	}
	
	public final byte[] getX()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
		return result;
	}
	
	public final void setX(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), Value);
	}
	
	public final byte[] getY()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
		return result;
	}
	
	public final void setY(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), Value);
	}
	
	public final byte[] getQX()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
		return result;
	}
	
	public final void setQX(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), Value);
	}
	
	public final byte[] getQY()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
		return result;
	}
	
	public final void setQY(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), Value);
	}
	
	public final byte[] getQ()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
		return result;
	}
	
	public final void setQ(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), Value);
	}
	
	public final byte[] getD()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
		return result;
	}
	
	public final void setD(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), Value);
	}
	
	public final byte[] getBase()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_BP), null);
		return result;
	}
	
	public final void setBase(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_BP), Value);
	}
	
	public final int getCurve()
	{
		int result = 0;
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), null), 0);
		return result;
	}
	
	public final void setCurve(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), SBCryptoProvUtils.getBufferFromInteger(Value));
	}
	
	public final byte[] getCurveOID()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE), null);
		return result;
	}
	
	public final void setCurveOID(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE), Value);
	}
	
	public final byte[] getSeed()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_SEED), null);
		return result;
	}
	
	public final void setSeed(byte[] Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_SEED), Value);
	}
	
	public final int getField()
	{
		int result = 0;
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
		return result;
	}
	
	public final int getFieldType()
	{
		int result = 0;
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), null), 0);
		return result;
	}
	
	public final void setFieldType(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), SBCryptoProvUtils.getBufferFromInteger(Value));
	}
	
	public final int getM()
	{
		int result = 0;
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_M), null), 0);
		return result;
	}
	
	public final void setM(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_M), SBCryptoProvUtils.getBufferFromInteger(Value));
	}
	
	public final int getK1()
	{
		int result = 0;
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_K1), null), 0);
		return result;
	}
	
	public final void setK1(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_K1), SBCryptoProvUtils.getBufferFromInteger(Value));
	}
	
	public final int getK2()
	{
		int result = 0;
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_K2), null), 0);
		return result;
	}
	
	public final void setK2(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_K2), SBCryptoProvUtils.getBufferFromInteger(Value));
	}
	
	public final int getK3()
	{
		int result = 0;
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_K3), null), 0);
		return result;
	}
	
	public final void setK3(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_K3), SBCryptoProvUtils.getBufferFromInteger(Value));
	}
	
	public final boolean getCompressPoints()
	{
		boolean result = false;
		result = SBCryptoProvUtils.getBoolFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS), null), false);
		return result;
	}
	
	public final void setCompressPoints(boolean Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS), SBCryptoProvUtils.getBufferFromBool(Value));
	}
	
	public final boolean getHybridPoints()
	{
		boolean result = false;
		result = SBCryptoProvUtils.getBoolFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS), null), false);
		return result;
	}
	
	public final void setHybridPoints(boolean Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS), SBCryptoProvUtils.getBufferFromBool(Value));
	}
	
	public TElECKeyMaterial(TElCustomCryptoProvider Prov)
	{
		super(Prov);
		
		// Each constructor creates the underlying key from FProvider right after super returns, so
		// super must have left FProvider set; the curve flags start false until loadParameters or
		// assign changes them.
		FKey = FProvider.createKey(29701, 0, null);
		FSpecifiedCurve = false;
		FImplicitCurve = false;
	}
	
	public TElECKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		super(Manager, Prov);
		
		FKey = FProvider.createKey(29701, 0, null);
		FSpecifiedCurve = false;
		FImplicitCurve = false;
	}
	
	public TElECKeyMaterial()
	{
		// The null provider is cast so the one-argument super constructor is chosen; the key is
		// still created through FProvider.
		super((TElCustomCryptoProvider) null);
		FKey = FProvider.createKey(29701, 0, null);
		FSpecifiedCurve = false;
		FImplicitCurve = false;
	}
	
	public void Destroy()
	{
		super.Destroy();
	}
	
	public void assign(TElKeyMaterial Source)
	{
		try
		{
			// A non-EC source is rejected before anything is released, so on this error the
			// current key is left untouched.
			if (!(Source instanceof TElECKeyMaterial))
				throw new EElPublicKeyCryptoError("Invalid key material type");
			
			// releaseKey takes an array so it can replace the reference; FKey is reloaded from the
			// slot before it is overwritten by the clone.
			TElCustomCryptoKey[] keys = new TElCustomCryptoKey[] {FKey};
			FProvider.releaseKey(keys);
			FKey = keys[0];
			
			// The clone comes from the source key's own provider, and the provider and manager are
			// then copied from the source, so afterward this object follows the source's provider
			// rather than its original one.
			FKey = ((TElECKeyMaterial)Source).FKey.getCryptoProvider().cloneKey(((TElECKeyMaterial)Source).FKey);
			FSpecifiedCurve = ((TElECKeyMaterial)Source).getSpecifiedCurve();
			FImplicitCurve = ((TElECKeyMaterial)Source).getImplicitCurve();
			
			FProvider = ((TElECKeyMaterial)Source).FProvider;
			FProviderManager = ((TElECKeyMaterial)Source).FProviderManager;
		}
		catch(Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	public void generate()
	{
		// Generation is skipped entirely while FBusy is set.
		if (!FBusy)
			internalGenerate(0);
	}
	
	public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		try
		{
			TElECAlgorithmIdentifier AlgID = null;
			
			// The ECDSA identifier is tested first and only supplies the hash algorithm; an object
			// that matches it never reaches the EC branch below.
			if (AlgorithmIdentifier instanceof TElECDSAAlgorithmIdentifier)
				setHashAlgorithm(((TElECDSAAlgorithmIdentifier)AlgorithmIdentifier).getHashAlgorithm());
			else
			{
				if (AlgorithmIdentifier instanceof TElECAlgorithmIdentifier)
				{
					AlgID = (TElECAlgorithmIdentifier) (AlgorithmIdentifier);
					
					// Both flags are cleared first so values left from an earlier load cannot
					// remain; at most one is set again below.
					setImplicitCurve(false);
					setSpecifiedCurve(false);
					
					setHashAlgorithm(AlgID.getHashAlgorithm());
					
					// Three cases: implicit curve sets only the flag; a named curve sets only the
					// curve OID; a specified curve copies every explicit parameter.
					if (!AlgID.getImplicitCurve())
					{
						if (!AlgID.getSpecifiedCurve())
							setCurveOID(AlgID.getCurve());
						else
						{
							setSpecifiedCurve(true);
							
							setCompressPoints(AlgID.getCompressPoints());
							setHybridPoints(AlgID.getHybridPoints());
							
							setFieldType(AlgID.getFieldType());
							
							// Field type 24577 takes P, and 24578 takes M and K1 to K3; any other
							// type throws before N, H, A, B, base and seed are copied, after the
							// flag, point options and field type were already written.
							if (AlgID.getFieldType() == 24577)
								setP(AlgID.getP());
							else if (AlgID.getFieldType() == 24578)
							{
								setM(AlgID.getM());
								setK1(AlgID.getK1());
								setK2(AlgID.getK2());
								setK3(AlgID.getK3());
							}
							else
								throw new EElPublicKeyCryptoError("Invalid key parameters");
							
							setN(AlgID.getN());
							setH(AlgID.getH());
							setA(AlgID.getA());
							setB(AlgID.getB());
							setBase(AlgID.getBase());
							setSeed(AlgID.getSeed());
						}
					}
					else
						setImplicitCurve(true);
				}
				else
				{
					// Any identifier that is neither ECDSA nor EC is accepted only when its
					// algorithm code is 24, and it is then cast to the GOST identifier whose
					// public key parameter set becomes the curve OID.
					if (AlgorithmIdentifier.getAlgorithm() == 24)
					{
						setCurveOID(((TElGOST3410AlgorithmIdentifier)AlgorithmIdentifier).getPublicKeyParamSet());
					}
					else
						throw new EElPublicKeyCryptoError("Invalid key parameters");
				}
			}
		}
		catch(Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		try
		{
			TElECAlgorithmIdentifier AlgID = null;
			
			if (AlgorithmIdentifier instanceof TElECDSAAlgorithmIdentifier)
			{
				// For an ECDSA identifier only the hash is written, and only when its algorithm
				// code is 16; the hash comes from getRecommendedHashAlgorithm, that is, from the
				// bit size of N, not from the stored hash property.
				if (AlgorithmIdentifier.getAlgorithm() == 16)
					((TElECDSAAlgorithmIdentifier)AlgorithmIdentifier).setHashAlgorithm(getRecommendedHashAlgorithm());
			}
			else
			{
				if (AlgorithmIdentifier instanceof TElECAlgorithmIdentifier)
				{
					AlgID = (TElECAlgorithmIdentifier) (AlgorithmIdentifier);
					
					AlgID.setCompressPoints(getCompressPoints());
					AlgID.setHybridPoints(getHybridPoints());
					
					AlgID.setFieldType(getFieldType());
					
					// An unknown field type throws after the point options and field type have
					// already been written into AlgID, so the identifier can be left partly
					// filled.
					if (getFieldType() == 24577)
						AlgID.setP(getP());
					else if (getFieldType() == 24578)
					{
						AlgID.setM(getM());
						AlgID.setK1(getK1());
						AlgID.setK2(getK2());
						AlgID.setK3(getK3());
					}
					else
						throw new EElPublicKeyCryptoError("Invalid key parameters");
					
					// All parameters are written whatever the flags say; the flags set below only
					// tell the identifier which form applies.
					AlgID.setCurve(getCurveOID());
					
					AlgID.setBase(getBase());
					AlgID.setX(getX());
					AlgID.setY(getY());
					
					AlgID.setA(getA());
					AlgID.setB(getB());
					AlgID.setN(getN());
					AlgID.setH(getH());
					
					AlgID.setSeed(getSeed());
					
					// Implicit takes priority: if both flags are true the identifier gets implicit
					// true and specified false.
					if (!getImplicitCurve())
					{
						if (!getSpecifiedCurve())
						{
							AlgID.setImplicitCurve(false);
							AlgID.setSpecifiedCurve(false);
						}
						else
						{
							AlgID.setSpecifiedCurve(true);
							AlgID.setImplicitCurve(false);
						}
					}
					else
					{
						AlgID.setImplicitCurve(true);
						AlgID.setSpecifiedCurve(false);
					}
					
					AlgID.setHashAlgorithm(getHashAlgorithm());
				}
				else
					throw new EElPublicKeyCryptoError("Invalid key parameters");
			}
		}
		catch(Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	public void loadSecret(byte[] Buffer, int Index, int Size)
	{
		// The buffer slice is handed to FKey unchanged; its format is whatever FKey.importSecret
		// accepts.
		FKey.importSecret(Buffer, Index, Size, null);
	}
	
	public void loadPublic(byte[] Buffer, int Index, int Size)
	{
		FKey.importPublic(Buffer, Index, Size, null);
	}
	
	public final void importPublicKey(byte[] QX, int QXIndex, int QXSize, byte[] QY, int QYIndex, int QYSize)
	{
		byte[] BufQX = new byte[0];
		byte[] BufQY = new byte[0];
		
		// Slices are copied into new arrays sized exactly QXSize and QYSize, so the stored
		// coordinates do not alias the caller's buffers.
		BufQX = (byte[])system.fpc_setlength_dynarr_generic(BufQX, new byte[QXSize], false, true);
		BufQY = (byte[])system.fpc_setlength_dynarr_generic(BufQY, new byte[QYSize], false, true);
		
		SBUtils.sbMove(QX, QXIndex, BufQX, 0, QXSize);
		SBUtils.sbMove(QY, QYIndex, BufQY, 0, QYSize);
		
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), BufQX);
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), BufQY);
		
		SBUtils.releaseArrays(new byte[][] {BufQX}, new byte[][] {BufQY});
	}
	
	public final void exportPublicKey(byte[][] QX, int QXIndex, int[] QXSize, byte[][] QY, int QYIndex, int[] QYSize)
	{
		byte[] BufQX = new byte[0];
		byte[] BufQY = new byte[0];
		
		BufQX = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
		BufQY = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
		
		// Two-phase size protocol: if either coordinate does not fit the capacity in QXSize[0] or
		// QYSize[0], both sizes are set to the required lengths and nothing is copied. For
		// example, capacities 16 and 32 with 32-byte coordinates return sizes 32 and 32 and leave
		// the buffers unchanged.
		if ((BufQX != null ? BufQX.length : 0) > QXSize[0] || (BufQY != null ? BufQY.length : 0) > QYSize[0])
		{
			QXSize[0] = BufQX != null ? BufQX.length : 0;
			QYSize[0] = BufQY != null ? BufQY.length : 0;
			
			return;
		}
		
		// On success the size slots are overwritten with the actual lengths, so callers must read
		// them back instead of reusing their capacities.
		QXSize[0] = BufQX != null ? BufQX.length : 0;
		QYSize[0] = BufQY != null ? BufQY.length : 0;
		
		SBUtils.sbMove(BufQX, 0, QX[0], QXIndex, QXSize[0]);
		SBUtils.sbMove(BufQY, 0, QY[0], QYIndex, QYSize[0]);
		
		SBUtils.releaseArrays(new byte[][] {BufQX}, new byte[][] {BufQY});
	}
	
	public void savePublic(byte[] Buffer, int Index, TSBInteger Size)
	{
		// exportPublic takes reference arrays, so Buffer and Size are wrapped in one-element
		// arrays and Size.value is refreshed with the length the export reports.
		byte[][] bufferRef = new byte[][] {Buffer};
		int[] sizeRef = new int[] {Size.value};
		FKey.exportPublic(bufferRef, Index, sizeRef, null);
		Size.value = sizeRef[0];
	}
	
	public void saveSecret(byte[] Buffer, int Index, TSBInteger Size)
	{
		byte[][] bufferRef = new byte[][] {Buffer};
		int[] sizeRef = new int[] {Size.value};
		FKey.exportSecret(bufferRef, Index, sizeRef, null);
		Size.value = sizeRef[0];
	}
	
	public Object clone()
	{
		Object result = null;
		TElKeyMaterial Res = null;
		
		// The copy starts on this object's provider, but assign then swaps in a key cloned by the
		// source key's provider and copies the provider fields.
		Res = new TElECKeyMaterial(FProvider);
		Res.assign(this);
		
		result = Res;
		
		return result;
	}
	
	public boolean equals(TElKeyMaterial Source, boolean PublicOnly)
	{
		boolean result = false;
		byte[] B1 = new byte[0];
		byte[] B11 = new byte[0];
		
		result = false;
		B1 = new byte[0];
		B11 = new byte[0];
		
		// A different material type, or a mismatch in whether each key holds a public part, gives
		// false at once.
		if (!(Source instanceof TElECKeyMaterial) || Source.getKey().getIsPublic() != getKey().getIsPublic())
			return result;
		
		// When both keys hold a secret and a full comparison is asked for, the decision is left
		// entirely to the key's own equals; curve fields are not compared here.
		if ((getKey().getIsSecret() && Source.getKey().getIsSecret()) && !PublicOnly)
			return (getKey().equals(Source.getKey(), true, null));
		
		byte[] curveOID = getCurveOID();
		// Only this key's curve OID is checked: if it is empty the explicit curve fields are
		// compared, otherwise the two OIDs are compared by content.
		if ((curveOID != null ? curveOID.length : 0) <= 0)
		{
			if (((TElECKeyMaterial)Source).getFieldType() == getFieldType())
				result = true;
			else
				result = false;
			
			// From here result only moves from true to false, so one mismatch makes every later
			// check false; byte fields compare equal only with the same length and bytes, and null
			// counts as length 0.
			if (getFieldType() == 24577)
			{
				B1 = ((TElECKeyMaterial)Source).getP();
				B11 = getP();
				
				if (result)
				{
					if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B1, 0, B11, 0, B11 != null ? B11.length : 0))
						result = true;
					else
						result = false;
				}
				else
					result = false;
			}
			else
			{
				if (result && ((TElECKeyMaterial)Source).getM() == getM())
					result = true;
				else
					result = false;
				
				if (result && ((TElECKeyMaterial)Source).getK1() == getK1())
					result = true;
				else
					result = false;
				
				// K2 and K3 are compared only when this key's K2 is positive; with K2 of 0 only M
				// and K1 decide the field part.
				if (getK2() > 0)
				{
					if (result && ((TElECKeyMaterial)Source).getK2() == getK2())
						result = true;
					else
						result = false;
					
					if (result && ((TElECKeyMaterial)Source).getK3() == getK3())
						result = true;
					else
						result = false;
				}
			}
			
			B1 = ((TElECKeyMaterial)Source).getA();
			B11 = getA();
			
			if (result)
			{
				if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B1, 0, B11, 0, B11 != null ? B11.length : 0))
					result = true;
				else
					result = false;
			}
			else
				result = false;
			
			B1 = ((TElECKeyMaterial)Source).getB();
			B11 = getB();
			
			if (result)
			{
				if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B1, 0, B11, 0, B11 != null ? B11.length : 0))
					result = true;
				else
					result = false;
			}
			else
				result = false;
			
			B1 = ((TElECKeyMaterial)Source).getN();
			B11 = getN();
			if (result)
			{
				if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B1, 0, B11, 0, B11 != null ? B11.length : 0))
					result = true;
				else
					result = false;
			}
			else
				result = false;
			
			B1 = ((TElECKeyMaterial)Source).getX();
			B11 = getX();
			if (result)
			{
				if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B1, 0, B11, 0, B11 != null ? B11.length : 0))
					result = true;
				else
					result = false;
			}
			else
				result = false;
			
			B1 = ((TElECKeyMaterial)Source).getY();
			B11 = getY();
			if (result)
			{
				if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B1, 0, B11, 0, B11 != null ? B11.length : 0))
					result = true;
				else
					result = false;
			}
			else
				result = false;
			
			if (result && ((TElECKeyMaterial)Source).getH() == getH())
				result = true;
			else
				result = false;
		}
		else
			result = SBUtils.compareContent(getCurveOID(), ((TElECKeyMaterial)Source).getCurveOID());
		
		// Both paths end by comparing the public point: two keys with the same curve OID and the
		// same QX but different QY give false.
		B1 = ((TElECKeyMaterial)Source).getQX();
		B11 = getQX();
		if (result)
		{
			if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B1, 0, B11, 0, B11 != null ? B11.length : 0))
				result = true;
			else
				result = false;
		}
		else
			result = false;
		
		B1 = ((TElECKeyMaterial)Source).getQY();
		B11 = getQY();
		if (result)
		{
			if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B1, 0, B11, 0, B11 != null ? B11.length : 0))
				result = true;
			else
				result = false;
		}
		else
			result = false;
		
		// The temporaries are released before returning; result is already computed, so this does
		// not affect the answer.
		SBUtils.releaseArrays(new byte[][] {B1}, new byte[][] {B11});
		return result;
	}
	
	public void clearSecret()
	{
		FKey.clearSecret();
	}
	
	public void clearPublic()
	{
		FKey.clearPublic();
	}
	
	public final boolean encodePrivateKey(byte[] D, int DIndex, int DSize, byte[] Qx, int QxIndex, int QxSize, byte[] Qy, int QyIndex, int QySize, int Curve, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		byte[] TD = new byte[0];
		byte[] TX = new byte[0];
		byte[] TY = new byte[0];
		byte[] TOut = new byte[0];
		boolean result = false;
		
		// Copies the three input slices so the encoder sees arrays starting at index 0 with exact
		// lengths.
		TD = SBStrUtils.copy(D, DIndex, DSize);
		TX = SBStrUtils.copy(Qx, QxIndex, QxSize);
		TY = SBStrUtils.copy(Qy, QyIndex, QySize);
		
		// The output array is sized from the caller's capacity in OutSize[0], and OutSize[0] is
		// overwritten with the encoder's reported size whether or not encoding succeeds.
		TOut = (byte[])system.fpc_setlength_dynarr_generic(TOut, new byte[OutSize[0]], false, true);
		
		byte[][] outRef = new byte[][] {TOut};
		int[] outSizeRef = new int[] {OutSize[0]};
		boolean encoded = SBECDSA.encodePrivateKey(TD, TX, TY, Curve, outRef, outSizeRef);
		TOut = outRef[0];
		OutSize[0] = outSizeRef[0];
		
		if (!encoded)
			result = false;
		else
		{
			// The encoded bytes reach the caller's buffer only on success, copied to OutIndex with
			// the length the encoder returned.
			SBUtils.sbMove(TOut, 0, OutBuffer[0], OutIndex, OutSize[0]);
			result = true;
		}
		
		SBUtils.releaseArrays(new byte[][] {TD}, new byte[][] {TX}, new byte[][] {TY}, true);
		
		return result;
	}
	
	public final boolean decodePrivateKey(byte[] Blob, int BlobIndex, int BlobSize, byte[][] D, int DIndex, int[] DSize, byte[][] Qx, int QxIndex, int[] QxSize, byte[][] Qy, int QyIndex, int[] QySize, int[] Curve)
	{
		byte[] TD = new byte[0];
		byte[] TX = new byte[0];
		byte[] TY = new byte[0];
		byte[] TBlob = new byte[0];
		boolean result = false;
		
		TBlob = SBStrUtils.copy(Blob, BlobIndex, BlobSize);
		
		// The working arrays are sized from the caller's capacities, and all three sizes plus
		// Curve are written back from the decoder even when decoding fails.
		TD = (byte[])system.fpc_setlength_dynarr_generic(TD, new byte[DSize[0]], false, true);
		TX = (byte[])system.fpc_setlength_dynarr_generic(TX, new byte[QxSize[0]], false, true);
		TY = (byte[])system.fpc_setlength_dynarr_generic(TY, new byte[QySize[0]], false, true);
		
		byte[][] dRef = new byte[][] {TD};
		int[] dSizeRef = new int[] {DSize[0]};
		byte[][] xRef = new byte[][] {TX};
		int[] xSizeRef = new int[] {QxSize[0]};
		byte[][] yRef = new byte[][] {TY};
		int[] ySizeRef = new int[] {QySize[0]};
		int[] curveRef = new int[] {Curve[0]};
		boolean decoded = SBECDSA.decodePrivateKey(TBlob, dRef, dSizeRef, xRef, xSizeRef, yRef, ySizeRef, curveRef);
		TD = dRef[0];
		DSize[0] = dSizeRef[0];
		TX = xRef[0];
		QxSize[0] = xSizeRef[0];
		TY = yRef[0];
		QySize[0] = ySizeRef[0];
		Curve[0] = curveRef[0];
		
		if (!decoded)
			result = false;
		else
		{
			// Copying into the caller's arrays happens only on success, using the sizes the
			// decoder reported.
			SBUtils.sbMove(TD, 0, D[0], DIndex, DSize[0]);
			SBUtils.sbMove(TX, 0, Qx[0], QxIndex, QxSize[0]);
			SBUtils.sbMove(TY, 0, Qy[0], QyIndex, QySize[0]);
			
			result = true;
		}
		
		SBUtils.releaseArrays(new byte[][] {TD}, new byte[][] {TY}, new byte[][] {TX}, true);
		
		return result;
	}
	
	public boolean getSpecifiedCurve()
	{
		boolean result = false;
		result = FSpecifiedCurve;
		return result;
	}
	
	public void setSpecifiedCurve(boolean value)
	{
		FSpecifiedCurve = value;
	}
	
	public boolean getImplicitCurve()
	{
		boolean result = false;
		result = FImplicitCurve;
		return result;
	}
	
	public void setImplicitCurve(boolean value)
	{
		FImplicitCurve = value;
	}
	
	/**
	 * Holds a by-name reference to a one-argument factory and calls it with the provider through
	 * invokeObjectFunc, casting the result to this class.
	 */
	private static final class CreateProcVarOneArg extends FpcBaseProcVarType
	{
		public CreateProcVarOneArg(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateProcVarOneArg(TMethod meth)
		{
			super(meth);
		}
		
		public CreateProcVarOneArg() {}
		
		public final TElECKeyMaterial invoke(TElCustomCryptoProvider Prov)
		{
			TElECKeyMaterial result = null;
			
			Object[] os = new Object[1];
			os[0] = Prov;
			
			result = (TElECKeyMaterial)invokeObjectFunc(os);
			
			return result;
		}
	}
	
	/**
	 * Builds a proc-var for the method named create__fpcvirtualclassmethod__ with a Class and
	 * provider signature looked up through c, deep-copies it into pv, then invokes it with the
	 * provider.
	 */
	public static TElECKeyMaterial create(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProvider Prov)
	{
		final CreateProcVarOneArg pv = new CreateProcVarOneArg();
		
		(new CreateProcVarOneArg(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
		
		TElECKeyMaterial result = null;
		
		result = pv.invoke(Prov);
		
		return result;
	}
	
	/**
	 * Target of the one-argument create: ignores c and constructs this class with the given
	 * provider.
	 */
	public static TElECKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProvider Prov)
	{
		TElECKeyMaterial result = new TElECKeyMaterial(Prov);
		return result;
	}
	
	private static final class CreateProcVarTwoArgs extends FpcBaseProcVarType
	{
		public CreateProcVarTwoArgs(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateProcVarTwoArgs(TMethod meth)
		{
			super(meth);
		}
		
		public CreateProcVarTwoArgs() {}
		
		public final TElECKeyMaterial invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
		{
			TElECKeyMaterial result = null;
			
			Object[] os = new Object[2];
			os[0] = Manager;
			os[1] = Prov;
			
			result = (TElECKeyMaterial)invokeObjectFunc(os);
			
			return result;
		}
	}
	
	/**
	 * Same pattern as the one-argument create, but binds the overload taking a manager and a
	 * provider and passes both.
	 */
	public static TElECKeyMaterial create(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		final CreateProcVarTwoArgs pv = new CreateProcVarTwoArgs();
		
		(new CreateProcVarTwoArgs(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
		
		TElECKeyMaterial result = null;
		
		result = pv.invoke(Manager, Prov);
		
		return result;
	}
	
	public static TElECKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		TElECKeyMaterial result = new TElECKeyMaterial(Manager, Prov);
		return result;
	}
	
	private static final class CreateProcVarNoArgs extends FpcBaseProcVarType
	{
		public CreateProcVarNoArgs(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateProcVarNoArgs(TMethod meth)
		{
			super(meth);
		}
		
		public CreateProcVarNoArgs() {}
		
		public final TElECKeyMaterial invoke()
		{
			TElECKeyMaterial result = null;
			
			Object[] os = new Object[0];
			
			result = (TElECKeyMaterial)invokeObjectFunc(os);
			
			return result;
		}
	}
	
	/**
	 * Same pattern with no extra arguments; the bound method uses the constructor that passes a
	 * null provider to super.
	 */
	public static TElECKeyMaterial create(Class<? extends TElPublicKeyMaterial> c)
	{
		final CreateProcVarNoArgs pv = new CreateProcVarNoArgs();
		
		(new CreateProcVarNoArgs(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class})).fpcDeepCopy(pv);
		
		TElECKeyMaterial result = null;
		
		result = pv.invoke();
		
		return result;
	}
	
	public static TElECKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c)
	{
		TElECKeyMaterial result = new TElECKeyMaterial();
		return result;
	}
	
	public static void fpc_init_typed_consts_helper() {}
	/**
	 * Throws t unchanged while declaring only RuntimeException, so catch blocks can pass on any
	 * Throwable without wrapping it, and callers can write throw rethrow(e) to end a branch.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T)t; }
}
