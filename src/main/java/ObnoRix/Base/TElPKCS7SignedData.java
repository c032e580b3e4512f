/*
 * Holds the parts of a PKCS#7 SignedData structure and turns them into cached encoded blocks for
 * the owning TElPKCS7Message. The parts are signers, certificate, CRL and OCSP storages, and a
 * list of TElASN1DataSource content parts. getContent joins all the content parts, while
 * getDataSource exposes only the first part and creates it if none exist. preSerialize drives
 * serializeCertsAndCRLs and serializeEnvelopedContent, which fill the encoded certificate and CRL
 * caches and the bytes that go before and after the content; two write-event handlers record where
 * the content sits in a temporary stream. saveToBuffer and saveToStream hand the whole encoding to
 * the owner's saveSignedData, so FOwner must be set before any of these calls.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7SignedData extends org.freepascal.rtl.TObject implements IElPKCS7SignedDataCommon
{
    
    /**
     * Only read and written through getVersion and setVersion in this class.
     */
    int FVersion;

    /**
     * Owns its TElPKCS7Signer entries: removeSigner and Destroy free each one before dropping it
     * from the list.
     */
    ArrayList FSignerList;

    TElMemoryCertStorage FCertStorage;

    TElMemoryCRLStorage FCRLStorage;

    TElOCSPResponseStorage FOCSPStorage;

    /**
     * Not assigned in this class, yet the serialize and save methods call into it, so whoever
     * builds this object must set it first.
     */
    TElPKCS7Message FOwner;

    /**
     * DER block tagged [0] that serializeCertsAndCRLs builds from FCertStorage; it is empty when
     * the storage holds no certificates.
     */
    byte[] FEncodedCertificates;

    /**
     * DER block tagged [1] built from the CRL and OCSP storages; it is empty when FCRLStorage is
     * empty.
     */
    byte[] FEncodedCRLs;

    /**
     * Encoded bytes that come before the content octets, so the content can be written between
     * this prefix and the postfix without being encoded again.
     */
    byte[] FEnvelopedContentPrefix;

    byte[] FEnvelopedContentPostfix;

    byte[] FContentType;

    /**
     * Owns its TElASN1DataSource entries; clearContentParts and Destroy free them.
     */
    ArrayList FContentParts;

    /**
     * Exists only while serializeEnvelopedContent is saving; the write handlers read its position,
     * and it is freed and set to null in that method's finally block.
     */
    TElMemoryStream FCurrContentSerializationStream;

    /**
     * Stream offset where the content bytes begin, set by handleContentTagContentWriteBegin; it is
     * reset to 0 before each run so a previous value cannot carry over.
     */
    long FCurrContentSerializationStartOffset;

    long FCurrContentSerializationEndOffset;

    boolean FIsMultipart;

    byte[] FRawMultipartContent;

    /**
     * Content of this PKCS7 structure should be stored in a cached, precalculated
     * form, suitable for immediate output.
     * 
     */
    boolean FPreserveCachedContent;

    /**
     * Cached elements of this PKCS7 structure should be preserved.
     * 
     */
    boolean FPreserveCachedElements;

    /**
     * Copies the given source into a new TElASN1DataSource, so the list owns its own object and
     * the caller keeps ownership of the argument; returns what add_2 reports for the new entry.
     */
    final int addContentPart(TElASN1DataSource DataSource)
    {
        int index = 0;
        int i = 0;
        Object dataSource = null;
        dataSource = new TElASN1DataSource();
        DataSource.clone((TElASN1DataSource) dataSource);
        i = FContentParts.add_2((TElASN1DataSource) dataSource);
        return i;
    }

    /**
     * Appends a part initialised from the whole data array.
     */
    final int addContentPart(byte[] data)
    {
        int index = 0;
        int i = 0;
        Object dataSource = null;
        dataSource = new TElASN1DataSource();
        ((TElASN1DataSource) dataSource).init(data);
        i = FContentParts.add_2((TElASN1DataSource) dataSource);
        return i;
    }

    /**
     * Appends a part initialised over size bytes of buffer starting at startIndex.
     */
    final int addContentPart(byte[] buffer, int startIndex, int size)
    {
        int index = 0;
        int i = 0;
        TElASN1DataSource dataSource = null;
        dataSource = new TElASN1DataSource();
        dataSource.init(buffer,startIndex,size);
        i = FContentParts.add_2((TElASN1DataSource) dataSource);
        return i;
    }

    public final TElMemoryCertStorage getCertificates()
    {
        TElMemoryCertStorage retVal = null;
        retVal = FCertStorage;
        return retVal;
    }

    public final TElMemoryCRLStorage getCRLs()
    {
        TElMemoryCRLStorage retVal = null;
        retVal = FCRLStorage;
        return retVal;
    }

    public final TElOCSPResponseStorage getOCSPs()
    {
        TElOCSPResponseStorage retVal = null;
        retVal = FOCSPStorage;
        return retVal;
    }

    public final byte[] getEncodedCertificates()
    {
        // The empty array is overwritten at once, so a null field comes back as null.
        byte[] retVal = new byte[0];
        retVal = FEncodedCertificates;
        return retVal;
    }

    public final byte[] getEncodedCRLs()
    {
        byte[] retVal = new byte[0];
        retVal = FEncodedCRLs;
        return retVal;
    }

    public final byte[] getEnvelopedContentPrefix()
    {
        byte[] retVal = new byte[0];
        retVal = FEnvelopedContentPrefix;
        return retVal;
    }

    public final byte[] getEnvelopedContentPostfix()
    {
        byte[] retVal = new byte[0];
        retVal = FEnvelopedContentPostfix;
        return retVal;
    }

    /**
     * The unused local index has no effect on the result.
     */
    public final int getSignerCount()
    {
        int index = 0;

        int retVal = 0;
        retVal = FSignerList.getCount();
        return retVal;
    }

    public final int getContentPartCount()
    {
        int index = 0;

        int retVal = 0;
        retVal = FContentParts.getCount();
        return retVal;
    }

    /**
     * Contains PKCS7 data being signed (not the signature).
     * This is essentially the <b>Content</b> member of PKCS7 SignedData
     * structure.
     * 
     */
    public final byte[] getContent()
    {
        // Starts from an empty array, so with no content parts the result is empty.
        byte[] retVal = new byte[0];
        byte[] tmp = new byte[0];
        int i = 0;
        retVal = SBUtils.emptyArray();
        int stop = getContentPartCount() - 1;
        // Joins the parts in list order: parts of 3 and 5 bytes give an 8-byte result, with the
        // first part's bytes first.
        for (i = 0; i <= stop; i++)
        {
            // Keeps the array built so far so it can be released once the longer concatenation has
            // replaced it.
            tmp = retVal;
            retVal = SBUtils.sbConcatArrays(retVal, getContentPart(i).toBuffer());
            byte[][] tmpRef = new byte[][]{tmp};
            SBUtils.releaseArray(tmpRef);
            tmp = tmpRef[0];
        }
        return retVal;
    }

    public final void setContent(byte[] value)
    {
        // Frees and removes every existing part first, so the content ends up as exactly one part
        // holding value.
        clearContentParts();
        addContentPart(value);
    }

    public final TElASN1DataSource getDataSource()
    {
        TElASN1DataSource retVal = null;
        Object dataSource = null;
        // Has a side effect: on an empty list it appends an empty part, so afterwards
        // getContentPartCount returns 1 and the caller always gets part 0.
        if (getContentPartCount() == 0)
        {
            FContentParts.add_2((TElASN1DataSource) new TElASN1DataSource());
        }
        retVal = getContentPart(0);
        return retVal;
    }

    public final byte[] getContentType()
    {
        byte[] retVal = new byte[0];
        retVal = FContentType;
        return retVal;
    }

    public final void setContentType(byte[] v)
    {
        // Stores a copy, so later changes to the caller's array do not alter the stored content
        // type.
        FContentType = SBUtils.cloneArray(v);
    }

    final void serializeCertsAndCRLs()
    {
        byte[] buf = new byte[0];
        Object ms = null;
        int size = 0;
        // The early return needs two things: at least one cache is non-empty, and
        // FPreserveCachedElements is set. Otherwise both blocks are rebuilt from the storages.
        if ((((FEncodedCertificates != null) ? FEncodedCertificates.length : 0) > 0) || (((FEncodedCRLs != null) ? FEncodedCRLs.length : 0) > 0))
        {
            // already serialized
            if (FPreserveCachedElements)
                return;
        }
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try


        {
            if (FCertStorage.getCount() <= 0)
            {
                FEncodedCertificates = SBUtils.emptyArray();
            }
            else
            {
                // The owner writes the certificate fields into tag; the tag id is then set to
                // 0xA0, the context-specific constructed [0] that PKCS#7 uses for certificates.
                FOwner.saveCertificates(FCertStorage, tag);
                tag.setTagId((byte)160);
                // Two-pass encoding: the first call with a zero size reports the needed length in
                // sizeRef, the array is given that length and written, then trimmed to the size
                // the second call reports.
                size = 0;
                byte[][] bufRef = new byte[][]{buf};
                int[] sizeRef = new int[]{size};
                tag.saveToBuffer(bufRef,0, sizeRef);
                buf = bufRef[0];
                size = sizeRef[0];
                buf = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(buf, new byte[size], false, true);
                bufRef = new byte[][]{buf};
                sizeRef = new int[]{size};
                tag.saveToBuffer(bufRef,0, sizeRef);
                buf = bufRef[0];
                size = sizeRef[0];
                buf = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(buf, new byte[size], false, true);
                FEncodedCertificates = SBUtils.cloneArray(buf);
            }
            // The same tag object is reused for CRLs, so it must be emptied first; otherwise the
            // certificate fields would be encoded inside the CRL block.
            tag.clear();
            if (FCRLStorage.getCount() <= 0)
            {
                FEncodedCRLs = SBUtils.emptyArray();
            }
            else
            {
                // The OCSP storage is passed along with the CRLs, so whatever the owner writes
                // from it lands in the same [1] block, tag id 0xA1.
                FOwner.saveCRLs(FCRLStorage, FOCSPStorage, tag);
                tag.setTagId((byte)161);
                size = 0;
                byte[][] bufRef = new byte[][]{buf};
                int[] sizeRef = new int[]{size};
                tag.saveToBuffer(bufRef,0, sizeRef);
                buf = bufRef[0];
                size = sizeRef[0];
                buf = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(buf, new byte[size], false, true);
                bufRef = new byte[][]{buf};
                sizeRef = new int[]{size};
                tag.saveToBuffer(bufRef,0, sizeRef);
                buf = bufRef[0];
                size = sizeRef[0];
                buf = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(buf, new byte[size], false, true);
                FEncodedCRLs = SBUtils.cloneArray(buf);
            }
        }
        finally
        {
            Object[] tagRef = new Object[]{tag};
            SBUtils.freeAndNil(tagRef);
            tag = (TElASN1ConstrainedTag) tagRef[0];
        }
    }

    /**
     * Builds a SEQUENCE with tag 0x30 that holds the content-type OID (tag 6) and, when content
     * exists, the content field. It splits the encoding into FEnvelopedContentPrefix and
     * FEnvelopedContentPostfix around the content bytes.
     */
    final void serializeEnvelopedContent()
    {
        byte[] prefix = new byte[0];
        byte[] postfix = new byte[0];
        Object cTagSeq = null;
        TElASN1ConstrainedTag cTag = null;
        TElASN1SimpleTag sTag = null;
        int size = 0;
        cTagSeq = TElASN1ConstrainedTag.createInstance();
        try


        {
            ((TElASN1ConstrainedTag) cTagSeq).setTagId((byte)48);
            sTag = (TElASN1SimpleTag) (((TElASN1ConstrainedTag) cTagSeq).getField(((TElASN1ConstrainedTag) cTagSeq).addField(false)));
            sTag.setTagId((byte)6);
            // An empty or null FContentType falls back to the PKCS#7 data OID.
            if ((((FContentType != null) ? FContentType.length : 0) <= 0))
            {
                sTag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
            }
            else
                {
                    sTag.setContent(SBUtils.cloneArray(FContentType));
                }
            // Calling getDataSource here creates an empty first part if none exists. With no
            // content, the whole encoding becomes the prefix and the postfix is empty.
            if (getDataSource().getSize() <= 0)
            {
                ((TElASN1ConstrainedTag) cTagSeq).setUndefSize(FOwner.getUseUndefSize());
                size = 0;
                byte[][] prefixRef = new byte[][]{prefix};
                int[] sizeRef = new int[]{size};
                ((TElASN1ConstrainedTag) cTagSeq).saveToBuffer(prefixRef,0, sizeRef);
                prefix = prefixRef[0];
                size = sizeRef[0];
                prefix = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(prefix, new byte[size], false, true);
                prefixRef = new byte[][]{prefix};
                sizeRef = new int[]{size};
                ((TElASN1ConstrainedTag) cTagSeq).saveToBuffer(prefixRef,0, sizeRef);
                prefix = prefixRef[0];
                size = sizeRef[0];
                prefix = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(prefix, new byte[size], false, true);
                FEnvelopedContentPrefix = SBUtils.cloneArray(prefix);
                FEnvelopedContentPostfix = SBUtils.emptyArray();
            }
            else
            {
                // Explicit form: a constructed [0] (0xA0) wraps an OCTET STRING (tag 4) holding
                // the content. Implicit form: a simple [0] tag holds the content directly.
                if (!(FOwner.getUseImplicitContent()))
                {
                    cTag = (TElASN1ConstrainedTag) (((TElASN1ConstrainedTag) cTagSeq).getField(((TElASN1ConstrainedTag) cTagSeq).addField(true)));
                    cTag.setTagId((byte)160);
                    cTag.setUndefSize(FOwner.getUseUndefSize());
                    sTag = (TElASN1SimpleTag) (cTag.getField(cTag.addField(false)));
                    sTag.setTagId((byte)4);
                    getDataSource().cloneVirtual(sTag.getDataSource());
                }
                else
                {
                    sTag = (TElASN1SimpleTag) (((TElASN1ConstrainedTag) cTagSeq).getField(((TElASN1ConstrainedTag) cTagSeq).addField(false)));
                    sTag.setTagId((byte)160);
                    getDataSource().cloneVirtual(sTag.getDataSource());
                }
                // The handlers are bound by method name, so renaming
                // handleContentTagContentWriteBegin or handleContentTagContentWriteEnd breaks this
                // binding at run time.
                sTag.setOnContentWriteBegin((TNotifyEvent) new TNotifyEvent(this, "handleContentTagContentWriteBegin", new Class[]{TObject.class}));
                sTag.setOnContentWriteEnd((TNotifyEvent) new TNotifyEvent(this, "handleContentTagContentWriteEnd", new Class[]{TObject.class}));
                // Marks the cloned content source so its data is skipped when written; the begin
                // and end events still mark where the content belongs.
                sTag.getDataSource().setSkipVirtualData(true);
                ((TElASN1ConstrainedTag) cTagSeq).setUndefSize(FOwner.getUseUndefSize());
                FCurrContentSerializationStartOffset = 0;
                FCurrContentSerializationEndOffset = 0;
                FCurrContentSerializationStream = new TElMemoryStream();
                try


                {
                    ((TElASN1ConstrainedTag) cTagSeq).saveToStream(FCurrContentSerializationStream);
                    // The prefix is the first StartOffset bytes of the stream and the postfix runs
                    // from EndOffset to the end. For example, a 120-byte stream with offsets 20
                    // and 100 gives a 20-byte prefix and a 20-byte postfix.
                    prefix = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(prefix, new byte[(int) FCurrContentSerializationStartOffset], false, true);
                    FCurrContentSerializationStream.setPosition(0);
                    FCurrContentSerializationStream.read(prefix, 0, ((prefix != null) ? prefix.length : 0));
                    postfix = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(postfix, new byte[(int) (FCurrContentSerializationStream.getLength() - FCurrContentSerializationEndOffset)], false, true);
                    FCurrContentSerializationStream.setPosition(FCurrContentSerializationEndOffset);
                    FCurrContentSerializationStream.read(postfix, 0, ((postfix != null) ? postfix.length : 0));
                    FEnvelopedContentPrefix = SBUtils.cloneArray(prefix);
                    FEnvelopedContentPostfix = SBUtils.cloneArray(postfix);
                }
                finally
                {
                    // Freeing through the ref also sets the field to null, so the handlers cannot
                    // be used after this method returns.
                    Object[] streamRef = new Object[]{FCurrContentSerializationStream};
                    SBUtils.freeAndNil(streamRef);
                    FCurrContentSerializationStream = (TElMemoryStream) streamRef[0];
                }
            }
        }
        finally
        {
            Object[] cTagSeqRef = new Object[]{cTagSeq};
            SBUtils.freeAndNil(cTagSeqRef);
            cTagSeq = cTagSeqRef[0];
        }
    }

    /**
     * Called during saveToStream just before the content tag's data is written, so the stream
     * position marks the first content byte.
     */
    final void handleContentTagContentWriteBegin(org.freepascal.rtl.TObject sender)
    {
        FCurrContentSerializationStartOffset = FCurrContentSerializationStream.getPosition();
    }

    /**
     * Called just after the content data is written, so the position marks the first byte of the
     * postfix.
     */
    final void handleContentTagContentWriteEnd(org.freepascal.rtl.TObject sender)
    {
        FCurrContentSerializationEndOffset = FCurrContentSerializationStream.getPosition();
    }

    /**
     * The index goes straight to the list's getItem with no check here.
     */
    public final TElPKCS7Signer getSigner(int index)
    {
        TElPKCS7Signer retVal = null;
        retVal = (TElPKCS7Signer) FSignerList.getItem(index);
        return retVal;
    }

    public final TElASN1DataSource getContentPart(int index)
    {
        TElASN1DataSource retVal = null;
        retVal = (TElASN1DataSource) FContentParts.getItem(index);
        return retVal;
    }

    /**
     * Creates empty storages and lists and clears both preserve flags. FOwner and FVersion keep
     * their Java defaults.
     */
    public TElPKCS7SignedData()
    {
        FCertStorage = new TElMemoryCertStorage(null);
        FCRLStorage = new TElMemoryCRLStorage();
        FOCSPStorage = new TElOCSPResponseStorage();
        FSignerList = new ArrayList();
        FContentParts = new ArrayList();
        FIsMultipart = false;
        FRawMultipartContent = new byte[0];
        FPreserveCachedContent = false;
        FPreserveCachedElements = false;
    }

    @Override
    public void Destroy()
    {
        TElPKCS7Signer o;
        // Parts are freed before their list, because freeing the list first would lose the
        // references to them.
        clearContentParts();
        Object[] ref = new Object[]{FContentParts};
        SBUtils.freeAndNil(ref);
        FContentParts = (ArrayList) ref[0];
        ref = new Object[]{FCertStorage};
        SBUtils.freeAndNil(ref);
        FCertStorage = (TElMemoryCertStorage) ref[0];
        ref = new Object[]{FCRLStorage};
        SBUtils.freeAndNil(ref);
        FCRLStorage = (TElMemoryCRLStorage) ref[0];
        ref = new Object[]{FOCSPStorage};
        SBUtils.freeAndNil(ref);
        FOCSPStorage = (TElOCSPResponseStorage) ref[0];
        // free signers
        while (FSignerList.getCount() > 0)
        {
            o = (TElPKCS7Signer) FSignerList.getItem(0);
            o.Free();
            FSignerList.removeAt(0);
        }
        ref = new Object[]{FSignerList};
        SBUtils.freeAndNil(ref);
        FSignerList = (ArrayList) ref[0];
        byte[][] certsRef = new byte[][]{FEncodedCertificates};
        byte[][] crlsRef = new byte[][]{FEncodedCRLs};
        byte[][] prefixRef = new byte[][]{FEnvelopedContentPrefix};
        byte[][] postfixRef = new byte[][]{FEnvelopedContentPostfix};
        byte[][] contentTypeRef = new byte[][]{FContentType};
        byte[][] rawMultipartRef = new byte[][]{FRawMultipartContent};
        // Releases every cached byte array through ref holders and writes the returned values back
        // to the fields.
        SBUtils.releaseArrays(certsRef, crlsRef, prefixRef, postfixRef, contentTypeRef, rawMultipartRef);
        FEncodedCertificates = certsRef[0];
        FEncodedCRLs = crlsRef[0];
        FEnvelopedContentPrefix = prefixRef[0];
        FEnvelopedContentPostfix = postfixRef[0];
        FContentType = contentTypeRef[0];
        FRawMultipartContent = rawMultipartRef[0];
        super.Destroy();
    }

    /**
     * Appends an empty content part and returns the add_2 result for it.
     */
    public final int addContentPart()
    {
        int index = 0;

        int retVal = 0;
        retVal = FContentParts.add_2((TElASN1DataSource) new TElASN1DataSource());
        return retVal;
    }

    public final void clearContentParts()
    {
        int index = 0;
        // Each part is freed before clear() so the list never holds freed objects.
        for (int stop = FContentParts.getCount() - 1, i = 0; i <= stop; i++)
        {
            ((TElASN1DataSource) FContentParts.getItem(i)).Free();
        }
        FContentParts.clear();
    }

    public final int addSigner()
    {
        int index = 0;

        int retVal = 0;
        // The new signer belongs to the list, and removeSigner or Destroy frees it.
        retVal = FSignerList.add_2((TElPKCS7Signer) new TElPKCS7Signer());
        return retVal;
    }

    public final boolean removeSigner(int index)
    {
        boolean retVal = false;
        // Only the upper bound is tested: an index equal to or above the count returns false and
        // changes nothing.
        if (FSignerList.getCount() <= index)
        {
            retVal = false;
        }
        else
        {
            ((TElPKCS7Signer) FSignerList.getItem(index)).Free();
            FSignerList.removeAt(index);
            retVal = true;
        }
        return retVal;
    }

    /**
     * On entry size[0] is the room available in buffer[0] from startIndex. It returns false
     * without touching size when the owner adds no field. Otherwise size[0] becomes what the
     * field's saveToBuffer reports.
     */
    public final boolean saveToBuffer(byte[][] buffer, int startIndex, int[] size)
    {
        byte[] buf = new byte[0];
        boolean retVal = false;
        Object tag = null;
        retVal = false;
        tag = TElASN1ConstrainedTag.createInstance();
        try


        {
            FOwner.saveSignedData((TElASN1ConstrainedTag) tag);
            if (((TElASN1ConstrainedTag) tag).getCount() > 0)
            {
                // Encodes into a temporary array of the caller's size. Only on success are the
                // reported size[0] bytes copied into buffer[0] at startIndex: with size 100 and an
                // 80-byte encoding, 80 bytes are copied and size becomes 80.
                buf = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(buf, new byte[size[0]], false, true);
                byte[][] bufRef = new byte[][]{buf};
                int[] sizeRef = new int[]{size[0]};
                retVal = ((TElASN1ConstrainedTag) tag).getField(0).saveToBuffer(bufRef,sizeRef);
                buf = bufRef[0];
                size[0] = sizeRef[0];
                if (retVal)
                    SBUtils.sbMove(buf, 0, buffer[0], startIndex, size[0]);
                bufRef = new byte[][]{buf};
                SBUtils.releaseArray(bufRef);
                buf = bufRef[0];
            }
        }
        finally
        {
            Object[] tagRef = new Object[]{tag};
            SBUtils.freeAndNil(tagRef);
            tag = tagRef[0];
        }
        return retVal;
    }

    /**
     * Bridges a TSBInteger size holder to the int-array form and copies the resulting size back
     * into the holder.
     */
    public final boolean saveToBuffer(byte[] buffer, int startIndex, TSBInteger size)
    {
        boolean retVal = false;
        int tmp = 0;
        tmp = size.value;
        byte[][] bufferRef = new byte[][]{buffer};
        int[] tmpRef = new int[]{tmp};
        retVal = saveToBuffer(bufferRef,startIndex, tmpRef);
        buffer = bufferRef[0];
        tmp = tmpRef[0];
        size.value = tmp;
        return retVal;
    }

    public final void saveToStream(TElStream stream)
    {
        Object tag = null;
        tag = TElASN1ConstrainedTag.createInstance();
        try


        {
            // The owner fills tag and only its first field is written, so if the owner adds
            // nothing, nothing reaches the stream.
            FOwner.saveSignedData((TElASN1ConstrainedTag) tag);
            if (((TElASN1ConstrainedTag) tag).getCount() > 0)
            {
                ((TElASN1ConstrainedTag) tag).getField(0).saveToStream(stream);
            }
        }
        finally
        {
            Object[] tagRef = new Object[]{tag};
            SBUtils.freeAndNil(tagRef);
            tag = tagRef[0];
        }
    }

    /**
     * The two flags act independently; when both are set, certificates and CRLs are serialized
     * before the content.
     */
    public final void preSerialize(boolean serializeContent, boolean serializeCertsAndCrls)
    {
        if (serializeCertsAndCrls)
            serializeCertsAndCRLs();
        if (serializeContent)
            serializeEnvelopedContent();
    }

    public int getVersion()
    {
        int retVal = 0;
        retVal = FVersion;
        return retVal;
    }

    public void setVersion(int value)
    {
        FVersion = value;
    }

    /**
     * Set to false in the constructor and never changed here.
     */
    public boolean getIsMultipart()
    {
        boolean retVal = false;
        retVal = FIsMultipart;
        return retVal;
    }

    public byte[] getRawMultipartContent()
    {
        byte[] retVal = new byte[0];
        retVal = FRawMultipartContent;
        return retVal;
    }

    /**
     * Content of this PKCS7 structure should be stored in a cached, precalculated
     * form, suitable for immediate output.
     * 
     */
    public boolean getPreserveCachedContent()
    {
        boolean retVal = false;
        retVal = FPreserveCachedContent;
        return retVal;
    }

    /**
     * Only stored and returned in this class.
     */
    public void setPreserveCachedContent(boolean value)
    {
        FPreserveCachedContent = value;
    }

    /**
     * Cached elements of this PKCS7 structure should be preserved.
     * 
     */
    public boolean getPreserveCachedElements()
    {
        boolean retVal = false;
        retVal = FPreserveCachedElements;
        return retVal;
    }

    /**
     * A non-empty certificate or CRL cache is reused by serializeCertsAndCRLs only while this flag
     * is set.
     */
    public void setPreserveCachedElements(boolean value)
    {
        FPreserveCachedElements = value;
    }

    /**
     * Empty; the static initializer calls it once when the class is loaded.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

}
