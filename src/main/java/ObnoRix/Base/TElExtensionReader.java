package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Reads the extensions of a certificate into a TElCertificateExtensions, one at a time as the
 * certificate parser meets them. A known extension goes to its own object and sets its bit in
 * Included (the bits TElExtensionWriter.writeExtensions tests); any other one is appended to the
 * other extensions with its OID. In strict mode an unrecognized critical extension raises the
 * extensions' invalid-extension error, as RFC 5280 (4.2) asks.
 */
public class TElExtensionReader extends TObject
{
    protected TElCertificateExtensions FCertificateExtensions;
    protected boolean FStrictMode;

    public TElExtensionReader(TElCertificateExtensions Exts, boolean StrictMode)
    {
        super();
        FCertificateExtensions = Exts;
        FStrictMode = StrictMode;
    }

    private static boolean isOID(byte[] OID, TByteArrayConst Known)
    {
        return java.util.Arrays.equals(OID, TByteArrayConst.assign(Known));
    }

    public final void parseExtension(byte[] OID, boolean Critical, byte[] Content)
    {
        TElCertificateExtensions E = FCertificateExtensions;
        TElCustomExtension Ext = null;
        int Flag = 0;
        if (isOID(OID, SBX509Ext.SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER)) { Ext = E.getAuthorityKeyIdentifier(); Flag = 0x1; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_SUBJECT_KEY_IDENTIFIER)) { Ext = E.getSubjectKeyIdentifier(); Flag = 0x2; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_KEY_USAGE)) { Ext = E.getKeyUsage(); Flag = 0x4; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD)) { Ext = E.getPrivateKeyUsagePeriod(); Flag = 0x8; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_CERTIFICATE_POLICIES)) { Ext = E.getCertificatePolicies(); Flag = 0x10; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_POLICY_MAPPINGS)) { Ext = E.getPolicyMappings(); Flag = 0x20; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME)) { Ext = E.getSubjectAlternativeName(); Flag = 0x40; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_ISSUER_ALTERNATIVE_NAME)) { Ext = E.getIssuerAlternativeName(); Flag = 0x80; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_BASIC_CONSTRAINTS)) { Ext = E.getBasicConstraints(); Flag = 0x100; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_NAME_CONSTRAINTS)) { Ext = E.getNameConstraints(); Flag = 0x200; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_POLICY_CONSTRAINTS)) { Ext = E.getPolicyConstraints(); Flag = 0x400; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_EXTENDED_KEY_USAGE)) { Ext = E.getExtendedKeyUsage(); Flag = 0x800; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_CRL_DISTRIBUTION_POINTS)) { Ext = E.getCRLDistributionPoints(); Flag = 0x1000; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS)) { Ext = E.getAuthorityInformationAccess(); Flag = 0x2000; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_NETSCAPE_CERT_TYPE)) { Ext = E.getNetscapeCertType(); Flag = 0x4000; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_NETSCAPE_BASE_URL)) { Ext = E.getNetscapeBaseURL(); Flag = 0x8000; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_NETSCAPE_REVOKE_URL)) { Ext = E.getNetscapeRevokeURL(); Flag = 0x10000; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_NETSCAPE_CA_REVOKE_URL)) { Ext = E.getNetscapeCARevokeURL(); Flag = 0x20000; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_NETSCAPE_RENEWAL_URL)) { Ext = E.getNetscapeRenewalURL(); Flag = 0x40000; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_NETSCAPE_CA_POLICY)) { Ext = E.getNetscapeCAPolicy(); Flag = 0x80000; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_NETSCAPE_SERVER_NAME)) { Ext = E.getNetscapeServerName(); Flag = 0x100000; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_NETSCAPE_COMMENT)) { Ext = E.getNetscapeComment(); Flag = 0x200000; }
        else if (isOID(OID, SBConstants.SB_CERT_OID_COMMON_NAME)) { Ext = E.getCommonName(); Flag = 0x400000; }
        else if (isOID(OID, SBX509Ext.SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES)) { Ext = E.getSubjectDirectoryAttributes(); Flag = 0x800000; }

        if (Ext == null)
        {
            // other extension
            int Index = E.getOtherCount();
            E.setOtherCount(Index + 1);
            Ext = E.getOtherExtension(Index);
            Ext.setCritical(Critical);
            Ext.setValue(Content);
            Ext.setOID(OID);
            if (FStrictMode)
                Ext.raiseInvalidExtensionError();
            return;
        }
        Ext.setCritical(Critical);
        Ext.setValue(Content);
        E.setIncluded(E.getIncluded() | Flag);
    }
}
