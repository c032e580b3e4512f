/*
 * Pairs an access method OID, kept as raw bytes, with an owned TElGeneralName giving its location;
 * the name object is created with the description and freed by Destroy.
 */
package ObnoRix.Base;

/**
 * The component used to hold Access Description.</p>
 */
public class TElAccessDescription extends TSBBaseObject
{

    protected byte[] FAccessMethod;
    protected TElGeneralName FGeneralName;

    
    public final void setAccessMethod(byte[] V)
    {
        // Stored via SBUtils.cloneArray, whereas getAccessMethod hands back the stored array
        // itself.
        FAccessMethod = SBUtils.cloneArray(V);
    }

    
    public TElAccessDescription()
    {
        super();
        FGeneralName = new TElGeneralName();
    }

    
    public void Destroy()
    {
        Object[] tempTVar0 = new Object[1];
        tempTVar0[0] = FGeneralName;
        SBUtils.freeAndNil(tempTVar0);
        FGeneralName = (TElGeneralName) tempTVar0[0];
        super.Destroy();
    }

    /**
     * OID describing the access method.</p>
     */
    public byte[] getAccessMethod()
    {
        byte[] result = new byte[0];
        // Null until setAccessMethod is called.
        result = FAccessMethod;
        return result;
    }

    /**
     * Location containing the additional information.</p>
     */
    public TElGeneralName getAccessLocation()
    {
        TElGeneralName result = null;
        // Returns the owned object; callers fill it in place and must not free it.
        result = FGeneralName;
        return result;
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }


    static
    {
        fpc_init_typed_consts_helper();
    }
}
