package ObnoRix.Base;

/**
 * The AES block cipher (FIPS-197) on expanded keys. A block is four 32-bit words, each holding
 * one column little-endian (block bytes 0..3 in B0, as TElBuiltInSymmetricCrypto packs them);
 * the byte forms take and give 16-byte blocks. An expanded key is made by expandKeyForEncryption
 * (44, 52 and 60 words are used of the arrays of 128-, 192- and 256-bit keys), and
 * expandKeyForDecryption turns that same array into the decryption schedule in place.
 */
public final class SBAES
{
	static final byte[] SBox = new byte[256];
	static final byte[] InvSBox = new byte[256];
	static final int[] TE0 = new int[256];
	static final int[] TE1 = new int[256];
	static final int[] TE2 = new int[256];
	static final int[] TE3 = new int[256];
	static final int[] TD0 = new int[256];
	static final int[] TD1 = new int[256];
	static final int[] TD2 = new int[256];
	static final int[] TD3 = new int[256];

	static
	{
		// The S-box is the multiplicative inverse in GF(2^8) followed by the affine map.
		int[] exp = new int[256];
		int[] log = new int[256];
		int x = 1;
		for (int i = 0; i < 255; i++)
		{
			exp[i] = x;
			log[x] = i;
			x ^= xtime(x); // times 3, a generator
		}
		for (int i = 0; i < 256; i++)
		{
			int inv = i == 0 ? 0 : exp[(255 - log[i]) % 255];
			int s = inv;
			for (int k = 1; k < 5; k++)
				s ^= ((inv << k) | (inv >>> (8 - k))) & 0xFF;
			s ^= 0x63;
			SBox[i] = (byte) s;
			InvSBox[s] = (byte) i;
		}
		for (int i = 0; i < 256; i++)
		{
			int s = SBox[i] & 0xFF;
			int s2 = xtime(s);
			int e = s2 | s << 8 | s << 16 | (s2 ^ s) << 24;
			TE0[i] = e;
			TE1[i] = Integer.rotateLeft(e, 8);
			TE2[i] = Integer.rotateLeft(e, 16);
			TE3[i] = Integer.rotateLeft(e, 24);
			int v = InvSBox[i] & 0xFF;
			int d = mul(v, 14) | mul(v, 9) << 8 | mul(v, 13) << 16 | mul(v, 11) << 24;
			TD0[i] = d;
			TD1[i] = Integer.rotateLeft(d, 8);
			TD2[i] = Integer.rotateLeft(d, 16);
			TD3[i] = Integer.rotateLeft(d, 24);
		}
	}

	private SBAES()
	{
	}

	static int xtime(int v)
	{
		v <<= 1;
		return (v & 0x100) != 0 ? (v ^ 0x11B) & 0xFF : v;
	}

	static int mul(int a, int b)
	{
		int r = 0;
		while (b != 0)
		{
			if ((b & 1) != 0)
				r ^= a;
			a = xtime(a);
			b >>>= 1;
		}
		return r;
	}

	static int subWord(int w)
	{
		return (SBox[w & 0xFF] & 0xFF) | (SBox[w >>> 8 & 0xFF] & 0xFF) << 8
			| (SBox[w >>> 16 & 0xFF] & 0xFF) << 16 | (SBox[w >>> 24] & 0xFF) << 24;
	}

	static void expandKey(byte[] Key, int[] ExpandedKey, int Nk, int Rounds)
	{
		int total = 4 * (Rounds + 1);
		for (int i = 0; i < Nk; i++)
			ExpandedKey[i] = (Key[4 * i] & 0xFF) | (Key[4 * i + 1] & 0xFF) << 8
				| (Key[4 * i + 2] & 0xFF) << 16 | (Key[4 * i + 3] & 0xFF) << 24;
		int rcon = 1;
		for (int i = Nk; i < total; i++)
		{
			int t = ExpandedKey[i - 1];
			if (i % Nk == 0)
			{
				t = subWord(Integer.rotateRight(t, 8)) ^ rcon;
				rcon = xtime(rcon);
			}
			else if (Nk > 6 && i % Nk == 4)
				t = subWord(t);
			ExpandedKey[i] = ExpandedKey[i - Nk] ^ t;
		}
	}

