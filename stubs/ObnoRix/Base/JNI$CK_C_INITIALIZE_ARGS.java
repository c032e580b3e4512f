package ObnoRix.Base;

/**
 * STAND-IN, not project code: PKCS#11 CK_C_INITIALIZE_ARGS of the JNI bridge. The four mutex
 * callbacks are not kept as fields: useMutexes tells the bridge to fill them with its own
 * (non-null) mutex functions; flags and pReserved are the C fields (48 bytes in all).
 */
public class JNI$CK_C_INITIALIZE_ARGS extends JNI$Structure
{
  public boolean useMutexes;
  public long flags;
  public long pReserved;

  public int getSize()
  {
    return 48;
  }

  protected void write(byte[] b)
  {
    for (int i = 0; i < 4; i++)
      putLong(b, 8 * i, useMutexes ? 1L + i : 0L);
    putLong(b, 32, flags);
    putLong(b, 40, pReserved);
  }

  protected void read(byte[] b)
  {
    useMutexes = getLong(b, 0) != 0;
    flags = getLong(b, 32);
    pReserved = getLong(b, 40);
  }
}
