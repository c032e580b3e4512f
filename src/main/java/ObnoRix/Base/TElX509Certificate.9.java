package ObnoRix.Base;
import java.io.IOException;
import java.io.InputStream;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject {
    protected TElTBSCertificate FtbsCertificate;
    protected byte[] FPData;
    protected int FAllSize;
    protected TElPublicKeyMaterial FKeyMaterial;

    // PBKDF2-style key derivation with the HMAC-SHA1 helper as the PRF
    public static final void $loadKeyFromBufferPKCS15$681$deriveKeyKDF2($SBX509$$_fpc_nestedvars$192 $parentfp, 
    String Pass, byte[] Salt, int Iterations, int Size, byte[][] Key) {
        byte[] U = new byte[0];
        byte[] Chunk = new byte[0];
        int I = 0;
        int Count = 0;
        int CLen = 0;
        int K = 0;
        int J = 0;
        // CLen is the 20-byte HMAC-SHA1 output size, so Key is built from ceil(Size / 20) blocks;
        // for Size 24, Count is 2, 40 bytes are derived, and the key is cut back to 24.
        CLen = 20;
        // Size 0 still yields Count 1, because -1 / 20 truncates to 0, so one block is computed
        // and then truncated to nothing.
        Count = (Size - 1) / CLen + 1;
        Key[0] = (byte[])system.fpc_setlength_dynarr_generic(Key[0], new byte[(Count * CLen)], false, true);
        for (I = 1; I <= Count; I++)
        {
            // Chunk is reset to zero for each block, so the XOR below accumulates only this
            // block's iterations; with Iterations 0 the block stays all zeros.
            Chunk = (byte[])system.fpc_setlength_dynarr_generic(Chunk, new byte[CLen], false, true);
            SBUtils.fillChar(Chunk, CLen, (byte)0, 0);
            K = Salt != null ? Salt.length : 0;
            // The first PRF input is the salt followed by the 4-byte block index I, counted from
            // 1; a null salt is treated as empty.
            U = (byte[])system.fpc_setlength_dynarr_generic(U, new byte[(K + 4)], false, true);
            SBUtils.sbMove(Salt, 0, U, 0, K);
            byte[][] arr0 = new byte[1][];
            system.fpc_initialize_array_dynarr(arr0, 0);
            arr0[0] = U;
            SBUtils.getBytes32(I, arr0, K);
            U = arr0[0];
            for (J = 0; J <= Iterations - 1; J++)
            {
                U = $loadKeyFromBufferPKCS15$681$prfhmacsha1($parentfp, Pass, U);
                // This indexes Chunk by U's length, so it relies on the PRF returning at most CLen
                // bytes.
                for (K = 0; K <= ((U != null ? U.length : 0)) - 1; K++)
                {
                    Chunk[K] = (byte)(((U[K] & 255)) ^ ((Chunk[K] & 255)));
                }
                ;
            }
            SBUtils.sbMove(Chunk, 0, Key[0], CLen * (I - 1), CLen);
        }
        ;
        // The last block is padded out to a whole block and only trimmed here.
        Key[0] = (byte[])system.fpc_setlength_dynarr_generic(Key[0], new byte[Size], false, true);
    }
    
    /**
     * Returns the byte count written by decrypt into OutBuf[0] at OutIndex.
     */
    public static final int $loadKeyFromBufferPKCS15$681$des3EDEDecrypt($SBX509$$_fpc_nestedvars$192 $parentfp, byte[] Key, 
    byte[] IV, byte[] InBuf, int InIndex, int InSize, byte[][] OutBuf, int OutIndex, 
    boolean UsePadding) {
        int result = 0;
        TElSymmetricKeyMaterial KM = null;
        TEl3DESSymmetricCrypto Crypto = null;
        int Sz = 0;
        KM = new TElSymmetricKeyMaterial(null);
        Crypto = new TEl3DESSymmetricCrypto(TByteArrayConst.assign(SBConstants.SB_OID_DES_EDE3_CBC), TSBSymmetricCryptoMode.cmDefault, null);
        try
        {
            KM.setKey(Key);
            KM.setIV(IV);
            Crypto.setKeyMaterial(KM);
            // With cpNone no padding bytes are removed, so the caller gets the whole decrypted
            // input.
            if (!(UsePadding))
            {
                Crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
            }
            else
            {
                Crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
            }
            ;
            // Sz goes in as InSize, the output room offered to decrypt, and comes back as the
            // length actually produced.
            Sz = InSize;
            byte[][] arr0 = new byte[1][];
            system.fpc_initialize_array_dynarr(arr0, 0);
            arr0[0] = OutBuf[0];
            Sz = Crypto.decrypt(InBuf, InIndex, InSize, arr0, OutIndex, Sz);
            OutBuf[0] = arr0[0];
            result = Sz;
        }
        finally
        {
            Object[] o = new Object[]{Crypto};
            SBUtils.freeAndNil(o);
            Crypto = (TEl3DESSymmetricCrypto)o[0];
            o = new Object[]{KM};
            SBUtils.freeAndNil(o);
            KM = (TElSymmetricKeyMaterial)o[0];
        }
        return result;
    }

    public final void loadKeyFromStreamPKCS15(InputStream Stream, String Password, int Count) {
        byte[] Buffer = new byte[0];
        Buffer = SBUtils.streamToBuffer(Stream, Count);
        loadKeyFromBufferPKCS15(Buffer, Password);
    }

    public final void loadFromStream(InputStream Stream, int Count) {
        byte[] Buffer = new byte[0];
        Buffer = SBUtils.streamToBuffer(Stream, Count);
        loadFromBuffer(Buffer);
    }

    public final void loadKeyFromStream(InputStream Stream, int Count) {
        byte[] P = new byte[0];
        P = SBUtils.streamToBuffer(Stream, Count);
        loadKeyFromBuffer(P);
    }

    public final int loadKeyFromStreamPEM(InputStream Stream, String PassPhrase, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadKeyFromBufferPEM(Buf, PassPhrase);
        return result;
    }

    public final int loadFromStreamPEM(InputStream Stream, String PassPhrase, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadFromBufferPEM(Buf, PassPhrase);
        return result;
    }

    public final int loadFromStreamPFX(InputStream Stream, String Password, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadFromBufferPFX(Buf, Password);
        return result;
    }

    public final int loadFromStreamAuto(InputStream Stream, String Password, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadFromBufferAuto(Buf, 0, (Buf != null ? Buf.length : 0), Password);
        return result;
    }

    public final int loadKeyFromStreamAuto(InputStream Stream, String Password, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadKeyFromBufferAuto(Buf, 0, (Buf != null ? Buf.length : 0), Password);
        return result;
    }

    public final int loadKeyFromStreamPVK(InputStream Stream, String Password, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadKeyFromBufferPVK(Buf, Password);
        return result;
    }

    public final int loadFromStreamSPC(InputStream Stream, int Count) {
        int result = 0;
        byte[] Buffer = new byte[0];
        Buffer = SBUtils.streamToBuffer(Stream, Count);
        result = loadFromBufferSPC(Buffer);
        return result;
    }

    public final int loadKeyFromStreamMS(InputStream Stream, int Count) {
        int result = 0;
        byte[] Buf = new byte[0];
        Buf = SBUtils.streamToBuffer(Stream, Count);
        result = loadKeyFromBufferMS(Buf);
        return result;
    }

    public final int loadKeyFromStreamPKCS8(InputStream Stream, String Password, int Count) {
        int result = 0;
        TElPKCS8PrivateKey Key = null;
        Key = new TElPKCS8PrivateKey();
        try
        {
            result = Key.loadFromStream(Stream, Password, Count);
            if (result == 0)
            {
                // Key material is loaded only when the PKCS#8 parse returned 0; any other code is
                // passed back unchanged.
                loadKeyFromBuffer(Key.getKeyMaterial(), 0, (Key.getKeyMaterial() != null ? Key.getKeyMaterial().length : 0));
            }
            ;
        }
        finally
        {
            Object[] o = new Object[]{Key};
            SBUtils.freeAndNil(o);
            Key = (TElPKCS8PrivateKey)o[0];
        }
        return result;
    }

    public final int loadKeyFromStreamNET(InputStream Stream, String Password, int Count) {
        int result = 0;
        result = -1;
        return result;
    }

    public final int loadFromFileAuto(String Filename, String Password) throws IOException {
        int result = 0;
        TElFileStream F = null;
        F = new TElFileStream(Filename, 66);
        try
        {
            result = loadFromStreamAuto(F, Password, 0);
        }
        finally
        {
            Object[] o = new Object[]{F};
            SBUtils.freeAndNil(o);
            F = (TElFileStream)o[0];
        }
        return result;
    }

    public final int loadKeyFromFileAuto(String Filename, String Password) throws IOException {
        int result = 0;
        TElFileStream F = null;
        F = new TElFileStream(Filename, 66);
        try
        {
            result = loadKeyFromStreamAuto(F, Password, 0);
        }
        finally
        {
            Object[] o = new Object[]{F};
            SBUtils.freeAndNil(o);
            F = (TElFileStream)o[0];
        }
        return result;
    }

    /**
     * Copies the first FAllSize bytes of FPData into a freshly sized array, which always reports
     * success.
     */
    public final boolean saveToBuffer(byte[][] Buffer) {
        boolean result = false;
        Buffer[0] = null;
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[FAllSize], false, true);
        SBUtils.sbMove(FPData, 0, Buffer[0], 0, FAllSize);
        result = true;
        return result;
    }

    /**
     * Buffer[0] must already hold at least Size[0] bytes. Size[0] always comes back as FAllSize,
     * so a false result tells the caller how much room to provide.
     */
    public final boolean saveToBuffer(byte[][] Buffer, int[] Size) {
        boolean result = false;
        result = true;
        if (FAllSize <= Size[0])
        {
            Size[0] = FAllSize;
            SBUtils.sbMove(FPData, 0, Buffer[0], 0, FAllSize);
        }
        else
        {
            Size[0] = FAllSize;
            result = false;
        }
        ;
        return result;
    }

    public final boolean saveKeyToBuffer(byte[][] Buffer) {
        boolean result = false;
        int Sz = 0;
        Buffer[0] = null;
        Sz = -1;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buffer[0];
        int[] arr1 = new int[1];
        arr1[0] = Sz;
        result = saveKeyToBuffer(arr0, arr1);
        Buffer[0] = arr0[0];
        Sz = arr1[0];
        return result;
    }

    /**
     * Size[0] == -1 means the method sizes Buffer[0] itself. Any other value is the caller's
     * capacity; on false, Size[0] holds the length needed.
     */
    public final boolean saveKeyToBuffer(byte[][] Buffer, int[] Size) {
        TSBInteger Sz = null;
        byte[] TmpBuf = new byte[0];
        boolean result = false;
        Sz = new TSBInteger();
        try
        {
            // No key material gives false and leaves Buffer and Size untouched.
            if (FKeyMaterial == null)
            {
                result = false;
                return result;
            }
            ;
            if (Size[0] == -1)
            {
                // First pass with Sz 0 only measures; the buffer is then sized to Sz, filled, and
                // trimmed to the length the second pass reports.
                TSBInteger.assign(0).fpcDeepCopy(Sz);
                FKeyMaterial.saveSecret(Buffer[0], 0, Sz);
                Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[TSBInteger.assign(Sz)], false, true);
                FKeyMaterial.saveSecret(Buffer[0], 0, Sz);
                Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[TSBInteger.assign(Sz)], false, true);
                Size[0] = TSBInteger.assign(Sz);
                result = true;
                return result;
            }
            ;
            TSBInteger.assign(0).fpcDeepCopy(Sz);
            // Only this fixed-capacity path switches the store format to raw before measuring; the
            // -1 path keeps the current format.
            FKeyMaterial.setStoreFormat(TSBKeyStoreFormat.ksfRaw);
            // Measuring into an empty buffer with Sz 0 yields the required length without writing
            // anything.
            FKeyMaterial.saveSecret(TmpBuf, 0, Sz);
            if (!(TSBInteger.lower_or_equal(Sz, Size[0])))
            {
                result = false;
            }
            else
            {
                FKeyMaterial.saveSecret(Buffer[0], 0, Sz);
                result = true;
            }
            ;
            Size[0] = TSBInteger.assign(Sz);
        }
        catch (Exception __e)
        {
            // defaultExceptionHandler decides whether the exception propagates or becomes a plain
            // false result.
            if (SBUtils.defaultExceptionHandler(__e))
            {
                throw __e;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    public final boolean saveToBufferPEM(byte[][] Buffer, String PassPhrase) {
        boolean result = false;
        int Sz = 0;
        Buffer[0] = null;
        Sz = -1;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buffer[0];
        int[] arr1 = new int[1];
        arr1[0] = Sz;
        result = saveToBufferPEM(arr0, arr1, PassPhrase);
        Buffer[0] = arr0[0];
        Sz = arr1[0];
        return result;
    }

    /**
     * Size[0] is the output capacity handed to the PEM encoder and is overwritten with the length
     * it reports.
     */
    public final boolean saveToBufferPEM(byte[][] Buffer, int[] Size, String PassPhrase) {
        boolean result = false;
        byte[] Buf = new byte[0];
        int OutSz = 0;
        int Sz = 0;
        boolean Enc = false;
        String Name = "";
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[FAllSize], false, true);
        Sz = FAllSize;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buf;
        int[] arr1 = new int[1];
        arr1[0] = Sz;
        saveToBuffer(arr0, arr1);
        Buf = arr0[0];
        Sz = arr1[0];
        // A non-empty passphrase turns on PEM encryption; null or empty gives plain output.
        if (!(SBStrUtils.stringIsEmpty(PassPhrase)))
        {
            Enc = true;
        }
        else
        {
            Enc = false;
        }
        ;
        Name = "CERTIFICATE";
        OutSz = Size[0];
        byte[][] arr2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr2, 0);
        arr2[0] = Buffer[0];
        int[] arr3 = new int[1];
        arr3[0] = OutSz;
        result = SBPEM.encode(Buf, arr2, arr3, Name, Enc, PassPhrase);
        Buffer[0] = arr2[0];
        OutSz = arr3[0];
        Size[0] = OutSz;
        byte[][] arr4 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr4, 0);
        arr4[0] = Buf;
        // The intermediate DER copy is released once encoding has finished.
        SBUtils.releaseArray(arr4);
        Buf = arr4[0];
        return result;
    }

    /**
     * Two passes: a zero-capacity call learns the needed length, then a buffer of that size is
     * filled and trimmed to the final length.
     */
    public final boolean saveKeyToBufferPEM(byte[][] Buffer, String PassPhrase) {
        boolean result = false;
        byte[] Buf = new byte[0];
        int OutSz = 0;
        Buffer[0] = null;
        OutSz = 0;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buf;
        int[] arr1 = new int[1];
        arr1[0] = OutSz;
        result = saveKeyToBufferPEM(arr0, arr1, PassPhrase);
        Buf = arr0[0];
        OutSz = arr1[0];
        // A non-positive length from the probe means there is nothing to allocate, so the first
        // result is returned as is.
        if (OutSz <= 0)
        {
            return result;
        }
        ;
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[OutSz], false, true);
        byte[][] arr2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr2, 0);
        arr2[0] = Buf;
        int[] arr3 = new int[1];
        arr3[0] = OutSz;
        result = saveKeyToBufferPEM(arr2, arr3, PassPhrase);
        Buf = arr2[0];
        OutSz = arr3[0];
        if (result)
        {
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[OutSz], false, true);
            Buffer[0] = Buf;
        }
        ;
        return result;
    }

    public final boolean saveKeyToBufferPEM(byte[][] Buffer, int[] Size, String PassPhrase) {
        boolean result = false;
        int Alg = 0;
        // Picks one encryption algorithm code when a passphrase is given and another when it is
        // empty, always in CBC mode.
        if (!(SBStrUtils.stringIsEmpty(PassPhrase)))
        {
            Alg = 28675;
        }
        else
        {
            Alg = 28682;
        }
        ;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buffer[0];
        int[] arr1 = new int[1];
        arr1[0] = Size[0];
        result = saveKeyToBufferPEM(arr0, arr1, Alg, TSBSymmetricCryptoMode.cmCBC, PassPhrase);
        Buffer[0] = arr0[0];
        Size[0] = arr1[0];
        return result;
    }

    /**
     * Same two-pass sizing as the passphrase-only overload, with the caller's algorithm and mode.
     */
    public final boolean saveKeyToBufferPEM(byte[][] Buffer, int EncryptionAlgorithm, TSBSymmetricCryptoMode EncryptionMode, String PassPhrase) {
        boolean result = false;
        byte[] Buf = new byte[0];
        int OutSz = 0;
        OutSz = 0;
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buf;
        int[] arr1 = new int[1];
        arr1[0] = OutSz;
        result = saveKeyToBufferPEM(arr0, arr1, EncryptionAlgorithm, EncryptionMode, PassPhrase);
        Buf = arr0[0];
        OutSz = arr1[0];
        if (OutSz <= 0)
        {
            return result;
        }
        ;
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[OutSz], false, true);
        byte[][] arr2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr2, 0);
        arr2[0] = Buf;
        int[] arr3 = new int[1];
        arr3[0] = OutSz;
        result = saveKeyToBufferPEM(arr2, arr3, EncryptionAlgorithm, EncryptionMode, PassPhrase);
        Buf = arr2[0];
        OutSz = arr3[0];
        if (result)
        {
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[OutSz], false, true);
            Buffer[0] = Buf;
        }
        ;
        return result;
    }

    public final boolean saveKeyToBufferPEM(byte[][] Buffer, int[] Size, int EncryptionAlgorithm, TSBSymmetricCryptoMode EncryptionMode, String PassPhrase) {
        boolean result = false;
        byte[] Buf = new byte[0];
        int Sz = 0;
        int OutSz = 0;
        String Name = "";
        // Sz 0 sends saveKeyToBuffer down its fixed-capacity path. The first call fails but
        // reports the raw key length, and the second call fills a buffer of exactly that size.
        Sz = 0;
        Buf = new byte[0];
        byte[][] arr0 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr0, 0);
        arr0[0] = Buf;
        int[] arr1 = new int[1];
        arr1[0] = Sz;
        saveKeyToBuffer(arr0, arr1);
        Buf = arr0[0];
        Sz = arr1[0];
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
        byte[][] arr2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr2, 0);
        arr2[0] = Buf;
        int[] arr3 = new int[1];
        arr3[0] = Sz;
        saveKeyToBuffer(arr2, arr3);
        Buf = arr2[0];
        Sz = arr3[0];
        // Sz stays 0 when there is no key material or the secret is empty, and that is reported as
        // failure with Size 0.
        if (Sz == 0)
        {
            Size[0] = 0;
            result = false;
            return result;
        }
        ;
        OutSz = Size[0];
        // The PEM label comes from the certificate's public key algorithm, not from the key
        // material. Codes 0, 11 and 12 all get the RSA label, and unlisted codes fall back to the
        // generic label. This needs FtbsCertificate to be set.
        if ((FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 0) || (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 11) || (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 12))
        {
            Name = "RSA PRIVATE KEY";
        }
        else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 4)
        {
            Name = "DSA PRIVATE KEY";
        }
        else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 6)
        {
            Name = "DH PRIVATE KEY";
        }
        else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 21)
        {
            Name = "EC PRIVATE KEY";
        }
        else
        {
            Name = "PRIVATE KEY";
        };
        byte[][] arr4 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr4, 0);
        arr4[0] = Buffer[0];
        int[] arr5 = new int[1];
        arr5[0] = OutSz;
        if (!(SBPEM.encodeEx(Buf, arr4, arr5, Name, EncryptionAlgorithm, EncryptionMode, PassPhrase)))
        {
            result = false;
        }
        else
        {
            result = true;
        };
        Buffer[0] = arr4[0];
        OutSz = arr5[0];
        Size[0] = OutSz;
        return result;
    }

}