	/** Reverses the round keys and runs InvMixColumns over the inner ones (equivalent inverse cipher). */
	static void invertKey(int[] K, int Rounds)
	{
		for (int i = 0, j = 4 * Rounds; i < j; i += 4, j -= 4)
			for (int k = 0; k < 4; k++)
			{
				int t = K[i + k];
				K[i + k] = K[j + k];
				K[j + k] = t;
			}
		for (int i = 4; i < 4 * Rounds; i++)
		{
			int w = K[i];
			K[i] = TD0[SBox[w & 0xFF] & 0xFF] ^ TD1[SBox[w >>> 8 & 0xFF] & 0xFF]
				^ TD2[SBox[w >>> 16 & 0xFF] & 0xFF] ^ TD3[SBox[w >>> 24] & 0xFF];
		}
	}

	static void encrypt(int[] B0, int[] B1, int[] B2, int[] B3, int[] K, int Rounds)
	{
		int s0 = B0[0] ^ K[0];
		int s1 = B1[0] ^ K[1];
		int s2 = B2[0] ^ K[2];
		int s3 = B3[0] ^ K[3];
		int k = 4;
		for (int r = 1; r < Rounds; r++, k += 4)
		{
			int t0 = TE0[s0 & 0xFF] ^ TE1[s1 >>> 8 & 0xFF] ^ TE2[s2 >>> 16 & 0xFF] ^ TE3[s3 >>> 24] ^ K[k];
			int t1 = TE0[s1 & 0xFF] ^ TE1[s2 >>> 8 & 0xFF] ^ TE2[s3 >>> 16 & 0xFF] ^ TE3[s0 >>> 24] ^ K[k + 1];
			int t2 = TE0[s2 & 0xFF] ^ TE1[s3 >>> 8 & 0xFF] ^ TE2[s0 >>> 16 & 0xFF] ^ TE3[s1 >>> 24] ^ K[k + 2];
			int t3 = TE0[s3 & 0xFF] ^ TE1[s0 >>> 8 & 0xFF] ^ TE2[s1 >>> 16 & 0xFF] ^ TE3[s2 >>> 24] ^ K[k + 3];
			s0 = t0;
			s1 = t1;
			s2 = t2;
			s3 = t3;
		}
		B0[0] = lastRound(SBox, s0, s1, s2, s3) ^ K[k];
		B1[0] = lastRound(SBox, s1, s2, s3, s0) ^ K[k + 1];
		B2[0] = lastRound(SBox, s2, s3, s0, s1) ^ K[k + 2];
		B3[0] = lastRound(SBox, s3, s0, s1, s2) ^ K[k + 3];
	}

	static void decrypt(int[] B0, int[] B1, int[] B2, int[] B3, int[] K, int Rounds)
	{
		int s0 = B0[0] ^ K[0];
		int s1 = B1[0] ^ K[1];
		int s2 = B2[0] ^ K[2];
		int s3 = B3[0] ^ K[3];
		int k = 4;
		for (int r = 1; r < Rounds; r++, k += 4)
		{
			int t0 = TD0[s0 & 0xFF] ^ TD1[s3 >>> 8 & 0xFF] ^ TD2[s2 >>> 16 & 0xFF] ^ TD3[s1 >>> 24] ^ K[k];
			int t1 = TD0[s1 & 0xFF] ^ TD1[s0 >>> 8 & 0xFF] ^ TD2[s3 >>> 16 & 0xFF] ^ TD3[s2 >>> 24] ^ K[k + 1];
			int t2 = TD0[s2 & 0xFF] ^ TD1[s1 >>> 8 & 0xFF] ^ TD2[s0 >>> 16 & 0xFF] ^ TD3[s3 >>> 24] ^ K[k + 2];
			int t3 = TD0[s3 & 0xFF] ^ TD1[s2 >>> 8 & 0xFF] ^ TD2[s1 >>> 16 & 0xFF] ^ TD3[s0 >>> 24] ^ K[k + 3];
			s0 = t0;
			s1 = t1;
			s2 = t2;
			s3 = t3;
		}
		B0[0] = lastRound(InvSBox, s0, s3, s2, s1) ^ K[k];
		B1[0] = lastRound(InvSBox, s1, s0, s3, s2) ^ K[k + 1];
		B2[0] = lastRound(InvSBox, s2, s1, s0, s3) ^ K[k + 2];
		B3[0] = lastRound(InvSBox, s3, s2, s1, s0) ^ K[k + 3];
	}

