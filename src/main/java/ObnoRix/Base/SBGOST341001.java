package ObnoRix.Base;

import java.math.BigInteger;

/**
 * GOST R 34.10-2001 (RFC 5832) on a curve over a prime field: key generation, signing and
 * verification, and the VKO key agreement of RFC 4357 (section 5.2). Values are big-endian; the
 * callers reverse the little-endian GOST forms. The buffer calls follow the two-pass protocol of
 * SBRSA; keys and signature halves come out at the byte length of the field (Q) or of N (D, R, S).
 */
public final class SBGOST341001
{
    private SBGOST341001()
    {
    }

    private static SBECDSA.Curve curve(byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P)
    {
        return SBECDSA.Curve.of(SBECCommon.SB_EC_FLD_TYPE_FP, P, A, B, X, Y, N);
    }

    /** A new key pair: D random in 1 .. N-1, Q = D G. */
    public static boolean generate(byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P, int Field,
        byte[][] D, int[] DSize, byte[][] QX, int[] QXSize, byte[][] QY, int[] QYSize)
    {
        SBECDSA.Curve c = curve(A, B, X, Y, N, P);
        if (c == null)
            return SBRSA.fail(DSize, QXSize, QYSize);
        int nLen = SBRSA.byteLength(c.N);
        int pLen = SBRSA.byteLength(c.P);
        if ((DSize[0] < nLen) || (QXSize[0] < pLen) || (QYSize[0] < pLen))
        {
            DSize[0] = nLen;
            QXSize[0] = pLen;
            QYSize[0] = pLen;
            return false;
        }
        BigInteger d;
        BigInteger[] q;
        do
        {
            d = SBECDSA.randomBelow(c.N);
            q = c.mul(c.G, d);
        }
        while (q == null);
        return SBRSA.putAll(new byte[][] {SBRSA.unsigned(d, nLen), SBRSA.unsigned(q[0], pLen), SBRSA.unsigned(q[1], pLen)},
            new byte[][][] {D, QX, QY}, new int[][] {DSize, QXSize, QYSize});
    }

    /** The hash as the number e of the standard: Hash mod N, 1 instead of 0. */
    private static BigInteger e(byte[] Hash, BigInteger N)
    {
        BigInteger e = SBRSA.big(Hash).mod(N);
        return e.signum() == 0 ? BigInteger.ONE : e;
    }

    /** The signature (R, S) of the hash with the secret D: r = x(kG) mod n, s = (r d + k e) mod n. */
    public static boolean sign(byte[] Hash, byte[] D, byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P, int Field,
        byte[][] R, int[] RSize, byte[][] S, int[] SSize)
    {
        SBECDSA.Curve c = curve(A, B, X, Y, N, P);
        BigInteger d = SBRSA.big(D);
        if ((c == null) || (d.signum() <= 0) || (d.compareTo(c.N) >= 0))
            return SBRSA.fail(RSize, SSize);
        int len = SBRSA.byteLength(c.N);
        if ((RSize[0] < len) || (SSize[0] < len))
        {
            RSize[0] = len;
            SSize[0] = len;
            return false;
        }
        BigInteger e = e(Hash, c.N);
        BigInteger r;
        BigInteger s;
        do
        {
            BigInteger k = SBECDSA.randomBelow(c.N);
            BigInteger[] kg = c.mul(c.G, k);
            if (kg == null)
                continue;
            r = kg[0].mod(c.N);
            if (r.signum() == 0)
                continue;
            s = r.multiply(d).add(k.multiply(e)).mod(c.N);
            if (s.signum() != 0)
                break;
        }
        while (true);
        return SBRSA.putAll(new byte[][] {SBRSA.unsigned(r, len), SBRSA.unsigned(s, len)}, new byte[][][] {R, S}, new int[][] {RSize, SSize});
    }

    /** Whether (R, S) is the signature of the hash by the public point (QX, QY). */
    public static boolean verify(byte[] Hash, byte[] QX, byte[] QY, byte[] R, byte[] S, byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P, int Field)
    {
        SBECDSA.Curve c = curve(A, B, X, Y, N, P);
        if (c == null)
            return false;
        BigInteger r = SBRSA.big(R);
        BigInteger s = SBRSA.big(S);
        BigInteger qx = SBRSA.big(QX);
        BigInteger qy = SBRSA.big(QY);
        if ((r.signum() <= 0) || (s.signum() <= 0) || (r.compareTo(c.N) >= 0) || (s.compareTo(c.N) >= 0) || !c.onCurve(qx, qy))
            return false;
        BigInteger v = e(Hash, c.N).modInverse(c.N);
        BigInteger z1 = s.multiply(v).mod(c.N);
        BigInteger z2 = c.N.subtract(r.multiply(v).mod(c.N)).mod(c.N);
        BigInteger[] pt = c.add(c.mul(c.G, z1), c.mul(new BigInteger[] {qx, qy}, z2));
        return (pt != null) && pt[0].mod(c.N).equals(r);
    }

    /**
     * VKO GOST R 34.10-2001: the point (UKM D mod N) Q of the secret D and the other side's public
     * point Q, as its coordinates KX (into R) and KY (into S).
     */
    public static boolean deriveKey(byte[] UKM, byte[] D, byte[] QX, byte[] QY, byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P, int Field,
        byte[][] KX, int[] KXSize, byte[][] KY, int[] KYSize)
    {
        SBECDSA.Curve c = curve(A, B, X, Y, N, P);
        BigInteger d = SBRSA.big(D);
        BigInteger qx = SBRSA.big(QX);
        BigInteger qy = SBRSA.big(QY);
        if ((c == null) || (d.signum() <= 0) || !c.onCurve(qx, qy))
            return SBRSA.fail(KXSize, KYSize);
        int len = SBRSA.byteLength(c.P);
        if ((KXSize[0] < len) || (KYSize[0] < len))
        {
            KXSize[0] = len;
            KYSize[0] = len;
            return false;
        }
        BigInteger[] k = c.mul(new BigInteger[] {qx, qy}, SBRSA.big(UKM).multiply(d).mod(c.N));
        if (k == null)
            return SBRSA.fail(KXSize, KYSize);
        return SBRSA.putAll(new byte[][] {SBRSA.unsigned(k[0], len), SBRSA.unsigned(k[1], len)}, new byte[][][] {KX, KY}, new int[][] {KXSize, KYSize});
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
