/*
 * Reads and writes one attribute-certificate target, a context-tagged choice among a name, a group
 * and a certificate reference. loadFromTag reads the tag number, fills the one matching field and
 * leaves the other two as they were. saveToTag writes only the first non-null field, in the order
 * name, group, certificate. A certificate reference is handed to TElACTargetCert, with the tag id
 * set to SEQUENCE for that call and restored afterwards. Destroy frees whichever of the three
 * fields are set.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElACTarget extends TSBBaseObject 
{
	public final void loadFromTag(TElASN1CustomTag Tag) 
	{
		try
		{
			// Only the low byte counts. Ids below 0xA0, and context numbers above 2 such as 0xA3
			// (3), fall through to the format error at the end.
			int tc = Tag.getTagId() & 0xFF;
			if (tc >= 0xA0)
			{
				// The context number is the id minus 0xA0. For example, 0xA1 gives 1, which is a
				// target group. A name or group tag wraps its GeneralName (explicit, as GeneralName
				// is a CHOICE).
				tc = (tc - 0xA0) & 0xFF;
				switch (tc)
				{
					case 0:
						FTargetName = new TElGeneralName();
						try 
						{
							// The name sits as the first field of the context wrapper. If loading
							// fails, the new object is freed and the field is set back to null
							// before the error is rethrown.
							FTargetName.loadFromTag(((TElASN1ConstrainedTag)Tag).getField(0));
						}
						catch (Throwable e)
						{
							Object[] Ref = new Object[] { FTargetName };
							SBUtils.freeAndNil(Ref);
							FTargetName = (TElGeneralName)Ref[0];
							throw sneakyThrow(e);
						}
						return;
					case 1:
						FTargetGroup = new TElGeneralName();
						try 
						{
							FTargetGroup.loadFromTag(((TElASN1ConstrainedTag)Tag).getField(0));
						}
						catch (Throwable e)
						{
							Object[] Ref = new Object[] { FTargetGroup };
							SBUtils.freeAndNil(Ref);
							FTargetGroup = (TElGeneralName)Ref[0];
							throw sneakyThrow(e);
						}
						return;
					case 2:
						FTargetCert = new TElACTargetCert();
						try 
						{
							// The certificate reference is implicitly tagged [2], so it carries no
							// SEQUENCE tag of its own. TElACTargetCert.loadFromTag checks for
							// 0x30, so that id is set for the call and restored in finally, even
							// when loading fails.
							int OldId = Tag.getTagId();
							((TElASN1ConstrainedTag)Tag).setTagId((byte)0x30);
							try
							{
								FTargetCert.loadFromTag((TElASN1ConstrainedTag)Tag);
							}
							finally
							{
								((TElASN1ConstrainedTag)Tag).setTagId((byte)OldId);
							}
						}
						catch (Throwable e)
						{
							Object[] Ref = new Object[] { FTargetCert };
							SBUtils.freeAndNil(Ref);
							FTargetCert = (TElACTargetCert)Ref[0];
							throw sneakyThrow(e);
						}
						return;
				}
			}
			throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
		}
		catch (Throwable undeclared)
		{
			throw sneakyThrow(undeclared);
		}
	}
	
	public final void saveToTag(TElASN1SimpleTag Tag) 
	{
		try
		{
			byte[] Buf = new byte[0];
			int Size = 0;
			if (FTargetName != null)
			{
				Tag.setTagId((byte)(0xA0));
				Tag.setContent(FTargetName.encode()); // [0] is explicit: the whole GeneralName inside
			}
			else if (FTargetGroup != null)
			{
				Tag.setTagId((byte)(0xA0 + 1));
				Tag.setContent(FTargetGroup.encode());
			}
			else if (FTargetCert != null)
			{
				TElASN1ConstrainedTag SubC = null;
				SubC = TElASN1ConstrainedTag.createInstance();
				try 
				{
					FTargetCert.saveToTag(SubC);
					// Retagging the encoded SEQUENCE as [2] gives the implicit tagging that
					// loadFromTag undoes.
					SubC.setTagId((byte)(0xA0 + 2));
					// first pass queries the required size, second pass fills the buffer
					byte[][] BufRef = new byte[][] { Buf };
					int[] SizeRef = new int[] { Size };
					SubC.saveToBuffer(BufRef, SizeRef);
					Buf = BufRef[0];
					Size = SizeRef[0];
					Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
					BufRef[0] = Buf;
					SizeRef[0] = Size;
					SubC.saveToBuffer(BufRef, SizeRef);
					Buf = BufRef[0];
					Size = SizeRef[0];
					Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
					// The content already holds a complete [2] element, header included, so the
					// outer tag must not add a header of its own.
					Tag.setWriteHeader(false);
					Tag.setContent(Buf);
				}
				finally
				{
					// SubC is freed whether or not encoding succeeded, and Tag keeps only the byte
					// content.
					Object[] Ref = new Object[] { SubC };
					SBUtils.freeAndNil(Ref);
					SubC = (TElASN1ConstrainedTag)Ref[0];
				}
			}
			else
				throw new EElAttrCertificateError("Mandatory certificate field is missing", 37378);
		}
		catch (Throwable undeclared)
		{
			throw sneakyThrow(undeclared);
		}
	}

	public TElGeneralName getTargetName() 
	{
		TElGeneralName result = null;
		
		result = FTargetName;

		return result;
	}
	public void setTargetName(TElGeneralName newValue) 
	{
		FTargetName = newValue;
	}

	public TElGeneralName getTargetGroup() 
	{
		TElGeneralName result = null;
		
		result = FTargetGroup;

		return result;
	}
	public void setTargetGroup(TElGeneralName newValue) 
	{
		FTargetGroup = newValue;
	}

	public TElACTargetCert getTargetCert() 
	{
		TElACTargetCert result = null;
		
		result = FTargetCert;

		return result;
	}
	public void setTargetCert(TElACTargetCert newValue) 
	{
		FTargetCert = newValue;
	}

	/**
	 * saveToTag writes at most one of these, checked in this order.
	 */
	protected TElGeneralName FTargetName = null;
	protected TElGeneralName FTargetGroup = null;
	protected TElACTargetCert FTargetCert = null;
	
	public void Destroy()
	{
		Object[] Ref = new Object[] { FTargetName };
		SBUtils.freeAndNil(Ref);
		FTargetName = (TElGeneralName)Ref[0];
		Ref = new Object[] { FTargetGroup };
		SBUtils.freeAndNil(Ref);
		FTargetGroup = (TElGeneralName)Ref[0];
		Ref = new Object[] { FTargetCert };
		SBUtils.freeAndNil(Ref);
		FTargetCert = (TElACTargetCert)Ref[0];
		super.Destroy();
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is erased, so the cast is not checked at run time and the original throwable
		// propagates unchanged. The RuntimeException return type lets callers write throw
		// sneakyThrow(e).
		throw (T)thrown;
	}
}
