package ObnoRix.Base;
import java.io.IOException;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject {
  
 
  protected  byte[] FPData;
  protected  int FAllSize;
  protected  int FCertificateSize;
  
  protected TElPublicKeyMaterial FKeyMaterial;
  
 
  protected  TElX509CertificateChain FChain;
  
  

  // Tries the certificate formats in turn; the first one that loads decides the result
  public static  int detectCertFileFormat(byte[] Buffer, int Index, int Size) {
    int result;
    result=(int)(0 );
    boolean Loaded;
    int err;
    TElX509Certificate Cert;
    Cert=new TElX509Certificate(null);
    try {
      Loaded=false;
      try {
        try {
          Cert.loadFromBuffer(Buffer, Index, Size);
          if (Cert.getCertificateSize() > 0) {
            result = (int)(1 );
            Loaded = true;
          }
        }
        catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
        }
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadFromBufferPEM(Buffer, Index, Size,""));
            // Any PEM code other than 0 or 0x1D02 is raised and then swallowed by the catch below,
            // so detection moves on to PFX.
            if ((err!= (int)(0)) && (err!= (int)(0x1D02))) {
              SBPEM.raisePEMError(err);
            }
            // 0x1D02 counts as PEM here even though no certificate size is set.
            if ((err == (0x1D02)) || (Cert.getCertificateSize() > 0)) {
              result = (int)(2 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadFromBufferPFX(Buffer, Index, Size,""));
            if ((err!= (int)(0)) && (err!= (int)(0x1F13))) {
              SBPKCS12.raisePKCS12Error(err);
            }
            // 0x1F13 is accepted as PFX without a loaded certificate.
            if ((err == (0x1F13)) || (Cert.getCertificateSize() > 0)) {
              result = (int)(3 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadFromBufferSPC(Buffer, Index, Size));
            if (err!= (int)(0)) {
              SBPKCS7.raisePKCS7Error(err);
            }
            if (Cert.getCertificateSize() > 0) {
              result = (int)(4 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        
      }
      finally {
        Object[]tempVar=new Object[1];
        tempVar[0] = Cert;
        SBUtils.freeAndNil(tempVar); Cert=(TElX509Certificate)tempVar[0];
      }
    }
    catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
    }
    
    return result;
  }
  
  

  public static  int detectKeyFileFormat(String FileName, String Password) throws IOException {
    int result;
    TElFileStream Stream;
    
    result=(int)(0 );
    Stream=null;
    try {
      // The stream is freed in the finally block even when detection throws.
      Stream = new TElFileStream(FileName, 66);
      try {
        result = (int)(TElX509Certificate.detectKeyFileFormat(TElX509Certificate.class,Stream,Password));
      }
      finally {
        Object[]tempVar=new Object[1];
        tempVar[0] = Stream;
        SBUtils.freeAndNil(tempVar); Stream=(TElFileStream)tempVar[0];
      }
    }
    catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
    }
    
    return result;
  }
  
  

  // Tries the key formats in turn; the first one that loads decides the result
  public static  int detectKeyFileFormat(byte[] Buffer, int Index, int Size, String Password) {
    int result;
    result=(int)(0 );
    boolean Loaded;
    int err;
    TElX509Certificate Cert;
    Cert=new TElX509Certificate(null);
    try {
      Loaded=false;
      try {
        if (!Loaded) {
          try {
            err = (int)(Cert.loadKeyFromBufferPEM(Buffer, Index, Size, Password));
            if ((err!= (int)(0)) && (err!= (int)(0x1D02))) {
              SBPEM.raisePEMError(err);
            }
            else if ((err == (0x1D02)) || (err == (int)(0))) {
              // Unlike the certificate check, a zero PEM code is enough here; no loaded key is
              // required.
              result = (int)(2 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadKeyFromBufferPVK(Buffer, Index, Size, Password));
            if ((err!= (int)(0)) && (err!= (int)(0x5002))) {
              SBX509.raiseX509Error(err);
            }
            else if ((err == (0x5002)) || (err == (int)(0))) {
              result = (int)(4 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadFromBufferPFX(Buffer, Index, Size, Password));
            if ((err!= (int)(0)) && (err!= (int)(0x1F13))) {
              SBPKCS12.raisePKCS12Error(err);
            }
            // PFX counts only if it produced a private key or returned 0x1F13.
            if ((err == (0x1F13)) || (Cert.getPrivateKeyExists())) {
              result = (int)(3 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            // PKCS8 and NET accept the same code 0x2304. Whichever runs first claims it, so
            // swapping them changes the result from 6 to 5.
            err = (int)(Cert.loadKeyFromBufferPKCS8(Buffer, Index, Size, Password));
            if ((err!= (int)(0)) && (err!= (int)(0x2304))) {
              SBPKCS8.raisePKCS8Error(err);
            }
            if ((err == (0x2304)) || (Cert.getPrivateKeyExists())) {
              result = (int)(6 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            err = (int)(Cert.loadKeyFromBufferNET(Buffer, Index, Size, Password));
            if ((err!= (int)(0)) && (err!= (int)(0x2304))) {
              SBPKCS8.raisePKCS8Error(err);
            }
            if ((err == (0x2304)) || (Cert.getPrivateKeyExists())) {
              result = (int)(5 );
              Loaded = true;
            }
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
          
        }
        
        if (!Loaded) {
          try {
            Cert.loadKeyFromBuffer(Buffer, Index, Size);
            result = (int)(1 );
          }
          catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
          }
        }
        
      }
      finally {
        Object[]tempVar=new Object[1];
        tempVar[0] = Cert;
        SBUtils.freeAndNil(tempVar); Cert=(TElX509Certificate)tempVar[0];
      }
    }
    catch (java.lang.Exception e) {if (SBUtils.defaultExceptionHandler(e)) throw e;
    }
    
    return result;
  }
  
  

  public static  int detectCertFileFormat(Class<? extends TElX509Certificate> /*TElX509CertificateClass*/ c, TElStream Stream) {
    int result;
    byte[] TmpBuf;
    TmpBuf=new byte[0];
    int Size;
    int SavePos;
    Size=(int)(0 );
    SavePos=(int)(0 );
    // Only the bytes from the current position to the end are examined. The position is restored
    // afterwards, so the caller's stream is not advanced.
    SavePos = (int)(Stream.getPosition());
    // Assumes the remaining length fits in an int.
    Size = (int)(Stream.getLength() - Stream.getPosition());
    TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Size], false, true);
    Stream.read(TmpBuf, 0, Size);
    Stream.setPosition(SavePos);
    result = (int)(TElX509Certificate.detectCertFileFormat(TmpBuf, 0, Size));
    byte[][]tempVar=new byte[1][];
    system.fpc_initialize_array_dynarr(tempVar, 0);
    tempVar[0] = TmpBuf;
    SBUtils.releaseArray(tempVar); TmpBuf=tempVar[0];
    return result;
  }
  
  

  public static  int detectKeyFileFormat(Class<? extends TElX509Certificate> /*TElX509CertificateClass*/ c, TElStream Stream, String Password) {
    int result;
    byte[] TmpBuf;
    TmpBuf=new byte[0];
    int Size;
    Size=(int)(0 );
    int SavePos;
    // Same as the certificate variant: it reads the rest of the stream, then rewinds to the saved
    // position.
    SavePos = (int)(Stream.getPosition());
    Size = (int)(Stream.getLength() - Stream.getPosition());
    TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Size], false, true);
    Stream.read(TmpBuf, 0, Size);
    Stream.setPosition(SavePos);
    result = (int)(TElX509Certificate.detectKeyFileFormat(TmpBuf, 0, Size, Password));
    byte[][]tempVar=new byte[1][];
    system.fpc_initialize_array_dynarr(tempVar, 0);
    tempVar[0] = TmpBuf;
    SBUtils.releaseArray(tempVar); TmpBuf=tempVar[0];
    return result;
  }
  
  

  /**
   * Other must not be null. Cheap checks (binary length, serial, dates) run before the hash and
   * RDN comparisons.
   */
  public final  boolean equals(TElX509Certificate Other) {
    boolean result;
    int OtherMade, ThisMade;
    byte[] OtherBinary = Other.getCertificateBinary();
    OtherMade = (int)(OtherBinary != null ? OtherBinary.length : 0);
    byte[] ThisBinary = getCertificateBinary();
    ThisMade = (int)(ThisBinary != null ? ThisBinary.length : 0);
    if (ThisMade !=OtherMade) {
      result = false;
      return result;
    }
    if (!SBUtils.compareContent(getSerialNumber(),Other.getSerialNumber())) {
      result = false;
      return result;
    }
    if (getValidFrom().compareTo(Other.getValidFrom()) !=0) {
      result = false;
      return result;
    }
    if (getValidTo().compareTo(Other.getValidTo()) !=0) {
      result = false;
      return result;
    }
    if (!SBUtils.compareMD160(getHashSHA1(),Other.getHashSHA1())) {
      result = false;
      return result;
    }
    else if (!SBRDN.compareRDN(getIssuerRDN(),Other.getIssuerRDN())) {
      result = false;
      return result;
    }
    else if (!SBRDN.compareRDN(getSubjectRDN(),Other.getSubjectRDN())) {
      result = false;
      return result;
    }
    else {
      result=true;
    }
    return result;
  }
  
  

  public final  boolean sameCertificate(TElX509Certificate Other) {
    boolean result;
    if (Other.FCertificateSize != FCertificateSize) {
      result = false;
    }
    else if (!SBUtils.compareMem(FPData,0,Other.FPData,0, FCertificateSize)) {
      result = false;
    }
    else {
      result = true;
    }
    return result;
  }
  
  

  
  public final  void clone(TElX509Certificate Dest, boolean CopyPrivateKey) {
    Object[]tempVar=null;
    
    // Does nothing when this certificate holds no data or Dest is null; Dest is then left
    // unchanged.
    if ((FAllSize != 0) && (Dest!= null)) {
      Dest.loadFromBuffer(FPData);
      Dest.setStorageName(getStorageName());
      // The chain reference is shared, not copied.
      Dest.FChain = FChain;
      // Dest's previous key material is released before it is replaced. If this certificate has no
      // key material, Dest ends up without any.
      if (Dest.FKeyMaterial != null) {
        tempVar=new Object[1];
        tempVar[0] = Dest.FKeyMaterial;
        SBUtils.freeAndNil(tempVar); Dest.FKeyMaterial=(TElPublicKeyMaterial)tempVar[0];
      }
      if (FKeyMaterial != null) {
        Dest.FKeyMaterial = (TElPublicKeyMaterial)FKeyMaterial.clone();
        // Without the private key, the secret part is cleared and BelongsTo is reset to 0.
        if (!CopyPrivateKey) {
          Dest.FKeyMaterial.clearSecret();
          Dest.setBelongsTo(0);
        }
        else {
          Dest.setBelongsTo(getBelongsTo());
        }
      }
    }
  }
  
  

  
  public final  void clone(TElX509Certificate Dest, TElCustomCryptoProvider CryptoProvider) {
    
    if ((FAllSize != 0) && (Dest!= null)) {
      
      
      // The provider is set before loadFromBuffer, so it is already in place when the data is
      // parsed. This overload copies no key material or chain.
      Dest.setCryptoProvider(CryptoProvider);
      Dest.loadFromBuffer(FPData);
      Dest.setStorageName(getStorageName());
    }
  }
  
}
