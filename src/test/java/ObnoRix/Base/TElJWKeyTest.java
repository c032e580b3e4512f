package ObnoRix.Base;

import static ObnoRix.Base.TElJWTestKeys.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import org.junit.jupiter.api.Test;

/** JSON Web Keys and key sets (TElJWKey, TElJWKeySet) and their key materials. */
class TElJWKeyTest
{
  @Test
  void loadsAndSavesAKeySet() throws Exception
  {
    KeyPair rsa = rsa(2048);
    String set = "{\"keys\":[" + RFC7515_A3_KEY.replace("{", "{\"kid\":\"ec1\",\"use\":\"sig\",")
        + "," + RFC7516_A3_KEY.replace("{", "{\"kid\":\"kw1\",\"alg\":\"A128KW\",")
        + "," + rsaJwk(rsa, "\"kid\":\"rsa1\",\"use\":\"enc\",") + "]}";
    TElJWKeySet keys = new TElJWEncryption().createKeySet(set, true);
    assertEquals(3, keys.getCount());

    TElJWKey ec = keys.getKey(0);
    assertEquals(TSBJWKeyType.jwkEllipticCurve, ec.getKeyType());
    assertEquals(TSBJWECCurve.jwecP256, ec.getECCurve());
    assertEquals(256, ec.getBits());
    assertTrue(ec.getIsPublic());
    assertFalse(ec.getIsSecret());
    assertEquals(TSBJWSignAlgorithm.jwsalES256, ec.getSignAlgorithm());

    TElJWKey kw = keys.getKey(1);
    assertEquals(TSBJWKeyType.jwkOctetSequence, kw.getKeyType());
    assertEquals(TSBJWKeyUse.jwuseEncryption, kw.getKeyUse()); // taken from "alg"
    assertEquals(TSBJWKeyAlgorithm.jwkalA128KW, kw.getKeyAlgorithm());
    assertArrayEquals(unb64u("GawgguFyGrWKav7AX4VKUg"), kw.getKeyValue());

    TElJWKey r = keys.getKey(2);
    assertEquals(2048, r.getBits());
    assertTrue(r.getIsSecret());
    assertEquals(TSBJWKeyAlgorithm.jwkalRSA_OAEP, r.getKeyAlgorithm()); // the default for RSA
    assertArrayEquals(mag(((RSAPrivateCrtKey) rsa.getPrivate()).getModulus()), r.getModulus());

    // a key is found by ID, or by use, type and size
    assertSame(r, keys.getBetterKey("rsa1", TSBJWKeyUse.jwuseUnknown, TSBJWKeyType.jwkUnknown, 0, 0));
    assertSame(kw, keys.getBetterKey("", TSBJWKeyUse.jwuseEncryption, TSBJWKeyType.jwkOctetSequence, 128, 0));
    assertNull(keys.getBetterKey("", TSBJWKeyUse.jwuseEncryption, TSBJWKeyType.jwkOctetSequence, 256, 0));
    assertSame(r, keys.getBetterKey("", TSBJWKeyUse.jwuseEncryption, TSBJWKeyType.jwkRSA, 1024, 0));

    // saved and loaded again, the set gives the same JSON; the public form has no private members
    String saved = keys.saveToJSON(false, false).write();
    assertEquals(saved, new TElJWEncryption().createKeySet(saved, true).saveToJSON(false, false).write());
    assertTrue(saved.contains("\"kid\":\"kw1\",\"use\":\"enc\",\"alg\":\"A128KW\",\"kty\":\"oct\",\"k\":\"GawgguFyGrWKav7AX4VKUg\""));
    String pub = keys.saveToJSON(true, true).write();
    assertFalse(pub.contains("\"d\""));
    assertFalse(pub.contains("\"qi\""));
    assertFalse(pub.contains("\"kid\""));
  }

  @Test
  void aKeySetMadeWithoutCryptoLoadsKeys() throws Exception
  {
    KeyPair kp = ec("secp256r1");
    TElJWKeySet keys = new TElJWKeySet();
    keys.loadFromString("{\"keys\":[" + ecJwk(kp, "P-256", 32, "\"kid\":\"ec1\",") + "]}", "", TSBJWKeyUse.jwuseUnknown);
    assertEquals(1, keys.getCount());
    ECPublicKey pub = (ECPublicKey) kp.getPublic();
    assertArrayEquals(fixed(pub.getW().getAffineX(), 32), keys.getKey(0).getECX());
    assertArrayEquals(fixed(((ECPrivateKey) kp.getPrivate()).getS(), 32), keys.getKey(0).getECD());
  }

