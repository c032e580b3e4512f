package ObnoRix.PKI;

import ObnoRix.Base.TSBInteger;

import org.freepascal.rtl.TObject;

/**
 * A CMC control attribute (RFC 5272 section 3.2.1.2): its type OID and its DER value. Each kind
 * of control writes and reads its own value.
 */
public abstract class TElControlAttribute extends TObject
{
	/** The attribute type (the OID content bytes). */
	public abstract byte[] getOID();

	/**
	 * Writes the DER value at StartIndex; Size is in/out as with the ASN.1 tags (the room given,
	 * then the length written or needed). False when the room is too small.
	 */
	public abstract boolean saveToBuffer(byte[] Buffer, int StartIndex, TSBInteger Size);

	/** Reads the DER value from Size bytes at StartIndex; raises EElCertificateRequestError when it is malformed. */
	public abstract void loadFromBuffer(byte[] Buffer, int StartIndex, int Size);
}
