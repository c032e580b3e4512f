/*
 * Wraps an authority key identifier extension by placing a new TElAuthorityKeyIdentifierExtension
 * in the inherited FPKIXExtension field at construction.
 */
package ObnoRix.Base;

public class TElACAuthorityKeyIdentifierExtension extends TElACExtension 
{
static  {
fpc_init_typed_consts_helper(); // init typed constants
}


@Override
public void Destroy()
{
super.Destroy();
}
public static void fpc_init_typed_consts_helper() 
{
}
public TElACAuthorityKeyIdentifierExtension()
{             
super();
FPKIXExtension = new TElAuthorityKeyIdentifierExtension();
}
}
