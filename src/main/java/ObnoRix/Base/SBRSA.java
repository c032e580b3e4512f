package ObnoRix.Base;

import java.math.BigInteger;

/**
 * RSA (PKCS#1 v2.2, RFC 8017): the key blobs (RSAPrivateKey, RSAPublicKey and the
 * SubjectPublicKeyInfo around it), PKCS#1 v1.5 encryption and signatures, OAEP and PSS with MGF1.
 *
 * Every call that fills a buffer works in two passes: when the buffer is missing or its given
 * size is too small, the call sets the size it needs and returns false; with a buffer of that
 * size it fills it, sets the size used and returns true. A call that fails (bad key, bad padding,
 * input too long) returns false too. A secret-key operation takes the key as a PKCS#1
 * RSAPrivateKey blob and, when given, the blinding values of TElRSAAntiTimingParams.
 */
public final class SBRSA
{
    private SBRSA()
    {
    }

    // ---------------------------------------------------------------- helpers shared by the public-key units

    static BigInteger big(byte[] V)
    {
        return (V == null) || (V.length == 0) ? BigInteger.ZERO : new BigInteger(1, V);
    }

    static BigInteger big(byte[] V, int Index, int Size)
    {
        if ((V == null) || (Size <= 0))
            return BigInteger.ZERO;
        return new BigInteger(1, V, Index, Size);
    }

    /** V as a big-endian number without leading zeros (zero is one 0 byte). */
    static byte[] unsigned(BigInteger V)
    {
        byte[] b = V.toByteArray();
        if ((b.length > 1) && (b[0] == 0))
            b = java.util.Arrays.copyOfRange(b, 1, b.length);
        return b;
    }

    /** V as a big-endian number of exactly Len bytes (cut to its low Len bytes if longer). */
    static byte[] unsigned(BigInteger V, int Len)
    {
        byte[] b = unsigned(V);
        byte[] r = new byte[Len];
        if (b.length >= Len)
            System.arraycopy(b, b.length - Len, r, 0, Len);
        else
            System.arraycopy(b, 0, r, Len - b.length, b.length);
        return r;
    }

    /** A big-endian number without its leading zero bytes (all zeros leave one byte; empty stays empty). */
    static byte[] trim(byte[] V)
    {
        if ((V == null) || (V.length == 0))
            return new byte[0];
        int i = 0;
        while ((i < V.length - 1) && (V[i] == 0))
            i++;
        return java.util.Arrays.copyOfRange(V, i, V.length);
    }

    static byte[] copy(byte[] V, int Index, int Size)
    {
        if ((V == null) || (Size <= 0))
            return new byte[0];
        return java.util.Arrays.copyOfRange(V, Index, Index + Size);
    }

    /** The second pass of the two-pass protocol: copies Data when Buffer[0] from Index has room and Size[0] allows. */
    static boolean put(byte[] Data, byte[][] Buffer, int Index, int[] Size)
    {
        boolean fits = (Data.length == 0) || ((Size[0] >= Data.length) && (Buffer[0] != null) && (Buffer[0].length - Index >= Data.length));
        Size[0] = Data.length;
        if (!fits)
            return false;
        if (Data.length > 0)
            System.arraycopy(Data, 0, Buffer[0], Index, Data.length);
        return true;
    }

    /** Puts several values at once: all of them or, when one does not fit, none (every size is set). */
    static boolean putAll(byte[][] Data, byte[][][] Buffers, int[][] Sizes)
    {
        boolean fits = true;
        for (int i = 0; i < Data.length; i++)
            fits &= (Data[i].length == 0) || ((Sizes[i][0] >= Data[i].length) && (Buffers[i][0] != null) && (Buffers[i][0].length >= Data[i].length));
        for (int i = 0; i < Data.length; i++)
        {
            Sizes[i][0] = Data[i].length;
            if (fits && (Data[i].length > 0))
                System.arraycopy(Data[i], 0, Buffers[i][0], 0, Data[i].length);
        }
        return fits;
    }

    /** Sets every size to 0 for a failed decoding. */
    static boolean fail(int[]... Sizes)
    {
        for (int[] s : Sizes)
            s[0] = 0;
        return false;
    }

