package ObnoRix.Base;

/** The signature of an authenticated DC request: the IDs of the messages it covers, the signature parameters and type, and the value. */
public class TElDCSignatureMessage extends TElDCBaseMessage
{
  protected TElStringList FTargets = new TElStringList();
  protected TElStringList FSignatureParams = new TElStringList();
  protected String FSignatureType = "";
  protected byte[] FSignature = new byte[0];

  public TElDCSignatureMessage()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    SBUtils.freeAndNil(new Object[] { FTargets });
    SBUtils.freeAndNil(new Object[] { FSignatureParams });
    super.Destroy();
  }

  protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return "Message.Signature";
  }

  public static TElDCBaseMessage create__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return new TElDCSignatureMessage();
  }

  @Override
  protected void customSaveToNode(TElDCNode Node)
  {
    Node.addNode("Targets", FTargets, "Target");
    Node.addNode("SignatureParams", FSignatureParams, "Param");
    Node.addNode("SignatureType", FSignatureType);
    Node.addNode("Signature", SBUtils.binaryToString(FSignature));
  }

  @Override
  protected void customLoadFromNode(TElDCNode Node)
  {
    FTargets.clear();
    Node.readStringList("Targets", FTargets, false);
    FSignatureParams.clear();
    Node.readStringList("SignatureParams", FSignatureParams, false);
    FSignatureType = Node.readString("SignatureType", "", false);
    FSignature = SBEncoding.base16DecodeString(Node.readString("Signature", "", false));
  }

  @Override
  public void assign(TElDCBaseMessage Source)
  {
    if (!(Source instanceof TElDCSignatureMessage))
      throw TElDCSignatureMessage.<RuntimeException>rethrow(new EElDCMessageError("Bad object type"));
    super.assign(Source);
    FTargets.assign(((TElDCSignatureMessage) Source).FTargets);
    FSignatureParams.assign(((TElDCSignatureMessage) Source).FSignatureParams);
    FSignatureType = ((TElDCSignatureMessage) Source).FSignatureType;
    FSignature = SBUtils.cloneArray(((TElDCSignatureMessage) Source).FSignature);
  }

  @Override
  public TElDCBaseMessage clone_2()
  {
    TElDCSignatureMessage Result = new TElDCSignatureMessage();
    Result.assign(this);
    return Result;
  }

  public TElStringList getTargets()
  {
    return FTargets;
  }

  public TElStringList getSignatureParams()
  {
    return FSignatureParams;
  }

  public String getSignatureType()
  {
    return FSignatureType;
  }

  public void setSignatureType(String Value)
  {
    FSignatureType = Value;
  }

  public byte[] getSignature()
  {
    return FSignature;
  }

  public void setSignature(byte[] Value)
  {
    FSignature = SBUtils.cloneArray(Value);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
