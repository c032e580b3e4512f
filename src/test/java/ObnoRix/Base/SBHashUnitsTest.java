package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

/** The one-call digests of the hash units, and the parameter checks they make. */
class SBHashUnitsTest
{
    static final byte[] ABC = "abc".getBytes(StandardCharsets.US_ASCII);

    static String hex(byte[] b)
    {
        return HexFormat.of().formatHex(b);
    }

    @Test
    void oneCallDigestsOfAbc()
    {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hex(SBUtils.digestToByteArray128(SBMD.hashMD5(ABC))));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(SBUtils.digestToByteArray160(SBSHA.hashSHA1(ABC))));
        assertEquals("23097d223405d8228642a477bda255b32aadbce4bda0b3f7e36c9da7", hex(SBUtils.digestToByteArray224(SBSHA2.hashSHA224(ABC, 0, 3))));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex(SBUtils.digestToByteArray256(SBSHA2.hashSHA256(ABC, 0, 3))));
        assertEquals("cb00753f45a35e8bb5a03d699ac65007272c32ab0eded1631a8b605a43ff5bed8086072ba1e7cc2358baeca134c825a7",
            hex(SBUtils.digestToByteArray384(SBSHA2.hashSHA384(ABC, 0, 3))));
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
            hex(SBUtils.digestToByteArray512(SBSHA2.hashSHA512(ABC, 0, 3))));
        assertEquals("8eb208f7e05d987a9b044a8e98c6b087f15a0bfc", hex(SBUtils.digestToByteArray160(SBRIPEMD.hashRMD160("abc"))));
        assertEquals("3a985da74fe225b2045c172d6bd390bd855f086e3e9d525b46bfe24511431532", hex(SBSHA3.hashSHA3(ABC, 0, 3, 32)));
        assertEquals(0xCBF43926, SBCRC.crc32("123456789".getBytes(StandardCharsets.US_ASCII), 0, 9));
    }

    @Test
    void md2OfRfc1319()
    {
        TMD2Context c = new TMD2Context();
        SBMD.initializeMD2(c);
        assertEquals("8350e5a3e24c153df2275c9f80692773", hex(SBUtils.digestToByteArray128(SBMD.finalizeMD2(c))));
        SBMD.initializeMD2(c);
        SBMD.hashMD2(c, ABC, 0, 3);
        assertEquals("da853b0d3f88d99b30283a69e6ded6bb", hex(SBUtils.digestToByteArray128(SBMD.finalizeMD2(c))));
    }

    @Test
    void keyedBlake2OfTheReferenceKnownAnswers()
    {
        // blake2s-kat / blake2b-kat: key 00 01 02 ..., empty input
        byte[] k32 = new byte[32];
        byte[] k64 = new byte[64];
        for (int i = 0; i < 64; i++)
        {
            k64[i] = (byte) i;
            if (i < 32)
                k32[i] = (byte) i;
        }
        assertEquals("48a8997da407876b3d79c0d92325ad3b89cbb754d86ab71aee047ad345fd2c49", hex(SBBLAKE2.hashBlake2S(new byte[0], 0, 0, 32, k32)));
        assertEquals("10ebb67700b1868efb4417987acf4690ae9d972fb7a590c2f02871799aaa4786b5e996e8f0f4eb981fc214b005f42d2ff4233499391653df7aefcbc13fc51568",
            hex(SBBLAKE2.hashBlake2B(new byte[0], 0, 0, 64, k64)));
    }

    @Test
    void parametersOutOfRangeAreRefused()
    {
        assertThrows(EObnoRixError.class, () -> SBBLAKE2.initializeBlake2S(new TBlake2SContext(), 33, new byte[0]));
        assertThrows(EObnoRixError.class, () -> SBBLAKE2.initializeBlake2S(new TBlake2SContext(), 32, new byte[33]));
        assertThrows(EObnoRixError.class, () -> SBBLAKE2.initializeBlake2B(new TBlake2BContext(), 65, new byte[0]));
        assertThrows(EObnoRixError.class, () -> SBPoly1305.generatePoly1305(new byte[16], ABC));
    }
}
