/*
 * Callable wrapper for a registration function that takes a charset's category, description,
 * aliases, class and creation callback. The bound target comes from one of the three constructors.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TCharsetLibraryRegProc extends FpcBaseProcVarType
{

    public TCharsetLibraryRegProc(Object aObject, String aFuncName, Class[] aParams)
    {
        super(aObject, aFuncName, aParams);
    }



    public TCharsetLibraryRegProc(TMethod method)
    {
        super(method);
    }



    public TCharsetLibraryRegProc()
    {
    }



    public final void invoke(
            String  Category, 
            String  Description, 
            String  Aliases, 
            Class<? extends TPlCharset >  Handle, 
            TCharsetCreateProc  CreateProc)
    {
        // Arguments go in declaration order, Category first and CreateProc fifth; whatever
        // invokeObjectFunc returns is dropped.
        Object[] params = new Object[5];
        
        params[0] = (Object) Category;
        params[1] = (Object) Description;
        params[2] = (Object) Aliases;
        params[3] = (Object) Handle;
        params[4] = (Object) CreateProc;
        invokeObjectFunc(params);
    }
}
