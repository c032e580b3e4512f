package ObnoRix.Base;

import static ObnoRix.Base.SymTestUtil.hex;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

/** ChaCha20-Poly1305 through TElBuiltInAEADChaCha20Poly1305SymmetricCrypto, on RFC 8439 2.8.2. */
class ChaCha20Poly1305AEADTest
{
  static final byte[] KEY = hex("808182838485868788898a8b8c8d8e8f909192939495969798999a9b9c9d9e9f");
  static final byte[] NONCE = hex("070000004041424344454647");
  static final byte[] AAD = hex("50515253c0c1c2c3c4c5c6c7");
  static final byte[] PLAIN = ("Ladies and Gentlemen of the class of '99: If I could offer you only one tip for the future,"
      + " sunscreen would be it.").getBytes(java.nio.charset.StandardCharsets.US_ASCII);

  static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto aead(TSBPoly1305Mode mode)
  {
    TElBuiltInSymmetricCrypto c = new TElBuiltInSymmetricCryptoFactory().createInstance(28708, 29462,
        TSBBuiltInSymmetricCryptoMode.cmAEADChaCha20Poly1305);
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto crypto = (TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) c;
    crypto.setKeyMaterial(SymTestUtil.key(KEY, new byte[0]));
    crypto.setNonce(NONCE);
    crypto.setAAD(AAD);
    crypto.setPoly1305Mode(mode);
    return crypto;
  }

