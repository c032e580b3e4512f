package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Declares no fields of its own; only state inherited from FpcBaseRecordType.
 */
final class SeedFrame extends FpcBaseRecordType
{
    public SeedFrame() {}
}
