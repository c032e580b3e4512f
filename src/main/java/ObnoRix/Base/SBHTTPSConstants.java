/*
 * Holds shared HTTP constants: numeric request-method codes, the matching method names, protocol
 * version strings, English day and month names, and two message templates. The static initializer
 * fills every array and then derives HTTP10ByteArray and HTTP11ByteArray from the version strings.
 * Those byte forms therefore depend on the strings being set first. Request codes run from
 * SB_HTTP_REQUEST_FIRST to SB_HTTP_REQUEST_LAST, and 0 is kept for a custom method.
 */
package ObnoRix.Base;

public final class SBHTTPSConstants {

    
    /**
     * Code 0 lies outside the FIRST..LAST range and has no entry in HTTPCommandStrings.
     */
    public static final byte SB_HTTP_REQUEST_CUSTOM = 0;

    
    public static final byte SB_HTTP_REQUEST_FIRST = 1;

    
    public static final byte SB_HTTP_REQUEST_GET = 1;

    
    public static final byte SB_HTTP_REQUEST_POST = 2;

    
    public static final byte SB_HTTP_REQUEST_HEAD = 3;

    
    public static final byte SB_HTTP_REQUEST_OPTIONS = 4;

    
    public static final byte SB_HTTP_REQUEST_DELETE = 5;

    
    public static final byte SB_HTTP_REQUEST_TRACE = 6;

    
    public static final byte SB_HTTP_REQUEST_PUT = 7;

    
    public static final byte SB_HTTP_REQUEST_CONNECT = 8;

    
    public static final byte SB_HTTP_REQUEST_LAST = 8;

    
    public static String[] HTTPVersionStrings;

    
    /**
     * Indexed by request code minus one: SB_HTTP_REQUEST_GET (1) maps to index 0, "GET", and
     * SB_HTTP_REQUEST_CONNECT (8) maps to index 7, "CONNECT".
     */
    public static String[] HTTPCommandStrings;

    
    /**
     * Index 0 is Monday in both day arrays, as Months index 0 is January.
     */
    public static String[] WkDays;

    
    public static String[] WeekDays;

    
    public static String[] Months;

    
    public static TByteArrayConst HTTP10ByteArray;

    
    public static TByteArrayConst HTTP11ByteArray;

    
    public static final String SInvalidDateTime = "Invalid date/time parameter"; //$NON-NLS-1$

    
    /**
     * The %d placeholder takes the offending index as a format argument.
     */
    public static final String sfIndexOutOfBounds = "Index out of bounds (%d)."; //$NON-NLS-1$

    static   {
        HTTPVersionStrings = new String[2];
        HTTPCommandStrings = new String[8];
        WkDays = new String[7];
        WeekDays = new String[7];
        Months = new String[12];
        HTTP10ByteArray= new TByteArrayConst();
        HTTP11ByteArray = new TByteArrayConst();
        HTTPVersionStrings[0] = "HTTP/1.0"; //$NON-NLS-1$
        HTTPVersionStrings[1] = "HTTP/1.1"; //$NON-NLS-1$
        HTTPCommandStrings[0] = "GET"; //$NON-NLS-1$
        HTTPCommandStrings[1] = "POST"; //$NON-NLS-1$
        HTTPCommandStrings[2] = "HEAD"; //$NON-NLS-1$
        HTTPCommandStrings[3] = "OPTIONS"; //$NON-NLS-1$
        HTTPCommandStrings[4] = "DELETE"; //$NON-NLS-1$
        HTTPCommandStrings[5] = "TRACE"; //$NON-NLS-1$
        HTTPCommandStrings[6] = "PUT"; //$NON-NLS-1$
        HTTPCommandStrings[7] = "CONNECT"; //$NON-NLS-1$
        WkDays[0] = "Mon"; //$NON-NLS-1$
        WkDays[1] = "Tue"; //$NON-NLS-1$
        WkDays[2] = "Wed"; //$NON-NLS-1$
        WkDays[3] = "Thu"; //$NON-NLS-1$
        WkDays[4] = "Fri"; //$NON-NLS-1$
        WkDays[5] = "Sat"; //$NON-NLS-1$
        WkDays[6] = "Sun"; //$NON-NLS-1$
        WeekDays[0] = "Monday"; //$NON-NLS-1$
        WeekDays[1] = "Tuesday"; //$NON-NLS-1$
        WeekDays[2] = "Wednesday"; //$NON-NLS-1$
        WeekDays[3] = "Thursday"; //$NON-NLS-1$
        WeekDays[4] = "Friday"; //$NON-NLS-1$
        WeekDays[5] = "Saturday"; //$NON-NLS-1$
        WeekDays[6] = "Sunday"; //$NON-NLS-1$
        Months[0] = "Jan"; //$NON-NLS-1$
        Months[1] = "Feb"; //$NON-NLS-1$
        Months[2] = "Mar"; //$NON-NLS-1$
        Months[3] = "Apr"; //$NON-NLS-1$
        Months[4] = "May"; //$NON-NLS-1$
        Months[5] = "Jun"; //$NON-NLS-1$
        Months[6] = "Jul"; //$NON-NLS-1$
        Months[7] = "Aug"; //$NON-NLS-1$
        Months[8] = "Sep"; //$NON-NLS-1$
        Months[9] = "Oct"; //$NON-NLS-1$
        Months[10] = "Nov"; //$NON-NLS-1$
        Months[11] = "Dec"; //$NON-NLS-1$
                        // These copies read HTTPVersionStrings, so they have to stay after that
                        // array is filled.
                        TByteArrayConst.assign(SBUtils.bytesOfString(
        HTTPVersionStrings[0])).fpcDeepCopy(HTTP10ByteArray);
    TByteArrayConst.assign(SBUtils.bytesOfString(HTTPVersionStrings[1])).fpcDeepCopy(HTTP11ByteArray);
    }

  private static final void finalizeImplicit() {
  }
}
