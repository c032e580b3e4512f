// Replaces the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves: written from
// the project's callers, with only the members that they use.
package org.freepascal.rtl;

/** An 8-bit string: its bytes and the code page they are in. */
public final class AnsistringClass
{
  public byte[] bytes;
  public short codePage;

  public AnsistringClass(byte[] bytes, short codePage)
  {
    this.bytes = bytes;
    this.codePage = codePage;
  }

  /** Each char of the literal stands for one byte, its low eight bits. */
  public static AnsistringClass CreateFromLiteralStringBytes(String s, short codePage)
  {
    byte[] b = new byte[s.length()];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte) s.charAt(i);
    return new AnsistringClass(b, codePage);
  }

  public int length()
  {
    return bytes.length;
  }

  public byte charAt(int index)
  {
    return bytes[index];
  }

  @Override
  public String toString()
  {
    char[] c = new char[bytes.length];
    for (int i = 0; i < c.length; i++)
      c[i] = (char) (bytes[i] & 0xff);
    return new String(c);
  }
}
