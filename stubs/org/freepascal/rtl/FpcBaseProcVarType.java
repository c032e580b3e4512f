// Replaces the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves: written from
// the project's callers, with only the members that they use.
package org.freepascal.rtl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A procedure variable: binds a method by its name and parameter types, on an object or, for a
 * static or virtual class method, on a class (the method found first from that class upwards).
 * A class method whose first parameter is a Class receives the bound class in front of the
 * arguments. Calling an unassigned one raises a NullPointerException.
 */
public class FpcBaseProcVarType implements Cloneable
{
  public TMethod method = new TMethod();

  public FpcBaseProcVarType()
  {
  }

  public FpcBaseProcVarType(TMethod meth)
  {
    if (meth != null)
      meth.fpcDeepCopy(method);
  }

  public FpcBaseProcVarType(Object inst, String methodName, Class[] argTypes)
  {
    method.data = inst;
    method.code = TMethod.codeOf(find(inst instanceof Class ? (Class<?>) inst : inst.getClass(), methodName, argTypes));
  }

  private static Method find(Class<?> start, String name, Class[] argTypes)
  {
    for (Class<?> c = start; c != null; c = c.getSuperclass())
    {
      try
      {
        Method m = c.getDeclaredMethod(name, argTypes);
        m.setAccessible(true);
        return m;
      }
      catch (NoSuchMethodException | RuntimeException e)
      {
        // look further up
      }
    }
    try
    {
      return start.getMethod(name, argTypes);
    }
    catch (NoSuchMethodException e)
    {
      throw new IllegalArgumentException("No method " + start.getName() + "." + name, e);
    }
  }

  public Object invokeObjectFunc(Object[] args)
  {
    if (method.code == null)
      throw new NullPointerException("Procedure variable is not assigned");
    Method m = ((TMethod.Code) method.code).method;
    Object target = method.data;
    if (Modifier.isStatic(m.getModifiers()))
    {
      if (target instanceof Class && m.getParameterCount() == args.length + 1 && m.getParameterTypes()[0] == Class.class)
      {
        Object[] full = new Object[args.length + 1];
        full[0] = target;
        System.arraycopy(args, 0, full, 1, args.length);
        args = full;
      }
      target = null;
    }
    try
    {
      return m.invoke(target, args);
    }
    catch (InvocationTargetException e)
    {
      throw system.<RuntimeException>sneakyThrow(e.getCause());
    }
    catch (IllegalAccessException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public void fpcDeepCopy(FpcBaseProcVarType result)
  {
    method.fpcDeepCopy(result.method);
  }

  @Override
  public Object clone()
  {
    try
    {
      FpcBaseProcVarType copy = (FpcBaseProcVarType) super.clone();
      copy.method = new TMethod();
      method.fpcDeepCopy(copy.method);
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
