package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

/**
 * A scalar JSON value. FType is the tag, and FValue always holds the textual form, such as "null",
 * "true" or the number text. FNumber and FBoolean are read only when FType matches. Ordinals as
 * used below: 0 null, 1 boolean, 2 string, 3 number.
 */
public class TElJsonValue extends TElJsonEntity {
    protected boolean FBoolean;
    protected double FNumber;
    protected TSBJsonType FType;
    protected String FValue;

    /**
     * <summary>
     * Deserializes the element from the input string.
     * </summary>
     * <param name="Text">A JSON string to be loaded.</param>
     * <param name="Index">Index of the object within the original string.</param>
     * <param name="LastIndex">Last index of the original string.</param>
     */
    protected void read(String Text, int[] Index, int LastIndex) {
        try {
            String S = "";
            int I1 = 0;

            boolean hasMore;
            hasMore = SBJSON.skipWhitespaces(Text, Index, LastIndex);
            if (!hasMore) {
                throw new EElJsonError(SBStrUtils.format(
                    "Unexpected end of quoted string at position %d",
                    new Object[]{Index[0]}));
            }

            // Dispatches on the first non-whitespace character.
            switch (((char) (Text.charAt(Index[0] - 1)))) {
                case (char) '\"':
                    FValue = SBJSON.extractQuotedString(Text, Index, LastIndex);
                    FType = TSBJsonType.jsonString;
                    // extractQuotedString advances Index itself. Returning here skips the final
                    // assignment from I1, which is still 0 on this path.
                    return;

                case (char) '-':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // Scans to the first end character or past LastIndex, so I1 ends one past the
                    // token. In "[12,3]" with Index 2, I1 stops at 4 and the token is "12".
                    for (I1 = Index[0] + 1; (!(LastIndex < I1) &&
                            !SBJSON.isEndChar(Text.charAt(I1 - 1))); I1++) {
                    }

                    S = SBStrUtils.stringSubstring(Text, (int) Index[0],
                        (int) (I1 - Index[0]));
                    double[] ds = new double[1];
                    boolean tryStrToNumber = SBJSON.tryStrToNumber(S, ds);
                    // FNumber is stored before the validity check, so a rejected token still
                    // overwrites FNumber while FType stays unchanged.
                    FNumber = ds[0];
                    if (!tryStrToNumber) {
                        throw new EElJsonError(SBStrUtils.format(
                            "\"%s\" is not a valid number at position %d",
                            new Object[]{S, Index[0]}));
                    }

                    FType = TSBJsonType.jsonNumber;
                    // Keeps the source text, so "1.50" is written back as "1.50" rather than
                    // regenerated.
                    FValue = S;
                    break;

                case (char) 'f':
                case 'n':
                case 't':
                    for (I1 = Index[0] + 1; (!(LastIndex < I1) &&
                            !SBJSON.isEndChar(Text.charAt(I1 - 1))); I1++) {
                    }

                    S = SBStrUtils.stringSubstring(Text, (int) Index[0],
                        (int) (I1 - Index[0]));
                    // Literal names must match exactly and in lower case; a token such as "nul" is
                    // rejected.
                    if (system.fpc_unicodestr_compare_equal(S, "null") == 0) {
                        setIsNull(true);
                    } else if (system.fpc_unicodestr_compare_equal(S, "false") == 0) {
                        setAsBoolean(false);
                    } else if (system.fpc_unicodestr_compare_equal(S, "true") == 0) {
                        setAsBoolean(true);
                    } else {
                        throw new EElJsonError(SBStrUtils.format(
                            "String \"%s\" is not a valid literal name at position %d",
                            new Object[]{S, Index[0]}));
                    }
                    break;

                default:
                    throw new EElJsonError(SBStrUtils.format(
                        "Invalid JSON value format at position %d",
                        new Object[]{Index[0]}));

            }
            // Leaves Index on the first character after the token, for the caller to continue
            // from.
            Index[0] = I1;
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
    protected String write(boolean WrapLines, char IndentChar,
                           byte CharsPerIndentLevel, short IndentLevel) {
        short charsPerIndentLevel = (short) (CharsPerIndentLevel & 255);
        int indentLevel = IndentLevel & 65535;
        String result = "";
        // Only strings are quoted. Every other type is emitted verbatim from FValue, and
        // indentation has no effect on scalars.
        switch (FType.fpcOrdinal()) {
            case 2:
                result = SBJSON.quoteString(FValue);
                break;

            default:
                result = FValue;
        }
        return result;
    }

    /**
     * <summary>
     * Creates a new instance of the JSON value.
     * </summary>
     */
    public TElJsonValue() {
        // A new value starts as null with FValue "null".
        FBoolean = false;
        FNumber = 0.0;
        setIsNull(true);
    }

    /**
     * <summary>
     * Creates a new instance of the JSON value.
     * </summary>
     */
    public TElJsonValue(TElJsonValue Original) {
        this();

        // Copies all four fields from Original.
        assign(Original);
    }

    /**
     * <summary>
     * Creates a new instance of JSON value.
     * </summary>
     * <param name="Value">Value of the boolean element.</param>
     */
    public TElJsonValue(boolean Value) {
        this();

        setAsBoolean(Value);
    }

    /**
     * <summary>
     * Creates a new instance of JSON value.
     * </summary>
     * <param name="Value">Value of the number element.</param>
     */
    public TElJsonValue(double Value) {
        this();

        setAsNumber(Value);
    }

    /**
     * <summary>
     * Creates a new instance of JSON value.
     * </summary>
     * <param name="Value">Value of the number element.</param>
     */
    public TElJsonValue(long Value) {
        this();

        setAsInteger(Value);
    }

    /**
     * <summary>
     * Creates a new instance of JSON value.
     * </summary>
     * <param name="Value">Value of the string element.</param>
     */
    public TElJsonValue(String Value) {
        this();

        setAsString(Value);
    }

    /**
     * <summary>
     * Assigns the JSON value with one passed as a parameter.
     * </summary>
     * <param name="Source">Value to assign to the element.</param>
     */
    public void assign(TElJsonEntity Source) {
        // A source that is not a TElJsonValue is ignored, leaving this value unchanged.
        if (Source instanceof TElJsonValue) {
            FBoolean = ((TElJsonValue) Source).FBoolean;
            FNumber = ((TElJsonValue) Source).FNumber;
            FType = ((TElJsonValue) Source).FType;
            FValue = ((TElJsonValue) Source).FValue;
        }
    }

    /**
     * <summary>
     * Clones the existing JSON value element.
     * </summary>
     * <returns>A new JSON value element.</returns>
     */
    public TElJsonEntity clone_2() {
        TElJsonEntity result = null;
        result = new TElJsonValue(this);
        return result;
    }

    public String toString() {
        String result = "";

        // Returns the raw FValue, so strings come back unquoted, unlike write.
        result = FValue;
        return result;
    }

    /**
     * <summary>
     * Returns the value as a boolean.
     * </summary>
     */
    public final boolean getAsBoolean() {
        try {
            boolean result = false;
            // Booleans return the stored flag. Other types parse FValue, so the string "true"
            // converts but the number 1 throws EConvertError.
            switch (FType.fpcOrdinal()) {
                case 1:
                    result = FBoolean;
                    break;

                default:
                    if (system.fpc_unicodestr_compare_equal(FValue, "false") == 0) {
                        result = false;
                    } else if (system.fpc_unicodestr_compare_equal(FValue, "true") == 0) {
                        result = true;
                    } else {
                        throw new EConvertError(SBStrUtils.format(
                            "Invalid boolean value [%s]", new Object[]{FValue}));
                    }
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * <summary>
     * Sets the value as a boolean.
     * </summary>
     */
    public final void setAsBoolean(boolean AValue) {
        FType = TSBJsonType.jsonBoolean;
        FBoolean = AValue;
        if (!FBoolean) {
            FValue = "false";
        } else {
            FValue = "true";
        }
    }

    /**
     * <summary>
     * Returns the value as an integer.
     * </summary>
     */
    public final long getAsInteger() {
        long ignored = 0;
        // Rounds rather than truncates, so 2.7 gives 3.
        long result = system.fpc_round_real(getAsNumber());
        return result;
    }

    /**
     * <summary>
     * Sets the value as an integer.
     * </summary>
     */
    public final void setAsInteger(long AValue) {
        setAsNumber(AValue);
    }

    /**
     * <summary>
     * Returns the value as a number.
     * </summary>
     */
    public final double getAsNumber() {
        double result = 0.0;
        switch (FType.fpcOrdinal()) {
            case 3:
                result = FNumber;
                break;

            default:
                // Types other than number convert the FValue text on every call.
                result = SBJSON.strToNumber(FValue);
        }
        return result;
    }

    /**
     * <summary>
     * Sets the value as a number.
     * </summary>
     */
    public final void setAsNumber(double AValue) {
        FType = TSBJsonType.jsonNumber;
        FNumber = AValue;
        // FValue is regenerated, so write emits the numberToStr form of AValue.
        FValue = SBJSON.numberToStr(AValue);
    }

    /**
     * <summary>
     * Returns the value as a string.
     * </summary>
     */
    public final String getAsString() {
        String result = "";
        result = FValue;
        return result;
    }

    /**
     * <summary>
     * Sets the value as a string.
     * </summary>
     */
    public final void setAsString(String AValue) {
        // FNumber and FBoolean keep their old values; they are not read while the type is string.
        FType = TSBJsonType.jsonString;
        FValue = AValue;
    }

    /**
     * <summary>
     * Returns the value as a numeric date.
     * </summary>
     */
    public final Date getAsNumericDate() {
        Date result = null;
        // Stored as a whole-number Unix time, so any fraction is rounded away through
        // getAsInteger.
        result = SBUtils.unixTimeToDateTime(getAsInteger());
        return result;
    }

    /**
     * <summary>
     * Sets the value as a numeric date.
     * </summary>
     */
    public final void setAsNumericDate(Date AValue) {
        setAsInteger(SBUtils.dateTimeToUnixTime(AValue));
    }

    /**
     * <summary>
     * Whether the value is a boolean.
     * </summary>
     */
    public final boolean getIsBoolean() {
        boolean result = false;
        switch (FType.fpcOrdinal()) {
            case 1:
                result = true;
                break;

            default:
                result = false;
        }
        return result;
    }

    /**
     * <summary>
     * Whether the value is Null.
     * </summary>
     */
    public final boolean getIsNull() {
        boolean result = false;
        switch (FType.fpcOrdinal()) {
            case 0:
                result = true;
                break;

            default:
                result = false;
        }
        return result;
    }

    /**
     * <summary>
     * Sets the value to Null, or to an empty string.
     * </summary>
     */
    public final void setIsNull(boolean AValue) {
        // Clearing null does not restore an earlier value; it becomes an empty string.
        if (!AValue) {
            FType = TSBJsonType.jsonString;
            FValue = SBStrUtils.EmptyString;
        } else {
            FType = TSBJsonType.jsonNull;
            FValue = "null";
        }
    }

    /**
     * <summary>
     * Whether the value is a number.
     * </summary>
     */
    public final boolean getIsNumber() {
        boolean result = false;
        switch (FType.fpcOrdinal()) {
            case 3:
                result = true;
                break;

            default:
                result = false;
        }
        return result;
    }

    /**
     * <summary>
     * Whether the value is a string.
     * </summary>
     */
    public final boolean getIsString() {
        boolean result = false;
        switch (FType.fpcOrdinal()) {
            case 2:
                result = true;
                break;

            default:
                result = false;
        }
        return result;
    }

    /**
     * <summary>
     * Returns the string representation of the value.
     * </summary>
     */
    public final String getValue() {
        String result = "";
        result = FValue;
        return result;
    }

    /**
     * <summary>
     * Returns the type of the value.
     * </summary>
     */
    public final TSBJsonType getValueType() {
        TSBJsonType result = TSBJsonType.jsonNull;
        result = FType;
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
