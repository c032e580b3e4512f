package ObnoRix.Base;

/**
 * Its OID is picked by the instanceof chain in TElNetscapeString.getOID.
 */
public class TElNetscapeRevokeURL extends TElNetscapeString {

	static  {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}
}
