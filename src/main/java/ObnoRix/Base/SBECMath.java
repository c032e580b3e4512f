package ObnoRix.Base;

import java.math.BigInteger;

/**
 * Elliptic-curve point arithmetic over a prime field GF(p) (y^2 = x^3 + ax + b) and over a binary
 * field GF(2^m) (y^2 + xy = x^3 + ax^2 + b, the field given by its reduction polynomial P, whose
 * bits are the polynomial's coefficients). Points are affine pairs of numbers; null is the point
 * at infinity, which the TLInt forms write as (0, 0). The Field number of the callers names a
 * curve-specific reduction; the arithmetic here is the generic one for every field.
 */
public final class SBECMath
{
    private SBECMath()
    {
    }

    // ---------------------------------------------------------------- GF(p), Jacobian coordinates

    /** (X1, Y1) := D * (X, Y) on the curve over GF(P) with coefficient A, by double-and-add in Jacobian coordinates. */
    public static void ecpFpExpJA(TLInt X, TLInt Y, TLInt P, TLInt A, TLInt D, TLInt[] X1, TLInt[] Y1, int Field)
    {
        BigInteger[] r = fpMul(SBMath.toBig(X), SBMath.toBig(Y), SBMath.toBig(D), SBMath.toBig(A), SBMath.toBig(P));
        storePoint(r, X1, Y1);
    }

    private static void storePoint(BigInteger[] R, TLInt[] X1, TLInt[] Y1)
    {
        if (X1[0] == null)
            SBMath.lCreate(X1);
        if (Y1[0] == null)
            SBMath.lCreate(Y1);
        SBMath.fromBig(R == null ? BigInteger.ZERO : R[0], X1[0]);
        SBMath.fromBig(R == null ? BigInteger.ZERO : R[1], Y1[0]);
    }

    /** K (X, Y) over GF(P) in affine coordinates, or null for the point at infinity. */
    static BigInteger[] fpMul(BigInteger X, BigInteger Y, BigInteger K, BigInteger A, BigInteger P)
    {
        if ((P.signum() <= 0) || (K.signum() == 0))
            return null;
        BigInteger x = X.mod(P);
        BigInteger y = Y.mod(P);
        if (K.signum() < 0)
        {
            y = P.subtract(y).mod(P);
            K = K.negate();
        }
        BigInteger a = A.mod(P);
        BigInteger[] q = null; // Jacobian {X, Y, Z}
        for (int i = K.bitLength() - 1; i >= 0; i--)
        {
            q = jDouble(q, a, P);
            if (K.testBit(i))
                q = jAddAffine(q, x, y, a, P);
        }
        return toAffine(q, P);
    }

    private static BigInteger[] toAffine(BigInteger[] Q, BigInteger P)
    {
        if ((Q == null) || (Q[2].signum() == 0))
            return null;
        BigInteger zi = Q[2].modInverse(P);
        BigInteger zi2 = zi.multiply(zi).mod(P);
        return new BigInteger[] {Q[0].multiply(zi2).mod(P), Q[1].multiply(zi2).multiply(zi).mod(P)};
    }

    private static BigInteger[] jDouble(BigInteger[] Q, BigInteger A, BigInteger P)
    {
        if ((Q == null) || (Q[1].signum() == 0))
            return null;
        BigInteger x = Q[0];
        BigInteger y = Q[1];
        BigInteger z = Q[2];
        BigInteger yy = y.multiply(y).mod(P);
        BigInteger s = x.multiply(yy).shiftLeft(2).mod(P);
        BigInteger zz = z.multiply(z).mod(P);
        BigInteger m = x.multiply(x).multiply(BigInteger.valueOf(3)).add(A.multiply(zz).multiply(zz)).mod(P);
        BigInteger x3 = m.multiply(m).subtract(s.shiftLeft(1)).mod(P);
        BigInteger y3 = m.multiply(s.subtract(x3)).subtract(yy.multiply(yy).shiftLeft(3)).mod(P);
        BigInteger z3 = y.multiply(z).shiftLeft(1).mod(P);
        return new BigInteger[] {x3, y3, z3};
    }

