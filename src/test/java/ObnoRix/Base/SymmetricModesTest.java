package ObnoRix.Base;

import static ObnoRix.Base.SymTestUtil.hex;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

/** The modes and paddings of TElBuiltInSymmetricCrypto, on AES-128, against the JDK and NIST examples. */
class SymmetricModesTest
{
  static final byte[] KEY = hex("2b7e151628aed2a6abf7158809cf4f3c");
  static final byte[] IV = hex("000102030405060708090a0b0c0d0e0f");
  static final byte[] DATA = new byte[45];

  static
  {
    for (int i = 0; i < DATA.length; i++)
      DATA[i] = (byte) (i * 7 + 1);
  }

  static TElBuiltInSymmetricCrypto aes(TSBBuiltInSymmetricCryptoMode mode, byte[] key, byte[] iv)
  {
    TElBuiltInSymmetricCrypto c = new TElBuiltInSymmetricCryptoFactory().createInstance(28677, mode);
    c.setKeyMaterial(SymTestUtil.key(key, iv));
    return c;
  }

  static byte[] jdk(String transformation, byte[] data) throws Exception
  {
    Cipher c = Cipher.getInstance(transformation);
    if (transformation.contains("ECB"))
      c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
    else
      c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
    return c.doFinal(data);
  }

  @Test
  void modesAndPaddingMatchTheJdkAndRoundTrip() throws Exception
  {
    byte[] aligned = Arrays.copyOf(DATA, 32);
    Object[][] cases = {
      {TSBBuiltInSymmetricCryptoMode.cmECB, TSBBuiltInSymmetricCipherPadding.cpNone, "AES/ECB/NoPadding", aligned},
      {TSBBuiltInSymmetricCryptoMode.cmCBC, TSBBuiltInSymmetricCipherPadding.cpPKCS5, "AES/CBC/PKCS5Padding", DATA},
      {TSBBuiltInSymmetricCryptoMode.cmCBC, TSBBuiltInSymmetricCipherPadding.cpNone, "AES/CBC/NoPadding", aligned},
      // cmCFB8 feeds back whole blocks, as the JDK's CFB (128-bit) does
      {TSBBuiltInSymmetricCryptoMode.cmCFB8, TSBBuiltInSymmetricCipherPadding.cpNone, "AES/CFB/NoPadding", DATA},
      {TSBBuiltInSymmetricCryptoMode.cmCTR, TSBBuiltInSymmetricCipherPadding.cpNone, "AES/CTR/NoPadding", DATA}};
    for (Object[] c : cases)
    {
      TSBBuiltInSymmetricCryptoMode mode = (TSBBuiltInSymmetricCryptoMode) c[0];
      byte[] data = (byte[]) c[3];
      TElBuiltInSymmetricCrypto crypto = aes(mode, KEY, mode == TSBBuiltInSymmetricCryptoMode.cmECB ? new byte[0] : IV);
      crypto.setPadding((TSBBuiltInSymmetricCipherPadding) c[1]);
      byte[] encrypted = SymTestUtil.run(crypto, data, true);
      assertArrayEquals(jdk((String) c[2], data), encrypted, (String) c[2]);
      assertArrayEquals(data, SymTestUtil.run(crypto, encrypted, false), (String) c[2]);
    }
  }

  @Test
  void defaultModeOfABlockCipherIsCbc()
  {
    assertEquals(TSBBuiltInSymmetricCryptoMode.cmCBC, aes(TSBBuiltInSymmetricCryptoMode.cmDefault, KEY, IV).getMode());
  }

