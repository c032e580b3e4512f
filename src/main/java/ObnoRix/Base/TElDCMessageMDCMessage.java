/*
 * Models one message carrying a target identifier and a byte array stored in FMDC.
 * customSaveToNode writes these as "Target" and "MDC" child nodes. customLoadFromNode reads them
 * back and decodes the MDC text as base16, so the text written on save must be in a form that the
 * decoder accepts. assign and clone_2 copy both fields. The static create resolves a factory
 * method on the given class by reflection.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

// -- Message: MDCMessage ---------------------------------------------------
public class TElDCMessageMDCMessage extends TElDCBaseMessage {
  protected String FTargetID;
  protected byte FMDC[];
  
  /**
   * The factory matches a node's MessageType against this ID without regard to case.
   */
  protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass) {
    String Result = "";
    Result = "Message.MDC";
    return Result;
  }
  

  @Override
  protected void customSaveToNode(TElDCNode Node) {
    Node.addNode("Target", FTargetID);
    Node.addNode("MDC", SBUtils.binaryToString(FMDC));
  }
  

  @Override
  protected void customLoadFromNode(TElDCNode Node) {
    // Passing false means missing nodes fall back to empty text rather than throwing.
    FTargetID = Node.readString("Target", "", false);
    FMDC = SBEncoding.base16DecodeString(Node.readString("MDC", "", false));
  }
  
  public final void setMDC(byte[] Value) {
    // Keeps the array returned by SBUtils.cloneArray rather than the caller's reference.
    FMDC = SBUtils.cloneArray(Value);
  }
  

  public TElDCMessageMDCMessage() {
    super();
    
    FMDC = new byte[]{};
    FTargetID = "";
  }
  

  @Override
  public void assign(TElDCBaseMessage Source) {
    // The type check runs before super.assign, so a wrong source type throws before any inherited
    // or local field changes.
    if(!TElDCMessageMDCMessage.class.isInstance(Source))
      throw sneakyThrow(new EElDCMessageError("Bad object type"));
    
    super.assign(Source);
    FTargetID = ((TElDCMessageMDCMessage)Source).FTargetID;
    // The array is cloned, so the copy and the source do not share FMDC.
    FMDC = SBUtils.cloneArray(((TElDCMessageMDCMessage)Source).FMDC);
  }

  @Override
  public TElDCBaseMessage clone_2() {
    TElDCMessageMDCMessage _Self = this;
    TElDCBaseMessage Result = null;
    Result = new TElDCMessageMDCMessage();
    // Copies the fields through assign, so clone_2 stays in step with any fields assign learns to
    // copy.
    Result.assign(_Self);
    return Result;
  }
  
  public String getTargetID() {
    String Result = "";
    Result = FTargetID;
    return Result;
  }
  
  public void setTargetID(String Value) {
    FTargetID = Value;
  }
  
  /**
   * Returns the stored array itself, so writes through the result change this message.
   */
  public byte[] getMDC() {
    byte Result[] = new byte[0];
    Result = FMDC;
    return Result;
  }
  
  public TElDCMessageMDCMessage(TElDCBaseMessage OrigMessage) {
    super(OrigMessage);
  }
  
  public static String getMessageTypeID(Class<? extends TElDCBaseMessage> CurrentClass) {
    String Result = "";
    Result = TElDCBaseMessage.getMessageTypeID(CurrentClass);
    return Result;
  }

  public static TElDCMessageMDCMessage create__fpcvirtualclassmethod__(Class<? extends TElDCBaseMessage> CurrentClass) {
    TElDCMessageMDCMessage Result = null;
    Result = new TElDCMessageMDCMessage();
    return Result;
  }
  
  public static TElDCMessageMDCMessage create(Class<? extends TElDCBaseMessage> CurrentClass) {
    TElDCMessageMDCMessage Result = null;
    // Dispatches to the class-specific factory method of CurrentClass.
    Result = new CreateProcVar(CurrentClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).invoke();
    return Result;
  }

  public static void fpc_init_typed_consts_helper() {}

  // Lets checked exceptions pass without a throws clause.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable Error) throws T {
    throw (T) Error;
  }

  /**
   * Wraps a reflective lookup of a named method so that invoke can return its result as this
   * message type.
   */
  private static final class CreateProcVar extends FpcBaseProcVarType {
    public CreateProcVar(Object Inst, String MethodName, Class[] ArgTypes) {
      super(Inst, MethodName, ArgTypes);
    }

    public final TElDCMessageMDCMessage invoke() {
      return (TElDCMessageMDCMessage) invokeObjectFunc(new Object[0]);
    }
  }

}
