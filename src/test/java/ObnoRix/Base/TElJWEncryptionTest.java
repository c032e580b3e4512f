package ObnoRix.Base;

import static ObnoRix.Base.TElJWTestKeys.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * JSON Web Encryption (TElJWEncryption). AES, RSA, ECDH and PBKDF2 run in the built-in crypto
 * provider, which raises EElLicenseError without a licence key, so encryption is tested up to
 * that point: header and key handling, and the input checks.
 */
class TElJWEncryptionTest
{
  static final String TEXT = "The true sign of intelligence is not knowledge but imagination.";

  @Test
  void encryptingAndDecryptingNeedALicence()
  {
    TElJWEncryption e = new TElJWEncryption();
    e.setPlaintextAsString(TEXT);
    assertThrows(EElLicenseError.class, () -> e.encryptToCompact(e.createKey(RFC7516_A3_KEY)));
    TElJWEncryption pw = new TElJWEncryption();
    pw.setKeyAlgorithm(TSBJWKeyAlgorithm.jwkalPBES2_HS256_A128KW);
    pw.setPlaintextAsString(TEXT);
    assertThrows(EElLicenseError.class, () -> pw.encryptToCompact("password"));
    // RFC 7516 A.3 is parsed and its A128KW key found before the key is unwrapped
    TElJWEncryption d = new TElJWEncryption();
    assertThrows(EElLicenseError.class, () -> d.decrypt(RFC7516_A3_JWE, d.createKey(RFC7516_A3_KEY)));
  }

  @Test
  void findsTheRecipientKey()
  {
    TElJWEncryption d = new TElJWEncryption();
    // a 256-bit key does not fit A128KW, and an EC key does not fit it either
    assertFalse(d.tryDecrypt(RFC7516_A3_JWE, d.createKey(octJwk(bytes(32, 1), ""))));
    assertEquals(TSBJWDecryptionResult.jwdrKeyNotFound, d.getResults()[0]);
    assertFalse(d.tryDecrypt(RFC7516_A3_JWE, d.createKey(RFC7515_A3_KEY)));
    assertEquals(TSBJWDecryptionResult.jwdrKeyNotFound, d.getResults()[0]);
    // a key set is searched by "kid", per recipient
    String[] p = RFC7516_A3_JWE.split("\\.");
    String json = "{\"protected\":\"" + p[0] + "\",\"recipients\":[{\"header\":{\"kid\":\"a\"},\"encrypted_key\":\"" + p[1]
        + "\"},{\"header\":{\"kid\":\"b\"},\"encrypted_key\":\"" + p[1] + "\"}],\"iv\":\"" + p[2] + "\",\"ciphertext\":\""
        + p[3] + "\",\"tag\":\"" + p[4] + "\"}";
    TElJWKeySet other = d.createKeySet("{\"keys\":[" + RFC7516_A3_KEY.replace("{", "{\"kid\":\"c\",") + "]}");
    assertFalse(d.tryDecrypt(json, other));
    assertArrayEquals(new TSBJWDecryptionResult[] { TSBJWDecryptionResult.jwdrKeyNotFound, TSBJWDecryptionResult.jwdrKeyNotFound },
        d.getResults());
    assertEquals(2, d.getPerRecipientHeaders().getLength());
    TElJWKeySet right = d.createKeySet("{\"keys\":[" + RFC7516_A3_KEY.replace("{", "{\"kid\":\"b\",") + "]}");
    assertThrows(EElLicenseError.class, () -> d.decrypt(json, right));
  }

