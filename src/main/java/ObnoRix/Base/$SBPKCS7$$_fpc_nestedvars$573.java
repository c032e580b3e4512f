package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** Frame of TElPKCS7Message.processSignedData for its nested extractEnvelopedDataPrefixAndPostfix (which reads no variable of it). */
public final class $SBPKCS7$$_fpc_nestedvars$573 extends FpcBaseRecordType
{
  public $SBPKCS7$$_fpc_nestedvars$573() {}
}
