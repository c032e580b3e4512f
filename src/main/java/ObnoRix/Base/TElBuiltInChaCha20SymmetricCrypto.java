/*
 * Implements ChaCha20 as a stream cipher on top of TElBuiltInSymmetricCrypto, with a fixed 32-byte
 * key and 64-byte block. initializeEncryption or initializeDecryption sets FPosition to 0. After
 * that, each encryptStreamBlock or decryptStreamBlock call asks SBChaCha20 for keystream at block
 * FCounter + FPosition / 64, skips the FPosition % 64 bytes already used in that block, and
 * advances FPosition by the bytes handled, so a message may be split into calls of any size. The
 * key is read from FKeyMaterial on every block call, so setKeyMaterial, and setCounter if used,
 * come before the block calls. The static class-method variants answer class-level queries, and
 * the create overloads build instances through FpcBaseProcVarType bindings.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInChaCha20SymmetricCrypto extends TElBuiltInSymmetricCrypto {
    /**
     * Block counter of the first keystream block after initialize*; every block call adds
     * FPosition / 64 to it. The constructors that take a Mode set it to 0.
     */
    protected int FCounter;
    /**
     * Keystream bytes used since initialize*: the next call goes on at byte FPosition % 64 of block
     * FCounter + FPosition / 64.
     */
    protected long FPosition;

    /**
     * Returns true for any class passed as c.
     */
    protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c) {
        boolean result = false;
        result = true;
        return result;
    }

    /**
     * True only for the algorithm ID 28708; c is not consulted.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) {
        boolean result = false;
        if (AlgID != 28708) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * True only when AlgID is 28708 and MacAlgID is anything other than 29462; every other pairing
     * gives false.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID) {
        boolean result = false;
        if (AlgID != 28708 || MacAlgID == 29462) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * True when AlgOID has the same content as the ChaCha20 OID constant in SBConstants, as judged
     * by SBUtils.compareContent.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) {
        int temp = 0;
        boolean result = SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CHACHA20_ELDOS));
        return result;
    }

    /**
     * Writes key length 32 and block length 64 into the first slot of the caller's arrays,
     * whatever AlgID is; 64 matches the block size used by the position arithmetic in the block
     * calls.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen) {
        KeyLen[0] = 32;
        BlockLen[0] = 64;
    }

    /**
     * Same fixed lengths for any OID.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) {
        KeyLen[0] = 32;
        BlockLen[0] = 64;
    }

    /**
     * AlgID is neither stored nor checked, so any ID yields the same 32-byte-key, 64-byte-block
     * object.
     */
    public TElBuiltInChaCha20SymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        super(Mode);
        // FMode is set again after super(Mode), so the field holds Mode whatever the base
        // constructor stored.
        FMode = Mode;
        FKeySize = 32;
        FBlockSize = 64;
        FCounter = 0;
    }

    /**
     * Like the AlgID constructor, the content of AlgOID is ignored.
     */
    public TElBuiltInChaCha20SymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        super(Mode);
        FMode = Mode;
        FKeySize = 32;
        FBlockSize = 64;
        FCounter = 0;
    }

    public TElBuiltInChaCha20SymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
        super(Mode);
        FMode = Mode;
        FKeySize = 32;
        FBlockSize = 64;
        FCounter = 0;
    }

    /**
     * Accepts only key material whose value is exactly 32 bytes. A null value counts as length 0
     * and is rejected with EElSymmetricCryptoError 88070. The catch hands every throwable,
     * including that error, to rethrow, so it reaches the caller unchanged without a throws
     * clause.
     */
    @Override
    public void setKeyMaterial(TElCustomCryptoKey Material) {
        try {
            byte[] value = Material.getValue();
            // ChaCha20 requires a 256-bit key
            if (((value != null) ? value.length : 0) == 32) {
                super.setKeyMaterial(Material);
            } else {
                throw new EElSymmetricCryptoError(88070, "Invalid key material");
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Resetting FPosition makes the next block call start at byte 0 of block FCounter; without it
     * a new message would continue the previous keystream.
     */
    @Override
    public void initializeEncryption() {
        FPosition = 0;
        super.initializeEncryption();
    }

    /**
     * Same reset as in initializeEncryption; decryption must start from the same FCounter and
     * position as the encryption did for the two keystreams to match.
     */
    @Override
    public void initializeDecryption() {
        FPosition = 0;
        super.initializeDecryption();
    }

    /**
     * Encrypts Size bytes of Buffer from Index into OutBuffer[0] at OutIndex, continuing the
     * keystream at FPosition. FPosition moves only after the output is copied, so if the cipher
     * call throws, the position stays where it was.
     */
    @Override
    protected void encryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size) {
        byte[] InBuf = new byte[0];
        byte[] OutBuf = new byte[0];
        // Offset within the current 64-byte block, taken from the low six bits of FPosition; for
        // FPosition 130 it is 2, and the block is FCounter + 2.
        int Skip = (int) (FPosition & 63);
        try {
            // The cipher call takes a whole array that starts at a block, so the Size bytes at
            // Index are copied out behind Skip bytes that take the keystream already used. For
            // example, FPosition 70 and Size 64 encrypt Buffer[Index..Index+63] with keystream
            // bytes 6..69 of block FCounter + 1.
            InBuf = (byte[]) system.fpc_setlength_dynarr_generic(InBuf, new byte[Skip + Size], false, true);
            SBUtils.sbMove(Buffer, Index, InBuf, Skip, Size);
            // FPosition >>> 6 counts the whole blocks already used; its sum with FCounter is int
            // arithmetic and wraps past Integer.MAX_VALUE. The output for the Skip leading bytes
            // is thrown away by the next copy.
            OutBuf = SBChaCha20.chaCha20Encrypt(FKeyMaterial.getValue(), FNonce, FCounter + (int) (FPosition >>> 6), InBuf);
            // Only the Size bytes after Skip are copied out, so OutBuffer[0] needs room for
            // OutIndex + Size bytes.
            SBUtils.sbMove(OutBuf, Skip, OutBuffer[0], OutIndex, Size);
            // With FPosition 60 and Size 10, the next call uses Skip 6 of block FCounter + 1.
            FPosition += Size;
        } finally {
            // One-element holders let releaseArrays replace the references. This runs even if the
            // cipher call throws.
            byte[][] inHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(inHolder, 0);
            byte[][] inHolderCopy = inHolder;
            inHolderCopy[0] = InBuf;
            byte[][] outHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(outHolder, 0);
            byte[][] outHolderCopy = outHolder;
            outHolderCopy[0] = OutBuf;
            SBUtils.releaseArrays(inHolderCopy, outHolderCopy);
            InBuf = inHolderCopy[0];
            OutBuf = outHolderCopy[0];
        }
    }

    /**
     * Mirror of encryptStreamBlock through chaCha20Decrypt; FPosition likewise advances only once
     * the output has been copied.
     */
    @Override
    protected void decryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size) {
        byte[] InBuf = new byte[0];
        byte[] OutBuf = new byte[0];
        int Skip = (int) (FPosition & 63);
        try {
            // Same keystream position as in encryptStreamBlock.
            InBuf = (byte[]) system.fpc_setlength_dynarr_generic(InBuf, new byte[Skip + Size], false, true);
            SBUtils.sbMove(Buffer, Index, InBuf, Skip, Size);
            // Worked case: FPosition 0 and Size 10 give Skip 0 and a 10-byte InBuf at block
            // FCounter; the following call has Skip 10 and the same block.
            OutBuf = SBChaCha20.chaCha20Decrypt(FKeyMaterial.getValue(), FNonce, FCounter + (int) (FPosition >>> 6), InBuf);
            SBUtils.sbMove(OutBuf, Skip, OutBuffer[0], OutIndex, Size);
            FPosition += Size;
        } finally {
            byte[][] inHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(inHolder, 0);
            byte[][] inHolderCopy = inHolder;
            inHolderCopy[0] = InBuf;
            byte[][] outHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(outHolder, 0);
            byte[][] outHolderCopy = outHolder;
            outHolderCopy[0] = OutBuf;
            SBUtils.releaseArrays(inHolderCopy, outHolderCopy);
            InBuf = inHolderCopy[0];
            OutBuf = outHolderCopy[0];
        }
    }

    public int getCounter() {
        int result = 0;
        result = FCounter;
        return result;
    }

    /**
     * Sets the block counter at which the keystream starts; the calls after initialize* go on from
     * it by the bytes already used. Any int is accepted unchanged.
     */
    public void setCounter(int value) {
        FCounter = value;
    }

    /**
     * No key schedule is built; each block call reads the key bytes from FKeyMaterial directly, so
     * there is nothing to prepare here.
     */
    @Override
    protected void expandKeyForEncryption() {
    }

    /**
     * Empty for the same reason as expandKeyForEncryption.
     */
    @Override
    protected void expandKeyForDecryption() {
    }

    /**
     * Sets none of the sizes, FMode or FCounter that the other constructors set, and calls no
     * Mode-taking super constructor.
     */
    public TElBuiltInChaCha20SymmetricCrypto() {
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Ignores c and builds through the AlgID constructor, so the AlgID value has no effect on the
     * result.
     */
    public static TElBuiltInChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        Object unused = null;
        TElBuiltInChaCha20SymmetricCrypto result = new TElBuiltInChaCha20SymmetricCrypto(AlgID,Mode);
        return result;
    }

    // Dispatches by reflection to the create__fpcvirtualclassmethod__ of the given class
    public static TElBuiltInChaCha20SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        TElBuiltInChaCha20SymmetricCrypto result = null;
        CreateProcVarIntMode pv = new CreateProcVarIntMode();
        Object unused = null;
        // argTypes spell out the full signature with the class parameter first, while invoke
        // passes only AlgID and Mode.
        Class[] argTypes = new Class[3];
        Class[] argTypesCopy = argTypes;
        argTypesCopy[0] = Class.class;
        argTypesCopy[1] = int.class;
        argTypesCopy[2] = TSBBuiltInSymmetricCryptoMode.class;
        ((CreateProcVarIntMode) new CreateProcVarIntMode(c, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
        result = ((CreateProcVarIntMode) pv).invoke(AlgID, Mode);
        return result;
    }

    /**
     * Ignores c and builds through the OID constructor, which does not look at AlgOID.
     */
    public static TElBuiltInChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        Object unused = null;
        TElBuiltInChaCha20SymmetricCrypto result = new TElBuiltInChaCha20SymmetricCrypto(AlgOID,Mode);
        return result;
    }

    public static TElBuiltInChaCha20SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
        TElBuiltInChaCha20SymmetricCrypto result = null;
        CreateProcVarBytesMode pv = new CreateProcVarBytesMode();
        Object unused = null;
        Class[] argTypes = new Class[3];
        Class[] argTypesCopy = argTypes;
        argTypesCopy[0] = Class.class;
        // Class.forName("[B") is the class of byte[], matching the AlgOID parameter; this call is
        // why this overload declares ClassNotFoundException.
        argTypesCopy[1] = Class.forName("[B");
        argTypesCopy[2] = TSBBuiltInSymmetricCryptoMode.class;
        ((CreateProcVarBytesMode) new CreateProcVarBytesMode(c, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
        result = ((CreateProcVarBytesMode) pv).invoke(AlgOID, Mode);
        return result;
    }

    /**
     * Ignores c; the result is the Mode-only instance.
     */
    public static TElBuiltInChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) {
        Object unused = null;
        TElBuiltInChaCha20SymmetricCrypto result = new TElBuiltInChaCha20SymmetricCrypto(Mode);
        return result;
    }

    public static TElBuiltInChaCha20SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) {
        TElBuiltInChaCha20SymmetricCrypto result = null;
        CreateProcVarMode pv = new CreateProcVarMode();
        Object unused = null;
        Class[] argTypes = new Class[2];
        Class[] argTypesCopy = argTypes;
        argTypesCopy[0] = Class.class;
        argTypesCopy[1] = TSBBuiltInSymmetricCryptoMode.class;
        ((CreateProcVarMode) new CreateProcVarMode(c, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
        result = ((CreateProcVarMode) pv).invoke(Mode);
        return result;
    }

    /**
     * Forwards to the base class's streamCipher with the same c, not to
     * streamCipher__fpcvirtualclassmethod__ directly.
     */
    protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> c) {
        int temp = 0;
        boolean result = TElBuiltInSymmetricCrypto.streamCipher(c);
        return result;
    }

    /**
     * Each isAlgorithmSupported overload here forwards to the base class's method of the same
     * shape, passing c unchanged.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) {
        int temp = 0;
        boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID);
        return result;
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID) {
        int temp = 0;
        boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID, MacAlgID);
        return result;
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException {
        int temp = 0;
        boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgOID);
        return result;
    }

    /**
     * Copies the caller's slots into fresh one-element arrays, lets the base method fill them,
     * then writes both back, so KeyLen and BlockLen change only if the base call returns normally.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen) {
        int[] keyLenCopy = new int[1];
        keyLenCopy[0] = KeyLen[0];
        int[] blockLenCopy = new int[1];
        blockLenCopy[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, keyLenCopy, blockLenCopy);
        KeyLen[0] = keyLenCopy[0];
        BlockLen[0] = blockLenCopy[0];
    }

    /**
     * Same copy-in, copy-out pattern for the OID overload.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
        int[] keyLenCopy = new int[1];
        keyLenCopy[0] = KeyLen[0];
        int[] blockLenCopy = new int[1];
        blockLenCopy[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, keyLenCopy, blockLenCopy);
        KeyLen[0] = keyLenCopy[0];
        BlockLen[0] = blockLenCopy[0];
    }

    /**
     * Binding whose invoke packs AlgID and Mode into an argument array and casts what
     * invokeObjectFunc returns to this class.
     */
    private static final class CreateProcVarIntMode extends FpcBaseProcVarType {
        public CreateProcVarIntMode(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public final TElBuiltInChaCha20SymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
            TElBuiltInChaCha20SymmetricCrypto result = null;
            Object[] args = new Object[2];
            Object[] argsCopy = args;
            argsCopy[0] = AlgID;
            argsCopy[1] = Mode;
            result = (TElBuiltInChaCha20SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }

        public CreateProcVarIntMode(TMethod meth) {
            super(meth);
        }

        public CreateProcVarIntMode() {
        }
    }

    /**
     * Same as CreateProcVarIntMode but for the byte[] OID overload.
     */
    private static final class CreateProcVarBytesMode extends FpcBaseProcVarType {
        public CreateProcVarBytesMode(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public final TElBuiltInChaCha20SymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
            TElBuiltInChaCha20SymmetricCrypto result = null;
            Object[] args = new Object[2];
            Object[] argsCopy = args;
            argsCopy[0] = AlgOID;
            argsCopy[1] = Mode;
            result = (TElBuiltInChaCha20SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }

        public CreateProcVarBytesMode(TMethod meth) {
            super(meth);
        }

        public CreateProcVarBytesMode() {
        }
    }

    /**
     * Binding for the Mode-only overload; invoke passes a one-element argument array.
     */
    private static final class CreateProcVarMode extends FpcBaseProcVarType {
        public CreateProcVarMode(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public final TElBuiltInChaCha20SymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
            TElBuiltInChaCha20SymmetricCrypto result = null;
            Object[] args = new Object[1];
            args[0] = Mode;
            result = (TElBuiltInChaCha20SymmetricCrypto) invokeObjectFunc(args);
            return result;
        }

        public CreateProcVarMode(TMethod meth) {
            super(meth);
        }

        public CreateProcVarMode() {
        }
    }

    /**
     * Empty; the static block below still calls it once when the class is initialized.
     */
    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }
}
