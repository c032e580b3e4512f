package ObnoRix.Base;

import java.math.BigInteger;

/**
 * Converts private keys between Microsoft CryptoAPI PRIVATEKEYBLOBs (as found in PVK files and
 * "MS" key buffers) and the DER forms TElX509Certificate loads and saves its keys in: PKCS#1
 * RSAPrivateKey for RSA (blob type 1) and SEQUENCE { 0, p, q, g, y, x } for DSA (blob type 2).
 *
 * A blob is BLOBHEADER { bType 7, bVersion 2, reserved, aiKeyAlg } followed by RSAPUBKEY
 * { "RSA2", bitlen, pubexp } and modulus, prime1, prime2, exponent1, exponent2, coefficient,
 * privateExponent, or by DSSPUBKEY { "DSS2", bitlen } and p, q, g, x, DSSSEED { counter, seed };
 * every number is little-endian and of fixed length.
 */
public final class SBMSKeyBlob
{
    static final int PRIVATEKEYBLOB = 7;
    static final int CALG_RSA_KEYX = 0xA400;
    static final int CALG_DSS_SIGN = 0x2200;
    static final int MAGIC_RSA2 = 0x32415352;
    static final int MAGIC_DSS2 = 0x32535344;

    static final int BLOB_TYPE_RSA = 1;
    static final int BLOB_TYPE_DSS = 2;

    /** Results of parseMSKeyBlob: the X.509 unit's codes for the same faults. */
    static final int SB_MSKEYBLOB_ERROR_UNSUPPORTED_ALGORITHM = 20484;
    static final int SB_MSKEYBLOB_ERROR_INVALID_BLOB = 20485;
    static final int SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL = 20487;

    /**
     * Reads a PRIVATEKEYBLOB into the DER key it holds. Like the other two-pass calls of the
     * library, a too small OutSize gets the needed size and SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL;
     * otherwise the key goes into OutBuffer[0], OutSize gets its length and the result is 0.
     * BlobType receives 1 for RSA and 2 for DSS.
     */
    public static int parseMSKeyBlob(byte[] Blob, byte[][] OutBuffer, int[] OutSize, int[] BlobType)
    {
        byte[] der;
        if ((Blob == null) || (Blob.length < 16) || ((Blob[0] & 0xFF) != PRIVATEKEYBLOB))
            return SB_MSKEYBLOB_ERROR_INVALID_BLOB;
        int magic = dword(Blob, 8);
        int bitLen = dword(Blob, 12);
        if ((bitLen <= 0) || (bitLen % 8 != 0) || (bitLen > 65536))
            return SB_MSKEYBLOB_ERROR_INVALID_BLOB;
        int len = bitLen / 8;
        if (magic == MAGIC_RSA2)
        {
            int half = (len + 1) / 2;
            if (Blob.length < 20 + 2 * len + 5 * half)
                return SB_MSKEYBLOB_ERROR_INVALID_BLOB;
            int pos = 20;
            BigInteger e = BigInteger.valueOf(dword(Blob, 16) & 0xFFFFFFFFL);
            BigInteger n = le(Blob, pos, len); pos += len;
            BigInteger p = le(Blob, pos, half); pos += half;
            BigInteger q = le(Blob, pos, half); pos += half;
            BigInteger dp = le(Blob, pos, half); pos += half;
            BigInteger dq = le(Blob, pos, half); pos += half;
            BigInteger qinv = le(Blob, pos, half); pos += half;
            BigInteger d = le(Blob, pos, len);
            der = sequence(BigInteger.ZERO, n, e, d, p, q, dp, dq, qinv);
            BlobType[0] = BLOB_TYPE_RSA;
        }
        else if (magic == MAGIC_DSS2)
        {
            if (Blob.length < 16 + 2 * len + 40)
                return SB_MSKEYBLOB_ERROR_INVALID_BLOB;
            int pos = 16;
            BigInteger p = le(Blob, pos, len); pos += len;
            BigInteger q = le(Blob, pos, 20); pos += 20;
            BigInteger g = le(Blob, pos, len); pos += len;
            BigInteger x = le(Blob, pos, 20);
            if (p.signum() == 0)
                return SB_MSKEYBLOB_ERROR_INVALID_BLOB;
            BigInteger y = g.modPow(x, p);
            der = sequence(BigInteger.ZERO, p, q, g, y, x);
            BlobType[0] = BLOB_TYPE_DSS;
        }
        else
            return SB_MSKEYBLOB_ERROR_UNSUPPORTED_ALGORITHM;
        if (OutSize[0] < der.length)
        {
            OutSize[0] = der.length;
            return SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL;
        }
        if ((OutBuffer[0] == null) || (OutBuffer[0].length < der.length))
            OutBuffer[0] = new byte[der.length];
        System.arraycopy(der, 0, OutBuffer[0], 0, der.length);
        OutSize[0] = der.length;
        return 0;
    }

