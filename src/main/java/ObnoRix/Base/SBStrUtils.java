package ObnoRix.Base;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

/**
 * Unit SBStrUtils: string helpers. String positions are 1-based, as in Pascal (0 means "not
 * found"); byte-array positions (sbPos, sbCopy, copy) are 0-based (-1 means "not found").
 * Conversions between strings and UTF-8 or wide-string bytes go through the global string
 * converter, the platform one unless setGlobalStringConverter installs another.
 */
public final class SBStrUtils
{
    private SBStrUtils()
    {
    }

    public static final String EmptyString = "";

    private static TElStringConverter G_StringConverter = new TElPlatformStringConverter();

    /** Converts with named Java charsets (encodeString, decodeString), whatever the global one is. */
    private static final TElPlatformStringConverter PlatformConverter = new TElPlatformStringConverter();

    public static void setGlobalStringConverter(TElStringConverter Converter)
    {
        G_StringConverter = Converter;
    }

    // ---- conversions through the string converter

    public static byte[] strToUTF8(String AStr)
    {
        return G_StringConverter.strToUtf8(AStr == null ? "" : AStr);
    }

    public static String utf8ToStr(byte[] ASrc)
    {
        return G_StringConverter.utf8ToStr(ASrc == null ? new byte[0] : ASrc);
    }

    public static String wideStrToStr(byte[] AStr)
    {
        return G_StringConverter.wideStrToStr(AStr == null ? new byte[0] : AStr);
    }

    /** Data in the named charset (a Java charset name); an unknown name raises. */
    public static byte[] encodeString(String Data, String Charset)
    {
        try
        {
            return PlatformConverter.encodeStr(Data == null ? "" : Data, Charset);
        }
        catch (Throwable e)
        {
            throw system.sneakyThrow(e);
        }
    }

    public static String decodeString(byte[] Data, String Charset)
    {
        try
        {
            return PlatformConverter.decodeStr(Data == null ? new byte[0] : Data, Charset);
        }
        catch (Throwable e)
        {
            throw system.sneakyThrow(e);
        }
    }

    // ---- case

    /** Only 'A'..'Z' change, as Pascal's LowerCase does. */
    public static String lowerCase(String S)
    {
        if (S == null)
            return "";
        char[] c = S.toCharArray();
        for (int i = 0; i < c.length; i++)
            if (c[i] >= 'A' && c[i] <= 'Z')
                c[i] = (char) (c[i] + 32);
        return new String(c);
    }

    /** Only 'a'..'z' change, as Pascal's UpperCase does. */
    public static String upperCase(String S)
    {
        if (S == null)
            return "";
        char[] c = S.toCharArray();
        for (int i = 0; i < c.length; i++)
            if (c[i] >= 'a' && c[i] <= 'z')
                c[i] = (char) (c[i] - 32);
        return new String(c);
    }

    public static String stringToLower(String S)
    {
        return S == null ? "" : S.toLowerCase(Locale.ROOT);
    }

    public static String stringToUpper(String S)
    {
        return S == null ? "" : S.toUpperCase(Locale.ROOT);
    }

    /** Compares with 'a'..'z' taken as 'A'..'Z': below 0, 0 or above 0. */
    public static int compareText(AnsistringClass S1, AnsistringClass S2)
    {
        int l1 = S1 == null ? 0 : S1.length();
        int l2 = S2 == null ? 0 : S2.length();
        int n = Math.min(l1, l2);
        for (int i = 0; i < n; i++)
        {
            int c1 = upAscii(S1.bytes[i] & 0xff);
            int c2 = upAscii(S2.bytes[i] & 0xff);
            if (c1 != c2)
                return c1 - c2;
        }
        return l1 - l2;
    }

    private static int upAscii(int c)
    {
        return (c >= 'a' && c <= 'z') ? c - 32 : c;
    }

