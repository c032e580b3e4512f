package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.security.*;
import java.security.interfaces.*;
import java.security.spec.*;
import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SBRSA's key blobs and primitives, checked against the JDK's RSA. */
class SBRSATest
{
    static RSAPrivateCrtKey jPriv;
    static RSAPublicKey jPub;
    static byte[] blob;

    static byte[] u(BigInteger v) { return SBRSA.unsigned(v); }

    @BeforeAll
    static void key() throws Exception
    {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        jPriv = (RSAPrivateCrtKey) kp.getPrivate();
        jPub = (RSAPublicKey) kp.getPublic();
        byte[][] b = {new byte[0]};
        int[] s = {0};
        assertFalse(SBRSA.encodePrivateKey(u(jPriv.getModulus()), u(jPriv.getPublicExponent()), u(jPriv.getPrivateExponent()), u(jPriv.getPrimeP()),
            u(jPriv.getPrimeQ()), u(jPriv.getPrimeExponentP()), u(jPriv.getPrimeExponentQ()), u(jPriv.getCrtCoefficient()), b, s));
        b[0] = new byte[s[0]];
        assertTrue(SBRSA.encodePrivateKey(u(jPriv.getModulus()), u(jPriv.getPublicExponent()), u(jPriv.getPrivateExponent()), u(jPriv.getPrimeP()),
            u(jPriv.getPrimeQ()), u(jPriv.getPrimeExponentP()), u(jPriv.getPrimeExponentQ()), u(jPriv.getCrtCoefficient()), b, s));
        blob = b[0];
    }

    static byte[] sha256(byte[] m) throws Exception { return MessageDigest.getInstance("SHA-256").digest(m); }

    static byte[] digestInfo(byte[] h)
    {
        byte[] p = new BigInteger("3031300d060960864801650304020105000420", 16).toByteArray();
        byte[] r = new byte[p.length + h.length];
        System.arraycopy(p, 0, r, 0, p.length);
        System.arraycopy(h, 0, r, p.length, h.length);
        return r;
    }

