package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

/**
 * Validates a certificate chain as of a moment. The chain is built from the certificate up
 * through issuers found among the additional certificates passed to validate, the known
 * certificates (addKnownCertificates), the system storages (useSystemStorages) and, when not
 * offline, the CA certificates that the registered certificate retrievers fetch from the
 * certificate's authority information access locations. A self-signed certificate among the
 * known certificates (or, unless IgnoreSystemTrust is set, among the system ones) is a trust
 * anchor.
 *
 * Each certificate of the chain is checked for its validity period (vrNotYetValid, vrExpired),
 * its signature (vrInvalidSignature), an issuer that may act as a CA (vrCAUnauthorized) and, with
 * CheckCRL or CheckOCSP, its revocation status from the known OCSP responses and the known CRLs or
 * those the registered CRL retrievers fetch from its CRL distribution points (vrRevoked; with no
 * answer vrCRLNotVerified or vrOCSPNotVerified). A chain that ends in no trust anchor gives
 * vrUnknownCA, or cvSelfSigned when the certificate itself is a self-signed one that is not
 * trusted. Without CompleteChainValidation the walk stops at the first failure.
 *
 * The certificates, CRLs and OCSP responses used are listed afterwards (getUsedCertificates,
 * getUsedCRLs, getUsedOCSPResponses); with CacheValidationResults the result is kept in the
 * certificate cache (SBCertValidator.getCertificateCache) and reused for the same moment.
 */
public class TElX509CertificateValidator extends TSBBaseObject
{
	/** access method id-ad-caIssuers (1.3.6.1.5.5.7.48.2) */
	static final byte[] OID_AD_CA_ISSUERS = new byte[] { 0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x30, 0x02 };

	protected ArrayList FKnownCertificates;
	protected ArrayList FKnownCRLs;
	protected ArrayList FKnownOCSPResponses;
	protected ArrayList FSystemCertificates;
	protected ArrayList FUsedCertList;
	protected ArrayList FUsedCRLList;
	protected ArrayList FOwnedObjects;
	protected TElMemoryCertStorage FUsedCertificates;
	protected TElMemoryCRLStorage FUsedCRLs;
	protected ArrayList FUsedOCSPResponses;
	protected boolean FUseSystemStorages;
	protected boolean FIgnoreSystemTrust;
	protected boolean FCheckCRL;
	protected boolean FCheckOCSP;
	protected boolean FOfflineMode;
	protected boolean FPromoteLongOCSPResponses;
	protected boolean FCacheValidationResults;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElX509CertificateValidator(TObject Owner)
	{
		super();
		FKnownCertificates = new ArrayList();
		FKnownCRLs = new ArrayList();
		FKnownOCSPResponses = new ArrayList();
		FSystemCertificates = new ArrayList();
		FUsedCertList = new ArrayList();
		FUsedCRLList = new ArrayList();
		FOwnedObjects = new ArrayList();
		FUsedCertificates = new TElMemoryCertStorage();
		FUsedCRLs = new TElMemoryCRLStorage();
		FUsedOCSPResponses = new ArrayList();
		FCheckCRL = true;
		FCheckOCSP = true;
		FCacheValidationResults = true;
	}

	public TElX509CertificateValidator()
	{
		this(null);
	}

	@Override
	public void Destroy()
	{
		clearUsed();
		freeItems(FKnownOCSPResponses);
		freeItems(FOwnedObjects);
		FUsedCertificates.Free();
		FUsedCRLs.Free();
		super.Destroy();
	}

	static void freeItems(ArrayList List)
	{
		while (List.getCount() > 0)
		{
			((TObject)List.getItem(List.getCount() - 1)).Free();
			List.removeAt(List.getCount() - 1);
		}
	}

	protected final void clearUsed()
	{
		FUsedCertList.clear();
		FUsedCRLList.clear();
		while (FUsedCertificates.getCount() > 0)
		{
			TElX509Certificate C = FUsedCertificates.getCertificate(FUsedCertificates.getCount() - 1);
			FUsedCertificates.getCertificateList().removeAt(FUsedCertificates.getCount() - 1);
			// the storage keeps copies
			if (FUsedCertificates.getCloneCertificates())
				C.Free();
		}
		if (FUsedCRLs.getCount() > 0)
			FUsedCRLs.clear();
		freeItems(FUsedOCSPResponses);
	}

