/*
 * Holds a single integer constant, MaxArrSize, and no other members.
 */
package ObnoRix.Base;

public final class SBTypes
{
  public static final int MaxArrSize = 805306367;
}
