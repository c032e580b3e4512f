package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** Out-parameter of TElOCSPClient.createRequest: the DER OCSPRequest it builds. */
public class TElOCSPClientRequest extends TObject
{
  public byte[] Value = new byte[0];
}
