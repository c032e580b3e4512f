package ObnoRix.Base;

/** What ECIES takes of the agreed point: both coordinates, the x coordinate, or the SHA-1 hash of either. */
public enum TSBECIESKAType
{
  katPoint,
  katCoordinate,
  katPointSHA1,
  katCoordinateSHA1;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBECIESKAType fpcValueOf(int value)
  {
    return values()[value];
  }
}
