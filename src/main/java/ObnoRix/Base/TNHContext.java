/*
 * Record with key bytes, pending data bytes, two int counters and a long-array state, plus the
 * copy and initialisation hooks of the record base type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TNHContext extends FpcBaseRecordType {
  public byte[] NH_Key;
  public byte[] Data;
  public int Next_Data_Empty;
  public int Bytes_Hashed;
  public long[] State;

  public final void fpcDeepCopy( FpcBaseRecordType result ) {
     TNHContext res = (TNHContext) result;
     // Only references are assigned, so the copy shares the NH_Key, Data and State arrays with
     // this record.
     res.NH_Key = NH_Key;
     res.Data = Data;
     res.Next_Data_Empty = Next_Data_Empty;
     res.Bytes_Hashed = Bytes_Hashed;
     res.State = State;
  };
  
  public final void fpcInitializeRec( ) {
    // The arrays start empty, and the counters keep Java's default of zero.
    NH_Key = new  byte[0];
    Data = new  byte[0];
    State = new  long[0];
  };
  
  public static void fpc_init_typed_consts_helper( ) {}
  
  static {
    fpc_init_typed_consts_helper();
  };
};
