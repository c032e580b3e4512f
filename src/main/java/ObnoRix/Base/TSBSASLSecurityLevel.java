package ObnoRix.Base;

/** Protection a SASL mechanism gives after authentication; the clients here authenticate only. */
public enum TSBSASLSecurityLevel
{
  saslAuthOnly;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSASLSecurityLevel fpcValueOf(int value)
  {
    return values()[value];
  }
}
