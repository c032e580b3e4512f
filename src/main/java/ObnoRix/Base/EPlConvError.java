/*
 * Checked exception for character-set conversion failures. Its main constructor builds the text
 * from the charset's description and a detail message, with the wording chosen by the Encoding
 * flag. Charset must be non-null because its description is read.
 */
package ObnoRix.Base;

public class EPlConvError  extends Exception 
{
    static
    {
      fpc_init_typed_consts_helper();
    }

    public EPlConvError( boolean Encoding,  IPlCharset Charset, String ErrorMessage)
    {
      super(SBStrUtils.format((Encoding ? "%s ecoding error: %s" : "%s decoding error: %s"),
         new Object[] {Charset.getDescription(), ErrorMessage }));
    }

  public  EPlConvError()
  {
  }

  public  EPlConvError(String message) 
  {
    super(message);
  }

  public  EPlConvError(String message, Throwable cause) 
  {
    super(message, cause);
  }

  public  EPlConvError(Throwable cause) 
  {
    super(cause);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
