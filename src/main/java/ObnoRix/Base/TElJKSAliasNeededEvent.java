/*
 * Wraps a callable that takes a certificate and a TSBString alias and returns a boolean, so it can
 * be stored and fired as an event. It can be built from an object with a method name and parameter
 * classes, from a TMethod, or from a Callback implementation. invoke passes both arguments to that
 * target.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TElJKSAliasNeededEvent extends FpcBaseProcVarType
{
    public TElJKSAliasNeededEvent(Object inst, String methodName, Class parameterTypes[])
    {
        super(inst, methodName, parameterTypes);
    }
    
    public TElJKSAliasNeededEvent(TMethod meth)
    {
        super(meth);
    }
    
    public TElJKSAliasNeededEvent()
    {
    }
    
    public interface Callback
    {        boolean tElJKSAliasNeededEventCallback(TElX509Certificate cert, TSBString alias);
    }
    
    public TElJKSAliasNeededEvent(Callback callback)
    {
        Class[] cs = new Class[2];
        Class[] csRef = cs;
        csRef[0] = TElX509Certificate.class;
        csRef[1] = TSBString.class;
        // The parameter classes must match the Callback method signature for the lookup by name to
        // succeed. The method of the temporary wrapper is then bound into this instance through
        // fpcDeepCopy.
        new FpcBaseProcVarType(callback, "tElJKSAliasNeededEventCallback", cs).method.fpcDeepCopy(method);
    }
    
    /// Sends an event.
    
    public final boolean invoke(TElX509Certificate Cert, TSBString Alias)
    {
        
        boolean result = false;
        Object[] args = new Object[2];
        Object[] argsRef = args;
        
        argsRef[0] = Cert;
        argsRef[1] = Alias;
        // The target's result is unboxed from Boolean, so a null return throws
        // NullPointerException.
        result = (Boolean)(this.invokeObjectFunc(args));
        return result;
    }
    
}
