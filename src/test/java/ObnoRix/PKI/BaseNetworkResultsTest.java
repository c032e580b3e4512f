package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.NetworkLoopbackServers;
import ObnoRix.Base.TElDNSHostInfoRecord;
import ObnoRix.Base.TElDNSMailExchangeRecord;
import ObnoRix.Base.TElDNSResolverTest;
import ObnoRix.Base.TElDNSResourceRecordSet;
import ObnoRix.Base.TElDNSTextStringsRecord;
import ObnoRix.Base.TElOAuth2Client;
import ObnoRix.Base.TElOAuth2Request;
import ObnoRix.Base.TSBDNSResourceType;
import ObnoRix.Base.TSBOAuth2GrantType;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.jupiter.api.Test;

/** What ObnoRix.Base's network classes return, read from another package as the library's callers read it. */
class BaseNetworkResultsTest
{
  @Test
  void readsMailExchangeTextAndHostInfoAnswers() throws Exception
  {
    try (NetworkLoopbackServers.Server named = NetworkLoopbackServers.startNamed("example.test", TElDNSResolverTest.ZONE, false, null))
    {
      TElDNSResourceRecordSet mx = new TElDNSResourceRecordSet();
      TElDNSResourceRecordSet txt = new TElDNSResourceRecordSet();
      TElDNSResourceRecordSet hinfo = new TElDNSResourceRecordSet();
      assertEquals(0, TElDNSResolverTest.resolver(named.port, false).lookup("example.test", TSBDNSResourceType.dnsMailExchange, mx, new byte[1]));
      assertEquals(0, TElDNSResolverTest.resolver(named.port, false).lookup("example.test", TSBDNSResourceType.dnsTextStrings, txt, new byte[1]));
      assertEquals(0, TElDNSResolverTest.resolver(named.port, false).lookup("host.example.test", TSBDNSResourceType.dnsHostInfo, hinfo, new byte[1]));
      // the zone's "MX 10 mail.example.test.", "TXT "hello world" "second"" and "HINFO "PDP-11" "UNIX""
      assertEquals(10, ((TElDNSMailExchangeRecord) mx.getItem(0)).getPreference());
      assertEquals("mail.example.test", ((TElDNSMailExchangeRecord) mx.getItem(0)).getExchange());
      assertEquals("hello world\r\nsecond\r\n", ((TElDNSTextStringsRecord) txt.getItem(0)).getStrings().getText());
      assertEquals("PDP-11", ((TElDNSHostInfoRecord) hinfo.getItem(0)).getCPU());
      assertEquals("UNIX", ((TElDNSHostInfoRecord) hinfo.getItem(0)).getOS());
    }
  }

  @Test
  void readsTheOAuth2RequestToSend()
  {
    TElOAuth2Client c = new TElOAuth2Client();
    c.setGrantType(TSBOAuth2GrantType.oauthResourceOwnerPassword);
    c.setTokenURL("https://auth.example.test/token");
    c.setClientID("app");
    c.setClientSecret("app-secret");
    c.setUserName("alice");
    c.setPassword("wonder land");
    TElOAuth2Request req = c.start();
    // RFC 6749, 4.3.2: a POST to the token endpoint, the client in HTTP Basic, the owner's credentials in the form
    assertEquals(2, req.getMethod());
    assertEquals("https://auth.example.test/token", req.getURL());
    assertTrue(req.getHeader().indexOf("Authorization: Basic "
      + Base64.getEncoder().encodeToString("app:app-secret".getBytes(StandardCharsets.US_ASCII))) >= 0, req.getHeader().getText());
    assertEquals("grant_type=password&username=alice&password=wonder%20land", new String(req.getBody(), StandardCharsets.US_ASCII));
  }
}
