/*
 * Provides helpers for certificate validation: a certificate cache built once for the process on
 * first use, and small formatters that turn dates, booleans, certificates and cross-certification
 * strategies into text for log messages. Error codes are grouped by base, with CRL errors at 1000
 * plus an offset and OCSP errors at 2000 plus an offset.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public final class SBCertValidator
{
	public static final short SB_VALIDATOR_CRL_ERROR_BASE = 1000;
	public static final short SB_VALIDATOR_OCSP_ERROR_BASE = 2000;
	public static final short SB_VALIDATOR_CRL_ERROR_VALIDATION_FAILED = SB_VALIDATOR_CRL_ERROR_BASE + 1;
	public static final short SB_VALIDATOR_CRL_ERROR_NO_RETRIEVER = SB_VALIDATOR_CRL_ERROR_BASE + 2;
	public static final short SB_VALIDATOR_CRL_ERROR_RETRIEVER_FAILED = SB_VALIDATOR_CRL_ERROR_BASE + 3;
	public static final short SB_VALIDATOR_CRL_ERROR_NO_CRLS_RETRIEVED = SB_VALIDATOR_CRL_ERROR_BASE + 4;
	public static final short SB_VALIDATOR_CRL_ERROR_CERT_REVOKED = SB_VALIDATOR_CRL_ERROR_BASE + 5;
	public static final short SB_VALIDATOR_OCSP_ERROR_VALIDATION_FAILED = SB_VALIDATOR_OCSP_ERROR_BASE + 1;
	public static final short SB_VALIDATOR_OCSP_ERROR_NO_CLIENT = SB_VALIDATOR_OCSP_ERROR_BASE + 2;
	public static final short SB_VALIDATOR_OCSP_ERROR_CLIENT_FAILED = SB_VALIDATOR_OCSP_ERROR_BASE + 3;
	public static final short SB_VALIDATOR_OCSP_ERROR_INVALID_RESPONSE = SB_VALIDATOR_OCSP_ERROR_BASE + 4;
	public static final short SB_VALIDATOR_OCSP_ERROR_CERT_REVOKED = SB_VALIDATOR_OCSP_ERROR_BASE + 5;
	static TElCacheCertStorage G_CertCache;

	public static final TElCacheCertStorage getCertificateCache()
	{
		TElCacheCertStorage result = null;
		// Double-checked creation: the outer test skips the lock once the cache exists, and the
		// inner test under the lock stops two threads from each building one. The new cache is
		// also registered as a global object.
		if (G_CertCache == null)
		{
			SBUtils.acquireGlobalLock();
			if (G_CertCache == null)
			{
				G_CertCache = new TElCacheCertStorage();
				SBUtils.registerGlobalObject(G_CertCache);
			}
			SBUtils.releaseGlobalLock();
		}
		result = G_CertCache;
		return result;
	}

	static final String dateTimeToStr(Date D)
	{
		String result = "";
		result = D.toString();
		return result;
	}

	/**
	 * Dummy is ignored, and the result is "False" or "True" from B alone.
	 */
	static final String boolToStr(boolean B,boolean Dummy)
	{
		String result = "";
		if (!B)
		{
			result = "False";
		}
		else
		{
			result = "True";
		}
		return result;
	}

	static final String getCertIdentifierForLogger(TElX509Certificate Cert)
	{
		String result = "";
		if (Cert == null)
		{
			result = "<NULL>";
		}
		else
		{
			// The subject DN, a fixed separator and the SHA-1 hash turned into a string with ':'
			// between bytes are joined by the multi-part concat helper into out, which then
			// becomes the result.
			String[] out = new String[1];
			system.fpc_initialize_array_unicodestring(out,0);
			String[] outAlias = out;
			outAlias[0] = result;
			String[] parts = new String[3];
			system.fpc_initialize_array_unicodestring(parts,0);
			String[] partsAlias = parts;
			String[] partsWriter = partsAlias;
			partsWriter[0] = Cert.getSubjectRDN().saveToDNString();
			partsWriter[1] = ", hash: ";
			partsWriter[2] = SBUtils.beautifyBinaryString(SBUtils.binaryToString(SBUtils.digestToByteArray160(Cert.getHashSHA1())),
				(char)(byte)':');
			system.fpc_unicodestr_concat_multi(outAlias,partsAlias);
			result = outAlias[0];
		}
		return result;
	}

	static final String crossCertificationValidationStrategyToStr(ObnoRix.Base.TSBX509CrossCertificationValidationStrategy Strategy)
	{
		String result = "";
		// Ordinals 0 to 3 map to fixed names, and any other ordinal yields "Unknown".
		switch (Strategy.fpcOrdinal())
		{
			case 0 :
				result = "Optimistic";
				break;
			case 1 :
				result = "Pessimistic";
				break;
			case 2 :
				result = "Smart";
				break;
			case 3 :
				result = "No Cross Certification";
				break;
			default :
				result = "Unknown";
		}
		return result;
	}
}
