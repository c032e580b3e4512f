package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.OAuth2AuthorizationServer;

/**
 * TElOAuth2Client obtains tokens from the stand-in authorization server (stubs/standin) on
 * 127.0.0.1, the test carrying its requests over HTTP; TElOAuth2RedirectReceiver takes the
 * authorization redirect as a browser would deliver it.
 */
class TElOAuth2ClientTest
{
  static OAuth2AuthorizationServer server;

  @BeforeAll
  static void start() throws Exception
  {
    server = new OAuth2AuthorizationServer("app", "app-secret", "alice", "wonder land");
  }

  @AfterAll
  static void stop()
  {
    server.stop();
  }

  static String url(String path)
  {
    return "http://127.0.0.1:" + server.getPort() + path;
  }

  /** The HTTP exchange for one request: response header lines (status line first) and body. */
  static final class Reply
  {
    final TElStringList header = new TElStringList();
    byte[] body = new byte[0];
  }

  static Reply send(TElOAuth2Request req) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(req.getURL()).openConnection();
    c.setInstanceFollowRedirects(false);
    c.setRequestMethod(req.getMethod() == 2 ? "POST" : "GET");
    for (int i = 0; i < req.getHeader().getCount(); i++)
    {
      String h = req.getHeader().getString(i);
      int p = h.indexOf(':');
      if (!h.substring(0, p).equalsIgnoreCase("Content-Length"))
        c.setRequestProperty(h.substring(0, p), h.substring(p + 1).trim());
    }
    if (req.getMethod() == 2)
    {
      c.setDoOutput(true);
      try (OutputStream os = c.getOutputStream())
      {
        os.write(req.getBody());
      }
    }
    Reply r = new Reply();
    int code = c.getResponseCode();
    r.header.add("HTTP/1.1 " + code + " " + c.getResponseMessage());
    for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet())
      if (e.getKey() != null)
        for (String v : e.getValue())
          r.header.add(e.getKey() + ": " + v);
    InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
    if (in != null)
      r.body = in.readAllBytes();
    return r;
  }

  static TElOAuth2Client client(TSBOAuth2GrantType grant)
  {
    TElOAuth2Client c = new TElOAuth2Client();
    c.setGrantType(grant);
    c.setAuthURL(url("/authorize"));
    c.setTokenURL(url("/token"));
    c.setClientID("app");
    c.setClientSecret("app-secret");
    return c;
  }

  @Test
  void obtainsAndRefreshesATokenWithTheOwnersPassword() throws Exception
  {
    TElOAuth2Client c = client(TSBOAuth2GrantType.oauthResourceOwnerPassword);
    c.setUserName("alice");
    c.setPassword("wonder land");
    c.setScope("mail");
    TElOAuth2Request req = c.start();
    assertEquals(2, req.getMethod());
    assertEquals(url("/token"), req.getURL());
    Reply r = send(req);
    // the client authenticates with HTTP Basic and sends the owner's credentials in the form
    assertTrue(server.getLastTokenRequest().contains("grant_type=password&username=alice&password=wonder%20land&scope=mail"),
      server.getLastTokenRequest());
    assertTrue(server.getLastTokenRequest().contains("Authorization: Basic YXBwOmFwcC1zZWNyZXQ="));
    assertNull(c.process(r.header, r.body));
    assertTrue(c.getComplete());
    assertTrue(c.getAccessToken().startsWith("at-"));
    assertEquals("bearer", c.getTokenType());
    assertEquals(3600, c.getExpiresIn());
    assertEquals("mail", c.getScope());
    String first = c.getAccessToken();
    String refresh = c.getRefreshToken();
    assertTrue(refresh.startsWith("rt-"));

    r = send(c.refresh());
    assertTrue(server.getLastTokenRequest().contains("grant_type=refresh_token&refresh_token=" + refresh));
    assertNull(c.process(r.header, r.body));
    assertNotEquals(first, c.getAccessToken());
    assertNotEquals(refresh, c.getRefreshToken());
  }

  @Test
  void keepsTheRefreshTokenWhenTheRefreshReplyIssuesNone() throws Exception
  {
    // RFC 6749, 6: the server may issue a new refresh token; without one the client keeps its own
    TElOAuth2Client c = client(TSBOAuth2GrantType.oauthResourceOwnerPassword);
    c.setRefreshToken("rt-held");
    c.refresh();
    Reply r = new Reply();
    r.header.add("HTTP/1.1 200 OK");
    r.header.add("Content-Type: application/json");
    r.body = "{\"access_token\":\"at-new\",\"token_type\":\"bearer\"}".getBytes(StandardCharsets.US_ASCII);
    assertNull(c.process(r.header, r.body));
    assertEquals("at-new", c.getAccessToken());
    assertEquals("rt-held", c.getRefreshToken());
  }

  @Test
  void obtainsATokenWithTheClientsCredentialsInTheForm() throws Exception
  {
    TElOAuth2Client c = client(TSBOAuth2GrantType.oauthClientCredentials);
    c.setUseURLParams(true);
    Reply r = send(c.start());
    assertEquals("grant_type=client_credentials&client_id=app&client_secret=app-secret", server.getLastTokenRequest());
    assertNull(c.process(r.header, r.body));
    assertTrue(c.getAccessToken().startsWith("at-"));
  }

  @Test
  void takesTheAuthorizationCodeThroughTheRedirectReceiver() throws Exception
  {
    int port;
    try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      port = free.getLocalPort();
    }
    TElOAuth2RedirectReceiver receiver = new TElOAuth2RedirectReceiver();
    receiver.activate("http://127.0.0.1:" + port + "/cb");
    assertTrue(receiver.getActive());
    TElOAuth2Client c = client(TSBOAuth2GrantType.oauthAuthorizationCode);
    c.setRedirectURL("http://127.0.0.1:" + port + "/cb");
    c.setState("af0ifjsldkj");
    TElOAuth2Request authorize = c.start();
    assertEquals(1, authorize.getMethod());
    assertTrue(authorize.getURL().startsWith(url("/authorize?response_type=code&client_id=app&redirect_uri=")), authorize.getURL());
    // the browser: the sign-in page redirects to the receiver
    Reply redirect = send(authorize);
    String location = SBOAuth2.getHeaderByName(redirect.header, "Location");
    assertTrue(location.startsWith("http://127.0.0.1:" + port + "/cb?code="), location);
    java.lang.Thread browser = new java.lang.Thread(() -> {
      try
      {
        HttpURLConnection b = (HttpURLConnection) new URL(location).openConnection();
        b.getResponseCode();
        b.getInputStream().readAllBytes();
      }
      catch (Exception e)
      {
        // the receiver closes after its page
      }
    });
    browser.start();
    long end = System.currentTimeMillis() + 10000;
    while (!receiver.receive() && System.currentTimeMillis() < end)
      java.lang.Thread.sleep(20);
    browser.join(5000);
    assertTrue(receiver.getDone());
    String code = receiver.getAuthorizationCode();
    assertTrue(location.contains("code=" + code + "&"), code);

    // the client exchanges the code from the request line the receiver took
    TElOAuth2Request exchange = c.process(receiver.getReceivedHeaders(), new byte[0]);
    assertNotNull(exchange);
    Reply r = send(exchange);
    assertTrue(server.getLastTokenRequest().startsWith("grant_type=authorization_code&code=" + code), server.getLastTokenRequest());
    assertNull(c.process(r.header, r.body));
    assertTrue(c.getAccessToken().startsWith("at-"));
    receiver.deactivate();
  }

  @Test
  void raisesTheServersErrorsAndStateMismatches() throws Exception
  {
    TElOAuth2Client c = client(TSBOAuth2GrantType.oauthResourceOwnerPassword);
    c.setUserName("alice");
    c.setPassword("wrong");
    Reply r = send(c.start());
    EElOAuth2ServerError e = assertThrows(EElOAuth2ServerError.class, () -> c.process(r.header, r.body));
    assertTrue(e.getMessage().contains("invalid_grant"), e.getMessage());

    TElOAuth2Client bad = client(TSBOAuth2GrantType.oauthClientCredentials);
    bad.setClientSecret("guess");
    Reply r2 = send(bad.start());
    assertTrue(assertThrows(EElOAuth2ServerError.class, () -> bad.process(r2.header, r2.body)).getMessage().contains("invalid_client"));

    // a redirect whose state is not the one sent
    TElOAuth2Client code = client(TSBOAuth2GrantType.oauthAuthorizationCode);
    code.setRedirectURL("http://127.0.0.1:1/cb");
    code.setState("mine");
    code.start();
    TElStringList forged = new TElStringList();
    forged.add("GET /cb?code=abc&state=theirs HTTP/1.1");
    EElOAuth2Error s = assertThrows(EElOAuth2Error.class, () -> code.process(forged, new byte[0]));
    assertEquals(14594, s.getErrorCode());

    // a redirect that carries the server's error instead of a code
    TElStringList denied = new TElStringList();
    denied.add("GET /cb?error=access_denied&error_description=no&state=mine HTTP/1.1");
    assertThrows(EElOAuth2ServerError.class, () -> code.process(denied, new byte[0]));

    // a reply that is not JSON
    TElStringList html = new TElStringList();
    html.add("HTTP/1.1 200 OK");
    html.add("Content-Type: text/html");
    TElOAuth2Client p = client(TSBOAuth2GrantType.oauthClientCredentials);
    p.start();
    assertEquals(14593, assertThrows(EElOAuth2Error.class, () -> p.process(html, new byte[0])).getErrorCode());
  }
}
