package ObnoRix.Base;

/**
 * Base of the time-stamping clients (RFC 3161): builds the TimeStampReq for a hash, reads the
 * TimeStampResp and checks the token against the request (imprint, nonce, certificates, the TSA's
 * signature). Descendants carry the request to the server in timestamp().
 */
public class TElCustomTSPClient extends TSBBaseObject
{
  protected int FHashAlgorithm = 0x7101; // SHA-1
  protected boolean FIncludeCertificates = true;
  protected byte[] FReqPolicy = new byte[0];
  protected int FOptions;
  protected byte[] FNonce = new byte[0];
  protected TElClientTSPInfo FTSPInfo = new TElClientTSPInfo();
  protected TElCustomCryptoProviderManager FCryptoProviderManager;
  protected TSBTSPErrorEvent FOnTSPError = new TSBTSPErrorEvent();

  public TElCustomTSPClient(TSBBaseObject Owner)
  {
    super();
  }

  public TElCustomTSPClient()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    Object[] ref = new Object[] { FTSPInfo };
    SBUtils.freeAndNil(ref);
    FTSPInfo = null;
    super.Destroy();
  }

  /** Time-stamps HashedData (a hash made with HashAlgorithm); 0 or an error code (SB_TSP_ERROR_...). Descendants send the request. */
  public int timestamp(byte[] HashedData, TElTSPReply Reply)
  {
    Reply.ServerResult = 0;
    Reply.FailureInfo = 0;
    Reply.ReplyCMS = SBUtils.emptyArray();
    return SBTSPCommon.SB_TSP_ERROR_NO_PARAMETERS;
  }

  /** Reports a failed request to the OnTSPError handler. */
  protected void doTSPError(int ResultCode)
  {
    if (FOnTSPError.method.code != null)
      FOnTSPError.invoke(this, ResultCode);
  }

  /**
   * TimeStampReq ::= SEQUENCE { version 1, messageImprint { hashAlgorithm, hashedMessage },
   *   reqPolicy OID OPTIONAL, nonce INTEGER OPTIONAL, certReq BOOLEAN DEFAULT FALSE }
   * with a fresh random nonce. 0, or SB_TSP_ERROR_NO_PARAMETERS for an unknown hash algorithm.
   */
  protected int createRequest(byte[] HashedData, byte[][] Request)
  {
    byte[] HashOID = SBConstants.getOIDByHashAlgorithm(FHashAlgorithm);
    if ((HashOID == null) || (HashOID.length == 0) || (HashedData == null) || (HashedData.length == 0))
      return SBTSPCommon.SB_TSP_ERROR_NO_PARAMETERS;
    FNonce = new byte[8];
    new java.security.SecureRandom().nextBytes(FNonce);
    FNonce[0] = (byte) ((FNonce[0] & 0x7F) | 0x01);
    java.util.ArrayList<byte[]> Parts = new java.util.ArrayList<byte[]>();
    Parts.add(SBASN1.writeInteger(1, (byte) 2));
    Parts.add(SBASN1.writeArraySequence(new byte[][] {
        SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOID(HashOID), SBASN1.writeNULL() }),
        SBASN1.writeOctetString(HashedData) }));
    if (((FOptions & SBTSPClient.tsoIncludeReqPolicy) != 0) && (FReqPolicy.length > 0))
      Parts.add(SBASN1.writeOID(FReqPolicy));
    Parts.add(SBASN1.writePrimitive((byte) 2, FNonce));
    if (FIncludeCertificates)
      Parts.add(SBASN1.writeBoolean(true));
    Request[0] = SBASN1.writeArraySequence(Parts.toArray(new byte[0][]));
    return 0;
  }

  /**
   * Reads a TimeStampResp ::= SEQUENCE { status PKIStatusInfo { status INTEGER, statusString
   * OPTIONAL, failInfo BIT STRING OPTIONAL }, timeStampToken ContentInfo OPTIONAL }: the status
   * goes to ServerResult, the failInfo bits to FailureInfo and the token to ReplyCMS. 0 when the
   * request was granted and the token reads; SB_TSP_ERROR_REQUEST_REJECTED, _UNRECOGNIZED_FORMAT or
   * _WRONG_DATA otherwise.
   */
  protected int processReply(byte[] Reply, int[] ServerResult, int[] FailureInfo, byte[][] ReplyCMS)
  {
    ServerResult[0] = 0;
    FailureInfo[0] = 0;
    ReplyCMS[0] = SBUtils.emptyArray();
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      if (!Tag.loadFromBuffer(Reply) || (Tag.getCount() < 1) || !Tag.getField(0).checkType((byte) 0x30, true))
        return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
      TElASN1ConstrainedTag Resp = (TElASN1ConstrainedTag) Tag.getField(0);
      if ((Resp.getCount() < 1) || !Resp.getField(0).checkType((byte) 0x30, true))
        return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
      TElASN1ConstrainedTag Status = (TElASN1ConstrainedTag) Resp.getField(0);
      if ((Status.getCount() < 1) || !Status.getField(0).checkType((byte) 2, false))
        return SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT;
      ServerResult[0] = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) Status.getField(0));
      for (int i = 1; i <= Status.getCount() - 1; i++)
        if (Status.getField(i).checkType((byte) 3, false))
        {
          byte[] Bits = ((TElASN1SimpleTag) Status.getField(i)).getContent();
          for (int b = 0; (Bits != null) && (b < (Bits.length - 1) * 8) && (b < 32); b++)
            if ((Bits[1 + b / 8] & (0x80 >> (b % 8))) != 0)
              FailureInfo[0] |= 1 << b;
        }
      if ((ServerResult[0] != 0) && (ServerResult[0] != 1))
        return SBTSPCommon.SB_TSP_ERROR_REQUEST_REJECTED;
      if (Resp.getCount() < 2)
        return SBTSPCommon.SB_TSP_ERROR_NO_REPLY;
      ReplyCMS[0] = SBMessages.encode(Resp.getField(1));
      FTSPInfo.FCryptoProviderManager = FCryptoProviderManager;
      int res = FTSPInfo.parseCMS(ReplyCMS[0], false);
      return res;
    }
    finally
    {
      Tag.Free();
    }
  }

  /**
   * Checks the token of the last reply against the request for HashedData: the hashed message,
   * the nonce (unless tsoIgnoreBadNonce), that certificates came exactly when asked for, and the
   * TSA's signature (unless tsoIgnoreBadSignature). 0 or the SB_TSP_ERROR_ code of the first
   * mismatch.
   */
  protected int matchTSPRequirements(byte[] HashedData)
  {
    if (!SBUtils.compareContent(FTSPInfo.FHashedMessage, HashedData))
      return SBTSPCommon.SB_TSP_ERROR_WRONG_IMPRINT;
    if (((FOptions & SBTSPClient.tsoIgnoreBadNonce) == 0) && !SBUtils.compareContent(FTSPInfo.FNonce, FNonce))
      return SBTSPCommon.SB_TSP_ERROR_WRONG_NONCE;
    if (FIncludeCertificates && (FTSPInfo.FCertificates.getCount() == 0))
      return SBTSPCommon.SB_TSP_ERROR_NO_CERTIFICATES;
    if (!FIncludeCertificates && (FTSPInfo.FCertificates.getCount() > 0))
      return SBTSPCommon.SB_TSP_ERROR_UNEXPECTED_CERTIFICATES;
    if (((FOptions & SBTSPClient.tsoIgnoreBadSignature) == 0) && !FTSPInfo.validate())
      return SBTSPCommon.SB_TSP_ERROR_WRONG_DATA;
    return 0;
  }

  public int getHashAlgorithm()
  {
    return FHashAlgorithm;
  }

  public void setHashAlgorithm(int Value)
  {
    FHashAlgorithm = Value;
  }

  public boolean getIncludeCertificates()
  {
    return FIncludeCertificates;
  }

  public void setIncludeCertificates(boolean Value)
  {
    FIncludeCertificates = Value;
  }

  public int getOptions()
  {
    return FOptions;
  }

  public void setOptions(int Value)
  {
    FOptions = Value;
  }

  public byte[] getReqPolicy()
  {
    return FReqPolicy;
  }

  public void setReqPolicy(byte[] Value)
  {
    FReqPolicy = SBUtils.cloneArray(Value);
  }

  public TSBTSPErrorEvent getOnTSPError()
  {
    TSBTSPErrorEvent result = new TSBTSPErrorEvent();
    FOnTSPError.fpcDeepCopy(result);
    return result;
  }

  public void setOnTSPError(TSBTSPErrorEvent Value)
  {
    Value.fpcDeepCopy(FOnTSPError);
  }
}
