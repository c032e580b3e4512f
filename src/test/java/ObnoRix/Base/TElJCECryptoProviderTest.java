package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Hashes, MACs, ciphers and signatures through the JCE provider, which hands them to the JDK. Its
 * updates and hash final ask for the licence, so the jobs run behind them, on the JDK objects that
 * its contexts hold.
 */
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

    /**
     * The JCE provider guards the same entries as the built-in one: without a licence key its
     * cipher, signature and hash updates and its hash final raise the licence error.
     */
    @Test
    void theEntriesRaiseTheLicenceError()
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        TElCustomCryptoContext Hash = Prov.hashInit(SHA256, null, null, new TSBProgressFunc(), null);
        assertThrows(EElLicenseError.class, () -> Prov.hashUpdate(Hash, new byte[1], 0, 1, null, new TSBProgressFunc(), null));
        assertThrows(EElLicenseError.class, () -> Prov.hashFinal(Hash, null, new TSBProgressFunc(), null));
        TElCustomCryptoKey Key = Prov.createKey(RSA, 0, null);
        Key.generate(1024, null, new TSBProgressFunc(), null);
        byte[][] Out = {new byte[256]};
        int[] Size = {256};
        TElCustomCryptoContext[] Ctx = {Prov.encryptInit(RSA, 0, Key, null, new TSBProgressFunc(), null),
            Prov.decryptInit(RSA, 0, Key, null, new TSBProgressFunc(), null),
            Prov.signInit(RSA, Key, true, null, new TSBProgressFunc(), null),
            Prov.verifyInit(RSA, Key, new byte[128], 0, 128, null, new TSBProgressFunc(), null)};
        assertThrows(EElLicenseError.class, () -> Prov.encryptUpdate(Ctx[0], new byte[1], 0, 1, Out, 0, Size, null, new TSBProgressFunc(), null));
        assertThrows(EElLicenseError.class, () -> Prov.decryptUpdate(Ctx[1], new byte[1], 0, 1, Out, 0, Size, null, new TSBProgressFunc(), null));
        assertThrows(EElLicenseError.class, () -> Prov.signUpdate(Ctx[2], new byte[1], 0, 1, Out, 0, Size, null, new TSBProgressFunc(), null));
        assertThrows(EElLicenseError.class, () -> Prov.verifyUpdate(Ctx[3], new byte[1], 0, 1, Out, 0, Size, null, new TSBProgressFunc(), null));
    }

    /** Behind the check: the contexts hold the JDK's digest and MAC, set up for the algorithm and key. */
    @Test
    void hashAndMacRunOnTheJdk()
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        TElJCECryptoContext Ctx = (TElJCECryptoContext) Prov.hashInit(SHA256, null, null, new TSBProgressFunc(), null);
        Ctx.FHashFunction.update("ab".getBytes());
        Ctx.FHashFunction.update("c".getBytes());
        assertArrayEquals(hex("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"), Ctx.FHashFunction.digest());
        TElCustomCryptoContext[] Ref = {Ctx};
        Prov.releaseCryptoContext(Ref);
        assertNull(Ref[0]);
        // RFC 4231, test case 2
        TElCustomCryptoKey Key = Prov.createKey(HMAC_SHA256, 0, null);
        Key.setValue("Jefe".getBytes());
        TElJCECryptoContext Mac = (TElJCECryptoContext) Prov.hashInit(HMAC_SHA256, Key, null, new TSBProgressFunc(), null);
        Mac.FMac.update("what do ya want ".getBytes());
        Mac.FMac.update("for nothing?".getBytes());
        assertArrayEquals(hex("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843"), Mac.FMac.doFinal());
        // an HMAC needs its key
        assertThrows(EElJCECryptoProviderError.class, () -> Prov.hashInit(HMAC_SHA256, null, null, new TSBProgressFunc(), null));
    }

    @Test
    void aesCbcEncryptsAndDecrypts() throws Exception
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, null);
        Key.setValue(hex("2b7e151628aed2a6abf7158809cf4f3c"));
        Key.setIV(hex("000102030405060708090a0b0c0d0e0f"));
        byte[] Plain = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51");
        TElJCECryptoContext Enc = (TElJCECryptoContext) Prov.encryptInit(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, Key, null, new TSBProgressFunc(), null);
        byte[] Cipher = Enc.FCipher.doFinal(Plain);
        // NIST SP 800-38A, F.2.1 CBC-AES128.Encrypt, blocks 1 and 2
        assertArrayEquals(hex("7649abac8119b246cee98e9b12e9197d5086cb9b507219ee95db113a917678b2"), Cipher);
        TElJCECryptoContext Dec = (TElJCECryptoContext) Prov.decryptInit(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, Key, null, new TSBProgressFunc(), null);
        assertArrayEquals(Plain, Dec.FCipher.doFinal(Cipher));
    }

    @Test
    void rsaSignsVerifiesEncryptsAndDecrypts() throws Exception
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        TElJCECryptoKey Key = (TElJCECryptoKey) Prov.createKey(RSA, 0, null);
        Key.generate(1024, null, new TSBProgressFunc(), null);
        assertEquals(1024, Key.getBits());
        assertTrue(Key.getIsPublic() && Key.getIsSecret());
        TElCPParameters Params = new TElCPParameters();
        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), TByteArrayConst.assign(SBConstants.SB_OID_SHA256), (byte) 0);
        byte[] Data = "message to sign".getBytes();

        TElJCECryptoContext Sign = (TElJCECryptoContext) Prov.signInit(RSA, Key, true, Params, new TSBProgressFunc(), null);
        Sign.FSignature.update(Data);
        byte[] Sig = Sign.FSignature.sign();
        java.security.Signature Jdk = java.security.Signature.getInstance("SHA256withRSA");
        Jdk.initVerify((java.security.PublicKey) Key.getPublicKey());
        Jdk.update(Data);
        assertTrue(Jdk.verify(Sig));

        // the public key alone verifies, against the signature given to verifyInit
        TElCustomCryptoKey Public = Key.clonePublic(null);
        TElJCECryptoContext Verify = (TElJCECryptoContext) Prov.verifyInit(RSA, Public, Sig, 0, Sig.length, Params, new TSBProgressFunc(), null);
        Verify.FSignature.update(Data);
        assertTrue(Verify.FSignature.verify(Verify.FBuf));
        // the JCA signs only detached, and signing needs the secret key
        assertThrows(EElJCECryptoProviderError.class, () -> Prov.signInit(RSA, Key, false, Params, new TSBProgressFunc(), null));
        assertThrows(EElJCECryptoProviderError.class, () -> Prov.signInit(RSA, Public, true, Params, new TSBProgressFunc(), null));

        TElJCECryptoContext Enc = (TElJCECryptoContext) Prov.encryptInit(RSA, 0, Public, null, new TSBProgressFunc(), null);
        byte[] Cipher = Enc.FCipher.doFinal("secret".getBytes());
        assertEquals(128, Cipher.length);
        TElJCECryptoContext Dec = (TElJCECryptoContext) Prov.decryptInit(RSA, 0, Key, null, new TSBProgressFunc(), null);
        assertArrayEquals("secret".getBytes(), Dec.FCipher.doFinal(Cipher));
    }

    /** A ciphertext that is no PKCS#1 block raises the provider's error, already when the size is asked for. */
    /** An RSA context reports the modulus length in bits as its key size. */
    @Test
    void rsaContextReportsTheModulusBits()
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(RSA, 0, null);
        Key.generate(1024, null, new TSBProgressFunc(), null);
        assertEquals(1024, Prov.encryptInit(RSA, 0, Key, null, new TSBProgressFunc(), null).getKeySize());
    }

    @Test
    void badRsaCiphertextRaisesTheProvidersError()
    {
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(RSA, 0, null);
        Key.generate(1024, null, new TSBProgressFunc(), null);
        TElJCECryptoContext Dec = (TElJCECryptoContext) Prov.decryptInit(RSA, 0, Key, null, new TSBProgressFunc(), null);
        Dec.FSpool = new byte[128];
        Dec.FSpool[127] = 1; // 1 decrypts to 1 under any key: no PKCS#1 block, which the JDK refuses
        EElJCECryptoProviderError E = assertThrows(EElJCECryptoProviderError.class, () -> Prov.decryptFinal(Dec, new byte[][] {new byte[0]}, 0, new int[1], null, new TSBProgressFunc(), null));
        assertEquals(SBCryptoProv.ERROR_CP_DECRYPTION_FAILED, E.getErrorCode());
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

    /** OAEP and PSS are not run by the JCE provider: the manager hands them to the built-in one. */
    @Test
    void oaepAndPssGoToTheBuiltInProvider()
    {
        TElCustomCryptoProviderManager Manager = new TElCustomCryptoProviderManager();
        TElJCECryptoProvider Jce = new TElJCECryptoProvider();
        TElBuiltInCryptoProvider BuiltIn = new TElBuiltInCryptoProvider();
        Manager.registerCryptoProvider(Jce);
        Manager.registerCryptoProvider(BuiltIn);
        TElCustomCryptoKey Key = Jce.createKey(RSA, 0, null);
        Key.generate(1024, null, new TSBProgressFunc(), null);
        TElCPParameters[] Params = new TElCPParameters[3];
        TByteArrayConst[] Schemes = {SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1, SBPublicKeyCrypto.SB_ALGSCHEME_OAEP, SBPublicKeyCrypto.SB_ALGSCHEME_PSS};
        for (int i = 0; i < 3; i++)
        {
            Params[i] = new TElCPParameters();
            Params[i].add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(Schemes[i]), (byte) 0);
        }
        assertSame(Jce, Manager.getSuitableProvider(SBCryptoProv.SB_OPTYPE_ENCRYPT, RSA, 0, Key, Params[0]));
        assertSame(BuiltIn, Manager.getSuitableProvider(SBCryptoProv.SB_OPTYPE_ENCRYPT, RSA, 0, Key, Params[1]));
        assertSame(BuiltIn, Manager.getSuitableProvider(SBCryptoProv.SB_OPTYPE_SIGN_DETACHED, RSA, 0, Key, Params[2]));
        // asked directly, the JCE provider refuses the scheme rather than run PKCS#1 v1.5
        assertThrows(EElJCECryptoProviderError.class, () -> Jce.encryptInit(RSA, 0, Key, Params[1], new TSBProgressFunc(), null));
        assertThrows(EElJCECryptoProviderError.class, () -> Jce.signInit(RSA, Key, true, Params[2], new TSBProgressFunc(), null));
    }

    /**
     * DSA on a JCE manager: the size query of TElDSAPublicKeyCrypto asks the signing context,
     * which holds no Cipher, for its estimate; the JDK's signature with the key fits in it.
     */
    @Test
    void dsaSignatureSizeIsEstimatedOnAJceManager() throws Exception
    {
        TElCustomCryptoProviderManager Manager = new TElCustomCryptoProviderManager();
        TElJCECryptoProvider Prov = new TElJCECryptoProvider();
        Manager.registerCryptoProvider(Prov);
        TElDSAKeyMaterial Km = new TElDSAKeyMaterial(Manager, Prov);
        Km.generate(1024);
        TElDSAPublicKeyCrypto Dsa = new TElDSAPublicKeyCrypto(Manager, null);
        Dsa.setKeyMaterial(Km);
        byte[] Msg = "message".getBytes();
        int Needed = Dsa.signDetached(Msg, 0, Msg.length, new byte[0], 0, 0);
        java.security.Signature Jdk = java.security.Signature.getInstance("SHA1withDSA");
        Jdk.initSign((java.security.PrivateKey) ((TElJCECryptoKey) Km.FKey).getSecretKey());
        Jdk.update(Msg);
        assertTrue(Jdk.sign().length <= Needed);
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
