package ObnoRix.Base;

/** A free-standing copy of a recipient's certificate ID, which TElMessageDecryptor hands out after the message is gone. */
public class TElPKCS7FakedIssuer extends TElPKCS7Issuer
{
  public TElPKCS7FakedIssuer()
  {
    super();
  }
}
