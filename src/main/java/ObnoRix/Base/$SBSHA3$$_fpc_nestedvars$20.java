package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Declares no fields of its own; only state inherited from FpcBaseRecordType.
 */
final class $SBSHA3$$_fpc_nestedvars$20 extends FpcBaseRecordType
{
    public $SBSHA3$$_fpc_nestedvars$20() {}
}
