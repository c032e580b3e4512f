package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class $SBSocket$$_fpc_nestedvars$303 extends FpcBaseRecordType
{
    public TElSocket $self;
    public int Err;
    public int[] AuthMethods;
    public int Timeout;
    /**
     * $hiddenErr and $hiddenAuthMethods are separate storage; writing Err or AuthMethods leaves them
     * unchanged.
     */
    public int $hiddenErr;
    public int[] $hiddenAuthMethods;

    public $SBSocket$$_fpc_nestedvars$303() {}
}
