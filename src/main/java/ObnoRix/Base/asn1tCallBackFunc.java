/*
 * Wraps a boolean callable that takes a stream, tag details, two sizes, data and a bit count. It
 * can be bound by instance and method name, from a TMethod, or from a Callback implementation.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

final public class asn1tCallBackFunc extends FpcBaseProcVarType
{
	public asn1tCallBackFunc(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public asn1tCallBackFunc(TMethod meth)
	{
		super(meth);
	}

	public asn1tCallBackFunc()
	{
		super();
	}

	
	public final boolean invoke(byte[] Stream, short TagType, boolean TagConstrained, byte[] Tag,
			int TagSize, int Size, byte[] Data, int BitRest)
	{
		/* variable declarations */
		boolean result = false;
		Object[] args = new Object[]{Stream, TagType, TagConstrained, Tag, TagSize, Size, Data, BitRest};

		// A null result from the callable would throw NullPointerException on unboxing.
		result = (Boolean)this.invokeObjectFunc(args);

		return result;
	}

	public asn1tCallBackFunc(Callback callback) throws ClassNotFoundException
	{
		super();
		// "[B" is the JVM name for byte[]; the eight types follow the order of the Callback
		// method's parameters.
		Class[] types = new Class[]{Class.forName("[B"), short.class, boolean.class, Class.forName("[B"),
				int.class, int.class, Class.forName("[B"), int.class};

		TMethod method = new FpcBaseProcVarType(callback, "asn1tCallBackFuncCallback", types).method;
		// The binding is built on a temporary wrapper and then copied into this object's own
		// method.
		method.fpcDeepCopy(this.method);
	}
	
	public interface Callback
	{
		boolean asn1tCallBackFuncCallback(byte[] Stream, short TagType, boolean TagConstrained, byte[] Tag,
				int TagSize, int Size, byte[] Data, int BitRest);
	}

}
