/*
 * Keeps socket buffer and Nagle settings that either stand alone or mirror an attached TElSocket.
 * Each setter first stores the value in its field and then, when a socket is attached, forwards it
 * to the matching socket setter, so the field and the socket stay in step. The socket-taking
 * constructor seeds the fields from the socket, or from fixed defaults when the socket is null.
 */
package ObnoRix.Base;

import java.net.SocketException;

import org.freepascal.rtl.TObject;

public class TElSocketSettings  extends TObject
{
    /**
     * This is the optional attached socket; while it is null, setters only update the fields here.
     */
    TElSocket FSocket;
    boolean FAutoAdjustBuffersSize;
    int FMinBufferSize;
    int FMaxBufferSize;
    double FBuffersAdjustStep;
    int FRecvBufferSize;
    int FSendBufferSize;
    boolean FUseNagle;
    public final boolean getAutoAdjustBuffersSize()
    {
        boolean result = false;
        result = FAutoAdjustBuffersSize;
        return result;
    }
    public final void setAutoAdjustBuffersSize(boolean Value)
    {
        FAutoAdjustBuffersSize = Value;
        if(FSocket != null)  
        {
            FSocket.setAutoAdjustBuffersSize(Value);
        }
    }
    public final int getMinBufferSize()
    {
        int result = 0;
        result = FMinBufferSize;
        return result;
    }
    public final void setMinBufferSize(int Value)
    {
        FMinBufferSize = Value;
        if(FSocket != null)  
        {
            FSocket.setMinBufferSize(Value);
        }
    }
    public final int getMaxBufferSize()
    {
        int result = 0;
        result = FMaxBufferSize;
        return result;
    }
    public final void setMaxBufferSize(int Value)
    {
        FMaxBufferSize = Value;
        if(FSocket != null)  
        {
            FSocket.setMaxBufferSize(Value);
        }
    }
    public final double getBuffersAdjustStep()
    {
        double result = 0.0;
        result = FBuffersAdjustStep;
        return result;
    }
    public final void setBuffersAdjustStep(double Value)
    {
        FBuffersAdjustStep = Value;
        if(FSocket != null)  
        {
            FSocket.setBuffersAdjustStep(Value);
        }
    }
    public final int getSendBufferSize()
    {
        int result = 0;
        result = FSendBufferSize;
        return result;
    }
    public final void setSendBufferSize(int Value)
    {
        FSendBufferSize = Value;
        if(FSocket != null)  
        {
            FSocket.setSendBufferSize(Value);
        }
    }
    public final int getRecvBufferSize()
    {
        int result = 0;
        result = FRecvBufferSize;
        return result;
    }
    public final void setRecvBufferSize(int Value)
    {
        FRecvBufferSize = Value;
        if(FSocket != null)  
        {
            FSocket.setRecvBufferSize(Value);
        }
    }
    public final boolean getUseNagle()
    {
        boolean result = false;
        result = FUseNagle;
        return result;
    }
    /**
     * The field is updated before intSetUseNagle runs, and that call can throw SocketException.
     * After a throw, the field already holds the new value while the socket may not.
     */
    public final void setUseNagle(boolean Value)
        throws SocketException
    {
        FUseNagle = Value;
        if(FSocket != null)  
        {
            FSocket.intSetUseNagle(Value);
        }
    }
    public TElSocketSettings(TElSocket Socket)
    {
        super();
        FSocket = Socket;
        // With no socket the defaults are: auto-adjust off, an 8192-byte minimum, a 512 * 1024 =
        // 524288-byte maximum, an adjust step of 0.15, and both buffer sizes 0. FUseNagle is set
        // in neither branch and stays false.
        if(FSocket == null)  
        {
            FAutoAdjustBuffersSize = false;
            FMinBufferSize = 8192;
            FMaxBufferSize = 512 * 1024;
            FBuffersAdjustStep = 0.15;
            FRecvBufferSize = 0;
            FSendBufferSize = 0;
        }
        else
        {
            FAutoAdjustBuffersSize = FSocket.getAutoAdjustBuffersSize();
            FMinBufferSize = FSocket.getMinBufferSize();
            FMaxBufferSize = FSocket.getMaxBufferSize();
            FBuffersAdjustStep = FSocket.getBuffersAdjustStep();
            FRecvBufferSize = FSocket.getRecvBufferSize();
            FSendBufferSize = FSocket.getSendBufferSize();
        }
    }
    /**
     * This runs no setup, so every field keeps its Java default (null socket, zeros, false) rather
     * than the defaults above.
     */
    public TElSocketSettings()
    {
        super();
    }
    static {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper(){

	}
}
