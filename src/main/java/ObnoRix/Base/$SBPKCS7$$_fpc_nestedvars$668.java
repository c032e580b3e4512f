package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** Frame of SBPKCS7.processSignerInfo, shared with its nested helpers: the signer being read and the scratch buffer. */
public final class $SBPKCS7$$_fpc_nestedvars$668 extends FpcBaseRecordType
{
  public TElPKCS7Signer SignerInfo;
  public byte[] Buf = new byte[0];
  public int Sz;
  public byte[] $hiddenBuf = new byte[0];
  public int $hiddenSz;

  public $SBPKCS7$$_fpc_nestedvars$668() {}
}
