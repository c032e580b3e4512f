/*
 * Defines the exception for errors raised while calculating an expression, as opposed to parsing
 * one. It adds no fields or logic: every constructor hands its arguments unchanged to the
 * EElExprEvalError constructor with the same parameter list, so code, message and position
 * handling live in the parent and in EObnoRixError. Because it is a subclass, a handler for
 * EElExprEvalError also catches it, and only the class itself tells it apart from a parsing error.
 */
package ObnoRix.Base;

public class EElExprCalcError
  extends EElExprEvalError {
  
  /**
   * This is the only constructor here that records a position, and getPosition returns it later.
   * With any other constructor, nothing in this type sets the position.
   */
  public EElExprCalcError(String Msg, String Args, int aPosition) {
    super(Msg,Args,aPosition);
  }
  
  public EElExprCalcError(String AMessage) {
    super(AMessage);
  }
  
  public EElExprCalcError(int AErrorCode, String AMessage) {
    super(AErrorCode,AMessage);
  }
  
  public EElExprCalcError(int AErrorCode, int ASupplErrorCode, String AMessage) {
    super(AErrorCode,ASupplErrorCode,AMessage);
  }
  
  public EElExprCalcError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage) {
    super(AErrorCode,AMessage,AInsertErrorCodeToMessage);
  }
  
  public EElExprCalcError(int AErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprCalcError(int AErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprCalcError(int AErrorCode, String AMessageFormat, String Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprCalcError(int AErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprCalcError(int AErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprCalcError(int AErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprCalcError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3);
  }
  
  public EElExprCalcError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3,Param4);
  }
  
  public EElExprCalcError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprCalcError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprCalcError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprCalcError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprCalcError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprCalcError(String Message, int Code) {
    super(Message,Code);
  }
  
  public EElExprCalcError(String Message, int Code, boolean InsertCodeToErrorMessage) {
    super(Message,Code,InsertCodeToErrorMessage);
  }
  
  /**
   * The Params array is passed on as given, so the parent decides how its entries fill the
   * message.
   */
  public EElExprCalcError(String Message, Object [] Params) {
    super(Message,Params);
  }
  
  /**
   * Leaves message and code to the parent's defaults; nothing in this type sets a position.
   */
  public EElExprCalcError() {
    super();
  }
  
  public EElExprCalcError(String message, Throwable cause) {
    super(message,cause);
  }
  
  /**
   * Wraps another throwable; the cause is forwarded unchanged to the parent.
   */
  public EElExprCalcError(Throwable cause) {
    super(cause);
  }
  
  static {
    // Runs once when the class is first initialized. The helper it calls has an empty body, so
    // loading the class does no work from here.
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper() {
  }
  
};
/* EElExprCalcError */
