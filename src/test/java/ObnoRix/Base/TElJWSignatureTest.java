package ObnoRix.Base;

import static ObnoRix.Base.TElJWTestKeys.*;
import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPair;
import org.junit.jupiter.api.Test;

/**
 * JSON Web Signature (TElJWSignature). HMAC, RSA and ECDSA run in the built-in crypto provider,
 * which raises EElLicenseError without a licence key, so signed objects are tested up to that
 * point; unsecured ("none") objects run the whole way.
 */
class TElJWSignatureTest
{
  @Test
  void signsAndVerifiesUnsecuredObjects()
  {
    TElJWSignature s = new TElJWSignature();
    s.setAcceptNotSigned(true);
    s.setPayloadAsString("{\"iss\":\"joe\"}");
    s.getProtectedHeader().setStringValue("typ", "JWT");
    String jws = s.signToCompact((TElJWKey) null);
    assertEquals(b64u("{\"typ\":\"JWT\",\"alg\":\"none\"}".getBytes()) + "." + b64u("{\"iss\":\"joe\"}".getBytes()) + ".", jws);

    TElJWSignature v = new TElJWSignature();
    assertFalse(v.validate(jws, (TElJWKey) null)); // not accepted by default
    assertEquals(TSBJWValidationResult.jwvrNotSigned, v.getValidationResults()[0]);
    v.setAcceptNotSigned(true);
    assertTrue(v.validate(jws, (TElJWKey) null));
    assertEquals(TSBJWSignAlgorithm.jwsalNone, v.getAlgorithm());
    assertEquals("joe", v.getPayloadAsJSON().getStringValue("iss"));
    assertEquals("JWT", v.getProtectedHeader().getStringValue("typ"));

    // the flattened JSON serialization, with a member in the unprotected header
    s.setUnprotectedHeaderParams("kid");
    s.getUnprotectedHeader().setStringValue("kid", "k-1");
    TElJsonObject json = s.signToJSON((TElJWKey) null);
    assertEquals("k-1", json.getObject("header").getStringValue("kid"));
    assertFalse(json.valueExists("signature"));
    TElJWSignature vj = new TElJWSignature();
    vj.setAcceptNotSigned(true);
    assertTrue(vj.validate(json.write(), (TElJWKey) null));
    assertEquals("k-1", vj.getUnprotectedHeader().getStringValue("kid"));
    assertEquals("{\"iss\":\"joe\"}", vj.getPayloadAsString());
  }

  @Test
  void signingAndVerifyingNeedALicence() throws Exception
  {
    TElJWSignature s = new TElJWSignature();
    s.setPayloadAsString("payload");
    assertThrows(EElLicenseError.class, () -> s.signToCompact(s.createKey(RFC7515_A1_KEY)));
    assertThrows(EElLicenseError.class, () -> s.signToCompact(s.createKey(rsaJwk(rsa(2048), ""))));
    // RFC 7515 A.1 and A.3 are parsed and matched to their keys before the signature is checked
    TElJWSignature v = new TElJWSignature();
    assertThrows(EElLicenseError.class, () -> v.validate(RFC7515_A1_JWS, v.createKey(RFC7515_A1_KEY)));
    assertThrows(EElLicenseError.class, () -> v.validate(RFC7515_A3_JWS, v.createKey(RFC7515_A3_KEY)));
  }

