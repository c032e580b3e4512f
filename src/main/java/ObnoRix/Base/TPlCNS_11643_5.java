/*
 * Creates objects of this TPlTableCharset subtype and lets callers pick the factory at run time
 * from a Class value. Each public create overload wraps the static create__fpcvirtualclassmethod__
 * with matching parameter types in a private proc-var helper and calls its typed invoke. That
 * factory then calls one of three constructors, all of which forward to the parent. Serialization
 * checks go straight to TPlTableCharset.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCNS_11643_5 extends TPlTableCharset
{
    static {
        // Runs once when the class loads, before any create call; the hook it calls has an empty
        // body.
        fpc_init_typed_consts_helper();
    }

    /**
     * Adds no rule of its own: returns exactly what TPlTableCharset answers for the same _class.
     */
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class _class)
    {
        boolean result = false;
        result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(_class);
        return result;
    }

    public TPlCNS_11643_5()
    {
        super();
    }

    /**
     * Shift is handed to the parent unchanged; this subtype neither reads nor stores it.
     */
    public TPlCNS_11643_5(int Shift)
    {
        super(Shift);
    }

    public TPlCNS_11643_5(boolean NoInit)
    {
        super(NoInit);
    }

    protected static boolean allowSerializationData(Class _class)
    {
        boolean result = false;
        result = TPlTableCharset.allowSerializationData(_class);
        return result;
    }

    /**
     * _class is not read here; the result is always a new instance of this exact type built by the
     * no-argument constructor.
     */
    public static TPlCNS_11643_5 create__fpcvirtualclassmethod__(Class _class)
    {
        TPlCNS_11643_5 result = null;
        result = new TPlCNS_11643_5();
        return result;
    }

    // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on the given class at run time
    public static TPlCNS_11643_5 create(Class _class)
    {
        TPlCNS_11643_5 result = null;
        // Created empty; fpcDeepCopy on the next line fills it from the temporary proc-var bound
        // to _class.
        ProcVarNoArgs procvar = new ProcVarNoArgs();
        (new ProcVarNoArgs(_class, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(procvar);
        result = procvar.invoke();
        return result;
    }

    public static TPlCNS_11643_5 create__fpcvirtualclassmethod__(Class _class, int Shift)
    {
        TPlCNS_11643_5 result = null;
        result = new TPlCNS_11643_5(Shift);
        return result;
    }

    public static TPlCNS_11643_5 create(Class _class, int Shift)
    {
        TPlCNS_11643_5 result = null;
        // The lookup names parameter types Class and int, which selects the overload above; the
        // boolean factory shares the method name and differs only in these types.
        ProcVarShift procvar = new ProcVarShift();
        (new ProcVarShift(_class, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class})).fpcDeepCopy(procvar);
        result = procvar.invoke(Shift);
        return result;
    }

    public static TPlCNS_11643_5 create__fpcvirtualclassmethod__(Class _class, boolean NoInit)
    {
        TPlCNS_11643_5 result = null;
        result = new TPlCNS_11643_5(NoInit);
        return result;
    }

    public static TPlCNS_11643_5 create(Class _class, boolean NoInit)
    {
        TPlCNS_11643_5 result = null;
        ProcVarNoInit procvar = new ProcVarNoInit();
        (new ProcVarNoInit(_class, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class})).fpcDeepCopy(procvar);
        result = procvar.invoke(NoInit);
        return result;
    }

    /**
     * Private wrappers, one per create overload; each adds only a typed invoke that packs its
     * argument into an Object array.
     */
    @SuppressWarnings("unchecked")
    private static final class ProcVarNoArgs extends FpcBaseProcVarType
    {
        public ProcVarNoArgs(Object inst, String methodName, Class<?> argTypes[])
        {
            super(inst, methodName, argTypes);
        }

        public ProcVarNoArgs(TMethod meth)
        {
            super(meth);
        }

        public ProcVarNoArgs()
        {
            super();
        }

        public final TPlCNS_11643_5 invoke()
        {
            TPlCNS_11643_5 result = null;
            Object args[] = new Object[]{};
            // A plain Java cast: a returned object of another type throws ClassCastException here,
            // while null passes through.
            result = (TPlCNS_11643_5)invokeObjectFunc(args);
            return result;
        }

    }

    @SuppressWarnings("unchecked")
    private static final class ProcVarShift extends FpcBaseProcVarType
    {
        public ProcVarShift(Object inst, String methodName, Class<?> argTypes[])
        {
            super(inst, methodName, argTypes);
        }

        public ProcVarShift(TMethod meth)
        {
            super(meth);
        }

        public ProcVarShift()
        {
            super();
        }

        public final TPlCNS_11643_5 invoke(int Shift)
        {
            TPlCNS_11643_5 result = null;
            Object args[] = new Object[] {Shift};
            result = (TPlCNS_11643_5)invokeObjectFunc(args);
            return result;
        }

    }

    @SuppressWarnings("unchecked")
    private static final class ProcVarNoInit extends FpcBaseProcVarType
    {
        public ProcVarNoInit(Object inst, String methodName, Class<?> argTypes[])
        {
            super(inst, methodName, argTypes);
        }

        public ProcVarNoInit(TMethod meth)
        {
            super(meth);
        }

        public ProcVarNoInit()
        {
            super();
        }

        public final TPlCNS_11643_5 invoke(boolean NoInit)
        {
            TPlCNS_11643_5 result = null;
            Object args[] = new Object[]{NoInit};
            result = (TPlCNS_11643_5)invokeObjectFunc(args);
            return result;
        }

    }

    /**
     * The body is empty, so class loading adds no typed constants here.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

}
