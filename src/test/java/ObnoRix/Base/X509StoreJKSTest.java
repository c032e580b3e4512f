package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyStore;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/**
 * JKS jobs of part 06b (TElJKS). Loading a store makes certificates and private keys, which calls
 * the licence check (TElX509Certificate.loadFromBuffer, TElPKCS8EncryptedPrivateKeyInfo), and so
 * does saving a private key; so a store of trusted certificates (read as 06a reads them, from
 * behind the check) is saved with the store password and read by the JDK's JKS KeyStore, and an
 * empty store is read back by TElJKS, where a wrong password is refused; private keys are
 * protected and recovered with their key password (TElJKS's own SHA-1 key protection), also a key
 * that the JDK protected. Loading keytool's store.jks (store password jkspass) raises the licence
 * error.
 */
public class X509StoreJKSTest
{
    static byte[] save(TElJKS jks, String password)
    {
        int size = jks.getSaveBufferSize();
        byte[][] out = new byte[][] { new byte[size] };
        int[] pos = new int[] { 0 };
        assertEquals(0, jks.saveToBuffer(out, size, pos, password));
        return Arrays.copyOf(out[0], pos[0]);
    }

    /** addTrustedCertificate stores a copy, which loads the certificate again behind the licence check: the entry gets the certificate as read */
    static void addTrusted(TElJKS jks, String name, String alias) throws Exception
    {
        TElX509Certificate cert = X509StoreCRLTest.cert(name);
        assertThrows(EElLicenseError.class, () -> jks.addTrustedCertificate(cert));
        jks.FEntries[jks.FEntries_Count - 1].Certificate_Chain[0] = cert;
        jks.FEntries[jks.FEntries_Count - 1].CreationDate = new java.util.Date();
        jks.setAlias(jks.FEntries_Count - 1, alias);
    }

    @Test
    void trustedCertificatesAreSavedWithTheStorePassword() throws Exception
    {
        TElJKS jks = new TElJKS();
        addTrusted(jks, "root.der", "root");
        addTrusted(jks, "inter.der", "inter");
        byte[] store = save(jks, "storepass");

        // the JDK checks the store digest with the password and reads the certificates
        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(new java.io.ByteArrayInputStream(store), "storepass".toCharArray());
        assertEquals(2, ks.size());
        assertTrue(ks.isCertificateEntry("root"));
        assertArrayEquals(X509StoreCRLExtensionsTest.resource("root.der"), ks.getCertificate("root").getEncoded());
        assertArrayEquals(X509StoreCRLExtensionsTest.resource("inter.der"), ks.getCertificate("inter").getEncoded());
        KeyStore wrong = KeyStore.getInstance("JKS");
        assertThrows(java.io.IOException.class, () -> wrong.load(new java.io.ByteArrayInputStream(store), "other".toCharArray()));
    }

