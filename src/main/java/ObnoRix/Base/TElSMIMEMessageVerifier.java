/*
 * Verifies signed messages and checks the signed message-digest attribute against a fresh hash of
 * the content. Each verify method first runs the inherited signature check and only continues when
 * it returns 0. It then scans the signed attributes, keeping the message-digest value and turning
 * the signing-time value into FSigningTime through processTime. Finally it hashes the content with
 * getHashAlgorithm() and compares the result to the stored digest, whose first two bytes are a tag
 * and a length. For attached messages whose output starts with a constructed 0x30 tag, the output
 * is first unwrapped into the raw contents of the inner fields.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

//
//  S/MIME-style message verification class
//
public class TElSMIMEMessageVerifier extends TElMessageVerifier
{
  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Reads a DER time value as tag byte, one length byte, then text, so only short-form lengths of
   * up to 127 bytes are handled. For example, [23, 13, thirteen text bytes] is parsed as UTCTime
   * and tag 24 as GeneralizedTime. Any other tag, or a null or empty input, yields the epoch, new
   * Date(0).
   */
  final Date processTime( byte[] Time ) 
  {
    byte[] Content = new byte[0];
    Date result = null;
    short Tag = 0;
    if ((int) ((Time != null) ? Time.length : 0) != 0) {
      Tag = (short) ((short) ((int) Time[ 0 ] & (int) 255));
      // The content length is the whole input less the two header bytes; the length byte itself is
      // never read.
      Content = (byte[]) (system.fpc_setlength_dynarr_generic(Content, new byte[(int) ((Time != null) ? Time.length : 0) - 2], false, true));
      SBUtils.sbMove(Time, 2, Content, 0, (int) ((Content != null) ? Content.length : 0));
      switch (Tag)
      {
        case 23:
          result = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(Content), false);
          break;
        case 24:
          result = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(Content));
          break;
        default:
          result = new Date(0);
          break;
      }
      {byte[][] contentBox = new byte[1][]; system.fpc_initialize_array_dynarr(contentBox,0); byte[][] contentCell = contentBox; contentCell[0] = Content; SBUtils.releaseArray(contentCell); Content = contentCell[0];}
    }
    else
      result = new Date(0);
    return result;
  }
  
  @Override
  public int verify( byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize ) 
  {
    byte[] IncludedDigest = new byte[0];
    byte[] ActualDigest = new byte[0];
    int i = 0;
    TElHashFunction Hash = null;
    int I1 = 0;
    TElASN1ConstrainedTag Tag = null;
    TElASN1ConstrainedTag InternalTag = null;
    TElASN1CustomTag Field = null;
    int Written = 0;
    int ChunkSize = 0;
    // Nonzero codes from the base signature check are passed through unchanged, and nothing below
    // runs for them.
    int result = super.verify(InBuffer, OutBuffer, OutSize);
    if (result == 0) {
      // Only output whose first byte is 0x30, a constructed SEQUENCE, is unwrapped; other content
      // is hashed as it stands.
      if (TSBInteger.not_equal(OutSize, 0) && ((short) ((short) ((int) OutBuffer[ 0 ] & (int) 255)) == (short) 48)) {
        // Replace the output with the header-less contents of the fields of the inner constructed tag
        Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
          if (Tag.loadFromBuffer(OutBuffer))
          {
            if ((Tag.getCount() != 0) && Tag.getField(0).getIsConstrained())
            {
              InternalTag = (TElASN1ConstrainedTag) (Tag.getField(0));
              Written = 0;
              I1 = 0;
              int __end1 = (int) (InternalTag).getCount() - 1;
              if (__end1 >= I1) {
                I1--;
                do {
                  I1++;
                  // The room left for this field is the original OutSize less what has already
                  // been written, so the fields are packed from offset 0.
                  ChunkSize = TSBInteger.assign(TSBInteger.minus(OutSize, Written));
                  Field = InternalTag.getField(I1);
                  {Field.setWriteHeader( false ); 
                            {byte[][] outBox = new byte[1][]; system.fpc_initialize_array_dynarr(outBox,0); byte[][] outCell = outBox; outCell[0] = OutBuffer; {int[] sizeBox = new int[1]; sizeBox[0] = ChunkSize; boolean saveToBuffer = Field.saveToBuffer(outCell, Written, sizeBox); OutBuffer = outCell[0]; ChunkSize = sizeBox[0]; if (saveToBuffer) Written += ChunkSize;}}}
                } while (!(I1 >= __end1));
              }
              // OutSize becomes the total header-less length, which is also the span hashed below.
              TSBInteger.assign(Written).fpcDeepCopy(OutSize);
            }
          }
        }
        finally
        {
          {Object[] tagBox = new Object[1]; tagBox[0] = Tag; SBUtils.freeAndNil(tagBox); Tag = (TElASN1ConstrainedTag) tagBox[0];}
        }
      }
      // Starts empty so that a message without a digest attribute falls through to the 8273
      // branch.
      IncludedDigest = SBUtils.emptyArray();
      if (getAttributes().getCount() > 0)
      {
        I1 = 0;
        int __end1 = (int) (getAttributes()).getCount() - 1;
        if (__end1 >= I1) {
          I1--;
          do {
            I1++;
            // When several digest attributes appear, the last one wins, because each match
            // overwrites IncludedDigest.
            if (SBUtils.compareContent(getAttributes().getAttribute(I1), TByteArrayConst.assign_2(SBSMIMESignatures.OID_MESSAGE_DIGEST)))
              IncludedDigest = SBUtils.cloneArray(getAttributes().getValue(I1).getItem(0));
            else
            {
              if (SBUtils.compareContent(getAttributes().getAttribute(I1), TByteArrayConst.assign_2(SBSMIMESignatures.OID_SIGNING_TIME)))
              {
                // A signing-time attribute with no values leaves FSigningTime as it was.
                if (getAttributes().getValue(I1).getCount() > 0)
                  FSigningTime = processTime(getAttributes().getValue(I1).getItem(0));
              }
            }
          } while (!(I1 >= __end1));
        }
      }
      if ((getAttributes().getCount() != 0) && ((int) ((IncludedDigest != null) ? IncludedDigest.length : 0) != 0)) {
        try {
          Hash = new TElHashFunction(getHashAlgorithm(), (TElCustomCryptoProvider) null);
        }
        catch (Exception e)
        {
          // The handler decides whether the exception propagates; if it does not, 8200 is returned
          // and the digest comparison is skipped.
          if (SBUtils.defaultExceptionHandler(e))
            throw e;
          else
          {
            result = 8200;
            {byte[][] digestBox = new byte[1][]; system.fpc_initialize_array_dynarr(digestBox,0); byte[][] digestCell = digestBox; digestCell[0] = IncludedDigest; SBUtils.releaseArray(digestCell); IncludedDigest = digestCell[0];}
            return result;
          }
        }
        try
        {
          Hash.update(OutBuffer, 0, TSBInteger.assign(OutSize));
          ActualDigest = Hash.finish();
        }
        finally
        {
          {Object[] hashBox = new Object[1]; hashBox[0] = Hash; SBUtils.freeAndNil(hashBox); Hash = (TElHashFunction) hashBox[0];}
        }
        // Starts as the mismatch code and becomes 0 only if every check below passes.
        result = 8272;
        i = (int) ((ActualDigest != null) ? ActualDigest.length : 0) + 2;
        // The stored value must be the hash wrapped as tag 4 (OCTET STRING), then a one-byte
        // length, then the hash bytes. For example, a 32-byte SHA-256 result needs a 34-byte value
        // starting 4, 32.
        if ((((int) ((IncludedDigest != null) ? IncludedDigest.length : 0) == i) && ((short) ((short) ((int) IncludedDigest[ 0 ] & (int) 255)) == (short) 4)) && ((((int) ((ActualDigest != null) ? ActualDigest.length : 0) & 0xff) == (int) ((int) IncludedDigest[ 1 ] & (int) 255)) && SBUtils.compareMem(IncludedDigest, 2, ActualDigest, 0, (int) ((ActualDigest != null) ? ActualDigest.length : 0))))
          result = (int) 0;
        {byte[][] includedBox = new byte[1][]; system.fpc_initialize_array_dynarr(includedBox,0); byte[][] includedCell = includedBox; includedCell[0] = IncludedDigest; SBUtils.releaseArray(includedCell); IncludedDigest = includedCell[0];}
        {byte[][] actualBox = new byte[1][]; system.fpc_initialize_array_dynarr(actualBox,0); byte[][] actualCell = actualBox; actualCell[0] = ActualDigest; SBUtils.releaseArray(actualCell); ActualDigest = actualCell[0];}
      }
      else
      {
        // Reached when there are no signed attributes or no digest attribute was found.
        result = 8273;
        {byte[][] includedBox = new byte[1][]; system.fpc_initialize_array_dynarr(includedBox,0); byte[][] includedCell = includedBox; includedCell[0] = IncludedDigest; SBUtils.releaseArray(includedCell); IncludedDigest = includedCell[0];}
      }
    }
    return result;
  }
  
  /**
   * Checks a detached signature over Buffer. The same digest and signing-time attributes are read,
   * but the digest value is used without being cloned.
   */
  @Override
  public int verifyDetached( byte[] Buffer, byte[] Signature ) 
  {
    byte[] OutBuf = new byte[0];
    byte[] Digest = new byte[0];
    byte[] HashRes = new byte[0];
    int result = 0;
    int OutSize = 0;
    int I = 0;
    TElHashFunction HFunc = null;
    HashRes = SBUtils.emptyArray();
    try {
      OutSize = (Signature != null) ? Signature.length : 0;
      OutBuf = (byte[]) (system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true));
      result = super.verifyDetached(Buffer, Signature);
      // An early return still runs the finally block, so the local arrays are released on every
      // path.
      if (result != 0)
        return result;
      else
      {
        I = 0;
        int __end1 = (int) (getAttributes()).getCount() - 1;
        if (__end1 >= I) {
          I--;
          do {
            I++;
            if (SBUtils.compareContent(getAttributes().getAttribute(I), TByteArrayConst.assign_2(SBSMIMESignatures.OID_MESSAGE_DIGEST)))
              Digest = getAttributes().getValue(I).getItem(0);
            else
            {
              if (SBUtils.compareContent(getAttributes().getAttribute(I), TByteArrayConst.assign_2(SBSMIMESignatures.OID_SIGNING_TIME)))
              {
                if (getAttributes().getValue(I).getCount() > 0)
                  FSigningTime = processTime(getAttributes().getValue(I).getItem(0));
              }
            }
          } while (!(I >= __end1));
        }
        // With no signed attributes, the result from the base check, which is 0 here, is returned
        // without any digest comparison.
        if (getAttributes().getCount() > 0)
        {
          HFunc = new TElHashFunction(getHashAlgorithm(), (TElCustomCryptoProvider) null);
          try
          {
            HFunc.update(Buffer, 0, (int) ((Buffer != null) ? Buffer.length : 0));
            HashRes = HFunc.finish();
          }
          finally
          {
            {Object[] hashBox = new Object[1]; hashBox[0] = HFunc; SBUtils.freeAndNil(hashBox); HFunc = (TElHashFunction) hashBox[0];}
          }
          // An empty hash result is reported as 8200 before any comparison.
          if ((int) ((HashRes != null) ? HashRes.length : 0) <= 0)
            return 8200;
          result = 8272;
          int expectedLen = (int) ((int) ((HashRes != null) ? HashRes.length : 0) + 2);
          // The same tag-4, length-byte, then hash-bytes layout as in verify. If no digest
          // attribute was present, Digest is empty, so the length test fails and 8272 is returned.
          if ((((int) ((Digest != null) ? Digest.length : 0) == expectedLen) && ((short) ((short) ((int) Digest[ 0 ] & (int) 255)) == (short) 4)) && ((((int) ((HashRes != null) ? HashRes.length : 0) & 0xff) == (int) ((int) Digest[ 1 ] & (int) 255)) && SBUtils.compareMem(Digest, 2, HashRes, 0, (int) ((HashRes != null) ? HashRes.length : 0))))
            result = (int) 0;
        }
        
      }
    }
    finally
    {
      {byte[][] digestBox = new byte[1][]; system.fpc_initialize_array_dynarr(digestBox,0); byte[][] digestCell = digestBox; digestCell[0] = Digest; SBUtils.releaseArray(digestCell); Digest = digestCell[0];}
      {byte[][] hashBox = new byte[1][]; system.fpc_initialize_array_dynarr(hashBox,0); byte[][] hashCell = hashBox; hashCell[0] = HashRes; SBUtils.releaseArray(hashCell); HashRes = hashCell[0];}
      {byte[][] outBox = new byte[1][]; system.fpc_initialize_array_dynarr(outBox,0); byte[][] outCell = outBox; outCell[0] = OutBuf; SBUtils.releaseArray(outCell); OutBuf = outCell[0];}
    }
    return result;
  }
  
  /**
   * The owner is passed unchanged to the base class.
   */
  public TElSMIMEMessageVerifier(TObject AOwner)
  {
    super(AOwner);
  }
  
  public TElSMIMEMessageVerifier()
  {
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
