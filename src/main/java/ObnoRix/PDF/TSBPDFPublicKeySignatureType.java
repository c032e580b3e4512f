package ObnoRix.PDF;

/** The public-key signature kinds of a PDF: a bare PKCS#1 signature with an X.509 chain, or a PKCS#7/CMS signature. */
public enum TSBPDFPublicKeySignatureType
{
  pstX509RSASHA1,
  pstPKCS7SHA1;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPDFPublicKeySignatureType fpcValueOf(int value)
  {
    return values()[value];
  }
}
