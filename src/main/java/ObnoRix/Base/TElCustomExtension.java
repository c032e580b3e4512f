/*
 * Holds one certificate extension as an OID, a critical flag and raw value bytes, and writes it as
 * a DER Extension SEQUENCE made of the OID, an optional BOOLEAN critical flag and an OCTET STRING
 * value. Setters store incoming arrays through SBUtils.cloneArray, while getters return the stored
 * arrays themselves. FSaveDefaultASN1Tags decides whether a false critical flag is still written.
 */
package ObnoRix.Base;

public class TElCustomExtension extends TSBBaseObject {
	protected boolean FCritical;
	protected byte[] FOID = new byte[0];
	protected byte[] FValue = new byte[0];
	protected boolean FSaveDefaultASN1Tags = false;

	static {
		fpc_init_typed_consts_helper();
	}

	protected void clear()
	{
		FOID = new byte[0];
		FValue = new byte[0];
	}

	/**
	 * An unrecognized non-critical extension passes silently; only a critical one raises the
	 * error.
	 */
	protected final void raiseInvalidExtensionError() {
		if (getCritical())
			throw rethrow(new EElCertificateError("Unrecognized critical certificate extension"));
	}

	public byte[] getOID()
	{
		byte[] result = new byte[0];
		result = FOID;
		return result;
	}

	public void setOID(byte[] Value)
	{
		FOID = SBUtils.cloneArray(Value);
	}

	public void setValue(byte[] Value)
	{
		// clear() also empties the OID, which the value leaves as it was.
		byte[] OID = FOID;
		clear();
		FOID = OID;
		FValue = SBUtils.cloneArray(Value);
	}

	public byte[] getValue()
	{
		byte[] result = new byte[0];
		result = FValue;
		return result;
	}

	public void Destroy()
	{
		// releaseArrays takes its arguments by reference
		byte[][] oidRef = new byte[][] { FOID };
		byte[][] valueRef = new byte[][] { FValue };
		SBUtils.releaseArrays(oidRef, valueRef);
		FOID = oidRef[0];
		FValue = valueRef[0];
		super.Destroy();
	}

	public void saveToTag(TElASN1ConstrainedTag Tag)
	{
		TElASN1SimpleTag STag = null;
		// 48 is the ASN.1 SEQUENCE tag, and its first child uses tag 6, OBJECT IDENTIFIER.
		Tag.setTagId((byte) 48);
		STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		STag.setTagId((byte) 6);
		STag.setContent(getOID());
		// The critical BOOLEAN defaults to false and is left out unless FSaveDefaultASN1Tags is
		// set; DER writes TRUE as 255 and FALSE as 0.
		if ((getCritical()) || (FSaveDefaultASN1Tags)) {
			STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
			STag.setTagId((byte) 1);
			if (!getCritical())
				STag.setContent(SBUtils.getByteArrayFromByte((byte) 0));
			else
				STag.setContent(SBUtils.getByteArrayFromByte((byte) 255));
		}

		STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		// Tag 4 is OCTET STRING, wrapping the extension's value bytes.
		STag.setTagId((byte) 4);
		STag.setContent(SBUtils.cloneArray(getValue()));
	}

	public boolean getCritical() {
		boolean result = false;
		result = FCritical;
		return result;
	}

	public void setCritical(boolean __fpc_newval__) {
		FCritical = __fpc_newval__;
	}

	public boolean getSaveDefaultASN1Tags() {
		boolean result = false;
		result = FSaveDefaultASN1Tags;
		return result;
	}

	public void setSaveDefaultASN1Tags(boolean __fpc_newval__) {
		FSaveDefaultASN1Tags = __fpc_newval__;
	}

	public static void fpc_init_typed_consts_helper() {}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
