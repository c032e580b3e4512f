/*
 * Adds a counter value to TElSymmetricCrypto and leaves the cipher work to the parent. The counter
 * sits in the FCounter field until a provider context (FContext) exists, and after that it lives
 * in that context's CHACHA20_COUNTER property. The static support and key/block-length queries
 * pass straight through to the parent. Each create(Class, ...) overload wraps the static
 * create__fpcvirtualclassmethod__ with the same parameters in a small FpcBaseProcVarType subclass
 * and calls it by name and exact parameter types. That static method ignores its class argument
 * and calls the matching constructor. Some constructors send the parent the constant ID 28708
 * whatever algorithm argument they get, and others pass the caller's ID or OID on.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Overrides no encrypt or decrypt step; the only instance state it adds is FCounter, and the only
 * instance hook it redefines is init.
 */
public class TElChaCha20SymmetricCrypto extends TElSymmetricCrypto
{
	/**
	 * Written on every setCounter call, but read by getCounter only while FContext is null, so a
	 * value set before a context exists is still held here.
	 */
	int FCounter;
	/**
	 * Has two sources: with no context it returns FCounter, which init resets to 0, and with a
	 * context it decodes the context's counter property and ignores the field. Example:
	 * setCounter(5) with no context, then getCounter returns 5; once a context exists, it returns
	 * whatever that context's property holds.
	 */
	public final int getCounter()
	{
		int result = 0;
		if (FContext == null) {
			result = FCounter;
		}
		else {
			// The property key constant is wrapped as a byte array and the returned buffer is read
			// back as an integer; this path neither reads nor updates FCounter.
			result = SBCryptoProvUtils.getIntegerPropFromBuffer(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CHACHA20_COUNTER), null), 0);
		}
		return result;
	}
	
	/**
	 * Stores Value in the field first, on every call, so the value survives until a context
	 * appears; then, only if a context already exists, encodes Value into a buffer and writes it
	 * as the context's counter property as well.
	 */
	public final void setCounter(int Value)
	{
		FCounter = Value;
		if (FContext != null) {
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CHACHA20_COUNTER), SBCryptoProvUtils.getBufferFromInteger(Value));
		}
	}
	
	/**
	 * Runs the parent's initialisation before resetting the counter field to 0; the reset touches
	 * only the field, never a context property.
	 */
	protected void init()
	{
		super.init();
		FCounter = 0;
	}
	
	/**
	 * The AlgID argument is not passed on: the parent receives the constant 28708 whatever ID the
	 * caller gives.
	 */
	public TElChaCha20SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(28708, Mode, CryptoProvider);
		// Assigned after super returns, so FMode ends up as the caller's Mode whatever the parent
		// constructor stored there; the other constructors with this line behave the same way.
		FMode = Mode;
	}
	
	/**
	 * AlgOID is likewise not passed on; the int literal 28708 sends this call to the parent's
	 * integer-ID constructor, not its OID one.
	 */
	public TElChaCha20SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(28708, Mode, CryptoProvider);
		FMode = Mode;
	}
	
	/**
	 * Same effect as the two constructors above, since both of them drop their algorithm argument
	 * and pass 28708 too.
	 */
	public TElChaCha20SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(28708, Mode, CryptoProvider);
		FMode = Mode;
	}
	
	/**
	 * Unlike the three constructors above, which fix the algorithm ID, this one and the next
	 * hand the caller's ID or OID, manager and provider straight to the parent.
	 */
	public TElChaCha20SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(AlgID, Mode, Manager, CryptoProvider);
		FMode = Mode;
	}
	
	public TElChaCha20SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(AlgOID, Mode, Manager, CryptoProvider);
		FMode = Mode;
	}
	
	/**
	 * The manager form without an algorithm argument still sends 28708, together with Manager and
	 * CryptoProvider, to the parent.
	 */
	public TElChaCha20SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(28708, Mode, Manager, CryptoProvider);
		FMode = Mode;
	}
	
	/**
	 * These static overloads pass every argument, including the class c, to the TElSymmetricCrypto
	 * method of the same name and return its answer unchanged.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, CryptoProvider);
		return result;
	}
	
	/**
	 * Declares ClassNotFoundException because the parent call it wraps may throw it; the byte[]
	 * overloads of the query methods below do the same.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, CryptoProvider);
		return result;
	}
	
	/**
	 * Fills Lens only through the parent; nothing in this class adjusts the key or block lengths
	 * afterwards.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
		return result;
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
		return result;
	}
	
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
	}
	
	/**
	 * Unlike the constructors above, the two MAC-ID forms pass AlgID on unchanged and do not
	 * assign FMode themselves, leaving the mode to the parent constructor.
	 */
	public TElChaCha20SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		super(AlgID, MacAlgID, Mode, CryptoProvider);
	}
	
	public TElChaCha20SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
	}
	
	/**
	 * Runs only the parent's no-argument constructor; no mode or algorithm is set here.
	 */
	public TElChaCha20SymmetricCrypto() {
	}
	
	/**
	 * These overloads mirror the ones above but call the parent's __fpcvirtualclassmethod__
	 * versions, and their byte[] forms declare no checked exception.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
		return result;
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
		return result;
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
		return result;
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		boolean result = false;
		result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
		return result;
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
	}
	
	/**
	 * Ignores c and calls the constructor that drops AlgID, so the parent receives 28708;
	 * create(c, AlgID, Mode, CryptoProvider) reaches this method by name.
	 */
	public static TElChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		result = new TElChaCha20SymmetricCrypto(AlgID, Mode, CryptoProvider);
		return result;
	}

    // Reflective call to the class's create__fpcvirtualclassmethod__ overload, so subclasses dispatch virtually.
    private static final class CreateById extends FpcBaseProcVarType {

        /**
         * The only constructor used in this file: create passes c as the instance, the target
         * method name and the exact parameter types.
         */
        public CreateById(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        /**
         * This constructor and the no-argument one below only pass through to FpcBaseProcVarType;
         * nothing in this file calls them.
         */
        public CreateById(TMethod meth) {
            super(meth);
        }

        public CreateById() {
            super();
        }

        /**
         * Boxes AlgID into an Integer in the argument array, hands the array to invokeObjectFunc
         * and casts the reply; a non-null reply of another type fails here with
         * ClassCastException.
         */
        public final TElChaCha20SymmetricCrypto
        invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            TElChaCha20SymmetricCrypto result = null;
            { Object[] args = new Object[]{AlgID, Mode, CryptoProvider}; result = (TElChaCha20SymmetricCrypto) this.invokeObjectFunc(args); }
            return result;
        }
    }
	
	/**
	 * The type list starts with Class.class and uses int.class, so it names the (Class, int, Mode,
	 * Provider) overload and not one taking an Integer. The argument array built in invoke leaves
	 * out c, which the wrapper was given as its instance.
	 */
	public static TElChaCha20SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		CreateById pv;
		{ Class[] paramTypes = new Class[] { Class.class,  int.class,  TSBSymmetricCryptoMode.class,  TElCustomCryptoProvider.class };
            pv = new CreateById(c, "create__fpcvirtualclassmethod__", paramTypes); }
		// A new wrapper is built for every create call; nothing is cached between calls.
		result = pv.invoke(AlgID, Mode, CryptoProvider);
		return result;
	}

    /**
     * Same wrapper shape as the one above, but for the byte[] OID signature; its invoke passes the
     * OID array itself as one argument.
     */
    private static final class CreateByOid extends FpcBaseProcVarType {

        public CreateByOid(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByOid(TMethod meth) {
            super(meth);
        }

        public CreateByOid() {
            super();
        }

        public final TElChaCha20SymmetricCrypto
        invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            TElChaCha20SymmetricCrypto result = null;
            { Object[] args = new Object[]{AlgOID, Mode, CryptoProvider}; result = (TElChaCha20SymmetricCrypto) this.invokeObjectFunc(args); }
            return result;
        }
    }

	/**
	 * c is unused; the constructor called here drops AlgOID and sends 28708 to the parent.
	 */
	public static TElChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		result = new TElChaCha20SymmetricCrypto(AlgOID, Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * Class.forName("[B") yields byte[].class and is the only call in this method that can throw
	 * ClassNotFoundException, which is why the method declares it.
	 */
	public static TElChaCha20SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		TElChaCha20SymmetricCrypto result = null;
		CreateByOid pv;
		{ Class[] paramTypes = new Class[] { Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class,  TElCustomCryptoProvider.class };
            pv = new CreateByOid(c, "create__fpcvirtualclassmethod__", paramTypes); }
		result = pv.invoke(AlgOID, Mode, CryptoProvider);
		return result;
	}

    /**
     * Wrapper for the mode-only signature; its argument array holds just Mode and CryptoProvider.
     */
    private static final class CreateByMode extends FpcBaseProcVarType {

        public CreateByMode(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByMode(TMethod meth) {
            super(meth);
        }

        public CreateByMode() {
            super();
        }

        public final TElChaCha20SymmetricCrypto
        invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            TElChaCha20SymmetricCrypto result = null;
            { Object[] args = new Object[]{Mode, CryptoProvider}; result = (TElChaCha20SymmetricCrypto) this.invokeObjectFunc(args); }
            return result;
        }
    }

	/**
	 * Builds through the mode-only constructor; c is not used.
	 */
	public static TElChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		result = new TElChaCha20SymmetricCrypto(Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * With no int or byte[] entry, the type list can only match the (Class, Mode, Provider)
	 * overload of create__fpcvirtualclassmethod__.
	 */
	public static TElChaCha20SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		CreateByMode pv;
		{ Class[] paramTypes = new Class[] { Class.class,  TSBSymmetricCryptoMode.class,  TElCustomCryptoProvider.class };
            pv = new CreateByMode(c, "create__fpcvirtualclassmethod__", paramTypes); }
		result = pv.invoke(Mode, CryptoProvider);
		return result;
	}

    /**
     * Wrapper for the ID-plus-manager signature; its invoke boxes AlgID and keeps the argument
     * order of the type list.
     */
    private static final class CreateByIdManager extends FpcBaseProcVarType {

        public CreateByIdManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByIdManager(TMethod meth) {
            super(meth);
        }

        public CreateByIdManager() {
            super();
        }

        public final TElChaCha20SymmetricCrypto
        invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            TElChaCha20SymmetricCrypto result = null;
            { Object[] args = new Object[]{AlgID, Mode, Manager, CryptoProvider}; result = (TElChaCha20SymmetricCrypto) this.invokeObjectFunc(args); }
            return result;
        }
    }

	/**
	 * Calls the manager constructor that hands AlgID on to the parent instead of replacing it with
	 * 28708.
	 */
	public static TElChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		result = new TElChaCha20SymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * The five-entry type list, with TElCustomCryptoProviderManager.class before the provider,
	 * selects the manager overload; leaving an entry out would make the lookup target a different
	 * overload.
	 */
	public static TElChaCha20SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		CreateByIdManager pv;
		{ Class[] paramTypes = new Class[] { Class.class,  int.class,  TSBSymmetricCryptoMode.class,  TElCustomCryptoProviderManager.class,  TElCustomCryptoProvider.class };
            pv = new CreateByIdManager(c, "create__fpcvirtualclassmethod__", paramTypes); }
		result = pv.invoke(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}

    /**
     * Wrapper for the OID-plus-manager signature, matching the byte[] entry built with
     * Class.forName below.
     */
    private static final class CreateByOidManager extends FpcBaseProcVarType {

        public CreateByOidManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByOidManager(TMethod meth) {
            super(meth);
        }

        public CreateByOidManager() {
            super();
        }

        public final TElChaCha20SymmetricCrypto
        invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            TElChaCha20SymmetricCrypto result = null;
            { Object[] args = new Object[]{AlgOID, Mode, Manager, CryptoProvider}; result = (TElChaCha20SymmetricCrypto) this.invokeObjectFunc(args); }
            return result;
        }
    }

	/**
	 * Passes AlgOID to the parent's OID constructor, unlike the manager-less OID form, which drops
	 * it.
	 */
	public static TElChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		result = new TElChaCha20SymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * As in the other OID create, Class.forName("[B") is the only call here that can throw
	 * ClassNotFoundException.
	 */
	public static TElChaCha20SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
		TElChaCha20SymmetricCrypto result = null;
		CreateByOidManager pv;
		{ Class[] paramTypes = new Class[] { Class.class,  Class.forName("[B"),  TSBSymmetricCryptoMode.class,  TElCustomCryptoProviderManager.class,  TElCustomCryptoProvider.class };
            pv = new CreateByOidManager(c, "create__fpcvirtualclassmethod__", paramTypes); }
		result = pv.invoke(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}

    /**
     * Wrapper for the mode-plus-manager signature; its argument array carries no algorithm value.
     */
    private static final class CreateByModeManager extends FpcBaseProcVarType {

        public CreateByModeManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByModeManager(TMethod meth) {
            super(meth);
        }

        public CreateByModeManager() {
            super();
        }

        public final TElChaCha20SymmetricCrypto
        invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            TElChaCha20SymmetricCrypto result = null;
            { Object[] args = new Object[]{Mode, Manager, CryptoProvider}; result = (TElChaCha20SymmetricCrypto) this.invokeObjectFunc(args); }
            return result;
        }
    }

	/**
	 * Reaches the constructor that still sends the constant 28708 to the parent along with Manager
	 * and CryptoProvider.
	 */
	public static TElChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		result = new TElChaCha20SymmetricCrypto(Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * The type list has Class, mode, manager and provider, with no algorithm entry, so only the
	 * mode-plus-manager overload matches.
	 */
	public static TElChaCha20SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		CreateByModeManager pv;
		{ Class[] paramTypes = new Class[] { Class.class,  TSBSymmetricCryptoMode.class,  TElCustomCryptoProviderManager.class,  TElCustomCryptoProvider.class };
            pv = new CreateByModeManager(c, "create__fpcvirtualclassmethod__", paramTypes); }
		result = pv.invoke(Mode, Manager, CryptoProvider);
		return result;
	}

    /**
     * Wrapper for the two-ID signature; invoke boxes AlgID and MacAlgID into Integers in that
     * order.
     */
    private static final class CreateByIdMac extends FpcBaseProcVarType {

        public CreateByIdMac(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByIdMac(TMethod meth) {
            super(meth);
        }

        public CreateByIdMac() {
            super();
        }

        public final TElChaCha20SymmetricCrypto
        invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
            TElChaCha20SymmetricCrypto result = null;
            { Object[] args = new Object[]{AlgID, MacAlgID, Mode, CryptoProvider}; result = (TElChaCha20SymmetricCrypto) this.invokeObjectFunc(args); }
            return result;
        }
    }

	/**
	 * c is ignored; the constructor called here passes AlgID and MacAlgID to the parent and leaves
	 * FMode to it.
	 */
	public static TElChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		result = new TElChaCha20SymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * Two int.class entries in a row match the (Class, int, int, Mode, Provider) overload;
	 * swapping AlgID and MacAlgID would still match it, so their order has to be kept right by the
	 * caller.
	 */
	public static TElChaCha20SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		CreateByIdMac pv;
		{ Class[] paramTypes = new Class[] { Class.class,  int.class,  int.class,  TSBSymmetricCryptoMode.class,  TElCustomCryptoProvider.class };
            pv = new CreateByIdMac(c, "create__fpcvirtualclassmethod__", paramTypes); }
		result = pv.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}

    /**
     * Wrapper for the two-ID-plus-manager signature, the longest argument array in this file.
     */
    private static final class CreateByIdMacManager extends FpcBaseProcVarType {

        public CreateByIdMacManager(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateByIdMacManager(TMethod meth) {
            super(meth);
        }

        public CreateByIdMacManager() {
            super();
        }

        public final TElChaCha20SymmetricCrypto
        invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
            TElChaCha20SymmetricCrypto result = null;
            { Object[] args = new Object[]{AlgID, MacAlgID, Mode, Manager, CryptoProvider}; result = (TElChaCha20SymmetricCrypto) this.invokeObjectFunc(args); }
            return result;
        }
    }

	/**
	 * Goes to the constructor that passes both IDs, the manager and the provider on to the parent
	 * without setting FMode.
	 */
	public static TElChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		result = new TElChaCha20SymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * The six-entry type list must mirror the static overload's parameters exactly, including both
	 * int.class entries and the manager type.
	 */
	public static TElChaCha20SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElChaCha20SymmetricCrypto result = null;
		CreateByIdMacManager pv;
		{ Class[] paramTypes = new Class[] { Class.class,  int.class,  int.class,  TSBSymmetricCryptoMode.class,  TElCustomCryptoProviderManager.class,  TElCustomCryptoProvider.class };
            pv = new CreateByIdMacManager(c, "create__fpcvirtualclassmethod__", paramTypes); }
		result = pv.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * Has an empty body, so the static initializer that calls it does nothing when the class is
	 * loaded.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
	static {
    fpc_init_typed_consts_helper();}
}
