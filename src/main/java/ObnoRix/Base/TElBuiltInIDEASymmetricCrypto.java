/*
 * Wraps the IDEA block cipher (16-byte key, 8-byte block) for the built-in symmetric crypto
 * framework. setKeyMaterial checks the key and IV lengths before handing them to the base class.
 * initializeEncryption or initializeDecryption then expands the key into FKey, and the per-block
 * hooks pass FKey to SBIDEA.encrypt. The static members answer algorithm-support and default-size
 * queries. The create methods build instances through proc-var objects that are bound to a class
 * and a method name.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 *
 * Implementation of IDEA.
 */
public class TElBuiltInIDEASymmetricCrypto extends TElBuiltInSymmetricCrypto {

    /**
     * Holds the 52 16-bit IDEA subkeys (8 rounds of 6 plus 4 for the output transform), refilled
     * by each initialize call; encryptBlock8 and decryptBlock8 read it as is.
     */
    protected short[] FKey = new short[52];

    /**
     *
     * Prepares the instance for work with a key.
     */
    @Override
    public void setKeyMaterial(TElCustomCryptoKey material) {
        int capacity = 0;

        int capacity1 = 0;
        // A null IV counts as length 0 and is accepted, so material without an IV passes this
        // check.
        byte[] iv = material.getIV();
        capacity = iv != null ? iv.length : 0;
        // Only no IV or an 8-byte IV (one block) is allowed; for example, a 16-byte IV gives
        // capacity 16 and is rejected.
        if (capacity != 0 && capacity != 8)
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError("Invalid key material"));


