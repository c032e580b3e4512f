package ObnoRix.PKI;

import ObnoRix.Base.SBStrUtils;

/**
 * Raised by the PKCS#11 crypto provider, its keys and contexts; the code is one of SBCryptoProv's
 * ERROR_CP_ values. Unchecked, since those classes throw it from members that declare nothing.
 */
public class EElPKCS11CryptoProviderError extends RuntimeException
{
  protected int FErrorCode;
  protected int FSupplErrorCode;

  public EElPKCS11CryptoProviderError(String AMessage)
  {
    super(AMessage);
  }

  public EElPKCS11CryptoProviderError(int AErrorCode, String AMessage)
  {
    super(AMessage);
    FErrorCode = AErrorCode;
  }

  public EElPKCS11CryptoProviderError(int AErrorCode, String AMessageFormat, String Param1)
  {
    super(SBStrUtils.format(AMessageFormat, new Object[] {Param1}));
    FErrorCode = AErrorCode;
  }

  public EElPKCS11CryptoProviderError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
  {
    super(SBStrUtils.format(AMessageFormat, new Object[] {Param1}));
    FErrorCode = AErrorCode;
    FSupplErrorCode = ASupplErrorCode;
  }

  public int getErrorCode()
  {
    return FErrorCode;
  }
}
