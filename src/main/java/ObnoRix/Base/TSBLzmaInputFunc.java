/*
 * Holds a callable that takes a byte array, a start index and a size and returns an int. It can be
 * built from a target object with a method name and parameter types, from a TMethod, or from a
 * Callback implementation. invoke boxes the three arguments into an Object array, passes them to
 * the inherited invokeObjectFunc and unboxes the reply.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBLzmaInputFunc extends FpcBaseProcVarType
{
  public TSBLzmaInputFunc(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBLzmaInputFunc(TMethod meth) {super(meth);}
  public TSBLzmaInputFunc() {super();}
  public final int invoke(byte[] Buffer, int index, int Size)
  {
    Object[] args = new Object[3];{
      Object[] argSlots = args;
      argSlots[0] = Buffer;
      argSlots[1] = index;
      argSlots[2] = Size;
    }int result = 0;
    // The reply must be an Integer: null throws NullPointerException on unboxing, and any other
    // class throws ClassCastException.
    result = ((Integer)invokeObjectFunc(args)).intValue();
    return result;
  }

  public TSBLzmaInputFunc(Callback callback) throws ClassNotFoundException{
    // The array lists the parameter types of tsbLzmaInputFuncCallback in declaration order.
    Class[] types = new Class[3];
    {
      Class[] typeSlots = types;
      typeSlots[0] = Class.forName("[B");
      typeSlots[1] = Integer.TYPE;
      typeSlots[2] = Integer.TYPE;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbLzmaInputFuncCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    int tsbLzmaInputFuncCallback(byte[] Buffer, int index, int Size);
  }
}
