package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.security.*;
import java.security.interfaces.*;
import java.security.spec.*;
import javax.crypto.KeyAgreement;
import org.junit.jupiter.api.Test;

/** ECDSA, the EC arithmetic and point coding, GOST R 34.10-2001 and DSA, against the JDK and published vectors. */
class SBECDSATest
{
    static byte[] u(BigInteger v) { return SBRSA.unsigned(v); }

    static TElECDomainParameters curve(int c)
    {
        TElECDomainParameters dp = new TElECDomainParameters();
        dp.setCurve(c);
        return dp;
    }

    @Test
    void ecdsaVerifiesWithTheJdkOnTheNamedCurves() throws Exception
    {
        String[] names = {"secp256r1", "secp384r1", "secp521r1"};
        int[] nums = {25101, 25102, 25103};
        for (int i = 0; i < 3; i++)
        {
            TElECDomainParameters dp = curve(nums[i]);
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(new ECGenParameterSpec(names[i]));
            KeyPair kp = g.generateKeyPair();
            ECPrivateKey pk = (ECPrivateKey) kp.getPrivate();
            ECPublicKey pub = (ECPublicKey) kp.getPublic();
            byte[] msg = "ecdsa".getBytes();
            byte[] h = MessageDigest.getInstance("SHA-256").digest(msg);
            byte[][] r = {new byte[80]};
            byte[][] s = {new byte[80]};
            int[] rs = {80};
            int[] ss = {80};
            assertTrue(SBECDSA.signEx(h, u(pk.getS()), dp.getA(), dp.getB(), dp.getX(), dp.getY(), dp.getN(), dp.getP(), 24577, 0, 0, r, rs, s, ss));
            byte[][] der = {new byte[200]};
            int[] ds = {200};
            assertTrue(SBDSA.encodeSignature(java.util.Arrays.copyOf(r[0], rs[0]), java.util.Arrays.copyOf(s[0], ss[0]), der, ds));
            Signature v = Signature.getInstance("SHA256withECDSA");
            v.initVerify(pub);
            v.update(msg);
            assertTrue(v.verify(java.util.Arrays.copyOf(der[0], ds[0])), names[i]);
            // and the JDK's signature verifies here
            v.initSign(pk);
            v.update(msg);
            byte[] js = v.sign();
            byte[][] jr = {new byte[80]};
            byte[][] jss = {new byte[80]};
            int[] jrs = {80};
            int[] jsss = {80};
            assertTrue(SBDSA.decodeSignature(js, jr, jrs, jss, jsss));
            byte[] qx = u(pub.getW().getAffineX());
            byte[] qy = u(pub.getW().getAffineY());
            byte[] R = java.util.Arrays.copyOf(jr[0], jrs[0]);
            byte[] S = java.util.Arrays.copyOf(jss[0], jsss[0]);
            assertTrue(SBECDSA.verifyEx(h, qx, qy, R, S, dp.getA(), dp.getB(), dp.getX(), dp.getY(), dp.getN(), dp.getP(), 24577, 0, 0));
            byte[] h2 = MessageDigest.getInstance("SHA-256").digest("changed".getBytes());
            assertFalse(SBECDSA.verifyEx(h2, qx, qy, R, S, dp.getA(), dp.getB(), dp.getX(), dp.getY(), dp.getN(), dp.getP(), 24577, 0, 0));
        }
    }

    @Test
    void ecdhPointMatchesTheJdk() throws Exception
    {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair a = g.generateKeyPair();
        KeyPair b = g.generateKeyPair();
        KeyAgreement ka = KeyAgreement.getInstance("ECDH");
        ka.init(a.getPrivate());
        ka.doPhase(b.getPublic(), true);
        byte[] secret = ka.generateSecret();
        TElECDomainParameters dp = curve(25101);
        ECPoint w = ((ECPublicKey) b.getPublic()).getW();
        TLInt[] x = {SBMathTest.n(w.getAffineX().toString(16))};
        TLInt[] y = {SBMathTest.n(w.getAffineY().toString(16))};
        TLInt p = SBMathTest.n(new BigInteger(1, dp.getP()).toString(16));
        TLInt ca = SBMathTest.n(new BigInteger(1, dp.getA()).toString(16));
        TLInt d = SBMathTest.n(((ECPrivateKey) a.getPrivate()).getS().toString(16));
        TLInt[] rx = {null};
        TLInt[] ry = {null};
        SBECMath.ecpFpExpJA(x[0], y[0], p, ca, d, rx, ry, 0);
        assertArrayEquals(secret, SBRSA.unsigned(SBMath.toBig(rx[0]), 32));
    }

