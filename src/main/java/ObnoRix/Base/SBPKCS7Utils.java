/*
 * Reads and writes two ASN.1 shapes on top of the TElASN1 tag tree. The first is attribute lists,
 * where each attribute is a SEQUENCE (tag 48) holding an OID (tag 6) and a SET (tag 49) of values.
 * The second is algorithm identifiers, a SEQUENCE of an OID and optional parameters. The process
 * methods walk an already parsed tag, check its shape and return 0 or one of the error codes
 * declared here, while the save methods append fields to a constrained tag supplied by the caller.
 * Attribute values and parameters are kept as complete encoded elements, so the save methods write
 * them back with setWriteHeader(false) instead of wrapping them in a new header.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBPKCS7Utils
{
    /**
     * Base of the PKCS#7 error range; each following code is one more than the one before, so
     * SB_PKCS7_ERROR_INVALID_ASN_DATA is 7681 and SB_PKCS7_ERROR_ASN_LIMIT_EXCEEDED, the 35th, is
     * 7715. Inserting a code in the middle shifts the value of every code after it.
     */
    public static final short ERROR_FACILITY_PKCS7 = 7680;
    public static final int SB_PKCS7_ERROR_INVALID_ASN_DATA = ERROR_FACILITY_PKCS7 + 1;
    public static final int SB_PKCS7_ERROR_NO_DATA = SB_PKCS7_ERROR_INVALID_ASN_DATA + 1;
    public static final int SB_PKCS7_ERROR_INVALID_CONTENT_INFO = SB_PKCS7_ERROR_NO_DATA + 1;
    public static final int SB_PKCS7_ERROR_UNKNOWN_DATA_TYPE = SB_PKCS7_ERROR_INVALID_CONTENT_INFO + 1;
    public static final int SB_PKCS7_ERROR_INVALID_DATA = SB_PKCS7_ERROR_UNKNOWN_DATA_TYPE + 1;
    public static final int SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA = SB_PKCS7_ERROR_INVALID_DATA + 1;
    public static final int SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA_VERSION = SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA + 1;
    public static final int SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA_CONTENT = SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA_VERSION + 1;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFOS = SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA_CONTENT + 1;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO = SB_PKCS7_ERROR_INVALID_RECIPIENT_INFOS + 1;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO_VERSION = SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO + 1;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO_KEY = SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO_VERSION + 1;
    public static final int SB_PKCS7_ERROR_INVALID_ISSUER = SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO_KEY + 1;
    /**
     * Returned by processAlgorithmIdentifier for every rejected tag; by the chain above its value
     * is 7694.
     */
    public static final int SB_PKCS7_ERROR_INVALID_ALGORITHM = SB_PKCS7_ERROR_INVALID_ISSUER + 1;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_DATA = SB_PKCS7_ERROR_INVALID_ALGORITHM + 1;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_DATA_VERSION = SB_PKCS7_ERROR_INVALID_SIGNED_DATA + 1;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNER_INFOS = SB_PKCS7_ERROR_INVALID_SIGNED_DATA_VERSION + 1;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNER_INFO_VERSION = SB_PKCS7_ERROR_INVALID_SIGNER_INFOS + 1;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNER_INFO = SB_PKCS7_ERROR_INVALID_SIGNER_INFO_VERSION + 1;
    public static final int SB_PKCS7_ERROR_INTERNAL_ERROR = SB_PKCS7_ERROR_INVALID_SIGNER_INFO + 1;
    /**
     * Returned by processAttributes for any shape error; by the chain above its value is 7701.
     */
    public static final int SB_PKCS7_ERROR_INVALID_ATTRIBUTES = SB_PKCS7_ERROR_INTERNAL_ERROR + 1;
    public static final int SB_PKCS7_ERROR_INVALID_DIGESTED_DATA = SB_PKCS7_ERROR_INVALID_ATTRIBUTES + 1;
    public static final int SB_PKCS7_ERROR_INVALID_DIGESTED_DATA_VERSION = SB_PKCS7_ERROR_INVALID_DIGESTED_DATA + 1;
    public static final int SB_PKCS7_ERROR_INVALID_ENCRYPTED_DATA = SB_PKCS7_ERROR_INVALID_DIGESTED_DATA_VERSION + 1;
    public static final int SB_PKCS7_ERROR_INVALID_ENCRYPTED_DATA_VERSION = SB_PKCS7_ERROR_INVALID_ENCRYPTED_DATA + 1;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_AND_ENVELOPED_DATA = SB_PKCS7_ERROR_INVALID_ENCRYPTED_DATA_VERSION + 1;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_AND_ENVELOPED_DATA_VERSION = SB_PKCS7_ERROR_INVALID_SIGNED_AND_ENVELOPED_DATA + 1;
    public static final int SB_PKCS7_ERROR_INVALID_AUTHENTICATED_DATA = SB_PKCS7_ERROR_INVALID_SIGNED_AND_ENVELOPED_DATA_VERSION + 1;
    public static final int SB_PKCS7_ERROR_INVALID_AUTHENTICATED_DATA_VERSION = SB_PKCS7_ERROR_INVALID_AUTHENTICATED_DATA + 1;
    public static final int SB_PKCS7_ERROR_INVALID_COMPRESSED_DATA = SB_PKCS7_ERROR_INVALID_AUTHENTICATED_DATA_VERSION + 1;
    public static final int SB_PKCS7_ERROR_INVALID_COMPRESSED_DATA_CONTENT = SB_PKCS7_ERROR_INVALID_COMPRESSED_DATA + 1;
    public static final int SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA = SB_PKCS7_ERROR_INVALID_COMPRESSED_DATA_CONTENT + 1;
    public static final int SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA_VERSION = SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA + 1;
    public static final int SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA_CONTENT = SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA_VERSION + 1;
    public static final int SB_PKCS7_ERROR_ASN_LIMIT_EXCEEDED = SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA_CONTENT + 1;
    
    /**
     * Appends to Tag one SEQUENCE per attribute and gives Tag the id b, so the caller picks the
     * outer tag, for example a SET (49) or an implicit context tag. With zero attributes only the
     * tag id is set and no field is added.
     */
    public static final void saveAttributes(TElASN1ConstrainedTag Tag, TElPKCS7Attributes Attributes, byte b)
    {
        // Masking with 255 and casting back yields the same byte, so any tag id from 0 to 255
        // passes through unchanged.
        final short TagID = (short)(b & 255);

        TElASN1ConstrainedTag CTag;
        TElASN1SimpleTag STag;
        int i, j;

        CTag = null;
        STag = null;
        i = 0;
        j = 0;

        Tag.setTagId((byte) TagID);
        for (i = 0; i <= Attributes.getCount() - 1; i++)
        {
            // addField(true) adds a constrained child and returns its index, which getField turns
            // back into the object. The SEQUENCE is built first, then its OID, then the SET inside
            // it, and CTag is rebound to that SET for the value loop.
            CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
            CTag.setTagId((byte) 48);
            STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
            STag.setTagId((byte) 6);
            // The attribute type is stored as the OID's raw content octets, the same form
            // processAttributes reads back with getContent.
            STag.setContent(Attributes.FAttributes.getItem(i));
            CTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
            CTag.setTagId((byte) 49);
            for (j = 0; j <= Attributes.getValue(i).getCount() - 1; j++)
            {
                STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
                // Each value is already a complete encoded element, because processAttributes
                // saves SET members with their own headers, so it is written as is rather than
                // given another header.
                STag.setWriteHeader(false);
                STag.setContent(Attributes.getValue(i).getItem(j));
            }
        }
    }
    
    /**
     * Rebuilds Attributes from Tag and returns 0, or SB_PKCS7_ERROR_INVALID_ATTRIBUTES at the
     * first element with the wrong shape. The count is reset first and raised to i + 1 only after
     * attribute i passes its checks, so on failure Attributes keeps just the attributes before the
     * bad one. An empty Tag yields 0 with count 0.
     */
    public static final int processAttributes(TElASN1CustomTag Tag, TElPKCS7Attributes Attributes)
    {
        byte[] buf, rawBuf;
        int result, i, j, size;
        TElASN1ConstrainedTag CTag;

        buf = new byte[0];
        rawBuf = new byte[0];
        result = 0;
        i = 0;
        j = 0;
        size = 0;
        CTag = null;
        Attributes.setCount(0);
        if (!Tag.getIsConstrained())
            return SB_PKCS7_ERROR_INVALID_ATTRIBUTES;

        for (i = 0; i <= ((TElASN1ConstrainedTag)Tag).getCount() - 1; i++)
        {
            // Every child must be a constrained SEQUENCE; a primitive child or any other tag id
            // stops parsing of the whole list.
            if ((!((TElASN1ConstrainedTag)Tag).getField(i).getIsConstrained()) || (((TElASN1ConstrainedTag)Tag).getField(i).getTagId() & 255) != 48)
                return SB_PKCS7_ERROR_INVALID_ATTRIBUTES;

            CTag = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(i);
            // the first call reports the needed size, the second one fills the buffer
            size = 0;
			rawBuf = (byte[])system.fpc_setlength_dynarr_generic(rawBuf, new byte[size], false, true);
            byte[][] rawBufRef = new byte[][] { rawBuf };
            int[] sizeRef = new int[] { size };
            CTag.saveToBuffer(rawBufRef, sizeRef);
            rawBuf = rawBufRef[0];
            size = sizeRef[0];
            rawBuf = (byte[])system.fpc_setlength_dynarr_generic(rawBuf, new byte[size], false, true);
            rawBufRef = new byte[][] { rawBuf };
            sizeRef = new int[] { size };
            CTag.saveToBuffer(rawBufRef, sizeRef);
            rawBuf = rawBufRef[0];
            size = sizeRef[0];
            // At least an OID and a SET are required; fields after the second are accepted and
            // ignored.
            if (CTag.getCount() < 2)
                return SB_PKCS7_ERROR_INVALID_ATTRIBUTES;

            if ((CTag.getField(0).getIsConstrained()) || (CTag.getField(0).getTagId() & 255) != 6)
                return SB_PKCS7_ERROR_INVALID_ATTRIBUTES;

            if ((!CTag.getField(1).getIsConstrained()) || (CTag.getField(1).getTagId() & 255) != 49)
                return SB_PKCS7_ERROR_INVALID_ATTRIBUTES;

            Attributes.setCount(i + 1);
            Attributes.setAttribute(i, SBUtils.cloneArray(((TElASN1SimpleTag)CTag.getField(0)).getContent()));
            // Besides the parsed OID and values, the full encoding of the whole attribute
            // SEQUENCE, produced above, is kept for attribute i.
            Attributes.setRawAttributeSequence(i, SBUtils.cloneArray(rawBuf));
            CTag = (TElASN1ConstrainedTag)CTag.getField(1);
            for (j = 0; j <= CTag.getCount() - 1; j++)
            {
                size = 0;
				buf = (byte[])system.fpc_setlength_dynarr_generic(buf, new byte[size], false, true);
                byte[][] bufRef = new byte[][] { buf };
                int[] valueSizeRef = new int[] { size };
                // Each SET member is saved with its own header and length, so a stored value is a
                // complete element rather than just its content octets.
                CTag.getField(j).saveToBuffer(bufRef, valueSizeRef);
                buf = bufRef[0];
                size = valueSizeRef[0];
                buf = (byte[])system.fpc_setlength_dynarr_generic(buf, new byte[size], false, true);
                bufRef = new byte[][] { buf };
                valueSizeRef = new int[] { size };
                CTag.getField(j).saveToBuffer(bufRef, valueSizeRef);
                buf = bufRef[0];
                size = valueSizeRef[0];
                Attributes.getValue(i).add(buf);
            }
        }

        byte[][] bufRef = new byte[][] { buf };
        byte[][] rawBufRef = new byte[][] { rawBuf };
        SBUtils.releaseArrays(bufRef, rawBufRef);
        buf = bufRef[0];
        rawBuf = rawBufRef[0];
        result = 0;
        return result;
    }
    
    /**
     * Reads an AlgorithmIdentifier into Algorithm[0] and Params[0], returning 0 or
     * SB_PKCS7_ERROR_INVALID_ALGORITHM; on error neither output is touched. With ImplicitTagging
     * set the outer tag id is not checked, so an implicit tag replacing the SEQUENCE is accepted.
     * The tag must still be constrained and hold one or two fields, the first a primitive OID.
     */
    public static final int processAlgorithmIdentifier(TElASN1CustomTag Tag, byte[][] Algorithm, byte[][] Params, boolean ImplicitTagging)
    {
        int result, size;

        result = 0;
        size = 0;
        if ((!Tag.getIsConstrained()) || (!ImplicitTagging && (Tag.getTagId() & 255) != 48))
        {
            result = SB_PKCS7_ERROR_INVALID_ALGORITHM;
        }
        else if (((TElASN1ConstrainedTag)Tag).getCount() > 2 || ((TElASN1ConstrainedTag)Tag).getCount() < 1)
        {
            result = SB_PKCS7_ERROR_INVALID_ALGORITHM;
        }
        else if (((TElASN1ConstrainedTag)Tag).getField(0).getIsConstrained() || (((TElASN1ConstrainedTag)Tag).getField(0).getTagId() & 255) != 6)
        {
            result = SB_PKCS7_ERROR_INVALID_ALGORITHM;
        }
        else
        {
            // Algorithm receives the array returned by getContent; no copy is made here.
            Algorithm[0] = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(0)).getContent();
            if (((TElASN1ConstrainedTag)Tag).getCount() != 2)
            {
                // A missing second field yields an empty array, which saveAlgorithmIdentifier
                // treats as no parameters unless asked to write NULL.
                Params[0] = SBUtils.emptyArray();
            }
            else
            {
                // Both branches store the complete encoding of the parameters field, header
                // included, whether it is a primitive such as NULL or a constrained structure;
                // they differ only in the cast used for saveToBuffer. A NULL parameter therefore
                // comes back as an encoded NULL element, not as an empty array.
                if (!((TElASN1ConstrainedTag)Tag).getField(1).getIsConstrained())
                {
                    // As in processAttributes, the first saveToBuffer call with size 0 only
                    // reports the length, and the second fills a buffer of that length.
                    size = 0;
                    Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[size], false, true);
                    byte[][] paramsRef = new byte[][]{Params[0]};
                    int[] sizeRef = new int[]{size};
                    ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(1)).saveToBuffer(paramsRef, sizeRef);
                    Params[0] = paramsRef[0];
                    size = sizeRef[0];
                    Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[size], false, true);
                    paramsRef = new byte[][]{Params[0]};
                    sizeRef = new int[]{size};
                    ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(1)).saveToBuffer(paramsRef, sizeRef);
                    Params[0] = paramsRef[0];
                    size = sizeRef[0];
                    // The final resize sets Params to exactly the length the second call reported.
                    Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[size], false, true);
                }
                else
                {
                    size = 0;
                    Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[size], false, true);
                    byte[][] paramsRef = new byte[][]{Params[0]};
                    int[] sizeRef = new int[]{size};
                    ((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(1)).saveToBuffer(paramsRef, sizeRef);
                    Params[0] = paramsRef[0];
                    size = sizeRef[0];
                    Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[size], false, true);
                    paramsRef = new byte[][]{Params[0]};
                    sizeRef = new int[]{size};
                    ((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(1)).saveToBuffer(paramsRef, sizeRef);
                    Params[0] = paramsRef[0];
                    size = sizeRef[0];
                    Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[size], false, true);
                }
            }
            result = 0;
        }
        return result;
    }
    
    /**
     * Appends to Tag an OID field and, when needed, a parameters field, and gives Tag the id b, or
     * 48 (SEQUENCE) when b is 0. Non-empty Params must be a complete encoded element such as
     * processAlgorithmIdentifier returns, since it is written without an extra header.
     */
    public static final void saveAlgorithmIdentifier(TElASN1ConstrainedTag Tag, byte[] Algorithm, byte[] Params, byte b, boolean WriteNullIfParamsAreEmpty)
    {
        final int ImplicitTag = b & 255;
        TElASN1SimpleTag STag = null;
        if (ImplicitTag != 0)
            Tag.setTagId((byte) ImplicitTag);
        else
            Tag.setTagId((byte) 48);
        
        STag = (TElASN1SimpleTag) Tag.getField(Tag.addField(false));
        STag.setTagId((byte)6);
        STag.setContent(SBUtils.cloneArray(Algorithm));

        // A null Params counts as empty. With empty Params and WriteNullIfParamsAreEmpty true the
        // result is SEQUENCE { OID, NULL }; with the flag false it is just SEQUENCE { OID }.
        if ((Params != null ? Params.length : 0) > 0 || WriteNullIfParamsAreEmpty)
        {
            STag = (TElASN1SimpleTag) Tag.getField(Tag.addField(false));
            STag.setContent(SBUtils.cloneArray(Params));
            // Non-empty parameters already carry their own tag and length; empty ones become an
            // ASN.1 NULL (tag 5) with no content.
            if ((Params != null ? Params.length : 0) != 0)
                STag.setWriteHeader(false);
            else
                STag.setTagId((byte)5);
        }
    }
}
