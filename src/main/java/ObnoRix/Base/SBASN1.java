/*
 * Builds BER/DER encodings of ASN.1 values in two ways. In the streaming way, asn1AddTag and its
 * wrappers push identifier, length and content octets through the shared static callback
 * asn1WriteFunc into a caller-supplied Stream, so that callback must be set before any of them
 * runs. A constructed tag added with size 0 gets the indefinite length form, and its contents must
 * be followed by asn1CloseConstrained. In the buffer way, the write* methods return new arrays of
 * tag, length (from writeSize) and contents, mostly assembled by writePrimitive. The sequence, set
 * and [0] writers concatenate elements that are already encoded under one header.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public final class SBASN1 {

/**
 * Universal tag numbers, which go in the low five bits of an identifier octet; asn1T61String
 * shares the value 20 with asn1TeletexStr.
 */
public static final byte 


    asn1Boolean = 1,
    asn1Integer = 2,
    asn1BitStr = 3,
    asn1OctetStr = 4,
    asn1NULL = 5,
    asn1Object = 6,
    asn1Real = 9,
    asn1Enumerated = 10,
    asn1UTF8String = 12,
    asn1Sequence = 16,
    asn1Set = 17,
    asn1NumericStr = 18,
    asn1PrintableStr = 19,
    asn1TeletexStr = 20,
    asn1T61String = asn1TeletexStr,
    asn1IA5String = 22,
    asn1UTCTime = 23,
    asn1GeneralizedTime = 24,
    asn1VisibleStr = 26,
    asn1GeneralStr = 27;

   
public static final byte

    asn1A0 = 0,
    asn1A1 = 1,
    asn1A2 = 2,
    asn1A3 = 3,
    asn1A4 = 4,
    asn1A5 = 5,
    asn1A6 = 6,
    asn1A7 = 7,
    asn1A8 = 8;
   
/**
 * Tag classes for the TagType parameters; asn1AddTag shifts TagType left by 6, so 0 to 3 land in
 * bits 7 and 6 of the identifier octet.
 */
public static final byte

    asn1tUniversal = 0,
    asn1tApplication = 1,
    asn1tSpecific = 2,
    asn1tPrivate = 3,
    asn1tEOC = 4; /* "End of Contents" marker */

public static int SB_MAX_ASN1_DEPTH = 1000;

/* ASN.1-specific error codes */
public static final short 
	ERROR_FACILITY_ASN1 = 0x200,
    ERROR_ASN1_INVALID_STRUCTURE = ERROR_FACILITY_ASN1 + 1,
    ERROR_ASN1_INVALID_LENGTH_VALUE = ERROR_FACILITY_ASN1 + 2,
    ERROR_ASN1_TAG_DEPTH_OVER_LIMIT = ERROR_FACILITY_ASN1 + 3,
    ERROR_ASN1_INVALID_STREAM_DATA = ERROR_FACILITY_ASN1 + 4,
    ERROR_ASN1_UNEXPECTED_STREAM_END = ERROR_FACILITY_ASN1 + 5,
    ERROR_ASN1_BUFFER_LENGTH_OVER_LIMIT = ERROR_FACILITY_ASN1 + 6;
    

/**
 * Passed as Revert to writeRepackedBits for multi-byte tag numbers, so when true the Tag array is
 * read from its last byte to its first.
 */
public static boolean asn1RevertTagBytes = true;
public static boolean asn1RevertReadInts = true;
/**
 * Every streaming write goes through this callback as invoke(Stream, buffer, count, offset), which
 * writes count bytes from offset; it must be assigned before any asn1Add*, asn1CloseConstrained or
 * writeRevertBytes call.
 */
public static asn1tWriteFunc asn1WriteFunc;
     
/**
 * Written as two little-endian bytes by asn1CloseConstrained, giving the end-of-contents octets 00
 * 00.
 */
static short asn1CloseConstrainedSignature = 0;

static final String SMaxDepthExceeded = "Maximal ASN.1 tag depth exceeded";

static final byte asn1MaxTagSize = 100; /* Maximal size of asn1 tag buffer. */

