package ObnoRix.Base;

/**
 * The unit of the built-in crypto provider: its shared instance, the names of the algorithm
 * schemes its contexts accept, and the conversions between SBCryptoProv's mode and padding codes
 * and the built-in cipher's own enumerations.
 */
public final class SBCryptoProvBuiltIn
{
    /** The shared TElBuiltInCryptoProvider, made by its getDefaultInstance on first use. */
    static TElCustomCryptoProvider BuiltInCryptoProv;

    // The public-key scheme names are the ones SBPublicKeyCrypto gives to the algorithm classes,
    // which pass them to the built-in contexts, so both units hold the same objects.
    static TByteArrayConst SB_ALGSCHEME_PKCS1 = SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1;
    static TByteArrayConst SB_ALGSCHEME_OAEP = SBPublicKeyCrypto.SB_ALGSCHEME_OAEP;
    static TByteArrayConst SB_ALGSCHEME_PSS = SBPublicKeyCrypto.SB_ALGSCHEME_PSS;
    static TByteArrayConst SB_ALGSCHEME_PKCS5 = new TByteArrayConst();
    static TByteArrayConst SB_ALGSCHEME_ANSIX923 = new TByteArrayConst();

    static
    {
        // the names TElBuiltInCryptoContext.setContextProp takes for the padding type
        TByteArrayConst.assign(SBUtils.bytesOfString("pkcs#5")).fpcDeepCopy(SB_ALGSCHEME_PKCS5);
        TByteArrayConst.assign(SBUtils.bytesOfString("ansix923")).fpcDeepCopy(SB_ALGSCHEME_ANSIX923);
    }

    /**
     * SBCryptoProv.SB_SYMENC_MODE_... code to the built-in cipher mode. Codes 1 (block) and 5
     * (ECB) both select ECB; an unknown code selects the cipher's default mode.
     */
    static TSBBuiltInSymmetricCryptoMode convertSymmetricCipherMode(int Mode)
    {
        switch (Mode)
        {
            case SBCryptoProv.SB_SYMENC_MODE_BLOCK:
            case SBCryptoProv.SB_SYMENC_MODE_ECB:
                return TSBBuiltInSymmetricCryptoMode.cmECB;
            case SBCryptoProv.SB_SYMENC_MODE_CBC:
                return TSBBuiltInSymmetricCryptoMode.cmCBC;
            case SBCryptoProv.SB_SYMENC_MODE_CFB8:
                return TSBBuiltInSymmetricCryptoMode.cmCFB8;
            case SBCryptoProv.SB_SYMENC_MODE_CTR:
                return TSBBuiltInSymmetricCryptoMode.cmCTR;
            case SBCryptoProv.SB_SYMENC_MODE_CCM:
                return TSBBuiltInSymmetricCryptoMode.cmCCM;
            case SBCryptoProv.SB_SYMENC_MODE_GCM:
                return TSBBuiltInSymmetricCryptoMode.cmGCM;
            case SBCryptoProv.SB_SYMENC_MODE_AEADCHACHA20POLY1305:
                return TSBBuiltInSymmetricCryptoMode.cmAEADChaCha20Poly1305;
            default:
                return TSBBuiltInSymmetricCryptoMode.cmDefault;
        }
    }

    /** The built-in cipher mode back to its SBCryptoProv code (ECB gives the block code 1). */
    static int convertSymmetricCipherMode(TSBBuiltInSymmetricCryptoMode Mode)
    {
        switch (Mode)
        {
            case cmECB:
                return SBCryptoProv.SB_SYMENC_MODE_BLOCK;
            case cmCBC:
                return SBCryptoProv.SB_SYMENC_MODE_CBC;
            case cmCFB8:
                return SBCryptoProv.SB_SYMENC_MODE_CFB8;
            case cmCTR:
                return SBCryptoProv.SB_SYMENC_MODE_CTR;
            case cmCCM:
                return SBCryptoProv.SB_SYMENC_MODE_CCM;
            case cmGCM:
                return SBCryptoProv.SB_SYMENC_MODE_GCM;
            case cmAEADChaCha20Poly1305:
                return SBCryptoProv.SB_SYMENC_MODE_AEADCHACHA20POLY1305;
            default:
                return SBCryptoProv.SB_SYMENC_MODE_DEFAULT;
        }
    }

    /** SBCryptoProv.SB_SYMENC_PADDING_... code to the built-in padding; unknown codes mean none. */
    static TSBBuiltInSymmetricCipherPadding convertSymmetricCipherPadding(int Padding)
    {
        switch (Padding)
        {
            case SBCryptoProv.SB_SYMENC_PADDING_PKCS5:
                return TSBBuiltInSymmetricCipherPadding.cpPKCS5;
            case SBCryptoProv.SB_SYMENC_PADDING_ANSIX923:
                return TSBBuiltInSymmetricCipherPadding.cpANSIX923;
            default:
                return TSBBuiltInSymmetricCipherPadding.cpNone;
        }
    }

    static int convertSymmetricCipherPadding(TSBBuiltInSymmetricCipherPadding Padding)
    {
        switch (Padding)
        {
            case cpPKCS5:
                return SBCryptoProv.SB_SYMENC_PADDING_PKCS5;
            case cpANSIX923:
                return SBCryptoProv.SB_SYMENC_PADDING_ANSIX923;
            default:
                return SBCryptoProv.SB_SYMENC_PADDING_NONE;
        }
    }

    private SBCryptoProvBuiltIn()
    {
    }
}
