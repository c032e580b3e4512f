package ObnoRix.PKIPDF;
import ObnoRix.Base.SBPKCS7;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElClientTSPInfo;
import ObnoRix.Base.TElDCAsyncState;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElRemoteSigningParams;
import ObnoRix.Base.TSBCMSAdvancedSignatureValidity;
import ObnoRix.Base.TSBDCAsyncSignMethod;
import ObnoRix.DC.TElDCParameters;
import ObnoRix.PDF.SBPDFCore;
import ObnoRix.PDF.TElPDFArray;
import ObnoRix.PDF.TElPDFDictionary;
import ObnoRix.PDF.TElPDFIndirect;
import ObnoRix.PDF.TElPDFName;
import ObnoRix.PDF.TElPDFObject;
import ObnoRix.PDF.TElPDFPublicKeyRevocationInfo;
import ObnoRix.PDF.TElPDFPublicKeySecurityHandler;
import ObnoRix.PDF.TElPDFReal;
import ObnoRix.PDF.TElPDFSecurityHandler;
import ObnoRix.PDF.TSBPDFPublicKeySignatureType;
import ObnoRix.PKI.SBCMS;
import ObnoRix.PKI.TElCMSMessage;
import ObnoRix.PKI.TElCMSProperty;
import ObnoRix.PKI.TElSignedCMSMessage;

import java.util.Date;
import org.freepascal.rtl.system;

// Security handler for advanced (PAdES) public-key signing of PDF documents.
public class TElPDFAdvancedPublicKeySecurityHandler extends TElPDFPublicKeySecurityHandler {
    protected TElSignedCMSMessage FCMS;
    protected TElMemoryStream FCMSStream;
    protected TElMemoryStream FCMSDataStream;
    protected TSBPAdESSignatureType FPAdESSignatureType;
    protected boolean FUpdateRevocationInfo;
    protected TElPDFPublicKeyRevocationInfo FDSSRevocationInfo;
    protected TElPDFPublicKeyRevocationInfo FCustomRevocationInfo;
    protected TElPDFPublicKeyRevocationInfo FCollectedRevocationInfo;
    protected boolean FDeepValidation;
    protected boolean FAutoCollectRevocationInfo;
    protected boolean FIgnoreChainValidationErrors;
    protected boolean FForceCompleteChainValidation;
    protected boolean FIncludeRevocationInfoToAdbeAttribute;
    protected java.util.Date FValidationMoment;

    protected boolean FCMSLoaded;
    protected TSBCMSAdvancedSignatureValidity FValidationDetails;
    protected String FValidationMessage;
    protected boolean FLegacyNonDetachedSig;
    protected TSBPAdESSignatureSizeEstimationStrategy FSignatureSizeEstimationStrategy;

    protected TSBPDFSignEvent FOnBeforeSign;
    protected TSBPDFSignEvent FOnAfterSign;
    protected TSBPDFCertValidatorPreparedEvent FOnCertValidatorPrepared;
    protected TSBPDFCertValidatorFinishedEvent FOnCertValidatorFinished;
    protected TSBPDFRemoteSignEvent FOnRemoteSign;
    protected int FPAdESOptions;

    protected int FPredefinedSignatureSize;
    protected TElClientTSPInfo FDocTimestamp;
    protected boolean FRemoteSigningMode;
    protected TElRemoteSigningParams FRemoteSigningParams;
    protected TSBPAdESExtensionIdentifierMode FExtensionIdentifierMode;
    protected boolean FReuseCollectedRevocationInfo;
    protected boolean FOfflineMode;

    protected TElDCAsyncState FAsyncState;
    protected TSBDCAsyncSignMethod FAsyncSignMethod;
    protected TElDCParameters FAsyncSignPars;
    protected byte[] FAsyncSignData;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Indicates whether this handler supports the given signature format
     * (adbe.pkcs7.detached, ETSI.CAdES.detached, ETSI.RFC3161 or adbe.pkcs7.sha1).
     */
    protected boolean isSignatureFormatSupported(String Format) {
        // Four names are accepted here, while saveCustomSignatureProps only ever writes the first
        // three as SubFilter.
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
        super.initialize();
        this.FPAdESSignatureType = TSBPAdESSignatureType.pastEnhanced;
        // Revocation data gather stuff
        this.FUpdateRevocationInfo = true;
        this.FCMSStream = new TElMemoryStream();
        this.FCMSDataStream = new TElMemoryStream();
        this.FCMS = new TElSignedCMSMessage();
        ((TElCMSMessage) FCMS).createNew(SBUtils.emptyArray(), 0, 0);
        this.FCMS.addSignature();
        this.FCMS.getSignature(0).setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
        // Adds the certificate-in-attributes and message-digest flags, clears the signing-time
        // flag, and keeps every other option the signature already had.
        this.FCMS.getSignature(0).setSigningOptions(((this.FCMS.getSignature(0).getSigningOptions() | SBCMS.csoIncludeCertToAttributes | SBCMS.csoInsertMessageDigests) & (~ SBCMS.csoInsertSigningTime)));
        ((TElCMSProperty) this.FCMS.getSignature(0).getSigningCertificate()).setSigned(true);
        this.FDSSRevocationInfo = new TElPDFPublicKeyRevocationInfo();
        this.FCollectedRevocationInfo = new TElPDFPublicKeyRevocationInfo();
        this.FCustomRevocationInfo = new TElPDFPublicKeyRevocationInfo();
        this.FDeepValidation = true;
        this.FAutoCollectRevocationInfo = true;


        FIgnoreChainValidationErrors = false;
        // These are the base-class defaults: detached output and a fixed hash algorithm code.
        super.FSignatureType = TSBPDFPublicKeySignatureType.pstPKCS7SHA1;
        super.FDetached = true;
        super.FHashAlgorithm = 28929;
        this.FForceCompleteChainValidation = false;
        this.FIncludeRevocationInfoToAdbeAttribute = true;

        FValidationMoment = SBUtils.emptyDateTime();

        this.FCMSLoaded = false;

        this.FDocTimestamp = new TElClientTSPInfo();
        this.FValidationDetails = TSBCMSAdvancedSignatureValidity.casvUnknown;
        this.FValidationMessage = SBStrUtils.EmptyString;

        this.FLegacyNonDetachedSig = false;
        // FPAdESOptions is a bit set, and DSS compression is the only option on by default.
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
        // Each field goes through a one-element array so freeAndNil can write the cleared
        // reference back. The field is then reassigned from the slot. The same pattern repeats for
        // every owned object below.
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

        this.FAsyncSignPars = null;
        byte[][] tmparr_1 = new byte[1][];
		tmparr_1[0] = FAsyncSignData;
        SBUtils.releaseArray(tmparr_1);
		FAsyncSignData = tmparr_1[0];
        // The base class is finalized last, after this handler's own objects are released.
        super.finalizeHandler();
    }