/* Writes the identifier and length octets of a tag and, for primitive tags, its contents through asn1WriteFunc. */
public static final boolean asn1AddTag(byte[] Stream, final short TagType, boolean TagConstrained, byte[] 
	Tag, int TagSize, int Size, byte[] Data, boolean Revert, int BitRest)
{
  // EElASN1Error is passed on without being declared
  try
  {
    // Every early return below leaves this false and writes nothing more.
    boolean result = false;
    short lTag = 0;
    short lLen = 0;
    short Prev = 0;
    int LTemp = 0;
    int pData = 0;
    int pSize = 0;
    result = false;

    // An empty tag writes nothing and reports failure.
    if (TagSize < 1) return result;
    // Builds the identifier octet: class in bits 7 and 6, constructed flag in bit 5; for example
    // TagType 2 with TagConstrained gives 0xA0.
    lTag = (short) (( TagType << 6 | (TagConstrained ? 1 : 0) << 5 )&0xFF);
	// Tag numbers of 30 and above, and any Tag longer than one byte, take the long form: low five
	// bits all set, followed by the number in base-128 groups.
	if ((TagSize != 1) || ((Tag[0]&0xFF) >= 30))
	{
		// writing tag for EOC is not supported
		if((Tag[0]&0xFF) == 0) return result;

		// 31 in the low five bits marks that the tag number follows in later octets.
		lTag = (short)((lTag | 31)& 0xFF);
		LTemp = (lTag);
		// getByteArrayFromDWordLE puts the low byte first, so writing one byte from offset 0
		// writes just the low byte of LTemp; the same pattern is used for every single-byte write
		// here.
		asn1WriteFunc.invoke(Stream, SBUtils.getByteArrayFromDWordLE(LTemp), 1, 0);
		// PackedBytes true strips leading zero bytes of the tag number before it is split into
		// 7-bit groups.
		writeRepackedBits(Stream, Tag, TagSize, asn1RevertTagBytes, true);
	}
	else
	{
		// Short form keeps the tag number in the low five bits, so a universal primitive INTEGER
		// gives 0x02 and a constructed SEQUENCE gives 0x30.
		lTag |= Tag[0]&0xFF;
		LTemp = (lTag);
		asn1WriteFunc.invoke(Stream, SBUtils.getByteArrayFromDWordLE(LTemp), 1, 0);
	}

    // pSize is the content length the length field will claim; it starts at Size and is changed
    // below for BIT STRING and INTEGER.
    pSize = Size;
    if (Size > 0)
    {
        if (!TagConstrained)
        {
            // pData points at the most significant byte: the first one normally, the last one when
            // Revert says Data is little-endian.
            if (!Revert)
                pData = 0;
            else
                pData = Size-1;

            // BIT STRING contents carry an extra leading octet for the unused-bit count, so the
            // length is one more than Size.
            if (isUniType(TagType, Tag, TagSize, asn1BitStr))
            	pSize++;
            // Trims INTEGER contents to the minimal length without changing the value or sign.
            // Example, asn1AddInt(5) with Revert: Data is 05 00 00 00 and pData starts at 3; three
            // zero bytes followed by a byte with bit 7 clear are dropped, leaving pSize 1, pData 0
            // and contents 05.
            if (isUniType(TagType, Tag, TagSize, asn1Integer))
            {
                // skip redundant leading sign bytes
                while (pSize > 1)
                {
                    if (!Revert)
                        Prev = (short)(Data[pData + 1]&0xFF);
                    else
                        Prev = (short)(Data[pData - 1]&0xFF);
                    // The loop stops at one byte, so a value of zero keeps a single 00.
                    final int current = (Data[pData]&0xFF);
                    if (((current == 0) && ((Prev & 0x80) == 0)) || ((current == 255) && ((Prev & 0x80) == 0x80)))
                    {
                        pSize--;
                        if (!Revert)
                            pData++;
                        else
                            pData--;
                    }
                    else 
                        break;
                }
            }
        }
    }


    // The length field has three forms: long form above 127, one byte from 1 to 127, and a special
    // case for an empty body.
    if  (pSize > 0)
        if (pSize > 127)
        {
            // 0x80 plus the number of bytes pSize needs: for 300, noOfBits gives 9, (9+7)>>>3 is
            // 2, so lLen is 0x82.
            lLen = (short)((noOfBits(pSize) + 7 >>> 3) + 128 & 0xff);
            if (lLen == 255) 
            	throw new EElASN1Error(ERROR_ASN1_INVALID_LENGTH_VALUE, "Data size too large");
            LTemp = (lLen);
            asn1WriteFunc.invoke(Stream, SBUtils.getByteArrayFromDWordLE(LTemp), 1, 0);
            // Writes the low lLen&0x7F bytes of the little-endian value from high to low, so 300
            // follows as 01 2C.
            writeRevertBytes(Stream, SBUtils.getByteArrayFromDWordLE(pSize), lLen & 0x7F);
        }
        else
        {
            lLen = (short)(pSize&0xFF);
            LTemp = (lLen);
            asn1WriteFunc.invoke(Stream, SBUtils.getByteArrayFromDWordLE(LTemp), 1, 0);
        }
    else 
    {
        // An empty primitive gets length 00; an empty constructed tag gets 0x80, the indefinite
        // form, so its contents come from later calls and end with asn1CloseConstrained.
        if (!TagConstrained)
            lLen = 0;
        else
            lLen = 128;
        LTemp = (lLen);
        asn1WriteFunc.invoke(Stream, SBUtils.getByteArrayFromDWordLE(LTemp), 1, 0);
    }

    // Only primitive tags carry contents here; contents of constructed tags are added by the
    // caller's later calls.
    if ((!TagConstrained) && (Size > 0))
    {
        if (isUniType(TagType, Tag, TagSize, asn1BitStr))
        {
            // BitRest is written as the unused-bit octet; pSize goes back to Size because that
            // extra octet is now written.
            asn1WriteFunc.invoke(Stream, SBUtils.getByteArrayFromDWordLE(BitRest), 1, 0);
            pSize = Size;
        }
        // Without Revert the pSize bytes from pData on are written; with Revert the first pSize
        // bytes are written from the last to the first.
        if (!Revert)
            asn1WriteFunc.invoke(Stream, Data, pSize, pData);
        else
            writeRevertBytes(Stream, Data, pSize);
    }

    result = true;
    return result;
  }
  catch (Throwable undeclared)
  {
    // rethrowUnchecked throws the caught Throwable unchanged, so checked exceptions pass through
    // without a throws clause.
    throw rethrowUnchecked(undeclared);
  }
}

public static final void asn1ParseStream(byte[] Stream, asn1tCallBackFunc func)
{
	asn1tCallBackFunc CallBack = new asn1tCallBackFunc();

    func.fpcDeepCopy(CallBack);
}


/**
 * Single-byte tag number overload: wraps the byte in a one-element array and calls the general
 * version with TagSize 1.
 */
public static final boolean asn1AddTag(byte[] Stream, final short TagType, boolean TagConstrained, byte 
	ASN1Tag, int Size, byte[] Data, boolean Revert, int BitRest)
{
    short Tag = (short)(ASN1Tag&0xFF);
    int unused = 0;
    boolean result = asn1AddTag(Stream, TagType, TagConstrained, SBUtils.getBytes8((byte)Tag), 1, Size, Data, Revert, BitRest);
    return result;
}

