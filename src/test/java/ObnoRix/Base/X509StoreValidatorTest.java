package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import org.junit.jupiter.api.Test;

/**
 * Chain validation jobs of part 06b (TElX509CertificateValidator) and the certificate and CRL
 * retrievers. validate calls the licence check and hands the chain walk to doValidate, which the
 * tests run. Each issuer's signature is verified through the crypto provider, which calls the
 * licence check too: chains that reach a named issuer raise it; the dates, the unknown CA and the
 * CRL lookup run. Input: the certificates and the CRL of src/test/resources/x509store; the root is
 * the trust anchor.
 */
public class X509StoreValidatorTest
{
    static final Date MOMENT = new Date(1900000000000L); // 2030

    static TElX509CertificateValidator validator(String... known) throws Exception
    {
        TElX509CertificateValidator v = new TElX509CertificateValidator();
        v.setCheckCRL(false);
        v.setCheckOCSP(false);
        v.setOfflineMode(true);
        v.setCacheValidationResults(false);
        for (String n : known)
            v.FKnownCertificates.add_2(X509StoreCRLTest.cert(n));
        return v;
    }

    static TElX509CertificateValidatorResult run(TElX509CertificateValidator v, String cert, Date moment, String... additional) throws Exception
    {
        ArrayList add = new ArrayList();
        for (String n : additional)
            add.add_2(X509StoreCRLTest.cert(n));
        TElX509CertificateValidatorResult r = new TElX509CertificateValidatorResult();
        v.doValidate(X509StoreCRLTest.cert(cert), add, false, moment, r);
        return r;
    }

    @Test
    void untrustedExpiredAndNotYetValidGiveTheirReason() throws Exception
    {
        // no issuer of the chain is known: untrusted
        TElX509CertificateValidatorResult r = run(validator("root.der"), "leaf.der", MOMENT);
        assertEquals(TSBCertificateValidity.cvInvalid, r.Validity);
        assertEquals(SBX509.vrUnknownCA, r.Reason);
        // expired, and before its validity
        r = run(validator("root.der"), "expired.der", MOMENT);
        assertEquals(TSBCertificateValidity.cvInvalid, r.Validity);
        assertEquals(SBX509.vrExpired | SBX509.vrUnknownCA, r.Reason);
        r = run(validator("root.der"), "leaf.der", new Date(1577836800000L - 1)); // before 2020
        assertEquals(SBX509.vrNotYetValid | SBX509.vrUnknownCA, r.Reason);
        // only a CA may issue
        assertFalse(TElX509CertificateValidator.mayIssue(X509StoreCRLTest.cert("leaf.der")));
        assertTrue(TElX509CertificateValidator.mayIssue(X509StoreCRLTest.cert("inter.der")));
    }

    @Test
    void revocationIsCheckedAgainstTheCRL() throws Exception
    {
        ArrayList crls = new ArrayList();
        crls.add_2(X509StoreCRLTest.crl());
        assertTrue(TElX509CertificateValidator.revokedIn(X509StoreCRLTest.cert("revoked.der"), crls));
        assertFalse(TElX509CertificateValidator.revokedIn(X509StoreCRLTest.cert("leaf.der"), crls));
        // with no CRL or OCSP response to be had, the revocation is not verified
        TElX509CertificateValidator v = validator("root.der");
        v.setCheckCRL(true);
        assertEquals(SBX509.vrCRLNotVerified, v.checkRevocation(X509StoreCRLTest.cert("leaf.der"), X509StoreCRLTest.cert("inter.der"), MOMENT));
        v.setCheckCRL(false);
        v.setCheckOCSP(true);
        assertEquals(SBX509.vrOCSPNotVerified, v.checkRevocation(X509StoreCRLTest.cert("leaf.der"), X509StoreCRLTest.cert("inter.der"), MOMENT));
        // a known CRL of the CA is used once the CA key verifies it, which calls the licence check
        TElX509CertificateValidator w = validator("root.der");
        w.setCheckCRL(true);
        w.FKnownCRLs.add_2(X509StoreCRLTest.crl());
        assertThrows(EElLicenseError.class, () -> w.checkRevocation(X509StoreCRLTest.cert("revoked.der"), X509StoreCRLTest.cert("inter.der"), MOMENT));
    }

