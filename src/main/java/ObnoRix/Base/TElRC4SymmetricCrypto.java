/*
 * Builds a TElSymmetricCrypto subclass that keeps one extra integer, a keystream skip count, and
 * otherwise hands every constructor, support query and default-length query to the base class with
 * the same arguments. The two Mode-only constructors then overwrite the algorithm id with 28673
 * and the mode with cmDefault. Each static create overload looks up the
 * create__fpcvirtualclassmethod__ overload with the same parameters on the given class. It does
 * this through a private FpcBaseProcVarType subclass, and that create__fpcvirtualclassmethod__
 * overload calls the matching constructor. init is where the skip count returns to 0, after the
 * base state has been reset.
 */
package ObnoRix.Base;

public class TElRC4SymmetricCrypto extends TElSymmetricCrypto {
   /**
    * Skip count as a plain int. Only the accessor pair and init write it, and nothing in this
    * class bounds its range.
    */
   int FSkipKeystreamBytes;
   
   static {
      // Runs once when the class is loaded; the helper it calls has an empty body in this class,
      // so loading does nothing further here.
      fpc_init_typed_consts_helper();
   }
   
   /**
    * Returns the stored count exactly as last written by setSkipKeystreamBytes or init; there is
    * no clamping or derivation.
    */
   public final int getSkipKeystreamBytes() {
      int result = 0;
      result = FSkipKeystreamBytes;
      return result;
   }
   
   /**
    * Stores the value with no range check, so a negative or very large value is kept as given. The
    * value lasts until the next init call resets it to 0.
    */
   public final void setSkipKeystreamBytes(int Value) {
      FSkipKeystreamBytes = Value;
   }
   
   @Override
   protected void init() {
      // super.init() runs first so that base-class setup finishes before this class resets its own
      // field. The skip count then reads 0 after every init, whatever value was set before.
      super.init();
      FSkipKeystreamBytes = 0;
   }
   
