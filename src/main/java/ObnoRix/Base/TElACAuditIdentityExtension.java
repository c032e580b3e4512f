/*
 * Sets up an extension marked critical whose FOID is the audit identity OID, changing nothing else
 * in TElACExtension.
 */
package ObnoRix.Base;

public class TElACAuditIdentityExtension extends TElACExtension 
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
public TElACAuditIdentityExtension()
{             
super();
FCritical = true;
FOID = TByteArrayConst.assign(SBAttrCert.SB_OID_AC_AUDIT_IDENTITY);
}
}
