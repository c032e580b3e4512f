package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Hashes, MACs, ciphers and signatures through the JCE provider, which hands them to the JDK. */
class TElJCECryptoProviderTest
{
    static final int SHA256 = 28932;
    static final int HMAC_SHA256 = 29443;
    static final int AES128 = 28677;
    static final int RSA = 29697;

    static byte[] hex(String s)
    {
        return TElBuiltInCryptoProviderKeysTest.hex(s);
    }

    static byte[] run(TElCustomCryptoProvider Prov, TElCustomCryptoContext Ctx, boolean Encrypt, byte[] In)
    {
        byte[][] Out = {new byte[In.length + 256]};
        int[] Size = {Out[0].length};
        if (Encrypt)
            Prov.encryptUpdate(Ctx, In, 0, In.length, Out, 0, Size, null, new TSBProgressFunc(), null);
        else
            Prov.decryptUpdate(Ctx, In, 0, In.length, Out, 0, Size, null, new TSBProgressFunc(), null);
        int Done = Size[0];
        Size[0] = Out[0].length - Done;
        if (Encrypt)
            Prov.encryptFinal(Ctx, Out, Done, Size, null, new TSBProgressFunc(), null);
        else
            Prov.decryptFinal(Ctx, Out, Done, Size, null, new TSBProgressFunc(), null);
        return java.util.Arrays.copyOf(Out[0], Done + Size[0]);
    }

