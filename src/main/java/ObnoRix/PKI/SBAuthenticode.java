package ObnoRix.PKI;

import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElHashFunction;

import org.freepascal.rtl.TObject;

/** The Authenticode unit: the digest algorithm and statement type mappings and helpers TElAuthenticodeSignature shares. */
public final class SBAuthenticode
{
  /** Tag object that marks certificates added together with a timestamp, so removing it drops them again. */
  public static final TObject AuthenticodeTagMark = new TObject();

  /** The obsolete file link of SpcPeImageData: the BMPString "&lt;&lt;&lt;Obsolete&gt;&gt;&gt;" (UTF-16BE). */
  public static TByteArrayConst SB_AUTHENTICODE_PE_IMAGE_DATA_STAMP = new TByteArrayConst();

  private static final TSBAuthenticodeDigestAlgorithm[] ALGS = { TSBAuthenticodeDigestAlgorithm.acdMD5,
      TSBAuthenticodeDigestAlgorithm.acdSHA1, TSBAuthenticodeDigestAlgorithm.acdSHA256,
      TSBAuthenticodeDigestAlgorithm.acdSHA384, TSBAuthenticodeDigestAlgorithm.acdSHA512 };
  private static final int[] IDS = { 0x7102, 0x7101, 0x7104, 0x7105, 0x7106 };

  private SBAuthenticode()
  {
  }

  /** The digest algorithm number of an Authenticode digest algorithm; 0 for acdUnknown. */
  public static int getDigestAlgorithm(TSBAuthenticodeDigestAlgorithm Alg)
  {
    for (int i = 0; i < ALGS.length; i++)
      if (ALGS[i] == Alg)
        return IDS[i];
    return 0;
  }

  public static byte[] getDigestAlgorithmOID(TSBAuthenticodeDigestAlgorithm Alg)
  {
    return SBConstants.getOIDByHashAlgorithm(getDigestAlgorithm(Alg));
  }

  /** The Authenticode digest algorithm of a digest OID; acdUnknown for others. */
  public static TSBAuthenticodeDigestAlgorithm getAuthenticodeDigestAlgorithm(byte[] OID)
  {
    int Id = SBConstants.getHashAlgorithmByOID(OID);
    for (int i = 0; i < IDS.length; i++)
      if (IDS[i] == Id)
        return ALGS[i];
    return TSBAuthenticodeDigestAlgorithm.acdUnknown;
  }

  /** The SpcStatementType purpose OID; empty for acsUnknown. */
  public static byte[] getStatementTypeOID(TSBAuthenticodeStatementType Statement)
  {
    switch (Statement)
    {
      case acsIndividual:
        return TByteArrayConst.assign(SBConstants.SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE);
      case acsCommercial:
        return TByteArrayConst.assign(SBConstants.SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE);
      default:
        return SBUtils.emptyArray();
    }
  }

  /** The digest of Buffer with the digest algorithm Alg. */
  public static byte[] hashBuffer(int Alg, byte[] Buffer)
  {
    return TElHashFunction.hash(TElHashFunction.class, Alg, Buffer, 0, Buffer == null ? 0 : Buffer.length);
  }

  /** Adds each certificate of Source to Dest. */
  public static void copyCertificates(TElCustomCertStorage Source, TElCustomCertStorage Dest)
  {
    for (int i = 0; i <= Source.getCount() - 1; i++)
      Dest.add(Source.getCertificate(i), false);
  }

  static
  {
    String S = "<<<Obsolete>>>";
    byte[] B = new byte[S.length() * 2];
    for (int i = 0; i < S.length(); i++)
      B[2 * i + 1] = (byte) S.charAt(i);
    SB_AUTHENTICODE_PE_IMAGE_DATA_STAMP.Data = B;
  }
}
