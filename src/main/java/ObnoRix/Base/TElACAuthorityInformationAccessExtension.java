/*
 * Wraps an authority information access extension by placing a new
 * TElAuthorityInformationAccessExtension in the inherited FPKIXExtension field at construction.
 */
package ObnoRix.Base;

public class TElACAuthorityInformationAccessExtension extends TElACExtension 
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
public TElACAuthorityInformationAccessExtension()
{             
super();
FPKIXExtension = new TElAuthorityInformationAccessExtension();
}
}
