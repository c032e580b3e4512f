package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import org.junit.jupiter.api.Test;

/**
 * Certificate jobs of part 06a. Loading calls the licence check, so they run from behind it: the
 * DER bytes go where the loaders put them and readCertificateFromASN parses them. Input: a CA and a
 * leaf certificate made with openssl (src/test/resources/x509cert, see ca.cnf and leaf.cnf); the
 * JDK's own parser gives the values to compare with.
 */
public class X509CertificateLoadTest
{
    static TElX509Certificate parse(byte[] der)
    {
        TElX509Certificate cert = new TElX509Certificate();
        cert.FPData = der.clone();
        cert.FAllSize = der.length;
        cert.readCertificateFromASN();
        return cert;
    }

    static X509Certificate jdk(byte[] der) throws Exception
    {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    @Test
    void certificateIsReadFromDerAndPemAndSavedBack() throws Exception
    {
        byte[] der = X509ASN1TreeTest.resource("leaf.der");
        X509Certificate ref = jdk(der);
        TElX509Certificate cert = parse(der);
        assertEquals(3, cert.getVersion());
        assertArrayEquals(ref.getSerialNumber().toByteArray(), cert.getSerialNumber());
        assertEquals("leaf.example.org", cert.getSubjectRDN().getFirstStringValueByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME)));
        assertEquals("Test Root CA", cert.getIssuerRDN().getFirstStringValueByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME)));
        assertEquals(ref.getNotBefore().getTime(), cert.getValidFrom().getTime());
        assertEquals(ref.getNotAfter().getTime(), cert.getValidTo().getTime());
        assertEquals(0, cert.getPublicKeyAlgorithm());
        assertTrue(cert.getPublicKeyAlgorithmIdentifier() instanceof TElRSAAlgorithmIdentifier);
        assertTrue(cert.getSignatureAlgorithmIdentifier() instanceof TElRSAAlgorithmIdentifier);
        assertEquals(2048, cert.getPublicKeySize());
        assertArrayEquals(java.util.Arrays.copyOfRange(ref.getSignature(), 0, 256), cert.getSignature());
        assertEquals(0xFFFFFF, cert.getExtensions().getIncluded());
        assertTrue(cert.getExtensions().getKeyUsage().getDigitalSignature());
        assertEquals(9, cert.getExtensions().getSubjectAlternativeName().getContent().getCount());
        assertFalse(cert.getSelfSigned());

        byte[][] saved = new byte[1][];
        assertTrue(cert.saveToBuffer(saved));
        assertArrayEquals(der, saved[0]);
        byte[][] pemOut = new byte[1][];
        assertTrue(cert.saveToBufferPEM(pemOut, ""));
        assertArrayEquals(der, jdk(pemOut[0]).getEncoded());
        // and handed to the JDK as its own certificate
        assertArrayEquals(der, cert.toX509Certificate().getEncoded());

        // PEM: the armour decoded by SBPEM gives the same certificate
        byte[] pem = X509ASN1TreeTest.resource("leaf.pem");
        byte[][] out = new byte[][] { new byte[pem.length] };
        int[] size = new int[] { pem.length };
        String[] header = new String[] { "" };
        assertEquals(0, SBPEM.decode(pem, out, "", size, header));
        assertEquals("CERTIFICATE", header[0]);
        assertArrayEquals(der, java.util.Arrays.copyOf(out[0], size[0]));
    }

    @Test
    void keyHashOfACertificateReadWithTheJceProvider() throws Exception
    {
        byte[] der = X509ASN1TreeTest.resource("leaf.der");
        TElX509Certificate cert = new TElX509Certificate();
        cert.setCryptoProvider(new TElJCECryptoProvider());
        cert.FPData = der.clone();
        cert.FAllSize = der.length;
        cert.readCertificateFromASN();
        // SHA-1 of the modulus without leading zero bytes
        byte[] n = ((java.security.interfaces.RSAPublicKey) jdk(der).getPublicKey()).getModulus().toByteArray();
        byte[] expected = java.security.MessageDigest.getInstance("SHA-1").digest(java.util.Arrays.copyOfRange(n, n[0] == 0 ? 1 : 0, n.length));
        assertArrayEquals(expected, SBUtils.digestToByteArray160(cert.getKeyHashSHA1()));
    }

    @Test
    void entryPointsRaiseTheLicenceError() throws Exception
    {
        byte[] der = X509ASN1TreeTest.resource("ca.der");
        assertThrows(EElLicenseError.class, () -> new TElX509Certificate().loadFromBuffer(der));
        TElX509Certificate ca = parse(der);
        assertThrows(EElLicenseError.class, () -> ca.validate());
        // behind it, the signature is verified through the crypto provider, whose verification calls the check
        TElX509Certificate leaf = parse(X509ASN1TreeTest.resource("leaf.der"));
        assertThrows(EElLicenseError.class, () -> leaf.validateWithCA(ca));
        assertThrows(EElLicenseError.class, () -> new TElAttributeCertificate().loadFromStream(new TElMemoryStream()));
        assertThrows(EElLicenseError.class, () -> new TElAttributeCertificate().validate(ca));
    }

    @Test
    void badCertificatesAreRefused() throws Exception
    {
        byte[] der = X509ASN1TreeTest.resource("leaf.der");
        EElCertificateError cut = assertThrows(EElCertificateError.class, () -> parse(java.util.Arrays.copyOf(der, der.length - 20)));
        assertEquals(20493, cut.getErrorCode());
        // the signature value is no BIT STRING
        byte[] noBitString = der.clone();
        noBitString[der.length - 256 - 5] = 0x04;
        assertEquals(20493, assertThrows(EElCertificateError.class, () -> parse(noBitString)).getErrorCode());
        // the serial number is no INTEGER
        byte[] noSerial = der.clone();
        noSerial[4 + 4 + 5] = 0x04;
        assertEquals(0x500D, assertThrows(EElCertificateError.class, () -> parse(noSerial)).getErrorCode());
        // bytes after the certificate are dropped
        TElX509Certificate cert = parse(SBUtils.sbConcatArrays(der, new byte[] { 1, 2, 3 }));
        assertEquals(der.length, cert.getCertificateBinary().length);
    }
}
