package ObnoRix.Base;
import org.freepascal.rtl.system;

/**
 * Socket wrapper holding stream, datagram and server socket handles, plus the settings for SOCKS,
 * web tunneling, DNS and buffer sizes. The socks accept helpers below work on a shared
 * SocksAcceptFrame.
 */
public class TElSocket extends TSBBaseObject  {
  protected java.net.Socket FSocket;
  protected java.net.DatagramSocket FDgrSocket;
  protected java.net.ServerSocket FServerSocket;
  protected boolean FUseIPv6;
  protected boolean FUsingIPv6;
  protected boolean FUseNagle;
  protected boolean FAutoAdjustBuffersSize;
  protected int FMinBufferSize;
  protected int FMaxBufferSize;
  protected double FBuffersAdjustStep;
  protected int FRecvBufferSize;
  protected int FSendBufferSize;
  protected int FSktType;
  protected int FState;
  protected TElDNSSettings FDNS;
  protected TSBDNSKeyNeededEvent FOnDNSKeyNeeded;
  protected TSBDNSKeyValidateEvent FOnDNSKeyValidate;
  protected TSBDNSResolveEvent FOnDNSResolve;
  protected int FRemotePort;
  protected String FBoundAddress;
  protected int FBoundPort;
  protected int FIncomingSpeedLimit;
  protected int FOutgoingSpeedLimit;
  protected TElClientSocketBinding FLocalBinding;
  protected TElClientSocketBinding FListenBinding;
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
  protected int FWebTunnelAuthentication;
  protected String FWebTunnelPassword;
  protected int FWebTunnelPort;
  protected String FWebTunnelUserId;
  protected TElStringList FWebTunnelRequestHeaders;
  protected TElStringList FWebTunnelResponseHeaders;
  protected String FWebTunnelResponseBody;
  protected int FProxyResult;
  
  // State shared between the socks accept routine and its helpers below.
  private static final class SocksAcceptFrame {
    int[] AuthMethods = new int[0];
    int Err = 0;
    int Timeout = 0;
    
    public TElSocket self = null;
  }
  