  @Test
  void streamingModesGiveTheSameBytesWhenTheInputIsSplit() throws Exception
  {
    for (TSBBuiltInSymmetricCryptoMode mode : new TSBBuiltInSymmetricCryptoMode[] {TSBBuiltInSymmetricCryptoMode.cmCTR, TSBBuiltInSymmetricCryptoMode.cmCFB8, TSBBuiltInSymmetricCryptoMode.cmCBC})
    {
      TElBuiltInSymmetricCrypto crypto = aes(mode, KEY, IV);
      crypto.setPadding(TSBBuiltInSymmetricCipherPadding.cpPKCS5);
      byte[] whole = SymTestUtil.run(crypto, DATA, true);
      crypto.initializeEncryption();
      byte[] out = new byte[whole.length];
      int pos = 0;
      int[] cuts = {0, 7, 27, 45};
      for (int i = 0; i + 1 < cuts.length; i++)
      {
        byte[] part = Arrays.copyOfRange(DATA, cuts[i], cuts[i + 1]);
        byte[][] buf = {new byte[64]};
        int[] size = {64};
        crypto.encryptUpdate(part, 0, part.length, buf, 0, size);
        System.arraycopy(buf[0], 0, out, pos, size[0]);
        pos += size[0];
      }
      byte[][] buf = {new byte[64]};
      int[] size = {64};
      crypto.finalizeEncryption(buf, 0, size);
      System.arraycopy(buf[0], 0, out, pos, size[0]);
      assertEquals(whole.length, pos + size[0], mode.name());
      assertArrayEquals(whole, out, mode.name());
    }
  }

