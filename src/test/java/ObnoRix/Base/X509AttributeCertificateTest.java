package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Attribute certificate job of part 06a, from behind the licence check of
 * TElAttributeCertificate: the AttributeCertificateInfo it hands the work to. Input: an RFC 5755
 * attribute certificate made with python and signed by the test CA (src/test/resources/x509cert/ac.der,
 * made by mkac.py): holder = base certificate ID of leaf.der, a role and a group attribute, the
 * audit identity and no-revocation-available extensions.
 */
public class X509AttributeCertificateTest
{
    static TElASN1ConstrainedTag acInfoTag() throws Exception
    {
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(X509ASN1TreeTest.resource("ac.der")));
        return (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) root.getField(0)).getField(0);
    }

    @Test
    void attributeCertificateInfoIsReadAndWrittenBack() throws Exception
    {
        TElASN1ConstrainedTag tag = acInfoTag();
        TElAttributeCertificateInfo info = new TElAttributeCertificateInfo();
        info.loadFromTag(tag);
        assertEquals(1, info.getVersion());
        assertArrayEquals(new byte[] { 0x42, 0x42 }, info.getSerialNumber());
        assertTrue(info.getSignature() instanceof TElRSAAlgorithmIdentifier);

        TElACIssuerSerial base = info.getHolder().getBaseCertID();
        assertArrayEquals(new byte[] { 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F }, base.getSerial());
        assertEquals("Test Root CA", base.getIssuer().getName(0).getDirectoryName()
            .getFirstStringValueByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME)));
        assertNull(info.getHolder().getEntityName());
        assertEquals(TSBGeneralName.gnDirectoryName, info.getIssuer().getIssuerName().getName(0).getNameType());

        assertEquals(2, info.getAttributeCount());
        TElACRoleAttribute role = (TElACRoleAttribute) info.getAttribute(0);
        assertEquals(1, role.getRoleCount());
        assertEquals("urn:role:admin", role.getRole(0).getRoleName().getUniformResourceIdentifier());
        TElACGroupAttribute group = (TElACGroupAttribute) info.getAttribute(1);
        assertEquals(2, group.getValue().getValues().size());
        assertEquals("engineering", group.getValue().getValues().getString(0));

        assertEquals(2, info.getExtensionCount());
        assertTrue(info.getExtension(0) instanceof TElACAuditIdentityExtension);
        assertArrayEquals(new byte[] { 0x04, 0x0A, 'a', 'u', 'd', 'i', 't', '-', '1', '2', '3', '4' }, info.getExtension(0).getValue());
        assertTrue(info.getExtension(1) instanceof TElNoRevocationExtension);

        TElASN1ConstrainedTag out = TElASN1ConstrainedTag.createInstance();
        info.saveToTag(out);
        assertArrayEquals(X509ASN1TreeTest.save(tag), X509ASN1TreeTest.save(out));
    }

    @Test
    void malformedAttributeCertificateInfoIsRefused() throws Exception
    {
        TElASN1ConstrainedTag tag = acInfoTag();
        // version v1 (0) is not accepted
        ((TElASN1SimpleTag) tag.getField(0)).setContent(new byte[] { 0 });
        EElAttrCertificateError e = assertThrows(EElAttrCertificateError.class, () -> new TElAttributeCertificateInfo().loadFromTag(tag));
        assertEquals(37377, e.getErrorCode());
        // fewer than seven fields
        TElASN1ConstrainedTag shortTag = TElASN1ConstrainedTag.createInstance();
        assertTrue(shortTag.loadFromBuffer(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x01 }));
        assertThrows(EElAttrCertificateError.class,
            () -> new TElAttributeCertificateInfo().loadFromTag((TElASN1ConstrainedTag) shortTag.getField(0)));
        // an object digest of an unknown type
        TElASN1ConstrainedTag odi = TElASN1ConstrainedTag.createInstance();
        assertTrue(odi.loadFromBuffer(new byte[] { (byte) 0xA2, 0x0E, 0x0A, 0x01, 0x00, 0x30, 0x05, 0x06, 0x03, 0x2A, 0x03, 0x04, 0x03, 0x02, 0x00, 0x01 }));
        assertThrows(EElAttrCertificateError.class, () -> new TElACObjectDigestInfo().loadFromTag((TElASN1ConstrainedTag) odi.getField(0)));
    }
}
