/*
 * Adapts the SBRC2 routines to the TElBuiltInSymmetricCrypto framework as an RC2 block cipher with
 * 8-byte blocks. Construction accepts the algorithm ID 28676 or the SB_OID_RC2_CBC identifier and
 * rejects anything else with EElSymmetricCryptoError. setKeyMaterial checks the IV and key lengths
 * before the base class stores the material. The expandKey methods then build the FKey schedule
 * from FKeyMaterial, and encryptBlock8 and decryptBlock8 pass that schedule to SBRC2 for each
 * block. The static queries come in pairs: a __fpcvirtualclassmethod__ variant holds this class's
 * own answer, while each create method reaches its variant by reflective lookup on a class
 * reference.
 */
package ObnoRix.Base;
import org.freepascal.rtl.system;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInRC2SymmetricCrypto extends TElBuiltInSymmetricCrypto
{
    /**
     * Expanded key schedule. Within this class only the two expandKey methods write it, and both
     * block methods read it, so a block operation uses whatever schedule the last expansion left
     * here.
     */
    protected short[] FKey = new short[64];

    public void setKeyMaterial(TElCustomCryptoKey Material)
    {
        // A null IV counts as length 0, so material with no IV passes this check.
        int l = Material.getIV() !=null ? Material.getIV().length: 0;
        // RC2 IV is either absent or 8 bytes
        if (!((l == 0) || (l == 8)))
        {
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
        }

        // A null value also gives length 0 and fails. For example, a 20-byte key gives l = 20,
        // fails the upper bound and throws error 88070.
        l = Material.getValue() !=null ? Material.getValue().length: 0;
        // RC2 key may be between 1 and 16 bytes
        if (!(l >= 1) || !(l <= 16))
        {
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
        }
        // The base class is reached only after both checks pass, so rejected material is never
        // passed on to it.
        super.setKeyMaterial(Material);
    }

    /**
     * Works on one 8-byte block held as two ints. Both halves are copied into single-element
     * arrays for SBRC2.encrypt, and the results are written back into slot 0 of the caller's
     * arrays.
     */
    protected void encryptBlock8(int[] B0, int[] B1)
    {
        int[] b0 = new int[1];
        b0[0] = B0[0];
        int[] b1 = new int[1];
        b1[0] = B1[0];
        SBRC2.encrypt(b0, b1, FKey);
        B0[0] = b0[0];
        B1[0] = b1[0];
    }

    /**
     * Mirrors encryptBlock8 but calls SBRC2.decrypt with the same FKey schedule.
     */
    protected void decryptBlock8(int[] B0, int[] B1)
    {
        int[] b0 = new int[1];
        b0[0] = B0[0];
        int[] b1 = new int[1];
        b1[0] = B1[0];
        SBRC2.decrypt(b0, b1, FKey);
        B0[0] = b0[0];
        B1[0] = b1[0];
    }

    /**
     * Both directions build the same schedule from the raw key bytes, so the same FKey serves
     * encryption and decryption.
     */
    protected void expandKeyForEncryption()
    {
        SBRC2.expandKey(FKeyMaterial.getValue(), FKey);
    }

    protected void expandKeyForDecryption()
    {
        SBRC2.expandKey(FKeyMaterial.getValue(), FKey);
    }

    /**
     * Only algorithm ID 28676 is reported as supported; every other ID gives false.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
    {
        boolean result = false;
        switch (AlgID)
        {
            case 28676:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * The MAC algorithm ID is ignored; the answer depends only on AlgID.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID)
    {
        return TElBuiltInRC2SymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID);
    }

    /**
     * True only when the bytes equal the SB_OID_RC2_CBC constant, compared by content.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID)
    {
        return SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RC2_CBC));
    }

    /**
     * Always reports a 16-byte key and an 8-byte block, whatever AlgID is passed.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
    {
        KeyLen[0] = 16;
        BlockLen[0] = 8;
    }

    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen)
    {
        KeyLen[0] = 16;
        BlockLen[0] = 8;
    }

    /**
     * For any ID other than 28676, the base constructor still runs, with cmDefault, before this
     * body throws error 88081.
     */
    public TElBuiltInRC2SymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
            
    {
        super((AlgID == 28676) ? Mode : TSBBuiltInSymmetricCryptoMode.cmDefault);
        try
        {
            switch (AlgID)
            {
                case 28676:
                    FBlockSize = 8;
                    break;
                default:
                    throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID);
            }
        }
        catch (java.lang.Exception __ex)
        {
            // Rethrows the caught exception unchanged through sneakyThrow, so the constructor
            // needs no throws clause.
            throw system.<RuntimeException>sneakyThrow(__ex);
        }
    }

    /**
     * Only the SB_OID_RC2_CBC identifier is accepted. The base class receives cmCBC for that
     * identifier, or cmDefault just before the unsupported-algorithm error is thrown.
     */
    public TElBuiltInRC2SymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
            
    {
        super((SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RC2_CBC)) ? TSBBuiltInSymmetricCryptoMode.cmCBC : TSBBuiltInSymmetricCryptoMode.cmDefault));
        try
        {
            if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RC2_CBC)))
            {
                // The caller's Mode is checked only here: ordinals 0 and 2 pass and any other
                // ordinal throws error 88076. The mode handed to the base constructor above was
                // fixed from the OID, not taken from this argument.
                switch (Mode.fpcOrdinal())
                {
                    case 0:
                    case 2:
                        break;
                    default:
                        throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
                }
                // The OID is kept by reference, not copied.
                FOID = AlgOID;
                FBlockSize = 8;
            }
            else
            {
                throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
            }
        }
        catch (java.lang.Exception __ex)
        {
            throw system.<RuntimeException>sneakyThrow(__ex);
        }
    }

    /**
     * Takes the mode as given and fixes the block size at 8, without checking any algorithm ID or
     * OID.
     */
    public TElBuiltInRC2SymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
    {
        super(Mode);
        FBlockSize = 8;
    }

    protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c)
    {
        return TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(c);
    }

    /**
     * Replaces FKey with a fresh 64-entry array; no base constructor arguments are given here.
     */
    public TElBuiltInRC2SymmetricCrypto()
    {
        FKey = new short[64];
    }

    /**
     * The plain static queries hand the class reference straight to the base class, which produces
     * the answer.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
    {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID);
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID)
    {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID, MacAlgID);
    }

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID)
            throws ClassNotFoundException
    {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgOID);
    }

    /**
     * The caller's values are copied into local single-element arrays, the base class may change
     * them, and the results are copied back into slot 0 of the caller's arrays.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen)
    {
        int[] keyLen = new int[1];
        keyLen[0] = KeyLen[0];
        int[] blockLen = new int[1];
        blockLen[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, keyLen, blockLen);
        KeyLen[0] = keyLen[0];
        BlockLen[0] = blockLen[0];
    }

    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen)
            throws ClassNotFoundException
    {
        int[] keyLen = new int[1];
        keyLen[0] = KeyLen[0];
        int[] blockLen = new int[1];
        blockLen[0] = BlockLen[0];
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, keyLen, blockLen);
        KeyLen[0] = keyLen[0];
        BlockLen[0] = blockLen[0];
    }

    public static TElBuiltInRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        return new TElBuiltInRC2SymmetricCrypto(AlgID, Mode);
    }

    // dispatches through the class reference so that a subclass's factory is used
    public static TElBuiltInRC2SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        // pv starts empty and receives a deep copy of a wrapper bound to class c, the method name
        // and the three parameter types. invoke on pv then runs whichever
        // create__fpcvirtualclassmethod__ that lookup found.
        __fpc_virtualclassmethod_pv_t1013 pv = new __fpc_virtualclassmethod_pv_t1013();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
        new __fpc_virtualclassmethod_pv_t1013(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke(AlgID, Mode);
    }

    public static TElBuiltInRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
    {
        return new TElBuiltInRC2SymmetricCrypto(AlgOID, Mode);
    }

    public static TElBuiltInRC2SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
            throws ClassNotFoundException
    {
        __fpc_virtualclassmethod_pv_t1023 pv = new __fpc_virtualclassmethod_pv_t1023();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        // "[B" is the JVM runtime name of byte[]. Class.forName can throw ClassNotFoundException,
        // which is why this create declares it.
        argTypes[1] = Class.forName("[B");
        argTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
        new __fpc_virtualclassmethod_pv_t1023(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke(AlgOID, Mode);
    }

    public static TElBuiltInRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
    {
        return new TElBuiltInRC2SymmetricCrypto(Mode);
    }

    /**
     * Same lookup as the other create methods, but with the two-parameter signature that takes
     * only a mode.
     */
    public static TElBuiltInRC2SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
    {
        __fpc_virtualclassmethod_pv_t1033 pv = new __fpc_virtualclassmethod_pv_t1033();
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = TSBBuiltInSymmetricCryptoMode.class;
        new __fpc_virtualclassmethod_pv_t1033(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke(Mode);
    }

    protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> c)
    {
        return TElBuiltInSymmetricCrypto.streamCipher(c);
    }

    /**
     * Runs once when the class is loaded. fpc_init_typed_consts_helper has an empty body, so this
     * step does nothing else here.
     */
    static
    {
        try
        {
            fpc_init_typed_consts_helper();
        }
        catch (java.lang.Exception __ex)
        {
            throw __ex;
        }
    }

    /**
     * Typed wrapper for the (Class, int, mode) factory signature. Its invoke packs the arguments
     * and casts the reflective result back to this class.
     */
    private static final class __fpc_virtualclassmethod_pv_t1013 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1013(Object inst, String methodName, Class[] argTypes)    
        {
            super(inst, methodName, argTypes);
        }
        public __fpc_virtualclassmethod_pv_t1013(TMethod meth)    
        {
            super(meth);
        }
        public __fpc_virtualclassmethod_pv_t1013()    
        {
        }
        public final TElBuiltInRC2SymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)    
        {
            TElBuiltInRC2SymmetricCrypto result=null;
            // The array holds only the two values that follow the Class entry listed in argTypes.
            // AlgID is boxed to Integer when it is stored.
            Object[] __fpcvp_params = new Object[2];
            {
                Object[] __fpcvp_paramv = __fpcvp_params;
                __fpcvp_paramv[0] = AlgID;
                __fpcvp_paramv[1] = Mode;
            }
            // If the method that was found returns another type, this cast throws
            // ClassCastException.
            result = (TElBuiltInRC2SymmetricCrypto)invokeObjectFunc(__fpcvp_params);
            return result;
        }
    }
    /**
     * Same wrapper for the (Class, byte[], mode) signature. The byte array is stored as one Object
     * element, not spread out.
     */
    private static final class __fpc_virtualclassmethod_pv_t1023 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1023(Object inst, String methodName, Class[] argTypes)    
        {
            super(inst, methodName, argTypes);
        }
        public __fpc_virtualclassmethod_pv_t1023(TMethod meth)    
        {
            super(meth);
        }
        public __fpc_virtualclassmethod_pv_t1023()    
        {
        }
        public final TElBuiltInRC2SymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)    
        {
            TElBuiltInRC2SymmetricCrypto result=null;
            Object[] __fpcvp_params = new Object[2];
            {
                Object[] __fpcvp_paramv = __fpcvp_params;
                __fpcvp_paramv[0] = AlgOID;
                __fpcvp_paramv[1] = Mode;
            }
            result = (TElBuiltInRC2SymmetricCrypto)invokeObjectFunc(__fpcvp_params);
            return result;
        }
    }
    /**
     * Same wrapper for the (Class, mode) signature, so its parameter array has a single slot.
     */
    private static final class __fpc_virtualclassmethod_pv_t1033 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1033(Object inst, String methodName, Class[] argTypes)    
        {
            super(inst, methodName, argTypes);
        }
        public __fpc_virtualclassmethod_pv_t1033(TMethod meth)    
        {
            super(meth);
        }
        public __fpc_virtualclassmethod_pv_t1033()    
        {
        }
        public final TElBuiltInRC2SymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode)    
        {
            TElBuiltInRC2SymmetricCrypto result=null;
            Object[] __fpcvp_params = new Object[1];
            {
                Object[] __fpcvp_paramv = __fpcvp_params;
                __fpcvp_paramv[0] = Mode;
            }
            result = (TElBuiltInRC2SymmetricCrypto)invokeObjectFunc(__fpcvp_params);
            return result;
        }
    }
    /**
     * Empty, so the static initializer that calls it has no typed constants to set up.
     */
    public static void fpc_init_typed_consts_helper()    
    {
    }
}
