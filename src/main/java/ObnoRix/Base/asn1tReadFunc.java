/*
 * Wraps a bound callable as an int function that reads from a stream into a data buffer of a given
 * size.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

final public class asn1tReadFunc extends FpcBaseProcVarType
{
	public asn1tReadFunc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public asn1tReadFunc(TMethod meth)
	{
		super(meth);
	}

	public asn1tReadFunc()
	{
		super();
	}

	
	public final int invoke(byte[] Stream, byte[] Data, int Size)
	{
		/* variable declarations */
		int result = 0;
		Object[] args = new Object[]{Stream, Data, Size};

		// The arguments are boxed for invokeObjectFunc, and the Integer result is unboxed; a null
		// result would throw NullPointerException.
		result = (Integer)this.invokeObjectFunc(args);

		return result;
	}

}
