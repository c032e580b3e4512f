/*
 * Reads and writes a PKCS#8 PrivateKeyInfo structure in DER, keeping the algorithm OID, its
 * parameters and the key octets as three byte arrays. loadFromBuffer walks the ASN.1 tag tree and
 * returns 0 or a numeric error code. saveToBuffer builds a fresh tree from the fields and encodes
 * it in two passes, first to learn the size and then to write. The stream methods wrap these:
 * loadFromStream reads the bytes and parses them, and saveToStream first calls saveToBuffer with
 * no room to learn the size, then makes the real write. Setters store through SBUtils.cloneArray;
 * getters return the stored arrays.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS8PrivateKeyInfo extends TObject {
protected byte[] FPrivateKeyAlgorithm/* of byte */;
protected byte[] FPrivateKeyAlgorithmParams/* of byte */;
protected byte[] FPrivateKey/* of byte */;
public final void setPrivateKeyAlgorithm(byte[] V) {
FPrivateKeyAlgorithm = SBUtils.cloneArray(V);
}
public final void setPrivateKeyAlgorithmParams(byte[] V) {
FPrivateKeyAlgorithmParams = SBUtils.cloneArray(V);
}
public final void setPrivateKey(byte[] V) {
FPrivateKey = SBUtils.cloneArray(V);
}
protected final void clear() {
FPrivateKeyAlgorithm = new byte[0];
FPrivateKeyAlgorithmParams = new byte[0];
FPrivateKey = new byte[0];
}
@Override
public void Destroy() {
super.Destroy();
}
public final int loadFromBuffer(byte[] Buffer, int StartIndex, int Count) {
int result = 0;
byte[] TV = new byte[0];
TElASN1ConstrainedTag Tag = null;
TElASN1ConstrainedTag ContentTag = null;
TV = SBUtils.emptyArray();
SBUtils.checkLicenseKey();
// Empties all three fields first, so an early failure leaves empty arrays rather than values from
// a previous load. A failure at the key step still leaves the algorithm fields filled.
clear();
Tag = TElASN1ConstrainedTag.createInstance();
try
{
	if (!Tag.loadFromBuffer(Buffer, StartIndex, Count))
	{
		result = 8961;
		return result;
	}
	// The input must hold exactly one top-level element, a constructed SEQUENCE (tag 48); anything
	// else gives 8962.
	if ((Tag.getCount() != 1) || (!Tag.getField(0).getIsConstrained()) || ((Tag.getField(0).getTagId() & 255) != 48))
	{
		result = 8962;
		return result;
	}
	ContentTag = (TElASN1ConstrainedTag)(Tag.getField(0));
	// Version, algorithm and key are required; a fourth element, when present, is accepted but not
	// read.
	if ((ContentTag.getCount() < 3) || (ContentTag.getCount() > 4))
	{
		result = 8962;
		return result;
	}
	if ((ContentTag.getField(0).getIsConstrained()) || ((ContentTag.getField(0).getTagId() & 255) != 2))
	{
		result = 8962;
		return result;
	}
	TV = ((TElASN1SimpleTag)(ContentTag.getField(0))).getContent();
	// The version INTEGER must be a single zero byte; for example, content {0x01} or {0x00, 0x00}
	// yields 8965.
	if (((TV != null ? TV.length : 0) != 1) || (((TV[0] & 255)) != 0))
	{
		result = 8965;
		return result;
	}
	TElASN1CustomTag field = ContentTag.getField(1);
	// Single-element arrays let processAlgorithmIdentifier hand back new arrays, which are copied
	// into the fields before its result is checked.
	byte[][] AlgorithmRef = new byte[][] {FPrivateKeyAlgorithm};
	byte[][] ParamsRef = new byte[][] {FPrivateKeyAlgorithmParams};
	result = SBPKCS7Utils.processAlgorithmIdentifier(field, AlgorithmRef, ParamsRef, false);
	FPrivateKeyAlgorithm = AlgorithmRef[0];
	FPrivateKeyAlgorithmParams = ParamsRef[0];
	if (result != 0)
	{
		return result;
	}
	// The key must be a primitive OCTET STRING (tag 4); its content bytes become the key without
	// further parsing.
	if ((ContentTag.getField(2).getIsConstrained()) || ((ContentTag.getField(2).getTagId() & 255) != 4))
	{
		result = 8962;
		return result;
	}
	FPrivateKey = ((TElASN1SimpleTag)(ContentTag.getField(2))).getContent();
}
finally
{
	Object[] os = new Object[] {Tag};
	SBUtils.freeAndNil(os);
	Tag = (TElASN1ConstrainedTag)(os[0]);
}
return result;
}
/**
 * Count[0] is read as the room available in Buffer from StartIndex, and it is overwritten with the
 * encoded size whether or not the encoding fit. For a 40-byte encoding and a Count[0] of 32,
 * nothing is copied, false is returned and Count[0] becomes 40.
 */
