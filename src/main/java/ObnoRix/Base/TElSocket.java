/*
 * Wraps one stream, datagram or server socket, each taken from an NIO channel, behind a numeric
 * state in FState: init creates handles and moves state 0 to 2, bind moves to 3, listen to 5, a
 * successful connect or accept to 4, and close goes back to 0. connect picks a direct
 * asyncConnect, an HTTP CONNECT tunnel (httpConnect) or a SOCKS 4/5 client handshake
 * (socksConnect). Both proxy paths first point FRemoteAddress and FRemotePort at the proxy,
 * connect, restore them, and then talk to the proxy through socksSendReceive, which calls send and
 * receive. Bytes that arrive after a handshake reply are pushed into FBuffer with returnData, so
 * the next receive hands them out before reading the channel. socksAccept runs the server side of
 * SOCKS 4/4a/5 through static helpers that share a frame holding $self, Timeout, an error slot and
 * the offered method list, while send and receive enforce per-second byte quotas and can grow or
 * shrink the OS buffers from measured speed.
 */
package ObnoRix.Base;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Date;
import java.util.Set;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Low-level socket wrapper holding stream, datagram and server socket handles, plus the settings
 * for SOCKS, web tunneling, DNS and buffer sizes. The socks accept helpers below work on a shared
 * frame ($SBSocket$$_fpc_nestedvars$303).
 * <p>
 * Wraps a stream Socket or a DatagramSocket, with per-second bandwidth limits and send-buffer
 * auto-tuning. Data calls return 0 on success and -1 on failure.
 * <p>
 * Received but unread bytes live in FBuffer from index FBufStart up to FBufLen; returnData and
 * appendData both leave FBufStart at 0 and FBufLen at the array length.
 */
public class TElSocket extends TSBBaseObject 
{
	
