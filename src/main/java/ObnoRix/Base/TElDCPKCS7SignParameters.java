/*
 * Holds the settings for building a PKCS#7 signature and converts them to and from a
 * TElRelativeDistinguishedName, which serves as a list of OID-tagged byte values. saveToRDN writes
 * each setting under its own OID, and loadFromRDN matches the OIDs back to the fields. Flags
 * become encoded booleans, the version becomes a little-endian integer, the signing time becomes a
 * UTF-8 generalized-time string, and the timestamp hash becomes an OID. Attribute sets become
 * their buffer form. The object owns its two attribute sets and the custom-option list, and
 * Destroy releases them.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public class TElDCPKCS7SignParameters extends TSBBaseObject
{
	/**
	 * Stored by reference from setContentType, but loadFromRDN stores a cloned copy.
	 */
	protected byte[] FContentType;
	protected int FSgnDataVersion;
	protected java.util.Date FSigningTime;
	protected boolean FTimestamp;
	protected byte[] FTimestampServiceID;
	/**
	 * Saved as the hash algorithm's OID, not as this integer, and mapped back on load.
	 */
	protected int FTimestampHashAlgorithm;
	protected boolean FIncludeCertsToSgnData;
	protected boolean FIncludeCRLsToSgnData;
	protected boolean FIncludeRevInfoToAttributes;
	protected boolean FIncludeCertChain;
	protected TElPKCS7Attributes FCustomSignedAttributes;
	protected TElPKCS7Attributes FCustomUnsignedAttributes;
	protected boolean FInsertMessageDigests;
	protected boolean FInsertSigningTime;
	protected boolean FInsertContentType;
	protected boolean FInsertSigningCertificateAttr;
	protected boolean FIgnoreTimestampFailure;
	protected boolean FUseGeneralizedTimeFormat;
	protected boolean FForceSigningCertificateV2Usage;
	protected boolean FUseUndefSize;
	/**
	 * Created at declaration, so it exists before the constructor body runs; it holds options by
	 * their bare OIDs, without the prefix they carry in a saved RDN.
	 */
	protected TElRelativeDistinguishedName FCustomOptions = new TElRelativeDistinguishedName();
	/**
	 * Each owned object goes into a one-slot array so freeAndNil can work on the slot, and
	 * whatever it leaves there is copied back into the field. The three fields are released before
	 * super.Destroy runs.
	 */
	@Override
	public void Destroy() {
		Object[] holder = new Object[] { FCustomOptions };
		SBUtils.freeAndNil(holder);
		this.FCustomOptions = (TElRelativeDistinguishedName) holder[0];
		holder = new Object[] { FCustomSignedAttributes };
		SBUtils.freeAndNil(holder);
		this.FCustomSignedAttributes = (TElPKCS7Attributes) holder[0];
		holder = new Object[] { FCustomUnsignedAttributes };
		SBUtils.freeAndNil(holder);
		this.FCustomUnsignedAttributes = (TElPKCS7Attributes) holder[0];
		super.Destroy();
	}
	/**
	 * The constructor creates both attribute sets and sets the defaults: empty content type, empty
	 * signing time, version 0, no timestamping, empty service ID, and every insert and include
	 * flag on except CRLs and revocation info. A settings object saved right after construction
	 * therefore writes these values.
	 */
	public TElDCPKCS7SignParameters() {
		super();
		this.FCustomSignedAttributes = new ObnoRix.Base.TElPKCS7Attributes();
		this.FCustomUnsignedAttributes = new ObnoRix.Base.TElPKCS7Attributes();
		FContentType = SBUtils.emptyArray();
		FSgnDataVersion = 0;
		FSigningTime = SBUtils.emptyDateTime();
		FTimestamp = false;
		FTimestampServiceID = SBUtils.emptyArray();
		FTimestampHashAlgorithm = 28929;
		FIncludeCertsToSgnData = true;
		FIncludeCRLsToSgnData = false;
		FIncludeRevInfoToAttributes = false;
		FIncludeCertChain = true;
		FInsertMessageDigests = true;
		FInsertSigningTime = true;
		FInsertContentType = true;
		FInsertSigningCertificateAttr = true;
		FUseGeneralizedTimeFormat = true;
		FForceSigningCertificateV2Usage = true;
		FIgnoreTimestampFailure = true;
		FUseUndefSize = true;
	}
	/**
	 * Writes the settings to Rdn in a fixed order: flags, attribute buffers, optional signing time
	 * and content type, timestamp settings, custom options, and last the ignore-timestamp-failure
	 * flag. Entries are added, not replaced, so saving twice into one Rdn adds each OID twice.
	 */
	public final  void saveToRDN(TElRelativeDistinguishedName Rdn) {
	 	int i;

  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INSERT_SIGNING_TIME), FInsertSigningTime);
  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INSERT_MESSAGE_DIGESTS), FInsertMessageDigests);
  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INSERT_CONTENT_TYPE), FInsertContentType);
  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INSERT_SIGNINGCERT_ATTR), FInsertSigningCertificateAttr);
  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_USE_GENERALIZED_TIME_FORMAT), FUseGeneralizedTimeFormat);
  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_FORCE_SIGNINGCERT_V2), FForceSigningCertificateV2Usage);
  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_USE_UNDEF_SIZE), FUseUndefSize);

  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CERTIFICATES), FIncludeCertsToSgnData);
  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CRLS), FIncludeCRLsToSgnData);
  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_REVINFO_TO_ATTRS), FIncludeRevInfoToAttributes);
  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CHAIN), FIncludeCertChain);

  // Both attribute sets are always written, even when empty, through saveAttributes.
  addParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_SIGNED_ATTRIBUTES), saveAttributes(FCustomSignedAttributes));
  addParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_UNSIGNED_ATTRIBUTES), saveAttributes(FCustomUnsignedAttributes));

  // The signing time is written only when inserting it is enabled and a time is set; otherwise no
  // entry appears, and a later load leaves the field as it was.
  if (FInsertSigningTime && !SBUtils.isEmptyDateTime(FSigningTime))
    addParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_SIGNING_TIME), SBStrUtils.strToUTF8(SBUtils.dateTimeToGeneralizedTime(FSigningTime)));

  // A null or empty content type gives length 0 and is skipped; the value written is the field
  // itself.
  byte[] contentType = this.getContentType();
  if ((contentType != null ? contentType.length : 0) > 0)
    addParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_CONTENT_TYPE), FContentType);

  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP), FTimestamp);
  addParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP_SERVICE_ID), FTimestampServiceID);
  addIntegerParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_SGNDATA_VERSION), FSgnDataVersion);
  // The stored int is turned into its OID bytes so the saved form does not depend on the numeric
  // code.
  addParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(FTimestampHashAlgorithm));

  /* save custom options */
  for (i = 0; i <= FCustomOptions.getCount() - 1; i++) {
    // Each custom option is saved under the custom-option prefix followed by its own OID, so
    // loadFromRDN can spot it by that prefix and strip it again.
    addParameter(Rdn, SBUtils.sbConcatArrays(TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_CUSTOMOP_PFX), this.getCustomOptions().getOID(i)), this.getCustomOptions().getValue(i));
  }

  addBooleanParameter(Rdn, TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_IGNORE_TIMESTAMP_FAILURE), FIgnoreTimestampFailure);
		
	}
	/**
	 * The trailing zero byte is passed to Rdn.add unchanged for every parameter this class writes.
	 */
	public static final  void addParameter(TElRelativeDistinguishedName Rdn, byte[] ParID, byte[] ParValue) {
		Rdn.add(ParID, ParValue, (byte) 0);
	}
	public static final  void addBooleanParameter(TElRelativeDistinguishedName Rdn, byte[] ParID, boolean Value) {
		addParameter(Rdn, ParID, SBDC.dcBoolToByteArray(Value));
	}
	/**
	 * The int is widened and stored little-endian; a version of 1, for example, is written with
	 * 0x01 as its first byte.
	 */
	public static final  void addIntegerParameter(TElRelativeDistinguishedName Rdn, byte[] ParID, int Value) {
		addParameter(Rdn, ParID, SBUtils.getByteArrayFromInt64LE(Value));
	}
	/**
	 * Gets the buffer in two passes. The first call, with an empty buffer, makes saveToBuffer
	 * report the size it needs through sizeRef. For example, if it reports 120, a 120-byte array
	 * is made. The second call fills that array and reports the size actually written, and the
	 * final resize cuts the array to that count.
	 */
	public static final  byte[] saveAttributes(TElPKCS7Attributes Attrs) {
		byte[] Result = new byte[0];
		int Size;
		
		Result = new byte[0];
		
		/* first call only reports the required size */
		Size = 0;
		// A one-element array lets saveToBuffer hand the size back to this method.
		int[] sizeRef = new int[] { Size };
		Attrs.saveToBuffer(Result, sizeRef);
		Size = sizeRef[0];
		
		Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[Size], false, true);
		sizeRef = new int[] { Size };
		Attrs.saveToBuffer(Result, sizeRef);
		Size = sizeRef[0];
		
		Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[Size], false, true);
		return Result;
	}
	/**
	 * Reads every entry of Rdn and sets the field whose OID matches exactly. Entries with an
	 * unknown OID and no custom-option prefix are ignored, and fields with no entry keep their
	 * current values. Later duplicates of an OID overwrite earlier ones.
	 */
	public final  void loadFromRDN(TElRelativeDistinguishedName Rdn) {
		String ST = "";
		byte[] PropN = new byte[0];
		byte[] PropV = new byte[0];
		int i, PfxLen;
		
		PropN = SBUtils.emptyArray();
		PropV = SBUtils.emptyArray();
		
		// The prefix length is worked out once, then used to strip the prefix from custom-option
		// OIDs.
		PfxLen = TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_CUSTOMOP_PFX).length;
		
		for (i = 0; i <= Rdn.getCount() - 1; i++) {
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INSERT_SIGNING_TIME))) {
				// The field's current value is passed along with the stored bytes when decoding
				// each flag.
				FInsertSigningTime = SBDC.dcByteArrayToBool(Rdn.getValue(i), FInsertSigningTime);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INSERT_MESSAGE_DIGESTS))) {
				FInsertMessageDigests = SBDC.dcByteArrayToBool(Rdn.getValue(i), FInsertMessageDigests);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INSERT_CONTENT_TYPE))) {
				FInsertContentType = SBDC.dcByteArrayToBool(Rdn.getValue(i), FInsertContentType);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INSERT_SIGNINGCERT_ATTR))) {
				FInsertSigningCertificateAttr = SBDC.dcByteArrayToBool(Rdn.getValue(i), FInsertSigningCertificateAttr);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_USE_GENERALIZED_TIME_FORMAT))) {
				FUseGeneralizedTimeFormat = SBDC.dcByteArrayToBool(Rdn.getValue(i), FUseGeneralizedTimeFormat);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_FORCE_SIGNINGCERT_V2))) {
				FForceSigningCertificateV2Usage = SBDC.dcByteArrayToBool(Rdn.getValue(i), FForceSigningCertificateV2Usage);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_USE_UNDEF_SIZE))) {
				FUseUndefSize = SBDC.dcByteArrayToBool(Rdn.getValue(i), FUseUndefSize);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CERTIFICATES))) {
				FIncludeCertsToSgnData = SBDC.dcByteArrayToBool(Rdn.getValue(i), FIncludeCertsToSgnData);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CRLS))) {
				FIncludeCRLsToSgnData = SBDC.dcByteArrayToBool(Rdn.getValue(i), FIncludeCRLsToSgnData);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_REVINFO_TO_ATTRS))) {
				FIncludeRevInfoToAttributes = SBDC.dcByteArrayToBool(Rdn.getValue(i), FIncludeRevInfoToAttributes);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_INCLUDE_CHAIN))) {
				FIncludeCertChain = SBDC.dcByteArrayToBool(Rdn.getValue(i), FIncludeCertChain);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_SIGNED_ATTRIBUTES))) {
				// An empty or missing buffer leaves the attribute set unchanged instead of loading
				// from zero bytes.
				byte[] value = Rdn.getValue(i);
				if ((value != null ? value.length : 0) > 0) {
					FCustomSignedAttributes.loadFromBuffer(value, 0, value.length);
				}
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_UNSIGNED_ATTRIBUTES))) {
				byte[] value = Rdn.getValue(i);
				if ((value != null ? value.length : 0) > 0) {
					FCustomUnsignedAttributes.loadFromBuffer(value, 0, value.length);
				}
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_SIGNING_TIME))) {
				// An empty string resets the time to the empty date, which saveToRDN treats as
				// unset.
				ST = SBStrUtils.utf8ToStr(Rdn.getValue(i));
				if (ST == null || ST.length() <= 0) {
					FSigningTime = SBUtils.emptyDateTime();
				} else {
					FSigningTime = SBUtils.generalizedTimeToDateTime(ST);
				}
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_CONTENT_TYPE))) {
				FContentType = SBUtils.cloneArray(Rdn.getValue(i));
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP))) {
				FTimestamp = SBDC.dcByteArrayToBool(Rdn.getValue(i), FTimestamp);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP_SERVICE_ID))) {
				FTimestampServiceID = SBUtils.cloneArray(Rdn.getValue(i));
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_SGNDATA_VERSION))) {
				// Reads the little-endian value from offset 0 and narrows it to int, matching the
				// widening done in addIntegerParameter.
				FSgnDataVersion = (int)SBUtils.getInt64LEFromByteArray(Rdn.getValue(i), 0);
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_TIMESTAMP_HASH_ALGORITHM))) {
				// Converts the stored OID back into the hash algorithm's int code.
				FTimestampHashAlgorithm = SBConstants.getHashAlgorithmByOID(Rdn.getValue(i));
			} else 
			if (SBUtils.compareContent(Rdn.getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_P7_IGNORE_TIMESTAMP_FAILURE))) {
				FIgnoreTimestampFailure = SBDC.dcByteArrayToBool(Rdn.getValue(i), FIgnoreTimestampFailure);
			} else 
			if (SBUtils.arrayStartsWith(TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_P7_CUSTOMOP_PFX), Rdn.getOID(i))) {
				// Keeps only the bytes after the prefix. For example, with a 10-byte prefix and a
				// 13-byte OID, the 3 bytes from offset 10 become the option's OID.
				PropN = SBUtils.cloneArray(Rdn.getOID(i), PfxLen, ((Rdn.getOID(i).length))- PfxLen);
				PropV = Rdn.getValue(i);
				// Options are appended to the existing list, which is not cleared first, so
				// loading twice into the same object keeps both sets of entries.
				FCustomOptions.add(PropN, PropV, (byte) 0);
			}
		}	
	}
	/**
	 * Returns the stored array itself, not a copy, so changes made through it change this object's
	 * content type.
	 */
	public byte[] getContentType() {
		byte[] result = new byte[0];
		result = FContentType;
		return result;
	}

	public void setContentType(byte[] value) {
		FContentType = value;
	}
	
	public int getSgnDataVersion() {
		int result = 0;
		result = FSgnDataVersion;
		return result;
	}

	public void setSgnDataVersion(int value) {
		FSgnDataVersion = value;
	}
	
	public java.util.Date getSigningTime() {
		java.util.Date result = null;
		result = FSigningTime;
		return result;
	}

	/**
	 * The date object is kept by reference; pass the empty date value to have saveToRDN leave the
	 * signing time out.
	 */
	public void setSigningTime(java.util.Date value) {
		FSigningTime = value;
	}
	
	public boolean getTimestamp() {
		boolean result = false;
		result = FTimestamp;
		return result;
	}

	public void setTimestamp(boolean value) {
		FTimestamp = value;
	}
	
	public byte[] getTimestampServiceID() {
		byte[] result = new byte[0];
		result = FTimestampServiceID;
		return result;
	}

	public void setTimestampServiceID(byte[] value) {
		FTimestampServiceID = value;
	}
	
	public int getTimestampHashAlgorithm() {
		int result = 0;
		result = FTimestampHashAlgorithm;
		return result;
	}

	public void setTimestampHashAlgorithm(int value) {
		FTimestampHashAlgorithm = value;
	}
	
	public boolean getIncludeCertsToSgnData() {
		boolean result = false;
		result = FIncludeCertsToSgnData;
		return result;
	}

	public void setIncludeCertsToSgnData(boolean value) {
		FIncludeCertsToSgnData = value;
	}
	
	public boolean getIncludeCRLsToSgnData() {
		boolean result = false;
		result = FIncludeCRLsToSgnData;
		return result;
	}

	public void setIncludeCRLsToSgnData(boolean value) {
		FIncludeCRLsToSgnData = value;
	}
	
	public boolean getIncludeRevInfoToAttributes() {
		boolean result = false;
		result = FIncludeRevInfoToAttributes;
		return result;
	}

	public void setIncludeRevInfoToAttributes(boolean value) {
		FIncludeRevInfoToAttributes = value;
	}
	
	public boolean getIncludeCertChain() {
		boolean result = false;
		result = FIncludeCertChain;
		return result;
	}

	public void setIncludeCertChain(boolean value) {
		FIncludeCertChain = value;
	}
	
	public boolean getInsertMessageDigests() {
		boolean result = false;
		result = FInsertMessageDigests;
		return result;
	}

	public void setInsertMessageDigests(boolean value) {
		FInsertMessageDigests = value;
	}
	
	public boolean getInsertSigningTime() {
		boolean result = false;
		result = FInsertSigningTime;
		return result;
	}

	public void setInsertSigningTime(boolean value) {
		FInsertSigningTime = value;
	}
	
	public boolean getInsertContentType() {
		boolean result = false;
		result = FInsertContentType;
		return result;
	}

	public void setInsertContentType(boolean value) {
		FInsertContentType = value;
	}
	
	public boolean getInsertSigningCertificateAttr() {
		boolean result = false;
		result = FInsertSigningCertificateAttr;
		return result;
	}

	public void setInsertSigningCertificateAttr(boolean value) {
		FInsertSigningCertificateAttr = value;
	}
	
	public boolean getIgnoreTimestampFailure() {
		boolean result = false;
		result = FIgnoreTimestampFailure;
		return result;
	}

	public void setIgnoreTimestampFailure(boolean value) {
		FIgnoreTimestampFailure = value;
	}
	
	public boolean getUseGeneralizedTimeFormat() {
		boolean result = false;
		result = FUseGeneralizedTimeFormat;
		return result;
	}

	public void setUseGeneralizedTimeFormat(boolean value) {
		FUseGeneralizedTimeFormat = value;
	}
	
	public boolean getForceSigningCertificateV2Usage() {
		boolean result = false;
		result = FForceSigningCertificateV2Usage;
		return result;
	}

	public void setForceSigningCertificateV2Usage(boolean value) {
		FForceSigningCertificateV2Usage = value;
	}
	
	public boolean getUseUndefSize() {
		boolean result = false;
		result = FUseUndefSize;
		return result;
	}

	public void setUseUndefSize(boolean value) {
		FUseUndefSize = value;
	}
	
	/**
	 * Returns the owned attribute set itself; callers change it in place, and Destroy frees it, so
	 * it must not be used after this object is destroyed.
	 */
	public TElPKCS7Attributes getCustomSignedAttributes() {
		TElPKCS7Attributes result = null;
		result = FCustomSignedAttributes;
		return result;
	}
	
	public TElPKCS7Attributes getCustomUnsignedAttributes() {
		TElPKCS7Attributes result = null;
		result = FCustomUnsignedAttributes;
		return result;
	}
	
	/**
	 * Returns the live list that saveToRDN walks; options added here are saved under the
	 * custom-option prefix.
	 */
	public TElRelativeDistinguishedName getCustomOptions() {
		TElRelativeDistinguishedName result = null;
		result = FCustomOptions;
		return result;
	}
	
	/**
	 * Runs once when the class loads and calls a helper whose body is empty, so it changes no
	 * state.
	 */
	static 
	{
		TElDCPKCS7SignParameters.fpc_init_typed_consts_helper();
	}



	public static void fpc_init_typed_consts_helper() {
	}
}
