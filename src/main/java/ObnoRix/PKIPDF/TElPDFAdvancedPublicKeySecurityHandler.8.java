package ObnoRix.PKIPDF;
import ObnoRix.Base.SBPKCS7;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElCertificateLookup;
import ObnoRix.Base.TElClientTSPInfo;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElRemoteSigningParams;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TElX509CertificateValidator;
import ObnoRix.Base.TSBBoolean;
import ObnoRix.Base.TSBCMSAdvancedSignatureValidity;
import ObnoRix.Base.TSBCertificateValidity;
import ObnoRix.PDF.TElPDFPublicKeyRevocationInfo;
import ObnoRix.PDF.TElPDFPublicKeySecurityHandler;
import ObnoRix.PKI.SBCMS;
import ObnoRix.PKI.TElCMSMessage;
import ObnoRix.PKI.TElCMSProperty;
import ObnoRix.PKI.TElCMSSignature;
import ObnoRix.PKI.TElSignedCMSMessage;

import java.util.Date;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElPDFAdvancedPublicKeySecurityHandler extends TElPDFPublicKeySecurityHandler 
{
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
	protected Date FValidationMoment;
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
	protected TElClientTSPInfo FDocTimestamp;
	protected int FPAdESOptions;
	protected int FPredefinedSignatureSize;
	protected boolean FRemoteSigningMode;
	protected TElRemoteSigningParams FRemoteSigningParams;
	protected TSBPAdESExtensionIdentifierMode FExtensionIdentifierMode;
	protected boolean FReuseCollectedRevocationInfo;

	protected boolean FOfflineMode;

	
	protected final void doAfterSign(TElSignedCMSMessage CMS)
	{
		// Dispatches only when a handler has been assigned.
		if (FOnAfterSign.method.code != null){
			FOnAfterSign.invoke(this, CMS);	
		}
	}
	
	protected final void doCertValidatorPrepared(TElX509CertificateValidator[] CertValidator,
            TElX509Certificate Cert, TSBBoolean ReleaseObject)
	{
		TElX509CertificateValidator CV = null;
        // ReleaseObject starts as true, so the caller releases the validator unless a handler
        // swaps in its own one below.
        TSBBoolean.assign(true).fpcDeepCopy(ReleaseObject);
		CV = CertValidator[0];
		if (FOnCertValidatorPrepared.method.code != null){
			
			CV = FOnCertValidatorPrepared.invoke(this, CV, Cert);
			// A different validator from the handler replaces the prepared one. The prepared one
			// is freed here, and ReleaseObject becomes false, so the caller must not release the
			// handler-supplied validator.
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
	 * Forwards the final validity and reason for Cert to the handler, if one is set.
	 */
	protected final void doCertValidatorFinished(TElX509CertificateValidator CertValidator, 
		TElX509Certificate Cert, TSBCertificateValidity Validity, int Reason)
	{
		if (FOnCertValidatorFinished.method.code != null){
			FOnCertValidatorFinished.invoke(this, CertValidator, Cert, Validity, Reason);
		}
	}
	

	/**
	 * Finds the signer's certificate in Certs by the issuer and serial number recorded in Sig.
	 * Returns null when no certificate matches.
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
			// The serial number is cloned so the lookup does not share the signer's array.
			Lookup.setSerialNumber(SBUtils.cloneArray(Sig.getSigner().getSerialNumber()));
			Lookup.setOptions((short)3);
			Index = Certs.findFirst(Lookup);
			if (Index >= 0)
				result = Certs.getCertificate(Index);
		}
		finally
		{
			// The lookup object is freed on every path, including when findFirst throws.
			Object[] v = new Object[1];
            v[0] = Lookup;
			SBUtils.freeAndNil( v);			
		}
		return result;		
	}
	

	/**
	 * SignedHash[0] is written only when an OnRemoteSign handler is assigned, and it holds
	 * whatever that handler returns for Hash.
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
	 * The params are created lazily on first access, so this getter never returns null and may
	 * allocate as a side effect.
	 */
	public final TElRemoteSigningParams getRemoteSigningParams()
	{
		TElRemoteSigningParams result = null;
		if (FRemoteSigningParams == null)
			FRemoteSigningParams = new TElRemoteSigningParams();
		result = FRemoteSigningParams;
		return result;
	}

   	/**
   	 * Reading the index creates the params object if it does not exist yet.
   	 */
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
	 * Only the first signature is considered. Returns null when the message has no signatures or
	 * no certificate storage.
	 */
	public  TElX509Certificate getSignerCertificate()
	{
		TElX509Certificate result = null;
		TElCustomCertStorage Certs;
		// FCMS itself must be non-null, since it is dereferenced before the count check.
		Certs = FCMS.getCertificates();
		if (FCMS.getSignatureCount() <= 0 || Certs == null)
			result = null;
		else
			result = getSigningCertificate(FCMS.getSignature(0), Certs);
		return result;
	}
	
	@Override
	public  void reset()
	{
		// The base state is reset first, then this handler's own CMS, streams, revocation data and
		// flags are restored to their defaults.
		super.reset();
		FCMS.clearSignatures();
		((TElCMSMessage)(FCMS)).createNew(SBUtils.emptyArray(), 0, 0);
		// Exactly one signature is added after clearing, so the index-0 calls below and
		// getSignerCertificate rely on this.
		FCMS.addSignature();
		FCMS.getSignature(0).setContentType(TByteArrayConst.assign( SBPKCS7.SB_OID_PKCS7_DATA));
		// The include flags are OR-ed in first, then the signing-time bit is masked out. The
		// signing-time bit is cleared even if the previous options already had it set.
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
		// The moment is set to the zero OLE Automation date rather than null, so
		// getValidationMoment returns a Date after reset.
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
		// The remote signing params are released and left null. getRemoteSigningParams recreates a
		// fresh object on next use, so the certificate index falls back to that object's default.
		Object[] v = new Object[1];
        v[0] = FRemoteSigningParams;
        SBUtils.freeAndNil(v);
        FRemoteSigningParams = (TElRemoteSigningParams)v[0];
		FExtensionIdentifierMode = TSBPAdESExtensionIdentifierMode.peimNoExtensionIdentifier;
		FOfflineMode = false;
	}
	
	public TElPDFPublicKeyRevocationInfo getDSSRevocationInfo()
	{
		TElPDFPublicKeyRevocationInfo result = null;
        result = FDSSRevocationInfo;
        return result;
	}
	
	public TElPDFPublicKeyRevocationInfo  getCustomRevocationInfo()
	{
		TElPDFPublicKeyRevocationInfo result = null;
        result = FCustomRevocationInfo;
        return result;
	}
	
	public  TElSignedCMSMessage getCMS()
	{
		TElSignedCMSMessage result = null;
        result = FCMS;
        return result;
	}

	public TSBCMSAdvancedSignatureValidity getValidationDetails()
	{
		TSBCMSAdvancedSignatureValidity result = TSBCMSAdvancedSignatureValidity.casvValid;
        result = FValidationDetails;
        return result;
	}
	
	public String getValidationMessage()
	{
		String result = "";
        result = FValidationMessage;
        return result;
	}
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
        FValidationMoment = newValue;
	}
	
	public int getPAdESOptions()
	{
		int result = 0;
	  	result = FPAdESOptions;
    	return result;
	}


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

	public void setOfflineMode(boolean newValue)
	{
        FOfflineMode = newValue;
	}
	

	/**
	 * Returns a copy of the stored handler, so changing the returned object does not alter the
	 * handler.
	 */
	public TSBPDFSignEvent getOnBeforeSign()
	{
		TSBPDFSignEvent result =  new TSBPDFSignEvent();
	    ((FpcBaseProcVarType)(FOnBeforeSign)).fpcDeepCopy(result);;
	    return result;
	}
	
	/**
	 * The new handler is copied into the existing holder instead of replacing the reference, so
	 * FOnBeforeSign is never null.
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
	
	/**
	 * The handler is copied into the existing holder, keeping FOnAfterSign non-null.
	 */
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
	
	/**
	 * The handler is copied into the existing holder, keeping FOnCertValidatorPrepared non-null.
	 */
	public void  setOnCertValidatorPrepared(TSBPDFCertValidatorPreparedEvent newValue)
	{
	    ((FpcBaseProcVarType) newValue).fpcDeepCopy(FOnCertValidatorPrepared);
	}

    public TSBPDFCertValidatorFinishedEvent getOnCertValidatorFinished(){
        TSBPDFCertValidatorFinishedEvent result =  new TSBPDFCertValidatorFinishedEvent();
		((FpcBaseProcVarType)(FOnCertValidatorFinished)).fpcDeepCopy(result);
		return result;
    }

	/**
	 * The handler is copied into the existing holder, keeping FOnCertValidatorFinished non-null.
	 */
	public void setOnCertValidatorFinished(TSBPDFCertValidatorFinishedEvent newValue){
		((FpcBaseProcVarType) newValue).fpcDeepCopy(FOnCertValidatorFinished);
	}
	
    public TSBPDFRemoteSignEvent getOnRemoteSign(){
        TSBPDFRemoteSignEvent result =  new TSBPDFRemoteSignEvent();
		((FpcBaseProcVarType)(FOnRemoteSign)).fpcDeepCopy(result);
		return result;
    }
	
	/**
	 * The handler is copied into the existing holder, keeping FOnRemoteSign non-null.
	 */
	public void setOnRemoteSign(TSBPDFRemoteSignEvent newValue){
		((FpcBaseProcVarType) newValue).fpcDeepCopy(FOnRemoteSign);
	}

    /**
     * Only the event holders are created here. doAfterSign and the other dispatchers read
     * method.code on them, so they must never be null. reset dereferences FCMS, both streams, the
     * three revocation info objects and FDocTimestamp, so those must be assigned before it runs.
     */
    public TElPDFAdvancedPublicKeySecurityHandler() {
        FOnBeforeSign = new TSBPDFSignEvent();
        FOnAfterSign = new TSBPDFSignEvent();
        FOnCertValidatorPrepared = new TSBPDFCertValidatorPreparedEvent();
        FOnCertValidatorFinished = new TSBPDFCertValidatorFinishedEvent();
        FOnRemoteSign = new TSBPDFRemoteSignEvent();
    }
	
	/**
	 * This version ignores c and always builds this class. create reaches a subclass's own method
	 * of this name through reflection on c.
	 */
	public  static TElPDFAdvancedPublicKeySecurityHandler create__fpcvirtualclassmethod__(Class<? extends TElPDFAdvancedPublicKeySecurityHandler> c){
		TElPDFAdvancedPublicKeySecurityHandler result = new TElPDFAdvancedPublicKeySecurityHandler();
		return result;
	}
	// dispatches to the create__fpcvirtualclassmethod__ of the given class, looked up by name
	public static TElPDFAdvancedPublicKeySecurityHandler create(Class<? extends TElPDFAdvancedPublicKeySecurityHandler> c) {
		__fpc_virtualclassmethod_pv_t215 procVar = new __fpc_virtualclassmethod_pv_t215();
		TElPDFAdvancedPublicKeySecurityHandler result;
		((__fpc_virtualclassmethod_pv_t215)(new __fpc_virtualclassmethod_pv_t215(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class}))).fpcDeepCopy(procVar);;
		result = ((__fpc_virtualclassmethod_pv_t215)procVar).invoke();
	   	return result;		
	}
	static public void fpc_init_typed_consts_helper(){
	}
	/**
	 * Holder for the reflectively bound class method. invoke passes no arguments and casts the
	 * result to this handler type.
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

	@SuppressWarnings("unused")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T{
	    throw (T)x;
	}

}
