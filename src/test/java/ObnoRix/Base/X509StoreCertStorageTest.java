package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Certificate storage jobs of part 06b: finding by issuer, serial, subject and key hash
 * (TElCertificateLookup through findFirst/findNext) and building chains (buildChain ->
 * TElX509CertificateChain). Adding, removing, validating and every import and export call the
 * licence check, so the storage is filled from behind it (its certificate list, where add puts
 * certificates) and those entries are shown to raise the licence error. Input: the certificates of
 * src/test/resources/x509store (root -> inter -> leaf, expired, revoked; self).
 */
public class X509StoreCertStorageTest
{
    static TElMemoryCertStorage storage(String... names) throws Exception
    {
        TElMemoryCertStorage s = new TElMemoryCertStorage();
        for (String n : names)
            s.getCertificateList().add_2(X509StoreCRLTest.cert(n));
        s.FRebuildChains = true;
        return s;
    }

    static int count(TElCustomCertStorage s, TElCertificateLookup lookup)
    {
        int n = 0;
        for (int i = s.findFirst(lookup); i != -1; i = s.findNext(lookup))
            n++;
        return n;
    }

    @Test
    void certificatesAreFoundByLookup() throws Exception
    {
        TElMemoryCertStorage s = storage("root.der", "inter.der", "leaf.der", "expired.der", "revoked.der", "self.der");
        TElX509Certificate inter = s.getCertificate(1);
        TElCertificateLookup lookup = new TElCertificateLookup(null);
        // by issuer: the three certificates that the CA issued
        lookup.getIssuerRDN().assign(inter.getSubjectRDN());
        lookup.setCriteria(SBCustomCertStorage.lcIssuer);
        lookup.setOptions((short) SBCustomCertStorage.loExactMatch);
        assertEquals(2, s.findFirst(lookup));
        assertEquals(3, s.findNext(lookup));
        assertEquals(4, s.findNext(lookup));
        assertEquals(-1, s.findNext(lookup));
        // by issuer and serial together
        lookup.setCriteria(SBCustomCertStorage.lcIssuer | SBCustomCertStorage.lcSerialNumber);
        lookup.setOptions((short) (SBCustomCertStorage.loExactMatch | SBCustomCertStorage.loMatchAll));
        lookup.setSerialNumber(new byte[] { 0x10, 0x03 });
        assertEquals(4, s.findFirst(lookup));
        assertEquals(-1, s.findNext(lookup));
        // either of them is enough without loMatchAll
        lookup.setOptions((short) SBCustomCertStorage.loExactMatch);
        assertEquals(3, count(s, lookup));
        // by subject: one attribute of the name is enough unless the match is exact
        TElCertificateLookup bySubject = new TElCertificateLookup(null);
        bySubject.setCriteria(SBCustomCertStorage.lcSubject);
        bySubject.getSubjectRDN().add(TByteArrayConst.assign(SBConstants.SB_CERT_OID_ORGANIZATION), "Store Test".getBytes(), (byte) 0x0C);
        assertEquals(6, count(s, bySubject));
        bySubject.setOptions((short) SBCustomCertStorage.loExactMatch);
        assertEquals(0, count(s, bySubject));
        // by the SHA-1 hash of the key: the four certificates of the leaf key
        TElCertificateLookup byKey = new TElCertificateLookup(null);
        byKey.setCriteria(SBCustomCertStorage.lcPublicKeyHash);
        byKey.setPublicKeyHash(SBUtils.digestToByteArray160(s.getCertificate(2).getKeyHashSHA1()));
        byKey.setPublicKeyHashAlgorithm(28929);
        assertEquals(4, count(s, byKey));
    }

    @Test
    void chainsAreBuiltUpToTheRoot() throws Exception
    {
        TElMemoryCertStorage s = storage("leaf.der", "root.der", "inter.der");
        TElX509CertificateChain chain = s.buildChain(s.getCertificate(0));
        assertEquals(3, chain.getCount());
        assertSame(s.getCertificate(0), chain.getCertificate(0));
        assertSame(s.getCertificate(2), chain.getCertificate(1));
        assertSame(s.getCertificate(1), chain.getCertificate(2));
        assertSame(chain, chain.getCertificate(1).getChain());
        chain.Free();
        // a self-signed certificate is a chain of its own
        assertEquals(1, s.buildChain(s.getCertificate(1)).getCount());
        // one chain starts from the leaf
        assertEquals(1, s.getChainCount());
        assertSame(s.getCertificate(0), s.getCertificate(s.getChain(0)));
    }

