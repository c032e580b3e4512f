/*
 * Stream-backed form of the parser callbacks: it feeds the parser bytes from FParent.FInputStream
 * or skips them, tracks the position in FCurrBufferIndex and never goes past FMaxStreamPos. Once
 * single-load mode has finished its top-level tag and FSizeLeft has run out, both callbacks report
 * zero, which ends the input.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

  public class TElASN1ParserStream extends TElASN1ParserBase 
  {
    
    public  void onRead(TObject Sender, byte[][] Buffer, int[] Size)
    {
        if (!FParent.FSingleLoad || !FParent.FDataProcessed || FParent.FSizeLeft > 0) 
        {    
          FParent.FInputStream.setPosition(FParent.FCurrBufferIndex);          
          // The request is capped by the bytes left before FMaxStreamPos: with max 100, index 90
          // and request 32, at most 10 are read.
          Size[0] = (int)(SBUtils.min(FParent.FMaxStreamPos - FParent.FCurrBufferIndex, Size[0]));          
          Size[0] = FParent.FInputStream.read(Buffer[0], 0, Size[0]);          
          FParent.FCurrBufferIndex += Size[0];          
          // After the top-level tag is marked done, each read consumes part of its remaining
          // content from FSizeLeft.
          if (FParent.FSingleLoad && FParent.FDataProcessed && FParent.FSizeLeft > 0) 
          {            
            FParent.FSizeLeft -= Size[0];          
          }
        }
		else 
        {
          Size[0] = 0;
        }
    }


    public  void onSkip(TObject Sender, long[] Count) 
    {
      if (!FParent.FSingleLoad || !FParent.FDataProcessed || FParent.FSizeLeft > 0) 
      {       
        // Skips are capped the same way and move both the stream position and FCurrBufferIndex.
        Count[0] = SBUtils.min(FParent.FMaxStreamPos - FParent.FCurrBufferIndex, Count[0]);        
        FParent.FInputStream.setPosition(FParent.FCurrBufferIndex + Count[0]);        
        FParent.FCurrBufferIndex += Count[0];        
        if (FParent.FSingleLoad && FParent.FDataProcessed && FParent.FSizeLeft > 0) 
        {          
          FParent.FSizeLeft -= Count[0];        
        }
      }
	  else 
      {
        Count[0] = 0;
      }
    }
    
    public TElASN1ParserStream(TElASN1ConstrainedTag Parent)
    {
      super(Parent);
    }
    
    public TElASN1ParserStream()
    {
      super();
    }
    

    static { fpc_init_typed_consts_helper(); }
    public static void fpc_init_typed_consts_helper()
    {
    }
}
