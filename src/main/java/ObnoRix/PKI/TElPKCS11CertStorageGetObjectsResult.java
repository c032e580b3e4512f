/*
 * Record that groups a certificate object with its private and public key objects; fpcDeepCopy
 * copies the three references into dest, not the objects they point to.
 */
package ObnoRix.PKI;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElPKCS11CertStorageGetObjectsResult extends FpcBaseRecordType
{
	public TElPKCS11X509CertificateObject CertObject;
	public TElPKCS11PrivateKeyObject PrivKeyObject;
	public TElPKCS11PublicKeyObject PubKeyObject;

	public final void fpcDeepCopy(FpcBaseRecordType dest)
	{
		// dest must be a TElPKCS11CertStorageGetObjectsResult, or the cast throws.
		TElPKCS11CertStorageGetObjectsResult res = (TElPKCS11CertStorageGetObjectsResult)dest;
		res.CertObject = CertObject;
		res.PrivKeyObject = PrivKeyObject;
		res.PubKeyObject = PubKeyObject;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

}
