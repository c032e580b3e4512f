package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import org.junit.jupiter.api.Test;

/**
 * ASN.1 job of part 06a: DER read into a tag tree and written back, and the reader's limits.
 * Input: certificates and an attribute certificate made with openssl and python (src/test/resources/x509cert).
 */
public class X509ASN1TreeTest
{
    static byte[] resource(String name) throws Exception
    {
        try (InputStream in = X509ASN1TreeTest.class.getResourceAsStream("/x509cert/" + name))
        {
            return in.readAllBytes();
        }
    }

    static byte[] save(TElASN1CustomTag tag)
    {
        byte[][] buf = new byte[][] { new byte[0] };
        int[] size = new int[] { 0 };
        tag.saveToBuffer(buf, size);
        buf[0] = new byte[size[0]];
        assertTrue(tag.saveToBuffer(buf, size));
        return java.util.Arrays.copyOf(buf[0], size[0]);
    }

    @Test
    void derReadAndWrittenBackIsByteIdentical() throws Exception
    {
        for (String name : new String[] { "leaf.der", "ca.der", "ac.der" })
        {
            byte[] der = resource(name);
            TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
            assertTrue(tag.loadFromBuffer(der), name);
            assertEquals(1, tag.getCount());
            assertTrue(tag.getField(0).checkType((byte) 0x30, true));
            assertArrayEquals(der, save(tag.getField(0)), name);
            tag.Free();
        }
    }

    @Test
    void bitStringKeepsItsUnusedBitCount() throws Exception
    {
        // the key usage of leaf.der as the JDK gives it: BIT STRING 03 02 03 F8, 3 unused bits
        byte[] ku = X509CertificateLoadTest.jdk(resource("leaf.der")).getExtensionValue("2.5.29.15");
        byte[] bits = java.util.Arrays.copyOfRange(ku, 2, ku.length);
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        assertTrue(tag.loadFromBuffer(bits));
        assertArrayEquals(bits, save(tag.getField(0)));
        tag.Free();
    }

