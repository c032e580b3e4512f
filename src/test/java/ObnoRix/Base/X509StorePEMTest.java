package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/**
 * PEM jobs of part 06b (SBPEM, TElPEMProcessor): encoding and decoding back, openssl's PEM
 * (inter.crl.pem) decoded. With a passphrase (leaf.enc.pem: DES-EDE3-CBC, "pempass") the key is
 * derived through the crypto provider's hash, which calls the licence check. Input:
 * src/test/resources/x509store.
 */
public class X509StorePEMTest
{
    static byte[] decode(byte[] pem, String passphrase, String[] header, int[] result)
    {
        byte[][] out = new byte[][] { new byte[pem.length] };
        int[] size = new int[] { pem.length };
        result[0] = SBPEM.decode(pem, out, passphrase, size, header);
        return Arrays.copyOf(out[0], Math.max(size[0], 0));
    }

    static byte[] encode(byte[] der, String header, boolean encrypt, String passphrase)
    {
        byte[][] out = new byte[][] { new byte[0] };
        int[] size = new int[] { -1 };
        assertTrue(SBPEM.encode(der, out, size, header, encrypt, passphrase));
        return Arrays.copyOf(out[0], size[0]);
    }

    @Test
    void pemIsEncodedAndDecodedBack() throws Exception
    {
        byte[] crl = X509StoreCRLExtensionsTest.resource("inter.crl");
        String[] header = new String[] { "" };
        int[] result = new int[1];
        byte[] plain = encode(crl, "X509 CRL", false, "");
        assertTrue(SBPEM.isPEMSequence(plain));
        assertArrayEquals(crl, decode(plain, "", header, result));
        assertEquals(SBPEM.PEM_DECODE_RESULT_OK, result[0]);
        assertEquals("X509 CRL", header[0]);
        // the JDK reads the armour, and openssl's armour decodes to the same CRL
        assertNotNull(java.security.cert.CertificateFactory.getInstance("X.509").generateCRL(new java.io.ByteArrayInputStream(plain)));
        assertArrayEquals(crl, decode(X509StoreCRLExtensionsTest.resource("inter.crl.pem"), "", header, result));

        // the processor takes its header as a property
        byte[] cert = X509StoreCRLExtensionsTest.resource("leaf.der");
        TElPEMProcessor p = new TElPEMProcessor();
        p.setHeader("CERTIFICATE");
        byte[][] armoured = new byte[][] { new byte[0] };
        assertTrue(p.pemEncode(cert, armoured, false));
        assertEquals(cert.length, java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(armoured[0])).getEncoded().length);
        byte[][] back = new byte[][] { new byte[0] };
        assertEquals(0, p.pemDecode(armoured[0], back));
        assertArrayEquals(cert, back[0]);
    }

    /** with size -1 the overload taking a TSBInteger encodes into the caller's buffer, as its decode counterpart does */
    @Test
    void theSizeObjectOverloadHandsTheEncodingBack() throws Exception
    {
        byte[] cert = X509StoreCRLExtensionsTest.resource("leaf.der");
        byte[] out = new byte[8192];
        TSBInteger size = TSBInteger.assign(-1);
        assertTrue(SBPEM.encode(cert, out, size, "CERTIFICATE", false, ""));
        byte[] pem = Arrays.copyOf(out, size.value);
        assertArrayEquals(cert, java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(pem)).getEncoded());
    }

    @Test
    void textBeforeTheArmourAndAnOddByteCount() throws Exception
    {
        byte[] crl = X509StoreCRLExtensionsTest.resource("inter.crl");
        byte[] pem = SBUtils.sbConcatArrays("note: a CRL\r\n".getBytes(), X509StoreCRLExtensionsTest.resource("inter.crl.pem"));
        String[] header = new String[] { "" };
        int[] result = new int[1];
        assertArrayEquals(crl, decode(pem, "", header, result));
        assertEquals("X509 CRL", header[0]);
        // an odd byte count is no two-byte text
        assertFalse(SBPEM.isBase64UnicodeSequence(new byte[] { 'M', 0, 'I' }));
    }

    /** the key of an encrypted PEM block is derived with a hash of the crypto provider, behind the licence check */
    @Test
    void passphraseKeyDerivationRaisesTheLicenceError() throws Exception
    {
        byte[] pem = X509StoreCRLExtensionsTest.resource("leaf.enc.pem");
        assertThrows(EElLicenseError.class, () -> decode(pem, "pempass", new String[] { "" }, new int[1]));
        assertThrows(EElLicenseError.class, () -> encode(new byte[] { 1, 2, 3 }, "RSA PRIVATE KEY", true, "pass phrase"));
    }

    @Test
    void badInputAndErrorsAreReported()
    {
        String[] header = new String[] { "" };
        int[] result = new int[1];
        decode("no pem here".getBytes(), "", header, result);
        assertEquals(SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT, result[0]);
        EElPEMError e = assertThrows(EElPEMError.class, () -> SBPEM.raisePEMError(SBPEM.PEM_DECODE_RESULT_INVALID_PASSPHRASE));
        assertEquals(SBPEM.PEM_DECODE_RESULT_INVALID_PASSPHRASE, e.getErrorCode());
        SBPEM.raisePEMError(SBPEM.PEM_DECODE_RESULT_OK);
    }
}
