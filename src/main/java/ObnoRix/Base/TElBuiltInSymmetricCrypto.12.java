package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Cipher state for chunked processing: FTail buffers input not yet processed, and FPadBytes holds
 * the last decrypted block until finalization strips its padding.
 */
public class TElBuiltInSymmetricCrypto extends TObject {
    protected TElCustomCryptoKey FKeyMaterial;
    protected TSBBuiltInSymmetricCryptoMode FMode;
    protected boolean FAssociatedData;
    protected byte[] FNonce;
    protected TSBGCMContext FGCMCtx;
    protected byte[] FAEADY;
    protected byte[] FAEADCtr0;
    protected long FAEADASize;
    protected long FAEADPSize;
    protected long FAssociatedDataSize;
    protected long FPayloadSize;
    protected int FTagSize;
    protected TSBBuiltInSymmetricCryptoOperation FOperation;
    protected boolean FCTRLittleEndian;
    protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;
    protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
    protected int FKeySize;
    protected int FBlockSize;
    protected TSBBuiltInSymmetricCipherPadding FPadding;
    protected byte[] FVector;
    protected byte[] FTail;
    protected byte[] FPadBytes;
    protected TSBProgressEvent FOnProgress;

    /**
     * OutSize[0] carries the capacity of OutBuffer[0] in and the bytes written at OutIndex out. A
     * value of -1 means the authentication tag did not match.
     */
    public void finalizeDecryption(byte[][] OutBuffer, int OutIndex, int[] OutSize) {

        byte[] Tag = new byte[0];
        byte[] Block = new byte[0];
        byte[] Data = new byte[0];
        byte[] ABuf = new byte[0];
        int k = 0;
        int EstimatedSize = 0;
        int Size = 0;

        try {

            // Stream ciphers keep no partial block, so nothing remains.
            if (getIsStreamCipher()) {
                OutSize[0] = 0;
                return;
            }

            // Any buffered tail is dropped.
            if (FMode.fpcOrdinal() == 3 || FMode.fpcOrdinal() == 4) {

                // nothing to do here

                FTail = new byte[0];
                OutSize[0] = 0;
                return;

            }

            if (FMode.fpcOrdinal() == 6) {

                // size query: report the payload size, or 1 if it is zero

                EstimatedSize = (int) (FTail != null ? FTail.length : 0) - FTagSize;

                // FTail holds the ciphertext followed by the tag, so a 36-byte tail with a 16-byte
                // tag holds 20 payload bytes. An empty OutBuffer or an OutSize of 0 counts as a
                // size query.
                if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) == 0 || OutSize[0] == 0) {
                    if (EstimatedSize != 0)
                        OutSize[0] = EstimatedSize;
                    else
                        OutSize[0] = 1;
                    return;
                }

                Tag = (byte[]) system.fpc_setlength_dynarr_generic(Tag, new byte[FTagSize], false, true);
                Block = (byte[]) system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
                ABuf = (byte[]) system.fpc_setlength_dynarr_generic(ABuf, new byte[FBlockSize], false, true);

                // extracting original tag from encrypted data

                SBUtils.sbMove(FTail, EstimatedSize, Tag, 0, FTagSize);

                // zero-padding the tail to whole blocks and decrypting it

                Size = ((EstimatedSize + FBlockSize - 1) / FBlockSize) * FBlockSize;

                FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[Size], false, true);
                for (k = EstimatedSize; k <= Size - 1; k++)
                    FTail[k] = 0;

                Data = (byte[]) system.fpc_setlength_dynarr_generic(Data, new byte[Size], false, true);
                byte[][] DataRef = new byte[][]{Data};
                ((TSBSymmetricCryptoProcessingFunction) FInternalDecryptFunction).invoke(FTail, 0, DataRef, 0, Size);
                Data = DataRef[0];

                // hashing the bit lengths of AAD and payload

