package ObnoRix.Base;

/** A DC message of a type the factory does not know (its content is dropped). */
public class TElDCUnsupportedMessage extends TElDCBaseMessage
{

  public TElDCUnsupportedMessage()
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
    return "Message.Unsupported";
  }

  public static TElDCBaseMessage create__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return new TElDCUnsupportedMessage();
  }

  @Override
  protected void customSaveToNode(TElDCNode Node)
  {
  }

  @Override
  protected void customLoadFromNode(TElDCNode Node)
  {
  }

  @Override
  public void assign(TElDCBaseMessage Source)
  {
    if (!(Source instanceof TElDCUnsupportedMessage))
      throw TElDCUnsupportedMessage.<RuntimeException>rethrow(new EElDCMessageError("Bad object type"));
    super.assign(Source);
  }

  @Override
  public TElDCBaseMessage clone_2()
  {
    TElDCUnsupportedMessage Result = new TElDCUnsupportedMessage();
    Result.assign(this);
    return Result;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
