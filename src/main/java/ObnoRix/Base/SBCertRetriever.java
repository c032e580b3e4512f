/*
 * Keeps one TElCertificateRetrieverManager shared by a reference count:
 * certificateRetrieverManagerAddRef creates it when absent and counts a reference, and
 * certificateRetrieverManagerRelease removes one and frees it at zero. The static initializer
 * takes the first reference when the class loads, and the finalize routine balances it.
 */
package ObnoRix.Base;

public final class SBCertRetriever
{
	public static final int ERROR_FACILITY_CERT_RETRIEVER = 0x1B000;
	public static final short ERROR_CERT_RETRIEVER_ERROR_FLAG = 0x800;
	/**
	 * Each code ORs together facility, error flag and index; for this code that is 0x1B000 | 0x800
	 * | 5 = 0x1B805.
	 */
	public static final int SB_CERT_RETRIEVER_ERROR_NO_PARAMETERS = ERROR_FACILITY_CERT_RETRIEVER | ERROR_CERT_RETRIEVER_ERROR_FLAG | 5;
	public static final int SB_CERT_RETRIEVER_ERROR_NO_REPLY = ERROR_FACILITY_CERT_RETRIEVER | ERROR_CERT_RETRIEVER_ERROR_FLAG | 6;
	static TElCertificateRetrieverManager CertificateRetrieverManager = null;
	static int CertificateRetrieverManagerUseCount = 0;

	public static final TElCertificateRetrieverManager certificateRetrieverManagerAddRef()
	{
		TElCertificateRetrieverManager result = null;
		if (CertificateRetrieverManager == null)
		{
			CertificateRetrieverManager = new TElCertificateRetrieverManager();
		}
		++CertificateRetrieverManagerUseCount;
		result = CertificateRetrieverManager;
		return result;
	}

	public static final void certificateRetrieverManagerRelease()
	{
		--CertificateRetrieverManagerUseCount;
		if (CertificateRetrieverManagerUseCount == 0)
		{
			// The manager is passed in a one-slot array so freeAndNil can replace the reference,
			// and whatever it leaves in the slot is copied back into the field.
			Object[] holder = new Object[1];
			holder[0] = CertificateRetrieverManager;
			SBUtils.freeAndNil(holder);
			CertificateRetrieverManager = (TElCertificateRetrieverManager)holder[0];
		}
	}

	/* unit initialization section */
	static
	{
		certificateRetrieverManagerAddRef();
	}

	private static final void SBCERTRETRIEVER_$$_finalize()
	{
		certificateRetrieverManagerRelease();
	}
}
