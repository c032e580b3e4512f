package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class $SBX509$$_fpc_nestedvars$122 extends FpcBaseRecordType
{
    /**
     * Starts null until the caller assigns a certificate.
     */
    public TElX509Certificate $self;

    public $SBX509$$_fpc_nestedvars$122() {}
}
