package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Declares no fields of its own; only state inherited from FpcBaseRecordType.
 */
final class $SBSocket$$_fpc_nestedvars$302 extends FpcBaseRecordType
{
    public $SBSocket$$_fpc_nestedvars$302() {}
}
