/*
 * Keeps the values of a role attribute as parsed role objects, alongside the encoded value buffers
 * the base class holds in FValues. On reading, loadFromTag lets the base class fill FValues first
 * and then parses each buffer into a TElACRoleSyntax. On adding, the role is encoded into a new
 * FValues entry before it is listed. FRoles and FValues therefore stay index-aligned, which
 * getRole and removeRole rely on, and the attribute frees the role objects it holds.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElACRoleAttribute extends TElACAttribute 
{
	public final TElACRoleSyntax getRole(int Index)
	{
		TElACRoleSyntax result;
		result = null;
		// An index out of range gives null instead of an exception; with two roles, for example,
		// both index 2 and index -1 return null.
		if ((Index < 0) || (FRoles.getCount() <= Index))
		{
			result = null;
		}
		else
		{
			result = (TElACRoleSyntax)(FRoles.getItem(Index));
		}
		return result;
	}

	/**
	 * Parsed roles, one for each FValues entry at the same index; this attribute owns and frees
	 * them.
	 */
	protected ArrayList FRoles = new ArrayList();
	
	public final int getRoleCount() 
	/* property RoleCount:Integer read getRoleCount */

	{
		int result;
		int i = 0;
		result = FRoles.getCount();
		return result;
	}
	
	public TElACRoleAttribute() 
	{
		super();
		FType = TByteArrayConst.assign(SBAttrCert.SB_OID_AC_AT_ROLE);
	}
	
	@Override
	public void Destroy() 
	{
		TElACRoleSyntax Role = null;
		int i = 0;
		for (i = 0; i <= FRoles.getCount() - 1; i++)
		{
			Role = (TElACRoleSyntax)FRoles.getItem(i);
			Role.Free();
		}
		Object[] tempObject = new Object[] { FRoles };
		SBUtils.freeAndNil(tempObject);
		FRoles = (ArrayList)tempObject[0];
		super.Destroy();
	}
	
	@Override
	public void loadFromTag(TElASN1ConstrainedTag Tag) 
	{
		try
		{
			TElACRoleSyntax Info = null;
			TElASN1ConstrainedTag CTag = null;
			TElASN1ConstrainedTag Sub = null;
			byte[] Buf = new byte[0];
			int i = 0;
			// Existing roles are freed first so that a reload replaces them instead of appending
			// to them; walking backwards keeps each removeAt index valid.
			for (i = FRoles.getCount() - 1; i >= 0; i--)
			{
				((TElACRoleSyntax)FRoles.getItem(i)).Free();
				FRoles.removeAt(i);
			}
			super.loadFromTag(Tag);
			// There is one role per encoded value: each buffer must parse and hold at least one
			// element, and its first element is the role. A null buffer is parsed as zero bytes
			// and so fails the check.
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
					Info = new TElACRoleSyntax();
					try
					{
						Info.loadFromTag(Sub);
						FRoles.add_2(Info);
					}
					catch (Throwable __ex)
					{
						// A role that fails to parse is freed before the error propagates; roles
						// parsed from earlier values stay in FRoles.
						Object[] tempObject2 = new Object[] { Info };
						SBUtils.freeAndNil(tempObject2);
						Info = (TElACRoleSyntax)tempObject2[0];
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
			// rethrow never returns; the throw keyword only lets the compiler see that this branch
			// ends, and the original exception goes out unchanged.
			throw rethrow(__ex);
		}
	}
	
	@Override
	public void saveToTag(TElASN1ConstrainedTag Tag) 
	{
		// No role-specific encoding happens here; addRole already put each role's encoding into
		// FValues.
		super.saveToTag(Tag);
	}
	
	public final int addRole(TElACRoleSyntax Value) 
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
			// The first saveToBuffer call starts with a zero size so that Sz comes back as the
			// encoded length. The array is sized to that, filled by the second call and trimmed to
			// the length actually written.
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
		// The role is listed only after its encoding succeeded, so an exception in saveToTag
		// leaves both lists unchanged and the returned index matches its FValues position.
		result = FRoles.add_2(Value);
		return result;
	}
	
	public final void removeRole(int Index) 
	{
		// Removes the entry from both lists at the same index to keep them aligned; an index out
		// of range is ignored.
		if ((Index >= 0) && (FRoles.getCount() > Index))
		{
			FRoles.removeAt(Index);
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


/* TElACRoleAttribute */
