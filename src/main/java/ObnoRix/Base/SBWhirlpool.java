package ObnoRix.Base;

/**
 * The Whirlpool message digest (ISO/IEC 10118-3, the final 2003 version), 512 bits. A context is
 * started by initializeWhirlpool, fed by hashWhirlpool in any number of pieces and closed by
 * finalizeWhirlpool. The state holds the 8x8 byte matrix one row a word, column 0 in the top byte.
 */
public final class SBWhirlpool
{
	private SBWhirlpool()
	{
	}

	static final int ROUNDS = 10;
	/** C[t][x]: the S-box value of x times row t of the circulant matrix cir(1, 1, 4, 1, 8, 5, 2, 9). */
	static final long[][] C = new long[8][256];
	static final long[] RC = new long[ROUNDS + 1];

	static
	{
		// The S-box is built from the mini-boxes E, its inverse and R of the specification.
		int[] e = {0x1, 0xB, 0x9, 0xC, 0xD, 0x6, 0xF, 0x3, 0xE, 0x8, 0x7, 0x4, 0xA, 0x2, 0x5, 0x0};
		int[] r = {0x7, 0xC, 0xB, 0xD, 0xE, 0x4, 0x9, 0xF, 0x6, 0x3, 0x8, 0xA, 0x2, 0x5, 0x1, 0x0};
		int[] ei = new int[16];
		for (int i = 0; i < 16; i++)
			ei[e[i]] = i;
		int[] s = new int[256];
		for (int x = 0; x < 256; x++)
		{
			int a = e[x >>> 4];
			int b = ei[x & 15];
			int t = r[a ^ b];
			s[x] = e[a ^ t] << 4 | ei[b ^ t];
		}
		int[] c = {1, 1, 4, 1, 8, 5, 2, 9};
		for (int x = 0; x < 256; x++)
		{
			long v = 0;
			for (int k = 0; k < 8; k++)
				v = v << 8 | mul(s[x], c[k]);
			for (int t = 0; t < 8; t++)
				C[t][x] = Long.rotateRight(v, 8 * t);
		}
		for (int round = 1; round <= ROUNDS; round++)
		{
			long v = 0;
			for (int j = 0; j < 8; j++)
				v = v << 8 | s[8 * (round - 1) + j];
			RC[round] = v;
		}
	}

	/** Multiplication in GF(2^8) modulo x^8 + x^4 + x^3 + x^2 + 1. */
	static int mul(int a, int b)
	{
		int result = 0;
		while (b != 0)
		{
			if ((b & 1) != 0)
				result ^= a;
			a <<= 1;
			if ((a & 0x100) != 0)
				a ^= 0x11D;
			b >>>= 1;
		}
		return result;
	}

	public static void initializeWhirlpool(TWhirlpoolContext Context)
	{
		Context.BitsHashed = new byte[32];
		Context.Buffer = new byte[64];
		Context.State = new long[8];
		Context.BufferSize = 0;
	}

	/** Feeds Count bytes of Buffer from StartIndex. */
	public static void hashWhirlpool(TWhirlpoolContext Context, byte[] Buffer, int StartIndex, int Count)
	{
		// the 256-bit count of bits, most significant byte first
		long add = (Count & 0xFFFFFFFFL) << 3;
		for (int i = 31; i >= 0 && add != 0; i--)
		{
			add += Context.BitsHashed[i] & 0xFF;
			Context.BitsHashed[i] = (byte) add;
			add >>>= 8;
		}
		while (Count > 0)
		{
			int n = Math.min(64 - Context.BufferSize, Count);
			System.arraycopy(Buffer, StartIndex, Context.Buffer, Context.BufferSize, n);
			Context.BufferSize += n;
			StartIndex += n;
			Count -= n;
			if (Context.BufferSize == 64)
			{
				processBlock(Context);
				Context.BufferSize = 0;
			}
		}
	}

	/** Appends a 1 bit, zeros and the 256-bit length, and gives the digest (state word 0 in A1). */
	public static TMessageDigest512 finalizeWhirlpool(TWhirlpoolContext Context)
	{
		Context.Buffer[Context.BufferSize++] = (byte) 0x80;
		if (Context.BufferSize > 32)
		{
			java.util.Arrays.fill(Context.Buffer, Context.BufferSize, 64, (byte) 0);
			processBlock(Context);
			Context.BufferSize = 0;
		}
		java.util.Arrays.fill(Context.Buffer, Context.BufferSize, 32, (byte) 0);
		System.arraycopy(Context.BitsHashed, 0, Context.Buffer, 32, 32);
		processBlock(Context);
		Context.BufferSize = 0;
		// TMessageDigest512 holds the digest bytes as little-endian words, as SBSHA2 fills it
		long[] h = Context.State;
		TMessageDigest512 result = new TMessageDigest512();
		result.A1 = Long.reverseBytes(h[0]);
		result.B1 = Long.reverseBytes(h[1]);
		result.C1 = Long.reverseBytes(h[2]);
		result.D1 = Long.reverseBytes(h[3]);
		result.A2 = Long.reverseBytes(h[4]);
		result.B2 = Long.reverseBytes(h[5]);
		result.C2 = Long.reverseBytes(h[6]);
		result.D2 = Long.reverseBytes(h[7]);
		return result;
	}

	/** The Miyaguchi-Preneel step over the buffered block: H = W[H](m) xor H xor m. */
	static void processBlock(TWhirlpoolContext Context)
	{
		long[] block = new long[8];
		for (int i = 0; i < 8; i++)
		{
			long v = 0;
			for (int j = 0; j < 8; j++)
				v = v << 8 | (Context.Buffer[8 * i + j] & 0xFF);
			block[i] = v;
		}
		long[] k = Context.State.clone();
		long[] state = new long[8];
		for (int i = 0; i < 8; i++)
			state[i] = block[i] ^ k[i];
		long[] l = new long[8];
		for (int round = 1; round <= ROUNDS; round++)
		{
			for (int i = 0; i < 8; i++)
				l[i] = layer(k, i);
			l[0] ^= RC[round];
			System.arraycopy(l, 0, k, 0, 8);
			for (int i = 0; i < 8; i++)
				l[i] = layer(state, i) ^ k[i];
			System.arraycopy(l, 0, state, 0, 8);
		}
		for (int i = 0; i < 8; i++)
			Context.State[i] ^= state[i] ^ block[i];
	}

	/** Row i after the S-box, the cyclic shift of the columns and the mixing of the rows. */
	static long layer(long[] a, int i)
	{
		long v = 0;
		for (int t = 0; t < 8; t++)
			v ^= C[t][(int) (a[(i - t) & 7] >>> (56 - 8 * t)) & 0xFF];
		return v;
	}
}
