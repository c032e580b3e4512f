package ObnoRix.Base;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSocket extends TSBBaseObject {
	protected	Socket				FSocket;

	protected	DatagramSocket		FDgrSocket;

	protected	ServerSocket		FServerSocket;

	protected  	boolean				FUseIPv6;

	protected  	boolean				FUsingIPv6;

	protected	boolean				FUseNagle;

	protected  	int					FMinBufferSize; // def. 8 KB

	protected  	int					FMaxBufferSize; // def. 512KB

	protected   double				FBuffersAdjustStep;

	protected   int					FAutoRecvBufferSize;

	protected   int					FAutoSendBufferSize;

	protected  	int					FRecvBufferSize;

	protected  	int					FSendBufferSize;

	protected  	int					FSktType;

	protected  	int					FState;

	protected  	TElDNSSettings		FDNS;

	protected  	TSBDNSKeyNeededEvent	FOnDNSKeyNeeded;

	protected  	TSBDNSKeyValidateEvent	FOnDNSKeyValidate;

	protected  	TSBDNSResolveEvent	FOnDNSResolve;

	protected  	String				FRemoteAddress;

	protected  	int					FRemotePort;

	protected  	int					FBandwidthPolicy;

	protected  	TElClientSocketBinding	FLocalBinding;

	protected  	TElClientSocketBinding	FListenBinding;

	// Global data buffer.
	protected  	byte[]				FBuffer;

	//SOCKS
	protected  	int					FSocksVersion;

	protected  	boolean				FUseSocks;

	// Web Tunnelling
	protected  	boolean				FUseWebTunneling;

	protected  	String				FWebTunnelAddress;

	// Web tunnel auth data
	protected  	TElStringList		FWebTunnelRequestHeaders;

	protected  	TElStringList		FWebTunnelResponseHeaders;

	protected  	String				FWebTunnelResponseBody;

	protected  	int					FWebTunnelResponseBodyLen;

	protected  	int					FProxyResult;

	protected  	boolean				FShuttingDown;

	// Indicates last network error code.
	public	int							LastNetError;

	/**
	 * Sends some data and waits for the response. It returns False
	 * if timeout occurred or there was a network error.
	 */
	protected final boolean socksSendReceive(int Timeout, byte[][] sendBuf, int sendBufSize, int[] wasSent, byte[][] readBuf, int readBufSize, int[] wasRead, boolean NeedDoubleCRLF) throws ClosedChannelException {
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
			// The out counters are reset first, so a false return still leaves valid byte counts
			// in them.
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
			// StartTime is taken once, so Timeout limits the send and receive phases together, not
			// each phase separately.
			StartTime = (int)SBUtils.getTickCount();
			do {
				Elapsed = SBUtils.tickDiff(StartTime, (int)SBUtils.getTickCount());
				// Masking compares Elapsed as an unsigned 32-bit value.
				if ((Timeout > 0) && (Timeout <= (Elapsed & 0xffffffffL))) {
					result = false;
					return result;
				}

				if (Timeout != 0) {
					TimeoutV = (Timeout - Elapsed) * 1000;
				}
				else {
					TimeoutV = -1;
				}

				SelectRes = -1;
				try {
				  Sel = Selector.open();
				  SC = FSocket.getChannel();
				  Blocking = SC.isBlocking();
				  // The channel must be non-blocking before it can be registered with the
				  // selector, so its current mode is saved here.
				  SC.configureBlocking(false);
				  SelKey = SC.register(Sel, SelectionKey.OP_WRITE);
				  try {
					// Selector.select(0) blocks with no limit, so a remaining wait of 0 becomes 1.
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
					 // Runs even when select throws, so the caller's blocking mode and the
					 // selector do not outlive this attempt.
					 SelKey.cancel();
					 SC.configureBlocking(Blocking); // restore blocking style on stack
					 Sel.close();
					}
				}
				catch (Exception e) {
					// If the handler returns false, the exception is swallowed and counts as a
					// failed select.
					if (SBUtils.defaultExceptionHandler(e))
					  throw e;
					SelectRes = -1;
				}

				// A result of 0 means nothing became ready, so the loop checks the overall Timeout
				// again; -1 means select failed.
				switch (SelectRes) {
					case 0 :
						continue;
					case -1 :
						return false;
				}

				// The data is sent with one call once the socket is writable; this method makes no
				// retry for a partial send.
				resultWrited = send(sendBuf[0], 0, sendBufSize, wasSent);

				if (resultWrited == -1) {
					return false;
				}

				break;
			} while (true);

			// Now receive data
			ptr = 0;
			// The whole read buffer is cleared, so bytes past wasRead stay zero.
			system.fillchar(readBuf[0], readBufSize, (byte)(0));
			wasRead[0] = 0;
			while (true) {
				Elapsed = SBUtils.tickDiff(StartTime, (int)SBUtils.getTickCount());
				if ((Timeout > 0) && (Timeout <= (Elapsed & 0xffffffffL))) {
					result = false;
					return result;
				}

				if (Timeout != 0) {
					TimeoutV = (Timeout - Elapsed) * 1000;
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

				// The temporary buffer is sized to the space still free in readBuf, so copying it
				// at ptr cannot overflow.
				TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[readBufSize], false, true);
				byte[][] TmpBuf_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(TmpBuf_ref, 0);
				TmpBuf_ref[0] = TmpBuf;
				int[] wasReadPart_ref = new int[1];
				wasReadPart_ref[0] = wasReadPart;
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
				// The free space shrinks by what arrived. For example, 100 bytes of room and a
				// 30-byte read leave 70 for the next receive.
				readBufSize -= wasReadPart;

				// Without a terminator to wait for, the first successful receive ends the call,
				// even if it is partial.
				if (!NeedDoubleCRLF) {
					result = true;
					break;
				}
				else {
					// The bound keeps the 4-byte match inside the received data. With wasRead 6,
					// only offsets 0 to 2 are checked.
					for (CRLFIndex = 0; CRLFIndex < (wasRead[0] - 3); CRLFIndex++) {
						if (
							SBUtils.compareMem(readBuf[0], CRLFIndex, TByteArrayConst.assign(SBConstants.CRLFCRLFByteArray), 0, SBUtils.constLength(SBConstants.CRLFCRLFByteArray))
						) {
							result = true;
							return result;
						}
					}
					// Same rule for the 2-byte pattern: with wasRead 6, offsets 0 to 4 are
					// checked.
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
			// Data is drained in 64 KB chunks and discarded.
			ToRecv = 64 * 1024;
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[ToRecv], false, true);
			// Non-blocking mode makes each read return at once instead of waiting for data.
			setNonBlocking();
			// A Timeout of 0 means drain until the connection closes or an error occurs.
			while ((Timeout > Elapsed) || (Timeout == 0))  {
				StartTime = SBUtils.now();
				try  {
					byte[][] Buf_ref = new byte[1][];
					system.fpc_initialize_array_dynarr(Buf_ref, 0);
					Buf_ref[0] = Buf;
					res = internalReceive(Buf_ref, ToRecv);
					Buf = Buf_ref[0];
					// internalReceive reports end of stream as 0.
					if (res == 0) {
						break;
					}

					if (res == -1) {
						ErrorCode = LastNetError;
						switch (ErrorCode) {
							// Only error code 10035 keeps polling, after a 200 ms pause; any other
							// code stops the drain.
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

				// Adding 0.5 before rounding counts a partial millisecond as a whole one. For
				// example, 3 ms becomes round(3.5) = 4.
				Elapsed = Elapsed + (Math.round((SBUtils.now().getTime() - StartTime.getTime() + 0.5F)));
			}
		}
		finally  {
			Buf  = new byte[0];
		}
	}

	protected final void handleDNSKeyNeeded(TObject Sender, String Owner, short keyTag, byte algorithm, TElDNSPublicKeyRecord[] Key, TSBBoolean ReleaseKey) {
		// The tag and algorithm are widened as unsigned, then narrowed back, so the handler
		// receives the same bits.
		int KeyTag = keyTag & 0xffff;
		short Algorithm = (short)(algorithm & 0xff);
		if (((FOnDNSKeyNeeded)).method.code != null) {
	        // The one-element array lets the handler replace the key; the result is copied back to
	        // the caller.
	        TElDNSPublicKeyRecord[] Key_ref = new TElDNSPublicKeyRecord[1];
	        Key_ref[0] = Key[0];
			(FOnDNSKeyNeeded).invoke(this, Owner, (short)KeyTag, (byte)Algorithm, Key_ref, ReleaseKey);
			Key[0] = Key_ref[0];
		}
	}

	protected final void handleDNSKeyValidate(TObject Sender, TElDNSPublicKeyRecord Key, TSBBoolean Valid) {
		try {
			// Unlike the other DNS events, validation has no default, so a missing handler raises
			// an error instead of silently passing.
			if (((FOnDNSKeyValidate)).method.code == null) {
				throw new EElSocketError("DNS key validation handler is not assigned. Please handle the OnDNSKeyValidate event and implement proper key validation code there.", 42832);
			}

			(FOnDNSKeyValidate).invoke(this, Key, Valid);
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	protected final void handleDNSResolve(TObject Sender, String HostName, TElDNSResourceRecordSet Response, int ResolveResult, byte status) {
		short securityStatus = (short)(status & 0xff);
		if (((FOnDNSResolve)).method.code != null) {
			(FOnDNSResolve).invoke(this, HostName, Response, ResolveResult, (byte)securityStatus);
		}
	}

	protected final void setLocalBinding(TElClientSocketBinding value) {
		FLocalBinding.assign(value);
	}

	public final void setListenBinding(TElClientSocketBinding value) {
		FListenBinding.assign(value);
	}

	public final String getLocalHostName() throws UnknownHostException {
		String result = "";
		NetworkInterface HostEnt = null;
		result = "";
		// A name is only looked up in states 3 and 4; in any other state the result is empty.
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
		FUseNagle = Value;
		doSetUseNagle(Value);
	}

	/**
	 * Low-level method to receive socket data.
	 */
	protected final int internalReceive(byte[][] Data, int DataLen) throws IOException {
		int result = 0;
		int unusedCount = 0;
		byte []unusedData = null;
		ByteBuffer Buf = null;

		Buf = ByteBuffer.wrap(SBUtils.byteArrayToJByteArray(Data[0]));
		result = FSocket.getChannel().read(Buf);

		// A read of -1 means end of stream, and callers receive 0 for it. Other failures arrive as
		// exceptions from read.
		if (result == -1) {
			result = 0; // end of stream
		}

		return result;
	}

	public final void setAddress(String Value) {
		try {
			// (FState - 2) is compared as unsigned against 2 by flipping the sign bit. The setter
			// is therefore allowed only in states 0, 2 and 3; for example, state 1 gives
			// 0xFFFFFFFF and state 4 gives 2, and both are rejected.
			if (
				((FState != 0) && ((FState - 2 ^ 0x80000000) >= -2147483646))
			) {
				Object[] tmpVar = new Object[2];
				tmpVar[0] = getState();
				tmpVar[1] = "SetAddress";
				throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", tmpVar), 0x17802);
			}

			// The address is trimmed and stored in ASCII (punycode) form; getAddress converts it
			// back to Unicode.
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
		// SOCKS and web tunneling exclude each other. The nested call passes false, so the two
		// setters do not recurse further.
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
		try {
			// Setting the current value again is accepted in any state; a real change requires
			// state 0.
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
		String result = "";
		// Through SOCKS or a web tunnel, this always returns an empty string and FSocket is not
		// read.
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
			// These parameter types and their order must match handleDNSKeyNeeded exactly, because
			// the event binds the handler by name and signature.
			Class[] tmp = new Class[6];
			tmp[0] = TObject.class;
			tmp[1] = String.class;
			tmp[2] = short.class;
			tmp[3] = byte.class;
			// The array descriptor resolves to TElDNSPublicKeyRecord[].class, which matches the
			// Key parameter.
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
			// These work out to 8192 and 524288 bytes.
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
}
