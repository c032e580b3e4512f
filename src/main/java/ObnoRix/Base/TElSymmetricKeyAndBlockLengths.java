/*
 * Plain mutable holder that getDefaultKeyAndBlockLengths fills with a key length and a block
 * length.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElSymmetricKeyAndBlockLengths extends TObject 
{
	public int KeyLen;
	public int BlockLen;
	
	
	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
