package ObnoRix.Base;

/**
 * Shared DNSSEC helpers: the bit masks of the NSEC/NSEC3 type bit maps (bit 0 of a byte is its
 * most significant bit, RFC 4034 4.1.2) and the glue between the record set's signature checks
 * and the public-key classes.
 */
public final class SBDNSSECTypes
{
  private SBDNSSECTypes()
  {
  }

  public static final byte[] Bits = new byte[] { (byte) 0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 };

  public static final byte[] NotBits = new byte[] { 0x7F, (byte) 0xBF, (byte) 0xDF, (byte) 0xEF, (byte) 0xF7, (byte) 0xFB, (byte) 0xFD, (byte) 0xFE };

  /**
   * Returns the bytes from the stream's position to its end; the position ends at the end.
   */
  public static byte[] streamToBuffer(TElStream Stream)
  {
    int Size = (int) (Stream.getLength() - Stream.getPosition());
    if (Size <= 0)
      return new byte[0];
    byte[] result = new byte[Size];
    int Done = 0;
    while (Done < Size)
    {
      int R = Stream.read(result, Done, Size - Done);
      if (R <= 0)
        break;
      Done += R;
    }
    if (Done < Size)
      result = SBUtils.cloneArray(result, 0, Done);
    return result;
  }

  /**
   * Maps the outcome of a signature check to the DNSSEC verification codes: 0 when the signature
   * is valid, 42775 when the key cannot be used, 42777 for an invalid signature or any other
   * failure.
   */
  public static int verificationResults(TSBPublicKeyVerificationResult Result)
  {
    switch (Result)
    {
      case pkvrSuccess:
        return 0;
      case pkvrKeyNotFound:
        return 42775;
      default:
        return 42777;
    }
  }
}
