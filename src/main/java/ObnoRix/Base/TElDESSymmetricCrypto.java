/*
 * Builds a symmetric cipher object on top of TElSymmetricCrypto: most constructors pass their
 * arguments straight to the base, and the two mode-only ones overwrite FAlgID with a fixed
 * constant after the base constructor has run. The static checks for algorithm support and default
 * key and block lengths forward unchanged to the base class's static overloads. Each public create
 * overload builds a reflective proc bound to the caller's cls and looks up
 * create__fpcvirtualclassmethod__ with a matching parameter list, then invokes it. The
 * create__fpcvirtualclassmethod__ versions here ignore cls and call the matching constructor.
 * Eight private proc classes, one per create signature, pack the arguments into an Object array
 * for that call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Holds no fields of its own; the mode, provider, optional manager and FAlgID are all kept by
 * TElSymmetricCrypto.
 */
public class TElDESSymmetricCrypto extends TElSymmetricCrypto
{

  static
  {
    // Runs once when the class loads; fpc_init_typed_consts_helper has an empty body, so the call
    // does nothing more.
    fpc_init_typed_consts_helper();
  }

  public TElDESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    // The numeric id is passed through unchanged, so the base keeps exactly the id the caller
    // gave.
    super(AlgID, Mode, CryptoProvider);
  }

  public TElDESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    // OID form of the constructor above; the byte array goes to the base as is.
    super(AlgOID, Mode, CryptoProvider);
  }

  public TElDESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    // Java runs the base constructor first, so any id it picks is then overwritten by the
    // assignment below, and FAlgID always ends as that constant whatever the provider.
    super(Mode, CryptoProvider);
    // default algorithm: DES
    FAlgID = (int) 0x7002;
  }

  public TElDESSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    // Same as the id constructor, with the manager also passed to the base.
    super(AlgID, Mode, Manager, CryptoProvider);
  }

  public TElDESSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, Manager, CryptoProvider);
  }

  public TElDESSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    // Same order as the two-argument mode constructor: the base runs, then FAlgID is replaced, so
    // both mode-only paths end with the same id.
    super(Mode, Manager, CryptoProvider);
    // default algorithm: DES
    FAlgID = (int) 0x7002;
  }

  /**
   * Adds nothing to the base check: cls, id and provider go to TElSymmetricCrypto unchanged, so
   * the answer is whatever the base reports.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    {
      final Object dummy = null;
    }
    {
      boolean result__$1;
      result__$1 = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgID, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  /**
   * OID form of the check above, forwarded the same way.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    {
      final Object dummy = null;
    }
    {
      boolean result__$1;
      result__$1 = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgOID, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  /**
   * Void, so callers read the result from Lens after the base overload has run; this class
   * supplies no lengths of its own.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, AlgID, Lens, CryptoProvider);
  }

  /**
   * OID form; Lens is handed to the base unchanged.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, OID, Lens, CryptoProvider);
  }

  /**
   * Manager form of the id check; both the manager and the provider go to the base as given.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    {
      final Object dummy = null;
    }
    {
      boolean result__$1;
      result__$1 = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgID, Manager, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  /**
   * Manager form of the OID check, forwarded unchanged.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    {
      final Object dummy = null;
    }
    {
      boolean result__$1;
      result__$1 = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, AlgOID, Manager, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  /**
   * Manager form of the length query; the result again reaches the caller only through Lens.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, AlgID, Lens, Manager, CryptoProvider);
  }

  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Takes a second int id, MacAlgID, after AlgID; both go to the base in that order.
   */
  public TElDESSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, MacAlgID, Mode, CryptoProvider);
  }

  public TElDESSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
  }

  /**
   * Runs the base no-argument constructor implicitly and, unlike the mode-only constructors,
   * leaves FAlgID as the base sets it.
   */
  public TElDESSymmetricCrypto()
  {
  }

  /**
   * Target of the reflective lookup made by the int-id create overload; cls is not used, and the
   * result is always built through the (AlgID, Mode, CryptoProvider) constructor.
   */
  public static TElDESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElDESSymmetricCrypto result;
    {
      final Object dummy = null;
    }
    {
      TElDESSymmetricCrypto result__$1;
      result__$1 = new TElDESSymmetricCrypto(AlgID, Mode, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  // Dispatches to the create__fpcvirtualclassmethod__ of cls via reflection
  public static TElDESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    // procVar is created empty and is the object finally invoked; the only step that touches it
    // before invoke is proc0.fpcDeepCopy(procVar), so that call must stay ahead of invoke.
    CreateByIdProc procVar;
    procVar = new CreateByIdProc();
    {
      final Object dummy = null;
    }
    // The types mirror the parameters of create__fpcvirtualclassmethod__, including the leading
    // Class, so the lookup picks the int-id overload; for example, a byte[] in slot 1 would match
    // the OID overload instead.
    final Class[] argTypes = new Class[4];
    argTypes[0] = Class.class;
    argTypes[1] = int.class;
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProvider.class;
    final CreateByIdProc proc0;
    // cls is passed where an instance is expected, so the method is looked up against the class
    // the caller supplies, which may be any subclass of TElSymmetricCrypto.
    proc0 = new CreateByIdProc(cls, "create__fpcvirtualclassmethod__", argTypes);
    proc0.fpcDeepCopy(procVar);
    TElDESSymmetricCrypto result = null;
    // invoke receives only the arguments after cls; its cast throws ClassCastException if the
    // method found returns something that is not a TElDESSymmetricCrypto.
    result = procVar.invoke(AlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Lookup target for the OID create overload; it ignores cls and calls the (AlgOID, Mode,
   * CryptoProvider) constructor.
   */
  public static TElDESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElDESSymmetricCrypto result;
    {
      final Object dummy = null;
    }
    {
      TElDESSymmetricCrypto result__$1;
      result__$1 = new TElDESSymmetricCrypto(AlgOID, Mode, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  public static TElDESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    CreateByOidProc procVar;
    procVar = new CreateByOidProc();
    {
      final Object dummy = null;
    }
    final Class[] argTypes = new Class[4];
    argTypes[0] = Class.class;
    // "[B" is the JVM's name for byte[], so this yields the same type as byte[].class;
    // Class.forName is why this overload declares ClassNotFoundException.
    argTypes[1] = Class.forName("[B");
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProvider.class;
    final CreateByOidProc proc0;
    // Bound to cls with the byte[] signature, so only the OID variant of
    // create__fpcvirtualclassmethod__ can match.
    proc0 = new CreateByOidProc(cls, "create__fpcvirtualclassmethod__", argTypes);
    proc0.fpcDeepCopy(procVar);
    TElDESSymmetricCrypto result = null;
    result = procVar.invoke(AlgOID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Lookup target for the mode-only create; it ignores cls.
   */
  public static TElDESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElDESSymmetricCrypto result;
    {
      final Object dummy = null;
    }
    {
      TElDESSymmetricCrypto result__$1;
      // Uses the mode-only constructor, so the new object carries the fixed FAlgID set there
      // rather than an id from the caller.
      result__$1 = new TElDESSymmetricCrypto(Mode, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  public static TElDESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    CreateByModeProc procVar;
    procVar = new CreateByModeProc();
    {
      final Object dummy = null;
    }
    // Only three entries, since this signature has neither an id nor an OID parameter.
    final Class[] argTypes = new Class[3];
    argTypes[0] = Class.class;
    argTypes[1] = TSBSymmetricCryptoMode.class;
    argTypes[2] = TElCustomCryptoProvider.class;
    final CreateByModeProc proc0;
    proc0 = new CreateByModeProc(cls, "create__fpcvirtualclassmethod__", argTypes);
    proc0.fpcDeepCopy(procVar);
    TElDESSymmetricCrypto result = null;
    // Just Mode and CryptoProvider are passed; the id comes from the constructor.
    result = procVar.invoke(Mode, CryptoProvider);
    return result;
  }

  /**
   * Lookup target for the id-plus-manager create; Manager sits between Mode and CryptoProvider, as
   * in the constructor.
   */
  public static TElDESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElDESSymmetricCrypto result;
    {
      final Object dummy = null;
    }
    {
      TElDESSymmetricCrypto result__$1;
      result__$1 = new TElDESSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  public static TElDESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    CreateByIdManagerProc procVar;
    procVar = new CreateByIdManagerProc();
    {
      final Object dummy = null;
    }
    // Five types, with the manager class in slot 3, matching the parameter order of the method
    // below it.
    final Class[] argTypes = new Class[5];
    argTypes[0] = Class.class;
    argTypes[1] = int.class;
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProviderManager.class;
    argTypes[4] = TElCustomCryptoProvider.class;
    final CreateByIdManagerProc proc0;
    proc0 = new CreateByIdManagerProc(cls, "create__fpcvirtualclassmethod__", argTypes);
    proc0.fpcDeepCopy(procVar);
    TElDESSymmetricCrypto result = null;
    result = procVar.invoke(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Lookup target for the OID-plus-manager create; it ignores cls.
   */
  public static TElDESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElDESSymmetricCrypto result;
    {
      final Object dummy = null;
    }
    {
      TElDESSymmetricCrypto result__$1;
      result__$1 = new TElDESSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  public static TElDESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    CreateByOidManagerProc procVar;
    procVar = new CreateByOidManagerProc();
    {
      final Object dummy = null;
    }
    final Class[] argTypes = new Class[5];
    argTypes[0] = Class.class;
    // Same "[B" lookup as in the other OID overload, and the source of this method's
    // ClassNotFoundException.
    argTypes[1] = Class.forName("[B");
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProviderManager.class;
    argTypes[4] = TElCustomCryptoProvider.class;
    final CreateByOidManagerProc proc0;
    proc0 = new CreateByOidManagerProc(cls, "create__fpcvirtualclassmethod__", argTypes);
    proc0.fpcDeepCopy(procVar);
    TElDESSymmetricCrypto result = null;
    result = procVar.invoke(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Lookup target for the mode-plus-manager create; cls is not used.
   */
  public static TElDESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElDESSymmetricCrypto result;
    {
      final Object dummy = null;
    }
    {
      TElDESSymmetricCrypto result__$1;
      // Goes through the Manager constructor that replaces the algorithm id with its default.
      result__$1 = new TElDESSymmetricCrypto(Mode, Manager, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  public static TElDESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    CreateByModeManagerProc procVar;
    procVar = new CreateByModeManagerProc();
    {
      final Object dummy = null;
    }
    // Four types: Class, mode, manager, provider, with no id parameter.
    final Class[] argTypes = new Class[4];
    argTypes[0] = Class.class;
    argTypes[1] = TSBSymmetricCryptoMode.class;
    argTypes[2] = TElCustomCryptoProviderManager.class;
    argTypes[3] = TElCustomCryptoProvider.class;
    final CreateByModeManagerProc proc0;
    proc0 = new CreateByModeManagerProc(cls, "create__fpcvirtualclassmethod__", argTypes);
    proc0.fpcDeepCopy(procVar);
    TElDESSymmetricCrypto result = null;
    result = procVar.invoke(Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Forwards to the base's isAlgorithmSupported rather than to the __fpcvirtualclassmethod__
   * variant above, passing cls unchanged.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    {
      final Object dummy = null;
    }
    {
      boolean result__$1;
      result__$1 = TElSymmetricCrypto.isAlgorithmSupported(cls, AlgID, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  /**
   * The throws clause lets any ClassNotFoundException from the base OID overload reach the caller.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    boolean result;
    {
      final Object dummy = null;
    }
    {
      boolean result__$1;
      result__$1 = TElSymmetricCrypto.isAlgorithmSupported(cls, AlgOID, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  /**
   * Void; the caller reads whatever the base overload leaves in Lens.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, AlgID, Lens, CryptoProvider);
  }

  /**
   * OID form; declares ClassNotFoundException so that any such exception from the base call
   * propagates.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, OID, Lens, CryptoProvider);
  }

  /**
   * Manager form, forwarded with both manager and provider unchanged.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result;
    {
      final Object dummy = null;
    }
    {
      boolean result__$1;
      result__$1 = TElSymmetricCrypto.isAlgorithmSupported(cls, AlgID, Manager, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  /**
   * Manager form of the OID check; any ClassNotFoundException from the base passes through.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    boolean result;
    {
      final Object dummy = null;
    }
    {
      boolean result__$1;
      result__$1 = TElSymmetricCrypto.isAlgorithmSupported(cls, AlgOID, Manager, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  /**
   * Manager form of the length query; Lens is the only channel for the result.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * OID plus manager form; forwarded unchanged, with any ClassNotFoundException passing through.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Lookup target for the create overload that takes a MAC id; it ignores cls and keeps AlgID
   * before MacAlgID.
   */
  public static TElDESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElDESSymmetricCrypto result;
    {
      final Object dummy = null;
    }
    {
      TElDESSymmetricCrypto result__$1;
      result__$1 = new TElDESSymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  public static TElDESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    CreateByIdMacProc procVar;
    procVar = new CreateByIdMacProc();
    {
      final Object dummy = null;
    }
    // Both ids are listed as int.class, so only a method with primitive int parameters in slots 1
    // and 2 matches; an Integer parameter would not.
    final Class[] argTypes = new Class[5];
    argTypes[0] = Class.class;
    argTypes[1] = int.class;
    argTypes[2] = int.class;
    argTypes[3] = TSBSymmetricCryptoMode.class;
    argTypes[4] = TElCustomCryptoProvider.class;
    final CreateByIdMacProc proc0;
    proc0 = new CreateByIdMacProc(cls, "create__fpcvirtualclassmethod__", argTypes);
    proc0.fpcDeepCopy(procVar);
    TElDESSymmetricCrypto result = null;
    // The two ids are passed by position; since both are int, swapping them would still compile
    // but would build the object with the ids reversed.
    result = procVar.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Lookup target for the MAC-plus-manager create; it ignores cls.
   */
  public static TElDESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElDESSymmetricCrypto result;
    {
      final Object dummy = null;
    }
    {
      TElDESSymmetricCrypto result__$1;
      result__$1 = new TElDESSymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
      result = result__$1;
    }
    return result;
  }

  public static TElDESSymmetricCrypto create(Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    CreateByIdMacManagerProc procVar;
    procVar = new CreateByIdMacManagerProc();
    {
      final Object dummy = null;
    }
    // Six types: Class, two ints, mode, manager and provider, in constructor order.
    final Class[] argTypes = new Class[6];
    argTypes[0] = Class.class;
    argTypes[1] = int.class;
    argTypes[2] = int.class;
    argTypes[3] = TSBSymmetricCryptoMode.class;
    argTypes[4] = TElCustomCryptoProviderManager.class;
    argTypes[5] = TElCustomCryptoProvider.class;
    final CreateByIdMacManagerProc proc0;
    proc0 = new CreateByIdMacManagerProc(cls, "create__fpcvirtualclassmethod__", argTypes);
    proc0.fpcDeepCopy(procVar);
    TElDESSymmetricCrypto result = null;
    result = procVar.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Empty body; it is called only from the static initializer shown above.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Reflective handle for the (int, mode, provider) create signature; each of its constructors
   * only forwards to FpcBaseProcVarType, and create instantiates the no-argument one as procVar.
   */
  private static final class CreateByIdProc extends FpcBaseProcVarType
  {

    public CreateByIdProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByIdProc(TMethod meth)
    {
      super(meth);
    }

    public CreateByIdProc()
    {
    }

    /**
     * Packs the arguments into an Object array in declared order, boxing AlgID to Integer, and
     * casts what invokeObjectFunc returns; cls is not among these arguments.
     */
    public final TElDESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      final Object[] args = new Object[3];
      TElDESSymmetricCrypto result = null;
      args[0] = AlgID;
      args[1] = Mode;
      args[2] = CryptoProvider;
      result = (TElDESSymmetricCrypto) this.invokeObjectFunc(args);
      return result;
    }

  }
  /**
   * Handle for the OID signature; same structure as CreateByIdProc.
   */
  private static final class CreateByOidProc extends FpcBaseProcVarType
  {

    public CreateByOidProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByOidProc(TMethod meth)
    {
      super(meth);
    }

    public CreateByOidProc()
    {
    }

    /**
     * The byte array goes into slot 0 as is; the cast on the result works as in the id version.
     */
    public final TElDESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      final Object[] args = new Object[3];
      TElDESSymmetricCrypto result = null;
      args[0] = AlgOID;
      args[1] = Mode;
      args[2] = CryptoProvider;
      result = (TElDESSymmetricCrypto) this.invokeObjectFunc(args);
      return result;
    }

  }
  /**
   * Handle for the mode-only signature.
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
     * Only two slots, since this signature carries no id.
     */
    public final TElDESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      final Object[] args = new Object[2];
      TElDESSymmetricCrypto result = null;
      args[0] = Mode;
      args[1] = CryptoProvider;
      result = (TElDESSymmetricCrypto) this.invokeObjectFunc(args);
      return result;
    }

  }
  /**
   * Handle for the id-plus-manager signature.
   */
  private static final class CreateByIdManagerProc extends FpcBaseProcVarType
  {

    public CreateByIdManagerProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByIdManagerProc(TMethod meth)
    {
      super(meth);
    }

    public CreateByIdManagerProc()
    {
    }

    /**
     * Slot order AlgID, Mode, Manager, CryptoProvider must match the argTypes built in create,
     * minus the leading Class.
     */
    public final TElDESSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      final Object[] args = new Object[4];
      TElDESSymmetricCrypto result = null;
      args[0] = AlgID;
      args[1] = Mode;
      args[2] = Manager;
      args[3] = CryptoProvider;
      result = (TElDESSymmetricCrypto) this.invokeObjectFunc(args);
      return result;
    }

  }
  /**
   * Handle for the OID-plus-manager signature.
   */
  private static final class CreateByOidManagerProc extends FpcBaseProcVarType
  {

    public CreateByOidManagerProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByOidManagerProc(TMethod meth)
    {
      super(meth);
    }

    public CreateByOidManagerProc()
    {
    }

    /**
     * Same four-slot order as the id-plus-manager version, with the byte array in place of the
     * int.
     */
    public final TElDESSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      final Object[] args = new Object[4];
      TElDESSymmetricCrypto result = null;
      args[0] = AlgOID;
      args[1] = Mode;
      args[2] = Manager;
      args[3] = CryptoProvider;
      result = (TElDESSymmetricCrypto) this.invokeObjectFunc(args);
      return result;
    }

  }
  /**
   * Handle for the mode-plus-manager signature.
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
     * Three slots: mode, manager, provider.
     */
    public final TElDESSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      final Object[] args = new Object[3];
      TElDESSymmetricCrypto result = null;
      args[0] = Mode;
      args[1] = Manager;
      args[2] = CryptoProvider;
      result = (TElDESSymmetricCrypto) this.invokeObjectFunc(args);
      return result;
    }

  }
  /**
   * Handle for the id-plus-MAC-id signature.
   */
  private static final class CreateByIdMacProc extends FpcBaseProcVarType
  {

    public CreateByIdMacProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByIdMacProc(TMethod meth)
    {
      super(meth);
    }

    public CreateByIdMacProc()
    {
    }

    /**
     * Both ints are boxed to Integer in slots 0 and 1, in the same order as argTypes.
     */
    public final TElDESSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      final Object[] args = new Object[4];
      TElDESSymmetricCrypto result = null;
      args[0] = AlgID;
      args[1] = MacAlgID;
      args[2] = Mode;
      args[3] = CryptoProvider;
      result = (TElDESSymmetricCrypto) this.invokeObjectFunc(args);
      return result;
    }

  }
  /**
   * Handle for the signature with both ids and a manager, the longest of the eight.
   */
  private static final class CreateByIdMacManagerProc extends FpcBaseProcVarType
  {

    public CreateByIdMacManagerProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByIdMacManagerProc(TMethod meth)
    {
      super(meth);
    }

    public CreateByIdMacManagerProc()
    {
    }

    /**
     * Five slots in the order AlgID, MacAlgID, Mode, Manager, CryptoProvider, matching the six
     * argTypes entries after the leading Class.
     */
    public final TElDESSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      final Object[] args = new Object[5];
      TElDESSymmetricCrypto result = null;
      args[0] = AlgID;
      args[1] = MacAlgID;
      args[2] = Mode;
      args[3] = Manager;
      args[4] = CryptoProvider;
      result = (TElDESSymmetricCrypto) this.invokeObjectFunc(args);
      return result;
    }

  }
}
