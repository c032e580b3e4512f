/*
 * Builds instances of a TElSymmetricCrypto subclass and answers support and default-length queries
 * by handing each call to the base class with the same arguments. The constructors, apart from the
 * Mode-only ones, forward their arguments unchanged; the Mode-only ones also set FAlgID to 28675
 * afterwards. Each create overload looks up a method named create__fpcvirtualclassmethod__ on the
 * caller's class c, using the declared parameter types, and calls it through a private wrapper
 * class that matches that signature. The create__fpcvirtualclassmethod__ methods declared here
 * always call the matching constructor of this class. The class c is used only to pick which
 * method runs.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Subclass of TElSymmetricCrypto. Besides fixing FAlgID in the Mode-only constructors, every
 * constructor and static helper shown here hands straight to the base class.
 */
public class TEl3DESSymmetricCrypto extends TElSymmetricCrypto
{
  /**
   * Passes the caller's AlgID through unchanged, so nothing here fixes the id to 28675. An
   * instance of this class can therefore carry any numeric id the caller supplies.
   * create__fpcvirtualclassmethod__ with an int id builds its result through this constructor.
   */
  public TEl3DESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, CryptoProvider);
  }

  /**
   * Takes the algorithm as an OID byte array instead of a numeric id. This constructor adds no
   * check of its own on the array, so any handling of a null or empty OID is left to the base
   * constructor.
   */
  public TEl3DESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, CryptoProvider);
  }

  /**
   * Used when the caller names only the mode and provider. For example, create(c, Mode,
   * CryptoProvider) with c set to this class ends here and yields an instance whose FAlgID is
   * 28675.
   */
  public TEl3DESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, CryptoProvider);

    // This runs after super returns, so it overwrites whatever algorithm id the base constructor
    // stored. The Manager variant does the same.
    FAlgID = 28675;
  }

  /**
   * Same as the AlgID constructor above, except that the Manager is also handed to the base
   * constructor. The id is still taken from the caller as given.
   */
  public TEl3DESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, Manager, CryptoProvider);
  }

  /**
   * OID form of the Manager constructor. As with the other OID constructor, the byte array reaches
   * the base class without any check here.
   */
  public TEl3DESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, Manager, CryptoProvider);
  }

  /**
   * Reached from create__fpcvirtualclassmethod__(c, Mode, Manager, CryptoProvider). The resulting
   * instance has FAlgID 28675, whatever Manager or CryptoProvider is passed.
   */
  public TEl3DESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, Manager, CryptoProvider);
    FAlgID = 28675;
  }

  /**
   * c is passed on as given and is not replaced by this class. The base method therefore sees
   * whichever class the caller named.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
  }

  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
  }

  /**
   * Returns nothing, so the only way a result comes back is through the Lens object the caller
   * passes in. This method does not create Lens itself.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
  }

  /**
   * OID counterpart of the length query above. As there, Lens must be supplied by the caller, and
   * c reaches the base unchanged.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
  }

  /**
   * Adds the Manager to the support query and otherwise behaves like the two-argument form. The
   * boolean comes straight from the base class.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
  }

  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
  }

  /**
   * Manager form of the length query. Any result is still delivered only through the caller's Lens
   * object.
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
   * Forwards both the cipher id and the MAC id to the base class. Neither value is changed or
   * checked here.
   */
  public TEl3DESSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, MacAlgID, Mode, CryptoProvider);
  }

  /**
   * Manager form of the two-id constructor. The arguments reach the base class in the same order
   * they arrive here.
   */
  public TEl3DESSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
  }

  /**
   * The base class's no-argument constructor runs implicitly. Unlike the Mode-only constructors,
   * this one leaves FAlgID at whatever value the base class sets.
   */
  public TEl3DESSymmetricCrypto()
  {
  }

  /**
   * Plain-named counterpart of the __fpcvirtualclassmethod__ helper with the same parameters. It
   * forwards to the plain-named base method, not to the __fpcvirtualclassmethod__ one.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, CryptoProvider);
  }

  /**
   * Unlike the int-id overload, this one declares ClassNotFoundException, so callers of the OID
   * form must catch it or declare it.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    return TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, CryptoProvider);
  }

  /**
   * Forwards to the plain-named base length query. Its result is delivered only through Lens.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
  }

  /**
   * OID length query. It declares the checked ClassNotFoundException, which callers must handle.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
  }

  /**
   * Manager form of the plain-named support query. The boolean result comes straight from the base
   * call.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    return TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
  }

  /**
   * Manager form with an OID. It declares ClassNotFoundException, while the int-id Manager form
   * does not.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    return TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
  }

  /**
   * Manager form of the plain-named length query with a numeric id. Its result is delivered only
   * through Lens.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * Manager form with an OID. It forwards to the base with c and all other arguments unchanged.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * The c parameter is ignored. Whatever class create looked this method up on, the object
   * returned here is always a TEl3DESSymmetricCrypto built from AlgID.
   */
  public static TEl3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    return new TEl3DESSymmetricCrypto(AlgID, Mode, CryptoProvider);
  }

  // Dispatches to create__fpcvirtualclassmethod__ of the class c by reflection (virtual class constructor)
  public static TEl3DESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    // pv starts with no target bound to it. It only becomes callable once the configured wrapper
    // on the next lines is passed through fpcDeepCopy.
    __fpc_virtualclassmethod_pv_t1452 pv = new __fpc_virtualclassmethod_pv_t1452();
    Class[] cs = new Class[4];
    // The target's first parameter is declared Class<? extends TElSymmetricCrypto>, which erases
    // to Class, so the lookup must use Class.class rather than the class of c.
    cs[0] = Class.class;
    cs[1] = int.class;
    cs[2] = TSBSymmetricCryptoMode.class;
    cs[3] = TElCustomCryptoProvider.class;
    // Binds c as the target together with the method name and the parameter types. A
    // create__fpcvirtualclassmethod__ whose parameter list differs from cs will not match this
    // lookup.
    new __fpc_virtualclassmethod_pv_t1452(c, "create__fpcvirtualclassmethod__", cs).fpcDeepCopy(pv);
    // invoke receives only the arguments after c, because c was already given as the wrapper's
    // target. The result is cast to TEl3DESSymmetricCrypto, so a method on c that returns some
    // other type fails with ClassCastException.
    return pv.invoke(AlgID, Mode, CryptoProvider);
  }

  /**
   * Also ignores c. It always builds the object through the OID constructor of this class.
   */
  public static TEl3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    return new TEl3DESSymmetricCrypto(AlgOID, Mode, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    __fpc_virtualclassmethod_pv_t1462 pv = new __fpc_virtualclassmethod_pv_t1462();
    Class[] cs = new Class[4];
    cs[0] = Class.class;
    // "[B" is the JVM binary name for byte[]. Looking it up through Class.forName is where this
    // method's ClassNotFoundException comes from.
    cs[1] = Class.forName("[B");
    cs[2] = TSBSymmetricCryptoMode.class;
    cs[3] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t1462(c, "create__fpcvirtualclassmethod__", cs).fpcDeepCopy(pv);
    return pv.invoke(AlgOID, Mode, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    // Also ignores c. It builds through the Mode-only constructor, so the result always has FAlgID
    // 28675.
    return new TEl3DESSymmetricCrypto(Mode, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    __fpc_virtualclassmethod_pv_t1472 pv = new __fpc_virtualclassmethod_pv_t1472();
    // There are three parameter types but only two invoke arguments, because the first slot
    // describes c. The same count relation holds in every create overload.
    Class[] cs = new Class[3];
    cs[0] = Class.class;
    cs[1] = TSBSymmetricCryptoMode.class;
    cs[2] = TElCustomCryptoProvider.class;
    // The order in cs must match the target's parameter order exactly, with the mode before the
    // provider.
    new __fpc_virtualclassmethod_pv_t1472(c, "create__fpcvirtualclassmethod__", cs).fpcDeepCopy(pv);
    return pv.invoke(Mode, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    // Ignores c and builds through the AlgID and Manager constructor.
    return new TEl3DESSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    __fpc_virtualclassmethod_pv_t1482 pv = new __fpc_virtualclassmethod_pv_t1482();
    // Five types for the target method, while invoke passes four arguments. c fills the first
    // slot.
    Class[] cs = new Class[5];
    cs[0] = Class.class;
    cs[1] = int.class;
    cs[2] = TSBSymmetricCryptoMode.class;
    cs[3] = TElCustomCryptoProviderManager.class;
    cs[4] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t1482(c, "create__fpcvirtualclassmethod__", cs).fpcDeepCopy(pv);
    return pv.invoke(AlgID, Mode, Manager, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    // Ignores c and builds through the OID and Manager constructor.
    return new TEl3DESSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    __fpc_virtualclassmethod_pv_t1492 pv = new __fpc_virtualclassmethod_pv_t1492();
    Class[] cs = new Class[5];
    cs[0] = Class.class;
    // The same byte[] lookup as in the other OID create. It is the reason this overload declares
    // ClassNotFoundException.
    cs[1] = Class.forName("[B");
    cs[2] = TSBSymmetricCryptoMode.class;
    cs[3] = TElCustomCryptoProviderManager.class;
    cs[4] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t1492(c, "create__fpcvirtualclassmethod__", cs).fpcDeepCopy(pv);
    return pv.invoke(AlgOID, Mode, Manager, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    // Ignores c and builds through the Mode and Manager constructor, so FAlgID ends as 28675.
    return new TEl3DESSymmetricCrypto(Mode, Manager, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    __fpc_virtualclassmethod_pv_t1502 pv = new __fpc_virtualclassmethod_pv_t1502();
    Class[] cs = new Class[4];
    cs[0] = Class.class;
    cs[1] = TSBSymmetricCryptoMode.class;
    cs[2] = TElCustomCryptoProviderManager.class;
    cs[3] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t1502(c, "create__fpcvirtualclassmethod__", cs).fpcDeepCopy(pv);
    // The mode, manager and provider are passed in the same order as in cs[1] to cs[3].
    return pv.invoke(Mode, Manager, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    // Ignores c and builds through the two-id constructor.
    return new TEl3DESSymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    __fpc_virtualclassmethod_pv_t1528 pv = new __fpc_virtualclassmethod_pv_t1528();
    Class[] cs = new Class[5];
    cs[0] = Class.class;
    // cs[1] and cs[2] are both int.class, so the lookup cannot tell AlgID from MacAlgID. The
    // invoke call must keep AlgID before MacAlgID, or the ids are silently swapped.
    cs[1] = int.class;
    cs[2] = int.class;
    cs[3] = TSBSymmetricCryptoMode.class;
    cs[4] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t1528(c, "create__fpcvirtualclassmethod__", cs).fpcDeepCopy(pv);
    return pv.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    // Ignores c and builds through the two-id Manager constructor.
    return new TEl3DESSymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
  }

  public static TEl3DESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    __fpc_virtualclassmethod_pv_t1538 pv = new __fpc_virtualclassmethod_pv_t1538();
    // Six types cover c, both ids, the mode, the manager and the provider. invoke passes the five
    // arguments that follow c.
    Class[] cs = new Class[6];
    cs[0] = Class.class;
    cs[1] = int.class;
    cs[2] = int.class;
    cs[3] = TSBSymmetricCryptoMode.class;
    cs[4] = TElCustomCryptoProviderManager.class;
    cs[5] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t1538(c, "create__fpcvirtualclassmethod__", cs).fpcDeepCopy(pv);
    return pv.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
  }

  /**
   * Runs once, when this class is initialized, before any of its static methods can be called.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }

  /**
   * Wrapper for the target signature (Class, int, mode, provider). Each wrapper class below covers
   * exactly one create signature, and only its invoke overload knows how many arguments to pack.
   */
  private static final class __fpc_virtualclassmethod_pv_t1452 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t1452(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t1452(TMethod meth)
    {
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t1452()
    {
    }

    public final TEl3DESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TEl3DESSymmetricCrypto result = null;
      // AlgID is boxed to Integer when it is stored in the Object array. The array order must
      // follow the target's parameters after c.
      Object[] os = new Object[3]; os[0] = AlgID; os[1] = Mode; os[2] = CryptoProvider; result = (TEl3DESSymmetricCrypto)invokeObjectFunc(os); return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t1462 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t1462(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t1462(TMethod meth)
    {
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t1462()
    {
    }

    public final TEl3DESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TEl3DESSymmetricCrypto result = null;
      // The OID array is stored in the argument array as a single element and is not spread out.
      // The result is cast the same way as in the other wrappers.
      Object[] os = new Object[3]; os[0] = AlgOID; os[1] = Mode; os[2] = CryptoProvider; result = (TEl3DESSymmetricCrypto)invokeObjectFunc(os); return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t1472 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t1472(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t1472(TMethod meth)
    {
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t1472()
    {
    }

    public final TEl3DESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TEl3DESSymmetricCrypto result = null;
      // Packs two arguments, matching the three-entry cs built in the Mode-only create, where the
      // first entry stands for c.
      Object[] os = new Object[2]; os[0] = Mode; os[1] = CryptoProvider; result = (TEl3DESSymmetricCrypto)invokeObjectFunc(os); return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t1482 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t1482(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t1482(TMethod meth)
    {
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t1482()
    {
    }

    public final TEl3DESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TEl3DESSymmetricCrypto result = null;
      // The four packed values follow the order of cs[1] to cs[4] in the matching create.
      Object[] os = new Object[4]; os[0] = AlgID; os[1] = Mode; os[2] = Manager; os[3] = CryptoProvider; result = (TEl3DESSymmetricCrypto)invokeObjectFunc(os); return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t1492 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t1492(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t1492(TMethod meth)
    {
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t1492()
    {
    }

    public final TEl3DESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TEl3DESSymmetricCrypto result = null;
      // OID and Manager form. The argument order is OID, mode, manager, provider.
      Object[] os = new Object[4]; os[0] = AlgOID; os[1] = Mode; os[2] = Manager; os[3] = CryptoProvider; result = (TEl3DESSymmetricCrypto)invokeObjectFunc(os); return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t1502 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t1502(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t1502(TMethod meth)
    {
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t1502()
    {
    }

    public final TEl3DESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TEl3DESSymmetricCrypto result = null;
      // Mode and Manager form. It packs three values for a target that takes four parameters
      // including c.
      Object[] os = new Object[3]; os[0] = Mode; os[1] = Manager; os[2] = CryptoProvider; result = (TEl3DESSymmetricCrypto)invokeObjectFunc(os); return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t1528 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t1528(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t1528(TMethod meth)
    {
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t1528()
    {
    }

    public final TEl3DESSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TEl3DESSymmetricCrypto result = null;
      // AlgID goes in slot 0 and MacAlgID in slot 1. Because both are boxed to Integer, an order
      // mistake here would not be caught by any type check.
      Object[] os = new Object[4]; os[0] = AlgID; os[1] = MacAlgID; os[2] = Mode; os[3] = CryptoProvider; result = (TEl3DESSymmetricCrypto)invokeObjectFunc(os); return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t1538 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t1538(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t1538(TMethod meth)
    {
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t1538()
    {
    }

    public final TEl3DESSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TEl3DESSymmetricCrypto result = null;
      // Packs five values for the widest signature. It relies on the same c-first convention as
      // every other wrapper.
      Object[] os = new Object[5]; os[0] = AlgID; os[1] = MacAlgID; os[2] = Mode; os[3] = Manager; os[4] = CryptoProvider; result = (TEl3DESSymmetricCrypto)invokeObjectFunc(os); return result;
    }
  }
}
