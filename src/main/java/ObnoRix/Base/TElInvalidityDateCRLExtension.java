/*
 * Holds one date for the CRL invalidity-date extension and converts it to and from a DER
 * GeneralizedTime element (tag 0x18). setValue gives the raw bytes to the base class and then
 * parses FDate from them, and getValue rebuilds the bytes from FDate. getOID always returns the
 * same fixed identifier, and setOID ignores its argument.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public class TElInvalidityDateCRLExtension extends TElCustomExtension
{
    /**
     * The decoded date; getValue encodes it, so setInvalidityDate changes the next encoding.
     */
    Date FDate;
    
    protected void clear()
    {
        FDate = SBUtils.dateTimeFromOADate(0);
    }
    
    public byte[] getOID()
    {
        byte[] result = new byte[0];
        result = TByteArrayConst.assign(SBCRL.SB_OID_EXT_INVALIDITYDATE);
        return result;
    }
    
    public void setOID(byte[] value)
    {
        
    }
    
    public void setValue(byte[] Value)
    {
        byte[] Data = new byte[0];
        String TmpStr;
        int Len;
        TmpStr = "";
        Len = 0;
        super.setValue(Value);
        // Values of three bytes or fewer, not starting with tag 0x18, or with a length byte
        // exceeding the bytes present, give new Date(0) rather than an error. This differs from
        // the value clear() assigns.
        if ((Value != null ? Value.length : 0) <= 3 || (Value[0] & 0xFF) != 0x18 || (Value[1] & 0xFF) > Value.length - 2)
            FDate = new Date(0);
        else 
        {
            // The length comes from the one byte after the tag. For example, a 17-byte value
            // starting 0x18, 0x0F gives Len 15 and copies bytes 2 to 16.
            Len = Value[1] & 0xFF;
            Data = (byte[])system.fpc_setlength_dynarr_generic(Data, new byte[Len], false, true);
            SBUtils.sbMove(Value, 2, Data, 0, Len);
            try 
            {
                TmpStr = SBUtils.stringOfBytes(Data);
                FDate = SBUtils.generalizedTimeToDateTime(TmpStr);
            }
            catch (java.lang.Exception e)
            {
                // When the text is not GeneralizedTime, the exception handler decides whether to
                // rethrow; otherwise the same bytes are parsed again as UTCTime.
                if (SBUtils.defaultExceptionHandler(e)) throw e;
                FDate = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(Data), false);
            }
            // Data and TmpStr go through one-element holders because the release helpers take
            // their target by reference.
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            byte[][] holder1 = holder;
            holder1[0] = Data;
            SBUtils.releaseArray(holder1);
            Data = holder1[0];
            String[] strHolder = new String[1];
            system.fpc_initialize_array_unicodestring(strHolder, 0);
            String[] strHolder1 = strHolder;
            strHolder1[0] = TmpStr;
            SBUtils.releaseString(strHolder1);
            TmpStr = strHolder1[0];
        }
    }
    
    public byte[] getValue()
    {
        byte[] result = new byte[0];
        String Str = "";
        Str = SBUtils.dateTimeToGeneralizedTime(FDate);
        // Only the GeneralizedTime form is written, so a value that setValue read as UTCTime comes
        // back in different bytes.
        result = SBASN1.writeStringPrimitive((byte)0x18, Str);
        return result;
    }
    
    public Date getInvalidityDate()
    {
        Date result = null;
        result = FDate;
        return result;
    }
    
    public void setInvalidityDate(Date value)
    {
        FDate = value;
    }
    
    static 
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
}
