package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Names job of part 06a: general names, RDNs, the RDN string converter and RDN comparison.
 * Input: the subject alternative name and names of a certificate made with openssl
 * (src/test/resources/x509cert/leaf.der, see leaf.cnf there).
 */
public class X509GeneralNameTest
{
    static final byte[] SAN_OID = { 0x55, 0x1D, 0x11 };

    /** The Extension SEQUENCE with the given OID from the certificate's extensions. */
    static TElASN1ConstrainedTag findExtension(TElASN1ConstrainedTag root, byte[] oid)
    {
        TElASN1ConstrainedTag tbs = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) root.getField(0)).getField(0);
        TElASN1ConstrainedTag a3 = (TElASN1ConstrainedTag) tbs.getField(tbs.getCount() - 1);
        TElASN1ConstrainedTag exts = (TElASN1ConstrainedTag) a3.getField(0);
        for (int i = 0; i < exts.getCount(); i++)
        {
            TElASN1ConstrainedTag ext = (TElASN1ConstrainedTag) exts.getField(i);
            if (java.util.Arrays.equals(((TElASN1SimpleTag) ext.getField(0)).getContent(), oid))
                return ext;
        }
        return null;
    }

    static byte[] extensionValue(byte[] certDer, byte[] oid)
    {
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(certDer));
        TElASN1ConstrainedTag ext = findExtension(root, oid);
        return ((TElASN1SimpleTag) ext.getField(ext.getCount() - 1)).getContent();
    }

    static TElGeneralNames loadSan() throws Exception
    {
        TElAlternativeNameExtension san = new TElAlternativeNameExtension(false);
        san.setValue(extensionValue(X509ASN1TreeTest.resource("leaf.der"), SAN_OID));
        return san.getContent();
    }

    @Test
    void subjectAltNamesAreReadAndWrittenBackIdentically() throws Exception
    {
        byte[] der = X509ASN1TreeTest.resource("leaf.der");
        TElCertificateExtensions exts = new TElCertificateExtensions();
        exts.getSubjectAlternativeName().setValue(extensionValue(der, SAN_OID));
        TElGeneralNames names = exts.getSubjectAlternativeName().getContent();
        assertEquals(9, names.getCount());
        assertEquals(TSBGeneralName.gnDNSName, names.getName(0).getNameType());
        assertEquals("leaf.example.org", names.getName(0).getDNSName());
        assertEquals("www.example.org", names.getName(1).getDNSName());
        assertEquals(TSBGeneralName.gnRFC822Name, names.getName(2).getNameType());
        assertEquals("leaf@example.org", names.getName(2).getRFC822Name());
        assertEquals("https://leaf.example.org/", names.getName(3).getUniformResourceIdentifier());
        assertArrayEquals(new byte[] { 10, 1, 2, 3 }, names.getName(4).getIpAddressBytes());
        assertEquals(16, names.getName(5).getIpAddressBytes().length);
        assertEquals(TSBGeneralName.gnRegisteredID, names.getName(6).getNameType());
        assertArrayEquals(new byte[] { 0x2A, 0x03, 0x04, 0x05, 0x06 }, names.getName(6).getRegisteredID());
        assertEquals(TSBGeneralName.gnDirectoryName, names.getName(7).getNameType());
        assertEquals("Dir Name", names.getName(7).getDirectoryName().getFirstStringValueByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME)));
        assertEquals(TSBGeneralName.gnOtherName, names.getName(8).getNameType());
        // UPN otherName 1.3.6.1.4.1.311.20.2.3 holding UTF8String "upn@example.org"
        assertEquals(10, names.getName(8).getOtherName().getOID().length);
        assertArrayEquals(SBASN1.writeUTF8String("upn@example.org"), names.getName(8).getOtherName().getValue());
        assertTrue(names.containsEmailAddress("LEAF@example.org"));
        assertEquals(7, names.findNameByType(TSBGeneralName.gnDirectoryName, 0));
        assertEquals(-1, names.findNameByType(TSBGeneralName.gnEdiPartyName, 0));

        // the writer encodes the names again: the Extension equals openssl's byte for byte
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(der));
        byte[] original = X509ASN1TreeTest.save(findExtension(root, SAN_OID));
        assertArrayEquals(original, new TElExtensionWriter(exts, true).writeExtensionSubjectAltName());
    }

    @Test
    void eachNameKindRoundTrips() throws Exception
    {
        TElGeneralNames names = loadSan();
        TElGeneralName perm = new TElGeneralName();
        perm.setNameType(TSBGeneralName.gnPermanentIdentifier);
        perm.getPermanentIdentifier().setPermanentIdentifier("ID-42".getBytes());
        perm.getPermanentIdentifier().setAssigner(new byte[] { 0x2A, 0x03 });
        for (int i = 0; i <= names.getCount(); i++)
        {
            TElGeneralName name = (i < names.getCount()) ? names.getName(i) : perm;
            TElASN1SimpleTag tag = TElASN1SimpleTag.createInstance();
            assertTrue(name.saveToTag(tag));
            byte[] encoded = X509ASN1TreeTest.save(tag);
            TElASN1ConstrainedTag parsed = TElASN1ConstrainedTag.createInstance();
            assertTrue(parsed.loadFromBuffer(encoded));
            TElGeneralName copy = new TElGeneralName();
            assertTrue(copy.loadFromTag(parsed.getField(0)), "kind " + name.getNameType());
            assertEquals(name.getNameType(), copy.getNameType());
            assertTrue(copy.equals(name));
            TElGeneralName assigned = new TElGeneralName();
            assigned.assign(copy);
            assertTrue(assigned.equals(name));
        }
        TElASN1ConstrainedTag parsed = TElASN1ConstrainedTag.createInstance();
        TElGeneralName back = new TElGeneralName();
        TElASN1SimpleTag tag = TElASN1SimpleTag.createInstance();
        perm.saveToTag(tag);
        parsed.loadFromBuffer(X509ASN1TreeTest.save(tag));
        back.loadFromTag(parsed.getField(0));
        assertEquals(TSBGeneralName.gnPermanentIdentifier, back.getNameType());
        assertArrayEquals("ID-42".getBytes(), back.getPermanentIdentifier().getPermanentIdentifier());
        assertArrayEquals(new byte[] { 0x2A, 0x03 }, back.getPermanentIdentifier().getAssigner());
    }

    @Test
    void notAGeneralNameIsRefused()
    {
        TElASN1ConstrainedTag parsed = TElASN1ConstrainedTag.createInstance();
        // INTEGER, context tag [9], and an otherName without its [0] value
        assertTrue(parsed.loadFromBuffer(new byte[] { 0x02, 0x01, 0x05, (byte) 0x89, 0x01, 0x00,
            (byte) 0xA0, 0x05, 0x06, 0x03, 0x2A, 0x03, 0x04 }));
        for (int i = 0; i < parsed.getCount(); i++)
            assertFalse(new TElGeneralName().loadFromTag(parsed.getField(i)));
        assertFalse(new TElGeneralName().saveToTag(TElASN1SimpleTag.createInstance()));
        // GeneralNames drops the refused entries; with AllowRDN a bare SEQUENCE reads as a directory name
        TElASN1ConstrainedTag seq = TElASN1ConstrainedTag.createInstance();
        assertTrue(seq.loadFromBuffer(new byte[] { 0x30, 0x0E, 0x02, 0x01, 0x05, 0x30, 0x09, 0x31, 0x07,
            0x30, 0x05, 0x06, 0x03, 0x55, 0x04, 0x03 }));
        TElGeneralNames names = new TElGeneralNames();
        assertFalse(names.loadFromTag((TElASN1ConstrainedTag) seq.getField(0), false));
        assertEquals(0, names.getCount());
    }

    @Test
    void rdnReadWrittenAndConverted() throws Exception
    {
        byte[] der = X509ASN1TreeTest.resource("ca.der");
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(der));
        TElASN1ConstrainedTag tbs = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) root.getField(0)).getField(0);
        TElASN1ConstrainedTag subject = (TElASN1ConstrainedTag) tbs.getField(5);
        TElRelativeDistinguishedName rdn = new TElRelativeDistinguishedName();
        assertTrue(rdn.loadFromTag(subject, false));
        assertEquals(7, rdn.getCount());
        assertEquals("Test Root CA", rdn.getFirstStringValueByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME)));
        assertArrayEquals(X509ASN1TreeTest.save(subject), rdn.saveToBuffer());
        assertEquals("/C=DE/ST=Berlin/L=Berlin/O=Test CA Org/OU=PKI Unit/CN=Test Root CA/E=ca@example.org", rdn.saveToDNString());

        TElRDNConverter conv = new TElRDNConverter();
        conv.setSeparator(", ");
        conv.setInsertSeparatorPrefix(false);
        TElRelativeDistinguishedName parsed = new TElRelativeDistinguishedName();
        conv.loadFromDNString(parsed, "C=DE, O=Test CA Org, 2.5.4.3=Test Root CA", false);
        assertEquals(3, parsed.getCount());
        assertEquals("C=DE, O=Test CA Org, CN=Test Root CA", conv.saveToDNString(parsed));
        assertTrue(rdn.contains(parsed, true));
        assertThrows(Exception.class, () -> conv.loadFromDNString(new TElRelativeDistinguishedName(), "nonsense=1", false));

        // a UniversalString value holds four bytes a character
        TElRelativeDistinguishedName universal = new TElRelativeDistinguishedName();
        universal.add(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME), "Zo\u00eb \uD83D\uDE00".getBytes(java.nio.charset.Charset.forName("UTF-32BE")), (byte) 0x1C);
        assertEquals("CN=Zo\u00eb \uD83D\uDE00", conv.saveToDNString(universal));
    }

    @Test
    void rdnComparisonMapsSpacesAndIgnoredCharacters()
    {
        TElRelativeDistinguishedName a = new TElRelativeDistinguishedName();
        TElRelativeDistinguishedName b = new TElRelativeDistinguishedName();
        byte[] cn = TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME);
        a.add(cn, SBStrUtils.strToUTF8("Test  Root\u00ADCA"), (byte) 0x0C);
        b.add(cn, SBStrUtils.strToUTF8(" test\tRoot\u200BCA "), (byte) 0x0C);
        // byte comparison differs; the LDAP string preparation (RFC 4518) makes the values equal:
        // soft hyphen and zero width space vanish, the tab maps to a space, and every inner run of spaces
        // becomes two spaces with one space at each end
        assertFalse(SBRDN.compareRDN(a, b));
        assertTrue(SBRDN.compareRDNAsStrings(a, b));
        assertEquals(" test  rootca ", SBRDN.getNormalizedRDNString("Test  Root\u00ADCA"));
        TElRelativeDistinguishedName c = new TElRelativeDistinguishedName();
        c.add(cn, SBStrUtils.strToUTF8("Other"), (byte) 0x0C);
        assertFalse(SBRDN.compareRDNAsStrings(a, c));
        assertTrue(SBRDN.nonstrictCompareRDN(a, a));
    }

    @Test
    void rdnValuesOfOnlySpacesCompareAsStrings()
    {
        // RFC 4518 2.6.1: a value with no character but spaces prepares to the same string whatever their count
        TElRelativeDistinguishedName a = new TElRelativeDistinguishedName();
        TElRelativeDistinguishedName b = new TElRelativeDistinguishedName();
        byte[] cn = TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME);
        a.add(cn, SBStrUtils.strToUTF8(" "), (byte) 0x0C);
        b.add(cn, SBStrUtils.strToUTF8("   "), (byte) 0x0C);
        assertTrue(SBRDN.compareRDNAsStrings(a, b));
    }
}
