/*
 * Builds typed message objects from decoded node trees. The constructor fills a registry of
 * message classes. The stream overload of createInstance decodes the stream into a temporary
 * TElDCNode and then calls the node overload. The node overload reads the "MessageType" child,
 * compares it without regard to case against each registered class's type ID in registration
 * order, and then creates and loads the first match. If no class matches, it returns a bare
 * TElDCUnsupportedMessage.
 */
package ObnoRix.Base;

// -- Factory --------------------------------------------------------------
public class TElDCMessageFactory extends TSBBaseObject {
  /**
   * Holds Class objects, not instances. On duplicate type IDs the earlier entry wins, because the
   * lookup loop breaks on its first match.
   */
  protected ArrayList FRegisteredClasses;
  
  protected final void registerDefaultMessageClasses() {
    registerClass(TElDCBaseMessage.class);
    registerClass(TElDCOperationRequestMessage.class);
    registerClass(TElDCOperationResponseMessage.class);
    registerClass(TElDCBatchMessage.class);
    registerClass(TElDCMessageMDCMessage.class);
    registerClass(TElDCUnsupportedMessage.class);
    
    registerClass(TElDCErrorMessage.class);
    registerClass(TElDCDataMessage.class);
    registerClass(TElDCParametersMessage.class);
    registerClass(TElDCSignatureMessage.class);
   
  }

  public TElDCMessageFactory() {
    super();
    
    FRegisteredClasses = new ArrayList();
    registerDefaultMessageClasses();
  }

  @Override
  public void Destroy() {
    Object[] Classes = new Object[] { FRegisteredClasses };
    SBUtils.freeAndNil(Classes);
    FRegisteredClasses = (ArrayList) Classes[0];
    super.Destroy();
  }

  public final TElDCBaseMessage createInstance(TElStream Stream, TElDCEncoding Encoding) {
    TElDCBaseMessage Result = null;
    TElDCNode Node = null;
    Node = new TElDCNode();
    try {
      // A null Encoding makes the node use SBDCEnc's default encoding.
      Node.loadFromStream(Stream, 0, Encoding);
      
      Result = createInstance(Node);
    } finally {
      // The temporary node is freed even when decoding or message loading throws, so the returned
      // message must not keep references into it.
      Object[] Nodes = new Object[] { Node };
      SBUtils.freeAndNil(Nodes);
      Node = (TElDCNode) Nodes[0];
    }
    return Result;
  }

  @SuppressWarnings("unchecked")
  public final TElDCBaseMessage createInstance(TElDCNode Node) {
    String Tp = "";
    TElDCBaseMessage Result = null;
    int I = 0;
    Class<? extends TElDCBaseMessage> Cls = null;
    Result = null;
    // Passing true means a tree with no MessageType node throws EElDCEncodingError here, instead
    // of falling through to the unsupported message. For example, "MESSAGE.MDC" still matches
    // "Message.MDC", because both sides are lower-cased before compareStr.
    Tp = Node.readString("MessageType", "", true);
    int Last = FRegisteredClasses.getCount() - 1;
    for (I = 0; I <= Last; I++) {
      Cls = (Class<? extends TElDCBaseMessage>)FRegisteredClasses.getItem(I);
      if (SBUtils.compareStr(SBStrUtils.lowerCase(TElDCBaseMessage.getMessageTypeID(Cls)),
          SBStrUtils.lowerCase(Tp)) == 0) {
        Result = TElDCBaseMessage.create(Cls);
        Result.loadFromNode(Node);
        break;
      }
    }
    if (Result == null) {
      // A present but unknown MessageType gives an empty unsupported message, and loadFromNode is
      // never called on it.
      Result = new TElDCUnsupportedMessage();
    }
    return Result;
  }

  public final void registerClass(Class<? extends TElDCBaseMessage> Cls) {
    // Duplicates are not checked, and classes added later are only reached if no earlier class has
    // the same type ID.
    FRegisteredClasses.add_2(Cls);
  }

  public static void fpc_init_typed_consts_helper() {}
  
}
