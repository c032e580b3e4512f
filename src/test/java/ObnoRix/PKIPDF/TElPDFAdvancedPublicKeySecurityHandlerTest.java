package ObnoRix.PKIPDF;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBTSPClient;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElClientTSPInfo;
import ObnoRix.Base.TElCustomTSPClient;
import ObnoRix.Base.TElDCAsyncState;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElPKCS7Attributes;
import ObnoRix.Base.TElSocketTSPClient;
import ObnoRix.Base.TElTSPReply;
import ObnoRix.Base.TSBDCAsyncSignMethod;
import ObnoRix.PDF.SBPDFCore;
import ObnoRix.PDF.SBPDFSecurity;
import ObnoRix.PDF.TElPDFArray;
import ObnoRix.PDF.TElPDFDictionary;
import ObnoRix.PDF.TElPDFDocument;
import ObnoRix.PDF.TElPDFIndirect;
import ObnoRix.PDF.TElPDFName;
import ObnoRix.PDF.TElPDFObject;
import ObnoRix.PDF.TElPDFPublicKeyRevocationInfo;
import ObnoRix.PDF.TElPDFReal;
import ObnoRix.PDF.TElPDFRef;
import ObnoRix.PDF.TElPDFStream;
import ObnoRix.PDF.TElPDFString;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import standin.TimeStampAuthority;

/**
 * The PAdES handler as a PDF document drives it. The test does the document's part: it loads the
 * handler into a document and hands it the signature dictionary and the byte-range hash.
 * Signing and validating start with the licence check, so they are run from behind it.
 */
class TElPDFAdvancedPublicKeySecurityHandlerTest
{
  // Two OCSP responses (RFC 6960 OCSPResponse with a status and no body: tryLater, unauthorized).
  static final byte[] OCSP_A = { 0x30, 0x03, 0x0A, 0x01, 0x03 };
  static final byte[] OCSP_B = { 0x30, 0x03, 0x0A, 0x01, 0x06 };
  // An other-revocation item: an OID (1.2.3.4) and its value.
  static final byte[] OTHER_OID = { 0x2A, 0x03, 0x04 };
  static final byte[] OTHER_VALUE = { 0x04, 0x02, 0x55, 0x66 };
  static final int SHA256 = 28932; // the library's SHA-256 algorithm id

  /** The document's part: a new document with the handler loaded into it, ready to sign. */
  static TElPDFAdvancedPublicKeySecurityHandler load(TElPDFDocument Doc)
  {
    TElPDFAdvancedPublicKeySecurityHandler H = new TElPDFAdvancedPublicKeySecurityHandler();
    H.FDocument = Doc;
    H.preInitializeSigning(Doc.getPDFFile());
    return H;
  }

  /** Stands in for the timestamping authority: answers with Reply (or fails) and keeps the hash it got. */
  static final class TSA extends TElCustomTSPClient
  {
    byte[] Reply = { 0x30, 0x03, 0x02, 0x01, 0x00 };
    int Result;
    byte[] Asked;

    @Override
    public int timestamp(byte[] HashedData, TElTSPReply R)
    {
      Asked = HashedData;
      R.ServerResult = Result == 0 ? 0 : 2;
      R.FailureInfo = Result == 0 ? 0 : 5;
      R.ReplyCMS = Result == 0 ? Reply : new byte[0];
      return Result;
    }
  }

  static int code(Throwable E)
  {
    return ((EElPDFAdvancedPublicKeySecurityHandlerError) E).getErrorCode();
  }

  static TElPDFObject item(TElPDFDictionary Dict, String Name)
  {
    return Dict.getItemByName(SBUtils.bytesOfString(Name));
  }

  static String name(TElPDFDictionary Dict, String Name)
  {
    return ((TElPDFName) item(Dict, Name)).getName();
  }

  @Test
  void signingAndValidationRaiseTheLicenceError()
  {
    TElPDFAdvancedPublicKeySecurityHandler H = load(new TElPDFDocument());
    byte[] Hash = new byte[20];
    assertThrows(EElLicenseError.class, () -> H.signHash(Hash, 0, Hash.length));
    assertThrows(EElLicenseError.class, () -> H.validateHash(Hash, 0, Hash.length));
  }

