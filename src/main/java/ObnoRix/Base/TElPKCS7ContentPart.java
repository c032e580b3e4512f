/*
 * Describes one piece of content that is either a window of FSize bytes starting at FOffset in a
 * stream, or an in-memory byte array when no stream is set; getSize and read choose the source by
 * checking FStream.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7ContentPart extends TObject
{
    TElStream FStream;
    int FOffset;
    int FSize;
    byte[] FContent;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public final int getSize()
    {
        int result = 0;
        if (FStream != null)
            result = FSize;
        else
            result = FContent == null?0:FContent.length;
        
        return result;
    }
    
    @Override
    public void Destroy()
    {
        super.Destroy();
    }
    
    /**
     * Seeks to FOffset plus StartOffset and reads at most the rest of the window, e.g. FOffset
     * 100, FSize 50, StartOffset 10 and Count 64 read up to 40 bytes from position 110. The stream
     * position is restored afterwards, so other users of the stream see it unchanged.
     */
    public final int read(byte[] Buffer, int StartIndex, int Count, int StartOffset)
    {
        int result = 0;
        int OldOffset = 0;
        if (FStream != null)
        {
            OldOffset = (int)(FStream.getPosition());
            
            try
            {
                FStream.setPosition(StartOffset + FOffset);
                result = FStream.read(Buffer, StartIndex, (int)SBUtils.min((long)Count, (long)(FSize - StartOffset)));
            }
            finally
            {
                FStream.setPosition(OldOffset);
            }
        }
        else
        {
            result = (int)SBUtils.min((long)Count, (long)((FContent == null?0:FContent.length) - StartOffset));
            SBUtils.sbMove(FContent, StartOffset, Buffer, StartIndex, result);
        }
        return result;
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
}
