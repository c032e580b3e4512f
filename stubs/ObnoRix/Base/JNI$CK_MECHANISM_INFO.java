package ObnoRix.Base;

/** STAND-IN, not project code: PKCS#11 CK_MECHANISM_INFO of the JNI bridge (3 CK_ULONGs). */
public class JNI$CK_MECHANISM_INFO extends JNI$Structure
{
  public long ulMinKeySize;
  public long ulMaxKeySize;
  public long flags;

  public int getSize()
  {
    return 24;
  }

  protected void write(byte[] b)
  {
    putLong(b, 0, ulMinKeySize);
    putLong(b, 8, ulMaxKeySize);
    putLong(b, 16, flags);
  }

  protected void read(byte[] b)
  {
    ulMinKeySize = getLong(b, 0);
    ulMaxKeySize = getLong(b, 8);
    flags = getLong(b, 16);
  }
}
