package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Declares no fields of its own; only state inherited from FpcBaseRecordType.
 */
final class $SBRabbit$$_fpc_nestedvars$14 extends FpcBaseRecordType
{
    public $SBRabbit$$_fpc_nestedvars$14() {}
}
