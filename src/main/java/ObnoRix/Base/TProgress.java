package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TProgress extends FpcBaseProcVarType
{
	  public TProgress(Object inst, String methodName, Class[] argTypes) {
	      super(inst, methodName, argTypes);
	  }
  
	  /**
	   * Creates the routine from an existing method pointer.
	   * @param meth TMethod
	   */
	  public TProgress(TMethod meth) {
	      super(meth);
	  }

	  // Default constructor
	  public TProgress() {
	      super();
	  }


  /**
   * The sizes are passed as boxed Long values. The bound method must return a non-null Integer, or
   * the cast or unboxing throws.
   */
  public final int invoke(Object p, long inSize, long outSize) {
    int result = 0;
    
    result = (Integer) this.invokeObjectFunc(new Object[]{p, inSize, outSize});
    return result;
  }

}
