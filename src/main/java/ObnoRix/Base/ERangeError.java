package ObnoRix.Base;

/**
 * Unchecked exception with only the standard constructors and no extra fields.
 */
public class ERangeError extends RuntimeException
{
  static
  {
    fpc_init_typed_consts_helper();
  }

  public ERangeError()
  {
  }

  public ERangeError(String message) 
  {
    super(message);
  }

  public ERangeError(String message, Throwable cause) 
  {
    super(message, cause);
  }

  public ERangeError(Throwable cause) 
  {
    super(cause);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
