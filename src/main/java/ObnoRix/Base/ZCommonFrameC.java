/*
 * Record linking to a parent ZCommonFrameB, continuing the chain of frames.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class ZCommonFrameC extends FpcBaseRecordType
{
    public ZCommonFrameB parent;

    public ZCommonFrameC() {}
}
