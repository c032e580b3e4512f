/*
 * Growable byte buffer for charset readers and writers: fData holds the bytes, fSize counts the
 * valid ones and fPosition marks the next byte to read or write. getByte, getWide, getLong and
 * checkString read from a TElStream only once the buffered bytes are used up, and they keep what
 * they read so the return and revoke methods can step back over it. Writers append with put,
 * putByte and putWordLE, then flush the bytes to a stream.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TPlConvBuffer extends TObject implements IPlConvBuffer
{
    public final void clear(boolean LeaveUnprocessedData){
        // With LeaveUnprocessedData true and bytes still unread, those bytes move to the front:
        // fSize 10 and fPosition 4 leave 6 bytes, with fSize 6 and fPosition 0.
        if (  ((fPosition == fSize) || (!LeaveUnprocessedData)) )
        {
            fSize = 0;
            fPosition = 0;
        }
        else
        {
            SBUtils.sbMove(fData, fPosition, fData, 0, fSize- fPosition);
            fSize -= fPosition;
            fPosition = 0;
        }
    }
    /**
     * Rewinds so the buffered bytes can be read again; fSize is kept.
     */
    public final void restart(){
        fPosition = 0;
    }
    public final void setDataLen(int Value){
        fData = (byte[]) system.fpc_setlength_dynarr_generic(fData, new byte[Value], false, true);
    }
    /**
     * Tests whether the next bytes equal Str with Shift added to each character; an empty string
     * fails at once. On a mismatch or at end of stream the position goes back to where it started,
     * so the bytes stay buffered for another try; on a match the position moves past the string.
     */
    public final boolean checkString(TElStream Stream,AnsistringClass Str,int Shift){
        int I=0;
        int Len=0;
        int Pos=0;
        TSBBoolean Res=new TSBBoolean();
        boolean result=false;
        Pos = fPosition;
        Len = (Str == null ? 0 : Str.length());
        if (  (Len <= 0) )
            result = false;
        else
            result = true;
        // getByte steps over bytes already buffered before it reads from the stream, so this loop
        // runs until Len bytes are buffered from Pos or the stream ends.
        while ( ((result) && (fSize - Pos < Len)) )
        {
            getByte(Stream, Res);
            result = TSBBoolean.assign(Res);
        }
        if (  (result) )
        {
            I = 0;
            while ( ((result) && (Len > I)) )
            {
                if (  ((fData[I + Pos] & 0xff) != Shift + (Str.charAt(I + 1 - 1) & 0xff)) )
                    result = false;
                else
                    result = true;
                I++;
            }
        }
        if (  (!result) )
            fPosition = Pos;
        else
            fPosition = Pos + Len;
        return result;
    }
    /**
     * Returns the byte at fPosition, reading one from the stream first when none is buffered. A
     * byte read from the stream is appended so it can be stepped back over. When the stream has no
     * more data, Exists is false and the result is 0.
     */
    public final byte getByte(TElStream Stream,TSBBoolean Exists){
        short result=0;
        byte[] Tmp=new byte[]{};
        Tmp = new byte[]{0};
        if (  (  (fSize <= 0) || (fSize <= fPosition) ) )
        {
            TSBBoolean.assign((Stream.read(Tmp, 0, 1) == 1)).fpcDeepCopy(Exists);
            result = (short)(Tmp[0] & 0xff);
            if (  (!TSBBoolean.assign(Exists)) )
            {
                TSBBoolean.assign(false).fpcDeepCopy(Exists);
                result = 0;
            }
            else
            {
                fSize++;
                if (  ((fData != null ? fData.length : 0) < fSize) )
                    setDataLen((fSize + 7) & (int)(int)~7);
                fData[fPosition] = (byte)(result);
                fPosition++;
            }
        }
        else
        {
            TSBBoolean.assign(true).fpcDeepCopy(Exists);
            if (  ((fData != null ? fData.length : 0) < fSize) )
                TSBBoolean.assign(true).fpcDeepCopy(Exists);
            result = (short)(fData[fPosition] & 0xff);
            fPosition++;
        }
        return (byte)(result);
    }
    /**
     * Little-endian 16 bits: bytes 0x34 then 0x12 give 0x1234. If the second byte is missing, the
     * first is stepped back over and Exists is false.
     */
    public final short getWide(TElStream Stream,TSBBoolean Exists){
        int result=0;
        result = getByte(Stream, Exists) & 0xff;
        if (  (TSBBoolean.assign(Exists)) )
        {
            result = (result | ((getByte(Stream, Exists) & 0xff) << 8)) & 0xffff;
            if (  (TSBBoolean.not(Exists)) )
                returnByte();
        }
        return (short)(result);
    }
    /**
     * Two little-endian words, low word first. If the second word is missing, it steps back 2 bytes.
     */
    public final int getLong(TElStream Stream,TSBBoolean Exists){
        int result=0;
        result = getWide(Stream, Exists) & 0xffff;
        if (  (TSBBoolean.assign(Exists)) )
        {
            result |= (getWide(Stream, Exists) & 0xffff) << 16;
            if (  (TSBBoolean.not(Exists)) )
                returnBytes(2);
        }
        return result;
    }
    /**
     * Unlike returnByte, this also shrinks fSize, which takes the last byte out of the buffer.
     */
    public final byte revokeByte(){
        byte result=0;
        --fSize;
        fPosition--;
        result = fData[fPosition];
        return result;
    }
    public final void returnByte(){
        fPosition--;
    }
    public final void returnByte(byte Value){
        fPosition--;
        fData[fPosition] = (byte)Value;
    }
    public final void returnBytes(int Count){
        // The position never goes below 0.
        fPosition -= Count;
        if (  (fPosition < 0) )
            fPosition = 0;
    }
    /**
     * Writes the first fPosition bytes and empties the buffer; nothing happens when fSize is 0.
     */
    public final void flush(TElStream Stream){
        if (  (!(fSize == 0)) )
        {
            TElNativeStreamHelper.writeBuffer(TElNativeStreamHelper.class, Stream, fData, 0, fPosition);
            fPosition = 0;
            fSize = 0;
        }
    }
    /**
     * Copies Count bytes to fPosition after growing capacity to cover fSize, rounded up to a
     * multiple of 8.
     */
    public final void put(final byte[] Data,int Offset,int Count){
        fSize += Count;
        if (  ((fData != null ? fData.length : 0) < fSize) )
            setDataLen((fSize + 7) & (int)(int)~7);
        SBUtils.sbMove(Data, Offset, fData, fPosition, Count);
        fPosition += Count;
    }
    public final void putByte(byte Value){
        fSize++;
        if (  ((fData != null ? fData.length : 0) < fSize) )
            setDataLen((fSize + 7) & (int)(int)~7);
        fData[fPosition] = (byte)(Value);
        fPosition++;
    }
    /**
     * Low byte first.
     */
    public final void putWordLE(short Value){
        fSize += 2;
        if (  ((fData != null ? fData.length : 0) < fSize) )
            setDataLen((fSize + 7) & (int)(int)~7);
        fData[fPosition] = ((byte)(((Value & 0xff)) & 0xff));
        fData[fPosition + 1] = ((byte)((((Value >>> 8) & 0xff)) & 0xff));
        fPosition += 2;
    }
    byte[] fData;
    int fPosition;
    int fSize;


    public static void fpc_init_typed_consts_helper()
    {
    }
    static
    {
        fpc_init_typed_consts_helper();
    }
}