  @Test
  void documentTimestampSignsTheByteRangeHash()
  {
    TElPDFAdvancedPublicKeySecurityHandler H = load(new TElPDFDocument());
    TSA Tsa = new TSA();
    H.setTSPClient(Tsa);
    H.setPAdESSignatureType(TSBPAdESSignatureType.pastDocumentTimestamp);
    // The document passes the hash of the signed byte ranges, here inside a larger buffer.
    byte[] Buf = new byte[28];
    for (int i = 0; i < Buf.length; i++)
      Buf[i] = (byte) i;
    byte[] Sig = H.internalSignHash(Buf, 4, 20, false);
    assertArrayEquals(Tsa.Reply, Sig);
    assertArrayEquals(SBUtils.cloneArray(Buf, 4, 20), Tsa.Asked);
    assertEquals(0x7101, Tsa.getHashAlgorithm());
  }

  /** A document time-stamp of the stand-in TSA ("openssl ts -reply"), asked for without the TSA's certificate. */
  static byte[] tsaDocumentTimestamp(TElPDFAdvancedPublicKeySecurityHandler H, byte[] Hash) throws Exception
  {
    try (TimeStampAuthority Tsa = new TimeStampAuthority())
    {
      TElSocketTSPClient C = new TElSocketTSPClient();
      C.setAddress("127.0.0.1");
      C.setPort(Tsa.getPort());
      C.setOptions(SBTSPClient.tsoIgnoreBadSignature);
      C.setIncludeCertificates(false);
      H.setTSPClient(C);
      H.setPAdESSignatureType(TSBPAdESSignatureType.pastDocumentTimestamp);
      return H.internalSignHash(Hash, 0, Hash.length, false);
    }
  }

  @Test
  void theChosenHashAlgorithmIsTheOneTimestamped() throws Exception
  {
    TElPDFAdvancedPublicKeySecurityHandler H = load(new TElPDFDocument());
    H.setHashAlgorithm(SHA256);
    byte[] Hash = MessageDigest.getInstance("SHA-256").digest(SBUtils.bytesOfString("the signed byte ranges"));
    TElClientTSPInfo Token = new TElClientTSPInfo();
    assertEquals(0, Token.parseCMS(tsaDocumentTimestamp(H, Hash), false));
    // the imprint that openssl wrote: SHA-256 of the 32-byte hash
    assertEquals(SHA256, Token.getHashAlgorithm());
    assertArrayEquals(Hash, Token.getHashedData());
  }

  @Test
  void documentTimestampWithoutCertificatesIsRefused() throws Exception
  {
    TElPDFDocument Doc = new TElPDFDocument();
    byte[] Hash = MessageDigest.getInstance("SHA-1").digest(SBUtils.bytesOfString("the signed byte ranges"));
    byte[] Token = tsaDocumentTimestamp(load(Doc), Hash);
    TElPDFDictionary Dict = new TElPDFDictionary(Doc.getPDFFile());
    SBPDFCore.addNameObjectToDictionary(Dict, "SubFilter", "ETSI.RFC3161");
    TElPDFString Contents = new TElPDFString(Doc.getPDFFile());
    Contents.setValue(Arrays.copyOf(Token, Token.length + 64)); // the reserved space is padded with zeros
    Dict.add("Contents", Contents);
    TElPDFAdvancedPublicKeySecurityHandler H = load(Doc);
    // the TSA's signature cannot be checked without its certificate, so the token is refused when read
    assertEquals(721414, code(assertThrows(EElPDFAdvancedPublicKeySecurityHandlerError.class, () -> H.loadCustomSignatureProps(Dict, (short) 0))));
  }

