package ObnoRix.Base;

/**
 * STAND-IN, not project code: PKCS#11 CK_TOKEN_INFO of the JNI bridge (208 bytes: label,
 * manufacturerID 32 bytes each, model and serialNumber 16 each, flags at 96, ten CK_ULONG
 * counters from 104, hardware/firmware versions at 184/186, 16-byte utcTime at 188).
 */
public class JNI$CK_TOKEN_INFO extends JNI$Structure
{
  public byte[] _label = new byte[32];
  public byte[] manufacturerID = new byte[32];
  public byte[] model = new byte[16];
  public byte[] serialNumber = new byte[16];
  public long flags;
  public long ulMaxSessionCount, ulSessionCount, ulMaxRwSessionCount, ulRwSessionCount, ulMaxPinLen, ulMinPinLen,
      ulTotalPublicMemory, ulFreePublicMemory, ulTotalPrivateMemory, ulFreePrivateMemory;
  public JNI$CK_VERSION hardwareVersion = new JNI$CK_VERSION();
  public JNI$CK_VERSION firmwareVersion = new JNI$CK_VERSION();
  public byte[] utcTime = new byte[16];

  public int getSize()
  {
    return 208;
  }

  protected void write(byte[] b)
  {
    putBytes(b, 0, _label, 32);
    putBytes(b, 32, manufacturerID, 32);
    putBytes(b, 64, model, 16);
    putBytes(b, 80, serialNumber, 16);
    putLong(b, 96, flags);
    long[] c = {ulMaxSessionCount, ulSessionCount, ulMaxRwSessionCount, ulRwSessionCount, ulMaxPinLen, ulMinPinLen,
        ulTotalPublicMemory, ulFreePublicMemory, ulTotalPrivateMemory, ulFreePrivateMemory};
    for (int i = 0; i < c.length; i++)
      putLong(b, 104 + 8 * i, c[i]);
    b[184] = hardwareVersion.major;
    b[185] = hardwareVersion.minor;
    b[186] = firmwareVersion.major;
    b[187] = firmwareVersion.minor;
    putBytes(b, 188, utcTime, 16);
  }

  protected void read(byte[] b)
  {
    _label = getBytes(b, 0, 32);
    manufacturerID = getBytes(b, 32, 32);
    model = getBytes(b, 64, 16);
    serialNumber = getBytes(b, 80, 16);
    flags = getLong(b, 96);
    ulMaxSessionCount = getLong(b, 104);
    ulSessionCount = getLong(b, 112);
    ulMaxRwSessionCount = getLong(b, 120);
    ulRwSessionCount = getLong(b, 128);
    ulMaxPinLen = getLong(b, 136);
    ulMinPinLen = getLong(b, 144);
    ulTotalPublicMemory = getLong(b, 152);
    ulFreePublicMemory = getLong(b, 160);
    ulTotalPrivateMemory = getLong(b, 168);
    ulFreePrivateMemory = getLong(b, 176);
    hardwareVersion = new JNI$CK_VERSION();
    hardwareVersion.major = b[184];
    hardwareVersion.minor = b[185];
    firmwareVersion = new JNI$CK_VERSION();
    firmwareVersion.major = b[186];
    firmwareVersion.minor = b[187];
    utcTime = getBytes(b, 188, 16);
  }
}
