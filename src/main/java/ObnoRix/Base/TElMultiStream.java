/*
 * Presents a list of streams as one read-only, seekable stream, laid end to end in the order they
 * were added. A read finds the member that holds the current position, then goes on into the
 * following members until the request is filled. Each stream is wrapped in a TElDataStream
 * together with the flag given to addStream, and cleanupStreams frees these wrappers on Destroy.
 * The total length is cached and recomputed only after addStream marks it stale, so a member whose
 * length changes later is not seen. Writes and resizing throw UnsupportedOperationException.
 */
package ObnoRix.Base;

public class TElMultiStream extends TElStream
{
    protected ArrayList FStreams;
    protected long FTotalSize;
    /**
     * Cleared by addStream; getTotalSize then sums the member lengths again and sets it back to
     * true.
     */
    protected boolean FSizeValid;
    /**
     * Logical position across all members; each member's own position is set again on every read.
     */
    protected long FPosition;
    
    protected final void cleanupStreams()
    {
        int i, e;
        for (i = 0, e = FStreams.getCount() - 1; i <= e; i++)
        {
            TElDataStream DS = (TElDataStream)(FStreams.getItem(i));
            DS.Free();
        }
        
        FStreams.clear();
    }
    
    protected final long getTotalSize()
    {
        long result = 0;
        int i, e;
        if (!FSizeValid)
        {
            result =  0;
            
            for (i = 0, e = FStreams.getCount() - 1; i <= e; i++)
            {
                TElDataStream DS = (TElDataStream)(FStreams.getItem(i));
                result +=  DS.getStream().getLength();
            }
            
            FTotalSize = result;
            FSizeValid = true;
        }
        else
        {
            result =  FTotalSize;
        }
        
        return result;
    }
    
    protected final int doRead(byte[] Buffer, int Offset, int Count)
    {
        int result = 0;
        long LeftToRead;
        int cStream;
        long StreamStart;
        long StreamLen;
        TElStream CurStream = null;
        long CurToRead;
        long iStreamRead;
        LeftToRead =  Count;
        result =  0;
        
        cStream = 0;
        StreamStart = 0;
        
        // Skips the members that end at or before FPosition, e.g. lengths 10 and 20 with position
        // 15 stop at member 1 with StreamStart 10, so the read starts at offset 5 in it.
        while (FStreams.getCount() > cStream)
        {
            StreamLen = (((TElDataStream)(FStreams.getItem(cStream))).getStream()).getLength();
            if (StreamStart + StreamLen > FPosition)
            {
                break;
            }
            
            StreamStart +=  StreamLen;
            
            cStream++;
        }
        
        
        // A position at or past the end leaves cStream equal to the count, so the read returns 0.
        if (FStreams.getCount() != cStream)
        {
            while (FStreams.getCount() > cStream)
            {
                CurStream = ((TElDataStream)(FStreams.getItem(cStream))).getStream();
                
                CurStream.setPosition(FPosition - StreamStart);
                // Reads no more than what remains in this member; the position advances only by
                // the bytes actually read.
                CurToRead = SBUtils.min(CurStream.getLength() - CurStream.getPosition(), LeftToRead);
                iStreamRead = CurStream.read(Buffer, Offset, (int)CurToRead);
                FPosition +=  iStreamRead;
                result +=  (int)iStreamRead;
                Offset +=  (int)iStreamRead;
                LeftToRead -=  iStreamRead;
                if (LeftToRead == 0)
                {
                    break;
                }
                else
                {
                    cStream++;
                }
                
                StreamStart +=  CurStream.getLength();
            }
            
        }
        
        return result;
    }
    
    public TElMultiStream()
    {
        
        FStreams = new ArrayList();
        FSizeValid = true;
        FTotalSize = 0;
    }
    
    public void Destroy()
    {
        cleanupStreams();
        super.Destroy();
    }
    
    public final boolean addStream(TElStream AStream, boolean FreeStream)
    {
        boolean result = false;
        int i, e;
        result =  false;
        // Compares the wrapped streams by reference; on a match the call returns false and leaves
        // the cached size as it was.
        for (i = 0, e = FStreams.getCount() - 1; i <= e; i++)
        {
        	// the same stream is not added twice
            if (((TElStream)(((TElDataStream)(FStreams.getItem(i))).getStream())) == AStream)
            {
                return result;
            }
            
            
        }
        
        TElDataStream DS = new TElDataStream(AStream, FreeStream);
        FStreams.add_2(DS);
        // Marks the cached total stale so the next length query or seek sums the members again.
        FSizeValid = false;
        result =  true;
        
        return result;
    }
    
    public int read(byte[] Buffer, int Offset, int Count)
    {
        int result = 0;
        result =  doRead(Buffer, Offset, Count);
        
        return result;
    }
    
    public void write(byte[] Buffer, int Offset, int Count)
    {
        throw new UnsupportedOperationException();
    }
    
    public long seek(long Offset, TSBSeekOrigin Origin)
    {
        long result = 0;
        long Total;
        result =  0;
        Total =  getTotalSize();
        
        // Result is clamped to the range 0 to Total. From the beginning, a negative offset leaves
        // the position unchanged. From the current position, e.g. with Total 100 and position 90,
        // +20 gives 100 and -120 gives 0.
        switch (Origin.fpcOrdinal())
        {
            case 0 :
            {
                if (Offset >= 0)
                {
                    FPosition = SBUtils.min(Total, Offset);
                }
                
                
                break;
            }
            
            case 1 :
            {
                if (Offset >= 0)
                {
                    if (Offset > 0)
                    {
                        FPosition = SBUtils.min(Total, FPosition + Offset);
                    }
                    
                    
                }
                else
                {
                    FPosition = SBUtils.max(0L, FPosition + Offset);
                }
                
                
                break;
            }
            
            case 2 :
            {
                // From the end, e.g. with Total 100, -30 gives 70, a positive offset leaves the
                // position unchanged, and -100 or lower gives 0.
                if (Total > -Offset)
                {
                    if (Offset <= 0)
                    {
                        FPosition = Total + Offset;
                    }
                    
                    
                }
                else
                {
                    FPosition =  0;
                }
                
                
                break;
            }
            
        }
        
        result =  FPosition;
        
        return result;
    }
    
    public long getLength()
    {
        long result = 0;
        result =  getTotalSize();
        return result;
    }
    
    public void setLength(long NewSize)
    {
        throw new UnsupportedOperationException();
    }
    
    public long getPosition()
    {
        long result = 0;
        result =  FPosition;
        
        return result;
    }
    
    public void setPosition(long Pos)
    {
        // Goes through seek, so a negative position is ignored and one past the end is clamped to
        // the total length.
        seek(Pos, TSBSeekOrigin.soFromBeginning);
    }
    
    {
        FStreams = new ArrayList();
        FSizeValid = true;
    }
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() 
    {
    }
    
}
