package ObnoRix.Base;

/**
 * STAND-IN, not project code: a C array of structures of the JNI bridge (a CK_ATTRIBUTE
 * template); {@link #getPointer()} lays the structures out one after another in a new native
 * block, which the caller frees.
 */
public class JNI$StructArray
{
  protected final JNI$Structure[] items;

  public JNI$StructArray(JNI$Structure[] Items)
  {
    items = Items == null ? new JNI$Structure[0] : Items;
  }

  public JNI$Pointer getPointer()
  {
    int total = 0;
    for (JNI$Structure s : items)
      total += s.getSize();
    byte[] b = new byte[total];
    int off = 0;
    for (JNI$Structure s : items)
    {
      byte[] one = s.serialize();
      System.arraycopy(one, 0, b, off, one.length);
      off += one.length;
    }
    return JNI$Pointer.getInstance(b);
  }
}