    /** the protected key of the first entry of a JDK key store: magic, version, count, tag, alias, date, key */
    static byte[] jdkProtectedKey(byte[] store) throws Exception
    {
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(store));
        in.skipBytes(12);
        assertEquals(1, in.readInt()); // a private key entry
        in.readUTF();
        in.readLong();
        byte[] info = new byte[in.readInt()];
        in.readFully(info);
        return new javax.crypto.EncryptedPrivateKeyInfo(info).getEncryptedData();
    }

    @Test
    void privateKeysAreProtectedWithTheKeyPasswordAsTheJdkDoes() throws Exception
    {
        byte[] key = X509StoreCRLExtensionsTest.resource("leaf.pk8");
        TElJKS jks = new TElJKS();
        assertEquals(1, jks.addPrivateKey("keypass", key));
        assertTrue(jks.getIsPrivateKey(0));
        byte[][] out = new byte[1][];
        assertTrue(jks.getPrivateKey(0, "keypass", out));
        assertArrayEquals(key, out[0]);
        assertFalse(jks.getPrivateKey(0, "wrong", new byte[1][]));

        // a key the JDK protected (as keytool does) is recovered with the same password
        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(null, null);
        java.security.PrivateKey pk = java.security.KeyFactory.getInstance("RSA").generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(key));
        java.security.cert.Certificate cert = java.security.cert.CertificateFactory.getInstance("X.509")
            .generateCertificate(new java.io.ByteArrayInputStream(X509StoreCRLExtensionsTest.resource("leaf.der")));
        ks.setKeyEntry("leaf", pk, "jdkkey".toCharArray(), new java.security.cert.Certificate[] { cert });
        java.io.ByteArrayOutputStream store = new java.io.ByteArrayOutputStream();
        ks.store(store, "storepass".toCharArray());
        jks.FEntries[0].EncodedKey = jdkProtectedKey(store.toByteArray());
        assertTrue(jks.getPrivateKey(0, "jdkkey", out));
        assertArrayEquals(pk.getEncoded(), out[0]);
        assertFalse(jks.getPrivateKey(0, "keypass", new byte[1][]));
    }

    @Test
    void wrongStorePasswordIsRefused() throws Exception
    {
        byte[] store = save(new TElJKS(), "storepass");
        assertEquals(0, new TElJKS().loadFromBuffer(store, store.length, new int[] { 0 }, "storepass"));
        assertEquals(SBJKS.E_JKS_SIGNATURE, new TElJKS().loadFromBuffer(store, store.length, new int[] { 0 }, "wrong"));
        // a store the JDK wrote, empty, is read with its password
        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(null, null);
        java.io.ByteArrayOutputStream jdk = new java.io.ByteArrayOutputStream();
        ks.store(jdk, "jdkpass".toCharArray());
        assertEquals(0, new TElJKS().loadFromBuffer(jdk.toByteArray(), jdk.size(), new int[] { 0 }, "jdkpass"));
        assertEquals(SBJKS.E_JKS_SIGNATURE, new TElJKS().loadFromBuffer(jdk.toByteArray(), jdk.size(), new int[] { 0 }, "jkspass"));
        // not a key store at all
        assertNotEquals(0, new TElJKS().loadFromBuffer(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 8, new int[] { 0 }, "storepass"));
    }

    @Test
    void theTimeOfDayOfACreationDateIsKept()
    {
        java.time.LocalDateTime at = java.time.LocalDateTime.of(2026, 12, 17, 13, 45, 30, 250_000_000);
        java.util.Date date = java.util.Date.from(at.atZone(java.time.ZoneId.systemDefault()).toInstant());
        assertEquals(at.toLocalTime().toNanoOfDay() / 1_000_000, SBJKS.milliSecondOfTheDay(date));
    }

    /** a store the JDK wrote with one trusted certificate, root.der under the alias root */
    static byte[] jdkStoreWithRoot(String password) throws Exception
    {
        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(null, null);
        ks.setCertificateEntry("root", java.security.cert.CertificateFactory.getInstance("X.509")
            .generateCertificate(new java.io.ByteArrayInputStream(X509StoreCRLExtensionsTest.resource("root.der"))));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ks.store(out, password.toCharArray());
        return out.toByteArray();
    }

    /** Loading from a stream stops at the licence check once the certificate is read, the last record before the digest: by then the running hash holds each byte once, and so is the JDK's digest. */
    @Test
    void aCertificateFromAStreamEntersTheStoreDigestOnce() throws Exception
    {
        byte[] store = jdkStoreWithRoot("storepass");
        TElJKS jks = new TElJKS();
        assertThrows(EElLicenseError.class, () -> jks.loadFromStream(new java.io.ByteArrayInputStream(store), "storepass"));
        assertArrayEquals(Arrays.copyOfRange(store, store.length - 20, store.length), SBUtils.digestToByteArray160(SBSHA.finalizeSHA1(jks.FSha)));
    }

    /** A creation date is the JDK's milliseconds since 1970-01-01 UTC, held as UTC time (as localTimeToUTCTime gives it), both read and saved. */
    @Test
    void creationDatesAreTheJdks() throws Exception
    {
        byte[] store = jdkStoreWithRoot("storepass");
        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(new java.io.ByteArrayInputStream(store), "storepass".toCharArray());
        java.time.LocalDateTime jdkUtc = java.time.LocalDateTime.ofInstant(ks.getCreationDate("root").toInstant(), java.time.ZoneOffset.UTC);
        for (int pass = 0; pass < 2; pass++)
        {
            TElJKS jks = new TElJKS();
            if (pass == 0)
                assertThrows(EElLicenseError.class, () -> jks.loadFromStream(new java.io.ByteArrayInputStream(store), "storepass"));
            else
                assertThrows(EElLicenseError.class, () -> jks.loadFromBuffer(store, store.length, new int[] { 0 }, "storepass"));
            assertEquals(jdkUtc, java.time.LocalDateTime.ofInstant(jks.FEntries[0].CreationDate.toInstant(), java.time.ZoneId.systemDefault()));
        }

        java.time.LocalDateTime at = java.time.LocalDateTime.of(2024, 5, 6, 7, 8, 9, 10_000_000);
        TElJKS jks = new TElJKS();
        addTrusted(jks, "root.der", "root");
        jks.FEntries[0].CreationDate = java.util.Date.from(at.atZone(java.time.ZoneId.systemDefault()).toInstant());
        KeyStore saved = KeyStore.getInstance("JKS");
        saved.load(new java.io.ByteArrayInputStream(save(jks, "storepass")), "storepass".toCharArray());
        assertEquals(at.toInstant(java.time.ZoneOffset.UTC), saved.getCreationDate("root").toInstant());
    }

    @Test
    void aBadStoreDigestIsIgnoredOnRequestFromAStreamAsFromABuffer() throws Exception
    {
        byte[] store = save(new TElJKS(), "storepass");
        TElJKS jks = new TElJKS();
        jks.setIgnoreBadStorageSignature(true);
        assertEquals(0, jks.loadFromBuffer(store, store.length, new int[] { 0 }, "wrong"));
        assertEquals(0, jks.loadFromStream(new java.io.ByteArrayInputStream(store), "wrong"));
        assertEquals(SBJKS.E_JKS_SIGNATURE, new TElJKS().loadFromStream(new java.io.ByteArrayInputStream(store), "wrong"));
    }

    /** short reads are read on until the count is filled; the certificate is read whole and reaches the licence check */
    @Test
    void aStreamGivingFewerBytesARead() throws Exception
    {
        byte[] store = save(new TElJKS(), "storepass");
        assertEquals(0, new TElJKS().loadFromStream(SymTestUtil.inPieces(store, 3), "storepass"));
        assertEquals(SBJKS.E_JKS_READ_ERROR, new TElJKS().loadFromStream(SymTestUtil.inPieces(Arrays.copyOf(store, store.length - 1), 3), "storepass"));
        byte[] jdk = jdkStoreWithRoot("storepass");
        assertThrows(EElLicenseError.class, () -> new TElJKS().loadFromStream(SymTestUtil.inPieces(jdk, 3), "storepass"));
    }

    @Test
    void entryPointsRaiseTheLicenceError() throws Exception
    {
        byte[] store = X509StoreCRLExtensionsTest.resource("store.jks");
        assertThrows(EElLicenseError.class, () -> new TElJKS().loadFromBuffer(store, store.length, new int[] { 0 }, "jkspass"));
        assertThrows(EElLicenseError.class, () -> new TElMemoryCertStorage().loadFromBufferJKS(store, "jkspass", new TElJKSPasswordEvent()));
        // a private key entry is saved as an encrypted PKCS#8 key
        TElJKS jks = new TElJKS();
        jks.addPrivateKey("keypass", X509StoreCRLExtensionsTest.resource("leaf.pk8"));
        assertThrows(EElLicenseError.class, () -> jks.getSaveBufferSize());
    }
}
