package ObnoRix.Base;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TElSocket extends TSBBaseObject {
	protected Socket FSocket;
	protected DatagramSocket FDgrSocket;
	protected ServerSocket FServerSocket;
	protected boolean FUsingIPv6;
	protected boolean FAutoAdjustBuffersSize;
	protected int FMaxBufferSize;
	protected int FRecvBufferSize;
	protected int FSendBufferSize;
	protected int FState;
	protected TElDNSSettings FDNS;
	protected String FRemoteAddress;
	protected int FRemotePort;
	protected int FBufStart;
	protected int FBufLen;
	protected int FSocksAuthentication;
	protected String FSocksPassword;
	protected int FSocksPort;
	protected boolean FSocksResolveAddress;
	protected String FSocksServer;
	protected String FSocksUserCode;
	protected int FSocksVersion;
	protected boolean FSocksUseIPv6;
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
				// Preset to the handshake failure code so every early return below reports failure
				// and the finally block closes the connection.
				result = 0x17808;
				len = 1024;
				buf = new byte[len];
				try {
					if (FSocksVersion != 1) {
						// SOCKS 4 / 4a CONNECT request
						buf[0] = 4;
						buf[1] = 1;
						// Port goes out big-endian: 8080 (0x1F90) gives 0x1F, 0x90.
						buf[2] = (byte)((short)(rPort >>> 8 & 0xFFFF) & 0xFF);
						buf[3] = (byte)((short)(rPort & 0xFFFF) & 0xFF);
						cnt = (FSocksUserCode == null ? 0 : FSocksUserCode.length());
						if (cnt > 0) {
							SBUtils.sbMove(SBUtils.getBytesStr(FSocksUserCode), 0, buf, 8, cnt );
						}
						// 8 header bytes, the user id, then a NUL terminator: user "bob" gives
						// psize 12 with the NUL at index 11.
						psize = 8 + cnt + 1;
						buf[psize - 1] = 0;
						try {
							rIP = InetAddress.getByName(SBUtils.stringOfBytes(rAddr));
						}  catch (Exception e) {
							if (SBUtils.defaultExceptionHandler(e)){
								throw e;
							}
							rIP = null;
						}
						if (rIP != null) {
							byte[][] addrRef = new byte[1][]; addrRef[0] = buf;
							SBUtils.placeIntToByteArray(addrRef, 4, SBSocket.addressToInt(rIP));
							buf = addrRef[0];
						} else if (!FSocksResolveAddress) {
							// SOCKS 4 carries only an IPv4 address, so local resolution never asks
							// for IPv6, and an unresolvable name fails the connect.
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
							byte[][] addrRef = new byte[1][]; addrRef[0] = buf;
							SBUtils.placeIntToByteArray(addrRef, 4, 0xFF000000);
							buf = addrRef[0];
							// The host name follows the user id's NUL and gets its own NUL
							// terminator.
							SBUtils.sbMove(rAddr, 0, buf, psize, cnt );
							psize = psize + cnt + 1;
							buf[psize - 1] = 0;
						}
						byte[][] sendRef = new byte[][] {buf};
						int[] sentLen = new int[1];
						byte[][] readRef = new byte[][] {buf};
						int[] readLen = new int[1];
						boolean received = socksSendReceive(Timeout, sendRef, psize, sentLen, readRef, 1024, readLen, false);
						buf = readRef[0];
						cnt = readLen[0];
						// reply code 90: request granted
						if (received && (buf[1] & 0xFF) == 90) {
							result = 0;
							// The SOCKS 4 reply is 8 bytes, so anything after it is tunnelled data
							// that must go back to the read buffer.
							if (result == 0 && cnt > 8) {
								returnData(buf, 8, cnt - 8);
							}
						}
					} else {
						// SOCKS 5 greeting
						psize = 4;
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
							// Subnegotiation is version 1, user length, user, password length,
							// password: user "bob" with password "pw" gives 1+1+3+1+2 = 8 bytes.
							psize += (cnt + 3);
							byte[][] authSendRef = new byte[][] {buf};
							int[] authSentLen = new int[1];
							byte[][] authReadRef = new byte[][] {buf};
							int[] authReadLen = new int[1];
							boolean authReceived = socksSendReceive(Timeout, authSendRef, psize, authSentLen, authReadRef, 1024, authReadLen, false);
							buf = authReadRef[0];
							cnt = authReadLen[0];
							// Status 0 means the server accepted the credentials.
							if (!authReceived || (buf[1] & 0xFF) != 0) {
								return result;
							}
						}
						// 4-byte header plus a 4-byte IPv4 address; an IPv6 address adds 12,
						// giving 20.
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
						// The reply code is returned as is; only 0 counts as success.
						result = buf[1] & 0xFF;
						if (SelectRes != 0) {
							result = SelectRes;
						} else if (result != -1) {
							// reply length depends on the bound address type
							switch (buf[3] & 0xFF) {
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
					// Any failure after the TCP connect closes the socket, so a caller never gets
					// a half-negotiated tunnel.
					if (result != 0  &&  getState() == 4) {
						close(false);
					}
				}
				return result;
			}  finally {
				// Buffers are released on every exit path, including exceptions.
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
	 * Valid only in state 0 (create the sockets) or 2 (already initialised); any other state
	 * throws. It returns 0 on success and -1 if socket creation fails.
	 */
	protected final int init(boolean UseIPv6){
		try{
			int result = 0;
			if ((FState == 0) || (FState == 2)){
				FBufStart = 0;
				FBufLen = 0;
				// Already initialised: the sockets are kept and only the buffered read data is
				// reset.
				if (FState != 0){
					result = 0;
				} else {
					// State 1 marks creation in progress; it drops back to 0 if creation fails.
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
						// Only ever sets the flag, so passing false leaves an earlier true in
						// place.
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
				// An explicit size above 0 wins; otherwise the maximum is used when auto-adjust is
				// on, else the platform default is kept.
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
}
