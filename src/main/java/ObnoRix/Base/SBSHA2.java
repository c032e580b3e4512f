/*
 * Computes SHA-224, SHA-256, SHA-384 and SHA-512 digests, either in one call or step by step
 * through a context the caller holds. The step-by-step path is initialize, then any number of hash
 * calls, then one finalize. Initialize sets the eight chaining words and empties the context's
 * block buffer. Hash sends whole blocks to the block function and keeps the leftover bytes in
 * Context.Buffer. Finalize pads that leftover with a 0x80 marker and the bit count, then packs the
 * chaining words into a digest object. SHA-224 and SHA-384 reuse the SHA-256 and SHA-512 code,
 * with their own starting words and fewer output words.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * All members are static, so the state of each message lives only in the TSHA256Context or
 * TSHA512Context passed in; the two round-constant tables are the only data shared across calls.
 */
public final class SBSHA2
{

	/**
	 * Compresses one 64-byte block starting at Buf[StartIndex] into the eight chaining words of
	 * Context. Schedule is a 64-entry scratch array supplied by the caller, so a run of blocks
	 * reuses one array; its earlier contents are fully overwritten before they are read.
	 */
	final static void blockSHA256( byte[] Buf, int StartIndex, TSHA256Context Context, int[] Schedule)
	{
		int T1 = 0;
		int T2 = 0;
		int idx;
		int A = 0;
		int B = 0;
		int C = 0;
		int D = 0;
		int E = 0;
		int F = 0;
		int G= 0;
		int H = 0;
		// Starting idx at -1 lets the pre-incremented do-while cover indices 0 through 15
		// inclusive; the same pattern recurs below.
		idx = 0;
		idx--;
		do
		{
			idx++;
			// Word idx comes from the four bytes at StartIndex + idx*4, so Buf must hold at least
			// 64 bytes from StartIndex.
			Schedule[idx] = SBUtils.swapUInt32(Buf, StartIndex + (idx << 2));
		}
		while(!(idx == 15));
		// Expands the schedule from 16 to 64 words; each new word depends only on words already
		// filled, so the loop must run in ascending order.
		idx = 16;
		idx--;
		do
		{
			idx++;
			// message schedule: sigma1(W[t-2]) + W[t-7] + sigma0(W[t-15]) + W[t-16]
			T1 = ((Schedule[idx - 2] >>> 17 | Schedule[idx - 2] << 15) ^ (Schedule[idx - 2] >>> 19 | Schedule[idx - 2] << 13) ^ (Schedule[idx - 2] >>> 10)) + Schedule[idx - 7];
			// The unsigned shift >>> keeps the sign bit from smearing into rotated words, and int
			// addition wraps mod 2^32 as the algorithm requires.
			T2 = ((Schedule[idx - 15] >>> 7 | Schedule[idx - 15] << 25) ^ (Schedule[idx - 15] >>> 18 | Schedule[idx - 15] << 14) ^ (Schedule[idx - 15] >>> 3)) + Schedule[idx - 16];
			Schedule[idx] = T1 + T2;
		}
		while(!(idx == 63));
		// The rounds work on local copies so the context keeps the values from before the block,
		// which the feed-forward at the end adds back.
		A = Context.A;
		B = Context.B;
		C = Context.C;
		D = Context.D;
		E = Context.E;
		F = Context.F;
		G = Context.G;
		H = Context.H;
		idx = 0;
		idx--;
		do
		{
			idx++;
			// T1 adds H, the rotations of E (Sigma1) and the choose function, where E selects bits
			// from F where set and from G where clear.
			T1 = H + ((E >>> 6 | E << 26) ^ (E >>> 11 | E << 21) ^ (E >>> 25 | E << 7)) + ((E & F) ^ (~E & G));
			T1 += SHA256K[idx];
			T1 += Schedule[idx];
			// T2 is the rotations of A (Sigma0) plus the majority of A, B and C, taken bit by bit.
			T2 = ((A >>> 2 | A << 30) ^ (A >>> 13 | A << 19) ^ (A >>> 22 | A << 10)) + ((A & B) ^ (A & C) ^ (B & C));
			// Each register takes the old value of its neighbour, so the assignments must run from
			// H up to A; reversing them would copy one value down the whole chain.
			H = G;
			G = F;
			F = E;
			E = D + T1;
			D = C;
			C = B;
			B = A;
			A = T1 + T2;
		}
		while(!(idx == 63));
		// Feed-forward: adding the round output to the values from before the block, wrapping mod
		// 2^32, produces the new chaining state.
		Context.A += A;
		Context.B += B;
		Context.C += C;
		Context.D += D;
		Context.E += E;
		Context.F += F;
		Context.G += G;
		Context.H += H;
	}

	/**
	 * Resets a context for SHA-224: byte count and buffer fill go to zero, and the eight chaining
	 * words get the SHA-224 starting values.
	 */
	final public static void initializeSHA224( TSHA256Context Context)
	{

		Context.Size = 0;
		// An existing 64-byte buffer is zeroed and reused; any other length, including null, is
		// set to 64 bytes through the runtime helper.
		if ((Context.Buffer != null ? Context.Buffer.length : 0) == 64) {
			SBUtils.zeroMemory(Context.Buffer);
		} else {
			Context.Buffer = (byte[])system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[64],false,true);
		}

		Context.BufSize = 0;

