/*
 * Holds a callable reference to a function that takes a byte buffer, a size and a TObject and
 * returns a boolean, and calls it through the reflective invoke of FpcBaseProcVarType. It can be
 * bound by object and method name, from a TMethod, or from any Callback implementation.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

//Output callback type for low-level ZLib processing
public final class TSBZLibOutputFunc extends FpcBaseProcVarType
{
    /**
     *Interface for callback implementations
     */
    public interface Callback
    {
        public boolean tsbzLibOutputFuncCallback(byte[] Buffer, int Size, TObject Param);
    }


    /**
     * Size is boxed into the argument array, and the returned Object is unboxed to boolean.
     */
    public boolean invoke(byte[] Buffer, int Size, TObject Param)
    {
        Object[] _targ = new Object[3];
        _targ[0] = Buffer;
        _targ[1] = Size;
        _targ[2] = Param;
        return (boolean)invokeObjectFunc(_targ);
     }


    public TSBZLibOutputFunc(java.lang.Object inst, String methodName, Class[] argTypes)
    {
        super( inst, methodName, argTypes);
    }


    public TSBZLibOutputFunc( TMethod m) { super(m); }


    public TSBZLibOutputFunc() { }

    public TSBZLibOutputFunc(Callback callbackInstance) throws ClassNotFoundException
    {
        FpcBaseProcVarType tmp;
        Class[] argClasses = new Class[3];
        // The three classes, "[B" being byte[], match the parameter types of
        // tsbzLibOutputFuncCallback.
        argClasses[0] = Class.forName("[B");
        argClasses[1] = int.class;
        argClasses[2] = TObject.class;
        
        tmp = new TSBZLibOutputFunc(callbackInstance, "tsbzLibOutputFuncCallback", argClasses);
        // The temporary wrapper is bound to callbackInstance; its method record is copied into
        // this instance's, which is what this object keeps afterwards.
        tmp.method.fpcDeepCopy(this.method);
    }
}
