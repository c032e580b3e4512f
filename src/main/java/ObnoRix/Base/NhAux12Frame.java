package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class NhAux12Frame extends FpcBaseRecordType
{
    public int Dx;
    public int D;
    public byte[] NH_Key;
    public int Kx;
    public int K;
    public byte[] Buf;

    /**
     * These do not track Dx, D, Kx or K; each is written independently.
     */
    public int hiddenDx;
    public int hiddenD;
    public int hiddenKx;
    public int hiddenK;

    public NhAux12Frame() {}
}
