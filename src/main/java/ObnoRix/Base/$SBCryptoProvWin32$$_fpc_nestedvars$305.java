package ObnoRix.Base;

/** Frame of TElWin32ProviderInfo.refreshSupportedAlgorithms for its nested procedures. */
final class $SBCryptoProvWin32$$_fpc_nestedvars$305
{
  public TElWin32ProviderInfo $self;
}