    /** The single top-level constructed tag of Blob (a SEQUENCE unless Tag says otherwise), or null. */
    static TElASN1ConstrainedTag readSequence(byte[] Blob, byte Tag)
    {
        try
        {
            TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
            if ((Blob == null) || (Blob.length == 0) || !root.loadFromBuffer(Blob) || (root.getCount() < 1)
                || !root.getField(0).checkType(Tag, true))
                return null;
            return (TElASN1ConstrainedTag) root.getField(0);
        }
        catch (Throwable e)
        {
            return null;
        }
    }

    /** The contents of the INTEGER fields of Seq from Start on, Count of them, or null when one is missing. */
    static byte[][] readIntegers(TElASN1ConstrainedTag Seq, int Start, int Count)
    {
        if ((Seq == null) || (Seq.getCount() < Start + Count))
            return null;
        byte[][] res = new byte[Count][];
        for (int i = 0; i < Count; i++)
        {
            TElASN1CustomTag t = Seq.getField(Start + i);
            if (!t.checkType(SBASN1Tree.SB_ASN1_INTEGER, false))
                return null;
            res[i] = trim(((TElASN1SimpleTag) t).getContent());
            if (res[i].length == 0)
                return null;
        }
        return res;
    }

    static byte[] integer(byte[] V)
    {
        return SBASN1.writeInteger(V, SBASN1Tree.SB_ASN1_INTEGER);
    }

    // ---------------------------------------------------------------- key blobs

    /** The PKCS#1 RSAPrivateKey of the eight values. */
    public static boolean encodePrivateKey(byte[] M, byte[] E, byte[] D, byte[] P, byte[] Q, byte[] DP, byte[] DQ, byte[] QInv, byte[][] Blob, int[] Size)
    {
        if ((trim(M).length == 0) || (trim(E).length == 0) || (trim(D).length == 0))
        {
            Size[0] = 0;
            return false;
        }
        byte[] res = SBASN1.writeArraySequence(new byte[][] {integer(new byte[] {0}), integer(M), integer(E), integer(D),
            integer(P), integer(Q), integer(DP), integer(DQ), integer(QInv)});
        return put(res, Blob, 0, Size);
    }

    /**
     * The PKCS#1 RSAPrivateKey of M, E and D: the primes are found from them (RFC 8017 allows no
     * blob without them); when they can't be, they and the CRT values are written as 0.
     */
    public static boolean encodePrivateKey(byte[] M, byte[] E, byte[] D, byte[][] Blob, int[] Size)
    {
        BigInteger n = big(M);
        BigInteger e = big(E);
        BigInteger d = big(D);
        BigInteger[] pq = factor(n, e, d);
        byte[] zero = {0};
        if (pq == null)
            return encodePrivateKey(M, E, D, zero, zero, zero, zero, zero, Blob, Size);
        BigInteger p = pq[0];
        BigInteger q = pq[1];
        return encodePrivateKey(M, E, D, unsigned(p), unsigned(q), unsigned(d.mod(p.subtract(BigInteger.ONE))),
            unsigned(d.mod(q.subtract(BigInteger.ONE))), unsigned(q.modInverse(p)), Blob, Size);
    }

    /** The primes p > q of N = p*q from E and D (RFC 8017's probabilistic method), or null. */
    static BigInteger[] factor(BigInteger N, BigInteger E, BigInteger D)
    {
        if ((N.bitLength() < 16) || (E.signum() <= 0) || (D.signum() <= 0))
            return null;
        BigInteger k = E.multiply(D).subtract(BigInteger.ONE);
        if ((k.signum() <= 0) || k.testBit(0))
            return null;
        int t = k.getLowestSetBit();
        BigInteger r = k.shiftRight(t);
        BigInteger nm1 = N.subtract(BigInteger.ONE);
        for (int g = 2; g < 200; g++)
        {
            BigInteger y = BigInteger.valueOf(g).modPow(r, N);
            if (y.equals(BigInteger.ONE) || y.equals(nm1))
                continue;
            for (int i = 1; i <= t; i++)
            {
                BigInteger x = y.multiply(y).mod(N);
                if (x.equals(BigInteger.ONE))
                {
                    BigInteger p = y.subtract(BigInteger.ONE).gcd(N);
                    if ((p.compareTo(BigInteger.ONE) <= 0) || (p.compareTo(N) >= 0))
                        return null;
                    BigInteger q = N.divide(p);
                    return p.compareTo(q) > 0 ? new BigInteger[] {p, q} : new BigInteger[] {q, p};
                }
                if (x.equals(nm1))
                    break;
                y = x;
            }
        }
        return null;
    }

