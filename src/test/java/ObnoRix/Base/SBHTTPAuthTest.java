package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * HTTP authorization headers of SBHTTPAuth: Digest (RFC 2617) is computed by the DIGEST-MD5
 * client with the default crypto provider's MD5, behind the licence check; Basic is not answered
 * here (TElSocket's tunnel code builds it, see TElSocketProxyTest).
 */
class SBHTTPAuthTest
{
  @Test
  void digestGoesThroughTheLicenceCheckAndOtherSchemesAreNotAnswered()
  {
    // RFC 2617, 3.5: Mufasa asks for /dir/index.html
    AUTH_SEQ seq = new AUTH_SEQ();
    seq.RequestURI = "/dir/index.html";
    seq.RequestMethod = SBHTTPSConstants.SB_HTTP_REQUEST_FIRST;
    String[] header = new String[] { "" };
    assertThrows(EElLicenseError.class, () -> SBHTTPAuth.addAuthorizationHeader(header, SBHTTPAuth.cDigest,
      "realm=\"testrealm@host.com\", qop=\"auth,auth-int\", nonce=\"dcd98b7102dd2f0e8b11d0f600bfb0c093\", opaque=\"5ccc069c403ebaf9f0171e9517f40e41\"",
      "Mufasa", "Circle Of Life", TSBBoolean.assign(false), false, seq));
    assertEquals("", header[0]);
    String[] basic = new String[] { "" };
    assertFalse(SBHTTPAuth.addAuthorizationHeader(basic, "Basic", "realm=\"x\"", "a", "b", TSBBoolean.assign(false), false, new AUTH_SEQ()));
    assertEquals("", basic[0]);
  }
}
