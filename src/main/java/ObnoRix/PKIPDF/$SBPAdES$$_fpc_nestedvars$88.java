package ObnoRix.PKIPDF;

/** Frame of TElPDFAdvancedPublicKeySecurityHandler.internalSignHash, shared with its nested addRevInfoToCMS, addRevInfoToAdbeRevInfoArchivalAttribute and convertToFullResponse. */
public class $SBPAdES$$_fpc_nestedvars$88
{
  public TElPDFAdvancedPublicKeySecurityHandler $self;
}
