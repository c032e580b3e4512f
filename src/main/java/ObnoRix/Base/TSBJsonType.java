package ObnoRix.Base;

/** The kind of a scalar JSON value (TElJsonValue): null, boolean, string, number, in the order of its switch cases. */
public enum TSBJsonType
{
  jsonNull,
  jsonBoolean,
  jsonString,
  jsonNumber;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJsonType fpcValueOf(int value)
  {
    return values()[value];
  }
}
