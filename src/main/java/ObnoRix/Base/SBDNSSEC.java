package ObnoRix.Base;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * DNSSEC helpers of the resolver: security statuses, NSEC3 hashing (RFC 5155) and the NSEC3
 * closest-encloser proof, and the system's name servers.
 * <p>
 * Verification codes: 0 secure, 42780 insecure (no signatures), 42781 indeterminate, 42782 bogus.
 * Security statuses are bit flags: 1 insecure, 2 indeterminate, 4 bogus, 8 secure
 * (TElDNSSettings allows 11, every status but bogus, by default).
 */
public final class SBDNSSEC
{
  private SBDNSSEC()
  {
  }

  /**
   * 0 gives 8 (secure), 42780 gives 1 (insecure), 42781 gives 2 (indeterminate); any other
   * failure gives 4 (bogus).
   */
  public static int vCodeToStatus(int Code)
  {
    switch (Code)
    {
      case 0:
        return 8;
      case 42780:
        return 1;
      case 42781:
        return 2;
      default:
        return 4;
    }
  }

  /**
   * Status of an answer reached through a chain (canonical names): the weaker of the two, in the
   * order the resolver merges chain results: bogus, then insecure, then indeterminate, then
   * secure.
   */
  public static int muxStatus(byte Status1, byte Status2)
  {
    int S1 = Status1 & 0xFF;
    int S2 = Status2 & 0xFF;
    if (((S1 | S2) & 4) != 0)
      return 4;
    if (((S1 | S2) & 1) != 0)
      return 1;
    if (((S1 | S2) & 2) != 0)
      return 2;
    return 8;
  }

  /**
   * NSEC3 hash of Name with SHA-1: IH(0) = H(owner name in lower-case wire form || salt),
   * IH(k) = H(IH(k-1) || salt), repeated Iterations times after the first (RFC 5155, 5).
   */
  public static byte[] hashNSEC3ToBuffer(String Name, byte[] Salt, int Iterations)
  {
    String LName = SBStrUtils.lowerCase(Name == null ? "" : Name);
    byte[][] Wire = new byte[][] { new byte[LName.length() + 2] };
    int[] Index = new int[] { 0 };
    SBDNSSECUtils.writeDomainName(LName, Wire, Index);
    int SaltLen = Salt != null ? Salt.length : 0;
    byte[] Buf = new byte[Index[0] + SaltLen];
    SBUtils.sbMove(Wire[0], 0, Buf, 0, Index[0]);
    if (SaltLen > 0)
      SBUtils.sbMove(Salt, 0, Buf, Index[0], SaltLen);
    byte[] result = SBUtils.digestToByteArray160(SBSHA.hashSHA1(Buf));
    for (int I = 0; I < Iterations; I++)
    {
      Buf = new byte[result.length + SaltLen];
      SBUtils.sbMove(result, 0, Buf, 0, result.length);
      if (SaltLen > 0)
        SBUtils.sbMove(Salt, 0, Buf, result.length, SaltLen);
      result = SBUtils.digestToByteArray160(SBSHA.hashSHA1(Buf));
    }
    return result;
  }

  /**
   * The hash in Base32 with the extended hex alphabet (RFC 4648, 7), the form of NSEC3 owner
   * labels; lower-case when LowerCase is set.
   */
  public static String nsec3HashToString(byte[] Hash, boolean LowerCase)
  {
    String result = SBUtils.stringOfBytes(SBEncoding.base32EncodeBuffer(Hash, true));
    if (LowerCase)
      result = SBStrUtils.lowerCase(result);
    return result;
  }

  /**
   * The owner name of the NSEC3 record for Hash in Zone: the hash label followed by the zone.
   */
  public static String nsec3HashToDomainName(byte[] Hash, String Zone, boolean LowerCase)
  {
    String result = nsec3HashToString(Hash, LowerCase);
    if (!SBStrUtils.stringIsEmpty(Zone))
      result = result + "." + Zone;
    return result;
  }

