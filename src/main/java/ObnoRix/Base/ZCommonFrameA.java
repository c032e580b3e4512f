/*
 * Record whose only field links to a parent ZCommonFrame, null until set.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class ZCommonFrameA extends FpcBaseRecordType
{
    public ZCommonFrame parent;

    public ZCommonFrameA() {}
}
