package ObnoRix.Base;

/**
 * STAND-IN, not project code: PKCS#11 CK_ATTRIBUTE of the JNI bridge (type, pValue address,
 * ulValueLen: 24 bytes).
 */
public class JNI$CK_ATTRIBUTE extends JNI$Structure
{
  public long _type;
  public long pValue;
  public long ulValueLen;

  public int getSize()
  {
    return 24;
  }

  protected void write(byte[] b)
  {
    putLong(b, 0, _type);
    putLong(b, 8, pValue);
    putLong(b, 16, ulValueLen);
  }

  protected void read(byte[] b)
  {
    _type = getLong(b, 0);
    pValue = getLong(b, 8);
    ulValueLen = getLong(b, 16);
  }
}
