package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.security.*;
import java.security.spec.*;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import org.junit.jupiter.api.Test;

/**
 * The public-key jobs, run through the built-in provider's keys and algorithm classes, the
 * classes that TEl...PublicKeyCrypto hands the work to behind the licence check; results are
 * checked against the JDK.
 */
class TElBuiltInPublicKeyJobsTest
{
    static final TElBuiltInCryptoProvider PROV = new TElBuiltInCryptoProvider();

    static byte[] prop(TElCustomCryptoKey k, TByteArrayConst id)
    {
        return k.getKeyProp(TByteArrayConst.assign(id), new byte[0]);
    }

    static byte[] sign(TElBuiltInPublicKeyCrypto c, byte[] msg)
    {
        byte[][] out = {new byte[0]};
        int[] size = {0};
        c.signDetached(msg, 0, msg.length, out, 0, size);
        out[0] = new byte[size[0]];
        c.signDetached(msg, 0, msg.length, out, 0, size);
        return java.util.Arrays.copyOf(out[0], size[0]);
    }

    static byte[] run(TElBuiltInPublicKeyCrypto c, byte[] in, boolean encrypt)
    {
        byte[][] out = {new byte[0]};
        int[] size = {0};
        if (encrypt) c.encrypt(in, 0, in.length, out, 0, size); else c.decrypt(in, 0, in.length, out, 0, size);
        out[0] = new byte[size[0]];
        if (encrypt) c.encrypt(in, 0, in.length, out, 0, size); else c.decrypt(in, 0, in.length, out, 0, size);
        return java.util.Arrays.copyOf(out[0], size[0]);
    }

