package ObnoRix.Base;

/** The signing side's answer to an operation request: the operation, its result (the signature) and the certificates it returns (OID/value pairs), with a copy of the request. */
public class TElDCOperationResponseMessage extends TElDCBaseMessage
{
  protected TSBDCOperation FOperation = TSBDCOperation.dcNone;
  protected byte[] FOperationResult = new byte[0];
  protected TElRelativeDistinguishedName FKeysRDN = new TElRelativeDistinguishedName();

  public TElDCOperationResponseMessage()
  {
    super();
  }

  /** The response to OrigMessage (a copy of it is kept). */
  public TElDCOperationResponseMessage(TElDCBaseMessage OrigMessage)
  {
    super(OrigMessage);
  }

  @Override
  public void Destroy()
  {
    FKeysRDN.Free();
    super.Destroy();
  }

  protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return "Message.OperationResponse";
  }

  public static TElDCBaseMessage create__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return new TElDCOperationResponseMessage();
  }

  @Override
  protected void customSaveToNode(TElDCNode Node)
  {
    Node.addNode("Operation", FOperation.fpcOrdinal());
    Node.addNode("OperationResult", SBUtils.binaryToString(FOperationResult));
    Node.addNode("Keys", FKeysRDN, "Key");
  }

  @Override
  protected void customLoadFromNode(TElDCNode Node)
  {
    FOperation = TSBDCOperation.fpcValueOf(Node.readInteger("Operation", 0, false));
    FOperationResult = SBEncoding.base16DecodeString(Node.readString("OperationResult", "", false));
    FKeysRDN.clear();
    Node.readRDN("Keys", FKeysRDN, false);
  }

  @Override
  public void assign(TElDCBaseMessage Source)
  {
    if (!(Source instanceof TElDCOperationResponseMessage))
      throw TElDCOperationResponseMessage.<RuntimeException>rethrow(new EElDCMessageError("Bad object type"));
    super.assign(Source);
    TElDCOperationResponseMessage S = (TElDCOperationResponseMessage) Source;
    FOperation = S.FOperation;
    FOperationResult = SBUtils.cloneArray(S.FOperationResult);
    FKeysRDN.assign(S.FKeysRDN);
  }

  @Override
  public TElDCBaseMessage clone_2()
  {
    TElDCOperationResponseMessage Result = new TElDCOperationResponseMessage();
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

  public byte[] getOperationResult()
  {
    return FOperationResult;
  }

  public void setOperationResult(byte[] Value)
  {
    FOperationResult = SBUtils.cloneArray(Value);
  }

  public TElRelativeDistinguishedName getKeysRDN()
  {
    return FKeysRDN;
  }

  public TElDCBaseMessage getOriginalMessage()
  {
    return FOriginalMessage;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
