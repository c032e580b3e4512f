package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBSHA3
{
	/**
	* Initializes SHA-3 context
	*/
	public static final void initializeSHA3(TSHA3Context Context, int HashLength)
	{
		Context.Size = 0;
		Context.HashLength = HashLength;
		Context.BlockLen = 200 - (HashLength << 1);
		Context.Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[Context.BlockLen], false, true);
		Context.BufSize = 0;
		if (((Context.A != null) ? Context.A.length : 0) != 25)
			Context.A = (long[]) system.fpc_setlength_dynarr_generic(Context.A, new long[25], false, true);
		if (((Context.B != null) ? Context.B.length : 0) != 25)
			Context.B = (long[]) system.fpc_setlength_dynarr_generic(Context.B, new long[25], false, true);
		if (((Context.C != null) ? Context.C.length : 0) != 5)
			Context.C = (long[]) system.fpc_setlength_dynarr_generic(Context.C, new long[5], false, true);
		if (((Context.D != null) ? Context.D.length : 0) != 5)
			Context.D = (long[]) system.fpc_setlength_dynarr_generic(Context.D, new long[5], false, true);
		int i = 0;
		i--;
		do
		{
			i++;
			Context.A[i] = 0;
			Context.B[i] = 0;
		}
		while (i < 24);
		i = 0;
		i--;
		do
		{
			i++;
			Context.C[i] = 0;
			Context.D[i] = 0;
		}
		while (i < 4);
	}
	
	/**
	* Adds data to SHA-3 hash
	*/
	public static final void hashSHA3(TSHA3Context Context, byte[] Chunk, int StartIndex, int Size)
	{
		int Needed;
		if (Size == 0)
			return;
		Context.Size += Size & 0xFFFFFFFFL;
		while (Size != 0)
		{
			Needed = (int)SBUtils.min(Context.BlockLen - (Context.BufSize & 0xFFFFFFFFL), Size & 0xFFFFFFFFL);
			SBUtils.sbMove(Chunk, StartIndex, Context.Buffer, Context.BufSize, Needed);
			Context.BufSize += Needed;
			Size -= Needed;
			if ((Context.BufSize & 0xFFFFFFFFL) != Context.BlockLen)
				continue;
			blockSHA3(Context);
			Context.BufSize = 0;
			StartIndex += Needed;
		}
	}
	
	/**
	* Hashes the buffer with SHA-3
	*/
	public static final byte[] hashSHA3(byte[] Buffer, int StartIndex, int Size, int HashLength)
	{
		byte[] result = new byte[0];
		TSHA3Context Ctx = new TSHA3Context();
		initializeSHA3(Ctx, HashLength);
		hashSHA3(Ctx, Buffer, StartIndex, Size);
		result = finalizeSHA3(Ctx);
		return result;
	}
	
	/**
	* Finalizes SHA-3 digest
	*/
	public static final byte[] finalizeSHA3(TSHA3Context Context)
	{
		byte[] result = new byte[0];
		byte[] tmp = new byte[0];
		int i;
		if ((Context.BufSize & 0xFFFFFFFFL) != Context.BlockLen - 1)
		{
			Context.Buffer[Context.BufSize] = 0x06;
			for (i = Context.BufSize + 1; i <= Context.BlockLen - 2; i++)
				Context.Buffer[i] = 0;
			Context.Buffer[Context.BlockLen - 1] = (byte)(0x80);
		}
		else
			Context.Buffer[Context.BufSize] = (byte)(0x86);
		blockSHA3(Context);
		tmp = (byte[]) system.fpc_setlength_dynarr_generic(tmp, new byte[Context.HashLength << 3], false, true);
		for (i = 0; i < Context.HashLength; i += 8)
			SBUtils.getByteArrayFromInt64LE(Context.A[i >>> 3], tmp, i);
		i = 0;
		i--;
		do
		{
			i++;
			Context.A[i] = 0;
		}
		while (i < 24);
		Context.BufSize = 0;
		result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Context.HashLength], false, true);
		SBUtils.sbMove(tmp, 0, result, 0, Context.HashLength);
		return result;
	}
	
	static final long lRol(long Value, int N)
	{
		long result = 0;
		long Int1;
		long Int2;
		Int1 = Value << N;
		Int2 = Value >>> (0x40 - N);
		result = Int1 | Int2;
		return result;
	}
	
	static long[] RC = new long[24];
	static
	{
		system.fpc_tcon_qword_array_from_string("\u0000\u0000\u0000\u0001\u0000\u0000\u0000\u8082\u8000\u0000\u0000\u808a\u8000\u0000\u8000\u8000" +
			"\u0000\u0000\u0000\u808b\u0000\u0000\u8000\u0001\u8000\u0000\u8000\u8081\u8000\u0000\u0000\u8009" +
			"\u0000\u0000\u0000\u008a\u0000\u0000\u0000\u0088\u0000\u0000\u8000\u8009\u0000\u0000\u8000\n" +
			"\u0000\u0000\u8000\u808b\u8000\u0000\u0000\u008b\u8000\u0000\u0000\u8089\u8000\u0000\u0000\u8003" +
			"\u8000\u0000\u0000\u8002\u8000\u0000\u0000\u0080\u0000\u0000\u0000\u800a\u8000\u0000\u8000\n" +
			"\u8000\u0000\u8000\u8081\u8000\u0000\u0000\u8080\u0000\u0000\u8000\u0001\u8000\u0000\u8000\u8008", RC, 0, 24);
	}
	static int[] RO = new int[25];
	static
	{
		system.fpc_tcon_longint_array_from_string("\u0000\u0000\u0000\u0001\u0000\u003e\u0000\u001c\u0000\u001b\u0000\u0024\u0000\u002c\u0000\u0006" +
			"\u0000\u0037\u0000\u0014\u0000\u0003\u0000\n\u0000\u002b\u0000\u0019\u0000\u0027\u0000\u0029" +
			"\u0000\u002d\u0000\u000f\u0000\u0015\u0000\u0008\u0000\u0012\u0000\u0002\u0000\u003d\u0000\u0038" +
			"\u0000\u000e", RO, 0, 25);
	}
	static final void blockSHA3(TSHA3Context Context)
	{
		$SBSHA3$$_fpc_nestedvars$20 nestedVars = new $SBSHA3$$_fpc_nestedvars$20();
		int i;
		int x;
		int y;
		for (i = 0; i < Context.BlockLen; i += 8)
			Context.A[i >>> 3] ^= SBUtils.getInt64LEFromByteArray(Context.Buffer, i);
		i = 0;
		i--;
		do
		{
			i++;
			x = 0;
			x--;
			do
			{
				x++;
				Context.C[x] = Context.A[blockIndex(nestedVars, x, 0)] ^ Context.A[blockIndex(nestedVars, x, 1)] ^ Context.A[blockIndex(nestedVars, x, 2)] ^ Context.A[blockIndex(nestedVars, x, 3)] ^ Context.A[blockIndex(nestedVars, x, 4)];
			}
			while (x < 4);
			x = 0;
			x--;
			do
			{
				x++;
				Context.D[x] = lRol(Context.C[blockIndex(nestedVars, x + 1)], 1) ^ Context.C[blockIndex(nestedVars, x - 1)];
				y = 0;
				y--;
				do
				{
					y++;
					Context.A[blockIndex(nestedVars, x, y)] = Context.A[blockIndex(nestedVars, x, y)] ^ Context.D[x];
				}
				while (y < 4);
			}
			while (x < 4);
			x = 0;
			x--;
			do
			{
				x++;
				y = 0;
				y--;
				do
				{
					y++;
					Context.B[blockIndex(nestedVars, y, ((x << 1) + y * 3))] = lRol(Context.A[blockIndex(nestedVars, x, y)], RO[blockIndex(nestedVars, x, y)]);
				}
				while (y < 4);
			}
			while (x < 4);
			x = 0;
			x--;
			do
			{
				x++;
				y = 0;
				y--;
				do
				{
					y++;
					Context.A[blockIndex(nestedVars, x, y)] = Context.B[blockIndex(nestedVars, x, y)] ^ (~Context.B[blockIndex(nestedVars, x + 1, y)] & Context.B[blockIndex(nestedVars, x + 2, y)]);
				}
				while (y < 4);
			}
			while (x < 4);
			Context.A[0] = Context.A[0] ^ RC[i];
		}
		while (i < 23);
		Context.BufSize = 0;
	}
	
	// Coordinate wrapped into 0..4
	public static final int blockIndex($SBSHA3$$_fpc_nestedvars$20 parentFrame, int x)
	{
		int result = 0;
		if (x >= 0)
			result = x % 5;
		else
			result = blockIndex(parentFrame, x + 5);
		return result;
	}
	
	// Lane index in the 5x5 state for wrapped coordinates
	public static final int blockIndex($SBSHA3$$_fpc_nestedvars$20 parentFrame, int x, int y)
	{
		int result = 0;
		result = blockIndex(parentFrame, y) * 5;
		result = blockIndex(parentFrame, x) + result;
		return result;
	}
	
}
