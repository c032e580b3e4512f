/*
 * Builds instances of a TElSymmetricCrypto subclass and answers class-level algorithm queries by
 * passing everything on to the base. Each public create overload builds a CreateProcVarN for the
 * class passed in, bound by name to create__fpcvirtualclassmethod__ and a parameter-type list. It
 * copies that holder into a second one with fpcDeepCopy and invokes the copy. The invoked static
 * method calls the matching constructor, which calls super. The isAlgorithmSupported and
 * getDefaultKeyAndBlockLengths overloads, in both naming styles, keep no state and pass their
 * arguments straight to TElSymmetricCrypto, so the only state this class touches is the inherited
 * FAlgID.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Serpent variant of TElSymmetricCrypto. Every constructor forwards its arguments unchanged to the
 * matching base constructor. The exceptions are the two Mode-and-provider constructors, which also
 * fix FAlgID. The public create overloads do not call new directly. Each one looks up a
 * create__fpcvirtualclassmethod__ overload by name on the class passed in and calls it.
 */
public class TElSerpentSymmetricCrypto extends TElSymmetricCrypto {
  // Dispatches to create__fpcvirtualclassmethod__ of the given class
  public static TElSerpentSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode,
      TElCustomCryptoProvider CryptoProvider) {
    TElSerpentSymmetricCrypto Result = null;
    // procRec starts empty, and the holder built on the next line is only a template whose binding
    // reaches procRec through fpcDeepCopy. That type list begins with Class.class to mirror the
    // classtype parameter of the create__fpcvirtualclassmethod__ overloads, Integer.TYPE stands
    // for the primitive int AlgID, and the entries must stay in the same order as that signature.
    CreateProcVar1 procRec = new CreateProcVar1();
    (new CreateProcVar1(c, "create__fpcvirtualclassmethod__", (new Class[] {Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}))).fpcDeepCopy(procRec);
    // With c set to TElSerpentSymmetricCrypto.class, this reaches
    // create__fpcvirtualclassmethod__(classtype, AlgID, Mode, CryptoProvider), which runs the
    // AlgID, Mode and provider constructor.
    Result = procRec.invoke(AlgID, Mode, CryptoProvider);
    return Result;

  }

  /**
   * Adds no checks of its own: the answer is whatever the base gives for the same class,
   * identifier and provider.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider) {
    boolean Result = false;
    Result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
    return Result;
  }

  /**
   * Lens is handed to the base unchanged, so any lengths it ends up holding come from the base
   * lookup for c and AlgID.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
  }

  /**
   * Leaves FAlgID to the base, because nothing is assigned after super here.
   */
  public TElSerpentSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider
      ) {
    super(AlgID, Mode, CryptoProvider);
  }

  /**
   * OID counterpart of the AlgID constructor; the array reference goes to the base unchanged.
   */
  public TElSerpentSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider
      ) {
    super(AlgOID, Mode, CryptoProvider);
  }

  /**
   * Unlike the int overloads, the OID create overloads declare ClassNotFoundException, so callers
   * must catch or rethrow it even though the dispatch steps are the same.
   */
  public static TElSerpentSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
      throws ClassNotFoundException {
    TElSerpentSymmetricCrypto Result = null;
    CreateProcVar2 procRec = new CreateProcVar2();
    (new CreateProcVar2(c, "create__fpcvirtualclassmethod__", (new Class[] {Class.class, byte[].class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}))).fpcDeepCopy(procRec);
    // With c set to this class, the result comes from the OID, Mode and provider constructor.
    Result = procRec.invoke(AlgOID, Mode, CryptoProvider);
    return Result;

  }

  /**
   * Forwards the OID support query for class c to the base without changing any argument.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) {
    boolean Result = false;
    Result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
    return Result;
  }

  /**
   * Same forwarding as the AlgID form, keyed by OID instead.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
  }

  public TElSerpentSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    // super has to run first, so any use of FAlgID inside the base constructor sees the value from
    // before the assignment below.
    super(Mode, CryptoProvider);
    // This is set after super, so it replaces whatever the base constructor left in FAlgID. It is
    // one of the two constructors shown that assign FAlgID themselves.
    FAlgID = 28693;
  }

  /**
   * Reaches the Mode and provider constructor, so with c set to this class the returned object has
   * FAlgID 28693, whatever the base put there.
   */
  public static TElSerpentSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    TElSerpentSymmetricCrypto Result = null;
    CreateProcVar3 procRec = new CreateProcVar3();
    (new CreateProcVar3(c, "create__fpcvirtualclassmethod__", (new Class[] {Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}))).fpcDeepCopy(procRec);
    Result = procRec.invoke(Mode, CryptoProvider);
    return Result;

  }

  /**
   * Manager variant: Mode, manager and provider go to the base in that order, and FAlgID is left
   * as the base sets it.
   */
  public TElSerpentSymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager
      , TElCustomCryptoProvider CryptoProvider) {
    super(AlgID, Mode, Manager, CryptoProvider);
  }

  /**
   * The type list and the invoke arguments both follow the order AlgID, Mode, Manager,
   * CryptoProvider, and they must stay in step with each other and with the matching
   * create__fpcvirtualclassmethod__ signature.
   */
  public static TElSerpentSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElSerpentSymmetricCrypto Result = null;
    CreateProcVar4 procRec = new CreateProcVar4();
    (new CreateProcVar4(c, "create__fpcvirtualclassmethod__", (new Class[] {Class.class, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}))).fpcDeepCopy(procRec);
    Result = procRec.invoke(AlgID, Mode, Manager, CryptoProvider);
    return Result;

  }

  /**
   * OID variant with a manager; FAlgID is left to the base.
   */
  public TElSerpentSymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager
      , TElCustomCryptoProvider CryptoProvider) {
    super(AlgOID, Mode, Manager, CryptoProvider);
  }

  /**
   * Declares ClassNotFoundException like the other OID create overload.
   */
  public static TElSerpentSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
      throws ClassNotFoundException {
    TElSerpentSymmetricCrypto Result = null;
    CreateProcVar5 procRec = new CreateProcVar5();
    (new CreateProcVar5(c, "create__fpcvirtualclassmethod__", (new Class[] {Class.class, byte[].class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}))).fpcDeepCopy(procRec);
    // With c set to this class, the result comes from the OID, Mode, manager and provider
    // constructor.
    Result = procRec.invoke(AlgOID, Mode, Manager, CryptoProvider);
    return Result;

  }

  /**
   * Like the two-argument Mode form, this one sets FAlgID after the base constructor.
   */
  public TElSerpentSymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider
      ) {
    super(Mode, Manager, CryptoProvider);
    FAlgID = 28693;
  }

  /**
   * Dispatches to the Mode, manager and provider overload, so instances made this way carry the
   * FAlgID fixed in that constructor.
   */
  public static TElSerpentSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElSerpentSymmetricCrypto Result = null;
    CreateProcVar6 procRec = new CreateProcVar6();
    (new CreateProcVar6(c, "create__fpcvirtualclassmethod__", (new Class[] {Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}))).fpcDeepCopy(procRec);
    Result = procRec.invoke(Mode, Manager, CryptoProvider);
    return Result;

  }

  /**
   * Manager-aware form of the AlgID support query; all four arguments are forwarded as given.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager
      , TElCustomCryptoProvider CryptoProvider) {
    boolean Result = false;
    Result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
    return Result;
  }

  /**
   * OID and manager form of the support query, forwarded without change.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] AlgOID, TElCustomCryptoProviderManager Manager
      , TElCustomCryptoProvider CryptoProvider) {
    boolean Result = false;
    Result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
    return Result;
  }

  /**
   * Forwards AlgID, Lens, manager and provider to the base; Lens is not touched here.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager
      , TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * OID and manager form of the default-lengths lookup, forwarded as given.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager
      , TElCustomCryptoProvider CryptoProvider) {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Takes a second int, MacAlgID, after AlgID, and both go to the base in that order.
   */
  public TElSerpentSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider
      ) {
    super(AlgID, MacAlgID, Mode, CryptoProvider);
  }

  /**
   * The type list on the next line holds Integer.TYPE twice, once for AlgID and once for MacAlgID,
   * so swapping the two values at a call site still matches the lookup and silently changes which
   * ID is which.
   */
  public static TElSerpentSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
    TElSerpentSymmetricCrypto Result = null;
    CreateProcVar7 procRec = new CreateProcVar7();
    (new CreateProcVar7(c, "create__fpcvirtualclassmethod__", (new Class[] {Class.class, Integer.TYPE, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}))).fpcDeepCopy(procRec);
    Result = procRec.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
    return Result;

  }

  /**
   * AlgID and MacAlgID variant that also takes a manager; all five arguments go to the base in
   * order.
   */
  public TElSerpentSymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager
      , TElCustomCryptoProvider CryptoProvider) {
    super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
  }

  /**
   * Same dispatch as the MacAlgID overload above, with the manager inserted before the provider in
   * both the type list and the invoke call.
   */
  public static TElSerpentSymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
    TElSerpentSymmetricCrypto Result = null;
    CreateProcVar8 procRec = new CreateProcVar8();
    (new CreateProcVar8(c, "create__fpcvirtualclassmethod__", (new Class[] {Class.class, Integer.TYPE, Integer.TYPE, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}))).fpcDeepCopy(procRec);
    Result = procRec.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
    return Result;

  }

  static {
     // Runs once, when the JVM initializes this class.
     fpc_init_typed_consts_helper();

  }

  /**
   * Its body is empty, so class initialization sets nothing up in this class.
   */
  static public void fpc_init_typed_consts_helper() {
  }

  /**
   * Implicitly calls the base no-argument constructor and assigns no FAlgID, unlike the two
   * Mode-only constructors.
   */
  public TElSerpentSymmetricCrypto() {
  }

  /**
   * This is the method the AlgID create overload asks for by name and types, and it returns a new
   * instance built with the AlgID, Mode and provider constructor.
   */
  public static TElSerpentSymmetricCrypto create__fpcvirtualclassmethod__
       (Class<? extends TElSymmetricCrypto> classtype, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider ) {
    Object obj = null;
     return (TElSerpentSymmetricCrypto)(new TElSerpentSymmetricCrypto(AlgID, Mode, CryptoProvider));
  }

  /**
   * Plain-named support query that forwards to the base's plain-named method, keeping classtype as
   * the first argument.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> classtype, int AlgID, TElCustomCryptoProvider CryptoProvider )
  {
     return TElSymmetricCrypto.isAlgorithmSupported(classtype, AlgID, CryptoProvider);
  }

  /**
   * Passes Lens through to the base's plain-named lookup for classtype and AlgID.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> classtype, int AlgID, TElSymmetricKeyAndBlockLengths Lens, 
                                                     TElCustomCryptoProvider CryptoProvider )
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(classtype, AlgID, Lens, CryptoProvider);    
  }  

  /**
   * Target of the OID create lookup; the cast is to the type the constructor already produces.
   */
  public static TElSerpentSymmetricCrypto create__fpcvirtualclassmethod__
       (Class<? extends TElSymmetricCrypto> classtype, byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider ) {
    Object obj = null;
    return (TElSerpentSymmetricCrypto)(new TElSerpentSymmetricCrypto(AlgOID, Mode, CryptoProvider));
  }

  /**
   * Declares ClassNotFoundException and returns the base answer unchanged.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> classtype, byte [] AlgOID, TElCustomCryptoProvider CryptoProvider )
     throws ClassNotFoundException
  {
    boolean Result = false;
    Result = TElSymmetricCrypto.isAlgorithmSupported(classtype, AlgOID, CryptoProvider);
    return Result;
  }

  /**
   * OID form of the plain-named default-lengths lookup, forwarded as given.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> classtype, byte [] OID, TElSymmetricKeyAndBlockLengths Lens,
                                                       TElCustomCryptoProvider CryptoProvider )
     throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(classtype, OID, Lens, CryptoProvider);    
  }

  /**
   * Builds through the Mode-only constructor, so every instance made here gets FAlgID 28693.
   */
  public static TElSerpentSymmetricCrypto create__fpcvirtualclassmethod__
       (Class<? extends TElSymmetricCrypto> classtype, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider ) {
    Object obj = null;
     return (TElSerpentSymmetricCrypto)(new TElSerpentSymmetricCrypto(Mode, CryptoProvider));
  }

  /**
   * Target of the AlgID, Mode, manager and provider create lookup.
   */
  public static TElSerpentSymmetricCrypto create__fpcvirtualclassmethod__
       (Class<? extends TElSymmetricCrypto> classtype, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, 
          TElCustomCryptoProvider CryptoProvider ) {
    Object obj = null;
     return (TElSerpentSymmetricCrypto)(new TElSerpentSymmetricCrypto(AlgID, Mode, Manager, CryptoProvider));
  }

  /**
   * Target of the OID, Mode, manager and provider create lookup.
   */
  public static TElSerpentSymmetricCrypto create__fpcvirtualclassmethod__
       (Class<? extends TElSymmetricCrypto> classtype, byte [] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, 
           TElCustomCryptoProvider CryptoProvider ) {
    Object obj = null;
     return (TElSerpentSymmetricCrypto)(new TElSerpentSymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider));
  }

  /**
   * Target of the Mode, manager and provider create lookup; the constructor it calls fixes FAlgID
   * at 28693.
   */
  public static TElSerpentSymmetricCrypto create__fpcvirtualclassmethod__
       (Class<? extends TElSymmetricCrypto> classtype, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager,
            TElCustomCryptoProvider CryptoProvider ) {
    Object obj = null;
     return (TElSerpentSymmetricCrypto)(new TElSerpentSymmetricCrypto(Mode, Manager, CryptoProvider));
  }

  /**
   * Manager-aware plain-named support query, forwarded to the base with all four arguments.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> classtype, int AlgID,
                                                TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider )
  {
    boolean Result = false;
    Result = TElSymmetricCrypto.isAlgorithmSupported(classtype, AlgID, Manager, CryptoProvider);
    return Result;
  }

  /**
   * OID and manager form; declares ClassNotFoundException and returns the base answer.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> classtype, byte [] AlgOID, TElCustomCryptoProviderManager Manager
      , TElCustomCryptoProvider CryptoProvider ) throws ClassNotFoundException {
    boolean Result = false;
    Result = TElSymmetricCrypto.isAlgorithmSupported(classtype, AlgOID, Manager, CryptoProvider);
    return Result;
  }

  /**
   * Manager-aware plain-named default-lengths lookup, forwarded as given.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> classtype, int AlgID, TElSymmetricKeyAndBlockLengths Lens,
                                                       TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider )
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(classtype, AlgID, Lens, Manager, CryptoProvider);
  }

  /**
   * OID and manager form of the plain-named lookup; declares ClassNotFoundException.
   */
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> classtype, byte [] OID, TElSymmetricKeyAndBlockLengths Lens, 
                                                       TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider )
      throws ClassNotFoundException
  {
    TElSymmetricCrypto.getDefaultKeyAndBlockLengths(classtype, OID, Lens, Manager, CryptoProvider);
  }

  /**
   * Target of the create overload whose type list has two Integer.TYPE entries, AlgID first and
   * MacAlgID second.
   */
  public static TElSerpentSymmetricCrypto create__fpcvirtualclassmethod__
       (Class<? extends TElSymmetricCrypto> classtype, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, 
           TElCustomCryptoProvider CryptoProvider ) {
    Object obj = null;
    return (TElSerpentSymmetricCrypto)(new TElSerpentSymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider));
  }

  /**
   * Target of the MacAlgID create overload that also takes a manager.
   */
  public static TElSerpentSymmetricCrypto create__fpcvirtualclassmethod__
       (Class<? extends TElSymmetricCrypto> classtype, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, 
           TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider ) {
    Object obj = null;
      return (TElSerpentSymmetricCrypto)(new TElSerpentSymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider));
  }

  /**
   * Typed holder for the call by name: its three constructors feed FpcBaseProcVarType, and invoke
   * supplies a fixed argument list and casts the result.
   */
  static private final class CreateProcVar1 extends FpcBaseProcVarType {
    public CreateProcVar1(Object inst, String methodName, Class [] argTypes) { super(inst, methodName, argTypes); }
    public CreateProcVar1(TMethod meth) {super(meth);}
    public CreateProcVar1() {super();}
    /**
     * Arguments go into the array in declaration order, with AlgID boxed to an Integer.
     */
    public final TElSerpentSymmetricCrypto invoke(int AlgID,
    	TSBSymmetricCryptoMode Mode,
    	TElCustomCryptoProvider CryptoProvider) {
      TElSerpentSymmetricCrypto Result = null;
    	Object []A = {AlgID, Mode, CryptoProvider};
    	// invokeObjectFunc returns Object. The cast lets null through but throws
    	// ClassCastException if the bound method returns anything that is not a
    	// TElSerpentSymmetricCrypto.
    	Result = (TElSerpentSymmetricCrypto)this.invokeObjectFunc(A);
    	return Result;
  	}
  }

  /**
   * OID holder; the array element is the byte array reference itself, in the same position as in
   * the type list.
   */
  static private final class CreateProcVar2 extends FpcBaseProcVarType {
    public CreateProcVar2(Object inst, String methodName, Class [] argTypes) { super(inst, methodName, argTypes); }
    public CreateProcVar2(TMethod meth) {super(meth);}
    public CreateProcVar2() {super();}
    public final TElSerpentSymmetricCrypto invoke(byte [] AlgOID,
    	TSBSymmetricCryptoMode Mode,
    	TElCustomCryptoProvider CryptoProvider) {
      TElSerpentSymmetricCrypto Result = null;
    	Object []A = {AlgOID, Mode, CryptoProvider};
    	Result = (TElSerpentSymmetricCrypto)this.invokeObjectFunc(A);
    	return Result;
  	}
  }

  /**
   * Two-argument holder for the Mode-only create path.
   */
  static private final class CreateProcVar3 extends FpcBaseProcVarType {
    public CreateProcVar3(Object inst, String methodName, Class [] argTypes) { super(inst, methodName, argTypes); }
    public CreateProcVar3(TMethod meth) {super(meth);}
    public CreateProcVar3() {super();}
    public final TElSerpentSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode,
    	TElCustomCryptoProvider CryptoProvider) {
      TElSerpentSymmetricCrypto Result = null;
    	Object []A = {Mode, CryptoProvider};
    	Result = (TElSerpentSymmetricCrypto)this.invokeObjectFunc(A);
    	return Result;
  	}
  }

  /**
   * Four-argument holder whose array order matches the AlgID, Mode, manager and provider type
   * list.
   */
  static private final class CreateProcVar4 extends FpcBaseProcVarType {
    public CreateProcVar4(Object inst, String methodName, Class [] argTypes) { super(inst, methodName, argTypes); }
    public CreateProcVar4(TMethod meth) {super(meth);}
    public CreateProcVar4() {super();}
    public final TElSerpentSymmetricCrypto invoke(int AlgID,
    	TSBSymmetricCryptoMode Mode,
    	TElCustomCryptoProviderManager Manager,
    	TElCustomCryptoProvider CryptoProvider) {
      TElSerpentSymmetricCrypto Result = null;
    	Object []A = {AlgID, Mode, Manager, CryptoProvider};
    	Result = (TElSerpentSymmetricCrypto)this.invokeObjectFunc(A);
    	return Result;
  	}
  }

  /**
   * OID and manager holder, used by the create overload that declares ClassNotFoundException.
   */
  static private final class CreateProcVar5 extends FpcBaseProcVarType {
    public CreateProcVar5(Object inst, String methodName, Class [] argTypes) { super(inst, methodName, argTypes); }
    public CreateProcVar5(TMethod meth) {super(meth);}
    public CreateProcVar5() {super();}
    public final TElSerpentSymmetricCrypto invoke(byte [] AlgOID,
    	TSBSymmetricCryptoMode Mode,
    	TElCustomCryptoProviderManager Manager,
    	TElCustomCryptoProvider CryptoProvider) {
      TElSerpentSymmetricCrypto Result = null;
    	Object []A = {AlgOID, Mode, Manager, CryptoProvider};
    	Result = (TElSerpentSymmetricCrypto)this.invokeObjectFunc(A);
    	return Result;
  	}
  }

  /**
   * Holder for the Mode, manager and provider create path.
   */
  static private final class CreateProcVar6 extends FpcBaseProcVarType {
    public CreateProcVar6(Object inst, String methodName, Class [] argTypes) { super(inst, methodName, argTypes); }
    public CreateProcVar6(TMethod meth) {super(meth);}
    public CreateProcVar6() {super();}
    public final TElSerpentSymmetricCrypto invoke(TSBSymmetricCryptoMode Mode,
    	TElCustomCryptoProviderManager Manager,
    	TElCustomCryptoProvider CryptoProvider) {
      TElSerpentSymmetricCrypto Result = null;
    	Object []A = {Mode, Manager, CryptoProvider};
    	Result = (TElSerpentSymmetricCrypto)this.invokeObjectFunc(A);
    	return Result;
  	}
  }

  /**
   * Holder whose array puts AlgID before MacAlgID, both boxed, matching the two Integer.TYPE
   * entries.
   */
  static private final class CreateProcVar7 extends FpcBaseProcVarType {
    public CreateProcVar7(Object inst, String methodName, Class [] argTypes) { super(inst, methodName, argTypes); }
    public CreateProcVar7(TMethod meth) {super(meth);}
    public CreateProcVar7() {super();}
    public final TElSerpentSymmetricCrypto invoke(int AlgID,
    	int MacAlgID,
    	TSBSymmetricCryptoMode Mode,
    	TElCustomCryptoProvider CryptoProvider) {
      TElSerpentSymmetricCrypto Result = null;
    	Object []A = {AlgID, MacAlgID, Mode, CryptoProvider};
    	Result = (TElSerpentSymmetricCrypto)this.invokeObjectFunc(A);
    	return Result;
  	}
  }

  /**
   * Five-argument holder for the MacAlgID create overload with a manager.
   */
  static private final class CreateProcVar8 extends FpcBaseProcVarType {
    public CreateProcVar8(Object inst, String methodName, Class [] argTypes) { super(inst, methodName, argTypes); }
    public CreateProcVar8(TMethod meth) {super(meth);}
    public CreateProcVar8() {super();}
    public final TElSerpentSymmetricCrypto invoke(int AlgID,
    	int MacAlgID,
    	TSBSymmetricCryptoMode Mode,
    	TElCustomCryptoProviderManager Manager,
    	TElCustomCryptoProvider CryptoProvider) {
      TElSerpentSymmetricCrypto Result = null;
    	Object []A = {AlgID, MacAlgID, Mode, Manager, CryptoProvider};
    	Result = (TElSerpentSymmetricCrypto)this.invokeObjectFunc(A);
    	return Result;
  	}
  }

}
