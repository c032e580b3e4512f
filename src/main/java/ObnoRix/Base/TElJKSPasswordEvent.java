/*
 * Event wrapper for a callable that takes an alias string and a TSBString password and returns a
 * boolean. It can be built from an object with a method name and parameter classes, from a
 * TMethod, or from a Callback implementation. invoke packs both arguments and calls the bound
 * target.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TElJKSPasswordEvent extends FpcBaseProcVarType
{
    public TElJKSPasswordEvent(Object inst, String methodName, Class parameterTypes[])
    {
        super(inst, methodName, parameterTypes);
    }
    
    public TElJKSPasswordEvent(TMethod meth)
    {
        super(meth);
    }
    
    public TElJKSPasswordEvent()
    {
    }
    
    public interface Callback
    {        boolean tElJKSPasswordEventCallback(String alias, TSBString password);
    }
    
    public TElJKSPasswordEvent(Callback callback)
    {
        Class[] cs = new Class[2];
        Class[] csRef = cs;
        csRef[0] = java.lang.String.class;
        csRef[1] = TSBString.class;
        // The parameter classes must match the Callback method signature for the lookup by name to
        // succeed. fpcDeepCopy then binds the temporary wrapper's method into this instance.
        new FpcBaseProcVarType(callback, "tElJKSPasswordEventCallback", cs).method.fpcDeepCopy(method);
    }
    
    /// Sends an event.
    
    public final boolean invoke(String Alias, TSBString Password)
    {
        
        boolean result = false;
        Object[] args = new Object[2];
        Object[] argsRef = args;
        
        argsRef[0] = Alias;
        argsRef[1] = Password;
        // The Boolean result is unboxed, so a null return from the target throws
        // NullPointerException.
        result = (Boolean)(this.invokeObjectFunc(args));
        return result;
    }
    
}
