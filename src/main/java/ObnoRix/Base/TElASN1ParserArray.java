/*
 * Serves the onRead and onSkip hooks from the in-memory FBuffer of a parent TElASN1ConstrainedTag,
 * using that tag's FCurrBufferIndex as the shared cursor. Reads and skips are cut to the bytes
 * left in the buffer. Once FSingleLoad and FDataProcessed are both set, they also draw down
 * FSizeLeft and deliver nothing once it reaches 0.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElASN1ParserArray extends TElASN1ParserBase
{
  static
  {
    fpc_init_typed_consts_helper();
  }
  
  public void onRead(final TObject Sender, final byte[][] Buffer, final int[] Size)
  {
    // Reading is refused only when the single-load data has been processed and FSizeLeft is used
    // up; then Size[0] becomes 0 and nothing is copied.
    if(!FParent.FSingleLoad || !FParent.FDataProcessed || FParent.FSizeLeft > 0)
    {
      long available;
      {
        byte[] buffer2 = FParent.FBuffer;
        {
          long remaining;
          {
            remaining = buffer2 != null ? buffer2.length : 0;
            remaining -= FParent.FCurrBufferIndex;
          }
          available  = remaining;
        }
      }
      // A request that reaches the buffer end is cut to what remains: with length 10, cursor 7 and
      // Size 5, 3 bytes are delivered and the cursor moves to 10.
      if(Size[0] >= available)
      {
        byte[] parentBuffer;
        {
          byte[] buffer = FParent.FBuffer;
          parentBuffer = buffer;
        }
        int bufferLength;
        if(parentBuffer != null) bufferLength = parentBuffer.length; else bufferLength = 0;
        
        Size[0] = ((bufferLength - (int)FParent.FCurrBufferIndex));
        SBUtils.sbMove(FParent.FBuffer, (int)FParent.FCurrBufferIndex, Buffer[0], 0, Size[0]);
        long readCount;
        {
          readCount = Size[0];
        }
        FParent.FCurrBufferIndex = FParent.FCurrBufferIndex + readCount;
      }
      else
      {
        SBUtils.sbMove(FParent.FBuffer, (int)FParent.FCurrBufferIndex, Buffer[0], 0, Size[0]);
        {
          long readCount;
          {
            readCount = Size[0];
          }
          FParent.FCurrBufferIndex = FParent.FCurrBufferIndex + readCount;
        }
      }
      // In single-load mode after processing, the delivered bytes also come out of FSizeLeft.
      if(FParent.FSingleLoad && FParent.FDataProcessed && FParent.FSizeLeft > 0)
      {
        long readCount;
        {
          readCount = Size[0];
        }
        FParent.FSizeLeft = FParent.FSizeLeft - readCount;
      }
    }
    else
    {
      Size[0] = 0;
    }
  }

  
  public void onSkip(final TObject Sender, final long[] Count)
  {
    if(!FParent.FSingleLoad || !FParent.FDataProcessed || FParent.FSizeLeft > 0)
    {
      byte[] buffer = FParent.FBuffer;
      long bufferLength;
      if(buffer != null) bufferLength = buffer.length; else bufferLength = 0;
      // Follows the same rules as onRead: the skip is cut to the remaining bytes and advances the
      // shared cursor.
      Count[0] = SBUtils.min(bufferLength - FParent.FCurrBufferIndex, Count[0]);
      {
        long[] countArr = Count;
        TElASN1ConstrainedTag parent = FParent;
        long count = countArr[0];
        parent.FCurrBufferIndex = parent.FCurrBufferIndex + count;
      }
      if((FParent.FSingleLoad) && (FParent.FDataProcessed) && (FParent.FSizeLeft > 0))
      {
        {
          long[] countCopy = Count;
          TElASN1ConstrainedTag parent1 = FParent;
          long count1 = countCopy[0];
          parent1.FSizeLeft = parent1.FSizeLeft - count1;
        }
      }
    }
    else
    {
      Count[0] = 0;
    }
  }

  public TElASN1ParserArray(TElASN1ConstrainedTag Parent)
  {
    super(Parent);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public TElASN1ParserArray()
  {
    super();
  }

}
