/*
 * Holds an optional validity window of two dates and converts it to and from an ASN.1 SEQUENCE
 * whose children carry context tags [0] for NotBefore and [1] for NotAfter. A date equal to the
 * value returned by dateTimeFromOADate(0.0) counts as absent. Only set dates are written, and at
 * least one must be set. Each written time is encoded as UTCTime or GeneralizedTime according to
 * its year, and its first byte is then replaced by the context tag. On loading, readTime tells the
 * two formats apart by content length.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElOptionalValidity extends TObject {
   /**
    * Both dates start at the absent marker, so saveToTag on an untouched object throws.
    */
   Date FNotBefore = SBUtils.dateTimeFromOADate(0.0);
   Date FNotAfter = SBUtils.dateTimeFromOADate(0.0);
   
   static {
      fpc_init_typed_consts_helper();
   }
   
   /**
    * The [0]/[1] tag stands where the UTCTime or GeneralizedTime tag was, so the DER length tells
    * them apart: 13 characters (YYMMDDHHMMSSZ) are a UTCTime, 15 or more a GeneralizedTime; a
    * shorter value throws.
    */
   final Date readTime(TElASN1CustomTag Tag) {
      Date result = null;
      if (((TElASN1SimpleTag)Tag).getContent().length != 13) {
         {
            // A length of 14, or anything under 13, lands here and throws.
            if (((TElASN1SimpleTag)Tag).getContent().length < 15)
               throw rethrow(new EElCertificateRequestError("Control attribute values is corrupted"));
            else
               result = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)Tag).getContent()));
         }
      }
      else
         result = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)Tag).getContent()), false);
      return result;
   }
   
   public final Date getNotBefore() {
      Date result = null;
      result = FNotBefore;
      return result;
   }
   
   public final void setNotBefore(Date Value) {
      FNotBefore = Value;
   }
   
   public final Date getNotAfter() {
      Date result = null;
      result = FNotAfter;
      return result;
   }
   
   public final void setNotAfter(Date Value) {
      FNotAfter = Value;
   }
   
   protected final void saveToTag(TElASN1ConstrainedTag Tag) {
      $SBCMC$$_fpc_nestedvars$1203 vars = new $SBCMC$$_fpc_nestedvars$1203();
      TElASN1SimpleTag STag = null;
      boolean Written = false;
      ((TElASN1CustomTag)Tag).setTagId((byte)48);
      Written = false;
      //NotBefore
      if (!FNotBefore.equals(SBUtils.dateTimeFromOADate(0.0))) {
         STag = (TElASN1SimpleTag)((TElASN1CustomTag)Tag.getField(Tag.addField(false)));
         ((TElASN1CustomTag)STag).setWriteHeader(false);
         // getYear counts from 1900, hence the addition. Dates in 2049 are written as UTCTime and
         // dates from 2050 on as GeneralizedTime, matching the length test in readTime.
         if ((FNotBefore.getYear() + 1900) >= 2050)
            STag.setContent(fixTagId(vars, ((byte)128), SBASN1.writeGeneralizedTime(FNotBefore)));
         else
            STag.setContent(fixTagId(vars, ((byte)128), SBASN1.writeUTCTime(SBUtils.dateTimeToUTCTime(FNotBefore, false))));
         // Written records that at least one child was added; the same check below applies to
         // NotAfter.
         Written = true;
      }
      //NotAfter
      if (!FNotAfter.equals(SBUtils.dateTimeFromOADate(0.0))) {
         STag = (TElASN1SimpleTag)((TElASN1CustomTag)Tag.getField(Tag.addField(false)));
         ((TElASN1CustomTag)STag).setWriteHeader(false);
         if ((FNotAfter.getYear() + 1900) >= 2050)
            STag.setContent(fixTagId(vars, ((byte)129), SBASN1.writeGeneralizedTime(FNotAfter)));
         else
            STag.setContent(fixTagId(vars, ((byte)129), SBASN1.writeUTCTime(SBUtils.dateTimeToUTCTime(FNotAfter, false))));
         Written = true;
      }
      if (!Written)
         throw rethrow(new EElCertificateRequestError("At least one of NotBefore and NotAfter values must be present"));
   }
   
   /**
    * Returns an array of Buf's length with byte 0 set to the given id and bytes 1 onward copied
    * unchanged. The length and time text therefore survive, and only the leading tag byte changes.
    */
   public static final byte[] fixTagId($SBCMC$$_fpc_nestedvars$1203 parentVars, byte _TagId, byte[] Buf) {
      short TagId = (short)(_TagId & 0xFF);
      byte[] result = new byte[0];
      result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(Buf != null ? Buf.length : 0)], false, true);
      result[0] = (byte)TagId;
      SBUtils.sbMove(Buf, 1, result, 1, (Buf != null ? Buf.length : 0) - 1);
      return result;
   }
   
   /**
    * Accepts one or two children, each tagged [0] or [1]; any other count or tag throws. If the
    * same tag appears twice, the later value overwrites the earlier one, and a date not present
    * keeps its current value.
    */
   protected final void loadFromTag(TElASN1ConstrainedTag Tag) {
      TElASN1CustomTag TTag = null;
      int i = 0;
      if ((Tag.getCount() < 1) || (Tag.getCount() > 2))
         throw rethrow(new EElCertificateRequestError("Control attribute values is corrupted"));
      {
         i = 0;
         int stop = Tag.getCount();
         if (i <= stop - 1)
            do {
               TTag = Tag.getField(i);
               if (!TTag.checkType(((byte)128), false)) {
                  {
                     if (!TTag.checkType(((byte)129), false))
                        throw rethrow(new EElCertificateRequestError("Control attribute values is corrupted"));
                     else
                        FNotAfter = readTime(TTag);
                  }
               }
               else
                  FNotBefore = readTime(TTag);
               i += 1;
            } while (!(i > stop - 1));
      }
   }
   
   public static void fpc_init_typed_consts_helper() {
   }

   // Rethrows any exception, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
