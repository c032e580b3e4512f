/*
 * Holds three flags telling the owning TElJWToken whether aud, iss and sub belong in the header
 * rather than the claims; each setter calls the token's update so an existing value moves at once.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElJWTokenClaims extends TObject
{
	protected TElJWToken FToken;
	protected boolean FAudience;
	protected boolean FIssuer;
	protected boolean FSubject;

	static
	{
		fpc_init_typed_consts_helper();
	}

	final public void setAudience(boolean Value)
	{
		FAudience = Value;
		// Needs FToken, which only the protected constructor sets; the public constructor leaves
		// it null.
		FToken.update();
	}

	final public void setIssuer(boolean Value)
	{
		FIssuer = Value;
		FToken.update();
	}

	final public void setSubject(boolean Value)
	{
		FSubject = Value;
		FToken.update();
	}

	public boolean getAudience()
	{
		boolean Result = false;
		Result = FAudience;
		return Result;
	}

	public boolean getIssuer()
	{
		boolean Result = false;
		Result = FIssuer;
		return Result;
	}

	public boolean getSubject()
	{
		boolean Result = false;
		Result = FSubject;
		return Result;
	}

	protected TElJWTokenClaims(TElJWToken Token)
	{
		super();
		FToken = Token;
	}

	public TElJWTokenClaims()
	{
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
};
