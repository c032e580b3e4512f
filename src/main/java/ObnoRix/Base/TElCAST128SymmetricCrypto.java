/*
 * Supplies a cipher class whose instance constructors hand their arguments to TElSymmetricCrypto,
 * and whose two mode-only constructors then overwrite FAlgID with a fixed value. Each public
 * create overload pairs with a create__fpcvirtualclassmethod__ overload taking the same arguments
 * plus self. create wraps the caller's class object, that method name and a parameter-type array
 * in a private FpcBaseProcVarType subclass, then calls its invoke, which packs the arguments into
 * an Object array and casts what invokeObjectFunc returns. Each create__fpcvirtualclassmethod__
 * overload only runs the constructor with the same argument list. The isAlgorithmSupported and
 * getDefaultKeyAndBlockLengths overloads pass every argument, self included, straight to
 * TElSymmetricCrypto.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Declares no fields of its own; FAlgID and any other state it touches is inherited from
 * TElSymmetricCrypto.
 */
public class TElCAST128SymmetricCrypto extends TElSymmetricCrypto
{
	static {
		// Runs once, when the JVM initialises this class; the helper it calls has an empty body,
		// so the call changes no state.
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Nothing here overwrites FAlgID after super returns, so whatever the base constructor sets
	 * from AlgID is kept.
	 */
	public TElCAST128SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(AlgID, Mode, CryptoProvider);
	}
	
