/*
 * Wraps a routine that takes a charset registration procedure, so a library can be handed the
 * procedure it should call to register itself.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

final class TRegisterCharsetLibrary extends FpcBaseProcVarType
{
	

  public TRegisterCharsetLibrary(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
  }
  
  /**
   * Creates the routine from an existing method pointer.
   * @param meth TMethod
   */
  public TRegisterCharsetLibrary(TMethod meth) {
      super(meth);
  }

  // Default constructor
  public TRegisterCharsetLibrary() {
      super();
  }

  @SuppressWarnings("unchecked")
  public final void invoke(TCharsetLibraryRegProc RegistrationProc) {
	
	// The routine returns nothing useful here, so any result from the call is dropped.
	this.invokeObjectFunc(new Object[] {RegistrationProc});
  }

}
