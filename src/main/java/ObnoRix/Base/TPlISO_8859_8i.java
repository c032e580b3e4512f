/*
 * Declares a Hebrew charset class below TPlISO_8859_8 whose own code only reports three fixed
 * strings for aliases, category and description; constructors and serialization checks pass
 * straight to the parent. Each create overload fills a private proc-var holder bound to cls and
 * the name create__fpcvirtualclassmethod__, then calls its invoke, which boxes the arguments and
 * casts the result back to this class. In this class every create__fpcvirtualclassmethod__
 * overload just calls the matching constructor. The static block runs the empty typed-const helper
 * once at class load.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TMethod;

public class TPlISO_8859_8i extends TPlISO_8859_8 
{
protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class ThisClass) {
 boolean _r__ = false;
 // Adds no rule of its own: the answer for ThisClass is whatever the parent's class-method variant
 // returns.
 _r__ = TPlISO_8859_8.allowSerializationData__fpcvirtualclassmethod__(ThisClass);
 return _r__;
}

public TPlISO_8859_8i()
{

}

public TPlISO_8859_8i(int Shift)
{
	// Shift goes to the parent unchanged; this class has no fields of its own to set up.
	super(Shift);
}

public TPlISO_8859_8i(boolean NoInit)
{
	// NoInit is forwarded as is, so whatever the parent skips when it is true is skipped here too.
	super(NoInit);
}

public String getAliases()
{
	String result = "";
	
	// One comma-separated string with no spaces, so splitting on commas yields three entries, the
	// last of them numeric.
	result = "iso-8859-8-i,logical,38598";
	return result;
}

public String getCategory()
{
	String result = "";
	
	result = "Hebrew";
	return result;
}

public String getDescription()
{
	String result = "";
	
	result = "Hebrew-Logical (ISO-8859-8-i)";
	return result;
}

protected static boolean allowSerializationData(Class ThisClass) {
 boolean _r__ = false;
 // Same delegation as the class-method variant above, but to the parent's plain
 // allowSerializationData.
 _r__ = TPlISO_8859_8.allowSerializationData(ThisClass);
 return _r__;
}

public static TPlISO_8859_8i create__fpcvirtualclassmethod__(Class cls, int Shift)
{
	TPlISO_8859_8i t_return_function_result= null;
	TPlISO_8859_8i Obj = null;
	
	// For this class the Shift path ends here, after create(cls, Shift) goes through ProcVarShift.
	Obj = new TPlISO_8859_8i (Shift);
	t_return_function_result = Obj;
	return t_return_function_result;
}

public static TPlISO_8859_8i create(Class cls, int Shift)
{
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	ProcVarShift procVar = new ProcVarShift();
	// Listing both parameter types selects the (Class, int) overload among the three methods
	// sharing this name.
	Class[] argTypes = new Class[2];
	argTypes[0] = Class.class;
	argTypes[1] = int.class;
	// The temporary holder carries cls and the method name, and fpcDeepCopy fills procVar from it;
	// only procVar is used afterward.
	new ProcVarShift(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
	// Only Shift is passed, and the result is cast to TPlISO_8859_8i, so a returned object of
	// another type raises ClassCastException.
	return procVar.invoke(Shift);
}

public static TPlISO_8859_8i create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
{
	TPlISO_8859_8i t_return_function_result= null;
	TPlISO_8859_8i Obj = null;
	
	Obj = new TPlISO_8859_8i (NoInit);
	t_return_function_result = Obj;
	return t_return_function_result;
}

public static TPlISO_8859_8i create(Class cls, boolean NoInit)
{
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	ProcVarNoInit procVar = new ProcVarNoInit();
	// boolean.class is what tells this lookup apart from the (Class, int) one above.
	Class[] argTypes = new Class[2];
	argTypes[0] = Class.class;
	argTypes[1] = boolean.class;
	new ProcVarNoInit(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
	return procVar.invoke(NoInit);
}

public static TPlISO_8859_8i create__fpcvirtualclassmethod__(Class cls)
{
	TPlISO_8859_8i t_return_function_result= null;
	TPlISO_8859_8i Obj = null;
	
	Obj = new TPlISO_8859_8i ();
	t_return_function_result = Obj;
	return t_return_function_result;
}

public static TPlISO_8859_8i create(Class cls)
{
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	ProcVarNoArg procVar = new ProcVarNoArg();
	// A single Class parameter matches the argument-free overload.
	Class[] argTypes = new Class[1];
	argTypes[0] = Class.class;
	new ProcVarNoArg(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
	return procVar.invoke();
}


/**
 * Empty body, so the static block's call does nothing beyond running once at class initialization.
 */
public static void fpc_init_typed_consts_helper()
{}

  private static final class ProcVarNoArg extends org.freepascal.rtl.FpcBaseProcVarType {
    public ProcVarNoArg(Object instance, String methodName, Class[] methodArgs) {
      super(instance, methodName, methodArgs);
    }
    public ProcVarNoArg(TMethod method) {
      super(method);
    }
    public ProcVarNoArg() {
    }

    public final TPlISO_8859_8i invoke() {
      Object t_return_function_result = null;
      Object[] methodArgs = new Object[0];
      t_return_function_result = invokeObjectFunc(methodArgs);
      // A null result passes the cast and is returned as null.
      return (TPlISO_8859_8i)t_return_function_result;
    }
  }

  private static final class ProcVarShift extends org.freepascal.rtl.FpcBaseProcVarType {
    public ProcVarShift(Object instance, String methodName, Class[] methodArgs) {
      super(instance, methodName, methodArgs);
    }
    public ProcVarShift(TMethod method) {
      super(method);
    }
    public ProcVarShift() {
    }

    public final TPlISO_8859_8i invoke(int Shift) {
      Object t_return_function_result = null;
      Object[] methodArgs = new Object[1];
      // Shift is autoboxed to Integer because the base invocation takes Object arguments.
      methodArgs[0] = Shift;
      t_return_function_result = invokeObjectFunc(methodArgs);
      return (TPlISO_8859_8i)t_return_function_result;
    }
  }

  private static final class ProcVarNoInit extends org.freepascal.rtl.FpcBaseProcVarType {
    public ProcVarNoInit(Object instance, String methodName, Class[] methodArgs) {
      super(instance, methodName, methodArgs);
    }
    public ProcVarNoInit(TMethod method) {
      super(method);
    }
    public ProcVarNoInit() {
    }

    public final TPlISO_8859_8i invoke(boolean NoInit) {
      Object t_return_function_result = null;
      Object[] methodArgs = new Object[1];
      // NoInit is autoboxed to Boolean for the Object array.
      methodArgs[0] = NoInit;
      t_return_function_result = invokeObjectFunc(methodArgs);
      return (TPlISO_8859_8i)t_return_function_result;
    }
  }


static {
    fpc_init_typed_consts_helper();
}


}
