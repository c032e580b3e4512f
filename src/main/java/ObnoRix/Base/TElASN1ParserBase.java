/*
 * Receives callbacks from the ASN.1 parser and grows a tag tree under the constrained tag FParent,
 * whose fields hold the shared parse state. onTagHeader stores the header length that the next
 * onTag uses to work out each tag's offset and size. Primitive tags get their content copied into
 * a data source, or tied to the input stream when no bytes were passed. Constructed tags either
 * load their content at once or, for indefinite length, are pushed on FParent.FStack until a
 * TagType 4 callback pops them. In single-load mode, finishing the top-level tag sets
 * FDataProcessed and FSizeLeft, which the stream reader uses to stop.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

  public class TElASN1ParserBase extends TElASN1Parser 
  {
    
    /**
     * Root tag that receives the new children; its stack, buffer, depth and offset fields are read
     * and updated by every callback.
     */
    protected TElASN1ConstrainedTag FParent;
    
    public TElASN1ParserBase(TElASN1ConstrainedTag Parent)
    {
      FParent = Parent;
    }
    
    public  void onTag(TObject Sender, short TagType, boolean TagConstrained, byte[] Tag, int TagSize, long Size, byte[] Data, int BitRest, TSBBoolean Valid)
    {
        byte[] NewBuf = {};
        byte[] Content = {};
        TElASN1CustomTag NewTag = null;
        TElASN1ConstrainedTag ParentTag = null;
        int index = 0;
		short LenByte = 0;
	
    try 
    {
	  // TagType 4 closes the innermost open indefinite-length tag; if that empties the stack in
	  // single-load mode, nothing more is read.
	  if (TagType == 4) {          
        if (FParent.FStack.getCount() > 0) {          
          FParent.FStack.removeAt(FParent.FStack.getCount() - 1);          
          if (FParent.FStack.getCount() == 0 && FParent.FSingleLoad) {            
            FParent.FDataProcessed = true;
            FParent.FSizeLeft = 0L;
          }
        }
        index = 2;
      } else {
        index = 0;
        // With no open indefinite-length tag, children go straight under FParent; otherwise they
        // go under the top of the stack.
        if (FParent.FStack.getCount() <= 0) 
        {
          ParentTag = FParent;
        }
		else 
        {
          ParentTag = (TElASN1ConstrainedTag) FParent.FStack.getItem(FParent.FStack.getCount()-1);
        }
        if (!TagConstrained) 
        {
          if (FParent.FDepth >= SBASN1Tree.G_MaxASN1TreeDepth) 
          {
            // The limit is checked against FParent's depth, and each new tag gets that depth plus
            // one.
            throw(new EElASN1RestrictionViolationError(515, "Max ASN.1 tree depth exceeded"));          
          }
          NewTag = ParentTag.getField(ParentTag.addField(false));
          // FCurrBufferIndex already points past the primitive content, so subtracting content and
          // header gives the tag start: index 20, header 2 and size 6 give offset 12.
          NewTag.FTagOffset = FParent.FCurrBufferIndex - FParent.FLastHeaderLen - Size;
          NewTag.FTagSize = Size + FParent.FLastHeaderLen;
          NewTag.FDepth = FParent.FDepth + 1;
          // For tag number 3 outside class 2, an extra leading byte holds BitRest, so offset and
          // size grow by one here and the byte is put in front of the content below.
          if (((Tag[0] & 255) == 3) && (TagType != 2)) 
          {
            NewTag.FTagOffset = NewTag.FTagOffset - 1; // adjust for unused bits field
            NewTag.FTagSize += 1;        
          }
          // With a buffer source the offset is relative to the parent's content, so it is shifted
          // by the parent's offset and header; under an indefinite-length parent the offset of the
          // bottom stack tag is used instead.
          if (ParentTag != null && FParent.FInputStream == null) {            
            if ((!ParentTag.getUndefSize())) {              
              NewTag.FTagOffset = NewTag.FTagOffset + ParentTag.FTagHeaderSize + ParentTag.FTagOffset;            
            } else {              
              NewTag.FTagOffset = NewTag.FTagOffset + ((TElASN1ConstrainedTag) FParent.FStack.getItem(0)).FTagOffset;            
            }
          }
          // The identifier byte packs the class in bits 6-7, the constructed flag in bit 5 and the
          // tag number below: class 2, primitive, number 1 gives 0x81.
          NewTag.setTagId((byte)((((TagType << 6) | ((TagConstrained ? 1 : 0) << 5)) | (Tag[0] & 255)) & 255));
          // No bytes with a nonzero size means the content was not read into memory, so a
          // stream-backed tag points its data source at the content range in the stream.
          if (((Data != null ? Data.length : 0) == 0)&&(Size != 0)) 
          {           
            if (FParent.FInputStream != null) 
            {             
              (((TElASN1SimpleTag)(NewTag))).FDataSource.init(FParent.FInputStream, ((TElASN1SimpleTag)(NewTag)).FTagOffset + FParent.FLastHeaderLen, ((TElASN1SimpleTag)(NewTag)).FTagSize - FParent.FLastHeaderLen);            
            }
          } 
          else 
          {
            Content = (byte[]) system.fpc_setlength_dynarr_generic(Content, new byte[(int)Size]/*Length*/, false/*PreserveContent*/, true/*AlwaysPreserve*/);            
            // For identifier 2 the bytes are stored reversed, so {1,2,3} becomes {3,2,1}; an empty
            // one becomes a single zero byte.
            if ((NewTag.getTagId() & 255) == 2) 
            {
              if (Size != 0) {                
                for (int i = 0; i <= (int) Size -1; i++) {                  
                  Content[i] = (byte)(Data[(int)Size-1-i]&255);                
                }
              } 
              else 
              {                
                Content = (byte[]) system.fpc_setlength_dynarr_generic(Content, new byte[1], false, true);                
                Content[0] = (byte)(0&255);              
              }
            } 
            else 
            {
              SBUtils.sbMove(Data, 0, Content, 0,(int)Size);
            }
            if (((Tag[0] & 255) == 3) && (TagType != 2)) 
            {
              NewBuf = (byte[]) system.fpc_setlength_dynarr_generic(NewBuf, new byte[(Content != null ? Content.length : 0) + 1]/*Length*/, false/*PreserveContent*/, true/*AlwaysPreserve*/);              
              SBUtils.sbMove(Content, 0, NewBuf, 1, (NewBuf != null ? NewBuf.length : 0) - 1);
              NewBuf[0] = (byte)BitRest;              
              Content = NewBuf;
            }
            (((TElASN1SimpleTag)(NewTag)).getDataSource()).init(Content);          
          }
        }
		else 
        {          
          if (FParent.FDepth >= SBASN1Tree.G_MaxASN1TreeDepth) 
          {
            throw(new EElASN1RestrictionViolationError(515, "Max ASN.1 tree depth exceeded"));          
          }
          NewTag = ParentTag.getField(ParentTag.addField(true));
          NewTag.FDepth = FParent.FDepth + 1;
          ((TElASN1ConstrainedTag)(NewTag)).FMaxSimpleTagLength = FParent.FMaxSimpleTagLength;
          NewTag.setTagId((byte)((((TagType << 6) | ((TagConstrained ? 1 : 0) << 5)) | (Tag[0] & 255)) & 255));
          // Here FCurrBufferIndex is just past the header, since the content is still to be loaded
          // from that position.
          NewTag.FTagOffset = FParent.FCurrBufferIndex - FParent.FLastHeaderLen;
          NewTag.FTagSize = Size + FParent.FLastHeaderLen;
          NewTag.FTagHeaderSize = FParent.FLastHeaderLen; //Should be set before the LoadFromStream call;
          NewTag.FTagContentSize = Size;
          if (ParentTag != null && FParent.FInputStream == null) 
          {            
            if ((!ParentTag.getUndefSize())) 
            {              
              NewTag.FTagOffset = NewTag.FTagOffset + ParentTag.FTagHeaderSize + ParentTag.FTagOffset;            
            } 
            else 
            {              
              NewTag.FTagOffset = NewTag.FTagOffset + ((TElASN1ConstrainedTag) FParent.FStack.getItem(0)).FTagOffset;            
            }
          }
          if (FParent.FInputStream == null) 
          {
            // The last header byte sits just before FCurrBufferIndex; a zero size with that byte
            // equal to 0x80 marks the BER indefinite-length form.
            LenByte = (short)((FParent.FBuffer[(int) (FParent.FCurrBufferIndex - 1)] & 255)&255);
          } else {
            LenByte = (short)(FParent.getByteFromStream(FParent.FInputStream, FParent.FCurrBufferIndex - 1) & 255);
          }
          if ((Size != 0)||(LenByte != 128)) 
          {
            if (FParent.FInputStream != null) 
            {              
              if ((Size) > 0) 
              {
                NewTag.loadFromStream(FParent.FInputStream, Size);
              } 
              // Finishing a top-level tag in single-load mode marks the data processed; FSizeLeft
              // then counts down in the stream reader.
              if (FParent.FSingleLoad && FParent.FStack.getCount() == 0) 
              {                
                FParent.FDataProcessed = true;
                FParent.FSizeLeft = Size;
              }             
            } 
            else 
            {
              NewTag.loadFromBuffer(FParent.FBuffer, (int)FParent.FCurrBufferIndex,(int) Size);
              if (FParent.FSingleLoad && FParent.FStack.getCount() == 0) 
              {
                FParent.FDataProcessed = true;
                FParent.FSizeLeft = Size;
              }
            }

          } 
          else 
          {
            // indefinite length: the tag stays open on the stack until its end marker
            NewTag.FUndefSize = true;
            FParent.FStack.add_2(NewTag);
          }
          // Valid is cleared for every constructed tag and never for primitive ones.
          TSBBoolean.assign(false).fpcDeepCopy(Valid);
        }
      }
    }
    catch (Throwable e)
    {
      throw rethrow$(e);
    }
    finally 
    {
      // releaseArray works on a one-element holder so it can replace the reference, which is
      // copied back afterwards.
      byte[][] NewBufHolder = { NewBuf };
      SBUtils.releaseArray(NewBufHolder);
      NewBuf = NewBufHolder[0];
      byte[][] ContentHolder = { Content };
      SBUtils.releaseArray(ContentHolder);
      Content = ContentHolder[0];
    }
}
    

  public void onTagHeader(TObject Sender, byte b, long TagLen, int HeaderLen, boolean UndefLen) 
  {
    short TagID = (short)(b & 255);
    // Kept for the next onTag, which derives the tag offset and size from it.
    FParent.FLastHeaderLen = HeaderLen;    
  }

    
  public TElASN1ParserBase()
  {
    super();
  }
  
    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
      throw (T) thrown;
    }

    static { fpc_init_typed_consts_helper(); }
    public static void fpc_init_typed_consts_helper()
    {
    }
}
