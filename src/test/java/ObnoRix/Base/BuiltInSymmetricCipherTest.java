package ObnoRix.Base;

import static ObnoRix.Base.SymTestUtil.hex;
import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.Stream;
import javax.crypto.Cipher;
import javax.crypto.spec.ChaCha20ParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** The built-in ciphers, made by the factory from their algorithm ids, on published test vectors. */
class BuiltInSymmetricCipherTest
{
  static Stream<Arguments> vectors()
  {
    return Stream.of(
      // FIPS-197 C.1 and C.3
      Arguments.of("AES-128", 28677, "000102030405060708090a0b0c0d0e0f", "00112233445566778899aabbccddeeff", "69c4e0d86a7b0430d8cdb78070b4c55a"),
      Arguments.of("AES-256", 28679, "000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f", "00112233445566778899aabbccddeeff", "8ea2b7ca516745bfeafc49904b496089"),
      Arguments.of("DES", 28674, "133457799bbcdff1", "0123456789abcdef", "85e813540f0ab405"),
      // NIST SP 800-67 example
      Arguments.of("3DES", 28675, "0123456789abcdef23456789abcdef01456789abcdef0123", "5468652071756663 6b2062726f776e20 666f78206a756d70", "a826fd8ce53b855f cce21c8112256fe6 68d5c05dd9b6b900"),
      Arguments.of("Blowfish", 28688, "0000000000000000", "0000000000000000", "4ef997456198dd78"),
      Arguments.of("Twofish", 28689, "00000000000000000000000000000000", "00000000000000000000000000000000", "9f589f5cf6122c32b6bfec2f2ae8c35a"),
      // RFC 3713
      Arguments.of("Camellia", 28690, "0123456789abcdeffedcba9876543210", "0123456789abcdeffedcba9876543210", "67673138549669730857065648eabe43"),
      // RFC 2144 B.1
      Arguments.of("CAST-128", 28691, "0123456712345678234567893456789a", "0123456789abcdef", "238b4fe5847e44b2"),
      Arguments.of("IDEA", 28692, "00010002000300040005000600070008", "0000000100020003", "11fbed2b01986de5"),
      // RFC 2268, 128-bit key with 128 effective bits
      Arguments.of("RC2", 28676, "88bca90e90875a7f0f79c384627bafb2", "0000000000000000", "2269552ab0f85ca6"),
      // RFC 6229, 40-bit key, keystream at offset 0
      Arguments.of("RC4", 28673, "0102030405", "00000000000000000000000000000000", "b2396305f03dc027ccc3524a0a1118a8"),
      // RFC 4269 B.1
      Arguments.of("SEED", 28704, "00000000000000000000000000000000", "000102030405060708090a0b0c0d0e0f", "5ebac6e0054e166819aff1cc6d346cdb"),
      // NESSIE set 1, vector 0
      Arguments.of("Serpent", 28693, "80000000000000000000000000000000", "00000000000000000000000000000000", "264e5481eff42a4606abda06c0bfda3d"),
      // RFC 4503 A.1, keystream of the all-zero key; the RFC writes S as a number, most significant
      // byte first, and the stream starts with its least significant byte
      Arguments.of("Rabbit", 28705, "00000000000000000000000000000000", "00000000000000000000000000000000", "02f74a1c26456bf5ecd6a536f05457b1"),
      Arguments.of("Identity", 28682, "00112233445566778899aabbccddeeff", "48656c6c6f", "48656c6c6f"));
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("vectors")
  void encryptsTheVectorAndDecryptsItBack(String name, int algId, String key, String plain, String cipher)
  {
    TElBuiltInSymmetricCryptoFactory factory = new TElBuiltInExtendedSymmetricCryptoFactory();
    // RC4 is a stream cipher and takes no block mode
    TSBBuiltInSymmetricCryptoMode mode = algId == 28673 ? TSBBuiltInSymmetricCryptoMode.cmDefault : TSBBuiltInSymmetricCryptoMode.cmECB;
    TElBuiltInSymmetricCrypto crypto = factory.createInstance(algId, mode);
    assertNotNull(crypto, name);
    crypto.setKeyMaterial(SymTestUtil.key(hex(key), new byte[0]));
    assertEquals(cipher.replace(" ", ""), hex(SymTestUtil.run(crypto, hex(plain), true)));

    crypto = factory.createInstance(algId, mode);
    crypto.setKeyMaterial(SymTestUtil.key(hex(key), new byte[0]));
    assertEquals(plain.replace(" ", ""), hex(SymTestUtil.run(crypto, hex(cipher), false)));
  }

  /** Blowfish made from a mode alone works on 8-byte blocks: the all-zero vector of the table above. */
  @org.junit.jupiter.api.Test
  void blowfishMadeFromAModeAloneUsesEightByteBlocks()
  {
    TElBuiltInSymmetricCrypto crypto = new TElBuiltInBlowfishSymmetricCrypto(TSBBuiltInSymmetricCryptoMode.cmECB);
    crypto.setKeyMaterial(SymTestUtil.key(new byte[8], new byte[0]));
    assertEquals("4ef997456198dd78", hex(SymTestUtil.run(crypto, new byte[8], true)));
  }

  /** RFC 8439 2.4.2, checked against the JDK's ChaCha20 as well. */
  @org.junit.jupiter.api.Test
  void chaCha20MatchesRfc8439() throws Exception
  {
    byte[] key = hex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f");
    byte[] nonce = hex("000000000000004a00000000");
    byte[] plain = ("Ladies and Gentlemen of the class of '99: If I could offer you only one tip for the future,"
        + " sunscreen would be it.").getBytes("US-ASCII");
    TElBuiltInChaCha20SymmetricCrypto crypto = (TElBuiltInChaCha20SymmetricCrypto)
        new TElBuiltInSymmetricCryptoFactory().createInstance(28708, TSBBuiltInSymmetricCryptoMode.cmDefault);
    crypto.setKeyMaterial(SymTestUtil.key(key, new byte[0]));
    crypto.setNonce(nonce);
    crypto.setCounter(1);
    byte[] out = SymTestUtil.run(crypto, plain, true);
    assertEquals("6e2e359a2568f98041ba0728dd0d6981e97e7aec1d4360c20a27afccfd9fae0b", hex(out).substring(0, 64));
    Cipher jdk = Cipher.getInstance("ChaCha20");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new ChaCha20ParameterSpec(nonce, 1));
    assertArrayEquals(jdk.doFinal(plain), out);
    assertArrayEquals(plain, SymTestUtil.run(crypto, out, false));
  }

