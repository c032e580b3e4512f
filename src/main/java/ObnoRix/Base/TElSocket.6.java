package ObnoRix.Base;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;
import org.freepascal.rtl.system;

/**
 * Low-level socket wrapper.
 */
public class TElSocket extends TSBBaseObject  {
	protected Socket FSocket;
	protected DatagramSocket FDgrSocket;
	protected ServerSocket FServerSocket;
	protected boolean FUseIPv6;
	protected boolean FUsingIPv6;
	protected boolean FAutoAdjustBuffersSize;
	protected int FMinBufferSize;
	protected int FMaxBufferSize;
	protected double FBuffersAdjustStep;
	protected int FTotalRecvTime;
	protected int FLastRecvTime;
	protected int FTotalRecvSize;
	protected int FLastRecvSpeed;
	protected int FAutoRecvBufferSize;
	protected int FState;
	protected TElDNSSettings FDNS;
	protected String FRemoteAddress;
	protected int FRemotePort;
	protected String FBoundAddress;
	protected int FBoundPort;
	protected int FIncomingSpeedLimit;
	protected int FBandwidthPolicy;
	protected int FblLastRecvTime;
	protected int FblLastRecvSize;
	protected TElClientSocketBinding FLocalBinding;
	protected TElClientSocketBinding FListenBinding;
	protected byte[] FBuffer;
	protected int FBufStart;
	protected int FBufLen;
	protected boolean CloseRequest;
	protected TElStringList FWebTunnelRequestHeaders;
	protected TElStringList FWebTunnelResponseHeaders;
	protected int FProxyResult;
	protected boolean FShuttingDown;
	public int LastNetError;

	public static void finalizeWinSock(
		Class<? extends TElSocket> __Self
	) {

	}

	public static void initializeWinSock(
		Class<? extends TElSocket> __Self
	) {

	}

	@Override
	public void Destroy() {
		// Closes before the DNS settings and bindings are freed, because a non-forced close still
		// uses the socket.
		close(false);
		// The single-slot arrays act as by-reference arguments, so freeAndNil can clear each
		// field.
		Object[] localBindingRef = new Object[1];
		localBindingRef[0] = FLocalBinding;
		SBUtils.freeAndNil(localBindingRef);
		FLocalBinding = (TElClientSocketBinding) localBindingRef[0];
		Object[] listenBindingRef = new Object[1];
		listenBindingRef[0] = FListenBinding;
		SBUtils.freeAndNil(listenBindingRef);
		FListenBinding = (TElClientSocketBinding) listenBindingRef[0];
		Object[] dnsRef = new Object[1];
		dnsRef[0] = FDNS;
		SBUtils.freeAndNil(dnsRef);
		FDNS = (TElDNSSettings) dnsRef[0];
		Object[] requestHeadersRef = new Object[1];
		requestHeadersRef[0] = FWebTunnelRequestHeaders;
		SBUtils.freeAndNil(requestHeadersRef);
		FWebTunnelRequestHeaders = (TElStringList) requestHeadersRef[0];
		Object[] responseHeadersRef = new Object[1];
		responseHeadersRef[0] = FWebTunnelResponseHeaders;
		SBUtils.freeAndNil(responseHeadersRef);
		FWebTunnelResponseHeaders = (TElStringList) responseHeadersRef[0];
		byte[][] bufferRef = new byte[1][];
		system.fpc_initialize_array_dynarr(bufferRef, 0);
		bufferRef[0] = FBuffer;
		SBUtils.releaseArray(bufferRef);
		FBuffer = bufferRef[0];
		super.Destroy();
	}

	public final String ipFromHost(String Host, boolean UseIPv6) throws UnknownHostException {
		String result = "";
		InetAddress Addr = null;
		Addr = java.net.InetAddress.getByName(Host);
		result = Addr.getHostAddress();
		return result;
	}

	public final void shutdownSocket() {
		shutdownSocket(TElShutdownDirection.sdSendAndReceive);
	}

