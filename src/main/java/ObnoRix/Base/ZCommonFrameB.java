/*
 * Record linking to a parent ZCommonFrameA, one step further down the chain.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class ZCommonFrameB extends FpcBaseRecordType
{
    public ZCommonFrameA parent;

    public ZCommonFrameB() {}
}