	/**
	 * The certificates of Storage become available for chain building; self-signed ones are trust
	 * anchors. The validator refers to them, so Storage must outlive it.
	 */
	public final void addKnownCertificates(TElCustomCertStorage Storage)
	{
		if (Storage == null)
			return;
		for (int I = 0; I <= Storage.getCount() - 1; I++)
			if (FKnownCertificates.indexOf(Storage.getCertificate(I)) < 0)
				FKnownCertificates.add_2(Storage.getCertificate(I));
	}

	/**
	 * The CRLs of Storage are used for the revocation checks. The validator refers to them.
	 */
	public final void addKnownCRLs(TElCustomCRLStorage Storage)
	{
		if (Storage == null)
			return;
		for (int I = 0; I <= Storage.getCount() - 1; I++)
			if (FKnownCRLs.indexOf(Storage.getCRL(I)) < 0)
				FKnownCRLs.add_2(Storage.getCRL(I));
	}

	/**
	 * Keeps a copy of Response for the revocation checks.
	 */
	public final void addKnownOCSPResponses(TElOCSPResponse Response)
	{
		TElOCSPResponse Copy = null;
		if (Response == null)
			return;
		Copy = new TElOCSPResponse();
		Copy.assign(Response);
		FKnownOCSPResponses.add_2(Copy);
	}

	/**
	 * Validates Certificate as of ValidityMoment (an empty moment means now) and puts the outcome
	 * in Result.
	 */
	public final void validate(TElX509Certificate Certificate, TElCustomCertStorage AdditionalCertificates,
		boolean CompleteChainValidation, Date ValidityMoment, TElX509CertificateValidatorResult Result)
	{
		TElX509CertificateValidationResult Cached = null;
		SBUtils.checkLicenseKey();
		if (ValidityMoment == null || ValidityMoment.getTime() == SBUtils.emptyDateTime().getTime())
			ValidityMoment = SBUtils.utcNow();
		clearUsed();
		if (FCacheValidationResults)
		{
			Cached = findCachedResult(Certificate, ValidityMoment);
			if (Cached != null)
			{
				Result.Validity = Cached.getValidity();
				Result.Reason = Cached.getReason();
				return;
			}
		}
		ArrayList Additional = new ArrayList();
		if (AdditionalCertificates != null)
			for (int I = 0; I <= AdditionalCertificates.getCount() - 1; I++)
				Additional.add_2(AdditionalCertificates.getCertificate(I));
		if (FUseSystemStorages && FSystemCertificates.getCount() == 0)
			loadSystemCertificates();
		doValidate(Certificate, Additional, CompleteChainValidation, ValidityMoment, Result);
		for (int I = 0; I <= FUsedCertList.getCount() - 1; I++)
			FUsedCertificates.add((TElX509Certificate)FUsedCertList.getItem(I), false);
		for (int I = 0; I <= FUsedCRLList.getCount() - 1; I++)
			FUsedCRLs.add((TElCertificateRevocationList)FUsedCRLList.getItem(I));
		if (FCacheValidationResults)
			SBCertValidator.getCertificateCache().add(Certificate, ValidityMoment, Result.Validity, Result.Reason, this);
	}

	protected final TElX509CertificateValidationResult findCachedResult(TElX509Certificate Certificate, Date ValidityMoment)
	{
		TElCacheCertStorage Cache = SBCertValidator.getCertificateCache();
		TElX509CertificateValidationResult R = null;
		Cache.beginRead();
		try
		{
			for (int I = 0; I <= Cache.getCount() - 1; I++)
			{
				TElX509Certificate C = Cache.getCertificate(I);
				if ((C instanceof TElX509CachedCertificate) && C.equals(Certificate))
				{
					R = ((TElX509CachedCertificate)C).findValidationResult(this, ValidityMoment);
					if (R != null)
						break;
				}
			}
		}
		finally
		{
			Cache.endRead();
		}
		return R;
	}

	/**
	 * The system storages exist on Windows only (TElJavaCertStorage over SunMSCAPI); elsewhere
	 * there are none.
	 */
	protected final void loadSystemCertificates()
	{
		TElJavaCertStorage Storage = null;
		try
		{
			Storage = new TElJavaCertStorage();
			FOwnedObjects.add_2(Storage);
			for (int I = 0; I <= Storage.getCount() - 1; I++)
				FSystemCertificates.add_2(Storage.getCertificate(I));
		}
		catch (Throwable e)
		{
			// no system storages on this platform
		}
	}

