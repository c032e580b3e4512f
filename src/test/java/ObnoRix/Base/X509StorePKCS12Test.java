package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * PKCS#12 jobs of part 06b (TElPKCS12Message). Loading makes certificates, which calls the licence
 * check, so the PFX is read from behind it (parse, which loadFromBuffer hands the work to). The
 * PKCS#12 key derivation of the MAC and of the encrypted bags hashes through the crypto provider
 * (TElHashFunction), whose hash calls the licence check too: the structure is checked up to the
 * MAC, and deriving, reading openssl's leaf.p12 (password p12pass) and writing a PFX raise the
 * licence error.
 */
public class X509StorePKCS12Test
{
    static byte[] resource(String name) throws Exception
    {
        return X509StoreCRLExtensionsTest.resource(name);
    }

    @Test
    void badDataIsRefusedBeforeTheMac() throws Exception
    {
        TElPKCS12Message msg = new TElPKCS12Message();
        msg.setPassword("p12pass");
        assertEquals(SBPKCS12.SB_PKCS12_ERROR_INVALID_ASN_DATA, msg.parse(new byte[] { 1, 2, 3 }));
        assertEquals(SBPKCS12.SB_PKCS12_ERROR_INVALID_ASN_DATA, msg.parse(new byte[] { 0x30, 0x03, 0x04, 0x01, 0x03 }));
        // version 2 instead of 3
        byte[] v2 = resource("leaf.p12");
        assertEquals(3, v2[6]);
        v2[6] = 2;
        assertEquals(SBPKCS12.SB_PKCS12_ERROR_INVALID_VERSION, msg.parse(v2));
        // authSafe of a content type other than data
        assertEquals(SBPKCS12.SB_PKCS12_ERROR_INVALID_CONTENT, msg.parse(new byte[] { 0x30, 0x08, 0x02, 0x01, 0x03, 0x30, 0x03, 0x06, 0x01, 0x2A }));
        EElPKCS12Error e = assertThrows(EElPKCS12Error.class, () -> SBPKCS12.raisePKCS12Error(SBPKCS12.SB_PKCS12_ERROR_INVALID_PASSWORD));
        assertEquals(SBPKCS12.SB_PKCS12_ERROR_INVALID_PASSWORD, e.getErrorCode());
    }

    @Test
    void entryPointsRaiseTheLicenceError() throws Exception
    {
        TElPKCS12Message msg = new TElPKCS12Message();
        msg.setPassword("p12pass");
        assertThrows(EElLicenseError.class, () -> msg.loadFromBuffer(resource("leaf.p12")));
        assertThrows(EElLicenseError.class, () -> new TElMemoryCertStorage().loadFromBufferPFX(resource("leaf.p12"), "p12pass"));
        assertThrows(EElLicenseError.class, () -> new TElX509Certificate().loadFromBufferPFX(resource("leaf.p12"), "p12pass"));
        // behind the entry: the MAC key derivation and the bag encryption hash through the provider
        assertThrows(EElLicenseError.class, () -> msg.parse(resource("leaf.p12")));
        assertThrows(EElLicenseError.class, () -> msg.build(new byte[][] { resource("leaf.der") }, new byte[][] { resource("leaf.pk8") }));
    }
}
