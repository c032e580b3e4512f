package ObnoRix.Base;

/**
 * STAND-IN, not project code: the base of the native bridge {@link JNI} holding the two nested
 * types that the Windows code names JNI.Pointer and JNI.CK_MECHANISM. They are declared here (and
 * inherited by JNI) because the PKCS#11 code names the top-level classes JNI$Pointer and
 * JNI$CK_MECHANISM, whose class files nested JNI members would overwrite. JNI.Pointer is a
 * JNI$Pointer, so a pointer made by the Windows code can be handed to the PKCS#11 code.
 */
public abstract class JNINativeTypes
{
  JNINativeTypes()
  {
  }

  public static class Pointer extends JNI$Pointer
  {
    protected Pointer(JNI$Pointer Other)
    {
      super(Other);
    }

    public static Pointer getNull()
    {
      return new Pointer(JNI$Pointer.getNull());
    }

    public static Pointer getInstance(int Size)
    {
      return new Pointer(JNI$Pointer.getInstance(Size));
    }

    public static Pointer getInstance(long Address)
    {
      return new Pointer(JNI$Pointer.getInstance(Address));
    }

    public static Pointer getInstance(long Address, int Size)
    {
      return new Pointer(JNI$Pointer.getInstance(Address, Size));
    }

    public static Pointer getInstance(byte[] Data)
    {
      return new Pointer(JNI$Pointer.getInstance(Data));
    }

    public static Pointer getInstance(byte[] Data, int Offset)
    {
      return new Pointer(JNI$Pointer.getInstance(Data, Offset));
    }

    public static Pointer getInstance(long[] Values)
    {
      return new Pointer(JNI$Pointer.getInstance(Values));
    }

    public static Pointer getInstance(String S, boolean Wide)
    {
      return new Pointer(JNI$Pointer.getInstance(S, Wide));
    }
  }

  public static class CK_MECHANISM extends JNI$CK_MECHANISM
  {
  }
}
