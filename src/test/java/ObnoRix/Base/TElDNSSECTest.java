package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/**
 * DNSSEC: the checks that run behind the licence check (NSEC3 hashing, DS digests, key tags, the
 * NSEC3 closest-encloser proof over a zone that Debian's dnssec-signzone signed and named serves),
 * and the resolver's signature validation, which reaches the built-in crypto provider and so the
 * licence check.
 */
class TElDNSSECTest
{
  @Test
  void hashesNamesAsNSEC3Does()
  {
    // RFC 5155, appendix A: salt AABBCCDD, 12 extra iterations
    byte[] salt = HexFormat.of().parseHex("aabbccdd");
    String[][] vectors = {
      { "example", "0p9mhaveqvm6t7vbl5lop2u3t2rp3tom" },
      { "a.example", "35mthgpgcu1qg68fab165klnsnk3dpvl" },
      { "ns1.example", "2t7b4g4vsa5smi47k61mv5bv1a22bojr" },
      { "*.w.example", "r53bq7cc2uvmubfu5ocmm6pers9tk9en" },
      { "x.w.example", "b4um86eghhds6nea196smvmlo4ors995" },
      { "xx.example", "t644ebqk9bibcna874givr6joj62mlhv" } };
    for (String[] v : vectors)
      assertEquals(v[1], SBDNSSEC.nsec3HashToString(SBDNSSEC.hashNSEC3ToBuffer(v[0], salt, 12), true), v[0]);
    TElNSEC3Hash h = new TElNSEC3Hash("A.Example", "example", salt, (short) 12);
    assertEquals("35mthgpgcu1qg68fab165klnsnk3dpvl.example", h.getDomain());
  }

  static final String ZONE = "$TTL 3600\n"
    + "@    IN SOA ns1.example.test. hostmaster.example.test. ( 1 3600 900 604800 300 )\n"
    + "     IN NS  ns1.example.test.\n"
    + "ns1  IN A   127.0.0.1\n"
    + "www  IN A   192.0.2.10\n"
    + "caa  IN A   192.0.2.11\n"
    + "caa  IN SPF \"v=spf1 -all\"\n"
    + "caa  IN CAA 0 issue \"ca.example\"\n";

  static TElDNSMessage query(int port, String name, TSBDNSResourceType type)
  {
    TElDNSClient c = new TElDNSClient();
    c.setAddress("127.0.0.1");
    c.setPort((short) port);
    c.setUseSecurity(true);
    TElDNSMessage[] answer = new TElDNSMessage[1];
    try
    {
      c.lookup(name, type, answer);
    }
    catch (EElSocketError e)
    {
      fail(e);
    }
    c.deactivate();
    return answer[0];
  }

  static int kskTag(Path dir) throws Exception
  {
    for (Path k : (Iterable<Path>) Files.list(dir)::iterator)
      if (k.toString().endsWith(".key") && Files.readString(k).contains("DNSKEY 257"))
      {
        Matcher m = Pattern.compile("\\+008\\+(\\d+)\\.key$").matcher(k.getFileName().toString());
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
      }
    throw new AssertionError("no KSK");
  }