	/**
	 * The chain walk of validate, without the licence check, the cache and the used storages:
	 * the certificates and CRLs used are listed in FUsedCertList and FUsedCRLList.
	 */
	final void doValidate(TElX509Certificate Certificate, ArrayList Additional, boolean CompleteChainValidation,
		Date ValidityMoment, TElX509CertificateValidatorResult Result)
	{
		TElX509Certificate Current = Certificate, Issuer = null;
		int[] Reason = new int[1];
		int Depth = 0;
		Result.Validity = TSBCertificateValidity.cvOk;
		Result.Reason = 0;
		while (Current != null)
		{
			if (FUsedCertList.indexOf(Current) < 0)
				FUsedCertList.add_2(Current);
			Result.Reason |= checkDates(Current, ValidityMoment);
			if (Current.getSelfSigned() && isSelfSignedValid(Current))
			{
				if (isTrusted(Current))
					break;
				// a self-signed certificate that nothing trusts ends the chain: on its own it is
				// cvSelfSigned (a self-signed certificate, vrCAUnauthorized), above others the
				// chain has no trusted CA
				if (Depth == 0 && Result.Reason == 0)
				{
					Result.Validity = TSBCertificateValidity.cvSelfSigned;
					Result.Reason = SBX509.vrCAUnauthorized;
					return;
				}
				Result.Reason |= SBX509.vrUnknownCA;
				break;
			}
			Reason[0] = 0;
			Issuer = findIssuer(Current, Additional, Reason);
			Result.Reason |= Reason[0];
			if (Issuer == null)
				break;
			if (!mayIssue(Issuer))
				Result.Reason |= SBX509.vrCAUnauthorized;
			if (FCheckCRL || FCheckOCSP)
				Result.Reason |= checkRevocation(Current, Issuer, ValidityMoment);
			if ((Result.Reason != 0) && !CompleteChainValidation)
				break;
			Current = Issuer;
			Depth++;
			// a loop among cross-certified issuers ends the walk
			if (FUsedCertList.indexOf(Current) >= 0 && !(Current.getSelfSigned()) || Depth > 32)
			{
				Result.Reason |= SBX509.vrUnknownCA;
				break;
			}
		}
		if (Result.Reason != 0)
			Result.Validity = TSBCertificateValidity.cvInvalid;
	}

	/**
	 * The vrNotYetValid and vrExpired bits of Cert as of Moment.
	 */
	static int checkDates(TElX509Certificate Cert, Date Moment)
	{
		int Reason = 0;
		if (Cert.getValidFrom().after(Moment))
			Reason |= SBX509.vrNotYetValid;
		if (Cert.getValidTo().before(Moment))
			Reason |= SBX509.vrExpired;
		return Reason;
	}

	static boolean isSelfSignedValid(TElX509Certificate Cert)
	{
		return Cert.validateWithCA(Cert);
	}

	protected final boolean isTrusted(TElX509Certificate Cert)
	{
		if (containsCertificate(FKnownCertificates, Cert))
			return true;
		return !FIgnoreSystemTrust && containsCertificate(FSystemCertificates, Cert);
	}

	static boolean containsCertificate(ArrayList List, TElX509Certificate Cert)
	{
		for (int I = 0; I <= List.getCount() - 1; I++)
		{
			TElX509Certificate C = (TElX509Certificate)List.getItem(I);
			if (C == Cert || C.equals(Cert))
				return true;
		}
		return false;
	}

	/**
	 * An issuer with a basic constraints extension must be a CA; one without it (a version 1
	 * certificate) is taken as it is.
	 */
	static boolean mayIssue(TElX509Certificate Issuer)
	{
		if ((Issuer.getExtensions().getIncluded() & 0x100) == 0)
			return true;
		return Issuer.getExtensions().getBasicConstraints().getCA();
	}

