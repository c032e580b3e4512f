package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** In/out parameter of TElOCSPClient.performRequest: the responder's status and the raw reply. */
public class TElOCSPServerResultWithReply extends TObject
{
  public short Result;
  public byte[] Reply = new byte[0];
}
