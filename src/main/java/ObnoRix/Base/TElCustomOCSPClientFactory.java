/*
 * Abstract factory contract: report whether a URL is handled, and create an OCSP client for an
 * owner.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElCustomOCSPClientFactory extends TObject {
	static {
		fpc_init_typed_consts_helper();
	}

	public abstract boolean supportsLocation(String url);

	public abstract TElOCSPClient getClientInstance(TObject owner);

	public static void fpc_init_typed_consts_helper() {}

}