		// Java has no unsigned int, so starting words above 0x7FFFFFFF appear as negative literals
		// with the same 32 bits.
		Context.A = - 1056596264;
		Context.B = 914150663;
		Context.C = 812702999;
		Context.D = - 150054599;
		Context.E = - 4191439;
		Context.F = 1750603025;
		Context.G = 1694076839;
		Context.H = - 1090891868;
	}

	/**
	 * SHA-224 takes in data exactly as SHA-256 does; only the starting words and the output width
	 * differ.
	 */
	public static final void hashSHA224( TSHA256Context Context, byte[] Chunk, int StartIndex, int Size)
	{
		hashSHA256(Context, Chunk, StartIndex, Size);
	}

	/**
	 * One-shot form: a fresh context runs initialize, a single hash over Size bytes from
	 * StartIndex, and finalize.
	 */
	public final static TMessageDigest224 hashSHA224(byte[] Buffer, int StartIndex, int Size)
	{
		TMessageDigest224 result = new TMessageDigest224();
		TSHA256Context Ctx = new TSHA256Context();

		initializeSHA224(Ctx);
		hashSHA224(Ctx, Buffer, StartIndex, Size);
		result = finalizeSHA224(Ctx);
		return result;
	}

	/**
	 * Runs the full SHA-256 finalization on the SHA-224 state, then keeps the first seven of the
	 * eight words.
	 */
	public static final TMessageDigest224 finalizeSHA224( TSHA256Context Context)
	{
		TMessageDigest224 result = new TMessageDigest224();
		result = shaDigest256To224(finalizeSHA256(Context));
		return result;
	}

	/**
	 * Same reset as initializeSHA224, but it loads the SHA-256 starting words.
	 */
	public final static void initializeSHA256( TSHA256Context Context)
	{

		Context.Size = 0;
		if ((Context.Buffer != null ? Context.Buffer.length : 0) == 64) {
			SBUtils.zeroMemory(Context.Buffer);
		} else {
			Context.Buffer = (byte[])system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[64],false,true);
		}

		Context.BufSize = 0;

		Context.A = 1779033703;
		Context.B = - 1150833019;
		Context.C = 1013904242;
		Context.D = - 1521486534;
		Context.E = 1359893119;
		Context.F = - 1694144372;
		Context.G = 528734635;
		Context.H = 1541459225;
	}

	/**
	 * Adds Size bytes from Chunk[StartIndex] to the running hash. Bytes left from earlier calls
	 * are completed into a block first. Whole 64-byte blocks are then compressed directly from
	 * Chunk, and fewer than 64 trailing bytes are kept in Context.Buffer for the next call or for
	 * finalize.
	 */
	final public static void hashSHA256( TSHA256Context Context, byte[] Chunk, int StartIndex, int Size)
	{
		int[] Schedule = new int[64];
		int Needed = 0;
		// Empty input changes nothing, not even the byte count.
		if (Size == 0)
		{
			return;
		}
		// Size is read as an unsigned 32-bit count and added to the 64-bit running byte total that
		// finalize turns into the length field.
		Context.Size += (long)Size & 0xFFFFFFFFl;
		// unsigned comparisons via sign-bit flip
		if (((int)Context.BufSize ^ 0x80000000) > (0 ^ 0x80000000))
		{
			// Needed is how many bytes complete the partly filled block.
			Needed = 64 - (int)Context.BufSize;
			// If the new data cannot complete the block, it is only appended; for example, BufSize
			// 10 and Size 20 give Needed 54, so BufSize becomes 30 and nothing is compressed.
			if (((int)Size ^ 0x80000000) < ((int)Needed ^ 0x80000000))
			{
				SBUtils.sbMove( Chunk, StartIndex, Context.Buffer, Context.BufSize, Size);
				Context.BufSize += Size;
				return;
			}
			// Otherwise the buffer is topped up to 64 bytes and compressed, and the consumed
			// Needed bytes are skipped in Chunk.
			SBUtils.sbMove( Chunk, StartIndex, Context.Buffer, Context.BufSize, Needed);
			blockSHA256( Context.Buffer, 0, Context, Schedule);
			Context.BufSize = 0;
			StartIndex= StartIndex + Needed;
			Size -= Needed;
		}
		// -2147483584 is 64 with its sign bit flipped, so the loop runs while Size is at least 64
		// as an unsigned value; for example, Size 150 with an empty buffer compresses blocks at
		// offsets 0 and 64 and leaves 22 bytes.
		while(((int)Size ^ 0x80000000) >= -2147483584)
		{
			blockSHA256( Chunk, StartIndex, Context, Schedule);
			StartIndex= StartIndex + 64;
			Size -= 64;
		}
		// The remainder, 0 to 63 bytes, goes to the start of the buffer, which is empty at this
		// point, either because BufSize was 0 or because the block was just flushed.
		Context.BufSize = Size;
		SBUtils.sbMove( Chunk, StartIndex, Context.Buffer, 0, Size);
	}

	/**
	 * One-shot SHA-256 over Size bytes of Buffer from StartIndex, using its own fresh context.
	 */
	public final static TMessageDigest256 hashSHA256(byte[] Buffer, int StartIndex, int Size)
	{
		TMessageDigest256 result = new TMessageDigest256();
		TSHA256Context Ctx = new TSHA256Context();

		initializeSHA256(Ctx);
		hashSHA256(Ctx, Buffer, StartIndex, Size);
		result = finalizeSHA256(Ctx);
		return result;
	}

	/**
	 * Pads the buffered tail, compresses one or two final blocks and returns the eight chaining
	 * words as a digest. The context's words are advanced and not reset, so the context needs a
	 * new initialize before it hashes another message.
	 */
	public static final TMessageDigest256 finalizeSHA256( TSHA256Context Context)
	{
		TMessageDigest256 result = new TMessageDigest256();
		byte[] Tail;
		byte[] SrcP;
		int ToAdd = 0;
		int ToDo = 0;
		int Temp = 0;
		long Count = 0l;
		short idx = 0;
		int[] Schedule = new int[64];
		Tail = new byte[0];
		SrcP = new byte[0];
		// Tail holds up to two padded blocks; it is zeroed because zero is the padding fill
		// between the 0x80 marker and the length.
		Tail = (byte[])system.fpc_setlength_dynarr_generic(Tail, new byte[128],false,true);
		SBUtils.zeroMemory(Tail);
		SrcP = (byte[])system.fpc_setlength_dynarr_generic(SrcP, new byte[4],false,true);
		// The byte total times 8 gives the message length in bits, which the padding stores as a
		// 64-bit big-endian field.
		Count = Context.Size << 3;
		// ToAdd places the length field so the padded data ends on a block boundary: BufSize 20
		// gives ToAdd 36 and a 64-byte tail; BufSize 56 or more, for example 60, gives 120-60 = 60
		// and a 128-byte tail.
		if (56 - (int)Context.BufSize > 0)
		{
			ToAdd = 56 - (int)Context.BufSize;
		}
		else
		{
			ToAdd = 120 - (int)Context.BufSize;
		}
		// Copies the leftover message bytes to the front of Tail.
		if (((int)Context.BufSize ^ 0x80000000) > (0 ^ 0x80000000))
		{
			SBUtils.sbMove(Context.Buffer, 0, Tail, 0, Context.BufSize);
		}
		// Upper 32 bits of the bit count, split into SrcP with the least significant byte in
		// SrcP[0].
		Temp = (int)(Count >>> 32) ;
		SrcP[3] = (byte)((Temp >>> 24) & 0xFF);
		SrcP[2] = (byte)(((Temp >>> 16) & 0xFF) & 0xFF);
		SrcP[1] = (byte)(((Temp >>> 8) & 0xFF) & 0xFF);
		SrcP[0] = (byte)((Temp & 0xFF) & 0xFF);
		// Masking with 0xFF turns -1 into 255, and the first increment wraps it back to 0, so the
		// loop covers 0 through 3.
		idx = 0;
		idx = (short)(idx - 1 & 0xFF);
		do
		{
			idx = (short)(idx + 1 & 0xFF);
			// Writing SrcP[3 - idx] at ascending positions puts the most significant byte first,
			// giving big-endian order.
			Tail[idx + ToAdd + Context.BufSize] = (byte)(SrcP[3 - idx] & 0xFF);
		}
		while (!(idx == 3));
		// The lower 32 bits of the count follow in the next four bytes, completing the 8-byte
		// field.
		Temp = (int)Count ;
		SrcP[3] = (byte)((Temp >>> 24) & 0xFF);
		SrcP[2] = (byte)(((Temp >>> 16) & 0xFF) & 0xFF);
		SrcP[1] = (byte)(((Temp >>> 8) & 0xFF) & 0xFF);
		SrcP[0] = (byte)((Temp & 0xFF) & 0xFF);
		idx = 0;
		idx = (short)(idx - 1 & 0xFF);
		do
		{
			idx = (short)(idx + 1 & 0xFF);
			Tail[idx + ToAdd + Context.BufSize + 4] = (byte)(SrcP[3 - idx] & 0xFF);
		}
		while (!(idx == 3));
		// The 0x80 marker sits right after the data; because ToAdd is at least 1, it never
		// overlaps the length field.
		Tail[Context.BufSize] = (byte)0x80;
		ToDo = ToAdd + Context.BufSize + 8;
		blockSHA256( Tail, 0, Context, Schedule);
		// The second block is compressed only when the padding spilled into 128 bytes.
		if (((int)ToDo ^ 0x80000000) > (64 ^ 0x80000000))
		{
			blockSHA256( Tail, 64, Context, Schedule);
		}
		// SrcP is reused to split each chaining word into bytes, least significant byte first.
		SrcP[3] = (byte)((Context.A >>> 24) & 0xFF);
		SrcP[2] = (byte)(((Context.A >>> 16) & 0xFF) & 0xFF);
		SrcP[1] = (byte)(((Context.A >>> 8) & 0xFF) & 0xFF);
		SrcP[0] = (byte)((Context.A & 0xFF) & 0xFF);
		// Reassembling with SrcP[0] as the top byte gives the byte-reversed word; for example,
		// Context.A 0x11223344 gives SrcP {44,33,22,11} and A1 0x44332211. The seven blocks below
		// do the same for the other words.
		result.A1 = ((SrcP[1] & 0xFF) << 16) | ((SrcP[0] & 0xFF) << 24) | ((SrcP[2] & 0xFF) << 8) | (SrcP[3] & 0xFF);
		SrcP[3] = (byte)((Context.B >>> 24) & 0xFF);
		SrcP[2] = (byte)(((Context.B >>> 16) & 0xFF) & 0xFF);
		SrcP[1] = (byte)(((Context.B >>> 8) & 0xFF) & 0xFF);
		SrcP[0] = (byte)((Context.B & 0xFF) & 0xFF);
		result.B1 = ((SrcP[1] & 0xFF) << 16) | ((SrcP[0] & 0xFF) << 24) | ((SrcP[2] & 0xFF) << 8) | (SrcP[3] & 0xFF);
		SrcP[3] = (byte)((Context.C >>> 24) & 0xFF);
		SrcP[2] = (byte)(((Context.C >>> 16) & 0xFF) & 0xFF);
		SrcP[1] = (byte)(((Context.C >>> 8) & 0xFF) & 0xFF);
		SrcP[0] = (byte)((Context.C & 0xFF) & 0xFF);
		result.C1 = ((SrcP[1] & 0xFF) << 16) | ((SrcP[0] & 0xFF) << 24) | ((SrcP[2] & 0xFF) << 8) | (SrcP[3] & 0xFF);
		SrcP[3] = (byte)((Context.D >>> 24) & 0xFF);
		SrcP[2] = (byte)(((Context.D >>> 16) & 0xFF) & 0xFF);
		SrcP[1] = (byte)(((Context.D >>> 8) & 0xFF) & 0xFF);
		SrcP[0] = (byte)((Context.D & 0xFF) & 0xFF);
		result.D1 = ((SrcP[1] & 0xFF) << 16) | ((SrcP[0] & 0xFF) << 24) | ((SrcP[2] & 0xFF) << 8) | (SrcP[3] & 0xFF);
		SrcP[3] = (byte)((Context.E >>> 24) & 0xFF);
		SrcP[2] = (byte)(((Context.E >>> 16) & 0xFF) & 0xFF);
		SrcP[1] = (byte)(((Context.E >>> 8) & 0xFF) & 0xFF);
		SrcP[0] = (byte)((Context.E & 0xFF) & 0xFF);
		result.A2 = ((SrcP[1] & 0xFF) << 16) | ((SrcP[0] & 0xFF) << 24) | ((SrcP[2] & 0xFF) << 8) | (SrcP[3] & 0xFF);
		SrcP[3] = (byte)((Context.F >>> 24) & 0xFF);
		SrcP[2] = (byte)(((Context.F >>> 16) & 0xFF) & 0xFF);
		SrcP[1] = (byte)(((Context.F >>> 8) & 0xFF) & 0xFF);
		SrcP[0] = (byte)((Context.F & 0xFF) & 0xFF);
		result.B2 = ((SrcP[1] & 0xFF) << 16) | ((SrcP[0] & 0xFF) << 24) | ((SrcP[2] & 0xFF) << 8) | (SrcP[3] & 0xFF);
		SrcP[3] = (byte)((Context.G >>> 24) & 0xFF);
		SrcP[2] = (byte)(((Context.G >>> 16) & 0xFF) & 0xFF);
		SrcP[1] = (byte)(((Context.G >>> 8) & 0xFF) & 0xFF);
		SrcP[0] = (byte)((Context.G & 0xFF) & 0xFF);
		result.C2 = ((SrcP[1] & 0xFF) << 16) | ((SrcP[0] & 0xFF) << 24) | ((SrcP[2] & 0xFF) << 8) | (SrcP[3] & 0xFF);
		SrcP[3] = (byte)((Context.H >>> 24) & 0xFF);
		SrcP[2] = (byte)(((Context.H >>> 16) & 0xFF) & 0xFF);
		SrcP[1] = (byte)(((Context.H >>> 8) & 0xFF) & 0xFF);
		SrcP[0] = (byte)((Context.H & 0xFF) & 0xFF);
		result.D2 = ((SrcP[1] & 0xFF) << 16) | ((SrcP[0] & 0xFF) << 24) | ((SrcP[2] & 0xFF) << 8) | (SrcP[3] & 0xFF);
		return result;
	}

	/**
	 * Resets a 512-family context for SHA-384, with a 128-byte buffer and the SHA-384 starting
	 * words as signed longs.
	 */
	final public static void initializeSHA384( TSHA512Context Context)
	{
		Context.Size = 0;
		if ((Context.Buffer != null ? Context.Buffer.length : 0) == 128) {
			SBUtils.zeroMemory(Context.Buffer);
		} else {
			Context.Buffer = (byte[])system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[128],false,true);
		}

		Context.BufSize = 0;
		Context.A = -3766243637369397544L;
		Context.B = 7105036623409894663L;
		Context.C = -7973340178411365097L;
		Context.D = 1526699215303891257L;
		Context.E = 7436329637833083697L;
		Context.F = -8163818279084223215L;
		Context.G = -2662702644619276377L;
		Context.H = 5167115440072839076L;
	}

	/**
	 * SHA-384 takes in data exactly as SHA-512 does.
	 */
	public final static void hashSHA384( TSHA512Context Context, byte[] Chunk, int StartIndex, int Size)
	{
		hashSHA512(Context, Chunk, StartIndex, Size);
	}

	/**
	 * One-shot SHA-384 using a fresh context.
	 */
	public final static TMessageDigest384 hashSHA384(byte[] Buffer, int StartIndex, int Size)
	{
		TMessageDigest384 result = new TMessageDigest384();
		TSHA512Context Ctx = new TSHA512Context();
		initializeSHA384(Ctx);
		hashSHA384(Ctx, Buffer, StartIndex, Size);
		result = finalizeSHA384(Ctx);
		return result;
	}

	/**
	 * Runs the full SHA-512 finalization and keeps its first six words, A1 through B2, dropping C2
	 * and D2.
	 */
	public final static TMessageDigest384 finalizeSHA384( TSHA512Context Context)
	{
		TMessageDigest384 result = new TMessageDigest384();
		TMessageDigest512 Digest = new TMessageDigest512();
		Digest = finalizeSHA512(Context);
		result.A = Digest.A1;
		result.B = Digest.B1;
		result.C = Digest.C1;
		result.D = Digest.D1;
		result.E = Digest.A2;
		result.F = Digest.B2;
		return result;
	}

     /**
      * Resets a context for SHA-512; the buffer is reused when it is already 128 bytes, otherwise
      * it is resized.
      */
     public static final void initializeSHA512(TSHA512Context Context)
	 {
		 Context.Size = 0;
		if ((Context.Buffer != null ? Context.Buffer.length : 0) == 128) {
			SBUtils.zeroMemory(Context.Buffer);
		} else {
			Context.Buffer = (byte[])system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[128],false,true);
		}

		 Context.BufSize = 0;
		 Context.A = 7640891576956012808L;
		 Context.B = -4942790177534073029L;
		 Context.C = 4354685564936845355L;
		 Context.D = -6534734903238641935L;
		 Context.E = 5840696475078001361L;
		 Context.F = -7276294671716946913L;
		 Context.G = 2270897969802886507L;
		 Context.H = 6620516959819538809L;
	 }

     /**
      * Same flow as hashSHA256, with 128-byte blocks and an 80-entry schedule.
      */
     public static final void hashSHA512(TSHA512Context Context, byte[] Chunk, int StartIndex, int Size)
	 {
		 long[] Schedule = new long[80];
		 int Needed = 0;
		 if (Size == 0)
		 {
			 return;
		 }
		 // As in the 256 path, Size counts as unsigned and the total is kept in bytes.
		 Context.Size += (long)Size & 0xFFFFFFFFl;
		 if (((int)Context.BufSize ^ 0x80000000) > (0 ^ 0x80000000))
		 {
			 Needed = 128 - (int)Context.BufSize;
			 // Data that does not fill the pending block is only buffered; for example, BufSize
			 // 100 and Size 20 give Needed 28, so BufSize becomes 120.
			 if (((int)Size ^ 0x80000000) < ((int)Needed ^ 0x80000000))
			 {
				SBUtils.sbMove(Chunk, StartIndex, Context.Buffer, Context.BufSize, Size);
				 Context.BufSize += (int)Size;
				 return;
			 }
			 SBUtils.sbMove(Chunk, StartIndex, Context.Buffer, Context.BufSize, Needed);
			 blockSHA512(Context.Buffer, 0, Context, Schedule);
			 Context.BufSize = 0;
			 StartIndex=StartIndex + Needed;
			Size -= Needed;
		 }
		 // -2147483520 is 128 with its sign bit flipped, so the loop runs while unsigned Size is
		 // at least 128.
		 while(((int)Size ^ 0x80000000) >= -2147483520)
		 {
			 blockSHA512(Chunk, StartIndex, Context, Schedule);
			 StartIndex = StartIndex +  128;
			 Size -= 128;
		 }
		 // The remainder of 0 to 127 bytes waits at the start of the buffer.
		 Context.BufSize = Size;
		 SBUtils.sbMove( Chunk, StartIndex, Context.Buffer, 0, Size);
	 }

	 /**
	  * One-shot SHA-512 using a fresh context.
	  */
	 public static final TMessageDigest512 hashSHA512(byte[] Buffer, int StartIndex, int Size)
	 {
		 TMessageDigest512 result = new TMessageDigest512();
		 TSHA512Context Ctx = new TSHA512Context();
		 initializeSHA512(Ctx);
		 hashSHA512(Ctx, Buffer, StartIndex, Size);
		 result = finalizeSHA512(Ctx);
		 return result;
	 }

	 /**
	  * SHA-512 version of finalizeSHA256: a 16-byte length field, 128-byte blocks and 64-bit
	  * output words. The context is left advanced, so it needs a new initialize before reuse.
	  */
	 public static final TMessageDigest512 finalizeSHA512( TSHA512Context Context)
	 {
		 TMessageDigest512 result = new TMessageDigest512();
		 byte[] Tail;
		 byte[] SrcP;
		 int ToAdd = 0;
		 int ToDo = 0;
		 long Temp = 0L;
		 long Count = 0L;
		 short idx = 0;
		 long[] Schedule = new long[80];
		 Tail = new byte[0];
		 SrcP = new byte[0];
		 // Tail of 256 zero bytes, enough for two padded 128-byte blocks.
		 Tail = (byte[])system.fpc_setlength_dynarr_generic(Tail, new byte[256],false,true);
		 SBUtils.zeroMemory(Tail);
		 SrcP = (byte[])system.fpc_setlength_dynarr_generic(SrcP, new byte[16],false,true);
		 Count = Context.Size << 3;
		 // BufSize 100 gives ToAdd 12 and a 128-byte tail; BufSize 112 gives 240-112 = 128 and a
		 // 256-byte tail.
		 if (112 - (int)Context.BufSize > 0)
		 {
			 ToAdd = 112 - (int)Context.BufSize;
		 }
		 else
		 {
			 ToAdd = 240 - (int)Context.BufSize;
		 }
		 if (((int)Context.BufSize ^ 0x80000000) > (0 ^ 0x80000000))
		 {
			 SBUtils.sbMove(Context.Buffer, 0, Tail, 0, Context.BufSize);
		 }
		 // The bit count fills only the lower 8 bytes of the 16-byte length field; the upper 8
		 // stay zero from the zeroed Tail.
		 Temp = Count;
		 SrcP[7] = (byte)(((int)(Temp >>> 56)) & 0xFF);
		 SrcP[6] = (byte)((((int)(Temp >>> 48)) & 0xFF) & 0xFF);
		 SrcP[5] = (byte)((((int)(Temp >>> 40)) & 0xFF) & 0xFF);
		 SrcP[4] = (byte)((((int)(Temp >>> 32)) & 0xFF) & 0xFF);
		 SrcP[3] = (byte)((((int)(Temp >>> 24)) & 0xFF) & 0xFF);
		 SrcP[2] = (byte)((((int)(Temp >>> 16)) & 0xFF) & 0xFF);
		 SrcP[1] = (byte)((((int)(Temp >>> 8)) & 0xFF) & 0xFF);
		 SrcP[0] = (byte)(((int)Temp & 0xFF) & 0xFF);
		 // Same wrap-around start as in finalizeSHA256; this loop covers 0 through 7.
		 idx = 0;
		 idx = (short)(idx - 1 & 0xFF);
		 do
		 {
			 idx = (short)(idx + 1 & 0xFF);
			 // The +8 skips the zero upper half of the length field, and SrcP[7 - idx] writes the
			 // most significant byte first.
			 Tail[idx + ToAdd + (int)Context.BufSize + 8] = (byte)(SrcP[7 - idx] & 0xFF);
		 }
		 while (!(idx == 7));
		 // The marker directly follows the data; ToAdd is at least 1, so it cannot collide with
		 // the length field.
		 Tail[Context.BufSize] = (byte)0x80;
		 ToDo = ToAdd + (int)Context.BufSize + 16;
		 blockSHA512(Tail, 0, Context, Schedule);
		 if (((int)ToDo ^ 0x80000000) > (128 ^ 0x80000000))
		 {
		 	blockSHA512(Tail, 128, Context, Schedule);
		 }
		 SrcP[7] = (byte)(((int)(Context.A >>> 56)) & 0xFF);
		 SrcP[6] = (byte)((((int)(Context.A >>> 48)) & 0xFF) & 0xFF);
		 SrcP[5] = (byte)((((int)(Context.A >>> 40)) & 0xFF) & 0xFF);
		 SrcP[4] = (byte)((((int)(Context.A >>> 32)) & 0xFF) & 0xFF);
		 SrcP[3] = (byte)((((int)(Context.A >>> 24)) & 0xFF) & 0xFF);
		 SrcP[2] = (byte)((((int)(Context.A >>> 16)) & 0xFF) & 0xFF);
		 SrcP[1] = (byte)((((int)(Context.A >>> 8)) & 0xFF) & 0xFF);
		 SrcP[0] = (byte)(((int)Context.A & 0xFF) & 0xFF);
		 // Same byte reversal as the 256 path, over eight bytes: SrcP[0], the lowest byte of
		 // Context.A, becomes the top byte of A1.
		 result.A1 = (((long)(SrcP[1] & 0xFF)) << 48) | (((long)(SrcP[0] & 0xFF)) << 56) | (((long)(SrcP[2] & 0xFF)) << 40) | (((long)(SrcP[3] & 0xFF)) << 32) | (((long)(SrcP[4] & 0xFF)) << 24) | (((long)(SrcP[5] & 0xFF)) << 16) | (((long)(SrcP[6] & 0xFF)) << 8) | ((long)(SrcP[7] & 0xFF));
		 SrcP[7] = (byte)(((int)(Context.B >>> 56)) & 0xFF);
		 SrcP[6] = (byte)((((int)(Context.B >>> 48)) & 0xFF) & 0xFF);
		 SrcP[5] = (byte)((((int)(Context.B >>> 40)) & 0xFF) & 0xFF);
		 SrcP[4] = (byte)((((int)(Context.B >>> 32)) & 0xFF) & 0xFF);
		 SrcP[3] = (byte)((((int)(Context.B >>> 24)) & 0xFF) & 0xFF);
		 SrcP[2] = (byte)((((int)(Context.B >>> 16)) & 0xFF) & 0xFF);
		 SrcP[1] = (byte)((((int)(Context.B >>> 8)) & 0xFF) & 0xFF);
		 SrcP[0] = (byte)(((int)Context.B & 0xFF) & 0xFF);
		 result.B1 = (((long)(SrcP[1] & 0xFF)) << 48) | (((long)(SrcP[0] & 0xFF)) << 56) | (((long)(SrcP[2] & 0xFF)) << 40) | (((long)(SrcP[3] & 0xFF)) << 32) | (((long)(SrcP[4] & 0xFF)) << 24) | (((long)(SrcP[5] & 0xFF)) << 16) | (((long)(SrcP[6] & 0xFF)) << 8) | ((long)(SrcP[7] & 0xFF));
		 SrcP[7] = (byte)(((int)(Context.C >>> 56)) & 0xFF);
		 SrcP[6] = (byte)((((int)(Context.C >>> 48)) & 0xFF) & 0xFF);
		 SrcP[5] = (byte)((((int)(Context.C >>> 40)) & 0xFF) & 0xFF);
		 SrcP[4] = (byte)((((int)(Context.C >>> 32)) & 0xFF) & 0xFF);
		 SrcP[3] = (byte)((((int)(Context.C >>> 24)) & 0xFF) & 0xFF);
		 SrcP[2] = (byte)((((int)(Context.C >>> 16)) & 0xFF) & 0xFF);
		 SrcP[1] = (byte)((((int)(Context.C >>> 8)) & 0xFF) & 0xFF);
		 SrcP[0] = (byte)(((int)Context.C & 0xFF) & 0xFF);
		 result.C1 = (((long)(SrcP[1] & 0xFF)) << 48) | (((long)(SrcP[0] & 0xFF)) << 56) | (((long)(SrcP[2] & 0xFF)) << 40) | (((long)(SrcP[3] & 0xFF)) << 32) | (((long)(SrcP[4] & 0xFF)) << 24) | (((long)(SrcP[5] & 0xFF)) << 16) | (((long)(SrcP[6] & 0xFF)) << 8) | ((long)(SrcP[7] & 0xFF));
		 SrcP[7] = (byte)(((int)(Context.D >>> 56)) & 0xFF);
		 SrcP[6] = (byte)((((int)(Context.D >>> 48)) & 0xFF) & 0xFF);
		 SrcP[5] = (byte)((((int)(Context.D >>> 40)) & 0xFF) & 0xFF);
		 SrcP[4] = (byte)((((int)(Context.D >>> 32)) & 0xFF) & 0xFF);
		 SrcP[3] = (byte)((((int)(Context.D >>> 24)) & 0xFF) & 0xFF);
		 SrcP[2] = (byte)((((int)(Context.D >>> 16)) & 0xFF) & 0xFF);
		 SrcP[1] = (byte)((((int)(Context.D >>> 8)) & 0xFF) & 0xFF);
		 SrcP[0] = (byte)(((int)Context.D & 0xFF) & 0xFF);
		 result.D1 = (((long)(SrcP[1] & 0xFF)) << 48) | (((long)(SrcP[0] & 0xFF)) << 56) | (((long)(SrcP[2] & 0xFF)) << 40) | (((long)(SrcP[3] & 0xFF)) << 32) | (((long)(SrcP[4] & 0xFF)) << 24) | (((long)(SrcP[5] & 0xFF)) << 16) | (((long)(SrcP[6] & 0xFF)) << 8) | ((long)(SrcP[7] & 0xFF));
		 SrcP[7] = (byte)(((int)(Context.E >>> 56)) & 0xFF);
		 SrcP[6] = (byte)((((int)(Context.E >>> 48)) & 0xFF) & 0xFF);
		 SrcP[5] = (byte)((((int)(Context.E >>> 40)) & 0xFF) & 0xFF);
		 SrcP[4] = (byte)((((int)(Context.E >>> 32)) & 0xFF) & 0xFF);
		 SrcP[3] = (byte)((((int)(Context.E >>> 24)) & 0xFF) & 0xFF);
		 SrcP[2] = (byte)((((int)(Context.E >>> 16)) & 0xFF) & 0xFF);
		 SrcP[1] = (byte)((((int)(Context.E >>> 8)) & 0xFF) & 0xFF);
		 SrcP[0] = (byte)(((int)Context.E & 0xFF) & 0xFF);
		 result.A2 = (((long)(SrcP[1] & 0xFF)) << 48) | (((long)(SrcP[0] & 0xFF)) << 56) | (((long)(SrcP[2] & 0xFF)) << 40) | (((long)(SrcP[3] & 0xFF)) << 32) | (((long)(SrcP[4] & 0xFF)) << 24) | (((long)(SrcP[5] & 0xFF)) << 16) | (((long)(SrcP[6] & 0xFF)) << 8) | ((long)(SrcP[7] & 0xFF));
		 SrcP[7] = (byte)(((int)(Context.F >>> 56)) & 0xFF);
		 SrcP[6] = (byte)((((int)(Context.F >>> 48)) & 0xFF) & 0xFF);
		 SrcP[5] = (byte)((((int)(Context.F >>> 40)) & 0xFF) & 0xFF);
		 SrcP[4] = (byte)((((int)(Context.F >>> 32)) & 0xFF) & 0xFF);
		 SrcP[3] = (byte)((((int)(Context.F >>> 24)) & 0xFF) & 0xFF);
		 SrcP[2] = (byte)((((int)(Context.F >>> 16)) & 0xFF) & 0xFF);
		 SrcP[1] = (byte)((((int)(Context.F >>> 8)) & 0xFF) & 0xFF);
		 SrcP[0] = (byte)(((int)Context.F & 0xFF) & 0xFF);
		 result.B2 = (((long)(SrcP[1] & 0xFF)) << 48) | (((long)(SrcP[0] & 0xFF)) << 56) | (((long)(SrcP[2] & 0xFF)) << 40) | (((long)(SrcP[3] & 0xFF)) << 32) | (((long)(SrcP[4] & 0xFF)) << 24) | (((long)(SrcP[5] & 0xFF)) << 16) | (((long)(SrcP[6] & 0xFF)) << 8) | ((long)(SrcP[7] & 0xFF));
		 SrcP[7] = (byte)(((int)(Context.G >>> 56)) & 0xFF);
		 SrcP[6] = (byte)((((int)(Context.G >>> 48)) & 0xFF) & 0xFF);
		 SrcP[5] = (byte)((((int)(Context.G >>> 40)) & 0xFF) & 0xFF);
		 SrcP[4] = (byte)((((int)(Context.G >>> 32)) & 0xFF) & 0xFF);
		 SrcP[3] = (byte)((((int)(Context.G >>> 24)) & 0xFF) & 0xFF);
		 SrcP[2] = (byte)((((int)(Context.G >>> 16)) & 0xFF) & 0xFF);
		 SrcP[1] = (byte)((((int)(Context.G >>> 8)) & 0xFF) & 0xFF);
		 SrcP[0] = (byte)(((int)Context.G & 0xFF) & 0xFF);
		 result.C2 = (((long)(SrcP[1] & 0xFF)) << 48) | (((long)(SrcP[0] & 0xFF)) << 56) | (((long)(SrcP[2] & 0xFF)) << 40) | (((long)(SrcP[3] & 0xFF)) << 32) | (((long)(SrcP[4] & 0xFF)) << 24) | (((long)(SrcP[5] & 0xFF)) << 16) | (((long)(SrcP[6] & 0xFF)) << 8) | ((long)(SrcP[7] & 0xFF));
		 SrcP[7] = (byte)(((int)(Context.H >>> 56)) & 0xFF);
		 SrcP[6] = (byte)((((int)(Context.H >>> 48)) & 0xFF) & 0xFF);
		 SrcP[5] = (byte)((((int)(Context.H >>> 40)) & 0xFF) & 0xFF);
		 SrcP[4] = (byte)((((int)(Context.H >>> 32)) & 0xFF) & 0xFF);
		 SrcP[3] = (byte)((((int)(Context.H >>> 24)) & 0xFF) & 0xFF);
		 SrcP[2] = (byte)((((int)(Context.H >>> 16)) & 0xFF) & 0xFF);
		 SrcP[1] = (byte)((((int)(Context.H >>> 8)) & 0xFF) & 0xFF);
		 SrcP[0] = (byte)(((int)Context.H & 0xFF) & 0xFF);
		 result.D2 = (((long)(SrcP[1] & 0xFF)) << 48) | (((long)(SrcP[0] & 0xFF)) << 56) | (((long)(SrcP[2] & 0xFF)) << 40) | (((long)(SrcP[3] & 0xFF)) << 32) | (((long)(SrcP[4] & 0xFF)) << 24) | (((long)(SrcP[5] & 0xFF)) << 16) | (((long)(SrcP[6] & 0xFF)) << 8) | ((long)(SrcP[7] & 0xFF));
		 return result;
	 }

	 /**
	  * Narrows a 256-bit digest to 224 bits by copying the first seven words and dropping D2.
	  */
	 static final TMessageDigest224 shaDigest256To224(TMessageDigest256 Digest)
	 {
		 TMessageDigest224 result = new TMessageDigest224();
		 result.A1 = Digest.A1;
		 result.B1 = Digest.B1;
		 result.C1 = Digest.C1;
		 result.D1 = Digest.D1;
		 result.A2 = Digest.A2;
		 result.B2 = Digest.B2;
		 result.C2 = Digest.C2;
		 return result;
	 }
	 
       /**
        * Compresses one 128-byte block from Buf[StartIndex] into the context's 64-bit chaining
        * words, using an 80-entry caller-supplied schedule. It follows the same steps as
        * blockSHA256, with wider words, different shift amounts and 80 rounds.
        */
       final static void blockSHA512(byte[] Buf, int StartIndex, TSHA512Context Context, long[] Schedule)
    {
		long  T1 = 0L;
		long  T2 = 0L;
		int idx;
		long A = 0L;
		long B = 0L;
		long C = 0L;
		long D = 0L;
		long E = 0L;
		long F = 0L;
		long G = 0L;
		long H = 0L;
		idx = 0;
		idx--;
		do
		{
			idx++;
			// Word idx comes from the eight bytes at StartIndex + idx*8, so 128 bytes must be
			// available from StartIndex.
			Schedule[idx] = SBUtils.swapInt64(Buf, StartIndex + (idx << 3));
		}
		while(!(idx == 15));
		idx = 16;
		idx--;
		do
		{
			idx++;
			// message schedule: sigma1(W[t-2]) + W[t-7] + sigma0(W[t-15]) + W[t-16]
			T1 = ((Schedule[idx - 2] >>> 19 | Schedule[idx - 2] << 45) ^ (Schedule[idx - 2] >>> 61 | Schedule[idx - 2] << 3) ^ (Schedule[idx - 2] >>> 6)) + Schedule[idx - 7];
			// Sigma0 of W[t-15] plus W[t-16]; long addition wraps mod 2^64.
			T2 = ((Schedule[idx - 15] >>> 1 | Schedule[idx - 15] << 63) ^ (Schedule[idx - 15] >>> 8 | Schedule[idx - 15] << 56) ^ (Schedule[idx - 15] >>> 7)) + Schedule[idx - 16];
			Schedule[idx] = T1 + T2;
		}
		while(!(idx == 79));
		// Local copies keep the values from before the block in the context for the feed-forward.
		A = Context.A;
		B = Context.B;
		C = Context.C;
		D = Context.D;
		E = Context.E;
		F = Context.F;
		G = Context.G;
		H = Context.H;
		idx = 0;
		idx--;
		do
		{
			idx++;
			// Sigma1 of E plus the choose function, using the 64-bit rotation amounts.
			T1 = H + ((E >>> 14 | E << 50) ^ (E >>> 18 | E << 46) ^ (E >>> 41 | E << 23)) + ((E & F) ^ (~E & G));
			T1 += SHA512K[idx];
			T1 += Schedule[idx];
			// Sigma0 of A plus the majority of A, B and C.
			T2 = ((A >>> 28 | A << 36) ^ (A >>> 34 | A << 30) ^ (A >>> 39 | A << 25)) + ((A & B) ^ (A & C) ^ (B & C));
			// Registers shift from H up to A so each one reads its neighbour before that neighbour
			// is overwritten.
			H = G;
			G = F;
			F = E;
			E = D + T1;
			D = C;
			C = B;
			B = A;
			A = T1 + T2;
		}
		while(!(idx == 79));
		// Feed-forward adds the round output to the chaining words, mod 2^64.
		Context.A += A;
		Context.B += B;
		Context.C += C;
		Context.D += D;
		Context.E += E;
		Context.F += F;
		Context.G += G;
		Context.H += H;
	}
    
    static {
    	// Runs once at class load, before any block function can read the tables.
    	ObnoRix.Base.SBSHA2.SHA256K = new int[64];

    	// The fully qualified name is needed because the field declarations come after this block;
    	// reading SHA256K by its simple name here would be an illegal forward reference.
    	system.fpc_tcon_cardinal_array_from_string("\u428a\u2f98\u7137\u4491\ub5c0\ufbcf\ue9b5\udba5\u3956\uc25b\u59f1\u11f1\u923f\u82a4\uab1c\u5ed5" +
				"\ud807\uaa98\u1283\u5b01\u2431\u85be\u550c\u7dc3\u72be\u5d74\u80de\ub1fe\u9bdc\u06a7\uc19b\uf174" +
				"\ue49b\u69c1\uefbe\u4786\u0fc1\u9dc6\u240c\ua1cc\u2de9\u2c6f\u4a74\u84aa\u5cb0\ua9dc\u76f9\u88da" +
				"\u983e\u5152\ua831\uc66d\ub003\u27c8\ubf59\u7fc7\uc6e0\u0bf3\ud5a7\u9147\u06ca\u6351\u1429\u2967" +
				"\u27b7\u0a85\u2e1b\u2138\u4d2c\u6dfc\u5338\u0d13\u650a\u7354\u766a\u0abb\u81c2\uc92e\u9272\u2c85" +
				"\ua2bf\ue8a1\ua81a\u664b\uc24b\u8b70\uc76c\u51a3\ud192\ue819\ud699\u0624\uf40e\u3585\u106a\ua070" +
				"\u19a4\uc116\u1e37\u6c08\u2748\u774c\u34b0\ubcb5\u391c\u0cb3\u4ed8\uaa4a\u5b9c\uca4f\u682e\u6ff3" +
				"\u748f\u82ee\u78a5\u636f\u84c8\u7814\u8cc7\u0208\u90be\ufffa\ua450\u6ceb\ubef9\ua3f7\uc671\u78f2",
    			ObnoRix.Base.SBSHA2.SHA256K, 0, 64);
    	
    	// Same load-time fill for the 80 per-round constants of the 512 family.
    	ObnoRix.Base.SBSHA2.SHA512K = new long[80];

    	system.fpc_tcon_qword_array_from_string("\u428a\u2f98\ud728\uae22\u7137\u4491\u23ef\u65cd\ub5c0\ufbcf\uec4d\u3b2f\ue9b5\udba5\u8189\udbbc" +
				"\u3956\uc25b\uf348\ub538\u59f1\u11f1\ub605\ud019\u923f\u82a4\uaf19\u4f9b\uab1c\u5ed5\uda6d\u8118" +
				"\ud807\uaa98\ua303\u0242\u1283\u5b01\u4570\u6fbe\u2431\u85be\u4ee4\ub28c\u550c\u7dc3\ud5ff\ub4e2" +
				"\u72be\u5d74\uf27b\u896f\u80de\ub1fe\u3b16\u96b1\u9bdc\u06a7\u25c7\u1235\uc19b\uf174\ucf69\u2694" +
				"\ue49b\u69c1\u9ef1\u4ad2\uefbe\u4786\u384f\u25e3\u0fc1\u9dc6\u8b8c\ud5b5\u240c\ua1cc\u77ac\u9c65" +
				"\u2de9\u2c6f\u592b\u0275\u4a74\u84aa\u6ea6\ue483\u5cb0\ua9dc\ubd41\ufbd4\u76f9\u88da\u8311\u53b5" +
				"\u983e\u5152\uee66\udfab\ua831\uc66d\u2db4\u3210\ub003\u27c8\u98fb\u213f\ubf59\u7fc7\ubeef\u0ee4" +
				"\uc6e0\u0bf3\u3da8\u8fc2\ud5a7\u9147\u930a\ua725\u06ca\u6351\ue003\u826f\u1429\u2967\u0a0e\u6e70" +
				"\u27b7\u0a85\u46d2\u2ffc\u2e1b\u2138\u5c26\uc926\u4d2c\u6dfc\u5ac4\u2aed\u5338\u0d13\u9d95\ub3df" +
				"\u650a\u7354\u8baf\u63de\u766a\u0abb\u3c77\ub2a8\u81c2\uc92e\u47ed\uaee6\u9272\u2c85\u1482\u353b" +
				"\ua2bf\ue8a1\u4cf1\u0364\ua81a\u664b\ubc42\u3001\uc24b\u8b70\ud0f8\u9791\uc76c\u51a3\u0654\ube30" +
				"\ud192\ue819\ud6ef\u5218\ud699\u0624\u5565\ua910\uf40e\u3585\u5771\u202a\u106a\ua070\u32bb\ud1b8" +
				"\u19a4\uc116\ub8d2\ud0c8\u1e37\u6c08\u5141\uab53\u2748\u774c\udf8e\ueb99\u34b0\ubcb5\ue19b\u48a8" +
				"\u391c\u0cb3\uc5c9\u5a63\u4ed8\uaa4a\ue341\u8acb\u5b9c\uca4f\u7763\ue373\u682e\u6ff3\ud6b2\ub8a3" +
				"\u748f\u82ee\u5def\ub2fc\u78a5\u636f\u4317\u2f60\u84c8\u7814\ua1f0\uab72\u8cc7\u0208\u1a64\u39ec" +
				"\u90be\ufffa\u2363\u1e28\ua450\u6ceb\ude82\ubde9\ubef9\ua3f7\ub2c6\u7915\uc671\u78f2\ue372\u532b" +
				"\uca27\u3ece\uea26\u619c\ud186\ub8c7\u21c0\uc207\ueada\u7dd6\ucde0\ueb1e\uf57d\u4f7f\uee6e\ud178" +
				"\u06f0\u67aa\u7217\u6fba\u0a63\u7dc5\ua2c8\u98a6\u113f\u9804\ubef9\u0dae\u1b71\u0b35\u131c\u471b" +
				"\u28db\u77f5\u2304\u7d84\u32ca\uab7b\u40c7\u2493\u3c9e\ube0a\u15c9\ubebc\u431d\u67c4\u9c10\u0d4c" +
				"\u4cc5\ud4be\ucb3e\u42b6\u597f\u299c\ufc65\u7e2a\u5fcb\u6fab\u3ad6\ufaec\u6c44\u198c\u4a47\u5817",
    			ObnoRix.Base.SBSHA2.SHA512K, 0, 80);
    }
    
    /**
     * Per-round constants for blockSHA256, indexed 0 to 63 by round.
     */
    static int[] SHA256K;
    /**
     * Per-round constants for blockSHA512, indexed 0 to 79 by round.
     */
    static long[] SHA512K;
}
