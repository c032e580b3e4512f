package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/** Creating, importing, exporting, generating and cloning keys through the built-in provider. */
class TElBuiltInCryptoProviderKeysTest
{
    static final int AES128 = 28677;
    static final int DH = 29703;
    static final int RSA = 29697;

    static byte[] hex(String s)
    {
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++)
            r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return r;
    }

    static byte[] export(TElCustomCryptoKey Key, boolean Secret)
    {
        byte[][] Buf = {new byte[0]};
        int[] Size = {0};
        if (Secret)
            Key.exportSecret(Buf, 0, Size, null);
        else
            Key.exportPublic(Buf, 0, Size, null);
        Buf[0] = new byte[Size[0]];
        if (Secret)
            Key.exportSecret(Buf, 0, Size, null);
        else
            Key.exportPublic(Buf, 0, Size, null);
        return java.util.Arrays.copyOf(Buf[0], Size[0]);
    }

    @Test
    void symmetricKeyIsCreatedAndClonedByItsProvider()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, null);
        Key.setValue(hex("2b7e151628aed2a6abf7158809cf4f3c"));
        Key.setIV(hex("000102030405060708090a0b0c0d0e0f"));
        assertTrue(Prov.ownsObject(Key));
        assertEquals(AES128, Key.getAlgorithm());
        assertEquals(128, Key.getBits());
        TElCustomCryptoKey Copy = Prov.cloneKey(Key);
        assertNotSame(Key, Copy);
        assertTrue(Prov.ownsObject(Copy));
        assertArrayEquals(Key.getValue(), Copy.getValue());
        assertArrayEquals(Key.getIV(), Copy.getIV());
        assertEquals(SBCryptoProv.SB_SYMENC_MODE_CBC, Copy.getMode());
        assertTrue(Key.equals(Copy, false, null));
    }

    @Test
    void keysOfAnotherProviderAreRefusedOrLeftAlone()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElBuiltInCryptoProvider Other = new TElBuiltInCryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(AES128, 0, null);
        assertFalse(Other.ownsObject(Key));
        EElBuiltInCryptoProviderError E = assertThrows(EElBuiltInCryptoProviderError.class, () -> Other.cloneKey(Key));
        assertEquals(88070, E.getErrorCode());
        TElCustomCryptoKey[] Ref = {Key};
        Other.releaseKey(Ref);
        assertSame(Key, Ref[0]);
        Prov.releaseKey(Ref);
        assertNull(Ref[0]);
        EElBuiltInCryptoProviderError U = assertThrows(EElBuiltInCryptoProviderError.class, () -> Prov.createKey(12345, 0, null));
        assertEquals(88081, U.getErrorCode());
    }

    @Test
    void storeKeysOptionKeepsCreatedKeysUntilReleased()
    {
        TElBuiltInCryptoProviderOptions Options = new TElBuiltInCryptoProviderOptions();
        Options.setStoreKeys(true);
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider(Options);
        assertTrue(Prov.getOptions().getStoreKeys());
        TElCustomCryptoKey Key = Prov.createKey(AES128, 0, null);
        Prov.cloneKey(Key);
        assertEquals(2, Prov.FKeys.getCount());
        TElCustomCryptoKey[] Ref = {Key};
        Prov.releaseKey(Ref);
        assertEquals(1, Prov.FKeys.getCount());
        // without the option nothing is kept
        TElBuiltInCryptoProvider Plain = new TElBuiltInCryptoProvider();
        Plain.createKey(AES128, 0, null);
        assertEquals(0, Plain.FKeys.getCount());
    }

    @Test
    void dhKeyIsGeneratedExportedImportedAndCloned()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(DH, 0, null);
        assertTrue(Key instanceof TElBuiltInDHCryptoKey);
        Key.generate(512, null, new TSBProgressFunc(), null);
        assertEquals(512, Key.getBits());
        assertTrue(Key.getIsPublic() && Key.getIsSecret() && Key.getIsValid());
        byte[] P = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), null);
        byte[] G = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), null);
        byte[] X = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), null);
        byte[] Y = export(Key, false);
        assertEquals(new BigInteger(1, G).modPow(new BigInteger(1, X), new BigInteger(1, P)), new BigInteger(1, Y));

        // the public value alone, on the same group
        TElCustomCryptoKey Peer = Prov.createKey(DH, 0, null);
        Peer.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), P);
        Peer.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), G);
        Peer.importPublic(Y, 0, Y.length, null);
        assertTrue(Peer.getIsPublic());
        assertFalse(Peer.getIsSecret());
        assertTrue(Peer.equals(Key, true, null));
        assertFalse(Peer.equals(Key, false, null));
        // the secret value gives the public one back
        byte[] Secret = export(Key, true);
        Peer.importSecret(Secret, 0, Secret.length, null);
        assertTrue(Peer.equals(Key, false, null));

        TElCustomCryptoKey Copy = Prov.cloneKey(Key);
        assertTrue(Copy.equals(Key, false, null));
        TElCustomCryptoKey Public = Key.clonePublic(null);
        assertFalse(Public.getIsSecret());
        assertThrows(EElBuiltInCryptoProviderError.class, () -> export(Public, true));
    }

    @Test
    void dhKeyKeepsAGroupGivenInTheParameters()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        // the 768-bit MODP group of RFC 2409, generator 2
        byte[] P = hex("FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
            + "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A63A3620FFFFFFFFFFFFFFFF");
        TElCPParameters Params = new TElCPParameters();
        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), P, (byte) 0);
        Params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), new byte[] {2}, (byte) 0);
        TElCustomCryptoKey Key = Prov.createKey(DH, 0, null);
        Key.generate(768, Params, new TSBProgressFunc(), null);
        assertArrayEquals(P, Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), null));
        assertTrue(Key.getIsValid());
        // a bad public value makes the key invalid
        Key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y), new byte[] {1});
        assertFalse(Key.getIsValid());
    }

    @Test
    void keyLargerThanTheProvidersLimitIsRefused()
    {
        TElBuiltInCryptoProviderOptions Options = new TElBuiltInCryptoProviderOptions();
        Options.setMaxPublicKeySize(256);
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider(Options);
        TElCustomCryptoKey Key = Prov.createKey(DH, 0, null);
        EElBuiltInCryptoProviderError E = assertThrows(EElBuiltInCryptoProviderError.class, () -> Key.generate(512, null, new TSBProgressFunc(), null));
        assertEquals(88071, E.getErrorCode());
    }

    @Test
    void dsaKeyEqualsItselfAndItsClone()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElCustomCryptoKey Key = Prov.createKey(29698, 0, null);
        Key.generate(1024, null, new TSBProgressFunc(), null);
        assertTrue(Key.equals(Key, false, null));
        assertTrue(Key.equals(Prov.cloneKey(Key), false, null));
        TElCustomCryptoKey Other = Prov.createKey(29698, 0, null);
        Other.generate(1024, null, new TSBProgressFunc(), null);
        assertFalse(Key.equals(Other, false, null));
    }

    /** Random bytes land at the start index given, and bounded draws stay below the bound. */
    @Test
    void randomBytesGoWhereAskedAndDrawsStayInRange()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        byte[][] Buf = {new byte[64]};
        Prov.randomGenerate(Buf, 32, 32);
        assertArrayEquals(new byte[32], java.util.Arrays.copyOf(Buf[0], 32));
        assertFalse(java.util.Arrays.equals(new byte[32], java.util.Arrays.copyOfRange(Buf[0], 32, 64)));
        for (int i = 0; i < 200; i++)
        {
            int V = Prov.randomGenerate(10);
            assertTrue(V >= 0 && V < 10, "draw " + V);
        }
    }

    /** With PublicOnly set, a key pair equals its own public part; without it, it does not. */
    @Test
    void publicOnlyComparisonSkipsTheSecretPart()
    {
        TElBuiltInCryptoProvider Prov = new TElBuiltInCryptoProvider();
        TElCPParameters GostA = new TElCPParameters();
        GostA.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT),
            SBCryptoProvUtils.getBufferFromInteger(SBECCommon.getCurveByOID(TByteArrayConst.assign(SBConstants.SB_OID_EC_GOST_CP_A))), (byte) 0);
        Object[][] Cases = {{29698, 1024, null}, {29699, 512, null}, {29700, 1024, null}, {29706, 0, GostA}};
        for (Object[] C : Cases)
        {
            TElCustomCryptoKey Key = Prov.createKey((Integer) C[0], 0, null);
            Key.generate((Integer) C[1], (TElCPParameters) C[2], new TSBProgressFunc(), null);
            TElCustomCryptoKey Public = Key.clonePublic(null);
            assertTrue(Key.equals(Public, true, null), "algorithm " + C[0]);
            assertFalse(Key.equals(Public, false, null), "algorithm " + C[0]);
        }
    }

    /** Elgamal key blobs name the Elgamal OID (1.3.6.1.4.1.3029.1.2.1), as the JDK reads it. */
    @Test
    void elgamalKeyBlobsCarryTheElgamalOid() throws Exception
    {
        TElCustomCryptoKey Key = new TElBuiltInCryptoProvider().createKey(29699, 0, null);
        Key.generate(512, null, new TSBProgressFunc(), null);
        // public: SEQUENCE { SEQUENCE { OID, ... } ... }; secret: SEQUENCE { INTEGER 0, SEQUENCE { OID, ... } ... }
        byte[] Public = export(Key, false);
        int i = header(Public, 0);
        i += header(Public, i);
        assertEquals("1.3.6.1.4.1.3029.1.2.1", new org.ietf.jgss.Oid(new java.io.ByteArrayInputStream(Public, i, Public.length - i)).toString());
        byte[] Secret = export(Key, true);
        i = header(Secret, 0) + 3;
        i += header(Secret, i);
        assertEquals("1.3.6.1.4.1.3029.1.2.1", new org.ietf.jgss.Oid(new java.io.ByteArrayInputStream(Secret, i, Secret.length - i)).toString());
    }

    /** The length of the DER tag and length octets at I. */
    static int header(byte[] B, int I)
    {
        int L = B[I + 1] & 0xFF;
        return 2 + (L < 0x80 ? 0 : L & 0x7F);
    }
}
