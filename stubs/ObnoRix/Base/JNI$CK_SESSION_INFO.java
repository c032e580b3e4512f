package ObnoRix.Base;

/** STAND-IN, not project code: PKCS#11 CK_SESSION_INFO of the JNI bridge (4 CK_ULONGs). */
public class JNI$CK_SESSION_INFO extends JNI$Structure
{
  public long slotID;
  public long state;
  public long flags;
  public long ulDeviceError;

  public int getSize()
  {
    return 32;
  }

  protected void write(byte[] b)
  {
    putLong(b, 0, slotID);
    putLong(b, 8, state);
    putLong(b, 16, flags);
    putLong(b, 24, ulDeviceError);
  }

  protected void read(byte[] b)
  {
    slotID = getLong(b, 0);
    state = getLong(b, 8);
    flags = getLong(b, 16);
    ulDeviceError = getLong(b, 24);
  }
}
