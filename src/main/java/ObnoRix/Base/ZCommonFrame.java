/*
 * Record of ints s1, s2 and bufIndex over buf, each int paired with a hidden copy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class ZCommonFrame extends FpcBaseRecordType
{
    public int s1;
    public int s2;
    public byte[] buf;
    public int bufIndex;
    public int hiddens1;
    public int hiddens2;
    public int hiddenbufIndex;

    public ZCommonFrame() {}
}