    @Test
    void blobsMatchTheJdkEncodings() throws Exception
    {
        byte[] pkcs8 = jPriv.getEncoded();
        assertArrayEquals(blob, java.util.Arrays.copyOfRange(pkcs8, pkcs8.length - blob.length, pkcs8.length));
        byte[][] spki = {new byte[400]};
        int[] s = {400};
        assertTrue(SBRSA.encodePublicKey(u(jPub.getModulus()), u(jPub.getPublicExponent()), TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), spki, s, false));
        assertArrayEquals(jPub.getEncoded(), java.util.Arrays.copyOf(spki[0], s[0]));
        byte[][] m = {new byte[200]};
        int[] ms = {200};
        byte[][] e = {new byte[8]};
        int[] es = {8};
        byte[][] alg = {null};
        assertTrue(SBRSA.decodePublicKey(jPub.getEncoded(), m, ms, e, es, alg, false));
        assertEquals(jPub.getModulus(), new BigInteger(1, java.util.Arrays.copyOf(m[0], ms[0])));
        assertArrayEquals(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), alg[0]);
        // M, E and D only: the primes are found again (written p > q, which the JDK's key need not keep)
        byte[][] b2 = {new byte[1000]};
        int[] s2 = {1000};
        assertTrue(SBRSA.encodePrivateKey(u(jPriv.getModulus()), u(jPriv.getPublicExponent()), u(jPriv.getPrivateExponent()), b2, s2));
        BigInteger p = jPriv.getPrimeP().max(jPriv.getPrimeQ()), q = jPriv.getPrimeP().min(jPriv.getPrimeQ());
        BigInteger d = jPriv.getPrivateExponent();
        byte[][] b3 = {new byte[1000]};
        int[] s3 = {1000};
        assertTrue(SBRSA.encodePrivateKey(u(jPriv.getModulus()), u(jPriv.getPublicExponent()), u(d), u(p), u(q),
            u(d.mod(p.subtract(BigInteger.ONE))), u(d.mod(q.subtract(BigInteger.ONE))), u(q.modInverse(p)), b3, s3));
        assertArrayEquals(java.util.Arrays.copyOf(b3[0], s3[0]), java.util.Arrays.copyOf(b2[0], s2[0]));
    }

    @Test
    void pkcs1SignatureVerifiesWithTheJdk() throws Exception
    {
        byte[] msg = "message".getBytes();
        byte[][] sig = {new byte[128]};
        int[] ss = {128};
        TElRSAAntiTimingParams at = new TElRSAAntiTimingParams();
        at.init(u(jPub.getModulus()), u(jPub.getPublicExponent()));
        assertTrue(SBRSA.sign(digestInfo(sha256(msg)), blob, sig, ss, at));
        Signature v = Signature.getInstance("SHA256withRSA");
        v.initVerify(jPub);
        v.update(msg);
        assertTrue(v.verify(java.util.Arrays.copyOf(sig[0], ss[0])));
        assertTrue(SBRSA.validateSignature(digestInfo(sha256(msg)), blob, java.util.Arrays.copyOf(sig[0], ss[0])));
        assertFalse(SBRSA.validateSignature(digestInfo(sha256("other".getBytes())), blob, java.util.Arrays.copyOf(sig[0], ss[0])));
    }

    @Test
    void pkcs1EncryptionBothWays() throws Exception
    {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, jPub);
        byte[] ct = c.doFinal("secret".getBytes());
        byte[][] out = {new byte[128]};
        int[] os = {128};
        assertTrue(SBRSA.decrypt(ct, blob, out, os, null));
        assertEquals("secret", new String(out[0], 0, os[0]));
        byte[][] ct2 = {new byte[128]};
        int[] cs = {128};
        assertTrue(SBRSA.encrypt("again".getBytes(), u(jPub.getModulus()), u(jPub.getPublicExponent()), ct2, cs));
        c.init(Cipher.DECRYPT_MODE, jPriv);
        assertEquals("again", new String(c.doFinal(ct2[0], 0, cs[0])));
        ct[5] ^= 1;
        os[0] = 128;
        assertFalse(SBRSA.decrypt(ct, blob, out, os, null));
    }

    @Test
    void oaepBothWays() throws Exception
    {
        Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");
        OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, new PSource.PSpecified("label".getBytes()));
        c.init(Cipher.ENCRYPT_MODE, jPub, spec);
        byte[] ct = c.doFinal("oaep".getBytes());
        byte[][] out = {new byte[128]};
        int[] os = {128};
        assertTrue(SBRSA.decryptOAEP(ct, 0, ct.length, blob, 0, blob.length, "label".getBytes(), 0, 5, 28932, out, 0, os, null));
        assertEquals("oaep", new String(out[0], 0, os[0]));
        os[0] = 128;
        assertFalse(SBRSA.decryptOAEP(ct, 0, ct.length, blob, 0, blob.length, "lab".getBytes(), 0, 3, 28932, out, 0, os, null));
        byte[] ct2 = new byte[128];
        int[] cs = {128};
        byte[] m = u(jPub.getModulus());
        byte[] e = u(jPub.getPublicExponent());
        assertTrue(SBRSA.encryptOAEP("x".getBytes(), 0, 1, m, 0, m.length, e, 0, e.length, "label".getBytes(), 0, 5, 28932, ct2, 0, cs));
        c.init(Cipher.DECRYPT_MODE, jPriv, spec);
        assertEquals("x", new String(c.doFinal(ct2)));
    }

    @Test
    void pssBothWays() throws Exception
    {
        byte[] msg = "pss".getBytes();
        byte[][] sig = {new byte[128]};
        int[] ss = {128};
        assertTrue(SBRSA.signPSS(sha256(msg), 0, 32, 28932, 32, blob, 0, blob.length, sig, 0, ss, null));
        Signature v = Signature.getInstance("RSASSA-PSS");
        v.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        v.initVerify(jPub);
        v.update(msg);
        assertTrue(v.verify(sig[0]));
        v.initSign(jPriv);
        v.update(msg);
        byte[] js = v.sign();
        byte[] m = u(jPub.getModulus());
        byte[] e = u(jPub.getPublicExponent());
        assertTrue(SBRSA.verifyPSS(sha256(msg), 0, 32, 28932, 32, m, 0, m.length, e, 0, e.length, js, 0, js.length));
        js[10] ^= 1;
        assertFalse(SBRSA.verifyPSS(sha256(msg), 0, 32, 28932, 32, m, 0, m.length, e, 0, e.length, js, 0, js.length));
    }
}
