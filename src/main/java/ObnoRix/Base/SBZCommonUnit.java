/*
 * Provides zlib-style support for the compression code: numeric constants for flush modes, return
 * codes and Huffman table sizes, the version bytes "1.2.3", an Adler-32 checksum, and small
 * helpers for allocation, copying and return-code checks. For the checksum, adler32 creates one
 * Adler32State per call to hold the two running sums and passes it down the chain from do16 to
 * do1. Those helpers read bytes at offsets from bufIndex, and adler32 itself moves bufIndex
 * forward.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public final class SBZCommonUnit
{
	static final short BASE = -15;
	static final short NMAX = 5552;
	public final static short ENOUGH = 2048;
	public final static short MAXD = 592;
	public final static byte MAX_PTR = 0xA;
	public final static byte LENGTH_CODES = 0x1D;
	public final static short LITERALS = 0x100;
	/**
	 * 256 literals, one end-of-block code and 29 length codes give 286.
	 */
	public final static short L_CODES = LITERALS + ((short)(1 + LENGTH_CODES));
	/**
	 * 2 * 286 + 1 = 573.
	 */
	public final static short HEAP_SIZE = 2 * L_CODES + 1;
	public final static byte D_CODES = 0x1E;
	public final static byte BL_CODES = 0x13;
	public final static byte MAX_BITS = 0xF;
	public final static short ZLIB_VERNUM = 4640;
	public final static byte Z_NO_FLUSH = 0;
    public final static byte Z_PARTIAL_FLUSH = 1;
    public final static byte Z_SYNC_FLUSH = 2;
    public final static byte Z_FULL_FLUSH = 3;
    public final static byte Z_FINISH = 4;
    public final static byte Z_BLOCK = 5;
    public final static byte Z_OK = 0;
    public final static byte Z_STREAM_END = 1;
    public final static byte Z_NEED_DICT = 2;
    public final static byte Z_STREAM_ERROR = (byte) 0xfe;
    public final static byte Z_DATA_ERROR = (byte) 0xfd;
    public final static byte Z_MEM_ERROR = (byte) 0xfc;
    public final static byte Z_BUF_ERROR = (byte) 0xfb;
    public final static byte Z_VERSION_ERROR = (byte) 0xfa;
    public static Object Z_NULL = null;
	public final static byte MAX_WBITS = 0x10;
	public final static byte Z_RLE = 3;
	public final static byte Z_FIXED = 4;
	public final static byte Z_DEFLATED = 8;
	public final static byte PRESET_DICT = 0x20;

	public static byte[] ZLIB_VERSION = new byte[0];

    public static ptr_table_s[] table = new ptr_table_s[11];
    static{system.fpc_initialize_array_record(table, 0,  new ptr_table_s() );}

    static
    {
	    ZLIB_VERSION = SBUtils.createByteArrayConst( AnsistringClass.CreateFromLiteralStringBytes("1.2.3", (short)0));
    }

    // Running state of an Adler-32 computation
    private static final class Adler32State
    {
            byte[] buf;
            int bufIndex;
            int s1;
            int s2;
    }


    public final static byte[] zlibVersion()
    {
            byte[] result = new byte[0];
            // Returns the shared array itself, so a caller that writes into it changes what every
            // later call returns.
            result = ZLIB_VERSION;
            return result;
    }


    /**
     * Updates the checksum adler over len bytes of buf starting at index, and returns the new
     * value; pass 1 to start a fresh checksum. Example: adler32(1, {0x61}, 0, 1) starts with s1 =
     * 1 and s2 = 0, adds 97 to reach s1 = 98 and s2 = 98, and returns 98 | 98 << 16 = 0x00620062.
     */
    public final static int adler32(int adler, byte[] buf, int index, int len)
    {

            Adler32State state = new Adler32State();
            int result = 0;

            state.buf = buf;

            state.s1 = adler & 0xFFFF;
            state.s2 = (adler >>> 16) & 0xFFFF;

            // A null or empty buf returns 1 straight away, whatever adler, index and len are.
            if ((state.buf != null ? state.buf.length : 0) == 0)
            {
                    result = 1;
                    return result;
            }

            // len is treated as unsigned
            short k = 0;
            for (state.bufIndex = index; len != 0; )
            {
                // Working in chunks of at most NMAX bytes keeps both sums within 32 bits until the
                // modulo-65521 reduction at the end of each chunk; a len below NMAX always fits
                // the short k.
                if (Integer.compareUnsigned(len, NMAX) < 0)
                        k = (short)len;
                else
                        k = (short)NMAX;
                len -= k;

                // Consumes 16 bytes per step through do16. bufIndex is then moved past them,
                // because the doN helpers read at offsets from it without advancing it.
                for (; k >= 16; k -= 16)
                {
                    do16(state);
                    state.bufIndex += 16;
                }

                // The fewer than 16 bytes left in the chunk are added one at a time.
                if (k != 0)
                {
                    do
                    {
                        state.s1 += (int)(state.buf[state.bufIndex] & 0xFF);
                        state.bufIndex++;

                        state.s2 = state.s1 + state.s2;
                        k--;
                    }
                    while (k != 0);
                }

                // unsigned reduction modulo 65521
                state.s1 = (int)((state.s1 & 0xFFFFFFFFL) % 65521L);
                state.s2 = (int)((state.s2 & 0xFFFFFFFFL) % 65521L);
            }

            // s2 goes in the high 16 bits and s1 in the low 16 bits.
            result = state.s1 | (state.s2 << 16);

            return result;
    }

    // Adds the 16 bytes starting at bufIndex to the running sums.
    private final static void do16(Adler32State state)
    {
            do8(state, 0);
            do8(state, 8);
    }

    private final static void do8(Adler32State state, int offset)
    {
            do4(state, offset);
            do4(state, offset + 4);
    }

    private final static void do4(Adler32State state, int offset)
    {
            do2(state, offset);
            do2(state, offset + 2);
    }

    private final static void do2(Adler32State state, int offset)
    {
            do1(state, offset);
            do1(state, offset + 1);
    }

    private final static void do1(Adler32State state, int offset)
    {
            state.s1 += state.buf[state.bufIndex + offset] & 0xFF;
            state.s2 += state.s1;
    }


    public final static int adler32(int adler, byte[] buf, int len)
    {
            int result = adler32(adler, buf, 0, len);

            return result;
    }


    public final static byte[] zlibAllocMem(byte[] AppData, int Items, int Size)
    {
            byte[] result = new byte[0];
            // Items * Size is computed in int, and the new array starts zero-filled; AppData is
            // not used.
            result = new byte[Items * Size];

            return result;
    }


    public final static void zlibFreeMem(byte[] AppData, byte[] Block)
    {
            // Assigning the parameter changes only this method's local copy; the caller's array
            // stays as it was.
            Block = new byte[0];

            return;
    }

    /**
                @exclude
                */
    public final static int cCheck(int code)
    {
        try
        {
            int result = 0;
            result = code;
            // Non-negative codes such as Z_OK or Z_STREAM_END are returned unchanged. Negative
            // ones, such as Z_DATA_ERROR (-3), raise an Exception whose text is built from
            // "Compression error " and the code.
            if (code < 0)
            {
                String message = "";
                String[] messages = new String[2];
                system.fpc_initialize_array_unicodestring(messages, 0);

                messages[0] = message;
                messages[1] = messages[0];
                system.fpc_unicodestr_concat(messages, "Compression error ", Integer.valueOf(code).toString());
                if (system.fpc_unicodestr_compare_equal(message, messages[0]) != 0 &&
                        system.fpc_unicodestr_compare_equal(message, messages[1]) != 0)
                    system.fpc_var_copyout_mismatch('\u0232', '\u005E');
                throw new Exception(messages[0]);
            }

            return result;
        }
        catch (Throwable e)
        {
            // Passes the checked Exception on unchanged, so cCheck needs no throws clause.
            throw sneakyThrow(e);
        }
    }


    public final static void zlibMemCpy(byte[] dest, byte[] source, int count)
    {
            // Copies count bytes from the start of source into the start of dest.
            SBUtils.sbMove(source, 0, dest, 0, count);

            return;
    }

    private static void finalizeImplicit()
    {
                return;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
            throw (T) thrown;
    }
}
