package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** Frame of TElPKCS7Attributes.quickSort for its nested compareLex (which reads no variable of it). */
public final class $SBPKCS7Utils$$_fpc_nestedvars$2 extends FpcBaseRecordType
{
  public $SBPKCS7Utils$$_fpc_nestedvars$2() {}
}
