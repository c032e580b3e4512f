/*
 * Holds one ASN.1 element whose content stays unparsed in a TElASN1DataSource and writes it either
 * into a caller-supplied byte array or onto a TElStream. saveToBuffer chooses between raw content,
 * a fragmented encoding rendered through saveToStream into a memory stream, a definite-length
 * encoding with tag and length octets, or an indefinite-length encoding via saveToBufferUndefSize.
 * getEncodedLen predicts the same sizes for the unfragmented forms. saveToStream copies content in
 * chunks and fires the begin and end content events around the content bytes. FFragmentSize,
 * FWriteHeader and FUndefSize are read at call time to choose the layout, and the parsing methods
 * here always return false.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * The component used to hold ASN.1 data structure with a simple non-parsed content.</p>
 */
public class TElASN1SimpleTag extends TElASN1CustomTag
{
    /**
     * Owned content holder created in the constructor and freed in Destroy; every content read,
     * size query and unknown-size check goes through it.
     */
    protected TElASN1DataSource FDataSource;
    /**
     * Zero or less means unfragmented output; above zero, saveToStream reads content in pieces of
     * at most this many bytes, each preceded by its own header.
     */
    protected int FFragmentSize;
    /**
     * Fired by saveToStream right before content bytes are written, and only when its method code
     * is assigned.
     */
    protected TNotifyEvent FOnContentWriteBegin;
    /**
     * Fired by saveToStream after the last content bytes are written, and only when its method
     * code is assigned.
     */
    protected TNotifyEvent FOnContentWriteEnd;
    
