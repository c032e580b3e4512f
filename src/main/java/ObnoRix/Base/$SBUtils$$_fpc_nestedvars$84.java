package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Declares no fields of its own; only state inherited from FpcBaseRecordType.
 */
final class $SBUtils$$_fpc_nestedvars$84 extends FpcBaseRecordType
{
    public $SBUtils$$_fpc_nestedvars$84() {}
}
