/*
 * Wraps and unwraps a 32-byte content key (CEK) under a 32-byte key-encryption key (KEK) with the
 * TElGOST cipher. Wrapping ECB-encrypts the CEK and adds a 4-byte MAC computed over the plaintext
 * CEK, with the 8-byte UKM as IV. Unwrapping decrypts, recomputes that MAC and compares it with
 * the one supplied. The keyWrapCryptoPro/keyUnwrapCryptoPro pair first derives a diversified KEK
 * through keyDiversifyCryptoPro, which runs eight CFB rounds. Every helper creates its own TElGOST
 * and frees it in a finally block, so no cipher state is shared between calls.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBGOST2814789
{
    /**
     * Mode selectors for TElGOST.setMode; the helpers below use ECB and CFB.
     */
    public final static int GOSTMode_ECB = 0;
    
    public final static int GOSTMode_OFB = 1;
    
    public final static int GOSTMode_CFB = 2;
    
    public final static int GOSTMode_CBC = 3;
    
    final static byte c_GOST_BlockSize_1 = 7;
    
    final static int C1 = (int) 0x1010104;
    
    final static int C2 = (int) 0x1010101;
    
    /**
     * Callers pass output capacities in WCEKSize[0] and CEKMACSize[0], and preallocated buffers in
     * WCEK[0] and CEK_MAC[0]; on success both sizes are set to the bytes written.
     */
    public final static boolean keyWrap28147(byte[] UKM, byte[] CEK, byte[] KEK, byte[][] WCEK, int[] WCEKSize,
            byte[][] CEK_MAC, int[] CEKMACSize)
    {
        byte[] MAC = new byte[0];
        byte[] ECEK = new byte[0];
        
        boolean result = false;
        MAC = new byte[0];
        ECEK = new byte[0];
        
        // A null array counts as length 0 and fails here; zeroed sizes tell the caller the input
        // itself was invalid, not the buffers.
        if ((UKM != null ? UKM.length : 0) != 8 || (CEK != null ? CEK.length : 0) != 32 || (KEK != null ? KEK.length : 0) != 32)
        {
            WCEKSize[0] = 0;
            CEKMACSize[0] = 0;
            result = false;
            return result;
        }
        
        // Capacity too small: the required sizes 32 and 4 are written back and false returned, so
        // the caller can enlarge the buffers and retry (WCEKSize 16 becomes 32).
        if (WCEKSize[0] < 32 || CEKMACSize[0] < 4)
        {
            WCEKSize[0] = 32;
            CEKMACSize[0] = 4;
            result = false;
            return result;
        }
        
        // The MAC covers the plaintext CEK, keyed by KEK with UKM as IV; the 32-byte CEK passes
        // ECB as four 8-byte blocks.
        MAC = gost28147IMIT(UKM, KEK, CEK);
        ECEK = encryptECB(KEK, CEK);
        
        // Only the first 4 MAC bytes are copied into the caller's buffer.
        SBUtils.sbMove(MAC, 0, CEK_MAC[0], 0, 4);
        SBUtils.sbMove(ECEK, 0, WCEK[0], 0, 32);
        WCEKSize[0] = 32;
        CEKMACSize[0] = 4;
        
        result = true;
        return result;
    }
    
    public final static boolean keyUnwrap28147(byte[] UKM, byte[] WCEK, byte[] KEK, byte[] CEK_MAC, byte[][] CEK,
            int[] CEKSize)
    {
        byte[] MAC = new byte[0];
        byte[] DCEK = new byte[0];
        
        boolean result = false;
        MAC = new byte[0];
        DCEK = new byte[0];
        
        // On any length mismatch CEKSize becomes 0 and CEK[0] is left untouched.
        if ((UKM != null ? UKM.length : 0) != 8 || (WCEK != null ? WCEK.length : 0) != 32 || (CEK_MAC != null ? CEK_MAC.length : 0) != 4)
        {
            result = false;
            CEKSize[0] = 0;
            return result;
        }
        
        // Same size negotiation as wrapping: a capacity below 32 is answered with 32 and false.
        if (CEKSize[0] < 32)
        {
            result = false;
            CEKSize[0] = 32;
            return result;
        }
        
        // Decryption must come first because the MAC is defined over the plaintext key; a wrong
        // KEK or altered WCEK yields a MAC mismatch below.
        DCEK = decryptECB(KEK, WCEK);
        MAC = gost28147IMIT(UKM, KEK, DCEK);
        
        if (!SBUtils.compareMem(MAC, CEK_MAC))
        {
            result = false;
            CEKSize[0] = 0;
            return result;
        }
        
        // CEK[0] is written only after the MAC matches.
        SBUtils.sbMove(DCEK, 0, CEK[0], 0, 32);
        CEKSize[0] = 32;
        result = true;
        return result;
    }
    
    public final static boolean keyWrapCryptoPro(byte[] UKM, byte[] CEK, byte[] KEK, byte[][] WCEK, int[] WCEKSize,
            byte[][] CEK_MAC, int[] CEKMACSize)
    {
        byte[] DKEK = new byte[0];
        byte[] MAC = new byte[0];
        byte[] ECEK = new byte[0];
        
        boolean result = false;
        int i = 0;
        DKEK = new byte[0];
        MAC = new byte[0];
        ECEK = new byte[0];
        
        if ((UKM != null ? UKM.length : 0) != 8 || (CEK != null ? CEK.length : 0) != 32 || (KEK != null ? KEK.length : 0) != 32)
        {
            WCEKSize[0] = 0;
            CEKMACSize[0] = 0;
            result = false;
            return result;
        }
        
        if (WCEKSize[0] < 32 || CEKMACSize[0] < 4)
        {
            WCEKSize[0] = 32;
            CEKMACSize[0] = 4;
            result = false;
            return result;
        }
        
        // DKEK gets 32 bytes and its size is announced as 32 so the capacity check in
        // keyDiversifyCryptoPro passes; the one-element arrays carry the array and size out of the
        // call.
        DKEK = (byte[]) system.fpc_setlength_dynarr_generic(DKEK, new byte[32], false, true);
        i = 32;
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        byte[][] ref = holder;
        ref[0] = DKEK;
        int[] sizeRef = new int[1];
        sizeRef[0] = i;
        boolean keyDiversifyCryptoPro = keyDiversifyCryptoPro(UKM, KEK, ref, sizeRef);
        DKEK = ref[0];
        i = sizeRef[0];
        // UKM and KEK lengths were already checked above, so this branch only guards against the
        // diversify step failing.
        if (!keyDiversifyCryptoPro)
        {
            WCEKSize[0] = 0;
            CEKMACSize[0] = 0;
            result = false;
            return result;
        }
        
        // Same as keyWrap28147 but keyed with the diversified DKEK instead of KEK.
        MAC = gost28147IMIT(UKM, DKEK, CEK);
        ECEK = encryptECB(DKEK, CEK);
        
        SBUtils.sbMove(MAC, 0, CEK_MAC[0], 0, 4);
        SBUtils.sbMove(ECEK, 0, WCEK[0], 0, 32);
        WCEKSize[0] = 32;
        CEKMACSize[0] = 4;
        
        result = true;
        return result;
    }
    
    public final static boolean keyUnwrapCryptoPro(byte[] UKM, byte[] WCEK, byte[] KEK, byte[] CEK_MAC, byte[][] CEK,
            int[] CEKSize)
    {
        byte[] DKEK = new byte[0];
        byte[] MAC = new byte[0];
        byte[] DCEK = new byte[0];
        
        boolean result = false;
        int i = 0;
        DKEK = new byte[0];
        MAC = new byte[0];
        DCEK = new byte[0];
        
        if ((UKM != null ? UKM.length : 0) != 8 || (WCEK != null ? WCEK.length : 0) != 32 || (CEK_MAC != null ? CEK_MAC.length : 0) != 4)
        {
            result = false;
            CEKSize[0] = 0;
            return result;
        }
        
        if (CEKSize[0] < 32)
        {
            result = false;
            CEKSize[0] = 32;
            return result;
        }
        
        DKEK = (byte[]) system.fpc_setlength_dynarr_generic(DKEK, new byte[32], false, true);
        i = 32;
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        byte[][] ref = holder;
        ref[0] = DKEK;
        int[] sizeRef = new int[1];
        sizeRef[0] = i;
        // KEK length is not checked earlier in this method; keyDiversifyCryptoPro rejects a KEK
        // that is not 32 bytes, which lands in the branch below.
        boolean keyDiversifyCryptoPro = keyDiversifyCryptoPro(UKM, KEK, ref, sizeRef);
        DKEK = ref[0];
        i = sizeRef[0];
        if (!keyDiversifyCryptoPro)
        {
            result = false;
            CEKSize[0] = 0;
            return result;
        }
        
        DCEK = decryptECB(DKEK, WCEK);
        MAC = gost28147IMIT(UKM, DKEK, DCEK);
        
        if (!SBUtils.compareMem(MAC, CEK_MAC))
        {
            result = false;
            CEKSize[0] = 0;
            return result;
        }
        
        SBUtils.sbMove(DCEK, 0, CEK[0], 0, 32);
        CEKSize[0] = 32;
        result = true;
        return result;
    }
    
    /**
     * Computes a MAC of D under key K starting from IV, asking the cipher for 4 * 8 = 32 bits of
     * output.
     */
    public final static byte[] gost28147IMIT(byte[] IV, byte[] K, byte[] D)
    {
        byte[] result = new byte[0];
        Object o = null;
        
        result = SBUtils.emptyArray();
        
        TElGOST GOST = new TElGOST();
        try
        {
            
            GOST.setKey(K);
            GOST.setIV(IV);
            // Resets the cipher state after the IV is set and before data is fed to the MAC.
            GOST.reset();
            GOST.mac_Block(D, 0, D != null ? D.length : 0);
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[4], false, true);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] ref = holder;
            // The MAC bytes come back through ref[0], which becomes the result.
            GOST.mac_Finalize(4 * 8, ref);
            result = ref[0];
            int i = 0;
        }
        finally
        {
            // The cipher object is freed even if a call above throws; freeAndNil receives it in a
            // one-element array and the cleared reference is read back.
            Object[] freeRef = new Object[1];
            freeRef[0] = GOST;
            SBUtils.freeAndNil(freeRef);
            GOST = (TElGOST) freeRef[0];
        }
        return result;
    }
    
    /**
     * Derives a key from KEK and the 8-byte UKM by eight rounds, one per UKM byte, each
     * re-encrypting the working key under itself in CFB mode.
     */
    public final static boolean keyDiversifyCryptoPro(byte[] UKM, byte[] KEK, byte[][] DKEK, int[] DKEKSize)
    {
        byte[] Key = new byte[0];
        byte[] IV = new byte[0];
        byte[] E = new byte[0];
        byte[] K = new byte[0];
        
        boolean result = false;
        int S1 = 0;
        int S2 = 0;
        int i = 0;
        int j = 0;
        E = new byte[0];
        K = new byte[0];
        
        if ((UKM != null ? UKM.length : 0) != 8 || (KEK != null ? KEK.length : 0) != 32)
        {
            result = false;
            DKEKSize[0] = 0;
            return result;
        }
        
        // Capacity check like the wrap methods: below 32, the size 32 is reported back with false.
        if (DKEKSize[0] < 32)
        {
            result = false;
            DKEKSize[0] = 32;
            return result;
        }
        
        K = SBUtils.cloneArray(KEK);
        Key = (byte[]) system.fpc_setlength_dynarr_generic(Key, new byte[32], false, true);
        IV = (byte[]) system.fpc_setlength_dynarr_generic(IV, new byte[8], false, true);
        
        // Starting at -1 and incrementing at the loop head makes the outer loop run for i = 0..7.
        i = 0;
        i--;
        do
        {
            i++;
            S1 = 0;
            S2 = 0;
            j = 0;
            j--;
            // each UKM bit selects whether the j-th little-endian key word goes into S1 or S2
            do
            {
                j++;
                // Bit j of UKM[i] picks the sum; int addition wraps modulo 2^32. Example: UKM[i] =
                // 0x05 sets bits 0 and 2, so S1 = word0 + word2 and S2 = word1 + word3 + ... +
                // word7.
                if ((1 << j & (UKM[i] & 0xff)) == 0)
                {
                    S2 += K[j * 4] & 0xff | (K[j * 4 + 1] & 0xff) << 8 | (K[j * 4 + 2] & 0xff) << 16 | (K[j * 4 + 3] & 0xff) << 24;
                }
                else
                {
                    S1 += K[j * 4] & 0xff | (K[j * 4 + 1] & 0xff) << 8 | (K[j * 4 + 2] & 0xff) << 16 | (K[j * 4 + 3] & 0xff) << 24;
                }
            }
            while (j < 7);
            
            // The IV is S1 then S2, each laid out little-endian.
            IV[0] = (byte) (S1 & 0xFF);
            IV[1] = (byte) (S1 >>>8 & (0xFF) & 0xFF);
            IV[2] = (byte) (S1 >>>16 & (0xFF) & 0xFF);
            IV[3] = (byte) (S1 >>>24 & (0xFF) & 0xFF);
            IV[4] = (byte) (S2 & 0xFF);
            IV[5] = (byte) (S2 >>> 8 & (0xFF) & 0xFF);
            IV[6] = (byte) (S2 >>> 16 & (0xFF) & 0xFF);
            IV[7] = (byte) (S2 >>> 24 & (0xFF) & 0xFF);
            
            // K encrypts itself with this round's IV, and the 32-byte result replaces K for the
            // next round, so the rounds must run in UKM byte order.
            E = encryptCFB(IV, K, K);
            SBUtils.sbMove(E, 0, K, 0, 32);
        }
        while (i < 7);
        
        // DKEK[0] must already hold at least 32 bytes; the caller allocates it.
        SBUtils.sbMove(K, 0, DKEK[0], 0, 32);
        DKEKSize[0] = 32;
        result = true;
        return result;
    }
    
    final static byte[] encryptECB(byte[] K, byte[] D)
    {
        byte[] result = new byte[0];
        Object o = null;
        
        result = SBUtils.emptyArray();
        
        // Length must be a multiple of the 8-byte block: 32 & 7 = 0 passes, 30 & 7 = 6 returns an
        // empty array without creating a cipher. Null counts as length 0, passes, and gives empty
        // output.
        if (((D != null ? D.length : 0) & 7) != 0)
        {
            return result;
        }
        
        TElGOST GOST = new TElGOST();
        try
        {
            
            GOST.setKey(K);
            GOST.setMode(GOSTMode_ECB);
            // Output is sized to the input and handed over through ref so encryptBuf fills it.
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[D != null ? D.length : 0], false, true);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] ref = holder;
            ref[0] = result;
            GOST.encryptBuf(D, ref);
            result = ref[0];
            int i = 0;
        }
        finally
        {
            Object[] freeRef = new Object[1];
            freeRef[0] = GOST;
            SBUtils.freeAndNil(freeRef);
            GOST = (TElGOST) freeRef[0];
        }
        return result;
    }
    
    final static byte[] decryptECB(byte[] K, byte[] E)
    {
        byte[] result = new byte[0];
        Object o = null;
        
        result = SBUtils.emptyArray();
        
        // Same block-multiple rule as encryptECB; otherwise an empty array comes back.
        if (((E != null ? E.length : 0) & 7) != 0)
        {
            return result;
        }
        
        TElGOST GOST = new TElGOST();
        try
        {
            
            GOST.setKey(K);
            GOST.setMode(GOSTMode_ECB);
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[E != null ? E.length : 0], false, true);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] ref = holder;
            ref[0] = result;
            GOST.decryptBuf(E, ref);
            result = ref[0];
            int i = 0;
        }
        finally
        {
            Object[] freeRef = new Object[1];
            freeRef[0] = GOST;
            SBUtils.freeAndNil(freeRef);
            GOST = (TElGOST) freeRef[0];
        }
        return result;
    }
    
    /**
     * Unlike ECB, no length check is made before CFB encryption; output length equals input
     * length.
     */
    final static byte[] encryptCFB(byte[] IV, byte[] K, byte[] D)
    {
        byte[] result = new byte[0];
        Object o = null;
        
        result = SBUtils.emptyArray();
        
        TElGOST GOST = new TElGOST();
        try
        {
            
            GOST.setKey(K);
            GOST.setIV(IV);
            GOST.setMode(GOSTMode_CFB);
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[D != null ? D.length : 0], false, true);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] ref = holder;
            ref[0] = result;
            GOST.encryptBuf(D, ref);
            result = ref[0];
            int i = 0;
        }
        finally
        {
            Object[] freeRef = new Object[1];
            freeRef[0] = GOST;
            SBUtils.freeAndNil(freeRef);
            GOST = (TElGOST) freeRef[0];
        }
        return result;
    }
    
    /**
     * Reverses encryptCFB when given the same IV and key.
     */
    final static byte[] decryptCFB(byte[] IV, byte[] K, byte[] E)
    {
        byte[] result = new byte[0];
        Object o = null;
        
        result = SBUtils.emptyArray();
        
        TElGOST GOST = new TElGOST();
        try
        {
            
            GOST.setKey(K);
            GOST.setIV(IV);
            GOST.setMode(GOSTMode_CFB);
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[E != null ? E.length : 0], false, true);
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] ref = holder;
            ref[0] = result;
            GOST.decryptBuf(E, ref);
            result = ref[0];
            int i = 0;
        }
        finally
        {
            Object[] freeRef = new Object[1];
            freeRef[0] = GOST;
            SBUtils.freeAndNil(freeRef);
            GOST = (TElGOST) freeRef[0];
        }
        return result;
    }
}
