/*
 * Encodes and decodes ASN.1 primitive values as the bytes held in TElASN1SimpleTag content.
 * Integers are big-endian bytes with a 00 kept in front of a set top bit, booleans are a single 00
 * or FF byte, and strings are decoded according to the universal tag number. Other helpers build a
 * tag-plus-length header, pull the single primitive value out of an encoded buffer, and wrap or
 * unwrap an attribute value through the tag classes' loadFromBuffer and saveToBuffer. Temporary
 * arrays and tag objects go to SBUtils.releaseArray or freeAndNil through one-element holder
 * arrays, the by-reference form those helpers take.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBASN1Tree
{
    /**
     * Universal tag numbers; TeletexString repeats T61String's 20, so the two names cannot be told
     * apart by tag alone.
     */
    public static final byte SB_ASN1_BOOLEAN = 1;
    public static final byte SB_ASN1_INTEGER = 2;
    public static final byte SB_ASN1_BITSTRING = 3;
    public static final byte SB_ASN1_OCTETSTRING = 4;
    public static final byte SB_ASN1_NULL = 5;
    public static final byte SB_ASN1_OBJECT = 6;
    public static final byte SB_ASN1_REAL = 9;
    public static final byte SB_ASN1_ENUMERATED = 10;
    public static final byte SB_ASN1_UTF8STRING = 12;
    public static final byte SB_ASN1_NUMERICSTR = 18;
    public static final byte SB_ASN1_PRINTABLESTRING = 19;
    public static final byte SB_ASN1_T61STRING = 20;
    public static final byte SB_ASN1_TELETEXSTRING = 20;
    public static final byte SB_ASN1_VIDEOTEXSTRING = 21;
    public static final byte SB_ASN1_IA5STRING = 22;
    public static final byte SB_ASN1_UTCTIME = 23;
    public static final byte SB_ASN1_GENERALIZEDTIME = 24;
    public static final byte SB_ASN1_GRAPHICSTRING = 25;
    public static final byte SB_ASN1_VISIBLESTRING = 26;
    public static final byte SB_ASN1_GENERALSTRING = 27;
    public static final byte SB_ASN1_UNIVERSALSTRING = 28;
    public static final byte SB_ASN1_BMPSTRING = 30;
    /**
     * SEQUENCE and SET are 0x10 and 0x11 with the 0x20 constructed bit already added, so they are
     * full identifier bytes rather than bare tag numbers.
     */
    public static final byte SB_ASN1_SEQUENCE = 48;
    public static final byte SB_ASN1_SET = 49;
    /**
     * Context-specific tags: each An_PRIMITIVE is 0x80 plus n, and An is the same value with
     * SB_ASN1_CONSTRAINED_FLAG (0x20) set, e.g. 0x82 | 0x20 = 0xA2.
     */
    public static final byte SB_ASN1_A0_PRIMITIVE= (byte)0x80;
    public static final byte SB_ASN1_A0 = (byte)0xA0;
    public static final byte SB_ASN1_A1_PRIMITIVE = (byte)0x81;
    public static final byte SB_ASN1_A1 = (byte)0xA1;
    public static final byte SB_ASN1_A2_PRIMITIVE = (byte)0x82;
    public static final byte SB_ASN1_A2 = (byte)0xA2;
    public static final byte SB_ASN1_A3_PRIMITIVE = (byte)0x83;
    public static final byte SB_ASN1_A3 = (byte)0xA3;
    public static final byte SB_ASN1_A4_PRIMITIVE = (byte)0x84;
    public static final byte SB_ASN1_A4 = (byte)0xA4;
    public static final byte SB_ASN1_A5_PRIMITIVE = (byte)0x85;
    public static final byte SB_ASN1_A5 = (byte)0xA5;
    public static final byte SB_ASN1_A6_PRIMITIVE = (byte)0x86;
    public static final byte SB_ASN1_A6 = (byte)0xA6;
    public static final byte SB_ASN1_A7_PRIMITIVE = (byte)0x87;
    public static final byte SB_ASN1_A7 = (byte)0xA7;
    public static final byte SB_ASN1_A8_PRIMITIVE = (byte)0x88;
    public static final byte SB_ASN1_A8 = (byte)0xA8;
    public static final byte SB_ASN1_A9_PRIMITIVE = (byte)0x89;
    public static final byte SB_ASN1_A9 = (byte)0xA9;
    public static final byte SB_ASN1_CONSTRAINED_FLAG = 0x20;

    /**
     * These are static and writable, so a change applies to the whole process; the defaults are
     * 256 levels of nesting and 33554432 bytes (32 MiB).
     */
    public static int G_MaxASN1TreeDepth = 256;
    public static int G_MaxASN1BufferLength = 33554432;
    static final String SEndOfStream = "End of stream reached";
    static final String SMaxTreeDepthExceeded = "Max ASN.1 tree depth exceeded";
    static final String SMaxBufferLengthExceeded = "Max ASN.1 buffer length exceeded";
    static final String SUnsupportedOperationRead = "Unsupported operation: read";
    static final String SInvalidASN1SimpleTagExpected = "Invalid ASN.1 record: simple tag expected, constrained found";
    static final String SInvalidASN1ConstrainedTagExpected = "Invalid ASN.1 record: constrained tag expected, simple found";

    /**
     * Stores Buffer as INTEGER content and reads it as an unsigned big-endian magnitude. A first
     * byte of 0x80 or more gets a 00 prepended so the value stays positive: 80 01 becomes 00 80
     * 01, while 7F 01 is copied unchanged. Buffer must hold at least one byte, because an empty or
     * null Buffer throws at Buffer[0] before the tag is touched.
     */
    public static final void asymWriteInteger(TElASN1SimpleTag Tag, byte[] Buffer)
    {
        byte[] S = new byte[0];

        try
        {
            if ((Buffer[0] & 0xff) < 0x80)
            {
                S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[Buffer != null ? Buffer.length : 0], false, true);
                SBUtils.sbMove(Buffer, 0, S, 0, Buffer != null ? Buffer.length : 0);
            }
            else
            {
                S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[(Buffer != null ? Buffer.length : 0) + 1], false, true);
                S[0] = 0;
                SBUtils.sbMove(Buffer, 0, S, 1, Buffer != null ? Buffer.length : 0);
            }

            Tag.setTagId((byte)SB_ASN1_INTEGER);
            Tag.setContent(S);
        }
        finally
        {
            // S reaches releaseArray even when setting the tag throws.
            byte[][] Initial_14 = null;

            system.fpc_initialize_array_dynarr(Initial_14 = new byte [1] [] , 0);
            Initial_14[0] = S;
            SBUtils.releaseArray(Initial_14);
        }
    }

    /**
     * Folds the last four content bytes, big-endian, into an int, ignores any bytes before them
     * and does no sign extension. For example, 01 02 03 gives 0x010203 = 66051, FF gives 255
     * rather than -1, and 00 80 00 00 00 keeps 80 00 00 00 and gives Integer.MIN_VALUE. Empty or
     * null content gives 0.
     */
    public static final int asn1ReadInteger(TElASN1SimpleTag Tag)
    {
        byte[] Cnt = new byte[0];
        int result = 0;
        int I = 0;
        int K = 0;

        Cnt = Tag.getContent();

        try
        {
            I = Cnt != null ? Cnt.length : 0;
            K = 0;

            result = 0;

            while (I > 0 && K < 4)
            {
                // K << 3 turns the byte's position counted from the end into a shift of 0, 8, 16
                // or 24 bits.
                result |= ((int)Cnt[I - 1] & 0xff) << (K << 3);
                I--;
                K++;
            }
        }
        finally
        {
            byte[][] Initial_18 = null;

            system.fpc_initialize_array_dynarr(Initial_18 = new byte [1] [] , 0);
            Initial_18[0] = Cnt;
            SBUtils.releaseArray(Initial_18);
        }

        return result;
    }

    /**
     * Does the same fold as asn1ReadInteger over up to the last eight bytes, so 00 80 followed by
     * seven zero bytes gives Long.MIN_VALUE. Here the release below is not in a finally block, so
     * it runs only when no exception is thrown.
     */
    public static final long asn1ReadInteger64(TElASN1SimpleTag Tag)
    {
	    long result;
        byte[] Cnt = new byte[0];
        int I = 0;
        int K = 0;

        Cnt = Tag.getContent();
        I = Cnt != null ? Cnt.length : 0;
        K = 0;

        result = 0;

        while (I > 0 && K < 8)
        {
            // The cast to long comes before the shift because an int shift by up to 56 would take
            // the distance modulo 32.
            result |= ((long)(Cnt[I - 1] & 0xff)) << (K << 3);
            I--;
            K++;
        }

        {
            byte[][] Initial_22 = null;

            system.fpc_initialize_array_dynarr(Initial_22 = new byte [1] [] , 0);
            Initial_22[0] = Cnt;
            SBUtils.releaseArray(Initial_22);
        }

        return result;
    }

    /**
     * Writes Value through SBUtils.getBytes32 into a 4-byte buffer, or into 5 bytes with a leading
     * 00 when Value is negative. It then drops leading zero bytes but keeps one zero in front of a
     * byte of 0x80 or more. Zero is written as the single byte 00, and the tag id is set to
     * INTEGER first in every case.
     */
    public static final void asn1WriteInteger(TElASN1SimpleTag Tag, int Value)
    {
        byte[] Tmp = new byte[0];
        byte[] Val = new byte[0];

        int I = 0;
        int ResultBufSize = 0;
        int ResultBufStart = 0;

        Tag.setTagId((byte)SB_ASN1_INTEGER);

        if (Value != 0)
        {
            ResultBufStart = 0;
            ResultBufSize = 4;

            // sign bit set: reserve a leading zero byte
            if ((Value ^ 0x80000000) > -1)
            {
                // This is reached only for a negative Value, because XOR with 0x80000000 flips the
                // sign bit: -5 gives 2147483643, which passes the > -1 test, while 5 gives a
                // negative number and fails it.
                ResultBufSize++;
                ResultBufStart++;
            }

            Val = (byte[])system.fpc_setlength_dynarr_generic(Val, new byte[ResultBufSize], false, true);

            if (ResultBufStart == 1)
                Val[0] = 0;

            {
                byte[][] Initial_26 = null;

                system.fpc_initialize_array_dynarr(Initial_26 = new byte [1] [] , 0);
                Initial_26[0] = Val;
                // getBytes32 receives ResultBufStart as its offset, so the reserved 00 at index 0
                // sits before where it starts.
                SBUtils.getBytes32(Value, Initial_26, ResultBufStart);
                Val = Initial_26[0];
            }

            // Skips zero bytes from ResultBufStart, then steps back one if the first non-zero byte
            // is 0x80 or more, so that a 00 stays in front of it. For example, 00 00 00 80 stops
            // at index 3, steps back to 2 and keeps 00 80, while 00 00 01 2C keeps 01 2C.
            I = ResultBufStart;

            while (ResultBufSize > I && (Val[I] & 0xff) == 0)
                I++;

            if ((Val[I] & 0xff) >= 0x80)
            	I--;

            // Only when leading bytes were skipped is the tail copied out with cloneArray and the
            // longer buffer released. When the kept part starts at ResultBufStart or at the
            // reserved 00 (I = 0), Val is used whole.
            if (ResultBufStart < I)
            {
                Tmp = Val;
                Val = SBUtils.cloneArray(Tmp, I, ResultBufSize - I);

                {
                	byte[][] Initial_28 = null;

                    system.fpc_initialize_array_dynarr(Initial_28 = new byte [1] [] , 0);
                    Initial_28[0] = Tmp;
                    SBUtils.releaseArray(Initial_28);
                    Tmp = Initial_28[0];
                }

            }
        }
        else
        {
            // Zero bypasses the trimming and is written as one 00 byte, since INTEGER content has
            // at least one octet.
            Val = (byte[])system.fpc_setlength_dynarr_generic(Val, new byte[1], false, true);
            Val[0] = 0;
        }

        Tag.setContent(Val);

        {
            byte[][] Initial_30 = null;

            system.fpc_initialize_array_dynarr(Initial_30 = new byte [1] [] , 0);
            Initial_30[0] = Val;
            SBUtils.releaseArray(Initial_30);
            Val = Initial_30[0];
        }
    }

    /**
     * Works like asn1WriteInteger on 64 bits: an 8-byte buffer, or 9 bytes with a leading 00 when
     * Value is negative, is filled by getBytes64 and trimmed the same way.
     */
    public static final void asn1WriteInteger64(TElASN1SimpleTag Tag, long Value)
    {
        byte[] Tmp = new byte[0];
        byte[] Val = new byte[0];

        int I = 0;
        int ResultBufSize = 0;
        int ResultBufStart = 0;

        Tag.setTagId((byte)SB_ASN1_INTEGER);

        if (Value != 0)
        {
            ResultBufStart = 0;
            ResultBufSize = 8;

            // The top byte is 0x80 or more exactly when Value is negative, the same test
            // asn1WriteInteger makes with XOR; -1, for example, has top byte 0xFF.
            if ((Value >>> 56 & 0xffL) >= 0x80L)
            {
                ResultBufSize++;
                ResultBufStart++;
            }

            Val = (byte[])system.fpc_setlength_dynarr_generic(Val, new byte[ResultBufSize], false, true);

            if (ResultBufStart == 1)
                Val[0] = 0;

            {
                byte[][] Initial_34 = null;

                system.fpc_initialize_array_dynarr(Initial_34 = new byte [1] [] , 0);
                Initial_34[0] = Val;
                SBUtils.getBytes64(Value, Initial_34, ResultBufStart);
                Val = Initial_34[0];
            }

            I = ResultBufStart;

            while (ResultBufSize > I && (Val[I] & 0xff) == 0)
                I++;

            if ((Val[I] & 0xff) >= 0x80)
            	I--;

            if (ResultBufStart < I)
            {
                Tmp = Val;
                Val = SBUtils.cloneArray(Tmp, I, ResultBufSize - I);

                {
                	byte[][] Initial_36 = null;

                    system.fpc_initialize_array_dynarr(Initial_36 = new byte [1] [] , 0);
                    Initial_36[0] = Tmp;
                    SBUtils.releaseArray(Initial_36);
                    Tmp = Initial_36[0];
                }

            }
        }
        else
        {
            Val = (byte[])system.fpc_setlength_dynarr_generic(Val, new byte[1], false, true);
            Val[0] = 0;
        }

        Tag.setContent(Val);

        {
            byte[][] Initial_32 = null;

            system.fpc_initialize_array_dynarr(Initial_32 = new byte [1] [] , 0);
            Initial_32[0] = Val;
            SBUtils.releaseArray(Initial_32);
            Val = Initial_32[0];
        }
    }

    /**
     * Parses Data with a TElASN1ConstrainedTag. Only when loadFromBuffer succeeds with exactly one
     * top-level field that is not constrained does it return that field's content and put its tag
     * id (0-255) in TagID[0]. Every other case returns SBUtils.emptyArray() with TagID[0] left at
     * 0. TagID needs at least one element, since it is written before parsing.
     */
    public static final byte[] asn1ReadSimpleValue(byte[] Data, int[] TagID)
    {
        byte[] result = new byte[0];
        TElASN1ConstrainedTag Tag = null;

        TagID[0] = 0;
        result = SBUtils.emptyArray();

        Tag = TElASN1ConstrainedTag.createInstance();

        try
        {
            if (Tag.loadFromBuffer(Data) && Tag.getCount() == 1)
            {
                if (!Tag.getField(0).getIsConstrained())
                {
                    result = ((TElASN1SimpleTag)Tag.getField(0)).getContent();
                    TagID[0] = (int)Tag.getField(0).getTagId() & 0xff;
                }

            }
        }
        finally
        {
        	// The parser is freed in the finally block, so an exception from loadFromBuffer still
        	// releases it.
        	Object[] Initial_40 = null;

            Initial_40 = new Object[1];
            Initial_40[0] = Tag;
            SBUtils.freeAndNil(Initial_40);
            Tag = (TElASN1ConstrainedTag)Initial_40[0];
        }

        return result;
    }

    /**
     * Builds an identifier byte (the low 8 bits of Tag) followed by a definite length. Lengths up
     * to 0x7F take one byte; larger ones take 0x80 plus the count of length bytes, then those
     * bytes most significant first. For example, 300 (0x12C) needs two bytes, so HLen is 3 and the
     * output is Tag, 82, 01, 2C, while 128 gives Tag, 81, 80.
     */
    public static final byte[] asn1WriteTagAndLength(int Tag, long Len)
    {
        byte[] result = new byte[0];
        int HLen = 0;
        long OrigLen = 0;
        int I = 0;

        OrigLen = Len;

        if (Len > 0x7fL)
        {
            HLen = 1;

            // Each shift by 8 adds one to HLen, which starts at 1 to cover the 0x8n byte, so HLen
            // ends as the header size after the tag.
            while (OrigLen > 0L)
            {
                OrigLen >>>= 8;
                HLen++;
            }
        }
        else
            HLen = 1;

        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[HLen + 1], false, true);
        result[0] = (byte)(Tag & 0xff);

        if (HLen != 1)
        {
            result[1] = (byte)((HLen + 0x80 - 1) & 0xFF);
            I = 2;

            while (HLen >= I)
                result[I++] = (byte)((byte)(0xFF & (Len >>> ((HLen - I + 1) << 3))) & 0xff);
        }
        else
            result[1] = (byte)(int)(Len & 0xff);

        return result;
    }

    /**
     * Returns true only for content of exactly one byte equal to FF. The bytes 01 or 00, empty
     * content and longer content all read as false, which is stricter than BER, where any non-zero
     * byte means TRUE.
     */
    public static final boolean asn1ReadBoolean(TElASN1SimpleTag Tag)
    {
        byte[] Cnt = new byte[0];
        boolean result = false;

        Cnt = Tag.getContent();

        try
        {
            if ((Cnt != null ? Cnt.length : 0) != 1 || ((int)Cnt[0] & 0xff) != 0xff)
                result = false;
            else
                result = true;
        }
        finally
        {
            byte[][] Initial_44 = null;

            system.fpc_initialize_array_dynarr(Initial_44 = new byte [1] [] , 0);
            Initial_44[0] = Cnt;
            SBUtils.releaseArray(Initial_44);
            Cnt = Initial_44[0];
        }

        return result;
    }

    /**
     * Writes FF for true and 00 for false, the two bytes that asn1ReadBoolean maps back exactly.
     */
    public static final void asn1WriteBoolean(TElASN1SimpleTag Tag, boolean Value)
    {
        byte[] Tmp = new byte[0];

        Tag.setTagId((byte)SB_ASN1_BOOLEAN);

        if (!Value)
            Tmp = SBUtils.getByteArrayFromByte((byte)0);
        else
            Tmp = SBUtils.getByteArrayFromByte((byte)255);

        Tag.setContent(Tmp);

        {
            byte[][] Initial_48 = null;

            system.fpc_initialize_array_dynarr(Initial_48 = new byte [1] [] , 0);
            Initial_48[0] = Tmp;
            SBUtils.releaseArray(Initial_48);
            Tmp = Initial_48[0];
        }
    }

    /**
     * Chooses the decoding from the universal tag number TagId: UTF-8 for UTF8String, UTF-32 for
     * UniversalString, UTF-16 for BMPString, and stringOfBytes for the other string types and for
     * any tag id not listed.
     */
    public static final String asn1ReadString(byte[] Data, int TagId)
    {
    	String result = "";
        byte[] Buf = new byte[0];

        Buf = SBUtils.emptyArray();

        switch (TagId)
        {
            //T61String, VideoTexString
            case 0x14:
            case 0x15:
                result = SBUtils.stringOfBytes(Data);
                break;

            //UTF8String
            case 0x0c:
                result = SBUtils.getStringUTF8(Data, 0, Data != null ? Data.length : 0);
                break;

            //NumericString, PrintableString, IA5String, GraphicString, VisibleString, GeneralString
            case 0x12:
            case 0x13:
            case 0x16:
            case 0x19:
            case 0x1a:
            case 0x1b:
                result = SBUtils.stringOfBytes(Data);
                break;

            default:
                //UniversalString
                if (TagId == 0x1c)
                {
                    // Buf is the same array as Data, not a copy, and that array is what goes into
                    // the holder below.
                    Buf = Data;
                    // no little-endian BOM: treat the data as big-endian
                    if ((Buf != null ? Buf.length : 0) < 4 || ((int)Buf[0] & 0xff) != 0xff || ((int)Buf[1] & 0xff) != 0xfe || ((int)Buf[2] & 0xff) != 0 || ((int)Buf[3] & 0xff) != 0)
                    {
                        byte[][] Initial_78 = null;

                        system.fpc_initialize_array_dynarr(Initial_78 = new byte [1] [] , 0);
                        Initial_78[0] = Buf;
                        SBUtils.swapBigEndianDWords(Initial_78);
                        Buf = Initial_78[0];
                    }

                    // Decoding here is always little-endian. The decoded text is then tested for a
                    // leading U+FEFF: stringRemove is applied only in that case, and any other
                    // text is returned as decoded.
                    result = SBUtils.getStringUTF32LE(Buf, 0, Buf != null ? Buf.length : 0);

                    if ((result == null ? 0 : result.length()) > 0)
                    {
                        if (result.charAt(0) != 0xfeff)
                            break;

                        result = SBStrUtils.stringRemove(result, 1, 1);
                        break;
                    }

                    break;
                }
                //BMPString
                else if (TagId == 0x1E)
                {
                    Buf = Data;

                    // FE FF selects UTF-16BE from offset 2 and FF FE selects UTF-16LE from offset
                    // 2, so both skip the mark. Without either mark, or with fewer than two bytes,
                    // the whole buffer is decoded as UTF-16BE.
                    if ((Buf != null ? Buf.length : 0) < 2 || ((int)Buf[0] & 0xff) != 0xfe || ((int)Buf[1] & 0xff) != 0xff)
                    {
                        if ((Buf != null ? Buf.length : 0) < 2 || ((int)Buf[0] & 0xff) != 0xff || ((int)Buf[1] & 0xff) != 0xfe)
                        {
                            result = SBUtils.getStringUTF16BE(Buf, 0, Buf != null ? Buf.length : 0);
                            break;
                        }

                        result = SBUtils.getStringUTF16LE(Buf, 2, (Buf != null ? Buf.length : 0) - 2);
                        break;
                    }

                    result = SBUtils.getStringUTF16BE(Buf, 2, (Buf != null ? Buf.length : 0) - 2);
                    break;
                }

                // Any other tag id, such as 4, falls back to stringOfBytes like the 8-bit string
                // types.
                result = SBUtils.stringOfBytes(Data);
        }

        return result;
    }

    /**
     * Puts Value in a simple tag whose id is TagID's low byte and returns that tag serialized.
     * saveToBuffer is called twice: first with an empty buffer and Sz 0, and the size it leaves in
     * the holder sets the buffer for the second call. A final resize trims result to the Sz that
     * the second call reports.
     */
    public static final byte[] formatAttributeValue(int TagID, byte[] Value)
    {
        byte[] result = new byte[0];
        TElASN1SimpleTag CTag = null;
        int Sz = 0;

        CTag = TElASN1SimpleTag.createInstance();

        try
        {
            CTag.setTagId((byte)(TagID & 0xff));
            CTag.setContent(Value);

            Sz = 0;
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Sz], false, true);

            {
                byte[][] Initial_94 = null;
                int[] Initial_95 = null;

                system.fpc_initialize_array_dynarr(Initial_94 = new byte [1] [] , 0);
                Initial_94[0] = result;
                Initial_95 = new int[1];
                Initial_95[0]=Sz;
                CTag.saveToBuffer(Initial_94, Initial_95);
                result = Initial_94[0];
                Sz = Initial_95[0];
            }

            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Sz], false, true);

            {
            	byte[][] Initial_96 = null;
                int[] Initial_97 = null;

                system.fpc_initialize_array_dynarr(Initial_96 = new byte [1] [] , 0);
                Initial_96[0] = result;
                Initial_97 = new int[1];
                Initial_97[0]=Sz;
                CTag.saveToBuffer(Initial_96, Initial_97);
                result = Initial_96[0];
                Sz = Initial_97[0];
            }

            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Sz], false, true);
        }
        finally
        {
            // CTag is freed even when a save throws.
            Object[] Initial_99 = null;

            Initial_99 = new Object[1];
            Initial_99[0] = CTag;
            SBUtils.freeAndNil(Initial_99);
            CTag = (TElASN1SimpleTag)Initial_99[0];
        }

        return result;
    }

    /**
     * If Value loads and has at least one field, returns the first field saved by the same
     * two-pass pattern as formatAttributeValue, with its tag id (0-255) in TagID[0]; later fields
     * are ignored. If Value fails to load or has no fields, a copy of Value is returned with
     * TagID[0] at 0.
     */
    public static final byte[] unformatAttributeValue(byte[] Value, int[] TagID)
    {
    	byte[] result = new byte[0];
        TElASN1ConstrainedTag Tag = null;
        int Sz = 0;

        TagID[0] = 0;
        Tag = TElASN1ConstrainedTag.createInstance();

        try
        {
            if (!Tag.loadFromBuffer(Value))
            {
                result = SBUtils.cloneArray(Value);
                TagID[0] = 0;
            }
            else
            {
                if (Tag.getCount() <= 0)
                {
                    result = SBUtils.cloneArray(Value);
                    TagID[0] = 0;
                }
                else
                {
                    Sz = 0;
                    // Header writing is turned off before the save that probes the size, so both
                    // saves run with the same setting and the size from the first fits the second.
                    Tag.getField(0).setWriteHeader(false);
                    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Sz], false, true);

                    {
                        byte[][] Initial_108 = null;
                        int[] Initial_109 = null;

                        system.fpc_initialize_array_dynarr(Initial_108 = new byte [1] [] , 0);
                        Initial_108[0] = result;
                        Initial_109 = new int[1];
                        Initial_109[0]=Sz;
                        Tag.getField(0).saveToBuffer(Initial_108, Initial_109);
                        result = Initial_108[0];
                        Sz = Initial_109[0];
                    }

                    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Sz], false, true);

                    {
                    	byte[][] Initial_110 = null;
                        int[] Initial_111 = null;

                        system.fpc_initialize_array_dynarr(Initial_110 = new byte [1] [] , 0);
                        Initial_110[0] = result;
                        Initial_111 = new int[1];
                        Initial_111[0]=Sz;
                        Tag.getField(0).saveToBuffer(Initial_110, Initial_111);
                        result = Initial_110[0];
                        Sz = Initial_111[0];
                    }

                    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Sz], false, true);
                    TagID[0] = (int)Tag.getField(0).getTagId() & 0xff;
                }

            }
        }
        finally
        {
        	Object[] Initial_113 = null;

            Initial_113 = new Object[1];
            Initial_113[0] = Tag;
            SBUtils.freeAndNil(Initial_113);
            Tag = (TElASN1ConstrainedTag)Initial_113[0];
        }

        return result;
    }
}
