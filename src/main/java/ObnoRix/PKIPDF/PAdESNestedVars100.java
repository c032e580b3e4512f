package ObnoRix.PKIPDF;

/** Frame of TElPDFAdvancedPublicKeySecurityHandler.validateChainAndCollectRevocationInfo, shared with its nested collectSingleRevocationInfo. */
public class PAdESNestedVars100
{
  public TElPDFAdvancedPublicKeySecurityHandler self;
}
