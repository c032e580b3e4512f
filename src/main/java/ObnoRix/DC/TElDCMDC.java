package ObnoRix.DC;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElDCBaseMessage;
import ObnoRix.Base.TElDCMessageMDCMessage;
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
    try
    {
      Target.saveToStream(MS, SBDCCanonEnc.dcCanonEncoding(), "");
      byte[] Enc = new byte[(int) MS.getLength()];
      MS.setPosition(0);
      MS.read(Enc, 0, Enc.length);
      // an empty HMAC key is the same as one zero byte (RFC 2104 pads keys with zeros)
      byte[] K = (Key == null) || (Key.length == 0) ? new byte[1] : Key;
      javax.crypto.Mac Mac = javax.crypto.Mac.getInstance("HmacSHA256");
      Mac.init(new javax.crypto.spec.SecretKeySpec(K, "HmacSHA256"));
      Mac.update(new byte[] { (byte) (Epoch >>> 24), (byte) (Epoch >>> 16), (byte) (Epoch >>> 8), (byte) Epoch });
      Mac.update(Target.getID().getBytes(StandardCharsets.UTF_8));
      Mac.update(Enc);
      return Mac.doFinal();
    }
    catch (java.security.GeneralSecurityException e)
    {
      throw new IllegalStateException(e);
    }
    finally
    {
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
    if (!java.security.MessageDigest.isEqual(SBUtils.cloneArray(MDC, 4, 32), mac(Target, Epoch, Key)))
      return TSBDCMDCVerificationResult.mdcInvalid;
    if ((ExpirationTime > 0) && ((CurrentEpoch - Epoch) > ExpirationTime))
      return TSBDCMDCVerificationResult.mdcExpired;
    return TSBDCMDCVerificationResult.mdcSuccess;
  }
}
