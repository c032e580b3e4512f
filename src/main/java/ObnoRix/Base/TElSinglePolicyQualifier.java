/*
 * Holds a CPS URI string and a user notice object that the qualifier creates along with itself and
 * owns. Destroy frees the notice and releases the string before the base destructor runs.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElSinglePolicyQualifier  extends TSBBaseObject
{
    protected String FCPSURI;
    protected TElUserNotice FUserNotice = new TElUserNotice();
    public String getCPSURI()
    {
        String result = "";
        result = FCPSURI;
        return result;
    }
    public void setCPSURI(String value)
    {
        FCPSURI = value;
    }
    /**
     * Returns the owned notice so callers can read or modify it in place. It is freed together
     * with this qualifier, so callers must not free it.
     */
    public TElUserNotice getUserNotice()
    {
        TElUserNotice result = null;
        result = FUserNotice;
        return result;
    }
    public void Destroy()
    {
        Object[] __tempVar0 = new Object[1];
        __tempVar0 [0] = FUserNotice;
        SBUtils.freeAndNil(__tempVar0);
        FUserNotice = (TElUserNotice) __tempVar0 [0];
        String[] __tempVar1 = new String[1];
        system.fpc_initialize_array_unicodestring(__tempVar1,0);
        __tempVar1 [0] = FCPSURI;
        SBUtils.releaseString(__tempVar1);
        FCPSURI = __tempVar1 [0];
        super.Destroy();
    }
    static {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper(){

	}
}
