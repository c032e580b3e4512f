package ObnoRix.PKIPDF;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElDCAsyncState;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElOCSPResponse;
import ObnoRix.Base.TElRemoteSigningParams;
import ObnoRix.Base.TElTSPReply;
import ObnoRix.Base.TSBDCAsyncSignMethod;
import ObnoRix.Base.TSBInteger;
import ObnoRix.DC.TElDCParameters;
import ObnoRix.PDF.TElPDFPublicKeyRevocationInfo;
import ObnoRix.PDF.TElPDFPublicKeySecurityHandler;
import ObnoRix.PKI.SBCMS;
import ObnoRix.PKI.TElCMSSignature;
import ObnoRix.PKI.TElSignedCMSMessage;
import ObnoRix.PKI.TSBCMSRemoteSignCallback;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

// This file shows part 3 of 8 of the TElPDFAdvancedPublicKeySecurityHandler class.
// This part covers signing a hash: it collects revocation data, builds the CMS
// signature in synchronous or asynchronous mode, and converts OCSP responses.
// Members used here that are declared in other parts:
//   protected byte[] initiateAsyncSign(byte[] Hash, int StartIndex, int Count, TSBDCAsyncSignMethod AsyncSignMethod, TElDCParameters Pars, byte[] AdditionalData, TElDCAsyncState[] State)
//   protected final void validateChainAndCollectRevocationInfo(TElX509Certificate SigningCert)
//   protected final void doBeforeSign(TElSignedCMSMessage CMS)
//   protected final void doAfterSign(TElSignedCMSMessage CMS)
//   public final TElRemoteSigningParams getRemoteSigningParams()
//   public boolean getAutoCollectRevocationInfo()
//   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
//   $internalSignHash$443$addRevInfoToAdbeRevInfoArchivalAttribute
public class TElPDFAdvancedPublicKeySecurityHandler extends TElPDFPublicKeySecurityHandler {
    protected TElSignedCMSMessage FCMS;
    protected TSBPAdESSignatureType FPAdESSignatureType;
    protected TElPDFPublicKeyRevocationInfo FCustomRevocationInfo;
    protected TElPDFPublicKeyRevocationInfo FCollectedRevocationInfo;
    protected boolean FIncludeRevocationInfoToAdbeAttribute;
    protected TSBPAdESSignatureSizeEstimationStrategy FSignatureSizeEstimationStrategy;
    protected int FPAdESOptions;
    protected boolean FRemoteSigningMode;
    protected TElRemoteSigningParams FRemoteSigningParams;
    protected boolean FReuseCollectedRevocationInfo;
    protected TElDCAsyncState FAsyncState;
    protected TSBDCAsyncSignMethod FAsyncSignMethod;
    protected TElDCParameters FAsyncSignPars;
    protected byte[] FAsyncSignData;

