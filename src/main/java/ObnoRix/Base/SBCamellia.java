/*
 * Encrypts 128-bit blocks with a Camellia-style Feistel cipher that accepts 16-, 24- and 32-byte
 * keys. expandKeyForEncryption turns a key into a schedule of 64-bit subkey pairs: it runs the F
 * function over the key with the Sigma constants to get KA and KB, then takes rotated slices of
 * KL, KR, KA and KB. expandKeyForDecryption builds the same schedule and reverses its order.
 * encryptBlock whitens the block, runs 18 or 24 F rounds with FL/FLInv layers between groups of
 * six, and whitens again. Every 64-bit value is two ints with the low word at index 0, and every
 * 128-bit value is four ints with the lowest word first. The S-boxes and Sigma pairs are shared
 * static tables, filled once by the static initializer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

@SuppressWarnings("ALL")
public final class SBCamellia
{
    /**
     * Byte-indexed substitution tables filled by the static initializer; camelliaF masks both the
     * index and the looked-up byte with 0xFF, so signed bytes act as 0 to 255.
     */
    static byte[] SBOX1 = new byte[256];
    static byte[] SBOX2 = new byte[256];
    static byte[] SBOX3 = new byte[256];
    static byte[] SBOX4 = new byte[256];

    /**
     * Six 64-bit constants, low word at index 0 like every pair here, used only as F-function keys
     * while deriving KA and KB: Sigma1 to Sigma4 give KA, Sigma5 and Sigma6 give KB.
     */
    static int[] Sigma1 = new int[2];
    static int[] Sigma2 = new int[2];
    static int[] Sigma3 = new int[2];
    static int[] Sigma4 = new int[2];
    static int[] Sigma5 = new int[2];
    static int[] Sigma6 = new int[2];

    // Block encryption
    public static void encryptBlock(int[] block0, int[] block1, int[] block2, int[] block3, TSBCamelliaExpandedKey Key, boolean LongKey)
    {
        // D1 and D2 are the two 64-bit Feistel halves, low word at index 0; R receives each F
        // output before it is XORed into the other half.
        int[] D1 = new int[2];
        int[] D2 = new int[2];
        int[] R = new int[2];

        SBUtils.intCheckB();

        // Each input word is byte-reversed, e.g. 0x11223344 becomes 0x44332211. block0 lands in
        // the high word of D1 and block1 in its low word, so D1 holds the first 64 bits and D2 the
        // last. Each word arrives in a one-element array, which is also where the result is
        // written.
        D1[0] =(int)((block1[0] << 24) | ((int)(block1[0] << 8) & 0x00FF0000) | (block1[0] >>> 24) | ((block1[0] >>> 8) & 0x0000FF00));
        D1[1] =(int)((block0[0] << 24) | ((int)(block0[0] << 8) & 0x00FF0000) | (block0[0] >>> 24) | ((block0[0] >>> 8) & 0x0000FF00));
        D2[0] =(int)((block3[0] << 24) | ((int)(block3[0] << 8) & 0x00FF0000) | (block3[0] >>> 24) | ((block3[0] >>> 8) & 0x0000FF00));
        D2[1] =(int)((block2[0] << 24) | ((int)(block2[0] << 8) & 0x00FF0000) | (block2[0] >>> 24) | ((block2[0] >>> 8) & 0x0000FF00));
        // Pre-whitening with KW[0] and KW[1] comes before any round; expandKeyForDecryption
        // exchanges these with KW[2] and KW[3] so the same code whitens correctly in reverse.
        D1[0] ^= Key.KW[0][0];
        D1[1] ^= Key.KW[0][1];
        D2[0] ^= Key.KW[1][0];
        D2[1] ^= Key.KW[1][1];
        // Six Feistel rounds alternate the half that feeds F: F(D1) is XORed into D2, then F(D2)
        // into D1, consuming K[0] to K[5] strictly in order.
        camelliaF(D1, Key.K[0], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[1], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[2], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[3], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[4], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[5], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        // FL on the left half and FLInv on the right follow each group of six rounds; passing the
        // same array as input and output works because both functions load their words into locals
        // before writing R.
        camelliaFL(D1, Key.KE[0], D1);
        camelliaFLInv(D2, Key.KE[1], D2);
        camelliaF(D1, Key.K[6], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[7], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[8], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[9], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[10], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[11], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaFL(D1, Key.KE[2], D1);
        camelliaFLInv(D2, Key.KE[3], D2);
        camelliaF(D1, Key.K[12], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[13], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[14], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[15], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        camelliaF(D1, Key.K[16], R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Key.K[17], R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        {
            // LongKey selects the 24-round path with a third FL layer and subkeys K[18] to K[23].
            // It must be true exactly when the schedule came from a 24- or 32-byte key, because
            // the two schedules fill KW[2], KW[3] and the later subkeys differently.
            if (LongKey)
            {
                camelliaFL(D1, Key.KE[4], D1);
                camelliaFLInv(D2, Key.KE[5], D2);
                camelliaF(D1, Key.K[18], R);
                D2[0] ^= R[0];
                D2[1] ^= R[1];
                camelliaF(D2, Key.K[19], R);
                D1[0] ^= R[0];
                D1[1] ^= R[1];
                camelliaF(D1, Key.K[20], R);
                D2[0] ^= R[0];
                D2[1] ^= R[1];
                camelliaF(D2, Key.K[21], R);
                D1[0] ^= R[0];
                D1[1] ^= R[1];
                camelliaF(D1, Key.K[22], R);
                D2[0] ^= R[0];
                D2[1] ^= R[1];
                camelliaF(D2, Key.K[23], R);
                D1[0] ^= R[0];
                D1[1] ^= R[1];
            };
        }

        // Post-whitening: D2 gets KW[2] and D1 gets KW[3], because the halves are exchanged on
        // output below.
        D2[0] ^= Key.KW[2][0];
        D2[1] ^= Key.KW[2][1];
        D1[0] ^= Key.KW[3][0];
        D1[1] ^= Key.KW[3][1];

        // The halves are written back exchanged, D2 first, to cancel the swap left by the last
        // round. Each word is byte-reversed again; the reversal is its own inverse, so the output
        // words keep the byte layout of the input words.
        block0[0] = (int)(((D2[1]) << 24) |  ((int)((D2[1]) << 8) & 0x00FF0000) |  ((D2[1]) >>> 24) |  (((D2[1] >>> 8) & 0x0000FF00)));
        block1[0] = (int)(((D2[0]) << 24) |  ((int)((D2[0]) << 8) & 0x00FF0000) |  ((D2[0]) >>> 24) |  (((D2[0] >>> 8) & 0x0000FF00)));
        block2[0] = (int)(((D1[1]) << 24) |  ((int)((D1[1]) << 8) & 0x00FF0000) |  ((D1[1]) >>> 24) |  (((D1[1] >>> 8) & 0x0000FF00)));
        block3[0] = (int)(((D1[0]) << 24) |  ((int)((D1[0]) << 8) & 0x00FF0000) |  ((D1[0]) >>> 24) |  (((D1[0] >>> 8) & 0x0000FF00)));
    }

    // Expansion for encryption
    public static boolean expandKeyForEncryption(byte[] Key, TSBCamelliaExpandedKey EKey)
    {
        // KL and KR are the left and right 128 bits of the key, and KA and KB the derived values;
        // all four are lowest word first, which is what camelliaROL expects.
        int[] KL = new int[4];
        int[] KR = new int[4];
        int[] KA = new int[4];
        int[] KB = new int[4];
        int[] D1 = new int[2];
        int[] D2 = new int[2];
        int[] R = new int[2];

        SBUtils.intCheckA();

        // A null key counts as length 0. Null and any length other than 16, 24 or 32 return false
        // before EKey is touched, and the byte reads below are then always in range.
        if ((Key != null ? Key.length : 0) != 16 && (Key != null ? Key.length : 0) != 24 && (Key != null ? Key.length : 0) != 32)
        {
            return false;
        };

        // Key bytes are read big-endian: KL[3] is bytes 0 to 3 (most significant) and KL[0] is
        // bytes 12 to 15.
        KL[0] =(int)(((Key[12] & 0xFF) << 24) | ((Key[13] & 0xFF) << 16) | ((Key[14] & 0xFF) << 8) | (Key[15] & 0xFF));
        KL[1] =(int)(((Key[8] & 0xFF) << 24) | ((Key[9] & 0xFF) << 16) | ((Key[10] & 0xFF) << 8) | (Key[11] & 0xFF));
        KL[2] =(int)(((Key[4] & 0xFF) << 24) | ((Key[5] & 0xFF) << 16) | ((Key[6] & 0xFF) << 8) | (Key[7] & 0xFF));
        KL[3] =(int)(((Key[0] & 0xFF) << 24) | ((Key[1] & 0xFF) << 16) | ((Key[2] & 0xFF) << 8) | (Key[3] & 0xFF));
        // KR depends on key length. A 32-byte key fills all four words from bytes 16 to 31. A
        // 24-byte key fills only the high 64 bits and sets the low 64 bits to their complement. A
        // 16-byte key leaves KR all zero.
        if ((Key != null ? Key.length : 0) != 16)
        {
            if ((Key != null ? Key.length : 0) != 24)
            {
                if ((Key != null ? Key.length : 0) == 32)
                {
                    KR[0] =(int)(((Key[28] & 0xFF) << 24) | ((Key[29] & 0xFF) << 16) | ((Key[30] & 0xFF) << 8) | (Key[31] & 0xFF));
                    KR[1] =(int)(((Key[24] & 0xFF) << 24) | ((Key[25] & 0xFF) << 16) | ((Key[26] & 0xFF) << 8) | (Key[27] & 0xFF));
                    KR[2] =(int)(((Key[20] & 0xFF) << 24) | ((Key[21] & 0xFF) << 16) | ((Key[22] & 0xFF) << 8) | (Key[23] & 0xFF));
                    KR[3] =(int)(((Key[16] & 0xFF) << 24) | ((Key[17] & 0xFF) << 16) | ((Key[18] & 0xFF) << 8) | (Key[19] & 0xFF));
                };
            }

            else
            {
                KR[2] =(int)(((Key[20] & 0xFF) << 24) | ((Key[21] & 0xFF) << 16) | ((Key[22] & 0xFF) << 8) | (Key[23] & 0xFF));
                KR[3] =(int)(((Key[16] & 0xFF) << 24) | ((Key[17] & 0xFF) << 16) | ((Key[18] & 0xFF) << 8) | (Key[19] & 0xFF));
                // The low half is the bitwise complement of the high half, e.g. KR[2] = 0x00000000
                // gives KR[0] = 0xFFFFFFFF.
                KR[0] = ~KR[2];
                KR[1] = ~KR[3];
            }
        }

        else
        {
            KR[0] = 0;
            KR[1] = 0;
            KR[2] = 0;
            KR[3] = 0;
        };
        // Deriving KA starts with the high half of KL^KR in D1 and the low half in D2, followed by
        // two F rounds keyed by Sigma1 and Sigma2.
        D1[0] = KR[2] ^ KL[2];
        D1[1] = KR[3] ^ KL[3];
        D2[0] = KR[0] ^ KL[0];
        D2[1] = KR[1] ^ KL[1];
        camelliaF(D1, Sigma1, R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Sigma2, R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        // Only KL, not KR, is mixed back in before the two rounds keyed by Sigma3 and Sigma4. With
        // a 16-byte key KR is zero, so the first XOR also used KL alone.
        D1[0] ^= KL[2];
        D1[1] ^= KL[3];
        D2[0] ^= KL[0];
        D2[1] ^= KL[1];
        camelliaF(D1, Sigma3, R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Sigma4, R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        // KA takes D2 as its low 64 bits and D1 as its high 64 bits.
        KA[0] = D2[0];
        KA[1] = D2[1];
        KA[2] = D1[0];
        KA[3] = D1[1];
        // KB is KA^KR run through two more rounds keyed by Sigma5 and Sigma6. It is computed for
        // every key length but read only on the 24/32-byte path.
        D1[0] = KA[2] ^ KR[2];
        D1[1] = KA[3] ^ KR[3];
        D2[0] = KA[0] ^ KR[0];
        D2[1] = KA[1] ^ KR[1];
        camelliaF(D1, Sigma5, R);
        D2[0] ^= R[0];
        D2[1] ^= R[1];
        camelliaF(D2, Sigma6, R);
        D1[0] ^= R[0];
        D1[1] ^= R[1];
        KB[0] = D2[0];
        KB[1] = D2[1];
        KB[2] = D1[0];
        KB[3] = D1[1];
        // Each subkey is a slice of KL, KR, KA or KB: the high 64 bits (words 2 and 3) go to one
        // pair and the low 64 bits (words 0 and 1) to the next. camelliaROL rotates its array in
        // place, so rotation amounts add up: KR stands at 15 for K[2..3], 30 for KE[0..1], 60 for
        // K[12..13] and 94 for K[18..19]. Reordering or dropping a rotation shifts every later
        // subkey taken from that array.
        if ((Key != null ? Key.length : 0) != 16)
        {
            EKey.KW[0][0] = KL[2];
            EKey.KW[0][1] = KL[3];
            EKey.KW[1][0] = KL[0];
            EKey.KW[1][1] = KL[1];
            EKey.K[0][0] = KB[2];
            EKey.K[0][1] = KB[3];
            EKey.K[1][0] = KB[0];
            EKey.K[1][1] = KB[1];
            camelliaROL(KR, 15);
            camelliaROL(KA, 15);
            EKey.K[2][0] = KR[2];
            EKey.K[2][1] = KR[3];
            EKey.K[3][0] = KR[0];
            EKey.K[3][1] = KR[1];
            EKey.K[4][0] = KA[2];
            EKey.K[4][1] = KA[3];
            EKey.K[5][0] = KA[0];
            EKey.K[5][1] = KA[1];
            camelliaROL(KR, 15);
            EKey.KE[0][0] = KR[2];
            EKey.KE[0][1] = KR[3];
            EKey.KE[1][0] = KR[0];
            EKey.KE[1][1] = KR[1];
            camelliaROL(KB, 30);
            EKey.K[6][0] = KB[2];
            EKey.K[6][1] = KB[3];
            EKey.K[7][0] = KB[0];
            EKey.K[7][1] = KB[1];
            // KL's first rotation is 45 bits at once; the calls below take it to 60, 77 and
            // finally 111 bits.
            camelliaROL(KL, 45);
            EKey.K[8][0] = KL[2];
            EKey.K[8][1] = KL[3];
            EKey.K[9][0] = KL[0];
            EKey.K[9][1] = KL[1];
            camelliaROL(KA, 30);
            EKey.K[10][0] = KA[2];
            EKey.K[10][1] = KA[3];
            EKey.K[11][0] = KA[0];
            EKey.K[11][1] = KA[1];
            camelliaROL(KL, 15);
            EKey.KE[2][0] = KL[2];
            EKey.KE[2][1] = KL[3];
            EKey.KE[3][0] = KL[0];
            EKey.KE[3][1] = KL[1];
            camelliaROL(KR, 30);
            camelliaROL(KB, 30);
            EKey.K[12][0] = KR[2];
            EKey.K[12][1] = KR[3];
            EKey.K[13][0] = KR[0];
            EKey.K[13][1] = KR[1];
            EKey.K[14][0] = KB[2];
            EKey.K[14][1] = KB[3];
            EKey.K[15][0] = KB[0];
            EKey.K[15][1] = KB[1];
            camelliaROL(KL, 17);
            EKey.K[16][0] = KL[2];
            EKey.K[16][1] = KL[3];
            EKey.K[17][0] = KL[0];
            EKey.K[17][1] = KL[1];
            // KA, already at 45 bits, reaches 77 here and 94 at the next rotation.
            camelliaROL(KA, 32);
            EKey.KE[4][0] = KA[2];
            EKey.KE[4][1] = KA[3];
            EKey.KE[5][0] = KA[0];
            EKey.KE[5][1] = KA[1];
            camelliaROL(KR, 34);
            camelliaROL(KA, 17);
            EKey.K[18][0] = KR[2];
            EKey.K[18][1] = KR[3];
            EKey.K[19][0] = KR[0];
            EKey.K[19][1] = KR[1];
            EKey.K[20][0] = KA[2];
            EKey.K[20][1] = KA[3];
            EKey.K[21][0] = KA[0];
            EKey.K[21][1] = KA[1];
            camelliaROL(KL, 34);
            EKey.K[22][0] = KL[2];
            EKey.K[22][1] = KL[3];
            EKey.K[23][0] = KL[0];
            EKey.K[23][1] = KL[1];
            // KB ends at 30 + 30 + 51 = 111 bits, and that value supplies the post-whitening keys.
            camelliaROL(KB, 51);
            EKey.KW[2][0] = KB[2];
            EKey.KW[2][1] = KB[3];
            EKey.KW[3][0] = KB[0];
            EKey.KW[3][1] = KB[1];
        }

        else
        {
            // A 16-byte key reads neither KR nor KB. Its subkeys come from KL and KA alone, again
            // with cumulative rotations: KL steps through 15, 45, 60, 77, 94, 111 and KA through
            // 15, 30, 45, 60, 94, 111.
            EKey.KW[0][0] = KL[2];
            EKey.KW[0][1] = KL[3];
            EKey.KW[1][0] = KL[0];
            EKey.KW[1][1] = KL[1];
            EKey.K[0][0] = KA[2];
            EKey.K[0][1] = KA[3];
            EKey.K[1][0] = KA[0];
            EKey.K[1][1] = KA[1];
            camelliaROL(KL, 15);
            camelliaROL(KA, 15);
            EKey.K[2][0] = KL[2];
            EKey.K[2][1] = KL[3];
            EKey.K[3][0] = KL[0];
            EKey.K[3][1] = KL[1];
            EKey.K[4][0] = KA[2];
            EKey.K[4][1] = KA[3];
            EKey.K[5][0] = KA[0];
            EKey.K[5][1] = KA[1];
            camelliaROL(KA, 15);
            EKey.KE[0][0] = KA[2];
            EKey.KE[0][1] = KA[3];
            EKey.KE[1][0] = KA[0];
            EKey.KE[1][1] = KA[1];
            camelliaROL(KL, 30);
            EKey.K[6][0] = KL[2];
            EKey.K[6][1] = KL[3];
            EKey.K[7][0] = KL[0];
            EKey.K[7][1] = KL[1];
            camelliaROL(KA, 15);
            // K[8] takes only KA's high half, and K[9] takes only KL's low half after a further
            // 15-bit rotation. These two steps therefore cannot be merged into one slice.
            EKey.K[8][0] = KA[2];
            EKey.K[8][1] = KA[3];
            camelliaROL(KL, 15);
            camelliaROL(KA, 15);
            EKey.K[9][0] = KL[0];
            EKey.K[9][1] = KL[1];
            EKey.K[10][0] = KA[2];
            EKey.K[10][1] = KA[3];
            EKey.K[11][0] = KA[0];
            EKey.K[11][1] = KA[1];
            camelliaROL(KL, 17);
            EKey.KE[2][0] = KL[2];
            EKey.KE[2][1] = KL[3];
            EKey.KE[3][0] = KL[0];
            EKey.KE[3][1] = KL[1];
            camelliaROL(KL, 17);
            camelliaROL(KA, 34);
            EKey.K[12][0] = KL[2];
            EKey.K[12][1] = KL[3];
            EKey.K[13][0] = KL[0];
            EKey.K[13][1] = KL[1];
            EKey.K[14][0] = KA[2];
            EKey.K[14][1] = KA[3];
            EKey.K[15][0] = KA[0];
            EKey.K[15][1] = KA[1];
            camelliaROL(KL, 17);
            camelliaROL(KA, 17);
            EKey.K[16][0] = KL[2];
            EKey.K[16][1] = KL[3];
            EKey.K[17][0] = KL[0];
            EKey.K[17][1] = KL[1];
            // KW[2] and KW[3] come from KA at 111 bits. This branch never writes K[18..23] or
            // KE[4..5], so its schedule fits only the 18-round path.
            EKey.KW[2][0] = KA[2];
            EKey.KW[2][1] = KA[3];
            EKey.KW[3][0] = KA[0];
            EKey.KW[3][1] = KA[1];
        }

        return true;
    }

    // Expansion for decryption
    public static boolean expandKeyForDecryption(byte[] Key, TSBCamelliaExpandedKey EKey)
    {
        int K = 0;

        SBUtils.intCheckA();

        // The encryption schedule is built first; on failure EKey is left as
        // expandKeyForEncryption left it and the false result is passed on.
        boolean result = SBCamellia.expandKeyForEncryption(Key, EKey);
        if (!result)
        {
            return result;
        }
        // Reversal pairs first with last: with 24 rounds K[i] swaps with K[23-i], KE[i] with
        // KE[5-i], and the whitening pairs KW[0,1] with KW[2,3]. Passed through encryptBlock with
        // the same LongKey, each round key and FL/FLInv key is applied in reverse order, which
        // undoes encryption.
        if ((Key != null ? Key.length : 0) != 16)
        {
            camelliaSWAP(EKey.KW[0], EKey.KW[2]);
            camelliaSWAP(EKey.KW[1], EKey.KW[3]);
            camelliaSWAP(EKey.K[0], EKey.K[23]);
            camelliaSWAP(EKey.K[1], EKey.K[22]);
            camelliaSWAP(EKey.K[2], EKey.K[21]);
            camelliaSWAP(EKey.K[3], EKey.K[20]);
            camelliaSWAP(EKey.K[4], EKey.K[19]);
            camelliaSWAP(EKey.K[5], EKey.K[18]);
            camelliaSWAP(EKey.K[6], EKey.K[17]);
            camelliaSWAP(EKey.K[7], EKey.K[16]);
            camelliaSWAP(EKey.K[8], EKey.K[15]);
            camelliaSWAP(EKey.K[9], EKey.K[14]);
            camelliaSWAP(EKey.K[10], EKey.K[13]);
            camelliaSWAP(EKey.K[11], EKey.K[12]);
            camelliaSWAP(EKey.KE[0], EKey.KE[5]);
            camelliaSWAP(EKey.KE[1], EKey.KE[4]);
            camelliaSWAP(EKey.KE[2], EKey.KE[3]);
        }

        else
        {
            // The 16-byte schedule has only 18 round keys and four KE pairs, so the pairing runs
            // K[i] with K[17-i] and KE[i] with KE[3-i].
            camelliaSWAP(EKey.KW[0], EKey.KW[2]);
            camelliaSWAP(EKey.KW[1], EKey.KW[3]);
            camelliaSWAP(EKey.K[0], EKey.K[17]);
            camelliaSWAP(EKey.K[1], EKey.K[16]);
            camelliaSWAP(EKey.K[2], EKey.K[15]);
            camelliaSWAP(EKey.K[3], EKey.K[14]);
            camelliaSWAP(EKey.K[4], EKey.K[13]);
            camelliaSWAP(EKey.K[5], EKey.K[12]);
            camelliaSWAP(EKey.K[6], EKey.K[11]);
            camelliaSWAP(EKey.K[7], EKey.K[10]);
            camelliaSWAP(EKey.K[8], EKey.K[9]);
            camelliaSWAP(EKey.KE[0], EKey.KE[3]);
            camelliaSWAP(EKey.KE[1], EKey.KE[2]);
        };
        return true;
    }

    // F-function
    static void camelliaF(int[] input, int[] KE, int[] R)
    {
        int I = 0;
        int J = 0;
        short T0 = 0;
        short T1 = 0;
        short T2 = 0;
        short T3 = 0;
        short T4 = 0;
        short T5 = 0;
        short T6 = 0;
        short T7 = 0;
        short Y0 = 0;
        short Y1 = 0;
        short Y2 = 0;
        short Y3 = 0;
        short Y4 = 0;
        short Y5 = 0;
        short Y6 = 0;
        short Y7 = 0;

        I = KE[0] ^ input[0];
        J = KE[1] ^ input[1];
        // Each of the eight bytes passes through an S-box, with a different box order for the high
        // word than for the low word. The & 0xFF keeps every T between 0 and 255, so the shorts
        // never go negative.
        T0 =(short)(SBOX1[(J >>> 24) & 0xFF] & 0xFF);
        T1 =(short)(SBOX2[(J >>> 16) & 0xFF] & 0xFF);
        T2 =(short)(SBOX3[(J >>> 8) & 0xFF] & 0xFF);
        T3 =(short)(SBOX4[J & 0xFF] & 0xFF);
        T4 =(short)(SBOX2[(I >>> 24) & 0xFF] & 0xFF);
        T5 =(short)(SBOX3[(I >>> 16) & 0xFF] & 0xFF);
        T6 =(short)(SBOX4[(I >>> 8) & 0xFF] & 0xFF);
        T7 =(short)(SBOX1[I & 0xFF] & 0xFF);
        // Each output byte is the XOR of five or six substituted bytes. Y0 to Y3 form the high
        // word and Y4 to Y7 the low word, most significant byte first.
        Y0 =(short)(T7 ^ T6 ^ T5 ^ T3 ^ T0 ^ T2);
        Y1 =(short)(T7 ^ T6 ^ T4 ^ T3 ^ T0 ^ T1);
        Y2 =(short)(T7 ^ T5 ^ T4 ^ T2 ^ T0 ^ T1);
        Y3 =(short)(T6 ^ T5 ^ T4 ^ T3 ^ T1 ^ T2);
        Y4 =(short)(T7 ^ T6 ^ T5 ^ T0 ^ T1);
        Y5 =(short)(T7 ^ T6 ^ T4 ^ T1 ^ T2);
        Y6 =(short)(T7 ^ T5 ^ T4 ^ T2 ^ T3);
        Y7 =(short)(T6 ^ T5 ^ T4 ^ T0 ^ T3);
        // Every Y fits in 8 bits, so the shifted bytes never overlap: Y4=0x12, Y5=0x34, Y6=0x56,
        // Y7=0x78 give R[0]=0x12345678.
        R[0] = ((int)Y4 << 24) | ((int)Y5 << 16) | ((int)Y7 | ((int)Y6 << 8));
        R[1] = ((int)Y0 << 24) | ((int)Y1 << 16) | ((int)Y3 | ((int)Y2 << 8));
    }

    // FL-function
    static void camelliaFL(int[] input, int[] KE, int[] R)
    {
        int x1 = 0;
        int x2 = 0;
        int k1 = 0;
        int k2 = 0;

        // x1 is the high word and x2 the low. Reading both into locals first is what lets callers
        // pass one array as both input and R.
        x1 = input[1];
        x2 = input[0];
        k1 = KE[1];
        k2 = KE[0];
        // x2 absorbs (x1 AND k1) rotated left by one bit, e.g. x1=0x80000001 with k1=0xFFFFFFFF
        // adds 0x00000003.
        x2 =(int)(x2 ^ (((x1 & k1) << 1) | ((x1 & k1) >>> 31)));
        // This step uses the new x2, so the two steps must keep their order; camelliaFLInv undoes
        // them in reverse.
        x1 =(int)(x1 ^ (x2 | k2));
        R[0] = x2;
        R[1] = x1;
    }

    // FL-inverse function
    static void camelliaFLInv(int[] input, int[] KE, int[] R)
    {
        int y1 = 0;
        int y2 = 0;
        int k1 = 0;
        int k2 = 0;

        y1 = input[1];
        y2 = input[0];
        k1 = KE[1];
        k2 = KE[0];
        // camelliaFL's steps run backwards here: the high word is restored from the low word
        // first, then the low word from the restored high word. With the same KE, FLInv(FL(x))
        // returns x.
        y1 ^= y2 | k2;
        y2 ^=(y1 & k1) << 1 | (y1 & k1) >>> 31;
        R[0] = y2;
        R[1] = y1;
    }

    // Rotates the 128-bit value held in four words left by the given number of bits
    static void camelliaROL(int[] Buf, int Bits)
    {
        int[] Res = new int[4];
        int Ints = 0;
        int Index = 0;

        // A negative count is raised by 128 until it is non-negative, e.g. -15 becomes 113, which
        // is the same rotation.
        while (Bits < 0)
        {
            Bits =(int)(Bits + 128);
        };
        Bits = Bits % 128;
        // The rotation splits into whole words and leftover bits: 45 gives Ints=1 and Bits=13.
        Ints = Bits >>> 5;
        Bits = Bits & 0x1f;
        // Zero leftover bits needs its own branch. Java takes a shift by 32 - 0 = 32 modulo 32, so
        // the general formula would OR the unshifted word into the result.
        if (Bits != 0)
        {
            Index = 0;
            while (Index <= 3)
            {
                // Each output word takes its high bits from its source word shifted left and its
                // low bits from the top of the word below, e.g. with Ints=1 and Bits=13, Res[0] =
                // Buf[2]>>>19 | Buf[3]<<13. Ints is at most 3, so both indices stay non-negative
                // before % 4 wraps them.
                Res[Index] = (int)(Buf[(int)((((Index + 3L) & 0xFFFFFFFFL) - (Ints & 0xFFFFFFFFL)) % 4L)] >>>(32 - Bits) | (Buf[(int)((((Index + 4L) & 0xFFFFFFFFL) - (Ints & 0xFFFFFFFFL)) % 4L)] << (Bits)));
                Index++;
            };
        }

        else
        {
            Index = 0;
            while (Index <= 3)
            {
                // A rotation by whole words only: with Ints=2, Res[0] is Buf[2] and Res[2] is
                // Buf[0].
                Res[Index] = Buf[(int)((((Index + 4L) & 0xFFFFFFFFL) - (Ints & 0xFFFFFFFFL)) % 4L)];
                Index++;
            };
        };
        // Res is built apart from Buf because each output word reads two Buf words; writing in
        // place would feed already-rotated words into later positions.
        system.fpc_copy_shallow_array(Res, Buf, -1, -1);
    }

    // Swapping helper
    static void camelliaSWAP(int[] A, int[] B)
    {
        // Exchanges two two-word subkeys for expandKeyForDecryption; Tmp holds A's words so they
        // are not lost when B is written into A.
        int[] Tmp = new int[2];
        system.fpc_copy_shallow_array(A, Tmp, -1, -1);
        system.fpc_copy_shallow_array(B, A, -1, -1);
        system.fpc_copy_shallow_array(Tmp, B, -1, -1);
    }

    /**
     * Fills the four 256-entry S-boxes and the six Sigma pairs from constant strings once, at
     * class initialization, so every method above can read them without further setup.
     */
    static
    {
        system.fpc_tcon_byte_array_from_string("\u7082\u2cec\ub327\uc0e5\ue485\u5735\uea0c\uae41\u23ef\u6b93\u4519\ua521\ued0e\u4f4e\u1d65\u92bd\u86b8\uaf8f\u7ceb\u1fce\u3e30\udc5f\u5ec5\u0b1a\ua6e1\u39ca\ud547\u5d3d\ud901\u5ad6\u5156\u6c4d\u8b0d\u9a66\ufbcc\ub02d\u7412\u2b20\uf0b1\u8499\udf4c\ucbc2\u347e\u7605\u6db7\ua931\ud117\u04d7\u1458\u3a61\ude1b\u111c\u320f\u9c16\u5318\uf222\ufe44\ucfb2\uc3b5\u7a91\u2408\ue8a8\u60fc\u6950\uaad0\ua07d\ua189\u6297\u545b\u1e95\ue0ff\u64d2\u10c4\u0048\ua3f7\u75db\u8a03\ue6da\u093f\udd94\u875c\u8302\ucd4a\u9033\u7367\uf6f3\u9d7f\ubfe2\u529b\ud826\uc837\uc63b\u8196\u6f4b\u13be\u632e\ue979\ua78c\u9f6e\ubc8e\u29f5\uf9b6\u2ffd\ub459\u7898\u066a\ue746\u71ba\ud425\uab42\u88a2\u8dfa\u7207\ub955\uf8ee\uac0a\u3649\u2a68\u3c38\uf1a4\u4028\ud37b\ubbc9\u43c1\u15e3\uadf4\u77c7\u809e", SBOX1, 0, 256);
        system.fpc_tcon_byte_array_from_string("\ue005\u58d9\u674e\u81cb\uc90b\uae6a\ud518\u5d82\u46df\ud627\u8a32\u4b42\udb1c\u9e9c\u3aca\u257b\u0d71\u5f1f\uf8d7\u3e9d\u7c60\ub9be\ubc8b\u1634\u4dc3\u7295\uab8e\uba7a\ub302\ub4ad\ua2ac\ud89a\u171a\u35cc\uf799\u615a\ue824\u5640\ue163\u0933\ubf98\u9785\u68fc\uec0a\uda6f\u5362\ua32e\u08af\u28b0\u74c2\ubd36\u2238\u641e\u392c\ua630\ue544\ufd88\u9f65\u876b\uf423\u4810\ud151\uc0f9\ud2a0\u55a1\u41fa\u4313\uc42f\ua8b6\u3c2b\uc1ff\uc8a5\u2089\u0090\u47ef\ueab7\u1506\ucdb5\u127e\ubb29\u0fb8\u0704\u9b94\u2166\ue6ce\uede7\u3bfe\u7fc5\ua437\ub14c\u916e\u8d76\u032d\ude96\u267d\uc65c\ud3f2\u4f19\u3fdc\u791d\u52eb\uf36d\u5efb\u69b2\uf031\u0cd4\ucf8c\ue275\ua94a\u5784\u1145\u1bf5\ue40e\u73aa\uf1dd\u5914\u6c92\u54d0\u7870\ue349\u8050\ua7f6\u7793\u8683\u2ac7\u5be9\uee8f\u013d", SBOX2, 0, 256);
        system.fpc_tcon_byte_array_from_string("\u3841\u1676\ud993\u60f2\u72c2\uab9a\u7506\u57a0\u91f7\ub5c9\ua28c\ud290\uf607\ua727\u8eb2\u49de\u435c\ud7c7\u3ef5\u8f67\u1f18\u6eaf\u2fe2\u850d\u53f0\u9c65\ueaa3\uae9e\uec80\u2d6b\ua82b\u36a6\uc586\u4d33\ufd66\u5896\u3a09\u9510\u78d8\u42cc\uef26\ue561\u1a3f\u3b82\ub6db\ud498\ue88b\u02eb\u0a2c\u1db0\u6f8d\u880e\u1987\u4e0b\ua90c\u7911\u7f22\ue759\ue1da\u3dc8\u1204\u7454\u307e\ub428\u5568\u50be\ud0c4\u31cb\u2aad\u0fca\u70ff\u3269\u0862\u0024\ud1fb\ubaed\u4581\u736d\u849f\uee4a\uc32e\uc101\ue625\u4899\ub9b3\u7bf9\ucebf\udf71\u29cd\u6c13\u649b\u639d\uc04b\ub7a5\u895f\ub117\uf4bc\ud346\ucf37\u5e47\u94fa\ufc5b\u97fe\u5aac\u3c4c\u0335\uf323\ub85d\u6a92\ud521\u4451\uc67d\u3983\udcaa\u7c77\u5605\u1ba4\u1534\u1e1c\uf852\u2014\ue9bd\udde4\ua1e0\u8af1\ud67a\ubbe3\u404f", SBOX3, 0, 256);
        system.fpc_tcon_byte_array_from_string("\u702c\ub3c0\ue457\ueaae\u236b\u45a5\ued4f\u1d92\u86af\u7c1f\u3edc\u5e0b\ua639\ud55d\ud95a\u516c\u8b9a\ufbb0\u742b\uf084\udfcb\u3476\u6da9\ud104\u143a\ude11\u329c\u53f2\ufecf\uc37a\u24e8\u6069\uaaa0\ua162\u541e\ue064\u1000\ua375\u8ae6\u09dd\u8783\ucd90\u73f6\u9dbf\u52d8\uc8c6\u816f\u1363\ue9a7\u9fbc\u29f9\u2fb4\u7806\ue771\ud4ab\u888d\u72b9\uf8ac\u362a\u3cf1\u40d3\ubb43\u15ad\u7780\u82ec\u27e5\u8535\u0c41\uef93\u1921\u0e4e\u65bd\ub88f\uebce\u305f\uc51a\ue1ca\u473d\u01d6\u564d\u0d66\ucc2d\u1220\ub199\u4cc2\u7e05\ub731\u17d7\u5861\u1b1c\u0f16\u1822\u44b2\ub591\u08a8\ufc50\ud07d\u8997\u5b95\uffd2\uc448\uf7db\u03da\u3f94\u5c02\u4a33\u67f3\u7fe2\u9b26\u373b\u964b\ube2e\u798c\u6e8e\uf5b6\ufd59\u986a\u46ba\u2542\ua2fa\u0755\uee0a\u4968\u38a4\u287b\uc9c1\ue3f4\uc79e", SBOX4, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("\u3bcc\u908b\ua09e\u667f", Sigma1, 0, 2);
        system.fpc_tcon_cardinal_array_from_string("\u4caa\u73b2\ub67a\ue858", Sigma2, 0, 2);
        system.fpc_tcon_cardinal_array_from_string("\ue94f\u82be\uc6ef\u372f", Sigma3, 0, 2);
        system.fpc_tcon_cardinal_array_from_string("\uf1d3\u6f1c\u54ff\u53a5", Sigma4, 0, 2);
        system.fpc_tcon_cardinal_array_from_string("\ude68\u2d1d\u10e5\u27fa", Sigma5, 0, 2);
        system.fpc_tcon_cardinal_array_from_string("\ub3e6\uc1fd\ub056\u88c2", Sigma6, 0, 2);
    }

}
