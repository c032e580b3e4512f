/*
 * Record holding an object reference, a lock counter and an unlock timestamp; fpcDeepCopy assigns
 * all three into another THashItem.
 */
package ObnoRix.Base;

public final class THashItem extends org.freepascal.rtl.FpcBaseRecordType
{
  public org.freepascal.rtl.TObject fDataRef;
  public int fLockCount;
  public java.util.Date  fUnLockedTime;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    THashItem res = null;

    res = (THashItem)(result);

    // The object and the Date are shared rather than duplicated, so changing that Date object
    // later shows in both records.
    res.fDataRef = fDataRef;
    res.fLockCount = fLockCount;
    res.fUnLockedTime = fUnLockedTime;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