  @Test
  void signingFailures()
  {
    TElPDFAdvancedPublicKeySecurityHandler H = load(new TElPDFDocument());
    byte[] Hash = new byte[20];
    // A CMS signature needs a certificate with a private key in the storage.
    assertEquals(721201, code(assertThrows(EElPDFAdvancedPublicKeySecurityHandlerError.class, () -> H.internalSignHash(Hash, 0, 20, false))));
    H.setCertStorage(new TElMemoryCertStorage());
    assertEquals(721201, code(assertThrows(EElPDFAdvancedPublicKeySecurityHandlerError.class, () -> H.internalSignHash(Hash, 0, 20, false))));
    // Asynchronous signing needs no certificate: it goes on to the CMS request, whose digest takes the licence.
    assertThrows(EElLicenseError.class, () -> H.initiateAsyncSign(Hash, 0, 20, TSBDCAsyncSignMethod.asmPKCS1, null, new byte[0], new TElDCAsyncState[1]));
    // A document timestamp needs a TSP client, and fails with the TSA's failure info.
    H.setPAdESSignatureType(TSBPAdESSignatureType.pastDocumentTimestamp);
    assertEquals(721205, code(assertThrows(EElPDFAdvancedPublicKeySecurityHandlerError.class, () -> H.internalSignHash(Hash, 0, 20, false))));
    TSA Tsa = new TSA();
    Tsa.Result = 1;
    H.setTSPClient(Tsa);
    EElPDFAdvancedPublicKeySecurityHandlerError E = assertThrows(EElPDFAdvancedPublicKeySecurityHandlerError.class, () -> H.internalSignHash(Hash, 0, 20, false));
    assertEquals(721413, E.getErrorCode());
    assertEquals("Timestamping failed (failure info is 5)", E.getMessage());
  }

  @Test
  void reservedSignatureSize()
  {
    TElPDFAdvancedPublicKeySecurityHandler H = load(new TElPDFDocument());
    H.setSignatureSizeEstimationStrategy(TSBPAdESSignatureSizeEstimationStrategy.psesBasic);
    assertEquals(32768, H.getEstimatedSignatureSize(false));
    H.setIncludeRevocationInfoToAdbeAttribute(false);
    assertEquals(16384, H.getEstimatedSignatureSize(false));
    H.setSignatureSizeEstimationStrategy(TSBPAdESSignatureSizeEstimationStrategy.psesPredefined);
    H.setPredefinedSignatureSize(5000);
    assertEquals(5000, H.getEstimatedSignatureSize(false));
    H.setSignatureSizeEstimationStrategy(TSBPAdESSignatureSizeEstimationStrategy.psesSmart);
    H.setPAdESSignatureType(TSBPAdESSignatureType.pastDocumentTimestamp);
    assertEquals(8192, H.getEstimatedSignatureSize(false));
    // Smart estimation without a signing certificate: the flat size when signing asynchronously.
    H.setPAdESSignatureType(TSBPAdESSignatureType.pastEnhanced);
    assertEquals(16384, H.getEstimatedSignatureSize(true));
    assertEquals(721201, code(assertThrows(EElPDFAdvancedPublicKeySecurityHandlerError.class, () -> H.getEstimatedSignatureSize(false))));
  }

  @Test
  void writesTheSignatureDictionary()
  {
    TElPDFDocument Doc = new TElPDFDocument();
    TElPDFAdvancedPublicKeySecurityHandler H = load(Doc);
    String[] Expected = { "adbe.pkcs7.detached", "ETSI.CAdES.detached", "ETSI.RFC3161" };
    for (TSBPAdESSignatureType T : TSBPAdESSignatureType.values())
    {
      TElPDFDictionary Dict = new TElPDFDictionary(Doc.getPDFFile());
      H.setPAdESSignatureType(T);
      H.saveCustomSignatureProps(Dict);
      assertEquals(Expected[T.ordinal()], name(Dict, "SubFilter"));
      if (T == TSBPAdESSignatureType.pastDocumentTimestamp)
        assertEquals("DocTimeStamp", name(Dict, "Type"));
      else
        assertNull(item(Dict, "Type"));
    }
    // Without an extension identifier mode the catalog is left alone.
    assertNull(item(Doc.getPDFFile().getCatalog(), "Extensions"));
  }

