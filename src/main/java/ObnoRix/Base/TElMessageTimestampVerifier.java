/*
 * Verifies a CMS timestamped-data message and the chain of timestamp tokens it carries.
 * internalVerify loads the message and parses each token into a TElClientTSPInfo kept in
 * FTimestamps. It then checks that each later token's message imprint is the hash of the encoded
 * token before it, and that the first token's imprint matches a hash over optional metadata plus
 * embedded or detached content. The byte-array and ranged overloads wrap their input in memory
 * streams or cloned arrays and end in the stream verify or verifyDetached. After a call, the
 * getters expose the data URI, file name, media type and parsed timestamps, until Destroy frees
 * the list.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageTimestampVerifier extends TElMessageProcessor
{
    
    /**
     * Out-of-range indexes give null instead of an exception. With two timestamps, indexes 0 and 1
     * return entries, while -1 and 2 return null.
     */
    protected final TElClientTSPInfo getTimestamp(int Index)
    {
        TElClientTSPInfo result = null;
        if (Index < 0 || FTimestamps.getCount() <= Index)
            result = null;
        else
            result = (TElClientTSPInfo)FTimestamps.getItem(Index);
        return result;
    }

    
    /**
     * Counts whatever the last verification left in the list. A run that fails while parsing
     * tokens keeps the ones parsed before the failure, and a run that fails at loading keeps the
     * previous run's list.
     */
    public final int getTimestampCount()
    {
        int result = 0;
        result = FTimestamps.getCount();
        return result;            
    }

    /**
     * Expects DER with exactly one top-level SEQUENCE (tag 48) holding exactly two children: an
     * AlgorithmIdentifier SEQUENCE and an OCTET STRING (tag 4). The algorithm OID and digest go
     * back through the first slot of each array. On any mismatch the result is false and both
     * outputs are left as they were.
     */
    protected final boolean parseMessageImprint(byte[] Imprint, byte[][] HashAlgOID, byte[][] Hash)
    {
        boolean result = false;
        TElASN1ConstrainedTag Tag = null, Seq = null;
        byte[] AlgID = new byte[0], AlgParams = new byte[0];
        int err = 0;
        result = false;
        Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            if (Tag.loadFromBuffer(Imprint) && (Tag.getCount() == 1) && Tag.getField(0).checkType((byte)48, true))
            {
                Seq = ((TElASN1ConstrainedTag)Tag.getField(0));
                if ((Seq.getCount() == 2) && (Seq.getField(0).checkType((byte)48, true)) && (Seq.getField(1).checkType((byte)4, false)))
                {
                    // Single-element arrays act as by-reference parameters for
                    // processAlgorithmIdentifier; the values are copied back out right after the
                    // call.
                    byte[][] AlgIDRef = new byte[][]{AlgID};
                    byte[][] AlgParamsRef = new byte[][]{AlgParams};
                    err = SBPKCS7Utils.processAlgorithmIdentifier(((TElASN1CustomTag)Seq.getField(0)), AlgIDRef, AlgParamsRef, false);
                    AlgID = AlgIDRef[0];
                    AlgParams = AlgParamsRef[0];
                    // Outputs are assigned only when the algorithm identifier parsed with code 0,
                    // so a caller never sees a half-filled pair.
                    if (err == 0)
                    {
                        HashAlgOID[0] = AlgID;
                        Hash[0] = ((TElASN1SimpleTag)Seq.getField(1)).getContent();
                        result = true;
                    }
                }
            }
        }
        finally
        {
            // Seq is a child of Tag, so freeing Tag here ends its use too; both outputs are taken
            // before this block runs.
            Object[] os = new Object[]{Tag};
            SBUtils.freeAndNil(os);
            Tag = (TElASN1ConstrainedTag)os[0];
        }
        return result;
    }

    /**
     * Returns 0 on success, 8198 if the message fails to load, 8230 if its content type ordinal is
     * not 8, and 8212 if an imprint's hash algorithm is unsupported. It returns 8218 when there
     * are no timestamps, a token fails to parse, an imprint fails to parse, or a hash does not
     * match. DataStream and OutStream may be null: the stream verify passes no DataStream, and
     * verifyDetached passes no OutStream.
     */
    protected final int internalVerify(TElStream InStream, TElStream DataStream, TElStream OutStream, long InCount, long DataCount)
    {
        int result = 0;
        byte[] Buf = new byte[0], Hash = new byte[0], MsgHash = new byte[0], HashAlg = new byte[0];
        byte[] Imprint = null;
        int index = 0, res = 0, readCount = 0;
        long Offset = 0;
        TElHashFunction HashFunc = null;
        TElPKCS7Message Msg = null;
        TElClientTSPInfo TSPInfo = null;
        SBUtils.checkLicenseKey();
        if (SBUtils.getVersion() != 0 || system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0) SBMessages.tickCounter();
        Msg = new TElPKCS7Message();
        try
        {
            // Any nonzero load code is replaced by 8198, so callers get a single code for load
            // failures.
            result = Msg.loadFromStream(InStream, (int)(InCount));
            if (result != 0)
            {
                result = 8198;
                return result;
            }
            if (Msg.getContentType().fpcOrdinal() != 8)
                result = 8230;
            else if (Msg.getTimestampedData().getTimestampCount() == 0)
                result = 8218;
            else
            {
                // These fields are set before any hash check, so they keep this message's values
                // even when verification later fails.
                FDataURI = SBUtils.stringOfBytes(Msg.getTimestampedData().getDataURI());
                FFileName = SBStrUtils.utf8ToStr(Msg.getTimestampedData().getFileName());
                FMediaType = SBUtils.stringOfBytes(Msg.getTimestampedData().getMediaType());
                // The list owns its entries, so each one is freed before the list is cleared.
                for (index = 0; index < FTimestamps.getCount(); index++)
                    ((TElClientTSPInfo)FTimestamps.getItem(index)).Free();
                FTimestamps.clear();
                {
                    index = 0;
                    int stop = Msg.getTimestampedData().getTimestampCount() - 1;
                    while (index <= stop)
                    {
                        // A token that fails to parse is freed here because it was never added to
                        // the list. The loop then stops, and earlier tokens stay in the list.
                        TSPInfo = new TElClientTSPInfo();
                        res = TSPInfo.parseCMS(Msg.getTimestampedData().getTimestamps(index).getEncodedTimestamp());
                        if (res != 0)
                        {
                            Object[] os = new Object[]{TSPInfo};
                            SBUtils.freeAndNil(os);
                            TSPInfo = (TElClientTSPInfo)os[0];
                            result = 8218;
                            return result;
                        }
                        FTimestamps.add_2(TSPInfo);
                        index++;
                    }
                }
                // each timestamp's imprint must match the hash of the preceding timestamp
                {
                    // Walks down from the last index to 1. With three timestamps it checks entry 2
                    // against the encoded entry 1, then entry 1 against entry 0. With a single
                    // timestamp the body never runs.
                    index = getTimestampCount() - 1;
                    int stop = 1;
                    if (index >= stop)
                        do
                        {
                            Imprint = getTimestamps(index).getMessageImprint();
                            byte[][] HashAlgRef = new byte[][]{HashAlg};
                            byte[][] MsgHashRef = new byte[][]{MsgHash};
                            boolean parsed = parseMessageImprint(Imprint, HashAlgRef, MsgHashRef);
                            HashAlg = HashAlgRef[0];
                            MsgHash = MsgHashRef[0];
                            if (!parsed)
                            {
                                result = 8218;
                                return result;
                            }
                            try
                            {
                                if (false)
                                    throw (EElHashFunctionUnsupportedError)null;
                                // A fresh hash function is built for each pair, using the
                                // algorithm named in that token's own imprint. It is freed in the
                                // finally below after a single digest.
                                HashFunc = new TElHashFunction(HashAlg, (TElCPParameters)null, FCryptoProviderManager, (TElCustomCryptoProvider)null);
                            }
                            catch (EElHashFunctionUnsupportedError e)
                            {
                                
                                result = 8212;
                                return result;
                            }
                            try
                            {
                                // Hashes the encoded value taken from the loaded message, not from
                                // the parsed TElClientTSPInfo.
                                Buf = Msg.getTimestampedData().getTimestamps(index - 1).getEncodedValue();
                                HashFunc.update(Buf, 0, (Buf != null) ? Buf.length : 0);
                                Hash = HashFunc.finish();
                            }
                            finally
                            {
                                Object[] os = new Object[]{HashFunc};
                                SBUtils.freeAndNil(os);
                                HashFunc = (TElHashFunction)os[0];
                            }
                            if (!SBUtils.compareContent(Hash, MsgHash))
                            {
                                result = 8218;
                                return result;
                            }
                            index--;
                        } while (!(index < stop));
                }
                // Only the first timestamp's imprint covers the data itself. The chain check above
                // ties every later token back to this one.
                Imprint = getTimestamps(0).getMessageImprint();
                byte[][] HashAlgRef = new byte[][]{HashAlg};
                byte[][] MsgHashRef = new byte[][]{MsgHash};
                boolean parsed = parseMessageImprint(Imprint, HashAlgRef, MsgHashRef);
                HashAlg = HashAlgRef[0];
                MsgHash = MsgHashRef[0];
                if (!parsed)
                {
                    result = 8218;
                    return result;
                }
                try
                {
                    if (false)
                        throw (EElHashFunctionUnsupportedError)null;
                    HashFunc = new TElHashFunction(HashAlg, (TElCPParameters)null, FCryptoProviderManager, (TElCustomCryptoProvider)null);
                }
                catch (EElHashFunctionUnsupportedError e)
                {
                    
                    result = 8212;
                    return result;
                }
                try
                {
                    // Metadata is fed to the hash first, and only when it is both available and
                    // flagged as hash-protected. The digest covers metadata followed by content,
                    // so this order must stay.
                    if (Msg.getTimestampedData().getMetaDataAvailable() && Msg.getTimestampedData().getHashProtected())
                    {
                        Buf = Msg.getTimestampedData().writeMetadata();
                        HashFunc.update(Buf, 0, (Buf != null) ? Buf.length : 0);
                    }
                    // Embedded content takes precedence, so DataStream is read only when the
                    // message has no content of its own.
                    if (Msg.getTimestampedData().getDataSource().getSize() > 0)
                    {
                        Offset = 0;
                        Buf = new byte[32768];
                        // Reads at an absolute Offset in 32768-byte chunks. For 70000 bytes the
                        // reads return 32768, 32768 and 4464, and Offset ends at 70000.
                        while (Msg.getTimestampedData().getDataSource().getSize() > Offset)
                        {
                            readCount = TSBInteger.assign(Msg.getTimestampedData().getDataSource().read(Buf, 0, (Buf != null) ? Buf.length : 0, Offset));
                            if (readCount <= 0)
                                continue;
                            HashFunc.update(Buf, 0, readCount);
                            Offset += readCount;
                            // A false return from doProgress ends the run through
                            // raiseCancelledByUserError. The finally below still frees the hash
                            // function and buffer.
                            if (!doProgress(Msg.getTimestampedData().getDataSource().getSize(), Offset))
                                raiseCancelledByUserError();
                        }
                    }
                    else if (DataStream != null)
                    {
                        Offset = 0;
                        // A DataCount of 0 means the rest of the stream from its current position.
                        // A 1000-byte stream at position 200 gives 800.
                        if (DataCount == 0)
                            DataCount = DataStream.getLength() - DataStream.getPosition();
                        Buf = new byte[32768];
                        for (;;)
                        {
                            if (DataCount <= Offset)
                                break;
                            // DataStream is read sequentially from wherever its position is. The
                            // loop stops when DataCount bytes have been counted or a read returns
                            // nothing.
                            readCount = DataStream.read(Buf, 0, (Buf != null) ? Buf.length : 0);
                            if (readCount <= 0)
                                break;
                            HashFunc.update(Buf, 0, readCount);
                            Offset += readCount;
                            if (!doProgress(DataCount, Offset))
                                raiseCancelledByUserError();
                        }
                    }
                    // With neither embedded content nor a DataStream, the digest covers only the
                    // protected metadata, if any.
                    Hash = HashFunc.finish();
                }
                finally
                {
                    // Runs on every exit, including cancellation, so the hash function and chunk
                    // buffer are always released.
                    Object[] os = new Object[]{HashFunc};
                    SBUtils.freeAndNil(os);
                    HashFunc = (TElHashFunction)os[0];
                    byte[][] BufRef = new byte[][]{Buf};
                    SBUtils.releaseArray(BufRef);
                    Buf = BufRef[0];
                }
                if (SBUtils.compareContent(Hash, MsgHash))
                {
                    // Content is copied out only when the digest matched, the message carries
                    // embedded content, and an OutStream was given. A detached check therefore
                    // writes nothing.
                    if ((Msg.getTimestampedData().getDataSource().getSize() > 0) && (OutStream != null))
                    {
                        Offset = 0;
                        Buf = new byte[32768];
                        try
                        {
                            for (;;)
                            {
                                if (Msg.getTimestampedData().getDataSource().getSize() > Offset)
                                    ;
                                else
                                    break;
                                readCount = TSBInteger.assign(Msg.getTimestampedData().getDataSource().read(Buf, 0, (Buf != null) ? Buf.length : 0, Offset));
                                if (readCount <= 0)
                                    continue;
                                OutStream.write(Buf, 0, readCount);
                                Offset += readCount;
                            }
                        }
                        finally
                        {
                            byte[][] BufRef = new byte[][]{Buf};
                            SBUtils.releaseArray(BufRef);
                            Buf = BufRef[0];
                        }
                    }
                    result = 0;
                    return result;
                }
                else
                {
                    result = 8218;
                    return result;
                }
            }
        }
        finally
        {
            // The message is freed on every return path. The parsed TElClientTSPInfo objects are
            // separate and stay in FTimestamps.
            Object[] os = new Object[]{Msg};
            SBUtils.freeAndNil(os);
            Msg = (TElPKCS7Message)os[0];
        }
        return result;
    }

    
    
    
    public TElMessageTimestampVerifier(TObject AOwner)
    {
        super();
    }

    public TElMessageTimestampVerifier()
    {
      super();
    }

    /**
     * Frees each TElClientTSPInfo before the list itself, because the list holds owned objects;
     * then the parent's Destroy runs.
     */
    @Override
    public void Destroy()
    {
        int index = 0;
        {
            index = 0;
            int stop = FTimestamps.getCount() - 1;
            if (index <= stop)
                do
                {
                    ((TElClientTSPInfo)FTimestamps.getItem(index)).Free();
                    index++;
                } while (!(index > stop));
        }
        Object[] os = new Object[]{FTimestamps};
        SBUtils.freeAndNil(os);
        FTimestamps = (ArrayList)os[0];
        super.Destroy();
    }

    /**
     * OutSize is in/out: on entry it is OutBuffer's capacity, and on exit it is the output length.
     * If the capacity is below the input length, OutSize becomes the input length and 8196 is
     * returned before any parsing. For example, a 500-byte input with OutSize 100 sets OutSize to
     * 500.
     */
    public int verify(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize)
    {
        int result = 0;
        TElMemoryStream InStream = null;
        TElMemoryStream OutStream = null;
        if (TSBInteger.lower(OutSize, (InBuffer != null) ? InBuffer.length : 0))
        {
            TSBInteger.assign((InBuffer != null) ? InBuffer.length : 0).fpcDeepCopy(OutSize);
            result = 8196;
            return result;
        }
        InStream = new TElMemoryStream();
        OutStream = new TElMemoryStream();
        try
        {
            InStream.write(InBuffer, 0, (InBuffer != null) ? InBuffer.length : 0);
            InStream.setPosition(0);
            result = verify(InStream, OutStream, 0);
            if (result == 0)
            {
                // Output can only be as long as the embedded content. Here a result that still
                // exceeds the capacity reports its real length with 8196, and OutBuffer is not
                // touched.
                if (TSBInteger.greater(TSBInteger.assign((int)(OutStream.getLength())), OutSize))
                {
                    TSBInteger.assign((int)(OutStream.getLength())).fpcDeepCopy(OutSize);
                    result = 8196;
                }
                else
                {
                    TSBInteger.assign((int)(OutStream.getLength())).fpcDeepCopy(OutSize);
                    OutStream.setPosition(0);
                    // OutBuffer must hold at least OutSize bytes, which has just been set to the
                    // output length.
                    OutStream.read(OutBuffer, 0, TSBInteger.assign(OutSize));
                }
            }
        }
        finally
        {
            Object[] os = new Object[]{InStream};
            SBUtils.freeAndNil(os);
            InStream = (TElMemoryStream)os[0];
            Object[] os1 = new Object[]{OutStream};
            SBUtils.freeAndNil(os1);
            OutStream = (TElMemoryStream)os1[0];
        }
        return result;
    }

    /**
     * Works on a copy of the input slice and a temporary output sized to the given capacity.
     * Results are copied to OutBuffer at OutStartIndex only on success; on 8196, OutSize carries
     * the required size.
     */
    public final int verify(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize)
    {
        int result = 0;
        byte[] TmpBufIn = new byte[0], TmpBufOut = new byte[0];
        TmpBufIn = SBUtils.cloneArray(InBuffer, InStartIndex, InSize);
        try
        {
            TmpBufOut = new byte[TSBInteger.assign(OutSize)];
            result = verify(TmpBufIn, TmpBufOut, OutSize);
            if (result == 0)
                SBUtils.sbMove(TmpBufOut, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
        }
        finally
        {
            byte[][] TmpBufInRef = new byte[][]{TmpBufIn};
            byte[][] TmpBufOutRef = new byte[][]{TmpBufOut};
            SBUtils.releaseArrays(TmpBufInRef, TmpBufOutRef);
            TmpBufIn = TmpBufInRef[0];
            TmpBufOut = TmpBufOutRef[0];
        }
        return result;
    }

    /**
     * Passes counts of 0. For the data that means the whole DataStream from position 0, as
     * internalVerify treats a DataCount of 0.
     */
    public int verifyDetached(byte[] Buffer, byte[] Data)
    {
        int result = 0;
        TElMemoryStream InStream = null;
        TElMemoryStream DataStream = null;
        InStream = new TElMemoryStream();
        DataStream = new TElMemoryStream();
        try
        {
            InStream.write(Buffer, 0, (Buffer != null) ? Buffer.length : 0);
            InStream.setPosition(0);
            DataStream.write(Data, 0, (Data != null) ? Data.length : 0);
            DataStream.setPosition(0);
            result = verifyDetached(InStream, DataStream, 0, 0);
        }
        finally
        {
            Object[] os = new Object[]{InStream};
            SBUtils.freeAndNil(os);
            InStream = (TElMemoryStream)os[0];
            Object[] os1 = new Object[]{DataStream};
            SBUtils.freeAndNil(os1);
            DataStream = (TElMemoryStream)os1[0];
        }
        return result;
    }

    /**
     * Copies both slices, then uses the whole-array overload; the copies are released whether or
     * not verification succeeds.
     */
    public final int verifyDetached(byte[] Buffer, int Index, int Size, byte[] DataBuffer, int DataIndex, int DataSize)
    {
        int result = 0;
        byte[] TmpBuf = new byte[0], TmpData = new byte[0];
        TmpBuf = SBUtils.cloneArray(Buffer, Index, Size);
        try
        {
            TmpData = SBUtils.cloneArray(DataBuffer, DataIndex, DataSize);
            result = verifyDetached(TmpBuf, TmpData);
        }
        finally
        {
            byte[][] TmpBufRef = new byte[][]{TmpBuf};
            byte[][] TmpDataRef = new byte[][]{TmpData};
            SBUtils.releaseArrays(TmpBufRef, TmpDataRef);
            TmpBuf = TmpBufRef[0];
            TmpData = TmpDataRef[0];
        }
        return result;
    }

    /**
     * Needs no instance state. It returns true only if the buffer loads, the content type ordinal
     * is 8, and the message has no embedded content. Only then are DataURI and FileName filled;
     * otherwise they are left unchanged.
     */
    public static boolean isTimestampDetached(byte[] Timestamp, TSBString DataURI, TSBString FileName)
    {
        boolean result = false;
        TElPKCS7Message Msg = null;
        int res = 0;
        Msg = new TElPKCS7Message();
        result = false;
        try
        {
            res = Msg.loadFromBuffer(Timestamp);
            if (res == 0)
                if (Msg.getContentType().fpcOrdinal() == 8)
                    if (Msg.getTimestampedData().getDataSource().getSize() == 0)
                    {
                        result = true;
                        TSBString.assign(SBUtils.stringOfBytes(Msg.getTimestampedData().getDataURI())).fpcDeepCopy(DataURI);
                        TSBString.assign(SBStrUtils.utf8ToStr(Msg.getTimestampedData().getFileName())).fpcDeepCopy(FileName);
                    }
        }
        finally
        {
            Object[] os = new Object[]{Msg};
            SBUtils.freeAndNil(os);
            Msg = (TElPKCS7Message)os[0];
        }
        return result;
    }

    /**
     * Copies the slice StartIndex..StartIndex+Size first, then applies the whole-buffer check to
     * the copy.
     */
    public static boolean isTimestampDetached(byte[] Timestamp, int StartIndex, int Size, TSBString DataURI, TSBString FileName)
    {
        byte[] TmpBufSig = new byte[0];
        boolean result = false;
        TmpBufSig = SBUtils.cloneArray(Timestamp, StartIndex, Size);
        try
        {
            result = isTimestampDetached(TmpBufSig, DataURI, FileName);
        }
        finally
        {
            byte[][] TmpBufSigRef = new byte[][]{TmpBufSig};
            SBUtils.releaseArray(TmpBufSigRef);
            TmpBufSig = TmpBufSigRef[0];
        }
        return result;
    }

    /**
     * Same checks as the buffer form, but Count is passed to loadFromStream after a cast to int.
     */
    public static boolean isTimestampDetached(TElStream Timestamp, TSBString DataURI, TSBString FileName, long Count)
    {
        boolean result = false;
        TElPKCS7Message Msg = null;
        int res = 0;
        Msg = new TElPKCS7Message();
        result = false;
        try
        {
            res = Msg.loadFromStream(Timestamp, (int)(Count));
            if (res == 0)
                if (Msg.getContentType().fpcOrdinal() == 8)
                    if (Msg.getTimestampedData().getDataSource().getSize() == 0)
                    {
                        result = true;
                        TSBString.assign(SBUtils.stringOfBytes(Msg.getTimestampedData().getDataURI())).fpcDeepCopy(DataURI);
                        TSBString.assign(SBStrUtils.utf8ToStr(Msg.getTimestampedData().getFileName())).fpcDeepCopy(FileName);
                    }
        }
        finally
        {
            Object[] os = new Object[]{Msg};
            SBUtils.freeAndNil(os);
            Msg = (TElPKCS7Message)os[0];
        }
        return result;
    }

    /**
     * Embedded-content form: passes no data stream, so the digest uses content stored in the
     * message.
     */
    public final int verify(TElStream InStream, TElStream OutStream, long InCount)
    {
        int result = 0;
        result = internalVerify(InStream, null, OutStream, InCount, 0);
        return result;
    }

    /**
     * Detached form: passes no output stream, so nothing is written even when the check succeeds.
     */
    public final int verifyDetached(TElStream InStream, TElStream DataStream, long InCount, long DataCount)
    {
        int result = 0;
        result = internalVerify(InStream, DataStream, null, InCount, DataCount);
        return result;
    }

    /**
     * Public form of getTimestamp, with the same null result for out-of-range indexes.
     */
    public final TElClientTSPInfo getTimestamps(int Index)
    {
        TElClientTSPInfo result = null;
        result = getTimestamp(Index);
        return result;
    }

    /**
     * Returns the value stored by the last verification that got past the content type check;
     * empty before that.
     */
    public String getDataURI()
    {
        String result = "";
        result = FDataURI;
        return result;
    }

    public String getFileName()
    {
        String result = "";
        result = FFileName;
        return result;
    }

    public String getMediaType()
    {
        String result = "";
        result = FMediaType;
        return result;
    }

    
    /**
     * These three fields are written only by internalVerify and read only through the getters
     * above.
     */
    String FDataURI = SBStrUtils.EmptyString;
    String FFileName = SBStrUtils.EmptyString;
    String FMediaType = SBStrUtils.EmptyString;
    /**
     * Holds the timestamps of the most recent call; internalVerify replaces the list on each call.
     */
    ArrayList FTimestamps = new ArrayList();

    static
    {
            fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
        
    }
}
