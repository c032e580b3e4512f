/*
 * Plain state holder with public fields and no logic of its own. The constructor allocates only
 * the fixed-size arrays. The stream, the TSB array fields and the table entries stay null until
 * other code assigns them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class EState  extends TObject
{
  public bz_stream strm;
  public int mode;
  public int state;
  public int avail_in_expect;
  public TSBUInt32Array arr1;
  public TSBUInt32Array arr2;
  public TSBUInt32Array ftab;
  public int origPtr;
  public TSBUInt32ArrayPointer ptr;
  public TSBByteonUInt32Array block;
  public TSBUInt16onUInt32Array mtfv;
  public TSBByteonUInt32Array zbits;
  public int workFactor;

  // for undoing partial read of input
  public int state_in_ch;
  public int state_in_len;
  public int rNToGo;
  public int rTPos;

  public int nblock;
  public int nblockMAX;

  public int numZ;
  public int state_out_pos;
  public int nInUse;
  public boolean[] inUse;
  public byte[] unseqToSeq;
  public int bsBuff;
  public int bsLive;
  public int blockCRC;
  public int combinedCRC;
  public int verbosity;
  public int blockNo;
  public int blockSize100k;
  public int nMTF;
  public int[] mtfFreq; // 259-element array
  public byte[] selector;
  public byte[] selectorMtf;
  public TSBByteArray[] len;
  public TSBInt32Array[] code;
  public TSBInt32Array[] rfreq;

  public int[][] len_pack;

public EState() {
  // Sized 257, so indices 0 through 256 are valid in both arrays.
  inUse = new boolean[(256+1)];
  unseqToSeq = new byte[(256+1)];
  // 259 slots, indices 0 through 258.
  mtfFreq = new int[(258+1)];
  // The selector arrays each hold 18003 bytes.
  selector = new byte[(0+18003)];
  selectorMtf = new byte[(0+18003)];
  // len, code and rfreq each get 7 slots, and every slot remains null here.
  len = new TSBByteArray[7];
  code = new TSBInt32Array[7];
  rfreq = new TSBInt32Array[7];
  // 259 rows of 5 ints each; unlike the arrays above, all rows are allocated immediately.
  len_pack = new int[258+1][5];
}

public static void fpc_init_typed_consts_helper()
{
}
static
{
  fpc_init_typed_consts_helper();
}
}
