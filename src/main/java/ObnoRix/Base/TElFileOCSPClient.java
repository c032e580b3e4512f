/*
 * Lets an application answer OCSP revocation checks itself instead of going over the network.
 * performRequest builds the OCSP request through the inherited createRequest and hands its bytes
 * and the client URL to a registered validation-needed handler. It then passes the bytes the
 * handler wrote back to the inherited processReply. The handler is held in one event field, read
 * and set through the property pair; with no handler, performRequest returns an error code without
 * building anything.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
* This class provides an OCSP client which constructs the request for revocation information and
* then does custom validation using callback mechanism.
*/
public class TElFileOCSPClient extends TElOCSPClient {

    /**
    * This event is fired when OCSP client is ready to validate the certificate in question.
    */
    public TSBOCSPValidationNeededEvent getOnOCSPValidationNeeded()
    {
        // Returns a fresh event object filled from the stored field through fpcDeepCopy, not the
        // field itself.
        TSBOCSPValidationNeededEvent result = new TSBOCSPValidationNeededEvent();
        FOnOCSPValidationNeeded.fpcDeepCopy(result);
        return result;
    }

    /**
    * This event is fired when OCSP client is ready to validate the certificate in question.
    */
    public void setOnOCSPValidationNeeded(TSBOCSPValidationNeededEvent __fpc_newval__)
    {
        // Copies the given event into the stored field rather than keeping the argument reference;
        // a null argument throws here.
        __fpc_newval__.fpcDeepCopy(FOnOCSPValidationNeeded);
    }

    @Override
    public boolean supportsLocation(String URI)
    {
        // Answers false for every URI.
        boolean result = false;
        result = false;
        return result;
    }

    @Override
    public int performRequest(TElOCSPServerResultWithReply ServerReply)
    {
        TSBBoolean Success = new TSBBoolean();
        int result = 0;
        TElMemoryStream RequestStream = null;
        TElMemoryStream ReplyStream = null;
        TElOCSPClientRequest Request = null;
        TElOCSPServerErrorParam ServerRes = null;
        // A null code pointer means no handler is assigned; that case skips all stream work and
        // returns 79877.
        if (FOnOCSPValidationNeeded.method.code != null)
        {
            RequestStream = new TElMemoryStream();
            ReplyStream = new TElMemoryStream();
            try
            {
                Request = new TElOCSPClientRequest();
                this.createRequest(Request);
                byte[] requestValue = Request.Value;
                // A null request value writes zero bytes, so the handler then sees an empty
                // request stream.
                RequestStream.write(requestValue, 0, requestValue != null ? requestValue.length : 0);
                // Rewinds so the handler reads the request from its first byte.
                RequestStream.setPosition(0);
                TSBBoolean.assign(true).fpcDeepCopy(Success);
                // The handler's return value alone decides success. It receives this client, its
                // URL, the request stream to read and an empty stream to fill with the raw reply.
                TSBBoolean.assign(FOnOCSPValidationNeeded.invoke(this, this.getURL(), RequestStream, ReplyStream)).fpcDeepCopy(Success);
                if (!TSBBoolean.not(Success))
                {
                    // Sizes the reply buffer to the handler's output; for example, 512 bytes
                    // written gives a 512-byte Reply.
                    ServerReply.Reply = (byte[]) system.fpc_setlength_dynarr_generic(ServerReply.Reply, new byte[(int)(ReplyStream.getLength())], false, true);
                    // A handler that reports success but writes nothing yields 79875 instead of a
                    // parse attempt.
                    if (((ServerReply.Reply != null) ? ServerReply.Reply.length : 0) != 0)
                    {
                        // Rewinds before copying, since the position may sit at the end of the
                        // handler's writes.
                        ReplyStream.setPosition(0);
                        ReplyStream.read(ServerReply.Reply, 0, ServerReply.Reply != null ? ServerReply.Reply.length : 0);
                        ServerRes = new TElOCSPServerErrorParam();
                        try
                        {
                            // processReply's return value becomes the method result, and the
                            // server status it stores in ServerRes is copied into
                            // ServerReply.Result.
                            result = this.processReply(ServerReply.Reply, ServerRes);
                            ServerReply.Result = ServerRes.Value;
                        }
                        finally
                        {
                            // Runs even when processReply throws, so the parameter object is
                            // released on every path.
                            Object[] serverResRef = new Object[]{ServerRes};
                            SBUtils.freeAndNil(serverResRef);
                            ServerRes = (TElOCSPServerErrorParam)(serverResRef[0]);
                        }
                        
                    }
                    else
                    {
                        result = 79875;
                    }
                    
                    
                }
                else
                {
                    // The handler returned false.
                    result = 79878;
                }
                
            }
            finally
            {
                // Frees both streams on every path, including exceptions from createRequest or the
                // handler.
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
            result = 79877;
        }
        
        return result;
    }

    public TElFileOCSPClient()
    {
        super();
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    /**
     * Stored handler; performRequest tests its method.code for null to decide whether one is
     * assigned.
     */
    TSBOCSPValidationNeededEvent FOnOCSPValidationNeeded = new TSBOCSPValidationNeededEvent();
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
