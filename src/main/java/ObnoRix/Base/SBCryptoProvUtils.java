package ObnoRix.Base;

/**
 * Helpers shared by the crypto providers: the byte forms in which integer, boolean and handle
 * property values travel through TElCPParameters and getKeyProp/setKeyProp (integers big-endian,
 * 4 bytes for an integer and 8 for an int64, a boolean as one byte 0 or 1), the classification
 * of SBCryptoProv.SB_OPTYPE_ codes, and the reading of a symmetric algorithm's DER parameters.
 */
public final class SBCryptoProvUtils
{
    private SBCryptoProvUtils()
    {
    }

    public static byte[] getBufferFromInteger(int Value)
    {
        return new byte[] {(byte) (Value >>> 24), (byte) (Value >>> 16), (byte) (Value >>> 8), (byte) Value};
    }

    public static byte[] getBufferFromInt64(long Value)
    {
        byte[] result = new byte[8];
        for (int i = 7; i >= 0; i--)
        {
            result[i] = (byte) Value;
            Value >>>= 8;
        }
        return result;
    }

    public static byte[] getBufferFromBool(boolean Value)
    {
        return new byte[] {(byte) (Value ? 1 : 0)};
    }

    /** A handle (native pointer) is carried as an int64. */
    public static byte[] getBufferFromPointer(long Value)
    {
        return getBufferFromInt64(Value);
    }

    /**
     * Reads the value as a big-endian number; an empty or absent value gives Default. A value
     * longer than 4 bytes keeps its low 32 bits.
     */
    public static int getIntegerPropFromBuffer(byte[] Value, int Default)
    {
        if ((Value == null) || (Value.length == 0))
            return Default;
        int result = 0;
        for (byte b : Value)
            result = (result << 8) | (b & 0xFF);
        return result;
    }

    public static long getInt64PropFromBuffer(byte[] Value, long Default)
    {
        if ((Value == null) || (Value.length == 0))
            return Default;
        long result = 0;
        for (byte b : Value)
            result = (result << 8) | (b & 0xFF);
        return result;
    }

    /** Any non-zero first byte reads as true; an empty or absent value gives Default. */
    public static boolean getBoolFromBuffer(byte[] Value, boolean Default)
    {
        if ((Value == null) || (Value.length == 0))
            return Default;
        return Value[0] != 0;
    }

    public static long getPointerFromBuffer(byte[] Value)
    {
        return getInt64PropFromBuffer(Value, 0);
    }

    /** Random generation and key storage creation need no algorithm. */
    public static boolean isAlgorithmIndependentOperation(int Operation)
    {
        return (Operation == SBCryptoProv.SB_OPTYPE_RANDOM) || (Operation == SBCryptoProv.SB_OPTYPE_KEYSTORAGE_CREATE);
    }

    /** Operations that cannot run without a key: encryption, decryption, signing, verifying and key decryption. */
    public static boolean isKeyDrivenOperation(int Operation)
    {
        switch (Operation)
        {
            case SBCryptoProv.SB_OPTYPE_ENCRYPT:
            case SBCryptoProv.SB_OPTYPE_DECRYPT:
            case SBCryptoProv.SB_OPTYPE_SIGN:
            case SBCryptoProv.SB_OPTYPE_SIGN_DETACHED:
            case SBCryptoProv.SB_OPTYPE_VERIFY:
            case SBCryptoProv.SB_OPTYPE_VERIFY_DETACHED:
            case SBCryptoProv.SB_OPTYPE_KEY_DECRYPT:
                return true;
            default:
                return false;
        }
    }

    /** The key-driven operations that need the secret part of the key. */
    public static boolean isSecretKeyOperation(int Operation)
    {
        switch (Operation)
        {
            case SBCryptoProv.SB_OPTYPE_DECRYPT:
            case SBCryptoProv.SB_OPTYPE_SIGN:
            case SBCryptoProv.SB_OPTYPE_SIGN_DETACHED:
            case SBCryptoProv.SB_OPTYPE_KEY_DECRYPT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads the DER parameters of a symmetric algorithm: a bare OCTET STRING is the IV (DES, 3DES,
     * AES, ... in CBC mode); a SEQUENCE holds the IV as its first OCTET STRING and, for RC2, the
     * parameter version before it, which gives the effective key length in bits (RFC 2268: 160
     * for 40 bits, 120 for 64, 58 for 128, a version of 256 or more is the length itself).
     * Returns whether an IV was found; KeyLen[0] is 0 when the parameters do not give a length.
     */
    public static boolean extractSymmetricCipherParams(byte[] AlgOID, byte[] AlgParams, int[] KeyLen, byte[][] IV)
    {
        KeyLen[0] = 0;
        IV[0] = new byte[0];
        if ((AlgParams == null) || (AlgParams.length < 2))
            return false;
        int[] pos = {0};
        int tag = AlgParams[0] & 0xFF;
        byte[] content = readDER(AlgParams, pos);
        if (content == null)
            return false;
        if (tag == 0x04)
        {
            IV[0] = content;
            return true;
        }
        if (tag != 0x30)
            return false;
        int[] inner = {0};
        while (inner[0] < content.length)
        {
            int innerTag = content[inner[0]] & 0xFF;
            byte[] item = readDER(content, inner);
            if (item == null)
                return false;
            if ((innerTag == 0x02) && (item.length > 0) && (item.length <= 4))
            {
                int version = getIntegerPropFromBuffer(item, 0);
                if (version == 160)
                    KeyLen[0] = 40;
                else if (version == 120)
                    KeyLen[0] = 64;
                else if (version == 58)
                    KeyLen[0] = 128;
                else if (version >= 256)
                    KeyLen[0] = version;
            }
            else if (innerTag == 0x04)
            {
                IV[0] = item;
                return true;
            }
        }
        return false;
    }

    /** Reads one DER element at pos[0] and returns its contents, or null when it does not fit. */
    private static byte[] readDER(byte[] Data, int[] pos)
    {
        int p = pos[0] + 1;
        if (p >= Data.length)
            return null;
        int len = Data[p++] & 0xFF;
        if (len > 0x80)
        {
            int n = len & 0x7F;
            if ((n > 3) || (p + n > Data.length))
                return null;
            len = 0;
            for (int i = 0; i < n; i++)
                len = (len << 8) | (Data[p++] & 0xFF);
        }
        else if (len == 0x80)
            return null;
        if (p + len > Data.length)
            return null;
        byte[] result = new byte[len];
        System.arraycopy(Data, p, result, 0, len);
        pos[0] = p + len;
        return result;
    }
}
