/*
 * Pairs an ISeqOutStream with a byte buffer, a position, a remaining count and an overflow flag;
 * these start as null, 0 and false.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TElSeqOutStreamBuf extends TObject 
{
    
    public ISeqOutStream funcTable;
    public byte[] data;
    public int dataPos;
    public int rem;
    public boolean overflow;

	static 
	{
		fpc_init_typed_consts_helper();

	}
	public static void fpc_init_typed_consts_helper() 
	{
	}
	public  TElSeqOutStreamBuf() 
	{
	}

}
