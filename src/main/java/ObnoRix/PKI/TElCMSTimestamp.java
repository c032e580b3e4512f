package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;

/**
 * An RFC 3161 time-stamp token attached to a signature (the id-aa-timeStampToken unsigned
 * attribute, RFC 3161 appendix A): itself a signed CMS message whose content is the TSTInfo.
 */
public class TElCMSTimestamp extends TElSignedCMSMessage
{
  protected byte[] FCMS = new byte[0];

  /** Reads the encoded token (a ContentInfo holding SignedData). */
  final void loadToken(byte[] Token)
  {
    clear();
    FCMS = SBUtils.cloneArray(Token);
    loadMessage(FCMS, null);
  }

  /** The encoded token. */
  public byte[] getCMS()
  {
    return FCMS;
  }
}
