/*
 * Adapts the Blowfish block cipher to the built-in symmetric crypto framework by checking key
 * material, expanding a key into a shared context and running 8-byte blocks through SBBlowfish.
 * The expand methods fill FContext from FKeyMaterial. encryptBlock8 and decryptBlock8 then read
 * that same context for every block, reversing the byte order of each 32-bit half around the
 * cipher call. Class-level queries accept algorithm ID 28688 or the Blowfish CBC OID and report a
 * 16-byte default key with an 8-byte block. The create methods find the
 * create__fpcvirtualclassmethod__ overload on a given class by reflection and return the instance
 * it builds.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInBlowfishSymmetricCrypto extends TElBuiltInSymmetricCrypto
{
	/**
	 * Holds the expanded key schedule; both expand methods overwrite it and both block methods
	 * read it, so one instance serves either direction.
	 */
	protected TSBBlowfishContext FContext = new TSBBlowfishContext();

	static
	{
		// Runs once at class load; the helper it calls has an empty body.
		fpc_init_typed_consts_helper();
	}

	@Override
	public void setKeyMaterial(TElCustomCryptoKey Material)
	{
		// A null IV or key counts as length 0, so a null IV passes while a null key fails the 4 to
		// 56 byte range check.
		int l = 0;
		byte[] iv = Material.getIV();
		l = (int)(iv != null ? iv.length : 0);
		// The IV must be absent or exactly one 8-byte block; a 16-byte IV is rejected with error
		// 88070.
		if ((l != 0) && (l != 8))
		{
			throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
		}

		byte[] value = Material.getValue();
		l = (int)(value != null ? value.length : 0);
		// The key must be 4 to 56 bytes long, so a 3-byte or 57-byte key throws, while 4 and 56
		// are accepted.
		if ((l < 4) || (l > 56))
		{
			throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
		}

		// The parent is called only after both checks pass, so rejected material never reaches it.
		super.setKeyMaterial(Material);
	}

	@Override
	protected void encryptBlock8(int[] B0, int[] B1)
	{
		int L = 0;
		int R = 0;
		L = B0[0];
		R = B1[0];
		// swap the byte order of both halves before and after the cipher
		int lIn = L;
		L = ((lIn << 24) | ((lIn << 8) & 0x00FF0000) | ((lIn >>> 24) | ((lIn >>> 8) & 0x0000FF00)));
		int rIn = R;
		R = ((rIn << 24) | ((rIn << 8) & 0x00FF0000) | ((rIn >>> 24) | ((rIn >>> 8) & 0x0000FF00)));
		TSBBlowfishContext context = FContext;
		// SBBlowfish receives the halves in one-element arrays and writes the cipher output back
		// into them, which is why they are read back afterwards.
		int[] lBox = new int[1];
		lBox[0] = L;
		int[] rBox = new int[1];
		rBox[0] = R;
		SBBlowfish.encryptBlock(context, lBox, rBox);
		L = lBox[0];
		R = rBox[0];
		int lOut = L;
		// The result is byte-swapped again before being stored, so B0 and B1 keep the caller's
		// byte order on both input and output.
		B0[0] = ((lOut << 24) | ((lOut << 8) & 0x00FF0000) | ((lOut >>> 24) | ((lOut >>> 8) & 0x0000FF00)));
		int rOut = R;
		B1[0] = ((rOut << 24) | ((rOut << 8) & 0x00FF0000) | ((rOut >>> 24) | ((rOut >>> 8) & 0x0000FF00)));
	}

	@Override
	protected void decryptBlock8(int[] B0, int[] B1)
	{
		// Mirrors encryptBlock8 with the same swaps on both sides, so decrypting what
		// encryptBlock8 produced returns the original words.
		int L = 0;
		int R = 0;
		L = B0[0];
		R = B1[0];
		// swap the byte order of both halves before and after the cipher
		int lIn = L;
		L = ((lIn << 24) | ((lIn << 8) & 0x00FF0000) | ((lIn >>> 24) | ((lIn >>> 8) & 0x0000FF00)));
		int rIn = R;
		R = ((rIn << 24) | ((rIn << 8) & 0x00FF0000) | ((rIn >>> 24) | ((rIn >>> 8) & 0x0000FF00)));
		TSBBlowfishContext context = FContext;
		int[] lBox = new int[1];
		lBox[0] = L;
		int[] rBox = new int[1];
		rBox[0] = R;
		SBBlowfish.decryptBlock(context, lBox, rBox);
		L = lBox[0]; R = rBox[0];
		int lOut = L;
		B0[0] = ((lOut << 24) | ((lOut << 8) & 0x00FF0000) | ((lOut >>> 24) | ((lOut >>> 8) & 0x0000FF00)));
		int rOut = R;
		B1[0] = ((rOut << 24) | ((rOut << 8) & 0x00FF0000) | ((rOut >>> 24) | ((rOut >>> 8) & 0x0000FF00)));
	}

	@Override
	protected void expandKeyForEncryption()
	{
		// Rebuilds FContext from the raw key bytes; this must happen before any block call, since
		// the block methods use whatever schedule FContext holds.
		SBBlowfish.initialize(FContext, FKeyMaterial.getValue());
	}

	@Override
	protected void expandKeyForDecryption()
	{
		// Decryption uses the same initialization as encryption, so the two expand methods leave
		// FContext in the same state for a given key.
		SBBlowfish.initialize(FContext, FKeyMaterial.getValue());
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
	{
		boolean Result = false;
		// Only algorithm ID 28688 is reported as supported; any other value returns false.
		switch (AlgID)
		{
			case 28688:
			{
				Result = true;
			} break;
			default:
			{
			} break;
		}
		;
		return Result;
	}

	/**
	 * Same test as the two-argument form; MacAlgID plays no part in the result.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID)
	{
		boolean Result = false;
		switch (AlgID)
		{
			case 28688:
			{
				Result = true;
			} break;
			default:
			{
			} break;
		}
		;
		return Result;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID)
	{
		boolean Result = false;
		// Supported only when the OID bytes match the Blowfish CBC OID constant.
		Result = SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLOWFISH_CBC));
		return Result;
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		// Both values are fixed, whatever AlgID is passed.
		KeyLen[0] = 16;
		BlockLen[0] = 8;
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen)
	{
		KeyLen[0] = 16;
		BlockLen[0] = 8;
	}

	public TElBuiltInBlowfishSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// The super call must come first in Java, so an unsupported ID reaches the parent with
		// cmDefault and is rejected just below with error 88081.
		super((AlgID != 28688) ? TSBBuiltInSymmetricCryptoMode.cmDefault : Mode);
		switch (AlgID)
		{
			case 28688:
			{
				FBlockSize = 8;
			} break;
			default:
			{
				throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID));
			}
		}
		;
	}

	public TElBuiltInBlowfishSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// When the OID matches, the parent always gets cmCBC, whatever Mode was passed; Mode is
		// only validated below.
		super(SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLOWFISH_CBC)) ? TSBBuiltInSymmetricCryptoMode.cmCBC : TSBBuiltInSymmetricCryptoMode.cmDefault);
		if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_BLOWFISH_CBC)))
		{
			// Only mode ordinals 0 and 2 pass; any other ordinal throws error 88076 before FOID or
			// the sizes are set.
			switch (Mode.fpcOrdinal())
			{
				case 0:
				case 2:
				{
				} break;
				default:
				{
					throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation"));
				}
			}
			;
			FOID = AlgOID;
			FBlockSize = 8;
			FKeySize = 16;
		}
		else
		{
			// Any other OID is rejected, and the message includes its text form from oidToStr.
			throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID)));
		}
	}

	/**
	 * Sets the block size but leaves FKeySize as the parent set it.
	 */
	public TElBuiltInBlowfishSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
	{
		super(Mode);
		FBlockSize = 8;
	}

	protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c)
	{
		boolean Result = false;
		// Blowfish reports whatever the base class reports for streamCipher.
		Result = TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(c);
		return Result;
	}

	public TElBuiltInBlowfishSymmetricCrypto()
	{
		super();
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
	{
		boolean Result = false;
		// Delegates to the base class's static method, passing the class token c on to it.
		Result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID);
		return Result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID)
	{
		boolean Result = false;
		Result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID, MacAlgID);
		return Result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException
	{
		boolean Result = false;
		Result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgOID);
		return Result;
	}

	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		// The caller's values go into fresh one-element boxes; the base writes into those, and the
		// results are copied back to KeyLen and BlockLen after it returns.
		int[] keyLenBox = new int[1];
		keyLenBox[0] = KeyLen[0];
		int[] blockLenBox = new int[1];
		blockLenBox[0] = BlockLen[0];
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, keyLenBox, blockLenBox);
		KeyLen[0] = keyLenBox[0];
		BlockLen[0] = blockLenBox[0];
	}

	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
	{
		int[] keyLenBox = new int[1];
		keyLenBox[0] = KeyLen[0];
		int[] blockLenBox = new int[1];
		blockLenBox[0] = BlockLen[0];
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, keyLenBox, blockLenBox);
		KeyLen[0] = keyLenBox[0];
		BlockLen[0] = blockLenBox[0];
	}

    public static TElBuiltInBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        TElBuiltInBlowfishSymmetricCrypto Result = null;
        Result = new TElBuiltInBlowfishSymmetricCrypto(AlgID, Mode);
        return Result;
    }

    // dispatches by reflection to the class's create__fpcvirtualclassmethod__
    public static TElBuiltInBlowfishSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // The lookup is by name and by parameter types; the Class.class first parameter matches
        // the class-token argument of the target overload.
        CreateByAlgIdPv pv = new CreateByAlgIdPv(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Integer.TYPE, TSBBuiltInSymmetricCryptoMode.class});
        TElBuiltInBlowfishSymmetricCrypto Result;
        Result = pv.invoke(AlgID, Mode);
        return Result;
    }

    public static TElBuiltInBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        TElBuiltInBlowfishSymmetricCrypto Result = null;
        Result = new TElBuiltInBlowfishSymmetricCrypto(AlgOID, Mode);
        return Result;
    }

    public static TElBuiltInBlowfishSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
    {
        // Class.forName("[B") resolves the byte-array class, which is where the declared
        // ClassNotFoundException comes from.
        CreateByOidPv pv = new CreateByOidPv(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class});
        TElBuiltInBlowfishSymmetricCrypto Result;
        Result = pv.invoke(AlgOID, Mode);
        return Result;
    }

    public static TElBuiltInBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
    {
        TElBuiltInBlowfishSymmetricCrypto Result = null;
        Result = new TElBuiltInBlowfishSymmetricCrypto(Mode);
        return Result;
    }

    public static TElBuiltInBlowfishSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // Picks the overload whose only arguments are the class token and a mode.
        CreateByModePv pv = new CreateByModePv(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TSBBuiltInSymmetricCryptoMode.class});
        TElBuiltInBlowfishSymmetricCrypto Result;
        Result = pv.invoke(Mode);
        return Result;
    }

	protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> c)
	{
		boolean Result = false;
		Result = TElBuiltInSymmetricCrypto.streamCipher(c);
		return Result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Each wrapper's invoke packs its arguments into an Object array (an int becomes an Integer)
	 * and casts the returned object to this class.
	 */
	private static final class CreateByAlgIdPv extends FpcBaseProcVarType
	{
		public CreateByAlgIdPv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateByAlgIdPv(TMethod meth)
		{
			super(meth);
		}
		public CreateByAlgIdPv()
		{
			super();
		}
		public TElBuiltInBlowfishSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInBlowfishSymmetricCrypto Result = null;
			Result = (TElBuiltInBlowfishSymmetricCrypto)invokeObjectFunc(new Object[] {AlgID, Mode});
			return Result;
		}
	}

	/**
	 * Same as CreateByAlgIdPv, but the arguments are an OID byte array and a mode.
	 */
	private static final class CreateByOidPv extends FpcBaseProcVarType
	{
		public CreateByOidPv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateByOidPv(TMethod meth)
		{
			super(meth);
		}
		public CreateByOidPv()
		{
			super();
		}
		public TElBuiltInBlowfishSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInBlowfishSymmetricCrypto Result = null;
			Result = (TElBuiltInBlowfishSymmetricCrypto)invokeObjectFunc(new Object[] {AlgOID, Mode});
			return Result;
		}
	}

	/**
	 * Same pattern for the overload whose only argument after the class token is a mode.
	 */
	private static final class CreateByModePv extends FpcBaseProcVarType
	{
		public CreateByModePv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateByModePv(TMethod meth)
		{
			super(meth);
		}
		public CreateByModePv()
		{
			super();
		}
		public TElBuiltInBlowfishSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInBlowfishSymmetricCrypto Result = null;
			Result = (TElBuiltInBlowfishSymmetricCrypto)invokeObjectFunc(new Object[] {Mode});
			return Result;
		}
	}
}
