package ObnoRix.Base;

/**
 * The unit of the built-in symmetric ciphers (TElBuiltInSymmetricCrypto and its subclasses): the
 * helpers that their GCM and CCM modes share.
 */
public final class SBCryptoProvBuiltInSym
{
  private SBCryptoProvBuiltInSym()
  {
  }

  /**
   * GHASH reduction for the four bits that a 4-bit step shifts out of the low end: entry n is the
   * product of n with the GCM polynomial (0xE1 in the top byte), already shifted to the high word.
   */
  static final long[] GCM_REM_BITS = {
    0x0000L << 48, 0x1C20L << 48, 0x3840L << 48, 0x2460L << 48,
    0x7080L << 48, 0x6CA0L << 48, 0x48C0L << 48, 0x54E0L << 48,
    0xE100L << 48, 0xFD20L << 48, 0xD940L << 48, 0xC560L << 48,
    0x9180L << 48, 0x8DA0L << 48, 0xA9C0L << 48, 0xB5E0L << 48
  };

  /**
   * Dst[0] takes the 16-byte CCM counter block Src[0] with its last three bytes, read as a
   * big-endian number, increased by one (wrapping within the 24 bits). Src and Dst may hold the
   * same array.
   */
  static void ccmInc24(byte[][] Src, byte[][] Dst)
  {
    byte[] src = Src[0];
    byte[] dst = Dst[0];
    if (dst != src)
      System.arraycopy(src, 0, dst, 0, 16);
    int counter = ((dst[13] & 0xFF) << 16 | (dst[14] & 0xFF) << 8 | (dst[15] & 0xFF)) + 1;
    dst[13] = (byte) (counter >>> 16);
    dst[14] = (byte) (counter >>> 8);
    dst[15] = (byte) counter;
  }

  /** The number of significant bits of Value: 0 for 0, 8 for 255, 9 for 256. */
  static int bitCount(long Value)
  {
    return 64 - Long.numberOfLeadingZeros(Value);
  }
}
