package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * The running state of a BLAKE2s digest (SBBLAKE2): the chaining words H, the byte counter T
 * (low word first), the block buffer of BlockLen bytes with BufSize of them used, and the
 * digest length in bytes. Copies take their own arrays.
 */
public final class TBlake2SContext extends FpcBaseRecordType
{
	public int[] H;
	public int[] T;
	public byte[] Buffer;
	public int BufSize;
	public int BlockLen;
	public int HashLength;
}
