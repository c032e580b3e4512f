/*
 * Holds a set of named byte-array identifiers together with the text each one is built from. Each
 * of the 28 public TByteArrayConst fields is created at its declaration and then filled once, on
 * class initialization, by the static block, which converts that field's text literal and copies
 * the result into the field. The 28 package-private _STR strings hold the same texts, so changing
 * one identifier means editing both its _STR value and the literal in the static block. Java runs
 * the field initializers before the static block because they come first in the source.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

/**
 * Declares only static members and no instance state, so every identifier is reached through the
 * class name.
 */
public final class SBDCPKIConstants
{
  /**
   * Each byte field below is created by its initializer and filled later by the static block. The
   * block passes the field as the copy target and never assigns a new object to it, so the object
   * made on the declaration line is the one that ends up holding the bytes.
   */
  public static TByteArrayConst SB_OID_DC_CERTIFICATE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_SIGNING_CERTIFICATE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_SIGNING_CERT_INFO = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_REQUESTED_CERTIFICATES = new TByteArrayConst();
  /**
   * The following SB_OID_DC_P7_ fields are built the same way as the four above; they differ only
   * in their text.
   */
  public static TByteArrayConst SB_OID_DC_P7_SIGNING_TIME = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_CONTENT_TYPE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INCLUDE_CERTIFICATES = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INCLUDE_CHAIN = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_TIMESTAMP = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_USE_GENERALIZED_TIME_FORMAT = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_USE_UNDEF_SIZE = new TByteArrayConst();
  /**
   * The signed and unsigned attribute identifiers are separate fields with separate literals, so
   * code that compares bytes treats them as different values.
   */
  public static TByteArrayConst SB_OID_DC_P7_SIGNED_ATTRIBUTES = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_UNSIGNED_ATTRIBUTES = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INSERT_MESSAGE_DIGESTS = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INSERT_CONTENT_TYPE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INSERT_SIGNINGCERT_ATTR = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_FORCE_SIGNINGCERT_V2 = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INCLUDE_CRLS = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INCLUDE_REVINFO_TO_ATTRS = new TByteArrayConst();
  /**
   * Fields are declared in a different order from the static block's lines; the block names each
   * target explicitly, so declaration order does not decide which literal a field receives.
   */
  public static TByteArrayConst SB_OID_DC_P7_IGNORE_TIMESTAMP_FAILURE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_NO_OUTER_CONTENT_INFO = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_INSERT_SIGNING_TIME = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_USE_IMPLICIT_CONTENT = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_TIMESTAMP_SERVICE_ID = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_TIMESTAMP_HASH_ALGORITHM = new TByteArrayConst();
  public static TByteArrayConst SB_OID_DC_P7_SGNDATA_VERSION = new TByteArrayConst();
  /**
   * The text for this field is the only one of the 28 that ends in a hyphen rather than a letter.
   */
  public static TByteArrayConst SB_OID_DC_P7_CUSTOMOP_PFX = new TByteArrayConst();
  /**
   * Last byte field; it is filled on the final line of the static block.
   */
  public static TByteArrayConst SB_OID_DC_REQ_DATA = new TByteArrayConst();
  /**
   * Each static final String set from a literal is a compile-time constant, so Java inlines its
   * value into any class in this package that uses it; code that reads a changed value must be
   * recompiled.
   */
  static final String SB_OID_DC_CERTIFICATE_STR = "certificate@eldos.com";
  static final String SB_OID_DC_SIGNING_CERTIFICATE_STR = "signing-certificate@eldos.com";
  static final String SB_OID_DC_SIGNING_CERT_INFO_STR = "signing-cert-info@eldos.com";
  static final String SB_OID_DC_REQUESTED_CERTIFICATES_STR = "requested-certificates@eldos.com";
  static final String SB_OID_DC_P7_SIGNING_TIME_STR = "dcp7signingtime@eldos.com";
  static final String SB_OID_DC_P7_CONTENT_TYPE_STR = "dcp7contenttype@eldos.com";
  static final String SB_OID_DC_P7_INCLUDE_CERTIFICATES_STR = "dcp7includecerts@eldos.com";
  static final String SB_OID_DC_P7_INCLUDE_CHAIN_STR = "dcp7includechain@eldos.com";
  static final String SB_OID_DC_P7_TIMESTAMP_STR = "dcp7timestamp@eldos.com";
  static final String SB_OID_DC_P7_USE_GENERALIZED_TIME_FORMAT_STR = "dcp7usegentimeformat@eldos.com";
  static final String SB_OID_DC_P7_USE_UNDEF_SIZE_STR = "dcp7useundefsize@eldos.com";
  static final String SB_OID_DC_P7_SIGNED_ATTRIBUTES_STR = "dcp7signedattrs@eldos.com";
  static final String SB_OID_DC_P7_UNSIGNED_ATTRIBUTES_STR = "dcp7unsignedattrs@eldos.com";
  static final String SB_OID_DC_P7_INSERT_MESSAGE_DIGESTS_STR = "dcp7insertmd@eldos.com";
  /**
   * This list is ordered like the static block's lines rather than like the field declarations
   * above, which makes a side-by-side check of the literals easier.
   */
  static final String SB_OID_DC_P7_IGNORE_TIMESTAMP_FAILURE_STR = "dcp7ignoretsfailure@eldos.com";
  static final String SB_OID_DC_P7_NO_OUTER_CONTENT_INFO_STR = "dcp7noouterci@eldos.com";
  static final String SB_OID_DC_P7_INSERT_SIGNING_TIME_STR = "dcp7insertsigningtime@eldos.com";
  static final String SB_OID_DC_P7_INSERT_CONTENT_TYPE_STR = "dcp7insertct@eldos.com";
  static final String SB_OID_DC_P7_INSERT_SIGNINGCERT_ATTR_STR = "dcp7insertsigningcert@eldos.com";
  static final String SB_OID_DC_P7_FORCE_SIGNINGCERT_V2_STR = "dcp7forcesigningcertv2@eldos.com";
  static final String SB_OID_DC_P7_INCLUDE_CRLS_STR = "dcp7includecrls@eldos.com";
  static final String SB_OID_DC_P7_INCLUDE_REVINFO_TO_ATTRS_STR = "dcp7includerevinfotoattrs@eldos.com";
  static final String SB_OID_DC_P7_USE_IMPLICIT_CONTENT_STR = "dcp7useimplcontent@eldos.com";
  static final String SB_OID_DC_P7_TIMESTAMP_SERVICE_ID_STR = "dcp7tssid@eldos.com";
  static final String SB_OID_DC_P7_TIMESTAMP_HASH_ALGORITHM_STR = "dcp7tshashalg@eldos.com";
  static final String SB_OID_DC_P7_SGNDATA_VERSION_STR = "dcp7sgndataversion@eldos.com";
  /**
   * The trailing hyphen is part of the value and must also appear in the matching literal in the
   * static block.
   */
  static final String SB_OID_DC_P7_CUSTOMOP_PFX_STR = "dcp7customop@eldos.com-";
  /**
   * Shortest text of the set; like the others it has the same characters as its literal below.
   */
  static final String SB_OID_DC_REQ_DATA_STR = "dcrd@eldos.com";
  
