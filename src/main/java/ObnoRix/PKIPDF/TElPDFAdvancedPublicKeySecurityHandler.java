/*
 * Writes PDF signatures under three PAdES subfilters and reads those plus the legacy
 * adbe.pkcs7.sha1 form, using one CMS message, FCMS, as the shared working object throughout. For
 * signing, getEstimatedSignatureSize first sizes the reserved contents. Then signHash or
 * initiateAsyncSign runs internalSignHash, which fills FCMS with the hash, revocation data and an
 * optional timestamp and serializes it; completeAsyncSign finishes an asynchronous pre-signature
 * in a separate message. For reading, loadCustomSignatureProps picks the type from the subfilter,
 * reads the DSS and calls loadCMS, after which validateHash compares digests, validates the
 * signature and may validate the certificate chain. updateSignature collects revocation data,
 * keeps what the document does not yet hold and writes it into DSS streams and optional VRI
 * entries. Three revocation sets are shared by these steps: one read from the DSS, one supplied by
 * the caller and one collected by chain validation.
 */
package ObnoRix.PKIPDF;
import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.JNI;
import ObnoRix.Base.SBPKCS7;
import ObnoRix.Base.SBRDN;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElCertificateLookup;
import ObnoRix.Base.TElCertificateRevocationList;
import ObnoRix.Base.TElClientTSPInfo;
import ObnoRix.Base.TElCustomCRLStorage;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TElDCAsyncState;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElMemoryCRLStorage;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElOCSPResponse;
import ObnoRix.Base.TElPKCS7Issuer;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElRemoteSigningParams;
import ObnoRix.Base.TElTSPReply;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TElX509CertificateValidator;
import ObnoRix.Base.TElX509CertificateValidatorResult;
import ObnoRix.Base.TSBBoolean;
import ObnoRix.Base.TSBCMSSignatureValidity;
import ObnoRix.Base.TSBCertificateValidity;
import ObnoRix.Base.TSBDCAsyncSignMethod;
import ObnoRix.Base.TSBGeneralName;
import ObnoRix.Base.TSBInteger;
import ObnoRix.Base.TSBLicenseType;
import ObnoRix.DC.TElDCParameters;
import ObnoRix.PDF.EElPDFPublicKeySecurityHandlerError;
import ObnoRix.PDF.EElPDFSecurityHandlerError;
import ObnoRix.PDF.SBPDFCore;
import ObnoRix.PDF.SBPDFSecurity;
import ObnoRix.PDF.TElPDFArray;
import ObnoRix.PDF.TElPDFDictionary;
import ObnoRix.PDF.TElPDFFile;
import ObnoRix.PDF.TElPDFIndirect;
import ObnoRix.PDF.TElPDFName;
import ObnoRix.PDF.TElPDFObject;
import ObnoRix.PDF.TElPDFPublicKeyRevocationInfo;
import ObnoRix.PDF.TElPDFPublicKeySecurityHandler;
import ObnoRix.PDF.TElPDFReal;
import ObnoRix.PDF.TElPDFRef;
import ObnoRix.PDF.TElPDFSecurityHandler;
import ObnoRix.PDF.TElPDFStream;
import ObnoRix.PDF.TSBPDFPublicKeySignatureType;
import ObnoRix.PKI.SBCMS;
import ObnoRix.PKI.TElCMSMessage;
import ObnoRix.PKI.TElCMSProperty;
import ObnoRix.PKI.TElCMSSignature;
import ObnoRix.PKI.TElCMSSignerIdentifier;
import ObnoRix.PKI.TElSignedCMSMessage;
import ObnoRix.PKI.TSBCMSRemoteSignCallback;
import ObnoRix.Base.TSBCMSAdvancedSignatureValidity;

import java.util.Date;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

// Security handler for advanced (PAdES) public-key signing of PDF documents.
/**
 * This handler reads PAdES signatures of four kinds, chosen by subfilter: basic, enhanced, legacy
 * SHA-1 and document timestamp. It merges revocation data from the CMS and from the document's DSS
 * dictionary.
 * <p>
 * Public-key security handler that can also write the PAdES Document Security Store (DSS) and,
 * optionally, per-signature VRI entries.
 */
public class TElPDFAdvancedPublicKeySecurityHandler extends TElPDFPublicKeySecurityHandler {
    /**
     * The single CMS message the handler works on. initialize and reset rebuild it with one empty
     * signature for signing, and loadCMS reopens it over FCMSStream for reading. internalSignHash
     * refuses to run unless it holds exactly one signature, and most readers below use only
     * signature 0.
     */
    protected TElSignedCMSMessage FCMS;
    /**
     * Holds the signature bytes cut to the length of their first ASN.1 element; loadCMS rewrites
     * it before each open, and reset truncates it rather than freeing it.
     */
    protected TElMemoryStream FCMSStream;
    /**
     * Holds the detached data, the document hash, that loadCMS passes to FCMS with the content
     * flagged as a hash; it is not written for document timestamps, legacy sha1 signatures or
     * calls with no data.
     */
    protected TElMemoryStream FCMSDataStream;
    /**
     * Chooses the subfilter and the signing path. When writing, the caller sets it; when reading,
     * loadCustomSignatureProps overwrites it from the subfilter, so a value set before loading
     * does not survive.
     */
    protected TSBPAdESSignatureType FPAdESSignatureType;
    protected boolean FUpdateRevocationInfo;
    /**
     * Revocation data read from the catalog's DSS dictionary by extractRevocationInfoFromDSS. It
     * is cleared and refilled on each read, serves as known material for chain validation, and is
     * the baseline pickMissingRevocationInfo compares against so nothing already in the DSS is
     * written again.
     */
    protected TElPDFPublicKeyRevocationInfo FDSSRevocationInfo;
    /**
     * Revocation data the caller supplies through getCustomRevocationInfo. It is embedded in the
     * signature next to collected data and is written to the DSS whenever the DSS lacks it, even
     * without poIncludeAllRevInfoToDSS.
     */
    protected TElPDFPublicKeyRevocationInfo FCustomRevocationInfo;
    /**
     * Filled by validateChainAndCollectRevocationInfo with the certificates, CRLs and OCSP
     * responses the validator used. Each collection run clears it first, and internalSignHash may
     * keep a set gathered during size estimation when FReuseCollectedRevocationInfo is on.
     */
    protected TElPDFPublicKeyRevocationInfo FCollectedRevocationInfo;
    protected boolean FDeepValidation;
    protected boolean FAutoCollectRevocationInfo;
    protected boolean FIgnoreChainValidationErrors;
    protected boolean FForceCompleteChainValidation;
    protected boolean FIncludeRevocationInfoToAdbeAttribute;
    /**
     * An empty date-time here means chain validation uses the current UTC time instead.
     */
    protected java.util.Date FValidationMoment;

    /**
     * Set once loadCMS succeeds; updateSignature loads the CMS itself only while this is still
     * false.
     */
    protected boolean FCMSLoaded;
    /**
     * Results of the last validateHash call: details start at casvUnknown, and the message holds
     * the exception text when deep chain validation fails.
     */
    protected TSBCMSAdvancedSignatureValidity FValidationDetails;
    protected String FValidationMessage;
    /**
     * True only for the adbe.pkcs7.sha1 subfilter. Such signatures carry the hash inside the CMS
     * content instead of using detached data, and validateHash compares that embedded content with
     * the document hash.
     */
    protected boolean FLegacyNonDetachedSig;
    /**
     * Chooses how getEstimatedSignatureSize sizes the reserved contents: ordinal 3 returns
     * FPredefinedSignatureSize, ordinals 1 and 2 estimate in detail, and ordinal 2 also queries
     * the timestamp server. internalSignHash collects revocation data only for non-zero ordinals.
     */
    protected TSBPAdESSignatureSizeEstimationStrategy FSignatureSizeEstimationStrategy;

    /**
     * The event holders are created once in the constructor and only ever copied into by the
     * setters, so the do* methods read method.code without a null check.
     */
    protected TSBPDFSignEvent FOnBeforeSign;
    protected TSBPDFSignEvent FOnAfterSign;
    protected TSBPDFCertValidatorPreparedEvent FOnCertValidatorPrepared;
    protected TSBPDFCertValidatorFinishedEvent FOnCertValidatorFinished;
    protected TSBPDFRemoteSignEvent FOnRemoteSign;
    /**
     * Bit set of SBPAdES.po* flags. Each flag is tested by masking, e.g. (poCompressDSS &
     * FPAdESOptions) == poCompressDSS, so several flags combine with bitwise OR.
     */
    protected int FPAdESOptions;

    protected int FPredefinedSignatureSize;
    /**
     * Parsed from the signature by loadTimestamp for document timestamps; validateHash compares
     * its hashed data with the document hash.
     */
    protected TElClientTSPInfo FDocTimestamp;
    /**
     * In remote mode signing goes through remoteSignCallback, and the certificate is taken by
     * index from FRemoteSigningParams instead of being found by private key.
     */
    protected boolean FRemoteSigningMode;
    protected TElRemoteSigningParams FRemoteSigningParams;
    /**
     * Ordinal 0 writes nothing; other values make saveCustomSignatureProps add ESIC and/or ADBE
     * entries to the catalog's Extensions dictionary.
     */
    protected TSBPAdESExtensionIdentifierMode FExtensionIdentifierMode;
    /**
     * When set and FCollectedRevocationInfo is not empty, internalSignHash keeps the data gathered
     * during size estimation instead of validating the chain a second time.
     */
    protected boolean FReuseCollectedRevocationInfo;
    /**
     * Passed to each certificate validator through setOfflineMode during revocation collection.
     */
    protected boolean FOfflineMode;

    /**
     * Asynchronous signing state. initiateAsyncSign sets the method, parameters and extra data
     * before calling internalSignHash, which stores the state it gets back from the CMS signature
     * here.
     */
    protected TElDCAsyncState FAsyncState;
    protected TSBDCAsyncSignMethod FAsyncSignMethod;
    protected TElDCParameters FAsyncSignPars;
    protected byte[] FAsyncSignData;

    static {
        // Runs the typed-constant helper once when the class loads; the helper has an empty body.
        fpc_init_typed_consts_helper();
    }

