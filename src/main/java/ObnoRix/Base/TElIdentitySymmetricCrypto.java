/*
 * Wraps the symmetric-crypto base class with constructors, class-level queries and factory methods
 * that mostly forward straight to TElSymmetricCrypto. Several constructors ignore their id or OID
 * argument and give the base the fixed id 28682, while the overloads that take a manager or a MAC
 * id forward what they are given. Each public create(c, ...) builds a small wrapper bound to the
 * class c, the method name "create__fpcvirtualclassmethod__" and a list of parameter types. It
 * copies that wrapper into a fresh instance and calls invoke, which packs the arguments into an
 * Object array. The matching create__fpcvirtualclassmethod__ overloads ignore c and construct this
 * class directly. The isAlgorithmSupported and getDefaultKeyAndBlockLengths overloads, with or
 * without the suffix, pass every argument through unchanged.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Adds no fields, so every instance carries only the state set up by the TElSymmetricCrypto
 * constructor chosen below.
 */
public class TElIdentitySymmetricCrypto extends TElSymmetricCrypto
{
	/**
	 * Runs once when the class is loaded; the helper it calls has an empty body in this class.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElIdentitySymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		// Whatever AlgID is, the base always receives the fixed id 28682, so AlgID is not passed
		// on from here.
		super(28682, Mode, CryptoProvider);
	}

	public TElIdentitySymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		// AlgOID is not passed on either: the base gets the same fixed id 28682.
		super(28682, Mode, CryptoProvider);
	}

	public TElIdentitySymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		// The id is fixed at 28682.
		super(28682, Mode, CryptoProvider);
	}

	public TElIdentitySymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		// Unlike the overloads without a manager, this one forwards AlgID as given.
		super(AlgID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Like the id overload above, this manager overload hands AlgOID to the base unchanged instead
	 * of replacing it with the fixed id.
	 */
	public TElIdentitySymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgOID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Uses the same fixed id as the manager-less overload without an id, so the two mode-only
	 * constructors agree on the algorithm.
	 */
	public TElIdentitySymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(28682, Mode, Manager, CryptoProvider);
	}

	/**
	 * Passes c through untouched, so the base answers for whatever class the caller names, not
	 * necessarily this one.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		final int zero = 0;
		boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * OID counterpart of the query above; the OID array goes to the base as is.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
	{
		final int zero = 0;
		boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
		return result;
	}

	/**
	 * Returns nothing; Lens goes to the base as is, and any lengths it receives come from the base
	 * for the given c and AlgID.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
	}

	/**
	 * Same delegation as the provider-only query, with the manager added as an extra argument to
	 * the base.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		final int zero = 0;
		boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
		return result;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		final int zero = 0;
		boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager version of the length lookup; the argument order matches the base signature exactly.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
	}

	/**
	 * Both the cipher id and the MAC id go to the base unchanged; neither is replaced with the
	 * fixed id.
	 */
	public TElIdentitySymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, MacAlgID, Mode, CryptoProvider);
	}

	public TElIdentitySymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Relies on the base no-argument constructor, so no id, mode or provider is set here.
	 */
	public TElIdentitySymmetricCrypto()
	{
	}

	/**
	 * Ignores c and always builds this class. The constructor it calls drops AlgID:
	 * create__fpcvirtualclassmethod__(c, 5, m, p) ends in super(28682, m, p), so the value 5 never
	 * reaches the base.
	 */
	public static TElIdentitySymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		result = new TElIdentitySymmetricCrypto(AlgID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Typed wrapper over FpcBaseProcVarType whose invoke signature matches the id-based factory,
	 * so callers get a TElIdentitySymmetricCrypto without casting themselves.
	 */
	private static final class CreateByAlgId extends FpcBaseProcVarType
	{
		public CreateByAlgId(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByAlgId(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgId()
		{
		}

		/**
		 * Only the three call arguments are packed; the class c given to the wrapper's constructor
		 * is not among them.
		 */
		public final TElIdentitySymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElIdentitySymmetricCrypto result = null;
			Object[] args = new Object[3];
			Object[] argsAlias = args;
			// The int is boxed to an Integer when stored in the Object array, while the type list
			// built in create names int.class for this slot.
			argsAlias[0] = AlgID;
			argsAlias[1] = Mode;
			argsAlias[2] = CryptoProvider;
			// The cast requires the bound method to return a TElIdentitySymmetricCrypto or null;
			// any other object type raises ClassCastException here.
			result = (TElIdentitySymmetricCrypto)invokeObjectFunc(args);
			return result;
		}

	}

	/**
	 * The wrapper is bound to c rather than to this class, so the create__fpcvirtualclassmethod__
	 * that runs is tied to the class the caller passes.
	 */
	public static TElIdentitySymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		CreateByAlgId procVar = new CreateByAlgId();
		Object placeholder = null;
		// Four type entries against three invoke arguments: the extra leading entry stands for the
		// Class parameter c of the factory method.
		Class[] classes = new Class[4];
		Class[] classTypes = classes;
		// The order here must match the factory parameters exactly: Class, int, mode, provider.
		classTypes[0] = Class.class;
		classTypes[1] = int.class;
		classTypes[2] = TSBSymmetricCryptoMode.class;
		classTypes[3] = TElCustomCryptoProvider.class;
		((CreateByAlgId)new CreateByAlgId(c, "create__fpcvirtualclassmethod__", classes)).fpcDeepCopy(procVar);
		// procVar began empty from the no-argument constructor, so this call must come after the
		// configured wrapper has been copied into it.
		result = procVar.invoke(AlgID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Ignores c, and the constructor it reaches drops AlgOID in favour of the fixed id.
	 */
	public static TElIdentitySymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		result = new TElIdentitySymmetricCrypto(AlgOID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * OID twin of the id wrapper; only the first invoke parameter differs, being a byte array.
	 */
	private static final class CreateByOid extends FpcBaseProcVarType
	{
		public CreateByOid(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByOid(TMethod meth)
		{
			super(meth);
		}

		public CreateByOid()
		{
		}

		/**
		 * A null AlgOID is stored in the array as null; nothing here checks it.
		 */
		public final TElIdentitySymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElIdentitySymmetricCrypto result = null;
			Object[] args = new Object[3];
			Object[] argsAlias = args;
			argsAlias[0] = AlgOID;
			argsAlias[1] = Mode;
			argsAlias[2] = CryptoProvider;
			result = (TElIdentitySymmetricCrypto)invokeObjectFunc(args);
			return result;
		}

	}

	/**
	 * Declares ClassNotFoundException only because Class.forName is used to name the byte array
	 * type.
	 */
	public static TElIdentitySymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElIdentitySymmetricCrypto result = null;
		CreateByOid procVar = new CreateByOid();
		Object placeholder = null;
		Class[] classes = new Class[4];
		Class[] classTypes = classes;
		classTypes[0] = Class.class;
		// "[B" is the JVM's own name for the byte[] class, so this entry matches the byte[] AlgOID
		// parameter.
		classTypes[1] = Class.forName("[B");
		classTypes[2] = TSBSymmetricCryptoMode.class;
		classTypes[3] = TElCustomCryptoProvider.class;
		((CreateByOid)new CreateByOid(c, "create__fpcvirtualclassmethod__", classes)).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgOID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Ignores c; the constructor it uses supplies the fixed id, so no algorithm choice comes from
	 * the caller.
	 */
	public static TElIdentitySymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		result = new TElIdentitySymmetricCrypto(Mode, CryptoProvider);
		return result;
	}

	/**
	 * Two-argument wrapper for the mode-only factory.
	 */
	private static final class CreateByMode extends FpcBaseProcVarType
	{
		public CreateByMode(Object inst, String methodName, Class[] argTypes)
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

		public final TElIdentitySymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElIdentitySymmetricCrypto result = null;
			Object[] args = new Object[2];
			Object[] argsAlias = args;
			argsAlias[0] = Mode;
			argsAlias[1] = CryptoProvider;
			result = (TElIdentitySymmetricCrypto)invokeObjectFunc(args);
			return result;
		}

	}

	/**
	 * Three type entries, Class, mode and provider, against the two values that invoke passes.
	 */
	public static TElIdentitySymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		CreateByMode procVar = new CreateByMode();
		Object placeholder = null;
		Class[] classes = new Class[3];
		Class[] classTypes = classes;
		classTypes[0] = Class.class;
		classTypes[1] = TSBSymmetricCryptoMode.class;
		classTypes[2] = TElCustomCryptoProvider.class;
		((CreateByMode)new CreateByMode(c, "create__fpcvirtualclassmethod__", classes)).fpcDeepCopy(procVar);
		result = procVar.invoke(Mode, CryptoProvider);
		return result;
	}

	/**
	 * Unlike the manager-less id factory, the AlgID given here reaches the base through the
	 * manager constructor.
	 */
	public static TElIdentitySymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		result = new TElIdentitySymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Wrapper for the id-plus-manager factory; its invoke packs four values in signature order.
	 */
	private static final class CreateByAlgIdManager extends FpcBaseProcVarType
	{
		public CreateByAlgIdManager(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgIdManager()
		{
		}

		public final TElIdentitySymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElIdentitySymmetricCrypto result = null;
			Object[] args = new Object[4];
			Object[] argsAlias = args;
			argsAlias[0] = AlgID;
			argsAlias[1] = Mode;
			argsAlias[2] = Manager;
			argsAlias[3] = CryptoProvider;
			result = (TElIdentitySymmetricCrypto)invokeObjectFunc(args);
			return result;
		}

	}

	/**
	 * Five type entries match the five factory parameters, c included, while invoke receives the
	 * last four.
	 */
	public static TElIdentitySymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		CreateByAlgIdManager procVar = new CreateByAlgIdManager();
		Object placeholder = null;
		Class[] classes = new Class[5];
		Class[] classTypes = classes;
		classTypes[0] = Class.class;
		classTypes[1] = int.class;
		classTypes[2] = TSBSymmetricCryptoMode.class;
		classTypes[3] = TElCustomCryptoProviderManager.class;
		classTypes[4] = TElCustomCryptoProvider.class;
		((CreateByAlgIdManager)new CreateByAlgIdManager(c, "create__fpcvirtualclassmethod__", classes)).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * With a manager, AlgOID reaches the base unchanged through the OID-and-manager constructor.
	 */
	public static TElIdentitySymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		result = new TElIdentitySymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

	private static final class CreateByOidManager extends FpcBaseProcVarType
	{
		public CreateByOidManager(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByOidManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByOidManager()
		{
		}

		/**
		 * The slot order AlgOID, mode, manager, provider must match the type list built in the
		 * create below.
		 */
		public final TElIdentitySymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElIdentitySymmetricCrypto result = null;
			Object[] args = new Object[4];
			Object[] argsAlias = args;
			argsAlias[0] = AlgOID;
			argsAlias[1] = Mode;
			argsAlias[2] = Manager;
			argsAlias[3] = CryptoProvider;
			result = (TElIdentitySymmetricCrypto)invokeObjectFunc(args);
			return result;
		}

	}

	/**
	 * Same lookup as the id-and-manager create, except that the second type is the byte array
	 * class, which adds the checked exception.
	 */
	public static TElIdentitySymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElIdentitySymmetricCrypto result = null;
		CreateByOidManager procVar = new CreateByOidManager();
		Object placeholder = null;
		Class[] classes = new Class[5];
		Class[] classTypes = classes;
		classTypes[0] = Class.class;
		// Resolves the byte[] class by its JVM name; this is what lets the method throw
		// ClassNotFoundException.
		classTypes[1] = Class.forName("[B");
		classTypes[2] = TSBSymmetricCryptoMode.class;
		classTypes[3] = TElCustomCryptoProviderManager.class;
		classTypes[4] = TElCustomCryptoProvider.class;
		((CreateByOidManager)new CreateByOidManager(c, "create__fpcvirtualclassmethod__", classes)).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Ignores c; the manager constructor it calls gives the base the fixed id.
	 */
	public static TElIdentitySymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		result = new TElIdentitySymmetricCrypto(Mode, Manager, CryptoProvider);
		return result;
	}

	private static final class CreateByModeManager extends FpcBaseProcVarType
	{
		public CreateByModeManager(Object inst, String methodName, Class[] argTypes)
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
		 * Packs three values; the Class entry in the type list is again left out.
		 */
		public final TElIdentitySymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElIdentitySymmetricCrypto result = null;
			Object[] args = new Object[3];
			Object[] argsAlias = args;
			argsAlias[0] = Mode;
			argsAlias[1] = Manager;
			argsAlias[2] = CryptoProvider;
			result = (TElIdentitySymmetricCrypto)invokeObjectFunc(args);
			return result;
		}

	}

	/**
	 * Four type entries, Class first, for the three values passed to invoke.
	 */
	public static TElIdentitySymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		CreateByModeManager procVar = new CreateByModeManager();
		Object placeholder = null;
		Class[] classes = new Class[4];
		Class[] classTypes = classes;
		classTypes[0] = Class.class;
		classTypes[1] = TSBSymmetricCryptoMode.class;
		classTypes[2] = TElCustomCryptoProviderManager.class;
		classTypes[3] = TElCustomCryptoProvider.class;
		((CreateByModeManager)new CreateByModeManager(c, "create__fpcvirtualclassmethod__", classes)).fpcDeepCopy(procVar);
		result = procVar.invoke(Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Java statics hide rather than override, so a call written as
	 * TElSymmetricCrypto.isAlgorithmSupported reaches the base directly, bypassing this method.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		final int zero = 0;
		boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * Carries ClassNotFoundException from the base signature it calls, unlike the suffixed OID
	 * query above.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		final int zero = 0;
		boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, CryptoProvider);
		return result;
	}

	/**
	 * Unsuffixed twin of the suffixed length lookup; it forwards to the base's unsuffixed method.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
	}

	/**
	 * OID lookup with a checked exception, inherited from the base call.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
	}

	/**
	 * Manager variant; the result is the base answer unchanged.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		final int zero = 0;
		boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * OID and manager query; any ClassNotFoundException from the base reaches the caller.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		final int zero = 0;
		boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Forwards the manager and Lens untouched to the base lookup.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
	}

	/**
	 * Last of the length lookups; like the other OID forms here, it declares
	 * ClassNotFoundException.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
	}

	/**
	 * Ignores c; both AlgID and MacAlgID reach the base through the MAC constructor, so this
	 * factory keeps the caller's ids.
	 */
	public static TElIdentitySymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		result = new TElIdentitySymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Wrapper for the MAC factory; the two ints travel as separate boxed slots.
	 */
	private static final class CreateByMacAlgId extends FpcBaseProcVarType
	{
		public CreateByMacAlgId(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByMacAlgId(TMethod meth)
		{
			super(meth);
		}

		public CreateByMacAlgId()
		{
		}

		/**
		 * The cipher id goes in slot 0 and the MAC id in slot 1, matching the two int.class
		 * entries built in create.
		 */
		public final TElIdentitySymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElIdentitySymmetricCrypto result = null;
			Object[] args = new Object[4];
			Object[] argsAlias = args;
			argsAlias[0] = AlgID;
			argsAlias[1] = MacAlgID;
			argsAlias[2] = Mode;
			argsAlias[3] = CryptoProvider;
			result = (TElIdentitySymmetricCrypto)invokeObjectFunc(args);
			return result;
		}

	}

	/**
	 * Two consecutive int.class entries mean that swapping AlgID and MacAlgID would still match by
	 * type, so order alone keeps them apart.
	 */
	public static TElIdentitySymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		CreateByMacAlgId procVar = new CreateByMacAlgId();
		Object placeholder = null;
		Class[] classes = new Class[5];
		Class[] classTypes = classes;
		classTypes[0] = Class.class;
		classTypes[1] = int.class;
		classTypes[2] = int.class;
		classTypes[3] = TSBSymmetricCryptoMode.class;
		classTypes[4] = TElCustomCryptoProvider.class;
		((CreateByMacAlgId)new CreateByMacAlgId(c, "create__fpcvirtualclassmethod__", classes)).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Most complete factory: it ignores c and forwards both ids, the mode, the manager and the
	 * provider.
	 */
	public static TElIdentitySymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		result = new TElIdentitySymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	private static final class CreateByMacAlgIdManager extends FpcBaseProcVarType
	{
		public CreateByMacAlgIdManager(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateByMacAlgIdManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByMacAlgIdManager()
		{
		}

		/**
		 * Five slots, the largest array here; its order must match the six-entry type list minus
		 * the leading Class.
		 */
		public final TElIdentitySymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElIdentitySymmetricCrypto result = null;
			Object[] args = new Object[5];
			Object[] argsAlias = args;
			argsAlias[0] = AlgID;
			argsAlias[1] = MacAlgID;
			argsAlias[2] = Mode;
			argsAlias[3] = Manager;
			argsAlias[4] = CryptoProvider;
			result = (TElIdentitySymmetricCrypto)invokeObjectFunc(args);
			return result;
		}

	}

	/**
	 * Six type entries for five invoke arguments: Class, int, int, mode, manager, provider.
	 */
	public static TElIdentitySymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElIdentitySymmetricCrypto result = null;
		CreateByMacAlgIdManager procVar = new CreateByMacAlgIdManager();
		Object placeholder = null;
		Class[] classes = new Class[6];
		Class[] classTypes = classes;
		classTypes[0] = Class.class;
		classTypes[1] = int.class;
		classTypes[2] = int.class;
		classTypes[3] = TSBSymmetricCryptoMode.class;
		classTypes[4] = TElCustomCryptoProviderManager.class;
		classTypes[5] = TElCustomCryptoProvider.class;
		((CreateByMacAlgIdManager)new CreateByMacAlgIdManager(c, "create__fpcvirtualclassmethod__", classes)).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Called from the static block at class load; its body is empty here, so the call has no
	 * effect.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

}
