package ObnoRix.Base;

import java.util.Arrays;

/** Shared helpers of the tests: hex strings, one-call encrypt/decrypt and a stream of short reads. */
final class SymTestUtil
{
  private SymTestUtil()
  {
  }

  static byte[] hex(String s)
  {
    s = s.replace(" ", "");
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  static String hex(byte[] b)
  {
    StringBuilder sb = new StringBuilder();
    for (byte x : b)
      sb.append(String.format("%02x", x));
    return sb.toString();
  }

  static TElBuiltInSymmetricCryptoKey key(byte[] value, byte[] iv)
  {
    TElBuiltInSymmetricCryptoKey k = new TElBuiltInSymmetricCryptoKey(null);
    k.setValue(value);
    k.setIV(iv);
    return k;
  }

  /** encrypt or decrypt in one call: a size query first, then the call with a buffer of that size. */
  static byte[] run(TElBuiltInSymmetricCrypto c, byte[] in, boolean encrypt)
  {
    int[] size = {0};
    byte[][] out = {new byte[0]};
    if (encrypt)
      c.encrypt(in, 0, in.length, out, 0, size);
    else
      c.decrypt(in, 0, in.length, out, 0, size);
    out[0] = new byte[size[0]];
    if (encrypt)
      c.encrypt(in, 0, in.length, out, 0, size);
    else
      c.decrypt(in, 0, in.length, out, 0, size);
    return size[0] < 0 ? null : Arrays.copyOf(out[0], size[0]);
  }

  /** a stream that hands out at most `most` bytes a read, as a network stream may */
  static java.io.InputStream inPieces(byte[] data, int most)
  {
    return new java.io.FilterInputStream(new java.io.ByteArrayInputStream(data))
    {
      @Override
      public int read(byte[] b, int off, int len) throws java.io.IOException
      {
        return super.read(b, off, Math.min(len, most));
      }
    };
  }
}
