package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.TObject;

/**
 * RSA key of the built-in provider. It holds the modulus M, the public exponent E and, for a
 * secret key, the private exponent D together with the PKCS#1 RSAPrivateKey blob that the RSA
 * engine signs and decrypts with; plus the scheme settings a key carries (key format, hash, MGF,
 * salt size, trailer field and OAEP label, PKCS#1 defaults: SHA-1, MGF1, 20, 1, empty).
 * A public key travels as a SubjectPublicKeyInfo (or, with SB_KEYPROP_RSA_RAWKEY set, as a bare
 * PKCS#1 RSAPublicKey), a secret key as a PKCS#1 RSAPrivateKey.
 */
public class TElBuiltInRSACryptoKey extends TElBuiltInCryptoKey
{
    boolean FPublicKey;
    boolean FSecretKey;
    byte[] FM;
    byte[] FE;
    byte[] FD;
    byte[] FKeyBlob;
    byte[] FKeyFormat;
    byte[] FHashAlgorithm;
    byte[] FMGFAlgorithm;
    int FSaltSize;
    int FTrailerField;
    byte[] FStrLabel;
    boolean FRawPublicKey;
    /** Blinding values the RSA engine uses against timing attacks; set up for every secret key. */
    TElRSAAntiTimingParams FAntiTimingParams;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElBuiltInRSACryptoKey(TElCustomCryptoProvider CryptoProvider)
    {
        super(CryptoProvider);
        FAntiTimingParams = new TElRSAAntiTimingParams();
        reset();
    }

    public TElBuiltInRSACryptoKey()
    {
        super();
        FAntiTimingParams = new TElRSAAntiTimingParams();
        reset();
    }

    public void Destroy()
    {
        Object[] Holder = {FAntiTimingParams};
        SBUtils.freeAndNil(Holder);
        FAntiTimingParams = (TElRSAAntiTimingParams) Holder[0];
        super.Destroy();
    }

    public boolean getIsPublic()
    {
        return FPublicKey;
    }

    public boolean getIsSecret()
    {
        return FSecretKey;
    }

    public boolean getIsExportable()
    {
        return true;
    }

    public boolean getIsPersistent()
    {
        return false;
    }

    /**
     * A public key needs M and an odd E above 1 below M; a secret key also needs D, and D must
     * undo E: (2^E)^D = 2 mod M.
     */
    public boolean getIsValid()
    {
        if (!FPublicKey)
            return false;
        BigInteger m = new BigInteger(1, FM);
        BigInteger e = new BigInteger(1, FE);
        if ((m.bitLength() < 2) || !e.testBit(0) || (e.compareTo(BigInteger.ONE) <= 0) || (e.compareTo(m) >= 0))
            return false;
        if (!FSecretKey)
            return true;
        BigInteger two = BigInteger.valueOf(2);
        return two.modPow(e, m).modPow(new BigInteger(1, FD), m).equals(two);
    }

    /** The bit length of the modulus. */
    public int getBits()
    {
        return new BigInteger(1, FM).bitLength();
    }

    public int getAlgorithm()
    {
        return 29697;
    }

    public TElCustomCryptoKeyStorage getKeyStorage()
    {
        return null;
    }