  @Test
  void picksTheAlgorithmAndTheKey() throws Exception
  {
    // the algorithm comes from the object, then the "alg" header, then the key
    TElJWSignature s = new TElJWSignature();
    s.setPayloadAsString("x");
    s.setAcceptNotSigned(true);
    s.getProtectedHeader().setStringValue("alg", "none");
    assertTrue(s.signToCompact(s.createKey(RFC7515_A1_KEY)).endsWith("."));

    // a signature is checked only with a key of the algorithm's type and size
    TElJWSignature v = new TElJWSignature();
    assertFalse(v.validate(RFC7515_A3_JWS, v.createKey(RFC7515_A1_KEY)));
    assertEquals(TSBJWValidationResult.jwvrKeyNotFound, v.getValidationResults()[0]);
    assertFalse(v.validate(RFC7515_A3_JWS, v.createKey(ecJwk(ec("secp384r1"), "P-384", 48, ""))));
    assertEquals(TSBJWValidationResult.jwvrKeyNotFound, v.getValidationResults()[0]);
    assertFalse(v.validate(RFC7515_A1_JWS, (TElJWKey) null));
    assertEquals(TSBJWValidationResult.jwvrKeyNotFound, v.getValidationResults()[0]);
    // the payload is read even when no key is found
    assertEquals("joe", v.getPayloadAsJSON().getStringValue("iss"));

    // RS256 wants at least 2048 bits
    String rs256 = b64u("{\"alg\":\"RS256\"}".getBytes()) + ".e30.c2ln";
    assertFalse(v.validate(rs256, v.createKey(rsaJwk(rsa(1024), ""))));
    assertEquals(TSBJWValidationResult.jwvrKeyNotFound, v.getValidationResults()[0]);
    assertTrue(v.createKey(rsaJwk(rsa(3072), "")).isCompatible(TSBJWKeyUse.jwuseSignature, TSBJWKeyType.jwkRSA, 2048));

    // in a key set the "kid" picks the key
    String hs = b64u("{\"alg\":\"HS256\",\"kid\":\"two\"}".getBytes()) + ".e30.c2ln";
    TElJWKeySet wrongIds = v.createKeySet("{\"keys\":[" + octJwk(bytes(32, 2), "\"kid\":\"one\",") + "]}");
    assertFalse(v.validate(hs, wrongIds));
    assertEquals(TSBJWValidationResult.jwvrKeyNotFound, v.getValidationResults()[0]);
    TElJWKeySet rightIds = v.createKeySet("{\"keys\":[" + octJwk(bytes(32, 1), "\"kid\":\"one\",") + ","
        + octJwk(bytes(32, 2), "\"kid\":\"two\",") + "]}");
    assertThrows(EElLicenseError.class, () -> v.validate(hs, rightIds));

    // a JSON object with several signatures gets one result each
    String none = b64u("{\"alg\":\"none\"}".getBytes());
    String multi = "{\"payload\":\"e30\",\"signatures\":[{\"protected\":\"" + none + "\"},{\"protected\":\""
        + b64u("{\"alg\":\"ES256\"}".getBytes()) + "\",\"signature\":\"c2ln\"}]}";
    TElJWSignature m = new TElJWSignature();
    m.setAcceptNotSigned(true);
    assertTrue(m.validate(multi, (TElJWKey) null));
    assertArrayEquals(new TSBJWValidationResult[] { TSBJWValidationResult.jwvrNotSigned, TSBJWValidationResult.jwvrKeyNotFound },
        m.getValidationResults());
    assertEquals(2, m.getProtectedHeaders().getLength());
  }

  @Test
  void detachedContent()
  {
    TElJWSignature d = new TElJWSignature();
    d.setAcceptNotSigned(true);
    d.setDetachedContent(true);
    d.setPayloadAsString("detached");
    assertEquals(b64u("{\"alg\":\"none\"}".getBytes()) + "..", d.signToCompact((TElJWKey) null));
    // an empty payload part makes the verifier sign its own payload
    TElJWSignature v = new TElJWSignature();
    v.setPayloadAsString("detached");
    String jws = b64u("{\"alg\":\"HS256\"}".getBytes()) + "..c2ln";
    assertThrows(EElLicenseError.class, () -> v.validate(jws, v.createKey(RFC7515_A1_KEY)));
    assertTrue(v.getDetachedContent());
    assertEquals("detached", v.getPayloadAsString());
  }

  @Test
  void rejectsMalformedInput()
  {
    TElJWSignature v = new TElJWSignature();
    TElJWKey key = v.createKey(RFC7515_A1_KEY);
    assertThrows(EElJWCryptoError.class, () -> v.validate("onlyonepart", key));
    assertThrows(EElJWCryptoError.class, () -> v.validate("two.parts", key));
    assertThrows(EElJWCryptoError.class, () -> v.validate(b64u("not json".getBytes()) + ".e30.c2ln", key));
    assertThrows(EElJWCryptoError.class, () -> v.validate(b64u("{\"alg\":\"XS256\"}".getBytes()) + ".e30.c2ln", key));
    assertThrows(EElJWCryptoError.class, () -> v.validate(b64u("{\"typ\":\"JWT\"}".getBytes()) + ".e30.c2ln", key));
    assertThrows(EElJWCryptoError.class, () -> v.validate("[1,2]", key));
    assertThrows(EElJsonError.class, () -> v.validate("{\"payload\":", key));
    // a "signatures" array without an entry is a failure, not a crash
    assertFalse(v.validate("{\"payload\":\"e30\",\"signatures\":[]}", key));
    assertEquals(TSBJWValidationResult.jwvrFailure, v.getValidationResults()[0]);

    TElJWSignature s = new TElJWSignature();
    s.setPayloadAsString("x");
    assertThrows(EElJWCryptoError.class, () -> s.signToCompact((TElJWKey) null)); // "none" not allowed
    assertThrows(EElJWCryptoError.class, () -> s.signToJSON(s.createKeySet()));
    assertThrows(EElJWCryptoError.class, () -> s.setKeyHeaderParams("kid,x y"));
    assertThrows(EElJWCryptoError.class, () -> s.setUnprotectedHeaderParams("a:b"));
  }
}
