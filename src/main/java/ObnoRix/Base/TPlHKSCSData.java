/*
 * Declares a TPlTableCharset subclass with no fields that overrides no instance methods, so every
 * instance behaves exactly as its parent. Its three constructors forward their argument to the
 * matching parent constructor. The static create overloads get an instance through a private
 * proc-var wrapper. The wrapper is bound by name to the create__fpcvirtualclassmethod__ overload
 * with the matching parameter types on the class passed in. Its invoke supplies the remaining
 * argument and casts the result to this type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlHKSCSData extends TPlTableCharset
{
protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c)
{
 // Forwards c unchanged to TPlTableCharset's version, so this class adds no serialization rule of
 // its own.
 boolean result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(c);
 return result;
}/*allowSerializationData__fpcvirtualclassmethod__*/

public TPlHKSCSData()
{
 super();
}/*Create*/

public TPlHKSCSData(int Shift)
{
 super(Shift);
}/*Create*/

public TPlHKSCSData(boolean NoInit)
{
 super(NoInit);
}/*Create*/

protected static boolean allowSerializationData(Class c)
{
 boolean result = TPlTableCharset.allowSerializationData(c);
 return result;
}/*allowSerializationData*/

public static TPlHKSCSData create__fpcvirtualclassmethod__(Class c)
{
 // Ignores c and always builds exactly this class with the no-argument constructor.
 TPlHKSCSData result = new TPlHKSCSData();
 return result;
}/*create__fpcvirtualclassmethod__*/

// Virtual class constructor: resolved by name on the given class, so a subclass's version runs
public static TPlHKSCSData create(Class c)
{
 NoArgCreator pv = new NoArgCreator();
 Class [] argTypes = new Class[]{Class.class};
 new NoArgCreator(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
 TPlHKSCSData result = pv.invoke();
 return result;
}/*create*/

public static TPlHKSCSData create__fpcvirtualclassmethod__(Class c, int Shift)
{
 TPlHKSCSData result = new TPlHKSCSData(Shift);
 return result;
}/*create__fpcvirtualclassmethod__*/

public static TPlHKSCSData create(Class c, int Shift)
{
 ShiftCreator pv = new ShiftCreator();
 Class [] argTypes = new Class[]{Class.class, int.class};
 // argTypes lists Class.class and int.class, which selects the (Class, int) overload of
 // create__fpcvirtualclassmethod__ rather than either of the other two with the same name.
 new ShiftCreator(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
 TPlHKSCSData result = pv.invoke(Shift);
 return result;
}/*create*/

public static TPlHKSCSData create__fpcvirtualclassmethod__(Class c, boolean NoInit)
{
 TPlHKSCSData result = new TPlHKSCSData(NoInit);
 return result;
}/*create__fpcvirtualclassmethod__*/

public static TPlHKSCSData create(Class c, boolean NoInit)
{
 NoInitCreator pv = new NoInitCreator();
 Class [] argTypes = new Class[]{Class.class, boolean.class};
 new NoInitCreator(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
 // invoke boxes NoInit into a one-element Object array before the call through the wrapper and
 // casts the result back.
 TPlHKSCSData result = pv.invoke(NoInit);
 return result;
}/*create*/

private static final class NoArgCreator extends FpcBaseProcVarType
{
 public NoArgCreator(Object inst, String methodName, Class []argTypes)
 {
  super(inst, methodName, argTypes);
 }/*NoArgCreator*/
 public NoArgCreator(TMethod meth)
 {
  super(meth);
 }/*NoArgCreator*/
 public NoArgCreator()
 {
 }/*NoArgCreator*/
 public final TPlHKSCSData invoke()
 {
  TPlHKSCSData result = null;
  Object [] args = new Object[]{};
  // The cast is where a bound method returning something other than TPlHKSCSData would fail, with
  // a ClassCastException.
  result = (TPlHKSCSData)invokeObjectFunc(args);
  return result;
 }/*invoke*/
}/*NoArgCreator*/

private static final class ShiftCreator extends FpcBaseProcVarType
{
 public ShiftCreator(Object inst, String methodName, Class []argTypes)
 {
  super(inst, methodName, argTypes);
 }/*ShiftCreator*/
 public ShiftCreator(TMethod meth)
 {
  super(meth);
 }/*ShiftCreator*/
 public ShiftCreator()
 {
 }/*ShiftCreator*/
 public final TPlHKSCSData invoke(int Shift)
 {
  TPlHKSCSData result = null;
  Object [] args = new Object[]{Shift};
  result = (TPlHKSCSData)invokeObjectFunc(args);
  return result;
 }/*invoke*/
}/*ShiftCreator*/

private static final class NoInitCreator extends FpcBaseProcVarType
{
 public NoInitCreator(Object inst, String methodName, Class []argTypes)
 {
  super(inst, methodName, argTypes);
 }/*NoInitCreator*/
 public NoInitCreator(TMethod meth)
 {
  super(meth);
 }/*NoInitCreator*/
 public NoInitCreator()
 {
 }/*NoInitCreator*/
 public final TPlHKSCSData invoke(boolean NoInit)
 {
  TPlHKSCSData result = null;
  Object [] args = new Object[]{NoInit};
  result = (TPlHKSCSData)invokeObjectFunc(args);
  return result;
 }/*invoke*/
}/*NoInitCreator*/


static
{
 // Executed once at class initialization; the called helper is empty, so there are no typed
 // constants to set up here.
 fpc_init_typed_consts_helper();
}

public static void fpc_init_typed_consts_helper()
{
}
}/*TPlHKSCSData*/