public final boolean saveToBuffer(byte[] Buffer, int StartIndex, int[] Count ) {
boolean result = false;
byte[] Buf = new byte[0];
int Size = 0;
TElASN1ConstrainedTag Tag = null;
TElASN1ConstrainedTag CTag = null;
TElASN1SimpleTag STag = null;
SBUtils.checkLicenseKey();
Tag = TElASN1ConstrainedTag.createInstance();
try
{
	// Builds SEQUENCE { INTEGER 0, AlgorithmIdentifier, OCTET STRING key }, the same layout that
	// loadFromBuffer checks.
	Tag.setTagId((byte)(48));
	STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
	STag.setTagId((byte)(2));
	STag.setContent(SBUtils.getByteArrayFromByte((byte)(0)));
	CTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
	SBPKCS7Utils.saveAlgorithmIdentifier(CTag, FPrivateKeyAlgorithm, FPrivateKeyAlgorithmParams, (byte)(0), true);
	STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
	STag.setTagId((byte)(4));
	STag.setContent(FPrivateKey);
	Size = 0;
	// first pass only reports the required size
	byte[][] BufRef = new byte[][] {Buf};
	int[] SizeRef = new int[] {Size};
	Tag.saveToBuffer(BufRef, SizeRef);
	Buf = BufRef[0];
	Size = SizeRef[0];
	if (Count[0] >= Size)
	{
		// The second pass encodes into a buffer of exactly the reported size before copying it
		// into the caller's array.
		Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
		BufRef = new byte[][] {Buf};
		SizeRef = new int[] {Size};
		Tag.saveToBuffer(BufRef, SizeRef);
		Buf = BufRef[0];
		Size = SizeRef[0];
		SBUtils.sbMove(Buf, 0, Buffer, StartIndex, Size);
		result = true;
	}
	else
	{
		result = false;
	}
	SBUtils.releaseArray(new byte[][] {Buf});
	Count[0] = Size;
}
finally
{
	Object[] os = new Object[] {Tag};
	SBUtils.freeAndNil(os);
	Tag = (TElASN1ConstrainedTag)(os[0]);
}
return result;
}
public final int loadFromStream(InputStream Stream, int Count) throws IOException {
int result = 0;
byte[] Buf = new byte[0];
Buf = SBUtils.streamToBuffer(Stream, Count);
// The whole buffer returned by streamToBuffer is parsed, so the result code is the one from
// loadFromBuffer.
result = loadFromBuffer(Buf, 0, (Buf != null ? Buf.length : 0));
return result;
}
public final boolean saveToStream(OutputStream Stream) throws IOException {
boolean result = false;
byte[] Buf = new byte[0];
int Size = 0;
Size = 0;
int[] SizeRef = new int[] {Size};
// An empty buffer with a count of 0 makes this first call report only the needed size through
// SizeRef.
saveToBuffer(Buf, 0, SizeRef);
Size = SizeRef[0];
Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
SizeRef = new int[] {Size};
result = saveToBuffer(Buf, 0, SizeRef);
Size = SizeRef[0];
// Bytes reach the stream only when the second encoding succeeded.
if (result)
{
	Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, Size);
	SBUtils.releaseArray(new byte[][] {Buf});
}
return result;
}
public byte[] getPrivateKeyAlgorithm() {
byte[] result = new byte[0];
result = FPrivateKeyAlgorithm;
return result;
}
public byte[] getPrivateKeyAlgorithmParams() {
byte[] result = new byte[0];
result = FPrivateKeyAlgorithmParams;
return result;
}
public byte[] getPrivateKey() {
byte[] result = new byte[0];
result = FPrivateKey;
return result;
}
static
{
	fpc_init_typed_consts_helper();
}
static
public void fpc_init_typed_consts_helper()
{
}

}
