package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

/**
 * Extensions job of part 06a: every extension of a certificate made with openssl
 * (src/test/resources/x509cert/leaf.der, extensions listed in leaf.cnf) is read through
 * TElExtensionReader, written again with TElExtensionWriter and read back.
 */
public class X509ExtensionsTest
{
    static final byte[] OID_CUSTOM = { 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x86, (byte) 0x8D, 0x1F, 0x01 };

    /** Feeds each Extension of the [3] EXPLICIT extensions element to a reader, as the certificate parser does. */
    static TElCertificateExtensions read(TElASN1ConstrainedTag a3, boolean strict)
    {
        TElCertificateExtensions exts = new TElCertificateExtensions();
        TElExtensionReader reader = new TElExtensionReader(exts, strict);
        TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag) a3.getField(0);
        for (int i = 0; i < seq.getCount(); i++)
        {
            TElASN1ConstrainedTag ext = (TElASN1ConstrainedTag) seq.getField(i);
            boolean critical = ext.getCount() == 3 && ((TElASN1SimpleTag) ext.getField(1)).getContent()[0] == (byte) 0xFF;
            reader.parseExtension(((TElASN1SimpleTag) ext.getField(0)).getContent(), critical,
                ((TElASN1SimpleTag) ext.getField(ext.getCount() - 1)).getContent());
        }
        return exts;
    }

    static TElCertificateExtensions readLeaf() throws Exception
    {
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(X509ASN1TreeTest.resource("leaf.der")));
        TElASN1ConstrainedTag tbs = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) root.getField(0)).getField(0);
        return read((TElASN1ConstrainedTag) tbs.getField(tbs.getCount() - 1), true);
    }

    static Calendar utc(java.util.Date d)
    {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(d);
        return c;
    }

    static void assertLeafExtensions(TElCertificateExtensions e, boolean fromOpenssl)
    {
        assertArrayEquals(new byte[] { (byte) 0xEF, (byte) 0xAC, (byte) 0xA4, (byte) 0xF7 },
            java.util.Arrays.copyOf(e.getSubjectKeyIdentifier().getKeyIdentifier(), 4));
        assertEquals(20, e.getAuthorityKeyIdentifier().getKeyIdentifier().length);
        assertEquals(1, e.getAuthorityKeyIdentifier().getAuthorityCertIssuer().getCount());
        assertEquals("Test Root CA", e.getAuthorityKeyIdentifier().getAuthorityCertIssuer().getName(0).getDirectoryName()
            .getFirstStringValueByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME)));
        assertArrayEquals(new byte[] { 0x10, 0x01 }, e.getAuthorityKeyIdentifier().getAuthorityCertSerial());

        TElKeyUsageExtension ku = e.getKeyUsage();
        assertTrue(ku.getCritical());
        assertTrue(ku.getDigitalSignature() && ku.getNonRepudiation() && ku.getKeyEncipherment() && ku.getDataEncipherment() && ku.getKeyAgreement());
        assertFalse(ku.getKeyCertSign() || ku.getCRLSign() || ku.getEncipherOnly() || ku.getDecipherOnly());

        TElExtendedKeyUsageExtension eku = e.getExtendedKeyUsage();
        assertTrue(eku.getServerAuthentication() && eku.getClientAuthentication() && eku.getCodeSigning()
            && eku.getEmailProtection() && eku.getTimeStamping() && eku.getOCSPSigning());
        assertFalse(eku.getSmartCardLogon() || eku.getKeyPurposeKDC());
        assertEquals(1, eku.getCustomUsageCount());
        assertArrayEquals(new byte[] { 0x2A, 0x03, 0x04, 0x05 }, eku.getCustomUsage(0));

        assertFalse(e.getBasicConstraints().getCA());

        TElCertificatePoliciesExtension cp = e.getCertificatePolicies();
        assertEquals(2, cp.getCount());
        TElSinglePolicyInformation p = cp.getPolicyInformation(0);
        assertEquals(2, p.getQualifierCount());
        assertEquals("http://cps.example.org/", p.getPolicyQualifier(0).getCPSURI());
        TElUserNotice un = p.getPolicyQualifier(1).getUserNotice();
        assertEquals("Notice Org", un.getOrganization());
        assertEquals(3, un.getNoticeNumbersCount());
        assertEquals(3, un.getNoticeNumber(2));
        assertEquals("Explicit notice text", un.getExplicitText());
        assertArrayEquals(new byte[] { 0x55, 0x1D, 0x20, 0x00 }, cp.getPolicyInformation(1).getPolicyIdentifier());

        TElAuthorityInformationAccessExtension aia = e.getAuthorityInformationAccess();
        assertEquals(2, aia.getCount());
        assertEquals("http://ocsp.example.org/", aia.getAccessDescription(0).getAccessLocation().getUniformResourceIdentifier());

        TElNameConstraintsExtension nc = e.getNameConstraints();
        assertTrue(nc.getCritical());
        assertEquals(1, nc.getPermittedCount());
        assertEquals("example.org", nc.getPermittedSubtree(0).getBase().getDNSName());
        assertEquals(1, nc.getExcludedCount());
        assertArrayEquals(new byte[] { (byte) 192, (byte) 168, 0, 0, (byte) 255, (byte) 255, 0, 0 },
            nc.getExcludedSubtree(0).getBase().getIpAddressBytes());

        assertEquals(1, e.getPolicyConstraints().getRequireExplicitPolicy());
        assertEquals(2, e.getPolicyConstraints().getInhibitPolicyMapping());
        assertEquals(1, e.getPolicyMappings().getCount());
        assertArrayEquals(new byte[] { 0x2A, 0x03, 0x05 }, e.getPolicyMappings().getPolicy(0).getSubjectDomainPolicy());

        assertEquals(0x07, e.getNetscapeCertType().getCertType());
        assertEquals("Leaf comment", e.getNetscapeComment().getContent());
        assertEquals("http://base.example.org/", e.getNetscapeBaseURL().getContent());
        assertEquals("revoke.cgi", e.getNetscapeRevokeURL().getContent());
        assertEquals("http://ca.example.org/revoke", e.getNetscapeCARevokeURL().getContent());
        assertEquals("renew.cgi", e.getNetscapeRenewalURL().getContent());
        assertEquals("http://ca.example.org/policy", e.getNetscapeCAPolicy().getContent());
        assertEquals("leaf.example.org", e.getNetscapeServerName().getContent());
        assertEquals("Ext CN", e.getCommonName().getContent());

        assertEquals(2025, utc(e.getPrivateKeyUsagePeriod().getNotBefore()).get(Calendar.YEAR));
        assertEquals(2030, utc(e.getPrivateKeyUsagePeriod().getNotAfter()).get(Calendar.YEAR));
        assertEquals(1, e.getSubjectDirectoryAttributes().getAttributes().getCount());

        assertEquals(9, e.getSubjectAlternativeName().getContent().getCount());
        assertEquals("issuer@example.org", e.getIssuerAlternativeName().getContent().getName(0).getRFC822Name());
        if (fromOpenssl)
        {
            assertEquals(1, e.getOtherCount());
            assertArrayEquals(OID_CUSTOM, e.getOtherExtension(0).getOID());
            assertArrayEquals(SBASN1.writeUTF8String("custom extension"), e.getOtherExtension(0).getValue());
        }
    }

    @Test
    void everyExtensionIsReadWrittenAndReadBack() throws Exception
    {
        TElCertificateExtensions e = readLeaf();
        // every known extension was met, the CRL distribution points (bit 0x1000) included
        assertEquals(0xFFFFFF, e.getIncluded());
        assertLeafExtensions(e, true);

        byte[] written = new TElExtensionWriter(e, true).writeExtensions();
        TElASN1ConstrainedTag parsed = TElASN1ConstrainedTag.createInstance();
        assertTrue(parsed.loadFromBuffer(written));
        assertTrue(parsed.getField(0).checkType((byte) 0xA3, true));
        TElCertificateExtensions back = read((TElASN1ConstrainedTag) parsed.getField(0), true);
        assertEquals(e.getIncluded(), back.getIncluded());
        assertLeafExtensions(back, false);
        // the other extension keeps its OID and value
        assertArrayEquals(OID_CUSTOM, back.getOtherExtension(0).getOID());
    }

    @Test
    void nameConstraintsAreWrittenBackWithoutMinimumOrMaximum() throws Exception
    {
        // openssl wrote leaf.der's subtrees with neither minimum nor maximum
        byte[] ref = X509StoreCRLExtensionsTest.unwrap(X509CertificateLoadTest.jdk(X509ASN1TreeTest.resource("leaf.der"))
            .getExtensionValue("2.5.29.30"));
        TElASN1ConstrainedTag ext = TElASN1ConstrainedTag.createInstance();
        assertTrue(ext.loadFromBuffer(new TElExtensionWriter(readLeaf(), true).writeExtensionNameConstraints()));
        TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag) ext.getField(0);
        assertArrayEquals(ref, ((TElASN1SimpleTag) seq.getField(seq.getCount() - 1)).getContent());
    }

    @Test
    void extensionsBuiltInCodeAreWrittenAndRead()
    {
        TElCertificateExtensions e = new TElCertificateExtensions();
        e.getBasicConstraints().setCA(true);
        e.getBasicConstraints().setPathLenConstraint(3);
        e.getBasicConstraints().setCritical(true);
        e.getKeyUsage().setKeyCertSign(true);
        e.getKeyUsage().setDecipherOnly(true);
        e.getExtendedKeyUsage().setSmartCardLogon(true);
        e.getExtendedKeyUsage().addCustomUsage(new byte[] { 0x2A, 0x03 });
        e.getSubjectKeyIdentifier().setKeyIdentifier(new byte[] { 1, 2, 3 });
        e.getNameConstraints().setPermittedCount(1);
        e.getNameConstraints().getPermittedSubtree(0).getBase().setNameType(TSBGeneralName.gnRFC822Name);
        e.getNameConstraints().getPermittedSubtree(0).getBase().setRFC822Name("example.com");
        e.getNetscapeCertType().setCertType(0x40);
        e.setIncluded(0x100 | 0x4 | 0x800 | 0x2 | 0x200 | 0x4000);
        byte[] written = new TElExtensionWriter(e, false).writeExtensions();
        TElASN1ConstrainedTag parsed = TElASN1ConstrainedTag.createInstance();
        assertTrue(parsed.loadFromBuffer(SBUtils.sbConcatArrays((byte) 0xA3, SBASN1.writeSize(written.length), written)));
        TElCertificateExtensions back = read((TElASN1ConstrainedTag) parsed.getField(0), true);
        assertEquals(e.getIncluded(), back.getIncluded());
        assertTrue(back.getBasicConstraints().getCA() && back.getBasicConstraints().getCritical());
        assertEquals(3, back.getBasicConstraints().getPathLenConstraint());
        assertTrue(back.getKeyUsage().getKeyCertSign() && back.getKeyUsage().getDecipherOnly());
        assertFalse(back.getKeyUsage().getDigitalSignature());
        assertTrue(back.getExtendedKeyUsage().getSmartCardLogon());
        assertArrayEquals(new byte[] { 0x2A, 0x03 }, back.getExtendedKeyUsage().getCustomUsage(0));
        assertArrayEquals(new byte[] { 1, 2, 3 }, back.getSubjectKeyIdentifier().getKeyIdentifier());
        assertEquals("example.com", back.getNameConstraints().getPermittedSubtree(0).getBase().getRFC822Name());
        assertEquals(0x40, back.getNetscapeCertType().getCertType());
    }

    @Test
    void valueSetAfterTheOIDKeepsIt()
    {
        // Extension ::= SEQUENCE { extnID OBJECT IDENTIFIER, extnValue OCTET STRING } with critical FALSE left out
        TElCustomExtension ext = new TElCustomExtension();
        ext.setOID(new byte[] { 0x2A, 0x03 });
        ext.setValue(new byte[] { 0x05, 0x00 });
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        ext.saveToTag(tag);
        assertArrayEquals(new byte[] { 0x30, 0x08, 0x06, 0x02, 0x2A, 0x03, 0x04, 0x02, 0x05, 0x00 }, X509ASN1TreeTest.save(tag));
        // an attribute certificate extension whose OID its constructor gives (id-ce-targetInformation 2.5.29.55)
        TElACTargetInformationExtension targets = new TElACTargetInformationExtension();
        targets.setValue(new byte[] { 0x30, 0x02, 0x30, 0x00 });
        assertArrayEquals(new byte[] { 0x55, 0x1D, 0x37 }, targets.getOID());
    }

    @Test
    void malformedExtensionRaisesOnlyWhenCritical()
    {
        byte[] notABitString = { 0x30, 0x00 };
        TElCertificateExtensions e = new TElCertificateExtensions();
        TElExtensionReader reader = new TElExtensionReader(e, false);
        reader.parseExtension(new byte[] { 0x55, 0x1D, 0x0F }, false, notABitString);
        assertFalse(e.getKeyUsage().getDigitalSignature());
        EElCertificateError err = assertThrows(EElCertificateError.class,
            () -> reader.parseExtension(new byte[] { 0x55, 0x1D, 0x0F }, true, notABitString));
        assertEquals("Unrecognized critical certificate extension", err.getMessage());
    }

    @Test
    void unknownCriticalExtensionIsKeptOrRefusedInStrictMode()
    {
        byte[] oid = { 0x2A, 0x03 };
        byte[] value = { 0x05, 0x00 };
        TElCertificateExtensions lax = new TElCertificateExtensions();
        new TElExtensionReader(lax, false).parseExtension(oid, true, value);
        assertEquals(1, lax.getOtherCount());
        assertTrue(lax.getOtherExtension(0).getCritical());
        assertArrayEquals(value, lax.getOtherExtension(0).getValue());
        TElCertificateExtensions strict = new TElCertificateExtensions();
        TElExtensionReader reader = new TElExtensionReader(strict, true);
        reader.parseExtension(oid, false, value);
        assertThrows(EElCertificateError.class, () -> reader.parseExtension(oid, true, value));
    }
}