	/**
	 * Keyed by an OID byte array instead of an ID; the array goes to the base constructor as is,
	 * with no null or length check here.
	 */
	public TElCAST128SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(AlgOID, Mode, CryptoProvider);
	}
	
	public TElCAST128SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(Mode, CryptoProvider);
		// This runs after super returns, so it replaces whatever FAlgID the base constructor set.
		// The Manager overload below does the same.
		FAlgID = ((int)(28691));
	}
	
	/**
	 * Manager comes before CryptoProvider in both this signature and the base call, so the two are
	 * never swapped on the way through.
	 */
	public TElCAST128SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, 
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(AlgID, Mode, Manager, CryptoProvider);
	}
	
	public TElCAST128SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, 
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(AlgOID, Mode, Manager, CryptoProvider);
	}
	
	public TElCAST128SymmetricCrypto(TSBSymmetricCryptoMode Mode, 
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(Mode, Manager, CryptoProvider);
		FAlgID = ((int)(28691));
	}
	
    /**
     * Being static, this hides the base method rather than overriding it, so which version runs
     * depends on the class named at the call site. It returns exactly the base answer for self and
     * adds no check of its own.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            TElCustomCryptoProvider CryptoProvider) 
	{
        boolean result = false;
        result = ObnoRix.Base.TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(self, AlgID, CryptoProvider);
		return result;
	}
	  
    /**
     * OID form of the check; self and the byte array reach the base unchanged, so how a null OID
     * is handled is decided there.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, byte[] AlgOID, 
            TElCustomCryptoProvider CryptoProvider) 
	{
        boolean result = false;
        result = ObnoRix.Base.TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(self, AlgOID, CryptoProvider);
		return result;
	}
	
    /**
     * Lens is passed through untouched; anything written into it is written by the base method, so
     * callers see only the base's effect.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) 
	{
		ObnoRix.Base.TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(self, AlgID, Lens, CryptoProvider);
	}

    /**
     * OID form of the length lookup, forwarding self, OID, Lens and provider in the same order the
     * base takes them.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, 
            byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) 
	{
		ObnoRix.Base.TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(self, OID, Lens, CryptoProvider);
	}

    /**
     * Manager variant of the ID check; the result is whatever the base returns for the same four
     * arguments.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
        boolean result = false;
        result = ObnoRix.Base.TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(self, AlgID, Manager, CryptoProvider);
		return result;
	}

    /**
     * Manager variant of the OID check, again returning the base answer with no change.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, byte[] AlgOID, 
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
        boolean result = false;
        result = ObnoRix.Base.TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(self, AlgOID, Manager, CryptoProvider);
		return result;
	}

    /**
     * Manager variant of the ID length lookup; Lens is filled, if at all, by the base call.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
		ObnoRix.Base.TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(self, AlgID, Lens, Manager, CryptoProvider);
	}

    /**
     * Manager variant of the OID length lookup, a direct pass-through to the base.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, 
            byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, 
            TElCustomCryptoProvider CryptoProvider) 
	{
		ObnoRix.Base.TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(self, OID, Lens, Manager, CryptoProvider);
	}

    /**
     * Carries a MAC algorithm ID beside the cipher ID; both ints go to the base constructor in
     * that order.
     */
    public TElCAST128SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(AlgID, MacAlgID, Mode, CryptoProvider);
	}

    public TElCAST128SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager,
            TElCustomCryptoProvider CryptoProvider) 
	{
		super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
	}

    /**
     * Implicitly calls the base's no-argument constructor and sets nothing, so FAlgID keeps
     * whatever value the base leaves.
     */
    public TElCAST128SymmetricCrypto() {
    }

    /**
     * Target of the matching create: self is ignored and the ID constructor always builds this
     * exact class.
     */
    public static TElCAST128SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
	{
        TElCAST128SymmetricCrypto result = null;
        result = new TElCAST128SymmetricCrypto(AlgID, Mode, CryptoProvider);
		return result;
	}

    // Resolves create__fpcvirtualclassmethod__ on the given class and calls it through a procedure variable
    static public TElCAST128SymmetricCrypto create(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
	{
        CreateByAlgIdProc pv = null;
        // The Class[] must list this target overload's parameter types in order, starting with
        // Class.class for self, while invoke's Object array leaves self out; any change to one
        // side must be mirrored in the other.
        pv = new CreateByAlgIdProc(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, 
                    TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class});
        // invoke casts the returned object to TElCAST128SymmetricCrypto, so a non-null result of
        // another type would end in ClassCastException.
        return pv.invoke(AlgID, Mode, CryptoProvider);
	}

    /**
     * OID target for create; like the ID form it ignores self and constructs this class directly.
     */
    public static TElCAST128SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, 
            byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
	{
        TElCAST128SymmetricCrypto result = null;
        result = new TElCAST128SymmetricCrypto(AlgOID, Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * This OID overload and its Manager twin are the only create methods declaring
	 * ClassNotFoundException, so their callers must catch or declare it; the ID and mode forms
	 * declare nothing.
	 */
	static public TElCAST128SymmetricCrypto create(Class<? extends TElSymmetricCrypto> self, byte[] AlgOID, 
            TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException 
	{
        CreateByOidProc pv = null;
        pv = new CreateByOidProc(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, byte[].class, 
                    TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class});
        return pv.invoke(AlgOID, Mode, CryptoProvider);
	}

    /**
     * Builds through the mode-only constructor, so the returned object's FAlgID is the fixed value
     * that constructor writes, not a value from the caller.
     */
    public static TElCAST128SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, 
            TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
	{
        TElCAST128SymmetricCrypto result = null;
        result = new TElCAST128SymmetricCrypto(Mode, CryptoProvider);
		return result;
	}
	
	static public TElCAST128SymmetricCrypto create(Class<? extends TElSymmetricCrypto> self, TSBSymmetricCryptoMode Mode, 
            TElCustomCryptoProvider CryptoProvider) 
	{
        CreateByModeProc pv = null;
        // Three types here, Class for self then Mode and CryptoProvider, matching the two values
        // invoke sends.
        pv = new CreateByModeProc(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, 
                    TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class});
        return pv.invoke(Mode, CryptoProvider);
	}

    /**
     * Manager target for the ID path, building with the four-argument ID constructor.
     */
    public static TElCAST128SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
        TElCAST128SymmetricCrypto result = null;
        result = new TElCAST128SymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	static public TElCAST128SymmetricCrypto create(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
        CreateByAlgIdManagerProc pv = null;
        // The raw Class cast leaves the element as int.class, the primitive type the target's
        // AlgID parameter declares, even though invoke later passes AlgID boxed as an Integer.
        pv = new CreateByAlgIdManagerProc(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, 
                    ((Class)(int.class)), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, 
                    TElCustomCryptoProvider.class});
        return pv.invoke(AlgID, Mode, Manager, CryptoProvider);
	}

    /**
     * Manager target for the OID path; the byte array goes to the constructor unchanged.
     */
    public static TElCAST128SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, 
            byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
        TElCAST128SymmetricCrypto result = null;
        result = new TElCAST128SymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	static public TElCAST128SymmetricCrypto create(Class<? extends TElSymmetricCrypto> self, byte[] AlgOID, 
            TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
            throws ClassNotFoundException 
	{
        CreateByOidManagerProc pv = null;
        // Five types in the same order as the target's parameters: self, OID, mode, manager,
        // provider.
        pv = new CreateByOidManagerProc(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, byte[].class, 
                    TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, 
                    TElCustomCryptoProvider.class});
        return pv.invoke(AlgOID, Mode, Manager, CryptoProvider);
	}

    /**
     * Manager target for the mode path; as with the plain mode target, FAlgID ends up as the
     * constructor's fixed value.
     */
    public static TElCAST128SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, 
            TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
        TElCAST128SymmetricCrypto result = null;
        result = new TElCAST128SymmetricCrypto(Mode, Manager, CryptoProvider);
		return result;
	}
	
	static public TElCAST128SymmetricCrypto create(Class<? extends TElSymmetricCrypto> self, TSBSymmetricCryptoMode Mode, 
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
        CreateByModeManagerProc pv = null;
        // Four types, of which invoke supplies the last three; self is the leading Class.class
        // entry.
        pv = new CreateByModeManagerProc(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, 
                    TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, 
                    TElCustomCryptoProvider.class});
        return pv.invoke(Mode, Manager, CryptoProvider);
	}

	/**
	 * Second family, without the __fpcvirtualclassmethod__ suffix: each method forwards to the
	 * same-named base method with identical arguments and adds nothing.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> self, int AlgID, TElCustomCryptoProvider CryptoProvider) 
	{
        boolean result = false;
        result = ObnoRix.Base.TElSymmetricCrypto.isAlgorithmSupported(self, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * Declares ClassNotFoundException, so callers must handle it even though this body throws
	 * nothing itself; any such exception comes from the base call.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> self, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) 
            throws ClassNotFoundException 
	{
        boolean result = false;
        result = ObnoRix.Base.TElSymmetricCrypto.isAlgorithmSupported(self, AlgOID, CryptoProvider);
		return result;
	}

	/**
	 * Plain ID form of the length lookup; Lens is passed through and filled, if at all, by the
	 * base.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> self, int AlgID, TElSymmetricKeyAndBlockLengths Lens, 
            TElCustomCryptoProvider CryptoProvider) 
	{
		ObnoRix.Base.TElSymmetricCrypto.getDefaultKeyAndBlockLengths(self, AlgID, Lens, CryptoProvider);
	}

	/**
	 * OID form, declaring ClassNotFoundException like the other OID methods of this family.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> self, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, 
            TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException 
	{
		ObnoRix.Base.TElSymmetricCrypto.getDefaultKeyAndBlockLengths(self, OID, Lens, CryptoProvider);
	}

	/**
	 * Manager variant of the plain ID check, returning the base result unchanged.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> self, int AlgID, TElCustomCryptoProviderManager Manager, 
            TElCustomCryptoProvider CryptoProvider) 
	{
        boolean result = false;
        result = ObnoRix.Base.TElSymmetricCrypto.isAlgorithmSupported(self, AlgID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager variant of the plain OID check; the checked exception clause matches its OID
	 * sibling.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> self, byte[] AlgOID, TElCustomCryptoProviderManager Manager, 
            TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException 
	{
        boolean result = false;
        result = ObnoRix.Base.TElSymmetricCrypto.isAlgorithmSupported(self, AlgOID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager variant of the plain ID length lookup, a direct forward.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
		ObnoRix.Base.TElSymmetricCrypto.getDefaultKeyAndBlockLengths(self, AlgID, Lens, Manager, CryptoProvider);
	}

	/**
	 * Manager variant of the plain OID length lookup, a direct forward that declares
	 * ClassNotFoundException.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> self, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, 
            TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException 
	{
		ObnoRix.Base.TElSymmetricCrypto.getDefaultKeyAndBlockLengths(self, OID, Lens, Manager, CryptoProvider);
	}

    /**
     * Target that builds with both cipher and MAC IDs; MacAlgID is passed as given, with no range
     * check here.
     */
    public static TElCAST128SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
	{
        TElCAST128SymmetricCrypto result = null;
        result = new TElCAST128SymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}
	
	static public TElCAST128SymmetricCrypto create(Class<? extends TElSymmetricCrypto> self, int AlgID, int MacAlgID, 
            TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
	{
        CreateByAlgIdMacProc pv = null;
        // Two int.class entries, for AlgID then MacAlgID; since both are int, swapping the IDs in
        // invoke would still match the types and silently put each value in the other's slot.
        pv = new CreateByAlgIdMacProc(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, 
                    ((Class)(int.class)), ((Class)(int.class)), TSBSymmetricCryptoMode.class, 
                    TElCustomCryptoProvider.class});
        return pv.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
	}

    /**
     * Manager target carrying both IDs, using the five-argument constructor.
     */
    public static TElCAST128SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> self, int AlgID, 
            int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
        TElCAST128SymmetricCrypto result = null;
        result = new TElCAST128SymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	static public TElCAST128SymmetricCrypto create(Class<? extends TElSymmetricCrypto> self, int AlgID, int MacAlgID, 
            TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
	{
        CreateByAlgIdMacManagerProc pv = null;
        // Same two int.class entries as the non-Manager MAC path, followed by mode, manager and
        // provider, giving six types in all.
        pv = new CreateByAlgIdMacManagerProc(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, 
                    ((Class)(int.class)), ((Class)(int.class)), TSBSymmetricCryptoMode.class, 
                    TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
        return pv.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Has an empty body, so calling it, from the static initialiser or elsewhere, has no effect.
	 */
	static public void fpc_init_typed_consts_helper() 
	{
	}

    /**
     * Procedure type for the ID create path; its constructors only forward to FpcBaseProcVarType,
     * and create uses the one taking the class object, method name and parameter types.
     */
    final private static class CreateByAlgIdProc extends FpcBaseProcVarType
    {
        public CreateByAlgIdProc(Object InstanceObject, String MethodName, Class[] ParamsTypes)
        {
            super(InstanceObject, MethodName, ParamsTypes);
        }
        
        public CreateByAlgIdProc(TMethod m)
        {
            super(m);
        }

        public CreateByAlgIdProc()
        {
        }
        
        public final TElCAST128SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] params = null;
            TElCAST128SymmetricCrypto result = null;
            // AlgID is autoboxed to Integer; the element order must follow the Class[] given at
            // construction, minus its leading Class entry.
            params = new Object[] {AlgID, Mode, CryptoProvider};
            result = ((TElCAST128SymmetricCrypto)invokeObjectFunc(params));
            return result;
        }
    }

    /**
     * Procedure type for the OID create path, shaped like the ID one but taking a byte array
     * first.
     */
    final private static class CreateByOidProc extends FpcBaseProcVarType
    {
        public CreateByOidProc(Object InstanceObject, String MethodName, Class[] ParamsTypes)
        {
            super(InstanceObject, MethodName, ParamsTypes);
        }
        
        public CreateByOidProc(TMethod m)
        {
            super(m);
        }

        public CreateByOidProc()
        {
        }
        
        public final TElCAST128SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] params = null;
            TElCAST128SymmetricCrypto result = null;
            // The byte array becomes a single element of params; an array placed inside an
            // Object[] initialiser is not spread into separate entries.
            params = new Object[] {AlgOID, Mode, CryptoProvider};
            result = ((TElCAST128SymmetricCrypto)invokeObjectFunc(params));
            return result;
        }
    }

    /**
     * Procedure type for the mode-only create path, whose invoke takes two values.
     */
    final private static class CreateByModeProc extends FpcBaseProcVarType
    {
        public CreateByModeProc(Object InstanceObject, String MethodName, Class[] ParamsTypes)
        {
            super(InstanceObject, MethodName, ParamsTypes);
        }
        
        public CreateByModeProc(TMethod m)
        {
            super(m);
        }

        public CreateByModeProc()
        {
        }
        
        public final TElCAST128SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] params = null;
            TElCAST128SymmetricCrypto result = null;
            // A null Mode or provider is carried into params as a null element, with no check
            // here.
            params = new Object[] {Mode, CryptoProvider};
            result = ((TElCAST128SymmetricCrypto)invokeObjectFunc(params));
            return result;
        }
    }

    /**
     * Procedure type for the ID path with a manager; invoke sends four values.
     */
    final private static class CreateByAlgIdManagerProc extends FpcBaseProcVarType
    {
        public CreateByAlgIdManagerProc(Object InstanceObject, String MethodName, Class[] ParamsTypes)
        {
            super(InstanceObject, MethodName, ParamsTypes);
        }
        
        public CreateByAlgIdManagerProc(TMethod m)
        {
            super(m);
        }

        public CreateByAlgIdManagerProc()
        {
        }
        
        public final TElCAST128SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, 
                TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] params = null;
            TElCAST128SymmetricCrypto result = null;
            // Manager sits third, after Mode, as in the Class[] built by the matching create.
            params = new Object[] {AlgID, Mode, Manager, CryptoProvider};
            result = ((TElCAST128SymmetricCrypto)invokeObjectFunc(params));
            return result;
        }
    }

    /**
     * Procedure type for the OID path with a manager.
     */
    final private static class CreateByOidManagerProc extends FpcBaseProcVarType
    {
        public CreateByOidManagerProc(Object InstanceObject, String MethodName, Class[] ParamsTypes)
        {
            super(InstanceObject, MethodName, ParamsTypes);
        }
        
        public CreateByOidManagerProc(TMethod m)
        {
            super(m);
        }

        public CreateByOidManagerProc()
        {
        }
        
        public final TElCAST128SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, 
                TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] params = null;
            TElCAST128SymmetricCrypto result = null;
            // Same layout as the plain OID array with Manager inserted before CryptoProvider.
            params = new Object[] {AlgOID, Mode, Manager, CryptoProvider};
            result = ((TElCAST128SymmetricCrypto)invokeObjectFunc(params));
            return result;
        }
    }

    /**
     * Procedure type for the mode path with a manager.
     */
    final private static class CreateByModeManagerProc extends FpcBaseProcVarType
    {
        public CreateByModeManagerProc(Object InstanceObject, String MethodName, Class[] ParamsTypes)
        {
            super(InstanceObject, MethodName, ParamsTypes);
        }
        
        public CreateByModeManagerProc(TMethod m)
        {
            super(m);
        }

        public CreateByModeManagerProc()
        {
        }
        
        public final TElCAST128SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, 
                TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] params = null;
            TElCAST128SymmetricCrypto result = null;
            // Three elements, matching the three types after Class.class in the matching create's
            // array.
            params = new Object[] {Mode, Manager, CryptoProvider};
            result = ((TElCAST128SymmetricCrypto)invokeObjectFunc(params));
            return result;
        }
    }

    /**
     * Procedure type for the ID path that also carries a MAC ID.
     */
    final private static class CreateByAlgIdMacProc extends FpcBaseProcVarType
    {
        public CreateByAlgIdMacProc(Object InstanceObject, String MethodName, Class[] ParamsTypes)
        {
            super(InstanceObject, MethodName, ParamsTypes);
        }
        
        public CreateByAlgIdMacProc(TMethod m)
        {
            super(m);
        }

        public CreateByAlgIdMacProc()
        {
        }
        
        public final TElCAST128SymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, 
                TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] params = null;
            TElCAST128SymmetricCrypto result = null;
            // MacAlgID is cast to Object explicitly while AlgID is autoboxed; both become Integer
            // elements, so the cast changes nothing at run time.
            params = new Object[] {AlgID, ((Object)(MacAlgID)), Mode, CryptoProvider};
            result = ((TElCAST128SymmetricCrypto)invokeObjectFunc(params));
            return result;
        }
    }

    /**
     * Procedure type for the MAC path with a manager, the widest invoke at five values.
     */
    final private static class CreateByAlgIdMacManagerProc extends FpcBaseProcVarType
    {
        public CreateByAlgIdMacManagerProc(Object InstanceObject, String MethodName, Class[] ParamsTypes)
        {
            super(InstanceObject, MethodName, ParamsTypes);
        }
        
        public CreateByAlgIdMacManagerProc(TMethod m)
        {
            super(m);
        }

        public CreateByAlgIdMacManagerProc()
        {
        }
        
        public final TElCAST128SymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, 
                TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
        {
            Object[] params = null;
            TElCAST128SymmetricCrypto result = null;
            // Order is AlgID, MacAlgID, Mode, Manager, CryptoProvider, the target's parameters
            // after self.
            params = new Object[] {AlgID, ((Object)(MacAlgID)), Mode, Manager, CryptoProvider};
            result = ((TElCAST128SymmetricCrypto)invokeObjectFunc(params));
            return result;
        }
    }

}
