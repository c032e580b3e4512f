package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import org.freepascal.rtl.AnsistringClass;
import org.junit.jupiter.api.Test;

class SBStrUtilsTest
{
    @Test
    void splitKeepsEmptyPartsUnlessAskedToDropThem()
    {
        assertArrayEquals(new String[] {"a", "", "b", ""}, SBStrUtils.stringSplit("a,,b,", ','));
        assertArrayEquals(new String[] {"a", "b"}, SBStrUtils.stringSplit("a,,b,", ',', true));
        assertArrayEquals(new String[] {"1", "", "2"}, SBStrUtils.stringSplit("1::2", ':', false));
        assertEquals(0, SBStrUtils.stringSplit("", ',').length);

        String[] name = new String[1];
        String[] value = new String[1];
        assertTrue(SBStrUtils.stringSplitPV(" qop = auth=int ", name, value));
        assertEquals("qop", name[0]);
        assertEquals("auth=int", value[0]);
        assertFalse(SBStrUtils.stringSplitPV("novalue", name, value));
    }

    @Test
    void caseInsensitiveComparesFoldOnlyAsciiLetters()
    {
        assertTrue(SBStrUtils.sameText("Example.COM", "example.com"));
        assertFalse(SBStrUtils.sameText("example.com", "example.co"));
        assertEquals(0, SBStrUtils.compareText(AnsistringClass.CreateFromLiteralStringBytes("Latin1", (short) 0),
            AnsistringClass.CreateFromLiteralStringBytes("LATIN1", (short) 0)));
        assertTrue(SBStrUtils.compareText(AnsistringClass.CreateFromLiteralStringBytes("abc", (short) 0),
            AnsistringClass.CreateFromLiteralStringBytes("ABD", (short) 0)) < 0);
        assertEquals("md5-sess \u00C9", SBStrUtils.lowerCase("MD5-Sess \u00C9"));
        assertTrue(SBStrUtils.stringEquals("PLAIN", "plain", true));
        assertFalse(SBStrUtils.stringEquals("PLAIN", "plain"));
    }

    @Test
    void positionsAreOneBasedAndCutsStopAtTheEnd()
    {
        String line = "GET /cb?code=abc HTTP/1.1";
        assertEquals(4, SBStrUtils.stringIndexOf(line, ' '));
        assertEquals(17, SBStrUtils.stringIndexOf(line, ' ', 5));
        assertEquals(0, SBStrUtils.stringIndexOf(line, "POST"));
        assertEquals("/cb?code=abc",
            SBStrUtils.stringSubstring(line, 5, SBStrUtils.stringLastIndexOf(line, ' ') - 4 - 1));
        assertEquals("1.1", SBStrUtils.stringSubstring(line, 23, 10));
        assertEquals("ac", SBStrUtils.stringRemove("abc", 2, 1));
        assertEquals("a c", SBStrUtils.stringInsert("ac", 2, ' '));
        assertEquals(3, SBStrUtils.sbPos("\r\n", new byte[] {'a', 'b', 'c', 13, 10}, 0));
        assertEquals(-1, SBStrUtils.sbPos("\r\n", new byte[] {'a', 13, 10}, 2));
        assertArrayEquals(new byte[] {'b', 'c'}, SBStrUtils.sbCopy(new byte[] {'a', 'b', 'c'}, 1, 10));
    }

    @Test
    void integerParsingAcceptsPascalFormsAndRejectsTheRest()
    {
        assertEquals(-42, SBStrUtils.strToInt("  -42"));
        assertEquals(0xFE80, SBStrUtils.strToInt("$fe80"));
        assertEquals(255, SBStrUtils.strToInt("0xFF"));
        assertEquals(-1, SBStrUtils.strToInt("$FFFFFFFF"));
        assertThrows(EConvertError.class, () -> SBStrUtils.strToInt("12a"));
        assertThrows(EConvertError.class, () -> SBStrUtils.strToInt("2147483648"));
        assertThrows(EConvertError.class, () -> SBStrUtils.strToInt(""));
        assertEquals(7, SBStrUtils.strToIntDef("x7", 7));
        int[] v = new int[] {5};
        assertFalse(SBStrUtils.tryStrToInt("$", v));
        assertEquals(0, v[0]);
    }

    @Test
    void formatFollowsPascalSpecifiers()
    {
        assertEquals("Unsupported algorithm (28673)", SBStrUtils.format("Unsupported algorithm (%d)", 28673));
        assertEquals("Unknown question class: 254 (0x00FE)",
            SBStrUtils.format("Unknown question class: %d (0x%0:.4x)", new Object[] {254}));
        assertEquals("[  ab|7  ] 100%", SBStrUtils.format("[%4s|%-3d] 100%%", "ab", 7L));
        assertThrows(EConvertError.class, () -> SBStrUtils.format("%s and %s", "one"));
        assertThrows(EConvertError.class, () -> SBStrUtils.format("%d", "text"));
    }

    @Test
    void oidsConvertBetweenDottedTextAndDerContent()
    {
        byte[] rsa = {0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x01};
        assertArrayEquals(rsa, SBStrUtils.strToOID("1.2.840.113549.1.1.1"));
        assertEquals("1.2.840.113549.1.1.1", SBStrUtils.oidToStr(rsa));
        assertEquals("2.999.3", SBStrUtils.oidToStr(SBStrUtils.strToOID("2.999.3")));
        assertEquals(0, SBStrUtils.strToOID("").length);
        assertThrows(EConvertError.class, () -> SBStrUtils.strToOID("1.2.x"));
        assertThrows(EConvertError.class, () -> SBStrUtils.strToOID("1.40.1"));
    }

    @Test
    void decodeDateTimeGivesTheCalendarFields()
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.FEBRUARY, 29, 23, 5, 9);
        c.set(Calendar.MILLISECOND, 7);
        short[] y = new short[1], mo = new short[1], d = new short[1], h = new short[1], mi = new short[1],
            s = new short[1], ms = new short[1];
        SBStrUtils.decodeDateTime(c.getTime(), y, mo, d, h, mi, s, ms);
        assertArrayEquals(new short[] {2024, 2, 29, 23, 5, 9, 7},
            new short[] {y[0], mo[0], d[0], h[0], mi[0], s[0], ms[0]});
    }

    @Test
    void parseURLTakesHostAndPortFromARedirectAddress()
    {
        String[] proto = new String[1], user = new String[1], pass = new String[1], host = new String[1],
            path = new String[1], anchor = new String[1], query = new String[1];
        short[] port = new short[1];
        SBStrUtils.parseURL("http://me:pw@127.0.0.1:8080/cb?x=1#top", false, proto, user, pass, host, port,
            path, anchor, query);
        assertEquals("http", proto[0]);
        assertEquals("me", user[0]);
        assertEquals("pw", pass[0]);
        assertEquals("127.0.0.1", host[0]);
        assertEquals(8080, port[0]);
        assertEquals("/cb", path[0]);
        assertEquals("x=1", query[0]);
        assertEquals("top", anchor[0]);
        SBStrUtils.parseURL("http://localhost/", false, proto, user, pass, host, port, path, anchor, query);
        assertEquals("localhost", host[0]);
        assertEquals(0, port[0]);
    }
}
