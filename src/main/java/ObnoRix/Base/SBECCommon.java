package ObnoRix.Base;

import java.math.BigInteger;
import java.util.HexFormat;

/**
 * Common elliptic-curve helpers: the numbers of the named curves and their OIDs, the conversion of
 * points to and from their octet strings (SEC 1: 04 X Y, compressed 02/03 X, hybrid 06/07 X Y),
 * field elements as TLInts, and the check of a key against its domain parameters. The buffer
 * calls follow the two-pass protocol of SBRSA.
 */
public final class SBECCommon
{
    /** Field type of a prime field. */
    static final int SB_EC_FLD_TYPE_FP = 24577;
    /** Field type of a binary field. */
    static final int SB_EC_FLD_TYPE_F2MP = 24578;

    /** The named curves' numbers (secp256r1, secp384r1 and secp521r1 are the callers' 25101 to 25103) and OIDs. */
    private static final Object[][] CURVES = {
        {25101, "2A8648CE3D030107"},   // secp256r1, 1.2.840.10045.3.1.7
        {25102, "2B81040022"},         // secp384r1, 1.3.132.0.34
        {25103, "2B81040023"},         // secp521r1, 1.3.132.0.35
        {25104, "2A8648CE3D030101"},   // secp192r1, 1.2.840.10045.3.1.1
        {25105, "2B81040021"},         // secp224r1, 1.3.132.0.33
        {25106, "2A850302022300"},     // GostR3410-2001-CryptoPro-Test, 1.2.643.2.2.35.0
        {25107, "2A850302022301"},     // GostR3410-2001-CryptoPro-A, 1.2.643.2.2.35.1
        {25108, "2A850302022302"},     // GostR3410-2001-CryptoPro-B, 1.2.643.2.2.35.2
        {25109, "2A850302022303"},     // GostR3410-2001-CryptoPro-C, 1.2.643.2.2.35.3
        {25110, "2A850302022400"},     // GostR3410-2001-CryptoPro-XchA, 1.2.643.2.2.36.0
        {25111, "2A850302022401"},     // GostR3410-2001-CryptoPro-XchB, 1.2.643.2.2.36.1
    };

    private SBECCommon()
    {
    }

    /** The number of the named curve with this OID, 0 for an unknown one. */
    public static int getCurveByOID(byte[] OID)
    {
        for (Object[] c : CURVES)
            if (java.util.Arrays.equals(HexFormat.of().parseHex((String) c[1]), OID == null ? new byte[0] : OID))
                return (Integer) c[0];
        return 0;
    }

    /** The OID of the named curve with this number, empty for an unknown one. */
    public static byte[] getOIDByCurve(int Curve)
    {
        for (Object[] c : CURVES)
            if ((Integer) c[0] == Curve)
                return HexFormat.of().parseHex((String) c[1]);
        return new byte[0];
    }

    /** The byte length of a field element of the domain (of P, or of the degree m for a binary field). */
    static int fieldBytes(TElECDomainParameters DP)
    {
        BigInteger p = SBRSA.big(DP.getP());
        int bits = DP.getFieldType() == SB_EC_FLD_TYPE_F2MP ? SBECMath.f2mDegree(p) : p.bitLength();
        return (bits + 7) >>> 3;
    }

    static boolean onCurve(TElECDomainParameters DP, BigInteger X, BigInteger Y)
    {
        BigInteger p = SBRSA.big(DP.getP());
        if (DP.getFieldType() == SB_EC_FLD_TYPE_F2MP)
            return SBECMath.f2mOnCurve(X, Y, SBRSA.big(DP.getA()), SBRSA.big(DP.getB()), p);
        return SBECMath.fpOnCurve(X, Y, SBRSA.big(DP.getA()), SBRSA.big(DP.getB()), p);
    }

    /** K times the point (X, Y) on the domain's curve, or null for the point at infinity. */
    static BigInteger[] multiply(TElECDomainParameters DP, BigInteger X, BigInteger Y, BigInteger K)
    {
        BigInteger p = SBRSA.big(DP.getP());
        if (DP.getFieldType() == SB_EC_FLD_TYPE_F2MP)
            return SBECMath.f2mMul(X, Y, K, SBRSA.big(DP.getA()), p);
        return SBECMath.fpMul(X, Y, K, SBRSA.big(DP.getA()), p);
    }

    /**
     * The octet string of the point (X, Y): uncompressed, or compressed, or hybrid; X and Y are
     * padded to the field's byte length.
     */
    public static boolean pointToBuffer(byte[] X, byte[] Y, TElECDomainParameters DomainParams, byte[][] Buffer, int[] Size, boolean Compress, boolean Hybrid)
    {
        int len = fieldBytes(DomainParams);
        BigInteger x = SBRSA.big(X);
        BigInteger y = SBRSA.big(Y);
        if ((len == 0) || (SBRSA.trim(X).length > len) || (SBRSA.trim(Y).length > len))
        {
            Size[0] = 0;
            return false;
        }
        boolean yBit;
        if (DomainParams.getFieldType() == SB_EC_FLD_TYPE_F2MP)
        {
            BigInteger f = SBRSA.big(DomainParams.getP());
            yBit = (x.signum() != 0) && SBECMath.f2mMult(y, SBECMath.f2mInverse(x, f), f).testBit(0);
        }
        else
            yBit = y.testBit(0);
        byte[] res;
        if (Compress)
        {
            res = new byte[1 + len];
            res[0] = (byte) (yBit ? 3 : 2);
        }
        else
        {
            res = new byte[1 + 2 * len];
            res[0] = (byte) (Hybrid ? (yBit ? 7 : 6) : 4);
            System.arraycopy(SBRSA.unsigned(y, len), 0, res, 1 + len, len);
        }
        System.arraycopy(SBRSA.unsigned(x, len), 0, res, 1, len);
        return SBRSA.put(res, Buffer, 0, Size);
    }

