package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.Test;

/** The TLInt arithmetic of SBMath and the Elgamal and SRP units built on it. */
class SBMathTest
{
    static TLInt n(String hex)
    {
        TLInt[] r = {null};
        SBMath.lInit(r, hex);
        return r[0];
    }

    static BigInteger b(TLInt v) { return SBMath.toBig(v); }

    @Test
    void arithmeticAgreesWithBigInteger()
    {
        BigInteger x = new BigInteger("F123456789ABCDEF0123456789ABCDEF0123456789", 16);
        BigInteger y = new BigInteger("FEDCBA9876543210FEDC", 16);
        TLInt X = n(x.toString(16));
        TLInt Y = n(y.toString(16));
        TLInt[] r = {null};
        TLInt[] r2 = {null};
        SBMath.lMult(X, Y, r);
        assertEquals(x.multiply(y), b(r[0]));
        SBMath.lAdd(X, Y, r);
        assertEquals(x.add(y), b(r[0]));
        SBMath.lSub(Y, X, r);
        assertEquals(y.subtract(x), b(r[0]));
        SBMath.lDiv(X, Y, r, r2);
        assertEquals(x.divide(y), b(r[0]));
        assertEquals(x.mod(y), b(r2[0]));
        SBMath.lmModPower(Y, X, n("FFFFFFFFFFFFFFC5"), r, new TSBMathProgressFunc(), null, false);
        assertEquals(y.modPow(x, new BigInteger("FFFFFFFFFFFFFFC5", 16)), b(r[0]));
        SBMath.lgcd(Y, n("FFFFFFFFFFFFFFC5"), r, r2);
        assertEquals(BigInteger.ONE, b(r[0]));
        assertEquals(y.modInverse(new BigInteger("FFFFFFFFFFFFFFC5", 16)), b(r2[0]));
        assertTrue(SBMath.lGreater(X, Y));
        assertEquals(x.bitLength(), SBMath.lBitCount(X));
    }

    @Test
    void resultsGoIntoTheCallersNumber()
    {
        TLInt target = n("5");
        TLInt[] box = {target};
        SBMath.lMult(n("3"), n("7"), box);
        assertSame(target, box[0]);
        assertEquals(1, target.Length);
        assertEquals(21, target.Digits[0]);
    }

    @Test
    void createMakesOneAndShlExMakesPowersOfTwo()
    {
        TLInt[] a = {null};
        SBMath.lCreate(a);
        assertEquals(BigInteger.ONE, b(a[0]));
        SBMath.lShlEx(a, 100);
        assertEquals(BigInteger.ONE.shiftLeft(100), b(a[0]));
        assertEquals(4, a[0].Length);
        assertEquals("00000010" + "00000000" + "00000000" + "00000000", SBMath.lToStr(a[0]));
        SBMath.lDestroy(a);
        assertNull(a[0]);
    }

    @Test
    void errorsAndCancel()
    {
        TLInt[] r = {null};
        TLInt[] r2 = {null};
        assertThrows(EElMathException.class, () -> SBMath.lDiv(n("5"), n("0"), r, r2));
        TSBMathProgressFunc stop = new TSBMathProgressFunc(new TSBMathProgressFunc.Callback()
        {
            public boolean tsbMathProgressFuncCallback(TObject Data)
            {
                return false;
            }
        });
        assertThrows(EElMathException.class, () -> SBMath.lmModPower(n("3"), n("10001"), n("FFFFFFFB"), r, stop, null, true));
        TLInt[] kept = {n("9")};
        SBMath.lmModPower(n("3"), n("10001"), n("FFFFFFFB"), kept, stop, null, false);
        assertEquals(BigInteger.valueOf(9), b(kept[0]));
        assertThrows(EElMathException.class, () -> SBMath.lShlEx(new TLInt[] {n("1")}, 768 * 32));
    }

    @Test
    void primesHaveTheirSize()
    {
        TLInt p = n("1");
        SBMath.lGenPrimeEx(p, 256, false, new TSBMathProgressFunc(), null, true);
        assertEquals(256, b(p).bitLength());
        assertTrue(b(p).isProbablePrime(50));
        assertTrue(SBMath.lIsPrime(p, new TSBMathProgressFunc(), null, true));
        assertFalse(SBMath.lIsPrime(n("F"), new TSBMathProgressFunc(), null, true));
    }

    @Test
    void elgamalGeneratesEncryptsAndSigns()
    {
        TLInt P = n("1"), G = n("1"), X = n("1"), Y = n("1");
        assertTrue(SBElgamal.generate(512, P, G, X, Y, new TSBMathProgressFunc(), null));
        assertEquals(b(G).modPow(b(X), b(P)), b(Y));
        TLInt M = n("1234567890ABCDEF");
        TLInt A = n("1"), B = n("1"), D = n("1");
        assertTrue(SBElgamal.encrypt(M, P, G, Y, A, B));
        assertTrue(SBElgamal.decrypt(P, G, X, A, B, D));
        assertEquals(b(M), b(D));
        assertTrue(SBElgamal.sign(M, P, G, X, A, B));
        assertTrue(SBElgamal.verify(M, P, G, Y, A, B));
        assertFalse(SBElgamal.verify(n("1234567890ABCDEE"), P, G, Y, A, B));
    }

    @Test
    void srpClientAndServerAgree()
    {
        byte[] salt = "saltsaltsaltsaltsalt".getBytes();
        byte[] v = SBSRP.srpGenerateVerifier("alice", "password123", SBSRP.TSRPPrimes_1024, new byte[] {2}, salt);
        BigInteger N = new BigInteger(1, SBSRP.TSRPPrimes_1024);
        BigInteger g = BigInteger.TWO;
        // the server's values, by RFC 5054: B = k v + g^b
        BigInteger k = new BigInteger(1, sha1(SBRSA.unsigned(N), SBRSA.unsigned(g, 128)));
        BigInteger bs = new BigInteger("123456789ABCDEF0123456789ABCDEF", 16);
        BigInteger B = k.multiply(new BigInteger(1, v)).add(g.modPow(bs, N)).mod(N);
        TSRPContext client = new TSRPContext();
        client.N = n(N.toString(16));
        client.G = n("2");
        client.B = n(B.toString(16));
        TLInt[] x = {null};
        SBSRP.srpPrepareClientX("alice", "password123", salt, x);
        client.X = x[0];
        SBSRP.srpPrepareClientKeyTLS(client);
        TSRPContext server = new TSRPContext();
        server.N = client.N;
        server.A = client.A;
        server.B = client.B;
        server.B_Small = n(bs.toString(16));
        server.V = n(new BigInteger(1, v).toString(16));
        SBSRP.srpPrepareServerKeyTLS(server);
        assertArrayEquals(SBSRP.srpLIntToBytesImplicit(server.S), SBSRP.srpLIntToBytesImplicit(client.S));
        server.A = n(N.toString(16));
        assertThrows(EElMathException.class, () -> SBSRP.srpPrepareServerKeyTLS(server));
    }

    static byte[] sha1(byte[]... parts)
    {
        try
        {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-1");
            for (byte[] p : parts)
                md.update(p);
            return md.digest();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
