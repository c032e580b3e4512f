// Replaces the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves: written from
// the project's callers, with only the members that they use.
package org.freepascal.rtl;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/** A method pointer: the code to run and the object (or, for class methods, the class) it runs on. */
public final class TMethod extends FpcBaseRecordType
{
  /** The callers hold the code as a TObject and compare it by reference: one Code a method. */
  public TObject code;
  public Object data;

  /** The code of a method: the method that runs. */
  public static final class Code extends TObject
  {
    public final Method method;

    private Code(Method method)
    {
      this.method = method;
    }
  }

  private static final ConcurrentHashMap<Method, Code> codes = new ConcurrentHashMap<>();

  /** The Code of m, the same for every binding of m. */
  public static Code codeOf(Method m)
  {
    return codes.computeIfAbsent(m, Code::new);
  }

  @Override
  public void fpcDeepCopy(FpcBaseRecordType result)
  {
    TMethod res = (TMethod) result;
    res.code = code;
    res.data = data;
  }
}
