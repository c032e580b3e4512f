package ObnoRix.Base;

/** The distributed-signing unit: the signature-parameter names and the boolean encoding of DC parameter values. */
public final class SBDC
{
  /** Name of the hash-algorithm entry ("hashalg=<OID>") among a signature message's parameters. */
  public static final String SB_DC_SIGPARAM_HASHALG = "hashalg";

  private static int FTicks;

  private SBDC()
  {
  }

  /** A boolean as a DC parameter value: one byte, 1 or 0. */
  public static byte[] dcBoolToByteArray(boolean Value)
  {
    return new byte[] { (byte) (Value ? 1 : 0) };
  }

  /** The boolean of a DC parameter value (any non-zero first byte is true); Default for an empty value. */
  public static boolean dcByteArrayToBool(byte[] Value, boolean Default)
  {
    if ((Value == null) || (Value.length == 0))
      return Default;
    return Value[0] != 0;
  }

  /** Counts one processed async state (called for each state of an unregistered build). */
  public static void tickCounter()
  {
    FTicks++;
  }
}