  @Test
  void convertsToAndFromKeyMaterials() throws Exception
  {
    TElJWSignature crypto = new TElJWSignature();

    // RSA: the public part converts both ways; a private key is read in through PKCS#8, which
    // needs a licence
    KeyPair rsa = rsa(2048);
    RSAPrivateCrtKey rk = (RSAPrivateCrtKey) rsa.getPrivate();
    TElJWKey key = crypto.createKey(rsaJwk(rsa, ""));
    TElRSAKeyMaterial pm = new TElRSAKeyMaterial((TElCustomCryptoProviderManager) null, null);
    key.saveToKeyMaterial(pm, true);
    assertFalse(pm.getSecretKey());
    assertArrayEquals(mag(rk.getModulus()), pm.getPublicModulus());
    assertArrayEquals(mag(rk.getPublicExponent()), pm.getPublicExponent());
    TElJWKey back = crypto.createKey();
    back.loadFromKeyMaterial(pm);
    assertEquals(RSAJwkPublic(rk), back.saveToJSON(true, true).write());
    assertThrows(EElLicenseError.class, () -> key.saveToKeyMaterial(new TElRSAKeyMaterial((TElCustomCryptoProviderManager) null, null), false));

    // EC P-384
    KeyPair ec = ec("secp384r1");
    TElJWKey eckey = crypto.createKey(ecJwk(ec, "P-384", 48, ""));
    assertEquals(384, eckey.getBits());
    TElECKeyMaterial em = new TElECKeyMaterial((TElCustomCryptoProviderManager) null, null);
    eckey.saveToKeyMaterial(em, true);
    assertArrayEquals(fixed(((ECPublicKey) ec.getPublic()).getW().getAffineX(), 48), em.getQX());
    TElJWKey ecpub = crypto.createKey();
    ecpub.loadFromKeyMaterial(em);
    assertArrayEquals(eckey.getECX(), ecpub.getECX());
    assertArrayEquals(eckey.getECY(), ecpub.getECY());
    // a key without "d" goes in as its public point even when the private part is asked for
    TElECKeyMaterial ep = new TElECKeyMaterial((TElCustomCryptoProviderManager) null, null);
    ecpub.saveToKeyMaterial(ep, false);
    assertArrayEquals(fixed(((ECPublicKey) ec.getPublic()).getW().getAffineY(), 48), ep.getQY());
    TElECKeyMaterial es = new TElECKeyMaterial((TElCustomCryptoProviderManager) null, null);
    eckey.saveToKeyMaterial(es, false);
    TElJWKey ecback = crypto.createKey();
    ecback.loadFromKeyMaterial(es);
    assertEquals(TSBJWECCurve.jwecP384, ecback.getECCurve());
    assertArrayEquals(fixed(((ECPrivateKey) ec.getPrivate()).getS(), 48), ecback.getECD());

    // symmetric
    TElSymmetricKeyMaterial sm = new TElSymmetricKeyMaterial((TElCustomCryptoProviderManager) null, null);
    sm.setKey(bytes(32, 3));
    TElJWKey oct = crypto.createKey();
    oct.loadFromKeyMaterial(sm);
    assertEquals(256, oct.getBits());
    assertEquals("{\"kty\":\"oct\",\"k\":\"" + b64u(bytes(32, 3)) + "\"}", oct.saveToJSON(true, true).write());
    TElSymmetricKeyMaterial sm2 = new TElSymmetricKeyMaterial((TElCustomCryptoProviderManager) null, null);
    oct.saveToKeyMaterial(sm2, false);
    assertArrayEquals(bytes(32, 3), sm2.getKey_2());
    assertThrows(EElJWCryptoError.class, () -> oct.saveToKeyMaterial(new TElRSAKeyMaterial((TElCustomCryptoProviderManager) null, null), true));
  }

  private static String RSAJwkPublic(RSAPrivateCrtKey k)
  {
    return "{\"kty\":\"RSA\",\"n\":\"" + b64u(mag(k.getModulus())) + "\",\"e\":\"" + b64u(mag(k.getPublicExponent())) + "\"}";
  }

