/*
 * Holds a byte array and lets callers read and write it as bytes, as 8-bit characters or as Java
 * chars. Values can be built from strings, single bytes, chars or byte arrays, and joined with
 * plus. Strings become bytes by keeping each char's low 8 bits, and bytes become chars by reading
 * them as 0 to 255. Each plus overload with a non-record operand first turns that operand into a
 * record with assign, then runs the record-plus-record join. Records handed on through fpcDeepCopy
 * share one Data array with their source.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TByteArrayConst extends FpcBaseRecordType
{
    /**
     * May be null; length() and the plus methods then treat it as empty.
     */
    public byte[] Data;



    final byte get_Byte(int idx)
    {
        byte result = 0;
        // The short cast sign-extends and the mask keeps the low 8 bits, so the stored byte comes
        // back unchanged: -1 becomes 255, then casts back to -1.
        result = (byte)(((short)(Data[idx]))&0xff);
        return result;
    }



    final void set_Byte(int idx, byte val)
    {
        Data[idx] = (byte)(((short)(val))&0xff);
    }



    final byte get_AnsiChar(int idx)
    {
        byte result = 0;
        result = (byte)(((short)(Data[idx]))&0xff);
        return result;
    }



    final void set_AnsiChar(int idx, byte val)
    {
        Data[idx] = (byte)(((short)(val))&0xff);
    }



    final char get_Char(int idx)
    {
        char result = 0;
        // Masking reads the byte as unsigned, so 0xE9 (-23) gives char 233, never a negative code.
        result = (char)(Data[idx]&0xff);
        return result;
    }



    final void set_Char(int idx, char val)
    {
        // Only the low 8 bits are kept, so char 0x263A is stored as 0x3A.
        Data[idx] = (byte)(val&0xff);
    }



    public final int length()
    {
        int result = 0;
        // A null Data counts as length 0 rather than throwing.
        result = Data == null?0 : Data.length;
        return result;
    }



    public final char getChars(int  idx)
    {
        char result;
        result = get_Char(idx);
        return result;
    }



    public final void setChars(int  idx, char  value)
    {
        set_Char(idx,value);
    }



    public final byte getAnsiChars(int  idx)
    {
        byte result;
        // Same byte as get_AnsiChar; the extra mask and cast leave it unchanged.
        result = (byte)(get_AnsiChar(idx)&0xff);
        return result;
    }



    public final void setAnsiChars(int  idx, byte  value)
    {
        set_AnsiChar(idx,value);
    }



    public final byte getBytes(int  idx)
    {
        byte result;
        result =  (byte)(get_Byte(idx)&0xff);
        return result;
    }



    public final void setBytes(int  idx, byte  value)
    {
        set_Byte(idx,value);
    }



    public static TByteArrayConst assign(String  Value)
    {
        TByteArrayConst result=new TByteArrayConst();    
        int Len, NewLen, i;
        char Ch;
        {{
                if (Value == null){{ Len = 0;}}else{{ Len = Value.length();}}
        // Null and empty strings both lead here and give a zero-length array, not null.
        if (Len <= 0){
            result.Data = new byte[0];
        } else {
                        if (Value == null){{ NewLen = 0;}}else{{ NewLen = Value.length();}}
            // Sizes Data to one slot per char before the loop fills them.
            result.Data = (byte[]) system.fpc_setlength_dynarr_generic(result.Data, new byte[NewLen], false, true);
            // Each slot is set independently, so walking from the end gives the same result as
            // walking from the start: "AB" gives {0x41, 0x42}.
            for (i = NewLen - 1; i>= 0;i--)
            {
                Ch = Value.charAt(i);
                result.Data[i] = (byte)((short) Ch &0xff); // keep only the low byte of each char
                
            }
            
        }
    }
    }
        return result;
    }



    public static TByteArrayConst assign(byte  Value)
    {
        TByteArrayConst result=new TByteArrayConst();
        // The result always has exactly one element.
        result.Data = (byte[]) system.fpc_setlength_dynarr_generic(result.Data, new byte[1], false, true);
        result.Data[0] =(byte)(Value&0xFF);
        return result;
    }



    public static TByteArrayConst assign(char  Value)
    {
        TByteArrayConst result=new TByteArrayConst();
        result.Data = (byte[]) system.fpc_setlength_dynarr_generic(result.Data, new byte[1], false, true);
        result.Data[0] = (byte)(Value&0xFF);
        return result;
    }



    public static byte[] assign(TByteArrayConst  tbac)
    {
        byte[] result = null;

        TByteArrayConst self= new TByteArrayConst();
        
        // Points self.Data at the source's array, so the length check below sees the source's
        // bytes.
        tbac.fpcDeepCopy(self); 
        
        result = new byte[0];
        // Both a null and an empty source Data land here and yield SBUtils.emptyArray().
        if (self.length() == 0)
        {
            result = SBUtils.emptyArray();
        }
        else
        {
           
            result = SBUtils.cloneArray(self.Data);
        }
        return result;
    }



    public static String assign_2(TByteArrayConst  tbac)
    {
        String result = null;

        TByteArrayConst self= new TByteArrayConst();
        
        tbac.fpcDeepCopy(self); 

        char[] ChArr = new char[0];
        result="";
        
        // Converts the source bytes to chars through SBUtils and wraps them in a String.
        ChArr = SBUtils.byteArrayToCharArray(self.Data);
        result = new String(ChArr);      
        
      
        return result;
    }



    public static TByteArrayConst assign(byte[]  value)
    {
        TByteArrayConst result=new TByteArrayConst();           
        // The record's Data is whatever SBUtils.cloneArray returns for value.
        result.Data = SBUtils.cloneArray(value);
        return result;
    }



    public static TByteArrayConst plus(TByteArrayConst  Left,TByteArrayConst  Right)
    {
        TByteArrayConst result=new TByteArrayConst();
        int LenLeft, LenRight, i;
        result.Data = SBUtils.emptyArray();
        
        LenLeft = Left.length();
        LenRight = Right.length();
        // If both sides are null or empty, the result keeps the array from SBUtils.emptyArray().
        if ((LenLeft + LenRight) <= 0){
            return result;
        }
        
        result.Data = (byte[]) system.fpc_setlength_dynarr_generic(result.Data, new byte[LenLeft + LenRight], false, true);
        
        if (LenLeft > 0){
            for (i = 0; i<= (LenLeft - 1);i++)
            {
                result.Data[i] = Left.get_Byte(i);
            }
            
        }
        if (LenRight > 0){
            for (i = 0; i<= (LenRight - 1);i++)
            {
                // Right's bytes start right after Left's: with Left {1,2} and Right {3}, Right's
                // index 0 goes to slot 2, giving {1,2,3}.
                result.Data[LenLeft + i] = Right.get_Byte(i);
            }
        }
        return result;
    }



    public static TByteArrayConst plus(TByteArrayConst  Left,String  Right)
    {
        TByteArrayConst result=new TByteArrayConst(); 
        TByteArrayConst tbac = new TByteArrayConst();
        
        // The string becomes bytes, one per char by its low 8 bits, and the shared join then does
        // the copying.
        assign(Right).fpcDeepCopy(tbac);
        plus(Left,tbac).fpcDeepCopy(result);
        
        return result;
    }



    public static TByteArrayConst plus(String  Left,TByteArrayConst  Right)
    {
        TByteArrayConst result=new TByteArrayConst();
        TByteArrayConst tbac = new TByteArrayConst();
        
        assign(Left).fpcDeepCopy(tbac);
        plus(tbac, Right).fpcDeepCopy(result);
        
        return result;
    }



    public static TByteArrayConst plus(TByteArrayConst  Left,byte  Right)
    {
        TByteArrayConst result=new TByteArrayConst();
        
        int LeftLen,
        i;
        LeftLen = Left.length();
        // One extra slot is always made, so an empty Left gives just {Right}.
        result.Data = (byte[]) system.fpc_setlength_dynarr_generic(result.Data, new byte[LeftLen + 1], false, true);
        for (i = 0; i<= (LeftLen - 1);i++)
        {
            result.Data[i] = Left.get_Byte(i);
        }
        
        // The byte goes into the last slot, index LeftLen.
        result.Data[LeftLen] = Right;
        return result;
    }



    public static TByteArrayConst plus(TByteArrayConst  Left,byte[]  Right)
    {
        TByteArrayConst result=new TByteArrayConst(); 
        TByteArrayConst tbac = new TByteArrayConst();
        
        assign(Right).fpcDeepCopy(tbac);
        plus(Left,tbac).fpcDeepCopy(result);
        
        return result;
    }



    public static TByteArrayConst plus(byte[]  Left,TByteArrayConst  Right)
    {
        TByteArrayConst result=new TByteArrayConst();
        TByteArrayConst tbac = new TByteArrayConst();
        
        assign(Left).fpcDeepCopy(tbac);
        plus(tbac, Right).fpcDeepCopy(result);
        
        return result;
    }



    // Copy subprocedure for complex datatypes
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType result)
    {
        TByteArrayConst res = null;

        res = (TByteArrayConst)result;
        // The target gets the same array reference, not a copy, so a later setBytes on either
        // record changes both.
        res.Data = Data;        
    }
    
    // Constructor subprocedure for complex datatypes
    public final void fpcInitializeRec()
    {
        // Starts with an empty array rather than null.
        Data = new byte[0];   
    }

    static 
    {
    
        // The helper has an empty body, so loading the class runs nothing more.
        fpc_init_typed_consts_helper();
    }



    public static void fpc_init_typed_consts_helper()
    {
    
    }

}
