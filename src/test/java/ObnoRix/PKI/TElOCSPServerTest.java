package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.EElOCSPError;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElCertificateOCSPCheckParams;
import ObnoRix.Base.TElOCSPServerReply;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TSBCertificateOCSPCheckEvent;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HexFormat;
import java.util.List;

import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.Test;

/**
 * processRequest calls the licence check first, so these tests start behind it: the request
 * reader with its OnCertificateCheck event, the replies it builds and SBOCSPServer's response
 * writer (what processRequest joins). openssl ocsp made ocsp-request.der: serials 1001, 1002 and
 * 1003 of ca.pem, with a nonce.
 */
class TElOCSPServerTest
{
    private static final Date REVOKED = new GregorianCalendar(2025, 0, 2, 3, 4, 5).getTime();
    private static final Date THIS_UPDATE = new GregorianCalendar(2026, 11, 1, 0, 0, 0).getTime();
    private static final Date NEXT_UPDATE = new GregorianCalendar(2026, 11, 8, 0, 0, 0).getTime();

    private final List<byte[][]> asked = new ArrayList<>();

    /** The responder's answers: 1001 good, 1002 revoked (key compromise), anything else unknown. */
    public void check(TObject Sender, byte[] HashAlgOID, byte[] IssuerNameHash, byte[] IssuerKeyHash, byte[] Serial,
        TElCertificateOCSPCheckParams Params)
    {
        asked.add(new byte[][] { HashAlgOID, IssuerNameHash, IssuerKeyHash, Serial });
        String s = HexFormat.of().formatHex(Serial);
        Params.CertStatus = (short) (s.equals("1001") ? 0 : s.equals("1002") ? 1 : 2);
        Params.Reason = 1 << 1;
        Params.RevocationTime = REVOKED;
        Params.ThisUpdate = THIS_UPDATE;
        if (!s.equals("1003")) // a handler that sets no nextUpdate: none is written
            Params.NextUpdate = NEXT_UPDATE;
    }

    private static byte[] resource(String name) throws Exception
    {
        try (InputStream in = TElOCSPServerTest.class.getResourceAsStream("/pki/" + name))
        {
            return in.readAllBytes();
        }
    }

    private TElOCSPServer server() throws Exception
    {
        TElOCSPServer s = new TElOCSPServer();
        s.setOnCertificateCheck(new TSBCertificateOCSPCheckEvent(this, "check", new Class[] { TObject.class, byte[].class,
            byte[].class, byte[].class, byte[].class, TElCertificateOCSPCheckParams.class }));
        return s;
    }

    private static TElASN1ConstrainedTag parse(byte[] der)
    {
        TElASN1ConstrainedTag t = TElASN1ConstrainedTag.createInstance();
        assertTrue(t.loadFromBuffer(der));
        return (TElASN1ConstrainedTag) t.getField(0);
    }

    private static String content(Object tag)
    {
        return new String(((TElASN1SimpleTag) tag).getContent(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    @Test
    void aRequestForThreeCertificatesGetsGoodRevokedAndUnknown() throws Exception
    {
        TElOCSPServer s = server();
        s.readRequestFromASN1(resource("ocsp-request.der"));

        assertEquals(3, s.FCertReplies.length);
        TElASN1ConstrainedTag good = parse(s.FCertReplies[0]);
        TElASN1ConstrainedTag revoked = parse(s.FCertReplies[1]);
        TElASN1ConstrainedTag unknown = parse(s.FCertReplies[2]);
        // CertID as asked, then the status
        assertEquals("1001", HexFormat.of().formatHex(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) good.getField(0)).getField(3)).getContent()));
        assertTrue(good.getField(1).checkType((byte) 0x80, false));
        assertTrue(revoked.getField(1).checkType((byte) 0xA1, true));
        assertTrue(unknown.getField(1).checkType((byte) 0x82, false));
        // revokedInfo: revocationTime and [0] keyCompromise (1)
        TElASN1ConstrainedTag info = (TElASN1ConstrainedTag) revoked.getField(1);
        assertEquals("20250102030405Z", content(info.getField(0)));
        TElASN1SimpleTag reason = (TElASN1SimpleTag) ((TElASN1ConstrainedTag) info.getField(1)).getField(0);
        assertTrue(info.getField(1).checkType((byte) 0xA0, true) && reason.checkType((byte) 0x0A, false));
        assertArrayEquals(new byte[] { 1 }, reason.getContent());
        // thisUpdate, and nextUpdate [0] only where one was given
        assertEquals("20261201000000Z", content(good.getField(2)));
        assertEquals(4, good.getCount());
        assertEquals(3, unknown.getCount());
        // the nonce extension's value, kept to be echoed
        assertEquals("04107720904453640ee5e9f15e2ddb58b35e", HexFormat.of().formatHex(s.FNonce));
    }