    /**
     * Indicates whether this handler supports the given signature format
     * (adbe.pkcs7.detached, ETSI.CAdES.detached, ETSI.RFC3161 or adbe.pkcs7.sha1).
     */
    protected boolean isSignatureFormatSupported(String Format) {
        // True for the four names listed in the test, false for any other string.
        boolean result = false;
        if ((system.fpc_unicodestr_compare_equal(Format, "adbe.pkcs7.detached") == 0) || (system.fpc_unicodestr_compare_equal(Format, "ETSI.CAdES.detached") == 0) || (system.fpc_unicodestr_compare_equal(Format, "ETSI.RFC3161") == 0) || (system.fpc_unicodestr_compare_equal(Format, "adbe.pkcs7.sha1") == 0)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void initialize() {
        // The base class initializes first; the assignments below then override its
        // FSignatureType, FDetached and FHashAlgorithm values.
        super.initialize();
        this.FPAdESSignatureType = TSBPAdESSignatureType.pastEnhanced;
        // Revocation data gather stuff
        this.FUpdateRevocationInfo = true;
        this.FCMSStream = new TElMemoryStream();
        this.FCMSDataStream = new TElMemoryStream();
        // Builds a fresh CMS with empty content and exactly one signature of data content type,
        // the shape internalSignHash requires; reset repeats these same steps.
        this.FCMS = new TElSignedCMSMessage();
        ((TElCMSMessage) FCMS).createNew(SBUtils.emptyArray(), 0, 0);
        this.FCMS.addSignature();
        this.FCMS.getSignature(0).setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
        // Adds the flags for putting the certificate into attributes and inserting message
        // digests, and clears the signing-time flag, keeping every other flag the signature
        // already had.
        this.FCMS.getSignature(0).setSigningOptions(((this.FCMS.getSignature(0).getSigningOptions() | SBCMS.csoIncludeCertToAttributes | SBCMS.csoInsertMessageDigests) & (~ SBCMS.csoInsertSigningTime)));
        ((TElCMSProperty) this.FCMS.getSignature(0).getSigningCertificate()).setSigned(true);
        this.FDSSRevocationInfo = new TElPDFPublicKeyRevocationInfo();
        this.FCollectedRevocationInfo = new TElPDFPublicKeyRevocationInfo();
        this.FCustomRevocationInfo = new TElPDFPublicKeyRevocationInfo();
        this.FDeepValidation = true;
        this.FAutoCollectRevocationInfo = true;


        FIgnoreChainValidationErrors = false;
        super.FSignatureType = TSBPDFPublicKeySignatureType.pstPKCS7SHA1;
        super.FDetached = true;
        // Hash algorithm id 28929 is only the starting value; loadCMS and loadTimestamp replace it
        // with the algorithm of the loaded signature.
        super.FHashAlgorithm = 28929;
        this.FForceCompleteChainValidation = false;
        this.FIncludeRevocationInfoToAdbeAttribute = true;

        // An empty date-time acts as the not-set marker that collectSingleRevocationInfo tests
        // before validating a chain.
        FValidationMoment = SBUtils.emptyDateTime();

        this.FCMSLoaded = false;

        this.FDocTimestamp = new TElClientTSPInfo();
        this.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvUnknown;
        this.FValidationMessage = SBStrUtils.EmptyString;

        this.FLegacyNonDetachedSig = false;
        // Only DSS compression is on by default; VRI dictionaries, signing-certificate v2 and the
        // other options stay off until setPAdESOptions turns them on.
        this.FPAdESOptions = SBPAdES.poCompressDSS;
        this.FSignatureSizeEstimationStrategy = TSBPAdESSignatureSizeEstimationStrategy.psesSmart;
        this.FPredefinedSignatureSize = 0;

        this.FRemoteSigningMode = false;
        this.FRemoteSigningParams = null;
        this.FExtensionIdentifierMode = TSBPAdESExtensionIdentifierMode.peimNoExtensionIdentifier;
        this.FReuseCollectedRevocationInfo = false;
        this.FOfflineMode = false;

        this.FAsyncSignPars = null;
        this.FAsyncSignData = SBUtils.emptyArray();
    }

    @Override
    protected void finalizeHandler() {
        // Each owned object is freed through a one-element array so freeAndNil can clear the field
        // as well as free the object; the same pattern repeats for every field below.
        Object[] global_state = new Object[1];
		global_state[0] = FCMS;
        SBUtils.freeAndNil(global_state);
		FCMS = (TElSignedCMSMessage) global_state[0];
        Object[] global_state_2 = new Object[1];
		global_state_2[0] = FCMSStream;
        SBUtils.freeAndNil(global_state_2);
		FCMSStream = (TElMemoryStream) global_state_2[0];
        Object[] global_state_3 = new Object[1];
		global_state_3[0] = FCMSDataStream;
        SBUtils.freeAndNil(global_state_3);
		FCMSDataStream = (TElMemoryStream) global_state_3[0];
        Object[] global_state_4 = new Object[1];
		global_state_4[0] = FDSSRevocationInfo;
        SBUtils.freeAndNil(global_state_4);
		FDSSRevocationInfo = (TElPDFPublicKeyRevocationInfo) global_state_4[0];
        Object[] global_state_5 = new Object[1];
		global_state_5[0] = FCustomRevocationInfo;
        SBUtils.freeAndNil(global_state_5);
		FCustomRevocationInfo = (TElPDFPublicKeyRevocationInfo) global_state_5[0];
        Object[] global_state_6 = new Object[1];
		global_state_6[0] = FCollectedRevocationInfo;
        SBUtils.freeAndNil(global_state_6);
		FCollectedRevocationInfo = (TElPDFPublicKeyRevocationInfo) global_state_6[0];
        Object[] global_state_7 = new Object[1];
		global_state_7[0] = FDocTimestamp;
        SBUtils.freeAndNil(global_state_7);
		FDocTimestamp = (TElClientTSPInfo) global_state_7[0];
        Object[] global_state_8 = new Object[1];
		global_state_8[0] = FRemoteSigningParams;
        SBUtils.freeAndNil(global_state_8);
		FRemoteSigningParams = (TElRemoteSigningParams) global_state_8[0];
        String[] global_state_9 = new String[1];
		global_state_9[0] = FValidationMessage;
        SBUtils.releaseString(global_state_9);
		FValidationMessage = global_state_9[0];

        // FAsyncSignPars is only dropped here, not freed, because initiateAsyncSign stores the
        // caller's argument in it.
        this.FAsyncSignPars = null;
        byte[][] tmparr_1 = new byte[1][];
		tmparr_1[0] = FAsyncSignData;
        SBUtils.releaseArray(tmparr_1);
		FAsyncSignData = tmparr_1[0];
        // The base class is finalized last, after all of this subclass's objects are released.
        super.finalizeHandler();
    }

    protected void saveCustomSignatureProps(TElPDFDictionary Dict) {
        // f carries the state shared with the static addExtension helper: the Extensions
        // dictionary, a scratch object slot and the handler itself.
        $SBPAdES$$_fpc_nestedvars$83 f = new $SBPAdES$$_fpc_nestedvars$83();

        String SubFilter = "";
        TElPDFDictionary Cat = null;

        f.$hiddenExts = null;
        int ObjNum = 0;
        int GenNum = 0;
        f.$hiddenObj = null;

        int EL = 0;

        f.$self = this;

        // A document timestamp also gets the DocTimeStamp type in the signature dictionary.
        switch (f.$self.FPAdESSignatureType.fpcOrdinal()) {
            // Ordinal 0 writes adbe.pkcs7.detached, 1 writes ETSI.CAdES.detached and 2 writes
            // ETSI.RFC3161; any other value writes the name UNKNOWN, which
            // loadCustomSignatureProps does not accept as a subfilter.
            case 0:
                SubFilter = "adbe.pkcs7.detached";
                break;

            case 1:
                SubFilter = "ETSI.CAdES.detached";
                break;

            case 2:
                SubFilter = "ETSI.RFC3161";
                // Put the type attribute.
                SBPDFCore.addNameObjectToDictionary(Dict, "Type", "DocTimeStamp");
                break;

            default:
                SubFilter = "UNKNOWN";
        }
        SBPDFCore.addNameObjectToDictionary(Dict, "SubFilter", SubFilter);

        // The Extensions dictionary of the document catalog identifies the extensions
        // the document uses; each entry holds a BaseVersion name (such as 1.7)
        // and an integer ExtensionLevel.

        switch (f.$self.FExtensionIdentifierMode.fpcOrdinal()) {
            // Ordinal 0 leaves the catalog untouched.
            case 0:
                // nothing to do
                break;
            default:
                // Any other mode first gets the catalog's Extensions dictionary, creating it when
                // absent.
                Cat = ((TElPDFSecurityHandler) f.$self).getDocumentCatalog();
                f.Exts = SBPDFCore.getDictionaryObjectFromDictionary(Cat, "Extensions", false);
                // A new Extensions dictionary is added directly to the catalog, and the catalog's
                // indirect parent is registered with xrefAddOnce so the changed catalog object is
                // included in the cross-reference.
                if (f.Exts == null) {
                    f.Exts = new TElPDFDictionary(((TElPDFPublicKeySecurityHandler) f.$self).FPDFFile);
                    ((TElPDFArray) f.Exts).setRender(true);
                    Cat.add(SBUtils.bytesOfString("Extensions"), f.Exts);
                    if ((Object) ((TElPDFObject) Cat).getParent() instanceof TElPDFIndirect) {
                        ((TElPDFIndirect) (Object) ((TElPDFObject) Cat).getParent()).xrefAddOnce();
                    }
                }

                // EL is the level used for ESIC entries, 2; ADBE entries are written with level 8.
                EL = 2;

                // Mode 1 writes ESIC, mode 2 writes or updates ADBE, mode 3 writes ADBE only when
                // absent, and mode 4 writes ESIC and adds ADBE only when absent; ordinals above 4
                // add nothing.
                switch (f.$self.FExtensionIdentifierMode.fpcOrdinal()) {
                    case 1:
                        // ESIC Extension
                        addExtension(f, "ESIC", "1.7", EL, false);
                        break;
                    case 2:
                        addExtension(f, "ADBE", "1.7", 8, false);
                        break;
                    case 3:
                        addExtension(f, "ADBE", "1.7", 8, true);
                        break;
                    case 4:
                        addExtension(f, "ESIC", "1.7", EL, false);
                        addExtension(f, "ADBE", "1.7", 8, true);
                        break;
                    default:
                }
        }
    }

    /**
     * Adds or updates an entry of the catalog's Extensions dictionary.
     * If SkipIfExists = true, an existing extension is not updated.
     */
    public static final void addExtension($SBPAdES$$_fpc_nestedvars$83 parentState, String ExtName, String BaseVersion, int ExtensionLevel, boolean SkipIfExists) {
        TElPDFDictionary SigExtDict = null;
        Object o = null;

        boolean ExtDictCreated = false;

        // Looks up the named entry inside parentState.Exts, which saveCustomSignatureProps must
        // set before calling.
        TElPDFDictionary ExtDict = SBPDFCore.getDictionaryObjectFromDictionary(parentState.Exts, ExtName, false);
        // An existing entry is left alone when SkipIfExists is true; otherwise it is updated in
        // place, or a fresh rendered dictionary is built. Example: mode 4 on a catalog whose ADBE
        // entry has level 5 updates ESIC but leaves ADBE at 5.
        if ((ExtDict == null) || !SkipIfExists) {
            if (ExtDict != null) {
                ExtDictCreated = false;
            } else {
                ExtDict = new TElPDFDictionary(((TElPDFPublicKeySecurityHandler) parentState.$self).FPDFFile);
                ((TElPDFArray) ExtDict).setRender(true);
                ExtDictCreated = true;
            }

            parentState.Obj = ExtDict.getItemByName(SBUtils.bytesOfString("BaseVersion"));
            // A BaseVersion that is absent or is not a name object is written anew by
            // addNameObjectToDictionary; an existing name is renamed in place.
            if ((parentState.Obj == null) || !((Object) parentState.Obj instanceof TElPDFName)) {
                SBPDFCore.addNameObjectToDictionary(ExtDict, "BaseVersion", BaseVersion);
            } else {
                ((TElPDFName) (Object) parentState.Obj).setName(BaseVersion);
            }

            parentState.Obj = ExtDict.getItemByName(SBUtils.bytesOfString("ExtensionLevel"));
            // ExtensionLevel is updated in place only when the stored object is a TElPDFReal;
            // otherwise a new integer entry is written.
            if ((parentState.Obj == null) || !((Object) parentState.Obj instanceof TElPDFReal)) {
                SBPDFCore.addIntObjectToDictionary(ExtDict, "ExtensionLevel", ExtensionLevel);
            } else {
                ((TElPDFReal) (Object) parentState.Obj).setIntValue(ExtensionLevel);
            }

            // Only a newly built dictionary is inserted into Exts; an existing one was changed in
            // place and is already reachable from it.
            if (ExtDictCreated) {
                parentState.Exts.add(ExtName, ExtDict);
            }
        }
    }

    /**
     * Carries the owning handler into the static size helpers below.
     */
    public static final class EstimationContext
    {
        public TElPDFAdvancedPublicKeySecurityHandler owner;
    }


    /**
     * Returns the byte count to reserve for the signature contents. Strategy ordinal 3 returns
     * FPredefinedSignatureSize as set; strategies other than 1 and 2 reserve 16384 bytes, or 32768
     * with the archival attribute on; under ordinals 1 or 2 a document timestamp reserves 8192 and
     * other types get a detailed sum.
     */
    protected int getEstimatedSignatureSize(boolean AsyncMode)
    {
        EstimationContext ctx = new EstimationContext();
        int result = 0;
        int coeff = 0;
        int ARes = 0;
        int ServerResult = 0;
        int FailureInfo = 0;
        byte[] Buf = new byte[0];
        TElTSPReply Reply = new TElTSPReply();
        byte[] RepCMS = new byte[0];
        int i = 0;
        int k = 0;
        byte[] bbuf = new byte[0];
        ctx.owner = this;
        // Predefined signature size set by user.
        if (ctx.owner.FSignatureSizeEstimationStrategy.fpcOrdinal() == 3) {
            result = ctx.owner.FPredefinedSignatureSize;
        } else {
            if (ctx.owner.FSignatureSizeEstimationStrategy.fpcOrdinal() != 1 && 
                ctx.owner.FSignatureSizeEstimationStrategy.fpcOrdinal() != 2) {
                // No detailed estimation: reserve a large fixed size.
                result = 16384; // 16K
                if (ctx.owner.FIncludeRevocationInfoToAdbeAttribute) {
                    result = result + 16384; // Increasing estimation by 16K
                }
            }
            else if (ctx.owner.FPAdESSignatureType.fpcOrdinal() == 2) {
                result = 8192; // 8K
            }
            else
            {
                // First, check if there's anything to sign.
                coeff = -1;
                // coeff doubles as the index of the signing certificate, with -1 meaning none; an
                // absent or empty storage keeps it at -1.
                if (ctx.owner.getCertStorage() == null || ctx.owner.getCertStorage().getCount() <= 0) {
                    coeff = -1;
                }
                else
                {
                    if (ctx.owner.FRemoteSigningMode == false) {
                        // Find a certificate containing a private key.
                        i = ctx.owner.getCertStorage().getCount() - 1;
                        {
                            int stop = 0;
                            stop = i;
                            i = 0;
                            if (i <= stop)
                            {
                                do {
                                    // Local signing takes the first certificate in storage order
                                    // that has a private key.
                                    if (ctx.owner.getCertStorage().getCertificate(i).getPrivateKeyExists()) {
                                        coeff = i;
                                        break;
                                    }
                                    i++;
                                } while (i != stop + 1);
                            }
                        }
                    }
                    else
                    {
                        // Remote signing uses the configured certificate index, or 0 when no
                        // parameters exist; an index past the end of the storage leaves coeff at
                        // -1.
                        if (ctx.owner.FRemoteSigningParams == null) {
                            coeff = 0;
                        }
                        else
                        {
                            if (ctx.owner.getCertStorage().getCount() > ctx.owner.FRemoteSigningParams.getCertificateIndex()) {
                                coeff = ctx.owner.FRemoteSigningParams.getCertificateIndex();
                            }
                        }
                    }
                }
                if (coeff == -1) {
                    // Without a usable certificate, async and remote signing fall back to the
                    // fixed 16384 or 32768 reservation, while local synchronous signing throws
                    // 721201.
                    if (AsyncMode || ctx.owner.FRemoteSigningMode) {
                        result = 16384; // 16K
                        if (ctx.owner.FIncludeRevocationInfoToAdbeAttribute) {
                            result = result + 16384; // Increasing estimation by 16K
                        }
                    }
                    else
                    {
                        throw rethrow$(new EElPDFAdvancedPublicKeySecurityHandlerError(721201, "No signing certificate found"));
                    }
                }
                else
                {
                    // Gather revocation data.
                    ctx.owner.FCollectedRevocationInfo.clear();
                    // The collected set was just cleared, so the estimate is computed from fresh
                    // data; internalSignHash may later embed exactly this set when
                    // FReuseCollectedRevocationInfo is on.
                    if (ctx.owner.getAutoCollectRevocationInfo()) {
                        ctx.owner.validateChainAndCollectRevocationInfo(ctx.owner.getCertStorage().getCertificate(coeff));
                    }
                    // Start from some non-trivial initial size.
                    result = 192;
                    // Ordinal 1 counts revocation data in the CMS and, when the archival attribute
                    // is on, in that attribute too; ordinal 0 counts it only in the attribute;
                    // other ordinals add nothing here.
                    if (ctx.owner.FPAdESSignatureType.fpcOrdinal() == 1) {
                        result = result + getRevInfoSize(ctx, ctx.owner.FCollectedRevocationInfo, true, ctx.owner.FIncludeRevocationInfoToAdbeAttribute);
                        result = result + getRevInfoSize(ctx, ctx.owner.FCustomRevocationInfo, true, ctx.owner.FIncludeRevocationInfoToAdbeAttribute);
                    }
                    else
                    {
                        if (ctx.owner.FPAdESSignatureType.fpcOrdinal() == 0) {
                            result = result + getRevInfoSize(ctx, ctx.owner.FCollectedRevocationInfo, false, true);
                            result = result + getRevInfoSize(ctx, ctx.owner.FCustomRevocationInfo, false, true);
                        }
                    }
                    // Adds the certificates of the signing storage that neither revocation set has
                    // already counted.
                    result = result + getCertStorageCertsSize(ctx, ctx.owner.FCollectedRevocationInfo, ctx.owner.FCustomRevocationInfo);
                    // Signing time size.
                    result = result + 64;
                    // Issuer size.
                    k = 0;
                    // Issuer estimate: 24 bytes per RDN entry plus each value and OID length.
                    // Example: three entries with 10-byte values and 3-byte OIDs give k = 72 + 39
                    // = 111.
                    k = k + ctx.owner.getCertStorage().getCertificate(coeff).getIssuerRDN().getCount() * 24;
                    {
                        int stop = 0;
                        stop = ctx.owner.getCertStorage().getCertificate(coeff).getIssuerRDN().getCount() - 1;
                        i = 0;
                        if (i <= stop)
                        {
                            do {
                                bbuf = ctx.owner.getCertStorage().getCertificate(coeff).getIssuerRDN().getValue(i);
                                k = k + (bbuf != null ? bbuf.length : 0);
                                bbuf = ctx.owner.getCertStorage().getCertificate(coeff).getIssuerRDN().getOID(i);
                                k = k + (bbuf != null ? bbuf.length : 0);
                                i++;
                            } while (i != stop + 1);
                        }
                    }
                    // The issuer figure k is added here and once more below, together with 420
                    // bytes for the remaining structure.
                    result = result + k;
                    // Serial size.
                    bbuf = ctx.owner.getCertStorage().getCertificate(coeff).getSerialNumber();
                    // Serial number length plus 16 bytes of encoding overhead.
                    result = result + ((bbuf != null ? bbuf.length : 0)) + 16;
                    // Modulus size.
                    if (!(ctx.owner.getCertStorage().getCertificate(coeff).getKeyMaterial() instanceof TElRSAKeyMaterial)) {
                        // Non-RSA keys get a flat 3072 bytes. RSA keys get modulus bytes plus 16,
                        // and 24 more for the exponent; a 2048-bit key adds 256 + 16 + 24 = 296.
                        result = result + 3072;
                    }
                    else
                    {
                        result = result + (ctx.owner.getCertStorage().getCertificate(coeff).getPublicKeySize() >>> 3) + 16;
                        result = result + 24; // Exponent size
                    }
                    // Misc.
                    result = result + k + 420;
                    // Timestamp size, if applicable.
                    if (ctx.owner.FTSPClient != null) {
                        ARes = 0;
                        // Without a real query a flat 8 * 0x400 = 8192 bytes are reserved for the
                        // timestamp token.
                        if (ctx.owner.FSignatureSizeEstimationStrategy.fpcOrdinal() != 2) {
                            // We can't build a full-fledged timestamp here, so...
                            result = result + 8 * (0x400);
                        }
                        else
                        {
                            // Request a timestamp over a dummy digest of the configured
                            // hash size and measure the reply.
                            ctx.owner.FTSPClient.setHashAlgorithm(ctx.owner.FHashAlgorithm);
                            // The zero-filled dummy digest is sized to the hash: getDigestSizeBits
                            // >>> 3 turns bits into bytes, so a 256-bit digest gives a 32-byte
                            // buffer.
                            Buf = new byte[SBUtils.getDigestSizeBits(ctx.owner.FHashAlgorithm) >>> 3];
                            try {
                                ARes = ctx.owner.FTSPClient.timestamp(Buf, Reply);
                                ServerResult = Reply.ServerResult;
                                FailureInfo = Reply.FailureInfo;
                                RepCMS = Reply.ReplyCMS;
                                // A failed request falls back to 8192 bytes; a successful one adds
                                // the exact length of the returned token.
                                if (ARes != (0)) {
                                    // Timestamping failed, reserve a lot of space instead.
                                    result = result + 8 * (0x400);
                                }
                                else
                                {
                                    result = result + (RepCMS != null ? RepCMS.length : 0);
                                }
                            }
                            finally {
                                // The buffers are released whether or not the timestamp request
                                // threw.
                                byte[][] bufRef = new byte[][] { Buf };
                                SBUtils.releaseArray(bufRef);
                                Buf = bufRef[0];
                                byte[][] repRef = new byte[][] { RepCMS };
                                SBUtils.releaseArray(repRef);
                                RepCMS = repRef[0];
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * coeff counts in how many places each item is stored, once for the CMS and once for the
     * archival attribute. Example: with both on, a 1000-byte certificate adds 2 * (1000 + 32) =
     * 2064, and the attribute adds 128 once.
     */
    public static final int getRevInfoSize(EstimationContext ctx, TElPDFPublicKeyRevocationInfo RevInfo, boolean IncludeToCMS, boolean IncludeToRevInfoArchival)
    {
        int result = 0;
        int i = 0;
        int coeff = 0;
        result = 0;
        coeff = 0;
        if (IncludeToRevInfoArchival) {
            result = result + 128;
            coeff++;
        }
        if (IncludeToCMS) {
            coeff++;
        }
        i = RevInfo.getCertificates().getCount() - 1;
        {
            int stop = 0;
            stop = i;
            i = 0;
            if (i <= stop)
            {
                do {
                    result = result + coeff * (RevInfo.getCertificates().getCertificate(i).getCertificateSize() + 32);
                    i++;
                } while (i != stop + 1);
            }
        }
        i = RevInfo.getCRLCount() - 1;
        {
            int stop = 0;
            stop = i;
            i = 0;
            if (i <= stop)
            {
                do {
                    result = result + coeff * (RevInfo.getCRL(i).getCRLSize() + 32);
                    i++;
                } while (i != stop + 1);
            }
        }
        // A non-empty OCSP list adds 48 bytes for the revocation-values container inside the CMS.
        if (RevInfo.getOCSPResponseCount() > 0) {
            if (IncludeToCMS) {
                result = result + 48;
            }
            i = RevInfo.getOCSPResponseCount() - 1;
            {
                int stop = 0;
                stop = i;
                i = 0;
                if (i <= stop)
                {
                    do {
                        result = result + coeff * ((RevInfo.getOCSPResponse(i) != null ? RevInfo.getOCSPResponse(i).length : 0) + 32);
                        i++;
                    } while (i != stop + 1);
                }
            }
        }
        // Other revocation info goes only into the archival attribute, so it is counted once,
        // without coeff.
        if (IncludeToRevInfoArchival && RevInfo.getOtherInfo().getCount() > 0) {
            i = RevInfo.getOtherInfo().getCount() - 1;
            {
                int stop = 0;
                stop = i;
                i = 0;
                if (i <= stop)
                {
                    do {
                        result = result + (RevInfo.getOtherInfo().getValue(i) != null ? RevInfo.getOtherInfo().getValue(i).length : 0) + (RevInfo.getOtherInfo().getOID(i) != null ? RevInfo.getOtherInfo().getOID(i).length : 0) + 32;
                        i++;
                    } while (i != stop + 1);
                }
            }
        }
        return result;
    }

    /**
     * Counts each certificate of the signing storage that is in neither revocation set at its size
     * plus 32; an absent storage gives 0. Example: two 1200-byte storage certificates, one already
     * collected, add 1232.
     */
    public static final int getCertStorageCertsSize(EstimationContext ctx, TElPDFPublicKeyRevocationInfo RevInfoA, TElPDFPublicKeyRevocationInfo RevInfoB)
    {
        int result = 0;
        int i = 0;
        result = 0;
        if (ctx.owner.getCertStorage() == null) {
            return result;
        }
        i = ctx.owner.getCertStorage().getCount() - 1;
        {
            int stop = 0;
            stop = i;
            i = 0;
            if (i <= stop)
            {
                do {
                    if (RevInfoA.getCertificates().indexOf(ctx.owner.getCertStorage().getCertificate(i)) < 0 && RevInfoB.getCertificates().indexOf(ctx.owner.getCertStorage().getCertificate(i)) < 0) {
                        result = result + ctx.owner.getCertStorage().getCertificate(i).getCertificateSize() + 32;
                    }
                    i++;
                } while (i != stop + 1);
            }
        }
        return result;
    }

    /**
     * Stores the async method, the parameters and a copy of AdditionalData in fields that
     * internalSignHash reads in async mode, runs it, and hands the resulting state back through
     * State[0]; the returned bytes are the serialized pre-signature.
     */
    protected byte[] initiateAsyncSign(byte[] Hash, int StartIndex, int Count, TSBDCAsyncSignMethod AsyncSignMethod, TElDCParameters Pars, byte[] AdditionalData, TElDCAsyncState[] State)
    {
        byte[] result = new byte[0];
        FAsyncSignMethod = AsyncSignMethod;
        FAsyncSignPars = Pars;
        FAsyncSignData = SBUtils.cloneArray(AdditionalData);
        result = internalSignHash(Hash, StartIndex, Count, true);
        State[0] = FAsyncState;
        return result;
    }

    /**
     * Finishes an asynchronous signature in a separate CMS parsed from PreSig, leaving FCMS
     * untouched. The first signature gets the completed value and, when a TSP client is set, a
     * timestamp, and the message is serialized to bytes.
     */
    protected byte[] completeAsyncSign(byte[] PreSig, TElDCAsyncState State)
    {
        byte[] result = new byte[0];
        Object[] arres = new Object[1];
        TElSignedCMSMessage CMS = null;
        TElMemoryStream DestStm = null;
        TElCMSSignature Sig = null;
        TElMemoryStream Stm = new TElMemoryStream();
        CMS = new TElSignedCMSMessage();
        try {
            Stm.write(PreSig, 0, PreSig != null ? PreSig.length : 0);
            Stm.setPosition(0L);
            CMS.open(Stm, null, 0L, 0L);
            // A pre-signature without any signature is rejected with 721409 before completion is
            // attempted.
            if (CMS.getSignatureCount() < 1) {
                throw rethrow$(new EElPDFSecurityHandlerError(721409, "Pre-signature is bad"));
            }
            Sig = CMS.getSignature(0);
            Sig.completeAsyncSign(State);
            if (getTSPClient() != null) {
                Sig.addTimestamp(getTSPClient());
            }
            DestStm = new TElMemoryStream();
            try {
                CMS.save(DestStm);
                // The output array is sized from the stream length and read from position 0 after
                // the save.
                result = new byte[(int) (DestStm.getSize())];
                DestStm.setPosition(0L);
                DestStm.read(result, 0, result != null ? result.length : 0);
            }
            finally {
                arres[0] = DestStm;
                SBUtils.freeAndNil(arres);
                DestStm = (TElMemoryStream) (arres[0]);
            }
        }
        finally {
            arres[0] = CMS;
            SBUtils.freeAndNil(arres);
            CMS = (TElSignedCMSMessage) (arres[0]);
            arres[0] = Stm;
            SBUtils.freeAndNil(arres);
            Stm = (TElMemoryStream) (arres[0]);
        }
        return result;
    }

    protected byte[] extractAsyncData(TElDCAsyncState State)
    {
        byte[] result = new byte[0];
        // Delegates to the CMS signature class to read back the extra data carried inside an async
        // state.
        result = TElCMSSignature.extractAdditionalDataFromAsyncState(TElCMSSignature.class, State);
        return result;
    }

    // Signing a hash: collects revocation data, builds the CMS signature in synchronous or
    // asynchronous mode, and converts OCSP responses.

    protected final byte[] internalSignHash(byte[] Hash, int StartIndex, int Count, boolean AsyncMode)
    {
        // The whole body is wrapped so that checked exceptions, from Class.forName or from
        // handlers that rethrow, leave through rethrow$ with their type unchanged.
        try
        {
            $SBPAdES$$_fpc_nestedvars$88 nested = new $SBPAdES$$_fpc_nestedvars$88();
            TElTSPReply Reply = new TElTSPReply();
            byte[] result = new byte[0];
            byte[] Buf = new byte[0];
            byte[] RepCMS = new byte[0];
            String S = ("");
            TElMemoryStream MS = null;
            int Res;
            int FailureInfo;
            int CertPos;
            int Index, ServerResult;
            boolean CertFound;
            TSBDCAsyncSignMethod AsyncSignMethod = TSBDCAsyncSignMethod.asmPKCS1;
            Res = 0;
            FailureInfo = 0;
            CertPos = 0;
            Index = 0;
            ServerResult = 0;
            CertFound = false;
            nested.$self = this;
            try
            {
                // Signature type 2: the hash is timestamped instead of signed
                if (nested.$self.FPAdESSignatureType.fpcOrdinal() == 2)
                {
                    if (nested.$self.FTSPClient == null)
                    {
                        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721205, ("TSP client component not found"));
                    }
                    nested.$self.FTSPClient.setHashAlgorithm(nested.$self.FHashAlgorithm);
                    // Copies exactly Count bytes of Hash from StartIndex into Buf for the
                    // timestamp request.
                    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Count], false, true);
                    SBUtils.sbMove(Hash, StartIndex, Buf, 0, Buf != null ? Buf.length : 0);
                    Res = nested.$self.FTSPClient.timestamp(Buf, Reply);
                    ServerResult = Reply.ServerResult;
                    FailureInfo = Reply.FailureInfo;
                    RepCMS = Reply.ReplyCMS;
                    // A non-zero result throws 721413 carrying the server's failure info.
                    if (Res != 0)
                    {
                        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721413, Res, ("Timestamping failed (failure info is %d)"), FailureInfo);
                    }
                    // For a document timestamp the whole signature is the returned timestamp
                    // token; FCMS is not used on this path.
                    result = SBUtils.cloneArray(RepCMS);
                }
                else
                {
                    // Index stays -1 unless some certificate in the storage has a private key; the
                    // first such certificate wins.
                    Index = -1;
                    if (nested.$self.getCertStorage() != null)
                    {
                        int LastIndex = (nested.$self.getCertStorage().getCount() - 1);
                        {
                            CertPos = 0;
                            if (LastIndex >= CertPos)
                            {
                                CertPos--;
                                do
                                {
                                    {
                                        CertPos++;
                                        if (nested.$self.getCertStorage().getCertificate(CertPos).getPrivateKeyExists())
                                        {
                                            Index = CertPos;
                                            break;
                                        }
                                    }
                                } while (!(LastIndex <= CertPos));
                            }
                        }
                    }
                    // Only local synchronous signing needs a private key; remote and async modes
                    // go on without one.
                    if ((Index == -1) && (!nested.$self.FRemoteSigningMode) && (!AsyncMode))
                    {
                        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721201, ("No signing certificate found"));
                    }
                    // In remote or async mode the index comes from FRemoteSigningParams, or 0 when
                    // none exist, replacing the result of the private-key search.
                    if ((nested.$self.FRemoteSigningMode) || (AsyncMode))
                        if (nested.$self.FRemoteSigningParams == null)
                        {
                            Index = 0;
                        }
                        else
                        {
                            Index = nested.$self.FRemoteSigningParams.getCertificateIndex();
                        }

                    // CertFound is false when the index is -1 or past the end of the storage;
                    // async signing still proceeds without a certificate.
                    if ((Index == -1) || (nested.$self.getCertStorage() == null) || (nested.$self.getCertStorage().getCount() <= Index))
                    {
                        CertFound = false;
                    }
                    else
                    {
                        CertFound = true;
                    }
                    // Signing relies on the single signature made by initialize or reset; after
                    // loadCMS has opened a file with several signatures this check throws 721411.
                    if (nested.$self.FCMS.getSignatureCount() != 1)
                    {
                        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721411, ("Exactly one signature is allowed"));
                    }
                    // Revocation data is gathered again only for non-zero estimation strategies,
                    // and then only when nothing is collected yet or reuse is off. Example: with
                    // reuse on and a set already filled by getEstimatedSignatureSize, that set is
                    // embedded as it stands; under strategy ordinal 0 the existing set is used as
                    // it is.
                    if ((nested.$self.FSignatureSizeEstimationStrategy.fpcOrdinal() != 0) && ((nested.$self.FCollectedRevocationInfo.isEmpty()) || (!nested.$self.FReuseCollectedRevocationInfo)))
                    {
                        nested.$self.FCollectedRevocationInfo.clear();
                        if (nested.$self.getAutoCollectRevocationInfo())
                        {
                            if ((CertFound))
                            {
                                nested.$self.validateChainAndCollectRevocationInfo(nested.$self.getCertStorage().getCertificate(Index));
                            }
                        }
                    }
                    // Type 1 puts revocation info into the CMS, type 0 only into the Adobe attribute
                    if (nested.$self.FPAdESSignatureType.fpcOrdinal() == 1)
                    {
                        $internalSignHash$443$addRevInfoToCMS(nested, nested.$self.FCollectedRevocationInfo);
                        $internalSignHash$443$addRevInfoToCMS(nested, nested.$self.FCustomRevocationInfo);
                        if (nested.$self.FIncludeRevocationInfoToAdbeAttribute)
                        {
                            $internalSignHash$443$addRevInfoToAdbeRevInfoArchivalAttribute(nested, nested.$self.FCollectedRevocationInfo, nested.$self.FCustomRevocationInfo);
                        }
                    }
                    else if (nested.$self.FPAdESSignatureType.fpcOrdinal() == 0)
                    {
                        $internalSignHash$443$addRevInfoToAdbeRevInfoArchivalAttribute(nested, nested.$self.FCollectedRevocationInfo, nested.$self.FCustomRevocationInfo);
                    }
                    // The CMS content is the hash itself, flagged with setContentIsHash so it is
                    // handled as a digest rather than as document data.
                    nested.$self.FCMS.getContent().init(Hash, StartIndex, Count);
                    nested.$self.FCMS.getContent().setContentIsHash(true);
                    nested.$self.FCMS.setCertStorage(nested.$self.FCertStorage);
                    nested.$self.FCMS.getSignature(0).setDigestAlgorithm(nested.$self.FHashAlgorithm);
                    // The signing-certificate v2 option forces the v2 attribute and sets
                    // fingerprint algorithm id 28932.
                    if (((SBPAdES.poUseSigningCertificateV2 & nested.$self.FPAdESOptions) == SBPAdES.poUseSigningCertificateV2))
                    {
                        nested.$self.FCMS.getSignature(0).setSigningOptions((nested.$self.FCMS.getSignature(0).getSigningOptions() | SBCMS.csoForceSigningCertificateV2Usage));
                        nested.$self.FCMS.getSignature(0).setFingerprintAlgorithm(28932);
                    }
                    nested.$self.FCMS.setDetached(true);
                    // Undefined-length BER encoding follows the poUseUndefBEREncoding flag.
                    nested.$self.FCMS.setUseUndefSize(((SBPAdES.poUseUndefBEREncoding & nested.$self.FPAdESOptions) == SBPAdES.poUseUndefBEREncoding));
                    if (!AsyncMode)
                    {
                        // doBeforeSign and doAfterSign bracket the signing call, so handlers see
                        // the message before it is signed and after.
                        nested.$self.doBeforeSign(nested.$self.FCMS);
                        if (!nested.$self.FRemoteSigningMode)
                        {
                            nested.$self.FCMS.getSignature(0).sign(nested.$self.getCertStorage().getCertificate(Index), nested.$self.getCertStorage());
                        }
                        else
                        {
                            // The remote callback binds to remoteSignCallback by name and by the
                            // parameter types TObject, TObject, byte[] and byte[][] through
                            // reflection, so renaming that method or changing its parameters
                            // breaks remote signing at run time.
                            nested.$self.FCMS.getSignature(0).signRemote(nested.$self.getCertStorage().getCertificate(Index), new TSBCMSRemoteSignCallback(nested.$self, ("remoteSignCallback"), new Class[] {
                                            (TObject.class), (TObject.class), Class.forName("[B"), Class.forName("[[B")
                                            }), nested.$self.getRemoteSigningParams().getExternalHashCalculation(), nested.$self, nested.$self.getCertStorage());
                        }
                        nested.$self.doAfterSign(nested.$self.FCMS);
                        if (nested.$self.FTSPClient != null)
                        {
                            try
                            {
                                // A timestamp failure propagates unless FIgnoreTimestampFailure is
                                // set and the default handler does not claim the exception; when
                                // ignored, the signature is saved without a timestamp.
                                nested.$self.FCMS.getSignature(0).addTimestamp(nested.$self.FTSPClient);
                            }
                            catch (Exception ee)
                            {
                                if (SBUtils.defaultExceptionHandler(ee))
                                {
                                    throw ee;
                                }
                                if (!nested.$self.FIgnoreTimestampFailure)
                                {
                                    throw ee;
                                }
                            }
                        }
                    }
                    else
                    {
                        if (nested.$self.FAsyncSignPars != null)
                        {
                            // Parameters given to initiateAsyncSign decide the method when
                            // present; otherwise the stored method is used.
                            AsyncSignMethod = nested.$self.FAsyncSignPars.getAsyncSignMethod();
                        }
                        else
                        {
                            AsyncSignMethod = nested.$self.FAsyncSignMethod;
                        }
                        nested.$self.doBeforeSign(nested.$self.FCMS);
                        // Without a certificate, or with a non-zero method ordinal, the signature
                        // is started without a certificate; otherwise the chosen certificate and
                        // the storage are passed along.
                        if ((!CertFound) || (AsyncSignMethod.fpcOrdinal() != 0))
                        {
                            TElDCAsyncState[] tmpref_State = new TElDCAsyncState[] { nested.$self.FAsyncState };
                            nested.$self.FCMS.getSignature(0).initiateAsyncSign(nested.$self.FAsyncSignPars, AsyncSignMethod, nested.$self.FAsyncSignData, tmpref_State);
                            nested.$self.FAsyncState = tmpref_State[0];
                        }
                        else
                        {
                            {
                                TElCMSSignature signature = nested.$self.FCMS.getSignature(0);
                                TElDCAsyncState[] tmpref_State = new TElDCAsyncState[] { nested.$self.FAsyncState };
                                signature.initiateAsyncSign(nested.$self.getCertStorage().getCertificate(Index), nested.$self.getCertStorage(), nested.$self.FAsyncSignPars, AsyncSignMethod, nested.$self.FAsyncSignData, tmpref_State);
                                nested.$self.FAsyncState = tmpref_State[0];
                            }
                        }
                        nested.$self.doAfterSign(nested.$self.FCMS);
                    }
                    MS = new TElMemoryStream();
                    try
                    {
                        // Serializes FCMS from position 0 into an array sized to the stream
                        // length; these bytes are what signHash returns.
                        nested.$self.FCMS.save(MS);
                        MS.setPosition(0L);
                        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[((int)(MS.getLength()))], false, true);
                        MS.read(result, 0, result != null ? result.length : 0);
                    }
                    finally
                    {
                        Object[] tmpref_MS = new Object[] { MS };
                        SBUtils.freeAndNil(tmpref_MS);
                        MS = (TElMemoryStream)tmpref_MS[0];
                    }
                }
            }
            finally
            {
                // The scratch buffers and the string are released on every exit path.
                byte[][] tmpref_Buf = new byte[1][];
                system.fpc_initialize_array_dynarr(tmpref_Buf, 0);
                tmpref_Buf[0] = Buf;
                SBUtils.releaseArray(tmpref_Buf);
                Buf = tmpref_Buf[0];
                byte[][] tmpref_RepCMS = new byte[1][];
                system.fpc_initialize_array_dynarr(tmpref_RepCMS, 0);
                tmpref_RepCMS[0] = RepCMS;
                SBUtils.releaseArray(tmpref_RepCMS);
                RepCMS = tmpref_RepCMS[0];
                String[] tmpref_S = new String[1];
                system.fpc_initialize_array_unicodestring(tmpref_S, 0);
                tmpref_S[0] = S;
                SBUtils.releaseString(tmpref_S);
                S = tmpref_S[0];

            }
            return result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow$(undeclared);
        }
    }


    /**
     * Adds each certificate to the CMS certificate store, each CRL to its CRL store, and each OCSP
     * response to the revocation values of signature 0, which are marked as included before the
     * first response is loaded.
     */
    public static final void $internalSignHash$443$addRevInfoToCMS(
        /*final*/ $SBPAdES$$_fpc_nestedvars$88 nested
        ,
        TElPDFPublicKeyRevocationInfo RevInfo)
    {
        byte[] IntBuf = new byte[0];
        int K = 0;
        int Idx = 0;
        try {
            IntBuf = new byte[0];
            {
                int LastCert = (((TElCustomCertStorage)RevInfo.getCertificates()).getCount() - 1);
                {
                    K = 0;
                    if (LastCert >= K)
                    {
                        K--;
                        do
                        {
                            {
                                K++;
                                nested.$self.FCMS.getCertificates().add(((TElCustomCertStorage)RevInfo.getCertificates()).getCertificate(K), false);
                            }
                        } while (!(LastCert <= K));
                    }
                }
            }
            {
                int LastCRL = (RevInfo.getCRLCount() - 1);
                {
                    K = 0;
                    if (LastCRL >= K)
                    {
                        K--;
                        do
                        {
                            {
                                K++;
                                nested.$self.FCMS.getCRLs().add(RevInfo.getCRL(K));
                            }
                        } while (!(LastCRL <= K));
                    }
                }
            }
            if (RevInfo.getOCSPResponseCount() > 0)
            {
                nested.$self.FCMS.getSignature(0).getRevocationValues().setIncluded(true);
                int LastOCSP = (RevInfo.getOCSPResponseCount() - 1);
                {
                    K = 0;
                    if (LastOCSP >= K)
                    {
                        K--;
                        do
                        {
                            {
                                K++;
                                Idx = nested.$self.FCMS.getSignature(0).getRevocationValues().addOCSPResponse();
                                IntBuf = RevInfo.getOCSPResponse(K);
                                nested.$self.FCMS.getSignature(0).getRevocationValues().getOCSPResponse(Idx).load(IntBuf, 0, IntBuf != null ? IntBuf.length : 0);
                            }
                        } while (!(LastOCSP <= K));
                    }
                }
            }
        }
        finally
        {
            byte[][] tmpref_IntBuf = new byte[1][];
            system.fpc_initialize_array_dynarr(tmpref_IntBuf, 0);
            tmpref_IntBuf[0] = IntBuf;
            SBUtils.releaseArray(tmpref_IntBuf);
            IntBuf = tmpref_IntBuf[0];

        }
    }

    /**
     * Re-encodes an OCSP response with saveFull: the first setlength sizes the buffer from the
     * first call, and the second trims it to the length actually written. Any failure yields a
     * copy of the input bytes instead.
     */
    public static final byte[] $internalSignHash$443$convertToFullResponse(
        /*final*/ $SBPAdES$$_fpc_nestedvars$88 nested
        ,
        byte[] OcspData)  {
        TSBInteger Size = new TSBInteger();
        byte[] result = new byte[0];
        TElOCSPResponse Ocsp = null;
        try {
            Ocsp = new TElOCSPResponse();
            try
            {
                Ocsp.load(OcspData, 0, OcspData != null ? OcspData.length : 0);
                result = SBUtils.emptyArray();
                TSBInteger.assign(0).fpcDeepCopy(Size);
                // First call only determines the required size
                Ocsp.saveFull(result, 0, Size);
                result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(Size)], false, true);
                Ocsp.saveFull(result, 0, Size);
                result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(Size)], false, true);
            }
            finally
            {
                Object[] tmpref_Ocsp = new Object[] { Ocsp };
                SBUtils.freeAndNil(tmpref_Ocsp);
                Ocsp = (TElOCSPResponse)tmpref_Ocsp[0];
            }
        }
        catch (Throwable __Safeguard1)
        {
            // Fall back to the original data if it cannot be converted
            result = SBUtils.cloneArray(OcspData);
        }
        return result;
    }



    /**
     * Builds the archival attribute value as a DER SEQUENCE with up to three tagged parts, [0] for
     * CRLs, [1] for OCSP responses and [2] for other info, merging RevInfoA then RevInfoB into
     * each part, and appends it as a new signed attribute of signature 0.
     */
    public static final void $internalSignHash$443$addRevInfoToAdbeRevInfoArchivalAttribute($SBPAdES$$_fpc_nestedvars$88 parentVars, TElPDFPublicKeyRevocationInfo RevInfoA, TElPDFPublicKeyRevocationInfo RevInfoB) {
        byte[] Item = new byte[0];
        TElASN1ConstrainedTag Seq = null;
        TElASN1ConstrainedTag Exp = null;
        TElASN1ConstrainedTag OtherInfo = null;
        TElASN1SimpleTag Cnt = null;
        int K = 0;
        int ItemSize = 0;
        int Idx = 0;
        try {
            // Certificates alone do not produce the attribute; at least one CRL, OCSP response or
            // other-info item in either set is needed, otherwise nothing is added.
            if ((((RevInfoA.getCRLCount() > 0) || (RevInfoA.getOCSPResponseCount() > 0)) || ((RevInfoA.getOtherInfo().getCount() > 0) || (RevInfoB.getCRLCount() > 0)) || ((RevInfoB.getOCSPResponseCount() > 0) || (RevInfoB.getOtherInfo().getCount() > 0)))) {
                Seq = TElASN1ConstrainedTag.createInstance();
                // Tag 48 (0x30) is a DER SEQUENCE.
                try {
                    ((TElASN1CustomTag) Seq).setTagId((byte)48);
                    if (!(RevInfoA.getCRLCount() > 0) && !(RevInfoB.getCRLCount() > 0)) {
                    } else {
                        // Each part is a constructed context tag, 160 being [0], wrapping an inner
                        // SEQUENCE that holds the items.
                        Exp = (TElASN1ConstrainedTag) Seq.getField(Seq.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)160);
                        Exp = (TElASN1ConstrainedTag) Exp.getField(Exp.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)48);
                        {
                            int stop = RevInfoA.getCRLCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    ItemSize = 0;
                                    // the first call only reports the required buffer size
                                    int[] sizeRef = new int[] { ItemSize };
                                    RevInfoA.getCRL(K).saveToBuffer(Item, sizeRef);
                                    ItemSize = sizeRef[0];
                                    Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                                    sizeRef = new int[] { ItemSize };
                                    // A CRL is appended only when this second save returns 0; a
                                    // failed save skips that CRL without an error.
                                    int saved = RevInfoA.getCRL(K).saveToBuffer(Item, sizeRef);
                                    ItemSize = sizeRef[0];
                                    if(saved == 0) {
                                      Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                                      // The CRL bytes are already DER, so the holder writes no
                                      // header of its own and emits them as they are.
                                      Cnt = (TElASN1SimpleTag) Exp.getField(Exp.addField(false));
                                      ((TElASN1CustomTag) Cnt).setWriteHeader(false);
                                      Cnt.setContent(SBUtils.cloneArray(Item));
                                    }
                                } while (!(stop == K));
                            }

                        }

                        {
                            int stop = RevInfoB.getCRLCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    ItemSize = 0;
                                    int[] sizeRef = new int[] { ItemSize };
                                    RevInfoB.getCRL(K).saveToBuffer(Item, sizeRef);
                                    ItemSize = sizeRef[0];
                                    Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                                    sizeRef = new int[] { ItemSize };
                                    int saved = RevInfoB.getCRL(K).saveToBuffer(Item, sizeRef);
                                    ItemSize = sizeRef[0];
                                    if(saved == 0) {
                                      Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                                      Cnt = (TElASN1SimpleTag) Exp.getField(Exp.addField(false));
                                      ((TElASN1CustomTag) Cnt).setWriteHeader(false);
                                      Cnt.setContent(SBUtils.cloneArray(Item));
                                    }
                                } while (!(stop == K));
                            }

                        }

                    }

                    if (!(RevInfoA.getOCSPResponseCount() > 0) && !(RevInfoB.getOCSPResponseCount() > 0)) {
                    } else {
                        Exp = (TElASN1ConstrainedTag) Seq.getField(Seq.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)161);
                        Exp = (TElASN1ConstrainedTag) Exp.getField(Exp.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)48);
                        {
                            int stop = RevInfoA.getOCSPResponseCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    Cnt = (TElASN1SimpleTag) Exp.getField(Exp.addField(false));
                                    ((TElASN1CustomTag) Cnt).setWriteHeader(false);
                                    // OCSP entries are re-encoded through convertToFullResponse,
                                    // which falls back to the stored bytes.
                                    Cnt.setContent($internalSignHash$443$convertToFullResponse(parentVars, RevInfoA.getOCSPResponse(K)));
                                } while (!(stop == K));
                            }

                        }

                        {
                            int stop = RevInfoB.getOCSPResponseCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    Cnt = (TElASN1SimpleTag) Exp.getField(Exp.addField(false));
                                    ((TElASN1CustomTag) Cnt).setWriteHeader(false);
                                    Cnt.setContent($internalSignHash$443$convertToFullResponse(parentVars, RevInfoB.getOCSPResponse(K)));
                                } while (!(stop == K));
                            }

                        }

                    }

                    if (!(RevInfoA.getOtherInfo().getCount() > 0) && !(RevInfoB.getOtherInfo().getCount() > 0)) {
                    } else {
                        Exp = (TElASN1ConstrainedTag) Seq.getField(Seq.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)162);
                        Exp = (TElASN1ConstrainedTag) Exp.getField(Exp.addField(true));
                        ((TElASN1CustomTag) Exp).setTagId((byte)48);
                        {
                            int stop = RevInfoA.getOtherInfo().getCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    // Each other-info item is a SEQUENCE of an OBJECT IDENTIFIER
                                    // (tag 6) and an OCTET STRING (tag 4).
                                    OtherInfo = (TElASN1ConstrainedTag) Exp.getField(Exp.addField(true));
                                    ((TElASN1CustomTag) OtherInfo).setTagId((byte)48);
                                    Cnt = (TElASN1SimpleTag) OtherInfo.getField(OtherInfo.addField(false));
                                    ((TElASN1CustomTag) Cnt).setTagId((byte)6);
                                    Cnt.setContent(RevInfoA.getOtherInfo().getOID(K));
                                    Cnt = (TElASN1SimpleTag) OtherInfo.getField(OtherInfo.addField(false));
                                    ((TElASN1CustomTag) Cnt).setTagId((byte)4);
                                    Cnt.setContent(RevInfoA.getOtherInfo().getValue(K));
                                } while (!(stop == K));
                            }

                        }

                        {
                            int stop = RevInfoB.getOtherInfo().getCount() - 1;
                            K = 0;
                            if (K <= stop) {
                                --K;
                                do {
                                    ++K;
                                    OtherInfo = (TElASN1ConstrainedTag) Exp.getField(Exp.addField(true));
                                    ((TElASN1CustomTag) OtherInfo).setTagId((byte)48);
                                    Cnt = (TElASN1SimpleTag) OtherInfo.getField(OtherInfo.addField(false));
                                    ((TElASN1CustomTag) Cnt).setTagId((byte)6);
                                    Cnt.setContent(RevInfoB.getOtherInfo().getOID(K));
                                    Cnt = (TElASN1SimpleTag) OtherInfo.getField(OtherInfo.addField(false));
                                    ((TElASN1CustomTag) Cnt).setTagId((byte)4);
                                    Cnt.setContent(RevInfoB.getOtherInfo().getValue(K));
                                } while (!(stop == K));
                            }

                        }

                    }

                    // Two-pass save: a call with size 0 reports the length, the buffer is
                    // allocated, the second call writes it, and the last setlength trims it to the
                    // written size.
                    ItemSize = 0;
                    byte[][] itemRef = new byte[][] { Item };
                    int[] sizeRef = new int[] { ItemSize };
                    ((TElASN1CustomTag) Seq).saveToBuffer(itemRef, sizeRef);
                    Item = itemRef[0];
                    ItemSize = sizeRef[0];
                    Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                    itemRef = new byte[][] { Item };
                    sizeRef = new int[] { ItemSize };
                    ((TElASN1CustomTag) Seq).saveToBuffer(itemRef, sizeRef);
                    Item = itemRef[0];
                    ItemSize = sizeRef[0];
                    Item = (byte[]) system.fpc_setlength_dynarr_generic(Item, new byte[ItemSize], false, true);
                } finally {
                    SBUtils.freeAndNil(new Object[] { Seq });
                }

                // The attribute goes at the end of the custom signed attributes: the count grows
                // by one, and the new slot gets the archival OID and the encoded value.
                Idx = parentVars.$self.FCMS.getSignature(0).getCustomSignedAttributes().getCount();
                parentVars.$self.FCMS.getSignature(0).getCustomSignedAttributes().setCount(Idx + 1);
                parentVars.$self.FCMS.getSignature(0).getCustomSignedAttributes().setAttribute(Idx, TByteArrayConst.assign(SBPDFSecurity.SB_OID_ADBE_REVOCATION_INFO_ARCHIVAL));
                parentVars.$self.FCMS.getSignature(0).getCustomSignedAttributes().getValue(Idx).add(Item);
            }

        } finally {
            SBUtils.releaseArray(new byte[][] { Item });
        }
    }

    @Override
    protected void preInitializeSigning(TElPDFFile F) {
        super.preInitializeSigning(F);
        // Only signature type ordinal 1 passes; any other type throws 721412 after the base
        // preparation has already run.
        if (this.getSignatureType().fpcOrdinal() == 1) {
            return;
        }
        throw rethrow$(new EElPDFAdvancedPublicKeySecurityHandlerError(721412, "Bad signature type (only PKCS#7/CMS signatures are supported by this handler)"));
    }

    /**
     * Both the PDF and the PKI license parts are required before synchronous signing starts.
     */
    protected byte[] signHash(byte[] Hash, int StartIndex, int Count) {
        byte[] result = new byte[0];
        SBUtils.checkLicenseKey();
        if (SBUtils.getLicense().contains(TSBLicenseType.ltPDF)) {
        } else {
            throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
        }
        SBUtils.checkLicenseKey();
        if (SBUtils.getLicense().contains(TSBLicenseType.ltPKI)) {
        } else {
            throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
        }
        result = internalSignHash(Hash, StartIndex, Count, false);
        return result;
    }

    protected boolean validateHash(byte[] Hash, int StartIndex, int Count) {
        $SBPAdES$$_fpc_nestedvars$91 nestedVars = new $SBPAdES$$_fpc_nestedvars$91();
        byte[] Imprint = new byte[0];
        byte[] CMSContent = new byte[0];
        boolean result = false;
        nestedVars.$hiddenSig = null;
        TSBCMSSignatureValidity SigValidity = TSBCMSSignatureValidity.csvValid;
        nestedVars.$self = this;
        SBUtils.checkLicenseKey();
        if (SBUtils.getLicense().contains(TSBLicenseType.ltPDF)) {
        } else {
            throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
        }
        SBUtils.checkLicenseKey();
        if (SBUtils.getLicense().contains(TSBLicenseType.ltPKI)) {
        } else {
            throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
        }
        try {
            result = false;
            // Results of a previous call are reset before anything can throw.
            nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvUnknown;
            nestedVars.$self.FValidationMessage = "";
            Imprint = new byte[0];
            // The document hash becomes detached data for the CMS unless the type is a document
            // timestamp or a legacy sha1 signature.
            nestedVars.$self.loadCMS(Hash, StartIndex, Count);
            $validateHash$457$extractSigningCertsInfoAndTimestamps(nestedVars);
            // Sig is signature 0; FRevocationInfo is then cleared, so data from a previously
            // validated signature is not mixed in.
            nestedVars.Sig = nestedVars.$self.FCMS.getSignature(0);
            ((TElPDFPublicKeySecurityHandler) nestedVars.$self).FRevocationInfo.clear();
            // Non-basic types take revocation data from the CMS structure, plus the archival
            // attribute when that option is on; basic signatures read only the attribute.
            if (nestedVars.$self.FPAdESSignatureType.fpcOrdinal() != 0) {
                $validateHash$457$extractRevocationInfoFromAdvancedSignature(nestedVars);
                if (nestedVars.$self.FIncludeRevocationInfoToAdbeAttribute) {
                    $validateHash$457$extractRevocationInfoFromBasicSignature(nestedVars);
                }
            } else {
                $validateHash$457$extractRevocationInfoFromBasicSignature(nestedVars);
            }
            if (nestedVars.$self.FPAdESSignatureType.fpcOrdinal() == 2) {
                Imprint = nestedVars.$self.FDocTimestamp.getHashedData();
                // A document timestamp is valid only if its imprint has exactly Count bytes and
                // equals the document hash; a 32-byte imprint against a 20-byte hash is rejected
                // at once as corrupted.
                if ((Imprint != null ? Imprint.length : 0) != Count || !SBUtils.compareMem(Imprint, 0, Hash, StartIndex, Count)) {
                    nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignatureCorrupted;
                    return false;
                }
            } else {
                // For ordinal 1, a signing-certificate attribute that does not match throws 721416
                // instead of returning false, unless poTolerateMissingSigningCertificate is set.
                if (nestedVars.$self.FPAdESSignatureType.fpcOrdinal() == 1 && !$validateHash$457$checkSigningCertificate(nestedVars)) {
                    int i = nestedVars.$self.FPAdESOptions;
                    if ((SBPAdES.poTolerateMissingSigningCertificate & i) == 0) {
                        throw rethrow$(new EElPDFAdvancedPublicKeySecurityHandlerError(721416, "Bad signing certificate attribute"));
                    }
                }
                if (!nestedVars.$self.FLegacyNonDetachedSig) {
                    byte[] messageDigest = nestedVars.Sig.getMessageDigest();
                    // The message digest is compared only when the signature carries one; an empty
                    // digest skips this comparison.
                    if ((messageDigest != null ? messageDigest.length : 0) > 0) {
                        if (!SBUtils.compareContent(nestedVars.Sig.getMessageDigest(), SBUtils.cloneArray(Hash, StartIndex, Count))) {
                            nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignatureCorrupted;
                            return false;
                        }
                    }
                } else {
                    // Legacy sha1 signatures embed the digest as content; content of 2048 bytes or
                    // more is rejected before it is read into memory, and smaller content must
                    // equal the document hash.
                    if (((TElCMSMessage) nestedVars.$self.FCMS).getContent().getSize() >= 2048L) {
                        nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignatureCorrupted;
                        return false;
                    }
                    CMSContent = (byte[]) system.fpc_setlength_dynarr_generic(CMSContent, new byte[(int)((TElCMSMessage) nestedVars.$self.FCMS).getContent().getSize()], false, true);
                    ((TElCMSMessage) nestedVars.$self.FCMS).getContent().read(CMSContent, 0, (CMSContent != null ? CMSContent.length : 0), 0L);
                    if (!SBUtils.compareContent(CMSContent, SBUtils.cloneArray(Hash, StartIndex, Count))) {
                        nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignatureCorrupted;
                        return false;
                    }
                }
            }

            SigValidity = nestedVars.Sig.validate();
            // Ordinal 0 of the signature validity is success; without deep validation that alone
            // makes the result valid.
            if (SigValidity.fpcOrdinal() == 0) {
                if (!nestedVars.$self.FDeepValidation) {
                    result = true;
                    nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvValid;
                    return result;
                } else {
                    try {
                        // Deep validation checks the chains of the signer, the timestamp signers
                        // and the countersigners; an exception the default handler does not claim
                        // becomes casvChainValidationFailed with its message kept.
                        nestedVars.$self.validateChainAndCollectRevocationInfo(null);
                        result = true;
                        nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvValid;
                        return result;
                    } catch (Exception e) {
                        if (SBUtils.defaultExceptionHandler(e)) throw e;
                        result = false;
                        nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvChainValidationFailed;
                        nestedVars.$self.FValidationMessage = e.getMessage();
                        return result;
                    }
                }
            }

            result = false;
            // Validity ordinals 1, 2 and 3 map to corrupted, signer not found and failure; other
            // values leave casvUnknown with a false result.
            if (SigValidity.fpcOrdinal() == 1) {
                nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignatureCorrupted;
            } else if (SigValidity.fpcOrdinal() == 2) {
                nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvSignerNotFound;
            } else if (SigValidity.fpcOrdinal() == 3) {
                nestedVars.$self.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvFailure;
            }

            return result;
        } finally {
            SBUtils.releaseArray(new byte[][] { Imprint });
            SBUtils.releaseArray(new byte[][] { CMSContent });
        }
    }

    /**
     * Returns true only when the signer certificate is found, the signing-certificate attribute
     * has at least one ID, and that ID's hash matches a fresh hash of the certificate. When the ID
     * also names an issuer, the serial number and directory name must match first.
     */
    public static final boolean $validateHash$457$checkSigningCertificate($SBPAdES$$_fpc_nestedvars$91 parentVars) {
        byte[] ActualHash = new byte[0];
        boolean result = false;
        TElX509Certificate Cert = null;
        TElCMSSignerIdentifier ID = null;
        TElHashFunction HF = null;
        int Idx = 0;
        try {
            result = false;
            Cert = parentVars.$self.getSigningCertificate(parentVars.$self.FCMS.getSignature(0), parentVars.$self.FCMS.getCertificates());
            if (Cert != null && parentVars.$self.FCMS.getSignature(0).getSigningCertificate().getCertIDCount() > 0) {
                ID = parentVars.$self.FCMS.getSignature(0).getSigningCertificate().getCertID(0);
                if (ID.getIssuer().getCount() > 0) {
                    if (!SBUtils.compareContent(Cert.getSerialNumber(), ID.getSerialNumber())) {
                        result = false;
                        return result;
                    }

                    // findNameByType gives a negative index when the issuer has no directory name,
                    // which counts as a mismatch.
                    Idx = ID.getIssuer().findNameByType(TSBGeneralName.gnDirectoryName, 0);
                    if (Idx < 0 || !SBRDN.compareRDN(ID.getIssuer().getName(Idx).getDirectoryName(), Cert.getIssuerRDN())) {
                        result = false;
                        return result;
                    }

                }

                // The certificate is hashed over its full binary encoding with the algorithm named
                // in the ID.
                HF = new TElHashFunction(ID.getHash().getHashAlgorithm(), (TElCustomCryptoProvider) null);
                try {
                    HF.update(Cert.getCertificateBinary(), 0, Cert.getCertificateSize());
                    ActualHash = HF.finish();
                } finally {
                    SBUtils.freeAndNil(new Object[] { HF });
                }

                result = SBUtils.compareContent(ID.getHash().getHashValue(), ActualHash);
            }

        } finally {
            SBUtils.releaseArray(new byte[][] { ActualHash });
        }
        return result;
    }



	/**
	 * Collects the signer certificate IDs and the timestamps of every
	 * signature in the CMS message.
	 * 
	 * @param frame variables of the enclosing hash validation routine
	 */
	public static final void $validateHash$457$extractSigningCertsInfoAndTimestamps($SBPAdES$$_fpc_nestedvars$91 frame)
	{
		TElPKCS7Issuer certID = null;
		TElClientTSPInfo info = null;
		int index = 0;
		int timestampIndex = 0;
		
		// Drop existing certificate IDs
		((TElPDFPublicKeySecurityHandler) frame.$self).clearCertIDs();
		
		// Collecting certificate IDs and timestamps for each signer
		for (index = 0; index <= frame.$self.FCMS.getSignatureCount() - 1; index++)
		{
			// Extracting the signer's certificate ID...
			certID = new TElPKCS7Issuer();
			try 
			{
				// On a failure the default handler does not claim, the half-built ID is freed and
				// that signer is skipped; the loop covers every signature, not only the first.
				certID.assign(frame.$self.FCMS.getSignature(index).getSigner());
				((TElPDFPublicKeySecurityHandler) frame.$self).FCertIDs.add(certID);
            } 
			catch (Exception e) 
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw e;
				else
				{
					Object[] certHolder = new Object[] { certID };
					SBUtils.freeAndNil(certHolder);
					certID = (TElPKCS7Issuer) certHolder[0];
				}
			}
        	
			// Collecting the timestamps...
			for (timestampIndex = 0; timestampIndex <= frame.$self.FCMS.getSignature(index).getTimestampCount() - 1; timestampIndex++)
			{
				// Each timestamp is parsed from its CMS; one that fails to parse is freed and
				// dropped without stopping the others.
				info = new TElClientTSPInfo();
					
					try
					{
						info.parseCMS(frame.$self.FCMS.getSignature(index).getTimestamp(timestampIndex).getCMS(), false);
						((TElPDFPublicKeySecurityHandler) frame.$self).FTimestamps.add(info);
                    } 
				catch (Exception e) 
				{
					if (SBUtils.defaultExceptionHandler(e))
						throw e;
					else
					{
						Object[] infoHolder = new Object[] { info };
						SBUtils.freeAndNil(infoHolder);
						info = (TElClientTSPInfo) infoHolder[0];
					}
				}
			}
		}
	}	
	
	/**
	 * Extract revocation information from a basic signature
	 * 
	 * @param frame variables of the enclosing hash validation routine
	 */
	public static final void $validateHash$457$extractRevocationInfoFromBasicSignature($SBPAdES$$_fpc_nestedvars$91 frame)
	{
		byte[] cnt = new byte[0];
		int index = 0;
		
		// Signed attributes are searched before unsigned ones; the first archival attribute that
		// has a value is decoded and the search ends, and only its first value item is used.
		try
		{
			// Searching the custom signed attributes collection for revocation info...
			for (index = 0; index <= frame.Sig.getCustomSignedAttributes().getCount() - 1; index++)
			{
				if (SBUtils.compareContent(frame.Sig.getCustomSignedAttributes().getAttribute(index), TByteArrayConst.assign(SBPDFSecurity.SB_OID_ADBE_REVOCATION_INFO_ARCHIVAL)))
				{
					if (frame.Sig.getCustomSignedAttributes().getValue(index).getCount() > 0)
					{
						cnt = frame.Sig.getCustomSignedAttributes().getValue(index).getItem(0);
						((TElPDFPublicKeySecurityHandler )frame.$self).decodeRevocationInfo(cnt);
						return;
					}
				}
			}

			// Searching the custom unsigned attributes collection for revocation info...
			for (index = 0; index <= frame.Sig.getCustomUnsignedAttributes().getCount() - 1; index++)
			{
				if (SBUtils.compareContent(frame.Sig.getCustomUnsignedAttributes().getAttribute(index), TByteArrayConst.assign(SBPDFSecurity.SB_OID_ADBE_REVOCATION_INFO_ARCHIVAL)))
				{
					if (frame.Sig.getCustomUnsignedAttributes().getValue(index).getCount() > 0)
					{
						cnt = frame.Sig.getCustomUnsignedAttributes().getValue(index).getItem(0);
						((TElPDFPublicKeySecurityHandler )frame.$self).decodeRevocationInfo(cnt);
						return;
					}
				}
			}
		}
		finally
		{
			byte[][] cntHolder = new byte[][] { cnt };
			SBUtils.releaseArray(cntHolder);
			cnt = cntHolder[0];
		}		
	}	
	
	/**
	 * Extract revocation information from an advanced signature
	 * 
	 * @param frame variables of the enclosing hash validation routine
	 */
	public static final void $validateHash$457$extractRevocationInfoFromAdvancedSignature($SBPAdES$$_fpc_nestedvars$91 frame)
	{
		TSBInteger respSize = new TSBInteger();
		byte[] respBuf = new byte[0];
		int index = 0;
		int idx = 0;
		
		// Certificates from the whole message, CRLs from the CMS store and from signature 0's
		// revocation values, and OCSP responses from signature 0 are appended to FRevocationInfo,
		// which validateHash cleared beforehand.
		try
		{
			// Extracting all certificates
			frame.$self.FCMS.extractAllCertificates(((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.getCertificates());
			// Extracting CRLs stored in the CMS message
			for (index = 0; index <= ((TElCustomCRLStorage )frame.$self.FCMS.getCRLs()).getCount() - 1; index++)
			{
				idx = ((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.addCRL();
				((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.getCRL(idx).assign(((TElCustomCRLStorage )frame.$self.FCMS.getCRLs()).getCRL(index));
			}
			// Extracting CRLs from the revocation values of the first signature
			for (index = 0; index <= frame.$self.FCMS.getSignature(0).getRevocationValues().getCRLCount() - 1; index++)
			{
				idx = ((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.addCRL();
				((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.getCRL(idx).assign(frame.$self.FCMS.getSignature(0).getRevocationValues().getCRL(index));
			}
			// Extracting OCSP responses
			for (index = 0; index <= frame.$self.FCMS.getSignature(0).getRevocationValues().getOCSPResponseCount() - 1; index++)
			{				
				// Each OCSP response is saved twice: the call with size 0 reports the length, the
				// second fills the sized buffer, and the result is trimmed.
				TSBInteger.assign(0).fpcDeepCopy(respSize);
				frame.$self.getCMS().getSignature(0).getRevocationValues().getOCSPResponse(index).save(respBuf, 0, respSize);
				respBuf = (byte[])system.fpc_setlength_dynarr_generic(respBuf, new byte[TSBInteger.assign(respSize)], false, true);
				frame.$self.getCMS().getSignature(0).getRevocationValues().getOCSPResponse(index).save(respBuf, 0, respSize);
				respBuf = (byte[])system.fpc_setlength_dynarr_generic(respBuf, new byte[TSBInteger.assign(respSize)], false, true);
				idx = ((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.addOCSPResponse();
				((TElPDFPublicKeySecurityHandler )frame.$self).FRevocationInfo.setOCSPResponse(idx, respBuf);
			}
		}
		finally
		{
			byte[][] respBufHolder = new byte[][] { respBuf };
			SBUtils.releaseArray(respBufHolder);
			respBuf = respBufHolder[0];
		}		

	}

	/**
	 * Returns an empty array and never sets signatureValueChanged; documentChanged becomes true
	 * only when revocation data was written to the DSS.
	 */
	protected byte[] updateSignature(TSBBoolean signatureValueChanged, TSBBoolean documentChanged)
	{
		byte[] result = new byte[0];
		TElPDFPublicKeyRevocationInfo revInfo = null;
		
		super.FPDFFile = ((TElPDFSecurityHandler) this).FDocument.getPDFFile();
		
		TSBBoolean.assign(false).fpcDeepCopy(signatureValueChanged);
		TSBBoolean.assign(false).fpcDeepCopy(documentChanged);

		if (!FCMSLoaded)
			loadCMS(null, 0, 0);

		// The DSS snapshot is refreshed before picking, so data already in the DSS is not written
		// twice.
		extractRevocationInfoFromDSS(FDSSRevocationInfo);

		// With auto-collection on, the chains in the CMS are validated now; otherwise
		// FCollectedRevocationInfo keeps whatever it already holds.
		if (FAutoCollectRevocationInfo)
			validateChainAndCollectRevocationInfo(null);

		revInfo = new TElPDFPublicKeyRevocationInfo();
		try
		{
			// Picking filters the collected and custom data against the CMS and the DSS; the
			// collected set is also passed as the reference for VRI links.
			pickMissingRevocationInfo(revInfo);
			if (appendRevocationInfoToDSS(revInfo, FCollectedRevocationInfo))
				TSBBoolean.assign(true).fpcDeepCopy(documentChanged);
		}
		finally
		{
			Object[] revInfoHolder = new Object[] { revInfo };
			SBUtils.freeAndNil(revInfoHolder);
			revInfo = (TElPDFPublicKeyRevocationInfo) revInfoHolder[0];
		}
		
		return result;
	}

	@Override
	protected void loadCustomSignatureProps(TElPDFDictionary dict, short signatureType)
	{
		super.loadCustomSignatureProps(dict, signatureType);
		// Subfilter to type: adbe.pkcs7.detached and adbe.pkcs7.sha1 are basic, the latter flagged
		// legacy non-detached; ETSI.CAdES.detached is enhanced; ETSI.RFC3161 is a document
		// timestamp; any other subfilter throws 721197.
		if (SBUtils.compareStr(super.FSubfilter, "adbe.pkcs7.detached") == 0)
		{
			FPAdESSignatureType = TSBPAdESSignatureType.pastBasic;
			FLegacyNonDetachedSig = false;
		}
		else if (SBUtils.compareStr(super.FSubfilter, "adbe.pkcs7.sha1") == 0)
		{
			FPAdESSignatureType = TSBPAdESSignatureType.pastBasic;
			FLegacyNonDetachedSig = true;
		}
		else if (SBUtils.compareStr(super.FSubfilter, "ETSI.CAdES.detached") == 0)
		{
			FPAdESSignatureType = TSBPAdESSignatureType.pastEnhanced;
		}
		else if (SBUtils.compareStr(super.FSubfilter, "ETSI.RFC3161") == 0)
		{
			FPAdESSignatureType = TSBPAdESSignatureType.pastDocumentTimestamp;
			// The timestamp is parsed first so its hash algorithm is set; loadCMS leaves the
			// algorithm alone for this type.
			loadTimestamp();
		}
		else
			throw rethrow$(new EElPDFAdvancedPublicKeySecurityHandlerError(721197, "Unsupported security handler subfilter (%s)", super.FSubfilter));

		// DSS data is read before the CMS is loaded; loadCMS called without a hash opens the
		// message with no detached data.
		extractRevocationInfoFromDSS(FDSSRevocationInfo);
		loadCMS(null, 0, 0); 
	}

	@Override
	protected boolean getSignatureInfo(String[] header, String[] signerInfo, String[] algoInfo)
	{
	    boolean result = false;
	    
	    // Only basic and enhanced signatures describe themselves through the base class; other
	    // types return false with all three outputs set to empty strings.
	    if ((getPAdESSignatureType().fpcOrdinal() == TSBPAdESSignatureType.pastBasic.fpcOrdinal()) || (getPAdESSignatureType().fpcOrdinal() == TSBPAdESSignatureType.pastEnhanced.fpcOrdinal()))
	    {
	    	result = super.getSignatureInfo(header, signerInfo, algoInfo);
	    }
	    else
	    {
	    	header[0] = "";
	    	signerInfo[0] = "";
	    	algoInfo[0] = "";
	    	result = false;
	    }
	    
	    return result;
	}

	/**
	 * Opens FCMS over the signature bytes and, when count is positive and the type allows it, over
	 * the document hash as detached data. Example: a 10000-byte contents buffer whose first ASN.1
	 * element is 3500 bytes feeds only those 3500 bytes to the CMS parser.
	 */
	protected final void loadCMS(byte[] hash, int startIndex, int count)
	{
		$SBPAdES$$_fpc_nestedvars$95 frame = new $SBPAdES$$_fpc_nestedvars$95();

		byte[] sigBuffer = new byte[0];
		TElASN1ConstrainedTag tag = null;
		int sigSize = 0;

		try
		{
			tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				// loadFromBufferSingle returns the length of the first ASN.1 element, or -1, which
				// throws 721415 before anything is opened.
				sigSize = tag.loadFromBufferSingle(super.FSignature);
				if (sigSize == -1)
					throw rethrow$(new EElPDFPublicKeySecurityHandlerError(721415, "Invalid CMS data"));
			}
			finally
			{
				Object[] tagHolder = new Object[] { tag };
				SBUtils.freeAndNil(tagHolder);
				tag = (TElASN1ConstrainedTag) tagHolder[0];
			}
			sigBuffer = (byte[])system.fpc_setlength_dynarr_generic(sigBuffer, new byte[sigSize], false, true);
			SBUtils.sbMove(super.FSignature, 0, sigBuffer, 0, sigSize);

			$loadCMS$475$writeContentToStream(frame, sigBuffer, 0, sigSize, FCMSStream);

			// Detached data is attached only for a positive count and for types other than
			// document timestamps and legacy sha1 signatures.
			if ((count > 0) && (FPAdESSignatureType.fpcOrdinal() != TSBPAdESSignatureType.pastDocumentTimestamp.fpcOrdinal()) && !((FPAdESSignatureType.fpcOrdinal() == TSBPAdESSignatureType.pastBasic.fpcOrdinal()) && FLegacyNonDetachedSig))
			{
				// Writing the detached data to the data stream
				$loadCMS$475$writeContentToStream(frame, hash, startIndex, count, FCMSDataStream);
				{
					((TElCMSMessage )FCMS).open(FCMSStream, FCMSDataStream, 0, 0);
					// the data stream holds a hash rather than the content itself
					((TElCMSMessage )FCMS).getContent().setContentIsHash(true);
				}
			}
			else
				((TElCMSMessage )FCMS).open(FCMSStream, null, 0, 0);

			// An opened message without signatures throws 721410 and leaves FCMSLoaded false.
			if (FCMS.getSignatureCount() < 1)
				throw rethrow$(new EElPDFAdvancedPublicKeySecurityHandlerError(721410, "Signature not found"));
		  
			// Except for document timestamps, the digest algorithm of signature 0 becomes the
			// handler's hash algorithm.
			if (FPAdESSignatureType.fpcOrdinal() != TSBPAdESSignatureType.pastDocumentTimestamp.fpcOrdinal())
				super.FHashAlgorithm = FCMS.getSignature(0).getDigestAlgorithm();
		
			FCMSLoaded = true;

			// All certificates in the message are added to the base class certificate list once
			// loading succeeds.
			FCMS.extractAllCertificates(super.FCertificates);
		}
		finally
		{
			byte[][] sigBufferHolder = new byte[][] { sigBuffer };
			SBUtils.releaseArray(sigBufferHolder);
			sigBuffer = sigBufferHolder[0];
		}
	}

	public static final void $loadCMS$475$writeContentToStream($SBPAdES$$_fpc_nestedvars$95 frame, byte[] buffer, int startIndex, int size, TElMemoryStream stream)
	{
		// Truncates, writes the range and rewinds, so the stream holds exactly these bytes and is
		// read from the start.
		stream.setLength(0);
		stream.write(buffer, startIndex, size);
		stream.setPosition(0);
	}

	/**
	 * Trims the signature to its first ASN.1 element as loadCMS does, parses it as a timestamp
	 * token and takes its hash algorithm; a -1 length throws 721199 and a non-zero parse result
	 * throws 721414.
	 */
	protected final void loadTimestamp()
	{
		byte[] buf = new byte[0];
		TElASN1ConstrainedTag tag = null;
		int sigSize = 0;
		int r = 0;

		try
		{
			tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				sigSize = tag.loadFromBufferSingle(super.FSignature);
				if (sigSize == -1)
					throw rethrow$(new EElPDFAdvancedPublicKeySecurityHandlerError(721199, "Invalid PKCS#7 data"));
			}
			finally
			{
				Object[] tagHolder = new Object[] { tag };
				SBUtils.freeAndNil(tagHolder);
				tag = (TElASN1ConstrainedTag) tagHolder[0];
			}
			buf = (byte[])system.fpc_setlength_dynarr_generic(buf, new byte[sigSize], false, true);
			SBUtils.sbMove(super.FSignature, 0, buf, 0, sigSize);

			r = FDocTimestamp.parseCMS(buf);
			if (r != 0)
				throw rethrow$(new EElPDFAdvancedPublicKeySecurityHandlerError(721414, r, "Invalid TSP data"));

			super.FHashAlgorithm = FDocTimestamp.getHashAlgorithm();
		}
		finally
		{
			byte[][] bufHolder = new byte[][] { buf };
			SBUtils.releaseArray(bufHolder);
			buf = bufHolder[0];
		}
	}

	protected final void extractRevocationInfoFromDSS(TElPDFPublicKeyRevocationInfo revInfo)
	{
		byte[] value = new byte[0];
		TElPDFDictionary cat = null;
		TElPDFDictionary dssDict = null;
		TElPDFArray arr = null;
		int index = 0;
		TElX509Certificate cert = null;
		TElCertificateRevocationList crl = null;
		int idx = 0;
		

		try
		{
			// Cleared first, so entries from an earlier read never remain.
			revInfo.clear();

			cat = ((TElPDFSecurityHandler) this).getDocumentCatalog();
			dssDict = SBPDFCore.getDictionaryObjectFromDictionary(cat, "DSS", false);
			if (dssDict != null)
			{
				arr = SBPDFCore.getArrayObjectFromDictionary(dssDict, "Certs", false);
				if (arr != null)
				{
					for (index = 0; index <= arr.getCount() - 1; index++)
					{
						// Only array items that are references to streams are read; other items
						// are skipped silently.
						if ((arr.getItems(index) instanceof TElPDFRef) && (((TElPDFRef )arr.getItems(index)).getObj() != null) && (((TElPDFRef )arr.getItems(index)).getObj().getObj() instanceof TElPDFStream))
						{
							value = ((TElPDFStream )((TElPDFRef )arr.getItems(index)).getObj().getObj()).getDecompressedStream();
							cert = new TElX509Certificate(null);
							try
							{
								try
								{
									// A certificate that fails to load is skipped unless the
									// default handler claims the exception; the local certificate
									// object is freed in every case.
									cert.loadFromBuffer(value, 0, (value != null ? value.length : 0));
									revInfo.getCertificates().add(cert, true);
								}
								catch (Exception e)
								{
									if (SBUtils.defaultExceptionHandler(e))
										throw e;
									// Continue with other values
								}
							}
							finally 
							{
								Object[] certHolder = new Object[] { cert };
								SBUtils.freeAndNil(certHolder);
								cert = (TElX509Certificate) certHolder[0];
							}
						}
					}
				}
				arr = SBPDFCore.getArrayObjectFromDictionary(dssDict, "OCSPs", false);
				if (arr != null)
				{
					for (index = 0; index <= arr.getCount() - 1; index++)
					{
						if ((arr.getItems(index) instanceof TElPDFRef) && (((TElPDFRef )arr.getItems(index)).getObj() != null) && (((TElPDFRef )arr.getItems(index)).getObj().getObj() instanceof TElPDFStream))
						{
							value = ((TElPDFStream )((TElPDFRef )arr.getItems(index)).getObj().getObj()).getDecompressedStream();
							idx = revInfo.addOCSPResponse();
							// OCSP responses are stored as decompressed raw bytes without being
							// parsed.
							revInfo.setOCSPResponse(idx, value);
						}
					}
				}
				arr = SBPDFCore.getArrayObjectFromDictionary(dssDict, "CRLs", false);
				if (arr != null)
				{
					for (index = 0; index <= arr.getCount() - 1; index++)
					{
						if ((arr.getItems(index) instanceof TElPDFRef) && (((TElPDFRef )arr.getItems(index)).getObj() != null) && (((TElPDFRef )arr.getItems(index)).getObj().getObj() instanceof TElPDFStream))
						{
							value = ((TElPDFStream )((TElPDFRef )arr.getItems(index)).getObj().getObj()).getDecompressedStream();
							crl = new TElCertificateRevocationList(null);
							try
							{
								try
								{
									// A CRL is added only after it loads; addCRL makes the entry,
									// assign fills it from the local object, and that local object
									// is then freed.
									crl.loadFromBuffer(value);
									idx = revInfo.addCRL();
									revInfo.getCRL(idx).assign(crl);
								}
								catch (Exception e)
								{
									if (SBUtils.defaultExceptionHandler(e))
										throw e;
									// Continue with other values
								}
							}
							finally 
							{
								Object[] crlHolder = new Object[] { crl };
								SBUtils.freeAndNil(crlHolder);
								crl = (TElCertificateRevocationList) crlHolder[0];
							}
						}
					}
				}
			}
		}
		finally
		{
			byte[][] valueHolder = new byte[][] { value };
			SBUtils.releaseArray(valueHolder);
			value = valueHolder[0];
		}
	}




	/**
	 * Writes every item of RevInfo into the DSS arrays Certs, OCSPs and CRLs as separate indirect
	 * streams and, with poCreateVRIDictionaries, links items also found in UsedRevInfo into this
	 * signature's VRI entry. Returns false only for an empty RevInfo, otherwise true.
	 */
	protected final boolean appendRevocationInfoToDSS(TElPDFPublicKeyRevocationInfo RevInfo, TElPDFPublicKeyRevocationInfo UsedRevInfo)
	{
		boolean result = false;
		TElPDFDictionary Cat = null;
		TElPDFDictionary DSSDict = null;
		TElPDFDictionary VRIDict = null;
		TElPDFDictionary SigVRIDict = null;
		TElPDFArray CertArr = null;
		TElPDFArray CrlArr = null;
		TElPDFArray OcspArr = null;
		int ObjNum = 0;
		int GenNum = 0;
		TElPDFArray array = null;
		TElPDFStream stream = null;
		int i = 0;
		int j = 0;
		int stop = 0;
		int stop2 = 0;
		int stop3 = 0;
		int sz = 0;
		byte[] buf = new byte[0];
		boolean DSSCreated = false;
		boolean DSSChanged = false;
		boolean ObjCreated = false;
		boolean ObjChanged = false;
		boolean VRICreated = false;
		boolean VRICertObjCreated = false;
		boolean VRICrlObjCreated = false;
		boolean VRIOcspObjCreated = false;
		boolean VRIObjChanged = false;
		boolean AddVRI = false;
		int k = 0;
		TElOCSPResponse OCSPResp = null;
		TSBInteger FullOCSPRespSize = new TSBInteger();
		String VRIKey = "";
		byte[] FullOCSPResp = new byte[0];
		$SBPAdES$$_fpc_nestedvars$98 nestedVars = new $SBPAdES$$_fpc_nestedvars$98();
		nestedVars.$self = this;

		CrlArr = null;
		OcspArr = null;
		CertArr = null;
		// VRI entries are made only when the poCreateVRIDictionaries bit is set.
		AddVRI = (SBPAdES.poCreateVRIDictionaries == (SBPAdES.poCreateVRIDictionaries & nestedVars.$self.FPAdESOptions));
		try 
		{
			ObjNum = 0;
			GenNum = 0;
			result = false;
			if ((RevInfo.getCertificates().getCount() > 0) || (RevInfo.getCRLCount() > 0) || (RevInfo.getOCSPResponseCount() > 0))
			{
				Cat = nestedVars.$self.getDocumentCatalog();
				DSSCreated = false;
				DSSDict = SBPDFCore.getDictionaryObjectFromDictionary(Cat, "DSS", false);
				// A new DSS becomes its own indirect object referenced from the catalog, and the
				// catalog's indirect parent is registered once.
				if (DSSDict == null)
				{
					DSSDict = new TElPDFDictionary(nestedVars.$self.FPDFFile);
					DSSDict.setRender(true);
					DSSCreated = true;
					{
						int[] TempVar = new int[] { ObjNum };
						int[] TempVar2 = new int[] { GenNum };
						nestedVars.$self.createIndirectObject(DSSDict, TempVar,TempVar2);
						ObjNum = TempVar[0];
						GenNum = TempVar2[0];
					}
					Cat.add(SBUtils.bytesOfString("DSS"), nestedVars.$self.createReference(ObjNum, GenNum));
					if (Cat.getParent() instanceof TElPDFIndirect)
					{
						((TElPDFIndirect)Cat.getParent()).xrefAddOnce();
					}
				}
				VRICreated = false;
				VRICertObjCreated = false;
				VRICrlObjCreated = false;
				VRIOcspObjCreated = false;
				if (!AddVRI)
				{
					VRIDict = null;
					SigVRIDict = null;
				}
				else
				{
					// A new VRI dictionary is likewise made indirect and referenced from the DSS.
					VRIDict = SBPDFCore.getDictionaryObjectFromDictionary(DSSDict, "VRI", false);
					if (VRIDict == null)
					{
						VRIDict = new TElPDFDictionary(nestedVars.$self.FPDFFile);
						VRIDict.setRender(true);
						VRICreated = true;
						{
							int[] TempVar3 = new int[] { ObjNum };
							int[] TempVar4 = new int[] { GenNum };
							nestedVars.$self.createIndirectObject(VRIDict, TempVar3,TempVar4);
							ObjNum = TempVar3[0];
							GenNum = TempVar4[0];
						}
						DSSDict.add(SBUtils.bytesOfString("VRI"), nestedVars.$self.createReference(ObjNum, GenNum));
						if (DSSDict.getParent() instanceof TElPDFIndirect)
						{
							((TElPDFIndirect)DSSDict.getParent()).xrefAddOnce();
						}
					}
					// Each signature gets its own entry in VRI under a key derived from its
					// signature bytes, so later updates of the same signature reuse that entry.
					VRIKey = $appendRevocationInfoToDSS$485$getSignatureVRIKey(nestedVars);
					SigVRIDict = SBPDFCore.getDictionaryObjectFromDictionary(VRIDict, VRIKey, false);
					if (SigVRIDict == null)
					{
						SigVRIDict = new TElPDFDictionary(nestedVars.$self.FPDFFile);
						SigVRIDict.setRender(true);
						VRIDict.add(SBUtils.bytesOfString(VRIKey), SigVRIDict);
						// The VRI indirect is registered only when VRI already existed; a VRI
						// created just now is a new object.
						if (VRIDict.getParent() instanceof TElPDFIndirect && (!VRICreated))
						{
							((TElPDFIndirect)VRIDict.getParent()).xrefAddOnce();
						}
					}
					// A VRI array is removed when UsedRevInfo has no items of that kind, leaving
					// CertArr null; no link of that kind is attempted then, because no item can
					// match an empty set.
					if (UsedRevInfo.getCertificates().getCount() <= 0)
					{
						SigVRIDict.removeItemByName("Cert");
						CertArr = null;
					}
					else
					{
						CertArr = SBPDFCore.getArrayObjectFromDictionary(SigVRIDict, "Cert", false);
						if (CertArr == null)
						{
							CertArr = new TElPDFArray(nestedVars.$self.FPDFFile);
							CertArr.setRender(true);
							SigVRIDict.add(SBUtils.bytesOfString("Cert"), CertArr);
							if (SigVRIDict.getParent() instanceof TElPDFIndirect)
							{
								((TElPDFIndirect)SigVRIDict.getParent()).xrefAddOnce();
							}
							VRICertObjCreated = true;
						}
					}
					if (UsedRevInfo.getCRLCount() <= 0)
					{
						SigVRIDict.removeItemByName("CRL");
						CrlArr = null;
					}
					else
					{
						CrlArr = SBPDFCore.getArrayObjectFromDictionary(SigVRIDict, "CRL", false);
						if (CrlArr == null)
						{
							CrlArr = new TElPDFArray(nestedVars.$self.FPDFFile);
							CrlArr.setRender(true);
							SigVRIDict.add(SBUtils.bytesOfString("CRL"), CrlArr);
							if (SigVRIDict.getParent() instanceof TElPDFIndirect)
							{
								((TElPDFIndirect)SigVRIDict.getParent()).xrefAddOnce();
							}
							VRICrlObjCreated = true;
						}
					}
					if (UsedRevInfo.getOCSPResponseCount() <= 0)
					{
						SigVRIDict.removeItemByName("OCSP");
						OcspArr = null;
					}
					else
					{
						OcspArr = SBPDFCore.getArrayObjectFromDictionary(SigVRIDict, "OCSP", false);
						if (OcspArr == null)
						{
							OcspArr = new TElPDFArray(nestedVars.$self.FPDFFile);
							OcspArr.setRender(true);
							SigVRIDict.add(SBUtils.bytesOfString("OCSP"), OcspArr);
							if (SigVRIDict.getParent() instanceof TElPDFIndirect)
							{
								((TElPDFIndirect)SigVRIDict.getParent()).xrefAddOnce();
							}
							VRIOcspObjCreated = true;
						}
					}
				}
				DSSChanged = false;
				if (RevInfo.getCertificates().getCount() > 0)
				{
					ObjCreated = false;
					ObjChanged = false;
					array = SBPDFCore.getArrayObjectFromDictionary(DSSDict, "Certs", false);
					if (array == null)
					{
						array = new TElPDFArray(nestedVars.$self.FPDFFile);
						array.setRender(true);
						DSSDict.add(SBUtils.bytesOfString("Certs"), array);
						DSSChanged = true;
						ObjCreated = true;
					}
					VRIObjChanged = false;
					// Each certificate is serialized, optionally compressed, registered as an
					// indirect object and referenced from Certs.
					for (i = 0, stop = RevInfo.getCertificates().getCount() - 1; i <= stop; i++)
					{
						stream = SBPDFCore.createStream(nestedVars.$self.FPDFFile);
						stream.getDict().setRender(true);
						sz = 0;
						// first pass obtains the required size, second pass writes the data
						{
							byte[][] TempVar5 = new byte[][] {buf};
							int[] TempVar6 = new int[] { sz };
							RevInfo.getCertificates().getCertificate(i).saveToBuffer(TempVar5,TempVar6);
							buf = TempVar5[0];
							sz = TempVar6[0];
						}
						buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[sz], false, true);
						{
							byte[][] TempVar7 = new byte[][] {buf};
							int[] TempVar8 = new int[] { sz };
							RevInfo.getCertificates().getCertificate(i).saveToBuffer(TempVar7,TempVar8);
							buf = TempVar7[0];
							sz = TempVar8[0];
						}
						buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[sz], false, true);
						stream.setStream(buf);
						// poCompressDSS compresses each stream; it is on by default.
						if (SBPAdES.poCompressDSS == (SBPAdES.poCompressDSS & nestedVars.$self.FPAdESOptions))
						{
							SBPDFCore.compressStream(stream, true);
						}
						{
							int[] TempVar9 = new int[] { ObjNum };
							int[] TempVar10 = new int[] { GenNum };
							nestedVars.$self.createIndirectObject(stream, TempVar9,TempVar10);
							ObjNum = TempVar9[0];
							GenNum = TempVar10[0];
						}
						array.add(nestedVars.$self.createReference(ObjNum, GenNum));
						ObjChanged = true;
						if (AddVRI)
						{
							// A certificate is linked into the VRI Cert array only when
							// UsedRevInfo holds it too.
							k = UsedRevInfo.getCertificates().indexOf(RevInfo.getCertificates().getCertificate(i));
							if (k >= 0)
							{
								CertArr.add(nestedVars.$self.createReference(ObjNum, GenNum));
								VRIObjChanged = true;
							}
						}
					}
					// An existing array that gained references is registered through its nearest
					// indirect ancestor; a new array hangs on the DSS, which DSSChanged covers.
					if ((!ObjCreated) && ObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, array);
					}
					// A pre-existing VRI Cert array that gained references is registered the same
					// way.
					if ((AddVRI) && (!VRICertObjCreated) && VRIObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, CertArr);
					}
				}
				if (RevInfo.getOCSPResponseCount() > 0)
				{
					ObjCreated = false;
					ObjChanged = false;
					array = SBPDFCore.getArrayObjectFromDictionary(DSSDict, "OCSPs", false);
					if (array == null)
					{
						array = new TElPDFArray(nestedVars.$self.FPDFFile);
						array.setRender(true);
						DSSDict.add(SBUtils.bytesOfString("OCSPs"), array);
						DSSChanged = true;
						ObjCreated = true;
					}
					VRIObjChanged = false;
					for (i = 0, stop = RevInfo.getOCSPResponseCount() - 1; i <= stop; i++)
					{
						try
						{
							// Each response is loaded and saved again; if that throws, the stored
							// bytes are written as they are.
							OCSPResp = new TElOCSPResponse();
							try
							{
								byte[] response = RevInfo.getOCSPResponse(i);
								OCSPResp.load(response, 0, response != null ? response.length : 0);
								TSBInteger.assign(0).fpcDeepCopy(FullOCSPRespSize);
								OCSPResp.save(FullOCSPResp, 0, FullOCSPRespSize);
								FullOCSPResp = (byte[]) system.fpc_setlength_dynarr_generic(FullOCSPResp, new byte[TSBInteger.assign(FullOCSPRespSize)], false, true);
								OCSPResp.save(FullOCSPResp, 0, FullOCSPRespSize);
								FullOCSPResp = (byte[]) system.fpc_setlength_dynarr_generic(FullOCSPResp, new byte[TSBInteger.assign(FullOCSPRespSize)], false, true);
							}
							finally
							{
								Object[] respHolder = new Object[] { OCSPResp };
								SBUtils.freeAndNil(respHolder);
								OCSPResp = (TElOCSPResponse) respHolder[0];
							}
						}
						catch ( Throwable e )
						{
							// the response could not be re-encoded, store it as it is
							FullOCSPResp =  SBUtils.cloneArray(RevInfo.getOCSPResponse(i));
						}
						stream = SBPDFCore.createStream(nestedVars.$self.FPDFFile);
						stream.getDict().setRender(true);
						stream.setStream(FullOCSPResp);
						if (SBPAdES.poCompressDSS == (SBPAdES.poCompressDSS & nestedVars.$self.FPAdESOptions))
						{
							SBPDFCore.compressStream(stream, true);
						}
						{
							int[] TempVar11 = new int[] { ObjNum };
							int[] TempVar12 = new int[] { GenNum };
							nestedVars.$self.createIndirectObject(stream, TempVar11,TempVar12);
							ObjNum = TempVar11[0];
							GenNum = TempVar12[0];
						}
						array.add(nestedVars.$self.createReference(ObjNum, GenNum));
						ObjChanged = true;
						if (AddVRI)
						{
							// VRI linking compares the stored bytes of the response, not the
							// re-encoded ones, with each response in UsedRevInfo and stops at the
							// first match.
							for (j = 0, stop2 = UsedRevInfo.getOCSPResponseCount() - 1; j <= stop2; j++)
							{
								if (SBUtils.compareMem(UsedRevInfo.getOCSPResponse(j), RevInfo.getOCSPResponse(i)))
								{
									OcspArr.add(nestedVars.$self.createReference(ObjNum, GenNum));
									VRIObjChanged = true;
									break;
								}
							}
						}
					}
					if ((!ObjCreated) && ObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, array);
					}
					if ((AddVRI) && (!VRIOcspObjCreated) && VRIObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, OcspArr);
					}
				}
				if (RevInfo.getCRLCount() > 0)
				{
					ObjCreated = false;
					ObjChanged = false;
					array = SBPDFCore.getArrayObjectFromDictionary(DSSDict, "CRLs", false);
					if (array == null)
					{
						array = new TElPDFArray(nestedVars.$self.FPDFFile);
						array.setRender(true);
						DSSDict.add(SBUtils.bytesOfString("CRLs"), array);
						DSSChanged = true;
						ObjCreated = true;
					}
					VRIObjChanged = false;
					for (i = 0, stop = RevInfo.getCRLCount() - 1; i <= stop; i++)
					{
						stream = SBPDFCore.createStream(nestedVars.$self.FPDFFile);
						stream.getDict().setRender(true);
						sz = 0;
						{
							int[] TempVar13 = new int[] { sz };
							RevInfo.getCRL(i).saveToBuffer(buf,TempVar13);
							sz = TempVar13[0];
						}
						buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[sz], false, true);
						{
							int[] TempVar14 = new int[] { sz };
							RevInfo.getCRL(i).saveToBuffer(buf,TempVar14);
							sz = TempVar14[0];
						}
						buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[sz], false, true);
						stream.setStream(buf);
						if (SBPAdES.poCompressDSS == (SBPAdES.poCompressDSS & nestedVars.$self.FPAdESOptions))
						{
							SBPDFCore.compressStream(stream, true);
						}
						{
							int[] TempVar15 = new int[] { ObjNum };
							int[] TempVar16 = new int[] { GenNum };
							nestedVars.$self.createIndirectObject(stream, TempVar15,TempVar16);
							ObjNum = TempVar15[0];
							GenNum = TempVar16[0];
						}
						array.add(nestedVars.$self.createReference(ObjNum, GenNum));
						ObjChanged = true;
						if (AddVRI)
						{
							for (j = 0, stop3 = UsedRevInfo.getCRLCount() - 1; j <= stop3; j++)
							{
								// CRLs are matched for VRI linking with sameCRL.
								if (UsedRevInfo.getCRL(j).sameCRL(RevInfo.getCRL(i), true))
								{
									CrlArr.add(nestedVars.$self.createReference(ObjNum, GenNum));
									VRIObjChanged = true;
									break;
								}
							}
						}
					}
					if ((!ObjCreated) && ObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, array);
					}
					if ((AddVRI) && (!VRICrlObjCreated) && VRIObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, CrlArr);
					}
				}
				// A DSS that existed before and gained a new array gets its indirect parent
				// registered.
				if ((!DSSCreated) && DSSChanged)
				{
					if (DSSDict.getParent() instanceof TElPDFIndirect)
					{
						((TElPDFIndirect)DSSDict.getParent()).xrefAddOnce();
					}
				}
				result = true;
			}
		}
		finally
		{
			byte[][] bufHolder = new byte[][] { buf };
			SBUtils.releaseArray(bufHolder);
			buf = bufHolder[0];
			String[] keyHolder = new String[] { VRIKey };
			SBUtils.releaseString(keyHolder);
			VRIKey = keyHolder[0];
		}
		return result;
	}



	/* AppendRevocationInfoToDSS: marks the nearest enclosing indirect object for the xref */
	public static final void $appendRevocationInfoToDSS$485$updateUpperIndirect($SBPAdES$$_fpc_nestedvars$98 parentFrame, TElPDFObject Obj)
	{
		// Walks up the parent chain from Obj to the first indirect object and registers it with
		// xrefAdd unless it is already added; a null or self-parented object ends the walk.
		TElPDFObject CurrObj;
		
		for (CurrObj = Obj; CurrObj != null; CurrObj = CurrObj.getParent())
		{
			if (CurrObj instanceof TElPDFIndirect)
			{
				if (!((TElPDFIndirect) CurrObj).getXrefAdded())
					((TElPDFIndirect) CurrObj).xrefAdd();
				
				break;
			}
			
			if (CurrObj.getParent() == CurrObj)
				break;
		}
	}
	
	/* AppendRevocationInfoToDSS: VRI key is the upper-case hex digest of the signature value */
	public static final String $appendRevocationInfoToDSS$485$getSignatureVRIKey($SBPAdES$$_fpc_nestedvars$98 parentFrame)
	{
		String result;
		byte[] HashRes;
		TElHashFunction HashFunc;
		byte[] Signature;
		
		result = "";
		HashRes = new byte[0];
		// Hashes the full FSignature buffer with algorithm id 28929, not the length loadCMS trims
		// to.
		HashFunc = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
		try
		{
			Signature = parentFrame.$self.FSignature;
			HashFunc.update(Signature, 0, Signature != null ? Signature.length : 0);
			HashRes = HashFunc.finish();
			result = SBStrUtils.upperCase(SBUtils.binaryToString(HashRes));
		}
		finally
		{
			Object[] HashFuncRef = new Object[] { HashFunc };
			SBUtils.freeAndNil(HashFuncRef);
			HashFunc = (TElHashFunction) HashFuncRef[0];
			byte[][] HashResRef = new byte[][] { HashRes };
			SBUtils.releaseArray(HashResRef);
			HashRes = HashResRef[0];
		}
		
		return result;
	}
	
	/**
	 * Fills DestRevInfo with what should go into the DSS. Collected certificates are taken when
	 * neither the CMS nor the DSS holds them, collected OCSP responses and CRLs when the DSS lacks
	 * them, and poIncludeAllRevInfoToDSS takes all collected items. Custom items are taken when
	 * neither the DSS nor DestRevInfo holds them. Example: a collected OCSP response already in
	 * the DSS is skipped, but taken with the option on.
	 */
	protected final void pickMissingRevocationInfo(TElPDFPublicKeyRevocationInfo DestRevInfo)
	{
		int I;
		int Idx;
		int Last;
		boolean AddAllToDSS;
		int pAdESOptions;
		
		I = 0;
		Idx = 0;
		AddAllToDSS = false;
		DestRevInfo.clear();
		pAdESOptions = getPAdESOptions();
		if ((SBPAdES.poIncludeAllRevInfoToDSS & pAdESOptions)
			== SBPAdES.poIncludeAllRevInfoToDSS)
			AddAllToDSS = true;
		else
			AddAllToDSS = false;
		
		Last = FCollectedRevocationInfo.getCertificates().getCount() - 1;
		for (I = 0; I <= Last; I++)
		{
			// The test groups as (not in CMS and not in DSS) or AddAllToDSS.
			if ((FCMS.getCertificates()
				.indexOf(FCollectedRevocationInfo.getCertificates().getCertificate(I)) < 0)
				&& (FDSSRevocationInfo.getCertificates()
				.indexOf(FCollectedRevocationInfo.getCertificates().getCertificate(I)) < 0) || AddAllToDSS)
			{
				DestRevInfo.getCertificates()
					.add(FCollectedRevocationInfo.getCertificates().getCertificate(I), true);
			}
		}
		
		Last = FCustomRevocationInfo.getCertificates().getCount() - 1;
		for (I = 0; I <= Last; I++)
		{
			// Custom certificates ignore AddAllToDSS and the CMS, but are not added twice when
			// they were also collected.
			if ((FDSSRevocationInfo.getCertificates()
				.indexOf(FCustomRevocationInfo.getCertificates().getCertificate(I)) < 0)
				&& (DestRevInfo.getCertificates()
				.indexOf(FCustomRevocationInfo.getCertificates().getCertificate(I)) < 0))
			{
				DestRevInfo.getCertificates()
					.add(FCustomRevocationInfo.getCertificates().getCertificate(I), true);
			}
		}
		
		Last = FCollectedRevocationInfo.getOCSPResponseCount() - 1;
		for (I = 0; I <= Last; I++)
		{
			if (!FDSSRevocationInfo.containsOCSPResponse(FCollectedRevocationInfo.getOCSPResponse(I))
				|| AddAllToDSS)
			{
				Idx = DestRevInfo.addOCSPResponse();
				DestRevInfo.setOCSPResponse(Idx, FCollectedRevocationInfo.getOCSPResponse(I));
			}
		}
		
		Last = FCustomRevocationInfo.getOCSPResponseCount() - 1;
		for (I = 0; I <= Last; I++)
		{
			if ((!FDSSRevocationInfo.containsOCSPResponse(FCustomRevocationInfo.getOCSPResponse(I))
				&& !DestRevInfo.containsOCSPResponse(FCustomRevocationInfo.getOCSPResponse(I))))
			{
				Idx = DestRevInfo.addOCSPResponse();
				DestRevInfo.setOCSPResponse(Idx, FCustomRevocationInfo.getOCSPResponse(I));
			}
		}
		
		Last = FCollectedRevocationInfo.getCRLCount() - 1;
		for (I = 0; I <= Last; I++)
		{
			if (!FDSSRevocationInfo.containsCRL(FCollectedRevocationInfo.getCRL(I))
				|| AddAllToDSS)
			{
				Idx = DestRevInfo.addCRL();
				DestRevInfo.getCRL(Idx).assign(FCollectedRevocationInfo.getCRL(I));
			}
		}
		
		Last = FCustomRevocationInfo.getCRLCount() - 1;
		for (I = 0; I <= Last; I++)
		{
			if ((!FDSSRevocationInfo.containsCRL(FCustomRevocationInfo.getCRL(I)) && !DestRevInfo
				.containsCRL(FCustomRevocationInfo.getCRL(I))))
			{
				Idx = DestRevInfo.addCRL();
				DestRevInfo.getCRL(Idx).assign(FCustomRevocationInfo.getCRL(I));
			}
		}
		
	}
	
	/**
	 * Clears the collected set, then, if FCMS has a signature, validates in order the chain of
	 * SigningCert when given, the signer of signature 0, each timestamp signer and each
	 * countersigner; every run adds to the same set without duplicates.
	 */
	protected final void validateChainAndCollectRevocationInfo(TElX509Certificate SigningCert)
	{
		PAdESNestedVars100 nestedVars;
		TElX509Certificate Cert;
		int I;
		int Last;
		
		nestedVars = new PAdESNestedVars100();
		I = 0;
		nestedVars.self = this;
		nestedVars.self.FCollectedRevocationInfo.clear();
		if (nestedVars.self.FCMS.getSignatureCount() >= 1)
		{
			// Estimation and signing pass the signing certificate here; validation and
			// updateSignature pass null and validate only certificates found through the message.
			if (SigningCert != null)
			{
				collectSingleRevocationInfo(nestedVars, nestedVars.self.FCMS, SigningCert);
			}
			
			Cert = nestedVars.self
				.getSigningCertificate(nestedVars.self.FCMS
				.getSignature(0), nestedVars.self.FCMS.getCertificates());
			if (Cert != null)
			{
				collectSingleRevocationInfo(nestedVars, nestedVars.self.FCMS, Cert);
			}
			
			Last = nestedVars.self.FCMS.getSignature(0).getTimestampCount() - 1;
			for (I = 0; I <= Last; I++)
			{
				// A timestamp signer is looked up in the timestamp's own certificate store, while
				// countersigners below use the main message store.
				if (nestedVars.self.FCMS.getSignature(0).getTimestamp(I).getSignatureCount() > 0)
				{
					Cert = nestedVars.self
						.getSigningCertificate(nestedVars.self.FCMS.getSignature(0)
						.getTimestamp(I).getSignature(0),
						nestedVars.self.FCMS.getSignature(0)
						.getTimestamp(I).getCertificates());
					if (Cert != null)
					{
						collectSingleRevocationInfo(nestedVars, nestedVars.self.FCMS, Cert);
					}
					
				}
			}
			
			Last = nestedVars.self.FCMS.getSignature(0).getCountersignatureCount() - 1;
			for (I = 0; I <= Last; I++)
			{
				Cert = nestedVars.self
					.getSigningCertificate(nestedVars.self.FCMS
					.getSignature(0).getCountersignature(I), nestedVars.self.FCMS
					.getCertificates());
				if (Cert != null)
				{
					collectSingleRevocationInfo(nestedVars, nestedVars.self.FCMS, Cert);
				}
			}
			
		}
		
	}
	
	/* ValidateChainAndCollectRevocationInfo: validates one chain and records the certificates, CRLs and OCSP responses it used */
	public static final void collectSingleRevocationInfo(PAdESNestedVars100 parentFrame, TElSignedCMSMessage CMS, TElX509Certificate Cert)
	{
		// Validates one certificate with a fresh validator fed all revocation material known so
		// far, then merges the certificates, CRLs and OCSP responses the validator used into
		// FCollectedRevocationInfo.
		TSBBoolean ReleaseObj;
		TSBInteger RespSize;
		byte[] Resp;
		TElX509CertificateValidator CertValidator;
		TSBCertificateValidity Validity;
		int Reason;
		boolean Found;
		int I;
		int K;
		int Idx;
		int Last;
		int InnerLast;
		TElMemoryCertStorage KnownCerts;
		TElMemoryCRLStorage KnownCrls;
		TElOCSPResponse OcspResp;
		Date VM;
		TElX509CertificateValidatorResult Params;
		
		ReleaseObj = new TSBBoolean();
		RespSize = new TSBInteger();
		Resp = new byte[0];
		CertValidator = null;
		Validity = TSBCertificateValidity.cvOk;
		Reason = 0;
		Found = false;
		I = 0;
		K = 0;
		Idx = 0;
		KnownCerts = null;
		KnownCrls = null;
		OcspResp = null;
		VM = null;
		Params = null;
		try
		{
			// cvChainUnvalidated is what the finished event reports when validation throws and the
			// error is ignored.
			Validity = TSBCertificateValidity.cvChainUnvalidated;
			Reason = 0;
			TSBBoolean.assign(true).fpcDeepCopy(ReleaseObj);
			CertValidator = new TElX509CertificateValidator();
			KnownCerts = new TElMemoryCertStorage();
			KnownCrls = new TElMemoryCRLStorage();
			try
			{
				// System certificate stores are used only when JNI is initialized on Windows;
				// system trust is ignored in every case.
				if (JNI.isInitialized() && SBUtils.isWindowsOS())
					CertValidator.setUseSystemStorages(true);
				else
					CertValidator.setUseSystemStorages(false);
				
				CertValidator.setIgnoreSystemTrust(true);
				CertValidator.setCheckCRL(true);
				CertValidator.setCheckOCSP(true);
				CertValidator.setOfflineMode(parentFrame.self.FOfflineMode);
				// Known material comes from the CMS (certificates, CRLs, revocation values), from
				// FRevocationInfo and from FDSSRevocationInfo; the signing storage is added
				// afterwards even when no CMS is given.
				if (CMS != null)
				{
					CMS.extractAllCertificates(KnownCerts);
					CertValidator.addKnownCertificates(KnownCerts);
					CertValidator.addKnownCRLs(CMS.getCRLs());
					Last = CMS.getSignature(0).getRevocationValues().getCRLCount() - 1;
					for (I = 0; I <= Last; I++)
					{
						KnownCrls.add(CMS.getSignature(0).getRevocationValues().getCRL(I));
					}
					
					Last = parentFrame.self.FRevocationInfo.getCRLCount() - 1;
					for (I = 0; I <= Last; I++)
					{
						KnownCrls.add(parentFrame.self.FRevocationInfo.getCRL(I));
					}
					
					Last = parentFrame.self.FDSSRevocationInfo.getCRLCount() - 1;
					for (I = 0; I <= Last; I++)
					{
						KnownCrls.add(parentFrame.self.FDSSRevocationInfo.getCRL(I));
					}
					
					CertValidator.addKnownCertificates(parentFrame.self.FDSSRevocationInfo
						.getCertificates());
					CertValidator.addKnownCRLs(KnownCrls);
					Last = CMS.getSignature(0).getRevocationValues().getOCSPResponseCount() - 1;
					for (I = 0; I <= Last; I++)
					{
						CertValidator
						.addKnownOCSPResponses(
						CMS.getSignature(0).getRevocationValues().getOCSPResponse(I));
					}
					
					// Each stored OCSP response is loaded into the same OcspResp before being
					// offered; responses that fail to load are skipped unless the default handler
					// claims the exception.
					OcspResp = new TElOCSPResponse();
					try
					{
						Last = parentFrame.self.FRevocationInfo.getOCSPResponseCount() - 1;
						for (I = 0; I <= Last; I++)
						{
							Resp = parentFrame.self.FRevocationInfo.getOCSPResponse(I);
							try
							{
								OcspResp.load(Resp, 0, Resp != null ? Resp.length : 0);
								CertValidator.addKnownOCSPResponses(OcspResp);
							}
							catch (Exception e)
							{
								if (SBUtils.defaultExceptionHandler(e)) throw e;
							}
						}
						
						Last = parentFrame.self.FDSSRevocationInfo.getOCSPResponseCount() - 1;
						for (I = 0; I <= Last; I++)
						{
							Resp = parentFrame.self.FDSSRevocationInfo.getOCSPResponse(I);
							try
							{
								OcspResp.load(Resp, 0, Resp != null ? Resp.length : 0);
								CertValidator.addKnownOCSPResponses(OcspResp);
							}
							catch (Exception e)
							{
								if (SBUtils.defaultExceptionHandler(e)) throw e;
							}
						}
						
					}
					finally
					{
						Object[] OcspRespRef = new Object[] { OcspResp };
						SBUtils.freeAndNil(OcspRespRef);
						OcspResp = (TElOCSPResponse) OcspRespRef[0];
					}
				}
				
				if (parentFrame.self.getCertStorage() != null)
				{
					CertValidator.addKnownCertificates(parentFrame.self.getCertStorage());
				}
				
				CertValidator.setPromoteLongOCSPResponses(true);
				TElX509CertificateValidator[] ValidatorRef = new TElX509CertificateValidator[] { CertValidator };
				// The prepared handler may swap the validator; ReleaseObj then turns false, so
				// this method does not free a validator it did not create.
				parentFrame.self.doCertValidatorPrepared(ValidatorRef, Cert, ReleaseObj);
				CertValidator = ValidatorRef[0];
				try
				{
					CertValidator.setCacheValidationResults(false);
					// FValidationMoment is used unless it is the empty date, in which case the
					// current UTC time is used.
					if (!SBUtils.dateTimeEquals(parentFrame.self.FValidationMoment, SBUtils.emptyDateTime()))
						VM = parentFrame.self.FValidationMoment;
					else
						VM = SBUtils.utcNow();
					
					Params = new TElX509CertificateValidatorResult();
					try
					{
						// FForceCompleteChainValidation is passed to validate, and the results are
						// copied out before Params is freed.
						CertValidator.validate(Cert, null, parentFrame.self
							.FForceCompleteChainValidation, VM, Params);
						Validity = Params.Validity;
						Reason = Params.Reason;
					}
					finally
					{
						Object[] ParamsRef = new Object[] { Params };
						SBUtils.freeAndNil(ParamsRef);
						Params = (TElX509CertificateValidatorResult) ParamsRef[0];
					}
				}
				catch (Exception e)
				{
					// Exceptions the default handler claims always propagate; others propagate
					// unless chain errors are ignored.
					if (SBUtils.defaultExceptionHandler(e))
					{
						throw e;
					}
					else if (!parentFrame.self.FIgnoreChainValidationErrors)
						throw e;
					
				}
				
				// Any validity other than cvOk throws 721417 unless chain errors are ignored, so
				// nothing is collected from a failed chain in that case.
				if (parentFrame.self.FIgnoreChainValidationErrors == false)
				{
					if (Validity != TSBCertificateValidity.cvOk)
					{
						throw rethrow$(new EElPDFAdvancedPublicKeySecurityHandlerError(721417, "Chain validation failed"));
					}
					
				}
				
				// Used certificates are added by reference, second argument false, when indexOf
				// does not find them.
				Last = CertValidator.getUsedCertificates().getCount() - 1;
				for (I = 0; I <= Last; I++)
				{
					if (parentFrame.self.FCollectedRevocationInfo.getCertificates()
						.indexOf(CertValidator.getUsedCertificates().getCertificate(I)) < 0)
					{
						parentFrame.self.FCollectedRevocationInfo.getCertificates()
							.add(CertValidator.getUsedCertificates().getCertificate(I), false);
					}
				}
				
				Last = CertValidator.getUsedCRLs().getCount() - 1;
				for (I = 0; I <= Last; I++)
				{
					// A used CRL is merged only when no collected CRL is the same by sameCRL.
					Found = false;
					InnerLast = parentFrame.self.FCollectedRevocationInfo.getCRLCount() - 1;
					for (K = 0; K <= InnerLast; K++)
					{
						if (parentFrame.self.FCollectedRevocationInfo.getCRL(K)
							.sameCRL(CertValidator.getUsedCRLs().getCRL(I), true))
						{
							Found = true;
							break;
						}
					}
					
					if (!Found)
					{
						Idx = parentFrame.self.FCollectedRevocationInfo.addCRL();
						parentFrame.self.FCollectedRevocationInfo.getCRL(Idx)
							.assign(CertValidator.getUsedCRLs().getCRL(I));
					}
				}
				
				Last = CertValidator.getUsedOCSPResponses().getCount() - 1;
				for (I = 0; I <= Last; I++)
				{
					// first call only reports the needed size, the second one fills the buffer
					TSBInteger.assign(0).fpcDeepCopy(RespSize);
					((TElOCSPResponse) CertValidator
						.getUsedOCSPResponses().getItem(I)).saveFull(Resp, 0, RespSize);
					Resp = (byte[]) system.fpc_setlength_dynarr_generic(Resp
						, new byte[TSBInteger.assign(RespSize)]
						, false, true);
					((TElOCSPResponse) CertValidator
						.getUsedOCSPResponses().getItem(I)).saveFull(Resp, 0, RespSize);
					Resp = (byte[]) system.fpc_setlength_dynarr_generic(Resp
						, new byte[TSBInteger.assign(RespSize)]
						, false, true);
					// A response counts as already collected when both its length and its bytes
					// equal a collected one.
					Found = false;
					InnerLast = parentFrame.self.FCollectedRevocationInfo.getOCSPResponseCount() - 1;
					for (K = 0; K <= InnerLast; K++)
					{
						byte[] CollectedResp = parentFrame.self.FCollectedRevocationInfo.getOCSPResponse(K);
						if (TSBInteger.equal(RespSize, CollectedResp != null ? CollectedResp.length : 0)
							&& SBUtils.compareMem(Resp, 0,
							parentFrame.self.FCollectedRevocationInfo.getOCSPResponse(K), 0,
							TSBInteger.assign(RespSize)))
						{
							Found = true;
							break;
						}
					}
					
					if (!Found)
					{
						Idx = parentFrame.self.FCollectedRevocationInfo.addOCSPResponse();
						parentFrame.self.FCollectedRevocationInfo.setOCSPResponse(Idx, Resp);
					}
				}
				
			}
			finally
			{
				// The stores are freed and the finished event fires on every exit, including after
				// a thrown validation error; the validator is freed only if this method still owns
				// it.
				Object[] KnownCertsRef = new Object[] { KnownCerts };
				SBUtils.freeAndNil(KnownCertsRef);
				KnownCerts = (TElMemoryCertStorage) KnownCertsRef[0];
				Object[] KnownCrlsRef = new Object[] { KnownCrls };
				SBUtils.freeAndNil(KnownCrlsRef);
				KnownCrls = (TElMemoryCRLStorage) KnownCrlsRef[0];
				parentFrame.self.doCertValidatorFinished(CertValidator, Cert, Validity, Reason);
				if (TSBBoolean.assign(ReleaseObj))
				{
					Object[] CertValidatorRef = new Object[] { CertValidator };
					SBUtils.freeAndNil(CertValidatorRef);
					CertValidator = (TElX509CertificateValidator) CertValidatorRef[0];
				}
				
			}
			
		}
		finally
		{
			byte[][] RespRef = new byte[][] { Resp };
			SBUtils.releaseArray(RespRef);
			Resp = RespRef[0];
		}
		
	}
	
	/**
	 * Fires OnBeforeSign only when a handler is assigned.
	 */
	protected final void doBeforeSign(TElSignedCMSMessage CMS)
	{
		if (FOnBeforeSign.method.code != null)
			FOnBeforeSign.invoke(this, CMS);
		
	}
	


	
	/**
	 * Fires OnAfterSign only when a handler is assigned.
	 */
	protected final void doAfterSign(TElSignedCMSMessage CMS)
	{
		if (FOnAfterSign.method.code != null){
			FOnAfterSign.invoke(this, CMS);	
		}
	}
	
	/**
	 * Sets ReleaseObject true, then lets the handler return a validator. If it differs, the
	 * prepared one is freed and replaced by the handler's, and ReleaseObject becomes false;
	 * returning the same validator keeps ownership with the caller.
	 */
	protected final void doCertValidatorPrepared(TElX509CertificateValidator[] CertValidator,
            TElX509Certificate Cert, TSBBoolean ReleaseObject)
	{
		TElX509CertificateValidator CV = null;
        TSBBoolean.assign(true).fpcDeepCopy(ReleaseObject);
		CV = CertValidator[0];
		if (FOnCertValidatorPrepared.method.code != null){
			
			CV = FOnCertValidatorPrepared.invoke(this, CV, Cert);
			if (CertValidator[0] != CV)
			{
                Object[] v = new Object[1];
                v[0] = CertValidator[0];
			    SBUtils.freeAndNil(v);
                CertValidator[0] = (TElX509CertificateValidator)v[0];
                CertValidator[0] = CV;
			    TSBBoolean.assign(false).fpcDeepCopy(ReleaseObject);
			}
		}
	}
	
	/**
	 * Reports the validator, the certificate and the outcome only when a handler is assigned.
	 */
	protected final void doCertValidatorFinished(TElX509CertificateValidator CertValidator, 
		TElX509Certificate Cert, TSBCertificateValidity Validity, int Reason)
	{
		if (FOnCertValidatorFinished.method.code != null){
			FOnCertValidatorFinished.invoke(this, CertValidator, Cert, Validity, Reason);
		}
	}
	

	/**
	 * Searches Certs with lookup criteria 1025 and options 3, filled from the signer's issuer and
	 * serial number; returns the first hit or null, and frees the lookup either way.
	 */
	protected final TElX509Certificate getSigningCertificate(TElCMSSignature Sig, TElCustomCertStorage Certs) 
	{
		TElX509Certificate result = null;
		int Index = 0;
		result = null;
		TElCertificateLookup Lookup = new TElCertificateLookup(null);
		try
		{
			// look the signer up by issuer and serial number
			Lookup.setCriteria(1025);
			Lookup.getIssuerRDN().assign(Sig.getSigner().getIssuer());
			Lookup.setSerialNumber(SBUtils.cloneArray(Sig.getSigner().getSerialNumber()));
			Lookup.setOptions((short)3);
			Index = Certs.findFirst(Lookup);
			if (Index >= 0)
				result = Certs.getCertificate(Index);
		}
		finally
		{
			Object[] v = new Object[1];
            v[0] = Lookup;
			SBUtils.freeAndNil( v);			
		}
		return result;		
	}
	

	/**
	 * Stores the handler's signed hash in SignedHash[0] when a handler is assigned and leaves it
	 * untouched otherwise; returns true in both cases.
	 */
	protected final boolean remoteSignCallback(TObject Sender, TObject Param,
            byte[] Hash, byte[][] SignedHash)
	{
		boolean result = false;
		if (FOnRemoteSign.method.code != null)
		{
			SignedHash[0] = FOnRemoteSign.invoke(this, Hash);
		}
		result = true;
		return result;
	}
	
	/**
	 * Parameters are created on first access, so even getRemoteSigningCertIndex creates them;
	 * after that, remote or async signing uses their index rather than 0.
	 */
	public final TElRemoteSigningParams getRemoteSigningParams()
	{
		TElRemoteSigningParams result = null;
		if (FRemoteSigningParams == null)
			FRemoteSigningParams = new TElRemoteSigningParams();
		result = FRemoteSigningParams;
		return result;
	}

   	public final int getRemoteSigningCertIndex()
	{
        int result;
		result = getRemoteSigningParams().getCertificateIndex();
        
		return result;
	}

	public final void setRemoteSigningCertIndex(int Value)
	{
		getRemoteSigningParams().setCertificateIndex(Value);
	}

	
	/**
	 * Returns a fixed identifier string for this handler; getDescription below does the same for
	 * its description.
	 */
	public  String getName()
	{
		String result;
		result = "";
		result = "EldoS.ObnoRix.PAdES";
		return result;
	}

	public  String getDescription()
	{
		String result;
		result = "";
		result = "PAdES signature handler";
		return result;
	}

	
	/**
	 * Returns null when FCMS has no signature or no certificate store; otherwise looks up the
	 * signer of signature 0.
	 */
	public  TElX509Certificate getSignerCertificate()
	{
		TElX509Certificate result = null;
		TElCustomCertStorage Certs;
		Certs = FCMS.getCertificates();
		if (FCMS.getSignatureCount() <= 0 || Certs == null)
			result = null;
		else
			result = getSigningCertificate(FCMS.getSignature(0), Certs);
		return result;
	}
	
	/**
	 * Rebuilds FCMS into the one-signature shape initialize makes, truncates both streams, clears
	 * all three revocation sets and restores the default settings; FRemoteSigningParams is freed,
	 * so the next access creates fresh parameters.
	 */
	@Override
	public  void reset()
	{
		super.reset();
		FCMS.clearSignatures();
		((TElCMSMessage)(FCMS)).createNew(SBUtils.emptyArray(), 0, 0);
		FCMS.addSignature();
		FCMS.getSignature(0).setContentType(TByteArrayConst.assign( SBPKCS7.SB_OID_PKCS7_DATA));
		FCMS.getSignature(0).setSigningOptions(~SBCMS.csoInsertSigningTime & (FCMS.getSignature(0).getSigningOptions() | SBCMS.csoIncludeCertToAttributes | SBCMS.csoInsertMessageDigests));		
		((TElCMSProperty)(FCMS.getSignature(0).getSigningCertificate())).setSigned(true);
		FCMSStream.setLength(0);
		FCMSDataStream.setLength(0);
		FPAdESSignatureType = TSBPAdESSignatureType.pastEnhanced;
		FUpdateRevocationInfo = true;
		FDSSRevocationInfo.clear();
        FCustomRevocationInfo.clear();
        FCollectedRevocationInfo.clear();
        
        FDeepValidation = true;
        FAutoCollectRevocationInfo = true;
        FIgnoreChainValidationErrors = false;
        FForceCompleteChainValidation = false;
        FIncludeRevocationInfoToAdbeAttribute = true;
		// The validation moment is set here through dateTimeFromOADate(0).
		FValidationMoment = SBUtils.dateTimeFromOADate(0);
        FCMSLoaded = false;
		FDocTimestamp.reset();

		FValidationDetails = TSBCMSAdvancedSignatureValidity.casvUnknown;
		FValidationMessage = "";
		
		FLegacyNonDetachedSig = false;
		FPAdESOptions = SBPAdES.poCompressDSS;
		FSignatureSizeEstimationStrategy = TSBPAdESSignatureSizeEstimationStrategy.psesSmart;
		FPredefinedSignatureSize = 0;

		FRemoteSigningMode = false;
		Object[] v = new Object[1];
        v[0] = FRemoteSigningParams;
        SBUtils.freeAndNil(v);
        FRemoteSigningParams = (TElRemoteSigningParams)v[0];
		FExtensionIdentifierMode = TSBPAdESExtensionIdentifierMode.peimNoExtensionIdentifier;
		FOfflineMode = false;
	}
	
	/**
	 * Returns the live DSS set, which every extractRevocationInfoFromDSS call clears and refills.
	 */
	public TElPDFPublicKeyRevocationInfo getDSSRevocationInfo()
	{
		TElPDFPublicKeyRevocationInfo result = null;
        result = FDSSRevocationInfo;
        return result;
	}
	
	/**
	 * Returns the live custom set; items added to it before signing or updating are embedded and
	 * written to the DSS.
	 */
	public TElPDFPublicKeyRevocationInfo  getCustomRevocationInfo()
	{
		TElPDFPublicKeyRevocationInfo result = null;
        result = FCustomRevocationInfo;
        return result;
	}
	
	/**
	 * Returns the live CMS message used by all signing and validation steps.
	 */
	public  TElSignedCMSMessage getCMS()
	{
		TElSignedCMSMessage result = null;
        result = FCMS;
        return result;
	}

	/**
	 * Set by validateHash; stays casvUnknown until a validation has run.
	 */
	public TSBCMSAdvancedSignatureValidity getValidationDetails()
	{
		TSBCMSAdvancedSignatureValidity result = TSBCMSAdvancedSignatureValidity.casvValid;
        result = FValidationDetails;
        return result;
	}
	
	/**
	 * Holds the exception message from a failed deep chain validation, or an empty string.
	 */
	public String getValidationMessage()
	{
		String result = "";
        result = FValidationMessage;
        return result;
	}
	/**
	 * Filled by loadTimestamp when a document timestamp is read.
	 */
	public TElClientTSPInfo getDocumentTimestamp()
	{
		TElClientTSPInfo result = null;
	    result = FDocTimestamp;
	    return result;
	}
	
	public TSBPAdESSignatureType  getPAdESSignatureType()
	{
		TSBPAdESSignatureType result = TSBPAdESSignatureType.pastBasic;
        result = FPAdESSignatureType;
        return result;
	}
	
	/**
	 * When a document is read, loadCustomSignatureProps overwrites this value from the subfilter.
	 */
	public void setPAdESSignatureType(TSBPAdESSignatureType newValue)
	{
        FPAdESSignatureType = newValue;
	}
	
	public boolean getDeepValidation()
	{
		boolean result = false;
		result = FDeepValidation;
		return result;
	}

	/**
	 * With deep validation off, validateHash accepts a valid signature without checking any chain.
	 */
	public void setDeepValidation(boolean newValue)
	{
        FDeepValidation = newValue;
	}

	public boolean getAutoCollectRevocationInfo()
	{
		boolean result = false;
		result = FAutoCollectRevocationInfo;
		return result;
	}
	

	/**
	 * Governs collection in getEstimatedSignatureSize, internalSignHash and updateSignature.
	 */
	public void setAutoCollectRevocationInfo(boolean newValue)
	{
        FAutoCollectRevocationInfo = newValue;
	}
	
	public boolean getIgnoreChainValidationErrors()
	{
		boolean result = false;
        result = FIgnoreChainValidationErrors;
        return result;
	}
	

	/**
	 * When set, chain errors neither throw nor stop collection, and whatever the validator used is
	 * still collected.
	 */
	public void setIgnoreChainValidationErrors(boolean newValue)
	{
        FIgnoreChainValidationErrors = newValue;
	}
	
	public boolean getForceCompleteChainValidation()
	{
		boolean result = false;
        result = FForceCompleteChainValidation;
        return result;
	}

	/**
	 * Passed to each validate call during revocation collection.
	 */
	public void setForceCompleteChainValidation(boolean newValue)
	{
        FForceCompleteChainValidation = newValue;
	}
	
	public boolean getIncludeRevocationInfoToAdbeAttribute()
	{
		boolean result = false;
        result = FIncludeRevocationInfoToAdbeAttribute;
        return result;
	}

	/**
	 * Affects the size estimate, what enhanced signatures embed, and whether validateHash also
	 * reads the archival attribute for non-basic types.
	 */
	public void setIncludeRevocationInfoToAdbeAttribute(boolean newValue)
	{
        FIncludeRevocationInfoToAdbeAttribute = newValue;
	}
	
	public Date getValidationMoment()
	{
		Date result = null;
		result = FValidationMoment;
		return result;
	}
	

	public void setValidationMoment(Date newValue)
	{
        // An empty date-time makes chain validation use the current UTC time.
        FValidationMoment = newValue;
	}
	
	public int getPAdESOptions()
	{
		int result = 0;
	  	result = FPAdESOptions;
    	return result;
	}


	/**
	 * Takes a combined bit set of SBPAdES.po* flags; a value without poCompressDSS turns DSS
	 * compression off.
	 */
	public void setPAdESOptions(int newValue)
	{
		FPAdESOptions = newValue;
	}
	
	public TSBPAdESSignatureSizeEstimationStrategy  getSignatureSizeEstimationStrategy()
	{
		TSBPAdESSignatureSizeEstimationStrategy result = TSBPAdESSignatureSizeEstimationStrategy.psesBasic;
        result = FSignatureSizeEstimationStrategy;
        return result;
	}

	
	public void setSignatureSizeEstimationStrategy(TSBPAdESSignatureSizeEstimationStrategy newValue)
	{
        FSignatureSizeEstimationStrategy = newValue;
	}
	
	public int getPredefinedSignatureSize()
	{
		int result = 0;
		result = FPredefinedSignatureSize;
		return result;
	}

	/**
	 * Used only when the estimation strategy ordinal is 3.
	 */
	public void setPredefinedSignatureSize(int newValue)
	{
        FPredefinedSignatureSize = newValue;
	}
		
	public boolean getRemoteSigningMode()
	{
		boolean result = false;
        result = FRemoteSigningMode;
        return result;
	}
	
	public void setRemoteSigningMode(boolean newValue)
	{
        FRemoteSigningMode = newValue;
	}
	public TSBPAdESExtensionIdentifierMode  getExtensionIdentifierMode()
	{
		TSBPAdESExtensionIdentifierMode result = TSBPAdESExtensionIdentifierMode.peimNoExtensionIdentifier;
        result = FExtensionIdentifierMode;
        return result;
	}
	
	public void setExtensionIdentifierMode( TSBPAdESExtensionIdentifierMode newValue)
	{
        FExtensionIdentifierMode = newValue;
	}
	
	public boolean getReuseCollectedRevocationInfo()
	{
		boolean result = false;
        result = FReuseCollectedRevocationInfo;
        return result;
	}
	
	public void setReuseCollectedRevocationInfo(boolean newValue)
	{
        FReuseCollectedRevocationInfo = newValue;
	}
	
	public boolean getOfflineMode()
	{
		boolean result = false;
		result = FOfflineMode;
		return result;
	}

	/**
	 * Sets the offline flag each validator receives during revocation collection.
	 */
	public void setOfflineMode(boolean newValue)
	{
        FOfflineMode = newValue;
	}
	

	/**
	 * Event getters return a copy of the holder, so changing the returned object does not alter
	 * the handler.
	 */
	public TSBPDFSignEvent getOnBeforeSign()
	{
		TSBPDFSignEvent result =  new TSBPDFSignEvent();
	    ((FpcBaseProcVarType)(FOnBeforeSign)).fpcDeepCopy(result);;
	    return result;
	}
	
	/**
	 * Event setters copy into the existing holder rather than replacing it, which keeps the field
	 * non-null for the do* methods.
	 */
	public void  setOnBeforeSign(TSBPDFSignEvent newValue)
	{
	    ((FpcBaseProcVarType) newValue).fpcDeepCopy(FOnBeforeSign);
	}
	
	public TSBPDFSignEvent getOnAfterSign()
	{
		TSBPDFSignEvent result =  new TSBPDFSignEvent();
	    ((FpcBaseProcVarType)(FOnAfterSign)).fpcDeepCopy(result);;
	    return result;
	}
	
	public void  setOnAfterSign(TSBPDFSignEvent newValue)
	{
	    ((FpcBaseProcVarType) newValue).fpcDeepCopy(FOnAfterSign);
	}
	
	public TSBPDFCertValidatorPreparedEvent getOnCertValidatorPrepared()
	{
		TSBPDFCertValidatorPreparedEvent result =  new TSBPDFCertValidatorPreparedEvent();
	    ((FpcBaseProcVarType)(FOnCertValidatorPrepared)).fpcDeepCopy(result);;
	    return result;
	}
	
	public void  setOnCertValidatorPrepared(TSBPDFCertValidatorPreparedEvent newValue)
	{
	    ((FpcBaseProcVarType) newValue).fpcDeepCopy(FOnCertValidatorPrepared);
	}

    public TSBPDFCertValidatorFinishedEvent getOnCertValidatorFinished(){
        TSBPDFCertValidatorFinishedEvent result =  new TSBPDFCertValidatorFinishedEvent();
		((FpcBaseProcVarType)(FOnCertValidatorFinished)).fpcDeepCopy(result);
		return result;
    }

	public void setOnCertValidatorFinished(TSBPDFCertValidatorFinishedEvent newValue){
		((FpcBaseProcVarType) newValue).fpcDeepCopy(FOnCertValidatorFinished);
	}
	
    public TSBPDFRemoteSignEvent getOnRemoteSign(){
        TSBPDFRemoteSignEvent result =  new TSBPDFRemoteSignEvent();
		((FpcBaseProcVarType)(FOnRemoteSign)).fpcDeepCopy(result);
		return result;
    }
	
	public void setOnRemoteSign(TSBPDFRemoteSignEvent newValue){
		((FpcBaseProcVarType) newValue).fpcDeepCopy(FOnRemoteSign);
	}

    /**
     * The holders are created here, so the event fields are never null when the do* methods test
     * them.
     */
    public TElPDFAdvancedPublicKeySecurityHandler() {
        FOnBeforeSign = new TSBPDFSignEvent();
        FOnAfterSign = new TSBPDFSignEvent();
        FOnCertValidatorPrepared = new TSBPDFCertValidatorPreparedEvent();
        FOnCertValidatorFinished = new TSBPDFCertValidatorFinishedEvent();
        FOnRemoteSign = new TSBPDFRemoteSignEvent();
    }
	
	/**
	 * Ignores c and always builds an instance of this class.
	 */
	public  static TElPDFAdvancedPublicKeySecurityHandler create__fpcvirtualclassmethod__(Class<? extends TElPDFAdvancedPublicKeySecurityHandler> c){
		TElPDFAdvancedPublicKeySecurityHandler result = new TElPDFAdvancedPublicKeySecurityHandler();
		return result;
	}
	// dispatches to the create__fpcvirtualclassmethod__ of the given class, looked up by name
	public static TElPDFAdvancedPublicKeySecurityHandler create(Class<? extends TElPDFAdvancedPublicKeySecurityHandler> c) {
		// Resolves create__fpcvirtualclassmethod__ on c by name and invokes it without arguments,
		// so the method found for c decides what is built.
		__fpc_virtualclassmethod_pv_t215 procVar = new __fpc_virtualclassmethod_pv_t215();
		TElPDFAdvancedPublicKeySecurityHandler result;
		((__fpc_virtualclassmethod_pv_t215)(new __fpc_virtualclassmethod_pv_t215(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class}))).fpcDeepCopy(procVar);;
		result = ((__fpc_virtualclassmethod_pv_t215)procVar).invoke();
	   	return result;		
	}
	static public void fpc_init_typed_consts_helper(){
	}
	/**
	 * Procedure-variable wrapper that create uses to call the class method reflectively.
	 */
	private final static class __fpc_virtualclassmethod_pv_t215 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t215(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        public __fpc_virtualclassmethod_pv_t215(TMethod meth) {
            super(meth);
        }
        public __fpc_virtualclassmethod_pv_t215() {
            super();
        }
        public final TElPDFAdvancedPublicKeySecurityHandler invoke() {
            TElPDFAdvancedPublicKeySecurityHandler result = null;
            Object[] arg = new Object[0];
            result = (TElPDFAdvancedPublicKeySecurityHandler)invokeObjectFunc(arg);
            return result;
        }
    }

	/**
	 * Rethrows any Throwable, checked or not, through an unchecked generic cast; its
	 * RuntimeException return type lets callers write throw rethrow$(...) so the compiler sees the
	 * flow end there.
	 */
	@SuppressWarnings("unused")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T{
	    throw (T)x;
	}

}