   /**
    * Passes everything to the base constructor. FSkipKeystreamBytes has no field initializer, so
    * nothing overwrites it after super returns; it starts at 0 either way.
    */
   public TElRC4SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      super(AlgID,Mode,CryptoProvider);
   }
   
   public TElRC4SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      super(AlgOID,Mode,CryptoProvider);
   }
   
   /**
    * Like the Manager overload below, this one picks the algorithm itself. After the base
    * constructor runs, FAlgID is fixed to 28673 and FMode is forced to cmDefault, so the Mode
    * argument has no lasting effect.
    */
   public TElRC4SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      super(Mode,CryptoProvider);
      FAlgID = (int) 28673;
      FMode = TSBSymmetricCryptoMode.cmDefault;
   }
   
   public TElRC4SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      super(AlgID,Mode,Manager,CryptoProvider);
   }
   
   public TElRC4SymmetricCrypto(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      super(AlgOID,Mode,Manager,CryptoProvider);
   }
   
   /**
    * Same as the non-Manager Mode-only constructor: the assignments must follow super(...), and
    * they replace whatever FAlgID and FMode values the base constructor left, so callers always
    * get algorithm 28673 in cmDefault mode.
    */
   public TElRC4SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      super(Mode,Manager,CryptoProvider);
      FAlgID = (int) 28673;
      FMode = TSBSymmetricCryptoMode.cmDefault;
   }
   
   @Override
   public void initializeEncryption() {
      super.initializeEncryption();
   }
   
   @Override
   public void initializeDecryption() {
      super.initializeDecryption();
   }
   
   /**
    * Hides the base static method of the same signature and returns the base answer for cls and
    * AlgID unchanged, so RC4-specific support adds no condition of its own.
    */
   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider) {
      boolean result = false;
      int Prov = 0;
      result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls,AlgID,CryptoProvider);
      return result;
   }
   
   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) {
      boolean result = false;
      int Prov = 0;
      result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls,AlgOID,CryptoProvider);
      return result;
   }
   
   /**
    * Lens is an out parameter: the base call fills it in place, and this method returns nothing
    * itself.
    */
   protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
      TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls,AlgID,Lens,CryptoProvider);
   }
   
   protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
      TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls,OID,Lens,CryptoProvider);
   }
   
   /**
    * Manager variant of the support query; the Manager is forwarded as given, including null.
    */
   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      boolean result = false;
      int Prov = 0;
      result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls,AlgID,Manager,CryptoProvider);
      return result;
   }
   
   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      boolean result = false;
      int Prov = 0;
      result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls,AlgOID,Manager,CryptoProvider);
      return result;
   }
   
   protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls,AlgID,Lens,Manager,CryptoProvider);
   }
   
   protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls,OID,Lens,Manager,CryptoProvider);
   }
   
   /**
    * MacAlgID is forwarded to the base constructor untouched; this class stores no MAC state of
    * its own.
    */
   public TElRC4SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      super(AlgID,MacAlgID,Mode,CryptoProvider);
   }
   
   public TElRC4SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      super(AlgID,MacAlgID,Mode,Manager,CryptoProvider);
   }
   
   /**
    * Runs the base no-argument constructor implicitly and sets no algorithm or mode here. The skip
    * count starts at the Java default of 0.
    */
   public TElRC4SymmetricCrypto() { }
   
   /**
    * Always builds a TElRC4SymmetricCrypto through the matching constructor. cls takes part only
    * in the reflective lookup made by create, not in choosing the object's type.
    */
   public static TElRC4SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TElRC4SymmetricCrypto result = null;
      int Prov = 0;
      result = new TElRC4SymmetricCrypto(AlgID,Mode,CryptoProvider);
      return result;
   }
   
   // Dispatches reflectively to the create__fpcvirtualclassmethod__ overload of the given class
   public static TElRC4SymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      __fpc_virtualclassmethod_pv_t1204 procvar = new __fpc_virtualclassmethod_pv_t1204();
      int Prov = 0;
      // The Class[] describes the target's full parameter list, with Class first for cls and
      // Integer.TYPE for the primitive int. The lookup therefore matches the
      // create__fpcvirtualclassmethod__ overload taking (Class, int, Mode, Provider) and not the
      // byte[] or Manager ones.
      procvar = new __fpc_virtualclassmethod_pv_t1204(cls,"create__fpcvirtualclassmethod__", new java.lang.Class[] {java.lang.Class.class,Integer.TYPE,TSBSymmetricCryptoMode.class,TElCustomCryptoProvider.class});
      // invoke receives only the arguments after cls and casts the returned object. A target that
      // returns any other object type fails with ClassCastException.
      return procvar.invoke(AlgID,Mode,CryptoProvider);
   }
   
   public static TElRC4SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TElRC4SymmetricCrypto result = null;
      int Prov = 0;
      result = new TElRC4SymmetricCrypto(AlgOID,Mode,CryptoProvider);
      return result;
   }
   
   /**
    * Declares ClassNotFoundException because the parameter list is built with Class.forName("[B"),
    * the JVM binary name that resolves to byte[].class.
    */
   public static TElRC4SymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
      __fpc_virtualclassmethod_pv_t1214 procvar = new __fpc_virtualclassmethod_pv_t1214();
      int Prov = 0;
      // byte[] has to be named this way to match the AlgOID overload. Passing Integer.TYPE here
      // would select the AlgID overload instead.
      procvar = new __fpc_virtualclassmethod_pv_t1214(cls,"create__fpcvirtualclassmethod__", new java.lang.Class[] {java.lang.Class.class,java.lang.Class.forName("[B"),TSBSymmetricCryptoMode.class,TElCustomCryptoProvider.class});
      return procvar.invoke(AlgOID,Mode,CryptoProvider);
   }
   
   /**
    * Goes through the Mode-only constructor, so the returned object has FAlgID 28673 and FMode
    * cmDefault whatever Mode was passed.
    */
   public static TElRC4SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TElRC4SymmetricCrypto result = null;
      int Prov = 0;
      result = new TElRC4SymmetricCrypto(Mode,CryptoProvider);
      return result;
   }
   
   /**
    * Parameter list (Class, Mode, Provider) has no algorithm slot, so the lookup can only reach
    * the overload that fixes the algorithm.
    */
   public static TElRC4SymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      __fpc_virtualclassmethod_pv_t1224 procvar = new __fpc_virtualclassmethod_pv_t1224();
      int Prov = 0;
      procvar = new __fpc_virtualclassmethod_pv_t1224(cls,"create__fpcvirtualclassmethod__", new java.lang.Class[] {java.lang.Class.class,TSBSymmetricCryptoMode.class,TElCustomCryptoProvider.class});
      return procvar.invoke(Mode,CryptoProvider);
   }
   
   /**
    * Manager form of the AlgID factory; Manager and provider reach the base constructor unchanged.
    */
   public static TElRC4SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TElRC4SymmetricCrypto result = null;
      int Prov = 0;
      result = new TElRC4SymmetricCrypto(AlgID,Mode,Manager,CryptoProvider);
      return result;
   }
   
   /**
    * Five parameter types here, against four in the non-Manager AlgID form. That difference in
    * count and order is what lets the lookup tell the two overloads apart.
    */
   public static TElRC4SymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      __fpc_virtualclassmethod_pv_t1234 procvar = new __fpc_virtualclassmethod_pv_t1234();
      int Prov = 0;
      procvar = new __fpc_virtualclassmethod_pv_t1234(cls,"create__fpcvirtualclassmethod__", new java.lang.Class[] {java.lang.Class.class,Integer.TYPE,TSBSymmetricCryptoMode.class,TElCustomCryptoProviderManager.class,TElCustomCryptoProvider.class});
      return procvar.invoke(AlgID,Mode,Manager,CryptoProvider);
   }
   
   public static TElRC4SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TElRC4SymmetricCrypto result = null;
      int Prov = 0;
      result = new TElRC4SymmetricCrypto(AlgOID,Mode,Manager,CryptoProvider);
      return result;
   }
   
   /**
    * Like the non-Manager OID create, this one declares ClassNotFoundException only because of the
    * forName call for byte[].
    */
   public static TElRC4SymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
      __fpc_virtualclassmethod_pv_t1244 procvar = new __fpc_virtualclassmethod_pv_t1244();
      int Prov = 0;
      procvar = new __fpc_virtualclassmethod_pv_t1244(cls,"create__fpcvirtualclassmethod__", new java.lang.Class[] {java.lang.Class.class,java.lang.Class.forName("[B"),TSBSymmetricCryptoMode.class,TElCustomCryptoProviderManager.class,TElCustomCryptoProvider.class});
      return procvar.invoke(AlgOID,Mode,Manager,CryptoProvider);
   }
   
   /**
    * Uses the Manager constructor that also forces algorithm 28673 and cmDefault after the base
    * constructor returns.
    */
   public static TElRC4SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TElRC4SymmetricCrypto result = null;
      int Prov = 0;
      result = new TElRC4SymmetricCrypto(Mode,Manager,CryptoProvider);
      return result;
   }
   
   /**
    * The target list (Class, Mode, Manager, Provider) matches only the Mode-only Manager overload,
    * so the fixed algorithm applies.
    */
   public static TElRC4SymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> cls, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      __fpc_virtualclassmethod_pv_t1254 procvar = new __fpc_virtualclassmethod_pv_t1254();
      int Prov = 0;
      procvar = new __fpc_virtualclassmethod_pv_t1254(cls,"create__fpcvirtualclassmethod__", new java.lang.Class[] {java.lang.Class.class,TSBSymmetricCryptoMode.class,TElCustomCryptoProviderManager.class,TElCustomCryptoProvider.class});
      return procvar.invoke(Mode,Manager,CryptoProvider);
   }
   
   /**
    * Public-facing static form without the suffix; it forwards to the base static method of the
    * same name and returns its result unchanged.
    */
   protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProvider CryptoProvider) {
      boolean result = false;
      int Prov = 0;
      result = TElSymmetricCrypto.isAlgorithmSupported(cls,AlgID,CryptoProvider);
      return result;
   }
   
   /**
    * The ClassNotFoundException in the signature comes from the base method being called, which is
    * declared to throw it for the OID form.
    */
   protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
      boolean result = false;
      int Prov = 0;
      result = TElSymmetricCrypto.isAlgorithmSupported(cls,AlgOID,CryptoProvider);
      return result;
   }
   
   /**
    * Fills Lens through the base method; no RC4-specific key or block length is set in this class.
    */
   protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) {
      TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls,AlgID,Lens,CryptoProvider);
   }
   
   /**
    * OID counterpart of the call above; it also passes on the base method's checked
    * ClassNotFoundException.
    */
   protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
      TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls,OID,Lens,CryptoProvider);
   }
   
   /**
    * Manager form; the result is exactly the base answer.
    */
   protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      boolean result = false;
      int Prov = 0;
      result = TElSymmetricCrypto.isAlgorithmSupported(cls,AlgID,Manager,CryptoProvider);
      return result;
   }
   
   protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
      boolean result = false;
      int Prov = 0;
      result = TElSymmetricCrypto.isAlgorithmSupported(cls,AlgOID,Manager,CryptoProvider);
      return result;
   }
   
   /**
    * Lens is again filled in place by the base call with the Manager supplied.
    */
   protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls,AlgID,Lens,Manager,CryptoProvider);
   }
   
   protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElSymmetricCrypto> cls, byte[] OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException {
      TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls,OID,Lens,Manager,CryptoProvider);
   }
   
   /**
    * Builds through the MacAlgID constructor, so both ids reach the base constructor as given.
    */
   public static TElRC4SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      TElRC4SymmetricCrypto result = null;
      int Prov = 0;
      result = new TElRC4SymmetricCrypto(AlgID,MacAlgID,Mode,CryptoProvider);
      return result;
   }
   
   /**
    * The two Integer.TYPE entries in a row, for AlgID and then MacAlgID, separate this lookup from
    * the single-int AlgID overload.
    */
   public static TElRC4SymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) {
      __fpc_virtualclassmethod_pv_t1280 procvar = new __fpc_virtualclassmethod_pv_t1280();
      int Prov = 0;
      procvar = new __fpc_virtualclassmethod_pv_t1280(cls,"create__fpcvirtualclassmethod__", new java.lang.Class[] {java.lang.Class.class,Integer.TYPE,Integer.TYPE,TSBSymmetricCryptoMode.class,TElCustomCryptoProvider.class});
      return procvar.invoke(AlgID,MacAlgID,Mode,CryptoProvider);
   }
   
   public static TElRC4SymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      TElRC4SymmetricCrypto result = null;
      int Prov = 0;
      result = new TElRC4SymmetricCrypto(AlgID,MacAlgID,Mode,Manager,CryptoProvider);
      return result;
   }
   
   /**
    * Six-parameter lookup; it reaches only the overload taking both ids plus Manager and provider.
    */
   public static TElRC4SymmetricCrypto create(java.lang.Class<? extends TElSymmetricCrypto> cls, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
      __fpc_virtualclassmethod_pv_t1290 procvar = new __fpc_virtualclassmethod_pv_t1290();
      int Prov = 0;
      procvar = new __fpc_virtualclassmethod_pv_t1290(cls,"create__fpcvirtualclassmethod__", new java.lang.Class[] {java.lang.Class.class,Integer.TYPE,Integer.TYPE,TSBSymmetricCryptoMode.class,TElCustomCryptoProviderManager.class,TElCustomCryptoProvider.class});
      return procvar.invoke(AlgID,MacAlgID,Mode,Manager,CryptoProvider);
   }
   
   /**
    * Empty body; the static initializer calls it once at class load.
    */
   public static void fpc_init_typed_consts_helper() {
   }
   
   /**
    * Typed wrapper over FpcBaseProcVarType for one create signature. The three constructors pass
    * straight to the base, and invoke turns typed arguments into the Object[] form that
    * invokeObjectFunc takes.
    */
   private static final class __fpc_virtualclassmethod_pv_t1204 extends org.freepascal.rtl.FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t1204(Object obj, java.lang.String methodname, java.lang.Class[] ptype) { super(obj, methodname, ptype); }
      public __fpc_virtualclassmethod_pv_t1204(org.freepascal.rtl.TMethod t) { super(t); }
      public __fpc_virtualclassmethod_pv_t1204() { super(); }
      /**
       * The int is boxed with Integer.valueOf so that it fits in the Object[]; the Class[] given
       * at construction still names the primitive Integer.TYPE.
       */
      public final TElRC4SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) { return (TElRC4SymmetricCrypto) this.invokeObjectFunc(new Object[] {Integer.valueOf(AlgID),Mode,CryptoProvider}); }
   }
   
   private static final class __fpc_virtualclassmethod_pv_t1214 extends org.freepascal.rtl.FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t1214(Object obj, java.lang.String methodname, java.lang.Class[] ptype) { super(obj, methodname, ptype); }
      public __fpc_virtualclassmethod_pv_t1214(org.freepascal.rtl.TMethod t) { super(t); }
      public __fpc_virtualclassmethod_pv_t1214() { super(); }
      /**
       * AlgOID goes in as one element of the Object[], not spread into its bytes, which matches
       * the single byte[] parameter of the target.
       */
      public final TElRC4SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) { return (TElRC4SymmetricCrypto) this.invokeObjectFunc(new Object[] {AlgOID,Mode,CryptoProvider}); }
   }
   
   private static final class __fpc_virtualclassmethod_pv_t1224 extends org.freepascal.rtl.FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t1224(Object obj, java.lang.String methodname, java.lang.Class[] ptype) { super(obj, methodname, ptype); }
      public __fpc_virtualclassmethod_pv_t1224(org.freepascal.rtl.TMethod t) { super(t); }
      public __fpc_virtualclassmethod_pv_t1224() { super(); }
      /**
       * Two-element array, matching the target's parameters after cls.
       */
      public final TElRC4SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) { return (TElRC4SymmetricCrypto) this.invokeObjectFunc(new Object[] {Mode,CryptoProvider}); }
   }
   
   private static final class __fpc_virtualclassmethod_pv_t1234 extends org.freepascal.rtl.FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t1234(Object obj, java.lang.String methodname, java.lang.Class[] ptype) { super(obj, methodname, ptype); }
      public __fpc_virtualclassmethod_pv_t1234(org.freepascal.rtl.TMethod t) { super(t); }
      public __fpc_virtualclassmethod_pv_t1234() { super(); }
      /**
       * Order in the array (AlgID, Mode, Manager, provider) must match the order in the Class[]
       * used to build this wrapper.
       */
      public final TElRC4SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) { return (TElRC4SymmetricCrypto) this.invokeObjectFunc(new Object[] {Integer.valueOf(AlgID),Mode,Manager,CryptoProvider}); }
   }
   
   private static final class __fpc_virtualclassmethod_pv_t1244 extends org.freepascal.rtl.FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t1244(Object obj, java.lang.String methodname, java.lang.Class[] ptype) { super(obj, methodname, ptype); }
      public __fpc_virtualclassmethod_pv_t1244(org.freepascal.rtl.TMethod t) { super(t); }
      public __fpc_virtualclassmethod_pv_t1244() { super(); }
      /**
       * The byte[] stays one element here too, ahead of Mode, Manager and provider.
       */
      public final TElRC4SymmetricCrypto invoke(byte[] AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) { return (TElRC4SymmetricCrypto) this.invokeObjectFunc(new Object[] {AlgOID,Mode,Manager,CryptoProvider}); }
   }
   
   private static final class __fpc_virtualclassmethod_pv_t1254 extends org.freepascal.rtl.FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t1254(Object obj, java.lang.String methodname, java.lang.Class[] ptype) { super(obj, methodname, ptype); }
      public __fpc_virtualclassmethod_pv_t1254(org.freepascal.rtl.TMethod t) { super(t); }
      public __fpc_virtualclassmethod_pv_t1254() { super(); }
      /**
       * Three arguments in total, the same order as the Mode-only Manager factory expects after
       * cls.
       */
      public final TElRC4SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) { return (TElRC4SymmetricCrypto) this.invokeObjectFunc(new Object[] {Mode,Manager,CryptoProvider}); }
   }
   
   private static final class __fpc_virtualclassmethod_pv_t1280 extends org.freepascal.rtl.FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t1280(Object obj, java.lang.String methodname, java.lang.Class[] ptype) { super(obj, methodname, ptype); }
      public __fpc_virtualclassmethod_pv_t1280(org.freepascal.rtl.TMethod t) { super(t); }
      public __fpc_virtualclassmethod_pv_t1280() { super(); }
      /**
       * Both ids are boxed separately and keep their order, AlgID first, so they line up with the
       * two Integer.TYPE entries in the lookup.
       */
      public final TElRC4SymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) { return (TElRC4SymmetricCrypto) this.invokeObjectFunc(new Object[] {Integer.valueOf(AlgID),Integer.valueOf(MacAlgID),Mode,CryptoProvider}); }
   }
   
   private static final class __fpc_virtualclassmethod_pv_t1290 extends org.freepascal.rtl.FpcBaseProcVarType {
      public __fpc_virtualclassmethod_pv_t1290(Object obj, java.lang.String methodname, java.lang.Class[] ptype) { super(obj, methodname, ptype); }
      public __fpc_virtualclassmethod_pv_t1290(org.freepascal.rtl.TMethod t) { super(t); }
      public __fpc_virtualclassmethod_pv_t1290() { super(); }
      /**
       * Largest wrapper: five arguments after cls. Each int is boxed, and the order follows the
       * six-entry Class[] used by the matching create.
       */
      public final TElRC4SymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) { return (TElRC4SymmetricCrypto) this.invokeObjectFunc(new Object[] {Integer.valueOf(AlgID),Integer.valueOf(MacAlgID),Mode,Manager,CryptoProvider}); }
   }
}
