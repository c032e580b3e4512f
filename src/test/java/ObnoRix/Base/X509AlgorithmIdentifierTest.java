package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Algorithm identifier job of part 06a: each kind loaded from DER and saved back, and OIDs mapped
 * to algorithm ids and back. The encodings are the RFC 3279 / 4055 / 4491 forms (the RSA ones as
 * openssl writes them in src/test/resources/x509cert/leaf.der).
 */
public class X509AlgorithmIdentifierTest
{
    static final byte[] SHA256_RSA = { 0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B, 0x05, 0x00 };
    static final byte[] RSA_KEY = { 0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x01, 0x05, 0x00 };
    static final byte[] GOST_2001_SIG = { 0x30, 0x08, 0x06, 0x06, 0x2A, (byte) 0x85, 0x03, 0x02, 0x02, 0x03 };

    @Test
    void signatureAndKeyIdentifiersRoundTrip() throws Exception
    {
        TElAlgorithmIdentifier sig = TElAlgorithmIdentifier.createFromBuffer(TElAlgorithmIdentifier.class, SHA256_RSA);
        assertTrue(sig instanceof TElRSAAlgorithmIdentifier);
        assertTrue(sig.getIsSignatureAlgorithm());
        assertFalse(sig.getIsPublicKeyAlgorithm());
        assertEquals(SBConstants.getSigAlgorithmByOID(sig.getAlgorithmOID()), sig.getAlgorithm());
        byte[] sha256 = SBConstants.getOIDByHashAlgorithm(sig.getSignatureHashAlgorithm());
        assertArrayEquals(new byte[] { 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01 }, sha256);
        assertArrayEquals(SHA256_RSA, sig.saveToBuffer());

        // the certificate's own signature algorithm, as openssl wrote it
        byte[] cert = X509ASN1TreeTest.resource("leaf.der");
        assertArrayEquals(SHA256_RSA, java.util.Arrays.copyOfRange(cert, cert.length - 256 - 5 - SHA256_RSA.length, cert.length - 256 - 5));

        TElAlgorithmIdentifier key = TElAlgorithmIdentifier.createFromBuffer(TElAlgorithmIdentifier.class, RSA_KEY);
        assertTrue(key.getIsPublicKeyAlgorithm() && key.getIsEncryptionAlgorithm());
        assertEquals(0, key.getAlgorithm());
        assertEquals(SBConstants.SB_ALGORITHM_UNKNOWN, ((TElRSAAlgorithmIdentifier) key).getHashAlgorithm());
        assertArrayEquals(RSA_KEY, key.saveToBuffer());
        assertFalse(key.equals(sig));
        assertTrue(sig.equals(TElAlgorithmIdentifier.createFromBuffer(TElAlgorithmIdentifier.class, SHA256_RSA)));
        TElAlgorithmIdentifier copy = (TElAlgorithmIdentifier) sig.clone();
        assertTrue(copy instanceof TElRSAAlgorithmIdentifier);
        assertTrue(copy.equals(sig));

        // RSA parameters may also be absent; anything but NULL is refused
        TElAlgorithmIdentifier bare = TElAlgorithmIdentifier.createFromBuffer(TElAlgorithmIdentifier.class,
            new byte[] { 0x30, 0x0B, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B });
        assertEquals(sig.getAlgorithm(), bare.getAlgorithm());
        byte[] withInteger = SHA256_RSA.clone();
        withInteger[13] = 0x02;
        withInteger = SBUtils.sbConcatArrays(java.util.Arrays.copyOf(withInteger, 14), new byte[] { 0x01, 0x00 });
        withInteger[1] = 0x0E;
        final byte[] bad = withInteger;
        assertThrows(EElAlgorithmIdentifierError.class, () -> TElAlgorithmIdentifier.createFromBuffer(TElAlgorithmIdentifier.class, bad));
    }

