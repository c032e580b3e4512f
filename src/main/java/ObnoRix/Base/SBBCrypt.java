package ObnoRix.Base;

/**
 * The bcrypt unit's tables: the Base-64 alphabet of bcrypt hashes
 * ("./A-Za-z0-9", as in OpenBSD's bcrypt) and its reverse, 255 for characters outside it.
 */
public final class SBBCrypt
{
  static final byte[] B64EncodeArray = "./ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
      .getBytes(java.nio.charset.StandardCharsets.US_ASCII);
  static final byte[] B64DecodeArray = new byte[256];

  static
  {
    java.util.Arrays.fill(B64DecodeArray, (byte) 255);
    for (int i = 0; i < B64EncodeArray.length; i++)
      B64DecodeArray[B64EncodeArray[i]] = (byte) i;
  }
}
