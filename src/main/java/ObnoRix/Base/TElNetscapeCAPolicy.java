package ObnoRix.Base;

/**
 * Its OID is picked by the instanceof chain in TElNetscapeString.getOID.
 */
public class TElNetscapeCAPolicy extends TElNetscapeString
{
}
