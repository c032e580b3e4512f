package ObnoRix.Base;

/** Raised by the Win32 (CryptoAPI/CNG) crypto provider, its keys and contexts. */
public class EElWin32CryptoProviderError extends EElCryptoProviderError
{
  public EElWin32CryptoProviderError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }

  public EElWin32CryptoProviderError(int AErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }

  public EElWin32CryptoProviderError(int AErrorCode, String AMessageFormat, int Param1, String Param2)
  {
    super(AErrorCode, AMessageFormat, Param1, Param2);
  }

  public EElWin32CryptoProviderError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }
}