    @Test
    void fieldsCarryOffsetsSizesAndContent() throws Exception
    {
        byte[] der = resource("leaf.der");
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        assertTrue(tag.loadFromBuffer(der));
        TElASN1ConstrainedTag cert = (TElASN1ConstrainedTag) tag.getField(0);
        assertEquals(3, cert.getCount());
        TElASN1ConstrainedTag tbs = (TElASN1ConstrainedTag) cert.getField(0);
        // tbsCertificate starts after the 4-byte outer header and spans its own header and content
        assertEquals(4, tbs.getTagOffset());
        assertEquals(tbs.getTagHeaderSize() + tbs.getTagContentSize(), tbs.getTagSize());
        // [0] EXPLICIT version 2 (v3), then the serial number INTEGER 0A0B0C0D0E0F
        assertTrue(tbs.getField(0).checkType((byte) 0xA0, true));
        TElASN1SimpleTag serial = (TElASN1SimpleTag) tbs.getField(1);
        assertArrayEquals(new byte[] { 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F }, serial.getContent());
        assertEquals(0x0C0D0E0F, SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) tbs.getField(1)) & 0xFFFFFFFF);
        assertEquals(0x0A0B0C0D0E0FL, SBASN1Tree.asn1ReadInteger64(serial));
        tag.Free();
    }

    @Test
    void truncatedBlobIsRejected() throws Exception
    {
        byte[] der = resource("leaf.der");
        byte[] cut = java.util.Arrays.copyOf(der, der.length - 10);
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        assertFalse(tag.loadFromBuffer(cut));
        assertEquals(-1, tag.loadFromBufferSingle(cut));
        // a header promising more bytes than follow
        assertFalse(tag.loadFromBuffer(new byte[] { 0x04, 0x05, 0x01, 0x02 }));
        tag.Free();
    }

    @Test
    void aZeroHighTagNumberIsRejected() throws Exception
    {
        // X.690 8.1.2.4.2: the first tag number octet after 1F may not be zero
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        assertFalse(tag.loadFromBuffer(new byte[] { 0x1F, 0x00, 0x01, 0x00 }));
        tag.Free();
    }

    @Test
    void integersKeepTheirWidthAndSign()
    {
        // five content bytes: the 32-bit reader keeps the low four, as BigInteger.intValue does
        TElASN1SimpleTag five = TElASN1SimpleTag.createInstance();
        byte[] content = new byte[] { 0x01, 0x00, 0x00, 0x00, 0x02 };
        five.setContent(content);
        assertEquals(new java.math.BigInteger(1, content).intValue(), SBASN1Tree.asn1ReadInteger(five));
        // a top byte of 0x80 is unsigned like any other high one: a zero byte goes first
        TElASN1SimpleTag min = TElASN1SimpleTag.createInstance();
        SBASN1Tree.asn1WriteInteger64(min, Long.MIN_VALUE);
        assertArrayEquals(new java.math.BigInteger(Long.toUnsignedString(Long.MIN_VALUE)).toByteArray(), min.getContent());
    }

    @Test
    void loadSingleStopsAfterTheFirstElement() throws Exception
    {
        byte[] der = resource("ca.der");
        byte[] twice = SBUtils.sbConcatArrays(der, new byte[] { 0x05, 0x00 });
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        assertEquals(der.length, tag.loadFromBufferSingle(twice));
        assertEquals(1, tag.getCount());
        tag.Free();
    }

    @Test
    void limitsRaiseRestrictionViolation() throws Exception
    {
        byte[] der = resource("ca.der");
        int oldLength = SBASN1Tree.G_MaxASN1BufferLength;
        SBASN1Tree.G_MaxASN1BufferLength = 100;
        try
        {
            TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
            EElASN1RestrictionViolationError e = assertThrows(EElASN1RestrictionViolationError.class, () -> tag.loadFromBuffer(der));
            assertEquals(518, e.getErrorCode());
        }
        finally
        {
            SBASN1Tree.G_MaxASN1BufferLength = oldLength;
        }
        int oldDepth = SBASN1Tree.G_MaxASN1TreeDepth;
        SBASN1Tree.G_MaxASN1TreeDepth = 0;
        try
        {
            // no element may be added below the root: the parser's depth error makes the load fail
            TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
            assertFalse(tag.loadFromBuffer(der));
            assertEquals(-1, tag.loadFromBufferSingle(der));
        }
        finally
        {
            SBASN1Tree.G_MaxASN1TreeDepth = oldDepth;
        }
    }

    @Test
    void writersProduceDer()
    {
        assertArrayEquals(new byte[] { 0x02, 0x01, 0x00 }, SBASN1.writeInteger(new byte[0], (byte) 2));
        assertArrayEquals(new byte[] { 0x02, 0x02, 0x00, (byte) 0x80 }, SBASN1.writeInteger(new byte[] { (byte) 0x80 }, (byte) 2));
        assertArrayEquals(new byte[] { 0x06, 0x03, 0x55, 0x1D, 0x13 }, SBASN1.writeOID(new byte[] { 0x55, 0x1D, 0x13 }));
        assertArrayEquals(new byte[] { 0x01, 0x01, (byte) 0xFF }, SBASN1.writeBoolean(true));
        assertArrayEquals(new byte[] { 0x05, 0x00 }, SBASN1.writeNULL());
        assertArrayEquals(new byte[] { 0x03, 0x02, 0x00, (byte) 0xA0 }, SBASN1.writeBitString(new byte[] { (byte) 0xA0 }));
        assertArrayEquals(new byte[] { 0x7F }, SBASN1.writeSize(127));
        assertArrayEquals(new byte[] { (byte) 0x81, (byte) 0xC8 }, SBASN1.writeSize(200));
        assertArrayEquals(new byte[] { (byte) 0x82, 0x01, 0x2C }, SBASN1.writeSize(300));
        byte[] seq = SBASN1.writeArraySequence(new byte[][] { SBASN1.writeNULL(), SBASN1.writeBoolean(false) });
        assertArrayEquals(new byte[] { 0x30, 0x05, 0x05, 0x00, 0x01, 0x01, 0x00 }, seq);
    }

    static final java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();

    static void collect(byte[] stream, byte[] data, int size, int from)
    {
        written.write(data, from, size);
    }

    static byte[] addTag(byte[] tag, byte[] data)
    {
        written.reset();
        assertTrue(SBASN1.asn1AddTag(new byte[0], (short) 2, false, tag, tag.length, data.length, data, false, 0));
        return written.toByteArray();
    }

    @Test
    void streamWriterEncodesHighTagNumbers()
    {
        // as openssl asn1parse -genstr 'IMPLICIT:<n>C,INTEGER:5' gives them; tag bytes low first
        asn1tWriteFunc old = SBASN1.asn1WriteFunc;
        SBASN1.asn1WriteFunc = new asn1tWriteFunc(X509ASN1TreeTest.class, "collect", new Class[] { byte[].class, byte[].class, int.class, int.class });
        try
        {
            byte[] five = new byte[] { 0x05 };
            // one group: its byte ends the identifier
            assertArrayEquals(new byte[] { (byte) 0x9F, 0x1F, 0x01, 0x05 }, addTag(new byte[] { 31 }, five));
            assertArrayEquals(new byte[] { (byte) 0x9F, 0x64, 0x01, 0x05 }, addTag(new byte[] { 100 }, five));
            // two groups
            assertArrayEquals(new byte[] { (byte) 0x9F, (byte) 0x82, 0x2C, 0x01, 0x05 }, addTag(new byte[] { 0x2C, 0x01 }, five));
        }
        finally
        {
            SBASN1.asn1WriteFunc = old;
        }
    }

    @Test
    void streamWriterTrimsBigEndianIntegers()
    {
        // big-endian content with redundant sign bytes: DER keeps the shortest form, as INTEGER:5 and INTEGER:128 give
        asn1tWriteFunc old = SBASN1.asn1WriteFunc;
        SBASN1.asn1WriteFunc = new asn1tWriteFunc(X509ASN1TreeTest.class, "collect", new Class[] { byte[].class, byte[].class, int.class, int.class });
        try
        {
            written.reset();
            assertTrue(SBASN1.asn1AddTag(new byte[0], (short) 0, false, (byte) 2, 2, new byte[] { 0x00, 0x05 }, false, 0));
            assertArrayEquals(new byte[] { 0x02, 0x01, 0x05 }, written.toByteArray());
            written.reset();
            assertTrue(SBASN1.asn1AddTag(new byte[0], (short) 0, false, (byte) 2, 3, new byte[] { 0x00, 0x00, (byte) 0x80 }, false, 0));
            assertArrayEquals(new byte[] { 0x02, 0x02, 0x00, (byte) 0x80 }, written.toByteArray());
        }
        finally
        {
            SBASN1.asn1WriteFunc = old;
        }
    }

    @Test
    void lengthsOf64KiBAndMoreUseLongerLengthOctets()
    {
        // X.690 8.1.3.5: 0x80|n, then n big-endian octets; 70000 = 0x011170
        byte[] header = new byte[] { (byte) 0x83, 0x01, 0x11, 0x70 };
        assertArrayEquals(header, SBASN1.writeSize(70000));
        byte[] octets = SBASN1.writeOctetString(new byte[70000]);
        assertEquals(70005, octets.length);
        assertArrayEquals(header, java.util.Arrays.copyOfRange(octets, 1, 5));
    }

    @Test
    void sequencesOf64KiBAndMoreKeepAllItems()
    {
        byte[] item = SBASN1.writeOctetString(new byte[69995]);
        TElByteArrayList list = new TElByteArrayList();
        list.add(item);
        byte[][] seqs = new byte[][] { SBASN1.writeListSequence(list), SBASN1.writeArraySequence(new byte[][] { item }) };
        for (byte[] seq : seqs)
        {
            assertArrayEquals(new byte[] { 0x30, (byte) 0x83, 0x01, 0x11, 0x70 }, java.util.Arrays.copyOf(seq, 5));
            assertArrayEquals(item, java.util.Arrays.copyOfRange(seq, 5, seq.length));
        }
    }

    @Test
    void generalizedTimeIsWrittenInUtc()
    {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
        try
        {
            java.util.Date t = java.util.Date.from(java.time.Instant.parse("2024-01-02T03:04:05Z"));
            assertArrayEquals(SBUtils.sbConcatArrays(new byte[] { 0x18, 0x0F }, "20240102030405Z".getBytes()), SBASN1.writeGeneralizedTime(t));
        }
        finally
        {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    void sameOneByteTagsCompareEqual()
    {
        assertTrue(SBASN1.compareTypes((short) 0, new byte[] { 2 }, 1, (short) 0, new byte[] { 2 }, 1));
        assertFalse(SBASN1.compareTypes((short) 0, new byte[] { 2 }, 1, (short) 0, new byte[] { 4 }, 1));
    }

    @Test
    void treeBuiltInCodeIsWrittenAsDer()
    {
        TElASN1ConstrainedTag seq = TElASN1ConstrainedTag.createInstance();
        seq.setTagId((byte) 0x30);
        TElASN1SimpleTag i = (TElASN1SimpleTag) seq.getField(seq.addField(false));
        SBASN1Tree.asn1WriteInteger(i, 65537);
        TElASN1SimpleTag s = (TElASN1SimpleTag) seq.getField(seq.addField(false));
        s.setTagId((byte) 0x0C);
        s.setContent(new byte[] { 'a', 'b' });
        assertArrayEquals(new byte[] { 0x30, 0x09, 0x02, 0x03, 0x01, 0x00, 0x01, 0x0C, 0x02, 'a', 'b' }, save(seq));
        assertEquals("ab", SBASN1Tree.asn1ReadString(s.getContent(), 0x0C));
        seq.Free();
    }
}
