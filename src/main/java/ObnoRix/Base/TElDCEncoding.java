/*
 * Defines the shared shape for encodings that turn a TElDCNode tree into stream data and back. In
 * this type, encode and decode always raise EElDCEncodingError, so a working encoding must be a
 * subclass that overrides both. getName and getDescription return fixed text.
 */
package ObnoRix.Base;

public class TElDCEncoding extends TSBBaseObject {
  public TElDCEncoding() {
    super();
  }
  
  /**
   * TElDCNode.saveToStream calls this with the node itself as Root.
   */
  public void encode(TElDCNode Root, TElStream Stream) {
    throw sneakyThrow(new EElDCEncodingError("Method not implemented. Use derived classes."));
  }

  /**
   * TElDCNode.loadFromStream passes its Count straight through; the stream overload of
   * createInstance passes 0.
   */
  public void decode(TElDCNode Root, TElStream Stream, int Count) {
    throw sneakyThrow(new EElDCEncodingError("Method not implemented. Use derived classes."));
  }

  public String getName() {
    String Result = "";
    Result = "Base";
    return Result;
  }

  public String getDescription() {
    String Result = "";
    Result = "A prototype class for all DC encodings. Please do not use this class explicitly, use descendant classes instead.";
    return Result;
  }

  public static void fpc_init_typed_consts_helper() {}

  // Lets checked exceptions pass without a throws clause.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable Error) throws T {
    throw (T) Error;
  }
  
}
