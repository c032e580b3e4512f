package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.jupiter.api.Test;

/**
 * TElSocket through SOCKS 4/5 (Debian's dante-server, and TElSocket's own SOCKS server side for
 * user name/password authentication) and HTTP CONNECT (Debian's tinyproxy, Basic authentication)
 * proxies, all on 127.0.0.1.
 */
class TElSocketProxyTest
{
  static TElSocket target(int port)
  {
    TElSocket s = new TElSocket();
    s.setAddress("127.0.0.1");
    s.setPort(port);
    return s;
  }

  @Test
  void connectsThroughDanteWithSocks5AndSocks4() throws Exception
  {
    try (NetworkLoopbackServers.Server dante = NetworkLoopbackServers.startDante())
    {
      for (int version : new int[] { SBSocket.elSocks5, SBSocket.elSocks4 })
      {
        try (ServerSocket srv = TElSocketTest.echoServer())
        {
          TElSocket s = target(srv.getLocalPort());
          s.setUseSocks(true);
          s.setSocksServer("127.0.0.1");
          s.setSocksPort(dante.port);
          s.setSocksVersion(version);
          s.setSocksAuthentication(SBSocket.saNoAuthentication);
          assertEquals(0, s.connect(5000), "SOCKS version code " + version);
          assertEquals("THROUGH SOCKS", TElSocketTest.sendAndReceive(s, "through socks", 13));
          s.close(true);
        }
      }
    }
  }

  /** A SOCKS server made of TElSocket.socksAccept that wants user "bob" with password "secret". */
  static java.lang.Thread socksServer(TElSocket listener, AtomicReference<String> seen)
  {
    java.lang.Thread t = new java.lang.Thread(() -> {
      if (listener.accept(5000) != 0)
        return;
      TSBSocksAuthPasswordEvent onPassword = new TSBSocksAuthPasswordEvent(
        (sender, user, password, accept) -> TSBBoolean.assign("bob".equals(user) && "secret".equals(password)).fpcDeepCopy(accept));
      TSBSocksConnectEvent onConnect = new TSBSocksConnectEvent((sender, host, port, allow) -> {
        seen.set(host + ":" + port);
        TSBBoolean.assign(true).fpcDeepCopy(allow);
      });
      try
      {
        listener.socksAccept(5000, new TSBSocksAuthMethodChooseEvent(), onPassword, onConnect, true, false);
        // the handshake is done: answer as the destination would
        byte[] hello = "granted".getBytes(StandardCharsets.US_ASCII);
        listener.send(hello, 0, hello.length, new int[1]);
      }
      catch (Throwable e)
      {
        seen.set("refused: " + e.getMessage());
      }
    });
    t.setDaemon(true);
    t.start();
    return t;
  }

  @Test
  void authenticatesWithSocks5UserNameAndPassword() throws Exception
  {
    for (String password : new String[] { "secret", "wrong" })
    {
      TElSocket listener = new TElSocket();
      listener.setListenAddress("127.0.0.1");
      assertEquals(0, listener.bind());
      assertEquals(0, listener.listen());
      AtomicReference<String> seen = new AtomicReference<>();
      java.lang.Thread server = socksServer(listener, seen);

      TElSocket s = target(4321);
      s.setUseSocks(true);
      s.setSocksServer("127.0.0.1");
      s.setSocksPort(listener.getNativeServerSocket().getLocalPort());
      s.setSocksVersion(SBSocket.elSocks5);
      s.setSocksAuthentication(SBSocket.saUsercode);
      s.setSocksUserCode("bob");
      s.setSocksPassword(password);
      int r = s.connect(5000);
      server.join(10000);
      if (password.equals("secret"))
      {
        assertEquals(0, r);
        assertEquals("127.0.0.1:4321", seen.get());
        assertEquals("granted", TElSocketTest.sendAndReceive(s, "", 7));
        s.close(true);
      }
      else
      {
        // the server answers the sub-negotiation with a failure status and the client gives up
        assertEquals(0x17808, r);
        assertNotEquals(SBSocket.issConnected, s.getState());
        assertTrue(seen.get().startsWith("refused"));
      }
      listener.close(true);
    }
  }

  @Test
  void tunnelsThroughTinyproxyWithAndWithoutBasicAuthentication() throws Exception
  {
    for (String user : new String[] { null, "alice" })
    {
      try (NetworkLoopbackServers.Server proxy = NetworkLoopbackServers.startTinyproxy(user, "wonderland");
        ServerSocket srv = TElSocketTest.echoServer())
      {
        TElSocket s = target(srv.getLocalPort());
        s.setUseWebTunneling(true);
        s.setWebTunnelAddress("127.0.0.1");
        s.setWebTunnelPort(proxy.port);
        if (user != null)
        {
          s.setWebTunnelAuthentication(SBSocket.wtaBasic);
          s.setWebTunnelUserId(user);
          s.setWebTunnelPassword("wonderland");
        }
        assertEquals(0, s.connect(5000), "user " + user);
        assertEquals(200, s.getProxyResult());
        assertEquals("TUNNELLED", TElSocketTest.sendAndReceive(s, "tunnelled", 9));
        s.close(true);
      }
    }
  }

  @Test
  void reportsTheProxysRefusal() throws Exception
  {
    try (NetworkLoopbackServers.Server proxy = NetworkLoopbackServers.startTinyproxy("alice", "wonderland"))
    {
      // no credentials: 407; wrong password: tinyproxy answers 401
      String[][] cases = { { null, "407" }, { "guess", "401" } };
      for (String[] c : cases)
      {
        TElSocket s = target(9);
        s.setUseWebTunneling(true);
        s.setWebTunnelAddress("127.0.0.1");
        s.setWebTunnelPort(proxy.port);
        if (c[0] != null)
        {
          s.setWebTunnelAuthentication(SBSocket.wtaBasic);
          s.setWebTunnelUserId("alice");
          s.setWebTunnelPassword(c[0]);
        }
        assertNotEquals(0, s.connect(5000));
        assertEquals(Integer.parseInt(c[1]), s.getProxyResult());
        assertNotEquals(SBSocket.issConnected, s.getState());
      }
    }
  }

  @Test
  void keepsTheHeaderLinesOfTheTunnelReply() throws Exception
  {
    try (NetworkLoopbackServers.Server proxy = NetworkLoopbackServers.startTinyproxy(null, "wonderland");
      ServerSocket srv = TElSocketTest.echoServer())
    {
      TElSocket s = target(srv.getLocalPort());
      s.setUseWebTunneling(true);
      s.setWebTunnelAddress("127.0.0.1");
      s.setWebTunnelPort(proxy.port);
      assertEquals(0, s.connect(5000));
      TElStringList headers = s.getWebTunnelResponseHeaders();
      assertTrue(headers.getCount() > 0);
      for (int i = 0; i < headers.getCount(); i++)
        assertTrue(headers.getString(i).matches("[A-Za-z0-9-]+: .*"), headers.getString(i));
      s.close(true);
    }
  }

  @Test
  void aSilentProxyTimesOutInMilliseconds() throws Exception
  {
    try (ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()))
    {
      TElSocket s = target(9);
      s.setUseWebTunneling(true);
      s.setWebTunnelAddress("127.0.0.1");
      s.setWebTunnelPort(silent.getLocalPort());
      assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> assertNotEquals(0, s.connect(500)));
    }
  }
}
