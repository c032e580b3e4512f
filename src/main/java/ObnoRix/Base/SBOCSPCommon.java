package ObnoRix.Base;

/** What the OCSP client, the response parser and the OCSP server share: OIDs (RFC 6960, RFC 5940) and small helpers. */
public final class SBOCSPCommon
{
  /** id-pkix-ocsp-basic 1.3.6.1.5.5.7.48.1.1 */
  public static TByteArrayConst SB_OCSP_OID_BASIC_RESPONSE = new TByteArrayConst();
  /** id-pkix-ocsp-nonce 1.3.6.1.5.5.7.48.1.2 */
  public static TByteArrayConst SB_OCSP_OID_NONCE = new TByteArrayConst();
  /** id-pkix-ocsp-response 1.3.6.1.5.5.7.48.1.4 (the acceptable-responses request extension) */
  public static TByteArrayConst SB_OCSP_OID_OCSP_RESPONSE = new TByteArrayConst();
  /** id-ri-ocsp-response 1.3.6.1.5.5.7.16.2 (an OCSP response among the revocation data of a CMS message) */
  public static TByteArrayConst SB_OID_OCSP_RESPONSE = new TByteArrayConst();

  private SBOCSPCommon()
  {
  }

  /** The content bytes of an ASN.1 INTEGER as an unsigned number: leading zero bytes dropped (one zero byte stays for 0). */
  public static byte[] readAsnInteger(byte[] Value)
  {
    int Len = Value != null ? Value.length : 0;
    int Start = 0;
    while ((Start < Len - 1) && (Value[Start] == 0))
      Start++;
    byte[] result = new byte[Len - Start];
    if (Len > 0)
      System.arraycopy(Value, Start, result, 0, Len - Start);
    return result;
  }

  /** A CRLReason value (0 unspecified .. 10 aACompromise) as its reason flag bit (1 shl value); unknown values give the unspecified flag. */
  public static int enumToReasonFlag(int Value)
  {
    if ((Value < 0) || (Value > 10))
      return 1;
    return 1 << Value;
  }

  /** The CRLReason value of the lowest reason flag set in Flags (the inverse of enumToReasonFlag); 0 (unspecified) when none is set. */
  public static int reasonFlagToEnum(int Flags)
  {
    for (int i = 0; i <= 10; i++)
      if ((Flags & (1 << i)) != 0)
        return i;
    return 0;
  }

  static
  {
    SB_OCSP_OID_BASIC_RESPONSE.Data = new byte[] { 0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x30, 0x01, 0x01 };
    SB_OCSP_OID_NONCE.Data = new byte[] { 0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x30, 0x01, 0x02 };
    SB_OCSP_OID_OCSP_RESPONSE.Data = new byte[] { 0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x30, 0x01, 0x04 };
    SB_OID_OCSP_RESPONSE.Data = new byte[] { 0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x10, 0x02 };
  }
}
