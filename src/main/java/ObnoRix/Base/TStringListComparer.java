/*
 * Package-private callable reference to a function of a TElStringList and two item indexes that
 * returns an int. invoke boxes both indexes, calls through invokeObjectFunc and unboxes the
 * result; the binding comes from an object and method name or from a TMethod.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

//Comparison callback for TElStringList items
final class TStringListComparer extends FpcBaseProcVarType
{
    public int invoke(TElStringList List, int Index1, int Index2)
    {
        Object[] _targ = new Object[3];
        _targ[0] = List;
        _targ[1] = Index1;
        _targ[2] = Index2;
        return (int)invokeObjectFunc(_targ);
     }


    public TStringListComparer(java.lang.Object inst, String methodName, Class[] argTypes)
    {
        super(inst, methodName, argTypes);
    }


    public TStringListComparer(TMethod m)
    {
        super(m);
    }


    public TStringListComparer()
    {
    }
}
