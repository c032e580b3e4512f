/*
 * Checked exception that carries a numeric error code and an optional supplementary code along
 * with its message. Each constructor builds the message in one of three ways: it passes the text
 * through, it appends " (error code is N)", or it runs a format string and up to four int or
 * String arguments through SBStrUtils.format. The codes are set by the constructors and read back
 * through getErrorCode and getSupplErrorCode. getMessage returns the superclass message unchanged.
 * A static initializer calls an empty helper when the class loads.
 */
package ObnoRix.Base;

public class EObnoRixError extends Exception
{
  /**
   * Primary code; Java zero-initialises int fields, so it stays 0 when a constructor without a
   * code argument is used.
   */
  protected int FErrorCode;
  /**
   * Secondary code; every constructor that takes no ASupplErrorCode leaves it at 0.
   */
  protected int FSupplErrorCode;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public EObnoRixError(String AMessage)
  {
    super(AMessage);
    // FSupplErrorCode is not assigned here, so it keeps its default of 0.
    FErrorCode = 0;          
  }

  public EObnoRixError(int AErrorCode, String AMessage)
  {
      super(AMessage);
      FErrorCode = AErrorCode;
      FSupplErrorCode = 0;
  }

  public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessage)
  {
      super(AMessage);
      FErrorCode = AErrorCode;
      FSupplErrorCode = ASupplErrorCode;
  }

  public EObnoRixError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage)
  {
      // For example, code 5 with "Bad input" and the flag true gives "Bad input (error code is
      // 5)". With the flag false the message is used as given.
      super(AInsertErrorCodeToMessage ? AMessage+" (error code is "+Integer.valueOf(AErrorCode).toString()+")" : AMessage);
      FErrorCode = AErrorCode;
      FSupplErrorCode = 0;
  }

  public EObnoRixError(int AErrorCode, String AMessageFormat, String Param1)
  {
      // The formatted text comes only from the format string and its arguments, so the codes do
      // not appear in the message unless the caller passes them as arguments.
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = 0;
  }

  public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = ASupplErrorCode;
  }

  public EObnoRixError(int AErrorCode, String AMessageFormat, int Param1)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = 0;
  }

  public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = ASupplErrorCode;
  }

  public EObnoRixError(int AErrorCode, String AMessageFormat, String Param1, int Param2)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1, Param2}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = 0;
  }

  public EObnoRixError(int AErrorCode, String AMessageFormat, int Param1, String Param2)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1, Param2}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = 0;
  }

  public EObnoRixError(int AErrorCode, String AMessageFormat, int Param1, int Param2)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1, Param2}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = 0;
  }

  public EObnoRixError(int AErrorCode, String AMessageFormat, String Param1, String Param2)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1, Param2}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = 0;
  }

  public EObnoRixError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1, Param2, Param3}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = 0;
  }

  public EObnoRixError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1, Param2, Param3, Param4}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = 0;
  }

  public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1, Param2}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = ASupplErrorCode;
  }

  public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1, Param2}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = ASupplErrorCode;
  }

  public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2)
  {
      super(SBStrUtils.format(AMessageFormat,new Object[]{Param1, Param2}));
      FErrorCode = AErrorCode;
      FSupplErrorCode = ASupplErrorCode;
  }


  public EObnoRixError(String Message, int Code)
  {
    // Here the message comes first and the code is always appended, so ("Timeout", 7) gives
    // "Timeout (error code is 7)". FSupplErrorCode stays 0.
    super(Message+" (error code is "+Integer.valueOf(Code).toString()+")");
    FErrorCode = Code;
  }

  public EObnoRixError(String Message, int Code, boolean InsertCodeToErrorMessage)
  {
    // Appends the same suffix as the (String, int) constructor, but only when the flag is true,
    // and the number is rendered through SBStrUtils.intToStr.
    super(InsertCodeToErrorMessage ? Message+" (error code is "+SBStrUtils.intToStr(Code)+")" : Message);
    FErrorCode = Code;
  }

  public EObnoRixError(String Message, Object[] Params)
  {
    // The whole Params array goes to SBStrUtils.format, so any number and mix of arguments is
    // allowed; both codes stay 0.
    super(SBStrUtils.format(Message,Params));
    FErrorCode = 0;
  }

  public int getErrorCode()
  {
    // Returns the code given to the constructor, or 0 when the chosen constructor took none.
    int result = 0;
    result = FErrorCode;
    return result;
  }

  public int getSupplErrorCode()
  {
    int result = 0;
    result = FSupplErrorCode;
    return result;
  }

  @Override
  public String getMessage()
  {
    // Returns exactly what the superclass holds, including any "(error code is N)" suffix a
    // constructor added.
    String result = "";
    result = super.getMessage();
    return result;
  }

  /**
   * Leaves the message null and both codes 0.
   */
  public EObnoRixError()
  {
  }

  /**
   * Wraps a cause; both codes stay 0.
   */
  public EObnoRixError(String message, Throwable cause) 
  {
    super(message, cause);
  }

  public EObnoRixError(Throwable cause) 
  {
    super(cause);
  }

  /**
   * Empty body, so the call from the static initializer has no effect.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }
}
