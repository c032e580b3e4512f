package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * MS key blobs (part 06a): PRIVATEKEYBLOBs written by openssl ("-outform MSBLOB") against the DER
 * keys openssl writes for the same keys (src/test/resources/x509cert: rsa1024.*, dsa.*).
 */
public class SBMSKeyBlobTest
{
    static byte[] parse(byte[] blob, int[] type)
    {
        byte[][] out = new byte[][] { new byte[0] };
        int[] size = new int[] { 0 };
        // first call: too small a buffer gets the size needed
        assertEquals(20487, SBMSKeyBlob.parseMSKeyBlob(blob, out, size, type));
        out[0] = new byte[size[0]];
        assertEquals(0, SBMSKeyBlob.parseMSKeyBlob(blob, out, size, type));
        return java.util.Arrays.copyOf(out[0], size[0]);
    }

    static byte[] write(byte[] key, byte type)
    {
        byte[][] out = new byte[][] { new byte[0] };
        int[] size = new int[] { 0 };
        assertFalse(SBMSKeyBlob.writeMSKeyBlob(key, out, size, type));
        assertTrue(size[0] > 0);
        out[0] = new byte[size[0]];
        assertTrue(SBMSKeyBlob.writeMSKeyBlob(key, out, size, type));
        return java.util.Arrays.copyOf(out[0], size[0]);
    }

    @Test
    void rsaBlobConvertsBothWays() throws Exception
    {
        byte[] blob = X509ASN1TreeTest.resource("rsa1024.msblob");
        byte[] der = X509ASN1TreeTest.resource("rsa1024.pkcs1.der");
        int[] type = new int[1];
        assertArrayEquals(der, parse(blob, type));
        assertEquals(1, type[0]);
        assertArrayEquals(blob, write(der, (byte) 1));
    }

    @Test
    void dssBlobConvertsBothWays() throws Exception
    {
        byte[] blob = X509ASN1TreeTest.resource("dsa.msblob");
        byte[] der = X509ASN1TreeTest.resource("dsa.der");
        int[] type = new int[1];
        // the blob holds no public value: y = g^x mod p is computed again
        assertArrayEquals(der, parse(blob, type));
        assertEquals(2, type[0]);
        assertArrayEquals(blob, write(der, (byte) 2));
    }

    @Test
    void badInputIsRefused() throws Exception
    {
        byte[] blob = X509ASN1TreeTest.resource("rsa1024.msblob");
        byte[][] out = new byte[][] { new byte[0] };
        int[] size = new int[] { 0 };
        int[] type = new int[1];
        // not a PRIVATEKEYBLOB, cut short, unknown magic
        byte[] pub = blob.clone();
        pub[0] = 6;
        assertEquals(20485, SBMSKeyBlob.parseMSKeyBlob(pub, out, size, type));
        assertEquals(20485, SBMSKeyBlob.parseMSKeyBlob(java.util.Arrays.copyOf(blob, 100), out, size, type));
        byte[] magic = blob.clone();
        magic[11] = '3';
        assertEquals(20484, SBMSKeyBlob.parseMSKeyBlob(magic, out, size, type));
        // a key that is no SEQUENCE of INTEGERs, a type mismatch, and a DSA q longer than 160 bits
        assertFalse(SBMSKeyBlob.writeMSKeyBlob(new byte[] { 0x04, 0x00 }, out, size, (byte) 1));
        assertFalse(SBMSKeyBlob.writeMSKeyBlob(X509ASN1TreeTest.resource("dsa.der"), out, size, (byte) 1));
        byte[] q = new byte[21];
        q[0] = 1;
        byte[] longQ = SBASN1.writeArraySequence(new byte[][] { SBASN1.writeInteger(new byte[0], (byte) 2),
            SBASN1.writeInteger(new byte[] { 0x17 }, (byte) 2), SBASN1.writeInteger(q, (byte) 2),
            SBASN1.writeInteger(new byte[] { 0x02 }, (byte) 2), SBASN1.writeInteger(new byte[] { 0x03 }, (byte) 2),
            SBASN1.writeInteger(new byte[] { 0x05 }, (byte) 2) });
        assertEquals(0, size[0]);
        assertFalse(SBMSKeyBlob.writeMSKeyBlob(longQ, out, size, (byte) 2));
        assertEquals(0, size[0]);
    }
}