    @Test
    void pointsEncodeAndDecodeCompressedAndNot() throws Exception
    {
        TElECDomainParameters dp = curve(25102);
        byte[][] buf = {new byte[0]};
        int[] size = {0};
        assertFalse(SBECCommon.pointToBuffer(dp.getX(), dp.getY(), dp, buf, size, true, false));
        assertEquals(49, size[0]);
        buf[0] = new byte[49];
        assertTrue(SBECCommon.pointToBuffer(dp.getX(), dp.getY(), dp, buf, size, true, false));
        byte[][] x = {new byte[48]};
        byte[][] y = {new byte[48]};
        int[] xs = {48};
        int[] ys = {48};
        assertTrue(SBECCommon.bufferToPoint(buf[0], dp, x, xs, y, ys));
        assertArrayEquals(dp.getY(), y[0]);
        byte[] off = new byte[97];
        off[0] = 4;
        off[96] = 1;
        assertFalse(SBECCommon.bufferToPoint(off, dp, x, xs, y, ys));
        assertEquals(25102, SBECCommon.getCurveByOID(SBECCommon.getOIDByCurve(25102)));
        assertEquals(0, SBECCommon.getCurveByOID(new byte[] {1, 2}));
    }

    /** GOST R 34.10-2001's own example (RFC 5832, 7.1): the key and a published signature on the test curve. */
    @Test
    void gost2001ExampleVerifiesAndOwnSignaturesRoundTrip()
    {
        TElECDomainParameters dp = curve(SBECCommon.getCurveByOID(TByteArrayConst.assign(SBConstants.SB_OID_EC_GOST_CP_TEST)));
        BigInteger d = new BigInteger("7A929ADE789BB9BE10ED359DD39A72C11B60961F49397EEE1D19CE9891EC3B28", 16);
        BigInteger[] q = SBECCommon.multiply(dp, new BigInteger(1, dp.getX()), new BigInteger(1, dp.getY()), d);
        assertEquals(new BigInteger("7F2B49E270DB6D90D8595BEC458B50C58585BA1D4E9B788F6689DBD8E56FD80B", 16), q[0]);
        assertEquals(new BigInteger("26F1B489D6701DD185C8413A977B3CBBAF64D1C593D26627DFFB101A87FF77DA", 16), q[1]);
        byte[] e = u(new BigInteger("2DFBC1B372D89A1188C09C52E0EEC61FCE52032AB1022E8E67ECE6672B043EE5", 16));
        byte[] r = u(new BigInteger("41AA28D2F1AB148280CD9ED56FEDA41974053554A42767B83AD043FD39DC0493", 16));
        byte[] s = u(new BigInteger("01456C64BA4642A1653C235A98A60249BCD6D3F746B631DF928014F6C5BF9C40", 16));
        assertTrue(SBGOST341001.verify(e, u(q[0]), u(q[1]), r, s, dp.getA(), dp.getB(), dp.getX(), dp.getY(), dp.getN(), dp.getP(), 0));
        // a signature of our own with the example key
        byte[][] r2 = {new byte[32]}, s2 = {new byte[32]};
        int[] rs = {32}, ss = {32};
        assertTrue(SBGOST341001.sign(e, u(d), dp.getA(), dp.getB(), dp.getX(), dp.getY(), dp.getN(), dp.getP(), 0, r2, rs, s2, ss));
        assertTrue(SBGOST341001.verify(e, u(q[0]), u(q[1]), r2[0], s2[0], dp.getA(), dp.getB(), dp.getX(), dp.getY(), dp.getN(), dp.getP(), 0));
        e[3] ^= 1;
        assertFalse(SBGOST341001.verify(e, u(q[0]), u(q[1]), r, s, dp.getA(), dp.getB(), dp.getX(), dp.getY(), dp.getN(), dp.getP(), 0));
        assertFalse(SBGOST341001.verify(e, u(q[0]), u(q[1]), r2[0], s2[0], dp.getA(), dp.getB(), dp.getX(), dp.getY(), dp.getN(), dp.getP(), 0));
    }

