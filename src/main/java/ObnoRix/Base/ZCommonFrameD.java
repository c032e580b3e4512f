/*
 * Record linking to a parent ZCommonFrameC, the outermost frame in the chain.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class ZCommonFrameD extends FpcBaseRecordType
{
 public ZCommonFrameC parent;

    public ZCommonFrameD() {}
}
