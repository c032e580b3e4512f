/*
 * Holds the shared state and helpers of the Win32 crypto provider. The provider and the CNG handle
 * manager are singletons, created on first request and reused by later calls. A static initializer
 * fills the byte-array constants once, when the class loads. The two duplicate routines read CNG
 * properties with a pair of nCryptGetProperty calls, one for the size and one for the data, and
 * then open a fresh provider or key by the name they read back. Each routine returns 0 if a
 * property read fails.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

final public class SBCryptoProvWin32 {
    /**
     * Shared singleton written only by the two win32CryptoProvider overloads; whichever overload
     * runs first fixes how it was constructed.
     */
    static TElCustomCryptoProvider Win32CryptoProv;
    final static short ERROR_CANCELLED = 1223;
    static TByteArrayConst CALG_RSA_KEYX_ID = new TByteArrayConst(), CALG_DES_ID = new TByteArrayConst(), CALG_3DES_ID = new TByteArrayConst(), CALG_RC2_ID = new TByteArrayConst(), CALG_RC4_ID = new TByteArrayConst(), CALG_AES_128_ID = new TByteArrayConst(), CALG_AES_192_ID = new TByteArrayConst(), CALG_AES_256_ID = new TByteArrayConst(), CALG_AES_ID = new TByteArrayConst(), BLOB_ID_AND_RESERVED = new TByteArrayConst();
    static TByteArrayConst SB_ALGSCHEME_PKCS1 = new TByteArrayConst(), SB_ALGSCHEME_PKCS5 = new TByteArrayConst(), SB_ALGSCHEME_OAEP = new TByteArrayConst(), SB_ALGSCHEME_PSS = new TByteArrayConst(), SB_KEYPROP_RSA_KEYFORMAT_PKCS1 = new TByteArrayConst();
    static int KP_IV = 1, KP_MODE = 4, KP_MODE_BITS = 5, SB_MAX_OPRESULT_SIZE = 16384;

    static
    {
        // Each constant is filled by deep-copying a freshly built array into the preallocated
        // instance, so the field keeps the same object identity from class load onwards.
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(CALG_RSA_KEYX_ID);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(CALG_DES_ID);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(CALG_3DES_ID);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(CALG_RC2_ID);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(CALG_RC4_ID);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(CALG_AES_128_ID);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(CALG_AES_192_ID);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(CALG_AES_256_ID);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(CALG_AES_ID);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(BLOB_ID_AND_RESERVED);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(SB_ALGSCHEME_PKCS1);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(SB_ALGSCHEME_PKCS5);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(SB_ALGSCHEME_OAEP);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(SB_ALGSCHEME_PSS);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(SB_KEYPROP_RSA_KEYFORMAT_PKCS1);
    }


    final public static TElCustomCryptoProvider win32CryptoProvider()
    {
        TElCustomCryptoProvider Result = null;
        if (Win32CryptoProv == null) 
        {
            // Built without options; later calls skip this branch and return the same instance.
            Win32CryptoProv = new TElWin32CryptoProvider() ;
            // Registering hands the instance to SBUtils' global-object list, which the helper does
            // not do for the CNG handle manager.
            SBUtils.registerGlobalObject(Win32CryptoProv);
        }
        Result = Win32CryptoProv;
        return Result;
    }

    final public static TElCustomCryptoProvider win32CryptoProvider(TElWin32CryptoProviderOptions OptionsTemplate)
    {
        TElCustomCryptoProvider Result = null;
        if (Win32CryptoProv == null) 
        {
            // The template only matters on this first creation: if the provider already exists,
            // OptionsTemplate is ignored and the existing instance is returned.
            Win32CryptoProv = new TElWin32CryptoProvider(OptionsTemplate) ;
            SBUtils.registerGlobalObject(Win32CryptoProv);
        }
        Result = Win32CryptoProv;
        return Result;
    }


    /**
     * Format templates: %d takes an integer code and %s a string, filled in by callers when
     * building error messages.
     */
    final static String SWin32Error = "Win32 error: %d",
        SFailedToAcquireProviderContext = "Failed to acquire provider context. Provider type: %d, name: %s.",
        SSigningFailedInfo = "Signing failed: %s",
        SFailedToImportSymmetricKey = "Failed to import symmetric key material",
        SFailedToAcquireKeyContext = "Failed to acquire key context",
        SBadKeyProvInfo = "Bad key provider info",
        SFailedToCloneCNGKey = "Failed to clone CNG key handle",
        SProviderRequiresElevatedPermissions = "TElWin32CryptoProvider requires elevated permissions";
    /**
     * Created lazily by cngCryptoProviderHandleManager; null until the first call.
     */
    static TElCNGCryptoProviderHandleManager G_CNGCryptoProviderHandleManager = null;
    final static byte PP_CLIENT_HWND = 1;

    final static TElCNGCryptoProviderHandleManager cngCryptoProviderHandleManager()
    {
        TElCNGCryptoProviderHandleManager Result = null;
        if (G_CNGCryptoProviderHandleManager == null) 
            G_CNGCryptoProviderHandleManager = new TElCNGCryptoProviderHandleManager() ;
        Result = G_CNGCryptoProviderHandleManager;
        return Result;
    }


    /**
     * Returns true only for the three codes listed; every other value, including 0 and negatives,
     * yields false.
     */
    final static boolean isECAlgorithm(int Value)
    {
        boolean Result = false;
        switch (Value)
        {
            case 29701:
                Result = true;
                break;
            case 29702:
                Result = true;
                break;
            case 29705:
                Result = true;
                break;
            default:
                Result = false;
                break;
        }
        return Result;
    }

    final static String SB_DEF_KEY_CONTAINER = "";


    /**
     * Decodes Count bytes starting at StartIndex as a little-endian integer, so Buffer must hold
     * at least StartIndex + Count bytes. Any Count other than 4 or 8 yields 0.
     */
    final static long intPtrFromBuffer(byte[] Buffer, int StartIndex, int Count)
    {
        long Result = 0;
        switch (Count)
        {
            // Masking each byte with 0xff stops sign extension, and the final 0xffffffffL mask
            // keeps the result non-negative. For example, bytes 01 02 00 00 give 0x0201 = 513, and
            // FF FF FF FF give 4294967295.
            case 4:
                Result = (long)(((int)Buffer[StartIndex] & (int)0xff) |
                          (((int)Buffer[StartIndex + 1] & (int)0xff) << 8) |
                          (((int)Buffer[StartIndex + 2] & (int)0xff) << 16) |
                          (((int)Buffer[StartIndex + 3] & (int)0xff) << 24)) & 0xffffffffL;
                break;
            // All 64 bits are used, so bytes FF×8 give -1 as a Java long.
            case 8:
                Result = ((long)Buffer[StartIndex] & 0xffL) |
                          (((long)Buffer[StartIndex + 1] & 0xffL) << 8) |
                          (((long)Buffer[StartIndex + 2] & 0xffL) << 16) |
                          (((long)Buffer[StartIndex + 3] & 0xffL) << 24) |
                          (((long)Buffer[StartIndex + 4] & 0xffL) << 32) |
                          (((long)Buffer[StartIndex + 5] & 0xffL) << 40) |
                          (((long)Buffer[StartIndex + 6] & 0xffL) << 48) |
                          (((long)Buffer[StartIndex + 7] & 0xffL) << 56);
                break;
        }
        return Result;
    }


    static String NCRYPT_PROVIDER_HANDLE_PROPERTY = "Provider Handle", NCRYPT_NAME_PROPERTY = "Name", NCRYPT_LENGTH_PROPERTY = "Length";

    /**
     * Returns 0 if the name property cannot be read; otherwise returns whatever handle
     * openCNGStorageProvider stores in Tmp.
     */
    final static long duplicateCNGProviderContext(long Prov)
    {
        ULONG_PTR_Ref Tmp = new ULONG_PTR_Ref();
        long Result = 0;
        String S = "";
        int Size = 0;
        boolean Succeeded = false;

        Result = 0;
        Size = 0;
        JNI.Pointer p = JNI.Pointer.getNull();
        int[] pSize = new int[]{Size};
        // This first call passes a null buffer of size 0 only to learn the required byte count
        // through pSize; its status is not checked.
        SBWinCrypt.nCryptGetProperty(Prov, NCRYPT_NAME_PROPERTY, p, 0, pSize, 0);
        Size = pSize[0];
        // The buffer is allocated to the size reported by the previous call, so the second call
        // can fit the whole name.
        p = JNI.Pointer.getInstance(Size);
        try {
            int[] psize = new int[]{Size};
            int Res = SBWinCrypt.nCryptGetProperty(Prov, NCRYPT_NAME_PROPERTY, p, Size, psize, 0);
            Size = psize[0];
            if (Res == 0) 
            {
                // The flag passed to getContentAsString selects how the native bytes are decoded
                // into the provider name.
                S = p.getContentAsString(true);
                Succeeded = true;
            }
        }
        finally
        {
            p.free();
        }
        // Only a successful property read leads to opening a provider, so a failed read leaves
        // Result at 0.
        if (Succeeded) 
        {
            // Opens a new storage provider by the name just read, with flags 0, rather than
            // reusing Prov.
            cngCryptoProviderHandleManager().openCNGStorageProvider(Tmp, S, 0);
            Result = Tmp.Value;
        }
        return Result;
    }


    /**
     * Works in two stages, each reading one property of Handle: first the owning provider handle,
     * then the key name. Either failure returns 0 at once.
     */
    final static long duplicateCNGKeyHandle(long Handle)
    {
        long Result = 0;
        byte[] Buf = new byte[0];
        String S = "";
        int Size = 0;
        long ProvHandle = 0;
        boolean Succeeded = false;

        Result = 0;
        Size = 0;
        JNI.Pointer ptr = JNI.Pointer.getNull();
        int[] pSize = new int[]{Size};
        // Size-probe call, like the one in duplicateCNGProviderContext; afterwards Size holds the
        // byte width of the provider handle.
        SBWinCrypt.nCryptGetProperty(Handle, NCRYPT_PROVIDER_HANDLE_PROPERTY, ptr, 0, pSize, 0);
        Size = pSize[0];
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
        // Freed in the finally block whether or not the following call succeeds or throws.
        ptr = JNI.Pointer.getInstance(SBUtils.byteArrayToJByteArray(Buf));
        try {
            int[] pSize1 = new int[]{Size};
            if (SBWinCrypt.nCryptGetProperty(Handle, NCRYPT_PROVIDER_HANDLE_PROPERTY, ptr, Size, pSize1, 0) == 0) 
                Succeeded = true;
            Size = pSize1[0];
        } finally {
            ptr.free();
        }
        if (!Succeeded) 
            return Result;
        // Size is the width reported back by the call. For example, Size 8 with bytes 10 20 00 00
        // 00 00 00 00 gives handle 0x2010 = 8208.
        ProvHandle = intPtrFromBuffer(Buf, 0, Size);

        Succeeded = false;
        Size = 0;
        ptr = JNI.Pointer.getNull();
        int[] pSize2 = new int[]{Size};
        // The name property is probed and fetched the same way as in duplicateCNGProviderContext.
        SBWinCrypt.nCryptGetProperty(Handle, NCRYPT_NAME_PROPERTY, ptr, 0, pSize2, 0);
        Size = pSize2[0];
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
        ptr = JNI.Pointer.getInstance(Size);
        try {
            int[] pSize3 = new int[]{Size};
            if (SBWinCrypt.nCryptGetProperty(Handle, NCRYPT_NAME_PROPERTY, ptr, Size, pSize3, 0) == 0) 
            {
                S = ptr.getContentAsString(true);
                Succeeded = true;
            }
            Size = pSize3[0];
        } finally {
            ptr.free();
        }
        if (!Succeeded) 
            return Result;
        long[] pResult = new long[]{Result};
        // Opens the key by name on the provider handle read earlier. The status code is not
        // checked; pResult starts at 0, so Result stays 0 unless the call writes a handle.
        SBWinCrypt.nCryptOpenKey(ProvHandle, pResult, S, 0, 0);
        Result = pResult[0];
        return Result;
    }



    /**
     * Capability flags use distinct bits (1, 2, 4, 8, 16), so they can be OR-ed together and
     * tested with a bitwise AND.
     */
    final static byte SB_ALGCAP_GENERATE = 1;
    final static byte SB_ALGCAP_ENCRYPT = 2;
    final static byte SB_ALGCAP_SIGN = 4;
    final static byte SB_ALGCAP_DIGEST = 8;
    final static byte SB_ALGCAP_KEX = 0x10;;
    
    /**
     * Strips leading zero bytes but never returns an empty array. For example, {0,0,5,7} becomes
     * {5,7}, while {0,0}, an empty array or null all become {0}.
     */
    final static byte[] trimParam(byte[] Par) {
        byte[] Result = null;
        int Index = 0;
        // skip leading zero bytes
        while ((Par != null ? Par.length : 0) > Index && (Par[Index] & 0xff) == 0)
            ++Index;
        // When every byte is zero, Index equals the length, so zero bytes are copied and the empty
        // case below applies.
        Result = SBStrUtils.copy(Par, Index, (Par != null ? Par.length : 0) - Index);
		
        if ((Result != null ? Result.length : 0) == 0) 
        {
            Result = (byte[])system.fpc_setlength_dynarr_generic(Result, new byte[1], false, true);
            Result[0] = (byte)0;
        }
        return Result;
    }

}
