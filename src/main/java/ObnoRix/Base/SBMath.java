package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.TObject;

/**
 * The big-number unit. A TLInt holds a number as Length 32-bit digits, least significant first
 * (Digits[0] is the lowest), at most 768 of them, with Sign set for a negative number. Results
 * are written into the TLInt the caller passes in its one-element holder (a new one is made when
 * the holder is empty), so a caller that handed in its own TLInt sees the result there; every
 * result is trimmed to its significant digits (zero has Length 1). lCreate makes the number 1.
 * The arithmetic itself runs on java.math.BigInteger.
 */
public final class SBMath
{
    /** Digits a TLInt holds. */
    static final int MAX_DIGITS = 768;

    /** How many exponent bits lmModPower handles between two calls of its progress function. */
    private static final int PROGRESS_STEP_BITS = 256;

    private SBMath()
    {
    }

    /** The value of A (0 for a missing one). */
    static BigInteger toBig(TLInt A)
    {
        if (A == null)
            return BigInteger.ZERO;
        int len = Math.max(0, Math.min(A.Length, MAX_DIGITS));
        byte[] mag = new byte[len * 4];
        for (int i = 0; i < len; i++)
        {
            int d = A.Digits[i];
            int o = mag.length - 4 * (i + 1);
            mag[o] = (byte) (d >>> 24);
            mag[o + 1] = (byte) (d >>> 16);
            mag[o + 2] = (byte) (d >>> 8);
            mag[o + 3] = (byte) d;
        }
        BigInteger v = new BigInteger(1, mag);
        return A.Sign ? v.negate() : v;
    }

    /** Writes V into A, trimmed; a value of more than 768 digits raises EElMathException. */
    static void fromBig(BigInteger V, TLInt A)
    {
        BigInteger m = V.abs();
        int len = Math.max(1, (m.bitLength() + 31) >>> 5);
        if (len > MAX_DIGITS)
            throw new EElMathException("Number too large");
        int old = Math.max(0, Math.min(A.Length, MAX_DIGITS));
        for (int i = len; i < old; i++)
            A.Digits[i] = 0;
        for (int i = 0; i < len; i++)
            A.Digits[i] = m.shiftRight(32 * i).intValue();
        A.Length = len;
        A.Sign = V.signum() < 0;
    }

    /** The TLInt in the holder, made first when the holder is empty. */
    private static TLInt target(TLInt[] A)
    {
        if (A[0] == null)
            A[0] = newLInt();
        return A[0];
    }

    private static TLInt newLInt()
    {
        TLInt r = new TLInt();
        r.Length = 1;
        r.Digits[0] = 0;
        r.Sign = false;
        return r;
    }

    private static void store(BigInteger V, TLInt[] A)
    {
        fromBig(V, target(A));
    }

    /** Makes a new number, 1. */
    public static void lCreate(TLInt[] A)
    {
        TLInt r = newLInt();
        r.Digits[0] = 1;
        A[0] = r;
    }

    /** Wipes the number and empties the holder. */
    public static void lDestroy(TLInt[] A)
    {
        TLInt r = A[0];
        if (r != null)
        {
            java.util.Arrays.fill(r.Digits, 0);
            r.Length = 0;
            r.Sign = false;
            r.Disposed = true;
        }
        A[0] = null;
    }

    public static void lCopy(TLInt[] Dst, TLInt Src)
    {
        TLInt d = target(Dst);
        if (d == Src)
            return;
        int len = Math.max(0, Math.min(Src.Length, MAX_DIGITS));
        int old = Math.max(0, Math.min(d.Length, MAX_DIGITS));
        System.arraycopy(Src.Digits, 0, d.Digits, 0, len);
        for (int i = len; i < old; i++)
            d.Digits[i] = 0;
        d.Length = len;
        d.Sign = Src.Sign;
    }

    public static void lZero(TLInt[] A)
    {
        store(BigInteger.ZERO, A);
    }

    /** A := the number written in hexadecimal digits (an empty string is 0). */
    public static void lInit(TLInt[] A, String Hex)
    {
        String s = Hex == null ? "" : Hex.trim();
        store(s.isEmpty() ? BigInteger.ZERO : new BigInteger(s, 16), A);
    }

    /** The number in hexadecimal, upper case, eight digits for each 32-bit digit, most significant first. */
    public static String lToStr(TLInt A)
    {
        BigInteger v = toBig(A);
        int len = Math.max(1, (v.abs().bitLength() + 31) >>> 5);
        StringBuilder sb = new StringBuilder(len * 8 + 1);
        if (v.signum() < 0)
            sb.append('-');
        String h = v.abs().toString(16).toUpperCase();
        for (int i = h.length(); i < len * 8; i++)
            sb.append('0');
        return sb.append(h).toString();
    }

