package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Keeps streaming state between calls so a stream can be split across calls. FVector is the
 * counter or feedback register. FBytesLeft counts keystream bytes from the current block that are
 * still unused. FBytesLeft equal to FBlockSize means none are pending.
 */
public class TElBuiltInSymmetricCrypto extends TObject {
    protected boolean FCTRLittleEndian;
    protected int FBlockSize;
    protected byte[] FVector;
    protected int FBytesLeft;
    protected byte[] FTail;

    /**
     * Encrypts Size bytes in CTR mode with a 16-byte block and writes into OutBuffer[0]. The
     * output array is wrapped so the method can write through it. The same call decrypts. Split
     * input gives the same bytes as one call, because unused keystream stays in FTail and the
     * counter is saved back to FVector.
     */
    protected void internalEncryptCTR16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            int Index = 0;
            int Count = 0;
            int IV0 = 0;
            int IV1 = 0;
            int IV2 = 0;
            int IV3 = 0;
            int B0 = 0;
            int B1 = 0;
            int B2 = 0;
            int B3 = 0;
            byte[] vector = FVector;
            // A vector of any other length, or none, is rejected with error 88070 before any
            // output is written.
            if ((vector != null ? vector.length : 0) == FBlockSize) {
                byte[] ivBytes = FVector;
                int[] ivRef0 = new int[1];
                int[] ivRef1 = new int[1];
                int[] ivRef2 = new int[1];
                int[] ivRef3 = new int[1];
                blockToUints16(ivBytes, ivRef0, ivRef1, ivRef2, ivRef3);
                IV0 = ivRef0[0];
                IV1 = ivRef1[0];
                IV2 = ivRef2[0];
                IV3 = ivRef3[0];
                TElBuiltInSymmetricCrypto cipher = this;
                // Leftover keystream from the previous call sits at the end of FTail. For example,
                // with FBlockSize 16 and FBytesLeft 5, the next bytes come from FTail[11..15].
                if (cipher.FBlockSize > cipher.FBytesLeft) {
                    Count = (int) SBUtils.min((long) FBytesLeft, (long) Size);
                    int lastHead = Count - 1;
                    Index = 0;
                    if (lastHead >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] outBytes = OutBuffer[0];
                            int pos = Index;
                            int outPos = OutIndex + pos;
                            TElBuiltInSymmetricCrypto cipher1 = this;
                            byte[] tail = cipher1.FTail;
                            int tailLeft = cipher1.FBytesLeft;
                            int tailPos = cipher1.FBlockSize - tailLeft + pos;
                            byte[] inBytes = Buffer;
                            int inPos = InIndex + pos;
                            int tailByte = tail[tailPos] & 0xff;
                            outBytes[outPos] = (byte) (inBytes[inPos] & 0xff ^ tailByte);
                        } while (lastHead > Index);
                    }
                    FBytesLeft -= Count;
                    OutIndex += Count;
                    InIndex += Count;
                    Size -= Count;
                    // The partial block is used up, so the counter that produced FTail may only
                    // advance now. It stays in place until this point.
                    if (FBytesLeft == 0) {
                        // XOR with 0x80000000 makes these signed comparisons act as unsigned ones.
                        // In little-endian mode IV0 is bumped directly unless it is 0xFFFFFFFF,
                        // where a carry is needed.
                        if (!FCTRLittleEndian || (IV0 ^ 0x80000000) >= Integer.MAX_VALUE) {
                            // In big-endian mode, byte 15 is the top byte of IV3, so adding 1 <<
                            // 24 bumps it while it is below 0xFF. For example, 0x12000000 becomes
                            // 0x13000000. At 0xFF the carry goes through incrementCounter16.
                            if (!FCTRLittleEndian && (IV3 ^ 0x80000000) < 2130706432) {
                                IV3 += 16777216;
                            } else {
                                int[] cRef0 = new int[1];
                                cRef0[0] = IV0;
                                int[] cRef1 = new int[1];
                                cRef1[0] = IV1;
                                int[] cRef2 = new int[1];
                                cRef2[0] = IV2;
                                int[] cRef3 = new int[1];
                                cRef3[0] = IV3;
                                incrementCounter16(cRef0, cRef1, cRef2, cRef3);
                                IV0 = cRef0[0];
                                IV1 = cRef1[0];
                                IV2 = cRef2[0];
                                IV3 = cRef3[0];
                            }
                        } else {
                            IV0++;
                        }
                        TElBuiltInSymmetricCrypto cipher1 = this;
                        // No keystream is pending any more.
                        cipher1.FBytesLeft = cipher1.FBlockSize;
                    }
                }
                // Whole blocks only. The loop body handles exactly 16 bytes, so this path relies
                // on FBlockSize being 16.
                Count = Size / FBlockSize;
                int lastBlock = Count - 1;
                Index = 0;
                if (lastBlock >= Index) {
                    Index--;
                    do {
                        Index++;
                        B0 = IV0;
                        B1 = IV1;
                        B2 = IV2;
                        B3 = IV3;
                        int[] ref0 = new int[1];
                        ref0[0] = B0;
                        int[] ref1 = new int[1];
                        ref1[0] = B1;
                        int[] ref2 = new int[1];
                        ref2[0] = B2;
                        int[] ref3 = new int[1];
                        ref3[0] = B3;
                        // Copies of the counter are encrypted, so IV0..IV3 still hold the counter
                        // for the increment below.
                        encryptBlock16(ref0, ref1, ref2, ref3);
                        B0 = ref0[0];
                        B1 = ref1[0];
                        B2 = ref2[0];
                        B3 = ref3[0];
                        // Keystream bytes come low byte first from B0 through B3. Block byte i is
                        // bits 8*(i%4) of word i/4.
                        int o0 = (B0 ^ Buffer[InIndex] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex] = (byte) o0;
                        int o1 = (B0 >>> 8 ^ Buffer[InIndex + 1] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 1] = (byte) o1;
                        int o2 = (B0 >>> 16 ^ Buffer[InIndex + 2] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 2] = (byte) o2;
                        int o3 = (B0 >>> 24 ^ Buffer[InIndex + 3] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 3] = (byte) o3;
                        int o4 = (B1 ^ Buffer[InIndex + 4] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 4] = (byte) o4;
                        int o5 = (B1 >>> 8 ^ Buffer[InIndex + 5] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 5] = (byte) o5;
                        int o6 = (B1 >>> 16 ^ Buffer[InIndex + 6] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 6] = (byte) o6;
                        int o7 = (B1 >>> 24 ^ Buffer[InIndex + 7] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 7] = (byte) o7;
                        int o8 = (B2 ^ Buffer[InIndex + 8] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 8] = (byte) o8;
                        int o9 = (B2 >>> 8 ^ Buffer[InIndex + 9] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 9] = (byte) o9;
                        int o10 = (B2 >>> 16 ^ Buffer[InIndex + 10] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 10] = (byte) o10;
                        int o11 = (B2 >>> 24 ^ Buffer[InIndex + 11] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 11] = (byte) o11;
                        int o12 = (B3 ^ Buffer[InIndex + 12] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 12] = (byte) o12;
                        int o13 = (B3 >>> 8 ^ Buffer[InIndex + 13] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 13] = (byte) o13;
                        int o14 = (B3 >>> 16 ^ Buffer[InIndex + 14] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 14] = (byte) o14;
                        int o15 = (B3 >>> 24 ^ Buffer[InIndex + 15] & 0xff) & 0xff;
                        OutBuffer[0][OutIndex + 15] = (byte) o15;
                        InIndex += 16;
                        OutIndex += 16;
                        // Advance the counter once per block, by the same rule as in the head
                        // step.
                        if (!FCTRLittleEndian || (IV0 ^ 0x80000000) >= Integer.MAX_VALUE) {
                            if (!FCTRLittleEndian && (IV3 ^ 0x80000000) < 2130706432) {
                                IV3 += 16777216;
                            } else {
                                int[] cRef0 = new int[1];
                                cRef0[0] = IV0;
                                int[] cRef1 = new int[1];
                                cRef1[0] = IV1;
                                int[] cRef2 = new int[1];
                                cRef2[0] = IV2;
                                int[] cRef3 = new int[1];
                                cRef3[0] = IV3;
                                incrementCounter16(cRef0, cRef1, cRef2, cRef3);
                                IV0 = cRef0[0];
                                IV1 = cRef1[0];
                                IV2 = cRef2[0];
                                IV3 = cRef3[0];
                            }
                        } else {
                            IV0++;
                        }
                    } while (lastBlock > Index);
                }
                Size -= Count * FBlockSize;
                // Partial final block: the whole keystream block is kept in FTail and only Size
                // bytes of it are used.
                if (Size > 0) {
                    B0 = IV0;
                    B1 = IV1;
                    B2 = IV2;
                    B3 = IV3;
                    int[] ref0 = new int[1];
                    ref0[0] = B0;
                    int[] ref1 = new int[1];
                    ref1[0] = B1;
                    int[] ref2 = new int[1];
                    ref2[0] = B2;
                    int[] ref3 = new int[1];
                    ref3[0] = B3;
                    encryptBlock16(ref0, ref1, ref2, ref3);
                    B0 = ref0[0];
                    B1 = ref1[0];
                    B2 = ref2[0];
                    B3 = ref3[0];
                    FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
                    uIntsToBlock16(B0, B1, B2, B3, FTail);
                    int lastTail = Size - 1;
                    Index = 0;
                    if (lastTail >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] outBytes = OutBuffer[0];
                            int pos = Index;
                            int outPos = OutIndex + pos;
                            byte[] tail = FTail;
                            int tailPos = pos;
                            byte[] inBytes = Buffer;
                            int inPos = InIndex + pos;
                            int tailByte = tail[tailPos] & 0xff;
                            outBytes[outPos] = (byte) (inBytes[inPos] & 0xff ^ tailByte);
                        } while (lastTail > Index);
                    }
                    TElBuiltInSymmetricCrypto cipher1 = this;
                    // The counter is not advanced here. It stays on the block whose keystream is
                    // in FTail until a later call uses up the rest. For example, 20 bytes with
                    // nothing pending give one full block, then 4 tail bytes, leaving FBytesLeft
                    // 12.
                    cipher1.FBytesLeft = cipher1.FBlockSize - Size;
                    if (FBytesLeft == 0) {
                        if (!FCTRLittleEndian || (IV0 ^ 0x80000000) >= Integer.MAX_VALUE) {
                            if (!FCTRLittleEndian && (IV3 ^ 0x80000000) < 2130706432) {
                                IV3 += 16777216;
                            } else {
                                int[] cRef0 = new int[1];
                                cRef0[0] = IV0;
                                int[] cRef1 = new int[1];
                                cRef1[0] = IV1;
                                int[] cRef2 = new int[1];
                                cRef2[0] = IV2;
                                int[] cRef3 = new int[1];
                                cRef3[0] = IV3;
                                incrementCounter16(cRef0, cRef1, cRef2, cRef3);
                                IV0 = cRef0[0];
                                IV1 = cRef1[0];
                                IV2 = cRef2[0];
                                IV3 = cRef3[0];
                            }
                        } else {
                            IV0++;
                        }
                        TElBuiltInSymmetricCrypto cipher2 = this;
                        cipher2.FBytesLeft = cipher2.FBlockSize;
                    }
                }
                // Saving the counter lets the next call continue the same stream.
                uIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
                return;
            }
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        } catch (Throwable failure) {
            throw rethrow$(failure);
        }
    }

    /**
     * Encrypts in CFB mode with an 8-byte block and full-block feedback, so each ciphertext block
     * becomes the next register. Between calls, FVector holds unused keystream at its front and
     * the ciphertext already made from it at its back.
     */
    protected void internalEncryptCFB88(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            int Index = 0;
            int Count = 0;
            int IV0 = 0;
            int IV1 = 0;
            byte[] vector = FVector;
            if ((vector != null ? vector.length : 0) == FBlockSize) {
                TElBuiltInSymmetricCrypto cipher = this;
                // Continue a partial block, consuming keystream from the front of FVector. For
                // example, with FBlockSize 8, FBytesLeft 3 and Size 2: bytes 0..1 are used, bytes
                // 2..7 move to 0..5, the two new ciphertext bytes fill 6..7, and FBytesLeft
                // becomes 1.
                if (cipher.FBlockSize > cipher.FBytesLeft) {
                    Count = (int) SBUtils.min((long) FBytesLeft, (long) Size);
                    int lastHead = Count - 1;
                    Index = 0;
                    if (lastHead >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] outBytes = OutBuffer[0];
                            int pos = Index;
                            int outPos = OutIndex + pos;
                            byte[] fvec = FVector;
                            int vecPos = pos;
                            byte[] inBytes = Buffer;
                            int inPos = InIndex + pos;
                            int vecByte = fvec[vecPos] & 0xff;
                            outBytes[outPos] = (byte) (inBytes[inPos] & 0xff ^ vecByte);
                        } while (lastHead > Index);
                    }
                    // The shift must come after the XOR and before ciphertext is appended. Either
                    // other order overwrites keystream that is still needed.
                    int lastShift = FBlockSize - Count - 1;
                    Index = 0;
                    if (lastShift >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] vecBytes = FVector;
                            byte[] vecCopy = vecBytes;
                            int pos = Index;
                            vecBytes[pos] = (byte) (vecCopy[pos + Count] & 0xff);
                        } while (lastShift > Index);
                    }
                    int lastKeep = FBlockSize - 1;
                    Index = FBlockSize - Count;
                    if (lastKeep >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] outBytes = OutBuffer[0];
                            TElBuiltInSymmetricCrypto cipher1 = this;
                            int pos = Index;
                            // Feedback is read back from the output, since CFB encryption feeds
                            // back ciphertext, not plaintext.
                            int outPos = OutIndex + pos - cipher1.FBlockSize + Count;
                            cipher1.FVector[pos] = (byte) (outBytes[outPos] & 0xff);
                        } while (lastKeep > Index);
                    }
                    FBytesLeft -= Count;
                    OutIndex += Count;
                    InIndex += Count;
                    Size -= Count;
                    // FVector now holds the whole previous ciphertext block, ready to be the next
                    // register.
                    if (FBytesLeft == 0) {
                        TElBuiltInSymmetricCrypto cipher1 = this;
                        cipher1.FBytesLeft = cipher1.FBlockSize;
                    }
                }
                // If the head step ran out of input, Size is 0 here and no block is encrypted.
                byte[] ivBytes = FVector;
                int[] ivRef0 = new int[1];
                int[] ivRef1 = new int[1];
                blockToUInts8(ivBytes, ivRef0, ivRef1);
                IV0 = ivRef0[0];
                IV1 = ivRef1[0];
                Count = Size / FBlockSize;
                int lastBlock = Count - 1;
                Index = 0;
                if (lastBlock >= Index) {
                    Index--;
                    do {
                        Index++;
                        int[] ref0 = new int[1];
                        ref0[0] = IV0;
                        int[] ref1 = new int[1];
                        ref1[0] = IV1;
                        // After encryption, XOR with the plaintext makes IV0/IV1 both the
                        // ciphertext and the next register.
                        encryptBlock8(ref0, ref1);
                        IV0 = ref0[0];
                        IV1 = ref1[0];
                        // All eight input bytes are read before any output is written. Output to
                        // the same array at the same positions therefore cannot clobber plaintext
                        // that is still unread.
                        byte[] inBytes = Buffer;
                        byte[] inCopy = inBytes;
                        int p = InIndex;
                        int s1 = (inCopy[p + 1] & 0xff) << 8;
                        int s0 = inBytes[p] & 0xff | s1;
                        int s2 = (inBytes[p + 2] & 0xff) << 16 | s0;
                        IV0 ^= (inBytes[p + 3] & 0xff) << 24 | s2;
                        byte[] inBytes2 = Buffer;
                        byte[] inCopy2 = inBytes2;
                        int q = InIndex;
                        int t1 = (inCopy2[q + 5] & 0xff) << 8;
                        int t0 = inBytes2[q + 4] & 0xff | t1;
                        int t2 = (inBytes2[q + 6] & 0xff) << 16 | t0;
                        IV1 ^= (inBytes2[q + 7] & 0xff) << 24 | t2;
                        OutBuffer[0][OutIndex] = (byte) (IV0 & 0xff);
                        OutBuffer[0][OutIndex + 1] = (byte) (IV0 >>> 8 & 0xff);
                        OutBuffer[0][OutIndex + 2] = (byte) (IV0 >>> 16 & 0xff);
                        OutBuffer[0][OutIndex + 3] = (byte) (IV0 >>> 24 & 0xff);
                        OutBuffer[0][OutIndex + 4] = (byte) (IV1 & 0xff);
                        OutBuffer[0][OutIndex + 5] = (byte) (IV1 >>> 8 & 0xff);
                        OutBuffer[0][OutIndex + 6] = (byte) (IV1 >>> 16 & 0xff);
                        OutBuffer[0][OutIndex + 7] = (byte) (IV1 >>> 24 & 0xff);
                        InIndex += 8;
                        OutIndex += 8;
                    } while (lastBlock > Index);
                }
                Size -= Count * FBlockSize;
                // With no remainder, FVector takes the register. After any full block, that is the
                // last ciphertext block.
                if (Size <= 0) {
                    uIntsToBlock8(IV0, IV1, FVector);
                } else {
                    // Partial final block: FVector gets the full keystream, then is shifted and
                    // topped up with ciphertext as in the head step, so a later call can resume
                    // mid-block.
                    int[] ref0 = new int[1];
                    ref0[0] = IV0;
                    int[] ref1 = new int[1];
                    ref1[0] = IV1;
                    encryptBlock8(ref0, ref1);
                    IV0 = ref0[0];
                    IV1 = ref1[0];
                    uIntsToBlock8(IV0, IV1, FVector);
                    int lastTail = Size - 1;
                    Index = 0;
                    if (lastTail >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] outBytes = OutBuffer[0];
                            int pos = Index;
                            int outPos = OutIndex + pos;
                            byte[] fvec = FVector;
                            int vecPos = pos;
                            byte[] inBytes = Buffer;
                            int inPos = InIndex + pos;
                            int vecByte = fvec[vecPos] & 0xff;
                            outBytes[outPos] = (byte) (inBytes[inPos] & 0xff ^ vecByte);
                        } while (lastTail > Index);
                    }
                    int lastShift = FBlockSize - Size - 1;
                    Index = 0;
                    if (lastShift >= Index) {
                        Index--;
                        do {
                            Index++;
                            byte[] vecBytes = FVector;
                            byte[] vecCopy = vecBytes;
                            int pos = Index;
                            vecBytes[pos] = (byte) (vecCopy[pos + Size] & 0xff);
                        } while (lastShift > Index);
                    }
                    int lastKeep = FBlockSize - 1;
                    Index = FBlockSize - Size;
                    if (lastKeep >= Index) {
                        Index--;
                        do {
                            Index++;
                            TElBuiltInSymmetricCrypto cipher1 = this;
                            byte[] vecBytes = cipher1.FVector;
                            int pos = Index;
                            vecBytes[pos] = (byte) (OutBuffer[0][OutIndex + pos + Size - cipher1.FBlockSize] & 0xff);
                        } while (lastKeep > Index);
                    }
                    // No partial block is pending by this point, so this leaves FBlockSize - Size:
                    // the keystream bytes still unused at the front of FVector.
                    FBytesLeft -= Size;
                    if (FBytesLeft == 0) {
                        TElBuiltInSymmetricCrypto cipher1 = this;
                        cipher1.FBytesLeft = cipher1.FBlockSize;
                    }
                }
                return;
            }
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        } catch (Throwable failure) {
            throw rethrow$(failure);
        }
    }
}
