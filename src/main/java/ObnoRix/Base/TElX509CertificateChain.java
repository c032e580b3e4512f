package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A certificate chain as a storage builds it (TElCustomCertStorage.buildChain): index 0 is the
 * certificate the chain starts from, each later entry the issuer of the one before it. Entries are
 * added only through the storages (TElBaseCertStorage.addToChain -> doAdd). With
 * CloneCertificates the chain holds and frees its own copies; otherwise it refers to the
 * storage's certificates. Each entry points back at the chain (TElX509Certificate.getChain).
 */
public class TElX509CertificateChain extends TSBBaseObject
{
	protected ArrayList FCertificates;
	protected boolean FCloneCertificates;
	/** the copies made while CloneCertificates was set: the chain frees them */
	protected ArrayList FOwned;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElX509CertificateChain(TObject Owner)
	{
		super();
		FCertificates = new ArrayList();
		FOwned = new ArrayList();
		FCloneCertificates = false;
	}

	public TElX509CertificateChain()
	{
		this(null);
	}

	/**
	 * Appends Certificate at the end of the chain and returns its index.
	 */
	protected int doAdd(TElX509Certificate Certificate)
	{
		TElX509Certificate Cert = Certificate;
		if (FCloneCertificates)
		{
			Cert = new TElX509Certificate(null);
			Certificate.clone(Cert, true);
			FOwned.add_2(Cert);
		}
		Cert.setChain(this);
		return FCertificates.add_2(Cert);
	}

	public final int getCount()
	{
		return FCertificates.getCount();
	}

	public final TElX509Certificate getCertificate(int Index)
	{
		return (TElX509Certificate)FCertificates.getItem(Index);
	}

	public final boolean getCloneCertificates()
	{
		return FCloneCertificates;
	}

	/**
	 * Applies to the certificates added after the call.
	 */
	public final void setCloneCertificates(boolean Value)
	{
		FCloneCertificates = Value;
	}

	@Override
	public void Destroy()
	{
		TElX509Certificate Cert = null;
		while (FCertificates.getCount() > 0)
		{
			Cert = (TElX509Certificate)FCertificates.getItem(FCertificates.getCount() - 1);
			FCertificates.removeAt(FCertificates.getCount() - 1);
			if (Cert.getChain() == this)
				Cert.setChain(null);
			if (FOwned.indexOf(Cert) >= 0)
				Cert.Free();
		}
		FOwned.clear();
		super.Destroy();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
