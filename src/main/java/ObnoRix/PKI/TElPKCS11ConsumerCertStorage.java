/*
 * Passes each consumer callback to its owning certificate storage FOwner, which must be set before
 * any of them is called. The rescan and update paths differ in whether object instances are
 * cleared first. In on-demand mode, both paths then fetch every certificate by index.
 */
package ObnoRix.PKI;

public class TElPKCS11ConsumerCertStorage extends TElPKCS11Consumer
{
	protected TElPKCS11CertStorage FOwner;

	@Override
	protected void rescanContents(TElPKCS11SessionInfo Session)
	{
		// Clearing instances before refreshing the list means the certificate contexts are rebuilt
		// from a fresh object list.
		Session.clearObjectInstances();
		Session.refreshObjectList();
		FOwner.refreshCertificateContexts(Session);
		// in on-demand mode, touch every certificate so that it gets loaded
		if ((SBPKCS11Base.pcsoOnDemandMode & FOwner.getPKCS11Options()) == SBPKCS11Base.pcsoOnDemandMode)
		{
			int last = FOwner.getCount() - 1;
			for (int I = 0; I <= last; I++)
				FOwner.getCertificate(I);
		}
	}

	@Override
	protected void updateContents(TElPKCS11SessionInfo Session)
	{
		// Unlike rescanContents, this keeps existing object instances and only updates the list
		// before updating the contexts.
		Session.updateObjectList();
		FOwner.updateCertificateContexts(Session);
		// in on-demand mode, touch every certificate so that it gets loaded
		if ((SBPKCS11Base.pcsoOnDemandMode & FOwner.getPKCS11Options()) == SBPKCS11Base.pcsoOnDemandMode)
		{
			int last = FOwner.getCount() - 1;
			for (int I = 0; I <= last; I++)
				FOwner.getCertificate(I);
		}
	}

	@Override
	protected void closeAllSessions(TElPKCS11SlotInfo Slot)
	{
		FOwner.closeAllSessions(Slot);
	}

	@Override
	protected long handleNotification(long hSession, long aEvent)
	{
		long result = FOwner.handleNotification(hSession,aEvent);
		return result;
	}

	@Override
	public byte[] getUniqueID()
	{
		byte[] result = new byte[0];
		result = FOwner.getUniqueID();
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

}
