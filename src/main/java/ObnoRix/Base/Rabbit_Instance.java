/*
 * Holds a record of three eight-element int arrays and one byte, with two ways to copy it: clone
 * builds and fills a new instance, while fpcDeepCopy fills one that the caller passes in.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class Rabbit_Instance extends FpcBaseRecordType
{
    static
    {
        fpc_init_typed_consts_helper();
    }

	public int[] X=new int[8];
	public int[] C=new int[8];
	public int[] K=new int[8];
	public byte Carry;

    @Override
	public final Object clone() 
    {
    	Object result = null;
    	Rabbit_Instance newCopy=new Rabbit_Instance();
    	
    	result = newCopy;
    	
    	system.fpc_copy_shallow_array(X, newCopy.X, -1, -1);
    	system.fpc_copy_shallow_array(C, newCopy.C, -1, -1);
    	system.fpc_copy_shallow_array(K, newCopy.K, -1, -1);
    	
    	newCopy.Carry=(byte)(this.Carry & 0xFF);
    	
    	return result;
        
    }

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType result)
    {
    	Rabbit_Instance res = null;

        // A result of another record type fails this cast with ClassCastException, and a null
        // result throws at the first res.X access.
        res = (Rabbit_Instance)result;
        system.fpc_copy_shallow_array(X, res.X, -1, -1);
    	system.fpc_copy_shallow_array(C, res.C, -1, -1);
    	system.fpc_copy_shallow_array(K, res.K, -1, -1);
        res.Carry = (byte)((int)Carry & 0xff);
    }

    public static void fpc_init_typed_consts_helper() { }

	
}