    /**
     * Bytes, a big-endian two's-complement number (java.math.BigInteger's form), as the library
     * keeps numbers: big-endian without sign, without leading zeros (zero is one 0 byte).
     */
    public static byte[] javaIntToSBBInt(byte[] Bytes)
    {
        BigInteger v = (Bytes == null) || (Bytes.length == 0) ? BigInteger.ZERO : new BigInteger(Bytes);
        byte[] r = v.abs().toByteArray();
        if ((r.length > 1) && (r[0] == 0))
            r = java.util.Arrays.copyOfRange(r, 1, r.length);
        return r;
    }

    public static void lAdd(TLInt A, TLInt B, TLInt[] C)
    {
        store(toBig(A).add(toBig(B)), C);
    }

    public static void lAdd(TLInt A, int B, TLInt[] C)
    {
        store(toBig(A).add(BigInteger.valueOf(B & 0xFFFFFFFFL)), C);
    }

    public static void lSub(TLInt A, TLInt B, TLInt[] C)
    {
        store(toBig(A).subtract(toBig(B)), C);
    }

    public static void lSub(TLInt A, int B, TLInt[] C)
    {
        store(toBig(A).subtract(BigInteger.valueOf(B & 0xFFFFFFFFL)), C);
    }

    /** A := A - 1. */
    public static void lDec(TLInt[] A)
    {
        store(toBig(target(A)).subtract(BigInteger.ONE), A);
    }

    public static void lMult(TLInt A, TLInt B, TLInt[] C)
    {
        store(toBig(A).multiply(toBig(B)), C);
    }

    /** C := A * B for a 32-bit B. */
    public static void lMultSh(TLInt A, int B, TLInt[] C)
    {
        store(toBig(A).multiply(BigInteger.valueOf(B & 0xFFFFFFFFL)), C);
    }

    private static void checkDivisor(BigInteger B)
    {
        if (B.signum() == 0)
            throw new EElMathException("Division by zero");
    }

    /** Q := A div B, R := A mod B (for non-negative numbers; in general truncated towards zero). */
    public static void lDiv(TLInt A, TLInt B, TLInt[] Q, TLInt[] R)
    {
        BigInteger b = toBig(B);
        checkDivisor(b);
        BigInteger[] qr = toBig(A).divideAndRemainder(b);
        store(qr[0], Q);
        store(qr[1], R);
    }

    /** R := A mod N, in 0 .. |N|-1. */
    public static void lMod(TLInt A, TLInt N, TLInt[] R)
    {
        BigInteger n = toBig(N).abs();
        checkDivisor(n);
        store(toBig(A).mod(n), R);
    }

    /** R := A mod N, in 0 .. |N|-1 (the form the key code uses; same result as lMod). */
    public static void lModEx(TLInt A, TLInt N, TLInt[] R)
    {
        lMod(A, N, R);
    }

    public static boolean lGreater(TLInt A, TLInt B)
    {
        return toBig(A).compareTo(toBig(B)) > 0;
    }

    public static boolean lEqual(TLInt A, TLInt B)
    {
        return toBig(A).equals(toBig(B));
    }

    public static boolean lEven(TLInt A)
    {
        return !toBig(A).testBit(0);
    }

    /** The number of significant bits. */
    public static int lBitCount(TLInt A)
    {
        return toBig(A).abs().bitLength();
    }

    /** A := A shr 1. */
    public static void lShr(TLInt[] A)
    {
        TLInt a = target(A);
        BigInteger v = toBig(a);
        store(v.signum() < 0 ? v.abs().shiftRight(1).negate() : v.shiftRight(1), A);
    }

    /** A := A shl Bits. */
    public static void lShlEx(TLInt[] A, int Bits)
    {
        store(toBig(target(A)).shiftLeft(Bits), A);
    }

    /** Drops the leading zero digits. */
    public static void lTrim(TLInt[] A)
    {
        store(toBig(target(A)), A);
    }

    public static void lSwap(TLInt[] A, TLInt[] B)
    {
        TLInt t = A[0];
        A[0] = B[0];
        B[0] = t;
    }

    /** A := a random number of Len 32-bit digits (from SBRandom). */
    public static void lGenerate(TLInt[] A, int Len)
    {
        if (Len > MAX_DIGITS)
            throw new EElMathException("Number too large");
        TLInt a = target(A);
        SBRandom.sbRndGenerateLInt(a, Math.max(0, Len) << 2);
        if (a.Length <= 0)
        {
            a.Length = 1;
            a.Digits[0] = 0;
        }
        a.Sign = false;
        lTrim(A);
    }

    /**
     * G := gcd(A, B) and, when it is 1, Inv := the inverse of A modulo B (in 1 .. B-1); without an
     * inverse Inv is 0.
     */
    public static void lgcd(TLInt A, TLInt B, TLInt[] G, TLInt[] Inv)
    {
        BigInteger a = toBig(A);
        BigInteger b = toBig(B).abs();
        BigInteger g = a.gcd(b);
        BigInteger inv = BigInteger.ZERO;
        if (g.equals(BigInteger.ONE) && (b.compareTo(BigInteger.ONE) > 0))
            inv = a.modInverse(b);
        store(g, G);
        store(inv, Inv);
    }

