package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Block cipher modes (CBC and CTR) built on block encryption done in 32-bit words. Words are
 * packed from bytes little-endian, so byte 0 is the low byte of the first word. FVector carries
 * the chaining value or counter between calls, so calls on one stream must be made in order.
 */
public class TElBuiltInSymmetricCrypto extends TObject
{
    protected boolean FCTRLittleEndian;
    protected int FBlockSize;
    protected byte[] FVector;
    protected int FBytesLeft;
    protected byte[] FTail;

    protected void internalEncryptCBC8(final byte[] Buffer, int InIndex,
        byte[][] OutBuffer, int OutIndex, int Size)
    {
        try
        {
        int Count;
        int IV0;
        int IV1;
        int B0;
        int B1;
        int Index;
        B0 = 0;
        B1 = 0;
        Count = 0;
        IV0 = 0;
        IV1 = 0;
        // A missing or wrongly sized vector is rejected with error 88070 before any output is
        // written.
        if (((FVector==null)?(0):(FVector.length)) == FBlockSize)
        {
            // Only whole blocks are processed, and bytes past Count * FBlockSize are left
            // untouched. For example, Size 20 with 8-byte blocks encrypts 16 bytes. Each iteration
            // reads and writes 8 bytes.
            Count = Size / FBlockSize;
            int[] iv0Ref = new int[1];
            int[] iv1Ref = new int[1];
            blockToUInts8(FVector, iv0Ref, iv1Ref);
            IV0 = iv0Ref[0];
            IV1 = iv1Ref[0];
            for (Index = 0; (Index) <= (Count - 1); Index++)
            {
                // The plaintext is XORed into the previous ciphertext block, or into the IV for
                // the first block, before encryption.
                IV0 ^= ((Buffer[InIndex] & 0xFF) | (Buffer[InIndex + 1] & 0xFF) << 8 |
                    (Buffer[InIndex + 2] & 0xFF) << 16 | (Buffer[InIndex + 3] & 0xFF) << 24);
                IV1 ^= ((Buffer[InIndex + 4] & 0xFF) | (Buffer[InIndex + 5] & 0xFF) << 8 |
                    (Buffer[InIndex + 6] & 0xFF) << 16 | (Buffer[InIndex + 7] & 0xFF) << 24);
                InIndex += 8;
                B0 = IV0;
                B1 = IV1;
                int[] b0Ref = new int[]{ B0 };
                int[] b1Ref = new int[]{ B1 };
                encryptBlock8(b0Ref, b1Ref);
                B0 = b0Ref[0];
                B1 = b1Ref[0];
                // OutBuffer[0] is the output array and needs room for Count * 8 bytes from
                // OutIndex.
                OutBuffer[0][OutIndex] = (byte) ((B0 & 0xFF  ) & 0xFF);
                OutBuffer[0][OutIndex + 1] = (byte) (B0 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 2] = (byte) (B0 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 3] = (byte) (B0 >>> 24 & 0xFF);
                OutBuffer[0][OutIndex + 4] = (byte) (B1 & 0xFF);
                OutBuffer[0][OutIndex + 5] = (byte) (B1 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 6] = (byte) (B1 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 7] = (byte) (B1 >>> 24 & 0xFF);
                // This ciphertext becomes the chaining value for the next block.
                IV0 = B0;
                IV1 = B1;
                OutIndex += 8;
            }

            // Storing the last ciphertext back into FVector lets the next call continue the same
            // chain.
            uIntsToBlock8(IV0,
                IV1, FVector);
        }
        else
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }
        catch (Throwable error)
        {
            throw rethrow$(error);
        }
    }

