package ObnoRix.Base;

/**
 * STAND-IN, not project code: PKCS#11 CK_MECHANISM of the JNI bridge (mechanism, pParameter
 * address, ulParameterLen: 24 bytes).
 */
public class JNI$CK_MECHANISM extends JNI$Structure
{
  public long mechanism;
  public long pParameter;
  public long ulParameterLen;

  public int getSize()
  {
    return 24;
  }

  protected void write(byte[] b)
  {
    putLong(b, 0, mechanism);
    putLong(b, 8, pParameter);
    putLong(b, 16, ulParameterLen);
  }

  protected void read(byte[] b)
  {
    mechanism = getLong(b, 0);
    pParameter = getLong(b, 8);
    ulParameterLen = getLong(b, 16);
  }
}