                FGCMCtx.ASize = FGCMCtx.ASize << 3;
                // PSize counted the trailing tag bytes as payload, so they are removed before the
                // byte count becomes a bit count. For example, 64 received bytes with a 16-byte
                // tag give (64-16)*8 = 384.
                FGCMCtx.PSize = (FGCMCtx.PSize - (long) FTagSize) << 3;

                SBUtils.getByteArrayFromInt64BE(FGCMCtx.ASize, Block, 0);
                SBUtils.getByteArrayFromInt64BE(FGCMCtx.PSize, Block, 8);

                ghashUpdate(Block);

                // encrypting the initial counter block and combining it with GHASH to get the tag

                SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr0, ABuf, 0);
                SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr1, ABuf, 8);


                byte[][] BlockRef = new byte[][]{Block};
                encryptBlockArr(ABuf, BlockRef);
                Block = BlockRef[0];




                SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, ABuf, 0);
                SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, ABuf, 8);


                // This branch assumes a 16-byte block: the length and counter blocks are written
                // as two 8-byte halves and XORed over 16 bytes.
                for (k = 0; k <= 15; k++)
                    ABuf[k] = (byte) (ABuf[k] & 0xFF ^ Block[k] & 0xFF);

                // verifying calculated tag with original tag

                if (!(SBUtils.compareMem(ABuf, 0, Tag, 0, FTagSize))) {
                    // A mismatch reports -1 and returns before any plaintext is copied to
                    // OutBuffer.
                    OutSize[0] = -1;
                    return;
                }

                // copy unencrypted payload
                SBUtils.sbMove(Data, 0, OutBuffer[0], OutIndex, EstimatedSize);
                OutSize[0] = EstimatedSize;
                return;
            }

            if (FMode.fpcOrdinal() == 5) {

                EstimatedSize = (int) (FTail != null ? FTail.length : 0) - FTagSize;

                if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) == 0 || OutSize[0] == 0) {
                    if (EstimatedSize != 0)
                        OutSize[0] = EstimatedSize;
                    else
                        OutSize[0] = 1;
                    return;
                }

                // The sizes given through setAssociatedDataSize and setPayloadSize must match the
                // counts actually processed. The processed payload count includes the tag, hence
                // the added FTagSize.
                if (FAssociatedDataSize != FAEADASize || FPayloadSize + FTagSize != FAEADPSize) {
                    OutSize[0] = -1;
                    return;
                }

                Tag = (byte[]) system.fpc_setlength_dynarr_generic(Tag, new byte[FTagSize], false, true);
                Block = (byte[]) system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);

                // extracting original tag

                SBUtils.sbMove(FTail, EstimatedSize, Tag, 0, FTagSize);
                // Size is the whole-block part passed to the decrypt function. With 20 payload
                // bytes and 16-byte blocks it is 16, leaving 4 bytes for the partial-block step.
                Size = EstimatedSize - (EstimatedSize % FBlockSize);

                Data = (byte[]) system.fpc_setlength_dynarr_generic(Data, new byte[EstimatedSize], false, true);
                byte[][] DataRef = new byte[][]{Data};
                ((TSBSymmetricCryptoProcessingFunction) FInternalDecryptFunction).invoke(FTail, 0, DataRef, 0, Size);
                Data = DataRef[0];


                // partial last block: decrypt it and feed it into the MAC
                if (EstimatedSize % FBlockSize > 0) {
                    byte[][] BlockRef = new byte[][]{Block};
                    encryptBlockArr(FVector, BlockRef);
                    Block = BlockRef[0];
                    // The leftover bytes are decrypted with keystream from FVector, and the
                    // plaintext, not the ciphertext, is folded into the running MAC in FAEADY.
                    // Positions past the data keep FAEADY's bytes, which equals XORing zero
                    // padding.
                    for (k = 0; k <= EstimatedSize % FBlockSize - 1; k++) {
                        Data[Size + k] = (byte) (Block[k] & 0xFF ^ FTail[Size + k] & 0xFF);
                        Block[k] = (byte) (Data[Size + k] & 0xFF ^ FAEADY[k] & 0xFF);
                    }
                    for (k = EstimatedSize % FBlockSize; k <= FBlockSize - 1; k++)
                        Block[k] = (byte) (FAEADY[k] & 0xFF);
                    byte[][] YRef = new byte[][]{FAEADY};
                    encryptBlockArr(Block, YRef);
                    FAEADY = YRef[0];
                }


                // The tag is the encrypted initial counter block XORed with the MAC value.
                byte[][] CtrRef = new byte[][]{Block};
                encryptBlockArr(FAEADCtr0, CtrRef);
                Block = CtrRef[0];
                for (k = 0; k <= FBlockSize - 1; k++)
                    FAEADY[k] = (byte) (Block[k] & 0xFF ^ FAEADY[k] & 0xFF);

                // Only the first FTagSize bytes are compared, so a shorter tag is checked as a
                // prefix.
                if (!(SBUtils.compareMem(FAEADY, 0, Tag, 0, FTagSize))) {
                    OutSize[0] = -1;
                    return;
                }

                SBUtils.sbMove(Data, 0, OutBuffer[0], OutIndex, EstimatedSize);
                OutSize[0] = EstimatedSize;
                return;
            }
            // Data left in the tail here is a partial block. With padding enabled, or in modes 1
            // and 2, input must end on a block boundary.
            if ((FTail != null ? FTail.length : 0) > 0 && (FPadding.fpcOrdinal() != 0 || FMode.fpcOrdinal() == 2 || FMode.fpcOrdinal() == 1))
                throw new EElSymmetricCryptoError((int) 88076, "Invalid symmetric cipher padding");

            if (FPadding.fpcOrdinal() != 0) {
                /*
                 * output the data held in the last padded block
                 */
                if ((FPadBytes != null ? FPadBytes.length : 0) <= 0) {
                    OutSize[0] = 0;
                } else {

                    if (FPadding.fpcOrdinal() == 0)
                        EstimatedSize = FBlockSize;
                    else if (FPadding.fpcOrdinal() == 1)
                        EstimatedSize = FBlockSize - (int) ((int) FPadBytes[FBlockSize - 1] & 0xFF);
                    else if (FPadding.fpcOrdinal() == 2)
                        EstimatedSize = (int) ((int) FPadBytes[FBlockSize - 1] & 0xFF);
                    else
                        throw new EElSymmetricCryptoError((int) 88076, "Unrecognized padding mode");

                    // A pad byte comes from decrypted data and can be up to 255, so values beyond
                    // one block are rejected rather than used as a copy length.
                    if (EstimatedSize < 0 || EstimatedSize > FBlockSize)
                        throw new EElSymmetricCryptoError((int) 88076, "Invalid symmetric cipher padding");

                    if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) == 0 || OutSize[0] == 0) {
                        if (EstimatedSize != 0)
                            OutSize[0] = EstimatedSize;
                        else
                            OutSize[0] = 1;
                        return;
                    } else {
                        // Outside a size query, a buffer that is too short throws instead of
                        // truncating.
                        if (OutSize[0] < EstimatedSize)
                            throw new EElSymmetricCryptoError((int) 88080, "Buffer too small");
                    }

                    OutSize[0] = EstimatedSize;

                    SBUtils.sbMove(FPadBytes, 0, OutBuffer[0], OutIndex, EstimatedSize);

                    // Clearing the held block makes a repeated call output nothing.
                    FPadBytes = new byte[0];
                }

            } else if ((FTail != null ? FTail.length : 0) > 0) {
                /*
                 * no padding: decrypt the data left in the tail as one block
                 */
                if (OutBuffer[0] == null || OutBuffer[0].length == 0 || OutSize[0] == 0) {
                    OutSize[0] = (int) (FTail != null ? FTail.length : 0);
                    return;
                } else {
                    if ((int) (FTail != null ? FTail.length : 0) > OutSize[0])
                        throw new EElSymmetricCryptoError((int) 88080, "Buffer too small");
                }

                OutSize[0] = (int) (FTail != null ? FTail.length : 0);
                // The partial tail is widened to one block for the decrypt function. Only the
                // original tail length is copied out, e.g. 5 of 16 bytes.
                FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
                Block = (byte[]) system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);

                byte[][] BlockRef = new byte[][]{Block};
                ((TSBSymmetricCryptoProcessingFunction) FInternalDecryptFunction).invoke(FTail, 0, BlockRef, 0, FBlockSize);
                Block = BlockRef[0];
                SBUtils.sbMove(Block, 0, OutBuffer[0], OutIndex, OutSize[0]);

            } else {

                /*
                 * no padding and no data left in the tail: nothing to output
                 */

                OutSize[0] = 0;
            }
            // Only the padding and unpadded-tail paths reach this reset. Stream ciphers, modes 3
            // to 6 and size queries return earlier and leave FOperation unchanged.
            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
        } finally {
            SBUtils.releaseArray(new byte[][]{Block});
            SBUtils.releaseArray(new byte[][]{Tag});
            SBUtils.releaseArray(new byte[][]{Data});

        }
    }

    public TElCustomCryptoKey getKeyMaterial() {
        TElCustomCryptoKey result = null;
        result = FKeyMaterial;
        return result;
    }

    public boolean getAssociatedData() {
        boolean result = false;
        result = FAssociatedData;
        return result;
    }

    public long getAssociatedDataSize() {
        long result = 0L;
        result = FAssociatedDataSize;
        return result;
    }

    public void setAssociatedDataSize(long __fpc_newval__) {
        FAssociatedDataSize = __fpc_newval__;
    }

    public long getPayloadSize() {
        long result = 0L;
        result = FPayloadSize;
        return result;
    }

    public void setPayloadSize(long __fpc_newval__) {
        FPayloadSize = __fpc_newval__;
    }

    /**
     * Returns the stored array itself, so changing it alters this object's nonce.
     */
    public byte[] getNonce() {
        byte[] result = new byte[0];
        result = FNonce;
        return result;
    }

    public int getTagSize() {
        int result = 0;
        result = FTagSize;
        return result;
    }

    public void setTagSize(int __fpc_newval__) {
        FTagSize = __fpc_newval__;
    }

    public TSBBuiltInSymmetricCryptoMode getMode() {
        TSBBuiltInSymmetricCryptoMode result = TSBBuiltInSymmetricCryptoMode.cmDefault;
        result = FMode;
        return result;
    }

    public int getBlockSize() {
        int result = 0;
        result = FBlockSize;
        return result;
    }

    public int getKeySize() {
        int result = 0;
        result = FKeySize;
        return result;
    }

    public TSBBuiltInSymmetricCipherPadding getPadding() {
        TSBBuiltInSymmetricCipherPadding result = TSBBuiltInSymmetricCipherPadding.cpNone;
        result = FPadding;
        return result;
    }

    public void setPadding(TSBBuiltInSymmetricCipherPadding __fpc_newval__) {
        FPadding = __fpc_newval__;
    }

    public boolean getCTRLittleEndian() {
        boolean result = false;
        result = FCTRLittleEndian;
        return result;
    }

    public void setCTRLittleEndian(boolean __fpc_newval__) {
        FCTRLittleEndian = __fpc_newval__;
    }

    /**
     * Returns a copy; changing it leaves the stored handler as it is.
     */
    public TSBProgressEvent getOnProgress() {
        TSBProgressEvent result = new TSBProgressEvent();
        FOnProgress.fpcDeepCopy(result);
        return result;
    }

    /**
     * Copies into the FOnProgress that the constructor allocates rather than keeping the argument.
     */
    public void setOnProgress(TSBProgressEvent __fpc_newval__) {
        __fpc_newval__.fpcDeepCopy(FOnProgress);
    }

    public TElBuiltInSymmetricCrypto() {
        FGCMCtx = new TSBGCMContext();
        FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
        FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
        FOnProgress = new TSBProgressEvent();
    }
}
