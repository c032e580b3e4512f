// Replaces the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves: written from
// the project's callers, with only the members that they use.
package org.freepascal.rtl;

import java.lang.reflect.Method;

/** A method pointer: the code to run and the object (or, for class methods, the class) it runs on. */
public final class TMethod extends FpcBaseRecordType
{
  public Method code;
  public Object data;

  @Override
  public void fpcDeepCopy(FpcBaseRecordType result)
  {
    TMethod res = (TMethod) result;
    res.code = code;
    res.data = data;
  }
}
