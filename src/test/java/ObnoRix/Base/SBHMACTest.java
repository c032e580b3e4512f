package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

/** The HMAC unit on RFC 2202 and RFC 4231 test case 2 (key "Jefe"), in one call and in pieces. */
class SBHMACTest
{
    static final byte[] KEY = "Jefe".getBytes(StandardCharsets.US_ASCII);
    static final byte[] DATA = "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII);

    static String hex(byte[] b)
    {
        return HexFormat.of().formatHex(b);
    }

    @Test
    void hmacOfEachDigest()
    {
        assertEquals("750c783e6ab0b503eaa86e310a5db738",
            hex(SBUtils.digestToByteArray128(SBHMAC.hashMACMD5(DATA, DATA.length, KEY))));
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
            hex(SBUtils.digestToByteArray160(SBHMAC.hashMACSHA1(DATA, KEY))));

        TMACMD5Context md5 = new TMACMD5Context();
        SBHMAC.initializeMACMD5(md5, KEY);
        SBHMAC.hashMACMD5(md5, DATA, 0, 10);
        SBHMAC.hashMACMD5(md5, DATA, 10, DATA.length - 10);
        assertEquals("750c783e6ab0b503eaa86e310a5db738", hex(SBUtils.digestToByteArray128(SBHMAC.finalizeMACMD5(md5))));

        TMACSHA1Context sha1 = new TMACSHA1Context();
        SBHMAC.initializeMACSHA1(sha1, KEY);
        SBHMAC.hashMACSHA1(sha1, DATA, 0, 3);
        SBHMAC.hashMACSHA1(sha1, DATA, 3, DATA.length - 3);
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", hex(SBUtils.digestToByteArray160(SBHMAC.finalizeMACSHA1(sha1))));

        TMACSHA256Context s224 = new TMACSHA256Context();
        SBHMAC.initializeMACSHA224(s224, KEY);
        SBHMAC.hashMACSHA224(s224, DATA, 0, DATA.length);
        assertEquals("a30e01098bc6dbbf45690f3a7e9e6d0f8bbea2a39e6148008fd05e44", hex(SBUtils.digestToByteArray224(SBHMAC.finalizeMACSHA224(s224))));

        TMACSHA256Context s256 = new TMACSHA256Context();
        SBHMAC.initializeMACSHA256(s256, KEY);
        SBHMAC.hashMACSHA256(s256, DATA, 0, 7);
        SBHMAC.hashMACSHA256(s256, DATA, 7, DATA.length - 7);
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843", hex(SBUtils.digestToByteArray256(SBHMAC.finalizeMACSHA256(s256))));

        TMACSHA512Context s384 = new TMACSHA512Context();
        SBHMAC.initializeMACSHA384(s384, KEY);
        SBHMAC.hashMACSHA384(s384, DATA, 0, DATA.length);
        assertEquals("af45d2e376484031617f78d2b58a6b1b9c7ef464f5a01b47e42ec3736322445e8e2240ca5e69e2c78b3239ecfab21649",
            hex(SBUtils.digestToByteArray384(SBHMAC.finalizeMACSHA384(s384))));

        TMACSHA512Context s512 = new TMACSHA512Context();
        SBHMAC.initializeMACSHA512(s512, KEY);
        SBHMAC.hashMACSHA512(s512, DATA, 0, 20);
        SBHMAC.hashMACSHA512(s512, DATA, 20, DATA.length - 20);
        assertEquals("164b7a7bfcf819e2e395fbe73b56e0a387bd64222e831fd610270cd7ea2505549758bf75c05a994a6d034f65f8f0e6fdcaeab1a34d4a6b4b636e070a38bce737",
            hex(SBUtils.digestToByteArray512(SBHMAC.finalizeMACSHA512(s512))));
    }

    @Test
    void keysLongerThanTheBlockAreHashedFirst()
    {
        // RFC 2202, test case 6 (80-byte key) for MD5 and SHA-1
        byte[] key = new byte[80];
        java.util.Arrays.fill(key, (byte) 0xAA);
        byte[] data = "Test Using Larger Than Block-Size Key - Hash Key First".getBytes(StandardCharsets.US_ASCII);
        assertEquals("6b1ab7fe4bd7bf8f0b62e6ce61b9d0cd", hex(SBUtils.digestToByteArray128(SBHMAC.hashMACMD5(data, data.length, key))));
        assertEquals("aa4ae5e15272d00e95705637ce8a3b55ed402112", hex(SBUtils.digestToByteArray160(SBHMAC.hashMACSHA1(data, key))));
    }
}
