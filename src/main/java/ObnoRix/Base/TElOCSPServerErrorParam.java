package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** Out-parameter of TElOCSPClient.processReply: the responder's OCSPResponseStatus (0 successful, 1 malformedRequest, ...). */
public class TElOCSPServerErrorParam extends TObject
{
  public short Value;
}
