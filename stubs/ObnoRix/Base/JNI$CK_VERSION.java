package ObnoRix.Base;

/** STAND-IN, not project code: PKCS#11 CK_VERSION of the JNI bridge (2 bytes). */
public class JNI$CK_VERSION extends JNI$Structure
{
  public byte major;
  public byte minor;

  public int getSize()
  {
    return 2;
  }

  protected void write(byte[] b)
  {
    b[0] = major;
    b[1] = minor;
  }

  protected void read(byte[] b)
  {
    major = b[0];
    minor = b[1];
  }
}
