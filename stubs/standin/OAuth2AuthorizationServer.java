package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN, not project code: a minimal OAuth 2.0 authorization server (RFC 6749) on the loopback
 * interface, standing in for the sign-in service that TElOAuth2Client talks to. It knows one
 * client and one resource owner and serves:
 * <ul>
 * <li>GET /authorize: response_type=code redirects (302) to redirect_uri with code and state,
 * response_type=token with the token in the fragment; an unknown client is redirected with
 * error=unauthorized_client;</li>
 * <li>POST /token (form body, client by HTTP Basic or client_id/client_secret in the body):
 * grant_type password, client_credentials, authorization_code and refresh_token, answering
 * JSON with access_token, token_type, expires_in and refresh_token (and the request's scope and
 * state when it has them), or a 400/401 JSON error.</li>
 * </ul>
 */
public final class OAuth2AuthorizationServer
{
  private final HttpServer server;
  private final String clientId;
  private final String clientSecret;
  private final String userName;
  private final String password;
  private final Map<String, String> codes = new HashMap<>();
  private final Map<String, String> refreshTokens = new HashMap<>();
  private volatile String lastTokenRequest = "";

  public OAuth2AuthorizationServer(String clientId, String clientSecret, String userName, String password) throws IOException
  {
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.userName = userName;
    this.password = password;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/authorize", this::authorize);
    server.createContext("/token", this::token);
    server.start();
  }

  public int getPort()
  {
    return server.getAddress().getPort();
  }

  /** The form body and Authorization header of the last token request, for checking. */
  public String getLastTokenRequest()
  {
    return lastTokenRequest;
  }

  public void stop()
  {
    server.stop(0);
  }

  private static Map<String, String> params(String s)
  {
    Map<String, String> m = new HashMap<>();
    if (s == null || s.isEmpty())
      return m;
    for (String p : s.split("&"))
    {
      int i = p.indexOf('=');
      String k = URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8);
      String v = i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8);
      m.putIfAbsent(k, v);
    }
    return m;
  }

  private static String enc(String s)
  {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  private void authorize(HttpExchange ex) throws IOException
  {
    Map<String, String> q = params(ex.getRequestURI().getRawQuery());
    String redirect = q.getOrDefault("redirect_uri", "");
    String state = q.containsKey("state") ? "&state=" + enc(q.get("state")) : "";
    String location;
    if (!clientId.equals(q.get("client_id")))
      location = redirect + "?error=unauthorized_client&error_description=" + enc("unknown client") + state;
    else if ("code".equals(q.get("response_type")))
    {
      String code = UUID.randomUUID().toString();
      synchronized (codes)
      {
        codes.put(code, redirect);
      }
      location = redirect + "?code=" + enc(code) + state;
    }
    else if ("token".equals(q.get("response_type")))
      location = redirect + "#access_token=" + enc(newToken()) + "&token_type=bearer&expires_in=3600" + state;
    else
      location = redirect + "?error=unsupported_response_type" + state;
    ex.getResponseHeaders().add("Location", location);
    ex.sendResponseHeaders(302, -1);
    ex.close();
  }

  private static String newToken()
  {
    return "at-" + UUID.randomUUID();
  }

  private void json(HttpExchange ex, int status, String body) throws IOException
  {
    byte[] b = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
    ex.getResponseHeaders().add("Cache-Control", "no-store");
    ex.sendResponseHeaders(status, b.length);
    try (OutputStream os = ex.getResponseBody())
    {
      os.write(b);
    }
  }

  private void error(HttpExchange ex, int status, String error, String description) throws IOException
  {
    json(ex, status, "{\"error\":\"" + error + "\",\"error_description\":\"" + description + "\"}");
  }

  private void token(HttpExchange ex) throws IOException
  {
    if (!"POST".equals(ex.getRequestMethod()))
    {
      error(ex, 405, "invalid_request", "POST required");
      return;
    }
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    lastTokenRequest = body + (auth == null ? "" : "\nAuthorization: " + auth);
    Map<String, String> f = params(body);
    String id = f.get("client_id");
    String secret = f.getOrDefault("client_secret", "");
    if (auth != null && auth.startsWith("Basic "))
    {
      String cred = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
      int i = cred.indexOf(':');
      id = i < 0 ? cred : cred.substring(0, i);
      secret = i < 0 ? "" : cred.substring(i + 1);
    }
    if (!clientId.equals(id) || !clientSecret.equals(secret))
    {
      error(ex, 401, "invalid_client", "client authentication failed");
      return;
    }
    String grant = f.getOrDefault("grant_type", "");
    switch (grant)
    {
      case "password":
        if (!userName.equals(f.get("username")) || !password.equals(f.get("password")))
        {
          error(ex, 400, "invalid_grant", "bad resource owner credentials");
          return;
        }
        break;
      case "client_credentials":
        break;
      case "authorization_code":
      {
        String redirect;
        synchronized (codes)
        {
          redirect = codes.remove(f.getOrDefault("code", ""));
        }
        if (redirect == null || !redirect.equals(f.getOrDefault("redirect_uri", "")))
        {
          error(ex, 400, "invalid_grant", "unknown code");
          return;
        }
        break;
      }
      case "refresh_token":
      {
        String owner;
        synchronized (refreshTokens)
        {
          owner = refreshTokens.remove(f.getOrDefault("refresh_token", ""));
        }
        if (owner == null)
        {
          error(ex, 400, "invalid_grant", "unknown refresh token");
          return;
        }
        break;
      }
      default:
        error(ex, 400, "unsupported_grant_type", "grant type not supported");
        return;
    }
    String refresh = "rt-" + UUID.randomUUID();
    synchronized (refreshTokens)
    {
      refreshTokens.put(refresh, id);
    }
    String scope = f.containsKey("scope") ? ",\"scope\":\"" + f.get("scope") + "\"" : "";
    // a state sent with the request is echoed, as TElOAuth2Client checks it in the reply
    if (f.containsKey("state"))
      scope += ",\"state\":\"" + f.get("state") + "\"";
    json(ex, 200, "{\"access_token\":\"" + newToken() + "\",\"token_type\":\"bearer\",\"expires_in\":3600,\"refresh_token\":\""
      + refresh + "\"" + scope + "}");
  }
}
