package ObnoRix.Base;
import java.io.IOException;
import java.io.InputStream;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject
{

  protected TElTBSCertificate FtbsCertificate;


  protected TElAlgorithmIdentifier FSignatureAlgorithm;

  protected TElCustomCryptoProvider FCryptoProvider;

  protected TElPublicKeyMaterial FSigningKey;

  protected TName FIssuerName;

  protected TName FSubjectName;

  protected byte[] FPData;

  protected int FCertificateSize;

  protected int FCertificateOffset;

  protected TName FNewSubject;
  protected TName FNewIssuer;

  protected TElX509Certificate FCACert;

  // Certificate extensions and related properties
  protected TElCertificateExtensions FCertificateExtensions;

  protected TElRelativeDistinguishedName FIssuerRDN;

  protected TElRelativeDistinguishedName FSubjectRDN;

  protected boolean FStrictMode;
  protected boolean FReportErrorOnPartialLoad;
  protected boolean FUseUTF8;

  protected TElPublicKeyMaterial FKeyMaterial;

  protected byte[] FPublicKeyBlob;

  protected boolean FIgnoreVersion;

  protected TElBaseCertStorage FCertStorage;

  protected int FBelongsTo;

  protected TElX509CertificateChain FChain;

  protected TElCustomCryptoProviderManager FCryptoProviderManager;

  protected String FPKCS11Label;
  protected long FPKCS11Handle;
  protected byte[] FPKCS11ObjectID;

  // Sets up the KeyMaterial object according to the parsed TBSCertificate's SubjectPublicKeyInfo field.
  protected final void setupKeyMaterial(){
    try {
      byte[] TmpBuf;
      byte[] P;
      byte[] G;
      byte[] Q;
      byte[] Y;
      String CertSubj;
      TElASN1ConstrainedTag Tag;
      TElASN1ConstrainedTag AsnTag;
      
      TmpBuf = new byte[0];
      P = new byte[0];
      G = new byte[0];
      Q = new byte[0];
      Y = new byte[0];
      CertSubj = "";
      Tag = null;
      AsnTag = null;
      
    P = new byte[0];
    Q = new byte[0];
    G = new byte[0];
    Y = new byte[0];
    // With empty raw key data nothing is parsed and any existing key material is left as it was.
    if ((FtbsCertificate.FSubjectPublicKeyInfo.FRawData!= null? FtbsCertificate.FSubjectPublicKeyInfo.FRawData.length : 0) > 0){
      // All but the first byte of the raw key data is copied, so 271 bytes of raw data give a
      // 270-byte TmpBuf; every branch parses TmpBuf except where the EC branch swaps it back.
      TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(FtbsCertificate.FSubjectPublicKeyInfo.FRawData!= null?FtbsCertificate.FSubjectPublicKeyInfo.FRawData.length:0) - 1], false, true);
      SBUtils.sbMove(FtbsCertificate.FSubjectPublicKeyInfo.FRawData, 1, TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
      // The old key material is released before a new one is built, so a failure below leaves none
      // rather than a stale key.
      if (FKeyMaterial!= null){
        {
            {
                Object[] holder = new Object[1];
                holder[0] = FKeyMaterial;
                SBUtils.freeAndNil(holder);
                FKeyMaterial = (TElPublicKeyMaterial) holder[0];
            }
        }
      }
      try {                
        try {
          // The subject string is taken first so every error raised below can name the
          // certificate.
          CertSubj = FSubjectRDN.saveToDNString();
          if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAAlgorithmIdentifier || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAPSSAlgorithmIdentifier || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAOAEPAlgorithmIdentifier){
                        FKeyMaterial = new TElRSAKeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
                        ((TElRSAKeyMaterial)this.FKeyMaterial).setRawPublicKey(true);
                        FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                        ((TElRSAKeyMaterial)FKeyMaterial).loadPublic(TmpBuf,0,TmpBuf!= null?TmpBuf.length:0);
          } else                    if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElDSAAlgorithmIdentifier){
                        FKeyMaterial = new TElDSAKeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
                        FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                        Tag = TElASN1ConstrainedTag.createInstance();
            try {
                        Tag.loadFromBuffer(TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
                        // DSA data is accepted in two shapes: a single INTEGER holding only Y, or
                        // one SEQUENCE of exactly four INTEGERs read in the order P, Q, G, Y.
                        if (!((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)2, false))){
                          ((TElDSAKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)Tag.getField(0)).getContent());
                        } else {
              if (!((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)48, true))){
                            AsnTag = (TElASN1ConstrainedTag)Tag.getField(0);
                            // Any other count or element type in the SEQUENCE is rejected with the
                            // same error as an unknown shape.
                            if (((AsnTag.getCount() != 4) || !AsnTag.getField(0).checkType((byte)2, false) || !AsnTag.getField(1).checkType((byte)2, false) || !AsnTag.getField(2).checkType((byte)2, false) || !AsnTag.getField(3).checkType((byte)2, false)))
                              throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", CertSubj);
                            ((TElDSAKeyMaterial)FKeyMaterial).setP(((TElASN1SimpleTag)AsnTag.getField(0)).getContent());
                            ((TElDSAKeyMaterial)FKeyMaterial).setQ(((TElASN1SimpleTag)AsnTag.getField(1)).getContent());
                            ((TElDSAKeyMaterial)FKeyMaterial).setG(((TElASN1SimpleTag)AsnTag.getField(2)).getContent());
                            ((TElDSAKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)AsnTag.getField(3)).getContent());
                          } else {
                          throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", CertSubj);
						  }
                        }
            } finally {
                        {
                            {
                                Object[] holder1 = new Object[1];
                                holder1[0] = Tag;
                                SBUtils.freeAndNil(holder1);
                                Tag = (TElASN1ConstrainedTag) holder1[0];
                            }
                        }
            }
					  } else                    if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElECAlgorithmIdentifier){
            // EC keys keep the dropped byte only when it is zero; a nonzero first byte means the
            // full raw data, first byte included, is handed to the EC loader.
            if ((FtbsCertificate.FSubjectPublicKeyInfo.FRawData[0]& 0xFF) != 0)
              TmpBuf = FtbsCertificate.FSubjectPublicKeyInfo.FRawData;
            FKeyMaterial = new TElECKeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
            FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
            ((TElECKeyMaterial)FKeyMaterial).loadPublic(TmpBuf,0,TmpBuf!= null?TmpBuf.length:0);
					  } else                    if (this.getPublicKeyAlgorithm() == 23){
                        FKeyMaterial = new TElGOST94KeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
                        FKeyMaterial.loadParameters(this.getPublicKeyAlgorithmIdentifier());
						  Tag = TElASN1ConstrainedTag.createInstance();
              try {
                        Tag.loadFromBuffer(TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
                        // GOST 94 keys must be one OCTET STRING, and its bytes are reversed before
                        // being stored as Y.
                        if ((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)4, false))
                          throw new EElX509Error( 20496, "Invalid or unsupported public key in certificate <%s>", CertSubj);
                        ((TElGOST94KeyMaterial)FKeyMaterial).setY(SBUtils.changeByteOrder(((TElASN1SimpleTag)Tag.getField(0)).getContent()));
              } finally {
                        {
                            {
                                Object[] holder1 = new Object[1];
                                holder1[0] = Tag;
                                SBUtils.freeAndNil(holder1);
                                Tag = (TElASN1ConstrainedTag) holder1[0];
                            }
                        }
              }
					  } else                  if (this.getPublicKeyAlgorithm() == 24){
                        FKeyMaterial = new TElGOST2001KeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
                        FKeyMaterial.loadParameters(this.getPublicKeyAlgorithmIdentifier());
						Tag = TElASN1ConstrainedTag.createInstance();
              try {
                        Tag.loadFromBuffer(TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
                        // GOST 2001 keys must also be one OCTET STRING, but the content is stored
                        // as Q unreversed.
                        if ((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)4, false))
                          throw new EElX509Error( 20496, "Invalid or unsupported public key in certificate <%s>", CertSubj);
                        ((TElGOST2001KeyMaterial)FKeyMaterial).setQ(((TElASN1SimpleTag)Tag.getField(0)).getContent());
              } finally {
                        {
                            {
                                Object[] holder1 = new Object[1];
                                holder1[0] = Tag;
                                SBUtils.freeAndNil(holder1);
                                Tag = (TElASN1ConstrainedTag) holder1[0];
                            }
                        }
              }
					  } else                  if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElDHAlgorithmIdentifier){
                        FKeyMaterial = new TElDHKeyMaterial(this.FCryptoProviderManager, FCryptoProvider);
                        FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
			  Tag = TElASN1ConstrainedTag.createInstance();
              try {
                        Tag.loadFromBuffer(TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
                        if ((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)2, false))
                          throw new EElX509Error( 20496, "Invalid or unsupported public key in certificate <%s>", CertSubj);
                        ((TElDHKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)Tag.getField(0)).getContent());
              } finally {
                        {
                            {
                                Object[] holder1 = new Object[1];
                                holder1[0] = Tag;
                                SBUtils.freeAndNil(holder1);
                                Tag = (TElASN1ConstrainedTag) holder1[0];
                            }
                        }
              }
            }
        }
        catch (Exception e)
        {
            // When the default handler declines the exception, it is wrapped in an X.509 error
            // naming the subject; otherwise the original exception is rethrown unchanged.
            if (!SBUtils.defaultExceptionHandler(e))
                throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", CertSubj, e.getMessage());
            throw e;
        }
        }
        catch (Exception e)
        {
            // Exceptions the default handler claims are rethrown; the others are absorbed here,
            // and the certificate is left with no key material at all.
            if (SBUtils.defaultExceptionHandler(e))
                throw e;
          if (FKeyMaterial!= null)
              {
                  {
                      Object[] holder = new Object[1];
                      holder[0] = FKeyMaterial;
                      SBUtils.freeAndNil(holder);
                      FKeyMaterial = (TElPublicKeyMaterial) holder[0];
                  }
              }
        }
        
    }
    } catch (Throwable undeclared$) {
      // Anything that escapes is passed through rethrow$, so the method needs no throws clause.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns the certificate handle of the key material, or <code>null</code>
   * when there is no key material.
   */


  public final JNI.Pointer getCertHandle() throws IllegalAccessException, NoSuchFieldException {
   JNI.Pointer result = null;
   // With no key material there is no handle, and callers such as getFriendlyName then do nothing.
   if (FKeyMaterial == null)
     result = null;
   else
     result = FKeyMaterial.getCertHandle();
   return result;
  }



  /**
   * Associates the key material with the certificate handle given.
   *
   * Does nothing when there is no key material.
   */

  
  public final void setCertHandle(JNI.Pointer Value)
  {
    // The handle is kept only in the key material, so it is lost if setupKeyMaterial later
    // replaces that material.
    if (FKeyMaterial!= null)
      FKeyMaterial.setCertHandle(Value);
  }


  /**
   * Returns the friendly name stored with the certificate handle, or an empty string
   * when there is no handle or no such name.
   */


  public final String getFriendlyName() throws IllegalAccessException, NoSuchFieldException {
   String result = "";
      Object o = null;
    JNI.Pointer NameBuf;
    int NameLen;
    JNI.Pointer Ctx;
    result = "";
    Ctx = getCertHandle();
    if (Ctx != null) {
      NameLen = 0;
      int[] lenHolder = new int[1];
      lenHolder[0] = NameLen;
      // The first call passes a null buffer only to learn the required length; the second call
      // fills a buffer of that size.
      JNI.certGetCertificateContextProperty(Ctx, 11, JNI.Pointer.getNull(), lenHolder);
      NameLen = lenHolder[0];
      NameBuf = JNI.Pointer.getInstance(NameLen);
      try {
        lenHolder[0] = NameLen;
        boolean found = JNI.certGetCertificateContextProperty(Ctx, 11, NameBuf, lenHolder);
        NameLen = lenHolder[0];
        // A failed lookup leaves the result as an empty string rather than raising an error.
        if (found) 
        {
            result = NameBuf.getContentAsString(true);
        }

      } finally {
        // The native buffer is freed even when the property read fails or throws.
        NameBuf.free();
      }
    }
   return result;
  }

  public final void setFriendlyName(String Value) {
    try {
        Object o = null;
    JNI.CRYPTOAPI_BLOB Blob;
    JNI.Pointer BlobPin;
    JNI.Pointer Ctx;
    Ctx = getCertHandle();
    if (Ctx != null) {
      Blob = new JNI.CRYPTOAPI_BLOB();
      
      String[] strHolder = new String[1];
				system.fpc_initialize_array_unicodestring(strHolder, 0);
				strHolder[0] = "";
				// A terminating zero character is appended so the stored name is zero-terminated.
				system.fpc_unicodestr_concat(strHolder, Value, "\0");
      Blob.pbData = SBUtils.byteArrayToJByteArray(SBUtils.bytesOfString(strHolder[0]));
      // size in bytes of the UTF-16 name including the terminating zero
      Blob.cbData = ((Value == null? 0 : Value.length()) + 1) << 1;
      // The serialized blob is pinned in native memory only for the duration of the call and
      // released in the finally block.
      BlobPin = JNI.Pointer.getInstance(Blob.serialize());
      try {
        // A rejected write raises error 20497; with no certificate handle the method does nothing
        // and raises nothing.
        if (!JNI.certSetCertificateContextProperty(Ctx, 11, 0, BlobPin)) 
          throw new EElX509Error( 20497, "Failed to set certificate friendly name");
      } finally {
        BlobPin.free();
      }
    }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }


  /**
   * Determines whether the public key of the certificate is suitable for encrypting information.
   */


  public final boolean getCanEncrypt(){
   boolean result = false;
   if ((getPublicKeyAlgorithm() == 0) || (getPublicKeyAlgorithm() == 12))
     result = true;
   else
     result = false;
   return result;
  }


  /**
   * Determines if the corresponding public key can be used for signing data.
   */


  public final boolean getCanSign(){
   boolean result = false;
   int publicKeyAlgorithm;
   publicKeyAlgorithm = getPublicKeyAlgorithm();
   if (((publicKeyAlgorithm == 0) || (publicKeyAlgorithm == 4) || (publicKeyAlgorithm == 11)) || (publicKeyAlgorithm == 21))
     result = true;
   else
     result = false;
   return result;
  }


  /**
   * Retrieves the certificate version.
   */


  public final byte getVersion(){
   byte result = 0;
   result = FtbsCertificate.FVersion;
   return result;
  }

 
  /**
   * Sets the certificate version.
   */
  

  public final void setVersion(byte Value){
   FtbsCertificate.FVersion = Value;
  }


  /**
   * Returns the certificate serial number.
   *
   * This property is assigned by the certificate issuer. Together with the certificate authority (issuer) this
   * field acts as a unique certificate ID and it must be always present in the X.509 certificate.
   */


  public final byte[] getSerialNumber(){
   byte[] result = new byte[0];
   // The stored array itself is returned, so changes made by the caller alter the certificate; the
   // setter, by contrast, stores a copy.
   result = FtbsCertificate.FSerialNumber;
   return result;
  }

 
  /**
   * Sets the certificate serial number to a copy of the given array.
   *
   * This property is assigned by the certificate issuer. Together with the certificate authority (issuer) this field
   * acts as a unique certificate ID and it must be always present in the X.509 certificate.
   */
  

  public void setSerialNumber(byte[] Value){
    byte[] bs = SBUtils.cloneArray(Value);
    FtbsCertificate.FSerialNumber = bs;
   
  }


  /**
   * The list of Issuer Distinguished Name components.
   */
  
  protected final TElStringList getIssuer(){
   TElStringList result = null;
   result = FtbsCertificate.FIssuer;
   return result;
  }
 
 
 /**
  * The list of Subject Distinguished Name components.
  */
  
  
  protected final TElStringList getSubject(){
   TElStringList result = null;
   result = FtbsCertificate.FSubject;
   return result;
  }


  /**
   * Issuer's optional unique identifier.
   */


  public final byte[] getIssuerUniqueID(){
   byte[] result = new byte[0];
   result = FtbsCertificate.FIssuerUniqueID;
   return result;
  }


  /**
   * Subject's optional unique identifier.
   */


  public final byte[] getSubjectUniqueID(){
   byte[] result = new byte[0];
   result = FtbsCertificate.FSubjectUniqueID;
   return result;
  }


  /**
   * Shows if the private key of the key material can be exported or not.
   */


  public final boolean getPrivateKeyExtractable(){
    int i = 0;
    // Requires key material to be present; unlike getPrivateKeyExists there is no null check here.
    boolean result = FKeyMaterial.getExportable();
   return result;
  }


  /**
   * Specifies if the corresponding private key exists; false when there is no key material.
   */


  public final boolean getPrivateKeyExists(){
   boolean result = false;
   if (FKeyMaterial == null)
     result = false;
   else
     result = FKeyMaterial.getSecretKey();
   return result;
  }


  /**
   * Sets the PKCS#11 object ID to a copy of the given array.
   */


  public final void setPKCS11ObjectID(byte[] V){
  FPKCS11ObjectID = SBUtils.cloneArray(V);
  }

  //Constructors and destructors
  
  public TElX509Certificate(TSBBaseObject Owner)
  {
  
    
      FIssuerName = new TName();
      FSubjectName = new TName();
      FNewSubject = new TName();
      FNewIssuer = new TName();
      FtbsCertificate = new TElTBSCertificate();
      // The raw data buffer starts at 4096 bytes, while the size and offset fields below start at
      // zero.
      FPData = new byte[4096];
      FCertificateExtensions = new TElCertificateExtensions();
      FIssuerRDN = new TElRelativeDistinguishedName();
      FSubjectRDN = new TElRelativeDistinguishedName();
      FCertificateSize = 0;
      FCertificateOffset = 0;
      FBelongsTo = 0;
      FStrictMode = false;
      FSignatureAlgorithm = null;
      FUseUTF8 = false;
      FPublicKeyBlob = new byte[0];
      FCryptoProviderManager = null;
      FReportErrorOnPartialLoad = false;
      FIgnoreVersion = false;
      FPKCS11Label = "";
      FPKCS11Handle = 0L;
      
  }
  
  public TElX509Certificate()
  {
    this((TSBBaseObject)null);
    
  }
  
  @Override
  public void Destroy(){
    // Parsed data is cleared before the objects it may refer to are freed.
    clearData();
    
    {
        {
            Object[] holder = new Object[1];
            holder[0] = FCACert;
            SBUtils.freeAndNil(holder);
            FCACert = (TElX509Certificate) holder[0];
        }
    }
    
    {
        {
            Object[] holder = new Object[1];
            holder[0] = FtbsCertificate;
            SBUtils.freeAndNil(holder);
            FtbsCertificate = (TElTBSCertificate) holder[0];
        }
    }
    
       {
           {
              byte[][] bytesHolder = new byte[1][];
              system.fpc_initialize_array_dynarr(bytesHolder, 0);
              bytesHolder[0] = FPData;
              SBUtils.releaseArray(bytesHolder);
              FPData = bytesHolder[0];
           }
       }
    
    {
        {
            Object[] holder = new Object[1];
            holder[0] = FCertificateExtensions;
            SBUtils.freeAndNil(holder);
            FCertificateExtensions = (TElCertificateExtensions) holder[0];
        }
    }
    
    {
     {
      {
          Object[] holder = new Object[1];
          holder[0] = FIssuerRDN;
          SBUtils.freeAndNil(holder);
          FIssuerRDN = (TElRelativeDistinguishedName) holder[0];
      }
     }
    }
    
    {
     {
      {
          Object[] holder = new Object[1];
          holder[0] = FSubjectRDN;
          SBUtils.freeAndNil(holder);
          FSubjectRDN = (TElRelativeDistinguishedName) holder[0];
      }
     }
    }
    
    
    
    if (FSignatureAlgorithm != null)
    {    
    {
        {
            Object[] holder = new Object[1];
            holder[0] = FSignatureAlgorithm;
            SBUtils.freeAndNil(holder);
            FSignatureAlgorithm = (TElAlgorithmIdentifier) holder[0];
        }
    }
    }
    
    
    // These references are only dropped, not freed here, so the objects they point to remain the
    // responsibility of whoever else holds them.
    FCryptoProvider = null;
    FSigningKey = null;
    FKeyMaterial = null;
    FCertStorage = null;
    FChain = null;
    FCryptoProviderManager = null;
   
    {
        {
 
              byte[][] bytesHolder = new byte[1][];
              system.fpc_initialize_array_dynarr(bytesHolder, 0);
              bytesHolder[0] = FPublicKeyBlob;
              SBUtils.releaseArray(bytesHolder);
              FPublicKeyBlob = bytesHolder[0];
        }
    }
   
    // The base destructor runs last, after every field of this class has been released.
    super.Destroy();
  }
  
  /**
   * Detects and returns the format of certificate data supplied as a filename.
   *
   * This function opens the file and calls another overload of <code>DetectCertFileFormat</code> routine taking a
   * stream.
   *
   * @param FileName The name of certificate file.
   * @return Certificate file format.
   */
  
  public static int detectCertFileFormat(String FileName) throws IOException
  { 
   int result = 0;
    result = 0;
    TElFileStream Stream = null;
    try {
      Stream = new TElFileStream(FileName, 66);
    try {
      // Delegates to the overload that takes the class and the stream; the stream is freed in the
      // finally block whether or not detection succeeds.
      result = detectCertFileFormat(TElX509Certificate.class, Stream);
     } finally {
      {
       {
           Object[] holder = new Object[1];
           holder[0] = Stream;
           SBUtils.freeAndNil(holder);
           Stream = (TElFileStream) holder[0];
       }
      }
     }
    } 
    catch (Exception e) {
        // Only exceptions the default handler claims are rethrown; others are absorbed, and the
        // method returns format 0.
        if (SBUtils.defaultExceptionHandler(e))
            throw e;
    }    
    return result;
  
       
  }

  /**
   * Detects and returns the format of certificate data read from a stream.
   *
   * @param Stream Stream containing raw undetermined certificate data.
   * @return Certificate file format.
   */
  
  static public int detectCertFileFormat(InputStream Stream) {
            
    byte[] TmpBuf;
    int i = 0;   
      TmpBuf = new byte[0];
      // The stream is read into a buffer first, so format detection always works on the in-memory
      // bytes.
      TmpBuf = SBUtils.streamToBuffer(Stream, i);
      return detectCertFileFormat(TmpBuf, 0, TmpBuf!= null? TmpBuf.length : 0);
     
    
  }
  
 /**
   * Detects and returns the format of private key data read from a stream.
   *
   * @param Stream Stream containing raw undetermined key data.
   * @param Password Password protecting the key data (if any).
   * @return Key file format.
   */
  
  static public int detectKeyFileFormat(InputStream Stream, String Password) {
            
    byte[] TmpBuf;
    int i = 0;      
      TmpBuf = new byte[0];
      // The data is read into a buffer as for certificates, and the password is passed along for
      // detection of protected key data.
      TmpBuf = SBUtils.streamToBuffer(Stream, i);
      return detectKeyFileFormat(TmpBuf, 0, TmpBuf!= null?TmpBuf.length:0, Password);
     
    
  }

}
