package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** The frame of SBRevokedKeys.calculateHashNET that its nested intMin receives; intMin reads nothing from it. */
final class $SBRevokedKeys$$_fpc_nestedvars$5 extends FpcBaseRecordType
{
    public $SBRevokedKeys$$_fpc_nestedvars$5() {}
}
