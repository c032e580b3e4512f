package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class NhAux16Frame extends FpcBaseRecordType
{
    public int Dx;
    public int D;
    public byte[] NH_Key;
    public int Kx;
    public int K;
    public byte[] Buf;
    /**
     * The hidden fields are separate storage and do not track the fields above.
     */
    public int hiddenDx;
    public int hiddenD;
    public int hiddenKx;
    public int hiddenK;

    public NhAux16Frame() {}
}
