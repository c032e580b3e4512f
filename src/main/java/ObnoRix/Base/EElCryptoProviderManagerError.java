package ObnoRix.Base;

/**
 * Raised by a crypto provider manager, e.g. when no registered provider suits an operation.
 */
public class EElCryptoProviderManagerError
  extends EElCryptoProviderError {
  
  public EElCryptoProviderManagerError(String AMessage) {
    super(AMessage);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, String AMessage) {
    super(AErrorCode,AMessage);
  }
  
  /**
   * ASupplErrorCode is a second code kept next to AErrorCode; both are forwarded unchanged.
   */
  public EElCryptoProviderManagerError(int AErrorCode, int ASupplErrorCode, String AMessage) {
    super(AErrorCode,ASupplErrorCode,AMessage);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage) {
    super(AErrorCode,AMessage,AInsertErrorCodeToMessage);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,AMessageFormat,Param1);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, String AMessageFormat, String Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4) {
    super(AErrorCode,AMessageFormat,Param1,Param2,Param3,Param4);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElCryptoProviderManagerError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2) {
    super(AErrorCode,ASupplErrorCode,AMessageFormat,Param1,Param2);
  }
  
  public EElCryptoProviderManagerError(String Message, int Code) {
    super(Message,Code);
  }
  
  public EElCryptoProviderManagerError(String Message, int Code, boolean InsertCodeToErrorMessage) {
    super(Message,Code,InsertCodeToErrorMessage);
  }
  
  /**
   * Params is passed through as given; no formatting happens in this class.
   */
  public EElCryptoProviderManagerError(String Message, Object [] Params) {
    super(Message,Params);
  }
  
  public EElCryptoProviderManagerError() {
    super();
  }
  
  /**
   * Passing the underlying exception as the cause keeps its stack trace in the chain.
   */
  public EElCryptoProviderManagerError(String message, Throwable cause) {
    super(message,cause);
  }
  
  /**
   * Only the cause is given; this class supplies no message string of its own.
   */
  public EElCryptoProviderManagerError(Throwable cause) {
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
/* EElCryptoProviderManagerError */
