/*
 * A growable in-memory byte stream. FBuffer holds the data, FSize is its logical length, FCapacity
 * is the allocated length, and FPosition is the cursor. A write past the end grows the stream
 * through setLength and setCapacity and zero-fills the new bytes; a read copies no further than
 * FSize. The constructors can copy from an array or drain an InputStream. When an OutputStream is
 * given, Destroy writes the first FSize bytes to it before releasing the buffer; clear drops that
 * stream, so nothing is written.
 */
package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.freepascal.rtl.system;

public class TElMemoryStream extends TElStream {
    protected long FPosition;
    protected long FCapacity;
    protected long FSize;
    protected byte[] FBuffer;
    protected OutputStream FOutStream;

    protected final void setCapacity(long NewCapacity) {
        // A request below FSize or equal to the current capacity is ignored, so the capacity never
        // drops under the data length.
        if ((NewCapacity >= FSize) && (NewCapacity != FCapacity)) {
            if (NewCapacity > 0) {
                // Growth has a floor of 256 and at least doubles. For example, a capacity of 300
                // asked for 400 becomes 600.
                if (NewCapacity < 256) {
                    NewCapacity = 256;
                }
                if (FCapacity <= NewCapacity) {
                    if ((FCapacity << 1) > NewCapacity) {
                        NewCapacity = FCapacity << 1;
                    }
                } else if ((NewCapacity << 2) > FCapacity) {
                    // shrink only when the new capacity is at most a quarter of the current one
                    return;
                }
                FBuffer = (byte[]) system.fpc_setlength_dynarr_generic(FBuffer, new byte[(int) NewCapacity], false, true);
                FCapacity = NewCapacity;
            } else {
                // Reached only when FSize is 0, because of the check above.
                FBuffer = new byte[0];
                FCapacity = 0;
            }
        }
    }

    public TElMemoryStream() {
        super();
        FBuffer = new byte[0];
        FCapacity = 0;
        FSize = 0;
        FPosition = 0;
        FOutStream = null;
    }

    public TElMemoryStream(byte[] Buffer, int Offset, int Count) {
        // The capacity here is exactly Count, with no 256 floor, and Count bytes are copied from
        // Buffer starting at Offset.
        FBuffer = (byte[]) system.fpc_setlength_dynarr_generic(FBuffer, new byte[Count], false, true);
        FCapacity = Count;
        FSize = Count;
        SBUtils.sbMove(Buffer, Offset, FBuffer, 0, Count);
        FPosition = 0;
        FOutStream = null;
    }