/**
 * Universal INTEGER from the four little-endian bytes of Value; with Revert true they are read as
 * a big-endian number and trimmed, so -1 becomes FF FF FF FF and then the single byte FF.
 */
public static final boolean asn1AddInt(byte[] Stream, int Value, boolean Revert)
{
    int unused = 0;
    boolean result = asn1AddTag(Stream, (short)0, false, (byte)asn1Integer, 4, SBUtils.getByteArrayFromDWordLE(Value), Revert, 0);
    return result;
}

/**
 * Universal BOOLEAN whose content octet is 01 for true and 00 for false.
 */
public static final boolean asn1AddBool(byte[] Stream, boolean Value)
{
    int unused = 0;
    boolean result = asn1AddTag(Stream, (short)0, false, (byte)asn1Boolean, 1, SBUtils.getBytes8((byte)(Value ? 1 : 0)), false, 0);
    return result;
}

/**
 * Universal OCTET STRING of the first Size bytes of Value, written in the given order.
 */
public static final boolean asn1AddBuf(byte[] Stream, byte[] Value, int Size)
{
    int unused = 0;
    boolean result = asn1AddTag(Stream, (short)0, false, (byte)asn1OctetStr, Size, Value, false, 0);
    return result;
}

/**
 * Writes the header 30 80, an indefinite-length SEQUENCE; the elements follow through further
 * calls and must be ended with asn1CloseConstrained.
 */
public static final boolean asn1AddSeq(byte[] Stream)
{
    int unused = 0;
    boolean result = asn1AddConstrained(Stream, (short)0, (byte)asn1Sequence, 0);
    return result;
}

/**
 * Writes the header 31 80, an indefinite-length SET, to be ended with asn1CloseConstrained.
 */
public static final boolean asn1AddSet(byte[] Stream)
{
    int unused = 0;
    boolean result = asn1AddConstrained(Stream, (short)0, (byte)asn1Set, 0);
    return result;
}

/**
 * Passing null Data is harmless because asn1AddTag writes no contents for constructed tags.
 */
public static final boolean asn1AddConstrained(byte[] Stream, final short TagType, byte[] Tag, int
	TagSize, int Size)
{
    int unused = 0;
    boolean result = asn1AddTag(Stream, TagType, true, Tag, TagSize, Size, null, false, 0);
    return result;
}

/**
 * Single-byte tag overload that wraps ASN1Tag in a one-element array.
 */
public static final boolean asn1AddConstrained(byte[] Stream, final short TagType, byte
	ASN1Tag, int Size)
{
    short Tag = (short)(ASN1Tag&0xFF);
    int unused = 0;
    boolean result = asn1AddConstrained(Stream, TagType, SBUtils.getBytes8((byte)Tag), 1, Size);
    return result;
}

/* Writes the two-byte end-of-contents marker. */
public static final void asn1CloseConstrained(byte[] Stream)
{
    asn1WriteFunc.invoke(Stream, SBUtils.getByteArrayFromWordLE((short)(asn1CloseConstrainedSignature&0xFFFF)), 2, 0);
}


public static final void asn1AddTypeEqu(final short TagType1, byte[] Tag1, int TagSize1, 
	final short TagType2, byte[] Tag2, int TagSize2)
{

}

public static final void asn1AddTypeEqu(final short TagType1, byte[] Tag1, int TagSize1,
	byte ASN1Tag2)
{
    short Tag2 = (short)(ASN1Tag2&0xFF);
    asn1AddTypeEqu(TagType1, Tag1, TagSize1, (short)0,  SBUtils.getBytes8((byte)Tag2), 1);
}

/**
 * Tag 0x30, a constructed SEQUENCE, around elements that are already encoded.
 */
public static final byte[]  writeListSequence(TElByteArrayList Strings)
{
    byte[]  result = new byte[0];
    result = writePrimitiveListSeq((byte)(0x10|0x20), Strings);
    return result;
}

/**
 * Same as writeListSequence for a plain array of already encoded elements.
 */
public static final byte[]  writeArraySequence(byte[][] Values)
{
    byte[]  result = new byte[0];
    result = writePrimitiveArraySeq((byte)(0x10|0x20), Values);
    return result;
}

/**
 * Makes two passes: it sums the element lengths, then allocates one array for tag, length and
 * contents and copies each element in order. Null items count as zero length, and an empty list
 * gives just the tag and 00.
 */
public static final byte[]  writePrimitiveListSeq(byte ASN1Tag, TElByteArrayList Strings)
{
    short Tag = (short)(ASN1Tag&0xFF);

    byte[]  result = new byte[0];
    byte[]  CurLine = new byte[0];

    int I = 0;
    int TotalSize = 0;
    int CurPos = 0;

    TotalSize = 0;
    {
        int stop = Strings.getCount() - 1;
        I = 0;
        if (stop >= I)
        {
            I--;
            do 
            {
                byte[] item = Strings.getItem(++I);
                TotalSize = TotalSize + (item != null ? item.length : 0);
            }
            while (stop > I);
        }
    }

    try 
    {
        // The result holds the tag byte, the length octets from writeSize and TotalSize content
        // bytes.
        CurLine = writeSize(TotalSize);
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[TotalSize + (CurLine != null ? CurLine.length : 0) + 1], false, true);
        result[0] = (byte)Tag;
        SBUtils.sbMove(CurLine, 0, result, 1, (CurLine != null ? CurLine.length : 0));

        CurPos = (CurLine != null ? CurLine.length : 0) + 1;
    } finally {
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        byte[][] holder1 = holder;
        holder1[0]=CurLine;
        SBUtils.releaseArray(holder1);
        CurLine=holder1[0];
    }

    {
        int stop = Strings.getCount() - 1;
        I = 0;
        if (stop >= I)
        {
            I--;
            do 
                {
                	CurLine = Strings.getItem(++I);
                    SBUtils.sbMove(CurLine, 0, result, CurPos, (CurLine != null ? CurLine.length : 0));

                    CurPos += (CurLine != null ? CurLine.length : 0);
                }
            while (stop > I);
        }
    }

    return result;
}

