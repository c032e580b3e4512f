/*
 * Holds a clearance attribute as two parallel lists: the encoded values in the inherited FValues
 * and the decoded TElACClearance objects in FClearances, kept at matching indexes. Loading decodes
 * each FValues entry into a clearance. addClearance encodes a clearance and appends it to both
 * lists. Saving goes only through the base class, so the encoded bytes are what gets written.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElACClearanceAttribute extends TElACAttribute
{
	protected ArrayList FClearances;

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public final TElACClearance getClearance(int Index)
	{
		TElACClearance result = null;
		if ((Index < 0) || (FClearances.getCount() <= Index) )
		{
			result = null;
		}
		else
		{
			result = (TElACClearance)FClearances.getItem(Index);
		}
		return result;
	}

	public final int getClearanceCount()
	{
		int i = 0;
		int result = FClearances.getCount();
		return result;
	}

	public TElACClearanceAttribute()
	{
		FClearances = new ArrayList();
		// The attribute type is fixed to the clearance OID constant at construction.
		FType = TByteArrayConst.assign(SBAttrCert.SB_OID_AC_AT_CLEARANCE);
	}

	@Override
	public void Destroy()
	{
		int i = 0;

		for (i = 0; i < FClearances.getCount(); i++)
			((TElACClearance)FClearances.getItem(i)).Free();

		Object[] tempRef_FClearances = new Object[] { FClearances };
		SBUtils.freeAndNil(tempRef_FClearances);
		FClearances = (ArrayList)tempRef_FClearances[0];
		super.Destroy();
	}

	@Override
	public void loadFromTag(TElASN1ConstrainedTag Tag)
	{
		try
		{
			byte[] Buf = new byte[0];
			int i = 0;
			TElACClearance Info = null;
			TElASN1ConstrainedTag CTag = null;
			TElASN1ConstrainedTag Sub = null;

			// Existing clearances are freed and removed from the end backwards, so each removeAt
			// leaves the lower indexes unchanged.
			for (i = FClearances.getCount() - 1; i >= 0; i--)
			{
				((TElACClearance)FClearances.getItem(i)).Free();
				FClearances.removeAt(i);
			}
			super.loadFromTag(Tag);
			for (i = 0; i < FValues.getCount(); i++)
			{
				CTag = TElASN1ConstrainedTag.createInstance();
				try
				{
					Buf = (byte[])FValues.getItem(i);
					// A null buffer is parsed as length 0. A buffer that fails to parse, or that
					// yields no fields, is rejected.
					if (!CTag.loadFromBuffer(Buf, 0, (Buf == null) ? 0 : Buf.length) || CTag.getCount() == 0)
						throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
					// The first top-level field of each decoded value is taken as the clearance
					// SEQUENCE; any further fields are ignored.
					Sub = (TElASN1ConstrainedTag)CTag.getField(0);
					Info = new TElACClearance();
					try
					{
						Info.loadFromTag(Sub);
						FClearances.add_2(Info);
					}
					catch(Throwable e)
					{
						Object[] tempRef_Info = new Object[] { Info };
						SBUtils.freeAndNil(tempRef_Info);
						Info = (TElACClearance)tempRef_Info[0];
						throw e;
					}
				}
				finally
				{
					// The temporary tree is freed on every iteration, whether parsing succeeded or
					// threw.
					Object[] tempRef_CTag = new Object[] { CTag };
					SBUtils.freeAndNil(tempRef_CTag);
					CTag = (TElASN1ConstrainedTag)tempRef_CTag[0];
				}
			}
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	@Override
	public void saveToTag(TElASN1ConstrainedTag Tag)
	{
		// Clearance objects are not re-encoded here; their bytes were placed in FValues when they
		// were added or loaded.
		super.saveToTag(Tag);
	}

	public final int addClearance(TElACClearance Value) 
	{
		byte[] Buf = new byte[0];
		int i = 0;
		Object Tag = null;
		TElASN1ConstrainedTag CTag = null;
		int Sz = 0;
		
		CTag = TElASN1ConstrainedTag.createInstance();
		try
		{
			Value.saveToTag(CTag);
			// Encoding takes two passes. The first call starts from size 0, and the size it
			// reports is used to allocate Buf. The second call fills that buffer, and Buf is then
			// cut to the size that call reported.
			Sz = 0; 
			{
				byte[][] tempRef_Buf = new byte[][] { Buf };
				int[] tempRef_Sz = new int[] { Sz };
				CTag.saveToBuffer(tempRef_Buf, 0, tempRef_Sz);
				Buf = tempRef_Buf[0];
				Sz = tempRef_Sz[0];
			}
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			{
				byte[][] tempRef_Buf2 = new byte[][] { Buf };
				int[] tempRef_Sz2 = new int[] { Sz };
				CTag.saveToBuffer(tempRef_Buf2, 0, tempRef_Sz2);
				Buf = tempRef_Buf2[0];
				Sz = tempRef_Sz2[0];
			}
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			// The encoding is appended before the object. If encoding throws, neither list
			// changes, which keeps the two lists index-aligned.
			FValues.add(Buf);
		}
		finally
		{
			Object[] tempRef_CTag = new Object[] { CTag };
			SBUtils.freeAndNil(tempRef_CTag);
			CTag = (TElASN1ConstrainedTag)tempRef_CTag[0];
		}
		int result = FClearances.add_2(Value);
		return result;
	}

	public final void removeClearance(int Index)
	{
		if ((Index < 0) || (FClearances.getCount() <= Index))
			return;
		// Both lists drop the same index, relying on their parallel order. The clearance object is
		// not freed.
		FClearances.removeAt(Index);
		FValues.delete(Index);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