    @Test
    void dhParametersAreLoadedAndSaved() throws Exception
    {
        TElDHAlgorithmIdentifier dh = new TElDHAlgorithmIdentifier();
        dh.setP(new byte[] { (byte) 0xE3, 0x01 });
        dh.setG(new byte[] { 0x02 });
        dh.setQ(new byte[] { 0x71 });
        byte[] der = dh.saveToBuffer();
        // SEQUENCE { dhpublicnumber, SEQUENCE { p (sign byte added), g, q } }
        byte[] expected = { 0x30, 0x16, 0x06, 0x07, 0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3E, 0x02, 0x01,
            0x30, 0x0B, 0x02, 0x03, 0x00, (byte) 0xE3, 0x01, 0x02, 0x01, 0x02, 0x02, 0x01, 0x71 };
        assertArrayEquals(expected, der);
        TElAlgorithmIdentifier back = TElAlgorithmIdentifier.createFromBuffer(TElAlgorithmIdentifier.class, der);
        assertTrue(back instanceof TElDHAlgorithmIdentifier && back.getIsPublicKeyAlgorithm());
        assertEquals(6, back.getAlgorithm());
        assertArrayEquals(new byte[] { (byte) 0xE3, 0x01 }, ((TElDHAlgorithmIdentifier) back).getP());
        assertArrayEquals(new byte[] { 0x71 }, ((TElDHAlgorithmIdentifier) back).getQ());
        // DH needs its domain parameters
        byte[] noParams = { 0x30, 0x09, 0x06, 0x07, 0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3E, 0x02, 0x01 };
        assertThrows(EElAlgorithmIdentifierError.class, () -> TElAlgorithmIdentifier.createFromBuffer(TElAlgorithmIdentifier.class, noParams));
    }

    @Test
    void gostSignatureIdentifierHasNoParameters() throws Exception
    {
        TElAlgorithmIdentifier gost = TElAlgorithmIdentifier.createFromBuffer(TElAlgorithmIdentifier.class, GOST_2001_SIG);
        assertTrue(gost instanceof TElGOST3411WithGOST3410AlgorithmIdentifier);
        assertTrue(gost.getIsSignatureAlgorithm());
        assertEquals(SBConstants.getSigAlgorithmByOID(gost.getAlgorithmOID()), gost.getAlgorithm());
        assertArrayEquals(GOST_2001_SIG, gost.saveToBuffer());
    }

    @Test
    void algorithmIdsMapToOidsAndUnknownOidsAreRefused() throws Exception
    {
        int sha256Rsa = SBConstants.getSigAlgorithmByOID(java.util.Arrays.copyOfRange(SHA256_RSA, 4, 13));
        TElAlgorithmIdentifier byId = TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, sha256Rsa);
        assertTrue(byId instanceof TElRSAAlgorithmIdentifier);
        assertArrayEquals(SHA256_RSA, byId.saveToBuffer());
        TElAlgorithmIdentifier rsa = TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, 0);
        assertArrayEquals(RSA_KEY, rsa.saveToBuffer());
        assertTrue(rsa.isAlgorithmSupported(sha256Rsa));

        EElAlgorithmIdentifierError e = assertThrows(EElAlgorithmIdentifierError.class, () -> TElAlgorithmIdentifier.createFromBuffer(
            TElAlgorithmIdentifier.class, new byte[] { 0x30, 0x04, 0x06, 0x02, 0x2A, 0x03 }));
        assertEquals("Unknown algorithm identifier", e.getMessage());
        assertThrows(EElAlgorithmIdentifierError.class, () -> TElAlgorithmIdentifier.createFromBuffer(
            TElAlgorithmIdentifier.class, new byte[] { 0x30, 0x03, 0x02, 0x01, 0x01 }));
        // a rejected OID leaves the identifier unchanged
        rsa.setAlgorithmOID(new byte[] { 0x2A, 0x03 });
        assertEquals(0, rsa.getAlgorithm());
    }
}