/**
 * Array form of writePrimitiveListSeq with the same two-pass layout; a null array gives just the
 * tag and 00.
 */
public static final byte[]  writePrimitiveArraySeq(byte ASN1Tag, byte[][] Strings)
{
    short Tag = (short)(ASN1Tag&0xFF);

    byte[][] holder = new byte[(Strings != null ? Strings.length : 0)][];
    system.fpc_initialize_array_dynarr(holder, 0);
    byte[][] holder1 = holder;
    system.fpc_copy_shallow_array(Strings, holder1 , -1, -1);
    Strings=holder1;
    
    byte[]  result = new byte[0];
    byte[]  CurLine = new byte[0];

    int I = 0;
    int TotalSize = 0;
    int CurPos = 0;

    TotalSize = 0;
    {
        int stop = (Strings != null ? Strings.length : 0) - 1;
        I = 0;
        if (stop >= I)
        {
            I--;
            do 
            TotalSize = TotalSize + (Strings[++I] != null ? Strings[I].length : 0);
            while (stop > I);
        }
    }

    try 
    {
        CurLine = writeSize(TotalSize);
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[TotalSize + (CurLine != null ? CurLine.length : 0) + 1], false, true);
        result[0] = (byte)Tag;

        SBUtils.sbMove(CurLine, 0, result, 1, (CurLine != null ? CurLine.length : 0));

        CurPos = (CurLine != null ? CurLine.length : 0) + 1;
    } finally {
        byte[][] holder2 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder2, 0);
        byte[][] holder3 = holder2;
        holder3[0]=CurLine;
        SBUtils.releaseArray(holder3);
        CurLine=holder3[0];
    }

    {
        int stop = (Strings != null ? Strings.length : 0) - 1;
        I = 0;
        if (stop >= I)
        {
            I--;
            do 
                {
                CurLine = Strings[++I];
                    SBUtils.sbMove(CurLine, 0, result, CurPos, (CurLine != null ? CurLine.length : 0));

                    CurPos += (CurLine != null ? CurLine.length : 0);
                }
            while (stop > I);
        }
    }

    return result;
}

/**
 * Tag 0x31, a constructed SET; elements are concatenated in the given order without sorting.
 */
public static final byte[]  writeSet(TElByteArrayList Strings)
{
    byte[]  result = new byte[0];
    result = writePrimitiveListSeq((byte)((byte)asn1Set|0x20), Strings);
    return result;
}

public static final byte[]  writeSet(byte[][] Strings)
{
    byte[]  result = new byte[0];
    result = writePrimitiveArraySeq((byte)((byte)asn1Set|0x20), Strings);
    return result;
}


/**
 * Context-specific constructed [0], identifier 0xA0, around concatenated elements that are already
 * encoded.
 */
public static final byte[] writeA0(TElByteArrayList Strings)
{
    final byte[] result;
    {
        final byte ASN1Tag = (byte)0xA0;

        {
            result = writePrimitiveListSeq(ASN1Tag, Strings);
        }
    }

    return result;
}


/**
 * Array form of the [0] wrapper, built by writePrimitiveArraySeq.
 */
public static final byte[] writeA0(byte[][] Strings)
{
    final byte[] result;
    {
        final byte ASN1Tag;
        ASN1Tag = (byte)0xA0;

        {
            result = writePrimitiveArraySeq(ASN1Tag, Strings);
        }
    }
    return result;
}


/// <summary>
/// Wraps specified data into an explicit [0] tag.
/// </summary>
/// <param name="Data">Data</param>
/// <returns>Tagged data.</returns>
public static final byte[] writeExplicit(byte[] Data)
{
    // Uses the same 0xA0 identifier as writeA0, but over one buffer that is already encoded.
    byte[] result = new byte[0];
    result = writePrimitive((byte)0xa0, Data);
    return result;
}


/**
 * Treats Data as an unsigned big-endian magnitude. Leading zero bytes are stripped and a 00 is
 * prepended when the top bit is set, so 00 00 80 gives contents 00 80, 00 7F gives 7F, and empty
 * or all-zero Data gives a single 00.
 */
public static final byte[] writeInteger(byte[] Data, byte TagID)
{
	final byte[]  result;
	{
		byte[]  Tmp = new byte[0];

		int Index;
		int DL;

		Index = 0;
		DL = (Data != null ? Data.length : 0);
		while (true)
		{
			// Index ends at the first nonzero byte, or at DL when every byte is zero.
			if (!(Index < DL && (Data[Index]&0xFF) == 0)) break;
			Index++;
		}

		if (DL > Index)
			if ((Data[Index]&0xFF) < 128)
			{
				Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[DL - Index], false, true);
				SBUtils.sbMove(Data, Index, Tmp, 0, DL - Index);
			}
			else
			{
				Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[DL - Index + 1], false, true); /* Make it unsigned */
				Tmp[0] = 0;
				SBUtils.sbMove(Data, Index, Tmp, 1, DL - Index);
			}
		else
		{
			Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[1], false, true);
			Tmp[0] = 0;
		}

		// TagID sets the identifier byte, so the same contents can be written under tags other
		// than asn1Integer.
		result = writePrimitive((byte)TagID, Tmp);

		byte[][] holder = new byte[1][];
		system.fpc_initialize_array_dynarr(holder, 0);
		byte[][] holder1 = holder;
		holder1[0]=Tmp;
		SBUtils.releaseArray(holder1);
		Tmp=holder1[0];
	}

	return result;
}


