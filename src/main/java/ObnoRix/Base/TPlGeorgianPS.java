/*
 * Defines a TPlASCII subclass with no fields of its own that overrides only the alias, category
 * and description strings and inherits all other behaviour. Its three constructors pass their
 * argument unchanged to the matching parent constructor. Each static create overload gets its
 * instance indirectly. It binds a private proc-var wrapper, by name and parameter types, to the
 * create__fpcvirtualclassmethod__ overload with the same parameter list on the class passed in. It
 * then calls the wrapper's typed invoke, which casts the returned object back to this type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlGeorgianPS extends TPlASCII
{
/*public override */
@Override
public String getAliases()
{
 // The empty starting value is always overwritten on the next line, so callers get the fixed alias
 // text, which here is a single alias with no commas.
 String result = "";
 result = "georgian-ps";
 return result;
}/*getAliases*/

/*public override */
@Override
public String getCategory()
{
 String result = "";
 result = "South European";
 return result;
}/*getCategory*/

/*public override */
@Override
public String getDescription()
{
 String result = "";
 result = "Georgian (PS)";
 return result;
}/*getDescription*/

protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c)
{
 // Delegates with c unchanged, so this class answers exactly as TPlASCII does for the same class
 // argument.
 boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(c);
 return result;
}/*allowSerializationData__fpcvirtualclassmethod__*/

public TPlGeorgianPS()
{
 super();
}/*Create*/

public TPlGeorgianPS(int Shift)
{
 super(Shift);
}/*Create*/

public TPlGeorgianPS(boolean NoInit)
{
 super(NoInit);
}/*Create*/

protected static boolean allowSerializationData(Class c)
{
 boolean result = TPlASCII.allowSerializationData(c);
 return result;
}/*allowSerializationData*/

public static TPlGeorgianPS create__fpcvirtualclassmethod__(Class c)
{
 TPlGeorgianPS result = new TPlGeorgianPS();
 return result;
}/*create__fpcvirtualclassmethod__*/

// Virtual class constructor: resolved by name on the given class, so a subclass's version runs
public static TPlGeorgianPS create(Class c)
{
 // pv starts unbound; the wrapper built on the following lines is bound to c by method name and
 // parameter types, and fpcDeepCopy is handed pv so that pv is the object later invoked.
 NoArgCreator pv = new NoArgCreator();
 Class [] argTypes = new Class[]{Class.class};
 new NoArgCreator(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
 // invoke passes an empty argument array to the bound method and casts the Object it returns, so a
 // return value of another type fails here with a ClassCastException.
 TPlGeorgianPS result = pv.invoke();
 return result;
}/*create*/

public static TPlGeorgianPS create__fpcvirtualclassmethod__(Class c, int Shift)
{
 TPlGeorgianPS result = new TPlGeorgianPS(Shift);
 return result;
}/*create__fpcvirtualclassmethod__*/

public static TPlGeorgianPS create(Class c, int Shift)
{
 ShiftCreator pv = new ShiftCreator();
 Class [] argTypes = new Class[]{Class.class, int.class};
 new ShiftCreator(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
 // Same pattern as the no-argument create, but argTypes includes int.class so the (Class, int)
 // overload is the one bound, and Shift is forwarded through invoke.
 TPlGeorgianPS result = pv.invoke(Shift);
 return result;
}/*create*/

public static TPlGeorgianPS create__fpcvirtualclassmethod__(Class c, boolean NoInit)
{
 TPlGeorgianPS result = new TPlGeorgianPS(NoInit);
 return result;
}/*create__fpcvirtualclassmethod__*/

public static TPlGeorgianPS create(Class c, boolean NoInit)
{
 NoInitCreator pv = new NoInitCreator();
 Class [] argTypes = new Class[]{Class.class, boolean.class};
 new NoInitCreator(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
 TPlGeorgianPS result = pv.invoke(NoInit);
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
 public final TPlGeorgianPS invoke()
 {
  TPlGeorgianPS result = null;
  Object [] args = new Object[]{};
  result = (TPlGeorgianPS)invokeObjectFunc(args);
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
 public final TPlGeorgianPS invoke(int Shift)
 {
  TPlGeorgianPS result = null;
  Object [] args = new Object[]{Shift};
  result = (TPlGeorgianPS)invokeObjectFunc(args);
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
 public final TPlGeorgianPS invoke(boolean NoInit)
 {
  TPlGeorgianPS result = null;
  Object [] args = new Object[]{NoInit};
  result = (TPlGeorgianPS)invokeObjectFunc(args);
  return result;
 }/*invoke*/
}/*NoInitCreator*/


static
{
 // Runs once when the class is initialized; the helper it calls has an empty body in this class.
 fpc_init_typed_consts_helper();
}

public static void fpc_init_typed_consts_helper()
{
}
}/*TPlGeorgianPS*/
