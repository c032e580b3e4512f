/*
 * Builds symmetric crypto objects on top of TElSymmetricCrypto and answers class-level questions
 * about supported algorithms and default key and block lengths. Every constructor and query hands
 * its arguments to the base class, so the algorithm, mode and provider logic lives there; the
 * inherited FAlgID is the only state touched here. Each public create overload is a factory. It
 * describes the parameter list of create__fpcvirtualclassmethod__ as an array of Class objects,
 * binds that name and list to the class c in a small private wrapper type, copies the wrapper into
 * an empty one, and then invokes the copy with the arguments that follow c. The
 * create__fpcvirtualclassmethod__ methods ignore c and call the constructor with the same
 * parameters.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Subclass of TElSymmetricCrypto. Every constructor and class-level query passes its arguments to
 * the base unchanged. The only logic of its own is the FAlgID assignment in the
 * constructors that take no AlgID or AlgOID, and the reflective create dispatch.
 */
public class TElBlowfishSymmetricCrypto extends TElSymmetricCrypto
{


  /**
   * Passes the caller's AlgID to the base. Unlike the two constructors without an ID, nothing is
   * assigned afterwards, so the ID this object ends up with is settled by the base constructor.
   */
  public TElBlowfishSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, CryptoProvider);
  }

  /**
   * Selects the algorithm by the AlgOID bytes instead of a numeric ID. The array reference goes to
   * the base exactly as received, and no length or null check is made here.
   */
  @java.lang.SuppressWarnings("unchecked") 
  public TElBlowfishSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, CryptoProvider);
  }

  /**
   * Reached from create__fpcvirtualclassmethod__(c, Mode, CryptoProvider). Only this constructor
   * and its Manager overload assign FAlgID in this class.
   */
  public TElBlowfishSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, CryptoProvider);
    // This runs after super, so it replaces whatever FAlgID the base constructor stored. The
    // overload that also takes a Manager does the same.
    FAlgID = 28688;
  }


  /**
   * Same as the AlgID constructor above, with a provider manager added. Manager is not checked
   * here, so a null Manager reaches the base as null.
   */
  public TElBlowfishSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, Mode, Manager, CryptoProvider);
  }

  /**
   * OID form of the Manager constructor. AlgOID, Manager and CryptoProvider all reach the base
   * untouched.
   */
  @java.lang.SuppressWarnings("unchecked") 
  public TElBlowfishSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgOID, Mode, Manager, CryptoProvider);
  }

  /**
   * Manager form of the Mode-only constructor. It is the one that
   * create__fpcvirtualclassmethod__(c, Mode, Manager, CryptoProvider) calls.
   */
  public TElBlowfishSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(Mode, Manager, CryptoProvider);
    // The ID is written as a literal in two places. If it changes, both assignments must be edited
    // together, or objects built with and without a Manager will carry different IDs.
    FAlgID = 28688;
  }

  //Virtual class methods overloads:
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    // Hides the base static method with the same signature. c is forwarded, so any per-class
    // answer is computed by the base, and this class adds no check of its own.
    boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, CryptoProvider);
    return result;
  }

  /**
   * Starts from false, but the base's answer always overwrites it. False comes back only when the
   * base returns false.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
    return result;
  }

  /**
   * OID form of the support query. Nothing is caught here, so any exception from the base call,
   * including the declared ClassNotFoundException, reaches the caller.
   */
  @java.lang.SuppressWarnings("unchecked") 
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * This form declares no checked exception, which Java only allows if the base method it calls
   * declares none either. Callers need no try block here.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
    return result;
  }

  /**
   * Lens goes to the base as the same object. This method neither reads nor writes it, so whatever
   * lengths Lens holds afterwards were set by the base.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
  }

  /**
   * Forwards to the base method of the same name and parameters, with Lens handed over unchanged.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
  }

  /**
   * OID form of the length query. It declares ClassNotFoundException and lets anything the base
   * throws propagate.
   */
  @java.lang.SuppressWarnings("unchecked") 
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
  }

  /**
   * Declares no checked exception, so the base method it calls cannot declare
   * ClassNotFoundException either.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
  }

  /**
   * Manager-aware support query. AlgID, Manager and CryptoProvider reach the base in the same
   * order as received.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
    return result;
  }

  /**
   * As with the other forms, the initial false is replaced by the base result before it is
   * returned.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
    return result;
  }

  /**
   * OID plus Manager form. Exceptions from the base propagate unchanged.
   */
  @java.lang.SuppressWarnings("unchecked") 
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
    return result;
  }

  /**
   * No checked exception is declared here, unlike the method just above with the same arguments.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    boolean result = false;
    result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
    return result;
  }

  /**
   * Manager-aware length query. The result appears only in Lens, since the method returns nothing.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
  }

  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    // Forwards unchanged to the matching base method, with Lens passed by reference.
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * OID plus Manager length query. It declares ClassNotFoundException so a base failure reaches
   * the caller.
   */
  @java.lang.SuppressWarnings("unchecked") 
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Declares no checked exception, so the base method it calls must declare none.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Passes a second ID, MacAlgID, to the base alongside AlgID. Neither value is range-checked
   * here; 0 or a negative number, for example, is passed on as is.
   */
  public TElBlowfishSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, MacAlgID, Mode, CryptoProvider);
  }

  /**
   * MacAlgID constructor with a Manager. All five arguments reach the base in declaration order.
   */
  public TElBlowfishSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
  }

  /**
   * Sets no mode, provider or FAlgID, so the object holds only what the base's no-argument
   * constructor leaves.
   */
  public TElBlowfishSymmetricCrypto()
  {
    super();
  }


  // The create overloads dispatch through reflection to create__fpcvirtualclassmethod__ of class c
  public static TElBlowfishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    // Stays null only if the invoked method returns null, in which case null is returned to the
    // caller.
    TElBlowfishSymmetricCrypto Result = null;
    // This empty wrapper is the destination of fpcDeepCopy below. It is the filled copy, not the
    // wrapper built with c, that invoke runs on.
    __fpc_virtualclassmethod_pv_t577 __fpc_virtualclassmethod_v577 = new __fpc_virtualclassmethod_pv_t577();
    // The array must list the parameter types of create__fpcvirtualclassmethod__ in order:
    // Class.class for c first, and int.class rather than Integer.class for AlgID. A wrong entry
    // describes a different signature than the target method has.
    Class[] argTypes = new Class[4];
    argTypes[0] = Class.class;
    argTypes[1] = int.class;
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProvider.class;
    // The temporary wrapper binds c, the method name and argTypes; fpcDeepCopy transfers that
    // binding into the empty wrapper made above.
    new __fpc_virtualclassmethod_pv_t577(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(__fpc_virtualclassmethod_v577);
    // Only the arguments after c are passed, because c was supplied when the wrapper was built.
    Result = __fpc_virtualclassmethod_v577.invoke(AlgID, Mode, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    // c is not consulted, so this always builds a TElBlowfishSymmetricCrypto through the
    // constructor with the same parameters, whatever class c names.
    Result = new TElBlowfishSymmetricCrypto(AlgID, Mode, CryptoProvider);
    return Result;
  }

  @java.lang.SuppressWarnings("unchecked") 
  public static TElBlowfishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElBlowfishSymmetricCrypto Result = null;
    // Empty wrapper of the byte-array kind, filled by the deep copy before use.
    __fpc_virtualclassmethod_pv_t587 __fpc_virtualclassmethod_v587 = new __fpc_virtualclassmethod_pv_t587();
    Class[] argTypes = new Class[4];
    argTypes[0] = Class.class;
    // Class.forName("[B") returns the same Class object as byte[].class, the JVM name for a byte
    // array. This call is why this create declares ClassNotFoundException.
    argTypes[1] = Class.forName("[B");
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t587(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(__fpc_virtualclassmethod_v587);
    // AlgOID is passed as the same array reference the caller gave.
    Result = __fpc_virtualclassmethod_v587.invoke(AlgOID, Mode, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    // Ignores c and returns a new instance built by AlgOID.
    Result = new TElBlowfishSymmetricCrypto(AlgOID, Mode, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    // Same steps as the other factories, here for the overload that has no algorithm ID.
    __fpc_virtualclassmethod_pv_t597 __fpc_virtualclassmethod_v597 = new __fpc_virtualclassmethod_pv_t597();
    // Three entries, for c, Mode and the provider, because this target method takes no algorithm
    // ID.
    Class[] argTypes = new Class[3];
    argTypes[0] = Class.class;
    argTypes[1] = TSBSymmetricCryptoMode.class;
    argTypes[2] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t597(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(__fpc_virtualclassmethod_v597);
    // Two arguments follow c here, so the wrapper's invoke takes only Mode and CryptoProvider.
    Result = __fpc_virtualclassmethod_v597.invoke(Mode, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    // This routes to a constructor that assigns FAlgID after super.
    Result = new TElBlowfishSymmetricCrypto(Mode, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    // Empty wrapper for the AlgID plus Manager form.
    __fpc_virtualclassmethod_pv_t607 __fpc_virtualclassmethod_v607 = new __fpc_virtualclassmethod_pv_t607();
    // Five entries; the Manager type comes before the provider type, matching the target's
    // parameter order, and swapping them would describe a signature that does not exist here.
    Class[] argTypes = new Class[5];
    argTypes[0] = Class.class;
    argTypes[1] = int.class;
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProviderManager.class;
    argTypes[4] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t607(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(__fpc_virtualclassmethod_v607);
    // The four arguments after c go to invoke in the order set by argTypes.
    Result = __fpc_virtualclassmethod_v607.invoke(AlgID, Mode, Manager, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    // Ignores c and builds the instance through the AlgID plus Manager constructor.
    Result = new TElBlowfishSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
    return Result;
  }

  @java.lang.SuppressWarnings("unchecked") 
  public static TElBlowfishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    TElBlowfishSymmetricCrypto Result = null;
    __fpc_virtualclassmethod_pv_t617 __fpc_virtualclassmethod_v617 = new __fpc_virtualclassmethod_pv_t617();
    // Five entries, with the byte array type in second place for AlgOID.
    Class[] argTypes = new Class[5];
    argTypes[0] = Class.class;
    // Resolved by JVM name as in the other OID factory, hence the declared ClassNotFoundException.
    argTypes[1] = Class.forName("[B");
    argTypes[2] = TSBSymmetricCryptoMode.class;
    argTypes[3] = TElCustomCryptoProviderManager.class;
    argTypes[4] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t617(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(__fpc_virtualclassmethod_v617);
    // AlgOID, Mode, Manager and provider are handed over as received.
    Result = __fpc_virtualclassmethod_v617.invoke(AlgOID, Mode, Manager, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    // Ignores c and constructs by AlgOID with a Manager.
    Result = new TElBlowfishSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    __fpc_virtualclassmethod_pv_t627 __fpc_virtualclassmethod_v627 = new __fpc_virtualclassmethod_pv_t627();
    // Four entries for c, Mode, Manager and provider, with no algorithm ID.
    Class[] argTypes = new Class[4];
    argTypes[0] = Class.class;
    argTypes[1] = TSBSymmetricCryptoMode.class;
    argTypes[2] = TElCustomCryptoProviderManager.class;
    argTypes[3] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t627(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(__fpc_virtualclassmethod_v627);
    // The target constructor assigns FAlgID itself, so no ID needs to travel through this call.
    Result = __fpc_virtualclassmethod_v627.invoke(Mode, Manager, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    // Ignores c and uses the Manager constructor that sets FAlgID after super.
    Result = new TElBlowfishSymmetricCrypto(Mode, Manager, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    __fpc_virtualclassmethod_pv_t653 __fpc_virtualclassmethod_v653 = new __fpc_virtualclassmethod_pv_t653();
    // Two int.class entries in a row, AlgID first and MacAlgID second. They must stay in that
    // order to match the target's parameters.
    Class[] argTypes = new Class[5];
    argTypes[0] = Class.class;
    argTypes[1] = int.class;
    argTypes[2] = int.class;
    argTypes[3] = TSBSymmetricCryptoMode.class;
    argTypes[4] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t653(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(__fpc_virtualclassmethod_v653);
    // Both ints are boxed into the wrapper's Object array in the same order as argTypes.
    Result = __fpc_virtualclassmethod_v653.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    // Ignores c and builds through the AlgID plus MacAlgID constructor.
    Result = new TElBlowfishSymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    __fpc_virtualclassmethod_pv_t663 __fpc_virtualclassmethod_v663 = new __fpc_virtualclassmethod_pv_t663();
    // Six entries, the longest list here: Class, two ints, Mode, Manager and provider.
    Class[] argTypes = new Class[6];
    argTypes[0] = Class.class;
    argTypes[1] = int.class;
    argTypes[2] = int.class;
    argTypes[3] = TSBSymmetricCryptoMode.class;
    argTypes[4] = TElCustomCryptoProviderManager.class;
    argTypes[5] = TElCustomCryptoProvider.class;
    new __fpc_virtualclassmethod_pv_t663(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(__fpc_virtualclassmethod_v663);
    // The five arguments after c are passed in the order the array describes.
    Result = __fpc_virtualclassmethod_v663.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    return Result;
  }

  public static TElBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElBlowfishSymmetricCrypto Result = null;
    // Ignores c and builds through the MacAlgID constructor with a Manager.
    Result = new TElBlowfishSymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    return Result;
  }


  static{
    // Runs once, when the class is initialized. The helper it calls has an empty body, so class
    // loading has no other effect from this block.
    fpc_init_typed_consts_helper();
  }

// END OF UNIT INITIALIZATION SECTION

  private static final class __fpc_virtualclassmethod_pv_t577 extends FpcBaseProcVarType 
  {

    /**
     * Binds a target, a method name and parameter types through the base type. Each create passes
     * the class c here as inst.
     */
    public __fpc_virtualclassmethod_pv_t577(Object inst, String methodName, Class[] argTypes){
      super(inst, methodName, argTypes);
    }

    /**
     * Builds the wrapper from a TMethod. No create in this class uses this form.
     */
    public __fpc_virtualclassmethod_pv_t577(TMethod meth){
      super(meth);
    }

    /**
     * Empty wrapper used by create as the destination of fpcDeepCopy.
     */
    public __fpc_virtualclassmethod_pv_t577(){
      super();
    }

    /**
     * Packs the arguments into an Object array in parameter order, with AlgID boxed to an Integer.
     * It runs the bound method through the base type and casts the result, so a returned object of
     * another class throws ClassCastException.
     */
    public final TElBlowfishSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElBlowfishSymmetricCrypto result = null;
      Object [] args = new Object[3];
      args[0] = AlgID;
      args[1] = (Object)Mode;
      args[2] = (Object)CryptoProvider;
      result = (TElBlowfishSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t587 extends FpcBaseProcVarType 
  {

    public __fpc_virtualclassmethod_pv_t587(Object inst, String methodName, Class[] argTypes){
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t587(TMethod meth){
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t587(){
      super();
    }

    /**
     * Same as the other invoke helpers, but the first slot holds the AlgOID array reference.
     */
    public final TElBlowfishSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElBlowfishSymmetricCrypto result = null;
      Object [] args = new Object[3];
      args[0] = (Object)AlgOID;
      args[1] = (Object)Mode;
      args[2] = (Object)CryptoProvider;
      result = (TElBlowfishSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t597 extends FpcBaseProcVarType 
  {

    public __fpc_virtualclassmethod_pv_t597(Object inst, String methodName, Class[] argTypes){
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t597(TMethod meth){
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t597(){
      super();
    }

    /**
     * Two-slot array for Mode and provider only, matching the factory without an ID.
     */
    public final TElBlowfishSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElBlowfishSymmetricCrypto result = null;
      Object [] args = new Object[2];
      args[0] = (Object)Mode;
      args[1] = (Object)CryptoProvider;
      result = (TElBlowfishSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t607 extends FpcBaseProcVarType 
  {

    public __fpc_virtualclassmethod_pv_t607(Object inst, String methodName, Class[] argTypes){
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t607(TMethod meth){
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t607(){
      super();
    }

    /**
     * Four slots, with the Manager placed between Mode and the provider as in argTypes.
     */
    public final TElBlowfishSymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElBlowfishSymmetricCrypto result = null;
      Object [] args = new Object[4];
      args[0] = AlgID;
      args[1] = (Object)Mode;
      args[2] = (Object)Manager;
      args[3] = (Object)CryptoProvider;
      result = (TElBlowfishSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t617 extends FpcBaseProcVarType 
  {

    public __fpc_virtualclassmethod_pv_t617(Object inst, String methodName, Class[] argTypes){
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t617(TMethod meth){
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t617(){
      super();
    }

    /**
     * Four slots with the byte array first. The cast on the result behaves as in the other
     * helpers.
     */
    public final TElBlowfishSymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElBlowfishSymmetricCrypto result = null;
      Object [] args = new Object[4];
      args[0] = (Object)AlgOID;
      args[1] = (Object)Mode;
      args[2] = (Object)Manager;
      args[3] = (Object)CryptoProvider;
      result = (TElBlowfishSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t627 extends FpcBaseProcVarType 
  {

    public __fpc_virtualclassmethod_pv_t627(Object inst, String methodName, Class[] argTypes){
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t627(TMethod meth){
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t627(){
      super();
    }

    /**
     * Three slots for Mode, Manager and provider.
     */
    public final TElBlowfishSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElBlowfishSymmetricCrypto result = null;
      Object [] args = new Object[3];
      args[0] = (Object)Mode;
      args[1] = (Object)Manager;
      args[2] = (Object)CryptoProvider;
      result = (TElBlowfishSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t653 extends FpcBaseProcVarType 
  {

    public __fpc_virtualclassmethod_pv_t653(Object inst, String methodName, Class[] argTypes){
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t653(TMethod meth){
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t653(){
      super();
    }

    /**
     * Both IDs are boxed into the first two slots, AlgID before MacAlgID.
     */
    public final TElBlowfishSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
      TElBlowfishSymmetricCrypto result = null;
      Object [] args = new Object[4];
      args[0] = AlgID;
      args[1] = MacAlgID;
      args[2] = (Object)Mode;
      args[3] = (Object)CryptoProvider;
      result = (TElBlowfishSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t663 extends FpcBaseProcVarType 
  {

    public __fpc_virtualclassmethod_pv_t663(Object inst, String methodName, Class[] argTypes){
      super(inst, methodName, argTypes);
    }

    public __fpc_virtualclassmethod_pv_t663(TMethod meth){
      super(meth);
    }

    public __fpc_virtualclassmethod_pv_t663(){
      super();
    }

    /**
     * Five slots, the largest of these helpers, in the same order as the six-entry argTypes minus
     * c.
     */
    public final TElBlowfishSymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElBlowfishSymmetricCrypto result = null;
      Object [] args = new Object[5];
      args[0] = AlgID;
      args[1] = MacAlgID;
      args[2] = (Object)Mode;
      args[3] = (Object)Manager;
      args[4] = (Object)CryptoProvider;
      result = (TElBlowfishSymmetricCrypto)invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Empty hook called from the static initializer; nothing is set up here.
   */
  public static void fpc_init_typed_consts_helper(){
  }

}
