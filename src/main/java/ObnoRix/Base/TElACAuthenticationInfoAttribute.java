/*
 * Builds an authentication-info attribute: the TElACSvceAuthInfoBasedAttribute parent with FType
 * replaced by the matching OID after the parent constructor runs.
 */
package ObnoRix.Base;

public class TElACAuthenticationInfoAttribute extends TElACSvceAuthInfoBasedAttribute 
{
static  {
fpc_init_typed_consts_helper(); // init typed constants
}
public static void fpc_init_typed_consts_helper() 
{
}
public TElACAuthenticationInfoAttribute()
{             
super();
FType = TByteArrayConst.assign(SBAttrCert.SB_OID_AC_AUTHENTICATION_INFO);
}
}
