/*
 * Holds one JSON Web Key of elliptic-curve, RSA or octet-sequence type as raw byte arrays, with
 * its use, algorithms and ID, and converts it to and from JSON objects, strings and provider key
 * material. Loading runs in three steps: clear, then a fill of the byte fields for one key type,
 * then validate, which checks the required parts and derives FBits, FPublic and FSecret. The
 * getters, getKeyAlgorithm, getSignAlgorithm and isCompatible all read those derived values.
 * setKeyType empties the other types' fields whenever the type changes, so only one type's data is
 * kept at a time. loadFromString picks a parser from markers in the text, and saveToString writes
 * JSON, encrypted when a password is given.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElJWKey extends TObject
{
	/**
	 * Source of the provider manager returned by getCPM. It stays null with the no-argument
	 * constructor, and then key material is created with a null manager.
	 */
	protected TElJWCryptoBase FCrypto;
	protected String FKeyID;
	/**
	 * Comes from the JSON "use" member. When it is jwuseUnknown, validate fills it from the
	 * requested use.
	 */
	protected TSBJWKeyUse FKeyUse;
	protected TSBJWKeyType FKeyType;
	/**
	 * Both algorithm fields are parsed from the same "alg" string, and each getter applies its
	 * field only for the matching key use.
	 */
	protected TSBJWKeyAlgorithm FKeyAlgorithm;
	protected TSBJWSignAlgorithm FSignAlgorithm;
	protected TSBJWECCurve FECCurve;
	/**
	 * Curve point coordinates and private scalar, written to JSON as x, y and d.
	 */
	protected byte[] FECX;
	protected byte[] FECY;
	protected byte[] FECD;
	/**
	 * Symmetric key bytes, written to JSON as k.
	 */
	protected byte[] FKey;
	/**
	 * RSA parameters. saveToJSON writes them as n, e, d, p, q, dp, dq and qi, in field order.
	 */
	protected byte[] FModulus;
	protected byte[] FExponent;
	protected byte[] FPrivateExponent;
	protected byte[] FFirstPrimeFactor;
	protected byte[] FSecondPrimeFactor;
	protected byte[] FFirstFactorCRTExponent;
	protected byte[] FSecondFactorCRTExponent;
	protected byte[] FFirstCRTCoefficient;
	/**
	 * Key size in bits. validate sets it from the curve table or from byte length times eight, and
	 * loadFromRSAKey also sets it from the key material.
	 */
	protected int FBits;
	/**
	 * FPublic and FSecret are set only by validate, so clear leaves both false until the next
	 * validate.
	 */
	protected boolean FPublic;
	protected boolean FSecret;
	
	/**
	 * Throws EElJWCryptoError naming the JSON member when Empty is true. The catch passes that
	 * error on unchanged.
	 */
	protected final void checkNotEmpty(String ValueName, boolean Empty)
	{
		try
		{
			if (!Empty)
				return;
			throw new EElJWCryptoError(SBStrUtils.format("Value \"%s\" must not be empty", new Object[]{ValueName}));
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Throws when a member this class cannot hold is present. loadFromJSON uses it to reject RSA
	 * keys that have an "oth" member.
	 */
	protected final void checkNotSuppoted(String ValueName, boolean Exists)
	{
		try
		{
			if (!Exists)
				return;
			throw new EElJWCryptoError(SBStrUtils.format("Key contains value \"%s\" which is not supported", new Object[]{ValueName}));
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	protected final TElCustomCryptoProviderManager getCPM()
	{
		TElCustomCryptoProviderManager result;
		result = null;
		if (FCrypto == null)
			result = null;
		else
			result = FCrypto.getCPM();
		return result;
	}
	
	/**
	 * Copies curve and point data out of EC key material. setKeyType runs first, so the RSA and
	 * symmetric fields are emptied even when the curve code is then rejected. FBits, FPublic and
	 * FSecret are not computed here; generate and loadFromString run validate afterwards.
	 */
	protected final void loadFromECKey(TElECKeyMaterial EC)
	{
		try
		{
			this.setKeyType(TSBJWKeyType.jwkEllipticCurve);
			// These three codes are the same ones saveToECKey and generate set for jwecP256,
			// jwecP384 and jwecP521.
			switch (EC.getCurve())
			{
				case 25101 :
					FECCurve = TSBJWECCurve.jwecP256;
					break;
				case 25102 :
					FECCurve = TSBJWECCurve.jwecP384;
					break;
				case 25103 :
					FECCurve = TSBJWECCurve.jwecP521;
					break;
				default:
					throw new EElJWCryptoError("Unsupported key format");
			}
			// X and Y are copied only for public keys and D only for secret ones. Absent parts
			// keep the empty arrays left by clear or setKeyType. The public point is QX/QY (X and
			// Y are the curve's base point).
			if (EC.getPublicKey())
			{
				FECX = EC.getQX();
				FECY = EC.getQY();
			}
			if (EC.getSecretKey())
				FECD = EC.getD();
			FKeyType = TSBJWKeyType.jwkEllipticCurve;
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Fills the RSA fields from key material. A public-only key gives just n and e; a secret key
	 * is exported with saveSecret and split into its eight components with decodePrivateKey.
	 * FKeyType is assigned directly, not through setKeyType, so other types' fields are empty only
	 * when the caller has cleared or reset the type first, as loadFromKeyMaterial and generate do.
	 */
	protected final void loadFromRSAKey(TElRSAKeyMaterial RSA)
	{
		try
		{
			TSBInteger BufSize = new TSBInteger();
			byte[] Buffer = new byte[0];
			int N = 0;
			int E = 0;
			int D = 0;
			int P = 0;
			int Q = 0;
			int DP = 0;
			int DQ = 0;
			int IQ = 0;
			if (!RSA.getSecretKey())
			{
				FModulus = RSA.getPublicModulus();
				FExponent = RSA.getPublicExponent();
			}
			else
			{
				// Export takes two calls. The call with an empty buffer stores the needed size in
				// BufSize, then Buffer is sized to it and the call is repeated. A size of zero or
				// less means the key could not be exported.
				TSBInteger.assign(0).fpcDeepCopy(BufSize);
				RSA.saveSecret(Buffer, 0, BufSize);
				Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[TSBInteger.assign(BufSize)], false, true);
				RSA.saveSecret(Buffer, 0, BufSize);
				Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[TSBInteger.assign(BufSize)], false, true);
				if (TSBInteger.lower_or_equal(BufSize, 0))
					throw new EElJWCryptoError("Unsupported key format");
				// The first call only reports the sizes of the key components
				byte[][] ModulusRef = new byte[][]{FModulus};
				int[] NRef = new int[]{N};
				byte[][] ExponentRef = new byte[][]{FExponent};
				int[] ERef = new int[]{E};
				byte[][] PrivateExponentRef = new byte[][]{FPrivateExponent};
				int[] DRef = new int[]{D};
				byte[][] FirstPrimeFactorRef = new byte[][]{FFirstPrimeFactor};
				int[] PRef = new int[]{P};
				byte[][] SecondPrimeFactorRef = new byte[][]{FSecondPrimeFactor};
				int[] QRef = new int[]{Q};
				byte[][] FirstFactorCRTExponentRef = new byte[][]{FFirstFactorCRTExponent};
				int[] DPRef = new int[]{DP};
				byte[][] SecondFactorCRTExponentRef = new byte[][]{FSecondFactorCRTExponent};
				int[] DQRef = new int[]{DQ};
				byte[][] FirstCRTCoefficientRef = new byte[][]{FFirstCRTCoefficient};
				int[] IQRef = new int[]{IQ};
				RSA.decodePrivateKey(Buffer, 0, TSBInteger.assign(BufSize), ModulusRef, 0, NRef, ExponentRef, 0, ERef, PrivateExponentRef, 0, DRef, FirstPrimeFactorRef, 0, PRef, SecondPrimeFactorRef, 0, QRef, FirstFactorCRTExponentRef, 0, DPRef, SecondFactorCRTExponentRef, 0, DQRef, FirstCRTCoefficientRef, 0, IQRef);
				FModulus = ModulusRef[0];
				N = NRef[0];
				FExponent = ExponentRef[0];
				E = ERef[0];
				FPrivateExponent = PrivateExponentRef[0];
				D = DRef[0];
				FFirstPrimeFactor = FirstPrimeFactorRef[0];
				P = PRef[0];
				FSecondPrimeFactor = SecondPrimeFactorRef[0];
				Q = QRef[0];
				FFirstFactorCRTExponent = FirstFactorCRTExponentRef[0];
				DP = DPRef[0];
				FSecondFactorCRTExponent = SecondFactorCRTExponentRef[0];
				DQ = DQRef[0];
				FFirstCRTCoefficient = FirstCRTCoefficientRef[0];
				IQ = IQRef[0];
				// Sizes each component to the length the first decode reported, so the second call
				// has room to write.
				FModulus = (byte[])system.fpc_setlength_dynarr_generic(FModulus, new byte[N], false, true);
				FExponent = (byte[])system.fpc_setlength_dynarr_generic(FExponent, new byte[E], false, true);
				FPrivateExponent = (byte[])system.fpc_setlength_dynarr_generic(FPrivateExponent, new byte[D], false, true);
				FFirstPrimeFactor = (byte[])system.fpc_setlength_dynarr_generic(FFirstPrimeFactor, new byte[P], false, true);
				FSecondPrimeFactor = (byte[])system.fpc_setlength_dynarr_generic(FSecondPrimeFactor, new byte[Q], false, true);
				FFirstFactorCRTExponent = (byte[])system.fpc_setlength_dynarr_generic(FFirstFactorCRTExponent, new byte[DP], false, true);
				FSecondFactorCRTExponent = (byte[])system.fpc_setlength_dynarr_generic(FSecondFactorCRTExponent, new byte[DQ], false, true);
				FFirstCRTCoefficient = (byte[])system.fpc_setlength_dynarr_generic(FFirstCRTCoefficient, new byte[IQ], false, true);
				ModulusRef[0] = FModulus;
				NRef[0] = N;
				ExponentRef[0] = FExponent;
				ERef[0] = E;
				PrivateExponentRef[0] = FPrivateExponent;
				DRef[0] = D;
				FirstPrimeFactorRef[0] = FFirstPrimeFactor;
				PRef[0] = P;
				SecondPrimeFactorRef[0] = FSecondPrimeFactor;
				QRef[0] = Q;
				FirstFactorCRTExponentRef[0] = FFirstFactorCRTExponent;
				DPRef[0] = DP;
				SecondFactorCRTExponentRef[0] = FSecondFactorCRTExponent;
				DQRef[0] = DQ;
				FirstCRTCoefficientRef[0] = FFirstCRTCoefficient;
				IQRef[0] = IQ;
				boolean Decoded = RSA.decodePrivateKey(Buffer, 0, TSBInteger.assign(BufSize), ModulusRef, 0, NRef, ExponentRef, 0, ERef, PrivateExponentRef, 0, DRef, FirstPrimeFactorRef, 0, PRef, SecondPrimeFactorRef, 0, QRef, FirstFactorCRTExponentRef, 0, DPRef, SecondFactorCRTExponentRef, 0, DQRef, FirstCRTCoefficientRef, 0, IQRef);
				FModulus = ModulusRef[0];
				N = NRef[0];
				FExponent = ExponentRef[0];
				E = ERef[0];
				FPrivateExponent = PrivateExponentRef[0];
				D = DRef[0];
				FFirstPrimeFactor = FirstPrimeFactorRef[0];
				P = PRef[0];
				FSecondPrimeFactor = SecondPrimeFactorRef[0];
				Q = QRef[0];
				FFirstFactorCRTExponent = FirstFactorCRTExponentRef[0];
				DP = DPRef[0];
				FSecondFactorCRTExponent = SecondFactorCRTExponentRef[0];
				DQ = DQRef[0];
				FFirstCRTCoefficient = FirstCRTCoefficientRef[0];
				IQ = IQRef[0];
				// If decoding fails, the key keeps n, e and d from the material's getters and the
				// CRT fields are emptied. validate accepts d without p, q, dp, dq and qi.
				if (!Decoded)
				{
					FModulus = RSA.getPublicModulus();
					FExponent = RSA.getPublicExponent();
					FPrivateExponent = RSA.getPrivateExponent();
					FFirstPrimeFactor = new byte[0];
					FSecondPrimeFactor = new byte[0];
					FFirstFactorCRTExponent = new byte[0];
					FSecondFactorCRTExponent = new byte[0];
					FFirstCRTCoefficient = new byte[0];
				}
				else
				{
					// Trims each array to the length the second decode reported.
					FModulus = (byte[])system.fpc_setlength_dynarr_generic(FModulus, new byte[N], false, true);
					FExponent = (byte[])system.fpc_setlength_dynarr_generic(FExponent, new byte[E], false, true);
					FPrivateExponent = (byte[])system.fpc_setlength_dynarr_generic(FPrivateExponent, new byte[D], false, true);
					FFirstPrimeFactor = (byte[])system.fpc_setlength_dynarr_generic(FFirstPrimeFactor, new byte[P], false, true);
					FSecondPrimeFactor = (byte[])system.fpc_setlength_dynarr_generic(FSecondPrimeFactor, new byte[Q], false, true);
					FFirstFactorCRTExponent = (byte[])system.fpc_setlength_dynarr_generic(FFirstFactorCRTExponent, new byte[DP], false, true);
					FSecondFactorCRTExponent = (byte[])system.fpc_setlength_dynarr_generic(FSecondFactorCRTExponent, new byte[DQ], false, true);
					FFirstCRTCoefficient = (byte[])system.fpc_setlength_dynarr_generic(FFirstCRTCoefficient, new byte[IQ], false, true);
				}
				// The exported secret buffer goes to releaseArray once the components have been
				// copied out.
				byte[][] BufferRef = new byte[][]{Buffer};
				SBUtils.releaseArray(BufferRef);
				Buffer = BufferRef[0];
			}
			FKeyType = TSBJWKeyType.jwkRSA;
			// Taken from the material here. validate later recomputes it as the modulus byte
			// length times eight.
			FBits = RSA.getBits();
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Writes this key into EC key material and clears the material first. The curve mapping is the
	 * reverse of loadFromECKey, and jwecUnknown or any other curve throws before any point data is
	 * set.
	 */
	protected final void saveToECKey(TElECKeyMaterial EC, boolean OnlyPublic)
	{
		try
		{
			if (FKeyType != TSBJWKeyType.jwkEllipticCurve)
				throw new EElJWCryptoError("Invalid key type");
			EC.clear();
			switch (FECCurve)
			{
				case jwecP256 :
					EC.setCurve(25101);
					break;
				case jwecP384 :
					EC.setCurve(25102);
					break;
				case jwecP521 :
					EC.setCurve(25103);
					break;
				default:
					throw new EElJWCryptoError("Unsupported key format");
			}
			// With OnlyPublic, or when D is empty, both X and Y must be non-empty. In the other
			// branch only D is handed to the key material, and X and Y are not imported.
			if (OnlyPublic || (FECD == null ? 0 : FECD.length) == 0)
			{
				if ((FECX == null ? 0 : FECX.length) == 0 || (FECY == null ? 0 : FECY.length) == 0)
					throw new EElJWCryptoError("Incomplete key information");
				EC.importPublicKey(FECX, 0, FECX == null ? 0 : FECX.length, FECY, 0, FECY == null ? 0 : FECY.length);
			}
			else
			{
				if ((FECD == null ? 0 : FECD.length) == 0)
					throw new EElJWCryptoError("Incomplete key information");
				EC.setD(FECD);
			}
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Picks the fullest encoding the filled fields allow. Any of dp, dq or qi gives the eight-part
	 * private key; otherwise p or q gives a private key from n, e, d, p and q; otherwise d gives
	 * one from n, e and d; otherwise a public key is written. OnlyPublic skips every private form.
	 * For example, a key read from JSON with only n, e and d takes the third form. Each form calls
	 * its encoder twice, once for the size and once to fill the buffer.
	 */
	protected final void saveToRSAKey(TElRSAKeyMaterial RSA, boolean OnlyPublic)
	{
		try
		{
			TSBInteger OutSize = new TSBInteger();
			byte[] OutBuf = new byte[0];
			int IntSize;
			if (FKeyType != TSBJWKeyType.jwkRSA)
				throw new EElJWCryptoError("Invalid key type");
			RSA.clear();
			// n and e are required in every form. They are checked after RSA has already been
			// cleared.
			if ((FModulus == null ? 0 : FModulus.length) == 0 || (FExponent == null ? 0 : FExponent.length) == 0)
				throw new EElJWCryptoError("Incomplete key information");
			if (!OnlyPublic && ((FFirstFactorCRTExponent == null ? 0 : FFirstFactorCRTExponent.length) > 0 || (FSecondFactorCRTExponent == null ? 0 : FSecondFactorCRTExponent.length) > 0 || (FFirstCRTCoefficient == null ? 0 : FFirstCRTCoefficient.length) > 0))
			{
				IntSize = 0;
				// The first call only reports the required buffer size
				byte[][] OutBufRef = new byte[][]{OutBuf};
				int[] IntSizeRef = new int[]{IntSize};
				SBRSA.encodePrivateKey(FModulus, FExponent, FPrivateExponent, FFirstPrimeFactor, FSecondPrimeFactor, FFirstFactorCRTExponent, FSecondFactorCRTExponent, FFirstCRTCoefficient, OutBufRef, IntSizeRef);
				OutBuf = OutBufRef[0];
				IntSize = IntSizeRef[0];
				OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[IntSize], false, true);
				OutBufRef[0] = OutBuf;
				IntSizeRef[0] = IntSize;
				boolean Encoded = SBRSA.encodePrivateKey(FModulus, FExponent, FPrivateExponent, FFirstPrimeFactor, FSecondPrimeFactor, FFirstFactorCRTExponent, FSecondFactorCRTExponent, FFirstCRTCoefficient, OutBufRef, IntSizeRef);
				OutBuf = OutBufRef[0];
				IntSize = IntSizeRef[0];
				if (!Encoded)
				{
					throw new EElJWCryptoError("Invalid key information");
				}
				RSA.loadSecret(OutBuf, 0, IntSize);
			}
			else
			{
				if (!OnlyPublic && ((FFirstPrimeFactor == null ? 0 : FFirstPrimeFactor.length) > 0 || (FSecondPrimeFactor == null ? 0 : FSecondPrimeFactor.length) > 0))
				{
					// RSA.encodePrivateKey uses OutSize as its in/out length. Zero on the first
					// call returns the needed size, then the buffer is sized and the call is
					// repeated.
					TSBInteger.assign(0).fpcDeepCopy(OutSize);
					OutBuf = new byte[0];
					RSA.encodePrivateKey(FModulus, 0, FModulus == null ? 0 : FModulus.length, FExponent, 0, FExponent == null ? 0 : FExponent.length, FPrivateExponent, 0, FPrivateExponent == null ? 0 : FPrivateExponent.length, FFirstPrimeFactor, 0, FFirstPrimeFactor == null ? 0 : FFirstPrimeFactor.length, FSecondPrimeFactor, 0, FSecondPrimeFactor == null ? 0 : FSecondPrimeFactor.length, OutBuf, 0, OutSize);
					OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[TSBInteger.assign(OutSize)], false, true);
					if (!RSA.encodePrivateKey(FModulus, 0, FModulus == null ? 0 : FModulus.length, FExponent, 0, FExponent == null ? 0 : FExponent.length, FPrivateExponent, 0, FPrivateExponent == null ? 0 : FPrivateExponent.length, FFirstPrimeFactor, 0, FFirstPrimeFactor == null ? 0 : FFirstPrimeFactor.length, FSecondPrimeFactor, 0, FSecondPrimeFactor == null ? 0 : FSecondPrimeFactor.length, OutBuf, 0, OutSize))
					{
						throw new EElJWCryptoError("Invalid key information");
					}
					// Resized again to the size the second call reported before loading.
					OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[TSBInteger.assign(OutSize)], false, true);
					RSA.loadSecret(OutBuf, 0, TSBInteger.assign(OutSize));
				}
				else
				{
					if (!OnlyPublic && (FPrivateExponent == null ? 0 : FPrivateExponent.length) > 0)
					{
						IntSize = 0;
						byte[][] OutBufRef = new byte[][]{OutBuf};
						int[] IntSizeRef = new int[]{IntSize};
						SBRSA.encodePrivateKey(FModulus, FExponent, FPrivateExponent, OutBufRef, IntSizeRef);
						OutBuf = OutBufRef[0];
						IntSize = IntSizeRef[0];
						OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[IntSize], false, true);
						OutBufRef[0] = OutBuf;
						IntSizeRef[0] = IntSize;
						boolean Encoded = SBRSA.encodePrivateKey(FModulus, FExponent, FPrivateExponent, OutBufRef, IntSizeRef);
						OutBuf = OutBufRef[0];
						IntSize = IntSizeRef[0];
						if (!Encoded)
						{
							throw new EElJWCryptoError("Invalid key information");
						}
						OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[IntSize], false, true);
						RSA.loadSecret(OutBuf, 0, IntSize);
					}
					else
					{
						IntSize = 0;
						byte[][] OutBufRef = new byte[][]{OutBuf};
						int[] IntSizeRef = new int[]{IntSize};
						// Encodes the public key with the RSA encryption identifier and loads it
						// with loadPublic rather than loadSecret.
						SBRSA.encodePublicKey(FModulus, FExponent, TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), OutBufRef, IntSizeRef, false);
						OutBuf = OutBufRef[0];
						IntSize = IntSizeRef[0];
						OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[IntSize], false, true);
						OutBufRef[0] = OutBuf;
						IntSizeRef[0] = IntSize;
						boolean Encoded = SBRSA.encodePublicKey(FModulus, FExponent, TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), OutBufRef, IntSizeRef, false);
						OutBuf = OutBufRef[0];
						IntSize = IntSizeRef[0];
						if (!Encoded)
						{
							throw new EElJWCryptoError("Invalid key information");
						}
						OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[IntSize], false, true);
						RSA.loadPublic(OutBuf, 0, IntSize);
					}
				}
			}
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Finds the curve whose name in SECCurveValues matches Value. The loop advances before
	 * comparing, so it tests each ordinal after jwecUnknown up to and including jwecP521 and never
	 * matches jwecUnknown itself. No match leaves jwecUnknown, which validate then rejects as an
	 * empty crv.
	 */
	protected final void setECCurveValue(String Value)
	{
		TSBJWECCurve I = TSBJWECCurve.jwecUnknown;
		FECCurve = TSBJWECCurve.jwecUnknown;
		do
		{
			I = (TSBJWECCurve)TSBJWECCurve.fpcValueOf(I.fpcOrdinal() + 1);
			if (SBStrUtils.stringEquals(Value, SBJWCrypto.SECCurveValues[(I).fpcOrdinal()], true))
			{
				FECCurve = I;
				return;
			}
		}
		while (I.fpcOrdinal() < TSBJWECCurve.jwecP521.fpcOrdinal());
	}
	
	/**
	 * Empties the fields that belong to other key types, but only when the type actually changes;
	 * setting the same type keeps all data. For example, switching from jwkEllipticCurve to jwkRSA
	 * empties x, y, d and k and leaves the RSA fields as they were.
	 */
	protected final void setKeyType(TSBJWKeyType Value)
	{
		if (Value != FKeyType)
		{
			if (Value != TSBJWKeyType.jwkEllipticCurve)
			{
				FECCurve = TSBJWECCurve.jwecUnknown;
				FECX = new byte[0];
				FECY = new byte[0];
				FECD = new byte[0];
			}
			if (Value != TSBJWKeyType.jwkOctetSequence)
				FKey = new byte[0];
			if (Value != TSBJWKeyType.jwkRSA)
			{
				FModulus = new byte[0];
				FExponent = new byte[0];
				FPrivateExponent = new byte[0];
				FFirstPrimeFactor = new byte[0];
				FSecondPrimeFactor = new byte[0];
				FFirstFactorCRTExponent = new byte[0];
				FSecondFactorCRTExponent = new byte[0];
				FFirstCRTCoefficient = new byte[0];
			}
		}
		FKeyType = Value;
	}
	
	protected final void setKeyTypeValue(String Value)
	{
		setKeyType(SBJWCrypto.parseKeyType(Value));
	}
	
	/**
	 * Same search as setECCurveValue, over SKeyUseValues from the ordinal after jwuseUnknown up to
	 * jwuseEncryption. No match leaves jwuseUnknown.
	 */
	protected final void setKeyUseValue(String Value)
	{
		TSBJWKeyUse I = TSBJWKeyUse.jwuseUnknown;
		FKeyUse = TSBJWKeyUse.jwuseUnknown;
		do
		{
			I = (TSBJWKeyUse)TSBJWKeyUse.fpcValueOf(I.fpcOrdinal() + 1);
			if (SBStrUtils.stringEquals(Value, SBJWCrypto.SKeyUseValues[(I).fpcOrdinal()], true))
			{
				FKeyUse = I;
				return;
			}
		}
		while (I.fpcOrdinal() < TSBJWKeyUse.jwuseEncryption.fpcOrdinal());
	}
	
	/**
	 * Checks the loaded data against the requested type and use, where jwkUnknown and jwuseUnknown
	 * mean no requirement. It then checks the required members and derives FPublic, FSecret and
	 * FBits. A key without a use takes the requested one; a key with a different use throws.
	 */
	protected final void validate(TSBJWKeyUse KeyUse, TSBJWKeyType KeyType)
	{
		try
		{
			if (FKeyType == TSBJWKeyType.jwkUnknown)
				throw new EElJWCryptoError("Invalid key type");
			if (KeyType != TSBJWKeyType.jwkUnknown && KeyType != FKeyType)
				throw new EElJWCryptoError(SBStrUtils.format("Expected key with value \"%s\" set to \"%s\"", new Object[]{"kty", SBJWCrypto.SKeyTypeValues[KeyType.fpcOrdinal()]}));
			if (FKeyUse == TSBJWKeyUse.jwuseUnknown)
			{
				if (KeyUse != TSBJWKeyUse.jwuseUnknown)
					FKeyUse = KeyUse;
			}
			else
			{
				if (KeyUse != TSBJWKeyUse.jwuseUnknown && KeyUse != FKeyUse)
					throw new EElJWCryptoError(SBStrUtils.format("Expected key with value \"%s\" set to \"%s\"", new Object[]{"use", SBJWCrypto.SKeyUseValues[KeyUse.fpcOrdinal()]}));
			}
			switch (FKeyType)
			{
				case jwkEllipticCurve :
					// A public EC key is judged by x alone, since y is not tested here. FBits is
					// read from ECCurveBits by curve ordinal.
					checkNotEmpty("crv", getECCurve() == TSBJWECCurve.jwecUnknown);
					FPublic = (FECX == null ? 0 : FECX.length) > 0;
					FSecret = (FECD == null ? 0 : FECD.length) > 0;
					if (!FSecret && !FPublic)
						throw new EElJWCryptoError("Incomplete key information");
					FBits = SBJWCrypto.ECCurveBits[FECCurve.fpcOrdinal()];
					break;
				case jwkRSA :
					// n and e are required, so every RSA key that passes counts as public.
					checkNotEmpty("n", (FModulus == null ? 0 : FModulus.length) == 0);
					checkNotEmpty("e", (FExponent == null ? 0 : FExponent.length) == 0);
					FPublic = true;
					FSecret = (FPrivateExponent == null ? 0 : FPrivateExponent.length) > 0;
					// Once d is present the CRT set is all or nothing: if any of p, q, dp, dq or
					// qi is set, all five must be. A key with only d passes.
					if (FSecret && ((FFirstFactorCRTExponent == null ? 0 : FFirstFactorCRTExponent.length) > 0 || (FSecondFactorCRTExponent == null ? 0 : FSecondFactorCRTExponent.length) > 0 || (FFirstCRTCoefficient == null ? 0 : FFirstCRTCoefficient.length) > 0 || (FFirstPrimeFactor == null ? 0 : FFirstPrimeFactor.length) > 0 || (FSecondPrimeFactor == null ? 0 : FSecondPrimeFactor.length) > 0))
					{
						checkNotEmpty("p", (FFirstPrimeFactor == null ? 0 : FFirstPrimeFactor.length) == 0);
						checkNotEmpty("q", (FSecondPrimeFactor == null ? 0 : FSecondPrimeFactor.length) == 0);
						checkNotEmpty("dp", (FFirstFactorCRTExponent == null ? 0 : FFirstFactorCRTExponent.length) == 0);
						checkNotEmpty("dq", (FSecondFactorCRTExponent == null ? 0 : FSecondFactorCRTExponent.length) == 0);
						checkNotEmpty("qi", (FFirstCRTCoefficient == null ? 0 : FFirstCRTCoefficient.length) == 0);
					}
					// Bits from byte length. For example, a 256-byte modulus gives 256 << 3 =
					// 2048.
					FBits = (FModulus == null ? 0 : FModulus.length) << 3;
					break;
				case jwkOctetSequence :
					// Symmetric keys count as both public and secret. A 32-byte k gives FBits =
					// 256.
					checkNotEmpty("k", (FKey == null ? 0 : FKey.length) == 0);
					FPublic = true;
					FSecret = true;
					FBits = (FKey == null ? 0 : FKey.length) << 3;
					break;
			}
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Keeps the crypto object for getCPM and starts with every field reset by clear.
	 */
	public TElJWKey(TElJWCryptoBase Crypto)
	{
		super();
		FCrypto = Crypto;
		clear();
	}
	
	@Override
	public void Destroy()
	{
		clear();
	}
	
	/**
	 * Copies every field except FCrypto from Source. The byte arrays are copied as references, so
	 * both keys share the same arrays until one of them replaces a field. A null Source throws
	 * NullPointerException on the first field read.
	 */
	public final void assign(TElJWKey Source)
	{
		TElJWKey SrcKey = null;
		SrcKey = Source;
		FKeyID = SrcKey.FKeyID;
		FKeyUse = SrcKey.FKeyUse;
		FKeyAlgorithm = SrcKey.FKeyAlgorithm;
		FSignAlgorithm = SrcKey.FSignAlgorithm;
		FKeyType = SrcKey.FKeyType;
		FBits = SrcKey.FBits;
		FPublic = SrcKey.FPublic;
		FSecret = SrcKey.FSecret;
		FECCurve = SrcKey.FECCurve;
		FECX = SrcKey.FECX;
		FECY = SrcKey.FECY;
		FECD = SrcKey.FECD;
		FKey = SrcKey.FKey;
		FModulus = SrcKey.FModulus;
		FExponent = SrcKey.FExponent;
		FPrivateExponent = SrcKey.FPrivateExponent;
		FFirstPrimeFactor = SrcKey.FFirstPrimeFactor;
		FSecondPrimeFactor = SrcKey.FSecondPrimeFactor;
		FFirstFactorCRTExponent = SrcKey.FFirstFactorCRTExponent;
		FSecondFactorCRTExponent = SrcKey.FSecondFactorCRTExponent;
		FFirstCRTCoefficient = SrcKey.FFirstCRTCoefficient;
	}
	
	/**
	 * Resets every enum to unknown and every array to an empty, non-null array. FCrypto is not
	 * touched, so a cleared key still uses the same provider manager.
	 */
	public final void clear()
	{
		FKeyID = SBStrUtils.EmptyString;
		FKeyUse = TSBJWKeyUse.jwuseUnknown;
		FKeyAlgorithm =  TSBJWKeyAlgorithm.jwkalUnknown;
		FSignAlgorithm =  TSBJWSignAlgorithm.jwsalUnknown;
		FKeyType = TSBJWKeyType.jwkUnknown;
		FBits = 0;
		FPublic = false;
		FSecret = false;
		FECCurve = TSBJWECCurve.jwecUnknown;
		FECX = new byte[0];
		FECY = new byte[0];
		FECD = new byte[0];
		FKey = new byte[0];
		FModulus = new byte[0];
		FExponent = new byte[0];
		FPrivateExponent = new byte[0];
		FFirstPrimeFactor = new byte[0];
		FSecondPrimeFactor = new byte[0];
		FFirstFactorCRTExponent = new byte[0];
		FSecondFactorCRTExponent = new byte[0];
		FFirstCRTCoefficient = new byte[0];
	}
	
	/**
	 * Creates fresh key data of the given type. For EC, Bits selects the curve (256, 384 or 521;
	 * any other value throws); for RSA it is the size passed to RSA.generate; for octets it is the
	 * key length. setKeyType runs first, so other types' data is dropped, while key use, ID and
	 * algorithms keep their values.
	 */
	public final void generate(TSBJWKeyType KeyType, int Bits)
	{
		try
		{
			int Len = 0;
			TElECKeyMaterial EC = null;
			TElRSAKeyMaterial RSA = null;
			if (KeyType == TSBJWKeyType.jwkUnknown)
				throw new EElJWCryptoError("Invalid key type");
			setKeyType(KeyType);
			switch (KeyType)
			{
				case jwkEllipticCurve :
					// The temporary material is freed in finally, both after loadFromECKey has
					// copied its values and when curve selection throws.
					EC = new TElECKeyMaterial(getCPM(), null);
					try
					{
						switch (Bits)
						{
							case 256 :
								EC.setCurve(25101);
								break;
							case 384 :
								EC.setCurve(25102);
								break;
							case 521 :
								EC.setCurve(25103);
								break;
							default:
								throw new EElJWCryptoError("Unsupported key format");
						}
						EC.generate();
						loadFromECKey(EC);
					}
					finally
					{
						Object[] tempVar0 = new Object[]{EC};
						SBUtils.freeAndNil(tempVar0);
						EC = (TElECKeyMaterial)tempVar0[0];
					}
					break;
				case jwkOctetSequence :
					// Rounds up to whole bytes. 256 bits gives 32 bytes; 100 bits gives 13 bytes,
					// and FBits becomes 104 after validate. Bits of 0 gives an empty key, which
					// validate rejects as an empty k.
					Len = (Bits + 7) / 8;
					FKey = (byte[])system.fpc_setlength_dynarr_generic(FKey, new byte[Len], false, true);
					SBRandom.sbRndGenerate(FKey, 0, Len);
					break;
				case jwkRSA :
					// Same pattern as the EC branch: RSA.generate(Bits), copy the values out with
					// loadFromRSAKey, then free the material.
					RSA = new TElRSAKeyMaterial(getCPM(), null);
					try
					{
						RSA.generate(Bits);
						loadFromRSAKey(RSA);
					}
					finally
					{
						Object[] tempVar1 = new Object[]{RSA};
						SBUtils.freeAndNil(tempVar1);
						RSA = (TElRSAKeyMaterial)tempVar1[0];
					}
					break;
			}
			// Sets FBits, FPublic and FSecret from the new material, as loading does.
			validate(TSBJWKeyUse.jwuseUnknown, KeyType);
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Returns jwkalUnknown for any key whose use is not encryption. An explicit algorithm from alg
	 * wins; otherwise the default follows the key type.
	 */
	public final TSBJWKeyAlgorithm getKeyAlgorithm()
	{
		TSBJWKeyAlgorithm result;
		result = TSBJWKeyAlgorithm.jwkalUnknown;
		if (FKeyUse != TSBJWKeyUse.jwuseEncryption)
			result = TSBJWKeyAlgorithm.jwkalUnknown;
		else
		{
			result = FKeyAlgorithm;
			if (result == TSBJWKeyAlgorithm.jwkalUnknown)
			{
				switch (FKeyType)
				{
					case jwkEllipticCurve :
						result = TSBJWKeyAlgorithm.jwkalECDH_ES;
						break;
					case jwkRSA :
						result = TSBJWKeyAlgorithm.jwkalRSA_OAEP;
						break;
					case jwkOctetSequence :
						// Octet keys are grouped by size: under 192 bits gives A128KW, exactly 192
						// gives A192KW, and anything larger gives A256KW. For example, a 128-bit
						// key gives A128KW and a 200-bit key gives A256KW.
						if (FBits < 192)
							result = TSBJWKeyAlgorithm.jwkalA128KW;
						else
						{
							if (FBits <= 192)
								result = TSBJWKeyAlgorithm.jwkalA192KW;
							else
								result = TSBJWKeyAlgorithm.jwkalA256KW;
						}
						break;
				}
			}
		}
		return result;
	}
	
	/**
	 * An explicit sign algorithm is returned only for signature keys. The default by key type
	 * applies whenever the result is still unknown, whatever the key use, so an RSA key with no
	 * use still reports jwsalRS256.
	 */
	public final TSBJWSignAlgorithm getSignAlgorithm()
	{
		TSBJWSignAlgorithm result;
		result = TSBJWSignAlgorithm.jwsalUnknown;
		if (FKeyUse != TSBJWKeyUse.jwuseSignature)
			result = TSBJWSignAlgorithm.jwsalUnknown;
		else
			result = FSignAlgorithm;
		if (result == TSBJWSignAlgorithm.jwsalUnknown)
		{
			switch (FKeyType)
			{
				case jwkEllipticCurve :
					// Only the listed FBits values map to an algorithm. Any other size leaves
					// jwsalUnknown. A P-521 key has 521 bits (ECCurveBits) and signs with ES512.
					switch (FBits)
					{
						case 256 :
							result = TSBJWSignAlgorithm.jwsalES256;
							break;
						case 384 :
							result = TSBJWSignAlgorithm.jwsalES384;
							break;
						case 521 :
							result = TSBJWSignAlgorithm.jwsalES512;
							break;
					}
					break;
				case jwkRSA :
					result = TSBJWSignAlgorithm.jwsalRS256;
					break;
				case jwkOctetSequence :
					// Octet keys map only at exactly 256, 384 or 512 bits. A 200-bit key gets
					// jwsalUnknown.
					switch (FBits)
					{
						case 256 :
							result = TSBJWSignAlgorithm.jwsalHS256;
							break;
						case 384 :
							result = TSBJWSignAlgorithm.jwsalHS384;
							break;
						case 512 :
							result = TSBJWSignAlgorithm.jwsalHS512;
							break;
					}
					break;
			}
		}
		return result;
	}
	
	/**
	 * Tests this key against a requested use, type and size, where jwuseUnknown, jwkUnknown and
	 * Bits = 0 each mean any. Use conflicts only when both sides name a use, and negative Bits
	 * always fails.
	 */
	public final boolean isCompatible(TSBJWKeyUse KeyUse, TSBJWKeyType KeyType, int Bits)
	{
		boolean result;
		result = false;
		if ((KeyUse != TSBJWKeyUse.jwuseUnknown) && (FKeyUse != TSBJWKeyUse.jwuseUnknown) && (FKeyUse != KeyUse))
			result = false;
		else
			result = true;
		if (!result || ((KeyType != TSBJWKeyType.jwkUnknown) && (FKeyType != KeyType)))
			result = false;
		else
			result = true;
		if (result)
		{
			if (Bits <= 0)
			{
				if (Bits < 0)
					result = false;
			}
			else
			{
				// Non-RSA keys need an exact size match, so a P-256 key fails a request for 384.
				// RSA keys need at least Bits, so a 2048-bit key matches a request for 1024.
				if (FKeyType != TSBJWKeyType.jwkRSA)
				{
					if (FBits != Bits)
						result = false;
					else
						result = true;
				}
				else
				{
					if (FBits < Bits)
						result = false;
					else
						result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Reads either a single JWK or a key set. With a "keys" member, the set is loaded and the best
	 * match for KeyUse and KeyType is copied in with assign. If none matches, the key stays
	 * cleared and the final validate throws Invalid key type. Otherwise the members are read one
	 * by one and validate checks them against KeyUse and KeyType.
	 */
	public final void loadFromJSON(TElJsonObject JSON, TSBJWKeyUse KeyUse, TSBJWKeyType KeyType)
	{
		try
		{
			String Algorithm = "";
			TElJWKey Key = null;
			TElJWKeySet KeySet = null;
			clear();
			if (!JSON.valueExists("keys"))
			{
				FKeyID = SBJWCrypto.getJSONValueIfExists(JSON, "kid", SBStrUtils.EmptyString);
				setKeyUseValue(SBJWCrypto.getJSONValueIfExists(JSON, "use", SBStrUtils.EmptyString));
				// alg is parsed as both an encryption and a signature algorithm. When use is
				// missing, a recognised signature algorithm makes this a signature key; failing
				// that, a recognised encryption algorithm makes it an encryption key.
				if (JSON.valueExists("alg"))
				{
					Algorithm = JSON.getStringValue("alg");
					FKeyAlgorithm = SBJWCrypto.parseKeyAlgorithm(Algorithm);
					FSignAlgorithm = SBJWCrypto.parseSignAlgorithm(Algorithm);
					if (FKeyUse == TSBJWKeyUse.jwuseUnknown)
					{
						if (FSignAlgorithm == TSBJWSignAlgorithm.jwsalUnknown)
						{
							if (FKeyAlgorithm != TSBJWKeyAlgorithm.jwkalUnknown)
								FKeyUse = TSBJWKeyUse.jwuseEncryption;
						}
						else
							FKeyUse = TSBJWKeyUse.jwuseSignature;
					}
				}
				setKeyTypeValue(SBJWCrypto.getJSONValue(JSON, "kty"));
				// Any kty that does not give one of the three handled types reaches the default
				// branch and throws Unsupported key format.
				switch (FKeyType)
				{
					case jwkEllipticCurve :
						setECCurveValue(SBJWCrypto.getJSONValue(JSON, "crv"));
						FECX = SBJWCrypto.getJSONByteArrayUrl(JSON, "x", true);
						FECY = SBJWCrypto.getJSONByteArrayUrl(JSON, "y", true);
						FECD = SBJWCrypto.getJSONByteArrayUrl(JSON, "d", false);
						validate(KeyUse, KeyType);
						break;
					case jwkRSA :
						// RSA keys with an "oth" member are rejected before any field is read.
						checkNotSuppoted("oth", JSON.valueExists("oth"));
						FModulus = SBJWCrypto.getJSONByteArrayUrlInt(JSON, "n", true);
						FExponent = SBJWCrypto.getJSONByteArrayUrlInt(JSON, "e", true);
						FPrivateExponent = SBJWCrypto.getJSONByteArrayUrlInt(JSON, "d", false);
						FFirstPrimeFactor = SBJWCrypto.getJSONByteArrayUrlInt(JSON, "p", false);
						FSecondPrimeFactor = SBJWCrypto.getJSONByteArrayUrlInt(JSON, "q", false);
						FFirstFactorCRTExponent = SBJWCrypto.getJSONByteArrayUrlInt(JSON, "dp", false);
						FSecondFactorCRTExponent = SBJWCrypto.getJSONByteArrayUrlInt(JSON, "dq", false);
						FFirstCRTCoefficient = SBJWCrypto.getJSONByteArrayUrlInt(JSON, "qi", false);
						validate(KeyUse, KeyType);
						break;
					case jwkOctetSequence :
						FKey = SBJWCrypto.getJSONByteArrayUrl(JSON, "k", true);
						validate(KeyUse, KeyType);
						break;
					default:
						throw new EElJWCryptoError("Unsupported key format");
				}
			}
			else
			{
				// The set is built with this key's crypto object and freed in finally. validate
				// then runs on whatever assign copied in.
				KeySet = new TElJWKeySet(FCrypto);
				try
				{
					KeySet.loadFromJSON(JSON, KeyUse);
					Key = KeySet.getBetterKey(SBStrUtils.EmptyString, KeyUse, KeyType, 0, 0);
					if (Key != null)
						assign(Key);
				}
				finally
				{
					Object[] tempVar1 = new Object[]{KeySet};
					SBUtils.freeAndNil(tempVar1);
					KeySet = (TElJWKeySet)tempVar1[0];
				}
				validate(KeyUse, KeyType);
			}
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Builds a new JSON object that the caller owns. Minimal drops kid, use and alg and writes
	 * only kty and the key members. alg comes from getKeyAlgorithm or getSignAlgorithm, so a
	 * derived default is written even when none was loaded, and keys with an unknown use get no
	 * alg.
	 */
	public final TElJsonObject saveToJSON(boolean OnlyPublic, boolean Minimal)
	{
		Object o = null;
		TElJsonObject result = new TElJsonObject();
		if (!Minimal)
		{
			SBJWCrypto.saveStringToJSON(result, "kid", FKeyID);
			// use is written from the lookup table even when FKeyUse is jwuseUnknown.
			SBJWCrypto.saveStringToJSON(result, "use", SBJWCrypto.SKeyUseValues[FKeyUse.fpcOrdinal()]);
			if (getKeyUse() == TSBJWKeyUse.jwuseEncryption)
				SBJWCrypto.saveStringToJSON(result, "alg", SBJWCrypto.SKeyAlgorithmValues[getKeyAlgorithm().fpcOrdinal()]);
			else
			{
				if (getKeyUse() == TSBJWKeyUse.jwuseSignature)
					SBJWCrypto.saveStringToJSON(result, "alg", SBJWCrypto.SSignAlgorithmValues[getSignAlgorithm().fpcOrdinal()]);
			}
		}
		SBJWCrypto.saveStringToJSON(result, "kty", SBJWCrypto.SKeyTypeValues[FKeyType.fpcOrdinal()]);
		switch (FKeyType)
		{
			case jwkEllipticCurve :
				SBJWCrypto.saveStringToJSON(result, "crv", SBJWCrypto.SECCurveValues[FECCurve.fpcOrdinal()]);
				SBJWCrypto.saveByteArrayUrlToJSON(result, "x", FECX);
				SBJWCrypto.saveByteArrayUrlToJSON(result, "y", FECY);
				// OnlyPublic leaves out d for EC keys and d, p, q, dp, dq and qi for RSA keys. An
				// octet key always writes k.
				if (!OnlyPublic)
					SBJWCrypto.saveByteArrayUrlToJSON(result, "d", FECD);
				break;
			case jwkRSA :
				SBJWCrypto.saveByteArrayUrlIntToJSON(result, "n", FModulus);
				SBJWCrypto.saveByteArrayUrlIntToJSON(result, "e", FExponent);
				if (!OnlyPublic)
				{
					SBJWCrypto.saveByteArrayUrlIntToJSON(result, "d", FPrivateExponent);
					SBJWCrypto.saveByteArrayUrlIntToJSON(result, "p", FFirstPrimeFactor);
					SBJWCrypto.saveByteArrayUrlIntToJSON(result, "q", FSecondPrimeFactor);
					SBJWCrypto.saveByteArrayUrlIntToJSON(result, "dp", FFirstFactorCRTExponent);
					SBJWCrypto.saveByteArrayUrlIntToJSON(result, "dq", FSecondFactorCRTExponent);
					SBJWCrypto.saveByteArrayUrlIntToJSON(result, "qi", FFirstCRTCoefficient);
				}
				break;
			case jwkOctetSequence :
				SBJWCrypto.saveByteArrayUrlToJSON(result, "k", FKey);
				break;
		}
		return result;
	}
	
	/**
	 * Clears the key and dispatches on the material's class. Only the symmetric branch runs
	 * validate here; for RSA and EC, FPublic and FSecret stay false until a caller such as
	 * loadFromString runs validate.
	 */
	public final void loadFromKeyMaterial(TElKeyMaterial Key)
	{
		try
		{
			clear();
			if (Key instanceof TElRSAKeyMaterial)
				loadFromRSAKey((TElRSAKeyMaterial)Key);
			else
			{
				if (Key instanceof TElECKeyMaterial)
					loadFromECKey((TElECKeyMaterial)Key);
				else
				{
					if (Key instanceof TElSymmetricKeyMaterial)
					{
						// Takes the key bytes from getKey_2 and validates them as an octet key
						// with no use requirement, so an empty key throws.
						setKeyType(TSBJWKeyType.jwkOctetSequence);
						FKey = ((TElSymmetricKeyMaterial)Key).getKey_2();
						validate(TSBJWKeyUse.jwuseUnknown, TSBJWKeyType.jwkOctetSequence);
					}
					else
						throw new EElJWCryptoError("Unsupported key format");
				}
			}
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Writes into existing material of the matching class and leaves this key unchanged.
	 * OnlyPublic affects RSA and EC only; a symmetric target always receives FKey, once the type
	 * check passes.
	 */
	public final void saveToKeyMaterial(TElKeyMaterial Key, boolean OnlyPublic)
	{
		try
		{
			if (Key instanceof TElRSAKeyMaterial)
				saveToRSAKey((TElRSAKeyMaterial)Key, OnlyPublic);
			else
			{
				if (Key instanceof TElECKeyMaterial)
					saveToECKey((TElECKeyMaterial)Key, OnlyPublic);
				else
				{
					if (Key instanceof TElSymmetricKeyMaterial)
					{
						if (FKeyType != TSBJWKeyType.jwkOctetSequence)
							throw new EElJWCryptoError("Invalid key type");
						((TElSymmetricKeyMaterial)Key).setKey(FKey);
					}
					else
						throw new EElJWCryptoError("Unsupported key format");
				}
			}
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Detects the format from the text, in this order: a PEM certificate, any other PEM block,
	 * JSON, a five-part compact serialization with a password, and otherwise raw octets.
	 * stringIndexOf results below 1 count as not found, so each marker may appear anywhere in the
	 * text. Every path except the raw-octet one checks KeyUse and KeyType through validate.
	 */
	public final void loadFromString(String Value, String Password, TSBJWKeyUse KeyUse, TSBJWKeyType KeyType)
	{
		try
		{
			byte[] Buffer = new byte[0];
			TElJsonObject JSON = null;
			TElX509Certificate Cert = null;
			TElPublicKeyMaterial KeyMaterial = null;
			TElPublicKeyCryptoFactory KeyFactory = null;
			clear();
			if (SBStrUtils.stringIndexOf(Value, "-----BEGIN CERTIFICATE") < 1)
			{
				if (SBStrUtils.stringIndexOf(Value, "-----BEGIN") < 1)
				{
					// Text with no (char)123 is either an encrypted compact key or raw octets. For
					// raw octets, its UTF-8 bytes become the key with no use and KeyType is not
					// checked; for example, "secret" gives six bytes and 48 bits. A five-part
					// value with an empty password also falls to raw octets.
					if (SBStrUtils.stringIndexOf(Value, (char)123) < 1)
					{
						// A five-part compact serialization is an encrypted key
						if ((SBJWCrypto.isCompactSerialized(Value) == 5) && !SBStrUtils.stringIsEmpty(Password))
						{
							// Decrypts with the password into a JSON object, which is freed after
							// loading. A null result becomes an Invalid key information error.
							JSON = SBJWCrypto.jwDecrypt(Value, Password, getCPM());
							if (JSON == null)
								throw new Exception("Invalid key information");
							try
							{
								loadFromJSON(JSON, KeyUse, KeyType);
							}
							finally
							{
								Object[] tempVar0 = new Object[]{JSON};
								SBUtils.freeAndNil(tempVar0);
								JSON = (TElJsonObject)tempVar0[0];
							}
						}
						else
							setOctetSequence(SBStrUtils.strToUTF8(Value), TSBJWKeyUse.jwuseUnknown);
					}
					else
					{
						// (char)123 anywhere in the text selects this JSON branch. The parsed
						// object is freed in finally after loadFromJSON.
						JSON = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, Value), true);
						try
						{
							loadFromJSON(JSON, KeyUse, KeyType);
						}
						finally
						{
							Object[] tempVar1 = new Object[]{JSON};
							SBUtils.freeAndNil(tempVar1);
							JSON = (TElJsonObject)tempVar1[0];
						}
					}
				}
				else
				{
					Buffer = SBStrUtils.strToUTF8(Value);
					// Other PEM text goes to the public key factory together with the password.
					// The material and the factory are freed in finally, and validate runs
					// afterwards to set FPublic and FSecret and to apply KeyUse and KeyType.
					KeyFactory = new TElPublicKeyCryptoFactory(getCPM(), null);
					try
					{
						KeyMaterial = KeyFactory.createKeyInstance(Buffer, 0, Buffer == null ? 0 : Buffer.length, Password);
						try
						{
							loadFromKeyMaterial(KeyMaterial);
						}
						finally
						{
							Object[] tempVar2 = new Object[]{KeyMaterial};
							SBUtils.freeAndNil(tempVar2);
							KeyMaterial = (TElPublicKeyMaterial)tempVar2[0];
						}
					}
					finally
					{
						Object[] tempVar3 = new Object[]{KeyFactory};
						SBUtils.freeAndNil(tempVar3);
						KeyFactory = (TElPublicKeyCryptoFactory)tempVar3[0];
					}
					validate(KeyUse, KeyType);
				}
			}
			else
			{
				Buffer = SBStrUtils.strToUTF8(Value);
				Cert = new TElX509Certificate(null);
				try
				{
					// The certificate's load result is passed to raiseX509Error before its key
					// material is read.
					SBX509.raiseX509Error(Cert.loadFromBufferPEM(Buffer, 0, Buffer == null ? 0 : Buffer.length, Password));
					loadFromKeyMaterial(Cert.getKeyMaterial());
				}
				finally
				{
					Object[] tempVar4 = new Object[]{Cert};
					SBUtils.freeAndNil(tempVar4);
					Cert = (TElX509Certificate)tempVar4[0];
				}
				validate(KeyUse, KeyType);
			}
		}
		catch (Throwable Thrown)
		{
			throw rethrow$(Thrown);
		}
	}
	
	/**
	 * Serialises through saveToJSON. With a non-empty password, the text is encrypted with
	 * jwEncrypt; the JSON object is freed in finally either way.
	 */
	public final String saveToString(String Password, boolean OnlyPublic, boolean Minimal)
	{
		String result = "";
		Object o = null;
		TElJsonObject JSON = saveToJSON(OnlyPublic, Minimal);
		try
		{
			if (!SBStrUtils.stringIsEmpty(Password))
				result = SBJWCrypto.jwEncrypt(JSON.getText(), Password, getCPM());
			else
				result = JSON.getText();
		}
		finally
		{
			Object[] tempVar0 = new Object[]{JSON};
			SBUtils.freeAndNil(tempVar0);
			JSON = (TElJsonObject)tempVar0[0];
		}
		return result;
	}
	
	/**
	 * FKeyUse is set before validate, so validate's use check always agrees with KeyUse. An empty
	 * Value throws on the k check, and the array is stored as the reference passed in.
	 */
	public final void setOctetSequence(byte[] Value, TSBJWKeyUse KeyUse)
	{
		FKeyUse = KeyUse;
		setKeyType(TSBJWKeyType.jwkOctetSequence);
		FKey = Value;
		validate(KeyUse, TSBJWKeyType.jwkOctetSequence);
	}
	
	public String getKeyID()
	{
		String result = "";
		result = FKeyID;
		return result;
	}
	
	public void setKeyID(String value)
	{
		FKeyID = value;
	}
	
	public TSBJWKeyUse getKeyUse()
	{
		TSBJWKeyUse result = TSBJWKeyUse.jwuseUnknown;
		result = FKeyUse;
		return result;
	}
	
	/**
	 * Sets the use directly with no check. getKeyAlgorithm, getSignAlgorithm, saveToJSON and
	 * isCompatible all read it.
	 */
	public void setKeyUse(TSBJWKeyUse value)
	{
		FKeyUse = value;
	}
	
	public TSBJWKeyType getKeyType()
	{
		TSBJWKeyType result = TSBJWKeyType.jwkUnknown;
		result = FKeyType;
		return result;
	}
	
	/**
	 * Meaningful after validate or generate. Before that it is 0, or the RSA material's size after
	 * loadFromKeyMaterial.
	 */
	public int getBits()
	{
		int result = 0;
		result = FBits;
		return result;
	}
	
	/**
	 * False after clear, and after loadFromKeyMaterial alone for RSA or EC keys, because only
	 * validate sets it.
	 */
	public boolean getIsPublic()
	{
		boolean result = false;
		result = FPublic;
		return result;
	}
	
	public boolean getIsSecret()
	{
		boolean result = false;
		result = FSecret;
		return result;
	}
	
	public TSBJWECCurve getECCurve()
	{
		TSBJWECCurve result = TSBJWECCurve.jwecUnknown;
		result = FECCurve;
		return result;
	}
	
	/**
	 * The byte getters return the stored arrays themselves, so changing a returned array changes
	 * this key.
	 */
	public byte[] getECX()
	{
		byte[] result = new byte[0];
		result = FECX;
		return result;
	}
	
	public byte[] getECY()
	{
		byte[] result = new byte[0];
		result = FECY;
		return result;
	}
	
	public byte[] getECD()
	{
		byte[] result = new byte[0];
		result = FECD;
		return result;
	}
	
	public byte[] getKeyValue()
	{
		byte[] result = new byte[0];
		result = FKey;
		return result;
	}
	
	public byte[] getModulus()
	{
		byte[] result = new byte[0];
		result = FModulus;
		return result;
	}
	
	public byte[] getExponent()
	{
		byte[] result = new byte[0];
		result = FExponent;
		return result;
	}
	
	public byte[] getPrivateExponent()
	{
		byte[] result = new byte[0];
		result = FPrivateExponent;
		return result;
	}
	
	public byte[] getFirstPrimeFactor()
	{
		byte[] result = new byte[0];
		result = FFirstPrimeFactor;
		return result;
	}
	
	public byte[] getSecondPrimeFactor()
	{
		byte[] result = new byte[0];
		result = FSecondPrimeFactor;
		return result;
	}
	
	public byte[] getFirstFactorCRTExponent()
	{
		byte[] result = new byte[0];
		result = FFirstFactorCRTExponent;
		return result;
	}
	
	public byte[] getSecondFactorCRTExponent()
	{
		byte[] result = new byte[0];
		result = FSecondFactorCRTExponent;
		return result;
	}
	
	public byte[] getFirstCRTCoefficient()
	{
		byte[] result = new byte[0];
		result = FFirstCRTCoefficient;
		return result;
	}
	
	/**
	 * Leaves FCrypto null, so getCPM returns null for every key built this way.
	 */
	public TElJWKey()
	{
		super();
		clear();
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Empty body, run once by the static block when the class loads.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	// Passes checked exceptions on unchanged through methods without a throws clause
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
