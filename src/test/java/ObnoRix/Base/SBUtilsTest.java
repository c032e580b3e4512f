package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class SBUtilsTest
{
    // ---- the licence check

    @Test
    void licenceCheckRaisesWithoutAKey()
    {
        EElLicenseError e = assertThrows(EElLicenseError.class, SBUtils::checkLicenseKey);
        assertEquals(SBLicenseManager.SFailedToReadLicenseKey, e.getMessage());
        assertTrue(SBUtils.getLicense().isEmpty());
        assertFalse(SBUtils.getLicense().contains(TSBLicenseType.ltPKI));
    }

    @Test
    void licensedEntryRaisesAndTheHandlerPassesTheErrorOn()
    {
        // TElPKCS8PrivateKeyInfo.loadFromBuffer checks the licence before it reads anything.
        byte[] der = { 0x30, 0x00 };
        assertThrows(EElLicenseError.class, () -> new TElPKCS8PrivateKeyInfo().loadFromBuffer(der, 0, der.length));
        // Code that catches Exception raises again only what the default handler flags: the
        // licence error must be among them, an ordinary parse error not.
        assertTrue(SBUtils.defaultExceptionHandler(new EElLicenseError("x")));
        assertFalse(SBUtils.defaultExceptionHandler(new EConvertError("x")));
    }

    // ---- byte arrays

    @Test
    void compareTreatsNilAsEmptyAndChecksLengthAndRange()
    {
        assertTrue(SBUtils.compareContent((byte[]) null, new byte[0]));
        assertFalse(SBUtils.compareContent(new byte[] { 1, 2 }, new byte[] { 1, 2, 0 }));
        // A String compares as one byte per char: OID constants reach it that way.
        assertTrue(SBUtils.compareContent(new byte[] { 0x2A, (byte) 0x86 }, "\u002a\u0086"));
        assertFalse(SBUtils.compareContent(new byte[] { 0x2A, (byte) 0x86 }, "\u002a\u0087"));
        // Ranges that leave either array are unequal, not an exception.
        assertFalse(SBUtils.compareMem(new byte[] { 1, 2, 3 }, 2, new byte[] { 3, 4 }, 0, 2));
        // The four-argument form compares the rest: a serial with a leading zero against one without.
        assertTrue(SBUtils.compareMem(new byte[] { 5, 6 }, 0, new byte[] { 0, 5, 6 }, 1));
        assertEquals(-1, Integer.signum(SBUtils.compareArrays(new byte[] { 1 }, new byte[] { 1, 0 })));
        assertEquals(1, Integer.signum(SBUtils.compareArrays(new byte[] { (byte) 0xFF }, new byte[] { 0x01, 0 })));
    }

    @Test
    void concatAndMoveHandleNilAndEmptyParts()
    {
        assertArrayEquals(new byte[] { 7, 1, 2 }, SBUtils.sbConcatArrays((byte) 7, null, new byte[] { 1, 2 }));
        assertArrayEquals(new byte[0], SBUtils.sbConcatMultipleArrays(new byte[][] { null, new byte[0] }));
        SBUtils.sbMove((byte[]) null, 0, (byte[]) null, 0, 0);
        // Bytes into 32-bit words: the destination index counts bytes, in memory (little-endian) order.
        int[] words = new int[2];
        SBUtils.sbMove(new byte[] { 0x11, 0x22, 0x33 }, 0, words, 3, 3);
        assertArrayEquals(new int[] { 0x11000000, 0x3322 }, words);
    }

    @Test
    void releaseAndSwapLeaveOtherReferencesAlone()
    {
        byte[] secret = { 1, 2, 3 };
        byte[][] ref = { secret };
        SBUtils.releaseArray(ref, true);
        assertArrayEquals(new byte[3], secret);
        assertEquals(0, ref[0].length);

        byte[] content = { 0, 'a', 0, 'b' };
        byte[][] cref = { content };
        SBUtils.swapBigEndianWords(cref);
        assertArrayEquals(new byte[] { 0, 'a', 0, 'b' }, content);
        assertEquals("ab", SBUtils.wideStringOf(cref[0]));
    }

    // ---- big numbers

    @Test
    void bigNumberBytesDropLeadingZerosExceptInTheFixedSizeForm()
    {
        TLInt[] v = new TLInt[1];
        SBMath.lInit(v, "00ABCDEF");
        byte[][] buf = { new byte[8] };
        int[] size = { 8 };
        SBUtils.lIntToPointer(v[0], buf, size);
        assertEquals(3, size[0]);
        assertArrayEquals(new byte[] { (byte) 0xAB, (byte) 0xCD, (byte) 0xEF }, SBUtils.cloneArray(buf[0], 0, size[0]));

        byte[][] fixed = { new byte[5] };
        int[] fixedSize = { 5 };
        SBUtils.lIntToPointerTrunc(v[0], fixed, fixedSize);
        assertEquals(5, fixedSize[0]);
        assertArrayEquals(new byte[] { 0, 0, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF }, fixed[0]);

        TLInt[] back = new TLInt[1];
        SBUtils.pointerToLInt(back, new byte[] { 0, 0, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF });
        assertEquals(SBMath.lToStr(v[0]), SBMath.lToStr(back[0]));
    }

    // ---- digests

    @Test
    void digestWordsGiveTheDigestBytes()
    {
        // MD5("abc"), RFC 1321.
        TMessageDigest128 md5 = SBMD.hashMD5(SBUtils.bytesOfString("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SBUtils.digestToStr128(md5, true));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", SBUtils.binaryToString(SBUtils.digestToByteArray128(md5)));
    }

    // ---- ASN.1 times

    private static Calendar utc(Date d)
    {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(d);
        return c;
    }

    @Test
    void asn1TimesFollowTheCenturyRuleAndOffsets()
    {
        assertEquals(2049, utc(SBUtils.utcTimeToDateTime("491231235959Z", false)).get(Calendar.YEAR));
        assertEquals(1950, utc(SBUtils.utcTimeToDateTime("500101000000Z", false)).get(Calendar.YEAR));
        // UTCTime without seconds.
        assertEquals(30, utc(SBUtils.utcTimeToDateTime("2401021230Z", false)).get(Calendar.MINUTE));

        Date d = SBUtils.generalizedTimeToDateTime("20240102123045.5+0130");
        Calendar c = utc(d);
        assertEquals(11, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, c.get(Calendar.MINUTE));
        assertEquals(500, c.get(Calendar.MILLISECOND));

        Date z = SBUtils.generalizedTimeToDateTime("20240102123045Z");
        assertEquals("20240102123045Z", SBUtils.dateTimeToGeneralizedTime(z));
        assertEquals("240102123045Z", SBUtils.dateTimeToUTCTime(z, false));

        // Text that is no time raises, so callers can try the other form.
        assertThrows(EConvertError.class, () -> SBUtils.generalizedTimeToDateTime("240102123045Z"));
        assertThrows(EConvertError.class, () -> SBUtils.utcTimeToDateTime("241302123045Z", false));
    }

    @Test
    void emptyDateIsOleDateZero()
    {
        assertTrue(SBUtils.isEmptyDateTime(SBUtils.emptyDateTime()));
        assertTrue(SBUtils.dateTimeEquals(SBUtils.emptyDateTime(), SBUtils.dateTimeFromOADate(0)));
        assertEquals(0.0, SBUtils.dateTimeToOADate(SBUtils.emptyDateTime()));
        assertFalse(SBUtils.isEmptyDateTime(new Date(0)));
    }
}
