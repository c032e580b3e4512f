package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** The frame of a nested routine of SBRabbit; the routine shares no variables through it. */
final class $SBRabbit$$_fpc_nestedvars$17 extends FpcBaseRecordType
{
    public $SBRabbit$$_fpc_nestedvars$17() {}
}
