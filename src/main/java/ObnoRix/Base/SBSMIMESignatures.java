package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public final class SBSMIMESignatures {
	static TByteArrayConst OID_DES_EDE3_CBC = new TByteArrayConst();
	static TByteArrayConst OID_RC2_CBC = new TByteArrayConst();
	static TByteArrayConst OID_CONTENT_TYPE = new TByteArrayConst();
	static TByteArrayConst OID_SIGNING_TIME = new TByteArrayConst();
	static TByteArrayConst OID_MESSAGE_DIGEST = new TByteArrayConst();
	static TByteArrayConst OID_SMIME_CAPABILITIES = new TByteArrayConst();
	static TByteArrayConst OID_DES_CBC = new TByteArrayConst();
	
	public static final int SB_MESSAGE_ERROR_INVALID_MESSAGE_DIGEST = 8272;
	public static final int SB_MESSAGE_WARNING_OMITTED_MESSAGE_DIGEST = 8273;
	  
  static {
    
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0003\u0007",
        (short) 0))).fpcDeepCopy(OID_DES_EDE3_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0003\u0002",
        (short) 0))).fpcDeepCopy(OID_RC2_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0003",
        (short) 0))).fpcDeepCopy(OID_CONTENT_TYPE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0005",
        (short) 0))).fpcDeepCopy(OID_SIGNING_TIME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0004",
        (short) 0))).fpcDeepCopy(OID_MESSAGE_DIGEST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u000f",
        (short) 0))).fpcDeepCopy(OID_SMIME_CAPABILITIES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u000e\u0003\u0002\u0007",
        (short) 0))).fpcDeepCopy(OID_DES_CBC);
  }

  private static final void finalizeImplicit() {

  }
}