    /**
     * Writes the DER key Key as a PRIVATEKEYBLOB of BlobType (1 RSA, 2 DSS). Returns false with
     * Size raised to the needed length when Size is too small, and false with Size unchanged when
     * the key cannot be read or has no blob form (a DSA q longer than 160 bits).
     */
    public static boolean writeMSKeyBlob(byte[] Key, byte[][] Buffer, int[] Size, byte BlobType)
    {
        BigInteger[] v = readSequence(Key);
        byte[] blob;
        if ((BlobType == BLOB_TYPE_RSA) && (v != null) && (v.length >= 9))
        {
            BigInteger n = v[1], e = v[2], d = v[3], p = v[4], q = v[5], dp = v[6], dq = v[7], qinv = v[8];
            int len = (n.bitLength() + 7) / 8;
            int half = (len + 1) / 2;
            if (e.bitLength() > 32)
                return false;
            blob = new byte[20 + 2 * len + 5 * half];
            header(blob, CALG_RSA_KEYX, MAGIC_RSA2, len * 8);
            putDword(blob, 16, e.intValue());
            int pos = 20;
            if (!putLE(blob, pos, len, n)) return false; pos += len;
            if (!putLE(blob, pos, half, p)) return false; pos += half;
            if (!putLE(blob, pos, half, q)) return false; pos += half;
            if (!putLE(blob, pos, half, dp)) return false; pos += half;
            if (!putLE(blob, pos, half, dq)) return false; pos += half;
            if (!putLE(blob, pos, half, qinv)) return false; pos += half;
            if (!putLE(blob, pos, len, d)) return false;
        }
        else if ((BlobType == BLOB_TYPE_DSS) && (v != null) && (v.length >= 6))
        {
            BigInteger p = v[1], q = v[2], g = v[3], x = v[5];
            int len = (p.bitLength() + 7) / 8;
            blob = new byte[16 + 2 * len + 40 + 24];
            header(blob, CALG_DSS_SIGN, MAGIC_DSS2, len * 8);
            int pos = 16;
            if (!putLE(blob, pos, len, p)) return false; pos += len;
            if (!putLE(blob, pos, 20, q)) return false; pos += 20;
            if (!putLE(blob, pos, len, g)) return false; pos += len;
            if (!putLE(blob, pos, 20, x)) return false; pos += 20;
            // DSSSEED: counter 0xFFFFFFFF marks a key without generation seed (seed bytes unused)
            java.util.Arrays.fill(blob, pos, pos + 24, (byte) 0xFF);
        }
        else
            return false;
        if (Size[0] < blob.length)
        {
            Size[0] = blob.length;
            return false;
        }
        if ((Buffer[0] == null) || (Buffer[0].length < blob.length))
            Buffer[0] = new byte[blob.length];
        System.arraycopy(blob, 0, Buffer[0], 0, blob.length);
        Size[0] = blob.length;
        return true;
    }

    private static void header(byte[] Blob, int AlgId, int Magic, int BitLen)
    {
        Blob[0] = (byte) PRIVATEKEYBLOB;
        Blob[1] = 2;
        putDword(Blob, 4, AlgId);
        putDword(Blob, 8, Magic);
        putDword(Blob, 12, BitLen);
    }

    private static int dword(byte[] B, int Pos)
    {
        return (B[Pos] & 0xFF) | ((B[Pos + 1] & 0xFF) << 8) | ((B[Pos + 2] & 0xFF) << 16) | ((B[Pos + 3] & 0xFF) << 24);
    }

    private static void putDword(byte[] B, int Pos, int V)
    {
        B[Pos] = (byte) V;
        B[Pos + 1] = (byte) (V >>> 8);
        B[Pos + 2] = (byte) (V >>> 16);
        B[Pos + 3] = (byte) (V >>> 24);
    }

    private static BigInteger le(byte[] B, int Pos, int Len)
    {
        byte[] be = new byte[Len];
        for (int i = 0; i < Len; i++)
            be[i] = B[Pos + Len - 1 - i];
        return new BigInteger(1, be);
    }

    /** Writes V little-endian into Len bytes; false when it does not fit. */
    private static boolean putLE(byte[] B, int Pos, int Len, BigInteger V)
    {
        byte[] be = V.toByteArray();
        int start = (be.length > 1 && be[0] == 0) ? 1 : 0;
        int n = be.length - start;
        if ((V.signum() < 0) || (n > Len))
            return false;
        for (int i = 0; i < n; i++)
            B[Pos + i] = be[be.length - 1 - i];
        return true;
    }

    private static byte[] sequence(BigInteger... Values)
    {
        TElByteArrayList lst = new TElByteArrayList();
        try
        {
            for (BigInteger v : Values)
                lst.add(SBASN1.writePrimitive((byte) 0x02, v.toByteArray()));
            return SBASN1.writeListSequence(lst);
        }
        finally
        {
            lst.Free();
        }
    }

    /** The INTEGERs of a DER SEQUENCE of INTEGERs, or null when Key is no such sequence. */
    private static BigInteger[] readSequence(byte[] Key)
    {
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            if ((Key == null) || !tag.loadFromBuffer(Key) || (tag.getCount() < 1) || !tag.getField(0).checkType((byte) 0x30, true))
                return null;
            TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag) tag.getField(0);
            BigInteger[] result = new BigInteger[seq.getCount()];
            for (int i = 0; i < seq.getCount(); i++)
            {
                if (!seq.getField(i).checkType((byte) 0x02, false))
                    return null;
                byte[] c = ((TElASN1SimpleTag) seq.getField(i)).getContent();
                result[i] = ((c == null) || (c.length == 0)) ? BigInteger.ZERO : new BigInteger(c);
            }
            return result;
        }
        finally
        {
            tag.Free();
        }
    }
}
