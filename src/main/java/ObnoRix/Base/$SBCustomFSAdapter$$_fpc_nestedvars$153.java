package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** Frame of TElCustomFileSystemAdapter.joinPaths handed to its nested helpers (they read none of its locals). */
class $SBCustomFSAdapter$$_fpc_nestedvars$153 extends FpcBaseRecordType
{
}
