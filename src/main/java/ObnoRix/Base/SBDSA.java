package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.TObject;

/**
 * DSA (FIPS 186-4): domain and key generation, signing, verification, the check of a key, the
 * DSA private key blob (SEQUENCE of 0, P, Q, G, Y, X, as OpenSSL writes it) and the signature
 * blob (SEQUENCE of R and S). Values are big-endian. The buffer calls follow the two-pass
 * protocol of SBRSA. The external generator is the Java platform's (java.security).
 */
public final class SBDSA
{
    private SBDSA()
    {
    }

    private static boolean proceed(TSBMathProgressFunc ProgressFunc, TObject Data)
    {
        return (ProgressFunc == null) || (ProgressFunc.method.code == null) || ProgressFunc.invoke(Data);
    }

    /** The sizes a generated key needs; false (and the sizes set) when one of the buffers is smaller. */
    private static boolean sized(int PBits, int QBits, int[] PSize, int[] QSize, int[] GSize, int[] YSize, int[] XSize)
    {
        int p = (PBits + 7) >>> 3;
        int q = (QBits + 7) >>> 3;
        if ((PSize[0] >= p) && (QSize[0] >= q) && (GSize[0] >= p) && (YSize[0] >= p) && (XSize[0] >= q))
            return true;
        PSize[0] = p;
        QSize[0] = q;
        GSize[0] = p;
        YSize[0] = p;
        XSize[0] = q;
        return false;
    }

    private static boolean output(BigInteger P, BigInteger Q, BigInteger G, BigInteger Y, BigInteger X,
        byte[][] PB, int[] PSize, byte[][] QB, int[] QSize, byte[][] GB, int[] GSize, byte[][] YB, int[] YSize, byte[][] XB, int[] XSize)
    {
        return SBRSA.putAll(new byte[][] {SBRSA.unsigned(P), SBRSA.unsigned(Q), SBRSA.unsigned(G), SBRSA.unsigned(Y), SBRSA.unsigned(X)},
            new byte[][][] {PB, QB, GB, YB, XB}, new int[][] {PSize, QSize, GSize, YSize, XSize});
    }

    /**
     * A new domain (P of PBits bits, Q of QBits bits dividing P-1, G of order Q) and key pair (X
     * random in 1 .. Q-1, Y = G^X mod P). The progress function is asked between candidates; a
     * cancel makes the call return false.
     */
    public static boolean generateEx(int PBits, int QBits, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize,
        byte[][] Y, int[] YSize, byte[][] X, int[] XSize, TSBMathProgressFunc ProgressFunc, TObject Data)
    {
        if ((PBits < 512) || (QBits < 128) || (QBits >= PBits))
            return SBRSA.fail(PSize, QSize, GSize, YSize, XSize);
        if (!sized(PBits, QBits, PSize, QSize, GSize, YSize, XSize))
            return false;
        BigInteger q;
        BigInteger p = null;
        TLInt[] lq = {null};
        SBMath.lCreate(lq);
        search:
        while (true)
        {
            if (!proceed(ProgressFunc, Data))
                return false;
            SBMath.lGenPrimeEx(lq[0], QBits, false, ProgressFunc, Data, false);
            q = SBMath.toBig(lq[0]);
            if (q.bitLength() != QBits)
                return false;
            BigInteger q2 = q.shiftLeft(1);
            for (int i = 0; i < 4 * PBits; i++)
            {
                if ((i % 64 == 0) && !proceed(ProgressFunc, Data))
                    return false;
                BigInteger c = SBMath.randomOdd(PBits);
                c = c.subtract(c.mod(q2)).add(BigInteger.ONE);
                if ((c.bitLength() == PBits) && c.isProbablePrime(100))
                {
                    p = c;
                    break search;
                }
            }
        }
        BigInteger e = p.subtract(BigInteger.ONE).divide(q);
        BigInteger g;
        BigInteger h = BigInteger.TWO;
        while ((g = h.modPow(e, p)).equals(BigInteger.ONE))
            h = h.add(BigInteger.ONE);
        BigInteger x = SBECDSA.randomBelow(q);
        return output(p, q, g, g.modPow(x, p), x, P, PSize, Q, QSize, G, GSize, Y, YSize, X, XSize);
    }

    /** Whether the platform's DSA generator is there (it is part of every Java runtime). */
    public static boolean externalGenerationSupported()
    {
        try
        {
            java.security.KeyPairGenerator.getInstance("DSA");
            return true;
        }
        catch (java.security.GeneralSecurityException e)
        {
            return false;
        }
    }

