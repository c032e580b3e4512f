package ObnoRix.Base;

/** A DC message reporting an error of the signing side: a code and a text. */
public class TElDCErrorMessage extends TElDCBaseMessage
{
  protected int FCode;
  protected String FErrorMessage = "";

  public TElDCErrorMessage()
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
    return "Message.Error";
  }

  public static TElDCBaseMessage create__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return new TElDCErrorMessage();
  }

  @Override
  protected void customSaveToNode(TElDCNode Node)
  {
    Node.addNode("Code", FCode);
    Node.addNode("ErrorMessage", FErrorMessage);
  }

  @Override
  protected void customLoadFromNode(TElDCNode Node)
  {
    FCode = Node.readInteger("Code", 0, false);
    FErrorMessage = Node.readString("ErrorMessage", "", false);
  }

  @Override
  public void assign(TElDCBaseMessage Source)
  {
    if (!(Source instanceof TElDCErrorMessage))
      throw TElDCErrorMessage.<RuntimeException>rethrow(new EElDCMessageError("Bad object type"));
    super.assign(Source);
    FCode = ((TElDCErrorMessage) Source).FCode;
    FErrorMessage = ((TElDCErrorMessage) Source).FErrorMessage;
  }

  @Override
  public TElDCBaseMessage clone_2()
  {
    TElDCErrorMessage Result = new TElDCErrorMessage();
    Result.assign(this);
    return Result;
  }

  public int getCode()
  {
    return FCode;
  }

  public void setCode(int Value)
  {
    FCode = Value;
  }

  public String getErrorMessage()
  {
    return FErrorMessage;
  }

  public void setErrorMessage(String Value)
  {
    FErrorMessage = Value;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
