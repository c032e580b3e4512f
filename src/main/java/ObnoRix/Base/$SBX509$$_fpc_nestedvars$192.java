package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Declares no fields of its own; only state inherited from FpcBaseRecordType.
 */
final class $SBX509$$_fpc_nestedvars$192 extends FpcBaseRecordType
{
    public $SBX509$$_fpc_nestedvars$192() {}
}
