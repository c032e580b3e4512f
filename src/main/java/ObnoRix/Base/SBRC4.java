/*
 * Provides the RC4 stream cipher over a caller-held TRC4Context. initialize runs the key schedule
 * through expandKey into a temporary 256-byte permutation, copies it into Context.TK and zeroes
 * the K and L indices. Each encrypt or decrypt call then generates keystream from that
 * permutation, XORs it with the input and writes K and L back, so consecutive calls continue one
 * keystream. Encryption and decryption run identical steps on the same state, so both advance one
 * shared position. The array-returning overloads size the output themselves, while the
 * size-checked overloads write into a caller buffer after an unsigned capacity check.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Implementation of RC4 stream cipher.
 */
public final class SBRC4
{
    /**
     * Initializes RC4 context.
     *
     * @param Context RC4 context
     * @param Key     Initialization key.
     */


    public static final void initialize(TRC4Context Context, byte[] Key)
    {
        // The permutation is built in a local array first, so if expandKey throws on a bad key the
        // context keeps its previous state.
        byte[] ExKey = new byte[256];
        expandKey(Key, ExKey);
        // Both indices restart at zero, so the first output byte uses position 1 of the fresh
        // permutation.
        Context.L = 0;
        Context.K = 0;
        // Context.TK must hold at least 256 bytes.
        SBUtils.sbMove(ExKey, 0, Context.TK, 0, 256);
    }


    /**
     * Encrypts Size bytes of Buf into a newly sized OutBuf[0] and always returns true. With Size
     * 0, last is -1, the loop is skipped and the output array is empty.
     */
    public static final boolean encrypt(TRC4Context Context, byte[] Buf, byte[][] OutBuf, int Size)
    {
        boolean result;
        int I = 0;
        short K = 0;
        short L = 0;
        short T = 0;
        SBUtils.intCheckB();
        OutBuf[0] = (byte[])system.fpc_setlength_dynarr_generic(OutBuf[0], new byte[Size], false, true);
        // Stored indices are signed bytes, so masking restores the range 0..255; for example, a
        // stored -56 becomes 200.
        K = (short)(int)(Context.K & 255);
        L = (short)(int)(Context.L & 255);
        int last = Size - 1;
        I = 0;
        if (last >= I)
        {
            I--;
            do
            {
                I++;
                // In one keystream step, K advances by one, L adds S[K], the two entries swap, and
                // the output byte is S[(S[K]+S[L]) mod 256]. After the swap T still holds the old
                // S[K], which now sits at S[L], so T + TK[K] is the sum of the two swapped values.
                K = (short)(int)(K + 1 & 255);
                T = (short)(int)(Context.TK[(int)K] & 255);
                L = (short)(int)(L + T & 255);
                Context.TK[(int)K] = (byte)(int)(Context.TK[(int)L] & 255);
                Context.TK[(int)L] = (byte)(int)(T);
                T = (short)(int)(T + (Context.TK[(int)K] & 255) & 255);
                OutBuf[0][(int)I] = (byte)(int)((Context.TK[(int)T] & 255)^(Buf[(int)I] & 255));
            }
            while (last > I);
        }
        // Writing the indices back lets a later call resume, so encrypting 10 bytes and then 5
        // gives the same output as one 15-byte call.
        Context.L = (byte)(int)(L);
        Context.K = (byte)(int)(K);
        result = true;
        return result;
    }


    /**
     * Writes into the caller's existing OutBuf[0], which must have at least InSize elements; only
     * OutSize[0] is compared, not the array length.
     */
    public static final boolean encrypt(TRC4Context Context, byte[] Buf, int InSize, byte[][] OutBuf, int[] OutSize)
    {
        boolean result;
        int I1 = 0;
        short K = 0;
        short L = 0;
        short T = 0;
        SBUtils.intCheckB();
        // Flipping the sign bit of both sides turns the signed comparison into an unsigned one.
        // OutSize 8 against InSize 10 gives -2147483640 < -2147483638, so the check fails, while
        // an OutSize of -1 counts as 4294967295 and passes.
        if ((OutSize[0]^((int)0x80000000)) >= (InSize^((int)0x80000000)))
        {
            K = (short)(int)(Context.K & 255);
            L = (short)(int)(Context.L & 255);
            int last = InSize - 1;
            I1 = 0;
            if (last >= I1)
            {
                I1--;
                do
                {
                    I1++;
                    K = (short)(int)(K + 1 & 255);
                    T = (short)(int)(Context.TK[(int)K] & 255);
                    L = (short)(int)(L + T & 255);
                    Context.TK[(int)K] = (byte)(int)(Context.TK[(int)L] & 255);
                    Context.TK[(int)L] = (byte)(int)(T);
                    T = (short)(int)(T + (Context.TK[(int)K] & 255) & 255);
                    OutBuf[0][(int)I1] = (byte)(int)((Context.TK[(int)T] & 255)^(Buf[(int)I1] & 255));
                }
                while (last > I1);
            }
            Context.L = (byte)(int)(L);
            Context.K = (byte)(int)(K);
            OutSize[0] = InSize;
            result = true;
        }
        else
        {
            // On failure the context is untouched and OutSize[0] reports the InSize needed, so the
            // caller can retry with a larger buffer.
            OutSize[0] = InSize;
            result = false;
        }
        return result;
    }


