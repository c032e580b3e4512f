package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject {
protected boolean FAssociatedData;
protected TSBGCMContext FGCMCtx;
protected byte[] FAEADY;
protected int FBlockSize;
protected byte[] FVector;
protected int FBytesLeft;
/**
 * Encrypts in CFB mode with 16-byte feedback. FBytesLeft stays in 1..FBlockSize, and FBlockSize
 * means no keystream is pending. The full-block loop uses fixed offsets 0..15, so FBlockSize must
 * be 16.
 */
protected void internalEncryptCFB816(byte[] Buffer, int InIndex, byte[][/*1*/] OutBuffer, int OutIndex, int Size) {
    try {
        int Index = 0;
        int Count = 0;
        int IV0 = 0;
        int IV1 = 0;
        int IV2 = 0;
        int IV3 = 0;

        // A null vector counts as length 0 and is rejected like a wrong-sized one.
        if ((FVector != null ? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");

        // finish the keystream left over from the previous call
        if (FBlockSize > FBytesLeft) {
            // Pending keystream sits at the front of FVector. Each used byte is shifted out and
            // replaced at the back by the ciphertext byte just produced, so when FBytesLeft
            // reaches 0, FVector holds the whole previous ciphertext block. That block is the
            // feedback for the next one. Example: with 12 bytes pending and Size 5, FVector[0..4]
            // are used and 7 keystream bytes remain, followed by 9 ciphertext bytes. FBytesLeft
            // becomes 7.
            Count = (int) SBUtils.min((long) (FBytesLeft), (long) (Size));
            for (Index = 0; Index <= Count - 1; Index++)
                OutBuffer[0][OutIndex + Index] =  (byte ) (FVector[Index] & 0xFF ^ Buffer[InIndex + Index] & 0xFF);
            for (Index = 0; Index <= FBlockSize - Count - 1; Index++)
                FVector[Index] =  (byte ) FVector[Index + Count];
            for (Index = FBlockSize - Count; Index <= FBlockSize - 1; Index++)
                FVector[Index] =  (byte ) OutBuffer[0][OutIndex + Index + Count - FBlockSize];
            FBytesLeft -= Count;
            OutIndex += Count;
            InIndex += Count;
            Size -= Count;
            // Reaching zero means a whole block was consumed. Resetting to FBlockSize lets the
            // tail below start from a fresh block.
            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }
        int[] vRef0 = new int[1];
        int[] vRef1 = new int[1];
        int[] vRef2 = new int[1];
        int[] vRef3 = new int[1];
        blockToUints16(FVector, vRef0, vRef1, vRef2, vRef3);
        IV0 = vRef0[0];
        IV1 = vRef1[0];
        IV2 = vRef2[0];
        IV3 = vRef3[0];
        Count = Size / FBlockSize;
        for (Index = 0; Index <= Count - 1; Index++) {
            {
                int[] tmpRef0 = new int[1];
                tmpRef0[0] = IV0;
                int[] tmpRef1 = new int[1];
                tmpRef1[0] = IV1;
                int[] tmpRef2 = new int[1];
                tmpRef2[0] = IV2;
                int[] tmpRef3 = new int[1];
                tmpRef3[0] = IV3;
                encryptBlock16(tmpRef0, tmpRef1, tmpRef2, tmpRef3);
                IV0 = tmpRef0[0];
                IV1 = tmpRef1[0];
                IV2 = tmpRef2[0];
                IV3 = tmpRef3[0];
            }
            // Input bytes are packed least-significant first. XORing them into the encrypted
            // vector turns IVn into the ciphertext, which is also the feedback for the next block.
            int hi0 = (Buffer[InIndex + 1] & 0xff) << 8;
            int lo0 = Buffer[InIndex] & 0xff | hi0;
            int hi1 = (Buffer[InIndex + 2] & 0xff) << 16 | lo0;
            IV0 ^= (Buffer[InIndex + 3] & 0xff) << 24 | hi1;
            int hi2 = (Buffer[InIndex + 5] & 0xff) << 8;
            int lo1 = Buffer[InIndex + 4] & 0xff | hi2;
            int hi3 = (Buffer[InIndex + 6] & 0xff) << 16 | lo1;
            IV1 ^= (Buffer[InIndex + 7] & 0xff) << 24 | hi3;
            int hi4 = (Buffer[InIndex + 9] & 0xff) << 8;
            int lo2 = Buffer[InIndex + 8] & 0xff | hi4;
            int hi5 = (Buffer[InIndex + 10] & 0xff) << 16 | lo2;
            IV2 ^= (Buffer[InIndex + 11] & 0xff) << 24 | hi5;
            int hi6 = (Buffer[InIndex + 13] & 0xff) << 8;
            int lo3 = Buffer[InIndex + 12] & 0xff | hi6;
            int hi7 = (Buffer[InIndex + 14] & 0xff) << 16 | lo3;
            IV3 ^= (Buffer[InIndex + 15] & 0xff) << 24 | hi7;
            // Output is unpacked in the same byte order the input was packed.
            OutBuffer[0][OutIndex] =  (byte ) (IV0 & 0xFF);
            OutBuffer[0][OutIndex + 1] =  (byte ) (IV0 >>> 8 & 0xFF);
            OutBuffer[0][OutIndex + 2] =  (byte ) (IV0 >>> 16 & 0xFF);
            OutBuffer[0][OutIndex + 3] =  (byte ) (IV0 >>> 24 & 0xFF);
            OutBuffer[0][OutIndex + 4] =  (byte ) (IV1 & 0xFF);
            OutBuffer[0][OutIndex + 5] =  (byte ) (IV1 >>> 8 & 0xFF);
            OutBuffer[0][OutIndex + 6] =  (byte ) (IV1 >>> 16 & 0xFF);
            OutBuffer[0][OutIndex + 7] =  (byte ) (IV1 >>> 24 & 0xFF);
            OutBuffer[0][OutIndex + 8] =  (byte ) (IV2 & 0xFF);
            OutBuffer[0][OutIndex + 9] =  (byte ) (IV2 >>> 8 & 0xFF);
            OutBuffer[0][OutIndex + 10] =  (byte ) (IV2 >>> 16 & 0xFF);
            OutBuffer[0][OutIndex + 11] =  (byte ) (IV2 >>> 24 & 0xFF);
            OutBuffer[0][OutIndex + 12] =  (byte ) (IV3 & 0xFF);
            OutBuffer[0][OutIndex + 13] =  (byte ) (IV3 >>> 8 & 0xFF);
            OutBuffer[0][OutIndex + 14] =  (byte ) (IV3 >>> 16 & 0xFF);
            OutBuffer[0][OutIndex + 15] =  (byte ) (IV3 >>> 24 & 0xFF);
            InIndex += 16;
            OutIndex += 16;
        }
        Size -= Count * FBlockSize;
        // With no bytes left over, the last ciphertext block is stored as the next feedback
        // vector.
        if (Size <= 0)
            uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
        else {
            // partial trailing block: keep the unused keystream for the next call
            {
                // Example: Size 20 with nothing pending gives one full block, then 4 bytes here.
                // FVector ends as 12 unused keystream bytes plus 4 ciphertext bytes, and
                // FBytesLeft becomes 12.
                int[] tmpRef0 = new int[1];
                tmpRef0[0] = IV0;
                int[] tmpRef1 = new int[1];
                tmpRef1[0] = IV1;
                int[] tmpRef2 = new int[1];
                tmpRef2[0] = IV2;
                int[] tmpRef3 = new int[1];
                tmpRef3[0] = IV3;
                encryptBlock16(tmpRef0, tmpRef1, tmpRef2, tmpRef3);
                IV0 = tmpRef0[0];
                IV1 = tmpRef1[0];
                IV2 = tmpRef2[0];
                IV3 = tmpRef3[0];
            }
            uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
            for (Index = 0; Index <= Size - 1; Index++)
                OutBuffer[0][OutIndex + Index] =  (byte ) (FVector[Index] & 0xFF ^ Buffer[InIndex + Index] & 0xFF);
            for (Index = 0; Index <= FBlockSize - Size - 1; Index++)
                FVector[Index] =  (byte ) FVector[Index + Size];
            for (Index = FBlockSize - Size; Index <= FBlockSize - 1; Index++)
                FVector[Index] =  (byte ) OutBuffer[0][OutIndex + Index + Size - FBlockSize];
            // FBytesLeft equals FBlockSize here, because pending keystream was used up above
            // before any bytes reached this point. Size is below FBlockSize, so the result stays
            // at least 1.
            FBytesLeft -= Size;
            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }
    } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
    }
}

/**
 * Processes whole blocks only; any remainder of Size past the last full block is neither read nor
 * written here. With FAssociatedData set, the input is only fed to GHASH and OutBuffer is left
 * untouched.
 */
protected void internalEncryptGCM(byte[] Buffer, int InIndex, byte[][/*1*/] OutBuffer, int OutIndex, int Size) {
    byte[] Block = new byte[0];
    int Count = 0;
    int Index = 0;
    int OIndex = 0;
    int IV0 = 0;
    int IV1 = 0;
    int IV2 = 0;
    int IV3 = 0;

    Count = Size / FBlockSize;
    Block = (byte[] )system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
    if (!FAssociatedData) {
        for (Index = 0; Index <= Count - 1; Index++) {
            // The counter lives in FGCMCtx, so it persists across calls. Each block encrypts a
            // copy, and only the context is advanced.
            IV0 = FGCMCtx.IV0;
            IV1 = FGCMCtx.IV1;
            IV2 = FGCMCtx.IV2;
            IV3 = FGCMCtx.IV3;
            {
                int[] tmpRef0 = new int[1];
                tmpRef0[0] = IV0;
                int[] tmpRef1 = new int[1];
                tmpRef1[0] = IV1;
                int[] tmpRef2 = new int[1];
                tmpRef2[0] = IV2;
                int[] tmpRef3 = new int[1];
                tmpRef3[0] = IV3;
                encryptBlock16(tmpRef0, tmpRef1, tmpRef2, tmpRef3);
                IV0 = tmpRef0[0];
                IV1 = tmpRef1[0];
                IV2 = tmpRef2[0];
                IV3 = tmpRef3[0];
            }
            uIntsToBlock16(IV0, IV1, IV2, IV3, Block);
            for (OIndex = 0; OIndex <= FBlockSize - 1; OIndex++)
                OutBuffer[0][OutIndex + OIndex] =  (byte ) (Buffer[InIndex + OIndex] & 0xFF ^ Block[OIndex] & 0xFF);
            // the ciphertext block is authenticated
            SBUtils.sbMove(OutBuffer[0], OutIndex, Block, 0, FBlockSize);
            OutIndex += FBlockSize;
            InIndex += FBlockSize;
            // big-endian increment of the counter word
            FGCMCtx.IV3 = SBUtils.swapUInt32(SBUtils.swapUInt32(FGCMCtx.IV3) + 1);
            ghashUpdate(Block);
        }
    } else {
        for (Index = 0; Index <= Count - 1; Index++) {
            // Associated data advances InIndex only; nothing is written out.
            SBUtils.sbMove(Buffer, InIndex, Block, 0, FBlockSize);
            ghashUpdate(Block);
            InIndex += FBlockSize;
        }
    }
    byte[][/*1*/] blockRef = new byte[1][];
    system.fpc_initialize_array_dynarr(blockRef, 0);
    blockRef[0] = Block;
    SBUtils.releaseArray(blockRef);
    Block = blockRef[0];
}

/**
 * CCM step over whole blocks only; a remainder of Size is not touched. FAEADY carries the CBC-MAC
 * state between calls and is updated for every block, whether or not FAssociatedData is set.
 * FVector is the counter block.
 */
protected void internalEncryptCCM(byte[] Buffer, int InIndex, byte[][/*1*/] OutBuffer, int OutIndex, int Size) {
    byte[] Block = new byte[0];
    int Index = 0;
    int Count = 0;
    int Y0 = 0;
    int Y1 = 0;
    int Y2 = 0;
    int Y3 = 0;
    int BufPtr = 0;

    Count = Size / FBlockSize;
    Block = (byte[] )system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
    BufPtr = InIndex;
    int[] vRef0 = new int[1];
    int[] vRef1 = new int[1];
    int[] vRef2 = new int[1];
    int[] vRef3 = new int[1];
    blockToUints16(FAEADY, vRef0, vRef1, vRef2, vRef3);
    Y0 = vRef0[0];
    Y1 = vRef1[0];
    Y2 = vRef2[0];
    Y3 = vRef3[0];
    // CBC-MAC over the plaintext blocks
    for (Index = 0; Index <= Count - 1; Index++) {
        // The input block is XORed into the MAC state, packed least-significant byte first, and
        // then the state is encrypted.
        int hi0 = (Buffer[BufPtr + 1] & 0xff) << 8;
        int mix0 = Y0 ^ Buffer[BufPtr] & 0xff ^ hi0;
        int mix1 = (Buffer[BufPtr + 2] & 0xff) << 16 ^ mix0;
        Y0 = (Buffer[BufPtr + 3] & 0xff) << 24 ^ mix1;
        int mix2 = Y1 ^ Buffer[BufPtr + 4] & 0xff;
        int mix3 = (Buffer[BufPtr + 5] & 0xff) << 8 ^ mix2;
        int mix4 = (Buffer[BufPtr + 6] & 0xff) << 16 ^ mix3;
        Y1 = (Buffer[BufPtr + 7] & 0xff) << 24 ^ mix4;
        int mix5 = Y2 ^ Buffer[BufPtr + 8] & 0xff;
        int mix6 = (Buffer[BufPtr + 9] & 0xff) << 8 ^ mix5;
        int mix7 = (Buffer[BufPtr + 10] & 0xff) << 16 ^ mix6;
        Y2 = (Buffer[BufPtr + 11] & 0xff) << 24 ^ mix7;
        int mix8 = Y3 ^ Buffer[BufPtr + 12] & 0xff;
        int mix9 = (Buffer[BufPtr + 13] & 0xff) << 8 ^ mix8;
        int mix10 = (Buffer[BufPtr + 14] & 0xff) << 16 ^ mix9;
        Y3 = (Buffer[BufPtr + 15] & 0xff) << 24 ^ mix10;
        BufPtr += 16;
        {
            int[] tmpRef0 = new int[1];
            tmpRef0[0] = Y0;
            int[] tmpRef1 = new int[1];
            tmpRef1[0] = Y1;
            int[] tmpRef2 = new int[1];
            tmpRef2[0] = Y2;
            int[] tmpRef3 = new int[1];
            tmpRef3[0] = Y3;
            encryptBlock16(tmpRef0, tmpRef1, tmpRef2, tmpRef3);
            Y0 = tmpRef0[0];
            Y1 = tmpRef1[0];
            Y2 = tmpRef2[0];
            Y3 = tmpRef3[0];
        }
    }
    // Stored back so the next call continues the same MAC chain.
    uIntsToBlock16(Y0, Y1, Y2, Y3, FAEADY);
    // counter-mode encryption of the payload
    if (!FAssociatedData) {
        // The keystream is the encrypted counter. FVector itself changes only through ccmInc24,
        // after each block.
        for (Index = 0; Index <= Count - 1; Index++) {
            int[] vRef20 = new int[1];
            int[] vRef21 = new int[1];
            int[] vRef22 = new int[1];
            int[] vRef23 = new int[1];
            blockToUints16(FVector, vRef20, vRef21, vRef22, vRef23);
            Y0 = vRef20[0];
            Y1 = vRef21[0];
            Y2 = vRef22[0];
            Y3 = vRef23[0];
            {
                int[] tmpRef0 = new int[1];
                tmpRef0[0] = Y0;
                int[] tmpRef1 = new int[1];
                tmpRef1[0] = Y1;
                int[] tmpRef2 = new int[1];
                tmpRef2[0] = Y2;
                int[] tmpRef3 = new int[1];
                tmpRef3[0] = Y3;
                encryptBlock16(tmpRef0, tmpRef1, tmpRef2, tmpRef3);
                Y0 = tmpRef0[0];
                Y1 = tmpRef1[0];
                Y2 = tmpRef2[0];
                Y3 = tmpRef3[0];
            }
            // Keystream bytes are taken from each word least-significant first, matching how the
            // MAC packs its input.
            OutBuffer[0][OutIndex] =  (byte ) ((Y0 ^ Buffer[InIndex] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 1] =  (byte ) ((Y0 >>> 8 ^ Buffer[InIndex + 1] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 2] =  (byte ) ((Y0 >>> 16 ^ Buffer[InIndex + 2] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 3] =  (byte ) ((Y0 >>> 24 ^ Buffer[InIndex + 3] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 4] =  (byte ) ((Y1 ^ Buffer[InIndex + 4] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 5] =  (byte ) ((Y1 >>> 8 ^ Buffer[InIndex + 5] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 6] =  (byte ) ((Y1 >>> 16 ^ Buffer[InIndex + 6] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 7] =  (byte ) ((Y1 >>> 24 ^ Buffer[InIndex + 7] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 8] =  (byte ) ((Y2 ^ Buffer[InIndex + 8] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 9] =  (byte ) ((Y2 >>> 8 ^ Buffer[InIndex + 9] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 10] =  (byte ) ((Y2 >>> 16 ^ Buffer[InIndex + 10] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 11] =  (byte ) ((Y2 >>> 24 ^ Buffer[InIndex + 11] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 12] =  (byte ) ((Y3 ^ Buffer[InIndex + 12] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 13] =  (byte ) ((Y3 >>> 8 ^ Buffer[InIndex + 13] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 14] =  (byte ) ((Y3 >>> 16 ^ Buffer[InIndex + 14] & 0xff) & 0xFF);
            OutBuffer[0][OutIndex + 15] =  (byte ) ((Y3 >>> 24 ^ Buffer[InIndex + 15] & 0xff) & 0xFF);
            OutIndex += 16;
            InIndex += 16;
            byte[][/*1*/] vectorRef1 = new byte[1][];
            system.fpc_initialize_array_dynarr(vectorRef1, 0);
            vectorRef1[0] = FVector;
            byte[][/*1*/] vectorRef2 = new byte[1][];
            system.fpc_initialize_array_dynarr(vectorRef2, 0);
            vectorRef2[0] = FVector;
            SBCryptoProvBuiltInSym.ccmInc24(vectorRef1, vectorRef2);
            FVector = vectorRef1[0];
            FVector = vectorRef2[0];
        }
    }
    byte[][/*1*/] blockRef = new byte[1][];
    system.fpc_initialize_array_dynarr(blockRef, 0);
    blockRef[0] = Block;
    SBUtils.releaseArray(blockRef);
    Block = blockRef[0];
}
}
