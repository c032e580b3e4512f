package ObnoRix.Base;

/** The frame TElBuiltInGOST341094CryptoKey.setKeyProp shares with its nested reAdjustKeyFlags. */
public final class $SBCryptoProvBuiltInPKI$$_fpc_nestedvars$243
{
    public TElBuiltInGOST341094CryptoKey $self;
}
