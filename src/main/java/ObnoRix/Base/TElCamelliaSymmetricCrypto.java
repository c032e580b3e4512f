/*
 * Builds instances of a TElSymmetricCrypto subclass whose constructors and static queries all hand
 * their arguments to TElSymmetricCrypto; its only state of its own is the fixed FAlgID written by
 * the two mode-only constructors. Each public create overload builds a matching private
 * FpcBaseProcVarType subclass bound to the name create__fpcvirtualclassmethod__ on the given
 * selfClass, with an exact parameter-type list. It copies that binding into a local and calls its
 * invoke. invoke packs the remaining arguments into an Object array and casts the returned object
 * back to TElCamelliaSymmetricCrypto. The create__fpcvirtualclassmethod__ overloads in this class
 * each call the constructor with the same argument list, and every support or length query passes
 * selfClass through unchanged.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Declares no fields; all state is inherited from TElSymmetricCrypto, and FAlgID is the only
 * inherited field this class assigns directly.
 */
public class TElCamelliaSymmetricCrypto extends TElSymmetricCrypto
//----------------------------------------------------------------------------
{
    /**
     * The numeric algorithm ID goes to the base constructor unchanged, so any check or provider
     * lookup for AlgID happens there, not here.
     */
    public TElCamelliaSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        super(AlgID, Mode, CryptoProvider);
    } //constructor

    /**
     * OID form: the casts match the declared parameter types, so they only pin which base overload
     * is chosen; the byte array itself is passed as the same reference.
     */
    public TElCamelliaSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        super((byte[]) (AlgOID), (Mode), (CryptoProvider));
    } //constructor

    /**
     * Mode-only form: the base constructor receives no algorithm identifier, so the identifier is
     * filled in after it returns.
     */
    public TElCamelliaSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        super((TSBSymmetricCryptoMode) (Mode), (TElCustomCryptoProvider) (CryptoProvider));
        // Assigned after super returns, so it overwrites whatever the base constructor stored in
        // FAlgID; any code that runs inside the base constructor still sees the earlier value, not
        // 28690.
        FAlgID = 28690;
    } //constructor

    /**
     * Like the AlgID form above but also forwards a provider manager; neither Manager nor
     * CryptoProvider is checked here before reaching the base constructor.
     */
    public TElCamelliaSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        super(AlgID, Mode, Manager, CryptoProvider);
    } //constructor

    /**
     * OID plus manager form; the explicit casts only fix the base overload, which takes the OID,
     * mode, manager and provider in this order.
     */
    public TElCamelliaSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        super((byte[]) (AlgOID), (Mode), (TElCustomCryptoProviderManager) (Manager), (TElCustomCryptoProvider) (CryptoProvider));
    } //constructor

    /**
     * Mode plus manager form; as with the mode-only constructor, no identifier reaches the base,
     * so FAlgID is set afterwards.
     */
    public TElCamelliaSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        super((TSBSymmetricCryptoMode) (Mode), (TElCustomCryptoProviderManager) (
                Manager), (TElCustomCryptoProvider) (CryptoProvider));
        // Same fixed value as the manager-less mode-only constructor, so both mode-only forms
        // leave FAlgID equal regardless of which provider or manager was supplied.
        FAlgID = 28690;
    } //constructor

    //============================================================================
    // Simulation of class methods
    //============================================================================

    //----------------------------------------------------------------------------
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        // Static methods are hidden rather than overridden, so a call made through this class name
        // resolves here at compile time; selfClass is passed on so the base check still sees the
        // caller's class.
        return TElSymmetricCrypto.isAlgorithmSupported(selfClass, AlgID, CryptoProvider);
    }

    //----------------------------------------------------------------------------
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> selfClass, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
            throws ClassNotFoundException
    //----------------------------------------------------------------------------
    {
        // Only the base call can raise the declared ClassNotFoundException; this wrapper adds no
        // logic of its own.
        return TElSymmetricCrypto.isAlgorithmSupported(selfClass, AlgOID, CryptoProvider);
    }

    //----------------------------------------------------------------------------
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> selfClass,
                                                       int AlgID, TElSymmetricKeyAndBlockLengths Lens,
                                                       TElCustomCryptoProvider CryptoProvider) {
        // Returns void, so the lengths come back only through Lens: callers read them from the
        // object they passed in after this call returns.
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths(selfClass, (int) (AlgID), (TElSymmetricKeyAndBlockLengths) (Lens), (TElCustomCryptoProvider) (CryptoProvider));
    }

    //----------------------------------------------------------------------------
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> selfClass,
                                                       byte[] OID, TElSymmetricKeyAndBlockLengths Lens,
                                                       TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        // OID variant of the length query; Lens is again the only channel for the result.
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths(selfClass, OID, Lens, CryptoProvider);
    }

    //----------------------------------------------------------------------------
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        // Manager variant; the boolean is exactly what the base method returns for the same
        // selfClass, AlgID, Manager and CryptoProvider.
        return TElSymmetricCrypto.isAlgorithmSupported(selfClass, AlgID, Manager, CryptoProvider);
    }

    //----------------------------------------------------------------------------
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> selfClass, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            throws ClassNotFoundException
    //----------------------------------------------------------------------------
    {
        // OID plus manager variant of the support check, forwarding every argument in the same
        // order.
        return TElSymmetricCrypto.isAlgorithmSupported(selfClass, AlgOID, Manager, CryptoProvider);
    }

    //----------------------------------------------------------------------------
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
        // Manager variant of the AlgID length query; the casts only match parameter types and
        // leave every value unchanged.
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths(selfClass, (int) (AlgID), (TElSymmetricKeyAndBlockLengths) (Lens), (TElCustomCryptoProviderManager) (Manager), (TElCustomCryptoProvider) (CryptoProvider));
    }

    //----------------------------------------------------------------------------
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> selfClass, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
            throws ClassNotFoundException {
        // OID plus manager variant; results again arrive through Lens.
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths(selfClass, OID, Lens, Manager, CryptoProvider);
    }

    /**
     * Typed callable for a function taking AlgID, Mode and CryptoProvider and returning an
     * instance; the matching create uses it to reach a factory looked up by name and parameter
     * types.
     */
    private static final class CreateByAlgIdProc extends FpcBaseProcVarType {

        /**
         * Binds to the method called methodName with parameter types argTypes on inst; every
         * create in this class passes a Class object as inst and create__fpcvirtualclassmethod__
         * as the name.
         */
        public CreateByAlgIdProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        /**
         * Wraps an existing TMethod, so the binding comes from meth rather than from a name
         * lookup.
         */
        public CreateByAlgIdProc(TMethod meth) {
            super(meth);
        }

        /**
         * Empty binding, used in create as the target that fpcDeepCopy fills.
         */
        public CreateByAlgIdProc() {
        }

        /**
         * Returns whatever the bound function returns, cast to TElCamelliaSymmetricCrypto; a bound
         * method that returned another type would fail here with ClassCastException.
         */
        public final TElCamelliaSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[3];
            // slots refers to the same array as args, so writing through slots fills the array
            // later handed to invokeObjectFunc.
            Object[] slots = args;
            // Autoboxed to Integer; entries follow invoke's parameter order, and reordering them
            // would hand values to the wrong parameters of the bound method.
            slots[0] = (int) (AlgID);
            slots[1] = (Mode);
            slots[2] = (CryptoProvider);
            return (TElCamelliaSymmetricCrypto) invokeObjectFunc(args);
        }
    }

    /**
     * Typed callable for the OID factory signature: a byte array, a mode and a provider.
     */
    private static final class CreateByOidProc extends FpcBaseProcVarType {

        public CreateByOidProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByOidProc(TMethod meth) {
            super(meth);
        }

        public CreateByOidProc() {
        }

        /**
         * Slot 0 holds the caller's byte array reference; the array is not copied before the call.
         */
        public final TElCamelliaSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[3];
            Object[] slots = args;
            slots[0] = (AlgOID);
            slots[1] = (Mode);
            slots[2] = (CryptoProvider);
            return (TElCamelliaSymmetricCrypto) invokeObjectFunc(args);
        }
    }

    /**
     * Typed callable for the two-argument mode factory, which takes no algorithm identifier.
     */
    private static final class CreateByModeProc extends FpcBaseProcVarType {

        public CreateByModeProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByModeProc(TMethod meth) {
            super(meth);
        }

        public CreateByModeProc() {
        }

        /**
         * Only two entries: Mode then CryptoProvider, matching the order of the bound factory's
         * parameters after its leading Class parameter.
         */
        public final TElCamelliaSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[2];
            Object[] slots = args;
            slots[0] = (Mode);
            slots[1] = (CryptoProvider);
            return (TElCamelliaSymmetricCrypto) invokeObjectFunc(args);
        }
    }

    /**
     * Typed callable for the AlgID factory that also takes a provider manager.
     */
    private static final class CreateByAlgIdManagerProc extends FpcBaseProcVarType {

        public CreateByAlgIdManagerProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgIdManagerProc(TMethod meth) {
            super(meth);
        }

        public CreateByAlgIdManagerProc() {
        }

        /**
         * Four entries in the order AlgID, Mode, Manager, CryptoProvider; AlgID is boxed to
         * Integer.
         */
        public final TElCamelliaSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[4];
            Object[] slots = args;
            slots[0] = (int) (AlgID);
            slots[1] = (Mode);
            slots[2] = (Manager);
            slots[3] = (CryptoProvider);
            return (TElCamelliaSymmetricCrypto) invokeObjectFunc(args);
        }
    }

    /**
     * Typed callable for the OID factory that also takes a provider manager.
     */
    private static final class CreateByOidManagerProc extends FpcBaseProcVarType {

        public CreateByOidManagerProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByOidManagerProc(TMethod meth) {
            super(meth);
        }

        public CreateByOidManagerProc() {
        }

        /**
         * Same layout as the AlgID-with-manager callable except that slot 0 carries the byte array
         * reference instead of a boxed int.
         */
        public final TElCamelliaSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[4];
            Object[] slots = args;
            slots[0] = (AlgOID);
            slots[1] = (Mode);
            slots[2] = (Manager);
            slots[3] = (CryptoProvider);
            return (TElCamelliaSymmetricCrypto) invokeObjectFunc(args);
        }
    }

    /**
     * Typed callable for the mode factory that also takes a provider manager.
     */
    private static final class CreateByModeManagerProc extends FpcBaseProcVarType {

        public CreateByModeManagerProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByModeManagerProc(TMethod meth) {
            super(meth);
        }

        public CreateByModeManagerProc() {
        }

        /**
         * Three entries: Mode, Manager, CryptoProvider, in the bound factory's parameter order.
         */
        public final TElCamelliaSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[3];
            Object[] slots = args;
            slots[0] = (Mode);
            slots[1] = (Manager);
            slots[2] = (CryptoProvider);
            return (TElCamelliaSymmetricCrypto) invokeObjectFunc(args);
        }
    }

    /**
     * Factory reached by name from the matching create; it ignores selfClass and constructs this
     * class directly, so the object it returns is exactly a TElCamelliaSymmetricCrypto.
     */
    public static TElCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        TElCamelliaSymmetricCrypto result = null;
        result = new TElCamelliaSymmetricCrypto(AlgID, Mode, CryptoProvider);
        return result;
    }

    /**
     * Result is whatever the create__fpcvirtualclassmethod__ found on selfClass builds; with
     * selfClass set to this class, that is the overload just above.
     */
    public static TElCamelliaSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        // Starts empty and is filled by fpcDeepCopy below, so invoke is called on this local
        // rather than on the temporary binding.
        final CreateByAlgIdProc funcvar = new CreateByAlgIdProc();
        TElCamelliaSymmetricCrypto result = null;
        // look up the factory on selfClass by reflection, so a subclass's factory is the one invoked
        new CreateByAlgIdProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(funcvar);
        // Only AlgID, Mode and CryptoProvider go into the argument array; selfClass was already
        // supplied when the binding was built.
        result = funcvar.invoke((int) (AlgID), (Mode), (CryptoProvider));
        return result;
    }

    /**
     * OID factory target: ignores selfClass and calls the OID constructor with the same byte array
     * reference.
     */
    public static TElCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                        byte[] AlgOID, TSBSymmetricCryptoMode Mode,
                                                        TElCustomCryptoProvider CryptoProvider) {
        TElCamelliaSymmetricCrypto result = null;
        result = new TElCamelliaSymmetricCrypto(AlgOID, Mode, CryptoProvider);
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass,
                                                    byte[] AlgOID, TSBSymmetricCryptoMode Mode,
                                                    TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        // OID counterpart of the AlgID create; it differs only in the lookup types and the array
        // passed to invoke.
        final CreateByOidProc funcvar = new CreateByOidProc();
        TElCamelliaSymmetricCrypto result = null;
        // Class.forName("[B") is the JVM binary name for byte[].class; this lookup is what makes
        // the method declare ClassNotFoundException.
        new CreateByOidProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(funcvar);
        // The byte array goes in as the same reference the caller passed.
        result = funcvar.invoke((AlgOID), (Mode), (CryptoProvider));
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                        TSBSymmetricCryptoMode Mode,
                                                        TElCustomCryptoProvider CryptoProvider) {
        // Mode-only factory target; the constructor it calls fixes FAlgID, so the result's ID does
        // not depend on any argument.
        TElCamelliaSymmetricCrypto result = null;
        result = new TElCamelliaSymmetricCrypto(Mode, CryptoProvider);
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass,
                                                    TSBSymmetricCryptoMode Mode,
                                                    TElCustomCryptoProvider CryptoProvider) {
        // Mode-only create: the lookup types omit any identifier, so only a factory taking Class,
        // mode and provider matches.
        final CreateByModeProc funcvar = new CreateByModeProc();
        TElCamelliaSymmetricCrypto result = null;
        // The parameter list here has three entries including the leading Class, while invoke
        // below passes two values.
        new CreateByModeProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(funcvar);
        result = funcvar.invoke((Mode), (CryptoProvider));
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                        int AlgID, TSBSymmetricCryptoMode Mode,
                                                        TElCustomCryptoProviderManager Manager,
                                                        TElCustomCryptoProvider CryptoProvider) {
        // AlgID-with-manager factory target; selfClass is ignored and all four values reach the
        // constructor unchanged.
        TElCamelliaSymmetricCrypto result = null;
        result = new TElCamelliaSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass,
                                                    int AlgID, TSBSymmetricCryptoMode Mode,
                                                    TElCustomCryptoProviderManager Manager,
                                                    TElCustomCryptoProvider CryptoProvider) {
        // Same steps as the other create overloads, with a five-entry type list that includes
        // TElCustomCryptoProviderManager.
        final CreateByAlgIdManagerProc funcvar = new CreateByAlgIdManagerProc();
        TElCamelliaSymmetricCrypto result = null;
        // The type list order Class, int, mode, manager, provider must match the factory's
        // declared parameter order for the name lookup to find it.
        new CreateByAlgIdManagerProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(funcvar);
        result = funcvar.invoke((int) (AlgID), (Mode), (Manager), (CryptoProvider));
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                        byte[] AlgOID, TSBSymmetricCryptoMode Mode,
                                                        TElCustomCryptoProviderManager Manager,
                                                        TElCustomCryptoProvider CryptoProvider) {
        // OID-with-manager factory target, calling the constructor with the same four values.
        TElCamelliaSymmetricCrypto result = null;
        result = new TElCamelliaSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass,
                                                    byte[] AlgOID, TSBSymmetricCryptoMode Mode,
                                                    TElCustomCryptoProviderManager Manager,
                                                    TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
        // OID-with-manager create; like the other OID form it can raise ClassNotFoundException
        // from the byte[] class lookup.
        final CreateByOidManagerProc funcvar = new CreateByOidManagerProc();
        TElCamelliaSymmetricCrypto result = null;
        // byte[] is again named through Class.forName, placed second after the leading Class
        // entry.
        new CreateByOidManagerProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(funcvar);
        result = funcvar.invoke((AlgOID), (Mode), (Manager), (CryptoProvider));
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                        TSBSymmetricCryptoMode Mode,
                                                        TElCustomCryptoProviderManager Manager,
                                                        TElCustomCryptoProvider CryptoProvider) {
        // Mode-with-manager factory target; the constructor it calls sets FAlgID to the same fixed
        // value as the manager-less mode form.
        TElCamelliaSymmetricCrypto result = null;
        result = new TElCamelliaSymmetricCrypto(Mode, Manager, CryptoProvider);
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass,
                                                    TSBSymmetricCryptoMode Mode,
                                                    TElCustomCryptoProviderManager Manager,
                                                    TElCustomCryptoProvider CryptoProvider) {
        // Mode-with-manager create, binding a four-entry type list and passing three values to
        // invoke.
        final CreateByModeManagerProc funcvar = new CreateByModeManagerProc();
        TElCamelliaSymmetricCrypto result = null;
        new CreateByModeManagerProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(funcvar);
        result = funcvar.invoke((Mode), (Manager), (CryptoProvider));
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                      int AlgID, TElCustomCryptoProviderManager Manager,
                                                      TElCustomCryptoProvider CryptoProvider) {
        // Pass-through to the base method of the same name; the answer is exactly what the base
        // returns for this selfClass, with no extra checks here.
        return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(selfClass, AlgID, Manager,
                CryptoProvider);
    }

    //----------------------------------------------------------------------------
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                      int AlgID, TElCustomCryptoProvider CryptoProvider) {
        // Provider-only variant of the same pass-through.
        return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(selfClass, AlgID, CryptoProvider);
    }

    //----------------------------------------------------------------------------
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                           int AlgID, TElSymmetricKeyAndBlockLengths Lens,
                                                           TElCustomCryptoProvider CryptoProvider) {
        // Fills Lens through the base method; nothing is computed in this class.
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(selfClass, AlgID, Lens,
                CryptoProvider);
    }

    //----------------------------------------------------------------------------
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                           int AlgID, TElSymmetricKeyAndBlockLengths Lens,
                                                           TElCustomCryptoProviderManager Manager,
                                                           TElCustomCryptoProvider CryptoProvider) {
        // Manager variant of the length pass-through, forwarding all five arguments in order.
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(selfClass, AlgID, Lens,
                Manager, CryptoProvider);
    }

    //----------------------------------------------------------------------------
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                      byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) {
        // Starts false but is always replaced by the base call's result before being returned.
        boolean result = false;
        result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(selfClass, (AlgOID),
                (CryptoProvider));
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                           byte[] OID, TElSymmetricKeyAndBlockLengths Lens,
                                                           TElCustomCryptoProvider CryptoProvider) {
        // OID variant; the results again arrive only through Lens.
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(selfClass, (OID), (Lens),
                (CryptoProvider));
    } //procedure

    //----------------------------------------------------------------------------
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                      byte[] AlgOID, TElCustomCryptoProviderManager Manager,
                                                      TElCustomCryptoProvider CryptoProvider) {
        // As with the provider-only OID check, the initial false never survives, since the base
        // result overwrites it.
        boolean result = false;
        result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(selfClass, (AlgOID),
                (Manager), (CryptoProvider));
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                           byte[] OID, TElSymmetricKeyAndBlockLengths Lens,
                                                           TElCustomCryptoProviderManager Manager,
                                                           TElCustomCryptoProvider CryptoProvider) {
        // OID plus manager length pass-through, with every argument forwarded in the same order.
        TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(selfClass, (OID), (Lens),
                (Manager), (CryptoProvider));
    } //procedure

    /**
     * Typed callable for the factory that takes both a cipher ID and a MAC ID.
     */
    private static final class CreateByAlgIdMacProc extends FpcBaseProcVarType {

        public CreateByAlgIdMacProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgIdMacProc(TMethod meth) {
            super(meth);
        }

        public CreateByAlgIdMacProc() {
        }

        /**
         * Result is the bound factory's return value cast to this class, built from four
         * positional entries.
         */
        public final TElCamelliaSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[4];
            Object[] slots = args;
            // AlgID and MacAlgID are both boxed to Integer, so nothing by type would catch a swap;
            // slot 0 must stay AlgID and slot 1 MacAlgID.
            slots[0] = (int) (AlgID);
            slots[1] = (int) (MacAlgID);
            slots[2] = (Mode);
            slots[3] = (CryptoProvider);
            return (TElCamelliaSymmetricCrypto) invokeObjectFunc(args);
        }
    }

    /**
     * Typed callable for the cipher-plus-MAC factory that also takes a provider manager.
     */
    private static final class CreateByAlgIdMacManagerProc extends FpcBaseProcVarType {

        public CreateByAlgIdMacManagerProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgIdMacManagerProc(TMethod meth) {
            super(meth);
        }

        public CreateByAlgIdMacManagerProc() {
        }

        public final TElCamelliaSymmetricCrypto invoke(int AlgID, int MacAlgID,
                                                       TSBSymmetricCryptoMode Mode,
                                                       TElCustomCryptoProviderManager Manager,
                                                       TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[5];
            Object[] slots = args;
            // Same two-int ordering concern as the MAC callable above, followed here by Mode,
            // Manager and CryptoProvider.
            slots[0] = (int) (AlgID);
            slots[1] = (int) (MacAlgID);
            slots[2] = (Mode);
            slots[3] = (Manager);
            slots[4] = (CryptoProvider);
            return (TElCamelliaSymmetricCrypto) invokeObjectFunc(args);
        }
    }

    //----------------------------------------------------------------------------
    public TElCamelliaSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        // Forwards both the cipher ID and MacAlgID; how the two are combined is decided by the
        // base constructor.
        super(AlgID, MacAlgID, Mode, CryptoProvider);
    } //constructor

    //----------------------------------------------------------------------------
    public TElCamelliaSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    //----------------------------------------------------------------------------
    {
        // Manager variant of the MAC constructor, forwarding all five values unchanged.
        super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    } //constructor

    /**
     * Runs the base no-argument constructor implicitly and sets nothing else, so FAlgID keeps
     * whatever that constructor leaves in it.
     */
    public TElCamelliaSymmetricCrypto() {
    } //constructor

    public static TElCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                        int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode,
                                                        TElCustomCryptoProvider CryptoProvider) {
        TElCamelliaSymmetricCrypto result = null;
        // Builds the instance with both IDs in the order received; selfClass plays no part in the
        // result.
        result = new TElCamelliaSymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, int AlgID,
                                                    int MacAlgID, TSBSymmetricCryptoMode Mode,
                                                    TElCustomCryptoProvider CryptoProvider) {
        // Cipher-plus-MAC create; it follows the same bind, copy and invoke steps as the other
        // create overloads.
        final CreateByAlgIdMacProc funcvar = new CreateByAlgIdMacProc();
        TElCamelliaSymmetricCrypto result = null;
        // The two adjacent int.class entries cannot tell AlgID from MacAlgID apart, so the lookup
        // relies on the factory declaring them in this order.
        new CreateByAlgIdMacProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(funcvar);
        result = funcvar.invoke((int) (AlgID), (int) (MacAlgID), (Mode), (CryptoProvider));
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> selfClass,
                                                        int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode,
                                                        TElCustomCryptoProviderManager Manager,
                                                        TElCustomCryptoProvider CryptoProvider) {
        // Manager variant of the MAC factory target; all five values go to the constructor
        // unchanged.
        TElCamelliaSymmetricCrypto result = null;
        result = new TElCamelliaSymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
        return result;
    } //fpcfunction

    //----------------------------------------------------------------------------
    public static TElCamelliaSymmetricCrypto create(Class<? extends TElSymmetricCrypto> selfClass, int AlgID,
                                                    int MacAlgID, TSBSymmetricCryptoMode Mode,
                                                    TElCustomCryptoProviderManager Manager,
                                                    TElCustomCryptoProvider CryptoProvider) {
        // Manager variant of the MAC create, binding a six-entry type list.
        final CreateByAlgIdMacManagerProc funcvar = new CreateByAlgIdMacManagerProc();
        TElCamelliaSymmetricCrypto result = null;
        // The lookup types run Class, int, int, mode, manager, provider, matching the factory
        // declared just above.
        new CreateByAlgIdMacManagerProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(funcvar);
        result = funcvar.invoke((int) (AlgID), (int) (MacAlgID), (Mode), (Manager), (CryptoProvider));
        return result;
    } //fpcfunction

    static {
        // Runs once when the class is initialized, before any static method of this class can
        // complete.
        fpc_init_typed_consts_helper();
    }

    /**
     * Has an empty body, so class initialization performs no further setup.
     */
    public static void fpc_init_typed_consts_helper() {
    }
}
