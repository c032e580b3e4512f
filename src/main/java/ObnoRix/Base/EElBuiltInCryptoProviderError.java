package ObnoRix.Base;

/**
 * Raised by the built-in crypto provider, its keys and its contexts.
 */
public class EElBuiltInCryptoProviderError
  extends EElCryptoProviderError {
  
  public EElBuiltInCryptoProviderError(String AMessage) {
    super(AMessage);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, String AMessage) {
    super(AErrorCode,AMessage);
  }
  
  /**
   * ASupplErrorCode is a second code kept next to AErrorCode; both are forwarded unchanged.
   */
  public EElBuiltInCryptoProviderError(int AErrorCode, int ASupplErrorCode, String AMessage) {
    super(AErrorCode,ASupplErrorCode,AMessage);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage) {
    super(AErrorCode,AMessage,AInsertErrorCodeToMessage);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, String AMessageFormat, String Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3,Param4);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElBuiltInCryptoProviderError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElBuiltInCryptoProviderError(String Message, int Code) {
    super(Message,Code);
  }
  
  public EElBuiltInCryptoProviderError(String Message, int Code, boolean InsertCodeToErrorMessage) {
    super(Message,Code,InsertCodeToErrorMessage);
  }
  
  /**
   * Params is passed through as given; no formatting happens in this class.
   */
  public EElBuiltInCryptoProviderError(String Message, Object [] Params) {
    super(Message,Params);
  }
  
  public EElBuiltInCryptoProviderError() {
    super();
  }
  
  /**
   * Passing the underlying exception as the cause keeps its stack trace in the chain.
   */
  public EElBuiltInCryptoProviderError(String message, Throwable cause) {
    super(message,cause);
  }
  
  /**
   * Only the cause is given; this class supplies no message string of its own.
   */
  public EElBuiltInCryptoProviderError(Throwable cause) {
    super(cause);
  }
  
  static {
    // Runs once when the class loads; the helper it calls is empty, so loading has no side
    // effects.
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper() {
  }
  
};
/* EElBuiltInCryptoProviderError */