  @Test
  void sealsAndOpensTheRfc8439Example() throws Exception
  {
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto crypto = aead(TSBPoly1305Mode.pmDefault);
    byte[] sealed = SymTestUtil.run(crypto, PLAIN, true);
    assertEquals("d31a8d34648e60db7b86afbc53ef7ec2a4aded51296e08fea9e2b5a736ee62d6", hex(sealed).substring(0, 64));
    assertEquals("1ae10b594f09e26a7e902ecbd0600691", hex(crypto.getTag()));
    Cipher jdk = Cipher.getInstance("ChaCha20-Poly1305");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "ChaCha20"), new IvParameterSpec(NONCE));
    jdk.updateAAD(AAD);
    byte[] expected = jdk.doFinal(PLAIN);
    assertArrayEquals(Arrays.copyOf(expected, PLAIN.length), sealed);

    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto opener = aead(TSBPoly1305Mode.pmDefault);
    opener.setTag(crypto.getTag());
    assertArrayEquals(PLAIN, SymTestUtil.run(opener, sealed, false));
  }

  static byte[] jdkSeal(byte[] plain) throws Exception
  {
    Cipher jdk = Cipher.getInstance("ChaCha20-Poly1305");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "ChaCha20"), new IvParameterSpec(NONCE));
    jdk.updateAAD(AAD);
    return jdk.doFinal(plain);
  }

  /**
   * One message is one seal, as the JDK makes it: 70,000 bytes in one encrypt call (cut into 64 KiB
   * pieces inside) or in updates of 64 bytes and odd sizes, and an empty payload with only AAD.
   */
  @Test
  void oneSealCoversAllUpdatesAndTheAad() throws Exception
  {
    byte[] plain = new byte[70000];
    for (int i = 0; i < plain.length; i++)
      plain[i] = (byte) (i * 31);
    byte[] expected = jdkSeal(plain);
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto crypto = aead(TSBPoly1305Mode.pmDefault);
    byte[] sealed = SymTestUtil.run(crypto, plain, true);
    assertArrayEquals(Arrays.copyOf(expected, plain.length), sealed);
    assertArrayEquals(Arrays.copyOfRange(expected, plain.length, expected.length), crypto.getTag());

    crypto.initializeEncryption();
    byte[][] out = {new byte[plain.length]};
    int pos = 0;
    for (int piece : new int[] {64, 64, 1, 63, 130, 7, plain.length - 329})
    {
      int[] size = {plain.length - pos};
      crypto.encryptUpdate(plain, pos, piece, out, pos, size);
      pos += size[0];
    }
    int[] size = {1};
    crypto.finalizeEncryption(new byte[][] {new byte[1]}, 0, size);
    assertArrayEquals(sealed, out[0]);
    assertArrayEquals(Arrays.copyOfRange(expected, plain.length, expected.length), crypto.getTag());

    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto opener = aead(TSBPoly1305Mode.pmDefault);
    opener.setTag(crypto.getTag());
    assertArrayEquals(plain, SymTestUtil.run(opener, sealed, false));

    // no payload: the tag still covers the AAD
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto empty = aead(TSBPoly1305Mode.pmDefault);
    assertEquals(0, SymTestUtil.run(empty, new byte[0], true).length);
    byte[] tag = empty.getTag();
    assertArrayEquals(jdkSeal(new byte[0]), tag);
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto emptyOpener = aead(TSBPoly1305Mode.pmDefault);
    emptyOpener.setTag(tag);
    assertEquals(0, SymTestUtil.run(emptyOpener, new byte[0], false).length);
    tag[0] ^= 1;
    emptyOpener.setTag(tag);
    assertThrows(EElSymmetricCryptoError.class, () -> SymTestUtil.run(emptyOpener, new byte[0], false));
  }

  /** Sealed and opened in place, with the same array as input and output, as the JDK seals the message. */
  @Test
  void sealsAndOpensInPlace() throws Exception
  {
    byte[] buf = PLAIN.clone();
    int[] size = {buf.length};
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto crypto = aead(TSBPoly1305Mode.pmDefault);
    crypto.initializeEncryption();
    crypto.encryptUpdate(buf, 0, buf.length, new byte[][] {buf}, 0, size);
    crypto.finalizeEncryption(new byte[][] {new byte[1]}, 0, new int[] {1});
    byte[] expected = jdkSeal(PLAIN);
    assertArrayEquals(Arrays.copyOf(expected, PLAIN.length), buf);
    assertArrayEquals(Arrays.copyOfRange(expected, PLAIN.length, expected.length), crypto.getTag());

    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto opener = aead(TSBPoly1305Mode.pmDefault);
    opener.setTag(crypto.getTag());
    opener.initializeDecryption();
    opener.decryptUpdate(buf, 0, buf.length, new byte[][] {buf}, 0, size);
    opener.finalizeDecryption(new byte[][] {new byte[1]}, 0, new int[] {1});
    assertArrayEquals(PLAIN, buf);
  }

  @Test
  void aWrongTagOrAadFailsWithDecryptionFailed()
  {
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto crypto = aead(TSBPoly1305Mode.pmDefault);
    byte[] sealed = SymTestUtil.run(crypto, PLAIN, true);
    byte[] tag = crypto.getTag();
    tag[0] ^= 1;
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto opener = aead(TSBPoly1305Mode.pmDefault);
    opener.setTag(tag);
    EElSymmetricCryptoError e = assertThrows(EElSymmetricCryptoError.class, () -> SymTestUtil.run(opener, sealed, false));
    assertEquals(88074, e.getErrorCode());
    tag[0] ^= 1;
    opener.setTag(tag);
    opener.setAAD(new byte[0]);
    assertThrows(EElSymmetricCryptoError.class, () -> SymTestUtil.run(opener, sealed, false));
  }

  @Test
  void theOpenSshAndSslTagLayoutsRoundTripAndDifferFromTheDefault()
  {
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto first = aead(TSBPoly1305Mode.pmDefault);
    SymTestUtil.run(first, PLAIN, true);
    byte[] defaultTag = first.getTag();
    for (TSBPoly1305Mode mode : new TSBPoly1305Mode[] {TSBPoly1305Mode.pmOpenSSH, TSBPoly1305Mode.pmSSL})
    {
      TElBuiltInAEADChaCha20Poly1305SymmetricCrypto crypto = aead(mode);
      byte[] sealed = SymTestUtil.run(crypto, PLAIN, true);
      assertFalse(Arrays.equals(defaultTag, crypto.getTag()), mode.name());
      TElBuiltInAEADChaCha20Poly1305SymmetricCrypto opener = aead(mode);
      opener.setTag(crypto.getTag());
      assertArrayEquals(PLAIN, SymTestUtil.run(opener, sealed, false), mode.name());
    }
  }

  @Test
  void onlyA256BitKeyIsTaken()
  {
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto crypto = aead(TSBPoly1305Mode.pmDefault);
    EElSymmetricCryptoError e = assertThrows(EElSymmetricCryptoError.class,
        () -> crypto.setKeyMaterial(SymTestUtil.key(new byte[16], new byte[0])));
    assertEquals(88070, e.getErrorCode());
  }
}