  @Test
  void generatesKeysAndPicksDefaultAlgorithms()
  {
    TElJWSignature crypto = new TElJWSignature();
    TElJWKey k = crypto.createKey();
    k.generate(TSBJWKeyType.jwkEllipticCurve, 521);
    assertEquals(TSBJWECCurve.jwecP521, k.getECCurve());
    assertEquals(521, k.getBits());
    assertTrue(k.getIsSecret());
    k.setKeyUse(TSBJWKeyUse.jwuseSignature);
    assertEquals(TSBJWSignAlgorithm.jwsalES512, k.getSignAlgorithm());
    assertThrows(EElJWCryptoError.class, () -> crypto.createKey().generate(TSBJWKeyType.jwkEllipticCurve, 300));

    TElJWKey o = crypto.createKey();
    o.generate(TSBJWKeyType.jwkOctetSequence, 129);
    assertEquals(17, o.getKeyValue().length);
    o.generate(TSBJWKeyType.jwkOctetSequence, 384);
    assertEquals(TSBJWSignAlgorithm.jwsalHS384, o.getSignAlgorithm());
    o.setKeyUse(TSBJWKeyUse.jwuseEncryption);
    assertEquals(TSBJWKeyAlgorithm.jwkalA256KW, o.getKeyAlgorithm());
    o.generate(TSBJWKeyType.jwkOctetSequence, 192);
    assertEquals(TSBJWKeyAlgorithm.jwkalA192KW, o.getKeyAlgorithm());
    assertEquals("{\"use\":\"enc\",\"alg\":\"A192KW\",\"kty\":\"oct\",\"k\":\"" + b64u(o.getKeyValue()) + "\"}", o.saveToString("", true, false));
  }

  @Test
  void protectingAKeyWithAPasswordNeedsALicence()
  {
    // the key is sealed with PBES2 (RFC 7517 section 7), which runs in the built-in provider
    TElJWEncryption crypto = new TElJWEncryption();
    TElJWKey k = crypto.createKey(RFC7516_A3_KEY);
    assertThrows(EElLicenseError.class, () -> k.saveToString("correct horse", false, false));
    assertEquals(RFC7516_A3_KEY.replace("{", "{\"use\":\"enc\",\"alg\":\"A128KW\","), k.saveToString("", false, false));
  }

  @Test
  void aKeySetOpensAPasswordProtectedKeyOnlyWithThePassword()
  {
    // a key sealed with PBES2 (RFC 7517 section 7) in the compact serialization
    String sealed = b64u("{\"alg\":\"PBES2-HS256+A128KW\",\"enc\":\"A128CBC-HS256\",\"p2s\":\"AAAAAAAAAAA\",\"p2c\":1000}".getBytes())
        + "." + b64u(bytes(40, 1)) + "." + b64u(bytes(16, 2)) + "." + b64u(bytes(32, 3)) + "." + b64u(bytes(16, 4));
    TElJWKeySet set = new TElJWKeySet();
    set.loadFromString(sealed, "", TSBJWKeyUse.jwuseUnknown);
    assertEquals(0, set.getCount());
    // with the password the key set tries to unseal it, and this one (random bytes) does not open
    Exception e = assertThrows(Exception.class, () -> new TElJWEncryption().createKeySet(sealed, "password", true));
    assertEquals("Invalid key information", e.getMessage());
  }

  @Test
  void rejectsBadKeys() throws Exception
  {
    TElJWSignature sig = new TElJWSignature();
    String[] bad = {
      "{\"k\":\"AAAA\"}",                                   // no "kty"
      "{\"kty\":\"XYZ\",\"k\":\"AAAA\"}",                   // unknown type
      "{\"kty\":\"oct\"}",                                  // no "k"
      "{\"kty\":\"EC\",\"crv\":\"P-192\",\"x\":\"AAAA\",\"y\":\"AAAA\"}", // unknown curve
      "{\"kty\":\"EC\",\"crv\":\"P-256\",\"x\":\"AAAA\"}",   // no "y"
      "{\"kty\":\"RSA\",\"n\":\"AAAA\"}",                   // no "e"
      "{\"kty\":\"RSA\",\"n\":\"AAAA\",\"e\":\"AQAB\",\"d\":\"AAAA\",\"p\":\"AAAA\"}", // CRT members incomplete
      "{\"kty\":\"RSA\",\"n\":\"AAAA\",\"e\":\"AQAB\",\"oth\":[]}", // more than two primes
      "{\"kty\":\"oct\",\"use\":\"enc\",\"k\":\"AAAA\"}",   // an encryption key for signing
      "{\"keys\":[]}",                                      // a set without a key
    };
    for (String s : bad)
      assertThrows(EElJWCryptoError.class, () -> sig.createKey(s), s);
    assertThrows(EElJsonError.class, () -> sig.createKey("{\"kty\":\"oct\","));

    // two keys without an ID of the same type and size cannot share a set
    TElJWKeySet set = sig.createKeySet("{\"keys\":[" + octJwk(bytes(16, 1), "") + "," + octJwk(bytes(32, 1), "") + "]}");
    assertEquals(2, set.getCount());
    TElJWKey same = sig.createKey(octJwk(bytes(16, 9), ""));
    assertThrows(EElJWCryptoError.class, () -> set.addKey(same));
  }
}
