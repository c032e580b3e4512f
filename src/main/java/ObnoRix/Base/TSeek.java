/*
 * Callable reference to a method that takes an object, a TSBLong position and a TSBSzSeek origin
 * and returns an int. invoke packs the three arguments into an array and unboxes the reflective
 * result; the binding comes from an object and method name or from a TMethod.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

// The prototype of seek method
public final class TSeek extends FpcBaseProcVarType
{
    public int invoke(Object p, TSBLong pos, TSBSzSeek origin)
    {
        Object[] _targ = new Object[3];
        _targ[0] = p;
        _targ[1] = pos;
        _targ[2] = origin;
        return (int)invokeObjectFunc(_targ);
     }

    public TSeek(java.lang.Object inst, String methodName, Class[] argTypes)
    {
        super(inst, methodName, argTypes);
    }


    public TSeek(TMethod m)
    {
        super(m);
    }


    public TSeek()
    {
    }
}
