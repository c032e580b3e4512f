package ObnoRix.PKI;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * Raised by a PKCS#11 crypto key right before it sends an attribute template to the token, so the
 * handler may add or change attributes (public and private sets; either may be null).
 */
public final class TSBPKCS11CryptoProviderAttributesPreparedEvent extends FpcBaseProcVarType
{
  public interface Callback
  {
    void tSBPKCS11CryptoProviderAttributesPreparedEventCallback(TObject Sender, TElPKCS11CryptoKey Key, TSBPKCS11CryptoObjectOperation Operation, TElPKCS11AttributeList PubKeyAttributes, TElPKCS11AttributeList PrivKeyAttributes);
  }

  public TSBPKCS11CryptoProviderAttributesPreparedEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBPKCS11CryptoProviderAttributesPreparedEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBPKCS11CryptoProviderAttributesPreparedEvent()
  {
    super();
  }

  public TSBPKCS11CryptoProviderAttributesPreparedEvent(Callback callback)
  {
    new FpcBaseProcVarType(callback, "tSBPKCS11CryptoProviderAttributesPreparedEventCallback", new Class[] {TObject.class,
        TElPKCS11CryptoKey.class, TSBPKCS11CryptoObjectOperation.class, TElPKCS11AttributeList.class,
        TElPKCS11AttributeList.class}).method.fpcDeepCopy(method);
  }

  public final void invoke(TObject Sender, TElPKCS11CryptoKey Key, TSBPKCS11CryptoObjectOperation Operation, TElPKCS11AttributeList PubKeyAttributes, TElPKCS11AttributeList PrivKeyAttributes)
  {
    invokeObjectFunc(new Object[] {Sender, Key, Operation, PubKeyAttributes, PrivKeyAttributes});
  }
}
