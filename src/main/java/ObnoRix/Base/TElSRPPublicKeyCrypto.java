/*
 * Provides the SRP form of TElPublicKeyCrypto. It accepts one integer algorithm ID and no OID,
 * does no encryption or signing, and takes only TElSRPKeyMaterial as its key. Each key-exchange
 * method casts FKeyMaterial to TElSRPKeyMaterial and runs an SBSRP step on its shared FSRPContext.
 * It then returns one big integer from that context as bytes, through a one-element array. Each
 * static create overload looks up a create__fpcvirtualclassmethod__ method by name on the given
 * class, using a private FpcBaseProcVarType holder, and invokes it. isTrustedPrime checks a
 * modulus against fixed prime tables.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSRPPublicKeyCrypto extends TElPublicKeyCrypto 
{
    
    /**
     * <p>Returns true if @italic(Alg) is supported, false otherwise.</p>
     * 
     * @param Alg Integer ID of the algorithm.
     * @return Returns true if @italic(Alg) is supported, false otherwise.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz, 
    int Alg) 
    {
        boolean result;
        result = false;
        // Only the single ID 29704 gives true; any other value, 0 included, leaves the result
        // false.
        if (Alg == 29704)
        {
            result = true;
        }
        return result;
    }
    /**
     * <p>Returns true if the algorithm with the given @italic(OID) is supported,
     * false otherwise.</p>
     * 
     * @param OID Algorithm OID.
     * @return Returns true if the algorithm with the given @italic(OID) is
     * supported, false otherwise.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz, 
    byte[] OID) 
    {
        boolean result;
        // The OID is never read, so the result is false for every input, including null and empty
        // arrays.
        result = false;
        return result;
    }
    /**
     * @return Returns the mnemonic algorithm name, i.e. "RSA" and so on.
     */
    protected static String getName__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz) 
    {
        String result;
        result = "";
        // The empty string set just above is overwritten at once, so the name is always "SRP".
        result = "SRP";
        return result;
    }
    /**
     * @return The implementation description.
     */
    protected static String getDescription__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz) 
    {
        String result;
        result = "";
        result = "Implements base SRP key exchange functionality";
        return result;
    }
    @Override
    protected void initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider) 
    {
        // The OID is dropped: setup depends only on the provider, through the one-argument
        // overload, which is empty in this class.
        initialize(CryptoProvider);
    }
    @Override
    protected void initialize(int Alg, TElCustomCryptoProvider CryptoProvider) 
    {
        // Alg is dropped in the same way, so every algorithm ID leads to the same setup.
        initialize(CryptoProvider);
    }
    /**
     * Empty here, so the OID and Alg overloads that forward to it add no setup of their own.
     */
    @Override
    protected void initialize(TElCustomCryptoProvider CryptoProvider) 
    {
    }
    @Override
    protected void initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        // The OID is dropped; only the manager and provider reach the two-argument overload below,
        // which is empty in this class.
        initialize(Manager, CryptoProvider);
    }
    @Override
    protected void initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        initialize(Manager, CryptoProvider);
    }
    @Override
    protected void initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
    }
    /**
     * Always false, and getSupportsSigning below is too, so this object serves only the
     * key-exchange methods further down.
     */
    @Override
    public boolean getSupportsEncryption() 
    {
        boolean result;
        result = false;
        return result;
    }
    @Override
    public boolean getSupportsSigning() 
    {
        boolean result;
        result = false;
        return result;
    }
    @Override
    public void setKeyMaterial(TElPublicKeyMaterial Material) 
    {
        // the error type may be a checked exception; pass it on unchanged
        try
        {
            // While FBusy is true the call returns at once: it does not check Material's type and
            // does not change FKeyMaterial.
            if (!FBusy) 
            {
                // A null Material also fails instanceof and raises the error. FKeyMaterial is
                // assigned only after the check passes, so a rejected call leaves the old material
                // in place.
                if (!(Material instanceof TElSRPKeyMaterial)) 
                {
                    throw new EElPublicKeyCryptoError("Bad key material");
                }
                else 
                {
                    FKeyMaterial = Material;
                }
            }
        }
        catch (Throwable thrown)
        {
            // sneakyThrow rethrows the caught object itself, without wrapping, so callers see the
            // original EElPublicKeyCryptoError or runtime error.
            throw sneakyThrow(thrown);
        }
    }
    public  TElSRPPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider) 
    {
        // All setup is left to the superclass constructor that takes a provider.
        super(CryptoProvider);
    }
    public  TElSRPPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider) 
    {
        // super() runs first with no provider; then initialize(CryptoProvider) is dispatched
        // virtually, and in this class that call is empty, so the OID has no effect.
        super();
        initialize(CryptoProvider);
    }
    public  TElSRPPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider) 
    {
        // Same order as the OID constructor: Alg is ignored, and setup is only the virtual
        // initialize call.
        super();
        initialize(CryptoProvider);
    }
    public  TElSRPPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        // super() runs first, then the manager-and-provider initialize, which is empty in this
        // class; the OID is not used.
        super();
        initialize(Manager, CryptoProvider);
    }
    public  TElSRPPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        super();
        initialize(Manager, CryptoProvider);
    }
    public  TElSRPPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        // Setup is left to the superclass constructor that takes a manager and a provider.
        super(Manager, CryptoProvider);
    }
    public  TElSRPPublicKeyCrypto() 
    {
        // The implicit no-argument superclass constructor runs first. The provider is then passed
        // explicitly as null to the one-argument initialize.
        TElCustomCryptoProvider Prov=null;
        Prov = null;
        initialize(Prov);
    }
    public final void getServerKey(byte[][] PMS) 
    {
        TElSRPKeyMaterial SKM;
        // Precondition: key material must be set first. If FKeyMaterial is null the cast still
        // succeeds, but reading FSRPContext throws NullPointerException; other material types fail
        // the cast.
        SKM = (TElSRPKeyMaterial)(FKeyMaterial);
        // The server step runs on the shared context before S is read, so S is read only after
        // that step. PMS must have length at least 1, because only slot 0 is written.
        SBSRP.srpPrepareServerKeyTLS(SKM.FSRPContext);
        PMS[0] = SBSRP.srpLIntToBytesImplicit(SKM.FSRPContext.S);
    }
    public final void getClientKeyParam(String UserName, String UserPassword, byte[][] EncPMS) 
    {
        TElSRPKeyMaterial SKM;
        SKM = (TElSRPKeyMaterial)(FKeyMaterial);
        {
            byte[] salt = SKM.FSRPContext.Salt;
            // srpPrepareClientX takes X through a one-element array so that it can replace the
            // object. The current X seeds slot 0, and whatever ends up there is copied back into
            // the context at 177.
            TLInt[] x = new TLInt[1];
            x[0] = SKM.FSRPContext.X;
            SBSRP.srpPrepareClientX(UserName, UserPassword, salt, x);
            SKM.FSRPContext.X = x[0];
        }
        // This runs after X is stored back, so the context holds the X derived from UserName,
        // UserPassword and the context's Salt.
        SBSRP.srpPrepareClientKeyTLS(SKM.FSRPContext);
        // Only A goes out in EncPMS[0]; the other values stay in SKM.FSRPContext for later calls
        // on the same material.
        EncPMS[0] = SBSRP.srpLIntToBytesImplicit(SKM.FSRPContext.A);
    }
    public final void getServerKeyParam(byte[][] EncPMS) 
    {
        TElSRPKeyMaterial SKM;
        
        SKM = (TElSRPKeyMaterial)(FKeyMaterial);
        // The key material prepares the server parameters itself. The same precondition on
        // FKeyMaterial applies as in getServerKey, and B is read only after this step.
        SKM.prepareServerKeyParam();
        EncPMS[0] = SBSRP.srpLIntToBytesImplicit(SKM.FSRPContext.B);
    }
    public static boolean isTrustedPrime(final Class<? extends TElSRPPublicKeyCrypto> thisClazz, 
    byte[] N) 
    {
        boolean result;
        result = false;
        // Each length test comes before its compareMem, so N is compared only with the table of
        // the same size, and || stops at the first match. A null N counts as length 0 and matches
        // nothing. For example, a 256-byte N (2048 bits) is compared only with TSRPPrimes_2048; a
        // 255-byte N returns false without any comparison.
        if (((N != null ? N.length : 0) == 128 && SBUtils.compareMem(SBSRP.TSRPPrimes_1024, N)) || 
           ((N != null ? N.length : 0) == 192 && SBUtils.compareMem(SBSRP.TSRPPrimes_1536, N)) || 
           ((N != null ? N.length : 0) == 256 && SBUtils.compareMem(SBSRP.TSRPPrimes_2048, N)) || 
           ((N != null ? N.length : 0) == 384 && SBUtils.compareMem(SBSRP.TSRPPrimes_3072, N)) || 
           ((N != null ? N.length : 0) == 512 && SBUtils.compareMem(SBSRP.TSRPPrimes_4096, N)) || 
           ((N != null ? N.length : 0) == 768 && SBUtils.compareMem(SBSRP.TSRPPrimes_6144, N)) || 
           ((N != null ? N.length : 0) == 1024 && SBUtils.compareMem(SBSRP.TSRPPrimes_8192, N))) 
        {
            result = true;
        }
        else 
        {
            result = false;
        }
        return result;
    }
    protected static boolean isAlgorithmSupported(final Class<? extends TElPublicKeyCrypto> thisClazz, int Alg) 
    {
        boolean result;
        int i=0;
        // This and the next three static methods pass straight through to the TElPublicKeyCrypto
        // method of the same name, with the same class argument.
        result = TElPublicKeyCrypto.isAlgorithmSupported(thisClazz, Alg);
        return result;
    }
    protected static boolean isAlgorithmSupported(final Class<? extends TElPublicKeyCrypto> thisClazz, byte[] OID) 
    {
        boolean result;
        int i=0;
        result = TElPublicKeyCrypto.isAlgorithmSupported(thisClazz, OID);
        return result;
    }
    protected static String getName(final Class<? extends TElPublicKeyCrypto> thisClazz) 
    {
        String result;
        result = "";
        result = TElPublicKeyCrypto.getName(thisClazz);
        return result;
    }
    protected static String getDescription(final Class<? extends TElPublicKeyCrypto> thisClazz) 
    {
        String result;
        result = "";
        result = TElPublicKeyCrypto.getDescription(thisClazz);
        return result;
    }
    public static TElSRPPublicKeyCrypto create__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz, TElCustomCryptoProvider CryptoProvider) 
    {
        TElSRPPublicKeyCrypto result=null;
        result = null;
        // thisClazz is not used: this always builds a TElSRPPublicKeyCrypto through the provider
        // constructor.
        result = new TElSRPPublicKeyCrypto(CryptoProvider);
        return result;
    }

    public static TElSRPPublicKeyCrypto create(final Class<? extends TElPublicKeyCrypto> thisClazz, TElCustomCryptoProvider CryptoProvider) 
    {
        // Starts as an empty holder, which fpcDeepCopy fills in at 253.
        CreateWithProvider create = new CreateWithProvider();
        // argTypes matches this class's create__fpcvirtualclassmethod__ overload that takes a
        // provider: Class first, then TElCustomCryptoProvider. The method-name lookup on thisClazz
        // therefore targets that exact overload.
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProvider.class;
        new CreateWithProvider(thisClazz, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(create);
        // invoke puts only CryptoProvider into its argument array; the class comes from the
        // holder's target, thisClazz.
        return create.invoke(CryptoProvider);
    }
    public static TElSRPPublicKeyCrypto create__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz, byte[] OID, TElCustomCryptoProvider CryptoProvider) 
    {
        TElSRPPublicKeyCrypto result=null;
        result = null;
        result = new TElSRPPublicKeyCrypto(OID, CryptoProvider);
        return result;
    }

    /**
     * Same lookup-and-invoke steps as the provider-only create; byte[] as the second type selects
     * the OID overload.
     */
    public static TElSRPPublicKeyCrypto create(final Class<? extends TElPublicKeyCrypto> thisClazz, byte[] OID, TElCustomCryptoProvider CryptoProvider) 
    {
        CreateWithOidAndProvider create = new CreateWithOidAndProvider();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = byte[].class;
        argTypes[2] = TElCustomCryptoProvider.class;
        new CreateWithOidAndProvider(thisClazz, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(create);
        return create.invoke(OID, CryptoProvider);
    }
    public static TElSRPPublicKeyCrypto create__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz, int Alg, TElCustomCryptoProvider CryptoProvider) 
    {
        TElSRPPublicKeyCrypto result=null;
        result = null;
        result = new TElSRPPublicKeyCrypto(Alg, CryptoProvider);
        return result;
    }

    /**
     * Here int.class must be the primitive type, not Integer, to match the overload that takes an
     * int Alg.
     */
    public static TElSRPPublicKeyCrypto create(final Class<? extends TElPublicKeyCrypto> thisClazz, int Alg, TElCustomCryptoProvider CryptoProvider) 
    {
        CreateWithAlgAndProvider create = new CreateWithAlgAndProvider();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TElCustomCryptoProvider.class;
        new CreateWithAlgAndProvider(thisClazz, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(create);
        return create.invoke(Alg, CryptoProvider);
    }
    public static TElSRPPublicKeyCrypto create__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        TElSRPPublicKeyCrypto result=null;
        result = null;
        result = new TElSRPPublicKeyCrypto(OID, Manager, CryptoProvider);
        return result;
    }

    /**
     * Four types, Class, byte[], manager and provider, select the OID-manager-provider overload.
     */
    public static TElSRPPublicKeyCrypto create(final Class<? extends TElPublicKeyCrypto> thisClazz, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        CreateWithOidManagerAndProvider create = new CreateWithOidManagerAndProvider();
        Class[] argTypes = new Class[4];
        argTypes[0] = Class.class;
        argTypes[1] = byte[].class;
        argTypes[2] = TElCustomCryptoProviderManager.class;
        argTypes[3] = TElCustomCryptoProvider.class;
        new CreateWithOidManagerAndProvider(thisClazz, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(create);
        return create.invoke(OID, Manager, CryptoProvider);
    }
    public static TElSRPPublicKeyCrypto create__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        TElSRPPublicKeyCrypto result=null;
        
        result = null;
        result = new TElSRPPublicKeyCrypto(Alg, Manager, CryptoProvider);
        return result;
    }

    /**
     * Four types with a primitive int in second place select the Alg-manager-provider overload.
     */
    public static TElSRPPublicKeyCrypto create(final Class<? extends TElPublicKeyCrypto> thisClazz, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        CreateWithAlgManagerAndProvider create = new CreateWithAlgManagerAndProvider();
        Class[] argTypes = new Class[4];
        argTypes[0] = Class.class;
        argTypes[1] = int.class;
        argTypes[2] = TElCustomCryptoProviderManager.class;
        argTypes[3] = TElCustomCryptoProvider.class;
        new CreateWithAlgManagerAndProvider(thisClazz, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(create);
        return create.invoke(Alg, Manager, CryptoProvider);
    }
    public static TElSRPPublicKeyCrypto create__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        TElSRPPublicKeyCrypto result=null;
        result = null;
        result = new TElSRPPublicKeyCrypto(Manager, CryptoProvider);
        return result;
    }

    /**
     * Three types, Class, manager and provider, select the manager-provider overload.
     */
    public static TElSRPPublicKeyCrypto create(final Class<? extends TElPublicKeyCrypto> thisClazz, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    {
        CreateWithManagerAndProvider create = new CreateWithManagerAndProvider();
        Class[] argTypes = new Class[3];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProviderManager.class;
        argTypes[2] = TElCustomCryptoProvider.class;
        new CreateWithManagerAndProvider(thisClazz, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(create);
        return create.invoke(Manager, CryptoProvider);
    }
    public static TElSRPPublicKeyCrypto create__fpcvirtualclassmethod__(final Class<? extends TElPublicKeyCrypto> thisClazz) 
    {
        TElSRPPublicKeyCrypto result=null;
        result = null;
        result = new TElSRPPublicKeyCrypto();
        return result;
    }

    /**
     * argTypes holds only Class.class, which selects the overload that takes no further arguments;
     * invoke then passes an empty array.
     */
    public static TElSRPPublicKeyCrypto create(final Class<? extends TElPublicKeyCrypto> thisClazz) 
    {
        CreateDefault create = new CreateDefault();
        Class[] argTypes = new Class[1];
        argTypes[0] = Class.class;
        new CreateDefault(thisClazz, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(create);
        return create.invoke();
    }


    static 
	{
    	// Runs once when the class loads; the helper it calls is empty, so loading sets no
    	// constants.
    	fpc_init_typed_consts_helper();

	}
	public static void fpc_init_typed_consts_helper() 
	{
	}

    /**
     * The unchecked cast to T lets a checked Throwable leave without a throws clause. The method
     * never returns normally; the RuntimeException return type only lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T 
    {
        throw (T) thrown;
    }

    /**
     * Typed wrapper over FpcBaseProcVarType. invoke packs its arguments into an Object array for
     * invokeObjectFunc and casts the result back to TElSRPPublicKeyCrypto. The five holder classes
     * that follow differ only in the arguments they pack.
     */
    private static final class CreateWithProvider extends FpcBaseProcVarType 
    {
        public CreateWithProvider(Object inst, String methodName, Class[] argTypes) 
        {
            super(inst, methodName, argTypes);
        }

        public CreateWithProvider(TMethod meth) 
        {
            super(meth);
        }

        /**
         * The no-argument form builds the empty target that fpcDeepCopy fills in create.
         */
        public CreateWithProvider() 
        {
        }

        public final TElSRPPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args = new Object[1];
            args[0] = CryptoProvider;
            return (TElSRPPublicKeyCrypto) invokeObjectFunc(args);
        }
    }

    private static final class CreateWithOidAndProvider extends FpcBaseProcVarType 
    {
        public CreateWithOidAndProvider(Object inst, String methodName, Class[] argTypes) 
        {
            super(inst, methodName, argTypes);
        }

        public CreateWithOidAndProvider(TMethod meth) 
        {
            super(meth);
        }

        public CreateWithOidAndProvider() 
        {
        }

        public final TElSRPPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args = new Object[2];
            args[0] = OID;
            args[1] = CryptoProvider;
            return (TElSRPPublicKeyCrypto) invokeObjectFunc(args);
        }
    }

    private static final class CreateWithAlgAndProvider extends FpcBaseProcVarType 
    {
        public CreateWithAlgAndProvider(Object inst, String methodName, Class[] argTypes) 
        {
            super(inst, methodName, argTypes);
        }

        public CreateWithAlgAndProvider(TMethod meth) 
        {
            super(meth);
        }

        public CreateWithAlgAndProvider() 
        {
        }

        public final TElSRPPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args = new Object[2];
            // Alg is autoboxed to Integer when it is stored in the Object array.
            args[0] = Alg;
            args[1] = CryptoProvider;
            return (TElSRPPublicKeyCrypto) invokeObjectFunc(args);
        }
    }

    private static final class CreateWithOidManagerAndProvider extends FpcBaseProcVarType 
    {
        public CreateWithOidManagerAndProvider(Object inst, String methodName, Class[] argTypes) 
        {
            super(inst, methodName, argTypes);
        }

        public CreateWithOidManagerAndProvider(TMethod meth) 
        {
            super(meth);
        }

        public CreateWithOidManagerAndProvider() 
        {
        }

        public final TElSRPPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args = new Object[3];
            args[0] = OID;
            args[1] = Manager;
            args[2] = CryptoProvider;
            return (TElSRPPublicKeyCrypto) invokeObjectFunc(args);
        }
    }

    private static final class CreateWithAlgManagerAndProvider extends FpcBaseProcVarType 
    {
        public CreateWithAlgManagerAndProvider(Object inst, String methodName, Class[] argTypes) 
        {
            super(inst, methodName, argTypes);
        }

        public CreateWithAlgManagerAndProvider(TMethod meth) 
        {
            super(meth);
        }

        public CreateWithAlgManagerAndProvider() 
        {
        }

        public final TElSRPPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args = new Object[3];
            // Alg is autoboxed here as well; the order of the elements must follow argTypes after
            // the Class entry.
            args[0] = Alg;
            args[1] = Manager;
            args[2] = CryptoProvider;
            return (TElSRPPublicKeyCrypto) invokeObjectFunc(args);
        }
    }

    private static final class CreateWithManagerAndProvider extends FpcBaseProcVarType 
    {
        public CreateWithManagerAndProvider(Object inst, String methodName, Class[] argTypes) 
        {
            super(inst, methodName, argTypes);
        }

        public CreateWithManagerAndProvider(TMethod meth) 
        {
            super(meth);
        }

        public CreateWithManagerAndProvider() 
        {
        }

        public final TElSRPPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] args = new Object[2];
            args[0] = Manager;
            args[1] = CryptoProvider;
            return (TElSRPPublicKeyCrypto) invokeObjectFunc(args);
        }
    }

    private static final class CreateDefault extends FpcBaseProcVarType 
    {
        public CreateDefault(Object inst, String methodName, Class[] argTypes) 
        {
            super(inst, methodName, argTypes);
        }

        public CreateDefault(TMethod meth) 
        {
            super(meth);
        }

        public CreateDefault() 
        {
        }

        public final TElSRPPublicKeyCrypto invoke() 
        {
            Object[] args = new Object[0];
            // An empty array, since the selected overload takes nothing beyond the class.
            return (TElSRPPublicKeyCrypto) invokeObjectFunc(args);
        }
    }
}
