package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.ietf.jgss.Oid;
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

    /** a DER element (content under 256 bytes) */
    static byte[] der(int tag, byte[]... parts)
    {
        ByteArrayOutputStream c = new ByteArrayOutputStream();
        for (byte[] p : parts)
            c.writeBytes(p);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(tag);
        if (c.size() > 127)
            o.write(0x81);
        o.write(c.size());
        o.writeBytes(c.toByteArray());
        return o.toByteArray();
    }

    static byte[] der(int tag, String ascii)
    {
        return der(tag, ascii.getBytes(StandardCharsets.US_ASCII));
    }

    /** an OBJECT IDENTIFIER as the JDK encodes it */
    static byte[] oid(String dotted) throws Exception
    {
        return new Oid(dotted).getDER();
    }

    /**
     * An AttributeCertificateInfo with the version, holder, issuer, signature, serial and validity of
     * ac.der and the given attributes (and extensions, when not null), RFC 5755 4.1.
     */
    static byte[] acInfo(byte[] attributes, byte[] extensions) throws Exception
    {
        TElASN1ConstrainedTag tag = acInfoTag();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < 6; i++)
            o.writeBytes(X509ASN1TreeTest.save(tag.getField(i)));
        o.writeBytes(attributes);
        if (extensions != null)
            o.writeBytes(extensions);
        byte[] c = o.toByteArray();
        return SBUtils.sbConcatArrays(new byte[] { 0x30, (byte) 0x82, (byte) (c.length >> 8), (byte) c.length }, c);
    }

    static TElAttributeCertificateInfo load(byte[] info)
    {
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(info));
        TElAttributeCertificateInfo result = new TElAttributeCertificateInfo();
        result.loadFromTag((TElASN1ConstrainedTag) root.getField(0));
        return result;
    }

    /** what a writer puts into a fresh tag */
    static byte[] written(java.util.function.Consumer<TElASN1ConstrainedTag> writer)
    {
        TElASN1ConstrainedTag out = TElASN1ConstrainedTag.createInstance();
        writer.accept(out);
        return X509ASN1TreeTest.save(out);
    }

    @Test
    void generalNamesOfRfc5755AttributesAndTargetsAreReadAndWrittenBack() throws Exception
    {
        // SvceAuthInfo ::= SEQUENCE { service GeneralName, ident GeneralName, authInfo OCTET STRING OPTIONAL }
        byte[] svc = der(0x86, "http://svc.example.org/");
        byte[] access = der(0x30, oid("1.3.6.1.5.5.7.10.2"), der(0x31, der(0x30, svc, der(0x82, "user.example.org"))));
        byte[] authInfo = der(0x30, svc, der(0x81, "user@example.org"), der(0x04, "pw"));
        byte[] auth = der(0x30, oid("1.3.6.1.5.5.7.10.1"), der(0x31, authInfo));
        // RoleSyntax ::= SEQUENCE { roleAuthority [0] GeneralNames OPTIONAL, roleName [1] GeneralName }
        byte[] roleSyntax = der(0x30, der(0xA0, der(0x86, "urn:ra")), der(0xA1, der(0x86, "urn:role:op")));
        byte[] role = der(0x30, oid("2.5.4.72"), der(0x31, roleSyntax));
        // targetInformation: SEQUENCE OF Targets; Target ::= CHOICE { targetName [0] GeneralName, targetGroup [1] GeneralName, ... }
        byte[] target = der(0x30, der(0xA0, der(0x82, "target.example.org")), der(0xA1, der(0x86, "urn:group:ops")));
        byte[] targets = der(0x30, target);
        byte[] ext = der(0x30, oid("2.5.29.55"), der(0x01, new byte[] { (byte) 0xFF }), der(0x04, targets));
        TElAttributeCertificateInfo info = load(acInfo(der(0x30, access, auth, role), der(0x30, ext)));

        TElACSvceAuthInfo a = ((TElACAccessIndentityAttribute) info.getAttribute(0)).getAuthInfo(0);
        assertEquals("http://svc.example.org/", a.getService().getUniformResourceIdentifier());
        assertEquals("user.example.org", a.getIdent().getDNSName());
        TElACSvceAuthInfo b = ((TElACAuthenticationInfoAttribute) info.getAttribute(1)).getAuthInfo(0);
        assertEquals("user@example.org", b.getIdent().getRFC822Name());
        assertEquals("pw", b.getAuthInfo());
        TElACRoleSyntax r = ((TElACRoleAttribute) info.getAttribute(2)).getRole(0);
        assertEquals("urn:ra", r.getRoleAuthority().getName(0).getUniformResourceIdentifier());
        assertEquals("urn:role:op", r.getRoleName().getUniformResourceIdentifier());
        TElACTargets t = ((TElACTargetInformationExtension) info.getExtension(0)).getTargets();
        assertEquals(2, t.getTargetCount());
        assertEquals("target.example.org", t.getTarget(0).getTargetName().getDNSName());
        assertEquals("urn:group:ops", t.getTarget(1).getTargetGroup().getUniformResourceIdentifier());
        // and written as read
        assertArrayEquals(authInfo, written(b::saveToTag));
        assertArrayEquals(roleSyntax, written(r::saveToTag));
        assertArrayEquals(target, written(t::saveToTag));
        // and a target information built with addTarget
        TElACTargetInformationExtension built = new TElACTargetInformationExtension();
        TElGeneralName name = new TElGeneralName();
        name.setNameType(TSBGeneralName.gnDNSName);
        name.setDNSName("target.example.org");
        TElGeneralName group = new TElGeneralName();
        group.setNameType(TSBGeneralName.gnUniformResourceIdentifier);
        group.setUniformResourceIdentifier("urn:group:ops");
        TElACTarget byName = new TElACTarget(), byGroup = new TElACTarget();
        byName.setTargetName(name);
        byGroup.setTargetGroup(group);
        built.getTargets().addTarget(byName);
        built.getTargets().addTarget(byGroup);
        assertArrayEquals(targets, built.getValue());
        TElACTargetInformationExtension readBack = new TElACTargetInformationExtension();
        readBack.setValue(built.getValue());
        assertEquals("target.example.org", readBack.getTargets().getTarget(0).getTargetName().getDNSName());
        assertEquals("urn:group:ops", readBack.getTargets().getTarget(1).getTargetGroup().getUniformResourceIdentifier());
    }

    @Test
    void clearanceIsReadInItsRfc5755FormAndWrittenBack() throws Exception
    {
        // Clearance ::= SEQUENCE { policyId OBJECT IDENTIFIER, classList ClassList, securityCategories SET OF
        // SecurityCategory OPTIONAL } under id-at-clearance 2.5.4.55; classList 0x48: unclassified(1) and secret(4)
        // from the first bit on; SecurityCategory ::= SEQUENCE { type [0] IMPLICIT OBJECT IDENTIFIER, value [1] ANY }
        byte[] policy = oid("1.3.6.1.4.1.99999.7");
        byte[] category = der(0x30, der(0x80, new byte[] { 0x2A, 0x03 }), der(0xA1, der(0x02, new byte[] { 5 })));
        byte[] value = der(0x30, policy, der(0x03, new byte[] { 0x00, 0x48 }), der(0x31, category));
        byte[] clearance = der(0x30, oid("2.5.4.55"), der(0x31, value));
        TElACClearanceAttribute attr = (TElACClearanceAttribute) load(acInfo(der(0x30, clearance), null)).getAttribute(0);
        assertEquals(1, attr.getClearanceCount());
        TElACClearance c = attr.getClearance(0);
        assertArrayEquals(java.util.Arrays.copyOfRange(policy, 2, policy.length), c.getPolicyID());
        TElACClassList l = c.getClassList();
        assertArrayEquals(new boolean[] { false, true, false, false, true, false }, new boolean[] { l.getUnmarked(),
            l.getUnclassified(), l.getRestricted(), l.getConfidential(), l.getSecret(), l.getTopSecret() });
        assertArrayEquals(value, written(c::saveToTag));
        // a security category built with the setters has a simple value, written as [1] primitive
        TElACSecurityCategory level = new TElACSecurityCategory();
        byte[] type = oid("1.3.6.1.4.1.99999.5.1");
        level.setAType(java.util.Arrays.copyOfRange(type, 2, type.length));
        level.setValue("level-3".getBytes(StandardCharsets.US_ASCII));
        c.addSecurityCategory(level);
        byte[] simple = der(0x30, der(0x80, level.getAType()), der(0x81, "level-3"));
        byte[] both = der(0x30, policy, der(0x03, new byte[] { 0x00, 0x48 }), der(0x31, category, simple));
        assertArrayEquals(both, written(c::saveToTag));
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(both));
        TElACClearance readBack = new TElACClearance();
        readBack.loadFromTag((TElASN1ConstrainedTag) root.getField(0));
        assertEquals(2, readBack.getSecurityCategoryCount());
        assertTrue(readBack.getSecurityCategory(1).getSimpleValue());
        assertArrayEquals(level.getAType(), readBack.getSecurityCategory(1).getAType());
        assertArrayEquals(level.getValue(), readBack.getSecurityCategory(1).getValue());
    }

    @Test
    void policyAuthorityOfAnIetfAttributeIsWrittenBackAsRead() throws Exception
    {
        // IetfAttrSyntax ::= SEQUENCE { policyAuthority [0] GeneralNames OPTIONAL, values SEQUENCE OF ... }
        byte[] charging = der(0x30, oid("1.3.6.1.5.5.7.10.3"),
            der(0x31, der(0x30, der(0xA0, der(0x86, "http://pa.example.org/")), der(0x30, der(0x0C, "billing")))));
        byte[] in = acInfo(der(0x30, charging), null);
        TElAttributeCertificateInfo info = load(in);
        assertEquals("http://pa.example.org/", ((TElACChargingIdentityAttribute) info.getAttribute(0)).getValue()
            .getPolicyAuthority().getName(0).getUniformResourceIdentifier());
        TElASN1ConstrainedTag out = TElASN1ConstrainedTag.createInstance();
        info.saveToTag(out);
        assertArrayEquals(in, X509ASN1TreeTest.save(out));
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
    void aaControlsAndTargetCertificatesAreReadAndWritten() throws Exception
    {
        // AAControls ::= SEQUENCE { pathLenConstraint INTEGER OPTIONAL, permittedAttrs [0] AttrSpec OPTIONAL,
        // excludedAttrs [1] AttrSpec OPTIONAL, permitUnSpecified BOOLEAN DEFAULT TRUE }; AttrSpec ::= SEQUENCE OF OID
        byte[] role = java.util.Arrays.copyOfRange(oid("2.5.4.72"), 2, 5);
        byte[] clearance = java.util.Arrays.copyOfRange(oid("2.5.4.55"), 2, 5);
        TElACAAControls controls = new TElACAAControls();
        controls.setPermittedAttrs(new TElACAttrSpec());
        controls.getPermittedAttrs().getOIDs().add(role);
        controls.setExcludedAttrs(new TElACAttrSpec());
        controls.getExcludedAttrs().getOIDs().add(clearance);
        controls.setPermitSpecified(false);
        byte[] saved = written(controls::saveToTag);
        assertArrayEquals(der(0x30, der(0xA0, oid("2.5.4.72")), der(0xA1, oid("2.5.4.55")), der(0x01, new byte[] { 0 })), saved);
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(saved));
        TElACAAControls readBack = new TElACAAControls();
        readBack.loadFromTag((TElASN1ConstrainedTag) root.getField(0));
        assertArrayEquals(role, readBack.getPermittedAttrs().getOIDs().getItem(0));
        assertArrayEquals(clearance, readBack.getExcludedAttrs().getOIDs().getItem(0));
        assertFalse(readBack.getPermitSpecified());

        // Target ::= CHOICE { ..., targetCert [2] TargetCert }; TargetCert ::= SEQUENCE { targetCertificate
        // IssuerSerial, targetName GeneralName OPTIONAL, certDigestInfo ObjectDigestInfo OPTIONAL }
        byte[] name = der(0xA4, der(0x30, der(0x31, der(0x30, oid("2.5.4.3"), der(0x0C, "Target Server")))));
        byte[] issuerSerial = der(0x30, der(0x30, der(0xA4, der(0x30, der(0x31, der(0x30, oid("2.5.4.3"), der(0x0C, "Test Root CA")))))),
            der(0x02, new byte[] { 0x10, 0x01 }));
        byte[] digestInfo = der(0x30, der(0x0A, new byte[] { 1 }), der(0x30, oid("1.2.840.113549.1.1.11"), new byte[] { 0x05, 0x00 }),
            der(0x03, new byte[] { 0x00, 0x11, 0x22, 0x33, 0x44 }));
        TElACTargetInformationExtension ext = new TElACTargetInformationExtension();
        ext.setValue(der(0x30, der(0x30, der(0xA2, issuerSerial, name, digestInfo))));
        TElACTargetCert cert = ext.getTargets().getTarget(0).getTargetCert();
        assertArrayEquals(new byte[] { 0x10, 0x01 }, cert.getTargetCertificate().getSerial());
        assertEquals("Target Server", cert.getTargetName().getDirectoryName()
            .getFirstStringValueByOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME)));
        assertNotNull(cert.getCertDigestInfo());
    }

    @Test
    void clearAttrsAreWrittenAndReadBack() throws Exception
    {
        // ACClearAttrs ::= SEQUENCE { acIssuer GeneralName, acSerial INTEGER, attrs SEQUENCE OF Attribute }
        // (RFC 5755 7.1): the attrs SEQUENCE stays when it is empty, and an acIssuer may be a simple URI
        TElACClearAttrs attrs = new TElACClearAttrs();
        attrs.getACIssuer().setNameType(TSBGeneralName.gnUniformResourceIdentifier);
        attrs.getACIssuer().setUniformResourceIdentifier("urn:aa");
        attrs.setACSerial(new byte[] { 5 });
        byte[] expected = der(0x30, der(0x86, "urn:aa"), der(0x02, new byte[] { 5 }), der(0x30));
        assertArrayEquals(expected, written(attrs::saveToTag));
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(expected));
        TElACClearAttrs readBack = new TElACClearAttrs();
        readBack.loadFromTag((TElASN1ConstrainedTag) root.getField(0));
        assertEquals("urn:aa", readBack.getACIssuer().getUniformResourceIdentifier());
        assertArrayEquals(new byte[] { 5 }, readBack.getACSerial());
        assertEquals(0, readBack.getAttributeCount());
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
