/*
 * Holds a default charset name and declares conversions between strings and UTF-8 or
 * wide-character byte arrays. However, setDefCharset and each of the four conversion methods throw
 * EElUnicodeError at once, asking for the Unicode module to be initialized first. Only
 * getDefCharset returns normally. It gives FDefCharset, which no method of this class assigns.
 * Every throwing method passes its error through rethrow.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElStringConverter extends TObject {
    /**
     * Read back by getDefCharset; setDefCharset throws before storing anything, so within this
     * class it keeps its initial empty string.
     */
    protected String FDefCharset = "";

    static {
        fpc_init_typed_consts_helper();
    }

    public void setDefCharset(String Value) {
        try {
            // The message names the initialization call to make before any conversion.
            throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public byte[] strToUtf8(String Source) {
        try {
            byte[] result = new byte[0];
            result = new byte[0];
            throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public String utf8ToStr(byte[] Source) {
        try {
            String result = "";
            result = "";
            throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public byte[] strToWideStr(String Source) {
        try {
            byte[] result = new byte[0];
            result = new byte[0];
            throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public String wideStrToStr(byte[] Source) {
        try {
            String result = "";
            result = "";
            throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public String getDefCharset() {
        String result = "";
        result = FDefCharset;
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * Throws the given exception unchanged. Because T is inferred as RuntimeException at each call
     * site, checked exceptions pass without a throws clause, and the RuntimeException return type
     * only lets callers write throw rethrow(ex).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
