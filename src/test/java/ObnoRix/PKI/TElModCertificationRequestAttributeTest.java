package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TSBInteger;

import java.io.InputStream;
import java.util.GregorianCalendar;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

/**
 * The CMC/CRMF request attributes: ModCertTemplate with its BodyPartPath and CertTemplate, the
 * template's OptionalValidity, and OtherMsg. openssl asn1parse -genconf made
 * modcerttemplate.der: path {1, 7}, references {2, 3}, replace FALSE, and a template with
 * [1] serial 5, [3] issuer, [4] validity (notBefore UTCTime 2025, notAfter GeneralizedTime 2055)
 * and [5] subject.
 */
class TElModCertificationRequestAttributeTest
{
    private static byte[] resource(String name) throws Exception
    {
        try (InputStream in = TElModCertificationRequestAttributeTest.class.getResourceAsStream("/pki/" + name))
        {
            return in.readAllBytes();
        }
    }

    private static byte[] save(TElControlAttribute a)
    {
        TSBInteger size = new TSBInteger();
        TSBInteger.assign(0).fpcDeepCopy(size);
        a.saveToBuffer(new byte[0], 0, size);
        byte[] buf = new byte[TSBInteger.assign(size)];
        assertTrue(a.saveToBuffer(buf, 0, size));
        return SBUtils.cloneArray(buf, 0, TSBInteger.assign(size));
    }

    private static TElASN1ConstrainedTag parse(byte[] der)
    {
        TElASN1ConstrainedTag t = TElASN1ConstrainedTag.createInstance();
        assertTrue(t.loadFromBuffer(der));
        return (TElASN1ConstrainedTag) t.getField(0);
    }

