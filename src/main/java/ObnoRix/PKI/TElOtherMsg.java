/*
 * Holds an element with three parts: an integer body part id, an object identifier kept as its raw
 * content bytes, and a value kept as the encoded bytes of a constructed ASN.1 element. loadFromTag
 * checks the shape of a three-child tag and serializes the third child back into bytes. saveToTag
 * rebuilds the three children, parsing the stored value bytes back into a tag. The value must
 * therefore be a complete encoded element for saving to succeed.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElOtherMsg extends TObject {
   int FBodyPartId = 0;
   byte[] FMsgType = SBUtils.emptyArray();
   byte[] FMsgValue = SBUtils.emptyArray();
   
   static {
      fpc_init_typed_consts_helper();
   }
   
   protected final void loadFromTag(TElASN1ConstrainedTag Tag) {
      TElASN1ConstrainedTag Ct = null;
      int Sz = 0;
      // The first child must be a primitive INTEGER and the second a primitive OBJECT IDENTIFIER;
      // the third is checked separately below.
      if (!Tag.getIsConstrained() || (Tag.getCount() != 3) || !Tag.getField(0).checkType((byte)2, false) || !Tag.getField(1).checkType((byte)6, false))
         throw rethrow(new EElCertificateRequestError("Invalid full PKI request data"));
      FBodyPartId = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)Tag.getField(0));
      // Only the content bytes of the OBJECT IDENTIFIER are kept, without its tag and length.
      FMsgType = ((TElASN1SimpleTag)Tag.getField(1)).getContent();
      
      if (!Tag.getField(2).getIsConstrained())
         throw rethrow(new EElCertificateRequestError("Invalid full PKI request data"));
      
      Ct = (TElASN1ConstrainedTag)Tag.getField(2);
      
      //2 calls - the first one is to query size
      FMsgValue = new byte[0];
      Sz = 0;
      {
         // saveToBuffer receives one-slot holders so it can replace both the array and the size;
         // their values are copied back into the fields afterwards.
         byte[][] holderRef = new byte[1][];
         system.fpc_initialize_array_dynarr(holderRef, 0);
         byte[][] valueRef = holderRef;
         valueRef[0] = FMsgValue;
         int[] sizeRef = new int[1];
         sizeRef[0] = Sz;
         // With an empty array, this call only reports in sizeRef how many bytes the element
         // needs.
         Ct.saveToBuffer(valueRef, 0, sizeRef);
         FMsgValue = valueRef[0];
         Sz = sizeRef[0];
      }
      // Allocates exactly Sz bytes so that the second call has room to write the element.
      FMsgValue = (byte[])system.fpc_setlength_dynarr_generic(FMsgValue, new byte[Sz], false, true);
      {
         byte[][] holderRef2 = new byte[1][];
         system.fpc_initialize_array_dynarr(holderRef2, 0);
         byte[][] valueRef2 = holderRef2;
         valueRef2[0] = FMsgValue;
         int[] sizeRef2 = new int[1];
         sizeRef2[0] = Sz;
         Ct.saveToBuffer(valueRef2, 0, sizeRef2);
         FMsgValue = valueRef2[0];
         Sz = sizeRef2[0];
      }
      // Trims the array to the size reported by the second call.
      FMsgValue = (byte[])system.fpc_setlength_dynarr_generic(FMsgValue, new byte[Sz], false, true);
   }
   
   protected final void saveToTag(TElASN1ConstrainedTag Tag) {
      TElASN1SimpleTag St = null;
      TElASN1ConstrainedTag Ct = null;
      ((TElASN1CustomTag)Tag).setTagId((byte)48);
      St = (TElASN1SimpleTag)((TElASN1CustomTag)Tag.getField(Tag.addField(false)));
      SBASN1Tree.asn1WriteInteger(St, FBodyPartId);
      St = (TElASN1SimpleTag)((TElASN1CustomTag)Tag.getField(Tag.addField(false)));
      ((TElASN1CustomTag)St).setTagId((byte)6);
      // When FMsgType is null, the OBJECT IDENTIFIER child is left with no content set.
      if (FMsgType != null)
         St.setContent(FMsgType);
      Ct = (TElASN1ConstrainedTag)((TElASN1CustomTag)Tag.getField(Tag.addField(true)));
      ((TElASN1CustomTag)Ct).setWriteHeader(false);
      if (!Ct.loadFromBuffer(FMsgValue, 0, (FMsgValue != null ? FMsgValue.length : 0)))
         throw rethrow(new EElCertificateRequestError("Wrong parameters set"));
   }
   
   public final void setMsgType(byte[] V) {
      // Setters store the cloneArray result, while the getters below return the stored arrays
      // directly.
      FMsgType = SBUtils.cloneArray(V);
   }
   
   public final void setMsgValue(byte[] V) {
      FMsgValue = SBUtils.cloneArray(V);
   }
   
   protected int getBodyPartId() {
      int result = 0;
      result = FBodyPartId;
      return result;
   }
   
   protected void setBodyPartId(int __fpc_newval__) {
      FBodyPartId = __fpc_newval__;
   }
   
   @Override
   public void Destroy() {
      // Both arrays are passed to releaseArrays in one-slot holders, and the fields take whatever
      // it leaves there before the base class finishes.
      byte[][] typeRef = new byte[1][];
      system.fpc_initialize_array_dynarr(typeRef, 0);
      byte[][] typeHolder = typeRef;
      typeHolder[0] = FMsgType;
      byte[][] valueRef = new byte[1][];
      system.fpc_initialize_array_dynarr(valueRef, 0);
      byte[][] valueHolder = valueRef;
      valueHolder[0] = FMsgValue;
      SBUtils.releaseArrays(typeHolder, valueHolder);
      FMsgType = typeHolder[0];
      FMsgValue = valueHolder[0];
      super.Destroy();
   }
   
   public byte[] getMsgType() {
      byte[] result = new byte[0];
      result = FMsgType;
      return result;
   }
   
   public byte[] getMsgValue() {
      byte[] result = new byte[0];
      result = FMsgValue;
      return result;
   }
   
   public static void fpc_init_typed_consts_helper() {
   }

   // Rethrows any exception, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
