package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A time-stamp token (RFC 3161) as a client reads it: the CMS SignedData with its TSTInfo (message
 * imprint, nonce, ...), the certificates it carries and the TSA's signature, which validate checks.
 */
public class TElClientTSPInfo extends TObject
{
  /** id-ct-TSTInfo, 1.2.840.113549.1.9.16.1.4 */
  static final byte[] OID_TSTINFO = { 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x09, 0x10, 0x01, 0x04 };

  byte[] FMessageImprint = new byte[0];
  byte[] FHashedMessage = new byte[0];
  byte[] FNonce = new byte[0];
  byte[] FTSTInfo = new byte[0];
  TElMemoryCertStorage FCertificates = new TElMemoryCertStorage(null);
  TElPKCS7Signer FSigner;
  TElCustomCryptoProviderManager FCryptoProviderManager;

  public TElClientTSPInfo()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    Object[] ref = new Object[] { FCertificates };
    SBUtils.freeAndNil(ref);
    FCertificates = null;
    ref = new Object[] { FSigner };
    SBUtils.freeAndNil(ref);
    FSigner = null;
    super.Destroy();
  }

  /** parseCMS(CMS, true). */
  public int parseCMS(byte[] CMS)
  {
    return parseCMS(CMS, true);
  }

  /**
   * Reads the token CMS. Returns 0, or SB_TSP_ERROR_UNRECOGNIZED_FORMAT for anything that is no
   * SignedData holding a TSTInfo, or (with Validate) SB_TSP_ERROR_WRONG_DATA when the TSA's
   * signature does not verify with a certificate the token carries.
   */
  public int parseCMS(byte[] CMS, boolean Validate)
  {
    reset();
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      try
      {
        if (!Tag.loadFromBuffer(CMS) || (Tag.getCount() < 1) || !Tag.getField(0).checkType((byte) 0x30, true))
          return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
        TElASN1ConstrainedTag CI = (TElASN1ConstrainedTag) Tag.getField(0);
        if ((CI.getCount() != 2) || !CI.getField(0).checkType((byte) 6, false)
            || !SBUtils.compareContent(((TElASN1SimpleTag) CI.getField(0)).getContent(), TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_SIGNED_DATA))
            || !CI.getField(1).checkType((byte) 0xA0, true) || (((TElASN1ConstrainedTag) CI.getField(1)).getCount() != 1)
            || !((TElASN1ConstrainedTag) CI.getField(1)).getField(0).checkType((byte) 0x30, true))
          return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
        TElASN1ConstrainedTag SD = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) CI.getField(1)).getField(0);
        if ((SD.getCount() < 4) || !SD.getField(2).checkType((byte) 0x30, true) || !SD.getField(SD.getCount() - 1).checkType((byte) 0x31, true))
          return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
        // the encapsulated TSTInfo
        byte[][] Content = new byte[][] { new byte[0] };
        int[] Size = new int[] { 0 };
        byte[][] CType = new byte[][] { new byte[0] };
        SBPKCS7.processContentInfo((TElASN1ConstrainedTag) SD.getField(2), Content, Size, CType);
        Content[0] = new byte[Size[0]];
        if (!SBPKCS7.processContentInfo((TElASN1ConstrainedTag) SD.getField(2), Content, Size, CType)
            || !SBUtils.compareContent(CType[0], OID_TSTINFO))
          return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
        byte[] TSTInfo = SBUtils.cloneArray(Content[0], 0, Size[0]);
        // the certificates
        for (int i = 3; i <= SD.getCount() - 2; i++)
          if (SD.getField(i).checkType((byte) 0xA0, true))
          {
            TElASN1ConstrainedTag Certs = (TElASN1ConstrainedTag) SD.getField(i);
            for (int j = 0; j <= Certs.getCount() - 1; j++)
            {
              TElX509Certificate Cert = new TElX509Certificate(null);
              try
              {
                Cert.loadFromBuffer(SBMessages.encode(Certs.getField(j)));
                FCertificates.add(Cert, true);
              }
              finally
              {
                Cert.Free();
              }
            }
          }
        // the TSTInfo fields
        if (!parseTSTInfo(TSTInfo))
          return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
        // the TSA's signature
        TElASN1ConstrainedTag Signers = (TElASN1ConstrainedTag) SD.getField(SD.getCount() - 1);
        if (Signers.getCount() < 1)
          return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
        FSigner = new TElPKCS7Signer();
        if (SBPKCS7.processSignerInfo(Signers.getField(0), FSigner) != 0)
          return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
        FTSTInfo = TSTInfo;
        if (Validate && !validate())
          return SBTSPCommon.SB_TSP_ERROR_WRONG_DATA;
        return 0;
      }
      catch (Exception e)
      {
        if (SBUtils.defaultExceptionHandler(e))
          throw e;
        return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
      }
    }
    finally
    {
      Tag.Free();
    }
  }

  /** Whether the TSA's signature of the token read last verifies with a certificate the token carries. */
  boolean validate()
  {
    return (FSigner != null) && SBMessages.verifySignerInfo(FSigner, FTSTInfo, SBMessages.findSignerCertificate(FSigner, FCertificates), FCryptoProviderManager);
  }

  /**
   * TSTInfo ::= SEQUENCE { version INTEGER, policy OID, messageImprint MessageImprint,
   *   serialNumber INTEGER, genTime GeneralizedTime, accuracy SEQUENCE OPTIONAL,
   *   ordering BOOLEAN DEFAULT FALSE, nonce INTEGER OPTIONAL, tsa [0] OPTIONAL, extensions [1] OPTIONAL }
   */
  private boolean parseTSTInfo(byte[] Data)
  {
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      if (!Tag.loadFromBuffer(Data) || (Tag.getCount() < 1) || !Tag.getField(0).checkType((byte) 0x30, true))
        return false;
      TElASN1ConstrainedTag Info = (TElASN1ConstrainedTag) Tag.getField(0);
      if ((Info.getCount() < 5) || !Info.getField(0).checkType((byte) 2, false) || !Info.getField(1).checkType((byte) 6, false)
          || !Info.getField(2).checkType((byte) 0x30, true) || !Info.getField(3).checkType((byte) 2, false)
          || !Info.getField(4).checkType((byte) 24, false))
        return false;
      TElASN1ConstrainedTag Imprint = (TElASN1ConstrainedTag) Info.getField(2);
      if ((Imprint.getCount() != 2) || !Imprint.getField(1).checkType((byte) 4, false))
        return false;
      FMessageImprint = SBMessages.encode(Imprint);
      FHashedMessage = ((TElASN1SimpleTag) Imprint.getField(1)).getContent();
      for (int i = 5; i <= Info.getCount() - 1; i++)
        if (Info.getField(i).checkType((byte) 2, false))
          FNonce = ((TElASN1SimpleTag) Info.getField(i)).getContent();
      return true;
    }
    finally
    {
      Tag.Free();
    }
  }

  /** The DER MessageImprint SEQUENCE { hashAlgorithm, hashedMessage } of the token. */
  public byte[] getMessageImprint()
  {
    return FMessageImprint;
  }

  /** The hash that was timestamped: the hashedMessage of the token's messageImprint. */
  public byte[] getHashedData()
  {
    return FHashedMessage;
  }

  /** The hashAlgorithm of the token's messageImprint (SB_ALGORITHM_DGST_...); SB_ALGORITHM_UNKNOWN before a token was read. */
  public int getHashAlgorithm()
  {
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      if (!Tag.loadFromBuffer(FMessageImprint) || (Tag.getCount() < 1) || !Tag.getField(0).checkType((byte) 0x30, true))
        return SBConstants.SB_ALGORITHM_UNKNOWN;
      TElASN1CustomTag AlgId = ((TElASN1ConstrainedTag) Tag.getField(0)).getField(0);
      if (!AlgId.checkType((byte) 0x30, true) || (((TElASN1ConstrainedTag) AlgId).getCount() < 1) || !((TElASN1ConstrainedTag) AlgId).getField(0).checkType((byte) 6, false))
        return SBConstants.SB_ALGORITHM_UNKNOWN;
      return SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) AlgId).getField(0)).getContent());
    }
    finally
    {
      Tag.Free();
    }
  }

  /** Forgets the token read last, as a new object. */
  public void reset()
  {
    FMessageImprint = new byte[0];
    FHashedMessage = new byte[0];
    FNonce = new byte[0];
    FTSTInfo = new byte[0];
    FCertificates.clear();
    if (FSigner != null)
      FSigner.Free();
    FSigner = null;
  }
}
