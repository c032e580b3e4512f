package ObnoRix.PKI;

import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBMessages;
import ObnoRix.Base.SBPKCS7;
import ObnoRix.Base.SBPKCS7Utils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElByteArrayList;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElCustomTSPClient;
import ObnoRix.Base.TElDCAsyncState;
import ObnoRix.Base.TElDCDefaultRequestFactory;
import ObnoRix.Base.TSBDCAsyncSignMethod;
import ObnoRix.Base.TSBInteger;
import ObnoRix.Base.TSBString;
import ObnoRix.DC.TElDCParameters;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElPKCS7Attributes;
import ObnoRix.Base.TElPKCS7Issuer;
import ObnoRix.Base.TElPKCS7Signer;
import ObnoRix.Base.TElPublicKeyCrypto;
import ObnoRix.Base.TElPublicKeyCryptoFactory;
import ObnoRix.Base.TElRSAPublicKeyCrypto;
import ObnoRix.Base.TElTSPReply;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBCMSSignatureValidity;
import ObnoRix.Base.TSBPKCS7IssuerType;

import java.util.ArrayList;
import java.util.Date;

import org.freepascal.rtl.TObject;

/**
 * One signature (SignerInfo, RFC 5652 5.3) of a TElSignedCMSMessage, or a countersignature of
 * another signature (RFC 5652 11.4). sign makes it over the message content (or, for a
 * countersignature, over the parent's signature value) with the signed attributes the signing
 * options and properties ask for; validate checks it. The SignerInfo itself is read and written by
 * SBPKCS7 through a TElPKCS7Signer.
 */
public class TElCMSSignature extends TObject
{
  protected TElSignedCMSMessage FOwner;
  protected TElCMSSignature FParent;
  protected TElPKCS7Issuer FSigner = new TElPKCS7Issuer();
  protected int FDigestAlgorithm = 0x7104;
  protected int FFingerprintAlgorithm = 0x7101;
  protected int FSigningOptions = SBCMS.csoInsertSigningTime | SBCMS.csoInsertMessageDigests;
  protected Date FSigningTime = SBUtils.emptyDateTime();
  protected byte[] FContentType = TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
  protected boolean FAuthenticodeMode;
  protected byte[] FSignatureAlgorithm = new byte[0];
  protected byte[] FSignatureAlgorithmParams = new byte[0];
  protected byte[] FEncryptedDigest = new byte[0];
  protected byte[] FMessageDigest = new byte[0];
  /** The signed attributes as written or read, and their SET encoding that the signature covers. */
  protected TElPKCS7Attributes FSignedAttributes = new TElPKCS7Attributes();
  protected byte[] FSignedAttributesPlain = new byte[0];
  protected boolean FSignedAttributesPresent;
  protected TElPKCS7Attributes FCustomSignedAttributes = new TElPKCS7Attributes();
  protected TElPKCS7Attributes FCustomUnsignedAttributes = new TElPKCS7Attributes();
  protected ArrayList<TElCMSSignature> FCountersignatures = new ArrayList<TElCMSSignature>();
  protected ArrayList<TElCMSTimestamp> FTimestamps = new ArrayList<TElCMSTimestamp>();
  protected TElCMSSigningCertificate FSigningCertificate = new TElCMSSigningCertificate();
  protected TElCMSContentHints FContentHints = new TElCMSContentHints();
  protected TElCMSContentReference FContentReference = new TElCMSContentReference();
  protected TElCMSCommitmentTypeIndication FCommitmentTypeIndication = new TElCMSCommitmentTypeIndication();
  protected TElCMSRevocationValues FRevocationValues = new TElCMSRevocationValues();

  public TElCMSSignature(TElSignedCMSMessage AOwner)
  {
    super();
    FOwner = AOwner;
  }

  TElCMSSignature(TElSignedCMSMessage AOwner, TElCMSSignature AParent)
  {
    this(AOwner);
    FParent = AParent;
  }

  // ---- the data that is digested and signed ----