    @Test
    void theEventGetsTheCertIDOfEachRequest() throws Exception
    {
        TElOCSPServer s = server();
        s.readRequestFromASN1(resource("ocsp-request.der"));

        X509Certificate ca = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
            TElOCSPServerTest.class.getResourceAsStream("/pki/ca.pem"));
        byte[] nameHash = MessageDigest.getInstance("SHA-1").digest(ca.getSubjectX500Principal().getEncoded());
        assertEquals(3, asked.size());
        for (byte[][] a : asked)
        {
            assertEquals("2b0e03021a", HexFormat.of().formatHex(a[0]));    // id-sha1
            assertArrayEquals(nameHash, a[1]);
            assertEquals(20, a[2].length);
        }
        assertEquals("1003", HexFormat.of().formatHex(asked.get(2)[3]));
    }

    @Test
    void malformedRequestsAreRefused() throws Exception
    {
        byte[] req = resource("ocsp-request.der");
        byte[] truncated = SBUtils.cloneArray(req, 0, req.length - 10);
        byte[] notASequence = SBUtils.cloneArray(req);
        notASequence[0] = 0x31;
        byte[] emptyTbs = { 0x30, 0x02, 0x30, 0x00 };
        byte[] entryNotASequence = { 0x30, 0x06, 0x30, 0x04, 0x30, 0x02, 0x04, 0x00 };
        byte[] version2 = { 0x30, 0x09, 0x30, 0x07, (byte) 0xA0, 0x03, 0x02, 0x01, 0x01, 0x30, 0x00 };
        byte[][] bads = { new byte[] { 1, 2, 3 }, truncated, notASequence, emptyTbs, entryNotASequence, version2 };
        for (int i = 0; i < bads.length; i++)
        {
            byte[] bad = bads[i];
            assertThrows(EElOCSPError.class, () -> server().readRequestFromASN1(bad), "case " + i);
        }
        version2[8] = 0;    // v1 with an empty request list is read
        assertDoesNotThrow(() -> server().readRequestFromASN1(version2));
        // what processRequest answers then: malformedRequest (1) without response bytes
        assertEquals("30030a0101", HexFormat.of().formatHex(SBOCSPServer.writeResponse(1, new byte[0])));
    }

    @Test
    void aSuccessfulResponseCarriesTheBasicResponseAndTheNonceIsEchoed()
    {
        byte[] basic = { 0x30, 0x00 };
        assertEquals("3016" + "0a0100" + "a011" + "300f" + "06092b0601050507300101" + "04023000",
            HexFormat.of().formatHex(SBOCSPServer.writeResponse(0, basic)));
        byte[] nonce = HexFormat.of().parseHex("04107720904453640ee5e9f15e2ddb58b35e");
        assertEquals("3021" + "301f" + "06092b0601050507300102" + "0412" + "04107720904453640ee5e9f15e2ddb58b35e",
            HexFormat.of().formatHex(SBOCSPServer.writeNonce(nonce)));
        // the signature algorithm of an RSA responder key (SigAlg 3, what processRequest picks): sha1WithRSAEncryption, NULL
        assertEquals("300d06092a864886f70d0101050500", HexFormat.of().formatHex(
            SBOCSPServer.writeHashAlgorithm(SBConstants.getOIDByAlgorithm(3), new TElRSAKeyMaterial())));
    }

    @Test
    void theEntryRaisesTheLicenceError() throws Exception
    {
        byte[] req = resource("ocsp-request.der");
        assertThrows(EElLicenseError.class, () -> server().processRequest(req, new TElOCSPServerReply()));
    }
}
