/*
 * Supplies a built-in crypto provider whose symmetric algorithms come from the extended factory,
 * and keeps one shared default instance in SBCryptoProvBuiltInEx.BuiltInCryptoProvEx. The static
 * create overloads build a procedure-variable wrapper that names create__fpcvirtualclassmethod__
 * with the given class as target, copy it into an empty wrapper and invoke it. The class passed in
 * therefore picks which creation method runs. The nested wrapper types only pack the arguments and
 * cast the returned object.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInExtendedCryptoProvider extends TElBuiltInCryptoProvider
{
    static
    {
    	fpc_init_typed_consts_helper();
    }

    @Override
    protected TObject createSymmetricCryptoFactory()
    { TObject result = null;
	  // Returning the extended factory instead of the base one brings in the IDEA class, which
	  // that factory registers when SBIDEA.IdeaEnabled is true.
	  result =  new TElBuiltInExtendedSymmetricCryptoFactory();
	  return result;
    }

    @Override
    public TElCustomCryptoProvider getDefaultInstance()
    { TElCustomCryptoProvider result = null;
	  // The shared instance is created on the first call and passed to
	  // SBUtils.registerGlobalObject. Later calls, made on any instance, return that same object.
	  if (SBCryptoProvBuiltInEx.BuiltInCryptoProvEx == null)
	  {
		  SBCryptoProvBuiltInEx.BuiltInCryptoProvEx = new TElBuiltInExtendedCryptoProvider();
		  SBUtils.registerGlobalObject(SBCryptoProvBuiltInEx.BuiltInCryptoProvEx);
	  }
	  result = SBCryptoProvBuiltInEx.BuiltInCryptoProvEx;
	  return result;
    }

    public static void setAsDefault__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> _self)
    {
	  // Passes both the caller's class and this class, so the base helper knows which provider
	  // type to make the default.
	  TElCustomCryptoProvider.doSetAsDefault(_self, TElBuiltInExtendedCryptoProvider.class);
    }

    public TElBuiltInExtendedCryptoProvider()
    {
    }

    public TElBuiltInExtendedCryptoProvider(TElCustomCryptoProviderOptions Options)
    {
    	super(Options);
    }

    public static void setAsDefault(Class<? extends TElCustomCryptoProvider> _self)
    {
	  TElBuiltInCryptoProvider.setAsDefault(_self);
    }
	
    public static TElBuiltInExtendedCryptoProvider create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> _self)
	{ TElBuiltInExtendedCryptoProvider result = null;
	  result =  new TElBuiltInExtendedCryptoProvider();
	  return result;
	}
	
    // Dispatches to the virtual class method of the given class through a procedure variable.
    public static TElBuiltInExtendedCryptoProvider create(Class<? extends TElCustomCryptoProvider> _self) {
		// argTypes lists the parameter types of the target method, which takes the class as its
		// first parameter. The result is read through the copy made by fpcDeepCopy, not through
		// the temporary wrapper.
		CreateProcVar procvar = new CreateProcVar();
		Class[] argTypes = new Class[1];
		argTypes[0] = Class.class;
		new CreateProcVar(_self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procvar);
		TElBuiltInExtendedCryptoProvider result = procvar.invoke();
		return result;
	}
	
    public static TElBuiltInExtendedCryptoProvider create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> _self, TElCustomCryptoProviderOptions options)
	{ TElBuiltInExtendedCryptoProvider result = null;
	  result =  new TElBuiltInExtendedCryptoProvider(options);
	  return result;
	}

    // Dispatches to the virtual class method of the given class through a procedure variable.
    public static TElBuiltInExtendedCryptoProvider create(Class<? extends TElCustomCryptoProvider> _self, TElCustomCryptoProviderOptions options) {
		// Same pattern as the no-argument create, with the options type added as a second
		// parameter type.
		CreateWithOptionsProcVar procvar = new CreateWithOptionsProcVar();
		Class[] argTypes = new Class[2];
		argTypes[0] = Class.class;
		argTypes[1] = TElCustomCryptoProviderOptions.class;
		new CreateWithOptionsProcVar(_self, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(procvar);
		TElBuiltInExtendedCryptoProvider result = procvar.invoke(options);
		return result;
	}

    public static void fpc_init_typed_consts_helper() { }

	private static final class CreateProcVar extends FpcBaseProcVarType
	{
		public CreateProcVar(Object inst, String methodName, Class[] argTypes) {
			super (inst, methodName, argTypes);
		}
		
		public CreateProcVar(TMethod meth) {
			super (meth);
		}
		
		public CreateProcVar() {
		}
		
		public final TElBuiltInExtendedCryptoProvider invoke() {
			TElBuiltInExtendedCryptoProvider result = null;
			Object[] args = new Object[0];
			// The cast throws ClassCastException if the called method returns an object of another
			// type.
			result = (TElBuiltInExtendedCryptoProvider) invokeObjectFunc(args);
			return result;
		}
	}

	private static final class CreateWithOptionsProcVar extends FpcBaseProcVarType
	{
		public CreateWithOptionsProcVar(Object inst, String methodName, Class[] argTypes) {
			super (inst, methodName, argTypes);
		}
		
		public CreateWithOptionsProcVar(TMethod meth) {
			super (meth);
		}
		
		public CreateWithOptionsProcVar() {
		}
		
		public final TElBuiltInExtendedCryptoProvider invoke(TElCustomCryptoProviderOptions options) {
			TElBuiltInExtendedCryptoProvider result = null;
			Object[] args = new Object[1];
			// The options object is handed on as given, with no null check here.
			args[0] = options;
			result = (TElBuiltInExtendedCryptoProvider) invokeObjectFunc(args);
			return result;
		}
	}
}