    /** Equal when equal with 'a'..'z' taken as 'A'..'Z'. */
    public static boolean sameText(String S1, String S2)
    {
        return upperCase(S1).equals(upperCase(S2));
    }

    public static boolean stringEquals(String S1, String S2)
    {
        return (S1 == null ? "" : S1).equals(S2 == null ? "" : S2);
    }

    public static boolean stringEquals(String S1, String S2, boolean IgnoreCase)
    {
        if (IgnoreCase)
            return (S1 == null ? "" : S1).equalsIgnoreCase(S2 == null ? "" : S2);
        return stringEquals(S1, S2);
    }

    /**
     * Whether Length chars of S1 from Index1 equal those of S2 from Index2 (1-based). A range
     * that runs past either string's end is not equal.
     */
    public static boolean stringEquals(String S1, int Index1, String S2, int Index2, int Length)
    {
        if (S1 == null || S2 == null || Index1 < 1 || Index2 < 1 || Length < 0)
            return false;
        if (Index1 - 1 + Length > S1.length() || Index2 - 1 + Length > S2.length())
            return false;
        return S1.regionMatches(Index1 - 1, S2, Index2 - 1, Length);
    }

    // ---- searching and cutting (1-based)

    public static boolean stringIsEmpty(String S)
    {
        return S == null || S.length() == 0;
    }

    /** The 1-based position of SubS in S, 0 when absent or when SubS is empty. */
    public static int stringIndexOf(String S, String SubS)
    {
        if (S == null || SubS == null || SubS.length() == 0)
            return 0;
        return S.indexOf(SubS) + 1;
    }

    public static int stringIndexOf(String S, char C)
    {
        return stringIndexOf(S, C, 1);
    }

    public static int stringIndexOf(String S, char C, int StartIndex)
    {
        if (S == null)
            return 0;
        return S.indexOf(C, Math.max(StartIndex, 1) - 1) + 1;
    }

    /** The 1-based position of the last C in S, 0 when absent. */
    public static int stringLastIndexOf(String S, char C)
    {
        return S == null ? 0 : S.lastIndexOf(C) + 1;
    }

    public static boolean stringStartsWith(String S, String SubS, boolean IgnoreCase)
    {
        if (S == null || SubS == null)
            return SubS == null || SubS.length() == 0;
        return S.regionMatches(IgnoreCase, 0, SubS, 0, SubS.length());
    }

    /** From the 1-based StartIndex to the end; an index below 1 counts as 1 (Pascal's Copy). */
    public static String stringSubstring(String S, int StartIndex)
    {
        return stringSubstring(S, StartIndex, Integer.MAX_VALUE);
    }

    /** Up to Length chars from the 1-based StartIndex, cut at the end of S (Pascal's Copy). */
    public static String stringSubstring(String S, int StartIndex, int Length)
    {
        if (S == null || Length <= 0)
            return "";
        int from = Math.max(StartIndex, 1) - 1;
        if (from >= S.length())
            return "";
        int to = (int) Math.min((long) from + Length, S.length());
        return S.substring(from, to);
    }

    /** S without Count chars from the 1-based StartIndex (Pascal's Delete). */
    public static String stringRemove(String S, int StartIndex, int Count)
    {
        if (S == null)
            return "";
        if (StartIndex < 1 || StartIndex > S.length() || Count <= 0)
            return S;
        int to = (int) Math.min((long) StartIndex - 1 + Count, S.length());
        return S.substring(0, StartIndex - 1) + S.substring(to);
    }

    /** S with C put before the 1-based Index; past the end it is appended (Pascal's Insert). */
    public static String stringInsert(String S, int Index, char C)
    {
        if (S == null)
            S = "";
        int at = Math.min(Math.max(Index, 1) - 1, S.length());
        return S.substring(0, at) + C + S.substring(at);
    }

