/*
 * Computes HMAC tags over MD5, SHA-1, SHA-224, SHA-256, SHA-384 and SHA-512. Each tag can be
 * computed in one call, or as a stream of initialize, hash and finalize calls on a context the
 * caller holds. A key longer than the block size is hashed first, then zero-padded to a block and
 * XORed with 0x36 to make the inner pad and with 0x5c to make the outer pad. For MD5 and SHA-1 the
 * class runs the compression itself: it compresses the inner pad first, gathers message bytes into
 * 64-byte blocks, and in finalize pads the tail, writes the bit count, then hashes the outer pad
 * followed by the inner digest as one buffer. The SHA-2 variants keep an SBSHA2 context for the
 * inner hash and build a fresh one for the outer hash. Initialize must come before any hash or
 * finalize call on a context, because it sizes the arrays those calls read.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBHMAC {
    /**
     * Prepares an MD5 HMAC stream: it sizes the context arrays, derives both pads from Key, and
     * compresses the inner pad block so that later hashMACMD5 calls continue straight after it.
     * oKey holds 80 bytes, the 64-byte outer pad plus room for the 16-byte inner digest that
     * finalizeMACMD5 writes at 64..79.
     */
    public static final void initializeMACMD5(TMACMD5Context Context, byte[] Key) {
        TMessageDigest128 Res = new TMessageDigest128();
        int[] Temp = new int[0];
        byte[] LTemp = new byte[0];
        int index = 0;
        // Size counts message bytes only; finalizeMACMD5 adds the 64 inner-pad bytes when it
        // builds the bit count.
        Context.Size = 0;
        byte[] iKey = Context.iKey;
        // iKey and oKey are only resized here, not cleared, because the pad loop below overwrites
        // bytes 0..63 of both on every call.
        if ((iKey != null ? iKey.length : 0) != 64) {
            Context.iKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.iKey, new byte[64], false, true);
        }
        byte[] oKey = Context.oKey;
        if ((oKey != null ? oKey.length : 0) != 80) {
            Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[80], false, true);
        }
        // Buffer and NKey must start zeroed: Buffer because BufSize is reset to 0, and NKey
        // because a short key is zero-padded out to 64 bytes.
        byte[] bufferArr = Context.Buffer;
        if ((bufferArr != null ? bufferArr.length : 0) == 64) {
            SBUtils.zeroMemory(Context.Buffer);
        } else {
            Context.Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[64], false, true);
        }
        Context.BufSize = 0;
        byte[] nKeyArr = Context.NKey;
        if ((nKeyArr != null ? nKeyArr.length : 0) == 64) {
            SBUtils.zeroMemory(Context.NKey);
        } else {
            Context.NKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.NKey, new byte[64], false, true);
        }
        // A key of up to 64 bytes is copied as is, with the rest of NKey staying zero. A longer
        // key is replaced by its 16-byte MD5 digest, so a 100-byte key leaves 16 digest bytes
        // followed by 48 zeros. A null Key counts as length 0.
        if ((Key != null ? Key.length : 0) <= 64) {
            SBUtils.sbMove(Key, 0, Context.NKey, 0, Key != null ? Key.length : 0);
        } else {
            SBMD.hashMD5(Key, Key != null ? Key.length : 0).fpcDeepCopy(Res);
            LTemp = SBUtils.digestToByteArray128(Res);
            SBUtils.sbMove(LTemp, 0, Context.NKey, 0, LTemp != null ? LTemp.length : 0);
            // LTemp is passed to releaseArray through a one-element holder, and whatever reference
            // the holder then holds is stored back into LTemp.
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] holder1 = holder;
            holder1[0] = LTemp;
            SBUtils.releaseArray(holder1);
            LTemp = holder1[0];
        }
        byte[] nKeyCur = Context.NKey;
        // last is 63 because NKey was sized to 64 above, so the loop fills pad bytes 0..63. XORing
        // both sides with 0x80000000 turns the signed comparisons into unsigned ones.
        int last = (nKeyCur != null ? nKeyCur.length : 0) - 1;
        index = 0;
        if ((last ^ 0x80000000) >= (index ^ 0x80000000)) {
            index--;
            do {
                index++;
                byte[] nKeyLoop = Context.NKey;
                int idx = index;
                // The inner pad byte is the key byte XOR 0x36 and the outer pad byte is the key
                // byte XOR 0x5c; for example, key byte 0x41 gives 0x77 and 0x1d.
                int iKeyByte = (nKeyLoop[idx] & 0xff ^ 0x36) & 0xff;
                Context.iKey[idx] = (byte) iKeyByte;
                byte[] nKeyLoop2 = Context.NKey;
                int idx2 = index;
                int oKeyByte = (nKeyLoop2[idx2] & 0xff ^ 0x5c) & 0xff;
                Context.oKey[idx2] = (byte) oKeyByte;
            } while ((last ^ 0x80000000) > (index ^ 0x80000000));
        }
        // These are the standard MD5 initial chaining values 0x67452301, 0xefcdab89, 0x98badcfe
        // and 0x10325476, written as signed ints.
        Context.A = 1732584193;
        Context.B = -271733879;
        Context.C = -1732584194;
        Context.D = 271733878;
        // The 64-byte inner pad is copied into 16 ints because internalMD5 compresses one block
        // held as 16 words.
        Temp = (int[]) system.fpc_setlength_dynarr_generic(Temp, new int[16], false, true);
        SBUtils.sbMove(Context.iKey, 0, Temp, 0, 64);
        // internalMD5 returns its updated chaining values through one-element arrays. Each value
        // is loaded from the context before the call and written back after it, and every
        // compression call below follows this same pattern.
        int[] aBox = new int[1];
        aBox[0] = Context.A;
        int[] bBox = new int[1];
        bBox[0] = Context.B;
        int[] cBox = new int[1];
        cBox[0] = Context.C;
        int[] dBox = new int[1];
        dBox[0] = Context.D;
        SBMD.internalMD5(Temp, aBox, bBox, cBox, dBox);
        Context.A = aBox[0];
        Context.B = bBox[0];
        Context.C = cBox[0];
        Context.D = dBox[0];
        int[][] tempHolder = new int[1][];
        system.fpc_initialize_array_dynarr(tempHolder, 0);
        int[][] tempHolder1 = tempHolder;
        tempHolder1[0] = Temp;
        SBUtils.releaseArray(tempHolder1, 0);
        Temp = tempHolder1[0];
    }
    
    /**
     * Finishes an MD5 HMAC. It pads the buffered tail with 0x80, zeros and a little-endian 8-byte
     * bit count, compresses one or two final blocks, then hashes the outer pad together with the
     * inner digest. Afterwards A–D hold the inner digest, so a further hash call would continue
     * from that state rather than from the inner pad.
     */
    public static final TMessageDigest128 finalizeMACMD5(TMACMD5Context Context) {
        byte[] Tail = new byte[128];
        int[] Chunk = new int[0];
        byte[] ArrRec = new byte[0];
        int ToAdd = 0;
        int ToDo = 0;
        long Count64 = 0L;
        SBUtils.zeroMemory(Tail, 0, 128);
        byte[] iKey = Context.iKey;
        int keyLen = iKey != null ? iKey.length : 0;
        // The sum is taken first, then shifted, then masked to the low 32 bits, so the count
        // covers the message plus the 64-byte inner pad. For example, Size 100 gives (100 + 64) *
        // 8 = 1312.
        Count64 = Context.Size + keyLen << 3 & 0xffffffffL;
        // Padding must end at byte 56 of a block so the 8-byte count fills that block exactly.
        // BufSize 10 gives ToAdd 46 and puts the count at Tail[56..63], one block. BufSize 60
        // leaves no room, so ToAdd is 60 and the count lands at Tail[120..127], which needs two
        // blocks.
        if (56 - Context.BufSize > 0) {
            ToAdd = 56 - Context.BufSize;
        } else {
            ToAdd = 120 - Context.BufSize;
        }
        // The copy runs only when BufSize is nonzero; this test is an unsigned BufSize > 0.
        if ((Context.BufSize ^ 0x80000000) > Integer.MIN_VALUE) {
            SBUtils.sbMove(Context.Buffer, 0, Tail, 0, Context.BufSize);
        }
        // The 0x80 marker follows the data directly; every later byte of Tail is already zero from
        // the zeroMemory call above.
        Tail[Context.BufSize] = -128;
        ToDo = ToAdd + Context.BufSize;
        ArrRec = SBUtils.getByteArrayFromInt64LE(Count64);
        SBUtils.sbMove(ArrRec, 0, Tail, ToDo, 8);
        ToDo += 8;
        Chunk = (int[]) system.fpc_setlength_dynarr_generic(Chunk, new int[16], false, true);
        SBUtils.sbMove(Tail, 0, Chunk, 0, 64);
        int[] aBox = new int[1];
        aBox[0] = Context.A;
        int[] bBox = new int[1];
        bBox[0] = Context.B;
        int[] cBox = new int[1];
        cBox[0] = Context.C;
        int[] dBox = new int[1];
        dBox[0] = Context.D;
        SBMD.internalMD5(Chunk, aBox, bBox, cBox, dBox);
        Context.A = aBox[0];
        Context.B = bBox[0];
        Context.C = cBox[0];
        Context.D = dBox[0];
        if ((ToDo ^ 0x80000000) > -2147483584) {
            SBUtils.sbMove(Tail, 64, Chunk, 0, 64);
            int[] aBox2 = new int[1];
            aBox2[0] = Context.A;
            int[] bBox2 = new int[1];
            bBox2[0] = Context.B;
            int[] cBox2 = new int[1];
            cBox2[0] = Context.C;
            int[] dBox2 = new int[1];
            dBox2[0] = Context.D;
            SBMD.internalMD5(Chunk, aBox2, bBox2, cBox2, dBox2);
            Context.A = aBox2[0];
            Context.B = bBox2[0];
            Context.C = cBox2[0];
            Context.D = dBox2[0];
        }
        // The inner digest is written little-endian, A then B, C and D, into oKey[64..79] after
        // the outer pad. One hashMD5 call over all 80 bytes then computes MD5 of the outer pad
        // followed by the inner digest. For example, A = 0x67452301 yields bytes 01 23 45 67.
        int aByte0 = Context.A & 0xff & 0xff;
        Context.oKey[64] = (byte) aByte0;
        int aByte1 = (Context.A & 0xff00) >>> 8 & 0xff;
        Context.oKey[65] = (byte) aByte1;
        int aByte2 = (Context.A & 0xff0000) >>> 16 & 0xff;
        Context.oKey[66] = (byte) aByte2;
        int aByte3 = (Context.A & ~0xffffff) >>> 24 & 0xff;
        Context.oKey[67] = (byte) aByte3;
        int bByte0 = Context.B & 0xff & 0xff;
        Context.oKey[68] = (byte) bByte0;
        int bByte1 = (Context.B & 0xff00) >>> 8 & 0xff;
        Context.oKey[69] = (byte) bByte1;
        int bByte2 = (Context.B & 0xff0000) >>> 16 & 0xff;
        Context.oKey[70] = (byte) bByte2;
        int bByte3 = (Context.B & ~0xffffff) >>> 24 & 0xff;
        Context.oKey[71] = (byte) bByte3;
        int cByte0 = Context.C & 0xff & 0xff;
        Context.oKey[72] = (byte) cByte0;
        int cByte1 = (Context.C & 0xff00) >>> 8 & 0xff;
        Context.oKey[73] = (byte) cByte1;
        int cByte2 = (Context.C & 0xff0000) >>> 16 & 0xff;
        Context.oKey[74] = (byte) cByte2;
        int cByte3 = (Context.C & ~0xffffff) >>> 24 & 0xff;
        Context.oKey[75] = (byte) cByte3;
        int dByte0 = Context.D & 0xff & 0xff;
        Context.oKey[76] = (byte) dByte0;
        int dByte1 = (Context.D & 0xff00) >>> 8 & 0xff;
        Context.oKey[77] = (byte) dByte1;
        int dByte2 = (Context.D & 0xff0000) >>> 16 & 0xff;
        Context.oKey[78] = (byte) dByte2;
        int dByte3 = (Context.D & ~0xffffff) >>> 24 & 0xff;
        Context.oKey[79] = (byte) dByte3;
        byte[] oKey = Context.oKey;
        byte[] oKey1 = Context.oKey;
        // oKey and oKey1 are the same array; its length, 80 after initializeMACMD5, sets how many
        // bytes go into the outer hash.
        TMessageDigest128 result = SBMD.hashMD5(oKey, oKey1 != null ? oKey1.length : 0);
        return result;
    }

    /**
     * Feeds message bytes into an MD5 HMAC stream, keeping BufSize below 64 between calls; a null
     * or empty Chunk returns with no change. Example: with BufSize 40 and 100 new bytes, 24 bytes
     * fill and compress the buffer, Chunk[24..87] is compressed as one full block, and the last 12
     * bytes go into Buffer with BufSize 12.
     */
    public static final void hashMACMD5(TMACMD5Context Context, byte[] Chunk) {
        int[] ChunkX = new int[0];
        int Left = 0;
        int index = 0;
        int ChunkI = 0;
        int Size = 0;
        Size = Chunk != null ? Chunk.length : 0;
        if (Size != 0) {
            Context.Size += Size;
            // ChunkX holds one 64-byte block as the 16 words internalMD5 expects.
            ChunkX = (int[]) system.fpc_setlength_dynarr_generic(ChunkX, new int[16], false, true);
            // Any bytes already buffered must be topped up and compressed first so blocks stay in
            // message order.
            if ((Context.BufSize ^ 0x80000000) > Integer.MIN_VALUE) {
                Left = 64 - Context.BufSize;
                // This is an unsigned Size < Left: the new data fits without completing the block,
                // so it is only appended. When Size equals Left, the block is completed and
                // compressed, and BufSize returns to 0.
                if ((Size ^ 0x80000000) < (Left ^ 0x80000000)) {
                    SBUtils.sbMove(Chunk, 0, Context.Buffer, Context.BufSize, Size);
                    Context.BufSize += Size;
                    return;
                }
                SBUtils.sbMove(Chunk, 0, Context.Buffer, Context.BufSize, Left);
                // ChunkI marks where the unconsumed input starts within Chunk after the buffer
                // top-up.
                ChunkI += Left;
                Size -= Left;
                SBUtils.sbMove(Context.Buffer, 0, ChunkX, 0, 64);
                int[] aBox = new int[1];
                aBox[0] = Context.A;
                int[] bBox = new int[1];
                bBox[0] = Context.B;
                int[] cBox = new int[1];
                cBox[0] = Context.C;
                int[] dBox = new int[1];
                dBox[0] = Context.D;
                SBMD.internalMD5(ChunkX, aBox, bBox, cBox, dBox);
                Context.A = aBox[0];
                Context.B = bBox[0];
                Context.C = cBox[0];
                Context.D = dBox[0];
                Context.BufSize = 0;
            }
            index = 0;
            // Each whole 64-byte block is compressed straight from Chunk; the loop test is an
            // unsigned Size >= 64.
            for (; (Size ^ 0x80000000) >= -2147483584; Size -= 64) {
                SBUtils.sbMove(Chunk, index + ChunkI, ChunkX, 0, 64);
                int[] aBox = new int[1];
                aBox[0] = Context.A;
                int[] bBox = new int[1];
                bBox[0] = Context.B;
                int[] cBox = new int[1];
                cBox[0] = Context.C;
                int[] dBox = new int[1];
                dBox[0] = Context.D;
                SBMD.internalMD5(ChunkX, aBox, bBox, cBox, dBox);
                Context.A = aBox[0];
                Context.B = bBox[0];
                Context.C = cBox[0];
                Context.D = dBox[0];
                index += 64;
            }
            // Size 0 here means the input ended on a block boundary, so nothing new is buffered
            // and BufSize is already 0 from either branch.
            if ((Size ^ 0x80000000) <= Integer.MIN_VALUE) {
                return;
            }
            SBUtils.sbMove(Chunk, index + ChunkI, Context.Buffer, 0, Size);
            Context.BufSize = Size;
            return;
        }
    }

    /**
     * Hashes Count bytes of Chunk starting at Offset. It copies them into a temporary array of
     * exactly that length, because the array overload takes its size from the array length.
     */
    public static final void hashMACMD5(TMACMD5Context Context, byte[] Chunk, int Offset, int Count) {
        byte[] TmpBuf = new byte[0];
        TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Count], false, true);
        SBUtils.sbMove(Chunk, Offset, TmpBuf, 0, Count);
        hashMACMD5(Context, TmpBuf);
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        byte[][] holder1 = holder;
        holder1[0] = TmpBuf;
        SBUtils.releaseArray(holder1);
        TmpBuf = holder1[0];
    }

    /**
     * Computes a one-shot MD5 HMAC of the first Size bytes of Buffer, without a context. It
     * compresses the inner pad, then the whole message blocks, then one or two padding blocks
     * taken from Addon, and finally hashes oKey, the outer pad followed by the inner digest. Size
     * must not exceed Buffer's length, since the tail copy reads from Size - T.
     */
    public static final TMessageDigest128 hashMACMD5(byte[] Buffer, int Size, byte[] Key) {
        TMessageDigest128 result = new TMessageDigest128();
        byte[] Addon = new byte[0];
        byte[] NKey = new byte[64];
        byte[] iKey = new byte[64];
        byte[] oKey = new byte[0];
        int[] Chunk = new int[0];
        int A = 0;
        int B1 = 0;
        int C = 0;
        int D = 0;
        byte[] LTemp = new byte[0];
        int index = 0;
        int ToAdd = 0;
        int T = 0;
        int ChunkI = 0;
        // Bit count of the inner key block plus the message, truncated to 32 bits.
        long Count64 = 0L;
        // Addon has room for two padding blocks; oKey holds the 64-byte outer pad plus the 16-byte
        // inner digest.
        Addon = (byte[]) system.fpc_setlength_dynarr_generic(Addon, new byte[128], false, true);
        oKey = (byte[]) system.fpc_setlength_dynarr_generic(oKey, new byte[80], false, true);
        SBUtils.zeroMemory(NKey, 0, 64);
        if ((Key != null ? Key.length : 0) <= 64) {
            SBUtils.sbMove(Key, 0, NKey, 0, Key != null ? Key.length : 0);
        } else {
            // result serves as scratch for the key digest here and is overwritten by the final
            // hash.
            SBMD.hashMD5(Key, Key != null ? Key.length : 0).fpcDeepCopy(result);
            LTemp = SBUtils.digestToByteArray128(result);
            SBUtils.sbMove(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
        }
        // The loop covers index 0..63: it tests an unsigned index < 63 after each pass, so it
        // stops once 63 is done.
        index = 0;
        index--;
        do {
            index++;
            int idx = index;
            iKey[idx] = (byte) ((NKey[idx] & 0xff ^ 0x36) & 0xff);
            oKey[idx] = (byte) ((NKey[idx] & 0xff ^ 0x5c) & 0xff);
        } while ((index ^ 0x80000000) < -2147483585);
        A = 1732584193;
        B1 = -271733879;
        C = -1732584194;
        D = 271733878;
        // Example: Size 100 gives (100 + 64) * 8 = 1312.
        Count64 = Size + 64 << 3 & 0xffffffffL;
        SBUtils.zeroMemory(Addon);
        index = 0;
        // T is the length of the partial last block. For Size 100, T is 36 and ToAdd is 20: Addon
        // then holds the 36 tail bytes, 0x80 at index 36, and the count at 56..63.
        T = Size & 0x3f;
        if (56 - T > 0) {
            ToAdd = 56 - T;
        } else {
            ToAdd = 120 - T;
        }
        // The marker at Addon[T] and the tail copied into Addon[0..T-1] do not overlap, so the
        // order of these two steps does not matter.
        Addon[T] = -128;
        SBUtils.sbMove(Buffer, Size - T, Addon, 0, T);
        // The count is written little-endian at ToAdd + T, which is always 56 or 120, the last 8
        // bytes of the padded region.
        SBUtils.sbMove(SBUtils.getByteArrayFromInt64LE(Count64), 0, Addon, ToAdd + T, 8);
        Chunk = (int[]) system.fpc_setlength_dynarr_generic(Chunk, new int[16], false, true);
        // The loop stops when index reaches Size + ToAdd + 72: the inner pad block, the whole
        // message blocks, then the padded tail. For Size 100, blocks are taken at index 0 (inner
        // pad), 64 (Buffer[0..63]) and 128 (Addon[0..63]), and index 192 = 100 + 20 + 72 ends the
        // loop.
        do {
            if (index != 0) {
                // Once index passes Size no whole message block remains, so Addon supplies the
                // block. Its second half is used only when index also passes Size + 64, which
                // happens only when ToAdd is 120 - T; Size 60, for example, uses both halves and
                // ends at 192.
                if ((Size ^ 0x80000000) < (index ^ 0x80000000)) {
                    if ((Size + 64 ^ 0x80000000) < (index ^ 0x80000000)) {
                        ChunkI = 64;
                    } else {
                        ChunkI = 0;
                    }
                    SBUtils.sbMove(Addon, ChunkI, Chunk, 0, 64);
                } else {
                    // index is at least 64 here, so index - 64 is the start of the next whole
                    // message block.
                    SBUtils.sbMove(Buffer, index - 64, Chunk, 0, 64);
                }
            } else {
                SBUtils.sbMove(iKey, 0, Chunk, 0, 64);
            }
            int[] aBox = new int[1];
            aBox[0] = A;
            int[] bBox = new int[1];
            bBox[0] = B1;
            int[] cBox = new int[1];
            cBox[0] = C;
            int[] dBox = new int[1];
            dBox[0] = D;
            SBMD.internalMD5(Chunk, aBox, bBox, cBox, dBox);
            A = aBox[0];
            B1 = bBox[0];
            C = cBox[0];
            D = dBox[0];
            index += 64;
        } while (Size + ToAdd + 72 != index);
        // This uses the same little-endian digest layout as finalizeMACMD5.
        oKey[64] = (byte) (A & 0xff & 0xff);
        oKey[65] = (byte) ((A & 0xff00) >>> 8 & 0xff);
        oKey[66] = (byte) ((A & 0xff0000) >>> 16 & 0xff);
        oKey[67] = (byte) ((A & ~0xffffff) >>> 24 & 0xff);
        oKey[68] = (byte) (B1 & 0xff & 0xff);
        oKey[69] = (byte) ((B1 & 0xff00) >>> 8 & 0xff);
        oKey[70] = (byte) ((B1 & 0xff0000) >>> 16 & 0xff);
        oKey[71] = (byte) ((B1 & ~0xffffff) >>> 24 & 0xff);
        oKey[72] = (byte) (C & 0xff & 0xff);
        oKey[73] = (byte) ((C & 0xff00) >>> 8 & 0xff);
        oKey[74] = (byte) ((C & 0xff0000) >>> 16 & 0xff);
        oKey[75] = (byte) ((C & ~0xffffff) >>> 24 & 0xff);
        oKey[76] = (byte) (D & 0xff & 0xff);
        oKey[77] = (byte) ((D & 0xff00) >>> 8 & 0xff);
        oKey[78] = (byte) ((D & 0xff0000) >>> 16 & 0xff);
        oKey[79] = (byte) ((D & ~0xffffff) >>> 24 & 0xff);
        SBMD.hashMD5(oKey, oKey != null ? oKey.length : 0).fpcDeepCopy(result);
        return result;
    }

    /**
     * Prepares a SHA-1 HMAC stream in the same way as initializeMACMD5. The differences are that
     * oKey holds 84 bytes, leaving room for the 20-byte inner digest, and that the inner pad is
     * compressed through blockMACSHA1 with five chaining words.
     */
    public static final void initializeMACSHA1(TMACSHA1Context Context, byte[] Key) {
        TMessageDigest160 Res = new TMessageDigest160();
        byte[] LTemp = new byte[0];
        int index = 0;
        Context.Size = 0;
        byte[] bufferArr = Context.Buffer;
        if ((bufferArr != null ? bufferArr.length : 0) == 64) {
            SBUtils.zeroMemory(Context.Buffer);
        } else {
            Context.Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Context.Buffer, new byte[64], false, true);
        }
        byte[] nKeyArr = Context.NKey;
        if ((nKeyArr != null ? nKeyArr.length : 0) == 64) {
            SBUtils.zeroMemory(Context.NKey);
        } else {
            Context.NKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.NKey, new byte[64], false, true);
        }
        byte[] iKey = Context.iKey;
        if ((iKey != null ? iKey.length : 0) != 64) {
            Context.iKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.iKey, new byte[64], false, true);
        }
        byte[] oKey = Context.oKey;
        if ((oKey != null ? oKey.length : 0) != 84) {
            Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[84], false, true);
        }
        Context.BufSize = 0;
        // A key over 64 bytes is replaced by its 20-byte SHA-1 digest, with the rest of NKey left
        // zero.
        if ((Key != null ? Key.length : 0) <= 64) {
            SBUtils.sbMove(Key, 0, Context.NKey, 0, Key != null ? Key.length : 0);
        } else {
            SBSHA.hashSHA1(Key, Key != null ? Key.length : 0).fpcDeepCopy(Res);
            LTemp = SBUtils.digestToByteArray160(Res);
            SBUtils.sbMove(LTemp, 0, Context.NKey, 0, LTemp != null ? LTemp.length : 0);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] holder1 = holder;
            holder1[0] = LTemp;
            SBUtils.releaseArray(holder1);
            LTemp = holder1[0];
        }
        byte[] nKeyCur = Context.NKey;
        int last = (nKeyCur != null ? nKeyCur.length : 0) - 1;
        index = 0;
        if ((last ^ 0x80000000) >= (index ^ 0x80000000)) {
            index--;
            do {
                index++;
                byte[] nKeyLoop = Context.NKey;
                int idx = index;
                int iKeyByte = (nKeyLoop[idx] & 0xff ^ 0x36) & 0xff;
                Context.iKey[idx] = (byte) iKeyByte;
                byte[] nKeyLoop2 = Context.NKey;
                int idx2 = index;
                int oKeyByte = (nKeyLoop2[idx2] & 0xff ^ 0x5c) & 0xff;
                Context.oKey[idx2] = (byte) oKeyByte;
            } while ((last ^ 0x80000000) > (index ^ 0x80000000));
        }
        // These are the standard SHA-1 initial values: the same four as MD5 plus E = 0xc3d2e1f0.
        Context.A = 1732584193;
        Context.B = -271733879;
        Context.C = -1732584194;
        Context.D = 271733878;
        Context.E = -1009589776;
        // Compressing the inner pad here lets the message blocks from hashMACSHA1 follow it
        // directly.
        blockMACSHA1(Context.iKey, Context);
    }
    
    /**
     * Finishes a SHA-1 HMAC stream with the same tail layout as finalizeMACMD5, except that the
     * 8-byte bit count is big-endian. The inner digest is then written big-endian into
     * oKey[64..83], and one SHA-1 runs over all 84 bytes.
     */
    public static final TMessageDigest160 finalizeMACSHA1(TMACSHA1Context Context) {
        byte[] Tail = new byte[128];
        byte[] SrcP = new byte[0];
        byte[] TmpBuf = new byte[0];
        int J = 0;
        int ToAdd = 0;
        int ToDo = 0;
        long Count = 0L;
        int Temp = 0;
        SBUtils.zeroMemory(Tail, 0, 128);
        byte[] iKey = Context.iKey;
        int keyLen = iKey != null ? iKey.length : 0;
        // Because of the 32-bit mask, the high word taken next is 0; for example, Size 100 gives a
        // count of 1312.
        Count = Context.Size + keyLen << 3 & 0xffffffffL;
        if (56 - Context.BufSize > 0) {
            ToAdd = 56 - Context.BufSize;
        } else {
            ToAdd = 120 - Context.BufSize;
        }
        if ((Context.BufSize ^ 0x80000000) > Integer.MIN_VALUE) {
            SBUtils.sbMove(Context.Buffer, 0, Tail, 0, Context.BufSize);
        }
        // High 32 bits of the bit count, written big-endian
        Temp = (int) (Count >>> 32);
        // Taking SrcP bytes in the order 3..0 writes the word big-endian. J runs 0..3, since the
        // unsigned J < 3 test comes after each pass, and the word starts at ToAdd + BufSize, which
        // is 56 or 120.
        SrcP = SBUtils.getByteArrayFromDWordLE(Temp);
        J = 0;
        J--;
        do {
            J++;
            Tail[J + ToAdd + Context.BufSize] = (byte) (SrcP[3 - J] & 0xff);
        } while ((J ^ 0x80000000) < -2147483645);
        // Low 32 bits of the bit count, written big-endian
        Temp = (int) Count;
        SrcP = SBUtils.getByteArrayFromDWordLE(Temp);
        J = 0;
        J--;
        do {
            J++;
            Tail[J + ToAdd + Context.BufSize + 4] = (byte) (SrcP[3 - J] & 0xff);
        } while ((J ^ 0x80000000) < -2147483645);
        // The marker position BufSize never overlaps the count bytes at 56 or later, so writing it
        // after them is fine.
        Tail[Context.BufSize] = -128;
        ToDo = ToAdd + Context.BufSize + 8;
        TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[64], false, true);
        SBUtils.sbMove(Tail, 0, TmpBuf, 0, 64);
        // blockMACSHA1 reads the first 64 bytes of TmpBuf and updates the context's A–E in place.
        blockMACSHA1(TmpBuf, Context);
        if ((ToDo ^ 0x80000000) > -2147483584) {
            SBUtils.sbMove(Tail, 64, TmpBuf, 0, 64);
            blockMACSHA1(TmpBuf, Context);
        }
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        byte[][] holder1 = holder;
        holder1[0] = TmpBuf;
        SBUtils.releaseArray(holder1);
        TmpBuf = holder1[0];
        // Each chaining word's bytes are written in the reverse of the order
        // getByteArrayFromDWordLE returns them, the same order used for the count words above.
        SrcP = SBUtils.getByteArrayFromDWordLE(Context.A);
        Context.oKey[64] = (byte) (SrcP[3] & 0xff);
        Context.oKey[65] = (byte) (SrcP[2] & 0xff);
        Context.oKey[66] = (byte) (SrcP[1] & 0xff);
        Context.oKey[67] = (byte) (SrcP[0] & 0xff);
        SrcP = SBUtils.getByteArrayFromDWordLE(Context.B);
        Context.oKey[68] = (byte) (SrcP[3] & 0xff);
        Context.oKey[69] = (byte) (SrcP[2] & 0xff);
        Context.oKey[70] = (byte) (SrcP[1] & 0xff);
        Context.oKey[71] = (byte) (SrcP[0] & 0xff);
        SrcP = SBUtils.getByteArrayFromDWordLE(Context.C);
        Context.oKey[72] = (byte) (SrcP[3] & 0xff);
        Context.oKey[73] = (byte) (SrcP[2] & 0xff);
        Context.oKey[74] = (byte) (SrcP[1] & 0xff);
        Context.oKey[75] = (byte) (SrcP[0] & 0xff);
        SrcP = SBUtils.getByteArrayFromDWordLE(Context.D);
        Context.oKey[76] = (byte) (SrcP[3] & 0xff);
        Context.oKey[77] = (byte) (SrcP[2] & 0xff);
        Context.oKey[78] = (byte) (SrcP[1] & 0xff);
        Context.oKey[79] = (byte) (SrcP[0] & 0xff);
        SrcP = SBUtils.getByteArrayFromDWordLE(Context.E);
        Context.oKey[80] = (byte) (SrcP[3] & 0xff);
        Context.oKey[81] = (byte) (SrcP[2] & 0xff);
        Context.oKey[82] = (byte) (SrcP[1] & 0xff);
        Context.oKey[83] = (byte) (SrcP[0] & 0xff);
        byte[] oKey = Context.oKey;
        byte[] oKey1 = Context.oKey;
        TMessageDigest160 result = SBSHA.hashSHA1(oKey, oKey1 != null ? oKey1.length : 0);
        return result;
    }

    /**
     * Feeds Size bytes from Chunk into a SHA-1 HMAC stream, buffering exactly as hashMACMD5 does.
     * The caller supplies Size, which must not exceed Chunk's length; Size 0 returns with no
     * change.
     */
    public static final void hashMACSHA1(TMACSHA1Context Context, byte[] Chunk, int Size) {
        byte[] TmpBuf = new byte[0];
        int Left = 0;
        int index = 0;
        int ChunkI = 0;
        ChunkI = 0;
        if (Size != 0) {
            Context.Size += Size;
            if ((Context.BufSize ^ 0x80000000) > Integer.MIN_VALUE) {
                Left = 64 - Context.BufSize;
                if ((Size ^ 0x80000000) < (Left ^ 0x80000000)) {
                    SBUtils.sbMove(Chunk, 0, Context.Buffer, Context.BufSize, Size);
                    Context.BufSize += Size;
                    return;
                }
                SBUtils.sbMove(Chunk, 0, Context.Buffer, Context.BufSize, Left);
                ChunkI += Left;
                Size -= Left;
                // The filled Buffer is compressed directly, since blockMACSHA1 copies it into its
                // own word array.
                blockMACSHA1(Context.Buffer, Context);
                Context.BufSize = 0;
            }
            index = 0;
            // TmpBuf receives each 64-byte block of Chunk so that blockMACSHA1 sees the block
            // starting at index 0.
            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[64], false, true);
            while ((Size ^ 0x80000000) >= -2147483584) {
                SBUtils.sbMove(Chunk, ChunkI + index, TmpBuf, 0, 64);
                blockMACSHA1(TmpBuf, Context);
                index += 64;
                Size -= 64;
            }
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] holder1 = holder;
            holder1[0] = TmpBuf;
            SBUtils.releaseArray(holder1);
            TmpBuf = holder1[0];
            if ((Size ^ 0x80000000) <= Integer.MIN_VALUE) {
                return;
            }
            // The leftover bytes, fewer than 64, start at ChunkI + index and become the new
            // buffered data.
            SBUtils.sbMove(Chunk, ChunkI + index, Context.Buffer, 0, Size);
            Context.BufSize = Size;
            return;
        }
    }
    
    /**
     * cloneArray copies the requested range, and the copy's length is passed on as the size.
     */
    public static final void hashMACSHA1(TMACSHA1Context Context, byte[] Chunk, int Offset, int Count) {
        byte[] TmpBuf = new byte[0];
        TmpBuf = SBUtils.cloneArray(Chunk, Offset, Count);
        hashMACSHA1(Context, TmpBuf, TmpBuf != null ? TmpBuf.length : 0);
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        byte[][] holder1 = holder;
        holder1[0] = TmpBuf;
        SBUtils.releaseArray(holder1);
        TmpBuf = holder1[0];
    }
    
    /**
     * Computes a one-shot SHA-1 HMAC over the whole of Buffer, following the one-shot MD5 version.
     * The differences are that the 80-word message schedule is expanded inline for each block, and
     * the count and digest bytes are big-endian.
     */
    public static final TMessageDigest160 hashMACSHA1(byte[] Buffer, byte[] Key) {
        TMessageDigest160 result = new TMessageDigest160();
        byte[] Addon = new byte[128];
        byte[] NKey = new byte[64];
        byte[] iKey = new byte[64];
        int[] Chunk = new int[0];
        byte[] oKey = new byte[0];
        byte[] SrcP = new byte[0];
        byte[] LTemp = new byte[0];
        int T = 0;
        int index = 0;
        int J = 0;
        int ToAdd = 0;
        int A = 0;
        int B1 = 0;
        int C = 0;
        int D = 0;
        int E = 0;
        int Temp = 0;
        long Count = 0L;
        int Size = 0;
        // Chunk has 80 words: the 16 block words plus 64 expanded schedule words.
        Chunk = (int[]) system.fpc_setlength_dynarr_generic(Chunk, new int[80], false, true);
        oKey = (byte[]) system.fpc_setlength_dynarr_generic(oKey, new byte[84], false, true);
        Size = Buffer != null ? Buffer.length : 0;
        SBUtils.zeroMemory(Addon, 0, 128);
        SBUtils.zeroMemory(NKey, 0, 64);
        if ((Key != null ? Key.length : 0) <= 64) {
            SBUtils.sbMove(Key, 0, NKey, 0, Key != null ? Key.length : 0);
        } else {
            SBSHA.hashSHA1(Key, Key != null ? Key.length : 0).fpcDeepCopy(result);
            LTemp = SBUtils.digestToByteArray160(result);
            SBUtils.sbMove(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] holder1 = holder;
            holder1[0] = LTemp;
            SBUtils.releaseArray(holder1);
            LTemp = holder1[0];
        }
        index = 0;
        index--;
        do {
            index++;
            int idx = index;
            iKey[idx] = (byte) ((NKey[idx] & 0xff ^ 0x36) & 0xff);
            oKey[idx] = (byte) ((NKey[idx] & 0xff ^ 0x5c) & 0xff);
        } while ((index ^ 0x80000000) < -2147483585);
        A = 1732584193;
        B1 = -271733879;
        C = -1732584194;
        D = 271733878;
        E = -1009589776;
        // Example: a 100-byte Buffer gives (100 + 64) * 8 = 1312.
        Count = Size + 64 << 3 & 0xffffffffL;
        T = Size & 0x3f;
        if (56 - T > 0) {
            ToAdd = 56 - T;
        } else {
            ToAdd = 120 - T;
        }
        Addon[T] = -128;
        SBUtils.sbMove(Buffer, Size - T, Addon, 0, T);
        Temp = (int) (Count >>> 32);
        SrcP = SBUtils.getByteArrayFromDWordLE(Temp);
        J = 0;
        J--;
        do {
            J++;
            Addon[J + ToAdd + T] = (byte) (SrcP[3 - J] & 0xff);
        } while ((J ^ 0x80000000) < -2147483645);
        Temp = (int) Count;
        SrcP = SBUtils.getByteArrayFromDWordLE(Temp);
        J = 0;
        J--;
        do {
            J++;
            Addon[J + ToAdd + T + 4] = (byte) (SrcP[3 - J] & 0xff);
        } while ((J ^ 0x80000000) < -2147483645);
        // Blocks are taken in the same order and with the same end test as in the one-shot MD5
        // version, so a 100-byte Buffer yields three blocks and stops at index 192.
        index = 0;
        do {
            if (index != 0) {
                if ((Size ^ 0x80000000) < (index ^ 0x80000000)) {
                    if ((Size + 64 ^ 0x80000000) < (index ^ 0x80000000)) {
                        SBUtils.sbMove(Addon, 64, Chunk, 0, 64);
                    } else {
                        SBUtils.sbMove(Addon, 0, Chunk, 0, 64);
                    }
                } else {
                    SBUtils.sbMove(Buffer, index - 64, Chunk, 0, 64);
                }
            } else {
                SBUtils.sbMove(iKey, 0, Chunk, 0, 64);
            }
            // J runs 0..15, since the unsigned J < 15 test comes after each pass. Each word is
            // rebuilt from its getByteArrayFromDWordLE bytes in reverse order, so the block's
            // bytes are read big-endian.
            J = 0;
            J--;
            do {
                J++;
                SrcP = SBUtils.getByteArrayFromDWordLE(Chunk[J]);
                byte[] srcArr = SrcP;
                int b1 = (srcArr[1] & 0xff) << 16;
                int b0 = (srcArr[0] & 0xff) << 24 | b1;
                int b2 = (srcArr[2] & 0xff) << 8 | b0;
                Chunk[J] = srcArr[3] & 0xff | b2;
            } while ((J ^ 0x80000000) < -2147483633);
            // Starting J at 16 and decrementing before the first increment makes the loop cover
            // 16..79. Each word is W[j] = rotl1(W[j-3] ^ W[j-8] ^ W[j-14] ^ W[j-16]), the SHA-1
            // message schedule.
            J = 16;
            J--;
            do {
                J++;
                int[] chunkRef = Chunk;
                int[] chunkRef1 = chunkRef;
                int pos = J;
                int pos8 = pos - 8;
                int[] chunkRef2 = chunkRef;
                int pos3 = pos - 3;
                int w8 = chunkRef1[pos8];
                int w3 = chunkRef2[pos3] ^ w8;
                int w14 = chunkRef[pos - 14] ^ w3;
                Temp = chunkRef[pos - 16] ^ w14;
                int tempRot = Temp;
                Chunk[J] = tempRot << 1 | tempRot >>> 31;
            } while ((J ^ 0x80000000) < -2147483569);
            int[] aBox = new int[1];
            aBox[0] = A;
            int[] bBox = new int[1];
            bBox[0] = B1;
            int[] cBox = new int[1];
            cBox[0] = C;
            int[] dBox = new int[1];
            dBox[0] = D;
            int[] eBox = new int[1];
            eBox[0] = E;
            SBSHA.internalSHA1(Chunk, aBox, bBox, cBox, dBox, eBox);
            A = aBox[0];
            B1 = bBox[0];
            C = cBox[0];
            D = dBox[0];
            E = eBox[0];
            index += 64;
        } while (Size + ToAdd + 72 != index);
        // The inner digest goes into oKey[64..83] big-endian, after the outer pad, for the final
        // SHA-1 over all 84 bytes.
        SrcP = SBUtils.getByteArrayFromDWordLE(A);
        oKey[64] = (byte) (SrcP[3] & 0xff);
        oKey[65] = (byte) (SrcP[2] & 0xff);
        oKey[66] = (byte) (SrcP[1] & 0xff);
        oKey[67] = (byte) (SrcP[0] & 0xff);
        SrcP = SBUtils.getByteArrayFromDWordLE(B1);
        oKey[68] = (byte) (SrcP[3] & 0xff);
        oKey[69] = (byte) (SrcP[2] & 0xff);
        oKey[70] = (byte) (SrcP[1] & 0xff);
        oKey[71] = (byte) (SrcP[0] & 0xff);
        SrcP = SBUtils.getByteArrayFromDWordLE(C);
        oKey[72] = (byte) (SrcP[3] & 0xff);
        oKey[73] = (byte) (SrcP[2] & 0xff);
        oKey[74] = (byte) (SrcP[1] & 0xff);
        oKey[75] = (byte) (SrcP[0] & 0xff);
        SrcP = SBUtils.getByteArrayFromDWordLE(D);
        oKey[76] = (byte) (SrcP[3] & 0xff);
        oKey[77] = (byte) (SrcP[2] & 0xff);
        oKey[78] = (byte) (SrcP[1] & 0xff);
        oKey[79] = (byte) (SrcP[0] & 0xff);
        SrcP = SBUtils.getByteArrayFromDWordLE(E);
        oKey[80] = (byte) (SrcP[3] & 0xff);
        oKey[81] = (byte) (SrcP[2] & 0xff);
        oKey[82] = (byte) (SrcP[1] & 0xff);
        oKey[83] = (byte) (SrcP[0] & 0xff);
        SBSHA.hashSHA1(oKey, oKey != null ? oKey.length : 0).fpcDeepCopy(result);
        return result;
    }

    /**
     * Prepares a SHA-256 HMAC stream on an SBSHA2 context. Context.Ctx is reset and fed the
     * 64-byte inner pad, and only the outer pad is kept, in Context.oKey, for finalizeMACSHA256. A
     * key over 64 bytes is replaced by its 32-byte SHA-256 digest, zero-padded to 64.
     */
    public static final void initializeMACSHA256(TMACSHA256Context Context, byte[] Key) {
        TMessageDigest256 Res = new TMessageDigest256();
        byte[] NKey = new byte[64];
        byte[] iKey = new byte[0];
        byte[] LTemp = new byte[0];
        int index = 0;
        iKey = (byte[]) system.fpc_setlength_dynarr_generic(iKey, new byte[64], false, true);
        Context.Ctx.initialize();
        byte[] oKey = Context.oKey;
        if ((oKey != null ? oKey.length : 0) != 64) {
            Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[64], false, true);
        }
        SBUtils.zeroMemory(NKey, 0, 64);
        if ((Key != null ? Key.length : 0) <= 64) {
            SBUtils.sbMove(Key, 0, NKey, 0, Key != null ? Key.length : 0);
        } else {
            SBSHA2.hashSHA256(Key, 0, Key != null ? Key.length : 0).fpcDeepCopy(Res);
            LTemp = SBUtils.digestToByteArray256(Res);
            SBUtils.sbMove(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] holder1 = holder;
            holder1[0] = LTemp;
            SBUtils.releaseArray(holder1);
            LTemp = holder1[0];
        }
        // The loop covers index 0..63; here a plain signed test ends it.
        index = 0;
        index--;
        do {
            index++;
            int idx = index;
            iKey[idx] = (byte) ((NKey[idx] & 0xff ^ 0x36) & 0xff);
            int oKeyByte = (NKey[idx] & 0xff ^ 0x5c) & 0xff;
            Context.oKey[idx] = (byte) oKeyByte;
        } while (index < 63);
        // After this, Context.Ctx has absorbed exactly one 64-byte block, the inner pad, before
        // any message bytes.
        SBSHA2.initializeSHA256(Context.Ctx);
        SBSHA2.hashSHA256(Context.Ctx, iKey, 0, iKey != null ? iKey.length : 0);
    }
    
    /**
     * Finishes the inner hash, then runs the outer hash in a fresh local context over the 64-byte
     * outer pad followed by the 32-byte inner digest. M256 keeps a copy of the inner digest
     * because result is reused for the outer one.
     */
    public static final TMessageDigest256 finalizeMACSHA256(TMACSHA256Context Context) {
        TMessageDigest256 M256 = new TMessageDigest256();
        TSHA256Context Ctx = new TSHA256Context();
        TMessageDigest256 result = SBSHA2.finalizeSHA256(Context.Ctx);
        result.fpcDeepCopy(M256);
        SBSHA2.initializeSHA256(Ctx);
        byte[] oKey = Context.oKey;
        byte[] oKey1 = Context.oKey;
        SBSHA2.hashSHA256(Ctx, oKey, 0, oKey1 != null ? oKey1.length : 0);
        SBSHA2.hashSHA256(Ctx, SBUtils.digestToByteArray256(M256), 0, 32);
        result = SBSHA2.finalizeSHA256(Ctx);
        return result;
    }

    /**
     * Message bytes go straight into the inner SHA-256 context, which does its own buffering
     * between calls.
     */
    public static final void hashMACSHA256(TMACSHA256Context Context, byte[] Chunk, int StartIndex, int Size) {
        SBSHA2.hashSHA256(Context.Ctx, Chunk, StartIndex, Size);
    }

    /**
     * Works like initializeMACSHA256, but SHA-512 blocks are 128 bytes, so the pads, NKey and the
     * key-length limit are 128, and a longer key becomes its 64-byte digest.
     */
    public static final void initializeMACSHA512(TMACSHA512Context Context, byte[] Key) {
        TMessageDigest512 Res = new TMessageDigest512();
        byte[] NKey = new byte[128];
        byte[] iKey = new byte[0];
        byte[] LTemp = new byte[0];
        int index = 0;
        iKey = (byte[]) system.fpc_setlength_dynarr_generic(iKey, new byte[128], false, true);
        Context.Ctx.initialize();
        byte[] oKey = Context.oKey;
        if ((oKey != null ? oKey.length : 0) != 128) {
            Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[128], false, true);
        }
        SBUtils.zeroMemory(NKey, 0, 128);
        if ((Key != null ? Key.length : 0) <= 128) {
            SBUtils.sbMove(Key, 0, NKey, 0, Key != null ? Key.length : 0);
        } else {
            SBSHA2.hashSHA512(Key, 0, Key != null ? Key.length : 0).fpcDeepCopy(Res);
            LTemp = SBUtils.digestToByteArray512(Res);
            SBUtils.sbMove(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] holder1 = holder;
            holder1[0] = LTemp;
            SBUtils.releaseArray(holder1);
            LTemp = holder1[0];
        }
        index = 0;
        index--;
        do {
            index++;
            int idx = index;
            iKey[idx] = (byte) ((NKey[idx] & 0xff ^ 0x36) & 0xff);
            int oKeyByte = (NKey[idx] & 0xff ^ 0x5c) & 0xff;
            Context.oKey[idx] = (byte) oKeyByte;
        } while (index < 127);
        SBSHA2.initializeSHA512(Context.Ctx);
        SBSHA2.hashSHA512(Context.Ctx, iKey, 0, iKey != null ? iKey.length : 0);
    }

    /**
     * The outer hash covers the 128-byte outer pad followed by the 64-byte inner digest.
     */
    public static final TMessageDigest512 finalizeMACSHA512(TMACSHA512Context Context) {
        TMessageDigest512 M512 = new TMessageDigest512();
        TSHA512Context Ctx = new TSHA512Context();
        TMessageDigest512 result = SBSHA2.finalizeSHA512(Context.Ctx);
        result.fpcDeepCopy(M512);
        SBSHA2.initializeSHA512(Ctx);
        byte[] oKey = Context.oKey;
        byte[] oKey1 = Context.oKey;
        SBSHA2.hashSHA512(Ctx, oKey, 0, oKey1 != null ? oKey1.length : 0);
        SBSHA2.hashSHA512(Ctx, SBUtils.digestToByteArray512(M512), 0, 64);
        result = SBSHA2.finalizeSHA512(Ctx);
        return result;
    }

    /**
     * StartIndex and Size select the range of Chunk added to the inner SHA-512 hash.
     */
    public static final void hashMACSHA512(TMACSHA512Context Context, byte[] Chunk, int StartIndex, int Size) {
        SBSHA2.hashSHA512(Context.Ctx, Chunk, StartIndex, Size);
    }

    /**
     * SHA-224 uses the SHA-256 context type and 64-byte blocks; a key over 64 bytes becomes its
     * 28-byte SHA-224 digest followed by 36 zero bytes.
     */
    public static final void initializeMACSHA224(TMACSHA256Context Context, byte[] Key) {
        TMessageDigest224 Res = new TMessageDigest224();
        byte[] NKey = new byte[64];
        byte[] iKey = new byte[0];
        byte[] LTemp = new byte[0];
        int index = 0;
        iKey = (byte[]) system.fpc_setlength_dynarr_generic(iKey, new byte[64], false, true);
        Context.Ctx.initialize();
        byte[] oKey = Context.oKey;
        if ((oKey != null ? oKey.length : 0) != 64) {
            Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[64], false, true);
        }
        SBUtils.zeroMemory(NKey, 0, 64);
        if ((Key != null ? Key.length : 0) <= 64) {
            SBUtils.sbMove(Key, 0, NKey, 0, Key != null ? Key.length : 0);
        } else {
            SBSHA2.hashSHA224(Key, 0, Key != null ? Key.length : 0).fpcDeepCopy(Res);
            LTemp = SBUtils.digestToByteArray224(Res);
            SBUtils.sbMove(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] holder1 = holder;
            holder1[0] = LTemp;
            SBUtils.releaseArray(holder1);
            LTemp = holder1[0];
        }
        index = 0;
        index--;
        do {
            index++;
            int idx = index;
            iKey[idx] = (byte) ((NKey[idx] & 0xff ^ 0x36) & 0xff);
            int oKeyByte = (NKey[idx] & 0xff ^ 0x5c) & 0xff;
            Context.oKey[idx] = (byte) oKeyByte;
        } while (index < 63);
        SBSHA2.initializeSHA224(Context.Ctx);
        SBSHA2.hashSHA224(Context.Ctx, iKey, 0, iKey != null ? iKey.length : 0);
    }

    /**
     * The outer hash covers the 64-byte outer pad followed by the 28-byte inner digest, hence the
     * length 28 below.
     */
    public static final TMessageDigest224 finalizeMACSHA224(TMACSHA256Context Context) {
        TMessageDigest224 M224 = new TMessageDigest224();
        TSHA256Context Ctx = new TSHA256Context();
        TMessageDigest224 result = SBSHA2.finalizeSHA224(Context.Ctx);
        result.fpcDeepCopy(M224);
        SBSHA2.initializeSHA224(Ctx);
        byte[] oKey = Context.oKey;
        byte[] oKey1 = Context.oKey;
        SBSHA2.hashSHA224(Ctx, oKey, 0, oKey1 != null ? oKey1.length : 0);
        SBSHA2.hashSHA224(Ctx, SBUtils.digestToByteArray224(M224), 0, 28);
        result = SBSHA2.finalizeSHA224(Ctx);
        return result;
    }

    /**
     * Message bytes are added to the inner SHA-224 hash held in Context.Ctx.
     */
    public static final void hashMACSHA224(TMACSHA256Context Context, byte[] Chunk, int StartIndex, int Size) {
        SBSHA2.hashSHA224(Context.Ctx, Chunk, StartIndex, Size);
    }

    /**
     * SHA-384 uses the SHA-512 context type and 128-byte blocks; a key over 128 bytes becomes its
     * 48-byte digest, zero-padded to 128.
     */
    public static final void initializeMACSHA384(TMACSHA512Context Context, byte[] Key) {
        TMessageDigest384 Res = new TMessageDigest384();
        byte[] NKey = new byte[128];
        byte[] iKey = new byte[0];
        byte[] LTemp = new byte[0];
        int index = 0;
        iKey = (byte[]) system.fpc_setlength_dynarr_generic(iKey, new byte[128], false, true);
        Context.Ctx.initialize();
        byte[] oKey = Context.oKey;
        if ((oKey != null ? oKey.length : 0) != 128) {
            Context.oKey = (byte[]) system.fpc_setlength_dynarr_generic(Context.oKey, new byte[128], false, true);
        }
        SBUtils.zeroMemory(NKey, 0, 128);
        if ((Key != null ? Key.length : 0) <= 128) {
            SBUtils.sbMove(Key, 0, NKey, 0, Key != null ? Key.length : 0);
        } else {
            SBSHA2.hashSHA384(Key, 0, Key != null ? Key.length : 0).fpcDeepCopy(Res);
            LTemp = SBUtils.digestToByteArray384(Res);
            SBUtils.sbMove(LTemp, 0, NKey, 0, LTemp != null ? LTemp.length : 0);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] holder1 = holder;
            holder1[0] = LTemp;
            SBUtils.releaseArray(holder1);
            LTemp = holder1[0];
        }
        index = 0;
        index--;
        do {
            index++;
            int idx = index;
            iKey[idx] = (byte) ((NKey[idx] & 0xff ^ 0x36) & 0xff);
            int oKeyByte = (NKey[idx] & 0xff ^ 0x5c) & 0xff;
            Context.oKey[idx] = (byte) oKeyByte;
        } while (index < 127);
        SBSHA2.initializeSHA384(Context.Ctx);
        SBSHA2.hashSHA384(Context.Ctx, iKey, 0, iKey != null ? iKey.length : 0);
    }

    /**
     * The outer hash covers the 128-byte outer pad followed by the 48-byte inner digest.
     */
    public static final TMessageDigest384 finalizeMACSHA384(TMACSHA512Context Context) {
        TMessageDigest384 M384 = new TMessageDigest384();
        TSHA512Context Ctx = new TSHA512Context();
        TMessageDigest384 result = SBSHA2.finalizeSHA384(Context.Ctx);
        result.fpcDeepCopy(M384);
        SBSHA2.initializeSHA384(Ctx);
        byte[] oKey = Context.oKey;
        byte[] oKey1 = Context.oKey;
        SBSHA2.hashSHA384(Ctx, oKey, 0, oKey1 != null ? oKey1.length : 0);
        SBSHA2.hashSHA384(Ctx, SBUtils.digestToByteArray384(M384), 0, 48);
        result = SBSHA2.finalizeSHA384(Ctx);
        return result;
    }

    /**
     * Message bytes are added to the inner SHA-384 hash held in Context.Ctx.
     */
    public static final void hashMACSHA384(TMACSHA512Context Context, byte[] Chunk, int StartIndex, int Size) {
        SBSHA2.hashSHA384(Context.Ctx, Chunk, StartIndex, Size);
    }

    /**
     * Compresses one 64-byte block from Buf into Context's A–E. It loads the 16 block words,
     * rebuilds each one big-endian, expands them to 80 schedule words and calls internalSHA1; only
     * the first 64 bytes of Buf are read.
     */
    static final void blockMACSHA1(byte[] Buf, TMACSHA1Context Context) {
        byte[] SrcP = new byte[0];
        int[] Chunk = new int[0];
        short J = 0;
        int Temp = 0;
        Chunk = (int[]) system.fpc_setlength_dynarr_generic(Chunk, new int[80], false, true);
        SBUtils.sbMove(Buf, 0, Chunk, 0, 64);
        J = 0;
        // J is a short kept in 0..255 by masking. Starting from 0, the decrement wraps it to 255
        // and the first increment wraps it back to 0, so the loop covers 0..15.
        J = (short) (J - 1 & 0xff);
        do {
            J = (short) (J + 1 & 0xff);
            SrcP = SBUtils.getByteArrayFromDWordLE(Chunk[J]);
            byte[] srcArr = SrcP;
            int b1 = (srcArr[1] & 0xff) << 16;
            int b0 = (srcArr[0] & 0xff) << 24 | b1;
            int b2 = (srcArr[2] & 0xff) << 8 | b0;
            Chunk[J] = srcArr[3] & 0xff | b2;
        } while (J < 15);
        // The same wrap-free start from 16 makes this loop fill schedule words 16..79.
        J = 16;
        J = (short) (J - 1 & 0xff);
        do {
            J = (short) (J + 1 & 0xff);
            int[] chunkRef = Chunk;
            int[] chunkRef1 = chunkRef;
            short pos = J;
            int pos8 = pos - 8;
            int[] chunkRef2 = chunkRef;
            int pos3 = pos - 3;
            int w8 = chunkRef1[pos8];
            int w3 = chunkRef2[pos3] ^ w8;
            int w14 = chunkRef[pos - 14] ^ w3;
            Temp = chunkRef[pos - 16] ^ w14;
            int tempRot = Temp;
            Chunk[J] = tempRot << 1 | tempRot >>> 31;
        } while (J < 79);
        int[] aBox = new int[1];
        aBox[0] = Context.A;
        int[] bBox = new int[1];
        bBox[0] = Context.B;
        int[] cBox = new int[1];
        cBox[0] = Context.C;
        int[] dBox = new int[1];
        dBox[0] = Context.D;
        int[] eBox = new int[1];
        eBox[0] = Context.E;
        SBSHA.internalSHA1(Chunk, aBox, bBox, cBox, dBox, eBox);
        Context.A = aBox[0];
        Context.B = bBox[0];
        Context.C = cBox[0];
        Context.D = dBox[0];
        Context.E = eBox[0];
    }
}
