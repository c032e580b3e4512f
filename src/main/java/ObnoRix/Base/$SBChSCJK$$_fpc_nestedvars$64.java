package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** Frame of TPlCustomISO_2022Charset.convertBufferToUCS, shared with its nested checkBufferString. */
final class $SBChSCJK$$_fpc_nestedvars$64 extends FpcBaseRecordType
{
  public byte[] Buffer;
  public int Offset;

  public $SBChSCJK$$_fpc_nestedvars$64() {}
}
