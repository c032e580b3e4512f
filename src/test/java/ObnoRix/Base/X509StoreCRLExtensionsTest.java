package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/**
 * Reading the CRL and CRL entry extensions and the CRL distribution points of a certificate
 * (part 06b). Input: the CRL of "Store Test CA" and the leaf certificate made by
 * src/test/resources/x509store/gen.py; the JDK's parser gives the values to compare with.
 */
public class X509StoreCRLExtensionsTest
{
    static byte[] resource(String name) throws Exception
    {
        try (InputStream in = X509StoreCRLExtensionsTest.class.getResourceAsStream("/x509store/" + name))
        {
            return in.readAllBytes();
        }
    }

    /** the extnValue of an extension as the JDK gives it, without its OCTET STRING wrapper */
    static byte[] unwrap(byte[] octetString)
    {
        TElASN1ConstrainedTag t = TElASN1ConstrainedTag.createInstance();
        assertTrue(t.loadFromBuffer(octetString));
        return ((TElASN1SimpleTag) t.getField(0)).getContent();
    }

    /** TBSCertList of inter.crl */
    static TElASN1ConstrainedTag tbs() throws Exception
    {
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(resource("inter.crl")));
        return (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) root.getField(0)).getField(0);
    }

    @Test
    void crlExtensionsAreReadAndWrittenBack() throws Exception
    {
        X509CRL ref = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(resource("inter.crl")));
        TElASN1ConstrainedTag tbs = tbs();
        TElASN1ConstrainedTag extTag = (TElASN1ConstrainedTag) tbs.getField(tbs.getCount() - 1);
        assertEquals((byte) 0xA0, extTag.getTagId());

        TElCRLExtensions exts = new TElCRLExtensions();
        exts.loadFromTag(extTag);
        // AKI and IDP have their own objects; the CRL number stays an other extension
        assertEquals(SBCRL.crlAuthorityKeyIdentifier | SBCRL.crlIssuingDistributionPoint, exts.getIncluded());
        assertEquals(1, exts.getOtherCount());
        TElIssuingDistributionPointCRLExtension idp = exts.getIssuingDistributionPoint();
        assertTrue(idp.getCritical());
        assertTrue(idp.getOnlyContainsUserCerts());
        assertFalse(idp.getOnlyContainsCACerts());
        assertEquals("http://127.0.0.1/inter.crl", idp.getDistributionPoint().getName(0).getUniformResourceIdentifier());
        byte[] aki = unwrap(ref.getExtensionValue("2.5.29.35"));
        assertArrayEquals(Arrays.copyOfRange(aki, 4, aki.length), exts.getAuthorityKeyIdentifier().getKeyIdentifier());

        // written back (the extensions with their own objects first), each extension keeps its
        // bytes
        TElASN1ConstrainedTag out = TElASN1ConstrainedTag.createInstance();
        exts.saveToTag(out);
        TElASN1ConstrainedTag in = (TElASN1ConstrainedTag) extTag.getField(0);
        assertEquals(in.getCount(), out.getCount());
        assertArrayEquals(SBMessages.encode(in.getField(0)), SBMessages.encode(out.getField(2)));
        assertArrayEquals(SBMessages.encode(in.getField(1)), SBMessages.encode(out.getField(0)));
        assertArrayEquals(SBMessages.encode(in.getField(2)), SBMessages.encode(out.getField(1)));
    }

    @Test
    void issuerOfTheAuthorityKeyIdentifierIsWrittenBack()
    {
        // AuthorityKeyIdentifier in the form openssl writes for keyid,issuer:always: [0] CA FE, [1] { [4] CN=CA }, [2] 05
        byte[] aki = java.util.HexFormat.of().parseHex("301a8002cafea111a40f300d310b300906035504030c024341820105");
        TElAuthorityKeyIdentifierCRLExtension ext = new TElAuthorityKeyIdentifierCRLExtension();
        ext.setValue(aki);
        assertArrayEquals(aki, ext.getValue());
    }

    @Test
    void crlNumberAndReasonCodeAreGotAsOtherExtensions() throws Exception
    {
        X509CRL ref = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(resource("inter.crl")));
        TElASN1ConstrainedTag tbs = tbs();
        TElCRLExtensions exts = new TElCRLExtensions();
        exts.loadFromTag((TElASN1ConstrainedTag) tbs.getField(tbs.getCount() - 1));
        byte[] oid = new org.ietf.jgss.Oid("2.5.29.20").getDER();
        assertArrayEquals(Arrays.copyOfRange(oid, 2, oid.length), exts.getOtherExtension(0).getOID());
        assertArrayEquals(unwrap(ref.getExtensionValue("2.5.29.20")), exts.getOtherExtension(0).getValue());
        // the reason code of the first entry (serial 1003)
        TElCRLEntryExtensions entry = new TElCRLEntryExtensions();
        TElASN1ConstrainedTag revoked = (TElASN1ConstrainedTag) tbs.getField(5);
        assertEquals(0, entry.loadFromTag((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) revoked.getField(0)).getField(2)));
        byte[] reason = unwrap(ref.getRevokedCertificate(new java.math.BigInteger("1003", 16)).getExtensionValue("2.5.29.21"));
        assertArrayEquals(reason, entry.getOtherExtension(0).getValue());
    }

    @Test
    void entryExtensionsAreSortedByKind() throws Exception
    {
        TElASN1ConstrainedTag tbs = tbs();
        // version, signature, issuer, thisUpdate, nextUpdate, revokedCertificates
        TElASN1ConstrainedTag revoked = (TElASN1ConstrainedTag) tbs.getField(5);
        TElCRLEntryExtensions first = new TElCRLEntryExtensions();
        assertEquals(0, first.loadFromTag((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) revoked.getField(0)).getField(2)));
        assertEquals(SBCRL.crlInvalidityDate, first.getIncluded());
        assertEquals(1, first.getOtherCount());  // the reason code
        TElCRLEntryExtensions second = new TElCRLEntryExtensions();
        TElASN1ConstrainedTag secondTag = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) revoked.getField(1)).getField(2);
        assertEquals(0, second.loadFromTag(secondTag));
        assertEquals(SBCRL.crlHoldInstructionCode, second.getIncluded());
        TElASN1ConstrainedTag out = TElASN1ConstrainedTag.createInstance();
        second.saveToTag(out);
        // the hold instruction is written first, the others after it
        assertEquals(SBMessages.encode(secondTag).length, SBMessages.encode(out).length);

        // an entry extension that is no Extension SEQUENCE is refused
        TElASN1ConstrainedTag bad = TElASN1ConstrainedTag.createInstance();
        assertTrue(bad.loadFromBuffer(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x05 }));
        assertEquals(SBCRL.SB_CRL_ERROR_INVALID_FORMAT, new TElCRLEntryExtensions().loadFromTag((TElASN1ConstrainedTag) bad.getField(0)));
        assertEquals(SBCRL.SB_CRL_ERROR_INVALID_FORMAT, new TElCRLEntryExtensions().loadFromTag(TElASN1ConstrainedTag.createInstance()));
    }

    @Test
    void reasonFlagsOfAnIssuingDistributionPointAreReadBack()
    {
        // flags above the low byte are written as a two-byte BIT STRING
        TElIssuingDistributionPointCRLExtension idp = new TElIssuingDistributionPointCRLExtension();
        idp.setOnlySomeReasons(0x402);
        idp.setReasonFlagsIncluded(true);
        TElIssuingDistributionPointCRLExtension back = new TElIssuingDistributionPointCRLExtension();
        back.setValue(idp.getValue());
        assertTrue(back.getReasonFlagsIncluded());
        assertEquals(0x402, back.getOnlySomeReasons());
    }

    @Test
    void anInvalidityDateShorterThanItsLengthIsNoDate()
    {
        TElInvalidityDateCRLExtension ext = new TElInvalidityDateCRLExtension();
        ext.setValue(new byte[] { 0x18, 0x0F, '2', '0', '2', '6' });
        assertEquals(new java.util.Date(0), ext.getInvalidityDate());
    }

    @Test
    void holdInstructionCodeIsAnObjectIdentifier()
    {
        byte[] callIssuer = new byte[] { 0x06, 0x07, 0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x38, 0x02, 0x02 };
        TElHoldInstructionCodeCRLExtension ext = new TElHoldInstructionCodeCRLExtension();
        ext.setValue(callIssuer);
        assertEquals(TElInstructionCode.icCallIssuer, ext.getCode());
        assertArrayEquals(callIssuer, ext.getValue());
        ext.setCode(TElInstructionCode.icReject);
        assertEquals(0x03, ext.getValue()[8]);
        // another tag than OBJECT IDENTIFIER gives no instruction
        byte[] octets = callIssuer.clone();
        octets[0] = 0x04;
        ext.setValue(octets);
        assertEquals(TElInstructionCode.icNone, ext.getCode());
    }

    @Test
    void distributionPointsOfACertificateAreRead() throws Exception
    {
        X509Certificate leaf = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(resource("leaf.der")));
        TElCRLDistributionPointsExtension cdp = new TElCRLDistributionPointsExtension();
        cdp.setValue(unwrap(leaf.getExtensionValue("2.5.29.31")));
        assertEquals(2, cdp.getCount());
        TElDistributionPoint p = cdp.getDistributionPoint(0);
        assertEquals(0x1, p.getIncluded());
        assertEquals(TSBGeneralName.gnUniformResourceIdentifier, p.getName().getName(0).getNameType());
        assertEquals("http://127.0.0.1/inter.crl", p.getName().getName(0).getUniformResourceIdentifier());
        p = cdp.getDistributionPoint(1);
        // name, CRL issuer and reasons (keyCompromise, cACompromise) are all there
        assertEquals(0x7, p.getIncluded());
        assertEquals(0x02 | 0x04, p.getReasonFlags());
        assertEquals(TSBGeneralName.gnDirectoryName, p.getCRLIssuer().getName(0).getNameType());
        assertEquals("ldap://127.0.0.1/cn=Store%20Test%20CA", p.getName().getName(0).getUniformResourceIdentifier());

        // the reasons BIT STRING reads back what the extension writer encodes
        for (int flags : new int[] { 0x01, 0x02, 0x40, 0x200, 0x400, 0x7F })
        {
            int b1 = 0;
            if ((flags & 0x400) != 0) b1 |= 0x8000;
            if ((flags & 0x200) != 0) b1 |= 0x80;
            if ((flags & 0x01) != 0) b1 |= 0x01;
            if ((flags & 0x02) != 0) b1 |= 0x40;
            if ((flags & 0x04) != 0) b1 |= 0x20;
            if ((flags & 0x08) != 0) b1 |= 0x10;
            if ((flags & 0x10) != 0) b1 |= 0x08;
            if ((flags & 0x20) != 0) b1 |= 0x04;
            if ((flags & 0x40) != 0) b1 |= 0x02;
            assertEquals(flags, TElCRLDistributionPointsExtension.readReasonFlags(new byte[] { 0, (byte) b1, (byte) (b1 >> 8) }), "flags " + flags);
        }

        // a value that is no SEQUENCE gives no points (the extension is not critical)
        cdp.setValue(new byte[] { 0x04, 0x00 });
        assertEquals(0, cdp.getCount());
    }
}
