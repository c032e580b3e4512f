/*
 * Record holding a TElUMAC, an input buffer and a start index.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class UMACFrame extends FpcBaseRecordType
{
    public TElUMAC umac;
    public byte[] inBuf;
    public int StartIndex;

    public UMACFrame() {}
}
