/*
 * Empty record type, with only a no-argument constructor and no fields.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class StrUtilsFrame extends FpcBaseRecordType
{
    public StrUtilsFrame() {}
}
