/*
 * Builds, reads, timestamps and encodes one Authenticode signature, kept as a signed CMS message
 * whose content is an indirect-data structure carrying the file digest. A new signature goes
 * through init and then calcSignature, which gets the file digest from the owning manager, encodes
 * it with assembleAuthenticodeData and formatOpusInfo, and signs it. An existing one goes through
 * load, which walks the same ASN.1 shape back and rates validity against a freshly computed
 * digest. Timestamping takes two calls: startTimestamp returns request bytes and records the
 * pending kind, and completeTimestamp attaches the server response. FCertificates is the working
 * certificate set for all these paths; save copies it back into the message, and certificates
 * brought in by a timestamp carry a tag mark so removeTimestamp can strip them.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBEncoding;
import ObnoRix.Base.SBRDN;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBStreams;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElByteArrayList;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElPKCS7Issuer;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBBaseObject;

import java.util.ArrayList;
import java.util.Date;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public class TElAuthenticodeSignature extends TSBBaseObject {
  /**
   * Digest recomputed from the owner's current file data; load compares it with FFileDigest to
   * detect a changed file, and calcSignature sets it to a copy of the new file digest so the two
   * match.
   */
  protected byte[] FActualDigest;
  /**
   * Working certificate set: save rewrites the message's certificate list from it, and
   * certificates added by a timestamp are tagged with SBAuthenticode.AuthenticodeTagMark.
   */
  protected TElMemoryCertStorage FCertificates;
  protected String FDescription;
  /**
   * Set by processError together with FErrorMessage, whether or not the error is thrown.
   */
  protected int FErrorCode;
  protected String FErrorMessage;
  /**
   * Digest stored inside the signed indirect data, as opposed to FActualDigest, which is
   * recomputed.
   */
  protected byte[] FFileDigest;
  protected TSBAuthenticodeDigestAlgorithm FFileDigestAlgorithm;
  protected byte[] FFileDigestOID;
  /**
   * Never null after the owner constructor, because load and Destroy replace or free it
   * deliberately; every method here works with its signature at index 0.
   */
  protected TElSignedCMSMessage FMessage;
  /**
   * The stream handed to load, stored only after load succeeds; clear frees it.
   */
  protected TElStream FMessageStream;
  protected TElAuthenticodeManager FOwner;
  protected byte[] FSignatureDigest;
  /**
   * Integer hash algorithm code used by the CMS signature and by createTrustedTimestampRequest,
   * distinct from the FFileDigestAlgorithm enum.
   */
  protected int FSignatureDigestAlgorithm;
  protected byte[] FSignatureDigestOID;
  /**
   * After signing or loading, the FCertificates entry whose issuer and serial match the signer, or
   * null when none does.
   */
  protected TElX509Certificate FSigningCertificate;
  /**
   * An empty date means no signing-time attribute is written, and none was found on load.
   */
  protected Date FSigningTime;
  protected byte[] FStatementOID;
  protected TSBAuthenticodeStatementType FStatementType;
  /**
   * While non-null, checkReadOnly, startTimestamp and completeTimestamp refuse to change the
   * signature.
   */
  protected TElAuthenticodeTimestamp FTimestamp;
  /**
   * Set by startTimestamp once a request is built; cleared by a successful completeTimestamp or by
   * cancelTimestamp.
   */
  protected boolean FTimestampPending;
  /**
   * Only meaningful while FTimestampPending is true; completeTimestamp picks its handler from it.
   */
  protected TSBAuthenticodeTimestampType FTimestampPendingType;
  protected String FURL;
  protected TSBAuthenticodeValidity FValidity;

  static {
    fpc_init_typed_consts_helper();
  }

  // Releases a byte array through its by-reference holder and returns the released value
  private static byte[] releaseBytes(byte[] Value) {
    // The library routines take a one-element array as an in-out parameter, so the value read back
    // afterwards is whatever the routine left in that slot.
    byte[][] Ref = new byte[][] { Value };
    SBUtils.releaseArray(Ref);
    return Ref[0];
  }

  // Releases a string through its by-reference holder and returns the released value
  private static String releaseText(String Value) {
    String[] Ref = new String[] { Value };
    SBUtils.releaseString(Ref);
    return Ref[0];
  }

  // Frees an object through its by-reference holder and returns the cleared reference
  private static Object freeObject(Object Value) {
    Object[] Ref = new Object[] { Value };
    SBUtils.freeAndNil(Ref);
    return Ref[0];
  }

  /**
   * Encodes the indirect-data content to be signed: SEQUENCE { SEQUENCE { OID for PE image data,
   * SEQUENCE { BIT STRING, [0] { [2] { [0] empty } } } }, SEQUENCE { SEQUENCE { digest OID, NULL
   * }, OCTET STRING file digest } }. Returns an empty array if any node cannot be added at its
   * expected position.
   */
  protected final byte[] assembleAuthenticodeData() {
    byte[] result = new byte[0]; // array of Byte
    TElASN1ConstrainedTag Tag = null;
    TElASN1ConstrainedTag Field = null;
    TElASN1CustomTag Param = null;
    TElASN1SimpleTag Value = null;
    int Size = 0;

    result = SBUtils.emptyArray();

    Tag = TElASN1ConstrainedTag.createInstance();
    try {
      ((TElASN1CustomTag)Tag).setTagId((byte)0x30);
      // addField returns the index of the new child; each level proceeds only when the expected
      // index comes back, so any mismatch skips all later nesting and falls through to the empty
      // result.
      if (Tag.addField(true) == 0) {
        Field = (TElASN1ConstrainedTag)Tag.getField(0);
        ((TElASN1CustomTag)Field).setTagId((byte)0x30);
        if (Field.addField(false) == 0) {
          Value = (TElASN1SimpleTag)Field.getField(0);
          ((TElASN1CustomTag)Value).setTagId((byte)0x06);
          // The first element carries the OID that load checks against SB_OID_SPC_PE_IMAGE_DATA.
          Value.setContent(TByteArrayConst.assign(SBConstants.SB_OID_SPC_PE_IMAGE_DATA));
          if (Field.addField(true) == 1) {
            Param = Field.getField(1);
            ((TElASN1CustomTag)Param).setTagId((byte)0x30);
            if (((TElASN1ConstrainedTag)Param).addField(false) == 0) {
              Value = (TElASN1SimpleTag)((TElASN1ConstrainedTag)Param).getField(0);
              ((TElASN1CustomTag)Value).setTagId((byte)0x03);
              Value.setContent(SBUtils.bytesOfString(AnsistringClass.CreateFromLiteralStringBytes("\0", (short) 0)));
              if (((TElASN1ConstrainedTag)Param).addField(true) == 1) {
                Param = ((TElASN1ConstrainedTag)Param).getField(1);
                ((TElASN1CustomTag)Param).setTagId((byte)0xA0);
                // The [0] wrapper holds a [2] wrapper holding a primitive [0] with empty content;
                // load walks exactly this chain and accepts empty stamp content.
                if (((TElASN1ConstrainedTag)Param).addField(true) == 0) {
                  Param = ((TElASN1ConstrainedTag)Param).getField(0);
                  ((TElASN1CustomTag)Param).setTagId((byte)0xA2);
                  if (((TElASN1ConstrainedTag)Param).addField(false) == 0) {
                    Param = ((TElASN1ConstrainedTag)Param).getField(0);
                    ((TElASN1CustomTag)Param).setTagId((byte)0x80);
                    ((TElASN1SimpleTag)Param).setContent(SBUtils.emptyArray());
                    // Second element of the outer SEQUENCE is the digest info that load later
                    // reads into FFileDigestOID and FFileDigest.
                    if (Tag.addField(true) == 1) {
                      Field = (TElASN1ConstrainedTag)Tag.getField(1);
                      ((TElASN1CustomTag)Field).setTagId((byte)0x30);
                      if (Field.addField(true) == 0) {
                        Param = Field.getField(0);
                        ((TElASN1CustomTag)Param).setTagId((byte)0x30);
                        if (((TElASN1ConstrainedTag)Param).addField(false) == 0) {
                          Value = (TElASN1SimpleTag)((TElASN1ConstrainedTag)Param).getField(0);
                          ((TElASN1CustomTag)Value).setTagId((byte)0x06);
                          // FFileDigestOID must already be set, by init or load, before this
                          // encoding is built.
                          Value.setContent(FFileDigestOID);
                          if (((TElASN1ConstrainedTag)Param).addField(false) == 1) {
                            Value = (TElASN1SimpleTag)((TElASN1ConstrainedTag)Param).getField(1);
                            ((TElASN1CustomTag)Value).setTagId((byte)0x05);
                            Value.setContent(SBUtils.emptyArray());
                            if (Field.addField(false) == 1) {
                              Value = (TElASN1SimpleTag)Field.getField(1);
                              ((TElASN1CustomTag)Value).setTagId((byte)0x04);
                              // calcSignature refreshes FFileDigest from the owner just before
                              // calling this method, so the current file digest is encoded.
                              Value.setContent(this.getFileDigest());
                              Size = 0;
                              result = SBUtils.emptyArray();
                              // First pass only determines the required size
                              byte[][] ResultRef = new byte[][] { result };
                              int[] SizeRef = new int[] { Size };
                              ((TElASN1CustomTag)Tag).saveToBuffer(ResultRef, SizeRef);
                              result = ResultRef[0];
                              Size = SizeRef[0];
                              // Allocates exactly the size reported by the first pass so the
                              // second pass can write into it.
                              result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
                              byte[][] ResultRef2 = new byte[][] { result };
                              int[] SizeRef2 = new int[] { Size };
                              boolean Saved = ((TElASN1CustomTag)Tag).saveToBuffer(ResultRef2, SizeRef2);
                              result = ResultRef2[0];
                              Size = SizeRef2[0];
                              if (Saved) {
                                // Trims to the size the second pass reports as written.
                                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
                                return result;
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    } finally {
      // Field, Param and Value are references into this tree and are never freed on their own;
      // only the root is freed.
      Tag = (TElASN1ConstrainedTag) freeObject(Tag);
    }

    return result;
  }

  /**
   * Creates the signature from the settings stored by init: computes the file digest, wraps it as
   * indirect data in a fresh CMS message, adds opus-info and optional statement-type signed
   * attributes, signs with FSigningCertificate and then records certificates, digests and
   * validity. FOwner and FSigningCertificate must be set beforehand.
   */
  protected final void calcSignature() {
    byte[] Buffer = new byte[0]; // array of Byte
    byte[] Temp = new byte[0]; // array of Byte
    TElCMSSignature Signature = null;
    int Index = 0;
    TElX509Certificate Cert = null;

    FFileDigest = releaseBytes(FFileDigest);
    FSignatureDigest = releaseBytes(FSignatureDigest);

    FFileDigest = FOwner.getDigest(FFileDigestAlgorithm);
    // Copying the new digest into FActualDigest makes the freshly signed data compare equal to the
    // file it was computed from.
    FActualDigest = SBUtils.cloneArray(FFileDigest);

    // Must run after FFileDigest is refreshed above, because the encoding embeds getFileDigest.
    Buffer = this.assembleAuthenticodeData();
    try {
      // The encoded indirect data becomes the message content; Buffer is released once the message
      // holds it.
      FMessage.createNew(Buffer, 0, (Buffer == null) ? 0 : Buffer.length);

      FMessage.setContentType(SBUtils.cloneArray(SBConstants.SB_OID_SPC_INDIRECT_DATA));
      FMessage.setContentVersion(1);
      Buffer = releaseBytes(Buffer);

      // addSignature returns the index of the new signature; the rest of this class reads
      // signature 0, so this is expected to be the only signer.
      Signature = FMessage.getSignature(FMessage.addSignature());
      Signature.setAuthenticodeMode(true);
      Signature.setContentType(SBUtils.cloneArray(SBConstants.SB_OID_SPC_INDIRECT_DATA));
      Signature.setDigestAlgorithm(FSignatureDigestAlgorithm);
      // Each branch changes only the csoInsertSigningTime bit and leaves the other option bits as
      // they were.
      if (!SBUtils.isEmptyDateTime(FSigningTime)) {
        Signature.setSigningTime(FSigningTime);
        Signature.setSigningOptions(Signature.getSigningOptions() | SBCMS.csoInsertSigningTime);
      } else {
        Signature.setSigningOptions(Signature.getSigningOptions() & ~SBCMS.csoInsertSigningTime);
      }
      Signature.setSigningOptions(Signature.getSigningOptions() & ~SBCMS.csoIncludeCertToAttributes);
      // A slot is appended by growing the attribute count by one; with two attributes already
      // present, Index is 2 and the count becomes 3.
      Index = Signature.getCustomSignedAttributes().getCount();
      Signature.getCustomSignedAttributes().setCount(Index + 1);
      Signature.getCustomSignedAttributes().setAttribute(Index, TByteArrayConst.assign(SBConstants.SB_OID_SPC_SP_OPUS_INFO));
      // The opus-info attribute is always added; when description and URL are both empty,
      // formatOpusInfo yields just an empty SEQUENCE.
      Buffer = this.formatOpusInfo();
      Signature.getCustomSignedAttributes().getValue(Index).add(Buffer);
      Buffer = releaseBytes(Buffer);

      // Ordinal 0 adds no statement attribute; ordinal 2 selects the commercial purpose OID and
      // every other non-zero ordinal the individual one.
      if (FStatementType.fpcOrdinal() != 0) {
        Index = Signature.getCustomSignedAttributes().getCount();
        Signature.getCustomSignedAttributes().setCount(Index + 1);
        Signature.getCustomSignedAttributes().setAttribute(Index, TByteArrayConst.assign(SBConstants.SB_OID_SPC_STATEMENT_TYPE));
        if (FStatementType.fpcOrdinal() != 2) {
          Temp = SBASN1Tree.formatAttributeValue(6, (TByteArrayConst.assign(SBConstants.SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE)));
        } else {
          Temp = SBASN1Tree.formatAttributeValue(6, (TByteArrayConst.assign(SBConstants.SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE)));
        }

        // The OID value is wrapped in a SEQUENCE, the shape loadStatementType reads back as the
        // first child of tag 0x30.
        Buffer = SBASN1.writePrimitive((byte)0x30, Temp);
        Temp = releaseBytes(Temp);
        Signature.getCustomSignedAttributes().getValue(Index).add(Buffer);
        Buffer = releaseBytes(Buffer);
      }

      // All signed attributes have to be in place before this call, since signing covers them.
      Signature.sign(FSigningCertificate, null);

      // Certificates placed in the message by signing are merged into FCertificates, skipping ones
      // already present, because save rebuilds the message certificates from FCertificates.
      for (Index = 0; Index <= FMessage.getCertificates().getCount() - 1; Index++) {
        Cert = FMessage.getCertificates().getCertificate(Index);
        if (!FCertificates.isPresent(Cert)) {
          FCertificates.add(Cert, true);
        }
      }

      // Resolved against FCertificates so the stored signing certificate is the entry of the
      // working set.
      FSigningCertificate = this.findSigningCertificate(FCertificates);
      FSignatureDigest = SBUtils.cloneArray(Signature.getMessageDigest());

      // Ordinals 0, 1 and 2 map to valid, invalid and no signer, anything else to corrupted;
      // unlike load there is no file-change check, since FActualDigest was just made equal to
      // FFileDigest.
      switch(Signature.validate().fpcOrdinal()) {
        case 0: {
          FValidity = TSBAuthenticodeValidity.acvValid;
        } break;
        case 1: {
          FValidity = TSBAuthenticodeValidity.acvInvalid;
        } break;
        case 2: {
          FValidity = TSBAuthenticodeValidity.acvNoSigner;
        } break;
        default: {
          FValidity = TSBAuthenticodeValidity.acvCorrupted;
        }
      }
    } finally {
      Buffer = releaseBytes(Buffer);
    }
  }

  /**
   * Throws when the owner is read-only, and also whenever a timestamp is attached, because both
   * timestamp kinds are built from this signature's encrypted digest.
   */
  protected final void checkReadOnly() {
    if (FOwner != null) {
      FOwner.checkReadOnly();
    }
    if (FTimestamp != null) {
      throw new EElAuthenticodeError(9226, "Cannot change a timestamped signature, remove the timestamp first");
    }
  }

  /**
   * Resets the loaded or created state: digests, texts and OIDs are released, enums go back to
   * unknown, FCertificates and FMessage are emptied but kept, and the timestamp and stored stream
   * are freed. Error code, error message and the pending-timestamp flags are left unchanged.
   */
  protected final void clear() {
    FActualDigest = releaseBytes(FActualDigest);

    FDescription = releaseText(FDescription);

    FFileDigest = releaseBytes(FFileDigest);

    FFileDigestOID = releaseBytes(FFileDigestOID);

    FSignatureDigest = releaseBytes(FSignatureDigest);

    FSignatureDigestOID = releaseBytes(FSignatureDigestOID);

    FStatementOID = releaseBytes(FStatementOID);

    FURL = releaseText(FURL);

    FFileDigestAlgorithm = TSBAuthenticodeDigestAlgorithm.acdUnknown;
    FStatementType = TSBAuthenticodeStatementType.acsUnknown;
    FValidity = TSBAuthenticodeValidity.acvUnknown;
    FSigningCertificate = null;
    FSigningTime = SBUtils.emptyDateTime();
    FCertificates.clear();
    FTimestamp = (TElAuthenticodeTimestamp) freeObject(FTimestamp);
    FMessage.clear();
    FMessageStream = (TElStream) freeObject(FMessageStream);
  }

  /**
   * Turns a legacy timestamp server reply into a countersignature on signature 0 and returns the
   * timestamp object describing it. Throws for an empty or undecodable reply, or one holding no
   * signature, and undoes its own changes if the countersignature fails to load.
   */
  protected final TElAuthenticodeTimestamp completeLegacyTimestamp(byte[] Response) {
    TElAuthenticodeTimestamp completeLegacyTimestamp = null;
    byte[] Buffer = new byte[0]; // array of Byte
    TElAuthenticodeTimestamp Timestamp = null;
    TElSignedCMSMessage Msg = null;
    int Index = 0;
    int I = 0;
    int J = 0;
    TElMemoryStream Stream = null;
    TElCMSSignature Signature = null;
    TElX509Certificate Cert = null;

    if ((Response == null ? 0 : Response.length) == 0) {
      throw new EElAuthenticodeError(9228, "Invalid response from timestamp server");
    }

    // The reply is base64 text; only an empty decoding result is rejected here, and other
    // malformed input fails later in open.
    Buffer = SBEncoding.base64DecodeBinary(Response);
    if ((Buffer == null ? 0 : Buffer.length) == 0) {
      throw new EElAuthenticodeError(9228, "Invalid response from timestamp server");
    }

    Signature = FMessage.getSignature(0);
    Stream = new TElMemoryStream();
    try {
      SBStreams.streamWrite(Stream, Buffer);
      // The stream is rewound so open reads the decoded bytes from the start.
      SBStreams.streamRewind(Stream);
      Buffer = releaseBytes(Buffer);

      Msg = new TElSignedCMSMessage();
      try {
        Msg.open(Stream, null, 0, 0);
        if (Msg.getSignatureCount() == 0) {
          throw new EElAuthenticodeError(9228, "Invalid response from timestamp server");
        }

        // The content of the server's first signature becomes a countersignature; Index is kept
        // both to load it and to remove it on failure.
        Index = Signature.addCountersignature(Msg.getSignature(0).getContent());

        for (I = 0; I <= Msg.getCertificates().getCount() - 1; I++) {
          Cert = Msg.getCertificates().getCertificate(I);
          if (!FMessage.getCertificates().isPresent(Cert)) {
            // The new certificate lands at the old count J, so it can be fetched right after
            // adding and tagged; certificates already present stay untagged.
            J = FMessage.getCertificates().getCount();
            FMessage.getCertificates().add(Cert, false);

            Cert = FMessage.getCertificates().getCertificate(J);
            Cert.setTag(SBAuthenticode.AuthenticodeTagMark);
          }
        }

        Timestamp = new TElAuthenticodeTimestamp(this, TSBAuthenticodeTimestampType.actLegacy);
        try {
          Timestamp.loadLegacy(Signature.getCountersignature(Index), Signature.getEncryptedDigest());
          // FData keeps the countersignature object itself so removeTimestamp can find it again by
          // reference.
          Timestamp.FData = Signature.getCountersignature(Index);
        } catch (Throwable e) {
          // Rolls back: the timestamp object is freed, the countersignature removed and every
          // tagged certificate dropped from the message list.
          Timestamp = (TElAuthenticodeTimestamp) freeObject(Timestamp);
          Signature.removeCountersignature(Index);

          // Roll back the certificates added for this timestamp
          I = 0;
          // The index advances only when nothing is removed, since removal shifts later entries
          // down one place.
          while (FMessage.getCertificates().getCount() > I) {
            Cert = FMessage.getCertificates().getCertificate(I);
            if (Cert.getTag() == SBAuthenticode.AuthenticodeTagMark) {
              FMessage.getCertificates().remove(I);
            } else {
              I++;
            }
          }
          throw e;
        }

        // The same certificates are also added to FCertificates with the tag mark, so save keeps
        // them and removeTimestamp can remove them.
        for (I = 0; I <= Msg.getCertificates().getCount() - 1; I++) {
          Cert = Msg.getCertificates().getCertificate(I);
          if (!FCertificates.isPresent(Cert)) {
            Index = FCertificates.getCount();
            FCertificates.add(Cert, false);

            Cert = FCertificates.getCertificate(Index);
            Cert.setTag(SBAuthenticode.AuthenticodeTagMark);
          }
        }

        Timestamp.findSigningCertificate(FCertificates);
      } finally {
        Msg = (TElSignedCMSMessage) freeObject(Msg);
      }
    } finally {
      Stream = (TElMemoryStream) freeObject(Stream);
    }

    completeLegacyTimestamp = Timestamp;
    return completeLegacyTimestamp;
  }

  /**
   * Checks a trusted timestamp reply against signature 0 through loadTrusted and, only when that
   * succeeds, stores the reply as a value of the trusted-timestamp unsigned attribute. Returns the
   * new timestamp object; a failed check frees it and rethrows without touching the message.
   */
  protected final TElAuthenticodeTimestamp completeTrustedTimestamp(byte[] Response) {
    TElAuthenticodeTimestamp completeTrustedTimestamp = null;
    TElAuthenticodeTimestamp Timestamp = null;
    int I = 0;

    Timestamp = new TElAuthenticodeTimestamp(this, TSBAuthenticodeTimestampType.actTrusted);
    try {
      Timestamp.loadTrusted(FMessage.getSignature(0), Response, FCertificates);
    } catch (Throwable e) {
      Timestamp = (TElAuthenticodeTimestamp) freeObject(Timestamp);
      throw e;
    }

    // An existing attribute is reused; otherwise one is appended at the old count, so the reply is
    // added as one more value.
    I = FMessage.getSignature(0).getCustomUnsignedAttributes().findAttribute(TByteArrayConst.assign(SBConstants.SB_OID_SPC_RFC3161_TIMESTAMP));
    if (I < 0) {
      I = FMessage.getSignature(0).getCustomUnsignedAttributes().getCount();
      FMessage.getSignature(0).getCustomUnsignedAttributes().setCount(FMessage.getSignature(0).getCustomUnsignedAttributes().getCount() + 1);
      FMessage.getSignature(0).getCustomUnsignedAttributes().setAttribute(I, TByteArrayConst.assign(SBConstants.SB_OID_SPC_RFC3161_TIMESTAMP));
    }

    FMessage.getSignature(0).getCustomUnsignedAttributes().getValue(I).add(Response);

    completeTrustedTimestamp = Timestamp;
    return completeTrustedTimestamp;
  }

  /**
   * Builds a legacy timestamp request: SEQUENCE { timestamp-request OID, SEQUENCE { data OID, [0]
   * { OCTET STRING holding signature 0's encrypted digest } } }, encoded, base64 encoded and
   * terminated with CR LF. Returns an empty array when encoding yields nothing, which
   * startTimestamp reports as failure.
   */
  protected final byte[] createLegacyTimestampRequest() {
    byte[] result = new byte[0]; // array of Byte
    byte[] Buffer = new byte[0]; // array of Byte
    TElASN1ConstrainedTag Tag = null;
    TElASN1ConstrainedTag Param = null;
    TElASN1SimpleTag Field = null;
    int Size = 0;

    result = SBUtils.emptyArray();

    Tag = TElASN1ConstrainedTag.createInstance();
    try {
      ((TElASN1CustomTag)Tag).setTagId((byte)0x30);
      if (Tag.addField(false) == 0) {
        Field = (TElASN1SimpleTag)Tag.getField(0);
        ((TElASN1CustomTag)Field).setTagId((byte)0x06);
        Field.setContent(TByteArrayConst.assign(SBConstants.SB_OID_SPC_TIMESTAMP_REQUEST));
        if (Tag.addField(true) == 1) {
          Param = (TElASN1ConstrainedTag)Tag.getField(1);
          ((TElASN1CustomTag)Param).setTagId((byte)0x30);
          if (Param.addField(false) == 0) {
            Field = (TElASN1SimpleTag)Param.getField(0);
            ((TElASN1CustomTag)Field).setTagId((byte)0x06);
            Field.setContent(TByteArrayConst.assign(SBConstants.SB_OID_PKCS7_DATA));
            if (Param.addField(true) == 1) {
              Param = (TElASN1ConstrainedTag)Param.getField(1);
              ((TElASN1CustomTag)Param).setTagId((byte)0xA0);
              if (Param.addField(false) == 0) {
                Field = (TElASN1SimpleTag)Param.getField(0);
                ((TElASN1CustomTag)Field).setTagId((byte)0x04);
                // Signature 0 must already be signed, since its encrypted digest is what gets
                // timestamped.
                Field.setContent(FMessage.getSignature(0).getEncryptedDigest());
                Size = 0;
                Buffer = SBUtils.emptyArray();

                // First pass only determines the required size
                byte[][] BufferRef = new byte[][] { Buffer };
                int[] SizeRef = new int[] { Size };
                ((TElASN1CustomTag)Tag).saveToBuffer(BufferRef, SizeRef);
                Buffer = BufferRef[0];
                Size = SizeRef[0];
                if (Size != 0) {
                  Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Size], false, true);
                  byte[][] BufferRef2 = new byte[][] { Buffer };
                  int[] SizeRef2 = new int[] { Size };
                  ((TElASN1CustomTag)Tag).saveToBuffer(BufferRef2, SizeRef2);
                  Buffer = BufferRef2[0];
                  Size = SizeRef2[0];
                  Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Size], false, true);

                  result = SBEncoding.base64EncodeBinary(Buffer, true);
                  Buffer = releaseBytes(Buffer);

                  // Terminate the request with CR LF
                  Size = (result == null ? 0 : result.length);
                  result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size + 2], false, true);
                  result[Size] = 0x0D;
                  result[Size + 1] = 0x0A;
                }
              }
            }
          }
        }
      }
    } finally {
      Tag = (TElASN1ConstrainedTag) freeObject(Tag);
    }

    return result;
  }

  /**
   * Returns only the hash of signature 0's encrypted digest computed with
   * FSignatureDigestAlgorithm, not an encoded request.
   */
  protected final byte[] createTrustedTimestampRequest() {
    byte[] result = new byte[0]; // array of Byte

    result = SBAuthenticode.hashBuffer(FSignatureDigestAlgorithm, FMessage.getSignature(0).getEncryptedDigest());

    return result;
  }

  /**
   * Returns the first certificate whose issuer RDN and serial number both match the signer of
   * signature 0, or null for a null or empty storage or when nothing matches.
   */
  protected final TElX509Certificate findSigningCertificate(TElCustomCertStorage Certificates) {
    TElX509Certificate result = null;
    TElPKCS7Issuer Signer = null;
    int I = 0;

    if ((Certificates == null) || (Certificates.getCount() == 0)) {
      return result;
    }

    // The signer is read only after the empty check, so an empty storage does not require
    // signature 0 to exist.
    Signer = this.getSigner();

    for (I = 0; I <= Certificates.getCount() - 1; I++) {
      result = Certificates.getCertificate(I);
      if (SBRDN.compareRDN(Signer.getIssuer(), result.getIssuerRDN()) &&
       SBUtils.compareContent(Signer.getSerialNumber(), result.getSerialNumber())) {
        return result;
      }
    }

    result = null;
    return result;
  }

  /**
   * Encodes the opus info as SEQUENCE { optional [0] { [0] description as big-endian UTF-16 },
   * optional [1] { [0] URL bytes } }. Each part is present only when its text is non-empty; a
   * failed addField returns an empty array.
   */
  protected final byte[] formatOpusInfo() {
    byte[] result = new byte[0]; // array of Byte
    byte[] Buffer = new byte[0]; // array of Byte
    TElASN1ConstrainedTag Tag = null;
    TElASN1ConstrainedTag Field = null;
    TElASN1SimpleTag Param = null;
    int Size = 0;

    result = SBUtils.emptyArray();

    Tag = TElASN1ConstrainedTag.createInstance();
    try {
      ((TElASN1CustomTag)Tag).setTagId((byte)0x30);
      if (!SBStrUtils.stringIsEmpty(FDescription)) {
        // The description is the first child, so addField has to return index 0.
        if (Tag.addField(true) != 0) {
          return result;
        }
        Field = (TElASN1ConstrainedTag)Tag.getField(0);
        ((TElASN1CustomTag)Field).setTagId((byte)0xA0);
        if (Field.addField(false) != 0) {
          return result;
        }
        Param = (TElASN1SimpleTag)Field.getField(0);
        ((TElASN1CustomTag)Param).setTagId((byte)0x80);
        // Two bytes per UTF-16 code unit: a three-character description gives Size 6.
        Size = this.getDescription().length() << 1;
        if (Size > 0) {
          Buffer = SBUtils.getBytesUTF16Str(this.getDescription());
          byte[][] BufferRef = new byte[][] { Buffer };
          // Byte order is swapped to big-endian words; loadOpusInfo swaps back before decoding.
          SBUtils.swapBigEndianWords(BufferRef);
          Buffer = BufferRef[0];
          Param.setContent(Buffer);
        }
      }

      if (!SBStrUtils.stringIsEmpty(FURL)) {
        // The URL child is always the last one: index 0 without a description, index 1 with one.
        if (Tag.addField(true) != Tag.getCount() - 1) {
          return result;
        }
        Field = (TElASN1ConstrainedTag)Tag.getField(Tag.getCount() - 1);
        ((TElASN1CustomTag)Field).setTagId((byte)0xA1);
        if (Field.addField(false) != 0) {
          return result;
        }
        Param = (TElASN1SimpleTag)Field.getField(0);
        ((TElASN1CustomTag)Param).setTagId((byte)0x80);
        Param.setContent(SBUtils.bytesOfString(this.getURL()));
      }

      Size = 0;
      Buffer = SBUtils.emptyArray();

      // First pass only determines the required size
      byte[][] BufferRef = new byte[][] { Buffer };
      int[] SizeRef = new int[] { Size };
      ((TElASN1CustomTag)Tag).saveToBuffer(BufferRef, SizeRef);
      Buffer = BufferRef[0];
      Size = SizeRef[0];
      if (Size != 0) {
        Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Size], false, true);
        byte[][] BufferRef2 = new byte[][] { Buffer };
        int[] SizeRef2 = new int[] { Size };
        ((TElASN1CustomTag)Tag).saveToBuffer(BufferRef2, SizeRef2);
        Buffer = BufferRef2[0];
        Size = SizeRef2[0];
        Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Size], false, true);
        // The result is cloned because Buffer is released in the finally block.
        result = SBUtils.cloneArray(Buffer);

        return result;
      }
    } finally {
      Tag = (TElASN1ConstrainedTag) freeObject(Tag);
      Buffer = releaseBytes(Buffer);
    }

    return result;
  }

  /**
   * Position of this object in the owner's signature list by identity; -1 when there is no owner
   * or this object is not in the list.
   */
  public final int getIndex() {
    int result = 0;
    if (FOwner != null) {
      result = ((ArrayList) FOwner.FSignatures).indexOf(this);
    } else {
      result = -1;
    }
    return result;
  }
  /**
   * Without an owner the call does nothing.
   */
  public final void setIndex(int Value) {
    if (FOwner != null) {
      FOwner.moveSignature(this, Value);
    }
  }
  /**
   * Signature 0 of the message must exist, otherwise the lookup fails.
   */
  public final TElPKCS7Issuer getSigner() {
    TElPKCS7Issuer result = null;

    result = FMessage.getSignature(0).getSigner();

    return result;
  }

  /**
   * Only stores settings; nothing is computed or signed until calcSignature runs. The signature
   * digest algorithm is derived from the file digest algorithm, and its OID starts as a copy of
   * the file digest OID.
   */
  protected final void init(TSBAuthenticodeDigestAlgorithm ADigestAlgorithm, TElX509Certificate ASigningCertificate, TSBAuthenticodeStatementType AStatementType, String ADescription, String AURL, boolean IncludeSigningTime) {
    FDescription = ADescription;
    FFileDigestAlgorithm = ADigestAlgorithm;
    FFileDigestOID = SBAuthenticode.getDigestAlgorithmOID(ADigestAlgorithm);
    FSignatureDigestAlgorithm = SBAuthenticode.getDigestAlgorithm(ADigestAlgorithm);
    FSignatureDigestOID = SBUtils.cloneArray(FFileDigestOID);

    FSigningCertificate = ASigningCertificate;
    FStatementType = AStatementType;
    FStatementOID = SBAuthenticode.getStatementTypeOID(AStatementType);
    FURL = AURL;
    FValidity = TSBAuthenticodeValidity.acvUnknown;
    // When requested, the signing time is fixed now in UTC, not at signing.
    if (!IncludeSigningTime) {
      FSigningTime = SBUtils.emptyDateTime();
    } else {
      FSigningTime = SBUtils.dateTimeUtcNow();
    }
  }

  /**
   * Parses a signed CMS message from Stream, checks the indirect-data structure and fills all
   * fields, then rates validity and picks up a trusted or legacy timestamp. With IsRoot true every
   * structural error throws; otherwise processError marks the signature corrupted and parsing
   * continues or returns, depending on the check. Any exception leaves an empty message behind.
   */
  protected final void load(TElStream Stream, boolean IsRoot) {
    byte[] Buffer = new byte[0]; // array of Byte
    TElASN1ConstrainedTag Tag = null;
    TElASN1ConstrainedTag Seq = null;
    TElASN1SimpleTag Simple = null;
    TElASN1CustomTag Field = null;
    TElASN1CustomTag Param = null;
    int I = 0;
    TElCMSSignature Signature = null;
    TElCMSSignature Countersignature = null;
    TElASN1ConstrainedTag Root = null;

    this.clear();
    // A new message is created so nothing from an earlier load or signing survives into this one.
    FMessage = (TElSignedCMSMessage) freeObject(FMessage);
    FMessage = new TElSignedCMSMessage();
    try {
      FMessage.open(Stream, null, 0, 0);
      if (!SBUtils.compareContent(FMessage.getContentType(), TByteArrayConst.assign(SBConstants.SB_OID_SPC_INDIRECT_DATA))) {
        this.processError(9223, "Invalid authenticode content type", IsRoot);
      }

      // The content is read whole into memory; its size is cast to int.
      Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[(int)(FMessage.getContent().getSize())], false, true);
      FMessage.getContent().read(Buffer, 0, (Buffer == null) ? 0 : Buffer.length, 0);

      Tag = TElASN1ConstrainedTag.createInstance();
      // Root keeps the top node because Tag is reassigned to a child below, and freeing Root
      // releases the whole tree.
      Root = Tag;
      try {
        try {
          if (!Tag.loadFromBuffer(Buffer)) {
            this.processError(9223, "Invalid authenticode signed data", IsRoot);
          }
          Buffer = releaseBytes(Buffer);
        } catch (EElAuthenticodeError e) {
          throw e;
        } catch (Exception e) {
          if (SBUtils.defaultExceptionHandler(e)) throw e;
          this.processError(9223, "Invalid authenticode signed data", IsRoot);
        }

        if (Tag.getCount() == 0) {
          this.processError(9223, "Invalid authenticode signed data", IsRoot);
          return;
        }

        // The first child is the indirect-data SEQUENCE, which needs a data element and a digest
        // element.
        Field = (TElASN1CustomTag)Tag.getField(0);
        if ((Field == null) || !Field.getIsConstrained()) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }
        Tag = (TElASN1ConstrainedTag)Field;

        if (Tag.getCount() < 2) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }
        Param = (TElASN1CustomTag)Tag.getField(0);
        if ((Param == null) || !Param.getIsConstrained()) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }
        Seq = (TElASN1ConstrainedTag)Param;

        if (Seq.getCount() < 2) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }

        // The data element must start with the PE image data OID, as written by
        // assembleAuthenticodeData.
        Param = (TElASN1CustomTag)Seq.getField(0);
        if ((Param == null) || (Param.getTagId() != 0x06)) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }

        if (!SBUtils.compareContent(((TElASN1SimpleTag)Param).getContent(), TByteArrayConst.assign(SBConstants.SB_OID_SPC_PE_IMAGE_DATA))) {
          this.processError(9223, "Invalid PE image data OID", IsRoot);
          return;
        }

        // Follows the value SEQUENCE to its second child and then the [0], [2], [0] chain down to
        // the primitive stamp.
        Param = (TElASN1CustomTag)Seq.getField(1);
        if ((Param == null) || !Param.getIsConstrained() || (((TElASN1ConstrainedTag)Param).getCount() < 2)) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }
        Param = ((TElASN1ConstrainedTag)Param).getField(1);
        if ((Param == null) || !Param.getIsConstrained() || ((Param.getTagId() & 0xFF) != 0xA0)) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }
        Param = ((TElASN1ConstrainedTag)Param).getField(0);
        if ((Param == null) || !Param.getIsConstrained() || ((Param.getTagId() & 0xFF) != 0xA2)) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }
        Param = ((TElASN1ConstrainedTag)Param).getField(0);
        if ((Param == null) || ((Param.getTagId() & 0xFF) != 0x80)) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }

        Simple = (TElASN1SimpleTag)Param;
        // An empty stamp passes; a non-empty one must equal SB_AUTHENTICODE_PE_IMAGE_DATA_STAMP
        // byte for byte.
        if (((Simple.getContent() == null ? 0 : Simple.getContent().length) != 0) && !SBUtils.compareContent(((TElASN1SimpleTag)Param).getContent(), TByteArrayConst.assign(SBAuthenticode.SB_AUTHENTICODE_PE_IMAGE_DATA_STAMP))) {
          this.processError(9223, "Invalid PE image stamp", IsRoot);
          return;
        }

        Param = (TElASN1CustomTag)Tag.getField(1);
        if ((Param == null) || !Param.getIsConstrained()) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }
        Seq = (TElASN1ConstrainedTag)Param;

        if (Seq.getCount() < 2) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }
        Param = (TElASN1CustomTag)Seq.getField(0);
        if ((Param == null) || !Param.getIsConstrained()) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }
        // The algorithm identifier must have exactly two children: the OID and its parameters.
        if (((TElASN1ConstrainedTag)Param).getCount() != 2) {
          this.processError(9223, "Invalid authenticode signed data structure", IsRoot);
          return;
        }
        Param = ((TElASN1ConstrainedTag)Param).getField(0);
        if ((Param == null) || (Param.getTagId() != 0x06)) {
          this.processError(9223, "Cannot get signed digest", IsRoot);
          return;
        }
        FFileDigestOID = SBUtils.cloneArray(((TElASN1SimpleTag)Param).getContent());
        FFileDigestAlgorithm = SBAuthenticode.getAuthenticodeDigestAlgorithm(FFileDigestOID);

        Param = (TElASN1CustomTag)Seq.getField(1);
        if ((Param == null) || (Param.getTagId() != 0x04)) {
          this.processError(9223, "Cannot get signed digest", IsRoot);
          return;
        }
        FFileDigest = SBUtils.cloneArray(((TElASN1SimpleTag)Param).getContent());
        // FOwner must be set; the digest is recomputed with the algorithm named in the signed
        // data.
        FActualDigest = FOwner.getDigest(FFileDigestAlgorithm);
      } finally {
        Root = (TElASN1ConstrainedTag) freeObject(Root);
      }

      // The working set is rebuilt from the certificates in the loaded message.
      FCertificates.clear();
      SBAuthenticode.copyCertificates(FMessage.getCertificates(), FCertificates);

      if (FMessage.getSignatureCount() == 0) {
        this.processError(9222, "No authenticode signature", IsRoot);
      }

      Signature = FMessage.getSignature(0);
      FSignatureDigestAlgorithm = Signature.getDigestAlgorithm();
      FSignatureDigestOID = SBConstants.getOIDByHashAlgorithm(FSignatureDigestAlgorithm);

      FSignatureDigest = SBUtils.cloneArray(Signature.getMessageDigest());
      FSigningTime = Signature.getSigningTime();
      FSigningCertificate = this.findSigningCertificate(FCertificates);

      // Only the first value of the opus-info and statement-type attributes is read.
      if (Signature.getSignedAttributesPresent()) {
        I = Signature.getCustomSignedAttributes().findAttribute(TByteArrayConst.assign(SBConstants.SB_OID_SPC_SP_OPUS_INFO));
        if ((I >= 0) && (Signature.getCustomSignedAttributes().getValue(I) != null) && (Signature.getCustomSignedAttributes().getValue(I).getCount() != 0)) {
          this.loadOpusInfo(Signature.getCustomSignedAttributes().getValue(I).getItem(0));
        }

        I = Signature.getCustomSignedAttributes().findAttribute(TByteArrayConst.assign(SBConstants.SB_OID_SPC_STATEMENT_TYPE));
        if ((I >= 0) && (Signature.getCustomSignedAttributes().getValue(I) != null) && (Signature.getCustomSignedAttributes().getValue(I).getCount() != 0)) {
          this.loadStatementType(Signature.getCustomSignedAttributes().getValue(I).getItem(0));
        }
      }

      Signature.setAuthenticodeMode(true);
      // A cryptographically valid signature is downgraded to file-changed when the recomputed
      // digest differs from the signed one, so a file edited after signing reports acvFileChanged.
      switch(Signature.validate().fpcOrdinal()) {
        case 0: {
          if (!SBUtils.compareMem(FActualDigest, FFileDigest)) {
            FValidity = TSBAuthenticodeValidity.acvFileChanged;
          } else {
            FValidity = TSBAuthenticodeValidity.acvValid;
          }
        } break;
        case 1: {
          FValidity = TSBAuthenticodeValidity.acvInvalid;
        } break;
        case 2: {
          FValidity = TSBAuthenticodeValidity.acvNoSigner;
        } break;
        default: {
          FValidity = TSBAuthenticodeValidity.acvCorrupted;
        }
      }

      // A trusted timestamp takes precedence; if it fails to load it is dropped unless
      // defaultExceptionHandler rethrows.
      I = Signature.getCustomUnsignedAttributes().findAttribute(TByteArrayConst.assign(SBConstants.SB_OID_SPC_RFC3161_TIMESTAMP));
      if (I >= 0) {
        FTimestamp = new TElAuthenticodeTimestamp(this, TSBAuthenticodeTimestampType.actTrusted);
        try {
          FTimestamp.loadTrusted(Signature, Signature.getCustomUnsignedAttributes().getValue(I).getItem(0), FCertificates);
        } catch (Exception e) {
          FTimestamp = (TElAuthenticodeTimestamp) freeObject(FTimestamp);
          if (SBUtils.defaultExceptionHandler(e)) throw e;
        }
      }

      // Otherwise the first countersignature with a non-empty signing time that loads as a legacy
      // timestamp is used, and the loop stops there.
      if ((FTimestamp == null) && (Signature.getCountersignatureCount() != 0)) {
        for (I = 0; I <= Signature.getCountersignatureCount() - 1; I++) {
          Countersignature = Signature.getCountersignature(I);
          if (!SBUtils.isEmptyDateTime(Countersignature.getSigningTime())) {
            FTimestamp = new TElAuthenticodeTimestamp(this, TSBAuthenticodeTimestampType.actLegacy);
            try {
              FTimestamp.loadLegacy(Countersignature, Signature.getEncryptedDigest());
              FTimestamp.FData = Countersignature;
              FTimestamp.findSigningCertificate(FCertificates);
              break;
            } catch (Exception e) {
              FTimestamp = (TElAuthenticodeTimestamp) freeObject(FTimestamp);
              if (SBUtils.defaultExceptionHandler(e)) throw e;
            }
          }
        }
      }

      // Stored only on success, and freed later by clear.
      FMessageStream = Stream;
    } catch (Throwable e) {
      // On failure only the message is replaced by an empty one; fields already filled keep their
      // values before the exception propagates.
      FMessage = (TElSignedCMSMessage) freeObject(FMessage);
      FMessage = new TElSignedCMSMessage();
      throw e;
    }
  }

  /**
   * Reads description and URL back from an opus-info value. Any unexpected shape stops parsing
   * quietly and keeps whatever was read so far; the URL is looked for only as the second child,
   * after a description child at index 0.
   */
  protected final void loadOpusInfo(byte[] Buffer) {
    byte[] Content = new byte[0]; // array of Byte
    TElASN1ConstrainedTag Tag = null;
    TElASN1CustomTag Field = null;
    TElASN1CustomTag Param = null;

    if ((Buffer == null ? 0 : Buffer.length) != 0) {
      Tag = TElASN1ConstrainedTag.createInstance();
      try {
        if (!Tag.loadFromBuffer(Buffer) || (Tag.getCount() == 0)) {
          return;
        }

        Field = (TElASN1CustomTag)Tag.getField(0);
        if (!Field.getIsConstrained() || (Field.getTagId() != 0x30)) {
          return;
        }
        Param = (TElASN1CustomTag)((TElASN1ConstrainedTag)Field).getField(0);
        if ((Param == null) || ((Param.getTagId() & 0xFF) != 0xA0) || !Param.getIsConstrained()) {
          return;
        }
        Param = (TElASN1CustomTag)((TElASN1ConstrainedTag)Param).getField(0);

        if (!(Param instanceof TElASN1SimpleTag)) {
          return;
        }
        Content = ((TElASN1SimpleTag)Param).getContent();
        byte[][] ContentRef = new byte[][] { Content };
        // Swaps the big-endian UTF-16 bytes back before decoding them as a wide string.
        SBUtils.swapBigEndianWords(ContentRef);
        Content = ContentRef[0];
        FDescription = SBUtils.wideStringOf(Content);

        Param = (TElASN1CustomTag)((TElASN1ConstrainedTag)Field).getField(1);
        if ((Param == null) || ((Param.getTagId() & 0xFF) != 0xA1)) {
          return;
        }
        Param = (TElASN1CustomTag)((TElASN1ConstrainedTag)Param).getField(0);
        if (!(Param instanceof TElASN1SimpleTag)) {
          return;
        }
        FURL = SBUtils.stringOfBytes(((TElASN1SimpleTag)Param).getContent());
      } finally {
        Tag = (TElASN1ConstrainedTag) freeObject(Tag);
      }
    }
  }

  /**
   * Reads the first OID of a statement-type value into FStatementOID and sets FStatementType when
   * it is the individual or commercial purpose OID; any other OID leaves FStatementType unchanged.
   */
  protected final void loadStatementType(byte[] Buffer) {
    TElASN1ConstrainedTag Tag = null;
    TElASN1CustomTag Field = null;
    TElASN1CustomTag Param = null;

    if ((Buffer == null ? 0 : Buffer.length) != 0) {
      Tag = TElASN1ConstrainedTag.createInstance();
      try {
        if (!Tag.loadFromBuffer(Buffer) || (Tag.getCount() == 0)) {
          return;
        }

        Field = (TElASN1CustomTag)Tag.getField(0);
        if (!Field.getIsConstrained() || (Field.getTagId() != 0x30)) {
          return;
        }

        Param = (TElASN1CustomTag)((TElASN1ConstrainedTag)Field).getField(0);
        if (!(Param instanceof TElASN1SimpleTag)) {
          return;
        }

        FStatementOID = SBUtils.cloneArray(((TElASN1SimpleTag)Param).getContent());
        if (SBUtils.compareContent(FStatementOID, TByteArrayConst.assign(SBConstants.SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE))) {
          FStatementType = TSBAuthenticodeStatementType.acsIndividual;
        } else if (SBUtils.compareContent(FStatementOID, TByteArrayConst.assign(SBConstants.SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE))) {
          FStatementType = TSBAuthenticodeStatementType.acsCommercial;
        }
      } finally {
        Tag = (TElASN1ConstrainedTag) freeObject(Tag);
      }
    }
  }

  /**
   * Records the error in every case; critical errors throw, others only mark the signature
   * corrupted and return, so the caller decides whether parsing continues.
   */
  protected final void processError(int ErrCode, String ErrMessage, boolean Critical) {
    FErrorCode = ErrCode;
    FErrorMessage = ErrMessage;
    if (!Critical) {
      FValidity = TSBAuthenticodeValidity.acvCorrupted;
    } else {
      throw new EElAuthenticodeError(ErrCode, ErrMessage);
    }
  }

  /**
   * Encodes the message after replacing its nested-signature attribute with NestedSignatures (a
   * null or empty list just removes it) and copying FCertificates into the message. Content is
   * written implicitly with definite lengths, optionally followed by zero-to-eight padding bytes.
   */
  protected final byte[] save(TElByteArrayList NestedSignatures, boolean AddPadding) {
    byte[] result = new byte[0]; // array of Byte
    byte[] Padding = new byte[0]; // array of Byte
    int I = 0;

    TElMemoryStream Stream = new TElMemoryStream();
    try {
      // Removing the old attribute first keeps repeated saves from stacking nested-signature
      // attributes.
      I = FMessage.getSignature(0).getCustomUnsignedAttributes().findAttribute(TByteArrayConst.assign(SBConstants.SB_OID_SPC_NESTED_SIGNATURE));
      if (I >= 0) {
        FMessage.getSignature(0).getCustomUnsignedAttributes().remove(I);
      }

      if ((NestedSignatures != null) && (NestedSignatures.getCount() != 0)) {
        I = FMessage.getSignature(0).getCustomUnsignedAttributes().getCount();
        FMessage.getSignature(0).getCustomUnsignedAttributes().setCount(I + 1);
        FMessage.getSignature(0).getCustomUnsignedAttributes().setAttribute(I, TByteArrayConst.assign(SBConstants.SB_OID_SPC_NESTED_SIGNATURE));
        FMessage.getSignature(0).getCustomUnsignedAttributes().getValue(I).assign(NestedSignatures);
      }

      FMessage.getCertificates().clear();
      SBAuthenticode.copyCertificates(FCertificates, FMessage.getCertificates());

      FMessage.setUseImplicitContent(true);
      FMessage.setUseUndefSize(false);
      FMessage.save(Stream);

      if (AddPadding) {
        // Pads up to a multiple of 8: a 13-byte message gets 8 - (21 % 8) = 3 bytes, giving 16,
        // while a 16-byte message gets 8 - (24 % 8) = 8 bytes.
        Padding = (byte[]) system.fpc_setlength_dynarr_generic(Padding, new byte[(int)(8L - (SBStreams.streamSize(Stream) + 8L) % 8L)], false, true);
        if ((Padding == null ? 0 : Padding.length) != 0) {
          SBUtils.fillChar(Padding, 0, (byte)((Padding == null ? 0 : Padding.length) & 0xFF), 0);
        }

        SBStreams.streamWrite(Stream, Padding);
      }

      SBStreams.streamRewind(Stream);
      result = SBStreams.streamReadAll(Stream);
    } finally {
      Stream = (TElMemoryStream) freeObject(Stream);
    }

    return result;
  }

  /**
   * Sets every field to an empty or unknown value and creates the message and certificate storage
   * this object owns.
   */
  public TElAuthenticodeSignature(TElAuthenticodeManager AOwner) {
    super();
    FActualDigest = SBUtils.emptyArray();
    FCertificates = new TElMemoryCertStorage(null);
    FDescription = SBStrUtils.EmptyString;
    FErrorCode = 0;
    FErrorMessage = SBStrUtils.EmptyString;
    FFileDigest = SBUtils.emptyArray();
    FFileDigestAlgorithm = TSBAuthenticodeDigestAlgorithm.acdUnknown;
    FFileDigestOID = SBUtils.emptyArray();
    FMessage = new TElSignedCMSMessage();
    FMessageStream = null;
    FSignatureDigest = SBUtils.emptyArray();
    FSignatureDigestAlgorithm = 0;
    FSignatureDigestOID = SBUtils.emptyArray();
    FSigningCertificate = null;
    FSigningTime = SBUtils.emptyDateTime();
    FStatementOID = SBUtils.emptyArray();
    FStatementType = TSBAuthenticodeStatementType.acsUnknown;
    FTimestamp = null;
    FTimestampPending = false;
    FTimestampPendingType = TSBAuthenticodeTimestampType.actLegacy;
    FURL = SBStrUtils.EmptyString;
    FValidity = TSBAuthenticodeValidity.acvUnknown;
    FOwner = AOwner;
  }

  /**
   * Clears state first so the timestamp and stored stream are freed, then frees the message and
   * certificate storage it owns.
   */
  @Override
  public void Destroy() {
    this.clear();
    FMessage = (TElSignedCMSMessage) freeObject(FMessage);
    FCertificates = (TElMemoryCertStorage) freeObject(FCertificates);
    FOwner = null;
    super.Destroy();
  }

  /**
   * Returns the stored array itself, so a caller changing it changes this object's digest.
   */
  public byte[] getActualDigest() {
    byte[] result = new byte[0]; // array of Byte
    result = FActualDigest;
    return result;
  }

  public TElMemoryCertStorage getCertificates() {
    TElMemoryCertStorage result = null;
    result = FCertificates;
    return result;
  }

  public String getDescription() {
    String result = "";
    result = FDescription;
    return result;
  }

  public int getErrorCode() {
    int result = 0;
    result = FErrorCode;
    return result;
  }

  public String getErrorMessage() {
    String result = "";
    result = FErrorMessage;
    return result;
  }

  public byte[] getFileDigest() {
    byte[] result = new byte[0]; // array of Byte
    result = FFileDigest;
    return result;
  }

  public TSBAuthenticodeDigestAlgorithm getFileDigestAlgorithm() {
    TSBAuthenticodeDigestAlgorithm result = TSBAuthenticodeDigestAlgorithm.acdUnknown;
    result = FFileDigestAlgorithm;
    return result;
  }

  public byte[] getFileDigestOID() {
    byte[] result = new byte[0]; // array of Byte
    result = FFileDigestOID;
    return result;
  }

  public byte[] getSignatureDigest() {
    byte[] result = new byte[0]; // array of Byte
    result = FSignatureDigest;
    return result;
  }

  public int getSignatureDigestAlgorithm() {
    int result = 0;
    result = FSignatureDigestAlgorithm;
    return result;
  }

  public byte[] getSignatureDigestOID() {
    byte[] result = new byte[0]; // array of Byte
    result = FSignatureDigestOID;
    return result;
  }

  public TElX509Certificate getSigningCertificate() {
    TElX509Certificate result = null;
    result = FSigningCertificate;
    return result;
  }

  public Date getSigningTime() {
    Date result = null;
    result = FSigningTime;
    return result;
  }

  public byte[] getStatementOID() {
    byte[] result = new byte[0]; // array of Byte
    result = FStatementOID;
    return result;
  }

  public TSBAuthenticodeStatementType getStatementType() {
    TSBAuthenticodeStatementType result = TSBAuthenticodeStatementType.acsUnknown;
    result = FStatementType;
    return result;
  }

  public TElAuthenticodeTimestamp getTimestamp() {
    TElAuthenticodeTimestamp result = null;
    result = FTimestamp;
    return result;
  }

  public String getURL() {
    String result = "";
    result = FURL;
    return result;
  }

  public TSBAuthenticodeValidity getValidity() {
    TSBAuthenticodeValidity result = TSBAuthenticodeValidity.acvUnknown;
    result = FValidity;
    return result;
  }

  /**
   * Leaves every field at its Java default, including null message and certificate storage, so
   * methods that use them need the owner constructor.
   */
  public TElAuthenticodeSignature() {
    super();
  }
  
  /**
   * Unlike setIndex, this needs an owner and does not check for one.
   */
  public final void move(int NewIndex) {
    FOwner.moveSignature(this, NewIndex);
  }

  public final void remove() {
    if (FOwner != null) {
      FOwner.removeSignature(this);
    }
  }

  /**
   * First step of timestamping: builds a legacy request (ordinal 0) or a trusted hash (ordinal 1)
   * from signature 0 and returns it for sending to a timestamp server. Throws when a timestamp is
   * already attached, for any other type, or when the request comes out empty; a failure leaves no
   * timestamp pending.
   */
  public final byte[] startTimestamp(TSBAuthenticodeTimestampType TimestampType) {
    byte[] result = new byte[0]; // array of Byte

    if (FTimestamp != null) {
      throw new EElAuthenticodeError(9226, "Cannot change a timestamped signature, remove the timestamp first");
    }

    FTimestampPending = false;

    switch(TimestampType.fpcOrdinal()) {
      case 0: {
        result = this.createLegacyTimestampRequest();
      } break;
      case 1: {
        result = this.createTrustedTimestampRequest();
      } break;
      default: {
        throw new EElAuthenticodeError(9217, "Invalid argument value");
      }
    }

    if ((result == null ? 0 : result.length) != 0) {
      FTimestampPending = true;
      FTimestampPendingType = TimestampType;
    } else {
      throw new EElAuthenticodeError(9227, "Failed to generate a timestamp request");
    }

    return result;
  }

  /**
   * Second step: attaches the server reply using the kind recorded by startTimestamp, and throws
   * when a timestamp is already attached or nothing is pending.
   */
  public final void completeTimestamp(byte[] TimestampResponse) {
    if (FTimestamp != null) {
      throw new EElAuthenticodeError(9226, "Cannot change a timestamped signature, remove the timestamp first");
    }

    if (!FTimestampPending) {
      throw new EElAuthenticodeError(9229, "No pending timestamp; call StartTimestamp method first");
    }
    // An ordinal other than 0 or 1 attaches nothing yet still clears the pending flag.
    switch(FTimestampPendingType.fpcOrdinal()) {
      case 0: {
        FTimestamp = this.completeLegacyTimestamp(TimestampResponse);
      } break;
      case 1: {
        FTimestamp = this.completeTrustedTimestamp(TimestampResponse);
      }
    }

    // Reached only when completion did not throw, so a failed reply leaves the request pending and
    // another response can be passed in.
    FTimestampPending = false;
  }

  /**
   * Drops only the pending request; an attached timestamp is not touched.
   */
  public final void cancelTimestamp() {
    FTimestampPending = false;
  }

  /**
   * Detaches the timestamp from signature 0, frees it and removes every tagged certificate from
   * FCertificates; save then rewrites the message certificates without them. Does nothing when no
   * timestamp is attached.
   */
  public final void removeTimestamp() {
    int I = 0;
    TElX509Certificate Cert = null;

    if (FTimestamp == null) {
      return;
    }

    if (FTimestamp.getTimestampType().fpcOrdinal() == 0) {
      I = 0;
      while (FMessage.getSignature(0).getCountersignatureCount() > I) {
        // The legacy countersignature is matched by reference to the object kept in FData, and
        // only the first match is removed.
        if (FMessage.getSignature(0).getCountersignature(I) == FTimestamp.FData) {
          FMessage.getSignature(0).removeCountersignature(I);
          break;
        }

        I++;
      }
    } else if (FTimestamp.getTimestampType().fpcOrdinal() == 1) {
      // The whole trusted-timestamp attribute goes, including every value it holds.
      I = FMessage.getSignature(0).getCustomUnsignedAttributes().findAttribute(TByteArrayConst.assign(SBConstants.SB_OID_SPC_RFC3161_TIMESTAMP));
      if (I >= 0) {
        FMessage.getSignature(0).getCustomUnsignedAttributes().remove(I);
      }
    }

    FTimestamp = (TElAuthenticodeTimestamp) freeObject(FTimestamp);

    // Drop the certificates that were added together with the timestamp
    I = 0;
    // The index advances only when nothing is removed, since removal shifts later entries down.
    while (FCertificates.getCount() > I) {
      Cert = FCertificates.getCertificate(I);
      if (Cert.getTag() == SBAuthenticode.AuthenticodeTagMark) {
        FCertificates.remove(I);
      } else {
        I++;
      }
    }
  }

  /**
   * Called once from the static initializer; the body is empty.
   */
  public static void fpc_init_typed_consts_helper() {
  }
}
