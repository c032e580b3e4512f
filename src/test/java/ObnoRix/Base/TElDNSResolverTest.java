package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Name resolution with TElDNSResolver and TElDNSClient against Debian's BIND (named) serving a
 * test zone on 127.0.0.1, and against broken servers (silent, garbage answers).
 */
public class TElDNSResolverTest
{
  public static final String ZONE = "$TTL 3600\n"
    + "@         IN SOA   ns1.example.test. hostmaster.example.test. ( 7 3600 900 604800 300 )\n"
    + "          IN NS    ns1.example.test.\n"
    + "          IN MX    10 mail.example.test.\n"
    + "          IN TXT   \"hello world\" \"second\"\n"
    + "ns1       IN A     127.0.0.1\n"
    + "www       IN A     192.0.2.10\n"
    + "www       IN AAAA  2001:db8::10\n"
    + "mail      IN A     192.0.2.25\n"
    + "alias     IN CNAME www.example.test.\n"
    + "_sip._tcp IN SRV   10 20 5060 sip.example.test.\n"
    + "sip       IN A     192.0.2.50\n"
    + "host      IN HINFO \"PDP-11\" \"UNIX\"\n";

  static final String REVERSE = "$TTL 3600\n"
    + "@  IN SOA ns1.example.test. hostmaster.example.test. ( 1 3600 900 604800 300 )\n"
    + "   IN NS  ns1.example.test.\n"
    + "10 IN PTR www.example.test.\n";

  static NetworkLoopbackServers.Server named;

  /** The port of named serving the zones, started on first use (the tests without it run without BIND). */
  static int namedPort() throws Exception
  {
    if (named == null)
      named = NetworkLoopbackServers.startNamed("example.test", ZONE, false, null, "2.0.192.in-addr.arpa", REVERSE);
    return named.port;
  }

  @AfterAll
  static void stopServer()
  {
    if (named != null)
      named.close();
  }

  public static TElDNSResolver resolver(int port, boolean security)
  {
    TElDNSResolver r = new TElDNSResolver();
    r.getServers().add("127.0.0.1");
    r.setPort((short) port);
    r.setUseSecurity(security);
    r.setQueryTimeout((short) 2000);
    r.setTotalTimeout((short) 5000);
    return r;
  }

  static TElDNSResourceRecordSet lookup(String name, TSBDNSResourceType type, int expected) throws Exception
  {
    TElDNSResourceRecordSet found = new TElDNSResourceRecordSet();
    byte[] status = new byte[1];
    assertEquals(expected, resolver(namedPort(), false).lookup(name, type, found, status), name + " " + type);
    return found;
  }

