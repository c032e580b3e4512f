/*
 * Passes consumer callbacks to a TElPKCS11Manager FOwner: a rescan clears and then reloads its
 * objects, an update does nothing, and closing a slot's sessions closes the manager's session
 * whatever slot is given.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;

public class TElPKCS11ConsumerManager extends TElPKCS11Consumer
{
	protected TElPKCS11Manager FOwner;

	@Override
	protected void rescanContents(TElPKCS11SessionInfo Session)
	{
		FOwner.clearObjects();
		FOwner.refreshObjects();
	}

	@Override
	protected void updateContents(TElPKCS11SessionInfo Session)
	{
	}

	@Override
	protected void closeAllSessions(TElPKCS11SlotInfo Slot)
	{
		FOwner.closeSession();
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
		// This consumer always reports an empty identifier.
		result = SBUtils.emptyArray();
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
