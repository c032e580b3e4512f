/*
 * Record holding two Rabbit_Instance states, Rabbit and Rabbit_Master, both created along with the
 * record. clone builds a new record and deep-copies both states into it, so the copy shares no
 * instances with the original.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class Rabbit_Context extends FpcBaseRecordType
{
  public Rabbit_Instance Rabbit = new Rabbit_Instance();
  public Rabbit_Instance Rabbit_Master = new Rabbit_Instance();

  @Override
  public final Object clone()
  {
    Rabbit_Context result = new Rabbit_Context ();
    this.fpcDeepCopy(result);
    return result;
  }

  @Override
  public final void fpcDeepCopy(FpcBaseRecordType target)
  {
    // target must be a Rabbit_Context or the cast throws ClassCastException. The copy is written
    // into the target's existing instances rather than new ones.
    Rabbit_Context fpcTarget = (Rabbit_Context) target;
    Rabbit.fpcDeepCopy(fpcTarget.Rabbit);
    Rabbit_Master.fpcDeepCopy(fpcTarget.Rabbit_Master);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    fpc_init_typed_consts_helper();
  }
}
