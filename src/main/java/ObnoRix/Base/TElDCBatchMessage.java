package ObnoRix.Base;

/** A DC message holding other messages (the messages of an async state); it owns them. */
public class TElDCBatchMessage extends TElDCBaseMessage
{
  protected ArrayList FMessages = new ArrayList(); // of TElDCBaseMessage

  public TElDCBatchMessage()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    clear();
    super.Destroy();
  }

  protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return "Message.Batch";
  }

  public static TElDCBaseMessage create__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return new TElDCBatchMessage();
  }

  /** Adds Msg (a copy of it when Clone; else the batch takes Msg over); returns its index. */
  public final int add(TElDCBaseMessage Msg, boolean Clone)
  {
    return FMessages.add_2(Clone ? Msg.clone_2() : Msg);
  }

  /** Frees and removes every message. */
  public final void clear()
  {
    for (int i = 0; i <= FMessages.getCount() - 1; i++)
      ((TElDCBaseMessage) FMessages.getItem(i)).Free();
    FMessages.clear();
  }

  public final int getCount()
  {
    return FMessages.getCount();
  }

  public final TElDCBaseMessage getMessage(int Index)
  {
    return (TElDCBaseMessage) FMessages.getItem(Index);
  }

  @Override
  protected void customSaveToNode(TElDCNode Node)
  {
    int i = Node.addNode();
    TElDCNode List = Node.getNode(i);
    List.setName("Messages");
    for (int j = 0; j <= getCount() - 1; j++)
    {
      int k = List.addNode();
      List.getNode(k).setName("Message");
      getMessage(j).saveToNode(List.getNode(k));
    }
  }

  @Override
  protected void customLoadFromNode(TElDCNode Node)
  {
    clear();
    TElDCMessageFactory Factory = new TElDCMessageFactory();
    try
    {
      for (int i = 0; i <= Node.getNodeCount() - 1; i++)
        if (Node.getNode(i).getName().equals("Messages"))
        {
          TElDCNode List = Node.getNode(i);
          for (int j = 0; j <= List.getNodeCount() - 1; j++)
            FMessages.add_2(Factory.createInstance(List.getNode(j)));
          break;
        }
    }
    finally
    {
      Factory.Free();
    }
  }

  /** Copies Source and clones each of its messages. */
  @Override
  public void assign(TElDCBaseMessage Source)
  {
    if (!(Source instanceof TElDCBatchMessage))
      throw TElDCBatchMessage.<RuntimeException>rethrow(new EElDCMessageError("Bad object type"));
    super.assign(Source);
    clear();
    for (int i = 0; i <= ((TElDCBatchMessage) Source).getCount() - 1; i++)
      FMessages.add_2(((TElDCBatchMessage) Source).getMessage(i).clone_2());
  }

  @Override
  public TElDCBaseMessage clone_2()
  {
    TElDCBatchMessage Result = new TElDCBatchMessage();
    Result.assign(this);
    return Result;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
