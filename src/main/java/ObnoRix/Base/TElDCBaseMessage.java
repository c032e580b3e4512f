package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

/**
 * Base of the distributed-signing messages. A message has a unique ID, a name and (for replies) the
 * message it answers; it is written to a node as MessageType, ID, Name, OriginalMessage and then
 * its own fields (customSaveToNode), and read back by TElDCMessageFactory by its type ID.
 */
public class TElDCBaseMessage extends TSBBaseObject
{
  protected String FID;
  protected String FName = "";
  protected TElDCBaseMessage FOriginalMessage;

  public TElDCBaseMessage()
  {
    super();
    byte[] Buf = new byte[16];
    new java.security.SecureRandom().nextBytes(Buf);
    FID = SBUtils.binaryToString(Buf);
  }

  /** A message that answers OrigMessage: it keeps a copy of it. */
  public TElDCBaseMessage(TElDCBaseMessage OrigMessage)
  {
    this();
    if (OrigMessage != null)
      FOriginalMessage = OrigMessage.clone_2();
  }

  @Override
  public void Destroy()
  {
    if (FOriginalMessage != null)
      FOriginalMessage.Free();
    FOriginalMessage = null;
    super.Destroy();
  }

  protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return "Message.Base";
  }

  /** The type ID (MessageType) of message class CurrentClass. */
  public static String getMessageTypeID(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return (String) new FpcBaseProcVarType(CurrentClass, "getMessageTypeID__fpcvirtualclassmethod__", new Class[] { Class.class }).invokeObjectFunc(new Object[0]);
  }

  public static TElDCBaseMessage create__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return new TElDCBaseMessage();
  }

  /** A new, empty message of class CurrentClass. */
  public static TElDCBaseMessage create(Class<? extends TElDCBaseMessage> CurrentClass)
  {
    return (TElDCBaseMessage) new FpcBaseProcVarType(CurrentClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).invokeObjectFunc(new Object[0]);
  }

  /** Writes the fields of the message class; the base has none. */
  protected void customSaveToNode(TElDCNode Node)
  {
  }

  /** Reads the fields of the message class; the base has none. */
  protected void customLoadFromNode(TElDCNode Node)
  {
  }

  @SuppressWarnings("unchecked")
  public void saveToNode(TElDCNode Node)
  {
    Node.addNode("MessageType", getMessageTypeID((Class<? extends TElDCBaseMessage>) getClass()));
    Node.addNode("ID", FID);
    Node.addNode("Name", FName);
    if (FOriginalMessage != null)
    {
      int i = Node.addNode();
      Node.getNode(i).setName("OriginalMessage");
      FOriginalMessage.saveToNode(Node.getNode(i));
    }
    customSaveToNode(Node);
  }

  public void loadFromNode(TElDCNode Node)
  {
    FID = Node.readString("ID", "", false);
    FName = Node.readString("Name", "", false);
    if (FOriginalMessage != null)
      FOriginalMessage.Free();
    FOriginalMessage = null;
    for (int i = 0; i <= Node.getNodeCount() - 1; i++)
      if (Node.getNode(i).getName().equals("OriginalMessage"))
      {
        TElDCMessageFactory Factory = new TElDCMessageFactory();
        try
        {
          FOriginalMessage = Factory.createInstance(Node.getNode(i));
        }
        finally
        {
          Factory.Free();
        }
        break;
      }
    customLoadFromNode(Node);
  }

  /** Writes the message with Encoding as a node called NodeName ("Message" when empty). */
  public void saveToStream(TElStream Stream, TElDCEncoding Encoding, String NodeName)
  {
    TElDCNode Node = new TElDCNode();
    try
    {
      Node.setName((NodeName == null) || (NodeName.length() == 0) ? "Message" : NodeName);
      saveToNode(Node);
      Node.saveToStream(Stream, Encoding);
    }
    finally
    {
      Node.Free();
    }
  }

  /** Copies ID, name and the original message of Source. */
  public void assign(TElDCBaseMessage Source)
  {
    FID = Source.FID;
    FName = Source.FName;
    if (FOriginalMessage != null)
      FOriginalMessage.Free();
    FOriginalMessage = Source.FOriginalMessage == null ? null : Source.FOriginalMessage.clone_2();
  }

  public TElDCBaseMessage clone_2()
  {
    TElDCBaseMessage Result = new TElDCBaseMessage();
    Result.assign(this);
    return Result;
  }

  public String getID()
  {
    return FID;
  }

  public String getName()
  {
    return FName;
  }

  public void setName(String Value)
  {
    FName = Value;
  }
}
