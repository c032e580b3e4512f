package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.TObject;

/**
 * GOST R 34.10-94 digital signatures over the parameters p, q, a of a parameter set (see
 * SBGOSTCommon): key pairs (x, y = a^x mod p), signing and verifying. The hash is given as a
 * big-endian number (the callers reverse the GOST R 34.11-94 digest first). A signature is 64
 * bytes, s then r', each 32 bytes big-endian.
 */
public class TElGOSTSigner extends TObject
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElGOSTSigner()
    {
        super();
    }

    private static BigInteger toBig(TLInt V)
    {
        byte[][] Buf = {null};
        SBCryptoProvBuiltInPKI.lIntToByteArray(V, Buf);
        return new BigInteger(1, Buf[0]);
    }

    private static void toLInt(BigInteger V, TLInt[] Res)
    {
        byte[] Buf = unsigned(V);
        SBUtils.pointerToLInt(Res, Buf, Buf.length);
    }

    private static byte[] unsigned(BigInteger V)
    {
        byte[] b = V.toByteArray();
        if ((b.length > 1) && (b[0] == 0))
            b = java.util.Arrays.copyOfRange(b, 1, b.length);
        return b;
    }

    /** A random number in 1 .. q-1. */
    private static BigInteger randomBelow(BigInteger Q)
    {
        byte[] Buf = new byte[(Q.bitLength() + 7) / 8 + 8];
        BigInteger r;
        do
        {
            SBRandom.sbRndGenerate(Buf, 0, Buf.length);
            r = new BigInteger(1, Buf).mod(Q);
        }
        while (r.signum() == 0);
        return r;
    }

    /** The hash taken modulo q, with 0 replaced by 1 as the standard asks. */
    private static BigInteger hashModQ(byte[] Hash, BigInteger Q)
    {
        BigInteger m = new BigInteger(1, Hash == null ? new byte[0] : Hash).mod(Q);
        return m.signum() == 0 ? BigInteger.ONE : m;
    }

    /** Makes a key pair: X a random secret below q, Y = a^X mod p. X[0] and Y[0] must be created TLInts. */
    public static void generate_Keys(Class<? extends TElGOSTSigner> c, TLInt P, TLInt Q, TLInt A, TLInt[] X, TLInt[] Y)
    {
        BigInteger p = toBig(P);
        BigInteger x = randomBelow(toBig(Q));
        toLInt(x, X);
        toLInt(toBig(A).modPow(x, p), Y);
    }

    /** Signs Hash with the secret key X: r' = (a^k mod p) mod q, s = (x r' + k m) mod q for a random k. */
    public static byte[] sign(Class<? extends TElGOSTSigner> c, byte[] Hash, TLInt P, TLInt Q, TLInt A, TLInt X)
    {
        BigInteger p = toBig(P);
        BigInteger q = toBig(Q);
        BigInteger a = toBig(A);
        BigInteger x = toBig(X);
        BigInteger m = hashModQ(Hash, q);
        BigInteger r;
        BigInteger s;
        do
        {
            BigInteger k = randomBelow(q);
            r = a.modPow(k, p).mod(q);
            s = x.multiply(r).add(k.multiply(m)).mod(q);
        }
        while ((r.signum() == 0) || (s.signum() == 0));
        byte[] result = new byte[64];
        byte[] sb = unsigned(s);
        byte[] rb = unsigned(r);
        System.arraycopy(sb, 0, result, 32 - sb.length, sb.length);
        System.arraycopy(rb, 0, result, 64 - rb.length, rb.length);
        return result;
    }

    /**
     * Checks the 64-byte signature Sig of Hash against the public key Y: with v = m^(q-2) mod q,
     * z1 = s v mod q and z2 = (q - r') v mod q, it holds when ((a^z1 y^z2) mod p) mod q = r'.
     * A signature of another length, or with r' or s out of 1 .. q-1, does not hold.
     */
    public static boolean verify(Class<? extends TElGOSTSigner> c, byte[] Hash, byte[] Sig, TLInt P, TLInt Q, TLInt A, TLInt Y)
    {
        if ((Sig == null) || (Sig.length != 64))
            return false;
        BigInteger p = toBig(P);
        BigInteger q = toBig(Q);
        BigInteger s = new BigInteger(1, java.util.Arrays.copyOfRange(Sig, 0, 32));
        BigInteger r = new BigInteger(1, java.util.Arrays.copyOfRange(Sig, 32, 64));
        if ((r.signum() == 0) || (s.signum() == 0) || (r.compareTo(q) >= 0) || (s.compareTo(q) >= 0))
            return false;
        BigInteger v = hashModQ(Hash, q).modPow(q.subtract(BigInteger.valueOf(2)), q);
        BigInteger z1 = s.multiply(v).mod(q);
        BigInteger z2 = q.subtract(r).multiply(v).mod(q);
        BigInteger u = toBig(A).modPow(z1, p).multiply(toBig(Y).modPow(z2, p)).mod(p).mod(q);
        return u.equals(r);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
