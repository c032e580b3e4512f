/*
 * Provides a 16-byte-block cipher for the TElBuiltInSymmetricCrypto framework, with the key
 * schedule and block transforms delegated to SBTwofish. Constructors map four integer algorithm
 * IDs to key and block sizes, and they reject any other ID and every OID. setKeyMaterial checks
 * the key and IV lengths before passing the material to the base class. The expandKey hooks read
 * the key bytes from FKeyMaterial into the shared FKey, which the block hooks then use, so
 * expansion must happen before any block is processed. Static create methods reach the matching
 * create__fpcvirtualclassmethod__ method through small proc-var helper classes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInTwofishSymmetricCrypto extends TElBuiltInSymmetricCrypto 
{
    static
    {
        // Runs once at class load; the helper's body is empty, so nothing else is initialized
        // here.
        fpc_init_typed_consts_helper();
    }
    
    /**
     * <p>
     * Contains Twofish expanded key.
     * </p>
    **/
    protected TTwofishExpandedKey FKey;


    /**
     * <p>
     * Sets the keying material for the crypto.
     * </p>
     * 
     * @param Material       New key material.
     * 
    **/
    @Override
    public void setKeyMaterial(TElCustomCryptoKey Material) 
    {
        int ivLength;
        int keyLength;
        try
        {
            // A null IV counts as length 0, so missing and empty IVs are both accepted.
            byte[] iv = Material.getIV();
            ivLength = iv != null? iv.length : 0;
            // The IV must be empty or exactly 16 bytes; a 8-byte IV raises 88070 before the base
            // class sees the material.
            if (!((ivLength == 0) || (ivLength == 16)))
                throw new EElSymmetricCryptoError(88070, "Invalid key material");
            
            byte[] value = Material.getValue();
            keyLength = value != null? value.length : 0;
            // Only 16, 24 or 32 bytes pass; a 20-byte key raises 88070, and a null value counts as
            // 0 and is also rejected.
            if (!((keyLength == 16) || (keyLength == 24) || (keyLength == 32)))
                throw new EElSymmetricCryptoError(88070, "Invalid key material");
            
            // Runs only after both checks pass, so invalid material is never handed to the base
            // class.
            super.setKeyMaterial(Material);
        }
        catch (Throwable e)
        {
            // Rethrows the original throwable unchanged rather than wrapping it, so callers see
            // EElSymmetricCryptoError itself.
            throw sneakyThrow(e);
        }
    }

    
    /**
     * @param block1   Input block part.
     * @param block2   Input block part.
     * @param block3   Input block part.
     * @param block4   Input block part.
    **/
    @Override
    protected void encryptBlock16(int[] block1, int[] block2, int[] block3, int[] block4) 
    {
        // Uses whatever FKey holds, so expandKeyForEncryption must have run on the current key
        // material first.
        SBTwofish.encryptBlock(FKey, block1, block2, block3, block4);
    }

    
    /**
     * @param block1   Input block part.
     * @param block2   Input block part.
     * @param block3   Input block part.
     * @param block4   Input block part.
    **/
    @Override
    protected void decryptBlock16(int[] block1, int[] block2, int[] block3, int[] block4) 
    {
        // Reads the same FKey as encryption; only the SBTwofish routine called differs.
        SBTwofish.decryptBlock(FKey, block1, block2, block3, block4);
    }

    /**
     * Both directions build the identical expanded key from the raw key bytes.
     */
    @Override
    protected void expandKeyForEncryption() 
    {
        SBTwofish.expandKey(FKeyMaterial.getValue(), FKey);
    }

    @Override
    protected void expandKeyForDecryption() 
    {
        SBTwofish.expandKey(FKeyMaterial.getValue(), FKey);
    }

    /**
     * Builds a proc-var helper bound to cls, the method name and its parameter types, copies it
     * into pv, then invokes it with only AlgID and Mode. The type list starts with Class.class
     * because the target method takes cls as its first parameter.
     */
    public static TElBuiltInTwofishSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        __fpc_virtualclassmethod_pv_t881 pv = new __fpc_virtualclassmethod_pv_t881();
        new __fpc_virtualclassmethod_pv_t881(cls, "create__fpcvirtualclassmethod__",
                new Class[]{Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(pv);
        return pv.invoke(AlgID, Mode);
    }
    /**
     * The target of the AlgID create path; cls is not used, and unsupported IDs fail inside the
     * constructor.
     */
    public static TElBuiltInTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) 
    {
        return new TElBuiltInTwofishSymmetricCrypto(AlgID, Mode);
    }


    /**
     * Passes cls through to the base implementation, which decides which variant produces the
     * lengths.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, int[] KeyLen, int[] BlockLen) {
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, AlgID, KeyLen, BlockLen);
    }


    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, OID, KeyLen, BlockLen);
    }


    public static TElBuiltInTwofishSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t891 pv = new __fpc_virtualclassmethod_pv_t891();
        // Class.forName("[B") yields the Class object for byte[], which is why this method
        // declares ClassNotFoundException.
        new __fpc_virtualclassmethod_pv_t891(cls, "create__fpcvirtualclassmethod__",
                new Class[]{Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(pv);
        return pv.invoke(AlgOID, Mode);
    }
    public static TElBuiltInTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) 
    {
        // The constructor it calls always throws error 88081, so this path never returns an
        // instance.
        return new TElBuiltInTwofishSymmetricCrypto(AlgOID, Mode);
    }

    public static TElBuiltInTwofishSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> cls, TSBBuiltInSymmetricCryptoMode Mode) {
        __fpc_virtualclassmethod_pv_t901 pv = new __fpc_virtualclassmethod_pv_t901();
        new __fpc_virtualclassmethod_pv_t901(cls, "create__fpcvirtualclassmethod__",
                new Class[]{Class.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(pv);
        return pv.invoke(Mode);
    }
    public static TElBuiltInTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, TSBBuiltInSymmetricCryptoMode Mode) 
    {
        return new TElBuiltInTwofishSymmetricCrypto(Mode);
    }

    /**
     * Returns true for exactly the four IDs the int constructor accepts and false for any other
     * value.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID) 
    {
        boolean result = false;
        switch (AlgID) 
        {
            case 0x7011: {
                result = true;
                } break;
            case 0x7016: {
                result = true;
                } break;
            case 0x7017: {
                result = true;
                } break;
            case 0x7018: {
                result = true;
                } break;
            default: {
                result = false;
                } break;
        }
        return result;
    }

    /**
     * MacAlgID is ignored; the answer depends on AlgID alone and matches the single-argument
     * overload.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, int MacAlgID) 
    {
        boolean result = false;
        switch (AlgID) 
        {
            case 0x7011: {
                result = true;
                } break;
            case 0x7016: {
                result = true;
                } break;
            case 0x7017: {
                result = true;
                } break;
            case 0x7018: {
                result = true;
                } break;
            default: {
                result = false;
                } break;
        }
        return result;
    }

    /**
     * Always reports false, which agrees with the OID constructor always failing.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID) 
    {
        boolean result = false;
        result = false;
        return result;
    }

    protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> cls) {
        return TElBuiltInSymmetricCrypto.streamCipher(cls);
    }
    /**
     * Adds nothing of its own and returns the base class answer for cls.
     */
    protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls) 
    {
        boolean result = false;
        result = TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(cls);
        return result;
    }

    /**
     * Forwards to the base class with the same cls; the instance methods here do not call it.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID) {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, AlgID);
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, int MacAlgID) {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, AlgID, MacAlgID);
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID) throws ClassNotFoundException {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, AlgOID);
    }

    /**
     * Writes through single-element arrays, so callers must pass KeyLen and BlockLen of length at
     * least one.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, int[] KeyLen, int[] BlockLen) 
    {
        switch (AlgID) 
        {
            case 0x7016: case 0x7017: case 0x7018: {
                // Example: 0x7017 fails the first test and passes the second, giving KeyLen 24 and
                // BlockLen 16.
                KeyLen[0] = AlgID == 0x7016 ? 16 : AlgID == 0x7017 ? 24 : 32;
                BlockLen[0] = 16;
                } break;
            case 0x7011: {
                // A key length of 0 is returned here because this ID fixes no key size;
                // setKeyMaterial still accepts 16, 24 or 32 bytes.
                KeyLen[0] = 0;
                BlockLen[0] = 16;
                } break;
            default: {
                // Unknown IDs report 0 for both lengths instead of raising an error.
                KeyLen[0] = 0;
                BlockLen[0] = 0;
                } break;
        }
    }

    /**
     * Fills 16 and 16 whatever the OID holds, even though no OID is accepted by the constructor or
     * isAlgorithmSupported.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] OID, int[] KeyLen, int[] BlockLen) 
    {
        KeyLen[0] = 16;
        BlockLen[0] = 16;
    }

    /**
     * <p>
     * Creates an instance of <see cref="TElBuiltInTwofishSymmetricCrypto"> with the algorithm specified.
     * </p>
     * 
     * @param AlgID          Algorithm ID used by the algorithm object.
     * @param Mode           Symmetric crypto mode.
    **/
    public TElBuiltInTwofishSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) 
    {
        // unsupported algorithms fall back to the default mode before the error is raised
        super((AlgID == 0x7011 || AlgID == 0x7016 || AlgID == 0x7017 || AlgID == 0x7018) ? Mode : TSBBuiltInSymmetricCryptoMode.cmDefault);
        // Allocated before the ID check, so the object is complete up to the point where an
        // unsupported ID throws.
        FKey = new TTwofishExpandedKey();
        try
        {
            // This ID sets only the block size and leaves FKeySize as the base constructor left
            // it.
            if (AlgID == 0x7011) 
                FBlockSize = 16;
                
            else if (AlgID == 0x7016) 
            {
                FKeySize = 16;
                FBlockSize = 16;
            } 
            else if (AlgID == 0x7017) 
            {
                FKeySize = 24;
                FBlockSize = 16;
            } 
            else if (AlgID == 0x7018) 
            {
                FKeySize = 32;
                FBlockSize = 16;
            } 
            else 
                throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID);
        }
        catch (Throwable e)
        {
            // Lets the 88081 error escape the constructor unchanged, so no instance is returned
            // for an unsupported ID.
            throw sneakyThrow(e);
        }
    }

    public TElBuiltInTwofishSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) 
    {
        // The supplied Mode is discarded; the default mode is used because the body always throws.
        super(TSBBuiltInSymmetricCryptoMode.cmDefault);
        try
        {
            FKey = new TTwofishExpandedKey();
            // Thrown unconditionally, with the OID rendered as text by SBStrUtils.oidToStr for the
            // message.
            throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

    public TElBuiltInTwofishSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) 
    {
        // Takes the mode as given, with no algorithm ID to check.
        super(Mode);
        FKey = new TTwofishExpandedKey();
        // Sets the block size but not FKeySize, which stays at the base class value.
        FBlockSize = 16;
    }
    
    public TElBuiltInTwofishSymmetricCrypto() 
    {
        // Calls the base constructor implicitly and sets neither FBlockSize nor FKeySize.
        FKey = new TTwofishExpandedKey();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable propagates as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // treats the path as ending.
        throw (T) thrown;
    }

    /**
     * Gives the AlgID create path a typed invoke that packs its two arguments and casts the Object
     * result back.
     */
    private static final class __fpc_virtualclassmethod_pv_t881 extends FpcBaseProcVarType {
        public final TElBuiltInTwofishSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
            TElBuiltInTwofishSymmetricCrypto result = null;
            result = (TElBuiltInTwofishSymmetricCrypto)invokeObjectFunc(new Object[]{AlgID,Mode});
            return result;
        }

        /**
         * Binds the call by target, method name and parameter types, as used by create.
         */
        public __fpc_virtualclassmethod_pv_t881(Object inst,String methodName,Class[] argTypes) {
            super(inst,methodName,argTypes);
        }

        public __fpc_virtualclassmethod_pv_t881(TMethod meth) {
            super(meth);
        }

        /**
         * Creates an empty holder that fpcDeepCopy fills before invoke is called.
         */
        public __fpc_virtualclassmethod_pv_t881() {
            super();
        }

    }

    /**
     * Same pattern as the AlgID helper, for the byte[] OID create path.
     */
    private static final class __fpc_virtualclassmethod_pv_t891 extends FpcBaseProcVarType {
        public final TElBuiltInTwofishSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
            TElBuiltInTwofishSymmetricCrypto result = null;
            result = (TElBuiltInTwofishSymmetricCrypto)invokeObjectFunc(new Object[]{AlgOID,Mode});
            return result;
        }

        public __fpc_virtualclassmethod_pv_t891(Object inst,String methodName,Class[] argTypes) {
            super(inst,methodName,argTypes);
        }

        public __fpc_virtualclassmethod_pv_t891(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t891() {
            super();
        }

    }

    /**
     * Same pattern with a single argument, for the mode-only create path.
     */
    private static final class __fpc_virtualclassmethod_pv_t901 extends FpcBaseProcVarType {
        public final TElBuiltInTwofishSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
            TElBuiltInTwofishSymmetricCrypto result = null;
            result = (TElBuiltInTwofishSymmetricCrypto)invokeObjectFunc(new Object[]{Mode});
            return result;
        }

        public __fpc_virtualclassmethod_pv_t901(Object inst,String methodName,Class[] argTypes) {
            super(inst,methodName,argTypes);
        }

        public __fpc_virtualclassmethod_pv_t901(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t901() {
            super();
        }

    }

}
