/*
 * Keeps the values of a service authentication attribute as parsed TElACSvceAuthInfo objects,
 * alongside the encoded buffers the base class holds in FValues. loadFromTag has the base class
 * fill FValues first and then parses each buffer into an entry. addAuthInfo encodes the entry into
 * a new FValues buffer before listing it. The two lists stay index-aligned, which getAuthInfo and
 * removeAuthInfo rely on, and the attribute frees the entries it holds.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElACSvceAuthInfoBasedAttribute extends TElACAttribute 
{
	public final TElACSvceAuthInfo getAuthInfo(int Index)   /* property AuthInfo[Index:Integer]:TElACSvceAuthInfo read getAuthInfo */

	{
		TElACSvceAuthInfo result;
		result = null;
		// An index out of range gives null instead of an exception; with three entries, for
		// example, index 3 returns null.
		if ((Index < 0) || (FAuthInfos.getCount() <= Index))
		{
			result = null;
		}
		else
		{
			result = (TElACSvceAuthInfo)(FAuthInfos.getItem(Index));
		}
		return result;
	}
	/**
	 * Parsed entries, one for each FValues entry at the same index; this attribute owns and frees
	 * them.
	 */
	protected ArrayList FAuthInfos = new ArrayList();
	
	public final int getAuthInfoCount()  /* property AuthInfoCount:Integer read getAuthInfoCount */

	{
		int result;
		int i = 0;
		result = FAuthInfos.getCount();
		return result;
	}
	
	@Override
	public void Destroy() 
	{
		TElACSvceAuthInfo AI = null;
		int i = 0;
		for (i = 0; i <= FAuthInfos.getCount() - 1; i++)
		{
			AI = (TElACSvceAuthInfo)FAuthInfos.getItem(i);
			AI.Free();
		}
		Object[] tempObject = new Object[] { FAuthInfos };
		SBUtils.freeAndNil(tempObject);
		FAuthInfos = (ArrayList)tempObject[0];
		super.Destroy();
	}
	
	@Override
	public void loadFromTag(TElASN1ConstrainedTag Tag) 
	{
		try
		{
			TElACSvceAuthInfo Info = null;
			TElASN1ConstrainedTag CTag = null;
			TElASN1ConstrainedTag Sub = null;
			byte[] Buf = new byte[0];
			int i = 0;
			// Old entries are freed first so that a reload replaces them; going backwards keeps
			// each removeAt index valid.
			for (i = FAuthInfos.getCount() - 1; i >= 0; i--)
			{
				((TElACSvceAuthInfo)FAuthInfos.getItem(i)).Free();
				FAuthInfos.removeAt(i);
			}
			super.loadFromTag(Tag);
			// Each buffer must parse and contain at least one element, and its first element is
			// the entry. A null buffer counts as zero bytes and fails.
			for (i = 0; i <= FValues.getCount() - 1; i++)
			{
				CTag = TElASN1ConstrainedTag.createInstance();
				try
				{
					Buf = FValues.getItem(i);
					if ((!CTag.loadFromBuffer(Buf, 0, (Buf != null) ? Buf.length : 0)) || (CTag.getCount() == 0))
					{
						throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
					}
					Sub = (TElASN1ConstrainedTag)CTag.getField(0);
					Info = new TElACSvceAuthInfo();
					try
					{
						Info.loadFromTag(Sub);
						FAuthInfos.add_2(Info);
					}
					catch (Throwable __ex)
					{
						// An entry that fails to parse is freed before the error propagates;
						// entries from earlier values remain listed.
						Object[] tempObject2 = new Object[] { Info };
						SBUtils.freeAndNil(tempObject2);
						Info = (TElACSvceAuthInfo)tempObject2[0];
						throw __ex;
					}
				}
				finally
				{
					Object[] tempObject3 = new Object[] { CTag };
					SBUtils.freeAndNil(tempObject3);
					CTag = (TElASN1ConstrainedTag)tempObject3[0];
				}
			}
		}
		catch (Throwable __ex)
		{
			throw rethrow(__ex);
		}
	}
	
	@Override
	public void saveToTag(TElASN1ConstrainedTag Tag) 
	{
		// Nothing entry-specific is encoded here; addAuthInfo already placed each entry's encoding
		// in FValues.
		super.saveToTag(Tag);
	}
	
	public final int addAuthInfo(TElACSvceAuthInfo Value) 
	{
		int result;
		byte[] Buf = new byte[0];
		int i = 0;
		TElASN1ConstrainedTag CTag = null;
		int Sz = 0;
		CTag = TElASN1ConstrainedTag.createInstance();
		try
		{
			Value.saveToTag(CTag);
			// A first saveToBuffer call with a zero size yields the encoded length in Sz. The
			// array is sized to it, filled by the second call and trimmed to the written length.
			Sz = 0;
			byte[][] BufRef = new byte[][] { Buf };
			int[] SzRef = new int[] { Sz };
			CTag.saveToBuffer(BufRef, 0, SzRef);
			Buf = BufRef[0];
			Sz = SzRef[0];
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			byte[][] BufRef2 = new byte[][] { Buf };
			int[] SzRef2 = new int[] { Sz };
			CTag.saveToBuffer(BufRef2, 0, SzRef2);
			Buf = BufRef2[0];
			Sz = SzRef2[0];
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			FValues.add(Buf);
		}
		finally
		{
			Object[] tempObject = new Object[] { CTag };
			SBUtils.freeAndNil(tempObject);
			CTag = (TElASN1ConstrainedTag)tempObject[0];
		}
		// The entry is listed only after its encoding succeeded, so an exception in saveToTag
		// leaves both lists unchanged and the returned index matches its FValues position.
		result = FAuthInfos.add_2(Value);
		return result;
	}
	
	public final void removeAuthInfo(int Index) 
	{
		// Removes the entry from both lists at one index to keep them aligned; an index out of
		// range does nothing.
		if ((Index >= 0) && (FAuthInfos.getCount() > Index))
		{
			FAuthInfos.removeAt(Index);
			FValues.delete(Index);
		}
	}
	
	public static void fpc_init_typed_consts_helper() 
	{
	}
	static 
	{
		fpc_init_typed_consts_helper();
	}

	// Rethrows any exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}


/* TElACSvceAuthInfoBasedAttribute */
