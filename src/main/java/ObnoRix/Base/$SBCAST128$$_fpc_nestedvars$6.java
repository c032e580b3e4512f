package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** The frame of SBCAST128.expandKey: the eight key words that its getByte reads. */
final class $SBCAST128$$_fpc_nestedvars$6 extends FpcBaseRecordType
{
    public int[] Buf = new int[8];

    public $SBCAST128$$_fpc_nestedvars$6() {}
}