    private static byte[] hex(String s)
    {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    @Test
    void aModCertTemplateLoadsAndSavesTheSameBytes() throws Exception
    {
        byte[] der = resource("modcerttemplate.der");
        TElModCertificationRequestAttribute a = TElModCertificationRequestAttribute.create(TElModCertificationRequestAttribute.class);
        a.loadFromBuffer(der, 0, der.length);
        assertArrayEquals(new int[] { 2, 3 }, a.getCertReferences());
        assertFalse(a.getReplace());
        assertEquals("2b0601050507071f", HexFormat.of().formatHex(a.getOID()));   // id-cmc-modCertTemplate (1.3.6.1.5.5.7.7.31, RFC 5272)
        assertArrayEquals(der, save(a));
    }

    @Test
    void aNewAttributeIsBuiltSavedAndLoaded()
    {
        TElModCertificationRequestAttribute a = new TElModCertificationRequestAttribute();
        a.setCertReferences(new int[] { 4, 300 });
        byte[] der = save(a);
        // empty path, references, replace TRUE (the default), empty template
        assertEquals("3010 3000 3007 020104 0202012c 0101ff 3000".replace(" ", ""), HexFormat.of().formatHex(der));
        TElModCertificationRequestAttribute b = new TElModCertificationRequestAttribute();
        b.setReplace(false);
        b.loadFromBuffer(der, 0, der.length);
        assertArrayEquals(new int[] { 4, 300 }, b.getCertReferences());
        assertTrue(b.getReplace());
    }

    @Test
    void malformedAttributesAreRefused() throws Exception
    {
        byte[] der = resource("modcerttemplate.der");
        String[] bad = {
            "3009 3000 3000 3000 0101ff",                  // three elements
            "300c 3000 3003 040102 0101ff 3000",           // a reference that is no INTEGER
            "300c 3003 040101 3000 0101ff 3000",           // a path element that is no INTEGER
            "300f 3000 3000 0101ff 3006 830100 810105",    // template fields out of order
            "300c 3000 3000 0101ff 3003 8a0100",           // template field [10]
            "300c 3000 3000 0101ff 3003 840100",           // primitive [4] validity
            "300d 3000 3000 0101ff 3004 a4023000",         // validity with a SEQUENCE inside
            "3000 3000" };                                   // two top-level elements
        for (String b : bad)
        {
            byte[] d = hex(b);
            assertThrows(EElCertificateRequestError.class, () -> new TElModCertificationRequestAttribute().loadFromBuffer(d, 0, d.length), b);
        }
        assertDoesNotThrow(() -> new TElModCertificationRequestAttribute().loadFromBuffer(der, 0, der.length));
    }

    @Test
    void theValidityWritesUtcTimeBefore2050AndGeneralizedTimeFrom2050()
    {
        TElOptionalValidity v = new TElOptionalValidity();
        v.setNotBefore(new GregorianCalendar(2049, 11, 31, 23, 59, 58).getTime());
        v.setNotAfter(new GregorianCalendar(2050, 0, 1, 0, 0, 0).getTime());
        TElASN1ConstrainedTag t = TElASN1ConstrainedTag.createInstance();
        v.saveToTag(t);
        assertEquals("3020 800d 3439313233313233353935385a 810f 32303530303130313030303030305a".replace(" ", ""),
            HexFormat.of().formatHex(SBCMS.encode(t)));

        TElOptionalValidity r = new TElOptionalValidity();
        r.loadFromTag(parse(SBCMS.encode(t)));
        assertEquals(v.getNotBefore(), r.getNotBefore());
        assertEquals(v.getNotAfter(), r.getNotAfter());

        // only notAfter: notBefore stays unset
        TElOptionalValidity only = new TElOptionalValidity();
        only.loadFromTag(parse(hex("3011 810f 32303530303130313030303030305a")));
        assertEquals(SBUtils.dateTimeFromOADate(0.0), only.getNotBefore());
        assertEquals(v.getNotAfter(), only.getNotAfter());
    }

    @Test
    void theValidityNeedsOneOrTwoBoundsOfItsOwnTags()
    {
        assertThrows(EElCertificateRequestError.class, () -> new TElOptionalValidity().saveToTag(TElASN1ConstrainedTag.createInstance()));
        for (String b : new String[] { "3000", "300f 820d 3439313233313233353935385a", "3009 800131 800131 800131", "3003 800131" })
        {
            TElASN1ConstrainedTag t = parse(hex(b));
            assertThrows(EElCertificateRequestError.class, () -> new TElOptionalValidity().loadFromTag(t), b);
        }
    }

    @Test
    void anOtherMsgIsBuiltSavedAndLoaded()
    {
        TElOtherMsg m = new TElOtherMsg();
        m.setBodyPartId(9);
        m.setMsgType(hex("2b0601040182371402"));
        m.setMsgValue(hex("3003020105"));
        TElASN1ConstrainedTag t = TElASN1ConstrainedTag.createInstance();
        m.saveToTag(t);
        byte[] der = SBCMS.encode(t);
        assertEquals("3013 020109 06092b0601040182371402 3003020105".replace(" ", ""), HexFormat.of().formatHex(der));

        TElOtherMsg r = new TElOtherMsg();
        r.loadFromTag(parse(der));
        assertEquals(9, r.getBodyPartId());
        assertArrayEquals(hex("2b0601040182371402"), r.getMsgType());
        assertArrayEquals(hex("3003020105"), r.getMsgValue());
    }

    @Test
    void anOtherMsgRefusesWrongShapesAndAValueThatIsNoDer()
    {
        for (String b : new String[] { "3008 020109 06032b0601", "300a 020109 0603 2b0601 0400", "300a 040109 0603 2b0601 3000" })
        {
            TElASN1ConstrainedTag t = parse(hex(b));
            assertThrows(EElCertificateRequestError.class, () -> new TElOtherMsg().loadFromTag(t), b);
        }
        TElOtherMsg m = new TElOtherMsg();
        m.setMsgValue(new byte[] { 0x30, 0x05, 0x01 });
        assertThrows(EElCertificateRequestError.class, () -> m.saveToTag(TElASN1ConstrainedTag.createInstance()));
    }
}