    /**
     * Writes SubFilter (and Type for document timestamps) into the signature dictionary. If an
     * extension identifier mode is set, it also records the matching entries in the catalog's
     * Extensions dictionary.
     */
    protected void saveCustomSignatureProps(TElPDFDictionary Dict) {
        // The nested-variables holder carries $self, Exts and Obj, and it is shared with
        // addExtension.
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
            // The mapping follows enum ordinals, so reordering TSBPAdESSignatureType changes which
            // SubFilter is written. Any ordinal above 2 writes "UNKNOWN".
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
                Cat = ((TElPDFSecurityHandler) f.$self).getDocumentCatalog();
                f.Exts = SBPDFCore.getDictionaryObjectFromDictionary(Cat, "Extensions", false);
                // A missing Extensions dictionary is created and attached to the catalog. When the
                // catalog sits inside an indirect object, that object is registered through
                // xrefAddOnce so the changed catalog is written.
                if (f.Exts == null) {
                    f.Exts = new TElPDFDictionary(((TElPDFPublicKeySecurityHandler) f.$self).FPDFFile);
                    ((TElPDFArray) f.Exts).setRender(true);
                    Cat.add(SBUtils.bytesOfString("Extensions"), f.Exts);
                    if ((Object) ((TElPDFObject) Cat).getParent() instanceof TElPDFIndirect) {
                        ((TElPDFIndirect) (Object) ((TElPDFObject) Cat).getParent()).xrefAddOnce();
                    }
                }

                // EL is used only for the ESIC entries. ADBE entries always get level 8.
                EL = 2;

                switch (f.$self.FExtensionIdentifierMode.fpcOrdinal()) {
                    case 1:
                        // ESIC Extension
                        addExtension(f, "ESIC", "1.7", EL, false);
                        break;
                    case 2:
                        // This mode overwrites an existing ADBE entry.
                        addExtension(f, "ADBE", "1.7", 8, false);
                        break;
                    case 3:
                        // This mode keeps an existing ADBE entry as it is and adds one only when
                        // absent.
                        addExtension(f, "ADBE", "1.7", 8, true);
                        break;
                    case 4:
                        // Both entries are written. ESIC is always updated, while ADBE is left
                        // alone if it is already present.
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

        // A null result means the extension is absent.
        TElPDFDictionary ExtDict = SBPDFCore.getDictionaryObjectFromDictionary(parentState.Exts, ExtName, false);
        // When the entry exists and SkipIfExists is true, nothing changes. Otherwise the existing
        // dictionary is reused, or a new one is built.
        if ((ExtDict == null) || !SkipIfExists) {
            if (ExtDict != null) {
                ExtDictCreated = false;
            } else {
                ExtDict = new TElPDFDictionary(((TElPDFPublicKeySecurityHandler) parentState.$self).FPDFFile);
                ((TElPDFArray) ExtDict).setRender(true);
                ExtDictCreated = true;
            }

            // parentState.Obj serves only as scratch space for the lookups below.
            parentState.Obj = ExtDict.getItemByName(SBUtils.bytesOfString("BaseVersion"));
            // A BaseVersion of another type is not edited in place; a new name object is added
            // instead.
            if ((parentState.Obj == null) || !((Object) parentState.Obj instanceof TElPDFName)) {
                SBPDFCore.addNameObjectToDictionary(ExtDict, "BaseVersion", BaseVersion);
            } else {
                ((TElPDFName) (Object) parentState.Obj).setName(BaseVersion);
            }

            parentState.Obj = ExtDict.getItemByName(SBUtils.bytesOfString("ExtensionLevel"));
            // An existing ExtensionLevel is updated in place only when it is a TElPDFReal. In
            // every other case an integer object is added.
            if ((parentState.Obj == null) || !((Object) parentState.Obj instanceof TElPDFReal)) {
                SBPDFCore.addIntObjectToDictionary(ExtDict, "ExtensionLevel", ExtensionLevel);
            } else {
                ((TElPDFReal) (Object) parentState.Obj).setIntValue(ExtensionLevel);
            }

            // Only a newly created dictionary needs attaching. A reused one is already inside Exts
            // and has been edited in place.
            if (ExtDictCreated) {
                parentState.Exts.add(ExtName, ExtDict);
            }
        }
    }
}
