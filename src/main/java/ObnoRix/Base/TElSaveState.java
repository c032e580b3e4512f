/*
 * Groups fixed-size int arrays, an int state and two TElLenPriceEnc objects. The constructor sets
 * each size, for example 12 by 16 for isMatch and isRep0Long, 4 by 64 for posSlotEncoder and 114
 * for posEncoders.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TElSaveState extends TObject 
{
    /**
     * The constructor does not allocate this array, so it stays null until assigned; state starts
     * at 0.
     */
    public int[] litProbs;
    public int state;
    public int[] reps;
    public int[][] isMatch;
    public int[] isRep;
    public int[] isRepG0;
    public int[] isRepG1;
    public int[] isRepG2;
    public int[][] isRep0Long;
    public int[][] posSlotEncoder;
    public int[] posEncoders;
    public int[] posAlignEncoder;
    public TElLenPriceEnc lenEnc;
    public TElLenPriceEnc repLenEnc;

	static 
	{
		fpc_init_typed_consts_helper();

	}
	public static void fpc_init_typed_consts_helper() 
	{
	}
	public  TElSaveState() 
	{
		TElSaveState _this = this;
		_this.reps = new int[4];
		_this.isMatch = new int[12][16];
		_this.isRep = new int[12];
		_this.isRepG0 = new int[12];
		_this.isRepG1 = new int[12];
		_this.isRepG2 = new int[12];
		_this.isRep0Long = new int[12][16];
		_this.posSlotEncoder = new int[4][64];
		_this.posEncoders = new int[114];
		_this.posAlignEncoder = new int[16];
		_this.lenEnc = new TElLenPriceEnc();
		_this.repLenEnc = new TElLenPriceEnc();
	}

}
