/*
 * Record of four byte arrays named DSSP, DSSQ, DSSG and DSSY. fpcInitializeRec sets each one to an
 * empty array, and fpcDeepCopy moves them into another record.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElDSSParams extends FpcBaseRecordType  
{

    static { 
    	fpc_init_typed_consts_helper();
    }

    public byte[] DSSP;
    public byte[] DSSQ;
    public byte[] DSSG;
    public byte[] DSSY;

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType result)
    {

		    	TElDSSParams res = null; 
    		
    	// result must be a TElDSSParams. The array references are assigned as they are, so both
    	// records then hold the same four arrays.
    	res = (TElDSSParams) result;
    	res.DSSP = this.DSSP;
    	res.DSSQ = this.DSSQ;
    	res.DSSG = this.DSSG;
    	res.DSSY = this.DSSY;
    	
	}
	
    public final void fpcInitializeRec()
	{
		this.DSSP = new byte[0];
		this.DSSQ = new byte[0];
		this.DSSG = new byte[0];
		this.DSSY = new byte[0];
	}
	
    public static void fpc_init_typed_consts_helper() {};
}
