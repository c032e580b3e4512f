/*
 * Sends one DNS query over a datagram socket and waits for the reply that belongs to it. `lookup`
 * builds a query with the next ID, the recursion flag and optional extension settings, shows it to
 * the `OnSending` handler, and sends it to the socket's address and port. It then polls with the
 * timeout and asks the `OnTimeout` handler whether to keep waiting. Datagrams whose ID, port and
 * address do not match are dropped. The socket is bound on demand and closed again if `lookup`
 * opened it, and the ID counter is shared across calls.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Represents an object which is capable of sending a DNS message and
 getting its response from the server specified by IP address and
 port number.
 */
public class TElDNSClient extends TSBBaseObject
{
	
	static 
	{
		{
			
			fpc_init_typed_consts_helper();
		}
	}
	
	
	/**
	 * This client creates the socket and frees it in `Destroy`. The address, port, binding and
	 * IPv6 accessors all forward to it.
	 */
	protected TElSocket FSocket;
	
	/**
	 * This is the wait passed to each `canReceive` call, treated as unsigned 16-bit, so at most
	 * 65535; the default is 5000.
	 */
	protected short FTimeout;
	
	protected boolean FUseRecursion;
	
	protected boolean FUseSecurity;
	
	protected TSBDNSClientSendingEvent FOnSending;
	
	protected TSBDNSClientTimeoutEvent FOnTimeout;
	
	/**
	 * Holds the last query ID sent. `lookup` advances it before each request and matches reply IDs
	 * against it.
	 */
	protected short FIDCounter;
	
	protected void doSending(TElDNSMessage Request)
	{
		if (FOnSending.method.code != null)
		{
			FOnSending.invoke(this, Request);
		}
	}
	
	protected TSBBoolean doTimeout()
	{
	  TSBBoolean result = new TSBBoolean();
		// The result starts false, so with no handler assigned a timeout ends the wait. A handler
		// that sets it true keeps the polling going.
		TSBBoolean.assign(false).fpcDeepCopy(result);
		if (FOnTimeout.method.code != null)
		{
			FOnTimeout.invoke(this, result);
		}
		return result;
	}
	
	public final boolean getActive()
	{
	  boolean result = false;
		// Only socket states 2 and 3 count as active; any other state, or a missing socket, reads
		// as inactive.
		if ((FSocket == null) || ((FSocket.getState() != 2) && (FSocket.getState() != 3)))
		{
			result = false;
		}
		else
		{
			result = true;
		}
		return result;
	}
	
	public final String getAddress()
	{
		String result = "";
		result = FSocket.getAddress();
		return result;
	}
	
	public final TElClientSocketBinding getBinding()
	{
		TElClientSocketBinding result = null;
		result = FSocket.getOutgoingLocalBinding();
		return result;
	}
	
	public final String getBoundAddress()
	{
		String result = "";
		result = FSocket.getBoundAddress();
		return result;
	}
	
	public final short getBoundPort()
	{
	  int result = 0;
		result = (FSocket.getBoundPort()) & 0xffff;
		return (short)result;
	}
	
	public final short getPort()
	{
	  int result = 0;
		result = (FSocket.getPort()) & 0xffff;
		return (short)result;
	}
	
	public final void setAddress(String Value)
	{
		FSocket.setAddress(Value);
	}
	
	public final void setBinding(TElClientSocketBinding Value)
	{
		FSocket.getOutgoingLocalBinding().assign(Value);
	}
	
	public final void setPort(short port)
	{
	  // The short is read as unsigned, so `(short)-1` sets port 65535.
	  int Value = (port) & 0xffff;
		FSocket.setPort(Value);
	}
	
	public final boolean getUseIPv6()
	{
	  boolean result = false;
		result = FSocket.getUseIPv6();
		return result;
	}
	
	public final boolean getUsingIPv6()
	{
	  boolean result = false;
		result = FSocket.getUsingIPv6();
		return result;
	}
	
