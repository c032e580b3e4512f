package ObnoRix.Base;
import java.net.InetAddress;
import org.freepascal.rtl.system;

public class TElSocket extends TSBBaseObject
{
	protected int FState;
	protected String FRemoteAddress;
	protected int FRemotePort;
	protected int FBufStart, FBufLen;
	
	protected int FWebTunnelAuthentication;
	protected String FWebTunnelAddress;
	protected int FWebTunnelPort;
	protected String FWebTunnelUserId;
	protected String FWebTunnelPassword;
	protected TElStringList FWebTunnelResponseHeaders;
	protected String FWebTunnelResponseBody;
	protected int FWebTunnelResponseBodyLen;
	protected int FProxyResult;
	
	// Opens a tunnel through the HTTP proxy with a CONNECT request and repeats the request
	// while the chosen authentication scheme needs further round trips.
	protected final int httpConnect(int Timeout, String[] NextHeader) 
	{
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

			nestedVars.$self = this;
			// Clears the results of earlier attempts so the headers and body describe only this
			// exchange.
			nestedVars.$self.FWebTunnelResponseHeaders.clear();
			nestedVars.$self.FWebTunnelResponseBody = "";
			remoteAddress = nestedVars.$self.FRemoteAddress;
			// Only the low 16 bits are kept, so 0x101BB becomes 443.
			remotePort = (int)(nestedVars.$self.FRemotePort & 0xFFFF);
			nestedVars.$self.FRemoteAddress = nestedVars.$self.FWebTunnelAddress;
			nestedVars.$self.FRemotePort = nestedVars.$self.FWebTunnelPort;
			TSBBoolean.assign(false).fpcDeepCopy(More);
			// Every scheme except 1 sets up an auth sequence aimed at "host:port" and sets More so
			// the loop can run more than once. With scheme 1, More stays false and a single
			// request is sent.
			if (nestedVars.$self.FWebTunnelAuthentication != 1) {
				SBHTTPAuth.authInit(aSeq);
				Object[] formatArgs = new Object[2];
				Object[] args = formatArgs;
				args[0] = remoteAddress;
				args[1] = remotePort;
				aSeq.RequestURI = SBStrUtils.format("%s:%d", formatArgs);
				aSeq.RequestMethod = 8;
				AuthData = "";
				TSBBoolean.assign(true).fpcDeepCopy(More);
			}
			// The socket connects to the proxy, so the proxy address replaces the target for
			// asyncConnect only; the finally block puts the target back even if the connect
			// throws, because the CONNECT line needs it.
			try {
				bufLen = 2048;
				result = nestedVars.$self.asyncConnect(Timeout);
			} finally {
				nestedVars.$self.FRemoteAddress = remoteAddress;
				nestedVars.$self.FRemotePort = remotePort;
			}
			buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[bufLen], false, true);
			try {
				if (nestedVars.$self.FState == 4) {
					do {
						// Sends no credentials when authentication is 0 or when the user id or
						// password is empty, whatever scheme is chosen.
						if ((nestedVars.$self.FWebTunnelAuthentication == 0) || (SBStrUtils.stringIsEmpty(nestedVars.$self.FWebTunnelUserId)) || (SBStrUtils.stringIsEmpty(nestedVars.$self.FWebTunnelPassword))) {
							AddrIPv6 = false;
							try {
								Addr = InetAddress.getByName(remoteAddress);
								// IPv6 literals must be bracketed in both the request line and the
								// Host header. A lookup failure that the handler swallows leaves
								// the address treated as IPv4.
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
							// The second pass fills the buffer sized by the first. When the size
							// is zero, the pass is skipped and the header carries an empty value.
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
							// Any scheme other than 0 to 3 adds no authorization, and Header keeps
							// its earlier value.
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
								int authDataLen;
								if (AuthData == null) {
									authDataLen = 0;
								}
								else {
									authDataLen = AuthData.length();
								}
								// Digest with no challenge data yet reuses the header passed in
								// through NextHeader. A computed header is written back to
								// NextHeader so the caller can reuse it.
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
							// This lookup has no try block, so a resolution failure leaves the
							// method through the finally block below.
							if (!SBSocket.isIPv6Address(InetAddress.getByName(remoteAddress))) {
								String[] resultBox = new String[1];
								system.fpc_initialize_array_unicodestring(resultBox, 0);
								resultBox[0] = "";
								String[] partsBox = new String[3];
								system.fpc_initialize_array_unicodestring(partsBox, 0);
								// Keep-alive asks the proxy to keep the same connection for the
								// next authentication round trip.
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
						HttpRequest = SBUtils.getBytesStr(HttpRequestStr);
						requestSize = (HttpRequest != null ? HttpRequest.length : 0);
						// The request is copied into the 2048-byte buffer. The same buffer
						// receives the reply, up to 2048 bytes.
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
						if (count < 12) {
							result = 96269;
						}
						if (result == 96269) {
							return result;
						}
						int httpMajor = 0;
						int httpMinor = 0;
						int httpCode = 0;
						try {
							// The status line is read at fixed offsets: in "HTTP/1.1 407" index 5
							// is major "1", index 7 is minor "1", and 9..11 is code "407". If
							// parsing fails and the handler does not rethrow, the values stay 0
							// and the version check below fails.
							httpMajor = Integer.parseInt(SBUtils.getStringASCII(buf, 5, 1));
							httpMinor = Integer.parseInt(SBUtils.getStringASCII(buf, 7, 1));
							httpCode = Integer.parseInt(SBUtils.getStringASCII(buf, 9, 3));
						}
						catch (Exception E) {
							if (SBUtils.defaultExceptionHandler(E)) {
								throw E;
							}
						}
						// Only HTTP/1.0 and 1.1 replies are accepted. Any other version gives
						// 96269.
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
						// Any 2xx status ends the loop, whatever state the authentication sequence
						// is in.
						if ((httpCode / 100) == 2) {
							TSBBoolean.assign(false).fpcDeepCopy(More);
						}
						ContentLength = $httpConnect$828$extractContentLength(nestedVars, buf);
						// Reads only the body bytes still missing. For example, Content-Length 500
						// with 120 body bytes already received polls for 380 more. buf is first
						// cut to receivedCount so unused buffer bytes are not kept between the two
						// parts.
						if (ContentLength > 0) {
							$httpConnect$828$extractResponseHeadersAndBody(nestedVars, buf, receivedCount);
							remainingData = $httpConnect$828$pollRemainingData(nestedVars, Timeout, (int)(ContentLength - nestedVars.$self.FWebTunnelResponseBodyLen));
							if ((remainingData != null ? remainingData.length : 0) > 0) {
								buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[receivedCount], false, true);
								buf = SBUtils.sbConcatArrays(buf, remainingData);
								receivedCount += (remainingData != null ? remainingData.length : 0);
							}
						}
						// Holds the last status code, even when the tunnel fails.
						nestedVars.$self.FProxyResult = httpCode;
						// Headers and body are extracted again from the buffer that may now be
						// extended.
						$httpConnect$828$extractResponseHeadersAndBody(nestedVars, buf, receivedCount);
						if ((httpCode / 100) != 2) {
							// A non-2xx reply fails unless the scheme expects another round trip
							// and authentication is not 0. Buffered data is dropped so it cannot
							// be read as tunnel data.
							if (TSBBoolean.not(More) || (nestedVars.$self.FWebTunnelAuthentication == 0)) {
								result = 96269;
								nestedVars.$self.FBufLen = 0;
								nestedVars.$self.FBufStart = 0;
								TSBBoolean.assign(false).fpcDeepCopy(More);
							}
						}
						if (result == 0) {
							// The challenge data in this reply drives the authorization header of
							// the next iteration.
							AuthData = $httpConnect$828$extractAuthData(nestedVars, buf);
							// Bytes after the header separator belong to the tunnel and are handed
							// back through returnData. For example, a separator at index 40 in a
							// 50-byte reply returns bytes 44..49. If there is no CRLFCRLF, a bare
							// LFLF separator is tried instead.
							if ((httpCode / 100) == 2) {
								// data past the response headers already belongs to the tunnel
								HTTPResponse = (byte[]) system.fpc_setlength_dynarr_generic(HTTPResponse, new byte[receivedCount], false, true);
								SBUtils.sbMove(buf, 0, HTTPResponse, 0, receivedCount);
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
				// Matches the authInit call, which ran only for schemes other than 1.
				if (nestedVars.$self.FWebTunnelAuthentication != 1) {
					SBHTTPAuth.authTerm(aSeq);
				}
				if (nestedVars.$self.FState == 4) {
					// On failure the connection is closed, so no half-opened tunnel is left.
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

}
