package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

// Shared state of nh_Aux4 for its key and data word readers. K and D count 32-bit words; Kx and Dx
// are byte offsets into NH_Key and Buf.
final class NhAux4Frame extends FpcBaseRecordType
{
    public int Dx;
    public int D;
    public byte[] NH_Key;
    public int Kx;
    public int K;
    public byte[] Buf;
    /**
     * The hidden fields are separate storage and do not track Dx, D, Kx or K.
     */
    public int hiddenDx;
    public int hiddenD;
    public int hiddenKx;
    public int hiddenK;

    public NhAux4Frame() {}
}