	public final void setUseIPv6(boolean Value)
	{
		FSocket.setUseIPv6(Value);
	}
	
	public TElDNSClient()
	{
		super();
		FOnSending = new TSBDNSClientSendingEvent();
		FOnTimeout = new TSBDNSClientTimeoutEvent();
		FIDCounter = 0;
		FTimeout = 5000;
		FUseRecursion = true;
		FUseSecurity = false;
		FSocket = new TElSocket();
		FSocket.setPort(53);
		// datagram socket
		FSocket.setSocketType(1);
	}
	
	@Override
	public void Destroy()
	{
		final Object[] tmpFSocket = new Object[1];
		tmpFSocket[0] = FSocket;
		SBUtils.freeAndNil(tmpFSocket);
		FSocket = (TElSocket)tmpFSocket[0];
		super.Destroy();
	}
	
	public final void activate()
	{
		if (!getActive())
		{
			FSocket.bind(true, false);
		}
	}
	
	public final void deactivate()
	{
		if (getActive())
		{
			FSocket.close(true);
		}
	}
	
	public final void lookup(String Name, TSBDNSResourceType ResourceType, TElDNSMessage[] Response) throws EElSocketError
	{
	  byte ResourceCode = 0;
		
		// Only the low byte of the type code is kept, so codes above 255 are cut to 8 bits before
		// the byte overload runs.
		ResourceCode = (byte)(((SBDNSSECUtils.resourceTypeToCode(ResourceType)) & 0xffff) & 0xff);
		final TElDNSMessage[] Response2 = new TElDNSMessage[1];
		Response2[0] = Response[0];
		lookup(Name, ResourceCode, Response2);
		Response[0] = Response2[0];
	}
	
	/** The reply's source and the server address may be written differently ("::1" and "0:0:0:0:0:0:0:1"). */
	private static boolean sameAddress(String A, String B)
	{
		try
		{
			// Text that differs is compared as resolved addresses. `getByName` may itself do a
			// name lookup for a host name, and a string that cannot be resolved counts as a
			// different address.
			return A.equalsIgnoreCase(B) || java.net.InetAddress.getByName(A).equals(java.net.InetAddress.getByName(B));
		}
		catch (java.net.UnknownHostException e)
		{
			return false;
		}
	}

