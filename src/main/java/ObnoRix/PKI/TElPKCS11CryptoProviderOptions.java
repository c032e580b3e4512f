package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCustomCryptoProviderOptions;

/**
 * Options of the PKCS#11 crypto provider: whether a session public key stays in memory until it
 * is used (FDelayedPublicKeyImport), whether a combined hash-and-sign mechanism of the token is
 * preferred to hashing in the library (FForceUseForIndirectHashingOperations), and the public
 * exponent of generated RSA keys (65537 by default).
 */
public class TElPKCS11CryptoProviderOptions extends TElCustomCryptoProviderOptions
{
  protected boolean FDelayedPublicKeyImport;
  protected boolean FForceUseForIndirectHashingOperations;
  protected byte[] FDefaultRSAPublicExponent;

  protected void init()
  {
    super.init();
    FDelayedPublicKeyImport = false;
    FForceUseForIndirectHashingOperations = false;
    FDefaultRSAPublicExponent = new byte[] {1, 0, 1};
  }

  public void assign(TElCustomCryptoProviderOptions Options)
  {
    super.assign(Options);
    if (Options instanceof TElPKCS11CryptoProviderOptions)
    {
      TElPKCS11CryptoProviderOptions o = (TElPKCS11CryptoProviderOptions) Options;
      FDelayedPublicKeyImport = o.FDelayedPublicKeyImport;
      FForceUseForIndirectHashingOperations = o.FForceUseForIndirectHashingOperations;
      FDefaultRSAPublicExponent = SBUtils.cloneArray(o.FDefaultRSAPublicExponent);
    }
  }

  public boolean getForceUseForIndirectHashingOperations()
  {
    return FForceUseForIndirectHashingOperations;
  }

  public void setForceUseForIndirectHashingOperations(boolean Value)
  {
    FForceUseForIndirectHashingOperations = Value;
  }

  /** The public exponent of generated RSA keys, big-endian (a copy). */
  public final byte[] getDefaultRSAPublicExponent()
  {
    return SBUtils.cloneArray(FDefaultRSAPublicExponent);
  }
}
