package ObnoRix.Base;

/**
 * Helpers of the built-in provider's public-key keys: the RSA key formats a key reports through
 * SB_KEYPROP_KEYFORMAT, the trimming of big-integer parameters, and the conversion of a TLInt to
 * the byte form the keys store.
 */
public final class SBCryptoProvBuiltInPKI
{
    /** The RSA key formats: a plain PKCS#1 key, or one restricted to OAEP or to PSS. */
    static TByteArrayConst SB_KEYPROP_RSA_KEYFORMAT_PKCS1 = TByteArrayConst.assign((byte) 1);
    static TByteArrayConst SB_KEYPROP_RSA_KEYFORMAT_OAEP = TByteArrayConst.assign((byte) 2);
    static TByteArrayConst SB_KEYPROP_RSA_KEYFORMAT_PSS = TByteArrayConst.assign((byte) 3);

    private SBCryptoProvBuiltInPKI()
    {
    }

    /**
     * A big-endian number without its leading zero bytes (a zero keeps one byte, an empty array
     * stays empty). The result is a new array.
     */
    static byte[] trimParam(byte[] Param)
    {
        if ((Param == null) || (Param.length == 0))
            return new byte[0];
        int i = 0;
        while ((i < Param.length - 1) && (Param[i] == 0))
            i++;
        return SBUtils.cloneArray(Param, i, Param.length - i);
    }

    /** Writes V to Buffer[0] as a trimmed big-endian number. */
    static void lIntToByteArray(TLInt V, byte[][] Buffer)
    {
        int[] Size = {V.Length << 2};
        Buffer[0] = new byte[Size[0]];
        SBUtils.lIntToPointer(V, Buffer, Size);
        Buffer[0] = trimParam(SBUtils.cloneArray(Buffer[0], 0, Size[0]));
    }

    /**
     * Whether a PSS or OAEP mask generation function suits the hash: it must be MGF1 (or none,
     * which means MGF1), since MGF1 runs over the scheme's own hash; any other function, or a
     * hash that is no digest, does not.
     */
    static boolean isConsistentMGF(int MGFAlgorithm, int HashAlgorithm)
    {
        return (SBConstants.hashAlgorithmByMGF1(MGFAlgorithm) != SBConstants.SB_ALGORITHM_UNKNOWN)
            && SBConstants.isHashAlgorithm(HashAlgorithm);
    }
}
