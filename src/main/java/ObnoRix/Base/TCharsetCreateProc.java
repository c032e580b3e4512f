/*
 * Callable wrapper whose invoke passes a charset class to the bound function and returns the
 * IPlCharset that the function makes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TCharsetCreateProc extends FpcBaseProcVarType
{

    public TCharsetCreateProc(Object aObject, String aFuncName, Class[] aParams)
    {
        super(aObject, aFuncName, aParams);
    }



    public TCharsetCreateProc(TMethod method)
    {
        super(method);
    }



    public TCharsetCreateProc()
    {
    }



    /**
     * Packs Handle as the single argument for invokeObjectFunc and casts the return value to
     * IPlCharset, so a non-null result of another type throws ClassCastException.
     */
    public final IPlCharset invoke(Class<? extends TPlCharset >  Handle)
    {
        IPlCharset result = null;
        Object[] params = new Object[1];
        
        params[0] = (Object) Handle;
        result = (IPlCharset) invokeObjectFunc(params);
        
        return result;
    }
}
