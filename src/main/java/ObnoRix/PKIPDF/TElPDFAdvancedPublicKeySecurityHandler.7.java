package ObnoRix.PKIPDF;
import ObnoRix.Base.JNI;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElMemoryCRLStorage;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElOCSPResponse;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TElX509CertificateValidator;
import ObnoRix.Base.TElX509CertificateValidatorResult;
import ObnoRix.Base.TSBBoolean;
import ObnoRix.Base.TSBCertificateValidity;
import ObnoRix.Base.TSBInteger;
import ObnoRix.PDF.TElPDFIndirect;
import ObnoRix.PDF.TElPDFObject;
import ObnoRix.PDF.TElPDFPublicKeyRevocationInfo;
import ObnoRix.PDF.TElPDFPublicKeySecurityHandler;
import ObnoRix.PKI.TElSignedCMSMessage;

import java.util.Date;
import org.freepascal.rtl.system;

public class TElPDFAdvancedPublicKeySecurityHandler extends TElPDFPublicKeySecurityHandler
{

	protected TElSignedCMSMessage FCMS;
	protected TElPDFPublicKeyRevocationInfo FDSSRevocationInfo;
	protected TElPDFPublicKeyRevocationInfo FCustomRevocationInfo;
	protected TElPDFPublicKeyRevocationInfo FCollectedRevocationInfo;
	protected boolean FIgnoreChainValidationErrors;
	protected boolean FForceCompleteChainValidation;
	protected Date FValidationMoment;
	protected TSBPDFSignEvent FOnBeforeSign;
	protected boolean FOfflineMode;

	/* AppendRevocationInfoToDSS: marks the nearest enclosing indirect object for the xref */
	public static final void updateUpperIndirect(PAdESNestedVars98 parentFrame, TElPDFObject Obj)
	{
		TElPDFObject CurrObj;
		
		// Walks up from Obj to the first enclosing indirect object and adds it to the xref at most
		// once; objects above it are left alone.
		for (CurrObj = Obj; CurrObj != null; CurrObj = CurrObj.getParent())
		{
			if (CurrObj instanceof TElPDFIndirect)
			{
				if (!((TElPDFIndirect) CurrObj).getXrefAdded())
					((TElPDFIndirect) CurrObj).xrefAdd();
				
				break;
			}
			
			// An object that is its own parent would make this loop run forever, so the walk stops
			// there.
			if (CurrObj.getParent() == CurrObj)
				break;
		}
	}
	