  @Test
  void resolvesEachRecordType() throws Exception
  {
    assertEquals("192.0.2.10", ((TElDNSIPv4AddressRecord) lookup("www.example.test", TSBDNSResourceType.dnsIPv4Address, 0).getItem(0)).getAddress());
    assertEquals("2001:0db8:0000:0000:0000:0000:0000:0010",
      ((TElDNSIPv6AddressRecord) lookup("www.example.test", TSBDNSResourceType.dnsIPv6Address, 0).getItem(0)).getAddress().toLowerCase());

    assertEquals("ns1.example.test", ((TElDNSNameServerRecord) lookup("example.test", TSBDNSResourceType.dnsNameServer, 0).getItem(0)).getHostName());

    TElDNSStartOfAuthorityRecord soa = (TElDNSStartOfAuthorityRecord) lookup("example.test", TSBDNSResourceType.dnsStartOfAuthority, 0).getItem(0);
    assertEquals("ns1.example.test", soa.getServer());
    assertEquals("hostmaster.example.test", soa.getPerson());
    assertEquals(7, soa.getSerial());
    assertEquals(300, soa.getMinimumTTL());

    TElDNSServiceLocationRecord srv = (TElDNSServiceLocationRecord) lookup("_sip._tcp.example.test", TSBDNSResourceType.dnsServiceLocation, 0).getItem(0);
    assertEquals("sip", srv.getService());
    assertEquals("tcp", srv.getProtocol());
    assertEquals(10, srv.getPriority());
    assertEquals(20, srv.getWeight());
    assertEquals(5060, srv.getPort() & 0xFFFF);
    assertEquals("sip.example.test", srv.getTarget());

    // reverse names are asked as they are; an address given instead is turned into one
    assertEquals("www.example.test",
      ((TElDNSDomainNamePointerRecord) lookup("10.2.0.192.in-addr.arpa", TSBDNSResourceType.dnsDomainNamePointer, 0).getItem(0)).getDomain());
    assertEquals("www.example.test",
      ((TElDNSDomainNamePointerRecord) lookup("192.0.2.10", TSBDNSResourceType.dnsDomainNamePointer, 0).getItem(0)).getDomain());

    assertEquals("www.example.test", ((TElDNSCanonicalNameRecord) lookup("alias.example.test", TSBDNSResourceType.dnsCanonicalName, 0).getItem(0)).getDomain());
    // a query for all types gets every record of the name
    TElDNSResourceRecordSet all = lookup("www.example.test", TSBDNSResourceType.dnsAll, 0);
    assertEquals(2, all.getCount());
    assertTrue(all.findAny(TSBDNSResourceType.dnsIPv4Address, 0) >= 0 && all.findAny(TSBDNSResourceType.dnsIPv6Address, 0) >= 0);
    // an address query follows the canonical name to the target's records
    TElDNSResourceRecordSet viaAlias = lookup("alias.example.test", TSBDNSResourceType.dnsIPv4Address, 0);
    assertEquals("www.example.test", viaAlias.getItem(0).getName());
    assertEquals("192.0.2.10", ((TElDNSIPv4AddressRecord) viaAlias.getItem(0)).getAddress());
  }

  @Test
  void tellsMissingNamesFromMissingData() throws Exception
  {
    assertEquals(0, lookup("nothere.example.test", TSBDNSResourceType.dnsIPv4Address, 42752).getCount());
    assertEquals(0, lookup("www.example.test", TSBDNSResourceType.dnsMailExchange, 42753).getCount());
  }

  @Test
  void unsignedAnswersAreInsecure() throws Exception
  {
    TElDNSResourceRecordSet found = new TElDNSResourceRecordSet();
    byte[] status = new byte[1];
    assertEquals(0, resolver(namedPort(), true).lookup("www.example.test", TSBDNSResourceType.dnsIPv4Address, found, status));
    assertEquals(1, status[0]);
    assertEquals(1, found.getCount());
  }

  @Test
  void socketLookupsKeepOnlyAllowedSecurityStatuses()
  {
    // what a socket's DNS settings do with a lookup's result: statuses are bit flags (1
    // insecure, 2 indeterminate, 4 bogus, 8 secure), the default 11 allows all but bogus
    assertTrue(SBSocket.checkLookupResult(true, (byte) 11, 0, (byte) 1));
    assertTrue(SBSocket.checkLookupResult(false, (byte) 8, 0, (byte) 1));
    assertFalse(SBSocket.checkLookupResult(true, (byte) 11, 42752, (byte) 1));
    EElDNSSECSecurityFailureError bogus = assertThrows(EElDNSSECSecurityFailureError.class,
      () -> SBSocket.checkLookupResult(true, (byte) 11, 0, (byte) 4));
    assertEquals(SBSocket.SB_SOCKET_ERROR_DNS_SECURITY_FAILURE, bogus.getErrorCode());
    assertThrows(EElDNSSECSecurityFailureError.class, () -> SBSocket.checkLookupResult(true, (byte) 8, 0, (byte) 1));
    EElDNSSECTimeoutError late = assertThrows(EElDNSSECTimeoutError.class,
      () -> SBSocket.checkLookupResult(false, (byte) 11, 42755, (byte) 1));
    assertEquals(SBSocket.SB_SOCKET_ERROR_DNS_TIMEOUT, late.getErrorCode());
  }

