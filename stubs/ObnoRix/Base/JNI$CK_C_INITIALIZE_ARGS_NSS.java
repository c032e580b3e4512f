package ObnoRix.Base;

/**
 * STAND-IN, not project code: the NSS form of CK_C_INITIALIZE_ARGS of the JNI bridge, whose
 * LibraryParams string the NSS softoken reads (pReserved must then be 0).
 */
public class JNI$CK_C_INITIALIZE_ARGS_NSS extends JNI$CK_C_INITIALIZE_ARGS
{
  public String LibraryParams;

  public int getSize()
  {
    return 56;
  }

  protected void write(byte[] b)
  {
    super.write(b);
    putLong(b, 48, LibraryParams == null ? 0L : 1L);
  }
}
