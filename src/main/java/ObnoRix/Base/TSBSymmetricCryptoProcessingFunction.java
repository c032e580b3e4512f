/*
 * Wraps a handler that transforms data from one buffer into another, given an input offset, an
 * output offset and a size. invoke forwards the five arguments in Callback order; OutBuffer is a
 * byte[][] holder whose element 0 the handler may replace as well as write into.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/** Represents a callback used to encrypt and decrypt data within provided buffers. */
public final class TSBSymmetricCryptoProcessingFunction extends FpcBaseProcVarType 
{
  public TSBSymmetricCryptoProcessingFunction(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBSymmetricCryptoProcessingFunction(TMethod meth)
  {
    super(meth);
  }

  public TSBSymmetricCryptoProcessingFunction()
  {
    super();
  }

  public final void invoke(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
  {
    // Offsets and size are boxed to Integer, and no range check is made here, so bounds are left
    // to the handler.
    Object[] args = new Object[5];
    Object[] argsAlias = args;
    argsAlias[0] = Buffer;
    argsAlias[1] = InIndex;
    argsAlias[2] = OutBuffer;
    argsAlias[3] = OutIndex;
    argsAlias[4] = Size;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbSymmetricCryptoProcessingFunctionCallback(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size);
  }

  public TSBSymmetricCryptoProcessingFunction(Callback callback)
    throws ClassNotFoundException
  {
    Class[] types = new Class[5];
    Class[] typesAlias = types;
    // "[B" is byte[].class and "[[B" below is byte[][].class; Integer.TYPE marks the three
    // primitive int parameters.
    typesAlias[0] = Class.forName("[B");
    typesAlias[1] = Integer.TYPE;
    typesAlias[2] = Class.forName("[[B");
    typesAlias[3] = Integer.TYPE;
    typesAlias[4] = Integer.TYPE;
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbSymmetricCryptoProcessingFunctionCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
