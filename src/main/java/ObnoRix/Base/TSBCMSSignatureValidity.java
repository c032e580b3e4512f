package ObnoRix.Base;

/** Validity of a CMS signature (of a signer, an OCSP response, ...): the order in which TElOCSPResponse.validate maps the public key verification results onto it. */
public enum TSBCMSSignatureValidity
{
  csvValid,
  csvInvalid,
  csvSignerNotFound,
  csvGeneralFailure;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCMSSignatureValidity fpcValueOf(int value)
  {
    return values()[value];
  }
}
