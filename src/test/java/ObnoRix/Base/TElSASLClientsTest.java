package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.jupiter.api.Test;

/** The SASL clients answer the servers' challenges of their RFCs' examples. */
class TElSASLClientsTest
{
  static byte[] step(TElSASLClient c, String challenge)
  {
    byte[][] response = new byte[1][];
    c.processChallenge(challenge.getBytes(StandardCharsets.UTF_8), response);
    return response[0];
  }

  static String text(byte[] b)
  {
    return new String(b, StandardCharsets.UTF_8);
  }

  @Test
  void plainSendsAuthzidUserAndPasswordAtOnce()
  {
    // RFC 4616, 4: "Ursel" acting as "Kurt", and "tim" without an authorization identity
    TElSASLClient c = SBSASL.createSASLClient("plain");
    assertTrue(c instanceof TElSASLPlainClient);
    c.setValue("AuthzID", "Ursel");
    c.setValue("UserName", "Kurt");
    c.setValue("Password", "xipj3plmq");
    assertFalse(c.getComplete());
    assertEquals("VXJzZWwAS3VydAB4aXBqM3BsbXE=", Base64.getEncoder().encodeToString(step(c, "")));
    assertTrue(c.getComplete());
    TElSASLClient tim = new TElSASLPlainClient();
    tim.setValue("UserName", "tim");
    tim.setValue("Password", "tanstaaftanstaaf");
    assertEquals("\0tim\0tanstaaftanstaaf", text(step(tim, "")));
  }

  @Test
  void loginAnswersTheUserNameAndPasswordPrompts()
  {
    TElSASLClient c = SBSASL.createSASLClient(new String[] { "GSSAPI", "LOGIN" });
    assertTrue(c instanceof TElSASLLoginClient);
    c.setValue("UserName", "tim");
    c.setValue("Password", "tanstaaftanstaaf");
    assertEquals(0, step(c, "").length);
    assertEquals("tim", text(step(c, "Username:")));
    assertFalse(c.getComplete());
    assertEquals("tanstaaftanstaaf", text(step(c, "Password:")));
    assertTrue(c.getComplete());
  }

  @Test
  void anonymousAndExternalSendTheirIdentities()
  {
    // RFC 4505, 4: the trace "sirhc" answers the server's empty challenge
    TElSASLClient anon = new TElSASLAnonymousClient();
    anon.setValue("AuthID", "sirhc");
    assertEquals(0, step(anon, "").length);
    assertEquals("c2lyaGM=", Base64.getEncoder().encodeToString(step(anon, "")));
    assertTrue(anon.getComplete());
    // RFC 4422, A.1: EXTERNAL with an authorization identity in the initial response, and
    // without one (an empty response, complete after the server's next challenge)
    TElSASLClient ext = new TElSASLExternalClient();
    ext.setValue("AuthID", "fred");
    assertEquals("fred", text(step(ext, "")));
    assertTrue(ext.getComplete());
    TElSASLClient empty = new TElSASLExternalClient();
    assertEquals(0, step(empty, "").length);
    assertFalse(empty.getComplete());
    step(empty, "");
    assertTrue(empty.getComplete());
  }

  @Test
  void cramMD5KeysTheChallengeWithThePassword()
  {
    // RFC 2195, 2
    TElSASLClient c = SBSASL.createSASLClient("CRAM-MD5");
    c.setValue("UserName", "tim");
    c.setValue("Password", "tanstaaftanstaaf");
    assertEquals(0, step(c, "").length);
    assertEquals("tim b913a602c7eda7a495b4e6e7334d3890", text(step(c, "<1896.697170952@postoffice.reston.mci.net>")));
    assertTrue(c.getComplete());
    TElSASLClient noChallenge = new TElSASLCRAMMD5Client();
    step(noChallenge, "");
    EElSASLError e = assertThrows(EElSASLError.class, () -> step(noChallenge, ""));
    assertEquals(SBSASL.SB_SASL_CRAM_ERROR_EMPTY_CHALLENGE & 0xFFFF, e.getErrorCode());
  }

  @Test
  void digestMD5HashesThroughTheLicensedCryptoProvider()
  {
    // RFC 2831, 4: the response is computed with the default (built-in) provider's MD5, which
    // checks the licence first
    TElSASLDigestMD5Client c = new TElSASLDigestMD5Client();
    c.setHTTPAuth(false);
    c.setUserName("chris");
    c.setPassword("secret");
    c.setRequestURI("imap/elwood.innosoft.com");
    assertThrows(EElLicenseError.class,
      () -> step(c, "realm=\"elwood.innosoft.com\",nonce=\"OA6MG9tEQGm2hh\",qop=\"auth\",algorithm=md5-sess,charset=utf-8"));
    assertFalse(c.getComplete());
  }

  @Test
  void xoauth2SendsTheBearerTokenAndRaisesTheServersStatus()
  {
    TElSASLClient c = SBSASL.createSASLClient("XOAUTH2");
    assertTrue(c instanceof TElSASLXOAuth2Client);
    assertEquals("XOAUTH2", c.getMechanismName());
    c.setValue("UserName", "someuser@example.com");
    c.setValue("AccessToken", "ya29.vF9dft4qmTc2Nvb3RlckBhdHRhdmlzdGEuY29tCg");
    assertEquals("dXNlcj1zb21ldXNlckBleGFtcGxlLmNvbQFhdXRoPUJlYXJlciB5YTI5LnZGOWRmdDRxbVRjMk52YjNSbGNrQmhkSFJoZG1semRHRXVZMjl0Q2cBAQ==",
      Base64.getEncoder().encodeToString(step(c, "")));
    assertTrue(c.getComplete());
    EElSASLError e = assertThrows(EElSASLError.class,
      () -> step(c, "{\"status\":\"401\",\"schemes\":\"bearer mac\",\"scope\":\"https://mail.google.com/\"}"));
    assertEquals(SBSASL.SB_SASL_XOAUTH2_ERROR_AUTHENTICATION_FAILED & 0xFFFF, e.getErrorCode());
    assertTrue(e.getMessage().contains("401"));
    assertThrows(EElSASLError.class, () -> step(c, "not json"));
  }
}
