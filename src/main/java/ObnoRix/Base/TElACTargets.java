/*
 * Holds an ordered, owning list of TElACTarget objects and maps it to and from an ASN.1 SEQUENCE
 * with one element per target. loadFromTag appends the parsed targets to FList without clearing
 * it, and saveToTag writes them in list order. Destroy frees the targets still in the list, then
 * the list.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElACTargets extends TSBBaseObject 
{
	public final void loadFromTag(TElASN1ConstrainedTag Tag) 
	{
		try
		{
			TElACTarget Target = null;
			int i = 0;
			if (!Tag.checkType((byte)(0x30), true))
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			for (i = 0; i <= (Tag.getCount() - 1 - 1 + 1); i++)
			{
				try 
				{
					Target = new TElACTarget();
					// If a target fails to load, it is freed and the error propagates, but targets
					// added on earlier iterations stay in FList.
					Target.loadFromTag(Tag.getField(i));
					FList.add_2(Target);
				}
				catch (Throwable e)
				{
					Object[] Ref = new Object[] { Target };
					SBUtils.freeAndNil(Ref);
					Target = (TElACTarget)Ref[0];
					throw sneakyThrow(e);
				}
			}
		}
		catch (Throwable undeclared)
		{
			throw sneakyThrow(undeclared);
		}
	}
	
	public final void saveToTag(TElASN1ConstrainedTag Tag) 
	{
		TElACTarget Target = null;
		int i = 0;
		TElASN1SimpleTag SubS = null;
		Tag.setTagId((byte)(0x30));
		for (i = 0; i <= (FList.getCount() - 1 - 1 + 1); i++)
		{
			// Each target writes into a simple child tag, which TElACTarget.saveToTag fills with
			// its context-tagged bytes. An empty list gives an empty SEQUENCE.
			SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
			Target = (TElACTarget)FList.getItem(i);
			Target.saveToTag(SubS);
		}
	}
	
	public final int getTargetCount()
	{
		int result = 0;
		
		result = FList.getCount();

		return result;
	}
	public final TElACTarget getTarget(int Index)
	{
		TElACTarget result = null;
		// Out-of-range indices return null rather than throwing, and removeTarget ignores them the
		// same way.
		if ((Index < 0) || (FList.getCount() <= Index))
			result = null;
		else
			result = (TElACTarget)FList.getItem(Index);
		return result;
	}
	public final int addTarget(TElACTarget Value)
	{
		int result = 0;
		result = FList.add_2(Value);
		return result;
	}
	public final void removeTarget(int Index)
	{
		if ((Index < 0) || (FList.getCount() <= Index))
			return;
		// Once removed, the target is no longer freed by Destroy.
		FList.removeAt(Index);
	}
	
	
	protected ArrayList FList = new ArrayList();
	
	public void Destroy()
	{
		TObject o = null;
		int i = 0;
		for (i = 0; i <= (FList.getCount() - 1 - 1 + 1); i++)
		{
			o = (TObject)FList.getItem(i);
			Object[] Ref = new Object[] { o };
			SBUtils.freeAndNil(Ref);
			o = (TObject)Ref[0];
		}
		Object[] ListRef = new Object[] { FList };
		SBUtils.freeAndNil(ListRef);
		FList = (ArrayList)ListRef[0];
		super.Destroy();
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