  /**
   * ChaCha20 goes on through the keystream across updates of 64 bytes and of odd sizes, and across
   * the 64 KiB pieces that one encrypt call of 70,000 bytes makes; the JDK's ChaCha20 is the reference.
   */
  @org.junit.jupiter.api.Test
  void chaCha20KeepsItsKeystreamPositionAcrossUpdates() throws Exception
  {
    byte[] key = hex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f");
    byte[] nonce = hex("000000000000004a00000000");
    byte[] plain = new byte[70000];
    for (int i = 0; i < plain.length; i++)
      plain[i] = (byte) (i * 31);
    Cipher jdk = Cipher.getInstance("ChaCha20");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new ChaCha20ParameterSpec(nonce, 1));
    byte[] expected = jdk.doFinal(plain);
    TElBuiltInChaCha20SymmetricCrypto crypto = (TElBuiltInChaCha20SymmetricCrypto)
        new TElBuiltInSymmetricCryptoFactory().createInstance(28708, TSBBuiltInSymmetricCryptoMode.cmDefault);
    crypto.setKeyMaterial(SymTestUtil.key(key, new byte[0]));
    crypto.setNonce(nonce);
    crypto.setCounter(1);
    assertArrayEquals(expected, SymTestUtil.run(crypto, plain, true));

    crypto.initializeEncryption();
    byte[][] out = {new byte[plain.length]};
    int pos = 0;
    for (int piece : new int[] {64, 64, 1, 63, 130, 7, plain.length - 329})
    {
      int[] size = {plain.length - pos};
      crypto.encryptUpdate(plain, pos, piece, out, pos, size);
      pos += size[0];
    }
    assertArrayEquals(expected, out[0]);
    // decryption starts again at the counter
    assertArrayEquals(plain, SymTestUtil.run(crypto, expected, false));
  }

  /**
   * GOST 28147-89 with the S-boxes of GOST R 34.12-2015 (Magma): its example (key
   * ffeedd..fcfdfeff, block fedcba9876543210 -> 4ee901e5c2d8ca3d) in 28147-89's little-endian
   * byte order.
   */
  @org.junit.jupiter.api.Test
  void gost28147MatchesTheMagmaExample()
  {
    int[][] pi = {{12, 4, 6, 2, 10, 5, 11, 9, 14, 8, 13, 7, 0, 3, 15, 1}, {6, 8, 2, 3, 9, 10, 5, 12, 1, 14, 4, 7, 11, 13, 0, 15},
      {11, 3, 5, 8, 2, 15, 10, 13, 14, 1, 7, 4, 12, 9, 6, 0}, {12, 8, 2, 1, 13, 4, 15, 6, 7, 0, 10, 5, 3, 14, 9, 11},
      {7, 15, 5, 10, 8, 1, 6, 13, 0, 9, 3, 14, 11, 4, 2, 12}, {5, 13, 15, 6, 9, 2, 12, 10, 11, 7, 8, 1, 4, 3, 14, 0},
      {8, 14, 2, 5, 6, 9, 1, 12, 15, 4, 11, 0, 13, 10, 3, 7}, {1, 7, 14, 13, 0, 5, 8, 3, 4, 15, 10, 6, 9, 12, 11, 2}};
    byte[] sboxes = new byte[128];
    for (int i = 0; i < 128; i++)
      sboxes[i] = (byte) pi[i / 16][i % 16];
    TElBuiltInGOST28147SymmetricCrypto crypto = (TElBuiltInGOST28147SymmetricCrypto)
        new TElBuiltInSymmetricCryptoFactory().createInstance(28707, TSBBuiltInSymmetricCryptoMode.cmECB);
    crypto.setSBoxes(sboxes);
    crypto.setKeyMaterial(SymTestUtil.key(hex("ccddeeff8899aabb4455667700112233f3f2f1f0f7f6f5f4fbfaf9f8fffefdfc"), new byte[0]));
    assertEquals("3dcad8c2e501e94e", hex(SymTestUtil.run(crypto, hex("1032547698badcfe"), true)));
    assertEquals("1032547698badcfe", hex(SymTestUtil.run(crypto, hex("3dcad8c2e501e94e"), false)));
  }
}
