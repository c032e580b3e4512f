/*
 * Pairs two tags, each stored in its own byte array of the given size.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

//Holds copies of two tags that are treated as equivalent
class TTypeEqu extends TObject
{
	public TTypeEqu(short aTagType1, byte[] aTag1, int aTagSize1, short aTagType2, byte[] aTag2, int aTagSize2)
	{
		super();
		TagSize1 = aTagSize1;
		TagSize2 = aTagSize2;
		// Arrays are sized to exactly TagSize1 and TagSize2 before the copies. A negative size
		// throws NegativeArraySizeException, and a size of 0 leaves an empty tag.
		Tag1 = (byte[])system.fpc_setlength_dynarr_generic(Tag1, new byte[TagSize1], false, true);
		Tag2 = (byte[])system.fpc_setlength_dynarr_generic(Tag2, new byte[TagSize2], false, true);
		// Only the first TagSize bytes of each caller array are taken, into arrays this object
		// owns, so later changes to the caller's arrays do not reach it.
		SBUtils.sbMove(aTag1, 0, Tag1, 0, TagSize1);
		SBUtils.sbMove(aTag2, 0, Tag2, 0, TagSize2);
	}

	public TTypeEqu()
	{
	}

	public byte[] Tag1;
	public byte[] Tag2;
	public int TagSize1;
	public int TagSize2;

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
