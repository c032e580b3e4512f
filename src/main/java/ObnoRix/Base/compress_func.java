/*
 * Wraps a bound callable that takes a state array and a flush array and returns one byte.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

final public class compress_func extends FpcBaseProcVarType
{
	public compress_func(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public compress_func(TMethod meth)
	{
		super(meth);
	}

	public compress_func()
	{
		super();
	}

	
	public final byte invoke(internal_state_s[] state, int[] flush)
	{
		/* variable declarations */
		short result = 0;
		Object[] args = new Object[]{state, flush};

		// The boxed Byte is widened to 0..255 by the mask and then narrowed back, so the caller
		// receives the callable's original bits.
		result = (short)((Byte)this.invokeObjectFunc(args) & 0xff);

		return (byte)result;
	}

}
