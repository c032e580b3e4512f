/*
 * Wraps a java.io.RandomAccessFile as a TElStream so callers can read, write, seek and resize a
 * file on disk. A constructor opens the file. read and write go through a temporary copy buffer,
 * and seek maps three origin ordinals onto file positions. close, also reached through Destroy,
 * releases the lock and the handle once. Every I/O exception, checked or not, propagates unchanged
 * without being declared.
 */
package ObnoRix.Base;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.freepascal.rtl.system;

public class TElFileStream extends TElStream
{
    protected String FFileName = "";
    protected RandomAccessFile FFile = null;
    protected FileLock FLock = null;
    protected boolean FClosed;
    /**
     * Leaves FFile null, so every I/O method throws until a file is opened.
     */
    protected TElFileStream()
    {
        super();
    }

    /**
     * Mode goes straight to RandomAccessFile, so it must be one of "r", "rw", "rws" or "rwd"; a
     * missing file in "r" mode throws FileNotFoundException.
     */
    public TElFileStream(String Name, String Mode, boolean Shared) throws FileNotFoundException
    {
        super();
        FFile = new RandomAccessFile(Name, Mode);
        FLock = null;
        this.FFileName = Name;
    }

    public TElFileStream(String Name, int Mode) throws IOException
	{
        super();
        String SMode = "";
        // Flag bits 1, 4 and 8 each ask for write access, and with none set the file opens
        // read-only. For example, Mode 0 gives "r" and Mode 4 gives "rw".
        if ((((Mode & 1) == 0) && ((Mode & 4) == 0)) && ((Mode & 8) == 0))
        {
            SMode = "r";
        }
        else
        {
            SMode = "rw";
        }
        FFile = new RandomAccessFile(Name, SMode);
        FLock = null;
        this.FFileName = Name;
        // Bit 1 also truncates an existing file to zero bytes after opening; for example, Mode 1
        // opens "rw" and empties the file.
        if ((Mode & 1) != 0)
        {
           FFile.setLength(0);
        }
    }

    @Override
    public void Destroy()
    {
        try
        {
            this.close();
        }
        finally
        {}
        
    }

    public final void close()
    {
        try
        {
            try
            {
                // FClosed makes a second close a no-op, so Destroy after an explicit close does
                // not close the handle twice.
                if (!FClosed)
                {
                // The lock is released before the file closes, and a null or already invalid lock
                // is skipped.
                if (FLock!= null && FLock.isValid())
                {
                    FLock.release();
                }
                if (FFile!=null)
                {                
                	FFile.close();
                }
                FClosed = true;
                }
            }
            catch (Throwable e)
            {
                throw rethrowUnchecked(e);
            }
            
        }
        finally
        {}
        
    }

    @Override
    public int read(byte[] Buffer, int Offset, int Count)
    {
        try
        {
            byte[] tmp = new byte[0];
            int result = 0;
            int i, last;
            if (FFile != null)
            {
                // tmp gets exactly Count bytes, so a negative Count throws.
                tmp = (byte[]) system.fpc_setlength_dynarr_generic(tmp, new byte[Count], false, true);
                try
                {
                    // RandomAccessFile.read returns -1 at end of file and may return fewer than
                    // Count bytes.
                    result = FFile.read(tmp, 0, Count);
                    // End of file (-1) and empty reads both report 0. For example, Count 10 with 4
                    // bytes left returns 4, then 0 on the next call.
                    if (result <= 0)
                    {
                        result = 0;
                    }
                    else
                    {
                        // Copies only the bytes actually read into Buffer starting at Offset, so
                        // Buffer needs at least Offset + result slots.
                        for (i = 0, last = result - 1; i <= last; i++)
                        {
                            Buffer[i + Offset] = (byte)((byte)(tmp[i] & 255));
                        }
                    }
                }
                finally
                {
                    tmp = new byte[0];
                }
                
            }
            else
            {
                throw new Exception("TElFileStream is not initialized");
            }
            
            return result;
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public void write(byte[] Buffer, int Offset, int Count)
    {
        try
        {
            byte[] tmp = new byte[0];
            int i, last;
            if (FFile != null)
            {
                tmp = (byte[]) system.fpc_setlength_dynarr_generic(tmp, new byte[Count], false, true);
                try
                {
                    // Buffer must hold Count bytes from Offset. All of them are written in one
                    // call, which extends the file when the pointer is at its end.
                    for (i = 0, last = Count - 1; i <= last; i++)
                    {
                        tmp[i] = (byte)((byte)(Buffer[i + Offset] & 255));
                    }
                    FFile.write(tmp, 0, Count);
                }
                finally
                {
                    tmp = new byte[0];
                }
                
            }
            else
            {
                throw new Exception("TElFileStream is not initialized");
            }
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
        
    }

    @Override
    public long seek(long Offset, TSBSeekOrigin Origin)
    {
        try
        {
            long result = 0;
            if (FFile != null)
            {
                // Ordinal 0 seeks to Offset, 1 moves Offset from the current pointer, and 2 moves
                // Offset from the file end. For example, a 100-byte file with ordinal 2 and Offset
                // -10 lands at 90. Any other ordinal leaves the pointer unchanged.
                switch (Origin.fpcOrdinal())
                {
                    case 1:
                        {
                        	result = FFile.getFilePointer();
                            FFile.seek(Offset + result);
                            break;
                        }
                    case 0:
                        {
                            FFile.seek(Offset);
                            break;
                        }
                    case 2:
                        {
                        	result = FFile.length();
                            FFile.seek(Offset + result);
                            break;
                        }
                    default:
                        ;
                }
                // The returned value is the pointer after the move, not the intermediate value
                // stored in result above.
                result = FFile.getFilePointer();
                
            }
            else
            {
                throw new Exception("TElFileStream is not initialized");
            }
            
            return result;
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public long getLength()
    {
        try
        {
            long result = 0;
            if (FFile != null)
            {
                result = (long)FFile.length();
            }
            else
            {
                throw new Exception("TElFileStream is not initialized");
            }
            
            return result;
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public void setLength(long NewSize)
    {
        try
        {
            if (FFile != null)
            {
                // RandomAccessFile.setLength truncates or extends the file; if the pointer lay
                // past the new end, it moves to the new end.
                FFile.setLength(NewSize);
            }
            else
            {
                throw new Exception("TElFileStream is not initialized");
            }
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
        
    }

    public final String getFileName()
    {
        String result = "";
        result = FFileName;
        return result;
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    
    public static void fpc_init_typed_consts_helper()
    {
    }

    // Rethrows any exception, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
