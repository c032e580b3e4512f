package ObnoRix.Base;

/** The frame TElBuiltInElgamalCryptoKey.setKeyProp shares with its nested reAdjustKeyFlags. */
public final class $SBCryptoProvBuiltInPKI$$_fpc_nestedvars$120
{
    public TElBuiltInElgamalCryptoKey $self;
}
