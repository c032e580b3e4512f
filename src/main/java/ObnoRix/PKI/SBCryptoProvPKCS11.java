package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElCustomCryptoProvider;
import org.freepascal.rtl.AnsistringClass;

/**
 * The PKCS#11 crypto provider unit: its shared provider instance, the scheme names its contexts
 * accept, the EC curve directory its keys ask, and helpers for the big-endian values the token
 * gives.
 */
public final class SBCryptoProvPKCS11
{
  static TByteArrayConst SB_ALGSCHEME_PKCS1 = new TByteArrayConst(), SB_ALGSCHEME_OAEP = new TByteArrayConst(),
      SB_ALGSCHEME_PSS = new TByteArrayConst(), SB_KEYPROP_RSA_KEYFORMAT_PKCS1 = new TByteArrayConst();

  static
  {
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_ALGSCHEME_PKCS1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_ALGSCHEME_OAEP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_ALGSCHEME_PSS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_KEYPROP_RSA_KEYFORMAT_PKCS1);
  }

  private static TElCustomCryptoProvider PKCS11CryptoProv;
  private static TElPKCS11ECParamsDirectory ECParamsDirectory;

  /** The shared PKCS#11 provider (sessions without their own provider use it). */
  public static synchronized TElCustomCryptoProvider pkcs11CryptoProvider()
  {
    if (PKCS11CryptoProv == null)
    {
      PKCS11CryptoProv = new TElPKCS11CryptoProvider();
      SBUtils.registerGlobalObject(PKCS11CryptoProv);
    }
    return PKCS11CryptoProv;
  }

  static synchronized TElPKCS11ECParamsDirectory pkcs11ECParamsDirectory()
  {
    if (ECParamsDirectory == null)
      ECParamsDirectory = new TElPKCS11ECParamsDirectory();
    return ECParamsDirectory;
  }

  /** The value without its leading zero bytes, at least one byte (0 stays {0}). */
  static byte[] trimParam(byte[] Par)
  {
    int index = 0;
    int len = Par != null ? Par.length : 0;
    while (index < len && Par[index] == 0)
      index++;
    return index >= len ? new byte[] {0} : SBUtils.cloneArray(Par, index, len - index);
  }

  /** The first Size bytes of Buffer without their leading zero bytes (all zeros give an empty array). */
  static byte[] truncateZeros(byte[] Buffer, int Size)
  {
    int i = 0;
    while (i < Size && Buffer[i] == 0)
      i++;
    return SBUtils.cloneArray(Buffer, i, Size - i);
  }
}