	/**
	 * Stream handle read and written through its channel by send, receive, internalReceive and the
	 * selector waits. asyncConnect and startAsyncConnect replace it with a socket opened from
	 * SocketChannel.open(), accept(int) replaces it with the accepted connection, and close sets
	 * it back to null.
	 */
	protected Socket FSocket;
	/**
	 * Datagram handle: init creates it if absent, bind with socket type 1 closes it and opens a
	 * new one from a DatagramChannel, receiveFrom reads from it in state 3, and sendTo writes
	 * packets to it whenever the object is not in state 4.
	 */
	protected DatagramSocket FDgrSocket;
	/**
	 * Listening handle: bind with socket type 0 replaces it with one opened from
	 * ServerSocketChannel and bound with a backlog of 128, and canAccept and both accept overloads
	 * select on its channel.
	 */
	protected ServerSocket FServerSocket;
	protected int FLastAsyncError;
	/**
	 * Family preference used when no handle exists yet (startAsyncConnect, asyncConnect, bind,
	 * sendTo); accept(int, TSBObject) copies it into each new socket.
	 */
	protected boolean FUseIPv6;
	/**
	 * Family actually in use: init sets it when asked for IPv6, sendTo sets it when the datagram
	 * socket's local address is IPv6, and close clears it. Once set, startAsyncConnect rejects an
	 * IPv4 target with error 96262.
	 */
	protected boolean FUsingIPv6;
	protected boolean FUseNagle;
	/**
	 * When true, send and receive resize the OS buffers from measured speed, and init and
	 * accept(int, TSBObject) start every buffer whose fixed size is not positive at
	 * FMaxBufferSize.
	 */
	protected boolean FAutoAdjustBuffersSize;
	protected int FMinBufferSize; // def. 8 KB
	protected int FMaxBufferSize; // def. 512KB
	/**
	 * Fraction of the current auto size by which a buffer grows or shrinks per adjustment; with
	 * the default 0.15 and a 65536-byte buffer the step is clp2 of round(0.15 * 65536), that is
	 * clp2(9830).
	 */
	protected double FBuffersAdjustStep;
	/**
	 * Per-direction totals since the last buffer adjustment: after each successful call send and
	 * receive add the milliseconds since FLastSentTime or FLastRecvTime and the bytes moved, and
	 * once more than 1000 ms have built up they divide size by time to get bytes per millisecond.
	 */
	protected int FTotalSentTime;
	protected int FTotalRecvTime;
	protected int FLastRecvTime;
	protected int FLastSentTime;
	protected int FTotalSentSize;
	protected int FTotalRecvSize;
	/**
	 * Speed found at the previous check, compared with the new one to choose growing or shrinking;
	 * it is 0 before the first check, so that check only records a speed.
	 */
	protected int FLastSendSpeed;
	protected int FLastRecvSpeed;
	/**
	 * Size last requested through setSocketSendBufferSize or setSocketRecvBufferSize and the base
	 * for the next auto step; it is stored even when the OS call failed and the default handler
	 * ignored the error.
	 */
	protected int FAutoRecvBufferSize;
	protected int FAutoSendBufferSize;
	/**
	 * Fixed buffer sizes chosen by the user; zero or less lets init and accept(int, TSBObject) use
	 * FMaxBufferSize when auto adjustment is on, or leaves the OS default otherwise.
	 */
	protected int FRecvBufferSize;
	protected int FSendBufferSize;
	/**
	 * Socket kind read by the switches in bind, canReceive and canSend: 0 selects the stream
	 * handle and 1 the datagram handle. setSocketType changes it only in state 0.
	 */
	protected int FSktType;
	/**
	 * Lifecycle number: 0 closed or fresh, 1 while init or startAsyncConnect works, 2 initialized,
	 * 3 bound, 4 connected or accepted, 5 listening; asyncConnectEx also waits while it is 6. Many
	 * calls check it and throw EElSocketError 96258 (0x17802) when it does not fit.
	 */
	protected int FState;
	/**
	 * DNS settings used by startAsyncConnect, sendTo, bind and socksConnect to resolve names; the
	 * constructor routes its key and resolve callbacks to handleDNSKeyNeeded, handleDNSKeyValidate
	 * and handleDNSResolve.
	 */
	protected TElDNSSettings FDNS;
	/**
	 * User callbacks that those bridge methods forward to; the getters and setters move values
	 * with fpcDeepCopy into and out of these held event objects, so the FDNS registration made in
	 * the constructor keeps pointing at this socket.
	 */
	protected TSBDNSKeyNeededEvent FOnDNSKeyNeeded;
	protected TSBDNSKeyValidateEvent FOnDNSKeyValidate;
	protected TSBDNSResolveEvent FOnDNSResolve;
	/**
	 * Target host and port for connect. The proxy paths overwrite them with the proxy's address
	 * for the duration of asyncConnect and put the target back in a finally block; accept(int)
	 * overwrites them with the peer of the accepted connection.
	 */
	protected String FRemoteAddress;
	protected int FRemotePort;
	/**
	 * Local endpoint recorded after a connect, bind, accept or the first datagram send from state
	 * 2.
	 */
	protected String FBoundAddress;
	protected int FBoundPort;
	/**
	 * Byte quotas per one-second window for receive and send; zero or less means no limit. They
	 * are enforced only while FBandwidthPolicy is 1, the constructor's default.
	 */
	protected int FIncomingSpeedLimit;
	protected int FOutgoingSpeedLimit;
	protected int FBandwidthPolicy;
	/**
	 * Start tick and bytes moved in the current limiting window for each direction; doAfterConnect
	 * resets them, and a window restarts once at least 1000 ms have passed since it began.
	 */
	protected int FblLastSentTime;
	protected int FblLastRecvTime;
	protected int FblLastSentSize;
	protected int FblLastRecvSize;
	/**
	 * Local interface, port and port range for outgoing connections (FLocalBinding) and for
	 * listening (FListenBinding); the setters assign into these owned objects, and Destroy frees
	 * them.
	 */
	protected TElClientSocketBinding FLocalBinding;
	protected TElClientSocketBinding FListenBinding;
	// Global data buffer.
	protected byte[] FBuffer;
	/**
	 * Unread range of FBuffer; both are 0 whenever the buffer is empty, because every path that
	 * empties it (receive, close, init, httpConnect's failure path) resets both together.
	 */
	protected int FBufStart;
	protected int FBufLen;
	/**
	 * Set by close when it is called while FState is 1, instead of closing handles during that
	 * work.
	 */
	protected boolean CloseRequest;
	//SOCKS
	protected int FSocksAuthentication;
	/**
	 * SOCKS client settings read by socksConnect. FSocksVersion 1 selects the SOCKS5 branch and
	 * any other value the SOCKS4 request; FSocksAuthentication 0 offers only no authentication and
	 * 1 also offers username/password; FSocksResolveAddress true lets the proxy resolve a name
	 * that InetAddress.getByName could not.
	 */
	protected String FSocksPassword;
	protected int FSocksPort;
	protected boolean FSocksResolveAddress;
	protected String FSocksServer;
	protected String FSocksUserCode;
	protected int FSocksVersion;
	/**
	 * Exclusive with FUseWebTunneling: each setter clears the other one when enabling.
	 */
	protected boolean FUseSocks;
	protected boolean FSocksUseIPv6;
	// Web Tunnelling
	protected boolean FUseWebTunneling;
	/**
	 * HTTP CONNECT proxy settings for httpConnect. FWebTunnelAuthentication 0 sends no
	 * credentials, 1 Basic, 2 Digest and 3 NTLM, as the request branches show; an empty user id or
	 * password also gives the request without credentials.
	 */
	protected String FWebTunnelAddress;
	protected int FWebTunnelAuthentication;
	protected String FWebTunnelPassword;
	protected int FWebTunnelPort;
	protected String FWebTunnelUserId;
	// Web tunnel auth data
	protected TElStringList FWebTunnelRequestHeaders;
	/**
	 * Response header lines, body and body length that httpConnect captures from the proxy's
	 * reply; the header list is cleared at the start of each httpConnect and lines are appended to
	 * it.
	 */
	protected TElStringList FWebTunnelResponseHeaders;
	protected String FWebTunnelResponseBody;
	protected int FWebTunnelResponseBodyLen;
	/**
	 * HTTP status code of the last tunnel reply, reset to 0 at the start of connect and of
	 * asyncConnect.
	 */
	protected int FProxyResult;
	/**
	 * Makes shutdownSocket act only on its first call; close resets it after a non-forced
	 * shutdown.
	 */
	protected boolean FShuttingDown;
	/**
	 * Header names searched in the proxy reply by extractAuthData and extractContentLength.
	 */
	static String httpConnect$$233$extractAuthData$$797$Tag = "Proxy-Authenticate:";
	static String httpConnect$$233$extractContentLength$$803$Tag = "Content-Length:";
	// Indicates last network error code.
	public int LastNetError;

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Applies the send buffer size to the stream socket and records it in FAutoSendBufferSize, the
	 * base for the next auto step; the value is recorded even when the call failed and the default
	 * handler swallowed the error.
	 */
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
		FAutoSendBufferSize = Value;
	}
	 
	/**
	 * Receive-side twin of setSocketSendBufferSize; FAutoRecvBufferSize is the size receive grows
	 * or shrinks from next time.
	 */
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
		FAutoRecvBufferSize = Value;
	}
	 
	/**
	 * Joins the extra request header lines, each ended by CRLF, for the middle of a CONNECT
	 * request; an empty list gives an empty string. Example: one line "X: 1" gives "X: 1" followed
	 * by CR LF.
	 */
	protected final String getRequestHeaders()
	{
		String Result = "";
		int i = 0;
		
		Result = "";
		for (i = 0; i <= FWebTunnelRequestHeaders.getCount() - 1; i++)
			Result = (Result) + FWebTunnelRequestHeaders.getString(i) + "\r\n";
		
		return Result;
	}
	 
	/**
	 * Completes a successful startAsyncConnect: state 4, no pending error, local endpoint
	 * recorded, and fresh bandwidth windows through doAfterConnect.
	 */
	protected final void finishAsyncConnect()
	{
		FState = 4;
		LastNetError = 0;
		FBoundAddress = FSocket.getLocalAddress().getHostAddress();
		FBoundPort = FSocket.getLocalPort();
		doAfterConnect();
	}
	 
	/**
	 * Starts both bandwidth windows at connect time with nothing counted, so the first second
	 * after connecting gets a full quota in each direction. asyncConnect, finishAsyncConnect and
	 * asyncConnectEx call this overridable hook.
	 */
	protected void doAfterConnect()
	{
		FblLastSentTime = (int) SBUtils.getTickCount();
		FblLastRecvTime = FblLastSentTime;
		FblLastSentSize = 0;
		FblLastRecvSize = 0;
	}
	
	// Opens a tunnel through the HTTP proxy with a CONNECT request and repeats the request
	// while the chosen authentication scheme needs further round trips.
	protected final int httpConnect(int Timeout, String[] NextHeader) 
	{
		// Returns 0 once the proxy answers 2xx, and 96269 when the exchange fails, the reply is
		// shorter than 12 bytes or not HTTP/1.0 or 1.1, or a non-2xx reply ends the rounds; a
		// failure after the TCP connection was made closes it forcibly. NextHeader carries a
		// Digest authorization header in and out, which lets connect retry once starting from the
		// header computed here.
		try {
			$SBSocket$$_fpc_nestedvars$233 nestedVars = new $SBSocket$$_fpc_nestedvars$233();
			byte[] buf = new byte[0];
			byte[] remainingData = new byte[0];
			String remoteAddress = "";
			int remotePort = 0;
			String BasicCredentials = "";
			byte[] BasicCredentialsEnc = new byte[0];
			boolean AddrIPv6 = false;
			byte[] HttpRequest = new byte[0];
			int requestSize = 0;
			int receivedCount = 0;
			int count = 0;
			String HttpRequestStr = "";
			byte[] HTTPResponse = new byte[0];
			int ContentLength = 0;
			String Header = "";
			String AuthData = "";
			AUTH_SEQ aSeq = new AUTH_SEQ();
			TSBBoolean More = new TSBBoolean();
			int result = 0;
			int bufLen = 0;
			InetAddress Addr = null;

			// The nested frame only carries $self, so the static extract and poll helpers can fill
			// this object's response fields.
			nestedVars.$self = this;
			nestedVars.$self.FWebTunnelResponseHeaders.clear();
			nestedVars.$self.FWebTunnelResponseBody = "";
			// The target stays in locals because it goes into the CONNECT line while the
			// connection itself is made to the proxy; the finally block below restores the target
			// fields even when asyncConnect throws.
			remoteAddress = nestedVars.$self.FRemoteAddress;
			remotePort = (int)(nestedVars.$self.FRemotePort & 0xFFFF);
			nestedVars.$self.FRemoteAddress = nestedVars.$self.FWebTunnelAddress;
			nestedVars.$self.FRemotePort = nestedVars.$self.FWebTunnelPort;
			TSBBoolean.assign(false).fpcDeepCopy(More);
			// Every scheme except Basic runs through an SBHTTPAuth sequence that may need several
			// round trips, so More starts true and the loop repeats until a 2xx reply or a failed
			// round clears it; Basic sends its header once.
			if (nestedVars.$self.FWebTunnelAuthentication != 1) {
				SBHTTPAuth.authInit(aSeq);
				Object[] formatArgs = new Object[2];
				Object[] args = formatArgs;
				args[0] = remoteAddress;
				args[1] = remotePort;
				// The authentication sequence's request URI is the CONNECT authority, target host
				// and port joined by a colon.
				aSeq.RequestURI = SBStrUtils.format("%s:%d", formatArgs);
				aSeq.RequestMethod = 8;
				AuthData = "";
				TSBBoolean.assign(true).fpcDeepCopy(More);
			}
			try {
				// 2048 bytes is both the size of buf and the read limit for each proxy reply.
				bufLen = 2048;
				result = nestedVars.$self.asyncConnect(Timeout);
			} finally {
				nestedVars.$self.FRemoteAddress = remoteAddress;
				nestedVars.$self.FRemotePort = remotePort;
			}
			buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[bufLen], false, true);
			try {
				// Only a connected socket (state 4) goes on to send requests.
				if (nestedVars.$self.FState == 4) {
					do {
						// Plain CONNECT: no scheme chosen, or an empty user id or password, so no
						// credentials are sent even if a scheme is set.
						if ((nestedVars.$self.FWebTunnelAuthentication == 0) || (SBStrUtils.stringIsEmpty(nestedVars.$self.FWebTunnelUserId)) || (SBStrUtils.stringIsEmpty(nestedVars.$self.FWebTunnelPassword))) {
							AddrIPv6 = false;
							try {
								// The target is parsed only to choose bracket notation; an IPv6
								// literal has to appear as [addr]:port in both the request line
								// and the Host header.
								Addr = InetAddress.getByName(remoteAddress);
								if (SBSocket.isIPv6Address(Addr)) {
									AddrIPv6 = true;
								}
							}
							catch (Exception E) {
								if (SBUtils.defaultExceptionHandler(E)) {
									throw E;
								}
							}
							// Example: target host h and port 8443 give "CONNECT h:8443 HTTP/1.1",
							// then "Host: h:8443", the extra request headers and an empty line.
							if (!AddrIPv6) {
								String[] resultBox = new String[1];
								system.fpc_initialize_array_unicodestring(resultBox, 0);
								resultBox[0] = "";
								String[] partsBox = new String[3];
								system.fpc_initialize_array_unicodestring(partsBox, 0);
								partsBox[0] = "CONNECT %s:%s HTTP/1.1\r\nHost: %s:%s\r\n";
								partsBox[1] = nestedVars.$self.getRequestHeaders();
								partsBox[2] = "\r\n";
								system.fpc_unicodestr_concat_multi(resultBox, partsBox);
								Object[] formatArgs = new Object[4];
								Object[] args = formatArgs;
								args[0] = remoteAddress;
								args[1] = Integer.valueOf(remotePort).toString();
								args[2] = remoteAddress;
								args[3] = Integer.valueOf(remotePort).toString();
								HttpRequestStr = SBStrUtils.format(resultBox[0], formatArgs);
							}
							else {
								String[] resultBox = new String[1];
								system.fpc_initialize_array_unicodestring(resultBox, 0);
								resultBox[0] = "";
								String[] partsBox = new String[3];
								system.fpc_initialize_array_unicodestring(partsBox, 0);
								partsBox[0] = "CONNECT [%s]:%s HTTP/1.1\r\nHost: [%s]:%s\r\n";
								partsBox[1] = nestedVars.$self.getRequestHeaders();
								partsBox[2] = "\r\n";
								system.fpc_unicodestr_concat_multi(resultBox, partsBox);
								Object[] formatArgs = new Object[4];
								Object[] args = formatArgs;
								args[0] = remoteAddress;
								args[1] = Integer.valueOf(remotePort).toString();
								args[2] = remoteAddress;
								args[3] = Integer.valueOf(remotePort).toString();
								HttpRequestStr = SBStrUtils.format(resultBox[0], formatArgs);
							}
						}
						else if (nestedVars.$self.FWebTunnelAuthentication == 1) {
							Object[] formatArgs = new Object[2];
							Object[] args = formatArgs;
							args[0] = nestedVars.$self.FWebTunnelUserId;
							args[1] = nestedVars.$self.FWebTunnelPassword;
							// Example: user "u" and password "p" give "u:p", three bytes, which
							// base64 turns into four characters.
							BasicCredentials = SBStrUtils.format("%s:%s", formatArgs);
							// the first call only reports the size of the encoded data
							bufLen = 0;
							byte[] credentialBytes = SBUtils.getBytesStr(BasicCredentials);
							byte[][] encodedRef = new byte[1][];
							system.fpc_initialize_array_dynarr(encodedRef, 0);
							encodedRef[0] = BasicCredentialsEnc;
							int[] encodedLenRef = new int[1];
							encodedLenRef[0] = bufLen;
							SBEncoding.base64Encode(credentialBytes, encodedRef, encodedLenRef, false);
							BasicCredentialsEnc = encodedRef[0];
							bufLen = encodedLenRef[0];
							BasicCredentialsEnc = (byte[]) system.fpc_setlength_dynarr_generic(BasicCredentialsEnc, new byte[bufLen], false, true);
							// The second call fills the array sized from the first; with nothing
							// to encode the empty array is used as it is.
							if (bufLen > 0) {
								byte[] credentialBytes2 = SBUtils.getBytesStr(BasicCredentials);
								byte[][] encodedRef2 = new byte[1][];
								system.fpc_initialize_array_dynarr(encodedRef2, 0);
								encodedRef2[0] = BasicCredentialsEnc;
								int[] encodedLenRef2 = new int[1];
								encodedLenRef2[0] = bufLen;
								SBEncoding.base64Encode(credentialBytes2, encodedRef2, encodedLenRef2, false);
								BasicCredentialsEnc = encodedRef2[0];
								bufLen = encodedLenRef2[0];
								BasicCredentialsEnc = (byte[]) system.fpc_setlength_dynarr_generic(BasicCredentialsEnc, new byte[bufLen], false, true);
							}
							AddrIPv6 = false;
							try {
								Addr = InetAddress.getByName(remoteAddress);
								if (SBSocket.isIPv6Address(Addr)) {
									AddrIPv6 = true;
								}
							}
							catch (Exception E) {
								if (SBUtils.defaultExceptionHandler(E)) {
									throw E;
								}
							}
							if (!AddrIPv6) {
								String[] resultBox = new String[1];
								system.fpc_initialize_array_unicodestring(resultBox, 0);
								resultBox[0] = "";
								String[] partsBox = new String[3];
								system.fpc_initialize_array_unicodestring(partsBox, 0);
								partsBox[0] = "CONNECT %s:%s HTTP/1.1\r\nHost: %s:%s\r\n";
								partsBox[1] = nestedVars.$self.getRequestHeaders();
								partsBox[2] = "Proxy-Authorization: Basic %s\r\n\r\n";
								system.fpc_unicodestr_concat_multi(resultBox, partsBox);
								Object[] requestArgs = new Object[5];
								Object[] reqArgs = requestArgs;
								reqArgs[0] = remoteAddress;
								reqArgs[1] = Integer.valueOf(remotePort).toString();
								reqArgs[2] = remoteAddress;
								reqArgs[3] = Integer.valueOf(remotePort).toString();
								// The encoded bytes are ASCII text and fill the fifth format slot,
								// right after "Basic ".
								reqArgs[4] = SBUtils.getStringASCII(BasicCredentialsEnc, 0, (BasicCredentialsEnc != null ? BasicCredentialsEnc.length : 0));
								HttpRequestStr = SBStrUtils.format(resultBox[0], requestArgs);
							}
							else {
								String[] resultBox = new String[1];
								system.fpc_initialize_array_unicodestring(resultBox, 0);
								resultBox[0] = "";
								String[] partsBox = new String[3];
								system.fpc_initialize_array_unicodestring(partsBox, 0);
								partsBox[0] = "CONNECT [%s]:%s HTTP/1.1\r\nHost: [%s]:%s\r\n";
								partsBox[1] = nestedVars.$self.getRequestHeaders();
								partsBox[2] = "Proxy-Authorization: Basic %s\r\n\r\n";
								system.fpc_unicodestr_concat_multi(resultBox, partsBox);
								Object[] requestArgs = new Object[5];
								Object[] reqArgs = requestArgs;
								reqArgs[0] = remoteAddress;
								reqArgs[1] = Integer.valueOf(remotePort).toString();
								reqArgs[2] = remoteAddress;
								reqArgs[3] = Integer.valueOf(remotePort).toString();
								reqArgs[4] = SBUtils.getStringASCII(BasicCredentialsEnc, 0, (BasicCredentialsEnc != null ? BasicCredentialsEnc.length : 0));
								HttpRequestStr = SBStrUtils.format(resultBox[0], requestArgs);
							}
						}
						else {
							// Schemes 2 and 3 build the authorization header through SBHTTPAuth
							// from the challenge read in the previous reply (AuthData) and the
							// shared sequence aSeq; the header goes into the last format slot of
							// the request.
							if (nestedVars.$self.FWebTunnelAuthentication != 2) {
								if (nestedVars.$self.FWebTunnelAuthentication == 3) {
									String[] headerRef = new String[1];
									system.fpc_initialize_array_unicodestring(headerRef, 0);
									headerRef[0] = Header;
									SBHTTPAuth.addAuthorizationHeader(headerRef, SBHTTPAuth.cNTLM, AuthData, nestedVars.$self.FWebTunnelUserId, nestedVars.$self.FWebTunnelPassword, More, true, aSeq);
									Header = headerRef[0];
								}
							}
							else {
								// Digest: before any challenge has been read, the header passed in
								// through NextHeader is reused; once a challenge exists a new
								// header is computed and also handed back through NextHeader for a
								// later call.
								int authDataLen;
								if (AuthData == null) {
									authDataLen = 0;
								}
								else {
									authDataLen = AuthData.length();
								}
								if (authDataLen <= 0) {
									Header = NextHeader[0];
								}
								else {
									String[] headerRef = new String[1];
									system.fpc_initialize_array_unicodestring(headerRef, 0);
									headerRef[0] = Header;
									SBHTTPAuth.addAuthorizationHeader(headerRef, SBHTTPAuth.cDigest, AuthData, nestedVars.$self.FWebTunnelUserId, nestedVars.$self.FWebTunnelPassword, More, true, aSeq);
									Header = headerRef[0];
									NextHeader[0] = Header;
								}
							}
							// This request form writes the port with %d and asks the proxy to keep
							// the connection alive between authentication rounds, which schemes
							// needing several rounds depend on.
							if (!SBSocket.isIPv6Address(InetAddress.getByName(remoteAddress))) {
								String[] resultBox = new String[1];
								system.fpc_initialize_array_unicodestring(resultBox, 0);
								resultBox[0] = "";
								String[] partsBox = new String[3];
								system.fpc_initialize_array_unicodestring(partsBox, 0);
								partsBox[0] = "CONNECT %s:%d HTTP/1.1\r\nHost: %s:%d\r\nProxy-Connection: keep-alive\r\n";
								partsBox[1] = nestedVars.$self.getRequestHeaders();
								partsBox[2] = "%s\r\n\r\n";
								system.fpc_unicodestr_concat_multi(resultBox, partsBox);
								Object[] formatArgs = new Object[5];
								Object[] args = formatArgs;
								args[0] = remoteAddress;
								args[1] = remotePort;
								args[2] = remoteAddress;
								args[3] = remotePort;
								args[4] = Header;
								HttpRequestStr = SBStrUtils.format(resultBox[0], formatArgs);
							}
							else {
								String[] resultBox = new String[1];
								system.fpc_initialize_array_unicodestring(resultBox, 0);
								resultBox[0] = "";
								String[] partsBox = new String[3];
								system.fpc_initialize_array_unicodestring(partsBox, 0);
								partsBox[0] = "CONNECT [%s]:%d HTTP/1.1\r\nHost: [%s]:%d\r\nProxy-Connection: keep-alive\r\n";
								partsBox[1] = nestedVars.$self.getRequestHeaders();
								partsBox[2] = "%s\r\n\r\n";
								system.fpc_unicodestr_concat_multi(resultBox, partsBox);
								Object[] formatArgs = new Object[5];
								Object[] args = formatArgs;
								args[0] = remoteAddress;
								args[1] = remotePort;
								args[2] = remoteAddress;
								args[3] = remotePort;
								args[4] = Header;
								HttpRequestStr = SBStrUtils.format(resultBox[0], formatArgs);
							}
						}
						// The request is copied into buf (2048 bytes) and sent through
						// socksSendReceive, which reads the reply back into the same buf until it
						// holds an empty line (CRLFCRLF or LFLF).
						HttpRequest = SBUtils.getBytesStr(HttpRequestStr);
						requestSize = (HttpRequest != null ? HttpRequest.length : 0);
						SBUtils.sbMove(HttpRequest, 0, buf, 0, requestSize);
						count = 0;
						receivedCount = 0;
						byte[][] sendBufRef = new byte[1][];
						system.fpc_initialize_array_dynarr(sendBufRef, 0);
						sendBufRef[0] = buf;
						int[] sentCountRef = new int[1];
						byte[][] readBufRef = new byte[1][];
						system.fpc_initialize_array_dynarr(readBufRef, 0);
						readBufRef[0] = buf;
						int[] readCountRef = new int[1];
						boolean exchanged = nestedVars.$self.socksSendReceive(Timeout, sendBufRef, requestSize, sentCountRef, readBufRef, 2048, readCountRef, true);
						buf = sendBufRef[0];
						count = sentCountRef[0];
						buf = readBufRef[0];
						receivedCount = readCountRef[0];
						if (!exchanged) {
							result = 96269;
						}
						// Twelve bytes is the shortest status line that can be parsed, e.g.
						// "HTTP/1.1 200": positions 5 and 7 hold the version digits and 9 to 11
						// the status code.
						if (receivedCount < 12) {
							result = 96269;
						}
						if (result == 96269) {
							return result;
						}
						int httpMajor = 0;
						int httpMinor = 0;
						int httpCode = 0;
						try {
							// A non-digit at these positions makes parseInt throw; if the default
							// handler swallows that, the values stay 0 and the version check
							// fails.
							httpMajor = Integer.parseInt(SBUtils.getStringASCII(buf, 5, 1));
							httpMinor = Integer.parseInt(SBUtils.getStringASCII(buf, 7, 1));
							httpCode = Integer.parseInt(SBUtils.getStringASCII(buf, 9, 3));
						}
						catch (Exception E) {
							if (SBUtils.defaultExceptionHandler(E)) {
								throw E;
							}
						}
						if (httpMajor == 1) {
							if ((httpMinor == 0) || (httpMinor == 1)) {
								result = 0;
							}
							else {
								result = 96269;
							}
						}
						else {
							result = 96269;
						}
						// Any 2xx code, e.g. 200, ends the authentication rounds; for other codes
						// More keeps whatever the auth sequence set.
						if ((httpCode / 100) == 2) {
							TSBBoolean.assign(false).fpcDeepCopy(More);
						}
						// A positive Content-Length means the reply may carry a body beyond the
						// first read: the body part read so far is measured, and only the missing
						// bytes are polled. Example: Content-Length 100 with 40 body bytes already
						// read polls for 60; buf is then trimmed to the received size and extended
						// with them.
						ContentLength = $httpConnect$828$extractContentLength(nestedVars, buf);
						if (ContentLength > 0) {
							$httpConnect$828$extractResponseHeadersAndBody(nestedVars, buf, receivedCount);
							remainingData = $httpConnect$828$pollRemainingData(nestedVars, Timeout, (int)(ContentLength - nestedVars.$self.FWebTunnelResponseBodyLen));
							if ((remainingData != null ? remainingData.length : 0) > 0) {
								buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[receivedCount], false, true);
								buf = SBUtils.sbConcatArrays(buf, remainingData);
								receivedCount += (remainingData != null ? remainingData.length : 0);
							}
						}
						nestedVars.$self.FProxyResult = httpCode;
						$httpConnect$828$extractResponseHeadersAndBody(nestedVars, buf, receivedCount);
						// A non-2xx reply fails the connect when the auth sequence needs no
						// further round or no scheme is set; unread data is dropped and the loop
						// ends.
						if ((httpCode / 100) != 2) {
							if (TSBBoolean.not(More) || (nestedVars.$self.FWebTunnelAuthentication == 0)) {
								result = 96269;
								nestedVars.$self.FBufLen = 0;
								nestedVars.$self.FBufStart = 0;
								TSBBoolean.assign(false).fpcDeepCopy(More);
							}
						}
						if (result == 0) {
							// The challenge text after "Proxy-Authenticate:" feeds the next
							// round's header.
							AuthData = $httpConnect$828$extractAuthData(nestedVars, buf);
							if ((httpCode / 100) == 2) {
								// data past the response headers already belongs to the tunnel
								HTTPResponse = (byte[]) system.fpc_setlength_dynarr_generic(HTTPResponse, new byte[receivedCount], false, true);
								SBUtils.sbMove(buf, 0, HTTPResponse, 0, receivedCount);
								// On success, bytes after the header terminator are the first
								// tunnel data and go into FBuffer for the next receive. Example:
								// 40 bytes received with CRLFCRLF at 30 returns bytes 34 to 39 (6
								// bytes); a terminator ending at the last byte leaves nothing, and
								// LFLF is tried when CRLFCRLF gives no trailing data.
								count = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFCRLFByteArray), HTTPResponse, 0);
								if ((count < 0) || (count >= (receivedCount - 4) - 1)) {
									count = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFLFByteArray), HTTPResponse, 0);
									if ((count >= 0) && (count < (receivedCount - 2) - 1)) {
										nestedVars.$self.returnData(buf, count + 2, receivedCount - (count + 2));
									}
								}
								else {
									nestedVars.$self.returnData(buf, count + 4, receivedCount - (count + 4));
								}
							}
						}
					} while (!(TSBBoolean.equal(More, false)));
				}
			}
			finally {
				// authTerm pairs with authInit, which ran for every scheme except Basic.
				if (nestedVars.$self.FWebTunnelAuthentication != 1) {
					SBHTTPAuth.authTerm(aSeq);
				}
				// A failed handshake on an open connection is closed forcibly, without draining.
				if (nestedVars.$self.FState == 4) {
					if (result != 0) {
						nestedVars.$self.close(true);
					}
				}
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	} /* httpConnect() */
	
	/**
	 * Searches the text of the whole buffer, body included, for the Proxy-Authenticate tag, cuts
	 * away the text through the tag and the part up to the first space, and returns what follows
	 * up to the next CR. A buffer without the tag gives an empty string, which the Digest branch
	 * treats as having no challenge yet.
	 */
	public static final String $httpConnect$828$extractAuthData($SBSocket$$_fpc_nestedvars$233 parentFrame, byte[] Buf) {
		StringBuffer AuthData = new StringBuffer();
		String s = SBUtils.stringOfBytes(Buf);
		int p = SBStrUtils.stringIndexOf(s, httpConnect$$233$extractAuthData$$797$Tag);
		if (p >= 1)
		{
			int tagLen = (httpConnect$$233$extractAuthData$$797$Tag == null ? 0 : httpConnect$$233$extractAuthData$$797$Tag.length());
			s = SBStrUtils.stringRemove(s, 1, p + tagLen);
			// skip the authentication scheme, up to the first space
			p = SBStrUtils.stringIndexOf(s, ' ');
			s = SBStrUtils.stringRemove(s, 1, p);
			int len = (s == null ? 0 : s.length());
			int i = 0;
			while (i < len)
			{
				//found the end of this header, exit loop and return
				if (s.charAt(i) == '\r')
					break;
				else
					AuthData.append(s.charAt(i));
				i++;
			}
		}
		return AuthData.toString();
	}

	/**
	 * Returns the Content-Length value from the reply, or -1 when the tag is absent or the value
	 * is not a number; e.g. "Content-Length: 25" followed by CRLF yields 25 after trimming. Only
	 * the text between the tag and the next CRLF counts.
	 */
	public static final int $httpConnect$828$extractContentLength($SBSocket$$_fpc_nestedvars$233 parentFrame, byte[] Buf) {
		 
		int result = 0;
		StringBuffer S = new StringBuffer();
		String Input = "";
		Input = SBUtils.stringOfBytes(Buf);
		int p = SBStrUtils.stringIndexOf(Input, httpConnect$$233$extractContentLength$$803$Tag);
		if (p >= 1)
		{
			int tagLen = (httpConnect$$233$extractContentLength$$803$Tag == null ? 0 : httpConnect$$233$extractContentLength$$803$Tag.length());
			Input = SBStrUtils.stringRemove(Input, 1, p + tagLen);
			p = SBStrUtils.stringIndexOf(Input, "\r\n");
			Input = SBStrUtils.stringRemove(Input, p, (Input == null ? 0 : Input.length()) - p + 1);
			int len = (Input == null ? 0 : Input.length());
			int i = 0;
			while (i < len)
			{
				i++;
				if (Input.charAt(i-1) == '\r')
					break;
				else
					S.append(Input.charAt(i-1));
			}
		}
		result = SBStrUtils.strToIntDef(SBStrUtils.stringTrim(S.toString()), -1);
		return result;
	}

	/**
	 * Splits the first Size bytes at the first CRLFCRLF: what follows becomes
	 * FWebTunnelResponseBody and its length, and the header part minus its status line is appended
	 * line by line to FWebTunnelResponseHeaders. Example: "HTTP/1.1 200 OK\r\nA: 1\r\nB:
	 * 2\r\n\r\nxy" sets body "xy", length 2, and appends "A: 1" and "B: 2". Without CRLFCRLF
	 * nothing changes.
	 */
	public static final void $httpConnect$828$extractResponseHeadersAndBody($SBSocket$$_fpc_nestedvars$233 parentFrame,
			byte[] Buf, int Size) {

		byte[] ABuf = new byte[0];
		byte[] TmpB = new byte[0];

		String TmpS = "";
		int Index = 0;
		int Len = 0;
		int DLen = 0;
		int StartIndex = 0;
		ABuf = new byte[Size];
		SBUtils.sbMove(Buf, 0, ABuf, 0, Size);
		Len = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFCRLFByteArray), ABuf, 0);
		if (Len >= 0) {
			DLen = SBUtils.constLength(SBConstants.CRLFCRLFByteArray);
			// everything after the empty line is the body
			TmpB = SBStrUtils.sbCopy(ABuf, Len + DLen, (ABuf != null ? ABuf.length : 0) - (Len + DLen));
			parentFrame.$self.FWebTunnelResponseBody = SBUtils.stringOfBytes(TmpB);
			parentFrame.$self.FWebTunnelResponseBodyLen = (TmpB != null ? TmpB.length : 0);
			ABuf = (byte[]) system.fpc_setlength_dynarr_generic(ABuf, new byte[Len], false, true);
			DLen = SBUtils.constLength(SBConstants.CRLFByteArray);
			Index = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFByteArray), ABuf, 0);
			// Headers start after the first CRLF; a header part with no CRLF, only a status line,
			// starts at 0, so the status line itself is appended.
			Index = (Index < 0) ? 0 : Index + DLen;
			do {
				StartIndex = Index;
				Index = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFByteArray), ABuf, Index);
				if (Index != -1) {
					TmpS = SBUtils.stringOfBytes(SBStrUtils.sbCopy(ABuf, StartIndex, Index - StartIndex));
					Index = Index + DLen;
				} else
					TmpS = SBUtils.stringOfBytes(SBStrUtils.sbCopy(ABuf, StartIndex, Len - StartIndex));
				parentFrame.$self.FWebTunnelResponseHeaders.add(TmpS);
			} while (!(Index == -1));
			SBUtils.releaseArray(new byte[][] { TmpB });
		}
	}
	
	/**
	 * Collects more data through receive, 64 KiB per call, until the total reaches Count or
	 * Timeout milliseconds of receive time have passed; Timeout 0 has no time limit. Bytes still
	 * in FBuffer come first because receive serves them before the channel. Each pass adds its
	 * duration plus 0.5 rounded, so a 0 ms pass counts 1 ms and a 3 ms pass 4.
	 */
	public static final byte[] $httpConnect$828$pollRemainingData($SBSocket$$_fpc_nestedvars$233 parentFrame,
			int Timeout,
			int Count) {

		byte[] result = new byte[0];
		byte[] Buf = new byte[0];
		int Elapsed = 0;
		Date StartTime = null;
		int Len = 0;
		int Read = 0;
		int ToRecv = 0;
		int res = 0;
		TSBInteger Recvd = new TSBInteger();
		result = new byte[0];
		Elapsed = 0;
		Read = 0;
		res = -1;
		ToRecv = 65536;
		Buf = new byte[ToRecv];
		try {
			// a zero timeout means wait until Count bytes have been read
			while (!((Timeout <= Elapsed) && (Timeout != 0)) && !(Count <= Read)) {
				StartTime = SBUtils.now();
				res = parentFrame.$self.receive(Buf, ToRecv, Recvd);
				// A failed or empty read appends nothing but its time still counts, so with a
				// Timeout set the loop ends even if no data comes.
				if ((res == 0) && TSBInteger.greater(Recvd, 0)) {
					Read = TSBInteger.assign(TSBInteger.plus(Read, Recvd));
					Len = (result != null ? result.length : 0);
					result = (byte[]) system.fpc_setlength_dynarr_generic(result,
							new byte[TSBInteger.assign(TSBInteger.plus(Len, Recvd))], false, true);
					SBUtils.sbMove(Buf, 0, result, Len, TSBInteger.assign(Recvd));
				}
				Elapsed += Math.round((SBUtils.now().getTime() - StartTime.getTime()) + 0.5F);
			}
		} finally {
			// The 64 KiB scratch array is released on every exit.
			SBUtils.releaseArray(new byte[][] { Buf });
		}
		return result;
	}
	
	/**
	 * Applies the Nagle setting only to a stream socket that init has prepared (state 2 or later);
	 * Nagle on means TCP_NODELAY off, hence the negation. Errors go to the default handler, which
	 * either rethrows or ignores them.
	 */
	protected final void doSetUseNagle(boolean Value) throws SocketException {
		try {
			if ((this.FSktType == 0) && (this.FState >= 2)) {
				FSocket.setTcpNoDelay(!Value);
			}
		} catch (Exception e) {
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
		}
	}
	
	/**
	 * Switches the stream channel to non-blocking mode for the shutdown drain; getChannel()
	 * returns a channel only for sockets opened through SocketChannel, as asyncConnect and
	 * startAsyncConnect do.
	 */
	protected final void setNonBlocking() throws IOException {
	    final SocketChannel SC = FSocket.getChannel();
	    SC.configureBlocking(false);
	}
	
    // puts Data back in front of the unread buffered bytes
    protected final void returnData(byte[] Data, int Start, int DataLen) {
	    // The unread bytes are moved up by DataLen and Data is placed in front of them. Example:
	    // FBuffer "abcd" with FBufStart 2 and FBufLen 4 (unread "cd") and Data "XY" ends as "XYcd"
	    // with FBufStart 0 and FBufLen 4.
	    FBuffer = (byte[]) system.fpc_setlength_dynarr_generic(
	           FBuffer, new byte[DataLen + (FBufLen - FBufStart)], false, true);
	    SBUtils.sbMove(FBuffer  , FBufStart, FBuffer  , DataLen, FBufLen - FBufStart);
	    SBUtils.sbMove(Data     , Start    , FBuffer  , 0, DataLen);
	    FBufStart = 0;
	    FBufLen = (FBuffer != null ? FBuffer.length : 0);
	}
	
    // adds Data after the unread buffered bytes
    protected final void appendData(byte[] Data, int Start, int DataLen) {
	    // The unread bytes are moved to the front and Data is placed after them. Example: FBuffer
	    // "abcd" with unread "cd" at 2 to 3 and Data "EF" ends as "cdEF" with FBufStart 0 and
	    // FBufLen 4.
	    FBuffer = (byte[]) system.fpc_setlength_dynarr_generic(
	           FBuffer, new byte[DataLen + (FBufLen - FBufStart)], false, true);
	    SBUtils.sbMove(FBuffer   , FBufStart, FBuffer  , 0, FBufLen - FBufStart);
	    SBUtils.sbMove(Data      , Start    , FBuffer  , FBufLen - FBufStart, DataLen);
	    FBufStart = 0;
	    FBufLen = (FBuffer != null ? FBuffer.length : 0);
	}
	/**
	 * Returns 0 when the proxy grants the connection. Otherwise the result is asyncConnect's value
	 * if the proxy was not reached, 0x17808 (96264, the same code socksAccept raises) for most
	 * SOCKS failures, or the non-zero SOCKS5 reply code from the proxy; a non-zero result on an
	 * open connection closes it gracefully. rAddr keeps the target name as bytes while
	 * FRemoteAddress points at the proxy.
	 */
	protected final int socksConnect(int Timeout) {
		try {
			byte [] rAddr = new byte[0];
			String srAddr = "";
			byte [] buf = new byte[0];
			byte [] TmpBuf = new byte[0];
			int result = 0;
			int rPort = 0;
			InetAddress rIP = null;
			int cnt = 0;
			int len = 0;
			int psize = 0;
			int SelectRes = 0;
			int realDataLen = 0;
			try {
				cnt = 0;
				rAddr = SBUtils.bytesOfString(FRemoteAddress);
				srAddr = FRemoteAddress;
				rPort = FRemotePort & 0xFFFF;
				// connect to the SOCKS server instead of the target host
				FRemoteAddress = FSocksServer;
				FRemotePort = FSocksPort;
				try {
					result = asyncConnect(Timeout);
				} finally {
					FRemoteAddress = SBUtils.stringOfBytes(rAddr);
					FRemotePort = rPort;
				}
				rIP = null;
				// state 4: connected
				if (getState() != 4) {
					return result;
				}
				// Failure code that stays in place until a reply grants the connection.
				result = 0x17808;
				// One 1024-byte array serves as request and reply buffer in every round, and its
				// size also caps each reply read.
				len = 1024;
				buf = new byte[len];
				try {
					// Any version other than 1 builds a SOCKS4 request: version 4, command 1, port
					// big-endian in bytes 2 to 3, IPv4 address in 4 to 7, user id from byte 8,
					// then a NUL. Example: port 443 gives 0x01 0xBB, and user id "bob" fills bytes
					// 8 to 10 with the NUL at 11, so psize is 12.
					if (FSocksVersion != 1) {
						// SOCKS 4 / 4a CONNECT request
						buf[0] = 4;
						buf[1] = 1;
						buf[2] = (byte)((short)(rPort >>> 8 & 0xFFFF) & 0xFF);
						buf[3] = (byte)((short)(rPort & 0xFFFF) & 0xFF);
						cnt = (FSocksUserCode == null ? 0 : FSocksUserCode.length());
						if (cnt > 0) {
							SBUtils.sbMove(SBUtils.getBytesStr(FSocksUserCode), 0, buf, 8, cnt );
						}
						psize = 8 + cnt + 1;
						buf[psize - 1] = 0;
						// The target is first parsed or resolved with InetAddress.getByName; only
						// when that gives nothing does the code turn to FDNS or to the SOCKS4a
						// form.
						try {
							rIP = InetAddress.getByName(SBUtils.stringOfBytes(rAddr));
						}  catch (Exception e) {
							if (SBUtils.defaultExceptionHandler(e)){
								throw e;
							}
							rIP = null;
						}
						// SOCKS4 carries only an IPv4 address, written into bytes 4 to 7 from
						// addressToInt.
						if (rIP != null) {
							byte[][] addrRef = new byte[1][]; addrRef[0] = buf;
							SBUtils.placeIntToByteArray(addrRef, 4, SBSocket.addressToInt(rIP));
							buf = addrRef[0];
						} else if (!FSocksResolveAddress) {
							rIP = FDNS.resolveHostName(SBUtils.stringOfBytes(rAddr), false);
							if (rIP == null) {
								return result;
							}
							byte[][] addrRef = new byte[1][]; addrRef[0] = buf;
							SBUtils.placeIntToByteArray(addrRef, 4, SBSocket.addressToInt(rIP));
							buf = addrRef[0];
						} else {
							// SOCKS 4a: invalid IP followed by the host name, resolved by the server
							cnt = rAddr != null ? rAddr.length : 0;
							// Example: with user id "bob" (psize 12) and a 9-byte host name, the
							// name fills bytes 12 to 20, the NUL goes to 21, and psize becomes 22.
							byte[][] addrRef = new byte[1][]; addrRef[0] = buf;
							SBUtils.placeIntToByteArray(addrRef, 4, 0xFF000000);
							buf = addrRef[0];
							SBUtils.sbMove(rAddr, 0, buf, psize, cnt );
							psize = psize + cnt + 1;
							buf[psize - 1] = 0;
						}
						byte[][] sendRef = new byte[][] {buf};
						int[] sentLen = new int[1];
						byte[][] readRef = new byte[][] {buf};
						int[] readLen = new int[1];
						// The SOCKS4 reply is 8 bytes; anything the same read returned beyond them
						// is already tunnel data and goes to FBuffer.
						boolean received = socksSendReceive(Timeout, sendRef, psize, sentLen, readRef, 1024, readLen, false);
						buf = readRef[0];
						cnt = readLen[0];
						// reply code 90: request granted
						if (received && (buf[1] & 0xFF) == 90) {
							result = 0;
							if (result == 0 && cnt > 8) {
								returnData(buf, 8, cnt - 8);
							}
						}
					} else {
						// SOCKS 5 greeting
						psize = 4;
						// psize starts at 4, the length of the two-method greeting, and the
						// single-method case shortens it to 3.
						if (FSocksAuthentication >= 0){
							switch (FSocksAuthentication) {
								case 0:
									// one method: no authentication
									byte[][] addrRef = new byte[1][]; addrRef[0] = buf;
									SBUtils.placeIntToByteArray(addrRef, 0, 0x0105);
									buf = addrRef[0];
									psize = 3;
									break;

								case 1:
									// two methods: no authentication, username/password
									byte[][] addrRef1 = new byte[1][]; addrRef1[0] = buf;
									SBUtils.placeIntToByteArray(addrRef1, 0, 0x02000205);
									buf = addrRef1[0];
									break;
							}
						}
						byte[][] greetSendRef = new byte[][] {buf};
						int[] greetSentLen = new int[1];
						byte[][] greetReadRef = new byte[][] {buf};
						int[] greetReadLen = new int[1];
						boolean greetReceived = socksSendReceive(Timeout, greetSendRef, psize, greetSentLen, greetReadRef, 1024, greetReadLen, false);
						buf = greetReadRef[0];
						cnt = greetReadLen[0];
						if (!greetReceived) {
							return result;
						}
						// 255: no acceptable methods
						if (((buf[0] & 0xFF) == 5) && ((buf[1] & 0xFF) == 255)) {
							return result;
						}
						// 2: username/password authentication selected
						if (((buf[0] & 0xFF) == 5) && ((buf[1] & 0xFF) == 2)) {
							// Username/password sub-negotiation: version 1, user length, user,
							// password length, password, each length in one byte (masked with
							// 0xFF). Example: user "bob" and password "pw" give 01 03 'b' 'o' 'b'
							// 02 'p' 'w', and psize = 2 + 3 + 3 = 8.
							cnt = (FSocksUserCode == null ? 0 : FSocksUserCode.length());
							buf[0] = 1;
							buf[1] = (byte)(cnt & 0xFF);
							if (cnt > 0) {
								SBUtils.sbMove(SBUtils.getBytesStr(FSocksUserCode), 0, buf, 2, cnt );
							}
							psize = (FSocksPassword == null ? 0 : FSocksPassword.length());
							buf[cnt + 2] = (byte)(psize & 0xFF);
							if (psize > 0) {
								SBUtils.sbMove(SBUtils.getBytesStr(FSocksPassword), 0, buf, cnt + 3, psize );
							}
							psize += (cnt + 3);
							byte[][] authSendRef = new byte[][] {buf};
							int[] authSentLen = new int[1];
							byte[][] authReadRef = new byte[][] {buf};
							int[] authReadLen = new int[1];
							boolean authReceived = socksSendReceive(Timeout, authSendRef, psize, authSentLen, authReadRef, 1024, authReadLen, false);
							buf = authReadRef[0];
							cnt = authReadLen[0];
							// The second reply byte is the status; any value but 0 fails the
							// connect.
							if (!authReceived || (buf[1] & 0xFF) != 0) {
								return result;
							}
						}
						// SOCKS5 connect request: version, command, reserved and address type in
						// bytes 0 to 3, the address from byte 4, then the port big-endian. psize
						// starts at 8 (4 header bytes plus 4 IPv4 bytes) and grows by 12 for a
						// 16-byte IPv6 address, giving 20.
						psize = 8;
						try {
							rIP = InetAddress.getByName(SBUtils.stringOfBytes(rAddr));
						}  catch (Exception e) {
							if (SBUtils.defaultExceptionHandler(e)){
								throw e;
							}
							rIP = null;
						}
						if (rIP != null) {
							TmpBuf = SBUtils.jByteArrayToByteArray(rIP.getAddress());
							SBUtils.sbMove(TmpBuf, 0, buf, 4, TmpBuf != null ? TmpBuf.length : 0);
							if (SBSocket.isIPv6Address(rIP)) {
								psize += 12;
							}
							buf[2] = 0;
							// address type: 1 = IPv4, 4 = IPv6
							if (!SBSocket.isIPv6Address(rIP)) {
								buf[3] = 1;
							} else {
								buf[3] = 4;
							}
						} else if (!FSocksResolveAddress) {
							// FDNS resolves the name with the SOCKS IPv6 preference; a null result
							// throws inside this try, which then returns the failure code unless
							// the default handler rethrows.
							try {
								rIP = FDNS.resolveHostName(SBUtils.stringOfBytes(rAddr), FSocksUseIPv6);
								TmpBuf = SBUtils.jByteArrayToByteArray(rIP.getAddress());
								SBUtils.sbMove(TmpBuf, 0, buf, 4, TmpBuf != null ? TmpBuf.length : 0);
								if (SBSocket.isIPv6Address(rIP)) {
									psize += 12;
								}
							}  catch (Exception e) {
								if (!SBUtils.defaultExceptionHandler(e)){
									return result;
								}
								throw e;
							}
							buf[2] = 0;
							if (!SBSocket.isIPv6Address(rIP)) {
								buf[3] = 1;
							} else {
								buf[3] = 4;
							}
						} else {
							// address type 3: domain name, resolved by the server
							psize = rAddr != null ? rAddr.length : 0;
							SBUtils.sbMove(rAddr, 0, buf, 5, psize);
							buf[4] = (byte)(psize & 0xFF);
							buf[2] = 0;
							buf[3] = 3;
							psize += 5;
						}
						// CONNECT request
						buf[0] = 5;
						buf[1] = 1;
						// The port follows the address at psize; e.g. port 1080 is written as 0x04
						// 0x38.
						buf[psize] = (byte)((short)(rPort >>> 8 & 0xFFFF) & 0xFF);
						buf[psize + 1] = (byte)((short)(rPort & 0xFFFF) & 0xFF);
						psize += 2;
						byte[][] requestSendRef = new byte[][] {buf};
						int[] requestSentLen = new int[1];
						byte[][] requestReadRef = new byte[][] {buf};
						int[] requestReadLen = new int[1];
						boolean requestReceived = socksSendReceive(Timeout, requestSendRef, psize, requestSentLen, requestReadRef, 1024, requestReadLen, false);
						buf = requestReadRef[0];
						cnt = requestReadLen[0];
						if (!requestReceived) {
							return result;
						}
						SelectRes = 0;
						// The reply code in byte 1 becomes the result, so 0 means success and any
						// other value is passed to the caller; the finally below closes the
						// connection when it is non-zero.
						result = buf[1] & 0xFF;
						if (SelectRes != 0) {
							result = SelectRes;
						} else if (result != -1) {
							// reply length depends on the bound address type
							switch (buf[3] & 0xFF) {
								// Reply sizes: IPv4 4 + 4 + 2 = 10 bytes; domain 4 + 1 + length +
								// 2, written as 6 + length + 1; IPv6 4 + 16 + 2 = 22. Bytes read
								// beyond that size go back into FBuffer; an unknown address type
								// skips this step.
								case 1:
									realDataLen = 10;
									break;
								case 3:
									realDataLen = 6 + (buf[4] & 0xFF) + 1;
									break;
								case 4:
									realDataLen = 22;
									break;
								default:
									realDataLen = -1;
							}
							if (realDataLen != -1) {
								if (cnt > realDataLen) {
									returnData(buf, realDataLen, cnt - realDataLen);
								}
							}
						}
					}
				}  finally {
					// A non-zero result with an open connection leads to close(false), which shuts
					// the connection down and drains it before closing.
					if (result != 0  &&  getState() == 4) {
						close(false);
					}
				}
				return result;
			}  finally {
				// Both scratch arrays are released on every exit path, the early returns included.
				byte[][] bufRef = new byte[1][]; bufRef[0] = buf;
				SBUtils.releaseArray(bufRef);
				buf = bufRef[0];
				byte[][] tmpRef = new byte[1][]; tmpRef[0] = TmpBuf;
				SBUtils.releaseArray(tmpRef);
				TmpBuf = tmpRef[0];
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	/**
	 * Prepares handles before connect, bind or sendTo; allowed only in states 0 and 2, otherwise
	 * it throws 96258. From state 0 it creates each absent handle while in state 1 and moves to 2;
	 * a swallowed creation error returns -1 and goes back to 0. From state 2 it only reapplies
	 * options. Both paths clear the receive buffer, turn Nagle's algorithm off on a stream socket,
	 * and set OS buffer sizes from the fixed values or, under auto adjustment, FMaxBufferSize.
	 */
	protected final int init(boolean UseIPv6){
		try{
			int result = 0;
			if ((FState == 0) || (FState == 2)){
				FBufStart = 0;
				FBufLen = 0;
				if (FState != 0){
					result = 0;
				} else {
					FState = 1;
					try {
						result = 0;
						if (FSocket == null){
							FSocket = new Socket();
						}
						if (FDgrSocket == null){
							FDgrSocket = new DatagramSocket();
						}
						if (FServerSocket == null){
							FServerSocket = new ServerSocket();
						}
						// UseIPv6 only sets FUsingIPv6; the handles themselves are created the
						// same way either way.
						if (UseIPv6){
							FUsingIPv6 = true;
						}
					}catch (Exception e){
						if (SBUtils.defaultExceptionHandler(e)){
							throw e;
						}
						result = -1;
						FState = 0;
					}
				}
				if (result == 0){
					FState = 2;
				}
				doSetUseNagle(false);
				if (FSendBufferSize <= 0){
					if (FAutoAdjustBuffersSize){
						setSocketSendBufferSize(FMaxBufferSize);
					}
				} else{
					setSocketSendBufferSize(FSendBufferSize);
				}
				if (FRecvBufferSize <= 0){
					if (FAutoAdjustBuffersSize){
						setSocketRecvBufferSize(FMaxBufferSize);
					}
				} else{
					setSocketRecvBufferSize(FRecvBufferSize);
				}
				return result;
			} else{
				throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "Init"}), 96258);
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Sends some data and waits for the response. It returns False
	 * if timeout occurred or there was a network error.
	 */
	protected final boolean socksSendReceive(int Timeout, byte[][] sendBuf, int sendBufSize, int[] wasSent, byte[][] readBuf, int readBufSize, int[] wasRead, boolean NeedDoubleCRLF) throws ClosedChannelException {
		// One send and then reads under one deadline: StartTime is taken once, so Timeout (ms)
		// covers both phases, and 0 means no limit. Each wait opens a Selector, makes the channel
		// non-blocking for the select and then restores its previous mode. The request goes out in
		// a single send call, so wasSent may be less than sendBufSize; reads go through receive,
		// which serves FBuffer first, and each chunk lands after the previous ones in readBuf[0].
		try {
			byte []		TmpBuf;
			int			resultWrited;
			int			TimeoutV;
			int			SelectRes;
			int			Elapsed;
			int			StartTime;
			int			ptr;
			int			wasReadPart;
			int 		CRLFIndex;
			Selector	Sel;
			SelectionKey SelKey;
			SelectableChannel SC;
			boolean 	Blocking;

			TmpBuf = new byte[0];
			boolean result = false;
			wasSent[0] = 0;
			wasRead[0] = 0;

			TimeoutV = 0;
			SelectRes = 0;
			Elapsed = 0;
			StartTime = 0;
			ptr = 0;
			wasReadPart = 0;
			CRLFIndex = 0;
			Sel = null;
			SelKey = null;
			SC = null;
			Blocking = false;
			// First send data
			wasSent[0] = 0;
			wasReadPart = 0;
			StartTime = (int)SBUtils.getTickCount();
			do {
				Elapsed = SBUtils.tickDiff(StartTime, (int)SBUtils.getTickCount());
				// Elapsed is compared as unsigned, so a negative tick difference counts as a huge
				// elapsed time and ends the wait.
				if ((Timeout > 0) && (Timeout <= (Elapsed & 0xffffffffL))) {
					result = false;
					return result;
				}

				if (Timeout != 0) {
					TimeoutV = (Timeout - Elapsed);
				}
				else {
					TimeoutV = -1;
				}

				SelectRes = -1;
				try {
				  Sel = Selector.open();
				  SC = FSocket.getChannel();
				  Blocking = SC.isBlocking();
				  SC.configureBlocking(false);
				  SelKey = SC.register(Sel, SelectionKey.OP_WRITE);
				  try {
					// select(0) would wait without limit, so a remaining time of zero becomes 1
					// ms.
					if (TimeoutV == 0) {
						TimeoutV = 1;
					}

					// a zero Timeout waits without limit
					if ((Timeout == 0 ? Sel.select() : Sel.select(TimeoutV)) <= 0) {
					  SelectRes = 0;
					}
					else {
					  SelectRes = 1;
					}

					int unusedWriteReady = 0;
					}
				  finally {
					 SelKey.cancel();
					 SC.configureBlocking(Blocking); // restore blocking style on stack
					 Sel.close();
					}
				}
				catch (Exception e) {
					if (SBUtils.defaultExceptionHandler(e))
					  throw e;
					SelectRes = -1;
				}

				// A select timeout loops back to the deadline check, which either ends the call or
				// waits again; a select error ends it with false.
				switch (SelectRes) {
					case 0 :
						continue;
					case -1 :
						return false;
				}

				resultWrited = send(sendBuf[0], 0, sendBufSize, wasSent);

				if (resultWrited == -1) {
					return false;
				}

				break;
			} while (true);

			// Now receive data
			ptr = 0;
			system.fillchar(readBuf[0], readBufSize, (byte)(0));
			wasRead[0] = 0;
			while (true) {
				Elapsed = SBUtils.tickDiff(StartTime, (int)SBUtils.getTickCount());
				if ((Timeout > 0) && (Timeout <= (Elapsed & 0xffffffffL))) {
					result = false;
					return result;
				}

				if (Timeout != 0) {
					TimeoutV = (Timeout - Elapsed);
				}
				else {
					TimeoutV = -1;
				}

				SelectRes = -1;
				try {
					Sel = Selector.open();
					SC = FSocket.getChannel();
					Blocking = SC.isBlocking();
					SC.configureBlocking(false);
					SelKey = SC.register(Sel, SelectionKey.OP_READ);

					try {
					  if (TimeoutV == 0) {
						  TimeoutV = 1;
					  }

					  // a zero Timeout waits without limit
					  if ((Timeout == 0 ? Sel.select() : Sel.select(TimeoutV)) <= 0) {
						  SelectRes = 0;
					  }
					  else {
						  SelectRes = 1;
					  }

					  int unusedReadReady = 0;
					}
					finally {
						SelKey.cancel();
						SC.configureBlocking(Blocking); // restore blocking style on stack
						Sel.close();
					}
				}
				catch (Exception e) {
					if (SBUtils.defaultExceptionHandler(e))
						throw e;
					SelectRes = -1;
				}

				switch (SelectRes) {
					  case 0 :
						  continue;
					  case -1 :
						  if (SelectRes == -1) {
							  result = false;
							  return result;
						  }
				}

				TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[readBufSize], false, true);
				byte[][] TmpBuf_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpBuf_ref, 0);
				TmpBuf_ref[0] = TmpBuf;
				int[] wasReadPart_ref = new int[1];
				wasReadPart_ref[0] = wasReadPart;
				// receive returns -1 only when the read fails. With NeedDoubleCRLF false the first
				// successful read returns true even when it delivered 0 bytes; with it true, empty
				// reads keep looping until the deadline.
				int receiveReaded = receive(TmpBuf_ref, readBufSize, wasReadPart_ref);
				TmpBuf = TmpBuf_ref[0];
				wasReadPart = wasReadPart_ref[0];
				if (receiveReaded == -1) {
					result = false;
					return result;
				}
				SBUtils.sbMove(TmpBuf, 0, readBuf[0], ptr, wasReadPart);
				ptr += wasReadPart;
				wasRead[0] += wasReadPart;
				// readBufSize shrinks by what arrived, so later reads stay inside the caller's
				// buffer.
				readBufSize -= wasReadPart;

				if (!NeedDoubleCRLF) {
					result = true;
					break;
				}
				else {
					// The whole accumulated reply is rescanned after every read for an empty line,
					// CRLFCRLF or LFLF, at any position; finding one returns true even if more
					// bytes follow it.
					for (CRLFIndex = 0; CRLFIndex < (wasRead[0] - 3); CRLFIndex++) {
						if (
							SBUtils.compareMem(readBuf[0], CRLFIndex, TByteArrayConst.assign(SBConstants.CRLFCRLFByteArray), 0, SBUtils.constLength(SBConstants.CRLFCRLFByteArray))
						) {
							result = true;
							return result;
						}
					}
					for (CRLFIndex = 0; CRLFIndex < (wasRead[0] - 1); CRLFIndex++) {
						if (SBUtils.compareMem(readBuf[0], CRLFIndex, TByteArrayConst.assign(SBConstants.LFLFByteArray), 0, SBUtils.constLength(SBConstants.LFLFByteArray))) {
							result = true;
							return result;
						}
					}
				}
			}

			return result;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Reads and discards incoming data until the connection is closed, an error occurs or Timeout elapses.
	 */
	protected final void pollRemainingDataForShutdown(int Timeout) throws IOException, InterruptedException {
		// Used by close after a shutdown to drain what the peer still sends. The channel is made
		// non-blocking first, so a read with nothing pending returns 0 and, like end of stream,
		// which internalReceive also reports as 0, ends the drain at once. Timeout is in
		// milliseconds and 0 means no limit; Elapsed grows per pass like pollRemainingData.
		byte[]		Buf;
		int			Elapsed;
		Date		StartTime;
		int			ToRecv;
		int			res;
		int			ErrorCode;

		Buf = new byte[0];
		try {
			Elapsed = (int)0;
			res = -1;
			ToRecv = 64 * 1024;
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[ToRecv], false, true);
			setNonBlocking();
			while ((Timeout > Elapsed) || (Timeout == 0))  {
				StartTime = SBUtils.now();
				try  {
					byte[][] Buf_ref = new byte[1][];
					system.fpc_initialize_array_dynarr(Buf_ref, 0);
					Buf_ref[0] = Buf;
					res = internalReceive(Buf_ref, ToRecv);
					Buf = Buf_ref[0];
					if (res == 0) {
						break;
					}

					// With LastNetError 10035 the loop sleeps 200 ms and tries again; any other
					// code returns.
					if (res == -1) {
						ErrorCode = LastNetError;
						switch (ErrorCode) {
							case 10035 :
								break;
							default :
								return;
						}

						Thread.sleep( 200 );
					}
				}
				catch (Exception e)  {
					if (!SBUtils.defaultExceptionHandler(e))
						return;
					else
						throw e;
				}

				Elapsed = Elapsed + (Math.round((SBUtils.now().getTime() - StartTime.getTime() + 0.5F)));
			}
		}
		finally  {
			Buf  = new byte[0];
		}
	}

	/**
	 * Bridge registered on FDNS by the constructor: forwards a key request to the user's
	 * FOnDNSKeyNeeded with this socket as sender, passing Key through a one-element array so a key
	 * the handler supplies is written back to Key[0]. Key tag and algorithm are widened unsigned
	 * and narrowed back unchanged; nothing happens without a handler.
	 */
	protected final void handleDNSKeyNeeded(TObject Sender, String Owner, short keyTag, byte algorithm, TElDNSPublicKeyRecord[] Key, TSBBoolean ReleaseKey) {
		int KeyTag = keyTag & 0xffff;
		short Algorithm = (short)(algorithm & 0xff);
		if (((FOnDNSKeyNeeded)).method.code != null) {
	        TElDNSPublicKeyRecord[] Key_ref = new TElDNSPublicKeyRecord[1];
	        Key_ref[0] = Key[0];
			(FOnDNSKeyNeeded).invoke(this, Owner, (short)KeyTag, (byte)Algorithm, Key_ref, ReleaseKey);
			Key[0] = Key_ref[0];
		}
	}

	/**
	 * With no OnDNSKeyValidate handler this throws error 42832 rather than letting a key pass
	 * unchecked; otherwise the handler decides through Valid.
	 */
	protected final void handleDNSKeyValidate(TObject Sender, TElDNSPublicKeyRecord Key, TSBBoolean Valid) {
		try {
			if (((FOnDNSKeyValidate)).method.code == null) {
				throw new EElSocketError("DNS key validation handler is not assigned. Please handle the OnDNSKeyValidate event and implement proper key validation code there.", 42832);
			}

			(FOnDNSKeyValidate).invoke(this, Key, Valid);
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Forwards each resolve result to OnDNSResolve when one is assigned; the status byte passes
	 * through unchanged.
	 */
	protected final void handleDNSResolve(TObject Sender, String HostName, TElDNSResourceRecordSet Response, int ResolveResult, byte status) {
		short securityStatus = (short)(status & 0xff);
		if (((FOnDNSResolve)).method.code != null) {
			(FOnDNSResolve).invoke(this, HostName, Response, ResolveResult, (byte)securityStatus);
		}
	}

	/**
	 * Assigns value into the binding object this socket owns; the field keeps the same object,
	 * which Destroy frees.
	 */
	protected final void setLocalBinding(TElClientSocketBinding value) {
		FLocalBinding.assign(value);
	}

	public final void setListenBinding(TElClientSocketBinding value) {
		FListenBinding.assign(value);
	}

	/**
	 * In states 3 and 4 returns the host name that InetAddress reports for FBoundAddress; other
	 * states give an empty string.
	 */
	public final String getLocalHostName() throws UnknownHostException {
		String result = "";
		NetworkInterface HostEnt = null;
		result = "";
		if ((getState() == 3)  || (getState() == 4)) {
			result = InetAddress.getByName(getBoundAddress()).getHostName();
		}
		return result;
	}

	/**
	 * With Nagle algorithm enabled, data to be sent frequently gets buffered until TCP decides to send it
	 * out. This means data arrives out in batches. With Nagle disabled data is transferred in smaller chunks
	 * but more often. The type of that yours traffic depends on what are you planning to use the components 
	 * for. For some applications data rate is the most important factor while for others latency is what we
	 * should be more concerned about. Please tune this property according to your needs.
	 */
	protected final void intSetUseNagle(boolean Value) throws SocketException {
		// Stores the flag and applies it right away, unlike setUseNagle, which only stores it.
		FUseNagle = Value;
		doSetUseNagle(Value);
	}

	/**
	 * Low-level method to receive socket data.
	 */
	protected final int internalReceive(byte[][] Data, int DataLen) throws IOException {
		// Reads once from the stream channel, at most DataLen bytes, and returns the count. End of
		// stream (-1 from the channel) is reported as 0, the same as an empty non-blocking read;
		// I/O errors propagate as IOException.
		int result = 0;
		int unusedCount = 0;
		byte []unusedData = null;
		ByteBuffer Buf = null;

		Buf = ByteBuffer.wrap(SBUtils.byteArrayToJByteArray(Data[0]), 0, DataLen);
		result = FSocket.getChannel().read(Buf);

		if (result == -1) {
			result = 0; // end of stream
		}

		return result;
	}

	public final void setAddress(String Value) {
		// (FState - 2) XOR the sign bit compared with MIN_VALUE + 2 is an unsigned test of FState
		// - 2 >= 2, so together with FState != 0 the address may change only in states 0, 2 and 3.
		// Example: state 3 gives 1, allowed; state 4 gives 2 and state 1 gives 0xFFFFFFFF, both
		// rejected.
		try {
			if (
				((FState != 0) && ((FState - 2 ^ 0x80000000) >= -2147483646))
			) {
				Object[] tmpVar = new Object[2];
				tmpVar[0] = getState();
				tmpVar[1] = "SetAddress";
				throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", tmpVar), 0x17802);
			}

			// The trimmed name is kept in its ASCII (Punycode) form for connecting, and getAddress
			// converts it back to Unicode.
			FRemoteAddress = SBPunycode.toASCII(SBStrUtils.stringTrim(Value));
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	public final String getAddress() {
		String result = "";
		result = SBPunycode.toUnicode(FRemoteAddress);
		return result;
	}

	public final void setWebTunnelRequestHeaders(TElStringList Value) {
		FWebTunnelRequestHeaders.assign(Value);
	}

	/**
	 * Stored in ASCII form like the target address, and converted back to Unicode by
	 * getWebTunnelAddress.
	 */
	public final void setWebTunnelAddress(String Value) {
		FWebTunnelAddress = SBPunycode.toASCII(Value);
	}

	public final String getWebTunnelAddress() {
		String result = "";
		result = SBPunycode.toUnicode(FWebTunnelAddress);
		return result;
	}

	/**
	 * Port of the server to connect to.
	 */
	public final void setPort(int Value) {
		// Same state rule as setAddress: the port may change only in states 0, 2 and 3.
		try {
			if (
				((FState != 0) && ((FState - 2 ^ 0x80000000) >= -2147483646))
			) {
				Object[] tmpVar = new Object[2];
				tmpVar[0] = getState();
				tmpVar[1] = "SetPort";
				throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", tmpVar), 0x17802);
			}

			FRemotePort = Value;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * If this property is set to True, the underlying socket will connect the server through a SOCKS proxy.
	 * Enabling it disables web tunneling.
	 */
	public final void setUseSocks(boolean Value) {
		// Enabling SOCKS turns tunneling off through setUseWebTunneling(false), which does not
		// call back because each setter only recurses when enabling.
		FUseSocks = Value;
		if (Value) {
			setUseWebTunneling(false);
		}
	}

	public final void setUseWebTunneling(boolean Value) {
		FUseWebTunneling = Value;
		if (Value) {
			setUseSocks(false);
		}
	}

	/**
	 * The socket protocol type can be TCP/IP (SOCK_STREAM) or UDP (SOCK_DGRAM).
	 */
	public final void setSocketType(int Value) {
		// Setting the current type again is always accepted; a real change is allowed only in
		// state 0.
		try {
			if (FSktType != Value) {
				if (FState != 0) {
					Object[] tmpVar = new Object[2];
					tmpVar[0] = getState();
					tmpVar[1] = "SetSocketType";
					throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", tmpVar), 0x17802);
				}

				FSktType = Value;
			}
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Port to accept connections on. You should set the address as well.
	 */
	public final int getListenPort() {
		// The listen getters and setters delegate to FListenBinding, which bind reads when
		// Outgoing is false.
		int unusedPort = 0;
		int result = FListenBinding.getPort();
		return result;
	}

	public final void setListenPort(int Value) {
		FListenBinding.setPort(Value);
	}

	public final int getListenPortRangeFrom() {
		int unusedFrom = 0;
		int result = FListenBinding.getPortRangeFrom();
		return result;
	}

	public final void setListenPortRangeFrom(int Value) {
		FListenBinding.setPortRangeFrom(Value);
	}

	public final int getListenPortRangeTo() {
		int unusedTo = 0;
		int result = FListenBinding.getPortRangeTo();
		return result;
	}

	public final void setListenPortRangeTo(int Value) {
		FListenBinding.setPortRangeTo(Value);
	}

	/**
	 * Address to accept connections on. You should set the port as well.
	 */
	public final String getListenAddress() {
		String result = "";
		result = FListenBinding.getLocalIntfAddress();
		return result;
	}

	public final void setListenAddress(String Value) {
		FListenBinding.setLocalIntfAddress(Value);
	}

	/**
	 * When connected, this property shows the IP address of the remote socket.
	 */
	public final String getRemoteAddress() {
		// While a proxy is in use the connected peer is the proxy, so an empty string is returned
		// instead of its address; otherwise the peer address of FSocket is returned.
		String result = "";
		if ((FUseSocks) || (FUseWebTunneling)) {
			result = "";
		}
		else {
			result = FSocket.getInetAddress().getHostAddress();
		}

		return result;
	}

	public final void setDNS(TElDNSSettings ASettings) {
		FDNS.assign(ASettings);
	}

	/**
	 * Sets defaults: state 0 with no handles, a 16 KiB receive buffer, SOCKS version 1, bandwidth
	 * policy 1, one default user-agent request line, auto buffer limits of 8192 and 524288 bytes
	 * with step 0.15, and zero fixed sizes. It then registers this object's DNS bridge methods on
	 * FDNS by name and parameter types; each type list mirrors the parameter list of the method it
	 * names.
	 */
	public TElSocket() {
		super();
		try {
			FOnDNSKeyNeeded = new TSBDNSKeyNeededEvent();
			FOnDNSKeyValidate = new TSBDNSKeyValidateEvent();
			FOnDNSResolve = new TSBDNSResolveEvent();
			FSocket = null;
			FDgrSocket = null;
			FServerSocket = null;
			FUseIPv6 = false;
			FUsingIPv6 = false;
			FSktType = 0;
			FState = 0;
	        FBuffer = (byte[])system.fpc_setlength_dynarr_generic(FBuffer, new byte[16384], false, true);
			FSocksVersion = 1;
			FProxyResult = 0;
			FShuttingDown = false;
			FLocalBinding = new TElClientSocketBinding();
			FListenBinding = new TElClientSocketBinding();
			LastNetError = 0;
			FDNS = new TElDNSSettings();
			Class[] tmp = new Class[6];
			tmp[0] = TObject.class;
			tmp[1] = String.class;
			tmp[2] = short.class;
			tmp[3] = byte.class;
			// The Key parameter is an array of TElDNSPublicKeyRecord, so its class is looked up by
			// its JVM array name.
			tmp[4] = Class.forName("[LObnoRix.Base.TElDNSPublicKeyRecord;");
			tmp[5] = TSBBoolean.class;
			FDNS.setOnKeyNeeded( new TSBDNSKeyNeededEvent(this, "handleDNSKeyNeeded", tmp));
			Class[] tmp1 = new Class[3];
		    tmp1[0] = TObject.class;
		    tmp1[1] = TElDNSPublicKeyRecord.class;
		    tmp1[2] = TSBBoolean.class;
			FDNS.setOnKeyValidate(
					(TSBDNSKeyValidateEvent)new TSBDNSKeyValidateEvent(this, "handleDNSKeyValidate", tmp1)
			);
			Class[] tmp2 = new Class[5];
			tmp2[0] = TObject.class;
			tmp2[1] = String.class;
			tmp2[2] = TElDNSResourceRecordSet.class;
			tmp2[3] = int.class;
			tmp2[4] = byte.class;
			FDNS.setOnResolve( (TSBDNSResolveEvent)new TSBDNSResolveEvent(this, "handleDNSResolve", tmp2));
			FBandwidthPolicy = 1;
			FWebTunnelRequestHeaders = new TElStringList();
			FWebTunnelRequestHeaders.add("User-agent: ObnoRix");
			FWebTunnelResponseHeaders = new TElStringList();
			FWebTunnelResponseBody = "";
			FWebTunnelResponseBodyLen = 0;
			FMinBufferSize = (int)16384 / 2;
			FMaxBufferSize = (int)1024 * 1024 / 2;
			FBuffersAdjustStep = 0.15;
			FAutoRecvBufferSize = 0;
			FAutoSendBufferSize = 0;
			FRecvBufferSize = 0;
			FSendBufferSize = 0;
		} catch (Throwable failure) {
			throw rethrow$(failure);
		}
	}

	public static void finalizeWinSock(
		Class<? extends TElSocket> __Self
	) {

	}

	public static void initializeWinSock(
		Class<? extends TElSocket> __Self
	) {

	}

	/**
	 * Closes with close(false), which shuts the connection down and drains incoming data for up to
	 * 60000 ms, then frees the owned bindings, DNS settings and header lists and releases the
	 * buffer before the base destructor runs.
	 */
	@Override
	public void Destroy() {
		close(false);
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

	/**
	 * Returns the textual address of Host from InetAddress.getByName; the system resolver is used,
	 * not FDNS, and the result depends only on Host. socksAccept calls it when asked to resolve
	 * names.
	 */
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

	/**
	 * Only the first call acts until close resets FShuttingDown; Direction ordinal 0 shuts input,
	 * 1 output and 2 both, and nothing happens without a stream handle.
	 */
	public final void shutdownSocket(TElShutdownDirection Direction) {
		try {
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
		// Default drain timeout of 60000 ms.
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
		// Closing while FState is 1 only records CloseRequest and sets state 0. Otherwise each
		// existing handle is closed and nulled, the buffer emptied and state set to 0. For the
		// stream handle a non-forced close first shuts down both directions, or only sending when
		// Gradually is set, and drains incoming data for up to Timeout ms; Forced skips both.
		try {			
			LastNetError = 0;
			if (FState != 1) {
				if (FSocket != null) {
					FBufStart = 0;
					FBufLen = 0;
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
		// Connects the stream socket to FRemoteAddress resolved through FDNS. Allowed in states 0,
		// 2 and 3 (96258 otherwise); an unresolvable name throws 96260 and an IPv4 target on an
		// IPv6 handle 96262. An absent handle is prepared with init, and a configured local
		// interface is bound first unless already bound. The connect blocks without a timeout;
		// success reaches state 4 through finishAsyncConnect, failure returns -1 in state 2.
		try {
			int result = 0;
			InetAddress RemoteIP = null;
			int ErrorCode = 0;
			boolean UseIPv6 = false;
			if (!(((getState() == 0) || (getState() == 2)) || (getState() == 3))) {
				throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[] { getState(), "StartAsyncConnect" }), 96258);
			}
			if (FSocket == null) {
				// Before any handle exists the preference decides the family; afterwards the
				// family of the existing handle does.
				UseIPv6 = FUseIPv6;
			} else {
				UseIPv6 = FUsingIPv6;
			}
			RemoteIP = FDNS.resolveHostName(FRemoteAddress, UseIPv6);
			if (RemoteIP == null) {
				throw new EElSocketError("Invalid address", 96260);
			}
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
				if (!((getState() == 2) || (getState() == 3))) {
					throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[] { getState(), "StartAsyncConnect" }), 96258);
				}
				LastNetError = 0;
				do {
					try {						
						FState = 1;
						result = 0;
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
		// Direct connect used by connect and by both proxy paths; allowed in states 0, 2 and 3. It
		// connects to FRemoteAddress:FRemotePort by name through InetSocketAddress, so Java's
		// resolver is used, not FDNS, and Timeout is the connect timeout in ms, with 0 meaning no
		// limit. A connect error is rethrown, not returned; success records the local endpoint,
		// enters state 4 and starts the bandwidth windows.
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
				FSocket.connect(new InetSocketAddress(FRemoteAddress, FRemotePort), Timeout);
				FBoundAddress = FSocket.getLocalAddress().getHostAddress();
				FBoundPort = FSocket.getLocalPort();
				result = 0;
			} catch (Throwable e) {
				result = -1;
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
		// Puts up to DataLen bytes into Data[0] and their count into Received[0]; returns 0, or -1
		// when the channel read throws. Unread FBuffer bytes are served first without touching the
		// socket. When FBuffer is empty and the allowed amount fits in it, the read fills FBuffer
		// (its whole length when the incoming limit is 0) and a recursive call copies from there;
		// otherwise it reads straight into Data[0].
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
				// Speed is bytes per ms over the last period. If it fell since the previous check,
				// or the buffer is at or below FMinBufferSize, the buffer grows by clp2(round(step
				// * size)) while under FMaxBufferSize; otherwise it shrinks by the same step. The
				// totals reset only when the size changes.
				Speed = FTotalRecvSize / FTotalRecvTime;
				if (FLastRecvSpeed > 0) {
					if (FLastRecvSpeed > Speed || FMinBufferSize >= FAutoRecvBufferSize) {
						if (FMaxBufferSize > FAutoRecvBufferSize) {
							double size = FAutoRecvBufferSize;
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
				if (FLastRecvTime == 0) {
					FLastRecvTime = (int) SBUtils.getTickCount();
				}
			}
			if (FBufStart >= FBufLen) {
				if (FIncomingSpeedLimit <= 0) {
					ToRecv = DataLen;
				} else if (FBandwidthPolicy == 1) {
					// Policy 1 window: once at least 1000 ms have passed since the window began, a
					// new window starts and up to the full limit may be read; otherwise only the
					// rest of the quota. Example: limit 4000 with 3000 read this window and
					// DataLen 2048 allows 1000 bytes. With the quota spent it sleeps 100 ms and
					// checks again, so the call can block until the window ends.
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
						ToRecv = (int) SBUtils.min((long) DataLen, (long) (FIncomingSpeedLimit - FblLastRecvSize));
						if (ToRecv > 0) {
							break;
						}
						java.lang.Thread.sleep(100L);
						ANow = (int) SBUtils.getTickCount();
					}
				} else {
					ToRecv = DataLen;
				}
				// FBuffer is filled from index 0, which fits because FBufStart is already 0
				// whenever the buffer is empty.
				try {
					if ((FBuffer != null ? FBuffer.length : 0) >= ToRecv) {
						// receive into the internal buffer, then copy from it
						if (FIncomingSpeedLimit == 0) {
							ToRecv = FBuffer != null ? FBuffer.length : 0;
						}
						byte[][] bufferRef = new byte[1][];
						system.fpc_initialize_array_dynarr(bufferRef, 0);
						bufferRef[0] = FBuffer;
						int received = internalReceive(bufferRef, ToRecv);
						FBuffer = bufferRef[0];
						result = received;
						FblLastRecvSize += result;
						// FBufLen becomes the count just read, so the recursive receive below
						// takes the buffered branch.
						FBufLen = result;
						if (FBufLen <= 0) {
							Received[0] = 0;
						} else {
							// The recursive call copies min(DataLen, buffered) bytes; its result
							// is not used, as its buffered branch always returns 0.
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
				// Example: 10 unread bytes and DataLen 4 copy 4 and move FBufStart on by 4; with
				// DataLen 16 all 10 are copied and both indexes reset to 0.
				if (FBufLen - FBufStart <= DataLen) {
					Received[0] = FBufLen - FBufStart;
				} else {
					Received[0] = DataLen;
				}
				SBUtils.sbMove(FBuffer, FBufStart, Data[0], 0, Received[0]);
				if (FBufLen - FBufStart <= Received[0]) {
					FBufStart = 0;
					FBufLen = 0;
				} else {
					FBufStart += Received[0];
				}
			}
			// Timing for auto adjustment counts the whole gap since the previous receive,
			// including time the caller spent elsewhere.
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

  /**
   * Sends up to Len bytes of Data from Start with one channel write and reports the count in
   * Sent[0], which can be smaller than asked (quota or partial write); returns 0, or -1 when the
   * write throws, and throws 96258 outside state 4. The outgoing quota works like receive's: a new
   * one-second window allows the full limit, otherwise only the remainder, sleeping 100 ms while
   * it is spent. The chosen bytes are copied into a fresh ByteBuffer before writing.
   */
  public final int send(byte[] Data, int Start, int Len, int[] Sent)
  {
    try
    {
      int result;
      result = 0;
      int ANow;
      int ToSend;
      int Speed;
      int Diff;
      int DataLen;
      ByteBuffer Buf;
      ANow = 0;
      ToSend = 0;
      Speed = 0;
      Diff = 0;
      DataLen = 0;
      Buf = null;
      if (getState() == 4)
      {
        DataLen = Len;
        if (FOutgoingSpeedLimit > 0)
        {
          if (FBandwidthPolicy == 1)
          {
            ToSend = 0;
            ANow = (int)(SBUtils.getTickCount());
            while (true)
            {
              // unsigned comparison: at least one second passed since the last limiting window
              if ((SBUtils.tickDiff(FblLastSentTime, ANow) ^ Integer.MIN_VALUE) >= (1000 ^ Integer.MIN_VALUE))
              {
                FblLastSentSize = 0;
                ToSend = (int)(SBUtils.min((long)DataLen, (long)FOutgoingSpeedLimit));
                FblLastSentTime = ANow;
                break;
              }
              ToSend = (int)(SBUtils.min((long)DataLen, (long)(FOutgoingSpeedLimit - FblLastSentSize)));
              if (ToSend > 0)
                break;
              java.lang.Thread.sleep(100);
              ANow = (int)(SBUtils.getTickCount());
            }
          }
          else
            ToSend = DataLen;
        }
        else
          ToSend = DataLen;
        // Send buffer tuning mirrors receive: a lower speed than last time, or a size at or below
        // the minimum, grows it while under the maximum; otherwise it shrinks by the same step.
        if ((FAutoAdjustBuffersSize) && (FTotalSentTime > 1000))
        {
          Speed = FTotalSentSize / FTotalSentTime;
          if (FLastSendSpeed > 0)
          {
            if (FLastSendSpeed > Speed || FMinBufferSize >= FAutoSendBufferSize)
            {
              if (FMaxBufferSize > FAutoSendBufferSize)
              {
                setSocketSendBufferSize((FAutoSendBufferSize + SBSocket.clp2((int)(system.fpc_round_real(FBuffersAdjustStep * FAutoSendBufferSize)))));
                FTotalSentSize = 0;
                FTotalSentTime = 0;
              }
            }
            else
            {
              setSocketSendBufferSize((FAutoSendBufferSize - SBSocket.clp2((int)(system.fpc_round_real(FBuffersAdjustStep * FAutoSendBufferSize)))));
              FTotalSentSize = 0;
              FTotalSentTime = 0;
            }
          }
          FLastSendSpeed = Speed;
          if (FLastSentTime == 0)
            FLastSentTime = (int)(SBUtils.getTickCount());
        }
        try
        {
          Buf = ByteBuffer.allocate(ToSend);
          Buf.put(SBUtils.byteArrayToJByteArray(Data, Start, ToSend));
          Buf.position(0);
          result = FSocket.getChannel().write(Buf);
        }
        catch (Throwable e)
        {
          result = -1;
        }
        if (result != -1)
        {
          Sent[0] = result;
          FblLastSentSize += Sent[0];
          result = 0;
        }
        else
        {
          Sent[0] = 0;
          result = -1;
        }
        if ((FAutoAdjustBuffersSize) && (result == 0))
        {
          ANow = (int)(SBUtils.getTickCount());
          Diff = SBUtils.tickDiff(FLastSentTime, ANow);
          FLastSentTime = ANow;
          FTotalSentTime += Diff;
          FTotalSentSize += Sent[0];
        }
        return result;
      }
      else
      {
        throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "Send"}), 96258);
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * In state 4 this is a plain receive that reports the connected peer from FRemoteAddress and
   * FRemotePort. In state 3 it blocks for one datagram of at most DataLen bytes (DatagramPacket
   * cuts longer packets) and reports the sender's address and port. The port comes back as a
   * short, so callers mask it with 0xFFFF: 50000 arrives as -15536. Other states throw 96258.
   */
  public final int receiveFrom(byte[][] Data, int DataLen, int[] Received, String[] RemoteAddress, short[] RemotePort)
  {
    try
    {
      int result;
      result = 0;
      byte[] Tmp;
      Tmp = new byte[0];
      result = 0;
      DatagramPacket Packet;
      Packet = null;
      if (getState() == 4)
      {
        byte[][]tmp_2 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmp_2,0);
        tmp_2[0] = Data[0];
        int[]tmp_3 = new int[1];
        tmp_3[0] = Received[0];
        result = receive(tmp_2, DataLen, tmp_3);
        Data[0] = tmp_2[0];
        Received[0] = tmp_3[0];
        RemoteAddress[0] = FRemoteAddress;
        RemotePort[0] = (short)(FRemotePort & 0xffff);
      }
      else
        if (getState() == 3)
        {
          try
          {
            Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[DataLen], false, true);
            Packet = new DatagramPacket(Tmp, DataLen);
            FDgrSocket.receive(Packet);
            Received[0] = Packet.getLength();
            RemotePort[0] = (short)(Packet.getPort() & 0xffff);
            if (Packet.getAddress() != null)
              RemoteAddress[0] = Packet.getAddress().getHostAddress();
            SBUtils.sbMove(Tmp, 0, Data[0], 0, Received[0], false);
            result = 0;
          }
          catch (java.lang.Exception e_10)
          {
            if (!SBUtils.defaultExceptionHandler(e_10))
            {
              Received[0] = 0;
              result = -1;
            }
            else
              throw e_10;
          }
        }
        else
          throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "ReceiveFrom"}), 96258);
      return result;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Sends one datagram to RemoteAddress:Port, or does a plain send in state 4. Otherwise a
   * configured local interface is bound first, restoring FRemoteAddress, which bind may read; a
   * failed bind returns LastNetError with Sent 0. In state 0 the target is resolved through FDNS
   * and init prepares handles, IPv4 targets without IPv6; in other states the target's family must
   * match FUsingIPv6 or 96262 is thrown.
   */
  public final int sendTo(byte[] Data, int Start, int Len, int[] Sent, String RemoteAddress, short Port)
  {
    try
    {
      int result;
      result = 0;
      InetAddress IPAddr;
      int RemotePort;
      String TempAddress;
      IPAddr = null;
      RemotePort = Port & 0xffff;
      TempAddress = "";
      DatagramPacket Packet;
      Packet = null;
      if (getState() == 4)
      {
        int[]tmp_2 = new int[1];
        tmp_2[0] = Sent[0];
        result = send(Data, Start, Len, tmp_2);
        Sent[0] = tmp_2[0];
      }
      else
      {
        if ((FLocalBinding.getLocalIntfAddress() == null ? 0 : FLocalBinding.getLocalIntfAddress().length()) != 0)
        {
          TempAddress = FRemoteAddress;
          try
          {
            result = bind(true, false);
            if (result != 0)
            {
              Sent[0] = 0;
              result = LastNetError;
              return result;
            }
          }
          finally
          {
            FRemoteAddress = TempAddress;
          }
        }
        if (getState() == 0)
        {
          IPAddr = FDNS.resolveHostName(RemoteAddress, FUseIPv6);
          if (IPAddr == null)
            throw new EElSocketError("Invalid address", 96260);
          if (SBSocket.isIPv6Address(IPAddr))
          {
            if (init(FUseIPv6) != 0)
              throw new EElSocketError("Not a socket", 96259);
          }
          else
          {
            if (init(false) != 0)
              throw new EElSocketError("Not a socket", 96259);
          }
        }
        else
        {
          IPAddr = SBSocket.resolveHostName(RemoteAddress, FUsingIPv6);
          if (IPAddr == null)
            throw new EElSocketError("Invalid address", 96260);
          if ((FUsingIPv6 && (!SBSocket.isIPv6Address(IPAddr))) || ((!FUsingIPv6) && SBSocket.isIPv6Address(IPAddr)))
            throw new EElSocketError("Socket handle is IPv6 and could not be used with IPv4 address", 96262);
        }
        Packet = new DatagramPacket(SBUtils.byteArrayToJByteArray(Data), Start, Len, IPAddr, RemotePort);
        try
        {
          FDgrSocket.send(Packet);
          Sent[0] = Packet.getLength();
          result = 0;
          // After the first send from state 2 the OS has chosen the local port, so it is read back
          // here, and an IPv6 local address sets FUsingIPv6.
          if (FState == 2)
          {
            FBoundPort = FDgrSocket.getLocalPort();
            FBoundAddress = FDgrSocket.getLocalAddress().getHostAddress();
            if (SBSocket.isIPv6Address(FDgrSocket.getLocalAddress()))
              FUsingIPv6 = true;
          }
        }
        catch (java.lang.Exception e_17)
        {
          if (SBUtils.defaultExceptionHandler(e_17))
            throw e_17;
          else
            result = -1;
        }
      }
      return result;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Wraps receive(byte[][], int, int[]) for callers that hold the count in a TSBInteger.
   */
  public final int receive(byte[] Data, int DataLen, TSBInteger Received)
  {
    int result;
    result = 0;
    int t;
    t = 0;
    byte[][]tmp_1 = new byte[1][];
    system.fpc_initialize_array_dynarr(tmp_1,0);
    tmp_1[0] = Data;
    int[]tmp_2 = new int[1];
    tmp_2[0] = t;
    result = receive(tmp_1, DataLen, tmp_2);
    Data = tmp_1[0];
    t = tmp_2[0];
    Received.value = t;
    return result;
  }

  public final int send(byte[] Data, int Start, int Len, TSBInteger Sent)
  {
    int result;
    result = 0;
    int t;
    t = 0;
    int[]tmp_1 = new int[1];
    tmp_1[0] = t;
    result = send(Data, Start, Len, tmp_1);
    t = tmp_1[0];
    Sent.value = t;
    return result;
  }

  /**
   * Box-based wrapper around receiveFrom; the short port is widened with & 0xFFFF, so 50000 comes
   * back as 50000 rather than -15536.
   */
  public final int receiveFrom(byte[] Data, int DataLen, TSBInteger Received, TSBString RemoteAddress, TSBInteger RemotePort)
  {
    int result;
    TSBInteger LocalReceived;
    LocalReceived = null;
    LocalReceived = new TSBInteger();
    Received.fpcDeepCopy(LocalReceived);
    result = 0;
    String ra;
    int r;
    int rp;
    r = 0;
    rp = 0;
    ra = "";
    byte[][]tmp_4 = new byte[1][];
    system.fpc_initialize_array_dynarr(tmp_4,0);
    tmp_4[0] = Data;
    int[]tmp_5 = new int[1];
    tmp_5[0] = r;
    String[]tmp_6 = new String[1];
    system.fpc_initialize_array_unicodestring(tmp_6,0);
    tmp_6[0] = ra;
    short[]tmp_7 = new short[1];
    tmp_7[0] = (short)(rp & 0xffff);
    result = receiveFrom(tmp_4, DataLen, tmp_5, tmp_6, tmp_7);
    Data = tmp_4[0];
    r = tmp_5[0];
    ra = tmp_6[0];
    rp = tmp_7[0] & 0xffff;
    Received.value = r;
    RemoteAddress.value = ra;
    RemotePort.value = rp;
    return result;
  }

  public final int sendTo(byte[] Data, int Start, int Len, TSBInteger Sent, String RemoteAddress, short Port)
  {
    int result;
    result = 0;
    int RemotePort;
    RemotePort = Port & 0xffff;
    int t;
    t = 0;
    int[]tmp_2 = new int[1];
    tmp_2[0] = t;
    result = sendTo(Data, Start, Len, tmp_2, RemoteAddress, (short)(RemotePort));
    t = tmp_2[0];
    Sent.value = t;
    return result;
  }

  /**
   * Copies socket settings in; setUseNagle here only stores the flag, so an open socket keeps its
   * current Nagle setting until init or intSetUseNagle applies one.
   */
  public final void applySettings(TElSocketSettings Settings)
  {
    setAutoAdjustBuffersSize(Settings.getAutoAdjustBuffersSize());
    setMinBufferSize(Settings.getMinBufferSize());
    setMaxBufferSize(Settings.getMaxBufferSize());
    setBuffersAdjustStep(Settings.getBuffersAdjustStep());
    setRecvBufferSize(Settings.getRecvBufferSize());
    setSendBufferSize(Settings.getSendBufferSize());
    setUseNagle(Settings.getUseNagle());
  }

  /**
   * Resets FProxyResult and picks the route: SOCKS when enabled, else an HTTP tunnel, else a
   * direct asyncConnect. For tunneling, a failed first httpConnect that left a header in
   * NextHeader, as the Digest path does, is followed by exactly one more attempt starting from
   * that header.
   */
  public final int connect(int Timeout)
  {
    int result;
    String NextHeader;
    result = 0;
    NextHeader = "";
    int nhl;
    nhl = 0;
    FProxyResult = 0;
    if (!FUseSocks)
    {
      if (!FUseWebTunneling)
        result = asyncConnect(Timeout);
      else
      {
        NextHeader = "";
        String[]tmp_6 = new String[1];
        system.fpc_initialize_array_unicodestring(tmp_6,0);
        tmp_6[0] = NextHeader;
        result = httpConnect(Timeout, tmp_6);
        NextHeader = tmp_6[0];
        if (result != 0)
        {
          nhl = (NextHeader == null ? 0 : NextHeader.length());
          if (nhl > 0)
          {
            String[]tmp_14 = new String[1];
            system.fpc_initialize_array_unicodestring(tmp_14,0);
            tmp_14[0] = NextHeader;
            result = httpConnect(Timeout, tmp_14);
            NextHeader = tmp_14[0];
          }
        }
      }
    }
    else
      result = socksConnect(Timeout);
    return result;
  }

  /**
   * True at once while FBuffer holds unread bytes. Otherwise it needs state 4 or a non-stream
   * socket (96258 otherwise). Under policy 1 with an incoming limit and WaitTime 0, a spent quota
   * in the current window returns false without touching the socket. Else it waits up to WaitTime
   * ms for readability; 0 and -1 both become 1 ms because select(0) would wait without limit.
   * Errors the handler swallows give false.
   */
  public final boolean canReceive(int WaitTime)
  {
    try
    {
      boolean result;
      result = false;
      Selector Sel;
      Sel = null;
      SelectionKey SelKey;
      SelKey = null;
      SelectableChannel SC;
      SC = null;
      boolean Blocking;
      Blocking = false;
      long ANow;
      ANow = 0L;
      if (FBufStart >= FBufLen)
      {
        if (getState() == 4 || FSktType != 0)
        {
          if (FIncomingSpeedLimit > 0)
          {
            ANow = SBUtils.getTickCount();
            // unsigned comparison: still inside the current one-second limiting window
            if (FBandwidthPolicy == 1 && WaitTime == 0 && (SBUtils.tickDiff(FblLastRecvTime, (int)(ANow)) ^ Integer.MIN_VALUE) < (1000 ^ Integer.MIN_VALUE))
            {
              if (FIncomingSpeedLimit <= FblLastRecvSize)
              {
                result = false;
                return result;
              }
            }
          }
          SC = null;
          try
          {
            Sel = Selector.open();
            if (FSktType >= 0)
            {
              int tmp_8 = FSktType;
              if (tmp_8 == 0)
                SC = FSocket.getChannel();
              else
                if (tmp_8 == 1)
                  SC = FDgrSocket.getChannel();
            }
            Blocking = SC.isBlocking();
            SC.configureBlocking(false);
            // Interest 1 is SelectionKey.OP_READ.
            SelKey = SC.register(Sel, 1);
            try
            {
              if (WaitTime == 0 || WaitTime == -1)
                WaitTime = 1;
              if (Sel.select(WaitTime) > 0 && SelKey.isReadable())
                result = true;
              else
                result = false;
            }
            finally
            {
              SelKey.cancel();
              SC.configureBlocking(Blocking);
              Sel.close();
            }
          }
          catch (java.lang.Exception e_13)
          {
            if (SBUtils.defaultExceptionHandler(e_13))
              throw e_13;
            else
              result = false;
          }
        }
        else
          throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "CanReceive"}), 96258);
      }
      else
        result = true;
      return result;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Writability check shaped like canReceive but without the buffer shortcut: the outgoing quota
   * test under policy 1 with WaitTime 0, then a select for OP_WRITE (interest 4) for up to
   * WaitTime ms, 0 becoming 1. An error the handler swallows gives true here, where canReceive
   * gives false.
   */
  public final boolean canSend(int WaitTime)
  {
    try
    {
      boolean result;
      result = false;
      Selector Sel;
      Sel = null;
      SelectionKey SelKey;
      SelKey = null;
      SelectableChannel SC;
      SC = null;
      int ANow;
      boolean Blocking;
      Blocking = false;
      ANow = 0;
      if (getState() == 4 || FSktType != 0)
      {
        if (FOutgoingSpeedLimit > 0)
        {
          ANow = (int)(SBUtils.getTickCount());
          // unsigned comparison: still inside the current one-second limiting window
          if (FBandwidthPolicy == 1 && WaitTime == 0 && (SBUtils.tickDiff(FblLastSentTime, ANow) ^ Integer.MIN_VALUE) < (1000 ^ Integer.MIN_VALUE))
          {
            if (FOutgoingSpeedLimit <= FblLastSentSize)
            {
              result = false;
              return result;
            }
          }
        }
        SC = null;
        try
        {
          Sel = Selector.open();
          if (FSktType >= 0)
          {
            int tmp_5 = FSktType;
            if (tmp_5 == 0)
              SC = FSocket.getChannel();
            else
              if (tmp_5 == 1)
                SC = FDgrSocket.getChannel();
          }
          Blocking = SC.isBlocking();
          SC.configureBlocking(false);
          SelKey = SC.register(Sel, 4);
          try
          {
            if (WaitTime == 0)
              WaitTime = 1;
            if (Sel.select(WaitTime) > 0 && SelKey.isWritable())
              result = true;
            else
              result = false;
          }
          finally
          {
            SelKey.cancel();
            SC.configureBlocking(Blocking);
            Sel.close();
          }
        }
        catch (java.lang.Exception e_10)
        {
          if (SBUtils.defaultExceptionHandler(e_10))
            throw e_10;
          else
            result = true;
        }
      }
      else
        throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "CanSend"}), 96258);
      return result;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }


  /**
   * False with no listening handle; otherwise waits up to WaitTime ms (0 becomes 1) for a pending
   * connection on the server channel and restores its blocking mode afterwards. No state check is
   * made here.
   */
  public final boolean canAccept(int WaitTime)
  {
    boolean result;
    Selector ASelector;
    SelectionKey ksktKey;
    ServerSocketChannel sktChannel;
    boolean blocking;

    result = false;

    ASelector = null;
    ksktKey = null;
    sktChannel = null;
    blocking = false;

    if ( FServerSocket != null )
    {
		try
		{
        	try
        	{
	          ASelector = Selector.open();

	          sktChannel = (ServerSocketChannel)FServerSocket.getChannel();
	          blocking = sktChannel.isBlocking();
			  sktChannel.configureBlocking(false);

	          ksktKey = (SelectionKey)sktChannel.register( ASelector, SelectionKey.OP_ACCEPT );


	          try
	          {
	            if ( WaitTime == 0 )
	            	WaitTime = 1;

	            result = ASelector.select(WaitTime) > 0 && ksktKey.isAcceptable();
	          }
	          finally
	          {
	            ksktKey.cancel();
	            sktChannel.configureBlocking(blocking);
	            ASelector.close();
	          }
        	}
           	catch ( Exception e )
           	{
              if ( SBUtils.defaultExceptionHandler(e) )
                throw e;
              result = false;
    		}
		}
		catch ( Throwable throwable )
		{	
			throw rethrow$(throwable);	
		}
	}
	else
		result = false;
    return result;
  }



  /**
   * Binds with the listen binding and without address reuse.
   */
  public final int bind()
  {
    int result;
    result = bind(false);
    return result;
  }


  public final int bind(boolean Outgoing)
  {
    int result;
    result = bind( Outgoing, false );

    return result;
  }

  public final int bind(boolean Outgoing, boolean ReuseAddress)
  {
   try
   {
    int result;
    java.lang.String AddrToBind;
    InetAddress BindAddr;
    InetAddress TempIP;
    int PortToBind;
    boolean UseIPv6;

    result = 0;
    BindAddr = null;
    TempIP = null;

    // binding is allowed only for an initialized or undefined socket
    if ( FState == 0 || FState == 2 )
    {
      PortToBind = 0;

      if ( !Outgoing )
        AddrToBind = FListenBinding.getLocalIntfAddress();
      else
        AddrToBind = FLocalBinding.getLocalIntfAddress();

      if ( (AddrToBind==null?0:AddrToBind.length()) != 0 )
      {
        try
        {
          // A resolution error the handler swallows is turned into an Invalid address error,
          // 96260.
          BindAddr = SBSocket.resolveHostName(AddrToBind, FUseIPv6);
        }
        catch ( Exception e )
        {
          if ( SBUtils.defaultExceptionHandler(e) )
             throw e; 
          else
        	  throw new EElSocketError("Invalid address", 96260);
        }
        UseIPv6 = SBSocket.isIPv6Address(BindAddr);
      }
      else
      {
        UseIPv6 = FUseIPv6;
        BindAddr = InetAddress.getByName("0.0.0.0");
      }

      if ( FState == 0 )
      {
        // For an outgoing IPv6 bind the remote name has to resolve through FDNS, or 96260 is
        // thrown.
        if ( Outgoing && UseIPv6 )
        {
          TempIP = FDNS.resolveHostName(FRemoteAddress, true);

          if ( TempIP == null )
            throw new EElSocketError("Invalid address", 96260);

          UseIPv6 = SBSocket.isIPv6Address(BindAddr);

          if ( !UseIPv6 )
            if( (AddrToBind==null?0:AddrToBind.length()) == 0 )
              BindAddr = InetAddress.getByName("0.0.0.0");
        }

        if ( init(UseIPv6) != 0 )
          throw new EElSocketError("Not a socket", 96259);
      }

      try
      {
        // Port choice: an explicit port wins; with port 0 and a range set, the lower end of the
        // range is used, at least 1; else 0 lets the OS pick. Example: port 0 with range 5000 to
        // 5010 binds 5000, range 0 to 10 binds 1.
        if ( !Outgoing )
        {
          if ( FListenBinding.getPort() == 0 &&
            ( FListenBinding.getPortRangeFrom() != 0 || FListenBinding.getPortRangeTo() != 0 )
          )
            PortToBind = (int)SBUtils.max( FListenBinding.getPortRangeFrom(), 1L );
          else
            PortToBind = FListenBinding.getPort();
        }
        else
        {
          if ( FLocalBinding.getPort() == 0 &&
            ( FLocalBinding.getPortRangeFrom() != 0 || FLocalBinding.getPortRangeTo() != 0 )
          )
            PortToBind = (int)SBUtils.max( FLocalBinding.getPortRangeFrom(), 1L );
          else
            PortToBind = FLocalBinding.getPort();
        }

        result = 0;
        try
        {
          switch ( FSktType )
          {
            // stream socket
            case 0:
            {
                FServerSocket = ServerSocketChannel.open().socket();

                if ( ReuseAddress )
                	FServerSocket.setReuseAddress(true);

                FServerSocket.bind(new InetSocketAddress(BindAddr, PortToBind), 128);
              break;
            }
            // datagram socket
            case 1:
            {
                if ( FDgrSocket != null )
                	FDgrSocket.close();
                FDgrSocket = DatagramChannel.open().socket();

                if ( ReuseAddress )
                	FDgrSocket.setReuseAddress(true);

                FDgrSocket.bind(new InetSocketAddress(BindAddr, PortToBind));
              break;
            }
          }

        }
        catch ( Throwable throwable  )
        {
          throw throwable;
        }
        // Address and port are read back from the bound handle, so a port the OS assigned is known
        // afterwards.
        switch ( FSktType )
        {
          case 0:
          {
              FBoundAddress = FServerSocket.getInetAddress().getHostAddress();
              FBoundPort = FServerSocket.getLocalPort();
            break;
          }
          case 1:
          {
              FBoundAddress = FDgrSocket.getLocalAddress().getHostAddress();
              FBoundPort = FDgrSocket.getLocalPort();
            break;
          }
        }

        result = 0;
      }
      catch ( Throwable fpd  )
      {
        result = -1;
      }

      // the socket is now bound
      if ( result == 0 )
        FState = 3;
    }
    else
    {
      throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "Bind"}), 96258);
    }

    return result;
   }
   catch ( Throwable undeclared )
   {
     throw rethrow$(undeclared);
   }
  }

  public final int listen()
  {
   try
   {
    int result;
    result = 0;

    // only a bound socket can start listening
    if ( getState() == 3 )
    {
      // Listening only changes the state; the server socket was already bound with its backlog in
      // bind, so no OS call is needed here.
      FState = 5;
      result = 0;
    }
    else
    {
      throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "Listen"}), 96258);
    }

    return result;
   }
   catch ( Throwable undeclared )
   {
     throw rethrow$(undeclared);
   }
  }

  /**
   * Needs state 5. Waits up to Timeout ms (0 becomes 1) for a connection on the listening channel
   * and takes it over as this object's stream socket, closing any previous one and recording both
   * endpoints; returns 0 in state 4, or -1 on timeout or error. After success the object is in
   * state 4, so the state check refuses another accept on it.
   */
  public final int accept(int Timeout )
  {
   try
   {
	 int result;
	 Socket SupSocket;
	 Selector ASelector;
     SelectionKey ksktKey;
     ServerSocketChannel sktChannel;
     boolean blocking;
     boolean accepted;

     SupSocket = null;
     ASelector = null;
     ksktKey = null;
     sktChannel = null;
     blocking = false;
     accepted = false;
    
     result = 0;

    // accepting requires a listening socket
    if ( getState() == 5 )
    {
      try
    	{
      		result = -1;        
      		ASelector = Selector.open();
          
      		sktChannel = (ServerSocketChannel)FServerSocket.getChannel();
      		blocking = sktChannel.isBlocking();
      		sktChannel.configureBlocking(false);

      		ksktKey = sktChannel.register( ASelector, SelectionKey.OP_ACCEPT );

      		try
          {
      			if ( Timeout == 0 )
      				Timeout = 1;  
            
      			if ( ASelector.select(Timeout) <= 0 || !ksktKey.isAcceptable() )
      			{
      				result = -1;
              }
      			else
      			{
      				SupSocket = sktChannel.accept().socket();
                  
            if( SupSocket == null )
            	throw new Exception("");
            
            if ( FSocket != null )
            {
                FSocket.close();
            }

            FSocket = SupSocket;
            FBoundAddress = FSocket.getLocalAddress().getHostAddress();
            FBoundPort = FSocket.getLocalPort();
            FRemoteAddress = FSocket.getInetAddress().getHostAddress();
            FRemotePort = FSocket.getPort();
            accepted = true;
      			}
          }
          finally
          {
            ksktKey.cancel();
            sktChannel.configureBlocking( blocking );
            ASelector.close();
          }
      		if ( !accepted )
      			return result;
      		result = 0;
    	}
      	catch ( Throwable e )
      	{
      		result = -1;
      	} 

        if ( result == 0 )
        	FState = 4;
      }
    else
    {
      throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "Accept"}), 96258);
    }

    return result;
   }
   catch ( Throwable undeclared )
   {
     throw rethrow$(undeclared);
   }
  }
  
	/**
	 * Keeps this object listening in state 5: an accepted connection is wrapped in a new TElSocket
	 * in state 4 that carries this socket's IPv6 flags and buffer-size rules, and is handed back
	 * through Res. Res holds null after a timeout; it is set in the finally block, so it is
	 * written even when the state check throws.
	 */
	public final void accept(int Timeout, TSBObject Res) {
	  try {
		TElSocket NewSocket;
		Socket SupSocket;
		Selector ASelector;
	    SelectionKey ksktKey;
	    ServerSocketChannel sktChannel;
	    boolean blocking;
	      
	    NewSocket = null;
	    SupSocket = null;
	    ASelector = null;
	    ksktKey = null;
	    sktChannel = null;
	    blocking = false;	      
        
	    Res.value = null;
		
		try {
			if ( getState() == 5 )
			{        
	            ASelector = Selector.open();
	            
	            sktChannel = (ServerSocketChannel)FServerSocket.getChannel();
	            blocking = sktChannel.isBlocking();
	            sktChannel.configureBlocking(false);

	            ksktKey = sktChannel.register( ASelector, SelectionKey.OP_ACCEPT );
	            try
	            {
	              if ( Timeout == 0 )
	              	Timeout = 1;
	            
	              if ( ASelector.select(Timeout) <= 0 || !ksktKey.isAcceptable() )
	              {
	              }
	              else
	              {
	              	SupSocket = FServerSocket.accept();
	                
	              	if( SupSocket == null )
	                	throw new Exception("");
	                
	              	NewSocket = new TElSocket();    
	                NewSocket.FState = 4;
	                NewSocket.FSocket = SupSocket;
	                NewSocket.FUseIPv6 = FUseIPv6;
	                NewSocket.FUsingIPv6 = FUsingIPv6;                
				    NewSocket.FBoundAddress = SupSocket.getLocalAddress().getHostAddress();
	                NewSocket.FBoundPort = SupSocket.getLocalPort();
	                NewSocket.FRemoteAddress = SupSocket.getInetAddress().getHostAddress();
	                NewSocket.FRemotePort = SupSocket.getPort();				  
	              }
	            }
	            finally
	            {
	              ksktKey.cancel();
	              sktChannel.configureBlocking( blocking );
	              ASelector.close();
	            }
	            if ( NewSocket != null )
	            {
	            	if ( FSendBufferSize <= 0 )
	            	{	            	
	            		if ( FAutoAdjustBuffersSize )
	            			NewSocket.setSocketSendBufferSize(FMaxBufferSize);
	            	}
	            	else
	            		NewSocket.setSocketSendBufferSize(FSendBufferSize);

	            	if ( FRecvBufferSize <= 0 )
	            	{	            		
	            		if ( FAutoAdjustBuffersSize )
	            			NewSocket.setSocketRecvBufferSize(FMaxBufferSize);
	            	}
	            	else
	            		NewSocket.setSocketRecvBufferSize(FRecvBufferSize);
	            }
			}
		else
		{
		  throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "Accept"}), 96258);
		}
		} finally {
			Res.value = NewSocket;
		}		      
	  } catch ( Throwable undeclared ) {
		throw rethrow$(undeclared);
	  }
	}
  

  /**
   * Connects while watching a second socket: after an optional local bind it calls
   * startAsyncConnect, then, while FState is 6 and time remains (Timeout 0 means none), selects on
   * this channel for writability and on the secondary for writing and/or reading as SecSend and
   * SecRecv ask. Secondary readiness goes to the event as Dir, and the event may set cancel to
   * abort with a forced close and -1; a select error returns LastNetError in state 2. It ends with
   * 0 in state 4, or state 2 and 10060.
   */
  public final int asyncConnectEx(int Timeout, TElSocket SecondarySocket, boolean SecSend, boolean SecRecv, TElSocketSecondaryEvent event)
      throws IOException
  {
    int result=0;
    int Dir=0;
    int time_val, Elapsed;
    Date Start;
    Selector ASelector;
    SelectionKey ksktKey1, ksktKey2;
    SocketChannel sktChannel1, sktChannel2;
    int ops;
    boolean blocking1, blocking2;
    TSBBoolean cancel = new TSBBoolean();
    TElSocketSecondaryEvent secEvent = new TElSocketSecondaryEvent();
    event.fpcDeepCopy(secEvent);

	$SBSocket$$_fpc_nestedvars$302 nestedVars = new $SBSocket$$_fpc_nestedvars$302();
    time_val=0;
    Start=null;
    Elapsed=0;
	ASelector = null;
    ksktKey1=null;
	ksktKey2=null;
	sktChannel1 = null;
    sktChannel2 = null;
	blocking1 = false;
	blocking2 = false;
	ops = 0;
	int selectRes = 0;
	byte sktState;

    // bind to the local interface first unless the socket is already bound
    if ( !SBStrUtils.stringIsEmpty(FLocalBinding.getLocalIntfAddress()) && FState != 3 )
      result=bind(true,FLocalBinding.getReuseAddress());
    else
      result=0;

    if ( result==0 )
    {
      startAsyncConnect();
      Elapsed=0;

      do
      {
        // continue while the connection is in progress and the timeout is not exceeded
        if (!(getState()==6 && (Timeout > Elapsed || Timeout==0)) )
          break;

        byte connected;
      	ASelector = Selector.open();
      	try
      	{        			
      		sktChannel1 = (SocketChannel)FSocket.getChannel();
            blocking1 = sktChannel1.isBlocking();
            sktChannel1.configureBlocking(false);

            ksktKey1 = (SelectionKey)sktChannel1.register( ASelector, SelectionKey.OP_WRITE );
            sktChannel2 = (SocketChannel)SecondarySocket.FSocket.getChannel();
            blocking2 = sktChannel2.isBlocking();
            ops = 0;


            if ( SecSend )
              ops = ops | SelectionKey.OP_WRITE;

            if ( SecRecv )
              ops = ops | SelectionKey.OP_READ;

            sktChannel2.configureBlocking(false);
            ksktKey2 = (SelectionKey)sktChannel2.register( ASelector, ops );

            if ( Timeout == 0 )
            {
            	// no timeout: wait indefinitely
            	time_val = -1;
            }
            else
            {
                time_val = (Timeout-Elapsed);
            }
                
	        Start = SBUtils.utcNow();
	        try	            	
	        {   	            		
		        selectRes = -1;
		        try
		        {
		           	// select(0) waits without limit, so a remaining time of 0 becomes 1 ms;
		           	// Timeout 0 goes to select() instead.
		           	if ( time_val == 0 )
		           		time_val = 1;

		           	if ( time_val < 0 )
		           		ASelector.select();
		           	else
		           		ASelector.select(time_val);
		           	selectRes = ASelector.selectedKeys().size();
		        }
		        catch ( Exception e )
		        {
		          if ( SBUtils.defaultExceptionHandler(e) )
		            throw e;
		          selectRes = -1;
		    	}	          	
	            	
	           	if ( selectRes <= 0 )
	           	{
	           		if ( selectRes != -1)
	           			connected = 0;
	           		else
	           		{
	           			connected = 2;
	           			FState=2;
	           			result= this.LastNetError;
	           		}
	           	}
	           	else
	           	{
	                TSBBoolean.assign(false).fpcDeepCopy(cancel);

	                // secondary socket
	                if ( $asyncConnectEx$1065$fd_ISSET(nestedVars, SecondarySocket.FSocket, ASelector.selectedKeys()) )
	                {
	                  Dir=0;
	                      
	                  // 1 - readable, 4 - writable
	                  if ( ksktKey2.isReadable() )	                      
	                   	  Dir = Dir | 1;
	                      
	                  if ( ksktKey2.isWritable() )
	                   	  Dir = Dir | 4;

	                  TSBBoolean.assign(false).fpcDeepCopy(cancel);
	                  if ( secEvent.method.code != null )
	                    secEvent.invoke(this,SecondarySocket,Dir,cancel);
	                }

	                // primary socket; the secondary event is called before checking it
			    	if ( $asyncConnectEx$1065$fd_ISSET(nestedVars, FSocket, ASelector.selectedKeys()) )
	                {	                    	
			    		connected = 4;
	                }
			    	else
	                   	if ( TSBBoolean.assign(cancel) )		// may become true in the event
	                   	{
	                   		connected = 2;
	                   		FState = 2;
	                   		close(true);
	                   		result =-1;
	                   	}
	                   	else
	                   	{
	                   		connected = 0;
	                   	}
	           	}

	        }
            finally
            {
	            ksktKey1.cancel();
	                
	            if ( ksktKey2 != null )
	               	ksktKey2.cancel();

	            sktChannel1.configureBlocking( blocking1 );
	            sktChannel2.configureBlocking( blocking2 );
	            ASelector.close();
            }
                		
           	// sktState 0 adds the time spent and loops again; 2 returns result at once.
           	if ( connected == 0 )
           		sktState=(byte)0;
           	else              	
           		if ( connected == 2 )
           			sktState=(byte)2;
           		else
           			sktState=(byte)4;
      	}
      	finally
      	{
            ASelector.close();
      	}
      		
        // As in pollRemainingData, each pass adds its duration plus 0.5 rounded, so at least 1 ms.
        if( sktState == 0 )
        {
       	 float f = (float) 0.5; 
       	 Elapsed = Elapsed + java.lang.Math.round( SBUtils.utcNow().getTime() - Start.getTime() + f );
        }
        else if( sktState == 2 )
        {
       	  return result;
        }
      } while(true);

      if ( getState() == 4 )
        result = 0;
      else
      {
        FState=2;
        LastNetError=10060;

        result = LastNetError;
      }

      if ( FState == 4 )
        doAfterConnect();
    }

    return result;
  }

  public static final boolean $asyncConnectEx$1065$fd_ISSET($SBSocket$$_fpc_nestedvars$302 parentFrame, Socket ASocket, Set ASet)
  {
    boolean result = ASet.contains(ASocket);
    return result;
  }
	  
	  /**
	   * Runs the server side of a SOCKS handshake on this connected socket and returns normally
	   * only when the client may go ahead. Every refusal or read or write failure is thrown as
	   * EElSocketError, with 96264, 96265 and 96266 used below for the request, authentication and
	   * name-resolution steps, after a forced close when CloseConnectionOnError is set. The first
	   * two bytes choose SOCKS4/4a or SOCKS5; the three events choose the method, check
	   * credentials and allow the target, and Timeout bounds each wait for data.
	   */
	  public final void socksAccept(final int Timeout, 
			  final TSBSocksAuthMethodChooseEvent authMethodChooseEvent, 
			  final TSBSocksAuthPasswordEvent authPasswordEvent, 
			  final TSBSocksConnectEvent connectEvent, 
			  final boolean CloseConnectionOnError, 
			  final boolean ResolveAddress)
	  {
	    try
	    {
	    final TSBBoolean Cancel = new TSBBoolean();
	    final TSBBoolean AuthSucceeded = new TSBBoolean();
	    final TSBBoolean Allow = new TSBBoolean();
	    new TSBInteger();
	    // The frame gives the static helpers this socket, the timeout, the error slot and the
	    // offered method list.
	    $SBSocket$$_fpc_nestedvars$303 nestedVars = new $SBSocket$$_fpc_nestedvars$303();
	    final TSBSocksAuthMethodChooseEvent OnAuthMethodChoose = new TSBSocksAuthMethodChooseEvent();
	    authMethodChooseEvent.fpcDeepCopy(OnAuthMethodChoose);
	    final TSBSocksAuthPasswordEvent OnAuthPassword = new TSBSocksAuthPasswordEvent();
	    authPasswordEvent.fpcDeepCopy(OnAuthPassword);
	    final TSBSocksConnectEvent OnConnect = new TSBSocksConnectEvent();
	    connectEvent.fpcDeepCopy(OnConnect);
	    byte[] Buf = new byte[0];
	    byte[] Addr = new byte[0];
	    byte[] UserCode = new byte[0];
	    byte[] Pass = new byte[0];
	    byte[] DN = new byte[0];
	    String AddrStr = "";
	    nestedVars.$hiddenAuthMethods = new int[0];
	    nestedVars.$hiddenErr = 0;
	    int Port = 0;
	    int AddrLen = 0;
	    int ChosenAuth = 0;
	    int I1 = 0;
	    int AuthMethod = 0;
	    InetAddress IPAddr = null;
	    nestedVars.$self = this;
	    nestedVars.Timeout = Timeout;
	    try
	    {
	    try
	    {
	      AddrStr = "";
	      AuthMethod = 1;
	      UserCode = new byte[0];
	      Pass = new byte[0];
	      DN = new byte[0];
	      
	      Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[2], false, true);
	      
	      int[] errCode = new int[] { nestedVars.Err };
	      // First two bytes: the version, then the command for SOCKS4 or the method count for
	      // SOCKS5.
	      Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 2, errCode, true, 96264);
	      nestedVars.Err = errCode[0];
	      if ((Buf[0] & 0xFF) == 4)
	      {
	        // SOCKS4: only the CONNECT command is supported
	        if ((Buf[1] & 0xFF) != 1)
	        {
	          $socksAccept$1072$reportError(nestedVars, 96264);
	        }
	        else
	        {
	          // Six more bytes: port big-endian in bytes 0 to 1 and the IPv4 address in 2 to 5.
	          // Example: 0x1F 0x90 gives port 8080.
	          errCode = new int[] { nestedVars.Err };
	          Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 6, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          Port = ((Buf[0] & 0xFF) << 8 | Buf[1] & 0xFF);
	          Addr = (byte[])system.fpc_setlength_dynarr_generic(Addr, new byte[4], false, true);
	          SBUtils.sbMove(Buf, 2, Addr, 0, 4);
	          
	          errCode = new int[] { nestedVars.Err };
	          // The user id runs up to a NUL, at most 256 bytes.
	          UserCode = $socksAccept$1072$readUntilNullFromSocket(nestedVars, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          // an address of the form 0.0.0.x means a SOCKS4a request with a host name following the user id
	          if (((Addr[0] & 0xFF) != 0) || ((Addr[1] & 0xFF) != 0) || ((Addr[2] & 0xFF) != 0))
	          {
	            AddrStr = SBStrUtils.intToStr(Addr[0] & 0xFF) + "." + SBStrUtils.intToStr(Addr[1] & 0xFF) + "." + SBStrUtils.intToStr(Addr[2] & 0xFF) + "." + SBStrUtils.intToStr(Addr[3] & 0xFF);
	          }
	          else
	          {
	            // SOCKS4a: the host name follows the user id, also NUL-terminated; it is kept as
	            // text, or resolved with ipFromHost when ResolveAddress is set, and a failed
	            // resolution raises 96266. Other failures here first send a SOCKS4 rejection when
	            // the handler does not rethrow them.
	            try
	            {
	              errCode = new int[] { nestedVars.Err };
	              DN = $socksAccept$1072$readUntilNullFromSocket(nestedVars, errCode, true, 96264);
	              nestedVars.Err = errCode[0];
	              if (!ResolveAddress)
	              {
	                AddrStr = SBStrUtils.utf8ToStr(DN);
	              }
	              else
	              {
	                try
	                {
	                  AddrStr = nestedVars.$self.ipFromHost(SBStrUtils.utf8ToStr(DN), false);
	                  IPAddr = InetAddress.getByName(AddrStr);
	                  Addr = SBUtils.jByteArrayToByteArray(IPAddr.getAddress());
	                  if ((AddrStr == null ? 0 : AddrStr.length()) == 0) {
	                    throw new EElSocketError("");
	                  }
	                }
	                catch (Exception e)
	                {
	                  if (SBUtils.defaultExceptionHandler(e)) {
	                    throw e;
	                  }
	                  $socksAccept$1072$reportError(nestedVars, 96266);
	                }
	              }
	            }
	            catch (Exception e)
	            {
	              if (!SBUtils.defaultExceptionHandler(e))
	              {
	                $socksAccept$1072$sendV4Status(nestedVars, false);
	                throw e;
	              }
	              throw e;
	            }
	          }
	          
	          TSBBoolean.assign(false).fpcDeepCopy(Cancel);
	          if (OnAuthMethodChoose.method.code != null)
	          {
	            // The chooser is offered both methods, 0 and 1.
	            nestedVars.AuthMethods = (int[])system.fpc_setlength_dynarr_generic(nestedVars.AuthMethods, new int[2], false, true);
	            nestedVars.AuthMethods[0] = 0;
	            nestedVars.AuthMethods[1] = 1;
	            int[] authMethodRef = new int[] { AuthMethod };
	            OnAuthMethodChoose.invoke(
	              nestedVars.$self, nestedVars.AuthMethods, 
	              authMethodRef, 
	              Cancel);
	            AuthMethod = authMethodRef[0];
	          }
	          
	          // Outcome: a cancel rejects; a method other than 1 accepts; method 1, also the value
	          // kept when no chooser is set, asks OnAuthPassword with the user id and an empty
	          // password, and with no password handler the request is rejected.
	          TSBBoolean.assign(false).fpcDeepCopy(AuthSucceeded);
	          if (!TSBBoolean.not(Cancel) || AuthMethod != 1)
	          {
	            if (TSBBoolean.not(Cancel)) {
	              TSBBoolean.assign(true).fpcDeepCopy(AuthSucceeded);
	            }
	          }
	          else if (OnAuthPassword.method.code != null)
	          {
	            OnAuthPassword.invoke(
	              nestedVars.$self, 
	              SBStrUtils.utf8ToStr(UserCode), "", AuthSucceeded);
	          }
	          // A rejection sends the 8-byte SOCKS4 status first so the client receives the
	          // result, then raises 96265.
	          if (TSBBoolean.not(AuthSucceeded))
	          {
	            $socksAccept$1072$sendV4Status(nestedVars, false);
	            
	            $socksAccept$1072$reportError(nestedVars, 96265);
	          }
	          // Allow starts true, so without an OnConnect handler every target is accepted; the
	          // status sent follows the final Allow.
	          TSBBoolean.assign(true).fpcDeepCopy(Allow);
	          if (OnConnect.method.code != null) {
	            OnConnect.invoke(nestedVars.$self, AddrStr, Port, Allow);
	          }
	          $socksAccept$1072$sendV4Status(nestedVars, TSBBoolean.assign(Allow));
	          if (TSBBoolean.not(Allow)) {
	            $socksAccept$1072$reportError(nestedVars, 96264);
	          }
	        }
	      }
	      else if ((Buf[0] & 0xFF) == 5)
	      {
	        // SOCKS5: read the list of offered authentication methods
	        errCode = new int[] { nestedVars.Err };
	        // SOCKS5 offer: Buf[1] method bytes follow. Code 0 maps to method 0 and code 2 to
	        // method 1; other codes are skipped and a repeated code is added again, so an offer of
	        // 00 02 yields AuthMethods [0, 1].
	        Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, Buf[1] & 0xFF, errCode, true, 96264);
	        nestedVars.Err = errCode[0];
	        int stop1 = (Buf != null ? Buf.length : 0) - 1;
	        for (I1 = 0; I1 <= stop1; I1++)
	        {
	          if ((Buf[I1] & 0xFF) == 0)
	          {
	            $socksAccept$1072$addAuthMethod(nestedVars, 0);
	          }
	          else if ((Buf[I1] & 0xFF) == 2)
	          {
	            $socksAccept$1072$addAuthMethod(nestedVars, 1);
	          }
	        }
	        TSBBoolean.assign(false).fpcDeepCopy(Cancel);
	        if (OnAuthMethodChoose.method.code != null)
	        {
	          int[] authMethodRef = new int[] { AuthMethod };
	          OnAuthMethodChoose.invoke(
	            nestedVars.$self, nestedVars.AuthMethods, 
	            authMethodRef, 
	            Cancel);
	          AuthMethod = authMethodRef[0];
	        }
	        // 255 means that no acceptable method was chosen
	        ChosenAuth = 255;
	        // Without a chooser AuthMethod stays 1, so username/password is selected whatever the
	        // client offered; a cancel leaves 255.
	        if (TSBBoolean.not(Cancel))
	        {
	          switch (AuthMethod)
	          {
	          case 0: 
	            ChosenAuth = 0;
	            break;
	          case 1: 
	            ChosenAuth = 2;
	          }
	          
	        }
	        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[2], false, true);
	        Buf[0] = 5;
	        Buf[1] = ((byte)(ChosenAuth & 0xFF));
	        // The method reply, 05 and the chosen code, is always sent, 255 included, before any
	        // failure is raised.
	        nestedVars.Err = $socksAccept$1072$sendNBytesToSocket(nestedVars, Buf, 2, 
	          true, 
	          96264);
	        
	        if (ChosenAuth == 2)
	        {
	          // username/password sub-negotiation
	          errCode = new int[] { nestedVars.Err };
	          // Sub-negotiation: the version byte, which must be 1, and the user length; then the
	          // user plus the password-length byte in one read; then the password. Example: 01 03
	          // 'b' 'o' 'b' 02 'p' 'w' is read as 2, then 4 bytes ('bob' and 02), then 2. This
	          // first read raises nothing itself, so its error is checked right after.
	          Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 2, errCode, false, 0);
	          nestedVars.Err = errCode[0];
	          if ((nestedVars.Err != 0) || ((Buf[0] & 0xFF) != 1)) {
	            $socksAccept$1072$reportError(nestedVars, 96265);
	          }
	          
	          errCode = new int[] { nestedVars.Err };
	          Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 
	            (Buf[1] & 0xFF) + 1, 
	            errCode, 
	            true, 
	            96265);
	          nestedVars.Err = errCode[0];
	          UserCode = (byte[])system.fpc_setlength_dynarr_generic(UserCode, new byte[(Buf != null ? Buf.length : 0) - 1], false, true);
	          
	          SBUtils.sbMove(Buf, 0, UserCode, 0, UserCode != null ? UserCode.length : 0);
	          
	          errCode = new int[] { nestedVars.Err };
	          Pass = $socksAccept$1072$readNBytesFromSocket(nestedVars, 
	            Buf[((Buf != null ? Buf.length : 0) - 1)] & 0xFF, 
	            errCode, 
	            true, 
	            96265);
	          nestedVars.Err = errCode[0];
	          
	          TSBBoolean.assign(false).fpcDeepCopy(AuthSucceeded);
	          if (OnAuthPassword.method.code != null) {
	            OnAuthPassword.invoke(
	              nestedVars.$self, 
	              SBStrUtils.utf8ToStr(UserCode), 
	              SBStrUtils.utf8ToStr(Pass), 
	              AuthSucceeded);
	          }
	          // Status reply: 01 00 on success, 01 01 on failure, sent before the failure is
	          // raised.
	          Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[2], false, true);
	          Buf[0] = 1;
	          if (!TSBBoolean.assign(AuthSucceeded)) {
	            Buf[1] = 1;
	          } else {
	            Buf[1] = 0;
	          }
	          nestedVars.Err = $socksAccept$1072$sendNBytesToSocket(nestedVars, Buf, 2, 
	            true, 
	            96265);
	          
	          if (TSBBoolean.not(AuthSucceeded)) {
	            $socksAccept$1072$reportError(nestedVars, 96265);
	          }
	        }
	        else if (ChosenAuth != 0)
	        {
	          $socksAccept$1072$reportError(nestedVars, 96265);
	        }
	        
	        // request header: version, command (only CONNECT), reserved, address type
	        errCode = new int[] { nestedVars.Err };
	        Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 4, errCode, true, 96264);
	        nestedVars.Err = errCode[0];
	        if (((Buf[0] & 0xFF) != 5) || ((Buf[1] & 0xFF) != 1) || ((Buf[2] & 0xFF) != 0)) {
	          $socksAccept$1072$reportError(nestedVars, 96264);
	        }
	        AddrLen = 0;
	        
	        switch (Buf[3] & 0xFF)
	        {
	        case 1: 
	          errCode = new int[] { nestedVars.Err };
	          Addr = $socksAccept$1072$readNBytesFromSocket(nestedVars, 4, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          AddrStr = SBStrUtils.intToStr(Addr[0] & 0xFF) + "." + SBStrUtils.intToStr(Addr[1] & 0xFF) + "." + SBStrUtils.intToStr(Addr[2] & 0xFF) + "." + SBStrUtils.intToStr(Addr[3] & 0xFF);
	          
	          AddrLen = 4;
	          break;
	        // Domain target: a length byte and the name. With ResolveAddress off the name itself
	        // goes to OnConnect; AddrLen is 4 either way, so the reply uses the IPv4 form. A
	        // failed resolution sends a 10-byte reply with code 4 before raising 96266.
	        case 3: 
	          errCode = new int[] { nestedVars.Err };
	          Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 1, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          errCode = new int[] { nestedVars.Err };
	          DN = $socksAccept$1072$readNBytesFromSocket(nestedVars, Buf[0] & 0xFF, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          
	          if (!ResolveAddress)
	          {
	            AddrStr = SBStrUtils.utf8ToStr(DN);
	            AddrLen = 4;
	          }
	          else {
	            try
	            {
	              AddrStr = nestedVars.$self.ipFromHost(SBStrUtils.utf8ToStr(DN), nestedVars.$self.FUseIPv6);
	              if ((AddrStr == null ? 0 : AddrStr.length()) == 0)
	              {
	                throw new EElSocketError("");
	              }
	            }
	            catch (Exception e)
	            {
	              if (SBUtils.defaultExceptionHandler(e)) {
	                throw e;
	              }
	              $socksAccept$1072$sendV5Error(nestedVars, (byte)4);
	              
	              $socksAccept$1072$reportError(nestedVars, 96266);
	            }
	            AddrLen = 4;
	          }
	          break;
	        // IPv6 target: 16 bytes shown as eight groups of four hex digits joined by ':' without
	        // zero compression, 39 characters in all.
	        case 4: 
	          errCode = new int[] { nestedVars.Err };
	          Addr = $socksAccept$1072$readNBytesFromSocket(nestedVars, 16, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          AddrStr = "";
	          for (I1 = 0; I1 <= 7; I1++)
	          {
	            AddrStr = AddrStr + SBUtils.intToHex((Addr[(I1 * 2)] & 0xFF), 2) + SBUtils.intToHex((Addr[(I1 * 2 + 1)] & 0xFF), 2) + ":";
	          }
	          
	          // drop the trailing ':'
	          AddrStr = AddrStr.substring(0, AddrStr.length() - 1);
	          AddrLen = 16;
	          break;
	        default: 
	          $socksAccept$1072$reportError(nestedVars, 96264);
	        }
	        
	        errCode = new int[] { nestedVars.Err };
	        Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 2, errCode, true, 96264);
	        nestedVars.Err = errCode[0];
	        // Port is big-endian: bytes 0x00 0x50 give 80.
	        Port = ((Buf[0] & 0xFF) << 8 | Buf[1] & 0xFF);
	        TSBBoolean.assign(true).fpcDeepCopy(Allow);
	        if (OnConnect.method.code != null) {
	          OnConnect.invoke(nestedVars.$self, AddrStr, Port, Allow);
	        }
	        // Reply of AddrLen + 6 zeroed bytes: version 5, code 0, or 2 when refused, reserved 0,
	        // type 1 for a 4-byte or 4 for a 16-byte address, then a zero bound address and port.
	        // Example: AddrLen 4 gives a 10-byte reply, 16 gives 22.
	        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[AddrLen + 6], false, true);
	        
	        SBUtils.fillChar(Buf, Buf != null ? Buf.length : 0, (byte)0, 0);
	        Buf[0] = 5;
	        if (TSBBoolean.not(Allow)) {
	          Buf[1] = 2;
	        }
	        if (AddrLen != 4) {
	          Buf[3] = 4;
	        } else
	          Buf[3] = 1;
	        $socksAccept$1072$sendNBytesToSocket(nestedVars, Buf, Buf != null ? Buf.length : 0, 
	          true, 
	          96264);
	        if (TSBBoolean.not(Allow)) {
	          $socksAccept$1072$reportError(nestedVars, 96264);
	        }
	      }
	      else
	      {
	        $socksAccept$1072$reportError(nestedVars, 96264);
	      }
	    }
	    catch (Exception e)
	    {
	      // Errors the handler does not rethrow itself first close the connection forcibly when
	      // CloseConnectionOnError is set; both paths then rethrow, and close errors also go to
	      // the handler.
	      if (!SBUtils.defaultExceptionHandler(e))
	      {
	        if (CloseConnectionOnError) {
	          try
	          {
	            nestedVars.$self.close(true);
	          } catch (Exception closeError) {
	        	  if (SBUtils.defaultExceptionHandler(closeError)) {
	        		  throw closeError;
	        	  }
	          }
	        }
	        
	        throw e;
	      }
	      throw e;
	    }
	    }
	    finally
	    {
	      // Every scratch array is released on all exits, and the method list is cleared for the
	      // next call.
	      byte[][] bytes = new byte[1][]; 
	      system.fpc_initialize_array_dynarr(bytes, 0); byte[][] bytes2 = bytes; bytes2[0] = Buf;
	      SBUtils.releaseArray(bytes2); Buf = bytes2[0];bytes = new byte[1][]; 
	      system.fpc_initialize_array_dynarr(bytes, 0); bytes2 = bytes; bytes2[0] = Addr;
	      SBUtils.releaseArray(bytes2); Addr = bytes2[0];bytes = new byte[1][]; 
	      system.fpc_initialize_array_dynarr(bytes, 0); bytes2 = bytes; bytes2[0] = UserCode;
	      SBUtils.releaseArray(bytes2); UserCode = bytes2[0];bytes = new byte[1][]; 
	      system.fpc_initialize_array_dynarr(bytes, 0); bytes2 = bytes; bytes2[0] = Pass;
	      SBUtils.releaseArray(bytes2); Pass = bytes2[0];bytes = new byte[1][]; 
	      system.fpc_initialize_array_dynarr(bytes, 0); bytes2 = bytes; bytes2[0] = DN;
	      SBUtils.releaseArray(bytes2); DN = bytes2[0];
	      
	      nestedVars.AuthMethods = new int[0];
	    }
	    }
	    catch (Throwable thrown)
	    {
	      throw rethrow$(thrown);
	    }
	  }
  
  
  /**
   * Never returns normally: it throws EElSocketError with the given code, which unwinds to
   * socksAccept's handler.
   */
  public static final void $socksAccept$1072$reportError($SBSocket$$_fpc_nestedvars$303 parent, int code) {
    throw rethrow$(new EElSocketError("Socks negotiation failed", code));
  }
  /**
   * Reads exactly count bytes, waiting before each read with canReceive for Timeout ms (or -1 when
   * Timeout is 0) and placing each chunk at ptr. errCode becomes 10060 when no data was ready,
   * receive's result when a read fails, and 10054 when a read returns 0 bytes. With
   * reportErrorOnFailure set any error throws reportErrorCode, or errCode when that is 0;
   * otherwise the partly filled array comes back with errCode set.
   */
  public static final byte[] $socksAccept$1072$readNBytesFromSocket($SBSocket$$_fpc_nestedvars$303 parent,
      int count, int[] errCode, boolean reportErrorOnFailure, int reportErrorCode) {
    byte[] result = new byte[0];
    byte[] tmpBuf = new byte[0];
    int ptr = 0;
    int read = 0;
    int tm = 0;
    try {
      read = 0;
      errCode[0] = 0;
      if (parent.Timeout != 0) {
        tm = parent.Timeout;
      } else {
        tm = -1;
      }
      result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[count], false, true);
      ptr = 0;
      while (count > 0) {
        if (!parent.$self.canReceive(tm)) {
          errCode[0] = 10060;
        } else {
          tmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(tmpBuf, new byte[count], false, true);
          {
            final TElSocket socket = parent.$self;
            final byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            final byte[][] holder1 = holder;
            holder1[0] = tmpBuf;
            final int[] readBox = new int[1];
            readBox[0] = read;
            final int rc = socket.receive(holder1, count, readBox);
            tmpBuf = holder1[0];
            read = readBox[0];
            errCode[0] = rc;
          }
          if (errCode[0] == 0) {
            SBUtils.sbMove(tmpBuf, 0, result, ptr, read);
          }
        }
        if (errCode[0] != 0) {
          break;
        }
        if (read == 0) {
          errCode[0] = 10054;
          break;
        }
        ptr += read;
        count -= read;
      }
      if (errCode[0] != 0 && reportErrorOnFailure) {
        if (reportErrorCode == 0) {
          reportErrorCode = errCode[0];
        }
        $socksAccept$1072$reportError(parent, reportErrorCode);
      }
    } finally {
      {
        final byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        final byte[][] holder1 = holder;
        holder1[0] = tmpBuf;
        SBUtils.releaseArray(holder1);
        tmpBuf = holder1[0];
      }
    }
    return result;
  }
  /**
   * Reads single bytes until a NUL, which is consumed but not kept, and returns the bytes before
   * it trimmed to their count. A read error throws when reportErrorOnFailure is set. After 256
   * bytes without a NUL it stops, sets the frame's Err to -1 and returns all 256 bytes.
   */
  public static final byte[] $socksAccept$1072$readUntilNullFromSocket($SBSocket$$_fpc_nestedvars$303 parent,
      int[] errCode, boolean reportErrorOnFailure, int reportErrorCode) {
    byte[] result = new byte[0];
    byte[] tmpBuf = new byte[0];
    int idx = 0;
    
    tmpBuf = new byte[0];
    
    result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[256], false, true);
    idx = 0;
    
    do {
      {
        final int[] errBox = new int[1];
        errBox[0] = errCode[0];
        tmpBuf = $socksAccept$1072$readNBytesFromSocket(parent, 1, errBox, false, 0);
        errCode[0] = errBox[0];
      }
      if ((errCode[0] != 0) || (tmpBuf[0] & 0xff) == 0) {
        break;
      }
      
      result[idx] = (byte)(tmpBuf[0] & 0xff);
      idx++;
      if (idx >= 256) {
        parent.Err = -1;
        break;
      }
    } while (true);
    
    if (errCode[0] != 0) {
      if (reportErrorOnFailure) {
        if (reportErrorCode == 0) {
          reportErrorCode = errCode[0];
        }
        $socksAccept$1072$reportError(parent, reportErrorCode);
      }
    } else {
      result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[idx], false, true);
    }
    {
      final byte[][] holder = new byte[1][];
      system.fpc_initialize_array_dynarr(holder, 0);
      final byte[][] holder1 = holder;
      holder1[0] = tmpBuf;
      SBUtils.releaseArray(holder1);
      tmpBuf = holder1[0];
    }
    
    return result;
  }
  /**
   * Sends count bytes from buffer, looping over partial sends by advancing ptr, each step gated by
   * canSend with Timeout (or -1 when Timeout is 0). Returns 0, 10060 when the socket was not
   * writable in time, or send's -1; with reportErrorOnFailure it throws instead, using
   * reportErrorCode unless that is 0.
   */
  public static final int $socksAccept$1072$sendNBytesToSocket($SBSocket$$_fpc_nestedvars$303 parent,
      byte[] buffer, int count, boolean reportErrorOnFailure, int reportErrorCode) {
    int result = 0;
    int ptr = 0;
    int sent = 0;
    int tm = 0;
    
    sent = 0;
    result = 0;
    if (parent.Timeout != 0) {
      tm = parent.Timeout;
    } else {
      tm = -1;
    }
    
    ptr = 0;
    while (count > 0) {
      if (!parent.$self.canSend(tm)) {
        result = 10060;
      } else {
        {
          final TElSocket socket = parent.$self;
          final int[] sentBox = new int[1];
          sentBox[0] = sent;
          final int rc = socket.send(buffer, ptr, count, sentBox);
          sent = sentBox[0];
          result = rc;
        }
      }
      if (result != 0) {
        break;
      }
      
      ptr += sent;
      count -= sent;
    }
    
    if (result != 0 && reportErrorOnFailure) {
      if (reportErrorCode == 0) {
        reportErrorCode = result;
      }
      $socksAccept$1072$reportError(parent, reportErrorCode);
    }
    
    return result;
  }
  /**
   * Sends the 8-byte SOCKS4 reply with status byte 0x5A (90, the value socksConnect accepts as
   * granted) when success is true and 0x5B (91) otherwise; the other bytes stay as the new array
   * holds them. A send failure raises 96264.
   */
  public static final void $socksAccept$1072$sendV4Status($SBSocket$$_fpc_nestedvars$303 parent, boolean success) {
    byte[] msg = new byte[0];
    
    msg = (byte[]) system.fpc_setlength_dynarr_generic(msg, new byte[8], false, true);
    
    SBUtils.fillChar(msg, 0, ((byte)((msg != null ? msg.length : 0) & 0xff)), 0);
    if (!success) {
      msg[1] = 0x5B;
    } else {
      msg[1] = 0x5A;
    }
    
    $socksAccept$1072$sendNBytesToSocket(parent, msg, (msg != null ? msg.length : 0), true, 96264);
    {
      final byte[][] holder = new byte[1][];
      system.fpc_initialize_array_dynarr(holder, 0);
      final byte[][] holder1 = holder;
      holder1[0] = msg;
      SBUtils.releaseArray(holder1);
      msg = holder1[0];
    }
  }
  /**
   * Sends a 10-byte SOCKS5 reply with version 5, the given code in byte 1 and address type 1, the
   * rest zero.
   */
  public static final void $socksAccept$1072$sendV5Error($SBSocket$$_fpc_nestedvars$303 parent, byte b) {
    short code = (short)(b & 0xff);
    byte[] msg = new byte[0];
    
    msg = (byte[]) system.fpc_setlength_dynarr_generic(msg, new byte[10], false, true);
    
    SBUtils.fillChar(msg, 0, ((byte)((msg != null ? msg.length : 0) & 0xff)), 0);
    msg[0] = 5;
    msg[1] = (byte)code;
    msg[3] = 1;
    
    $socksAccept$1072$sendNBytesToSocket(parent, msg, (msg != null ? msg.length : 0), true, 96264);
    {
      final byte[][] holder = new byte[1][];
      system.fpc_initialize_array_dynarr(holder, 0);
      final byte[][] holder1 = holder;
      holder1[0] = msg;
      SBUtils.releaseArray(holder1);
      msg = holder1[0];
    }
  }
  /**
   * Appends V to the frame's method list, growing it by one; duplicates are kept.
   */
  public static final void $socksAccept$1072$addAuthMethod($SBSocket$$_fpc_nestedvars$303 parent, int V) {
    int len = 0;
    
    final int[] methods = parent.AuthMethods;
    len = (methods != null ? methods.length : 0);
    parent.AuthMethods = (int[]) system.fpc_setlength_dynarr_generic(parent.AuthMethods, new int[len + 1], false, true);
    parent.AuthMethods[len] = V;
  }
  
  /**
   * Status code of the last tunnel reply; 0 after a connect that used no tunnel, since connect and
   * asyncConnect reset it first.
   */
  public int getProxyResult() {
    int result = 0;
    result = FProxyResult;
    return result;
  }
  public int getSocketType() {
    int result = 0;
    result = FSktType;
    return result;
  }
  public int getState() {
    int result = 0;
    result = FState;
    return result;
  }
  public boolean getUsingIPv6() {
    boolean result = false;
    result = FUsingIPv6;
    return result;
  }
  public int getBoundPort() {
    int result = 0;
    result = FBoundPort;
    return result;
  }
  public String getBoundAddress() {
    String result = "";
    result = FBoundAddress;
    return result;
  }
  /**
   * Null before a handle exists and after close; replaced by each connect and by accept(int).
   */
  public java.net.Socket getNativeSocket() {
    java.net.Socket result = null;
    result = FSocket;
    return result;
  }
  public java.net.DatagramSocket getNativeDatagramSocket() {
    java.net.DatagramSocket result = null;
    result = FDgrSocket;
    return result;
  }
  public java.net.ServerSocket getNativeServerSocket() {
    java.net.ServerSocket result = null;
    result = FServerSocket;
    return result;
  }
  public int getPort() {
    int result = 0;
    result = FRemotePort;
    return result;
  }
  public TElClientSocketBinding getListenBinding() {
    TElClientSocketBinding result = null;
    result = FListenBinding;
    return result;
  }
  public TElClientSocketBinding getOutgoingLocalBinding() {
    TElClientSocketBinding result = null;
    result = FLocalBinding;
    return result;
  }
  public final void setOutgoingLocalBinding(TElClientSocketBinding value) {
    setLocalBinding(value);
  }
  public int getIncomingSpeedLimit() {
    int result = 0;
    result = FIncomingSpeedLimit;
    return result;
  }
  /**
   * Bytes allowed per one-second window under bandwidth policy 1; zero or less removes the limit.
   * receive and canReceive read it on every call, so a change applies at once.
   */
  public void setIncomingSpeedLimit(int value) {
    FIncomingSpeedLimit = value;
  }
  public int getOutgoingSpeedLimit() {
    int result = 0;
    result = FOutgoingSpeedLimit;
    return result;
  }
  public void setOutgoingSpeedLimit(int value) {
    FOutgoingSpeedLimit = value;
  }
  public int getSocksAuthentication() {
    int result = 0;
    result = FSocksAuthentication;
    return result;
  }
  public void setSocksAuthentication(int value) {
    FSocksAuthentication = value;
  }
  public String getSocksPassword() {
    String result = "";
    result = FSocksPassword;
    return result;
  }
  public void setSocksPassword(String value) {
    FSocksPassword = value;
  }
  public int getSocksPort() {
    int result = 0;
    result = FSocksPort;
    return result;
  }
  public void setSocksPort(int value) {
    FSocksPort = value;
  }
  public boolean getSocksResolveAddress() {
    boolean result = false;
    result = FSocksResolveAddress;
    return result;
  }
  public void setSocksResolveAddress(boolean value) {
    FSocksResolveAddress = value;
  }
  public String getSocksServer() {
    String result = "";
    result = FSocksServer;
    return result;
  }
  public void setSocksServer(String value) {
    FSocksServer = value;
  }
  public boolean getSocksUseIPv6() {
    boolean result = false;
    result = FSocksUseIPv6;
    return result;
  }
  public void setSocksUseIPv6(boolean value) {
    FSocksUseIPv6 = value;
  }
  public String getSocksUserCode() {
    String result = "";
    result = FSocksUserCode;
    return result;
  }
  public void setSocksUserCode(String value) {
    FSocksUserCode = value;
  }
  public int getSocksVersion() {
    int result = 0;
    result = FSocksVersion;
    return result;
  }
  /**
   * 1 selects SOCKS5 in socksConnect; any other value sends a SOCKS4 or 4a request.
   */
  public void setSocksVersion(int value) {
    FSocksVersion = value;
  }
  public boolean getUseSocks() {
    boolean result = false;
    result = FUseSocks;
    return result;
  }
  public boolean getUseIPv6() {
    boolean result = false;
    result = FUseIPv6;
    return result;
  }
  public void setUseIPv6(boolean value) {
    FUseIPv6 = value;
  }
  public boolean getUseNagle() {
    boolean result = false;
    result = FUseNagle;
    return result;
  }
  /**
   * Leaves an open socket unchanged; intSetUseNagle is the setter that also applies the value.
   */
  public void setUseNagle(boolean value) {
    FUseNagle = value;
  }
  public boolean getUseWebTunneling() {
    boolean result = false;
    result = FUseWebTunneling;
    return result;
  }
  public int getWebTunnelAuthentication() {
    int result = 0;
    result = FWebTunnelAuthentication;
    return result;
  }
  public void setWebTunnelAuthentication(int value) {
    FWebTunnelAuthentication = value;
  }
  public String getWebTunnelPassword() {
    String result = "";
    result = FWebTunnelPassword;
    return result;
  }
  public void setWebTunnelPassword(String value) {
    FWebTunnelPassword = value;
  }
  public int getWebTunnelPort() {
    int result = 0;
    result = FWebTunnelPort;
    return result;
  }
  public void setWebTunnelPort(int value) {
    FWebTunnelPort = value;
  }
  public String getWebTunnelUserId() {
    String result = "";
    result = FWebTunnelUserId;
    return result;
  }
  public void setWebTunnelUserId(String value) {
    FWebTunnelUserId = value;
  }
  public TElStringList getWebTunnelRequestHeaders() {
    TElStringList result = null;
    result = FWebTunnelRequestHeaders;
    return result;
  }
  public TElStringList getWebTunnelResponseHeaders() {
    TElStringList result = null;
    result = FWebTunnelResponseHeaders;
    return result;
  }
  public String getWebTunnelResponseBody() {
    String result = "";
    result = FWebTunnelResponseBody;
    return result;
  }
  public boolean getAutoAdjustBuffersSize() {
    boolean result = false;
    result = FAutoAdjustBuffersSize;
    return result;
  }
  /**
   * Read by send and receive on every call and by init and accept(int, TSBObject) when they size
   * new buffers.
   */
  public void setAutoAdjustBuffersSize(boolean value) {
    FAutoAdjustBuffersSize = value;
  }
  public int getMinBufferSize() {
    int result = 0;
    result = FMinBufferSize;
    return result;
  }
  public void setMinBufferSize(int value) {
    FMinBufferSize = value;
  }
  public int getMaxBufferSize() {
    int result = 0;
    result = FMaxBufferSize;
    return result;
  }
  public void setMaxBufferSize(int value) {
    FMaxBufferSize = value;
  }
  public double getBuffersAdjustStep() {
    double result = 0.0;
    result = FBuffersAdjustStep;
    return result;
  }
  public void setBuffersAdjustStep(double value) {
    FBuffersAdjustStep = value;
  }
  public int getSendBufferSize() {
    int result = 0;
    result = FSendBufferSize;
    return result;
  }
  /**
   * Takes effect at the next init or accept(int, TSBObject): above 0 it fixes the size, 0 or less
   * leaves sizing to auto adjustment or the OS.
   */
  public void setSendBufferSize(int value) {
    FSendBufferSize = value;
  }
  public int getRecvBufferSize() {
    int result = 0;
    result = FRecvBufferSize;
    return result;
  }
  public void setRecvBufferSize(int value) {
    FRecvBufferSize = value;
  }
  public TElDNSSettings getDNS() {
    TElDNSSettings result = null;
    result = FDNS;
    return result;
  }
  public TSBDNSKeyNeededEvent getOnDNSKeyNeeded() {
    TSBDNSKeyNeededEvent result = new TSBDNSKeyNeededEvent();
    FOnDNSKeyNeeded.fpcDeepCopy(result);
    return result;
  }
  public void setOnDNSKeyNeeded(TSBDNSKeyNeededEvent value) {
    value.fpcDeepCopy(FOnDNSKeyNeeded);
  }
  public TSBDNSKeyValidateEvent getOnDNSKeyValidate() {
    TSBDNSKeyValidateEvent result = new TSBDNSKeyValidateEvent();
    FOnDNSKeyValidate.fpcDeepCopy(result);
    return result;
  }
  public void setOnDNSKeyValidate(TSBDNSKeyValidateEvent value) {
    value.fpcDeepCopy(FOnDNSKeyValidate);
  }
  public TSBDNSResolveEvent getOnDNSResolve() {
    TSBDNSResolveEvent result = new TSBDNSResolveEvent();
    FOnDNSResolve.fpcDeepCopy(result);
    return result;
  }
  public void setOnDNSResolve(TSBDNSResolveEvent value) {
    value.fpcDeepCopy(FOnDNSResolve);
  }
  
  public static void fpc_init_typed_consts_helper() {
  }
  
  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Throws its argument; the cast to T is erased at run time, so checked exceptions leave
    // methods that do not declare them. The RuntimeException return type only lets callers write
    // throw rethrow$(e), so the compiler sees that path end.
    throw (T) thrown;
  }
}