    @Test
    void dsaAgainstTheJdk() throws Exception
    {
        KeyPairGenerator g = KeyPairGenerator.getInstance("DSA");
        g.initialize(2048);
        KeyPair kp = g.generateKeyPair();
        DSAPrivateKey pk = (DSAPrivateKey) kp.getPrivate();
        DSAPublicKey pub = (DSAPublicKey) kp.getPublic();
        DSAParams pr = pk.getParams();
        byte[] msg = "dsa".getBytes();
        byte[] h = MessageDigest.getInstance("SHA-256").digest(msg);
        byte[] P = u(pr.getP()), Q = u(pr.getQ()), G = u(pr.getG()), X = u(pk.getX()), Y = u(pub.getY());
        byte[][] r = {new byte[40]};
        byte[][] s = {new byte[40]};
        int[] rs = {40};
        int[] ss = {40};
        assertTrue(SBDSA.signEx(h, h.length, P, P.length, Q, Q.length, G, G.length, X, X.length, r, rs, s, ss));
        byte[][] der = {new byte[100]};
        int[] ds = {100};
        assertTrue(SBDSA.encodeSignature(java.util.Arrays.copyOf(r[0], rs[0]), java.util.Arrays.copyOf(s[0], ss[0]), der, ds));
        Signature v = Signature.getInstance("SHA256withDSA");
        v.initVerify(pub);
        v.update(msg);
        assertTrue(v.verify(java.util.Arrays.copyOf(der[0], ds[0])));
        assertTrue(SBDSA.validateSignature(h, P, Q, G, Y, java.util.Arrays.copyOf(r[0], rs[0]), java.util.Arrays.copyOf(s[0], ss[0])));
        byte[] h2 = MessageDigest.getInstance("SHA-256").digest("dsb".getBytes());
        assertFalse(SBDSA.validateSignature(h2, P, Q, G, Y, java.util.Arrays.copyOf(r[0], rs[0]), java.util.Arrays.copyOf(s[0], ss[0])));
        assertTrue(SBDSA.isValidKey(P, Q, G, Y, X, true, true));
        assertFalse(SBDSA.isValidKey(P, Q, G, Y, u(pk.getX().add(BigInteger.ONE)), true, false));
    }

    @Test
    void dsaGenerationMakesAValidKey()
    {
        byte[][][] v = new byte[5][][];
        int[][] s = new int[5][];
        for (int i = 0; i < 5; i++) { v[i] = new byte[][] {new byte[0]}; s[i] = new int[] {0}; }
        assertFalse(SBDSA.generateEx(1024, 160, v[0], s[0], v[1], s[1], v[2], s[2], v[3], s[3], v[4], s[4], new TSBMathProgressFunc(), null));
        for (int i = 0; i < 5; i++) v[i][0] = new byte[s[i][0]];
        assertTrue(SBDSA.generateEx(1024, 160, v[0], s[0], v[1], s[1], v[2], s[2], v[3], s[3], v[4], s[4], new TSBMathProgressFunc(), null));
        byte[][] t = new byte[5][];
        for (int i = 0; i < 5; i++) t[i] = java.util.Arrays.copyOf(v[i][0], s[i][0]);
        assertEquals(1024, new BigInteger(1, t[0]).bitLength());
        assertTrue(SBDSA.isValidKey(t[0], t[1], t[2], t[3], t[4], true, true));
    }
}