    protected void internalEncryptCBC16(final byte[] Buffer, int InIndex,
        byte[][] OutBuffer, int OutIndex, int Size)
    {
        try
        {
        int Count;
        int IV0;
        int IV1;
        int IV2;
        int IV3;
        int B0;
        int B1;
        int B2;
        int B3;
        int Index;
        Count = 0;
        IV0 = 0;
        IV1 = 0;
        IV2 = 0;
        IV3 = 0;
        B0 = 0;
        B1 = 0;
        B2 = 0;
        B3 = 0;
        if ((((FVector==null)?(0):(FVector.length))) == FBlockSize)
        {
            // The same whole-block rule applies as in the 8-byte variant, with 16 bytes per
            // iteration.
            Count = Size / FBlockSize;
            int[] iv0Ref = new int[1];
            int[] iv1Ref = new int[1];
            int[] iv2Ref = new int[1];
            int[] iv3Ref = new int[1];
            blockToUints16(FVector, iv0Ref, iv1Ref, iv2Ref, iv3Ref);
            IV0 = iv0Ref[0];
            IV1 = iv1Ref[0];
            IV2 = iv2Ref[0];
            IV3 = iv3Ref[0];
            for (Index = 0; (Index) <= (Count - 1); Index++)
            {
                IV0 ^= ((Buffer[InIndex] & 0xFF) | (Buffer[InIndex + 1] & 0xFF) << 8 |
                    (Buffer[InIndex + 2] & 0xFF) << 16 | (Buffer[InIndex + 3] & 0xFF) << 24);
                IV1 ^= ((Buffer[InIndex + 4] & 0xFF) | (Buffer[InIndex + 5] & 0xFF) << 8 |
                    (Buffer[InIndex + 6] & 0xFF) << 16 | (Buffer[InIndex + 7] & 0xFF) << 24);
                IV2 ^= ((Buffer[InIndex + 8] & 0xFF) | (Buffer[InIndex + 9] & 0xFF) << 8 |
                    (Buffer[InIndex + 10] & 0xFF) << 16 | (Buffer[InIndex + 11] & 0xFF) << 24);
                IV3 ^= ((Buffer[InIndex + 12] & 0xFF) | (Buffer[InIndex + 13] & 0xFF) << 8 |
                    (Buffer[InIndex + 14] & 0xFF) << 16 | (Buffer[InIndex + 15] & 0xFF) << 24);
                InIndex += 16;
                B0 = IV0;
                B1 = IV1;
                B2 = IV2;
                B3 = IV3;
                int[] b0Ref = new int[]{ B0 };
                int[] b1Ref = new int[]{ B1 };
                int[] b2Ref = new int[]{ B2 };
                int[] b3Ref = new int[]{ B3 };
                encryptBlock16(b0Ref, b1Ref, b2Ref, b3Ref);
                B0 = b0Ref[0];
                B1 = b1Ref[0];
                B2 = b2Ref[0];
                B3 = b3Ref[0];
                OutBuffer[0][OutIndex] = (byte) (B0 & 0xFF);
                OutBuffer[0][OutIndex + 1] = (byte) (B0 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 2] = (byte) (B0 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 3] = (byte) (B0 >>> 24 & 0xFF);
                OutBuffer[0][OutIndex + 4] = (byte) (B1 & 0xFF);
                OutBuffer[0][OutIndex + 5] = (byte) (B1 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 6] = (byte) (B1 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 7] = (byte) (B1 >>> 24 & 0xFF);
                OutBuffer[0][OutIndex + 8] = (byte) (B2 & 0xFF);
                OutBuffer[0][OutIndex + 9] = (byte) (B2 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 10] = (byte) (B2 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 11] = (byte) (B2 >>> 24 & 0xFF);
                OutBuffer[0][OutIndex + 12] = (byte) (B3 & 0xFF);
                OutBuffer[0][OutIndex + 13] = (byte) (B3 >>> 8 & 0xFF);
                OutBuffer[0][OutIndex + 14] = (byte) (B3 >>> 16 & 0xFF);
                OutBuffer[0][OutIndex + 15] = (byte) (B3 >>> 24 & 0xFF);
                IV0 = B0;
                IV1 = B1;
                IV2 = B2;
                IV3 = B3;
                OutIndex += 16;
            }

            // The last ciphertext block is saved as the IV for the next call.
            uIntsToBlock16(IV0,
                IV1, IV2, IV3, FVector);
        }
        else
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }
        catch (Throwable error)
        {
            throw rethrow$(error);
        }
    }

