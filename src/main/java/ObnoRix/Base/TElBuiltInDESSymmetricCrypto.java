/*
 * Implements a block cipher with 8-byte keys and 8-byte blocks on top of
 * TElBuiltInSymmetricCrypto, handing key expansion and block transforms to SBDES with a 32-int key
 * schedule. Instances come from the constructors or from the static create overloads. Those find a
 * create__fpcvirtualclassmethod__ method on the given class by name and parameter types and call
 * it through small FpcBaseProcVarType wrappers. The static capability queries answer for algorithm
 * ID 28674 and the SB_OID_DES_CBC OID. setKeyMaterial checks lengths before the base class
 * receives the key.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInDESSymmetricCrypto extends TElBuiltInSymmetricCrypto
{
    
    /**
     * Key schedule written by SBDES.expandKeyForEncryption or expandKeyForDecryption and read by
     * both block methods. Which direction it holds depends on the last expansion that ran.
     */
    protected int [] FKey = new int[32];
    
    /**
     * Rejects key material unless the value is exactly 8 bytes and the IV is empty or 8 bytes,
     * counting a null array as length 0. For example, a 16-byte value or a 12-byte IV throws
     * EElSymmetricCryptoError 88070, while an 8-byte value with no IV passes.
     */
    public void setKeyMaterial(TElCustomCryptoKey keyMaterial) 
    {
        if ((keyMaterial.getIV() != null ? keyMaterial.getIV().length : 0) != 0)
        {
            if ((keyMaterial.getIV() != null ? keyMaterial.getIV().length : 0) != 8)
                throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(Integer.valueOf(88070), "Invalid key material"));
        }

        if (!((keyMaterial.getValue() != null ? keyMaterial.getValue().length : 0) == 8))
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(Integer.valueOf(88070), "Invalid key material"));

        // Only material that passed both length checks reaches the base class.
        super.setKeyMaterial(keyMaterial);		
    }
    
    protected void encryptBlock8(int [] B0, int [] B1) 
    {
        
        // The block goes to SBDES as two int arrays together with FKey, so FKey must already hold
        // an expanded schedule.
        SBDES.encrypt(B0, B1, FKey);		
    }
    
    // the key schedule is expanded for decryption, so the same routine is used
    protected void decryptBlock8(int [] B0, int [] B1) 
    {
        SBDES.encrypt(B0, B1, FKey);
    }
    
    protected void expandKeyForEncryption() 
    {
        // Reads the raw key bytes from FKeyMaterial, so key material must be set before expansion.
        SBDES.expandKeyForEncryption(FKeyMaterial.getValue(), FKey); 
    }
    
    protected void expandKeyForDecryption() 
    {
        SBDES.expandKeyForDecryption(FKeyMaterial.getValue(), FKey); 
    }
    
    /**
     * Only algorithm ID 28674 is supported, and every other ID gives false.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clsZ, int algID) 
    {
        boolean result = false;

        switch (algID)
        {
            case 28674 :
                result = true;
            break;
            
            default:
                result = false;
        }

        return result;
    }
    
    /**
     * macAlgId is ignored, so the answer depends on algID alone, as in the two-argument form.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clsZ, int algID, int macAlgId) 
    {
        boolean result = false;

        switch (algID)
        {
            case 28674 :
                result = true;
            break;
            
            default:
                result = false;
        }
        
        
        return result;
    }
    
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clsZ, byte [] oid) 
    {
        // True only when the OID's bytes equal SB_OID_DES_CBC.
        return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DES_CBC));
    }
    
    /**
     * Writes 8 into keySize[0] and blockSize[0] whatever algID is. Callers pass one-element arrays
     * as out-parameters.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class clsZ, int algID, int [] keySize, int [] blockSize) 
    {
        keySize[0] = 8; 
        blockSize[0] = 8;
    }
    
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class clsZ, byte [] OID, int [] keySize, int [] blockSize) 
    {
        // Same fixed answer of 8 and 8, ignoring the OID.
        keySize[0] = 8; 
        blockSize[0] = 8;
    }
    
    /**
     * The static forms without the suffix forward to TElBuiltInSymmetricCrypto's static methods of
     * the same name, passing clsZ unchanged.
     */
    protected static boolean isAlgorithmSupported(Class clsZ, int algID) 
    {
        boolean result = false;

        result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(clsZ, algID);
        return result;
    }
    
    protected static boolean isAlgorithmSupported(Class clsZ, int algID, int macAlgId) 
    {
        boolean result = false;

        result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(clsZ, algID, macAlgId);
        return result;
    }
    
    /**
     * The OID forms declare ClassNotFoundException because the base methods they call declare it.
     */
    protected static boolean isAlgorithmSupported(Class clsZ, byte [] oid) throws ClassNotFoundException
    {
        boolean result = false;

        result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(clsZ, oid);
        return result;
    }
    
    protected static void getDefaultKeyAndBlockLengths(Class clsZ, int algID, int [] keySize, int [] blockSize) 
    {
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(clsZ, algID, keySize, blockSize);
    }
    
    protected static void getDefaultKeyAndBlockLengths(Class clsZ, byte [] OID, int [] keySize, int [] blockSize) throws ClassNotFoundException
    {
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(clsZ, OID, keySize, blockSize);
    }
    
    public static TElBuiltInDESSymmetricCrypto create__fpcvirtualclassmethod__(Class clsZ, int aAlgID, TSBBuiltInSymmetricCryptoMode aMode) 
    {
        TElBuiltInDESSymmetricCrypto result = null;

        // Target reached through create(clsZ, aAlgID, aMode). The constructor throws for an
        // unsupported ID.
        result = new TElBuiltInDESSymmetricCrypto(aAlgID, aMode); 
        return result;
    }
    
    // resolves the class-specific factory method by name
    public static TElBuiltInDESSymmetricCrypto create(Class clsZ, int aAlgID, TSBBuiltInSymmetricCryptoMode aMode) 
    {
        TElBuiltInDESSymmetricCrypto result = null;
        CreateByAlgIdProcVar procVar = new CreateByAlgIdProcVar();
        // The parameter types Class, int and the mode select the algorithm-ID overload of
        // create__fpcvirtualclassmethod__ on clsZ, so changing that overload's signature breaks
        // this lookup.
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
        // A wrapper bound to clsZ and that method is built, deep-copied into procVar, and then
        // invoked with the two remaining arguments.
        new CreateByAlgIdProcVar(clsZ, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);

        result = procVar.invoke(aAlgID, aMode);
        return result;
    }
    
    public static TElBuiltInDESSymmetricCrypto create__fpcvirtualclassmethod__(Class clsZ, byte [] aOID, TSBBuiltInSymmetricCryptoMode aMode) 
    {
        TElBuiltInDESSymmetricCrypto result = null;

        result = new TElBuiltInDESSymmetricCrypto(aOID, aMode);
        return result;
    }
    
    public static TElBuiltInDESSymmetricCrypto create(Class clsZ, byte [] aOID, TSBBuiltInSymmetricCryptoMode aMode) throws ClassNotFoundException
    {
        TElBuiltInDESSymmetricCrypto result = null;
        CreateByOidProcVar procVar = new CreateByOidProcVar();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        // "[B" is the JVM name for byte[], so this picks the OID overload. This lookup is why the
        // method declares ClassNotFoundException.
        argTypes[1] = Class.forName("[B");
        argTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
        new CreateByOidProcVar(clsZ, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);

        result = procVar.invoke(aOID, aMode);
        return result;
    }
    
    public static TElBuiltInDESSymmetricCrypto create__fpcvirtualclassmethod__(Class clsZ, TSBBuiltInSymmetricCryptoMode aMode) 
    {
        TElBuiltInDESSymmetricCrypto result = null;
        
        result = new TElBuiltInDESSymmetricCrypto(aMode);
        return result;
    }
    
    public static TElBuiltInDESSymmetricCrypto create(Class clsZ, TSBBuiltInSymmetricCryptoMode aMode) 
    {
        TElBuiltInDESSymmetricCrypto result = null;
        CreateByModeProcVar procVar = new CreateByModeProcVar();
        Class[] argTypes = new Class[2];
        // Two parameter types, Class and the mode, select the mode-only overload.
        argTypes[0] = Class.class;
        argTypes[1] = TSBBuiltInSymmetricCryptoMode.class;
        new CreateByModeProcVar(clsZ, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);

        result = procVar.invoke(aMode);
        return result;
    }
    
    public TElBuiltInDESSymmetricCrypto(int aAlgID, TSBBuiltInSymmetricCryptoMode aMode)
    {
        // super has to be called first, so the mode passes through only for ID 28674 and is
        // otherwise replaced with cmDefault before the switch rejects the ID. For example, ID
        // 28674 with any mode gets 8-byte block and key sizes, while any other ID throws
        // EElSymmetricCryptoError 88081 with the ID in the message.
        super(aAlgID == 28674 ? aMode : TSBBuiltInSymmetricCryptoMode.cmDefault);		
        
        switch (aAlgID)
        {
            case 28674 :				
                FBlockSize = 8;				
                FKeySize = 8;
            return;
            
            default:
                throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(Integer.valueOf(88081), "Unsupported algorithm (%d)", aAlgID));				
        }		
    }
    
    public TElBuiltInDESSymmetricCrypto(byte [] aOID, TSBBuiltInSymmetricCryptoMode aMode)
    {
        // The mode given to super depends only on the OID: cmCBC when it matches SB_OID_DES_CBC,
        // cmDefault otherwise. aMode is checked afterwards.
        super(SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SBConstants.SB_OID_DES_CBC)) ? TSBBuiltInSymmetricCryptoMode.cmCBC : TSBBuiltInSymmetricCryptoMode.cmDefault);

        if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SBConstants.SB_OID_DES_CBC)))
        {
            // For the matching OID, mode ordinals 0 and 2 store the OID and set 8-byte sizes. Any
            // other mode throws 88076.
            switch (aMode.fpcOrdinal())
            {
                case 0:
                case 2:					
                    FOID = aOID;					
                    FBlockSize = 8;					
                    FKeySize = 8;
                return;
                
                default:
                    throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(Integer.valueOf(88076), "Invalid cipher mode of operation"));
            }
        }

        // Reached only for a non-matching OID, which is reported in text form with code 88081.
        throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(Integer.valueOf(88081), "Unsupported algorithm (%s)", SBStrUtils.oidToStr(aOID)));		

    }
    
    public TElBuiltInDESSymmetricCrypto(TSBBuiltInSymmetricCryptoMode aMode)
    {
        // Keeps the mode as given and fixes block and key sizes at 8 with no algorithm or OID
        // check.
        super(aMode);
        FBlockSize = 8;
        FKeySize = 8;   
    }
    
    /**
     * Unlike the other constructors, this one sets no block size, key size or OID.
     */
    public TElBuiltInDESSymmetricCrypto()
    {
    }
    
    protected static boolean streamCipher__fpcvirtualclassmethod__(Class clsZ) 
    {
        boolean result = false;

        // Both streamCipher forms defer to TElBuiltInSymmetricCrypto, passing clsZ unchanged.
        result = TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(clsZ);
        return result;
    }
    
    protected static boolean streamCipher(Class clsZ) 
    {
        boolean result = false;

        result = TElBuiltInSymmetricCrypto.streamCipher(clsZ);
        return result;
    }
    
    static
    {
        fpc_init_typed_consts_helper();		
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
    
    /**
     * Wraps the call to the algorithm-ID factory. invoke boxes aAlgID and aMode into an Object
     * array and casts the result of invokeObjectFunc back to this class.
     */
    private static final class CreateByAlgIdProcVar extends FpcBaseProcVarType {
        
        public CreateByAlgIdProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        
        public CreateByAlgIdProcVar(TMethod meth) {
            super(meth);
        }
        
        public CreateByAlgIdProcVar() {
        }
       
        public final TElBuiltInDESSymmetricCrypto invoke(int aAlgID, TSBBuiltInSymmetricCryptoMode aMode) {
            Object[] args = new Object[2];
            args[0] = aAlgID;
            args[1] = aMode;
            return (TElBuiltInDESSymmetricCrypto) invokeObjectFunc(args);
        }
        
    }

    /**
     * Same wrapper shape for the OID factory, passing the byte array through as given.
     */
    private static final class CreateByOidProcVar extends FpcBaseProcVarType {
        
        public CreateByOidProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        
        public CreateByOidProcVar(TMethod meth) {
            super(meth);
        }
        
        public CreateByOidProcVar() {
        }
    
        public final TElBuiltInDESSymmetricCrypto invoke(byte [] aOID, TSBBuiltInSymmetricCryptoMode aMode) {
            Object[] args = new Object[2];
            args[0] = aOID;
            args[1] = aMode;
            return (TElBuiltInDESSymmetricCrypto) invokeObjectFunc(args);
        }
        
    }    

    /**
     * Wrapper for the mode-only factory, whose invoke builds a one-element argument array.
     */
    private static final class CreateByModeProcVar extends FpcBaseProcVarType {
        
        public CreateByModeProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        
        public CreateByModeProcVar(TMethod meth) {
            super(meth);
        }
        
        public CreateByModeProcVar() {
        }
    
        public final TElBuiltInDESSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode aMode) {
            Object[] args = new Object[1];
            args[0] = aMode;
            return (TElBuiltInDESSymmetricCrypto) invokeObjectFunc(args);
        }
        
    }        
}
