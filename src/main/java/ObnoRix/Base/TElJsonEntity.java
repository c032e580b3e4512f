package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Base of the JSON tree. Text positions are 1-based, so position N means Text.charAt(N - 1). Only
 * objects and arrays may be the root for reading and writing.
 */
public abstract class TElJsonEntity extends TObject {
    /**
     * Index is a one-element holder carrying the 1-based start position; implementations advance
     * it past what they consume. LastIndex is the 1-based position of the last character that may
     * be read.
     */
    protected abstract void read(String Text, int[] Index, int LastIndex);

    /**
     * The public write overloads call this with IndentLevel 0. The compact form passes WrapLines
     * false with a zero indent char and width.
     */
    protected abstract String write(boolean WrapLines, char IndentChar,
                                    byte CharsPerIndentLevel, short IndentLevel);

    public abstract void assign(TElJsonEntity Source);

    public abstract TElJsonEntity clone_2();

    /**
     * <summary>
     * Deserializes the root element (an object or an array) from the JSON text.
     * </summary>
     * <param name="Text">The JSON text.</param>
     */
    public static TElJsonEntity read(Class<? extends TElJsonEntity> c, String Text) {
        try {
            TElJsonEntity result = null;
            int Index = 0;
            int Len = 0;
            int LastIndex = 0;
            // Null and empty text both count as length 0 and are rejected the same way.
            Len = (Text == null) ? (0) : (Text.length());
            if (Len == 0) {
                throw new EElJsonError("Invalid JSON text format");
            }

            // Scanning starts at 1-based position 1. For "{}" Len is 2, so LastIndex is 2.
            Index = 1;
            LastIndex = Len;
            // The one-element array lets skipWhitespaces move the position; the result is copied
            // back below.
            int[] is = new int[]{Index};
            SBJSON.skipWhitespaces(Text, is, LastIndex);
            Index = is[0];
            // Rejects text that is only whitespace, or whose first non-whitespace character is
            // also the last one, so a lone "{" or "[" never reaches the element parser.
            if (LastIndex <= Index) {
                throw new EElJsonError("Invalid JSON text format");
            }

            /*
             * The root element must be an object or an array
             */
            if (Text.charAt(Index - 1) == (char) '{') {
                result = new TElJsonObject();
            } else if (Text.charAt(Index - 1) == (char) '[') {
                result = new TElJsonArray();
            } else {
                throw new EElJsonError(SBStrUtils.format(
                    "Invalid character \"%s\" at position %d",
                    new Object[]{Character.valueOf(Text.charAt(Index - 1)), Index}));
            }

            // The element gets a fresh position holder, and the end position it reaches is not
            // used here.
            try {
                result.read(Text, new int[]{Index}, LastIndex);
            } catch (Throwable e) {
                // A partly built tree is released before the error propagates, so the caller never
                // receives it.
                Object[] os = new Object[]{result};
                SBUtils.freeAndNil(os);
                throw e;
            }
            return result;
        } catch (Throwable e) {
            // rethrow passes checked exceptions through unchanged and unwrapped.
            throw rethrow(e);
        }
    }

    /**
     * <summary>
     * Deserializes the element from the buffer.
     * </summary>
     * <param name="Buffer">A byte array containing the serialized object.</param>
     */
    public static TElJsonEntity read(Class<? extends TElJsonEntity> c, byte[] Buffer) {
        TElJsonEntity result = null;
        result =
                read(c, Buffer, (int) 0, (int) ((Buffer == null) ? (0) : (Buffer.length)));
        return result;
    }