  /**
   * Always throws, so callers that pass reportErrorOnFailure never return with a nonzero code.
   */
  public static final void socksAcceptReportError(SocksAcceptFrame parent, int code) {
    throw rethrow(new EElSocketError("Socks negotiation failed", code));
  }
  /**
   * Reads exactly count bytes, or stops at the first error. On failure without reporting, the
   * caller must check errCode[0], because the returned array is still count bytes long and only
   * partly filled.
   */
  public static final byte[] socksAcceptReadNBytesFromSocket(SocksAcceptFrame parent,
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
      // Sized up front so that partial reads can be appended at ptr. For example, with count 5 and
      // reads of 3 then 2, the copies land at offsets 0 and 3.
      result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[count], false, true);
      ptr = 0;
      while (count > 0) {
        if (!parent.self.canReceive(tm)) {
          // This is the code used when canReceive returns false, and it ends the loop.
          errCode[0] = 10060;
        } else {
          tmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(tmpBuf, new byte[count], false, true);
          {
            final TElSocket socket = parent.self;
            final byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            final byte[][] holder1 = holder;
            holder1[0] = tmpBuf;
            // receive reports through one-element arrays that stand in for out-parameters. The
            // values are read back right after the call.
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
        // A zero-byte read with no error would never shrink count, so it is turned into error
        // 10054 to stop the loop.
        if (read == 0) {
          errCode[0] = 10054;
          break;
        }
        ptr += read;
        count -= read;
      }
      if (errCode[0] != 0 && reportErrorOnFailure) {
        // A reportErrorCode of 0 means the raw socket error is reported instead.
        if (reportErrorCode == 0) {
          reportErrorCode = errCode[0];
        }
        socksAcceptReportError(parent, reportErrorCode);
      }
    } finally {
      {
        // releaseArray gets a one-element holder so it can replace the reference, and the local is
        // read back from it.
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
   * Reads one byte at a time up to a zero byte, which is consumed but not stored. For example,
   * "abc" then 0 returns 3 bytes. After 256 bytes without a zero, it sets parent.Err to -1 and
   * returns those 256 bytes with errCode[0] left at 0.
   */
  public static final byte[] socksAcceptReadUntilNullFromSocket(SocksAcceptFrame parent,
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
        // Errors are not reported per byte here. Reporting happens once below, using the caller's
        // settings.
        tmpBuf = socksAcceptReadNBytesFromSocket(parent, 1, errBox, false, 0);
        errCode[0] = errBox[0];
      }
      if ((errCode[0] != 0) || (tmpBuf[0] & 0xff) == 0) {
        break;
      }
      
      result[idx] = (byte)(tmpBuf[0] & 0xff);
      idx++;
      // Checked after storing, so the buffer holds at most 256 bytes and the index never goes past
      // its end.
      if (idx >= 256) {
        parent.Err = -1;
        break;
      }
    } while (true);
    
    // On error the 256-byte buffer is not trimmed. The result is only meaningful when errCode[0]
    // is 0.
    if (errCode[0] != 0) {
      if (reportErrorOnFailure) {
        if (reportErrorCode == 0) {
          reportErrorCode = errCode[0];
        }
        socksAcceptReportError(parent, reportErrorCode);
      }
    } else {
      // Trims to the bytes actually read. idx 0 gives an empty array.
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
   * Sends count bytes starting at offset 0 of buffer and returns 0 or the first error code. A
   * nonzero result with reportErrorOnFailure set throws instead of returning.
   */
  public static final int socksAcceptSendNBytesToSocket(SocksAcceptFrame parent,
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
      if (!parent.self.canSend(tm)) {
        result = 10060;
      } else {
        {
          final TElSocket socket = parent.self;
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
      
      // send may accept fewer bytes than requested, so the offset moves on by sent and the rest is
      // sent on the next pass.
      ptr += sent;
      count -= sent;
    }
    
    if (result != 0 && reportErrorOnFailure) {
      if (reportErrorCode == 0) {
        reportErrorCode = result;
      }
      socksAcceptReportError(parent, reportErrorCode);
    }
    
    return result;
  }
  /**
   * Builds an 8-byte reply that is all zero except byte 1, which is 0x5A on success and 0x5B
   * otherwise.
   */
  public static final void socksAcceptSendV4Status(SocksAcceptFrame parent, boolean success) {
    byte[] msg = new byte[0];
    
    msg = (byte[]) system.fpc_setlength_dynarr_generic(msg, new byte[8], false, true);
    
    SBUtils.fillChar(msg, 0, ((byte)((msg != null ? msg.length : 0) & 0xff)), 0);
    if (!success) {
      msg[1] = 0x5B;
    } else {
      msg[1] = 0x5A;
    }
    
    // A send failure is always raised as an exception with code 96264.
    socksAcceptSendNBytesToSocket(parent, msg, (msg != null ? msg.length : 0), true, 96264);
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
   * Builds a 10-byte reply: byte 0 is 5, byte 1 is the given code, and byte 3 is 1. The remaining
   * 4 + 2 bytes after the 4-byte header stay zero.
   */
  public static final void socksAcceptSendV5Error(SocksAcceptFrame parent, byte b) {
    short code = (short)(b & 0xff);
    byte[] msg = new byte[0];
    
    msg = (byte[]) system.fpc_setlength_dynarr_generic(msg, new byte[10], false, true);
    
    SBUtils.fillChar(msg, 0, ((byte)((msg != null ? msg.length : 0) & 0xff)), 0);
    msg[0] = 5;
    msg[1] = (byte)code;
    msg[3] = 1;
    
    socksAcceptSendNBytesToSocket(parent, msg, (msg != null ? msg.length : 0), true, 96264);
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
   * Appends V after the existing entries. The order is kept and duplicates are not filtered.
   */
  public static final void socksAcceptAddAuthMethod(SocksAcceptFrame parent, int V) {
    int len = 0;
    
    final int[] methods = parent.AuthMethods;
    len = (methods != null ? methods.length : 0);
    parent.AuthMethods = (int[]) system.fpc_setlength_dynarr_generic(parent.AuthMethods, new int[len + 1], false, true);
    parent.AuthMethods[len] = V;
  }
  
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
  /**
   * Goes through setLocalBinding rather than assigning FLocalBinding directly.
   */
  public final void setOutgoingLocalBinding(TElClientSocketBinding value) {
    setLocalBinding(value);
  }
  public int getIncomingSpeedLimit() {
    int result = 0;
    result = FIncomingSpeedLimit;
    return result;
  }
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
  /**
   * Returns a deep copy, so changing the result does not alter the stored handler.
   */
  public TSBDNSKeyNeededEvent getOnDNSKeyNeeded() {
    TSBDNSKeyNeededEvent result = new TSBDNSKeyNeededEvent();
    FOnDNSKeyNeeded.fpcDeepCopy(result);
    return result;
  }
  /**
   * Copies into the existing FOnDNSKeyNeeded object instead of keeping a reference to value.
   */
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
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