  @Test
  void extensionIdentifiersInTheCatalog()
  {
    TElPDFDocument Doc = new TElPDFDocument();
    TElPDFAdvancedPublicKeySecurityHandler H = load(Doc);
    TElPDFDictionary Cat = Doc.getPDFFile().getCatalog();
    H.setExtensionIdentifierMode(TSBPAdESExtensionIdentifierMode.peimESICAndADBE);
    H.saveCustomSignatureProps(new TElPDFDictionary(Doc.getPDFFile()));
    TElPDFDictionary Exts = (TElPDFDictionary) item(Cat, "Extensions");
    TElPDFDictionary Esic = (TElPDFDictionary) item(Exts, "ESIC");
    assertEquals("1.7", name(Esic, "BaseVersion"));
    assertEquals(2, ((TElPDFReal) item(Esic, "ExtensionLevel")).getIntValue());
    TElPDFDictionary Adbe = (TElPDFDictionary) item(Exts, "ADBE");
    assertEquals(8, ((TElPDFReal) item(Adbe, "ExtensionLevel")).getIntValue());
    // The changed catalog goes into the update.
    assertTrue(((TElPDFIndirect) Cat.getParent()).getXrefAdded());

    // An ADBE entry that is present stays as it is unless the mode overwrites it.
    ((TElPDFReal) item(Adbe, "ExtensionLevel")).setIntValue(3);
    H.setExtensionIdentifierMode(TSBPAdESExtensionIdentifierMode.peimADBEIfAbsent);
    H.saveCustomSignatureProps(new TElPDFDictionary(Doc.getPDFFile()));
    assertEquals(3, ((TElPDFReal) item(Adbe, "ExtensionLevel")).getIntValue());
    H.setExtensionIdentifierMode(TSBPAdESExtensionIdentifierMode.peimADBE);
    H.saveCustomSignatureProps(new TElPDFDictionary(Doc.getPDFFile()));
    assertEquals(8, ((TElPDFReal) item(Adbe, "ExtensionLevel")).getIntValue());
  }

  @Test
  void readsTheSignatureDictionary()
  {
    TElPDFDocument Doc = new TElPDFDocument();
    TElPDFAdvancedPublicKeySecurityHandler H = load(Doc);
    TElPDFDictionary Dict = new TElPDFDictionary(Doc.getPDFFile());
    SBPDFCore.addNameObjectToDictionary(Dict, "SubFilter", "adbe.x509.rsa_sha1");
    EElPDFAdvancedPublicKeySecurityHandlerError E = assertThrows(EElPDFAdvancedPublicKeySecurityHandlerError.class, () -> H.loadCustomSignatureProps(Dict, (short) 0));
    assertEquals(721197, E.getErrorCode());
    assertEquals("Unsupported security handler subfilter (adbe.x509.rsa_sha1)", E.getMessage());
    // A supported SubFilter sets the PAdES kind; the CMS in Contents is then read, which takes the licence.
    SBPDFCore.addNameObjectToDictionary(Dict, "SubFilter", "adbe.pkcs7.sha1");
    TElPDFString Contents = new TElPDFString(Doc.getPDFFile());
    Contents.setValue(new byte[] { 0x30, 0x03, 0x06, 0x01, 0x00 });
    Dict.add("Contents", Contents);
    assertThrows(EElLicenseError.class, () -> H.loadCustomSignatureProps(Dict, (short) 0));
    assertEquals(TSBPAdESSignatureType.pastBasic, H.getPAdESSignatureType());
  }

  static TElPDFPublicKeyRevocationInfo revInfo(byte[] Ocsp, boolean Other)
  {
    TElPDFPublicKeyRevocationInfo R = new TElPDFPublicKeyRevocationInfo();
    R.setOCSPResponse(R.addOCSPResponse(), Ocsp);
    if (Other)
      R.getOtherInfo().add(OTHER_OID, OTHER_VALUE, (byte) 4);
    return R;
  }

