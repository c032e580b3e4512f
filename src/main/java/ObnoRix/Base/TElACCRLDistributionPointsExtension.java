/*
 * Wraps a CRL distribution points extension by placing a new TElCRLDistributionPointsExtension in
 * the inherited FPKIXExtension field at construction.
 */
package ObnoRix.Base;

public class TElACCRLDistributionPointsExtension extends TElACExtension 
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
public TElACCRLDistributionPointsExtension()
{             
super();
FPKIXExtension = new TElCRLDistributionPointsExtension();
}
}
