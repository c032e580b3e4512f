/*
 * Wraps a handler that receives a sender and a loaded TElTarFileHeader. invoke packs the two into
 * an argument array and calls through the base; a Callback implementation can be bound in place of
 * a named method and is located under a fixed name with the two types from its constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Occurs when a TAR header has been loaded from the input stream. */
public final class TSBTarFileHeaderLoadedEvent extends FpcBaseProcVarType 
{
  public TSBTarFileHeaderLoadedEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBTarFileHeaderLoadedEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBTarFileHeaderLoadedEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, TElTarFileHeader Header)
  {
    Object[] args = new Object[2];
    Object[] argsAlias = args;
    argsAlias[0] = Sender;
    argsAlias[1] = Header;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbTarFileHeaderLoadedEventCallback(TObject Sender, TElTarFileHeader Header);
  }

  /**
   * No Class.forName lookups are needed here, so unlike the array-typed events this constructor
   * declares no checked exception.
   */
  public TSBTarFileHeaderLoadedEvent(Callback callback) 
  {
    Class[] types = new Class[2];
    Class[] typesAlias = types;
    typesAlias[0]= TObject.class;
    typesAlias[1]= TElTarFileHeader.class;
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbTarFileHeaderLoadedEventCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
