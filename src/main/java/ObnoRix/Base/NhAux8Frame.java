package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Same field layout as NhAux4Frame; the two types cannot be assigned to each other.
 */
final class NhAux8Frame extends FpcBaseRecordType
{
    public int Dx;
    public int D;
    public byte[] NH_Key;
    public int Kx;
    public int K;
    public byte[] Buf;

    public int hiddenDx;
    public int hiddenD;
    public int hiddenKx;
    public int hiddenK;

    public NhAux8Frame() {}
}
