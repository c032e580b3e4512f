package ObnoRix.Base;

/** Frame of TElOCSPClient.doSignRequest, shared with its nested adjustSignatureAlgorithm. */
public class $SBOCSPClient$$_fpc_nestedvars$105
{
  public TElOCSPClient $self;
  public TElX509Certificate Cert;
  public TElX509Certificate $hiddenCert;
}
