package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject
{
  protected TElAlgorithmIdentifier FSignatureAlgorithm;
  protected TElCustomCryptoProvider FCryptoProvider;
  /**
   * FPData holds the encoded certificate; FCertificateOffset and FCertificateSize mark the signed
   * part that verification reads.
   */
  protected byte[] FPData;
  protected int FCertificateSize;
  protected int FCertificateOffset;
  protected TElPublicKeyMaterial FKeyMaterial;
  protected TElCustomCryptoProviderManager FCryptoProviderManager;

  // Verifies the signature of a self-signed certificate with its own public key
  public final boolean validate()
  {
    boolean result = false;
    TElPublicKeyCrypto Crypto = null;
    SBUtils.checkLicenseKey();
    try
    {
      result = false;
      // Only a self-signed certificate with a parsed signature algorithm is checked; any other
      // certificate gives false without building a verifier.
      if (getSelfSigned() && FSignatureAlgorithm != null)
      {
        // Each nesting level tries one pairing of signature algorithm and public key algorithm,
        // and the first match picks the verifier class. A PSS identifier is accepted with public
        // key algorithm 0 or 11, while a plain RSA identifier needs 0.
        if (!(getSignatureAlgorithmIdentifier() instanceof TElRSAPSSAlgorithmIdentifier)
            || getPublicKeyAlgorithm() != 0 && getPublicKeyAlgorithm() != 11)
        {
          if (!(getSignatureAlgorithmIdentifier() instanceof TElRSAAlgorithmIdentifier)
              || getPublicKeyAlgorithm() != 0)
          {
            if (!(getSignatureAlgorithmIdentifier() instanceof TElDSAAlgorithmIdentifier)
                || getPublicKeyAlgorithm() != 4)
            {
              if (getPublicKeyAlgorithm() != 21
                  || !(getSignatureAlgorithmIdentifier() instanceof TElECDSAAlgorithmIdentifier))
              {
                // The two remaining pairings compare signature algorithm numbers rather than
                // identifier classes: 23 goes only with 25, and 24 only with 26.
                if (getPublicKeyAlgorithm() != 23 || getSignatureAlgorithm() != 25)
                {
                  if (getPublicKeyAlgorithm() != 24 || getSignatureAlgorithm() != 26)
                  {
                    // No pairing matched, so this returns false; Crypto was never created, so
                    // nothing needs freeing.
                    return result;
                  }
                  Crypto = new TElGOST2001PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                }
                else
                {
                  Crypto = new TElGOST94PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                }
              }
              else
              {
                Crypto = new TElECDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
              }
            }
            else
            {
              Crypto = new TElDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
            }
          }
          else
          {
            Crypto = new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
            ((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);
          }
        }
        else
        {
          Crypto = new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
          ((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);
        }
        try
        {
          // Key material goes in before the parameters load from the signature algorithm
          // identifier.
          Crypto.setKeyMaterial(FKeyMaterial);
          Crypto.loadParameters(FSignatureAlgorithm);
          // The verifier hashes the signed range itself rather than taking a ready digest.
          Crypto.setInputIsHash(false);
          byte[] data = FPData;
          int offset = FCertificateOffset;
          int size = FCertificateSize;
          byte[] signature = getSignature();
          byte[] signatureForLength = getSignature();
          // Verifies bytes FPData[offset, offset+size) against the stored signature; a null
          // signature is passed with length 0. Only ordinal 0 counts as valid, and every other
          // outcome gives false.
          if (Crypto.verifyDetached(data, offset, size, signature, 0, signatureForLength != null ? signatureForLength.length : 0).fpcOrdinal() != 0)
          {
            result = false;
          }
          else
          {
            result = true;
          }
        }
        finally
        {
          // Runs on success and on exception, so the verifier is released on every path. The
          // one-element array carries the reference into the by-reference free and back.
          Object[] TempObjectsArray = new Object[1];
          TempObjectsArray[0] = Crypto;
          SBUtils.freeAndNil(TempObjectsArray);
          Crypto = (TElPublicKeyCrypto)TempObjectsArray[0];
        }
      }
    }
    catch (Exception __exception__)
    {
      // The shared handler decides whether the exception propagates; when it doesn't, any failure
      // during verification reads as false.
      if (SBUtils.defaultExceptionHandler(__exception__))
        throw __exception__;
      result = false;
    }
    return result;
  }

  // Verifies the signature of this certificate with the public key of the given CA certificate
  public final boolean validateWithCA(TElX509Certificate CACertificate)
  {
    boolean result = false;
    TElPublicKeyCrypto Crypto = null;
    result = false;
    try
    {
      // Dispatch is on this certificate's signature algorithm, and the CA's public key must fit
      // it. A mismatch returns false before a verifier exists.
      if (!(FSignatureAlgorithm instanceof TElRSAAlgorithmIdentifier))
      {
        if (!(FSignatureAlgorithm instanceof TElRSAPSSAlgorithmIdentifier))
        {
          // Algorithm numbers 5, 34 and 35 share the DSA path, which checks the class of the CA's
          // key identifier instead of a number.
          if (FSignatureAlgorithm.getAlgorithm() != 5 && FSignatureAlgorithm.getAlgorithm() != 34
              && FSignatureAlgorithm.getAlgorithm() != 35)
          {
            if (!(FSignatureAlgorithm instanceof TElECDSAAlgorithmIdentifier))
            {
              if (FSignatureAlgorithm.getAlgorithm() != 25)
              {
                if (FSignatureAlgorithm.getAlgorithm() != 26
                    || CACertificate.getPublicKeyAlgorithm() != 24)
                {
                  return result;
                }
                Crypto = new TElGOST2001PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
              }
              else
              {
                if (CACertificate.getPublicKeyAlgorithm() != 23)
                {
                  return result;
                }
                Crypto = new TElGOST94PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
              }
            }
            else
            {
              if (CACertificate.getPublicKeyAlgorithm() != 21)
              {
                return result;
              }
              Crypto = new TElECDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
            }
          }
          else
          {
            if (!(CACertificate.getPublicKeyAlgorithmIdentifier() instanceof TElDSAAlgorithmIdentifier))
            {
              return result;
            }
            Crypto = new TElDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
          }
        }
        else
        {
          if (CACertificate.getPublicKeyAlgorithm() != 0 && CACertificate.getPublicKeyAlgorithm() != 11)
          {
            return result;
          }
          Crypto = new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
        }
      }
      else
      {
        if (CACertificate.getPublicKeyAlgorithm() != 0)
        {
          return result;
        }
        Crypto = new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
      }
      try
      {
        // The key comes from the CA, while the parameters and the signed range come from this
        // certificate.
        Crypto.setKeyMaterial(CACertificate.getKeyMaterial());
        Crypto.loadParameters(FSignatureAlgorithm);
        Crypto.setInputIsHash(false);
        byte[] data = FPData;
        int offset = FCertificateOffset;
        int size = FCertificateSize;
        byte[] signature = getSignature();
        byte[] signatureForLength = getSignature();
        if (Crypto.verifyDetached(data, offset, size, signature, 0, signatureForLength != null ? signatureForLength.length : 0).fpcOrdinal() != 0)
        {
          result = false;
        }
        else
        {
          result = true;
        }
      }
      finally
      {
        Object[] TempObjectsArray = new Object[1];
        TempObjectsArray[0] = Crypto;
        SBUtils.freeAndNil(TempObjectsArray);
        Crypto = (TElPublicKeyCrypto)TempObjectsArray[0];
      }
    }
    catch (Exception __exception__)
    {
      if (SBUtils.defaultExceptionHandler(__exception__))
        throw __exception__;
      result = false;
    }
    return result;
  }

  /**
   * The size arguments are in/out: on entry they hold buffer capacities. Returns false with sizes
   * untouched when the key isn't RSA. Null components count as length 0.
   */
  public final boolean getRSAParams(byte[][] RSAModulus, int[] RSAModulusSize, byte[][] RSAPublicKey, int[] RSAPublicKeySize)
  {
    byte[] N = new byte[0];
    byte[] E = new byte[0];
    boolean result = false;
    result = false;
    N = new byte[0];
    E = new byte[0];
    if (FKeyMaterial != null && FKeyMaterial instanceof TElRSAKeyMaterial)
    {
      N = ((TElRSAKeyMaterial)FKeyMaterial).getPublicModulus();
      E = ((TElRSAKeyMaterial)FKeyMaterial).getPublicExponent();
      // Nothing is copied unless both values fit. For example, a 256-byte modulus with capacity 0
      // gives false and sets the modulus size to 256, so the caller can allocate and call again.
      if ((N != null ? N.length : 0) <= RSAModulusSize[0] && (E != null ? E.length : 0) <= RSAPublicKeySize[0])
      {
        SBUtils.sbMove(N, 0, RSAModulus[0], 0, N != null ? N.length : 0);
        SBUtils.sbMove(E, 0, RSAPublicKey[0], 0, E != null ? E.length : 0);
        RSAModulusSize[0] = N != null ? N.length : 0;
        RSAPublicKeySize[0] = E != null ? E.length : 0;
        result = true;
      }
      else
      {
        // buffers too small: report the required sizes
        RSAModulusSize[0] = N != null ? N.length : 0;
        RSAPublicKeySize[0] = E != null ? E.length : 0;
      }
    }
    return result;
  }

  /**
   * Same in/out contract as the RSA variant, for four values: all four must fit or none is copied.
   */
  public final boolean getDSSParams(byte[][] DSSP, int[] DSSPSize, byte[][] DSSQ, int[] DSSQSize, byte[][] DSSG, int[] DSSGSize, byte[][] DSSY, int[] DSSYSize)
  {
    byte[] P = new byte[0];
    byte[] Q = new byte[0];
    byte[] G = new byte[0];
    byte[] Y = new byte[0];
    boolean result = false;
    result = false;
    P = new byte[0];
    Q = new byte[0];
    G = new byte[0];
    Y = new byte[0];
    if (FKeyMaterial != null && FKeyMaterial instanceof TElDSAKeyMaterial)
    {
      P = ((TElDSAKeyMaterial)FKeyMaterial).getP();
      Q = ((TElDSAKeyMaterial)FKeyMaterial).getQ();
      G = ((TElDSAKeyMaterial)FKeyMaterial).getG();
      Y = ((TElDSAKeyMaterial)FKeyMaterial).getY();
      if ((P != null ? P.length : 0) <= DSSPSize[0] && (Q != null ? Q.length : 0) <= DSSQSize[0]
          && (G != null ? G.length : 0) <= DSSGSize[0] && (Y != null ? Y.length : 0) <= DSSYSize[0])
      {
        // The sizes must hold the actual lengths first, because the copies below read their
        // lengths from them.
        DSSPSize[0] = P != null ? P.length : 0;
        DSSQSize[0] = Q != null ? Q.length : 0;
        DSSGSize[0] = G != null ? G.length : 0;
        DSSYSize[0] = Y != null ? Y.length : 0;
        SBUtils.sbMove(P, 0, DSSP[0], 0, DSSPSize[0]);
        SBUtils.sbMove(Q, 0, DSSQ[0], 0, DSSQSize[0]);
        SBUtils.sbMove(G, 0, DSSG[0], 0, DSSGSize[0]);
        SBUtils.sbMove(Y, 0, DSSY[0], 0, DSSYSize[0]);
        result = true;
      }
      else
      {
        // buffers too small: report the required sizes
        DSSPSize[0] = P != null ? P.length : 0;
        DSSQSize[0] = Q != null ? Q.length : 0;
        DSSGSize[0] = G != null ? G.length : 0;
        DSSYSize[0] = Y != null ? Y.length : 0;
      }
    }
    return result;
  }

  /**
   * Same in/out contract for the three values of a DH key; the sizes are again set before the
   * copies that read them.
   */
  public final boolean getDHParams(byte[][] DHP, int[] DHPSize, byte[][] DHG, int[] DHGSize, byte[][] DHY, int[] DHYSize)
  {
    byte[] P = new byte[0];
    byte[] G = new byte[0];
    byte[] Y = new byte[0];
    boolean result = false;
    result = false;
    P = new byte[0];
    G = new byte[0];
    Y = new byte[0];
    if (FKeyMaterial != null && FKeyMaterial instanceof TElDHKeyMaterial)
    {
      P = ((TElDHKeyMaterial)FKeyMaterial).getP();
      G = ((TElDHKeyMaterial)FKeyMaterial).getG();
      Y = ((TElDHKeyMaterial)FKeyMaterial).getY();
      if ((P != null ? P.length : 0) <= DHPSize[0] && (G != null ? G.length : 0) <= DHGSize[0]
          && (Y != null ? Y.length : 0) <= DHYSize[0])
      {
        DHPSize[0] = P != null ? P.length : 0;
        DHGSize[0] = G != null ? G.length : 0;
        DHYSize[0] = Y != null ? Y.length : 0;
        SBUtils.sbMove(P, 0, DHP[0], 0, DHPSize[0]);
        SBUtils.sbMove(G, 0, DHG[0], 0, DHGSize[0]);
        SBUtils.sbMove(Y, 0, DHY[0], 0, DHYSize[0]);
        result = true;
      }
      else
      {
        // buffers too small: report the required sizes
        DHPSize[0] = P != null ? P.length : 0;
        DHGSize[0] = G != null ? G.length : 0;
        DHYSize[0] = Y != null ? Y.length : 0;
      }
    }
    return result;
  }

  // First call queries the sizes, second call fills the allocated buffers
  public final TElRSAParams getRSAParams()
  {
    TElRSAParams result = new TElRSAParams();
    int RSAModulusSize = 0;
    int RSAPublicKeySize = 0;
    RSAModulusSize = 0;
    RSAPublicKeySize = 0;
    byte[][] modulusRef = new byte[1][];
    system.fpc_initialize_array_dynarr(modulusRef, 0);
    modulusRef[0] = result.RSAModulus;
    int[] modulusSizeRef = new int[1];
    modulusSizeRef[0] = RSAModulusSize;
    byte[][] publicKeyRef = new byte[1][];
    system.fpc_initialize_array_dynarr(publicKeyRef, 0);
    publicKeyRef[0] = result.RSAPublicKey;
    int[] publicKeySizeRef = new int[1];
    publicKeySizeRef[0] = RSAPublicKeySize;
    // Both capacities are 0 here, so this call copies nothing and only reports the required sizes.
    getRSAParams(modulusRef, modulusSizeRef, publicKeyRef, publicKeySizeRef);
    result.RSAModulus = modulusRef[0];
    RSAModulusSize = modulusSizeRef[0];
    result.RSAPublicKey = publicKeyRef[0];
    RSAPublicKeySize = publicKeySizeRef[0];
    // The arrays are sized exactly to the reported lengths so the second call passes the capacity
    // check. For a non-RSA key the sizes stay 0 and empty arrays are returned.
    result.RSAModulus = (byte[])system.fpc_setlength_dynarr_generic(result.RSAModulus, new byte[RSAModulusSize], false, true);
    result.RSAPublicKey = (byte[])system.fpc_setlength_dynarr_generic(result.RSAPublicKey, new byte[RSAPublicKeySize], false, true);
    byte[][] modulusFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(modulusFillRef, 0);
    modulusFillRef[0] = result.RSAModulus;
    int[] modulusFillSizeRef = new int[1];
    modulusFillSizeRef[0] = RSAModulusSize;
    byte[][] publicKeyFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(publicKeyFillRef, 0);
    publicKeyFillRef[0] = result.RSAPublicKey;
    int[] publicKeyFillSizeRef = new int[1];
    publicKeyFillSizeRef[0] = RSAPublicKeySize;
    // The boolean results of both calls are ignored; the returned object is the only output.
    getRSAParams(modulusFillRef, modulusFillSizeRef, publicKeyFillRef, publicKeyFillSizeRef);
    result.RSAModulus = modulusFillRef[0];
    RSAModulusSize = modulusFillSizeRef[0];
    result.RSAPublicKey = publicKeyFillRef[0];
    RSAPublicKeySize = publicKeyFillSizeRef[0];
    return result;
  }

  // First call queries the sizes, second call fills the allocated buffers
  public final TElDSSParams getDSSParams()
  {
    TElDSSParams result = new TElDSSParams();
    int DSSPSize = 0;
    int DSSQSize = 0;
    int DSSGSize = 0;
    int DSSYSize = 0;
    DSSPSize = 0;
    DSSQSize = 0;
    DSSGSize = 0;
    DSSYSize = 0;
    byte[][] pRef = new byte[1][];
    system.fpc_initialize_array_dynarr(pRef, 0);
    pRef[0] = result.DSSP;
    int[] pSizeRef = new int[1];
    pSizeRef[0] = DSSPSize;
    byte[][] qRef = new byte[1][];
    system.fpc_initialize_array_dynarr(qRef, 0);
    qRef[0] = result.DSSQ;
    int[] qSizeRef = new int[1];
    qSizeRef[0] = DSSQSize;
    byte[][] gRef = new byte[1][];
    system.fpc_initialize_array_dynarr(gRef, 0);
    gRef[0] = result.DSSG;
    int[] gSizeRef = new int[1];
    gSizeRef[0] = DSSGSize;
    byte[][] yRef = new byte[1][];
    system.fpc_initialize_array_dynarr(yRef, 0);
    yRef[0] = result.DSSY;
    int[] ySizeRef = new int[1];
    ySizeRef[0] = DSSYSize;
    // Zero capacities make this call report sizes only, as in getRSAParams().
    getDSSParams(pRef, pSizeRef, qRef, qSizeRef, gRef, gSizeRef, yRef, ySizeRef);
    result.DSSP = pRef[0];
    DSSPSize = pSizeRef[0];
    result.DSSQ = qRef[0];
    DSSQSize = qSizeRef[0];
    result.DSSG = gRef[0];
    DSSGSize = gSizeRef[0];
    result.DSSY = yRef[0];
    DSSYSize = ySizeRef[0];
    result.DSSP = (byte[])system.fpc_setlength_dynarr_generic(result.DSSP, new byte[DSSPSize], false, true);
    result.DSSQ = (byte[])system.fpc_setlength_dynarr_generic(result.DSSQ, new byte[DSSQSize], false, true);
    result.DSSG = (byte[])system.fpc_setlength_dynarr_generic(result.DSSG, new byte[DSSGSize], false, true);
    result.DSSY = (byte[])system.fpc_setlength_dynarr_generic(result.DSSY, new byte[DSSYSize], false, true);
    byte[][] pFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(pFillRef, 0);
    pFillRef[0] = result.DSSP;
    int[] pFillSizeRef = new int[1];
    pFillSizeRef[0] = DSSPSize;
    byte[][] qFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(qFillRef, 0);
    qFillRef[0] = result.DSSQ;
    int[] qFillSizeRef = new int[1];
    qFillSizeRef[0] = DSSQSize;
    byte[][] gFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(gFillRef, 0);
    gFillRef[0] = result.DSSG;
    int[] gFillSizeRef = new int[1];
    gFillSizeRef[0] = DSSGSize;
    byte[][] yFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(yFillRef, 0);
    yFillRef[0] = result.DSSY;
    int[] yFillSizeRef = new int[1];
    yFillSizeRef[0] = DSSYSize;
    getDSSParams(pFillRef, pFillSizeRef, qFillRef, qFillSizeRef, gFillRef, gFillSizeRef, yFillRef, yFillSizeRef);
    result.DSSP = pFillRef[0];
    DSSPSize = pFillSizeRef[0];
    result.DSSQ = qFillRef[0];
    DSSQSize = qFillSizeRef[0];
    result.DSSG = gFillRef[0];
    DSSGSize = gFillSizeRef[0];
    result.DSSY = yFillRef[0];
    DSSYSize = yFillSizeRef[0];
    return result;
  }

  // First call queries the sizes, second call fills the allocated buffers
  public final TElDHParams getDHParams()
  {
    TElDHParams result = new TElDHParams();
    int DHPSize = 0;
    int DHGSize = 0;
    int DHYSize = 0;
    DHPSize = 0;
    DHGSize = 0;
    DHYSize = 0;
    byte[][] pRef = new byte[1][];
    system.fpc_initialize_array_dynarr(pRef, 0);
    pRef[0] = result.DHP;
    int[] pSizeRef = new int[1];
    pSizeRef[0] = DHPSize;
    byte[][] gRef = new byte[1][];
    system.fpc_initialize_array_dynarr(gRef, 0);
    gRef[0] = result.DHG;
    int[] gSizeRef = new int[1];
    gSizeRef[0] = DHGSize;
    byte[][] yRef = new byte[1][];
    system.fpc_initialize_array_dynarr(yRef, 0);
    yRef[0] = result.DHY;
    int[] ySizeRef = new int[1];
    ySizeRef[0] = DHYSize;
    // Zero capacities make this call report sizes only; a non-DH key leaves every size at 0.
    getDHParams(pRef, pSizeRef, gRef, gSizeRef, yRef, ySizeRef);
    result.DHP = pRef[0];
    DHPSize = pSizeRef[0];
    result.DHG = gRef[0];
    DHGSize = gSizeRef[0];
    result.DHY = yRef[0];
    DHYSize = ySizeRef[0];
    result.DHP = (byte[])system.fpc_setlength_dynarr_generic(result.DHP, new byte[DHPSize], false, true);
    result.DHG = (byte[])system.fpc_setlength_dynarr_generic(result.DHG, new byte[DHGSize], false, true);
    result.DHY = (byte[])system.fpc_setlength_dynarr_generic(result.DHY, new byte[DHYSize], false, true);
    byte[][] pFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(pFillRef, 0);
    pFillRef[0] = result.DHP;
    int[] pFillSizeRef = new int[1];
    pFillSizeRef[0] = DHPSize;
    byte[][] gFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(gFillRef, 0);
    gFillRef[0] = result.DHG;
    int[] gFillSizeRef = new int[1];
    gFillSizeRef[0] = DHGSize;
    byte[][] yFillRef = new byte[1][];
    system.fpc_initialize_array_dynarr(yFillRef, 0);
    yFillRef[0] = result.DHY;
    int[] yFillSizeRef = new int[1];
    yFillSizeRef[0] = DHYSize;
    getDHParams(pFillRef, pFillSizeRef, gFillRef, gFillSizeRef, yFillRef, yFillSizeRef);
    result.DHP = pFillRef[0];
    DHPSize = pFillSizeRef[0];
    result.DHG = gFillRef[0];
    DHGSize = gFillSizeRef[0];
    result.DHY = yFillRef[0];
    DHYSize = yFillSizeRef[0];
    return result;
  }

  /**
   * Adapts the TSBInteger size to the by-reference overload; Size is read as the capacity and
   * overwritten with the overload's result.
   */
  public final boolean saveToBuffer(byte[] Buffer, TSBInteger Size)
  {
    int Sz = 0;
    Sz = Size.value;
    byte[][] bufferRef = new byte[1][];
    system.fpc_initialize_array_dynarr(bufferRef, 0);
    bufferRef[0] = Buffer;
    int[] sizeRef = new int[1];
    sizeRef[0] = Sz;
    boolean result = saveToBuffer(bufferRef, sizeRef);
    // Reassigning Buffer changes only this local reference; only Size is written back to the
    // caller.
    Buffer = bufferRef[0];
    Sz = sizeRef[0];
    Size.value = Sz;
    return result;
  }
}