  @Test
  void revocationInfoGoesIntoTheSignedAttributeAndIsReadBack()
  {
    TElPDFAdvancedPublicKeySecurityHandler H = load(new TElPDFDocument());
    $SBPAdES$$_fpc_nestedvars$88 Signing = new $SBPAdES$$_fpc_nestedvars$88();
    Signing.$self = H;
    TElPKCS7Attributes Attrs = H.getCMS().getSignature(0).getCustomSignedAttributes();
    // Nothing to archive: no attribute.
    TElPDFAdvancedPublicKeySecurityHandler.$internalSignHash$443$addRevInfoToAdbeRevInfoArchivalAttribute(Signing, new TElPDFPublicKeyRevocationInfo(), new TElPDFPublicKeyRevocationInfo());
    assertEquals(0, Attrs.getCount());
    TElPDFAdvancedPublicKeySecurityHandler.$internalSignHash$443$addRevInfoToAdbeRevInfoArchivalAttribute(Signing, revInfo(OCSP_A, true), revInfo(OCSP_B, false));
    assertEquals(1, Attrs.getCount());
    assertArrayEquals(TByteArrayConst.assign(SBPDFSecurity.SB_OID_ADBE_REVOCATION_INFO_ARCHIVAL), Attrs.getAttribute(0));
    // SEQUENCE { [1] { SEQUENCE { OCSP_A, OCSP_B } }, [2] { SEQUENCE { SEQUENCE { OID, OCTET STRING } } } }
    byte[] Value = Attrs.getValue(0).getItem(0);
    assertEquals("301F" + "A10C300A" + "30030A0103" + "30030A0106" + "A20F300D300B" + "06032A0304" + "040404025566",
      SBUtils.binaryToString(Value));

    // Validation reads it back from the signature.
    $SBPAdES$$_fpc_nestedvars$91 Validating = new $SBPAdES$$_fpc_nestedvars$91();
    Validating.$self = H;
    Validating.Sig = H.getCMS().getSignature(0);
    TElPDFAdvancedPublicKeySecurityHandler.$validateHash$457$extractRevocationInfoFromBasicSignature(Validating);
    TElPDFPublicKeyRevocationInfo Read = H.FRevocationInfo;
    assertEquals(2, Read.getOCSPResponseCount());
    assertArrayEquals(OCSP_A, Read.getOCSPResponse(0));
    assertArrayEquals(OCSP_B, Read.getOCSPResponse(1));
    assertEquals(1, Read.getOtherInfo().getCount());
    assertArrayEquals(OTHER_OID, Read.getOtherInfo().getOID(0));
    assertArrayEquals(OTHER_VALUE, Read.getOtherInfo().getValue(0));
  }

  static byte[] dssItem(TElPDFDictionary DSS, String Name, int Index)
  {
    TElPDFArray Arr = (TElPDFArray) item(DSS, Name);
    return ((TElPDFStream) ((TElPDFRef) Arr.getItems(Index)).getObj().getObj()).getDecompressedStream();
  }

  @Test
  void revocationInfoGoesIntoTheDocumentSecurityStore()
  {
    // What updateSignature does after the signature is loaded: pick what the DSS lacks, append it.
    TElPDFDocument Doc = new TElPDFDocument();
    TElPDFAdvancedPublicKeySecurityHandler H = load(Doc);
    H.getCustomRevocationInfo().setOCSPResponse(H.getCustomRevocationInfo().addOCSPResponse(), OCSP_A);
    H.getCustomRevocationInfo().setOCSPResponse(H.getCustomRevocationInfo().addOCSPResponse(), OCSP_B);
    TElPDFPublicKeyRevocationInfo Missing = new TElPDFPublicKeyRevocationInfo();
    H.extractRevocationInfoFromDSS(H.getDSSRevocationInfo());
    H.pickMissingRevocationInfo(Missing);
    assertEquals(2, Missing.getOCSPResponseCount());
    assertTrue(H.appendRevocationInfoToDSS(Missing, new TElPDFPublicKeyRevocationInfo()));

    // The catalog refers to the DSS, a new indirect object; each response is a Flate stream object.
    TElPDFDictionary Cat = Doc.getPDFFile().getCatalog();
    TElPDFIndirect DSSObj = ((TElPDFRef) item(Cat, "DSS")).getObj();
    assertTrue(DSSObj.getXrefAdded());
    TElPDFDictionary DSS = (TElPDFDictionary) DSSObj.getObj();
    TElPDFStream First = (TElPDFStream) ((TElPDFRef) ((TElPDFArray) item(DSS, "OCSPs")).getItems(0)).getObj().getObj();
    assertEquals("FlateDecode", name(First.getDict(), "Filter"));
    assertArrayEquals(OCSP_A, dssItem(DSS, "OCSPs", 0));
    assertArrayEquals(OCSP_B, dssItem(DSS, "OCSPs", 1));

    // Read back (entries that are no reference to a stream are passed over), the DSS holds both,
    // so nothing is missing any more.
    ((TElPDFArray) item(DSS, "OCSPs")).add(new TElPDFRef(Doc.getPDFFile(), 99, 0));
    ((TElPDFArray) item(DSS, "OCSPs")).add(SBPDFCore.createStream(Doc.getPDFFile()));
    H.extractRevocationInfoFromDSS(H.getDSSRevocationInfo());
    assertEquals(2, H.getDSSRevocationInfo().getOCSPResponseCount());
    assertArrayEquals(OCSP_B, H.getDSSRevocationInfo().getOCSPResponse(1));
    H.pickMissingRevocationInfo(Missing);
    assertTrue(Missing.isEmpty());
    assertFalse(H.appendRevocationInfoToDSS(Missing, new TElPDFPublicKeyRevocationInfo()));
    // Per-signature VRI entries are keyed by the SHA-1 of the signature, which takes the licence.
    H.setPAdESOptions(SBPAdES.poCreateVRIDictionaries);
    assertThrows(EElLicenseError.class, () -> H.appendRevocationInfoToDSS(revInfo(OCSP_A, false), revInfo(OCSP_A, false)));
  }

