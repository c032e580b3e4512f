/*
 * Keeps an ordered list of entries, each pairing a certificate with a trusted flag, and owns those
 * entries: remove, clear and Destroy free them before dropping them from the list.
 */
package ObnoRix.Base;

public class TElX509CACertificateList extends TSBBaseObject
{
	protected ArrayList FEntries = new ArrayList();

	protected final TElX509CACertificateListEntry getEntry(int Index)
	{
		TElX509CACertificateListEntry result = null;
		result = (TElX509CACertificateListEntry)FEntries.getItem(Index);
		return result;
	}

	public final int getCount()
	{
		int count = 0;
		int result = FEntries.getCount();
		return result;
	}

	public void Destroy()
	{
		clear();
		Object[] entriesHolder = { FEntries };
		Object[] entriesRef = entriesHolder;
		SBUtils.freeAndNil(entriesRef);
		FEntries = (ArrayList)entriesRef[0];
		super.Destroy();
	}

	public final int add(TElX509Certificate Certificate, boolean Trusted, boolean CheckIfExists)
	{
		int result = 0;
		int I = 0;
		result = -1;
		// With CheckIfExists, a linear scan stops at the first entry whose certificate passes
		// sameCertificate and returns its index. A Trusted call can only raise that entry's flag
		// to true, never clear it. Otherwise, or when nothing matches, a new entry is appended and
		// its index is returned.
		if (CheckIfExists)
		{
			for (int stop = getCount() - 1, I1 = 0; I1 <= stop; I1++)
			{
				if (getEntries(I1).getCertificate().sameCertificate(Certificate))
				{
					result = I1;
					if (Trusted)
						getEntries(I1).FTrusted = true;
					break;
				}
			}
		}
		if (result < 0)
			result = FEntries.add_2(new TElX509CACertificateListEntry(Certificate, Trusted));
		return result;
	}

	public final void remove(int Index)
	{
		((TElX509CACertificateListEntry)FEntries.getItem(Index)).Free();
		FEntries.removeAt(Index);
	}

	public final void clear()
	{
		for (int stop = FEntries.getCount() - 1, I = 0; I <= stop; I++)
			((TElX509CACertificateListEntry)FEntries.getItem(I)).Free();
		FEntries.clear();
	}

	public final TElX509CACertificateListEntry getEntries(int Index)
	{
		Object ref = null;
		TElX509CACertificateListEntry result = getEntry(Index);
		return result;
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