	/**
	 * The first candidate whose subject names Cert's issuer and whose key verifies Cert's
	 * signature. A named issuer whose key fails sets vrInvalidSignature, no named issuer at all
	 * vrUnknownCA.
	 */
	protected final TElX509Certificate findIssuer(TElX509Certificate Cert, ArrayList Additional, int[] Reason)
	{
		boolean Named = false;
		TElX509Certificate Found = null;
		ArrayList[] Lists = new ArrayList[] { Additional, FKnownCertificates, FSystemCertificates };
		for (ArrayList L : Lists)
		{
			for (int I = 0; I <= L.getCount() - 1; I++)
			{
				TElX509Certificate C = (TElX509Certificate)L.getItem(I);
				if (C == Cert || !SBCustomCertStorage.isIssuerCertificate(Cert, C, false))
					continue;
				Named = true;
				if (Cert.validateWithCA(C))
					return C;
			}
		}
		if (!FOfflineMode)
		{
			Found = retrieveIssuer(Cert);
			if (Found != null)
				return Found;
		}
		Reason[0] |= Named ? SBX509.vrInvalidSignature : SBX509.vrUnknownCA;
		return null;
	}

	/**
	 * Asks the registered certificate retrievers for the CA certificate at each caIssuers location
	 * of Cert's authority information access extension.
	 */
	protected final TElX509Certificate retrieveIssuer(TElX509Certificate Cert)
	{
		TElAuthorityInformationAccessExtension AIA = null;
		TElCertificateRetrieverManager Manager = SBCertRetriever.CertificateRetrieverManager;
		if (Manager == null || (Cert.getExtensions().getIncluded() & 0x2000) == 0)
			return null;
		AIA = Cert.getExtensions().getAuthorityInformationAccess();
		for (int I = 0; I <= AIA.getCount() - 1; I++)
		{
			TElAccessDescription AD = AIA.getAccessDescription(I);
			if (!SBUtils.compareContent(AD.getAccessMethod(), OID_AD_CA_ISSUERS))
				continue;
			TElGeneralName Name = AD.getAccessLocation();
			String Location = locationOf(Name);
			TElCustomCertificateRetriever Retriever = Manager.findCertificateRetriever(Name.getNameType(), Location);
			if (Retriever == null)
				continue;
			TElX509Certificate C = Retriever.retrieveCertificate(Cert, Name.getNameType(), Location);
			if (C == null)
				continue;
			FOwnedObjects.add_2(C);
			if (SBCustomCertStorage.isIssuerCertificate(Cert, C, false) && Cert.validateWithCA(C))
				return C;
		}
		return null;
	}

	static String locationOf(TElGeneralName Name)
	{
		switch (Name.getNameType())
		{
			case gnUniformResourceIdentifier:
				return Name.getUniformResourceIdentifier();
			case gnDNSName:
				return Name.getDNSName();
			case gnRFC822Name:
				return Name.getRFC822Name();
			case gnDirectoryName:
				return Name.getDirectoryName().saveToDNString();
			default:
				return "";
		}
	}

	/**
	 * The revocation reason bits of Cert, issued by Issuer: the known OCSP responses answer first
	 * (with CheckOCSP), then the CRLs (with CheckCRL). vrRevoked when either says so; with no
	 * answer at all vrCRLNotVerified (or vrOCSPNotVerified when only OCSP was asked).
	 */
	protected final int checkRevocation(TElX509Certificate Cert, TElX509Certificate Issuer, Date Moment)
	{
		int Status = -1;
		if (FCheckOCSP)
			Status = ocspStatus(Cert, Issuer);
		if (Status < 0 && FCheckCRL)
		{
			ArrayList CRLs = findCRLs(Cert, Issuer);
			if (CRLs.getCount() > 0)
				Status = revokedIn(Cert, CRLs) ? 1 : 0;
		}
		if (Status == 1)
			return SBX509.vrRevoked;
		if (Status == 0)
			return 0;
		return FCheckCRL ? SBX509.vrCRLNotVerified : SBX509.vrOCSPNotVerified;
	}

	/**
	 * 0 good, 1 revoked from a known OCSP response signed for Issuer; -1 when none answers.
	 */
	protected final int ocspStatus(TElX509Certificate Cert, TElX509Certificate Issuer)
	{
		for (int I = 0; I <= FKnownOCSPResponses.getCount() - 1; I++)
		{
			TElOCSPResponse R = (TElOCSPResponse)FKnownOCSPResponses.getItem(I);
			int Idx = R.findResponse(Cert, Issuer);
			if (Idx < 0 || R.validate(Issuer) != TSBCMSSignatureValidity.csvValid)
				continue;
			int S = R.getResponse(Idx).getCertStatus();
			if (S > 1)
				continue;
			TElOCSPResponse Used = new TElOCSPResponse();
			Used.assign(R);
			FUsedOCSPResponses.add_2(Used);
			return S;
		}
		return -1;
	}

