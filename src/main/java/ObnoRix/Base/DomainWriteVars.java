package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Frame of SBDNSSECUtils.writeDomainName shared with its nested writeLabel: the name's bytes, the
 * start and length of the current label, and the output buffer and position (by reference).
 */
final class DomainWriteVars extends FpcBaseRecordType
{
    public byte[] Data;
    public byte B;
    public int Start;
    public int[] Index;
    public byte[][] Buffer;

    public DomainWriteVars() {}
}