    /**
     * Runs the same steps as the matching encrypt, because XOR with the same keystream undoes
     * itself; it advances the same K, L and TK.
     */
    public static final boolean decrypt(TRC4Context Context, byte[] Buf, byte[][] OutBuf, int Size)
    {
        boolean result;
        int I = 0;
        short K = 0;
        short L = 0;
        short T = 0;
        SBUtils.intCheckB();
        OutBuf[0] = (byte[])system.fpc_setlength_dynarr_generic(OutBuf[0], new byte[Size], false, true);
        K = (short)(int)(Context.K & 255);
        L = (short)(int)(Context.L & 255);
        int last = Size - 1;
        I = 0;
        if (last >= I)
        {
            I--;
            do
            {
                I++;
                K = (short)(int)(K + 1 & 255);
                T = (short)(int)(Context.TK[(int)K] & 255);
                L = (short)(int)(L + T & 255);
                Context.TK[(int)K] = (byte)(int)(Context.TK[(int)L] & 255);
                Context.TK[(int)L] = (byte)(int)(T);
                T = (short)(int)(T + (Context.TK[(int)K] & 255) & 255);
                OutBuf[0][(int)I] = (byte)(int)((Context.TK[(int)T] & 255)^(Buf[(int)I] & 255));
            }
            while (last > I);
        }
        Context.L = (byte)(int)(L);
        Context.K = (byte)(int)(K);
        result = true;
        return result;
    }


    /**
     * Runs the same steps as the size-checked encrypt, with the same unsigned capacity check and
     * the same failure report in OutSize[0].
     */
    public static final boolean decrypt(TRC4Context Context, byte[] Buf, int InSize, byte[][] OutBuf, int[] OutSize)
    {
        boolean result;
        int I1 = 0;
        short K = 0;
        short L = 0;
        short T = 0;
        SBUtils.intCheckB();
        if ((OutSize[0]^((int)0x80000000)) >= (InSize^((int)0x80000000)))
        {
            K = (short)(int)(Context.K & 255);
            L = (short)(int)(Context.L & 255);
            int last = InSize - 1;
            I1 = 0;
            if (last >= I1)
            {
                I1--;
                do
                {
                    I1++;
                    K = (short)(int)(K + 1 & 255);
                    T = (short)(int)(Context.TK[(int)K] & 255);
                    L = (short)(int)(L + T & 255);
                    Context.TK[(int)K] = (byte)(int)(Context.TK[(int)L] & 255);
                    Context.TK[(int)L] = (byte)(int)(T);
                    T = (short)(int)(T + (Context.TK[(int)K] & 255) & 255);
                    OutBuf[0][(int)I1] = (byte)(int)((Context.TK[(int)T] & 255)^(Buf[(int)I1] & 255));
                }
                while (last > I1);
            }
            Context.L = (byte)(int)(L);
            Context.K = (byte)(int)(K);
            OutSize[0] = InSize;
            result = true;
        }
        else
        {
            OutSize[0] = InSize;
            result = false;
        }
        return result;
    }


    /**
     * Returns true and does not read or change the context.
     */
    public static final boolean nFinalize(TRC4Context Context)
    {
        boolean result;
        result = true;
        return result;
    }

