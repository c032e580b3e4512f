package ObnoRix.Base;

import java.math.BigInteger;

/**
 * ECDSA (ANSI X9.62 / SEC 1) over prime and binary fields, and the ECPrivateKey blob of RFC 5915.
 * The curve comes as big-endian values (A, B, the base point X, Y, its order N and the field P: the
 * prime, or the reduction polynomial of a binary field) with the field type of the callers
 * (24577 prime, 24578 binary). A plain signature (BSI TR-03111) has R and S of N's byte length.
 * The buffer calls follow the two-pass protocol of SBRSA.
 */
public final class SBECDSA
{
    private SBECDSA()
    {
    }

    /** The curve operations of the field type, or null for an unknown one. */
    static final class Curve
    {
        final boolean Binary;
        final BigInteger P;
        final BigInteger A;
        final BigInteger B;
        final BigInteger[] G;
        final BigInteger N;

        Curve(boolean Binary, BigInteger P, BigInteger A, BigInteger B, BigInteger X, BigInteger Y, BigInteger N)
        {
            this.Binary = Binary;
            this.P = P;
            this.A = A;
            this.B = B;
            this.G = new BigInteger[] {X, Y};
            this.N = N;
        }

        static Curve of(int FieldType, byte[] P, byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N)
        {
            if ((FieldType != SBECCommon.SB_EC_FLD_TYPE_FP) && (FieldType != SBECCommon.SB_EC_FLD_TYPE_F2MP))
                return null;
            Curve c = new Curve(FieldType == SBECCommon.SB_EC_FLD_TYPE_F2MP, SBRSA.big(P), SBRSA.big(A), SBRSA.big(B), SBRSA.big(X), SBRSA.big(Y), SBRSA.big(N));
            if ((c.P.bitLength() < 2) || (c.N.bitLength() < 2))
                return null;
            return c;
        }

        BigInteger[] mul(BigInteger[] Q, BigInteger K)
        {
            if (Q == null)
                return null;
            return Binary ? SBECMath.f2mMul(Q[0], Q[1], K, A, P) : SBECMath.fpMul(Q[0], Q[1], K, A, P);
        }

        BigInteger[] add(BigInteger[] U, BigInteger[] V)
        {
            return Binary ? SBECMath.f2mAdd(U, V, A, P) : SBECMath.fpAdd(U, V, A, P);
        }

        boolean onCurve(BigInteger X, BigInteger Y)
        {
            return Binary ? SBECMath.f2mOnCurve(X, Y, A, B, P) : SBECMath.fpOnCurve(X, Y, A, B, P);
        }
    }

    /** The hash as a number: its leftmost bits, as many as N has. */
    static BigInteger hashToInt(byte[] Hash, BigInteger N)
    {
        BigInteger e = SBRSA.big(Hash);
        int hashBits = (Hash == null ? 0 : Hash.length) * 8;
        if (hashBits > N.bitLength())
            e = e.shiftRight(hashBits - N.bitLength());
        return e;
    }

    /** A random number in 1 .. N-1. */
    static BigInteger randomBelow(BigInteger N)
    {
        byte[] buf = new byte[(N.bitLength() + 7) / 8 + 8];
        BigInteger r;
        do
        {
            SBRandom.sbRndGenerate(buf, 0, buf.length);
            r = new BigInteger(1, buf).mod(N);
        }
        while (r.signum() == 0);
        return r;
    }

    /** The ECDSA signature (R, S) of the hash with the secret D. */
    public static boolean signEx(byte[] Hash, byte[] D, byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P, int FieldType, int Field, int Plain,
        byte[][] R, int[] RSize, byte[][] S, int[] SSize)
    {
        Curve c = Curve.of(FieldType, P, A, B, X, Y, N);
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
        BigInteger e = hashToInt(Hash, c.N);
        BigInteger r;
        BigInteger s;
        do
        {
            BigInteger k = randomBelow(c.N);
            BigInteger[] kg = c.mul(c.G, k);
            if (kg == null)
                continue;
            r = kg[0].mod(c.N);
            if (r.signum() == 0)
                continue;
            s = k.modInverse(c.N).multiply(e.add(d.multiply(r))).mod(c.N);
            if (s.signum() != 0)
                break;
        }
        while (true);
        byte[] rb = Plain != 0 ? SBRSA.unsigned(r, len) : SBRSA.unsigned(r);
        byte[] sb = Plain != 0 ? SBRSA.unsigned(s, len) : SBRSA.unsigned(s);
        return SBRSA.putAll(new byte[][] {rb, sb}, new byte[][][] {R, S}, new int[][] {RSize, SSize});
    }

