package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Local HTTP listener for an OAuth redirect. It accepts one connection, collects request header
 * lines until the blank line, replies with FResponsePage and closes. The code is parsed later from
 * the first header line.
 */
public class TElOAuth2RedirectReceiver extends TSBBaseObject {

	protected String FAuthorizationCode;

	/**
	 * Holds unconsumed received bytes in [FBufferHead, FBufferTail). Its capacity is FBufferSize,
	 * allocated on activate.
	 */
	protected byte[] FBuffer;

	protected int FBufferHead;

	protected int FBufferSize;

	protected int FBufferTail;

	protected TNotifyEvent FOnComplete =
		new TNotifyEvent();
	
	protected boolean FDone;

	protected TElStringList FHeader;

	protected TElStringList FResponsePage;

	protected TElSocket FSocket;

	protected int FSocketTimeout;

	protected boolean FUseIPv6;

	/**
	 * Checks if the receiver object is waiting for incoming data or not.
	 */
	public final boolean getActive() {
		boolean result = false;
		if (FSocket == null) result = false;
		else result = FSocket.getState() == 5 || FSocket.getState() == 4;
		return result;
	}

	/**
	 * Contains the received authorization code.
	 */
	public final String getAuthorizationCode() {
		try {
			String result = "";
			String S = "";
			// Before the header has ended, this returns an empty string rather than throwing.
			if (!FDone) result = SBStrUtils.EmptyString;
			else {
				// Parsed once and cached. A failed parse stores nothing, so every later call
				// parses again and throws again.
				if (SBStrUtils.stringIsEmpty(FAuthorizationCode) && FHeader != null) {
					if (FHeader.getCount() == 0) throw new EElOAuth2RedirectReceiverError("Incomplete HTTP header received");
					S = FHeader.getString(0);
					// For "GET /cb?code=abc HTTP/1.1" this keeps "/cb?code=abc", the text between
					// the method and the protocol version. Other lines go to the URL parser whole.
					if (SBStrUtils.stringStartsWith(S, "GET ", true)) S = SBStrUtils.stringTrim(SBStrUtils.stringSubstring(S, 5, SBStrUtils.stringLastIndexOf(S, (char) (' ')) - 4 - 1));
					S = SBOAuth2.getQueryFromURL(S);
					if (SBStrUtils.stringIsEmpty(S)) throw new EElOAuth2Error(SBStrUtils.format("Invalid OAuth response format: %s", new Object[]{"No authorization result data"}), 14593);
					// Drops the first character of the query before parameters are looked up.
					S = SBStrUtils.stringRemove(S, 1, 1);
					// An error parameter takes precedence over any code. Its description, URI and
					// state are decoded into the thrown server error.
					if (!SBStrUtils.stringIsEmpty(SBOAuth2.getQueryParam(S, "error"))) {
						throw new EElOAuth2ServerError(SBEncoding.urlDecode(SBOAuth2.getQueryParam(S, "error"), false), 
							SBEncoding.urlDecode(SBOAuth2.getQueryParam(S, "error_description"), true), 
							SBEncoding.urlDecode(SBOAuth2.getQueryParam(S, "error_uri"), false), 
							SBEncoding.urlDecode(SBOAuth2.getQueryParam(S, "state"), false));
					}
					FAuthorizationCode = SBEncoding.urlDecode(SBOAuth2.getQueryParam(S, "code"), false);
				}
				result = FAuthorizationCode;
			}
			return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Loops because a send may write fewer bytes than asked. The offset is the count already sent:
	 * for a 500-byte buffer with 300 sent, the next send starts at 300 with 200 bytes. The socket
	 * is closed afterwards, matching "Connection: close".
	 */
	protected final void sendResponse() {
		try {
			String Text = "";
			byte[] Buffer = new byte[0];
			int Err;
			int Total;
			int Sent;
			Text = FResponsePage.getText();
			Buffer = SBUtils.bytesOfString(SBStrUtils.format("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: %d\r\n\r\n%s", 
				new Object[]{(Text == null ? 0 : Text.length()), Text}));
			{
				String fpcTempRefVar0 = Text;
				String[] fpcTempRefVar1 = new String[] {
					fpcTempRefVar0
				};
				String[] fpcTempRefVar1ParamAsArray = fpcTempRefVar1;
				SBUtils.releaseString(fpcTempRefVar1);
				Text = fpcTempRefVar1[0];
			}
			Total = (Buffer == null ? 0 : Buffer.length);
			while (Total != 0) {
				Sent = 0;
				{
					int[] fpcTempRefVar5 = new int[] {
						Sent
					};
					Err = FSocket.send(Buffer, (Buffer == null ? 0 : Buffer.length) - Total, Total, fpcTempRefVar5);
					Sent = fpcTempRefVar5[0];
				}
				if (Err != 0) throw new EElOAuth2RedirectReceiverError(SBStrUtils.format("Redirect receiver cannot sent the response page. Error: %d", 
					new Object[]{Err}));
				Total -= Sent;
			}
			FSocket.close(false);
			{
				byte[] fpcTempRefVar6 = Buffer;
				byte[][] fpcTempRefVar7 = new byte[][] {
					fpcTempRefVar6
				};
				byte[][] fpcTempRefVar7ParamAsArray = fpcTempRefVar7;
				SBUtils.releaseArray(fpcTempRefVar7);
				Buffer = fpcTempRefVar7[0];
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	protected void doComplete() {
		// Runs only when a handler is assigned, and always before the response page is sent.
		if (FOnComplete.method.code != null) FOnComplete.invoke(this);
	}

	/**
	 * Specifies the timeout to use with sockets used by the component, in milliseconds.
	 */
	public final void setSocketTimeout(int Value) {
		// Negative values are ignored.
		if (Value != FSocketTimeout && Value >= 0) FSocketTimeout = Value;
	}

	/**
	 * Specifies the response page to be served to the customer's browser once the authorization code is received.
	 */
	public final void setResponsePage(TElStringList Value) {
		FResponsePage.assign(Value);
	}

	/**
	 * Creates an instance of the class and initializes an internal buffer.
	 */
	public TElOAuth2RedirectReceiver() {
		super();
		FAuthorizationCode = SBStrUtils.EmptyString;
		FBuffer = new byte[0];
		FBufferHead = 0;
		// A single header line plus its CRLF must fit in this many bytes.
		FBufferSize = 10240;
		FBufferTail = 0;
		FDone = false;
		FHeader = null;
		FResponsePage = new TElStringList();
		FSocket = null;
		FSocketTimeout = 60000;
		FUseIPv6 = false;
	}

	/**
	 * Destroys the object, closes the sessions socket (if not closed yet) and frees the resources available to the object.
	 */
	public void Destroy() {
		// Deactivate runs first so the socket and buffer are released before the header list and
		// cached code.
		deactivate();
		reset();
		{
			Object[] arr;
			arr = new Object[1];
			arr[0] = FResponsePage;
			SBUtils.freeAndNil(arr);
			FResponsePage = (TElStringList) (arr[0]);
		}
		super.Destroy();
	}

	/**
	 * Initiates the socket and starts waiting for the client to connect to it.
	 * @param URL URL of the service. 
	 * If no port is specified in the URL, 80 is used as the default port number.
	 */
	public final void activate(String URL) {
		String Protocol = "";
		String Username = "";
		String Password = "";
		String Host = "";
		String Path = "";
		String Query = "";
		String Anchor = "";
		int Port = 0;
		Protocol = SBStrUtils.EmptyString;
		Username = SBStrUtils.EmptyString;
		Password = SBStrUtils.EmptyString;
		Host = SBStrUtils.EmptyString;
		Path = SBStrUtils.EmptyString;
		Query = SBStrUtils.EmptyString;
		Anchor = SBStrUtils.EmptyString;
		Port = 0;
		{
			String fpcTempRefVar0 = Protocol;
			String[] fpcTempRefVar1 = new String[] {
				fpcTempRefVar0
			};
			String[] fpcTempRefVar1ParamAsArray = fpcTempRefVar1;
			String fpcTempRefVar2 = Username;
			String[] fpcTempRefVar3 = new String[] {
				fpcTempRefVar2
			};
			String[] fpcTempRefVar3ParamAsArray = fpcTempRefVar3;
			String fpcTempRefVar4 = Password;
			String[] fpcTempRefVar5 = new String[] {
				fpcTempRefVar4
			};
			String[] fpcTempRefVar5ParamAsArray = fpcTempRefVar5;
			String fpcTempRefVar6 = Host;
			String[] fpcTempRefVar7 = new String[] {
				fpcTempRefVar6
			};
			String[] fpcTempRefVar7ParamAsArray = fpcTempRefVar7;
			int fpcTempRefVar8 = Port;
			short[] fpcTempRefVar9 = new short[] {
				(short) (fpcTempRefVar8 & 0xFFFF)
			};
			short[] fpcTempRefVar9ParamAsArray = fpcTempRefVar9;
			String fpcTempRefVar10 = Path;
			String[] fpcTempRefVar11 = new String[] {
				fpcTempRefVar10
			};
			String[] fpcTempRefVar11ParamAsArray = fpcTempRefVar11;
			String fpcTempRefVar12 = Anchor;
			String[] fpcTempRefVar13 = new String[] {
				fpcTempRefVar12
			};
			String[] fpcTempRefVar13ParamAsArray = fpcTempRefVar13;
			String fpcTempRefVar14 = Query;
			String[] fpcTempRefVar15 = new String[] {
				fpcTempRefVar14
			};
			String[] fpcTempRefVar15ParamAsArray = fpcTempRefVar15;
			SBStrUtils.parseURL(URL, false, fpcTempRefVar1, fpcTempRefVar3, fpcTempRefVar5, fpcTempRefVar7, fpcTempRefVar9, fpcTempRefVar11, fpcTempRefVar13, fpcTempRefVar15);
			Protocol = fpcTempRefVar1[0];
			Username = fpcTempRefVar3[0];
			Password = fpcTempRefVar5[0];
			Host = fpcTempRefVar7[0];
			Port = (int) (fpcTempRefVar9[0] & 0xFFFF);
			Path = fpcTempRefVar11[0];
			Anchor = fpcTempRefVar13[0];
			Query = fpcTempRefVar15[0];
		}
		// A URL without a port listens on 80. Only host and port are used; the other URL parts are
		// discarded.
		if (Port == 0) Port = 80;
		activate(Host, (short) (Port & 0xFFFF));
		{
			String fpcTempRefVar16 = Protocol;
			String[] fpcTempRefVar17 = new String[] {
				fpcTempRefVar16
			};
			String[] fpcTempRefVar17ParamAsArray = fpcTempRefVar17;
			SBUtils.releaseString(fpcTempRefVar17);
			Protocol = fpcTempRefVar17[0];
		}
		{
			String fpcTempRefVar18 = Username;
			String[] fpcTempRefVar19 = new String[] {
				fpcTempRefVar18
			};
			String[] fpcTempRefVar19ParamAsArray = fpcTempRefVar19;
			SBUtils.releaseString(fpcTempRefVar19);
			Username = fpcTempRefVar19[0];
		}
		{
			String fpcTempRefVar20 = Password;
			String[] fpcTempRefVar21 = new String[] {
				fpcTempRefVar20
			};
			String[] fpcTempRefVar21ParamAsArray = fpcTempRefVar21;
			SBUtils.releaseString(fpcTempRefVar21);
			Password = fpcTempRefVar21[0];
		}
		{
			String fpcTempRefVar22 = Host;
			String[] fpcTempRefVar23 = new String[] {
				fpcTempRefVar22
			};
			String[] fpcTempRefVar23ParamAsArray = fpcTempRefVar23;
			SBUtils.releaseString(fpcTempRefVar23);
			Host = fpcTempRefVar23[0];
		}
		{
			String fpcTempRefVar24 = Path;
			String[] fpcTempRefVar25 = new String[] {
				fpcTempRefVar24
			};
			String[] fpcTempRefVar25ParamAsArray = fpcTempRefVar25;
			SBUtils.releaseString(fpcTempRefVar25);
			Path = fpcTempRefVar25[0];
		}
		{
			String fpcTempRefVar26 = Anchor;
			String[] fpcTempRefVar27 = new String[] {
				fpcTempRefVar26
			};
			String[] fpcTempRefVar27ParamAsArray = fpcTempRefVar27;
			SBUtils.releaseString(fpcTempRefVar27);
			Anchor = fpcTempRefVar27[0];
		}
		{
			String fpcTempRefVar28 = Query;
			String[] fpcTempRefVar29 = new String[] {
				fpcTempRefVar28
			};
			String[] fpcTempRefVar29ParamAsArray = fpcTempRefVar29;
			SBUtils.releaseString(fpcTempRefVar29);
			Query = fpcTempRefVar29[0];
		}
	}

	/**
	 * Starts waiting for the client to connect to the socket on the specified IP addresses and port.
	 * @param LocalAddress Local IP address to accept connection on.
	 * @param LocalPort_ Local IP port to listen on.
	 */
	public final void activate(String LocalAddress, short LocalPort_) {
		try {
			// Widens the short to its unsigned value, so ports above 32767 survive: (short) -15536
			// becomes 50000.
			int LocalPort = LocalPort_ & 0xffff;
			int Err;
			// Re-activation closes an earlier listener and clears earlier results before binding
			// again.
			if (getActive()) deactivate();
			reset();
			FSocket = new TElSocket();
			try {
				FSocket.setListenAddress(LocalAddress);
				FSocket.setListenPort(LocalPort);
				FSocket.setUseIPv6(FUseIPv6);
				Err = FSocket.bind();
				if (Err != 0) throw new EElOAuth2RedirectReceiverError(SBStrUtils.format("Redirect receiver cannot bind to %s:%d. Error: %d", 
					new Object[]{FSocket.getListenAddress(), FSocket.getListenPort(), Err}));
				Err = FSocket.listen();
				if (Err != 0) throw new EElOAuth2RedirectReceiverError(SBStrUtils.format("Redirect receiver cannot listen on %s:%d. Error: %d", 
					new Object[]{FSocket.getListenAddress(), FSocket.getListenPort(), Err}));
			} catch (Throwable e) {
				// On a bind or listen failure the socket is freed so getActive reports false, and
				// the error propagates.
				FSocket.close(true);
				{
					Object[] arr;
					arr = new Object[1];
					arr[0] = FSocket;
					SBUtils.freeAndNil(arr);
					FSocket = (TElSocket) (arr[0]);
				}
				throw e;
			}
			// Created only after listening succeeds. FBufferSize is read here, so changing it
			// affects only the next activation.
			FHeader = new TElStringList();
			FBuffer = (byte[]) (system.fpc_setlength_dynarr_generic(FBuffer, new byte[FBufferSize], false, true));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Closes the connected socket if any.
	 */
	public final void deactivate() {
		// Can be called when inactive. FHeader and FDone are kept, so the code stays readable
		// after receive completes.
		if (FSocket != null) {
			FSocket.close(true);
			{
				Object[] arr;
				arr = new Object[1];
				arr[0] = FSocket;
				SBUtils.freeAndNil(arr);
				FSocket = (TElSocket) (arr[0]);
			}
		}
		{
			byte[] fpcTempRefVar30 = FBuffer;
			byte[][] fpcTempRefVar31 = new byte[][] {
				fpcTempRefVar30
			};
			byte[][] fpcTempRefVar31ParamAsArray = fpcTempRefVar31;
			SBUtils.releaseArray(fpcTempRefVar31);
			FBuffer = fpcTempRefVar31[0];
		}
		FBufferHead = 0;
		FBufferTail = 0;
	}

	/**
	 * Performs the stepwise operation of receiving the authorization code.
	 * @return Returns true if the OAuth authorization code has been received.
	 */
	public final boolean receive() {
		// Non-blocking: each call accepts at most one pending client and drains the bytes
		// available now. It returns false until the blank line ending the header arrives, then
		// true on every later call without touching the socket.
		try {
			byte[] Temp;
			boolean result = false;
			int Err;
			int Size;
			int Index;
			Temp = new byte[0];
			result = FDone;
			if (!result) {
				if (!getActive()) throw new EElOAuth2RedirectReceiverError("Redirect receiver is not active; call an Activate() method first");
				if (FSocket.getState() == 5) {
					// Zero timeout: with no client waiting, return false and try again on a later
					// call.
					if (!FSocket.canAccept(0)) return result;
					Err = FSocket.accept(0);
					if (Err != 0) throw new EElOAuth2RedirectReceiverError(SBStrUtils.format("Redirect receiver cannot accept incoming connection. Error: %d",
						new Object[]{Err}));
				} else if (FSocket.getState() != 4) return result;
				while (FSocket.canReceive(0)) {
					Size = 0;
					// Reads no more than the free space after FBufferTail: for a 10240-byte buffer
					// with tail 1000, at most 9240 bytes.
					Temp = (byte[]) (system.fpc_setlength_dynarr_generic(Temp, new byte[(FBuffer == null ? 0 : FBuffer.length) - FBufferTail], false, true));
					{
						byte[][] fpcTempRefVar33 = new byte[1][];
						system.fpc_initialize_array_dynarr(fpcTempRefVar33, 0);
						fpcTempRefVar33[0] = Temp;
						int[] fpcTempRefVar35 = new int[] {
							Size
						};
						Err = FSocket.receive(fpcTempRefVar33, (Temp == null ? 0 : Temp.length), fpcTempRefVar35);
						Temp = fpcTempRefVar33[0];
						Size = fpcTempRefVar35[0];
					}
					if (Err == 0 && Size != 0) SBUtils.sbMove(Temp, 0, FBuffer, FBufferTail, Size);
					{
						byte[] fpcTempRefVar36 = Temp;
						byte[][] fpcTempRefVar37 = new byte[][] {
							fpcTempRefVar36
						};
						byte[][] fpcTempRefVar37ParamAsArray = fpcTempRefVar37;
						SBUtils.releaseArray(fpcTempRefVar37);
						Temp = fpcTempRefVar37[0];
					}
					if (Err != 0) throw new EElOAuth2RedirectReceiverError(SBStrUtils.format("Redirect receiver cannot receive data. Error: %d", 
						new Object[]{Err}));
					// A readable socket that yields no bytes means the peer closed before the
					// header ended.
					if (Size == 0) throw new EElOAuth2RedirectReceiverError("Incomplete HTTP header received");
					FBufferTail += Size;
					// Size now holds the buffer length for the zeroing after compaction.
					Size = (FBuffer == null ? 0 : FBuffer.length);
					while (true) {
						// Index is an absolute position in FBuffer, because the search starts at
						// FBufferHead.
						Index = SBStrUtils.sbPos("\r\n", FBuffer, FBufferHead);
						if (Index < 0) {
							// An error only when the buffer is filled from offset 0 with no CRLF.
							// Otherwise compaction below frees room at the end.
							if (FBufferHead == 0) {
								if ((FBuffer == null ? 0 : FBuffer.length) <= FBufferTail) throw new EElOAuth2RedirectReceiverError(SBStrUtils.format("Too long HTTP header line received. Maximum allowed length is %d bytes", 
									new Object[]{(FBuffer == null ? 0 : FBuffer.length)}));
							}
							// no complete line buffered yet; wait for more data
							break;
						} else {
							if (FBufferHead != Index) {
								// Stores the line without its CRLF. With head 0 and CRLF at 14,
								// bytes 0 to 13 are stored and head becomes 16.
								FHeader.add(SBUtils.stringOfBytes(SBStrUtils.sbCopy(FBuffer, FBufferHead, Index - FBufferHead)));
								FBufferHead += Index - FBufferHead + 2;
							} else {
								// An empty line ends the header. Any request body is never read;
								// the reply is sent and the socket is closed.
								FDone = true;
								doComplete();
								sendResponse();
								deactivate();
								result = true;
								return result;
							}
						}
					}
                
					// Moves unconsumed bytes to the start so the next read appends after them.
					// With head 100 and tail 120, 20 bytes move to 0 and tail becomes 20; the rest
					// is zeroed.
					SBUtils.sbMove(FBuffer, FBufferHead, FBuffer, 0, FBufferTail - FBufferHead);
					FBufferTail -= FBufferHead;
					FBufferHead = 0;
					SBUtils.zeroMemory(FBuffer, FBufferTail, Size - FBufferTail);
				}
			}
			return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Resets the internal state of the receiver object.
	 */
	public final void reset() {
		{
			// Clears the cached code and header list only. The socket and buffer are released by
			// deactivate.
			String fpcTempRefVar38 = FAuthorizationCode;
			String[] fpcTempRefVar39 = new String[] {
				fpcTempRefVar38
			};
			String[] fpcTempRefVar39ParamAsArray = fpcTempRefVar39;
			SBUtils.releaseString(fpcTempRefVar39);
			FAuthorizationCode = fpcTempRefVar39[0];
		}
		{
			Object[] arr;
			arr = new Object[1];
			arr[0] = FHeader;
			SBUtils.freeAndNil(arr);
			FHeader = (TElStringList) (arr[0]);
		}
		FDone = false;
	}

	/**
	 * Shows whether all the received HTTP headers have already been parsed or not.
	 */
	public boolean getDone() {
		boolean result = false;
		result = FDone;
		return result;
	}

	/**
	 * Contains all the HTTP headers received by the class.
	 */
	public TElStringList getReceivedHeaders() {
		TElStringList result = null;
		result = FHeader;
		return result;
	}

	/**
	 * Specifies the size of the input buffer used for storing the received HTTP header, in bytes.
	 */
	public int getBufferSize() {
		int result = 0;
		result = FBufferSize;
		return result;
	}

	public void setBufferSize(int __fpc_newval__) {
		// Takes effect at the next activate; a buffer already allocated keeps its size.
		FBufferSize = __fpc_newval__;
	}

	/**
	 * Specifies the response page to be served to the customer's browser once the authorization code is received.
	 */
	public TElStringList getResponsePage() {
		TElStringList result = null;
		result = FResponsePage;
		return result;
	}

	/**
	 * Specifies whether the class must use IPv6 for data transmission.
	 * <p>Set this property to true to use Internet Protocol version 6. If the property is false (default), the class uses Internet Protocol version 4.
	 */
	public boolean getUseIPv6() {
		boolean result = false;
		result = FUseIPv6;
		return result;
	}

	public void setUseIPv6(boolean __fpc_newval__) {
		FUseIPv6 = __fpc_newval__;
	}

	/**
	 * Specifies the timeout to use with sockets used by the component, in milliseconds.
	 */
	public int getSocketTimeout() {
		int result = 0;
		result = FSocketTimeout;
		return result;
	}

	/**
	 * Occurs when the command is complete.
	 */
	public TNotifyEvent getOnComplete() {
		TNotifyEvent result = new TNotifyEvent();
		FOnComplete.fpcDeepCopy(result);
		return result;
	}

	public void setOnComplete(TNotifyEvent __fpc_newval__) {
		__fpc_newval__.fpcDeepCopy(FOnComplete);
	}

	static  {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets any Throwable through unwrapped. The return type exists only so
		// callers can write "throw rethrow(e)".
		throw (T) thrown;
	}
}
