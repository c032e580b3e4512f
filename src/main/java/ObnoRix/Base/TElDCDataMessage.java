package ObnoRix.Base;

/** A DC message carrying additional data of the requester. */
public class TElDCDataMessage extends TElDCBaseMessage
{
  protected byte[] FData = new byte[0];

  public TElDCDataMessage()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    super.Destroy();
  }

  protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return "Message.Data";
  }

  public static TElDCBaseMessage create__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return new TElDCDataMessage();
  }

  @Override
  protected void customSaveToNode(TElDCNode Node)
  {
    Node.addNode("Data", SBUtils.binaryToString(FData));
  }

  @Override
  protected void customLoadFromNode(TElDCNode Node)
  {
    FData = SBEncoding.base16DecodeString(Node.readString("Data", "", false));
  }

  @Override
  public void assign(TElDCBaseMessage Source)
  {
    if (!(Source instanceof TElDCDataMessage))
      throw TElDCDataMessage.<RuntimeException>rethrow(new EElDCMessageError("Bad object type"));
    super.assign(Source);
    FData = SBUtils.cloneArray(((TElDCDataMessage) Source).FData);
  }

  @Override
  public TElDCBaseMessage clone_2()
  {
    TElDCDataMessage Result = new TElDCDataMessage();
    Result.assign(this);
    return Result;
  }

  public byte[] getData()
  {
    return FData;
  }

  public void setData(byte[] Value)
  {
    FData = SBUtils.cloneArray(Value);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