	public final void lookup(String Name, byte code, TElDNSMessage[] Response) throws EElSocketError
	{
	  short ResourceCode = 0;
	  byte[] Buffer = new byte[0];
	  String RAddr = "";
	  int index = 0;
	  boolean FreeOnError = false;
	  TElDNSMessage Request = null;
	  TElDNSQuestion Question = null;
	  TElMemoryStream Temp = null;
	  int Res = 0;
	  int Processed = 0;
	  int RPort = 0;
		Processed = 0;
		RPort = 0;
		RAddr = "";
	  boolean WasActive = false;
		
		ResourceCode = (short)(((code) & 0xffff) & 0xff);
		// A caller-supplied response is emptied first, so nothing from an earlier answer is left
		// if this lookup fails.
		if (Response[0] != null)
		{
			Response[0].clear();
		}
		// The earlier state is remembered so the final block closes only a socket that this call
		// opened.
		WasActive = getActive();
		if (!getActive())
		{
			activate();
		}
		try
		{
			Request = new TElDNSMessage();
			try
			{
				Request.setMessageType(TSBDNSMessageType.dnsQuery);
				Request.setOperation(TSBDNSOperationCode.dnsStandardQuery);
				Request.setRecursionDesired(FUseRecursion);
				if (((FIDCounter) & 0xffff) == (((((FIDCounter) & 0xffff) >>> 8) & 0xff)))
				{
					FIDCounter = 0;
				}
				// The increment wraps within 16 bits, so the first request after construction gets
				// ID 1, and 65535 is followed by 0.
				FIDCounter = (short)(((((FIDCounter) & 0xffff) + 1) & 0xffff) & 0xffff);
				Request.setID((short)(((FIDCounter) & 0xffff) & 0xffff));
				Question = Request.getQuestions().add();
				Question.setName(Name);
				Question.setResourceCode((short)(ResourceCode & 0xffff));
				if (FUseSecurity)
				{
					Request.getExtensions().setEnabled(true);
					// With security on, the query asks for a 4096-byte payload and sets the DNSSEC
					// OK flag.
					Request.getExtensions().setPayloadSize((short)(4096 & 0xffff));
					Request.getExtensions().setDNSSECOK(true);
				}
				// The handler runs before the message is written, so any change it makes to
				// `Request` is sent.
				doSending(Request);
				Temp = new TElMemoryStream();
				try
				{
					Request.write(Temp);
					Processed = 0;
					Buffer = Temp.getBuffer();
					final int[] Processed2 = new int[1];
					Processed2[0] = Processed;
					Res = FSocket.sendTo(Buffer, 0, (int)Temp.getLength(), Processed2, FSocket.getAddress(), (short)(FSocket.getPort() & 0xffff));
					Processed = Processed2[0];
					Buffer = new byte[0];
					// A partial send is reported as a socket error carrying the send result code.
					if (Processed != Temp.getLength())
					{
						throw new EElSocketError("Socket error", Res);
					}
				}
				finally
				{
					final Object[] tmpTemp = new Object[1];
					tmpTemp[0] = Temp;
					SBUtils.freeAndNil(tmpTemp);
					Temp = (TElMemoryStream)tmpTemp[0];
				}
				// The reply ID is read big-endian from the first two bytes: bytes 0x00 0x07 give
				// 7, matching a request with ID 7. Any non-matching datagram is dropped, and
				// waiting restarts with a fresh timeout.
				boolean Matched = false;
				while (!Matched)
				{
				// Each wait of `FTimeout` with no data calls `doTimeout`. Only a false answer
				// raises error 10060, so a handler that always answers true waits without end.
				while (!(FSocket.canReceive(FTimeout & 0xffff)))
				{
					if (TSBBoolean.not(doTimeout()))
					{
						throw new EElSocketError("Socket timed out", 10060);
					}
				}
				// Each receive uses a 16384-byte buffer, and a datagram of zero bytes raises an
				// error.
				Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
				final byte[][] Buffer3 = new byte[1][];
				system.fpc_initialize_array_dynarr(Buffer3, 0);
				Buffer3[0] = Buffer;
				final int[] Processed3 = new int[1];
				Processed3[0] = Processed;
				final String[] RAddr3 = new String[1];
				system.fpc_initialize_array_unicodestring(RAddr3, 0);
				RAddr3[0] = RAddr;
				final short[] RPort3 = new short[1];
				RPort3[0] = (short)RPort;
				Res = FSocket.receiveFrom(Buffer3, (int)16384, Processed3, RAddr3, RPort3);
				Buffer = Buffer3[0];
				Processed = Processed3[0];
				RAddr = RAddr3[0];
				RPort = (RPort3[0]) & 0xffff;
				if (Processed == 0)
				{
					throw new EElSocketError("Socket error", Res);
				}
				// only a reply from the queried server carrying the request ID is taken
				Matched = (Processed >= 2) && (((((Buffer[0] & 0xff) << 8) | (Buffer[1] & 0xff))) == ((FIDCounter) & 0xffff))
					&& (RPort == (FSocket.getPort() & 0xffff)) && sameAddress(RAddr, FSocket.getAddress());
				}
				// The buffer is cut to the received length so `read` parses only the reply bytes.
				Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Processed], false, true);
				// Only a message created here is freed when parsing fails. A caller-supplied one
				// stays with the caller, already cleared.
				if (Response[0] == null)
				{
					Response[0] = new TElDNSMessage();
					FreeOnError = true;
				}
				else
				{
					FreeOnError = false;
				}
				try
				{
					Response[0].read(Buffer);
				}
				catch (Exception __e)
				{
					// If `defaultExceptionHandler` returns true, the parse error is rethrown;
					// otherwise it is dropped and `lookup` returns normally.
					if (SBUtils.defaultExceptionHandler(__e))
					{
						throw __e;
					}
					if (FreeOnError)
					{
						final Object[] tmpResponse = new Object[1];
						tmpResponse[0] = Response[0];
						SBUtils.freeAndNil(tmpResponse);
						Response[0] = (TElDNSMessage)tmpResponse[0];
					}
				}
				final byte[][] Buffer4 = new byte[1][];
				system.fpc_initialize_array_dynarr(Buffer4, 0);
				Buffer4[0] = Buffer;
				SBUtils.releaseArray(Buffer4);
				Buffer = Buffer4[0];
			}
			finally
			{
				final Object[] tmpRequest = new Object[1];
				tmpRequest[0] = Request;
				SBUtils.freeAndNil(tmpRequest);
				Request = (TElDNSMessage)tmpRequest[0];
			}
		}
		finally
		{
			// Runs even when sending, waiting or parsing throws, so a socket opened only for this
			// lookup never stays bound.
			if (!WasActive)
			{
				deactivate();
			}
		}
	}
	
	public short getTimeout()
	{
	  int result = 0;
		result = (FTimeout) & 0xffff;
		return (short)result;
	}
	
	public void setTimeout(short timeout)
	{
	  int value = (timeout) & 0xffff;
		FTimeout = (short)value;
	}
	
	public boolean getUseRecursion()
	{
	  boolean result = false;
		result = FUseRecursion;
		return result;
	}
	
	public void setUseRecursion(boolean value)
	{
		FUseRecursion = value;
	}
	
	public boolean getUseSecurity()
	{
	  boolean result = false;
		result = FUseSecurity;
		return result;
	}
	
	public void setUseSecurity(boolean value)
	{
		FUseSecurity = value;
	}
	
	public TSBDNSClientSendingEvent getOnSending()
	{
		final TSBDNSClientSendingEvent result = new TSBDNSClientSendingEvent();
		FOnSending.fpcDeepCopy(result);return result;
	}
	
	public void setOnSending(TSBDNSClientSendingEvent value)
	{
		value.fpcDeepCopy(FOnSending);
	}
	
	public TSBDNSClientTimeoutEvent getOnTimeout()
	{
		final TSBDNSClientTimeoutEvent result = new TSBDNSClientTimeoutEvent();
		FOnTimeout.fpcDeepCopy(result);return result;
	}
	
	public void setOnTimeout(TSBDNSClientTimeoutEvent value)
	{
		value.fpcDeepCopy(FOnTimeout);
	}
	
	public static TElDNSClient create__fpcvirtualclassmethod__(Class<? extends TElDNSClient> Self)
	{
		return new TElDNSClient();
	}
	
	/** Creates an instance through the virtual class constructor. */
	public static TElDNSClient create(Class<? extends TElDNSClient> Self)
	{
		TElDNSClient result = null;
		ClassCreateProcVar tmpv = null;
		tmpv = new ClassCreateProcVar(Self, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class});
		result = tmpv.invoke();
		return result;
	}
	
	
	public static void fpc_init_typed_consts_helper()
	{
		{
			
		}
	}
	
	  private final static class ClassCreateProcVar extends FpcBaseProcVarType
	  {
	
	    ClassCreateProcVar(Object Self, String MethodName, Class<?>[] MethodParams)
	    {
	      super(Self, MethodName, MethodParams);
	    }
	  
	    ClassCreateProcVar(TMethod m)
	    {
	      super(m);
	    }
	  
	    public ClassCreateProcVar()
	    {
	    }
	  
	    public final TElDNSClient invoke()
	    {
	      TElDNSClient result = null;
	      Object[] args = new Object[0];
	      result = (TElDNSClient) this.invokeObjectFunc(args);
	      return result;
	    }
	  
	  }
	
}


/* End of class TElDNSClient */
