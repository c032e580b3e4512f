package ObnoRix.PKIPDF;

/**
 * The PAdES unit: the bits of TElPDFAdvancedPublicKeySecurityHandler's PAdESOptions set. Only
 * poCompressDSS is on by default.
 */
public final class SBPAdES
{
  /** The DSS streams (certificates, CRLs, OCSP responses) are stored Flate-compressed. */
  public static final int poCompressDSS = 1;
  /** A VRI entry keyed by the signature's hash lists the items that this signature used. */
  public static final int poCreateVRIDictionaries = 2;
  /** Every collected item goes into the DSS, even one that the DSS or the CMS already holds. */
  public static final int poIncludeAllRevInfoToDSS = 4;
  /** The signing-certificate attribute is written in its v2 form (SHA-256 certificate hash). */
  public static final int poUseSigningCertificateV2 = 8;
  /** The CMS is written with BER indefinite lengths. */
  public static final int poUseUndefBEREncoding = 16;
  /** A signing-certificate attribute that doesn't match the signer doesn't fail validation. */
  public static final int poTolerateMissingSigningCertificate = 32;

  private SBPAdES()
  {
  }
}
