package ObnoRix.PDF;

import ObnoRix.Base.TByteArrayConst;

/** The PDF security unit: identifiers that the signature handlers use. */
public final class SBPDFSecurity
{
  /** Adobe's revocationInfoArchival signed attribute, 1.2.840.113583.1.1.8. */
  public static TByteArrayConst SB_OID_ADBE_REVOCATION_INFO_ARCHIVAL = TByteArrayConst.assign("\u002a\u0086\u0048\u0086\u00f7\u002f\u0001\u0001\u0008");

  private SBPDFSecurity()
  {
  }
}