    /**
     * Runs the RC4 key schedule. It fills ExpandedKey with the identity permutation and TK with
     * the key repeated cyclically, then swaps each entry with one chosen by a running sum.
     * ExpandedKey needs at least 256 entries.
     */
    static final void expandKey(byte[] Key, byte[] ExpandedKey)
    {
        try
        {
        byte[] TK = new byte[256];
        int I = 0;
        int J = 0;
        int KeySize = 0;
        short B1 = 0;
        SBUtils.intCheckA();
        try
        {
            KeySize = Key != null ? Key.length : 0;
            // Accepts 1 to 32 key bytes; a null key counts as 0 bytes and is rejected before any
            // indexing.
            if (KeySize <= 0 || KeySize > 32)
            throw new EElEncryptionError("Invalid key size [%d bits]");
            I = 0;
            do
            {
                ExpandedKey[(int)I] = (byte)(int)(I & 255);
                // The key repeats cyclically, so with a 3-byte key TK[4] takes Key[1].
                TK[(int)I] = (byte)(int)(Key[(int)(I % KeySize)] & 255);
                ExpandedKey[(int)(I + 1)] = (byte)(int)((I + 1) & 255);
                TK[(int)(I + 1)] = (byte)(int)(Key[(int)((I + 1) % KeySize)] & 255);
                ExpandedKey[(int)(I + 2)] = (byte)(int)((I + 2) & 255);
                TK[(int)(I + 2)] = (byte)(int)(Key[(int)((I + 2) % KeySize)] & 255);
                ExpandedKey[(int)(I + 3)] = (byte)(int)((I + 3) & 255);
                TK[(int)(I + 3)] = (byte)(int)(Key[(int)((I + 3) % KeySize)] & 255);
                ExpandedKey[(int)(I + 4)] = (byte)(int)((I + 4) & 255);
                TK[(int)(I + 4)] = (byte)(int)(Key[(int)((I + 4) % KeySize)] & 255);
                ExpandedKey[(int)(I + 5)] = (byte)(int)((I + 5) & 255);
                TK[(int)(I + 5)] = (byte)(int)(Key[(int)((I + 5) % KeySize)] & 255);
                ExpandedKey[(int)(I + 6)] = (byte)(int)((I + 6) & 255);
                TK[(int)(I + 6)] = (byte)(int)(Key[(int)((I + 6) % KeySize)] & 255);
                ExpandedKey[(int)(I + 7)] = (byte)(int)((I + 7) & 255);
                TK[(int)(I + 7)] = (byte)(int)(Key[(int)((I + 7) % KeySize)] & 255);
                I += 8;
            }
            while (I <= 255);
        }
        finally
        {
        }
        I = 0;
        J = 0;
        do
        {
            // J accumulates TK[i] + S[i] mod 256 across all 256 steps, and each swap uses B1 as
            // the temporary.
            J += (TK[(int)I] & 255) + (ExpandedKey[(int)I] & 255);
            J &= 255;
            B1 = (short)(int)(ExpandedKey[(int)I] & 255);
            ExpandedKey[(int)I] = (byte)(int)(ExpandedKey[(int)J] & 255);
            ExpandedKey[(int)J] = (byte)(int)(B1);
            J += (TK[(int)(I + 1)] & 255) + (ExpandedKey[(int)(I + 1)] & 255);
            J &= 255;
            B1 = (short)(int)(ExpandedKey[(int)(I + 1)] & 255);
            ExpandedKey[(int)(I + 1)] = (byte)(int)(ExpandedKey[(int)J] & 255);
            ExpandedKey[(int)J] = (byte)(int)(B1);
            J += (TK[(int)(I + 2)] & 255) + (ExpandedKey[(int)(I + 2)] & 255);
            J &= 255;
            B1 = (short)(int)(ExpandedKey[(int)(I + 2)] & 255);
            ExpandedKey[(int)(I + 2)] = (byte)(int)(ExpandedKey[(int)J] & 255);
            ExpandedKey[(int)J] = (byte)(int)(B1);
            J += (TK[(int)(I + 3)] & 255) + (ExpandedKey[(int)(I + 3)] & 255);
            J &= 255;
            B1 = (short)(int)(ExpandedKey[(int)(I + 3)] & 255);
            ExpandedKey[(int)(I + 3)] = (byte)(int)(ExpandedKey[(int)J] & 255);
            ExpandedKey[(int)J] = (byte)(int)(B1);
            J += (TK[(int)(I + 4)] & 255) + (ExpandedKey[(int)(I + 4)] & 255);
            J &= 255;
            B1 = (short)(int)(ExpandedKey[(int)(I + 4)] & 255);
            ExpandedKey[(int)(I + 4)] = (byte)(int)(ExpandedKey[(int)J] & 255);
            ExpandedKey[(int)J] = (byte)(int)(B1);
            J += (TK[(int)(I + 5)] & 255) + (ExpandedKey[(int)(I + 5)] & 255);
            J &= 255;
            B1 = (short)(int)(ExpandedKey[(int)(I + 5)] & 255);
            ExpandedKey[(int)(I + 5)] = (byte)(int)(ExpandedKey[(int)J] & 255);
            ExpandedKey[(int)J] = (byte)(int)(B1);
            J += (TK[(int)(I + 6)] & 255) + (ExpandedKey[(int)(I + 6)] & 255);
            J &= 255;
            B1 = (short)(int)(ExpandedKey[(int)(I + 6)] & 255);
            ExpandedKey[(int)(I + 6)] = (byte)(int)(ExpandedKey[(int)J] & 255);
            ExpandedKey[(int)J] = (byte)(int)(B1);
            J += (TK[(int)(I + 7)] & 255) + (ExpandedKey[(int)(I + 7)] & 255);
            J &= 255;
            B1 = (short)(int)(ExpandedKey[(int)(I + 7)] & 255);
            ExpandedKey[(int)(I + 7)] = (byte)(int)(ExpandedKey[(int)J] & 255);
            ExpandedKey[(int)J] = (byte)(int)(B1);
            I += 8;
        }
        while (I <= 255);
        }
        catch (Throwable thrown)
        {
            // An EElEncryptionError from the key-size check reaches the caller unchanged through
            // rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