    /** As generateEx, by the platform's generator (which takes the sizes FIPS 186-4 lists: 1024/160, 2048/224, 2048/256, 3072/256). */
    public static boolean externalGenerateEx(int PBits, int QBits, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize,
        byte[][] Y, int[] YSize, byte[][] X, int[] XSize, TSBMathProgressFunc ProgressFunc, TObject Data)
    {
        if (!sized(PBits, QBits, PSize, QSize, GSize, YSize, XSize))
            return false;
        try
        {
            java.security.AlgorithmParameterGenerator apg = java.security.AlgorithmParameterGenerator.getInstance("DSA");
            apg.init(new java.security.spec.DSAGenParameterSpec(PBits, QBits));
            java.security.spec.DSAParameterSpec spec = apg.generateParameters().getParameterSpec(java.security.spec.DSAParameterSpec.class);
            java.security.KeyPairGenerator kpg = java.security.KeyPairGenerator.getInstance("DSA");
            kpg.initialize(spec);
            java.security.KeyPair kp = kpg.generateKeyPair();
            BigInteger x = ((java.security.interfaces.DSAPrivateKey) kp.getPrivate()).getX();
            BigInteger y = ((java.security.interfaces.DSAPublicKey) kp.getPublic()).getY();
            return output(spec.getP(), spec.getQ(), spec.getG(), y, x, P, PSize, Q, QSize, G, GSize, Y, YSize, X, XSize);
        }
        catch (java.security.GeneralSecurityException | IllegalArgumentException e)
        {
            return SBRSA.fail(PSize, QSize, GSize, YSize, XSize);
        }
    }

    /** The DSA private key blob: SEQUENCE { 0, P, Q, G, Y, X }. */
    public static boolean encodePrivateKey(byte[] P, byte[] Q, byte[] G, byte[] Y, byte[] X, byte[][] Blob, int[] Size)
    {
        if ((SBRSA.trim(P).length == 0) || (SBRSA.trim(Q).length == 0) || (SBRSA.trim(G).length == 0) || (SBRSA.trim(X).length == 0))
        {
            Size[0] = 0;
            return false;
        }
        byte[] res = SBASN1.writeArraySequence(new byte[][] {SBRSA.integer(new byte[] {0}), SBRSA.integer(P), SBRSA.integer(Q),
            SBRSA.integer(G), SBRSA.integer(Y), SBRSA.integer(X)});
        return SBRSA.put(res, Blob, 0, Size);
    }

    /** P, Q, G, Y and X of a DSA private key blob. */
    public static boolean decodePrivateKey(byte[] Blob, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize,
        byte[][] Y, int[] YSize, byte[][] X, int[] XSize)
    {
        byte[][] v = SBRSA.readIntegers(SBRSA.readSequence(Blob, SBASN1Tree.SB_ASN1_SEQUENCE), 1, 5);
        if (v == null)
            return SBRSA.fail(PSize, QSize, GSize, YSize, XSize);
        return SBRSA.putAll(v, new byte[][][] {P, Q, G, Y, X}, new int[][] {PSize, QSize, GSize, YSize, XSize});
    }

    /** The signature blob: SEQUENCE { R, S }. */
    public static boolean encodeSignature(byte[] R, byte[] S, byte[][] Blob, int[] Size)
    {
        byte[] res = SBASN1.writeArraySequence(new byte[][] {SBRSA.integer(R), SBRSA.integer(S)});
        return SBRSA.put(res, Blob, 0, Size);
    }

    /** R and S of a signature blob. */
    public static boolean decodeSignature(byte[] Blob, byte[][] R, int[] RSize, byte[][] S, int[] SSize)
    {
        TElASN1ConstrainedTag seq = SBRSA.readSequence(Blob, SBASN1Tree.SB_ASN1_SEQUENCE);
        byte[][] v = (seq != null) && (seq.getCount() == 2) ? SBRSA.readIntegers(seq, 0, 2) : null;
        if (v == null)
            return SBRSA.fail(RSize, SSize);
        return SBRSA.putAll(v, new byte[][][] {R, S}, new int[][] {RSize, SSize});
    }

    /** The hash as a number: its leftmost bits, as many as Q has. */
    private static BigInteger hashToInt(byte[] Hash, int HashSize, BigInteger Q)
    {
        return SBECDSA.hashToInt(SBRSA.copy(Hash, 0, Math.min(HashSize, Hash == null ? 0 : Hash.length)), Q);
    }

