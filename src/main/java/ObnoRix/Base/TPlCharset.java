/*
 * Base charset converter that other converters extend: it owns an IPlConvBuffer set through
 * setBuffer, writes bytes into it (writeString adds fShift to each byte, writeDefaultChar goes
 * through convertFromUCS) and turns source bytes into UTF-16 by calling convertBufferToUCS
 * repeatedly in convertBufferToUTF16. The per-character conversions here only call
 * SBChSConvBase.abstractError, so a working charset overrides them. Class-level factories and the
 * serialization flag are reached through FpcBaseProcVarType wrappers that look up a method by name
 * on a given class. A shared conversion-table hash table is created on first request under
 * SBChSConvBase.BackGeneratorLock.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TPlCharset extends TObject implements IPlCharset
{
    /**
     * Stores the buffer that writeString fills and reset clears; writeString calls getBuffer()
     * with no null check, so a buffer must be set before any write.
     */
    public void setBuffer(IPlConvBuffer Value){
        fBuffer = Value;
    }
    public String getAliases(){
        return "";
    }
    /**
     * Code point used by writeDefaultChar; the base returns 63.
     */
    public int getDefaultChar(){
        return 63;
    }
    public void reset(){
        // The false argument drops unread bytes as well, leaving the buffer empty at position 0.
        if (  (getBuffer() != null) )
            getBuffer().clear(false);
    }
    public void finalizeCharset(){

    }
    public final String getResID(){
        $SBChSConvBase$$_fpc_nestedvars$67 nestedVars;
        nestedVars = new $SBChSConvBase$$_fpc_nestedvars$67();
        String result="";
        // The ID is the charset name, or "@" when the name is empty, joined by a dot to the
        // runtime class's simple name; a name "X" on ObnoRix.Base.TPlCharset gives "X.TPlCharset".
        result = getName();
        if (  ((result == null ? 0 : result.length()) <= 0) )
        {
            result = "@." + $getResID$238$extractClassName(nestedVars, getClass().getName());
        }
        else
            result = result + "." + $getResID$238$extractClassName(nestedVars, getClass().getName());
        return result;
    }
    protected static boolean allowSerializationData(Class<? extends TPlCharset> cls){
        // dispatches to the class method of the given class by name
        return new AllowSerializationDataCall(cls, "allowSerializationData__fpcvirtualclassmethod__", new Class[]{Class.class}).invoke();
    }
    /**
     * Base answer reached by the by-name dispatch in allowSerializationData: false.
     */
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class<? extends TPlCharset> cls){
        boolean $result = false;
        return $result;
    }
    /**
     * Drops everything up to and including the last dot with a Pascal-style Delete from position
     * 1: "ObnoRix.Base.TPlCharset" has its last dot at index 12, so idx is 13 and the 13 leading
     * characters go, leaving "TPlCharset"; with no dot idx is 0 and nothing is deleted.
     */
    public static final String $getResID$238$extractClassName($SBChSConvBase$$_fpc_nestedvars$67 parentFrame,String className){
        int idx=0;
        String result="";
        result = className;
        idx = result.lastIndexOf(".")+1;
        String[] resultHolder = new String[]{result};
        system.Delete(resultHolder, 1, idx);
        result = resultHolder[0];
        return result;
    }
    /**
     * Encodes getDefaultChar() through convertFromUCS, so the result is whatever the subclass's
     * convertFromUCS returns for it.
     */
    public int writeDefaultChar(){
        return convertFromUCS(getDefaultChar());
    }
    /**
     * The header and line hooks write nothing in the base class and return 0.
     */
    public int writeFileHeader(){
        return 0;
    }
    public int writeLineBegin(){
        return 0;
    }
    public int writeLineEnd(){
        return 0;
    }
    /**
     * Copies each character's low byte plus fShift into the buffer one byte at a time and returns
     * the character count; a null string writes nothing and returns 0.
     */
    public final int writeString(final AnsistringClass Str){
        int result=0;
        byte[] OutChar=new byte[]{};
        int I=0;
        OutChar = new byte[]{0};
        result = (Str == null ? 0 : Str.length());
        I = 0;
        while ( (I < result) )
        {
            // The sum is cut to 8 bits, so with fShift 1 a character 0xFF is stored as 0x00.
            OutChar[0] = (byte)(fShift + (Str.charAt(I + 1 - 1) & 0xff));
            getBuffer().put(OutChar, 0, 1);
            I++;
        }
        return result;
    }
    public IPlConvBuffer getBuffer(){
        return fBuffer;
    }
    /**
     * Reads four bytes as a little-endian 32-bit value: bytes 01 02 03 04 at offset give
     * 0x04030201. offset + 3 must lie inside the array.
     */
    protected static int integerFromBytes(byte [] bytes,int offset){
        return (((((bytes[offset + 1]&0xff) << 8) | (bytes[offset]&0xff)) | ((bytes[offset + 2]&0xff) << 16)) | ((bytes[offset + 3]&0xff) << 24));
    }

    /**
     * Creates the shared table on first call; the null test is repeated after taking
     * BackGeneratorLock so that two threads that both pass the first test build only one table.
     */
    protected static HashTable getConversionTablesHashTable(){
        if (  ((SBChSConvBase.ConversionTablesHashTable == null)) )
        {
            SBChSConvBase.BackGeneratorLock.enter();
            try
            {
                if (  ((SBChSConvBase.ConversionTablesHashTable == null)) )
                    SBChSConvBase.ConversionTablesHashTable = new HashTable();
            }
            finally
            {
                SBChSConvBase.BackGeneratorLock.leave();
            }
        }
        return SBChSConvBase.ConversionTablesHashTable;
    }
    IPlConvBuffer fBuffer;
    /**
     * Added to every byte by writeString; set only by the int constructor, otherwise 0.
     */
    int fShift;
    public TPlCharset()
    {
    }
    public TPlCharset(int Shift)
    {
        fShift = Shift;
    }
    /**
     * The NoInit flag is accepted but not used here.
     */
    public TPlCharset(boolean NoInit)
    {
    }
    /**
     * The base accepts every code point.
     */
    public boolean canConvert(int Char)
    {
        return true;
    }
    /**
     * The base conversions report an abstract error with the class and method name through
     * SBChSConvBase.abstractError, then return 0.
     */
    public int convertFromUCS(int Char)
    {
        SBChSConvBase.abstractError(getClass().getName(), "ConvertFromUCS");
        return 0;
    }
    public int convertToUCS(TElStream Stream,int []Char)
    {
        // Char[0] is set to 0xFFFD, the Unicode replacement character, before the error is
        // reported, so it holds that value if abstractError returns.
        Char[0] = 0;
        Char[0] = 0xFFFD;
        SBChSConvBase.abstractError(getClass().getName(), "ConvertToUCS");
        return 0;
    }
    public int convertBufferToUCS(final byte[] Buffer,int Offset,int Count,boolean IsLastChunk,int []Char)
    {
        Char[0] = 0;
        Char[0] = 0xFFFD;
        SBChSConvBase.abstractError(getClass().getName(), "ConvertBufferToUCS");
        return 0;
    }
    /**
     * Converts SrcBuffer to UTF-16 into DstBuffer[0] from DstOffset on. DstCount[0] is the room on
     * entry and the number of chars written on return, and the result is the number of source
     * bytes consumed. Each pass asks convertBufferToUCS for one code point and the number of bytes
     * it used; a count of 0 or less ends the loop.
     */
    public final int convertBufferToUTF16(final byte []SrcBuffer,int SrcOffset,int SrcCount,boolean IsLastChunk,char [][]DstBuffer,int DstOffset,int []DstCount)
    {
        int result=0;
        int Char=0;
        int n=0;
        int Written=0;
        result = 0;
        if (  (SrcCount > 0) )
        {
            Written = 0;
            while ( (SrcCount > 0) )
            {
                {
                    int [] charHolder=new int[1];
                    n = convertBufferToUCS(SrcBuffer, SrcOffset, SrcCount, IsLastChunk, charHolder);
                    Char = charHolder[0];
                }
                if (  (n <= 0) )
                    break;
                // Source counters advance before the room check; a char that does not fit is
                // taken back out of the result before the loop stops.
                result += n;
                SrcOffset += n;
                SrcCount -= n;
                // 0xFFFF is consumed but produces no output.
                if (  (Char == 0xFFFF) )
                    continue;
                // Unsigned comparison: values below 0x10000 take one char, and anything else,
                // negatives included, takes a surrogate pair.
                if (  (Integer.compareUnsigned(Char, 0x00010000) < 0) )
                {
                    if (  ((Written + 1) <= DstCount[0]) )
                    {
                        DstBuffer[0][DstOffset] = (char)Char;
                        DstOffset++;
                        Written++;
                    }
                    else
                    {
                        result -= n;
                        break;
                    }
                }
                else if (  ((Written + 2) <= DstCount[0]) )
                {
                    // encode as a UTF-16 surrogate pair
                    Char -= 0x00010000;
                    // Example: 0x1F600 becomes 0xF600 after the subtraction, giving 0xD83D and
                    // then 0xDE00.
                    DstBuffer[0][DstOffset] = (char)(0xd800 | (0x3ff & (Char >>> 10)));
                    DstBuffer[0][DstOffset + 1] = (char)(0xdc00 | (0x3ff & Char));
                    DstOffset += 2;
                    Written += 2;
                }
                else
                {
                    result -= n;
                    break;
                }
            }
            // Only bytes whose chars were stored are counted, so a caller resumes at its own
            // offset plus the result.
            DstCount[0] = Written;
        }
        else
            DstCount[0] = 0;
        return result;
    }
    public String getCategory()
    {
        SBChSConvBase.abstractError(getClass().getName(), "GetCategory");
        return "";
    }
    public String getDescription()
    {
        return "";
    }
    /**
     * The name is the text ahead of the first comma in getAliases(), or the whole alias string
     * when there is no comma. The base has no aliases, so its name is empty and getResID falls
     * back to "@".
     */
    public String getName()
    {
        String result="";
        int i=0;
        result = getAliases();
        i = SBStrUtils.stringIndexOf(result, (char)',');
        if (  (i >= 1) )
            result = SBStrUtils.stringSubstring(result, 1, i - 1);
        return result;
    }
    public static TPlCharset create(Class<? extends TPlCharset> cls){
        // dispatches to the class method of the given class by name
        return new CreateCall(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).invoke();
    }
    /**
     * The base targets of the create dispatch build a plain TPlCharset whatever class is passed;
     * the int form also sets fShift.
     */
    public static TPlCharset create__fpcvirtualclassmethod__(Class<? extends TPlCharset> cls){
        TPlCharset $result = null;
        $result = new TPlCharset();
        return $result;
    }
    public static TPlCharset create(Class<? extends TPlCharset> cls,int Shift)
    {
        return new CreateWithShiftCall(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).invoke(Shift);
    }
    public static TPlCharset create__fpcvirtualclassmethod__(Class<? extends TPlCharset> cls,int Shift)
    {
        TPlCharset $result = null;
        $result = new TPlCharset(Shift);
        return $result;
    }
    public static TPlCharset create(Class<? extends TPlCharset> cls,boolean NoInit)
    {
        return new CreateWithNoInitCall(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).invoke(NoInit);
    }
    public static TPlCharset create__fpcvirtualclassmethod__(Class<? extends TPlCharset> cls,boolean NoInit)
    {
        TPlCharset $result = null;
        $result = new TPlCharset(NoInit);
        return $result;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
    /**
     * Runs SBChSConvBase.initialize() when this class is first loaded.
     */
    static
    {
        fpc_init_typed_consts_helper();
        SBChSConvBase.initialize();
    }

    /**
     * Each wrapper below binds a class and a method name through FpcBaseProcVarType and casts the
     * result of invokeObjectFunc to the type its caller expects.
     */
    private static final class AllowSerializationDataCall extends FpcBaseProcVarType
    {
        public AllowSerializationDataCall(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }
        public final boolean invoke()
        {
            return (Boolean) invokeObjectFunc(new Object[0]);
        }
    }

    private static final class CreateCall extends FpcBaseProcVarType
    {
        public CreateCall(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }
        public final TPlCharset invoke()
        {
            return (TPlCharset) invokeObjectFunc(new Object[0]);
        }
    }

    private static final class CreateWithShiftCall extends FpcBaseProcVarType
    {
        public CreateWithShiftCall(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }
        public final TPlCharset invoke(int Shift)
        {
            return (TPlCharset) invokeObjectFunc(new Object[]{Shift});
        }
    }

    private static final class CreateWithNoInitCall extends FpcBaseProcVarType
    {
        public CreateWithNoInitCall(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }
        public final TPlCharset invoke(boolean NoInit)
        {
            return (TPlCharset) invokeObjectFunc(new Object[]{NoInit});
        }
    }
}
