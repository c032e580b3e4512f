package ObnoRix.Base;

/**
 * The MD2 (RFC 1319) and MD5 (RFC 1321) message digests. A context is started by initialize...,
 * fed by hash... in any number of pieces and closed by finalize...; hashMD5(Buffer, Size) does the
 * three in one call. A TMessageDigest128 holds the 16 digest bytes as four little-endian words
 * (digest bytes 0..3 in A).
 */
public final class SBMD
{
	private SBMD()
	{
	}

	// ---- MD2

	/** The substitution of RFC 1319, a permutation of 0..255 made from the digits of pi. */
	static final int[] MD2S = {
		41, 46, 67, 201, 162, 216, 124, 1, 61, 54, 84, 161, 236, 240, 6, 19,
		98, 167, 5, 243, 192, 199, 115, 140, 152, 147, 43, 217, 188, 76, 130, 202,
		30, 155, 87, 60, 253, 212, 224, 22, 103, 66, 111, 24, 138, 23, 229, 18,
		190, 78, 196, 214, 218, 158, 222, 73, 160, 251, 245, 142, 187, 47, 238, 122,
		169, 104, 121, 145, 21, 178, 7, 63, 148, 194, 16, 137, 11, 34, 95, 33,
		128, 127, 93, 154, 90, 144, 50, 39, 53, 62, 204, 231, 191, 247, 151, 3,
		255, 25, 48, 179, 72, 165, 181, 209, 215, 94, 146, 42, 172, 86, 170, 198,
		79, 184, 56, 210, 150, 164, 125, 182, 118, 252, 107, 226, 156, 116, 4, 241,
		69, 157, 112, 89, 100, 113, 135, 32, 134, 91, 207, 101, 230, 45, 168, 2,
		27, 96, 37, 173, 174, 176, 185, 246, 28, 70, 97, 105, 52, 64, 126, 15,
		85, 71, 163, 35, 221, 81, 175, 58, 195, 92, 249, 206, 186, 197, 234, 38,
		44, 83, 13, 110, 133, 40, 132, 9, 211, 223, 205, 244, 65, 129, 77, 82,
		106, 220, 55, 200, 108, 193, 171, 250, 36, 225, 123, 8, 12, 189, 177, 74,
		120, 136, 149, 139, 227, 99, 232, 109, 233, 203, 213, 254, 59, 0, 29, 57,
		242, 239, 183, 14, 102, 88, 208, 228, 166, 119, 114, 248, 235, 117, 75, 10,
		49, 68, 80, 180, 143, 237, 31, 26, 219, 153, 141, 51, 159, 17, 131, 20
	};

	public static void initializeMD2(TMD2Context Context)
	{
		Context.Size = 0;
		Context.BufSize = 0;
		java.util.Arrays.fill(Context.Checksum, (byte) 0);
		java.util.Arrays.fill(Context.Buffer, (byte) 0);
		java.util.Arrays.fill(Context.State, (byte) 0);
	}

	/** Feeds Count bytes of Buffer from StartIndex. */
	public static void hashMD2(TMD2Context Context, byte[] Buffer, int StartIndex, int Count)
	{
		Context.Size += Count & 0xFFFFFFFFL;
		while (Count > 0)
		{
			int n = Math.min(16 - Context.BufSize, Count);
			System.arraycopy(Buffer, StartIndex, Context.Buffer, Context.BufSize, n);
			Context.BufSize += n;
			StartIndex += n;
			Count -= n;
			if (Context.BufSize == 16)
			{
				blockMD2(Context, Context.Buffer);
				Context.BufSize = 0;
			}
		}
	}

	/** Pads the data (n bytes of value n), appends the checksum block and gives the digest. */
	public static TMessageDigest128 finalizeMD2(TMD2Context Context)
	{
		int pad = 16 - Context.BufSize;
		for (int i = Context.BufSize; i < 16; i++)
			Context.Buffer[i] = (byte) pad;
		blockMD2(Context, Context.Buffer);
		Context.BufSize = 0;
		byte[] sum = Context.Checksum.clone();
		blockMD2(Context, sum);
		TMessageDigest128 result = new TMessageDigest128();
		result.A = getLE(Context.State, 0);
		result.B = getLE(Context.State, 4);
		result.C = getLE(Context.State, 8);
		result.D = getLE(Context.State, 12);
		return result;
	}

	static void blockMD2(TMD2Context Context, byte[] Block)
	{
		int[] x = new int[48];
		int l = Context.Checksum[15] & 0xFF;
		for (int j = 0; j < 16; j++)
		{
			int m = Block[j] & 0xFF;
			int s = Context.State[j] & 0xFF;
			x[j] = s;
			x[16 + j] = m;
			x[32 + j] = m ^ s;
			l = (Context.Checksum[j] & 0xFF) ^ MD2S[m ^ l];
			Context.Checksum[j] = (byte) l;
		}
		int t = 0;
		for (int j = 0; j < 18; j++)
		{
			for (int k = 0; k < 48; k++)
				t = x[k] ^= MD2S[t];
			t = (t + j) & 0xFF;
		}
		for (int j = 0; j < 16; j++)
			Context.State[j] = (byte) x[j];
	}

