/*
 * Encrypts or decrypts data with a stream cipher built on eight 32-bit state words X, eight
 * counters C and a carry bit. rabbit_Init turns a 16-byte key into that state, runs four rounds
 * and saves a copy in Rabbit_Master. rabbit_IVInit starts again from that copy, mixes in an IV and
 * runs four more rounds. rabbit_Cipher runs one round per 16-byte block and XORs the data with
 * bytes taken from X. Each round is _Rabbit_CounterSystem followed by _Rabbit_NextState, both
 * changing the shared Rabbit_Instance in place, so rabbit_Init must come before rabbit_IVInit.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

final public class SBRabbit {
	/**
	 * WORDSIZE is 2^32 and WORDMASK is 2^32 - 1; longs hold unsigned 32-bit sums, and these values
	 * detect overflow and cut results back to 32 bits.
	 */
	static long WORDSIZE = 4294967296L;
    static long WORDMASK = 4294967295L;
    // Counter system constants A0..A7
    static int [] counterSystemA = new int [8];
    static {
        // Runs once when the class loads, so counterSystemA is filled before any counter step
        // reads it.
        system.fpc_tcon_cardinal_array_from_string (
        		"\u4d34\ud34d\ud34d\u34d3\u34d3\u4d34\u4d34\ud34d\ud34d\u34d3\u34d3\u4d34\u4d34\ud34d\ud34d\u34d3", SBRabbit.counterSystemA, 0, 8);
    }
	 static final public void rabbit_Init (Rabbit_Context Context, byte [] Key)
{
  try {
  $SBRabbit$$_fpc_nestedvars$14 parentFrame = new $SBRabbit$$_fpc_nestedvars$14();
  // A null key counts as length 0, so it fails this check with the same message.
  if (((Key == null) ? 0 : Key.length) != 16){
    throw new Exception ("Key must be 16-bytes!");
  }
  SBUtils.intCheckA();
  for (int i = 0; i <= 7; ++i) {
    // Builds eight 16-bit values from byte pairs, low byte first; for example Key[0]=0x01 and
    // Key[1]=0x02 give K[0]=0x0201.
    Context.Rabbit.K [i] = (int) ((0xFFFFFFFF & ((Key [(i << 1) + 1] & 255) << 8 | (Key [i << 1] & 255))));
  }
  // Carry must start at zero because the first counter step adds it to C[0].
  Context.Rabbit.Carry = 0;
  // Fills X and C from K; the four rounds that follow depend on that state.
  $rabbit_Init$85$keyInit (parentFrame, Context.Rabbit);
  for (int j = 1; j <= 4; ++j) {
    _Rabbit_CounterSystem (Context.Rabbit);
    _Rabbit_NextState (Context.Rabbit);
  }
  for (int k = 0; k <= 7; ++k) {
    // Folds the state into each counter so that C depends on the mixed X and not only on the raw
    // key halves.
    Context.Rabbit.C [k] = (int) ((Context.Rabbit.X [(k + 4) % 8]) ^ (Context.Rabbit.C [k]));
  }
  for (int l = 0; l <= 7; ++l) {
    // Saves the key-derived state so that each IV setup can restart from it without the key.
    Context.Rabbit_Master.X [l] = (int) (Context.Rabbit.X [l]);
    Context.Rabbit_Master.C [l] = (int) (Context.Rabbit.C [l]);
  }
  Context.Rabbit_Master.Carry = (byte) (Context.Rabbit.Carry);
  } catch (Throwable e) {
    throw rethrow (e);
  }
}
 /**
  * Each word joins two 16-bit key values; K values stay below 2^16, so the shifted high half and
  * the low half never overlap. For even i, X[i] uses K[i+1]:K[i] and C[i] uses K[i+4]:K[i+5]; odd
  * i swaps the pattern, with indices taken mod 8.
  */
 static final public void $rabbit_Init$85$keyInit ($SBRabbit$$_fpc_nestedvars$14 parentFrame, Rabbit_Instance R)
{
  for (int i = 0; i <= 7; ++i) {
    if ((i % 2) != 1) {
      R.X [i] = (int) ((0xFFFFFFFF & ((R.K [(i + 1) % 8]) << 16 | (R.K [i]))));
      R.C [i] = (int) ((0xFFFFFFFF & ((R.K [(i + 4) % 8]) << 16 | (R.K [(i + 5) % 8]))));
    } else {
      R.X [i] = (int) ((0xFFFFFFFF & ((R.K [(i + 5) % 8]) << 16 | (R.K [(i + 4) % 8]))));
      R.C [i] = (int) ((0xFFFFFFFF & ((R.K [i]) << 16 | (R.K [(i + 1) % 8]))));
    }
  }
}
 static final public void rabbit_IVInit (Rabbit_Context Context, byte [] IV_Key)
{
  try {
  $SBRabbit$$_fpc_nestedvars$16 parentFrame = new $SBRabbit$$_fpc_nestedvars$16();
  if (((IV_Key == null) ? 0 : IV_Key.length) != 16){
    throw new Exception ("IV-Key must be 16-bytes!");
  }
  for (int i = 0; i <= 7; ++i) {
    // Restores the saved state, so calling this again with another IV never builds on the state of
    // an earlier IV.
    Context.Rabbit.X [i] = (int) (Context.Rabbit_Master.X [i]);
    Context.Rabbit.C [i] = (int) (Context.Rabbit_Master.C [i]);
  }
  Context.Rabbit.Carry = (byte) (Context.Rabbit_Master.Carry);
  $rabbit_IVInit$88$keyIVInit (parentFrame, Context.Rabbit, IV_Key);
  for (int j = 1; j <= 4; ++j) {
    _Rabbit_CounterSystem (Context.Rabbit);
    _Rabbit_NextState (Context.Rabbit);
  }
  } catch (Throwable e) {
    throw rethrow (e);
  }
}
 /**
  * XORs little-endian words from IV bytes 0..7 into the counters. C[0] and C[4] take bytes 0-3,
  * C[2] and C[6] take bytes 4-7, and the other four mix halves, e.g. C[1] takes bytes 6-7 as its
  * high half and bytes 2-3 as its low half.
  */
 static final public void $rabbit_IVInit$88$keyIVInit ($SBRabbit$$_fpc_nestedvars$16 parentFrame, Rabbit_Instance R, byte [] IV)
{
  R.C [0] = (int) ((R.C [0]) ^ ((IV [3] & 255) << 24 | (IV [2] & 255) << 16 | (IV [1] & 255) << 8 | (IV [0] & 255)));
  R.C [1] = (int) ((R.C [1]) ^ ((IV [7] & 255) << 24 | (IV [6] & 255) << 16 | (IV [3] & 255) << 8 | (IV [2] & 255)));
  R.C [2] = (int) ((R.C [2]) ^ ((IV [7] & 255) << 24 | (IV [6] & 255) << 16 | (IV [5] & 255) << 8 | (IV [4] & 255)));
  R.C [3] = (int) ((R.C [3]) ^ ((IV [5] & 255) << 24 | (IV [4] & 255) << 16 | (IV [1] & 255) << 8 | (IV [0] & 255)));
  R.C [4] = (int) ((R.C [4]) ^ ((IV [3] & 255) << 24 | (IV [2] & 255) << 16 | (IV [1] & 255) << 8 | (IV [0] & 255)));
  R.C [5] = (int) ((R.C [5]) ^ ((IV [7] & 255) << 24 | (IV [6] & 255) << 16 | (IV [3] & 255) << 8 | (IV [2] & 255)));
  R.C [6] = (int) ((R.C [6]) ^ ((IV [7] & 255) << 24 | (IV [6] & 255) << 16 | (IV [5] & 255) << 8 | (IV [4] & 255)));
  R.C [7] = (int) ((R.C [7]) ^ ((IV [5] & 255) << 24 | (IV [4] & 255) << 16 | (IV [1] & 255) << 8 | (IV [0] & 255)));
}
 static final public void rabbit_Cipher (Rabbit_Context Context, byte [] Src, byte[][] Dst)
{
  try {
  $SBRabbit$$_fpc_nestedvars$17 parentFrame = new $SBRabbit$$_fpc_nestedvars$17();
  SBUtils.intCheckB();
  // Null Src or null Dst[0] counts as length 0; the result is written into the caller's array
  // Dst[0], and because only XOR is used the same call encrypts and decrypts.
  if (((Src == null) ? 0 : Src.length) != ((Dst [0] == null) ? 0 : Dst [0].length)){
    throw new Exception ("Source and Destination data vectors must have the same size!");
  }
  // Empty input passes both checks and leaves the state unchanged, since Len is 0.
  if ((((Dst [0] == null) ? 0 : Dst [0].length) % 16) != 0){
    throw new Exception ("Destination data vector must have length based on 16!");
  }
  int Len = (Dst [0] == null) ? 0 : Dst [0].length >>> 4;
  for (int i = 1; i <= Len; ++i) {
    _Rabbit_CounterSystem (Context.Rabbit);
    _Rabbit_NextState (Context.Rabbit);
    // The state advances before each block is taken; Start is (i-1)*16 because shift binds after
    // subtraction, so block 3 starts at byte 32.
    $rabbit_Cipher$91$extract (parentFrame, Context.Rabbit, Src, Dst, i - 1 << 4);
  }
  } catch (Throwable e) {
    throw rethrow (e);
  }
}
 /**
  * Each pair of output bytes comes from one 16-bit value, the high half of one X word XOR the low
  * half of another; the low byte goes first. Bytes 0 and 1, for example, use (X[5] >>> 16) ^ (X[0]
  * & 0xFFFF).
  */
 static final public void $rabbit_Cipher$91$extract ($SBRabbit$$_fpc_nestedvars$17 parentFrame, Rabbit_Instance R, byte [] Src, byte[][] Dst, int Start)
{
  Dst [0][Start] = (byte) ((Src [(int) (Start)] & 255 ^ ((R.X [5] >>> 16 ^ (R.X [0] & 65535))) & 255));
  Dst [0][Start + 1] = (byte) ((Src [(int) (Start + 1)] & 255 ^ (((R.X [5] >>> 16 ^ (R.X [0] & 65535)) >>> 8) & 255)));
  Dst [0][Start + 2] = (byte) ((Src [(int) (Start + 2)] & 255 ^ ((R.X [0] >>> 16 ^ (R.X [3] & 65535)) & 255)));
  Dst [0][Start + 3] = (byte) ((Src [(int) (Start + 3)] & 255 ^ (((R.X [0] >>> 16 ^ (R.X [3] & 65535)) >>> 8) & 255)));
  Dst [0][Start + 4] = (byte) ((Src [(int) (Start + 4)] & 255 ^ ((R.X [7] >>> 16 ^ (R.X [2] & 65535)) & 255)));
  Dst [0][Start + 5] = (byte) ((Src [(int) (Start + 5)] & 255 ^ (((R.X [7] >>> 16 ^ (R.X [2] & 65535)) >>> 8) & 255)));
  Dst [0][Start + 6] = (byte) ((Src [(int) (Start + 6)] & 255 ^ ((R.X [2] >>> 16 ^ (R.X [5] & 65535)) & 255)));
  Dst [0][Start + 7] = (byte) ((Src [(int) (Start + 7)] & 255 ^ (((R.X [2] >>> 16 ^ (R.X [5] & 65535)) >>> 8) & 255)));
  Dst [0][Start + 8] = (byte) ((Src [(int) (Start + 8)] & 255 ^ ((R.X [1] >>> 16 ^ (R.X [4] & 65535)) & 255)));
  Dst [0][Start + 9] = (byte) ((Src [(int) (Start + 9)] & 255 ^ (((R.X [1] >>> 16 ^ (R.X [4] & 65535)) >>> 8) & 255)));
  Dst [0][Start + 10] = (byte) ((Src [(int) (Start + 10)] & 255 ^ ((R.X [4] >>> 16 ^ (R.X [7] & 65535)) & 255)));
  Dst [0][Start + 11] = (byte) ((Src [(int) (Start + 11)] & 255 ^ (((R.X [4] >>> 16 ^ (R.X [7] & 65535)) >>> 8) & 255)));
  Dst [0][Start + 12] = (byte) ((Src [(int) (Start + 12)] & 255 ^ ((R.X [3] >>> 16 ^ (R.X [6] & 65535)) & 255)));
  Dst [0][Start + 13] = (byte) ((Src [(int) (Start + 13)] & 255 ^ (((R.X [3] >>> 16 ^ (R.X [6] & 65535)) >>> 8) & 255)));
  Dst [0][Start + 14] = (byte) ((Src [(int) (Start + 14)] & 255 ^ ((R.X [6] >>> 16 ^ (R.X [1] & 65535)) & 255)));
  Dst [0][Start + 15] = (byte) ((Src [(int) (Start + 15)] & 255 ^ (((R.X [6] >>> 16 ^ (R.X [1] & 65535)) >>> 8) & 255)));
}
static final void _Rabbit_CounterSystem (Rabbit_Instance R)
{
  long Temp = 0L;
  for (int j = 0; j <= 7; ++j) {
    // Example: if carry, A[j] and C[j] add up to 2^32 + 5, C[j] becomes 5 and the carry 1 passes
    // into C[j+1].
    Temp = (long) ((R.Carry & 255) + (counterSystemA [j] & 0xFFFFFFFFL) + (R.C [j] & 0xFFFFFFFFL));
    // unsigned comparison: carry is set when the sum overflows 32 bits
    if ((WORDSIZE ^ Long.MIN_VALUE) <= (Temp ^ Long.MIN_VALUE)) {
      R.Carry = 1;
    } else {
      R.Carry = 0;
    }
    R.C [j] = (int) (Temp & WORDMASK);
  }
}
 static final void _Rabbit_NextState (Rabbit_Instance R)
{
  $SBRabbit$$_fpc_nestedvars$25 parentFrame = new $SBRabbit$$_fpc_nestedvars$25();
  // All eight G values are computed before any X is overwritten, because each new X[i] reads G
  // values built from older words.
  int [] G = new int [8];
  for (int i = 0; i <= 7; ++i) {
    G [i] = (int) ($_Rabbit_NextState$103$g_Function (parentFrame, R.X [i], R.C [i]));
  }
  // Even indices add G[i] and G[i-1] and G[i-2], the last two rotated by 16; odd indices rotate
  // only G[i-1], by 8. Indices wrap mod 8, and the sum of three 32-bit values fits in a long
  // before it is cut back to 32 bits.
  R.X [0] = (int) (system.fpc_mod_qword (WORDSIZE, (0xFFFFFFFFL & G [0]) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [7], (byte) 16)) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [6], (byte) 16))));
  R.X [1] = (int) (system.fpc_mod_qword (WORDSIZE, (0xFFFFFFFFL & G [1]) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [0], (byte) 8)) + (0xFFFFFFFFL & G [7])));
  R.X [2] = (int) (system.fpc_mod_qword (WORDSIZE, (0xFFFFFFFFL & G [2]) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [1], (byte) 16)) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [0], (byte) 16))));
  R.X [3] = (int) (system.fpc_mod_qword (WORDSIZE, (0xFFFFFFFFL & G [3]) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [2], (byte) 8)) + (0xFFFFFFFFL & G [1])));
  R.X [4] = (int) (system.fpc_mod_qword (WORDSIZE, (0xFFFFFFFFL & G [4]) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [3], (byte) 16)) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [2], (byte) 16))));
  R.X [5] = (int) (system.fpc_mod_qword (WORDSIZE, (0xFFFFFFFFL & G [5]) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [4], (byte) 8)) + (0xFFFFFFFFL & G [3])));
  R.X [6] = (int) (system.fpc_mod_qword (WORDSIZE, (0xFFFFFFFFL & G [6]) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [5], (byte) 16)) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [4], (byte) 16))));
  R.X [7] = (int) (system.fpc_mod_qword (WORDSIZE, (0xFFFFFFFFL & G [7]) + (0xFFFFFFFFL & $_Rabbit_NextState$103$rrl (parentFrame, G [6], (byte) 8)) + (0xFFFFFFFFL & G [5])));
}
 static final public int $_Rabbit_NextState$103$g_Function ($SBRabbit$$_fpc_nestedvars$25 parentFrame, int U, int V)
{
  int result = 0;
  // Squares (U + V) mod 2^32 as a 64-bit value; the square can set the sign bit, which is why the
  // halves are taken with >>> and masks. Example: U + V = 65536 gives 2^32, so the high half is 1,
  // the low half 0 and the result 1.
  long Sq = system.fpc_mod_qword (WORDSIZE, (0xFFFFFFFFL & U) + (0xFFFFFFFFL & V));
  Sq = Sq * Sq;
  // XOR of the high and low 32-bit halves of the square
  U = (int) (WORDMASK & Sq >>> 32);
  V = (int) (Sq & WORDMASK);
  result = V ^ U;
  return result;
}
 static final public int $_Rabbit_NextState$103$rrl ($SBRabbit$$_fpc_nestedvars$25 parentFrame, int X, byte b)
{
  short Shift = (short) (b & 255);
  int result = 0;
  // Rotates X left by Shift bits; with Shift 8, 0x12345678 becomes 0x34567812.
  result = X << Shift | X >>> 32 - Shift;
  return result;
}

	// Rethrows any throwable without requiring a throws declaration
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
		// The cast is unchecked, so the original throwable leaves unchanged, checked exceptions
		// included; returning RuntimeException lets callers write throw rethrow(e).
		throw (T) thrown;
	}
	
}