  /**
   * The bytes whose digest is the message digest: the parent's signature value for a
   * countersignature; otherwise the content, which in Authenticode mode is the content SEQUENCE
   * without its tag and length (the SpcIndirectDataContent fields). Null when the content is
   * itself the digest.
   */
  final byte[] getDigestInput()
  {
    if (FParent != null)
      return FParent.FEncryptedDigest;
    if (FOwner.getContent().getContentIsHash())
      return null;
    byte[] Content = FOwner.getContentBytes();
    if (FAuthenticodeMode && (Content.length > 1))
    {
      int Hdr = 2;
      if ((Content[1] & 0x80) != 0)
        Hdr += Content[1] & 0x7F;
      Content = SBUtils.cloneArray(Content, Hdr, Content.length - Hdr);
    }
    return Content;
  }

  /** The digest of getDigestInput with the digest algorithm, or the content when it is a hash. */
  final byte[] computeDigest()
  {
    byte[] Input = getDigestInput();
    if (Input == null)
      return FOwner.getContentBytes();
    return TElHashFunction.hash(TElHashFunction.class, FDigestAlgorithm, Input, 0, Input.length);
  }

  private static void addAttribute(TElPKCS7Attributes Attrs, byte[] OID, TElByteArrayList Values)
  {
    int i = Attrs.getCount();
    Attrs.setCount(i + 1);
    Attrs.setAttribute(i, OID);
    Attrs.getValue(i).assign(Values);
  }

  private static void addAttribute(TElPKCS7Attributes Attrs, byte[] OID, byte[] Value)
  {
    TElByteArrayList Values = new TElByteArrayList();
    Values.add(Value);
    addAttribute(Attrs, OID, Values);
  }

  private void addProperty(TElPKCS7Attributes Attrs, TElCMSProperty Prop, boolean Signed)
  {
    if (!Prop.getIncluded() || (Prop.getSigned() != Signed))
      return;
    TElByteArrayList Values = new TElByteArrayList();
    Prop.getValues(Values);
    addAttribute(Attrs, Prop.getObjectID(), Values);
  }

  /**
   * The signed attributes for a signature over Digest by Cert: content type (not for a
   * countersignature), signing time (csoInsertSigningTime and a time set), message digest, the
   * signing certificate (csoIncludeCertToAttributes, when Cert is known), the included signed properties and the
   * custom signed attributes. Empty when csoInsertMessageDigests is off and nothing else is asked.
   */
  final TElPKCS7Attributes buildSignedAttributes(byte[] Digest, TElX509Certificate Cert)
  {
    TElPKCS7Attributes Attrs = new TElPKCS7Attributes();
    if (((FSigningOptions & SBCMS.csoIncludeCertToAttributes) != 0) && (Cert != null))
    {
      FSigningCertificate.setCertificate(Cert, FFingerprintAlgorithm,
          ((FSigningOptions & SBCMS.csoForceSigningCertificateV2Usage) != 0) || (FFingerprintAlgorithm != 0x7101));
      FSigningCertificate.setIncluded(true);
    }
    else
      FSigningCertificate.setIncluded(false);
    boolean Time = ((FSigningOptions & SBCMS.csoInsertSigningTime) != 0) && !SBUtils.isEmptyDateTime(FSigningTime);
    TElPKCS7Attributes Others = new TElPKCS7Attributes();
    addProperty(Others, FSigningCertificate, true);
    addProperty(Others, FContentHints, true);
    addProperty(Others, FContentReference, true);
    addProperty(Others, FCommitmentTypeIndication, true);
    addProperty(Others, FRevocationValues, true);
    if (!Time && ((FSigningOptions & SBCMS.csoInsertMessageDigests) == 0) && (Others.getCount() == 0)
        && (FCustomSignedAttributes.getCount() == 0))
      return Attrs;
    if (FParent == null)
      addAttribute(Attrs, SBUtils.cloneArray(SBCMS.SB_OID_CONTENT_TYPE), SBASN1.writeOID(FContentType));
    if (Time)
      addAttribute(Attrs, SBUtils.cloneArray(SBCMS.SB_OID_SIGNING_TIME), SBASN1.writeUTCTime(SBUtils.dateTimeToUTCTime(FSigningTime, false)));
    addAttribute(Attrs, SBUtils.cloneArray(SBCMS.SB_OID_MESSAGE_DIGEST), SBASN1.writeOctetString(Digest));
    for (int i = 0; i <= Others.getCount() - 1; i++)
      addAttribute(Attrs, Others.getAttribute(i), Others.getValue(i));
    for (int i = 0; i <= FCustomSignedAttributes.getCount() - 1; i++)
      addAttribute(Attrs, FCustomSignedAttributes.getAttribute(i), FCustomSignedAttributes.getValue(i));
    // DER order of the SET OF attributes and of each attribute's SET OF values (X.690 11.6): the
    // order verifiers that re-encode the attributes use.
    for (int i = 0; i <= Attrs.getCount() - 1; i++)
      sortValues(Attrs.getValue(i));
    Attrs.sortLexicographically();
    return Attrs;
  }

