package ObnoRix.Base;

/**
 * Extension whose value is one ASN.1 string; getOID picks the OID from the runtime class of the
 * object.
 */
public class TElNetscapeString extends TElCustomExtension {

	protected String FContent;

	protected void clear() {
		super.clear();
		FContent = "";
	}

	/**
	 * Represents the extension OID.
	 * @return Returns OID of the extension
	 */
	public byte[] getOID() {
		byte[] result = new byte[0];
		// The first matching instanceof test wins, so a class that extends another listed class
		// must be tested before it. Unlisted subclasses get an empty OID.
		if (this instanceof TElNetscapeBaseURL) {
			result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_BASE_URL);
		} else if (this instanceof TElNetscapeRevokeURL) {
			result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_REVOKE_URL);
		} else if (this instanceof TElNetscapeCARevokeURL) {
			result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CA_REVOKE_URL);
		} else if (this instanceof TElNetscapeRenewalURL) {
			result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_RENEWAL_URL);
		} else if (this instanceof TElNetscapeCAPolicy) {
			result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CA_POLICY);
		} else if (this instanceof TElNetscapeServerName) {
			result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_SERVER_NAME);
		} else if (this instanceof TElNetscapeComment) {
			result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_COMMENT);
		} else if (this instanceof TElCommonName) {
			result = TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME);
		} else result = SBUtils.emptyArray();
		return result;
	}

	/**
	 * Loads extension data from its binary form.
	 * @param Value The encoded extension data.
	 */
	public void setValue(byte[] Value) {
		Object o = null;
		TElASN1ConstrainedTag Tag;
		Tag = TElASN1ConstrainedTag.createInstance();
		try {
			if (!Tag.loadFromBuffer(Value)) raiseInvalidExtensionError();
			else {
				// Only a single primitive element is read; any other shape leaves FContent
				// unchanged without raising an error.
				if (Tag.getCount() == 1) {
					if (!Tag.getField(0).getIsConstrained()) {
						// IA5String, VisibleString, PrintableString
						switch (((int) (Tag.getField(0).getTagId() & 0xFF))) {
						// Cases fall through on purpose, so tags 22, 26 and 19 share one read that
						// is given the tag id. Other tag ids leave FContent as it was.
						case 22:
							;
						case 26:
							;
						case 19:
							;
							FContent = SBASN1Tree.asn1ReadString(((TElASN1SimpleTag) Tag.getField(0)).getContent(), (int) (Tag.getField(0).getTagId() & 0xFF));
							break;
						}
					}
				}
			}
		} finally {
			o = null;
			Object[] arr;
			arr = new Object[1];
			arr[0] = Tag;
			SBUtils.freeAndNil(arr);
			Tag = (TElASN1ConstrainedTag) (arr[0]);
		}
	}

	/**
	 * Contains the string itself.
	 */
	public String getContent() {
		String result = "";
		result = FContent;
		return result;
	}

	public void setContent(String __fpc_newval__) {
		FContent = __fpc_newval__;
	}

	static  {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}
}
