package ObnoRix.Base;

import java.io.IOException;

import org.freepascal.rtl.system;

public final class SBStreams {
	public static final byte fmCreate = 1;
	public static final byte fmOpenRead = 2;
	public static final byte fmOpenWrite = 4;
	public static final byte fmOpenReadWrite = 8;
	public static final byte fmExclusive = 0x10;
	public static final byte fmShareExclusive = 32;
	public static final byte fmShareDenyWrite = 64;
	public static final byte fmShareDenyRead = -128;
	public static final short fmShareDenyNone = 0x0100;
	
	static int copyStreamBufferSize1 = 8192;
	static int copyStreamBufferSize2 = 8192;
	
	public static final long copyStream(TElStream SrcStream, TElStream DestStream, long Count) {
		 byte[] Buffer = new byte[0];
		  long result = 0L;
		  long iRead = 0L;
		  long iWritten = 0L;
		  long iTotalWritten = 0L;
		  long iStreamCopyBufferSize = 0L;
		  long fSize = 0L;
		  long fPosition = 0L;
		  
		  result = 0;
		  try {
		    if (Count >= 0)
		    {
		        if (Count == 0)
		        {
		            Count = Long.MAX_VALUE;
		            SrcStream.setPosition(0);  
		        }

		        result = 0;
		        fSize = SrcStream.getLength();
		        fPosition = SrcStream.getPosition();
		        if (fSize <= 0)
		        {
		            iStreamCopyBufferSize = 32768L;
		        }
		        else
		        {
		            iStreamCopyBufferSize = fSize - fPosition;
		            if (iStreamCopyBufferSize <= 0) 
		                iStreamCopyBufferSize = 32768L;
		        }
		        Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[(int) iStreamCopyBufferSize], false, true);
		        while (Count > result)
		        {
		            iRead = Count - result;
		            if (iStreamCopyBufferSize < iRead)
		                iRead = iStreamCopyBufferSize;
		            iRead = SrcStream.read(Buffer, 0, (int) (iRead));
		            if (iRead <= 0)
		                break;
		            
		            iWritten = 0;
		            iTotalWritten = 0;
		            while (iRead > iTotalWritten)
		            {
		                iWritten = DestStream.getPosition();
		                DestStream.write(Buffer, (int) (iTotalWritten), (int) (iRead - iTotalWritten));
		                iWritten = DestStream.getPosition() - iWritten;
		                if (iWritten <= 0)
		                    break;
		                iTotalWritten = iTotalWritten + iWritten;
		                result = result + iWritten;
		            }
		            if (iWritten == 0) break;
		        }
		    }
		  } finally {
			  SBUtils.releaseArray(new byte[][] { Buffer });
		  }
		  return result;
	}
	
	public static final long copyStream(TElStream SrcStream, TElStream DestStream, long Offset, long Count, boolean PreservePosition) {
	 byte[] Buf = new byte[0]; 
  	  long result = 0;
  	  long TotalWritten = 0L;
  	  long ToRead = 0L;
  	  long ToWrite = 0L;
  	  
  	  result = 0;
  	  long OldPos = SrcStream.getPosition();
  	  try {
  	    Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[copyStreamBufferSize1], false, true);
  	    SrcStream.setPosition(Offset);
  	    while ((Count > 0) && (SrcStream.getLength() > SrcStream.getPosition()))
  	    {
  	        ToRead = SBUtils.min(Count, copyStreamBufferSize1);
  	        ToWrite = SrcStream.read(Buf, 0, (int) (ToRead));
  	        DestStream.write(Buf, 0, (int) (ToWrite));
  	        Count = Count - ToWrite;
  	        result = result + ToWrite;
  	    }
  	  } finally {
  		if (PreservePosition) SrcStream.setPosition(OldPos);  
  		SBUtils.releaseArray(new byte[][] { Buf });
  	  }
  	  return result;
  	  
	}
	
	public static final long copyStream(TElStream Source, TElStream Dest, long Offset, long Count, boolean PreservePosition, TSBProgressEvent event) {
	  
	  TSBBoolean Cancelled = new TSBBoolean();
	  TSBProgressEvent ProgressEvent = new TSBProgressEvent();
	  event.fpcDeepCopy(ProgressEvent);
	  
	  byte[] Buf = new byte[0];
	  long result = 0;
	  long TotalWritten = 0L;
	  long Total = 0L;
	  long ToRead = 0L;
	  long ToWrite = 0L;
	  
	  result = 0;
	  if (Count != 0)
	  {
	      long OldPos = Source.getPosition();
	      try {
	          Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[copyStreamBufferSize2], false, true);
	          Source.setPosition(Offset);
	          Total = Count;
	          while (true)
	          {
	              ToRead = SBUtils.min(Count, copyStreamBufferSize2);
	              ToWrite = Source.read(Buf, 0, (int) (ToRead));
	              if (ToWrite == 0)
	            	  break;
	              Dest.write(Buf, 0, (int) (ToWrite));
	              Count = Count - ToWrite;
	              result = result + ToWrite;
	              TSBBoolean.assign(false).fpcDeepCopy(Cancelled);
	              if (ProgressEvent.method.code != null)
	                  (ProgressEvent).invoke(null, Total, result, Cancelled);
	              if (TSBBoolean.assign(Cancelled))
	            	  break;
	          }
	      } finally {
	          if (PreservePosition)
	              Source.setPosition(OldPos);
	          SBUtils.releaseArray(new byte[][] { Buf });
	      }
	  }
	  return result;
	}
	
	public static final long streamPosition(TElStream Stream) {
		 long unusedResult = 0;
		  long result = Stream.getPosition();
		  return result;
	}
	
	public static final long streamSize(TElStream Stream) {
		 long unusedResult = 0;
		  long result = Stream.getLength();
		  return result;
	}
	
	public static final void setStreamPosition(TElStream Stream, long Position) {
		 streamSetPosition(Stream, Position);  
	}
	
	public static final void streamSetPosition(TElStream Stream, long NewPosition) {
		  Stream.setPosition(NewPosition);
	}
	public static final void streamSkip(TElStream Stream, long Count) {
		  streamSetPosition(Stream, Count + streamPosition(Stream));
	}
	public static final void streamRewind(TElStream Stream) {
		  streamSetPosition(Stream, 0);
	}
	public static final void streamRead(TElStream Stream, byte[][] Buffer, int Offset, int Count) {
	  try {
	  if (Stream.read(Buffer[0], Offset, Count) != Count)
	      throw new IOException();
	  } catch (Throwable undeclared$) {
	      throw rethrow$(undeclared$);
	  }
	}
	public static final byte[] streamReadAll(TElStream Stream) {
		byte[] result = new byte[0];
		result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[(int) streamSize(Stream)], false, true);
		try {
		  streamSetPosition(Stream, 0);
		  streamRead(Stream, new byte[][]{ result }, 0, result != null ? result.length : 0);
		} catch (Throwable e) {
			SBUtils.releaseArray(new byte[][] { result });
			throw e;
		}
		return result;
	}
	public static final byte streamReadByte(TElStream Stream) {
		short result = 0;
		  result = (short) (Stream.readByte() & 0xff);
		  return (byte) result;
	}
	public static final void streamWrite(TElStream Stream, byte[] Buffer) {
		  Stream.write(Buffer, 0, Buffer != null ? Buffer.length : 0);
	}
	public static final void streamWrite(TElStream Stream, byte[] Buffer, int Offset, int Count) {
		  Stream.write(Buffer, Offset, Count);
	}
	
	public static final void streamWriteLn(TElStream Stream, String Text) {
		byte[] TextBuf = new byte[0];
		TextBuf = SBUtils.emptyArray();
		if (!SBStrUtils.stringIsEmpty(Text)) {
			TextBuf = SBUtils.bytesOfString(Text);
		    streamWrite(Stream, TextBuf, 0, TextBuf != null ? TextBuf.length : 0);
		}
		streamWrite(Stream, TByteArrayConst.assign(SBConstants.CRLFByteArray), 0, 2);
	}
	
	public static final void streamClear(TElStream Stream) {
		 Stream.setLength(0);
	}
	
	static final String SStreamNotAssigned = "Stream is not assigned";
	static final int STREAM_CACHE_SIZE = 131072;

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
