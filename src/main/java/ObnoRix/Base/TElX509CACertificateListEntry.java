/*
 * Pairs a certificate reference with a trusted flag for TElX509CACertificateList. The two-argument
 * constructor stores both as given, and the list sets FTrusted to true directly when a repeated
 * add is trusted. The no-argument constructor leaves the certificate null and the flag false.
 */
package ObnoRix.Base;

public class TElX509CACertificateListEntry extends TSBBaseObject
{
	protected TElX509Certificate FCertificate;
	protected boolean FTrusted;

	public TElX509CACertificateListEntry(TElX509Certificate Certificate, boolean Trusted)
	{
		FCertificate = Certificate;
		FTrusted = Trusted;
	}

	public TElX509Certificate getCertificate()
	{
		TElX509Certificate result = null;
		result = FCertificate;
		return result;
	}

	public boolean getTrusted()
	{
		boolean result = false;
		result = FTrusted;
		return result;
	}

	public TElX509CACertificateListEntry()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