  /**
   * Builds the data an RRSIG covers as TElDNSResourceRecordSet.verify does (the signature's
   * fields, then the covered records in canonical form and order, through the project's prepare,
   * sort and write) and checks the signature over it with the JDK's RSA and the zone key that
   * the server gave: the step behind it, the project's RSA verifier, is licensed.
   */
  static void assertZoneKeySigned(TElDNSResourceRecordSet rrset, String owner, TSBDNSResourceType covered, TElDNSMessage keys)
    throws Exception
  {
    TElDNSSignatureRecord sig = (TElDNSSignatureRecord) rrset.getItem(rrset.findSignature(owner, covered, 0));
    TElDNSPublicKeyRecord key = (TElDNSPublicKeyRecord) keys.getAnswers().getItem(
      keys.getAnswers().findKey(sig.getSigner(), sig.getKeyTag(), sig.getAlgorithm(), 0));
    TElDNSResourceRecordSet signed = new TElDNSResourceRecordSet();
    signed.setOwnRecords(false);
    for (int i = rrset.find(owner, covered, 0); i >= 0; i = rrset.find(owner, covered, i + 1))
    {
      rrset.getItem(i).prepare(owner.toLowerCase(), sig.getOriginalTTL());
      signed.add(rrset.getItem(i));
    }
    signed.sort();
    TElMemoryStream data = new TElMemoryStream();
    sig.prepare(sig.getSigner(), sig.getOriginalTTL());
    sig.write(data);
    for (int i = 0; i < signed.getCount(); i++)
      signed.getItem(i).write(data);
    data.setPosition(0);
    byte[] k = key.getPublicKey();
    int e = k[0] & 0xFF;
    java.security.PublicKey pub = java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.RSAPublicKeySpec(
      new java.math.BigInteger(1, java.util.Arrays.copyOfRange(k, 1 + e, k.length)),
      new java.math.BigInteger(1, java.util.Arrays.copyOfRange(k, 1, 1 + e))));
    java.security.Signature v = java.security.Signature.getInstance("SHA256withRSA");
    v.initVerify(pub);
    v.update(SBDNSSECTypes.streamToBuffer(data));
    assertTrue(v.verify(sig.getSignature()), owner + " " + covered);
  }

  @Test
  void recordsKeepTheCanonicalFormTheZoneSigned() throws Exception
  {
    try (NetworkLoopbackServers.Server named = NetworkLoopbackServers.startNamed("example.test", ZONE, true, null))
    {
      TElDNSMessage keys = query(named.port, "example.test", TSBDNSResourceType.dnsPublicKey);
      assertZoneKeySigned(query(named.port, "www.example.test", TSBDNSResourceType.dnsIPv4Address).getAnswers(),
        "www.example.test", TSBDNSResourceType.dnsIPv4Address, keys);
      assertZoneKeySigned(keys.getAnswers(), "example.test", TSBDNSResourceType.dnsPublicKey, keys);
      // the NSEC type bit map is read and written in 32-byte windows (RFC 4034 4.1.2)
      TElDNSResourceRecordSet nsec = query(named.port, "caa.example.test", TSBDNSResourceType.dnsNextSecure).getAnswers();
      TElDNSNextSecureRecord n = (TElDNSNextSecureRecord) nsec.getItem(nsec.findAny(TSBDNSResourceType.dnsNextSecure, 0));
      for (int type : new int[] { 1, 46, 47, 99, 257 })
        assertTrue(n.getResourceByCode((short) type), "type " + type);
      assertFalse(n.getResourceByCode((short) 65));
      assertZoneKeySigned(nsec, "caa.example.test", TSBDNSResourceType.dnsNextSecure, keys);
    }
  }

  @Test
  void checksKeyTagsAndDelegationSignerDigests() throws Exception
  {
    try (NetworkLoopbackServers.Server named = NetworkLoopbackServers.startNamed("example.test", ZONE, true, null))
    {
      int tag = kskTag(named.dir);
      TElDNSMessage m = query(named.port, "example.test", TSBDNSResourceType.dnsPublicKey);
      int i = m.getAnswers().findKey("example.test", (short) tag, (byte) 8, 0);
      assertTrue(i >= 0, "KSK with the key tag dnssec-keygen gave");
      TElDNSPublicKeyRecord ksk = (TElDNSPublicKeyRecord) m.getAnswers().getItem(i);
      assertTrue(ksk.getSecureEntryPoint());
      assertTrue(ksk.getZoneKey());
      // the DS set that dnssec-signzone wrote: "example.test. IN DS <tag> 8 <type> <hex digest>"
      String ds = Files.readString(named.dir.resolve("dsset-example.test."));
      Matcher d = Pattern.compile("IN DS (\\d+) 8 (\\d) ([0-9A-F ]+)").matcher(ds);
      assertTrue(d.find(), ds);
      TElDNSDelegationSignerRecord rec = new TElDNSDelegationSignerRecord();
      rec.setName("example.test");
      rec.setKeyTag((short) Integer.parseInt(d.group(1)));
      rec.setAlgorithm((byte) 8);
      rec.setDigestType((byte) Integer.parseInt(d.group(2)));
      byte[] digest = HexFormat.of().parseHex(d.group(3).replace(" ", "").toLowerCase());
      rec.setDigest(digest);
      assertEquals(0, rec.validate(ksk));
      digest[0] ^= 1;
      rec.setDigest(digest);
      assertEquals(42777, rec.validate(ksk));
      assertEquals(42774, rec.validate(null));
    }
  }

  @Test
  void findsTheClosestEncloserInARealNSEC3Denial() throws Exception
  {
    try (NetworkLoopbackServers.Server named = NetworkLoopbackServers.startNamed("example.test", ZONE, true, "AABBCCDD"))
    {
      TElDNSMessage m = query(named.port, "a.b.nothere.example.test", TSBDNSResourceType.dnsIPv4Address);
      assertEquals(TSBDNSResponseCode.dnsNameError, m.getResponseCode());
      TElDNSResourceRecordSet auth = m.getAuthorities();
      TElDNSNextSecure3Record any = (TElDNSNextSecure3Record) auth.getItem(auth.findAny(TSBDNSResourceType.dnsNextSecure3, 0));
      assertEquals("aabbccdd", HexFormat.of().formatHex(any.getSalt()));
      TElNSEC3Hash zone = new TElNSEC3Hash("example.test", "example.test", any.getSalt(), any.getIterations());
      String[] encloser = new String[1];
      int[] match = new int[1];
      int[] cover = new int[1];
      assertTrue(SBDNSSEC.findClosestEncloser(auth, zone, "a.b.nothere.example.test", encloser, match, cover));
      assertEquals("example.test", encloser[0]);
      assertEquals(zone.getDomain(), auth.getItem(match[0]).getName().toLowerCase());
      // the covering record is the one that covers the next closer name, and so is the one found for it
      assertEquals(cover[0], SBDNSSEC.findCoveringNSEC3(auth, "nothere.example.test", zone));
      // the apex exists, so nothing covers its hash
      assertEquals(-1, SBDNSSEC.findCoveringNSEC3(auth, "example.test", zone));
      // the no-data proof for a name with types in two windows
      TElDNSResourceRecordSet noData = query(named.port, "caa.example.test", TSBDNSResourceType.dnsMailExchange).getAuthorities();
      String hashed = new TElNSEC3Hash("caa.example.test", "example.test", any.getSalt(), any.getIterations()).getDomain();
      TElDNSNextSecure3Record n3 = (TElDNSNextSecure3Record) noData.getItem(noData.find(hashed, TSBDNSResourceType.dnsNextSecure3, 0));
      assertTrue(n3.getResourceByCode((short) 99));
      assertTrue(n3.getResourceByCode((short) 257));
      assertFalse(n3.getResourceByCode((short) 15));
      assertZoneKeySigned(noData, hashed, TSBDNSResourceType.dnsNextSecure3, query(named.port, "example.test", TSBDNSResourceType.dnsPublicKey));
    }
  }

  @Test
  void validatingASignedAnswerReachesTheLicenceCheck() throws Exception
  {
    try (NetworkLoopbackServers.Server named = NetworkLoopbackServers.startNamed("example.test", ZONE, true, null))
    {
      int tag = kskTag(named.dir);
      TElDNSResolver r = TElDNSResolverTest.resolver(named.port, true);
      r.setOnKeyValidate(new TSBDNSKeyValidateEvent(
        (sender, key, valid) -> TSBBoolean.assign((key.getKeyTag() & 0xFFFF) == tag).fpcDeepCopy(valid)));
      assertThrows(EElLicenseError.class,
        () -> r.lookup("www.example.test", TSBDNSResourceType.dnsIPv4Address, new TElDNSResourceRecordSet(), new byte[1]));
    }
  }

  @Test
  void mapsVerificationCodesToStatuses()
  {
    assertEquals(8, SBDNSSEC.vCodeToStatus(0));
    assertEquals(1, SBDNSSEC.vCodeToStatus(42780));
    assertEquals(2, SBDNSSEC.vCodeToStatus(42781));
    assertEquals(4, SBDNSSEC.vCodeToStatus(42782));
    // a chain is as weak as its weakest link: bogus, then insecure, then indeterminate
    assertEquals(4, SBDNSSEC.muxStatus((byte) 8, (byte) 4));
    assertEquals(1, SBDNSSEC.muxStatus((byte) 2, (byte) 1));
    assertEquals(2, SBDNSSEC.muxStatus((byte) 8, (byte) 2));
    assertEquals(8, SBDNSSEC.muxStatus((byte) 8, (byte) 8));
  }

  @Test
  void writesTheSaltLengthOfAnNSEC3ParamRecord()
  {
    // RFC 5155, 4.2: algorithm, flags, iterations, salt length, salt ("1 0 12 aabbccdd")
    TElDNSNextSecure3ParamRecord r = new TElDNSNextSecure3ParamRecord();
    r.setAlgorithm((byte) 1);
    r.setIterations((short) 12);
    r.setSalt(HexFormat.of().parseHex("aabbccdd"));
    r.prepare("example", 3600);
    String data = HexFormat.of().formatHex(r.getData());
    assertTrue(data.endsWith("0009" + "0100000c04aabbccdd"), data);
  }

  @Test
  void readingAnotherRecordDropsTheOldTypeBitmap()
  {
    // RDLENGTH and RDATA of an NSEC (RFC 4034, 4.1) and an NSEC3 (RFC 5155, 3.2) record, each
    // first with a bitmap listing A, then without one
    String nsec = "0162076578616d706c6500";
    String nsec3 = "010000000001ab";
    TElDNSNextSecureRecord r = new TElDNSNextSecureRecord();
    r.read(HexFormat.of().parseHex("000e" + nsec + "000140"), new short[1]);
    assertTrue(r.getResourceByType(TSBDNSResourceType.dnsIPv4Address));
    r.read(HexFormat.of().parseHex("000b" + nsec), new short[1]);
    assertFalse(r.getResourceByType(TSBDNSResourceType.dnsIPv4Address));
    TElDNSNextSecure3Record r3 = new TElDNSNextSecure3Record();
    r3.read(HexFormat.of().parseHex("000a" + nsec3 + "000140"), new short[1]);
    assertTrue(r3.getResourceByType(TSBDNSResourceType.dnsIPv4Address));
    r3.read(HexFormat.of().parseHex("0007" + nsec3), new short[1]);
    assertFalse(r3.getResourceByType(TSBDNSResourceType.dnsIPv4Address));
  }

  @Test
  void aFailedStartOfAuthorityCheckLeavesTheNextLookupUnbypassed() throws Exception
  {
    try (NetworkLoopbackServers.Server named = NetworkLoopbackServers.startNamed("example.test", ZONE, true, null))
    {
      // www.example.test has no DS record; the proof of that fails in the handler asked for a key
      TElDNSResolver r = TElDNSResolverTest.resolver(named.port, true);
      r.setOnKeyNeeded(new TSBDNSKeyNeededEvent((sender, owner, tag, alg, key, release) -> {
        throw new NullPointerException("no key");
      }));
      assertThrows(NullPointerException.class,
        () -> r.lookup("www.example.test", TSBDNSResourceType.dnsDelegationSigner, new TElDNSResourceRecordSet(), new byte[1]));
      assertFalse(r.FBypass);
    }
  }
}
