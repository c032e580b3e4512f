package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class SocketFrame extends FpcBaseRecordType
{
    /**
     * Starts null; set it before any code that reads it.
     */
    public TElSocket socket;

    public SocketFrame() {}
}
