package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** TCP and UDP through TElSocket against peers on 127.0.0.1. */
class TElSocketTest
{
  /** A one-connection server that echoes back what it reads, upper-cased. */
  static ServerSocket echoServer() throws Exception
  {
    ServerSocket srv = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    java.lang.Thread t = new java.lang.Thread(() -> {
      try (Socket c = srv.accept())
      {
        InputStream in = c.getInputStream();
        OutputStream out = c.getOutputStream();
        byte[] b = new byte[256];
        int n;
        while ((n = in.read(b)) > 0)
          out.write(new String(b, 0, n, StandardCharsets.US_ASCII).toUpperCase().getBytes(StandardCharsets.US_ASCII));
      }
      catch (Exception e)
      {
        // peer gone
      }
    });
    t.setDaemon(true);
    t.start();
    return srv;
  }

  static String sendAndReceive(TElSocket s, String text, int expected)
  {
    byte[] data = text.getBytes(StandardCharsets.US_ASCII);
    int[] sent = new int[1];
    assertEquals(0, s.send(data, 0, data.length, sent));
    assertEquals(data.length, sent[0]);
    StringBuilder got = new StringBuilder();
    while (got.length() < expected && s.canReceive(5000))
    {
      byte[][] buf = new byte[][] { new byte[256] };
      int[] received = new int[1];
      assertEquals(0, s.receive(buf, 256, received));
      if (received[0] == 0)
        break;
      got.append(new String(buf[0], 0, received[0], StandardCharsets.US_ASCII));
    }
    return got.toString();
  }

  @Test
  void connectsSendsAndReceives() throws Exception
  {
    try (ServerSocket srv = echoServer())
    {
      TElSocket s = new TElSocket();
      s.setAddress("127.0.0.1");
      s.setPort(srv.getLocalPort());
      assertEquals(0, s.connect(5000));
      assertEquals(SBSocket.issConnected, s.getState());
      assertEquals("HELLO SOCKET", sendAndReceive(s, "hello socket", 12));
      s.close(true);
      assertEquals(SBSocket.issNotASocket, s.getState());
    }
  }

  @Test
  void listensAndAcceptsOnTheListenBinding() throws Exception
  {
    TElSocket server = new TElSocket();
    server.setListenAddress("127.0.0.1");
    server.setListenPort(0);
    assertEquals(0, server.bind());
    assertEquals(0, server.listen());
    int port = server.getNativeServerSocket().getLocalPort();
    // nobody connects yet: accept times out and the socket keeps listening
    assertEquals(-1, server.accept(100));
    assertEquals(SBSocket.issListening, server.getState());
    try (Socket client = new Socket(InetAddress.getLoopbackAddress(), port))
    {
      assertEquals(0, server.accept(5000));
      assertEquals(SBSocket.issConnected, server.getState());
      client.getOutputStream().write("knock".getBytes(StandardCharsets.US_ASCII));
      assertTrue(server.canReceive(5000));
      byte[][] buf = new byte[][] { new byte[16] };
      int[] received = new int[1];
      assertEquals(0, server.receive(buf, 16, received));
      assertEquals("knock", new String(buf[0], 0, received[0], StandardCharsets.US_ASCII));
    }
    server.close(true);
  }

  @Test
  void timeOutsAndRefusalsAreReported() throws Exception
  {
    // a peer that accepts and stays silent: nothing to receive within the wait
    try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      TElSocket s = new TElSocket();
      s.setAddress("127.0.0.1");
      s.setPort(silent.getLocalPort());
      assertEquals(0, s.connect(5000));
      long t0 = System.currentTimeMillis();
      assertFalse(s.canReceive(300));
      assertTrue(System.currentTimeMillis() - t0 >= 250);
      // the address cannot change while connected
      EElSocketError e = assertThrows(EElSocketError.class, () -> s.setPort(1));
      assertEquals(0x17802, e.getErrorCode());
      s.close(true);
    }
    // a port nobody listens on refuses the connection
    int closed;
    try (ServerSocket tmp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      closed = tmp.getLocalPort();
    }
    TElSocket refused = new TElSocket();
    refused.setAddress("127.0.0.1");
    refused.setPort(closed);
    assertThrows(java.net.ConnectException.class, () -> refused.connect(2000));
    assertNotEquals(SBSocket.issConnected, refused.getState());
  }

  @Test
  void sendsAndReceivesDatagrams() throws Exception
  {
    try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
    {
      TElSocket s = new TElSocket();
      s.setSocketType(SBSocket.istDatagram);
      s.setListenAddress("127.0.0.1");
      assertEquals(0, s.bind());
      byte[] data = "ping".getBytes(StandardCharsets.US_ASCII);
      int[] sent = new int[1];
      assertEquals(0, s.sendTo(data, 0, data.length, sent, "127.0.0.1", (short) peer.getLocalPort()));
      DatagramPacket p = new DatagramPacket(new byte[16], 16);
      peer.setSoTimeout(5000);
      peer.receive(p);
      assertEquals("ping", new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII));
      peer.send(new DatagramPacket("pong".getBytes(StandardCharsets.US_ASCII), 4, p.getSocketAddress()));
      assertTrue(s.canReceive(5000));
      byte[][] buf = new byte[][] { new byte[16] };
      int[] received = new int[1];
      String[] from = new String[1];
      short[] fromPort = new short[1];
      assertEquals(0, s.receiveFrom(buf, 16, received, from, fromPort));
      assertEquals("pong", new String(buf[0], 0, received[0], StandardCharsets.US_ASCII));
      assertEquals(peer.getLocalPort(), fromPort[0] & 0xFFFF);
      // the reported sender is an address that a reply can be sent to
      assertEquals(0, s.sendTo(data, 0, data.length, sent, from[0], fromPort[0]));
      peer.receive(p);
      assertEquals("ping", new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII));
      s.close(true);
    }
  }

  @Test
  void receivesNoMoreThanTheIncomingSpeedLimit() throws Exception
  {
    try (ServerSocket srv = echoServer())
    {
      TElSocket s = new TElSocket();
      s.setAddress("127.0.0.1");
      s.setPort(srv.getLocalPort());
      s.setIncomingSpeedLimit(4);
      assertEquals(0, s.connect(5000));
      byte[] data = "speed limit".getBytes(StandardCharsets.US_ASCII);
      assertEquals(0, s.send(data, 0, data.length, new int[1]));
      assertTrue(s.canReceive(5000));
      java.lang.Thread.sleep(200);
      byte[][] buf = new byte[][] { new byte[256] };
      int[] received = new int[1];
      assertEquals(0, s.receive(buf, 256, received));
      assertEquals("SPEE", new String(buf[0], 0, received[0], StandardCharsets.US_ASCII));
      s.close(true);
    }
  }
}