	/**
	 * True when one of CRLs lists Cert.
	 */
	static boolean revokedIn(TElX509Certificate Cert, ArrayList CRLs)
	{
		for (int I = 0; I <= CRLs.getCount() - 1; I++)
			if (((TElCertificateRevocationList)CRLs.getItem(I)).isPresent(Cert))
				return true;
		return false;
	}

	/**
	 * The complete (not delta) CRLs of Issuer whose signature Issuer's key verifies: the known
	 * ones, and, when none is known and not offline, those the CRL retrievers fetch from Cert's
	 * distribution points. Each one used is listed in FUsedCRLList.
	 */
	protected final ArrayList findCRLs(TElX509Certificate Cert, TElX509Certificate Issuer)
	{
		ArrayList Result = new ArrayList();
		for (int I = 0; I <= FKnownCRLs.getCount() - 1; I++)
		{
			TElCertificateRevocationList CRL = (TElCertificateRevocationList)FKnownCRLs.getItem(I);
			if (acceptCRL(CRL, Issuer))
				Result.add_2(CRL);
		}
		if (Result.getCount() == 0 && !FOfflineMode)
			retrieveCRLs(Cert, Issuer, Result);
		for (int I = 0; I <= Result.getCount() - 1; I++)
			if (FUsedCRLList.indexOf(Result.getItem(I)) < 0)
				FUsedCRLList.add_2(Result.getItem(I));
		return Result;
	}

	static boolean acceptCRL(TElCertificateRevocationList CRL, TElX509Certificate Issuer)
	{
		if (!SBRDN.compareRDN(CRL.getIssuer(), Issuer.getSubjectRDN()))
			return false;
		if ((CRL.getExtensions().getIncluded() & SBCRL.crlDeltaCRLIndicator) != 0)
			return false;
		return CRL.validate(Issuer) == 0;
	}

	protected final void retrieveCRLs(TElX509Certificate Cert, TElX509Certificate Issuer, ArrayList Result)
	{
		TElCRLManager Manager = SBCRLStorage.CRLManager;
		TElCRLDistributionPointsExtension DPs = null;
		if (Manager == null || (Cert.getExtensions().getIncluded() & 0x1000) == 0)
			return;
		DPs = Cert.getExtensions().getCRLDistributionPoints();
		for (int I = 0; I <= DPs.getCount() - 1; I++)
		{
			TElGeneralNames Names = DPs.getDistributionPoint(I).getName();
			for (int J = 0; J <= Names.getCount() - 1; J++)
			{
				TElGeneralName Name = Names.getName(J);
				String Location = locationOf(Name);
				TElCustomCRLRetriever Retriever = Manager.findCRLRetriever(Name.getNameType(), Location);
				if (Retriever == null)
					continue;
				TElCertificateRevocationList CRL = Retriever.getCRL(Cert, Issuer, Name.getNameType(), Location);
				if (CRL == null)
					continue;
				FOwnedObjects.add_2(CRL);
				if (acceptCRL(CRL, Issuer))
				{
					Result.add_2(CRL);
					return;
				}
			}
		}
	}

	public TElMemoryCertStorage getUsedCertificates()
	{
		return FUsedCertificates;
	}

	public TElMemoryCRLStorage getUsedCRLs()
	{
		return FUsedCRLs;
	}

	public ArrayList getUsedOCSPResponses()
	{
		return FUsedOCSPResponses;
	}

	public void setUseSystemStorages(boolean Value)
	{
		FUseSystemStorages = Value;
	}

	public void setIgnoreSystemTrust(boolean Value)
	{
		FIgnoreSystemTrust = Value;
	}

	public void setCheckCRL(boolean Value)
	{
		FCheckCRL = Value;
	}

	public void setCheckOCSP(boolean Value)
	{
		FCheckOCSP = Value;
	}

	public void setOfflineMode(boolean Value)
	{
		FOfflineMode = Value;
	}

	/**
	 * Kept for the callers that set it; known OCSP responses are used whatever their lifetime.
	 */
	public void setPromoteLongOCSPResponses(boolean Value)
	{
		FPromoteLongOCSPResponses = Value;
	}

	public void setCacheValidationResults(boolean Value)
	{
		FCacheValidationResults = Value;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
