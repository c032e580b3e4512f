/*
 * ChaCha20 encryption and a ChaCha20-Poly1305 style authenticated mode, built as a pipeline of
 * static methods. quarterRound mixes four words of a 16-word state, innerBlock applies eight
 * quarter-rounds, and chaCha20Block turns key, nonce and counter into 64 keystream bytes.
 * chaCha20Encrypt XORs a message with consecutive blocks, and poly1305KeyGen takes a one-time MAC
 * key from the block at counter 0. aeadEncrypt and aeadDecrypt join these: they encrypt from
 * counter 1, then lay out AAD and ciphertext in a buffer chosen by Mode and pass it to SBPoly1305.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Implements ChaCha algorithm and serves as a building block for ChaCha20-Poly1305 AEAD.
 */
public final class SBChaCha20 {

    /**
     * Sizes in bytes for the key and nonce; the size checks below use the same values, 32 and 12,
     * as literals.
     */
    public static final byte TChaCha20KeySize = 32;
    public static final byte TChaCha20NonceSize = 12;
    /**
     * Counted in 32-bit words, not bytes: 16 words make one 64-byte block.
     */
    public static final byte TChaCha20StateSize = 16;

    /**
     * ChaCha Constants
     */
    static final int ChaCha  = 1634760805;
    /**
     * The four constants fill words 0 to 3 of every initial state, ahead of key, counter and
     * nonce.
     */
    static final int ChaCha1 = 857760878;
    static final int ChaCha2 = 2036477234;
    static final int ChaCha3 = 1797285236;

    /**
     * The four indices select words of State, which is changed in place; nothing is returned. Each
     * pair of add, XOR and rotate steps relies on Java int addition wrapping modulo 2^32.
     */
    public static final void quarterRound(int a, int b, int c, int d, int[] State) {
        // a += b; d ^= a; d <<<= 16;
        State[a] += State[b];
        State[d] ^= State[a];
        // The two shifted halves share no set bits, so adding them equals OR-ing them and gives a
        // 32-bit left rotation by 16; >>> is needed so the sign bit is not copied in.
        State[d] = (State[d]<<16) + (State[d]>>>16);
        // c += d; b ^= c; b <<<= 12;
        State[c] += State[d];
        State[b] ^= State[c];
        State[b] = (State[b]<<12) + (State[b]>>>20);
        // a += b; d ^= a; d <<<= 8;
        State[a] += State[b];
        State[d] ^= State[a];
        State[d] = (State[d]<<8) + (State[d]>>>24);
        // c += d; b ^= c; b <<<= 7;
        State[c] += State[d];
        State[b] ^= State[c];
        State[b] = (State[b]<<7) + (State[b]>>>25);
    }

    /**
     * The first four calls mix the columns of the 4x4 word grid and the last four mix its
     * diagonals, so one call performs two rounds.
     */
    public static final void innerBlock(int[] State) {
        quarterRound(0, 4, 8, 12, State);
        quarterRound(1, 5, 9, 13, State);
        quarterRound(2, 6, 10, 14, State);
        quarterRound(3, 7, 11, 15, State);

        quarterRound(0, 5, 10, 15, State);
        quarterRound(1, 6, 11, 12, State);
        quarterRound(2, 7, 8, 13, State);
        quarterRound(3, 4, 9, 14, State);
    }

