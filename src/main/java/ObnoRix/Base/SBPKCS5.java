package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public final class SBPKCS5
{
    static int[] SB_PKCS5_SUPPORTED_ALGs = new int[SBPKCS5.SB_PKCS5_SUPPORTED_COUNT];

    static int[] SB_PKCS5_HASH_FUNCTIONS = new int[SBPKCS5.SB_PKCS5_SUPPORTED_COUNT];

    static int[] SB_PKCS5_BLOCK_FUNCTIONS = new int[SBPKCS5.SB_PKCS5_SUPPORTED_COUNT];

    static int[] SB_PKCS5_PBES_FUNCTIONS = new int[SBPKCS5.SB_PKCS5_SUPPORTED_COUNT];

    static int[] SB_PKCS5_PR_FUNCTIONS = new int[17];

    public static final short ERROR_FACILITY_PKCS5 = (short)(28 << 8);
    
    public static final int SB_PKCS5_ERROR_UNSUPPORTED_ALGORITHM = (ERROR_FACILITY_PKCS5 + 1);
    
    static final String SUnsupportedAlgorithm =  "Unsupported algorithm: %s";
    static final String SUnsupportedAlgorithmInt =  "Unsupported algorithm: %d";
    static final String SWrongInput =  "Wrong input";
    static final String SUnsupportedPRF =  "Unsupported pseudorandom function: %s";
    static final String SInvalidParameters =  "Invalid parameters";
    static final String SInternalError =  "Internal error";
    static final String SDigestTooShort =  "Digest too short";
    static final String SInvalidSaltOrIterationCount =  "Invalid salt or iteration count";
    
    static TByteArrayConst[] SB_PKCS5_SUPPORTED_OIDs;
    
    static final byte SB_PKCS5_SUPPORTED_COUNT = (byte)7;

    static
    {
        system.fpc_tcon_longint_array_from_string("\u0000\u7221\u0000\u7222\u0000\u7223\u0000\u7224\u0000\u7225\u0000\u7226\u0000\u7227", SB_PKCS5_SUPPORTED_ALGs, 0, SB_PKCS5_SUPPORTED_COUNT);
        system.fpc_tcon_longint_array_from_string("\u0000\u7103\u0000\u7102\u0000\u7101\u0000\u7103\u0000\u7102\u0000\u7101\u0000\u7fff", SB_PKCS5_HASH_FUNCTIONS, 0, SB_PKCS5_SUPPORTED_COUNT);
        system.fpc_tcon_longint_array_from_string("\u0000\u7002\u0000\u7002\u0000\u7002\u0000\u7004\u0000\u7004\u0000\u7004\u0000\u7fff", SB_PKCS5_BLOCK_FUNCTIONS, 0, SB_PKCS5_SUPPORTED_COUNT);
        system.fpc_tcon_longint_array_from_string("\u0000\u7241\u0000\u7241\u0000\u7241\u0000\u7241\u0000\u7241\u0000\u7241\u0000\u7242", SB_PKCS5_PBES_FUNCTIONS, 0, SB_PKCS5_SUPPORTED_COUNT);
        system.fpc_tcon_longint_array_from_string("\u0000\u7301\u0000\u7302\u0000\u7303\u0000\u7304\u0000\u7305\u0000\u7306\u0000\u7307\u0000\u7317\u0000\u7318\u0000\u7319\u0000\u731a\u0000\u731d\u0000\u731e\u0000\u731f\u0000\u7320\u0000\u7321\u0000\u7322", SB_PKCS5_PR_FUNCTIONS, 0, 17);
        
        final TByteArrayConst[] SB_PKCS5_SUPPORTED_OIDsS = new TByteArrayConst[SB_PKCS5_SUPPORTED_COUNT];
        system.fpc_initialize_array_record(SB_PKCS5_SUPPORTED_OIDsS, 0, new TByteArrayConst());

        SB_PKCS5_SUPPORTED_OIDs = (TByteArrayConst[])system.fpc_setlength_dynarr_jrecord(SB_PKCS5_SUPPORTED_OIDs, SB_PKCS5_SUPPORTED_OIDsS, false);
        
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0001", (short)0))).fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[0]);
        
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0003", (short)0))).fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[1]);
        
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\n", (short)0))).fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[2]);
        
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0004", (short)0))).fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[3]);
        
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0006", (short)0))).fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[4]);

        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u000b", (short)0))).fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[5]);
        
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\r", (short)0))).fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[6]);
    }

    
    public static final String deriveRouteOneOTP(String Input, String Password)
    {
        try
        {
            String result = "";
            byte []Buf = new byte[0]; 
            byte []Pass = new byte[0]; 
            byte []L = new byte[0]; 
            byte []R = new byte[0]; 
            byte []Key = new byte[0]; 
            String []Parts = new String[0]; 
            String S = "";
            TElSymmetricKeyMaterial SymKey = null;
            TEl3DESSymmetricCrypto SymCrypto = null;

            int Sz = 0;
            int i = 0;
            int Iter = 0;

            Buf = SBEncoding.base64DecodeArray(Input);
            if ((Buf != null ? Buf.length : 0) < 8)
                throw new EElRouteOneOTPError(SWrongInput);

            L = SBStrUtils.sbCopy(Buf, 0, 4);
            R = SBStrUtils.sbCopy(Buf, 4, 4);
            Buf = SBStrUtils.sbCopy(Buf, 8, (Buf != null ? Buf.length : 0) - 8);

            Pass = SBUtils.bytesOfString(Password);
            TElHashFunction KeyHash = new TElHashFunction(28930, (TElCustomCryptoProvider)null);
            try
            {
                // Both 4-byte halves are repeatedly hashed together with the password
                for (i = 1; i <= 1000; ++i)
                {
                    KeyHash.reset();
                    KeyHash.update(L);
                    L = releaseArray(L);
                    KeyHash.update(Pass);
                    L = KeyHash.finish();
                    KeyHash.reset();
                    KeyHash.update(R);
                    R = releaseArray(R);
                    KeyHash.update(Pass);
                    R = KeyHash.finish();
                }
            }
            finally
            {
                KeyHash = (TElHashFunction)freeAndNil(KeyHash);
            }

            Key = (byte[])system.fpc_setlength_dynarr_generic(Key, new byte[32], false, true);
            SBUtils.sbMove(L, 0, Key, 0, 16);
            SBUtils.sbMove(R, 0, Key, 16, 16);
            byte[][] PassRef = new byte[][]{Pass};
            byte[][] LRef = new byte[][]{L};
            byte[][] RRef = new byte[][]{R};
            SBUtils.releaseArrays(PassRef, LRef, RRef);
            Pass = PassRef[0];
            L = LRef[0];
            R = RRef[0];
            
            // The first 24 bytes form the 3DES key, the last 8 bytes the IV
            SymKey = new TElSymmetricKeyMaterial(null);
            try
            {
                SymKey.setKey(SBStrUtils.sbCopy(Key, 0, 24));
                SymKey.setIV(SBStrUtils.sbCopy(Key, 24, 8));

                Key = releaseArray(Key);

                SymCrypto = new TEl3DESSymmetricCrypto(28675, TSBSymmetricCryptoMode.cmDefault, null);
                try
                {
                    SymCrypto.setKeyMaterial(SymKey);

                    Sz = 0;
                    byte[] Enc = Buf;
                    Buf = new byte[0];
                    byte[][] OutRef = new byte[][]{Buf};
                    Sz = SymCrypto.decrypt(Enc, 0, (Enc != null ? Enc.length : 0), OutRef, 0, Sz);
                    Buf = OutRef[0];
                    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
                    OutRef = new byte[][]{Buf};
                    Sz = SymCrypto.decrypt(Enc, 0, (Enc != null ? Enc.length : 0), OutRef, 0, Sz);
                    Buf = OutRef[0];
                    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
                }
                finally
                {
                    SymCrypto = (TEl3DESSymmetricCrypto)freeAndNil(SymCrypto);
                }
            }
            finally
            {
                SymKey = (TElSymmetricKeyMaterial)freeAndNil(SymKey);
            }

            // Expected plain text: "<iteration count>:<value>"
            S = SBUtils.stringOfBytes(Buf);
            Buf = releaseArray(Buf);
            Parts = SBStrUtils.stringSplit(S, (char)58);
            if ((Parts != null ? Parts.length : 0) != 2)
                throw new EElRouteOneOTPError(SWrongInput);
            S = releaseString(S);

            int[] IterRef = new int[1];
            boolean IterParsed = SBStrUtils.tryStrToInt(Parts[0], IterRef);
            Iter = IterRef[0];
            if (!IterParsed)
                throw new EElRouteOneOTPError(SWrongInput);

            TElHashFunction Hash = new TElHashFunction(28929, (TElCustomCryptoProvider)null);
            try
            {
                Buf = SBUtils.bytesOfString(Parts[1]);
                Hash.update(Buf, 0, (Buf != null ? Buf.length : 0));
                Buf = releaseArray(Buf);
                Buf = Hash.finish();

                for (i = 1; i <= (Iter - 2); ++i)
                {
                    Hash.reset();
                    Hash.update(Buf, 0, (Buf != null ? Buf.length : 0));
                    Buf = releaseArray(Buf);
                    Buf = Hash.finish();
                }

                result = SBEncoding.base64EncodeArray(Buf, false);
                Buf = releaseArray(Buf);
            }
            finally
            {
                Hash = (TElHashFunction)freeAndNil(Hash);
            }

            return result;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    private static byte[] releaseArray(byte[] Arr)
    {
        byte[][] ArrRef = new byte[][]{Arr};
        SBUtils.releaseArray(ArrRef);
        return ArrRef[0];
    }

    private static String releaseString(String Str)
    {
        String[] StrRef = new String[]{Str};
        SBUtils.releaseString(StrRef);
        return StrRef[0];
    }

    private static Object freeAndNil(Object Obj)
    {
        Object[] ObjRef = new Object[]{Obj};
        SBUtils.freeAndNil(ObjRef);
        return ObjRef[0];
    }

    // Passes any throwable on unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    private static void finalizeImplicit()
    {
    }

} /* SBPKCS5 */