  private static void sortValues(TElByteArrayList Values)
  {
    byte[][] Items = new byte[Values.getCount()][];
    for (int i = 0; i < Items.length; i++)
      Items[i] = Values.getItem(i);
    java.util.Arrays.sort(Items, (A, B) ->
    {
      for (int k = 0; k < Math.max(A.length, B.length); k++)
      {
        int a = k < A.length ? A[k] & 0xFF : 0;
        int b = k < B.length ? B[k] & 0xFF : 0;
        if (a != b)
          return a - b;
      }
      return 0;
    });
    for (int i = 0; i < Items.length; i++)
      Values.setItem(i, Items[i]);
  }

  /** The attributes as a SET (Tag 0x31), the form the signature covers (RFC 5652 5.4). */
  static byte[] encodeAttributes(TElPKCS7Attributes Attrs)
  {
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      SBPKCS7Utils.saveAttributes(Tag, Attrs, (byte) 0x31);
      return SBCMS.encode(Tag);
    }
    finally
    {
      Tag.Free();
    }
  }

  /** The unsigned attributes to write: custom ones, included unsigned properties, countersignatures, timestamps. */
  final TElPKCS7Attributes buildUnsignedAttributes()
  {
    TElPKCS7Attributes Attrs = new TElPKCS7Attributes();
    FCustomUnsignedAttributes.copy(Attrs);
    addProperty(Attrs, FSigningCertificate, false);
    addProperty(Attrs, FContentHints, false);
    addProperty(Attrs, FContentReference, false);
    addProperty(Attrs, FCommitmentTypeIndication, false);
    addProperty(Attrs, FRevocationValues, false);
    if (FCountersignatures.size() > 0)
    {
      TElByteArrayList Values = new TElByteArrayList();
      for (TElCMSSignature CS : FCountersignatures)
        Values.add(CS.getContent());
      addAttribute(Attrs, SBUtils.cloneArray(SBCMS.SB_OID_COUNTER_SIGNATURE), Values);
    }
    if (FTimestamps.size() > 0)
    {
      TElByteArrayList Values = new TElByteArrayList();
      for (TElCMSTimestamp TS : FTimestamps)
        Values.add(TS.getCMS());
      addAttribute(Attrs, SBUtils.cloneArray(SBCMS.SB_OID_TIMESTAMP_TOKEN), Values);
    }
    return Attrs;
  }

  // ---- reading and writing the SignerInfo ----

  /** Fills Signer (a SignerInfo of the message) from this signature. */
  final void saveToSigner(TElPKCS7Signer Signer)
  {
    Signer.getIssuer().assign(FSigner);
    Signer.setDigestAlgorithm(SBConstants.getOIDByHashAlgorithm(FDigestAlgorithm));
    Signer.setDigestEncryptionAlgorithm(FSignatureAlgorithm);
    Signer.setDigestEncryptionAlgorithmParams(FSignatureAlgorithmParams);
    Signer.setEncryptedDigest(FEncryptedDigest);
    Signer.getAuthenticatedAttributes().setCount(0);
    if (FSignedAttributesPresent)
      FSignedAttributes.copy(Signer.getAuthenticatedAttributes());
    Signer.getUnauthenticatedAttributes().setCount(0);
    buildUnsignedAttributes().copy(Signer.getUnauthenticatedAttributes());
  }

  private static boolean isOID(byte[] Attr, TByteArrayConst OID)
  {
    return SBUtils.compareContent(Attr, TByteArrayConst.assign(OID));
  }

  /** The content octets of the one-value attribute Value when it has tag TagId, else null. */
  private static byte[] primitiveValue(TElByteArrayList Values, byte TagId)
  {
    if (Values.getCount() < 1)
      return null;
    TElASN1ConstrainedTag Holder = TElASN1ConstrainedTag.createInstance();
    try
    {
      TElASN1CustomTag Tag = SBCMS.parse(Values.getItem(0), Holder);
      if ((Tag == null) || !Tag.checkType(TagId, false))
        return null;
      return ((TElASN1SimpleTag) Tag).getContent();
    }
    finally
    {
      Holder.Free();
    }
  }

  /** Reads this signature from Signer (a SignerInfo read by SBPKCS7.processSignerInfo). */
  final void loadFromSigner(TElPKCS7Signer Signer)
  {
    FSigner.assign(Signer.getIssuer());
    FDigestAlgorithm = SBConstants.getHashAlgorithmByOID(Signer.getDigestAlgorithm());
    FSignatureAlgorithm = SBUtils.cloneArray(Signer.getDigestEncryptionAlgorithm());
    FSignatureAlgorithmParams = SBUtils.cloneArray(Signer.getDigestEncryptionAlgorithmParams());
    FEncryptedDigest = SBUtils.cloneArray(Signer.getEncryptedDigest());
    TElPKCS7Attributes Signed = Signer.getAuthenticatedAttributes();
    FSignedAttributes.setCount(0);
    Signed.copy(FSignedAttributes);
    FSignedAttributesPresent = Signed.getCount() > 0;
    FSignedAttributesPlain = SBUtils.cloneArray(Signer.getAuthenticatedAttributesPlain());
    FCustomSignedAttributes.setCount(0);
    FCustomUnsignedAttributes.setCount(0);
    FSigningTime = SBUtils.emptyDateTime();
    FMessageDigest = SBUtils.emptyArray();
    for (int i = 0; i <= Signed.getCount() - 1; i++)
    {
      byte[] OID = Signed.getAttribute(i);
      TElByteArrayList Values = Signed.getValue(i);
      if (isOID(OID, SBCMS.SB_OID_CONTENT_TYPE))
      {
        byte[] V = primitiveValue(Values, (byte) 6);
        if (V != null)
          FContentType = V;
      }
      else if (isOID(OID, SBCMS.SB_OID_MESSAGE_DIGEST))
      {
        byte[] V = primitiveValue(Values, (byte) 4);
        if (V != null)
          FMessageDigest = V;
      }
      else if (isOID(OID, SBCMS.SB_OID_SIGNING_TIME))
      {
        byte[] V = primitiveValue(Values, (byte) 0x17);
        if (V != null)
          FSigningTime = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(V), false);
        else if ((V = primitiveValue(Values, (byte) 0x18)) != null)
          FSigningTime = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(V));
      }
      else if (!loadProperty(OID, Values, true))
        addAttribute(FCustomSignedAttributes, OID, Values);
    }
    TElPKCS7Attributes Unsigned = Signer.getUnauthenticatedAttributes();
    FCountersignatures.clear();
    FTimestamps.clear();
    for (int i = 0; i <= Unsigned.getCount() - 1; i++)
    {
      byte[] OID = Unsigned.getAttribute(i);
      TElByteArrayList Values = Unsigned.getValue(i);
      if (isOID(OID, SBCMS.SB_OID_COUNTER_SIGNATURE))
      {
        for (int j = 0; j <= Values.getCount() - 1; j++)
          addCountersignature(Values.getItem(j));
      }
      else if (isOID(OID, SBCMS.SB_OID_TIMESTAMP_TOKEN))
      {
        for (int j = 0; j <= Values.getCount() - 1; j++)
        {
          TElCMSTimestamp TS = new TElCMSTimestamp();
          TS.loadToken(Values.getItem(j));
          FTimestamps.add(TS);
        }
      }
      else if (!loadProperty(OID, Values, false))
        addAttribute(FCustomUnsignedAttributes, OID, Values);
    }
  }

  private boolean loadProperty(byte[] OID, TElByteArrayList Values, boolean Signed)
  {
    if (isOID(OID, SBCMS.SB_OID_SIGNING_CERTIFICATE) || isOID(OID, SBCMS.SB_OID_SIGNING_CERTIFICATE_V2))
      FSigningCertificate.load(Values, isOID(OID, SBCMS.SB_OID_SIGNING_CERTIFICATE_V2), Signed);
    else if (isOID(OID, SBConstants.SB_OID_CONTENT_HINTS))
      FContentHints.loadValues(Values, Signed);
    else if (isOID(OID, SBConstants.SB_OID_CONTENT_REFERENCE))
      FContentReference.loadValues(Values, Signed);
    else if (isOID(OID, SBConstants.SB_OID_COMMITMENT_TYPE))
      FCommitmentTypeIndication.loadValues(Values, Signed);
    else if (isOID(OID, SBCMS.SB_OID_REVOCATION_VALUES))
      FRevocationValues.loadValues(Values, Signed);
    else
      return false;
    return true;
  }

  /** Reads an encoded SignerInfo into Signer; false when it is malformed. */
  static boolean parseSignerInfo(byte[] Encoded, TElPKCS7Signer Signer)
  {
    TElASN1ConstrainedTag Holder = TElASN1ConstrainedTag.createInstance();
    try
    {
      TElASN1CustomTag Tag = SBCMS.parse(Encoded, Holder);
      return (Tag != null) && (SBPKCS7.processSignerInfo(Tag, Signer) == 0);
    }
    finally
    {
      Holder.Free();
    }
  }

  // ---- signing and validating ----

  /** The certificate of the message (or of the message's certificate storage) that signed this. */
  final TElX509Certificate findCertificate()
  {
    TElCustomCertStorage[] Stores = new TElCustomCertStorage[] { FOwner.getCertificates(), FOwner.FCertStorage };
    for (TElCustomCertStorage Store : Stores)
      for (int i = 0; (Store != null) && (i <= Store.getCount() - 1); i++)
        if (SBMessages.certCorrespondsToIssuer(Store.getCertificate(i), FSigner))
          return Store.getCertificate(i);
    return null;
  }

  private TElPublicKeyCrypto createCrypto(TElX509Certificate Cert, boolean InputIsHash)
  {
    TElPublicKeyCryptoFactory Factory = new TElPublicKeyCryptoFactory(null);
    try
    {
      TElPublicKeyCrypto Crypto = Factory.createInstance(FSignatureAlgorithm);
      if (Crypto == null)
        throw new EElCMSError(9241, "Unsupported signature algorithm");
      Crypto.setKeyMaterial(Cert.getKeyMaterial());
      if (Crypto instanceof TElRSAPublicKeyCrypto)
        ((TElRSAPublicKeyCrypto) Crypto).setUseAlgorithmPrefix(true);
      Crypto.setHashAlgorithm(FDigestAlgorithm);
      Crypto.setInputIsHash(InputIsHash);
      return Crypto;
    }
    finally
    {
      Factory.Free();
    }
  }

  /** The signature value of Data (a digest when InputIsHash) made with Cert's private key. */
  final byte[] signData(TElX509Certificate Cert, byte[] Data, boolean InputIsHash)
  {
    TElPublicKeyCrypto Crypto = createCrypto(Cert, InputIsHash);
    try
    {
      int Size = Crypto.signDetached(Data, 0, Data.length, new byte[0], 0, 0);
      byte[] Sig = new byte[Size];
      Size = Crypto.signDetached(Data, 0, Data.length, Sig, 0, Size);
      return SBUtils.cloneArray(Sig, 0, Size);
    }
    finally
    {
      Crypto.Free();
    }
  }

  final boolean verifyData(TElX509Certificate Cert, byte[] Data, boolean InputIsHash)
  {
    TElPublicKeyCrypto Crypto = createCrypto(Cert, InputIsHash);
    try
    {
      return Crypto.verifyDetached(Data, 0, Data.length, FEncryptedDigest, 0, FEncryptedDigest.length).fpcOrdinal() == 0;
    }
    finally
    {
      Crypto.Free();
    }
  }

  /** Makes Cert the signer: identified by issuer and serial number, its key algorithm the signature's. */
  private void setSignerCertificate(TElX509Certificate Cert)
  {
    FSigner.setIssuerType(TSBPKCS7IssuerType.itIssuerAndSerialNumber);
    FSigner.getIssuer().assign(Cert.getIssuerRDN());
    FSigner.setSerialNumber(SBUtils.cloneArray(Cert.getSerialNumber()));
    FSignatureAlgorithm = SBConstants.getOIDByPKAlgorithm(Cert.getPublicKeyAlgorithm());
    FSignatureAlgorithmParams = SBUtils.emptyArray();
  }

  /**
   * Identifies Cert as the signer, digests the content and builds the signed attributes; returns
   * the bytes to sign. Without Cert (an async signature whose certificate comes with the response)
   * the signer stays unset and no signing-certificate attribute is written.
   */
  private byte[] prepare(TElX509Certificate Cert, TElCustomCertStorage Chain)
  {
    if (Cert != null)
      setSignerCertificate(Cert);
    FMessageDigest = computeDigest();
    TElPKCS7Attributes Attrs = buildSignedAttributes(FMessageDigest, Cert);
    FSignedAttributes.setCount(0);
    Attrs.copy(FSignedAttributes);
    FSignedAttributesPresent = Attrs.getCount() > 0;
    FSignedAttributesPlain = FSignedAttributesPresent ? encodeAttributes(Attrs) : SBUtils.emptyArray();
    if ((Cert != null) && !FOwner.getCertificates().isPresent(Cert))
      FOwner.getCertificates().add(Cert, false);
    for (int i = 0; (Chain != null) && (i <= Chain.getCount() - 1); i++)
      if (!FOwner.getCertificates().isPresent(Chain.getCertificate(i)))
        FOwner.getCertificates().add(Chain.getCertificate(i), false);
    return signedBytes();
  }

  /** What the signature value covers: the signed attributes' SET, else the digest input (or the digest). */
  private byte[] signedBytes()
  {
    if (FSignedAttributesPresent)
      return FSignedAttributesPlain;
    byte[] Input = getDigestInput();
    return Input != null ? Input : FMessageDigest;
  }

  /** Signs with Cert (holding its private key); the certificates of Chain go into the message too. */
  public void sign(TElX509Certificate Cert, TElCustomCertStorage Chain)
  {
    if (Cert == null)
      throw new EElCMSError(9240, "No signing certificate");
    byte[] Data = prepare(Cert, Chain);
    FEncryptedDigest = signData(Cert, Data, !FSignedAttributesPresent && (getDigestInput() == null));
  }

  /**
   * Signs with a key held elsewhere: Callback gets the digest of what the signature covers (or,
   * with ExternalHashCalculation, those bytes themselves) and returns the signature value.
   */
  public void signRemote(TElX509Certificate Cert, TSBCMSRemoteSignCallback Callback, boolean ExternalHashCalculation, TObject Param, TElCustomCertStorage Chain)
  {
    if (Cert == null)
      throw new EElCMSError(9240, "No signing certificate");
    byte[] Data = prepare(Cert, Chain);
    byte[] Hash = Data;
    if (!ExternalHashCalculation && (FSignedAttributesPresent || (getDigestInput() != null)))
      Hash = TElHashFunction.hash(TElHashFunction.class, FDigestAlgorithm, Data, 0, Data.length);
    byte[][] SignedHash = new byte[][] { SBUtils.emptyArray() };
    if (!Callback.invoke(this, Param, Hash, SignedHash) || (SignedHash[0] == null) || (SignedHash[0].length == 0))
      throw new EElCMSError(9242, "Remote signing failed");
    FEncryptedDigest = SBUtils.cloneArray(SignedHash[0]);
  }

  /**
   * Starts a signature made by a distributed-cryptography server (PKCS#1 method): prepares the
   * signed attributes and puts into State[0] a request to sign their digest, carrying
   * AdditionalData. The signature value stays empty until completeAsyncSign.
   */
  public void initiateAsyncSign(TElX509Certificate Cert, TElCustomCertStorage Chain, TElDCParameters Pars, TSBDCAsyncSignMethod Method, byte[] AdditionalData, TElDCAsyncState[] State)
  {
    if (Method != TSBDCAsyncSignMethod.asmPKCS1)
      throw new EElCMSError(9244, "Unsupported async signing method");
    byte[] Data = prepare(Cert, Chain);
    byte[] Hash = TElHashFunction.hash(TElHashFunction.class, FDigestAlgorithm, Data, 0, Data.length);
    FEncryptedDigest = SBUtils.emptyArray();
    TElDCDefaultRequestFactory Factory = new TElDCDefaultRequestFactory();
    try
    {
      State[0] = Factory.createPKCS1SignRequest("", Hash, FDigestAlgorithm, true, AdditionalData, Pars, new TSBString());
    }
    finally
    {
      Factory.Free();
    }
  }

  /** As initiateAsyncSign, the signer's certificate coming with the server's response. */
  public void initiateAsyncSign(TElDCParameters Pars, TSBDCAsyncSignMethod Method, byte[] AdditionalData, TElDCAsyncState[] State)
  {
    initiateAsyncSign(null, null, Pars, Method, AdditionalData, State);
  }

  /**
   * Completes an async signature with the server's response in State: takes the signature value
   * and, when the signer was not set, the signing certificate of the response.
   */
  public void completeAsyncSign(TElDCAsyncState State)
  {
    TElDCDefaultRequestFactory Factory = new TElDCDefaultRequestFactory();
    try
    {
      byte[][] Source = new byte[1][];
      byte[][] Signature = new byte[1][];
      byte[][] Additional = new byte[1][];
      TElByteArrayList Keys = new TElByteArrayList();
      TElByteArrayList SigningKeys = new TElByteArrayList();
      Factory.processPKCS1SignResponse(State, Source, new TSBInteger(), Signature, Additional, Keys, SigningKeys);
      FEncryptedDigest = SBUtils.cloneArray(Signature[0]);
      if ((FSignatureAlgorithm.length == 0) && (SigningKeys.getCount() > 0))
      {
        TElX509Certificate Cert = new TElX509Certificate();
        Cert.loadFromBuffer(SigningKeys.getItem(0));
        setSignerCertificate(Cert);
        if (!FOwner.getCertificates().isPresent(Cert))
          FOwner.getCertificates().add(Cert, false);
      }
    }
    finally
    {
      Factory.Free();
    }
  }

  /** The additional data that initiateAsyncSign put into the request State belongs to. */
  public static byte[] extractAdditionalDataFromAsyncState(Class<? extends TElCMSSignature> Cls, TElDCAsyncState State)
  {
    TElDCDefaultRequestFactory Factory = new TElDCDefaultRequestFactory();
    try
    {
      return Factory.extractAdditionalData(State);
    }
    finally
    {
      Factory.Free();
    }
  }

  /**
   * Checks the signature: csvSignerNotFound without the signer's certificate, csvInvalid when the
   * message digest or the signature value does not match, csvGeneralFailure when checking fails.
   */
  public TSBCMSSignatureValidity validate()
  {
    try
    {
      TElX509Certificate Cert = findCertificate();
      if (Cert == null)
        return TSBCMSSignatureValidity.csvSignerNotFound;
      byte[] Digest = computeDigest();
      if (FSignedAttributesPresent && !SBUtils.compareContent(FMessageDigest, Digest))
        return TSBCMSSignatureValidity.csvInvalid;
      if (!FSignedAttributesPresent)
        FMessageDigest = Digest;
      boolean Ok = verifyData(Cert, signedBytes(), !FSignedAttributesPresent && (getDigestInput() == null));
      return Ok ? TSBCMSSignatureValidity.csvValid : TSBCMSSignatureValidity.csvInvalid;
    }
    catch (RuntimeException e)
    {
      if (SBUtils.defaultExceptionHandler(e))
        throw e;
      return TSBCMSSignatureValidity.csvGeneralFailure;
    }
  }

  /** Asks Client for an RFC 3161 timestamp of the signature value and adds the token as an unsigned attribute. */
  public void addTimestamp(TElCustomTSPClient Client)
  {
    byte[] Hash = TElHashFunction.hash(TElHashFunction.class, Client.getHashAlgorithm(), FEncryptedDigest, 0, FEncryptedDigest.length);
    TElTSPReply Reply = new TElTSPReply();
    int Res = Client.timestamp(Hash, Reply);
    if (Res != 0)
      throw new EElCMSError(Res, "Timestamping failed");
    TElCMSTimestamp TS = new TElCMSTimestamp();
    TS.loadToken(Reply.ReplyCMS);
    FTimestamps.add(TS);
  }

  // ---- countersignatures ----

  /** Adds the encoded SignerInfo as a countersignature; returns its index. */
  public int addCountersignature(byte[] SignerInfo)
  {
    TElPKCS7Signer Signer = new TElPKCS7Signer();
    try
    {
      if (!parseSignerInfo(SignerInfo, Signer))
        throw new EElCMSError(9243, "Invalid countersignature");
      TElCMSSignature CS = new TElCMSSignature(FOwner, this);
      CS.loadFromSigner(Signer);
      FCountersignatures.add(CS);
      return FCountersignatures.size() - 1;
    }
    finally
    {
      Signer.Free();
    }
  }

  public int getCountersignatureCount()
  {
    return FCountersignatures.size();
  }

  public TElCMSSignature getCountersignature(int Index)
  {
    return FCountersignatures.get(Index);
  }

  public void removeCountersignature(int Index)
  {
    FCountersignatures.remove(Index);
  }

  /** The encoded SignerInfo of this signature. */
  public byte[] getContent()
  {
    TElPKCS7Signer Signer = new TElPKCS7Signer();
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      saveToSigner(Signer);
      SBPKCS7.saveSignerInfo(Tag, Signer);
      return SBCMS.encode(Tag);
    }
    finally
    {
      Tag.Free();
      Signer.Free();
    }
  }

  // ---- properties ----

  public TElPKCS7Issuer getSigner()
  {
    return FSigner;
  }

  public int getDigestAlgorithm()
  {
    return FDigestAlgorithm;
  }

  public void setDigestAlgorithm(int Value)
  {
    FDigestAlgorithm = Value;
  }

  public void setFingerprintAlgorithm(int Value)
  {
    FFingerprintAlgorithm = Value;
  }

  public int getSigningOptions()
  {
    return FSigningOptions;
  }

  public void setSigningOptions(int Value)
  {
    FSigningOptions = Value;
  }

  public Date getSigningTime()
  {
    return FSigningTime;
  }

  public void setSigningTime(Date Value)
  {
    FSigningTime = Value;
  }

  public void setContentType(byte[] Value)
  {
    FContentType = SBUtils.cloneArray(Value);
  }

  public void setAuthenticodeMode(boolean Value)
  {
    FAuthenticodeMode = Value;
  }

  public byte[] getEncryptedDigest()
  {
    return FEncryptedDigest;
  }

  public byte[] getMessageDigest()
  {
    return FMessageDigest;
  }

  public boolean getSignedAttributesPresent()
  {
    return FSignedAttributesPresent;
  }

  public TElPKCS7Attributes getCustomSignedAttributes()
  {
    return FCustomSignedAttributes;
  }

  public TElPKCS7Attributes getCustomUnsignedAttributes()
  {
    return FCustomUnsignedAttributes;
  }

  public TElCMSSigningCertificate getSigningCertificate()
  {
    return FSigningCertificate;
  }

  public TElCMSContentHints getContentHints()
  {
    return FContentHints;
  }

  public TElCMSContentReference getContentReference()
  {
    return FContentReference;
  }

  public TElCMSCommitmentTypeIndication getCommitmentTypeIndication()
  {
    return FCommitmentTypeIndication;
  }

  public TElCMSRevocationValues getRevocationValues()
  {
    return FRevocationValues;
  }

  public int getTimestampCount()
  {
    return FTimestamps.size();
  }

  public TElCMSTimestamp getTimestamp(int Index)
  {
    return FTimestamps.get(Index);
  }
}
