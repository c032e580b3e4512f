/*
 * Models a clearance value as a policy identifier, a class list and an optional list of security
 * categories, read from and written to an ASN.1 SEQUENCE. loadFromTag fills the three fields from
 * a parsed tree, and saveToTag rebuilds the same shape, so a clearance with no categories
 * round-trips as a two-child SEQUENCE. The object owns every category in FSecurityCategories and
 * frees them, together with the class list and the policy bytes, in Destroy.
 */
package ObnoRix.Base;

public class TElACClearance extends TSBBaseObject
{
	protected TElACClassList FClassList = new TElACClassList();
	protected ArrayList FSecurityCategories;
	protected byte[] FPolicyID = new byte[0];

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * An index that is negative or past the end gives null rather than throwing, so callers must
	 * check the result.
	 */
	public final TElACSecurityCategory getSecurityCategory(int Index) 
	{
		TElACSecurityCategory result = null;
		if ((Index < 0) || (FSecurityCategories.getCount() <= Index))
		{
			result = null;
		}
		else
		{
			result = (TElACSecurityCategory)FSecurityCategories.getItem(Index);
		}
		return result;
	}
	
	public final int getSecurityCategoryCount()
	{
		int i = 0;
		int result = FSecurityCategories.getCount();
		return result;
	}

	public TElACClearance()
	{
		this.FPolicyID = SBUtils.emptyArray();
		this.FSecurityCategories = new ArrayList();
	}
	
	@Override
	public void Destroy()
	{
		int i = 0;

		for (i = 0; i < FSecurityCategories.getCount(); i++)
		{
			((TElACSecurityCategory)FSecurityCategories.getItem(i)).Free();
		}
		Object[] tempRef_FClassList = new Object[] { FClassList };
		SBUtils.freeAndNil(tempRef_FClassList);
		FClassList = (TElACClassList)tempRef_FClassList[0];
		Object[] tempRef_FSecurityCategories = new Object[] { FSecurityCategories };
		SBUtils.freeAndNil(tempRef_FSecurityCategories);
		FSecurityCategories = (ArrayList)tempRef_FSecurityCategories[0];
		 {
			byte[][] tempRef_FPolicyID = new byte[][] { FPolicyID };
			SBUtils.releaseArray(tempRef_FPolicyID);
			FPolicyID = tempRef_FPolicyID[0];
		}
		super.Destroy();
	}

	public final void loadFromTag(TElASN1ConstrainedTag Tag)
	{
		try
		{
			TElASN1ConstrainedTag SubC = null;
			TElASN1ConstrainedTag SubC1 = null;
			TElASN1SimpleTag SubS = null;
			TElACSecurityCategory Cat = null;
			int i = 0;


			// Only a constructed SEQUENCE with exactly two or three children is accepted; the
			// third child, when present, is the category SET.
			if (!Tag.checkType((byte)0x30, true) || !((Tag.getCount() == 2) || (Tag.getCount() == 3)))
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			SubS = (TElASN1SimpleTag)Tag.getField(0);
			// Field 0 must be the OBJECT IDENTIFIER policyId (RFC 5755 form, id-at-clearance 2.5.4.55).
			if (SubS.checkType((byte) (byte)0x06, false))
				FPolicyID = SubS.getContent();
			else
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			SubS = (TElASN1SimpleTag)Tag.getField(1);
			// Field 1 must be the class list BIT STRING.
			if (SubS.checkType((byte) (byte)0x03, false))
				FClassList.loadFromTag(SubS);
			else
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			if (Tag.getCount() == 3)
			{
				SubC = (TElASN1ConstrainedTag)Tag.getField(2);
				// The optional third child must be a constructed SET. Each member becomes one
				// category, appended after any categories the list already holds.
				if (SubC.checkType((byte)0x31, true))
				{
					for (i = 0; i < SubC.getCount(); i++)
					{
						SubC1 = (TElASN1ConstrainedTag)SubC.getField(i);
						Cat = new TElACSecurityCategory();
						try
						{
							Cat.loadFromTag(SubC1);
							FSecurityCategories.add_2(Cat);
						}
						catch(Throwable e)
						{
							// A category that fails to parse is freed before the error is
							// rethrown. Categories added in earlier iterations stay in the list.
							Object[] tempRef_Cat = new Object[] { Cat };
							SBUtils.freeAndNil(tempRef_Cat);
							Cat = (TElACSecurityCategory)tempRef_Cat[0];
							throw e;
						}
					}
				}
				else
					throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public final void saveToTag(TElASN1ConstrainedTag Tag)
	{
		TElASN1ConstrainedTag SubC = null;
		TElASN1ConstrainedTag SubC1 = null;
		TElASN1SimpleTag SubS = null;
		TElACSecurityCategory Cat = null;
		int i = 0;

		// Children are added in field order: the OID, then the class list, then the SET. The
		// class-list field gets no tag here, so its tag comes from FClassList.saveToTag.
		Tag.setTagId((byte)0x30);
		SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		SubS.setTagId((byte)0x06);
		SubS.setContent(FPolicyID);
		SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		FClassList.saveToTag(SubS);
		// The SET is written only when there is at least one category, which matches the two-child
		// form that loadFromTag accepts.
		if (FSecurityCategories.getCount() > 0)
		{
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			SubC.setTagId((byte)0x31);
			for (i = 0; i < FSecurityCategories.getCount(); i++)
			{
				SubC1 = (TElASN1ConstrainedTag)SubC.getField(SubC.addField(true));
				Cat = (TElACSecurityCategory)FSecurityCategories.getItem(i);
				Cat.saveToTag(SubC1);
			}
		}
	}

	public final int addSecurityCategory(TElACSecurityCategory Value) 
	{
		int i = 0;
		// Ownership of Value passes to this object, because Destroy frees every category still in
		// the list.
		int result = FSecurityCategories.add_2(Value);
		return result;
	}
	
	public final void removeSecurityCategory(int Index)
	{
		// Invalid indexes are ignored. The removed category is not freed here, so the caller stays
		// responsible for it.
		if ((Index >= 0) && (FSecurityCategories.getCount() > Index))
			FSecurityCategories.removeAt(Index);
	}

	public byte[] getPolicyID()
	{
		byte[] result = new byte[0];
		// The internal array itself is returned, not a copy, and setPolicyID likewise stores the
		// caller's array.
		result = FPolicyID;
		return result;
	}

	public void setPolicyID(byte[] value)
	{
		FPolicyID = value;
	}

	public TElACClassList getClassList()
	{
		TElACClassList result = null;
		result = FClassList;
		return result;
	}

	public final int getSecurityCategoriesCount()
	{
		int i = 0;
		// Returns the same count as getSecurityCategoryCount.
		int result = getSecurityCategoryCount();
		return result;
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
