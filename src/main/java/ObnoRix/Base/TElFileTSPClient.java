/*
 * Produces time stamps without a built-in transport. timestamp builds a request, or passes the raw
 * hashed data when hash-only mode is on, and hands it to an application handler that must fill a
 * reply stream. It then parses that reply with the inherited processReply and checks it with
 * matchTSPRequirements. Failures come back as the return code and also go to doTSPError. The
 * handler and the hash-only flag are the state this class adds; creation can also go through a
 * class-reference factory that resolves a method by name.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
* This class provides a Time Stamp Protocol client which is subject to only local system dependencies.
*/
public class TElFileTSPClient extends TElCustomTSPClient {

    /**
    * Tells this component whether only hashes of the items, not the items themselves should be sent to
    * server.
    */
    public boolean getHashOnlyNeeded()
    {
        boolean result = false;
        result = FHashOnlyNeeded;
        return result;
    }

    /**
    * Tells this component whether only hashes of the items, not the items themselves should be sent to
    * server.
    */
    public void setHashOnlyNeeded(boolean __fpc_newval__)
    {
        FHashOnlyNeeded = __fpc_newval__;
    }

    /**
    * Events<br><br>
    * This event is fired when the client wishes to send a Time Stamp Request to server.
    */
    public TSBTimestampNeededEvent getOnTimestampNeeded()
    {
        TSBTimestampNeededEvent result = new TSBTimestampNeededEvent();
        FOnTimestampNeeded.fpcDeepCopy(result);
        return result;
    }

    /**
    * Events<br><br>
    * This event is fired when the client wishes to send a Time Stamp Request to server.
    */
    public void setOnTimestampNeeded(TSBTimestampNeededEvent __fpc_newval__)
    {
        __fpc_newval__.fpcDeepCopy(FOnTimestampNeeded);
    }

    /**
    * Asks this component to create TSP request to the given data block and send it to server.
    */
    @Override
    public int timestamp(byte[] HashedData, TElTSPReply Reply)
    {
        TSBBoolean Success = new TSBBoolean();
        byte[] Request = new byte[0];
        int result = 0;
        TElMemoryStream RequestStream = null;
        TElMemoryStream ReplyStream = null;
        // Clears Reply first, so callers never see values from an earlier call when the attempt
        // fails before parsing.
        Reply.ServerResult = 0;
        Reply.FailureInfo = 0;
        Reply.ReplyCMS = SBUtils.emptyArray();
        // Requires both a handler and a nonzero FHashAlgorithm; either one missing gives 83971 and
        // a doTSPError call before any stream is created.
        if (FOnTimestampNeeded.method.code != null)
        {
            if (FHashAlgorithm != 0)
            {
                RequestStream = new TElMemoryStream();
                ReplyStream = new TElMemoryStream();
                try
                {
                    // The do ... while(false) runs once, and each break skips the remaining steps
                    // and goes straight to the finally that frees the streams.
                    do
                    {
                        if (!this.getHashOnlyNeeded())
                        {
                            // createRequest fills Request through a one-element array; a nonzero
                            // code is reported and ends the attempt.
                            byte[][] requestRef = new byte[][]{Request};
                            result = this.createRequest(HashedData, requestRef);
                            Request = requestRef[0];
                            if (result != 0)
                            {
                                this.doTSPError(result);
                                break;
                            }
                            RequestStream.write(Request, 0, Request!= null ? Request.length : 0);
                        }
                        else
                        {
                            // In hash-only mode the handler receives the HashedData bytes as they
                            // are, with no request wrapper.
                            RequestStream.write(HashedData, 0, HashedData!= null ? HashedData.length : 0);
                        }
                        RequestStream.setPosition(0);
                        // Success starts true, so a handler that never touches it counts as
                        // successful; setting it false gives 83970.
                        TSBBoolean.assign(true).fpcDeepCopy(Success);
                        FOnTimestampNeeded.invoke(this,RequestStream,ReplyStream,Success);
                        
                        if (TSBBoolean.not(Success))
                        {
                            result = 83970;
                            this.doTSPError(result);
                            break;
                        }
                        
                        // Request is reused as the reply buffer and sized to the handler's output;
                        // an empty reply gives 83973.
                        Request = (byte[]) system.fpc_setlength_dynarr_generic(Request, new byte[(int)(ReplyStream.getLength())], false, true);
                        
                        if ((Request!= null ? Request.length : 0) == 0)
                        {
                            result = 83973;
                            this.doTSPError(result);
                            break;
                        }
                        ReplyStream.setPosition(0);
                        ReplyStream.read(Request, 0, Request!= null ? Request.length : 0);
                        int[] serverResult = new int[1];
                        int[] failureInfo = new int[1];
                        byte[][] replyCMS = new byte[][]{new byte[0]};
                        // The three outputs pass through one-element arrays and are copied into
                        // Reply even when processReply fails, so Reply holds whatever was parsed.
                        result = this.processReply(Request,serverResult,failureInfo,replyCMS);
                        Reply.FailureInfo = failureInfo[0];
                        Reply.ServerResult = serverResult[0];
                        Reply.ReplyCMS = replyCMS[0];
                        
                        if (result != 0)
                        {
                            this.doTSPError(result);
                            break;
                        }
                        // After a clean parse, the result of checking the reply against HashedData
                        // is what the method returns.
                        result = this.matchTSPRequirements(HashedData);
                    }
                    while(false);
                }
                finally
                {
                    // Runs on every path, including exceptions thrown by the handler.
                    Object[] requestStreamRef = new Object[]{RequestStream};
                    SBUtils.freeAndNil(requestStreamRef);
                    RequestStream = (TElMemoryStream)(requestStreamRef[0]);
                    Object[] replyStreamRef = new Object[]{ReplyStream};
                    SBUtils.freeAndNil(replyStreamRef);
                    ReplyStream = (TElMemoryStream)(replyStreamRef[0]);
                }
                
            }
            else
            {
                result = 83971;
                this.doTSPError(result);
            }
            
        }
        else
        {
            result = 83971;
            this.doTSPError(result);
        }
        
        return result;
    }