  @Test
  void pickingWhatTheStoreLacks()
  {
    TElPDFAdvancedPublicKeySecurityHandler H = load(new TElPDFDocument());
    H.getDSSRevocationInfo().setOCSPResponse(H.getDSSRevocationInfo().addOCSPResponse(), OCSP_A);
    H.FCollectedRevocationInfo.setOCSPResponse(H.FCollectedRevocationInfo.addOCSPResponse(), OCSP_A);
    H.getCustomRevocationInfo().setOCSPResponse(H.getCustomRevocationInfo().addOCSPResponse(), OCSP_A);
    H.getCustomRevocationInfo().setOCSPResponse(H.getCustomRevocationInfo().addOCSPResponse(), OCSP_B);
    TElPDFPublicKeyRevocationInfo Missing = new TElPDFPublicKeyRevocationInfo();
    H.pickMissingRevocationInfo(Missing);
    assertEquals(1, Missing.getOCSPResponseCount());
    assertArrayEquals(OCSP_B, Missing.getOCSPResponse(0));
    // With poIncludeAllRevInfoToDSS the collected items go in even when the store has them.
    H.setPAdESOptions(SBPAdES.poIncludeAllRevInfoToDSS);
    H.pickMissingRevocationInfo(Missing);
    assertEquals(2, Missing.getOCSPResponseCount());
    assertArrayEquals(OCSP_A, Missing.getOCSPResponse(0));
    assertArrayEquals(OCSP_B, Missing.getOCSPResponse(1));
  }

  @Test
  void appendingToAnExistingStoreAndWithoutCompression()
  {
    TElPDFDocument Doc = new TElPDFDocument();
    TElPDFAdvancedPublicKeySecurityHandler H = load(Doc);
    H.setPAdESOptions(0);
    assertTrue(H.appendRevocationInfoToDSS(revInfo(OCSP_A, false), new TElPDFPublicKeyRevocationInfo()));
    TElPDFIndirect DSSObj = ((TElPDFRef) item(Doc.getPDFFile().getCatalog(), "DSS")).getObj();
    TElPDFDictionary DSS = (TElPDFDictionary) DSSObj.getObj();
    TElPDFStream First = (TElPDFStream) ((TElPDFRef) ((TElPDFArray) item(DSS, "OCSPs")).getItems(0)).getObj().getObj();
    assertNull(item(First.getDict(), "Filter"));
    assertArrayEquals(OCSP_A, First.getStream());
    // A second signature's data is appended to the same store.
    assertTrue(H.appendRevocationInfoToDSS(revInfo(OCSP_B, false), new TElPDFPublicKeyRevocationInfo()));
    assertEquals(2, ((TElPDFArray) item(DSS, "OCSPs")).getCount());
    assertArrayEquals(OCSP_B, dssItem(DSS, "OCSPs", 1));
  }
}
