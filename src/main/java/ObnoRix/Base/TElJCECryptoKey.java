package ObnoRix.Base;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.spec.SecretKeySpec;

import org.freepascal.rtl.TObject;

/**
 * A key of the JCE provider: it holds JCA key objects, a public key and a secret key (a
 * PrivateKey of a key pair, or the SecretKey of a symmetric or MAC algorithm), and hands them to
 * the JDK's ciphers, signatures and MACs through TElJCECryptoContext.
 * Key blobs are those of the built-in keys: a public RSA or DSA key is a SubjectPublicKeyInfo; a
 * secret RSA key a PKCS#1 RSAPrivateKey (or PKCS#8); a secret DSA key the sequence
 * {0, p, q, g, y, x}; a symmetric or MAC key its raw value.
 */
public class TElJCECryptoKey extends TElCustomCryptoKey
{
    protected int FAlgorithm;
    protected int FMode;
    protected byte[] FIV = new byte[0];
    protected PublicKey FPublicKey;
    protected Key FSecretKey;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElJCECryptoKey(TElCustomCryptoProvider CryptoProvider, int Algorithm, int Mode)
    {
        super(CryptoProvider);
        FAlgorithm = Algorithm;
        FMode = Mode;
    }

    public TElJCECryptoKey()
    {
        super();
    }

    public PublicKey getPublicKey()
    {
        return FPublicKey;
    }

    public void setPublicKey(PublicKey Value)
    {
        FPublicKey = Value;
    }

    /** The PrivateKey of a key pair, or the SecretKey of a symmetric or MAC key. */
    public Key getSecretKey()
    {
        return FSecretKey;
    }

    public void setSecretKey(Key Value)
    {
        FSecretKey = Value;
    }

    private boolean isRSA()
    {
        return (FAlgorithm == 29697) || (FAlgorithm == 0) || (FAlgorithm == 1) || (FAlgorithm == 2) || (FAlgorithm == 3)
            || (FAlgorithm == 8) || (FAlgorithm == 9) || (FAlgorithm == 10);
    }

    private boolean isDSA()
    {
        return (FAlgorithm == 29698) || (FAlgorithm == 4) || (FAlgorithm == 5);
    }

    private boolean isAsymmetric()
    {
        return isRSA() || isDSA();
    }

    /** The JCA name under which a raw symmetric or MAC value is wrapped. */
    String jceSecretKeyAlgorithm()
    {
        switch (FAlgorithm)
        {
            case 28677:
            case 28678:
            case 28679:
                return "AES";
            case 28688:
                return "Blowfish";
            case 28673:
                return "ARCFOUR";
            case 28674:
                return "DES";
            case 28675:
                return "DESede";
            case 29446:
                return "HmacMD5";
            case 29441:
                return "HmacSHA1";
            case 29443:
                return "HmacSHA256";
            case 29444:
                return "HmacSHA384";
            case 29445:
                return "HmacSHA512";
            default:
                return "RAW";
        }
    }

    public boolean getIsPublic()
    {
        return isAsymmetric() && (FPublicKey != null);
    }

    public boolean getIsSecret()
    {
        return FSecretKey != null;
    }

    /** A key whose secret part the JCA provider will not encode (a hardware key) is not exportable. */
    public boolean getIsExportable()
    {
        return (FSecretKey == null) || (FSecretKey.getEncoded() != null);
    }

    public boolean getIsPersistent()
    {
        return false;
    }

    public boolean getIsValid()
    {
        return (FPublicKey != null) || (FSecretKey != null);
    }

    public int getBits()
    {
        Key k = FPublicKey != null ? FPublicKey : FSecretKey;
        if (k == null)
            return 0;
        if (k instanceof RSAKey)
            return ((RSAKey) k).getModulus().bitLength();
        if (k instanceof DSAPublicKey)
            return ((DSAPublicKey) k).getParams().getP().bitLength();
        if (k instanceof DSAPrivateKey)
            return ((DSAPrivateKey) k).getParams().getP().bitLength();
        byte[] v = k.getEncoded();
        return v == null ? 0 : v.length << 3;
    }

    public int getAlgorithm()
    {
        return FAlgorithm;
    }

    public TElCustomCryptoKeyStorage getKeyStorage()
    {
        return null;
    }

    public int getMode()
    {
        return FMode;
    }

    public void setMode(int Value)
    {
        FMode = Value;
    }

    public byte[] getIV()
    {
        return FIV;
    }