    /**
    * Constructs the TElFileTSPClient object and inits its internal fields with default values.
    */
    public TElFileTSPClient(TSBBaseObject Owner)
    {
        super(Owner);
    }

    public TElFileTSPClient()
    {
    }

    /**
     * Ignores cls and always builds a plain TElFileTSPClient with the no-argument constructor,
     * which passes no owner.
     */
    public static TElFileTSPClient create__fpcvirtualclassmethod__(Class<? extends TElFileTSPClient> cls)
    {
        TElFileTSPClient result = new TElFileTSPClient();
        return result;
    }

    /**
     * Wraps a method found by name and parameter types; fpcCall invokes it and casts the returned
     * object to TElFileTSPClient.
     */
    private static final class VirtualClassMethodProcVar extends FpcBaseProcVarType
    {
        public VirtualClassMethodProcVar(Object inst, String methodName, Class[] paramClasses)
        {
            super(inst, methodName, paramClasses);
        }
        
        public VirtualClassMethodProcVar(TMethod meth)
        {
            super(meth);
        }
        
        public VirtualClassMethodProcVar()
        {
        }
        
        
        public final TElFileTSPClient fpcCall(Object[] args)
        {
            return (TElFileTSPClient) invokeObjectFunc(args);
        }
        
        public final TElFileTSPClient fpcCall()
        {
            Object [] args = new Object [] {
                
            };
            return fpcCall(args);
        }
        
    }
    
    /**
     * Resolves create__fpcvirtualclassmethod__ by name against aobj and calls it, so the returned
     * object comes from that factory.
     */
    @SuppressWarnings(value = "unchecked")
    public static TElFileTSPClient create(Class<? extends TElFileTSPClient> aobj)
    {
        TElFileTSPClient result = null;
        TElFileTSPClient.VirtualClassMethodProcVar meth = (TElFileTSPClient.VirtualClassMethodProcVar)new TElFileTSPClient.VirtualClassMethodProcVar(aobj, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
        result = meth.fpcCall();
        return result;
    }

    protected TSBTimestampNeededEvent FOnTimestampNeeded = new TSBTimestampNeededEvent();
    
    /**
     * Defaults to false, which means full requests are built.
     */
    protected boolean FHashOnlyNeeded;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
