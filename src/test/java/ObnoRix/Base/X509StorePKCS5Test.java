package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * PKCS#5 jobs of part 06b (TElPKCS5PBE). The schemes' parameters are read from the
 * EncryptedPrivateKeyInfos that openssl pkcs8 wrote (src/test/resources/x509store/leaf.p5v*.pk8,
 * password "pk8pass", 2048 rounds) and built for new PBES2 schemes. PBKDF1, PBKDF2 and so PBES1
 * and PBES2 hash through the crypto provider (TElHashFunction, TElBuiltInCryptoProvider.hashUpdate),
 * which calls the licence check: key derivation, encryption and decryption are shown to raise it.
 */
public class X509StorePKCS5Test
{
    /** the scheme of an EncryptedPrivateKeyInfo, read as its loadFromBuffer hands it on past the licence check */
    static TElPKCS5PBE scheme(String name, byte[][] encrypted) throws Exception
    {
        TElPKCS8EncryptedPrivateKeyInfo info = X509StorePKCS8Test.encrypted(name);
        if (encrypted != null)
            encrypted[0] = info.getEncryptedData();
        return new TElPKCS5PBE(info.getEncryptionAlgorithm(), info.getEncryptionAlgorithmParams());
    }

    @Test
    void openSslSchemeParametersAreRead() throws Exception
    {
        // PBES1, pbeWithMD5AndDES-CBC
        TElPKCS5PBE v1 = scheme("leaf.p5v1.pk8", null);
        assertEquals(TSBPKCS5Version.sbP5v1, v1.getVersion());
        assertEquals(28674, v1.getAlgorithm());
        assertEquals(2048, v1.getIterationCount());
        assertEquals(8, v1.getSalt().length);
        // PBES2, PBKDF2 with HMAC-SHA1, DES-EDE3-CBC and AES-128-CBC
        TElPKCS5PBE v2 = scheme("leaf.p5v2.pk8", null);
        assertEquals(TSBPKCS5Version.sbP5v2, v2.getVersion());
        assertEquals(28675, v2.getAlgorithm());
        assertEquals(2048, v2.getIterationCount());
        assertEquals(29441, v2.getPseudoRandomFunction());
        TElPKCS5PBE aes = scheme("leaf.p5v2aes.pk8", null);
        assertEquals(28677, aes.getAlgorithm());
        assertEquals(29441, aes.getPseudoRandomFunction());
        // a new PBES2 scheme writes parameters that read back the same
        TElPKCS5PBE made = new TElPKCS5PBE(28677, 28929, true);
        made.setIterationCount(1000);
        TElPKCS5PBE read = new TElPKCS5PBE(made.getEncryptionAlgorithmOID(), made.getEncryptionAlgorithmParams());
        assertEquals(TSBPKCS5Version.sbP5v2, read.getVersion());
        assertEquals(28677, read.getAlgorithm());
        assertArrayEquals(made.getSalt(), read.getSalt());
        assertEquals(29441, read.getPseudoRandomFunction());
        assertEquals(1000, read.getIterationCount());
    }

    @Test
    void pbes2ParametersNameTheChosenPseudorandomFunction() throws Exception
    {
        TElPKCS5PBE made = new TElPKCS5PBE(28677, 28929, true);
        made.setPseudoRandomFunction(29443);
        java.security.AlgorithmParameters jdk = java.security.AlgorithmParameters.getInstance("PBES2");
        jdk.init(made.getEncryptionAlgorithmParams());
        assertEquals("PBEWithHmacSHA256AndAES_128", jdk.toString());
        TElPKCS5PBE read = new TElPKCS5PBE(made.getEncryptionAlgorithmOID(), made.getEncryptionAlgorithmParams());
        assertEquals(29443, read.getPseudoRandomFunction());
    }

    @Test
    void unsupportedSchemesAndParametersAreRefused()
    {
        // an OID that is no PKCS#5 scheme
        assertThrows(EElPKCS5UnsupportedError.class, () -> new TElPKCS5PBE(new byte[] { 0x2A, 0x03 }, new byte[0]));
        assertThrows(EElPKCS5UnsupportedError.class, () -> new TElPKCS5PBE(28673, 28929, false));
        // PBES1 parameters with a salt of other than 8 bytes
        byte[] sha1Des = TByteArrayConst.assign(SBPKCS5.SB_PKCS5_SUPPORTED_OIDs[2]);
        assertThrows(EElPKCS5InvalidParameterError.class,
            () -> new TElPKCS5PBE(sha1Des, new byte[] { 0x30, 0x08, 0x04, 0x03, 1, 2, 3, 0x02, 0x01, 0x01 }));
        assertFalse(TElPKCS5PBE.isAlgorithmSupported(TElPKCS5PBE.class, TByteArrayConst.assign(SBConstants.SB_OID_PBKDF2)));
        // PBES2 with RC2-CBC whose parameters are NULL instead of RFC 2268's SEQUENCE
        byte[] pbes2 = new TElPKCS5PBE(28677, 28929, true).getEncryptionAlgorithmOID();
        byte[] kdf = SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_PBKDF2)),
            SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOctetString(new byte[8]), SBASN1.writeInteger(1000, (byte) 2) }) });
        byte[] rc2 = SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_RC2_CBC)), SBASN1.writeNULL() });
        assertThrows(EElPKCS5InvalidParameterError.class, () -> new TElPKCS5PBE(pbes2, SBASN1.writeArraySequence(new byte[][] { kdf, rc2 })));
    }

    @Test
    void derivationAndEncryptionRaiseTheLicenceError() throws Exception
    {
        byte[][] in = new byte[1][];
        TElPKCS5PBE v2 = scheme("leaf.p5v2.pk8", in);
        int n = in[0].length;
        assertThrows(EElLicenseError.class, () -> v2.deriveKey("pk8pass", 192));
        assertThrows(EElLicenseError.class, () -> v2.decrypt(in[0], 0, n, new byte[n], 0, new int[] { n }, "pk8pass"));
        assertThrows(EElLicenseError.class, () -> v2.encrypt(in[0], 0, n, new byte[n + 32], 0, new int[] { n + 32 }, "pk8pass"));
        TElPKCS5PBE v1 = scheme("leaf.p5v1.pk8", in);
        assertThrows(EElLicenseError.class, () -> v1.decrypt(in[0], 0, n, new byte[n], 0, new int[] { n }, "pk8pass"));
    }
}
