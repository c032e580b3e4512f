/*
 * Byte error codes plus helpers for date arithmetic, big-endian integer packing and a
 * two-bytes-per-character string encoding. The date helpers each build a fresh Calendar in the
 * default time zone, so they follow local wall-clock rules. stringToUniBe reuses the output of
 * stringToWide and swaps each byte pair.
 */
package ObnoRix.Base;

import java.util.Calendar;

public final class SBJKS
{
    public static final byte E_JKS_FORMAT_ERROR  = (byte)1;
    public static final byte E_JKS_READ_ERROR    = (byte)2;
    public static final byte E_JKS_WRITE_ERROR   = (byte)3;
    public static final byte E_JKS_VERSION_ERROR = (byte)4;
    public static final byte E_JKS_KEY_FORMAT_ERROR = (byte)5;
    public static final byte E_JKS_UNKNOWN_CERT     = (byte)6;
    public static final byte E_JKS_CHECKSUM         = (byte)7;
    public static final byte E_JKS_SIGNATURE        = (byte)8;
    public static final byte E_JKS_NO_SPACE         = (byte)9;
    
    static final java.util.Date incDay(java.util.Date ADate, int Delta)
    {
        java.util.Date result = null;
        java.util.Calendar C = java.util.Calendar.getInstance();
        C.setTime(ADate);
        // Adding DATE keeps the local time of day even across a daylight-saving change.
        C.add(java.util.Calendar.DATE, Delta);
        result = C.getTime();
        return result;
    }
    
    static final java.util.Date incMilliSecond(java.util.Date  ATime, int Delta)
    {
        java.util.Date result = null;
        java.util.Calendar C = java.util.Calendar.getInstance();
        C.setTime(ATime);
        C.add(java.util.Calendar.MILLISECOND, Delta);
        result = C.getTime();
        return result;
    }

    static final int daysBetween(java.util.Date ADate1, java.util.Date ADate2)
    {
        int result = 0;
        long t1 = ADate1.getTime();
        long t2 = ADate2.getTime();        
        long IncDelta;
        
		/* One hour is added before dividing into whole days */
		IncDelta = 3600*1000; 
		
		// Truncating division plus the extra hour lets a gap up to an hour short of whole days
		// still count: 23h gives (23+1)/24 = 1, 22h59m gives 0, and -25h gives -1, which is
		// clamped.
		result = (int)((t2 - t1 + IncDelta) / (3600*24*1000));
		if (result < 0) result = 0;
		return result;
    }
    
    static final int milliSecondOfTheDay(java.util.Date  ADate)
    {
        int result = 0;
        
        java.util.Calendar C = java.util.Calendar.getInstance();
        // The result lies in 0..86,399,999; e.g. 01:02:03.004 gives ((1*60+2)*60+3)*1000+4 =
        // 3,723,004.
        C.setTime(ADate);

		// Hours, minutes, seconds and milliseconds are combined into milliseconds since midnight.
		result = ((C.get(Calendar.HOUR_OF_DAY) * 60 + C.get(Calendar.MINUTE)) * 60 + C.get(Calendar.SECOND)) * 1000 + C.get(Calendar.MILLISECOND);
		return result;
    }
    
    static final int beData2Int(byte[] buffer, int len) {

        int result = 0;

        // Unsigned big-endian read of the first len bytes; lengths other than 1, 2 and 4 give 0.
        // {0x01, 0x02} gives 258, and with len 4 a first byte of 0x80 or more gives a negative
        // int.
        switch (len) {
            case 1:
                result = (int)((int)(buffer[0] & 0xFF) & 0xFF);
                break;
            case 2:
                result = (int)((int)(buffer[0] & 0xFF) << 8) + (int)((int)(buffer[1] & 0xFF) & 0xFF); 
                break;
            case 4:
                result = (int)((int)(buffer[0] & 0xFF) << 24) + (int)((int)(buffer[1] & 0xFF) << 16) + 
                                 (int)((int)(buffer[2] & 0xFF) << 8) + (int)((int)(buffer[3] & 0xFF) & 0xFF); 
                break;
            default:
                result = 0;
        }

        return result;
    }

    /**
     * Fills buffer[0] from index len-1 backwards with the low bytes of data, so buffer[0] needs at
     * least len bytes: 258 with len 2 gives {0x01, 0x02}, and len 3 drops the top byte.
     */
    static final void int2BEData(int data, byte[][] buffer, int len) {
        int I = 0;

        for (I = len; I >= 1; I--) {
            buffer[0][I - 1] = (byte)((byte)(data & 0xFF) & 0xFF);
            data = (int)(data >>> 8);
        }
    }

    static final byte[] stringToWide(String text){
    	byte[] result = new byte[0];
    	byte[] bytes = new byte[0];
    	int l = 0;
    	int i = 0;
    	
    	bytes = SBUtils.bytesOfString(text);
    	result = new byte[(bytes == null ? 0 : bytes.length) << 1];
    	l = bytes == null ? 0 : bytes.length;
    	// Every source byte yields two output bytes: up to 127 as (byte, 0), above that as
    	// 0xC0|(b>>>6) and 0x80|(b&0x3F), e.g. 0xE9 gives 0xC3, 0xA9.
    	for (i = 1; i <= l; i++) {
    		if ((bytes[i - 1] & 0xFF) > 127) {
    			result[((i) - 1) << 1] = (byte)((((((bytes[i - 1] & 0xFF)) >>> 6) & 0x1F)  | 0xC0) & 0xFF);
    			result[(((i) - 1) << 1) + 1] = (byte)(((bytes[i - 1] & 0xFF) & 0x3F) | 0x80);
    		} else {
    			result[((i) - 1) << 1] = (byte)(bytes[i - 1] & 0xFF);
    			result[(((i) - 1) << 1) + 1] = 0;
    		}
    	}
    	SBUtils.releaseArray(new byte[][] { bytes });
    	return result;
    }

    static final byte[] stringToUniBe(String text){
    	byte[] result = new byte[0];
    	byte[] uni = new byte[0];
    	int l = 0;
    	int i = 0;
    	short b = 0;
		l = text == null ? 0 : text.length();
    	if (l <= 0) {
    		result = SBUtils.emptyArray();
    	} else {
    		uni = stringToWide(text);
    		// Swaps the pair of each of the first text.length() characters in place, so 0x41, 0x00
    		// becomes 0x00, 0x41.
    		for (i = 1; i <= (text == null ? 0 : text.length()); i++) {
    			b = (short)(uni[((i) - 1) << 1] & 0xFF);
				uni[((i) - 1) << 1] = (byte)(uni[((i - 1) << 1) + 1] & 0xFF);
				uni[(((i) - 1) << 1) + 1] = (byte)b;
    		}
    		result = uni;
    	}
    	return result;
    }
    


}
