package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBBLAKE2 {
	// Blake2S and Blake2B IVs
	static int[] IVS = new int[8];
	static long[] IVB = new long[8];
	
	static byte[][] Sigma = new byte[12][16];
	
	static {
		system.fpc_tcon_cardinal_array_from_string("\u6a09\ue667\ubb67\uae85\u3c6e\uf372\ua54f\uf53a\u510e\u527f\u9b05\u688c\u1f83\ud9ab\u5be0\ucd19",                    
			IVS, 0, 8);
		system.fpc_tcon_qword_array_from_string("\u6a09\ue667\uf3bc\uc908\ubb67\uae85\u84ca\ua73b\u3c6e\uf372\ufe94\uf82b\ua54f\uf53a\u5f1d\u36f1" +
			"\u510e\u527f\uade6\u82d1\u9b05\u688c\u2b3e\u6c1f\u1f83\ud9ab\ufb41\ubd6b\u5be0\ucd19\u137e\u2179",                    
			IVB, 0, 8);
		
		system.fpc_tcon_byte_array_from_string("\u0001\u0203\u0405\u0607\u0809\u0a0b\u0c0d\u0e0f",                          
			Sigma[0], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u0e0a\u0408\u090f\u0d06\u010c\u0002\u0b07\u0503",                          
			Sigma[1], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u0b08\u0c00\u0502\u0f0d\u0a0e\u0306\u0701\u0904",                          
			Sigma[2], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u0709\u0301\u0d0c\u0b0e\u0206\u050a\u0400\u0f08",                          
			Sigma[3], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u0900\u0507\u0204\u0a0f\u0e01\u0b0c\u0608\u030d",                          
			Sigma[4], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u020c\u060a\u000b\u0803\u040d\u0705\u0f0e\u0109",                          
			Sigma[5], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u0c05\u010f\u0e0d\u040a\u0007\u0603\u0902\u080b",                          
			Sigma[6], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u0d0b\u070e\u0c01\u0309\u0500\u0f04\u0806\u020a",                          
			Sigma[7], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u060f\u0e09\u0b03\u0008\u0c02\u0d07\u0104\u0a05",                          
			Sigma[8], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u0a02\u0804\u0706\u0105\u0f0b\u090e\u030c\u0d00",                          
			Sigma[9], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u0001\u0203\u0405\u0607\u0809\u0a0b\u0c0d\u0e0f",                          
			Sigma[10], 0, 16);
		system.fpc_tcon_byte_array_from_string("\u0e0a\u0408\u090f\u0d06\u010c\u0002\u0b07\u0503",                          
			Sigma[11], 0, 16);
	}
	
	static final String SIllegalParameters = "";
	
	
	// Blake2S implementation
	public static final void initializeBlake2S(TBlake2SContext Context, int HashLength, byte[] Key) {
		int i = 0;
		int KeyLength = 0;
		KeyLength = Key != null ? Key.length : 0;
		
		if (HashLength > 32 || KeyLength > 32) {
			throw
				rethrow(new EObnoRixError(SIllegalParameters));
		}
		
		if ((Context.H != null ? Context.H.length : 0) != 8) {
			Context.H = (int[]) system.fpc_setlength_dynarr_generic(Context.H, new int[8], false, true);
		}
		if ((Context.T != null ? Context.T.length : 0) != 2) {
			Context.T = (int[]) system.fpc_setlength_dynarr_generic(Context.T, new int[2], false, true);
		}
		
		for (i = 0; i <= 7; i++) {
			Context.H[i] = IVS[i];
		}
		Context.H[0] = HashLength ^ (Context.H[0] ^ 0x1010000 ^ KeyLength << 8);
		
		Context.BlockLen = 64;
		Context.Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[Context.BlockLen], false, true);
		
		Context.T[0] = 0;
		Context.T[1] = 0;
		Context.BufSize = 0;
		Context.HashLength = HashLength;
		
		for (i = KeyLength; i <= Context.BlockLen - 1; i++) {
			Context.Buffer[i] = 0;
		}
		// The key is hashed as a full zero-padded block
		if (KeyLength > 0) {
			hashBlake2S(Context, Key, 0, KeyLength);
			Context.BufSize = Context.BlockLen;
		}
	}
	
	public static final void hashBlake2S(TBlake2SContext Context, byte[] Chunk, int StartIndex, int Size) {
		int Needed = 0;
		
		if (Size != 0) {
			// Size is treated as unsigned
			while ((Size ^ 0x80000000) > ( 0 ^ 0x80000000)) {
				Needed = (int) SBUtils.min(Context.BlockLen - Context.BufSize, Size & 0xffffffffL);
				
				SBUtils.sbMove(Chunk, StartIndex, Context.Buffer, Context.BufSize, Needed);
				
				Context.BufSize += Needed;
				Size -= Needed;
				
				// A full block is only compressed when more data follows; the last one is left for finalization
				if ((Context.BlockLen == Context.BufSize) && ((Size ^ 0x80000000) > ( 0 ^ 0x80000000))) {
					Context.T[0] += Context.BufSize;
					
					if ((Context.BufSize ^ 0x80000000) > (Context.T[0] ^ 0x80000000)) {
						Context.T[1]++;
					}
					
					blockBlake2S(Context, false);
					
					Context.BufSize = 0;
				}
				
				StartIndex += Needed;
			}
		}
	}
	
	public static final byte[] hashBlake2S(byte[] Buffer, int StartIndex, int Size, int HashLength, byte[] Key) {
		TBlake2SContext Ctx = new TBlake2SContext();
		byte[] result = new byte[0];
		
		initializeBlake2S(Ctx, HashLength, Key);
		
		hashBlake2S(Ctx, Buffer, StartIndex, Size);
		
		result = finalizeBlake2S(Ctx);
		
		return result;
	}
	
	public static final byte[] finalizeBlake2S(TBlake2SContext Context) {
		byte[] result = new byte[0];
		
		int i = 0;
		
		Context.T[0] += Context.BufSize;
		
		if ((Context.BufSize ^ 0x80000000) > (Context.T[0] ^ 0x80000000)) {
			Context.T[1]++;
		}
		
		while (Context.BlockLen > Context.BufSize) {
			Context.Buffer[Context.BufSize] = 0;
			Context.BufSize++;
		}
		
		blockBlake2S(Context, true);
		
		result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Context.HashLength], false, true);
		
		for (i = 0; Context.HashLength - 1 >= i; i++) {
			result[i] = (byte) (Context.H[i >>> 2] >>> ((i & 3) << 3) & 0xff & 0xff);
		}
		
		return result;
	}
	
	
	// Blake2B implementation
	public static final void initializeBlake2B(TBlake2BContext Context, int HashLength, byte[] Key) {
		int i = 0;
		int KeyLength = 0;
		KeyLength = Key != null ? Key.length : 0;
		
		if (HashLength > 64 || KeyLength > 64) {
			throw
				rethrow(new EObnoRixError(SIllegalParameters));
		}
		
		if ((Context.H != null ? Context.H.length : 0) != 8) {
			Context.H = (long[]) system.fpc_setlength_dynarr_generic(Context.H, new long[8], false, true);
		}
		if ((Context.T != null ? Context.T.length : 0) != 2) {
			Context.T = (long[]) system.fpc_setlength_dynarr_generic(Context.T, new long[2], false, true);
		}
		
		for (i = 0; i <= 7; i++) {
			Context.H[i] = IVB[i];
		}
		Context.H[0] = HashLength ^ (Context.H[0] ^ 0x1010000 ^ KeyLength << 8);
		
		Context.BlockLen = 128;
		Context.Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[Context.BlockLen], false, true);
		
		Context.T[0] = 0;
		Context.T[1] = 0;
		Context.BufSize = 0;
		Context.HashLength = HashLength;
		
		for (i = KeyLength; i <= Context.BlockLen - 1; i++) {
			Context.Buffer[i] = 0;
		}
		// The key is hashed as a full zero-padded block
		if (KeyLength > 0) {
			hashBlake2B(Context, Key, 0, KeyLength);
			Context.BufSize = Context.BlockLen;
		}
	}
	
	public static final void hashBlake2B(TBlake2BContext Context, byte[] Chunk, int StartIndex, long Size) {
		long Needed = 0;
		
		if (Size != 0) {
			// Size is treated as unsigned
			while ((Size ^ 0x8000000000000000L) > ( 0 ^ 0x8000000000000000L)) {
				Needed = (long) SBUtils.min((int) (Context.BlockLen - Context.BufSize), (long) Size);
				
				SBUtils.sbMove(Chunk, StartIndex, Context.Buffer, Context.BufSize, (int)Needed);
				
				Context.BufSize += (int) Needed;
				Size -= Needed;
				
				// A full block is only compressed when more data follows; the last one is left for finalization
				if ((Context.BlockLen == Context.BufSize) && ((Size ^ 0x8000000000000000L) > ( 0 ^ 0x8000000000000000L))) {
					Context.T[0] += Context.BufSize;
					
					if ((Context.BufSize ^ 0x8000000000000000L) > (Context.T[0] ^ 0x8000000000000000L)) {
						Context.T[1]++;
					}
					
					blockBlake2B(Context, false);
					
					Context.BufSize = 0;
				}
				StartIndex += (int) Needed;
			}
		}
	}
	
	public static final byte[] hashBlake2B(byte[] Buffer, int StartIndex, long Size, int HashLength, byte[] Key) {
		TBlake2BContext Ctx = new TBlake2BContext();
		byte[] result = new byte[0];
		
		initializeBlake2B(Ctx, HashLength, Key);
		
		hashBlake2B(Ctx, Buffer, StartIndex, Size);
		
		result = finalizeBlake2B(Ctx);
		
		return result;
	}
	
	public static final byte[] finalizeBlake2B(TBlake2BContext Context) {
	
		byte[] result = new byte[0];

		int i = 0;
		
		Context.T[0] += Context.BufSize;
		
		if ((Context.BufSize ^ 0x8000000000000000L) > (Context.T[0] ^ 0x8000000000000000L)) {
			Context.T[1]++;
		}
		
		while (Context.BlockLen > Context.BufSize) {
			Context.Buffer[Context.BufSize] = 0;
			Context.BufSize++;
		}
		
		blockBlake2B(Context, true);
		
		result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Context.HashLength], false, true);
		
		for (i = 0; Context.HashLength - 1 >= i; i++) {
			result[i] = (byte)((Context.H[i >>> 3] >>> ((i & 7) << 3)) & 0xff & 0xff);
		}
		
		return result;
	}
	
	
	static final int rotr32(int x, int y)  {
		int result = 0;
		
		result = x >>> y ^ x << 32 - y;
		
		return result;
	}
	
	static final long rotr64(long x, long y)  {
		long result = 0;
		
		result = x >>> (int) y ^ x << (int) (64- y);
		
		return result;
	}
	
	// Reads a little-endian 32-bit word
	final static int get32(byte[] Source, int Position)  {
		int result = 0;
		
		if (Position < 0 || (Source != null ? Source.length : 0) < Position + 4) {
			throw
				rethrow(new EObnoRixError(SIllegalParameters));
		}
		
		result = ((( (Source[Position + 4 - 1] & 0xff) << 24 ) ^ (( Source[Position + 3 - 1] & 0xff) << 16 ) ) ^ (( Source[Position + 2 - 1] & 0xff) << 8)) ^ ( Source[Position + 1 - 1] & 0xff) & 0xffffffff;
		
		return result;
	}
	
	// Reads a little-endian 64-bit word
	final static long get64(byte[] Source, int Position)  {
		long result = 0;
		long T1 = 0;
		long T2 = 0;
		
		if (Position < 0 || (Source != null ? Source.length : 0) < Position + 8) {
			throw
				rethrow(new EObnoRixError(SIllegalParameters));
		}
		
		T1 = (((((Source[Position + 4 - 1] & 0xff) << 24 ) ^ ((Source[Position + 3 - 1] & 0xff) << 16 )) ^ ((Source[Position + 2 - 1] & 0xff) << 8)) ^ (Source[Position + 1 - 1] & 0xff)) & 0xffffffffL;
		
		T2 = (((((Source[Position + 8 - 1] & 0xff) << 24 ) ^ ((Source[Position + 7 - 1] & 0xff) << 16 )) ^ ((Source[Position + 6 - 1] & 0xff) << 8)) ^ (Source[Position + 5 - 1] & 0xff)) & 0xffffffffL;
		
		result = (long) (T1 ^ (T2 << 32));
		
		return result;
	}
	
	static final void gs(int a, int b, int c, int d, int x, int y, int[][] v) {
		int[] w = v[0];
		
		w[a] = x + (w[a] + w[b]);
		w[d] = rotr32(w[d] ^ w[a], 16);
		w[c] = w[c] + w[d];
		w[b] = rotr32(w[b] ^ w[c], 12);
		w[a] = y + (w[a] + w[b]);
		w[d] = rotr32(w[d] ^ w[a], 8);
		w[c] = w[c] + w[d];
		w[b] = rotr32(w[b] ^ w[c], 7);
	}
	
	static final void gb(int a, int b, int c, int d, long x, long y, long[][] v) {
		long[] w = v[0];
		
		w[a] = x + (w[a] + w[b]);
		w[d] = rotr64(w[d] ^ w[a], 32);
		w[c] = w[c] + w[d];
		w[b] = rotr64(w[b] ^ w[c], 24);
		w[a] = y + (w[a] + w[b]);
		w[d] = rotr64(w[d] ^ w[a], 16);
		w[c] = w[c] + w[d];
		w[b] = rotr64(w[b] ^ w[c], 63);
	}
	
	static final void blockBlake2S(TBlake2SContext Context, boolean Last) {
		int[] v = new int[0];
		int[] m = new int[0];
		int i = 0;
		
		v = (int[]) system.fpc_setlength_dynarr_generic(v, new int[16], false, true);
		m = (int[]) system.fpc_setlength_dynarr_generic(m, new int[16], false, true);
		
		for (i = 0; i <= 7; i++) {
			v[i] = Context.H[i];
			v[i + 8] = IVS[i];
		}
		
		v[12] = v[12] ^ Context.T[0];
		v[13] = v[13] ^ Context.T[1];
		
		if (Last) {
			v[14] ^= 0xffffffff;
		}
		
		for (i = 0; i <= 15; i++) {
			m[i] = get32(Context.Buffer, i << 2);
		}
		
		for (i = 0; i <= 9; i++) {
			gs(0, 4, 8, 12, m[Sigma[i][0] & 0xff], m[Sigma[i][1] & 0xff], new int[][]{v});
			gs(1, 5, 9, 13, m[Sigma[i][2] & 0xff], m[Sigma[i][3] & 0xff], new int[][]{v});
			gs(2, 6, 10, 14, m[Sigma[i][4] & 0xff], m[Sigma[i][5] & 0xff], new int[][]{v});
			gs(3, 7, 11, 15, m[Sigma[i][6] & 0xff], m[Sigma[i][7] & 0xff], new int[][]{v});
			gs(0, 5, 10, 15, m[Sigma[i][8] & 0xff], m[Sigma[i][9] & 0xff], new int[][]{v});
			gs(1, 6, 11, 12, m[Sigma[i][10] & 0xff], m[Sigma[i][11] & 0xff], new int[][]{v});
			gs(2, 7, 8, 13, m[Sigma[i][12] & 0xff], m[Sigma[i][13] & 0xff], new int[][]{v});
			gs(3, 4, 9, 14, m[Sigma[i][14] & 0xff], m[Sigma[i][15] & 0xff], new int[][]{v});
		}
		
		for (i = 0; i <= 7; i++) {
			Context.H[i] = Context.H[i] ^ v[i] ^ v[i + 8];
		}
	}
	
	static final void blockBlake2B(TBlake2BContext Context, boolean Last) {
		long[] v = new long[0];
		long[] m = new long[0];
		int i = 0;
		
		v = (long[]) system.fpc_setlength_dynarr_generic(v, new long[16], false, true);
		m = (long[]) system.fpc_setlength_dynarr_generic(m, new long[16], false, true);
		
		for (i = 0; i <= 7; i++) {
			v[i] = Context.H[i];
			v[i + 8] = IVB[i];
		}
		
		v[12] = v[12] ^ Context.T[0];
		v[13] = v[13] ^ Context.T[1];
		
		if (Last) {
			v[14] = v[14] ^ 0xffffffffffffffffL;
		}
		
		for (i = 0; i <= 15; i++) {
			m[i] = get64(Context.Buffer, i << 3);
		}
		
		for (i = 0; i <= 11; i++) {
			gb(0, 4, 8, 12, m[Sigma[i][0] & 0xff], m[Sigma[i][1] & 0xff], new long[][]{v});
			gb(1, 5, 9, 13, m[Sigma[i][2] & 0xff], m[Sigma[i][3] & 0xff], new long[][]{v});
			gb(2, 6, 10, 14, m[Sigma[i][4] & 0xff], m[Sigma[i][5] & 0xff], new long[][]{v});
			gb(3, 7, 11, 15, m[Sigma[i][6] & 0xff], m[Sigma[i][7] & 0xff], new long[][]{v});
			gb(0, 5, 10, 15, m[Sigma[i][8] & 0xff], m[Sigma[i][9] & 0xff], new long[][]{v});
			gb(1, 6, 11, 12, m[Sigma[i][10] & 0xff], m[Sigma[i][11] & 0xff], new long[][]{v});
			gb(2, 7, 8, 13, m[Sigma[i][12] & 0xff], m[Sigma[i][13] & 0xff], new long[][]{v});
			gb(3, 4, 9, 14, m[Sigma[i][14] & 0xff], m[Sigma[i][15] & 0xff], new long[][]{v});
		}
		
		for (i = 0; i <= 7; i++) {
			Context.H[i] = Context.H[i] ^ v[i] ^ v[i + 8];
		}
	}
	
	// Throws the given exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