    @Test
    void hashAndMacRunOnTheJdk()
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        TElCustomCryptoContext Ctx = Prov.hashInit(SHA256, null, null, new TSBProgressFunc(), null);
        Prov.hashUpdate(Ctx, "ab".getBytes(), 0, 2, null, new TSBProgressFunc(), null);
        Prov.hashUpdate(Ctx, "c".getBytes(), 0, 1, null, new TSBProgressFunc(), null);
        assertArrayEquals(hex("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"), Prov.hashFinal(Ctx, null, new TSBProgressFunc(), null));
        TElCustomCryptoContext[] Ref = {Ctx};
        Prov.releaseCryptoContext(Ref);
        assertNull(Ref[0]);
        // RFC 4231, test case 2
        TElCustomCryptoKey Key = Prov.createKey(HMAC_SHA256, 0, null);
        Key.setValue("Jefe".getBytes());
        TElCustomCryptoContext Mac = Prov.hashInit(HMAC_SHA256, Key, null, new TSBProgressFunc(), null);
        byte[] Data = "what do ya want for nothing?".getBytes();
        Prov.hashUpdate(Mac, Data, 0, Data.length, null, new TSBProgressFunc(), null);
        assertArrayEquals(hex("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843"), Prov.hashFinal(Mac, null, new TSBProgressFunc(), null));
        // an HMAC needs its key
        assertThrows(EElJCECryptoProviderError.class, () -> Prov.hashInit(HMAC_SHA256, null, null, new TSBProgressFunc(), null));
    }

    @Test
    void aesCbcEncryptsAndDecrypts()
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, null);
        Key.setValue(hex("2b7e151628aed2a6abf7158809cf4f3c"));
        Key.setIV(hex("000102030405060708090a0b0c0d0e0f"));
        byte[] Plain = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51");
        TElCustomCryptoContext Enc = Prov.encryptInit(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, Key, null, new TSBProgressFunc(), null);
        byte[] Cipher = run(Prov, Enc, true, Plain);
        // NIST SP 800-38A, F.2.1 CBC-AES128.Encrypt, blocks 1 and 2
        assertArrayEquals(hex("7649abac8119b246cee98e9b12e9197d5086cb9b507219ee95db113a917678b2"), Cipher);
        TElCustomCryptoContext Dec = Prov.decryptInit(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, Key, null, new TSBProgressFunc(), null);
        assertArrayEquals(Plain, run(Prov, Dec, false, Cipher));
        // a size query reports room for the input and processes nothing
        byte[][] Empty = {new byte[0]};
        int[] Size = {0};
        TElCustomCryptoContext Enc2 = Prov.encryptInit(AES128, 0, Key, null, new TSBProgressFunc(), null);
        Prov.encryptUpdate(Enc2, Plain, 0, 32, Empty, 0, Size, null, new TSBProgressFunc(), null);
        assertEquals(32, Size[0]);
        assertArrayEquals(Cipher, run(Prov, Enc2, true, Plain));
    }

    @Test
    void rsaSignsVerifiesEncryptsAndDecrypts()
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(RSA, 0, null);
        Key.generate(1024, null, new TSBProgressFunc(), null);
        assertEquals(1024, Key.getBits());
        assertTrue(Key.getIsPublic() && Key.getIsSecret());
        TElCPParameters Params = new TElCPParameters();
        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), TByteArrayConst.assign(SBConstants.SB_OID_SHA256), (byte) 0);
        byte[] Data = "message to sign".getBytes();

        TElCustomCryptoContext Sign = Prov.signInit(RSA, Key, true, Params, new TSBProgressFunc(), null);
        byte[][] Out = {new byte[1]};
        int[] Size = {1};
        Prov.signUpdate(Sign, Data, 0, Data.length, Out, 0, Size, null, new TSBProgressFunc(), null);
        byte[][] Sig = {new byte[0]};
        int[] SigSize = {0};
        Prov.signFinal(Sign, Sig, 0, SigSize, null, new TSBProgressFunc(), null);
        Sig[0] = new byte[SigSize[0]];
        Prov.signFinal(Sign, Sig, 0, SigSize, null, new TSBProgressFunc(), null);
        assertEquals(128, SigSize[0]);

        assertEquals(SBCryptoProv.SB_VR_SUCCESS, verify(Prov, Key, Params, Data, Sig[0]));
        Data[0] ^= 1;
        assertEquals(SBCryptoProv.SB_VR_INVALID_SIGNATURE, verify(Prov, Key, Params, Data, Sig[0]));

        // the public key alone verifies; the JCA signs only detached
        TElCustomCryptoKey Public = Key.clonePublic(null);
        Data[0] ^= 1;
        assertEquals(SBCryptoProv.SB_VR_SUCCESS, verify(Prov, Public, Params, Data, Sig[0]));
        assertThrows(EElJCECryptoProviderError.class, () -> Prov.signInit(RSA, Key, false, Params, new TSBProgressFunc(), null));
        assertThrows(EElJCECryptoProviderError.class, () -> Prov.signInit(RSA, Public, true, Params, new TSBProgressFunc(), null));

        TElCustomCryptoContext Enc = Prov.encryptInit(RSA, 0, Public, null, new TSBProgressFunc(), null);
        byte[] Cipher = run(Prov, Enc, true, "secret".getBytes());
        assertEquals(128, Cipher.length);
        TElCustomCryptoContext Dec = Prov.decryptInit(RSA, 0, Key, null, new TSBProgressFunc(), null);
        assertArrayEquals("secret".getBytes(), run(Prov, Dec, false, Cipher));
    }

    static int verify(TElCustomCryptoProvider Prov, TElCustomCryptoKey Key, TElCPParameters Params, byte[] Data, byte[] Sig)
    {
        TElCustomCryptoContext Ctx = Prov.verifyInit(RSA, Key, Sig, 0, Sig.length, Params, new TSBProgressFunc(), null);
        byte[][] Out = {new byte[1]};
        int[] Size = {1};
        Prov.verifyUpdate(Ctx, Data, 0, Data.length, Out, 0, Size, null, new TSBProgressFunc(), null);
        Size[0] = 1;
        return Prov.verifyFinal(Ctx, Out, 0, Size, null, new TSBProgressFunc(), null);
    }

    @Test
    void rsaKeyBlobsRoundTrip()
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(RSA, 0, null);
        Key.generate(1024, null, new TSBProgressFunc(), null);
        byte[] Secret = TElBuiltInCryptoProviderKeysTest.export(Key, true);
        byte[] Public = TElBuiltInCryptoProviderKeysTest.export(Key, false);
        TElCustomCryptoKey Copy = Prov.createKey(RSA, 0, null);
        Copy.importSecret(Secret, 0, Secret.length, null);
        assertTrue(Copy.equals(Key, false, null));
        TElCustomCryptoKey PubCopy = Prov.createKey(RSA, 0, null);
        PubCopy.importPublic(Public, 0, Public.length, null);
        assertFalse(PubCopy.getIsSecret());
        assertTrue(PubCopy.equals(Key, true, null));
        assertThrows(EElCryptoKeyError.class, () -> PubCopy.importPublic(new byte[] {1, 2, 3}, 0, 3, null));
        TElCustomCryptoKey Clone = Prov.cloneKey(Key);
        assertTrue(Clone.equals(Key, false, null));
    }

    @Test
    void unsupportedAlgorithmsAndModesAreRefused()
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        assertFalse(Prov.isAlgorithmSupported(AES128, SBCryptoProv.SB_SYMENC_MODE_GCM));
        assertTrue(Prov.isOperationSupported(SBCryptoProv.SB_OPTYPE_RANDOM, 0, 0, null, null));
        assertFalse(Prov.isOperationSupported(SBCryptoProv.SB_OPTYPE_SIGN, RSA, 0, null, null));
        assertFalse(Prov.isOperationSupported(SBCryptoProv.SB_OPTYPE_DECRYPT, RSA, 0, null, null));
        EElJCECryptoProviderError E = assertThrows(EElJCECryptoProviderError.class, () -> Prov.hashInit(12345, null, null, new TSBProgressFunc(), null));
        assertEquals(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, E.getErrorCode());
        assertThrows(EElJCECryptoProviderError.class, () -> Prov.createKey(AES128, SBCryptoProv.SB_SYMENC_MODE_GCM, null));
        // a context of another provider is not taken
        TElCustomCryptoContext Ctx = new TElBuiltInCryptoProvider().hashInit(SHA256, null, null, new TSBProgressFunc(), null);
        assertThrows(EElJCECryptoProviderError.class, () -> Prov.hashUpdate(Ctx, new byte[1], 0, 1, null, new TSBProgressFunc(), null));
    }
}