    public TElMemoryStream(InputStream Stream) {
        super();
        byte[] Buf = new byte[0];
        int Read = 0;
        try {
            FBuffer = new byte[0];
            FPosition = 0;
            FCapacity = 0;
            FSize = 0;
            FOutStream = null;
            if (Stream != null) {
                // The input is read in 65536-byte chunks and appended through write.
                Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[65536], false, true);
                do {
                    try {
                        Read = Stream.read(Buf, 0, (Buf == null) ? 0 : Buf.length);
                        if (Read > 0) {
                            write(SBUtils.jByteArrayToByteArray(Buf), 0, Read);
                        }
                    } catch (Exception e) {
                        // When the handler does not ask to rethrow, the failure is treated as end
                        // of input and the bytes read so far are kept.
                        if (SBUtils.defaultExceptionHandler(e)) {
                            throw e;
                        }
                        Read = -1;
                    }
                } while (!(Read == -1));
                // Rewinds so that reading starts at the first loaded byte.
                FPosition = 0;
            }
        } catch (Throwable undeclared) {
            // Passes checked exceptions on unchanged through the helper at the end.
            throw rethrow(undeclared);
        }
    }

    public TElMemoryStream(InputStream InStream, OutputStream OutStream) {
        // The whole input is read before the output stream is attached, so the constructor writes
        // nothing to it.
        this(InStream);
        FOutStream = OutStream;
    }

    public void Destroy() {
        try {
            if (FOutStream != null) {
                // Only the FSize data bytes are written, not the spare capacity.
                FOutStream.write(SBUtils.byteArrayToJByteArray(FBuffer), 0, (int) FSize);
                FOutStream = null;
            }
            byte[][] bs = new byte[][] { FBuffer };
            SBUtils.releaseArray(bs);
            FBuffer = bs[0];
            FCapacity = 0;
            FSize = 0;
            FPosition = 0;
            super.Destroy();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public int read(byte[] Buffer, int Offset, int Count) {
        int Result = 0;
        // A negative position or count, or a position at or past FSize, gives 0. For example, with
        // FSize 10, FPosition 7 and Count 5, three bytes are copied and the position becomes 10.
        if ((FPosition >= 0) && (Count >= 0)) {
            Result = (int) (FSize - FPosition);
            if (Result > 0) {
                if (Count < Result) {
                    Result = Count;
                }
                SBUtils.sbMove(FBuffer, (int) FPosition, Buffer, Offset, Result);
                FPosition = FPosition + Result;
                return Result;
            }
        }
        Result = 0;
        return Result;
    }

    public void write(byte[] Buffer, int Offset, int Count) {
        long Pos = 0;
        if ((FPosition >= 0) && (Count >= 0)) {
            // Pos is the end of the write. If the cursor was past FSize, setLength zero-fills the
            // gap before the copy.
            Pos = Count + FPosition;
            // When Pos is 0 there is nothing to write, so the stream is left unchanged.
            if (Pos > 0) {
                if (FSize < Pos) {
                    setLength(Pos);
                }
                SBUtils.sbMove(Buffer, Offset, FBuffer, (int) FPosition, Count);
                FPosition = Pos;
            }
        }
    }

    public long seek(long Offset, TSBSeekOrigin Origin) {
        long Result = 0;
        // Ordinal 0 is from the start, 1 from the cursor and 2 from FSize; any other ordinal
        // leaves the cursor as it is. There is no clamping, so a negative result turns later reads
        // and writes into no-ops.
        switch (Origin.fpcOrdinal()) {
            case 0: {
                FPosition = Offset;
                break;
            }
            case 1: {
                FPosition = FPosition + Offset;
                break;
            }
            case 2: {
                FPosition = FSize + Offset;
            }
        }
        Result = FPosition;
        return Result;
    }

    public final void clear() {
        FSize = 0;
        FPosition = 0;
        // FSize is zeroed first so that setCapacity accepts 0 and drops the buffer.
        setCapacity(0);
        FOutStream = null;
    }

    public long getLength() {
        long Result = 0;
        Result = FSize;
        return Result;
    }
    public void setLength(long NewSize) {
        long OldSize = 0;
        // A negative size is treated as 0.
        if (NewSize < 0) {
            NewSize = 0;
        }
        OldSize = FSize;
        FSize = NewSize;
        setCapacity(NewSize);
        // The new region is zeroed because the buffer can still hold old bytes from before FSize
        // was lowered.
        if (OldSize < NewSize) {
            SBUtils.zeroMemory(FBuffer, (int) OldSize, (int) (NewSize - OldSize));
        }
        // A cursor past the new end is moved back to the end.
        if (FPosition > NewSize) {
            seek(0, TSBSeekOrigin.soFromEnd);
        }
    }

    /**
     * Returns the internal array itself, which may be longer than FSize and is replaced when the
     * stream grows.
     */
    public final byte[] getBuffer() {
        byte[] Result = new byte[0];
        Result = FBuffer;
        return Result;
    }

    public final byte[] toByteArray() {
        byte[] Result = new byte[0];
        // Unlike getBuffer, gives a separate copy cut to FSize bytes.
        Result = SBUtils.jByteArrayToByteArray(Arrays.copyOf(SBUtils.byteArrayToJByteArray(FBuffer), (int) FSize));
        return Result;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
