/*
 * Wraps a bound callable that writes a data buffer to a stream, starting at a given index.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

final public class asn1tWriteFunc extends FpcBaseProcVarType
{
	public asn1tWriteFunc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public asn1tWriteFunc(TMethod meth)
	{
		super(meth);
	}

	public asn1tWriteFunc()
	{
		super();
	}

	
	public final void invoke(byte[] Stream, byte[] Data, int Size, int FromIndex)
	{
		/* variable declarations */
		Object[] args = new Object[]{Stream, Data, Size, FromIndex};

		// Any value the callable returns is discarded.
		this.invokeObjectFunc(args);
	}

}