  /**
   * Index of the first hash-algorithm-1 NSEC3 record of RRset that covers the hash of Name (its
   * owner hash sorts before it and its next hash after it, the last record of the chain wrapping
   * around), or -1.
   */
  public static int findCoveringNSEC3(TElDNSResourceRecordSet RRset, String Name, TElNSEC3Hash Zone)
  {
    String Hash = nsec3HashToString(hashNSEC3ToBuffer(Name, Zone.getSalt(), Zone.getIterations() & 0xFFFF), false);
    int I = RRset.findAny(TSBDNSResourceType.dnsNextSecure3, 0);
    while (I >= 0)
    {
      TElDNSNextSecure3Record Rec = (TElDNSNextSecure3Record) RRset.getItem(I);
      if ((Rec.getAlgorithm() & 0xFF) == 1)
      {
        String Owner = SBStrUtils.upperCase(firstLabel(Rec.getName()));
        String Next = nsec3HashToString(Rec.getNextOwnerName(), false);
        int C1 = Owner.compareTo(Hash);
        int C2 = Hash.compareTo(Next);
        boolean Covers;
        if (Owner.compareTo(Next) < 0)
          Covers = C1 < 0 && C2 < 0;
        else
          Covers = C1 < 0 || C2 < 0;
        if (Covers)
          return I;
      }
      I = RRset.findAny(TSBDNSResourceType.dnsNextSecure3, I + 1);
    }
    return -1;
  }

  /**
   * Closest-encloser proof (RFC 5155, 8.3): walks from Criteria towards the zone apex to the first
   * ancestor whose hash matches an NSEC3 owner, and finds the NSEC3 that covers the next closer
   * name (that ancestor's child towards Criteria). On success ClosestEncloser holds the ancestor,
   * I1 the index of its matching record and J that of the covering record.
   */
  public static boolean findClosestEncloser(TElDNSResourceRecordSet RRset, TElNSEC3Hash Zone, String Criteria,
    String[] ClosestEncloser, int[] I1, int[] J)
  {
    ClosestEncloser[0] = "";
    I1[0] = -1;
    J[0] = -1;
    String ZoneName = Zone.getZone();
    String NextCloser = "";
    String Candidate = Criteria == null ? "" : Criteria;
    int Labels = SBDNSSECUtils.labelCount(Candidate);
    while (true)
    {
      if (!SBStrUtils.stringIsEmpty(NextCloser))
      {
        String Owner = nsec3HashToDomainName(hashNSEC3ToBuffer(Candidate, Zone.getSalt(), Zone.getIterations() & 0xFFFF), ZoneName, true);
        int I = RRset.find(Owner, TSBDNSResourceType.dnsNextSecure3, 0);
        while (I >= 0 && (((TElDNSNextSecure3Record) RRset.getItem(I)).getAlgorithm() & 0xFF) != 1)
          I = RRset.find(Owner, TSBDNSResourceType.dnsNextSecure3, I + 1);
        if (I >= 0)
        {
          int K = findCoveringNSEC3(RRset, NextCloser, Zone);
          if (K < 0)
            return false;
          ClosestEncloser[0] = Candidate;
          I1[0] = I;
          J[0] = K;
          return true;
        }
      }
      if (SBStrUtils.sameText(Candidate, ZoneName) || Labels <= 1)
        return false;
      NextCloser = Candidate;
      Labels--;
      Candidate = SBDNSSECUtils.extractLabels(Candidate, Labels);
    }
  }

  /**
   * Adds the name servers the system is configured with ("nameserver" lines of
   * /etc/resolv.conf); IPv6 servers only when UseIPv6 is set.
   */
  public static void getSystemNameServers(TElStringList Servers, boolean UseIPv6)
  {
    try (BufferedReader R = new BufferedReader(new FileReader("/etc/resolv.conf")))
    {
      String Line;
      while ((Line = R.readLine()) != null)
      {
        String[] Parts = Line.trim().split("\\s+");
        if (Parts.length >= 2 && Parts[0].equals("nameserver"))
        {
          if (Parts[1].indexOf(':') >= 0 && !UseIPv6)
            continue;
          Servers.add(Parts[1]);
        }
      }
    }
    catch (IOException e)
    {
      // no resolver configuration: no servers
    }
  }

  private static String firstLabel(String Name)
  {
    int P = Name == null ? -1 : Name.indexOf('.');
    return P < 0 ? (Name == null ? "" : Name) : Name.substring(0, P);
  }
}
