package ObnoRix.Base;

import static ObnoRix.Base.TElJWTestKeys.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import org.junit.jupiter.api.Test;

/**
 * JSON Web Tokens (TElJWToken) carried by TElJWSignature. Signing runs in the built-in crypto
 * provider, which raises EElLicenseError without a licence key, so tokens go the whole way
 * unsecured ("alg":"none").
 */
class TElJWTokenTest
{
  @Test
  void buildsAToken_PutsItInAJWS_AndReadsItBack()
  {
    TElJWToken t = new TElJWToken();
    t.setIssuer("https://issuer.example");
    t.setSubject("user-17");
    t.setAudience("api");
    t.setID("id-1");
    t.getClaims().setBooleanValue("admin", false);
    t.getClaims().setStringValue("name", "J\u00fcrgen \u2603");
    long now = System.currentTimeMillis() / 1000;

    TElJWSignature s = new TElJWSignature();
    s.setToken(t, true);
    assertThrows(EElLicenseError.class, () -> s.signToCompact(s.createKey(octJwk(bytes(32, 3), ""))));
    s.setAcceptNotSigned(true);
    String jwt = s.signToCompact((TElJWKey) null);
    TElJsonObject header = (TElJsonObject) TElJsonEntity.read(TElJsonEntity.class, SBJWCrypto.base64UrlDecode(jwt.substring(0, jwt.indexOf('.'))));
    assertEquals("JWT", header.getStringValue("typ"));
    assertEquals("none", header.getStringValue("alg"));

    TElJWSignature v = new TElJWSignature();
    v.setAcceptNotSigned(true);
    assertTrue(v.validate(jwt, (TElJWKey) null));
    TElJWToken r = new TElJWToken();
    r.setUseValidity(false); // keep the dates that were read
    v.getToken(r);
    assertEquals("https://issuer.example", r.getIssuer());
    assertEquals("user-17", r.getSubject());
    assertEquals("api", r.getAudience());
    assertEquals("id-1", r.getID());
    assertFalse(r.getClaims().getBooleanValue("admin"));
    assertEquals("J\u00fcrgen \u2603", r.getClaims().getStringValue("name")); // the payload is UTF-8
    // by default a token is valid from a minute before it is made until five minutes after
    long iat = r.getIssuedAt().getTime() / 1000;
    assertTrue(Math.abs(iat - now) <= 5);
    assertEquals(iat - 60, r.getNotBefore().getTime() / 1000);
    assertEquals(iat + 300, r.getExpiration().getTime() / 1000);
    assertTrue(r.isValid());
  }

  @Test
  void readsTheClaimsOfTheRFC7519Example()
  {
    // without the key the signature is not checked, but the claims are read
    TElJWSignature v = new TElJWSignature();
    assertFalse(v.validate(RFC7515_A1_JWS, (TElJWKey) null));
    TElJWToken r = new TElJWToken();
    r.setUseValidity(false);
    v.getToken(r);
    assertEquals("joe", r.getIssuer());
    assertEquals(new Date(1300819380L * 1000), r.getExpiration());
    assertTrue(r.getClaims().getBooleanValue("http://example.com/is_root"));
    assertEquals("JWT", r.getHeader().getStringValue("typ"));
    assertFalse(r.isValid()); // it expired in 2011
  }

  @Test
  void placesClaimsAndChecksDates()
  {
    TElJWToken t = new TElJWToken();
    t.setUseValidity(false);
    t.setExpiration(new Date(2000000000L * 1000));
    t.setNotBefore(new Date(1000000000L * 1000));
    t.setIssuer("me");
    assertTrue(t.isValid());
    assertEquals(2000000000L, t.getClaims().getIntegerValue("exp"));
    t.setNotBefore(new Date(1900000000L * 1000));
    assertFalse(t.isValid()); // not yet valid
    // the issuer can go to the header, and an empty value removes the claim
    t.getClaimsInHeader().setIssuer(true);
    assertEquals("me", t.getHeader().getStringValue("iss"));
    assertFalse(t.getClaims().valueExists("iss"));
    t.setIssuer("");
    assertFalse(t.getHeader().valueExists("iss"));

    // the unsecured compact form, read back: the header claim comes back from the header
    t.setSubject("s");
    t.getClaimsInHeader().setSubject(true);
    String unsecured = t.getCompactEncoded();
    assertTrue(unsecured.endsWith("."));
    TElJWSignature v = new TElJWSignature();
    v.setAcceptNotSigned(true);
    assertTrue(v.validate(unsecured, (TElJWKey) null));
    TElJWToken r = new TElJWToken();
    r.setUseValidity(false);
    v.getToken(r);
    assertEquals("s", r.getSubject());
    assertTrue(r.getClaimsInHeader().getSubject());
    assertEquals(new Date(2000000000L * 1000), r.getExpiration());
  }
}
