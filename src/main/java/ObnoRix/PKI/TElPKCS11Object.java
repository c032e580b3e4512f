package ObnoRix.PKI;

import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCustomCryptoProvider;
import org.freepascal.rtl.TObject;

/**
 * A PKCS#11 object of a session, known by its handle. Its class (CKA_CLASS) decides its kind;
 * attribute values are read from the token when first asked for and kept (readProperties reads
 * them at once, as on-demand sessions need before the session closes).
 */
public class TElPKCS11Object extends TObject
{
  protected TElPKCS11Module FModule;
  protected TElPKCS11SessionInfo FSession;
  protected TElPKCS11SlotInfo FSlot;
  protected long FHandle;
  protected long FObjectClass;
  protected TSBPKCS11ObjectType FObjectType = TSBPKCS11ObjectType.otUnknown;
  protected boolean FCompatibleMode;
  protected TElCustomCryptoProvider FCryptoProvider;
  protected boolean FToken;
  protected final java.util.HashMap<Long, byte[]> FAttributes = new java.util.HashMap<>();

  public TElPKCS11Object(TElPKCS11Module Module, TElPKCS11SessionInfo Session, TElPKCS11SlotInfo Slot, long Handle, boolean CompatibleMode, TElCustomCryptoProvider CryptoProvider)
  {
    super();
    FModule = Module;
    FSession = Session;
    FSlot = Slot;
    FHandle = Handle;
    FCompatibleMode = CompatibleMode;
    FCryptoProvider = CryptoProvider;
    FObjectType = objectTypeOf(getClass());
  }

  /** A new object of class Cls (TElPKCS11Object or one of its kinds) for the handle, loaded. */
  public static TElPKCS11Object create(Class<? extends TElPKCS11Object> Cls, TElPKCS11Module Module, TElPKCS11SessionInfo Session, TElPKCS11SlotInfo Slot, long Handle, boolean CompatibleMode, TElCustomCryptoProvider CryptoProvider)
  {
    TElPKCS11Object o;
    try
    {
      o = Cls.getConstructor(TElPKCS11Module.class, TElPKCS11SessionInfo.class, TElPKCS11SlotInfo.class, long.class,
          boolean.class, TElCustomCryptoProvider.class).newInstance(Module, Session, Slot, Handle, CompatibleMode, CryptoProvider);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException("Cannot create a " + Cls.getName(), e);
    }
    o.load();
    return o;
  }

  static TSBPKCS11ObjectType objectTypeOf(Class<?> Cls)
  {
    if (Cls == TElPKCS11DataObject.class)
      return TSBPKCS11ObjectType.otData;
    if (Cls == TElPKCS11CertificateObject.class)
      return TSBPKCS11ObjectType.otCertificate;
    if (Cls == TElPKCS11X509CertificateObject.class)
      return TSBPKCS11ObjectType.otX509Certificate;
    if (Cls == TElPKCS11WTLSCertificateObject.class)
      return TSBPKCS11ObjectType.otWTLSCertificate;
    if (Cls == TElPKCS11X509AttributeCertificateObject.class)
      return TSBPKCS11ObjectType.otX509AttributeCertificate;
    if (Cls == TElPKCS11PublicKeyObject.class)
      return TSBPKCS11ObjectType.otPublicKey;
    if (Cls == TElPKCS11PrivateKeyObject.class)
      return TSBPKCS11ObjectType.otPrivateKey;
    if (Cls == TElPKCS11SecretKeyObject.class)
      return TSBPKCS11ObjectType.otSecretKey;
    if (Cls == TElPKCS11DomainParametersObject.class)
      return TSBPKCS11ObjectType.otDomainParameters;
    return TSBPKCS11ObjectType.otUnknown;
  }

  /** Reads what every object has: whether it lives on the token. */
  public void load()
  {
    FToken = TElPKCS11Utils.getBooleanAttribute(TElPKCS11Utils.class, FModule, FSession.getHandle(), FHandle, 1L, false);
  }

  /** Forgets the values read so far and reads this kind's attributes from the token again. */
  public void readProperties()
  {
    FAttributes.clear();
    load();
    for (long a : propertyAttributes())
      getAttribute(a);
  }

  /** The attributes readProperties reads for this kind of object. */
  protected long[] propertyAttributes()
  {
    return new long[] {SBPKCS11Base.CKA_LABEL};
  }

  /** The value of attribute Type (read once from the token); empty when the token has none. */
  public byte[] getAttribute(long Type)
  {
    byte[] v = FAttributes.get(Type);
    if (v == null)
    {
      v = TElPKCS11Utils.getBufferTypeAttribute(TElPKCS11Utils.class, FModule, FSession.getHandle(), FHandle, Type, SBUtils.emptyArray());
      FAttributes.put(Type, v);
    }
    return v;
  }

  public long getHandle()
  {
    return FHandle;
  }

  public boolean getToken()
  {
    return FToken;
  }

  /**
   * Copies the object on the token (C_CopyObject) with Attributes changed and the token, private
   * and modifiable flags set; the copy is an object of the same kind in the same session.
   */
  public TElPKCS11Object clone(boolean Token, boolean Private, boolean Modifiable, TElPKCS11AttributeList Attributes)
  {
    TElPKCS11AttributeList attrs = new TElPKCS11AttributeList();
    try
    {
      if (Attributes != null)
        attrs.assign(Attributes);
      attrs.add(1L, Token);
      attrs.add(2L, Private);
      if (FSession.getTokenProp(4))
        attrs.add(368L, Modifiable);
      int[] size = new int[] {0};
      attrs.serialize(JNI$Pointer.getNull(), size);
      JNI$Pointer buf = JNI$Pointer.getInstance(new byte[size[0]]);
      long[] h = new long[] {0L};
      try
      {
        attrs.serialize(buf, size);
        SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), 21, SBPKCS11Base.c_CopyObject(FModule.getHLib(), FSession.getHandle(), FHandle, buf, attrs.getCount(), h));
      }
      finally
      {
        buf.free();
      }
      TElPKCS11Object o = create(getClass(), FModule, FSession, FSlot, h[0], FCompatibleMode, FCryptoProvider);
      o.FObjectClass = FObjectClass;
      return o;
    }
    finally
    {
      attrs.Free();
    }
  }
}