    /**
     * Signs the hash and returns the encoded result: a timestamp reply CMS for signature type 2,
     * otherwise the whole detached CMS held in FCMS. With AsyncMode, signing is only initiated,
     * and the state is kept in FAsyncState.
     */
    protected final byte[] internalSignHash(byte[] Hash, int StartIndex, int Count, boolean AsyncMode)
    {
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
                    // Timestamp-only signing cannot proceed without a TSP client.
                    if (nested.$self.FTSPClient == null)
                    {
                        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721205, ("TSP client component not found"));
                    }
                    // The client's hash algorithm is set to match the handler's, so the timestamp
                    // request describes the hash correctly.
                    nested.$self.FTSPClient.setHashAlgorithm(nested.$self.FHashAlgorithm);
                    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Count], false, true);
                    SBUtils.sbMove(Hash, 0, Buf, 0, Buf != null ? Buf.length : 0);
                    Res = nested.$self.FTSPClient.timestamp(Buf, Reply);
                    ServerResult = Reply.ServerResult;
                    FailureInfo = Reply.FailureInfo;
                    RepCMS = Reply.ReplyCMS;
                    // Any nonzero result from the TSP client is raised as an error carrying the
                    // server's failure info.
                    if (Res != 0)
                    {
                        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721413, Res, ("Timestamping failed (failure info is %d)"), FailureInfo);
                    }
                    // A copy is returned because RepCMS is released in the finally block below.
                    result = SBUtils.cloneArray(RepCMS);
                }
                else
                {
                    // Scans the storage for the first certificate with a private key. Index stays
                    // -1 when the storage is null, empty, or holds no such certificate.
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
                    // A missing signing certificate is an error only for local synchronous
                    // signing. Remote and async signing supply the key elsewhere.
                    if ((Index == -1) && (!nested.$self.FRemoteSigningMode) && (!AsyncMode))
                    {
                        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721201, ("No signing certificate found"));
                    }
                    // In remote or async mode, the index always comes from the remote signing
                    // parameters (or 0 without them). This overrides any certificate found by the
                    // scan above.
                    if ((nested.$self.FRemoteSigningMode) || (AsyncMode))
                        if (nested.$self.FRemoteSigningParams == null)
                        {
                            Index = 0;
                        }
                        else
                        {
                            Index = nested.$self.FRemoteSigningParams.getCertificateIndex();
                        }

                    // An index that is -1, out of range, or without a storage marks the
                    // certificate as absent. That skips revocation collection and sends async
                    // signing down the certificate-less path.
                    if ((Index == -1) || (nested.$self.getCertStorage() == null) || (nested.$self.getCertStorage().getCount() <= Index))
                    {
                        CertFound = false;
                    }
                    else
                    {
                        CertFound = true;
                    }
                    // All later steps address signature 0, so the CMS must hold exactly one
                    // signature before anything is added to it.
                    if (nested.$self.FCMS.getSignatureCount() != 1)
                    {
                        throw new EElPDFAdvancedPublicKeySecurityHandlerError(721411, ("Exactly one signature is allowed"));
                    }
                    // Revocation data is gathered afresh unless the strategy ordinal is 0, or
                    // unless earlier data exists and FReuseCollectedRevocationInfo is set.
                    // Clearing comes first, so data from an earlier call is dropped even when
                    // auto-collection is off or no certificate was found.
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
                    // The content is marked as a precomputed hash, and the message is detached.
                    // Only the signature and its attributes are encoded, not the signed data
                    // itself.
                    nested.$self.FCMS.getContent().init(Hash, StartIndex, Count);
                    nested.$self.FCMS.getContent().setContentIsHash(true);
                    nested.$self.FCMS.setCertStorage(nested.$self.FCertStorage);
                    nested.$self.FCMS.getSignature(0).setDigestAlgorithm(nested.$self.FHashAlgorithm);
                    // Both the signing option and the fingerprint algorithm must be set together
                    // when the SigningCertificateV2 option is on.
                    if (((SBPAdES.poUseSigningCertificateV2 & nested.$self.FPAdESOptions) == SBPAdES.poUseSigningCertificateV2))
                    {
                        nested.$self.FCMS.getSignature(0).setSigningOptions((nested.$self.FCMS.getSignature(0).getSigningOptions() | SBCMS.csoForceSigningCertificateV2Usage));
                        nested.$self.FCMS.getSignature(0).setFingerprintAlgorithm(28932);
                    }
                    nested.$self.FCMS.setDetached(true);
                    nested.$self.FCMS.setUseUndefSize(((SBPAdES.poUseUndefBEREncoding & nested.$self.FPAdESOptions) == SBPAdES.poUseUndefBEREncoding));
                    if (!AsyncMode)
                    {
                        // doBeforeSign and doAfterSign bracket the signing step in both modes. The
                        // timestamp is added only after doAfterSign, so it covers the finished
                        // signature value.
                        nested.$self.doBeforeSign(nested.$self.FCMS);
                        if (!nested.$self.FRemoteSigningMode)
                        {
                            nested.$self.FCMS.getSignature(0).sign(nested.$self.getCertStorage().getCertificate(Index), nested.$self.getCertStorage());
                        }
                        else
                        {
                            nested.$self.FCMS.getSignature(0).signRemote(nested.$self.getCertStorage().getCertificate(Index), new TSBCMSRemoteSignCallback(nested.$self, ("remoteSignCallback"), new Class[] {
                                            (TObject.class), (TObject.class), Class.forName("[B"), Class.forName("[[B")
                                            }), nested.$self.getRemoteSigningParams().getExternalHashCalculation(), nested.$self, nested.$self.getCertStorage());
                        }
                        nested.$self.doAfterSign(nested.$self.FCMS);
                        // Timestamping is done only in synchronous mode, and only when a TSP
                        // client is assigned.
                        if (nested.$self.FTSPClient != null)
                        {
                            try
                            {
                                nested.$self.FCMS.getSignature(0).addTimestamp(nested.$self.FTSPClient);
                            }
                            catch (Exception ee)
                            {
                                // Exceptions that the default handler claims are always rethrown.
                                // Other timestamp failures are swallowed only when
                                // FIgnoreTimestampFailure is set, leaving the signature without a
                                // timestamp.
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
                        // Parameters given in FAsyncSignPars take precedence over FAsyncSignMethod
                        // when choosing the method.
                        if (nested.$self.FAsyncSignPars != null)
                        {
                            AsyncSignMethod = nested.$self.FAsyncSignPars.getAsyncSignMethod();
                        }
                        else
                        {
                            AsyncSignMethod = nested.$self.FAsyncSignMethod;
                        }
                        nested.$self.doBeforeSign(nested.$self.FCMS);
                        // The certificate-less initiation is used when no certificate is
                        // available, or when the chosen method has an ordinal other than 0.
                        if ((!CertFound) || (AsyncSignMethod.fpcOrdinal() != 0))
                        {
                            TElDCAsyncState[] tmpref_State = new TElDCAsyncState[] { nested.$self.FAsyncState };
                            nested.$self.FCMS.getSignature(0).initiateAsyncSign(nested.$self.FAsyncSignPars, nested.$self.FAsyncSignMethod, nested.$self.FAsyncSignData, tmpref_State);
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
                    // The CMS is encoded through a memory stream, and the stream's full length
                    // becomes the length of the returned array.
                    MS = new TElMemoryStream();
                    try
                    {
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
                // Working buffers are released whether signing succeeds or throws. The returned
                // array is separate from them.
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
     * Copies one revocation info set into the CMS: its certificates into the CMS certificate list,
     * its CRLs into the CMS CRL list, and its OCSP responses into the revocation values of
     * signature 0. An empty set adds nothing.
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
            // Revocation values are marked as included only when there is at least one OCSP
            // response. Otherwise the attribute is left as it was.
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
                                // Each response gets a new slot first and is then loaded from its
                                // encoded bytes. A response that fails to load aborts the whole
                                // copy.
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
     * Re-encodes an OCSP response in its full form. If loading or saving throws for any reason, a
     * copy of the input is returned unchanged.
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
                // Size starts at 0, so the first saveFull call writes nothing and only reports the
                // required length.
                TSBInteger.assign(0).fpcDeepCopy(Size);
                // First call only determines the required size
                Ocsp.saveFull(result, 0, Size);
                result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(Size)], false, true);
                // The second call writes into the buffer sized by the first, and updates Size to
                // the number of bytes actually written.
                Ocsp.saveFull(result, 0, Size);
                // Trims the buffer to the written length. For example, if 1200 bytes were reserved
                // and 1180 written, the result has 1180 bytes.
                result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(Size)], false, true);
            }
            finally
            {
                // The response object is freed before returning, whether or not conversion
                // succeeded.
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

}
