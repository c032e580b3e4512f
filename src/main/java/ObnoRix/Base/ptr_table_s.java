package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** An entry of SBZCommonUnit.table; the zlib code keeps no data in it. */
public final class ptr_table_s extends FpcBaseRecordType
{
}
