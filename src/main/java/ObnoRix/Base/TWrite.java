/*
 * Wraps a bound callable as an int function that takes an object, a byte buffer and a size.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

final public class TWrite extends FpcBaseProcVarType
{
	public TWrite(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TWrite(TMethod meth)
	{
		super(meth);
	}

	public TWrite()
	{
		super();
	}

	
	public final int invoke(Object obj, byte[] buf, int size)
	{
		/* variable declarations */
		int result = 0;
		Object[] args = new Object[]{obj, buf, size};

		// The three arguments are boxed into one array for invokeObjectFunc, and its Integer
		// result is unboxed; a null result would throw NullPointerException.
		result = (Integer)this.invokeObjectFunc(args);

		return result;
	}

}