    /** Every OldPattern replaced by NewPattern; an empty OldPattern leaves S as it is. */
    public static String stringReplace(String S, String OldPattern, String NewPattern)
    {
        if (S == null)
            return "";
        if (OldPattern == null || OldPattern.length() == 0)
            return S;
        return S.replace(OldPattern, NewPattern == null ? "" : NewPattern);
    }

    /** S without the chars up to ' ' (controls and spaces) at both ends (Pascal's Trim). */
    public static String stringTrim(String S)
    {
        if (S == null)
            return "";
        int b = 0;
        int e = S.length();
        while (b < e && S.charAt(b) <= ' ')
            b++;
        while (e > b && S.charAt(e - 1) <= ' ')
            e--;
        return S.substring(b, e);
    }

    public static String[] stringSplit(String S, char Separator)
    {
        return stringSplit(S, Separator, false);
    }

    /**
     * The parts of S between Separators, empty ones included ("a,,b" gives "a", "", "b") unless
     * RemoveEmptyEntries is set. An empty S gives no parts.
     */
    public static String[] stringSplit(String S, char Separator, boolean RemoveEmptyEntries)
    {
        ArrayList<String> parts = new ArrayList<String>();
        if (S != null && S.length() > 0)
        {
            int start = 0;
            while (true)
            {
                int p = S.indexOf(Separator, start);
                String part = p < 0 ? S.substring(start) : S.substring(start, p);
                if (!(RemoveEmptyEntries && part.length() == 0))
                    parts.add(part);
                if (p < 0)
                    break;
                start = p + 1;
            }
        }
        return parts.toArray(new String[0]);
    }

    /**
     * Splits "name=value" at the first '=' into its trimmed halves. Without a '=' it gives false,
     * the trimmed S as the name and an empty value.
     */
    public static boolean stringSplitPV(String S, String[] Name, String[] Value)
    {
        int p = stringIndexOf(S, '=');
        if (p < 1)
        {
            Name[0] = stringTrim(S);
            Value[0] = "";
            return false;
        }
        Name[0] = stringTrim(stringSubstring(S, 1, p - 1));
        Value[0] = stringTrim(stringSubstring(S, p + 1));
        return true;
    }

    /**
     * Whether Path matches Mask, where '*' stands for any run of chars and '?' for one char; "*.*"
     * matches every name. CaseSensitive off compares letters regardless of case.
     */
    public static boolean filenameMatchesMask(String Path, String Mask, boolean CaseSensitive)
    {
        String name = Path == null ? "" : Path;
        String mask = Mask == null ? "" : Mask;
        if (mask.equals("*.*"))
            return true;
        if (!CaseSensitive)
        {
            name = name.toUpperCase(Locale.ROOT);
            mask = mask.toUpperCase(Locale.ROOT);
        }
        int n = 0, m = 0, starM = -1, starN = 0;
        while (n < name.length())
        {
            if (m < mask.length() && (mask.charAt(m) == '?' || mask.charAt(m) == name.charAt(n)))
            {
                n++;
                m++;
            }
            else if (m < mask.length() && mask.charAt(m) == '*')
            {
                starM = m++;
                starN = n;
            }
            else if (starM >= 0)
            {
                m = starM + 1;
                n = ++starN;
            }
            else
                return false;
        }
        while (m < mask.length() && mask.charAt(m) == '*')
            m++;
        return m == mask.length();
    }

    // ---- byte arrays (0-based)

    /** The 0-based position of SubS (its chars taken as bytes) in Buffer from StartIndex, or -1. */
    public static int sbPos(String SubS, byte[] Buffer, int StartIndex)
    {
        byte[] sub = new byte[SubS == null ? 0 : SubS.length()];
        for (int i = 0; i < sub.length; i++)
            sub[i] = (byte) SubS.charAt(i);
        return sbPos(sub, Buffer, StartIndex);
    }

