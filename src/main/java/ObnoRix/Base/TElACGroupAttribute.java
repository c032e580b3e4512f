/*
 * Declares a subclass of TElACIetfAttrSyntaxBasedAttribute whose only change is setting FType to
 * the group OID constant.
 */
package ObnoRix.Base;

public class TElACGroupAttribute extends TElACIetfAttrSyntaxBasedAttribute
{
	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElACGroupAttribute()
	{
		FType = TByteArrayConst.assign(SBAttrCert.SB_OID_AC_GROUP);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
