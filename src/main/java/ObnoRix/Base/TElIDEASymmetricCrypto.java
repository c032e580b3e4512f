/*
 * Adds a concrete subclass of TElSymmetricCrypto whose static support and key/block-length queries
 * all forward unchanged to the base class, passing the class object c along. Its constructors
 * forward to the matching superclass constructors. The two constructors that take no algorithm
 * identifier also call assignAlgID after super: it asks the suitable provider whether algorithm
 * 28692 works in the requested mode and only then stores it in FAlgID. Each public create overload
 * builds a small callable wrapper, bound by name and parameter types to the matching
 * create__fpcvirtualclassmethod__, which then calls the matching constructor. The nested wrapper
 * classes box the arguments into an Object array and cast the result back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Declares no fields of its own. FAlgID and the provider state live in TElSymmetricCrypto, so the
 * only behavior added here is the fixed algorithm check in assignAlgID.
 */
public class TElIDEASymmetricCrypto extends TElSymmetricCrypto
{
	/**
	 * Runs once when the class is loaded; the helper it calls has an empty body in this class.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Answers the numeric-ID support query by handing c, AlgID and the provider straight to the
	 * base class, so no algorithm restriction is added here. Asking about 28692 gives whatever the
	 * base computes for it.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		int i = 0;
		boolean result;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * Same forwarding as the numeric overload, except that the algorithm is named by an OID byte
	 * array, which this method passes on unmodified.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
	{
		int i = 0;
		boolean result;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
		return result;
	}

	/**
	 * Returns void, so whatever the base works out can reach the caller only through the Lens
	 * object passed in; nothing is written to Lens in this method itself.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
	}

	/**
	 * OID form of the lengths query; it forwards c, OID, Lens and the provider to the base in the
	 * same order.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
	}

	/**
	 * Adds a provider manager argument. Manager and CryptoProvider both go to the base as given,
	 * so any choice between them is made there, not here.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		int i = 0;
		boolean result;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
		return result;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		int i = 0;
		boolean result;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager-aware lengths query; like the other overloads, any result comes back only through
	 * Lens.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
	}

	/**
	 * The unsuffixed overloads mirror the __fpcvirtualclassmethod__ set above but call the base's
	 * unsuffixed methods, so the two families can give different answers only if the base versions
	 * do.
	 */
	protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		int i = 0;
		boolean result;
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * Declares ClassNotFoundException because the base OID overload it calls declares it. Callers
	 * must handle it even though this method does no class loading itself.
	 */
	protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		int i = 0;
		boolean result;
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, CryptoProvider);
		return result;
	}

	protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
	}

	/**
	 * OID lengths query that forwards to the base and, like the other OID forms, propagates the
	 * base's ClassNotFoundException.
	 */
	protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
	}

	protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		int i = 0;
		boolean result;
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager and OID variant; it propagates ClassNotFoundException from the base call unchanged.
	 */
	protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		int i = 0;
		boolean result;
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
		return result;
	}

	protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
	}

	/**
	 * Any constructor that receives an explicit AlgID or AlgOID passes it to the superclass
	 * without comparing it to 28692. An instance can therefore carry any identifier the superclass
	 * accepts.
	 */
	public TElIDEASymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, MacAlgID, Mode, CryptoProvider);
	}

	public TElIDEASymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, Mode, CryptoProvider);
	}

	public TElIDEASymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgOID, Mode, CryptoProvider);
	}

	/**
	 * Manager-aware constructor with a MAC algorithm id. The manager goes to the superclass
	 * alongside the provider, and nothing here checks the ids.
	 */
	public TElIDEASymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
	}

	public TElIDEASymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, Mode, Manager, CryptoProvider);
	}

	public TElIDEASymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgOID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Order matters here. super runs first, so the object exists when assignAlgID asks it for its
	 * suitable provider. A failed check then makes the constructor throw instead of returning an
	 * object.
	 */
	public TElIDEASymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(Mode, CryptoProvider);
		assignAlgID(Mode);
	}

	/**
	 * Checks before it writes. For mode M, the suitable provider is asked
	 * isAlgorithmSupported(28692, convertSymmetricCryptoMode(M)). A false answer throws
	 * EElSymmetricCryptoError and leaves FAlgID as it was; a true answer stores 28692.
	 */
	private void assignAlgID(TSBSymmetricCryptoMode Mode)
	{
		try
		{
			// 28692 is the algorithm id this class handles
			if (!getSuitableCryptoProvider().isAlgorithmSupported(28692, SBSymmetricCrypto.convertSymmetricCryptoMode(Mode)))
				throw new EElSymmetricCryptoError(SBStrUtils.format("Unsupported algorithm %d", new Object[] {getAlgID()}));
			// Reached only after the provider has accepted the algorithm in the converted mode.
			FAlgID = 28692;
		}
		catch (Throwable e)
		{
			// Any Throwable raised by the check, including the EElSymmetricCryptoError thrown
			// above, leaves through rethrow unchanged, so this method needs no throws clause even
			// for checked exceptions.
			throw rethrow(e);
		}
	}

	public TElIDEASymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		// Like the overload without a manager, this one checks provider support and then assigns
		// FAlgID after the superclass constructor.
		super(Mode, Manager, CryptoProvider);
		assignAlgID(Mode);
	}

	/**
	 * No provider check and no FAlgID assignment happen here; the object gets only what the
	 * superclass no-argument constructor sets.
	 */
	public TElIDEASymmetricCrypto()
	{
	}

	/**
	 * Target that the matching create binds to by name. It ignores c and builds a
	 * TElIDEASymmetricCrypto through the numeric-ID constructor.
	 */
	public static TElIDEASymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIDEASymmetricCrypto result;
		TElIDEASymmetricCrypto r;
		r = null;
		r = new TElIDEASymmetricCrypto(AlgID, Mode, CryptoProvider);
		result = r;
		return result;
	}

	/**
	 * Builds a wrapper bound to c and to create__fpcvirtualclassmethod__ with the listed parameter
	 * types, copies that binding into pv with fpcDeepCopy, then calls pv.invoke. Because the
	 * binding is looked up by name and these types, any change to the target's signature has to be
	 * mirrored in this Class array, leading Class parameter included.
	 */
	public static TElIDEASymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		CreateByAlgIdMode pv;
		pv = new CreateByAlgIdMode();
		new CreateByAlgIdMode(c,
			"create__fpcvirtualclassmethod__",
			new java.lang.Class[] {java.lang.Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		// Only the caller's three values are passed here; c was already supplied when the binding
		// was built.
		return pv.invoke(AlgID, Mode, CryptoProvider);
	}

	/**
	 * OID target for create; it ignores c and always calls the OID constructor.
	 */
	public static TElIDEASymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIDEASymmetricCrypto result;
		TElIDEASymmetricCrypto r;
		r = null;
		r = new TElIDEASymmetricCrypto(AlgOID, Mode, CryptoProvider);
		result = r;
		return result;
	}

	/**
	 * Same wrapper-and-invoke path as the numeric create, but bound to the byte[] target. It
	 * declares ClassNotFoundException to match the other OID entry points.
	 */
	public static TElIDEASymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		CreateByAlgOidMode pv;
		pv = new CreateByAlgOidMode();
		new CreateByAlgOidMode(c,
			"create__fpcvirtualclassmethod__",
			new java.lang.Class[] {java.lang.Class.class, byte[].class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(AlgOID, Mode, CryptoProvider);
	}

	/**
	 * Mode-only target. Unlike the ID and OID targets, the constructor it calls runs assignAlgID,
	 * so this path can end in EElSymmetricCryptoError when the provider does not accept 28692 for
	 * the mode.
	 */
	public static TElIDEASymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIDEASymmetricCrypto result;
		TElIDEASymmetricCrypto r;
		r = null;
		r = new TElIDEASymmetricCrypto(Mode, CryptoProvider);
		result = r;
		return result;
	}

	/**
	 * Binds to the three-parameter mode-only target; any provider rejection from assignAlgID
	 * surfaces from pv.invoke.
	 */
	public static TElIDEASymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		CreateByMode pv;
		pv = new CreateByMode();
		new CreateByMode(c,
			"create__fpcvirtualclassmethod__",
			new java.lang.Class[] {java.lang.Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(Mode, CryptoProvider);
	}

	/**
	 * Manager and numeric-ID target; c is not used, and both Manager and CryptoProvider go to the
	 * constructor as given.
	 */
	public static TElIDEASymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIDEASymmetricCrypto result;
		TElIDEASymmetricCrypto r;
		r = null;
		r = new TElIDEASymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
		result = r;
		return result;
	}

	/**
	 * Five-entry Class array, so it matches only the manager and numeric-ID target.
	 */
	public static TElIDEASymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		CreateByAlgIdModeManager pv;
		pv = new CreateByAlgIdModeManager();
		new CreateByAlgIdModeManager(c,
			"create__fpcvirtualclassmethod__",
			new java.lang.Class[] {java.lang.Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(AlgID, Mode, Manager, CryptoProvider);
	}

	public static TElIDEASymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIDEASymmetricCrypto result;
		TElIDEASymmetricCrypto r;
		r = null;
		r = new TElIDEASymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
		result = r;
		return result;
	}

	/**
	 * Bound to the manager and OID target; the order of byte[], mode, manager and provider in the
	 * Class array has to match the invoke arguments.
	 */
	public static TElIDEASymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		CreateByAlgOidModeManager pv;
		pv = new CreateByAlgOidModeManager();
		new CreateByAlgOidModeManager(c,
			"create__fpcvirtualclassmethod__",
			new java.lang.Class[] {java.lang.Class.class, byte[].class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(AlgOID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Mode and manager target; its constructor runs the same provider check and FAlgID assignment
	 * as the mode-only one.
	 */
	public static TElIDEASymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIDEASymmetricCrypto result;
		TElIDEASymmetricCrypto r;
		r = null;
		r = new TElIDEASymmetricCrypto(Mode, Manager, CryptoProvider);
		result = r;
		return result;
	}

	/**
	 * Calls the mode and manager target, so it can fail in the same way as the mode-only create
	 * when 28692 is not supported for the mode.
	 */
	public static TElIDEASymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		CreateByModeManager pv;
		pv = new CreateByModeManager();
		new CreateByModeManager(c,
			"create__fpcvirtualclassmethod__",
			new java.lang.Class[] {java.lang.Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(Mode, Manager, CryptoProvider);
	}

	/**
	 * Target carrying both an algorithm id and a MAC algorithm id; neither is checked here.
	 */
	public static TElIDEASymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIDEASymmetricCrypto result;
		TElIDEASymmetricCrypto r;
		r = null;
		r = new TElIDEASymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
		result = r;
		return result;
	}

	/**
	 * The two int entries in the Class array stand for AlgID then MacAlgID, in the order invoke
	 * passes them.
	 */
	public static TElIDEASymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		CreateByAlgIdMacAlgIdMode pv;
		pv = new CreateByAlgIdMacAlgIdMode();
		new CreateByAlgIdMacAlgIdMode(c,
			"create__fpcvirtualclassmethod__",
			new java.lang.Class[] {java.lang.Class.class, int.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
	}

	public static TElIDEASymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIDEASymmetricCrypto result;
		TElIDEASymmetricCrypto r;
		r = null;
		r = new TElIDEASymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		result = r;
		return result;
	}

	/**
	 * Six-entry binding covering both ids, the mode, the manager and the provider; the most
	 * specific create overload.
	 */
	public static TElIDEASymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		CreateByAlgIdMacAlgIdModeManager pv;
		pv = new CreateByAlgIdMacAlgIdModeManager();
		new CreateByAlgIdMacAlgIdModeManager(c,
			"create__fpcvirtualclassmethod__",
			new java.lang.Class[] {java.lang.Class.class, int.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Has an empty body, so the static block's call to it changes nothing.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Declares T as the thrown type while returning RuntimeException, so callers can write throw
	 * rethrow(e) and satisfy the compiler's flow checks even when e is a checked exception.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so no cast runs at run time and the original
		// exception object is thrown as it is.
		throw (T) thrown;
	}

	/**
	 * Callable wrapper for the numeric-ID create target. The three-argument constructor binds by
	 * instance, method name and parameter types, the TMethod one takes an existing method
	 * reference, and the empty one gives a blank object that create fills via fpcDeepCopy.
	 */
	private static final class CreateByAlgIdMode extends FpcBaseProcVarType
	{
		public CreateByAlgIdMode(Object inst, String methodName, java.lang.Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdMode(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgIdMode()
		{
		}

		/**
		 * Boxes the arguments in parameter order, with AlgID becoming an Integer, then casts the
		 * returned object. A bound method returning a different type would fail here with
		 * ClassCastException.
		 */
		public final TElIDEASymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElIDEASymmetricCrypto result;
			result = null;
			Object[] objectsParamHelper_1 = new Object[3];
			objectsParamHelper_1[0] = AlgID;
			objectsParamHelper_1[1] = Mode;
			objectsParamHelper_1[2] = CryptoProvider;
			result = (TElIDEASymmetricCrypto) invokeObjectFunc(objectsParamHelper_1);
			return result;
		}
	}

	/**
	 * Wrapper for the OID create target, with the same three ways to be built as the numeric-ID
	 * wrapper.
	 */
	private static final class CreateByAlgOidMode extends FpcBaseProcVarType
	{
		public CreateByAlgOidMode(Object inst, String methodName, java.lang.Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByAlgOidMode(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgOidMode()
		{
		}

		/**
		 * Places the OID array, mode and provider at indices 0 to 2. The array reference itself is
		 * stored, so the target receives the same byte[] object.
		 */
		public final TElIDEASymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElIDEASymmetricCrypto result;
			result = null;
			Object[] objectsParamHelper_2 = new Object[3];
			objectsParamHelper_2[0] = AlgOID;
			objectsParamHelper_2[1] = Mode;
			objectsParamHelper_2[2] = CryptoProvider;
			result = (TElIDEASymmetricCrypto) invokeObjectFunc(objectsParamHelper_2);
			return result;
		}
	}

	/**
	 * Wrapper for the mode-only create target, which takes two call arguments.
	 */
	private static final class CreateByMode extends FpcBaseProcVarType
	{
		public CreateByMode(Object inst, String methodName, java.lang.Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByMode(TMethod meth)
		{
			super(meth);
		}

		public CreateByMode()
		{
		}

		/**
		 * Two-slot array with mode first and provider second, matching the order in create's Class
		 * list after the leading Class entry.
		 */
		public final TElIDEASymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElIDEASymmetricCrypto result;
			result = null;
			Object[] objectsParamHelper_3 = new Object[2];
			objectsParamHelper_3[0] = Mode;
			objectsParamHelper_3[1] = CryptoProvider;
			result = (TElIDEASymmetricCrypto) invokeObjectFunc(objectsParamHelper_3);
			return result;
		}
	}

	/**
	 * Wrapper for the manager and numeric-ID target.
	 */
	private static final class CreateByAlgIdModeManager extends FpcBaseProcVarType
	{
		public CreateByAlgIdModeManager(Object inst, String methodName, java.lang.Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdModeManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgIdModeManager()
		{
		}

		/**
		 * Four slots: the boxed AlgID, the mode, the manager and the provider, in the order the
		 * target declares them.
		 */
		public final TElIDEASymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElIDEASymmetricCrypto result;
			result = null;
			Object[] objectsParamHelper_4 = new Object[4];
			objectsParamHelper_4[0] = AlgID;
			objectsParamHelper_4[1] = Mode;
			objectsParamHelper_4[2] = Manager;
			objectsParamHelper_4[3] = CryptoProvider;
			result = (TElIDEASymmetricCrypto) invokeObjectFunc(objectsParamHelper_4);
			return result;
		}
	}

	/**
	 * Wrapper for the manager and OID target.
	 */
	private static final class CreateByAlgOidModeManager extends FpcBaseProcVarType
	{
		public CreateByAlgOidModeManager(Object inst, String methodName, java.lang.Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByAlgOidModeManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgOidModeManager()
		{
		}

		/**
		 * Same layout as the numeric manager wrapper, with the byte[] OID in slot 0.
		 */
		public final TElIDEASymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElIDEASymmetricCrypto result;
			result = null;
			Object[] objectsParamHelper_5 = new Object[4];
			objectsParamHelper_5[0] = AlgOID;
			objectsParamHelper_5[1] = Mode;
			objectsParamHelper_5[2] = Manager;
			objectsParamHelper_5[3] = CryptoProvider;
			result = (TElIDEASymmetricCrypto) invokeObjectFunc(objectsParamHelper_5);
			return result;
		}
	}

	/**
	 * Wrapper for the mode and manager target.
	 */
	private static final class CreateByModeManager extends FpcBaseProcVarType
	{
		public CreateByModeManager(Object inst, String methodName, java.lang.Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByModeManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByModeManager()
		{
		}

		/**
		 * Three slots holding mode, manager and provider; the cast back assumes the target returns
		 * this class.
		 */
		public final TElIDEASymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElIDEASymmetricCrypto result;
			result = null;
			Object[] objectsParamHelper_6 = new Object[3];
			objectsParamHelper_6[0] = Mode;
			objectsParamHelper_6[1] = Manager;
			objectsParamHelper_6[2] = CryptoProvider;
			result = (TElIDEASymmetricCrypto) invokeObjectFunc(objectsParamHelper_6);
			return result;
		}
	}

	/**
	 * Wrapper for the target that takes both an algorithm id and a MAC algorithm id.
	 */
	private static final class CreateByAlgIdMacAlgIdMode extends FpcBaseProcVarType
	{
		public CreateByAlgIdMacAlgIdMode(Object inst, String methodName, java.lang.Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdMacAlgIdMode(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgIdMacAlgIdMode()
		{
		}

		/**
		 * Both ints are boxed separately, AlgID at index 0 and MacAlgID at index 1. Swapping them
		 * would pass the ids to the wrong constructor parameters without any error.
		 */
		public final TElIDEASymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElIDEASymmetricCrypto result;
			result = null;
			Object[] objectsParamHelper_7 = new Object[4];
			objectsParamHelper_7[0] = AlgID;
			objectsParamHelper_7[1] = MacAlgID;
			objectsParamHelper_7[2] = Mode;
			objectsParamHelper_7[3] = CryptoProvider;
			result = (TElIDEASymmetricCrypto) invokeObjectFunc(objectsParamHelper_7);
			return result;
		}
	}

	/**
	 * Wrapper for the widest target, which takes both ids, the mode, the manager and the provider.
	 */
	private static final class CreateByAlgIdMacAlgIdModeManager extends FpcBaseProcVarType
	{
		public CreateByAlgIdMacAlgIdModeManager(Object inst, String methodName, java.lang.Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdMacAlgIdModeManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgIdMacAlgIdModeManager()
		{
		}

		/**
		 * Five slots in declaration order. The array length has to stay in step with the six-entry
		 * Class array in create, whose first entry is the class parameter.
		 */
		public final TElIDEASymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElIDEASymmetricCrypto result;
			result = null;
			Object[] objectsParamHelper_8 = new Object[5];
			objectsParamHelper_8[0] = AlgID;
			objectsParamHelper_8[1] = MacAlgID;
			objectsParamHelper_8[2] = Mode;
			objectsParamHelper_8[3] = Manager;
			objectsParamHelper_8[4] = CryptoProvider;
			result = (TElIDEASymmetricCrypto) invokeObjectFunc(objectsParamHelper_8);
			return result;
		}
	}
}