	/* AppendRevocationInfoToDSS: VRI key is the upper-case hex digest of the signature value */
	public static final String getSignatureVRIKey(PAdESNestedVars98 parentFrame)
	{
		String result;
		byte[] HashRes;
		TElHashFunction HashFunc;
		byte[] Signature;
		
		result = "";
		HashRes = new byte[0];
		// The algorithm is picked by this numeric id; the key only matches existing VRI entries if
		// they were built with the same digest.
		HashFunc = new TElHashFunction(28929, null);
		try
		{
			Signature = parentFrame.self.FSignature;
			// A null signature is hashed as zero-length input rather than failing.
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
	 * Rebuilds DestRevInfo from scratch with only the items the DSS still lacks: first the
	 * collected items, then the custom ones.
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
		// When poIncludeAllRevInfoToDSS is set, every collected item goes in even if the DSS or
		// CMS already holds it; custom items are still filtered.
		if ((SBPAdES.poIncludeAllRevInfoToDSS & pAdESOptions)
			== SBPAdES.poIncludeAllRevInfoToDSS)
			AddAllToDSS = true;
		else
			AddAllToDSS = false;
		
		Last = FCollectedRevocationInfo.getCertificates().getCount() - 1;
		for (I = 0; I <= Last; I++)
		{
			// Parsed as (not in CMS and not in DSS) or AddAllToDSS, so the option overrides both
			// checks.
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
			// Custom items are also checked against DestRevInfo, because they may duplicate
			// collected items added above.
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
			// Collected items are not checked against DestRevInfo, since collection already
			// removed duplicates.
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
	 * Clears the collected info, then validates each signer chain of signature 0 only, merging
	 * what each validation used; nothing is collected when the CMS has no signatures.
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
			if (SigningCert != null)
			{
				// An explicit SigningCert and the signer found in the CMS may be the same
				// certificate; the merge step keeps duplicates out.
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
				if (nestedVars.self.FCMS.getSignature(0).getTimestamp(I).getSignatureCount() > 0)
				{
					// Timestamp signers are looked up in the timestamp's own certificate set, not
					// the outer CMS set.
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
			// Stays cvChainUnvalidated if validate throws and the error is ignored, so
			// doCertValidatorFinished never reports a stale cvOk.
			Validity = TSBCertificateValidity.cvChainUnvalidated;
			Reason = 0;
			// Ownership flag: the validator is freed at the end only while this stays true, and
			// doCertValidatorPrepared may clear it or swap the validator.
			TSBBoolean.assign(true).fpcDeepCopy(ReleaseObj);
			CertValidator = new TElX509CertificateValidator();
			KnownCerts = new TElMemoryCertStorage();
			KnownCrls = new TElMemoryCRLStorage();
			try
			{
				// System stores are used only on Windows with JNI initialized; system trust is
				// ignored either way, so trust must come from the known certificates.
				if (JNI.isInitialized() && SBUtils.isWindowsOS())
					CertValidator.setUseSystemStorages(true);
				else
					CertValidator.setUseSystemStorages(false);
				
				CertValidator.setIgnoreSystemTrust(true);
				CertValidator.setCheckCRL(true);
				CertValidator.setCheckOCSP(true);
				CertValidator.setOfflineMode(parentFrame.self.FOfflineMode);
				if (CMS != null)
				{
					CMS.extractAllCertificates(KnownCerts);
					CertValidator.addKnownCertificates(KnownCerts);
					CertValidator.addKnownCRLs(CMS.getCRLs());
					// CRLs from the signature, the handler and the DSS are pooled into one storage
					// and registered together below.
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
					
					OcspResp = new TElOCSPResponse();
					try
					{
						Last = parentFrame.self.FRevocationInfo.getOCSPResponseCount() - 1;
						for (I = 0; I <= Last; I++)
						{
							Resp = parentFrame.self.FRevocationInfo.getOCSPResponse(I);
							try
							{
								// A response that fails to load is skipped unless
								// defaultExceptionHandler asks for a rethrow; one bad entry does
								// not stop validation.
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
				
				// The handler's certificate storage is added even when there is no CMS.
				if (parentFrame.self.getCertStorage() != null)
				{
					CertValidator.addKnownCertificates(parentFrame.self.getCertStorage());
				}
				
				CertValidator.setPromoteLongOCSPResponses(true);
				TElX509CertificateValidator[] ValidatorRef = new TElX509CertificateValidator[] { CertValidator };
				parentFrame.self.doCertValidatorPrepared(ValidatorRef, Cert, ReleaseObj);
				CertValidator = ValidatorRef[0];
				try
				{
					CertValidator.setCacheValidationResults(false);
					// An empty FValidationMoment means validate as of the current UTC time.
					if (!SBUtils.dateTimeEquals(parentFrame.self.FValidationMoment, SBUtils.emptyDateTime()))
						VM = parentFrame.self.FValidationMoment;
					else
						VM = SBUtils.utcNow();
					
					Params = new TElX509CertificateValidatorResult();
					try
					{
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
					// Errors the default handler does not rethrow are swallowed only when
					// FIgnoreChainValidationErrors is set.
					if (SBUtils.defaultExceptionHandler(e))
					{
						throw e;
					}
					else if (!parentFrame.self.FIgnoreChainValidationErrors)
						throw e;
					
				}
				
				// Any result other than cvOk fails the signature unless errors are ignored; with
				// errors ignored, collection goes ahead with whatever the validator used.
				if (parentFrame.self.FIgnoreChainValidationErrors == false)
				{
					if (Validity != TSBCertificateValidity.cvOk)
					{
						throw new EElPDFAdvancedPublicKeySecurityHandlerError(721417, "Chain validation failed");
					}
					
				}
				
				// Certificates are merged by indexOf, so one used by several chains is stored
				// once.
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
					// CRLs are merged with sameCRL and copied into a new entry through assign.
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
					// Resized again to the size the second call reported, so the comparison and
					// the stored copy have exactly that length.
					Resp = (byte[]) system.fpc_setlength_dynarr_generic(Resp
						, new byte[TSBInteger.assign(RespSize)]
						, false, true);
					Found = false;
					InnerLast = parentFrame.self.FCollectedRevocationInfo.getOCSPResponseCount() - 1;
					for (K = 0; K <= InnerLast; K++)
					{
						byte[] CollectedResp = parentFrame.self.FCollectedRevocationInfo.getOCSPResponse(K);
						// Responses count as duplicates only when their full encodings match byte
						// for byte, after a length check.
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
				Object[] KnownCertsRef = new Object[] { KnownCerts };
				SBUtils.freeAndNil(KnownCertsRef);
				KnownCerts = (TElMemoryCertStorage) KnownCertsRef[0];
				Object[] KnownCrlsRef = new Object[] { KnownCrls };
				SBUtils.freeAndNil(KnownCrlsRef);
				KnownCrls = (TElMemoryCRLStorage) KnownCrlsRef[0];
				// Runs on success and failure alike, and before the validator is freed, so the
				// event still sees a live validator.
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
	
	protected final void doBeforeSign(TElSignedCMSMessage CMS)
	{
		// The event fires only when a handler is assigned.
		if (FOnBeforeSign.method.code != null)
			FOnBeforeSign.invoke(this, CMS);
		
	}
	
}
