/*
 * Wraps a handler that is asked to supply a range of virtual data bytes. invoke packs the sender,
 * the long start index, the byte buffer, offset, max size and a TSBInteger into an argument array.
 * It then hands that array to the inherited invokeObjectFunc, which calls whichever method one of
 * the constructors bound.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1VirtualDataNeededEvent extends FpcBaseProcVarType
{
  public TSBASN1VirtualDataNeededEvent(Object inst,String methodName, Class[] aParamsTypes)
  {
    super(inst, methodName, aParamsTypes);
  }
  
  public TSBASN1VirtualDataNeededEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBASN1VirtualDataNeededEvent()
  {
    super();
  }

  /**
   * The argument order must match the parameter classes used at binding; the long and ints are
   * boxed here.
   */
  public final void invoke(TObject Sender, long StartIndex, byte[] Buffer, int Offset, int MaxSize, TSBInteger Read)
  {
    Object[] aMethodArgs = new Object[]
    {
      Sender, StartIndex, Buffer, Offset, MaxSize, Read
    };
    invokeObjectFunc(aMethodArgs);
  }

  public interface Callback
  {
    void tsbasn1VirtualDataNeededEventCallback(TObject Sender, long StartIndex, byte[] Buffer, int Offset, int MaxSize, TSBInteger Read);
  }

  public TSBASN1VirtualDataNeededEvent(Callback intf) throws ClassNotFoundException
  {
    super();
    // Binds a temporary proc-var to the callback's method by name and signature and copies its
    // method into this instance; Class.forName("[B") is the byte[] class, hence the throws clause.
    new FpcBaseProcVarType(intf,"tsbasn1VirtualDataNeededEventCallback", new Class[] { TObject.class, long.class, Class.forName("[B"), int.class, int.class, TSBInteger.class}).method.fpcDeepCopy(method);
  }
}