    /** The signature (R, S) of the hash with the domain and the secret X: r = (g^k mod p) mod q, s = k^-1 (h + x r) mod q, each written in the byte length of q (the size the first call reports). */
    public static boolean signEx(byte[] Hash, int HashSize, byte[] P, int PSize, byte[] Q, int QSize, byte[] G, int GSize, byte[] X, int XSize,
        byte[][] R, int[] RSize, byte[][] S, int[] SSize)
    {
        BigInteger p = SBRSA.big(P, 0, PSize);
        BigInteger q = SBRSA.big(Q, 0, QSize);
        BigInteger g = SBRSA.big(G, 0, GSize);
        BigInteger x = SBRSA.big(X, 0, XSize);
        if ((p.bitLength() < 2) || (q.bitLength() < 2) || (g.signum() <= 0) || (x.signum() <= 0) || (x.compareTo(q) >= 0))
            return SBRSA.fail(RSize, SSize);
        int len = SBRSA.byteLength(q);
        if ((RSize[0] < len) || (SSize[0] < len))
        {
            RSize[0] = len;
            SSize[0] = len;
            return false;
        }
        BigInteger h = hashToInt(Hash, HashSize, q);
        BigInteger r;
        BigInteger s;
        do
        {
            BigInteger k = SBECDSA.randomBelow(q);
            r = g.modPow(k, p).mod(q);
            if (r.signum() == 0)
                continue;
            s = k.modInverse(q).multiply(h.add(x.multiply(r))).mod(q);
            if (s.signum() != 0)
                break;
        }
        while (true);
        return SBRSA.putAll(new byte[][] {SBRSA.unsigned(r, len), SBRSA.unsigned(s, len)}, new byte[][][] {R, S}, new int[][] {RSize, SSize});
    }

    /** Whether (R, S) is the signature of the hash by the public key Y of the domain. */
    public static boolean validateSignature(byte[] Hash, byte[] P, byte[] Q, byte[] G, byte[] Y, byte[] R, byte[] S)
    {
        BigInteger p = SBRSA.big(P);
        BigInteger q = SBRSA.big(Q);
        BigInteger g = SBRSA.big(G);
        BigInteger y = SBRSA.big(Y);
        BigInteger r = SBRSA.big(R);
        BigInteger s = SBRSA.big(S);
        if ((p.bitLength() < 2) || (q.bitLength() < 2) || (r.signum() <= 0) || (s.signum() <= 0) || (r.compareTo(q) >= 0) || (s.compareTo(q) >= 0))
            return false;
        BigInteger w = s.modInverse(q);
        BigInteger u1 = hashToInt(Hash, Hash == null ? 0 : Hash.length, q).multiply(w).mod(q);
        BigInteger u2 = r.multiply(w).mod(q);
        BigInteger v = g.modPow(u1, p).multiply(y.modPow(u2, p)).mod(p).mod(q);
        return v.equals(r);
    }

    /**
     * Whether the values make a usable key: Q divides P-1, G in 2 .. P-1 has the order Q, Y in
     * 2 .. P-1 is in G's group, and with CheckSecret X in 1 .. Q-1 gives Y. StrictCheck also
     * tests P and Q for primality.
     */
    public static boolean isValidKey(byte[] P, byte[] Q, byte[] G, byte[] Y, byte[] X, boolean CheckSecret, boolean StrictCheck)
    {
        BigInteger p = SBRSA.big(P);
        BigInteger q = SBRSA.big(Q);
        BigInteger g = SBRSA.big(G);
        BigInteger y = SBRSA.big(Y);
        BigInteger one = BigInteger.ONE;
        if ((p.bitLength() < 2) || (q.bitLength() < 2) || (q.compareTo(p) >= 0) || !p.subtract(one).mod(q).equals(BigInteger.ZERO))
            return false;
        if ((g.compareTo(one) <= 0) || (g.compareTo(p) >= 0) || !g.modPow(q, p).equals(one))
            return false;
        if ((y.compareTo(one) <= 0) || (y.compareTo(p) >= 0) || !y.modPow(q, p).equals(one))
            return false;
        if (StrictCheck && (!p.isProbablePrime(64) || !q.isProbablePrime(64)))
            return false;
        if (CheckSecret)
        {
            BigInteger x = SBRSA.big(X);
            if ((x.signum() <= 0) || (x.compareTo(q) >= 0) || !g.modPow(x, p).equals(y))
                return false;
        }
        return true;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
