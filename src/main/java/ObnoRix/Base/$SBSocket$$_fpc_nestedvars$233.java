package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class $SBSocket$$_fpc_nestedvars$233 extends FpcBaseRecordType
{
    /**
     * Starts null; set it before any code that reads it.
     */
    public TElSocket $self;

    public $SBSocket$$_fpc_nestedvars$233() {}
}