        byte[] value = material.getValue();
        capacity1 = value != null ? value.length : 0;
        // The key must be exactly 16 bytes; null, empty, 8-byte or 32-byte values are all
        // rejected.
        if (capacity1 != 16)
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError("Invalid key material"));

        // Runs only after both checks pass, so the base class never receives material this class
        // has rejected.
        super.setKeyMaterial(material);
    }

    /**
     *
     * Encrypts a single 8-byte block with the expanded key.
     *
     * Overrides TElBuiltInSymmetricCrypto#EncryptBlock8
     */
    @Override
    protected void encryptBlock8(int[] src_hi, int[] src_lo) {
        // Forward IDEA pass over the block held in src_hi[0] and src_lo[0]; the result is written
        // back through the same arrays.
        SBIDEA.encrypt(src_hi, src_lo, FKey);
    }


    /**
     *
     * Decrypts a single 8-byte block; the key schedule set up for decryption is used.
     *
     * Overrides TElBuiltInSymmetricCrypto#DecryptBlock8
     */
    @Override
    protected void decryptBlock8(int[] src_hi, int[] src_lo) {
        // Same routine as encryption: whether this decrypts depends on which subkey schedule
        // initializeDecryption left in FKey.
        SBIDEA.encrypt(src_hi, src_lo, FKey);
    }

    /**
     *
     * Initializes the instance for encryption.
     */
    @Override
    public void initializeEncryption() {
        // The base initialization runs first, then the key bytes read through FKeyMaterial are
        // expanded into FKey.
        super.initializeEncryption();
        SBIDEA.expandKeyForEncryption(FKeyMaterial.getValue(), FKey);
    }

    /**
     *
     * Initializes the instance for decryption.
     */
    @Override
    public void initializeDecryption() {
        short[] DecKey;
        DecKey = new short[52];
        super.initializeDecryption();
        // The encryption schedule is always built first, because the inverse schedule is derived
        // from it.
        SBIDEA.expandKeyForEncryption(FKeyMaterial.getValue(), FKey);
        // modes with ordinals 1 and 2 decrypt blocks directly and need the inverted key schedule
        if (FMode.fpcOrdinal() != 1 && FMode.fpcOrdinal() != 2)
            ;
        else {
            // The inverse goes into the separate DecKey buffer, because inversion reads FKey while
            // producing new subkeys; it is then copied over FKey. In every other mode FKey keeps
            // the forward schedule, so decryptBlock8 runs the forward cipher.
            SBIDEA.expandKeyForDecryption(FKey, DecKey);
            system.fpc_copy_shallow_array(DecKey, FKey, -1, -1);
        }
    }

    /**
     * Returns true only for the single integer ID 28692; any other ID falls through the switch and
     * yields false.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, int AlgID) {
        boolean result = false;
        switch (AlgID) {
            case 28692:
                result = true;
                break;
        }
        return result;
    }

    /**
     * No OID is recognised, so every OID gives false.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, byte[] AlgOID) {
        boolean result = false;
        result = false;
        return result;
    }

    /**
     * Both outputs are fixed at a 16-byte key and an 8-byte block, whatever AlgID is passed.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, int AlgID, int[] KeyLen, int[] BlockLen) {
        KeyLen[0] = 16;
        BlockLen[0] = 8;
    }

    /**
     * As with the ID form, the OID is ignored and the lengths are always 16 and 8.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, byte[] OID, int[] KeyLen, int[] BlockLen) {
        KeyLen[0] = 16;
        BlockLen[0] = 8;
    }

    /**
     * If the ID is unsupported, the base is built with cmDefault and the switch below then throws.
     * For example, ID 28692 with any mode sets sizes 8 and 16, while any other ID raises
     * "Unsupported algorithm" showing that number.
     */
    public TElBuiltInIDEASymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        super(AlgID != 28692 ? TSBBuiltInSymmetricCryptoMode.cmDefault : Mode);
        switch (AlgID) {
            case 28692:
                FBlockSize = 8;
                FKeySize = 16;
                break;
            default:
                throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[]{AlgID})));
        }
    }

    /**
     * Always throws after the base constructor runs, matching the OID support check that accepts
     * nothing.
     */
    public TElBuiltInIDEASymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        super(TSBBuiltInSymmetricCryptoMode.cmDefault);
        throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(SBStrUtils.format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.oidToStr(AlgOID)})));
    }

    /**
     * Takes no algorithm ID, so no ID check is done; the block and key sizes are set directly.
     */
    public TElBuiltInIDEASymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
        super(Mode);
        FBlockSize = 8;

        FKeySize = 16;
    }

    /**
     * Passes straight to the base class's virtual-class-method version with the same arguments.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, int AlgID, int MacAlgID) {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(CRC_prototype_Class_for_virtual, AlgID, MacAlgID);
    }

    protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual) {
        return TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(CRC_prototype_Class_for_virtual);
    }

    /**
     * Passes the query to the base class unchanged.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, int AlgID) {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(CRC_prototype_Class_for_virtual, AlgID);
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, byte[] AlgOID) throws ClassNotFoundException {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(CRC_prototype_Class_for_virtual, AlgOID);
    }

    /**
     * Copies the caller's values into fresh one-element holders, lets the base method write into
     * them, then copies them back. If the base method throws, KeyLen and BlockLen keep their old
     * values.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, int AlgID, int[] KeyLen, int[] BlockLen) {
        int[] keyLenHolder;
        int[] blockLenHolder;
        keyLenHolder = new int[1];
        keyLenHolder[0] = KeyLen[0];
        blockLenHolder = new int[1];
        blockLenHolder[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(CRC_prototype_Class_for_virtual, AlgID, keyLenHolder, blockLenHolder);
        KeyLen[0] = keyLenHolder[0];
        BlockLen[0] = blockLenHolder[0];
    }

    /**
     * Same copy-in and copy-out pattern as the ID form; it also declares the
     * ClassNotFoundException the base OID lookup can raise.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
        int[] keyLenHolder;
        int[] blockLenHolder;
        keyLenHolder = new int[1];
        keyLenHolder[0] = KeyLen[0];
        blockLenHolder = new int[1];
        blockLenHolder[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(CRC_prototype_Class_for_virtual, OID, keyLenHolder, blockLenHolder);
        KeyLen[0] = keyLenHolder[0];
        BlockLen[0] = blockLenHolder[0];
    }

    /**
     * Target of the reflective lookup in create; it simply runs the ID constructor, so unsupported
     * IDs throw from there.
     */
    public static TElBuiltInIDEASymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        Object CRC_prototype_Self_for_virtual = null; 
        return new TElBuiltInIDEASymmetricCrypto(AlgID, Mode);
    }

    /**
     * Builds a proc-var keyed on the given class, the method name and its parameter types,
     * deep-copies it into a fresh holder, and calls it with AlgID and Mode. The result is whatever
     * create__fpcvirtualclassmethod__ resolves to for that class.
     */
    public static TElBuiltInIDEASymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        __FpcVirtualCreateIntProc CRC_prototype_Method_for_virtual = new __FpcVirtualCreateIntProc();
        Object CRC_prototype_Self_for_virtual = null;
        new __FpcVirtualCreateIntProc(CRC_prototype_Class_for_virtual, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(CRC_prototype_Method_for_virtual);
        return ((__FpcVirtualCreateIntProc) CRC_prototype_Method_for_virtual).invoke(AlgID, Mode);
    }

    public static TElBuiltInIDEASymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        Object CRC_prototype_Self_for_virtual = null; 
        return new TElBuiltInIDEASymmetricCrypto(AlgOID, Mode);
    }

    /**
     * Class.forName("[B") is the runtime name of byte[], so the lookup matches the byte-array
     * overload; the declared exception comes from that call.
     */
    public static TElBuiltInIDEASymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
        __FpcVirtualCreateBytesProc CRC_prototype_Method_for_virtual = new __FpcVirtualCreateBytesProc();
        Object CRC_prototype_Self_for_virtual = null;
        new __FpcVirtualCreateBytesProc(CRC_prototype_Class_for_virtual, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(CRC_prototype_Method_for_virtual);
        return ((__FpcVirtualCreateBytesProc) CRC_prototype_Method_for_virtual).invoke(AlgOID, Mode);
    }

    /**
     * Reflective target for the mode-only create; no algorithm check happens on this path.
     */
    public static TElBuiltInIDEASymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, TSBBuiltInSymmetricCryptoMode Mode) {
        Object CRC_prototype_Self_for_virtual = null; 
        return new TElBuiltInIDEASymmetricCrypto(Mode);
    }

    /**
     * Same proc-var dispatch as the other create methods, with Mode as the only argument passed to
     * invoke.
     */
    public static TElBuiltInIDEASymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, TSBBuiltInSymmetricCryptoMode Mode) {
        __FpcVirtualCreateModeProc CRC_prototype_Method_for_virtual = new __FpcVirtualCreateModeProc();
        Object CRC_prototype_Self_for_virtual = null;
        new __FpcVirtualCreateModeProc(CRC_prototype_Class_for_virtual, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(CRC_prototype_Method_for_virtual);
        return ((__FpcVirtualCreateModeProc) CRC_prototype_Method_for_virtual).invoke(Mode);
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual, int AlgID, int MacAlgID) {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(CRC_prototype_Class_for_virtual, AlgID, MacAlgID);
    }

    protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> CRC_prototype_Class_for_virtual) {
        return TElBuiltInSymmetricCrypto.streamCipher(CRC_prototype_Class_for_virtual);
    }

    /**
     * Has an empty body; the static initializer calls it once when the class loads.
     */
    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * Sets neither FBlockSize nor FKeySize; only the other constructors assign them.
     */
    public TElBuiltInIDEASymmetricCrypto() {
    }

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Typed wrapper around FpcBaseProcVarType for the (AlgID, Mode) create signature; invoke boxes
     * its arguments and casts the returned object.
     */
    private static final class __FpcVirtualCreateIntProc
            extends FpcBaseProcVarType {

        public __FpcVirtualCreateIntProc(Object CRC_prototype_Self_for_virtual, String CRC_prototype_ProcVar_for_virtual, Class[] CRC_prototype_Types_for_virtual) {
            super(CRC_prototype_Self_for_virtual, CRC_prototype_ProcVar_for_virtual, CRC_prototype_Types_for_virtual);
        }

        public __FpcVirtualCreateIntProc(TMethod CRC_prototype_Method_for_virtual) {
            super(CRC_prototype_Method_for_virtual);
        }

        public __FpcVirtualCreateIntProc() {
        }

        /**
         * The array holds only AlgID and Mode in declaration order; the leading Class entry in the
         * type list given at construction is not part of it.
         */
        public final TElBuiltInIDEASymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] CRC_prototype_Arguments_for_virtual = new Object[1 + 1];
            CRC_prototype_Arguments_for_virtual[0] = AlgID;
            CRC_prototype_Arguments_for_virtual[1] = Mode;
            return (TElBuiltInIDEASymmetricCrypto) invokeObjectFunc(CRC_prototype_Arguments_for_virtual);
        }
    }

    /**
     * Typed wrapper for the (AlgOID, Mode) create signature, built the same way as the integer
     * variant.
     */
    private static final class __FpcVirtualCreateBytesProc
            extends FpcBaseProcVarType {

        public __FpcVirtualCreateBytesProc(Object CRC_prototype_Self_for_virtual, String CRC_prototype_ProcVar_for_virtual, Class[] CRC_prototype_Types_for_virtual) {
            super(CRC_prototype_Self_for_virtual, CRC_prototype_ProcVar_for_virtual, CRC_prototype_Types_for_virtual);
        }

        public __FpcVirtualCreateBytesProc(TMethod CRC_prototype_Method_for_virtual) {
            super(CRC_prototype_Method_for_virtual);
        }

        public __FpcVirtualCreateBytesProc() {
        }

        /**
         * The OID array is placed in the argument array as is, not copied.
         */
        public final TElBuiltInIDEASymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] CRC_prototype_Arguments_for_virtual = new Object[1 + 1];
            CRC_prototype_Arguments_for_virtual[0] = AlgOID;
            CRC_prototype_Arguments_for_virtual[1] = Mode;
            return (TElBuiltInIDEASymmetricCrypto) invokeObjectFunc(CRC_prototype_Arguments_for_virtual);
        }
    }

    /**
     * Typed wrapper for the mode-only create signature.
     */
    private static final class __FpcVirtualCreateModeProc
            extends FpcBaseProcVarType {

        public __FpcVirtualCreateModeProc(Object CRC_prototype_Self_for_virtual, String CRC_prototype_ProcVar_for_virtual, Class[] CRC_prototype_Types_for_virtual) {
            super(CRC_prototype_Self_for_virtual, CRC_prototype_ProcVar_for_virtual, CRC_prototype_Types_for_virtual);
        }

        public __FpcVirtualCreateModeProc(TMethod CRC_prototype_Method_for_virtual) {
            super(CRC_prototype_Method_for_virtual);
        }

        public __FpcVirtualCreateModeProc() {
        }

        /**
         * One slot is enough because Mode is the only argument this signature passes.
         */
        public final TElBuiltInIDEASymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] CRC_prototype_Arguments_for_virtual = new Object[0 + 1];
            CRC_prototype_Arguments_for_virtual[0] = Mode;
            return (TElBuiltInIDEASymmetricCrypto) invokeObjectFunc(CRC_prototype_Arguments_for_virtual);
        }
    }
}