    static TElBuiltInRSACryptoKey rsaKey()
    {
        TElBuiltInRSACryptoKey key = (TElBuiltInRSACryptoKey) PROV.createKey(29697, 0, null);
        key.generate(1024, null, new TSBProgressFunc(), null);
        return key;
    }
    static PublicKey jdkPub(TElCustomCryptoKey key) throws Exception
    {
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
            new BigInteger(1, key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), null)), new BigInteger(1, key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), null))));
    }

    @Test
    void rsaSignsAndEncryptsWithAGeneratedKey() throws Exception
    {
        TElBuiltInRSACryptoKey key = (TElBuiltInRSACryptoKey) PROV.createKey(29697, 0, null);
        key.generate(1024, null, new TSBProgressFunc(), null);
        PublicKey jPub = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
            new BigInteger(1, prop(key, SBCryptoProv.SB_KEYPROP_RSA_M)), new BigInteger(1, prop(key, SBCryptoProv.SB_KEYPROP_RSA_E))));
        byte[] msg = "message to sign".getBytes();
        TElBuiltInRSAPublicKeyCrypto rsa = new TElBuiltInRSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_SHA256_RSAENCRYPTION));
        rsa.setKeyMaterial(key);
        byte[] sig = sign(rsa, msg);
        Signature v = Signature.getInstance("SHA256withRSA");
        v.initVerify(jPub);
        v.update(msg);
        assertTrue(v.verify(sig));
        assertEquals(0, rsa.verifyDetached(msg, 0, msg.length, sig, 0, sig.length));
        assertEquals(1, rsa.verifyDetached("changed".getBytes(), 0, 7, sig, 0, sig.length));
        // PKCS#1 v1.5 encryption round trip
        byte[][] ct = {new byte[0]};
        int[] cs = {0};
        rsa.encrypt(msg, 0, msg.length, ct, 0, cs);
        ct[0] = new byte[cs[0]];
        rsa.encrypt(msg, 0, msg.length, ct, 0, cs);
        byte[][] pt = {new byte[cs[0]]};
        int[] ps = {cs[0]};
        rsa.decrypt(ct[0], 0, cs[0], pt, 0, ps);
        assertArrayEquals(msg, java.util.Arrays.copyOf(pt[0], ps[0]));
    }

    @Test
    void ecdsaAndEcdhOnANamedCurve() throws Exception
    {
        TElCPParameters p = new TElCPParameters();
        p.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), SBCryptoProvUtils.getBufferFromInteger(25101), (byte) 0);
        TElBuiltInECCryptoKey a = (TElBuiltInECCryptoKey) PROV.createKey(29701, 0, null);
        a.generate(0, p, new TSBProgressFunc(), null);
        assertTrue(a.getIsValid());
        TElBuiltInECDSAPublicKeyCrypto ecdsa = new TElBuiltInECDSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA256));
        ecdsa.setKeyMaterial(a);
        byte[] msg = "ecdsa".getBytes();
        byte[] sig = sign(ecdsa, msg);
        KeyFactory kf = KeyFactory.getInstance("EC");
        AlgorithmParameters ap = AlgorithmParameters.getInstance("EC");
        ap.init(new ECGenParameterSpec("secp256r1"));
        ECParameterSpec spec = ap.getParameterSpec(ECParameterSpec.class);
        PublicKey jPub = kf.generatePublic(new ECPublicKeySpec(new ECPoint(new BigInteger(1, prop(a, SBCryptoProv.SB_KEYPROP_EC_QX)),
            new BigInteger(1, prop(a, SBCryptoProv.SB_KEYPROP_EC_QY))), spec));
        Signature v = Signature.getInstance("SHA256withECDSA");
        v.initVerify(jPub);
        v.update(msg);
        assertTrue(v.verify(sig));
        assertEquals(0, ecdsa.verifyDetached(msg, 0, msg.length, sig, 0, sig.length));
        assertEquals(1, ecdsa.verifyDetached("ecdsb".getBytes(), 0, 5, sig, 0, sig.length));
        // ECDH: the other side's point goes in, the shared x coordinate comes out
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(spec);
        KeyPair b = g.generateKeyPair();
        java.security.spec.ECPoint w = ((java.security.interfaces.ECPublicKey) b.getPublic()).getW();
        byte[] point = new byte[65];
        point[0] = 4;
        System.arraycopy(SBRSA.unsigned(w.getAffineX(), 32), 0, point, 1, 32);
        System.arraycopy(SBRSA.unsigned(w.getAffineY(), 32), 0, point, 33, 32);
        TElBuiltInECDHPublicKeyCrypto ecdh = new TElBuiltInECDHPublicKeyCrypto();
        ecdh.setKeyMaterial(a);
        byte[][] out = {new byte[32]};
        int[] os = {32};
        ecdh.decrypt(point, 0, point.length, out, 0, os);
        KeyAgreement ka = KeyAgreement.getInstance("ECDH");
        ka.init(b.getPrivate());
        ka.doPhase(jPub, true);
        assertArrayEquals(ka.generateSecret(), java.util.Arrays.copyOf(out[0], os[0]));
    }

    @Test
    void dsaElgamalAndGostSignThroughTheirCryptoClasses() throws Exception
    {
        TElCPParameters gostA = new TElCPParameters();
        gostA.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT),
            SBCryptoProvUtils.getBufferFromInteger(SBECCommon.getCurveByOID(TByteArrayConst.assign(SBConstants.SB_OID_EC_GOST_CP_A))), (byte) 0);
        Object[][] cases = {
            {29698, 1024, new TElBuiltInDSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_DSA_SHA1)), null},
            {29699, 512, new TElBuiltInElgamalPublicKeyCrypto(), null},
            {29700, 1024, new TElBuiltInGOST94PublicKeyCrypto(), null},
            {29706, 0, new TElBuiltInGOST2001PublicKeyCrypto(), gostA}};
        byte[] msg = "message".getBytes();
        for (Object[] c : cases)
        {
            TElCustomCryptoKey key = PROV.createKey((Integer) c[0], 0, null);
            key.generate((Integer) c[1], (TElCPParameters) c[3], new TSBProgressFunc(), null);
            TElBuiltInPublicKeyCrypto crypto = (TElBuiltInPublicKeyCrypto) c[2];
            crypto.setKeyMaterial(key);
            byte[] sig = sign(crypto, msg);
            assertEquals(0, crypto.verifyDetached(msg, 0, msg.length, sig, 0, sig.length), crypto.getClass().getSimpleName());
            assertEquals(1, crypto.verifyDetached("messagf".getBytes(), 0, 7, sig, 0, sig.length), crypto.getClass().getSimpleName());
            if (crypto instanceof TElBuiltInDSAPublicKeyCrypto)
            {
                // the JDK takes the DER signature
                BigInteger[] pqgy = new BigInteger[4];
                TByteArrayConst[] ids = {SBCryptoProv.SB_KEYPROP_DSA_P, SBCryptoProv.SB_KEYPROP_DSA_Q, SBCryptoProv.SB_KEYPROP_DSA_G, SBCryptoProv.SB_KEYPROP_DSA_Y};
                for (int i = 0; i < 4; i++)
                    pqgy[i] = new BigInteger(1, prop(key, ids[i]));
                Signature v = Signature.getInstance("SHA1withDSA");
                v.initVerify(KeyFactory.getInstance("DSA").generatePublic(new DSAPublicKeySpec(pqgy[3], pqgy[0], pqgy[1], pqgy[2])));
                v.update(msg);
                assertTrue(v.verify(sig));
            }
            if (crypto instanceof TElBuiltInElgamalPublicKeyCrypto)
                assertArrayEquals(msg, run(crypto, run(crypto, msg, true), false));
        }
    }

    /**
     * Elgamal and GOST R 34.10-94 sign contexts refuse a public key alone (the provider's sign
     * init runs no licence check); Elgamal refuses a ciphertext it cannot parse, and a signature
     * that holds an INTEGER where its SEQUENCE belongs does not verify.
     */
    @Test
    void signingNeedsTheSecretKeyAndBadCiphertextIsRefused()
    {
        int[][] cases = {{29699, 512}, {29700, 1024}};
        for (int[] c : cases)
        {
            TElCustomCryptoKey key = PROV.createKey(c[0], 0, null);
            key.generate(c[1], null, new TSBProgressFunc(), null);
            TElCustomCryptoKey pub = key.clonePublic(null);
            EElBuiltInCryptoProviderError e = assertThrows(EElBuiltInCryptoProviderError.class,
                () -> PROV.signInit(c[0], pub, true, null, new TSBProgressFunc(), null), "algorithm " + c[0]);
            assertEquals(88070, e.getErrorCode());
        }
        TElCustomCryptoKey key = PROV.createKey(29699, 0, null);
        key.generate(512, null, new TSBProgressFunc(), null);
        TElBuiltInElgamalPublicKeyCrypto elgamal = new TElBuiltInElgamalPublicKeyCrypto();
        elgamal.setKeyMaterial(key);
        assertThrows(EElBuiltInCryptoProviderError.class, () -> run(elgamal, "not a ciphertext".getBytes(), false));
        assertEquals(1, elgamal.verifyDetached("message".getBytes(), 0, 7, new byte[] {2, 1, 5}, 0, 3));
    }

    /** A stream job asked for more bytes than the stream holds ends at the end of the stream. */
    @Test
    void streamJobStopsAtTheEndOfTheInput()
    {
        TElBuiltInRSACryptoKey key = rsaKey();
        TElBuiltInRSAPublicKeyCrypto rsa = new TElBuiltInRSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
        rsa.setKeyMaterial(key);
        byte[] msg = "ten bytes!".getBytes();
        TElMemoryStream in = new TElMemoryStream(msg, 0, msg.length);
        TElMemoryStream out = new TElMemoryStream();
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> rsa.encrypt(in, out, 100));
        assertArrayEquals(msg, run(rsa, out.toByteArray(), false));
    }

    /** The JDK's SHA256withRSA signature of an empty message. */
    static byte[] jdkSignatureOfNothing(KeyPair kp) throws Exception
    {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(kp.getPrivate());
        return s.sign();
    }

    /** A SHA256withRSA verifier on the public half of kp. */
    static TElRSAPublicKeyCrypto sha256RsaVerifier(KeyPair kp)
    {
        java.security.interfaces.RSAPublicKey pub = (java.security.interfaces.RSAPublicKey) kp.getPublic();
        byte[] m = SBRSA.unsigned(pub.getModulus()), e = SBRSA.unsigned(pub.getPublicExponent());
        TElRSAKeyMaterial km = new TElRSAKeyMaterial();
        km.loadPublic(m, 0, m.length, e, 0, e.length);
        TElRSAPublicKeyCrypto rsa = new TElRSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_SHA256_RSAENCRYPTION), (TElCustomCryptoProvider) null);
        rsa.setKeyMaterial(km);
        return rsa;
    }

    /**
     * Stream verification takes the signature as its stream holds it, with a SigCount of 0 (to
     * the end) or past its end; the data stream is empty, so no update reaches the licence check.
     */
    @Test
    void streamVerificationTakesTheSignatureUpToItsEnd() throws Exception
    {
        KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] sig = jdkSignatureOfNothing(kp);
        TElRSAPublicKeyCrypto rsa = sha256RsaVerifier(kp);
        TElBuiltInRSAPublicKeyCrypto builtIn = new TElBuiltInRSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_SHA256_RSAENCRYPTION));
        builtIn.setKeyMaterial(((TElRSAKeyMaterial) rsa.getKeyMaterial()).FKey);
        for (int sigCount : new int[] {sig.length, 0, sig.length + 16})
        {
            assertEquals(TSBPublicKeyVerificationResult.pkvrSuccess, rsa.verifyDetached(new java.io.ByteArrayInputStream(new byte[0]),
                new java.io.ByteArrayInputStream(sig), 0, sigCount), "SigCount " + sigCount);
            assertEquals(0, builtIn.verifyDetached(new TElMemoryStream(new byte[0], 0, 0), new TElMemoryStream(sig, 0, sig.length), 0, sigCount), "SigCount " + sigCount);
        }
    }

    /** The finished-event handler collects the result with the end call, on the worker thread. */
    @Test
    void theFinishedHandlerCollectsTheResult() throws Exception
    {
        java.util.concurrent.BlockingQueue<Object> results = new java.util.concurrent.LinkedBlockingQueue<>();
        TElRSAKeyMaterial km = new TElRSAKeyMaterial();
        km.setOnAsyncOperationFinished(new TSBAsyncOperationFinishedEvent((sender, ok) -> {
            km.endGenerate();
            results.add(km.getSecretKey());
        }));
        km.beginGenerate(512);
        assertEquals(Boolean.TRUE, results.poll(20, java.util.concurrent.TimeUnit.SECONDS));

        KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] sig = jdkSignatureOfNothing(kp);
        TElRSAPublicKeyCrypto rsa = sha256RsaVerifier(kp);
        rsa.setOnAsyncOperationFinished(new TSBAsyncOperationFinishedEvent((sender, ok) -> results.add(rsa.endVerifyDetached())));
        // an empty data stream: no update reaches the licence check
        rsa.beginVerifyDetached(new java.io.ByteArrayInputStream(new byte[0]), new java.io.ByteArrayInputStream(sig), 0, sig.length);
        assertEquals(TSBPublicKeyVerificationResult.pkvrSuccess, results.poll(20, java.util.concurrent.TimeUnit.SECONDS));
    }

    /**
     * RSA whose sign and verify hooks, the ones that reach the licensed provider, keep what the job
     * hands them; the JDK checks the signature over the data that reached them.
     */
    static class HookedRsa extends TElRSAPublicKeyCrypto
    {
        final java.io.ByteArrayOutputStream fed = new java.io.ByteArrayOutputStream();
        PublicKey pub;
        byte[] sig;

        HookedRsa()
        {
            super(TByteArrayConst.assign(SBConstants.SB_OID_SHA256_RSAENCRYPTION), (TElCustomCryptoProvider) null);
        }
        @Override protected void signInit(boolean detached) {}
        @Override protected void signUpdate(byte[] b, int i, int n) { fed.write(b, i, n); }
        @Override protected void signFinal() {}
        @Override protected void verifyInit(boolean detached, byte[] s, int i, int n) { sig = java.util.Arrays.copyOfRange(s, i, i + n); }
        @Override protected void verifyUpdate(byte[] b, int i, int n) { fed.write(b, i, n); }
        @Override protected TSBPublicKeyVerificationResult verifyFinal()
        {
            try
            {
                Signature v = Signature.getInstance("SHA256withRSA");
                v.initVerify(pub);
                v.update(fed.toByteArray());
                return v.verify(sig) ? TSBPublicKeyVerificationResult.pkvrSuccess : TSBPublicKeyVerificationResult.pkvrInvalidSignature;
            }
            catch (GeneralSecurityException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Base64 input: stream verification decodes the data as well as the signature, as the buffer form does. */
    @Test
    void base64StreamVerificationDecodesTheData() throws Exception
    {
        KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(kp.getPrivate());
        s.update("message".getBytes());
        java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
        byte[] data = b64.encode("message".getBytes()), sig = b64.encode(s.sign());
        HookedRsa rsa = new HookedRsa();
        rsa.setKeyMaterial(sha256RsaVerifier(kp).getKeyMaterial());
        rsa.pub = kp.getPublic();
        rsa.setInputEncoding(TSBPublicKeyCryptoEncoding.pkeBase64);
        assertEquals(TSBPublicKeyVerificationResult.pkvrSuccess, rsa.verifyDetached(new java.io.ByteArrayInputStream(data), new java.io.ByteArrayInputStream(sig), 0, 0));
    }

    /** A hash given to beginSignDetached is signed as it is, with Base64 input too, as signDetached does. */
    @Test
    void asyncDetachedSigningTakesTheHashAsItIs() throws Exception
    {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest("abc".getBytes());
        TElRSAKeyMaterial km = new TElRSAKeyMaterial();
        km.generate(1024);
        HookedRsa rsa = new HookedRsa();
        rsa.setKeyMaterial(km);
        rsa.setInputIsHash(true);
        rsa.setInputEncoding(TSBPublicKeyCryptoEncoding.pkeBase64);
        rsa.beginSignDetached(hash, 0, hash.length);
        assertTrue(rsa.endSignDetached(new byte[0], 0, 0).Value);
        assertArrayEquals(hash, rsa.fed.toByteArray());
    }

    /**
     * The buffer verify sizes its output for a verification, which GOST R 34.10-2001 says writes
     * nothing; it does not ask for room for a 64-byte signature.
     */
    @Test
    void bufferVerificationNeedsNoRoomForASignature()
    {
        TElGOST2001KeyMaterial km = new TElGOST2001KeyMaterial();
        km.generate();
        TElGOST2001PublicKeyCrypto gost = new TElGOST2001PublicKeyCrypto()
        {
            // the hooks that reach the licensed provider
            @Override protected void verifyInit(boolean detached, byte[] s, int i, int n) {}
            @Override protected void verifyUpdate(byte[] b, int i, int n) {}
            @Override protected TSBPublicKeyVerificationResult verifyFinal() { return TSBPublicKeyVerificationResult.pkvrSuccess; }
        };
        gost.setKeyMaterial(km);
        TElPublicKeySyncVerificationResult r = gost.verify(new byte[1], 0, 1, new byte[1], 0, 1);
        assertEquals(TSBPublicKeyVerificationResult.pkvrSuccess, r.Value);
        assertEquals(0, r.OutSize);
    }

    /** About one DSA signature in 128 has an r or s shorter than q (a leading zero byte); those verify too. */
    @Test
    void dsaSignaturesWithShortValuesVerify()
    {
        TElCustomCryptoKey key = PROV.createKey(29698, 0, null);
        key.generate(1024, null, new TSBProgressFunc(), null);
        byte[] msg = "message".getBytes();
        for (int i = 0; i < 1500; i++)
        {
            // the first ones finish a signature that the async calculator prepared for the key
            if (i < 40)
                key.prepareForSigning(false);
            TElBuiltInDSAPublicKeyCrypto dsa = new TElBuiltInDSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_DSA_SHA1));
            dsa.setKeyMaterial(key);
            byte[] sig = sign(dsa, msg);
            assertEquals(0, dsa.verifyDetached(msg, 0, msg.length, sig, 0, sig.length), SymTestUtil.hex(sig));
        }
    }

    /** A shared x below 2^248 keeps its leading zero byte: ECDH gives the field's 32 bytes. */
    @Test
    void ecdhKeepsTheLeadingZerosOfTheSharedSecret()
    {
        TElCPParameters p = new TElCPParameters();
        p.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), SBCryptoProvUtils.getBufferFromInteger(25101), (byte) 0);
        TElBuiltInECCryptoKey a = (TElBuiltInECCryptoKey) PROV.createKey(29701, 0, null);
        a.generate(0, p, new TSBProgressFunc(), null);
        TElECDomainParameters dp = new TElECDomainParameters();
        dp.setCurve(25101);
        BigInteger gx = new BigInteger(1, dp.getX()), gy = new BigInteger(1, dp.getY());
        BigInteger da = new BigInteger(1, prop(a, SBCryptoProv.SB_KEYPROP_EC_D));
        // find a peer whose shared point has such an x
        BigInteger[] q;
        BigInteger[] shared;
        BigInteger peer = BigInteger.ONE;
        do
        {
            peer = peer.add(BigInteger.ONE);
            q = SBECCommon.multiply(dp, gx, gy, peer);
            shared = SBECCommon.multiply(dp, q[0], q[1], da);
        }
        while (shared[0].bitLength() > 248);
        byte[] point = new byte[65];
        point[0] = 4;
        System.arraycopy(SBRSA.unsigned(q[0], 32), 0, point, 1, 32);
        System.arraycopy(SBRSA.unsigned(q[1], 32), 0, point, 33, 32);
        TElBuiltInECDHPublicKeyCrypto ecdh = new TElBuiltInECDHPublicKeyCrypto();
        ecdh.setKeyMaterial(a);
        assertArrayEquals(SBRSA.unsigned(shared[0], 32), run(ecdh, point, false));
    }

    @Test
    void ecKeyTravelsAsItsBlobs()
    {
        TElBuiltInECCryptoKey a = (TElBuiltInECCryptoKey) PROV.createKey(29701, 0, null);
        a.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE), TByteArrayConst.assign(SBConstants.SB_OID_EC_SECP256R1));
        a.generate(0, null, new TSBProgressFunc(), null);
        byte[][] buf = {new byte[0]};
        int[] size = {0};
        a.exportSecret(buf, 0, size, null);
        buf[0] = new byte[size[0]];
        a.exportSecret(buf, 0, size, null);
        TElBuiltInECCryptoKey b = (TElBuiltInECCryptoKey) PROV.createKey(29701, 0, null);
        b.importSecret(buf[0], 0, size[0], null);
        assertTrue(b.equals(a, false, null));
        b.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS), new byte[] {1});
        byte[] q = b.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
        assertEquals(33, q.length);
        TElBuiltInECCryptoKey c = (TElBuiltInECCryptoKey) PROV.createKey(29701, 0, null);
        c.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), SBCryptoProvUtils.getBufferFromInteger(25101));
        c.importPublic(q, 0, q.length, null);
        assertTrue(c.equals(a, true, null));
        // a point off the curve is refused
        byte[] full = a.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
        assertEquals(65, full.length);
        full[64] ^= 1;
        assertThrows(EElCryptoKeyError.class, () -> c.importPublic(full, 0, full.length, null));
    }

    @Test
    void asyncCalculatorGeneratesKeys()
    {
        TElPublicKeyAsyncCalculator calc = new TElPublicKeyAsyncCalculator();
        TElPublicKeyComputationToken t = calc.beginRSAGeneration(1024);
        byte[] blob = new byte[2048];
        int[] size = {blob.length};
        assertTrue(calc.endRSAGeneration(t, blob, 0, size));
        TElBuiltInRSACryptoKey key = (TElBuiltInRSACryptoKey) PROV.createKey(29697, 0, null);
        key.importSecret(blob, 0, size[0], null);
        assertTrue(key.getIsValid());
        assertEquals(1024, key.getBits());
        // DSA and Elgamal keys: y = g^x mod p
        TLInt P = SBMathTest.n("1"), Q = SBMathTest.n("1"), G = SBMathTest.n("1"), X = SBMathTest.n("1"), Y = SBMathTest.n("1");
        calc.endDSAGeneration(calc.beginDSAGeneration(1024), P, Q, G, X, Y);
        assertEquals(160, SBMath.toBig(Q).bitLength());
        assertEquals(SBMath.toBig(G).modPow(SBMath.toBig(X), SBMath.toBig(P)), SBMath.toBig(Y));
        calc.endElgamalGeneration(calc.beginElgamalGeneration(512), P, G, X, Y);
        assertEquals(SBMath.toBig(G).modPow(SBMath.toBig(X), SBMath.toBig(P)), SBMath.toBig(Y));
        TElPublicKeyComputationToken wrong = calc.beginPrimeGeneration(128);
        assertThrows(EElPublicKeyAsyncCalculatorError.class, () -> calc.endRSAGeneration(wrong, blob, 0, size));
    }

    @Test
    void theEntryAsksForALicence()
    {
        TElRSAKeyMaterial km = new TElRSAKeyMaterial();
        km.generate(1024);
        TElRSAPublicKeyCrypto rsa = new TElRSAPublicKeyCrypto();
        rsa.setKeyMaterial(km);
        byte[] msg = "x".getBytes();
        byte[] out = new byte[256];
        assertThrows(EElLicenseError.class, () -> rsa.encrypt(msg, 0, 1, out, 0, out.length));
    }

    @Test
    void rsaPssSignsAsTheJdkVerifies() throws Exception
    {
        TElBuiltInRSACryptoKey key = rsaKey();
        key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS));
        key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), TByteArrayConst.assign(SBConstants.SB_OID_SHA256));
        key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE), SBCryptoProvUtils.getBufferFromInteger(32));
        TElBuiltInRSAPublicKeyCrypto rsa = new TElBuiltInRSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS));
        rsa.setKeyMaterial(key);
        byte[] msg = "pss message".getBytes();
        byte[] sig = sign(rsa, msg);
        Signature v = Signature.getInstance("RSASSA-PSS");
        v.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        v.initVerify(jdkPub(key));
        v.update(msg);
        assertTrue(v.verify(sig));
        assertEquals(0, rsa.verifyDetached(msg, 0, msg.length, sig, 0, sig.length));
        assertEquals(1, rsa.verifyDetached("pss messagf".getBytes(), 0, 11, sig, 0, sig.length));
    }

    @Test
    void rsaOaepEncryptsForTheJdk() throws Exception
    {
        TElBuiltInRSACryptoKey key = rsaKey();
        TElBuiltInRSAPublicKeyCrypto rsa = new TElBuiltInRSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP));
        rsa.setKeyMaterial(key);
        byte[] msg = "oaep message".getBytes();
        byte[] ct = run(rsa, msg, true);
        assertArrayEquals(msg, run(rsa, ct, false));
        // the JDK opens it with the default OAEP of SHA-1 and MGF1-SHA-1
        BigInteger m = new BigInteger(1, key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), null));
        BigInteger d = new BigInteger(1, key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_D), null));
        Cipher c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(m, d)));
        assertArrayEquals(msg, c.doFinal(ct));
        ct[10] ^= 1;
        assertThrows(EElBuiltInCryptoProviderError.class, () -> run(rsa, ct, false));
    }

    /**
     * OAEP hashes, and masks with MGF1, by the hash the caller set: on the crypto, on the key, or
     * as JWE "RSA-OAEP-256" sets it up (through the context that its parameters make). The JDK's
     * OAEP with SHA-256 and MGF1-SHA-256 opens what it encrypts and is opened by it.
     */
    @Test
    void rsaOaepFollowsTheCallersHash() throws Exception
    {
        TElBuiltInRSACryptoKey key = rsaKey();
        BigInteger m = new BigInteger(1, key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), null));
        BigInteger d = new BigInteger(1, key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_D), null));
        OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
        Cipher c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        byte[] msg = "oaep message".getBytes();
        TElBuiltInRSAPublicKeyCrypto rsa = new TElBuiltInRSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP));
        rsa.setKeyMaterial(key);
        rsa.setHashAlgorithm(28932);
        c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(m, d)), spec);
        assertArrayEquals(msg, c.doFinal(run(rsa, msg, true)));
        TElRSAPublicKeyCrypto jwe = new TElRSAPublicKeyCrypto();
        TElJWEncryption.setupRSA(TElJWEncryption.class, jwe, TSBJWKeyAlgorithm.jwkalRSA_OAEP_256);
        TElCPParameters params = new TElCPParameters();
        jwe.adjustContextProps(params);
        TElBuiltInCryptoContext ctx = (TElBuiltInCryptoContext) PROV.encryptInit(29697, 0, key, params, new TSBProgressFunc(), null);
        assertArrayEquals(msg, c.doFinal(run((TElBuiltInPublicKeyCrypto) ctx.FPKICrypto, msg, true)));
        // decryption, with the hash set on the key
        key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), TByteArrayConst.assign(SBConstants.SB_OID_SHA256));
        TElBuiltInRSAPublicKeyCrypto rsa2 = new TElBuiltInRSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP));
        rsa2.setKeyMaterial(key);
        c.init(Cipher.ENCRYPT_MODE, jdkPub(key), spec);
        assertArrayEquals(msg, run(rsa2, c.doFinal(msg), false));
    }

    /** RSA key XML whose element declares its namespace, a URL with slashes, loads the key. */
    @Test
    void rsaKeyXmlWithANamespaceLoads() throws Exception
    {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        java.security.interfaces.RSAPublicKey pub = (java.security.interfaces.RSAPublicKey) g.generateKeyPair().getPublic();
        java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
        TElRSAKeyMaterial km = new TElRSAKeyMaterial();
        km.loadFromXML("<RSAKeyValue xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><Modulus>" + b64.encodeToString(SBRSA.unsigned(pub.getModulus()))
            + "</Modulus><Exponent>" + b64.encodeToString(SBRSA.unsigned(pub.getPublicExponent())) + "</Exponent></RSAKeyValue>");
        assertArrayEquals(SBRSA.unsigned(pub.getModulus()), km.getPublicModulus());
    }

    /** y with its top bit set is a positive INTEGER: the JDK's encoding of the same key ends with it. */
    @Test
    void dsaPublicValueKeepsItsSignOctet() throws Exception
    {
        KeyPairGenerator g = KeyPairGenerator.getInstance("DSA");
        g.initialize(2048);
        java.security.interfaces.DSAParams p = ((java.security.interfaces.DSAPublicKey) g.generateKeyPair().getPublic()).getParams();
        BigInteger x = BigInteger.TWO, y;
        while ((y = p.getG().modPow(x, p.getP())).bitLength() % 8 != 0)
            x = x.add(BigInteger.ONE);
        byte[] enc = KeyFactory.getInstance("DSA").generatePublic(new DSAPublicKeySpec(y, p.getP(), p.getQ(), p.getG())).getEncoded();
        byte[] P = SBRSA.unsigned(p.getP()), Q = SBRSA.unsigned(p.getQ()), G = SBRSA.unsigned(p.getG()), Y = SBRSA.unsigned(y);
        TElCustomCryptoKey key = PROV.createKey(29698, 0, null);
        key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), P);
        key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), Q);
        key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), G);
        key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), Y);
        byte[] fromKey = TElBuiltInCryptoProviderKeysTest.export(key, false);
        assertArrayEquals(java.util.Arrays.copyOfRange(enc, enc.length - fromKey.length, enc.length), fromKey);
        TElDSAKeyMaterial km = new TElDSAKeyMaterial();
        km.importPublicKey(P, 0, P.length, Q, 0, Q.length, G, 0, G.length, Y, 0, Y.length);
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        km.savePublic(saved);
        assertArrayEquals(fromKey, saved.toByteArray());
    }

    /** The RFC 5832 (7.1) public point: x, then y, each little-endian. */
    static byte[] rfc5832Point()
    {
        byte[] q = new byte[64];
        System.arraycopy(SBUtils.changeByteOrder(TElBuiltInCryptoProviderKeysTest.hex("7F2B49E270DB6D90D8595BEC458B50C58585BA1D4E9B788F6689DBD8E56FD80B")), 0, q, 0, 32);
        System.arraycopy(SBUtils.changeByteOrder(TElBuiltInCryptoProviderKeysTest.hex("26F1B489D6701DD185C8413A977B3CBBAF64D1C593D26627DFFB101A87FF77DA")), 0, q, 32, 32);
        return q;
    }

    /** A GOST R 34.10-2001 public key holding q, imported on the test curve named in the parameters. */
    static TElCustomCryptoKey rfc5832PublicKey(byte[] q)
    {
        TElCPParameters params = new TElCPParameters();
        params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), TByteArrayConst.assign(SBConstants.SB_OID_EC_GOST_CP_TEST), (byte) 0);
        TElCustomCryptoKey key = PROV.createKey(29706, 0, null);
        key.importPublic(q, 0, 64, params);
        return key;
    }

    /** The RFC 5832 (7.1) public key, imported on the test curve named in the parameters, verifies the RFC's signature. */
    @Test
    void gost2001PublicKeyIsImportedOnItsCurve()
    {
        TElCustomCryptoKey key = rfc5832PublicKey(rfc5832Point());
        TElBuiltInGOST2001PublicKeyCrypto gost = new TElBuiltInGOST2001PublicKeyCrypto();
        gost.setKeyMaterial(key);
        gost.setInputIsHash(true);
        // the hash goes in as its digest bytes, the little-endian form of e; the signature is s || r
        byte[] hash = SBUtils.changeByteOrder(TElBuiltInCryptoProviderKeysTest.hex("2DFBC1B372D89A1188C09C52E0EEC61FCE52032AB1022E8E67ECE6672B043EE5"));
        byte[] sig = TElBuiltInCryptoProviderKeysTest.hex("01456C64BA4642A1653C235A98A60249BCD6D3F746B631DF928014F6C5BF9C40"
            + "41AA28D2F1AB148280CD9ED56FEDA41974053554A42767B83AD043FD39DC0493");
        assertEquals(0, gost.verifyDetached(hash, 0, 32, sig, 0, 64));
    }

    /** A GOST R 34.10-2001 public point set as EC_Q reads back in the same layout. */
    @Test
    void gost2001PointReadsBackAsGiven()
    {
        byte[] q = rfc5832Point();
        TElCustomCryptoKey key = rfc5832PublicKey(q);
        assertArrayEquals(q, prop(key, SBCryptoProv.SB_KEYPROP_EC_Q));
    }

    /**
     * Made with a manager, the ECDH crypto is set up: it sizes the shared secret of a P-256 key
     * as the JDK's ECDH gives it (the agreement itself is behind the licence check).
     */
    @Test
    void ecdhMadeWithAManagerSizesTheSecret() throws Exception
    {
        TElCustomCryptoProviderManager manager = new TElCustomCryptoProviderManager();
        TElBuiltInCryptoProvider prov = new TElBuiltInCryptoProvider();
        manager.registerCryptoProvider(prov);
        TElECKeyMaterial km = new TElECKeyMaterial(manager, prov);
        km.setCurve(25101);
        km.generate();
        TElECDHPublicKeyCrypto ecdh = new TElECDHPublicKeyCrypto(manager, null);
        ecdh.setKeyMaterial(km);
        byte[] point = SBUtils.sbConcatArrays((byte) 4, SBUtils.sbConcatArrays(km.getQX(), km.getQY()));
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair a = g.generateKeyPair(), b = g.generateKeyPair();
        KeyAgreement ka = KeyAgreement.getInstance("ECDH");
        ka.init(a.getPrivate());
        ka.doPhase(b.getPublic(), true);
        assertEquals(ka.generateSecret().length, ecdh.decrypt(point, 0, point.length, new byte[0], 0, 0));
    }

    /** Made with a provider alone, the GOST R 34.10-94 crypto is set up for its algorithm and signs, up to the licence check. */
    @Test
    void gost94MadeWithAProviderSigns()
    {
        TElBuiltInCryptoProvider prov = new TElBuiltInCryptoProvider();
        TElGOST94KeyMaterial km = new TElGOST94KeyMaterial(prov);
        km.generate(1024);
        TElGOST94PublicKeyCrypto gost = new TElGOST94PublicKeyCrypto(prov);
        gost.setKeyMaterial(km);
        byte[] msg = "message".getBytes();
        byte[] out = new byte[gost.signDetached(msg, 0, msg.length, new byte[0], 0, 0)];
        assertThrows(EElLicenseError.class, () -> gost.signDetached(msg, 0, msg.length, out, 0, out.length));
    }

    @Test
    void dhPartiesDeriveTheSameSecret()
    {
        // the 768-bit MODP group of RFC 2409, generator 2
        byte[] P = TElBuiltInCryptoProviderKeysTest.hex("FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
            + "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A63A3620FFFFFFFFFFFFFFFF");
        TElCPParameters params = new TElCPParameters();
        params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), P, (byte) 0);
        params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), new byte[] {2}, (byte) 0);
        TElCustomCryptoKey a = PROV.createKey(29703, 0, null);
        a.generate(768, params, new TSBProgressFunc(), null);
        TElCustomCryptoKey b = PROV.createKey(29703, 0, null);
        b.generate(768, params, new TSBProgressFunc(), null);
        TElBuiltInDHPublicKeyCrypto da = new TElBuiltInDHPublicKeyCrypto();
        da.setKeyMaterial(a);
        TElBuiltInDHPublicKeyCrypto db = new TElBuiltInDHPublicKeyCrypto();
        db.setKeyMaterial(b);
        // encryption gives the own public value
        byte[] ya = run(da, new byte[0], true);
        byte[] yb = run(db, new byte[0], true);
        // decryption raises the peer's value (a key property) to the own secret one
        a.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), yb);
        b.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), ya);
        byte[] sa = run(da, new byte[0], false);
        byte[] sb = run(db, new byte[0], false);
        assertArrayEquals(sa, sb);
        BigInteger p = new BigInteger(1, P);
        BigInteger xa = new BigInteger(1, a.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), null));
        assertEquals(new BigInteger(1, yb).modPow(xa, p), new BigInteger(1, sa));
    }

    @Test
    void rsaKeyMaterialSavesAndLoadsItsKeys() throws Exception
    {
        TElRSAKeyMaterial km = new TElRSAKeyMaterial();
        km.generate(1024);
        java.io.ByteArrayOutputStream secret = new java.io.ByteArrayOutputStream();
        km.saveSecret(secret);
        java.io.ByteArrayOutputStream pub = new java.io.ByteArrayOutputStream();
        km.savePublic(pub);
        // the JDK reads the public key as a SubjectPublicKeyInfo; the secret one is a PKCS#1 RSAPrivateKey
        java.security.interfaces.RSAPublicKey jPub = (java.security.interfaces.RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pub.toByteArray()));
        assertEquals(jPub.getModulus(), new BigInteger(1, km.getPublicModulus()));
        TElRSAKeyMaterial pubOnly = new TElRSAKeyMaterial();
        pubOnly.loadPublic(new java.io.ByteArrayInputStream(pub.toByteArray()), 0);
        assertTrue(pubOnly.getPublicKey());
        assertFalse(pubOnly.getSecretKey());
        assertTrue(pubOnly.equals(km, true));
        // loading a secret key first tries it as PKCS#8, whose reader asks for the licence: the
        // blob goes, behind it, to the provider key that the material hands it to
        TElRSAKeyMaterial back = new TElRSAKeyMaterial();
        assertThrows(EElLicenseError.class, () -> back.loadSecret(new java.io.ByteArrayInputStream(secret.toByteArray()), 0));
        TElCustomCryptoKey key = PROV.createKey(29697, 0, null);
        key.importSecret(secret.toByteArray(), 0, secret.size(), null);
        assertTrue(key.equals(km.FKey, false, null));
    }

    /**
     * SRP set up through the key material's setters: the server's premaster secret is the one
     * RFC 5054 gives a client that knows the password, and the client crypto agrees with the server.
     */
    @Test
    void srpClientAndServerAgreeThroughTheirCryptos()
    {
        byte[] salt = "saltsaltsaltsaltsalt".getBytes();
        BigInteger N = new BigInteger(1, SBSRP.TSRPPrimes_1024), g = BigInteger.TWO;
        // RFC 5054, 2.4/2.5/2.6, with SHA-1
        BigInteger x = new BigInteger(1, SBMathTest.sha1(salt, SBMathTest.sha1("alice:password123".getBytes())));
        BigInteger k = new BigInteger(1, SBMathTest.sha1(SBRSA.unsigned(N), SBRSA.unsigned(g, 128)));
        TElSRPKeyMaterial serverKey = new TElSRPKeyMaterial();
        serverKey.setN(SBRSA.unsigned(N));
        serverKey.setG(new byte[] {2});
        serverKey.setV(SBRSA.unsigned(g.modPow(x, N)));
        TElSRPPublicKeyCrypto server = new TElSRPPublicKeyCrypto();
        server.setKeyMaterial(serverKey);
        byte[][] B = {null};
        server.getServerKeyParam(B);
        BigInteger b = new BigInteger(1, B[0]);
        BigInteger a = new BigInteger("123456789ABCDEF0123456789ABCDEF", 16), A = g.modPow(a, N);
        BigInteger u = new BigInteger(1, SBMathTest.sha1(SBRSA.unsigned(A, 128), SBRSA.unsigned(b, 128)));
        BigInteger S = b.subtract(k.multiply(g.modPow(x, N))).mod(N).modPow(a.add(u.multiply(x)), N);
        serverKey.setA(SBRSA.unsigned(A));
        byte[][] pms = {null};
        server.getServerKey(pms);
        assertEquals(S, new BigInteger(1, pms[0]));
        // the client crypto, given N, g, the salt and B
        TElSRPKeyMaterial clientKey = new TElSRPKeyMaterial();
        clientKey.setN(SBRSA.unsigned(N));
        clientKey.setG(new byte[] {2});
        clientKey.setSalt(salt);
        clientKey.setB(B[0]);
        TElSRPPublicKeyCrypto client = new TElSRPPublicKeyCrypto();
        client.setKeyMaterial(clientKey);
        byte[][] A2 = {null};
        client.getClientKeyParam("alice", "password123", A2);
        serverKey.setA(A2[0]);
        server.getServerKey(pms);
        assertArrayEquals(SBSRP.srpLIntToBytesImplicit(clientKey.FSRPContext.S), pms[0]);
    }

    @Test
    void eciesAgreesOnTheSecretBehindItsLicensedEntry() throws Exception
    {
        TElECKeyMaterial recipient = new TElECKeyMaterial();
        recipient.setCurve(25101);
        recipient.generate();
        TElECKeyMaterial ephemeral = new TElECKeyMaterial();
        ephemeral.setCurve(25101);
        ephemeral.generate();
        TElECIESCrypto ecies = new TElECIESCrypto((TElCustomCryptoProvider) null);
        ecies.setKeyMaterial(recipient);
        // what both sides compute: the sender from its ephemeral secret, the recipient from its own
        byte[] sender = ecies.keyAgreement(ephemeral.getD(), recipient.getQX(), recipient.getQY());
        byte[] receiver = ecies.keyAgreement(recipient.getD(), ephemeral.getQX(), ephemeral.getQY());
        assertEquals(32, sender.length);
        assertArrayEquals(sender, receiver);
        // the x coordinate of the shared point, as the JDK's ECDH gives it
        AlgorithmParameters ap = AlgorithmParameters.getInstance("EC");
        ap.init(new ECGenParameterSpec("secp256r1"));
        ECParameterSpec spec = ap.getParameterSpec(ECParameterSpec.class);
        KeyFactory kf = KeyFactory.getInstance("EC");
        KeyAgreement ka = KeyAgreement.getInstance("ECDH");
        ka.init(kf.generatePrivate(new ECPrivateKeySpec(new BigInteger(1, recipient.getD()), spec)));
        ka.doPhase(kf.generatePublic(new ECPublicKeySpec(new ECPoint(new BigInteger(1, ephemeral.getQX()), new BigInteger(1, ephemeral.getQY())), spec)), true);
        assertArrayEquals(ka.generateSecret(), sender);
        // the ephemeral point with its y changed no longer satisfies y^2 = x^3 + ax + b: no secret
        byte[] y = new BigInteger(1, ephemeral.getQY()).add(BigInteger.ONE).toByteArray();
        assertEquals(0, ecies.keyAgreement(recipient.getD(), ephemeral.getQX(), y).length);
        // the entry hashes the secret through the licensed provider
        assertThrows(EElLicenseError.class, ecies::initializeEncryption);
    }
}
