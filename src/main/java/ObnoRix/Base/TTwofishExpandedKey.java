/*
 * Record holding a 40-int ExpandedKey, a 4-int SBoxKey, four 256-byte tables SBox0 to SBox3, and
 * KeyLen. The constructor allocates every array at its fixed size, which both copy paths depend
 * on. fpcDeepCopy and clone copy array contents into the target's own arrays rather than handing
 * over references, so a copy can be changed without touching the source.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

//internal data record containing Twofish key and state
//Twofish encryption alorithm.
public final class TTwofishExpandedKey extends FpcBaseRecordType
{
	public TTwofishExpandedKey()
	{
		// Each size is a Pascal upper bound plus one; for example, 39+1 gives 40 key words.
		ExpandedKey = new int[39+1];
		SBoxKey = new int[3+1];
		SBox0 = new byte[255+1];
		SBox1 = new byte[255+1];
		SBox2 = new byte[255+1];
		SBox3 = new byte[255+1];
	}

	 @Override
	 public void fpcDeepCopy(final FpcBaseRecordType _dst)
	 {
		TTwofishExpandedKey res = null;
		res = (TTwofishExpandedKey)_dst;
		system.fpc_copy_shallow_array(this.ExpandedKey, res.ExpandedKey, -1, -1);
		system.fpc_copy_shallow_array(this.SBoxKey, res.SBoxKey, -1, -1);
		system.fpc_copy_shallow_array(this.SBox0, res.SBox0, -1, -1);
		system.fpc_copy_shallow_array(this.SBox1, res.SBox1, -1, -1);
		system.fpc_copy_shallow_array(this.SBox2, res.SBox2, -1, -1);
		system.fpc_copy_shallow_array(this.SBox3, res.SBox3, -1, -1);
		res.KeyLen = this.KeyLen;
	 }


	 @Override
	 public Object clone()
	 {
		// The new record is built through the constructor so its arrays exist before they are
		// filled.
		TTwofishExpandedKey newCopy = new TTwofishExpandedKey();
		Object result = null;
		result = newCopy;

		system.fpc_copy_shallow_array(this.ExpandedKey, newCopy.ExpandedKey, -1, -1);
		system.fpc_copy_shallow_array(this.SBoxKey, newCopy.SBoxKey, -1, -1);
		system.fpc_copy_shallow_array(this.SBox0, newCopy.SBox0, -1, -1);
		system.fpc_copy_shallow_array(this.SBox1, newCopy.SBox1, -1, -1);
		system.fpc_copy_shallow_array(this.SBox2, newCopy.SBox2, -1, -1);
		system.fpc_copy_shallow_array(this.SBox3, newCopy.SBox3, -1, -1);
		newCopy.KeyLen = this.KeyLen;
		return result;
	 }
 


	public int ExpandedKey[];
	public int SBoxKey[];
	public byte SBox0[];
	public byte SBox1[];
	public byte SBox2[];
	public byte SBox3[];
	public int KeyLen;

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
