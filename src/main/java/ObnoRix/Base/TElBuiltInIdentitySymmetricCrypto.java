/*
 * Implements a pass-through symmetric cipher: encryption and decryption both copy the input bytes
 * to the output unchanged, so no key is read and both key-expansion steps are empty. Class-level
 * queries report it as a stream cipher with zero default key and block lengths, and accept only
 * algorithm ID 28682 or the SB_OID_IDENTITY OID. Each create method mimics a virtual class method:
 * it builds a handle bound to the Self class and the name create__fpcvirtualclassmethod__, then
 * invokes it with the remaining arguments. The three argument-taking constructors set key size 0
 * and block size 1, so any byte count is a whole number of blocks.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElBuiltInIdentitySymmetricCrypto extends TElBuiltInSymmetricCrypto {
   static {
      fpc_init_typed_consts_helper();
   }

   /**
    * Stores the material as given, null included; the block methods never read it and both expand
    * steps are empty, so no check is made.
    */
   public void setKeyMaterial(final TElCustomCryptoKey Material) {
      FKeyMaterial = Material;
   }

   /**
    * Moves Size bytes from Buffer at Index into OutBuffer[0] at OutIndex, so the output equals the
    * input; five input bytes come out as the same five bytes.
    */
   protected void encryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size) {
      SBUtils.sbMove(Buffer, Index, OutBuffer[0], OutIndex, Size);
   }

   /**
    * The same move as encryptStreamBlock, which makes decryption the exact inverse of encryption.
    */
   protected void decryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size) {
      SBUtils.sbMove(Buffer, Index, OutBuffer[0], OutIndex, Size);
   }

   /**
    * Empty because the block methods never use a key, so there is nothing to derive.
    */
   protected void expandKeyForEncryption() {}

   protected void expandKeyForDecryption() {}

   /**
    * Returns true unconditionally, marking this algorithm as a stream cipher.
    */
   protected static boolean streamCipher__fpcvirtualclassmethod__(final Class<? extends TElBuiltInSymmetricCrypto> Self) {
      boolean result = false;
      result = true;
      return result;
   }

   /**
    * Accepts exactly 28682 and rejects every other ID.
    */
   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class<? extends TElBuiltInSymmetricCrypto> Self, final int AlgID) {
      boolean result = false;
      if (AlgID != 28682) result = false; else result = true;
      return result;
   }

   /**
    * MacAlgID does not enter the result; only the AlgID test against 28682 decides it.
    */
   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class<? extends TElBuiltInSymmetricCrypto> Self, final int AlgID, final int MacAlgID) {
      boolean result = false;
      if (AlgID != 28682) result = false; else result = true;
      return result;
   }

   /**
    * The result is SBUtils.compareContent of AlgOID against the SB_OID_IDENTITY constant.
    */
   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class<? extends TElBuiltInSymmetricCrypto> Self, final byte[] AlgOID) {
      boolean result = SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_IDENTITY));
      return result;
   }

   /**
    * Writes 0 to both out-slots for any AlgID; instances themselves use block size 1 rather than
    * this 0.
    */
   protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(final Class<? extends TElBuiltInSymmetricCrypto> Self, final int AlgID, int[] KeyLen, int[] BlockLen) {
      KeyLen[0] = 0;
      BlockLen[0] = 0;
   }

   protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(final Class<? extends TElBuiltInSymmetricCrypto> Self, final byte[] OID, int[] KeyLen, int[] BlockLen) {
      KeyLen[0] = 0;
      BlockLen[0] = 0;
   }

   /**
    * Runs the base setup with Mode, then sets key size 0 and block size 1 so each single byte
    * forms a block.
    */
   public TElBuiltInIdentitySymmetricCrypto(final int AlgID, final TSBBuiltInSymmetricCryptoMode Mode) {
      super(Mode);
      FKeySize = 0;
      FBlockSize = 1;
   }

   public TElBuiltInIdentitySymmetricCrypto(final byte[] AlgOID, final TSBBuiltInSymmetricCryptoMode Mode) {
      super(Mode);
      FKeySize = 0;
      FBlockSize = 1;
   }

   public TElBuiltInIdentitySymmetricCrypto(final TSBBuiltInSymmetricCryptoMode Mode) {
      super(Mode);
      FKeySize = 0;
      FBlockSize = 1;
   }

   public TElBuiltInIdentitySymmetricCrypto() {}

   /**
    * Delegates to the base class method, passing Self along.
    */
   protected static boolean streamCipher(final Class<? extends TElBuiltInSymmetricCrypto> Self) {
      boolean result = TElBuiltInSymmetricCrypto.streamCipher(Self);
      return result;
   }

   protected static boolean isAlgorithmSupported(final Class<? extends TElBuiltInSymmetricCrypto> Self, final int AlgID) {
      boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(Self, AlgID);
      return result;
   }

   protected static boolean isAlgorithmSupported(final Class<? extends TElBuiltInSymmetricCrypto> Self, final int AlgID, final int MacAlgID) {
      boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(Self, AlgID, MacAlgID);
      return result;
   }

   protected static boolean isAlgorithmSupported(final Class<? extends TElBuiltInSymmetricCrypto> Self, final byte[] AlgOID) throws ClassNotFoundException {
      boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(Self, AlgOID);
      return result;
   }

   /**
    * Hands fresh one-element copies of the out-slots to the base method, seeded with the incoming
    * values, then writes whatever the base call stored back into KeyLen and BlockLen.
    */
   protected static void getDefaultKeyAndBlockLengths(final Class<? extends TElBuiltInSymmetricCrypto> Self, final int AlgID, int[] KeyLen, int[] BlockLen) {
      int[] KeyLen_copy = new int[1];
      KeyLen_copy[0] = KeyLen[0];
      int[] BlockLen_copy = new int[1];
      BlockLen_copy[0] = BlockLen[0];
      TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(Self, AlgID, KeyLen_copy, BlockLen_copy);
      KeyLen[0] = KeyLen_copy[0];
      BlockLen[0] = BlockLen_copy[0];
   }

   protected static void getDefaultKeyAndBlockLengths(final Class<? extends TElBuiltInSymmetricCrypto> Self, final byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
      int[] KeyLen_copy = new int[1];
      KeyLen_copy[0] = KeyLen[0];
      int[] BlockLen_copy = new int[1];
      BlockLen_copy[0] = BlockLen[0];
      TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(Self, OID, KeyLen_copy, BlockLen_copy);
      KeyLen[0] = KeyLen_copy[0];
      BlockLen[0] = BlockLen_copy[0];
   }

   /**
    * Target of the handle built in create(Self, AlgID, Mode); it builds the instance from those
    * arguments.
    */
   public static TElBuiltInIdentitySymmetricCrypto create__fpcvirtualclassmethod__(final Class<? extends TElBuiltInSymmetricCrypto> Self, final int AlgID, final TSBBuiltInSymmetricCryptoMode Mode) {
      TElBuiltInIdentitySymmetricCrypto result = new TElBuiltInIdentitySymmetricCrypto(AlgID, Mode);
      return result;
   }

   public static TElBuiltInIdentitySymmetricCrypto create(final Class<? extends TElBuiltInSymmetricCrypto> Self, final int AlgID, final TSBBuiltInSymmetricCryptoMode Mode) {
      // pv receives a copy of a handle resolved against Self by name with parameter types (Class,
      // int, mode), then invoke passes AlgID and Mode to it.
      CreateByIdProcVar pv = new CreateByIdProcVar();
      Class[] argTypes = new Class[3];
      argTypes[0] = Class.class;
      argTypes[1] = int.class;
      argTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
      (new CreateByIdProcVar(Self, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
      TElBuiltInIdentitySymmetricCrypto result = pv.invoke(AlgID, Mode);
      return result;
   }

   public static TElBuiltInIdentitySymmetricCrypto create__fpcvirtualclassmethod__(final Class<? extends TElBuiltInSymmetricCrypto> Self, final byte[] AlgOID, final TSBBuiltInSymmetricCryptoMode Mode) {
      TElBuiltInIdentitySymmetricCrypto result = new TElBuiltInIdentitySymmetricCrypto(AlgOID, Mode);
      return result;
   }

   public static TElBuiltInIdentitySymmetricCrypto create(final Class<? extends TElBuiltInSymmetricCrypto> Self, final byte[] AlgOID, final TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
      CreateByOidProcVar pv = new CreateByOidProcVar();
      Class[] argTypes = new Class[3];
      argTypes[0] = Class.class;
      // Class.forName("[B") yields the class of byte[], matching the AlgOID parameter of the
      // target overload.
      argTypes[1] = Class.forName("[B");
      argTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
      (new CreateByOidProcVar(Self, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
      TElBuiltInIdentitySymmetricCrypto result = pv.invoke(AlgOID, Mode);
      return result;
   }

   public static TElBuiltInIdentitySymmetricCrypto create__fpcvirtualclassmethod__(final Class<? extends TElBuiltInSymmetricCrypto> Self, final TSBBuiltInSymmetricCryptoMode Mode) {
      TElBuiltInIdentitySymmetricCrypto result = new TElBuiltInIdentitySymmetricCrypto(Mode);
      return result;
   }

   public static TElBuiltInIdentitySymmetricCrypto create(final Class<? extends TElBuiltInSymmetricCrypto> Self, final TSBBuiltInSymmetricCryptoMode Mode) {
      // Only two parameter types, Class and mode, so the mode-only overload is the one resolved.
      CreateByModeProcVar pv = new CreateByModeProcVar();
      Class[] argTypes = new Class[2];
      argTypes[0] = Class.class;
      argTypes[1] = TSBBuiltInSymmetricCryptoMode.class;
      (new CreateByModeProcVar(Self, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
      TElBuiltInIdentitySymmetricCrypto result = pv.invoke(Mode);
      return result;
   }

   /**
    * Called from the static initializer and empty here.
    */
   public static void fpc_init_typed_consts_helper() {}

   /**
    * Typed handle for the AlgID overload: invoke boxes AlgID and Mode into an argument array and
    * casts the returned object to TElBuiltInIdentitySymmetricCrypto.
    */
   private static final class CreateByIdProcVar extends FpcBaseProcVarType {
      public CreateByIdProcVar(Object inst, String methodName, Class[] argTypes) {
         super(inst, methodName, argTypes);
      }

      public CreateByIdProcVar(final TMethod meth) {
         super(meth);
      }

      public CreateByIdProcVar() {}

      public final TElBuiltInIdentitySymmetricCrypto invoke(final int AlgID, final TSBBuiltInSymmetricCryptoMode Mode) {
         TElBuiltInIdentitySymmetricCrypto result = null;
         Object[] args = new Object[2];
         args[0] = AlgID;
         args[1] = Mode;
         result = (TElBuiltInIdentitySymmetricCrypto) invokeObjectFunc(args);
         return result;
      }
   }

   /**
    * Typed handle for the OID overload; invoke passes the byte array and Mode as a two-element
    * argument array.
    */
   private static final class CreateByOidProcVar extends FpcBaseProcVarType {
      public CreateByOidProcVar(Object inst, String methodName, Class[] argTypes) {
         super(inst, methodName, argTypes);
      }

      public CreateByOidProcVar(final TMethod meth) {
         super(meth);
      }

      public CreateByOidProcVar() {}

      public final TElBuiltInIdentitySymmetricCrypto invoke(final byte[] AlgOID, final TSBBuiltInSymmetricCryptoMode Mode) {
         TElBuiltInIdentitySymmetricCrypto result = null;
         Object[] args = new Object[2];
         args[0] = AlgOID;
         args[1] = Mode;
         result = (TElBuiltInIdentitySymmetricCrypto) invokeObjectFunc(args);
         return result;
      }
   }

   /**
    * Typed handle for the mode-only overload; invoke passes a one-element argument array.
    */
   private static final class CreateByModeProcVar extends FpcBaseProcVarType {
      public CreateByModeProcVar(Object inst, String methodName, Class[] argTypes) {
         super(inst, methodName, argTypes);
      }

      public CreateByModeProcVar(final TMethod meth) {
         super(meth);
      }

      public CreateByModeProcVar() {}

      public final TElBuiltInIdentitySymmetricCrypto invoke(final TSBBuiltInSymmetricCryptoMode Mode) {
         TElBuiltInIdentitySymmetricCrypto result = null;
         Object[] args = new Object[1];
         args[0] = Mode;
         result = (TElBuiltInIdentitySymmetricCrypto) invokeObjectFunc(args);
         return result;
      }
   }
}