/**
 * Fills a 4-byte buffer big-endian from its end, then encodes only the used tail. For 300 the
 * buffer is 00 00 01 2C, i ends at 1 and 01 2C is cloned, giving 02 02 01 2C.
 */
public static final byte[]  writeInteger(int Number, byte ASN1Tag)
{
    short TagID = (short)(ASN1Tag&0xFF);

    byte[]  result = new byte[0];
    byte[]  TmpBuf = new byte[0];
    byte[]  Tmp = new byte[0];

    int i = 0;

    if (Number != 0)
    {
        TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[4], false, true);
        system.fillchar(TmpBuf, (TmpBuf != null ? TmpBuf.length : 0), (byte)0);

        i = (TmpBuf != null ? TmpBuf.length : 0) - 1;
        while (Number != 0)
        {
            TmpBuf[i] = (byte)(Number&0xFF&0xFF);
            // The unsigned shift ends the loop for negative numbers too; they use all four bytes
            // and are encoded as unsigned, so -1 gives contents 00 FF FF FF FF.
            Number >>>= 8;
            i--;
        }

        Tmp = SBUtils.cloneArray(TmpBuf, i + 1, (TmpBuf != null ? TmpBuf.length : 0) - i - 1);
        TmpBuf = writeInteger(Tmp, (byte)TagID);

        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        byte[][] holder1 = holder;
        holder1[0]=Tmp;
        SBUtils.releaseArray(holder1);
        Tmp=holder1[0];
    }
    else
    {
        // Zero gives the contents 00, so the default INTEGER tag yields 02 01 00.
        TmpBuf = writeInteger(SBUtils.getBytes8((byte)0), (byte)TagID);
    }

    result = TmpBuf;

    return result;
}


/**
 * Data must already be the encoded OID contents; only the tag 06 and the length are added.
 */
public static final byte[]  writeOID(byte[] Data)
{
    byte[]  result = new byte[0];
    result = writePrimitive((byte)asn1Object, Data);
    return result;
}

public static final byte[]  writePrintableString(String Data)
{
    byte[]  result = new byte[0];
    result = writeStringPrimitive((byte)asn1PrintableStr, Data);
    return result;
}



/**
 * Converts the string with strToUTF8 before writing it under tag 12.
 */
public static final byte[] writeUTF8String(String Data)
{
    byte[] result = new byte[0];
    byte[] TmpBuf = new byte[0];
    TmpBuf = SBStrUtils.strToUTF8(Data);
    result = writeStringPrimitive((byte)asn1UTF8String, TmpBuf);

    byte[][] holder = new byte[1][];
    system.fpc_initialize_array_dynarr(holder, 0);
    byte[][] holder1 = holder;
    holder1[0]=TmpBuf;
    SBUtils.releaseArray(holder1);
    TmpBuf=holder1[0];

    return result;
}


public static final byte[]  writeIA5String(String Data)
{
    byte[]  result = new byte[0];
    result = writeStringPrimitive((byte)asn1IA5String, Data);
    return result;
}

public static final byte[]  writePrintableString(byte[] Data)
{
    byte[]  result = new byte[0];
    result = writePrimitive((byte)asn1PrintableStr, Data);
    return result;
}


public static final byte[] writeUTF8String(byte[] Data)
{
    byte[] result = new byte[0];
    result = writePrimitive((byte)asn1UTF8String, Data);
    return result;
}

public static final byte[]  writeIA5String(byte[] Data)
{
    byte[]  result = new byte[0];
    result = writeStringPrimitive((byte)asn1IA5String, Data);
    return result;
}



/**
 * The string is written as given; no time formatting is done here.
 */
public static final byte[]  writeUTCTime(String Data)
{
    byte[]  result = new byte[0];
    result = writeStringPrimitive((byte)asn1UTCTime, Data);
    return result;
}

/**
 * Produces YYYYMMDDHHMMSSZ, with the year in plain decimal and the other fields two digits each.
 * The fields are read in UTC, as the Z says and as SBUtils.generalizedTimeToDateTime reads them back.
 */
public static final byte[]  writeGeneralizedTime(Date T)
{
    $SBASN1$$_fpc_nestedvars$179 $nestedvars179 = new  $SBASN1$$_fpc_nestedvars$179();
    byte[]  result = new byte[0];
    String TmpStr = "";
    byte[]  TmpBuf = new byte[0];

    try 
    {
        String[] holder = new String[1];
        system.fpc_initialize_array_unicodestring(holder, 0);
        String[] holder1 = holder;
        holder1[0]=TmpStr;
        String[] parts = new String[7]; 
        system.fpc_initialize_array_unicodestring(parts, 0);
        String[] parts1 = parts;
        String[] parts2 = parts1;
        // The calendar is built in UTC so that the fields below match the trailing Z.
        java.util.Calendar C = new java.util.GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        C.setTime(T);
        // Calendar counts months from 0.
        parts2[0]=SBStrUtils.intToStr(C.get(java.util.Calendar.YEAR));
        parts2[1]=intToStr2($nestedvars179, (short)(C.get(java.util.Calendar.MONTH) + 1&0xFFFF));
        parts2[2]=intToStr2($nestedvars179, (short)(C.get(java.util.Calendar.DAY_OF_MONTH)&0xFFFF));
        parts2[3]=intToStr2($nestedvars179, (short)(C.get(java.util.Calendar.HOUR_OF_DAY)&0xFFFF));
        parts2[4]=intToStr2($nestedvars179, (short)(C.get(java.util.Calendar.MINUTE)&0xFFFF));
        parts2[5]=intToStr2($nestedvars179, (short)(C.get(java.util.Calendar.SECOND)&0xFFFF));
        parts2[6]="Z";
        // Joins the seven parts into holder1[0], producing year, month, day, hour, minute, second
        // and Z with no separators.
        system.fpc_unicodestr_concat_multi(holder1, parts1);
        TmpStr=holder1[0];

        TmpBuf = SBUtils.bytesOfString(TmpStr);
        
        String[] holder2 = new String[1];
        system.fpc_initialize_array_unicodestring(holder2, 0);
        String[] holder3= holder2;
        holder3[0]=TmpStr;
        SBUtils.releaseString(holder3);
        TmpStr=holder3[0];
        // Encoded under tag 24 as the ASCII digits built above.
        result = writePrimitive((byte)asn1GeneralizedTime, TmpBuf);
    } finally {
        byte[][] holder4 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder4, 0);
        byte[][] holder5 = holder4;
        holder5[0] = TmpBuf;
        SBUtils.releaseArray(holder5);
        TmpBuf = holder5[0];
    }

    return result;
}

