package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/**
 * CRL jobs of part 06b. Loading, adding certificates and validating call the licence check, so the
 * CRL is read from behind it (parseCertList on the TBSCertList, as loadFromBuffer hands it on) and
 * the certificates as 06a reads them (readCertificateFromASN). Input: inter.crl and the
 * certificates of src/test/resources/x509store; the JDK's parser gives the values to compare with.
 */
public class X509StoreCRLTest
{
    static byte[] resource(String name) throws Exception
    {
        return X509StoreCRLExtensionsTest.resource(name);
    }

    public static TElX509Certificate cert(String name) throws Exception
    {
        byte[] der = resource(name);
        TElX509Certificate cert = new TElX509Certificate();
        cert.FPData = der.clone();
        cert.FAllSize = der.length;
        cert.readCertificateFromASN();
        return cert;
    }

    /** inter.crl read as loadFromBuffer reads it past its licence check */
    static TElCertificateRevocationList crl() throws Exception
    {
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(resource("inter.crl")));
        TElCertificateRevocationList crl = new TElCertificateRevocationList();
        assertEquals(0, crl.parseCertList((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) root.getField(0)).getField(0)));
        crl.FCRLBinary = resource("inter.crl");
        return crl;
    }

    @Test
    void crlIsReadWithItsEntries() throws Exception
    {
        X509CRL ref = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(resource("inter.crl")));
        TElCertificateRevocationList crl = crl();
        assertEquals("Store Test CA", crl.getIssuer().getFirstStringValueByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME)));
        assertEquals(ref.getThisUpdate().getTime(), crl.getThisUpdate().getTime());
        assertEquals(ref.getNextUpdate().getTime(), crl.getNextUpdate().getTime());
        assertEquals(ref.getRevokedCertificates().size(), crl.getCount());
        for (int i = 0; i < crl.getCount(); i++)
        {
            X509CRLEntry e = ref.getRevokedCertificate(new java.math.BigInteger(1, crl.getItem(i).getSerialNumber()));
            assertNotNull(e);
            assertEquals(e.getRevocationDate().getTime(), crl.getItem(i).getRevocationDate().getTime());
        }
        assertEquals(SBCRL.crlAuthorityKeyIdentifier | SBCRL.crlIssuingDistributionPoint, crl.getExtensions().getIncluded());
        assertEquals(SBCRL.crlInvalidityDate, crl.getItem(0).getExtensions().getIncluded());
        assertEquals(SBCRL.crlHoldInstructionCode, crl.getItem(1).getExtensions().getIncluded());
        assertTrue(crl.sameCRL(crl(), true));
    }

    @Test
    void listsWithoutDistributionPointsDifferByTheirUpdateTimes()
    {
        TElCertificateRevocationList a = new TElCertificateRevocationList();
        TElCertificateRevocationList b = new TElCertificateRevocationList();
        a.setThisUpdate(new java.util.Date(1_700_000_000_000L));
        b.setThisUpdate(new java.util.Date(1_700_086_400_000L));
        assertTrue(a.sameCRL(b, false));
        assertFalse(a.sameCRL(b, true));
    }

    @Test
    void crlIsSavedAsDerAndPem() throws Exception
    {
        byte[] der = resource("inter.crl");
        TElCertificateRevocationList crl = crl();
        byte[][] out = new byte[1][];
        assertEquals(0, crl.saveToBuffer(out));
        assertArrayEquals(der, out[0]);
        assertEquals(0, crl.saveToBufferPEM(out, ""));
        X509CRL ref = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(out[0]));
        assertArrayEquals(der, ref.getEncoded());
        // too small a buffer, and a CRL that holds nothing
        int[] size = new int[] { 10 };
        assertEquals(8717, crl.saveToBuffer(new byte[10], size));
        assertEquals(der.length, size[0]);
        assertEquals(8719, new TElCertificateRevocationList().saveToBuffer(out));
    }

    @Test
    void certificatesAreCheckedAgainstTheCRL() throws Exception
    {
        TElCertificateRevocationList crl = crl();
        assertTrue(crl.isPresent(cert("revoked.der")));
        assertEquals(0, crl.indexOf(cert("revoked.der")));
        assertFalse(crl.isPresent(cert("leaf.der")));
        // a certificate of another issuer is never listed, whatever its serial
        assertEquals(-1, crl.indexOf(cert("inter.der")));

        // entries are added by serial and removed by index
        assertEquals(2, crl.add(new byte[] { 0x10, 0x01 }));
        assertTrue(crl.isPresent(cert("leaf.der")));
        assertEquals(-1, crl.add(new byte[] { 0x10, 0x01 }));
        assertTrue(crl.remove(2));
        assertFalse(crl.remove(2));
        assertFalse(crl.isPresent(cert("leaf.der")));
    }

    @Test
    void malformedCRLsAreRefused() throws Exception
    {
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(resource("inter.crl")));
        TElASN1ConstrainedTag tbs = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) root.getField(0)).getField(0);
        // a revoked entry that is no SEQUENCE
        TElASN1ConstrainedTag entries = TElASN1ConstrainedTag.createInstance();
        assertTrue(entries.loadFromBuffer(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x05 }));
        assertEquals(SBCRL.SB_CRL_ERROR_INVALID_FORMAT, new TElCertificateRevocationList().parseRevokedCertificates((TElASN1ConstrainedTag) entries.getField(0)));
        // a v2 entry whose extensions hold no Extension SEQUENCE
        TElASN1ConstrainedTag v2Entries = TElASN1ConstrainedTag.createInstance();
        assertTrue(v2Entries.loadFromBuffer(new byte[] { 0x30, 0x19, 0x30, 0x17, 0x02, 0x01, 0x05, 0x17, 0x0D,
            '2', '6', '1', '2', '1', '7', '1', '2', '0', '0', '0', '0', 'Z', 0x30, 0x03, 0x02, 0x01, 0x05 }));
        TElCertificateRevocationList v2 = new TElCertificateRevocationList();
        v2.FVersion = 2;
        assertEquals(SBCRL.SB_CRL_ERROR_INVALID_FORMAT, v2.parseRevokedCertificates((TElASN1ConstrainedTag) v2Entries.getField(0)));
        // a TBSCertList that is no SEQUENCE
        TElASN1ConstrainedTag set = TElASN1ConstrainedTag.createInstance();
        assertTrue(set.loadFromBuffer(new byte[] { 0x31, 0x03, 0x02, 0x01, 0x01 }));
        assertEquals(SBCRL.SB_CRL_ERROR_INVALID_FORMAT, new TElCertificateRevocationList().parseCertList((TElASN1ConstrainedTag) set.getField(0)));
        // the PEM form unwraps to the same CRL
        byte[] pem = resource("inter.crl.pem");
        byte[][] out = new byte[][] { new byte[pem.length] };
        int[] size = new int[] { pem.length };
        String[] header = new String[] { "" };
        assertEquals(0, SBPEM.decode(pem, out, "", size, header));
        assertEquals("X509 CRL", header[0]);
        assertArrayEquals(resource("inter.crl"), Arrays.copyOf(out[0], size[0]));
    }

    @Test
    void entryPointsRaiseTheLicenceError() throws Exception
    {
        byte[] der = resource("inter.crl");
        assertThrows(EElLicenseError.class, () -> new TElCertificateRevocationList().loadFromBuffer(der));
        assertThrows(EElLicenseError.class, () -> new TElCertificateRevocationList().loadFromBufferPEM(resource("inter.crl.pem"), ""));
        TElCertificateRevocationList crl = crl();
        assertThrows(EElLicenseError.class, () -> crl.validate(cert("inter.der")));
        assertThrows(EElLicenseError.class, () -> crl.add(cert("leaf.der")));
    }
}