    /** the cache storage keeps each result with its validator and moment; add puts it there behind the licence check */
    @Test
    void cachedResultsAreFoundForTheirMoment() throws Exception
    {
        TElX509CertificateValidator v = validator("root.der");
        byte[] der = X509StoreCRLExtensionsTest.resource("leaf.der");
        TElX509CachedCertificate cached = new TElX509CachedCertificate(null);
        cached.FPData = der.clone();
        cached.FAllSize = der.length;
        cached.readCertificateFromASN();
        TElX509CertificateValidationResult res = new TElX509CertificateValidationResult(v);
        res.setLastValidatedTime(MOMENT);
        res.setValidity(TSBCertificateValidity.cvInvalid);
        res.setReason(SBX509.vrUnknownCA);
        cached.addValidationResult(res);
        TElCacheCertStorage cache = SBCertValidator.getCertificateCache();
        cache.getCertificateList().add_2(cached);
        try
        {
            assertSame(res, v.findCachedResult(X509StoreCRLTest.cert("leaf.der"), MOMENT));
            assertNull(v.findCachedResult(X509StoreCRLTest.cert("leaf.der"), new Date(MOMENT.getTime() + 1)));
            assertNull(validator("root.der").findCachedResult(X509StoreCRLTest.cert("leaf.der"), MOMENT));
            assertNull(v.findCachedResult(X509StoreCRLTest.cert("inter.der"), MOMENT));
        }
        finally
        {
            cache.getCertificateList().remove(cached);
        }
    }

    /** a named issuer's signature is verified through the crypto provider, which calls the licence check */
    @Test
    void issuerSignatureCheckRaisesTheLicenceError() throws Exception
    {
        assertThrows(EElLicenseError.class, () -> run(validator("root.der"), "leaf.der", MOMENT, "inter.der"));
        // a self-signed certificate is verified with its own key
        assertThrows(EElLicenseError.class, () -> run(validator("root.der"), "self.der", MOMENT));
    }

    @Test
    void missingIssuersComeFromTheRetrievers() throws Exception
    {
        TElX509Certificate inter = X509StoreCRLTest.cert("inter.der");
        String[] asked = new String[1];
        TElFileCertificateRetriever retriever = new TElFileCertificateRetriever();
        retriever.setOnCertificateNeeded(new TSBCertificateRetrievalEvent((sender, cert, type, location) -> {
            asked[0] = location;
            return "http://127.0.0.1/inter.cer".equals(location) ? inter : null;
        }));
        TestCRLRetriever crlRetriever = new TestCRLRetriever();
        try
        {
            assertSame(retriever, SBCertRetriever.CertificateRetrieverManager.findCertificateRetriever(TSBGeneralName.gnUniformResourceIdentifier, "http://127.0.0.1/inter.cer"));
            TElX509CertificateValidator v = validator("root.der");
            v.setOfflineMode(false);
            // the CA that the retriever gives is verified through the crypto provider
            TElX509CertificateValidator online = v;
            assertThrows(EElLicenseError.class, () -> run(online, "leaf.der", MOMENT));
            assertEquals("http://127.0.0.1/inter.cer", asked[0]);
            // offline, the CA is not fetched
            v = validator("root.der");
            assertEquals(SBX509.vrUnknownCA, run(v, "leaf.der", MOMENT).Reason);

            // the CRL retriever registered for http locations is found for the distribution point
            assertSame(crlRetriever, SBCRLStorage.CRLManager.findCRLRetriever(TSBGeneralName.gnUniformResourceIdentifier, "http://127.0.0.1/inter.crl"));
            assertNull(SBCRLStorage.CRLManager.findCRLRetriever(TSBGeneralName.gnUniformResourceIdentifier, "ldap://127.0.0.1/"));
            v = validator("root.der");
            v.setOfflineMode(false);
            v.retrieveCRLs(X509StoreCRLTest.cert("leaf.der"), inter, new ArrayList());
            assertEquals("http://127.0.0.1/inter.crl", crlRetriever.asked);
        }
        finally
        {
            retriever.Free();
            crlRetriever.Free();
        }
        assertNull(SBCRLStorage.CRLManager.findCRLRetriever(TSBGeneralName.gnUniformResourceIdentifier, "http://127.0.0.1/inter.crl"));
    }

    /** a CRL retriever for http locations that returns nothing */
    static final class TestCRLRetriever extends TElCustomCRLRetriever
    {
        String asked;

        public boolean supports(TSBGeneralName NameType, String Location)
        {
            return NameType == TSBGeneralName.gnUniformResourceIdentifier && Location.startsWith("http:");
        }

        public TElCertificateRevocationList getCRL(TElX509Certificate ACertificate, TElX509Certificate ACACertificate, TSBGeneralName NameType, String Location)
        {
            asked = Location;
            return null;
        }
    }

    @Test
    void entryPointRaisesTheLicenceError() throws Exception
    {
        TElX509CertificateValidator v = validator("root.der");
        assertThrows(EElLicenseError.class, () -> v.validate(X509StoreCRLTest.cert("leaf.der"), null, false, MOMENT, new TElX509CertificateValidatorResult()));
    }
}