    /**
     * The coordinates of the point in the octet string, each of the field's byte length; a
     * compressed point is decompressed. False for a malformed string or a point off the curve.
     */
    public static boolean bufferToPoint(byte[] Buffer, TElECDomainParameters DomainParams, byte[][] X, int[] XSize, byte[][] Y, int[] YSize)
    {
        int len = fieldBytes(DomainParams);
        if ((Buffer == null) || (Buffer.length < 1) || (len == 0))
            return SBRSA.fail(XSize, YSize);
        int kind = Buffer[0] & 0xFF;
        BigInteger x;
        BigInteger y;
        BigInteger p = SBRSA.big(DomainParams.getP());
        BigInteger a = SBRSA.big(DomainParams.getA());
        BigInteger b = SBRSA.big(DomainParams.getB());
        boolean binary = DomainParams.getFieldType() == SB_EC_FLD_TYPE_F2MP;
        if (((kind == 4) || (kind == 6) || (kind == 7)) && (Buffer.length == 1 + 2 * len))
        {
            x = SBRSA.big(Buffer, 1, len);
            y = SBRSA.big(Buffer, 1 + len, len);
        }
        else if (((kind == 2) || (kind == 3)) && (Buffer.length == 1 + len))
        {
            x = SBRSA.big(Buffer, 1, len);
            boolean bit = kind == 3;
            if (!binary)
            {
                if (x.compareTo(p) >= 0)
                    return SBRSA.fail(XSize, YSize);
                y = SBECMath.fpSqrt(x.pow(3).add(a.multiply(x)).add(b), p);
                if (y == null)
                    return SBRSA.fail(XSize, YSize);
                if (y.testBit(0) != bit)
                    y = p.subtract(y).mod(p);
            }
            else
            {
                if (x.signum() == 0)
                    y = sqrtF2m(b, p);
                else
                {
                    // y = z x with z^2 + z = x + a + b / x^2
                    BigInteger xi = SBECMath.f2mInverse(x, p);
                    BigInteger c = x.xor(a).xor(SBECMath.f2mMult(b, SBECMath.f2mMult(xi, xi, p), p));
                    BigInteger z = SBECMath.f2mSolveQuadratic(c, p);
                    if (z == null)
                        return SBRSA.fail(XSize, YSize);
                    if (z.testBit(0) != bit)
                        z = z.xor(BigInteger.ONE);
                    y = SBECMath.f2mMult(z, x, p);
                }
                if (y == null)
                    return SBRSA.fail(XSize, YSize);
            }
        }
        else
            return SBRSA.fail(XSize, YSize);
        if (!onCurve(DomainParams, x, y))
            return SBRSA.fail(XSize, YSize);
        return SBRSA.putAll(new byte[][] {SBRSA.unsigned(x, len), SBRSA.unsigned(y, len)}, new byte[][][] {X, Y}, new int[][] {XSize, YSize});
    }

    /** The square root of V in GF(2^m): V^(2^(m-1)). */
    private static BigInteger sqrtF2m(BigInteger V, BigInteger F)
    {
        BigInteger r = SBECMath.f2mReduce(V, F);
        for (int i = 1; i < SBECMath.f2mDegree(F); i++)
            r = SBECMath.f2mMult(r, r, F);
        return r;
    }

    /** A := the field element in Buffer (a big-endian number). */
    public static void bufferToFieldElement(byte[] Buffer, TLInt[] A, TLInt P)
    {
        if (A[0] == null)
            SBMath.lCreate(A);
        SBMath.fromBig(SBRSA.big(Buffer), A[0]);
    }

    /**
     * Whether a key fits the domain: the parameters check out; the public point, when given, lies
     * on the curve, is not the point at infinity and has the order N; the secret D, when given, is
     * in 1 .. N-1 and, with a public point, D * G is that point.
     */
    public static boolean validateKey(TElECDomainParameters DomainParams, byte[] D, byte[] QX, byte[] QY)
    {
        if (!DomainParams.check())
            return false;
        BigInteger n = SBRSA.big(DomainParams.getN());
        boolean hasQ = (QX != null) && (QX.length > 0) && (QY != null) && (QY.length > 0);
        boolean hasD = (D != null) && (D.length > 0);
        BigInteger qx = SBRSA.big(QX);
        BigInteger qy = SBRSA.big(QY);
        if (hasQ)
        {
            if (!onCurve(DomainParams, qx, qy) || (multiply(DomainParams, qx, qy, n) != null))
                return false;
        }
        if (hasD)
        {
            BigInteger d = SBRSA.big(D);
            if ((d.signum() <= 0) || (d.compareTo(n) >= 0))
                return false;
            if (hasQ)
            {
                BigInteger[] q = multiply(DomainParams, SBRSA.big(DomainParams.getX()), SBRSA.big(DomainParams.getY()), d);
                if ((q == null) || !q[0].equals(qx) || !q[1].equals(qy))
                    return false;
            }
        }
        return true;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