/* ---- Nested ---- */

/* Formats the last two decimal digits of Value. */
public static final String intToStr2($SBASN1$$_fpc_nestedvars$179 $nestedvars179, short Value)
{
    int Value0 = Value&0xFFFF;
    String result = "";

    String[] holder = new String[1];
    system.fpc_initialize_array_unicodestring(holder, 0);
    String[] holder1 = holder;
    holder1[0]=result;
    system.fpc_unicodestr_concat(holder1, SBStrUtils.intToStr(Value0 / 10 % 10), SBStrUtils.intToStr(Value0 % 10));
    result=holder1[0];
    return result;
}

/* ---- End ---- */

public static final byte[]  writeSize(int Size)
{
    // Lengths below 128 take the short form, 128 to 255 take 0x81 plus one byte, and anything else
    // takes 0x80 plus the count of big-endian length bytes that follow.
    byte[]  result = new byte[0];

    int Size0 = Size;

    /* unsigned comparisons: Size < 128, Size >= 256 */
    if ((Size0 ^ 0x80000000) < -2147483520)
    {
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[1], false, true);
        result[0] = (byte)(Size0&0xFF);
    }
    else
        if ((Size0 ^ 0x80000000) >= -2147483392)
        {
            // For example, 300 gives 82 01 2C and 70000 gives 83 01 11 70.
            int n = 4 - Integer.numberOfLeadingZeros(Size0) / 8;
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[n + 1], false, true);
            result[0] = (byte)(0x80 | n);
            // Fills result[n] down to result[1] from the lowest byte up, so the length bytes end
            // up big-endian.
            for (; n > 0; n--, Size0 >>>= 8)
                result[n] = (byte)(Size0&0xFF);
        }
        else
        {
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[2], false, true);
            result[0] = (byte)(0x81&0xFF);
            result[1] = (byte)(Size0&0xFF);
        }
    return result;
}

/**
 * Always writes an unused-bit count of 0, and the length counts that octet, so two data bytes give
 * 03 03 00 followed by the data.
 */
public static final byte[]  writeBitString(byte[] Data)
{
    byte[]  result = new byte[0];
    byte[]  SizeBuf = new byte[0];
    SizeBuf = writeSize((Data != null ? Data.length : 0) + 1);
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[1 + (SizeBuf != null ? SizeBuf.length : 0) + 1 + (Data != null ? Data.length : 0)], false, true);
    result[0] = (byte)asn1BitStr; 

    SBUtils.sbMove(SizeBuf, 0, result, 1, (SizeBuf != null ? SizeBuf.length : 0));
    SBUtils.sbMove(Data, 0, result, 1 + (SizeBuf != null ? SizeBuf.length : 0) + 1, (Data != null ? Data.length : 0));

    result[1 + (SizeBuf != null ? SizeBuf.length : 0)] = 0;

    byte[][] holder = new byte[1][];
    system.fpc_initialize_array_dynarr(holder, 0);
    byte[][] holder1 = holder;
    holder1[0]=SizeBuf;
    SBUtils.releaseArray(holder1);
    SizeBuf=holder1[0];
    return result;
}


/**
 * Both the length and the number of bytes copied are Data.length(), the count of chars, applied to
 * the bytes from bytesOfString.
 */
public static final byte[]  writeOctetString(String Data)
{
    byte[]  result = new byte[0];
    byte[]  SizeBuf = new byte[0];
    byte[]  TmpStr = new byte[0];
    TmpStr = SBUtils.emptyArray();
    SizeBuf = writeSize( (Data == null  ? 0 : Data.length()));

    byte[] holder = result;
    result = (byte[])system.fpc_setlength_dynarr_generic(holder, new byte[1 + (SizeBuf != null ? SizeBuf.length : 0) + ((Data == null) ? 0 : Data.length())], false, true);
    result[0] = (byte)asn1OctetStr; 
   
    SBUtils.sbMove(SizeBuf, 0, result, 1, (SizeBuf != null ? SizeBuf.length : 0));
    TmpStr = SBUtils.bytesOfString(Data);
    SBUtils.sbMove(TmpStr, 0, result, 1 + (SizeBuf != null ? SizeBuf.length : 0), (Data == null ? 0 : Data.length()));

    byte[][] holder2 = new byte[1][];
    system.fpc_initialize_array_dynarr(holder2, 0);
    byte[][] holder3 = holder2;
    holder3[0]=SizeBuf;
    SBUtils.releaseArray(holder3);
    SizeBuf=holder3[0];

    byte[][] holder4 = new byte[1][];
    system.fpc_initialize_array_dynarr(holder4, 0);
    byte[][] holder5 = holder4;
    holder5[0]=TmpStr;
    SBUtils.releaseArray(holder5);
    TmpStr=holder5[0];

    return result;
}

