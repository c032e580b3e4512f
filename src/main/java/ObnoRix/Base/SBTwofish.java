package ObnoRix.Base;

/**
 * Twofish for the built-in Twofish cipher. A block comes in as four words packed little-endian
 * from its bytes (bytes 0..3 in the first word and so on), as Twofish reads it. The expanded key
 * keeps the 40 subkeys, the S-box key words and the four key-dependent S-boxes (each byte through
 * its q and key chain, before the MDS matrix).
 */
public final class SBTwofish
{
  private SBTwofish()
  {
  }

  /** The 4-bit tables that build the permutations q0 and q1. */
  static final byte[][] Q0_T = {
    {8, 1, 7, 13, 6, 15, 3, 2, 0, 11, 5, 9, 14, 12, 10, 4},
    {14, 12, 11, 8, 1, 2, 3, 5, 15, 4, 10, 6, 7, 0, 9, 13},
    {11, 10, 5, 14, 6, 13, 9, 0, 12, 8, 15, 3, 2, 4, 7, 1},
    {13, 7, 15, 4, 1, 2, 6, 14, 9, 11, 3, 0, 8, 5, 12, 10}
  };

  static final byte[][] Q1_T = {
    {2, 8, 11, 13, 15, 7, 6, 14, 3, 1, 9, 4, 0, 10, 12, 5},
    {1, 14, 2, 11, 4, 12, 3, 7, 6, 13, 10, 5, 15, 9, 0, 8},
    {4, 12, 7, 5, 1, 6, 9, 10, 0, 14, 13, 8, 2, 11, 3, 15},
    {11, 9, 5, 1, 12, 3, 13, 14, 6, 4, 7, 15, 2, 0, 8, 10}
  };

  static final int[] Q0 = new int[256];
  static final int[] Q1 = new int[256];

  /** MDS[i][x]: byte x multiplied into column i of the MDS matrix. */
  static final int[][] MDS = new int[4][256];

  static final int[][] RS = {
    {0x01, 0xA4, 0x55, 0x87, 0x5A, 0x58, 0xDB, 0x9E},
    {0xA4, 0x56, 0x82, 0xF3, 0x1E, 0xC6, 0x68, 0xE5},
    {0x02, 0xA1, 0xFC, 0xC1, 0x47, 0xAE, 0x3D, 0x19},
    {0xA4, 0x55, 0x87, 0x5A, 0x58, 0xDB, 0x9E, 0x03}
  };

  static
  {
    for (int x = 0; x < 256; x++)
    {
      Q0[x] = q(Q0_T, x);
      Q1[x] = q(Q1_T, x);
    }
    // MDS rows: 01 EF 5B 5B / 5B EF EF 01 / EF 5B 01 EF / EF 01 EF 5B, over x^8+x^6+x^5+x^3+1
    int[][] m = {{0x01, 0xEF, 0x5B, 0x5B}, {0x5B, 0xEF, 0xEF, 0x01}, {0xEF, 0x5B, 0x01, 0xEF}, {0xEF, 0x01, 0xEF, 0x5B}};
    for (int col = 0; col < 4; col++)
      for (int x = 0; x < 256; x++)
      {
        int v = 0;
        for (int row = 0; row < 4; row++)
          v |= gfMul(m[row][col], x, 0x169) << (8 * row);
        MDS[col][x] = v;
      }
  }

  static int q(byte[][] T, int x)
  {
    int a0 = x >>> 4;
    int b0 = x & 15;
    int a1 = a0 ^ b0;
    int b1 = (a0 ^ ((b0 >>> 1) | (b0 << 3)) ^ (8 * a0)) & 15;
    int a2 = T[0][a1];
    int b2 = T[1][b1];
    int a3 = a2 ^ b2;
    int b3 = (a2 ^ ((b2 >>> 1) | (b2 << 3)) ^ (8 * a2)) & 15;
    int a4 = T[2][a3];
    int b4 = T[3][b3];
    return b4 << 4 | a4;
  }

  static int gfMul(int a, int b, int poly)
  {
    int r = 0;
    while (b != 0)
    {
      if ((b & 1) != 0)
        r ^= a;
      a <<= 1;
      if ((a & 0x100) != 0)
        a ^= poly;
      b >>>= 1;
    }
    return r;
  }

  /** The q and key chain of h for byte j of its input, with the key words L (k of them). */
  static int chain(int j, int x, int[] L, int k)
  {
    int y = x;
    if (k == 4)
      y = (j == 0 || j == 3 ? Q1[y] : Q0[y]) ^ (L[3] >>> (8 * j) & 0xFF);
    if (k >= 3)
      y = (j == 0 || j == 1 ? Q1[y] : Q0[y]) ^ (L[2] >>> (8 * j) & 0xFF);
    switch (j)
    {
      case 0:
        y = Q1[Q0[Q0[y] ^ (L[1] & 0xFF)] ^ (L[0] & 0xFF)];
        break;
      case 1:
        y = Q0[Q0[Q1[y] ^ (L[1] >>> 8 & 0xFF)] ^ (L[0] >>> 8 & 0xFF)];
        break;
      case 2:
        y = Q1[Q1[Q0[y] ^ (L[1] >>> 16 & 0xFF)] ^ (L[0] >>> 16 & 0xFF)];
        break;
      default:
        y = Q0[Q1[Q1[y] ^ (L[1] >>> 24 & 0xFF)] ^ (L[0] >>> 24 & 0xFF)];
        break;
    }
    return y;
  }

