/*
 * Attribute subclass whose only step of its own is setting its type OID to the access identity
 * value.
 */
package ObnoRix.Base;

public class TElACAccessIndentityAttribute extends TElACSvceAuthInfoBasedAttribute
{
    static 
    {
    
        fpc_init_typed_consts_helper();
    
    }



    public TElACAccessIndentityAttribute()
    {
        super();
        // FType is built from SBAttrCert.SB_OID_AC_ACCESS_IDENTITY through the assign overload
        // matching that constant's type.
        FType = TByteArrayConst.assign(SBAttrCert.SB_OID_AC_ACCESS_IDENTITY);
    }



    public static void fpc_init_typed_consts_helper()
    {
    
    }

}