    private static BigInteger[] jAddAffine(BigInteger[] Q, BigInteger X2, BigInteger Y2, BigInteger A, BigInteger P)
    {
        if (Q == null)
            return new BigInteger[] {X2, Y2, BigInteger.ONE};
        BigInteger z1z1 = Q[2].multiply(Q[2]).mod(P);
        BigInteger u2 = X2.multiply(z1z1).mod(P);
        BigInteger s2 = Y2.multiply(Q[2]).multiply(z1z1).mod(P);
        BigInteger h = u2.subtract(Q[0]).mod(P);
        BigInteger r = s2.subtract(Q[1]).mod(P);
        if (h.signum() == 0)
            return r.signum() == 0 ? jDouble(Q, A, P) : null;
        BigInteger hh = h.multiply(h).mod(P);
        BigInteger hhh = h.multiply(hh).mod(P);
        BigInteger v = Q[0].multiply(hh).mod(P);
        BigInteger x3 = r.multiply(r).subtract(hhh).subtract(v.shiftLeft(1)).mod(P);
        BigInteger y3 = r.multiply(v.subtract(x3)).subtract(Q[1].multiply(hhh)).mod(P);
        BigInteger z3 = Q[2].multiply(h).mod(P);
        return new BigInteger[] {x3, y3, z3};
    }

    /** U + V over GF(P) in affine coordinates (null is the point at infinity). */
    static BigInteger[] fpAdd(BigInteger[] U, BigInteger[] V, BigInteger A, BigInteger P)
    {
        if (U == null)
            return V;
        if (V == null)
            return U;
        return toAffine(jAddAffine(new BigInteger[] {U[0], U[1], BigInteger.ONE}, V[0], V[1], A.mod(P), P), P);
    }

    /** Whether (X, Y) lies on y^2 = x^3 + Ax + B over GF(P). */
    static boolean fpOnCurve(BigInteger X, BigInteger Y, BigInteger A, BigInteger B, BigInteger P)
    {
        if ((X.signum() < 0) || (Y.signum() < 0) || (X.compareTo(P) >= 0) || (Y.compareTo(P) >= 0))
            return false;
        return Y.multiply(Y).subtract(X.pow(3)).subtract(A.multiply(X)).subtract(B).mod(P).signum() == 0;
    }

    /** A square root of V modulo the odd prime P (Tonelli-Shanks), or null when V is no square. */
    static BigInteger fpSqrt(BigInteger V, BigInteger P)
    {
        BigInteger v = V.mod(P);
        if (v.signum() == 0)
            return BigInteger.ZERO;
        BigInteger pm1 = P.subtract(BigInteger.ONE);
        if (!v.modPow(pm1.shiftRight(1), P).equals(BigInteger.ONE))
            return null;
        if (P.testBit(1))
            return v.modPow(P.add(BigInteger.ONE).shiftRight(2), P);
        int s = pm1.getLowestSetBit();
        BigInteger q = pm1.shiftRight(s);
        BigInteger z = BigInteger.TWO;
        while (z.modPow(pm1.shiftRight(1), P).equals(BigInteger.ONE))
            z = z.add(BigInteger.ONE);
        BigInteger c = z.modPow(q, P);
        BigInteger r = v.modPow(q.add(BigInteger.ONE).shiftRight(1), P);
        BigInteger t = v.modPow(q, P);
        int m = s;
        while (!t.equals(BigInteger.ONE))
        {
            int i = 0;
            BigInteger tt = t;
            while (!tt.equals(BigInteger.ONE))
            {
                tt = tt.multiply(tt).mod(P);
                i++;
            }
            BigInteger b = c.modPow(BigInteger.ONE.shiftLeft(m - i - 1), P);
            r = r.multiply(b).mod(P);
            c = b.multiply(b).mod(P);
            t = t.multiply(c).mod(P);
            m = i;
        }
        return r;
    }

    // ---------------------------------------------------------------- GF(2^m), polynomial basis

    /** (X1, Y1) := D * (X, Y) on the curve over GF(2^m) with coefficients A and B and reduction polynomial P. */
    public static void ecpf2mPExpLDA(TLInt X, TLInt Y, TLInt A, TLInt B, TLInt P, TLInt D, TLInt[] X1, TLInt[] Y1, int Field)
    {
        BigInteger[] r = f2mMul(SBMath.toBig(X), SBMath.toBig(Y), SBMath.toBig(D), SBMath.toBig(A), SBMath.toBig(P));
        storePoint(r, X1, Y1);
    }

    /** The degree m of the field of the reduction polynomial F. */
    static int f2mDegree(BigInteger F)
    {
        return F.bitLength() - 1;
    }

    static BigInteger f2mReduce(BigInteger V, BigInteger F)
    {
        int m = f2mDegree(F);
        while (V.bitLength() - 1 >= m)
            V = V.xor(F.shiftLeft(V.bitLength() - 1 - m));
        return V;
    }

    static BigInteger f2mMult(BigInteger U, BigInteger V, BigInteger F)
    {
        BigInteger r = BigInteger.ZERO;
        for (int i = V.bitLength() - 1; i >= 0; i--)
        {
            r = r.shiftLeft(1);
            if (V.testBit(i))
                r = r.xor(U);
        }
        return f2mReduce(r, F);
    }

