package ObnoRix.PKIPDF;

/** Frame of TElPDFAdvancedPublicKeySecurityHandler.appendRevocationInfoToDSS, shared with its nested getSignatureVRIKey and updateUpperIndirect. */
public class $SBPAdES$$_fpc_nestedvars$98
{
  public TElPDFAdvancedPublicKeySecurityHandler $self;
}
