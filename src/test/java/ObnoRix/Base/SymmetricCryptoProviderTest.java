package ObnoRix.Base;

import static ObnoRix.Base.SymTestUtil.hex;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

/**
 * TElSymmetricCrypto and its subclasses through the built-in provider. The provider's
 * encryptUpdate and decryptUpdate check the licence first, so the work is driven from behind it:
 * the context that TElSymmetricCrypto opens, and the built-in cipher in it.
 */
class SymmetricCryptoProviderTest
{
  static final byte[] KEY = hex("2b7e151628aed2a6abf7158809cf4f3c");
  static final byte[] IV = hex("000102030405060708090a0b0c0d0e0f");
  static final byte[] DATA = "Forty-one bytes of plaintext to encrypt!!".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

  static TElCustomCryptoProvider builtIn()
  {
    return SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(28677, 0);
  }

  static TElSymmetricKeyMaterial keyMaterial(TElCustomCryptoProvider provider)
  {
    TElSymmetricKeyMaterial km = new TElSymmetricKeyMaterial(provider);
    km.setKey(KEY);
    km.setIV(IV);
    return km;
  }

  /** What the provider's encryptUpdate hands on after its licence check, then finalizeEncryption. */
  static byte[] encryptBehindTheLicence(TElSymmetricCrypto crypto, byte[] data)
  {
    crypto.initializeEncryption();
    TElBuiltInSymmetricCrypto cipher = ((TElBuiltInCryptoContext) crypto.FContext).FSymCrypto;
    byte[][] buf = {new byte[data.length + 32]};
    int[] size = {buf[0].length};
    cipher.encryptUpdate(data, 0, data.length, buf, 0, size);
    int n = size[0];
    int tail = crypto.finalizeEncryption(buf, n, buf[0].length - n);
    return Arrays.copyOf(buf[0], n + tail);
  }

  static byte[] decryptBehindTheLicence(TElSymmetricCrypto crypto, byte[] data)
  {
    crypto.initializeDecryption();
    TElBuiltInSymmetricCrypto cipher = ((TElBuiltInCryptoContext) crypto.FContext).FSymCrypto;
    byte[][] buf = {new byte[data.length + 32]};
    int[] size = {buf[0].length};
    cipher.decryptUpdate(data, 0, data.length, buf, 0, size);
    int n = size[0];
    int tail = crypto.finalizeDecryption(buf, n, buf[0].length - n);
    return Arrays.copyOf(buf[0], n + tail);
  }

  @Test
  void aesThroughTheBuiltInProviderMatchesTheJdk() throws Exception
  {
    TElCustomCryptoProvider provider = builtIn();
    TElAESSymmetricCrypto crypto = new TElAESSymmetricCrypto(28677, TSBSymmetricCryptoMode.cmCBC, provider);
    crypto.setKeyMaterial(keyMaterial(provider));
    assertEquals(TSBSymmetricCipherPadding.cpPKCS5, crypto.getPadding());
    byte[] encrypted = encryptBehindTheLicence(crypto, DATA);
    Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
    assertArrayEquals(jdk.doFinal(DATA), encrypted);
    assertArrayEquals(DATA, decryptBehindTheLicence(crypto, encrypted));
  }

  @Test
  void eachSubclassRunsItsOwnCipherThroughTheProvider()
  {
    TElCustomCryptoProvider provider = builtIn();
    TSBSymmetricCryptoMode cbc = TSBSymmetricCryptoMode.cmCBC;
    TSBSymmetricCryptoMode stream = TSBSymmetricCryptoMode.cmDefault;
    Object[][] cases = {
      {new TEl3DESSymmetricCrypto(cbc, provider), TElBuiltIn3DESSymmetricCrypto.class, 24},
      {new TElBlowfishSymmetricCrypto(cbc, provider), TElBuiltInBlowfishSymmetricCrypto.class, 16},
      {new TElCAST128SymmetricCrypto(cbc, provider), TElBuiltInCAST128SymmetricCrypto.class, 16},
      {new TElCamelliaSymmetricCrypto(cbc, provider), TElBuiltInCamelliaSymmetricCrypto.class, 16},
      {new TElDESSymmetricCrypto(cbc, provider), TElBuiltInDESSymmetricCrypto.class, 8},
      {new TElGOST28147SymmetricCrypto(cbc, provider), TElBuiltInGOST28147SymmetricCrypto.class, 32},
      {new TElRC2SymmetricCrypto(cbc, provider), TElBuiltInRC2SymmetricCrypto.class, 16},
      {new TElSEEDSymmetricCrypto(cbc, provider), TElBuiltInSEEDSymmetricCrypto.class, 16},
      {new TElSerpentSymmetricCrypto(cbc, provider), TElBuiltInSerpentSymmetricCrypto.class, 16},
      {new TElTwofishSymmetricCrypto(cbc, provider), TElBuiltInTwofishSymmetricCrypto.class, 16},
      {new TElRC4SymmetricCrypto(stream, provider), TElBuiltInRC4SymmetricCrypto.class, 16},
      {new TElIdentitySymmetricCrypto(stream, provider), TElBuiltInIdentitySymmetricCrypto.class, 0}};
    for (Object[] c : cases)
      runsItsOwnCipher(provider, c);
  }

