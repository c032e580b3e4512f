package ObnoRix.Base;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import org.freepascal.rtl.system;

/**
 * Wraps a stream Socket or a DatagramSocket, with per-second bandwidth limits and send-buffer
 * auto-tuning. Data calls return 0 on success and -1 on failure.
 */
public class TElSocket extends TSBBaseObject
{
  protected int FMaxBufferSize;
  protected int FMinBufferSize;
  protected boolean FAutoAdjustBuffersSize;
  protected Socket FSocket;
  protected DatagramSocket FDgrSocket;
  protected boolean FUseIPv6;
  protected boolean FUsingIPv6;
  protected double FBuffersAdjustStep;
  protected int FTotalSentTime;
  protected int FLastSentTime;
  protected int FTotalSentSize;
  protected int FLastSendSpeed;
  protected int FAutoRecvBufferSize;
  protected int FAutoSendBufferSize;
  protected int FSktType;
  protected int FState;
  protected TElDNSSettings FDNS;
  protected String FRemoteAddress;
  protected int FRemotePort;
  protected String FBoundAddress;
  protected int FBoundPort;
  protected int FIncomingSpeedLimit;
  protected int FOutgoingSpeedLimit;
  protected int FBandwidthPolicy;
  /**
   * These track the current one-second window for bandwidth policy 1: the tick when it started and
   * the bytes counted in it.
   */
  protected int FblLastSentTime;
  protected int FblLastRecvTime;
  protected int FblLastSentSize;
  protected int FblLastRecvSize;
  protected TElClientSocketBinding FLocalBinding;
  public int LastNetError;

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
            // With bandwidth policy 1, once 1000 ticks have passed since the window start, the
            // count resets and up to the full limit may go out. Otherwise only the limit minus
            // bytes already counted may go out. With no quota left the loop sleeps 100 ms and
            // retries, so this call can block for up to about a second. Example: limit 1000, 700
            // already sent in this window, DataLen 500, so ToSend is 300.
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
        // Tuning waits until more than 1000 ticks of send time have accumulated, so one write
        // alone does not set the speed.
        if ((FAutoAdjustBuffersSize) && (FTotalSentTime > 1000))
        {
          // Speed is in bytes per tick: 500000 bytes over 2000 ticks gives 250.
          Speed = FTotalSentSize / FTotalSentTime;
          if (FLastSendSpeed > 0)
          {
            // A drop in speed, or a send buffer at or below the minimum, grows the buffer;
            // otherwise it shrinks. The step is round(FBuffersAdjustStep × current size), passed
            // through clp2. For example, 0.25 × 8192 gives 2048.
            if (FLastSendSpeed > Speed || FMinBufferSize >= FAutoSendBufferSize)
            {
              if (FMaxBufferSize > FAutoRecvBufferSize)
              {
                setSocketSendBufferSize((FAutoSendBufferSize + SBSocket.clp2((int)(system.fpc_round_real(FBuffersAdjustStep * FAutoSendBufferSize)))));
                // Clearing the totals starts a fresh sample after each resize.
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
          // The first tuned send seeds the timer, so the next Diff is measured from here.
          if (FLastSentTime == 0)
            FLastSentTime = (int)(SBUtils.getTickCount());
        }
        try
        {
          // Only ToSend bytes are copied, so a throttled call sends part of the data and Sent
          // tells the caller how much went out. The channel write may also accept fewer bytes.
          Buf = ByteBuffer.allocate(ToSend);
          Buf.put(SBUtils.byteArrayToJByteArray(Data, Start, ToSend));
          Buf.position(0);
          // Any failure here, including a socket that has no channel, becomes -1 instead of an
          // exception.
          result = FSocket.getChannel().write(Buf);
        }
        catch (Throwable e)
        {
          result = -1;
        }
        // Returns 0 with the byte count in Sent on success, or -1 with Sent set to 0 on failure.
        if (result != -1)
        {
          Sent[0] = result;
          // Counts against the current limiting window whether or not a limit is set.
          FblLastSentSize += Sent[0];
          result = 0;
        }
        else
        {
          Sent[0] = 0;
          result = -1;
        }
        // Only successful sends feed the timing totals.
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
      // In state 4 this delegates to receive and reports the stored remote endpoint, not a
      // per-packet one.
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
        // The port travels in a short, so ports above 32767 read as negative unless masked with
        // 0xffff.
        RemotePort[0] = (short)(FRemotePort & 0xffff);
      }
      else
        if (getState() == 3)
        {
          try
          {
            // DatagramPacket cuts a longer datagram to DataLen. Only Received bytes are copied
            // into Data[0], which must hold at least that many.
            Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[DataLen], false, true);
            Packet = new DatagramPacket(Tmp, DataLen);
            FDgrSocket.receive(Packet);
            Received[0] = Packet.getLength();
            RemotePort[0] = (short)(Packet.getPort() & 0xffff);
            if (Packet.getAddress() != null)
              RemoteAddress[0] = Packet.getAddress().toString();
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
      // In state 4 the target address and port are ignored and the data goes through send.
      if (getState() == 4)
      {
        int[]tmp_2 = new int[1];
        tmp_2[0] = Sent[0];
        result = send(Data, Start, Len, tmp_2);
        Sent[0] = tmp_2[0];
      }
      else
      {
        // With a local interface configured, the socket is bound first. FRemoteAddress is restored
        // afterwards because bind may overwrite it. A bind failure returns LastNetError.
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
        // In state 0 the socket is created here, using IPv6 only when FUseIPv6 is set and the
        // resolved address is IPv6.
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
          // Once created, the socket's address family is fixed, so a target of the other family is
          // rejected.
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
          // In state 2, the local port and address the system assigned for this send are recorded.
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
   * The port is masked back to 0..65535 before it is stored in the holder.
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

  public final int connect(int Timeout)
  {
    int result;
    String NextHeader;
    result = 0;
    NextHeader = "";
    int nhl;
    nhl = 0;
    FProxyResult = 0;
    // SOCKS takes precedence over web tunneling. FProxyResult is cleared before each attempt.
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
        // A failed tunnel request that returned a further header is retried once with it. The
        // second result is returned as is.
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
      // While buffered bytes remain, the socket counts as readable without polling.
      if (FBufStart >= FBufLen)
      {
        // A non-zero socket type skips the state check.
        if (getState() == 4 || FSktType != 0)
        {
          if (FIncomingSpeedLimit > 0)
          {
            ANow = SBUtils.getTickCount();
            // unsigned comparison: still inside the current one-second limiting window
            if (FBandwidthPolicy == 1 && WaitTime == 0 && (SBUtils.tickDiff(FblLastRecvTime, (int)(ANow)) ^ Integer.MIN_VALUE) < (1000 ^ Integer.MIN_VALUE))
            {
              // With policy 1 and WaitTime 0, a quota already used up in the current window
              // reports false without polling.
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
            // A channel must be non-blocking to register with a selector. Its original mode is
            // restored in the finally block.
            SC.configureBlocking(false);
            // 1 is OP_READ.
            SelKey = SC.register(Sel, 1);
            try
            {
              // select(0) blocks without limit and negative timeouts are rejected, so 0 and -1
              // both become a 1 ms poll.
              if (WaitTime == 0 || WaitTime == -1)
                WaitTime = 1;
              if (Sel.select(WaitTime) > 0 && SelKey.isReadable())
                result = true;
              else
                result = false;
            }
            finally
            {
              // The key is cancelled before the blocking mode is restored, because a channel that
              // still has a valid key cannot be switched back to blocking.
              SelKey.cancel();
              SC.configureBlocking(Blocking);
              Sel.close();
            }
          }
          catch (java.lang.Exception e_13)
          {
            // When the handler does not rethrow, failure reports not readable.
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
            // This is the same quota rule as in canReceive, applied to the outgoing counters.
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
          // 4 is OP_WRITE.
          SelKey = SC.register(Sel, 4);
          try
          {
            // Zero becomes 1 ms because select(0) would block without limit.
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
          // When the handler does not rethrow, failure reports true, so the caller goes on to send
          // and gets that call's own result.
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
   * FBufStart to FBufLen marks received bytes held in the internal buffer.
   */
  protected int FBufStart;
  protected int FBufLen;
  protected boolean FUseSocks;
  protected boolean FUseWebTunneling;
  protected int FProxyResult;
}
