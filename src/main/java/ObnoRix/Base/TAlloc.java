package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/** Allocation callback of ISzAlloc and TZStreamRec (the matching release callback is TFree). */
public final class TAlloc extends FpcBaseProcVarType
{
  public TAlloc(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TAlloc(TMethod meth)
  {
    super(meth);
  }

  public TAlloc()
  {
    super();
  }
}
