package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * PKCS#8 jobs of part 06b. Every load and save of TElPKCS8PrivateKeyInfo,
 * TElPKCS8EncryptedPrivateKeyInfo and TElPKCS8PrivateKey calls the licence check; the encrypted
 * info hands its ASN.1 to loadFromTag and saveToTag, which run here on the EncryptedPrivateKeyInfos
 * that openssl pkcs8 wrote (src/test/resources/x509store/leaf.p5v*.pk8); the decryption is
 * TElPKCS5PBE's (X509StorePKCS5Test).
 */
public class X509StorePKCS8Test
{
    /** an EncryptedPrivateKeyInfo read as loadFromBuffer reads it past its licence check */
    static TElPKCS8EncryptedPrivateKeyInfo encrypted(String name) throws Exception
    {
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(X509StoreCRLExtensionsTest.resource(name)));
        TElPKCS8EncryptedPrivateKeyInfo info = new TElPKCS8EncryptedPrivateKeyInfo();
        assertEquals(0, info.loadFromTag((TElASN1ConstrainedTag) root.getField(0)));
        return info;
    }

    @Test
    void encryptedKeyInfoIsReadAndWrittenBack() throws Exception
    {
        for (String name : new String[] { "leaf.p5v1.pk8", "leaf.p5v2.pk8", "leaf.p5v2aes.pk8" })
        {
            byte[] der = X509StoreCRLExtensionsTest.resource(name);
            TElPKCS8EncryptedPrivateKeyInfo info = encrypted(name);
            TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
            assertTrue(info.saveToTag(tag));
            assertArrayEquals(der, X509ASN1TreeTest.save(tag), name);
        }
        TElPKCS8EncryptedPrivateKeyInfo v2 = encrypted("leaf.p5v2.pk8");
        assertArrayEquals(TByteArrayConst.assign(SBPKCS5.SB_PKCS5_SUPPORTED_OIDs[6]), v2.getEncryptionAlgorithm());
        // the JDK reads the same algorithm and data
        javax.crypto.EncryptedPrivateKeyInfo ref = new javax.crypto.EncryptedPrivateKeyInfo(X509StoreCRLExtensionsTest.resource("leaf.p5v2aes.pk8"));
        assertArrayEquals(ref.getEncryptedData(), encrypted("leaf.p5v2aes.pk8").getEncryptedData());
        // a plain PrivateKeyInfo (version, algorithm, key) is no encrypted one
        TElASN1ConstrainedTag plain = TElASN1ConstrainedTag.createInstance();
        assertTrue(plain.loadFromBuffer(X509StoreCRLExtensionsTest.resource("leaf.pk8")));
        assertEquals(8962, new TElPKCS8EncryptedPrivateKeyInfo().loadFromTag((TElASN1ConstrainedTag) plain.getField(0)));
    }

    @Test
    void errorCodesRaiseTheirError()
    {
        EElPKCS8Error e = assertThrows(EElPKCS8Error.class, () -> SBPKCS8.raisePKCS8Error(SBPKCS8.SB_PKCS8_ERROR_INVALID_PASSWORD));
        assertEquals(SBPKCS8.SB_PKCS8_ERROR_INVALID_PASSWORD, e.getErrorCode());
        assertEquals("Invalid password", e.getMessage());
        assertEquals("PKCS8 error #8969", assertThrows(EElPKCS8Error.class, () -> SBPKCS8.raisePKCS8Error(SBPKCS8.SB_PKCS8_ERROR_NO_PRIVATE_KEY)).getMessage());
        SBPKCS8.raisePKCS8Error(0);
    }

    @Test
    void entryPointsRaiseTheLicenceError() throws Exception
    {
        byte[] enc = X509StoreCRLExtensionsTest.resource("leaf.p5v2.pk8");
        byte[] plain = X509StoreCRLExtensionsTest.resource("leaf.pk8");
        assertThrows(EElLicenseError.class, () -> new TElPKCS8PrivateKey().loadFromBuffer(enc, 0, enc.length, "pk8pass"));
        assertThrows(EElLicenseError.class, () -> new TElPKCS8EncryptedPrivateKeyInfo().loadFromBuffer(enc, 0, enc.length));
        assertThrows(EElLicenseError.class, () -> encrypted("leaf.p5v2.pk8").saveToBuffer(new byte[4096], 0, new int[] { 4096 }));
        assertThrows(EElLicenseError.class, () -> new TElPKCS8PrivateKeyInfo().loadFromBuffer(plain, 0, plain.length));
        assertThrows(EElLicenseError.class, () -> new TElPKCS8PrivateKeyInfo().saveToBuffer(new byte[4096], 0, new int[] { 4096 }));
    }
}
