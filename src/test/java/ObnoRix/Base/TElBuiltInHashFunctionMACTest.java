package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The keyed algorithms of TElBuiltInHashFunction (HMAC, UMAC, Poly1305) on published test vectors. */
class TElBuiltInHashFunctionMACTest
{
    static byte[] ascii(String s)
    {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    static String hex(byte[] b)
    {
        return HexFormat.of().formatHex(b);
    }

    static TElBuiltInMACKey key(byte[] value, byte[] iv)
    {
        TElBuiltInMACKey k = new TElBuiltInMACKey();
        k.setValue(value);
        if (iv != null)
            k.setIV(iv);
        return k;
    }

    static String mac(int algorithm, TElBuiltInMACKey key, byte[] data, int piece)
    {
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(algorithm, null, key);
        for (int i = 0; i < data.length; i += piece)
            f.update(data, i, Math.min(piece, data.length - i));
        return hex(f.finish());
    }

    @ParameterizedTest(name = "{0}")
    @CsvSource({
        // RFC 2202 and RFC 2286, test case 2
        "29446, 750c783e6ab0b503eaa86e310a5db738",
        "29441, effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
        "29447, dda6c0213a485a9e24f4742064a7f033b43c4069",
        // RFC 4231, test case 2
        "29442, a30e01098bc6dbbf45690f3a7e9e6d0f8bbea2a39e6148008fd05e44",
        "29443, 5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
        "29444, af45d2e376484031617f78d2b58a6b1b9c7ef464f5a01b47e42ec3736322445e8e2240ca5e69e2c78b3239ecfab21649",
        "29445, 164b7a7bfcf819e2e395fbe73b56e0a387bd64222e831fd610270cd7ea2505549758bf75c05a994a6d034f65f8f0e6fdcaeab1a34d4a6b4b636e070a38bce737",
        // HMAC-SHA3 of the same key and data, as the JDK's HmacSHA3 gives them
        "29463, 7fdb8dd88bd2f60d1b798634ad386811c2cfc85bfaf5d52bbace5e66",
        "29464, c7d4072e788877ae3596bbb0da73b887c9171f93095b294ae857fbe2645e1ba5",
        "29465, f1101f8cbf9766fd6764d2ed61903f21ca9b18f57cf3e1a23ca13508a93243ce48c045dc007f26a21b3f5e0e9df4c20a",
        "29466, 5a4bfeab6166427c7a3647b747292b8384537cdb89afb3bf5665e4c5e709350b287baec921fd7ca0ee7a0c31d022a95e1fc92ba9d77df883960275beb4e62024",
        // HMAC over BLAKE2s-256 (64-byte block) and BLAKE2b-512 (128-byte block), unkeyed inner digest:
        // openssl mac -digest BLAKE2s256 (or BLAKE2b512) -macopt hexkey:4a656665 -in <the data> HMAC
        "29470, 90b6281e2f3038c9056af0b4a7e763cae6fe5d9eb4386a0ec95237890c104ff0",
        "29474, 6ff884f8ddc2a6586b3c98a4cd6ebdf14ec10204b6710073eb5865ade37a2643b8807c1335d107ecdb9ffeaeb6828c4625ba172c66379efcd222c2de11727ab4"})
    void hmacOverEachDigest(int algorithm, String expected)
    {
        byte[] data = ascii("what do ya want for nothing?");
        assertEquals(expected, mac(algorithm, key(ascii("Jefe"), null), data, data.length));
        assertEquals(expected, mac(algorithm, key(ascii("Jefe"), null), data, 5));
    }

    @Test
    void hmacKeysLongerThanTheBlockAreHashedFirst()
    {
        // RFC 4231, test case 6
        byte[] k = new byte[131];
        Arrays.fill(k, (byte) 0xAA);
        TElBuiltInMACKey key = key(k, null);
        byte[] data = ascii("Test Using Larger Than Block-Size Key - Hash Key First");
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(29443, null, key);
        f.update(data, 0, data.length);
        assertEquals("60e431591ee0b67f0d8a26aacbf5b77f8e0bc6213728c5140546040f0ee37f54", hex(f.finish()));
        // the key object now holds the digest of the long key, and a reset gives the same MAC
        assertEquals(32, key.getValue().length);
        f.reset();
        f.update(data, 0, data.length);
        assertEquals("60e431591ee0b67f0d8a26aacbf5b77f8e0bc6213728c5140546040f0ee37f54", hex(f.finish()));
    }

    @Test
    void hmacNeedsABuiltInMacKey()
    {
        EElHashFunctionError e = assertThrows(EElHashFunctionError.class, () -> new TElBuiltInHashFunction(29443, null, null));
        assertEquals(88070, e.FErrorCode);
    }

    @ParameterizedTest(name = "{0} bytes of {1}")
    @CsvSource({
        // RFC 4418, appendix: key "abcdefghijklmnop", nonce "bcdefghi"; 32-, 64- and 96-bit tags
        "0, a, 113145fb, 6e155fad26900be1, 32fedb100c79ad58f07ff764",
        "3, a, 3b91d102, 44b5cb542f220104, 185e4fe905cba7bd85e4c2dc",
        "1024, a, 599b350b, 26bf2f5d60118bd9, 7a54abe04af82d60fb298c3c",
        "32768, a, 58dcf532, 27f8ef643b0d118d, 7b136bd911e4b734286ef2be",
        "3, abc, abf3a3a0, d4d7b9f6bd4fbfcf, 883c3d4b97a61976ffcf2323",
        "1500, abc, abeb3c8b, d4cf26ddefd5c01a, 8824a260c53c66a36c9260a6"})
    void umacTagsOfRfc4418(int length, String unit, String tag32, String tag64, String tag96)
    {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++)
            data[i] = (byte) unit.charAt(i % unit.length());
        String[] expected = {tag32, tag64, tag96};
        for (int i = 0; i < 3; i++)
        {
            assertEquals(expected[i], mac(29456 + i, key(ascii("abcdefghijklmnop"), ascii("bcdefghi")), data, Math.max(1, length)));
            assertEquals(expected[i], mac(29456 + i, key(ascii("abcdefghijklmnop"), ascii("bcdefghi")), data, 300));
        }
    }

