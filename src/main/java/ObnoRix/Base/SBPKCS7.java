package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class SBPKCS7 {
  public static TByteArrayConst SB_OID_PKCS7_DATA = new TByteArrayConst();
  public static TByteArrayConst SB_OID_PKCS7_SIGNED_DATA = new TByteArrayConst();
  public static TByteArrayConst SB_OID_PKCS7_ENVELOPED_DATA = new TByteArrayConst();
  public static TByteArrayConst SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA = new TByteArrayConst();
  public static TByteArrayConst SB_OID_PKCS7_DIGESTED_DATA = new TByteArrayConst();
  public static TByteArrayConst SB_OID_PKCS7_ENCRYPTED_DATA = new TByteArrayConst();
  public static TByteArrayConst SB_OID_PKCS7_AUTHENTICATED_DATA = new TByteArrayConst();
  public static TByteArrayConst SB_OID_PKCS7_COMPRESSED_DATA = new TByteArrayConst();
  public static TByteArrayConst SB_OID_PKCS7_TIMESTAMPED_DATA = new TByteArrayConst();
  public static TByteArrayConst SB_OID_PKCS7_COMPRESSION_ZLIB = new TByteArrayConst();
  static final String SB_OID_PKCS7_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0001";
  static final String SB_OID_PKCS7_SIGNED_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0002";
  static final String SB_OID_PKCS7_ENVELOPED_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0003";
  static final String SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0004";
  static final String SB_OID_PKCS7_DIGESTED_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0005";
  static final String SB_OID_PKCS7_ENCRYPTED_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0006";
  static final String SB_OID_PKCS7_AUTHENTICATED_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0010\u0001\u0002";
  static final String SB_OID_PKCS7_COMPRESSED_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0010\u0001\u0009";
  static final String SB_OID_PKCS7_TIMESTAMPED_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0010\u0001\u001f";
  static final String SB_OID_PKCS7_COMPRESSION_ZLIB_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0010\u0003\u0008";
  
  /**
   * Base error message for the SBPKCS7 module.
   */
  static final String sPKCS7Error = "";
  
  /**
   * Checks whether specified ContentInfo is valid and extracts the Content
   * from it.
   * @param Tag The ContentInfo tag.
   * @param Buffer Content buffer.
   * @param Size Expected content size.
   * @param ContentType Content type of the ContentInfo.
   * @return true if success; otherwise, false.
   */
  public static final boolean processContentInfo(TElASN1ConstrainedTag Tag, byte[][] Buffer, int[] Size, byte[][] ContentType) {
    boolean result = false;
    result = false;
    // check overall format;
    if (((int) Tag.getTagId() & 0xff) != 48) return result;
    if (Tag.getCount() >= 1 && Tag.getCount() <= 2) {
      // Get contentType
      if (Tag.getField(0).getIsConstrained() || ((int) Tag.getField(0).getTagId() & 0xff) != 6) return result;
      ContentType[0] = ((TElASN1SimpleTag) (Tag.getField(0))).getContent();
      // Get content
      if (Tag.getCount() == 2) {
        if (!Tag.getField(1).getIsConstrained() || ((int) Tag.getField(1).getTagId() & 0xff) != 0xa0 || ((TElASN1ConstrainedTag) (Tag.getField(1))).getCount() < 1) return result;
        if (!((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0).getIsConstrained()) {
          if ((((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).getContent() != null ? ((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).getContent().length : 0) > Size[0]) {
            Size[0] = (((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).getContent() != null ? ((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).getContent().length : 0);
            return result;
          }
          Size[0] = (((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).getContent() != null ? ((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).getContent().length : 0);
          SBUtils.sbMove(((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).getContent(), 0, Buffer[0], 0, Size[0]);
        } else {
          if ((((int) ((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0).getTagNum() & 0xff) != 4))
            return ((TElASN1ConstrainedTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).saveToBuffer(Buffer, Size);
          else
            return ((TElASN1ConstrainedTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).saveContentToBuffer(Buffer, Size);
        }
      } else {
        Size[0] = 0;
      }
      result = true;
    } else result = false;
    return result;
  }
  
  /**
   * Checks whether specified ContentInfo is valid and extracts the Content
   * from it.
   * @param Tag The ContentInfo tag.
   * @param PKCS7Data PKCS7 data store object.
   * @param ContentType Content type as specified in encapsulated info.
   * @return true if success; otherwise, false.
   */
  public static final boolean processContentInfo(TElASN1ConstrainedTag Tag, TObject PKCS7Data, byte[][] ContentType) {
    byte[] Buf = new byte[0];
    byte[] RawBuf = new byte[0];
    boolean result = false;
    int Size = 0;
    byte[][] bufRef = new byte[1][];
    int[] sizeRef = new int[1];
    result = false;
    // check overall format
    if (((int) Tag.getTagId() & 0xff) != 48) return result;
    // Get contentType
    if (Tag.getCount() >= 1 && Tag.getCount() <= 2) {
      if (Tag.getField(0).getIsConstrained() || ((int) Tag.getField(0).getTagId() & 0xff) != 6) return result;
      ContentType[0] = ((TElASN1SimpleTag) (Tag.getField(0))).getContent();
      // Get content
      if (Tag.getCount() == 2) {
        if (!Tag.getField(1).getIsConstrained() || ((int) Tag.getField(1).getTagId() & 0xff) != 0xa0 || ((TElASN1ConstrainedTag) (Tag.getField(1))).getCount() < 1) return result;
        if (!((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0).getIsConstrained()) {
          if (PKCS7Data instanceof TElPKCS7AuthenticatedData)
            ((TElPKCS7AuthenticatedData) (PKCS7Data)).addContentPart(((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).getDataSource());
          else if (PKCS7Data instanceof TElPKCS7SignedData) {
            ((TElPKCS7SignedData) (PKCS7Data)).FIsMultipart = false;
            ((TElPKCS7SignedData) (PKCS7Data)).addContentPart(((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).getDataSource());
          } else if (PKCS7Data instanceof TElPKCS7DigestedData) return false;
        } else {
          Size = 0;
          bufRef[0] = RawBuf;
          sizeRef[0] = Size;
          (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0)).saveToBuffer(bufRef, sizeRef);
          RawBuf = bufRef[0];
          Size = sizeRef[0];
          RawBuf = (byte[]) system.fpc_setlength_dynarr_generic(RawBuf, new byte[Size], false, true);
          bufRef[0] = RawBuf;
          sizeRef[0] = Size;
          (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0)).saveToBuffer(bufRef, sizeRef);
          RawBuf = bufRef[0];
          Size = sizeRef[0];
          RawBuf = (byte[]) system.fpc_setlength_dynarr_generic(RawBuf, new byte[Size], false, true);
          if ((((int) ((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0).getTagNum() & 0xff) != 4)) {
            Buf = SBUtils.cloneArray(RawBuf);
          } else {
            Size = 0;
            bufRef[0] = Buf;
            sizeRef[0] = Size;
            ((TElASN1ConstrainedTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).saveContentToBuffer(bufRef, sizeRef);
            Buf = bufRef[0];
            Size = sizeRef[0];
            Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
            bufRef[0] = Buf;
            sizeRef[0] = Size;
            ((TElASN1ConstrainedTag) (((TElASN1ConstrainedTag) (Tag.getField(1))).getField(0))).saveContentToBuffer(bufRef, sizeRef);
            Buf = bufRef[0];
            Size = sizeRef[0];
            Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
          }
          if (PKCS7Data instanceof TElPKCS7AuthenticatedData)
            ((TElPKCS7AuthenticatedData) (PKCS7Data)).addContentPart(Buf, 0, Size);
          else if (PKCS7Data instanceof TElPKCS7SignedData) {
            ((TElPKCS7SignedData) (PKCS7Data)).addContentPart(Buf, 0, Size);
            ((TElPKCS7SignedData) (PKCS7Data)).FRawMultipartContent = SBUtils.cloneArray(RawBuf);
            ((TElPKCS7SignedData) (PKCS7Data)).FIsMultipart = true;
          } else if (PKCS7Data instanceof TElPKCS7DigestedData) return false;
          bufRef[0] = Buf;
          SBUtils.releaseArray(bufRef);
          Buf = bufRef[0];
          bufRef[0] = RawBuf;
          SBUtils.releaseArray(bufRef);
          RawBuf = bufRef[0];
        }
      } else {
        Size = 0;
      }
      result = true;
    } else result = false;
    return result;
  }
  
  /**
   * Stores SignerInfo items to ASN
   * @param Tag The SignerInfo tag.
   * @param Signer Signer object.
   */
  public static final void saveSignerInfo(TElASN1ConstrainedTag Tag, TElPKCS7Signer Signer) {
    TElASN1SimpleTag STag = null;
    TElASN1ConstrainedTag CTag = null;
    Tag.setTagId((byte) 48);
    STag = ((TElASN1SimpleTag) (Tag.getField(Tag.addField(false))));
    STag.setTagId((byte) 2);
    if (Signer.FIssuer.getIssuerType().fpcOrdinal() != 0) {
      (Signer).FVersion = (byte) (3);
    } else {
      (Signer).FVersion = (byte) (1);
    }
    STag.setContent(SBUtils.getByteArrayFromByte((byte) ((0xFF & (Signer.FVersion)) & 0xff)));
    if (Signer.FVersion != 1) {
      STag = ((TElASN1SimpleTag) (Tag.getField(Tag.addField(false))));
      STag.setTagId((byte) 128);
      STag.setContent(Signer.FIssuer.getSubjectKeyIdentifier());
    } else {
      CTag = ((TElASN1ConstrainedTag) (Tag.getField(Tag.addField(true))));
      saveIssuerAndSerialNumber(CTag, Signer.FIssuer);
    }
    CTag = ((TElASN1ConstrainedTag) (Tag.getField(Tag.addField(true))));
    SBPKCS7Utils.saveAlgorithmIdentifier(CTag, Signer.FDigestAlgorithm, null, (byte) 0, true);
    if (Signer.FAuthenticatedAttributes.getCount() > 0) {
      CTag = ((TElASN1ConstrainedTag) (Tag.getField(Tag.addField(true))));
      SBPKCS7Utils.saveAttributes(CTag, Signer.FAuthenticatedAttributes, (byte) 0x31);
      CTag.setTagId((byte) 0xa0);
    }
    CTag = ((TElASN1ConstrainedTag) (Tag.getField(Tag.addField(true))));
    SBPKCS7Utils.saveAlgorithmIdentifier(CTag, Signer.FDigestEncryptionAlgorithm, Signer.FDigestEncryptionAlgorithmParams, (byte) 0, Signer.FWriteNullInDigestEncryptionAlgID);
    STag = ((TElASN1SimpleTag) (Tag.getField(Tag.addField(false))));
    STag.setTagId((byte) 4);
    STag.setContent(SBUtils.cloneArray(Signer.FEncryptedDigest));
    if (Signer.FUnauthenticatedAttributes.getCount() > 0) {
      CTag = ((TElASN1ConstrainedTag) (Tag.getField(Tag.addField(true))));
      SBPKCS7Utils.saveAttributes(CTag, Signer.FUnauthenticatedAttributes, (byte) 0x31);
      CTag.setTagId((byte) 0xa1);
    }
  }
  
  /**
   * Reads SignerInfo from the ASN tag
   * @param Tag The SignerInfo tag.
   * @param SignerInfo Signer object to set with the values from Tag.
   * @return 0 or an error code.
   */
  public static final int processSignerInfo(TElASN1CustomTag Tag, TElPKCS7Signer SignerInfo) {
    $SBPKCS7$$_fpc_nestedvars$668 $nestedFrame = new $SBPKCS7$$_fpc_nestedvars$668();
    $nestedFrame.$hiddenBuf = new byte[0];
    int result = 0;
    int CurrentTagIndex = 0;
    byte[][] bufRef = new byte[1][];
    byte[][] paramsRef = new byte[1][];
    int[] sizeRef = new int[1];
    $nestedFrame.$hiddenSz = 0;
    $nestedFrame.SignerInfo = SignerInfo;
    processSignerInfoClear($nestedFrame);
    $nestedFrame.Sz = 0;
    bufRef[0] = $nestedFrame.Buf;
    sizeRef[0] = $nestedFrame.Sz;
    Tag.saveToBuffer(bufRef, sizeRef);
    $nestedFrame.Buf = bufRef[0];
    $nestedFrame.Sz = sizeRef[0];
    $nestedFrame.Buf = (byte[]) system.fpc_setlength_dynarr_generic($nestedFrame.Buf, new byte[$nestedFrame.Sz], false, true);
    bufRef[0] = $nestedFrame.Buf;
    sizeRef[0] = $nestedFrame.Sz;
    Tag.saveToBuffer(bufRef, sizeRef);
    $nestedFrame.Buf = bufRef[0];
    $nestedFrame.Sz = sizeRef[0];
    $nestedFrame.Buf = (byte[]) system.fpc_setlength_dynarr_generic($nestedFrame.Buf, new byte[$nestedFrame.Sz], false, true);
    (SignerInfo).FEncodedValue = SBUtils.cloneArray($nestedFrame.Buf);
    ($nestedFrame.SignerInfo).FAuthenticatedAttributes.setCount(0);
    ($nestedFrame.SignerInfo).FUnauthenticatedAttributes.setCount(0);
    ($nestedFrame.SignerInfo).FArchivalEncodedValue = SBUtils.emptyArray();
    do {
      if (!Tag.getIsConstrained() || ((int) Tag.getTagId() & 0xff) != 48) result = 7699;
      else if (((TElASN1ConstrainedTag) Tag).getCount() < 5) result = 7699;
      else {
        if (((TElASN1ConstrainedTag) Tag).getField(0).getIsConstrained() || ((int) ((TElASN1ConstrainedTag) Tag).getField(0).getTagId() & 0xff) != 2) result = 7699;
        else {
          // checking if the version has correct value
          if (!SBUtils.compareContent((((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag).getField(0)).getContent()), SBUtils.getByteArrayFromByte((byte) 1)) && !SBUtils.compareContent((((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag).getField(0)).getContent()), SBUtils.getByteArrayFromByte((byte) 3)) && !SBUtils.compareContent((((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag).getField(0)).getContent()), SBUtils.getByteArrayFromByte((byte) 0))) result = 7698;
          else {
            processSignerInfoAppendTagToArchivalEncodedValue($nestedFrame, ((TElASN1ConstrainedTag) Tag).getField(0));
            $nestedFrame.Sz = 0;
            bufRef[0] = ($nestedFrame.SignerInfo).FContent;
            sizeRef[0] = $nestedFrame.Sz;
            Tag.saveToBuffer(bufRef, sizeRef);
            ($nestedFrame.SignerInfo).FContent = bufRef[0];
            $nestedFrame.Sz = sizeRef[0];
            ($nestedFrame.SignerInfo).FContent = (byte[]) system.fpc_setlength_dynarr_generic(($nestedFrame.SignerInfo).FContent, new byte[$nestedFrame.Sz], false, true);
            bufRef[0] = ($nestedFrame.SignerInfo).FContent;
            sizeRef[0] = $nestedFrame.Sz;
            Tag.saveToBuffer(bufRef, sizeRef);
            ($nestedFrame.SignerInfo).FContent = bufRef[0];
            $nestedFrame.Sz = sizeRef[0];
            ($nestedFrame.SignerInfo).FContent = (byte[]) system.fpc_setlength_dynarr_generic(($nestedFrame.SignerInfo).FContent, new byte[$nestedFrame.Sz], false, true);
            result = -1;
            if (!((TElASN1ConstrainedTag) Tag).getField(1).checkType((byte) 48, true)) {
              if ((((TElASN1ConstrainedTag) Tag).getField(1)).checkType((byte) 128, false)) {
                ($nestedFrame.SignerInfo).FVersion = (byte) (3);
                ($nestedFrame.SignerInfo).FIssuer.setSubjectKeyIdentifier(((TElASN1SimpleTag) (((TElASN1ConstrainedTag) Tag).getField(1))).getContent());
                ($nestedFrame.SignerInfo).FIssuer.setIssuerType(TSBPKCS7IssuerType .itSubjectKeyIdentifier);
                result = 0;
              }
            } else {
              ($nestedFrame.SignerInfo).FVersion = (byte) (1);
              result = processIssuerAndSerialNumber(((TElASN1ConstrainedTag) Tag).getField(1), ($nestedFrame.SignerInfo).FIssuer);
            }
            if (result != 0) break;
            processSignerInfoAppendTagToArchivalEncodedValue($nestedFrame, ((TElASN1ConstrainedTag) Tag).getField(1));
            // now process the algID
            bufRef[0] = ($nestedFrame.SignerInfo).FDigestAlgorithm;
            paramsRef[0] = ($nestedFrame.SignerInfo).FDigestAlgorithmParams;
            result = SBPKCS7Utils.processAlgorithmIdentifier(((TElASN1ConstrainedTag) Tag).getField(2), bufRef, paramsRef, false);
            ($nestedFrame.SignerInfo).FDigestAlgorithm = bufRef[0];
            ($nestedFrame.SignerInfo).FDigestAlgorithmParams = paramsRef[0];
            if (result != 0) break;
            processSignerInfoAppendTagToArchivalEncodedValue($nestedFrame, ((TElASN1ConstrainedTag) Tag).getField(2));
            // process if AuthAttributes exists
            CurrentTagIndex = 3;
            if (((TElASN1ConstrainedTag) Tag).getField(3).getIsConstrained() && ((int) ((TElASN1ConstrainedTag) Tag).getField(3).getTagId() & 0xff) == 0xa0) {
              result = SBPKCS7Utils.processAttributes(((TElASN1ConstrainedTag) Tag).getField(3), ($nestedFrame.SignerInfo).FAuthenticatedAttributes);
              if (result != 0) return result;
              $nestedFrame.Sz = 0;
              ($nestedFrame.SignerInfo).FAuthenticatedAttributesPlain = (byte[]) system.fpc_setlength_dynarr_generic(($nestedFrame.SignerInfo).FAuthenticatedAttributesPlain, new byte[$nestedFrame.Sz], false, true);
              bufRef[0] = ($nestedFrame.SignerInfo).FAuthenticatedAttributesPlain;
              sizeRef[0] = $nestedFrame.Sz;
              ((TElASN1CustomTag) (((TElASN1ConstrainedTag) Tag).getField(3))).saveToBuffer(bufRef, sizeRef);
              ($nestedFrame.SignerInfo).FAuthenticatedAttributesPlain = bufRef[0];
              $nestedFrame.Sz = sizeRef[0];
              ($nestedFrame.SignerInfo).FAuthenticatedAttributesPlain = (byte[]) system.fpc_setlength_dynarr_generic(($nestedFrame.SignerInfo).FAuthenticatedAttributesPlain, new byte[$nestedFrame.Sz], false, true);
              bufRef[0] = ($nestedFrame.SignerInfo).FAuthenticatedAttributesPlain;
              sizeRef[0] = $nestedFrame.Sz;
              ((TElASN1CustomTag) (((TElASN1ConstrainedTag) Tag).getField(3))).saveToBuffer(bufRef, sizeRef);
              ($nestedFrame.SignerInfo).FAuthenticatedAttributesPlain = bufRef[0];
              $nestedFrame.Sz = sizeRef[0];
              (($nestedFrame.SignerInfo).FAuthenticatedAttributesPlain)[0] = 0x31;
              CurrentTagIndex = 4;
              processSignerInfoAppendTagToArchivalEncodedValue($nestedFrame, ((TElASN1ConstrainedTag) Tag).getField(3));
            }
            // Now process the DigestEncryption algorithm
            bufRef[0] = ($nestedFrame.SignerInfo).FDigestEncryptionAlgorithm;
            paramsRef[0] = ($nestedFrame.SignerInfo).FDigestEncryptionAlgorithmParams;
            result = SBPKCS7Utils.processAlgorithmIdentifier(((TElASN1CustomTag) ((TElASN1ConstrainedTag) Tag).getField(CurrentTagIndex)), bufRef, paramsRef, false);
            ($nestedFrame.SignerInfo).FDigestEncryptionAlgorithm = bufRef[0];
            ($nestedFrame.SignerInfo).FDigestEncryptionAlgorithmParams = paramsRef[0];
            if (result != 0) break;
            // whether NULL presents in DigestEncAlgID
            {
              TElPKCS7Signer with0 = $nestedFrame.SignerInfo;
              if (((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) Tag).getField(CurrentTagIndex)).getCount() <= 1) with0.FWriteNullInDigestEncryptionAlgID = false;
              else with0.FWriteNullInDigestEncryptionAlgID = true;
            }
            processSignerInfoAppendTagToArchivalEncodedValue($nestedFrame, ((TElASN1ConstrainedTag) Tag).getField(CurrentTagIndex));
            CurrentTagIndex++;
            if (((TElASN1ConstrainedTag) Tag).getCount() <= CurrentTagIndex) {
              result = 7699;
              break;
            }
            // Now process the encrypted digest
            if (((TElASN1ConstrainedTag) Tag).getField(CurrentTagIndex).getIsConstrained() || ((int) ((TElASN1ConstrainedTag) Tag).getField(CurrentTagIndex).getTagId() & 0xff) != 4) {
              result = 7699;
              break;
            }
            ($nestedFrame.SignerInfo).FEncryptedDigest = (((TElASN1SimpleTag) (((TElASN1ConstrainedTag) Tag).getField(CurrentTagIndex))).getContent());
            processSignerInfoAppendTagToArchivalEncodedValue($nestedFrame, ((TElASN1ConstrainedTag) Tag).getField(CurrentTagIndex));
            CurrentTagIndex++;
            if (((TElASN1ConstrainedTag) Tag).getCount() <= CurrentTagIndex) break;
            // Now process Unauth Attributes if any
            if (((TElASN1ConstrainedTag) Tag).getField(CurrentTagIndex).getIsConstrained() && ((int) ((TElASN1ConstrainedTag) Tag).getField(CurrentTagIndex).getTagId() & 0xff) == 0xa1) {
              result = SBPKCS7Utils.processAttributes(((TElASN1ConstrainedTag) Tag).getField(CurrentTagIndex), ($nestedFrame.SignerInfo).FUnauthenticatedAttributes);
              if (result != 0) return result;
            }
            result = 0;
          }
        }
      }
      break;
    }while(true);
    return result;
  }
  
  public static final void processSignerInfoAppendTagToArchivalEncodedValue($SBPKCS7$$_fpc_nestedvars$668 $parentFrame, TElASN1CustomTag CustomTag) {
    byte[][] bufRef = new byte[1][];
    int[] sizeRef = new int[1];
    $parentFrame.Sz = 0;
    bufRef[0] = $parentFrame.Buf;
    sizeRef[0] = $parentFrame.Sz;
    CustomTag.saveToBuffer(bufRef, sizeRef);
    $parentFrame.Buf = bufRef[0];
    $parentFrame.Sz = sizeRef[0];
    $parentFrame.Buf = (byte[]) system.fpc_setlength_dynarr_generic($parentFrame.Buf, new byte[$parentFrame.Sz], false, true);
    bufRef[0] = $parentFrame.Buf;
    sizeRef[0] = $parentFrame.Sz;
    CustomTag.saveToBuffer(bufRef, sizeRef);
    $parentFrame.Buf = bufRef[0];
    $parentFrame.Sz = sizeRef[0];
    $parentFrame.Buf = (byte[]) system.fpc_setlength_dynarr_generic($parentFrame.Buf, new byte[$parentFrame.Sz], false, true);
    ($parentFrame.SignerInfo).FArchivalEncodedValue = SBUtils.sbConcatArrays(($parentFrame.SignerInfo).FArchivalEncodedValue, $parentFrame.Buf);
  }
  
  public static final void processSignerInfoAppendAttributeToArchivalEncodedValue($SBPKCS7$$_fpc_nestedvars$668 $parentFrame, byte[] AttrOID, byte[] AttrValue) {
    byte[] Buffer = new byte[0];
    byte[][] bufRef = new byte[1][];
    int[] sizeRef = new int[1];
    TElASN1SimpleTag CustomTag = TElASN1SimpleTag.createInstance();
    try {
      CustomTag.setContent(AttrOID);
      CustomTag.setTagId((byte) 6);
      $parentFrame.Sz = 0;
      bufRef[0] = Buffer;
      sizeRef[0] = $parentFrame.Sz;
      CustomTag.saveToBuffer(bufRef, sizeRef);
      Buffer = bufRef[0];
      $parentFrame.Sz = sizeRef[0];
      Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[$parentFrame.Sz], false, true);
      bufRef[0] = Buffer;
      sizeRef[0] = $parentFrame.Sz;
      CustomTag.saveToBuffer(bufRef, sizeRef);
      Buffer = bufRef[0];
      $parentFrame.Sz = sizeRef[0];
      Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[$parentFrame.Sz], false, true);
      ($parentFrame.SignerInfo).FArchivalEncodedValue = SBUtils.sbConcatArrays(($parentFrame.SignerInfo).FArchivalEncodedValue, Buffer);
      CustomTag.setContent(SBUtils.cloneArray(AttrValue));
      CustomTag.setTagId((byte) 0x31);
      $parentFrame.Sz = 0;
      bufRef[0] = Buffer;
      sizeRef[0] = $parentFrame.Sz;
      CustomTag.saveToBuffer(bufRef, sizeRef);
      Buffer = bufRef[0];
      $parentFrame.Sz = sizeRef[0];
      Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[$parentFrame.Sz], false, true);
      bufRef[0] = Buffer;
      sizeRef[0] = $parentFrame.Sz;
      CustomTag.saveToBuffer(bufRef, sizeRef);
      Buffer = bufRef[0];
      $parentFrame.Sz = sizeRef[0];
      Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[$parentFrame.Sz], false, true);
      ($parentFrame.SignerInfo).FArchivalEncodedValue = SBUtils.sbConcatArrays(($parentFrame.SignerInfo).FArchivalEncodedValue, Buffer);
    } finally {
      Object[] tagRef = new Object[] { CustomTag };
      SBUtils.freeAndNil(tagRef);
      CustomTag = (TElASN1SimpleTag) tagRef[0];
    }
  }
  
  public static final void processSignerInfoClear($SBPKCS7$$_fpc_nestedvars$668 $parentFrame) {
    {
      TElPKCS7Signer with0 = $parentFrame.SignerInfo;
      (with0).FVersion = (byte) (0);
      (with0).FIssuer.getIssuer().clear();
      (with0).FIssuer.setSerialNumber(SBUtils.emptyArray());
      (with0).FIssuer.setSubjectKeyIdentifier(SBUtils.emptyArray());
      (with0).FDigestAlgorithm = SBUtils.emptyArray();
      (with0).FDigestAlgorithmParams = SBUtils.emptyArray();
      (with0).FAuthenticatedAttributes.setCount(0);
      (with0).FUnauthenticatedAttributes.setCount(0);
      (with0).FDigestEncryptionAlgorithm = SBUtils.emptyArray();
      (with0).FDigestEncryptionAlgorithmParams = SBUtils.emptyArray();
      (with0).FEncryptedDigest = SBUtils.emptyArray();
      (with0).FAuthenticatedAttributesPlain = SBUtils.emptyArray();
      (with0).FContent = SBUtils.emptyArray();
      (with0).FEncodedValue = SBUtils.emptyArray();
      (with0).FArchivalEncodedValue = SBUtils.emptyArray();
    }
  }
  
  /**
   * Raises an error unless ErrorCode is 0.
   */
  public static final void raisePKCS7Error(int ErrorCode) {
    if (ErrorCode == 0) return;
    throw SBPKCS7.<RuntimeException>rethrowUnchecked(new EElPKCS7Error(ErrorCode, "", ErrorCode));
  }
  
  /**
   * Writes the Issuer certificate data to the ASN1 structure
   * @param Tag The IssuerAndSerialNumber tag.
   * @param Issuer Issuer to set.
   */
  static final void saveIssuerAndSerialNumber(TElASN1ConstrainedTag Tag, TElPKCS7Issuer Issuer) {
    TElASN1ConstrainedTag CTag = null;
    TElASN1ConstrainedTag CInnerTag = null;
    TElASN1ConstrainedTag CTagSet = null;
    TElASN1SimpleTag STag = null;
    int I = 0;
    int PrevGroup = 0;
    Tag.setTagId((byte) 48);
    CTag = ((TElASN1ConstrainedTag) (Tag.getField(Tag.addField(true))));
    CTag.setTagId((byte) 48);
    PrevGroup = -1;
    CTagSet = null;
    for (I = 0; I <= Issuer.getIssuer().getCount() - 1; I++) {
      // Make new set if group or initial
      if (Issuer.getIssuer().getGroup(I) != PrevGroup || CTagSet == null) {
        CTagSet = ((TElASN1ConstrainedTag) (CTag.getField(CTag.addField(true))));
        CTagSet.setTagId((byte) 0x31);
        PrevGroup = Issuer.getIssuer().getGroup(I);
      }
      CInnerTag = ((TElASN1ConstrainedTag) (CTagSet.getField(CTagSet.addField(true))));
      CInnerTag.setTagId((byte) 48);
      STag = ((TElASN1SimpleTag) (CInnerTag.getField(CInnerTag.addField(false))));
      STag.setTagId((byte) 6);
      STag.setContent(SBUtils.cloneArray(Issuer.getIssuer().getOID(I)));
      STag = ((TElASN1SimpleTag) (CInnerTag.getField(CInnerTag.addField(false))));
      STag.setTagId((byte) (Issuer.getIssuer().getTag(I) & 0xff));
      STag.setContent(SBUtils.cloneArray(Issuer.getIssuer().getValue(I)));
    }
    STag = ((TElASN1SimpleTag) (Tag.getField(Tag.addField(false))));
    STag.setTagId((byte) 2);
    STag.setContent(SBUtils.cloneArray(Issuer.getSerialNumber()));
  }
  
  /**
   * Reads the IssuerAndSerialNumber tag from the ASN structure
   * @param Tag The IssuerAndSerialNumber tag.
   * @param Issuer Issuer object to place read data to
   * @return 0 or an error code.
   */
  static final int processIssuerAndSerialNumber(TElASN1CustomTag Tag, TElPKCS7Issuer Issuer) {
    byte[] Value = new byte[0];
    int result = 0;
    int I1 = 0;
    int J = 0;
    int Sz = 0;
    short TagID = 0;
    byte[][] valueRef = new byte[1][];
    int[] sizeRef = new int[1];
    TElASN1CustomTag T = null;
    TElASN1CustomTag InnerT = null;
    TElASN1CustomTag SeqT = null;
    if (!Tag.getIsConstrained() || ((int) Tag.getTagId() & 0xff) != 48) result = 7693;
    else if (((TElASN1ConstrainedTag) Tag).getCount() < 2) result = 7693;
    else {
      T = ((TElASN1ConstrainedTag) Tag).getField(0);
      if (!T.getIsConstrained() || ((int) T.getTagId() & 0xff) != 48) result = 7693;
      else {
        for (I1 = 0; I1 <= ((TElASN1ConstrainedTag) T).getCount() - 1; I1++) {
          InnerT = ((TElASN1ConstrainedTag) T).getField(I1);
          if (!InnerT.getIsConstrained() || ((int) InnerT.getTagId() & 0xff) != 49) {
            result = 7693;
            return result;
          }
          if (((TElASN1ConstrainedTag) InnerT).getCount() < 1) {
            result = 7693;
            return result;
          }
          for (J = 0; J <= ((TElASN1ConstrainedTag) InnerT).getCount() - 1; J++) {
            SeqT = ((TElASN1ConstrainedTag) InnerT).getField(J);
            if (!SeqT.getIsConstrained() || ((int) SeqT.getTagId() & 0xff) != 48) {
              result = 7693;
              return result;
            }
            if (((TElASN1ConstrainedTag) SeqT).getCount() != 2) {
              result = 7693;
              return result;
            }
            if (((TElASN1ConstrainedTag) SeqT).getField(0).getIsConstrained() || ((int) ((TElASN1ConstrainedTag) SeqT).getField(0).getTagId() & 0xff) != 6) {
              result = 7693;
              return result;
            }
            if (!((TElASN1ConstrainedTag) SeqT).getField(1).getIsConstrained()) {
              Value = (((TElASN1SimpleTag) (((TElASN1ConstrainedTag) SeqT).getField(1))).getContent());
              TagID = (short) ((short) (((TElASN1ConstrainedTag) SeqT).getField(1)).getTagId() & 0xff);
            } else {
              Sz = 0;
              Value = (byte[]) system.fpc_setlength_dynarr_generic(Value, new byte[Sz], false, true);
              valueRef[0] = Value;
              sizeRef[0] = Sz;
              ((TElASN1ConstrainedTag) (((TElASN1ConstrainedTag) SeqT).getField(1))).saveToBuffer(valueRef, sizeRef);
              Value = valueRef[0];
              Sz = sizeRef[0];
              Value = (byte[]) system.fpc_setlength_dynarr_generic(Value, new byte[Sz], false, true);
              valueRef[0] = Value;
              sizeRef[0] = Sz;
              ((TElASN1ConstrainedTag) (((TElASN1ConstrainedTag) SeqT).getField(1))).saveToBuffer(valueRef, sizeRef);
              Value = valueRef[0];
              Sz = sizeRef[0];
              TagID = 4;
            }
            Issuer.getIssuer().setCount(Issuer.getIssuer().getCount() + 1);
            Issuer.getIssuer().setOID(Issuer.getIssuer().getCount() - 1, (((TElASN1SimpleTag) (((TElASN1ConstrainedTag) SeqT).getField(0))).getContent()));
            Issuer.getIssuer().setValue(Issuer.getIssuer().getCount() - 1, Value);
            Issuer.getIssuer().setTag(Issuer.getIssuer().getCount() - 1, (byte) TagID);
            Issuer.getIssuer().setGroup(Issuer.getIssuer().getCount() - 1, I1);
          }
        }
        T = ((TElASN1ConstrainedTag) Tag).getField(1);
        if (T.getIsConstrained() || (((int) T.getTagId() & 0xff) != 2)) result = 7693;
        else {
          Issuer.setSerialNumber(((TElASN1SimpleTag) T).getContent());
          Issuer.setIssuerType(TSBPKCS7IssuerType .itIssuerAndSerialNumber);
          result = 0;
        }
      }
    }
    return result;
  }
  
  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  static {
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_SIGNED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_SIGNED_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_ENVELOPED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_ENVELOPED_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_DIGESTED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_DIGESTED_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_ENCRYPTED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_ENCRYPTED_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_AUTHENTICATED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_AUTHENTICATED_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_COMPRESSED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_COMPRESSED_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_TIMESTAMPED_DATA_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_TIMESTAMPED_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS7_COMPRESSION_ZLIB_STR, (short) 0))).fpcDeepCopy(SB_OID_PKCS7_COMPRESSION_ZLIB);
  }
}
