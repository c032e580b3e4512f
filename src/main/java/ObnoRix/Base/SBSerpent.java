package ObnoRix.Base;

/**
 * Serpent for the built-in Serpent cipher. A block comes in as four words packed little-endian
 * from its bytes (bytes 0..3 in B0 and so on), the byte order of the NESSIE test vectors. The
 * expanded key holds the 33 round keys of four words.
 */
public final class SBSerpent
{
  private SBSerpent()
  {
  }

  static final byte[][] SBOX = {
    {3, 8, 15, 1, 10, 6, 5, 11, 14, 13, 4, 2, 7, 0, 9, 12},
    {15, 12, 2, 7, 9, 0, 5, 10, 1, 11, 14, 8, 6, 13, 3, 4},
    {8, 6, 7, 9, 3, 12, 10, 15, 13, 1, 14, 4, 0, 11, 5, 2},
    {0, 15, 11, 8, 12, 9, 6, 3, 13, 1, 2, 4, 10, 7, 5, 14},
    {1, 15, 8, 3, 12, 0, 11, 6, 2, 5, 4, 10, 9, 14, 7, 13},
    {15, 5, 2, 11, 4, 10, 9, 12, 0, 3, 14, 8, 13, 6, 7, 1},
    {7, 2, 12, 5, 8, 4, 6, 11, 14, 9, 1, 15, 13, 3, 10, 0},
    {1, 13, 15, 0, 14, 8, 2, 11, 7, 4, 12, 10, 9, 3, 5, 6}
  };

  static final byte[][] SBOX_INV = new byte[8][16];

  static
  {
    for (int i = 0; i < 8; i++)
      for (int x = 0; x < 16; x++)
        SBOX_INV[i][SBOX[i][x]] = (byte) x;
  }

  static final int PHI = 0x9E3779B9;

  /** Applies a 4-bit S-box to each bit column of the four words. */
  static void substitute(byte[] Box, int[] X)
  {
    int y0 = 0, y1 = 0, y2 = 0, y3 = 0;
    for (int bit = 0; bit < 32; bit++)
    {
      int v = (X[0] >>> bit & 1) | (X[1] >>> bit & 1) << 1 | (X[2] >>> bit & 1) << 2 | (X[3] >>> bit & 1) << 3;
      int s = Box[v];
      y0 |= (s & 1) << bit;
      y1 |= (s >>> 1 & 1) << bit;
      y2 |= (s >>> 2 & 1) << bit;
      y3 |= (s >>> 3 & 1) << bit;
    }
    X[0] = y0;
    X[1] = y1;
    X[2] = y2;
    X[3] = y3;
  }

  static void linearTransform(int[] X)
  {
    X[0] = Integer.rotateLeft(X[0], 13);
    X[2] = Integer.rotateLeft(X[2], 3);
    X[1] = X[1] ^ X[0] ^ X[2];
    X[3] = X[3] ^ X[2] ^ (X[0] << 3);
    X[1] = Integer.rotateLeft(X[1], 1);
    X[3] = Integer.rotateLeft(X[3], 7);
    X[0] = X[0] ^ X[1] ^ X[3];
    X[2] = X[2] ^ X[3] ^ (X[1] << 7);
    X[0] = Integer.rotateLeft(X[0], 5);
    X[2] = Integer.rotateLeft(X[2], 22);
  }

  static void inverseLinearTransform(int[] X)
  {
    X[2] = Integer.rotateRight(X[2], 22);
    X[0] = Integer.rotateRight(X[0], 5);
    X[2] = X[2] ^ X[3] ^ (X[1] << 7);
    X[0] = X[0] ^ X[1] ^ X[3];
    X[3] = Integer.rotateRight(X[3], 7);
    X[1] = Integer.rotateRight(X[1], 1);
    X[3] = X[3] ^ X[2] ^ (X[0] << 3);
    X[1] = X[1] ^ X[0] ^ X[2];
    X[2] = Integer.rotateRight(X[2], 3);
    X[0] = Integer.rotateRight(X[0], 13);
  }

  /** Expands a key of up to 32 bytes (a shorter one is padded with a 1 bit) into 33 round keys. */
  public static void expandKey(byte[] Key, int[][] ExpandedKey)
  {
    int[] w = new int[140];
    byte[] padded = new byte[32];
    int len = Key != null ? Key.length : 0;
    if (len > 0)
      System.arraycopy(Key, 0, padded, 0, len);
    if (len < 32)
      padded[len] = 1;
    for (int i = 0; i < 8; i++)
      w[i] = (padded[4 * i] & 0xFF) | (padded[4 * i + 1] & 0xFF) << 8 | (padded[4 * i + 2] & 0xFF) << 16 | (padded[4 * i + 3] & 0xFF) << 24;
    for (int i = 8; i < 140; i++)
      w[i] = Integer.rotateLeft(w[i - 8] ^ w[i - 5] ^ w[i - 3] ^ w[i - 1] ^ PHI ^ (i - 8), 11);
    for (int r = 0; r < 33; r++)
    {
      int[] k = {w[8 + 4 * r], w[9 + 4 * r], w[10 + 4 * r], w[11 + 4 * r]};
      substitute(SBOX[(3 - r) & 7], k);
      System.arraycopy(k, 0, ExpandedKey[r], 0, 4);
    }
  }

  public static void encryptBlock(int[] B0, int[] B1, int[] B2, int[] B3, int[][] ExpandedKey)
  {
    int[] x = {B0[0], B1[0], B2[0], B3[0]};
    for (int r = 0; r < 32; r++)
    {
      for (int i = 0; i < 4; i++)
        x[i] ^= ExpandedKey[r][i];
      substitute(SBOX[r & 7], x);
      if (r < 31)
        linearTransform(x);
      else
        for (int i = 0; i < 4; i++)
          x[i] ^= ExpandedKey[32][i];
    }
    B0[0] = x[0];
    B1[0] = x[1];
    B2[0] = x[2];
    B3[0] = x[3];
  }

  public static void decryptBlock(int[] B0, int[] B1, int[] B2, int[] B3, int[][] ExpandedKey)
  {
    int[] x = {B0[0], B1[0], B2[0], B3[0]};
    for (int r = 31; r >= 0; r--)
    {
      if (r < 31)
        inverseLinearTransform(x);
      else
        for (int i = 0; i < 4; i++)
          x[i] ^= ExpandedKey[32][i];
      substitute(SBOX_INV[r & 7], x);
      for (int i = 0; i < 4; i++)
        x[i] ^= ExpandedKey[r][i];
    }
    B0[0] = x[0];
    B1[0] = x[1];
    B2[0] = x[2];
    B3[0] = x[3];
  }
}