	public final void shutdownSocket(TElShutdownDirection Direction) {
		try {
			// FShuttingDown makes repeated calls no-ops until close clears it.
			if (!FShuttingDown && FSocket != null) {
				FShuttingDown = true;
				try {
				    if ((Direction.fpcOrdinal() == 0) || 
				    	(Direction.fpcOrdinal() == 2)) {
						FSocket.shutdownInput();
					}
					if ((Direction.fpcOrdinal() == 1) ||
						(Direction.fpcOrdinal() == 2)) {
						FSocket.shutdownOutput();
					}						
				} catch (Exception e) {
					// The exception propagates only when defaultExceptionHandler asks for it;
					// otherwise the shutdown error is ignored.
					if (SBUtils.defaultExceptionHandler(e)) throw e;
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Closes the socket.
	 */
	public final void close(
			boolean Forced
	) {
		close(Forced, 60000);
	}
	/**
	 * Closes the socket.
	 */
	public final void close(
			boolean Forced,
			int Timeout
	) {
		close(Forced, Timeout, false);
	}
	/**
	 * Closes the socket.
	 */
	public final void close(
			boolean Forced,
			int Timeout,
			boolean Gradually
	) {		
		try {			
			LastNetError = 0;
			// State 1 is held while a connect is in progress; closing then only records the
			// request and leaves the sockets open.
			if (FState != 1) {
				if (FSocket != null) {
					FBufStart = 0;
					FBufLen = 0;
					// A non-forced close shuts down the socket first and then drains pending data
					// for up to Timeout; Gradually shuts down only the send side.
					if (!Forced) {
						if (!Gradually) {
							shutdownSocket(TElShutdownDirection.sdSendAndReceive);
						} else {
							shutdownSocket(TElShutdownDirection.sdSend);
						}
						try {
							pollRemainingDataForShutdown(Timeout);
						} catch (Exception e) {
							if (SBUtils.defaultExceptionHandler(e)) throw e;
						}
						
						// Cleared so that shutdownSocket acts again on the next connection.
						FShuttingDown = false;
					}
					FSocket.close();
					FSocket = null;
					FUsingIPv6 = false;
					FState = 0;
				}				
				if (FDgrSocket != null) {
					FBufStart = 0;
					FBufLen = 0;
					if (!Forced) {
						shutdownSocket(TElShutdownDirection.sdSendAndReceive);
						FShuttingDown = false;
					}
					FDgrSocket.close();
					FDgrSocket = null;
					FUsingIPv6 = false;
					FState = 0;
				}
				if (FServerSocket != null) {
					FBufStart = 0;
					FBufLen = 0;
					if (!Forced) {
						shutdownSocket(TElShutdownDirection.sdSendAndReceive);
						FShuttingDown = false;
					}
					FServerSocket.close();
					FServerSocket = null;
					FUsingIPv6 = false;
					FState = 0;
				}				
			} else {
				CloseRequest = true;
				FState = 0;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}	

	/**
	 * Starts an asynchronous TCP connection.
	 */
	public final int startAsyncConnect() {
		try {
			int result = 0;
			InetAddress RemoteIP = null;
			int ErrorCode = 0;
			boolean UseIPv6 = false;
			if (!(((getState() == 0) || (getState() == 2)) || (getState() == 3))) {
				throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[] { getState(), "StartAsyncConnect" }), 96258);
			}
			// An existing socket keeps the address family it was created with.
			if (FSocket == null) {
				UseIPv6 = FUseIPv6;
			} else {
				UseIPv6 = FUsingIPv6;
			}
			RemoteIP = FDNS.resolveHostName(FRemoteAddress, UseIPv6);
			if (RemoteIP == null) {
				throw new EElSocketError("Invalid address", 96260);
			}
			// An IPv4 target forces IPv4, which an already-IPv6 socket cannot use.
			if (!SBSocket.isIPv6Address(RemoteIP)) {
				if (FUsingIPv6) {
					throw new EElSocketError("Socket handle is IPv6 and could not be used with IPv4 address", 96262);
				}
				UseIPv6 = false;
			}
			
			if (FSocket == null) {
				setSocketType(0);
				if (init(UseIPv6) != 0) {
					throw new EElSocketError("Not a socket", 96259);
				}
			}
			result = 0;
			String localIntfAddress = FLocalBinding.getLocalIntfAddress();
			if ((localIntfAddress == null ? 0 : localIntfAddress.length()) != 0) {
				if (FState != 3) {
					result = bind(true, FLocalBinding.getReuseAddress());
				}
			}
			if (result == 0) {
				// init or bind must have left the state at 2 or 3 before connecting.
				if (!((getState() == 2) || (getState() == 3))) {
					throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[] { getState(), "StartAsyncConnect" }), 96258);
				}
				LastNetError = 0;
				do {
					try {						
						FState = 1;
						result = 0;
						// connect blocks here, and state 1 makes a concurrent close defer.
						FSocket = SocketChannel.open().socket();
						FSocket.connect(new InetSocketAddress(RemoteIP, getPort()));
					} catch (Exception e) {
						if (SBUtils.defaultExceptionHandler(e)) throw e;
						result = -1;
						FState = 2;
				    }					
				} while (false);
				if (result == 0) {					
					FState = 4;
				} else {					
					FState = 2;
				}
				if (FState == 4) {
					finishAsyncConnect();
				} else {
					if (FState == 6) {
						
					} else {
						result = -1;
					}
				}
			}
			return result;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}	

	/**
	 * Initiates an asynchronous connection with peer.
	 */
	public final int asyncConnect(
			int Timeout
	) {
		try {
			int result = 0;
			FProxyResult = 0;
			if (!(((FState == 0) || (FState == 2)) || (FState == 3))) {
				throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[] { getState(), "AsyncConnect" }), 96258);
			}			
			if (FSocket == null) {
				setSocketType(0);
				if (init(getUseIPv6()) != 0) {
					throw new EElSocketError("Not a socket", 96259);
				}
			}
			try {
				FSocket = SocketChannel.open().socket();
				// The host name is resolved by InetSocketAddress, not by FDNS.
				FSocket.connect(new InetSocketAddress(FRemoteAddress, FRemotePort), Timeout);
				FBoundAddress = FSocket.getLocalAddress().getHostAddress();
				FBoundPort = FSocket.getLocalPort();
				result = 0;
			} catch (Throwable e) {
				result = -1;
				// A failure is rethrown, so -1 is never returned from this method.
				throw e;
			}
			if (result == 0) {
				FState = 4;
			}
			if (FState == 4) {
				doAfterConnect();
			}
			return result;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}	

	/**
	 * Receives data from the socket, using the internal buffer when it holds data.
	 */
	public final int receive(byte[][] Data, int DataLen, int[] Received) {
		try {
			int result = 0;
			int Speed = 0;
			int Diff = 0;
			int ToRecv = 0;
			int ANow = 0;
			if (getState() != 4) {
				throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[] { getState(), "Receive" }), 96258);
			}
			// adjust the receive buffer size based on the measured receive speed
			if (FAutoAdjustBuffersSize && FTotalRecvTime > 1000) {
				// Bytes per millisecond, measured only after more than 1000 ms have accumulated,
				// which also keeps the divisor nonzero.
				Speed = FTotalRecvSize / FTotalRecvTime;
				if (FLastRecvSpeed > 0) {
					// The receive buffer grows when the speed dropped since the last measurement
					// or the size is at or below FMinBufferSize; otherwise it shrinks by one step.
					// The counters reset only when a resize is made.
					if (FLastRecvSpeed > Speed || FMinBufferSize >= FAutoRecvBufferSize) {
						if (FMaxBufferSize > FAutoRecvBufferSize) {
							double size = FAutoRecvBufferSize;
							// The step scales with the current size, e.g. step 0.5 and size 8192
							// give 4096 before clp2.
							int step = SBSocket.clp2((int) system.fpc_round_real(FBuffersAdjustStep * size));
							setSocketRecvBufferSize(FAutoRecvBufferSize + step);
							FTotalRecvSize = 0;
							FTotalRecvTime = 0;
						}
					} else {
						double size = FAutoRecvBufferSize;
						int step = SBSocket.clp2((int) system.fpc_round_real(FBuffersAdjustStep * size));
						setSocketRecvBufferSize(FAutoRecvBufferSize - step);
						FTotalRecvSize = 0;
						FTotalRecvTime = 0;
					}
				}
				FLastRecvSpeed = Speed;
				// Sets the baseline for the tickDiff measured after a successful receive.
				if (FLastRecvTime == 0) {
					FLastRecvTime = (int) SBUtils.getTickCount();
				}
			}
			if (FBufStart >= FBufLen) {
				if (FIncomingSpeedLimit <= 0) {
					ToRecv = DataLen;
				} else if (FBandwidthPolicy == 1) {
					ToRecv = 0;
					ANow = (int) SBUtils.getTickCount();
					while (true) {
						// unsigned comparison: at least 1000 ms since the last limited receive
						if ((SBUtils.tickDiff(FblLastRecvTime, ANow) ^ 0x80000000) >= -2147482648) {
							FblLastRecvSize = 0;
							ToRecv = (int) SBUtils.min((long) DataLen, (long) FIncomingSpeedLimit);
							FblLastRecvTime = ANow;
							break;
						}
						// Within the current window only the rest of the quota may be read, e.g.
						// limit 4096, 3000 already read, DataLen 8192 gives ToRecv 1096.
						ToRecv = (int) SBUtils.min((long) DataLen, (long) (FIncomingSpeedLimit - FblLastRecvSize));
						if (ToRecv > 0) {
							break;
						}
						// With the quota used up, the loop polls every 100 ms until the window
						// elapses, so this call can block for up to about a second.
						java.lang.Thread.sleep(100L);
						ANow = (int) SBUtils.getTickCount();
					}
				} else {
					ToRecv = DataLen;
				}
				try {
					// If the internal buffer can hold the request, data is read into it and the
					// recursive call then serves the caller from the buffered branch.
					if ((FBuffer != null ? FBuffer.length : 0) >= ToRecv) {
						// receive into the internal buffer, then copy from it
						if (FIncomingSpeedLimit == 0) {
							// With no speed limit, a whole buffer is read rather than DataLen; the
							// surplus stays in FBuffer for later calls.
							ToRecv = FBuffer != null ? FBuffer.length : 0;
						}
						byte[][] bufferRef = new byte[1][];
						system.fpc_initialize_array_dynarr(bufferRef, 0);
						bufferRef[0] = FBuffer;
						int received = internalReceive(bufferRef, ToRecv);
						FBuffer = bufferRef[0];
						result = received;
						FblLastRecvSize += result;
						FBufLen = result;
						// A failed or empty read here still returns 0, with Received set to 0.
						if (FBufLen <= 0) {
							Received[0] = 0;
						} else {
							byte[][] dataRef = new byte[1][];
							system.fpc_initialize_array_dynarr(dataRef, 0);
							dataRef[0] = Data[0];
							int[] receivedRef = new int[1];
							receivedRef[0] = Received[0];
							receive(dataRef, DataLen, receivedRef);
							Data[0] = dataRef[0];
							Received[0] = receivedRef[0];
						}
						result = 0;
						return result;
					}
					byte[][] dataRef = new byte[1][];
					system.fpc_initialize_array_dynarr(dataRef, 0);
					dataRef[0] = Data[0];
					int received = internalReceive(dataRef, ToRecv);
					Data[0] = dataRef[0];
					result = received;
					FblLastRecvSize += result;
				} catch (Throwable e) {
					// Errors are returned as -1 with nothing received, not thrown.
					result = -1;
				}
				if (result != -1) {
					Received[0] = result;
					result = 0;
				} else {
					Received[0] = 0;
					result = -1;
				}
			} else {
				result = 0;
				// Copies min(buffered, DataLen), e.g. FBufLen 100, FBufStart 40, DataLen 50 copies
				// 50 and leaves FBufStart at 90.
				if (FBufLen - FBufStart <= DataLen) {
					Received[0] = FBufLen - FBufStart;
				} else {
					Received[0] = DataLen;
				}
				SBUtils.sbMove(FBuffer, FBufStart, Data[0], 0, Received[0]);
				if (FBufLen - FBufStart <= Received[0]) {
					// A drained buffer is reset so the next call reads from the socket again.
					FBufStart = 0;
					FBufLen = 0;
				} else {
					FBufStart += Received[0];
				}
			}
			if (FAutoAdjustBuffersSize && result == 0) {
				ANow = (int) SBUtils.getTickCount();
				Diff = SBUtils.tickDiff(FLastRecvTime, ANow);
				FLastRecvTime = ANow;
				FTotalRecvTime += Diff;
				FTotalRecvSize += Received[0];
			}
			return result;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
}
