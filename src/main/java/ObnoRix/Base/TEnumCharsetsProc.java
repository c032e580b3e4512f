package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/** SBChSConv.enumCharsets' callback: gets each registered charset; returning true stops the enumeration. */
public final class TEnumCharsetsProc extends FpcBaseProcVarType
{
  public TEnumCharsetsProc(Object aObject, String aFuncName, Class[] aParams)
  {
    super(aObject, aFuncName, aParams);
  }

  public TEnumCharsetsProc(TMethod method)
  {
    super(method);
  }

  public TEnumCharsetsProc()
  {
  }

  public final boolean invoke(String Category, String Description, String Name, String Aliases, Object UserData)
  {
    return (Boolean) invokeObjectFunc(new Object[] {Category, Description, Name, Aliases, UserData});
  }
}