    /**
     * Writes the tag, 0x80 and the content followed by two zero end-of-contents bytes, so it needs
     * content length plus 4 bytes. Size[0] holds the free space on entry; on success it becomes
     * the bytes written, on failure the bytes required, so the caller can retry with a larger
     * buffer. Example: 10 content bytes need 14, with the tag at StartIndex, 0x80 next, content
     * from StartIndex+2 and zeros at StartIndex+12 and +13.
     */
    protected final boolean saveToBufferUndefSize(byte[][] Buffer, int StartIndex, int[] Size)
    {
        boolean result = false;
        byte[] Cnt = new byte[0];
        int CntSize = 0;
        int WrittenSize = 0;
        // When the source cannot report its size, the content is materialized just to measure it;
        // otherwise the size comes from the source without copying.
        if (unknownSize())
        {
            Cnt = getContent();
            CntSize = Cnt != null ? Cnt.length : 0;
        }
        else
            CntSize = (int) FDataSource.getSize();
        try
        {
            if (CntSize + 4 <= Size[0])
            {
                Cnt = getContent();
				Buffer[0][StartIndex] = (byte)((FTagId & 0xFF)& 0xFF);
                Buffer[0][StartIndex + 1] = (byte)(0x80 & 0xFF);
                // Copies no more than toBuffer actually returned, even if that is shorter than the
                // size the source reported.
                WrittenSize = (int) SBUtils.min(CntSize, (Cnt != null ? Cnt.length : 0));
                SBUtils.sbMove(Cnt, 0, Buffer[0], StartIndex + 2, WrittenSize);
                Buffer[0][CntSize + (StartIndex + 2)] = (byte)(0 & 0xFF);
                Buffer[0][CntSize + (StartIndex + 3)] = (byte)(0 & 0xFF);
                result = true;
                Size[0] = WrittenSize + 4;
            }
            else
            {
                Size[0] = CntSize + 4;
                result = false;
            }
        }
        finally
        {
            // The content array is passed to SBUtils.releaseArray on every exit path, including
            // exceptions.
            byte[][] tempTVar0 = new byte[1][];
            system.fpc_initialize_array_dynarr(tempTVar0, 0);
            tempTVar0[0] = Cnt;
            SBUtils.releaseArray(tempTVar0);
            Cnt = tempTVar0[0];
        }
        return result;
    }

    
    /**
     * Reports the tag as not constrained, unconditionally.
     */
    protected boolean getConstrained()
    {
        boolean result = false;
        result = false;
        return result;
    }

    
    public final void setContent(byte[] Value)
    {
        FDataSource.init(Value);
    }

    
    public final byte[] getContent()
    {
        byte[] result = new byte[0];
        result = FDataSource.toBuffer();
        return result;
    }

    
    /**
     * Delegates to the data source; when true, callers read the whole content to learn its length
     * instead of trusting getSize.
     */
    protected boolean unknownSize()
    {
        boolean result = false;
        result = FDataSource.getUnknownSize();
        return result;
    }

    
    /**
     * Predicts the encoded byte count without writing. Definite form: one tag byte plus HLen
     * length bytes, where HLen is 1 up to 127 bytes and otherwise 1 plus the byte count of the
     * length. Example: 300 shifts to 1 and then 0, so HLen is 3 and the result is 304 (tag, 0x82,
     * 0x01, 0x2C, content). Indefinite form adds 4 for tag, 0x80 and two zeros. FFragmentSize is
     * not consulted, so this matches saveToBuffer only for unfragmented output.
     */
    protected long getEncodedLen()
    {
        long result = 0;
        long Len = 0;
        long HLen = 0;
        long DataLen = 0;
        DataLen = FDataSource.getSize();
        if (!FWriteHeader)
            result = DataLen;
        else
        {
            if (!FUndefSize)
            {
                Len = DataLen;
                if (Len > 127)
                {
                    HLen = 1;
                    while (Len > 0)
                    {
                        Len = Len >>> 8;
                        HLen++;
                    }
                }
                else
                    HLen = 1;
                result = DataLen + (1 + HLen);
            }
            else
                result = DataLen + 4;
        }
        return result;
    }

    
    /**
     * Starts with fresh event holders, no fragmentation and an empty data source.
     */
    public TElASN1SimpleTag()
    {
        super();
        FOnContentWriteBegin = new TNotifyEvent();
        FOnContentWriteEnd = new TNotifyEvent();
        FFragmentSize = 0;
        FDataSource = new TElASN1DataSource();
    }

    
    /**
     * Frees the owned data source through SBUtils.freeAndNil before the base class Destroy.
     */
    public void Destroy()
    {
        Object[] tempTVar0 = new Object[1];
        tempTVar0[0] = FDataSource;
        SBUtils.freeAndNil(tempTVar0);
        FDataSource = (TElASN1DataSource) tempTVar0[0];
        super.Destroy();
    }

    
    public static TElASN1SimpleTag createInstance()
    {
        TElASN1SimpleTag result = null;
        result = new TElASN1SimpleTag();
        return result;
    }

    
    /**
     * Any buffer yields false; no parsing is done here.
     */
    public boolean loadFromBuffer(byte[] Buffer)
    {
        boolean result = false;
        result = false;
        return result;
    }

    
    /**
     * Size[0] is the free space on entry and, on return, the bytes written on success or the bytes
     * needed on failure. Without a header only raw content is copied; with FFragmentSize above
     * zero the fragmented form is rendered by saveToStream and copied if it fits; otherwise a
     * definite-length form, or an indefinite-length one when FUndefSize is set, is written
     * directly.
     */
    public boolean saveToBuffer(byte[][] Buffer, int StartIndex, int[] Size)
    {
        byte[] Cnt = new byte[0];
        boolean result = false;
        int HLen = 0;
        int Len = 0;
        int I = 0;
        int CntSize = 0;
        int WrittenSize = 0;
        if (unknownSize())
        {
            Cnt = getContent();
            CntSize = Cnt != null ? Cnt.length : 0;
        }
        else
            CntSize = (int) FDataSource.getSize();
        try
        {
            if (!FWriteHeader)
                if (Size[0] >= CntSize)
                {
                    // Cnt is still empty when the size came from the source, so content is fetched
                    // only once the write is certain to fit.
                    if ((Cnt != null ? Cnt.length : 0) == 0)
                        Cnt = getContent();
                    // Copies the smaller of the content length and the capacity, and reports that
                    // count.
                    Size[0] = (int) SBUtils.min(Cnt != null ? Cnt.length : 0, Size[0]);
                    if (Size[0] > 0)
                        SBUtils.sbMove(Cnt, 0, Buffer[0], StartIndex, Size[0]);
                    result = true;
                }
                else
                {
                    Size[0] = CntSize;
                    result = false;
                }
            else
                if (FFragmentSize > 0)
                {
                    // Fragments are written as saveToStream writes them.
                    TElMemoryStream MS = new TElMemoryStream();
                    // Fragment mode writes headers inline without seeking, so a memory stream is
                    // enough; Buffer is touched only when the whole output fits.
                    saveToStream(MS);
                    result = MS.getLength() <= Size[0];
                    if (result)
                    {
                        MS.setPosition(0);
                        MS.read(Buffer[0], StartIndex, (int) MS.getLength());
                    }
                    // Reported in both outcomes: the written length on success, the required
                    // length on failure.
                    Size[0] = (int) MS.getLength();
                }
                else
                if (!FUndefSize)
                {
                    Len = CntSize;
                    // HLen counts the first length byte plus one byte per significant byte of the
                    // length: 200 gives HLen 2 (0x81, 0xC8), and 70000 gives HLen 4 (0x83, 0x01,
                    // 0x11, 0x70).
                    if (Len > 127)
                    {
                        HLen = 1;
                        while (Len > 0)
                        {
                            Len = Len >>> 8;
                            HLen++;
                        }
                    }
                    else
                        HLen = 1;
                    if (CntSize + (1 + HLen) <= Size[0])
                    {
                        if ((Cnt != null ? Cnt.length : 0) == 0)
                            Cnt = getContent();
                        WrittenSize = (int) SBUtils.min(CntSize, Cnt != null ? Cnt.length : 0);
                        // Uses WrittenSize, so the reported size shrinks if the source returned
                        // fewer bytes than its reported size.
                        Size[0] = WrittenSize + HLen + 1;
                        Buffer[0][StartIndex] = (byte)((FTagId & 0xFF)& 0xFF);
                        StartIndex++;
                        if (HLen != 1)
                        {
                            // Long form: the first length byte is 0x80 plus the number of length
                            // bytes that follow, HLen - 1.
                            Buffer[0][StartIndex] = (byte)(((HLen + 0x80) - 1) & 0xFF);
                            for(I = 2; I <= HLen; I++)
                            {
                                StartIndex++;
                                // Emits the length big-endian: I = 2 takes the highest byte with
                                // shift (HLen - 2) * 8, and the last iteration uses shift 0.
                                Buffer[0][StartIndex] = (byte)(((CntSize >>> ((HLen - I) << 3)) & 0xFF)& 0xFF);
                            }
                        }
                        else
                            Buffer[0][StartIndex] = (byte)((CntSize & 0xFF)& 0xFF);
                        if (WrittenSize > 0)
                            SBUtils.sbMove(Cnt, 0, Buffer[0], StartIndex + 1, WrittenSize);
                        result = true;
                    }
                    else
                    {
                        Size[0] = CntSize + (1 + HLen);
                        result = false;
                    }
                }
                else
                {
                    // Boxes Buffer and Size into fresh holders for the indefinite-length writer,
                    // then copies both back so the caller sees the written or required size.
                    byte[][] tempTVar0 = new byte[1][];
                    system.fpc_initialize_array_dynarr(tempTVar0, 0);
                    tempTVar0[0] = Buffer[0];
                    int[] tempTVar1 = new int[1];
                    tempTVar1[0] = Size[0];
                    boolean saveToBufferUndefSize = saveToBufferUndefSize(tempTVar0, StartIndex, tempTVar1);
                    Buffer[0] = tempTVar0[0];
                    Size[0] = tempTVar1[0];
                    result = saveToBufferUndefSize;
                }
        }
        finally
        {
            byte[][] tempTVar2 = new byte[1][];
            system.fpc_initialize_array_dynarr(tempTVar2, 0);
            tempTVar2[0] = Cnt;
            SBUtils.releaseArray(tempTVar2);
            Cnt = tempTVar2[0];
        }
        return result;
    }

    
    /**
     * Same contract as the array overload, for callers that hold the size in a TSBInteger;
     * Size.value is updated in place.
     */
    public boolean saveToBuffer(byte[] Buffer, int StartIndex, TSBInteger Size)
    {
        boolean result = false;
        int Tmp = 0;
        Tmp = Size.value;
        byte[][] tempTVar0 = new byte[1][];
        system.fpc_initialize_array_dynarr(tempTVar0, 0);
        tempTVar0[0] = Buffer;
        int[] tempTVar1 = new int[1];
        tempTVar1[0] = Tmp;
        boolean saveToBuffer = saveToBuffer(tempTVar0, StartIndex, tempTVar1);
        Buffer = tempTVar0[0];
        Tmp = tempTVar1[0];
        result = saveToBuffer;
        Size.value = Tmp;
        return result;
    }

    
    /**
     * Always returns false; nothing is read from the stream.
     */
    public boolean loadFromStream(TElStream Stream, long Count)
    {
        boolean result = false;
        result = false;
        return result;
    }

    
    /**
     * When the size is unknown or fragments are requested, content is read until the source
     * returns 0 bytes; otherwise exactly getSize bytes are copied in CHUNK_SIZE pieces. Headers
     * and end-of-contents bytes are written around the content, with the two content events
     * bracketing the content writes.
     */
    public void saveToStream(TElStream Stream)
    {
        byte[] HeaderBuf = new byte[0];
        byte[] Chunk = new byte[0];
        long Len = 0;
        long Read = 0;
        long Offset = 0;
        try
        {
            // FWriteHeader and FUndefSize are not consulted in this branch.
            if ((unknownSize()) || (getFragmentSize() > 0))
            {
                // Remembered so the unknown-size header can be patched once the content length is
                // known.
                Offset = Stream.getPosition();
                Len = 0;
                if (FFragmentSize > 0)
                {
                    Chunk = (byte[]) system.fpc_setlength_dynarr_generic(Chunk, new byte[FFragmentSize], false, true);
                    // 0x20 is the constructed bit of the tag byte: a constructed tag gets an outer
                    // tag plus 0x80 wrapper around the fragments, while a primitive tag gets only
                    // the per-fragment headers.
                    if ((((FTagId & 0xFF)& 0xFF & 0x20)& 0xFF) != 0)
                    {
                        HeaderBuf = (byte[]) system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[2], false, true);
                        HeaderBuf[0] = (byte)((FTagId & 0xFF)& 0xFF);
                        HeaderBuf[1] = (byte)(0x80 & 0xFF);
                        Stream.write(HeaderBuf, 0, HeaderBuf != null ? HeaderBuf.length : 0);
                    }
                }
                else
                {
                    Chunk = (byte[]) system.fpc_setlength_dynarr_generic(Chunk, new byte[CHUNK_SIZE], false, true);
                    // Six bytes: the tag, 0x84 announcing four length bytes, and four placeholder
                    // bytes that are patched after the loop, which seeks back in the stream.
                    HeaderBuf = (byte[]) system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[6], false, true);
                    HeaderBuf[0] = (byte)((getTagId() & 0xFF)& 0xFF);
                    HeaderBuf[1] = (byte)(0x84 & 0xFF);
                    Stream.write(HeaderBuf, 0, HeaderBuf != null ? HeaderBuf.length : 0);
                }
                if (FOnContentWriteBegin.method.code != null)
                    FOnContentWriteBegin.invoke(this);
                while (true)
                {
                    // Len doubles as the read offset into the source, so each pass continues where
                    // the previous one stopped.
                    Read = TSBInteger.assign_2(FDataSource.read(Chunk, 0, Chunk != null ? Chunk.length : 0, Len));
                    Len += Read;
                    if (Read > 0)
                    {
                        if (FFragmentSize > 0)
                        {
                            // Each fragment gets a header from composeHeader for its own byte
                            // count, e.g. composeHeader(1000) when 1000 bytes were read.
                            if (((((FTagId & 0xFF)& 0xFF & 0x20)& 0xFF)) == 0)
                                HeaderBuf = composeHeader(Read);
                            else
                            {
                                // The constructed bit is cleared only while composing the fragment
                                // header and then restored, so fragment headers use the primitive
                                // form while FTagId keeps its value.
                                FTagId = (byte)((((FTagId & 0xFF & ~0x20) & 0xFF))& 0xFF);
                                HeaderBuf = composeHeader(Read);
                                FTagId = (byte)((FTagId & 0xFF | 0x20)& 0xFF);
                            }
                            Stream.write(HeaderBuf, 0, HeaderBuf != null ? HeaderBuf.length : 0);
                        }
                        Stream.write(Chunk, 0, (int) Read);
                    }
                    // A zero read ends the loop, so the final pass writes nothing.
                    if (!(Read != 0))
                        break;
                }
                if (FOnContentWriteEnd.method.code != null)
                    FOnContentWriteEnd.invoke(this);
                if (FFragmentSize > 0)
                {
                    // Closes the indefinite-length wrapper opened before the loop with two zero
                    // bytes.
                    if (((FTagId & 0xFF)& 0xFF & 0x20) != 0)
                    {
                        HeaderBuf = (byte[]) system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[2], false, true);
                        HeaderBuf[0] = (byte)(0 & 0xFF);
                        HeaderBuf[1] = (byte)(0 & 0xFF);
                        Stream.write(HeaderBuf, 0, HeaderBuf != null ? HeaderBuf.length : 0);
                    }
                }
                else
                {
                    // Rewrites the header in place with the real length at index 2, then moves to
                    // Offset + 6 + Len so later writes append; e.g. 50000 bytes written from
                    // position 0 leave the stream at 50006.
                    Stream.seek(Offset, TSBSeekOrigin.soFromBeginning);
                    byte[][] tempTVar0 = new byte[1][];
                    system.fpc_initialize_array_dynarr(tempTVar0, 0);
                    tempTVar0[0] = HeaderBuf;
                    SBUtils.getBytes32((int) Len, tempTVar0, 2);
                    HeaderBuf = tempTVar0[0];
                    Stream.write(HeaderBuf, 0, HeaderBuf != null ? HeaderBuf.length : 0);
                    Stream.seek(Offset + (6 + Len), TSBSeekOrigin.soFromBeginning);
                }
            }
            else
            {
                // The size is known here, so the loop below reads exactly Len bytes.
                Len = FDataSource.getSize();
                if (FWriteHeader)
                {
                    if (!FUndefSize)
                        HeaderBuf = composeHeader(Len);
                    else
                    {
                        // Indefinite form: the tag and 0x80 go here, and two zero end-of-contents
                        // bytes follow the content.
                        HeaderBuf = (byte[]) system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[2], false, true);
                        HeaderBuf[0] = (byte)((getTagId() & 0xFF)& 0xFF);
                        HeaderBuf[1] = (byte)(0x80 & 0xFF);
                    }
                    Stream.write(HeaderBuf, 0, HeaderBuf != null ? HeaderBuf.length : 0);
                }
                if (FOnContentWriteBegin.method.code != null)
                    FOnContentWriteBegin.invoke(this);
                // content of source kind 2 is not written when virtual data is to be skipped
                if ((FDataSource.getSourceType().fpcOrdinal() != 2) || (!FDataSource.getSkipVirtualData()))
                {
                    Offset = 0;
                    Chunk = (byte[]) system.fpc_setlength_dynarr_generic(Chunk, new byte[CHUNK_SIZE], false, true);
                    while (Len > Offset)
                    {
                        // Each read asks for the smaller of CHUNK_SIZE and the remaining count at
                        // the current Offset; e.g. 70000 bytes take reads of 32768, 32768 and
                        // 4464.
                        Read = TSBInteger.assign_2(FDataSource.read(Chunk, 0, (int) SBUtils.min(CHUNK_SIZE, Len - Offset), Offset));
                        Stream.write(Chunk, 0, (int) Read);
                        Offset += Read;
                    }
                }
                if (FOnContentWriteEnd.method.code != null)
                    FOnContentWriteEnd.invoke(this);
                if ((FWriteHeader) && (FUndefSize))
                {
                    HeaderBuf = (byte[]) system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[2], false, true);
                    HeaderBuf[0] = (byte)(0 & 0xFF);
                    HeaderBuf[1] = (byte)(0 & 0xFF);
                    Stream.write(HeaderBuf, 0, 2);
                }
            }
        }
        finally
        {
            byte[][] tempTVar1 = new byte[1][];
            system.fpc_initialize_array_dynarr(tempTVar1, 0);
            tempTVar1[0] = HeaderBuf;
            SBUtils.releaseArray(tempTVar1);
            HeaderBuf = tempTVar1[0];
            byte[][] tempTVar2 = new byte[1][];
            system.fpc_initialize_array_dynarr(tempTVar2, 0);
            tempTVar2[0] = Chunk;
            SBUtils.releaseArray(tempTVar2);
            Chunk = tempTVar2[0];
        }
    }

    /**
     * Contains the source of data to be saved in the provider.</p>
     */
    public TElASN1DataSource getDataSource()
    {
        TElASN1DataSource result = null;
        // Returns the owned source itself, so changes made through it affect what is saved;
        // Destroy frees it.
        result = FDataSource;
        return result;
    }

    /**
     * If non-zero, the tag is encoded as a sequence of fragments of specified size.</p>
     */
    public int getFragmentSize()
    {
        int result = 0;
        result = FFragmentSize;
        return result;
    }

    /**
     * Takes effect on the next saveToStream or saveToBuffer. Any value greater than 0 switches to fragment output.
     */
    public void setFragmentSize(int value)
    {
        // Not validated; negative values act like zero, since every check here is greater than 0.
        FFragmentSize = value;
    }

    /**
     * Triggers just before writing the tag content to the provider.</p>
     */
    public TNotifyEvent getOnContentWriteBegin()
    {
        // Returns a new holder filled via fpcDeepCopy, not the stored object itself.
        TNotifyEvent result = new TNotifyEvent();
        FOnContentWriteBegin.fpcDeepCopy(result);
        return result;
    }

    public void setOnContentWriteBegin(TNotifyEvent value)
    {
        // Copies into the existing field rather than storing the argument, so saveToStream keeps
        // checking the same object.
        value.fpcDeepCopy(FOnContentWriteBegin);
    }

    /**
     * Triggers just after writing content to the provider.</p>
     */
    public TNotifyEvent getOnContentWriteEnd()
    {
        TNotifyEvent result = new TNotifyEvent();
        FOnContentWriteEnd.fpcDeepCopy(result);
        return result;
    }

    public void setOnContentWriteEnd(TNotifyEvent value)
    {
        value.fpcDeepCopy(FOnContentWriteEnd);
    }

    
    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Read size for unfragmented stream output and for content of unknown size.
     */
    static int CHUNK_SIZE = 32768;
    static
    {
        fpc_init_typed_consts_helper();
    }
}
