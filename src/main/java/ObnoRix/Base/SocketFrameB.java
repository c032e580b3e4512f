package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class SocketFrameB extends FpcBaseRecordType
{
    public TElSocket socket;
    public int Err;
    public int[] AuthMethods;
    public int Timeout;
    /**
     * hiddenErr and hiddenAuthMethods are separate storage; writing Err or AuthMethods leaves them
     * unchanged.
     */
    public int hiddenErr;
    public int[] hiddenAuthMethods;

    public SocketFrameB() {}
}
