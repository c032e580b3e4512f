package ObnoRix.Base;

import ObnoRix.DC.SBDCCanonEnc;
import ObnoRix.DC.TElCustomDCStateStorage;
import ObnoRix.DC.TElDCClientRequestSignatureHandler;
import ObnoRix.DC.TElDCMDC;
import ObnoRix.DC.TElDCParameters;
import ObnoRix.DC.TSBDCMDCVerificationResult;

import java.util.Collections;

import org.freepascal.rtl.system;

/**
 * Builds "standard" async states for PKCS#1 and PKCS#7 signing requests and reads the matching
 * responses. When UseMDC is on, the request and any additional-data message each get their own MDC
 * message. When the parameters ask for authenticated requests, a signature message covering every
 * message in the state is added last.
 */
public class TElDCDefaultRequestFactory extends TSBBaseObject {
    
    protected TElCustomDCStateStorage FStateStorage;
    protected TElDCParameters FDefaultParameters;
    protected int FRequestExpirationTime;
    
    protected byte[] FMDCKey;
    
    protected boolean FUseMDC = true;
    
    protected final TElDCBaseMessage composeMDCMessage(TElDCBaseMessage TargetMsg) {
        TElDCBaseMessage result;
        TElDCMDC Mdc;

        result = null;
        Mdc = null;
        try {
            Mdc = new TElDCMDC();
            // The MDC is bound to the current tick-count epoch and FMDCKey. Verification uses the
            // same clock and key, so both sides must share them.
            result = Mdc.calculateMDC(TargetMsg, getCurrentDCEpoch(), FMDCKey);
        } finally {
            Object[] os = new Object[1];
            os[0] = Mdc;
            SBUtils.freeAndNil(os);
            Mdc = (TElDCMDC) os[0];
        }
        return result;
    }    
    
    protected final TSBDCResponseVerificationResult verifyMDCMessage(TElDCBaseMessage TargetMsg, TElDCMessageMDCMessage MdcMsg) {
        TSBDCResponseVerificationResult result;
        TElDCMDC Mdc;
        TSBDCMDCVerificationResult VR;        
        
        result = TSBDCResponseVerificationResult.rvrSuccess;
        Mdc = null;
        VR = TSBDCMDCVerificationResult.mdcSuccess;
        
        // A target ID that does not match is reported as a bad signature before any MDC
        // computation, so an MDC can never vouch for a different message.
        if (system.fpc_unicodestr_compare_equal(TargetMsg.getID(), MdcMsg.getTargetID()) != 0) {
            result = TSBDCResponseVerificationResult.rvrBadSignature;
            return result;
        }
        
        Mdc = null;
        
        try {
            Mdc = new TElDCMDC();
            
            VR = Mdc.verifyMDC(TargetMsg, MdcMsg, getCurrentDCEpoch(), FRequestExpirationTime, FMDCKey);
            // ordinal 0 is success, ordinal 2 is expiration, anything else is a bad signature
            if (VR.fpcOrdinal() != 0) {
                if (VR.fpcOrdinal() != 2)
                    result = TSBDCResponseVerificationResult.rvrBadSignature;
                else
                    result = TSBDCResponseVerificationResult.rvrExpired;
            } else
                result = TSBDCResponseVerificationResult.rvrSuccess;
        } finally {
            Object[] os = new Object[1];
            os[0] = Mdc;
            SBUtils.freeAndNil(os);
            Mdc = (TElDCMDC) os[0];
        }        
        return result;
    }
    
    protected final int getCurrentDCEpoch() {
        int result;

        result = 0;
    
        // The long tick count is truncated to int. Creation and verification both take the epoch
        // from here, so they always use the same clock and truncation.
        result = (int) SBUtils.getTickCount();
        return result;
    }
    