    @Test
    void storageIsExportedAsPkiPathAndPem() throws Exception
    {
        TElMemoryCertStorage s = storage("root.der", "inter.der", "leaf.der");
        java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X.509");
        TSBInteger size = new TSBInteger();
        assertFalse(s.saveToBufferPkiPath(new byte[0], 0, size));
        byte[] path = new byte[TSBInteger.assign(size)];
        assertTrue(s.saveToBufferPkiPath(path, 0, size));
        // PkiPath lists the certificates from the trust anchor down: the JDK gives the path from the leaf
        java.util.List<? extends java.security.cert.Certificate> certs = cf.generateCertPath(new java.io.ByteArrayInputStream(path), "PkiPath").getCertificates();
        assertEquals(3, certs.size());
        assertArrayEquals(X509StoreCRLExtensionsTest.resource("leaf.der"), certs.get(0).getEncoded());
        assertArrayEquals(X509StoreCRLExtensionsTest.resource("root.der"), certs.get(2).getEncoded());

        size = new TSBInteger();
        s.saveToBufferPEM(new byte[0], size, "");
        byte[] pem = new byte[TSBInteger.assign(size)];
        assertTrue(s.saveToBufferPEM(pem, size, ""));
        java.util.Iterator<? extends java.security.cert.Certificate> read = cf.generateCertificates(new java.io.ByteArrayInputStream(pem, 0, TSBInteger.assign(size))).iterator();
        for (String n : new String[] { "root.der", "inter.der", "leaf.der" })
            assertArrayEquals(X509StoreCRLExtensionsTest.resource(n), read.next().getEncoded());
        assertFalse(read.hasNext());
    }

    @Test
    void entryPointsRaiseTheLicenceError() throws Exception
    {
        TElMemoryCertStorage s = storage("root.der");
        TElX509Certificate leaf = X509StoreCRLTest.cert("leaf.der");
        assertThrows(EElLicenseError.class, () -> s.add(leaf, true));
        assertThrows(EElLicenseError.class, () -> s.remove(0));
        assertThrows(EElLicenseError.class, () -> s.validate(leaf, new java.util.Date()));
        assertThrows(EElLicenseError.class, () -> s.exportTo(new TElMemoryCertStorage()));
        // importing PEM and PkiPath makes certificates
        assertThrows(EElLicenseError.class, () -> new TElMemoryCertStorage().loadFromBufferPEM(X509ASN1TreeTest.resource("leaf.pem"), ""));
        byte[] der = X509StoreCRLExtensionsTest.resource("leaf.der");
        byte[] path = SBUtils.sbConcatArrays(new byte[] { 0x30, (byte) 0x82, (byte) (der.length >> 8), (byte) der.length }, der);
        assertThrows(EElLicenseError.class, () -> new TElMemoryCertStorage().loadFromBufferPkiPath(path));
        // a chain of copies: copying a certificate loads it again
        assertThrows(EElLicenseError.class, () -> s.buildChain(s.getCertificate(0), true));
        assertThrows(EElLicenseError.class, () -> s.saveToBufferPKCS7(new byte[4096], new TSBInteger()));
        assertThrows(EElLicenseError.class, () -> s.saveToBufferPFX(new byte[4096], new TSBInteger(), "x", 0x7203, 0x7205));
        assertThrows(EElLicenseError.class, () -> new TElCacheCertStorage().add(leaf, new java.util.Date(), TSBCertificateValidity.cvOk, 0, null));
    }

    /** the file storage keeps its certificates as PKCS#7, whose reading and writing call the licence check */
    @Test
    void fileStorageRaisesTheLicenceErrorAndJavaStorageNeedsWindows(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception
    {
        // a missing file is created as an empty storage
        assertThrows(EElLicenseError.class, () -> new TElFileCertStorage().setFileName(dir.resolve("new.p7b").toString()));
        java.nio.file.Path existing = dir.resolve("old.p7b");
        java.nio.file.Files.write(existing, new byte[] { 0x30, 0x00 });
        TElFileCertStorage f = new TElFileCertStorage();
        f.setFileName(existing.toString());
        // read at the first access
        assertThrows(EElLicenseError.class, () -> f.getCount());
        // the Java key store storage reads the Windows stores (SunMSCAPI), which this JDK lacks
        assertThrows(ExceptionInInitializerError.class, TElJavaCertStorage::new);
    }
}