    private static boolean assigned(TSBMathProgressFunc ProgressFunc)
    {
        return (ProgressFunc != null) && (ProgressFunc.method.code != null);
    }

    /**
     * Asks the progress function whether to go on; a false answer cancels: EElMathException when
     * RaiseExceptionOnCancel, otherwise the caller stops quietly.
     */
    private static boolean proceed(TSBMathProgressFunc ProgressFunc, TObject Data, boolean RaiseExceptionOnCancel)
    {
        if (!assigned(ProgressFunc) || ProgressFunc.invoke(Data))
            return true;
        if (RaiseExceptionOnCancel)
            throw new EElMathException("Computation canceled");
        return false;
    }

    /**
     * Res := A^E mod N. With a progress function assigned, it is called every 256 exponent bits;
     * a cancel leaves Res as it was (or raises, see RaiseExceptionOnCancel).
     */
    public static void lmModPower(TLInt A, TLInt E, TLInt N, TLInt[] Res, TSBMathProgressFunc ProgressFunc, TObject Data, boolean RaiseExceptionOnCancel)
    {
        BigInteger n = toBig(N).abs();
        checkDivisor(n);
        BigInteger a = toBig(A).mod(n);
        BigInteger e = toBig(E);
        if (e.signum() < 0)
        {
            a = a.modInverse(n);
            e = e.negate();
        }
        if (!assigned(ProgressFunc))
        {
            store(a.modPow(e, n), Res);
            return;
        }
        // left to right over chunks of the exponent: r := r^(2^step) * a^chunk
        BigInteger r = BigInteger.ONE.mod(n);
        BigInteger step = BigInteger.ONE.shiftLeft(PROGRESS_STEP_BITS);
        int chunks = (e.bitLength() + PROGRESS_STEP_BITS - 1) / PROGRESS_STEP_BITS;
        for (int i = chunks - 1; i >= 0; i--)
        {
            if (!proceed(ProgressFunc, Data, RaiseExceptionOnCancel))
                return;
            BigInteger chunk = e.shiftRight(i * PROGRESS_STEP_BITS).and(step.subtract(BigInteger.ONE));
            r = r.modPow(step, n).multiply(a.modPow(chunk, n)).mod(n);
        }
        store(r, Res);
    }

    /** Whether P is a (probable) prime: Miller-Rabin with an error chance below 2^-100. */
    public static boolean lIsPrime(TLInt P, TSBMathProgressFunc ProgressFunc, TObject Data, boolean RaiseExceptionOnCancel)
    {
        if (!proceed(ProgressFunc, Data, RaiseExceptionOnCancel))
            return false;
        return toBig(P).isProbablePrime(100);
    }

    /** A random odd number of exactly Bits bits (top bit set). */
    static BigInteger randomOdd(int Bits)
    {
        byte[] buf = new byte[(Bits + 7) >>> 3];
        SBRandom.sbRndGenerate(buf, 0, buf.length);
        BigInteger v = new BigInteger(1, buf);
        v = v.and(BigInteger.ONE.shiftLeft(Bits).subtract(BigInteger.ONE));
        return v.setBit(Bits - 1).setBit(0);
    }

    /**
     * P := a random prime of exactly Bits bits (at least 2); Strong asks for a safe prime, one
     * whose (P-1)/2 is prime too. The progress function is asked between candidates; a cancel
     * leaves P as it was (or raises, see RaiseExceptionOnCancel).
     */
    public static void lGenPrimeEx(TLInt P, int Bits, boolean Strong, TSBMathProgressFunc ProgressFunc, TObject Data, boolean RaiseExceptionOnCancel)
    {
        if (Bits < 2)
            throw new EElMathException("Invalid prime size");
        if (Bits > MAX_DIGITS * 32)
            throw new EElMathException("Number too large");
        if (Bits == 2)
        {
            fromBig(BigInteger.valueOf(3), P);
            return;
        }
        BigInteger top = BigInteger.ONE.shiftLeft(Bits);
        while (true)
        {
            if (!proceed(ProgressFunc, Data, RaiseExceptionOnCancel))
                return;
            BigInteger c = randomOdd(Bits);
            if (!Strong)
            {
                // the next probable prime from a random odd start, within the size
                for (int i = 0; (i < 64 * Bits) && (c.compareTo(top) < 0); i++, c = c.add(BigInteger.TWO))
                    if (c.isProbablePrime(100))
                    {
                        fromBig(c, P);
                        return;
                    }
            }
            else
            {
                BigInteger q = c.shiftRight(1);
                if (q.isProbablePrime(100) && c.isProbablePrime(100))
                {
                    fromBig(c, P);
                    return;
                }
            }
        }
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
