// Replaces the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves: written from
// the project's callers, with only the members that they use.
package org.freepascal.rtl;

/** A short string: at most its maximum length (up to 255) of bytes. */
public final class ShortstringClass
{
  public byte[] bytes = new byte[0];
  public int maxLength = 255;

  public static ShortstringClass CreateEmpty(byte maxLength)
  {
    ShortstringClass s = new ShortstringClass();
    s.maxLength = maxLength & 0xff;
    return s;
  }

  public static ShortstringClass CreateFromLiteralStringBytes(String s)
  {
    ShortstringClass r = new ShortstringClass();
    r.bytes = AnsistringClass.CreateFromLiteralStringBytes(s, (short) 0).bytes;
    return r;
  }
}
