/*
 * Defines the base exception for hash function failures, with no fields or logic of its own. Every
 * constructor hands its arguments unchanged to the EObnoRixError constructor with the same
 * parameter list, so codes, formatting and chaining are handled there. Subclasses such as
 * EElHashFunctionUnsupportedError can be caught through this type, which lets a caller handle any
 * hash failure with one handler.
 */
package ObnoRix.Base;

/**
 * Root of the hash function errors. It extends EObnoRixError directly, so it carries no
 * position and is not caught by handlers for expression errors.
 */
public class EElHashFunctionError
  extends EObnoRixError {
  
  public EElHashFunctionError(String AMessage) {
    super(AMessage);
  }
  
  /**
   * The code is passed straight through; nothing here checks it or gives it a default.
   */
  public EElHashFunctionError(int AErrorCode, String AMessage) {
    super(AErrorCode,AMessage);
  }
  
  public EElHashFunctionError(int AErrorCode, int ASupplErrorCode, String AMessage) {
    super(AErrorCode,ASupplErrorCode,AMessage);
  }
  
  public EElHashFunctionError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage) {
    super(AErrorCode,AMessage,AInsertErrorCodeToMessage);
  }
  
  /**
   * The format and its single parameter are both forwarded untouched, and any use of Param1 in the
   * message is up to EObnoRixError.
   */
  public EElHashFunctionError(int AErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElHashFunctionError(int AErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElHashFunctionError(int AErrorCode, String AMessageFormat, String Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionError(int AErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionError(int AErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionError(int AErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3);
  }
  
  public EElHashFunctionError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3,Param4);
  }
  
  /**
   * Carries a supplementary code next to the main one; both are forwarded untouched and in the
   * same order.
   */
  public EElHashFunctionError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElHashFunctionError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElHashFunctionError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElHashFunctionError(String Message, int Code) {
    super(Message,Code);
  }
  
  /**
   * The boolean is forwarded; whether the code appears in the message is decided by
   * EObnoRixError.
   */
  public EElHashFunctionError(String Message, int Code, boolean InsertCodeToErrorMessage) {
    super(Message,Code,InsertCodeToErrorMessage);
  }
  
  /**
   * The Params array is handed on as given; this constructor does not copy it.
   */
  public EElHashFunctionError(String Message, Object [] Params) {
    super(Message,Params);
  }
  
  public EElHashFunctionError() {
    super();
  }
  
  /**
   * Keeps the cause with the message by forwarding both; neither is checked for null here.
   */
  public EElHashFunctionError(String message, Throwable cause) {
    super(message,cause);
  }
  
  public EElHashFunctionError(Throwable cause) {
    super(cause);
  }
  
  static {
    // Runs once when the class is initialized. The helper has an empty body, so nothing happens at
    // load time.
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper() {
  }
  
};
/* EElHashFunctionError */
