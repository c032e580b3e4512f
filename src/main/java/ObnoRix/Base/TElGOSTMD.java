package ObnoRix.Base;

/**
 * The GOST R 34.11-94 message digest (RFC 5831), 256 bits, on the CryptoPro parameter set unless
 * init is given another substitution block. Data is taken in 32-byte blocks read little-endian;
 * the last, short block is padded with zeros, and the bit length and the sum of the blocks close
 * the digest. final__2 gives the digest and starts the context anew.
 */
public class TElGOSTMD extends TElGOSTBase
{
	/** C3 of the key generation (C2 and C4 are zero), least significant byte first. */
	static final byte[] C3 = {
		0, -1, 0, -1, 0, -1, 0, -1, -1, 0, -1, 0, -1, 0, -1, 0,
		0, -1, -1, 0, -1, 0, 0, -1, -1, 0, 0, 0, -1, -1, 0, -1};

	protected byte[] FH = new byte[32];
	protected byte[] FSum = new byte[32];
	protected byte[] FBuffer = new byte[32];
	protected int FBufSize;
	protected long FLength;

	public TElGOSTMD()
	{
		super();
		init(makeSubstBlock(TElGOSTMD.class, SBGOSTCommon.SB_GOSTR3411_94_CryptoProParamSet));
	}

	@Override
	public void reset()
	{
		super.reset();
		java.util.Arrays.fill(FH, (byte) 0);
		java.util.Arrays.fill(FSum, (byte) 0);
		java.util.Arrays.fill(FBuffer, (byte) 0);
		FBufSize = 0;
		FLength = 0;
	}

	@Override
	public void clone(TElGOSTBase Source)
	{
		super.clone(Source);
		if (Source instanceof TElGOSTMD)
		{
			TElGOSTMD src = (TElGOSTMD) Source;
			System.arraycopy(src.FH, 0, FH, 0, 32);
			System.arraycopy(src.FSum, 0, FSum, 0, 32);
			System.arraycopy(src.FBuffer, 0, FBuffer, 0, 32);
			FBufSize = src.FBufSize;
			FLength = src.FLength;
		}
	}

	/** Feeds Count bytes of Buffer from StartIndex. */
	public void update(byte[] Buffer, int StartIndex, int Count)
	{
		FLength += Count & 0xFFFFFFFFL;
		while (Count > 0)
		{
			int n = Math.min(32 - FBufSize, Count);
			System.arraycopy(Buffer, StartIndex, FBuffer, FBufSize, n);
			FBufSize += n;
			StartIndex += n;
			Count -= n;
			if (FBufSize == 32)
			{
				addToSum(FBuffer);
				step(FBuffer);
				FBufSize = 0;
			}
		}
	}

	/** Puts the 32-byte digest into Digest[0] and starts the context anew. */
	public void final__2(byte[][] Digest)
	{
		if (FBufSize > 0)
		{
			java.util.Arrays.fill(FBuffer, FBufSize, 32, (byte) 0);
			addToSum(FBuffer);
			step(FBuffer);
		}
		byte[] len = new byte[32];
		long bits = FLength << 3;
		for (int i = 0; i < 8; i++)
			len[i] = (byte) (bits >>> (8 * i));
		len[8] = (byte) (FLength >>> 61);
		step(len);
		step(FSum.clone());
		Digest[0] = FH.clone();
		reset();
	}

	void addToSum(byte[] Block)
	{
		int carry = 0;
		for (int i = 0; i < 32; i++)
		{
			carry += (FSum[i] & 0xFF) + (Block[i] & 0xFF);
			FSum[i] = (byte) carry;
			carry >>>= 8;
		}
	}

	/** The step function: H = psi^61(H xor psi(M xor psi^12(S))), S the four encrypted words of H. */
	void step(byte[] M)
	{
		byte[] u = FH.clone();
		byte[] v = M.clone();
		byte[] w = new byte[32];
		byte[] s = new byte[32];
		for (int j = 0; j < 4; j++)
		{
			if (j > 0)
			{
				u = a(u);
				if (j == 2)
					for (int i = 0; i < 32; i++)
						u[i] ^= C3[i];
				v = a(a(v));
			}
			for (int i = 0; i < 32; i++)
				w[i] = (byte) (u[i] ^ v[i]);
			encrypt(p(w), FH, 8 * j, s);
		}
		for (int n = 0; n < 12; n++)
			psi(s);
		for (int i = 0; i < 32; i++)
			s[i] ^= M[i];
		psi(s);
		for (int i = 0; i < 32; i++)
			s[i] ^= FH[i];
		for (int n = 0; n < 61; n++)
			psi(s);
		System.arraycopy(s, 0, FH, 0, 32);
	}

	/** A(y4|y3|y2|y1) = (y1 xor y2)|y4|y3|y2 on 64-bit parts, y1 lowest. */
	static byte[] a(byte[] Y)
	{
		byte[] r = new byte[32];
		System.arraycopy(Y, 8, r, 0, 24);
		for (int i = 0; i < 8; i++)
			r[24 + i] = (byte) (Y[i] ^ Y[8 + i]);
		return r;
	}

	/** The byte permutation P that makes a key of W. */
	static byte[] p(byte[] W)
	{
		byte[] k = new byte[32];
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 4; j++)
				k[4 * i + j] = W[8 * j + i];
		return k;
	}

	/** psi on sixteen 16-bit words y16..y1: y1 xor y2 xor y3 xor y4 xor y13 xor y16, then y16..y2. */
	static void psi(byte[] Y)
	{
		int x0 = 0;
		int x1 = 0;
		for (int i : new int[] {0, 1, 2, 3, 12, 15})
		{
			x0 ^= Y[2 * i];
			x1 ^= Y[2 * i + 1];
		}
		System.arraycopy(Y, 2, Y, 0, 30);
		Y[30] = (byte) x0;
		Y[31] = (byte) x1;
	}

	/** GOST 28147-89 encryption (32 rounds) of 8 bytes of In from Offset under Key into Out. */
	void encrypt(byte[] Key, byte[] In, int Offset, byte[] Out)
	{
		int[] k = new int[8];
		for (int i = 0; i < 8; i++)
			k[i] = getLE(Key, 4 * i);
		int n1 = getLE(In, Offset);
		int n2 = getLE(In, Offset + 4);
		for (int i = 0; i < 31; i++)
		{
			int t = n1;
			n1 = n2 ^ f(n1 + k[i < 24 ? i & 7 : 7 - (i & 7)]);
			n2 = t;
		}
		n2 ^= f(n1 + k[0]);
		for (int i = 0; i < 4; i++)
		{
			Out[Offset + i] = (byte) (n1 >>> (8 * i));
			Out[Offset + 4 + i] = (byte) (n2 >>> (8 * i));
		}
	}

	static int getLE(byte[] B, int Index)
	{
		return (B[Index] & 0xFF) | (B[Index + 1] & 0xFF) << 8 | (B[Index + 2] & 0xFF) << 16 | (B[Index + 3] & 0xFF) << 24;
	}
}