    /** Whether (R, S) is the ECDSA signature of the hash by the public point (QX, QY). */
    public static boolean verifyEx(byte[] Hash, byte[] QX, byte[] QY, byte[] R, byte[] S, byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P,
        int FieldType, int Field, int Plain)
    {
        Curve c = Curve.of(FieldType, P, A, B, X, Y, N);
        if (c == null)
            return false;
        BigInteger qx = SBRSA.big(QX);
        BigInteger qy = SBRSA.big(QY);
        BigInteger r = SBRSA.big(R);
        BigInteger s = SBRSA.big(S);
        if ((r.signum() <= 0) || (s.signum() <= 0) || (r.compareTo(c.N) >= 0) || (s.compareTo(c.N) >= 0) || !c.onCurve(qx, qy))
            return false;
        BigInteger w = s.modInverse(c.N);
        BigInteger u1 = hashToInt(Hash, c.N).multiply(w).mod(c.N);
        BigInteger u2 = r.multiply(w).mod(c.N);
        BigInteger[] pt = c.add(c.mul(c.G, u1), c.mul(new BigInteger[] {qx, qy}, u2));
        return (pt != null) && pt[0].mod(c.N).equals(r);
    }

    /**
     * The ECPrivateKey of RFC 5915: the secret D, the named curve of the number Curve (left out
     * when 0 or unknown) and the public point 04 X Y (left out when X or Y is empty).
     */
    public static boolean encodePrivateKey(byte[] D, byte[] X, byte[] Y, int Curve, byte[][] OutBuffer, int[] OutSize)
    {
        if ((D == null) || (D.length == 0))
        {
            OutSize[0] = 0;
            return false;
        }
        java.util.List<byte[]> fields = new java.util.ArrayList<byte[]>();
        fields.add(SBRSA.integer(new byte[] {1}));
        fields.add(SBASN1.writeOctetString(D));
        byte[] oid = SBECCommon.getOIDByCurve(Curve);
        if (oid.length > 0)
            fields.add(SBASN1.writeExplicit(SBASN1.writeOID(oid)));
        if ((X != null) && (X.length > 0) && (Y != null) && (Y.length > 0))
        {
            int len = Math.max(SBRSA.trim(X).length, SBRSA.trim(Y).length);
            byte[] pt = new byte[1 + 2 * len];
            pt[0] = 4;
            System.arraycopy(SBRSA.unsigned(SBRSA.big(X), len), 0, pt, 1, len);
            System.arraycopy(SBRSA.unsigned(SBRSA.big(Y), len), 0, pt, 1 + len, len);
            fields.add(SBASN1.writePrimitive((byte) 0xA1, SBASN1.writeBitString(pt)));
        }
        return SBRSA.put(SBASN1.writeArraySequence(fields.toArray(new byte[0][])), OutBuffer, 0, OutSize);
    }

    /**
     * The secret D, the public point (X and Y empty when the blob holds none, or a compressed one)
     * and the named curve's number (0 when none is named) of an ECPrivateKey.
     */
    public static boolean decodePrivateKey(byte[] Blob, byte[][] D, int[] DSize, byte[][] X, int[] XSize, byte[][] Y, int[] YSize, int[] Curve)
    {
        TElASN1ConstrainedTag seq = SBRSA.readSequence(Blob, SBASN1Tree.SB_ASN1_SEQUENCE);
        Curve[0] = 0;
        if ((seq == null) || (seq.getCount() < 2) || !seq.getField(0).checkType(SBASN1Tree.SB_ASN1_INTEGER, false)
            || !seq.getField(1).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false))
            return SBRSA.fail(DSize, XSize, YSize);
        byte[] d = ((TElASN1SimpleTag) seq.getField(1)).getContent();
        byte[] x = new byte[0];
        byte[] y = new byte[0];
        for (int i = 2; i < seq.getCount(); i++)
        {
            TElASN1CustomTag t = seq.getField(i);
            if (t.checkType((byte) 0xA0, true) && (((TElASN1ConstrainedTag) t).getCount() == 1)
                && ((TElASN1ConstrainedTag) t).getField(0).checkType(SBASN1Tree.SB_ASN1_OBJECT, false))
                Curve[0] = SBECCommon.getCurveByOID(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) t).getField(0)).getContent());
            else if (t.checkType((byte) 0xA1, true) && (((TElASN1ConstrainedTag) t).getCount() == 1)
                && ((TElASN1ConstrainedTag) t).getField(0).checkType(SBASN1Tree.SB_ASN1_BITSTRING, false))
            {
                byte[] bits = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) t).getField(0)).getContent();
                if ((bits != null) && (bits.length >= 4) && (bits[0] == 0) && (bits[1] == 4) && ((bits.length - 2) % 2 == 0))
                {
                    int len = (bits.length - 2) / 2;
                    x = SBRSA.copy(bits, 2, len);
                    y = SBRSA.copy(bits, 2 + len, len);
                }
            }
        }
        if ((d == null) || (d.length == 0))
            return SBRSA.fail(DSize, XSize, YSize);
        return SBRSA.putAll(new byte[][] {d, x, y}, new byte[][][] {D, X, Y}, new int[][] {DSize, XSize, YSize});
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
