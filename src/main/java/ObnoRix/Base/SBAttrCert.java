package ObnoRix.Base;

/**
 * Attribute certificate unit (RFC 5755): the OIDs of its attributes and extensions, and the BIT
 * STRING helpers the TElAC... classes use.
 */
public final class SBAttrCert
{
  /** id-pe-ac-auditIdentity (1.3.6.1.5.5.7.1.4) */
  public static final TByteArrayConst SB_OID_AC_AUDIT_IDENTITY = TByteArrayConst.assign("\053\006\001\005\005\007\001\004");
  /** id-ce-targetInformation (2.5.29.55) */
  public static final TByteArrayConst SB_OID_AC_TARGET_INFORMATION = TByteArrayConst.assign("\125\035\067");
  /** id-ce-noRevAvail (2.5.29.56) */
  public static final TByteArrayConst SB_OID_AC_NO_REV_AVAIL = TByteArrayConst.assign("\125\035\070");
  /** id-aca-authenticationInfo (1.3.6.1.5.5.7.10.1) */
  public static final TByteArrayConst SB_OID_AC_AUTHENTICATION_INFO = TByteArrayConst.assign("\053\006\001\005\005\007\012\001");
  /** id-aca-accessIdentity (1.3.6.1.5.5.7.10.2) */
  public static final TByteArrayConst SB_OID_AC_ACCESS_IDENTITY = TByteArrayConst.assign("\053\006\001\005\005\007\012\002");
  /** id-aca-chargingIdentity (1.3.6.1.5.5.7.10.3) */
  public static final TByteArrayConst SB_OID_AC_CHARGING_IDENTITY = TByteArrayConst.assign("\053\006\001\005\005\007\012\003");
  /** id-aca-group (1.3.6.1.5.5.7.10.4) */
  public static final TByteArrayConst SB_OID_AC_GROUP = TByteArrayConst.assign("\053\006\001\005\005\007\012\004");
  /** id-at-role (2.5.4.72) */
  public static final TByteArrayConst SB_OID_AC_AT_ROLE = TByteArrayConst.assign("\125\004\110");
  /** id-at-clearance (RFC 5755) (2.5.4.55) */
  public static final TByteArrayConst SB_OID_AC_AT_CLEARANCE = TByteArrayConst.assign("\125\004\067");

  /**
   * Content of a BIT STRING without its leading unused-bits byte; empty content gives an empty
   * array.
   */
  public static final byte[] readBitString(byte[] Content)
  {
    byte[] result;
    if ((Content == null) || (Content.length < 1))
      result = new byte[0];
    else
      result = SBUtils.cloneArray(Content, 1, Content.length - 1);
    return result;
  }

  /**
   * BIT STRING content for whole bytes: a zero unused-bits byte followed by Value.
   */
  public static final byte[] writeBitString(byte[] Value)
  {
    int len = (Value != null) ? Value.length : 0;
    byte[] result = new byte[len + 1];
    if (len > 0)
      System.arraycopy(Value, 0, result, 1, len);
    return result;
  }
}
