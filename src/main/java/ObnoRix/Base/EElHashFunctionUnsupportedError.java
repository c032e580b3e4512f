/*
 * Defines the exception for a hash function that is not supported, as a more specific case of
 * EElHashFunctionError. It keeps no state: every constructor forwards its arguments unchanged to
 * the parent constructor with the same parameters, and that constructor passes them on to
 * EObnoRixError. Since it extends EElHashFunctionError and not the expression errors, a handler
 * for hash failures catches it while one for EElExprEvalError does not. Like its parent, it offers
 * no constructor that takes a position.
 */
package ObnoRix.Base;

public class EElHashFunctionUnsupportedError
  extends EElHashFunctionError {
  
  /**
   * Takes a message only; the error code is whatever EObnoRixError assigns for this constructor.
   */
  public EElHashFunctionUnsupportedError(String AMessage) {
    super(AMessage);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, String AMessage) {
    super(AErrorCode,AMessage);
  }
  
  /**
   * The main and supplementary codes travel together in the order given, so swapping the arguments
   * here swaps them in the stored error.
   */
  public EElHashFunctionUnsupportedError(int AErrorCode, int ASupplErrorCode, String AMessage) {
    super(AErrorCode,ASupplErrorCode,AMessage);
  }
  
  /**
   * The boolean is forwarded; EObnoRixError decides whether the code is inserted into the
   * message.
   */
  public EElHashFunctionUnsupportedError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage) {
    super(AErrorCode,AMessage,AInsertErrorCodeToMessage);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  /**
   * The int parameter stays an int through the whole chain, so the parent receives it unconverted.
   */
  public EElHashFunctionUnsupportedError(int AErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, String AMessageFormat, String Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3,Param4);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionUnsupportedError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  /**
   * Here the message comes first, unlike the overloads that start with the code. Each order is
   * forwarded to the parent overload with the matching order.
   */
  public EElHashFunctionUnsupportedError(String Message, int Code) {
    super(Message,Code);
  }
  
  public EElHashFunctionUnsupportedError(String Message, int Code, boolean InsertCodeToErrorMessage) {
    super(Message,Code,InsertCodeToErrorMessage);
  }
  
  public EElHashFunctionUnsupportedError(String Message, Object [] Params) {
    super(Message,Params);
  }
  
  public EElHashFunctionUnsupportedError() {
    super();
  }
  
  /**
   * Forwards message and cause untouched, so chaining is handled by the parent.
   */
  public EElHashFunctionUnsupportedError(String message, Throwable cause) {
    super(message,cause);
  }
  
  public EElHashFunctionUnsupportedError(Throwable cause) {
    super(cause);
  }
  
  static {
    // Runs once at class initialization and calls an empty helper, so loading the class has no
    // effect from here.
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper() {
  }
  
};
/* EElHashFunctionUnsupportedError */
