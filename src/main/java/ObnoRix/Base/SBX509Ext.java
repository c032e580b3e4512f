package ObnoRix.Base;

/**
 * Constants of the X.509 extension unit: the extension OIDs (their standard DER bytes, without
 * tag and length) and the PEM armour lines that TElX509Certificate searches for.
 */
public final class SBX509Ext
{
  /** subjectDirectoryAttributes (2.5.29.9) */
  public static final TByteArrayConst SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES = TByteArrayConst.assign("\125\035\011");
  /** subjectKeyIdentifier (2.5.29.14) */
  public static final TByteArrayConst SB_CERT_OID_SUBJECT_KEY_IDENTIFIER = TByteArrayConst.assign("\125\035\016");
  /** keyUsage (2.5.29.15) */
  public static final TByteArrayConst SB_CERT_OID_KEY_USAGE = TByteArrayConst.assign("\125\035\017");
  /** privateKeyUsagePeriod (2.5.29.16) */
  public static final TByteArrayConst SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD = TByteArrayConst.assign("\125\035\020");
  /** subjectAltName (2.5.29.17) */
  public static final TByteArrayConst SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME = TByteArrayConst.assign("\125\035\021");
  /** issuerAltName (2.5.29.18) */
  public static final TByteArrayConst SB_CERT_OID_ISSUER_ALTERNATIVE_NAME = TByteArrayConst.assign("\125\035\022");
  /** basicConstraints (2.5.29.19) */
  public static final TByteArrayConst SB_CERT_OID_BASIC_CONSTRAINTS = TByteArrayConst.assign("\125\035\023");
  /** nameConstraints (2.5.29.30) */
  public static final TByteArrayConst SB_CERT_OID_NAME_CONSTRAINTS = TByteArrayConst.assign("\125\035\036");
  /** cRLDistributionPoints (2.5.29.31) */
  public static final TByteArrayConst SB_CERT_OID_CRL_DISTRIBUTION_POINTS = TByteArrayConst.assign("\125\035\037");
  /** certificatePolicies (2.5.29.32) */
  public static final TByteArrayConst SB_CERT_OID_CERTIFICATE_POLICIES = TByteArrayConst.assign("\125\035\040");
  /** policyMappings (2.5.29.33) */
  public static final TByteArrayConst SB_CERT_OID_POLICY_MAPPINGS = TByteArrayConst.assign("\125\035\041");
  /** authorityKeyIdentifier (2.5.29.35) */
  public static final TByteArrayConst SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER = TByteArrayConst.assign("\125\035\043");
  /** policyConstraints (2.5.29.36) */
  public static final TByteArrayConst SB_CERT_OID_POLICY_CONSTRAINTS = TByteArrayConst.assign("\125\035\044");
  /** extKeyUsage (2.5.29.37) */
  public static final TByteArrayConst SB_CERT_OID_EXTENDED_KEY_USAGE = TByteArrayConst.assign("\125\035\045");
  /** id-pe-authorityInfoAccess (1.3.6.1.5.5.7.1.1) */
  public static final TByteArrayConst SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS = TByteArrayConst.assign("\053\006\001\005\005\007\001\001");
  /** netscape-cert-type (2.16.840.1.113730.1.1) */
  public static final TByteArrayConst SB_CERT_OID_NETSCAPE_CERT_TYPE = TByteArrayConst.assign("\140\206\110\001\206\370\102\001\001");
  /** netscape-base-url (2.16.840.1.113730.1.2) */
  public static final TByteArrayConst SB_CERT_OID_NETSCAPE_BASE_URL = TByteArrayConst.assign("\140\206\110\001\206\370\102\001\002");
  /** netscape-revocation-url (2.16.840.1.113730.1.3) */
  public static final TByteArrayConst SB_CERT_OID_NETSCAPE_REVOKE_URL = TByteArrayConst.assign("\140\206\110\001\206\370\102\001\003");
  /** netscape-ca-revocation-url (2.16.840.1.113730.1.4) */
  public static final TByteArrayConst SB_CERT_OID_NETSCAPE_CA_REVOKE_URL = TByteArrayConst.assign("\140\206\110\001\206\370\102\001\004");
  /** netscape-cert-renewal-url (2.16.840.1.113730.1.7) */
  public static final TByteArrayConst SB_CERT_OID_NETSCAPE_RENEWAL_URL = TByteArrayConst.assign("\140\206\110\001\206\370\102\001\007");
  /** netscape-ca-policy-url (2.16.840.1.113730.1.8) */
  public static final TByteArrayConst SB_CERT_OID_NETSCAPE_CA_POLICY = TByteArrayConst.assign("\140\206\110\001\206\370\102\001\010");
  /** netscape-ssl-server-name (2.16.840.1.113730.1.12) */
  public static final TByteArrayConst SB_CERT_OID_NETSCAPE_SERVER_NAME = TByteArrayConst.assign("\140\206\110\001\206\370\102\001\014");
  /** netscape-comment (2.16.840.1.113730.1.13) */
  public static final TByteArrayConst SB_CERT_OID_NETSCAPE_COMMENT = TByteArrayConst.assign("\140\206\110\001\206\370\102\001\015");

  public static final TByteArrayConst PEM_CERTIFICATE_BEGIN_LINE = TByteArrayConst.assign("-----BEGIN CERTIFICATE-----");
  public static final TByteArrayConst PEM_CERTIFICATE_END_LINE = TByteArrayConst.assign("-----END CERTIFICATE-----");
  public static final TByteArrayConst PEM_CERTIFICATEX509_BEGIN_LINE = TByteArrayConst.assign("-----BEGIN X509 CERTIFICATE-----");
  public static final TByteArrayConst PEM_CERTIFICATEX509_END_LINE = TByteArrayConst.assign("-----END X509 CERTIFICATE-----");
  public static final TByteArrayConst PEM_RSA_PRIVATE_KEY_BEGIN_LINE = TByteArrayConst.assign("-----BEGIN RSA PRIVATE KEY-----");
  public static final TByteArrayConst PEM_RSA_PRIVATE_KEY_END_LINE = TByteArrayConst.assign("-----END RSA PRIVATE KEY-----");
  public static final TByteArrayConst PEM_DSA_PRIVATE_KEY_BEGIN_LINE = TByteArrayConst.assign("-----BEGIN DSA PRIVATE KEY-----");
  public static final TByteArrayConst PEM_DSA_PRIVATE_KEY_END_LINE = TByteArrayConst.assign("-----END DSA PRIVATE KEY-----");
  public static final TByteArrayConst PEM_DH_PRIVATE_KEY_BEGIN_LINE = TByteArrayConst.assign("-----BEGIN DH PRIVATE KEY-----");
  public static final TByteArrayConst PEM_DH_PRIVATE_KEY_END_LINE = TByteArrayConst.assign("-----END DH PRIVATE KEY-----");
  public static final TByteArrayConst PEM_EC_PRIVATE_KEY_BEGIN_LINE = TByteArrayConst.assign("-----BEGIN EC PRIVATE KEY-----");
  public static final TByteArrayConst PEM_EC_PRIVATE_KEY_END_LINE = TByteArrayConst.assign("-----END EC PRIVATE KEY-----");
  public static final TByteArrayConst PEM_PRIVATE_KEY_BEGIN_LINE = TByteArrayConst.assign("-----BEGIN PRIVATE KEY-----");
  public static final TByteArrayConst PEM_PRIVATE_KEY_END_LINE = TByteArrayConst.assign("-----END PRIVATE KEY-----");
}
