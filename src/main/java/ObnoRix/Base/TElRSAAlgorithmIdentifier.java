package ObnoRix.Base;

/**
 * Identifier for PKCS#1 RSA keys (rsaEncryption) and PKCS#1 v1.5 RSA signatures
 * (md5WithRSAEncryption, sha256WithRSAEncryption, ...). Its parameters are an ASN.1 NULL. For a
 * signature OID the hash algorithm follows from the OID; for a key it is unknown until set.
 */
public class TElRSAAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    int FHashAlgorithm = (int) SBConstants.SB_ALGORITHM_UNKNOWN;

    /**
     * The parameters are absent or an ASN.1 NULL; anything else is rejected.
     */
    @Override
    void loadParameters(TElASN1ConstrainedTag Tag)
    {
        try
        {
            if ((Tag.getCount() == 2) && !Tag.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_NULL, false))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    @Override
    boolean checkAlgorithmOID(byte[] OID)
    {
        return isOID(OID, SBConstants.SB_OID_RSAENCRYPTION)
            || isOID(OID, SBConstants.SB_OID_RSASIGNATURE_RIPEMD160)
            || isOID(OID, SBConstants.SB_OID_MD2_RSAENCRYPTION)
            || isOID(OID, SBConstants.SB_OID_MD5_RSAENCRYPTION)
            || isOID(OID, SBConstants.SB_OID_SHA1_RSAENCRYPTION)
            || isOID(OID, SBConstants.SB_OID_SHA1_RSAENCRYPTION2)
            || isOID(OID, SBConstants.SB_OID_SHA1_RSA)
            || isOID(OID, SBConstants.SB_OID_SHA224_RSAENCRYPTION)
            || isOID(OID, SBConstants.SB_OID_SHA256_RSAENCRYPTION)
            || isOID(OID, SBConstants.SB_OID_SHA384_RSAENCRYPTION)
            || isOID(OID, SBConstants.SB_OID_SHA512_RSAENCRYPTION)
            || isOID(OID, SBConstants.SB_OID_SHA3_224_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_SHA3_256_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_SHA3_384_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_SHA3_512_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_BLAKE2S_128_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_BLAKE2S_160_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_BLAKE2S_224_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_BLAKE2S_256_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_BLAKE2B_160_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_BLAKE2B_256_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_BLAKE2B_384_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_BLAKE2B_512_RSAENCRYPTION_INT)
            || isOID(OID, SBConstants.SB_OID_EA_RSA)
            || isOID(OID, SBConstants.SB_OID_MD5);
    }

    private static boolean isOID(byte[] OID, TByteArrayConst Known)
    {
        return java.util.Arrays.equals(OID, TByteArrayConst.assign(Known));
    }

    /**
     * A signature OID also sets the hash algorithm it names.
     */
    @Override
    public void setAlgorithmOID(byte[] Value)
    {
        super.setAlgorithmOID(Value);
        if (getIsSignatureAlgorithm())
            FHashAlgorithm = SBConstants.getHashAlgorithmBySigAlgorithm(FAlgorithm);
    }

    @Override
    public boolean getIsSignatureAlgorithm()
    {
        return !getIsPublicKeyAlgorithm();
    }

    @Override
    public boolean getIsPublicKeyAlgorithm()
    {
        return isOID(FAlgorithmOID, SBConstants.SB_OID_RSAENCRYPTION) || isOID(FAlgorithmOID, SBConstants.SB_OID_EA_RSA);
    }

    @Override
    public boolean getIsEncryptionAlgorithm()
    {
        return getIsPublicKeyAlgorithm();
    }

    @Override
    public int getSignatureHashAlgorithm()
    {
        return FHashAlgorithm;
    }

    @Override
    public void assign(TElAlgorithmIdentifier Source)
    {
        super.assign(Source);
        if (Source instanceof TElRSAAlgorithmIdentifier)
            FHashAlgorithm = ((TElRSAAlgorithmIdentifier) Source).FHashAlgorithm;
    }

    public TElRSAAlgorithmIdentifier()
    {
        super();
        FAlgorithm = 0;
        FAlgorithmOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
    }

    public int getHashAlgorithm()
    {
        return FHashAlgorithm;
    }

    public void setHashAlgorithm(int Value)
    {
        FHashAlgorithm = Value;
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
