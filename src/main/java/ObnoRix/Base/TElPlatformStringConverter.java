/*
 * Converts between Java strings and byte arrays in UTF-8, UTF-16LE or a named charset, passing the
 * fixed encodings to SBUtils helpers.
 */
package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

public class TElPlatformStringConverter extends TElStringConverter {
@Override
public void setDefCharset(String Value) {
// Stores the charset name in the inherited field without checking it.
FDefCharset = Value;
}
@Override
public byte[] strToUtf8(String Source) {
byte[] result = new byte[0];
result = SBUtils.getBytesUTF8Str(Source);
return result;
}
@Override
public String utf8ToStr(byte[] Source) {
String result = "";
// A null Source is passed on with length 0.
result = SBUtils.getStringUTF8(Source,0,(Source != null ? Source.length : 0));
return result;
}
@Override
public byte[] strToWideStr(String Source) {
byte[] result = new byte[0];
result = SBUtils.getBytesUTF16LEStr(Source);
return result;
}
@Override
public String wideStrToStr(byte[] Source) {
String result = "";
result = SBUtils.getStringUTF16LE(Source,0,(Source != null ? Source.length : 0));
return result;
}
/**
 * Always encodes as UTF-8; the integer Encoding value plays no part in the result.
 */
public final byte[] encodeStr(String Source, int Encoding) throws UnsupportedEncodingException {
byte[] result = new byte[0];
result = SBUtils.jByteArrayToByteArray(Source.getBytes("utf-8"));
return result;
}
/**
 * Decodes as UTF-8 whatever integer Encoding is given.
 */
public final String decodeStr(byte[] Source, int Encoding) throws UnsupportedEncodingException {
String result = "";
result = new String(SBUtils.byteArrayToJByteArray(Source),"utf-8");
return result;
}
/**
 * Encoding is a Java charset name; an unknown name makes getBytes throw
 * UnsupportedEncodingException.
 */
public final byte[] encodeStr(String Source, String Encoding) throws UnsupportedEncodingException {
byte[] result = new byte[0];
result = SBUtils.jByteArrayToByteArray(Source.getBytes(Encoding));
return result;
}
public final String decodeStr(byte[] Source, String Encoding) throws UnsupportedEncodingException {
String result = "";
result = new String(SBUtils.byteArrayToJByteArray(Source),Encoding);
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
