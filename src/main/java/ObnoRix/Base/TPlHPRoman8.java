/*
 * Declares a TPlASCII subclass with no fields of its own that overrides its alias list, category
 * and description with fixed strings and inherits everything else. Each of its three constructors
 * passes its single argument, or none, straight to TPlASCII. For each constructor there is a
 * create__fpcvirtualclassmethod__ that calls it directly. There is also a create that reaches that
 * method indirectly through a private proc-var wrapper bound by name and parameter types to the
 * given class, and the wrapper's invoke casts the result back to this type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlHPRoman8 extends TPlASCII
{
/*public override */
@Override
public String getAliases()
{
 String result = "";
 // Aliases are one comma-separated string with no spaces, five names here; the empty starting
 // value is always overwritten before return.
 result = "hp-roman8,roman8,r8,csHPRoman8,X-roman8";
 return result;
}/*getAliases*/

/*public override */
@Override
public String getCategory()
{
 String result = "";
 result = "Western European";
 return result;
}/*getCategory*/

/*public override */
@Override
public String getDescription()
{
 String result = "";
 result = "HP Roman-8";
 return result;
}/*getDescription*/

protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c)
{
 boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(c);
 return result;
}/*allowSerializationData__fpcvirtualclassmethod__*/

public TPlHPRoman8()
{
 super();
}/*Create*/

public TPlHPRoman8(int Shift)
{
 super(Shift);
}/*Create*/

public TPlHPRoman8(boolean NoInit)
{
 super(NoInit);
}/*Create*/

protected static boolean allowSerializationData(Class c)
{
 // Delegates to TPlASCII with c unchanged, so the answer is the parent's for the same class
 // argument.
 boolean result = TPlASCII.allowSerializationData(c);
 return result;
}/*allowSerializationData*/

public static TPlHPRoman8 create__fpcvirtualclassmethod__(Class c)
{
 TPlHPRoman8 result = new TPlHPRoman8();
 return result;
}/*create__fpcvirtualclassmethod__*/

// Virtual class constructor: resolved by name on the given class, so a subclass's version runs
public static TPlHPRoman8 create(Class c)
{
 NoArgCreator pv = new NoArgCreator();
 Class [] argTypes = new Class[]{Class.class};
 // The target is named by a string literal, so renaming create__fpcvirtualclassmethod__ without
 // updating this literal breaks the lookup at run time rather than at compile time.
 new NoArgCreator(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
 TPlHPRoman8 result = pv.invoke();
 return result;
}/*create*/

public static TPlHPRoman8 create__fpcvirtualclassmethod__(Class c, int Shift)
{
 TPlHPRoman8 result = new TPlHPRoman8(Shift);
 return result;
}/*create__fpcvirtualclassmethod__*/

public static TPlHPRoman8 create(Class c, int Shift)
{
 ShiftCreator pv = new ShiftCreator();
 Class [] argTypes = new Class[]{Class.class, int.class};
 new ShiftCreator(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
 TPlHPRoman8 result = pv.invoke(Shift);
 return result;
}/*create*/

public static TPlHPRoman8 create__fpcvirtualclassmethod__(Class c, boolean NoInit)
{
 // c is not used in the body, so the instance is always exactly TPlHPRoman8 built with the NoInit
 // constructor.
 TPlHPRoman8 result = new TPlHPRoman8(NoInit);
 return result;
}/*create__fpcvirtualclassmethod__*/

public static TPlHPRoman8 create(Class c, boolean NoInit)
{
 NoInitCreator pv = new NoInitCreator();
 Class [] argTypes = new Class[]{Class.class, boolean.class};
 new NoInitCreator(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
 TPlHPRoman8 result = pv.invoke(NoInit);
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
 /**
  * All three wrappers have the same shape: build the argument array for the bound method, call
  * invokeObjectFunc and cast its Object result. This no-argument form sends an empty array.
  */
 public final TPlHPRoman8 invoke()
 {
  TPlHPRoman8 result = null;
  Object [] args = new Object[]{};
  result = (TPlHPRoman8)invokeObjectFunc(args);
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
 public final TPlHPRoman8 invoke(int Shift)
 {
  TPlHPRoman8 result = null;
  Object [] args = new Object[]{Shift};
  result = (TPlHPRoman8)invokeObjectFunc(args);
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
 public final TPlHPRoman8 invoke(boolean NoInit)
 {
  TPlHPRoman8 result = null;
  Object [] args = new Object[]{NoInit};
  result = (TPlHPRoman8)invokeObjectFunc(args);
  return result;
 }/*invoke*/
}/*NoInitCreator*/


static
{
 // Runs once on class initialization and calls an empty helper, so it sets up nothing for this
 // class.
 fpc_init_typed_consts_helper();
}

public static void fpc_init_typed_consts_helper()
{
}
}/*TPlHPRoman8*/
