/*
 * Callable reference to a method with no arguments and no result. It can be bound by name, from a
 * TMethod, or from a Callback implementation. invoke calls it with an empty argument array and
 * discards whatever invokeObjectFunc returns.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TThreadMethod extends FpcBaseProcVarType
{
    /**
     *Interface for callback implementations
     */
    public interface Callback
    {
        public void tThreadMethodCallback();
    }


    public void invoke()
    {
        Object[] _targ = new Object[0];
        invokeObjectFunc(_targ);
     }


    public TThreadMethod(java.lang.Object inst, String methodName, Class[] argTypes)
    {
        super(inst, methodName, argTypes);
    }


    public TThreadMethod( TMethod m)
    {
        super(m);
    }


    public TThreadMethod()
    {
    }
    
    
    public TThreadMethod(Callback callbackInstance)
    {
        FpcBaseProcVarType tmp;
        // An empty class array matches the parameterless tThreadMethodCallback; the temporary
        // wrapper's method record is then copied into this instance.
        Class[] argClasses = new Class[0];
        tmp = new TThreadMethod(callbackInstance, "tThreadMethodCallback", argClasses);
        tmp.method.fpcDeepCopy(this.method);
    }
}
