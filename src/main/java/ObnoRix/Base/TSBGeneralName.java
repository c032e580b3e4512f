package ObnoRix.Base;

/**
 * Kind of an X.509 GeneralName (RFC 5280) held by a TElGeneralName. A permanent identifier
 * (RFC 4043) is an otherName that TElGeneralName reads into its own fields; gnUnknown keeps the
 * x400Address form and any other tag as raw bytes.
 */
public enum TSBGeneralName
{
  gnRFC822Name,
  gnDNSName,
  gnDirectoryName,
  gnEdiPartyName,
  gnUniformResourceIdentifier,
  gnIPAddress,
  gnRegisteredID,
  gnOtherName,
  gnUnknown,
  gnPermanentIdentifier;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBGeneralName fpcValueOf(int value)
  {
    return values()[value];
  }
}
