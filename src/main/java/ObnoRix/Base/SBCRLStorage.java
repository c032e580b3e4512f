/*
 * Shares one TElCRLManager among callers by reference counting: crlManagerAddRef builds it on
 * first use and counts a reference, and crlManagerRelease removes one and frees the manager when
 * the count reaches zero. Loading the class takes one reference, so the count starts at 1 and the
 * manager lives until the finalize routine releases it.
 */
package ObnoRix.Base;

public final class SBCRLStorage
{
	public static final short clcIssuer = 1;
	public static final short clcDistributionPoint = 2;
	public static final short clcNumber = 4;
	public static final short clcReason = 8;
	public static final short clcAuthorityKeyIdentifier = 16;
	public static final short clcBaseCRLNumber = 32;
	public static final short cloExactMatch = 1;
	public static final short cloMatchAll = 2;
	static TElCRLManager CRLManager = null;
	static int CRLManagerUseCount = 0;

	public static final TElCRLManager crlManagerAddRef()
	{
		TElCRLManager result = null;
		if (CRLManager == null)
		{
			initializeCRLManager();
		}
		++CRLManagerUseCount;
		result = CRLManager;
		return result;
	}

	public static final void crlManagerRelease()
	{
		--CRLManagerUseCount;
		if (CRLManagerUseCount == 0)
		{
			Object[] holder = new Object[1];
			holder[0] = CRLManager;
			SBUtils.freeAndNil(holder);
			CRLManager = (TElCRLManager)holder[0];
		}
	}

	/* unit initialization section */
	static
	{
		crlManagerAddRef();
	}

	static final void initializeCRLManager()
	{
		SBUtils.acquireGlobalLock();
		try
		{
			// The null test is repeated under the lock so that two callers who both pass the
			// unlocked test in crlManagerAddRef build only one manager.
			if (CRLManager == null)
			{
				CRLManager = new TElCRLManager();
			}
		}
		finally
		{
			SBUtils.releaseGlobalLock();
		}
	}

	private static final void SBCRLSTORAGE_$$_finalize()
	{
		crlManagerRelease();
	}
}