  @Test
  void rejectsBadInput()
  {
    TElJWEncryption d = new TElJWEncryption();
    TElJWKey key = d.createKey(RFC7516_A3_KEY);
    assertThrows(EElJWCryptoError.class, () -> d.decrypt("a.b.c", key));
    assertFalse(d.tryDecrypt("a.b.c", key));
    assertEquals(TSBJWDecryptionResult.jwdrInvalidInput, d.getResults()[0]);
    String[] p = RFC7516_A3_JWE.split("\\.");
    String rest = "." + p[1] + "." + p[2] + "." + p[3] + "." + p[4];
    String badEnc = b64u("{\"alg\":\"A128KW\",\"enc\":\"A128XYZ\"}".getBytes()) + rest;
    assertThrows(EElJWCryptoError.class, () -> d.decrypt(badEnc, key));
    assertFalse(d.tryDecrypt(badEnc, key));
    assertEquals(TSBJWDecryptionResult.jwdrInvalidInput, d.getResults()[0]);
    String badAlg = b64u("{\"alg\":\"B128KW\",\"enc\":\"A128CBC-HS256\"}".getBytes()) + rest;
    assertThrows(EElJWCryptoError.class, () -> d.decrypt(badAlg, key));
    String badZip = b64u("{\"alg\":\"A128KW\",\"enc\":\"A128CBC-HS256\",\"zip\":\"GZ\"}".getBytes()) + rest;
    assertThrows(EElJWCryptoError.class, () -> d.decrypt(badZip, key));
    assertThrows(EElJWCryptoError.class, () -> d.decrypt(b64u("[1]".getBytes()) + rest, key));
    // the flattened JSON serialization has no per-recipient "header" beside its top level
    assertThrows(EElJWCryptoError.class, () -> d.decrypt("{\"protected\":\"" + p[0] + "\",\"header\":{},\"ciphertext\":\"" + p[3] + "\"}", key));
    assertThrows(EElJWCryptoError.class, () -> d.decrypt("{\"protected\":\"" + p[0] + "\"}", key));
    // the JSON serialization reports a bad "enc" as the compact one does
    String badEncJson = "{\"protected\":\"" + badEnc.split("\\.")[0] + "\",\"encrypted_key\":\"" + p[1] + "\",\"iv\":\"" + p[2]
        + "\",\"ciphertext\":\"" + p[3] + "\",\"tag\":\"" + p[4] + "\"}";
    assertFalse(d.tryDecrypt(badEncJson, key));
    assertEquals(TSBJWDecryptionResult.jwdrInvalidInput, d.getResults()[0]);
    // an AES-GCM tag is 128 bits (RFC 7518 section 5.3); a shorter one fails the tag check
    String shortTag = b64u("{\"alg\":\"dir\",\"enc\":\"A128GCM\"}".getBytes()) + ".." + b64u(bytes(12, 1)) + "." + b64u(bytes(16, 2))
        + "." + b64u(bytes(8, 3));
    assertFalse(d.tryDecrypt(shortTag, d.createKey(octJwk(bytes(16, 4), ""))));
    assertEquals(TSBJWDecryptionResult.jwdrInvalidAuthTag, d.getResults()[0]);

    TElJWEncryption e = new TElJWEncryption();
    assertThrows(EElJWCryptoError.class, () -> e.encryptToCompact(key)); // nothing to encrypt
    e.setPlaintextAsString(TEXT);
    assertThrows(EElJWCryptoError.class, () -> e.encryptToCompact((TElJWKey) null));
    e.setKeyAlgorithm(TSBJWKeyAlgorithm.jwkalDir);
    // A128CBC-HS256 takes a 256-bit content key, so a direct key must have that size
    assertThrows(EElJWCryptoError.class, () -> e.encryptToCompact(e.createKey(octJwk(bytes(16, 1), ""))));
    e.setKeyAlgorithm(TSBJWKeyAlgorithm.jwkalUnknown);
    // direct keys fix the content key, so they cannot be mixed with other recipients
    TElJWKeySet mixed = e.createKeySet("{\"keys\":[" + octJwk(bytes(32, 1), "\"kid\":\"d\",\"alg\":\"dir\",") + ","
        + octJwk(bytes(16, 2), "\"kid\":\"w\",") + "]}");
    assertThrows(EElJWCryptoError.class, () -> e.encryptToJSON(mixed));
    assertThrows(EElJWCryptoError.class, () -> e.encryptToJSON(e.createKeySet()));
    assertThrows(EElJWCryptoError.class, () -> e.setPerRecipientHeaderParams("a{"));
  }
}
