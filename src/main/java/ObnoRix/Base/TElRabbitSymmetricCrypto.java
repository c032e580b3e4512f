/*
 * Declares a TElSymmetricCrypto subclass made mostly of forwarding code. Its protected static
 * isAlgorithmSupported and getDefaultKeyAndBlockLengths overloads hand their arguments unchanged
 * to the same-named base methods. Each constructor calls the matching super constructor; the two
 * that take no algorithm ID or OID then overwrite FAlgID with a fixed value. Factories come in
 * pairs: each create builds a typed ProcVar wrapper naming create__fpcvirtualclassmethod__ with an
 * exact parameter-type list and invokes it, and that target constructs the instance. The nested
 * ProcVar classes pack one argument shape each into an Object array and cast the returned object.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Declares no fields of its own, so all state, FAlgID included, lives in TElSymmetricCrypto.
 */
public class TElRabbitSymmetricCrypto extends TElSymmetricCrypto
{

  /**
   * typeSelf is passed on as given, so the base answers for the class the caller named, which may
   * be a subclass, not for this class; the result comes back unchanged.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    int index = 0;
    boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(typeSelf, AlgID, CryptoProvider);
    return result;
  }

  /**
   * OID counterpart of the integer-ID check; the array reference is handed to the base as is.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
  {
    int index = 0;
    boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(typeSelf, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * Lens is the caller's own object, so whatever the base writes into it is visible to the caller
   * after return.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(typeSelf, AlgID, Lens, CryptoProvider);
  }

  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(typeSelf, OID, Lens, CryptoProvider);
  }

  /**
   * The Manager overloads differ only by the extra provider manager, which is forwarded in the
   * same position, just before CryptoProvider.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    int index = 0;
    boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(typeSelf, AlgID, Manager, CryptoProvider);
    return result;
  }

  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    int index = 0;
    boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(typeSelf, AlgOID, Manager, CryptoProvider);
    return result;
  }

  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(typeSelf, AlgID, Lens, Manager, CryptoProvider);
  }

  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(typeSelf, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Keeps both AlgID and MacAlgID as given; only the mode-only constructors replace the algorithm
   * ID after super returns.
   */
  public TElRabbitSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, MacAlgID, Mode, CryptoProvider);
  }

  public TElRabbitSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
  }

  public TElRabbitSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, CryptoProvider);
  }

  public TElRabbitSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, CryptoProvider);
  }

  /**
   * This constructor sets FAlgID itself, as does the one that also takes a Manager.
   */
  public TElRabbitSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, CryptoProvider);
    // Runs after super(...) returns, so any FAlgID the base constructor stored is overwritten with
    // this fixed value.
    FAlgID = 28705;
  }

  public TElRabbitSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, Manager, CryptoProvider);
  }

  public TElRabbitSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, Manager, CryptoProvider);
  }

  /**
   * Like the overload without a Manager, this one replaces the FAlgID the base constructor set.
   */
  public TElRabbitSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, Manager, CryptoProvider);
    // Must stay equal to the value in the Manager-free mode-only constructor, or the two paths
    // would build objects with different algorithm IDs.
    FAlgID = 28705;
  }

  /**
   * Only the implicit base no-argument constructor runs; FAlgID is not assigned here.
   */
  public TElRabbitSymmetricCrypto()
  {

  }

  /**
   * Target of the call in the matching create; typeSelf is not used, so it always yields a
   * TElRabbitSymmetricCrypto. Its parameter list must keep matching the argTypes built there
   * (Class, int, mode, provider), or the lookup by name and types no longer finds it.
   */
  public static TElRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    Object obj = null;
    result = new TElRabbitSymmetricCrypto(AlgID, Mode, CryptoProvider);
    return result;
  }

  // Dispatches by reflection to the create__fpcvirtualclassmethod__ overload of the given class.
  public static TElRabbitSymmetricCrypto create(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    // Starts empty and receives the copy made below; the call then goes through this object, not
    // the temporary.
    ProcVar1 procVar = new ProcVar1();
    Object obj = null;
    // Four types for three call arguments: slot 0 is Class.class, matching the typeSelf parameter
    // of the target, and the rest follow its signature, so AlgID is int.class and the Integer
    // boxed in invoke must meet a primitive int parameter.
    Class[] argTypes = new Class[4];
    Class[] types = argTypes;
    types[0] = Class.class;
    types[1] = int.class;
    types[2] = TSBSymmetricCryptoMode.class;
    types[3] = TElCustomCryptoProvider.class;
    ((ProcVar1) new ProcVar1(typeSelf, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
    // invoke casts the returned object to TElRabbitSymmetricCrypto, so a target returning another
    // type fails there with ClassCastException.
    result = ((ProcVar1) procVar).invoke(AlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * OID-based target; it also ignores typeSelf and passes AlgOID by reference to the constructor.
   */
  public static TElRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    Object obj = null;
    result = new TElRabbitSymmetricCrypto(AlgOID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Declares ClassNotFoundException only because the byte[] parameter type is looked up by name
   * with Class.forName below.
   */
  public static TElRabbitSymmetricCrypto create(Class<? extends TElSymmetricCrypto> typeSelf, byte[]  AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElRabbitSymmetricCrypto result;
    ProcVar2 procVar = new ProcVar2();
    Object obj = null;
    Class[] argTypes = new Class[4];
    Class[] types = argTypes;
    types[0] = Class.class;
    // "[B" is the JVM binary name of byte[], giving the same Class as byte[].class, so this slot
    // matches the AlgOID parameter.
    types[1] = Class.forName("[B");
    types[2] = TSBSymmetricCryptoMode.class;
    types[3] = TElCustomCryptoProvider.class;
    ((ProcVar2) new ProcVar2(typeSelf, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
    result = ((ProcVar2) procVar).invoke(AlgOID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Calls the mode-only constructor, so the result carries the fixed FAlgID whatever typeSelf is.
   */
  public static TElRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    Object obj = null;
    result = new TElRabbitSymmetricCrypto(Mode, CryptoProvider);
    return result;
  }

  /**
   * Three types for two call arguments; with no ID or OID supplied, the built object's FAlgID
   * comes from its constructor.
   */
  public static TElRabbitSymmetricCrypto create(Class<? extends TElSymmetricCrypto> typeSelf, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    ProcVar3 procVar = new ProcVar3();
    Object obj = null;
    Class[] argTypes = new Class[3];
    Class[] types = argTypes;
    types[0] = Class.class;
    types[1] = TSBSymmetricCryptoMode.class;
    types[2] = TElCustomCryptoProvider.class;
    ((ProcVar3) new ProcVar3(typeSelf, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
    result = ((ProcVar3) procVar).invoke(Mode, CryptoProvider);
    return result;
  }

  /**
   * Same as the Manager-free integer target, with the manager passed through to the constructor.
   */
  public static TElRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    Object obj = null;
    result = new TElRabbitSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  public static TElRabbitSymmetricCrypto create(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    ProcVar4 procVar = new ProcVar4();
    Object obj = null;
    // Five types for four call arguments; the manager slot sits before the provider, in the same
    // order the target declares them.
    Class[] argTypes = new Class[5];
    Class[] types = argTypes;
    types[0] = Class.class;
    types[1] = int.class;
    types[2] = TSBSymmetricCryptoMode.class;
    types[3] = TElCustomCryptoProviderManager.class;
    types[4] = TElCustomCryptoProvider.class;
    ((ProcVar4) new ProcVar4(typeSelf, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
    result = ((ProcVar4) procVar).invoke(AlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * OID and manager target; the array and manager go to the constructor by reference.
   */
  public static TElRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    Object obj = null;
    result = new TElRabbitSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * The checked exception comes from the Class.forName lookup of byte[], as in the Manager-free
   * OID form.
   */
  public static TElRabbitSymmetricCrypto create(Class<? extends TElSymmetricCrypto> typeSelf, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElRabbitSymmetricCrypto result;
    ProcVar5 procVar = new ProcVar5();
    Object obj = null;
    Class[] argTypes = new Class[5];
    Class[] types = argTypes;
    types[0] = Class.class;
    types[1] = Class.forName("[B");
    types[2] = TSBSymmetricCryptoMode.class;
    types[3] = TElCustomCryptoProviderManager.class;
    types[4] = TElCustomCryptoProvider.class;
    ((ProcVar5) new ProcVar5(typeSelf, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
    result = ((ProcVar5) procVar).invoke(AlgOID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Target for the mode-only create with a manager; the constructor it calls sets the fixed
   * FAlgID.
   */
  public static TElRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    Object obj = null;
    result = new TElRabbitSymmetricCrypto(Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Builds the instance through the Manager constructor. Like the overload without a Manager,
   * that constructor sets FAlgID.
   */
  public static TElRabbitSymmetricCrypto create(Class<? extends TElSymmetricCrypto> typeSelf, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    ProcVar6 procVar = new ProcVar6();
    Object obj = null;
    // Four types for three call arguments: Class, mode, manager, provider, matching the target
    // above.
    Class[] argTypes = new Class[4];
    Class[] types = argTypes;
    types[0] = Class.class;
    types[1] = TSBSymmetricCryptoMode.class;
    types[2] = TElCustomCryptoProviderManager.class;
    types[3] = TElCustomCryptoProvider.class;
    ((ProcVar6) new ProcVar6(typeSelf, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
    result = ((ProcVar6) procVar).invoke(Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Plain-named counterpart of the __fpcvirtualclassmethod__ overloads; it forwards to the
   * plain-named base method, so the two families are separate and each tracks its own base method.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    int index = 0;
    boolean result = TElSymmetricCrypto.isAlgorithmSupported(typeSelf, AlgID, CryptoProvider);
    return result;
  }

  /**
   * Declares ClassNotFoundException, so callers of the OID form must handle it while the integer
   * form needs no such handling.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> typeSelf, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    int index = 0;
    boolean result = TElSymmetricCrypto.isAlgorithmSupported(typeSelf, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * Lens is forwarded by reference, so results written by the base reach the caller's object.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(typeSelf, AlgID, Lens, CryptoProvider);
  }

  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> typeSelf, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(typeSelf, OID, Lens, CryptoProvider);
  }

  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    int index = 0;
    boolean result = TElSymmetricCrypto.isAlgorithmSupported(typeSelf, AlgID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Declares the same checked exception as the other OID forms; the manager goes on in the same
   * position.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> typeSelf, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    int index = 0;
    boolean result = TElSymmetricCrypto.isAlgorithmSupported(typeSelf, AlgOID, Manager, CryptoProvider);
    return result;
  }

  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(typeSelf, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * Forwards all five arguments in order; callers must handle ClassNotFoundException here too.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> typeSelf, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(typeSelf, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Target that keeps a separate MacAlgID; both IDs go to the constructor in their given order.
   */
  public static TElRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    Object obj = null;
    result = new TElRabbitSymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
    return result;
  }

  public static TElRabbitSymmetricCrypto create(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    ProcVar7 procVar = new ProcVar7();
    Object obj = null;
    // Five types: Class, then two int.class slots for AlgID and MacAlgID in that order, then mode
    // and provider; swapping the two ints in invoke would swap the IDs with no type error.
    Class[] argTypes = new Class[5];
    Class[] types = argTypes;
    types[0] = Class.class;
    types[1] = int.class;
    types[2] = int.class;
    types[3] = TSBSymmetricCryptoMode.class;
    types[4] = TElCustomCryptoProvider.class;
    ((ProcVar7) new ProcVar7(typeSelf, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
    result = ((ProcVar7) procVar).invoke(AlgID, MacAlgID, Mode, CryptoProvider);
    return result;
  }

  /**
   * Like the target above with the manager added before the provider.
   */
  public static TElRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    Object obj = null;
    result = new TElRabbitSymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  public static TElRabbitSymmetricCrypto create(Class<? extends TElSymmetricCrypto> typeSelf, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElRabbitSymmetricCrypto result;
    ProcVar8 procVar = new ProcVar8();
    Object obj = null;
    // Six types for five call arguments, the widest shape here: Class, int, int, mode, manager,
    // provider.
    Class[] argTypes = new Class[6];
    Class[] types = argTypes;
    types[0] = Class.class;
    types[1] = int.class;
    types[2] = int.class;
    types[3] = TSBSymmetricCryptoMode.class;
    types[4] = TElCustomCryptoProviderManager.class;
    types[5] = TElCustomCryptoProvider.class;
    ((ProcVar8) new ProcVar8(typeSelf, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
    result = ((ProcVar8) procVar).invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    return result;
  }

  /**
   * Runs once, when the class is initialized, before any static factory here is used.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
  /**
   * Wrapper for the (Class, int, mode, provider) target; invoke takes the arguments after typeSelf
   * and returns the typed result.
   */
  private static final class ProcVar1 extends FpcBaseProcVarType
  {

    /**
     * Binds the target object, method name and exact parameter types used to locate the method.
     */
    public ProcVar1(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }

    public ProcVar1(TMethod method)
    {
      super(method);
    }

    /**
     * Empty form used as the destination of fpcDeepCopy in create.
     */
    public ProcVar1()
    {
      super();
    }

    public final TElRabbitSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElRabbitSymmetricCrypto result = null;
      Object[] args = new Object[3];
      Object[] values = args;
      // AlgID is autoboxed to Integer so it fits the Object array.
      values[0] = AlgID;
      values[1] = Mode;
      values[2] = CryptoProvider;
      // invokeObjectFunc returns Object, so the cast decides the result type; a null result passes
      // through as null.
      result = (TElRabbitSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }
  /**
   * Wrapper for the OID target; the byte array goes into the argument array by reference.
   */
  private static final class ProcVar2 extends FpcBaseProcVarType
  {

    public ProcVar2(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }

    public ProcVar2(TMethod method)
    {
      super(method);
    }

    public ProcVar2()
    {
      super();
    }

    public final TElRabbitSymmetricCrypto invoke(byte[]  AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElRabbitSymmetricCrypto result = null;
      Object[] args = new Object[3];
      Object[] values = args;
      values[0] = AlgOID;
      values[1] = Mode;
      values[2] = CryptoProvider;
      result = (TElRabbitSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }
  /**
   * Wrapper for the mode-only target; two arguments, mode then provider.
   */
  private static final class ProcVar3 extends FpcBaseProcVarType
  {

    public ProcVar3(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }

    public ProcVar3(TMethod method)
    {
      super(method);
    }

    public ProcVar3()
    {
      super();
    }

    public final TElRabbitSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElRabbitSymmetricCrypto result = null;
      Object[] args = new Object[2];
      Object[] values = args;
      values[0] = Mode;
      values[1] = CryptoProvider;
      result = (TElRabbitSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }
  /**
   * Wrapper for the integer target with a manager; argument order must match the four types after
   * Class.class in create.
   */
  private static final class ProcVar4 extends FpcBaseProcVarType
  {

    public ProcVar4(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }

    public ProcVar4(TMethod method)
    {
      super(method);
    }

    public ProcVar4()
    {
      super();
    }

    public final TElRabbitSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElRabbitSymmetricCrypto result = null;
      Object[] args = new Object[4];
      Object[] values = args;
      values[0] = AlgID;
      values[1] = Mode;
      values[2] = Manager;
      values[3] = CryptoProvider;
      result = (TElRabbitSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }
  /**
   * Wrapper for the OID target with a manager; slot 0 holds the array, slot 2 the manager.
   */
  private static final class ProcVar5 extends FpcBaseProcVarType
  {

    public ProcVar5(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }

    public ProcVar5(TMethod method)
    {
      super(method);
    }

    public ProcVar5()
    {
      super();
    }

    public final TElRabbitSymmetricCrypto invoke(byte[]  AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElRabbitSymmetricCrypto result = null;
      Object[] args = new Object[4];
      Object[] values = args;
      values[0] = AlgOID;
      values[1] = Mode;
      values[2] = Manager;
      values[3] = CryptoProvider;
      result = (TElRabbitSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }
  /**
   * Wrapper for the mode-only target with a manager; three arguments in declared order.
   */
  private static final class ProcVar6 extends FpcBaseProcVarType
  {

    public ProcVar6(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }

    public ProcVar6(TMethod method)
    {
      super(method);
    }

    public ProcVar6()
    {
      super();
    }

    public final TElRabbitSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElRabbitSymmetricCrypto result = null;
      Object[] args = new Object[3];
      Object[] values = args;
      values[0] = Mode;
      values[1] = Manager;
      values[2] = CryptoProvider;
      result = (TElRabbitSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }
  /**
   * Wrapper for the target taking both AlgID and MacAlgID; both are boxed into separate slots.
   */
  private static final class ProcVar7 extends FpcBaseProcVarType
  {

    public ProcVar7(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }

    public ProcVar7(TMethod method)
    {
      super(method);
    }

    public ProcVar7()
    {
      super();
    }

    public final TElRabbitSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElRabbitSymmetricCrypto result = null;
      Object[] args = new Object[4];
      Object[] values = args;
      // Slot order 0 then 1 mirrors the two int.class entries in create, so AlgID must come first.
      values[0] = AlgID;
      values[1] = MacAlgID;
      values[2] = Mode;
      values[3] = CryptoProvider;
      result = (TElRabbitSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }
  /**
   * Wrapper for the widest target, five arguments including MacAlgID and the manager.
   */
  private static final class ProcVar8 extends FpcBaseProcVarType
  {

    public ProcVar8(Object inst, String methodName, Class[] paramTypes)
    {
      super(inst, methodName, paramTypes);
    }

    public ProcVar8(TMethod method)
    {
      super(method);
    }

    public ProcVar8()
    {
      super();
    }

    public final TElRabbitSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElRabbitSymmetricCrypto result = null;
      Object[] args = new Object[5];
      Object[] values = args;
      values[0] = AlgID;
      values[1] = MacAlgID;
      values[2] = Mode;
      values[3] = Manager;
      values[4] = CryptoProvider;
      // Cast result as in the other wrappers; the five slots must follow the six-type list minus
      // its leading Class.
      result = (TElRabbitSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }
  /**
   * Has an empty body, so the static initializer changes nothing; code placed here runs once at
   * class initialization.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

}