    /** The inverse of a non-zero V, by the extended Euclidean algorithm over GF(2)[x]. */
    static BigInteger f2mInverse(BigInteger V, BigInteger F)
    {
        BigInteger u = f2mReduce(V, F);
        if (u.signum() == 0)
            throw new EElMathException("Division by zero");
        BigInteger v = F;
        BigInteger g1 = BigInteger.ONE;
        BigInteger g2 = BigInteger.ZERO;
        while (!u.equals(BigInteger.ONE))
        {
            int j = u.bitLength() - v.bitLength();
            if (j < 0)
            {
                BigInteger t = u;
                u = v;
                v = t;
                t = g1;
                g1 = g2;
                g2 = t;
                j = -j;
            }
            u = u.xor(v.shiftLeft(j));
            g1 = g1.xor(g2.shiftLeft(j));
        }
        return f2mReduce(g1, F);
    }

    /** K (X, Y) over GF(2^m) in affine coordinates, or null for the point at infinity. */
    static BigInteger[] f2mMul(BigInteger X, BigInteger Y, BigInteger K, BigInteger A, BigInteger F)
    {
        if ((F.bitLength() < 2) || (K.signum() == 0))
            return null;
        BigInteger[] p = {f2mReduce(X, F), f2mReduce(Y, F)};
        if (K.signum() < 0)
        {
            p = f2mNegate(p);
            K = K.negate();
        }
        BigInteger[] r = null;
        for (int i = K.bitLength() - 1; i >= 0; i--)
        {
            r = f2mAdd(r, r, A, F);
            if (K.testBit(i))
                r = f2mAdd(r, p, A, F);
        }
        return r;
    }

    static BigInteger[] f2mNegate(BigInteger[] U)
    {
        return U == null ? null : new BigInteger[] {U[0], U[0].xor(U[1])};
    }

    /** U + V over GF(2^m) in affine coordinates (null is the point at infinity). */
    static BigInteger[] f2mAdd(BigInteger[] U, BigInteger[] V, BigInteger A, BigInteger F)
    {
        if (U == null)
            return V;
        if (V == null)
            return U;
        BigInteger a = f2mReduce(A, F);
        BigInteger l;
        BigInteger x3;
        if (U[0].equals(V[0]))
        {
            if (!U[1].equals(V[1]) || (U[0].signum() == 0))
                return null;
            // doubling: l = x + y/x, x3 = l^2 + l + a, y3 = x^2 + (l + 1) x3
            l = U[0].xor(f2mMult(U[1], f2mInverse(U[0], F), F));
            x3 = f2mMult(l, l, F).xor(l).xor(a);
            BigInteger y3 = f2mMult(U[0], U[0], F).xor(f2mMult(l.xor(BigInteger.ONE), x3, F));
            return new BigInteger[] {x3, y3};
        }
        l = f2mMult(U[1].xor(V[1]), f2mInverse(U[0].xor(V[0]), F), F);
        x3 = f2mMult(l, l, F).xor(l).xor(U[0]).xor(V[0]).xor(a);
        BigInteger y3 = f2mMult(l, U[0].xor(x3), F).xor(x3).xor(U[1]);
        return new BigInteger[] {x3, y3};
    }

    /** Whether (X, Y) lies on y^2 + xy = x^3 + Ax^2 + B over GF(2^m). */
    static boolean f2mOnCurve(BigInteger X, BigInteger Y, BigInteger A, BigInteger B, BigInteger F)
    {
        int m = f2mDegree(F);
        if ((X.signum() < 0) || (Y.signum() < 0) || (X.bitLength() > m) || (Y.bitLength() > m))
            return false;
        BigInteger xx = f2mMult(X, X, F);
        BigInteger left = f2mMult(Y, Y, F).xor(f2mMult(X, Y, F));
        BigInteger right = f2mMult(xx, X, F).xor(f2mMult(f2mReduce(A, F), xx, F)).xor(f2mReduce(B, F));
        return left.equals(right);
    }

    /** A z with z^2 + z = C for an odd field degree (the half-trace), or null when there is none. */
    static BigInteger f2mSolveQuadratic(BigInteger C, BigInteger F)
    {
        int m = f2mDegree(F);
        BigInteger c = f2mReduce(C, F);
        if ((m & 1) == 0)
            return null;
        BigInteger z = c;
        BigInteger t = c;
        for (int i = 1; i <= (m - 1) / 2; i++)
        {
            t = f2mMult(f2mMult(t, t, F), f2mMult(t, t, F), F);
            z = z.xor(t);
        }
        if (!f2mMult(z, z, F).xor(z).equals(c))
            return null;
        return z;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
