/*
 * Holds the state of a Base64 coder as a record: three 4-byte arrays created by the constructor,
 * plus counters and flags. Both clone and fpcDeepCopy copy the array contents into the target's
 * own arrays and assign the scalar fields, so a copy keeps its own array storage instead of taking
 * the source's references.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSBBase64Context extends FpcBaseRecordType
{
  /**
   * A fresh context is built first so that its arrays already exist with length 4 before the
   * contents are copied into them.
   */
  public Object clone()
  {
    TSBBase64Context copy = new TSBBase64Context();
    Object result = null;
    {
      result = copy;
      system.fpc_copy_shallow_array(Tail,copy.Tail,-1, -1);
      copy.TailBytes = TailBytes;
      copy.LineWritten = LineWritten;
      copy.LineSize = LineSize;
      copy.TrailingEol = TrailingEol;
      copy.PutFirstEol = PutFirstEol;
      copy.LiberalMode = LiberalMode;
      system.fpc_copy_shallow_array(EOL,copy.EOL,-1, -1);
      copy.EOLSize = EOLSize;
      system.fpc_copy_shallow_array(OutBuf,copy.OutBuf,-1, -1);
      copy.EQUCount = EQUCount;
      copy.UseUrlAlphabet = UseUrlAlphabet;
    }
    return result;
  }

  public byte[] Tail;
  public int TailBytes;
  public int LineWritten;
  public int LineSize;
  public boolean TrailingEol;
  public boolean PutFirstEol;
  public boolean LiberalMode;
  public byte[] EOL;
  public int EOLSize;
  public byte[] OutBuf;
  public int EQUCount;
  public boolean UseUrlAlphabet;

  /**
   * Writes into an existing record and relies on res already having its Tail, EOL and OutBuf
   * arrays, as any instance made by the constructor does, because only contents are copied.
   */
  public void fpcDeepCopy(FpcBaseRecordType result)
  {
    TSBBase64Context res = (TSBBase64Context)result;
    system.fpc_copy_shallow_array(Tail,res.Tail,-1, -1);
    res.TailBytes = TailBytes;
    res.LineWritten = LineWritten;
    res.LineSize = LineSize;
    res.TrailingEol = TrailingEol;
    res.PutFirstEol = PutFirstEol;
    res.LiberalMode = LiberalMode;
    system.fpc_copy_shallow_array(EOL,res.EOL,-1, -1);
    res.EOLSize = EOLSize;
    system.fpc_copy_shallow_array(OutBuf,res.OutBuf,-1, -1);
    res.EQUCount = EQUCount;
    res.UseUrlAlphabet = UseUrlAlphabet;
  }

  /**
   * Each array gets 4 bytes; fields not set here start at Java defaults, 0 or false.
   */
  public TSBBase64Context()
  {
    TSBBase64Context context = this;
    context.Tail = new byte[4];
    context.EOL = new byte[4];
    context.OutBuf = new byte[4];
  }

  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
