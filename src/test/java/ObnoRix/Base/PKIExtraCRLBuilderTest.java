package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.PKI.TElCertificateRevocationListEx;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.time.Instant;
import java.util.GregorianCalendar;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

/**
 * TElCertificateRevocationListEx.saveToBuffer calls the licence check first (and signing goes
 * through the crypto provider, which calls it too), so this starts behind it: the to-be-signed
 * list that saveToBuffer has the base list write (saveCertList), read back by the list's own
 * reader (parseCertList) and, wrapped with a blank signature, by the JDK's CRL parser.
 */
class PKIExtraCRLBuilderTest
{
    /** A CRL as saveToBuffer sets it up for an RSA key and SHA-256 (algorithm 8), issued by CN=PKI Extra Test CA. */
    private static TElCertificateRevocationListEx crl()
    {
        TElCertificateRevocationListEx crl = new TElCertificateRevocationListEx();
        crl.FSignatureAlgorithm = TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, 8);
        crl.FIssuer.add(SBConstants.SB_CERT_OID_COMMON_NAME.Data, "PKI Extra Test CA".getBytes(), (byte) 12);
        crl.setThisUpdate(new GregorianCalendar(2026, 11, 1, 0, 0, 0).getTime());
        crl.setNextUpdate(new GregorianCalendar(2050, 0, 1, 0, 0, 0).getTime());
        crl.add(new byte[] { 0x10, 0x02 });
        crl.add(new byte[] { 0x10, 0x05 });
        return crl;
    }

    private static byte[] tbs(TElCertificateRevocationList crl)
    {
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        crl.saveCertList(tag, null);
        return SBMessages.encode(tag);
    }

    @Test
    void aBuiltListIsReadBackByTheListAndByTheJdk() throws Exception
    {
        byte[] tbs = tbs(crl());

        TElASN1ConstrainedTag parsed = TElASN1ConstrainedTag.createInstance();
        assertTrue(parsed.loadFromBuffer(tbs));
        TElCertificateRevocationList back = new TElCertificateRevocationList();
        assertEquals(0, back.parseCertList((TElASN1ConstrainedTag) parsed.getField(0)));
        assertEquals(2, back.getCount());
        assertEquals("1005", HexFormat.of().formatHex(back.getItem(1).getSerialNumber()));
        assertEquals("PKI Extra Test CA", back.getIssuer().getFirstStringValueByOID(SBConstants.SB_CERT_OID_COMMON_NAME.Data));

        TElAlgorithmIdentifier alg = TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, 8);
        byte[] der = SBASN1.writeArraySequence(new byte[][] { tbs, alg.saveToBuffer(), SBASN1.writeBitString(new byte[256]) });
        X509CRL jdk = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(der));
        assertEquals(2, jdk.getVersion());
        assertEquals("SHA256withRSA", jdk.getSigAlgName());
        assertEquals("CN=PKI Extra Test CA", jdk.getIssuerX500Principal().getName());
        assertEquals(Instant.parse("2026-12-01T00:00:00Z"), jdk.getThisUpdate().toInstant());
        assertEquals(Instant.parse("2050-01-01T00:00:00Z"), jdk.getNextUpdate().toInstant());   // GeneralizedTime from 2050 on
        assertNotNull(jdk.getRevokedCertificate(new BigInteger("1002", 16)));
        assertNotNull(jdk.getRevokedCertificate(new BigInteger("1005", 16)));
    }

    @Test
    void timesBefore2050AreUtcTimeAndAnEmptyListHasNoEntries()
    {
        TElCertificateRevocationListEx crl = new TElCertificateRevocationListEx();
        crl.FSignatureAlgorithm = TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, 8);
        crl.setThisUpdate(new GregorianCalendar(2049, 11, 31, 23, 59, 59).getTime());
        crl.setNextUpdate(SBUtils.dateTimeFromOADate(0.0));
        TElASN1ConstrainedTag parsed = TElASN1ConstrainedTag.createInstance();
        assertTrue(parsed.loadFromBuffer(tbs(crl)));
        TElASN1ConstrainedTag t = (TElASN1ConstrainedTag) parsed.getField(0);
        // version, signature, issuer, thisUpdate: no nextUpdate, no revokedCertificates
        assertEquals(4, t.getCount());
        assertTrue(t.getField(3).checkType((byte) 23, false));
        assertEquals("491231235959Z", SBUtils.stringOfBytes(((TElASN1SimpleTag) t.getField(3)).getContent()));
        // read back and written again, the list still has no nextUpdate
        TElCertificateRevocationList back = new TElCertificateRevocationList();
        assertEquals(0, back.parseCertList(t));
        assertArrayEquals(tbs(crl), tbs(back));
        // a serial already listed is not added twice
        assertEquals(0, crl.add(new byte[] { 1 }));
        assertEquals(-1, crl.add(new byte[] { 1 }));
    }
}