    public static int sbPos(byte[] SubS, byte[] Buffer, int StartIndex)
    {
        int sl = SubS == null ? 0 : SubS.length;
        int bl = Buffer == null ? 0 : Buffer.length;
        if (sl == 0)
            return -1;
        outer:
        for (int i = Math.max(StartIndex, 0); i <= bl - sl; i++)
        {
            for (int j = 0; j < sl; j++)
                if (Buffer[i + j] != SubS[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    public static byte[] sbCopy(byte[] Data)
    {
        return Data == null ? new byte[0] : Data.clone();
    }

    /** Up to Count bytes of Data from the 0-based Start, cut at its end. */
    public static byte[] sbCopy(byte[] Data, int Start, int Count)
    {
        int len = Data == null ? 0 : Data.length;
        if (Start < 0)
            Start = 0;
        if (Start >= len || Count <= 0)
            return new byte[0];
        int n = (int) Math.min((long) Count, len - Start);
        byte[] result = new byte[n];
        System.arraycopy(Data, Start, result, 0, n);
        return result;
    }

    public static byte[] copy(byte[] Data, int Start, int Count)
    {
        return sbCopy(Data, Start, Count);
    }

    // ---- numbers

    public static String intToStr(int Value)
    {
        return Integer.toString(Value);
    }

    public static String intToStr(long Value)
    {
        return Long.toString(Value);
    }

    /**
     * The integer S spells: decimal, or hexadecimal after '$', "0x" or "0X", with an optional
     * sign and leading blanks (Pascal's StrToInt). Anything else, or a value outside 32 bits,
     * raises EConvertError.
     */
    public static int strToInt(String S)
    {
        int[] v = new int[1];
        if (!tryStrToInt(S, v))
            throw system.sneakyThrow(new EConvertError("'" + (S == null ? "" : S) + "' is not a valid integer value"));
        return v[0];
    }

    public static int strToIntDef(String S, int Default)
    {
        int[] v = new int[1];
        return tryStrToInt(S, v) ? v[0] : Default;
    }

    /** As strToInt, giving false (and 0) instead of raising. */
    public static boolean tryStrToInt(String S, int[] Value)
    {
        Value[0] = 0;
        if (S == null)
            return false;
        int i = 0;
        int n = S.length();
        while (i < n && S.charAt(i) <= ' ')
            i++;
        boolean neg = false;
        if (i < n && (S.charAt(i) == '+' || S.charAt(i) == '-'))
        {
            neg = S.charAt(i) == '-';
            i++;
        }
        int radix = 10;
        if (i < n && S.charAt(i) == '$')
        {
            radix = 16;
            i++;
        }
        else if (i + 1 < n && S.charAt(i) == '0' && (S.charAt(i + 1) == 'x' || S.charAt(i + 1) == 'X'))
        {
            radix = 16;
            i += 2;
        }
        if (i >= n)
            return false;
        long v = 0;
        for (; i < n; i++)
        {
            int d = Character.digit(S.charAt(i), radix);
            if (d < 0 || S.charAt(i) > 127)
                return false;
            v = v * radix + d;
            if (v > 0xFFFFFFFFL)
                return false;
        }
        if (radix == 10 && v > (neg ? 0x80000000L : 0x7FFFFFFFL))
            return false;
        Value[0] = (int) (neg ? -v : v);
        return true;
    }

    /**
     * Pascal's Format: each %[index:][-][width][.precision]type takes the next argument, or the
     * one at index. Types: d (integer), u (unsigned), x (hex, upper case), s (text), e, f, g, n, m
     * (floats), p (pointer-sized hex); "%%" is a percent sign. An integer type given a value that
     * is no integer, or a missing argument, raises EConvertError.
     */
    public static String format(String Fmt, Object... Args)
    {
        if (Fmt == null)
            return "";
        Object[] args = Args == null ? new Object[0] : Args;
        StringBuilder sb = new StringBuilder();
        int next = 0;
        int i = 0;
        int n = Fmt.length();
        while (i < n)
        {
            char c = Fmt.charAt(i);
            if (c != '%')
            {
                sb.append(c);
                i++;
                continue;
            }
            int specStart = i;
            i++;
            if (i < n && Fmt.charAt(i) == '%')
            {
                sb.append('%');
                i++;
                continue;
            }
            // [index:]
            int j = i;
            while (j < n && Character.isDigit(Fmt.charAt(j)))
                j++;
            if (j < n && j > i && Fmt.charAt(j) == ':')
            {
                next = Integer.parseInt(Fmt.substring(i, j));
                i = j + 1;
            }
            boolean left = false;
            if (i < n && Fmt.charAt(i) == '-')
            {
                left = true;
                i++;
            }
            int width = -1;
            if (i < n && Fmt.charAt(i) == '*')
            {
                width = intArg(args, next++, Fmt);
                i++;
            }
            else
            {
                j = i;
                while (j < n && Character.isDigit(Fmt.charAt(j)))
                    j++;
                if (j > i)
                    width = Integer.parseInt(Fmt.substring(i, j));
                i = j;
            }
            int prec = -1;
            if (i < n && Fmt.charAt(i) == '.')
            {
                i++;
                if (i < n && Fmt.charAt(i) == '*')
                {
                    prec = intArg(args, next++, Fmt);
                    i++;
                }
                else
                {
                    j = i;
                    while (j < n && Character.isDigit(Fmt.charAt(j)))
                        j++;
                    prec = j > i ? Integer.parseInt(Fmt.substring(i, j)) : 0;
                    i = j;
                }
            }
            if (i >= n)
                throw badFormat(Fmt);
            char type = Character.toLowerCase(Fmt.charAt(i));
            i++;
            if (next >= args.length)
                throw badFormat(Fmt);
            Object arg = args[next++];
            String text;
            switch (type)
            {
                case 'd':
                {
                    long v = integral(arg, Fmt);
                    String digits = Long.toString(Math.abs(v));
                    if (v == Long.MIN_VALUE)
                        digits = digits.substring(1);
                    while (prec > digits.length())
                        digits = "0" + digits;
                    text = v < 0 ? "-" + digits : digits;
                    break;
                }
                case 'u':
                {
                    long v = integral(arg, Fmt);
                    String digits = (arg instanceof Long) ? Long.toUnsignedString(v)
                        : Long.toString(v & 0xFFFFFFFFL);
                    while (prec > digits.length())
                        digits = "0" + digits;
                    text = digits;
                    break;
                }
                case 'x':
                case 'p':
                {
                    long v = integral(arg, Fmt);
                    String digits = (arg instanceof Long) ? Long.toHexString(v)
                        : Long.toHexString(v & 0xFFFFFFFFL);
                    digits = digits.toUpperCase(Locale.ROOT);
                    if (type == 'p')
                        prec = 8;
                    while (prec > digits.length())
                        digits = "0" + digits;
                    text = digits;
                    break;
                }
                case 's':
                {
                    text = arg == null ? "" : String.valueOf(arg);
                    if (prec >= 0 && prec < text.length())
                        text = text.substring(0, prec);
                    break;
                }
                case 'e':
                case 'f':
                case 'g':
                case 'n':
                case 'm':
                {
                    if (!(arg instanceof Number))
                        throw badFormat(Fmt);
                    double v = ((Number) arg).doubleValue();
                    if (type == 'e')
                        text = String.format(Locale.ROOT, "%." + (prec < 0 ? 15 : Math.max(prec - 1, 0)) + "E", v);
                    else if (type == 'g')
                        text = prec < 0 ? trimDouble(v) : String.format(Locale.ROOT, "%." + prec + "G", v);
                    else if (type == 'f')
                        text = String.format(Locale.ROOT, "%." + (prec < 0 ? 2 : prec) + "f", v);
                    else
                        text = String.format(Locale.ROOT, "%,." + (prec < 0 ? 2 : prec) + "f", v);
                    break;
                }
                default:
                    throw badFormat(Fmt.substring(specStart, i));
            }
            if (width > text.length())
            {
                StringBuilder pad = new StringBuilder();
                for (int k = text.length(); k < width; k++)
                    pad.append(' ');
                text = left ? text + pad : pad + text;
            }
            sb.append(text);
        }
        return sb.toString();
    }

    private static String trimDouble(double v)
    {
        if (v == Math.rint(v) && Math.abs(v) < 1e15)
            return Long.toString((long) v);
        return Double.toString(v);
    }

    private static RuntimeException badFormat(String Fmt)
    {
        return system.sneakyThrow(new EConvertError("Format '" + Fmt + "' invalid or incompatible with argument"));
    }

    private static int intArg(Object[] args, int index, String Fmt)
    {
        if (index >= args.length)
            throw badFormat(Fmt);
        return (int) integral(args[index], Fmt);
    }

    private static long integral(Object arg, String Fmt)
    {
        if (arg instanceof Long || arg instanceof Integer || arg instanceof Short || arg instanceof Byte)
            return ((Number) arg).longValue();
        if (arg instanceof BigInteger)
            return ((BigInteger) arg).longValue();
        if (arg instanceof Character)
            return (Character) arg;
        throw badFormat(Fmt);
    }

    // ---- OIDs

    /** The dotted form of an OID's DER content bytes, e.g. "1.2.840.113549"; empty gives "". */
    public static String oidToStr(byte[] OID)
    {
        int len = OID == null ? 0 : OID.length;
        StringBuilder sb = new StringBuilder();
        BigInteger value = BigInteger.ZERO;
        boolean first = true;
        for (int i = 0; i < len; i++)
        {
            value = value.shiftLeft(7).or(BigInteger.valueOf(OID[i] & 0x7F));
            if ((OID[i] & 0x80) != 0 && i < len - 1)
                continue;
            if (first)
            {
                int top = value.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : value.intValue() / 40;
                sb.append(top).append('.').append(value.subtract(BigInteger.valueOf(40L * top)));
                first = false;
            }
            else
                sb.append('.').append(value);
            value = BigInteger.ZERO;
        }
        return sb.toString();
    }

    /**
     * The DER content bytes of a dotted OID; an empty string gives an empty array. Anything that is
     * not an OID (fewer than two arcs, a first arc above 2, a second arc of 40 or more under 0 and
     * 1, or other chars) raises EConvertError.
     */
    public static byte[] strToOID(String Str)
    {
        if (Str == null || Str.length() == 0)
            return new byte[0];
        String[] parts = Str.split("\\.", -1);
        if (parts.length < 2)
            throw badOID(Str);
        BigInteger[] arcs = new BigInteger[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            if (parts[i].length() == 0)
                throw badOID(Str);
            for (int k = 0; k < parts[i].length(); k++)
                if (parts[i].charAt(k) < '0' || parts[i].charAt(k) > '9')
                    throw badOID(Str);
            arcs[i] = new BigInteger(parts[i]);
        }
        if (arcs[0].compareTo(BigInteger.valueOf(2)) > 0
            || (arcs[0].compareTo(BigInteger.valueOf(2)) < 0 && arcs[1].compareTo(BigInteger.valueOf(40)) >= 0))
            throw badOID(Str);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        writeArc(out, arcs[0].multiply(BigInteger.valueOf(40)).add(arcs[1]));
        for (int i = 2; i < arcs.length; i++)
            writeArc(out, arcs[i]);
        return out.toByteArray();
    }

    private static void writeArc(java.io.ByteArrayOutputStream out, BigInteger arc)
    {
        int groups = Math.max(1, (arc.bitLength() + 6) / 7);
        for (int g = groups - 1; g >= 0; g--)
        {
            int b = arc.shiftRight(7 * g).intValue() & 0x7F;
            out.write(g > 0 ? b | 0x80 : b);
        }
    }

    private static RuntimeException badOID(String Str)
    {
        return system.sneakyThrow(new EConvertError("'" + Str + "' is not a valid OID"));
    }

    // ---- URLs and dates

    /**
     * Splits URL, "protocol://user:password@host:port/path?parameters#anchor", into its parts;
     * absent ones are empty and an absent port is 0. Without a protocol, text before the first
     * '/' is the host, unless SingleNameIsPage is set and there is no '/' at all, when the whole
     * text is the path.
     */
    public static void parseURL(String URL, boolean SingleNameIsPage, String[] Protocol, String[] Username,
        String[] Password, String[] Host, short[] Port, String[] Path, String[] Anchor, String[] Parameters)
    {
        String s = URL == null ? "" : URL;
        Protocol[0] = "";
        Username[0] = "";
        Password[0] = "";
        Host[0] = "";
        Port[0] = 0;
        Path[0] = "";
        Anchor[0] = "";
        Parameters[0] = "";
        int p = s.indexOf("://");
        if (p >= 0 && s.substring(0, p).indexOf('/') < 0 && s.substring(0, p).indexOf('?') < 0
            && s.substring(0, p).indexOf('#') < 0)
        {
            Protocol[0] = s.substring(0, p);
            s = s.substring(p + 3);
        }
        p = s.indexOf('#');
        if (p >= 0)
        {
            Anchor[0] = s.substring(p + 1);
            s = s.substring(0, p);
        }
        p = s.indexOf('?');
        if (p >= 0)
        {
            Parameters[0] = s.substring(p + 1);
            s = s.substring(0, p);
        }
        String authority;
        p = s.indexOf('/');
        if (p >= 0)
        {
            authority = s.substring(0, p);
            Path[0] = s.substring(p);
        }
        else if (Protocol[0].length() == 0 && SingleNameIsPage)
        {
            authority = "";
            Path[0] = s;
        }
        else
            authority = s;
        p = authority.lastIndexOf('@');
        if (p >= 0)
        {
            String user = authority.substring(0, p);
            authority = authority.substring(p + 1);
            int c = user.indexOf(':');
            if (c >= 0)
            {
                Username[0] = user.substring(0, c);
                Password[0] = user.substring(c + 1);
            }
            else
                Username[0] = user;
        }
        String port = "";
        if (authority.startsWith("["))
        {
            int e = authority.indexOf(']');
            if (e < 0)
                Host[0] = authority.substring(1);
            else
            {
                Host[0] = authority.substring(1, e);
                if (authority.startsWith(":", e + 1))
                    port = authority.substring(e + 2);
            }
        }
        else
        {
            int c = authority.lastIndexOf(':');
            if (c >= 0)
            {
                Host[0] = authority.substring(0, c);
                port = authority.substring(c + 1);
            }
            else
                Host[0] = authority;
        }
        int portValue = strToIntDef(port, 0);
        if (portValue > 0 && portValue <= 0xFFFF && port.indexOf('$') < 0)
            Port[0] = (short) portValue;
    }

    /** The calendar fields of a date in the default time zone, as Date's own getters give them. */
    public static void decodeDateTime(Date DateTime, short[] Year, short[] Month, short[] Day, short[] Hour,
        short[] Minute, short[] Second, short[] MilliSecond)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(DateTime == null ? new Date(0) : DateTime);
        Year[0] = (short) c.get(Calendar.YEAR);
        Month[0] = (short) (c.get(Calendar.MONTH) + 1);
        Day[0] = (short) c.get(Calendar.DAY_OF_MONTH);
        Hour[0] = (short) c.get(Calendar.HOUR_OF_DAY);
        Minute[0] = (short) c.get(Calendar.MINUTE);
        Second[0] = (short) c.get(Calendar.SECOND);
        MilliSecond[0] = (short) c.get(Calendar.MILLISECOND);
    }
}
