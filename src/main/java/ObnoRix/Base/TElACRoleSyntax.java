/*
 * Holds one role entry: a role name, which must be present, and an optional set of role authority
 * names, read from and written to an ASN.1 SEQUENCE. loadFromTag accepts either a primitive or a
 * constructed tag for each part. saveToTag always writes the constructed forms, so a saved entry
 * reloads through the 0xA0 and 0xA1 branches. The role name object exists from construction and is
 * refilled in place on each load, while the authority is created only when present; Destroy frees
 * both.
 */
package ObnoRix.Base;

public class TElACRoleSyntax extends TSBBaseObject 
{
	/**
	 * Optional; stays null unless it is set or loaded, and saveToTag skips it when null.
	 */
	protected TElGeneralNames FRoleAuthority;
	
	public TElGeneralNames getRoleAuthority() /* property RoleAuthority:TElGeneralNames read getRoleAuthority write setRoleAuthority */

	{
		TElGeneralNames result;
		result = FRoleAuthority;
		return result;
	}	
 
	
	public void setRoleAuthority(TElGeneralNames value) 
	{
		FRoleAuthority = value;
	}
	
	protected TElGeneralName FRoleName = new TElGeneralName();
	
	public TElGeneralName getRoleName()   /* property RoleName:TElGeneralName read FRoleName */

	{
		TElGeneralName result;
		result = FRoleName;
		return result;
	}
	
	@Override
	public void Destroy() 
	{
		Object[] tempObject = new Object[] { FRoleName };
		SBUtils.freeAndNil(tempObject);
		FRoleName = (TElGeneralName)tempObject[0];
		Object[] tempObject2 = new Object[] { FRoleAuthority };
		SBUtils.freeAndNil(tempObject2);
		FRoleAuthority = (TElGeneralNames)tempObject2[0];
		super.Destroy();
	}
	
	/**
	 * Both the implicit tags (0x80/0x81) and the constructed forms (0xA0/0xA1) are accepted. A
	 * constructed role name must wrap exactly one element.
	 */
	public final void loadFromTag(TElASN1ConstrainedTag Tag) 
	{
		try
		{
			int i = 0;
			TElASN1ConstrainedTag SubC = null;
			boolean Loaded = false;
			// Tag id 48 is the SEQUENCE type. It must hold one element (role name only) or two
			// (authority and role name).
			if (!Tag.checkType((byte)48, true))
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
			if ((Tag.getCount() != 1) && (Tag.getCount() != 2))
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
			// Loaded records whether a role name was read, so an entry that holds only an
			// authority fails the check after the loop.
			Loaded = false;
			for (i = 0; i <= Tag.getCount() - 1; i++)
			{
				SubC = (TElASN1ConstrainedTag)Tag.getField(i);
				// Only the low byte of the tag id picks the branch. Both 0x80 and 0xA0 load the
				// authority, 0x81 reads the role name from the tag itself, and 0xA1 reads it from
				// its single child.
				switch (SubC.getTagId() & 0xFF)
				{
					case 0x80 : 
						FRoleAuthority = new TElGeneralNames();
						if (!FRoleAuthority.loadFromTag(SubC, false))
						{
							// A failed authority is freed and nulled before the throw, so no
							// partly loaded authority is kept.
							Object[] tempObject = new Object[] { FRoleAuthority };
							SBUtils.freeAndNil(tempObject);
							FRoleAuthority = (TElGeneralNames)tempObject[0];
							throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
						}
					break;
					case 0x81 : 
						Loaded = FRoleName.loadFromTag(SubC);
						if (!Loaded)
						{
							throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
						}
					break;
					case 0xA0 : 
						// roleAuthority [0] GeneralNames: the tag holds the names themselves
						FRoleAuthority = new TElGeneralNames();
						if (!FRoleAuthority.loadFromTag(SubC, false))
						{
							Object[] tempObject2 = new Object[] { FRoleAuthority };
							SBUtils.freeAndNil(tempObject2);
							FRoleAuthority = (TElGeneralNames)tempObject2[0];
							throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
						}
					break;
					case 0xA1 : 
						if (SubC.getCount() != 1)
						{
							throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
						}
						Loaded = FRoleName.loadFromTag(SubC.getField(0));
						if (!Loaded)
						{
							throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
						}
					break;
					default: 
						throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
						
				}
			}
			if (!Loaded)
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
		}
		catch (Throwable __ex)
		{
			throw rethrow(__ex);
		}
	}
	
	/**
	 * Output is the RFC 5755 form: roleAuthority [0] holding the names (0xA0), roleName [1]
	 * wrapping its GeneralName (0xA1). The authority is written only when it is non-null.
	 */
	public final void saveToTag(TElASN1ConstrainedTag Tag) 
	{
		TElASN1ConstrainedTag SubC = null;
		TElASN1SimpleTag SubS = null;
		Tag.setTagId((byte)48);
		if (FRoleAuthority != null)
		{
			// The 0xA0 id is set after FRoleAuthority.saveToTag so that it replaces any id that
			// call writes.
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			FRoleAuthority.saveToTag(SubC);
			SubC.setTagId((byte)0xA0);
		}
		SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
		SubC.setTagId((byte)0xA1);
		// The role name is written as one primitive child inside the 0xA1 wrapper, which matches
		// the one-element check in loadFromTag.
		SubS = (TElASN1SimpleTag)SubC.getField(SubC.addField(false));
		FRoleName.saveToTag(SubS);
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


/* TElACRoleSyntax */