  private static final void SBDCPKICONSTANTS_$$_finalize_implicit() {}
  
  /**
   * Runs once, when the class is first initialized. By then the field initializers above have
   * already run, so every target passed to fpcDeepCopy is the object created at its declaration.
   */
  static
  {
    // Every line in this block follows the same steps.
    // AnsistringClass.CreateFromLiteralStringBytes makes a string from the literal,
    // SBUtils.createByteArrayConst turns it into a byte-array constant, and that result goes
    // through TByteArrayConst.assign before fpcDeepCopy writes it into the named field.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("certificate@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_CERTIFICATE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("signing-certificate@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_SIGNING_CERTIFICATE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("signing-cert-info@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_SIGNING_CERT_INFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("requested-certificates@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_REQUESTED_CERTIFICATES);
    // From here on the literals belong to the SB_OID_DC_P7_ fields and must stay
    // character-for-character equal to the matching _STR values.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7signingtime@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_SIGNING_TIME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7contenttype@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_CONTENT_TYPE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7includecerts@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INCLUDE_CERTIFICATES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7includechain@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INCLUDE_CHAIN);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7timestamp@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_TIMESTAMP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7usegentimeformat@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_USE_GENERALIZED_TIME_FORMAT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7useundefsize@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_USE_UNDEF_SIZE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7signedattrs@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_SIGNED_ATTRIBUTES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7unsignedattrs@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_UNSIGNED_ATTRIBUTES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7unsignedattrs@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_UNSIGNED_ATTRIBUTES);
    // Lines from here follow the order of the _STR list rather than the field declarations. Each
    // line reads only its own literal and names only its own target field.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7insertmd@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INSERT_MESSAGE_DIGESTS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7ignoretsfailure@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_IGNORE_TIMESTAMP_FAILURE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7noouterci@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_NO_OUTER_CONTENT_INFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7insertsigningtime@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INSERT_SIGNING_TIME);
    // The content-type and signing-certificate insertion fields are filled here, after the
    // timestamp-failure and signing-time lines above, because this block follows the _STR list.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7insertct@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INSERT_CONTENT_TYPE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7insertsigningcert@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INSERT_SIGNINGCERT_ATTR);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7forcesigningcertv2@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_FORCE_SIGNINGCERT_V2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7includecrls@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INCLUDE_CRLS);
    // The literal here is the longest of the set; any edit must match
    // SB_OID_DC_P7_INCLUDE_REVINFO_TO_ATTRS_STR exactly.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7includerevinfotoattrs@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_INCLUDE_REVINFO_TO_ATTRS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7useimplcontent@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_USE_IMPLICIT_CONTENT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7tssid@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_TIMESTAMP_SERVICE_ID);
    // The signed-data version field is filled before the timestamp hash algorithm field, the
    // reverse of their declaration order. Each line writes a different field, so the two lines
    // give the same contents in either order.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7sgndataversion@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_SGNDATA_VERSION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7tshashalg@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_P7_TIMESTAMP_HASH_ALGORITHM);
    // The literal keeps its final hyphen, matching SB_OID_DC_P7_CUSTOMOP_PFX_STR.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcp7customop@eldos.com-", (short)0))).fpcDeepCopy(SB_OID_DC_P7_CUSTOMOP_PFX);
    // After this line each of the 28 byte fields declared above has been written by at least one
    // line of this block.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("dcrd@eldos.com", (short)0))).fpcDeepCopy(SB_OID_DC_REQ_DATA);
  }
}
