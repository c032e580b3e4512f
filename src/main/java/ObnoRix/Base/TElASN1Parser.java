/*
 * Decodes a BER-style ASN.1 byte stream one tag-length-value field at a time. Bytes come in
 * through the overridable onRead and onSkip hooks, and each field is reported through onTagHeader
 * and onTag. parse calls decodeField repeatedly; decodeField reads the identifier and length
 * octets, reads or skips primitive content, and recurses into constructed content, tracking
 * nesting in FCurrDepth. asn1Read, readRevertBytes and asn1Skip add to the shared FReadSize
 * counter, which decodeField resets for each field and uses to report how many bytes that field
 * took.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElASN1Parser extends TObject
{
  static
  {
    fpc_init_typed_consts_helper();
  }
  /**
   * Bytes consumed by the field being decoded: decodeField sets it to 1 for the identifier byte,
   * asn1Read and asn1Skip grow it, and every nested decodeField call resets it.
   */
  long FReadSize;
  boolean FRaiseOnEOC;
  /**
   * Upper bound on content length; decodeField raises EElASN1ReadError 514 when a decoded length
   * is greater.
   */
  long FMaxDataLength;
  /**
   * Primitive contents longer than this are skipped instead of loaded, unless the first tag byte
   * is 2; 0 turns the limit off.
   */
  int FMaxSimpleTagLength;
  /**
   * Nesting depth of decodeField, raised around each recursive call and checked against
   * SBASN1.SB_MAX_ASN1_DEPTH.
   */
  int FCurrDepth;

  
  /**
   * Reads exactly Size bytes into Data[0] through doRead and adds them to FReadSize. A short read,
   * such as end of input inside a field, raises EElASN1ReadError 513. The hook may replace the
   * array, so the result is copied back into Data[0].
   */
  protected final void asn1Read(final byte[][] Data, int Size, int FromIndex) 
  {
    try
    {
      int r = 0;
      r = Size;
      byte[][] dataBox = new byte[1][];
      system.fpc_initialize_array_dynarr(dataBox, 0);
      byte[][] dataBoxRef = dataBox;
      dataBoxRef[0] = Data[0];
      int[] sizeRef = new int[1];
      sizeRef[0] = r;
      doRead(dataBoxRef, sizeRef);
      Data[0] = dataBoxRef[0];
      r = sizeRef[0];
      if(Size == r) 
      {
        FReadSize = FReadSize + r;
      }
      else 
      {
        throw new EElASN1ReadError(513, "Invalid ASN1 sequence");
      };
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  
  /**
   * Reads Size bytes one at a time and stores them from index Size-1 down to 0, turning big-endian
   * input into little-endian order. For example, input 01 02 with Size 2 leaves 02 01; Data[0]
   * must hold at least Size bytes.
   */
  protected final void readRevertBytes(final byte[][] Data, int Size) 
  {
    byte[] LTemp_const = new byte[0];
    byte[] LTemp = LTemp_const;
    int pData = 0;
    try
    {
      pData = Size - 1;
      LTemp = (byte[]) system.fpc_setlength_dynarr_generic(LTemp, new byte[1], false, true);
      while(Size > 0) 
      {
        byte[][] tempBox = new byte[1][];
        system.fpc_initialize_array_dynarr(tempBox, 0);
        byte[][] tempBoxRef = tempBox;
        tempBoxRef[0] = LTemp;
        asn1Read(tempBoxRef, 1, pData);
        LTemp = tempBoxRef[0];
        Data[0][pData] = (byte)(LTemp[0] & 0xFF);
        Size--;
        pData--;
      };
    }
    finally
    {
      LTemp = new byte[0];
    }
  }

  
  /**
   * Decodes the base-128 tag number that follows an identifier byte whose low five bits are 31.
   * Bytes are read until one has bit 0x80 clear, and their 7-bit groups are packed into lTag. They
   * are then written out as 8-bit bytes, least significant first, with high zero bytes dropped.
   * For input 81 00 (tag 128), the first byte leaves lTag[0] = 02, and the output is the single
   * byte 80 with TagSize 1. With Revert set the bytes go straight into Tag; otherwise they go
   * through a buffer that is then copied.
   */
  protected final void readRepackedBits(final byte[] Tag, final int[] TagSize, int MaxTagSize, boolean Revert) 
  {
    try
    {
      byte[] lTag_const = new byte[0];
      byte[] lTag = lTag_const;
      byte[] zTag_const = new byte[0];
      byte[] zTag = zTag_const;
      byte[] LTemp_const = new byte[0];
      byte[] LTemp = LTemp_const;
      int lfTag = 0;
      int pTag = 0;
      short BitsLeft = 0;
      short b = 0;
      int x = 0;
      int InTags = 0;
      zTag = new byte[0];
      InTags = 1;
      lTag = (byte[]) system.fpc_setlength_dynarr_generic(lTag, new byte[MaxTagSize], false, true);
      lfTag = 0;
      BitsLeft = (short)8;
      do
      {
        LTemp = (byte[]) system.fpc_setlength_dynarr_generic(LTemp, new byte[1], false, true);
        byte[][] tempBox = new byte[1][];
        system.fpc_initialize_array_dynarr(tempBox, 0);
        byte[][] tempBoxRef = tempBox;
        tempBoxRef[0] = LTemp;
        asn1Read(tempBoxRef, 1, 0);
        LTemp = tempBoxRef[0];
        b = (short)(LTemp[0] & 0xFF);
        // BitsLeft counts the free low bits in lTag[lfTag]; the first group's seven bits fit in
        // the initial eight, leaving one.
        if(BitsLeft >= 7) 
        {
          BitsLeft = (short)((BitsLeft - 7) & 0xFF);
        }
        else 
        {
          // Too little room: the upper bits of this group complete the current byte, and the next
          // byte starts with the remaining low bits.
          int i = (b & 0x7F) >>> (7 - BitsLeft);
          byte[] tagArr = lTag;
          final byte[] tagArrAlias = tagArr;
          final int i1 = lfTag;
          tagArr[i1] = (byte)(((tagArrAlias[i1] & 0xFF) | i) & 0xFF);
          InTags++;
          lfTag++;
          if(MaxTagSize < InTags) 
          {
            throw new EElASN1Error(514, "Tag size too large");
          };
          BitsLeft = (short)((BitsLeft + 1) & 0xFF);
        };
        lTag[lfTag] = (byte)(((b & 0x7F) << BitsLeft) & 0xFF);
      }
      while((b & 0x80) != 0);
      if(!Revert) 
      {
        zTag = (byte[]) system.fpc_setlength_dynarr_generic(zTag, new byte[MaxTagSize], false, true);
      }
      else 
      {
        zTag = Tag;
      };
      pTag = 0;
      TagSize[0] = 1;
      // Walks lTag backwards, shifting right by BitsLeft, so each output byte takes the low part
      // of one packed byte and the high part of the one before it.
      for(x = 1; x <= InTags; x++) 
      {
        if(TagSize[0] > MaxTagSize) 
        {
          throw new EElASN1Error(514, "Tag size too large");
        };
        zTag[pTag] = (byte)(((lTag[lfTag] & 0xFF) >>> BitsLeft) & 0xFF);
        if(InTags > x) 
        {
          lfTag--;
          int i = (((lTag[lfTag]) & 0xFF)) << (8 - BitsLeft);
          byte[] zArr = zTag;
          final byte[] zArrAlias = zArr;
          final int i1 = pTag;
          zArr[i1] = (byte)(((zArrAlias[i1] & 0xFF) | i) & 0xFF);
        };
        TagSize[0]++;
        pTag++;
      };
      // strip trailing zero bytes
      for(;;) 
      {
        // An all-zero result drives the index below 0 and is rejected as an invalid sequence.
        if(pTag < 0) 
        {
          throw new EElASN1Error(513, "Invalid ASN1 sequence");
        };
        if((zTag[pTag] & 0xFF) != 0) 
        {
          break;
        };
        pTag--;
        TagSize[0]--;
      };
      if(!Revert) 
      {
        SBUtils.sbMove(zTag, 0, Tag, 0, TagSize[0]);
      };
      byte[][] tagBox = new byte[1][];
      system.fpc_initialize_array_dynarr(tagBox, 0);
      byte[][] tagBoxRef = tagBox;
      tagBoxRef[0] = lTag;
      SBUtils.releaseArray(tagBoxRef);
      lTag = tagBoxRef[0];
      byte[][] tempBox2 = new byte[1][];
      system.fpc_initialize_array_dynarr(tempBox2, 0);
      byte[][] tempBoxRef2 = tempBox2;
      tempBoxRef2[0] = LTemp;
      SBUtils.releaseArray(tempBoxRef2);
      LTemp = tempBoxRef2[0];
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  
  /**
   * Forwards a read to onRead. Unlike asn1Read, it accepts a short read, reports the delivered
   * count in Size[0] and leaves FReadSize alone.
   */
  protected final void doRead(final byte[][] Buffer, final int[] Size) 
  {
    byte[][] bufferBox = new byte[1][];
    system.fpc_initialize_array_dynarr(bufferBox, 0);
    byte[][] bufferBoxRef = bufferBox;
    bufferBoxRef[0] = Buffer[0];
    int[] sizeRef = new int[1];
    sizeRef[0] = Size[0];
    onRead(this, bufferBoxRef, sizeRef);
    Buffer[0] = bufferBoxRef[0];
    Size[0] = sizeRef[0];
  }

  
  /**
   * Valid is the caller's flag; onTag may clear it to stop decodeField from descending into a
   * constructed field.
   */
  protected final void doTag(short TagType, boolean TagConstrained, byte[] Tag, int TagSize, long Size, byte[] Data, int BitRest, final TSBBoolean Valid) 
  {
    onTag(this, TagType, TagConstrained, Tag, TagSize, Size, Data, BitRest, Valid);
  }

  
  /**
   * Asks onSkip to pass over Count[0] bytes. If it reports fewer than requested, EElASN1ReadError
   * 513 is raised; otherwise the count is added to FReadSize.
   */
  protected final void asn1Skip(final long[] Count) 
  {
    try
    {
      final long R = Count[0];
      long[] countArr = new long[1];
      countArr[0] = Count[0];
      onSkip(this, countArr);
      Count[0] = countArr[0];
      if(Count[0] == R) 
      {
        FReadSize = FReadSize + R;
      }
      else 
      {
        throw new EElASN1ReadError(513, "Invalid ASN1 sequence");
      };
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  
  /**
   * Decodes one field and returns the bytes it consumed, or -1 when no identifier byte could be
   * read. For primitive and definite-length constructed fields that is header plus content; an
   * end-of-contents marker returns 2. tsbb enables the onTag callbacks.
   */
  protected final long decodeField(final TSBBoolean tsbb) 
  {
    try
    {
      byte[] lTagBufLarge_const = new byte[100];
      final byte[] lTagBufLarge = lTagBufLarge_const;
      TSBBoolean lInvokeCallBack_const = new TSBBoolean();
      final TSBBoolean lInvokeCallBack = lInvokeCallBack_const;
      TSBBoolean InvokeCallBack = new TSBBoolean();
      tsbb.fpcDeepCopy(InvokeCallBack);
      byte[] lTag_const = new byte[0];
      byte[] lTag = lTag_const;
      byte[] lTemp_const = new byte[0];
      byte[] lTemp = lTemp_const;
      byte[] lData_const = new byte[0];
      byte[] lData = lData_const;
      long result = 0;
      short llTag = 0;
      short llLen = 0;
      boolean lRevert = false;
      int i = 0;
      long lSubSize = 0;
      long lSubResult = 0;
      boolean lTagConstrained = false;
      short lTagType = 0;
      int lTagSize = 0;
      long lSize = 0;
      short lBitRest = 0;
      int Len = 0;
      short lTagID = 0;
      boolean lUndefSize = false;
      int lHeaderSize = 0;
      result = -1;
      if(FCurrDepth > SBASN1.SB_MAX_ASN1_DEPTH) 
      {
        throw new EElASN1Error(515, "Maximal ASN.1 tag depth exceeded");
      };
      lRevert = false;
      InvokeCallBack.fpcDeepCopy(lInvokeCallBack);
      lTagSize = 0;
      lSize = 0;
      lData = new byte[0];
      lBitRest = 0;
      // Counts the identifier byte. It is read with doRead rather than asn1Read so that end of
      // input yields -1 instead of an exception.
      FReadSize = 1;
      try
      {
        Len = 1;
        lTemp = (byte[]) system.fpc_setlength_dynarr_generic(lTemp, new byte[Len], false, true);
        byte[][] tempBox = new byte[1][];
        system.fpc_initialize_array_dynarr(tempBox, 0);
        byte[][] tempBoxRef = tempBox;
        tempBoxRef[0] = lTemp;
        int[] sizeRef = new int[1];
        sizeRef[0] = Len;
        doRead(tempBoxRef, sizeRef);
        lTemp = tempBoxRef[0];
        Len = sizeRef[0];
        llTag = (short)(lTemp[0] & 0xFF);
        if(Len == 1) 
        {
          // A zero identifier byte starts an end-of-contents marker, handled in the else branch.
          if(llTag != 0) 
          {
            lTagID = llTag;
            // Bit 0x20 marks constructed encoding, the top two bits give the class and the low
            // five the tag number; 0x30 gives class 0, constructed, tag 16.
            if((llTag & 0x20) == 0) 
            {
              lTagConstrained = false;
            }
            else 
            {
              lTagConstrained = true;
            };
            lTagType = (short)(llTag >>> 6);
            llTag = (byte)(llTag & 0x1F & 0xFF);
            lHeaderSize = 1;
            if(llTag >= 31) 
            {
              lTag = lTagBufLarge;
              int[] tagSizeRef = new int[1];
              tagSizeRef[0] = lTagSize;
              readRepackedBits(lTag, tagSizeRef, 100, SBASN1.asn1RevertTagBytes);
              lTagSize = tagSizeRef[0];
            }
            else 
            {
              lTagSize = 1;
              lTag = (byte[]) system.fpc_setlength_dynarr_generic(lTag, new byte[1], false, true);
              lTag[0] = (byte)llTag;
            };
            lUndefSize = false;
            byte[][] tempBox2 = new byte[1][];
            system.fpc_initialize_array_dynarr(tempBox2, 0);
            byte[][] tempBoxRef2 = tempBox2;
            tempBoxRef2[0] = lTemp;
            asn1Read(tempBoxRef2, 1, 0);
            lTemp = tempBoxRef2[0];
            llLen = (short)(lTemp[0] & 0xFF);
            // A length byte below 128 is the length itself. Exactly 128 is the indefinite form,
            // allowed only for constructed fields and reported with lSize 0.
            if(llLen <= 128) 
            {
              if(llLen != 128) 
              {
                lSize = llLen;
                lHeaderSize++;
              }
              else 
              {
                if(!lTagConstrained) 
                {
                  throw new EElASN1Error(513, "Invalid ASN1 sequence");
                };
                lSize = 0;
                lUndefSize = true;
                lHeaderSize++;
              };
            }
            else 
            {
              // Long form: the low seven bits count the big-endian length bytes, at most 8. These
              // are reversed into a zeroed 8-byte buffer and assembled little-endian, so 82 01 00
              // gives lSize 256 and a 4-byte header. An 8-byte length with its top bit set comes
              // out negative and is rejected.
              llLen = (byte)(llLen & 0x7F & 0xFF);
              if(llLen > 8) 
              {
                throw new EElASN1Error(514, "Block size too large");
              };
              lTemp = (byte[]) system.fpc_setlength_dynarr_generic(lTemp, new byte[8], false, true);
              system.fillchar(lTemp, (lTemp != null ? lTemp.length : 0), (byte)0);
              byte[][] tempBox3 = new byte[1][];
              system.fpc_initialize_array_dynarr(tempBox3, 0);
              byte[][] tempBoxRef3 = tempBox3;
              tempBoxRef3[0] = lTemp;
              readRevertBytes(tempBoxRef3, llLen);
              lTemp = tempBoxRef3[0];
              lSize = ((long)((lTemp[0] & 0xFF))) | (((long)((lTemp[1] & 0xFF))) << 8) | (((long)((lTemp[2] & 0xFF))) << 16) | (((long)((lTemp[3] & 0xFF))) << 24) | (((long)((lTemp[4] & 0xFF))) << 32) | (((long)((lTemp[5] & 0xFF))) << 40) | (((long)((lTemp[6] & 0xFF))) << 48) | (((long)((lTemp[7] & 0xFF))) << 56);
              if(lSize < 0) 
              {
                throw new EElASN1ReadError(514, "Invalid size");
              };
              lHeaderSize = lHeaderSize + (llLen + 1);
            };
            // For a primitive field of universal tag 3, which ASN.1 uses for BIT STRING, the first
            // content byte counts unused bits. It goes into lBitRest and is taken off lSize.
            if(SBASN1.isUniType(lTagType, lTag, lTagSize, (byte)3) && !lTagConstrained) 
            {
              lSize = lSize - 1;
              lTemp = (byte[]) system.fpc_setlength_dynarr_generic(lTemp, new byte[1], false, true);
              byte[][] tempBox4 = new byte[1][];
              system.fpc_initialize_array_dynarr(tempBox4, 0);
              byte[][] tempBoxRef4 = tempBox4;
              tempBoxRef4[0] = lTemp;
              asn1Read(tempBoxRef4, 1, 0);
              lTemp = tempBoxRef4[0];
              lBitRest = (short)(lTemp[0] & 0xFF);
            };
            if(FMaxDataLength < lSize) 
            {
              throw new EElASN1ReadError(514, "Invalid size");
            };
            onTagHeader(this, (byte)lTagID, lSize, lHeaderSize, lUndefSize);
            if(SBASN1.isUniType(lTagType, lTag, lTagSize, (byte)2) && SBASN1.asn1RevertReadInts) 
            {
              lRevert = true;
            };
            // Primitive content is loaded into lData, byte-reversed when lRevert is set. When
            // FMaxSimpleTagLength is set and exceeded, it is skipped instead and lData stays
            // empty. The int cast needs lSize to fit in Integer.MAX_VALUE.
            if(lSize > 0 && !lTagConstrained) 
            {
              if(FMaxSimpleTagLength != 0 && FMaxSimpleTagLength < lSize && !((lTag[0] & 0xFF) == 2)) 
              {
                lData = new byte[0];
                long[] countArr = new long[1];
                countArr[0] = lSize;
                asn1Skip(countArr);
                lSize = countArr[0];
              }
              else 
              {
                if(lSize > Integer.MAX_VALUE) 
                {
                  throw new EElASN1ReadError(514, "Invalid size");
                };
                lData = (byte[]) system.fpc_setlength_dynarr_generic(lData, new byte[(int)lSize], false, true);
                if(!lRevert) 
                {
                  byte[][] dataBox = new byte[1][];
                  system.fpc_initialize_array_dynarr(dataBox, 0);
                  byte[][] dataBoxRef = dataBox;
                  dataBoxRef[0] = lData;
                  asn1Read(dataBoxRef, (int)lSize, 0);
                  lData = dataBoxRef[0];
                }
                else 
                {
                  byte[][] dataBox2 = new byte[1][];
                  system.fpc_initialize_array_dynarr(dataBox2, 0);
                  byte[][] dataBoxRef2 = dataBox2;
                  dataBoxRef2[0] = lData;
                  readRevertBytes(dataBoxRef2, (int)lSize);
                  lData = dataBoxRef2[0];
                };
              };
            };
            if(TSBBoolean.assign(lInvokeCallBack)) 
            {
              doTag(lTagType, lTagConstrained, lTag, lTagSize, lSize, lData, lBitRest, lInvokeCallBack);
            };
            // Taken before the child loop, because every nested decodeField resets FReadSize.
            result = FReadSize;
            lSubSize = 0;
            lSubResult = -1;
            // Definite-length constructed content is decoded child by child while callbacks stay
            // enabled, summing child results until they equal lSize. Overshooting raises 516, and
            // end of input first raises 517. A length of 0, including the indefinite form, runs no
            // loop here, so the following fields fall to the caller's loop.
            if(lTagConstrained && lSize > 0) 
            {
              if(TSBBoolean.assign(lInvokeCallBack)) 
              {
                for(;;) 
                {
                  if(lSize > 0) 
                  {
                    if(lSize == lSubSize) 
                    {
                      break;
                    };
                    if(lSize < lSubSize) 
                    {
                      throw new EElASN1Error(516, "Invalid stream data");
                    };
                  };
                  FCurrDepth++;
                  try
                  {
                    lSubResult = decodeField(lInvokeCallBack);
                    i = 0;
                  }
                  finally
                  {
                    FCurrDepth--;
                  };
                  if(lSubResult < 0 && lSize != lSubSize) 
                  {
                    throw new EElASN1Error(517, "Unexpected stream end");
                  };
                  if(lSubResult > 0) 
                  {
                    lSubSize = lSubSize + lSubResult;
                  };
                  if(lSubResult == 0 && lSize <= 0) 
                  {
                    break;
                  };
                };
                if(TSBBoolean.assign(lInvokeCallBack)) 
                {
                  // A tag type 0 call with null tag and data marks the end of the constructed
                  // content.
                  doTag((short)0, false, null, 0, 0, null, 0, lInvokeCallBack);
                };
              }
              else 
              {
                // The callback cleared the flag, so the whole content is skipped and counted as
                // consumed.
                long[] countArr = new long[1];
                countArr[0] = lSize;
                asn1Skip(countArr);
                lSize = countArr[0];
                lSubSize = lSize;
              };
            };
            result = result + lSubSize;
            i = 0;
          }
          else 
          {
            // End-of-contents: the length byte must also be 0. onTag then receives tag type 4 with
            // a one-byte tag, whatever the callback flag holds.
            byte[][] tempBox5 = new byte[1][];
            system.fpc_initialize_array_dynarr(tempBox5, 0);
            byte[][] tempBoxRef5 = tempBox5;
            tempBoxRef5[0] = lTemp;
            asn1Read(tempBoxRef5, 1, 0);
            lTemp = tempBoxRef5[0];
            llLen = (short)(lTemp[0] & 0xFF);
            if(llLen != 0) 
            {
              throw new EElASN1Error(513, "Invalid ASN1 Sequence");
            };
            if(FRaiseOnEOC) 
            {
              lTemp[0] = (byte)llTag;
            };
            doTag((short)4, false, lTemp, 1, 0, null, 0, lInvokeCallBack);
            result = 2;
            i = 2;
          };
        };
      }
      finally
      {
        byte[][] tagBox = new byte[1][];
        system.fpc_initialize_array_dynarr(tagBox, 0);
        byte[][] tagBoxRef = tagBox;
        tagBoxRef[0] = lTag;
        SBUtils.releaseArray(tagBoxRef);
        lTag = tagBoxRef[0];
        byte[][] tempBox6 = new byte[1][];
        system.fpc_initialize_array_dynarr(tempBox6, 0);
        byte[][] tempBoxRef6 = tempBox6;
        tempBoxRef6[0] = lTemp;
        SBUtils.releaseArray(tempBoxRef6);
        lTemp = tempBoxRef6[0];
        byte[][] dataBox3 = new byte[1][];
        system.fpc_initialize_array_dynarr(dataBox3, 0);
        byte[][] dataBoxRef3 = dataBox3;
        dataBoxRef3[0] = lData;
        SBUtils.releaseArray(dataBoxRef3);
        lData = dataBoxRef3[0];
      }
      return result;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Starts at depth 0 and decodes top-level fields with callbacks enabled until decodeField
   * returns -1; decoding errors propagate as exceptions.
   */
  public final void parse() 
  {
    FCurrDepth = 0;
    while(decodeField(TSBBoolean.assign(true)) >= 0) 
    {
    };
  }

  public boolean getRaiseOnEOC() 
  {
    boolean result = false;
    result = FRaiseOnEOC;
    return result;
  }

  public void setRaiseOnEOC(boolean __fpc_newval__) 
  {
    FRaiseOnEOC = __fpc_newval__;
  }

  public long getMaxDataLength() 
  {
    long result = 0;
    result = FMaxDataLength;
    return result;
  }

  public void setMaxDataLength(long __fpc_newval__) 
  {
    FMaxDataLength = __fpc_newval__;
  }

  public int getMaxSimpleTagLength() 
  {
    int result = 0;
    result = FMaxSimpleTagLength;
    return result;
  }

  public void setMaxSimpleTagLength(int __fpc_newval__) 
  {
    FMaxSimpleTagLength = __fpc_newval__;
  }

  
  public void onTag(final TObject Sender, short TagType, boolean TagConstrained, byte[] Tag, int TagSize, long Size, byte[] Data, int BitRest, final TSBBoolean Valid)
  {
  }

  
  public void onTagHeader(final TObject Sender, byte RawTagID, long TagLen, int HeaderLen, boolean UndefLen)
  {
    final short TagID = (short)(RawTagID & 0xFF);
  }

  
  /**
   * An override must fill Buffer[0] with up to Size[0] bytes and set Size[0] to the number
   * delivered; a short delivery at a field start ends parse.
   */
  public void onRead(final TObject Sender, final byte[][] Buffer, final int[] Size)
  {
  }

  
  /**
   * An override must skip up to Count[0] bytes and set Count[0] to the number skipped.
   */
  public void onSkip(final TObject Sender, final long[] Count)
  {
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Rethrows any Throwable unchanged through an unchecked generic cast, so checked exceptions pass
   * out of methods that do not declare them.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

}