    public void setIV(byte[] Value)
    {
        FIV = SBUtils.cloneArray(Value);
    }

    /** The raw value of a symmetric or MAC key; empty for a key pair. */
    public byte[] getValue()
    {
        if (isAsymmetric() || (FSecretKey == null) || (FSecretKey.getEncoded() == null))
            return new byte[0];
        return FSecretKey.getEncoded();
    }

    public void setValue(byte[] Value)
    {
        try
        {
            if (isAsymmetric())
                throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid key material");
            FSecretKey = ((Value == null) || (Value.length == 0)) ? null : new SecretKeySpec(Value, jceSecretKeyAlgorithm());
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public void reset()
    {
        FPublicKey = null;
        FSecretKey = null;
        FIV = new byte[0];
    }

    /**
     * Makes a new key of Bits bits: a key pair through the JDK's generator for RSA and DSA, random
     * bytes for a symmetric or MAC key.
     */
    public void generate(int Bits, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
    {
        try
        {
            if (isAsymmetric())
            {
                if ((FCryptoProvider != null) && (FCryptoProvider.getOptions().getMaxPublicKeySize() > 0)
                    && (FCryptoProvider.getOptions().getMaxPublicKeySize() < Bits))
                    throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_INVALID_KEY_SIZE, "Public key is too long");
                KeyPairGenerator gen = ((TElJCECryptoProvider) FCryptoProvider).getJCEProvider() == null
                    ? KeyPairGenerator.getInstance(isRSA() ? "RSA" : "DSA")
                    : KeyPairGenerator.getInstance(isRSA() ? "RSA" : "DSA", ((TElJCECryptoProvider) FCryptoProvider).getJCEProvider());
                gen.initialize(Bits);
                KeyPair pair = gen.generateKeyPair();
                FPublicKey = pair.getPublic();
                FSecretKey = pair.getPrivate();
            }
            else
            {
                if ((Bits <= 0) || ((Bits & 7) != 0))
                    throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_INVALID_KEY_SIZE, "Invalid key size");
                byte[] value = new byte[Bits >>> 3];
                SBRandom.sbRndGenerate(value, 0, value.length);
                setValue(value);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public void changeAlgorithm(int Algorithm)
    {
        try
        {
            throw new EElCryptoProviderError(SBCryptoProv.ERROR_CP_CANT_CHANGE_ALG, "The algorithm cannot be changed");
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    private KeyFactory keyFactory() throws Exception
    {
        String name = isRSA() ? "RSA" : "DSA";
        java.security.Provider p = ((TElJCECryptoProvider) FCryptoProvider).getJCEProvider();
        return p == null ? KeyFactory.getInstance(name) : KeyFactory.getInstance(name, p);
    }

    /** Imports a SubjectPublicKeyInfo (or, for RSA, a bare PKCS#1 RSAPublicKey). */
    public void importPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        try
        {
            if (!isAsymmetric())
                throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid key material");
            byte[] blob = SBUtils.cloneArray(Buffer, StartIndex, Size);
            try
            {
                FPublicKey = keyFactory().generatePublic(new X509EncodedKeySpec(blob));
            }
            catch (java.security.spec.InvalidKeySpecException e)
            {
                BigInteger[] v = isRSA() ? DER.readIntegers(blob, 2) : null;
                if (v == null)
                    throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid key material");
                FPublicKey = keyFactory().generatePublic(new RSAPublicKeySpec(v[0], v[1]));
            }
            FSecretKey = null;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Imports the secret part: a PKCS#1 RSAPrivateKey or a PKCS#8 key for RSA, the sequence
     * {0, p, q, g, y, x} for DSA (both also set the public part), the raw value otherwise.
     */
    public void importSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        try
        {
            byte[] blob = SBUtils.cloneArray(Buffer, StartIndex, Size);
            if (!isAsymmetric())
            {
                setValue(blob);
                return;
            }
            BigInteger[] v = DER.readIntegers(blob, isRSA() ? 9 : 6);
            if (v == null)
            {
                try
                {
                    FSecretKey = keyFactory().generatePrivate(new PKCS8EncodedKeySpec(blob));
                }
                catch (java.security.spec.InvalidKeySpecException e)
                {
                    throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid key material");
                }
                if (FSecretKey instanceof RSAPrivateCrtKey)
                    FPublicKey = keyFactory().generatePublic(new RSAPublicKeySpec(((RSAPrivateCrtKey) FSecretKey).getModulus(),
                        ((RSAPrivateCrtKey) FSecretKey).getPublicExponent()));
                else if (FSecretKey instanceof DSAPrivateKey)
                {
                    DSAParams p = ((DSAPrivateKey) FSecretKey).getParams();
                    FPublicKey = keyFactory().generatePublic(new DSAPublicKeySpec(p.getG().modPow(((DSAPrivateKey) FSecretKey).getX(), p.getP()),
                        p.getP(), p.getQ(), p.getG()));
                }
                return;
            }
            if (isRSA())
            {
                FSecretKey = keyFactory().generatePrivate(new RSAPrivateCrtKeySpec(v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]));
                FPublicKey = keyFactory().generatePublic(new RSAPublicKeySpec(v[1], v[2]));
            }
            else
            {
                FSecretKey = keyFactory().generatePrivate(new DSAPrivateKeySpec(v[5], v[1], v[2], v[3]));
                FPublicKey = keyFactory().generatePublic(new DSAPublicKeySpec(v[4], v[1], v[2], v[3]));
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    private static void putBlob(byte[] blob, byte[][] Buffer, int StartIndex, int[] Size) throws EElCryptoKeyError
    {
        if ((Buffer[0] == null) || (Buffer[0].length == 0))
        {
            Size[0] = blob.length;
            return;
        }
        if (Size[0] < blob.length)
            throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_BUFFER_TOO_SMALL, "Buffer too small");
        System.arraycopy(blob, 0, Buffer[0], StartIndex, blob.length);
        Size[0] = blob.length;
    }

    public void exportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        try
        {
            if (!getIsPublic())
                throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid key material");
            putBlob(FPublicKey.getEncoded(), Buffer, StartIndex, Size);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public void exportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        try
        {
            if (!getIsSecret())
                throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_INVALID_KEY_MATERIAL, "Invalid key material");
            if (!getIsExportable())
                throw new EElCryptoKeyError(SBCryptoProv.ERROR_CP_KEY_NOT_EXPORTABLE, "Key is not exportable");
            byte[] blob;
            if (FSecretKey instanceof RSAPrivateCrtKey)
            {
                RSAPrivateCrtKey k = (RSAPrivateCrtKey) FSecretKey;
                blob = DER.sequenceOfIntegers(BigInteger.ZERO, k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(),
                    k.getPrimeP(), k.getPrimeQ(), k.getPrimeExponentP(), k.getPrimeExponentQ(), k.getCrtCoefficient());
            }
            else if (FSecretKey instanceof DSAPrivateKey)
            {
                DSAPrivateKey k = (DSAPrivateKey) FSecretKey;
                DSAParams p = k.getParams();
                BigInteger y = FPublicKey instanceof DSAPublicKey ? ((DSAPublicKey) FPublicKey).getY() : p.getG().modPow(k.getX(), p.getP());
                blob = DER.sequenceOfIntegers(BigInteger.ZERO, p.getP(), p.getQ(), p.getG(), y, k.getX());
            }
            else
                blob = FSecretKey.getEncoded();
            putBlob(blob, Buffer, StartIndex, Size);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public TElCustomCryptoKey clone(TElCPParameters Params)
    {
        TElJCECryptoKey result = new TElJCECryptoKey(FCryptoProvider, FAlgorithm, FMode);
        result.FIV = SBUtils.cloneArray(FIV);
        result.FPublicKey = FPublicKey;
        result.FSecretKey = FSecretKey;
        return result;
    }

    public TElCustomCryptoKey clonePublic(TElCPParameters Params)
    {
        TElJCECryptoKey result = (TElJCECryptoKey) clone(Params);
        if (isAsymmetric())
            result.FSecretKey = null;
        return result;
    }

    public void clearPublic()
    {
        FPublicKey = null;
    }

    public void clearSecret()
    {
        FSecretKey = null;
    }

    /**
     * The values of an RSA key (M, E, D) or a DSA key (P, Q, G, Y, X) as the built-in keys give
     * them, big-endian without leading zero bytes; any other property, or a value the key lacks,
     * reads as Default.
     */
    public byte[] getKeyProp(byte[] PropID, byte[] Default)
    {
        BigInteger v = null;
        DSAParams p = FPublicKey instanceof DSAPublicKey ? ((DSAPublicKey) FPublicKey).getParams()
            : FSecretKey instanceof DSAPrivateKey ? ((DSAPrivateKey) FSecretKey).getParams() : null;
        if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_M)) && (FPublicKey instanceof RSAKey))
            v = ((RSAKey) FPublicKey).getModulus();
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_E)) && (FPublicKey instanceof RSAPublicKey))
            v = ((RSAPublicKey) FPublicKey).getPublicExponent();
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_D)) && (FSecretKey instanceof RSAPrivateKey))
            v = ((RSAPrivateKey) FSecretKey).getPrivateExponent();
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_P)) && (p != null))
            v = p.getP();
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Q)) && (p != null))
            v = p.getQ();
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_G)) && (p != null))
            v = p.getG();
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Y)) && (FPublicKey instanceof DSAPublicKey))
            v = ((DSAPublicKey) FPublicKey).getY();
        else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_X)) && (FSecretKey instanceof DSAPrivateKey))
            v = ((DSAPrivateKey) FSecretKey).getX();
        return v == null ? Default : SBCryptoProvBuiltInPKI.trimParam(v.toByteArray());
    }

    public void setKeyProp(byte[] PropID, byte[] Value)
    {
    }

    public void prepareForEncryption(boolean MultiUse)
    {
    }

    public void prepareForSigning(boolean MultiUse)
    {
    }

    public void cancelPreparation()
    {
    }

    public boolean asyncOperationFinished()
    {
        return false;
    }

    /** Equal when the algorithms match and the public parts (and, unless PublicOnly, the secret parts) encode alike. */
    public boolean equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
    {
        if (!(Source instanceof TElJCECryptoKey) || (Source.getAlgorithm() != FAlgorithm))
            return false;
        TElJCECryptoKey other = (TElJCECryptoKey) Source;
        if (!sameKey(FPublicKey, other.FPublicKey))
            return false;
        return PublicOnly && isAsymmetric() || sameKey(FSecretKey, other.FSecretKey);
    }

    private static boolean sameKey(Key a, Key b)
    {
        if ((a == null) || (b == null))
            return a == b;
        return java.util.Arrays.equals(a.getEncoded(), b.getEncoded());
    }

    public void persistentiate()
    {
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /** The little DER this key needs: a SEQUENCE of INTEGERs, read and written. */
    static final class DER
    {
        /**
         * The Count integers of a SEQUENCE that holds exactly Count INTEGERs, or null when the blob
         * is anything else.
         */
        static BigInteger[] readIntegers(byte[] blob, int Count)
        {
            int[] pos = {0};
            byte[] seq = element(blob, pos, 0x30);
            if ((seq == null) || (pos[0] != blob.length))
                return null;
            BigInteger[] result = new BigInteger[Count];
            int[] inner = {0};
            for (int i = 0; i < Count; i++)
            {
                byte[] v = element(seq, inner, 0x02);
                if ((v == null) || (v.length == 0))
                    return null;
                result[i] = new BigInteger(v);
            }
            return inner[0] == seq.length ? result : null;
        }

        private static byte[] element(byte[] data, int[] pos, int tag)
        {
            int p = pos[0];
            if ((p + 2 > data.length) || ((data[p] & 0xFF) != tag))
                return null;
            p++;
            int len = data[p++] & 0xFF;
            if (len > 0x80)
            {
                int n = len & 0x7F;
                if ((n > 3) || (p + n > data.length))
                    return null;
                len = 0;
                for (int i = 0; i < n; i++)
                    len = (len << 8) | (data[p++] & 0xFF);
            }
            else if (len == 0x80)
                return null;
            if (p + len > data.length)
                return null;
            pos[0] = p + len;
            return java.util.Arrays.copyOfRange(data, p, p + len);
        }

        static byte[] sequenceOfIntegers(BigInteger... values)
        {
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            for (BigInteger v : values)
                body.writeBytes(tlv(0x02, v.toByteArray()));
            return tlv(0x30, body.toByteArray());
        }

        static byte[] tlv(int tag, byte[] content)
        {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(tag);
            int len = content.length;
            if (len < 0x80)
                out.write(len);
            else if (len < 0x100)
            {
                out.write(0x81);
                out.write(len);
            }
            else if (len < 0x10000)
            {
                out.write(0x82);
                out.write(len >>> 8);
                out.write(len);
            }
            else
            {
                out.write(0x83);
                out.write(len >>> 16);
                out.write(len >>> 8);
                out.write(len);
            }
            out.writeBytes(content);
            return out.toByteArray();
        }
    }
}
