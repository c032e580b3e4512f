package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** The frame of TElPublicKeyCrypto.getSuitableCryptoProvider for its nested convertOpType, which reads none of its variables. */
final class $SBPublicKeyCrypto$$_fpc_nestedvars$253 extends FpcBaseRecordType
{
    public $SBPublicKeyCrypto$$_fpc_nestedvars$253() {}
}
