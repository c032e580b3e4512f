/*
 * Checked exception type that adds nothing to Exception: each of its four constructors passes
 * message and cause straight to super.
 */
package ObnoRix.Base;

public class EConvertError extends Exception
{
    static {
        fpc_init_typed_consts_helper();
    }

    public EConvertError ()
    {
        super();
    }

    public EConvertError (String message, Throwable cause)
    {
        super(message, cause);
    }

    public EConvertError (String message)
    {
        super(message);
    }

    public EConvertError (Throwable cause)
    {
        super(cause);
    }

    public static void fpc_init_typed_consts_helper() {}
}
