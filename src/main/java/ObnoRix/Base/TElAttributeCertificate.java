/*
 * Holds a signed attribute certificate read from ASN.1. Loading expects a one-element wrapper
 * around a three-field sequence: the certificate info goes into FCertInfo, then come the signature
 * algorithm and the signature bits. The encoded certificate info is kept in FData as the signed
 * bytes. validate checks FSignatureValue over FData with the issuer's key, using a public key
 * crypto object built with the provider and provider manager set on this object. loadFromFile and
 * loadFromStream feed loadFromTag, creating and freeing the stream or tag around the call.
 */
package ObnoRix.Base;

import java.io.IOException;

import org.freepascal.rtl.system;

public class TElAttributeCertificate
    extends TSBBaseObject
{
  protected TElCustomCryptoProvider FCryptoProvider;
  
  protected TElCustomCryptoProviderManager FCryptoProviderManager;
  
  protected TElAttributeCertificateInfo FCertInfo;
  protected TElAlgorithmIdentifier FSignatureAlg;
  protected byte[] FSignatureValue;
  /**
   * The certificate info encoded from the loaded tag. It stays null until a load reaches it, and
   * validate verifies it.
   */
  protected byte[] FData;
  
/**
 * A wrong outer count, sequence type, field count or signature tag type raises
 * EElAttrCertificateError with code 0x9201; every exception leaves through rethrow.
 */
protected final void loadFromTag(TElASN1ConstrainedTag Tag){
 try
 {
      TElASN1ConstrainedTag  SubC = null;
      TElASN1SimpleTag  SubS = null;
      int Size = 0;
  SBUtils.checkLicenseKey();
  SubC = null;
  SubS = null;
  //certificate itself
  if (Tag.getCount() == 1)
  {
    Tag = (TElASN1ConstrainedTag)Tag.getField(0);
    // Type byte 48 is the ASN.1 SEQUENCE tag.
    if (Tag.checkType((byte) (48), true) == false)
      throw (new EElAttrCertificateError("Wrong attribute certificate format", 0x9201));
    //loading certificate information structure
    if (Tag.getCount() == 3)
    {
      SubC = (TElASN1ConstrainedTag)Tag.getField(0);
      FCertInfo.loadFromTag(SubC);
      //saving certificate data to be verified with the signature later
      Size = 0;
      // The one-element arrays act as by-reference arguments: saveToBuffer writes the buffer and
      // the size back through them.
      byte[][] _data = new byte[1][];
      system.fpc_initialize_array_dynarr(_data, 0);
      byte[][] _data1 = _data;
      _data1[0] = FData;
      int[] _size = new int[1];
      _size[0] = Size;
      // This first call passes a size of 0 and reads back Size, which sets FData's length before
      // the second call fills it. The final setlength trims FData to the size that the second call
      // reports.
      SubC.saveToBuffer(_data1,0,_size);
      FData = _data1[0];
      Size = _size[0];
      FData = (byte[]) system.fpc_setlength_dynarr_generic(FData, new byte[Size], false, true);
      byte[][] _data2 = new byte[1][];
      system.fpc_initialize_array_dynarr(_data2, 0);
      byte[][] _data3 = _data2;
      _data3[0] = FData;
      int[] _size0 = new int[1];
      _size0[0] = Size;
      SubC.saveToBuffer(_data3,0,_size0);
      FData = _data3[0];
      Size = _size0[0];
      FData = (byte[]) system.fpc_setlength_dynarr_generic(FData, new byte[Size], false, true);
      //reading the signature algorithm
      SubC = (TElASN1ConstrainedTag)Tag.getField(1);
      FSignatureAlg = (TElAlgorithmIdentifier) TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class,SubC);
      //reading the signature value
      SubS = (TElASN1SimpleTag)Tag.getField(2);
      // Type byte 3 is the ASN.1 BIT STRING tag; readBitString turns its content into the
      // signature bytes.
      if (SubS.checkType((byte) (3), false) == false)
        throw (new EElAttrCertificateError("Wrong attribute certificate format", 0x9201));
      FSignatureValue = SBAttrCert.readBitString(SubS.getContent());
    } //certificate information structure
    else
      throw (new EElAttrCertificateError("Wrong attribute certificate format", 0x9201));
  } //one tag in sequence
  else
    throw (new EElAttrCertificateError("Wrong attribute certificate format", 0x9201));
 }
 catch (Throwable e)
 {
    throw rethrow(e);
 }
}
  
    public   TElAttributeCertificate() {
        super();
    FCryptoProviderManager = null;
    FCryptoProvider = null;
    FCertInfo = new TElAttributeCertificateInfo();
    FSignatureAlg = null;
    // The signature starts as an empty array, not null; FData stays null until a load.
    FSignatureValue = SBUtils.emptyArray();
  }
  
    @Override
    public  void Destroy() {
        // Releases the owned certificate info, the algorithm and the signature array before the
        // base cleanup; each field is reassigned from its holder array after the call.
        byte[][] _data = new byte[1][];
    Object[] _obj = new Object[1];
    _obj[0] = FCertInfo;
    SBUtils.freeAndNil(_obj);
    FCertInfo = (TElAttributeCertificateInfo) _obj[0];
    Object[] _obj1 = new Object[1];
    _obj1[0] = FSignatureAlg;
    SBUtils.freeAndNil(_obj1);
    FSignatureAlg = (TElAlgorithmIdentifier) _obj1[0];
    _data[0] = FSignatureValue;
    SBUtils.releaseArray(_data);
    FSignatureValue = _data[0];
    super.Destroy();
  }
  
    public final void loadFromStream(TElStream Strm){
      
  TElASN1ConstrainedTag  Tag;
  Tag = null;
  Tag = TElASN1ConstrainedTag.createInstance();
  try
  {
    // The tag is freed in finally, so it does not outlive a failed parse.
    Tag.loadFromStream(Strm,0);
    loadFromTag(Tag);
  }
  finally
  {
    Object[] _obj = new Object[1];
    _obj[0] = Tag;
    SBUtils.freeAndNil(_obj);
    Tag = (TElASN1ConstrainedTag) _obj[0];
  }
}
  
    public final void loadFromFile(String Filename) throws IOException{
      
  TElFileStream  F;
  F = null;
  F = new TElFileStream(Filename,0x42);
  try
  {
    loadFromStream((TElStream)F);
  }
  finally
  {
    Object[] _obj = new Object[1];
    _obj[0] = F;
    SBUtils.freeAndNil(_obj);
    F = (TElFileStream) _obj[0];
  }
}
  
    /**
     * Returns true only when verifyDetached reports ordinal 0 over FData and FSignatureValue, and
     * false when the certificate info has no signature algorithm. The algorithm and its parameters
     * come from FCertInfo.FSignature, not from FSignatureAlg.
     */
    public final boolean validate(TElX509Certificate IssuerCert){
        boolean result = false;
      
  TElPublicKeyCryptoFactory  Factory;
  TElPublicKeyCrypto  Crypto;
  Crypto = null;
  SBUtils.checkLicenseKey();
  result = false;
  try
  {
    //verification needs the signature algorithm of the certificate info
    if (FCertInfo.FSignature != null)
    {
      Factory = new TElPublicKeyCryptoFactory(FCryptoProviderManager, FCryptoProvider);
      try
      {
        // The factory is needed only to create the crypto object, and it is freed right after,
        // even if creation throws.
        Crypto = Factory.createInstance(FCertInfo.FSignature.getAlgorithm());
      }
      finally
      {
        Object[] _obj = new Object[1];
        _obj[0] = Factory;
        SBUtils.freeAndNil(_obj);
        Factory = (TElPublicKeyCryptoFactory) _obj[0];
      }
      try
      {
        Crypto.setKeyMaterial(IssuerCert.getKeyMaterial());
        Crypto.loadParameters(FCertInfo.FSignature);
        // FData is the signed content, not a hash of it.
        Crypto.setInputIsHash(false);
        result = (Crypto.verifyDetached(FData,0,(FData!=null) ? FData.length : 0,FSignatureValue,0,(FSignatureValue!=null) ? FSignatureValue.length : 0).fpcOrdinal() == 0);
      }
      finally
      {
        Object[] _obj = new Object[1];
        _obj[0] = Crypto;
        SBUtils.freeAndNil(_obj);
        Crypto = (TElPublicKeyCrypto) _obj[0];
      }
    }
  }
  catch (final Exception e)
  {
    // defaultExceptionHandler decides whether the exception is rethrown or turned into a false
    // result.
    if (SBUtils.defaultExceptionHandler(e))
      throw e;
    else
      result = false;
  }
  return result;
}
  
    public  TElCustomCryptoProvider getCryptoProvider()
    {
      TElCustomCryptoProvider result = null;
  result = FCryptoProvider;
  return result;
    }

    public  void setCryptoProvider(TElCustomCryptoProvider Value)
    {
        FCryptoProvider = Value;
    }

  

    public  TElCustomCryptoProviderManager getCryptoProviderManager()
    {
      TElCustomCryptoProviderManager result = null;
  result = FCryptoProviderManager;
  return result;
    }

    public  void setCryptoProviderManager(TElCustomCryptoProviderManager Value)
    {
        FCryptoProviderManager = Value;
    }

  

    /**
     * Returns the stored array itself, so callers share it with this object.
     */
    public  byte[] getData()
    {
      byte[] result = new byte[0];
  result = FData;
  return result;
    }

  

    public  TElAttributeCertificateInfo getCertInfo()
    {
      TElAttributeCertificateInfo result = null;
  result = FCertInfo;
  return result;
    }

  

    public  TElAlgorithmIdentifier getSignatureAlg()
    {
      TElAlgorithmIdentifier result = null;
  result = FSignatureAlg;
  return result;
    }

  

    /**
     * Returns the stored signature array itself, not a copy.
     */
    public  byte[] getSignatureValue()
    {
      byte[] result = new byte[0];
  result = FSignatureValue;
  return result;
    }

  
  static {
        fpc_init_typed_consts_helper();
  }
  
    static public void fpc_init_typed_consts_helper() {
  }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
  
}
