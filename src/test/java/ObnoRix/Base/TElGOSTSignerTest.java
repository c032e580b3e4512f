package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/** GOST R 34.10-94 signatures and the published GOST parameter sets they run on. */
class TElGOSTSignerTest
{
    static TLInt lint(String Hex)
    {
        byte[] b = TElBuiltInCryptoProviderKeysTest.hex(Hex);
        TLInt[] Box = {new TLInt()};
        SBUtils.pointerToLInt(Box, b, b.length);
        return Box[0];
    }

    @Test
    void signatureMadeWithTheSecretKeyVerifiesWithThePublicOne()
    {
        TLInt P = lint(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_P);
        TLInt Q = lint(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_Q);
        TLInt A = lint(SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_A);
        TLInt[] X = {new TLInt()};
        TLInt[] Y = {new TLInt()};
        TElGOSTSigner.generate_Keys(TElGOSTSigner.class, P, Q, A, X, Y);
        byte[] Hash = new byte[32];
        for (int i = 0; i < 32; i++)
            Hash[i] = (byte) (i * 7 + 1);
        byte[] Sig = TElGOSTSigner.sign(TElGOSTSigner.class, Hash, P, Q, A, X[0]);
        assertEquals(64, Sig.length);
        assertTrue(TElGOSTSigner.verify(TElGOSTSigner.class, Hash, Sig, P, Q, A, Y[0]));
        Hash[5] ^= 1;
        assertFalse(TElGOSTSigner.verify(TElGOSTSigner.class, Hash, Sig, P, Q, A, Y[0]));
        Hash[5] ^= 1;
        Sig[40] ^= 1;
        assertFalse(TElGOSTSigner.verify(TElGOSTSigner.class, Hash, Sig, P, Q, A, Y[0]));
        assertFalse(TElGOSTSigner.verify(TElGOSTSigner.class, Hash, new byte[63], P, Q, A, Y[0]));
        // r' and s must be in 1 .. q-1
        assertFalse(TElGOSTSigner.verify(TElGOSTSigner.class, Hash, new byte[64], P, Q, A, Y[0]));
    }

    @Test
    void gost94ParameterSetsHavePrimesAndAnElementOfOrderQ()
    {
        String[][] Sets = {
            {SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_P, SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_Q, SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_A, "512"},
            {SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_P, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_Q, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_A_ParamSet_A, "1024"},
            {SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_P, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_Q, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_B_ParamSet_A, "1024"},
            {SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_P, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_Q, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_C_ParamSet_A, "1024"},
            {SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_P, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_Q, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_D_ParamSet_A, "1024"},
            {SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_P, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_Q, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_A, "1024"},
            {SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_P, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_Q, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_A, "1024"},
            {SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_P, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_Q, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_A, "1024"}};
        for (String[] S : Sets)
        {
            BigInteger p = new BigInteger(S[0], 16);
            BigInteger q = new BigInteger(S[1], 16);
            BigInteger a = new BigInteger(S[2], 16);
            assertEquals(Integer.parseInt(S[3]), p.bitLength());
            assertTrue(p.isProbablePrime(40) && q.isProbablePrime(40));
            assertEquals(BigInteger.ZERO, p.subtract(BigInteger.ONE).mod(q));
            assertEquals(BigInteger.ONE, a.modPow(q, p));
        }
        assertEquals(1024, SBGOSTCommon.SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_T);
        assertEquals(512, SBGOSTCommon.SB_GOSTR3410_94_TestParamSet_T);
    }

    @Test
    void sBoxSetsArePermutations()
    {
        String[] Sets = {SBGOSTCommon.SB_GOST28147_89_TestParamSet, SBGOSTCommon.SB_GOST28147_89_CryptoPro_A_ParamSet,
            SBGOSTCommon.SB_GOST28147_89_CryptoPro_B_ParamSet, SBGOSTCommon.SB_GOST28147_89_CryptoPro_C_ParamSet,
            SBGOSTCommon.SB_GOST28147_89_CryptoPro_D_ParamSet, SBGOSTCommon.SB_GOSTR3411_94_TestParamSet,
            SBGOSTCommon.SB_GOSTR3411_94_CryptoProParamSet};
        for (String S : Sets)
        {
            assertEquals(128, S.length());
            for (int Row = 0; Row < 8; Row++)
            {
                boolean[] Seen = new boolean[16];
                for (int i = 0; i < 16; i++)
                    Seen[S.charAt(Row * 16 + i)] = true;
                for (boolean b : Seen)
                    assertTrue(b);
            }
        }
        // RFC 4357 2.3.2, the first and last bytes of the key meshing constant
        assertEquals(32, SBGOSTCommon.SB_GOST_CRYPTOPRO_KEYMESH_C.length);
        assertEquals(0x69, SBGOSTCommon.SB_GOST_CRYPTOPRO_KEYMESH_C[0] & 0xFF);
        assertEquals(0x2B, SBGOSTCommon.SB_GOST_CRYPTOPRO_KEYMESH_C[31] & 0xFF);
    }
}
