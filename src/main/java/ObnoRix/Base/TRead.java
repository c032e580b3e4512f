package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TRead extends FpcBaseProcVarType
{
	

  public TRead(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
  }
  
  /**
   * Creates the routine from an existing method pointer.
   * @param meth TMethod
   */
  public TRead(TMethod meth) {
      super(meth);
  }

  // Default constructor
  public TRead() {
      super();
  }

  /**
   * size is passed as the TSBLong instance itself, and bufPos is boxed. The bound method must
   * return a non-null Integer.
   */
  @SuppressWarnings("unchecked")
  public final int invoke(Object p, byte[] buf, int bufPos, TSBLong size) {
	int result = 0;
	result = (Integer) invokeObjectFunc(new Object[] {p, buf, bufPos, size});
	return  result;
  }

}
