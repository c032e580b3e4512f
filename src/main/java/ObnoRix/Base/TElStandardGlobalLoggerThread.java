package ObnoRix.Base;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

class TElStandardGlobalLoggerThread extends TElThread
{
    
    protected TElStandardGlobalLogger FOwner;
    protected int FUpdateTime;
    protected TSBTraceDestination FDestination;
    protected String FFilename;
    protected TSBGlobalLoggerLevel FLogLevel;
    protected ArrayList FTrailingList;
    static int[] entryLogLevelRel = new int[5];
    
    protected void execute() {
        ArrayList List = null;
        try
        {
            List = new ArrayList();
            try
            {
                while (!(getTerminated()))
                {
                    if (FOwner != null)
                        FOwner.safelyPickLastEntries(List);
                    traceEntriesAndResetList(List);
                    SBThreading.sleep(FUpdateTime);
                }
            } finally {
                Object[] tmpObject = new Object[1];
                tmpObject[0] = List;
                SBUtils.freeAndNil(tmpObject);
                List = (ArrayList)tmpObject[0];
            }
            traceEntriesAndResetList(FTrailingList);
            Object[] tmpObject = new Object[1];
            tmpObject[0] = FTrailingList;
            SBUtils.freeAndNil(tmpObject);
            FTrailingList = (ArrayList)tmpObject[0];
        } catch (Throwable e) {
            // any error just ends the logging thread quietly
        }
    }
    
    /**
     * Stops the thread, transferring the remaining traces to the FTrailingList, and releases the owner.
     */
    protected final void stopAndTerminate() {
        if (FOwner != null)
            FOwner.safelyPickLastEntries(FTrailingList);
        FOwner = null;
        terminate();
    }
    
