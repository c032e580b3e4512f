package ObnoRix.Base;

/** Content type of a PKCS#7/CMS message (the order of the cases of TElPKCS7Message.processMessage/saveMessage). */
public enum TSBPKCS7ContentType
{
  ctData,
  ctSignedData,
  ctEnvelopedData,
  ctSignedAndEnvelopedData,
  ctDigestedData,
  ctEncryptedData,
  ctAuthenticatedData,
  ctCompressedData,
  ctTimestampedData,
  ctUnknown;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS7ContentType fpcValueOf(int value)
  {
    return values()[value];
  }
}
