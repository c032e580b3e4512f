/*
 * Defines the exception for errors found while parsing an expression, the sibling of
 * EElExprCalcError under EElExprEvalError. It adds no state: every constructor passes its
 * arguments unchanged to the EElExprEvalError constructor with the same parameters. A handler for
 * EElExprEvalError catches it along with calculation errors, so code that must react only to parse
 * failures has to catch this type by name.
 */
package ObnoRix.Base;

public class EElExprParsingError
  extends EElExprEvalError {
  
  /**
   * Reaches the parent constructor that stores the position and sets the error codes itself, so
   * this is the way to build a parsing error that points into the expression.
   */
  public EElExprParsingError(String Msg, String Args, int aPosition) {
    super(Msg,Args,aPosition);
  }
  
  public EElExprParsingError(String AMessage) {
    super(AMessage);
  }
  
  public EElExprParsingError(int AErrorCode, String AMessage) {
    super(AErrorCode,AMessage);
  }
  
  public EElExprParsingError(int AErrorCode, int ASupplErrorCode, String AMessage) {
    super(AErrorCode,ASupplErrorCode,AMessage);
  }
  
  /**
   * Whether the code is written into the message is decided by EObnoRixError; here the flag is
   * only carried through.
   */
  public EElExprParsingError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage) {
    super(AErrorCode,AMessage,AInsertErrorCodeToMessage);
  }
  
  public EElExprParsingError(int AErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprParsingError(int AErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprParsingError(int AErrorCode, String AMessageFormat, String Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprParsingError(int AErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprParsingError(int AErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprParsingError(int AErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprParsingError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3);
  }
  
  public EElExprParsingError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3,Param4);
  }
  
  public EElExprParsingError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprParsingError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprParsingError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprParsingError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprParsingError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprParsingError(String Message, int Code) {
    super(Message,Code);
  }
  
  public EElExprParsingError(String Message, int Code, boolean InsertCodeToErrorMessage) {
    super(Message,Code,InsertCodeToErrorMessage);
  }
  
  /**
   * The Params array is forwarded as given; how its entries fill the message is left to the
   * parent.
   */
  public EElExprParsingError(String Message, Object [] Params) {
    super(Message,Params);
  }
  
  /**
   * Builds an error with the parent's default message and code; nothing in this type sets a
   * position.
   */
  public EElExprParsingError() {
    super();
  }
  
  public EElExprParsingError(String message, Throwable cause) {
    super(message,cause);
  }
  
  public EElExprParsingError(Throwable cause) {
    super(cause);
  }
  
  static {
    // Runs once on class initialization and calls a helper whose body is empty, so it has no
    // effect.
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper() {
  }
  
};
/* EElExprParsingError */
