package ObnoRix.Base;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.SocketChannel;
import java.util.Date;
import org.freepascal.rtl.system;

/**
 * Received but unread bytes live in FBuffer from index FBufStart up to FBufLen; returnData and
 * appendData both leave FBufStart at 0 and FBufLen at the array length.
 */
public class TElSocket extends TSBBaseObject 
{
	protected Socket FSocket;
	
	protected int FSktType;
	
	protected int FState;

	protected byte[] FBuffer;
	
	protected int FBufStart;
	
	protected int FBufLen;
	
	static String httpConnect$$233$extractAuthData$$797$Tag = "Proxy-Authenticate:";

	static String httpConnect$$233$extractContentLength$$803$Tag = "Content-Length:";
	
	/**
	 * Returns the Proxy-Authenticate value after the scheme, up to CR, or an empty string if the
	 * header is absent.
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
	 * Returns -1 when the header is absent or its value is not an integer.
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
			// Drops everything from this header's CRLF on, so only its value remains.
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
		// Without a blank line nothing is parsed, and the body and header fields are left as they
		// were.
		Len = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFCRLFByteArray), ABuf, 0);
		if (Len >= 0) {
			DLen = SBUtils.constLength(SBConstants.CRLFCRLFByteArray);
			// everything after the empty line is the body
			TmpB = SBStrUtils.sbCopy(ABuf, Len + DLen, (ABuf != null ? ABuf.length : 0) - (Len + DLen));
			parentFrame.$self.FWebTunnelResponseBody = SBUtils.stringOfBytes(TmpB);
			parentFrame.$self.FWebTunnelResponseBodyLen = (TmpB != null ? TmpB.length : 0);
			ABuf = (byte[]) system.fpc_setlength_dynarr_generic(ABuf, new byte[Len], false, true);
			DLen = SBUtils.constLength(SBConstants.CRLFByteArray);
			// Search starts past the first line, so the status line is never added. With no CRLF
			// at all, sbPos gives -1, Index becomes 0 and the whole header block becomes one
			// entry.
			Index = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFByteArray), ABuf, 0) + 1;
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
	 * Collects received bytes until Count bytes arrive or Timeout ms pass, and returns whatever
	 * was gathered.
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
				// Each receive asks for up to 65536 bytes, so the result can run past Count.
				if ((res == 0) && TSBInteger.greater(Recvd, 0)) {
					Read = TSBInteger.assign(TSBInteger.plus(Read, Recvd));
					Len = (result != null ? result.length : 0);
					result = (byte[]) system.fpc_setlength_dynarr_generic(result,
							new byte[TSBInteger.assign(TSBInteger.plus(Len, Recvd))], false, true);
					SBUtils.sbMove(Buf, 0, result, Len, TSBInteger.assign(Recvd));
				}
				// Each pass counts at least 1 ms, because half a millisecond is added before
				// rounding: a 0 ms pass adds round(0.5) = 1, a 2 ms pass adds 3.
				Elapsed += Math.round((SBUtils.now().getTime() - StartTime.getTime()) + 0.5F);
			}
		} finally {
			SBUtils.releaseArray(new byte[][] { Buf });
		}
		return result;
	}
	
	protected final void doSetUseNagle(boolean Value) throws SocketException {
		try {
			if ((this.FSktType == 0) && (this.FState >= 2)) {
				// Nagle on means TCP_NODELAY off.
				FSocket.setTcpNoDelay(!Value);
			}
		} catch (Exception e) {
			// The exception is rethrown only when the handler returns true; otherwise it is
			// dropped.
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
		}
	}
	
	protected final void setNonBlocking() throws IOException {
	    // getChannel is null unless the socket was created through a SocketChannel.
	    final SocketChannel SC = FSocket.getChannel();
	    SC.configureBlocking(false);
	}
	
    // puts Data back in front of the unread buffered bytes
    protected final void returnData(byte[] Data, int Start, int DataLen) {
	    FBuffer = (byte[]) system.fpc_setlength_dynarr_generic(
	           FBuffer, new byte[DataLen + (FBufLen - FBufStart)], false, true);
	    // The old unread bytes are moved to offset DataLen before Data is copied in, since Data
	    // overwrites the front. With 3 unread bytes and DataLen 2, Data fills 0..1 and the old
	    // bytes fill 2..4.
	    SBUtils.sbMove(FBuffer  , FBufStart, FBuffer  , DataLen, FBufLen - FBufStart);
	    SBUtils.sbMove(Data     , Start    , FBuffer  , 0, DataLen);
	    FBufStart = 0;
	    FBufLen = (FBuffer != null ? FBuffer.length : 0);
	}
	
    // adds Data after the unread buffered bytes
    protected final void appendData(byte[] Data, int Start, int DataLen) {
	    FBuffer = (byte[]) system.fpc_setlength_dynarr_generic(
	           FBuffer, new byte[DataLen + (FBufLen - FBufStart)], false, true);
	    // The unread bytes are packed to the front first, so Data lands directly after them.
	    SBUtils.sbMove(FBuffer   , FBufStart, FBuffer  , 0, FBufLen - FBufStart);
	    SBUtils.sbMove(Data      , Start    , FBuffer  , FBufLen - FBufStart, DataLen);
	    FBufStart = 0;
	    FBufLen = (FBuffer != null ? FBuffer.length : 0);
	}
}
