package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Data stream object.
 */

public class TElDataStream extends TObject 
{

    static { 
    	fpc_init_typed_consts_helper();
    }

    protected TElStream FStream;
    protected long FStart;
    protected boolean FFreeOnSent;

    protected final void close()
	{
		// The stream is freed only when this object owns it. The field is cleared in either case.
		if (FFreeOnSent)
		{
			// freeAndNil works on a one-element holder array
			Object[] os = new Object[1];
			os[0] = this.FStream;
			SBUtils.freeAndNil(os);
			this.FStream = (TElStream) os[0];
		}
		this.FStream = null;
	}
	
    public TElDataStream(TElStream lStream, boolean lFreeOnSent)
	{
		FStream = lStream;
		// FStart records the stream position at construction time, so data begins there.
		FStart = lStream.getPosition();
		FFreeOnSent = lFreeOnSent;
	
	}
	
	/**
	 * Initialize new instance of data stream
	 */
    public TElDataStream(byte[] buffer)
{
	TElMemoryStream ms = new TElMemoryStream();
	this.FStream = ms;
	this.FStart = 0;
	// The memory stream is created here, so this object owns it and close() frees it.
	this.FFreeOnSent = true;
	
	// A null buffer gives an empty stream.
	ms.write(buffer, 0, buffer != null ? buffer.length : 0);
	ms.setPosition(0);
}

	@Override
	public void Destroy()
	{
		// Releases or detaches the stream before the base class tears down.
		this.close();
		super.Destroy();
		
	}


	/**
	 * Points to the first byte of data in the stream.
	 * Initialized upon creating the TElDataStream instance.
	 */
	public long getStart(){ return FStart; }
	

	/**
	 * Underlying stream.
	 * Assigned when TElDataStream instance is created.
	 */
	public TElStream getStream(){ return FStream; }
	
	public void setStream(TElStream value){ FStream = value; }

	/**
	 * States whether underlying stream should be freed as soon as the TElDataStream instance is disposed of.
	 */
	public boolean getFreeOnSent(){ return FFreeOnSent; }
	public void setFreeOnSent(boolean value){ FFreeOnSent = value; }
    public TElDataStream()
    {
    }

    public static void fpc_init_typed_consts_helper() {};

	
}
