/*
 * Runs one framed request/response exchange over TCP. timestamp builds a request from the hashed
 * data, adds a length header, sends it on the owned TElSocket and reads one framed response. It
 * then hands the response body to processReply and matchTSPRequirements. Address, Port and
 * SocketTimeout must be set first, and each call closes any earlier connection and reconnects.
 * Failures come back as a nonzero code and are also reported through doTSPError.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElSocketTSPClient  extends TElCustomTSPClient
{
    protected String FAddress;
    protected int FPort;
    protected int FSocketTimeout;
    protected TElSocket FSocket = new TElSocket();
    /**
     * Cleared at the start of each timestamp call and set only when the response flag byte is 6.
     */
    protected String FErrorMessage;
    public TElSocket getSocket()
    {
        TElSocket result = null;
        result = FSocket;
        return result;
    }
    public String getErrorMessage()
    {
        String result = "";
        result = FErrorMessage;
        return result;
    }
    public String getAddress()
    {
        String result = "";
        result = FAddress;
        return result;
    }
    public void setAddress(String value)
    {
        FAddress = value;
    }
    public int getPort()
    {
        int result = 0;
        result = FPort;
        return result;
    }
    public void setPort(int value)
    {
        FPort = value;
    }
    public int getSocketTimeout()
    {
        int result = 0;
        result = FSocketTimeout;
        return result;
    }
    public void setSocketTimeout(int value)
    {
        FSocketTimeout = value;
    }
    /**
     * Closes any earlier connection before a new connect. Exceptions from close go to
     * SBUtils.defaultExceptionHandler and are rethrown only when it returns true; otherwise they
     * are swallowed.
     */
    protected final void prepareSocket()
    {
        try
        {
            FSocket.close(true);

        }
		catch (Exception __exception0)
        {
            if (SBUtils.defaultExceptionHandler(__exception0))
            	throw __exception0;
        }
		finally
        {
        }

        ;
    }
    public int timestamp(byte[] HashedData, TElTSPReply Reply)
    {
        byte[] Request = new byte[0];
        byte[] Buf = new byte[0];
        byte[] RespBuf = new byte[0];
        byte[] TmpBuf = new byte[0];
        int result = 0;
        int ErrCode = 0;
        int Len = 0;
        int Ptr = 0;
        int Left = 0;
        int Done = 0;
        int Flag = 0;
        // The reply fields are reset first. On a failure the caller sees ServerResult and
        // FailureInfo of 0 and an empty ReplyCMS, unless processReply filled them.
        Reply.ServerResult = 0;
        Reply.FailureInfo = 0;
        Reply.ReplyCMS = SBUtils.emptyArray();
        Done = 0;
        label1 : {
        try
        {
            FErrorMessage = "";
            prepareSocket();
            FSocket.setAddress(FAddress);
            FSocket.setPort(FPort);
            // Connect and request-building failures return early, and the return still runs the
            // finally block that releases the buffers.
            ErrCode = FSocket.connect(FSocketTimeout);
            if(ErrCode != 0)  
            {
                result = ErrCode;
                doTSPError(result);
                return result;
            }
            byte[][] __tempVar0 = new byte[1][];
            system.fpc_initialize_array_dynarr(__tempVar0,0);
            __tempVar0 [0] = Request;
            result = createRequest(HashedData, __tempVar0);
            Request = __tempVar0 [0];
            if(result != 0)  
            {
                doTSPError(result);
                return result;
            }
            // The frame is 4 length bytes, a 0 flag byte, then the request, and the length counts
            // the flag byte. A 100-byte request gives Len 101 and a 105-byte Buf.
            Len = (Request != null?Request.length:0) + 1;
            Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Len + 4], false, true);
            byte[][] __tempVar1 = new byte[1][];
            system.fpc_initialize_array_dynarr(__tempVar1,0);
            __tempVar1 [0] = Buf;
            SBUtils.getBytes32(Len, __tempVar1, 0);
            Buf = __tempVar1 [0];
            Buf [4] = (byte)(0);
            SBUtils.sbMove(Request, 0, Buf, 5, Len - 1);
            Left = Len + 4;
            Ptr = 0;
            // send may write fewer bytes than asked, so Done advances Ptr and shrinks Left until
            // all Len + 4 bytes are out. A send error leaves the labelled block, which skips the
            // reply and returns the error code.
            while(true)
            {
                if(!(Left > 0))
                    break;
                int[] __tempVar2 = new int[1];
                __tempVar2 [0] = Done;
                result = FSocket.send(Buf, Ptr, Left, __tempVar2);
                Done = __tempVar2 [0];
                if(result != 0)  
                {
                    doTSPError(result);
                    break label1;
                }
                Ptr = Ptr + Done;
                Left = Left - Done;
            };
            // Reads the 4-byte response length into the start of Buf, which is still at least 5
            // bytes long from the send frame. It loops because receive can return fewer bytes than
            // requested.
            Ptr = 0;
            Left = 4;
            while(true)
            {
                if(!(Left > 0))
                    break;
                TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[4], false, true);
                byte[][] __tempVar3 = new byte[1][];
                system.fpc_initialize_array_dynarr(__tempVar3,0);
                __tempVar3 [0] = TmpBuf;
                int[] __tempVar4 = new int[1];
                __tempVar4 [0] = Done;
                result = FSocket.receive(__tempVar3, Left, __tempVar4);
                TmpBuf = __tempVar3 [0];
                Done = __tempVar4 [0];
                if(result != 0)  
                {
                    doTSPError(result);
                    break label1;
                }
                SBUtils.sbMove(TmpBuf, 0, Buf, Ptr, Done);
                Ptr = Ptr + Done;
                Left = Left - Done;
            };
            // The header is decoded big-endian, so bytes 00 00 01 00 give Len 256. Lengths above
            // 0xFFFF or below 1 are rejected before Buf is resized to Len.
            Len = ((((Buf [1] & 0xff) << 16) | ((Buf [0] & 0xff) << 24)) | ((Buf [2] & 0xff) << 8)) | (Buf [3] & 0xff);
            if(Len > 0xFFFF)  
            {
                result = 0x14002;
                doTSPError(result);
                break label1;
            }
            if(Len < 1)  
            {
                result = 0x14001;
                doTSPError(result);
                break label1;
            }
            // Buf is reused for the response body and overwrites the header, with each received
            // chunk appended at Ptr until Left reaches 0.
            Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Len], false, true);
            Ptr = 0;
            Left = Len;
            while(true)
            {
                if(!(Left > 0))
                    break;
                TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Len], false, true);
                byte[][] __tempVar5 = new byte[1][];
                system.fpc_initialize_array_dynarr(__tempVar5,0);
                __tempVar5 [0] = TmpBuf;
                int[] __tempVar6 = new int[1];
                __tempVar6 [0] = Done;
                result = FSocket.receive(__tempVar5, Len, __tempVar6);
                TmpBuf = __tempVar5 [0];
                Done = __tempVar6 [0];
                if(result != 0)  
                {
                    doTSPError(result);
                    break label1;
                }
                SBUtils.sbMove(TmpBuf, 0, Buf, Ptr, Done);
                Ptr = Ptr + Done;
                Left = Left - Done;
            };
            // The first body byte picks the handling, and the remaining Len - 1 bytes are the
            // payload. Flag 5 goes to processReply and then to matchTSPRequirements against
            // HashedData. Flag 6 is a text error message, and any other flag gives an error code.
            Flag = Buf [0] & 0xff;
            RespBuf = SBUtils.cloneArray(Buf, 1, Len - 1);
            switch(Flag)
            {
                case 5: 
                {
                    int[] __tempVar7 = new int[1];
                    int[] __tempVar8 = new int[1];
                    byte[][] __tempVar9 = new byte[1][];
                    system.fpc_initialize_array_dynarr(__tempVar9,0);
                    result = processReply(RespBuf, __tempVar7, __tempVar8, __tempVar9);
                    Reply.ServerResult = __tempVar7 [0];
                    Reply.FailureInfo = __tempVar8 [0];
                    Reply.ReplyCMS = __tempVar9 [0];
                    if(result == 0)  
                    {
                        result = matchTSPRequirements(HashedData);
                    }
                }
                break;
                case 6: 
                {
                    FErrorMessage = SBUtils.stringOfBytes(RespBuf);
                    result = 0x14004;
                }
                break;
                default: 
                result = 0x14003;
                break;
            }
            ;
            // Earlier failures already called doTSPError and left the block, so each failure is
            // reported once.
            if(result != 0)  
            {
                doTSPError(result);
            }
        }
        finally
        {
            // This runs on every exit path, including early returns and break label1, to release
            // the four working buffers.
            byte[][] __tempVar10 = new byte[1][];
            system.fpc_initialize_array_dynarr(__tempVar10,0);
            __tempVar10 [0] = RespBuf;
            byte[][] __tempVar11 = new byte[1][];
            system.fpc_initialize_array_dynarr(__tempVar11,0);
            __tempVar11 [0] = TmpBuf;
            byte[][] __tempVar12 = new byte[1][];
            system.fpc_initialize_array_dynarr(__tempVar12,0);
            __tempVar12 [0] = Request;
            byte[][] __tempVar13 = new byte[1][];
            system.fpc_initialize_array_dynarr(__tempVar13,0);
            __tempVar13 [0] = Buf;
            SBUtils.releaseArrays(__tempVar10, __tempVar11, __tempVar12, __tempVar13);
            RespBuf = __tempVar10 [0];
            TmpBuf = __tempVar11 [0];
            Request = __tempVar12 [0];
            Buf = __tempVar13 [0];
        }

        }
        ;
        return result;
    }
    public TElSocketTSPClient(TSBBaseObject Owner)
    {
        super(Owner);
        FAddress = "";
        // The defaults are an empty address, port 318, socket type 0 and timeout 0. Address, port
        // and timeout reach the socket only when timestamp runs.
        FPort = 318;
        FSocket.setSocketType(0);
        FSocketTimeout = 0;
        FErrorMessage = "";
    }
    public TElSocketTSPClient()
    {
        this(null);
    }
    /**
     * Looks up create__fpcvirtualclassmethod__ on _klass through a procedure variable and calls
     * it. A subclass that declares its own version of that static method therefore gets its own
     * instance type back.
     */
    public static TElSocketTSPClient create(Class<? extends TElSocketTSPClient> _klass)
    {
        CreateProcVar pv = new CreateProcVar();
        Object Owner = null;
        new CreateProcVar(_klass, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
        TElSocketTSPClient result = pv.invoke();
        return result;
    }
    /**
     * The base version ignores _klass and always returns a new TElSocketTSPClient with no owner.
     */
    public static  TElSocketTSPClient create__fpcvirtualclassmethod__(Class<? extends TElSocketTSPClient> _klass)
    {
        Object Owner = null;
        TElSocketTSPClient result = null;
        result = new TElSocketTSPClient();
        return result;
    }
    public void Destroy()
    {
        Object[] __tempVar0 = new Object[1];
        __tempVar0 [0] = FSocket;
        SBUtils.freeAndNil(__tempVar0);
        FSocket = (TElSocket) __tempVar0 [0];
        super.Destroy();
    }
    static {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper(){

	}
    /**
     * A procedure-variable wrapper used by create; its invoke calls the bound method with no
     * arguments and casts the result.
     */
    private static final class CreateProcVar extends FpcBaseProcVarType
    {
        public CreateProcVar(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
        public CreateProcVar(TMethod meth) { super(meth); }
        public CreateProcVar() { super(); }
        public final TElSocketTSPClient invoke()
        {
            TElSocketTSPClient result = null;
            Object[] __params = new Object[0]; 
            result = (TElSocketTSPClient) invokeObjectFunc(__params);
            return result;
        }
    }
}
