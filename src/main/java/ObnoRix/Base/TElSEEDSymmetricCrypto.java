/*
 * Provides a SEED-flavoured subclass of TElSymmetricCrypto whose instance behaviour is entirely
 * inherited; the class only adds constructors, static factories and static lookups. Every
 * constructor forwards its arguments to the matching base constructor, and the two overloads that
 * take no algorithm identifier then overwrite FAlgID with a fixed value. Each public create
 * overload builds a ProcVar holder from the class argument, the name
 * "create__fpcvirtualclassmethod__" and a parameter-type array, invokes it, and casts the returned
 * object. The isAlgorithmSupported and getDefaultKeyAndBlockLengths overloads pass every argument
 * straight to TElSymmetricCrypto and return its answer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Declares no fields of its own, so all instance state, including FAlgID, lives in
 * TElSymmetricCrypto.
 */
public class TElSEEDSymmetricCrypto extends TElSymmetricCrypto
{
	static
	{
		// Runs once when the class is loaded; the helper it calls has an empty body, so loading
		// has no side effect here.
		fpc_init_typed_consts_helper();
	}
	/****************************************************************************/
	/* Constructors                                                             */
	/****************************************************************************/
	public TElSEEDSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		// AlgID is handed to the base unchanged and is not checked against the value the
		// identifier-less constructors assign.
		super(AlgID, Mode, CryptoProvider);
	}

	public TElSEEDSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		// The OID byte array goes to the base as given; this class neither copies nor inspects it.
		super(AlgOID, Mode, CryptoProvider);
	}

	/**
	 * Like the Manager overload, this one assigns FAlgID. It does so after super returns, so it
	 * replaces any value the base set.
	 */
	public TElSEEDSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(Mode, CryptoProvider);
		// SEED algorithm identifier
		FAlgID = 28704;
	}

	public TElSEEDSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		// Same forwarding as the three-argument AlgID constructor, with the Manager added in the
		// position the base expects.
		super(AlgID, Mode, Manager, CryptoProvider);
	}

	public TElSEEDSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgOID, Mode, Manager, CryptoProvider);
	}

	public TElSEEDSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(Mode, Manager, CryptoProvider);
		// Keep this value equal to the one in the three-argument constructor; these two are the
		// only statements in the class that write FAlgID.
		FAlgID = 28704;
	}

	/**
	 * Static, so it hides the base method instead of overriding it and is reached only when code
	 * names this class; c is passed on unchanged and the base's answer is returned as is.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * OID form of the lookup above, with the same pass-through of c and the result.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
		return result;
	}

	/**
	 * Returns nothing; the base reports its findings only through the Lens object the caller
	 * supplies, so callers read the lengths from Lens afterwards.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
	}

	/**
	 * OID form of the length lookup; Lens is again the only output channel.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
	}

	/**
	 * Manager variant of the AlgID support check, forwarding all four arguments in their original
	 * order.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager variant of the OID support check, forwarding all four arguments in their original
	 * order.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Manager variant of the AlgID length lookup; Lens is filled by the base.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
	}

	/**
	 * Manager variant of the OID length lookup; Lens is filled by the base.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
	}

	public TElSEEDSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		// Passes both the cipher and the MAC identifier through; this class never reads MacAlgID
		// itself.
		super(AlgID, MacAlgID, Mode, CryptoProvider);
	}

	public TElSEEDSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Calls the base no-argument constructor implicitly and, unlike the identifier-less overloads,
	 * does not assign FAlgID.
	 */
	public TElSEEDSymmetricCrypto() {}

	/**
	 * Whatever class c names, the result is always a new instance of exactly this class, built by
	 * the matching three-argument constructor.
	 */
	public static TElSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		result = new TElSEEDSymmetricCrypto(AlgID, Mode, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// An empty holder receives a deep copy of one built from c, the method name and a type
		// array; that second holder is discarded. The type array begins with Class.class and must
		// list exactly the parameters of the create__fpcvirtualclassmethod__ overload above, so
		// change both together.
		ProcVarCreate1 procVar = new ProcVarCreate1();
		((ProcVarCreate1) new ProcVarCreate1(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(procVar);
		// The argument list omits c and starts at AlgID; for example create(c, id, mode, prov)
		// becomes invoke(id, mode, prov), which packs {id, mode, prov} and casts the result.
		result = procVar.invoke(AlgID, Mode, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		result = new TElSEEDSymmetricCrypto(AlgOID, Mode, CryptoProvider);
		return result;
	}

	/**
	 * Unlike the AlgID form, this overload declares ClassNotFoundException, so callers must catch
	 * or rethrow it.
	 */
	public static TElSEEDSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElSEEDSymmetricCrypto result = null;
		// Same copy-then-invoke pattern as the AlgID create; here the type array carries
		// byte[].class in second place.
		ProcVarCreate2 procVar = new ProcVarCreate2();
		((ProcVarCreate2) new ProcVarCreate2(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgOID, Mode, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// Goes through the constructor that sets FAlgID after super, so the result carries the
		// fixed identifier.
		result = new TElSEEDSymmetricCrypto(Mode, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// The type array has only three entries because this overload takes no identifier; it must
		// match the three-parameter create__fpcvirtualclassmethod__ exactly.
		ProcVarCreate3 procVar = new ProcVarCreate3();
		((ProcVarCreate3) new ProcVarCreate3(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(procVar);
		result = procVar.invoke(Mode, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// Builds the instance directly through the four-argument AlgID constructor with a Manager.
		result = new TElSEEDSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// Manager variant of the AlgID create; Manager sits between the mode and the provider in
		// both the type array and the invoke call.
		ProcVarCreate4 procVar = new ProcVarCreate4();
		((ProcVarCreate4) new ProcVarCreate4(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// Builds the instance directly through the four-argument OID constructor with a Manager.
		result = new TElSEEDSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		TElSEEDSymmetricCrypto result = null;
		// OID and Manager variant; declares ClassNotFoundException like the other OID create
		// overload.
		ProcVarCreate5 procVar = new ProcVarCreate5();
		((ProcVarCreate5) new ProcVarCreate5(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// Goes through the Manager constructor that assigns FAlgID after super.
		result = new TElSEEDSymmetricCrypto(Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// The type array matches the three-argument Manager create__fpcvirtualclassmethod__
		// signature, with Class.class first.
		ProcVarCreate6 procVar = new ProcVarCreate6();
		((ProcVarCreate6) new ProcVarCreate6(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(procVar);
		result = procVar.invoke(Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Calls the base's plain-named method, not this class's __fpcvirtualclassmethod__ variant, so
	 * the two families stay independent here.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, CryptoProvider);
		return result;
	}

	/**
	 * Declares ClassNotFoundException because the base OID overload it forwards to declares it.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, CryptoProvider);
		return result;
	}

	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		// Plain-named AlgID length lookup; the base fills Lens in place.
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
	}

	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		// OID length lookup; declares ClassNotFoundException, like every other byte[] overload in
		// the plain-named family.
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = false;
		// Manager variant of the plain-named AlgID support check.
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
		return result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		boolean result = false;
		// Manager variant of the plain-named OID support check; also declares
		// ClassNotFoundException.
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
		return result;
	}

	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		// Manager variant of the plain-named AlgID length lookup.
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
	}

	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		// Manager variant of the plain-named OID length lookup.
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
	}

	public static TElSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// Uses the constructor that takes both a cipher and a MAC identifier.
		result = new TElSEEDSymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// The type array holds int.class twice, for AlgID and MacAlgID, in the same order invoke
		// passes them.
		ProcVarCreate7 procVar = new ProcVarCreate7();
		((ProcVarCreate7) new ProcVarCreate7(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// Uses the constructor that takes both identifiers and a Manager.
		result = new TElSEEDSymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	public static TElSEEDSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSEEDSymmetricCrypto result = null;
		// Six-entry type array: the class, two ints, the mode, the Manager and the provider,
		// matching the create__fpcvirtualclassmethod__ above.
		ProcVarCreate8 procVar = new ProcVarCreate8();
		((ProcVarCreate8) new ProcVarCreate8(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(procVar);
		result = procVar.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}

	/**
	 * Empty body; the static initializer is its only caller in this class.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Typed wrapper over FpcBaseProcVarType, so the first create overload gets compile-time
	 * checking of invoke's arguments and return type.
	 */
	private static final class ProcVarCreate1 extends FpcBaseProcVarType
	{
		public ProcVarCreate1(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ProcVarCreate1(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreate1()
		{
		}

		public final TElSEEDSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElSEEDSymmetricCrypto result = null;
			// Arguments are packed in declaration order, AlgID autoboxed to Integer; a null result
			// passes the cast, while an object of another type throws ClassCastException.
			result = (TElSEEDSymmetricCrypto)invokeObjectFunc(new Object[]{AlgID, Mode, CryptoProvider});
			return result;
		}
	}

	/**
	 * Holder for the OID create overload without a Manager.
	 */
	private static final class ProcVarCreate2 extends FpcBaseProcVarType
	{
		public ProcVarCreate2(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ProcVarCreate2(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreate2()
		{
		}

		public final TElSEEDSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElSEEDSymmetricCrypto result = null;
			// The byte array is placed into the Object array by reference.
			result = (TElSEEDSymmetricCrypto)invokeObjectFunc(new Object[]{AlgOID, Mode, CryptoProvider});
			return result;
		}
	}

	/**
	 * Holder for the create overload that takes only a mode and a provider.
	 */
	private static final class ProcVarCreate3 extends FpcBaseProcVarType
	{
		public ProcVarCreate3(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ProcVarCreate3(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreate3()
		{
		}

		public final TElSEEDSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElSEEDSymmetricCrypto result = null;
			// Two-element argument array, since this overload has no identifier.
			result = (TElSEEDSymmetricCrypto)invokeObjectFunc(new Object[]{Mode, CryptoProvider});
			return result;
		}
	}

	/**
	 * Holder for the AlgID create overload with a Manager.
	 */
	private static final class ProcVarCreate4 extends FpcBaseProcVarType
	{
		public ProcVarCreate4(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ProcVarCreate4(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreate4()
		{
		}

		public final TElSEEDSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElSEEDSymmetricCrypto result = null;
			// Order must stay AlgID, Mode, Manager, CryptoProvider to match the type array built
			// in the caller.
			result = (TElSEEDSymmetricCrypto)invokeObjectFunc(new Object[]{AlgID, Mode, Manager, CryptoProvider});
			return result;
		}
	}

	/**
	 * Holder for the OID create overload with a Manager.
	 */
	private static final class ProcVarCreate5 extends FpcBaseProcVarType
	{
		public ProcVarCreate5(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ProcVarCreate5(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreate5()
		{
		}

		public final TElSEEDSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElSEEDSymmetricCrypto result = null;
			// Same ordering rule as ProcVarCreate4, with the OID array in place of the integer
			// identifier.
			result = (TElSEEDSymmetricCrypto)invokeObjectFunc(new Object[]{AlgOID, Mode, Manager, CryptoProvider});
			return result;
		}
	}

	/**
	 * Holder for the identifier-less create overload with a Manager.
	 */
	private static final class ProcVarCreate6 extends FpcBaseProcVarType
	{
		public ProcVarCreate6(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ProcVarCreate6(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreate6()
		{
		}

		public final TElSEEDSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElSEEDSymmetricCrypto result = null;
			// Three arguments: mode, manager and provider, in that order.
			result = (TElSEEDSymmetricCrypto)invokeObjectFunc(new Object[]{Mode, Manager, CryptoProvider});
			return result;
		}
	}

	/**
	 * Holder for the create overload that carries a MAC identifier.
	 */
	private static final class ProcVarCreate7 extends FpcBaseProcVarType
	{
		public ProcVarCreate7(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ProcVarCreate7(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreate7()
		{
		}

		public final TElSEEDSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElSEEDSymmetricCrypto result = null;
			// Both integers are autoboxed; AlgID must come before MacAlgID to line up with the two
			// int.class entries.
			result = (TElSEEDSymmetricCrypto)invokeObjectFunc(new Object[]{AlgID, MacAlgID, Mode, CryptoProvider});
			return result;
		}
	}

	/**
	 * Holder for the MAC-identifier create overload with a Manager.
	 */
	private static final class ProcVarCreate8 extends FpcBaseProcVarType
	{
		public ProcVarCreate8(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ProcVarCreate8(TMethod meth)
		{
			super(meth);
		}

		public ProcVarCreate8()
		{
		}

		public final TElSEEDSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElSEEDSymmetricCrypto result = null;
			// Five arguments, in the order of the six-entry type array minus its leading
			// Class.class.
			result = (TElSEEDSymmetricCrypto)invokeObjectFunc(new Object[]{AlgID, MacAlgID, Mode, Manager, CryptoProvider});
			return result;
		}
	}
}
