/*
 * Holds an expression error together with the place in the expression where it arose. Only the
 * three-argument constructor stores a position and fixes the error codes itself. Every other
 * constructor forwards its arguments unchanged to the EObnoRixError constructor with the same
 * parameter list and leaves the position at zero. The position can be read and changed later
 * through getPosition and setPosition, so code that finds the place only after building the error
 * can fill it in before throwing.
 */
package ObnoRix.Base;

/**
 * Base type for expression errors. It carries a position alongside the code and message kept by
 * EObnoRixError. Both parsing and calculation errors inherit it.
 */
public class EElExprEvalError
  extends EObnoRixError {
  
  /**
   * Set only by the three-argument constructor and by setPosition; otherwise Java's default of
   * zero stands. A zero therefore does not by itself show that a position was supplied.
   */
  int FPosition;
  
  /**
   * Takes no code from the caller: it passes a fixed error code and a supplementary code of zero,
   * with Msg in the message-format place and Args as its one string parameter, in the same order
   * as the (int, int, String, String) overload below. The position is stored after super returns;
   * for example, with aPosition 7, getPosition then reports 7.
   */
  public EElExprEvalError(String Msg, String Args, int aPosition) {
    super(135169,(int)(0),Msg,Args);
    FPosition=aPosition;
  }
  
  public int getPosition() {
    int result=0;
    result=FPosition;
    return result;
  }
  
  /**
   * There is no range check: any int, negative ones included, is stored as given.
   */
  public void setPosition(int value) {
    FPosition=value;
  }
  
  public EElExprEvalError(String AMessage) {
    super(AMessage);
  }
  
  public EElExprEvalError(int AErrorCode, String AMessage) {
    super(AErrorCode,AMessage);
  }
  
  public EElExprEvalError(int AErrorCode, int ASupplErrorCode, String AMessage) {
    super(AErrorCode,ASupplErrorCode,AMessage);
  }
  
  public EElExprEvalError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage) {
    super(AErrorCode,AMessage,AInsertErrorCodeToMessage);
  }
  
  public EElExprEvalError(int AErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprEvalError(int AErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprEvalError(int AErrorCode, String AMessageFormat, String Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprEvalError(int AErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprEvalError(int AErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprEvalError(int AErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprEvalError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3);
  }
  
  public EElExprEvalError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3,Param4);
  }
  
  public EElExprEvalError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprEvalError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElExprEvalError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprEvalError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprEvalError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElExprEvalError(String Message, int Code) {
    super(Message,Code);
  }
  
  public EElExprEvalError(String Message, int Code, boolean InsertCodeToErrorMessage) {
    super(Message,Code,InsertCodeToErrorMessage);
  }
  
  public EElExprEvalError(String Message, Object [] Params) {
    super(Message,Params);
  }
  
  public EElExprEvalError() {
    super();
  }
  
  public EElExprEvalError(String message, Throwable cause) {
    super(message,cause);
  }
  
  public EElExprEvalError(Throwable cause) {
    super(cause);
  }
  
  static {
    // Executes once on class initialization; the helper body is empty.
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper() {
  }
  
};
/* EElExprEvalError */