public static final byte[]  writeOctetString(byte[] Data)
{
    byte[]  result = new byte[0];
    byte[]  SizeBuf = new byte[0];
    SizeBuf = writeSize(Data != null ? Data.length : 0);
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[1 + (SizeBuf != null ? SizeBuf.length : 0) + (Data != null ? Data.length : 0)], false, true);
    result[0] = (byte)asn1OctetStr;
    
    SBUtils.sbMove(SizeBuf, 0, result, 1, (SizeBuf != null ? SizeBuf.length : 0));
    SBUtils.sbMove(Data, 0, result, 1 + (SizeBuf != null ? SizeBuf.length : 0), (Data != null ? Data.length : 0));

    byte[][] holder = new byte[1][];
    system.fpc_initialize_array_dynarr(holder, 0);
    byte[][] holder1 = holder;
    holder1[0]=SizeBuf;
    SBUtils.releaseArray(holder1);
    SizeBuf=holder1[0];
    return result;
}


/**
 * Same layout as the String writeOctetString, using tag 26; the length is the char count of Data.
 */
public static final byte[]  writeVisibleString(String Data)
{
    byte[]  result = new byte[0];
    byte[]  SizeBuf = new byte[0];
    byte[]  TmpStr = new byte[0];
    try 
    {
        SizeBuf = writeSize((Data == null ? 0 : Data.length()));

        byte[] holder = result;
        result = (byte[])system.fpc_setlength_dynarr_generic(holder, new byte[1 + (SizeBuf != null ? SizeBuf.length : 0) + ((Data == null) ? 0 : Data.length())], false, true);
        result[0] = (byte)asn1VisibleStr; 
        SBUtils.sbMove(SizeBuf, 0, result, 1, (SizeBuf != null ? SizeBuf.length : 0));
        TmpStr = SBUtils.bytesOfString(Data);
        SBUtils.sbMove(TmpStr, 0, result, 1 + (SizeBuf != null ? SizeBuf.length : 0), (Data == null ? 0 : Data.length()));

    } finally {
        byte[][] holder1 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder1, 0);
        byte[][] holder2 = holder1;
        holder2[0]=SizeBuf;
        SBUtils.releaseArray(holder2);
        SizeBuf=holder2[0];

        byte[][] holder3 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder3, 0);
        byte[][] holder4 = holder3;
        holder4[0]=TmpStr;
        SBUtils.releaseArray(holder4);
        TmpStr=holder4[0];
    }

    return result;
}

/**
 * TRUE is FF and FALSE is 00, so the result is 01 01 FF or 01 01 00.
 */
public static final byte[]  writeBoolean(boolean Data)
{
    byte[]  result = new byte[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[3], false, true);
    result[0] = (byte)asn1Boolean; 
    result[1] = 1;
    if (!Data)
        result[2] = 0;
    else
        result[2] = (byte)0xFF;
    return result;
}

/**
 * Always the two bytes 05 00.
 */
public static final byte[]  writeNULL()
{
    byte[]  result = new byte[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[2], false, true);
    result[0] = (byte)asn1NULL;
    result[1] = 0;
    return result;
}

/**
 * Common assembler: the tag byte as given, with any class and constructed bits, then the writeSize
 * length, then Data; null Data gives length 00.
 */
public static final byte[]  writePrimitive(byte ASN1Tag, byte[] Data)
{
    short Tag = (short)(ASN1Tag&0xFF);
    byte[]  result = new byte[0];
    byte[]  LenBuf = new byte[0];
    LenBuf = writeSize(Data != null ? Data.length : 0);
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[1 + (LenBuf != null ? LenBuf.length : 0) + (Data != null ? Data.length : 0)], false, true);
    result[0] = (byte)Tag; 
    SBUtils.sbMove(LenBuf, 0, result, 1, (LenBuf != null ? LenBuf.length : 0));
    SBUtils.sbMove(Data, 0, result, 1 + (LenBuf != null ? LenBuf.length : 0), (Data != null ? Data.length : 0));

    byte[][] holder = new byte[1][];
    system.fpc_initialize_array_dynarr(holder, 0);
    byte[][] holder1 = holder;
    holder1[0]=LenBuf;
    SBUtils.releaseArray(holder1);
    LenBuf=holder1[0];
    return result;
}

/**
 * Converts the string with bytesOfString, then writes it through writePrimitive.
 */
public static final byte[]  writeStringPrimitive(byte ASN1Tag, String Data)
{
    short Tag = (short)(ASN1Tag&0xFF);
    byte[]  result = new byte[0];
    byte[]  TmpBuf = new byte[0];

    TmpBuf = SBUtils.bytesOfString(Data);
    result = writePrimitive((byte)Tag, TmpBuf);

    byte[][] holder = new byte[1][];
    system.fpc_initialize_array_dynarr(holder, 0);
    byte[][] holder1 = holder;
    holder1[0]=TmpBuf;
    SBUtils.releaseArray(holder1);
    TmpBuf=holder1[0];
    return result;
}

public static final byte[] writeStringPrimitive(byte ASN1Tag, byte[] Data)
{
    short Tag = (short)(ASN1Tag&0xFF);
    byte[]  result = new byte[0];
    result = writePrimitive((byte)Tag, Data);
    return result;
}


/**
 * Tags match only if class, byte count and every tag byte are equal.
 */
