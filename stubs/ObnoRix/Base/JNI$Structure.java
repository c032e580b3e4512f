package ObnoRix.Base;

/**
 * STAND-IN, not project code: a C structure of the JNI bridge (PKCS#11 CK_* structures). Each
 * structure knows its native layout (LP64: CK_ULONG and pointers 8 bytes, natural alignment,
 * little-endian): {@link #serialize()} gives its bytes, {@link #deserialize(JNI$Pointer)} reads
 * them back from simulated native memory, {@link #getPointer()} copies it into a new native
 * block.
 */
public abstract class JNI$Structure
{
  /** size of the native structure in bytes */
  public abstract int getSize();

  protected abstract void write(byte[] b);

  protected abstract void read(byte[] b);

  public byte[] serialize()
  {
    byte[] b = new byte[getSize()];
    write(b);
    return b;
  }

  public void deserialize(JNI$Pointer P)
  {
    read(JNI$Pointer.read(P.getValue(), getSize()));
  }

  /** A new native block holding the structure; the caller frees it. */
  public JNI$Pointer getPointer()
  {
    return JNI$Pointer.getInstance(serialize());
  }

  // little-endian field helpers
  protected static void putLong(byte[] b, int off, long v)
  {
    for (int i = 0; i < 8; i++)
      b[off + i] = (byte) (v >>> (8 * i));
  }

  protected static long getLong(byte[] b, int off)
  {
    long v = 0;
    for (int i = 7; i >= 0; i--)
      v = (v << 8) | (b[off + i] & 0xFFL);
    return v;
  }

  protected static void putInt(byte[] b, int off, int v)
  {
    for (int i = 0; i < 4; i++)
      b[off + i] = (byte) (v >>> (8 * i));
  }

  protected static int getInt(byte[] b, int off)
  {
    return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
  }

  protected static void putBytes(byte[] b, int off, byte[] v, int len)
  {
    if (v != null)
      System.arraycopy(v, 0, b, off, Math.min(v.length, len));
  }

  protected static byte[] getBytes(byte[] b, int off, int len)
  {
    byte[] r = new byte[len];
    System.arraycopy(b, off, r, 0, len);
    return r;
  }
}
