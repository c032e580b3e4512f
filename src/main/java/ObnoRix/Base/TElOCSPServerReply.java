package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** Out-parameter of TElOCSPServer.processRequest: the encoded OCSPResponse to send back (RFC 6960). */
public class TElOCSPServerReply extends TObject
{
  public byte[] Value = new byte[0];
}
