package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The digests of TElBuiltInHashFunction, selected by algorithm number, on published test vectors. */
class TElBuiltInHashFunctionTest
{
    static final String ABC = "abc";
    static final String M56 = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq";
    static final String M112 = "abcdefghbcdefghicdefghijdefghijkefghijklfghijklmghijklmnhijklmnoijklmnopjklmnopqklmnopqrlmnopqrsmnopqrstnopqrstu";
    static final String D80 = "12345678901234567890123456789012345678901234567890123456789012345678901234567890";

    static byte[] message(String m)
    {
        if (m.equals("a3*200")) // the 1600-bit message of the NIST SHA-3 examples
        {
            byte[] b = new byte[200];
            Arrays.fill(b, (byte) 0xA3);
            return b;
        }
        return m.getBytes(StandardCharsets.US_ASCII);
    }

    static String hex(byte[] b)
    {
        return HexFormat.of().formatHex(b);
    }

    static byte[] digest(TElBuiltInHashFunction f, byte[] data, int piece)
    {
        for (int i = 0; i < data.length; i += piece)
            f.update(data, i, Math.min(piece, data.length - i));
        return f.finish();
    }

    @ParameterizedTest(name = "{0} {1}")
    @CsvSource({
        // RFC 1319, RFC 1321
        "28931, D80, d5976f79d83d3a0dc9806c3c66f3efd8",
        "28930, D80, 57edf4a22be3c955ac49da2e2107b67a",
        // FIPS 180 examples
        "28929, M56, 84983e441c3bd26ebaae4aa1f95129e5e54670f1",
        "28935, M56, 75388b16512776cc5dba5da1fd890150b0c6455cb4f58b1952522525",
        "28932, M56, 248d6a61d20638b8e5c026930c3e6039a33ce45964ff2167f6ecedd419db06c1",
        "28933, M112, 09330c33f71147e83d192fc782cd1b4753111b173b3b05d22fa08086e3b0f712fcc7c71a557e2db966c3e9fa91746039",
        "28934, M112, 8e959b75dae313da8cf4f72814fc143f8f7779c6eb9f7fa17299aeadb6889018501d289e4900f7e4331b99dec4b5433ac7d329eeb6dd26545e96e55b874be909",
        // FIPS 202 examples (1600-bit message)
        "28943, a3*200, 9376816aba503f72f96ce7eb65ac095deee3be4bf9bbc2a1cb7e11e0",
        "28946, a3*200, 79f38adec5c20307a98ef76e8324afbfd46cfd81b22e3973c65fa1bd9de31787",
        "28944, a3*200, 1881de2ca7e41ef95dc4732b8f5f002b189cc1e42b74168ed1732649ce1dbcdd76197a31fd55ee989f2d7050dd473e8f",
        "28945, a3*200, e76dfad22084a8b1467fcf2ffa58361bec7628edf5f3fdc0e4805dc48caeeca81b7c13c30adf52a3659584739a2df46be589c51ca1a4a8416df6545a1ce8ba00",
        // the RIPEMD-160 page
        "28937, M56, 12a053384a9c0c88e405a06c27dcf49ada62eb2b",
        // RFC 7693, appendices A and B
        "28950, ABC, 508c5e8c327c14e2e1a72ba34eeb452f37458b209ed63a294d999b4c86675982",
        "28954, ABC, ba80a53f981c4d0d6a2797b69f12f6e94c212f14685ac4b74b12bb6fdbffa2d17d87c5392aab792dc252d5de4533cc9518d38aa8dbf1925ab92386edd4009923",
        // ISO/IEC 10118-3 Whirlpool examples
        "28941, D80, 466ef18babb0154d25b9d38a6414f5c08784372bccb204d6549c4afadb6014294d5bd8df2a6c44e538cd047b2681a51a2c60481e88c5a20b2c2a80cf3a9a083b",
        // GOST R 34.11-94 on the CryptoPro parameter set
        "28940, ABC, b285056dbf18d7392d7677369524dd14747459ed8143997e163b2986f92fd42c",
        // MD5 and SHA-1 of "abc" joined (the SSL 3.0 digest)
        "28939, ABC, 900150983cd24fb0d6963f7d28e17f72a9993e364706816aba3e25717850c26c9cd0d89d",
        // CRC-32 check value cbf43926, given low byte first
        "28938, 123456789, 2639f4cb"})
    void digestsByIdInOneCallAndInPieces(int algorithm, String messageName, String expected)
    {
        String m = switch (messageName) { case "ABC" -> ABC; case "M56" -> M56; case "M112" -> M112; case "D80" -> D80; default -> messageName; };
        byte[] data = message(m);
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(algorithm, null, null);
        assertEquals(expected, hex(digest(f, data, data.length)));
        f.reset();
        assertEquals(expected, hex(digest(f, data, 1)));
        f.reset();
        assertEquals(expected, hex(digest(f, data, 7)));
        assertEquals(expected.length() * 4, TElBuiltInHashFunction.getDigestSizeBits(TElBuiltInHashFunction.class, algorithm));
    }

