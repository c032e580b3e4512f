/*
 * Holds a MAC key as a raw byte value plus a nonce exposed as the IV. The value is set directly,
 * imported from a buffer, or filled with random bytes by generate, and is exported and compared as
 * plain bytes. The key reports itself public and not secret, so importSecret and clearSecret are
 * empty and exportSecret reports zero length. Clones carry both value and nonce and need a
 * TElBuiltInCryptoProvider owner; Destroy releases both arrays before the base teardown.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInMACKey extends TElBuiltInCryptoKey {
   /**
    * Raw key bytes; every length check treats null as length 0, and length times 8 is the reported
    * bit size.
    */
   protected byte[] FValue;
   /**
    * Nonce read by getIV, written by setIV, compared in equals and carried by clone.
    */
   protected byte[] FNonce;

   /**
    * Flagged public and not secret, matching exportPublic returning the value and exportSecret
    * reporting zero bytes.
    */
   public boolean getIsPublic() {
      boolean result = false;
      result = true;
      return result;
   }

   public boolean getIsSecret() {
      boolean result = false;
      result = false;
      return result;
   }

   public boolean getIsExportable() {
      boolean result = false;
      result = true;
      return result;
   }

   public boolean getIsPersistent() {
      boolean result = false;
      result = false;
      return result;
   }

   public boolean getIsValid() {
      boolean result = false;
      result = true;
      return result;
   }

   /**
    * Shifts the byte count left by 3: a 16-byte value gives 128 bits, a null value gives 0.
    */
   public int getBits() {
      int result = 0;
      result = (FValue != null ? FValue.length : 0) << 3;
      return result;
   }

   /**
    * Fixed at 0; equals checks Source.getAlgorithm() against this before comparing bytes.
    */
   public int getAlgorithm() {
      int result = 0;
      result = 0;
      return result;
   }

   public TElCustomCryptoKeyStorage getKeyStorage() {
      TElCustomCryptoKeyStorage result = null;
      result = null;
      return result;
   }

   public int getMode() {
      int result = 0;
      result = 0;
      return result;
   }

   public void setMode(final int Value) {}

   /**
    * Returns the stored array itself, while setIV stores what SBUtils.cloneArray returns; getValue
    * and setValue follow the same pattern.
    */
   public byte[] getIV() {
      byte[] result = new byte[0];
      result = FNonce;
      return result;
   }

   public void setIV(final byte[] Value) {
      FNonce = SBUtils.cloneArray(Value);
   }

   public byte[] getValue() {
      byte[] result = new byte[0];
      result = FValue;
      return result;
   }

   public void setValue(final byte[] Value) {
      FValue = SBUtils.cloneArray(Value);
   }

   /**
    * Each array goes into a one-element holder so SBUtils.releaseArray can replace the reference,
    * and the holder's content is written back to the field before the base Destroy runs.
    */
   public void Destroy() {
      byte[][] FValue_alias = new byte[1][];
      system.fpc_initialize_array_dynarr(FValue_alias, 0);
      FValue_alias[0] = FValue;
      SBUtils.releaseArray(FValue_alias);
      FValue = FValue_alias[0];
      byte[][] FNonce_alias = new byte[1][];
      system.fpc_initialize_array_dynarr(FNonce_alias, 0);
      FNonce_alias[0] = FNonce;
      SBUtils.releaseArray(FNonce_alias);
      FNonce = FNonce_alias[0];
      super.Destroy();
   }

   /**
    * Replaces the value with an empty array; the nonce keeps its contents.
    */
   public void reset() {
      FValue = new byte[0];
   }

   /**
    * Rounds Bits up to whole bytes with ((Bits - 1) >>> 3) + 1, so 128 gives 16 and 129 gives 17,
    * resizes FValue to that length and fills every byte from SBRandom; Params, func and
    * ProgressData do not change the result.
    */
   public void generate(final int Bits, final TElCPParameters Params, final TSBProgressFunc func, final TObject ProgressData) {
      TSBProgressFunc ProgressFunc = new TSBProgressFunc();
      func.fpcDeepCopy(ProgressFunc);
      FValue = (byte[]) system.fpc_setlength_dynarr_generic(FValue, new byte[(Bits - 1 >>> 3) + 1], false, true);
      SBRandom.sbRndGenerate(FValue, 0, FValue != null ? FValue.length : 0);
   }

   /**
    * Resizes FValue to Size and copies Size bytes from Buffer starting at StartIndex; Params is
    * not read.
    */
   public void importPublic(final byte[] Buffer, final int StartIndex, final int Size, final TElCPParameters Params) {
      FValue = (byte[]) system.fpc_setlength_dynarr_generic(FValue, new byte[Size], false, true);
      SBUtils.sbMove(Buffer, StartIndex, FValue, 0, Size);
   }

   public void importSecret(final byte[] Buffer, final int StartIndex, final int Size, final TElCPParameters Params) {}

   /**
    * If Size[0] is 0 or Buffer[0] is null or empty, only the needed length is written to Size[0];
    * otherwise a value longer than Size[0] raises error 88080, and on success the bytes are copied
    * and Size[0] becomes the value length, e.g. a 32-byte value with Size 64 copies 32 bytes and
    * sets Size to 32.
    */
   public void exportPublic(final byte[][] Buffer, final int StartIndex, int[] Size, final TElCPParameters Params) {
      try {
         if (Size[0] != 0 && (Buffer[0] != null ? Buffer[0].length : 0) != 0) {
            if ((FValue != null ? FValue.length : 0) > Size[0]) throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
            Size[0] = (FValue != null ? FValue.length : 0);
            SBUtils.sbMove(FValue, 0, Buffer[0], StartIndex, Size[0]);
            return;
         }

         Size[0] = (FValue != null ? FValue.length : 0);
      } catch (Throwable t) {
         // sneakyThrow rethrows the Throwable as is, checked or not, without wrapping.
         throw sneakyThrow(t);
      }
   }

   /**
    * Reports zero length and leaves Buffer alone, matching the not-secret flag.
    */
   public void exportSecret(final byte[][] Buffer, final int StartIndex, int[] Size, final TElCPParameters Params) {
      Size[0] = 0;
   }

   /**
    * Raises error 88084 unless the owner is a TElBuiltInCryptoProvider; the new key receives the
    * value through setValue and the nonce by direct assignment.
    */
   public TElCustomCryptoKey clone(final TElCPParameters Params) {
      try {
         if (!(FCryptoProvider instanceof TElBuiltInCryptoProvider)) throw new EElBuiltInCryptoProviderError(88084, "Unsupported crypto provider");
         TElCustomCryptoKey result = new TElBuiltInMACKey(FCryptoProvider);
         ((TElBuiltInMACKey) result).setValue(SBUtils.cloneArray(FValue));
         ((TElBuiltInMACKey) result).FNonce = SBUtils.cloneArray(FNonce);
         return result;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * With no separate public part, this returns the same as clone.
    */
   public TElCustomCryptoKey clonePublic(final TElCPParameters Params) {
      TElCustomCryptoKey result = clone(Params);
      return result;
   }

   public void clearPublic() {
      reset();
   }

   public void clearSecret() {}

   public byte[] getKeyProp(final byte[] PropID, final byte[] Default) {
      byte[] result = new byte[0];
      result = Default;
      return result;
   }

   public void setKeyProp(final byte[] PropID, final byte[] Value) {}

   public void changeAlgorithm(final int Algorithm) {}

   /**
    * Once the algorithms match, Source is cast to TElBuiltInMACKey to read its value and nonce;
    * equality then needs equal lengths and equal bytes for both arrays, with null counted as
    * length 0.
    */
   public boolean equals(final TElCustomCryptoKey Source, final boolean PublicOnly, final TElCPParameters Params) {
      boolean result = false;
      byte[] B1 = new byte[0];
      try {
         result = false;
         if (Source.getAlgorithm() != getAlgorithm()) result = false; else {
            result = true;
            B1 = ((TElBuiltInMACKey) Source).getValue();
            if (result) result = (B1 != null ? B1.length : 0) == (FValue != null ? FValue.length : 0) && SBUtils.compareMem(FValue, 0, B1, 0, FValue != null ? FValue.length : 0);
            B1 = ((TElBuiltInMACKey) Source).FNonce;
            if (result) result = (B1 != null ? B1.length : 0) == (FNonce != null ? FNonce.length : 0) && SBUtils.compareMem(FNonce, 0, B1, 0, FNonce != null ? FNonce.length : 0);
         }
      } catch (Throwable e) {
         // The B1 holder is released on the exception path before rethrowing, as on the normal
         // exit below.
         byte[][] B1_alias = new byte[1][];
         system.fpc_initialize_array_dynarr(B1_alias, 0);
         B1_alias[0] = B1;
         SBUtils.releaseArray(B1_alias);
         B1 = B1_alias[0];
         throw e;
      }

      byte[][] B1_alias = new byte[1][];
      system.fpc_initialize_array_dynarr(B1_alias, 0);
      B1_alias[0] = B1;
      SBUtils.releaseArray(B1_alias);
      B1 = B1_alias[0];
      return result;
   }

   public TElBuiltInMACKey(final TElCustomCryptoProvider CryptoProvider) {
      super(CryptoProvider);
   }

   public TElBuiltInMACKey() {}

   /**
    * Target of the handle built in create; it builds the key for CryptoProvider.
    */
   public static TElBuiltInMACKey create__fpcvirtualclassmethod__(final Class<? extends TElBuiltInCryptoKey> Self, final TElCustomCryptoProvider CryptoProvider) {
      TElBuiltInMACKey result = new TElBuiltInMACKey(CryptoProvider);
      return result;
   }

   /**
    * Resolves create__fpcvirtualclassmethod__ against Self with parameter types (Class, provider)
    * and invokes it with CryptoProvider.
    */
   public static TElBuiltInMACKey create(final Class<? extends TElBuiltInCryptoKey> Self, final TElCustomCryptoProvider CryptoProvider) {
      CreateProcVar pv = new CreateProcVar();
      Class[] argTypes = new Class[2];
      argTypes[0] = Class.class;
      argTypes[1] = TElCustomCryptoProvider.class;
      (new CreateProcVar(Self, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
      TElBuiltInMACKey result = pv.invoke(CryptoProvider);
      return result;
   }

   public static void fpc_init_typed_consts_helper() {}

   /**
    * The unchecked cast to T lets a checked Throwable leave methods that declare none; the
    * RuntimeException return type only lets callers write throw sneakyThrow(t).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      fpc_init_typed_consts_helper();
   }

   /**
    * Typed handle: invoke wraps CryptoProvider in a one-element argument array and casts the
    * result to TElBuiltInMACKey.
    */
   private static final class CreateProcVar extends FpcBaseProcVarType {
      public CreateProcVar(Object inst, String methodName, Class[] argTypes) {
         super(inst, methodName, argTypes);
      }

      public CreateProcVar(final TMethod meth) {
         super(meth);
      }

      public CreateProcVar() {}

      public final TElBuiltInMACKey invoke(final TElCustomCryptoProvider CryptoProvider) {
         TElBuiltInMACKey result = null;
         Object[] args = new Object[1];
         args[0] = CryptoProvider;
         result = (TElBuiltInMACKey) invokeObjectFunc(args);
         return result;
      }
   }
}
