package ObnoRix.Base;

/**
 * A base general name with minimum and maximum values, stored as given without range checks.
 */
public class TElNameConstraint extends TSBBaseObject
{
    protected TElGeneralName FBase;
    protected int FMinimum;
    protected int FMaximum;
    
    public void Destroy()
    {
        Object[] tempObject__ = new Object[1]; 
        tempObject__[0] = FBase; 
        SBUtils.freeAndNil(tempObject__);
        FBase = (TElGeneralName)tempObject__[0];
        super.Destroy();
    }
    
    public TElGeneralName getBase()
    {
        TElGeneralName result = null;
        result =  FBase;
        return result;
    }
    
    public int getMinimum()
    {
        int result = 0;
        result =  FMinimum;
        
        return result;
    }
    
    public void setMinimum(int value)
    {
        FMinimum = value;
    }
    
    public int getMaximum()
    {
        int result = 0;
        result =  FMaximum;
        
        return result;
    }
    
    public void setMaximum(int value)
    {
        FMaximum = value;
    }
    
    {
        // The instance initializer runs for every constructor, so a base name exists until Destroy
        // frees it and sets it to null. A maximum of -1 means none was given.
        FBase = new TElGeneralName();
        FMaximum = -1;
    }
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() 
    {
    }
    
}
