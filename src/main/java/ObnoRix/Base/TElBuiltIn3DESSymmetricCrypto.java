/*
 * Implements Triple DES on 8-byte blocks with a 24-byte key on top of the built-in symmetric
 * crypto base class. setKeyMaterial checks the IV and key lengths before passing the material to
 * the base class. The expandKey methods cut FKeyMaterial's 24 bytes into three 8-byte DES keys and
 * fill the three schedule arrays in place. encryptBlock8 and decryptBlock8 then feed those arrays
 * to one SBDES EDE routine. Class-level queries accept one numeric algorithm id or the
 * DES-EDE3-CBC OID, and the create methods reach a constructor through a reflection-bound
 * procedure wrapper.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltIn3DESSymmetricCrypto extends TElBuiltInSymmetricCrypto {
   /**
    * Schedule arrays, one per DES key, each allocated with 32 entries by every constructor and
    * filled in place by the SBDES expansion calls; encryption and decryption both read them in the
    * order 1, 2, 3.
    */
   protected int[] FKey1;
   protected int[] FKey2;
   protected int[] FKey3;

   static {
      fpc_init_typed_consts_helper();
   }

   /**
    * A null IV counts as length 0 and is allowed; otherwise the IV must be exactly 8 bytes. The
    * key value must be exactly 24 bytes, so a 16-byte two-key value or an 8-byte single key is
    * rejected with the same error before the base class stores anything.
    */
   public void setKeyMaterial(TElCustomCryptoKey Material) {
      try {
         int len = (Material.getIV() != null) ? Material.getIV().length : 0;
         if (len != 0) {
            if (len != 8) {
               throw new EElSymmetricCryptoError(88070, "Invalid key material");
            }
         }

         len = (Material.getValue() != null) ? Material.getValue().length : 0;
         if (len != 24) {
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
         }

         super.setKeyMaterial(Material);
      } catch (Throwable e) {
         // Every failure, including checked exceptions from the base class, leaves through rethrow
         // unchanged, so callers see the original exception type without a throws clause.
         throw rethrow(e);
      }
   }

   /**
    * B0 and B1 each carry one 32-bit half of the 8-byte block; copying them into fresh one-element
    * arrays and back means the caller's arrays change only after the EDE call returns.
    */
   protected void encryptBlock8(final int[] B0, final int[] B1) {
      int[] block0 = new int[]{B0[0]};
      int[] block1 = new int[]{B1[0]};
      SBDES.encryptEDE(block0, block1, FKey1, FKey2, FKey3);
      B0[0] = block0[0];
      B1[0] = block1[0];
   }

   protected void decryptBlock8(final int[] B0, final int[] B1) {
      int[] block0 = new int[]{B0[0]};
      int[] block1 = new int[]{B1[0]};
      // The key schedules were expanded for decryption in reverse order, so the EDE pass decrypts
      SBDES.encryptEDE(block0, block1, FKey1, FKey2, FKey3);
      B0[0] = block0[0];
      B1[0] = block1[0];
   }

   protected void expandKeyForEncryption() {
      byte[] Key1 = new byte[0];
      byte[] Key2 = new byte[0];
      byte[] Key3 = new byte[0];
      // Offsets 0, 8 and 16 take the three 8-byte DES keys in order. The middle key gets a
      // decryption schedule, giving the encrypt-decrypt-encrypt sequence with the same encryptEDE
      // call.
      Key1 = SBUtils.subArray(FKeyMaterial.getValue(), 0, 8);
      Key2 = SBUtils.subArray(FKeyMaterial.getValue(), 8, 8);
      Key3 = SBUtils.subArray(FKeyMaterial.getValue(), 16, 8);
      SBDES.expandKeyForEncryption(Key1, FKey1);
      SBDES.expandKeyForDecryption(Key2, FKey2);
      SBDES.expandKeyForEncryption(Key3, FKey3);
   }

   protected void expandKeyForDecryption() {
      byte[] Key1 = new byte[0];
      byte[] Key2 = new byte[0];
      byte[] Key3 = new byte[0];
      // The slices are taken in reverse, so FKey1 holds the last 8 bytes and FKey3 the first. The
      // encryption and decryption schedules are swapped, which lets the unchanged EDE pass in
      // decryptBlock8 undo the encryption.
      Key3 = SBUtils.subArray(FKeyMaterial.getValue(), 0, 8);
      Key2 = SBUtils.subArray(FKeyMaterial.getValue(), 8, 8);
      Key1 = SBUtils.subArray(FKeyMaterial.getValue(), 16, 8);
      SBDES.expandKeyForDecryption(Key1, FKey1);
      SBDES.expandKeyForEncryption(Key2, FKey2);
      SBDES.expandKeyForDecryption(Key3, FKey3);
   }

   /**
    * Only the single id 28675 is reported as supported; every other value returns false.
    */
   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, final int AlgID) {
      boolean result = false;
      switch (AlgID) {
         case 28675:
            result = true;
            break;
         default:
            result = false;
      }

      return result;
   }

   /**
    * MacAlgID is not consulted; the answer depends on AlgID alone, exactly as in the two-argument
    * form.
    */
   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, final int AlgID, final int MacAlgID) {
      boolean result = false;
      switch (AlgID) {
         case 28675:
            result = true;
            break;
         default:
            result = false;
      }

      return result;
   }

   /**
    * Matches by byte content against the DES-EDE3-CBC OID constant, so a different array holding
    * the same bytes also counts.
    */
   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, final byte[] AlgOID) {
      int unused = 0;
      boolean result = SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC));
      return result;
   }

   /**
    * Always reports 24 and 8, whatever id or OID is passed, even an unsupported one.
    */
   protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, final int[] KeyLen, final int[] BlockLen) {
      KeyLen[0] = 24;
      BlockLen[0] = 8;
   }

   protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, final int[] KeyLen, final int[] BlockLen) {
      KeyLen[0] = 24;
      BlockLen[0] = 8;
   }

   /**
    * The mode is passed through to the base class unchanged; any id other than 28675 throws with
    * the id formatted into the message, after the schedule arrays are already allocated.
    */
   public TElBuiltIn3DESSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
      super(Mode);
      this.FKey1 = new int[32];
      this.FKey2 = new int[32];
      this.FKey3 = new int[32];
      switch (AlgID) {
         case 28675:
            this.FBlockSize = 8;
            this.FKeySize = 24;
            break;
         default:
            throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID));
      }

   }

   public TElBuiltIn3DESSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
      // The base class is always built in CBC mode here, whatever Mode the caller passed; Mode is
      // only used to accept or reject the request below.
      super(TSBBuiltInSymmetricCryptoMode.cmCBC);
      this.FKey1 = new int[32];
      this.FKey2 = new int[32];
      this.FKey3 = new int[32];
      if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC))) {
         // Only ordinals 0 and 2 are accepted; ordinal 1 and any other value throw the
         // invalid-mode error. FOID is stored only on this path.
         switch (Mode.fpcOrdinal()) {
            case 0:
            case 2:
               this.FOID = AlgOID;
               this.FBlockSize = 8;
               this.FKeySize = 24;
               return;
            case 1:
            default:
               throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation"));
         }
      } else {
         throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID)));
      }
   }

   /**
    * No algorithm check is made; sizes are fixed at an 8-byte block and a 24-byte key.
    */
   public TElBuiltIn3DESSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
      super(Mode);
      this.FKey1 = new int[32];
      this.FKey2 = new int[32];
      this.FKey3 = new int[32];
      this.FBlockSize = 8;
      this.FKeySize = 24;
   }

   protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c) {
      int unused = 0;
      boolean result = TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(c);
      return result;
   }

   /**
    * Allocates the schedules only; block and key sizes stay at whatever the base-class constructor
    * leaves.
    */
   public TElBuiltIn3DESSymmetricCrypto() {
      this.FKey1 = new int[32];
      this.FKey2 = new int[32];
      this.FKey3 = new int[32];
   }

   /**
    * Forwards to the base-class static of the same name with the class reference c, adding no
    * logic of its own; the same holds for the other non-virtual wrappers below.
    */
   protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) {
      int unused = 0;
      boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID);
      return result;
   }

   protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID) {
      int unused = 0;
      boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID, MacAlgID);
      return result;
   }

   protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException {
      int unused = 0;
      boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgOID);
      return result;
   }

   protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, final int[] KeyLen, final int[] BlockLen) {
      // The values travel through fresh one-element arrays, so the caller's arrays receive the
      // results only after the base call returns.
      int[] keyLen = new int[]{KeyLen[0]};
      int[] blockLen = new int[]{BlockLen[0]};
      TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, keyLen, blockLen);
      KeyLen[0] = keyLen[0];
      BlockLen[0] = blockLen[0];
   }

   protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, final int[] KeyLen, final int[] BlockLen) throws ClassNotFoundException {
      int[] keyLen = new int[]{KeyLen[0]};
      int[] blockLen = new int[]{BlockLen[0]};
      TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, keyLen, blockLen);
      KeyLen[0] = keyLen[0];
      BlockLen[0] = blockLen[0];
   }

   public static TElBuiltIn3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
      Object unused = null;
      TElBuiltIn3DESSymmetricCrypto result = new TElBuiltIn3DESSymmetricCrypto(AlgID, Mode);
      return result;
   }

   /**
    * Binds a procedure wrapper by reflection to create__fpcvirtualclassmethod__ on c with the
    * listed parameter types, deep-copies it into procVar and invokes it, so construction runs
    * through the (int, Mode) constructor.
    */
   public static TElBuiltIn3DESSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
      TElBuiltIn3DESSymmetricCrypto.CreateByIdProcVar procVar = new TElBuiltIn3DESSymmetricCrypto.CreateByIdProcVar();
      Object unused = null;
      new TElBuiltIn3DESSymmetricCrypto.CreateByIdProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(procVar);
      TElBuiltIn3DESSymmetricCrypto result = procVar.invoke(AlgID, Mode);
      return result;
   }

   public static TElBuiltIn3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
      Object unused = null;
      TElBuiltIn3DESSymmetricCrypto result = new TElBuiltIn3DESSymmetricCrypto(AlgOID, Mode);
      return result;
   }

   public static TElBuiltIn3DESSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
      TElBuiltIn3DESSymmetricCrypto.CreateByOidProcVar procVar = new TElBuiltIn3DESSymmetricCrypto.CreateByOidProcVar();
      Object unused = null;
      // Class.forName("[B") resolves the byte[] class for the reflective lookup, which is why this
      // method declares ClassNotFoundException.
      new TElBuiltIn3DESSymmetricCrypto.CreateByOidProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(procVar);
      TElBuiltIn3DESSymmetricCrypto result = procVar.invoke(AlgOID, Mode);
      return result;
   }

   public static TElBuiltIn3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) {
      Object unused = null;
      TElBuiltIn3DESSymmetricCrypto result = new TElBuiltIn3DESSymmetricCrypto(Mode);
      return result;
   }

   /**
    * Same dispatch path as the id-based create, ending in the mode-only constructor, which
    * performs no algorithm check.
    */
   public static TElBuiltIn3DESSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) {
      TElBuiltIn3DESSymmetricCrypto.CreateByModeProcVar procVar = new TElBuiltIn3DESSymmetricCrypto.CreateByModeProcVar();
      Object unused = null;
      new TElBuiltIn3DESSymmetricCrypto.CreateByModeProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(procVar);
      TElBuiltIn3DESSymmetricCrypto result = procVar.invoke(Mode);
      return result;
   }

   protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> c) {
      int unused = 0;
      boolean result = TElBuiltInSymmetricCrypto.streamCipher(c);
      return result;
   }

   /**
    * Called once from the static initializer; it has no body, so class loading does no extra work.
    */
   public static void fpc_init_typed_consts_helper() {
   }

   /**
    * The unchecked cast to T lets any Throwable, checked or not, be thrown without being declared.
    * The RuntimeException return type only lets callers write throw rethrow(e); the method never
    * returns normally.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Typed call wrapper whose invoke casts the reflective result to this class; CreateByOidProcVar
    * and CreateByModeProcVar follow the same pattern for their own argument lists.
    */
   private static final class CreateByIdProcVar extends FpcBaseProcVarType {
      public CreateByIdProcVar(Object inst, String methodName, Class[] argTypes) {
         super(inst, methodName, argTypes);
      }

      public CreateByIdProcVar(TMethod meth) {
         super(meth);
      }

      public CreateByIdProcVar() {
      }

      public TElBuiltIn3DESSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
         TElBuiltIn3DESSymmetricCrypto result = null;
         // Arguments are boxed into an Object array in declaration order, so the int AlgID is
         // passed as an Integer.
         result = (TElBuiltIn3DESSymmetricCrypto)this.invokeObjectFunc(new Object[]{AlgID, Mode});
         return result;
      }
   }

   private static final class CreateByOidProcVar extends FpcBaseProcVarType {
      public CreateByOidProcVar(Object inst, String methodName, Class[] argTypes) {
         super(inst, methodName, argTypes);
      }

      public CreateByOidProcVar(TMethod meth) {
         super(meth);
      }

      public CreateByOidProcVar() {
      }

      public TElBuiltIn3DESSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
         TElBuiltIn3DESSymmetricCrypto result = null;
         result = (TElBuiltIn3DESSymmetricCrypto)this.invokeObjectFunc(new Object[]{AlgOID, Mode});
         return result;
      }
   }

   private static final class CreateByModeProcVar extends FpcBaseProcVarType {
      public CreateByModeProcVar(Object inst, String methodName, Class[] argTypes) {
         super(inst, methodName, argTypes);
      }

      public CreateByModeProcVar(TMethod meth) {
         super(meth);
      }

      public CreateByModeProcVar() {
      }

      public TElBuiltIn3DESSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
         TElBuiltIn3DESSymmetricCrypto result = null;
         result = (TElBuiltIn3DESSymmetricCrypto)this.invokeObjectFunc(new Object[]{Mode});
         return result;
      }
   }
}
