/*
 * A thread whose execute runs the collector's threadProc loop. The constructor taking a collector
 * creates it suspended and links it to that collector. create dispatches through a procedural
 * value to a static factory looked up by name on the given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TResGarbColThread extends TElThread 
{

  protected TResourceGarbageCollector fResourceGarbageCollector;


  public TResGarbColThread(TResourceGarbageCollector AResourceGarbageCollector) {
    // Starts suspended; the collector's activate calls resume to start the loop.
    super(true);
    setPriority(2);
    fResourceGarbageCollector = AResourceGarbageCollector;
  }

  @Override
  public void execute() {
    // Returns only when the collector's loop sees fTerminated set.
    fResourceGarbageCollector.threadProc();
  }

  public TResGarbColThread() {
  }

  public TResGarbColThread(boolean CreateSuspended) {
    super(CreateSuspended);
  }


  static  {
    fpc_init_typed_consts_helper();
  }



  public static void fpc_init_typed_consts_helper() 
  {
  }
  
  /**
   * Procedural value whose invoke returns the thread built by the bound factory method.
   */
  private static final class ClassMethodPv extends FpcBaseProcVarType
  {
	  
	  public ClassMethodPv(Object inst, String methodName, Class[] argTypes) {
	      super(inst, methodName, argTypes);
	  }
	  
	  /**
	   * Creates the routine from an existing method pointer.
	   * @param meth TMethod
	   */
	  public ClassMethodPv(TMethod meth) {
	      super(meth);
	  }

	  // Default constructor
	  public ClassMethodPv() {
	      super();
	  }

	  public final TResGarbColThread invoke(boolean CreateSuspended) {
	    
		TResGarbColThread tmp = null;
		tmp = (TResGarbColThread) invokeObjectFunc(new Object[] {CreateSuspended});
		return tmp;		
		
	}
  }
  
  /**
   * Binds the factory named create__fpcvirtualclassmethod__ on class c, copies it into tmp and
   * calls it with CreateSuspended.
   */
  public static TResGarbColThread create(Class<? extends TResGarbColThread> c, boolean CreateSuspended) {
      ClassMethodPv tmp = new ClassMethodPv();
      (new ClassMethodPv(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, boolean.class})).fpcDeepCopy(tmp);
      return tmp.invoke(CreateSuspended);
  }
  
  public static TResGarbColThread create__fpcvirtualclassmethod__(Class<? extends TResGarbColThread> cls, boolean CreateSuspended) {
	  TResGarbColThread result = null;
	  
	  // cls is not used, and the collector field stays unset; only the constructor taking a
	  // collector attaches one.
	  result =  new TResGarbColThread(CreateSuspended);
	  return result;
  }
  
}
