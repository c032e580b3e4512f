/*
 * Provides elliptic-curve Diffie-Hellman through the built-in public-key crypto interface. The
 * "encrypt" path needs a public key and writes the key's stored point, read from the
 * SB_KEYPROP_EC_Q property. The "decrypt" path needs a secret key. Its update calls append an
 * encoded point to FSpool, and decryptFinal decodes that point, multiplies it by the private
 * scalar D in a prime or binary field, and writes the result's x-coordinate trimmed to the field's
 * byte length. The static create methods build instances by binding, by name, to a
 * create__fpcvirtualclassmethod__ method on the class passed in.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInECDHPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
	/**
	 * Bytes gathered by encryptUpdate or decryptUpdate since the last init or reset. decryptFinal
	 * decodes them as a curve point, and encryptFinal never reads them. The update methods treat a
	 * null value as length zero.
	 */
	protected byte[] FSpool;
	
	/**
	 * Calls the typed-constant helper once when the class loads; the helper's body is empty.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * The body is empty, so Java runs the superclass's no-argument constructor implicitly and the
	 * OID is not kept. The same holds for the int overload below.
	 */
	public TElBuiltInECDHPublicKeyCrypto(byte[] OID)
	{
	}
	
	public TElBuiltInECDHPublicKeyCrypto(int Alg)
	{
	}
	
	public TElBuiltInECDHPublicKeyCrypto()
	{
		super();
	}
	
	/**
	 * Releases the spool before the superclass teardown. The one-element array is a holder for a
	 * by-reference argument: releaseArray may replace the reference, and reading SpoolRef[0] back
	 * stores that result in FSpool. The releaseArray, lCreate, lDestroy, pointerToLInt and
	 * bufferToPoint calls below use the same holder pattern.
	 */
	public void Destroy()
	{
		byte[][] SpoolRef = new byte[][] { FSpool };
		SBUtils.releaseArray(SpoolRef);
		FSpool = SpoolRef[0];
		super.Destroy();
	}
	
	protected void writeToOutput(byte[] Buffer, int Index, int Size)
	{
		super.writeToOutput(Buffer, Index, Size);
	}
	
	protected void reset()
	{
		super.reset();
		// Empties the spool after the superclass reset so bytes from an earlier operation are
		// never prepended to the next point.
		FSpool = new byte[0];
	}
	
	/**
	 * Accepts only key material whose getIsPublic is true, and then empties the spool. A null or
	 * non-public key raises error 88070.
	 */
	public void encryptInit()
	{
		try
		{
			if (FKeyMaterial != null  && FKeyMaterial.getIsPublic())
			{
				FSpool = new byte[0];
			}
			else
			{
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	public void encryptUpdate(byte [] Buffer, int Index, int Size)
	{
		// Grows the spool to OldLen + Size, keeping its old bytes, then copies Buffer[Index,
		// Index+Size) in at OldLen. Example: a 3-byte spool and Size 5 give an 8-byte spool whose
		// bytes 3 to 7 are the new input.
		int OldLen = FSpool != null? FSpool.length : 0;
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
		SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
	}
	
	/**
	 * The output is the key's SB_KEYPROP_EC_Q property, written whole, and the spooled input plays
	 * no part. A missing or empty property raises error 88070.
	 */
	public void encryptFinal()
	{
		try
		{
			byte[] Res = new byte[0];
			
			Res = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
			if ((Res != null? Res.length : 0) != 0)
			{
				writeToOutput(Res, 0, Res != null? Res.length : 0);
				byte[][] ResRef = new byte[][] { Res };
				// The local copy is released only after writeToOutput has received it.
				SBUtils.releaseArray(ResRef);
				Res = ResRef[0];
			}
			else
			{
				throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Unlike encryptInit, this requires getIsSecret, because decryptFinal reads the private scalar
	 * D from the key.
	 */
	public void decryptInit()
	{
		try
		{
			if (FKeyMaterial != null  && FKeyMaterial.getIsSecret())
			{
				FSpool = new byte[0];
			}
			else
			{
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	public void decryptUpdate(byte [] Buffer, int Index, int Size)
	{
		// Same accumulation as encryptUpdate; nothing is decoded until decryptFinal, which needs
		// the whole encoded point.
		int OldLen = FSpool != null? FSpool.length : 0;
		FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
		SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
	}
	
	/**
	 * Requires at least one spooled byte; otherwise it raises "Invalid input block size" before
	 * any key property is read.
	 */
	public void decryptFinal()
	{
		try
		{
			byte[] Res = new byte[0];
			byte[] X = new byte[0];
			byte[] Y = new byte[0];
			byte[] A = new byte[0];
			byte[] B = new byte[0];
			byte[] D = new byte[0];
			byte[] P = new byte[0];
			byte[] N = new byte[0];
			TLInt LX = null;
			TLInt LY = null;
			TLInt LA = null;
			TLInt LB = null;
			TLInt LD = null;
			TLInt LP = null;
			TLInt LN = null;
			TLInt LX1 = null;
			TLInt LY1 = null;
			int XSize = 0;
			int YSize = 0;
			int Fld = 0;
			int FldType = 0;
			
			if ((FSpool != null? FSpool.length : 0) >= 1)
			{
				try
				{
					XSize = 0;
					YSize = 0;
					
					//  first pass: query the coordinate sizes
					byte[][] XRef = new byte[][] { X };
					// The first call passes empty arrays and zero sizes so that bufferToPoint
					// reports the coordinate sizes through XSizeRef and YSizeRef. Its boolean
					// result is not checked here.
					int[] XSizeRef = new int[] { XSize };
					byte[][] YRef = new byte[][] { Y };
					int[] YSizeRef = new int[] { YSize };
					SBECCommon.bufferToPoint(FSpool, ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters, XRef, XSizeRef, YRef, YSizeRef);
					X = XRef[0];
					XSize = XSizeRef[0];
					Y = YRef[0];
					YSize = YSizeRef[0];
					
					//  point to strings
					X = (byte[])system.fpc_setlength_dynarr_generic(X, new byte[XSize], false, true);
					Y = (byte[])system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);
					
					//  convert buffer to points
					XRef = new byte[][] { X };
					XSizeRef = new int[] { XSize };
					YRef = new byte[][] { Y };
					YSizeRef = new int[] { YSize };
					boolean Converted = SBECCommon.bufferToPoint(FSpool, ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters, XRef, XSizeRef, YRef, YSizeRef);
					X = XRef[0];
					XSize = XSizeRef[0];
					Y = YRef[0];
					YSize = YSizeRef[0];
					// A false result from the filling call means the spooled bytes did not decode
					// as a point for these domain parameters.
					if (!Converted)
						throw new EElBuiltInCryptoProviderError("Decryption failed");
					N = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
					
					//  get all the params
					D = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
					P = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
					A = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
					B = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
					// The field value and field type arrive as byte buffers and are read as
					// integers from offset 0. FldType picks the arithmetic below, and Fld is
					// passed through to it.
					Fld = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
					FldType = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), null), 0);
					// All nine big integers are created before the inner try, so its finally can
					// destroy each one unconditionally.
					TLInt[] LIntRef = new TLInt[1];
					SBMath.lCreate(LIntRef);
					LX = LIntRef[0];
					LIntRef = new TLInt[1];
					SBMath.lCreate(LIntRef);
					LY = LIntRef[0];
					LIntRef = new TLInt[1];
					SBMath.lCreate(LIntRef);
					LP = LIntRef[0];
					LIntRef = new TLInt[1];
					SBMath.lCreate(LIntRef);
					LA = LIntRef[0];
					LIntRef = new TLInt[1];
					SBMath.lCreate(LIntRef);
					LB = LIntRef[0];
					LIntRef = new TLInt[1];
					SBMath.lCreate(LIntRef);
					LD = LIntRef[0];
					LIntRef = new TLInt[1];
					SBMath.lCreate(LIntRef);
					LN = LIntRef[0];
					LIntRef = new TLInt[1];
					SBMath.lCreate(LIntRef);
					LX1 = LIntRef[0];
					LIntRef = new TLInt[1];
					SBMath.lCreate(LIntRef);
					LY1 = LIntRef[0];
					try
					{
						//  convert the params to lints
						LIntRef = new TLInt[] { LX };
						SBUtils.pointerToLInt(LIntRef, X, X != null? X.length : 0);
						LX = LIntRef[0];
						LIntRef = new TLInt[] { LY };
						SBUtils.pointerToLInt(LIntRef, Y, Y != null? Y.length : 0);
						LY = LIntRef[0];
						LIntRef = new TLInt[] { LN };
						SBUtils.pointerToLInt(LIntRef, N, N != null? N.length : 0);
						LN = LIntRef[0];
						LIntRef = new TLInt[] { LD };
						SBUtils.pointerToLInt(LIntRef, D, D != null? D.length : 0);
						LD = LIntRef[0];
						LIntRef = new TLInt[] { LP };
						SBUtils.pointerToLInt(LIntRef, P, P != null? P.length : 0);
						LP = LIntRef[0];
						LIntRef = new TLInt[] { LA };
						SBUtils.pointerToLInt(LIntRef, A, A != null? A.length : 0);
						LA = LIntRef[0];
						LIntRef = new TLInt[] { LB };
						SBUtils.pointerToLInt(LIntRef, B, B != null? B.length : 0);
						LB = LIntRef[0];
						
						TLInt[] X1Ref = new TLInt[] { LX1 };
						TLInt[] Y1Ref = new TLInt[] { LY1 };
						// 24577 uses the prime-field routine with P, A and D; 24578 uses the
						// binary-field routine, which also takes B. Any other type raises
						// EElECError, and both finally blocks still run. The product point returns
						// through X1Ref and Y1Ref, and only its x-coordinate is written out.
						switch (FldType)
						{
							case 24577:
							{
								//  prime field
								SBECMath.ecpFpExpJA(LX, LY, LP, LA, LD, X1Ref, Y1Ref, Fld);
								break;
							}
							case 24578:
							{
								//  binary field
								SBECMath.ecpf2mPExpLDA(LX, LY, LA, LB, LP, LD, X1Ref, Y1Ref, Fld);
								break;
							}
							default:
								throw new EElECError("Decryption failed");
						}
						LX1 = X1Ref[0];
						LY1 = Y1Ref[0];
						// LX1.Length counts 4-byte words, so 8 words give a 32-byte buffer, filled
						// whole (leading zero bytes kept, so an x below 2^248 still has 32).
						XSize = (LX1.Length) << 2;
						Res = (byte[])system.fpc_setlength_dynarr_generic(Res, new byte[XSize], false, true);
						byte[][] ResRef = new byte[][] { Res };
						int[] ResSizeRef = new int[] { XSize };
						// The conversion may change the size through ResSizeRef, so XSize is read
						// back before the output offset is computed from it.
						SBUtils.lIntToPointerTrunc(LX1, ResRef, ResSizeRef);
						Res = ResRef[0];
						XSize = ResSizeRef[0];
						
						// YSize now holds the field length in bytes, rounded up. For example, 256
						// bits gives (256+7)>>>3 = 32, and 521 bits gives 66.
						YSize = ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters.getFieldBits();
						YSize = (YSize + 7) >>> 3;
						// Writes the trailing YSize bytes of the x buffer. A 32-byte buffer with a
						// 256-bit field starts at offset 0. A 68-byte buffer with a 521-bit field
						// starts at offset 2 and writes 66 bytes.
						writeToOutput(Res, XSize - YSize, YSize);
					}
					finally
					{
						// Destroys every big integer whether the computation finished or threw,
						// including LN, which neither field routine takes.
						TLInt[] FreeRef = new TLInt[] { LX };
						SBMath.lDestroy(FreeRef);
						LX = FreeRef[0];
						FreeRef = new TLInt[] { LY };
						SBMath.lDestroy(FreeRef);
						LY = FreeRef[0];
						FreeRef = new TLInt[] { LA };
						SBMath.lDestroy(FreeRef);
						LA = FreeRef[0];
						FreeRef = new TLInt[] { LB };
						SBMath.lDestroy(FreeRef);
						LB = FreeRef[0];
						FreeRef = new TLInt[] { LP };
						SBMath.lDestroy(FreeRef);
						LP = FreeRef[0];
						FreeRef = new TLInt[] { LD };
						SBMath.lDestroy(FreeRef);
						LD = FreeRef[0];
						FreeRef = new TLInt[] { LN };
						SBMath.lDestroy(FreeRef);
						LN = FreeRef[0];
						FreeRef = new TLInt[] { LX1 };
						SBMath.lDestroy(FreeRef);
						LX1 = FreeRef[0];
						FreeRef = new TLInt[] { LY1 };
						SBMath.lDestroy(FreeRef);
						LY1 = FreeRef[0];
					}
				}
				finally
				{
					// Releases every byte array, Res included, whether output was written or an
					// exception left the inner block.
					byte[][] ArrRef = new byte[][] { Res };
					SBUtils.releaseArray(ArrRef);
					Res = ArrRef[0];
					ArrRef = new byte[][] { X };
					SBUtils.releaseArray(ArrRef);
					X = ArrRef[0];
					ArrRef = new byte[][] { Y };
					SBUtils.releaseArray(ArrRef);
					Y = ArrRef[0];
					ArrRef = new byte[][] { A };
					SBUtils.releaseArray(ArrRef);
					A = ArrRef[0];
					ArrRef = new byte[][] { B };
					SBUtils.releaseArray(ArrRef);
					B = ArrRef[0];
					ArrRef = new byte[][] { D };
					SBUtils.releaseArray(ArrRef);
					D = ArrRef[0];
					ArrRef = new byte[][] { P };
					SBUtils.releaseArray(ArrRef);
					P = ArrRef[0];
					ArrRef = new byte[][] { N };
					SBUtils.releaseArray(ArrRef);
					N = ArrRef[0];
				}
			}
			else
			{
				throw new EElBuiltInCryptoProviderError("Invalid input block size");
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Signing ordinals 2 and 4 are rejected before the key is checked. The key must have algorithm
	 * 29701, and the estimate depends only on the field size, never on InBuffer, InIndex or
	 * InSize. Ordinals other than 0 and 1 give 0.
	 */
	public long estimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
	{
		try
		{
			long result = 0;
			int PLen = 0;
			
			switch (Operation.fpcOrdinal())
			{
				//  signing operations are not supported
				case 2:
				case 4:
					throw new EElBuiltInCryptoProviderError("Not a signing algorithm");
			}
			
			if (getKeyMaterial().getAlgorithm() == 29701)
			{
				PLen = ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters.getFieldBits();
				PLen = (PLen + 7) >>> 3;
				
				switch (Operation.fpcOrdinal())
				{
					case 0:
					{
						// Two field-sized values plus one byte; for a 256-bit field, PLen is 32
						// and the estimate is 65.
						result = PLen << 1;
						result++;
						break;
					}
					case 1:
					{
						// Matches the byte count decryptFinal writes, since both round the field
						// bits up the same way.
						result = PLen;
						break;
					}
					default:
						result = 0;
				}
			}
			else
			{
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
			}
			
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Always true; the encrypt path is the only one that emits this key's point.
	 */
	public boolean getSupportsEncryption()
	{
		boolean result = false;
		result = true;
		return result;
	}
	
	/**
	 * Always false; estimateOutputSize likewise rejects ordinals 2 and 4.
	 */
	public boolean getSupportsSigning()
	{
		boolean result = false;
		result = false;
		return result;
	}
	
	/**
	 * Material of any algorithm other than 29701 raises error 88070 and leaves FKeyMaterial
	 * unchanged. estimateOutputSize checks the same value.
	 */
	public void setKeyMaterial(TElCustomCryptoKey Material)
	{
		try
		{
			//  only EC keys are accepted
			if (Material.getAlgorithm() == 29701)
				FKeyMaterial = Material;
			else
			{
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Claims only algorithm 29705. This is a different value from the key algorithm 29701 that
	 * setKeyMaterial demands.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
	{
		boolean result = false;
		switch (Alg)
		{
			//  ECDH
			case 29705:
			{
				result = true;
				break;
			}
			default:
				result = false;
		}
		return result;
	}
	
	/**
	 * Returns false for every OID, so no OID is accepted by this method.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID)
	{
		boolean result = false;
		result = false;
		return result;
	}
	
	protected static String getName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		String result = "";
		result = "ECDH";
		return result;
	}
	
	protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		String result = "";
		result = "Implements ECDH key exchange algorithm";
		return result;
	}
	
	/**
	 * Delegates to the base class's static method of the same name, passing c on unchanged.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
	{
		boolean result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(c, Alg);
		return result;
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID)
	{
		boolean result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(c, OID);
		return result;
	}
	
	protected static String getName(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		String result = "";
		result = TElBuiltInPublicKeyCrypto.getName(c);
		return result;
	}
	
	protected static String getDescription(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		String result = "";
		result = TElBuiltInPublicKeyCrypto.getDescription(c);
		return result;
	}
	
	public static TElBuiltInECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID)
	{
		TElBuiltInECDHPublicKeyCrypto result = new TElBuiltInECDHPublicKeyCrypto(OID);
		return result;
	}
	
	/**
	 * Binds a proc var to the method named create__fpcvirtualclassmethod__ on c, with parameter
	 * types Class and byte[] ("[B" is the JVM name for byte[]). It deep-copies the binding into
	 * pv, invokes it with OID and returns the result cast to this class.
	 */
	public static TElBuiltInECDHPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID) throws ClassNotFoundException
	{
		CreateOidProcVar pv = new CreateOidProcVar();
		Class[] argTypes = new Class[2];
		argTypes[0] = Class.class;
		argTypes[1] = Class.forName("[B");
		new CreateOidProcVar(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
		TElBuiltInECDHPublicKeyCrypto result = pv.invoke(OID);
		return result;
	}
	
	public static TElBuiltInECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
	{
		TElBuiltInECDHPublicKeyCrypto result = new TElBuiltInECDHPublicKeyCrypto(Alg);
		return result;
	}
	
	/**
	 * Same binding as the OID overload. The parameter type is int.class so the lookup matches the
	 * primitive parameter.
	 */
	public static TElBuiltInECDHPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
	{
		CreateAlgProcVar pv = new CreateAlgProcVar();
		Class[] argTypes = new Class[2];
		argTypes[0] = Class.class;
		argTypes[1] = int.class;
		new CreateAlgProcVar(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
		TElBuiltInECDHPublicKeyCrypto result = pv.invoke(Alg);
		return result;
	}
	
	public static TElBuiltInECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		TElBuiltInECDHPublicKeyCrypto result = new TElBuiltInECDHPublicKeyCrypto();
		return result;
	}
	
	/**
	 * Same binding with Class as the only parameter type, invoked with no extra argument.
	 */
	public static TElBuiltInECDHPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		CreateProcVar pv = new CreateProcVar();
		Class[] argTypes = new Class[1];
		argTypes[0] = Class.class;
		new CreateProcVar(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
		TElBuiltInECDHPublicKeyCrypto result = pv.invoke();
		return result;
	}
	
	/**
	 * Empty; the static initializer calls it.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * Rethrows any Throwable unwrapped. At the call sites T is inferred as RuntimeException and
	 * the cast is erased, so checked exceptions pass through without a throws clause. The return
	 * type lets callers write "throw rethrow(e)", so the compiler sees that the method ends there.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
	
	/**
	 * Typed wrapper over the proc var base. Its invoke passes an empty argument array and casts
	 * what invokeObjectFunc returns; the no-argument constructor makes the empty pv that
	 * fpcDeepCopy fills.
	 */
	private static final class CreateProcVar extends FpcBaseProcVarType
	{
		public CreateProcVar(Object inst, String method, Class[] argsTypes)
		{
			super(inst, method, argsTypes);
		}

		public CreateProcVar(TMethod tm)
		{
			super(tm);
		}

		public CreateProcVar()
		{
			super();
		}

		public final TElBuiltInECDHPublicKeyCrypto invoke()
		{
			TElBuiltInECDHPublicKeyCrypto result = null;
			Object[] args = new Object[0];
			result = (TElBuiltInECDHPublicKeyCrypto)invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Same wrapper for the int overload; its invoke passes one argument.
	 */
	private static final class CreateAlgProcVar extends FpcBaseProcVarType
	{
		public CreateAlgProcVar(Object inst, String method, Class[] argsTypes)
		{
			super(inst, method, argsTypes);
		}

		public CreateAlgProcVar(TMethod tm)
		{
			super(tm);
		}

		public CreateAlgProcVar()
		{
			super();
		}

		public final TElBuiltInECDHPublicKeyCrypto invoke(int Alg)
		{
			TElBuiltInECDHPublicKeyCrypto result = null;
			Object[] args = new Object[1];
			// Alg is boxed to Integer to fit the Object array.
			args[0] = Alg;
			result = (TElBuiltInECDHPublicKeyCrypto)invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Same wrapper for the byte[] overload; its invoke passes the OID array as the single
	 * argument.
	 */
	private static final class CreateOidProcVar extends FpcBaseProcVarType
	{
		public CreateOidProcVar(Object inst, String method, Class[] argsTypes)
		{
			super(inst, method, argsTypes);
		}

		public CreateOidProcVar(TMethod tm)
		{
			super(tm);
		}

		public CreateOidProcVar()
		{
			super();
		}

		public final TElBuiltInECDHPublicKeyCrypto invoke(byte[] OID)
		{
			TElBuiltInECDHPublicKeyCrypto result = null;
			Object[] args = new Object[1];
			args[0] = OID;
			result = (TElBuiltInECDHPublicKeyCrypto)invokeObjectFunc(args);
			return result;
		}
	}
}
