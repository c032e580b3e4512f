/*
 * Defines a TElSymmetricCrypto subclass whose constructors hand their arguments to the matching
 * base constructors. The two constructors that take a mode but no algorithm ID or OID then set
 * FAlgID to this class's fixed default. Each create overload takes a class object c and builds a
 * small private proc-var type aimed at the create__fpcvirtualclassmethod__ method on c with the
 * matching parameter list. It then invokes that method with the remaining arguments, and the
 * factories shown here simply call the corresponding constructor. The isAlgorithmSupported and
 * getDefaultKeyAndBlockLengths overloads, in both plain and suffixed form, add no logic and pass
 * straight to the same-named static methods of TElSymmetricCrypto.
 */
package ObnoRix.Base;

/**
 * All instance state, including FAlgID, lives in TElSymmetricCrypto. This class only chooses which
 * base constructor runs and, in two cases, which default ID is stored afterwards.
 */
public class TElRC2SymmetricCrypto extends TElSymmetricCrypto
{
  /**
   * Passes the numeric algorithm ID through unchanged, so the base constructor decides how an
   * unrecognised ID is handled. FAlgID is not overwritten here.
   */
  public TElRC2SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, CryptoProvider);
  }

    /**
     * OID counterpart of the ID constructor. The byte array goes straight to super, so any
     * checking or copying of it, including for null or empty input, is up to the base class.
     */
    public TElRC2SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, CryptoProvider);
  }

    /**
     * With c set to this class, create(c, Mode, CryptoProvider) reaches this constructor through
     * its factory. That path gives an instance the class default algorithm ID without the caller
     * naming one.
     */
    public TElRC2SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    // Java requires the super call first, so any code in the base constructor that reads FAlgID
    // does not yet see the value assigned below. That assignment then replaces whatever FAlgID the
    // base stored.
    super(Mode, CryptoProvider);
    // default algorithm identifier for this class
    FAlgID = 28676;
  }

    /**
     * Same as the ID constructor, but also hands a provider manager to the base, with Manager
     * placed before CryptoProvider.
     */
    public TElRC2SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, Manager, CryptoProvider);
      
  }

    /**
     * OID and manager form. No default ID is applied afterwards, so the value of FAlgID is left
     * entirely to the base.
     */
    public TElRC2SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, Manager, CryptoProvider);
      
  }

    /**
     * Like the Mode and provider constructor, this one assigns the class default FAlgID after
     * super.
     */
    public TElRC2SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    // As in the provider-only Mode constructor, the default ID is assigned only after this call
    // returns.
    super(Mode, Manager, CryptoProvider);
    // default algorithm identifier for this class
    FAlgID = 28676;
  }

    /**
     * Being static, this hides rather than overrides the base method. It returns exactly what the
     * base reports for the given class c, ID and provider.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
    return result;
  }

    /**
     * OID form of the query above. The byte array is forwarded as is, so a null or empty OID gets
     * whatever answer the base gives.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
    return result;
  }

    /**
     * Returns nothing, so whatever lengths the base works out can only reach the caller through
     * the Lens object the caller supplies.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
      
  }

    /**
     * OID counterpart. The parameter is named OID rather than AlgOID but is forwarded in the same
     * position.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
  }

    /**
     * The manager overloads from here on mirror the provider-only ones above, inserting Manager
     * just before CryptoProvider in both the signature and the forwarded call.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
    return result;
  }

    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
    return result;
  }

    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
      
  }

    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
  }

    /**
     * Takes a second integer for a MAC algorithm alongside AlgID, and both go to the base
     * untouched. Unlike the Mode-only constructors, nothing here sets FAlgID.
     */
    public TElRC2SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, MacAlgID, Mode, CryptoProvider);
      
  }

    public TElRC2SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
      
  }

    /**
     * Only the implicit no-argument super() runs. No mode, provider or default FAlgID is set,
     * which differs from the Mode-only constructors.
     */
    public TElRC2SymmetricCrypto()
  {
      
  }

    /**
     * Target named in create(c, AlgID, Mode, CryptoProvider). The body does not read c; the
     * parameter exists so the signature matches the leading Class.class in that call's type list,
     * and the result is a new instance of this class.
     */
    public static TElRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRC2SymmetricCrypto result = null;
    
    result = new TElRC2SymmetricCrypto(AlgID, Mode, CryptoProvider);
    return result;
      
  }

    /**
     * Builds a proc var naming create__fpcvirtualclassmethod__ with parameter types (Class, int,
     * mode, provider) against c, then calls it with the other three arguments. Integer.TYPE is
     * int.class, matching the factory's primitive parameter. For example, with c =
     * TElRC2SymmetricCrypto.class the call ends in the factory above and returns new
     * TElRC2SymmetricCrypto(AlgID, Mode, CryptoProvider).
     */
    public static TElRC2SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    CreateAlgIdProcVar pv = new CreateAlgIdProcVar();
    TElRC2SymmetricCrypto result = null;
    
    // resolve the class-specific factory by reflection so that subclasses are dispatched to
    (new CreateAlgIdProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    // invoke casts whatever the target returns to TElRC2SymmetricCrypto. A target on c returning
    // another TElSymmetricCrypto subtype would therefore raise ClassCastException inside invoke.
    result = pv.invoke(AlgID, Mode, CryptoProvider);
    return result;
         
  }

    /**
     * OID factory target, which just builds the instance through the OID constructor.
     */
    public static TElRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRC2SymmetricCrypto result = null;
    
    result = new TElRC2SymmetricCrypto(AlgOID, Mode, CryptoProvider);
    return result;
      
  }

    /**
     * Follows the same dispatch as the ID version. The byte[] parameter type comes from
     * Class.forName with the JVM name for byte[], which is why this overload declares
     * ClassNotFoundException that callers must catch or declare.
     */
    public static TElRC2SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    throws ClassNotFoundException
  {
    CreateAlgOidProcVar pv = new CreateAlgOidProcVar();
    TElRC2SymmetricCrypto result = null;
    
    (new CreateAlgOidProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    // pv, the object passed to fpcDeepCopy, is the one invoked. The temporary built on the
    // previous line is not kept.
    result = pv.invoke(AlgOID, Mode, CryptoProvider);
    return result;
         
  }

    /**
     * Mode-only factory target. It reaches the constructor that stores the class default, so
     * create(TElRC2SymmetricCrypto.class, Mode, CryptoProvider) yields an object whose FAlgID is
     * 28676 once construction finishes.
     */
    public static TElRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRC2SymmetricCrypto result = null;
    
    result = new TElRC2SymmetricCrypto(Mode, CryptoProvider);
    return result;
      
  }

    /**
     * Binds the three-parameter factory (Class, mode, provider) on c and passes only Mode and
     * CryptoProvider. No ID is supplied, so the algorithm chosen depends on the factory reached
     * through c.
     */
    public static TElRC2SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    CreateModeProcVar pv = new CreateModeProcVar();
    TElRC2SymmetricCrypto result = null;
    
    (new CreateModeProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    result = pv.invoke(Mode, CryptoProvider);
    return result;
         
  }

    /**
     * Manager-aware ID factory target, forwarding all four values to the matching constructor in
     * the same order.
     */
    public static TElRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRC2SymmetricCrypto result = null;
    
    result = new TElRC2SymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
    return result;
      
  }

    /**
     * The type list has five entries, with Class first and TElCustomCryptoProviderManager before
     * TElCustomCryptoProvider. Keep it in step with the factory's parameters, since the method is
     * named by these types as well as its name.
     */
    public static TElRC2SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    CreateAlgIdManagerProcVar pv = new CreateAlgIdManagerProcVar();
    TElRC2SymmetricCrypto result = null;
    
    (new CreateAlgIdManagerProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    result = pv.invoke(AlgID, Mode, Manager, CryptoProvider);
    return result;
         
  }

    /**
     * OID and manager factory target, mirroring the constructor of the same shape.
     */
    public static TElRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRC2SymmetricCrypto result = null;
    
    result = new TElRC2SymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
    return result;
      
  }

    /**
     * Needs Class.forName for the byte[] type, like the provider-only OID version, and so also
     * declares ClassNotFoundException.
     */
    public static TElRC2SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    throws ClassNotFoundException
  {
    CreateAlgOidManagerProcVar pv = new CreateAlgOidManagerProcVar();
    TElRC2SymmetricCrypto result = null;
    
    (new CreateAlgOidManagerProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    result = pv.invoke(AlgOID, Mode, Manager, CryptoProvider);
    return result;
         
  }

    /**
     * Mode and manager factory target. It ends in the constructor that stores the class default
     * FAlgID after super.
     */
    public static TElRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRC2SymmetricCrypto result = null;
    
    result = new TElRC2SymmetricCrypto(Mode, Manager, CryptoProvider);
    return result;
      
  }

    /**
     * Binds the (Class, mode, manager, provider) factory on c and passes the last three arguments
     * in that order.
     */
    public static TElRC2SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    CreateModeManagerProcVar pv = new CreateModeManagerProcVar();
    TElRC2SymmetricCrypto result = null;
    
    (new CreateModeManagerProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    result = pv.invoke(Mode, Manager, CryptoProvider);
    return result;
         
  }

    /**
     * The plain-named query calls the base's plain isAlgorithmSupported, not the suffixed one. The
     * two families therefore stay separate paths through the base class.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, CryptoProvider);
    return result;
  }

    /**
     * Unlike the ID form, this OID overload and the other byte[] overloads below declare
     * ClassNotFoundException, so callers must catch or declare it.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
    throws ClassNotFoundException
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, CryptoProvider);
    return result;
  }

    /**
     * Plain counterpart of the suffixed length query. The caller-supplied Lens is again the only
     * output channel.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
  }

    /**
     * OID form of the plain length query, forwarding OID and Lens unchanged and declaring
     * ClassNotFoundException.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
    throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
  }

    /**
     * Manager overloads of the plain queries follow, each forwarding its arguments in declaration
     * order.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
    return result;
  }

    protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    throws ClassNotFoundException
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
    return result;
  }

    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
  }

    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
  }

    /**
     * Private holder for the (int, mode, provider) factory signature, used only by the matching
     * create overload. That overload uses the (inst, name, argTypes) constructor for the binding
     * and the empty one for pv.
     */
    private static final class CreateAlgIdProcVar extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateAlgIdProcVar(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateAlgIdProcVar(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateAlgIdProcVar()
    {
    }

    /**
     * Typed wrapper around invokeObjectFunc. It packs the arguments into an Object[] in parameter
     * order and casts the returned object back to this class.
     */
    public final TElRC2SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElRC2SymmetricCrypto result = null;
      
      // AlgID is boxed with new Integer because an Object[] cannot hold primitives. Its position
      // lines up with the Integer.TYPE entry in the bound type list.
      result = (TElRC2SymmetricCrypto) invokeObjectFunc(new Object[] {new Integer(AlgID), Mode, CryptoProvider});
      return result;
    }
  }

    /**
     * Holder for the byte[] OID signature, paired with create(c, AlgOID, Mode, CryptoProvider).
     */
    private static final class CreateAlgOidProcVar extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateAlgOidProcVar(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateAlgOidProcVar(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateAlgOidProcVar()
    {
    }

    public final TElRC2SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElRC2SymmetricCrypto result = null;
      
      // The byte array goes in as one element, since a byte[] is not an Object[]. It is neither
      // boxed nor spread into separate elements.
      result = (TElRC2SymmetricCrypto) invokeObjectFunc(new Object[] {AlgOID, Mode, CryptoProvider});
      return result;
    }
  }

    /**
     * Holder for the mode-only signature. Its invoke passes just Mode and CryptoProvider.
     */
    private static final class CreateModeProcVar extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateModeProcVar(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateModeProcVar(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateModeProcVar()
    {
    }

    public final TElRC2SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElRC2SymmetricCrypto result = null;
      
      result = (TElRC2SymmetricCrypto) invokeObjectFunc(new Object[] {Mode, CryptoProvider});
      return result;
    }
  }

    /**
     * Holder for the (int, mode, manager, provider) signature, with AlgID boxed as in the
     * provider-only ID holder.
     */
    private static final class CreateAlgIdManagerProcVar extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateAlgIdManagerProcVar(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateAlgIdManagerProcVar(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateAlgIdManagerProcVar()
    {
    }

    public final TElRC2SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElRC2SymmetricCrypto result = null;
      
      result = (TElRC2SymmetricCrypto) invokeObjectFunc(new Object[] {new Integer(AlgID), Mode, Manager, CryptoProvider});
      return result;
    }
  }

    /**
     * Holder for the OID-with-manager signature, passing the byte array as a single element.
     */
    private static final class CreateAlgOidManagerProcVar extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateAlgOidManagerProcVar(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateAlgOidManagerProcVar(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateAlgOidManagerProcVar()
    {
    }

    public final TElRC2SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElRC2SymmetricCrypto result = null;
      
      result = (TElRC2SymmetricCrypto) invokeObjectFunc(new Object[] {AlgOID, Mode, Manager, CryptoProvider});
      return result;
    }
  }

    /**
     * Holder for the mode-with-manager signature, paired with the create overload that takes no ID
     * or OID.
     */
    private static final class CreateModeManagerProcVar extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateModeManagerProcVar(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateModeManagerProcVar(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateModeManagerProcVar()
    {
    }

    public final TElRC2SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElRC2SymmetricCrypto result = null;
      
      result = (TElRC2SymmetricCrypto) invokeObjectFunc(new Object[] {Mode, Manager, CryptoProvider});
      return result;
    }
  }

    /**
     * MAC-aware factory target. The two ints, AlgID then MacAlgID, reach the four-argument
     * constructor in that order.
     */
    public static TElRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRC2SymmetricCrypto result = null;
    
    result = new TElRC2SymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
    return result;
      
  }

    /**
     * Dispatches like the other create overloads, with Integer.TYPE appearing twice because both
     * IDs are int. Swapping AlgID and MacAlgID at a call site would still compile but pass each
     * value to the wrong parameter.
     */
    public static TElRC2SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    CreateMacAlgIdProcVar pv = new CreateMacAlgIdProcVar();
    TElRC2SymmetricCrypto result = null;
    
    (new CreateMacAlgIdProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    // Only the four values after c are passed to invoke, matching the four type entries that
    // follow Class.class.
    result = pv.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
    return result;
         
  }

    public static TElRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRC2SymmetricCrypto result = null;
    
    result = new TElRC2SymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    return result;
      
  }

    public static TElRC2SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    CreateMacAlgIdManagerProcVar pv = new CreateMacAlgIdManagerProcVar();
    TElRC2SymmetricCrypto result = null;
    
    (new CreateMacAlgIdManagerProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    result = pv.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    return result;
         
  }

    /**
     * Holder for the (int, int, mode, provider) signature used by the MAC-aware create.
     */
    private static final class CreateMacAlgIdProcVar extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateMacAlgIdProcVar(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateMacAlgIdProcVar(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateMacAlgIdProcVar()
    {
    }

    public final TElRC2SymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElRC2SymmetricCrypto result = null;
      
      // Each int is boxed separately and kept in AlgID, MacAlgID order to line up with the two
      // Integer.TYPE entries.
      result = (TElRC2SymmetricCrypto) invokeObjectFunc(new Object[] {new Integer(AlgID), new Integer(MacAlgID), Mode, CryptoProvider});
      return result;
    }
  }

    /**
     * Holder for the MAC-aware signature that also carries a provider manager.
     */
    private static final class CreateMacAlgIdManagerProcVar extends org.freepascal.rtl.FpcBaseProcVarType
  {
    public CreateMacAlgIdManagerProcVar(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateMacAlgIdManagerProcVar(org.freepascal.rtl.TMethod meth)
    {
      super(meth);
    }

    public CreateMacAlgIdManagerProcVar()
    {
    }

    public final TElRC2SymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElRC2SymmetricCrypto result = null;
      
      // Same packing as the provider-only MAC holder, with Manager inserted before CryptoProvider.
      result = (TElRC2SymmetricCrypto) invokeObjectFunc(new Object[] {new Integer(AlgID), new Integer(MacAlgID), Mode, Manager, CryptoProvider});
      return result;
    }
  }

    /**
     * The body is empty, so calling it during class initialization performs no extra setup.
     */
    static public void fpc_init_typed_consts_helper()
  {
      
  }

  /**
   * Runs once when the JVM initializes the class, before any static create or query method here
   * executes.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
}
