/*
 * Builds the client side of a DIGEST-MD5 exchange: the reply is a comma-separated `name="value"`
 * string, answering a server challenge of the same shape in either the HTTP or the SASL layout.
 * `parseParamsLine` splits the challenge into name/value records. `getParamsPos` finds a record by
 * name, ignoring case. `processChallenge` uses both to assemble the reply and compute the
 * `response` hash. The user name, password and URI are kept through the inherited
 * `getValue`/`setValue` keys, and the HTTP flag, request method and custom verb are plain fields;
 * all of these are read when a challenge arrives, so they must be set before `processChallenge`.
 * The reply, the nonces and the nonce count are held in fields, and a cached reply is returned
 * unchanged on every later call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Client mechanism whose state moves from "more data needed" to "complete" once `processChallenge`
 * has produced a reply.
 */
public class TElSASLDigestMD5Client extends TElSASLClient
{
    /**
     * Counts the replies `processChallenge` has built; `getComplete` needs it to be at least 1.
     */
    int FStep = 0;

    /**
     * Stays true until a reply is built, and together with `FStep` decides `getComplete`.
     */
    boolean FMore = true;

    /**
     * Request method selector; 0 makes the HTTP A2 string use `FCRequest`, any other value n uses
     * `HTTPCommandStrings[n-1]`, so the default 1 picks the first entry.
     */
    int FReqMethod = 1;

    /**
     * Server nonce seen by the last successful reply, compared with the next one to decide whether
     * a fresh client nonce is needed.
     */
    String FSNonce = "";

    /**
     * Client nonce sent as `cnonce` and mixed into the session key and the response hash.
     */
    String FCNonce = "";

    /**
     * Nonce count sent as `nc`; reset to 1 for a new server nonce and incremented when the same
     * nonce is seen again.
     */
    int FCNonceCount = 0;

    /**
     * Custom request verb, used in the HTTP A2 string only when the request method is 0.
     */
    String FCRequest = "";

    /**
     * Bytes of the last reply; while it holds at least one byte, `processChallenge` returns a copy
     * of it instead of reading the challenge.
     */
    byte[] FCached = SBUtils.emptyArray();

    /**
     * When true, the reply uses the HTTP layout (`uri=`, quoted response, echoed `algorithm`);
     * when false, it uses the SASL layout (`digest-uri=`, unquoted response, `AUTHENTICATE:` A2).
     */
    boolean FHTTPAuth = true;

    /**
     * Returns a new list with one `ParamRecord` per comma-separated `name=value` piece. Pieces the
     * splitter rejects are skipped, and a value with surrounding double quotes is stored without
     * them.
     */
    final ArrayList parseParamsLine(String Params)
    {
        String CurPar = "";
        String P = "";
        String V = "";
        ArrayList result = null;
        TElStringTokenizer Tokenizer = null;
        ParamRecord Param = null;
        Tokenizer = null;
        ArrayList Res = null;
        Res = new ArrayList();
        Tokenizer = new TElStringTokenizer();
        try
        {
            // Empty tokens are dropped, so input such as `a=1,,b=2` yields two pieces, not three.
            // A comma inside a quoted value still splits it, because the delimiter is a bare
            // comma.
            Tokenizer.setReturnEmptyTokens(false);
            Tokenizer.setDelimiters(",");
            Tokenizer.setSourceString(Params);
            // Loops until `getNext` reports no further token. Each token comes back through a
            // one-element array that acts as an out parameter.
            while (true)
            {
                String[] aTemp1 = new String[1];
                system.fpc_initialize_array_unicodestring(aTemp1, 0);
                String[] aTemp2 = aTemp1;
                aTemp2[0] = CurPar;
                boolean aTemp3 = Tokenizer.getNext(aTemp2);
                CurPar = aTemp2[0];
                if (!aTemp3)
                    break;
                String[] aTemp4 = new String[1];
                system.fpc_initialize_array_unicodestring(aTemp4, 0);
                String[] aTemp5 = aTemp4;
                String[] aTemp6 = new String[1];
                system.fpc_initialize_array_unicodestring(aTemp6, 0);
                String[] aTemp7 = aTemp6;
                // `stringSplitPV` fills the name and the value through the two out arrays and
                // returns false for a piece it cannot split, which is then ignored.
                if (SBStrUtils.stringSplitPV(CurPar, aTemp5, aTemp7))
                {
                    P = aTemp5[0];
                    V = aTemp7[0];
                    Param = new ParamRecord();
                    Param.Name = SBStrUtils.stringTrim(P);
                    Param.Value = SBStrUtils.stringTrim(V);
                    // Quotes are stripped only when the value has at least 3 characters, so a
                    // value of just two quote marks is kept as is.
                    if ((Param.Value == null ? 0 : Param.Value.length()) >= 3)
                    {
                        if ((Param.Value.charAt((0)) == '\"') && (Param.Value.charAt(((Param.Value == null ? 0 : Param.Value.length()))
                            - 1) == '\"'))
                        {
                            // The start 2 and length len-2 drop the first and last character;
                            // `"abc"` (5 characters with quotes) becomes `abc` (3 characters).
                            Param.Value = 
                                SBStrUtils.stringSubstring(Param.Value, 2, (Param.Value == null ? 0 : Param.Value.length()) - 2);
                        }
                    }

                    Res.add_2(Param);
                }

            }

        }
        finally
        {
            // The tokenizer is freed in `finally`, so it is released even if parsing throws; the
            // result list belongs to the caller.
            Object aTemp8[] = new Object[1];
            aTemp8[0] = Tokenizer;
            SBUtils.freeAndNil(aTemp8);
            Tokenizer = (TElStringTokenizer) aTemp8[0];
        }

        result = Res;
        return result;
    }