    /**
     * <summary>
     * Generates a new transaction ID.
     * </summary>
     * <remarks>
     * The ID consists of the hex tick count followed by 12 random bytes.
     * </remarks>
     */
    protected final String generateTransactionID() {
        String result;
        byte[] Buf;

        result = "";
        Buf = new byte [0];

        // The first 8 characters are the tick count in hex. The 12 random bytes appended below
        // keep two IDs made in the same tick distinct.
        result = SBUtils.intToHex((int) (SBUtils.getTickCount()), 8);
        Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte [12], false, true));
        SBRandom.sbRndGenerate(Buf, 0, (Buf != null ? Buf.length : 0));

        String[] concat = new String [1];
        system.fpc_initialize_array_unicodestring(concat, 0);
        concat[0] = result;
        system.fpc_unicodestr_concat(concat, result, SBUtils.binaryToString(Buf, 0, (Buf != null ? Buf.length : 0)));
        result = concat[0];

        return result;
    }

    
    protected final void signRequest(TElDCAsyncState State, TElDCParameters Pars) {
        byte[] Buf;
        String SigType;
        TElHashFunction HashFunc;
        TElDCClientRequestSignatureHandler Handler;
        ArrayList MsgList;
        TElMemoryStream MS;
        TElDCSignatureMessage SigMsg;
        TElDCSigMessageSortComparer Comparer;

        Buf = new byte [0];
        SigType = "";

        HashFunc = null;
        Handler = null;
        MsgList = null;
        MS = null;
        SigMsg = new TElDCSignatureMessage();
        Comparer = null;        
        
        //1. Calculate the hash over the sorted messages
        //2. Sign
        //3. Add a signature message to request
        try {
            // A copy of the message list is sorted, so the hash does not depend on the order in
            // which messages were added. The state's own order is left untouched.
            MsgList = new ArrayList();
            try {
                for (int i = 0, last = State.getMessages().getCount() - 1; i <= last; i++) 
                	MsgList.add_2(State.getMessages().getMessage(i));
                Comparer = new TElDCSigMessageSortComparer();
                try {
                    Collections.sort(MsgList, Comparer);
                } finally {
                    Object[] os = new Object[1];
                    os[0] = Comparer;
                    SBUtils.freeAndNil(os);
                    Comparer = (TElDCSigMessageSortComparer) os[0];
                }
                MS = new TElMemoryStream();
                try {
                    HashFunc = new TElHashFunction(Pars.getSecurityParameters().getHashAlgorithm(), (TElCustomCryptoProvider) null);
                    try {
                        for (int i = 0, last = MsgList.getCount() - 1; i <= last; i++) {
                            // Targets are recorded in the same sorted order in which the messages
                            // are hashed.
                            SigMsg.getTargets().add(((TElDCBaseMessage)MsgList.getItem(i)).getID());
                            // The stream is reused for every message. Without this reset, bytes of
                            // earlier messages would be hashed again with later ones.
                            MS.setLength(0L);
                            ((TElDCBaseMessage)MsgList.getItem(i)).saveToStream(MS, SBDCCanonEnc.dcCanonEncoding(), "");
                            // For each message the UTF-8 ID is hashed first, then its canonical
                            // encoding. A verifier must feed the hash in this exact order.
                            Buf = SBStrUtils.strToUTF8(((TElDCBaseMessage)MsgList.getItem(i)).getID());
                            HashFunc.update(Buf);
                            // The buffer is sized to exactly the encoded length, so the read fills
                            // it completely with no stale tail.
                            Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte [(int)(MS.getLength())], false, true));
                            MS.setPosition(0L);
                            MS.read(Buf, 0, (Buf != null ? Buf.length : 0));
                            HashFunc.update(Buf);
                        }
                        Buf = HashFunc.finish();
                    } finally {
                        Object[] os = new Object[1];
                        os[0] = HashFunc;
                        SBUtils.freeAndNil(os);
                        HashFunc = (TElHashFunction) os[0];
                    }

                    // The hash algorithm OID is put into the signature parameters before signing,
                    // so the handler receives it along with the hash.
                    SigMsg.getSignatureParams().add(SBDC.SB_DC_SIGPARAM_HASHALG + "="
                            + SBStrUtils.oidToStr(SBConstants.getOIDByAlgorithm(Pars.getSecurityParameters().getHashAlgorithm())));
                    Handler = Pars.getSecurityParameters().getAppropriateSignatureHandler();
            
                    Buf = Handler.signHash(Buf, Pars, SigMsg.getSignatureParams());
                    SigType = Handler.getName();
                    SigMsg.setSignatureType(SigType);
                    SigMsg.setSignature(Buf);
                    // The signature message is added only after hashing. It is therefore never one
                    // of its own targets.
                    State.getMessages().add(SigMsg, false);
                } finally {
                    Object[] os = new Object[1];
                    os[0] = MS;
                    SBUtils.freeAndNil(os);
                    MS = (TElMemoryStream) os[0];
                }
            } finally {
                Object[] os = new Object[1];
                os[0] = MsgList;
                SBUtils.freeAndNil(os);
                MsgList = (ArrayList) os[0];
            }
        } catch (Throwable e) {
            // the signature message is owned by the state once added; release it only on failure
            Object[] os = new Object[1];
            os[0] = SigMsg;
            SBUtils.freeAndNil(os);
            SigMsg = (TElDCSignatureMessage) os[0];
            throw e;
        }           
    }
    
	/**
	 * An expiration time of 0 is the default until setRequestExpirationTime is called.
	 */
	public TElDCDefaultRequestFactory() {
		super();
		FDefaultParameters = new TElDCParameters();
		FRequestExpirationTime = 0;
	}

	
	/**
	 * Default parameters are owned and freed here. A reference obtained from getDefaultParameters
	 * must not be used after this.
	 */
	@Override
    public void Destroy() {
		Object[] os = new Object[1];
		os[0] = FDefaultParameters;
		SBUtils.freeAndNil(os);
		FDefaultParameters = (TElDCParameters) os[0];
		super.Destroy();
	}
	
	

	/**
	 * <summary>Creates a basic PKCS#1 signing request.</summary> <param
	 * name="OpName">A unique operation name to be used with the specified
	 * request.</param> <param name="Source">The content to be signed.</param>
	 * <param name="HashAlgorithm">The identifier of the hash algorithm to be
	 * used for signing. For recognized algorithms, see the SB_ALGORITHM_DGST_*
	 * constants in SBConstants unit.</param> <param
	 * name="IncludeKeysInResponse">Controls whether the resulting async state
	 * must contain the DC keys.</param> <param name="TransactionID">Returns the
	 * unique transaction ID.</param> <remarks> This method is a primary means
	 * for creating signature requests. PKCS#1 signature is used. </remarks>
	 */
	public final TElDCAsyncState createPKCS1SignRequest(String OpName, byte[] Source, int HashAlgorithm,
			boolean IncludeKeysInResponse, TSBString TransactionID) {
		TElDCAsyncState result;

		result = createPKCS1SignRequest(OpName, Source, HashAlgorithm,
				IncludeKeysInResponse, SBUtils.emptyArray(), null, TransactionID);
		return result;
	}

	/**
	 * <summary>Creates a PKCS#1 signing request with the additional
	 * information.</summary> <param name="OpName">A unique operation name to be
	 * used with the specified request.</param> <param name="Source">The content
	 * to be signed.</param> <param name="HashAlgorithm">The identifier of the
	 * hash algorithm to be used for signing. For recognized algorithms, see the
	 * SB_ALGORITHM_DGST_* constants in SBConstants unit.</param> <param
	 * name="IncludeKeysInResponse">Controls whether the resulting async state
	 * must contain the DC keys.</param> <param
	 * name="AdditionalData">Additional data embedded into the
	 * request.</param> <param name="DCPars">A set of DC parameters to be used
	 * with async states.</param> <param name="TransactionID">Returns the unique
	 * transaction ID.</param> <remarks> This method is a primary means for
	 * creating signature requests. It is very like .CreatePKCS1Sign but allows
	 * embedding additional data into the request.</remarks>
	 */
	public final TElDCAsyncState createPKCS1SignRequest(String OpName, byte[] Source, int HashAlgorithm,
			boolean IncludeKeysInResponse, byte[] AdditionalData, TElDCParameters DCPars, TSBString TransactionID) {
		TElDCAsyncState result;
		TElDCOperationRequestMessage SignReq;
		TElDCBaseMessage Mdc;
		TElDCDataMessage DataMsg;
		TElDCParametersMessage ParsMsg;

		DataMsg = null;
		ParsMsg = null;
		Mdc = null;

		// From here on DCPars is the default set, so the DCPars == null branches below apply only
		// when FDefaultParameters itself is null.
		if (DCPars == null)
			DCPars = FDefaultParameters;

		{
			// The caller's TransactionID is overwritten with a fresh ID, and the same value is
			// then stored in the request.
			TSBString.assign(generateTransactionID()).fpcDeepCopy(TransactionID);
		}

		result = new TElDCAsyncState();
		result.setStateType("standard");
		result.getStateSubtypes().add("pkcs1sig");

		SignReq = new TElDCOperationRequestMessage();
		// A null or empty operation name becomes "MainOperation".
		if ((OpName == null ? 0 : OpName.length()) <= 0)
			SignReq.setName("MainOperation");
		else
			SignReq.setName(OpName);
		SignReq.setOperation(TSBDCOperation.dcRawSign);
		SignReq.setSource(Source);
		SignReq.setHashAlgorithm(SBConstants.getOIDByHashAlgorithm(HashAlgorithm));

		SignReq.setTransactionID(TSBString.assign(TransactionID));

		// Without IncludeKeysInResponse no certificates are requested at all. Otherwise the
		// parameter set decides which ones.
		if (!IncludeKeysInResponse)
			SignReq.setRequestedCertificates(TSBDCRequestedCertificatesOption.rcoNone);
		else {
			if (DCPars == null)
				SignReq.setRequestedCertificates(TSBDCRequestedCertificatesOption.rcoSigningOnly);
			else
				SignReq.setRequestedCertificates(DCPars.getRequestedCertificates());
		}

		if (DCPars != null)
			SignReq.getSigningCertInfo().assign(DCPars.getSigningCertInfo());

		result.getMessages().add(SignReq, false);

		// Empty or null additional data produces no data message. The response side then returns
		// an empty array for it.
		if ((AdditionalData != null ? AdditionalData.length : 0) <= 0)
			DataMsg = null;
		else {
			DataMsg = new TElDCDataMessage();
			DataMsg.setData(AdditionalData);
			result.getMessages().add(DataMsg, false);
		}

		if ((DCPars != null) && (DCPars.getParameters().getCount() > 0)) {
			ParsMsg = new TElDCParametersMessage();
			ParsMsg.getPars().assign(DCPars.getParameters());
			result.getMessages().add(ParsMsg, false);
		}

		// MDCs cover only the request and the data message. The parameters message gets no MDC.
		if (FUseMDC) {
			Mdc = composeMDCMessage(SignReq);
			result.getMessages().add(Mdc, false);

			if (DataMsg != null) {
				Mdc = composeMDCMessage(DataMsg);
				result.getMessages().add(Mdc, false);
			}
		}

		// Signing runs last so the signature covers every message already in the state, including
		// the MDC messages.
		if ((DCPars != null) && (DCPars.getSecurityParameters().getUseAuthenticatedRequests()))
			signRequest(result, DCPars);

		return result;
	}

	/**
	 * <summary>Creates a PKCS#7 signing request.</summary> <param
	 * name="OpName">A unique operation name to be used with the specified
	 * request.</param> <param name="Source">The content to be signed.</param>
	 * <param name="HashAlgorithm">The identifier of the hash algorithm to be
	 * used for signing. For recognized algorithms, see the SB_ALGORITHM_DGST_*
	 * constants in SBConstants unit.</param> <param name="Pars">Sign operation
	 * parameters.</param> <param name="AdditionalData">Additional data embedded
	 * into the request.</param> <param name="DCPars">A set of DC parameters to
	 * be used with async states.</param> <param name="TransactionID">Returns the
	 * unique transaction ID.</param> <remarks> This method is a primary means
	 * for creating PKCS#7 signature requests. It allows embedding additional
	 * data into the request. </remarks>
	 */
	public final TElDCAsyncState createPKCS7SignRequest(String OpName, byte[] Source, int HashAlgorithm,
			TElDCPKCS7SignParameters Pars, byte[] AdditionalData, TElDCParameters DCPars, TSBString TransactionID) {
		TElDCAsyncState result;
		TElDCOperationRequestMessage SignReq;
		boolean ReleasePars;
		TElDCBaseMessage Mdc;
		TElDCDataMessage DataMsg;
		TElDCParametersMessage ParsMsg;

		result = null;
		SignReq = null;
		ReleasePars = false;
		Mdc = null;
		DataMsg = null;
		ParsMsg = null;

		if (DCPars == null)
			DCPars = FDefaultParameters;

		{
			TSBString.assign(generateTransactionID()).fpcDeepCopy(TransactionID);
		}
		// Only parameters created here are released in the finally block; caller-supplied Pars are
		// never freed. They are serialized into the request by saveToRDN before release.
		if (Pars != null)
			ReleasePars = false;
		else {
			Pars = new TElDCPKCS7SignParameters();
			ReleasePars = true;
		}
		try {
			result = new TElDCAsyncState();
			result.setStateType("standard");
			result.getStateSubtypes().add("pkcs7sig");

			SignReq = new TElDCOperationRequestMessage();
			if ((OpName == null ? 0 : OpName.length()) <= 0)
				SignReq.setName("MainOperation");
			else
				SignReq.setName(OpName);
			SignReq.setOperation(TSBDCOperation.dcPKCS7Sign);
			SignReq.setSource(Source);
			SignReq.setHashAlgorithm(SBConstants.getOIDByHashAlgorithm(HashAlgorithm));
			SignReq.setTransactionID(TSBString.assign(TransactionID));
			Pars.saveToRDN(SignReq.getPars());

			// Unlike PKCS#1 requests, PKCS#7 requests always ask for certificates.
			if (DCPars == null)
				SignReq.setRequestedCertificates(TSBDCRequestedCertificatesOption.rcoSigningOnly);
			else
				SignReq.setRequestedCertificates(DCPars.getRequestedCertificates());

			if (DCPars != null)
				SignReq.getSigningCertInfo().assign(DCPars.getSigningCertInfo());

			result.getMessages().add(SignReq, false);

			if ((AdditionalData != null ? AdditionalData.length : 0) <= 0)
				DataMsg = null;
			else {
				DataMsg = new TElDCDataMessage();
				DataMsg.setData(AdditionalData);
				result.getMessages().add(DataMsg, false);
			}

			if ((DCPars != null) && (DCPars.getParameters().getCount() > 0)) {
				ParsMsg = new TElDCParametersMessage();
				ParsMsg.getPars().assign(DCPars.getParameters());
				result.getMessages().add(ParsMsg, false);
			}

			if (FUseMDC) {
				Mdc = composeMDCMessage(SignReq);
				result.getMessages().add(Mdc, false);

				if (DataMsg != null) {
					Mdc = composeMDCMessage(DataMsg);
					result.getMessages().add(Mdc, false);
				}
			}

			if ((DCPars != null) && (DCPars.getSecurityParameters().getUseAuthenticatedRequests()))
				signRequest(result, DCPars);
		} finally {
			if (ReleasePars) {
				Object[] os = new Object[1];
				os[0] = Pars;
				SBUtils.freeAndNil(os);
				Pars = (TElDCPKCS7SignParameters) os[0];
			}
		}
		return result;
	}

	/**
	 * <summary>Processes the response to a PKCS#1 signing request.</summary>
	 * <param name="State">The async state to process.</param> <param
	 * name="Source">Returns the signed content.</param> <param
	 * name="HashAlgorithm">Returns the identifier of the hash algorithm used
	 * for signing. For recognized algorithms, see the SB_ALGORITHM_DGST_
	 * constants in SBConstants unit.</param> <param name="Signature">Returns the
	 * signature value.</param> <param name="AdditionalData">Returns additional
	 * data embedded into the request.</param> <param name="Keys">Returns a set
	 * of certificates provided by the DC.</param> <param
	 * name="SigningKeys">Returns the signing keys collection.</param>
	 * <remarks> <p>This method is for processing the response to a PKCS#1
	 * signing request. The response MDC is verified first; an error message in
	 * the state is raised as an exception.</p> <p>If a request created with
	 * this class embedded any additional data, it may be retrieved with this
	 * method.</p> </remarks>
	 */
	public final void processPKCS1SignResponse(TElDCAsyncState State, byte[][] Source, TSBInteger HashAlgorithm,
			byte[][] Signature, byte[][] AdditionalData, TElByteArrayList Keys, TElByteArrayList SigningKeys) {
		try {
			String ErrorInfo = "";
			int ErrorCode = 0;
			TElDCOperationResponseMessage RespMsg;
			TElDCDataMessage DataMsg;

			ErrorInfo = "";

			RespMsg = null;
			DataMsg = null;

			// The state type is compared case-insensitively.
			if (!(SBStrUtils.stringEquals(SBStrUtils.stringToLower((State.getStateType())), SBStrUtils.stringToLower("standard"))))
				throw new EElDCProcessingError(131073, "Bad or unsupported async state");

			if (!State.subtypePresent("pkcs1sig"))
				throw new EElDCProcessingError(131073, "Bad or unsupported async state");

			// The MDC is checked before any message is read. Any result other than success,
			// including expired or unsigned, raises error 131077.
			if (verifyResponseMDC(State).fpcOrdinal() == 0 /* rvrSuccess */) {
				RespMsg = null;
				DataMsg = null;

				// Among response messages, only those with operation ordinal 1 are taken. If there
				// are several responses or data messages, the last one wins. The first error
				// message stops processing at once. Other message types are ignored.
				for (int i = 0, last = State.getMessages().getCount() - 1; i <= last; i++) {
					if (!((State.getMessages().getMessage(i) instanceof TElDCOperationResponseMessage)) 
	                    || (((TElDCOperationResponseMessage)State.getMessages().getMessage(i)).getOperation().fpcOrdinal() != 1)) {
						if (!(State.getMessages().getMessage(i) instanceof TElDCDataMessage)) {
							if (State.getMessages().getMessage(i) instanceof TElDCErrorMessage) {
								ErrorInfo = ((TElDCErrorMessage)State.getMessages().getMessage(i)).getErrorMessage();
								ErrorCode = ((TElDCErrorMessage)State.getMessages().getMessage(i)).getCode();
								// An error message with code 0 is still an error; 131075 stands in
								// so the exception never carries 0.
								if (ErrorCode == 0)
									ErrorCode = 131075;
								throw new EElDCProcessingError(ErrorCode, ErrorInfo);
							}
						} else
							DataMsg = (TElDCDataMessage)State.getMessages().getMessage(i);
					} else
						RespMsg = (TElDCOperationResponseMessage)State.getMessages().getMessage(i);
				}

				// The response must carry its original request, and that request must be an
				// operation request. The source and hash algorithm are read from it.
				if ((RespMsg == null) || (RespMsg.getOriginalMessage() == null) || !((RespMsg.getOriginalMessage() instanceof TElDCOperationRequestMessage)))
					throw new EElDCProcessingError(131073, "Bad or unsupported async state");
				// Results are cloned so the caller's arrays do not alias the state's data.
				Source[0] = SBUtils.cloneArray((((TElDCOperationRequestMessage)(RespMsg.getOriginalMessage())).getSource()));
				TSBInteger.assign(SBConstants.getHashAlgorithmByOID((((TElDCOperationRequestMessage)(RespMsg
	                .getOriginalMessage())).getHashAlgorithm()))).fpcDeepCopy(HashAlgorithm);
				Signature[0] = SBUtils.cloneArray(RespMsg.getOperationResult());

				// Key entries are sorted by OID into Keys or SigningKeys. Entries with other OIDs
				// are ignored, as are entries whose target list is null.
				if ((Keys != null) || (SigningKeys != null))
					for (int i = 0, last = RespMsg.getKeysRDN().getCount() - 1; i <= last; i++)
						if ((Keys != null) && SBUtils.compareContent(RespMsg.getKeysRDN().getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_CERTIFICATE)))
							Keys.add(RespMsg.getKeysRDN().getValue(i));
						else
							if ((SigningKeys != null) && SBUtils.compareContent(RespMsg.getKeysRDN().getOID(i), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_SIGNING_CERTIFICATE)))
								SigningKeys.add(RespMsg.getKeysRDN().getValue(i));

				if (DataMsg == null)
					AdditionalData[0] = SBUtils.emptyArray();
				else
					AdditionalData[0] = SBUtils.cloneArray(DataMsg.getData());
			} else
				throw new EElDCProcessingError(131077, "Request unauthenticated");
		} catch (Throwable undeclared$) {
			// Checked exceptions pass through unchanged; they are not wrapped.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * <summary>Verifies MDC of an async state.</summary> <param
	 * name="AsyncState">The async state to verify.</param> <remarks> This method
	 * verifies MDC of an async state. If MDC is not used, rvrSuccess is
	 * returned. A target message without a matching MDC message yields
	 * rvrUnsigned, and a state without target messages yields
	 * rvrUnsupported. </remarks>
	 */
	public final TSBDCResponseVerificationResult verifyResponseMDC(TElDCAsyncState AsyncState) {
		TSBDCResponseVerificationResult result;
		TSBDCResponseVerificationResult PartialResult;
		TElDCBaseMessage Target;

		result = TSBDCResponseVerificationResult.rvrSuccess;

		PartialResult = TSBDCResponseVerificationResult.rvrSuccess;

		Target = null;

		if (!(SBStrUtils.stringEquals(SBStrUtils.stringToLower((AsyncState.getStateType())), SBStrUtils.stringToLower("standard")))) {
			result = TSBDCResponseVerificationResult.rvrUnsupported;
			return result;
		}

		// State type and subtype are checked even when MDC is off. An unknown state is always
		// rvrUnsupported.
		if (!AsyncState.subtypePresent("pkcs1sig") && !AsyncState.subtypePresent("pkcs7sig")) {
			result = TSBDCResponseVerificationResult.rvrUnsupported;
			return result;
		}

		if (!getUseMDC()) {
			result = TSBDCResponseVerificationResult.rvrSuccess;
			return result;
		}

		// Starting from rvrUnsupported, a state with no response or data message reports
		// unsupported rather than success.
		PartialResult = TSBDCResponseVerificationResult.rvrUnsupported;

		for (int i = 0, last = AsyncState.getMessages().getCount() - 1; i <= last; i++) {
			if (!((AsyncState.getMessages().getMessage(i) instanceof TElDCOperationResponseMessage)) && !((AsyncState.getMessages().getMessage(i) instanceof TElDCDataMessage)))
				continue;
			else
				if (!(AsyncState.getMessages().getMessage(i) instanceof TElDCOperationResponseMessage))
					Target = AsyncState.getMessages().getMessage(i);
				else
					Target = ((TElDCOperationResponseMessage)AsyncState.getMessages().getMessage(i)).getOriginalMessage();

			// A response without its original message cannot be matched to an MDC. It stops the
			// scan as unsupported.
			if (Target == null) {
				PartialResult = TSBDCResponseVerificationResult.rvrUnsupported;
				break;
			}

			// Each target counts as unsigned until at least one MDC message naming its ID is
			// found.
			PartialResult = TSBDCResponseVerificationResult.rvrUnsigned;

			// Every MDC naming this target is verified, and all of them must succeed.
			for (int j = 0, lastJ = AsyncState.getMessages().getCount() - 1; j <= lastJ; j++)
				if ((AsyncState.getMessages().getMessage(j) instanceof TElDCMessageMDCMessage) && (system.fpc_unicodestr_compare_equal(((TElDCMessageMDCMessage)AsyncState.getMessages().getMessage(j)).getTargetID(), Target.getID()) == 0)) {
					PartialResult = verifyMDCMessage(Target, (TElDCMessageMDCMessage)AsyncState.getMessages().getMessage(j));
					if (PartialResult.fpcOrdinal() != 0 /* rvrSuccess */)
						break;
				}

			// The first target that fails ends the scan; its result is returned.
			if (PartialResult.fpcOrdinal() != 0 /* rvrSuccess */)
				break;
		}

		result = PartialResult;
		return result;
	}

	/**
	 * <summary>Extracts additional data from an async state.</summary> <param
	 * name="AsyncState">The async state to process.</param> <remarks> This
	 * method allows to retrieve data embedded into an async state as additional
	 * data. </remarks>
	 */
	public final byte[] extractAdditionalData(TElDCAsyncState AsyncState) {
		try {
			byte[] result;

			result = new byte [0];

			// Only the state type is checked here, not the subtype. The first data message is
			// returned, whereas processPKCS1SignResponse keeps the last.
			if (!(SBStrUtils.stringEquals(SBStrUtils.stringToLower((AsyncState.getStateType())), SBStrUtils.stringToLower("standard"))))
				throw new EElDCProcessingError(131073, "Bad or unsupported async state");

			result = SBUtils.emptyArray();
			for (int i = 0, last = AsyncState.getMessages().getCount() - 1; i <= last; i++)
				if (AsyncState.getMessages().getMessage(i) instanceof TElDCDataMessage) {
					result = SBUtils.cloneArray(((TElDCDataMessage)AsyncState.getMessages().getMessage(i)).getData());
					break;
				}
			return result;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * <summary>A state storage associated with this factory.</summary>
	 */
	public TElCustomDCStateStorage getStateStorage() {
		TElCustomDCStateStorage result;
		result = null;

		result = FStateStorage;
		return result;
	}

	public void setStateStorage(TElCustomDCStateStorage __fpc_newval__) {
		FStateStorage = __fpc_newval__;
	}

	/**
	 * <summary>Default DC parameters.</summary> <remarks> This property contains
	 * default DC parameters to be used if no parameters are specified explicitly
	 * in the .Create* parameters. </remarks>
	 */
	public TElDCParameters getDefaultParameters() {
		TElDCParameters result;
		result = null;

		result = FDefaultParameters;

		return result;
	}

	/**
	 * <summary>The time interval during which the request is regarded
	 * valid.</summary> <remarks> This value is used when verifying MDC of
	 * the response; an MDC older than this interval is reported as
	 * expired. </remarks>
	 */
	public int getRequestExpirationTime() {
		int result;
		result = 0;

		result = FRequestExpirationTime;
		return result;
	}

	public void setRequestExpirationTime(int __fpc_newval__) {
		FRequestExpirationTime = __fpc_newval__;
	}

	/**
	 * <summary>MDC key.</summary> <remarks> <p>If MDC is used in the
	 * communication with the DC, this property must contain the MDC key.</p>
	 * </remarks> <seealso cref="UseMDC">UseMDC property</seealso>
	 */
	public byte[] getMDCKey() {
		byte[] result;
		result = new byte [0];

		result = FMDCKey;
		return result;
	}

	/**
	 * The array reference is stored as given, so later changes the caller makes to it change the
	 * key.
	 */
	public void setMDCKey(byte[] __fpc_newval__) {
		FMDCKey = __fpc_newval__;
	}

	/**
	 * <summary>Controls whether MDC is used with this factory.</summary>
	 * <remarks> If this property is set to true, this class uses MDC. The
	 * <see cref="MDCKey">MDCKey</see> must be specified in this case.
	 * </remarks>
	 */
	public boolean getUseMDC() {
		boolean result;
		result = false;

		result = FUseMDC;
		return result;
	}

	public void setUseMDC(boolean __fpc_newval__) {
		FUseMDC = __fpc_newval__;
	}

	
	public static void fpc_init_typed_consts_helper() {

	}

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * Generic erasure makes this cast unchecked, so any Throwable is rethrown as is without being
	 * declared.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
