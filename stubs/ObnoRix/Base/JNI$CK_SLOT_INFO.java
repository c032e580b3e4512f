package ObnoRix.Base;

/**
 * STAND-IN, not project code: PKCS#11 CK_SLOT_INFO of the JNI bridge (112 bytes: 64-byte
 * slotDescription, 32-byte manufacturerID, flags at 96, hardware/firmware versions at 104/106).
 */
public class JNI$CK_SLOT_INFO extends JNI$Structure
{
  public byte[] slotDescription = new byte[64];
  public byte[] manufacturerID = new byte[32];
  public long flags;
  public JNI$CK_VERSION hardwareVersion = new JNI$CK_VERSION();
  public JNI$CK_VERSION firmwareVersion = new JNI$CK_VERSION();

  public int getSize()
  {
    return 112;
  }

  protected void write(byte[] b)
  {
    putBytes(b, 0, slotDescription, 64);
    putBytes(b, 64, manufacturerID, 32);
    putLong(b, 96, flags);
    b[104] = hardwareVersion.major;
    b[105] = hardwareVersion.minor;
    b[106] = firmwareVersion.major;
    b[107] = firmwareVersion.minor;
  }

  protected void read(byte[] b)
  {
    slotDescription = getBytes(b, 0, 64);
    manufacturerID = getBytes(b, 64, 32);
    flags = getLong(b, 96);
    hardwareVersion = new JNI$CK_VERSION();
    hardwareVersion.major = b[104];
    hardwareVersion.minor = b[105];
    firmwareVersion = new JNI$CK_VERSION();
    firmwareVersion.major = b[106];
    firmwareVersion.minor = b[107];
  }
}