    /**
     * <summary>
     * Deserializes the element from the buffer.
     * </summary>
     * <param name="Buffer">A byte array containing the serialized object.</param>
     * <param name="StartIndex">The initial index of the object within the array.</param>
     * <param name="Length">The number of bytes in the buffer representing the encoded object.</param>
     */
    public static TElJsonEntity read(Class<? extends TElJsonEntity> c, byte[] Buffer,
                                     int StartIndex, int Length) {
        try {
            byte[] TempBuffer = new byte[0];
            String S = "";
            TElJsonEntity result = null;
            short First = 0;
            short Second = 0;

            /*
             * No data or length lesser than is needed?
             */
            if (((Buffer == null) ? (0) : (Buffer.length)) < (StartIndex + Length)) {
                Length = ((Buffer == null) ? (0) : (Buffer.length)) - StartIndex;
            }

            /*
             * Too small buffer? Doesn't contain data or data length is invalid?
             */
            if (Length < 2) {
                throw new EElJsonError("Invalid JSON text format");
            }

            // Masking with 255 turns signed bytes into 0..255, so the zero tests below see
            // unsigned values.
            First = (short) (Buffer[StartIndex] & 255);
            Second = (short) (Buffer[StartIndex + 1] & 255);

            /*
             * Fully zero 2 bytes - UTF32 BE?
             */
            if ((First == 0) && (Second == 0)) {
                throw new EElJsonError(SBStrUtils.format("Unsupported encoding detected %s",
                        new Object[]{"UTF-32BE"}));
            }

            /*
             * UTF16 BE?
             */
            if ((First == 0) && (Second != 0)) {
                throw new EElJsonError(SBStrUtils.format("Unsupported encoding detected %s",
                        new Object[]{"UTF-16BE"}));
            }

            /*
             * UTF16 LE?
             */
            else if ((First != 0) && (Second == 0)) {
                // Bytes 3 and 4 are needed to tell UTF-32LE (xx 00 00 00) from UTF-16LE (xx 00 yy
                // 00).
                if (Length < 4) {
                    throw new EElJsonError("Invalid JSON text format");
                }

                First = (short) (Buffer[StartIndex + 2] & 255);
                Second = (short) (Buffer[StartIndex + 3] & 255);

                /*
                 * UTF32 LE?
                 */
                if ((First == 0) && (Second == 0)) {
                    throw new EElJsonError(SBStrUtils.format("Unsupported encoding detected %s",
                            new Object[]{"UTF-32LE"}));
                }

                /*
                 * UTF16 LE?
                 */
                else if ((First != 0) && (Second == 0)) {
                    throw new EElJsonError(SBStrUtils.format("Unsupported encoding detected %s",
                            new Object[]{"UTF-16LE"}));
                }

                /*
                 * else invalid combination of bytes
                 */
                else {
                    throw new EElJsonError("Unknown encoding detected");
                }
            }

            /*
             * UTF-8
             */
            else {
                // Copies just the Length bytes from StartIndex, so the decoder sees only the
                // encoded element.
                TempBuffer =
                        (byte[]) system.fpc_setlength_dynarr_generic(TempBuffer,
                                new byte[Length], false, true);
                SBUtils.sbMove(Buffer, (int) StartIndex, TempBuffer,
                        (int) 0, (int) Length);

                S = SBStrUtils.utf8ToStr(TempBuffer);
            }
            SBUtils.releaseArray(new byte[][]{TempBuffer});

            // Positions in any parse error count characters of the decoded text, not byte offsets
            // in Buffer.
            result = read(c, S);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * <summary>
     * Serializes the element into a string.
     * </summary>
     * <returns>The JSON text.</returns>
     */
    public final String write() {
        try {
            String result = "";
            // Mirrors the read rule: a lone value cannot be written as a document root.
            if (!((this instanceof TElJsonObject) ||
                    (this instanceof TElJsonArray))) {
                throw new EElJsonError(SBStrUtils.format(
                    "Invalid class of JSON root element (%s)",
                    new Object[]{getClass().getCanonicalName()}));
            }
            result = write(false, (char) 0, (byte) 0, (short) 0);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * <summary>
     * Serializes the element into a string.
     * </summary>
     * <param name="IndentChar">A character used to create whitespaces.</param>
     * <param name="CharsPerIndentLevel">Characters per one level of indentation.</param>
     * <returns>The JSON text.</returns>
     */
    public final String write(char IndentChar, int CharsPerIndentLevel) {
        try {
            String result = "";
            if (!((this instanceof TElJsonObject) ||
                    (this instanceof TElJsonArray))) {
                throw new EElJsonError(SBStrUtils.format(
                    "Invalid class of JSON root element (%s)",
                    new Object[]{getClass().getCanonicalName()}));
            }
            // Only the low 8 bits of CharsPerIndentLevel are kept; 260 becomes 4.
            result = write(true, IndentChar,
                    (byte) (CharsPerIndentLevel & 255), (short) 0);
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * <summary>
     * Serializes the element into a buffer.
     * </summary>
     * <param name="Buffer">The buffer to store the serialized data.</param>
     * <param name="StartIndex">The initial index in the buffer.</param>
     * <returns>The number of bytes written.</returns>
     */
    public final int write(byte[][] Buffer, int StartIndex) {
        // Buffer is a one-element holder so a larger array can replace Buffer[0]. It is grown to
        // exactly StartIndex + result when too short; for example, length 10, StartIndex 8 and 5
        // bytes gives a new length of 13.
        byte[] Encoded = new byte[0];
        int result = 0;
        Encoded = SBStrUtils.strToUTF8(write());

        // The returned count is in UTF-8 bytes, which can exceed the character count of the text.
        result = (Encoded == null) ? (0) : (Encoded.length);
        if (((Buffer[0] == null) ? (0) : (Buffer[0].length)) - StartIndex < result) {
            Buffer[0] = (byte[]) system.fpc_setlength_dynarr_generic(Buffer[0],
                new byte[StartIndex + result], false, true);
        }

        SBUtils.sbMove(Encoded, (int) 0, Buffer[0],
            (int) StartIndex, (int) result);
        SBUtils.releaseArray(new byte[][]{Encoded});
        return result;
    }

    /**
     * <summary>
     * Serializes the element into a buffer.
     * </summary>
     * <param name="IndentChar">A character used to create whitespaces.</param>
     * <param name="CharsPerIndentLevel">Characters per one level of indentation.</param>
     * <param name="Buffer">The buffer to store the serialized data.</param>
     * <param name="StartIndex">The initial index in the buffer.</param>
     * <returns>The number of bytes written.</returns>
     */
    public final int write(char IndentChar, int CharsPerIndentLevel,
                           byte[][] Buffer, int StartIndex) {
        // Same as the compact buffer overload, but the text is indented.
        byte[] Encoded = new byte[0];
        int result = 0;
        Encoded = SBStrUtils.strToUTF8(write(IndentChar, CharsPerIndentLevel));

        result = (Encoded == null) ? (0) : (Encoded.length);
        if (((Buffer[0] == null) ? (0) : (Buffer[0].length)) - StartIndex < result) {
            Buffer[0] = (byte[]) system.fpc_setlength_dynarr_generic(Buffer[0],
                new byte[StartIndex + result], false, true);
        }

        SBUtils.sbMove(Encoded, (int) 0, Buffer[0],
            (int) StartIndex, (int) result);
        SBUtils.releaseArray(new byte[][]{Encoded});
        return result;
    }

    /**
     * <summary>
     * Serializes the element into a stream.
     * </summary>
     * <param name="Stream">The stream to store the serialized data.</param>
     * <returns>The number of bytes written.</returns>
     */
    public final int write(TElStream Stream) {
        // Returns the number of UTF-8 bytes handed to Stream.
        byte[] Encoded = new byte[0];
        int result = 0;
        Encoded = SBStrUtils.strToUTF8(write());

        result = (Encoded == null) ? (0) : (Encoded.length);
        Stream.write(Encoded, (int) 0, (int) result);
        SBUtils.releaseArray(new byte[][]{Encoded});
        return result;
    }

    /**
     * <summary>
     * Serializes the element into a stream.
     * </summary>
     * <param name="IndentChar">A character used to create whitespaces.</param>
     * <param name="CharsPerIndentLevel">Characters per one level of indentation.</param>
     * <param name="Stream">The stream to store the serialized data.</param>
     * <returns>The number of bytes written.</returns>
     */
    public final int write(char IndentChar, int CharsPerIndentLevel, TElStream Stream) {
        byte[] Encoded = new byte[0];
        int result = 0;
        Encoded = SBStrUtils.strToUTF8(write(IndentChar, CharsPerIndentLevel));

        result = (Encoded == null) ? (0) : (Encoded.length);
        Stream.write(Encoded, (int) 0, (int) result);
        SBUtils.releaseArray(new byte[][]{Encoded});
        return result;
    }

    public static void fpc_init_typed_consts_helper() {

    }

    // Rethrows any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        fpc_init_typed_consts_helper();

    }
}
