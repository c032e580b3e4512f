/*
 * Holds the parts of a parsed URL as plain fields, with copy and reset hooks for the record base
 * type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElParseURLResult extends FpcBaseRecordType {
public String Protocol;
public String Username;
public String Password;
public String Host;
public short Port;
public String Path;
public String Anchor;
public String Parameters;
@Override
public final void fpcDeepCopy(FpcBaseRecordType result)
{
	TElParseURLResult res = null;
	res = (TElParseURLResult)result;
	res.Protocol = Protocol;
	res.Username = Username;
	res.Password = Password;
	res.Host = Host;
	res.Path = Path;
	res.Anchor = Anchor;
	res.Parameters = Parameters;
	// Port is a short, so the 0xffff mask keeps the same value.
	res.Port = (short)(Port & 0xffff);
}
/**
 * Resets only the strings to empty; Port keeps its current value.
 */
public final void fpcInitializeRec()
{
	Protocol = "";
	Username = "";
	Password = "";
	Host = "";
	Path = "";
	Anchor = "";
	Parameters = "";
}
static
{
	fpc_init_typed_consts_helper();
}
static
public void fpc_init_typed_consts_helper()
{
}

}