  /** A UDP "server" on 127.0.0.1 that answers every query with the given bytes, or not at all. */
  static DatagramSocket brokenServer(byte[] answer)
  {
    try
    {
      DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress());
      java.lang.Thread t = new java.lang.Thread(() -> {
        try
        {
          while (true)
          {
            DatagramPacket p = new DatagramPacket(new byte[512], 512);
            s.receive(p);
            if (answer != null)
            {
              byte[] a = answer.clone();
              a[0] = p.getData()[0];
              a[1] = p.getData()[1];
              s.send(new DatagramPacket(a, a.length, p.getSocketAddress()));
            }
          }
        }
        catch (Exception closed)
        {
          // socket closed
        }
      });
      t.setDaemon(true);
      t.start();
      return s;
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  @Test
  void silentAndBrokenServersFailTheLookup()
  {
    // no answer at all, then an answer too short for a DNS header
    byte[][] answers = { null, { 0, 0, (byte) 0x84, 0, 0 } };
    for (byte[] answer : answers)
    {
      try (DatagramSocket broken = brokenServer(answer))
      {
        List<Integer> errors = new ArrayList<>();
        TElDNSResolver r = resolver(broken.getLocalPort(), false);
        r.setQueryTimeout((short) 300);
        r.setTotalTimeout((short) 1000);
        r.setOnError(new TSBDNSResolverErrorEvent((sender, code, message) -> errors.add(code)));
        TElDNSResourceRecordSet found = new TElDNSResourceRecordSet();
        assertEquals(42754, r.lookup("www.example.test", TSBDNSResourceType.dnsIPv4Address, found, new byte[1]));
        assertEquals(0, found.getCount());
        if (answer == null)
          assertEquals(List.of(10060), errors);
      }
    }
  }

  @Test
  void malformedMessagesAreRejected()
  {
    TElDNSMessage m = new TElDNSMessage();
    // shorter than a header, and a header announcing a question that is not there
    assertEquals(42801, assertThrows(EElDNSSECError.class, () -> m.read(new byte[] { 0, 1, (byte) 0x80, 0, 0, 1 })).getErrorCode());
    assertEquals(42800, assertThrows(EElDNSSECError.class,
      () -> m.read(new byte[] { 0, 1, (byte) 0x80, 0, 0, 1, 0, 0, 0, 0, 0, 0 })).getErrorCode());
    assertThrows(EElDNSSECError.class, () -> SBDNSSECUtils.resourceTypeToCode(TSBDNSResourceType.dnsUnknownResource));
    EElDNSSECError ip = assertThrows(EElDNSSECError.class,
      () -> SBDNSSECUtils.writeIPv4Address("192.0.2", new byte[][] { new byte[4] }, new int[1]));
    assertEquals(42816, ip.getErrorCode());
  }

  @Test
  void addressPartsOutOfRangeAreRejected()
  {
    assertEquals(42816, assertThrows(EElDNSSECError.class,
      () -> SBDNSSECUtils.writeIPv4Address("192.0.-1.10", new byte[][] { new byte[4] }, new int[1])).getErrorCode());
    assertEquals(42817, assertThrows(EElDNSSECError.class,
      () -> SBDNSSECUtils.writeIPv6Address("2001:db8:0:0:0:0:0:10000", new byte[][] { new byte[16] }, new int[1])).getErrorCode());
  }

  @Test
  void nameServersWithAnIPv4AddressComeBeforeIPv6Ones()
  {
    // a name server with both address kinds yields two entries; the IPv4 one is tried first
    TElDNSResourceRecordSet records = new TElDNSResourceRecordSet();
    TElDNSNameServerRecord ns = (TElDNSNameServerRecord) records.add(TSBDNSResourceType.dnsNameServer);
    ns.setName("example.test");
    ns.setHostName("ns1.example.test");
    TElDNSResourceRecord v6 = records.add(TSBDNSResourceType.dnsIPv6Address);
    v6.setName("ns1.example.test");
    v6.read(new byte[] { 0, 16, 0x20, 0x01, 0x0d, (byte) 0xb8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x53 }, new short[1]);
    TElDNSResourceRecord v4 = records.add(TSBDNSResourceType.dnsIPv4Address);
    v4.setName("ns1.example.test");
    v4.read(new byte[] { 0, 4, (byte) 192, 0, 2, 53 }, new short[1]);
    TElDNSResolver r = new TElDNSResolver();
    r.setUseIPv6(true);
    TElStringList found = new TElStringList();
    assertTrue(r.extractNameServers(records, null, found));
    assertEquals(2, found.getCount());
    assertEquals("ns1.example.test=192.0.2.53", found.getString(0));
    assertEquals("ns1.example.test=2001:0db8:0000:0000:0000:0000:0000:0053", found.getString(1).toLowerCase());
  }

  /** A reply for www.example.test (RFC 1035, 4.1) carrying one A record with the given address. */
  static byte[] answerA(int id, int a, int b, int c, int d)
  {
    return new byte[] { (byte) (id >> 8), (byte) id, (byte) 0x81, (byte) 0x80, 0, 1, 0, 1, 0, 0, 0, 0,
      3, 'w', 'w', 'w', 7, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 4, 't', 'e', 's', 't', 0, 0, 1, 0, 1,
      (byte) 0xC0, 12, 0, 1, 0, 1, 0, 0, 0x0E, 0x10, 0, 4, (byte) a, (byte) b, (byte) c, (byte) d };
  }

  @Test
  void aReplyWithAnotherIdIsNotTaken() throws Exception
  {
    try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
    {
      java.lang.Thread t = new java.lang.Thread(() -> {
        try
        {
          DatagramPacket p = new DatagramPacket(new byte[512], 512);
          s.receive(p);
          int id = ((p.getData()[0] & 0xFF) << 8) | (p.getData()[1] & 0xFF);
          byte[] other = answerA(id ^ 0xFFFF, 198, 51, 100, 66);
          byte[] right = answerA(id, 192, 0, 2, 10);
          s.send(new DatagramPacket(other, other.length, p.getSocketAddress()));
          s.send(new DatagramPacket(right, right.length, p.getSocketAddress()));
        }
        catch (Exception closed)
        {
          // socket closed
        }
      });
      t.setDaemon(true);
      t.start();
      TElDNSClient c = new TElDNSClient();
      c.setAddress("127.0.0.1");
      c.setPort((short) s.getLocalPort());
      c.setTimeout((short) 2000);
      TElDNSMessage[] answer = new TElDNSMessage[1];
      c.lookup("www.example.test", TSBDNSResourceType.dnsIPv4Address, answer);
      assertEquals("192.0.2.10", ((TElDNSIPv4AddressRecord) answer[0].getAnswers().getItem(0)).getAddress());
    }
  }

  @Test
  void aCanonicalNameLoopEndsTheLookup()
  {
    // a.example.test is an alias of itself
    byte[] loop = { 0, 0, (byte) 0x81, (byte) 0x80, 0, 1, 0, 1, 0, 0, 0, 0,
      1, 'a', 7, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 4, 't', 'e', 's', 't', 0, 0, 1, 0, 1,
      (byte) 0xC0, 12, 0, 5, 0, 1, 0, 0, 0x0E, 0x10, 0, 2, (byte) 0xC0, 12 };
    try (DatagramSocket server = brokenServer(loop))
    {
      TElDNSResolver r = resolver(server.getLocalPort(), false);
      TElDNSResourceRecordSet found = new TElDNSResourceRecordSet();
      assertTimeoutPreemptively(java.time.Duration.ofSeconds(10),
        () -> r.lookup("a.example.test", TSBDNSResourceType.dnsIPv4Address, found, new byte[1]));
    }
  }

  @Test
  void anAddressWithATrailingDotIsLookedUpByItsReverseName() throws Exception
  {
    assertEquals("www.example.test",
      ((TElDNSDomainNamePointerRecord) lookup("192.0.2.10.", TSBDNSResourceType.dnsDomainNamePointer, 0).getItem(0)).getDomain());
  }
}
