/*
 * Delivers a sender and a value typed as plain Object to a bound method or Callback through
 * invoke. Any value type reaches the listener unchanged, and the listener must cast it itself.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDictionaryDeleteValueEvent extends FpcBaseProcVarType
{

  public interface Callback {
    void tsbDictionaryDeleteValueEventCallback (
              TObject Sender,
              Object Value); 
  }

  public TSBDictionaryDeleteValueEvent(java.lang.Object inst, String methName, Class[] argTypes) {
    super (inst, methName, argTypes);
  }

  public TSBDictionaryDeleteValueEvent(TMethod meth) {
    super (meth);
  }

  public TSBDictionaryDeleteValueEvent() {
    super ();
  }

  public final void invoke(
              TObject Sender,
              Object Value)
  {
    invokeObjectFunc (new Object[] {
              Sender,
              Value});

  }

  public TSBDictionaryDeleteValueEvent(Callback intf) {
    // The name and both classes must match the Callback method for binding.
    super (intf, "tsbDictionaryDeleteValueEventCallback", new Class[] {
      TObject.class,
      Object.class});
  }
}
