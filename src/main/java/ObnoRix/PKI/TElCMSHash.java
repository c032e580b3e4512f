package ObnoRix.PKI;

import org.freepascal.rtl.TObject;

/** A digest with its algorithm: a known content hash of TElCMSContent, or the certificate hash of a signer identifier. */
public class TElCMSHash extends TObject
{
  protected int FHashAlgorithm;
  protected byte[] FHashAlgorithmParams = new byte[0];
  protected byte[] FHashValue = new byte[0];

  public int getHashAlgorithm()
  {
    return FHashAlgorithm;
  }

  public byte[] getHashValue()
  {
    return FHashValue;
  }
}
