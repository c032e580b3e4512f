/*
 * Declares a Turkish charset class directly below TPlASCII whose own code only reports fixed
 * alias, category and description strings, passing constructors and serialization checks to the
 * parent. The three create overloads each bind a private proc-var holder to cls and the name
 * create__fpcvirtualclassmethod__, pass along the one or zero arguments, and cast the returned
 * object to TPlISO_8859_9. Here each create__fpcvirtualclassmethod__ overload only calls the
 * matching constructor. The static block calls an empty helper once when the class initializes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TMethod;

public class TPlISO_8859_9 extends TPlASCII 
{
protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class ThisClass) {
 boolean _r__ = false;
 // The result for ThisClass is exactly TPlASCII's class-method answer; nothing here narrows or
 // widens it.
 _r__ = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(ThisClass);
 return _r__;
}

public TPlISO_8859_9()
{

}

public TPlISO_8859_9(int Shift)
{
	// Shift is handed to TPlASCII unchanged; no local state depends on it.
	super(Shift);
}

public TPlISO_8859_9(boolean NoInit)
{
	// NoInit goes straight to TPlASCII, which decides what it skips.
	super(NoInit);
}

public String getAliases()
{
	String result = "";
	
	// Five comma-separated entries with no spaces between them; the last one is numeric.
	result = "iso-8859-9,ISO_8859-9,ISO_8859-9:1989,iso-ir-148,28599";
	return result;
}

public String getCategory()
{
	String result = "";
	
	// The category groups this charset as South European, not under a Turkish label.
	result = "South European";
	return result;
}

public String getDescription()
{
	String result = "";
	
	result = "Turkish (ISO-8859-9)";
	return result;
}

protected static boolean allowSerializationData(Class ThisClass) {
 boolean _r__ = false;
 // Mirrors the class-method variant above, but against TPlASCII's plain allowSerializationData.
 _r__ = TPlASCII.allowSerializationData(ThisClass);
 return _r__;
}

public static TPlISO_8859_9 create__fpcvirtualclassmethod__(Class cls, int Shift)
{
	TPlISO_8859_9 t_return_function_result= null;
	TPlISO_8859_9 Obj = null;
	
	// Reached from create(cls, Shift) through ProcVarShift for this class.
	Obj = new TPlISO_8859_9 (Shift);
	t_return_function_result = Obj;
	return t_return_function_result;
}

public static TPlISO_8859_9 create(Class cls, int Shift)
{
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	ProcVarShift procVar = new ProcVarShift();
	Class[] argTypes = new Class[2];
	// Class plus int picks the Shift overload among the three same-named methods.
	argTypes[0] = Class.class;
	argTypes[1] = int.class;
	// procVar starts empty and is filled by fpcDeepCopy from the holder bound to cls and the
	// method name.
	new ProcVarShift(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
	// The invoked method's result is cast to TPlISO_8859_9, so any other returned type fails with
	// ClassCastException.
	return procVar.invoke(Shift);
}

public static TPlISO_8859_9 create__fpcvirtualclassmethod__(Class cls, boolean NoInit)
{
	TPlISO_8859_9 t_return_function_result= null;
	TPlISO_8859_9 Obj = null;
	
	Obj = new TPlISO_8859_9 (NoInit);
	t_return_function_result = Obj;
	return t_return_function_result;
}

public static TPlISO_8859_9 create(Class cls, boolean NoInit)
{
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	ProcVarNoInit procVar = new ProcVarNoInit();
	Class[] argTypes = new Class[2];
	argTypes[0] = Class.class;
	// The boolean parameter type is what separates this lookup from the Shift one.
	argTypes[1] = boolean.class;
	new ProcVarNoInit(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
	return procVar.invoke(NoInit);
}

public static TPlISO_8859_9 create__fpcvirtualclassmethod__(Class cls)
{
	TPlISO_8859_9 t_return_function_result= null;
	TPlISO_8859_9 Obj = null;
	
	Obj = new TPlISO_8859_9 ();
	t_return_function_result = Obj;
	return t_return_function_result;
}

public static TPlISO_8859_9 create(Class cls)
{
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	ProcVarNoArg procVar = new ProcVarNoArg();
	Class[] argTypes = new Class[1];
	// Only the Class parameter is listed, matching the no-argument overload.
	argTypes[0] = Class.class;
	new ProcVarNoArg(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procVar);
	return procVar.invoke();
}


/**
 * Empty body; the static block below calls it once at class initialization and it changes nothing.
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

    public final TPlISO_8859_9 invoke() {
      Object t_return_function_result = null;
      Object[] methodArgs = new Object[0];
      t_return_function_result = invokeObjectFunc(methodArgs);
      // Casting a null result is allowed and yields null.
      return (TPlISO_8859_9)t_return_function_result;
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

    public final TPlISO_8859_9 invoke(int Shift) {
      Object t_return_function_result = null;
      Object[] methodArgs = new Object[1];
      // Autoboxed to Integer for the Object argument array.
      methodArgs[0] = Shift;
      t_return_function_result = invokeObjectFunc(methodArgs);
      return (TPlISO_8859_9)t_return_function_result;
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

    public final TPlISO_8859_9 invoke(boolean NoInit) {
      Object t_return_function_result = null;
      Object[] methodArgs = new Object[1];
      // Autoboxed to Boolean for the Object argument array.
      methodArgs[0] = NoInit;
      t_return_function_result = invokeObjectFunc(methodArgs);
      return (TPlISO_8859_9)t_return_function_result;
    }
  }


static {
    fpc_init_typed_consts_helper();
}


}
