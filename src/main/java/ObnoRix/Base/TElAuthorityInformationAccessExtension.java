/*
 * Models the authority information access certificate extension as a list of access descriptions,
 * each an access method OID paired with a general name. setValue decodes the encoded value into
 * new list entries. setCount, remove and clearList grow or shrink the list and free any entries
 * they drop. The OID is fixed, and setOID ignores its argument.
 */
package ObnoRix.Base;

public class TElAuthorityInformationAccessExtension extends TElCustomExtension
{
	protected ArrayList FList;

	static
	{
		fpc_init_typed_consts_helper();
	}

	protected final void clearList()
	{
		TElAccessDescription P = null;
		// The first entry is removed before it is freed, so the list never holds a freed object;
		// the loop runs until the list is empty.
		while (FList.getCount() > 0)
		{
			P = (TElAccessDescription)FList.getItem(0);
			FList.removeAt(0);
			Object[] tempVar0 = new Object[1];
			tempVar0[0] = P;
			SBUtils.freeAndNil(tempVar0);
			P = (TElAccessDescription)tempVar0[0];
		}
	}

	@Override
	protected void clear()
	{
		clearList();
	}

	public final int getCount()
	{
		int i = 0;
		int result = FList.getCount();
		return result;
	}

	public final void setCount(int Value)
	{
		TElAccessDescription P = null;
		// Growing appends new empty descriptions; shrinking removes from the end and frees each
		// entry. For example, going from 3 to 1 frees item 2 and then item 1.
		if (FList.getCount() <= Value)
		{
			while (FList.getCount() < Value)
				FList.add_2(new TElAccessDescription());
		}
		else
		{
			while (FList.getCount() > Value)
			{
				P = (TElAccessDescription)FList.getItem(FList.getCount() - 1);
				FList.removeAt(FList.getCount() - 1);
				Object[] tempVar0 = new Object[1];
				tempVar0[0] = P;
				SBUtils.freeAndNil(tempVar0);
				P = (TElAccessDescription)tempVar0[0];
			}
		}
	}

	public TElAuthorityInformationAccessExtension()
	{
		super();
		FList = new ArrayList();
	}

	@Override
	public byte[] getOID()
	{
		byte[] result = new byte[0];
		result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS);
		return result;
	}

	@Override
	public void setOID(byte[] Value)
	{
	}

	@Override
	public void setValue(byte[] Value)
	{
		TElASN1ConstrainedTag Seq = null;
		TElAccessDescription AD = null;
		int i = 0;
		super.setValue(Value);
		Seq = TElASN1ConstrainedTag.createInstance();
		try
		{
			// The value must decode to exactly one top-level SEQUENCE whose children are each
			// SEQUENCEs; otherwise the invalid extension error is raised.
			if (!Seq.loadFromBuffer(Value))
			{
				raiseInvalidExtensionError();
				return;
			}
			if ((Seq.getCount() != 1) || (!Seq.getField(0).checkType((byte)0x30, true)))
			{
				raiseInvalidExtensionError();
				return;
			}
			int tmp_3 = ((TElASN1ConstrainedTag)Seq.getField(0)).getCount() - 1;
			i = 0;
			if (tmp_3 >= i)
			{
				i--;
				do
				{
					i++;
					if (!((TElASN1ConstrainedTag)Seq.getField(0)).getField(i).checkType((byte)0x30, true))
						raiseInvalidExtensionError();
					else
					{
						// Only children with exactly two fields whose first is an OBJECT
						// IDENTIFIER (tag 6) become descriptions; others are skipped without
						// error. New entries are appended after whatever the list already holds.
						if ((((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Seq.getField(0)).getField(i)).getCount() == 2) && (((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Seq.getField(0)).getField(i)).getField(0).checkType((byte)6, false)))
						{
							AD = new TElAccessDescription();
							AD.FAccessMethod = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Seq.getField(0)).getField(i)).getField(0)).getContent();
							AD.FGeneralName.loadFromTag(((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Seq.getField(0)).getField(i)).getField(1));
							FList.add_2(AD);
						}
					}
				} while (tmp_3 > i);
			}
		}
		finally
		{
			// The parse tree is freed in finally, so it is released on both the success and the
			// error paths.
			Object[] tempVar0 = new Object[1];
			tempVar0[0] = Seq;
			SBUtils.freeAndNil(tempVar0);
			Seq = (TElASN1ConstrainedTag)tempVar0[0];
		}
	}

	public final TElAccessDescription getAccessDescription(int Index)
	{
		TElAccessDescription result = null;
		// The index goes straight to the list with no range check of its own.
		result = (TElAccessDescription)FList.getItem(Index);
		return result;
	}

	@Override
	public void Destroy()
	{
		// The entries are freed first, then the list that held them.
		clearList();
		Object[] tempVar1 = new Object[1];
		tempVar1[0] = FList;
		SBUtils.freeAndNil(tempVar1);
		FList = (ArrayList)tempVar1[0];
		super.Destroy();
	}

	public final void remove(int Index)
	{
		TElAccessDescription P = null;
		// No range check here, and the removed description is freed, unlike in the certificate
		// info remove methods.
		P = (TElAccessDescription)FList.getItem(Index);
		FList.removeAt(Index);
		Object[] tempVar0 = new Object[1];
		tempVar0[0] = P;
		SBUtils.freeAndNil(tempVar0);
		P = (TElAccessDescription)tempVar0[0];
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