  /**
   * Case c is { cipher, built-in class, key bytes }: the cipher gets a fresh key (and IV), runs
   * through that built-in class and gives DATA back.
   */
  static void runsItsOwnCipher(TElCustomCryptoProvider provider, Object[] c)
  {
    TElSymmetricCrypto crypto = (TElSymmetricCrypto) c[0];
    TElSymmetricKeyMaterial km = new TElSymmetricKeyMaterial(provider);
    km.generate((Integer) c[2] * 8);
    TElSymmetricKeyAndBlockLengths lens = new TElSymmetricKeyAndBlockLengths();
    new TElSymmetricCryptoFactory().getDefaultKeyAndBlockLengths(crypto.getAlgID(), lens);
    if (lens.BlockLen > 1)
      km.generateIV(lens.BlockLen * 8);
    crypto.setKeyMaterial(km);
    byte[] encrypted = encryptBehindTheLicence(crypto, DATA);
    assertInstanceOf((Class<?>) c[1], ((TElBuiltInCryptoContext) crypto.FContext).FSymCrypto);
    // block ciphers pad to whole blocks (PKCS#5), stream ciphers keep the length
    assertEquals(lens.BlockLen > 1 ? (DATA.length / lens.BlockLen + 1) * lens.BlockLen : DATA.length, encrypted.length, c[1].toString());
    assertArrayEquals(DATA, decryptBehindTheLicence(crypto, encrypted), c[1].toString());
  }

  /** The constructors that take a mode, a manager and a provider fix the algorithm of their class. */
  @Test
  void managerConstructorsRunTheirOwnCipher()
  {
    TElCustomCryptoProvider provider = builtIn();
    TSBSymmetricCryptoMode cbc = TSBSymmetricCryptoMode.cmCBC;
    Object[][] cases = {
      {new TElAESSymmetricCrypto(cbc, null, provider), TElBuiltInAESSymmetricCrypto.class, 16},
      {new TEl3DESSymmetricCrypto(cbc, null, provider), TElBuiltIn3DESSymmetricCrypto.class, 24},
      {new TElBlowfishSymmetricCrypto(cbc, null, provider), TElBuiltInBlowfishSymmetricCrypto.class, 16},
      {new TElCAST128SymmetricCrypto(cbc, null, provider), TElBuiltInCAST128SymmetricCrypto.class, 16},
      {new TElCamelliaSymmetricCrypto(cbc, null, provider), TElBuiltInCamelliaSymmetricCrypto.class, 16},
      {new TElDESSymmetricCrypto(cbc, null, provider), TElBuiltInDESSymmetricCrypto.class, 8},
      {new TElGOST28147SymmetricCrypto(cbc, null, provider), TElBuiltInGOST28147SymmetricCrypto.class, 32},
      {new TElIDEASymmetricCrypto(cbc, null, provider), TElBuiltInIDEASymmetricCrypto.class, 16},
      {new TElRC2SymmetricCrypto(cbc, null, provider), TElBuiltInRC2SymmetricCrypto.class, 16},
      {new TElRabbitSymmetricCrypto(cbc, null, provider), TElBuiltInRabbitSymmetricCrypto.class, 16},
      {new TElSEEDSymmetricCrypto(cbc, null, provider), TElBuiltInSEEDSymmetricCrypto.class, 16},
      {new TElSerpentSymmetricCrypto(cbc, null, provider), TElBuiltInSerpentSymmetricCrypto.class, 16},
      {new TElTwofishSymmetricCrypto(cbc, null, provider), TElBuiltInTwofishSymmetricCrypto.class, 16},
      {new TElRC4SymmetricCrypto(TSBSymmetricCryptoMode.cmDefault, null, provider), TElBuiltInRC4SymmetricCrypto.class, 16},
      {new TElIdentitySymmetricCrypto(TSBSymmetricCryptoMode.cmDefault, null, provider), TElBuiltInIdentitySymmetricCrypto.class, 0}};
    assertAll(Arrays.stream(cases).map(c -> () -> runsItsOwnCipher(provider, c)));
  }

