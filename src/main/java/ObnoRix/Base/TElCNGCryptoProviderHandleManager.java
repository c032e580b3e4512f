package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Shares the CNG storage provider handles (NCryptOpenStorageProvider) by provider name: the first
 * open of a name opens the provider, later opens of the same name take the same handle and count
 * a reference.
 */
public class TElCNGCryptoProviderHandleManager extends TObject
{
  protected final java.util.HashMap<String, TElCNGCryptoProviderHandleInfo> FHandles = new java.util.HashMap<>();

  /** Opens (or shares) the provider Name; Handle.Value gets the handle. Returns the NCrypt status. */
  public final synchronized int openCNGStorageProvider(ULONG_PTR_Ref Handle, String Name, int Flags)
  {
    String key = Name == null ? "" : Name;
    TElCNGCryptoProviderHandleInfo info = FHandles.get(key);
    if (info != null)
    {
      info.FRefCount++;
      Handle.Value = info.FHandle;
      return 0;
    }
    long[] h = new long[] {0L};
    int res = SBWinCrypt.nCryptOpenStorageProvider(h, key, Flags);
    if (res == 0)
    {
      FHandles.put(key, new TElCNGCryptoProviderHandleInfo(h[0]));
      Handle.Value = h[0];
    }
    else
      Handle.Value = 0L;
    return res;
  }
}
