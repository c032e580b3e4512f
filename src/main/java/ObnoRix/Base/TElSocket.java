package ObnoRix.Base;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class TElSocket extends TSBBaseObject 
{
	
	protected Socket FSocket;
	protected DatagramSocket FDgrSocket;
	protected ServerSocket FServerSocket;
	protected int FLastAsyncError;
	protected boolean FUseIPv6;
	protected boolean FUsingIPv6;
	protected boolean FUseNagle;
	protected boolean FAutoAdjustBuffersSize;
	protected int FMinBufferSize;
	protected int FMaxBufferSize;
	protected double FBuffersAdjustStep;
	protected int FTotalSentTime;
	protected int FTotalRecvTime;
	protected int FLastRecvTime;
	protected int FLastSentTime;
	protected int FTotalSentSize;
	protected int FTotalRecvSize;
	protected int FLastSendSpeed;
	protected int FLastRecvSpeed;
	protected int FAutoRecvBufferSize;
	protected int FAutoSendBufferSize;
	protected int FRecvBufferSize;
	protected int FSendBufferSize;
	protected int FSktType;
	protected int FState;
	protected TElDNSSettings FDNS;
	protected TSBDNSKeyNeededEvent FOnDNSKeyNeeded;
	protected TSBDNSKeyValidateEvent FOnDNSKeyValidate;
	protected TSBDNSResolveEvent FOnDNSResolve;
	protected String FRemoteAddress;
	protected int FRemotePort;
	protected String FBoundAddress;
	protected int FBoundPort;
	protected int FIncomingSpeedLimit;
	protected int FOutgoingSpeedLimit;
	protected int FBandwidthPolicy;
	protected int FblLastSentTime;
	protected int FblLastRecvTime;
	protected int FblLastSentSize;
	protected int FblLastRecvSize;
	protected TElClientSocketBinding FLocalBinding;
	protected TElClientSocketBinding FListenBinding;
	protected byte[] FBuffer;
	protected int FBufStart;
	protected int FBufLen;
	protected boolean CloseRequest;
	protected int FSocksAuthentication;
	protected String FSocksPassword;
	protected int FSocksPort;
	protected boolean FSocksResolveAddress;
	protected String FSocksServer;
	protected String FSocksUserCode;
	protected int FSocksVersion;
	protected boolean FUseSocks;
	protected boolean FSocksUseIPv6;
	protected boolean FUseWebTunneling;
	protected String FWebTunnelAddress;
	protected int FWebTunnelAuthentication;
	protected String FWebTunnelPassword;
	protected int FWebTunnelPort;
	protected String FWebTunnelUserId;
	protected TElStringList FWebTunnelRequestHeaders;
	protected TElStringList FWebTunnelResponseHeaders;
	protected String FWebTunnelResponseBody;
	protected int FWebTunnelResponseBodyLen;
	protected int FProxyResult;
	protected boolean FShuttingDown;
	static String httpConnect$$233$extractAuthData$$797$Tag = "Proxy-Authenticate:";
	static String httpConnect$$233$extractContentLength$$803$Tag = "Content-Length:";
	public int LastNetError;

	static
	{
		fpc_init_typed_consts_helper();
	}

	protected final void setSocketSendBufferSize(int Value) throws SocketException
	{
		try
		{
			FSocket.setSendBufferSize(Value);
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e)) throw e;
		}
		// Runs even when the handler swallows the failure, so the field holds the size that was
		// asked for, not what the OS accepted.
		FAutoSendBufferSize = Value;
	}
	 
	protected final void setSocketRecvBufferSize(int Value) throws SocketException
	{
		try
		{
			FSocket.setReceiveBufferSize(Value);
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e)) throw e;
		}
		// Recorded even when the handler swallows the failure, so this is the requested size, not
		// what the OS applied.
		FAutoRecvBufferSize = Value;
	}
	 
	protected final String getRequestHeaders()
	{
		String Result = "";
		int i = 0;
		
		Result = "";
		// Every header, the last included, gets a trailing CRLF. Headers "A: 1" and "B: 2" give
		// "A: 1\r\nB: 2\r\n"; an empty list gives "".
		for (i = 0; i <= FWebTunnelRequestHeaders.getCount() - 1; i++)
			Result = (Result) + FWebTunnelRequestHeaders.getString(i) + "\r\n";
		
		return Result;
	}
	 
	/**
	 * Requires FSocket to be set; the bound address and port are read from that socket.
	 */
	protected final void finishAsyncConnect()
	{
		FState = 4;
		LastNetError = 0;
		FBoundAddress = FSocket.getLocalAddress().getHostAddress();
		FBoundPort = FSocket.getLocalPort();
		// Called after the state and bound endpoint are set, so overrides of doAfterConnect see
		// the connected values.
		doAfterConnect();
	}
	 
	protected void doAfterConnect()
	{
		// The tick count is cast to int, and both baselines share this one reading.
		FblLastSentTime = (int) SBUtils.getTickCount();
		FblLastRecvTime = FblLastSentTime;
		FblLastSentSize = 0;
		FblLastRecvSize = 0;
	}
	
}