static final boolean compareTypes(final short TagType1, byte[] Tag1, int TagSize1, final short TagType2, byte[] Tag2, int TagSize2)
{
    boolean result = false;
    int i = 0;
    result = false;
    if (TagType2 != TagType1 || TagSize2 != TagSize1)
        return result;
    {
        int stop = TagSize1 - 1;
        i = 0;
        if (stop >= i)
        {
            i--;
            do
                {
                    i++;
                    if ((Tag2[i]&0xFF) != (Tag1[i]&0xFF))
                        return result;
                }
            while (stop > i);
        }
    }

    result = true;
    return result;
}

/**
 * True only for a universal-class, single-byte tag equal to ASN1TagUni; the || short-circuit means
 * t[0] is read only once tSize is 1.
 */
static final boolean isUniType(final short TagType, byte[] Tag, int TagSize, byte ASN1TagUni)
{
    short Uni = (short)(ASN1TagUni&0xFF);
    byte[] t = new byte[0];
    boolean result = false;
    short tType = 0;
    int tSize = 0;
    tType = TagType;
    t = Tag;
    tSize = TagSize;
    if (tType!=0||tSize!=1||Uni!=(t[0]&0xFF))
        result = false;
    else result = true;
    return result;
}

/**
 * Returns the position of the highest set bit: 0 gives 0, 255 gives 8 and 300 gives 9; the
 * unsigned shift makes any negative input give 32.
 */
static final int noOfBits(int Bits)
{
    int result = 0;
    result = 0;
    while (true)
    {
        if ( !(Bits > 0))
            break;
        Bits >>>= 1;
        result++;
    }

    return result;
}

/* Writes the first Size bytes of Data in reverse order. */
static final void writeRevertBytes(byte[] Stream, byte[] Data, int Size)
{
    // Writes one byte at a time starting at Data[Size-1], which turns little-endian input into
    // big-endian output.
    for (; Size > 0; Size--)
        asn1WriteFunc.invoke(Stream, Data, 1, Size - 1);
}

/**
 * Splits a tag number held as bytes, most significant at pData, into base-128 groups with bit 7
 * set on all but the last. Example, a single byte 200 (C8): lRest 8, lBits 8, lBytes 2; the first
 * group takes 1 bit to give 81, and the second takes the low 7 bits to give 48, so 1*128+72 = 200.
 */
static final void writeRepackedBits(byte[] Stream, byte[] Data, int Size, boolean Revert, boolean PackedBytes)
{
    int lData = 0;
    int lBits = 0;
    int lBytes = 0;
    int i = 0;
    int lFirst = 0;
    int lRest = 0;
    int pData = 0;

    if (!Revert)
        pData = 0;
    else
        pData = Size-1;

    if (PackedBytes)
    {
        // Leading zero bytes are dropped, keeping at least one byte.
        while ((Size > 1) && ((Data[pData]&0xFF) == 0))
        { 
            Size--;
            if (!Revert)
                pData++;
            else
                pData--;
        }
    }
    // lRest counts the unread bits of the current byte, lBits counts the significant bits in
    // total, and lBytes is the number of 7-bit groups needed.
    lRest = noOfBits(Data[pData]&0xFF);
    lBits = lRest + ((Size-1) << 3);
    lBytes = (lBits + 6) / 7;
    if (lRest==0)
        lRest = lRest + 7;

    // Bit 7 marks that more groups follow, so it is clear only when there is a single group.
    lData = (lBytes > 1) ? 128 : 0;
    {
    	// The first group takes lBits%7 bits so that every later group is a full 7 bits; when
    	// lBits is a multiple of 7 the loop below writes every group.
    	lFirst = lBits % 7;
    	if (lFirst > 0)
    	{
    		if (lRest >= lFirst)
    		{
    			int shift = lFirst;
    			lData |= (Data[pData]&0xFF) >>> lRest - shift & ~(0xFF << shift);
    			lRest = lRest - lFirst;
    		}
    		else
    		{
    			// The current byte has too few bits left, so its low lRest bits go to the top of
    			// the group and the rest comes from the high bits of the next byte.
    			lData |= ((Data[pData]&0xFF) & (~(0xFF << lRest))) << lFirst - lRest;
    			if (!Revert)
    				pData++;
    			else
    				pData--;

    			// Bits left unread in the new byte: 8 minus the lFirst-lRest bits just taken from
    			// it.
    			lRest = lRest + 8 - lFirst;
    			lData |= (Data[pData]&0xFF) >>> lRest;
    		}

    		asn1WriteFunc.invoke(Stream, SBUtils.getByteArrayFromDWordLE(lData), 1, 0);
    		lBytes--;
    	}
    }
    

    if (lRest==0)
        lRest+=7;
    while (true)
    {
        if ( !(lBytes > 0))
            break;
        if (lBytes <= 1)
            lData = 0;
        else
            lData = 128;
        // lRest above 7 means a whole unread byte, so its top seven bits form the group and one
        // bit remains.
        if (lRest > 7)
        {
            lData |= ((Data[pData]&0xFF)&0xfe)>>>1;
            lRest = lRest - 7;
        }
        else
        {
            // The low lRest bits of the current byte fill the top of the group, and the next byte
            // supplies 7-lRest high bits, leaving lRest+1 bits in it.
            lData |= ((Data[pData]&0xFF)&(~(0xFF << lRest))) << (7 - lRest);
            if (!Revert)
                pData++;
            else
                pData--;

            // With 7 bits left the group is full and the next byte, past the end after the last
            // group, gives nothing.
            if (lRest < 7)
                lData |= (Data[pData]&0xFF) >>> (lRest + 1);
            lRest++;
        }

        asn1WriteFunc.invoke(Stream, SBUtils.getByteArrayFromDWordLE(lData), 1, 0);
        lBytes--;
    }
}

/**
 * The cast to T is erased, so the compiler sees no checked exception while the original Throwable
 * is thrown as is; the return type only lets callers write throw.
 */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
{
    throw (T) thrown;
}

}
