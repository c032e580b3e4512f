/*
 * Defines a Celtic character encoding that returns three fixed strings for its aliases, category
 * and description and inherits everything else from TPlASCII. Each constructor forwards to
 * TPlASCII, and each serialization check returns the TPlASCII result for the same cls. The create
 * methods build an instance indirectly. They make a proc var for create__fpcvirtualclassmethod__
 * with a matching type list, call fpcDeepCopy with a new proc var as the argument, and call invoke
 * on that new one. invoke boxes any argument into an Object[], calls invokeObjectFunc and casts
 * the result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_14 extends TPlASCII
{



    /**
     * <p>Returns aliases for character encoding algorithm</p>
     * 
     * @return String
     */
    public String getAliases()
    {
        String result = "";
        // Seven comma-separated aliases with no spaces, including the short forms latin8 and l8
        // alongside the registry-style names.
        result = "iso-8859-14,iso_8859-14:1998,iso_8859-14,latin8,l8,iso-celtic,iso-ir-199";
        return result;
    }
    /**
     * <p>Returns category for character encoding algorithm</p>
     * 
     * @return String
     */
    public String getCategory()
    {
        String result = "";
        // Fixed grouping label returned on every call.
        result = "Western European";
        return result;
    }
    /**
     * <p>Returns description for character encoding algorithm</p>
     * 
     * @return String
     */
    public String getDescription()
    {
        String result = "";
        result = "Celtic (ISO-8859-14)";
        return result;
    }
    /**
     * No rule of its own: the answer is exactly what TPlASCII gives for the same cls.
     */
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls)
    {
        int index = 0;
        boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
        return result;
    }
    /**
     * <p>Constructs character encoding algorithm</p>
     */
    public TPlISO_8859_14()
    {
        super();
    }
    /**
     * <p>Constructs character encoding algorithm</p>
     * 
     * @param Shift integer
     */
    public TPlISO_8859_14(int Shift)
    {
        // Shift reaches TPlASCII unchanged, so any checks on it happen there.
        super(Shift);
    }
    /**
     * <p>Constructs character encoding algorithm</p>
     * 
     * @param NoInit boolean
     */
    public TPlISO_8859_14(boolean NoInit)
    {
        // Passed on as is; TPlASCII decides what skipping initialization means.
        super(NoInit);
    }
    protected static boolean allowSerializationData(Class cls)
    {
        int index = 0;
        boolean result = TPlASCII.allowSerializationData(cls);
        return result;
    }
    /**
     * Invoked by name from create(Class); it does not read cls and always returns a new instance
     * from the no-argument constructor.
     */
    public static TPlISO_8859_14 create__fpcvirtualclassmethod__(Class cls)
    {
        Object placeholder = null;
        TPlISO_8859_14 result = new TPlISO_8859_14();
        return result;
    }
    public static TPlISO_8859_14 create(Class cls)
    {
        ProcVarNoArgs procVar = new ProcVarNoArgs();
        Object placeholder = null;
        Class[] argTypes = new Class[1];
        // The type list names one Class parameter, matching
        // create__fpcvirtualclassmethod__(Class), and goes to the proc var with the method name.
        argTypes[0] = Class.class;
        ((ProcVarNoArgs)new ProcVarNoArgs(cls, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        // No arguments are passed, and the Object returned is cast to TPlISO_8859_14; a non-null
        // value of another type would throw ClassCastException.
        TPlISO_8859_14 result = procVar.invoke();
        return result;
    }
    /**
     * Target of create(Class, int): Shift goes to the Shift constructor and cls is ignored.
     */
    public static TPlISO_8859_14 create__fpcvirtualclassmethod__(Class cls, int Shift)
    {
        Object placeholder = null;
        TPlISO_8859_14 result = new TPlISO_8859_14(Shift);
        return result;
    }
    public static TPlISO_8859_14 create(Class cls, int Shift)
    {
        ProcVarInt procVar = new ProcVarInt();
        Object placeholder = null;
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        // Class then int, the parameter list of the overload named above.
        argTypes[1] = int.class;
        ((ProcVarInt)new ProcVarInt(cls, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        // invoke carries only Shift; cls was handed to the proc var as its inst when it was built.
        TPlISO_8859_14 result = procVar.invoke(Shift);
        return result;
    }
    public static TPlISO_8859_14 create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
    {
        Object placeholder = null;
        TPlISO_8859_14 result = new TPlISO_8859_14(NoInit);
        return result;
    }
    /**
     * Same route as the other create methods, with the boolean overload as the target so the
     * NoInit constructor is used.
     */
    public static TPlISO_8859_14 create(Class cls, boolean NoInit)
    {
        ProcVarBoolean procVar = new ProcVarBoolean();
        Object placeholder = null;
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = boolean.class;
        ((ProcVarBoolean)new ProcVarBoolean(cls, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(procVar);
        TPlISO_8859_14 result = procVar.invoke(NoInit);
        return result;
    }
    /**
     * Runs once at class initialization; the helper it calls does nothing in this class.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper()
    {
    }
    /**
     * Proc var for a no-argument function returning TPlISO_8859_14, with constructors that pass
     * straight to FpcBaseProcVarType.
     */
    private static final class ProcVarNoArgs extends FpcBaseProcVarType
    {
        public ProcVarNoArgs(Object inst, String methodName, Class[] argTypes)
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
        public final TPlISO_8859_14 invoke()
        {
            TPlISO_8859_14 result = null;
            Object[] args = new Object[0];
            Object[] argsCopy = args;
            // The cast narrows the generic Object result to this class.
            result = (TPlISO_8859_14)invokeObjectFunc(args);
            return result;
        }
    }
    private static final class ProcVarInt extends FpcBaseProcVarType
    {
        public ProcVarInt(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }
        public ProcVarInt(TMethod meth)
        {
            super(meth);
        }
        public ProcVarInt()
        {
            super();
        }
        public final TPlISO_8859_14 invoke(int Shift)
        {
            TPlISO_8859_14 result = null;
            Object[] args = new Object[1];
            // Autoboxed to Integer because invokeObjectFunc takes arguments as Object[].
            args[0] = Shift;
            result = (TPlISO_8859_14)invokeObjectFunc(args);
            return result;
        }
    }
    private static final class ProcVarBoolean extends FpcBaseProcVarType
    {
        public ProcVarBoolean(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }
        public ProcVarBoolean(TMethod meth)
        {
            super(meth);
        }
        public ProcVarBoolean()
        {
            super();
        }
        public final TPlISO_8859_14 invoke(boolean NoInit)
        {
            TPlISO_8859_14 result = null;
            Object[] args = new Object[1];
            // Autoboxed to Boolean so it fits the Object[] argument array.
            args[0] = NoInit;
            result = (TPlISO_8859_14)invokeObjectFunc(args);
            return result;
        }
    }
}