  static int h(int X, int[] L, int k)
  {
    return MDS[0][chain(0, X & 0xFF, L, k)] ^ MDS[1][chain(1, X >>> 8 & 0xFF, L, k)]
        ^ MDS[2][chain(2, X >>> 16 & 0xFF, L, k)] ^ MDS[3][chain(3, X >>> 24, L, k)];
  }

  /** Expands a key of 16, 24 or 32 bytes. */
  public static void expandKey(byte[] Key, TTwofishExpandedKey ExpandedKey)
  {
    int k = Key.length / 8;
    int[] me = new int[4];
    int[] mo = new int[4];
    int[] s = new int[4];
    for (int i = 0; i < k; i++)
    {
      me[i] = littleEndian(Key, 8 * i);
      mo[i] = littleEndian(Key, 8 * i + 4);
      int v = 0;
      for (int row = 0; row < 4; row++)
      {
        int b = 0;
        for (int c = 0; c < 8; c++)
          b ^= gfMul(RS[row][c], Key[8 * i + c] & 0xFF, 0x14D);
        v |= b << (8 * row);
      }
      // the S-box key words are used in reverse order
      s[k - 1 - i] = v;
    }
    for (int i = 0; i < 20; i++)
    {
      int a = h(2 * i * 0x01010101, me, k);
      int b = Integer.rotateLeft(h((2 * i + 1) * 0x01010101, mo, k), 8);
      ExpandedKey.ExpandedKey[2 * i] = a + b;
      ExpandedKey.ExpandedKey[2 * i + 1] = Integer.rotateLeft(a + 2 * b, 9);
    }
    System.arraycopy(s, 0, ExpandedKey.SBoxKey, 0, 4);
    for (int x = 0; x < 256; x++)
    {
      ExpandedKey.SBox0[x] = (byte) chain(0, x, s, k);
      ExpandedKey.SBox1[x] = (byte) chain(1, x, s, k);
      ExpandedKey.SBox2[x] = (byte) chain(2, x, s, k);
      ExpandedKey.SBox3[x] = (byte) chain(3, x, s, k);
    }
    ExpandedKey.KeyLen = Key.length;
  }

  static int littleEndian(byte[] B, int Offset)
  {
    return (B[Offset] & 0xFF) | (B[Offset + 1] & 0xFF) << 8 | (B[Offset + 2] & 0xFF) << 16 | (B[Offset + 3] & 0xFF) << 24;
  }

  static int g(TTwofishExpandedKey Key, int X)
  {
    return MDS[0][Key.SBox0[X & 0xFF] & 0xFF] ^ MDS[1][Key.SBox1[X >>> 8 & 0xFF] & 0xFF]
        ^ MDS[2][Key.SBox2[X >>> 16 & 0xFF] & 0xFF] ^ MDS[3][Key.SBox3[X >>> 24] & 0xFF];
  }

  public static void encryptBlock(TTwofishExpandedKey Key, int[] B0, int[] B1, int[] B2, int[] B3)
  {
    int[] k = Key.ExpandedKey;
    int r0 = B0[0] ^ k[0];
    int r1 = B1[0] ^ k[1];
    int r2 = B2[0] ^ k[2];
    int r3 = B3[0] ^ k[3];
    for (int round = 0; round < 16; round++)
    {
      int t0 = g(Key, r0);
      int t1 = g(Key, Integer.rotateLeft(r1, 8));
      int f0 = t0 + t1 + k[2 * round + 8];
      int f1 = t0 + 2 * t1 + k[2 * round + 9];
      int n2 = Integer.rotateRight(r2 ^ f0, 1);
      int n3 = Integer.rotateLeft(r3, 1) ^ f1;
      r2 = r0;
      r3 = r1;
      r0 = n2;
      r1 = n3;
    }
    B0[0] = r2 ^ k[4];
    B1[0] = r3 ^ k[5];
    B2[0] = r0 ^ k[6];
    B3[0] = r1 ^ k[7];
  }

  public static void decryptBlock(TTwofishExpandedKey Key, int[] B0, int[] B1, int[] B2, int[] B3)
  {
    int[] k = Key.ExpandedKey;
    int r2 = B0[0] ^ k[4];
    int r3 = B1[0] ^ k[5];
    int r0 = B2[0] ^ k[6];
    int r1 = B3[0] ^ k[7];
    for (int round = 15; round >= 0; round--)
    {
      // (r0, r1) hold this round's results; (r2, r3) its unchanged inputs
      int t0 = g(Key, r2);
      int t1 = g(Key, Integer.rotateLeft(r3, 8));
      int f0 = t0 + t1 + k[2 * round + 8];
      int f1 = t0 + 2 * t1 + k[2 * round + 9];
      int p2 = Integer.rotateLeft(r0, 1) ^ f0;
      int p3 = Integer.rotateRight(r1 ^ f1, 1);
      r0 = r2;
      r1 = r3;
      r2 = p2;
      r3 = p3;
    }
    B0[0] = r0 ^ k[0];
    B1[0] = r1 ^ k[1];
    B2[0] = r2 ^ k[2];
    B3[0] = r3 ^ k[3];
  }
}
