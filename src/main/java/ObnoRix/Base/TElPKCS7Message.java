package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7Message extends TObject
{
  TElASN1ConstrainedTag FMessage;
  TSBPKCS7ContentType FContentType;
  byte[] FData;
  boolean FUseImplicitContent, FUseUndefSize;
  TElPKCS7EnvelopedData FEnvelopedData;
  TElPKCS7CompressedData FCompressedData;
  TElPKCS7SignedData FSignedData;
  TElPKCS7DigestedData FDigestedData;
  TElPKCS7EncryptedData FEncryptedData;
  TElPKCS7SignedAndEnvelopedData FSignedAndEnvelopedData;
  TElPKCS7AuthenticatedData FAuthenticatedData;
  TElPKCS7TimestampedData FTimestampedData;
  boolean FNoOuterContentInfo;
  boolean FAllowUnknownContentTypes;
  byte[] FCustomContentType;
  protected final int processMessage()
  {
    int result = 0;
    byte[] Cnt = new byte[0];
    TElASN1CustomTag Tag = null;
    TElASN1CustomTag ObjTag = null;
    TElASN1CustomTag InnerTag = null;
    Cnt = SBUtils.emptyArray();
    if (FMessage.getCount() < 1)
    {
      result = 7682;
      return result;
    }
    if (!FNoOuterContentInfo)
    {
      Tag = FMessage.getField(0);
      if (!Tag.checkType((byte)0x30, true))
      {
        result = 7683;
        return result;
      }
      if (((TElASN1ConstrainedTag)Tag).getCount() < 1)
      {
        result = 7683;
        return result;
      }
      ObjTag = ((TElASN1ConstrainedTag)Tag).getField(0);
      if (ObjTag.getIsConstrained() || (((int)ObjTag.getTagId() & 0x00FF) != 6))
      {
        result = 7683;
        return result;
      }
      if (((TElASN1ConstrainedTag)Tag).getCount() < 2)
        InnerTag = null;
      else
      {
        InnerTag = ((TElASN1ConstrainedTag)Tag).getField(1);
        if (!InnerTag.getIsConstrained())
        {
          result = 7683;
          return result;
        }
        if (((TElASN1ConstrainedTag)InnerTag).getCount() < 1)
        {
          result = 7683;
          return result;
        }
        InnerTag = ((TElASN1ConstrainedTag)InnerTag).getField(0);
      }
    }
    else
    {
      InnerTag = FMessage.getField(0);
      ObjTag = null;
    }
    if (ObjTag == null)
      Cnt = SBUtils.emptyArray();
    else
      Cnt = ((TElASN1SimpleTag)ObjTag).getContent();
    if ((ObjTag != null) && SBUtils.compareContent(Cnt, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_DATA)) || (ObjTag == null) && (FContentType.fpcOrdinal() == 0))
    {
      FContentType = TSBPKCS7ContentType.ctData;
      result = processData(InnerTag);
    }
    else
      if ((ObjTag != null) && SBUtils.compareContent(Cnt, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_SIGNED_DATA)) || (ObjTag == null) && (FContentType.fpcOrdinal() == 1))
      {
        FContentType = TSBPKCS7ContentType.ctSignedData;
        result = processSignedData(InnerTag);
      }
      else
        if ((ObjTag != null) && SBUtils.compareContent(Cnt, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_ENVELOPED_DATA)) || (ObjTag == null) && (FContentType.fpcOrdinal() == 2))
        {
          FContentType = TSBPKCS7ContentType.ctEnvelopedData;
          result = processEnvelopedData(InnerTag);
        }
        else
          if ((ObjTag != null) && SBUtils.compareContent(Cnt, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_COMPRESSED_DATA)) || (ObjTag == null) && (FContentType.fpcOrdinal() == 7))
          {
            FContentType = TSBPKCS7ContentType.ctCompressedData;
            result = processCompressedData(InnerTag);
          }
          else
            if ((ObjTag != null) && SBUtils.compareContent(Cnt, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA)) || (ObjTag == null) && (FContentType.fpcOrdinal() == 3))
            {
              FContentType = TSBPKCS7ContentType.ctSignedAndEnvelopedData;
              result = processSignedEnvelopedData(InnerTag);
            }
            else
              if ((ObjTag != null) && SBUtils.compareContent(Cnt, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_DIGESTED_DATA)) || (ObjTag == null) && (FContentType.fpcOrdinal() == 4))
              {
                FContentType = TSBPKCS7ContentType.ctDigestedData;
                result = processDigestData(InnerTag);
              }
              else
                if ((ObjTag != null) && SBUtils.compareContent(Cnt, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_ENCRYPTED_DATA)) || (ObjTag == null) && (FContentType.fpcOrdinal() == 5))
                {
                  FContentType = TSBPKCS7ContentType.ctEncryptedData;
                  result = processEncryptedData(InnerTag);
                }
                else
                  if ((ObjTag != null) && SBUtils.compareContent(Cnt, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_AUTHENTICATED_DATA)) || (ObjTag == null) && (FContentType.fpcOrdinal() == 6))
                  {
                    FContentType = TSBPKCS7ContentType.ctAuthenticatedData;
                    result = processAuthenticatedData(InnerTag);
                  }
                  else
                    if ((ObjTag != null) && SBUtils.compareContent(Cnt, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_TIMESTAMPED_DATA)) || (ObjTag == null) && (FContentType.fpcOrdinal() == 8))
                    {
                      FContentType = TSBPKCS7ContentType.ctTimestampedData;
                      result = processTimestampedData(InnerTag);
                    }
                    else
                      if (!FAllowUnknownContentTypes)
                        result = 7684;
                      else
                      {
                        FContentType = TSBPKCS7ContentType.ctUnknown;
                        if (ObjTag != null)
                          FCustomContentType = Cnt;
                        result = processUnknownData(InnerTag);
                      }
    return result;
  }

  protected int processData(TElASN1CustomTag Tag)
  {
    int result = 0;
    int MsgSize = 0;
    if (Tag != null)
    {
      if (((int)Tag.getTagNum() & 0x00FF) != 4)
        result = 7685;
      else
      {
        if (!Tag.getIsConstrained())
          FData = ((TElASN1SimpleTag)Tag).getContent();
        else
        {
          MsgSize = 0;
          // the first pass reports the required size, the second one fills the buffer
          {
            byte[][] dataBox = new byte[][] { FData };
            int[] sizeBox = new int[] { MsgSize };
            ((TElASN1ConstrainedTag)Tag).saveContentToBuffer(dataBox, sizeBox);
            FData = dataBox[0];
            MsgSize = sizeBox[0];
            FData = (byte[])system.fpc_setlength_dynarr_generic(FData, new byte[MsgSize], false, true);
          }
          {
            byte[][] dataBox = new byte[][] { FData };
            int[] sizeBox = new int[] { MsgSize };
            ((TElASN1ConstrainedTag)Tag).saveContentToBuffer(dataBox, sizeBox);
            FData = dataBox[0];
            MsgSize = sizeBox[0];
            FData = (byte[])system.fpc_setlength_dynarr_generic(FData, new byte[MsgSize], false, true);
          }
        }
        result = 0;
      }
    }
    else
    {
      FData = new byte[0];
      result = 0;
    }
    return result;
  }

  protected int processUnknownData(TElASN1CustomTag Tag)
  {
    int result = 0;
    int MsgSize = 0;
    if (Tag != null)
    {
      if (!Tag.getIsConstrained())
        FData = SBUtils.sbConcatArrays(SBASN1Tree.asn1WriteTagAndLength(((int)Tag.getTagId() & 0x00FF), (((TElASN1SimpleTag)Tag).getContent() != null? ((TElASN1SimpleTag)Tag).getContent().length : 0)), ((TElASN1SimpleTag)Tag).getContent());
      else
      {
        MsgSize = 0;
        {
          byte[][] dataBox = new byte[][] { FData };
          int[] sizeBox = new int[] { MsgSize };
          ((TElASN1ConstrainedTag)Tag).saveToBuffer(dataBox, sizeBox);
          FData = dataBox[0];
          MsgSize = sizeBox[0];
          FData = (byte[])system.fpc_setlength_dynarr_generic(FData, new byte[MsgSize], false, true);
        }
        {
          byte[][] dataBox = new byte[][] { FData };
          int[] sizeBox = new int[] { MsgSize };
          ((TElASN1ConstrainedTag)Tag).saveToBuffer(dataBox, sizeBox);
          FData = dataBox[0];
          MsgSize = sizeBox[0];
          FData = (byte[])system.fpc_setlength_dynarr_generic(FData, new byte[MsgSize], false, true);
        }
      }
      result = 0;
    }
    else
    {
      FData = new byte[0];
      result = 0;
    }
    return result;
  }

  protected int processSignedData(TElASN1CustomTag Tag)
  {
    int result = 0;
    $SBPKCS7$$_fpc_nestedvars$573 nestedVars = new $SBPKCS7$$_fpc_nestedvars$573();
    byte[] Cnt = new byte[0];
    byte[] TmpS = new byte[0];
    byte[] EnvDataPrefix = new byte[0];
    byte[] EnvDataPostfix = new byte[0];
    TElASN1SimpleTag STag = null;
    int Sz = 0;
    Cnt = SBUtils.emptyArray();
    byte[] bs = SBUtils.emptyArray();
    FSignedData.FEncodedCertificates = bs;
    byte[] bs1 = SBUtils.emptyArray();
    FSignedData.FEncodedCRLs = bs1;
    if ((Tag == null) || !Tag.getIsConstrained() || (((int)Tag.getTagId() & 0x00FF) != 0x30))
    {
      result = 7695;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getCount() < 4)
    {
      result = 7695;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getField(0).getIsConstrained() || (((int)((TElASN1ConstrainedTag)Tag).getField(0).getTagId() & 0x00FF) != 2))
    {
      result = 7695;
      return result;
    }
    FUseUndefSize = Tag.getUndefSize();
    STag = (TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(0);
    Cnt = STag.getContent();
    if ((Cnt != null? Cnt.length : 0) < 1)
    {
      result = 7696;
      return result;
    }
    if (((int)Cnt[(Cnt != null? Cnt.length : 0) - 1] & 0x00FF) > 5)
    {
      result = 7696;
      return result;
    }
    FSignedData.FVersion = (int)Cnt[(Cnt != null? Cnt.length : 0) - 1] & 0x00FF;
    if ((!((TElASN1ConstrainedTag)Tag).getField(1).getIsConstrained()) || (((int)((TElASN1ConstrainedTag)Tag).getField(1).getTagId() & 0x00FF) != 0x31))
    {
      result = 7695;
      return result;
    }
    if ((!((TElASN1ConstrainedTag)Tag).getField(2).getIsConstrained()) || (((int)((TElASN1ConstrainedTag)Tag).getField(2).getTagId() & 0x00FF) != 0x30))
    {
      result = 7695;
      return result;
    }
    getSignedData().clearContentParts();
    {
      TElASN1ConstrainedTag field1 = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(2);
      TElPKCS7SignedData signedData1 = getSignedData();
      byte[][] tmpSBox1 = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpSBox1, 0);
      byte[][] tmpSBoxAlias1 = tmpSBox1;
      tmpSBoxAlias1[0] = TmpS;
      boolean processContentInfo1 = SBPKCS7.processContentInfo(field1, signedData1, tmpSBoxAlias1);
      TmpS = tmpSBoxAlias1[0];
      if (!processContentInfo1)
      {
        result = 7695;
        return result;
      }
    }
    getSignedData().setContentType(TmpS);
    {
      TElASN1ConstrainedTag field1 = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(2);
      byte[][] prefixBox1 = new byte[1][];
      system.fpc_initialize_array_dynarr(prefixBox1, 0);
      byte[][] prefixBoxAlias1 = prefixBox1;
      prefixBoxAlias1[0] = EnvDataPrefix;
      byte[][] postfixBox1 = new byte[1][];
      system.fpc_initialize_array_dynarr(postfixBox1, 0);
      byte[][] postfixBoxAlias1 = postfixBox1;
      postfixBoxAlias1[0] = EnvDataPostfix;
      $processSignedData$1353$extractEnvelopedDataPrefixAndPostfix(nestedVars, field1, prefixBoxAlias1, postfixBoxAlias1);
      EnvDataPrefix = prefixBoxAlias1[0];
      EnvDataPostfix = postfixBoxAlias1[0];
    }
    FSignedData.FEnvelopedContentPrefix = EnvDataPrefix;
    FSignedData.FEnvelopedContentPostfix = EnvDataPostfix;
    if (((TElASN1ConstrainedTag)Tag).getField(3).getIsConstrained() && (((int)((TElASN1ConstrainedTag)Tag).getField(3).getTagId() & 0x00FF) == 0xA0) && (((TElASN1ConstrainedTag)Tag).getCount() > 4))
    {
      try
      {
        processCertificates((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(3), FSignedData.FCertStorage);
        Sz = 0;
        {
          byte[][] certsBox = new byte[][] { FSignedData.FEncodedCertificates };
          int[] sizeBox = new int[] { Sz };
          ((TElASN1ConstrainedTag)Tag).getField(3).saveToBuffer(certsBox, sizeBox);
          FSignedData.FEncodedCertificates = certsBox[0];
          Sz = sizeBox[0];
          FSignedData.FEncodedCertificates = (byte[])system.fpc_setlength_dynarr_generic(FSignedData.FEncodedCertificates, new byte[Sz], false, true);
        }
        {
          byte[][] certsBox = new byte[][] { FSignedData.FEncodedCertificates };
          int[] sizeBox = new int[] { Sz };
          ((TElASN1ConstrainedTag)Tag).getField(3).saveToBuffer(certsBox, sizeBox);
          FSignedData.FEncodedCertificates = certsBox[0];
          Sz = sizeBox[0];
          FSignedData.FEncodedCertificates = (byte[])system.fpc_setlength_dynarr_generic(FSignedData.FEncodedCertificates, new byte[Sz], false, true);
        }
      }
      catch (Exception e)
      {
        if (!SBUtils.defaultExceptionHandler(e))
        {
          result = 7695;
          return result;
        }
        throw e;
      }
      if (((TElASN1ConstrainedTag)Tag).getField(4).getIsConstrained() && (((int)((TElASN1ConstrainedTag)Tag).getField(4).getTagId() & 0x00FF) == 0xA1) && (((TElASN1ConstrainedTag)Tag).getCount() > 5))
      {
        try
        {
          processCRLs((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(4), FSignedData.FCRLStorage, FSignedData.FOCSPStorage);
          Sz = 0;
          {
            byte[][] crlsBox = new byte[][] { FSignedData.FEncodedCRLs };
            int[] sizeBox = new int[] { Sz };
            ((TElASN1ConstrainedTag)Tag).getField(4).saveToBuffer(crlsBox, sizeBox);
            FSignedData.FEncodedCRLs = crlsBox[0];
            Sz = sizeBox[0];
            FSignedData.FEncodedCRLs = (byte[])system.fpc_setlength_dynarr_generic(FSignedData.FEncodedCRLs, new byte[Sz], false, true);
          }
          {
            byte[][] crlsBox = new byte[][] { FSignedData.FEncodedCRLs };
            int[] sizeBox = new int[] { Sz };
            ((TElASN1ConstrainedTag)Tag).getField(4).saveToBuffer(crlsBox, sizeBox);
            FSignedData.FEncodedCRLs = crlsBox[0];
            Sz = sizeBox[0];
            FSignedData.FEncodedCRLs = (byte[])system.fpc_setlength_dynarr_generic(FSignedData.FEncodedCRLs, new byte[Sz], false, true);
          }
        }
        catch (Exception e)
        {
          if (!SBUtils.defaultExceptionHandler(e))
          {
            result = 7695;
            return result;
          }
          throw e;
        }
        if (!((TElASN1ConstrainedTag)Tag).getField(5).getIsConstrained() || (((int)((TElASN1ConstrainedTag)Tag).getField(5).getTagId() & 0x00FF) != 0x31))
        {
          result = 7695;
          return result;
        }
        result = processSignerInfos(((TElASN1ConstrainedTag)Tag).getField(5), getSignedData().FSignerList);
      }
      else
      {
        if (!((TElASN1ConstrainedTag)Tag).getField(4).getIsConstrained() || (((int)((TElASN1ConstrainedTag)Tag).getField(4).getTagId() & 0x00FF) != 0x31))
        {
          result = 7695;
          return result;
        }
        result = processSignerInfos(((TElASN1ConstrainedTag)Tag).getField(4), getSignedData().FSignerList);
      }
    }
    else
    {
      if (((TElASN1ConstrainedTag)Tag).getField(3).getIsConstrained() && (((int)((TElASN1ConstrainedTag)Tag).getField(3).getTagId() & 0x00FF) == 0xA1) && (((TElASN1ConstrainedTag)Tag).getCount() > 4))
      {
        if (!((TElASN1ConstrainedTag)Tag).getField(4).getIsConstrained() || (((int)((TElASN1ConstrainedTag)Tag).getField(4).getTagId() & 0x00FF) != 0x31))
        {
          result = 7695;
          return result;
        }
        result = processSignerInfos(((TElASN1ConstrainedTag)Tag).getField(4), getSignedData().FSignerList);
      }
      else
      {
        if (!((TElASN1ConstrainedTag)Tag).getField(3).getIsConstrained() || (((int)((TElASN1ConstrainedTag)Tag).getField(3).getTagId() & 0x00FF) != 0x31))
        {
          result = 7695;
          return result;
        }
        result = processSignerInfos(((TElASN1ConstrainedTag)Tag).getField(3), getSignedData().FSignerList);
      }
    }
    return result;
  }

  public static final void $processSignedData$1353$extractEnvelopedDataPrefixAndPostfix($SBPKCS7$$_fpc_nestedvars$573 parentFrame, TElASN1ConstrainedTag EnvDataTag, byte[][] Prefix, byte[][] Postfix)
  {
    byte[] Buf = new byte[0];
    int TagSz = 0;
    TElASN1CustomTag InnerTag = null;
    Postfix[0] = SBUtils.emptyArray();
    Prefix[0] = SBUtils.emptyArray();
    if ((EnvDataTag.getCount() == 1) && (EnvDataTag.getField(0).checkType((byte)0x06, false)))
    {
      TagSz = 0;
      {
        byte[][] prefixBox = new byte[][] { Prefix[0] };
        int[] sizeBox = new int[] { TagSz };
        EnvDataTag.saveToBuffer(prefixBox, 0, sizeBox);
        Prefix[0] = prefixBox[0];
        TagSz = sizeBox[0];
        Prefix[0] = (byte[])system.fpc_setlength_dynarr_generic(Prefix[0], new byte[TagSz], false, true);
      }
      {
        byte[][] prefixBox = new byte[][] { Prefix[0] };
        int[] sizeBox = new int[] { TagSz };
        EnvDataTag.saveToBuffer(prefixBox, 0, sizeBox);
        Prefix[0] = prefixBox[0];
        TagSz = sizeBox[0];
        Prefix[0] = (byte[])system.fpc_setlength_dynarr_generic(Prefix[0], new byte[TagSz], false, true);
      }
      return;
    }
    if ((EnvDataTag.getCount() >= 2) && (EnvDataTag.getField(0).checkType((byte)0x06, false)) && (EnvDataTag.getField(1).checkType((byte)0xA0, true)))
    {
      if (!EnvDataTag.getUndefSize())
        Prefix[0] = SBASN1Tree.asn1WriteTagAndLength(((int)EnvDataTag.getTagId() & 0x00FF), EnvDataTag.getTagContentSize());
      else
      {
        Prefix[0] = SBUtils.sbConcatArrays((byte)((int)EnvDataTag.getTagId() & 0x00FF), SBUtils.getByteArrayFromByte((byte)0x80));
        Postfix[0] = SBUtils.bytesOfString("\u0000\u0000");
      }
    }
    else
      return;
    TagSz = 0;
    {
      byte[][] bufBox = new byte[][] { Buf };
      int[] sizeBox = new int[] { TagSz };
      EnvDataTag.getField(0).saveToBuffer(bufBox, sizeBox);
      Buf = bufBox[0];
      TagSz = sizeBox[0];
      Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[TagSz], false, true);
    }
    {
      byte[][] bufBox = new byte[][] { Buf };
      int[] sizeBox = new int[] { TagSz };
      EnvDataTag.getField(0).saveToBuffer(bufBox, sizeBox);
      Buf = bufBox[0];
      TagSz = sizeBox[0];
      Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[TagSz], false, true);
    }
    Prefix[0] = SBUtils.sbConcatArrays(Prefix[0], Buf);
    if (EnvDataTag.getField(1).getUndefSize())
    {
      Prefix[0] = SBUtils.sbConcatArrays(Prefix[0], SBUtils.sbConcatArrays((byte)((int)EnvDataTag.getField(1).getTagId() & 0x00FF), SBUtils.getByteArrayFromByte((byte)0x80)));
      Postfix[0] = SBUtils.sbConcatArrays(SBUtils.bytesOfString("\u0000\u0000"), Postfix[0]);
    }
    else
      Prefix[0] = SBUtils.sbConcatArrays(Prefix[0], SBASN1Tree.asn1WriteTagAndLength(((int)EnvDataTag.getField(1).getTagId() & 0x00FF), EnvDataTag.getField(1).getTagContentSize()));
    InnerTag = ((TElASN1ConstrainedTag)EnvDataTag.getField(1)).getField(0);
    if (InnerTag.getUndefSize())
    {
      if (!InnerTag.getIsConstrained())
      {
        Prefix[0] = SBUtils.sbConcatArrays(Prefix[0], SBUtils.sbConcatArrays((byte)((int)InnerTag.getTagId() & 0x00FF), SBUtils.getByteArrayFromByte((byte)0x80)));
        Postfix[0] = SBUtils.sbConcatArrays(SBUtils.bytesOfString("\u0000\u0000"), Postfix[0]);
      }
    }
    else
      if (!InnerTag.getIsConstrained())
        Prefix[0] = SBUtils.sbConcatArrays(Prefix[0], SBASN1Tree.asn1WriteTagAndLength(((int)InnerTag.getTagId() & 0x00FF), ((TElASN1SimpleTag)InnerTag).getDataSource().getSize()));
      else
        if (((int)InnerTag.getTagNum() & 0x00FF) == 4)
          Prefix[0] = SBUtils.sbConcatArrays(Prefix[0], SBASN1Tree.asn1WriteTagAndLength(((int)InnerTag.getTagId() & 0x00FF), InnerTag.getTagContentSize()));
  }

  protected int processEnvelopedData(TElASN1CustomTag Tag)
  {
    int result = 0;
    TElASN1SimpleTag STag = null;
    TElASN1ConstrainedTag CTag = null;
    int I = 0;
    int Idx = 0;
    if ((Tag == null) || !Tag.getIsConstrained() || (((int)Tag.getTagId() & 0x00FF) != 0x30))
    {
      result = 7686;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getCount() < 3)
    {
      result = 7686;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getField(0).getIsConstrained() || (((int)((TElASN1ConstrainedTag)Tag).getField(0).getTagId() & 0x00FF) != 2))
    {
      result = 7686;
      return result;
    }
    STag = (TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(0);
    if ((STag.getContent() != null? STag.getContent().length : 0) < 1)
    {
      result = 7687;
      return result;
    }
    if ((((int)STag.getContent()[(STag.getContent() != null? STag.getContent().length : 0) - 1] & 0x00FF) != 0) && (((int)STag.getContent()[(STag.getContent() != null? STag.getContent().length : 0) - 1] & 0x00FF) != 2))
    {
      result = 7687;
      return result;
    }
    Idx = 1;
    if (((TElASN1ConstrainedTag)Tag).getField(Idx).checkType((byte)0xA0, true))
    {
      CTag = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(Idx);
      int lastIndex = CTag.getCount() - 1;
      for (I = 0; I <= lastIndex; I++)
        if (CTag.getField(I).checkType((byte)0xA0, true))
          processCertificates((TElASN1ConstrainedTag)CTag.getField(I), FEnvelopedData.FOriginatorCertificates);
        else
          if (CTag.getField(I).checkType((byte)0xA1, true))
            processCRLs((TElASN1ConstrainedTag)CTag.getField(I), FEnvelopedData.FOriginatorCRLs, null);
      Idx ++;
    }
    result = processRecipientInfos((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(Idx), FEnvelopedData.FRecipientList);
    if (result != 0)
      return result;
    Idx ++;
    if ((((TElASN1ConstrainedTag)Tag).getCount() <= Idx) || (!((TElASN1ConstrainedTag)Tag).getField(Idx).getIsConstrained()))
    {
      result = 7686;
      return result;
    }
    if (((int)((TElASN1ConstrainedTag)Tag).getField(Idx).getTagId() & 0x00FF) != 0x30)
    {
      result = 7686;
      return result;
    }
    result = processEncryptedContentInfo((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(Idx), FEnvelopedData.getEncryptedContent());
    if (result != 0)
      return result;
    Idx ++;
    if (((TElASN1ConstrainedTag)Tag).getCount() > Idx)
    {
      if ((((TElASN1ConstrainedTag)Tag).getField(Idx).checkType((byte)0xA1, true)))
        result = SBPKCS7Utils.processAttributes(((TElASN1ConstrainedTag)Tag).getField(Idx), FEnvelopedData.FUnprotectedAttributes);
      else
        result = 7686;
    }
    return result;
  }

  protected int processCompressedData(TElASN1CustomTag Tag)
  {
    int result = 0;
    TElASN1ConstrainedTag subTag = null;
    TElASN1ConstrainedTag octTag = null;
    int I = 0;
    int J = 0;
    if ((Tag == null) || (!Tag.checkType((byte)0x30, true)) || (((TElASN1ConstrainedTag)Tag).getCount() != 3))
    {
      result = 7710;
      return result;
    }
    if ((!((TElASN1ConstrainedTag)Tag).getField(0).checkType((byte)0x02, false)) || (!SBUtils.compareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(0)).getContent(), SBUtils.getByteArrayFromByte((byte)0))))
    {
      result = 7710;
      return result;
    }
    FCompressedData.FVersion = 0;
    if ((!((TElASN1ConstrainedTag)Tag).getField(1).checkType((byte)0x30, true)) || (!((TElASN1ConstrainedTag)Tag).getField(2).checkType((byte)0x30, true)))
    {
      result = 7710;
      return result;
    }

    subTag = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(1);
    if ((subTag.getCount() < 1) || (!subTag.getField(0).checkType((byte)0x06, false)) || (!SBUtils.compareContent(((TElASN1SimpleTag)subTag.getField(0)).getContent(), TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_COMPRESSION_ZLIB))))
    {
      result = 7710;
      return result;
    }

    subTag = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(2);
    if ((subTag.getCount() < 2) || (!subTag.getField(0).checkType((byte)0x06, false)) || (!subTag.getField(1).checkType((byte)0xA0, true)))
    {
      result = 7710;
      return result;
    }
    FCompressedData.setContentType(((TElASN1SimpleTag)subTag.getField(0)).getContent());
    if (!subTag.getField(1).getIsConstrained())
      FCompressedData.addContentPart(((TElASN1SimpleTag)subTag.getField(1)).getDataSource());
    else
    {
      int lastIndex = ((TElASN1ConstrainedTag)subTag.getField(1)).getCount() - 1;
      for (I = 0; I <= lastIndex; I++)
      {
        if (((TElASN1ConstrainedTag)subTag.getField(1)).getField(I).checkType((byte)0x24, true))
        {
          octTag = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)subTag.getField(1)).getField(I);
          int lastOctIndex = octTag.getCount() - 1;
          for (J = 0; J <= lastOctIndex; J++)
          {
            if (!octTag.getField(J).checkType((byte)0x04, false))
            {
              result = 7711;
              return result;
            }
            FCompressedData.addContentPart(((TElASN1SimpleTag)octTag.getField(J)).getDataSource());
          }
        }
        else
          if (!((TElASN1ConstrainedTag)subTag.getField(1)).getField(I).checkType((byte)0x04, false))
          {
            result = 7711;
            return result;
          }
          else
            FCompressedData.addContentPart(((TElASN1SimpleTag)((TElASN1ConstrainedTag)subTag.getField(1)).getField(I)).getDataSource());
      }
    }
    result = 0;
    return result;
  }

  protected int processSignedEnvelopedData(TElASN1CustomTag Tag)
  {
    int result = 0;
    int Sz = 0;
    byte[] bs = SBUtils.emptyArray();
    FSignedAndEnvelopedData.FEncodedCertificates = bs;
    byte[] bs1 = SBUtils.emptyArray();
    FSignedAndEnvelopedData.FEncodedCRLs = bs1;
    if ((Tag == null) || !Tag.getIsConstrained() || (((int)Tag.getTagId() & 0x00FF) != 0x30))
    {
      result = 7706;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getCount() < 5)
    {
      result = 7706;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getField(0).getIsConstrained() || (((int)((TElASN1ConstrainedTag)Tag).getField(0).getTagId() & 0x00FF) != 2))
    {
      result = 7706;
      return result;
    }
    if (!SBUtils.compareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(0)).getContent(), SBUtils.bytesOfString(AnsistringClass.CreateFromLiteralStringBytes("\u0001", (short)0))))
    {
      result = 7707;
      return result;
    }
    if (!(((TElASN1ConstrainedTag)Tag).getField(1).getIsConstrained()) || (((int)((TElASN1ConstrainedTag)Tag).getField(1).getTagId() & 0x00FF) != 0x31))
    {
      result = 7706;
      return result;
    }
    result = processRecipientInfos(((TElASN1ConstrainedTag)Tag).getField(1), FSignedAndEnvelopedData.FRecipientList);
    if (result != 0)
      return result;
    if (!((TElASN1ConstrainedTag)Tag).getField(3).getIsConstrained())
    {
      result = 7706;
      return result;
    }
    result = processEncryptedContentInfo((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(3), FSignedAndEnvelopedData.FEncryptedContent);
    if (result != 0)
      return result;
    if (!(((TElASN1ConstrainedTag)Tag).getField(4).getIsConstrained()))
    {
      result = 7706;
      return result;
    }
    if (((int)((TElASN1ConstrainedTag)Tag).getField(4).getTagId() & 0x00FF) == 0xA0)
    {
      if (((TElASN1ConstrainedTag)Tag).getCount() <= 5)
      {
        result = 7706;
        return result;
      }
      try
      {
        processCertificates((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(4), FSignedAndEnvelopedData.FCertStorage);
        Sz = 0;
        {
          byte[][] certsBox = new byte[][] { FSignedAndEnvelopedData.FEncodedCertificates };
          int[] sizeBox = new int[] { Sz };
          ((TElASN1ConstrainedTag)Tag).getField(4).saveToBuffer(certsBox, sizeBox);
          FSignedAndEnvelopedData.FEncodedCertificates = certsBox[0];
          Sz = sizeBox[0];
          FSignedAndEnvelopedData.FEncodedCertificates = (byte[])system.fpc_setlength_dynarr_generic(FSignedAndEnvelopedData.FEncodedCertificates, new byte[Sz], false, true);
        }
        {
          byte[][] certsBox = new byte[][] { FSignedAndEnvelopedData.FEncodedCertificates };
          int[] sizeBox = new int[] { Sz };
          ((TElASN1ConstrainedTag)Tag).getField(4).saveToBuffer(certsBox, sizeBox);
          FSignedAndEnvelopedData.FEncodedCertificates = certsBox[0];
          Sz = sizeBox[0];
          FSignedAndEnvelopedData.FEncodedCertificates = (byte[])system.fpc_setlength_dynarr_generic(FSignedAndEnvelopedData.FEncodedCertificates, new byte[Sz], false, true);
        }
      }
      catch (Exception e)
      {
        if (!SBUtils.defaultExceptionHandler(e))
        {
          result = 7706;
          return result;
        }
        throw e;
      }
      if ((((int)((TElASN1ConstrainedTag)Tag).getField(5).getTagId() & 0x00FF) == 0xA1) && ((TElASN1ConstrainedTag)Tag).getCount() > 6)
      {
        try
        {
          processCRLs((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(5), FSignedAndEnvelopedData.FCRLStorage, FSignedAndEnvelopedData.FOCSPStorage);
          Sz = 0;
          {
            byte[][] crlsBox = new byte[][] { FSignedAndEnvelopedData.FEncodedCRLs };
            int[] sizeBox = new int[] { Sz };
            ((TElASN1ConstrainedTag)Tag).getField(5).saveToBuffer(crlsBox, sizeBox);
            FSignedAndEnvelopedData.FEncodedCRLs = crlsBox[0];
            Sz = sizeBox[0];
            FSignedAndEnvelopedData.FEncodedCRLs = (byte[])system.fpc_setlength_dynarr_generic(FSignedAndEnvelopedData.FEncodedCRLs, new byte[Sz], false, true);
          }
          {
            byte[][] crlsBox = new byte[][] { FSignedAndEnvelopedData.FEncodedCRLs };
            int[] sizeBox = new int[] { Sz };
            ((TElASN1ConstrainedTag)Tag).getField(5).saveToBuffer(crlsBox, sizeBox);
            FSignedAndEnvelopedData.FEncodedCRLs = crlsBox[0];
            Sz = sizeBox[0];
            FSignedAndEnvelopedData.FEncodedCRLs = (byte[])system.fpc_setlength_dynarr_generic(FSignedAndEnvelopedData.FEncodedCRLs, new byte[Sz], false, true);
          }
        }
        catch (Exception e)
        {
          if (!SBUtils.defaultExceptionHandler(e))
          {
            result = 7706;
            return result;
          }
          throw e;
        }
        result = processSignerInfos(((TElASN1ConstrainedTag)Tag).getField(6), FSignedAndEnvelopedData.FSignerList);
        return result;
      }
      else
        if ((((int)((TElASN1ConstrainedTag)Tag).getField(5).getTagId() & 0x00FF) == 0x31))
          result = processSignerInfos(((TElASN1ConstrainedTag)Tag).getField(5), FSignedAndEnvelopedData.FSignerList);
        else
          result = 7706;
    }
    else
      if (((int)((TElASN1ConstrainedTag)Tag).getField(4).getTagId() & 0x00FF) == 0xA1)
      {
        if ((((TElASN1ConstrainedTag)Tag).getCount() > 5))
        {
          if (!((TElASN1ConstrainedTag)Tag).getField(5).getIsConstrained() || (((int)((TElASN1ConstrainedTag)Tag).getField(5).getTagId() & 0x00FF) != 0x31))
          {
            result = 7706;
            return result;
          }
          result = processSignerInfos(((TElASN1ConstrainedTag)Tag).getField(5), FSignedAndEnvelopedData.FSignerList);
        }
        else
          if ((((int)((TElASN1ConstrainedTag)Tag).getField(4).getTagId() & 0x00FF) == 0x31))
            result = processSignerInfos(((TElASN1ConstrainedTag)Tag).getField(4), FSignedAndEnvelopedData.FSignerList);
          else
            result = 7706;
      }
      else
        if (((int)((TElASN1ConstrainedTag)Tag).getField(4).getTagId() & 0x00FF) == 0x31)
          result = processSignerInfos(((TElASN1ConstrainedTag)Tag).getField(4), FSignedAndEnvelopedData.FSignerList);
        else
          result = 7706;
    return result;
  }

  protected int processDigestData(TElASN1CustomTag Tag)
  {
    byte[] CT = new byte[0];
    byte[] Cont = new byte[0];
    int result = 0;
    int Sz = 0;
    if ((Tag == null) || (!Tag.getIsConstrained()) || (((int)Tag.getTagId() & 0x00FF) != 0x30))
    {
      result = 7702;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getCount() != 4)
    {
      result = 7702;
      return result;
    }
    if ((((int)((TElASN1ConstrainedTag)Tag).getField(0).getTagId() & 0x00FF) != 2) || (((TElASN1ConstrainedTag)Tag).getField(0).getIsConstrained()))
    {
      result = 7702;
      return result;
    }
    if (!SBUtils.compareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(0)).getContent(), SBUtils.getByteArrayFromByte((byte)0)))
    {
      result = 7703;
      return result;
    }
    {
      byte[][] algorithmBox = new byte[][] { FDigestedData.FDigestAlgorithm };
      byte[][] paramsBox = new byte[][] { FDigestedData.FDigestAlgorithmParams };
      result = SBPKCS7Utils.processAlgorithmIdentifier(((TElASN1ConstrainedTag)Tag).getField(1), algorithmBox, paramsBox, false);
      FDigestedData.FDigestAlgorithm = algorithmBox[0];
      FDigestedData.FDigestAlgorithmParams = paramsBox[0];
    }
    if (result != 0)
      return result;
    if (!((TElASN1ConstrainedTag)Tag).getField(2).getIsConstrained())
    {
      result = 7702;
      return result;
    }
    Sz = 0;
    Cont = (byte[])system.fpc_setlength_dynarr_generic(Cont, new byte[Sz], false, true);
    {
      byte[][] contentBox = new byte[][] { Cont };
      int[] sizeBox = new int[] { Sz };
      byte[][] contentTypeBox = new byte[][] { CT };
      SBPKCS7.processContentInfo((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(2), contentBox, sizeBox, contentTypeBox);
      Cont = contentBox[0];
      Sz = sizeBox[0];
      CT = contentTypeBox[0];
    }
    Cont = (byte[])system.fpc_setlength_dynarr_generic(Cont, new byte[Sz], false, true);
    {
      byte[][] contentBox = new byte[][] { Cont };
      int[] sizeBox = new int[] { Sz };
      byte[][] contentTypeBox = new byte[][] { CT };
      boolean contentInfoOk = SBPKCS7.processContentInfo((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(2), contentBox, sizeBox, contentTypeBox);
      Cont = contentBox[0];
      Sz = sizeBox[0];
      CT = contentTypeBox[0];
      if (!contentInfoOk)
      {
        result = 7702;
        return result;
      }
    }
    if ((((TElASN1ConstrainedTag)Tag).getField(3).getIsConstrained()) || (((int)((TElASN1ConstrainedTag)Tag).getField(3).getTagId() & 0x00FF) != 4))
    {
      result = 7702;
      return result;
    }
    else
      result = 0;
    FDigestedData.FContent = Cont;
    FDigestedData.FDigest = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(3)).getContent();
    return result;
  }

  protected int processEncryptedData(TElASN1CustomTag Tag)
  {
    int result = 0;
    if ((Tag == null) || !Tag.getIsConstrained() || (((int)Tag.getTagId() & 0x00FF) != 0x30))
    {
      result = 7704;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getCount() != 2)
    {
      result = 7704;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getField(0).getIsConstrained() || (((int)((TElASN1ConstrainedTag)Tag).getField(0).getTagId() & 0x00FF) != 2))
    {
      result = 7704;
      return result;
    }
    if (!SBUtils.compareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(0)).getContent(), SBUtils.getByteArrayFromByte((byte)0)))
    {
      result = 7705;
      return result;
    }
    if (!(((TElASN1ConstrainedTag)Tag).getField(1).getIsConstrained()))
    {
      result = 7704;
      return result;
    }
    result = processEncryptedContentInfo((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(1), FEncryptedData.FEncryptedContent);
    return result;
  }

  protected int processAuthenticatedData(TElASN1CustomTag Tag)
  {
    int result = 0;
    int CurrParamIndex = 0;
    if ((Tag == null) || !(Tag.getIsConstrained()) || (((int)Tag.getTagId() & 0x00FF) != 0x30))
    {
      result = 7704;
      return result;
    }

    CurrParamIndex = 0;
    if ((((TElASN1ConstrainedTag)Tag).getCount() <= CurrParamIndex) || (((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getIsConstrained()) || (((int)((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getTagId() & 0x00FF) != 2))
    {
      result = 7708;
      return result;
    }
    if (!SBUtils.compareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex)).getContent(), SBUtils.getByteArrayFromByte((byte)0)))
    {
      result = 7709;
      return result;
    }

    CurrParamIndex ++;
    if (((TElASN1ConstrainedTag)Tag).getCount() <= CurrParamIndex)
    {
      result = 7708;
      return result;
    }
    if (((int)((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getTagId() & 0x00FF) == 0xA0)
      CurrParamIndex ++;

    if (((TElASN1ConstrainedTag)Tag).getCount() <= CurrParamIndex)
    {
      result = 7708;
      return result;
    }

    result = processRecipientInfos(((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex), FAuthenticatedData.FRecipientList);
    if (result != 0)
      return result;
    CurrParamIndex ++;
    if (((TElASN1ConstrainedTag)Tag).getCount() <= CurrParamIndex)
    {
      result = 7708;
      return result;
    }
    {
      byte[][] algorithmBox = new byte[][] { FAuthenticatedData.FMacAlgorithm };
      byte[][] paramsBox = new byte[][] { FAuthenticatedData.FMacAlgorithmParams };
      result = SBPKCS7Utils.processAlgorithmIdentifier(((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex), algorithmBox, paramsBox, false);
      FAuthenticatedData.FMacAlgorithm = algorithmBox[0];
      FAuthenticatedData.FMacAlgorithmParams = paramsBox[0];
    }
    if (result != 0)
      return result;
    CurrParamIndex ++;
    if (((TElASN1ConstrainedTag)Tag).getCount() <= CurrParamIndex)
    {
      result = 7708;
      return result;
    }
    if (((int)((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getTagId() & 0x00FF) == 0xA1)
    {
      {
        byte[][] algorithmBox = new byte[][] { FAuthenticatedData.FDigestAlgorithm };
        byte[][] paramsBox = new byte[][] { FAuthenticatedData.FDigestAlgorithmParams };
        result = SBPKCS7Utils.processAlgorithmIdentifier(((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex), algorithmBox, paramsBox, true);
        FAuthenticatedData.FDigestAlgorithm = algorithmBox[0];
        FAuthenticatedData.FDigestAlgorithmParams = paramsBox[0];
      }
      if (result != 0)
        return result;
      CurrParamIndex ++;
    }
    if ( !(((TElASN1ConstrainedTag)Tag).getCount() > CurrParamIndex) || (!(((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getIsConstrained())))
    {
      result = 7708;
      return result;
    }

    FAuthenticatedData.clearContentParts();
    {
      TElASN1ConstrainedTag field1 = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex);
      TElPKCS7AuthenticatedData authenticatedData1 = FAuthenticatedData;
      byte[][] contentTypeBox1 = new byte[1][];
      system.fpc_initialize_array_dynarr(contentTypeBox1, 0);
      byte[][] contentTypeBoxAlias1 = contentTypeBox1;
      contentTypeBoxAlias1[0] = FAuthenticatedData.FContentType;
      boolean processContentInfo1 = SBPKCS7.processContentInfo(field1, authenticatedData1, contentTypeBoxAlias1);
      FAuthenticatedData.FContentType = contentTypeBoxAlias1[0];
      if (!processContentInfo1)
      {
        result = 7708;
        return result;
      }
    }
    CurrParamIndex ++;
    if (((TElASN1ConstrainedTag)Tag).getCount() <= CurrParamIndex)
    {
      result = 7708;
      return result;
    }
    if (((int)((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getTagId() & 0x00FF) == 0xA2)
    {
      if (!((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getIsConstrained())
      {
        result = 7708;
        return result;
      }
      result = SBPKCS7Utils.processAttributes(((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex), FAuthenticatedData.FAuthenticatedAttributes);
      if (result != 0)
        return result;
      CurrParamIndex ++;
    }
    if (((TElASN1ConstrainedTag)Tag).getCount() <= CurrParamIndex)
    {
      result = 7708;
      return result;
    }
    if (((int)((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getTagId() & 0x00FF) != 0x04)
    {
      result = 7708;
      return result;
    }

    if (((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getIsConstrained())
    {
      result = 7708;
      return result;
    }

    FAuthenticatedData.FMac = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex)).getContent();
    CurrParamIndex ++;
    if  (((TElASN1ConstrainedTag)Tag).getCount() > CurrParamIndex)
    {
      if ((!((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getIsConstrained()))
      {
        result = 7708;
        return result;
      }

      if (((int)((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex).getTagId() & 0x00FF) == 0xA3)
        result = SBPKCS7Utils.processAttributes(((TElASN1ConstrainedTag)Tag).getField(CurrParamIndex), FAuthenticatedData.FUnauthenticatedAttributes);
      else
      {
        result = 7708;
        return result;
      }
    }
    return result;
  }

  protected int processTimestampedData(TElASN1CustomTag Tag)
  {
    byte[] Buffer = new byte[0];
    int result = 0;
    int CurrParamIndex = 0;
    int SubTagIndex = 0;
    int I1 = 0;
    int Sz = 0;
    TElASN1ConstrainedTag cTag = null;
    TElASN1ConstrainedTag cSubTag = null;
    if ((Tag == null) || (!Tag.getIsConstrained()) || (((int)Tag.getTagId() & 0x00FF) != 0x30))
    {
      result = 7712;
      return result;
    }
    cTag = (TElASN1ConstrainedTag)Tag;
    CurrParamIndex = 0;
    if ((cTag.getCount() <= CurrParamIndex) || (cTag.getField(CurrParamIndex).getIsConstrained()) || (((int)cTag.getField(CurrParamIndex).getTagId() & 0x00FF) != 0x02))
    {
      result = 7712;
      return result;
    }
    if (!SBUtils.compareContent(((TElASN1SimpleTag)cTag.getField(CurrParamIndex)).getContent(), SBUtils.getByteArrayFromByte((byte)1)))
    {
      result = 7713;
      return result;
    }
    CurrParamIndex ++;
    if  ((cTag.getCount() <= CurrParamIndex) || (!(cTag.getField(CurrParamIndex).checkType((byte)0x16, false))))
      FTimestampedData.setDataURI(SBUtils.emptyArray());
    else
    {
      FTimestampedData.setDataURI(((TElASN1SimpleTag)cTag.getField(CurrParamIndex)).getContent());
      CurrParamIndex ++;
    }
    if ((cTag.getCount() - 1 <= CurrParamIndex) || (!(cTag.getField(CurrParamIndex).checkType((byte)0x30, true))))
      FTimestampedData.setMetaDataAvailable(false);
    else
    {
      FTimestampedData.setMetaDataAvailable(true);

      cTag = (TElASN1ConstrainedTag)cTag.getField(CurrParamIndex);
      if ((cTag.getCount() < 1) || (!cTag.getField(0).checkType((byte)0x01, false)))
      {
        result = 7712;
        return result;
      }
      FTimestampedData.setHashProtected(SBASN1Tree.asn1ReadBoolean(((TElASN1SimpleTag)cTag.getField(0))));
      SubTagIndex = 1;
      if  (!((cTag.getCount() <= SubTagIndex) || (!(cTag.getField(SubTagIndex).checkType((byte)0x0C, false)))))
      {
        FTimestampedData.setFileName(((TElASN1SimpleTag)cTag.getField(SubTagIndex)).getContent());
        SubTagIndex ++;
      }
      else
        FTimestampedData.setFileName(SBUtils.emptyArray());
      if  (!((cTag.getCount() <= SubTagIndex) || (!(cTag.getField(SubTagIndex).checkType((byte)0x16, false)))))
      {
        FTimestampedData.setMediaType(((TElASN1SimpleTag)cTag.getField(SubTagIndex)).getContent());
        SubTagIndex ++;
      }
      else
        FTimestampedData.setMediaType(SBUtils.emptyArray());
      if ((cTag.getCount() - 1 > SubTagIndex) && (!cTag.getField(SubTagIndex).checkType((byte)0x31, true)))
      {
        result = 7712;
        return result;
      }
      cTag = (TElASN1ConstrainedTag)Tag;
      CurrParamIndex ++;
    }
    FTimestampedData.clearContentParts();
    if ((cTag.getCount() - 1 > CurrParamIndex) && (cTag.getField(CurrParamIndex).checkType((byte)0x04, false)))
    {
      FTimestampedData.addContentPart(((TElASN1SimpleTag)cTag.getField(CurrParamIndex)).getDataSource());
      CurrParamIndex ++;
    }
    if (!((cTag.getCount() - 1 == CurrParamIndex) && (cTag.getField(CurrParamIndex).checkType((byte)0xA0, true))))
    {
      result = 7712;
      return result;
    }
    cTag = (TElASN1ConstrainedTag)cTag.getField(CurrParamIndex);
    FTimestampedData.clearTimestamps();
    int lastIndex = cTag.getCount() - 1;
    for (SubTagIndex = 0; SubTagIndex <= lastIndex; SubTagIndex++)
    {
      if (!(cTag.getField(SubTagIndex).checkType((byte)0x30, true)))
      {
        result = 7712;
        return result;
      }

      cSubTag = (TElASN1ConstrainedTag)cTag.getField(SubTagIndex);
      if ((cSubTag.getCount() < 1) || (!cSubTag.getField(0).checkType((byte)0x30, true)))
      {
        result = 7712;
        return result;
      }

      I1 = FTimestampedData.addTimestamp();
      Sz = 0;
      {
        byte[][] bufferBox = new byte[][] { Buffer };
        int[] sizeBox = new int[] { Sz };
        ((TElASN1ConstrainedTag)cSubTag.getField(0)).saveToBuffer(bufferBox, 0, sizeBox);
        Buffer = bufferBox[0];
        Sz = sizeBox[0];
        Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[Sz], false, true);
      }
      {
        byte[][] bufferBox = new byte[][] { Buffer };
        int[] sizeBox = new int[] { Sz };
        ((TElASN1ConstrainedTag)cSubTag.getField(0)).saveToBuffer(bufferBox, 0, sizeBox);
        Buffer = bufferBox[0];
        Sz = sizeBox[0];
        Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[Sz], false, true);
      }
      FTimestampedData.getTimestamps(I1).setEncodedTimestamp(SBUtils.cloneArray(Buffer));
      if (cSubTag.getCount() > 1)
      {
        if ((cSubTag.getCount() > 2) || (!cSubTag.getField(1).checkType((byte)0x30, true)))
        {
          result = 7712;
          return result;
        }
        Sz = 0;
        {
          byte[][] bufferBox = new byte[][] { Buffer };
          int[] sizeBox = new int[] { Sz };
          cSubTag.getField(1).saveToBuffer(bufferBox, 0, sizeBox);
          Buffer = bufferBox[0];
          Sz = sizeBox[0];
          Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[Sz], false, true);
        }
        {
          byte[][] bufferBox = new byte[][] { Buffer };
          int[] sizeBox = new int[] { Sz };
          cSubTag.getField(1).saveToBuffer(bufferBox, 0, sizeBox);
          Buffer = bufferBox[0];
          Sz = sizeBox[0];
        }
        FTimestampedData.getTimestamps(I1).setEncodedCRL(Buffer);
      }
      Sz = 0;
      {
        byte[][] bufferBox = new byte[][] { Buffer };
        int[] sizeBox = new int[] { Sz };
        cSubTag.saveToBuffer(bufferBox, 0, sizeBox);
        Buffer = bufferBox[0];
        Sz = sizeBox[0];
        Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[Sz], false, true);
      }
      {
        byte[][] bufferBox = new byte[][] { Buffer };
        int[] sizeBox = new int[] { Sz };
        cSubTag.saveToBuffer(bufferBox, 0, sizeBox);
        Buffer = bufferBox[0];
        Sz = sizeBox[0];
      }
      FTimestampedData.getTimestamps(I1).setEncodedValue(Buffer);
    }
    result = 0;
    return result;
  }

  protected final int processRecipientInfos(TElASN1CustomTag Tag, ArrayList RecipientList)
  {
    int result = 0;
    int I = 0;
    TElPKCS7Recipient Recipient = null;
    if (!Tag.getIsConstrained() || (((int)Tag.getTagId() & 0x00FF) != 0x31))
    {
      result = 7689;
      return result;
    }

    result = 0;
    int lastIndex = ((TElASN1ConstrainedTag)Tag).getCount() - 1;
    for (I = 0; I <= lastIndex; I++)
    {
      Recipient = new TElPKCS7Recipient();
      RecipientList.add_2(Recipient);
      result = processRecipientInfo(((TElASN1ConstrainedTag)Tag).getField(I), Recipient);
      if (result != 0)
        return result;
    }
    return result;
  }

  protected int processRecipientInfo(TElASN1CustomTag Tag, TElPKCS7Recipient Recipient)
  {
    int result = 0;
    TElASN1SimpleTag STag = null;
    if (!Tag.getIsConstrained() || (((int)Tag.getTagId() & 0x00FF) != 0x30))
    {
      result = 7690;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getCount() < 4)
    {
      result = 7690;
      return result;
    }
    if (((TElASN1ConstrainedTag)Tag).getField(0).getIsConstrained() || (((int)((TElASN1ConstrainedTag)Tag).getField(0).getTagId() & 0x00FF) != 2))
    {
      result = 7690;
      return result;
    }
    STag = (TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(0);
    if ((STag.getContent() != null? STag.getContent().length : 0) < 1)
    {
      result = 7691;
      return result;
    }
    if (((int)STag.getContent()[(STag.getContent() != null? STag.getContent().length : 0) - 1] & 0x00FF) != 0)
    {
      result = 7691;
      return result;
    }
    result = SBPKCS7.processIssuerAndSerialNumber(((TElASN1ConstrainedTag)Tag).getField(1), Recipient.getIssuer());
    if (result != 0)
      return result;
    {
      byte[][] algorithmBox = new byte[][] { Recipient.FKeyEncryptionAlgorithm };
      byte[][] paramsBox = new byte[][] { Recipient.FKeyEncryptionAlgorithmParams };
      result = SBPKCS7Utils.processAlgorithmIdentifier(((TElASN1ConstrainedTag)Tag).getField(2), algorithmBox, paramsBox, false);
      Recipient.FKeyEncryptionAlgorithm = algorithmBox[0];
      Recipient.FKeyEncryptionAlgorithmParams = paramsBox[0];
    }
    if (result != 0)
      return result;

    Recipient.FKeyEncryptionAlgorithmIdentifier = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(2));
    if ((((TElASN1ConstrainedTag)Tag).getField(3).getIsConstrained()) || (((int)((TElASN1ConstrainedTag)Tag).getField(3).getTagId() & 0x00FF) != 4))
    {
      result = 7692;
      return result;
    }
    else
    {
      Recipient.FEncryptedKey = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(3)).getContent();
      result = 0;
    }
    return result;
  }

  protected final int processEncryptedContentInfo(TElASN1ConstrainedTag Tag, TElPKCS7EncryptedContent EncryptedContent)
  {
    int result = 0;
    Object o = null;
    int I = 0;
    if (!Tag.getIsConstrained() || (((int)Tag.getTagId() & 0x00FF) != 0x30))
    {
      result = 7688;
      return result;
    }

    if (Tag.getCount() < 3)
    {
      result = 7688;
      return result;
    }
    if (Tag.getField(0).getIsConstrained() || (((int)Tag.getField(0).getTagId() & 0x00FF) != 6))
    {
      result = 7688;
      return result;
    }
    TElASN1CustomTag InnerTag = Tag.getField(0);
    EncryptedContent.FContentType = ((TElASN1SimpleTag)InnerTag).getContent();
    InnerTag = Tag.getField(1);
    {
      byte[][] algorithmBox = new byte[][] { EncryptedContent.FContentEncryptionAlgorithm };
      byte[][] paramsBox = new byte[][] { EncryptedContent.FContentEncryptionAlgorithmParams };
      result = SBPKCS7Utils.processAlgorithmIdentifier(InnerTag, algorithmBox, paramsBox, false);
      EncryptedContent.FContentEncryptionAlgorithm = algorithmBox[0];
      EncryptedContent.FContentEncryptionAlgorithmParams = paramsBox[0];
    }
    if (result != 0)
      return result;
    EncryptedContent.clearContentParts();
    InnerTag = Tag.getField(2);
    if ((!InnerTag.getIsConstrained() || (((int)InnerTag.getTagId() & 0x00FF) != 0xA0)) && (InnerTag.getIsConstrained() || (((int)InnerTag.getTagId() & 0x00FF) != 0x80)))
    {
      result = 7688;
      return result;
    }
    if (!InnerTag.getIsConstrained())
      EncryptedContent.addContentPart(((TElASN1SimpleTag)InnerTag).getDataSource());
    else
    {
      int lastIndex = ((TElASN1ConstrainedTag)InnerTag).getCount() - 1;
      for (I = 0; I <= lastIndex; I++)
      {
        if (((TElASN1ConstrainedTag)InnerTag).getField(I).getIsConstrained() || (((int)((TElASN1ConstrainedTag)InnerTag).getField(I).getTagId() & 0x00FF) != 4))
        {
          result = 7688;
          return result;
        }
        EncryptedContent.addContentPart(((TElASN1SimpleTag)((TElASN1ConstrainedTag)InnerTag).getField(I)).getDataSource());
      }
    }
    result = 0;
    return result;
  }

  protected final void processCertificates(TElASN1ConstrainedTag Tag, TElCustomCertStorage Storage)
  {
    byte[] CertBuf = new byte[0];
    int I1 = 0;
    int Size = 0;
    Object o = null;
    while (Storage.getCount() > 0)
      Storage.remove(0);
    TElX509Certificate Cert = new TElX509Certificate(null);
    int lastIndex = Tag.getCount() - 1;
    for (I1 = 0; I1 <= lastIndex; I1++)
    {
      Size = 0;
      try
      {
        CertBuf = (byte[])system.fpc_setlength_dynarr_generic(CertBuf, new byte[Size], false, true);
        {
          byte[][] certBox = new byte[][] { CertBuf };
          int[] sizeBox = new int[] { Size };
          Tag.getField(I1).saveToBuffer(certBox, sizeBox);
          CertBuf = certBox[0];
          Size = sizeBox[0];
          CertBuf = (byte[])system.fpc_setlength_dynarr_generic(CertBuf, new byte[Size], false, true);
        }
        {
          byte[][] certBox = new byte[][] { CertBuf };
          int[] sizeBox = new int[] { Size };
          Tag.getField(I1).saveToBuffer(certBox, sizeBox);
          CertBuf = certBox[0];
          Size = sizeBox[0];
        }
        Cert.loadFromBuffer(CertBuf);
        Storage.add(Cert, true);
      }
      catch (Exception e)
      {
        if (SBUtils.defaultExceptionHandler(e))
          throw e;
      }
    }
    Object[] os = new Object[1];
    os[0] = Cert;
    SBUtils.freeAndNil(os);
    Cert = (TElX509Certificate)os[0];
  }

  protected final void processCRLs(TElASN1ConstrainedTag Tag, TElMemoryCRLStorage Storage, TElOCSPResponseStorage OcspStorage)
  {
    byte[] CertBuf = new byte[0];
    Object o = null;
    int I1 = 0;
    int Size = 0;
    TElASN1ConstrainedTag CTag = null;
    TElOCSPResponse Resp = null;
    Storage.clear();
    TElCertificateRevocationList Crl = new TElCertificateRevocationList(null);
    try
    {
      int lastIndex = Tag.getCount() - 1;
      for (I1 = 0; I1 <= lastIndex; I1++)
        if (Tag.getField(I1).checkType((byte)0x30, true))
        {
          Size = 0;
          try
          {
            CertBuf = (byte[])system.fpc_setlength_dynarr_generic(CertBuf, new byte[Size], false, true);
            {
              byte[][] crlBox = new byte[][] { CertBuf };
              int[] sizeBox = new int[] { Size };
              Tag.getField(I1).saveToBuffer(crlBox, sizeBox);
              CertBuf = crlBox[0];
              Size = sizeBox[0];
              CertBuf = (byte[])system.fpc_setlength_dynarr_generic(CertBuf, new byte[Size], false, true);
            }
            {
              byte[][] crlBox = new byte[][] { CertBuf };
              int[] sizeBox = new int[] { Size };
              Tag.getField(I1).saveToBuffer(crlBox, sizeBox);
              CertBuf = crlBox[0];
              Size = sizeBox[0];
            }
            Crl.loadFromBuffer(CertBuf);
            Storage.add(Crl);
          }
          catch (Exception e)
          {
            if (SBUtils.defaultExceptionHandler(e))
              throw e;
          }
        }
        else
          if (Tag.getField(I1).checkType((byte)0xA1, true))
          {
            CTag = (TElASN1ConstrainedTag)Tag.getField(I1);
            if ((CTag.getCount() == 2) && (CTag.getField(0).checkType((byte)0x06, false)) && (SBUtils.compareContent(((TElASN1SimpleTag)CTag.getField(0)).getContent(), TByteArrayConst.assign_2(SBOCSPCommon.SB_OID_OCSP_RESPONSE))) && (OcspStorage != null))
            {
              Size = 0;
              {
                byte[][] respBox = new byte[][] { CertBuf };
                int[] sizeBox = new int[] { Size };
                CTag.getField(1).saveToBuffer(respBox, sizeBox);
                CertBuf = respBox[0];
                Size = sizeBox[0];
                CertBuf = (byte[])system.fpc_setlength_dynarr_generic(CertBuf, new byte[Size], false, true);
              }
              {
                byte[][] respBox = new byte[][] { CertBuf };
                int[] sizeBox = new int[] { Size };
                CTag.getField(1).saveToBuffer(respBox, sizeBox);
                CertBuf = respBox[0];
                Size = sizeBox[0];
                CertBuf = (byte[])system.fpc_setlength_dynarr_generic(CertBuf, new byte[Size], false, true);
              }
              Resp = new TElOCSPResponse();
              try
              {
                Resp.load(CertBuf, 0, Size);
                OcspStorage.add(Resp);
              }
              finally
              {
                Object[] os = new Object[1];
                os[0] = Resp;
                SBUtils.freeAndNil(os);
                Resp = (TElOCSPResponse)os[0];
              }
            }
            else
              if ((CTag.getCount() == 2) && (CTag.getField(0).checkType((byte)0x06, false)) && (SBUtils.compareContent(((TElASN1SimpleTag)CTag.getField(0)).getContent(), TByteArrayConst.assign_2(SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE))) && (OcspStorage != null))
              {
                Size = 0;
                {
                  byte[][] respBox = new byte[][] { CertBuf };
                  int[] sizeBox = new int[] { Size };
                  CTag.getField(1).saveToBuffer(respBox, sizeBox);
                  CertBuf = respBox[0];
                  Size = sizeBox[0];
                  CertBuf = (byte[])system.fpc_setlength_dynarr_generic(CertBuf, new byte[Size], false, true);
                }
                {
                  byte[][] respBox = new byte[][] { CertBuf };
                  int[] sizeBox = new int[] { Size };
                  CTag.getField(1).saveToBuffer(respBox, sizeBox);
                  CertBuf = respBox[0];
                  Size = sizeBox[0];
                  CertBuf = (byte[])system.fpc_setlength_dynarr_generic(CertBuf, new byte[Size], false, true);
                }
                Resp = new TElOCSPResponse();
                try
                {
                  Resp.load(CertBuf, 0, Size);
                  OcspStorage.add(Resp);
                }
                finally
                {
                  Object[] os = new Object[1];
                  os[0] = Resp;
                  SBUtils.freeAndNil(os);
                  Resp = (TElOCSPResponse)os[0];
                }
              }
          }
    }
    finally
    {
      Object[] os = new Object[1];
      os[0] = Crl;
      SBUtils.freeAndNil(os);
      Crl = (TElCertificateRevocationList)os[0];
    }
  }

  protected final int processSignerInfos(TElASN1CustomTag Tag, ArrayList SignerList)
  {
    int result = 0;
    int I = 0;
    TElPKCS7Signer SignerInfo = null;
    if (!Tag.getIsConstrained())
    {
      result = 7697;
      return result;
    }
    if (SignerList == null)
    {
      result = 7700;
      return result;
    }
    result = 0;
    int lastIndex = ((TElASN1ConstrainedTag)Tag).getCount() - 1;
    for (I = 0; I <= lastIndex; I++)
    {
      SignerInfo = new TElPKCS7Signer();
      SignerList.add_2(SignerInfo);
      result = SBPKCS7.processSignerInfo(((TElASN1ConstrainedTag)Tag).getField(I), SignerInfo);
      if (result == 0)
        continue;
      break;
    }
    return result;
  }

  protected final void clear()
  {
    FData = new byte[0];
    FCustomContentType = SBUtils.emptyArray();
  }

  protected final void saveEnvelopedData(TElASN1ConstrainedTag Tag)
  {
    byte[] EntityBuf = new byte[0];
    TElASN1SimpleTag STag = null;
    TElASN1ConstrainedTag CTag = null;
    TElASN1ConstrainedTag InnerSeq = null;
    TElASN1ConstrainedTag OtherInnerSeq = null;
    int I1 = 0;
    int CertSz = 0;
    int CRLSz = 0;
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    CTag.setTagId((byte)0x30);
    CTag.setUndefSize(FUseUndefSize);
    STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
    STag.setTagId((byte)0x02);
    STag.setContent(SBUtils.getByteArrayFromByte((byte)(FEnvelopedData.getVersion() & 0x00FF)));
    if ((FEnvelopedData.FOriginatorCertificates.getCount() > 0) || (FEnvelopedData.FOriginatorCRLs.getCount() > 0))
    {
      InnerSeq = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
      InnerSeq.setTagId((byte)0xA0);
      if (FEnvelopedData.FOriginatorCertificates.getCount() > 0)
      {
        OtherInnerSeq = (TElASN1ConstrainedTag)InnerSeq.getField(InnerSeq.addField(true));
        OtherInnerSeq.setTagId((byte)0xA0);
        int lastIndex = FEnvelopedData.FOriginatorCertificates.getCount() - 1;
        for (I1 = 0; I1 <= lastIndex; I1++)
        {
          CertSz = 0;
          {
            byte[][] entityBox = new byte[][] { EntityBuf };
            int[] sizeBox = new int[] { CertSz };
            FEnvelopedData.FOriginatorCertificates.getCertificate(I1).saveToBuffer(entityBox, sizeBox);
            EntityBuf = entityBox[0];
            CertSz = sizeBox[0];
            EntityBuf = (byte[])system.fpc_setlength_dynarr_generic(EntityBuf, new byte[CertSz], false, true);
          }
          {
            byte[][] entityBox = new byte[][] { EntityBuf };
            int[] sizeBox = new int[] { CertSz };
            FEnvelopedData.FOriginatorCertificates.getCertificate(I1).saveToBuffer(entityBox, sizeBox);
            EntityBuf = entityBox[0];
            CertSz = sizeBox[0];
            EntityBuf = (byte[])system.fpc_setlength_dynarr_generic(EntityBuf, new byte[CertSz], false, true);
          }
          STag = (TElASN1SimpleTag)OtherInnerSeq.getField(OtherInnerSeq.addField(false));
          STag.setWriteHeader(false);
          STag.setContent(SBUtils.cloneArray(EntityBuf));
        }
      }
      if (FEnvelopedData.FOriginatorCRLs.getCount() > 0)
      {
        OtherInnerSeq = (TElASN1ConstrainedTag)InnerSeq.getField(InnerSeq.addField(true));
        OtherInnerSeq.setTagId((byte)0xA1);
        int lastIndex = FEnvelopedData.FOriginatorCRLs.getCount() - 1;
        for (I1 = 0; I1 <= lastIndex; I1++)
        {
          CRLSz = 0;
          {
            int[] sizeBox = new int[] { CRLSz };
            FEnvelopedData.FOriginatorCRLs.getCRL(I1).saveToBuffer(EntityBuf, sizeBox);
            CRLSz = sizeBox[0];
            EntityBuf = (byte[])system.fpc_setlength_dynarr_generic(EntityBuf, new byte[CRLSz], false, true);
          }
          {
            int[] sizeBox = new int[] { CRLSz };
            FEnvelopedData.FOriginatorCRLs.getCRL(I1).saveToBuffer(EntityBuf, sizeBox);
            CRLSz = sizeBox[0];
            EntityBuf = (byte[])system.fpc_setlength_dynarr_generic(EntityBuf, new byte[CRLSz], false, true);
          }
          STag = (TElASN1SimpleTag)OtherInnerSeq.getField(OtherInnerSeq.addField(false));
          STag.setWriteHeader(false);
          STag.setContent(SBUtils.cloneArray(EntityBuf));
        }
      }
    }
    saveRecipientInfos((TElASN1ConstrainedTag)CTag.getField(CTag.addField(true)), FEnvelopedData.FRecipientList);
    saveEncryptedContentInfo((TElASN1ConstrainedTag)CTag.getField(CTag.addField(true)), FEnvelopedData.FEncryptedContent);
    if (FEnvelopedData.FUnprotectedAttributes.getCount() > 0)
    {
      InnerSeq = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
      SBPKCS7Utils.saveAttributes(InnerSeq, FEnvelopedData.FUnprotectedAttributes, (byte)0x31);
      InnerSeq.setTagId((byte)0xA1);
    }
  }

  protected final void saveCompressedData(TElASN1ConstrainedTag Tag)
  {
    TElASN1ConstrainedTag CTag = null;
    TElASN1SimpleTag STag = null;
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    CTag.setTagId((byte)0x30);
    CTag.setUndefSize(FUseUndefSize);
    CTag.addField(false);
    ((TElASN1SimpleTag)CTag.getField(0)).setTagId((byte)0x02);
    ((TElASN1SimpleTag)CTag.getField(0)).setContent(SBUtils.getByteArrayFromByte((byte)0));
    CTag.addField(true);
    ((TElASN1ConstrainedTag)CTag.getField(1)).setTagId((byte)0x30);
    ((TElASN1ConstrainedTag)CTag.getField(1)).addField(false);
    ((TElASN1SimpleTag)((TElASN1ConstrainedTag)CTag.getField(1)).getField(0)).setTagId((byte)0x06);
    ((TElASN1SimpleTag)((TElASN1ConstrainedTag)CTag.getField(1)).getField(0)).setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_COMPRESSION_ZLIB));
    CTag.addField(true);
    CTag = (TElASN1ConstrainedTag)CTag.getField(2);
    CTag.setTagId((byte)0x30);
    CTag.setUndefSize(FUseUndefSize);
    STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
    STag.setTagId((byte)0x06);
    if ((FCompressedData.getContentType() != null? FCompressedData.getContentType().length : 0) <= 0)
      STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
    else
      STag.setContent(SBUtils.cloneArray(FCompressedData.getContentType()));
    CTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
    CTag.setTagId((byte)0xA0);
    CTag.setUndefSize(FUseUndefSize);
    STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
    if (getCompressedData().getFragmentSize() <= 0)
      STag.setTagId((byte)0x04);
    else
    {
      STag.setTagId((byte)0x24);
      STag.setFragmentSize(getCompressedData().getFragmentSize());
    }
    if (getCompressedData().getDataSource() != null)
      getCompressedData().getDataSource().clone(STag.getDataSource());
    else
      STag.setContent(SBUtils.cloneArray(getCompressedData().getCompressedContent()));
  }

  protected final void saveTimestampedData(TElASN1ConstrainedTag Tag)
  {
    TElASN1ConstrainedTag CTag = null;
    TElASN1ConstrainedTag CSubTag = null;
    TElASN1SimpleTag STag = null;
    int i = 0;
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    CTag.setTagId((byte)0x30);
    CTag.setUndefSize(FUseUndefSize);
    STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
    SBASN1Tree.asn1WriteInteger(STag, 1);
    if ((FTimestampedData.getDataURI() != null? FTimestampedData.getDataURI().length : 0) > 0)
    {
      STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
      STag.setTagId((byte)0x16);
      STag.setContent(FTimestampedData.getDataURI());
    }
    if (FTimestampedData.getMetaDataAvailable())
    {
      CSubTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
      CSubTag.setTagId((byte)0x30);
      STag = (TElASN1SimpleTag)CSubTag.getField(CSubTag.addField(false));
      SBASN1Tree.asn1WriteBoolean(STag, FTimestampedData.getHashProtected());
      if ((FTimestampedData.getFileName() != null? FTimestampedData.getFileName().length : 0) > 0)
      {
        STag = (TElASN1SimpleTag)CSubTag.getField(CSubTag.addField(false));
        STag.setTagId((byte)0x0C);
        STag.setContent(FTimestampedData.getFileName());
      }
      if ((FTimestampedData.getMediaType() != null? FTimestampedData.getMediaType().length : 0) > 0)
      {
        STag = (TElASN1SimpleTag)CSubTag.getField(CSubTag.addField(false));
        STag.setTagId((byte)0x16);
        STag.setContent(FTimestampedData.getMediaType());
      }
    }
    if ((getTimestampedData().getDataSource() != null) || ((getTimestampedData().getContent() != null? getTimestampedData().getContent().length : 0) > 0))
    {
      STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
      STag.setTagId((byte)0x04);
      if (getTimestampedData().getDataSource() != null)
        getTimestampedData().getDataSource().clone(STag.getDataSource());
      else
        STag.setContent(SBUtils.cloneArray(getTimestampedData().getContent()));
    }
    CTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
    CTag.setTagId((byte)0xA0);
    int lastIndex = getTimestampedData().getTimestampCount() - 1;
    for (i = 0; i <= lastIndex; i++)
    {
      CSubTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
      CSubTag.setTagId((byte)0x30);
      STag = (TElASN1SimpleTag)CSubTag.getField(CSubTag.addField(false));
      STag.setWriteHeader(false);
      STag.setContent(getTimestampedData().getTimestamps(i).getEncodedTimestamp());
      if ((getTimestampedData().getTimestamps(i).getEncodedCRL() != null? getTimestampedData().getTimestamps(i).getEncodedCRL().length : 0) > 0)
      {
        STag = (TElASN1SimpleTag)CSubTag.getField(CSubTag.addField(false));
        STag.setWriteHeader(false);
        STag.setContent(getTimestampedData().getTimestamps(i).getEncodedCRL());
      }
    }
  }

  protected final void saveRecipientInfos(TElASN1ConstrainedTag Tag, ArrayList RecipientList)
  {
    int I = 0;
    TElASN1ConstrainedTag CTag = null;
    Tag.setTagId((byte)0x31);
    int lastIndex = RecipientList.getCount() - 1;
    for (I = 0; I <= lastIndex; I++)
    {
      CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
      saveRecipientInfo(CTag, (TElPKCS7Recipient)RecipientList.getItem(I));
    }
  }

  protected final void saveRecipientInfo(TElASN1ConstrainedTag Tag, TElPKCS7Recipient Recipient)
  {
    TElASN1ConstrainedTag CTag = null;
    TElASN1SimpleTag STag = null;
    Tag.setTagId((byte)0x30);
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x02);
    STag.setContent(SBUtils.getByteArrayFromByte((byte)0));
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    SBPKCS7.saveIssuerAndSerialNumber(CTag, Recipient.FIssuer);
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    SBPKCS7Utils.saveAlgorithmIdentifier(CTag, Recipient.FKeyEncryptionAlgorithm, Recipient.FKeyEncryptionAlgorithmParams, (byte)0, true);
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x04);
    STag.setContent(SBUtils.cloneArray(Recipient.FEncryptedKey));
  }

  protected final void saveEncryptedContentInfo(TElASN1ConstrainedTag Tag, TElPKCS7EncryptedContent EncryptedContent)
  {
    TElASN1ConstrainedTag CTag = null;
    TElASN1SimpleTag STag = null;
    Tag.setTagId((byte)0x30);
    Tag.setUndefSize(FUseUndefSize);
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x06);
    STag.setContent(SBUtils.cloneArray(EncryptedContent.FContentType));
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    CTag.setTagId((byte)0x30);
    SBPKCS7Utils.saveAlgorithmIdentifier(CTag, EncryptedContent.FContentEncryptionAlgorithm, EncryptedContent.FContentEncryptionAlgorithmParams, (byte)0, true);
    if (!EncryptedContent.FUseImplicitContentEncoding)
    {
      CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
      CTag.setTagId((byte)0xA0);
      CTag.setUndefSize(FUseUndefSize);
      STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
      STag.setTagId((byte)0x04);
    }
    else
    {
      STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
      STag.setTagId((byte)0x80);
    }
    if (EncryptedContent.getDataSource() != null)
      EncryptedContent.getDataSource().clone(STag.getDataSource());
    else
      STag.setContent(SBUtils.cloneArray(EncryptedContent.getEncryptedContent()));
  }

  protected final void saveSignedData(TElASN1ConstrainedTag Tag)
  {
    byte[] TmpBuf = new byte[0];
    byte[] Buf = new byte[0];
    TElASN1SimpleTag STag = null;
    TElASN1ConstrainedTag CTag = null;
    TElASN1ConstrainedTag CTagSeq = null;
    Object o = null;
    int I = 0;
    Tag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    Tag.setTagId((byte)0x30);
    Tag.setUndefSize(FUseUndefSize);
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x02);
    STag.setContent(SBUtils.getByteArrayFromByte((byte)(FSignedData.getVersion() & 0x00FF)));
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    CTag.setTagId((byte)0x31);
    TElByteArrayList Lst = new TElByteArrayList();
    try
    {
      int lastSigner = FSignedData.getSignerCount() - 1;
      for (I = 0; I <= lastSigner; I++)
        if (Lst.indexOf(FSignedData.getSigner(I).FDigestAlgorithm) == -1)
          Lst.add(FSignedData.getSigner(I).FDigestAlgorithm);
      int lastAlgorithm = Lst.getCount() - 1;
      for (I = 0; I <= lastAlgorithm; I++)
      {
        CTagSeq = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
        TmpBuf = new byte[0];
        SBPKCS7Utils.saveAlgorithmIdentifier(CTagSeq, Lst.getItem(I), TmpBuf, (byte)0, true);
      }
    }
    finally
    {
      Object[] os = new Object[1];
      os[0] = Lst;
      SBUtils.freeAndNil(os);
      Lst = (TElByteArrayList)os[0];
    }
    if (!getSignedData().getPreserveCachedContent() || !((getSignedData().getRawMultipartContent() != null? getSignedData().getRawMultipartContent().length : 0) != 0))
    {
      CTagSeq = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
      CTagSeq.setTagId((byte)0x30);
      STag = (TElASN1SimpleTag)CTagSeq.getField(CTagSeq.addField(false));
      STag.setTagId((byte)0x06);
      if ((FSignedData.FContentType != null? FSignedData.FContentType.length : 0) <= 0)
        STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
      else
        STag.setContent(SBUtils.cloneArray(FSignedData.FContentType));
      if (FSignedData.getDataSource().getSize() <= 0)
        CTagSeq.setUndefSize(FUseUndefSize);
      else
      {
        if (!FUseImplicitContent)
        {
          CTag = (TElASN1ConstrainedTag)CTagSeq.getField(CTagSeq.addField(true));
          CTag.setTagId((byte)0xA0);
          CTag.setUndefSize(FUseUndefSize);
          STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
          STag.setTagId((byte)0x04);
          FSignedData.getDataSource().clone(STag.getDataSource());
        }
        else
        {
          STag = (TElASN1SimpleTag)CTagSeq.getField(CTagSeq.addField(false));
          STag.setTagId((byte)0xA0);
          FSignedData.getDataSource().clone(STag.getDataSource());
        }
        CTagSeq.setUndefSize(FUseUndefSize);
      }
    }
    else
    {
      STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
      STag.setWriteHeader(false);
      {
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[(FSignedData.getEnvelopedContentPrefix() != null? FSignedData.getEnvelopedContentPrefix().length : 0) + (FSignedData.getRawMultipartContent() != null? FSignedData.getRawMultipartContent().length : 0) + (FSignedData.getEnvelopedContentPostfix() != null? FSignedData.getEnvelopedContentPostfix().length : 0)], false, true);
        SBUtils.sbMove(FSignedData.FEnvelopedContentPrefix, 0, Buf, 0, (FSignedData.FEnvelopedContentPrefix != null? FSignedData.FEnvelopedContentPrefix.length : 0));
        SBUtils.sbMove(FSignedData.getRawMultipartContent(), 0, Buf, (FSignedData.FEnvelopedContentPrefix != null? FSignedData.FEnvelopedContentPrefix.length : 0), (FSignedData.getRawMultipartContent() != null? FSignedData.getRawMultipartContent().length : 0));
        SBUtils.sbMove(FSignedData.FEnvelopedContentPostfix, 0, Buf, (FSignedData.FEnvelopedContentPrefix != null? FSignedData.FEnvelopedContentPrefix.length : 0) + (FSignedData.getRawMultipartContent() != null? FSignedData.getRawMultipartContent().length : 0), (FSignedData.FEnvelopedContentPostfix != null? FSignedData.FEnvelopedContentPostfix.length : 0));
      }
      STag.setContent(Buf);
    }
    if (!getSignedData().getPreserveCachedElements() || !((getSignedData().FEncodedCertificates != null? getSignedData().FEncodedCertificates.length : 0) != 0))
    {
      if (FSignedData.FCertStorage.getCount() > 0)
      {
        CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        saveCertificates(FSignedData.FCertStorage, CTag);
        CTag.setTagId((byte)0xA0);
      }
    }
    else
    {
      STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
      STag.setWriteHeader(false);
      STag.setContent(getSignedData().FEncodedCertificates);
    }
    if (getSignedData().getPreserveCachedElements() && ((getSignedData().FEncodedCRLs != null? getSignedData().FEncodedCRLs.length : 0) != 0))
    {
      STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
      STag.setWriteHeader(false);
      STag.setContent(getSignedData().FEncodedCRLs);
      CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
      saveSignerInfos(CTag, FSignedData.FSignerList);
    }
    else
    {
      if ((FSignedData.FCRLStorage.getCount() > 0) || (FSignedData.FOCSPStorage.getCount() > 0))
      {
        CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        saveCRLs(FSignedData.FCRLStorage, FSignedData.FOCSPStorage, CTag);
        CTag.setTagId((byte)0xA1);
      }
      CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
      saveSignerInfos(CTag, FSignedData.FSignerList);
    }
  }

  protected final void saveCertificates(TElCustomCertStorage Storage, TElASN1ConstrainedTag Tag)
  {
    byte[] TmpS = new byte[0];
    int I = 0;
    TElASN1SimpleTag STag = null;
    int lastIndex = Storage.getCount() - 1;
    for (I = 0; I <= lastIndex; I++)
    {
      STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
      STag.setWriteHeader(false);
      {
        TmpS = (byte[])system.fpc_setlength_dynarr_generic(TmpS, new byte[Storage.getCertificate(I).getCertificateSize()], false, true);
        SBUtils.sbMove(Storage.getCertificate(I).getCertificateBinary(), 0, TmpS, 0, (TmpS != null? TmpS.length : 0));
      }
      STag.setContent(SBUtils.cloneArray(TmpS));
    }
  }

  protected final void saveCRLs(TElCustomCRLStorage Storage, TElOCSPResponseStorage OcspStorage, TElASN1ConstrainedTag Tag)
  {
    TSBInteger CrlSize = new TSBInteger();
    byte[] CrlBuf = new byte[0];
    int I = 0;
    TElASN1SimpleTag STag = null;
    TElASN1ConstrainedTag CTag = null;
    int lastIndex = Storage.getCount() - 1;
    for (I = 0; I <= lastIndex; I++)
    {
      STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
      STag.setWriteHeader(false);
      TSBInteger.assign(0).fpcDeepCopy(CrlSize);
      Storage.getCRL(I).saveToBuffer(CrlBuf, CrlSize);
      CrlBuf = (byte[])system.fpc_setlength_dynarr_generic(CrlBuf, new byte[TSBInteger.assign(CrlSize)], false, true);
      Storage.getCRL(I).saveToBuffer(CrlBuf, CrlSize);
      CrlBuf = (byte[])system.fpc_setlength_dynarr_generic(CrlBuf, new byte[TSBInteger.assign(CrlSize)], false, true);
      STag.setContent(SBUtils.cloneArray(CrlBuf));
    }
    if (OcspStorage != null)
    {
      int lastResponse = OcspStorage.getCount() - 1;
      for (I = 0; I <= lastResponse; I++)
      {
        CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        CTag.setTagId((byte)0xA1);
        STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
        STag.setTagId((byte)0x06);
        STag.setContent(TByteArrayConst.assign(SBOCSPCommon.SB_OID_OCSP_RESPONSE));
        STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
        STag.setWriteHeader(false);
        TSBInteger.assign(0).fpcDeepCopy(CrlSize);
        OcspStorage.getResponse(I).save(CrlBuf, 0, CrlSize);
        CrlBuf = (byte[])system.fpc_setlength_dynarr_generic(CrlBuf, new byte[TSBInteger.assign(CrlSize)], false, true);
        OcspStorage.getResponse(I).save(CrlBuf, 0, CrlSize);
        CrlBuf = (byte[])system.fpc_setlength_dynarr_generic(CrlBuf, new byte[TSBInteger.assign(CrlSize)], false, true);
        STag.setContent(SBUtils.cloneArray(CrlBuf));
      }
    }
  }

  protected final void saveSignerInfos(TElASN1ConstrainedTag Tag, ArrayList SignerList)
  {
    int I = 0;
    Tag.setTagId((byte)0x31);
    int lastIndex = SignerList.getCount() - 1;
    for (I = 0; I <= lastIndex; I++)
      SBPKCS7.saveSignerInfo((TElASN1ConstrainedTag)Tag.getField(Tag.addField(true)), (TElPKCS7Signer)SignerList.getItem(I));
  }

  protected final void saveDigestedData(TElASN1ConstrainedTag Tag)
  {
    TElASN1SimpleTag STag = null;
    TElASN1ConstrainedTag CTag = null;
    Tag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    Tag.setTagId((byte)0x30);
    Tag.setUndefSize(FUseUndefSize);
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x02);
    STag.setContent(SBUtils.getByteArrayFromByte((byte)(FDigestedData.FVersion & 0x00FF)));
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    SBPKCS7Utils.saveAlgorithmIdentifier(CTag, FDigestedData.FDigestAlgorithm, FDigestedData.FDigestAlgorithmParams, (byte)0, true);
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    CTag.setTagId((byte)0x30);
    STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
    STag.setTagId((byte)0x06);
    STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
    CTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
    CTag.setTagId((byte)0xA0);
    STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
    STag.setTagId((byte)0x04);
    STag.setContent(SBUtils.cloneArray(FDigestedData.FContent));
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x04);
    STag.setContent(SBUtils.cloneArray(FDigestedData.FDigest));
  }

  protected final void saveEncryptedData(TElASN1ConstrainedTag Tag)
  {
    TElASN1SimpleTag STag = null;
    Tag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    Tag.setTagId((byte)0x30);
    Tag.setUndefSize(FUseUndefSize);
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x02);
    STag.setContent(SBUtils.getByteArrayFromByte((byte)(FEncryptedData.FVersion & 0x00FF)));
    saveEncryptedContentInfo((TElASN1ConstrainedTag)Tag.getField(Tag.addField(true)), FEncryptedData.FEncryptedContent);
  }

  protected final void saveSignedAndEnvelopedData(TElASN1ConstrainedTag Tag)
  {
    TElASN1SimpleTag STag = null;
    TElASN1ConstrainedTag CTag = null;
    TElASN1ConstrainedTag CTagSeq = null;
    Object o = null;
    int I = 0;
    Tag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    Tag.setTagId((byte)0x30);
    Tag.setUndefSize(FUseUndefSize);
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x02);
    STag.setContent(SBUtils.getByteArrayFromByte((byte)(FSignedAndEnvelopedData.FVersion & 0x00FF)));
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    saveRecipientInfos(CTag, FSignedAndEnvelopedData.FRecipientList);
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    CTag.setTagId((byte)0x31);
    TElByteArrayList Lst = new TElByteArrayList();
    try
    {
      int lastSigner = FSignedAndEnvelopedData.getSignerCount() - 1;
      for (I = 0; I <= lastSigner; I++)
        if (Lst.indexOf(FSignedAndEnvelopedData.getSigner(I).FDigestAlgorithm) == -1)
          Lst.add(FSignedAndEnvelopedData.getSigner(I).FDigestAlgorithm);
      int lastAlgorithm = Lst.getCount() - 1;
      for (I = 0; I <= lastAlgorithm; I++)
      {
        CTagSeq = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
        SBPKCS7Utils.saveAlgorithmIdentifier(CTagSeq, Lst.getItem(I), null, (byte)0, true);
      }
    }
    finally
    {
      Object[] os = new Object[1];
      os[0] = Lst;
      SBUtils.freeAndNil(os);
      Lst = (TElByteArrayList)os[0];
    }
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    saveEncryptedContentInfo(CTag, FSignedAndEnvelopedData.FEncryptedContent);
    if (FSignedAndEnvelopedData.getPreserveCachedElements() && ((FSignedAndEnvelopedData.FEncodedCertificates != null? FSignedAndEnvelopedData.FEncodedCertificates.length : 0) != 0))
    {
      STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
      STag.setWriteHeader(false);
      STag.setContent(FSignedAndEnvelopedData.FEncodedCertificates);
    }
    else
    {
      if (FSignedAndEnvelopedData.FCertStorage.getCount() > 0)
      {
        CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        saveCertificates(FSignedAndEnvelopedData.FCertStorage, CTag);
        CTag.setTagId((byte)0xA0);
      }
    }
    if (FSignedAndEnvelopedData.getPreserveCachedElements() && ((FSignedAndEnvelopedData.FEncodedCRLs != null? FSignedAndEnvelopedData.FEncodedCRLs.length : 0) != 0))
    {
      STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
      STag.setWriteHeader(false);
      STag.setContent(FSignedAndEnvelopedData.FEncodedCRLs);
      CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
      saveSignerInfos(CTag, FSignedAndEnvelopedData.FSignerList);
    }
    else
    {
      if ((FSignedAndEnvelopedData.FCRLStorage.getCount() > 0) || (FSignedAndEnvelopedData.FOCSPStorage.getCount() > 0))
      {
        CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        saveCRLs(FSignedAndEnvelopedData.FCRLStorage, FSignedAndEnvelopedData.FOCSPStorage, CTag);
        CTag.setTagId((byte)0xA1);
      }
      CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
      saveSignerInfos(CTag, FSignedAndEnvelopedData.FSignerList);
    }
  }

  protected final void saveAuthenticatedData(TElASN1ConstrainedTag Tag)
  {
    TElASN1SimpleTag STag = null;
    TElASN1ConstrainedTag CTag = null;
    TElASN1ConstrainedTag ConstrContentTag = null;
    int I = 0;
    Tag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    Tag.setTagId((byte)0x30);
    Tag.setUndefSize(FUseUndefSize);
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x02);
    STag.setContent(SBUtils.getByteArrayFromByte((byte)(FAuthenticatedData.FVersion & 0x00FF)));
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    saveRecipientInfos(CTag, FAuthenticatedData.FRecipientList);
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    SBPKCS7Utils.saveAlgorithmIdentifier(CTag, FAuthenticatedData.FMacAlgorithm, null, (byte)0, true);
    if (FAuthenticatedData.FAuthenticatedAttributes.getCount() > 0)
    {
      CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
      SBPKCS7Utils.saveAlgorithmIdentifier(CTag, FAuthenticatedData.FDigestAlgorithm, null, (byte)0xA1, true);
    }
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    CTag.setTagId((byte)0x30);
    STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
    STag.setTagId((byte)0x06);
    STag.setContent(FAuthenticatedData.FContentType);
    CTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
    CTag.setTagId((byte)0xA0);
    if (FAuthenticatedData.getContentPartCount() > 1)
    {
      ConstrContentTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
      ConstrContentTag.setTagId((byte)0x24);
      int lastIndex = FAuthenticatedData.getContentPartCount() - 1;
      for (I = 0; I <= lastIndex; I++)
      {
        STag = (TElASN1SimpleTag)ConstrContentTag.getField(ConstrContentTag.addField(false));
        STag.setTagId((byte)0x04);
        FAuthenticatedData.getContentPart(I).clone(STag.getDataSource());
      }
    }
    else
    {
      STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
      STag.setTagId((byte)0x04);
      FAuthenticatedData.getDataSource().clone(STag.getDataSource());
    }
    if (FAuthenticatedData.FAuthenticatedAttributes.getCount() > 0)
    {
      CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
      SBPKCS7Utils.saveAttributes(CTag, FAuthenticatedData.FAuthenticatedAttributes, (byte)0x31);
      CTag.setTagId((byte)0xA2);
    }
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x04);
    STag.setContent(FAuthenticatedData.FMac);
    if (FAuthenticatedData.FUnauthenticatedAttributes.getCount() > 0)
    {
      CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
      SBPKCS7Utils.saveAttributes(CTag, FAuthenticatedData.FUnauthenticatedAttributes, (byte)0x31);
      CTag.setTagId((byte)0xA3);
    }
  }

  protected final void saveMessage(TElASN1ConstrainedTag Tag)
  {
    TElASN1SimpleTag STag = null;
    TElASN1ConstrainedTag CTag = null;
    STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
    STag.setTagId((byte)0x06);
    CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
    CTag.setTagId((byte)0xA0);
    CTag.setUndefSize(FUseUndefSize);
    if (FContentType.fpcOrdinal() != 2 /*ctEnvelopedData*/)
    {
      if (FContentType.fpcOrdinal() != 1 /*ctSignedData*/)
      {
        if (FContentType.fpcOrdinal() != 4 /*ctDigestedData*/)
        {
          if (FContentType.fpcOrdinal() != 5 /*ctEncryptedData*/)
          {
            if (FContentType.fpcOrdinal() != 0 /*ctData*/)
            {
              if (FContentType.fpcOrdinal() != 3 /*ctSignedAndEnvelopedData*/)
              {
                if (FContentType.fpcOrdinal() != 6 /*ctAuthenticatedData*/)
                {
                  if (FContentType.fpcOrdinal() != 7 /*ctCompressedData*/)
                  {
                    if (FContentType.fpcOrdinal() != 8 /*ctTimestampedData*/)
                    {
                      if (FContentType.fpcOrdinal() == 9 /*ctUnknown*/)
                      {
                        if ((FCustomContentType != null? FCustomContentType.length : 0) > 0)
                        {
                          STag.setContent(FCustomContentType);
                          STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
                          STag.setTagId((byte)0x04);
                          STag.setWriteHeader(false);
                          STag.setContent(SBUtils.cloneArray(FData));
                        }
                      }
                    }
                    else
                    {
                      STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_TIMESTAMPED_DATA));
                      saveTimestampedData(CTag);
                    }
                  }
                  else
                  {
                    STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_COMPRESSED_DATA));
                    saveCompressedData(CTag);
                  }
                }
                else
                {
                  STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_AUTHENTICATED_DATA));
                  saveAuthenticatedData(CTag);
                }
              }
              else
              {
                STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA));
                saveSignedAndEnvelopedData(CTag);
              }
            }
            else
            {
              STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
              STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
              STag.setTagId((byte)0x04);
              STag.setContent(SBUtils.cloneArray(FData));
            }
          }
          else
          {
            STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_ENCRYPTED_DATA));
            saveEncryptedData(CTag);
          }
        }
        else
        {
          STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DIGESTED_DATA));
          saveDigestedData(CTag);
        }
      }
      else
      {
        STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_SIGNED_DATA));
        saveSignedData(CTag);
      }
    }
    else
    {
      STag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_ENVELOPED_DATA));
      saveEnvelopedData(CTag);
    }
  }

  public final void setData(byte[] V)
  {
    FData = SBUtils.cloneArray(V);
  }

  public final void setCustomContentType(byte[] V)
  {
    FCustomContentType = SBUtils.cloneArray(V);
  }

  public TElPKCS7Message()
  {
    super();
    this.FMessage = TElASN1ConstrainedTag.createInstance();
    this.FEnvelopedData = new TElPKCS7EnvelopedData();
    this.FEnvelopedData.FOwner = this;
    this.FCompressedData = new TElPKCS7CompressedData();
    this.FCompressedData.FOwner = this;
    this.FSignedData = new TElPKCS7SignedData();
    this.FSignedData.FOwner = this;
    this.FDigestedData = new TElPKCS7DigestedData();
    this.FEncryptedData = new TElPKCS7EncryptedData();
    this.FEncryptedData.FOwner = this;
    this.FSignedAndEnvelopedData = new TElPKCS7SignedAndEnvelopedData();
    this.FSignedAndEnvelopedData.FOwner = this;
    this.FAuthenticatedData = new TElPKCS7AuthenticatedData();
    this.FTimestampedData = new TElPKCS7TimestampedData();
    this.FContentType = TSBPKCS7ContentType.ctData;
    this.FUseImplicitContent = false;
    this.FUseUndefSize = true;
    this.FNoOuterContentInfo = false;
    this.FAllowUnknownContentTypes = true;
    FCustomContentType = SBUtils.emptyArray();
  }

  @Override
  public void Destroy()
  {
    Object[] os = new Object[1];
    os[0] = FMessage;
    SBUtils.freeAndNil(os);
    FMessage = (TElASN1ConstrainedTag)os[0];

    Object[] os1 = new Object[1];
    os1[0] = FEnvelopedData;
    SBUtils.freeAndNil(os1);
    FEnvelopedData = (TElPKCS7EnvelopedData)os1[0];

    Object[] os2 = new Object[1];
    os2[0] = FCompressedData;
    SBUtils.freeAndNil(os2);
    FCompressedData = (TElPKCS7CompressedData)os2[0];

    Object[] os3 = new Object[1];
    os3[0] = FSignedData;
    SBUtils.freeAndNil(os3);
    FSignedData = (TElPKCS7SignedData)os3[0];

    Object[] os4 = new Object[1];
    os4[0] = FDigestedData;
    SBUtils.freeAndNil(os4);
    FDigestedData = (TElPKCS7DigestedData)os4[0];

    Object[] os5 = new Object[1];
    os5[0] = FEncryptedData;
    SBUtils.freeAndNil(os5);
    FEncryptedData = (TElPKCS7EncryptedData)os5[0];

    Object[] os6 = new Object[1];
    os6[0] = FSignedAndEnvelopedData;
    SBUtils.freeAndNil(os6);
    FSignedAndEnvelopedData = (TElPKCS7SignedAndEnvelopedData)os6[0];

    Object[] os7 = new Object[1];
    os7[0] = FAuthenticatedData;
    SBUtils.freeAndNil(os7);
    FAuthenticatedData = (TElPKCS7AuthenticatedData)os7[0];

    Object[] os8 = new Object[1];
    os8[0] = FTimestampedData;
    SBUtils.freeAndNil(os8);
    FTimestampedData = (TElPKCS7TimestampedData)os8[0];

    byte[][] dataBox1 = new byte[1][];
    system.fpc_initialize_array_dynarr(dataBox1, 0);
    byte[][] dataBoxAlias1 = dataBox1;
    dataBoxAlias1[0] = FData;
    byte[][] contentTypeBox = new byte[1][];
    system.fpc_initialize_array_dynarr(contentTypeBox, 0);
    byte[][] contentTypeBoxAlias = contentTypeBox;
    contentTypeBoxAlias[0] = FCustomContentType;
    SBUtils.releaseArrays(dataBoxAlias1, contentTypeBoxAlias);
    FData = dataBoxAlias1[0];
    FCustomContentType = contentTypeBoxAlias[0];

    super.Destroy();
  }

  public final void reset()
  {
    clear();
    FMessage.clear();
  }

  public final int loadFromBuffer(byte[] Buffer)
  {
    int result = 0;
    byte[] TmpBuf = new byte[0];
    int Res = 0;
    int TmpBufSize = 0;
    SBUtils.checkLicenseKey();
    FMessage.clear();
    clear();
    try
    {
      if (SBPEM.isBase64UnicodeSequence(Buffer))
      {
        TmpBufSize = Buffer != null? Buffer.length : 0;
        {
          TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);
          byte[][] tmpBufBox1 = new byte[1][];
          system.fpc_initialize_array_dynarr(tmpBufBox1, 0);
          byte[][] tmpBufBoxAlias1 = tmpBufBox1;
          tmpBufBoxAlias1[0] = TmpBuf;
          int[] sizeBox2 = new int[1];
          sizeBox2[0] = TmpBufSize;
          SBEncoding.base64UnicodeDecode(Buffer, tmpBufBoxAlias1, sizeBox2);
          TmpBuf = tmpBufBoxAlias1[0];
          TmpBufSize = sizeBox2[0];
        }
      }
      else
        if (!SBPEM.isBase64Sequence(Buffer))
        {
          TmpBuf = SBUtils.cloneArray(Buffer);
          TmpBufSize = Buffer != null? Buffer.length : 0;
        }
        else
        {
          TmpBufSize = Buffer != null? Buffer.length : 0;
          {
            TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);
            byte[][] tmpBufBox1 = new byte[1][];
            system.fpc_initialize_array_dynarr(tmpBufBox1, 0);
            byte[][] tmpBufBoxAlias1 = tmpBufBox1;
            tmpBufBoxAlias1[0] = TmpBuf;
            int[] sizeBox2 = new int[1];
            sizeBox2[0] = TmpBufSize;
            SBEncoding.base64Decode(Buffer, tmpBufBoxAlias1, sizeBox2);
            TmpBuf = tmpBufBoxAlias1[0];
            TmpBufSize = sizeBox2[0];
          }
        }
      result = 0;
      try
      {
        if (false)
          throw (EElASN1RestrictionViolationError)null;
        Res = FMessage.loadFromBufferSingle(TmpBuf, 0, TmpBufSize);
        if (Res == -1)
          result = 7681;
      }
      catch (EElASN1RestrictionViolationError e)
      {
        result = 7715;
      }
      catch (Exception e)
      {
        if (SBUtils.defaultExceptionHandler(e))
          throw e;
        result = 7681;
      }
      if (result == 0)
        result = processMessage();
      else
        FMessage.clear();
    }
    finally
    {
      byte[][] tmpBufBox1 = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpBufBox1, 0);
      byte[][] tmpBufBoxAlias1 = tmpBufBox1;
      tmpBufBoxAlias1[0] = TmpBuf;
      SBUtils.releaseArray(tmpBufBoxAlias1);
      TmpBuf = tmpBufBoxAlias1[0];
    }
    return result;
  }

  public final boolean saveToBuffer(byte[][] Buffer, int[] Size)
  {
    boolean result = false;
    int i = 0;
    FMessage.clear();
    FMessage.setTagId((byte)0x30);
    FMessage.setUndefSize(FUseUndefSize);
    saveMessage(FMessage);
    {
      byte[][] bufferBox = new byte[][] { Buffer[0] };
      int[] sizeBox = new int[] { Size[0] };
      result = FMessage.saveToBuffer(bufferBox, sizeBox);
      Buffer[0] = bufferBox[0];
      Size[0] = sizeBox[0];
    }
    return result;
  }

  public final boolean saveToBuffer(byte[] Buffer, TSBInteger Size)
  {
    boolean result = false;
    int i = 0;
    int Tmp = 0;
    Tmp = Size.value;
    {
      byte[][] bufferBox = new byte[][] { Buffer };
      int[] sizeBox = new int[] { Tmp };
      result = saveToBuffer(bufferBox, sizeBox);
      Buffer = bufferBox[0];
      Tmp = sizeBox[0];
    }
    Size.value = Tmp;
    return result;
  }

  public final int loadFromStream(TElStream Stream, int Count)
  {
    int result = 0;
    SBUtils.checkLicenseKey();
    FMessage.clear();
    clear();
    FMessage.setMaxSimpleTagLength(8192);
    if (!FMessage.loadFromStreamSingle(Stream, Count))
    {
      result = 7681;
      FMessage.clear();
      return result;
    }
    result = processMessage();
    return result;
  }

  public final void saveToStream(TElStream Stream)
  {
    FMessage.clear();
    FMessage.setTagId((byte)0x30);
    FMessage.setUndefSize(FUseUndefSize);
    saveMessage(FMessage);
    FMessage.saveToStream(Stream);
  }

  public TSBPKCS7ContentType getContentType()
  {
    TSBPKCS7ContentType result = TSBPKCS7ContentType.ctData;
    result = FContentType;
    return result;
  }

  public void setContentType(TSBPKCS7ContentType __fpc_newval__)
  {
    FContentType = __fpc_newval__;
  }

  public byte[] getData()
  {
    byte[] result = new byte[0];
    result = FData;
    return result;
  }

  public TElPKCS7EnvelopedData getEnvelopedData()
  {
    TElPKCS7EnvelopedData result = null;
    result = FEnvelopedData;
    return result;
  }

  public TElPKCS7CompressedData getCompressedData()
  {
    TElPKCS7CompressedData result = null;
    result = FCompressedData;
    return result;
  }

  public TElPKCS7SignedData getSignedData()
  {
    TElPKCS7SignedData result = null;
    result = FSignedData;
    return result;
  }

  public TElPKCS7DigestedData getDigestedData()
  {
    TElPKCS7DigestedData result = null;
    result = FDigestedData;
    return result;
  }

  public TElPKCS7EncryptedData getEncryptedData()
  {
    TElPKCS7EncryptedData result = null;
    result = FEncryptedData;
    return result;
  }

  public TElPKCS7SignedAndEnvelopedData getSignedAndEnvelopedData()
  {
    TElPKCS7SignedAndEnvelopedData result = null;
    result = FSignedAndEnvelopedData;
    return result;
  }

  public TElPKCS7AuthenticatedData getAuthenticatedData()
  {
    TElPKCS7AuthenticatedData result = null;
    result = FAuthenticatedData;
    return result;
  }

  public TElPKCS7TimestampedData getTimestampedData()
  {
    TElPKCS7TimestampedData result = null;
    result = FTimestampedData;
    return result;
  }

  public boolean getUseImplicitContent()
  {
    boolean result = false;
    result = FUseImplicitContent;
    return result;
  }

  public void setUseImplicitContent(boolean __fpc_newval__)
  {
    FUseImplicitContent = __fpc_newval__;
  }

  public boolean getUseUndefSize()
  {
    boolean result = false;
    result = FUseUndefSize;
    return result;
  }

  public void setUseUndefSize(boolean __fpc_newval__)
  {
    FUseUndefSize = __fpc_newval__;
  }

  public boolean getNoOuterContentInfo()
  {
    boolean result = false;
    result = FNoOuterContentInfo;
    return result;
  }

  public void setNoOuterContentInfo(boolean __fpc_newval__)
  {
    FNoOuterContentInfo = __fpc_newval__;
  }

  public boolean getAllowUnknownContentTypes()
  {
    boolean result = false;
    result = FAllowUnknownContentTypes;
    return result;
  }

  public void setAllowUnknownContentTypes(boolean __fpc_newval__)
  {
    FAllowUnknownContentTypes = __fpc_newval__;
  }

  public byte[] getCustomContentType()
  {
    byte[] result = new byte[0];
    result = FCustomContentType;
    return result;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }
}
