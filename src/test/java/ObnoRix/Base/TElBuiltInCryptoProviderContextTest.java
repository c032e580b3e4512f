package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Hashing, encrypting and signing through the built-in provider's contexts. The provider's update
 * and final entries pass the licence check first, so the work is run from behind them, on the
 * engines the init entries set up; one test shows the entries raise the licence error.
 */
class TElBuiltInCryptoProviderContextTest
{
    static final int SHA256 = 28932;
    static final int AES128 = 28677;
    static final int RSA = 29697;

    static byte[] hex(String s)
    {
        return TElBuiltInCryptoProviderKeysTest.hex(s);
    }

    static TElCustomCryptoKey aesKey(TElCustomCryptoProvider Prov)
    {
        TElCustomCryptoKey Key = Prov.createKey(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, null);
        Key.setValue(hex("2b7e151628aed2a6abf7158809cf4f3c"));
        Key.setIV(hex("000102030405060708090a0b0c0d0e0f"));
        return Key;
    }

    @Test
    void hashContextRunsSha256()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElCustomCryptoContext Ctx = Prov.hashInit(SHA256, null, null, new TSBProgressFunc(), null);
        assertEquals(SHA256, Ctx.getAlgorithm());
        assertEquals(32, Ctx.estimateOutputSize(0));
        TElBuiltInCryptoContext BCtx = (TElBuiltInCryptoContext) Ctx;
        assertEquals(TSBBuiltInCryptoContextType.cctHash, BCtx.FContextType);
        BCtx.FHashFunction.update("abc".getBytes(), 0, 3);
        // FIPS 180-2, SHA-256("abc")
        assertArrayEquals(hex("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"), BCtx.FHashFunction.finish());
        TElCustomCryptoContext[] Ref = {Ctx};
        Prov.releaseCryptoContext(Ref);
        assertNull(Ref[0]);
    }

    @Test
    void encryptionContextRunsAesCbc()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElCustomCryptoContext Ctx = Prov.encryptInit(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, aesKey(Prov), null, new TSBProgressFunc(), null);
        Ctx.setPadding(SBCryptoProv.SB_SYMENC_PADDING_NONE);
        assertEquals(16, Ctx.getBlockSize());
        assertEquals(SBCryptoProv.SB_SYMENC_MODE_CBC, Ctx.getMode());
        TElBuiltInCryptoContext BCtx = (TElBuiltInCryptoContext) Ctx;
        assertEquals(TSBBuiltInCryptoContextOperation.ccoEncrypt, BCtx.FOperation);
        byte[][] Out = {new byte[32]};
        int[] Size = {32};
        BCtx.FSymCrypto.encryptUpdate(hex("6bc1bee22e409f96e93d7e117393172a"), 0, 16, Out, 0, Size);
        // NIST SP 800-38A, F.2.1 CBC-AES128.Encrypt, block 1
        assertEquals(16, Size[0]);
        assertArrayEquals(hex("7649abac8119b246cee98e9b12e9197d"), java.util.Arrays.copyOf(Out[0], 16));
        // a symmetric context cannot be cloned
        EElBuiltInCryptoProviderError E = assertThrows(EElBuiltInCryptoProviderError.class, () -> Ctx.clone(null));
        assertEquals(88093, E.getErrorCode());
        assertThrows(EElBuiltInCryptoProviderError.class, () -> Ctx.setMode(SBCryptoProv.SB_SYMENC_MODE_ECB));
    }

    @Test
    void signatureContextSignsWithRsaAsTheJdkVerifies() throws Exception
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(RSA, 0, null);
        Key.generate(1024, null, new TSBProgressFunc(), null);
        TElCPParameters Params = new TElCPParameters();
        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), TByteArrayConst.assign(SBConstants.SB_OID_SHA256), (byte) 0);
        TElCustomCryptoContext Ctx = Prov.signInit(RSA, Key, true, Params, new TSBProgressFunc(), null);
        TElBuiltInCryptoContext BCtx = (TElBuiltInCryptoContext) Ctx;
        assertEquals(TSBBuiltInCryptoContextOperation.ccoSignDetached, BCtx.FOperation);
        byte[] Data = "message to sign".getBytes();
        BCtx.FPKICrypto.signUpdate(Data, 0, Data.length);
        byte[][] Sig = {new byte[0]};
        int[] SigSize = {0};
        BCtx.FPKICrypto.signFinal(Sig, 0, SigSize);
        Sig[0] = new byte[SigSize[0]];
        BCtx.FPKICrypto.signFinal(Sig, 0, SigSize);
        byte[] Spki = TElBuiltInCryptoProviderKeysTest.export(Key, false);
        java.security.Signature V = java.security.Signature.getInstance("SHA256withRSA");
        V.initVerify(java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.X509EncodedKeySpec(Spki)));
        V.update(Data);
        assertTrue(V.verify(java.util.Arrays.copyOf(Sig[0], SigSize[0])));
    }

    @Test
    void schemePropertiesPickTheRsaSchemeAndThePadding()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(RSA, 0, null);
        Key.generate(1024, null, new TSBProgressFunc(), null);
        byte[] SchemeID = TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME);
        TElCPParameters Params = new TElCPParameters();
        Params.add(SchemeID, TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PSS), (byte) 0);
        TElCustomCryptoContext Sign = Prov.signInit(RSA, Key, true, Params, new TSBProgressFunc(), null);
        assertEquals(TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS, ((TElBuiltInRSAPublicKeyCrypto) ((TElBuiltInCryptoContext) Sign).FPKICrypto).getCryptoType());
        assertArrayEquals(TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PSS), Sign.getContextProp(SchemeID, null));
        Sign.setContextProp(SchemeID, TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_OAEP));
        assertEquals(TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP, ((TElBuiltInRSAPublicKeyCrypto) ((TElBuiltInCryptoContext) Sign).FPKICrypto).getCryptoType());
        assertThrows(EElBuiltInCryptoProviderError.class, () -> Sign.setContextProp(SchemeID, "other".getBytes()));
        // the padding of a cipher context, by the names its property takes and gives
        byte[] PaddingID = TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_PADDING_TYPE);
        TElCustomCryptoContext Enc = Prov.encryptInit(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, aesKey(Prov), null, new TSBProgressFunc(), null);
        Enc.setContextProp(PaddingID, "ansix923".getBytes());
        assertEquals(2, Enc.getPadding());
        assertArrayEquals("ansix923".getBytes(), Enc.getContextProp(PaddingID, null));
        Enc.setContextProp(PaddingID, "pkcs#5".getBytes());
        assertArrayEquals("pkcs#5".getBytes(), Enc.getContextProp(PaddingID, null));
    }

    @Test
    void initRefusesWhatTheProviderCannotRun()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        EElCryptoProviderError E = assertThrows(EElCryptoProviderError.class, () -> Prov.hashInit(12345, null, null, new TSBProgressFunc(), null));
        assertEquals(88081, E.getErrorCode());
        // a cipher is no hash
        assertThrows(EElBuiltInCryptoProviderError.class, () -> Prov.hashInit(AES128, null, null, new TSBProgressFunc(), null));
        // only public-key contexts sign
        assertThrows(EElBuiltInCryptoProviderError.class, () -> Prov.signInit(AES128, aesKey(Prov), true, null, new TSBProgressFunc(), null));
        // a context goes back only to the provider that made it
        TElCustomCryptoContext Ctx = Prov.hashInit(SHA256, null, null, new TSBProgressFunc(), null);
        TElCustomCryptoContext[] Ref = {Ctx};
        assertThrows(EElBuiltInCryptoProviderError.class, () -> new TElBuiltInCryptoProvider().releaseCryptoContext(Ref));
        assertSame(Ctx, Ref[0]);
    }

    /** A public-key algorithm the provider lists but has no engine for is refused as unsupported. */
    @Test
    void publicKeyAlgorithmWithoutAnEngineIsRefused()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(RSA, 0, null);
        EElCryptoProviderError E = assertThrows(EElCryptoProviderError.class, () -> Prov.encryptInit(29701, 0, Key, null, new TSBProgressFunc(), null));
        assertEquals(88081, E.getErrorCode());
    }

    @Test
    void updateAndFinalEntriesRaiseTheLicenceError()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElCustomCryptoContext Hash = Prov.hashInit(SHA256, null, null, new TSBProgressFunc(), null);
        assertThrows(EElLicenseError.class, () -> Prov.hashUpdate(Hash, new byte[3], 0, 3, null, new TSBProgressFunc(), null));
        assertThrows(EElLicenseError.class, () -> Prov.hashFinal(Hash, null, new TSBProgressFunc(), null));
        TElCustomCryptoContext Enc = Prov.encryptInit(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, aesKey(Prov), null, new TSBProgressFunc(), null);
        byte[][] Out = {new byte[16]};
        int[] Size = {16};
        assertThrows(EElLicenseError.class, () -> Prov.encryptUpdate(Enc, new byte[16], 0, 16, Out, 0, Size, null, new TSBProgressFunc(), null));
        // the one-shot hash goes through the same entries
        assertThrows(EElLicenseError.class, () -> Prov.hash(SHA256, null, new byte[3], 0, 3, null, new TSBProgressFunc(), null));
    }
}
