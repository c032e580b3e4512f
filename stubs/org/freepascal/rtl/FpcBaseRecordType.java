// Replaces the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves: written from
// the project's callers, with only the members that they use.
package org.freepascal.rtl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The base of every Pascal record. A record that lists its own fields overrides clone and
 * fpcDeepCopy; the others are copied field by field, arrays and nested records by value.
 */
public abstract class FpcBaseRecordType implements Cloneable
{
  @Override
  public Object clone()
  {
    try
    {
      FpcBaseRecordType copy = (FpcBaseRecordType) super.clone();
      fpcDeepCopy(copy);
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public void fpcDeepCopy(FpcBaseRecordType result)
  {
    for (Class<?> c = getClass(); c != FpcBaseRecordType.class; c = c.getSuperclass())
      for (Field f : c.getDeclaredFields())
      {
        if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0)
          continue;
        try
        {
          f.setAccessible(true);
          f.set(result, system.copyValue(f.get(this)));
        }
        catch (IllegalAccessException e)
        {
          throw new IllegalStateException(e);
        }
      }
  }
}
