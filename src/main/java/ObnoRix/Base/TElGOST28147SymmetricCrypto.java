/*
 * Wraps a symmetric cipher whose provider context takes three extra settings (a param-set byte
 * string, an S-box byte string and a key-meshing flag) and forwards them to the crypto provider.
 * The settings live in fields. Each setter also pushes its value into the live context when one
 * exists, while initializeEncryption and initializeDecryption release any old context and open a
 * new one with the settings packed into a TElCPParameters list. Key material must be set before
 * either initialize call, or the call throws. The constructors and static create overloads differ
 * only in how the algorithm is picked: by numeric ID, by OID or by a fixed ID, optionally with a
 * manager or a MAC ID. The static support and key-length queries delegate unchanged to
 * TElSymmetricCrypto.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElGOST28147SymmetricCrypto extends TElSymmetricCrypto 
{
	/**
	 * Param-set bytes sent under the GOST28147_1989_PARAMSET context property; when empty the
	 * property is left out of the list built at initialize time. The field holds a private copy,
	 * because the setter clones its input and the getter returns a clone.
	 */
	byte[] FParamSet;
	/**
	 * S-box bytes sent under the GOST28147_1989_PARAMETERS context property, with the same
	 * empty-means-omitted and copy rules as FParamSet.
	 */
	byte[] FSBoxes;
	/**
	 * Key-meshing flag. Unlike the two byte fields, it is added to every parameter list and pushed
	 * to any open context, whether it is true or false.
	 */
	boolean FUseKeyMeshing;
	/**
	 * Returns a clone, so a caller editing the result changes neither the stored bytes nor what
	 * the next initialize call sends.
	 */
	public final byte[] getParamSet() 
	{
		byte[] result = new byte[0];
		result = SBUtils.cloneArray(FParamSet);
		return result;
	}
	
	/**
	 * Stores a clone, then updates the live context only if there is one and the new value is
	 * non-empty. A null or empty value therefore leaves the old param set on an open context; it
	 * takes effect only at the next initialize call, which then omits the property. Example: set
	 * {1,2} with a context open, then set {}: the context still holds {1,2} while FParamSet is
	 * empty.
	 */
	public final void setParamSet(byte[] Value) 
	{
		FParamSet = SBUtils.cloneArray(Value);
		if (FContext != null && (FParamSet == null ? 0 : FParamSet.length) > 0)
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMSET), FParamSet);
	}
	
	/**
	 * Returns a clone for the same reason as getParamSet.
	 */
	public final byte[] getSBoxes() 
	{
		byte[] result = new byte[0];
		result = SBUtils.cloneArray(FSBoxes);
		return result;
	}
	
	/**
	 * Same push rule as setParamSet, but under the PARAMETERS property: a null or empty value
	 * changes only the field, never an open context.
	 */
	public final void setSBoxes(byte[] Value) 
	{
		FSBoxes = SBUtils.cloneArray(Value);
		if (FContext != null && (FSBoxes == null ? 0 : FSBoxes.length) > 0)
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMETERS), FSBoxes);
	}
	
	public final boolean getUseKeyMeshing() 
	{
		boolean result = false;
		result = FUseKeyMeshing;
		return result;
	}
	
	/**
	 * The flag is converted to a byte buffer by getBufferFromBool and pushed to any open context;
	 * there is no emptiness test here, so false is sent as well.
	 */
	public final void setUseKeyMeshing(boolean Value) 
	{
		FUseKeyMeshing = Value;
		if (FContext != null)
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING), SBCryptoProvUtils.getBufferFromBool(FUseKeyMeshing));
	}
	
	
	/**
	 * Resets the three settings after the base class's own init: empty param set, empty S-boxes
	 * and meshing off. Empty arrays, not null, are stored, though every reader here also treats
	 * null as length zero.
	 */
	protected void init() 
	{
		super.init();
		FParamSet = SBUtils.emptyArray();
		FSBoxes = SBUtils.emptyArray();
		FUseKeyMeshing = false;
	}
	
	/**
	 * The constructors that take an ID or OID pass it straight to the base class and leave FAlgID
	 * to it; the Manager variants also pass the manager through.
	 */
	public TElGOST28147SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, Mode, CryptoProvider);
	}
	
	public TElGOST28147SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgOID, Mode, CryptoProvider);
	}
	
	public TElGOST28147SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(Mode, CryptoProvider);
		// Only the mode-only constructors fix FAlgID themselves. The other constructors take the ID
		// or OID from the caller.
		FAlgID = 28707;
	}
	
	public TElGOST28147SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, Mode, Manager, CryptoProvider);
	}
	
	public TElGOST28147SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgOID, Mode, Manager, CryptoProvider);
	}
	
	/**
	 * Manager counterpart of the mode-only constructor. After the base constructor runs, it
	 * overwrites FAlgID with the same fixed constant, replacing whatever the base stored.
	 */
	public TElGOST28147SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(Mode, Manager, CryptoProvider);
		FAlgID = 28707;
	}
	
	/**
	 * Opens a fresh encryption context: release the old one, build the parameter list, call
	 * encryptInit, then set padding. The OID overload of encryptInit is chosen when FAlgOID is
	 * non-empty, with an empty byte array as its second argument; otherwise the numeric FAlgID is
	 * used. FMode is converted with convertSymmetricCryptoMode. The key bytes come from
	 * FKeyMaterial cast to TElKeyMaterial, so key material of another class fails the cast here.
	 */
	public void initializeEncryption() 
	{
		Object o = null;
		try {
		// clear current context (if any)
		if (FContext != null)
		{
			// A context is released only if it has a provider. releaseCryptoContext receives a
			// one-element holder so it can replace the reference, and FContext takes whatever the
			// holder contains afterwards. A context without a provider is simply overwritten
			// further down.
			if (FContext.getCryptoProvider() != null)
			{
				TElCustomCryptoContext[] __tmp__FContext_0 = new TElCustomCryptoContext[1];
			__tmp__FContext_0[0] = FContext;
				FContext.getCryptoProvider().releaseCryptoContext(__tmp__FContext_0);
				FContext = __tmp__FContext_0[0];
			}
		}
		
		// The old context is released before this check, so a call without key material still
		// drops the previous context before throwing.
		if (FKeyMaterial != null)
		{
			// A new list is built on every call and freed in the finally block, even when
			// encryptInit or setPadding throws.
			TElCPParameters Parameters = new TElCPParameters();
			try
			{
			
			// Byte settings are added only when non-empty, so an empty string is absent from the
			// list rather than sent with zero length.
			if ((FParamSet == null ? 0 : FParamSet.length) > 0)
				Parameters.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMSET), FParamSet, (byte) 0);
			
			if ((FSBoxes == null ? 0 : FSBoxes.length) > 0)
				Parameters.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMETERS), FSBoxes, (byte) 0);
			
			// Example: with an empty param set and non-empty S-boxes, the list holds two entries,
			// the S-box bytes and this meshing flag.
			Parameters.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING), SBCryptoProvUtils.getBufferFromBool(FUseKeyMeshing), (byte) 0);
			
			// initialize encryption operation
			if ((FAlgOID == null ? 0 : FAlgOID.length) != 0)
				FContext = getSuitableCryptoProvider().encryptInit(FAlgOID, SBUtils.emptyArray(), SBSymmetricCrypto.convertSymmetricCryptoMode(FMode), ((TElKeyMaterial) FKeyMaterial).FKey, Parameters, new TSBProgressFunc(), null);
			else
				FContext = getSuitableCryptoProvider().encryptInit(FAlgID, SBSymmetricCrypto.convertSymmetricCryptoMode(FMode), ((TElKeyMaterial) FKeyMaterial).FKey, Parameters, new TSBProgressFunc(), null);
			
			// Padding is set on the new context after it opens. It is converted from FPadding on
			// every call, so a padding change made between calls takes effect at the next
			// initialize.
			FContext.setPadding(SBSymmetricCrypto.convertSymmetricCipherPadding(FPadding));
			}
			finally
			{
			// freeAndNil works through a one-element holder, and Parameters is reassigned from it;
			// nothing reads Parameters after this point.
			Object[] __tmp__Parameters_0 = new Object[1];
			__tmp__Parameters_0[0] = Parameters;
				SBUtils.freeAndNil(__tmp__Parameters_0);
			Parameters = (TElCPParameters) __tmp__Parameters_0[0];
			}
		}
		else
			throw new EElSymmetricCryptoError("Key material is not set");
		}
		catch (Throwable undeclared)
		{
			// Every throwable, including EElSymmetricCryptoError and any checked exception from
			// the provider, leaves through rethrow unchanged and unwrapped, without a throws
			// clause on this method.
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Mirror of initializeEncryption that calls decryptInit instead of encryptInit. It has the
	 * same release-first order, key check, parameter rules, OID-versus-ID choice and padding step,
	 * so changes to one method usually belong in both.
	 */
	public void initializeDecryption() 
	{
		Object o = null;
		try {
		// clear current context (if any)
		if (FContext != null)
		{
			if (FContext.getCryptoProvider() != null)
			{
				TElCustomCryptoContext[] __tmp__FContext_0 = new TElCustomCryptoContext[1];
			__tmp__FContext_0[0] = FContext;
				FContext.getCryptoProvider().releaseCryptoContext(__tmp__FContext_0);
				FContext = __tmp__FContext_0[0];
			}
		}
		
		// As in encryption, the previous context has already been released when this check fails.
		if (FKeyMaterial != null)
		{
			TElCPParameters Parameters = new TElCPParameters();
			try
			{
			
			if ((FParamSet == null ? 0 : FParamSet.length) > 0)
				Parameters.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMSET), FParamSet, (byte) 0);
			
			if ((FSBoxes == null ? 0 : FSBoxes.length) > 0)
				Parameters.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMETERS), FSBoxes, (byte) 0);
			
			Parameters.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING), SBCryptoProvUtils.getBufferFromBool(FUseKeyMeshing), (byte) 0);
			
			// initialize decryption operation
			if ((FAlgOID == null ? 0 : FAlgOID.length) != 0)
				FContext = getSuitableCryptoProvider().decryptInit(FAlgOID, SBUtils.emptyArray(), SBSymmetricCrypto.convertSymmetricCryptoMode(FMode), ((TElKeyMaterial) FKeyMaterial).FKey, Parameters, new TSBProgressFunc(), null);
			else
				FContext = getSuitableCryptoProvider().decryptInit(FAlgID, SBSymmetricCrypto.convertSymmetricCryptoMode(FMode), ((TElKeyMaterial) FKeyMaterial).FKey, Parameters, new TSBProgressFunc(), null);
			
			FContext.setPadding(SBSymmetricCrypto.convertSymmetricCipherPadding(FPadding));
			}
			finally
			{
			Object[] __tmp__Parameters_0 = new Object[1];
			__tmp__Parameters_0[0] = Parameters;
				SBUtils.freeAndNil(__tmp__Parameters_0);
			Parameters = (TElCPParameters) __tmp__Parameters_0[0];
			}
		}
		else
			throw new EElSymmetricCryptoError("Key material is not set");
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * The suffixed query overloads pass cls and every argument to the same-named
	 * TElSymmetricCrypto methods, so the answers for this class match the base class's answers for
	 * the same cls. Naming TElSymmetricCrypto explicitly matters: an unqualified call would
	 * resolve to the hiding method in this class and recurse.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgID, CryptoProvider);
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
	{
		return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgOID, CryptoProvider);
	}
	
	/**
	 * Fills the caller's Lens object in place through the base method and returns nothing; the OID
	 * overloads below do the same.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, AlgID, Lens, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, OID, Lens, CryptoProvider);
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgID, Manager, CryptoProvider);
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgOID, Manager, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, AlgID, Lens, Manager, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, OID, Lens, Manager, CryptoProvider);
	}
	
	/**
	 * The MAC constructors also pass MacAlgID to the base class, in the same argument order as the
	 * ID constructors.
	 */
	public TElGOST28147SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, MacAlgID, Mode, CryptoProvider);
	}
	
	public TElGOST28147SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
	}
	
	public TElGOST28147SymmetricCrypto()
	{
		super();
	}
	
	/**
	 * Builds the object directly through the matching constructor. cls is not read, so the result
	 * is a TElGOST28147SymmetricCrypto whatever class is passed.
	 */
	public static TElGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		Object o = null;
		TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(AlgID, Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * Typed wrapper over FpcBaseProcVarType for the AlgID factory. invoke packs its arguments into
	 * an Object array in parameter order, which boxes the int to Integer, and casts the Object
	 * returned by invokeObjectFunc to TElGOST28147SymmetricCrypto.
	 */
	private static final class CreateAlgIdCall extends FpcBaseProcVarType 
	{
		public CreateAlgIdCall(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateAlgIdCall(TMethod meth) 
		{
			super(meth);
		}
		
		public CreateAlgIdCall() 
		{
			super();
		}
		
		
		public final TElGOST28147SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST28147SymmetricCrypto result = null;
			Object[] args = new Object[3];
			args[0] = AlgID;
			args[1] = Mode;
			args[2] = CryptoProvider;
			result = (TElGOST28147SymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Binds the name create__fpcvirtualclassmethod__ on cls, copies that binding into pv with
	 * fpcDeepCopy and calls it. The type list matches the AlgID overload's signature exactly, from
	 * the leading Class through the primitive int (Integer.TYPE), so the overload and this list
	 * must change together.
	 */
	public static TElGOST28147SymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		CreateAlgIdCall pv = new CreateAlgIdCall();
		Object o = null;
		
		{
			// This instance exists only to be deep-copied into pv; it is not kept.
			new CreateAlgIdCall(cls, "create__fpcvirtualclassmethod__", new Class[]{
					Class.class,
					Integer.TYPE,
					TSBSymmetricCryptoMode.class,
					TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		}
		
		TElGOST28147SymmetricCrypto result = pv.invoke(AlgID, Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * Direct OID factory. Like the other suffixed factories, it ignores cls and uses the OID
	 * constructor.
	 */
	public static TElGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		Object o = null;
		TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(AlgOID, Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * Same wrapper shape as CreateAlgIdCall, but the first packed argument is the OID byte array.
	 */
	private static final class CreateOidCall extends FpcBaseProcVarType 
	{
		public CreateOidCall(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateOidCall(TMethod meth) 
		{
			super(meth);
		}
		
		public CreateOidCall() 
		{
			super();
		}
		
		
		public final TElGOST28147SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST28147SymmetricCrypto result = null;
			Object[] args = new Object[3];
			args[0] = AlgOID;
			args[1] = Mode;
			args[2] = CryptoProvider;
			result = (TElGOST28147SymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * ClassNotFoundException is declared because Class.forName("[B") obtains the class object for
	 * byte[], which lets the type list name the OID parameter.
	 */
	public static TElGOST28147SymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		throws ClassNotFoundException
	{
		CreateOidCall pv = new CreateOidCall();
		Object o = null;
		
		{
			new CreateOidCall(cls, "create__fpcvirtualclassmethod__", new Class[]{
					Class.class,
					Class.forName("[B"),
					TSBSymmetricCryptoMode.class,
					TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		}
		
		TElGOST28147SymmetricCrypto result = pv.invoke(AlgOID, Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * Direct mode-only factory; the constructor it calls sets FAlgID to the fixed constant.
	 */
	public static TElGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		Object o = null;
		TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * Wrapper for the two-argument mode-only factory: mode, then provider.
	 */
	private static final class CreateModeCall extends FpcBaseProcVarType 
	{
		public CreateModeCall(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateModeCall(TMethod meth) 
		{
			super(meth);
		}
		
		public CreateModeCall() 
		{
			super();
		}
		
		
		public final TElGOST28147SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST28147SymmetricCrypto result = null;
			Object[] args = new Object[2];
			args[0] = Mode;
			args[1] = CryptoProvider;
			result = (TElGOST28147SymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * The type list has three entries (Class, mode, provider), matching the mode-only overload.
	 */
	public static TElGOST28147SymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		CreateModeCall pv = new CreateModeCall();
		Object o = null;
		
		{
			new CreateModeCall(cls, "create__fpcvirtualclassmethod__", new Class[]{
					Class.class,
					TSBSymmetricCryptoMode.class,
					TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		}
		
		TElGOST28147SymmetricCrypto result = pv.invoke(Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * Direct AlgID-with-manager factory; cls is ignored.
	 */
	public static TElGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		Object o = null;
		TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * Four-argument wrapper; the argument order matches the manager overload's signature, with the
	 * manager before the provider.
	 */
	private static final class CreateAlgIdManagerCall extends FpcBaseProcVarType 
	{
		public CreateAlgIdManagerCall(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateAlgIdManagerCall(TMethod meth) 
		{
			super(meth);
		}
		
		public CreateAlgIdManagerCall() 
		{
			super();
		}
		
		
		public final TElGOST28147SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST28147SymmetricCrypto result = null;
			Object[] args = new Object[4];
			args[0] = AlgID;
			args[1] = Mode;
			args[2] = Manager;
			args[3] = CryptoProvider;
			result = (TElGOST28147SymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * The bound type list adds TElCustomCryptoProviderManager between the mode and the provider,
	 * as in the matching overload.
	 */
	public static TElGOST28147SymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		CreateAlgIdManagerCall pv = new CreateAlgIdManagerCall();
		Object o = null;
		
		{
			new CreateAlgIdManagerCall(cls, "create__fpcvirtualclassmethod__", new Class[]{
					Class.class,
					Integer.TYPE,
					TSBSymmetricCryptoMode.class,
					TElCustomCryptoProviderManager.class,
					TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		}
		
		TElGOST28147SymmetricCrypto result = pv.invoke(AlgID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * Direct OID-with-manager factory; cls is ignored.
	 */
	public static TElGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		Object o = null;
		TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * Wrapper for the OID-with-manager factory; the OID array is packed first, the provider last.
	 */
	private static final class CreateOidManagerCall extends FpcBaseProcVarType 
	{
		public CreateOidManagerCall(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateOidManagerCall(TMethod meth) 
		{
			super(meth);
		}
		
		public CreateOidManagerCall() 
		{
			super();
		}
		
		
		public final TElGOST28147SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST28147SymmetricCrypto result = null;
			Object[] args = new Object[4];
			args[0] = AlgOID;
			args[1] = Mode;
			args[2] = Manager;
			args[3] = CryptoProvider;
			result = (TElGOST28147SymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Combines the "[B" lookup of the OID factory with the manager parameter, hence the
	 * ClassNotFoundException.
	 */
	public static TElGOST28147SymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		throws ClassNotFoundException
	{
		CreateOidManagerCall pv = new CreateOidManagerCall();
		Object o = null;
		
		{
			new CreateOidManagerCall(cls, "create__fpcvirtualclassmethod__", new Class[]{
					Class.class,
					Class.forName("[B"),
					TSBSymmetricCryptoMode.class,
					TElCustomCryptoProviderManager.class,
					TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		}
		
		TElGOST28147SymmetricCrypto result = pv.invoke(AlgOID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * Direct mode-with-manager factory; the chosen constructor fixes FAlgID after the base
	 * constructor runs.
	 */
	public static TElGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		Object o = null;
		TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * Three-argument wrapper: mode, manager, provider.
	 */
	private static final class CreateModeManagerCall extends FpcBaseProcVarType 
	{
		public CreateModeManagerCall(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateModeManagerCall(TMethod meth) 
		{
			super(meth);
		}
		
		public CreateModeManagerCall() 
		{
			super();
		}
		
		
		public final TElGOST28147SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST28147SymmetricCrypto result = null;
			Object[] args = new Object[3];
			args[0] = Mode;
			args[1] = Manager;
			args[2] = CryptoProvider;
			result = (TElGOST28147SymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Binds the mode-with-manager overload; its type list leaves out any ID or OID type.
	 */
	public static TElGOST28147SymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		CreateModeManagerCall pv = new CreateModeManagerCall();
		Object o = null;
		
		{
			new CreateModeManagerCall(cls, "create__fpcvirtualclassmethod__", new Class[]{
					Class.class,
					TSBSymmetricCryptoMode.class,
					TElCustomCryptoProviderManager.class,
					TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		}
		
		TElGOST28147SymmetricCrypto result = pv.invoke(Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * The unsuffixed query overloads delegate to TElSymmetricCrypto's same-named static methods,
	 * qualified to avoid calling themselves. The OID overloads pass on the ClassNotFoundException
	 * they declare.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)
	{
		return TElSymmetricCrypto.isAlgorithmSupported(cls, AlgID, CryptoProvider);
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
		throws ClassNotFoundException
	{
		return TElSymmetricCrypto.isAlgorithmSupported(cls, AlgOID, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, AlgID, Lens, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
		throws ClassNotFoundException
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, OID, Lens, CryptoProvider);
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		return TElSymmetricCrypto.isAlgorithmSupported(cls, AlgID, Manager, CryptoProvider);
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		throws ClassNotFoundException
	{
		return TElSymmetricCrypto.isAlgorithmSupported(cls, AlgOID, Manager, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, AlgID, Lens, Manager, CryptoProvider);
	}
	
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		throws ClassNotFoundException
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, OID, Lens, Manager, CryptoProvider);
	}
	
	/**
	 * Direct MAC factory; both IDs go to the MAC constructor and cls is ignored.
	 */
	public static TElGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		Object o = null;
		TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * Four-argument wrapper; AlgID and MacAlgID are both boxed, in that order.
	 */
	private static final class CreateMacCall extends FpcBaseProcVarType 
	{
		public CreateMacCall(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateMacCall(TMethod meth) 
		{
			super(meth);
		}
		
		public CreateMacCall() 
		{
			super();
		}
		
		
		public final TElGOST28147SymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST28147SymmetricCrypto result = null;
			Object[] args = new Object[4];
			args[0] = AlgID;
			args[1] = MacAlgID;
			args[2] = Mode;
			args[3] = CryptoProvider;
			result = (TElGOST28147SymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * The type list has two Integer.TYPE entries, for AlgID and then MacAlgID, in the order of the
	 * matching overload.
	 */
	public static TElGOST28147SymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		CreateMacCall pv = new CreateMacCall();
		Object o = null;
		
		{
			new CreateMacCall(cls, "create__fpcvirtualclassmethod__", new Class[]{
					Class.class,
					Integer.TYPE,
					Integer.TYPE,
					TSBSymmetricCryptoMode.class,
					TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		}
		
		TElGOST28147SymmetricCrypto result = pv.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
		return result;
	}
	
	/**
	 * Direct MAC-with-manager factory; all five values go to the matching constructor.
	 */
	public static TElGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		Object o = null;
		TElGOST28147SymmetricCrypto result = new TElGOST28147SymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	/**
	 * Five-argument wrapper: the two IDs, mode, manager, provider.
	 */
	private static final class CreateMacManagerCall extends FpcBaseProcVarType 
	{
		public CreateMacManagerCall(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}
		
		public CreateMacManagerCall(TMethod meth) 
		{
			super(meth);
		}
		
		public CreateMacManagerCall() 
		{
			super();
		}
		
		
		public final TElGOST28147SymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElGOST28147SymmetricCrypto result = null;
			Object[] args = new Object[5];
			args[0] = AlgID;
			args[1] = MacAlgID;
			args[2] = Mode;
			args[3] = Manager;
			args[4] = CryptoProvider;
			result = (TElGOST28147SymmetricCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Binds the six-parameter MAC-with-manager overload, with the leading Class included in the
	 * type list.
	 */
	public static TElGOST28147SymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		CreateMacManagerCall pv = new CreateMacManagerCall();
		Object o = null;
		
		{
			new CreateMacManagerCall(cls, "create__fpcvirtualclassmethod__", new Class[]{
					Class.class,
					Integer.TYPE,
					Integer.TYPE,
					TSBSymmetricCryptoMode.class,
					TElCustomCryptoProviderManager.class,
					TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		}
		
		TElGOST28147SymmetricCrypto result = pv.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
		return result;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper() 
	{
	}
	
	/**
	 * The cast to the type variable T is unchecked and erased, so the original throwable is thrown
	 * as-is, and the compiler does not require checked exceptions to be declared. The method never
	 * returns normally; the RuntimeException return type only lets callers write "throw
	 * rethrow(x)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
	throws T
	{
		throw (T) thrown;
	}
	
}