  /** A cipher made by OID, directly or by the factory, seals GCM with the default 16-byte tag. */
  @Test
  void gcmByOidSealsWithTheDefaultTag() throws Exception
  {
    TElCustomCryptoProvider provider = builtIn();
    byte[] oid = TByteArrayConst.assign(SBConstants.SB_OID_AES128_CBC);
    byte[] nonce = hex("cafebabefacedbaddecaf888");
    Cipher jdk = Cipher.getInstance("AES/GCM/NoPadding");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new javax.crypto.spec.GCMParameterSpec(128, nonce));
    byte[] expected = jdk.doFinal(DATA);
    for (TElSymmetricCrypto crypto : new TElSymmetricCrypto[] {
        new TElSymmetricCrypto(oid, TSBSymmetricCryptoMode.cmGCM, provider),
        new TElSymmetricCryptoFactory().createInstance(oid, TSBSymmetricCryptoMode.cmGCM)})
    {
      crypto.setKeyMaterial(keyMaterial(provider));
      crypto.setNonce(nonce);
      crypto.initializeEncryption();
      crypto.setAssociatedData(false);
      byte[][] buf = {new byte[64]};
      int[] size = {64};
      ((TElBuiltInCryptoContext) crypto.FContext).FSymCrypto.encryptUpdate(DATA, 0, DATA.length, buf, 0, size);
      int n = size[0];
      assertArrayEquals(expected, Arrays.copyOf(buf[0], n + crypto.finalizeEncryption(buf, n, 64 - n)));
    }
  }

  /** A saved key loads back from a stream that hands out one byte per read. */
  @Test
  void keyMaterialLoadsFromAStreamOfShortReads() throws Exception
  {
    TElSymmetricKeyMaterial km = new TElSymmetricKeyMaterial(builtIn());
    km.setKey(KEY);
    java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
    km.save(saved);
    TElSymmetricKeyMaterial loaded = new TElSymmetricKeyMaterial(builtIn());
    loaded.load(SymTestUtil.inPieces(saved.toByteArray(), 1), 0);
    assertArrayEquals(KEY, loaded.getKey_2());
  }

  /** GCM: the nonce and tag size set on TElSymmetricCrypto reach the provider's context. */
  @Test
  void gcmThroughTheProviderMatchesTheJdkAndChecksTheTag() throws Exception
  {
    TElCustomCryptoProvider provider = builtIn();
    TElAESSymmetricCrypto crypto = new TElAESSymmetricCrypto(TSBSymmetricCryptoMode.cmGCM, provider);
    crypto.setKeyMaterial(keyMaterial(provider));
    byte[] nonce = hex("cafebabefacedbaddecaf888");
    crypto.setNonce(nonce);
    crypto.setTagSize(16);
    crypto.initializeEncryption();
    crypto.setAssociatedData(false);
    byte[][] buf = {new byte[64]};
    int[] size = {64};
    ((TElBuiltInCryptoContext) crypto.FContext).FSymCrypto.encryptUpdate(DATA, 0, DATA.length, buf, 0, size);
    int n = size[0];
    byte[] sealed = Arrays.copyOf(buf[0], n + crypto.finalizeEncryption(buf, n, 64 - n));
    Cipher jdk = Cipher.getInstance("AES/GCM/NoPadding");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new javax.crypto.spec.GCMParameterSpec(128, nonce));
    assertArrayEquals(jdk.doFinal(DATA), sealed);
    sealed[3] ^= 1;
    crypto.initializeDecryption();
    crypto.setAssociatedData(false);
    size[0] = 64;
    ((TElBuiltInCryptoContext) crypto.FContext).FSymCrypto.decryptUpdate(sealed, 0, sealed.length, buf, 0, size);
    // nothing comes out before the tag is checked, and a wrong tag gives -1
    assertEquals(0, size[0]);
    assertEquals(-1, crypto.finalizeDecryption(buf, 0, 64));
  }

  /**
   * ChaCha20 and ChaCha20-Poly1305: the nonce, counter, AAD and tag set on TElSymmetricCrypto reach
   * the provider's context; the JDK's ciphers are the reference.
   */
  @Test
  void chaCha20SettingsReachTheProvidersContext() throws Exception
  {
    TElCustomCryptoProvider provider = builtIn();
    TElSymmetricKeyMaterial km = new TElSymmetricKeyMaterial(provider);
    byte[] key = hex("808182838485868788898a8b8c8d8e8f909192939495969798999a9b9c9d9e9f");
    km.setKey(key);
    byte[] nonce = hex("070000004041424344454647");
    byte[] aad = hex("50515253c0c1c2c3c4c5c6c7");
    TElChaCha20SymmetricCrypto chaCha = new TElChaCha20SymmetricCrypto(TSBSymmetricCryptoMode.cmDefault, provider);
    chaCha.setKeyMaterial(km);
    chaCha.setNonce(nonce);
    chaCha.setCounter(1);
    Cipher jdk = Cipher.getInstance("ChaCha20");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new javax.crypto.spec.ChaCha20ParameterSpec(nonce, 1));
    assertArrayEquals(jdk.doFinal(DATA), encryptBehindTheLicence(chaCha, DATA));
    // its own encrypt now gets as far as the licence check
    assertThrows(EElLicenseError.class, () -> chaCha.encrypt(DATA, 0, DATA.length, new byte[][] {new byte[64]}, 0, 64));

    TElAEADChaCha20Poly1305SymmetricCrypto aead = new TElAEADChaCha20Poly1305SymmetricCrypto(TSBSymmetricCryptoMode.cmAEADChaCha20Poly1305, provider);
    aead.setKeyMaterial(km);
    aead.setNonce(nonce);
    aead.setAAD(aad);
    byte[] sealed = encryptBehindTheLicence(aead, DATA);
    jdk = Cipher.getInstance("ChaCha20-Poly1305");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
    jdk.updateAAD(aad);
    byte[] expected = jdk.doFinal(DATA);
    assertArrayEquals(Arrays.copyOf(expected, DATA.length), sealed);
    assertArrayEquals(Arrays.copyOfRange(expected, DATA.length, expected.length), aead.getTag_2());
    TElAEADChaCha20Poly1305SymmetricCrypto opener = new TElAEADChaCha20Poly1305SymmetricCrypto(TSBSymmetricCryptoMode.cmAEADChaCha20Poly1305, provider);
    opener.setKeyMaterial(km);
    opener.setNonce(nonce);
    opener.setAAD(aad);
    opener.setTag(aead.getTag_2());
    assertArrayEquals(DATA, decryptBehindTheLicence(opener, sealed));
  }

  @Test
  void theEntryPointsRaiseTheLicenceError()
  {
    TElCustomCryptoProvider provider = builtIn();
    TElAESSymmetricCrypto crypto = new TElAESSymmetricCrypto(28677, TSBSymmetricCryptoMode.cmCBC, provider);
    crypto.setKeyMaterial(keyMaterial(provider));
    byte[][] out = {new byte[64]};
    assertThrows(EElLicenseError.class, () -> crypto.encrypt(DATA, 0, DATA.length, out, 0, 64));
  }

  @Test
  void theFactoryAndKeyMaterialMakeCiphersForTheProvider() throws Exception
  {
    TElSymmetricCryptoFactory factory = new TElSymmetricCryptoFactory();
    TElSymmetricCrypto crypto = factory.createInstance(28677, TSBSymmetricCryptoMode.cmCTR);
    assertNotNull(crypto);
    assertEquals(28677, crypto.getAlgID());
    // by OID: the OID picks AES-256 in the provider; RC4 gets its own class
    TElSymmetricCrypto byOid = factory.createInstance(TByteArrayConst.assign(SBConstants.SB_OID_AES256_CBC), TSBSymmetricCryptoMode.cmCBC);
    TElSymmetricKeyMaterial km256 = new TElSymmetricKeyMaterial(builtIn());
    km256.setKey(Arrays.copyOf(KEY, 32));
    km256.setIV(IV);
    byOid.setKeyMaterial(km256);
    Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(KEY, 32), "AES"), new IvParameterSpec(IV));
    assertArrayEquals(jdk.doFinal(DATA), encryptBehindTheLicence(byOid, DATA));
    assertInstanceOf(TElRC4SymmetricCrypto.class, factory.createInstance(TByteArrayConst.assign(SBConstants.SB_OID_RC4), TSBSymmetricCryptoMode.cmDefault));
    // no provider takes an unknown algorithm: the manager raises
    assertThrows(EElCryptoProviderManagerError.class, () -> factory.createInstance(12345, TSBSymmetricCryptoMode.cmCBC));
    TElSymmetricKeyAndBlockLengths lens = new TElSymmetricKeyAndBlockLengths();
    assertTrue(factory.getDefaultKeyAndBlockLengths(28675, lens));
    assertEquals(24, lens.KeyLen);
    assertEquals(8, lens.BlockLen);

    TElSymmetricKeyMaterial km = new TElSymmetricKeyMaterial(builtIn());
    km.generate(128);
    assertEquals(16, km.getKey_2().length);
    km.generateIV(128);
    assertEquals(16, km.getIV().length);
    crypto.setKeyMaterial(km);
    byte[] encrypted = encryptBehindTheLicence(crypto, DATA);
    assertEquals(DATA.length, encrypted.length);
    assertArrayEquals(DATA, decryptBehindTheLicence(crypto, encrypted));
  }
}
