/*
 * Record of an alias, a creation date, encoded key bytes and a certificate chain. fpcInitializeRec
 * sets the string and both arrays to empty values so they start non-null. fpcDeepCopy assigns each
 * field into the target record, so both records share the same arrays and Date.
 */
package ObnoRix.Base;

public final class TJKSEntry extends org.freepascal.rtl.FpcBaseRecordType
{
  public String Alias;
  public java.util.Date  CreationDate;
  public byte[] EncodedKey;
  public TElX509Certificate[] Certificate_Chain;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TJKSEntry res = null;

    res = (TJKSEntry)(result);

    res.Alias = Alias;
    res.CreationDate = CreationDate;
    res.EncodedKey = EncodedKey;
    res.Certificate_Chain = Certificate_Chain;
  }

  public final void fpcInitializeRec()
  {
    Alias = "";
    EncodedKey = new byte[0];
    Certificate_Chain = new TElX509Certificate[0];
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