    public void reset()
    {
        super.reset();
        FPublicKey = false;
        FSecretKey = false;
        FM = new byte[0];
        FE = new byte[0];
        FD = new byte[0];
        FKeyBlob = new byte[0];
        FKeyFormat = TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1);
        FHashAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_SHA1);
        FMGFAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_MGF1);
        FSaltSize = 20;
        FTrailerField = 1;
        FStrLabel = new byte[0];
        FRawPublicKey = false;
        FAntiTimingParams.reset();
    }

    /** Takes the public and secret parts from the eight PKCS#1 values and encodes the blob. */
    private void setSecretValues(byte[][] V)
    {
        try
        {
            byte[][] Blob = {new byte[0]};
            int[] Size = {0};
            SBRSA.encodePrivateKey(V[0], V[1], V[2], V[3], V[4], V[5], V[6], V[7], Blob, Size);
            Blob[0] = new byte[Size[0]];
            if (!SBRSA.encodePrivateKey(V[0], V[1], V[2], V[3], V[4], V[5], V[6], V[7], Blob, Size))
                throw new EElBuiltInCryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid secret key");
            FKeyBlob = SBUtils.cloneArray(Blob[0], 0, Size[0]);
            FM = SBCryptoProvBuiltInPKI.trimParam(V[0]);
            FE = SBCryptoProvBuiltInPKI.trimParam(V[1]);
            FD = SBCryptoProvBuiltInPKI.trimParam(V[2]);
            FPublicKey = true;
            FSecretKey = true;
            FAntiTimingParams.init(FM, FE);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    private static byte[] unsigned(BigInteger V)
    {
        return SBCryptoProvBuiltInPKI.trimParam(V.toByteArray());
    }

    /**
     * Makes a new key pair of Bits bits (at least 256) with the public exponent 65537, or the one
     * given in Params as SB_KEYPROP_RSA_E.
     */
    public void generate(int Bits, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        try
        {
            if ((FCryptoProvider != null) && (FCryptoProvider.getOptions().getMaxPublicKeySize() > 0)
                && (FCryptoProvider.getOptions().getMaxPublicKeySize() < Bits))
                throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
            if (Bits < 256)
                throw new EElBuiltInCryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_KEY_SIZE, "Invalid key size");
            BigInteger e = BigInteger.valueOf(65537);
            if (Params != null)
            {
                byte[] Given = Params.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E));
                if (Given.length > 0)
                    e = new BigInteger(1, Given);
            }
            java.security.SecureRandom Rnd = new java.security.SecureRandom();
            BigInteger p;
            BigInteger q;
            BigInteger n;
            BigInteger phi;
            do
            {
                p = BigInteger.probablePrime(Bits - Bits / 2, Rnd);
                q = BigInteger.probablePrime(Bits / 2, Rnd);
                n = p.multiply(q);
                phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
            }
            while (p.equals(q) || (n.bitLength() != Bits) || !phi.gcd(e).equals(BigInteger.ONE));
            BigInteger d = e.modInverse(phi);
            reset();
            setSecretValues(new byte[][] {unsigned(n), unsigned(e), unsigned(d), unsigned(p), unsigned(q),
                unsigned(d.mod(p.subtract(BigInteger.ONE))), unsigned(d.mod(q.subtract(BigInteger.ONE))), unsigned(q.modInverse(p))});
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** Imports a SubjectPublicKeyInfo (a bare RSAPublicKey with SB_KEYPROP_RSA_RAWKEY set); the secret part is dropped. */
    public void importPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        try
        {
            byte[] Blob = SBUtils.cloneArray(Buffer, StartIndex, Size);
            byte[][] M = {new byte[0]};
            int[] MSize = {0};
            byte[][] E = {new byte[0]};
            int[] ESize = {0};
            byte[][] AlgID = {new byte[0]};
            SBRSA.decodePublicKey(Blob, M, MSize, E, ESize, AlgID, FRawPublicKey);
            if ((MSize[0] <= 0) || (ESize[0] <= 0))
                throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
            M[0] = new byte[MSize[0]];
            E[0] = new byte[ESize[0]];
            if (!SBRSA.decodePublicKey(Blob, M, MSize, E, ESize, AlgID, FRawPublicKey))
                throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
            FM = SBCryptoProvBuiltInPKI.trimParam(SBUtils.cloneArray(M[0], 0, MSize[0]));
            FE = SBCryptoProvBuiltInPKI.trimParam(SBUtils.cloneArray(E[0], 0, ESize[0]));
            FD = new byte[0];
            FKeyBlob = new byte[0];
            FPublicKey = true;
            FSecretKey = false;
            FAntiTimingParams.reset();
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** Imports a PKCS#1 RSAPrivateKey; it gives the public part too. */
    public void importSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        try
        {
            byte[] Blob = SBUtils.cloneArray(Buffer, StartIndex, Size);
            byte[][][] V = new byte[8][][];
            int[][] S = new int[8][];
            for (int i = 0; i < 8; i++)
            {
                V[i] = new byte[][] {new byte[0]};
                S[i] = new int[] {0};
            }
            SBRSA.decodePrivateKey(Blob, V[0], S[0], V[1], S[1], V[2], S[2], V[3], S[3], V[4], S[4], V[5], S[5], V[6], S[6], V[7], S[7]);
            for (int i = 0; i < 8; i++)
                V[i][0] = new byte[S[i][0]];
            if ((S[0][0] <= 0) || (S[2][0] <= 0)
                || !SBRSA.decodePrivateKey(Blob, V[0], S[0], V[1], S[1], V[2], S[2], V[3], S[3], V[4], S[4], V[5], S[5], V[6], S[6], V[7], S[7]))
                throw new EElBuiltInCryptoProviderError(88070, "Invalid secret key");
            FM = SBCryptoProvBuiltInPKI.trimParam(SBUtils.cloneArray(V[0][0], 0, S[0][0]));
            FE = SBCryptoProvBuiltInPKI.trimParam(SBUtils.cloneArray(V[1][0], 0, S[1][0]));
            FD = SBCryptoProvBuiltInPKI.trimParam(SBUtils.cloneArray(V[2][0], 0, S[2][0]));
            FKeyBlob = Blob;
            FPublicKey = true;
            FSecretKey = true;
            FAntiTimingParams.init(FM, FE);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    private static void putBlob(byte[] Blob, byte[][] Buffer, int StartIndex, int[] Size) throws EElBuiltInCryptoProviderError
    {
        if ((Buffer[0] == null) || (Buffer[0].length == 0))
        {
            Size[0] = Blob.length;
            return;
        }
        if (Size[0] < Blob.length)
            throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
        SBUtils.sbMove(Blob, 0, Buffer[0], StartIndex, Blob.length);
        Size[0] = Blob.length;
    }

    /** The SubjectPublicKeyInfo (or bare RSAPublicKey) of M and E; an empty Buffer[0] only asks for its size. */
    public void exportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        try
        {
            if (!FPublicKey)
                throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
            byte[][] Blob = {new byte[0]};
            int[] BlobSize = {0};
            SBRSA.encodePublicKey(FM, FE, TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), Blob, BlobSize, FRawPublicKey);
            Blob[0] = new byte[BlobSize[0]];
            if (!SBRSA.encodePublicKey(FM, FE, TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), Blob, BlobSize, FRawPublicKey))
                throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
            putBlob(SBUtils.cloneArray(Blob[0], 0, BlobSize[0]), Buffer, StartIndex, Size);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** The PKCS#1 RSAPrivateKey; an empty Buffer[0] only asks for its size. */
    public void exportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        try
        {
            if (!FSecretKey)
                throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
            putBlob(FKeyBlob, Buffer, StartIndex, Size);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public TElCustomCryptoKey clone(TElCPParameters Params)
    {
        TElBuiltInRSACryptoKey Res = new TElBuiltInRSACryptoKey(FCryptoProvider);
        Res.FMode = FMode;
        Res.FIV = SBUtils.cloneArray(FIV);
        Res.FValue = SBUtils.cloneArray(FValue);
        Res.FM = SBUtils.cloneArray(FM);
        Res.FE = SBUtils.cloneArray(FE);
        Res.FD = SBUtils.cloneArray(FD);
        Res.FKeyBlob = SBUtils.cloneArray(FKeyBlob);
        Res.FPublicKey = FPublicKey;
        Res.FSecretKey = FSecretKey;
        Res.FKeyFormat = SBUtils.cloneArray(FKeyFormat);
        Res.FHashAlgorithm = SBUtils.cloneArray(FHashAlgorithm);
        Res.FMGFAlgorithm = SBUtils.cloneArray(FMGFAlgorithm);
        Res.FSaltSize = FSaltSize;
        Res.FTrailerField = FTrailerField;
        Res.FStrLabel = SBUtils.cloneArray(FStrLabel);
        Res.FRawPublicKey = FRawPublicKey;
        if (FSecretKey)
            Res.FAntiTimingParams.init(Res.FM, Res.FE);
        return Res;
    }

    public TElCustomCryptoKey clonePublic(TElCPParameters Params)
    {
        TElBuiltInRSACryptoKey Res = (TElBuiltInRSACryptoKey) clone(Params);
        Res.clearSecret();
        return Res;
    }

    /** Without its public part the key is nothing: everything is reset. */
    public void clearPublic()
    {
        reset();
    }

    public void clearSecret()
    {
        FD = new byte[0];
        FKeyBlob = new byte[0];
        FSecretKey = false;
        FAntiTimingParams.reset();
    }

    public byte[] getKeyProp(byte[] PropID, byte[] Default)
    {
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_M)))
            return SBUtils.cloneArray(FM);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_E)))
            return SBUtils.cloneArray(FE);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_D)))
            return SBUtils.cloneArray(FD);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_KEYFORMAT)))
            return SBUtils.cloneArray(FKeyFormat);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
            return SBUtils.cloneArray(FHashAlgorithm);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM)))
            return SBUtils.cloneArray(FMGFAlgorithm);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_SALT_SIZE)))
            return SBCryptoProvUtils.getBufferFromInteger(FSaltSize);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD)))
            return SBCryptoProvUtils.getBufferFromInteger(FTrailerField);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_STRLABEL)))
            return SBUtils.cloneArray(FStrLabel);
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
            return SBCryptoProvUtils.getBufferFromBool(FRawPublicKey);
        return Default;
    }

    /**
     * Sets a key value or a scheme setting. Setting M or E gives a public key once both are
     * there; setting D then makes it a secret key (its blob holds M, E and D only). Unknown ids
     * are ignored.
     */
    public void setKeyProp(byte[] PropID, byte[] Value)
    {
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_M)))
        {
            FM = SBCryptoProvBuiltInPKI.trimParam(Value);
            adjustKeyFlags();
        }
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_E)))
        {
            FE = SBCryptoProvBuiltInPKI.trimParam(Value);
            adjustKeyFlags();
        }
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_D)))
        {
            FD = SBCryptoProvBuiltInPKI.trimParam(Value);
            adjustKeyFlags();
        }
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_KEYFORMAT)))
            FKeyFormat = SBUtils.cloneArray(Value);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
            FHashAlgorithm = SBUtils.cloneArray(Value);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM)))
            FMGFAlgorithm = SBUtils.cloneArray(Value);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_SALT_SIZE)))
            FSaltSize = SBCryptoProvUtils.getIntegerPropFromBuffer(Value, 20);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD)))
            FTrailerField = SBCryptoProvUtils.getIntegerPropFromBuffer(Value, 1);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_STRLABEL)))
            FStrLabel = SBUtils.cloneArray(Value);
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
            FRawPublicKey = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
    }

    private void adjustKeyFlags()
    {
        try
        {
            FPublicKey = (FM.length > 0) && (FE.length > 0);
            FSecretKey = false;
            FKeyBlob = new byte[0];
            FAntiTimingParams.reset();
            if (FPublicKey && (FD.length > 0))
            {
                byte[][] Blob = {new byte[0]};
                int[] Size = {0};
                SBRSA.encodePrivateKey(FM, FE, FD, Blob, Size);
                Blob[0] = new byte[Size[0]];
                if (!SBRSA.encodePrivateKey(FM, FE, FD, Blob, Size))
                    throw new EElBuiltInCryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid secret key");
                FKeyBlob = SBUtils.cloneArray(Blob[0], 0, Size[0]);
                FSecretKey = true;
                FAntiTimingParams.init(FM, FE);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** Equal when both hold the same M and E and, unless PublicOnly, the same D. */
    public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
    {
        if (!(Source instanceof TElBuiltInRSACryptoKey))
            return false;
        TElBuiltInRSACryptoKey Other = (TElBuiltInRSACryptoKey) Source;
        if (!SBUtils.compareContent(FM, Other.FM) || !SBUtils.compareContent(FE, Other.FE))
            return false;
        return PublicOnly || SBUtils.compareContent(FD, Other.FD);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