	static int lastRound(byte[] S, int a, int b, int c, int d)
	{
		return (S[a & 0xFF] & 0xFF) | (S[b >>> 8 & 0xFF] & 0xFF) << 8
			| (S[c >>> 16 & 0xFF] & 0xFF) << 16 | (S[d >>> 24] & 0xFF) << 24;
	}

	public static void expandKeyForEncryption128(byte[] Key, int[] ExpandedKey)
	{
		expandKey(Key, ExpandedKey, 4, 10);
	}

	public static void expandKeyForEncryption192(byte[] Key, int[] ExpandedKey)
	{
		expandKey(Key, ExpandedKey, 6, 12);
	}

	public static void expandKeyForEncryption256(byte[] Key, int[] ExpandedKey)
	{
		expandKey(Key, ExpandedKey, 8, 14);
	}

	public static void expandKeyForDecryption128(int[] ExpandedKey)
	{
		invertKey(ExpandedKey, 10);
	}

	public static void expandKeyForDecryption192(int[] ExpandedKey)
	{
		invertKey(ExpandedKey, 12);
	}

	public static void expandKeyForDecryption256(int[] ExpandedKey)
	{
		invertKey(ExpandedKey, 14);
	}

	public static void encrypt128(int[] B0, int[] B1, int[] B2, int[] B3, int[] ExpandedKey)
	{
		encrypt(B0, B1, B2, B3, ExpandedKey, 10);
	}

	public static void encrypt192(int[] B0, int[] B1, int[] B2, int[] B3, int[] ExpandedKey)
	{
		encrypt(B0, B1, B2, B3, ExpandedKey, 12);
	}

	public static void encrypt256(int[] B0, int[] B1, int[] B2, int[] B3, int[] ExpandedKey)
	{
		encrypt(B0, B1, B2, B3, ExpandedKey, 14);
	}

	public static void decrypt128(int[] B0, int[] B1, int[] B2, int[] B3, int[] ExpandedKey)
	{
		decrypt(B0, B1, B2, B3, ExpandedKey, 10);
	}

	public static void decrypt192(int[] B0, int[] B1, int[] B2, int[] B3, int[] ExpandedKey)
	{
		decrypt(B0, B1, B2, B3, ExpandedKey, 12);
	}

	public static void decrypt256(int[] B0, int[] B1, int[] B2, int[] B3, int[] ExpandedKey)
	{
		decrypt(B0, B1, B2, B3, ExpandedKey, 14);
	}

	/** Encrypts the 16 bytes of InBuf into OutBuf (which may be the same array) under a 128-bit key. */
	public static void encrypt128(byte[] InBuf, int[] ExpandedKey, byte[] OutBuf)
	{
		int[][] w = new int[4][1];
		for (int i = 0; i < 4; i++)
			w[i][0] = (InBuf[4 * i] & 0xFF) | (InBuf[4 * i + 1] & 0xFF) << 8
				| (InBuf[4 * i + 2] & 0xFF) << 16 | (InBuf[4 * i + 3] & 0xFF) << 24;
		encrypt(w[0], w[1], w[2], w[3], ExpandedKey, 10);
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				OutBuf[4 * i + j] = (byte) (w[i][0] >>> (8 * j));
	}
}