    /**
     * Output is input XOR encrypted counter, so sizes need not be block-aligned. Unused keystream
     * from a partial block is kept in FTail, and FBytesLeft counts it for the next call.
     * FBytesLeft equal to FBlockSize means nothing is left over.
     */
    protected void internalEncryptCTR8(final byte[] Buffer, int InIndex,
        byte[][] OutBuffer, int OutIndex, int Size)
    {
        try
        {
        int Count;
        int IV0;
        int IV1;
        int B0;
        int B1;
        int Index;
        B0 = 0;
        B1 = 0;
        Count = 0;
        IV0 = 0;
        IV1 = 0;
        if ((((FVector==null)?(0):(FVector.length))) == FBlockSize)
        {
            int[] iv0Ref = new int[1];
            int[] iv1Ref = new int[1];
            blockToUInts8(FVector, iv0Ref, iv1Ref);
            IV0 = iv0Ref[0];
            IV1 = iv1Ref[0];
            // use up the keystream bytes left over from the previous call
            if (FBlockSize > FBytesLeft)
            {
                // FTail's unused bytes start at FBlockSize - FBytesLeft. For example, with 8-byte
                // blocks and 3 bytes already used, FBytesLeft is 5 and reading resumes at
                // FTail[3]. If Size is smaller, the rest stays for a later call.
                Count = (int) SBUtils.min((long) FBytesLeft, (long) Size);
                for (Index = 0; (Index) <= (Count - 1); Index++)
                {
                    OutBuffer[0][OutIndex + Index] =  (byte)
                        ( (Buffer[InIndex + Index] & 0xFF)  ^ FTail[FBlockSize - FBytesLeft + Index] & 0xFF );
                }

                FBytesLeft -= Count;

                OutIndex += Count;
                InIndex += Count;
                Size -= Count;
                // The counter advances only after its keystream block is fully used, because until
                // then it still names the block held in FTail.
                if (FBytesLeft == 0)
                {
                    // XOR with 0x80000000 makes the signed comparison act as an unsigned one, so
                    // the first test is IV0 < 0xFFFFFFFF and IV0++ cannot wrap. IV0 = 0xFFFFFFFF
                    // becomes 0x7FFFFFFF, which fails the test and falls through to
                    // incrementCounter8. Without little-endian mode, the last branch adds one to
                    // the top byte of IV1, for example 0x12000000 to 0x13000000. It is taken only
                    // while unsigned IV1 < 0xFF000000, since a top byte of 0xFF would carry.
                    if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
                    {
                        IV0++;
                    }
                    else
                    if (FCTRLittleEndian || (IV1 ^ 0x80000000) >= 0x7F000000)
                    {
                        int[] counter0Ref = new int[]{ IV0 };
                        int[] counter1Ref = new int[]{ IV1 };
                        incrementCounter8(counter0Ref,
                            counter1Ref);
                        IV0 = counter0Ref[0];
                        IV1 = counter1Ref[0];
                    }
                    else
                        IV1 += 0x01000000;
                    FBytesLeft = FBlockSize;
                }
            }

            // Each full block uses a fresh counter value and consumes 8 bytes.
            Count = Size / FBlockSize;
            for (Index = 0; (Index) <= (Count - 1); Index++)
            {
                B0 = IV0;
                B1 = IV1;
                int[] b0Ref = new int[]{ B0 };
                int[] b1Ref = new int[]{ B1 };
                encryptBlock8(b0Ref, b1Ref);
                B0 = b0Ref[0];
                B1 = b1Ref[0];
                OutBuffer[0][OutIndex] =   (byte)
                    ( (B0 ^ (Buffer[InIndex] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 1] =  (byte)
                    ( (B0 >>> 8 ^ (Buffer[InIndex + 1] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 2] =  (byte)
                    ( (B0 >>> 16 ^ (Buffer[InIndex + 2] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 3] =   (byte)
                    ( (B0 >>> 24 ^ (Buffer[InIndex + 3] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 4] =  (byte)
                    ( (B1 ^ (Buffer[InIndex + 4] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 5] =  (byte)
                    ( (B1 >>> 8 ^ (Buffer[InIndex + 5] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 6] =  (byte)
                    ( (B1 >>> 16 ^ (Buffer[InIndex + 6] & 0xFF)) & 0xFF ) ;
                OutBuffer[0][OutIndex + 7] =  (byte)
                    ( (B1 >>> 24 ^ (Buffer[InIndex + 7] & 0xFF)) & 0xFF ) ;
                InIndex += 8;
                OutIndex += 8;
                // This is the same counter step as above, taken after every full block.
                if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
                {
                    IV0++;
                }
                else
                if (FCTRLittleEndian || (IV1 ^ 0x80000000) >= 0x7F000000)
                {
                    int[] counter0Ref = new int[]{ IV0 };
                    int[] counter1Ref = new int[]{ IV1 };

                    incrementCounter8(counter0Ref, counter1Ref);
                    IV0 = counter0Ref[0];
                    IV1 = counter1Ref[0];
                }
                else
                    IV1 += 0x01000000;
            }

            Size -= Count * FBlockSize;
            // For a trailing partial block, the whole keystream block is kept in FTail but only
            // Size bytes are used. The counter is not advanced, so the next call resumes at
            // FTail[Size].
            if (Size > 0)
            {
                B0 = IV0;
                B1 = IV1;
                int[] b01Ref = new int[]{ B0 };
                int[] b11Ref = new int[]{ B1 };
                encryptBlock8(b01Ref, b11Ref);
                B0 = b01Ref[0];
                B1 = b11Ref[0];
                FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
                uIntsToBlock8(B0, B1, FTail);
                for (Index = 0; (Index) <= (Size - 1); Index++)
                {
                    OutBuffer[0][OutIndex + Index] = (byte) ( (Buffer[InIndex + Index] & 0xFF) ^ FTail[Index] & 0xFF );
                }

                // For example, an 8-byte block with 3 trailing bytes leaves FBytesLeft at 5.
                FBytesLeft = FBlockSize - Size;
                if (FBytesLeft == 0)
                {
                    if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
                    {
                        IV0++;
                    }
                    else
                    if (FCTRLittleEndian || (IV1 ^ 0x80000000) >= 0x7F000000)
                    {
                        int[] counter0Ref = new int[]{ IV0 };
                        int[] counter1Ref = new int[]{ IV1 };
                        incrementCounter8(counter0Ref,
                            counter1Ref);
                        IV0 = counter0Ref[0];
                        IV1 = counter1Ref[0];
                    }
                    else
                        IV1 += 0x01000000;
                    FBytesLeft = FBlockSize;
                }
            }

            // The counter is written back so the next call continues the same keystream.
            uIntsToBlock8(IV0,
                IV1, FVector);
        }
        else
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }
        catch (Throwable error)
        {
            throw rethrow$(error);
        }
    }
}
