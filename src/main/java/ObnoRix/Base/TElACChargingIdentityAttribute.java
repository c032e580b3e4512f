/*
 * Builds a charging identity attribute: the TElACIetfAttrSyntaxBasedAttribute parent with FType
 * set to the charging identity OID after the parent constructor.
 */
package ObnoRix.Base;

public class TElACChargingIdentityAttribute extends TElACIetfAttrSyntaxBasedAttribute 
{
static  {
fpc_init_typed_consts_helper(); // init typed constants
}
public static void fpc_init_typed_consts_helper() 
{
}
public TElACChargingIdentityAttribute()
{             
super();
FType = TByteArrayConst.assign( SBAttrCert.SB_OID_AC_CHARGING_IDENTITY);
}
}
