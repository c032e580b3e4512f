/*
 * Computes SHA-1 digests, either in one call or incrementally through a caller-held TSHA1Context.
 * initializeSHA1 must run first; each hashSHA1 call then feeds bytes, whole 64-byte blocks go
 * straight to processBlockSHA1, and any remainder waits in Context.Buffer for the next call.
 * finalizeSHA1 pads the buffered tail with the total bit length and runs one or two final blocks.
 * The five chaining words A to E and the byte count Size live in the context and are shared by all
 * of these steps.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBSHA
{
	public static final void initializeSHA1(TSHA1Context Context)
	{
		SBUtils.intCheckA();
		// Size counts every byte fed since this reset; finalizeSHA1 turns it into the bit length
		// that goes into the padding.
		Context.Size = 0;
		SBUtils.zeroMemory(Context.Buffer);
		Context.BufSize = 0;
		Context.A = SBUtils.getC1();
		Context.B = 0xEFCDAB89;
		Context.C = 0x98BADCFE;
		Context.D = 0x10325476;
		Context.E = SBUtils.getC2();
	}
	
	public static final void hashSHA1(TSHA1Context Context, byte[] Chunk, int Index, int Size)
	{
		if (Size == 0)
			return;
		// Size is read as unsigned, so a negative int adds its 32-bit unsigned value rather than
		// subtracting.
		Context.Size += Size & 0xFFFFFFFFL;
		// When fewer than 64 - BufSize bytes arrive, they are only appended to the partial block.
		// Otherwise the block is topped up and compressed. Example: BufSize 50 and Size 20 copy 14
		// bytes, process the buffer, and leave 6 bytes for the code below.
		if (Context.BufSize != 0)
			if (Integer.compareUnsigned(Size, 64 - Context.BufSize) < 0)
			{
				SBUtils.sbMove(Chunk, Index, Context.Buffer, Context.BufSize, Size);
				Context.BufSize += Size;
				return;
			}
			else
			{
				int ToAdd = 64 - Context.BufSize;
				SBUtils.sbMove(Chunk, Index, Context.Buffer, Context.BufSize, ToAdd);
				Index += ToAdd;
				Size -= ToAdd;
				processBlockSHA1(Context.Buffer, 0, Context);
				Context.BufSize = 0;
			}
		int I = 0;
		while (Integer.compareUnsigned(Size, 64) >= 0)
		{
			processBlockSHA1(Chunk, Index + I, Context);
			I += 64;
			Size -= 64;
		}
		if (Size == 0)
			return;
		// The leftover is under 64 bytes and the buffer is empty here, so it is copied to offset
		// 0.
		SBUtils.sbMove(Chunk, Index + I, Context.Buffer, 0, Size);
		Context.BufSize = Size;
	}
	
	public static final void hashSHA1(TSHA1Context Context, byte[] Chunk, int Size)
	{
		hashSHA1(Context, Chunk, 0, Size);
	}
	
	public static final void hashSHA1(TSHA1Context Context, byte[] Chunk)
	{
		int len = ((Chunk != null) ? Chunk.length : 0);
		hashSHA1(Context, Chunk, len);
	}
	
	public static final TMessageDigest160 hashSHA1(byte[] Buffer, int Size)
	{
		TMessageDigest160 Result = new TMessageDigest160();
		TSHA1Context Ctx = new TSHA1Context();
		initializeSHA1(Ctx);
		hashSHA1(Ctx, Buffer, Size);
		Result = finalizeSHA1(Ctx);
		return Result;
	}
	
	public static final TMessageDigest160 hashSHA1(byte[] Buffer)
	{
		int len = ((Buffer != null) ? Buffer.length : 0);
		TMessageDigest160 Result = hashSHA1(Buffer, len);
		return Result;
	}
	
	/**
	 * Chunk must hold at least 80 words, because indexes 0 to 79 are read directly without
	 * expansion. A to E are one-element arrays that act as in/out chaining values.
	 */
	public static final void internalSHA1(int[] Chunk, int[] A, int[] B, int[] C, int[] D, int[] E)
	{
		int SA;
		int SB;
		int SC;
		int SD;
		int SE;
		int T;
		int I1;
		SBUtils.intCheckB();
		SA = A[0];
		SB = B[0];
		SC = C[0];
		SD = D[0];
		SE = E[0];
		I1 = 0;
		I1--;
		do
		{
			I1++;
			T = (A[0] << 5 | A[0] >>> 27) + E[0] + Chunk[I1] + (D[0] & ~B[0] | C[0] & B[0]) + 0x5A827999;
			E[0] = D[0];
			D[0] = C[0];
			C[0] = B[0] << 30 | B[0] >>> 2;
			B[0] = A[0];
			A[0] = T;
		}
		while (I1 < 19);
		I1 = 20;
		I1--;
		do
		{
			I1++;
			T = (A[0] << 5 | A[0] >>> 27) + E[0] + Chunk[I1] + (C[0] ^ B[0] ^ D[0]) + 0x6ED9EBA1;
			E[0] = D[0];
			D[0] = C[0];
			C[0] = B[0] << 30 | B[0] >>> 2;
			B[0] = A[0];
			A[0] = T;
		}
		while (I1 < 39);
		I1 = 40;
		I1--;
		do
		{
			I1++;
			T = (A[0] << 5 | A[0] >>> 27) + E[0] + Chunk[I1] + (D[0] & C[0] | B[0] & D[0] | B[0] & C[0]) + 0x8F1BBCDC;
			E[0] = D[0];
			D[0] = C[0];
			C[0] = B[0] << 30 | B[0] >>> 2;
			B[0] = A[0];
			A[0] = T;
		}
		while (I1 < 59);
		I1 = 60;
		I1--;
		do
		{
			I1++;
			T = (A[0] << 5 | A[0] >>> 27) + E[0] + Chunk[I1] + (D[0] ^ (C[0] ^ B[0])) + 0xCA62C1D6;
			E[0] = D[0];
			D[0] = C[0];
			C[0] = B[0] << 30 | B[0] >>> 2;
			B[0] = A[0];
			A[0] = T;
		}
		while (I1 < 79);
		// The saved entry values are added back with 32-bit wraparound to form the new chaining
		// state.
		A[0] += SA;
		B[0] += SB;
		C[0] += SC;
		D[0] += SD;
		E[0] += SE;
	}
	
	public static final TMessageDigest160 finalizeSHA1(TSHA1Context Context)
	{
		byte[] Tail;
		int ToAdd;
		int ToDo;
		long Count;
		int Temp;
		TMessageDigest160 Result = new TMessageDigest160();
		Tail = new byte[0];
		SBUtils.intCheckA();
		Tail = (byte[]) system.fpc_setlength_dynarr_generic(Tail, new byte[128], false, true);
		SBUtils.zeroMemory(Tail);
		// Converts bytes to bits. Example: 3 bytes gives 24.
		Count = Context.Size << 3;
		// Chooses where the 8-byte length goes. If BufSize is 10, ToAdd is 46, the length fills
		// bytes 56 to 63 and one block results. If BufSize is 60, ToAdd is 60, the length fills
		// bytes 120 to 127 and two blocks result.
		if (56 - Context.BufSize > 0)
			ToAdd = 56 - Context.BufSize;
		else
			ToAdd = 120 - Context.BufSize;
		if (Context.BufSize != 0)
			SBUtils.sbMove(Context.Buffer, 0, Tail, 0, Context.BufSize);
		// The 64-bit bit count is written big-endian, high word first.
		Temp = (int)(Count >>> 32);
		Tail[ToAdd + Context.BufSize] = ((byte)(Temp >>> 24 & 0xFF));
		Tail[ToAdd + Context.BufSize + 1] = ((byte)(Temp >>> 16 & 0xFF & 0xFF));
		Tail[ToAdd + Context.BufSize + 2] = ((byte)(Temp >>> 8 & 0xFF & 0xFF));
		Tail[ToAdd + Context.BufSize + 3] = ((byte)(Temp & 0xFF & 0xFF));
		Temp = (int)Count;
		Tail[ToAdd + Context.BufSize + 4] = ((byte)(Temp >>> 24 & 0xFF));
		Tail[ToAdd + Context.BufSize + 5] = ((byte)(Temp >>> 16 & 0xFF & 0xFF));
		Tail[ToAdd + Context.BufSize + 6] = ((byte)(Temp >>> 8 & 0xFF & 0xFF));
		Tail[ToAdd + Context.BufSize + 7] = ((byte)(Temp & 0xFF & 0xFF));
		// The marker byte sits directly after the copied data. Tail was zeroed, so the gap up to
		// the length is already zero.
		Tail[Context.BufSize] = -128;
		ToDo = ToAdd + Context.BufSize + 8;
		//first block
		processBlockSHA1(Tail, 0, Context);
		if (ToDo > 64)
			processBlockSHA1(Tail, 64, Context);
		// Reverses the byte order of each word. Example: 0x01234567 becomes 0x67452301.
		Result.A = (Context.A & 0xFF000000) >>> 24 | (Context.A & 0xFF0000) >>> 8 | (Context.A & 0xFF) << 24 | (Context.A & 0xFF00) << 8;
		Result.B = (Context.B & 0xFF000000) >>> 24 | (Context.B & 0xFF0000) >>> 8 | (Context.B & 0xFF) << 24 | (Context.B & 0xFF00) << 8;
		Result.C = (Context.C & 0xFF000000) >>> 24 | (Context.C & 0xFF0000) >>> 8 | (Context.C & 0xFF) << 24 | (Context.C & 0xFF00) << 8;
		Result.D = (Context.D & 0xFF000000) >>> 24 | (Context.D & 0xFF0000) >>> 8 | (Context.D & 0xFF) << 24 | (Context.D & 0xFF00) << 8;
		Result.E = (Context.E & 0xFF000000) >>> 24 | (Context.E & 0xFF0000) >>> 8 | (Context.E & 0xFF) << 24 | (Context.E & 0xFF00) << 8;
		return Result;
	}
	
	/**
	 * Chunk must hold 64 bytes from Index. Context.LChunk is scratch space that needs at least 80
	 * entries and is overwritten on every call.
	 */
	static final void processBlockSHA1(byte[] Chunk, int Index, TSHA1Context Context)
	{
		int A;
		int B;
		int C;
		int D;
		int E;
		int T;
		int I1;
		SBUtils.intCheckB();
		A = Context.A;
		B = Context.B;
		C = Context.C;
		D = Context.D;
		E = Context.E;
		I1 = 0;
		I1--;
		do
		{
			I1++;
			// Packs 4 bytes big-endian into a word. The loop begins at I1 = -1 so that its first
			// pass handles index 0.
			Context.LChunk[I1] = (Chunk[Index + (I1 << 2) + 1] & 0xFF) << 16 ^ ((Chunk[Index + (I1 << 2)] & 0xFF) << 24) ^ (Chunk[Index + (I1 << 2) + 2] & 0xFF) << 8 ^ (Chunk[Index + (I1 << 2) + 3] & 0xFF);
		}
		while (I1 < 15);
		I1 = 16;
		I1--;
		do
		{
			I1++;
			// Expands words 16 to 79 from earlier ones, then rotates the result left by one bit.
			T = Context.LChunk[I1 - 8] ^ Context.LChunk[I1 - 3] ^ Context.LChunk[I1 - 14] ^ Context.LChunk[I1 - 16];
			Context.LChunk[I1] = T << 1 ^ T >>> 31;
		}
		while (I1 < 79);
		I1 = 0;
		I1--;
		do
		{
			I1++;
			T = (A << 5 | A >>> 27) + E + Context.LChunk[I1] + (C & B | D & ~B) + 0x5A827999;
			E = D;
			D = C;
			C = B << 30 | B >>> 2;
			B = A;
			A = T;
		}
		while (I1 < 19);
		I1 = 20;
		I1--;
		do
		{
			I1++;
			T = (A << 5 | A >>> 27) + E + Context.LChunk[I1] + (D ^ (C ^ B)) + 0x6ED9EBA1;
			E = D;
			D = C;
			C = B << 30 | B >>> 2;
			B = A;
			A = T;
		}
		while (I1 < 39);
		I1 = 40;
		I1--;
		do
		{
			I1++;
			T = (A << 5 | A >>> 27) + E + Context.LChunk[I1] + (D & C | D & B | C & B) + 0x8F1BBCDC;
			E = D;
			D = C;
			C = B << 30 | B >>> 2;
			B = A;
			A = T;
		}
		while (I1 < 59);
		I1 = 60;
		I1--;
		do
		{
			I1++;
			T = (A << 5 | A >>> 27) + E + Context.LChunk[I1] + (D ^ (C ^ B)) + 0xCA62C1D6;
			E = D;
			D = C;
			C = B << 30 | B >>> 2;
			B = A;
			A = T;
		}
		while (I1 < 79);
		// Feed-forward: the round output is added to the previous state modulo 2^32.
		Context.A += A;
		Context.B += B;
		Context.C += C;
		Context.D += D;
		Context.E += E;
	}
	
}
