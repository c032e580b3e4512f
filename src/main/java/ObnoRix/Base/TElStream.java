package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Defines the base stream class for other SBStreams implementations.
 */
public abstract class TElStream extends TObject
{
    static {
        fpc_init_typed_consts_helper();
    }

    public abstract int read(byte[] buff, int startIndex, int count);
    public abstract void write(byte[] buff, int startIndex, int count);
    public abstract long seek(long offset, TSBSeekOrigin whence);

    /**
     * Reads the byte from the current stream position.
     * 
     * @return  Byte value read, or -1 if no byte was read.
     */
    public int readByte() {
        byte[] Tmp = new byte[1];
        int unused = 0;
        int result = 0;
        result = read(Tmp, 0, 1);
        if (result == 1)
            result = ((int)Tmp[0]) & 0xFF;
        else 
            result = -1;
        return result;
    }

    /**
     * Writes the byte to the current stream position.
     * 
     * @param Value  Byte value to write.
     */
    public void writeByte(byte Value) {
        byte[] Tmp = new byte[1];
        short Value1 = 0;
        Value1 = (short)((int)Value & 0xFF);
        Tmp[0] = (byte)Value1;
        write(Tmp, 0, 1);
    }

    /**
     * Current position in the stream.
     */
    public long getPosition() {
        long unused = 0L;
        long result = 0L;
        result = seek(0, TSBSeekOrigin.soFromCurrent);
        return result;
    }

    /**
     * Current position in the stream.
     */
    public void setPosition(long Position) {
        seek(Position, TSBSeekOrigin.soFromBeginning);
    }

    /**
     * Current length of the stream.
     */
    public long getLength() {
        long unused = 0L;
        long result = 0L;
        long Pos = 0;
        Pos = seek(0, TSBSeekOrigin.soFromCurrent);
        result = seek(0, TSBSeekOrigin.soFromEnd);
        seek(Pos, TSBSeekOrigin.soFromBeginning);
        return result;
    }

    /**
     * Current length of the stream.
     */
    public void setLength(long Length) {
    }

    /**
     * Alias for the Length property.
     */
    public long getSize() {
        long unused = 0L;
        long result = 0L;
        result = getLength();
        return result;
    }
    public void setSize(long value) {
        setLength(value);
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TElStream() {
        super();
    }
}
