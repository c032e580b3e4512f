/*
 * Produces pseudo-random bytes with an RC4-style generator made of a 256-byte permutation S and
 * two indices, CI and CJ. Each constructor seeds it through randomize, either from 64 SecureRandom
 * bytes or from the eight little-endian bytes of a long. seed mixes more key material into the
 * current state, and the generate overloads draw bytes into a new array, a buffer, a buffer offset
 * or a stream.
 */
package ObnoRix.Base;

import java.security.SecureRandom;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElRandom extends TObject {
    /**
     * Holds a permutation of 0 to 255 once randomize has run; CI and CJ are the output indices
     * into it.
     */
    byte[] S = new byte[256];
    int CI;
    int CJ;

    static {
        fpc_init_typed_consts_helper();
    }
    
    public TElRandom() {
        super();
        byte[] Seed = new byte[64];
        new SecureRandom().nextBytes(Seed);
        randomize(Seed);
    }
    
    public TElRandom(long TimeSeed) {
        super();
        randomize(SBUtils.getByteArrayFromInt64LE(TimeSeed));
    }
    
    public void Destroy() {
        super.Destroy();
    }
    
    /**
     * This resets S to the identity permutation before mixing, so earlier state is discarded.
     * Compare seed, which mixes into the current S. An empty seed leaves the state as it is.
     */
    public final void randomize(byte[] Seed) {
        byte[] K = new byte[256];
        int I = 0;
        int J = 0;
        int L = 0;
        short C = 0;
        short P = 0;
        
        if ((Seed != null ? Seed.length : 0) == 0) {
            return;
        }
        
        for (I = 0; I <= 255; I++) {
            S[I] = (byte)(I & 0xFF);
        }
        
        L = 0;
        J = 0;
        C = 0;
        do {
            // Each seed byte feeds four key bytes, shifted right by 0, 1, 2 and 3 bits, and L
            // wraps to 0 at the end of the seed; for example, 0xB4 gives 0xB4, 0x5A, 0x2D and
            // 0x16, so 64 seed bytes fill K exactly and bytes after the 64th are not used.
            K[J] = (byte)((((Seed[L] & 0xFF) >>> C) & 0xFF) & 0xFF);
            C = (short)((C + 1) & 0xFF);
            if (C > 3) {
                L = (L + 1) & 0xFFFF;
                C = 0;
            }
            
            if ((Seed != null ? Seed.length : 0) <= L) {
                L = 0;
            }
            
            J = (J + 1) & 0xFFFF;
        } while (!(J >= 256));
        CJ = 0;
        
        for (I = 0; I <= 255; I++) {
            // Each S[I] is swapped with S[CJ], where CJ adds up S[I] and K[I] modulo 256.
            CJ = (CJ + (S[I] & 0xFF) + (K[I] & 0xFF)) % 256;
            P = (short)(S[I] & 0xFF);
            S[I] = (byte)(S[CJ] & 0xFF);
            S[CJ] = (byte)P;
        }
        
        // Both indices restart at 0, so output begins from the newly mixed state.
        CJ = 0;
        CI = 0;
    }
    
    public final void randomize(TElStream Stream, int Count) {
        // This local S is a read buffer and hides the state field of the same name.
        byte[] S = new byte[0];
        long position = 0;
        
        // A nonzero Count reads up to Count bytes from the current position, capped at what
        // remains; a Count of zero rewinds and reads the whole stream.
        if (Count != 0) {
            position = Stream.getPosition();
            Count = (int)SBUtils.min((long)(int)(Stream.getLength() - position), (long)Count);
        } else {
            Stream.setPosition(0L);
            Count = (int)Stream.getLength();
        }
        
        S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[Count], false, true);
        Stream.read(S, 0, S != null ? S.length : 0);
        randomize(S);
    }
    
    public final byte[] generate(int Count) {
        byte[] result = new byte[0];
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Count], false, true);
        generate(result, Count);
        return result;
    }
    
    /**
     * Writes Count bytes starting at Buffer[0]; Buffer must hold at least Count bytes, and a Count
     * of 0 or less writes nothing.
     */
    public final void generate(byte[] Buffer, int Count) {
        int T = 0;
        int Pb = 0;
        short P = 0;
        
        for (Pb = 0; Count > 0; Pb++) {
            // Each step advances CI, adds S[CI] to CJ, swaps the two entries, then outputs S at
            // their sum modulo 256.
            CI = ((CI & 0xFFFF) + 1) % 256;
            CJ = ((CJ & 0xFFFF) + (S[CI] & 0xFF)) & 0xFF;
            P = (short)(S[CI] & 0xFF);
            S[CI] = (byte)(S[CJ] & 0xFF);
            S[CJ] = (byte)P;
            T = (((S[CJ] & 0xFF) + (S[CI] & 0xFF)) & 0xFF) & 0xFFFF;
            Buffer[Pb] = (byte)(S[T] & 0xFF);
            Count--;
        }
    }
    
    public final void generate(byte[] Buffer, int Offset, int Count) {
        byte[] TmpBuf = new byte[0];
        
        // The bytes go to a temporary array first and are then moved into Buffer starting at
        // Offset.
        TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Count], false, true);
        generate(TmpBuf, Count);
        SBUtils.sbMove(TmpBuf, 0, Buffer, Offset, Count);
        {
            byte[][] a_TmpBuf = new byte[1][];
            system.fpc_initialize_array_dynarr(a_TmpBuf, 0);
            a_TmpBuf[0] = TmpBuf;
            SBUtils.releaseArray(a_TmpBuf);
            TmpBuf = a_TmpBuf[0];
        }
    }
    
    public final void seed(byte[] Buffer) {
        byte[] K = new byte[256];
        int I = 0;
        int L = 0;
        int J = 0;
        short C = 0;
        short P = 0;
        
        // A null or empty Buffer returns before any state changes; otherwise the key expansion and
        // swap loop are the same as in randomize.
        if ((Buffer != null ? Buffer.length : 0) == 0) {
            return;
        }
        
        L = 0;
        J = 0;
        C = 0;
        do {
            K[J] = (byte)((((Buffer[L] & 0xFF) >>> C) & 0xFF) & 0xFF);
            C = (short)((C + 1) & 0xFF);
            if (C > 3) {
                L = (L + 1) & 0xFFFF;
                C = 0;
            }
            
            if ((Buffer != null ? Buffer.length : 0) <= L) {
                L = 0;
            }
            
            J = (J + 1) & 0xFFFF;
        } while (!(J >= 256));
        CJ = 0;
        
        for (I = 0; I <= 255; I++) {
            CJ = (CJ + (S[I] & 0xFF) + (K[I] & 0xFF)) % 256;
            P = (short)(S[I] & 0xFF);
            S[I] = (byte)(S[CJ] & 0xFF);
            S[CJ] = (byte)P;
        }
        
        CJ = 0;
        CI = 0;
    }
    
    public final void generate(TElStream Stream, int Count) {
        byte[] Buf = new byte[0];
        
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Count], false, true);
        generate(Buf, Buf != null ? Buf.length : 0);
        Stream.write(Buf, 0, Buf != null ? Buf.length : 0);
        {
            byte[][] a_Buf = new byte[1][];
            system.fpc_initialize_array_dynarr(a_Buf, 0);
            a_Buf[0] = Buf;
            SBUtils.releaseArray(a_Buf);
            Buf = a_Buf[0];
        }
    }
    
    public static void fpc_init_typed_consts_helper() {
    }
    
}