    @Test
    void umac128IsTheFourStreamsOfWhichUmac96HasThree()
    {
        byte[] data = ascii("abc");
        String t96 = mac(29458, key(ascii("abcdefghijklmnop"), ascii("bcdefghi")), data, 3);
        String t128 = mac(29459, key(ascii("abcdefghijklmnop"), ascii("bcdefghi")), data, 3);
        assertEquals(32, t128.length());
        assertEquals(t96, t128.substring(0, 24));
    }

    @Test
    void umacCloneGoesOnFromTheSamePoint()
    {
        byte[] data = new byte[1500];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) "abc".charAt(i % 3);
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(29457, null, key(ascii("abcdefghijklmnop"), ascii("bcdefghi")));
        f.update(data, 0, 1100);
        TElBuiltInHashFunction copy = (TElBuiltInHashFunction) f.clone();
        copy.update(data, 1100, 400);
        f.update(data, 1100, 400);
        assertEquals("d4cf26ddefd5c01a", hex(copy.finish()));
        assertEquals("d4cf26ddefd5c01a", hex(f.finish()));
    }

    @Test
    void poly1305TagOfRfc8439()
    {
        // RFC 8439, 2.5.2
        byte[] k = HexFormat.of().parseHex("85d6be7857556d337f4452fe42d506a80103808afb0db2fd4abff6af4149f51b");
        byte[] data = ascii("Cryptographic Forum Research Group");
        assertEquals("a8061dc1305136c6c22b8baf0c0127a9", mac(29462, key(k, null), data, data.length));
    }

    @Test
    void poly1305TagCoversEveryUpdate()
    {
        byte[] k = HexFormat.of().parseHex("85d6be7857556d337f4452fe42d506a80103808afb0db2fd4abff6af4149f51b");
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 7);
        // openssl mac -macopt hexkey:85d6be..f51b -in <the 1000 bytes> Poly1305
        assertEquals("d77105d71f372a840431e1e4406432e0", mac(29462, key(k, null), data, 500));
        // a copy made half-way goes on from there
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(29462, null, key(k, null));
        f.update(data, 0, 500);
        TElBuiltInHashFunction copy = (TElBuiltInHashFunction) f.clone();
        copy.update(data, 500, 500);
        assertEquals("d77105d71f372a840431e1e4406432e0", hex(copy.finish()));
    }

    /**
     * RFC 4418, 5.3: the nonce (1 to 16 bytes) is padded with zeros to 16 bytes, and for 4- and
     * 8-byte tags its last bits pick the slice of the AES output. The tag is UHASH xor PDF, so two
     * nonces' tags differ by the two PDF outputs, computed here by the RFC's text with the JDK's AES.
     */
    @Test
    void umacTakesNoncesOfOneToSixteenBytes() throws Exception
    {
        byte[] k = ascii("abcdefghijklmnop");
        byte[] data = ascii("abc");
        byte[] rfcNonce = ascii("bcdefghi");
        for (int length : new int[] {1, 4, 12, 16})
        {
            byte[] nonce = Arrays.copyOf(ascii("bcdefghijklmnopq"), length);
            for (int alg = 29456; alg <= 29459; alg++)
            {
                int tagLen = 4 * (alg - 29455);
                byte[] a = HexFormat.of().parseHex(mac(alg, key(k, nonce), data, 1));
                byte[] b = HexFormat.of().parseHex(mac(alg, key(k, rfcNonce), data, 1));
                byte[] pa = umacPdf(k, nonce, tagLen);
                byte[] pb = umacPdf(k, rfcNonce, tagLen);
                for (int i = 0; i < tagLen; i++)
                    assertEquals(pa[i] ^ pb[i], a[i] ^ b[i], length + "-byte nonce, " + tagLen + "-byte tag");
            }
        }
    }

    /** PDF of RFC 4418, 5.3, on the JDK's AES; the nonce key is KDF(K, 0, 16) of 5.1. */
    static byte[] umacPdf(byte[] k, byte[] nonce, int tagLen) throws Exception
    {
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(k, "AES"));
        byte[] block = new byte[16];
        block[15] = 1;
        byte[] nonceKey = aes.doFinal(block);
        int index = tagLen <= 8 ? (nonce[nonce.length - 1] & 0xFF) % (16 / tagLen) : 0;
        block = Arrays.copyOf(nonce, 16);
        block[nonce.length - 1] ^= index;
        aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(nonceKey, "AES"));
        return Arrays.copyOfRange(aes.doFinal(block), index * tagLen, index * tagLen + tagLen);
    }
}
