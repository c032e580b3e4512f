package ObnoRix.DC;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElDCBaseMessage;
import ObnoRix.Base.TElDCMessageMDCMessage;
import ObnoRix.Base.TElHMACKeyMaterial;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TSBBaseObject;

import java.nio.charset.StandardCharsets;

/**
 * Message detection codes of DC messages: an MDC binds a message (its ID and canonical encoding) to
 * the time it was made and a key both sides share:
 *   MDC = epoch (4 bytes) | HMAC-SHA256(key, epoch | UTF-8 ID | canonical encoding).
 */
public class TElDCMDC extends TSBBaseObject
{
  public TElDCMDC()
  {
    super();
  }

  private static byte[] mac(TElDCBaseMessage Target, int Epoch, byte[] Key)
  {
    TElMemoryStream MS = new TElMemoryStream();
    TElHMACKeyMaterial KM = new TElHMACKeyMaterial((ObnoRix.Base.TElCustomCryptoProvider) null);
    TElHashFunction Mac = null;
    try
    {
      Target.saveToStream(MS, SBDCCanonEnc.dcCanonEncoding(), "");
      byte[] Enc = new byte[(int) MS.getLength()];
      MS.setPosition(0);
      MS.read(Enc, 0, Enc.length);
      KM.setKey(Key == null ? new byte[0] : Key);
      Mac = new TElHashFunction(0x7303 /* HMAC-SHA256 */, KM);
      byte[] E = new byte[] { (byte) (Epoch >>> 24), (byte) (Epoch >>> 16), (byte) (Epoch >>> 8), (byte) Epoch };
      byte[] ID = Target.getID().getBytes(StandardCharsets.UTF_8);
      Mac.update(E, 0, E.length);
      Mac.update(ID, 0, ID.length);
      Mac.update(Enc, 0, Enc.length);
      return Mac.finish();
    }
    finally
    {
      if (Mac != null)
        Mac.Free();
      KM.Free();
      MS.Free();
    }
  }

  /** A new MDC message for Target, made at Epoch with Key. */
  public TElDCBaseMessage calculateMDC(TElDCBaseMessage Target, int Epoch, byte[] Key)
  {
    TElDCMessageMDCMessage result = new TElDCMessageMDCMessage();
    result.setTargetID(Target.getID());
    result.setMDC(SBUtils.sbConcatArrays(new byte[] { (byte) (Epoch >>> 24), (byte) (Epoch >>> 16), (byte) (Epoch >>> 8), (byte) Epoch }, mac(Target, Epoch, Key)));
    return result;
  }

  /**
   * Checks MdcMsg against Target and Key: mdcInvalid when it does not match, mdcExpired when it is
   * older than ExpirationTime at CurrentEpoch (ExpirationTime 0: never), else mdcSuccess.
   */
  public TSBDCMDCVerificationResult verifyMDC(TElDCBaseMessage Target, TElDCMessageMDCMessage MdcMsg, int CurrentEpoch, int ExpirationTime, byte[] Key)
  {
    byte[] MDC = MdcMsg.getMDC();
    if ((MDC == null) || (MDC.length != 4 + 32))
      return TSBDCMDCVerificationResult.mdcInvalid;
    int Epoch = ((MDC[0] & 0xFF) << 24) | ((MDC[1] & 0xFF) << 16) | ((MDC[2] & 0xFF) << 8) | (MDC[3] & 0xFF);
    if (!SBUtils.compareContent(SBUtils.cloneArray(MDC, 4, 32), mac(Target, Epoch, Key)))
      return TSBDCMDCVerificationResult.mdcInvalid;
    if ((ExpirationTime > 0) && ((CurrentEpoch - Epoch) > ExpirationTime))
      return TSBDCMDCVerificationResult.mdcExpired;
    return TSBDCMDCVerificationResult.mdcSuccess;
  }
}
