/*
 * Holds a callable that receives a byte array, a start index and a size and returns nothing. It
 * can be made from a target object and method name, a TMethod or a Callback, and invoke packs the
 * three arguments, the two ints boxed to Integer, into an Object array for the inherited
 * invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBLzmaOutputFunc extends FpcBaseProcVarType
{
  public TSBLzmaOutputFunc(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBLzmaOutputFunc(TMethod meth) {super(meth);}
  public TSBLzmaOutputFunc() {super();}
  public final void invoke(byte[] Buffer, int index, int Size)
  {
    Object[] args = new Object[3];{
      Object[] argSlots = args;
      argSlots[0] = Buffer;
      argSlots[1] = index;
      argSlots[2] = Size;
    }invokeObjectFunc(args);
  }

  public TSBLzmaOutputFunc(Callback callback) throws ClassNotFoundException{
    Class[] types = new Class[3];
    {
      Class[] typeSlots = types;
      // Class.forName("[B") yields byte[].class, and this by-name lookup is why the constructor
      // declares ClassNotFoundException.
      typeSlots[0] = Class.forName("[B");
      typeSlots[1] = Integer.TYPE;
      typeSlots[2] = Integer.TYPE;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbLzmaOutputFuncCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    void tsbLzmaOutputFuncCallback(byte[] Buffer, int index, int Size);
  }
}