    @Test
    void digestsByOid()
    {
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(SBConstants.SB_OID_SHA256.Data, null, null);
        assertEquals(28932, f.getAlgorithm());
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex(digest(f, message(ABC), 3)));
    }

    @Test
    void sha3PadsTheLastByteOfABlock()
    {
        // a message one byte short of the 136-byte block: the padding is the single byte 0x86
        for (int length : new int[] {135, 271})
        {
            byte[] data = new byte[length];
            TElBuiltInHashFunction f = new TElBuiltInHashFunction(28946, null, null);
            assertArrayEquals(sha3_256(data), digest(f, data, 50), "length " + length);
        }
    }

    static byte[] sha3_256(byte[] data)
    {
        try
        {
            return MessageDigest.getInstance("SHA3-256").digest(data);
        }
        catch (java.security.NoSuchAlgorithmException e)
        {
            throw new AssertionError(e);
        }
    }

    @Test
    void blake2LengthsSelectTheParameterBlock()
    {
        // BLAKE2b-256 of "abc" differs from a cut BLAKE2b-512
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(28952, null, null);
        assertEquals("bddd813c634239723171ef3fee98579b94964e3bb1cb3e427262c8c068d52319", hex(digest(f, message(ABC), 1)));
        assertEquals(16, new TElBuiltInHashFunction(28947, null, null).finish().length);
        assertEquals(20, new TElBuiltInHashFunction(28951, null, null).finish().length);
    }

    @Test
    void crc32ChainsOverPieces()
    {
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(28938, null, null);
        assertEquals("00000000", hex(f.finish()));
        f.reset();
        assertEquals("2639f4cb", hex(digest(f, message("123456789"), 4)));
    }

    @Test
    void gostParameterSetsFollowTheProperty()
    {
        // RFC 5831 examples, on the test parameter set
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(28940, null, null);
        f.setHashFunctionProp(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET.Data, SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP_TEST.Data);
        assertEquals("b1c466d37519b82e8319819ff32595e047a28cb6f83eff1c6916a815a637fffa",
            hex(digest(f, message("This is message, length=32 bytes"), 32)));
        assertEquals("471aba57a60a770d3a76130635c1fbea4ef14de51f78b4ae57dd893b62f55208",
            hex(digest(f, message("Suppose the original message has length = 50 bytes"), 9)));
        // the raw S-boxes: the CryptoPro set, one value a byte
        byte[] raw = new byte[128];
        for (int i = 0; i < 128; i++)
            raw[i] = (byte) SBGOSTCommon.SB_GOSTR3411_94_CryptoProParamSet.charAt(i);
        f.setHashFunctionProp(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMETERS.Data, raw);
        assertEquals("b285056dbf18d7392d7677369524dd14747459ed8143997e163b2986f92fd42c", hex(digest(f, message(ABC), 2)));

        EElHashFunctionError e = assertThrows(EElHashFunctionError.class,
            () -> f.setHashFunctionProp(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET.Data, SBConstants.SB_OID_SHA256.Data));
        assertEquals(88077, e.FErrorCode);
        assertThrows(EElHashFunctionError.class,
            () -> f.setHashFunctionProp(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMETERS.Data, new byte[127]));
    }

    @Test
    void cloneGoesOnFromTheSamePoint()
    {
        byte[] data = message(D80);
        String[][] cases = {
            {"28931", "d5976f79d83d3a0dc9806c3c66f3efd8"},
            {"28930", "57edf4a22be3c955ac49da2e2107b67a"},
            {"28941", "466ef18babb0154d25b9d38a6414f5c08784372bccb204d6549c4afadb6014294d5bd8df2a6c44e538cd047b2681a51a2c60481e88c5a20b2c2a80cf3a9a083b"}};
        for (String[] c : cases)
        {
            TElBuiltInHashFunction f = new TElBuiltInHashFunction(Integer.parseInt(c[0]), null, null);
            f.update(data, 0, 37);
            TElBuiltInHashFunction copy = (TElBuiltInHashFunction) f.clone();
            f.update(data, 37, data.length - 37);
            copy.update(data, 37, data.length - 37);
            assertEquals(c[1], hex(f.finish()), c[0]);
            assertEquals(c[1], hex(copy.finish()), c[0] + " copy");
        }
        TElBuiltInHashFunction g = new TElBuiltInHashFunction(28940, null, null);
        g.update(message(ABC), 0, 1);
        TElBuiltInHashFunction gc = (TElBuiltInHashFunction) g.clone();
        gc.update(message(ABC), 1, 2);
        assertEquals("b285056dbf18d7392d7677369524dd14747459ed8143997e163b2986f92fd42c", hex(gc.finish()));
    }

    /** A GOST reset in mid-message drops the data fed so far; a CRC-32 clone carries the running value. */
    @Test
    void resetAndCloneKeepNoStaleState()
    {
        TElBuiltInHashFunction g = new TElBuiltInHashFunction(28940, null, null);
        g.update(message("xyz"), 0, 3);
        g.reset();
        assertEquals("b285056dbf18d7392d7677369524dd14747459ed8143997e163b2986f92fd42c", hex(digest(g, message(ABC), 3)));
        TElBuiltInHashFunction c = new TElBuiltInHashFunction(28938, null, null);
        c.update(message("123456789"), 0, 4);
        TElBuiltInHashFunction cc = (TElBuiltInHashFunction) c.clone();
        cc.update(message("123456789"), 4, 5);
        assertEquals("2639f4cb", hex(cc.finish()));
    }

    @Test
    void streamUpdateReadsToTheEndOrTheCount() throws Exception
    {
        byte[] data = new byte[100000];
        Arrays.fill(data, (byte) 'a');
        TElBuiltInHashFunction f = new TElBuiltInHashFunction(28932, null, null);
        f.update(new ByteArrayInputStream(data), 0);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(data), f.finish());
        f.reset();
        f.update(new ByteArrayInputStream(message(M56 + "tail")), M56.length());
        assertEquals("248d6a61d20638b8e5c026930c3e6039a33ce45964ff2167f6ecedd419db06c1", hex(f.finish()));
    }

    @Test
    void unsupportedAlgorithmsAreRefused()
    {
        EElHashFunctionUnsupportedError e = assertThrows(EElHashFunctionUnsupportedError.class,
            () -> new TElBuiltInHashFunction(28677, null, null));
        assertEquals(88081, e.FErrorCode);
        assertThrows(EElHashFunctionUnsupportedError.class,
            () -> TElBuiltInHashFunction.getDigestSizeBits(TElBuiltInHashFunction.class, new byte[] {1, 2, 3}));
        assertTrue(TElBuiltInHashFunction.isAlgorithmSupported(TElBuiltInHashFunction.class, SBConstants.SB_OID_SHA256.Data));
        assertFalse(new TElBuiltInHashFunction(28929, null, null).getHashFunctionProp(new byte[] {1}, null) != null);
    }
}
