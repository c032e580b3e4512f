/*
 * Record of five header byte arrays, with no prefix field. fpcDeepCopy assigns the same array
 * references to the target, which must be a TElUStarTarHeaderLow or the cast throws
 * ClassCastException, and fpcInitializeRec resets every field to an empty array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElUStarTarHeaderLow extends FpcBaseRecordType {
  public byte[] Magic;
  public byte[] UName;
  public byte[] GName;
  public byte[] DevMajor;
  public byte[] DevMinor;

  public final void fpcDeepCopy(FpcBaseRecordType result) {
    TElUStarTarHeaderLow res = null;
    res = (TElUStarTarHeaderLow)result;
    res.Magic = (byte[])(Magic);
    res.UName = (byte[])(UName);
    res.GName = (byte[])(GName);
    res.DevMajor = (byte[])(DevMajor);
    res.DevMinor = (byte[])(DevMinor);
  }

  public final void fpcInitializeRec() {
    Magic = new byte[0];
    UName = new byte[0];
    GName = new byte[0];
    DevMajor = new byte[0];
    DevMinor = new byte[0];
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }

}
