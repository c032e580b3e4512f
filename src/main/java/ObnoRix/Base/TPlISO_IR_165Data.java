/*
 * Declares a table-based charset class below TPlTableCharset that adds no getters or fields: its
 * constructors and serialization checks pass straight to the parent. The three create overloads
 * each bind a private proc-var holder to cls and the name create__fpcvirtualclassmethod__, invoke
 * it with the Shift, NoInit or no argument, and cast the result to TPlISO_IR_165Data. Here each
 * create__fpcvirtualclassmethod__ overload just calls the matching constructor. A static block
 * runs an empty helper once at class load.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TMethod;

public class TPlISO_IR_165Data extends TPlTableCharset 
{
protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class ThisClass) {
 boolean _r__ = false;
 // Returns TPlTableCharset's class-method answer for ThisClass without change.
 _r__ = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(ThisClass);
 return _r__;
}

public TPlISO_IR_165Data()
{

}

public TPlISO_IR_165Data(int Shift)
{
	// Shift is forwarded to TPlTableCharset as is; this class adds no state.
	super(Shift);
}

public TPlISO_IR_165Data(boolean NoInit)
{
	// NoInit reaches TPlTableCharset unchanged, which decides what setup is skipped.
	super(NoInit);
}

protected static boolean allowSerializationData(Class ThisClass) {
 boolean _r__ = false;
 // Same pass-through as the class-method variant, to the parent's plain allowSerializationData.
 _r__ = TPlTableCharset.allowSerializationData(ThisClass);
 return _r__;
}

public static TPlISO_IR_165Data create__fpcvirtualclassmethod__(Class cls, int Shift)
{
	TPlISO_IR_165Data t_return_function_result= null;
	TPlISO_IR_165Data Obj = null;
	
	// For this class the Shift path ends here, after create(cls, Shift) goes through ProcVarShift.
	Obj = new TPlISO_IR_165Data (Shift);
	t_return_function_result = Obj;
	return t_return_function_result;
}

public static TPlISO_IR_165Data create(Class cls, int Shift)
{
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	ProcVarShift procVar = new ProcVarShift();
	Class[] argTypes = new Class[2];
	// Class followed by int selects the Shift overload among the three methods sharing this name.
	argTypes[0] = Class.class;
	argTypes[1] = int.class;
	// fpcDeepCopy fills the empty procVar from the holder bound to cls and the method name; the
	// holder is then dropped.
	new ProcVarShift(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
	// The returned object is cast to TPlISO_IR_165Data, so a method of cls returning any other
	// type throws ClassCastException.
	return procVar.invoke(Shift);
}

public static TPlISO_IR_165Data create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
{
	TPlISO_IR_165Data t_return_function_result= null;
	TPlISO_IR_165Data Obj = null;
	
	Obj = new TPlISO_IR_165Data (NoInit);
	t_return_function_result = Obj;
	return t_return_function_result;
}

public static TPlISO_IR_165Data create(Class cls, boolean NoInit)
{
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	ProcVarNoInit procVar = new ProcVarNoInit();
	Class[] argTypes = new Class[2];
	argTypes[0] = Class.class;
	// boolean.class distinguishes this lookup from the int one.
	argTypes[1] = boolean.class;
	new ProcVarNoInit(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
	return procVar.invoke(NoInit);
}

public static TPlISO_IR_165Data create__fpcvirtualclassmethod__(Class cls)
{
	TPlISO_IR_165Data t_return_function_result= null;
	TPlISO_IR_165Data Obj = null;
	
	Obj = new TPlISO_IR_165Data ();
	t_return_function_result = Obj;
	return t_return_function_result;
}

public static TPlISO_IR_165Data create(Class cls)
{
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	ProcVarNoArg procVar = new ProcVarNoArg();
	Class[] argTypes = new Class[1];
	// One Class entry matches the no-argument overload.
	argTypes[0] = Class.class;
	new ProcVarNoArg(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
	return procVar.invoke();
}


/**
 * Does nothing; the static block calls it once when the class initializes.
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

    public final TPlISO_IR_165Data invoke() {
      Object t_return_function_result = null;
      Object[] methodArgs = new Object[0];
      t_return_function_result = invokeObjectFunc(methodArgs);
      // A null result passes the cast and is returned as null.
      return (TPlISO_IR_165Data)t_return_function_result;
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

    public final TPlISO_IR_165Data invoke(int Shift) {
      Object t_return_function_result = null;
      Object[] methodArgs = new Object[1];
      // Boxed to Integer because the base invocation takes an Object array.
      methodArgs[0] = Shift;
      t_return_function_result = invokeObjectFunc(methodArgs);
      return (TPlISO_IR_165Data)t_return_function_result;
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

    public final TPlISO_IR_165Data invoke(boolean NoInit) {
      Object t_return_function_result = null;
      Object[] methodArgs = new Object[1];
      // Boxed to Boolean for the same Object array.
      methodArgs[0] = NoInit;
      t_return_function_result = invokeObjectFunc(methodArgs);
      return (TPlISO_IR_165Data)t_return_function_result;
    }
  }


static {
    fpc_init_typed_consts_helper();
}


}
