package ObnoRix.Base;

/**
 * STAND-IN, not project code: PKCS#11 CK_INFO of the JNI bridge (88 bytes: version, 32-byte
 * manufacturerID, flags at 40, 32-byte libraryDescription at 48, libraryVersion at 80).
 */
public class JNI$CK_INFO extends JNI$Structure
{
  public JNI$CK_VERSION cryptokiVersion = new JNI$CK_VERSION();
  public byte[] manufacturerID = new byte[32];
  public long flags;
  public byte[] libraryDescription = new byte[32];
  public JNI$CK_VERSION libraryVersion = new JNI$CK_VERSION();

  public int getSize()
  {
    return 88;
  }

  protected void write(byte[] b)
  {
    b[0] = cryptokiVersion.major;
    b[1] = cryptokiVersion.minor;
    putBytes(b, 2, manufacturerID, 32);
    putLong(b, 40, flags);
    putBytes(b, 48, libraryDescription, 32);
    b[80] = libraryVersion.major;
    b[81] = libraryVersion.minor;
  }

  protected void read(byte[] b)
  {
    cryptokiVersion = new JNI$CK_VERSION();
    cryptokiVersion.major = b[0];
    cryptokiVersion.minor = b[1];
    manufacturerID = getBytes(b, 2, 32);
    flags = getLong(b, 40);
    libraryDescription = getBytes(b, 48, 32);
    libraryVersion = new JNI$CK_VERSION();
    libraryVersion.major = b[80];
    libraryVersion.minor = b[81];
  }
}