    /** The eight values of a PKCS#1 RSAPrivateKey. */
    public static boolean decodePrivateKey(byte[] Blob, byte[][] M, int[] MSize, byte[][] E, int[] ESize, byte[][] D, int[] DSize,
        byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] DP, int[] DPSize, byte[][] DQ, int[] DQSize, byte[][] QInv, int[] QInvSize)
    {
        byte[][] v = readIntegers(readSequence(Blob, SBASN1Tree.SB_ASN1_SEQUENCE), 1, 8);
        if (v == null)
            return fail(MSize, ESize, DSize, PSize, QSize, DPSize, DQSize, QInvSize);
        return putAll(v, new byte[][][] {M, E, D, P, Q, DP, DQ, QInv}, new int[][] {MSize, ESize, DSize, PSize, QSize, DPSize, DQSize, QInvSize});
    }

    /** M, E and D of a PKCS#1 RSAPrivateKey. */
    public static boolean decodePrivateKey(byte[] Blob, byte[][] M, int[] MSize, byte[][] E, int[] ESize, byte[][] D, int[] DSize)
    {
        byte[][] v = readIntegers(readSequence(Blob, SBASN1Tree.SB_ASN1_SEQUENCE), 1, 3);
        if (v == null)
            return fail(MSize, ESize, DSize);
        return putAll(v, new byte[][][] {M, E, D}, new int[][] {MSize, ESize, DSize});
    }

    /**
     * A SubjectPublicKeyInfo with the algorithm AlgID (rsaEncryption gets NULL parameters) around
     * the RSAPublicKey of M and E; with InnerValuesOnly the bare RSAPublicKey.
     */
    public static boolean encodePublicKey(byte[] M, byte[] E, byte[] AlgID, byte[][] Blob, int[] Size, boolean InnerValuesOnly)
    {
        if ((trim(M).length == 0) || (trim(E).length == 0))
        {
            Size[0] = 0;
            return false;
        }
        byte[] key = SBASN1.writeArraySequence(new byte[][] {integer(M), integer(E)});
        if (!InnerValuesOnly)
        {
            byte[] alg = SBUtils.compareContent(AlgID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION))
                ? SBASN1.writeArraySequence(new byte[][] {SBASN1.writeOID(AlgID), SBASN1.writeNULL()})
                : SBASN1.writeArraySequence(new byte[][] {SBASN1.writeOID(AlgID)});
            key = SBASN1.writeArraySequence(new byte[][] {alg, SBASN1.writeBitString(key)});
        }
        return put(key, Blob, 0, Size);
    }

    /**
     * M and E of a SubjectPublicKeyInfo (AlgID[0] gets its algorithm OID) or, with
     * InnerValuesOnly, of a bare RSAPublicKey.
     */
    public static boolean decodePublicKey(byte[] Blob, byte[][] M, int[] MSize, byte[][] E, int[] ESize, byte[][] AlgID, boolean InnerValuesOnly)
    {
        byte[] key = Blob;
        if (!InnerValuesOnly)
        {
            TElASN1ConstrainedTag spki = readSequence(Blob, SBASN1Tree.SB_ASN1_SEQUENCE);
            if ((spki == null) || (spki.getCount() != 2) || !spki.getField(0).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true)
                || !spki.getField(1).checkType(SBASN1Tree.SB_ASN1_BITSTRING, false))
                return fail(MSize, ESize);
            TElASN1ConstrainedTag alg = (TElASN1ConstrainedTag) spki.getField(0);
            if ((alg.getCount() < 1) || !alg.getField(0).checkType(SBASN1Tree.SB_ASN1_OBJECT, false))
                return fail(MSize, ESize);
            AlgID[0] = ((TElASN1SimpleTag) alg.getField(0)).getContent();
            byte[] bits = ((TElASN1SimpleTag) spki.getField(1)).getContent();
            if ((bits == null) || (bits.length < 2) || (bits[0] != 0))
                return fail(MSize, ESize);
            key = copy(bits, 1, bits.length - 1);
        }
        byte[][] v = readIntegers(readSequence(key, SBASN1Tree.SB_ASN1_SEQUENCE), 0, 2);
        if (v == null)
            return fail(MSize, ESize);
        return putAll(v, new byte[][][] {M, E}, new int[][] {MSize, ESize});
    }

    // ---------------------------------------------------------------- the RSA primitives

    /** The eight values of a key blob as numbers, or null. */
    static BigInteger[] privateValues(byte[] KeyBlob)
    {
        byte[][] v = readIntegers(readSequence(KeyBlob, SBASN1Tree.SB_ASN1_SEQUENCE), 1, 8);
        if (v == null)
            return null;
        BigInteger[] r = new BigInteger[8];
        for (int i = 0; i < 8; i++)
            r[i] = big(v[i]);
        if ((r[0].bitLength() < 2) || (r[2].signum() == 0))
            return null;
        return r;
    }

    /** C^D mod N with the key's values (through the CRT when its primes check out), blinded when AntiTiming is set up for N. */
    static BigInteger privateOp(BigInteger C, BigInteger[] K, TElRSAAntiTimingParams AntiTiming)
    {
        BigInteger n = K[0];
        BigInteger[] blind = AntiTiming == null ? null : AntiTiming.take(n);
        BigInteger c = blind == null ? C : C.multiply(blind[0]).mod(n);
        BigInteger m;
        BigInteger p = K[3];
        BigInteger q = K[4];
        if ((p.signum() > 0) && (q.signum() > 0) && p.multiply(q).equals(n) && (K[5].signum() > 0) && (K[6].signum() > 0) && (K[7].signum() > 0))
        {
            BigInteger m1 = c.mod(p).modPow(K[5], p);
            BigInteger m2 = c.mod(q).modPow(K[6], q);
            BigInteger h = K[7].multiply(m1.subtract(m2)).mod(p);
            m = m2.add(h.multiply(q));
        }
        else
            m = c.modPow(K[2], n);
        return blind == null ? m : m.multiply(blind[1]).mod(n);
    }

    static int byteLength(BigInteger N)
    {
        return (N.bitLength() + 7) >>> 3;
    }

    private static byte[] random(int Size)
    {
        byte[] r = new byte[Size];
        SBRandom.sbRndGenerate(r, 0, Size);
        return r;
    }

    private static byte[] randomNonZero(int Size)
    {
        byte[] r = random(Size);
        for (int i = 0; i < Size; i++)
            while (r[i] == 0)
            {
                byte[] one = random(1);
                r[i] = one[0];
            }
        return r;
    }

    /** EME-PKCS1-v1_5 (BlockType 2, random padding) or EMSA-PKCS1-v1_5 (1, FF padding) of Data for a k-byte modulus, or null when Data is too long. */
    private static byte[] padPKCS1(byte[] Data, int K, int BlockType)
    {
        if (Data.length > K - 11)
            return null;
        byte[] em = new byte[K];
        em[1] = (byte) BlockType;
        int psLen = K - 3 - Data.length;
        if (BlockType == 2)
            System.arraycopy(randomNonZero(psLen), 0, em, 2, psLen);
        else
            java.util.Arrays.fill(em, 2, 2 + psLen, (byte) 0xFF);
        System.arraycopy(Data, 0, em, K - Data.length, Data.length);
        return em;
    }

    /** The data of a PKCS#1 v1.5 block of the BlockType, or null when the padding is wrong. */
    private static byte[] unpadPKCS1(byte[] EM, int BlockType)
    {
        if ((EM.length < 11) || (EM[0] != 0) || (EM[1] != (byte) BlockType))
            return null;
        int i = 2;
        while ((i < EM.length) && (EM[i] != 0))
        {
            if ((BlockType == 1) && (EM[i] != (byte) 0xFF))
                return null;
            i++;
        }
        if ((i >= EM.length) || (i < 10))
            return null;
        return copy(EM, i + 1, EM.length - i - 1);
    }

    /** PKCS#1 v1.5 encryption of Buffer with the public key (M, E). */
    public static boolean encrypt(byte[] Buffer, byte[] M, byte[] E, byte[][] OutBuffer, int[] OutSize)
    {
        BigInteger n = big(M);
        BigInteger e = big(E);
        int k = byteLength(n);
        if ((k < 12) || (e.signum() == 0))
            return fail(OutSize);
        if (OutSize[0] < k)
        {
            OutSize[0] = k;
            return false;
        }
        byte[] em = padPKCS1(Buffer == null ? new byte[0] : Buffer, k, 2);
        if (em == null)
            return false;
        return put(unsigned(big(em).modPow(e, n), k), OutBuffer, 0, OutSize);
    }

    /** PKCS#1 v1.5 decryption of Buffer with the secret key blob. */
    public static boolean decrypt(byte[] Buffer, byte[] KeyBlob, byte[][] OutBuffer, int[] OutSize, TElRSAAntiTimingParams AntiTiming)
    {
        BigInteger[] key = privateValues(KeyBlob);
        if (key == null)
            return fail(OutSize);
        BigInteger c = big(Buffer);
        int k = byteLength(key[0]);
        if ((Buffer == null) || (Buffer.length > k) || (c.compareTo(key[0]) >= 0))
            return fail(OutSize);
        byte[] data = unpadPKCS1(unsigned(privateOp(c, key, AntiTiming), k), 2);
        if (data == null)
            return fail(OutSize);
        return put(data, OutBuffer, 0, OutSize);
    }

    /**
     * The public-key operation on a PKCS#1 v1.5 signature: the data of its BlockType 1 block, or
     * false for a signature that does not open with the key (M, E).
     */
    public static boolean decrypt(byte[] Buffer, byte[] M, byte[] E, byte[][] OutBuffer, int[] OutSize, TElRSAAntiTimingParams AntiTiming)
    {
        BigInteger n = big(M);
        BigInteger e = big(E);
        BigInteger s = big(Buffer);
        int k = byteLength(n);
        if ((k < 12) || (e.signum() == 0) || (Buffer == null) || (Buffer.length > k) || (s.compareTo(n) >= 0))
            return fail(OutSize);
        byte[] data = unpadPKCS1(unsigned(s.modPow(e, n), k), 1);
        if (data == null)
            return fail(OutSize);
        return put(data, OutBuffer, 0, OutSize);
    }

    /** The PKCS#1 v1.5 signature of Hash (a DigestInfo, or the bare hash for SSL3) with the secret key blob. */
    public static boolean sign(byte[] Hash, byte[] KeyBlob, byte[][] OutBuffer, int[] OutSize, TElRSAAntiTimingParams AntiTiming)
    {
        BigInteger[] key = privateValues(KeyBlob);
        if (key == null)
            return fail(OutSize);
        int k = byteLength(key[0]);
        if (OutSize[0] < k)
        {
            OutSize[0] = k;
            return false;
        }
        byte[] em = padPKCS1(Hash == null ? new byte[0] : Hash, k, 1);
        if (em == null)
            return false;
        return put(unsigned(privateOp(big(em), key, AntiTiming), k), OutBuffer, 0, OutSize);
    }

    /** Whether Signature is the PKCS#1 v1.5 signature of Hash by the key of the blob. */
    public static boolean validateSignature(byte[] Hash, byte[] KeyBlob, byte[] Signature)
    {
        BigInteger[] key = privateValues(KeyBlob);
        if (key == null)
            return false;
        byte[][] out = {new byte[byteLength(key[0])]};
        int[] size = {out[0].length};
        if (!decrypt(Signature, unsigned(key[0]), unsigned(key[1]), out, size, null))
            return false;
        return SBUtils.compareContent(copy(out[0], 0, size[0]), Hash == null ? new byte[0] : Hash);
    }

    // ---------------------------------------------------------------- OAEP and PSS

    private static byte[] hash(int HashAlgorithm, byte[]... Parts)
    {
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(HashAlgorithm, null, null);
        try
        {
            for (byte[] p : Parts)
                if ((p != null) && (p.length > 0))
                    f.update(p, 0, p.length);
            return f.finish();
        }
        finally
        {
            f.Free();
        }
    }

    /** MGF1 of Seed with the hash, Len bytes. */
    static byte[] mgf1(int HashAlgorithm, byte[] Seed, int Len)
    {
        byte[] res = new byte[Len];
        int done = 0;
        for (int counter = 0; done < Len; counter++)
        {
            byte[] c = {(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter};
            byte[] h = hash(HashAlgorithm, Seed, c);
            int n = Math.min(h.length, Len - done);
            System.arraycopy(h, 0, res, done, n);
            done += n;
        }
        return res;
    }

    private static void xor(byte[] Target, int Offset, byte[] Mask)
    {
        for (int i = 0; i < Mask.length; i++)
            Target[Offset + i] ^= Mask[i];
    }

    /** RSAES-OAEP encryption of the input with the public key (M, E), the label and the hash (also MGF1's). */
    public static boolean encryptOAEP(byte[] InBuffer, int InIndex, int InSize, byte[] M, int MIndex, int MSize, byte[] E, int EIndex, int ESize,
        byte[] Label, int LabelIndex, int LabelSize, int HashAlgorithm, byte[] OutBuffer, int OutIndex, int[] OutSize)
    {
        BigInteger n = big(M, MIndex, MSize);
        BigInteger e = big(E, EIndex, ESize);
        int k = byteLength(n);
        if ((k < 12) || (e.signum() == 0))
            return fail(OutSize);
        if ((OutSize[0] < k) || (OutBuffer == null) || (OutBuffer.length - OutIndex < k))
        {
            OutSize[0] = k;
            return false;
        }
        byte[] lHash = hash(HashAlgorithm, copy(Label, LabelIndex, LabelSize));
        int hLen = lHash.length;
        if (InSize > k - 2 * hLen - 2)
            return false;
        byte[] db = new byte[k - hLen - 1];
        System.arraycopy(lHash, 0, db, 0, hLen);
        db[db.length - InSize - 1] = 1;
        if (InSize > 0)
            System.arraycopy(InBuffer, InIndex, db, db.length - InSize, InSize);
        byte[] seed = random(hLen);
        xor(db, 0, mgf1(HashAlgorithm, seed, db.length));
        xor(seed, 0, mgf1(HashAlgorithm, db, hLen));
        byte[] em = new byte[k];
        System.arraycopy(seed, 0, em, 1, hLen);
        System.arraycopy(db, 0, em, 1 + hLen, db.length);
        byte[] c = unsigned(big(em).modPow(e, n), k);
        System.arraycopy(c, 0, OutBuffer, OutIndex, k);
        OutSize[0] = k;
        return true;
    }

    /** RSAES-OAEP decryption with the secret key blob, the label and the hash. */
    public static boolean decryptOAEP(byte[] InBuffer, int InIndex, int InSize, byte[] KeyBlob, int KeyIndex, int KeySize,
        byte[] Label, int LabelIndex, int LabelSize, int HashAlgorithm, byte[][] OutBuffer, int OutIndex, int[] OutSize, TElRSAAntiTimingParams AntiTiming)
    {
        BigInteger[] key = privateValues(copy(KeyBlob, KeyIndex, KeySize));
        if (key == null)
            return fail(OutSize);
        int k = byteLength(key[0]);
        BigInteger c = big(InBuffer, InIndex, InSize);
        byte[] lHash = hash(HashAlgorithm, copy(Label, LabelIndex, LabelSize));
        int hLen = lHash.length;
        if ((InSize > k) || (c.compareTo(key[0]) >= 0) || (k < 2 * hLen + 2))
            return fail(OutSize);
        byte[] em = unsigned(privateOp(c, key, AntiTiming), k);
        byte[] seed = copy(em, 1, hLen);
        byte[] db = copy(em, 1 + hLen, k - hLen - 1);
        xor(seed, 0, mgf1(HashAlgorithm, db, hLen));
        xor(db, 0, mgf1(HashAlgorithm, seed, db.length));
        boolean good = (em[0] == 0) && SBUtils.compareContent(copy(db, 0, hLen), lHash);
        int i = hLen;
        while ((i < db.length) && (db[i] == 0))
            i++;
        if (!good || (i >= db.length) || (db[i] != 1))
            return fail(OutSize);
        byte[] data = copy(db, i + 1, db.length - i - 1);
        if ((OutSize[0] < data.length) || (OutBuffer[0] == null) || (OutBuffer[0].length - OutIndex < data.length))
        {
            OutSize[0] = data.length;
            return false;
        }
        System.arraycopy(data, 0, OutBuffer[0], OutIndex, data.length);
        OutSize[0] = data.length;
        return true;
    }

    /** EMSA-PSS encoding of the hash for a modulus of ModBits bits. */
    private static byte[] pssEncode(byte[] MHash, int HashAlgorithm, int SaltSize, int ModBits)
    {
        int emBits = ModBits - 1;
        int emLen = (emBits + 7) >>> 3;
        int hLen = MHash.length;
        if (emLen < hLen + SaltSize + 2)
            return null;
        byte[] salt = random(SaltSize);
        byte[] h = hash(HashAlgorithm, new byte[8], MHash, salt);
        byte[] db = new byte[emLen - hLen - 1];
        db[db.length - SaltSize - 1] = 1;
        System.arraycopy(salt, 0, db, db.length - SaltSize, SaltSize);
        xor(db, 0, mgf1(HashAlgorithm, h, db.length));
        db[0] &= (byte) (0xFF >>> (8 * emLen - emBits));
        byte[] em = new byte[emLen];
        System.arraycopy(db, 0, em, 0, db.length);
        System.arraycopy(h, 0, em, db.length, hLen);
        em[emLen - 1] = (byte) 0xBC;
        return em;
    }

    /** Whether EM is the EMSA-PSS encoding of the hash. */
    private static boolean pssVerify(byte[] MHash, int HashAlgorithm, int SaltSize, byte[] EM, int ModBits)
    {
        int emBits = ModBits - 1;
        int emLen = (emBits + 7) >>> 3;
        int hLen = MHash.length;
        if ((EM.length != emLen) || (emLen < hLen + SaltSize + 2) || (EM[emLen - 1] != (byte) 0xBC))
            return false;
        byte[] db = copy(EM, 0, emLen - hLen - 1);
        byte[] h = copy(EM, emLen - hLen - 1, hLen);
        int topMask = 0xFF >>> (8 * emLen - emBits);
        if ((db[0] & ~topMask & 0xFF) != 0)
            return false;
        xor(db, 0, mgf1(HashAlgorithm, h, db.length));
        db[0] &= (byte) topMask;
        int psLen = emLen - hLen - SaltSize - 2;
        for (int i = 0; i < psLen; i++)
            if (db[i] != 0)
                return false;
        if (db[psLen] != 1)
            return false;
        byte[] salt = copy(db, db.length - SaltSize, SaltSize);
        return SBUtils.compareContent(h, hash(HashAlgorithm, new byte[8], MHash, salt));
    }

    /** The RSASSA-PSS signature of the hash with the secret key blob, salt of SaltSize bytes, MGF1 over the same hash. */
    public static boolean signPSS(byte[] HashBuffer, int HashIndex, int HashSize, int HashAlgorithm, int SaltSize, byte[] KeyBlob, int KeyIndex, int KeySize,
        byte[][] Signature, int SigIndex, int[] SigSize, TElRSAAntiTimingParams AntiTiming)
    {
        BigInteger[] key = privateValues(copy(KeyBlob, KeyIndex, KeySize));
        if ((key == null) || (SaltSize < 0))
            return fail(SigSize);
        int k = byteLength(key[0]);
        if ((SigSize[0] < k) || (Signature[0] == null) || (Signature[0].length - SigIndex < k))
        {
            SigSize[0] = k;
            return false;
        }
        byte[] em = pssEncode(copy(HashBuffer, HashIndex, HashSize), HashAlgorithm, SaltSize, key[0].bitLength());
        if (em == null)
            return false;
        byte[] s = unsigned(privateOp(big(em), key, AntiTiming), k);
        System.arraycopy(s, 0, Signature[0], SigIndex, k);
        SigSize[0] = k;
        return true;
    }

    /** Whether the signature is the RSASSA-PSS signature of the hash by the public key (M, E). */
    public static boolean verifyPSS(byte[] HashBuffer, int HashIndex, int HashSize, int HashAlgorithm, int SaltSize, byte[] M, int MIndex, int MSize,
        byte[] E, int EIndex, int ESize, byte[] Signature, int SigIndex, int SigSize)
    {
        BigInteger n = big(M, MIndex, MSize);
        BigInteger e = big(E, EIndex, ESize);
        BigInteger s = big(Signature, SigIndex, SigSize);
        if ((n.bitLength() < 2) || (e.signum() == 0) || (SigSize > byteLength(n)) || (s.compareTo(n) >= 0) || (SaltSize < 0))
            return false;
        int emLen = (n.bitLength() - 1 + 7) >>> 3;
        BigInteger m = s.modPow(e, n);
        if (m.bitLength() > n.bitLength() - 1)
            return false;
        return pssVerify(copy(HashBuffer, HashIndex, HashSize), HashAlgorithm, SaltSize, unsigned(m, emLen), n.bitLength());
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