  @Test
  void ctrCarriesIntoHigherCounterBytes() throws Exception
  {
    byte[] iv = hex("000102030405060708090a0bfffffffe");
    byte[] data = new byte[64];
    TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmCTR, KEY, iv);
    Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
    c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
    assertArrayEquals(c.doFinal(data), SymTestUtil.run(crypto, data, true));
  }

  @Test
  void aLittleEndianCtrCounterCarriesFromItsFirstWord() throws Exception
  {
    byte[] iv = hex("feffffff000000000000000000000000");
    TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmCTR, KEY, iv);
    crypto.setCTRLittleEndian(true);
    byte[] counters = hex("feffffff000000000000000000000000" + "ffffffff000000000000000000000000" + "00000000010000000000000000000000");
    Cipher ecb = Cipher.getInstance("AES/ECB/NoPadding");
    ecb.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
    assertArrayEquals(ecb.doFinal(counters), SymTestUtil.run(crypto, new byte[48], true));
  }

  @Test
  void streamsRoundTripAcrossSeveralChunks() throws Exception
  {
    byte[] data = new byte[40000];
    for (int i = 0; i < data.length; i++)
      data[i] = (byte) (i * 31);
    TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmCBC, KEY, IV);
    crypto.setPadding(TSBBuiltInSymmetricCipherPadding.cpPKCS5);
    java.io.ByteArrayOutputStream encrypted = new java.io.ByteArrayOutputStream();
    crypto.encrypt(new java.io.ByteArrayInputStream(data), encrypted);
    assertArrayEquals(jdk("AES/CBC/PKCS5Padding", data), encrypted.toByteArray());
    java.io.ByteArrayOutputStream decrypted = new java.io.ByteArrayOutputStream();
    crypto.decrypt(new java.io.ByteArrayInputStream(encrypted.toByteArray()), decrypted, encrypted.size());
    assertArrayEquals(data, decrypted.toByteArray());
  }

  /** Without padding, the CBC streams take block-aligned input and run to its end. */
  @Test
  void streamsWithoutPaddingRunToTheEndOfTheInput() throws Exception
  {
    byte[] data = Arrays.copyOf(DATA, 32);
    TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmCBC, KEY, IV);
    crypto.setPadding(TSBBuiltInSymmetricCipherPadding.cpNone);
    java.io.ByteArrayOutputStream encrypted = new java.io.ByteArrayOutputStream();
    crypto.encrypt(new java.io.ByteArrayInputStream(data), encrypted);
    assertArrayEquals(jdk("AES/CBC/NoPadding", data), encrypted.toByteArray());
    java.io.ByteArrayOutputStream decrypted = new java.io.ByteArrayOutputStream();
    crypto.decrypt(new java.io.ByteArrayInputStream(encrypted.toByteArray()), decrypted, 0);
    assertArrayEquals(data, decrypted.toByteArray());
  }

  @Test
  void ansiX923PadsWithZerosAndThePadLength() throws Exception
  {
    TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmECB, KEY, new byte[0]);
    crypto.setPadding(TSBBuiltInSymmetricCipherPadding.cpANSIX923);
    byte[] encrypted = SymTestUtil.run(crypto, Arrays.copyOf(DATA, 5), true);
    // X9.23: the 5 data bytes, then 11 pad bytes, zeros with the pad length (0b) last, as the
    // JDK's AES encrypts that block
    byte[] padded = Arrays.copyOf(Arrays.copyOf(DATA, 5), 16);
    padded[15] = 11;
    assertArrayEquals(jdk("AES/ECB/NoPadding", padded), encrypted);
    assertArrayEquals(Arrays.copyOf(DATA, 5), SymTestUtil.run(crypto, encrypted, false));
  }

  @Test
  void pkcs5AddsAWholeBlockToAlignedInput()
  {
    TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmCBC, KEY, IV);
    crypto.setPadding(TSBBuiltInSymmetricCipherPadding.cpPKCS5);
    assertEquals(32, SymTestUtil.run(crypto, new byte[16], true).length);
  }

  static int errorCode(Runnable r)
  {
    try
    {
      r.run();
    }
    catch (Throwable e)
    {
      assertInstanceOf(EObnoRixError.class, e, e.toString());
      return ((EObnoRixError) e).getErrorCode();
    }
    return fail("no error");
  }

  @Test
  void paddingAndBlockSizeErrors()
  {
    // no padding takes whole blocks only, in ECB and CBC
    TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmCBC, KEY, IV);
    crypto.setPadding(TSBBuiltInSymmetricCipherPadding.cpNone);
    assertEquals(88076, errorCode(() -> SymTestUtil.run(crypto, new byte[20], true)));
    // ciphertext of ECB and CBC must be whole blocks
    assertEquals(88100, errorCode(() -> SymTestUtil.run(crypto, new byte[20], false)));
    // a last byte that is no pad length: a block of zeros ending in 0x11 encrypted without padding
    byte[] block = new byte[16];
    block[15] = 0x11;
    byte[] encrypted = SymTestUtil.run(crypto, block, true);
    crypto.setPadding(TSBBuiltInSymmetricCipherPadding.cpPKCS5);
    assertEquals(88076, errorCode(() -> SymTestUtil.run(crypto, encrypted, false)));
  }

  @Test
  void keyAndIvSizeErrors()
  {
    TElBuiltInSymmetricCrypto crypto = new TElBuiltInSymmetricCryptoFactory().createInstance(28677, TSBBuiltInSymmetricCryptoMode.cmCBC);
    assertEquals(88070, errorCode(() -> crypto.setKeyMaterial(SymTestUtil.key(new byte[15], IV))));
    assertEquals(88070, errorCode(() -> crypto.setKeyMaterial(SymTestUtil.key(KEY, new byte[8]))));
    // CBC needs an IV; ECB runs without one
    assertEquals(88099, errorCode(() -> crypto.setKeyMaterial(SymTestUtil.key(KEY, new byte[0]))));
    assertDoesNotThrow(() -> aes(TSBBuiltInSymmetricCryptoMode.cmECB, KEY, new byte[0]));
    // a key of another size than the algorithm's (AES-128 here) is refused
    crypto.setKeyMaterial(SymTestUtil.key(KEY, IV));
    assertEquals(88070, errorCode(() -> crypto.setKeyMaterial(SymTestUtil.key(new byte[32], IV))));
  }

  // ---- GCM and CCM

  static byte[] aeadEncrypt(TElBuiltInSymmetricCrypto crypto, byte[] aad, byte[] payload)
  {
    crypto.initializeEncryption();
    byte[][] buf = {new byte[payload.length + aad.length + 32]};
    int[] size = {buf[0].length};
    if (aad.length > 0)
      crypto.encryptUpdate(aad, 0, aad.length, buf, 0, size);
    if (crypto.getAssociatedData())
      crypto.setAssociatedData(false);
    byte[] out = new byte[payload.length + 16];
    int pos = 0;
    size[0] = buf[0].length;
    crypto.encryptUpdate(payload, 0, payload.length, buf, 0, size);
    System.arraycopy(buf[0], 0, out, 0, size[0]);
    pos = size[0];
    size[0] = buf[0].length;
    crypto.finalizeEncryption(buf, 0, size);
    System.arraycopy(buf[0], 0, out, pos, size[0]);
    return Arrays.copyOf(out, pos + size[0]);
  }

  /** The plaintext, or null when finalizeDecryption reports a wrong tag (-1). */
  static byte[] aeadDecrypt(TElBuiltInSymmetricCrypto crypto, byte[] aad, byte[] sealed)
  {
    crypto.initializeDecryption();
    byte[][] buf = {new byte[sealed.length + aad.length + 32]};
    int[] size = {buf[0].length};
    if (aad.length > 0)
      crypto.decryptUpdate(aad, 0, aad.length, buf, 0, size);
    if (crypto.getAssociatedData())
      crypto.setAssociatedData(false);
    size[0] = buf[0].length;
    crypto.decryptUpdate(sealed, 0, sealed.length, buf, 0, size);
    assertEquals(0, size[0]);
    size[0] = buf[0].length;
    crypto.finalizeDecryption(buf, 0, size);
    return size[0] < 0 ? null : Arrays.copyOf(buf[0], size[0]);
  }

  @Test
  void gcmMatchesTheJdkAndChecksTheTag() throws Exception
  {
    byte[] nonce = hex("cafebabefacedbaddecaf888");
    byte[] aad = Arrays.copyOf(DATA, 20);
    TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmGCM, KEY, new byte[0]);
    crypto.setNonce(nonce);
    crypto.setTagSize(16);
    byte[] sealed = aeadEncrypt(crypto, aad, DATA);
    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
    c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, nonce));
    c.updateAAD(aad);
    assertArrayEquals(c.doFinal(DATA), sealed);
    assertArrayEquals(DATA, aeadDecrypt(crypto, aad, sealed));
    sealed[sealed.length - 1] ^= 1;
    assertNull(aeadDecrypt(crypto, aad, sealed));
  }

  @Test
  void gcmWithANonceOfOtherLengthMatchesTheJdk() throws Exception
  {
    byte[] nonce = hex("9313225df88406e555909c5aff5269aa6a7a9538534f7da1e4c303d2a318a728c3c0c95156809539fcf0e2429a6b5254");
    TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmGCM, KEY, new byte[0]);
    crypto.setNonce(nonce);
    crypto.setTagSize(16);
    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
    c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, nonce));
    assertArrayEquals(c.doFinal(DATA), aeadEncrypt(crypto, new byte[0], DATA));
  }

  /** NIST SP 800-38C, appendix C, examples 1 and 2. */
  @Test
  void ccmMatchesSp80038cAndChecksTheTag()
  {
    byte[] key = hex("404142434445464748494a4b4c4d4e4f");
    Object[][] examples = {
      {"10111213141516", "0001020304050607", "20212223", 4, "7162015b4dac255d"},
      {"1011121314151617", "000102030405060708090a0b0c0d0e0f", "202122232425262728292a2b2c2d2e2f", 6, "d2a1f0e051ea5f62081a7792073d593d1fc64fbfaccd"}};
    for (Object[] e : examples)
    {
      byte[] aad = hex((String) e[1]);
      byte[] payload = hex((String) e[2]);
      TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmCCM, key, new byte[0]);
      crypto.setNonce(hex((String) e[0]));
      crypto.setTagSize((Integer) e[3]);
      crypto.setAssociatedDataSize(aad.length);
      crypto.setPayloadSize(payload.length);
      byte[] sealed = aeadEncrypt(crypto, aad, payload);
      assertEquals(e[4], hex(sealed));
      assertArrayEquals(payload, aeadDecrypt(crypto, aad, sealed));
      sealed[0] ^= 1;
      assertNull(aeadDecrypt(crypto, aad, sealed));
    }
  }

  @Test
  void ccmRules()
  {
    TElBuiltInSymmetricCrypto crypto = aes(TSBBuiltInSymmetricCryptoMode.cmCCM, KEY, new byte[0]);
    crypto.setTagSize(16);
    crypto.setNonce(new byte[6]);
    assertEquals(88070, errorCode(crypto::initializeEncryption));
    crypto.setNonce(new byte[13]);
    crypto.setTagSize(5);
    assertEquals(88077, errorCode(crypto::initializeEncryption));
    // with a 13-byte nonce the length field holds 16 bits
    crypto.setTagSize(16);
    crypto.setPayloadSize(0x10000);
    assertEquals(88100, errorCode(crypto::initializeEncryption));
    // the data fed must match the sizes given beforehand
    crypto.setPayloadSize(10);
    assertEquals(88100, errorCode(() -> aeadEncrypt(crypto, new byte[0], new byte[9])));
  }
}
