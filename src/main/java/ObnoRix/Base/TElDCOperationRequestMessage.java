package ObnoRix.Base;

/** A DC request for an operation (raw or PKCS#7 signing) over Source, with its hash algorithm, transaction ID, parameters, the certificates to return and the signing certificate info. */
public class TElDCOperationRequestMessage extends TElDCBaseMessage
{
  protected TSBDCOperation FOperation = TSBDCOperation.dcNone;
  protected byte[] FSource = new byte[0];
  protected byte[] FHashAlgorithm = new byte[0];
  protected String FTransactionID = "";
  protected TElRelativeDistinguishedName FPars = new TElRelativeDistinguishedName();
  protected TSBDCRequestedCertificatesOption FRequestedCertificates = TSBDCRequestedCertificatesOption.rcoNone;
  protected TElRelativeDistinguishedName FSigningCertInfo = new TElRelativeDistinguishedName();

  public TElDCOperationRequestMessage()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    FPars.Free();
    FSigningCertInfo.Free();
    super.Destroy();
  }

  protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return "Message.OperationRequest";
  }

  public static TElDCBaseMessage create__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return new TElDCOperationRequestMessage();
  }

  @Override
  protected void customSaveToNode(TElDCNode Node)
  {
    Node.addNode("Operation", FOperation.fpcOrdinal());
    Node.addNode("Source", SBUtils.binaryToString(FSource));
    Node.addNode("HashAlgorithm", SBUtils.binaryToString(FHashAlgorithm));
    Node.addNode("TransactionID", FTransactionID);
    Node.addNode("Pars", FPars, "Par");
    Node.addNode("RequestedCertificates", FRequestedCertificates.fpcOrdinal());
    Node.addNode("SigningCertInfo", FSigningCertInfo, "Par");
  }

  @Override
  protected void customLoadFromNode(TElDCNode Node)
  {
    FOperation = TSBDCOperation.fpcValueOf(Node.readInteger("Operation", 0, false));
    FSource = SBEncoding.base16DecodeString(Node.readString("Source", "", false));
    FHashAlgorithm = SBEncoding.base16DecodeString(Node.readString("HashAlgorithm", "", false));
    FTransactionID = Node.readString("TransactionID", "", false);
    FPars.clear();
    Node.readRDN("Pars", FPars, false);
    FRequestedCertificates = TSBDCRequestedCertificatesOption.fpcValueOf(Node.readInteger("RequestedCertificates", 0, false));
    FSigningCertInfo.clear();
    Node.readRDN("SigningCertInfo", FSigningCertInfo, false);
  }

  @Override
  public void assign(TElDCBaseMessage Source)
  {
    if (!(Source instanceof TElDCOperationRequestMessage))
      throw TElDCOperationRequestMessage.<RuntimeException>rethrow(new EElDCMessageError("Bad object type"));
    super.assign(Source);
    TElDCOperationRequestMessage S = (TElDCOperationRequestMessage) Source;
    FOperation = S.FOperation;
    FSource = SBUtils.cloneArray(S.FSource);
    FHashAlgorithm = SBUtils.cloneArray(S.FHashAlgorithm);
    FTransactionID = S.FTransactionID;
    FPars.assign(S.FPars);
    FRequestedCertificates = S.FRequestedCertificates;
    FSigningCertInfo.assign(S.FSigningCertInfo);
  }

  @Override
  public TElDCBaseMessage clone_2()
  {
    TElDCOperationRequestMessage Result = new TElDCOperationRequestMessage();
    Result.assign(this);
    return Result;
  }

  public TSBDCOperation getOperation()
  {
    return FOperation;
  }

  public void setOperation(TSBDCOperation Value)
  {
    FOperation = Value;
  }

  public byte[] getSource()
  {
    return FSource;
  }

  public void setSource(byte[] Value)
  {
    FSource = SBUtils.cloneArray(Value);
  }

  public byte[] getHashAlgorithm()
  {
    return FHashAlgorithm;
  }

  public void setHashAlgorithm(byte[] Value)
  {
    FHashAlgorithm = SBUtils.cloneArray(Value);
  }

  public String getTransactionID()
  {
    return FTransactionID;
  }

  public void setTransactionID(String Value)
  {
    FTransactionID = Value;
  }

  public TElRelativeDistinguishedName getPars()
  {
    return FPars;
  }

  public TSBDCRequestedCertificatesOption getRequestedCertificates()
  {
    return FRequestedCertificates;
  }

  public void setRequestedCertificates(TSBDCRequestedCertificatesOption Value)
  {
    FRequestedCertificates = Value;
  }

  public TElRelativeDistinguishedName getSigningCertInfo()
  {
    return FSigningCertInfo;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