	// ---- MD5

	public static void initializeMD5(TMD5Context Context)
	{
		Context.Size = 0;
		Context.BufSize = 0;
		Context.A = 0x67452301;
		Context.B = 0xEFCDAB89;
		Context.C = 0x98BADCFE;
		Context.D = 0x10325476;
	}

	/** Feeds the first Size bytes of Chunk. */
	public static void hashMD5(TMD5Context Context, byte[] Chunk, int Size)
	{
		hashMD5(Context, Chunk, 0, Size);
	}

	static void hashMD5(TMD5Context Context, byte[] Chunk, int Index, int Size)
	{
		Context.Size += Size & 0xFFFFFFFFL;
		int[] w = new int[16];
		if (Context.BufSize != 0)
		{
			int n = Math.min(64 - Context.BufSize, Size);
			System.arraycopy(Chunk, Index, Context.Buffer, Context.BufSize, n);
			Context.BufSize += n;
			Index += n;
			Size -= n;
			if (Context.BufSize < 64)
				return;
			blockMD5(Context, Context.Buffer, 0, w);
			Context.BufSize = 0;
		}
		while (Size >= 64)
		{
			blockMD5(Context, Chunk, Index, w);
			Index += 64;
			Size -= 64;
		}
		if (Size > 0)
		{
			System.arraycopy(Chunk, Index, Context.Buffer, 0, Size);
			Context.BufSize = Size;
		}
	}

	/** The digest of the first Size bytes of Buffer. */
	public static TMessageDigest128 hashMD5(byte[] Buffer, int Size)
	{
		TMD5Context ctx = new TMD5Context();
		initializeMD5(ctx);
		hashMD5(ctx, Buffer, Size);
		return finalizeMD5(ctx);
	}

	public static TMessageDigest128 hashMD5(byte[] Buffer)
	{
		return hashMD5(Buffer, Buffer != null ? Buffer.length : 0);
	}

	/** Appends the padding and the bit length and gives the digest. */
	public static TMessageDigest128 finalizeMD5(TMD5Context Context)
	{
		long bits = Context.Size << 3;
		byte[] tail = new byte[128];
		System.arraycopy(Context.Buffer, 0, tail, 0, Context.BufSize);
		tail[Context.BufSize] = (byte) 0x80;
		int total = Context.BufSize < 56 ? 64 : 128;
		for (int i = 0; i < 8; i++)
			tail[total - 8 + i] = (byte) (bits >>> (8 * i));
		int[] w = new int[16];
		for (int off = 0; off < total; off += 64)
			blockMD5(Context, tail, off, w);
		Context.BufSize = 0;
		TMessageDigest128 result = new TMessageDigest128();
		result.A = Context.A;
		result.B = Context.B;
		result.C = Context.C;
		result.D = Context.D;
		return result;
	}

	static void blockMD5(TMD5Context Context, byte[] Chunk, int Index, int[] W)
	{
		for (int i = 0; i < 16; i++)
			W[i] = getLE(Chunk, Index + 4 * i);
		int[] a = {Context.A};
		int[] b = {Context.B};
		int[] c = {Context.C};
		int[] d = {Context.D};
		internalMD5(W, a, b, c, d);
		Context.A = a[0];
		Context.B = b[0];
		Context.C = c[0];
		Context.D = d[0];
	}

	static final int[] MD5S = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};
	static final int[] MD5T = new int[64];

	static
	{
		for (int i = 0; i < 64; i++)
			MD5T[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
	}

	/** The MD5 compression of one block of 16 little-endian words into the chaining values A..D. */
	public static void internalMD5(int[] Chunk, int[] A, int[] B, int[] C, int[] D)
	{
		int a = A[0];
		int b = B[0];
		int c = C[0];
		int d = D[0];
		for (int i = 0; i < 64; i++)
		{
			int f;
			int g;
			switch (i >>> 4)
			{
				case 0:
					f = (b & c) | (~b & d);
					g = i;
					break;
				case 1:
					f = (d & b) | (~d & c);
					g = (5 * i + 1) & 15;
					break;
				case 2:
					f = b ^ c ^ d;
					g = (3 * i + 5) & 15;
					break;
				default:
					f = c ^ (b | ~d);
					g = (7 * i) & 15;
					break;
			}
			int t = d;
			d = c;
			c = b;
			b = b + Integer.rotateLeft(a + f + MD5T[i] + Chunk[g], MD5S[((i >>> 4) << 2) | (i & 3)]);
			a = t;
		}
		A[0] += a;
		B[0] += b;
		C[0] += c;
		D[0] += d;
	}

	static int getLE(byte[] B, int Index)
	{
		return (B[Index] & 0xFF) | (B[Index + 1] & 0xFF) << 8 | (B[Index + 2] & 0xFF) << 16 | (B[Index + 3] & 0xFF) << 24;
	}
}
