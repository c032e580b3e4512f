package ObnoRix.PKI;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TByteArrayConst;

/**
 * The CMS unit: the signing options of TElCMSSignature (bit flags combined with | and &amp; ~), the
 * commitment type identifiers (RFC 5126, 5.11.1) and the attribute OIDs the CMS classes write and
 * read (RFC 5652, 11; RFC 2634; RFC 5035; RFC 3161; RFC 5126).
 */
public final class SBCMS
{
  /** Write the signing-time attribute. */
  public static final int csoInsertSigningTime = 0x0001;
  /** Write signed attributes (content type and message digest) even when no other is set. */
  public static final int csoInsertMessageDigests = 0x0002;
  /** Write the signing-certificate attribute that identifies the signer's certificate. */
  public static final int csoIncludeCertToAttributes = 0x0004;
  /** Write the signing-certificate attribute in its v2 form (ESSCertIDv2, any digest). */
  public static final int csoForceSigningCertificateV2Usage = 0x0008;

  public static TByteArrayConst SB_OID_CTI_PROOF_OF_ORIGIN = new TByteArrayConst();
  public static TByteArrayConst SB_OID_CTI_PROOF_OF_RECEIPT = new TByteArrayConst();
  public static TByteArrayConst SB_OID_CTI_PROOF_OF_DELIVERY = new TByteArrayConst();
  public static TByteArrayConst SB_OID_CTI_PROOF_OF_SENDER = new TByteArrayConst();
  public static TByteArrayConst SB_OID_CTI_PROOF_OF_APPROVAL = new TByteArrayConst();
  public static TByteArrayConst SB_OID_CTI_PROOF_OF_CREATION = new TByteArrayConst();

  public static TByteArrayConst SB_OID_CONTENT_TYPE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_MESSAGE_DIGEST = new TByteArrayConst();
  public static TByteArrayConst SB_OID_SIGNING_TIME = new TByteArrayConst();
  public static TByteArrayConst SB_OID_COUNTER_SIGNATURE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_SIGNING_CERTIFICATE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_SIGNING_CERTIFICATE_V2 = new TByteArrayConst();
  public static TByteArrayConst SB_OID_TIMESTAMP_TOKEN = new TByteArrayConst();
  public static TByteArrayConst SB_OID_REVOCATION_VALUES = new TByteArrayConst();

  private SBCMS()
  {
  }

  /** The DER encoding of Tag. */
  static byte[] encode(TElASN1CustomTag Tag)
  {
    byte[][] Buf = new byte[][] { new byte[0] };
    int[] Size = new int[] { 0 };
    Tag.saveToBuffer(Buf, Size);
    Buf[0] = new byte[Size[0]];
    Tag.saveToBuffer(Buf, Size);
    return SBUtils.cloneArray(Buf[0], 0, Size[0]);
  }

  /** The first element of the DER/BER Buffer, or null when it does not parse. */
  static TElASN1CustomTag parse(byte[] Buffer, TElASN1ConstrainedTag Holder)
  {
    if ((Buffer == null) || (Buffer.length == 0) || !Holder.loadFromBuffer(Buffer) || (Holder.getCount() < 1))
      return null;
    return Holder.getField(0);
  }

  private static void oid(TByteArrayConst c, String dotted)
  {
    c.Data = SBStrUtils.strToOID(dotted);
  }

  static
  {
    oid(SB_OID_CTI_PROOF_OF_ORIGIN, "1.2.840.113549.1.9.16.6.1");
    oid(SB_OID_CTI_PROOF_OF_RECEIPT, "1.2.840.113549.1.9.16.6.2");
    oid(SB_OID_CTI_PROOF_OF_DELIVERY, "1.2.840.113549.1.9.16.6.3");
    oid(SB_OID_CTI_PROOF_OF_SENDER, "1.2.840.113549.1.9.16.6.4");
    oid(SB_OID_CTI_PROOF_OF_APPROVAL, "1.2.840.113549.1.9.16.6.5");
    oid(SB_OID_CTI_PROOF_OF_CREATION, "1.2.840.113549.1.9.16.6.6");
    oid(SB_OID_CONTENT_TYPE, "1.2.840.113549.1.9.3");
    oid(SB_OID_MESSAGE_DIGEST, "1.2.840.113549.1.9.4");
    oid(SB_OID_SIGNING_TIME, "1.2.840.113549.1.9.5");
    oid(SB_OID_COUNTER_SIGNATURE, "1.2.840.113549.1.9.6");
    oid(SB_OID_SIGNING_CERTIFICATE, "1.2.840.113549.1.9.16.2.12");
    oid(SB_OID_SIGNING_CERTIFICATE_V2, "1.2.840.113549.1.9.16.2.47");
    oid(SB_OID_TIMESTAMP_TOKEN, "1.2.840.113549.1.9.16.2.14");
    oid(SB_OID_REVOCATION_VALUES, "1.2.840.113549.1.9.16.2.24");
  }
}
