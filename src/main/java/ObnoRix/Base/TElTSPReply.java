package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * What a TSP client's timestamp call hands back: the PKIStatus of the TimeStampResp, its failInfo
 * bits (1 shl tfi...) and the DER time-stamp token (a CMS SignedData).
 */
public class TElTSPReply extends TObject
{
  public int ServerResult;
  public int FailureInfo;
  public byte[] ReplyCMS = new byte[0];
}