    /**
     * Key must hold at least 32 bytes and Nonce at least 12; only chaCha20Encrypt and
     * poly1305KeyGen check the sizes before calling. The state layout is constants in words 0-3,
     * key in words 4-11, Counter in word 12 and nonce in words 13-15.
     */
    public static final byte[] chaCha20Block(byte[] Key, byte[] Nonce, int Counter) {
        int[] State = new int[16];
        int[] WState = new int[16];
        byte[] result = new byte[0];
        int I = 0;
        // constants
        State[0] = ChaCha;
        State[1] = ChaCha1;
        State[2] = ChaCha2;
        State[3] = ChaCha3;
        // key
        State[4] = SBUtils.getDWordLEFromByteArray(Key, 0 );
        State[5] = SBUtils.getDWordLEFromByteArray(Key, 4 );
        State[6] = SBUtils.getDWordLEFromByteArray(Key, 8 );
        State[7] = SBUtils.getDWordLEFromByteArray(Key, 12);
        State[8] = SBUtils.getDWordLEFromByteArray(Key, 16);
        State[9] = SBUtils.getDWordLEFromByteArray(Key, 20);
        State[10] = SBUtils.getDWordLEFromByteArray(Key, 24);
        State[11] = SBUtils.getDWordLEFromByteArray(Key, 28);
        // counter
        State[12] = Counter;
        // nonce
        State[13] = SBUtils.getDWordLEFromByteArray(Nonce, 0);
        State[14] = SBUtils.getDWordLEFromByteArray(Nonce, 4);
        State[15] = SBUtils.getDWordLEFromByteArray(Nonce, 8);
        // The rounds run on a copy so that the untouched input state can be added back afterwards.
        for(I=0;I<=15;I++) {
            WState[I] = State[I];
        }
        // 10 loops * 2 rounds/loop = 20 rounds
        for(I=1;I<=10;I++) {
            innerBlock(WState);
        }
        // Adding the input state back after the 20 rounds is what keeps the rounds from being
        // undone by running them in reverse.
        for(I=0;I<=15;I++) {
            State[I] += WState[I];
        }
        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[64], false, true);
        for(I=0;I<=15;I++) {
            SBUtils.getByteArrayFromDWordLE(State[I], result, I << 2);
        }
        return result;
    }

    public static final byte[] chaCha20Encrypt(byte[] Key, byte[] Nonce, int Counter, byte[] Msg) {
        byte[] result = new byte[0];
        byte[] KeyStream = new byte[0];
        byte[] Block = new byte[0];
        int I = 0;
        int J = 0;
        int LoopCount = 0;
        int LastBlockSize = 0;

        try {
            // The size errors are thrown inside the try, and the catch passes them on unchanged
            // through rethrow.
            if ((Key != null ? Key.length : 0) != 32) {
                throw new EObnoRixError("Wrong ChaCha20 key size");
            }
            if ((Nonce != null ? Nonce.length : 0) != 12) {
                throw new EObnoRixError("Wrong ChaCha20 nonce size");
            }
            LoopCount = (Msg != null ? Msg.length : 0) / 64;
            Block = (byte[]) system.fpc_setlength_dynarr_generic(Block, new byte[64], false, true);
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Msg != null ? Msg.length : 0], false, true);
            for(I=0;I<=LoopCount - 1;I++) {
                KeyStream = chaCha20Block(Key, Nonce, Counter + I);
                SBUtils.sbMove(Msg, I << 6, Block, 0, 64);
                for(J=0;J<=63;J++) {
                    // Both operands are masked to 0..255 before the XOR, and the cast back to byte
                    // keeps the low eight bits.
                    result[(I<<6) + J] = (byte) ((Block[J] & 0xFF) ^ (KeyStream[J]&0xFF));
                }
            }
            if ((Msg != null ? Msg.length : 0) % 64 != 0) {
                KeyStream = chaCha20Block(Key, Nonce, Counter + LoopCount);
                LastBlockSize = Msg != null ? Msg.length : 0;
                LastBlockSize -= LoopCount << 6;
                // Block is cut to the remainder length so that sbMove copies only the bytes that
                // really follow the last full chunk.
                Block = (byte[]) system.fpc_setlength_dynarr_generic(Block, new byte[LastBlockSize], false, true);
                SBUtils.sbMove(Msg, LoopCount << 6, Block, 0, LastBlockSize);
                for(J=0;J<=LastBlockSize-1;J++) {
                    result[(LoopCount<<6) + J] = (byte) ((Block[J]&0xff) ^ (KeyStream[J]&0xff));
                }
            }
        }
        catch(Throwable __e) {
            throw rethrow(__e);
        }
        return result;
    }

    /**
     * XOR with the same keystream undoes itself, so decryption is the encryption call with
     * identical Key, Nonce and Counter.
     */
    public static final byte[] chaCha20Decrypt(byte[] Key, byte[] Nonce, int Counter, byte[] Msg) {
        byte[] result = new byte[0];
        
        result = chaCha20Encrypt(Key, Nonce, Counter, Msg);
        return result;
    }

    /**
     * The MAC key is the first 32 bytes of the block for counter 0. aeadEncrypt and aeadDecrypt
     * start the message keystream at counter 1, so that block is never also used to encrypt data.
     */
    public static final byte[] poly1305KeyGen(byte[] Key, byte[] Nonce) {
        byte[] result = new byte[0];
        byte[] block = new byte[0];
        int I = 0;

        try {
            if ((Key != null ? Key.length : 0) != 32) {
                throw new EObnoRixError("Wrong ChaCha20 key size");
            }
            if ((Nonce != null ? Nonce.length : 0) != 12) {
                throw new EObnoRixError("Wrong ChaCha20 nonce size");
            }
            block = chaCha20Block(Key, Nonce, 0);
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[32], false, true);
            for(I=0;I<=31;I++) {
                result[I] = (byte) (block[I] & 0xff);
            }
        }
        catch(Throwable __e) {
            throw rethrow(__e);
        }
        return result;
    }

    /**
     * Implements ChaCha20 AEAD algorithm
     * @param Key 256 bit key
     * @param Nonce 96 bit nonce
     * @param Msg a message to encrypt
     * @param AAD a part of the message to be authenticated
     * @param Mode algorithm operation mode
     * @param Tag authentication tag
     * @return ciphertext
     */
    public static final byte[] aeadEncrypt(byte[] Key, byte[] Nonce, byte[] Msg, byte[] AAD, TSBPoly1305Mode Mode, byte[] Tag) {
        byte[] result = new byte[0];
        byte[] pkey = new byte[0];
        byte[] pMsg = new byte[0];
        int padCount = 0;
        int pMsgSize = 0;

        // The MAC key is derived first; its key and nonce checks throw before any encryption
        // happens.
        pkey = poly1305KeyGen(Key, Nonce);
        result = chaCha20Encrypt(Key, Nonce, 1, Msg);
        // Mode picks the layout of pMsg, the buffer that is authenticated. Ordinal 1 is AAD
        // followed by the ciphertext. Ordinal 2 is AAD, its 8-byte length, the ciphertext and then
        // its 8-byte length, with no padding. All other ordinals use the padded layout below.
        switch(Mode.fpcOrdinal()) {
            case 1:
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[AAD != null ? AAD.length : 0], false, true);
                SBUtils.sbMove(AAD, 0, pMsg, 0, AAD != null ? AAD.length : 0);
                pMsgSize = pMsg != null ? pMsg.length : 0;
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + (result != null ? result.length : 0)], false, true);
                SBUtils.sbMove(result, 0, pMsg, pMsgSize, result != null ? result.length : 0);
                
                break;
            case 2:
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[AAD != null ? AAD.length : 0], false, true);
                SBUtils.sbMove(AAD, 0, pMsg, 0, AAD != null ? AAD.length : 0);
                pMsgSize = pMsg != null ? pMsg.length : 0;
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + 8], false, true);
                // The 8-byte AAD length goes directly after the AAD, at the old end of the buffer.
                SBUtils.getByteArrayFromInt64LE(AAD != null ? AAD.length : 0, pMsg, pMsgSize);
                // The buffer grows by the ciphertext length, which is copied in after the 8 length
                // bytes written just before.
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + (result != null ? result.length : 0) + 8], false, true);
                SBUtils.sbMove(result, 0, pMsg, pMsgSize + 8, result != null ? result.length : 0);
                pMsgSize = pMsg != null ? pMsg.length : 0;
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + 8], false, true);
                SBUtils.getByteArrayFromInt64LE(result != null ? result.length : 0, pMsg, pMsgSize);
                
                break;
            default:
                // Default layout: AAD and ciphertext are each zero-padded to a multiple of 16,
                // then both lengths follow as 8-byte values. For example, 12 bytes of AAD get 4
                // pad bytes, 20 bytes of ciphertext get 12, and the 16 length bytes bring pMsg to
                // 64 bytes. Empty input needs no padding.
                if ((AAD != null ? AAD.length : 0) % 16 == 0) {
                    pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[AAD != null ? AAD.length : 0], false, true);
                    SBUtils.sbMove(AAD, 0, pMsg, 0, AAD != null ? AAD.length : 0);
                }
                else {
                    padCount = 16 - ((AAD != null ? AAD.length : 0) % 16);
                    pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[(AAD != null ? AAD.length : 0) + padCount], false, true);
                    SBUtils.sbMove(AAD, 0, pMsg, 0, AAD != null ? AAD.length : 0);
                    SBUtils.fillByteArray(pMsg, AAD != null ? AAD.length : 0, padCount, (byte) 0);
                }
                pMsgSize = pMsg != null ? pMsg.length : 0;
                if ((result != null ? result.length : 0) % 16 == 0) {
                    pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + (result != null ? result.length : 0)], false, true);
                    SBUtils.sbMove(result, 0, pMsg, pMsgSize, result != null ? result.length : 0);
                }
                else {
                    padCount = 16 - ((result != null ? result.length : 0) % 16);
                    pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + (result != null ? result.length : 0) + padCount], false, true);
                    SBUtils.sbMove(result, 0, pMsg, pMsgSize, result != null ? result.length : 0);
                    SBUtils.fillByteArray(pMsg, pMsgSize + (result != null ? result.length : 0), padCount, (byte) 0);
                }
                pMsgSize = pMsg != null ? pMsg.length : 0;
                // The last 16 bytes hold the AAD length and then the ciphertext length, each
                // written by getByteArrayFromInt64LE.
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + 16], false, true);
                SBUtils.getByteArrayFromInt64LE(AAD != null ? AAD.length : 0, pMsg, pMsgSize);
                SBUtils.getByteArrayFromInt64LE(result != null ? result.length : 0, pMsg, pMsgSize + 8);
                
        }
        try {
            // The computed tag is copied into the Tag array supplied by the caller, and only the
            // ciphertext is returned. Tag must already exist for the copy to have a destination.
            system.fpc_copy_shallow_array(SBPoly1305.generatePoly1305(pkey, pMsg), Tag, -1, -1);
        } catch (Throwable e) {
            throw rethrow(e);
        }
        return result;
    }

    /**
     * Implements ChaCha20 AEAD algorithm
     * @param Key 256 bit key
     * @param Nonce 96 bit nonce
     * @param EMsg a message to decrypt
     * @param AAD a part of the message to be authenticated
     * @param Tag authentication tag
     * @param Mode algorithm operation mode
     * @param DMsg decrypted ciphertext
     * @return True if authentication passed, False otherwise
     */
    public static final boolean aeadDecrypt(byte[] Key, byte[] Nonce, byte[] EMsg, byte[] AAD, byte[] Tag, TSBPoly1305Mode Mode, byte[][] DMsg) {
        // CTag starts as 16 bytes but is replaced by whatever generatePoly1305 returns.
        byte[] CTag = new byte[16];
        byte[] pkey = new byte[0];
        byte[] pMsg = new byte[0];
        boolean result = false;
        int padCount = 0;
        int I = 0;
        int pMsgSize = 0;
                
        pkey = poly1305KeyGen(Key, Nonce);
        // The MAC input must be built exactly as aeadEncrypt builds it for the same Mode, with
        // EMsg in place of the ciphertext, or the tags cannot match.
        switch(Mode.fpcOrdinal()) {
            case 1:
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[AAD != null ? AAD.length : 0], false, true);
                SBUtils.sbMove(AAD, 0, pMsg, 0, AAD != null ? AAD.length : 0);
                pMsgSize = pMsg != null ? pMsg.length : 0;
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + (EMsg != null ? EMsg.length : 0)], false, true);
                SBUtils.sbMove(EMsg, 0, pMsg, pMsgSize, EMsg != null ? EMsg.length : 0);
                
                break;
            case 2:
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[AAD != null ? AAD.length : 0], false, true);
                SBUtils.sbMove(AAD, 0, pMsg, 0, AAD != null ? AAD.length : 0);
                pMsgSize = pMsg != null ? pMsg.length : 0;
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + 8], false, true);
                SBUtils.getByteArrayFromInt64LE(AAD != null ? AAD.length : 0, pMsg, pMsgSize);
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + (EMsg != null ? EMsg.length : 0) + 8], false, true);
                SBUtils.sbMove(EMsg, 0, pMsg, pMsgSize + 8, EMsg != null ? EMsg.length : 0);
                pMsgSize = pMsg != null ? pMsg.length : 0;
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + 8], false, true);
                SBUtils.getByteArrayFromInt64LE(EMsg != null ? EMsg.length : 0, pMsg, pMsgSize);
                
                break;
            default:
                if ((AAD != null ? AAD.length : 0) % 16 == 0) {
                    pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[AAD != null ? AAD.length : 0], false, true);
                    SBUtils.sbMove(AAD, 0, pMsg, 0, AAD != null ? AAD.length : 0);
                }
                else {
                    padCount = 16 - ((AAD != null ? AAD.length : 0) % 16);
                    pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[(AAD != null ? AAD.length : 0) + padCount], false, true);
                    SBUtils.sbMove(AAD, 0, pMsg, 0, AAD != null ? AAD.length : 0);
                    SBUtils.fillByteArray(pMsg, AAD != null ? AAD.length : 0, padCount, (byte) 0);
                }
                pMsgSize = pMsg != null ? pMsg.length : 0;
                if ((EMsg != null ? EMsg.length : 0) % 16 == 0) {
                    pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + (EMsg != null ? EMsg.length : 0)], false, true);
                    SBUtils.sbMove(EMsg, 0, pMsg, pMsgSize, EMsg != null ? EMsg.length : 0);
                }
                else {
                    padCount = 16 - ((EMsg != null ? EMsg.length : 0) % 16);
                    pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + (EMsg != null ? EMsg.length : 0) + padCount], false, true);
                    SBUtils.sbMove(EMsg, 0, pMsg, pMsgSize, EMsg != null ? EMsg.length : 0);
                    SBUtils.fillByteArray(pMsg, pMsgSize + (EMsg != null ? EMsg.length : 0), padCount, (byte) 0);
                }
                pMsgSize = pMsg != null ? pMsg.length : 0;
                pMsg = (byte[]) system.fpc_setlength_dynarr_generic(pMsg, new byte[pMsgSize + 16], false, true);
                SBUtils.getByteArrayFromInt64LE(AAD != null ? AAD.length : 0, pMsg, pMsgSize);
                SBUtils.getByteArrayFromInt64LE(EMsg != null ? EMsg.length : 0, pMsg, pMsgSize + 8);
                
        }
        try {
            // The tag is computed over the ciphertext before any decryption, so the key stream is
            // applied only to messages that pass the check.
            CTag = SBPoly1305.generatePoly1305(pkey, pMsg);
        } catch (Throwable e) {
            throw rethrow(e);
        }
        result = true;
        // All 16 bytes are compared and any difference sets the result to false; Tag must
        // therefore hold at least 16 bytes or the index goes out of range.
        for(I=0;I<=15;I++) {
            if ((Tag[I]&0xff) != (CTag[I]&0xff)) {
                result = false;
            }
        }
        if (!result) {
            // DMsg acts as a one-element output parameter: on a failed check it receives an empty
            // array, and no plaintext is produced.
            DMsg[0] = new byte[0];
            return result;
        }
        // Decryption starts at counter 1, matching aeadEncrypt, because counter 0 was used for the
        // MAC key.
        DMsg[0] = chaCha20Decrypt(Key, Nonce, 1, EMsg);
        return result;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the unchecked cast to T has no effect at run time, so the
        // original throwable is thrown without wrapping, checked or not. The RuntimeException
        // return type only lets callers write "throw rethrow(e)", so the compiler sees that
        // control does not continue; the method never actually returns.
        throw (T) thrown;
    }
}