    /**
     * Linear search for the first record whose name equals `ParamName`, ignoring case. Returns its
     * index, or -1 when there is none. The list is passed inside a one-element array, and the
     * array itself is not changed here.
     */
    final int getParamsPos(String ParamName, ArrayList[] Params)
    {
        int result = 0;
        int i = 0;
        // The empty loop body does all the work in the condition: it stops at the first matching
        // name or when `i` reaches the list count.
        for (i = 0; 
        	(Params[0].getCount() > i) && (system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(((ParamRecord) 
			Params[0].getItem(i)).Name), SBStrUtils.lowerCase(ParamName)) != 0); 
			i++)
        	;
        // Running off the end means no match, reported as -1, which every caller checks before
        // using `getItem`.
        if (Params[0].getCount() == i)
            i = -1;
        result = i;
        return result;
    }

    /**
     * Reads the password under the key `"Password"`; it becomes the last part of the
     * `user:realm:password` hash input.
     */
    public final String getPassword()
    {
        String result = "";
        result = getValue("Password");
        return result;
    }

    /**
     * Reads the user name under the key `"UserName"`; it is used both in the `username` field and
     * in the first hash.
     */
    public final String getUserName()
    {
        String result = "";
        result = getValue("UserName");
        return result;
    }

    /**
     * The URI is stored under the key `"URI"` and reaches the reply through `getRequestURI`.
     */
    final String getURI()
    {
        String result = "";
        result = getValue("URI");
        return result;
    }

    public final void setPassword(String AValue)
    {
        setValue("Password", AValue);
    }

    public final void setUserName(String AValue)
    {
        setValue("UserName", AValue);
    }

    final void setURI(String AValue)
    {
        setValue("URI", AValue);
    }

    /**
     * Reports completion only after a successful `processChallenge`. Before any reply, or while
     * the last challenge lacked a realm or nonce, `FStep` is 0 and `FMore` is true, so the result
     * is false.
     */
    public boolean getComplete()
    {
        boolean result = false;
        TElSASLDigestMD5Client $self = this;
        if (($self.FStep < 1) || $self.FMore)
            result = false;
        else
            result = true;
        return result;
    }

    /**
     * Fixed mechanism name, independent of the HTTP/SASL layout flag.
     */
    public String getMechanismName()
    {
        String result = "";
        result = "DIGEST-MD5";
        return result;
    }

    public TElSASLDigestMD5Client()
    {
    }

    /**
     * Passes each cached string and the cached reply through the release helpers, writing the
     * returned reference back into the field, then runs the inherited teardown last.
     */
    public void Destroy() /* virtual */
    {
        String aTemp1[] = new String[1];
        system.fpc_initialize_array_unicodestring(aTemp1, 0);
        String aTemp2[] = aTemp1;
        aTemp2[0] = FSNonce;
        SBUtils.releaseString(aTemp2);
        FSNonce = aTemp2[0];
        String aTemp3[] = new String[1];
        system.fpc_initialize_array_unicodestring(aTemp3, 0);
        String aTemp4[] = aTemp3;
        aTemp4[0] = FCNonce;
        SBUtils.releaseString(aTemp4);
        FCNonce = aTemp4[0];
        String aTemp5[] = new String[1];
        system.fpc_initialize_array_unicodestring(aTemp5, 0);
        String aTemp6[] = aTemp5;
        aTemp6[0] = FCRequest;
        SBUtils.releaseString(aTemp6);
        FCRequest = aTemp6[0];
        byte aTemp7[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(aTemp7, 0);
        byte aTemp8[][] = aTemp7;
        aTemp8[0] = FCached;
        SBUtils.releaseArray(aTemp8);
        FCached = aTemp8[0];
        super.Destroy();
    }

    /**
     * Builds the reply in `Response[0]`. If `realm` or `nonce` is missing from the challenge, the
     * result stays null and no state changes. On success the reply is cached and returned, the
     * exchange is marked complete, and later calls return a copy of the cache, whatever challenge
     * they receive.
     */
    public void processChallenge(byte[] Challenge, byte[][] Response) /* virtual */
    {
        // Starts from null so that every early exit below (missing realm or nonce) reports no
        // reply.
        Response[0] = null;
        byte[] token = new byte[0];
        byte[] TmpBytes = new byte[0];
        byte[] TmpStrBytes = new byte[0];
        String SChallenge = "";
        String TmpBuff = "";
        String TmpStr = "";
        String TmpStr1 = "";
        String HasQOP = "";
        String A1 = "";
        String A2 = "";
        String Resp = "";
        byte[] H1 = new byte[0];
        TElHashFunction HashFunc = null;
        int i = 0;
        ArrayList ServerData = null;
        // An empty or null cache means no reply has been built yet, so the challenge must be
        // parsed.
        if ((FCached == null ? 0 : FCached.length) <= 0)
        {
            // The challenge bytes are turned into a string and parsed into records, e.g.
            // `realm="r",nonce="n",qop="auth"` gives three records with the quotes stripped.
            SChallenge = SBUtils.stringOfBytes(Challenge);
            ServerData = parseParamsLine(SChallenge);
            String aTemp1[] = new String[1];
            system.fpc_initialize_array_unicodestring(aTemp1, 0);
            String aTemp2[] = aTemp1;
            aTemp2[0] = TmpBuff;
            String aTemp3[] = new String[3];
            system.fpc_initialize_array_unicodestring(aTemp3, 0);
            String aTemp4[] = aTemp3;
            aTemp4[0] = "username=\"";
            aTemp4[1] = getUserName();
            aTemp4[2] = "\", ";
            // The concatenation helpers replace their destination, which is why later appends put
            // `TmpBuff` itself first in the parts array.
            system.fpc_unicodestr_concat_multi(aTemp2, aTemp3);
            TmpBuff = aTemp2[0];
            ArrayList aTemp5[] = new ArrayList[1];
            aTemp5[0] = ServerData;
            // A realm is required: without it nothing more is appended and `Response[0]` stays
            // null.
            i = getParamsPos("realm", aTemp5);
            ServerData = aTemp5[0];
            if (i != -1)
            {
                String aTemp6[] = new String[1];
                system.fpc_initialize_array_unicodestring(aTemp6, 0);
                String aTemp7[] = aTemp6;
                aTemp7[0] = TmpBuff;
                String aTemp8[] = new String[4];
                system.fpc_initialize_array_unicodestring(aTemp8, 0);
                String aTemp9[] = aTemp8;
                aTemp9[0] = TmpBuff;
                aTemp9[1] = "realm=\"";
                aTemp9[2] = ((ParamRecord) ServerData.getItem(i)).Value;
                aTemp9[3] = "\", ";
                system.fpc_unicodestr_concat_multi(aTemp7, aTemp8);
                TmpBuff = aTemp7[0];
                ArrayList aTemp10[] = new ArrayList[1];
                aTemp10[0] = ServerData;
                // A nonce is required as well; every field after the realm, and all hashing,
                // happens only inside this branch.
                i = getParamsPos("nonce", aTemp10);
                ServerData = aTemp10[0];
                if (i != -1)
                {
                    String aTemp11[] = new String[1];
                    system.fpc_initialize_array_unicodestring(aTemp11, 0);
                    String aTemp12[] = aTemp11;
                    aTemp12[0] = TmpBuff;
                    String aTemp13[] = new String[4];
                    system.fpc_initialize_array_unicodestring(aTemp13, 0);
                    String aTemp14[] = aTemp13;
                    aTemp14[0] = TmpBuff;
                    aTemp14[1] = "nonce=\"";
                    aTemp14[2] = ((ParamRecord) ServerData.getItem(i)).Value;
                    aTemp14[3] = "\", ";
                    system.fpc_unicodestr_concat_multi(aTemp12, aTemp13);
                    TmpBuff = aTemp12[0];
                    // A server nonce that differs from the last one starts a new nonce sequence:
                    // count back to 1 and a new client nonce. The same nonce again keeps the
                    // client nonce and advances the count.
                    if (system.fpc_unicodestr_compare_equal(FSNonce, ((ParamRecord) ServerData.getItem(i)).Value) != 0)
                    {
                        FSNonce = ((ParamRecord) ServerData.getItem(i)).Value;
                        FCNonceCount = 1;
                        // The client nonce is drawn from 4 random bytes.
                        token = (byte[]) system.fpc_setlength_dynarr_generic(token, new byte[4], false, true);
                        SBRandom.sbRndGenerate(token, 0, (token == null ? 0 : token.length));
                        // The string form of the random bytes is lower-cased, then left-padded
                        // with '0' below until it is at least 8 characters long.
                        FCNonce = SBStrUtils.lowerCase(SBUtils.binaryToString(token));
                        do
                        {
                            if ((FCNonce == null ? 0 : FCNonce.length()) >= 8)
                                break;
                            String aTemp15[] = new String[1];
                            system.fpc_initialize_array_unicodestring(aTemp15, 0);
                            String aTemp16[] = aTemp15;
                            aTemp16[0] = FCNonce;
                            system.fpc_unicodestr_concat(aTemp16, "0", FCNonce);
                            FCNonce = aTemp16[0];
                        } while (true);
                    }
                    else
                    {
                        // Reusing the server nonce raises `nc`, so the same nonce never produces
                        // the same `nc` twice.
                        FCNonceCount++;
                    }
                    // The URI field name depends on the layout: `digest-uri` for SASL, `uri` for
                    // HTTP. In both cases its value is `getRequestURI`.
                    if (!getHTTPAuth())
                    {
                        String aTemp17[] = new String[1];
                        system.fpc_initialize_array_unicodestring(aTemp17, 0);
                        String aTemp18[] = aTemp17;
                        aTemp18[0] = TmpBuff;
                        String aTemp19[] = new String[4];
                        system.fpc_initialize_array_unicodestring(aTemp19, 0);
                        String aTemp20[] = aTemp19;
                        aTemp20[0] = TmpBuff;
                        aTemp20[1] = "digest-uri=\"";
                        aTemp20[2] = getRequestURI();
                        aTemp20[3] = "\", ";
                        system.fpc_unicodestr_concat_multi(aTemp18, aTemp19);
                        TmpBuff = aTemp18[0];
                    }
                    else
                    {
                        String aTemp21[] = new String[1];
                        system.fpc_initialize_array_unicodestring(aTemp21, 0);
                        String aTemp22[] = aTemp21;
                        aTemp22[0] = TmpBuff;
                        String aTemp23[] = new String[4];
                        system.fpc_initialize_array_unicodestring(aTemp23, 0);
                        String aTemp24[] = aTemp23;
                        aTemp24[0] = TmpBuff;
                        aTemp24[1] = "uri=\"";
                        aTemp24[2] = getRequestURI();
                        aTemp24[3] = "\", ";
                        system.fpc_unicodestr_concat_multi(aTemp22, aTemp23);
                        TmpBuff = aTemp22[0];
                    }
                    ArrayList aTemp25[] = new ArrayList[1];
                    aTemp25[0] = ServerData;
                    // An `opaque` value from the server is echoed back unchanged when it is
                    // present; it plays no part in the hashes.
                    i = getParamsPos("opaque", aTemp25);
                    ServerData = aTemp25[0];
                    if (i >= 0)
                    {
                        String aTemp26[] = new String[1];
                        system.fpc_initialize_array_unicodestring(aTemp26, 0);
                        String aTemp27[] = aTemp26;
                        aTemp27[0] = TmpBuff;
                        String aTemp28[] = new String[4];
                        system.fpc_initialize_array_unicodestring(aTemp28, 0);
                        String aTemp29[] = aTemp28;
                        aTemp29[0] = TmpBuff;
                        aTemp29[1] = "opaque=\"";
                        aTemp29[2] = ((ParamRecord) ServerData.getItem(i)).Value;
                        aTemp29[3] = "\", ";
                        system.fpc_unicodestr_concat_multi(aTemp27, aTemp28);
                        TmpBuff = aTemp27[0];
                    }
                    ArrayList aTemp30[] = new ArrayList[1];
                    aTemp30[0] = ServerData;
                    // `HasQOP` stays empty when the server offers no `qop`, which later drops
                    // `nc`, `cnonce` and `qop` from both the hash and the reply.
                    i = getParamsPos("qop", aTemp30);
                    ServerData = aTemp30[0];
                    HasQOP = "";
                    if (i != -1)
                    {
                        String S;
                        S = "";
                        String aTemp31[] = new String[1];
                        system.fpc_initialize_array_unicodestring(aTemp31, 0);
                        String aTemp32[] = aTemp31;
                        aTemp32[0] = S;
                        // A comma is appended so that `auth` as the last list entry also matches
                        // `auth,`. For `auth-int,auth` the string is `auth-int,auth,`, which
                        // contains `auth,`, so `auth` is chosen.
                        system.fpc_unicodestr_concat(aTemp32, ((ParamRecord) ServerData.getItem(i)).Value, ",");
                        S = aTemp32[0];
                        // Without a plain `auth` entry, a single value is used whole, and a list
                        // gives its first entry; for example, `auth-conf,auth-int` selects
                        // `auth-conf`.
                        if (SBStrUtils.stringIndexOf(S, "auth,") >= 1)
                            HasQOP = "auth";
                        else
                        if (SBStrUtils.stringIndexOf(((ParamRecord) ServerData.getItem(i)).Value, '\u002C') < 1)
                            HasQOP = ((ParamRecord) ServerData.getItem(i)).Value;
                        else
                            HasQOP = SBStrUtils.stringSubstring(((ParamRecord) ServerData.getItem(i)).Value, 1, SBStrUtils.stringIndexOf(((ParamRecord) ServerData.getItem(i)).Value, '\u002C') - 1);
                    }
                    // One hash object is reused for every digest below, with `reset` between them,
                    // and is freed after the final response hash.
                    HashFunc = new TElHashFunction(28930, (TElCustomCryptoProvider) null);
                    ArrayList aTemp33[] = new ArrayList[1];
                    aTemp33[0] = ServerData;
                    // The realm lookup is repeated here; it cannot fail, because this code runs
                    // only inside the realm-present branch.
                    i = getParamsPos("realm", aTemp33);
                    ServerData = aTemp33[0];
                    String aTemp34[] = new String[1];
                    system.fpc_initialize_array_unicodestring(aTemp34, 0);
                    String aTemp35[] = aTemp34;
                    aTemp35[0] = TmpStr;
                    String aTemp36[] = new String[5];
                    system.fpc_initialize_array_unicodestring(aTemp36, 0);
                    String aTemp37[] = aTemp36;
                    aTemp37[0] = getUserName();
                    aTemp37[1] = ":";
                    aTemp37[2] = ((ParamRecord) ServerData.getItem(i)).Value;
                    aTemp37[3] = ":";
                    aTemp37[4] = getPassword();
                    system.fpc_unicodestr_concat_multi(aTemp35, aTemp36);
                    TmpStr = aTemp35[0];
                    // H1 is the raw hash of `user:realm:password`, e.g. of `u:r:p`; A1 starts as
                    // its lower-cased string form.
                    HashFunc.update(SBUtils.bytesOfString(TmpStr), 0, TmpStr == null ? 0 : TmpStr.length());
                    H1 = HashFunc.finish();
                    A1 = SBStrUtils.lowerCase(SBUtils.binaryToString(H1));
                    ArrayList aTemp38[] = new ArrayList[1];
                    aTemp38[0] = ServerData;
                    i = getParamsPos("algorithm", aTemp38);
                    ServerData = aTemp38[0];
                    // With `algorithm=md5-sess` (compared in lower case), A1 becomes a session key
                    // derived from H1. Any other or missing algorithm leaves A1 as the string form
                    // of H1.
                    if ((i != -1) && (system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(((ParamRecord) ServerData.getItem(i)).Value), "md5-sess") == 0))
                    {
                        // Only the HTTP layout echoes the algorithm field back.
                        if (FHTTPAuth)
                        {
                            String aTemp39[] = new String[1];
                            system.fpc_initialize_array_unicodestring(aTemp39, 0);
                            String aTemp40[] = aTemp39;
                            aTemp40[0] = TmpBuff;
                            String aTemp41[] = new String[4];
                            system.fpc_initialize_array_unicodestring(aTemp41, 0);
                            String aTemp42[] = aTemp41;
                            aTemp42[0] = TmpBuff;
                            aTemp42[1] = "algorithm=\"";
                            aTemp42[2] = ((ParamRecord) ServerData.getItem(i)).Value;
                            aTemp42[3] = "\", ";
                            system.fpc_unicodestr_concat_multi(aTemp40, aTemp41);
                            TmpBuff = aTemp40[0];
                        }
                        ArrayList aTemp43[] = new ArrayList[1];
                        aTemp43[0] = ServerData;
                        // The nonce index is looked up again, because `i` currently points at the
                        // algorithm record.
                        i = getParamsPos("nonce", aTemp43);
                        ServerData = aTemp43[0];
                        int j;
                        j = i;
                        String aTemp44[] = new String[1];
                        system.fpc_initialize_array_unicodestring(aTemp44, 0);
                        String aTemp45[] = aTemp44;
                        aTemp45[0] = A1;
                        String aTemp46[] = new String[4];
                        system.fpc_initialize_array_unicodestring(aTemp46, 0);
                        String aTemp47[] = aTemp46;
                        aTemp47[0] = ":";
                        aTemp47[1] = ((ParamRecord) ServerData.getItem(j)).Value;
                        aTemp47[2] = ":";
                        aTemp47[3] = FCNonce;
                        system.fpc_unicodestr_concat_multi(aTemp45, aTemp46);
                        // Because the concatenation replaces A1, it now holds only
                        // `:nonce:cnonce`, not the earlier hash string.
                        A1 = aTemp45[0];
                        HashFunc.reset();
                        // The session key hashes the raw H1 bytes followed by `:nonce:cnonce`, and
                        // its lower-cased string form becomes the new A1.
                        HashFunc.update(H1);
                        HashFunc.update(SBUtils.bytesOfString(A1), 0, A1 == null ? 0 : A1.length());
                        A1 = SBStrUtils.lowerCase(SBUtils.binaryToString(HashFunc.finish()));
                    }
                    // The hash is reset before A2 so that nothing left from A1 is mixed in.
                    HashFunc.reset();
                    // In the SASL layout, A2 depends on the chosen qop; in the HTTP layout, it
                    // depends on the request method.
                    if (!FHTTPAuth)
                    {
                        // The qop comparison ignores case, so `AUTH` selects the same A2 as
                        // `auth`.
                        if (system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(HasQOP), "auth") == 0)
                        {
                            String aTemp92[] = new String[1];
                            system.fpc_initialize_array_unicodestring(aTemp92, 0);
                            String aTemp93[] = aTemp92;
                            aTemp93[0] = TmpStr;
                            system.fpc_unicodestr_concat(aTemp93, "AUTHENTICATE:", getRequestURI());
                            TmpStr = aTemp93[0];
                        } else
                        if ((system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(HasQOP), "auth-int") == 0) || (system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(HasQOP), "auth-conf") == 0))
                        {
                            // For `auth-int` and `auth-conf`, A2 adds a colon and 32 '0'
                            // characters after the URI.
                            String aTemp48[] = new String[1];
                            system.fpc_initialize_array_unicodestring(aTemp48, 0);
                            String aTemp49[] = aTemp48;
                            aTemp49[0] = TmpStr;
                            String aTemp50[] = new String[3];
                            system.fpc_initialize_array_unicodestring(aTemp50, 0);
                            String aTemp51[] = aTemp50;
                            aTemp51[0] = "AUTHENTICATE:";
                            aTemp51[1] = getRequestURI();
                            aTemp51[2] = ":00000000000000000000000000000000";
                            system.fpc_unicodestr_concat_multi(aTemp49, aTemp50);
                            TmpStr = aTemp49[0];
                        } else
                        {
                            // Any other qop value, including none, hashes an empty A2 input.
                            TmpStr = SBStrUtils.EmptyString;
                        }
                    } else
                    if (getRequestMethod() == 0)
                    {
                        // Request method 0 uses the custom verb, giving for example
                        // `PROPFIND:/path`.
                        String aTemp52[] = new String[1];
                        system.fpc_initialize_array_unicodestring(aTemp52, 0);
                        String aTemp53[] = aTemp52;
                        aTemp53[0] = TmpStr;
                        String aTemp54[] = new String[3];
                        system.fpc_initialize_array_unicodestring(aTemp54, 0);
                        String aTemp55[] = aTemp54;
                        aTemp55[0] = FCRequest;
                        aTemp55[1] = ":";
                        aTemp55[2] = getRequestURI();
                        system.fpc_unicodestr_concat_multi(aTemp53, aTemp54);
                        TmpStr = aTemp53[0];
                    } else
                    {
                        String aTemp56[] = new String[1];
                        system.fpc_initialize_array_unicodestring(aTemp56, 0);
                        String aTemp57[] = aTemp56;
                        aTemp57[0] = TmpStr;
                        String aTemp58[] = new String[3];
                        system.fpc_initialize_array_unicodestring(aTemp58, 0);
                        String aTemp59[] = aTemp58;
                        // A nonzero method n is taken from the command table at index n-1; a
                        // method outside the table's range would throw here.
                        aTemp59[0] = SBHTTPSConstants.HTTPCommandStrings[getRequestMethod() - 1];
                        aTemp59[1] = ":";
                        aTemp59[2] = getRequestURI();
                        system.fpc_unicodestr_concat_multi(aTemp57, aTemp58);
                        TmpStr = aTemp57[0];
                    }
                    TmpBytes = SBUtils.bytesOfString(TmpStr);
                    HashFunc.update(TmpBytes);
                    byte aTemp60[][] = new byte[1][];
                    system.fpc_initialize_array_dynarr(aTemp60, 0);
                    byte aTemp61[][] = aTemp60;
                    aTemp61[0] = TmpBytes;
                    SBUtils.releaseArray(aTemp61);
                    TmpBytes = aTemp61[0];
                    // A2 is kept as the lower-cased string form of its hash, since it enters the
                    // final response hash as text.
                    A2 = SBStrUtils.lowerCase(SBUtils.binaryToString(HashFunc.finish()));
                    HashFunc.reset();
                    // `TmpStr` is reused as the ":" separator, whose bytes (`TmpStrBytes`) are fed
                    // between each part of the response hash.
                    TmpStr = ":";
                    TmpBytes = SBUtils.bytesOfString(A1);
                    HashFunc.update(TmpBytes, 0, TmpBytes == null ? 0 : TmpBytes.length);
                    byte aTemp62[][] = new byte[1][];
                    system.fpc_initialize_array_dynarr(aTemp62, 0);
                    byte aTemp63[][] = aTemp62;
                    aTemp63[0] = TmpBytes;
                    SBUtils.releaseArray(aTemp63);
                    TmpBytes = aTemp63[0];
                    TmpStrBytes = SBUtils.bytesOfString(TmpStr);
                    // The response hash input so far is `A1:`, and the server nonce and another
                    // colon follow next.
                    HashFunc.update(TmpStrBytes, 0, TmpStrBytes == null ? 0 : TmpStrBytes.length);
                    ArrayList aTemp64[] = new ArrayList[1];
                    aTemp64[0] = ServerData;
                    i = getParamsPos("nonce", aTemp64);
                    ServerData = aTemp64[0];
                    // The nonce index is looked up again because `i` was last pointing at the
                    // algorithm or realm record.
                    TmpBytes = SBUtils.bytesOfString(((ParamRecord) ServerData.getItem(i)).Value);
                    HashFunc.update(TmpBytes, 0, TmpBytes == null ? 0 : TmpBytes.length);
                    byte aTemp65[][] = new byte[1][];
                    system.fpc_initialize_array_dynarr(aTemp65, 0);
                    byte aTemp66[][] = aTemp65;
                    aTemp66[0] = TmpBytes;
                    SBUtils.releaseArray(aTemp66);
                    TmpBytes = aTemp66[0];
                    HashFunc.update(TmpStrBytes, 0, TmpStrBytes == null ? 0 : TmpStrBytes.length);
                    // With a qop chosen, `nc:cnonce:qop:` is inserted before A2; without one, the
                    // input is just `A1:nonce:A2`.
                    if ((HasQOP == null ? 0 : HasQOP.length()) != 0)
                    {
                        // `nc` is the decimal count left-padded with '0' to 8 characters; a count
                        // of 1 gives `00000001` and 12 gives `00000012`.
                        TmpStr1 = SBStrUtils.intToStr(FCNonceCount);
                        do
                        {
                            if ((TmpStr1 == null ? 0 : TmpStr1.length()) >= 8)
                                break;
                            String aTemp67[] = new String[1];
                            system.fpc_initialize_array_unicodestring(aTemp67, 0);
                            String aTemp68[] = aTemp67;
                            aTemp68[0] = TmpStr1;
                            system.fpc_unicodestr_concat(aTemp68, "0", TmpStr1);
                            TmpStr1 = aTemp68[0];
                        } while (true);
                        TmpBytes = SBUtils.bytesOfString(TmpStr1);
                        HashFunc.update(TmpBytes, 0, TmpBytes == null ? 0 : TmpBytes.length);
                        byte aTemp69[][] = new byte[1][];
                        system.fpc_initialize_array_dynarr(aTemp69, 0);
                        byte aTemp70[][] = aTemp69;
                        aTemp70[0] = TmpBytes;
                        SBUtils.releaseArray(aTemp70);
                        TmpBytes = aTemp70[0];
                        HashFunc.update(TmpStrBytes, 0, TmpStrBytes == null ? 0 : TmpStrBytes.length);
                        TmpBytes = SBUtils.bytesOfString(FCNonce);
                        HashFunc.update(TmpBytes, 0, TmpBytes == null ? 0 : TmpBytes.length);
                        byte aTemp71[][] = new byte[1][];
                        system.fpc_initialize_array_dynarr(aTemp71, 0);
                        byte aTemp72[][] = aTemp71;
                        aTemp72[0] = TmpBytes;
                        SBUtils.releaseArray(aTemp72);
                        TmpBytes = aTemp72[0];
                        HashFunc.update(TmpStrBytes, 0, TmpStrBytes == null ? 0 : TmpStrBytes.length);
                        TmpBytes = SBUtils.bytesOfString(HasQOP);
                        HashFunc.update(TmpBytes, 0, TmpBytes == null ? 0 : TmpBytes.length);
                        byte aTemp73[][] = new byte[1][];
                        system.fpc_initialize_array_dynarr(aTemp73, 0);
                        byte aTemp74[][] = aTemp73;
                        aTemp74[0] = TmpBytes;
                        SBUtils.releaseArray(aTemp74);
                        TmpBytes = aTemp74[0];
                        HashFunc.update(TmpStrBytes, 0, TmpStrBytes == null ? 0 : TmpStrBytes.length);
                        // The same `nc`, `cnonce` and `qop` values that were hashed are written to
                        // the reply, with `qop` and `nc` unquoted.
                        String aTemp75[] = new String[1];
                        system.fpc_initialize_array_unicodestring(aTemp75, 0);
                        String aTemp76[] = aTemp75;
                        aTemp76[0] = TmpBuff;
                        String aTemp77[] = new String[8];
                        system.fpc_initialize_array_unicodestring(aTemp77, 0);
                        String aTemp78[] = aTemp77;
                        aTemp78[0] = TmpBuff;
                        aTemp78[1] = "qop=";
                        aTemp78[2] = HasQOP;
                        aTemp78[3] = ", cnonce=\"";
                        aTemp78[4] = FCNonce;
                        aTemp78[5] = "\", nc=";
                        aTemp78[6] = TmpStr1;
                        aTemp78[7] = ", ";
                        system.fpc_unicodestr_concat_multi(aTemp76, aTemp77);
                        TmpBuff = aTemp76[0];
                    }
                    byte aTemp79[][] = new byte[1][];
                    system.fpc_initialize_array_dynarr(aTemp79, 0);
                    byte aTemp80[][] = aTemp79;
                    aTemp80[0] = TmpStrBytes;
                    SBUtils.releaseArray(aTemp80);
                    TmpStrBytes = aTemp80[0];
                    // A2 is the final part of the response hash input.
                    TmpBytes = SBUtils.bytesOfString(A2);
                    HashFunc.update(TmpBytes, 0, TmpBytes == null ? 0 : TmpBytes.length);
                    byte aTemp81[][] = new byte[1][];
                    system.fpc_initialize_array_dynarr(aTemp81, 0);
                    byte aTemp82[][] = aTemp81;
                    aTemp82[0] = TmpBytes;
                    SBUtils.releaseArray(aTemp82);
                    TmpBytes = aTemp82[0];
                    // The response value is the lower-cased string form of the final hash.
                    Resp = SBStrUtils.lowerCase(SBUtils.binaryToString(HashFunc.finish()));
                    Object aTemp83[] = new Object[1];
                    aTemp83[0] = HashFunc;
                    // The hash object is freed here, so it is used by this single call only.
                    SBUtils.freeAndNil(aTemp83);
                    HashFunc = (TElHashFunction) aTemp83[0];
                    // The SASL layout writes the response unquoted and the HTTP layout quotes it;
                    // in both cases it is the last field, so it has no trailing comma.
                    if (!FHTTPAuth)
                    {
                        String aTemp84[] = new String[1];
                        system.fpc_initialize_array_unicodestring(aTemp84, 0);
                        String aTemp85[] = aTemp84;
                        aTemp85[0] = TmpBuff;
                        String aTemp86[] = new String[3];
                        system.fpc_initialize_array_unicodestring(aTemp86, 0);
                        String aTemp87[] = aTemp86;
                        aTemp87[0] = TmpBuff;
                        aTemp87[1] = "response=";
                        aTemp87[2] = Resp;
                        system.fpc_unicodestr_concat_multi(aTemp85, aTemp86);
                        TmpBuff = aTemp85[0];
                    } else
                    {
                        String aTemp88[] = new String[1];
                        system.fpc_initialize_array_unicodestring(aTemp88, 0);
                        String aTemp89[] = aTemp88;
                        aTemp89[0] = TmpBuff;
                        String aTemp90[] = new String[4];
                        system.fpc_initialize_array_unicodestring(aTemp90, 0);
                        String aTemp91[] = aTemp90;
                        aTemp91[0] = TmpBuff;
                        aTemp91[1] = "response=\"";
                        aTemp91[2] = Resp;
                        aTemp91[3] = "\"";
                        system.fpc_unicodestr_concat_multi(aTemp89, aTemp90);
                        TmpBuff = aTemp89[0];
                    }
                    // A complete HTTP reply reads like `username="u", realm="r", nonce="n",
                    // uri="/x", qop=auth, cnonce="c", nc=00000001, response="…"`.
                    Response[0] = SBUtils.bytesOfString(TmpBuff);
                    // A copy is cached, so the array the caller received can be changed without
                    // affecting later calls.
                    FCached = SBStrUtils.sbCopy(Response[0]);
                    // Clearing `FMore` and raising `FStep` makes `getComplete` return true from
                    // now on.
                    FMore = false;
                    FStep++;
                }
            }
        } else
        {
            // With a reply already cached, the new challenge is ignored and a fresh copy of the
            // cached bytes is returned.
            Response[0] = SBStrUtils.sbCopy(FCached);
        }
    }

    /**
     * Supplies the URI for both the URI field and the A2 string.
     */
    public final String getRequestURI()
    {
        String result = "";
        result = getURI();
        return result;
    }

    public final void setRequestURI(String AValue)
    {
        setURI(AValue);
    }

    /**
     * Selects which string begins the HTTP A2 value; see `FReqMethod` for the meaning of 0.
     */
    public int getRequestMethod()
    {
        int result = 0;
        result = FReqMethod;
        return result;
    }

    public void setRequestMethod(int __fpc_newval__)
    {
        FReqMethod = __fpc_newval__;
    }

    /**
     * Custom verb, used only when the request method is 0 and the HTTP layout is on.
     */
    public String getCustomRequestMethod()
    {
        String result = "";
        result = FCRequest;
        return result;
    }

    public void setCustomRequestMethod(String __fpc_newval__)
    {
        FCRequest = __fpc_newval__;
    }

    /**
     * Chooses between the HTTP and SASL reply layouts; it is read during `processChallenge`, so
     * changing it after a reply is cached has no effect on that reply.
     */
    public boolean getHTTPAuth()
    {
        boolean result = false;
        result = FHTTPAuth;
        return result;
    }

    public void setHTTPAuth(boolean __fpc_newval__)
    {
        FHTTPAuth = __fpc_newval__;
    }

    /*
     *  Initializing class fields...
     */
    static 
    {
        // Runs the typed-constant setup hook when the class loads; the hook's body is empty.
        fpc_init_typed_consts_helper();
    }

    /**
     * Ignores the class argument and always returns a new, default-configured client.
     */
    public static TElSASLDigestMD5Client create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> cls__) 
    {
        TElSASLDigestMD5Client result = null;
        Class cls = cls__;
        Object self__ = null;
        result = new TElSASLDigestMD5Client();
        return result;
    }

    /**
     * Builds a procedure variable for the static factory above, copies it into `aTemp1`, and calls
     * it through `invoke`, so creation goes through the reflective call path.
     */
    public static TElSASLDigestMD5Client create(Class<? extends TElSASLClient> cls__) 
    {
        TElSASLDigestMD5Client result = null;
        CreateProcVar aTemp1 = new CreateProcVar();
        Class cls = cls__;
        Object self__ = null;
        new CreateProcVar(cls, "create__fpcvirtualclassmethod__", (Class[])(new Class[] {Class.class})).fpcDeepCopy(aTemp1);
        result = aTemp1.invoke();
        return result;
    }

    /**
     * Empty hook, called from the static initializer.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }


    /**
     * Reflective wrapper around the static factory; its constructors bind to a named method with
     * parameter types, to a `TMethod`, or to nothing.
     */
    private final static class CreateProcVar extends FpcBaseProcVarType
    {
        public CreateProcVar(Object inst, String methodName, Class paramTypes[])
        {
            super(inst, methodName, paramTypes);
        }


        public CreateProcVar(TMethod meth)
        {
            super(meth);
        }


        public CreateProcVar()
        {
        }


        /**
         * Calls the bound function through `invokeObjectFunc` with an empty argument array and
         * casts the result to this client type.
         */
        public final TElSASLDigestMD5Client invoke()
        {
            TElSASLDigestMD5Client result;
            Object args2[] = new Object[0];
            Object args1[] = args2;
            result = (TElSASLDigestMD5Client)invokeObjectFunc(args1);
            return result;
        }

    }

}
