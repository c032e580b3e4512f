/*
 * Holds object digest info: the kind of object that was digested, the digest algorithm, and the
 * digest bits. loadFromTag requires at least three children in order (ENUMERATED kind, algorithm
 * identifier, BIT STRING) and maps kind 1 or 2 onto TSBDigestedObjectType. saveToTag writes the
 * same three children back. A fresh object starts with dotUnknown, no algorithm and an empty
 * digest.
 */
package ObnoRix.Base;

public class TElACObjectDigestInfo extends TSBBaseObject
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    protected TSBDigestedObjectType FDigestedObjType;
    /**
     * Replaced by a newly created identifier on each load and freed by Destroy; saveToTag refuses
     * to run while it is null.
     */
    protected TElAlgorithmIdentifier FDigestAlg;
    protected byte[] FObjDigest;
    public void Destroy()
    {
        {
            Object[] ref = new Object[]{FDigestAlg}; 
            SBUtils.freeAndNil(ref);
            FDigestAlg = (TElAlgorithmIdentifier)ref[0];
        }

        {
            byte[][] ref = new byte[][]{FObjDigest}; 
            SBUtils.releaseArray(ref);
            FObjDigest = ref[0];
        }

        super.Destroy();
    }

    public final void loadFromTag(TElASN1ConstrainedTag Tag)
    {
        try
        {
            TElASN1ConstrainedTag SubC = null;
            TElASN1SimpleTag SubS = null;
            // Fewer than three children is an error; extra children after the third are ignored.
            if(Tag.getCount() < 3)
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            SubS = (TElASN1SimpleTag)Tag.getField(0);
            if(!SubS.checkType((byte)10, false))
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            // Only kinds 1 and 2 are accepted. For example, an ENUMERATED of 0 or 3 throws before
            // the other fields are read.
            switch(SBASN1Tree.asn1ReadInteger(SubS))
            {
                case 1 :
                {
                    FDigestedObjType = TSBDigestedObjectType.dotPublicKey;
                }
                break;
                case 2 :
                {
                    FDigestedObjType = TSBDigestedObjectType.dotPublicKeyCert;
                }
                break;
                default :
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            SubC = (TElASN1ConstrainedTag)Tag.getField(1);
            // Builds a new identifier object from field 1 rather than filling an existing one.
            FDigestAlg = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, SubC);
            SubS = (TElASN1SimpleTag)Tag.getField(2);
            if(!SubS.checkType((byte)3, false))
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            // The BIT STRING content is turned into the digest bytes, which saveToTag wraps again
            // with writeBitString.
            FObjDigest = SBAttrCert.readBitString(SubS.getContent());
        }
        catch(Throwable error)
        {
            throw sneakyThrow(error);
        }

    }

    public final void saveToTag(TElASN1ConstrainedTag Tag)
    {
        try
        {
            TElASN1ConstrainedTag SubC = null;
            TElASN1SimpleTag SubS = null;
            Tag.setTagId((byte)48);
            SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
            SubS.setTagId((byte)10);
            // The kind is written as its enum ordinal, limited to 1 and 2, so a kind with any
            // other ordinal throws.
            switch(FDigestedObjType.fpcOrdinal())
            {
                case 1 :
                {
                    SubS.setContent(SBUtils.getByteArrayFromByte((byte)(1)));
                }
                break;
                case 2 :
                {
                    SubS.setContent(SBUtils.getByteArrayFromByte((byte)(2)));
                }
                break;
                default :
                throw new EElAttrCertificateError("Wrong certificate field value", 37379);
            }

            // This check comes after the ENUMERATED child has been added, so on failure Tag is
            // left holding that one child.
            if(FDigestAlg == null)
            {
                throw new EElAttrCertificateError("Mandatory certificate field is missing", 37378);
            }

            SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
            FDigestAlg.saveToTag(SubC);
            SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
            SubS.setTagId((byte)3);
            // An empty digest is still written as a BIT STRING child.
            SubS.setContent(SBAttrCert.writeBitString(FObjDigest));
        }
        catch(Throwable error)
        {
            throw sneakyThrow(error);
        }

    }

    public TElACObjectDigestInfo()
    {
        FDigestedObjType = TSBDigestedObjectType.dotUnknown;
        FObjDigest = 
        SBUtils.emptyArray();
    }

    public TSBDigestedObjectType getDigestedObjType()
    {
        TSBDigestedObjectType result = TSBDigestedObjectType.dotUnknown;
        result = FDigestedObjType;
        return result;
    }

    public void setDigestedObjType(TSBDigestedObjectType value)
    {
        FDigestedObjType = value;
    }

    public TElAlgorithmIdentifier getDigestAlg()
    {
        TElAlgorithmIdentifier result = null;
        result = FDigestAlg;
        return result;
    }

    public void setDigestAlg(TElAlgorithmIdentifier value)
    {
        FDigestAlg = value;
    }

    public byte[] getObjDigest()
    {
        byte[] result = 
        new byte[0];
        result = FObjDigest;
        return result;
    }

    public void setObjDigest(byte[] value)
    {
        FObjDigest = value;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
