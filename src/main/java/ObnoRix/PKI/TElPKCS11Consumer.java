/*
 * Abstract contract for objects that respond to PKCS#11 session events: rescan or update contents
 * for a session, close all sessions of a slot, handle a notification and report an identifier.
 */
package ObnoRix.PKI;

import org.freepascal.rtl.TObject;

public abstract /*interface*/ class TElPKCS11Consumer extends TObject
{
	protected abstract void rescanContents(TElPKCS11SessionInfo Session);

	protected abstract void updateContents(TElPKCS11SessionInfo Session);

	protected abstract void closeAllSessions(TElPKCS11SlotInfo Slot);

	protected abstract long handleNotification(long hSession, long aEvent);

	public abstract byte[] getUniqueID();

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

}
