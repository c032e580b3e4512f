package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject
{
    protected TElPublicKeyMaterial FKeyMaterial;
    protected TElCustomCryptoProviderManager FCryptoProviderManager;

    public final int saveToBufferPFX(byte[][] Buffer, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm)
    {
        int result = 0;
        int[] Sz = new int[1];
        Buffer[0] = null;
        Sz[0] = 0;
        // The first attempt uses a 4096-byte buffer. On 7956 Sz holds the required size and the
        // call is repeated once.
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[4096], false, true);

        result = saveToBufferPFX(Buffer, Sz, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);
        if (result == 7956)  // if BufferOverflow error occurs
        {
            Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz[0]], false, true); // get needed size
            result = saveToBufferPFX(Buffer, Sz, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm); // and store data now
        }
        else if (result == 0)
            Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz[0]], false, true);

        return result;
    }

    public final int saveToBufferPFX(byte[][] Buffer, int[] Size, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm)
    {
        int result = 0;
        TElPKCS12Message Msg = null;
        Msg = null;
        // The key material is switched to raw format before the certificate is added to the
        // PKCS#12 message.
        FKeyMaterial.setStoreFormat(TSBKeyStoreFormat.ksfRaw);
        Msg = new TElPKCS12Message();
        Msg.setIterations(2048);
        Msg.setKeyEncryptionAlgorithm(KeyEncryptionAlgorithm);
        Msg.setCertEncryptionAlgorithm(CertEncryptionAlgorithm);
        Msg.setCryptoProviderManager(FCryptoProviderManager);
        Msg.setPassword(Password);
        try
        {
            Msg.getCertificates().add(this, true);
            result = Msg.saveToBuffer(Buffer, Size);
            return result;
        }
        finally
        {
            // The message is freed even when add or saveToBuffer throws.
            SBUtils.freeAndNil(new Object[] { Msg });
        }
    }

    public final int saveToBufferPFX(byte[][] Buffer, int StartIndex, int[] Size, String Password)
    {
        int result = 0;
        byte[][] Buf = new byte[1][];
        // Only on success is the result copied, at StartIndex, into the caller's buffer.
        result = saveToBufferPFX(Buf, Password, 29187, 29189);
        if (result == 0)	// copy only if the result fits into the caller's buffer
        {
            if ((Buf[0] != null ? Buf[0].length : 0) <= Size[0])
            {
                Size[0] = Buf[0] != null ? Buf[0].length : 0;
                SBUtils.sbMove(Buf[0], 0, Buffer[0], StartIndex, Size[0]);
            }
            else
            {
                // When the result does not fit, Size returns the needed length so the caller can
                // retry.
                Size[0] = Buf[0] != null ? Buf[0].length : 0;
                result = 7956;
            }
        }
        SBUtils.releaseArray(Buf);
        return result;
    }

    public final int saveToBufferSPC(byte[][] Buffer)
    {
        int result = 0;
        int[] Size = new int[1];
        Buffer[0] = null;
        Size[0] = 0;
        // This call only measures the size and its result is ignored. The result of the second
        // call is returned and the buffer is trimmed to Size.
        saveToBufferSPC(Buffer, Size);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        result = saveToBufferSPC(Buffer, Size);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        return result;
    }

    public final int saveToBufferSPC(byte[][] Buffer, int[] Size)
    {
        int result = 0;
        TElPKCS7Message Msg = null;
        Msg = null;
        Msg = new TElPKCS7Message();
        try
        {
            Msg.setContentType(TSBPKCS7ContentType.ctSignedData);
            Msg.getSignedData().setVersion(1);
            Msg.getSignedData().getCertificates().add(this, true);
            // A false return from saveToBuffer maps to 20487, whether the buffer was too small or
            // saving failed.
            if (Msg.saveToBuffer(Buffer, Size))
                result = 0;
            else
                result = 20487;
            return result;
        }
        finally
        {
            SBUtils.freeAndNil(new Object[] { Msg });
        }
    }

    public final int saveKeyToBufferMS(byte[][] Buffer)
    {
        int result;
        int[] Sz = new int[1];
        Buffer[0] = null;
        Sz[0] = -1;
        result = saveKeyToBufferMS(Buffer, Sz);
        return result;
    }

    public final int saveKeyToBufferMS(byte[][] Buffer, int[] Size)
    {
        int result = 0;
        byte[][] Buf = new byte[1][];
        int OldSize = 0;
        boolean B = false;
        try
        {
            if (!saveKeyToBuffer(Buf))
            {
                result = 8453;
                return result;
            }
            OldSize = Size[0];
            B = false;
            // Only algorithms 0 and 4 are exported, as MS blob types 1 and 2; any other algorithm
            // gives 8454.
            if (getPublicKeyAlgorithm() == 0)
                B = SBMSKeyBlob.writeMSKeyBlob(Buf[0], Buffer, Size, (byte) 1);
            else if (getPublicKeyAlgorithm() == 4)
                B = SBMSKeyBlob.writeMSKeyBlob(Buf[0], Buffer, Size, (byte) 2);
            else
            {
                result = 8454;
                return result;
            }
            if (!B)
            {
                // If writeMSKeyBlob raised Size above the caller's value, the buffer was too small
                // and the result is 8452 with Size holding the needed length; otherwise it is
                // 8450.
                if (Size[0] <= OldSize)
                    result = 8450;
                else
                    result = 8452;
            }
            else
                result = 0;
            return result;
        }
        finally
        {
            SBUtils.releaseArray(Buf);
        }
    }

    public final int saveKeyToBufferNET(byte[][] Buffer)
    {
        int result = 0;
        Buffer[0] = null;
        result = -1;
        return result;
    }

    public final int saveKeyToBufferNET(byte[][] Buffer, int[] Size)
    {
        int result = 0;
        result = -1;
        return result;
    }

    public final int saveKeyToBufferPVK(byte[][] Buffer, String Password, boolean UseStrongEncryption)
    {
        int result;
        int[] Size = new int[1];
        Buffer[0] = null;
        Size[0] = 0;
        // The first call is a size probe and its result is ignored. On overflow it reports the
        // needed Size, and the second call writes into a buffer of exactly that length.
        saveKeyToBufferPVK(Buffer, Size, Password, UseStrongEncryption);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        result = saveKeyToBufferPVK(Buffer, Size, Password, UseStrongEncryption);
        // Trims the buffer to the bytes actually written; on failure Size may be 0 and the result
        // is an empty array.
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        return result;
    }

    public final int saveKeyToBufferPVK(byte[][] Buffer, int[] Size, String Password, boolean UseStrongEncryption)
    {
        int result = 0;
        byte[][] Blob = new byte[][] { new byte[0] };
        int[] BlobSize = new int[1];
        byte[][] MSBlob = new byte[][] { new byte[0] };
        int[] MSBlobSize = new int[1];
        int BlobType = 0;
        TPVKHeader PVKHeader;
        PVKHeader = new TPVKHeader();
        byte[] Salt = new byte[0];
        byte[] Key = new byte[0];
        byte[][] TmpBuf = new byte[][] { new byte[0] };
        BlobSize[0] = 0;
        saveKeyToBuffer(Blob, BlobSize);
        // A first pass with BlobSize 0 only measures the key; a zero size or a missing private key
        // means there is nothing to export.
        if (BlobSize[0] == 0 || !getPrivateKeyExists())
        {
            result = 20483;
            return result;
        }
        Blob[0] = (byte[])system.fpc_setlength_dynarr_generic(Blob[0], new byte[BlobSize[0]], false, true);
        if (!saveKeyToBuffer(Blob, BlobSize))
        {
            result = 20483;
            return result;
        }
        Blob[0] = (byte[])system.fpc_setlength_dynarr_generic(Blob[0], new byte[BlobSize[0]], false, true);
        if (getPublicKeyAlgorithm() == 0)
            BlobType = 1;
        else if (getPublicKeyAlgorithm() == 4)
            BlobType = 2;
        else
        {
            result = 20484;	// unsuported key type
            return result;
        }
        MSBlobSize[0] = 0;
        // The first call runs with an empty target only to learn MSBlobSize; its result is ignored
        // and the second call decides success.
        SBMSKeyBlob.writeMSKeyBlob(Blob[0], MSBlob, MSBlobSize, (byte) BlobType);	// get full size first
        MSBlob[0] = (byte[])system.fpc_setlength_dynarr_generic(MSBlob[0], new byte[MSBlobSize[0]], false, true);
        if (!SBMSKeyBlob.writeMSKeyBlob(Blob[0], MSBlob, MSBlobSize, (byte) BlobType))
        {
            result = 20485;
            return result;
        }
        if (MSBlobSize[0] < 8)	// invalid MSBLOB
        {
            result = 20492;
            return result;
        }
        // fill PVK header!!! and copy to buffer
        if ((Password == null ? 0 : Password.length()) > 0)
        {
            // With a password the output is a 24-byte header, a 16-byte salt, then the MS blob.
            // For a 600-byte blob that is 640 bytes; without a password it is 624 bytes.
            if (MSBlobSize[0] + 24 + 16 > Size[0])
            {
                result = 20487;	// buffer overflow with needed size saving
                Size[0] = MSBlobSize[0] + 16 + 24;
                return result;
            }
            PVKHeader.encrypted = 1;	// encrypted with `Password`
            PVKHeader.saltlen = 16;
            Salt = generateSalt();
            // The third argument is true when UseStrongEncryption is false.
            Key = SBX509.pvk_DeriveKey(SBUtils.bytesOfString(Password), Salt, !UseStrongEncryption);
            // copy to tmp buffer
            TmpBuf[0] = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf[0], new byte[MSBlobSize[0] - 8], false, true);
            // The first 8 bytes of the MS blob stay in clear text and only the rest is encrypted,
            // which is why a blob shorter than 8 bytes is rejected above.
            SBUtils.sbMove(MSBlob[0], 8, TmpBuf[0], 0, TmpBuf[0] != null ? TmpBuf[0].length : 0);
            encryptBlob(Key, TmpBuf);
            // encrypt and copy to msblob after header
            SBUtils.sbMove(TmpBuf[0], 0, MSBlob[0], 8, MSBlobSize[0] - 8);
        }
        else
        {
            // The fit check uses Size[0], not the length of Buffer[0], so the caller's buffer must
            // really hold Size[0] bytes.
            if (MSBlobSize[0] + 24 > Size[0])
            {
                result = 20487;	// buffer overflow with needed size saving
                Size[0] = MSBlobSize[0] + 24;
                return result;
            }
            PVKHeader.encrypted = 0;	// no password
            PVKHeader.saltlen = 0;
        }
        PVKHeader.magic = 0xB0B5F11E;
        PVKHeader.reserved = 0;
        // Any blob type other than 1 is written as key type 2.
        if (BlobType != 1)
            PVKHeader.keytype = 2;
        else
            PVKHeader.keytype = 1;
        PVKHeader.keylen = MSBlobSize[0];
        // PVKHeader -> Buffer
        SBUtils.sbMove(SBX509.pvkHeaderToByteArray(PVKHeader), 0, Buffer[0], 0, 24);
        // With no password, saltlen is 0 and Salt is empty, so nothing is copied and the blob
        // follows the header directly.
        SBUtils.sbMove(Salt, 0, Buffer[0], 24, PVKHeader.saltlen);
        SBUtils.sbMove(MSBlob[0], 0, Buffer[0], 24 + PVKHeader.saltlen, MSBlobSize[0]);
        Size[0] = MSBlobSize[0] + 24 + PVKHeader.saltlen;
        result = 0;
        return result;
    }

    /**
     * Returns 16 random bytes, matching the saltlen written for encrypted output.
     */
    public static final byte[] generateSalt()
    {
        byte[] result = new byte[0];
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[16], false, true);
        SBRandom.sbRndGenerate(result, result != null ? result.length : 0);
        return result;
    }

    public static final void encryptBlob(byte[] Key, byte[][] Buffer)
    {
        TRC4Context Context = new TRC4Context();
        byte[][] Buf = new byte[][] { new byte[0] };
        SBRC4.initialize(Context, Key);
        // RC4 keeps the length unchanged, so the ciphertext is copied back over the input in
        // place.
        SBRC4.encrypt(Context, Buffer[0], Buf, Buffer[0] != null ? Buffer[0].length : 0);
        SBUtils.sbMove(Buf[0], 0, Buffer[0], 0, Buffer[0] != null ? Buffer[0].length : 0);	// encrypted into Buffer
    }

    public final int saveKeyToBufferPKCS8(byte[][] Buffer, String Password)
    {
        int result;
        int[] Size = new int[1];
        Buffer[0] = null;
        Size[0] = 0;
        saveKeyToBufferPKCS8(Buffer, Size, Password);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        result = saveKeyToBufferPKCS8(Buffer, Size, Password);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
        return result;
    }

    public final int saveKeyToBufferPKCS8(byte[][] Buffer, int[] Size, String Password)
    {
        byte[][] KM = new byte[1][];
        int result = 0;
        TElPKCS8PrivateKey Key = null;
        result = -1;
        KM[0] = SBUtils.emptyArray();
        Key = new TElPKCS8PrivateKey();
        try
        {
            // get key material into buffer
            int[] Sz = new int[1];
            Sz[0] = 0;
            // Two passes: the first learns the key material size, the second fills a buffer of
            // that size, and the third call trims it.
            saveKeyToBuffer(KM, Sz);
            KM[0] = (byte[])system.fpc_setlength_dynarr_generic(KM[0], new byte[Sz[0]], false, true);
            saveKeyToBuffer(KM, Sz);
            KM[0] = (byte[])system.fpc_setlength_dynarr_generic(KM[0], new byte[Sz[0]], false, true);
            Key.setKeyAlgorithm(getPublicKeyAlgorithmIdentifier().getAlgorithmOID());
            Key.setKeyMaterial(KM[0]);
            // The encoded key is written at offset 0 of Buffer[0], and Size carries the capacity
            // in and the length out.
            result = Key.saveToBuffer(Buffer[0], 0, Size, Password, false);
            SBUtils.releaseArray(KM);
        }
        finally
        {
            SBUtils.freeAndNil(new Object[] { Key });
        }
        return result;
    }
}
