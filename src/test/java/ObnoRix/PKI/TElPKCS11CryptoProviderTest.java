package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBCryptoProv;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElCPParameters;
import ObnoRix.Base.TElCustomCryptoKey;
import ObnoRix.Base.TSBProgressFunc;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.PKCS11Token;

/** Job: a token key used for signing (and RSA encryption) through the PKCS#11 crypto provider. */
class TElPKCS11CryptoProviderTest
{
  static final int RSA = 29697, SHA256 = 28932;
  static final byte[] DATA = "message to sign".getBytes(StandardCharsets.US_ASCII);

  PKCS11SessionFixture fx;
  TElPKCS11SessionInfo session;
  TElPKCS11CryptoProvider prov;

  @BeforeEach
  void openAndLogIn()
  {
    fx = new PKCS11SessionFixture();
    session = fx.open(false, null);
    prov = fx.provider(session);
    session.login(1, PKCS11Token.USER_PIN);
  }

  @AfterEach
  void done()
  {
    fx.close();
  }

  static TElCPParameters sha256()
  {
    TElCPParameters p = new TElCPParameters();
    p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByAlgorithm(SHA256), (byte) 0);
    return p;
  }

  /** The input is a ready SHA-256 hash: the provider wraps it in a DigestInfo for CKM_RSA_PKCS. */
  static TElCPParameters preHashed()
  {
    TElCPParameters p = sha256();
    p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH), new byte[] {1}, (byte) 0);
    return p;
  }

  static byte[] sha256Of(byte[] Data)
  {
    try
    {
      return java.security.MessageDigest.getInstance("SHA-256").digest(Data);
    }
    catch (Exception e)
    {
      throw new AssertionError(e);
    }
  }

  /** The token hashes and signs (CKM_SHA256_RSA_PKCS), so no library hash is needed. */
  void tokenHashes()
  {
    ((TElPKCS11CryptoProviderOptions) prov.getOptions()).setForceUseForIndirectHashingOperations(true);
  }

  TElCustomCryptoKey generatedKey()
  {
    TElCustomCryptoKey key = prov.createKey(RSA, 0, null);
    key.generate(1024, null, new TSBProgressFunc(), null);
    return key;
  }

  byte[] sign(TElCustomCryptoKey Key, byte[] Data, TElCPParameters Params)
  {
    byte[][] out = {new byte[0]};
    int[] size = {0};
    prov.sign(RSA, Key, true, Data, 0, Data.length, out, 0, size, Params, new TSBProgressFunc(), null);
    out[0] = new byte[size[0]];
    prov.sign(RSA, Key, true, Data, 0, Data.length, out, 0, size, Params, new TSBProgressFunc(), null);
    return java.util.Arrays.copyOf(out[0], size[0]);
  }

  PublicKey tokenPublicKey(TElCustomCryptoKey Key)
  {
    TElPKCS11CryptoKey k = (TElPKCS11CryptoKey) Key;
    TElPKCS11Object pub = session.getObjectByHandle(k.FPubHandle);
    try
    {
      return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(1, pub.getAttribute(0x120L)),
          new BigInteger(1, pub.getAttribute(0x122L))));
    }
    catch (Exception e)
    {
      throw new AssertionError(e);
    }
  }

  boolean jdkVerifies(TElCustomCryptoKey Key, byte[] Sig) throws Exception
  {
    Signature v = Signature.getInstance("SHA256withRSA");
    v.initVerify(tokenPublicKey(Key));
    v.update(DATA);
    return v.verify(Sig);
  }

  @Test
  void signsWithAKeyGeneratedOnTheToken() throws Exception
  {
    tokenHashes();
    TElCustomCryptoKey key = generatedKey();
    assertEquals(1024, key.getBits());
    byte[] sig = sign(key, DATA, sha256());
    assertEquals(128, sig.length);
    assertTrue(jdkVerifies(key, sig), "an RSA PKCS#1 v1.5 SHA-256 signature the JDK accepts");
  }

  @Test
  void aReadyHashIsSignedAsItsDigestInfo() throws Exception
  {
    TElCustomCryptoKey key = generatedKey();
    byte[] hash = sha256Of(DATA);
    byte[] sig = sign(key, hash, preHashed());
    assertTrue(jdkVerifies(key, sig));
    assertEquals("3031300d060960864801650304020105000420",
        ObnoRix.Base.SBUtils.binaryToString(TElPKCS11CryptoProvider.digestInfo(SBConstants.getOIDByAlgorithm(SHA256), hash)).substring(0, 38).toLowerCase());
  }

  /** A JDK key imported into the session signs as the JDK does, and a second signature follows in the same session. */
  @Test
  void anImportedKeySignsAsTheJdkDoes() throws Exception
  {
    java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
    g.initialize(2048);
    java.security.KeyPair kp = g.generateKeyPair();
    byte[] p8 = kp.getPrivate().getEncoded();
    byte[] pkcs1 = java.util.Arrays.copyOfRange(p8, 26, p8.length); // the RSAPrivateKey in the PKCS#8 OCTET STRING
    TElCustomCryptoKey key = prov.createKey(RSA, 0, null);
    key.importSecret(pkcs1, 0, pkcs1.length, null);
    Signature jdk = Signature.getInstance("SHA256withRSA");
    jdk.initSign(kp.getPrivate());
    for (String m : new String[] {"first message", "second message"})
    {
      byte[] data = m.getBytes(StandardCharsets.US_ASCII);
      jdk.update(data);
      assertArrayEquals(jdk.sign(), sign(key, sha256Of(data), preHashed()));
    }
  }

  @Test
  void hashingInTheLibraryNeedsALicence()
  {
    TElCustomCryptoKey key = generatedKey();
    assertThrows(ObnoRix.Base.EElLicenseError.class, () -> sign(key, DATA, sha256()));
  }

  @Test
  void theTokenVerifiesGoodAndRejectsAlteredSignatures()
  {
    tokenHashes();
    TElCustomCryptoKey key = generatedKey();
    byte[] sig = sign(key, DATA, sha256());
    assertEquals(SBCryptoProv.SB_VR_SUCCESS, prov.verifyDetached(RSA, key, DATA, 0, DATA.length, sig, 0, sig.length, sha256(), new TSBProgressFunc(), null));
    sig[5] ^= 1;
    assertEquals(SBCryptoProv.SB_VR_INVALID_SIGNATURE, prov.verifyDetached(RSA, key, DATA, 0, DATA.length, sig, 0, sig.length, sha256(), new TSBProgressFunc(), null));
  }

  @Test
  void encryptsWithThePublicAndDecryptsWithThePrivateKey()
  {
    TElCustomCryptoKey key = generatedKey();
    byte[][] out = {new byte[256]};
    int[] size = {256};
    prov.encrypt(RSA, 0, key, DATA, 0, DATA.length, out, 0, size, null, new TSBProgressFunc(), null);
    byte[] ct = java.util.Arrays.copyOf(out[0], size[0]);
    assertEquals(128, ct.length);
    out[0] = new byte[256];
    size[0] = 256;
    prov.decrypt(RSA, 0, key, ct, 0, ct.length, out, 0, size, null, new TSBProgressFunc(), null);
    assertArrayEquals(DATA, java.util.Arrays.copyOf(out[0], size[0]));
  }

  /** A size query for AES with CBC and padding (CKM_AES_CBC_PAD) leaves room for the padding block. */
  @Test
  void aSymmetricSizeQueryCoversThePaddedOutput()
  {
    TElPKCS11CryptoKey key = new TElPKCS11CryptoKey(prov);
    key.FAlgorithm = 28677; // AES-128
    key.FSessionHandle = session.getHandle();
    byte[][] out = {new byte[0]};
    int[] size = {0};
    prov.encrypt(28677, 2, key, new byte[32], 0, 32, out, 0, size, null, new TSBProgressFunc(), null);
    // PKCS#7 padding of 32 bytes adds a whole 16-byte block: 48 bytes
    assertTrue(size[0] >= 48, "estimated " + size[0]);
  }

  @Test
  void aKeyIsUselessOnceTheUserLoggedOut()
  {
    TElCustomCryptoKey key = generatedKey();
    session.logout();
    EElPKCS11ModuleError e = assertThrows(EElPKCS11ModuleError.class, () -> sign(key, sha256Of(DATA), preHashed()));
    assertEquals(0x60, e.getErrorCode()); // CKR_KEY_HANDLE_INVALID: the private key is hidden again
  }

  @Test
  void onlyAlgorithmsTheSlotOffersAreSupported()
  {
    assertTrue(prov.isAlgorithmSupported(RSA, 0));
    assertTrue(prov.isOperationSupported(SBCryptoProv.SB_OPTYPE_SIGN_DETACHED, RSA, 0, null, null));
    assertFalse(prov.isAlgorithmSupported(29698, 0), "DSA: no DSA mechanism on the token");
    EElPKCS11CryptoProviderError e = assertThrows(EElPKCS11CryptoProviderError.class, () -> prov.createKey(29698, 0, null));
    assertEquals(88081, e.getErrorCode());
  }

  @Test
  void deletingAKeyDestroysItsTokenObjects()
  {
    TElCustomCryptoKey key = generatedKey();
    int before = PKCS11Token.objectCount();
    prov.deleteKey(new TElCustomCryptoKey[] {key});
    assertEquals(before - 2, PKCS11Token.objectCount());
  }
}
