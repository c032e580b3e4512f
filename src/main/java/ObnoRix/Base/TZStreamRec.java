/*
 * Holds stream state as plain public fields: an input and an output buffer, each paired with an
 * index, an available count and a running total, plus a message, two allocation hooks, application
 * data and flags.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TZStreamRec extends TObject
{
	public byte[] next_in;
	public int next_in_index;
	public int avail_in;
	public int total_in;
	public byte[] next_out;
	public int next_out_index;
	public int avail_out;
	public int total_out;
	public String msg;
	public TObject internal;
	public TAlloc zalloc;
	public TFree zfree;
	public byte[] AppData;
	public int data_type;
	public int adler;
	public int reserved;
	public boolean deflate64;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	
	public static void fpc_init_typed_consts_helper()
	{

	}

}
