package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public final class SBTSPCommon
{
  public static final int ERROR_FACILITY_TSP = 81920;
  public static final short ERROR_TSP_PROTOCOL_ERROR_FLAG = (short)2048;
  public static final int SB_TSP_ERROR_ABORTED = 83969;
  public static final int SB_TSP_ERROR_NO_REPLY = 83970;
  public static final int SB_TSP_ERROR_NO_PARAMETERS = 83971;
  public static final int SB_TSP_ERROR_NO_CERTIFICATES = 83972;
  public static final int SB_TSP_ERROR_WRONG_DATA = 83973;
  public static final int SB_TSP_ERROR_WRONG_IMPRINT = 83974;
  public static final int SB_TSP_ERROR_WRONG_NONCE = 83975;
  public static final int SB_TSP_ERROR_UNEXPECTED_CERTIFICATES = 83976;
  public static final int SB_TSP_ERROR_UNRECOGNIZED_FORMAT = 81921;
  public static final int SB_TSP_ERROR_DATA_TOO_LONG = 81922;
  public static final int SB_TSP_ERROR_UNSUPPORTED_REPLY = 81923;
  public static final int SB_TSP_ERROR_GENERAL_ERROR = 81924;
  public static final int SB_TSP_ERROR_REQUEST_REJECTED = 81925;
  public static final short tfiBadAlg = (short)0;
  public static final short tfiBadRequest = (short)2;
  public static final short tfiBadDataFormat = (short)5;
  public static final short tfiTimeNotAvailable = (short)14;
  public static final short tfiUnacceptedPolicy = (short)15;
  public static final short tfiUnacceptedExtension = (short)16;
  public static final short tfiAddInfoNotAvailable = (short)17;
  public static final short tfiSystemFailure = (short)25;
  public static TByteArrayConst SB_TSP_OID_AUTHENTICODE_TIMESTAMP = new TByteArrayConst();
  public static TByteArrayConst SB_TSP_OID_PKCS7_DATA = new TByteArrayConst();
  static final String SB_TSP_OID_AUTHENTICODE_TIMESTAMP_STR = "\u002b\u0006\u0001\u0004\u0001\u0082\u0037\u0003\u0002\u0001";
  static final String SB_TSP_OID_PKCS7_DATA_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0001";
  static final String SInvalidObjectType = "";

  static {
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SBTSPCommon.SB_TSP_OID_AUTHENTICODE_TIMESTAMP_STR, (short) 0))).fpcDeepCopy(SBTSPCommon.SB_TSP_OID_AUTHENTICODE_TIMESTAMP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SBTSPCommon.SB_TSP_OID_PKCS7_DATA_STR, (short) 0))).fpcDeepCopy(SBTSPCommon.SB_TSP_OID_PKCS7_DATA);
  }

  private static final void SBTSPCOMMON_$$_finalize_implicit() {

  }
}