    protected final void traceEntries(ArrayList List) throws IOException {
        String S = "";
        byte[] Buf = null;
        RandomAccessFile F = null;
        TElStandardGlobalLoggerEntry Entry = null;
        int I = 0;
        
        Buf = new byte[0];
        if (List.getCount() == 0 || FDestination.fpcOrdinal() == 6)
            return;
        if (FDestination.fpcOrdinal() == 5)
        {
            if ((FFilename == null ? 0 : FFilename.length()) > 0)
            {
                F = new RandomAccessFile(FFilename, "rw");
                F.seek(F.length());
            }
        }
        
        try
        {
            I = 0;
            if (List.getCount() - 1 >= I)
            {
                I--;
                do {
                    I++;
                    Entry = (TElStandardGlobalLoggerEntry)List.getItem(I);
                    if (entryLogLevelFallsIn(Entry.FLevel, FLogLevel))
                    {
                        S = formatLogEntryString(FDestination, Entry, FDestination.fpcOrdinal() == 5);
                        // destinations 0..3 print to standard error, 4 to standard output, 5 to the file
                        switch (FDestination.fpcOrdinal())
                        {
                            case 0 :
                            case 1 :
                            case 2 :
                            case 3 :
                                System.err.println(S);
                                break;
                            case 4 :
                                System.out.println(S);
                                break;
                            case 5 :
                                if (F != null)
                                {
                                    Buf = SBStrUtils.strToUTF8(S);
                                    F.write(SBUtils.byteArrayToJByteArray(Buf));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } while (!(List.getCount() - 1 == I));
            }
        } finally {
            Object[] tmpObject = new Object[1];
            tmpObject[0] = F;
            SBUtils.freeAndNil(tmpObject);
            F = (RandomAccessFile)tmpObject[0];
        }
    }
    
    /**
     * Tells whether an entry of EntryLevel is to be written under LogLevel.
     */
    public static final boolean entryLogLevelFallsIn(TSBGlobalLoggerLevel EntryLevel, TSBGlobalLoggerLevel LogLevel) {
        boolean result = false;
        result = !((entryLogLevelRel[(int)LogLevel.fpcOrdinal()] < entryLogLevelRel[(int)EntryLevel.fpcOrdinal()]) || (EntryLevel.fpcOrdinal() == 0));
        return result;
    }
    
    protected final String formatLogEntryString(TSBTraceDestination Dest, TElStandardGlobalLoggerEntry Entry, boolean InsertNewLine) {
        String result = "";
        String S = "";
        String[] stringarray_temp_1 = new String[3];
        system.fpc_initialize_array_unicodestring(stringarray_temp_1, 0);
        String[] stringarray_temp_2 = new String[3];
        system.fpc_initialize_array_unicodestring(stringarray_temp_2, 0);
        String[] stringarray_temp_3 = new String[5];
        system.fpc_initialize_array_unicodestring(stringarray_temp_3, 0);
        String[] stringarray_temp_4 = new String[7];
        system.fpc_initialize_array_unicodestring(stringarray_temp_4, 0);
        String[] stringarray_temp_5 = new String[7];
        system.fpc_initialize_array_unicodestring(stringarray_temp_5, 0);
        String[] stringarray_temp_6 = new String[7];
        system.fpc_initialize_array_unicodestring(stringarray_temp_6, 0);
        String[] stringarray_temp_7 = new String[3];
        system.fpc_initialize_array_unicodestring(stringarray_temp_7, 0);
        String[] stringarray_temp_8 = new String[1];
        system.fpc_initialize_array_unicodestring(stringarray_temp_8, 0);
        int DY = 0;
        int DM = 0;
        int DD = 0;
        int DH = 0;
        int DI = 0;
        int DS = 0;
        int DL = 0;
        Date date = Entry.FTime;
        short[] yearOut = new short[1];
        short[] monthOut = new short[1];
        short[] dayOut = new short[1];
        short[] hourOut = new short[1];
        short[] minOut = new short[1];
        short[] secondOut = new short[1];
        short[] millisecondOut = new short[1];
        SBStrUtils.decodeDateTime(date, yearOut, monthOut, dayOut, hourOut, minOut, secondOut, millisecondOut);
        DY = ((int)yearOut[0]) & 0xFFFF;
        DM = ((int)monthOut[0]) & 0xFFFF;
        DD = ((int)dayOut[0]) & 0xFFFF;
        DH = ((int)hourOut[0]) & 0xFFFF;
        DI = ((int)minOut[0]) & 0xFFFF;
        DS = ((int)secondOut[0]) & 0xFFFF;
        DL = ((int)millisecondOut[0]) & 0xFFFF;
        stringarray_temp_1[0] = "[";
        stringarray_temp_1[1] = intToStrN((short)DY, 4);
        stringarray_temp_1[2] = "/";
        system.fpc_unicodestr_concat_multi(stringarray_temp_2, stringarray_temp_1);
        S = stringarray_temp_2[0];
        stringarray_temp_3[0] = S;
        stringarray_temp_3[1] = intToStrN((short)DM, 2);
        stringarray_temp_3[2] = "/";
        stringarray_temp_3[3] = intToStrN((short)DD, 2);
        stringarray_temp_3[4] = " ";
        system.fpc_unicodestr_concat_multi(stringarray_temp_4, stringarray_temp_3);
        S = stringarray_temp_4[0];
        stringarray_temp_5[0] = S;
        stringarray_temp_5[1] = intToStrN((short)DH, 2);
        stringarray_temp_5[2] = ":";
        stringarray_temp_5[3] = intToStrN((short)DI, 2);
        stringarray_temp_5[4] = ":";
        stringarray_temp_5[5] = intToStrN((short)DS, 2);
        stringarray_temp_5[6] = ".";
        system.fpc_unicodestr_concat_multi(stringarray_temp_6, stringarray_temp_5);
        S = stringarray_temp_6[0];
        stringarray_temp_7[0] = S;
        stringarray_temp_7[1] = intToStrN((short)DL, 3);
        stringarray_temp_7[2] = "] ";
        system.fpc_unicodestr_concat_multi(stringarray_temp_8, stringarray_temp_7);
        S = stringarray_temp_8[0];
        result = S + "[" + intToStrN((short)(Entry.FTick & 0xFFFF), 10) + "] ";
        result = result + "[" + SBUtils.intToHex((int)Entry.FThreadID, 8) + "] ";
        result = result + "[" + Entry.FSource + "] ";
        result = result + "(" + levelToStr(Entry.FLevel) + ") ";
        result = result + Entry.FLine;

        if (InsertNewLine)
            result = result + "\r\n";

        return result;
    }
    
    public static final String intToStrN(short number, int Digits) {
        String result = "";
        int Value = ((int)number) & 0xFFFF;
        result = SBStrUtils.intToStr(Value);

        while (!((result == null ? 0 : result.length()) >= Digits))
            result = "0" + result;
        return result;
    }
    
    public static final String levelToStr(TSBGlobalLoggerLevel Level) {
        String result = "";
        switch (Level.fpcOrdinal())
        {
            case 1 :
                result = "error";
                break;
            case 2 :
                result = "warning";
                break;
            case 3 :
                result = "info";
                break;
            case 4 :
                result = "debug";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }
    
    protected final void traceEntriesAndResetList(ArrayList List) throws IOException {
        int I = 0;
        traceEntries(List);
        try
        {
            I = 0;
            if (List.getCount() - 1 >= I)
            {
                I--;
                do {
                    I++;
                    ((TElStandardGlobalLoggerEntry)List.getItem(I)).Free();
                } while (!(List.getCount() - 1 == I));
            }
        } finally {
            List.clear();
        }
    }
    
    public TElStandardGlobalLoggerThread(TElStandardGlobalLogger Owner) {
        super(true);
        FOwner = Owner;
        FUpdateTime = FOwner.FUpdateTime;
        FDestination = FOwner.FDestination;
        FFilename = FOwner.FFilename;
        FLogLevel = FOwner.FLogLevel;
        FTrailingList = new ArrayList();
    }
    
    public static TElStandardGlobalLoggerThread create__fpcvirtualclassmethod__(Class<? extends TElStandardGlobalLoggerThread> c, boolean CreateSuspended) {
        TElStandardGlobalLoggerThread result = null;
        result = new TElStandardGlobalLoggerThread(CreateSuspended);
        return result;
    }
    
    public static TElStandardGlobalLoggerThread create(final Class<? extends TElStandardGlobalLoggerThread> c, final boolean CreateSuspended) {
        return new CreateSuspendedProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).invoke(CreateSuspended);
    }
    
    static {
        system.fpc_tcon_longint_array_from_string("\u0000\u0000\u0000\u0001\u0000\u0002\u0000\u0003\u0000\u0004", entryLogLevelRel, 0, 5);
        fpc_init_typed_consts_helper();
    }
    
    
    private static final class CreateSuspendedProcVar extends FpcBaseProcVarType
    {
        public CreateSuspendedProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        
        public CreateSuspendedProcVar(TMethod meth) {
            super(meth);
        }
        
        public CreateSuspendedProcVar() {
            super();
        }
        
        public final TElStandardGlobalLoggerThread invoke(boolean CreateSuspended) {
            TElStandardGlobalLoggerThread result = null;
            result = (TElStandardGlobalLoggerThread)invokeObjectFunc(new Object[]{CreateSuspended});
            return result;
        }
    }
    
    public static void fpc_init_typed_consts_helper() {
    }
    
    public TElStandardGlobalLoggerThread() {}
    public TElStandardGlobalLoggerThread(boolean CreateSuspended) {
        super(CreateSuspended);
    }
}
