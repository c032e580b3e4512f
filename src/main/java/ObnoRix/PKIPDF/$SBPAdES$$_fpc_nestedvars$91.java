package ObnoRix.PKIPDF;

import ObnoRix.PKI.TElCMSSignature;

/** Frame of TElPDFAdvancedPublicKeySecurityHandler.validateHash, shared with its nested checks and extractors. */
public class $SBPAdES$$_fpc_nestedvars$91
{
  public TElPDFAdvancedPublicKeySecurityHandler $self;
  /** The CMS signature being validated (signature 0). */
  public TElCMSSignature Sig;
  public TElCMSSignature $hiddenSig;
}
