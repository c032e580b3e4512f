/*
 * Provides the Twofish cipher class on top of TElSymmetricCrypto, and every constructor passes its
 * key inputs to the superclass: a numeric id, OID bytes, only a mode, or an id with a MAC id, each
 * with or without a provider manager. The two mode-only constructors then set FAlgID to a fixed
 * value after super returns. Each static create looks up create__fpcvirtualclassmethod__ on the
 * class passed as aclass, by name and parameter types, wraps it in a private FpcBaseProcVarType
 * subclass, and calls it with the remaining arguments. The matching
 * create__fpcvirtualclassmethod__ methods here just call the corresponding constructor.
 * isAlgorithmSupported and getDefaultKeyAndBlockLengths, in suffixed and plain forms, pass their
 * arguments unchanged to TElSymmetricCrypto.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * <p>This class implements Twofish encryption.</p>
 */
public class TElTwofishSymmetricCrypto extends TElSymmetricCrypto
{
    /**
     * Hands the numeric algorithm id, mode and provider to the superclass; no field is set after
     * super returns, unlike the two mode-only constructors.
     */
    public TElTwofishSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        super(AlgID, Mode, CryptoProvider);
    }
    
    /**
     * OID form of the constructor above: the raw OID bytes go to the superclass unchanged, and
     * nothing is assigned here afterwards.
     */
    public TElTwofishSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        super(AlgOID, Mode, CryptoProvider);
    }
    
    /**
     * Because the FAlgID assignment follows super(...), any code run inside the superclass
     * constructor sees FAlgID before this class sets it.
     */
    public TElTwofishSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        super(Mode, CryptoProvider);
        // Twofish algorithm id
        FAlgID = 28689;
    }
    
    /**
     * Same as the id constructor, but also passes a provider manager to the superclass; nothing is
     * assigned here afterwards.
     */
    public TElTwofishSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super(AlgID, Mode, Manager, CryptoProvider);
    }
    
    /**
     * OID-plus-manager form; the bytes, mode, manager and provider all go to the superclass
     * unchanged.
     */
    public TElTwofishSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super(AlgOID, Mode, Manager, CryptoProvider);
    }
    
    /**
     * Manager form of the mode-only constructor; as there, FAlgID is overwritten only after the
     * superclass constructor has finished.
     */
    public TElTwofishSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super(Mode, Manager, CryptoProvider);
        // Twofish algorithm id
        FAlgID = 28689;
    }
    

    /**
     * Static methods are hidden, not overridden, in Java, so this runs only when reached through
     * this class or a reflective lookup on it; it returns exactly what the base check returns for
     * the same aclass, id and provider.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(aclass, AlgID, CryptoProvider);
        return result;
    }
    
    /**
     * OID variant of the check above; the byte array goes to the base method as given.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(aclass, AlgOID, CryptoProvider);
        return result;
    }
    
    /**
     * Lens receives the lengths; this method writes nothing to it and leaves filling it to the
     * base method called with the same aclass.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(aclass, AlgID, Lens, CryptoProvider);
    }

    /**
     * OID variant; same delegation, with the OID bytes in place of the numeric id.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(aclass, OID, Lens, CryptoProvider);
    }

    
    /**
     * Manager variant of the id check; the result comes entirely from the base method.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(aclass, AlgID, Manager, CryptoProvider);
        return result;
    }
    
    /**
     * Manager variant of the OID check; the result comes entirely from the base method.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(aclass, AlgOID, Manager, CryptoProvider);
        return result;
    }
    
    /**
     * Manager variant of the id-based lengths lookup; Lens is passed through for the base method
     * to fill.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(aclass, AlgID, Lens, Manager, CryptoProvider);
    }

    
    /**
     * Manager variant of the OID-based lengths lookup, delegating with identical arguments.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(aclass, OID, Lens, Manager, CryptoProvider);
    }

    /**
     * Runs only the no-argument superclass constructor; FAlgID is not assigned here, unlike the
     * mode-only constructors.
     */
    public TElTwofishSymmetricCrypto()
    {
    }

    /**
     * Target of the lookup in the create just below: its parameter list, including the leading
     * Class, must match that create's Class[] array exactly, or the lookup will not find it.
     */
    public static TElTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = new TElTwofishSymmetricCrypto(AlgID, Mode, CryptoProvider);
        return result;
    }

    // Dispatches reflectively to create__fpcvirtualclassmethod__ of the given class
    public static TElTwofishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        // pv starts as an empty wrapper; the temporary wrapper built from aclass, the method name
        // and cs is handed pv through fpcDeepCopy, and only pv is invoked afterwards.
        TElTwofishSymmetricCrypto result = null;
        CreateByAlgIdProc pv = null;
        pv = new CreateByAlgIdProc();
        // Lookup signature: Class.class for aclass and Integer.TYPE for the primitive int, so the
        // search is for (Class, int, mode, provider); Integer.class would describe an Integer
        // parameter, not an int.
        Class[] cs = new Class[4];
        cs[0] = Class.class;cs[1] = Integer.TYPE;
        cs[2] = TSBSymmetricCryptoMode.class;cs[3] = TElCustomCryptoProvider.class;
        ((CreateByAlgIdProc)new CreateByAlgIdProc(aclass, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
        // AlgID is autoboxed to an Integer in the argument array; the call's return value is cast
        // back to this class.
        result = pv.invoke(AlgID, Mode, CryptoProvider);
        return result;
    }

    
    /**
     * OID target of the lookup in the create below; it builds the object through the OID
     * constructor.
     */
    public static TElTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = new TElTwofishSymmetricCrypto(AlgOID, Mode, CryptoProvider);
        return result;
    }

    /**
     * The OID lookup type comes from Class.forName("[B"), which is the array type byte[]; that
     * call is why this overload declares ClassNotFoundException.
     */
    public static TElTwofishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> aclass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        TElTwofishSymmetricCrypto result = null;
        CreateByAlgOidProc pv = null;
        pv = new CreateByAlgOidProc();
        Class[] cs = new Class[4];
        cs[0] = Class.class;cs[1] = Class.forName("[B");
        cs[2] = TSBSymmetricCryptoMode.class;cs[3] = TElCustomCryptoProvider.class;
        ((CreateByAlgOidProc)new CreateByAlgOidProc(aclass, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
        // The OID array itself is placed in the argument array, not a copy made here.
        result = pv.invoke(AlgOID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Mode-only target, so the object it returns goes through the constructor that sets FAlgID
     * itself.
     */
    public static TElTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = new TElTwofishSymmetricCrypto(Mode, CryptoProvider);
        return result;
    }

    
    /**
     * Mode-only dispatch; the looked-up signature has three entries because no id or OID is
     * passed.
     */
    public static TElTwofishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> aclass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = null;
        CreateByModeProc pv = null;
        pv = new CreateByModeProc();
        // Entry order is Class, mode, provider, matching the mode-only
        // create__fpcvirtualclassmethod__ above.
        Class[] cs = new Class[3];
        cs[0] = Class.class;
        cs[1] = TSBSymmetricCryptoMode.class;cs[2] = TElCustomCryptoProvider.class;
        ((CreateByModeProc)new CreateByModeProc(aclass, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
        result = pv.invoke(Mode, CryptoProvider);
        return result;
    }

    /**
     * Manager target for the id-based create below; built by the four-argument id constructor.
     */
    public static TElTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = new TElTwofishSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
        return result;
    }

    
    /**
     * Same dispatch as the id create, with the manager inserted between mode and provider in both
     * the lookup types and the call.
     */
    public static TElTwofishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = null;
        CreateByAlgIdManagerProc pv = null;
        pv = new CreateByAlgIdManagerProc();
        // Five lookup entries: Class, int, mode, manager, provider; changing the order of
        // parameters in the target requires changing this array to match.
        Class[] cs = new Class[5];
        cs[0] = Class.class;cs[1] = Integer.TYPE;
        cs[2] = TSBSymmetricCryptoMode.class;cs[3] = TElCustomCryptoProviderManager.class;cs[4] = TElCustomCryptoProvider.class;
        ((CreateByAlgIdManagerProc)new CreateByAlgIdManagerProc(aclass, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
        result = pv.invoke(AlgID, Mode, Manager, CryptoProvider);
        return result;
    }

    
    /**
     * Manager target for the OID-based create below.
     */
    public static TElTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = new TElTwofishSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Declares ClassNotFoundException for the same reason as the other OID create: the byte[] type
     * is obtained through Class.forName.
     */
    public static TElTwofishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> aclass, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        TElTwofishSymmetricCrypto result = null;
        CreateByAlgOidManagerProc pv = null;
        pv = new CreateByAlgOidManagerProc();
        Class[] cs = new Class[5];
        cs[0] = Class.class;cs[1] = Class.forName("[B");
        cs[2] = TSBSymmetricCryptoMode.class;cs[3] = TElCustomCryptoProviderManager.class;
        cs[4] = TElCustomCryptoProvider.class;
        ((CreateByAlgOidManagerProc)new CreateByAlgOidManagerProc(aclass, "create__fpcvirtualclassmethod__", cs)) .fpcDeepCopy(pv);
        result = pv.invoke(AlgOID, Mode, Manager, CryptoProvider);
        return result;
    }

    
    /**
     * Manager target of the mode-only create; its constructor sets FAlgID after super returns.
     */
    public static TElTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = new TElTwofishSymmetricCrypto(Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Mode-only dispatch with a manager; four lookup entries, and invoke receives the three
     * arguments after aclass.
     */
    public static TElTwofishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> aclass, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = null;
        CreateByModeManagerProc pv = null;
        pv = new CreateByModeManagerProc();
        Class[] cs = new Class[4];
        cs[0] = Class.class;
        cs[1] = TSBSymmetricCryptoMode.class;cs[2] = TElCustomCryptoProviderManager.class;
        cs[3] = TElCustomCryptoProvider.class;
        ((CreateByModeManagerProc)new CreateByModeManagerProc(aclass, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
        result = pv.invoke(Mode, Manager, CryptoProvider);
        return result;
    }

    

    /**
     * Plain counterpart of the suffixed check: calls TElSymmetricCrypto.isAlgorithmSupported
     * directly with the same aclass and returns its answer.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result = TElSymmetricCrypto.isAlgorithmSupported(aclass, AlgID, CryptoProvider);
        return result;
    }
    
    /**
     * Declares ClassNotFoundException like the OID create methods; the id form above declares no
     * checked exception.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> aclass, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        boolean result = TElSymmetricCrypto.isAlgorithmSupported(aclass, AlgOID, CryptoProvider);
        return result;
    }
    
    /**
     * Plain lengths lookup; Lens is only passed through, and nothing here reads or writes it.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths(aclass, AlgID, Lens, CryptoProvider);
    }

    /**
     * OID form of the plain lengths lookup, declaring ClassNotFoundException like the other plain
     * OID methods.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> aclass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths(aclass, OID, Lens, CryptoProvider);
    }
    
    /**
     * Manager form of the plain id check, returning the base result unchanged.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        boolean result = TElSymmetricCrypto.isAlgorithmSupported(aclass, AlgID, Manager, CryptoProvider);
        return result;
    }
    
    /**
     * Manager form of the plain OID check, returning the base result unchanged.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> aclass, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        boolean result = TElSymmetricCrypto.isAlgorithmSupported(aclass, AlgOID, Manager, CryptoProvider);
        return result;
    }
    
    /**
     * Manager form of the plain id-based lengths lookup, passing Lens straight through.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> aclass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths(aclass, AlgID, Lens, Manager, CryptoProvider);
    }

    
    /**
     * Manager form of the plain OID-based lengths lookup, passing Lens straight through.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> aclass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths(aclass, OID, Lens, Manager, CryptoProvider);
    }

    
    /**
     * Takes a MAC algorithm id in addition to the cipher id and forwards both, in that order, to
     * the superclass.
     */
    public TElTwofishSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        super(AlgID, MacAlgID, Mode, CryptoProvider);
    }
    
    /**
     * MAC-id constructor with a provider manager; all five values go to the superclass unchanged.
     */
    public TElTwofishSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    }
    

    /**
     * Target for the MAC-id create below; the two ints stay in the same order (cipher id, then MAC
     * id).
     */
    public static TElTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = new TElTwofishSymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Dispatches like the id create, with a second int for the MAC id.
     */
    public static TElTwofishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> aclass, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = null;
        CreateByAlgIdMacIdProc pv = null;
        pv = new CreateByAlgIdMacIdProc();
        Class[] cs = new Class[5];
        cs[0] = Class.class;cs[1] = Integer.TYPE;
        // Two Integer.TYPE entries, one per int parameter; swapping AlgID and MacAlgID in the
        // target would still match the lookup, so argument order must be kept by hand.
        cs[2] = Integer.TYPE;cs[3] = TSBSymmetricCryptoMode.class;
        cs[4] = TElCustomCryptoProvider.class;
        ((CreateByAlgIdMacIdProc)new CreateByAlgIdMacIdProc(aclass, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
        result = pv.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
        return result;
    }

    
    /**
     * Target for the MAC-id-with-manager create below.
     */
    public static TElTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> aclass, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = new TElTwofishSymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
        return result;
    }

    /**
     * Widest create: six lookup entries, with the manager before the provider, as in the
     * constructor.
     */
    public static TElTwofishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> aclass, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        TElTwofishSymmetricCrypto result = null;
        CreateByAlgIdMacIdManagerProc pv = null;
        pv = new CreateByAlgIdMacIdManagerProc();
        Class[] cs = new Class[6];
        cs[0] = Class.class;cs[1] = Integer.TYPE;
        cs[2] = Integer.TYPE;cs[3] = TSBSymmetricCryptoMode.class;
        cs[4] = TElCustomCryptoProviderManager.class;cs[5] = TElCustomCryptoProvider.class;
        ((CreateByAlgIdMacIdManagerProc)new CreateByAlgIdMacIdManagerProc(aclass, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
        result = pv.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
        return result;
    }


    /**
     * Typed wrapper for a create taking (int, mode, provider). Its three constructors mirror the
     * base type's: a target with method name and parameter types, a TMethod, or empty.
     */
    private static final class CreateByAlgIdProc extends FpcBaseProcVarType
    {
        public CreateByAlgIdProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgIdProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByAlgIdProc()
        {
        }

        /**
         * Boxes the arguments into an Object array in parameter order, passes it to
         * invokeObjectFunc and casts the result; the cast throws ClassCastException if the called
         * method returns another type.
         */
        public final TElTwofishSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
        {
            TElTwofishSymmetricCrypto result = null;
            Object[] os = new Object[3];
            os[0] = AlgID;os[1] = Mode;
            os[2] = CryptoProvider;
            result = (TElTwofishSymmetricCrypto) invokeObjectFunc(os);
            return result;
        }

    }

    /**
     * Typed wrapper for a create taking (byte[] OID, mode, provider); built like the id wrapper.
     */
    private static final class CreateByAlgOidProc extends FpcBaseProcVarType
    {
        public CreateByAlgOidProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgOidProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByAlgOidProc()
        {
        }

        /**
         * The OID array goes into the argument array as-is; no boxing is needed for it.
         */
        public final TElTwofishSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
        {
            TElTwofishSymmetricCrypto result = null;
            Object[] os = new Object[3];
            os[0] = AlgOID;os[1] = Mode;
            os[2] = CryptoProvider;
            result = (TElTwofishSymmetricCrypto) invokeObjectFunc(os);
            return result;
        }

    }

    /**
     * Typed wrapper for the two-argument mode-only create.
     */
    private static final class CreateByModeProc extends FpcBaseProcVarType
    {
        public CreateByModeProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByModeProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByModeProc()
        {
        }

        /**
         * Two-element argument array: mode, then provider.
         */
        public final TElTwofishSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
        {
            TElTwofishSymmetricCrypto result = null;
            Object[] os = new Object[2];
            os[0] = Mode;os[1] = CryptoProvider;
            result = (TElTwofishSymmetricCrypto) invokeObjectFunc(os);
            return result;
        }

    }

    /**
     * Typed wrapper for the id create that also takes a provider manager.
     */
    private static final class CreateByAlgIdManagerProc extends FpcBaseProcVarType
    {
        public CreateByAlgIdManagerProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgIdManagerProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByAlgIdManagerProc()
        {
        }

        /**
         * Array order is id, mode, manager, provider, matching the parameter order after the
         * leading Class argument.
         */
        public final TElTwofishSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            TElTwofishSymmetricCrypto result = null;
            Object[] os = new Object[4];
            os[0] = AlgID;os[1] = Mode;os[2] = Manager;os[3] = CryptoProvider;
            result = (TElTwofishSymmetricCrypto) invokeObjectFunc(os);
            return result;
        }

    }

    /**
     * Typed wrapper for the OID create with a provider manager.
     */
    private static final class CreateByAlgOidManagerProc extends FpcBaseProcVarType
    {
        public CreateByAlgOidManagerProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgOidManagerProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByAlgOidManagerProc()
        {
        }

        /**
         * Array order is OID, mode, manager, provider.
         */
        public final TElTwofishSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            TElTwofishSymmetricCrypto result = null;
            Object[] os = new Object[4];
            os[0] = AlgOID;os[1] = Mode;
            os[2] = Manager;os[3] = CryptoProvider;
            result = (TElTwofishSymmetricCrypto) invokeObjectFunc(os);
            return result;
        }

    }

    /**
     * Wrapper for the mode-only overload that takes a provider manager. Its constructor sets
     * FAlgID itself.
     */
    private static final class CreateByModeManagerProc extends FpcBaseProcVarType
    {
        public CreateByModeManagerProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByModeManagerProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByModeManagerProc()
        {
        }

        /**
         * Array order is mode, manager, provider; the result is cast to this class.
         */
        public final TElTwofishSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            TElTwofishSymmetricCrypto result = null;
            Object[] os = new Object[3];
            os[0] = Mode;os[1] = Manager;
            os[2] = CryptoProvider;
            result = (TElTwofishSymmetricCrypto) invokeObjectFunc(os);
            return result;
        }

    }

    /**
     * Typed wrapper for the create taking both a cipher id and a MAC id.
     */
    private static final class CreateByAlgIdMacIdProc extends FpcBaseProcVarType
    {
        public CreateByAlgIdMacIdProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgIdMacIdProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByAlgIdMacIdProc()
        {
        }

        /**
         * Both ints are autoboxed, cipher id first and MAC id second, matching the constructor's
         * order.
         */
        public final TElTwofishSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
        {
            TElTwofishSymmetricCrypto result = null;
            Object[] os = new Object[4];
            os[0] = AlgID;os[1] = MacAlgID;
            os[2] = Mode;os[3] = CryptoProvider;
            result = (TElTwofishSymmetricCrypto) invokeObjectFunc(os);
            return result;
        }

    }

    /**
     * Typed wrapper for the MAC-id create with a provider manager.
     */
    private static final class CreateByAlgIdMacIdManagerProc extends FpcBaseProcVarType
    {
        public CreateByAlgIdMacIdManagerProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgIdMacIdManagerProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByAlgIdMacIdManagerProc()
        {
        }

        /**
         * Five-element array: cipher id, MAC id, mode, manager, provider.
         */
        public final TElTwofishSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
        {
            TElTwofishSymmetricCrypto result = null;
            Object[] os = new Object[5];
            os[0] = AlgID;os[1] = MacAlgID;
            os[2] = Mode;os[3] = Manager;
            os[4] = CryptoProvider;
            result = (TElTwofishSymmetricCrypto) invokeObjectFunc(os);
            return result;
        }

    }

    static {
        // Runs once, when the class is initialized, before any static create can run.
        fpc_init_typed_consts_helper();
    }
    /**
     * Called from the static initializer; its body is empty, so initializing the class sets
     * nothing through it.
     */
    public static void fpc_init_typed_consts_helper() {
    }

}
