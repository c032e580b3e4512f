/*
 * Holds the fields of a MAC-protected message: version, originator certificates, MAC and digest
 * algorithm identifiers with parameters, content type, recipients, content kept as a list of
 * data-source parts, authenticated and unauthenticated attributes, and the MAC value. getContent
 * joins the content parts, while getDataSource exposes the first part so it can be filled. The
 * encoded authenticated attributes are cached by the first getAuthenticatedAttributesPlain call
 * and rebuilt only after recalculateAuthenticatedAttributes empties the cache. Recipients and
 * content parts are owned here and freed by removeRecipient, clearContentParts and Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7AuthenticatedData extends TObject
{
    int FVersion;
    /**
     * Created as an in-memory certificate storage in the constructor and freed in Destroy; the
     * getter hands out this same instance.
     */
    TElCustomCertStorage FOriginatorCerts;
    byte[] FMacAlgorithm;
    byte[] FMacAlgorithmParams;
    byte[] FDigestAlgorithm;
    byte[] FDigestAlgorithmParams;
    byte[] FContentType;
    /**
     * Owns its TElPKCS7Recipient entries: addRecipient creates them, and removeRecipient and
     * Destroy free them.
     */
    ArrayList FRecipientList = new ArrayList();   // of TElPKCS7Recipient
    /**
     * Every add path stores a newly created data source, so clearContentParts can free each entry
     * without touching objects that callers passed in.
     */
    ArrayList FContentParts;    // of TElASN1DataSource
    TElPKCS7Attributes FAuthenticatedAttributes;
    /**
     * Cache of the encoded authenticated attributes; a null or empty array means it must be
     * rebuilt from FAuthenticatedAttributes.
     */
    byte[] FAuthenticatedAttributesPlain;
    TElPKCS7Attributes FUnauthenticatedAttributes;
    byte[] FMac;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public final void setMacAlgorithm(byte[] value)
    {
        FMacAlgorithm = SBUtils.cloneArray(value);
    }
    
    final void setMacAlgorithmParams(byte[] value)
    {
        FMacAlgorithmParams = SBUtils.cloneArray(value);
    }
    
    public final void setDigestAlgorithm(byte[] value)
    {
        FDigestAlgorithm = SBUtils.cloneArray(value);
    }
    
    final void setDigestAlgorithmParams(byte[] value)
    {
        FDigestAlgorithmParams = SBUtils.cloneArray(value);
    }
    
    public final void setContentType(byte[] value)
    {
        FContentType = SBUtils.cloneArray(value);
    }
    
    public final void setMac(byte[] value)
    {
        FMac = SBUtils.cloneArray(value);
    }
    
    public final int getRecipientCount()
    {
        int result = 0;
        result = FRecipientList.getCount();
        return result;
    }
    
    /**
     * Returns the encoding of the authenticated attributes, building it on the first call and
     * reusing the cache afterwards. Changes to the attribute list made after that are not seen
     * until recalculateAuthenticatedAttributes runs. If the encoding comes out with zero length
     * the cache stays empty and the work repeats on each call.
     */
    public final byte[] getAuthenticatedAttributesPlain()
    {
        byte[] result = new byte[0];
        TElASN1ConstrainedTag Tag = null;
        int Sz = 0;
        if ((FAuthenticatedAttributesPlain == null?0:FAuthenticatedAttributesPlain.length) > 0)
            result = SBUtils.cloneArray(FAuthenticatedAttributesPlain);
        else
        {
            Tag = TElASN1ConstrainedTag.createInstance();
            
            try
            {
                // Writes the attributes into the temporary tag under tag byte 0x31, the ASN.1 SET
                // tag, so the cached bytes are a complete SET encoding.
                SBPKCS7Utils.saveAttributes(Tag, FAuthenticatedAttributes, (byte)0x31);
                Sz = (int)0;
                FAuthenticatedAttributesPlain = (byte[])system.fpc_setlength_dynarr_generic(FAuthenticatedAttributesPlain, new byte[Sz], false, true);

                // The first call with an empty buffer only reports the required size
                byte[][] bufferRef = new byte[][] { FAuthenticatedAttributesPlain };
                int[] sizeRef = new int[] { Sz };
                Tag.saveToBuffer(bufferRef, sizeRef);
                FAuthenticatedAttributesPlain = bufferRef[0];
                Sz = sizeRef[0];
                // Sizes the buffer to the length reported by the first pass so the second pass can
                // write the whole encoding.
                FAuthenticatedAttributesPlain = (byte[])system.fpc_setlength_dynarr_generic(FAuthenticatedAttributesPlain, new byte[Sz], false, true);

                bufferRef = new byte[][] { FAuthenticatedAttributesPlain };
                sizeRef = new int[] { Sz };
                Tag.saveToBuffer(bufferRef, sizeRef);
                FAuthenticatedAttributesPlain = bufferRef[0];
                Sz = sizeRef[0];
            }
            finally
            {
                // The temporary tag is released even when saving throws.
                Object[] tagRef = new Object[] { Tag };
                SBUtils.freeAndNil(tagRef);
                Tag = (TElASN1ConstrainedTag)(tagRef[0]);
            }
            result = SBUtils.cloneArray(FAuthenticatedAttributesPlain);
        }
        return result;
    }
    
    /**
     * Stores a new data source filled by dataSource.clone, not dataSource itself, so the passed
     * object stays under the caller's control.
     */
    final int addContentPart(TElASN1DataSource dataSource)
    {
        int result = 0;
        TElASN1DataSource DS = null;
        DS = new TElASN1DataSource();
        dataSource.clone(DS);
        result = FContentParts.add_2(DS);
        return result;
    }
    
    final int addContentPart(byte[] value)
    {
        int result = 0;
        TElASN1DataSource DS = null;
        DS = new TElASN1DataSource();
        DS.init(value);
        result = FContentParts.add_2(DS);
        return result;
    }
    
    /**
     * Wraps a slice of bytes, e.g. offset 4 and size 10 covers bytes 4 to 13.
     */
    final int addContentPart(byte[] bytes, int offset, int size)
    {
        int result = 0;
        TElASN1DataSource DS = null;
        DS = new TElASN1DataSource();
        DS.init(bytes, offset, size);
        result = FContentParts.add_2(DS);
        return result;
    }
    
    /**
     * Each part is freed while the list still references it, and only then is the list emptied.
     */
    final void clearContentParts()
    {
        int I = 0;
        // Destroy all DataSource objects held by the list first
        for (I = 0; I <= FContentParts.getCount() - 1; I++)
            ((TElASN1DataSource)FContentParts.getItem(I)).Free();
        // Then clear the list
        FContentParts.clear();
    }
    
    public final int getContentPartCount()
    {
        int result = 0;
        result = FContentParts.getCount();
        return result;
    }
    
    /**
     * Joins all parts in list order, e.g. parts of 3 and 5 bytes give 8 bytes; with no parts the
     * result is the empty array. Each intermediate array is released once the next concatenation
     * has replaced it.
     */
    public final byte[] getContent()
    {
        byte[] result = new byte[0];
        byte[] Tmp = new byte[0];
        result = SBUtils.emptyArray();
        int I = 0;
        for (I = 0; I <= getContentPartCount() - 1; I++)
        {
            Tmp = result;
            result = SBUtils.sbConcatArrays(result, getContentPart(I).toBuffer());
            byte[][] tmpRef = new byte[][] { Tmp };
            SBUtils.releaseArray(tmpRef);
            Tmp = tmpRef[0];
        }
        return result;
    }
    
    /**
     * Replaces any existing parts with a single part built from value.
     */
    public final void setContent(byte[] value)
    {
        clearContentParts();
        addContentPart(value);
    }
    
    /**
     * Creates an empty first part when none exists, so callers always receive part 0 and can fill
     * it; afterwards getContentPartCount is at least 1.
     */
    public final TElASN1DataSource getDataSource()
    {
        TElASN1DataSource result = null;
        if (getContentPartCount() == 0)
            FContentParts.add_2(new TElASN1DataSource());
        
        result = getContentPart(0);
        return result;
    }
    
    /**
     * Returns null for an index below 0 or at or past the count rather than failing.
     */
    public final TElPKCS7Recipient getRecipient(int I)
    {
        TElPKCS7Recipient result = null;
        if ((I < 0) || (FRecipientList.getCount() <= I))
        {
            result = null;
            return result;
        }
        
        result = (TElPKCS7Recipient)(FRecipientList.getItem(I));
        return result;
    }
    
    public final TElASN1DataSource getContentPart(int value)
    {
        TElASN1DataSource result = null;
        result = ((TElASN1DataSource)FContentParts.getItem(value));
        return result;
    }
    
    /**
     * FRecipientList is created at its declaration; the other owned objects are created here, and
     * all of them are released in Destroy.
     */
    public TElPKCS7AuthenticatedData()
    {
        super();
        FAuthenticatedAttributes = new TElPKCS7Attributes();
        FUnauthenticatedAttributes = new TElPKCS7Attributes();
        FOriginatorCerts = new TElMemoryCertStorage(null);
        FContentParts = new ArrayList();
        FVersion = 0;
    }
    
    @Override
    public void Destroy()
    {
        // Recipients are removed from index 0 one at a time so each is freed before the list
        // holding them is released.
        while (getRecipientCount() > 0)
            removeRecipient(0);

        // Content parts are freed before their list for the same reason.
        clearContentParts();
        Object[] contentPartsRef = new Object[] { FContentParts };
        SBUtils.freeAndNil(contentPartsRef);
        FContentParts = (ArrayList)(contentPartsRef[0]);
        Object[] recipientListRef = new Object[] { FRecipientList };
        SBUtils.freeAndNil(recipientListRef);
        FRecipientList = (ArrayList)(recipientListRef[0]);
        Object[] authAttributesRef = new Object[] { FAuthenticatedAttributes };
        SBUtils.freeAndNil(authAttributesRef);
        FAuthenticatedAttributes = (TElPKCS7Attributes)(authAttributesRef[0]);
        Object[] unauthAttributesRef = new Object[] { FUnauthenticatedAttributes };
        SBUtils.freeAndNil(unauthAttributesRef);
        FUnauthenticatedAttributes = (TElPKCS7Attributes)(unauthAttributesRef[0]);
        Object[] originatorCertsRef = new Object[] { FOriginatorCerts };
        SBUtils.freeAndNil(originatorCertsRef);
        FOriginatorCerts = (TElCustomCertStorage)(originatorCertsRef[0]);
        byte[][] macAlgorithmRef = new byte[][] { FMacAlgorithm };
        byte[][] macAlgorithmParamsRef = new byte[][] { FMacAlgorithmParams };
        byte[][] digestAlgorithmRef = new byte[][] { FDigestAlgorithm };
        byte[][] digestAlgorithmParamsRef = new byte[][] { FDigestAlgorithmParams };
        byte[][] contentTypeRef = new byte[][] { FContentType };
        byte[][] macRef = new byte[][] { FMac };
        byte[][] authAttributesPlainRef = new byte[][] { FAuthenticatedAttributesPlain };
        // Releases every byte-array field, including the attribute cache, before the inherited
        // Destroy runs.
        SBUtils.releaseArrays(macAlgorithmRef, macAlgorithmParamsRef, digestAlgorithmRef, digestAlgorithmParamsRef, contentTypeRef, macRef, authAttributesPlainRef);
        FMacAlgorithm = (macAlgorithmRef[0]);
        FMacAlgorithmParams = (macAlgorithmParamsRef[0]);
        FDigestAlgorithm = (digestAlgorithmRef[0]);
        FDigestAlgorithmParams = (digestAlgorithmParamsRef[0]);
        FContentType = (contentTypeRef[0]);
        FMac = (macRef[0]);
        FAuthenticatedAttributesPlain = (authAttributesPlainRef[0]);
        super.Destroy();
    }
    
    public final int addRecipient()
    {
        int result = 0;
        result = FRecipientList.add_2(new TElPKCS7Recipient());
        return result;
    }
    
    /**
     * Returns false for an out-of-range index. On success the recipient is freed and later entries
     * shift down one index, so removing several means going from the top or repeating index 0 as
     * Destroy does.
     */
    public final boolean removeRecipient(int I)
    {
        boolean result = false;
        if ((I < 0) || (FRecipientList.getCount() <= I))
        {
            result = false;
            return result;
        }
        
        ((TElPKCS7Recipient)(FRecipientList.getItem(I))).Free();
        FRecipientList.removeAt(I);
        result = true;
        return result;
    }
    
    public final void recalculateAuthenticatedAttributes()
    {
        // Emptying the cache makes the length check in getAuthenticatedAttributesPlain fail,
        // forcing a fresh encoding; the returned array is discarded because only the refreshed
        // cache matters.
        FAuthenticatedAttributesPlain = new byte[0];
        getAuthenticatedAttributesPlain();
    }
    
    public int getVersion()
    {
        int result = 0;
        result = FVersion;
        return result;
    }
    
    public void setVersion(int value)
    {
        FVersion = value;
    }
    
    public TElCustomCertStorage getOriginatorCerts()
    {
        TElCustomCertStorage result = null;
        result = FOriginatorCerts;
        return result;
    }
    
    /**
     * Returns the stored array itself, which is null until setMacAlgorithm is called.
     */
    public byte[] getMacAlgorithm()
    {
        byte[] result = new byte[0];
        result = FMacAlgorithm;
        return result;
    }
    
    public byte[] getDigestAlgorithm()
    {
        byte[] result = new byte[0];
        result = FDigestAlgorithm;
        return result;
    }
    
    public byte[] getContentType()
    {
        byte[] result = new byte[0];
        result = FContentType;
        return result;
    }
    
    public TElPKCS7Attributes getAuthenticatedAttributes()
    {
        TElPKCS7Attributes result = null;
        result = FAuthenticatedAttributes;
        return result;
    }
    
    public TElPKCS7Attributes getUnauthenticatedAttributes()
    {
        TElPKCS7Attributes result = null;
        result = FUnauthenticatedAttributes;
        return result;
    }
    
    public byte[] getMac()
    {
        byte[] result = new byte[0];
        result = FMac;
        return result;
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
}
