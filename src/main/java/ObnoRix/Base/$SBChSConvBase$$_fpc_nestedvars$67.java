package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** Frame of TPlCharset.getResID for its nested extractClassName, which reads none of it. */
final class $SBChSConvBase$$_fpc_nestedvars$67 extends FpcBaseRecordType
{
  public $SBChSConvBase$$_fpc_nestedvars$67() {}
}
